// Stand-in for Umeng's social SDK (com.umeng.socialize.sso.UMSsoHandler): a plain stand-in, only what the app calls.
// The stand-in has no SSO, so no handler is ever handed out.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
