/*
 * Fills one row per NeedsBean with its title and registration time. Static config flags decide
 * whether rows also get a type icon and alternating background drawables. setNeedsType stores the
 * supply or demand kind for callers or subclasses, and getView does not read it.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NeedsBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.util.HelpClass;

/**
 * 供求适配器.
 *
 */
public class NeedsAdapter extends TsouAdapter<NeedsBean> {
	/**
	 * Set through setNeedsType and null until then.
	 */
	protected String mNeedsType;	// 区分 供 和 求
	
	public NeedsAdapter(Context context) {
		super(context);
	}
	
	/**
	 * 设置 供求种类
	 * @param needsType
	 */
	public void setNeedsType(String needsType) {
		mNeedsType = needsType;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.needs_list_item, null);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
			holder.img = (ImageView) convertView.findViewById(R.id.imageViewList);
			holder.gallery_text = (TextView) convertView.findViewById(R.id.ItemText);
			holder.itemtext_info = (TextView) convertView.findViewById(R.id.ItemText_Info);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// 需要显示icon
		if (HelpClass.isEqual(mType, TsouConfig.LISTVIEW_HAS_ICON_TYPE_ARRAY)) {
			holder.img.setVisibility(View.VISIBLE);
			holder.img.setImageResource(TsouRescourse.drawable.ICON_ARRAY[Integer.parseInt(mTypeID)]);
		} else {
			holder.img.setVisibility(View.GONE);
		}
		
		// listview - 背景色间隔
		if (TsouConfig.LISTVIEW_HAS_DIFFERENT_BG) {
			// The flag chooses whether the alternating background covers the whole row or only the
			// content layout.
			View myView = TsouConfig.LISTVIEW_HAS_BG_INCLUDE_ICON ? convertView : holder.llContent;
			// Even positions (0, 2, …) get the even drawable, and odd positions get the odd one.
			int drawableId = (position % 2 == 0) ? TsouRescourse.drawable.LIST_VIEW_EVEN_BG : TsouRescourse.drawable.LIST_VIEW_ODD_BG;
			myView.setBackgroundResource(drawableId);
		}
		
		
		
		holder.gallery_text.setText(mData.get(position).getTitle());
		holder.itemtext_info.setText(mData.get(position).getRegtime());
		return convertView;
	}

	class HolderView {
		LinearLayout llContent;
		ImageView img;
		TextView gallery_text;
		TextView itemtext_info;
	}
}
