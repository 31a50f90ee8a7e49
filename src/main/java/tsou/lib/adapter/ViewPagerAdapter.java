/*
 * Pager adapter over a fixed list of prebuilt views. Each page is added to the pager when needed
 * and removed when dropped, and the view itself serves as the page key.
 */
package tsou.lib.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager的通用适配器，页面即传入的视图
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> mViews;

	public ViewPagerAdapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity matching works because instantiateItem returns the same view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mViews.get(position), 0);
		return mViews.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mViews.get(position));
	}
}
