/*
 * Deprecated adapter that fills one row per MyCommentsBean with its title, content and
 * registration time, plus the same fixed mark1 image on every row. Rows are recycled through a
 * holder stored in the view tag, so child lookups happen only when a row is inflated.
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

/**
 * 我的点评列表适配器.
 *
 */
@Deprecated
public class MyCommentsAdapter extends TsouAdapter<MyCommentsBean> {
	public MyCommentsAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.mycomments_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.myComments_style_img);
			holder.title = (TextView) convertView.findViewById(R.id.myComments_style_title);
			holder.comments = (TextView) convertView.findViewById(R.id.myComments_style_comments);
			holder.date = (TextView) convertView.findViewById(R.id.myComments_style_date);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		MyCommentsBean data = mData.get(position);
		holder.title.setText(data.getTitle());
		holder.comments.setText(data.getContent());
		holder.date.setText(data.getRegtime());
		// Fixed drawable, independent of the bean.
		holder.img.setImageResource(R.drawable.mark1);
 
		return convertView;
	}

	/**
	 * Caches the four child views of one row, so rebinding skips findViewById.
	 */
	class HolderView {
		public ImageView img;
		public TextView title;
		public TextView comments;
		public TextView date;
	}
}
