/*
 * Binds ChannelBean items to a ListView in one of two shapes chosen by the inherited mTypeID: ID_2
 * packs three image cells into each row, while other types show one logo-and-title row per item.
 * getCount and getView branch on the same ID, so the reported row count matches the rows rendered.
 * calc must run before the first grid row is inflated, because it fills the width and heigth that
 * getView2 copies into the cell layout params. Grid cells carry their item index as a tag and send
 * taps to onClick, which opens a screen for that ChannelBean.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/**
 * 栏目分类适配器
 *
 */
public class ListColumnAdapter extends TsouAdapter<ChannelBean> implements View.OnClickListener {
	/**
	 * Cell width in pixels, set by calc and zero until it runs.
	 */
	private int width;
	/**
	 * Cell image height: the scaled width plus vertical spacing plus the list's divider height as
	 * it was when calc read it.
	 */
	private int heigth;
	/**
	 * Read once from config when the adapter is built; controls whether grid cells show titles and
	 * get taller images.
	 */
	private boolean isNeedTitle=TsouConfig.LIST_HAS_COLUMN_TITLE;
	private ListView father;
	public ListColumnAdapter(Context context) {
		super(context);
	}
	/**
	 * Order matters: the divider height is read into heigth before it is replaced with
	 * vertical_spacing, so a second call to calc picks up vertical_spacing as the divider and
	 * gives a different height.
	 */
	public void calc(ListView father){
		int horizontal_spacing = (int) mContext.getResources().getDimension(R.dimen.bianmin_horizontal_spacing);
		int vertical_spacing = (int) mContext.getResources().getDimension(R.dimen.bianmin_vertical_spacing);  
	 	// Two gaps separate three cells; for example, a screen width of 720, zero padding and
	 	// spacing of 10 give (720 - 20) / 3 = 233, with integer division dropping any remainder.
	 	width = (StaticConstant.sWidth - father.getPaddingLeft()-father.getPaddingRight()-horizontal_spacing*2) / 3;
		heigth = (int) (width*TsouConfig.BIAN_MIN_SCALE)+vertical_spacing+father.getDividerHeight();
 		// An empty BitmapDrawable draws nothing, so rows are separated only by blank space of
 		// vertical_spacing.
 		father.setDivider(new BitmapDrawable());
		father.setDividerHeight(vertical_spacing); 
	}
 	@Override
	public int getCount() {
 		
		int count = mData.size();
		// Rounds up, so each row holds three items: for example, 7 items give 7 / 3 = 2 with
		// remainder 1, so 3 rows, and the last row holds one item.
		if (TypeConstant.ID_2.equals(mTypeID)) {// 如果是图片，一行显示3个
			if (mData.size() % 3 == 0) {
				count = mData.size() / 3;
			} else {
				count = mData.size() / 3 + 1;
			}
		} else if (TypeConstant.ID_1.equals(mTypeID)) {// 如果是文字，一行显示一个
			count = mData.size();
		}
		// Type IDs other than ID_1 and ID_2 keep the plain item count.
		return count;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return TypeConstant.ID_2.equals(mTypeID) ? getView2(position, convertView, parent) : getView1(position, convertView, parent);
	}

	private View getView1(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.column_classification_item, null); 
			holder.logo = (XImageView) convertView.findViewById(R.id.logo);
			holder.title = (TextView) convertView.findViewById(R.id.list_item_title);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		String str = mData.get(position).getLogo();
		// A logo value of "0.gif" is treated as no image and collapses the logo view; any other
		// value is loaded as an image URL.
		if (!HelpClass.isEqual(str, "0.gif")) {
			holder.logo.setVisibility(View.VISIBLE);
			holder.logo.setImageURL(str, true);
		} else {
			holder.logo.setVisibility(View.GONE);
		}
		holder.title.setText(mData.get(position).getTitle());
		return convertView;
	}

	private View getView2(int position, View convertView, ViewGroup parent) {
		HolderView2 holder;
		if (convertView == null) {
			holder = new HolderView2();
			convertView = View.inflate(mContext, R.layout.image_company_list_item, null);
			holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
			holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
			holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
			holder.imageViewList2 = (XImageView) convertView.findViewById(R.id.imageViewList2);
			holder.textViewList2 = (TextView) convertView.findViewById(R.id.textViewList2);
 			// One LayoutParams object is shared by all three cells, so they get the same size;
 			// this size is set only when a row is inflated, so later calc results do not reach
 			// recycled rows.
 			ViewGroup.LayoutParams lp=holder.imageViewList.getLayoutParams();
			lp.width=width;
			lp.height = heigth;
			if (isNeedTitle) lp.height += holder.textViewList.getMeasuredHeight();
 			holder.imageViewList.setLayoutParams(lp);
			holder.imageViewList1.setLayoutParams(lp);
			holder.imageViewList2.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (HolderView2) convertView.getTag();
		}
		// Row position maps to item indices position*3 to position*3+2; for example, row 2 covers
		// items 6, 7 and 8.
		int count = position * 3;
		
		String image_url = mData.get(count).getLogo();
		holder.imageViewList.setVisibility(View.VISIBLE);
		holder.imageViewList.setImageURL(image_url, true);
		// The absolute item index is stored as the tag, and onClick reads it back.
		holder.imageViewList.setTag(Integer.valueOf(count));
		holder.imageViewList.setOnClickListener(this);
		if (isNeedTitle){
			holder.textViewList.setVisibility(View.VISIBLE);
			holder.textViewList.setText(mData.get(count).getTitle());
		} else  holder.textViewList.setVisibility(View.GONE);
 
		// In the last row, indices past the end make mData.get throw IndexOutOfBoundsException,
		// and the catch blanks that slot; with 7 items, row 2 shows item 6 only.
		try {
 			String image_url1 = mData.get(count + 1).getLogo();			
 			holder.imageViewList1.setVisibility(View.VISIBLE);
			holder.imageViewList1.setImageURL(image_url1, true);
			holder.imageViewList1.setTag(Integer.valueOf(count) + 1);
			holder.imageViewList1.setOnClickListener(this);
			if (isNeedTitle){ 
				holder.textViewList1.setVisibility(View.VISIBLE);
				holder.textViewList1.setText(mData.get(count + 1).getTitle());
			}else holder.textViewList1.setVisibility(View.GONE);
		} catch (Exception e) {
			// INVISIBLE, unlike GONE, keeps the empty cell's space in the row.
			holder.imageViewList1.setVisibility(View.INVISIBLE);
			holder.textViewList1.setVisibility(View.GONE);
		}

		try {
 			String image_url2 = mData.get(count + 2).getLogo();
 			holder.imageViewList2.setVisibility(View.VISIBLE);
			holder.imageViewList2.setImageURL(image_url2, true);
			holder.imageViewList2.setTag(Integer.valueOf(count) + 2);
			holder.imageViewList2.setOnClickListener(this);
			if (isNeedTitle){ 
				holder.textViewList2.setVisibility(View.VISIBLE);
				holder.textViewList2.setText(mData.get(count + 2).getTitle());
			}else holder.textViewList2.setVisibility(View.GONE);
		} catch (Exception e) {
			holder.imageViewList2.setVisibility(View.INVISIBLE);
			holder.textViewList2.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Expects the Integer item index set in getView2; a view tagged any other way fails the
		// cast.
		final int position = (Integer) v.getTag();// 返回位置
		final ChannelBean data=mData.get(position);
		Skip skip=new Skip(mContext);
		// ID_2 opens a list screen for the channel, and ID_1 opens a content screen with the
		// adapter's type and type ID; any other type does nothing.
		if(TypeConstant.ID_2.equals(mTypeID)) { 
 			skip.skipToListActivity(data);
 		}else if(TypeConstant.ID_1.equals(mTypeID)){
 			skip.skipToContentActivity(mType, mTypeID, data);
 		}
	}

	class HolderView {
		TextView title;
		XImageView logo;
	}

	/**
	 * Holds the image and title views of one grid row for index offsets 0, 1 and 2.
	 */
	class HolderView2 {
		public XImageView imageViewList;
		public TextView textViewList;
		public XImageView imageViewList1;
		public TextView textViewList1;
		public XImageView imageViewList2;
		public TextView textViewList2;
 	}
 	
}
