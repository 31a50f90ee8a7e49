// 替身：afinal 的 FinalBitmap（net.tsz.afinal.FinalBitmap）。afinal 没有仓库提供，display() 把加载交给
// Universal Image Loader 1.8.6（由 TsouApplication.initImageLoader 设置），并把它的回调转给 afinal 的 ImageLoadingListener。
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import net.tsz.afinal.core.ImageLoadingListener;

public class FinalBitmap {
	private int mLoadingImage;

	private FinalBitmap(Context context) {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/**
	 * 加载线程数由ImageLoader的配置决定
	 */
	public FinalBitmap configBitmapLoadThreadSize(int size) {
		return this;
	}

	/**
	 * 加载中显示的图片
	 */
	public FinalBitmap configLoadingImage(int resId) {
		mLoadingImage = resId;
		return this;
	}

	public void display(ImageView imageView, String uri, final ImageLoadingListener listener) {
		if (mLoadingImage != 0) {
			imageView.setImageResource(mLoadingImage);
		}
		ImageLoader.getInstance().displayImage(uri, imageView,
				new com.nostra13.universalimageloader.core.assist.ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						listener.onLoadingStarted(imageUri, view);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						listener.onLoadingFailed(imageUri, view);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						listener.onLoadingComplete(imageUri, view, loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						listener.onLoadingCancelled(imageUri, view);
					}
				});
	}
}
