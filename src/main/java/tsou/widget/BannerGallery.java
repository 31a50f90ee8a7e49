/*
 * Gallery that moves exactly one item per fling and can advance by itself every mDelay
 * milliseconds by posting itself as a Runnable. Auto-scroll pauses on touch down and resumes on
 * release. It stops while the view is detached from the window and restarts on reattach when
 * enabled. When a ViewPager is set, touches on the gallery send a disallow-intercept request
 * through that pager.
 */
package tsou.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 广告用Gallery：每次滑动一张，可自动滚动
 */
@SuppressWarnings("deprecation")
public class BannerGallery extends Gallery implements Runnable {
	/**
	 * Default interval of 5000 ms; setDelay affects only the posts scheduled after it is called.
	 */
	private long mDelay = 5000;
	private boolean isAutoScroll = false;
	private ViewPager mPager;

	public BannerGallery(Context context) {
		super(context);
	}

	public BannerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 打开自动滚动
	 */
	public void openAutoScroll() {
		isAutoScroll = true;
		// Removing first avoids two pending callbacks, which would double the scroll rate.
		removeCallbacks(this);
		postDelayed(this, mDelay);
	}

	/**
	 * 滚动间隔，单位毫秒
	 */
	public void setDelay(long delay) {
		mDelay = delay;
	}

	/**
	 * 在ViewPager中时，触摸广告不让ViewPager翻页
	 */
	public void setPager(ViewPager pager) {
		mPager = pager;
	}

	@Override
	public void run() {
		if (isAutoScroll) {
			// Advancing is done by simulating a right D-pad press, which Gallery handles by moving
			// the selection one item forward.
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			// Reschedules itself, forming the loop; the loop ends when isAutoScroll is false at
			// run time or the callback is removed.
			postDelayed(this, mDelay);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching removed the pending callback, so reattaching must post it again.
		if (isAutoScroll) {
			removeCallbacks(this);
			postDelayed(this, mDelay);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	// 一次只滑动一张
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The direction comes only from where the finger ended relative to where it started; speed
		// is ignored, and returning true keeps Gallery from flinging across several items.
		if (e2.getX() > e1.getX()) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 触摸时暂停自动滚动
			removeCallbacks(this);
			if (mPager != null) {
				mPager.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		// Release or cancel undoes the touch-down request and restarts the full delay, so the next
		// automatic step comes mDelay after the finger lifts.
		case MotionEvent.ACTION_CANCEL:
			if (mPager != null) {
				mPager.requestDisallowInterceptTouchEvent(false);
			}
			if (isAutoScroll) {
				removeCallbacks(this);
				postDelayed(this, mDelay);
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
