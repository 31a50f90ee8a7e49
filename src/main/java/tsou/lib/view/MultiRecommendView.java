/*
 * Shows recommended items as a grid: a vertical container of horizontal rows, each holding up to
 * MULTI_RECOMMEND_GRID_NUM equal-width line_item cells. Each cell carries its bean as tag and this
 * view as click listener.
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
import tsou.lib.config.TsouConfig;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

/**
 * 首页多条推荐（按MULTI_RECOMMEND_GRID_NUM列排列，最多MULTI_RECOMMEND_NUM条）
 */
public class MultiRecommendView extends BaseView
{
	protected LinearLayout mRecommendContainer;

	public MultiRecommendView(Context context)
	{
		super(context);
	}

	@Override
	protected void initView()
	{
		mRecommendContainer = new LinearLayout(mContext);
		mRecommendContainer.setOrientation(LinearLayout.VERTICAL);
		mContainer = mRecommendContainer;
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception
	{
		List<? extends TsouBean> list = result.list;
		int size = Math.min(list.size(), TsouConfig.MULTI_RECOMMEND_NUM);
		// Clearing first makes new data replace the grid instead of being appended to it.
		mRecommendContainer.removeAllViews();

		LinearLayout line = null;
		for (int i = 0; i < size; i++)
		{
			// A new row starts at every multiple of the column count, so line is set before the
			// first addView. With 7 items, 3 columns and a limit of 6, rows start at 0 and 3.
			if (i % TsouConfig.MULTI_RECOMMEND_GRID_NUM == 0)
			{
				line = new LinearLayout(mContext);
				line.setOrientation(LinearLayout.HORIZONTAL);
				// The weight sum equals the column count, so a short last row keeps full-row cell
				// widths: 5 items in 3 columns leave a last row of two cells, each a third wide.
				line.setWeightSum(TsouConfig.MULTI_RECOMMEND_GRID_NUM);
				mRecommendContainer.addView(line);
			}

			TsouBean bean = list.get(i);
			// 内容的类型由栏目带入
			if (!(bean instanceof ChannelBean))
			{
				bean.setType(result.msg);
			}

			View item = inflate(R.layout.line_item, null);
			XImageView logo = (XImageView) item.findViewById(R.id.item_image);
			TextView title = (TextView) item.findViewById(R.id.item_title);

			// An empty logo or 0.gif skips the image request.
			if (!HelpClass.isEmpty(bean.getLogo()) && !HelpClass.isEqual(bean.getLogo(), "0.gif"))
			{
				logo.setImageURL(bean.getLogo(), true);
			}
			title.setText(bean.getTitle());

			item.setTag(bean);
			item.setOnClickListener(this);
			line.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
