// 替身：友盟分享 SDK 的 com.umeng.api.sns.UMSNSException，只有应用调用的成员。
package com.umeng.api.sns;

public class UMSNSException extends Exception {
	private static final long serialVersionUID = 1L;

	public UMSNSException(String message) {
		super(message);
	}
}
