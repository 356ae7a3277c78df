/*
 * Builds signed request parameters. It adds platform, device, version, user and location entries
 * to the caller's map, modifying that map in place, with the user and location values read from
 * the "USER" SharedPreferences. It then copies every entry into a RequestParams and appends a sign
 * value, which SHA256Utils computes over the concatenated values plus ConstantsConfig.APP_SECRET.
 */
package com.veldetix.zhaofang.commom;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.config.ConstantsConfig;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpParamesEncrypt {
	private static SharedPreferences mSharedPreferences;

	public static RequestParams encryptParames(Map<String, String> map, Context context) {
		map.put("platform", "2");
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); // 取出IMEI
			// If TelephonyManager or getDeviceId throws, the catch skips the model entry and the
			// rest still runs. A null device ID is appended as the text "null".
			map.put("model", new StringBuilder(String.valueOf(Build.MODEL)).append("-")
												.append(Build.VERSION.RELEASE).append("-")
												.append(tm.getDeviceId()).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		mSharedPreferences = context.getSharedPreferences("USER", Context.MODE_PRIVATE);

		try {
			map.put("appver", SystemParameterUtils.getVersionNum(context));
			// uid and ukey are added together, and only when a non-empty uid is stored.
			if (mSharedPreferences.getString("uid", "") != null&& !"".equals(mSharedPreferences.getString("uid", ""))) {
				map.put("uid", mSharedPreferences.getString("uid", ""));
				map.put("ukey", mSharedPreferences.getString("code", ""));
			}
			if (mSharedPreferences.getString("latitude", "") != null
					&& !"".equals(mSharedPreferences.getString("latitude", ""))
					&& mSharedPreferences.getString("longitude", "") != null
					&& !"".equals(mSharedPreferences.getString("longitude", ""))) {
				// Longitude comes first: longitude 116.4 and latitude 39.9 give "116.4,39.9".
				map.put("point", new StringBuilder(String.valueOf(mSharedPreferences.getString("longitude", ""))).append(",")
											.append(mSharedPreferences.getString("latitude", "")).toString());
			} else {
				map.put("point", "");
			}
			// A stored latitude equal to the text form of Double.MIN_VALUE also blanks the point.
			if (mSharedPreferences.getString("latitude", "").equals("4.9E-324")) {
				map.put("point", "");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		RequestParams params = new RequestParams();
		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		String key;
		while (iter.hasNext()) {
			key = iter.next();
			LogCatUtils.i("key:", key+":"+("ukey".equals(key) ? "***" : map.get(key)));
			// Values are joined with no separator in the map's iteration order, so the signature
			// depends on that order. A null value adds "null", which SHA256Utils strips before
			// hashing.
			paramsString += map.get(key); 
			params.put(key, map.get(key));
		}
		// 所有参数值拼接后加上密钥做SHA-256签名
		String signString = SHA256Utils.sha256(paramsString+ConstantsConfig.APP_SECRET);
		
		params.put("sign",signString);
		return params;
	}

}
