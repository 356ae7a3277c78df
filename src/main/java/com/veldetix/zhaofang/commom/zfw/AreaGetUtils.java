package com.veldetix.zhaofang.commom.zfw;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.PreferenceUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域(区县/商圈)词典:本地没有缓存时从comm.dict.load取得,存为"CityQY"(与清除缓存相同)
 */
public class AreaGetUtils {

	public static void initAreaDicInfo(final Context context) {
		if (!"".equals(PreferenceUtils.getPrefString(context, "CityQY", ""))) {
			return;
		}
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", "comm.dict.load");
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		map.put("code", "city.range");
		RequestParams params = HttpParamesEncrypt.encryptParames(map, context);
		new AsyncHttpClient().post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("词典信息返回数据:::", response.toString());
				try {
					if (response.getBoolean("issucc")) {
						PreferenceUtils.setPrefString(context, "CityQY", response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
