// Stand-in for Umeng's social SDK (com.umeng.socialize.controller.UMSocialService): a plain stand-in, only
// what tsou.share.UMShareUtil uses. openShare() hands the share content on to Android's ACTION_SEND chooser.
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
