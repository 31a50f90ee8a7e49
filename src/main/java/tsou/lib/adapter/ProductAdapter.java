/*
 * Binds product beans to list rows in one of three layouts picked by the inherited mTypeID: ID_2
 * shows one item per row with a logo stretched to screen width, ID_1 shows one item per row, and
 * any other value packs two items into each row. getCount and getView test mTypeID in the same
 * order, so the row count matches the layout getView builds. In the two-per-row layout each image
 * carries its bean index as a tag and sends clicks to onClick, which looks the bean up in mData
 * and passes it, with mType and mTypeID, to Skip to open its content screen.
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
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/**
 * 
 * @Describe 产品
 */
public class ProductAdapter extends TsouAdapter<ImageListBean>{

	public ProductAdapter(Context context) {
		super(context);
	}
	
	@Override
	public int getCount() {
		// ID_2 and ID_1 both map one bean to one row, so the row count is the bean count.
		if(TypeConstant.ID_2.equals(mTypeID)){
			return mData.size();
		}else if(TypeConstant.ID_1.equals(mTypeID)){
			return mData.size();
		}else{
			// Two beans share a row, so the count rounds up: 5 beans give 5/2 + 1 = 3 rows, the
			// last row holding only bean 4.
			return mData.size()%2 == 0 ? mData.size()/2 : mData.size()/2 + 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(TypeConstant.ID_2.equals(mTypeID)){
			return getView2(position, convertView, parent);
		}else if(TypeConstant.ID_1.equals(mTypeID)){
			return getView1(position, convertView, parent);
		}else{
			return getView0(position, convertView, parent);
		}
	}
	
	/**
	 * Fills the left cell from bean position*2 and the right cell from the next bean. A cell whose
	 * bean is missing or fails to bind is made INVISIBLE rather than GONE, so the filled cell
	 * keeps its half of the row.
	 */
	private View getView0(int position, View convertView, ViewGroup parent){
		HolderView0 holderView = null;
		if (convertView == null) {
			holderView = new HolderView0();
			convertView = View.inflate(mContext, R.layout.pro_0_item, null);
			holderView.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
			holderView.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
			holderView.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			holderView.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
			holderView.price = (TextView) convertView.findViewById(R.id.price);
			holderView.price1 = (TextView) convertView.findViewById(R.id.price1);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView0) convertView.getTag();
		}

		// For example, row 2 shows beans 4 and 5.
		final int i = position * 2;
		// A recycled row may have had a cell hidden on an earlier bind, so both cells are shown
		// again before binding.
		try {
			((View) holderView.textViewList.getParent()).setVisibility(View.VISIBLE);
			((View) holderView.textViewList1.getParent()).setVisibility(View.VISIBLE);
		} catch (Exception e) {}

		try {
			holderView.textViewList.setText(mData.get(i).getTitle());
			String image_url = mData.get(i).getLogo();
			final String Price = mData.get(i).getPrice2();

			// A null price hides the label entirely.
			if(Price != null && !Price.equals(null)){
				holderView.price.setVisibility(View.VISIBLE);
				// A price of exactly "0.0" shows a no-quote notice instead of a ¥ amount.
				if("0.0".equals(Price)){
					holderView.price.setText("暂无报价");
				}else{
					holderView.price.setText("￥"+Price);
				}
			}else{
				holderView.price.setVisibility(View.GONE);
			}

			holderView.imageViewList.setImageURL(image_url,false);
			holderView.imageViewList.setTag(i);
			holderView.imageViewList.setOnClickListener(this);
		} catch (Exception e) {
			// Reached when mData.get(i) is out of range or any other binding step throws, and
			// hides the whole left cell.
			try {
				((View) holderView.textViewList.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e2) {}
		}

		try {
			// On the last row of an odd count, i + 1 equals the size, so get throws and the catch
			// below hides the right cell.
			holderView.textViewList1.setText(mData.get(i + 1).getTitle());
			final String Price1 = mData.get(i + 1).getPrice2();
			if(Price1 != null && !Price1.equals(null)){
				holderView.price1.setVisibility(View.VISIBLE);
				if("0.0".equals(Price1)){
					holderView.price1.setText("暂无报价");
				}else{
					holderView.price1.setText("￥"+Price1);
				}
			}else{
				holderView.price1.setVisibility(View.GONE);
			}
			String image_url1 = mData.get(i + 1).getLogo();
			holderView.imageViewList1.setImageURL(image_url1,false);
			// Same value as i + 1; onClick reads it back as the index into mData.
			holderView.imageViewList1.setTag(Integer.valueOf(i) + 1);
			holderView.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holderView.textViewList1.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e2) {}
		}
		
		if (TypeConstant.ID_1.equals(mTypeID)&&TypeConstant.IMAGE.equals(mType)) {
			holderView.textViewList1.setVisibility(View.GONE);
			holderView.textViewList.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public View getView1(int position, View convertView, ViewGroup parent) {
		HolderView1 holderView;
		if (convertView == null) {
			holderView = new HolderView1();
			convertView = View.inflate(mContext, R.layout.product_item, null);
			holderView.proLogo = (XImageView) convertView.findViewById(R.id.proLogo);
			holderView.proTitle = (TextView) convertView.findViewById(R.id.proTitle);
			holderView.proPrice = (TextView) convertView.findViewById(R.id.proPrice);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView1) convertView.getTag();
		}
		// Stores the position under the R.id.proLogo key on the row view, which is the key onClick
		// reads when mTypeID is ID_1.
		convertView.setTag(R.id.proLogo, Integer.valueOf(position));
		ImageListBean bean = mData.get(position);

		holderView.proLogo.setImageURL(bean.getLogo(), true);
		holderView.proTitle.setText(bean.getTitle());
		holderView.proPrice.setText("￥:" + bean.getPrice2());

		return convertView;
	}
	
	public View getView2(int position, View convertView, ViewGroup parent) {
		HolderView2 holderView;
		if (convertView == null) {
			holderView = new HolderView2();
			convertView = View.inflate(mContext, R.layout.pro_2_item, null);
			holderView.proLogo = (XImageView) convertView.findViewById(R.id.ivLogo);
			// Runs once per inflated row. The logo keeps its layout aspect ratio while its width
			// grows to the screen width minus its side margins. For example, a 300x150 layout with
			// 10 px margins on a 720 px screen becomes 700x350.
			ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams)holderView.proLogo.getLayoutParams()); 
			float scale = params.height*1f/params.width;
			params.width = StaticConstant.sWidth-params.leftMargin-params.rightMargin;
			params.height = (int) (params.width*scale);
			holderView.proTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holderView.proPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView2) convertView.getTag();
		}
		convertView.setTag(R.id.proLogo, Integer.valueOf(position));
		ImageListBean bean = mData.get(position);
		holderView.proLogo.setImageURL(bean.getLogo());

		holderView.proTitle.setText(bean.getTitle());
		holderView.proPrice.setText(bean.getPrice2());

		return convertView;
	}

	// 点击图片
	public void onClick(View v) {
		int position;
		// In ID_1 mode the keyed tag is read; otherwise the plain tag set by getView0 holds the
		// bean index.
		if(TypeConstant.ID_1.equals(mTypeID)){
			position = (Integer) v.getTag(R.id.proLogo);
		}else{
			position = (Integer) v.getTag();
		}
		ImageListBean bean = mData.get(position);

		Skip skip = new Skip(mContext);
		skip.skipToContentActivity(mType,mTypeID, bean);
	}
	
	/**
	 * Holds the views of both cells of a two-per-row row, with the suffix 1 marking the right
	 * cell.
	 */
	class HolderView0 {
		public LinearLayout llFather,llFather1;
		public XImageView imageViewList, imageViewList1;
		public TextView textViewList, price;
		public TextView textViewList1, price1;
	}
	
	class HolderView1 {
		public XImageView proLogo;
		public TextView proTitle, proPrice;
		public ImageView proArrow;
	}
	
	class HolderView2 {
		public XImageView proLogo;
		public TextView proTitle, proPrice;
	}
}
