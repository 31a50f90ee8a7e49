// 替身：友盟社会化 SDK 的 com.umeng.socialize.controller.UMSocialService，只有 tsou.share.UMShareUtil 所用的成员。
// openShare() 把分享内容交给 Android 的 ACTION_SEND 选择器。
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
	private SocializeConfig mConfig = new SocializeConfig();
	private String mShareContent;

	UMSocialService() {
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	/**
	 * forceLogin is ignored here, and the chooser opens with no login step.
	 */
	public void openShare(Activity activity, boolean forceLogin) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, mShareContent);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}
}
