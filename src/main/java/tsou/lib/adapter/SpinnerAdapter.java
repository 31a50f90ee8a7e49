package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.bean.address.Province;

/**
 * 收货地址：省份下拉框
 */
public class SpinnerAdapter extends BaseAdapter {

	private Context mContext;
	private List<Province> mData;

	public SpinnerAdapter(Context context, List<Province> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Province getItem(int position) {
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
		((TextView) convertView).setText(mData.get(position).getProvince());
		return convertView;
	}
}
