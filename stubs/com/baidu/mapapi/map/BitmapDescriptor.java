/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), written from the app's calls: a marker's
 * picture, by drawable resource id.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
