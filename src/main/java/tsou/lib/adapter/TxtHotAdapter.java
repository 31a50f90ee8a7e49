/*
 * Text-only list rows showing each ImageListBean's title and regtime string, reusing rows through
 * a holder stored in the view tag.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;

/**
 * 文字列表（热门、最新）：标题+时间
 */
public class TxtHotAdapter extends TsouAdapter<ImageListBean> {

	public TxtHotAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.txt_hot_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.time = (TextView) convertView.findViewById(R.id.item_time);
			// The holder keeps the two TextViews so that recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		ImageListBean bean = mData.get(position);
		// Both texts are set on every call, replacing whatever a recycled row showed.
		holder.title.setText(bean.getTitle());
		holder.time.setText(bean.getRegtime());
		return convertView;
	}

	class HolderView {
		TextView title;
		TextView time;
	}
}
