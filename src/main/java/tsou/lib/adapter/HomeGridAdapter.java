/*
 * Supplies the cells of a home-screen grid of channels, each an image with an optional title,
 * sized so a fixed number of columns fills the screen width. A caller first calls setPos to decide
 * whether titles show, then calc to derive cell and grid sizes, and the grid then asks getView for
 * each cell. getView reads the sizes that calc stored, so calc must run before any cell is
 * inflated, and a cell keeps the height it was created with when it is recycled.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.HelpClass;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

public class HomeGridAdapter extends TsouAdapter<ChannelBean> {

	public HomeGridAdapter(Context context) {
		super(context);
		// Stores the reference to the app-wide channel list, so later changes to that list show up
		// in this adapter.
		mData = AppShareData.channelList;
	}
	public HomeGridAdapter(Context context,List<ChannelBean> data) {
		super(context,data);
	}
	private int pos;
	/**
	 * When multi-grid is on and the title array is null or not longer than pos, hasTitle keeps its
	 * previous value.
	 */
	public void setPos(int pos){
		this.pos = pos;
		if(TsouConfig.MULTI_GRID)
		{
			if(TsouConfig.MULTI_GRID_HAS_TITLE_ARRAY != null && 
					TsouConfig.MULTI_GRID_HAS_TITLE_ARRAY.length>pos)
			{
				hasTitle = TsouConfig.MULTI_GRID_HAS_TITLE_ARRAY[pos];
			}
		}
		else
		{
			hasTitle = TsouConfig.GRID_HAS_TITLE;
		}
	}
	private int columnHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int columnWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int gridItemW = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int gridItemH = ViewGroup.LayoutParams.WRAP_CONTENT;
	private boolean hasTitle = false;
	/**
	 * Worked example: screen width 720, paddings 10 and 10, 4 columns and horizontal spacing 8
	 * give a column width of (720-20-24)/4 = 169. If GRID_HEIGHT equals GRID_WIDTH and vertical
	 * spacing is 10, the item height is 179. Division is integer, so remainders are dropped.
	 */
	public void calc(MyGridView father, int size)
	{
		//gridview宽度
		columnWidth = gridItemW = (StaticConstant.sWidth-
				father.getPaddingLeft()-father.getPaddingRight()-
				(TsouConfig.GRID_COLUMN-1)*father.getMyHorizontalSpacing())/TsouConfig.GRID_COLUMN;//列宽
		//不带标题的时候 gridview的Item高度（含垂直间距）
		gridItemH = columnWidth*TsouConfig.GRID_HEIGHT/TsouConfig.GRID_WIDTH + father.getMyVerticalSpacing();
		
		columnHeight = gridItemH;
		//标题带来的高度
		if(hasTitle){
			float h = mContext.getResources().getDimension(R.dimen.grid_title_height);
			// The compound assignment casts the float sum back to int, so any fractional pixel is
			// dropped.
			columnHeight+=h;
		}
		
		int line = 0;
		// Rounds rows up: size 10 with 4 columns gives 3 rows. Size 0 gives 0 rows and a grid
		// height of 0.
		if(size%TsouConfig.GRID_COLUMN == 0)
		{
			line = size/TsouConfig.GRID_COLUMN;
		}
		else
		{
			line = size/TsouConfig.GRID_COLUMN+1;
		}
		
		//gridview的高度
		father.getLayoutParams().height = columnHeight*line;
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.grid_item, null);

			// Row height is fixed when the view is inflated, so a view reused after a later calc
			// keeps its old height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, columnHeight));
			holder = new Holder();
			holder.image = (XImageView) convertView.findViewById(R.id.item_image);
			holder.image.getLayoutParams().width = gridItemW ;
			holder.image.getLayoutParams().height = gridItemH;
			holder.title = (TextView)convertView.findViewById(R.id.item_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		//加载图片
		//0.gif 是默认图片
		if(!HelpClass.isEqual("0.gif", getItem(position).getLogo()))
		{
			//特殊屏蔽
			if(TsouConfig.APP_CID.equals("1105") 
					|| TsouConfig.APP_CID.equals("1122") 
					|| TsouConfig.APP_CID.equals("998")
					|| TsouConfig.APP_CID.equals("1118") 
					|| TsouConfig.APP_CID.equals("1150")
					)
			{
				// For the app ids listed above, the logo loads through setImageURL8 instead of
				// setImageURL.
				holder.image.setImageURL8(getItem(position).getLogo(), true);
			}
			else
			{
				holder.image.setImageURL(getItem(position).getLogo(),true);
			}

		}
		else
		{
			holder.image.setImageDrawable(null);
		}
		// Tags the image with its bean. The click listener is this adapter, so TsouAdapter must
		// implement View.OnClickListener for this to compile.
		holder.image.setTag(getItem(position));
		
		//填充标题
		if(hasTitle)
		{
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(getItem(position).getTitle());
		}
		else
		{
			// Uses GONE rather than INVISIBLE so the title takes no space, which matches calc
			// leaving out the title height.
			holder.title.setVisibility(View.GONE);
		}
		
		holder.image.setOnClickListener(this);
		return convertView;
	}
	class Holder {
		XImageView image;
		TextView title;
	}
	
	public int getColumnHeight(){
		return columnHeight;
	}

}
