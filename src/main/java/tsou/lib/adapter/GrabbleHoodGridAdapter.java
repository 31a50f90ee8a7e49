/*
 * Keyword grid cells that show only the str text, with backgrounds rotated by position through
 * TsouRescourse.drawable.SEARCH_SHOW_BG_ARRAY.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.TsouRescourse;

/**
 * 搜索页热门关键词（格子），背景依次取SEARCH_SHOW_BG_ARRAY
 */
public class GrabbleHoodGridAdapter extends TsouAdapter<NewsListBean> {

	public GrabbleHoodGridAdapter(Context context) {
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
			// The number field is hidden once, at inflate time; recycled cells come from this same
			// branch, so it stays hidden.
			holder.num.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		int[] bgArray = TsouRescourse.drawable.SEARCH_SHOW_BG_ARRAY;
		// An empty array is skipped to avoid a modulo by zero; otherwise, with 4 backgrounds,
		// position 5 takes index 1. The background is set on every call because a recycled cell
		// keeps its previous one.
		if (bgArray.length > 0) {
			convertView.setBackgroundResource(bgArray[position % bgArray.length]);
		}
		holder.str.setText(mData.get(position).getStr());
		return convertView;
	}

	class HolderView {
		TextView num;
		TextView str;
	}
}
