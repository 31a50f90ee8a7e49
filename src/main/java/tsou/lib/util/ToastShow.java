/*
 * Shows short toasts from either a string or a resource id. getInstance keeps the application
 * context, so the shared instance holds no Activity.
 */
package tsou.lib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastShow {

	private static ToastShow instance;
	private Context mContext;

	public ToastShow(Context context) {
		mContext = context;
	}

	public static ToastShow getInstance(Context context) {
		if (instance == null) {
			instance = new ToastShow(context.getApplicationContext());
		}
		return instance;
	}

	/** 网络不可用提示 */
	public void show() {
		show("请检查网络连接");
	}

	public void show(int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}

	public void show(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
