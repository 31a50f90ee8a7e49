/*
 * Fills one row per NewsListBean with its title and its getDes text, which appears in the view
 * held as date. Static config adds an optional type icon and alternating backgrounds. Recycled
 * rows reuse a holder stored in the view tag.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

/**
 * 新闻列表的适配器
 *
 */
public class NewsListAdapter extends TsouAdapter<NewsListBean>{
 	public NewsListAdapter(Context context) {
		super(context);
 	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.news_list_item, null);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
			holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.imageView = (XImageView) convertView.findViewById(R.id.news_item_image);
			holder.date = (TextView) convertView.findViewById(R.id.news_item_time);
			holder.logo_layout=(RelativeLayout) convertView.findViewById(R.id.logo_layout);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		
		// 显示icon
		if (HelpClass.isEqual(mType, TsouConfig.LISTVIEW_HAS_ICON_TYPE_ARRAY)) {
			// mTypeID is parsed as an index into ICON_ARRAY, so a non-numeric or out-of-range
			// value throws; a stored value of -1 means the type has no icon, and the image is
			// hidden.
			int resId = TsouRescourse.drawable.ICON_ARRAY[Integer.parseInt(mTypeID)];
			if(resId==-1) holder.imageView.setVisibility(View.GONE);
			else {
				holder.imageView.setVisibility(View.VISIBLE);
				// logo_layout is only set visible here and is not hidden in the other branches, so
				// a recycled row keeps whatever visibility it last had.
				holder.logo_layout.setVisibility(View.VISIBLE);
				holder.imageView.setImageResource(resId);
			}
		}else{
			holder.imageView.setVisibility(View.GONE);
		}
		
		// listview - 背景色间隔
		if (TsouConfig.LISTVIEW_HAS_DIFFERENT_BG) {
			// The flag puts the background on the whole row or only on llContent, and position
			// parity picks the drawable; for example, position 3 gets the odd one.
			View myView = TsouConfig.LISTVIEW_HAS_BG_INCLUDE_ICON ? convertView : holder.llContent;
			int drawableId = (position % 2 == 0) ? TsouRescourse.drawable.LIST_VIEW_EVEN_BG : TsouRescourse.drawable.LIST_VIEW_ODD_BG;
			myView.setBackgroundResource(drawableId);
		}
		
		holder.title.setText(mData.get(position).getTitle());
		holder.date.setText(mData.get(position).getDes());
 		return convertView;
	}

	class HolderView {
		LinearLayout llContent;
		XImageView imageView;
		TextView title;
		TextView date;
		RelativeLayout logo_layout;
 	}
	
}
