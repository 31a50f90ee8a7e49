/*
 * Fills a metro grid layout with channels. onCreateView inflates the grid, and onDataAttached
 * walks its view tree depth-first, giving each UserDefined cell the next channel from the list.
 * mIndex is the shared cursor between the walk and the cell setup, so cells are filled in layout
 * order. Cells beyond the list's size keep no title, image or click listener.
 */
package tsou.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.widget.UserDefined;
import tsou.widget.XImageView;

/**
 * Metro 格子布局
 */
public class MetroView extends BaseView
{
	private ViewGroup mMetroContainer;

	private List<ChannelBean> mChannelList;
	
	/**
	 * Cursor into mChannelList, reset to 0 in onDataAttached and advanced once per filled cell.
	 */
	int mIndex=0;
	public MetroView(Context context)
	{
		super(context);
	}

	@Override
	protected void onInitData(Bundle savedInstanceState)
	{
		super.onInitData(savedInstanceState);
	}

	@Override
	protected View onCreateView()
	{
		View v = inflate(R.layout.metro, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mMetroContainer = (ViewGroup) v.findViewById(R.id.container);
		return v;
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception
	{
		// Unchecked cast: the result list is assumed to contain only ChannelBean items.
		mChannelList = (List<ChannelBean>) result.list;
		mIndex = 0;
		ergodicView(mMetroContainer);
	}

	//遍历视图控件集合
	private void ergodicView(ViewGroup vg)
	{
		// The walk follows child order and does not descend into UserDefined cells; with three
		// cells and two channels, the first two cells get the channels and the third stays empty.
		for (int i = 0; i < vg.getChildCount(); i++)
		{
			if (vg.getChildAt(i) instanceof UserDefined)
			{
				UserDefined grandChild = (UserDefined) vg.getChildAt(i);
				// The tag is set before initChildView advances mIndex, so a filled cell's tag
				// equals its channel's index.
				grandChild.setTag(mIndex);
				initChildView(grandChild);
			}
			else if (vg.getChildAt(i) instanceof ViewGroup)
			{
				ergodicView((ViewGroup) vg.getChildAt(i));
			}
		}
	}
	
	private void initChildView(UserDefined grandChild)
	{
		grandChild.setBackgroundColor(Color.TRANSPARENT);
		XImageView iv = (XImageView) grandChild.findViewById(R.id.user_defined_iv);
		TextView tv = (TextView) grandChild.findViewById(R.id.user_defined_tv);
		
		//Metro文字设置
		if (!TsouConfig.METRO_HAS_TEXT_SHOW)
			tv.setVisibility(View.GONE);
		
		if (mIndex < mChannelList.size())
		{
			ChannelBean bean = mChannelList.get(mIndex);
			tv.setText(bean.getTitle());
			iv.setImageURL8(bean.getLogo(), true);
			iv.setBackgroundColor(Color.TRANSPARENT);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

			iv.setOnClickListener(this);
			tv.setOnClickListener(this);

			// The bean is stored as a tag on both views so this view's click handler can find the
			// channel.
			iv.setTag(bean);
			tv.setTag(bean);

			mIndex++;
		}
	}

	
}
