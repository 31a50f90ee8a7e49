// 替身：百度定位 SDK 的 com.baidu.location.LocationClientOption。选项不起作用，
// 替身 LocationClient 不论选项如何都报告 Android 最后已知的位置。
package com.baidu.location;

public class LocationClientOption {
	public void setCoorType(String coorType) {
	}

	public void setServiceName(String serviceName) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void setAddrType(String addrType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setPriority(int priority) {
	}

	public void setPoiNumber(int poiNumber) {
	}

	public void disableCache(boolean disableCache) {
	}
}
