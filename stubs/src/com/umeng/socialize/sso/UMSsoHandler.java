// 替身：友盟社会化 SDK 的 com.umeng.socialize.sso.UMSsoHandler，只有应用调用的成员。
// 替身没有 SSO，所以从不交出处理器。
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
