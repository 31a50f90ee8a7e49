/*
 * Binds exhibition beans to rows showing a logo, title, organizer, start-to-end time, and a status
 * passed through HelpClass.html, reusing recycled rows through a tag-held view holder.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ShowBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

/**
 * @Describe 展会列表
 */
public class ShowAdapter extends TsouAdapter<ShowBean>{

	public ShowAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = View.inflate(mContext, R.layout.show_list_item, null);
			holderView.title = (TextView) convertView.findViewById(R.id.item_title);
			holderView.imageView = (XImageView) convertView.findViewById(R.id.item_image);
			holderView.master = (TextView) convertView.findViewById(R.id.item_master);
			holderView.time = (TextView) convertView.findViewById(R.id.item_time);
			holderView.status = (TextView) convertView.findViewById(R.id.item_status);
			// Set once per inflated row, because recycled rows keep it. The height is three
			// sixteenths of the screen width, for example 135 px on a 720 px screen.
			holderView.imageView.getLayoutParams().height = (int) ((StaticConstant.sWidth / 4f / 4f) * 3);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		ShowBean showBean = mData.get(position);

		holderView.imageView.setImageURL(showBean.getLogo());
		holderView.title.setText(showBean.getTitle());
		holderView.master.setText("主办方："+showBean.getMaster());
		// The ideographic space pads the two-character label to the width of the three-character
		// organizer label.
		holderView.time.setText("时　间："+showBean.getStarttime()+"~"+showBean.getEndtime());
		holderView.status.setText(HelpClass.html(showBean.getStatus()));

		return convertView;
	}

	class HolderView {
		XImageView imageView;
		TextView title, master,time, status;
	}
}
