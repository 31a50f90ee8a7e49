/*
 * Keeps one process-wide manager that shows tab screens as activities embedded in an
 * ActivityGroup. setTabHost, which supplies the LocalActivityManager, and setContent, which
 * supplies the FrameLayout, must come before any tab switch. initTabSpac and setTabSpac then fill
 * the tab slots. startTabActivity launches a slot's intent under its tag and puts the window's
 * decor view in the container in place of earlier views. finishActivity destroys the current
 * embedded activity and starts the current tab again.
 */
package tsou.lib.util;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** TAB切换管理器 */
public class TabManager {
	
	/**
	 * Tag is the given name plus the shared counter, a double: after initTabSpac(3) the counter is
	 * 3.0, so the next name "home" becomes "home3.0".
	 */
	public class TabSpac {
		public String mTag;
		
		public Intent mIntent;
		
		public TabSpac(String tag, Intent intent) {
			mTag = tag + mId;
			mId++;
			mIntent = intent;
		}
	}
	
	private static final String TAG = "TabManager";
	
	/** 活动组 */
	private LocalActivityManager mLocalActivityManager;

	/** tab当前的Index */
	private int mCurPosition = -1;

	/** Tab项列表 */
	private List<TabSpac> mTabSpac = new ArrayList<TabSpac>();
	
	/** 子集容器 */
	private FrameLayout mContent;
	
	/**
	 * Static and shared by all TabSpac objects; reset only by initTabSpac.
	 */
	private static double mId = 0;
	
	private static TabManager mTabMgr;
	
	private Context mTabHost;
	
	/**
	 * Created on first call and reused afterwards.
	 */
	public static TabManager instance(){
		if (mTabMgr == null) {
			mTabMgr = new TabManager();
		}
		
		return mTabMgr;
	}
	
	public void setTabHost(Context tab) {
		mTabHost = tab;
		// The context must be an ActivityGroup, or the cast throws ClassCastException.
		mLocalActivityManager = ((ActivityGroup) mTabHost).getLocalActivityManager();
	}
	
	public void setContent(FrameLayout content) {
		mContent = content;
	}

	public Context getTabHost() {
		return mTabHost;
	}
	
	public TabSpac getTabSpac(String name, Class<?> clazz) {
		// 设置需要启动的Activity
		Intent in = new Intent(mTabHost, clazz);
		return new TabSpac(name,in);
	}
	
	/** 初始化TabSpac */
	public void initTabSpac(int size) {
		mId = 0;
		// Fills the new list with placeholders so setTabSpac can replace slots by index.
		mTabSpac = new ArrayList<TabSpac>(size);
		for (int i = 0; i < size; i++) {
			mTabSpac.add(new TabSpac(null,null));
		}
	}
	
	public int getCurPosition() {
		return mCurPosition;
	}

	public void setTabSpac(int index, TabSpac td) {
		// Index must be below the size given to initTabSpac.
		mTabSpac.set(index, td);
	}
	
	public void finishActivity() {
		Log.i(TAG, "tag==" + mLocalActivityManager.getCurrentId());
		mLocalActivityManager.destroyActivity(mLocalActivityManager.getCurrentId(), true);
		// Needs an earlier startTabActivity; with mCurPosition still -1, get throws.
		TabSpac spac = mTabSpac.get(mCurPosition);
		if (spac != null) {
			if (mContent != null)
				mContent.removeAllViews();
			startTabActivity(mCurPosition);
		}
	}
		
	/** 切换TAB 
	 * @param tabbarIndex TAB的Index*/
	public void startTabActivity(int tabbarIndex) {
		TabSpac spac = mTabSpac.get(tabbarIndex);
		
		if (spac != null) {
			mCurPosition = tabbarIndex;
			startActivity(spac.mTag, spac.mIntent);
		}
	}
	
	/**
	 * 开始Activity并设置TAG
	 * 
	 * @param tag
	 *            Tag标签
	 * @param in
	 *            Intent
	 * */
	private void startActivity(String tag, Intent in) {
		if (mContent != null)
			mContent.removeAllViews();
		if (mContent == null)
			Log.i(TAG, "content is null");
		if (mContent == null)
			Log.i(TAG, "content is null");
		if (getContentView(tag, in) == null)
			Log.i(TAG, "view is null");
		Log.i(TAG, "tag ==" + tag);
		Log.i(TAG, "in ==" + in.toString());
		// LocalActivityManager reuses a running activity for the same tag and an equal intent, so
		// returning to a tab keeps its state.
		mContent.addView(getContentView(tag, in));
	}
	
	

	private View getContentView(String tag, Intent intent) {
		if (mLocalActivityManager == null) {
			throw new IllegalStateException(
					"Did you forget to call 'public void setup(LocalActivityManager activityGroup)'?");
		}
		// The decor view is made visible and set to give focus to its children first.
		Window window = mLocalActivityManager.startActivity(tag, intent);
		View view = window != null ? window.getDecorView() : null;
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.setFocusableInTouchMode(true);
			((ViewGroup) view)
					.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		}
		return view;
	}
}
