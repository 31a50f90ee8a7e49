/*
 * Renders a vertical list of channel rows, one inflated item per ChannelBean in the attached
 * result, each with an optional logo and a title. initView builds the row container and publishes
 * it as mContainer. onDataAttached rebuilds every row each time data arrives. Subclasses can swap
 * the container, the item layout or the row params by overriding initView, getItemLayout and
 * getItemParams.
 */
package tsou.lib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

/**
 * 首页其他样式：栏目列表（图标+标题）
 */
public class OtherView extends BaseView
{
	/**
	 * Protected so a subclass initView can point it at a view inside its own layout, as long as
	 * that view is a LinearLayout.
	 */
	protected LinearLayout mOtherContainer;

	public OtherView(Context context)
	{
		super(context);
	}

	@Override
	protected void initView()
	{
		mOtherContainer = new LinearLayout(mContext);
		mOtherContainer.setOrientation(LinearLayout.VERTICAL);
		mContainer = mOtherContainer;
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception
	{
		// The cast is unchecked, so a result attached here must hold ChannelBean items; any other
		// type fails when the loop reads it.
		List<ChannelBean> list = (List<ChannelBean>) result.list;
		// Clearing first means attaching data twice replaces the rows instead of adding a second
		// copy below the first.
		mOtherContainer.removeAllViews();
		for (int i = 0; i < list.size(); i++)
		{
			ChannelBean bean = list.get(i);
			View item = inflate(getItemLayout(), null);
			XImageView logo = (XImageView) item.findViewById(R.id.item_image);
			TextView title = (TextView) item.findViewById(R.id.item_title);

			// A logo that is empty or exactly "0.gif" is skipped, and the item layout's own image
			// stays in place.
			if (!HelpClass.isEmpty(bean.getLogo()) && !HelpClass.isEqual(bean.getLogo(), "0.gif"))
			{
				logo.setImageURL(bean.getLogo(), true);
			}
			title.setText(bean.getTitle());

			// Each row carries its bean as the tag, and every row shares this view as its click
			// listener.
			item.setTag(bean);
			item.setOnClickListener(this);
			mOtherContainer.addView(item, getItemParams());
		}
	}

	/** 每个栏目的布局 */
	protected int getItemLayout()
	{
		return R.layout.home_list_item;
	}

	protected LinearLayout.LayoutParams getItemParams()
	{
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
