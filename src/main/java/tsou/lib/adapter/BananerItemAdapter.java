/*
 * Banner adapter for a Gallery that makes a non-empty list appear endless. getCount reports
 * Integer.MAX_VALUE, and getView wraps the position by the list size. Each item is a full-width
 * XImageView. Its bitmap comes from an optional shared map of soft references keyed by logo, or
 * else ImageLoader loads it from a fixed upload URL plus the logo and saves the result into that
 * map.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

import tsou.lib.base.TsouAdapter;
import tsou.lib.config.StaticConstant;
import tsou.widget.XImageView;

public class BananerItemAdapter extends TsouAdapter {
	private Map<String, SoftReference<Bitmap>> data;

	public BananerItemAdapter(Context context, List bannerInfos) {
		super(context);
		refresh(bannerInfos);
	}

	public BananerItemAdapter(Context context, List bannerInfos, Map<String, SoftReference<Bitmap>> data) {
		super(context);
		refresh(bannerInfos);
		this.data = data;
	}
	
	@Override
	public int getCount() {
		// An empty list gives 0, so getView never takes a modulo by zero.
		return mData.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = new XImageView(mContext);
			Gallery.LayoutParams params = new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Overrides the MATCH_PARENT width with StaticConstant.sWidth, so each banner is
			// exactly that wide.
			params.width = StaticConstant.sWidth;
			convertView.setLayoutParams(params);
		}
		
		XImageView imageView = (XImageView) convertView;
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// Example: with 3 banners, position 7 maps to 7 % 3 = 1.
		int pos = position % mData.size();
		final String logo = getItem(pos).getLogo();
		final SoftReference<Bitmap> reference = data != null ? data.get(logo) : null;
		// A cache hit needs a stored reference, a referent the collector has not cleared, and a
		// bitmap that is not recycled. Any miss falls through to a network load.
		if(reference != null && reference.get() != null && !reference.get().isRecycled()){//如果已经下载有则读缓存
			imageView.setImageBitmap(reference.get());
		}else{
			ImageLoader.getInstance().displayImage("http://files.example/upload/" + logo, imageView,new SimpleImageLoadingListener(){

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (data != null) {
						// Stores only when a map was passed in; the two-argument constructor
						// leaves data null, so nothing is cached.
						data.put(logo, new SoftReference<Bitmap>(loadedImage));
					}
				}
				
			});
		}
	
		return convertView;
	}
}
