/*
 * Binds a list of ImageListBean items to list rows, choosing one of six row layouts from the
 * inherited type ID (mTypeID). getCount and getView must agree on that choice: one-item-per-row
 * types report mData.size(), the three-column type reports rows of three, and every other type
 * falls into a two-column grid. Each layout caches its child views in a holder kept on the row
 * view. Clickable cells carry their data index as an Integer tag, which onClick reads back to open
 * the content screen for that bean through Skip.
 */
package tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.activity.zhihuixihu.ui.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

public class CompanyAdapter extends TsouAdapter<ImageListBean> implements View.OnClickListener {

	public CompanyAdapter(Context context) {
		super(context);
	}

	/**
	 * Returns rows, not items: grid types pack several beans per row and round up so a partial
	 * last row still appears, e.g. 7 items with ID_3 give 7/3+1 = 3 rows, and 7 items in the
	 * default two-column grid give 7/2+1 = 4 rows.
	 */
	@Override
	public int getCount() {
		if(HelpClass.isEqual(mTypeID, TypeConstant.ID_1000 , TypeConstant.ID_1 , TypeConstant.ID_10 , TypeConstant.ID_1001)){
			return mData.size();
		}else if(HelpClass.isEqual(mTypeID, TypeConstant.ID_2)){
			return mData.size();
		}else if(TypeConstant.ID_400.equals(mTypeID)){
			return mData.size();
		}else if(TypeConstant.ID_3.equals(mTypeID)){
			return mData.size()%3==0?mData.size()/3:(mData.size()/3+1);
			
		}else if(TypeConstant.ID_5.equals(mTypeID)){
			return mData.size();
		}
			
		
		// Fallback for every other type ID; it must stay consistent with getViewOther, which reads
		// items position*2 and position*2+1 for each row.
		return mData.size()%2==0?mData.size()/2:(mData.size()/2+1);
	}

	/**
	 * Grid types (ID_3 and the two-column fallback) return false; their individual cells get their
	 * own click listeners in getView3 and getViewOther instead.
	 */
	@Override
	public boolean isNeedOnItemClick() {
		if(HelpClass.isEqual(mTypeID, TypeConstant.ID_1000, TypeConstant.ID_1 , TypeConstant.ID_10 , TypeConstant.ID_1001)
				|| HelpClass.isEqual(mTypeID, TypeConstant.ID_2)
				|| TypeConstant.ID_400.equals(mTypeID)
				|| TypeConstant.ID_5.equals(mTypeID)){
			return true;
		}else if(TypeConstant.ID_3.equals(mTypeID)){
			return false;
		}else{
			return false;
		}
	}

	/**
	 * Dispatch must match getCount: ID_400 shares the ID_1000 list layout, and any unlisted type
	 * falls through to the two-column grid.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(HelpClass.isEqual(mTypeID, TypeConstant.ID_1000 , TypeConstant.ID_1 , TypeConstant.ID_1001 , TypeConstant.ID_400)){
			return getView1000(position, convertView, parent);
		}else if(TypeConstant.ID_2.equals(mTypeID)){
			return getView2(position, convertView, parent);
		}else if(TypeConstant.ID_3.equals(mTypeID)){
			return getView3(position, convertView, parent);
		}else if(HelpClass.isEqual(mTypeID, TypeConstant.ID_5)){
			return getView5(position, convertView, parent);
		}else if(HelpClass.isEqual(mTypeID, TypeConstant.ID_10)){
			return getView10(position, convertView, parent);
		}else{
			return getViewOther(position, convertView, parent);
		}
	}
	
	private View getView2(int position, View convertView, ViewGroup parent) {
		HolderView2 holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.company_2_layout, null);
			holder = new HolderView2();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.ivLogo = (XImageView) convertView.findViewById(R.id.ivLogo);
			holder.tvDes = (TextView) convertView.findViewById(R.id.tvDes);
			// The holder is stored under the R.id.ivLogo key because the plain tag is overwritten
			// with the row position below for onClick; keeping the holder in the plain tag would
			// lose it on the next recycle.
			convertView.setTag(R.id.ivLogo, holder);
		}else{
			holder = (HolderView2) convertView.getTag(R.id.ivLogo);
		}
		
		ImageListBean bean = getItem(position);
		holder.tvTitle.setText(bean.getTitle());
		holder.ivLogo.setImageURL(bean.getLogo());
		holder.tvDes.setText(bean.getDes());
		// In this one-item layout the row position is also the data index that onClick reads.
		convertView.setTag(position);
		convertView.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Renders a two-cell row holding items position*2 and position*2+1; a missing second item (odd
	 * list size) leaves that cell invisible instead of failing.
	 */
	private View getViewOther(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		
		if(convertView==null){
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.image_list_item, null);
			holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
			// Sizing happens only on inflation, and both images share one LayoutParams object;
			// e.g. sWidth 720 gives width 680/2-10 = 330 and height 680/8*3 = 255 with integer
			// division.
			ViewGroup.LayoutParams lp1 = holder.imageViewList.getLayoutParams();
			lp1.width = (StaticConstant.sWidth - 40) / 2 - 10;
			lp1.height = (StaticConstant.sWidth - 40) / 8 * 3;
			holder.imageViewList.setLayoutParams(lp1);
			holder.imageViewList1.setLayoutParams(lp1);
			
			holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
			ViewGroup.LayoutParams lp2 = holder.textViewList.getLayoutParams();
			lp2.width = (StaticConstant.sWidth - 40) / 2 - 10;
			holder.textViewList.setLayoutParams(lp2);
			holder.textViewList1.setLayoutParams(lp2);
			
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price1 = (TextView) convertView.findViewById(R.id.price1);

			convertView.setTag(holder);
		}else{
			holder = (HolderView)convertView.getTag();
		}
		
		// Row 3 maps to items 6 and 7.
		int count = position * 2;
		// A recycled row may have had a cell hidden for a short last row, so both cells are made
		// visible again before rebinding.
		try {
			((View)holder.textViewList.getParent()).setVisibility(View.VISIBLE);
			((View)holder.textViewList1.getParent()).setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
		
		try {
			holder.textViewList.setText(mData.get(count).getTitle());
			String image_url = mData.get(count).getLogo();
			
			String Price = mData.get(count).getPrice2();
			// A null price hides the label; the string "0.0" shows the no-quote text instead of a
			// zero price.
			if (Price != null && !Price.equals(null)) {
				holder.price.setVisibility(View.VISIBLE);
				if (Price.equals("0.0")) {
					holder.price.setText("暂无报价");

				} else {
					holder.price.setText("￥" + Price);
				}
			} else {
				holder.price.setVisibility(View.GONE);
			}
			
			holder.imageViewList.setImageURL(image_url);
			// The image tag is the data index, which onClick uses to look up the bean.
			holder.imageViewList.setTag(count);
			holder.imageViewList.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View)holder.textViewList.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e2) {
			}
		}
		
		try {
			holder.textViewList1.setText(mData.get(count+1).getTitle());
			String Price1 = mData.get(count+1).getPrice2();
			if (Price1 != null && !Price1.equals(null)) {
				holder.price1.setVisibility(View.VISIBLE);
				if (Price1.equals("0.0")) {
					holder.price1.setText("暂无报价");

				} else {
					holder.price1.setText("￥" + Price1);
				}
			} else {
				holder.price1.setVisibility(View.GONE);
			}
			String image_url1 = mData.get(count+1).getLogo();
			holder.imageViewList1.setImageURL(image_url1);
			holder.imageViewList1.setTag(Integer.valueOf(count)+1);
			holder.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View)holder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e2) {
			}
		}
		
		// Image-only content of type ID_1 drops both titles.
		if (TypeConstant.ID_1.equals(mTypeID)&&TypeConstant.IMAGE.equals(mType)) {
			holder.textViewList1.setVisibility(View.GONE);
			holder.textViewList.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Three square cells per row from items position*3 to position*3+2; each side is a third of
	 * the screen width, e.g. 240 px for sWidth 720.
	 */
	private View getView3(int position, View convertView, ViewGroup parent) {
		HolderView3 holder;
		
		if(convertView==null){
			holder = new HolderView3();
			convertView = View.inflate(mContext, R.layout.image_company_list_item, null);
			holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
			holder.imageViewList2 = (XImageView) convertView.findViewById(R.id.imageViewList2);
			ViewGroup.LayoutParams lp = holder.imageViewList.getLayoutParams();
			lp.width = StaticConstant.sWidth/3;
			lp.height = StaticConstant.sWidth/3;
			holder.imageViewList.setLayoutParams(lp);
			holder.imageViewList1.setLayoutParams(lp);
			holder.imageViewList2.setLayoutParams(lp);
			convertView.setTag(holder);
		}else{
			holder = (HolderView3)convertView.getTag();
		}
		
		int count = position * 3;
		
		//第一个
		String image_url = mData.get(count).getLogo();
		holder.imageViewList.setVisibility(View.VISIBLE);
		holder.imageViewList.setImageURL(image_url);
		holder.imageViewList.setTag(count);
		holder.imageViewList.setOnClickListener(this);
		
		//第二个
		try {
			String image_url1 = mData.get(count+1).getLogo();
			holder.imageViewList1.setVisibility(View.VISIBLE);
			holder.imageViewList1.setImageURL(image_url1);
			holder.imageViewList1.setTag(Integer.valueOf(count)+1);
			holder.imageViewList1.setOnClickListener(this);
		} catch (Exception e2) {
			holder.imageViewList1.setVisibility(View.INVISIBLE);
		}
		
		//第三个
		try {
			String image_url2 = mData.get(count+2).getLogo();
			holder.imageViewList2.setVisibility(View.VISIBLE);
			holder.imageViewList2.setImageURL(image_url2);
			holder.imageViewList2.setTag(Integer.valueOf(count)+2);
			holder.imageViewList2.setOnClickListener(this);
		} catch (Exception e2) {
			holder.imageViewList2.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Sets no per-view click listener, unlike the grid layouts; this type reports true from
	 * isNeedOnItemClick.
	 */
	private View getView5(int position, View convertView, ViewGroup parent) {
		HolderView5 holder;
		if (convertView == null) {
			holder = new HolderView5();
			convertView = View.inflate(mContext, R.layout.company_5_layout, null);
			holder.image = (XImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.des = (TextView) convertView.findViewById(R.id.item_des);
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			// The image height is three quarters of a quarter of the screen width, e.g. 720/4*3/4
			// = 135 px for sWidth 720, truncated by the int cast; it is written into the existing
			// params object.
			params.height = (int) (StaticConstant.sWidth / 4F * 3F / 4F);
			holder.image.invalidate();
			convertView.setTag(holder);
		} else {
			holder = (HolderView5) convertView.getTag();
		}
		
		ImageListBean bean = mData.get(position);
		holder.image.setImageURL(bean.getLogo());
		holder.title.setText(bean.getTitle());
		holder.des.setText(bean.getDes());
		
		return convertView;
	}

	/**
	 * Shared by ID_1000, ID_1, ID_1001 and ID_400: logo, title and up to three labelled detail
	 * lines.
	 */
	private View getView1000(int position, View convertView, ViewGroup parent) {
		HolderView1 holder;
		if (convertView == null) {
			holder = new HolderView1();
			convertView = View.inflate(mContext, R.layout.company_list_item_1, null);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
			holder.image = (XImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.address = (TextView) convertView.findViewById(R.id.item_address);
			holder.tel = (TextView) convertView.findViewById(R.id.item_tel);
			holder.item_date = (TextView) convertView.findViewById(R.id.item_date);
			holder.image.invalidate();
			convertView.setTag(holder);
		} else {
			holder = (HolderView1) convertView.getTag();
		}
		
		// Alternating backgrounds: even positions, starting at 0, get the even drawable; the
		// config flag decides whether the whole row or only llContent is painted.
		if(TsouConfig.LISTVIEW_HAS_DIFFERENT_BG){
			View myView = TsouConfig.LISTVIEW_HAS_BG_INCLUDE_ICON?convertView:holder.llContent;
			myView.setBackgroundResource((position%2==0)?TsouRescourse.drawable.LIST_VIEW_EVEN_BG:TsouRescourse.drawable.LIST_VIEW_ODD_BG);
		}
		
		ImageListBean bean = mData.get(position);
		holder.image.setImageURL(bean.getLogo());
		holder.title.setText(bean.getTitle());
		
		// Visibility is set on every bind because recycled rows may come from another branch;
		// ID_1000 shows only logo and title, ID_1001 adds the description line, and the remaining
		// types show address and telephone.
		if (mTypeID.equals(TypeConstant.ID_1000)) {
			holder.address.setVisibility(View.GONE);
			holder.tel.setVisibility(View.GONE);
		}else if(mTypeID.equals(TypeConstant.ID_1001)){
			holder.address.setVisibility(View.GONE);
			holder.item_date.setVisibility(View.VISIBLE);
			holder.tel.setVisibility(View.GONE);
		}else {
			holder.address.setVisibility(View.VISIBLE);
			holder.tel.setVisibility(View.VISIBLE);
		}
		
		// Empty values become a single full-width space so the label still holds text; otherwise
		// the value is prefixed with its label.
		holder.address.setText(HelpClass.isEmpty(bean.getAddress())?"　":("地址："+bean.getAddress()));
		holder.tel.setText(HelpClass.isEmpty(bean.getTel())?"　":("电话："+bean.getTel()));
		holder.item_date.setText(HelpClass.isEmpty(bean.getDes())?"　":("主营："+bean.getDes()));
		return convertView;
	}
	
	private View getView10(int position, View convertView, ViewGroup parent) {
		HolderView10 holder;
		if (convertView == null) {
			holder = new HolderView10();
			convertView = View.inflate(mContext, R.layout.company_10_layout, null);
			holder.image = (XImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.des = (TextView) convertView.findViewById(R.id.item_des);
			holder.image.invalidate();
			convertView.setTag(holder);
		} else {
			holder = (HolderView10) convertView.getTag();
		}
		
		ImageListBean bean = mData.get(position);
		holder.image.setImageURL(bean.getLogo());
		holder.title.setText(bean.getTitle());
		holder.des.setText(bean.getDes());
		
		return convertView;
	}

	/**
	 * Caches the views of company_5_layout so recycled rows skip findViewById.
	 */
	class HolderView5 {
		XImageView image;
		TextView title;
		TextView des;
	}
	
	/**
	 * Holder for the three-column grid; suffixes 1 and 2 are the second and third cells.
	 */
	class HolderView3 {
		public XImageView imageViewList;
		public XImageView imageViewList1;
		public XImageView imageViewList2;
	}
	
	/**
	 * Holder for company_list_item_1; llContent is the area recoloured when rows alternate
	 * backgrounds.
	 */
	class HolderView1 {
		LinearLayout llContent;
		XImageView image;
		TextView title;
		TextView address;
		TextView tel;
		TextView item_date;
	}
	
	/**
	 * Holder for the two-column grid; fields ending in 1 belong to the right-hand cell.
	 */
	class HolderView {
		public TextView textViewList;
		public TextView textViewList1;
		public TextView price;
		public TextView price1;
		public XImageView imageViewList;
		public XImageView imageViewList1;
	}
	
	class HolderView2 {
		TextView tvTitle;
		XImageView ivLogo;
		TextView tvDes;
	}
	
	class HolderView10 {
		XImageView image;
		TextView title;
		TextView des;
	}

	/**
	 * Every view given this listener carries an Integer data index as its tag, so the cast holds;
	 * the bean at that index is passed with the current type and type ID to Skip to open its
	 * content screen.
	 */
	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		ImageListBean bean = mData.get(position);
		new Skip(mContext).skipToContentActivity(mType, mTypeID, bean);
	}
	
	
}
