/*
 * Splits a channel list into pages of TsouConfig.PAGER_COUNT items and shows them in a ViewPager.
 * TsouConfig.PAGER_SHOW_TYPE picks how each page is built. It is either a new
 * TsouConfig.VIEW_OTHER view fed the page's sublist, or a GridView with TsouConfig.GRID_COLUMN
 * columns. The page list is rebuilt and a new adapter is set on every data attach.
 */
package tsou.lib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.adapter.HomeGridAdapter;
import tsou.lib.adapter.ViewPagerAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.HomePart;

/**
 * 首页分页栏目：每页PAGER_COUNT个，按PAGER_SHOW_TYPE展示
 */
public class PagerView extends BaseView
{
	private ViewPager mViewPager;
	/**
	 * Pages for the current data; cleared and refilled on each attach before being handed to a new
	 * adapter.
	 */
	private List<View> mViews = new ArrayList<View>();

	public PagerView(Context context)
	{
		super(context);
	}

	@Override
	protected void initView()
	{
		mContainer = inflate(R.layout.type_pager, null);
		mViewPager = (ViewPager) mContainer.findViewById(R.id.viewPager);
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception
	{
		List<ChannelBean> list = (List<ChannelBean>) result.list;
		mViews.clear();
		// Example: with 10 channels and a PAGER_COUNT of 4, i takes 0, 4 and 8, and the pages hold
		// 4, 4 and 2 items; an empty list yields no pages.
		for (int i = 0; i < list.size(); i += TsouConfig.PAGER_COUNT)
		{
			// subList returns a view backed by list rather than a copy; Math.min keeps the last
			// page's end within bounds.
			List<ChannelBean> page = list.subList(i, Math.min(i + TsouConfig.PAGER_COUNT, list.size()));
			mViews.add(createPage(page));
		}
		mViewPager.setAdapter(new ViewPagerAdapter(mViews));
	}

	private View createPage(List<ChannelBean> list) throws Exception
	{
		if (TsouConfig.PAGER_SHOW_TYPE == HomePart.OTHER)
		{
			// Built by reflection, so VIEW_OTHER needs a public constructor taking a Context; if
			// it has none, the exception leaves onDataAttached.
			BaseView view = TsouConfig.VIEW_OTHER.getConstructor(Context.class).newInstance(mContext);
			// Each page's items are wrapped in a fresh result, so the nested view is filled
			// through the same setDataSource path as a top-level view.
			AsyncResult<ChannelBean> result = new AsyncResult<ChannelBean>();
			result.list = list;
			view.setDataSource(result);
			return view.getView();
		}

		GridView gridView = new GridView(mContext);
		gridView.setNumColumns(TsouConfig.GRID_COLUMN);
		gridView.setAdapter(new HomeGridAdapter(mContext, list));
		return gridView;
	}
}
