/*
 * GridView that measures to its full content height by swapping the height spec for a very large
 * AT_MOST bound. It also records each spacing value it is given and offers those values through
 * its own getters.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在ScrollView中展开全部高度的GridView
 */
public class MyGridView extends GridView {
	// 不要给初值：父类构造时会调用setHorizontalSpacing/setVerticalSpacing
	private int mHorizontalSpacing;
	private int mVerticalSpacing;

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
		// bits hold the mode; under AT_MOST the grid sizes itself to all of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public void setHorizontalSpacing(int horizontalSpacing) {
		super.setHorizontalSpacing(horizontalSpacing);
		// Recorded after the super call, so the getters report the last value passed in.
		mHorizontalSpacing = horizontalSpacing;
	}

	@Override
	public void setVerticalSpacing(int verticalSpacing) {
		super.setVerticalSpacing(verticalSpacing);
		mVerticalSpacing = verticalSpacing;
	}

	public int getMyHorizontalSpacing() {
		return mHorizontalSpacing;
	}

	public int getMyVerticalSpacing() {
		return mVerticalSpacing;
	}
}
