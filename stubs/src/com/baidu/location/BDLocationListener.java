// Stand-in for Baidu's location SDK (com.baidu.location.BDLocationListener): a plain stand-in, only what the app calls.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
