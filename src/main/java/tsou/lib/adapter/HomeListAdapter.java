/*
 * Channel list rows with an optional logo and a title, reusing rows through a holder stored in the
 * view tag.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

/**
 * 栏目竖向列表（图标+标题）
 */
public class HomeListAdapter extends TsouAdapter<ChannelBean> {

	public HomeListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.home_list_item, null);
			holder.logo = (XImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		ChannelBean bean = mData.get(position);
		// A null or empty logo, or the literal "0.gif", hides the image.
		if (!HelpClass.isEmpty(bean.getLogo()) && !HelpClass.isEqual(bean.getLogo(), "0.gif")) {
			// Visibility is set in both branches because a recycled row may still carry the other
			// state.
			holder.logo.setVisibility(View.VISIBLE);
			// Uses the two-argument setImageURL with true, unlike the collection and share
			// adapters, which call the one-argument form.
			holder.logo.setImageURL(bean.getLogo(), true);
		} else {
			holder.logo.setVisibility(View.GONE);
		}
		holder.title.setText(bean.getTitle());
		return convertView;
	}

	class HolderView {
		XImageView logo;
		TextView title;
	}
}
