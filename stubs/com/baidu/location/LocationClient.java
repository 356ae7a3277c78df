/*
 * Stand-in for the Baidu location SDK (com.baidu.location), written from the app's calls (the
 * app's GpsMapUtils): there is no positioning here; start() reports, on the main thread, the
 * position set in the system property zhaofang.location ("longitude,latitude") to the registered
 * listeners, and reports nothing when it is not set.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		String setting = System.getProperty("zhaofang.location");
		if (setting == null) {
			return;
		}
		String[] point = setting.split(",");
		final BDLocation location = new BDLocation(Double.parseDouble(point[1]), Double.parseDouble(point[0]));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
	}
}
