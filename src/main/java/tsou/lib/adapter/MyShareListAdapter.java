/*
 * Share list rows with an optional logo, a title and the regtime text as received, reusing rows
 * through a holder kept in the view tag.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ShareBean;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

/**
 * 我的分享列表
 */
public class MyShareListAdapter extends TsouAdapter<ShareBean> {

	public MyShareListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.news_list_item4, null);
			holder.logo = (XImageView) convertView.findViewById(R.id.news_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.news_item_time);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		ShareBean bean = mData.get(position);
		// ShareBean does not override getLogo, so this reads the logo field declared in TsouBean.
		// A null, empty or "0.gif" value hides the image.
		if (!HelpClass.isEmpty(bean.getLogo()) && !HelpClass.isEqual(bean.getLogo(), "0.gif")) {
			// Visibility is reset in each branch because rows are recycled across positions.
			holder.logo.setVisibility(View.VISIBLE);
			holder.logo.setImageURL(bean.getLogo());
		} else {
			holder.logo.setVisibility(View.GONE);
		}
		holder.title.setText(bean.getTitle());
		holder.time.setText(bean.getRegtime());
		return convertView;
	}

	class HolderView {
		XImageView logo;
		TextView title;
		TextView time;
	}
}
