// 替身：afinal 的图片加载回调（net.tsz.afinal.core.ImageLoadingListener，tsou 所用的 afinal 版本），
// 只有 tsou.widget.XImageView 实现的回调。
package net.tsz.afinal.core;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {
	void onLoadingStarted(String imageUri, View view);

	void onLoadingFailed(String imageUri, View view);

	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	void onLoadingCancelled(String imageUri, View view);
}
