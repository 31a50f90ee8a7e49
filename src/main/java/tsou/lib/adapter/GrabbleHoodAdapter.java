/*
 * Ranked keyword list: each row shows a 1-based number and the item's str text, and rows are
 * reused through a holder stored in the view tag.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NewsListBean;

/**
 * 搜索页热门关键词（列表）
 */
public class GrabbleHoodAdapter extends TsouAdapter<NewsListBean> {

	public GrabbleHoodAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.grabble_hood_item, null);
			holder.num = (TextView) convertView.findViewById(R.id.hood_num);
			holder.str = (TextView) convertView.findViewById(R.id.hood_str);
			// Storing the holder lets recycled rows skip findViewById on later calls.
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// Position 0 shows "1", so the list reads as a ranking.
		holder.num.setText(String.valueOf(position + 1));
		holder.str.setText(mData.get(position).getStr());
		return convertView;
	}

	class HolderView {
		TextView num;
		TextView str;
	}
}
