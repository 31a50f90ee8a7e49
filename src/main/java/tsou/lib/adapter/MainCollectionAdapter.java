/*
 * Favourites list rows built from CollectBean's info fields: an optional logo, a title and a
 * description, with rows reused through a holder in the view tag.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.CollectBean;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

/**
 * 我的收藏列表
 */
public class MainCollectionAdapter extends TsouAdapter<CollectBean> {

	public MainCollectionAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.listview_xml1_item, null);
			holder.logo = (XImageView) convertView.findViewById(R.id.ItemImage);
			holder.title = (TextView) convertView.findViewById(R.id.ItemText);
			holder.des = (TextView) convertView.findViewById(R.id.ItemText_Info);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		CollectBean bean = mData.get(position);
		// The logo is hidden when infologo is null, empty or exactly "0.gif". Both branches set
		// visibility because a recycled row may have been hidden by an earlier item.
		if (!HelpClass.isEmpty(bean.getInfologo()) && !HelpClass.isEqual(bean.getInfologo(), "0.gif")) {
			holder.logo.setVisibility(View.VISIBLE);
			holder.logo.setImageURL(bean.getInfologo());
		} else {
			holder.logo.setVisibility(View.GONE);
		}
		holder.title.setText(bean.getInfotitle());
		// Title and description are set on every call, so text from a recycled row never lingers.
		holder.des.setText(bean.getInfodes());
		return convertView;
	}

	class HolderView {
		XImageView logo;
		TextView title;
		TextView des;
	}
}
