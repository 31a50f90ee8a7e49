/*
 * ListView with a load-more footer that is added once with the first adapter and stays hidden
 * until setPullLoadEnable(true). Dragging up at the last row grows the footer's bottom margin at a
 * damped rate. Releasing with more than PULL_LOAD_MORE_DELTA pixels starts a load, and so does
 * tapping the footer. The caller ends a load with stopLoadMore, or with stopLoadMoreEnd when
 * nothing is left. The flags mPullLoading and mPullLoadEnd keep a new load from starting in
 * between.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import tsou.lib.R;

/**
 * 上拉加载更多的ListView，只有底部footer，没有下拉刷新的header
 */
public class XListView extends ListView {
	/**
	 * Footer display states used by setFooterState; they change only what the footer shows, while
	 * the loading flags are kept separately.
	 */
	private final static int STATE_NORMAL = 0;
	private final static int STATE_READY = 1;
	private final static int STATE_LOADING = 2;
	private final static int STATE_DONE = 3;

	// 上拉超过此距离松开即加载更多
	private final static int PULL_LOAD_MORE_DELTA = 50;
	// 拖动阻尼
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * Last raw Y of the pointer; -1 marks no gesture in progress, so the next event records its Y
	 * before any delta is computed.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	// footer
	private LinearLayout mFooterView;
	private View mFooterContent;
	private View mFooterProgressBar;
	private TextView mFooterHintView;
	private boolean mEnablePullLoad;
	/**
	 * True from startLoadMore until stopLoadMore or stopLoadMoreEnd.
	 */
	private boolean mPullLoading;
	/**
	 * Only stopLoadMore clears it; setPullLoadEnable(true) leaves it as it is.
	 */
	private boolean mPullLoadEnd;// 已加载全部
	/**
	 * Guards the single addFooterView call in setAdapter.
	 */
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mFooterView = (LinearLayout) inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// 默认不显示footer，调用setPullLoadEnable(true)后显示
		mFooterContent.setVisibility(GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// footer只添加一次，且不可选中，不影响行的position
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// Added before super.setAdapter because older platforms reject addFooterView once an
			// adapter is set.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 开启或关闭上拉加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterContent.setVisibility(GONE);
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling resets mPullLoading, so a load left unfinished earlier does not block the
			// footer; mPullLoadEnd is kept.
			mPullLoading = false;
			mFooterContent.setVisibility(VISIBLE);
			setFooterState(STATE_NORMAL);
			// 点击footer也可以加载更多
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 加载中或已加载全部时不再加载
					if (!mPullLoading && !mPullLoadEnd) {
						startLoadMore();
					}
				}
			});
		}
	}

	/**
	 * 加载完成，恢复footer
	 */
	public void stopLoadMore() {
		mPullLoading = false;
		mPullLoadEnd = false;
		if (mEnablePullLoad) {
			setFooterState(STATE_NORMAL);
		}
	}

	/**
	 * 没有更多数据了
	 */
	public void stopLoadMoreEnd() {
		mPullLoading = false;
		mPullLoadEnd = true;
		if (mEnablePullLoad) {
			setFooterState(STATE_DONE);
		}
	}

	/**
	 * 开始加载更多
	 */
	public void startLoadMore() {
		// No guard here: the click and release paths check the flags first, but a direct call
		// starts a load regardless; the listener is called synchronously after the spinner is
		// shown.
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			// INVISIBLE keeps the hint's space in the footer layout while the spinner shows.
			mFooterHintView.setVisibility(INVISIBLE);
			mFooterProgressBar.setVisibility(VISIBLE);
		} else {
			mFooterHintView.setVisibility(VISIBLE);
			mFooterProgressBar.setVisibility(GONE);
			if (state == STATE_READY) {
				mFooterHintView.setText(R.string.xlistview_footer_hint_ready);
			} else if (state == STATE_DONE) {
				mFooterHintView.setText(R.string.xlistview_footer_hint_done);
			} else {
				mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
			}
		}
	}

	private int getFooterBottomMargin() {
		// The cast holds because mFooterContent sits inside the LinearLayout footer root; its
		// bottom margin is the pulled-up height.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		return lp.bottomMargin;
	}

	private void setFooterBottomMargin(int height) {
		// Negative values clamp to 0, so dragging back down shrinks the margin but never below its
		// resting size.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = height;
		mFooterContent.setLayoutParams(lp);
	}

	private void updateFooterHeight(float delta) {
		int height = getFooterBottomMargin() + (int) delta;
		// While a load runs or everything is loaded, the hint text is left alone and only the
		// margin moves.
		if (mEnablePullLoad && !mPullLoading && !mPullLoadEnd) {
			// Example: a margin of 40 plus a delta of 18 gives 58, which is above 50, so the hint
			// switches to the ready text.
			if (height > PULL_LOAD_MORE_DELTA) {
				setFooterState(STATE_READY);
			} else {
				setFooterState(STATE_NORMAL);
			}
		}
		setFooterBottomMargin(height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Negative when the finger moves up.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 已到最后一行，继续上拉
			if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// Dividing by OFFSET_RADIO damps the pull: a 90-pixel upward move adds 50 pixels
				// of margin; once the margin is above zero, downward moves are applied too, which
				// shrinks it.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Every other action, including up and cancel, lands here and ends the gesture.
			mLastY = -1;
			// The margin is reset only when the last row is visible, and it snaps back to rest
			// with no animation.
			if (getLastVisiblePosition() == getCount() - 1) {
				if (mEnablePullLoad && !mPullLoading && !mPullLoadEnd
						&& getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				setFooterBottomMargin(0);
			}
			break;
		}
		// The event is always passed on, so normal list scrolling continues during a pull.
		return super.onTouchEvent(ev);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 上拉加载更多的监听
	 */
	public interface IXListViewListener {
		public void onLoadMore();
	}
}
