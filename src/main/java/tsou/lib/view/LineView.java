/*
 * OtherView variant that lays its line_item items out in one horizontal row.
 */
package tsou.lib.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import tsou.lib.R;

/**
 * 首页一行栏目（横向平分）
 */
public class LineView extends OtherView
{
	public LineView(Context context)
	{
		super(context);
	}

	@Override
	protected void initView()
	{
		super.initView();
		mOtherContainer.setOrientation(LinearLayout.HORIZONTAL);
	}

	@Override
	protected int getItemLayout()
	{
		return R.layout.line_item;
	}

	@Override
	protected LinearLayout.LayoutParams getItemParams()
	{
		// Zero width with weight 1 gives every item an equal share of the row's width.
		return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
	}
}
