// 替身：友盟分享 SDK 的 com.umeng.api.sns.UMSnsService。share() 把文字交给 Android 的 ACTION_SEND 选择器，
// 并向监听器报告成功。
package com.umeng.api.sns;

import android.content.Context;
import android.content.Intent;

public class UMSnsService {

	public enum RETURN_STATUS {
		UPDATED
	}

	public enum SHARE_TO {
	}

	public interface DataSendCallbackListener {
		void onDataSendFinished(RETURN_STATUS status, SHARE_TO shareTo);

		void onDataSendFailedWithException(UMSNSException exception, SHARE_TO shareTo);
	}

	public static void share(Context context, String content, DataSendCallbackListener listener) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		context.startActivity(Intent.createChooser(intent, "分享到"));
		// 系统分享列表不告诉分享到哪里
		if (listener != null) {
			// Success is reported as soon as the chooser starts, before the user picks a target or
			// anything is sent.
			listener.onDataSendFinished(RETURN_STATUS.UPDATED, null);
		}
	}
}
