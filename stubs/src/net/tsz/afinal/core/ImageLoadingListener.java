// Stand-in for afinal's image loading callback (net.tsz.afinal.core.ImageLoadingListener, as in the tsou
// build of afinal): a plain stand-in with the callbacks tsou.widget.XImageView implements.
package net.tsz.afinal.core;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {
	void onLoadingStarted(String imageUri, View view);

	void onLoadingFailed(String imageUri, View view);

	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	void onLoadingCancelled(String imageUri, View view);
}
