/*
 * Lays out image items three to a row as square cells a third of the screen wide, and opens an
 * item's content screen when its image is tapped. getCount rounds the item count up to whole rows,
 * and getView reads items 3p to 3p+2 for row p, hiding the cells that fall past the end of the
 * list. Each image's Integer tag is its index into mData, which onClick reads back.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

@Deprecated
public class ImageCompanyAdapter extends TsouAdapter<ImageListBean> implements View.OnClickListener
{
    public ImageCompanyAdapter(Context context)
    {
        super(context);
    }

    @Override
    public int getCount()
    {
    	//企业风采直接是表格
        int count = mData.size()%3 == 0 ? mData.size() / 3 : mData.size() / 3 + 1;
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
            convertView = View.inflate(mContext, R.layout.image_company_list_item, null);
            holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
            holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
            holder.imageViewList2 = (XImageView) convertView.findViewById(R.id.imageViewList2);
            ViewGroup.LayoutParams lp = holder.imageViewList.getLayoutParams();
            // With screen width 720, each cell is 240 by 240. One params object is shared by all
            // three image views.
            lp.width = StaticConstant.sWidth / 3;
            lp.height = StaticConstant.sWidth / 3;
            holder.imageViewList.setLayoutParams(lp);
            holder.imageViewList1.setLayoutParams(lp);
            holder.imageViewList2.setLayoutParams(lp);
            convertView.setTag(holder);
        }
        else
        {
            holder = (HolderView) convertView.getTag();
        }
        // When the list is empty, the row is left as it was inflated or recycled.
        if (mData.size() != 0)
        {
            int count = position * 3;
            String image_url = mData.get(count).getLogo();
            holder.imageViewList.setVisibility(View.VISIBLE);
            holder.imageViewList.setImageURL(image_url);
            // The int index is autoboxed to the Integer that onClick casts the tag back to.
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
                // With 10 items, row 3 holds only index 9. Indexes 10 and 11 throw, and those
                // cells turn INVISIBLE while keeping their space.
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
        }
        
        return convertView;
    }
    
    class HolderView
    {
        public XImageView imageViewList;
        public XImageView imageViewList1;
        public XImageView imageViewList2;
    }

	@Override
	public void onClick(View v) {
		// Reads back the Integer index set in getView and passes that bean, together with this
		// adapter's type and type id, to Skip to open its content screen.
		int position = (Integer)v.getTag();
		ImageListBean bean = mData.get(position);
		Skip skip = new Skip(mContext);
		skip.skipToContentActivity(mType,mTypeID,bean);
		
	}
}
