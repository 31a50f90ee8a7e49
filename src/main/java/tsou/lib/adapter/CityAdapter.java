/*
 * Spinner adapter over City items; showing each item's title comes wholly from SpinnerAdapter.
 */
package tsou.lib.adapter;

import android.content.Context;

import java.util.List;

import tsou.lib.bean.address.City;

/**
 * 收货地址：城市下拉框
 */
public class CityAdapter extends SpinnerAdapter {

	public CityAdapter(Context context, List<City> data) {
		super(context, data);
	}
}
