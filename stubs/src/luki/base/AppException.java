// 替身：外部库 luki.base 的 AppException，只有应用调用的成员。
package luki.base;

import android.content.Context;
import android.util.Log;

/**
 * 应用异常：网络等错误的包装，Config 安装全局崩溃处理
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public enum IntentType {
		ACTIVITY, SERVICE
	}

	public AppException(Throwable cause) {
		super(cause);
	}

	/**
	 * 崩溃处理设置：记录日志后交给原来的处理器
	 */
	public static class Config implements Thread.UncaughtExceptionHandler {
		private Context mContext;
		private IntentType mType;
		private Class<?> mClazz;
		private boolean mRelease;
		private String mLogName = "AppException";
		private Thread.UncaughtExceptionHandler mDefaultHandler;

		public Config(Context context) {
			mContext = context;
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}

		public Config clazz(IntentType type, Class<?> clazz) {
			mType = type;
			mClazz = clazz;
			return this;
		}

		public Config resease(boolean release) {
			mRelease = release;
			return this;
		}

		public Config logName(String logName) {
			mLogName = logName;
			return this;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			Log.e(mLogName, "crash in " + thread.getName(), ex);
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}
		}
	}
}
