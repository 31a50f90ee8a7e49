/*
 * View whose content is the main_home_title layout, inflated without a parent.
 */
package tsou.lib.view;

import android.content.Context;
import android.view.View;

import tsou.lib.R;

/**
 * 首页标题栏（logo、天气）
 */
public class MainHomeTitleView extends BaseView
{
	public MainHomeTitleView(Context context)
	{
		super(context);
	}

	@Override
	protected View onCreateView()
	{
		return inflate(R.layout.main_home_title, null);
	}
}
