/*
 * A tab strip above a ViewPager: each data item becomes a fixed-width RadioButton in a
 * horizontally scrolling RadioGroup, and each view becomes a page. Checking a button moves the
 * pager to that button's index. Selecting a page checks the matching button, scrolls the strip by
 * the column-width difference and notifies the listener. setDataSource must receive equal-length,
 * non-empty lists before paging works, and setMaxVisibableItem affects only later setDataSource
 * calls.
 */
package tsou.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import tsou.lib.R;
import tsou.lib.adapter.ViewPagerAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.config.TsouRescourse;

public class MenuViewPager extends LinearLayout {
	/**
	 * This is the number of columns visible at once. A value of zero makes the width division in
	 * setDataSource throw ArithmeticException.
	 */
	private int mMaxItem = 4;
	private HorizontalScrollView mHorizontalScrollView;
	private RadioGroup mRadioGroup;
	private ViewPager mViewPager;
	/**
	 * The index of the last selected page, used to work out how far to scroll the strip.
	 */
	private int mPosition;

	private OnPageChangedListener mOnPageChangedListener;
	private List<? extends TsouBean> mData;
	private List<View> mViews;
	private int mSingleCloumnWidth;
	private boolean isMarquee = true;
	private int mWindowWidth;

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public MenuViewPager(Context context) {
		super(context);
		init();
	}

	public MenuViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.menu_viewpager_item, this);

		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// A value of -1 means no menu background is configured.
		if (TsouRescourse.drawable.MENU_BG != -1) {
			mRadioGroup.setBackgroundResource(TsouRescourse.drawable.MENU_BG);
		}
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				position %= mViews.size();
				// 设置应该选中哪一个按钮
				((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);

				// 使用者要在RadioGroup中添加列
				// 1. 需要保证RadioGroup的子控件为RadioButton
				// 2. 需要保证每个RadioButton的宽度为mSingleCloumnWidth
				// 3. 并且这些RadioButton不用配置Gravity属性
				mHorizontalScrollView.smoothScrollBy(mSingleCloumnWidth * (position - mPosition), 0);
				// With a column width of 270, moving from page 1 to page 3 scrolls 540 px right,
				// and moving from 3 to 0 scrolls 810 px left.
				mPosition = position;

				if (isMarquee) {
					// A marquee only runs in a focused window, so focus gain is simulated on the
					// selected button.
					mRadioGroup.getChildAt(position).onWindowFocusChanged(true);// 没有焦点，跑马灯不起作用
				}

				onPageChanged(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// The cast requires an Activity context, otherwise a ClassCastException is thrown.
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metric);
		mWindowWidth = metric.widthPixels;
	}

	public void setDataSource(List<? extends TsouBean> data, List<View> views) {

		if (data == null || views == null || data.isEmpty() || views.isEmpty()) {
			throw new IllegalArgumentException("MenuViewPager的数据源不能为空！");
		}
		if (data.size() != views.size()) {
			throw new IllegalArgumentException("MenuViewPager的数据集合和视图集合长度必须相同！");
		}
		this.mData = data;
		this.mViews = views;
		// For a window 1080 px wide with four columns maximum, six items give 270 px each and
		// three items give 360 px each.
		if (mData.size() >= mMaxItem) {
			mSingleCloumnWidth = mWindowWidth / mMaxItem;
		} else {
			mSingleCloumnWidth = mWindowWidth / mData.size();
		}
		mRadioGroup.removeAllViews();// 再次设置数据时换掉旧的按钮
		for (int i = 0; i < mData.size(); i++) {
			RadioButton button = new RadioButton(getContext());
			if (isMarquee) {// 设置跑马灯
				// The plain button above is replaced. Reporting isFocused as true lets the marquee
				// scroll without real focus.
				button = new RadioButton(getContext()) {
					@Override
					public boolean isFocused() {
						return true;
					}
				};
				button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				button.setMarqueeRepeatLimit(1);
				button.setHorizontallyScrolling(true); // 必须设置为true
				button.setFocusable(true);
			} else {
				button.setEllipsize(TextUtils.TruncateAt.END);
			}
			button.setText(mData.get(i).getTitle());
			// A freshly created button has no layout params yet, so the first branch is the usual
			// one.
			RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) button.getLayoutParams();
			if (lp == null) {
				button.setLayoutParams(new RadioGroup.LayoutParams(mSingleCloumnWidth, LayoutParams.WRAP_CONTENT));
			} else {
				lp.width = mSingleCloumnWidth;
			}
			button.setBackgroundResource(R.drawable.bt_week);
			button.setButtonDrawable(new BitmapDrawable());
			button.setGravity(Gravity.CENTER);
			// The tag holds the index that the checked listener turns into a page number.
			button.setTag(i);
			button.setSingleLine();
			button.setTextColor(getResources().getColorStateList(R.color.menuview_menu_color));
			button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						int position = (Integer) buttonView.getTag();
						mViewPager.setCurrentItem(position);
					}
				}
			});
			mRadioGroup.addView(button);
		}

		// 在列数小于视图数时，宽度根据列数平均分摊宽度。
		// 在列数大于视图数时，取最大视图数为基准。
		// 在这之前，单列宽度被放置在程序员预期列宽上。在ViewPager填充视图时，会自动调整单列的宽度为实际测量的长度。
		mRadioGroup.getChildAt(0).post(new Runnable() {
			@Override
			public void run() {
				mSingleCloumnWidth = mRadioGroup.getChildAt(0).getMeasuredWidth();
			}
		});

		mViewPager.setAdapter(new ViewPagerAdapter(mViews));
		// The click checks the first button, whose listener moves the pager to page 0.
		mRadioGroup.getChildAt(0).performClick();
		if (isMarquee) {
			mRadioGroup.getChildAt(0).onWindowFocusChanged(true);// 没有焦点，跑马灯不起作用
		}
		onPageChanged(0);
	}

	public void setMaxVisibableItem(int maxItem) {
		this.mMaxItem = maxItem;
	}

	public static interface OnPageChangedListener {
		public void onPageChanged(int position);
	}

	private void onPageChanged(int position) {
		if (mOnPageChangedListener != null) {
			mOnPageChangedListener.onPageChanged(position);
		}
	}

	public void setOnPageChangedListener(OnPageChangedListener l) {
		this.mOnPageChangedListener = l;
	}
}
