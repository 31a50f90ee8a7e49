/*
 * Spinner adapter over any TsouBean list, showing each item's getTitle() text in a spinner_item
 * view; the subclasses only narrow the element type.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.base.TsouBean;

/**
 * 收货地址：省份下拉框（城市、地区的下拉框同此，显示 getTitle）
 */
public class SpinnerAdapter extends BaseAdapter {

	private Context mContext;
	private List<? extends TsouBean> mData;

	public SpinnerAdapter(Context context, List<? extends TsouBean> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public TsouBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.spinner_item, null);
		}
		((TextView) convertView).setText(mData.get(position).getTitle());
		return convertView;
	}
}
