// 替身：百度定位 SDK 的 com.baidu.location.BDLocationListener，只有应用调用的成员。
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
