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
 * 首页一行栏目（横向平分）
 */
public class LineView extends BaseView
{
	private LinearLayout mLineContainer;

	public LineView(Context context)
	{
		super(context);
	}

	@Override
	protected void initView()
	{
		mLineContainer = new LinearLayout(mContext);
		mLineContainer.setOrientation(LinearLayout.HORIZONTAL);
		mContainer = mLineContainer;
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception
	{
		List<ChannelBean> list = (List<ChannelBean>) result.list;
		mLineContainer.removeAllViews();
		for (int i = 0; i < list.size(); i++)
		{
			ChannelBean bean = list.get(i);
			View item = inflate(R.layout.line_item, null);
			XImageView logo = (XImageView) item.findViewById(R.id.item_image);
			TextView title = (TextView) item.findViewById(R.id.item_title);

			if (!HelpClass.isEmpty(bean.getLogo()) && !HelpClass.isEqual(bean.getLogo(), "0.gif"))
			{
				logo.setImageURL(bean.getLogo(), true);
			}
			title.setText(bean.getTitle());

			item.setTag(bean);
			item.setOnClickListener(this);
			mLineContainer.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
