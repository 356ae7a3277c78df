/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), written from the app's calls: a map that
 * draws nothing (no renderer here) and keeps the overlays (markers) it is given.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_SATELLITE = 2;

	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

	public void setMapType(int mapType) {
	}

	public void setTrafficEnabled(boolean trafficEnabled) {
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}
}
