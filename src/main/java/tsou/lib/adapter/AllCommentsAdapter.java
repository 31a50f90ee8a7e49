/*
 * Adapter for a comment list built on the mainmessage_list_item layout. Each row shows the content
 * as its title, the uid in the name field and regtime as the date, and keeps its view lookups in a
 * holder stored in the view's tag.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.AllCommentsBean;

public class AllCommentsAdapter extends TsouAdapter<AllCommentsBean> {
	public AllCommentsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		 if(convertView == null){
			 holderView = new HolderView(); 	
			 convertView = View.inflate(mContext, R.layout.mainmessage_list_item, null);
 			   // The holder is new, so these null checks always pass and all three lookups always
 			   // run.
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
			 holderView = (HolderView) convertView.getTag();
		 }
		 String tilteStr = mData.get(position).getContent();
		 String nameStr = "";
		 holderView.title.setText(tilteStr);
		 // A null or empty uid sets the name to "". A recycled row would otherwise keep the
		 // previous row's name.
		 if(mData.get(position).getUid() != null && !mData.get(position).getUid().equals("")){
			 nameStr = mData.get(position).getUid();
			 holderView.nickname.setText(nameStr);
		 }else{
			 holderView.nickname.setText("");
		 }	 
		 holderView.date.setText(mData.get(position).getRegtime());
		 // A new no-op listener is set on every bind, replacing any earlier one, so taps on a row
		 // do nothing here.
		 convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		 });
		return convertView;
	}
	class HolderView{
		public TextView date;
		public TextView title;
		public TextView nickname;
	}
					

}
