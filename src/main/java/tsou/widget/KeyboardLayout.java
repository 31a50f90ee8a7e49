/*
 * RelativeLayout that works out the soft-keyboard state from its bottom edge on each layout pass
 * and reports it to a listener. The first pass records the bottom as the reference and reports
 * INIT. Later passes raise the reference whenever the layout grows. A bottom below the reference
 * reports SHOW, and a return to the reference after a SHOW reports HIDE.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 通过布局高度的变化判断软键盘的弹出和收起
 */
public class KeyboardLayout extends RelativeLayout {
	/**
	 * The three codes are negative byte values passed to the listener's int parameter.
	 */
	public static final byte KEYBOARD_STATE_SHOW = -3;
	public static final byte KEYBOARD_STATE_HIDE = -2;
	public static final byte KEYBOARD_STATE_INIT = -1;

	private boolean mHasInit;
	private boolean mHasKeyboard;
	private int mHeight;

	private onKybdsChangeListener mListener;

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!mHasInit) {
			mHasInit = true;
			mHeight = b;
			if (mListener != null) {
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
			}
		} else {
			// The reference only grows, so the tallest bottom seen counts as keyboard hidden;
			// example: a first bottom of 1800, then 1100 gives SHOW, then 1800 again gives HIDE.
			mHeight = mHeight < b ? b : mHeight;
		}

		// 高度变小：键盘弹出
		if (mHasInit && mHeight > b) {
			mHasKeyboard = true;
			if (mListener != null) {
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
			}
		}
		// 高度恢复：键盘收起
		if (mHasInit && mHasKeyboard && mHeight == b) {
			mHasKeyboard = false;
			if (mListener != null) {
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
			}
		}
	}

	public interface onKybdsChangeListener {
		public void onKeyBoardStateChange(int state);
	}
}
