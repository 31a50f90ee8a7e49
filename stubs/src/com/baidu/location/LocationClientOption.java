// Stand-in for Baidu's location SDK (com.baidu.location.LocationClientOption): a plain stand-in; the options
// are ignored, the stand-in LocationClient reports Android's last known position whatever they say.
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
