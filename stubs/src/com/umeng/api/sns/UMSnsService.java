// Stand-in for Umeng's share SDK (com.umeng.api.sns.UMSnsService): a plain stand-in. share() hands the text
// on to Android's ACTION_SEND chooser and reports success to the listener.
package com.umeng.api.sns;

import android.content.Context;
import android.content.Intent;

public class UMSnsService {

	public enum RETURN_STATUS {
		UPDATED
	}

	public enum SHARE_TO {
		SINA, TENC, RENR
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
			listener.onDataSendFinished(RETURN_STATUS.UPDATED, null);
		}
	}
}
