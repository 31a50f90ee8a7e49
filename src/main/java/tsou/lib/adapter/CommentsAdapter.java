/*
 * Comment adapter with two row layouts chosen by the inherited mTypeID. ID_0 shows the user's own
 * comments with title, content, date and a fixed mark1 icon. Any other ID shows content, uid and
 * regtime in the mainmessage_list_item layout, the same way AllCommentsAdapter does. Each layout
 * stores its own holder class in the view tag, so mTypeID has to stay the same while recycled
 * views are reused.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.config.TypeConstant;

public class CommentsAdapter extends TsouAdapter<MyCommentsBean> {
	public CommentsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Calling equals on the constant sends a null mTypeID to getView1 instead of throwing.
		if(TypeConstant.ID_0.equals(mTypeID)){
			return getView0(position, convertView, parent);
		}
		return getView1(position, convertView, parent);
		
	}
	
	private View getView0(int position, View convertView, ViewGroup parent){
		HolderView holderView;
		if(convertView == null){
			holderView = new HolderView();
			convertView = View.inflate(mContext,R.layout.mycomments_item, null);
			holderView.img = (ImageView) convertView.findViewById(R.id.myComments_style_img);
			holderView.title = (TextView) convertView.findViewById(R.id.myComments_style_title);
			holderView.comments = (TextView) convertView.findViewById(R.id.myComments_style_comments);
			holderView.date = (TextView) convertView.findViewById(R.id.myComments_style_date);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		
		MyCommentsBean bean = mData.get(position);
		holderView.title.setText(bean.getTitle());
		holderView.comments.setText(bean.getContent());
		holderView.date.setText(bean.getRegtime());
		// Every row gets the same mark1 icon, whatever the bean holds.
		holderView.img.setImageResource(R.drawable.mark1);
		
		return convertView;
	}
	
	
	class HolderView {
		public ImageView img;
		public TextView title;
		public TextView comments;
		public TextView date;
	}
	
	
	private View getView1(int position, View convertView, ViewGroup parent){
		HolderView1 holderView;
		 if(convertView == null){
			 holderView = new HolderView1(); 	
			 convertView = View.inflate(mContext, R.layout.mainmessage_list_item, null);
				   // The holder was just created, so each null check passes and all lookups run.
				   if (holderView.date == null) {
					   holderView.date = (TextView) convertView.findViewById(R.id.mainmessage_list_item_date);
		           }
				   if (holderView.title == null) {
					   holderView.title = (TextView) convertView.findViewById(R.id.mainmessage_list_item_title);
		           }
				   if (holderView.nickname == null) {
					   holderView.nickname = (TextView) convertView.findViewById(R.id.mainmessage_list_item_userName);
		           }
			   convertView.setTag(holderView);
					   
		 }else{		
			 holderView = (HolderView1) convertView.getTag();
		 }
		 String tilteStr = mData.get(position).getContent();
		 String nameStr = "";
		 holderView.title.setText(tilteStr);
		 // A null or empty uid sets the name to "" so a recycled row does not show the previous
		 // row's name.
		 if(mData.get(position).getUid() != null && !mData.get(position).getUid().equals("")){
			 nameStr = mData.get(position).getUid();
			 holderView.nickname.setText(nameStr);
		 }else{
			 holderView.nickname.setText("");
		 }	 
		 holderView.date.setText(mData.get(position).getRegtime());
		 // Each bind replaces the row's listener with one that does nothing.
		 convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		 });
		return convertView;
	}
	
	
	class HolderView1{
		public TextView date;
		public TextView title;
		public TextView nickname;
	}
					
}
