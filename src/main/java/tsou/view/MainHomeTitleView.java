/*
 * App-package subclass that keeps the library title bar's behaviour unchanged.
 */
package tsou.view;

import android.content.Context;

/**
 * 首页标题栏，沿用框架的MainHomeTitleView
 */
public class MainHomeTitleView extends tsou.lib.view.MainHomeTitleView
{
	public MainHomeTitleView(Context context)
	{
		super(context);
	}
}
