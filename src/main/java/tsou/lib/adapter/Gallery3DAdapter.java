/*
 * Supplies channel logo images to a Gallery so that scrolling appears endless: the count is huge,
 * and each position maps back to a channel by remainder.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.widget.XImageView;

/**
 * 3D画廊的栏目适配器，循环显示（position对栏目数取余）
 */
@SuppressWarnings("deprecation")
public class Gallery3DAdapter extends BaseAdapter {

	private Context mContext;
	private List<ChannelBean> mData;

	public Gallery3DAdapter(Context context, List<ChannelBean> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		// An empty list reports 0, so getItem is never asked for position % 0; otherwise
		// Integer.MAX_VALUE lets the gallery keep scrolling.
		return mData.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public ChannelBean getItem(int position) {
		// With 3 channels, position 7 gives 7 % 3 = 1, the second channel.
		return mData.get(position % mData.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XImageView imageView;
		if (convertView == null) {
			imageView = new XImageView(mContext);
			int width = StaticConstant.sWidth / 2;
			// Multiplying before dividing keeps integer precision. A 720-pixel screen gives width
			// 360, and a height-to-width ratio of 3 to 4 would give 360 * 3 / 4 = 270.
			int height = width * TsouConfig.GALLERY_3D_HEIGHT / TsouConfig.GALLERY_3D_WIDTH;
			imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			imageView = (XImageView) convertView;
		}

		ChannelBean bean = getItem(position);
		imageView.setImageURL(bean.getLogo(), true);
		imageView.setTag(bean);
		return imageView;
	}
}
