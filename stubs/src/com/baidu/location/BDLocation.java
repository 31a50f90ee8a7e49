// 替身：百度定位 SDK 的 com.baidu.location.BDLocation，只有应用调用的成员。
package com.baidu.location;

public class BDLocation {
	private double mLatitude;
	private double mLongitude;
	private String mProvince;
	private String mCity;
	private String mDistrict;
	private String mStreet;

	public BDLocation(double latitude, double longitude, String province, String city, String district, String street) {
		mLatitude = latitude;
		mLongitude = longitude;
		mProvince = province;
		mCity = city;
		mDistrict = district;
		mStreet = street;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getStreet() {
		return mStreet;
	}
}
