/*
 * Writes error-level log lines under one tag, but only after enableLogging has been called; before
 * that, every call is dropped.
 */
package tsou.notification;

import android.util.Log;

/**
 * 推送日志，打开后才输出
 */
public class L {
	private static final String TAG = "TsouNotification";

	private static boolean isLogging = false;

	public static void enableLogging() {
		isLogging = true;
	}

	public static void e(String msg) {
		if (isLogging) {
			Log.e(TAG, msg);
		}
	}
}
