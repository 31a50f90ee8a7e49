/*
 * Builds a paged channel menu: the channel list is fetched from a URL built from the "ExtraChid"
 * intent extra, and each channel becomes one page handed to MenuViewPager together with mData.
 * When the pager reports a page change, mPosition is stored and the right title button is shown
 * for BLOG or NEEDS channels and hidden otherwise. Tapping that button opens an edit activity for
 * a result, and the result clears and reloads the list on the current page. A failed load turns
 * the help text into a retry button that runs the same load path again. httpUrl stays null unless
 * setIntent received a non-empty chid before the channel task runs.
 */
package tsou.lib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.widget.ADLayout;
import tsou.widget.MenuViewPager;
import tsou.widget.XListView;

public class MenuView extends BaseView implements View.OnClickListener
{
	/**
	 * Holds one page view per entry of mData, in the same order, so onPageChanged and
	 * onActivityResult can index both lists by the same position.
	 */
	private ArrayList<View> mPageViews = new ArrayList<View>();
	private MenuViewPager mMenuViewPager;
	private ViewSwitcher mViewSwitcher;
	private ProgressBar mProgressBar;
	private ADLayout mADLayout;
	
	private boolean isLoadData;
	private String mChid;
	private String httpUrl;
	/**
	 * Position of the page the pager last reported, starting at 0; onActivityResult uses it to
	 * find which page's list to reload.
	 */
	private int mPosition;
	private TextView mHelpView;
	
	public List<ChannelBean> mData = new ArrayList<ChannelBean>();
	private boolean	isLoadChannel = false;//是否加载频道， 不加载执行广告

	public MenuView(Context context)
	{
		super(context);
	}

	@Override
	protected void initView()
	{
		mContainer = inflate(R.layout.menu_activity, null);

		mMenuViewPager = (MenuViewPager) findViewById(R.id.menuViewPager);
		mADLayout = (ADLayout) findViewById(R.id.adLayout);
		mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mHelpView = (TextView) findViewById(R.id.listHelpText);
		
	    // The ad and channel loads start as soon as the views exist, because their callbacks write
	    // into these views.
	    initRadioButton();
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception
	{

	}

	@Override
	public void setIntent(Intent intent)
	{
		mChid = intent.getStringExtra("ExtraChid");
		// Normalising null to an empty string means the isEmpty check below and the ad task never
		// receive null.
		mChid = mChid == null ? "" : mChid;
		
		// Only a non-empty chid produces a URL; otherwise httpUrl keeps its previous value, which
		// starts as null.
		if (!HelpClass.isEmpty(mChid))
			httpUrl = ServersPort.getInstance().Channel_List(mChid);
	}
	
	/**
	 * Fluent setter returning this so it can be chained after the constructor; it affects only
	 * initRadioButton calls made after it.
	 */
	public MenuView isChannel(boolean isChannel){
		isLoadChannel = isChannel;
		return this;
	} 

	private void initRadioButton()
	{
		if (!isLoadChannel)
			mCommonAsyncTask.taskInitAD(mADLayout, mChid, null); //handler ad
	
		mCommonAsyncTask.taskInitChannel(httpUrl, new Async.TaskStatusListener<AsyncResult<ChannelBean>>()
		{
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<ChannelBean> result, Async.LoadedFrom loadedFrom)
			{
				if (status == AsyncResult.ResultType.SUCCESS)
				{
					if (result.list != null && result.list.size() > 0)
					{
						// showNext wraps around on a two-child switcher, so switching only while
						// child 0 is showing stops a later success from flipping back to the
						// loading view.
						if (mViewSwitcher.getDisplayedChild() == 0)
						{
							mViewSwitcher.showNext();
						}
						
						isLoadData = false;
						// Results are appended, and initPager then builds a page for every entry
						// now in mData.
						mData.addAll(result.list);
						initPager();
					}
				}else if (result.type == AsyncResult.ResultType.EMPTY) {
					isLoadData = false;
					mProgressBar.setVisibility(GONE);
					mHelpView.setText(R.string.data_load_empty);
					mHelpView.setOnClickListener(null);
				}else if (result.type == AsyncResult.ResultType.FAILED || result.type == AsyncResult.ResultType.ERROR) {
					isLoadData = false;
					mProgressBar.setVisibility(GONE);
					mHelpView.setText(R.string.data_load_try);
					mHelpView.setOnClickListener(MenuView.this);
				}
			}
		});
	}

	private void initPager()
	{
		// One Skip instance builds the list intents for all channels.
		Skip skip = new Skip(mContext);
		
		for (int i = 0; i < mData.size(); i++)
		{
				ChannelBean data = mData.get(i);
				View result;

				// 单图展示
				if (HelpClass.isEqual(data.getChid(), "40624"))
				{
					Intent intent = new Intent();
					intent.putExtra("ExtraChid", data.getChid());
					intent.putExtra("ExtraTitle", data.getTitle());
					intent.putExtra("ExtraType", data.getType());
					intent.putExtra("ExtraTypeID", data.getTypeid());
					result = new SingleView(mContext, intent).getView();
					
				}else {
					
					// ExtraTitleBarAble is false so the embedded list shows no title bar of its
					// own inside the pager.
					TsouListView v = new TsouListView(getContext(), skip.getListIntent(data)
							.putExtra("ExtraTitleBarAble", false));
					result = v.getView();
					
					// In the SPECIAL category the list's ad layout is given the outer ViewPager.
					if (TsouConfig.APP_CATEGORY == TsouConfig.Category.SPECIAL)
						v.getADLayout().setPager(mMenuViewPager.getViewPager());
				}

				mPageViews.add(result);

		}

		mMenuViewPager.setMaxVisibableItem(4);
		mMenuViewPager.setOnPageChangedListener(new MenuViewPager.OnPageChangedListener()
		{
			@Override
			public void onPageChanged(int position)
			{
				mPosition = position;
				
				// Pages were built in mData order, so the pager position indexes mData directly.
				ChannelBean data = mData.get(position);
				if (mMainRightView != null)
				{
					// The bean is stored as the button's tag so onClick can tell which channel and
					// type to publish for.
					if (TypeConstant.BLOG.equals(data.getType())|| TypeConstant.NEEDS.equals(data.getType()))
					{
						mMainRightView.setVisibility(VISIBLE);
						mMainRightView.setText("\u53d1\u5e03");
						mMainRightView.setTag(data);
					}
					else
					{
						mMainRightView.setVisibility(GONE);
					}
				}
			}
		});

		mMenuViewPager.setDataSource(mData, mPageViews);
	}

	@Override
	public void onClick(View v)
	{
		
		// Retry path: loading state is shown, the load restarts, and the listener is removed so
		// repeated taps cannot start parallel loads until a failure attaches it again.
		if(v.getId() == R.id.listHelpText){
			mHelpView.setText(R.string.data_loading);
		    mProgressBar.setVisibility(VISIBLE);
		    
		    initRadioButton();
		    mHelpView.setOnClickListener(null);
			
		}else if (v.getId() == R.id.main_right_btn){
			
			ChannelBean data = (ChannelBean) v.getTag();
			if (TypeConstant.BLOG.equals(data.getType()))
			{
				   //**** 发布 ****//
				   Intent intent = new Intent(mContext, EditBBSReport.class);
				   intent.putExtra("Extra", EditBBSReport.TASK_BBSREPORT);
				   intent.putExtra("ExtraChid", data.getChid());
				   // Both branches use request code 100; onActivityResult ignores the request and
				   // result codes and always reloads.
				   this.startActivityForResult(intent, 100);
			}
			else if (TypeConstant.NEEDS.equals(data.getType()))
			{
				   //**** 发布供求 ****//
				   Intent intent = new Intent(mContext, EditNeedsFbActivity.class);
				   // NEEDS_SEPARATE decides whether the channel title goes into the edit screen's
				   // title.
				   intent.putExtra("ExtraTitle", TsouConfig.NEEDS_SEPARATE ? "发布" + data.getTitle() : "发布供求");
				   intent.putExtra("ExtraType", data.getType());
				   intent.putExtra("ExtraTypeID", data.getTypeid());
				   intent.putExtra("ExtraChid", data.getChid());
				   this.startActivityForResult(intent, 100);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try {
			// Any exception here, such as a page without this list or an adapter that is not a
			// TsouAdapter, is caught and printed, and no reload happens.
			XListView v = (XListView) mPageViews.get(mPosition).findViewById(R.id.xListView);
			Adapter adapter = v.getAdapter();
			// A list with header or footer views wraps its adapter in HeaderViewListAdapter, so it
			// is unwrapped to reach the TsouAdapter.
			if (adapter instanceof HeaderViewListAdapter) {
			    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			((TsouAdapter) adapter).clear();
			// The adapter is cleared first so startLoadMore refills the list from scratch.
			v.startLoadMore();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// The back key finishes the host activity on any action; if the context is not an Activity
		// the event is reported as unhandled.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if (getContext() instanceof Activity)
			{
				((Activity) getContext()).finish();
				return true;
			}
			return false;
		}

		return super.dispatchKeyEvent(event);
	}

}
