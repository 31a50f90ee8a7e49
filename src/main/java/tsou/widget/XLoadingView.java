/*
 * FrameLayout that inflates its loading layout into itself and switches among three states. These
 * are a spinner with loading text, hidden after success, and a failure message whose container
 * retries on click. A retry returns to the loading state, which removes the click listener, and
 * only then notifies the OnLoadListener.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import tsou.lib.R;

/**
 * 加载视图：加载中、加载失败（点击重试）、加载成功后隐藏
 */
public class XLoadingView extends FrameLayout implements View.OnClickListener {
	private View mContainer;
	private View mProgressBar;
	private TextView mTextView;
	private OnLoadListener mOnLoadListener;

	public XLoadingView(Context context) {
		// Delegates so that init runs once on either construction path.
		this(context, null);
	}

	public XLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.xloading_view, this);
		mContainer = findViewById(R.id.loading_container);
		mProgressBar = findViewById(R.id.loading_progressBar);
		mTextView = (TextView) findViewById(R.id.loading_text);
		// The view starts in the loading state, showing the spinner as soon as it is created.
		loading();
	}

	/**
	 * 加载中
	 */
	public void loading() {
		setVisibility(VISIBLE);
		mProgressBar.setVisibility(VISIBLE);
		mTextView.setText(R.string.data_loading);
		// Removing the listener makes taps during loading do nothing.
		mContainer.setOnClickListener(null);
	}

	/**
	 * 加载成功，隐藏
	 */
	public void loadSuccess() {
		// Only the whole view is hidden; the inner state is left as it was until loading or
		// loadFailed shows the view again.
		setVisibility(GONE);
	}

	/**
	 * 加载失败，点击重试
	 */
	public void loadFailed() {
		loadFailed(getContext().getString(R.string.data_load_try));
	}

	/**
	 * Shows msg instead of the default retry text; the progress bar is removed, and the container
	 * becomes the retry target.
	 */
	public void loadFailed(String msg) {
		setVisibility(VISIBLE);
		mProgressBar.setVisibility(GONE);
		mTextView.setText(msg);
		mContainer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		loading();
		if (mOnLoadListener != null) {
			mOnLoadListener.onLoad();
		}
	}

	public void setOnLoadListener(OnLoadListener l) {
		mOnLoadListener = l;
	}

	public static interface OnLoadListener {
		public void onLoad();
	}
}
