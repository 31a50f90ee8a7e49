/*
 * Blog list adapter with two row styles chosen by the inherited mTypeID. ID_1000 gets a card with
 * an image, a title and a detail button that opens the item through Skip. Any other ID gets a
 * title-and-time row, with an optional icon and alternating backgrounds controlled by TsouConfig.
 * Each style keeps its own holder type in the view tag.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.BlogBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.widget.TimeView;
import tsou.widget.XImageView;

public class BlogAdapter extends TsouAdapter<BlogBean>{
	
	public BlogAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Checked on every call, and each branch casts the recycled view's tag to its own holder
		// class. mTypeID therefore has to stay fixed while the list reuses views.
		if(TypeConstant.ID_1000.equals(mTypeID)){
			return getView1000(position, convertView, parent);
		}
		
		return getViewOther(position, convertView, parent);
	}
	
	private View getView1000 (int position, View convertView, ViewGroup parent){
		HolderView1000 holder;
		if(convertView == null){
			holder = new HolderView1000();
			convertView = View.inflate(mContext,R.layout.blog_1000_item, null);
			holder.logo = (XImageView) convertView.findViewById(R.id.logo);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			// Image height is half of six-sevenths of the screen width. Example: sWidth 700 gives
			// 700 * 6/7 / 2 = 300.
			holder.logo.getLayoutParams().height = (int)(StaticConstant.sWidth * 6.0f/7.0f / 2.0f);
			
			holder.tvDes = (TimeView) convertView.findViewById(R.id.tvDes);
			holder.btnDetail = (Button) convertView.findViewById(R.id.btnDetail);
			convertView.setTag(holder);
		}else{
			holder = (HolderView1000) convertView.getTag();
		}
		
		// Position goes under the R.id.logo key so the plain tag still holds the holder.
		convertView.setTag(R.id.logo, position);
		BlogBean bean = mData.get(position);
		// The current bean rides on the button's tag, and the listener reads it from there. A
		// recycled row therefore opens the item it now shows.
		holder.btnDetail.setTag(bean);
		holder.btnDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TsouBean tag = (TsouBean) v.getTag();
				new Skip(mContext).skipToContentActivity( mType,mTypeID, tag);
			}
		});
		
		holder.logo.setImageURL(bean.getLogo());
		holder.title.setText(bean.getTitle());
		return convertView;
	}
	
	class HolderView1000{
		public TextView title;
		public XImageView logo;
		public Button btnDetail;
		public TimeView tvDes;
	}
	
	
	public View getViewOther(final int position, View convertView, ViewGroup parent){
		HolderView holder;
		if(convertView == null){
			holder = new HolderView();
			convertView = View.inflate(mContext,R.layout.blog_list_item, null);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
			holder.img = (ImageView) convertView.findViewById(R.id.news_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.news_item_time);
			convertView.setTag(holder);
		}else{
			holder = (HolderView) convertView.getTag();
		}
		
		if(HelpClass.isEqual(mType, TsouConfig.LISTVIEW_HAS_ICON_TYPE_ARRAY)){
			// mTypeID is parsed as an int to index ICON_ARRAY. A non-numeric or out-of-range ID
			// throws here. An entry of -1 means the row has no icon.
			int resId = TsouRescourse.drawable.ICON_ARRAY[Integer.parseInt(mTypeID)];
			if(resId != -1){
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setImageResource(resId);
			}else{
				holder.img.setVisibility(View.GONE);
			}
		}else{
			holder.img.setVisibility(View.GONE);
		}
		
		if(TsouConfig.LISTVIEW_HAS_DIFFERENT_BG){
			// The background goes on the whole row or only on llContent, depending on
			// LISTVIEW_HAS_BG_INCLUDE_ICON. Position 0 uses the even drawable, 1 the odd one, and
			// so on.
			View myView = TsouConfig.LISTVIEW_HAS_BG_INCLUDE_ICON ? convertView : holder.llContent;
			int drawableId = (position % 2 == 0) ? TsouRescourse.drawable.LIST_VIEW_EVEN_BG : TsouRescourse.drawable.LIST_VIEW_ODD_BG ;
			myView.setBackgroundResource(drawableId);
		}
		
		holder.title.setText(getItem(position).getTitle());
		holder.time.setText(getItem(position).getRegtime());
		// Keeps the time to one line, cut with an ellipsis at the end.
		holder.time.setSingleLine();
		holder.time.setEllipsize(TextUtils.TruncateAt.END);
		return convertView;
	}
	class HolderView{
		LinearLayout llContent;
		ImageView img;
		TextView title;
		TextView time;
	}
}
