/*
 * Library channel list with its rows placed inside the app's other_view layout.
 */
package tsou.view;

import android.content.Context;
import android.widget.LinearLayout;

import tsou.activity.zhihuixihu.ui.R;

/**
 * 首页主体：栏目列表，使用本应用的布局
 */
public class OtherView extends tsou.lib.view.OtherView
{
	public OtherView(Context context)
	{
		super(context);
	}

	@Override
	protected void initView()
	{
		mContainer = inflate(R.layout.other_view, null);
		// The lvOther child must be a LinearLayout, since the base class adds channel rows to it.
		mOtherContainer = (LinearLayout) mContainer.findViewById(R.id.lvOther);
	}
}
