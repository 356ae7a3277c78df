package com.veldetix.zhaofang.commom.zfw;

import android.app.Activity;
import android.widget.Toast;

import com.veldetix.zhaofang.ui.a.NClientManagerActivity;
import com.veldetix.zhaofang.ui.c.NCustomersLeaseSecondHandPublishStupTwoActivity;
import com.veldetix.zhaofang.ui.c.NCustomersSecondHandPublishStupTwoActivity;
import com.veldetix.zhaofang.ui.post.ClientFastPurchaseOneActivity;
import com.veldetix.zhaofang.ui.post.ClientFastSolicitOneActivity;

import java.util.Map;

/**
 * 我发布的合作客源的操作：刷新时间、关闭合作、删除客源、修改客源、修改合作方案。
 * strFrom 为 "M" 时来自客源管理列表（成功后刷新列表），为 "D" 时来自客源详情（删除成功后关闭详情）。
 */
public class ClientOptUtils {

	/** 刷新时间 agent.coop.client.refres */
	public static void httpClientRefreshTime(Activity mActivity, String strClientID, String strFrom) {
		httpClientOpt(mActivity, "agent.coop.client.refres", strClientID, strFrom, "刷新时间成功");
	}

	/** 关闭合作 agent.coop.client.close */
	public static void httpClientCloseClient(Activity mActivity, String strClientID, String strFrom) {
		httpClientOpt(mActivity, "agent.coop.client.close", strClientID, strFrom, "关闭合作成功");
	}

	/** 确认后关闭合作 */
	public static void showAlertCloseClient(final Activity mActivity, final String strClientID, final String strFrom) {
		HouseOptUtils.showAlert(mActivity, "您,确认关闭此合作?", new Runnable() {
			public void run() {
				httpClientCloseClient(mActivity, strClientID, strFrom);
			}
		});
	}

	/** 确认后删除客源 agent.coop.client.delete */
	public static void showAlertDelClient(final Activity mActivity, final String strClientID, final String strFrom) {
		HouseOptUtils.showAlert(mActivity, "您,确认删除此客源?", new Runnable() {
			public void run() {
				httpClientOpt(mActivity, "agent.coop.client.delete", strClientID, strFrom, "删除客源成功");
			}
		});
	}

	/** 修改客源：发布第一步的表单以修改状态（STATES "1"）打开，带上客源的数据 */
	public static void UpdateClient(Activity mActivity, Map<String, String> mapDetail) {
		HouseOptUtils.openWithMap(mActivity, "3".equals(mapDetail.get("Need_Type")) ? ClientFastSolicitOneActivity.class
				: ClientFastPurchaseOneActivity.class, mapDetail, "STATES");
	}

	/** 修改合作方案：发布第二步的表单以修改状态（HUAS "1"）打开 */
	public static void UpdateClientPlan(Activity mActivity, Map<String, String> mapDetail) {
		HouseOptUtils.openWithMap(mActivity, "3".equals(mapDetail.get("Need_Type"))
				? NCustomersLeaseSecondHandPublishStupTwoActivity.class : NCustomersSecondHandPublishStupTwoActivity.class,
				mapDetail, "HUAS");
	}

	/** 成功后：来自列表（"M"）刷新列表，来自详情（"D"）的删除关闭详情 */
	private static void httpClientOpt(final Activity mActivity, final String apiName, String strClientID, final String strFrom,
			final String strSucc) {
		HouseOptUtils.httpClientChid(mActivity, apiName, strClientID, new Runnable() {
			public void run() {
				Toast.makeText(mActivity, strSucc, Toast.LENGTH_SHORT).show();
				if ("M".equals(strFrom)) {
					NClientManagerActivity.refreshActivity();
				} else if (apiName.endsWith(".delete")) {
					mActivity.finish();
				}
			}
		});
	}
}
