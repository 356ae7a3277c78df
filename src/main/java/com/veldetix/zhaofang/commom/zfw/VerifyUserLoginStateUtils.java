/*
 * Restores a saved agent session by replaying the stored uid and pwd to the login API, then
 * refreshes or wipes the cached profile depending on the reply. initCheckLogin must run first,
 * because it fills the static context, the USER preferences and the FlakeView that the later
 * methods read. simulateLogin posts asynchronously. Its success callback shows the coin popup once
 * per calendar day and copies the image fields when issucc is set. On one specific errcode it
 * blanks the stored credentials and resyncs the application singleton through initCheckData.
 */
package com.veldetix.zhaofang.commom.zfw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SystemParameterUtils;
import com.veldetix.zhaofang.commom.ToastUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.view.FlakeView;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyUserLoginStateUtils {

	/**
	 * Set by initCheckLogin; simulateLogin reads it for the IP lookup and parameter encryption, so
	 * no request can be built before that entry point runs.
	 */
	private static Context mContext;
	/**
	 * LOGINCOUNTS preferences, opened in simulateLogin; holds only loginDate, the yyyy-MM-dd day
	 * of the last reply.
	 */
	private static SharedPreferences myLoginSharedPreferences;
	private static String API_LOGIN = "agent.login";
	private static SharedPreferences mSharedPreferences;
	/**
	 * One view instance reused by every popup; a view can have only one parent, which is why both
	 * popup close paths empty its container.
	 */
	private static FlakeView flakeView;
	public static  void initCheckLogin(Context context,View viewDrop){
		mContext=context;
		try {
			// A failure here is only logged, so flakeView keeps whatever instance an earlier call
			// created.
			flakeView = new FlakeView(context);
		} catch (Exception e) {
			LogCatUtils.e("Error",""+e);
		}
		mSharedPreferences = context.getSharedPreferences("USER", Activity.MODE_PRIVATE);
		// 模拟登陆
		String phone = "";
		String password = "";
		// getString with a default of "" returns that default for a missing key, so an absent uid
		// or pwd leaves the local empty.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			phone = mSharedPreferences.getString("uid", "");
		}
		if (mSharedPreferences.getString("pwd", "") != null
				&& !"".equals(mSharedPreferences.getString("pwd", ""))) {
			password = mSharedPreferences.getString("pwd", "");
		}
		// Both values must be non-empty; with either missing no request is made and the stored
		// session stays as it is.
		if (!"".equals(phone) && phone != null && !"".equals(password)
				&& password != null) {
			simulateLogin(context, phone, password,viewDrop);
		}
	}
	
	
	/**
	 * 用户模拟登陆
	 */
	private static void simulateLogin(final Context context, String phone, String password,final View viewDrop) {
		myLoginSharedPreferences = context.getSharedPreferences("LOGINCOUNTS", Context.MODE_PRIVATE);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		// Negating obj2.compareTo(obj1) equals obj1.compareTo(obj2), so keys iterate in plain
		// ascending order: apiname, app_key, cityid, ip, model, point, pwd, timestamp, uid, ukey;
		// this sorted map is what HttpParamesEncrypt receives.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", API_LOGIN);
		map.put("timestamp", System.currentTimeMillis() +"");
		map.put("app_key",ConstantsConfig.APP_KEY);
		// City is fixed at "1" for this call rather than taken from the application singleton.
		map.put("cityid", "1");
		map.put("uid", phone);
		map.put("pwd", password);

		// Same uid check as initCheckLogin; the stored uid overwrites the phone argument, and ukey
		// comes from the stored code.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("model", Build.MODEL+ "-"+ Build.VERSION.RELEASE);
			// IP falls back in order: Wi-Fi address, local interface address, the last strPhoneIp
			// saved in preferences, then a null value, which a TreeMap accepts as a value.
			if (SystemParameterUtils.getWifiIP(mContext)!= null) {
				map.put("ip", SystemParameterUtils.getWifiIP(mContext));
			} else if (SystemParameterUtils.getLocalIpAddress() != null) {
				map.put("ip", SystemParameterUtils.getLocalIpAddress());
			} else if (mSharedPreferences.getString("strPhoneIp", "") != null
					&& !"".equals(mSharedPreferences.getString("strPhoneIp","" 	))) {
				map.put("ip", mSharedPreferences.getString("strPhoneIp", ""));
			} else {
				map.put("ip", null);
			}

			if (mSharedPreferences.getString("latitude", "") != null
					&& !"".equals(mSharedPreferences.getString("latitude", ""))
					&& mSharedPreferences.getString("longitude", "") != null
					&& !"".equals(mSharedPreferences.getString("longitude", ""))) {
				// Sent longitude first, e.g. longitude 10.5 and latitude 20.25 give "10.5,20.25";
				// if either is missing an empty string is sent.
				map.put("point", mSharedPreferences.getString("longitude", "")+ "," + mSharedPreferences.getString("latitude",""));
			} else {
				map.put("point", "");
			}
			RequestParams params = HttpParamesEncrypt.encryptParames(map,mContext);
			// The persistent store keeps the server's cookies across app restarts.
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params,new JsonHttpResponseHandler() {
				        @Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable,JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,	errorResponse);
							// Dismisses any progress HUD and reports a network problem; the stored
							// session is left untouched.
							SimpleHUD.dismiss();
							ToastUtils.showLong(context,ConstantsTextConfig.NETWORK_STATE);
						}

						@SuppressLint("SimpleDateFormat")
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							LogCatUtils.i("验证用户登录<"+API_LOGIN+">", ""+ response);
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
							// Empty on first use, which never equals today's date, so the popup
							// shows.
							String loginDate = myLoginSharedPreferences.getString("loginDate", "");
							LogCatUtils.i("loginDate::", ""+loginDate)	;
							// Keyed only on getting a JSON reply, not on issucc, so the popup
							// appears on the first reply of each calendar day even for a rejected
							// login; rewriting the date just after suppresses it for the rest of
							// that day.
							if(!loginDate.equals(
									df.format((new Date())))){
								showAddCoinDialog(context,viewDrop);
							}
							SharedPreferences.Editor editorLogin = myLoginSharedPreferences.edit();
							editorLogin.putString("loginDate", df.format(new Date()) + "");
							LogCatUtils.i("首页模拟登录时间::", df.format(new Date()) + "")	;
							editorLogin.commit();
							SharedPreferences.Editor editor = mSharedPreferences.edit();
							try {
								// getBoolean throws JSONException if issucc is missing, which also
								// skips the errcode check below via the catch.
								if (response.getBoolean("issucc")) {
									// Only these four fields are refreshed; other profile keys
									// keep their stored values, and a key the map lacks is stored
									// as null.
									Map<String, String> tempMap = ParseJsonUtils.jsonToMap(response.getString("agent"));
									editor.putString("photo", tempMap.get("Image"));
									editor.putString("Auth_Credentials",tempMap.get("Auth_Credentials")	);
									editor.putString("Auth_CredentialsImage",tempMap.get("Auth_CredentialsImage"));
									editor.putString("Auth_CredentialsImage2",tempMap.get("Auth_CredentialsImage2"));
									editor.commit();
								} 
								// response.get returns the raw JSON value, so this matches only
								// when errcode is that exact string, not a number; a missing
								// errcode throws and is caught below.
								if ("0x32006".equals(response.get("errcode"))) {
									// Keys are set to "" rather than removed, so later getString
									// checks against "" treat the user as logged out.
									editor.putString("uid", "");
									editor.putString("pwd", "");
									editor.putString("cname", "");
									editor.putString("photo", "");
									editor.putString("code", "");
									editor.putString("cityid", "");
									editor.putString("myid", "");
									editor.putString("phone", "");
									editor.putString("myoauth", "");
									editor.putString("mytoken", "");
									editor.putString("myopenid", "");
									editor.putString("myappid", "");
								    editor.commit();
								    
								    // Clears the singleton's in-memory state before initCheckData
								    // reads the wiped preferences.
								    ZFApplication.getInstance().clearData();						
										
								
							        initCheckData();
								}
							
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			
	}  
 }
	
	/**
	 * Copies the USER preferences into the ZFApplication singleton, only while uid is non-empty;
	 * userPhone comes from uid while myUid comes from the separate phone key.
	 */
	private static void initCheckData() {
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			ZFApplication.getInstance().userName = mSharedPreferences.getString("cname", "");
			ZFApplication.getInstance().userPhoto = mSharedPreferences.getString("photo", "");
			ZFApplication.getInstance().userCode = mSharedPreferences.getString("code", "");
			ZFApplication.getInstance().userPhone = mSharedPreferences.getString("uid", "");
			ZFApplication.getInstance().userPWD = mSharedPreferences.getString("pwd", "");
			ZFApplication.getInstance().cityId = mSharedPreferences.getString("cityid", "");
			ZFApplication.getInstance().myID = mSharedPreferences.getString("myid", "");
			ZFApplication.getInstance().myUid = mSharedPreferences.getString("phone", "");
			ZFApplication.getInstance().myOauth = mSharedPreferences.getString("myoauth", "");
			ZFApplication.getInstance().myToken = mSharedPreferences.getString("mytoken", "");
			ZFApplication.getInstance().myOpenid = mSharedPreferences.getString("myopenid", "");
			ZFApplication.getInstance().myAppid = mSharedPreferences.getString("myappid", "");
			ZFApplication.getInstance().authStatus=mSharedPreferences.getString("authstatus", "");
		}
    }
	/**
	 * Holds the most recently shown popup; the cancel button and the timer both dismiss whatever
	 * it points to at that moment.
	 */
	static	PopupWindow pop;
	/**
	 * context must be an Activity, as it is cast for the inflater, the window and the UI thread;
	 * returns the shown window, which simulateLogin ignores.
	 */
	private static PopupWindow showAddCoinDialog(final Context context,View viewDrop) {
		// Fades from half to full opacity over five seconds.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		alphaAnimation.setDuration(5000);
		// 缩放动画（3000毫秒）
		ScaleAnimation scaleAnimation = new ScaleAnimation(8.0f, 1.0f, 8.0f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(3000);
		// Makes one full counter-clockwise turn, 0 to -360 degrees, about the view's centre over
		// four seconds.
		RotateAnimation rotateAnimation = new RotateAnimation(0.0f, -360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(4000);
		// Starts offset by 30% of the parent's size up and to the left, e.g. -300 px on a 1000 px
		// wide parent, and slides back to its own place over five seconds.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -0.3f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -0.3f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		translateAnimation.setDuration(5000);
		// true makes the four animations share the set's interpolator; each keeps its own
		// duration, so the set ends with the longest, at five seconds.
		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(alphaAnimation);
		animation.addAnimation(scaleAnimation);
		animation.addAnimation(rotateAnimation);
		animation.addAnimation(translateAnimation);

		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.activity_a_loginsuccess_dialog, null);
		ImageView ivAddNum = (ImageView) view.findViewById(R.id.iv_addNum);
		LinearLayout llCancel = (LinearLayout) view
				.findViewById(R.id.ll_cancel);
		final LinearLayout container = (LinearLayout) view
				.findViewById(R.id.container);
		// addView throws if flakeView still has a parent, so each new popup relies on the previous
		// one having emptied its container.
		container.addView(flakeView);
		((Activity) context).getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		flakeView.addFlakes(5);
		flakeView.setLayerType(View.LAYER_TYPE_NONE, null);

		llCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (container != null) {
					container.removeAllViews();
				}
				pop.dismiss();

			}

		});

		// Full-screen and focusable, so the popup takes key and touch input from the Activity
		// while shown.
		pop = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		// A non-null background is what lets outside touches dismiss a PopupWindow on older
		// platform versions.
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.half_color));
		// 设置弹出窗体的背景
		pop.setBackgroundDrawable(dw);
		pop.setFocusable(true);// 使其聚集
		// 设置允许在外点击消失
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.update();
		pop.setAnimationStyle(R.style.PopupAnimationAdd);
		pop.showAtLocation(viewDrop, Gravity.CENTER, 0, 0);
		// A plain thread waits six seconds, one more than the longest animation, then posts back
		// to the UI thread because views may only be changed there; if the user already cancelled,
		// dismissing a closed window does nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(6000);
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (container != null) {
								container.removeAllViews();
							}
							pop.dismiss();
						}
					});

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		ivAddNum.startAnimation(animation);
		return pop;

	} 
}
