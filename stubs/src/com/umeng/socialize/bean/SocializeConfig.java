// 替身：友盟社会化 SDK 的 com.umeng.socialize.bean.SocializeConfig，只有 tsou.share.UMShareUtil 的调用者所用的成员。
// 没有 SSO：getSsoHandler() 总是返回 null。
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
