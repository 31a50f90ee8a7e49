/*
 * Wraps a Umeng social-share controller for one Activity: share sets the text content and opens
 * the share panel over that activity. The controller is fetched by a fixed descriptor, and
 * getController exposes it for further setup.
 */
package tsou.share;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享
 */
public class UMShareUtil {
	private static final String DESCRIPTOR = "com.umeng.share";

	private Activity mActivity;
	private UMSocialService mController;

	public UMShareUtil(Activity activity) {
		this(activity, null);
	}

	/**
	 * @param wxAppId 微信AppID（微信由系统分享列表提供）
	 */
	public UMShareUtil(Activity activity, String wxAppId) {
		mActivity = activity;
		// The controller comes from UMServiceFactory keyed by DESCRIPTOR.
		mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
	}

	/**
	 * 分享文字
	 */
	public void share(String content) {
		mController.setShareContent(content);
		mController.openShare(mActivity, false);
	}

	public UMSocialService getController() {
		return mController;
	}
}
