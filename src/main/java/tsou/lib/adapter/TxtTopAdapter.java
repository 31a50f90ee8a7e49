/*
 * Top-list rows with an optional logo, a title and the des text from ImageListBean, reusing rows
 * through a holder stored in the view tag.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

/**
 * 文字列表（置顶）：图片+标题+简介
 */
public class TxtTopAdapter extends TsouAdapter<ImageListBean> {

	public TxtTopAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.txt_top_item, null);
			holder.logo = (XImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.des = (TextView) convertView.findViewById(R.id.item_des);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		ImageListBean bean = mData.get(position);
		// The logo is hidden when it is null, empty or exactly "0.gif"; the image view stays
		// allocated, and only its visibility changes.
		if (!HelpClass.isEmpty(bean.getLogo()) && !HelpClass.isEqual(bean.getLogo(), "0.gif")) {
			// Visibility is set in both branches because a recycled row may have been hidden by an
			// earlier item.
			holder.logo.setVisibility(View.VISIBLE);
			holder.logo.setImageURL(bean.getLogo());
		} else {
			holder.logo.setVisibility(View.GONE);
		}
		holder.title.setText(bean.getTitle());
		// Texts are set on every call, so nothing from a recycled row remains.
		holder.des.setText(bean.getDes());
		return convertView;
	}

	class HolderView {
		XImageView logo;
		TextView title;
		TextView des;
	}
}
