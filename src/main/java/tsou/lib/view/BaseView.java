/*
 * Abstract base for reusable screen sections that are hosted in an Activity and handle their own
 * clicks. getView builds the container lazily through initView and then onCreateView, and replays
 * any data handed in earlier. setDataSource passes a result to onDataAttached once, and again only
 * when isNeedRefreshed returns true. The constructor forwards the host Activity's intent to
 * setIntent, which hands its extras to onInitData. The default click handler opens a list or
 * content screen chosen by the clicked view's tag.
 */
package tsou.lib.view;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.util.Skip;

public abstract class BaseView implements View.OnClickListener {

	/**
	 * Copies of the View constants so subclasses can write VISIBLE or GONE directly.
	 */
	protected int GONE = View.GONE;
	protected int VISIBLE = View.VISIBLE;
	protected int INVISIBLE = View.INVISIBLE;

	protected Context mContext;
	protected View mContainer;

	protected AsyncResult<? extends TsouBean> mResult;
	private boolean isDataAttached;
	// 公共的异步任务
	protected Async mCommonAsyncTask;
	protected Button mMainRightView;

	@Deprecated
	BaseView(Context context, Intent intent) {
		mContext = context;

		mMainRightView = new Button(context);

		mCommonAsyncTask = new Async(mContext);

		if (context instanceof Activity) {// Activity 中使用
			setIntent(((Activity) context).getIntent());
		} else if (intent != null) {
			setIntent(intent);
		}
	}

	public BaseView(Context context) {
		this(context, null);
	}

	/**
	 * Throws if neither initView nor onCreateView set a container. A result stored earlier is
	 * re-delivered through a Handler post, so it arrives after this call returns; creating the
	 * Handler needs a Looper on the calling thread.
	 */
	public final synchronized View getView() {
		if (mContainer == null) {
			initView();// 初始化mContainer

			if (mContainer == null) {
				mContainer = onCreateView();
			}

			if (mContainer == null) {// 还未初始化
				throw new IllegalArgumentException("请初始化mContainer");
			}

			if (mResult != null) {
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						setDataSource(mResult);
					}
				});
			}
		}

		return mContainer;
	}

	@Deprecated
	protected void initView() {
	}

	protected View onCreateView() {
		return null;
	}

	/**
	 * The result is stored first so a later getView can replay it. If the container is missing,
	 * only initView runs here, not onCreateView.
	 */
	public final synchronized void setDataSource(final AsyncResult<? extends TsouBean> result) {
		mResult = result;
		if (mContainer == null) {
			initView();
		}

		if (!isDataAttached) {
			try {
				onDataAttached(result);
				// Set only after a successful attach, so a first attach that throws is tried again
				// on the next call.
				isDataAttached = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (isNeedRefreshed()) {
			try {
				onDataAttached(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected boolean isNeedRefreshed() {
		return false;
	};

	@Deprecated
	public void setIntent(Intent intent) {
		// A missing extras bundle becomes an empty one, so onInitData never receives null.
		if (intent == null) {
			throw new IllegalArgumentException("intent == null");
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		onInitData(bundle);
	}

	protected void onInitData(Bundle bundle) {
	}

	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
	}

	/**
	 * 获取Context对象环境
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * 根据mContext快捷的初始化View
	 */
	public final View inflate(int resource, ViewGroup root) {
		return LayoutInflater.from(mContext).inflate(resource, root);
	}

	/**
	 * 将列表中的元素逐个转换为目标类型
	 */
	public static <E> List<E> sArray(List<? extends TsouBean> list) {

		List<E> tList = new ArrayList<E>();

		for (int i = 0; i < list.size(); i++) {
			tList.add((E) list.get(i));
		}

		return tList;
	}

	public final View findViewById(int id) {
		return mContainer == null ? null : mContainer.findViewById(id);
	}

	/**
	 * Returns null unless the context is an ActivityGroup.
	 */
	protected final LocalActivityManager getLocalActivityManager() {
		return mContext instanceof ActivityGroup ? ((ActivityGroup) mContext).getLocalActivityManager() : null;
	}

	/**
	 * Does nothing when the context is not an Activity.
	 */
	protected final void startActivity(Intent intent) {
		if (mContext instanceof Activity) {
			((Activity) mContext).startActivity(intent);
		}
	}

	protected final void startActivityForResult(Intent intent, int requestCode) {
		if (mContext instanceof Activity) {
			((Activity) mContext).startActivityForResult(intent, requestCode);
		}
	}

	public void onResume() {
	};

	public void onRestart() {
	}

	public void onPause() {
	};

	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	};

	/**
	 * 处理按键事件
	 */
	public boolean dispatchKeyEvent(final KeyEvent event) {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onClick(View v) {

		Skip skip = new Skip(getContext());
		Object obj = v.getTag();

		if (obj != null) {
			// ChannelBean is tested first, so such a tag takes the list route even if it is also a
			// TsouBean; other or null tags are ignored.
			if (obj instanceof ChannelBean) {

				skip.skipToListActivity((ChannelBean) v.getTag());
			} else if (obj instanceof TsouBean) {

				TsouBean bean = (TsouBean) obj;
				skip.skipToContentActivity(bean.getType(), "", bean);
			}
		}
	}

	public void setMainRightView(Button btn) {
		// Null or the same button is ignored, so the listener is not registered twice.
		if (btn != null && mMainRightView != btn) {
			mMainRightView = btn;

			mMainRightView.setOnClickListener(this);
		}
	}
}
