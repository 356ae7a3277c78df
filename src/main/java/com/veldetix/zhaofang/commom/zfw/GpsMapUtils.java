package com.veldetix.zhaofang.commom.zfw;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.LogCatUtils;

/**
 * 百度定位(开始/停止):把定位到的经纬度存入USER的latitude/longitude(请求参数point由此取得)和application
 */
public class GpsMapUtils {

	public static void initGpsMap(Context context) {
		final SharedPreferences mSharedPreferences = context.getSharedPreferences("USER", Context.MODE_PRIVATE);
		if (ZFApplication.getInstance().mLocationClient == null) {
			ZFApplication.getInstance().mLocationClient = new LocationClient(context.getApplicationContext());
			ZFApplication.getInstance().mMyLocationListener = new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					LogCatUtils.i("定位:", location.getLongitude() + "," + location.getLatitude());
					ZFApplication.getInstance().latitude = location.getLatitude();
					ZFApplication.getInstance().longitude = location.getLongitude();
					mSharedPreferences.edit().putString("latitude", location.getLatitude() + "")
							.putString("longitude", location.getLongitude() + "").commit();
				}
			};
			ZFApplication.getInstance().mLocationClient.registerLocationListener(ZFApplication.getInstance().mMyLocationListener);
		}
		ZFApplication.getInstance().mLocationClient.start();
	}

	public static void startGpsMap(Context context) {
		initGpsMap(context);
	}

	public static void onStopGpsMap() {
		if (ZFApplication.getInstance().mLocationClient != null) {
			ZFApplication.getInstance().mLocationClient.stop();
		}
	}
}
