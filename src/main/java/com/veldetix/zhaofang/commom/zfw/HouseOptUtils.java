package com.veldetix.zhaofang.commom.zfw;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.NHouseManagerActivity;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.b.NFastFocusHourTwoActivity;
import com.veldetix.zhaofang.ui.b.NFastFocusLeaseHourTwoActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.post.NHouseFastRentOneActivity;
import com.veldetix.zhaofang.ui.post.NHouseFastSellOneActivity;

import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我发布的合作房源的操作：刷新时间、关闭合作、删除房源、修改房源、修改合作方案。
 * strFrom 为 "M" 时来自房源管理列表（成功后刷新列表），为 "D" 时来自房源详情（删除成功后关闭详情）。
 */
public class HouseOptUtils {

	/** 刷新时间 agent.coop.house.refres */
	public static void httpClientRefreshTime(Activity mActivity, String strHouseID, String strFrom) {
		httpClientOpt(mActivity, "agent.coop.house.refres", strHouseID, strFrom, "刷新时间成功");
	}

	/** 关闭合作 agent.coop.house.close */
	public static void httpClientCloseHouse(Activity mActivity, String strHouseID, String strFrom) {
		httpClientOpt(mActivity, "agent.coop.house.close", strHouseID, strFrom, "关闭合作成功");
	}

	/** 确认后关闭合作 */
	public static void showAlertCloseHouse(final Activity mActivity, final String strHouseID, final String strFrom) {
		showAlert(mActivity, "您,确认关闭此合作?", new Runnable() {
			public void run() {
				httpClientCloseHouse(mActivity, strHouseID, strFrom);
			}
		});
	}

	/** 确认后删除房源 agent.coop.house.delete */
	public static void showAlertDelHouse(final Activity mActivity, final String strHouseID, final String strFrom) {
		showAlert(mActivity, "您,确认删除此房源?", new Runnable() {
			public void run() {
				httpClientOpt(mActivity, "agent.coop.house.delete", strHouseID, strFrom, "删除房源成功");
			}
		});
	}

	/** 修改房源：发布第一步的表单以修改状态（STATE "1"）打开，带上房源的数据 */
	public static void UpdateHouse(Activity mActivity, Map<String, String> mapDetail) {
		openWithMap(mActivity, "3".equals(mapDetail.get("Coop_Type")) ? NHouseFastRentOneActivity.class
				: NHouseFastSellOneActivity.class, mapDetail, "STATE");
	}

	/** 修改合作方案：发布第二步的表单以修改状态（HUA "1"）打开 */
	public static void UpdateHousePlan(Activity mActivity, Map<String, String> mapDetail) {
		openWithMap(mActivity, "3".equals(mapDetail.get("Coop_Type")) ? NFastFocusLeaseHourTwoActivity.class
				: NFastFocusHourTwoActivity.class, mapDetail, "HUA");
	}

	/** 以 map 的每一项作为 extras 打开修改表单，strEditKey 为 "1" 标明是修改 */
	static void openWithMap(Activity mActivity, Class<?> cls, Map<String, String> mapDetail, String strEditKey) {
		Intent intent = new Intent(mActivity, cls);
		for (Map.Entry<String, String> entry : mapDetail.entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue());
		}
		intent.putExtra(strEditKey, "1");
		mActivity.startActivity(intent);
	}

	static void showAlert(Activity mActivity, String strMsg, final Runnable onSure) {
		SimpleAlert.Builder builder = new SimpleAlert.Builder(mActivity);
		builder.setTitle("提示");
		builder.setMessage(strMsg);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				onSure.run();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/** 成功后：来自列表（"M"）刷新列表，来自详情（"D"）的删除关闭详情 */
	private static void httpClientOpt(final Activity mActivity, final String apiName, String strHouseID, final String strFrom,
			final String strSucc) {
		httpClientChid(mActivity, apiName, strHouseID, new Runnable() {
			public void run() {
				Toast.makeText(mActivity, strSucc, Toast.LENGTH_SHORT).show();
				if ("M".equals(strFrom)) {
					NHouseManagerActivity.refreshActivity();
				} else if (apiName.endsWith(".delete")) {
					mActivity.finish();
				}
			}
		});
	}

	/** 以 chid 提交一个房源或客源的操作（uid/ukey 由 encryptParames 加上），成功后执行 onSucc，否则提示服务器的 msg */
	static void httpClientChid(final Activity mActivity, final String apiName, String strId, final Runnable onSucc) {
		Map<String, String> map = new TreeMap<String, String>();
		map.put("apiname", apiName);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		map.put("chid", strId);
		SimpleHUD.showLoadingMessage(mActivity, "请稍后...", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		clicent.setCookieStore(new PersistentCookieStore(mActivity));
		clicent.post(ConstantsConfig.APP_CITY_API, HttpParamesEncrypt.encryptParames(map, mActivity),
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						SimpleHUD.dismiss();
						Toast.makeText(mActivity, ConstantsTextConfig.NETWORK_STATE, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils.i(apiName, response + "");
						try {
							if (response.getBoolean("issucc")) {
								onSucc.run();
							} else {
								Toast.makeText(mActivity, response.get("msg").toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
