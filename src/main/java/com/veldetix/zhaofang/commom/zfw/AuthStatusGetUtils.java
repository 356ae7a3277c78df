package com.veldetix.zhaofang.commom.zfw;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取得经纪人最新的认证状态(agent.person.owndetail的Auth_Status),存入USER的authstatus
 */
public class AuthStatusGetUtils {

	public static void getAuthStatus(final Context context) {
		final SharedPreferences mSharedPreferences = context.getSharedPreferences("USER", Context.MODE_PRIVATE);
		if ("".equals(mSharedPreferences.getString("uid", ""))) {
			return;
		}
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", "agent.person.owndetail");
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		RequestParams params = HttpParamesEncrypt.encryptParames(map, context);
		new AsyncHttpClient().post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("认证状态<agent.person.owndetail>", response + "");
				try {
					if (response.getBoolean("issucc")) {
						Map<String, String> mapMyInfo = ParseJsonUtils.jsonToMap(response.get("item").toString());
						ZFApplication.getInstance().authStatus = mapMyInfo.get("Auth_Status");
						mSharedPreferences.edit().putString("authstatus", mapMyInfo.get("Auth_Status")).commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
