/*
 * Library multi-recommend view with only its layout replaced by the app's own.
 */
package tsou.view;

import android.content.Context;
import android.widget.LinearLayout;

import tsou.activity.zhihuixihu.ui.R;

/**
 * 首页多条推荐，使用本应用的布局
 */
public class MultiRecommendView extends tsou.lib.view.MultiRecommendView
{
	public MultiRecommendView(Context context)
	{
		super(context);
	}

	@Override
	protected void initView()
	{
		// The inflated root becomes mContainer and its R.id.container child the recommend
		// container, so the layout must give that id to a LinearLayout or the cast fails.
		mContainer = inflate(R.layout.multi_recommend_layout, null);
		mRecommendContainer = (LinearLayout) mContainer.findViewById(R.id.container);
	}
}
