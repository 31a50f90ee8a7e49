// Stand-in for Umeng's social SDK (com.umeng.socialize.bean.SocializeConfig): a plain stand-in, only what
// tsou.share.UMShareUtil's callers use. No SSO: getSsoHandler() always gives null.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
