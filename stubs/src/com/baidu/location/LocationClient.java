// 替身：百度定位 SDK 的 com.baidu.location.LocationClient。start() 和 requestLocation() 把 Android 自己的
// LocationManager 最后已知的位置（任一有位置的 provider）报告给注册的监听器；城市等由 android.location.Geocoder
// 给出（它有回答时）。没有已知位置时什么也不报告。
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private Context mContext;
	private List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private boolean isStarted = false;

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	/**
	 * The option is ignored here, whereas the Baidu SDK uses it for coordinate type, scan interval
	 * and similar settings.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		isStarted = true;
		report();
	}

	public void stop() {
		isStarted = false;
	}

	public void requestLocation() {
		if (isStarted) {
			report();
		}
	}

	// 取最近一次已知位置，交给监听者
	private void report() {
		Location last = null;
		try {
			LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : lm.getAllProviders()) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
		} catch (SecurityException e) {
			// 没有定位权限：当作没有位置
		}
		if (last == null) {
			return;
		}
		Address address = null;
		try {
			List<Address> list = new Geocoder(mContext, Locale.CHINA).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
			if (list != null && list.size() > 0) {
				address = list.get(0);
			}
		} catch (Exception e) {
		}
		BDLocation location = address == null
				? new BDLocation(last.getLatitude(), last.getLongitude(), null, null, null, null)
				: new BDLocation(last.getLatitude(), last.getLongitude(), address.getAdminArea(),
						address.getLocality(), address.getSubLocality(), address.getThoroughfare());
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
