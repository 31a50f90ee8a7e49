/*
 * Shows a list of image items in one of several row layouts chosen by the type id: one item per
 * row (ids 0, 400, 10, 11), three per row (id 3) or two per row (any other id). getCount and
 * getView branch on the same ids, so the row count matches the number of items getView packs into
 * each row. Multi-item rows read their items at index position*k + i and hide any cell past the
 * end of the list. Every image given a click listener carries its index into mData as an Integer
 * tag, and onClick uses that index to open the content screen for the bean.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

public class ImageAdapter extends TsouAdapter<ImageListBean> implements View.OnClickListener
{
    public ImageAdapter(Context context)
    {
        super(context);
    }

    @Override
    public int getCount()
    {
	    // With 7 items: ids 0, 400, 10 and 11 give 7 rows, id 3 gives 3 rows (7/3 rounded up), and
	    // other ids give 4 rows (7/2 rounded up). A null mTypeID falls through to the two-per-row
	    // case.
	    int count ;
    	if(TypeConstant.ID_0.equals(mTypeID))
		{//单图片样式
			count = mData.size();
		}
		else if(TypeConstant.ID_400.equals(mTypeID))
		{//左右图片
			// getCount sets the show type as a side effect, so id 400 gets the alternating
			// left/right layout in getView0 only after getCount has run.
			setShowType(1);
			count = mData.size();
			
		}
		else if(TypeConstant.ID_3.equals(mTypeID))
		{
			count = mData.size()%3 == 0 ? mData.size() / 3 : mData.size() / 3 + 1;
		}
		else if(TypeConstant.ID_10.equals(mTypeID))
		{
			count = mData.size();
		}
		else if(TypeConstant.ID_11.equals(mTypeID))
		{
			count = mData.size();
		}
		else
		{//1,2 etc
			count = mData.size()%2 == 0 ? mData.size() / 2 : mData.size() / 2 + 1;
		}
		return count;
    }
    /**
     * A value of 0 puts every image on the left in getView0. Any other value alternates sides by
     * row parity.
     */
    private int mShowType;
    public ImageAdapter setShowType(int type){
    	mShowType = type;
    	return this;
    }
    @Override
    public boolean isNeedOnItemClick() {
		// Only id 0 returns true. Ids 1 and 3, and all other ids, return false.
		if(TypeConstant.ID_0.equals(mTypeID)){
			return true;
		}
		else if(TypeConstant.ID_1.equals(mTypeID)){
			return false;
		}
		else if(TypeConstant.ID_3.equals(mTypeID)){
			return false;
		}
		return false;
	}


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
		// Ids 0 and 400 share one layout and differ only through mShowType.
		if (TypeConstant.ID_0.equals(mTypeID)
				|| TypeConstant.ID_400.equals(mTypeID))
			return getView0(position, convertView, parent);
		else if (TypeConstant.ID_3.equals(mTypeID))//企业风采，三张记录
			return getView3(position, convertView, parent);
		else if (TypeConstant.ID_10.equals(mTypeID))
			return getView10(position, convertView, parent);
		else if (TypeConstant.ID_11.equals(mTypeID))
			return getView11(position, convertView, parent);
		else
			return getViewOther(position, convertView, parent);
	}

	private View getView11(int position, View convertView, ViewGroup parent) {


		HolderView11 holder;
		if( null == convertView)
		{
			convertView = View.inflate(mContext, R.layout.image_list_item_11, null);
			holder = new HolderView11();
			holder.ivLogo = (XImageView) convertView.findViewById(R.id.item_image);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.item_title);
			
			//标题宽度为屏幕宽度的一半
			ViewGroup.LayoutParams params = holder.tvTitle.getLayoutParams();

			// The width is written into the title's params object in place, and only at inflation,
			// so a recycled row keeps it.
			params.width = StaticConstant.sWidth  / 2;
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (HolderView11) convertView.getTag();
		}
		// onClick reads this Integer tag back as the index into mData, so the tag must be the list
		// position, not the bean.
		holder.ivLogo.setTag(position);
		holder.ivLogo.setImageURL(getItem(position).getLogo(), true);
		holder.ivLogo.setOnClickListener(this);
		holder.tvTitle.setText(getItem(position).getTitle());

		return convertView;
	
	}

	private View getView10(int position, View convertView, ViewGroup parent) {

		HolderView10 holder;
		if( null == convertView)
		{
			convertView = View.inflate(mContext, R.layout.image_list_item_10, null);
			holder = new HolderView10();
			holder.ivLogo = (XImageView) convertView.findViewById(R.id.item_image);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.item_title);
			
			//宽度适应屏幕宽度
			ViewGroup.LayoutParams params = holder.ivLogo.getLayoutParams();

			// With screen width 720, the image is 684 wide and 342 high, a 2:1 box.
			params.width = (int) (StaticConstant.sWidth  * 0.95);
			params.height = params.width/2;
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (HolderView10) convertView.getTag();
		}
		holder.ivLogo.setTag(position);
		holder.ivLogo.setImageURL(getItem(position).getLogo());
		holder.ivLogo.setOnClickListener(this);
		holder.tvTitle.setText(getItem(position).getTitle());
		return convertView;
	
	}
	private View getViewOther(int position, View convertView, ViewGroup parent) {
		HolderView holder;
        if (convertView == null)
        {
            holder = new HolderView();
            convertView = View.inflate(mContext, R.layout.image_list_item, null);
            holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
            holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
            ViewGroup.LayoutParams lp1 = holder.imageViewList.getLayoutParams();
            // Both image views share this one params object. With screen width 720, the width is
            // 680/2-10 = 330 and the height is 680/8*3 = 255, because the division runs before the
            // multiply.
            lp1.width = (StaticConstant.sWidth - 40) / 2 - 10;
            lp1.height = (StaticConstant.sWidth - 40) / 8 * 3;
            holder.imageViewList.setLayoutParams(lp1);
            holder.imageViewList1.setLayoutParams(lp1);
            
            holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
            holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
            ViewGroup.LayoutParams lp = holder.textViewList.getLayoutParams();
            lp.width = (StaticConstant.sWidth - 40) / 2 - 10;
            holder.textViewList.setLayoutParams(lp);
            holder.textViewList1.setLayoutParams(lp);
            
            holder.price =  (TextView)convertView.findViewById(R.id.price);
            holder.price1 =  (TextView)convertView.findViewById(R.id.price1);
            
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (HolderView) convertView.getTag();
        }
        
        try
        {
            // Row p shows items 2p and 2p+1. The parent is made visible again first because a
            // recycled row may have had this cell hidden.
            int count = position*2;  
            ((View)holder.textViewList.getParent()).setVisibility(View.VISIBLE);
            holder.textViewList.setText(mData.get(count).getTitle());
            String image_url = mData.get(count).getLogo();
            String Price=mData.get(count).getPrice2();//价格属性值
            
            // A null price hides the label. "0.0" shows the no-quote text, and any other value is
            // prefixed with the yuan sign.
            if(Price!=null&&!Price.equals(null))//为空不显示
            {
            	holder.price.setVisibility(View.VISIBLE);
                if(Price.equals("0.0")){    	
                	holder.price.setText("暂无报价");
                }
                else
                {
                	holder.price.setText("￥"+Price);
                }
            }
            else
            {
            	holder.price.setVisibility(View.GONE);
            }
            
            
            
            holder.imageViewList.setImageURL(image_url);
            // The int is autoboxed to an Integer, which is the type onClick casts the tag to.
            holder.imageViewList.setTag(count);
            holder.imageViewList.setOnClickListener(this);
        }
        catch (Exception e)
        {
            // An index past the end, as on the last row of an odd count, throws here. The cell's
            // parent is then made INVISIBLE so it keeps its half of the row.
            try
            {
                ((View)holder.textViewList.getParent()).setVisibility(View.INVISIBLE);  
            }
            catch (Exception e1)
            {
    
            }
        }
        
        try
        {
            // This is the right-hand item. With 5 items, row 2 asks for index 5, which throws, and
            // the right cell is hidden.
            int count = position*2+1;
            ((View)holder.textViewList1.getParent()).setVisibility(View.VISIBLE);
            holder.textViewList1.setText(mData.get(count).getTitle());
            String Price1=mData.get(count).getPrice2();//价格属性值
            if(null != Price1 && !Price1.equals(null))//为空不显示
            {
            	holder.price1.setVisibility(View.VISIBLE);
                if(Price1.equals("0.0")){
                	holder.price1.setText("暂无报价");
                }
                else
                {
                	holder.price1.setText("￥"+Price1);
                }
            }
            else
            {
            	holder.price1.setVisibility(View.GONE);
            }
            String image_url = mData.get(count).getLogo();
            holder.imageViewList1.setImageURL(image_url);
            holder.imageViewList1.setTag(Integer.valueOf(count));
            holder.imageViewList1.setOnClickListener(this);
        }
        catch (Exception e)
        {
            try
            {
                ((View)holder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
            }
            catch (Exception e1)
            {
    
            }
        }
        
        return convertView;
	}

	private View getView3(int position, View convertView, ViewGroup parent) {

		HolderView3 holder;
        if (convertView == null)
        {
            holder = new HolderView3();
            convertView = View.inflate(mContext, R.layout.image_company_list_item, null);
            holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
            holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
            holder.imageViewList2 = (XImageView) convertView.findViewById(R.id.imageViewList2);
            ViewGroup.LayoutParams lp1 = holder.imageViewList.getLayoutParams();
            // Square cells each a third of the screen wide, so a width of 720 gives 240 by 240.
            // All three views share this params object.
            lp1.width = StaticConstant.sWidth / 3;
            lp1.height = StaticConstant.sWidth / 3;
            holder.imageViewList.setLayoutParams(lp1);
            holder.imageViewList1.setLayoutParams(lp1);
            holder.imageViewList2.setLayoutParams(lp1);
            convertView.setTag(holder);
        }
        else
        {
            holder = (HolderView3) convertView.getTag();
        }
        
        // Row p shows items 3p, 3p+1 and 3p+2. The first is read without a guard because getCount
        // rounds up, so every row has at least one item.
        int count = position * 3;
        String image_url = mData.get(count).getLogo();
        holder.imageViewList.setVisibility(View.VISIBLE);
        holder.imageViewList.setImageURL(image_url);
        holder.imageViewList.setTag(count);
        holder.imageViewList.setOnClickListener(this);
        
        try
        {
            String image_url1 = mData.get(count + 1).getLogo();
            holder.imageViewList1.setVisibility(View.VISIBLE);
            holder.imageViewList1.setImageURL(image_url1);
            holder.imageViewList1.setTag(Integer.valueOf(count + 1));
            holder.imageViewList1.setOnClickListener(this);
        }
        catch (Exception e)
        {
            // With 7 items, row 2 holds only index 6. Indexes 7 and 8 throw, and those cells turn
            // INVISIBLE while keeping their space.
            holder.imageViewList1.setVisibility(View.INVISIBLE);
        }
        
        try
        {
            String image_url2 = mData.get(count + 2).getLogo();
            holder.imageViewList2.setVisibility(View.VISIBLE);
            holder.imageViewList2.setImageURL(image_url2);
            holder.imageViewList2.setTag(Integer.valueOf(count + 2));
            holder.imageViewList2.setOnClickListener(this);
        }
        catch (Exception e)
        {
            holder.imageViewList2.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
	
	}

	private View getView0(int position, View convertView, ViewGroup parent) {

		HolderView1 holder = null;
		if (null == convertView) {
			holder = new HolderView1();
			convertView = View.inflate(mContext, R.layout.image_list_item_0,
					null);
			holder.leftImageView = (XImageView) convertView
					.findViewById(R.id.item_image);
			holder.rightImageView = (XImageView) convertView.findViewById(R.id.item_image2);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.decribe = (TextView) convertView
					.findViewById(R.id.item_describe);

			// 调整图片高度
			ViewGroup.LayoutParams params = holder.leftImageView.getLayoutParams();
			// Each side's height is three quarters of a quarter of the screen width, so a width of
			// 720 gives 135. The params are changed in place without calling setLayoutParams.
			params.height = (int) ((StaticConstant.sWidth / 4f) * 3 / 4);
			holder.leftImageView.invalidate();
			
			params = holder.rightImageView.getLayoutParams();
			params.height = (int) ((StaticConstant.sWidth / 4f) * 3 / 4);
			holder.rightImageView.invalidate();

			convertView.setTag(holder);
		} else {
			holder = (HolderView1) convertView.getTag();
		}
		ImageListBean bean = mData.get(position);
		holder.title.setText(bean.getTitle());
		holder.decribe.setText(bean.getDes());

		// In show type 0, every row puts its image on the left.
		if (mShowType == 0) {
			holder.leftImageView.setVisibility(View.VISIBLE);
			holder.rightImageView.setVisibility(View.GONE);
			holder.leftImageView.setImageURL(bean.getLogo());
		}else{
			// The placeholder is set on both sides first, so neither side keeps a picture left
			// over from a recycled row.
			holder.leftImageView.setImageResource(R.drawable.acquiescein);
			holder.rightImageView.setImageResource(R.drawable.acquiescein);
			// Even rows put the image on the left and odd rows on the right, giving a zigzag.
			if(position % 2 == 0){
				holder.leftImageView.setVisibility(View.VISIBLE);
				holder.rightImageView.setVisibility(View.GONE);
				holder.leftImageView.setImageURL(bean.getLogo());
			}else{
				holder.rightImageView.setVisibility(View.VISIBLE);
				holder.leftImageView.setVisibility(View.GONE);
				holder.rightImageView.setImageURL(bean.getLogo());
			}
		}
		return convertView;
	
	}


	/**
	 * Holds the views of the two-item rows filled by getViewOther.
	 */
	class HolderView{
        public XImageView imageViewList;
        public XImageView imageViewList1;
        public TextView price;
        public TextView price1;
        public TextView textViewList;
        public TextView textViewList1;
    }
    /**
     * 这里是  单图片的类型样式 （有标题，摘要)
     * */
    class HolderView1
    {
    	TextView title;
    	TextView decribe;
    	XImageView leftImageView;
    	XImageView rightImageView;
    }
    
    class HolderView3
    {
        public XImageView imageViewList;
        public XImageView imageViewList1;
        public XImageView imageViewList2;
    }
    class HolderView10
    {
    	XImageView ivLogo;
    	TextView tvTitle;
    }
    class HolderView11
    {
    	XImageView ivLogo;
    	TextView tvTitle;
    }

	

	@Override
	public void onClick(View v) {
		// Each view given this listener in getViewOther, getView3, getView10 and getView11 has an
		// Integer index tag, so the cast holds. The bean at that index is passed to Skip, together
		// with the adapter's type and type id, to open its content screen.
		int position = (Integer)v.getTag();
		ImageListBean bean = mData.get(position);
		Skip skip = new Skip(mContext);
		skip.skipToContentActivity(mType,mTypeID,bean);
		
	}
}
