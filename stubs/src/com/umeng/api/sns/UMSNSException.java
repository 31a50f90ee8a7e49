// Stand-in for Umeng's share SDK (com.umeng.api.sns.UMSNSException): a plain stand-in, only what the app calls.
package com.umeng.api.sns;

public class UMSNSException extends Exception {
	private static final long serialVersionUID = 1L;

	public UMSNSException(String message) {
		super(message);
	}
}
