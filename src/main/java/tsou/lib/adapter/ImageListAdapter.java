/*
 * Shows image items two to a row, each with a title and an optional price label, and opens an
 * item's content screen when its image is tapped. getCount rounds the item count up to whole rows,
 * and getView fills row p from items 2p and 2p+1, hiding the right cell when it runs past the
 * list. Each image's Integer tag is its index into mData, which onClick reads back. For type id 1
 * with the image type, the titles are hidden.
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

public class ImageListAdapter extends TsouAdapter<ImageListBean> implements View.OnClickListener
{
    public ImageListAdapter(Context context)
    {
        super(context);
    }

    @Override
    public int getCount()
    {
        // 5 items give 3 rows, 4 give 2, and 0 give 0.
        int count = mData.size() % 2 == 0 ? mData.size() / 2 : mData.size() / 2 + 1;
        return count;
    }
    
    @Override
    public boolean isNeedOnItemClick() {
		return false;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HolderView holder;
        if (convertView == null)
        {
            holder = new HolderView();
            
            convertView = View.inflate(mContext, R.layout.image_list_item, null);
            holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
            holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
            ViewGroup.LayoutParams lp1 = holder.imageViewList.getLayoutParams();
            // With screen width 720, each image is 330 wide and 255 high (680/8 is taken first,
            // then multiplied by 3). Both image views share this params object.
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
        
        // Both cells are made visible before filling because a recycled row may have had a cell
        // hidden at the end of a shorter list. The try keeps a null parent from stopping the row.
        try
        {
            ((View)holder.textViewList.getParent()).setVisibility(View.VISIBLE);
            ((View)holder.textViewList1.getParent()).setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            
        }
        
        
        try
        {
            int count = position*2;  
            holder.textViewList.setText(mData.get(count).getTitle());
            String image_url = mData.get(count).getLogo();
            String Price=mData.get(count).getPrice2();//价格属性值
            
            // A null price hides the label. "0.0" shows the no-quote text, and any other value
            // gets the yuan sign.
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
            holder.imageViewList.setTag(count);
            holder.imageViewList.setOnClickListener(this);
        }
        catch (Exception e)
        {
            // If the left item could not be shown, its cell container is hidden while still
            // keeping its space.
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
            // For an odd count, the last row's index 2p+1 is past the end. For example, 5 items
            // put index 5 in row 2, get throws, and the catch makes the right cell INVISIBLE.
            holder.textViewList1.setText(mData.get(position * 2 + 1).getTitle());
            String Price1=mData.get(position*2+1).getPrice2();//价格属性值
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
            String image_url = mData.get(position * 2 + 1).getLogo();
            holder.imageViewList1.setImageURL(image_url);
            holder.imageViewList1.setTag(Integer.valueOf(position * 2 + 1));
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
        // This runs after filling, so for this type pairing it overrides the title text set above
        // by hiding both titles.
        if(TypeConstant.ID_1.equals(mTypeID)&&TypeConstant.IMAGE.equals(mType)){
        	 holder.textViewList1.setVisibility(View.GONE);
        	 holder.textViewList.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    class HolderView
    {
        public XImageView imageViewList;
        public XImageView imageViewList1;
        public TextView price;
        public TextView price1;
        public TextView textViewList;
        public TextView textViewList1;
    }

	@Override
	public void onClick(View v) {
		// Reads the Integer index from the tapped image's tag and passes that bean, together with
		// the adapter's type and type id, to Skip to open its content screen.
		int position = (Integer)v.getTag();
		ImageListBean bean = mData.get(position);
		Skip skip = new Skip(mContext);
		skip.skipToContentActivity(mType,mTypeID,bean);
		
	}
}
