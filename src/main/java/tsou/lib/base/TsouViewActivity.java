/*
 * Forwards each lifecycle callback, activity result and key event to a BaseView held in mView,
 * calling the view before the base class. A subclass must assign mView before onStart, because
 * each forwarding method throws NullPointerException while it is null.
 */
package tsou.lib.base;

import android.content.Intent;
import android.view.KeyEvent;

import tsou.lib.view.BaseView;

public class TsouViewActivity extends TsouProtocolActivity {

	protected BaseView mView;

	public BaseView getView() {
		return mView;
	}

	@Override
	protected void onResume() {
		// The view gets the header's right button before its own onResume runs, so it can set that
		// button up.
		mView.setMainRightView(mMainRightView);
		isViewNON();
		mView.onResume();
		super.onResume();
	}

	@Override
	protected void onRestart() {
		isViewNON();
		mView.onRestart();
		super.onRestart();
	}

	@Override
	protected void onPause() {
		isViewNON();
		mView.onPause();
		super.onPause();
	}

	@Override
	protected void onStart() {
		isViewNON();
		mView.onStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		isViewNON();
		mView.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		isViewNON();
		mView.onDestroy();
		super.onDestroy();
	}

	/**
	 * super.onActivityResult is not called; the result goes only to mView.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		isViewNON();
		mView.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Key events are handled by mView first
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		isViewNON();
		// The view sees each key event first; the activity handles the event only when the view
		// returns false.
		boolean flag = mView.dispatchKeyEvent(event);
		if (!flag) {
			return super.dispatchKeyEvent(event);
		}
		return flag;
	}

	private void isViewNON() {
		if (mView == null) {
			throw new NullPointerException("mView is null");
		}
		
	}

}
