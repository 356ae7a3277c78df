/*
 * Stand-in for the Baidu location SDK (com.baidu.location), written from the app's calls: told
 * each location that the LocationClient reports.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
