/*
 * Shows one recommended item as a card whose whole area is clickable through this view. initView
 * inflates the card and keeps its image and three text views. onDataAttached fills the image and
 * title from result.t. It then fills the two text lines with address and phone for an
 * ImageListBean, or with description and registration time for a NewsListBean.
 */
package tsou.lib.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NewsListBean;
import tsou.widget.XImageView;

public class SingleRecommendView extends BaseView 
{
	private XImageView mXImageView;
	private TextView mTitleView;
	private TextView mDescribeView;
	private TextView mTelView;
	
	public SingleRecommendView(Context context)
	{
		super(context);
	}

	@Override
	protected void initView()
	{
		mContainer = View.inflate(mContext, R.layout.single_recommend_item, null);
		
		mXImageView = (XImageView) mContainer.findViewById(R.id.item_image);
		mTitleView = (TextView)mContainer.findViewById(R.id.item_title);
		mDescribeView = (TextView)mContainer.findViewById(R.id.item_describe);
		mTelView = (TextView)mContainer.findViewById(R.id.item_tel);
		
		mContainer.setOnClickListener(this);
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception
	{
		TsouBean bean = result.t;
		mXImageView.setImageURL(bean.getLogo());
		// Concatenating with an empty string always hands setText a String.
		mTitleView.setText(bean.getTitle() + "");
		
		// Any other bean type leaves the description and phone lines unchanged.
		if (bean instanceof ImageListBean){
		  mDescribeView.setText(((ImageListBean)bean).getAddress());
		  mTelView.setText(((ImageListBean)bean).getTel());
		}
		else if (bean instanceof NewsListBean)
		{
			mDescribeView.setText(((NewsListBean) bean).getDes());

			mTelView.setText(((NewsListBean) bean).getRegtime());
		}
	}
	
}
