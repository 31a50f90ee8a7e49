/*
 * TextView countdown to a parsed target time that reschedules itself every second until the target
 * passes. setSeed cancels any pending tick, stores the target and type, drops the current
 * over-listener and ticks at once. For that reason setOverListener must be called after setSeed.
 * When time runs out, the view shows a final label and fires the listener at most once.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Date;

import tsou.lib.util.HelpClass;

/**
 * 倒计时文本：setSeed(时间, 类型) 类型1为距开始，类型2为距结束
 */
public class TimeView extends TextView implements Runnable {
	private long mSeed;
	private int mType;
	private OnTimeOverListener mOverListener;

	public TimeView(Context context) {
		super(context);
	}

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置倒计时的目标时间，会清除之前的结束监听
	 */
	public void setSeed(String time, int type) {
		removeCallbacks(this);
		Date date = HelpClass.getDateByString(time);
		mSeed = date.getTime();
		mType = type;
		mOverListener = null;
		run();
	}

	public void setOverListener(OnTimeOverListener l) {
		mOverListener = l;
	}

	@Override
	public void run() {
		// Remaining whole seconds; integer division truncates, so less than one second left
		// already counts as over.
		long time = (mSeed - System.currentTimeMillis()) / 1000;
		if (time <= 0) {
			// Type 1 uses the start labels; every other type uses the end labels.
			setText(mType == 1 ? "已开始" : "已结束");
			OnTimeOverListener l = mOverListener;
			// Cleared before the call, so the listener fires only once for this target.
			mOverListener = null;
			if (l != null) {
				l.over();
			}
			return;
		}
		// Example: 90061 seconds gives 1 day, then 90061 % 86400 = 3661 gives 1 hour, 90061 % 3600
		// = 61 gives 1 minute, and 90061 % 60 gives 1 second.
		long day = time / (24 * 3600);
		long hour = time % (24 * 3600) / 3600;
		long minute = time % 3600 / 60;
		long second = time % 60;
		setText((mType == 1 ? "距开始：" : "距结束：") + day + "天" + hour + "小时" + minute + "分" + second + "秒");
		// The loop ends only through the time <= 0 branch or a removeCallbacks in setSeed.
		postDelayed(this, 1000);
	}

	public static interface OnTimeOverListener {
		public void over();
	}
}
