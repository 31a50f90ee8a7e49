package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.bean.address.City;

/**
 * 收货地址：城市下拉框
 */
public class CityAdapter extends BaseAdapter {

	private Context mContext;
	private List<City> mData;

	public CityAdapter(Context context, List<City> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public City getItem(int position) {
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
		((TextView) convertView).setText(mData.get(position).getCity());
		return convertView;
	}
}
