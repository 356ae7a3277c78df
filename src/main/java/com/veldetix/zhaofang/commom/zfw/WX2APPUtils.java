/*
 * Fetches the cooperation record linked to a WeChat entry and opens its detail screen. It posts a
 * key-sorted, encrypted request carrying the stored uid and code. On a successful reply it saves
 * the record id in the application singleton, then starts the house or client detail Activity. No
 * request is sent when no uid is saved.
 */
package com.veldetix.zhaofang.commom.zfw;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WX2APPUtils {
    private static String apiNameWX2APP = "agent.coop.getwx2app";
    private static SharedPreferences  mSharedPreferences;
    /**
     * mContext is captured by the callbacks, which run after this method returns, and it is used
     * both to start activities and to show toasts.
     */
    public static void httpClientWX2APP(final Context mContext) {
    	mSharedPreferences = mContext.getSharedPreferences("USER",	Context.MODE_PRIVATE);
    	AsyncHttpClient clicent = new AsyncHttpClient();
    	PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
    	// Negating the reversed compare gives ordinary ascending key order: apiname, app_key,
    	// cityid, timestamp, uid, ukey.
    	Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
						public int compare(String obj1, String obj2) {
							return -obj2.compareTo(obj1);
						}
					});
    	map.put("apiname", apiNameWX2APP);
    	map.put("timestamp", System.currentTimeMillis()+"");
    	map.put("app_key", ConstantsConfig.APP_KEY);
    	// City is taken from the singleton here, unlike the login call, which sends a fixed value.
    	map.put("cityid", ZFApplication.getInstance().cityId);

    	// Without a stored uid the method returns with no request and no callback.
    	if (mSharedPreferences.getString("uid", "") != null	&& !"".equals(mSharedPreferences.getString("uid", ""))) {
    		map.put("uid", mSharedPreferences.getString("uid", ""));
    		map.put("ukey", mSharedPreferences.getString("code", ""));

    		RequestParams params = HttpParamesEncrypt.encryptParames(map,mContext);
    		clicent.setCookieStore(myCookieStore);
    		clicent.post(ConstantsConfig.APP_CITY_API, params,
    				new JsonHttpResponseHandler() {
    				
    					@Override
    					public void onFailure(int statusCode, Header[] headers,
    							Throwable throwable,
    							JSONObject errorResponse) {
    						super.onFailure(statusCode, headers, throwable,	errorResponse);
    						SimpleHUD.dismiss();
    						Toast.makeText(mContext,ConstantsTextConfig.NETWORK_STATE, Toast.LENGTH_LONG).show();
    					}

    					@Override
    					public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
    						super.onSuccess(statusCode, headers, response);
    						LogCatUtils.i("微信点击的合作<agent.coop.getwx2app>:", ""+ response);
    						SimpleHUD.dismiss();
    				    	
    						try {
								if(response.getBoolean("issucc")){
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									// Both target screens receive FIRST = "7" in their extras.
									bundle.putString("FIRST", "7");
									intent.putExtras(bundle);
									// coopid must be a decimal integer string; e.g. "42" gives 42
									// and opens a screen, while "0" passes issucc but opens
									// nothing.
									int coopid = Integer.parseInt(response.getString("coopid"));
									if(coopid>0){
										// cooptype "1" stores the id as houseId for the house
										// screen and "2" as clientId for the client screen; any
										// other type opens nothing.
										if("1".equals(response.getString("cooptype"))){
											ZFApplication.getInstance().houseId = coopid +"";
								    	   	intent.setClass(mContext, NHousingHallDetailsActivity.class);
								    	   	mContext.startActivity(intent);
										}else if("2".equals(response.getString("cooptype"))){
											ZFApplication.getInstance().clientId = coopid +"";
								    	   	intent.setClass(mContext, NClientHallDetailsActivity.class);
								    	   	mContext.startActivity(intent);
										}
									}
								}else{
									// Shows the server's msg text; a missing msg throws
									// JSONException, which is only printed.
									Toast.makeText(mContext,response.get("msg").toString(),Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
    					}
    				});
    		
         }
		
 }
   
}
