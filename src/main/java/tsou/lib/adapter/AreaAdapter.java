/*
 * Spinner adapter over Area items; showing each item's title comes wholly from SpinnerAdapter.
 */
package tsou.lib.adapter;

import android.content.Context;

import java.util.List;

import tsou.lib.bean.address.Area;

/**
 * 收货地址：地区下拉框
 */
public class AreaAdapter extends SpinnerAdapter {

	public AreaAdapter(Context context, List<Area> data) {
		super(context, data);
	}
}
