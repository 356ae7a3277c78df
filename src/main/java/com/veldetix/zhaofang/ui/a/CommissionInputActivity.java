/*
 * Shows a cooperative deal's commission split and lets the agent accept or refuse it. On creation
 * it reads the deal detail map held by the application instance. From the total price and
 * percentage rates it derives the client commission and the cooperation commission, picks one as
 * the base according to the split way, and divides that base by the split-ratio code into myComm
 * and otherComm. Either button records a result code and posts a request through
 * HttpParamesEncrypt, keyed by the cooperation record id from the deal JSON. A successful response
 * closes the screen; otherwise the server message is shown.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 分佣页面
 * 
 */
public class CommissionInputActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btnConfirmCommision, btnNoCommision;
	private TextView tvTitle, tvClinchCount, tvUnit, tvDividerWay,
			tvClientCount, tvCommissionCount, tvDividerProp, tvGuaranteedComm,
			txtTips, txtTipsTake, tvMyCommission, tv_message, txt_line6;
	private LinearLayout ll_clientCount, ll_commissionCount, ll_dividerWay,
			ll_myComm;
	/**
	 * Sent as the apiname parameter of the submit request in splitCommission.
	 */
	private String splitCommissionApi = "agent.join.centok";
	private SharedPreferences mSharedPreferences;
	/**
	 * Amounts and rates are kept as decimal strings and parsed with Double.parseDouble when used,
	 * so a non-numeric value throws NumberFormatException.
	 */
	private String totalPrice = "0", agencyFeeRate = "0", agentRate = "0",
			clientCount = "0", dividedWay = "", guaranteedComm = "0",
			dividedRate = "0", CommissionCount = "0", myComm = "0",
			otherComm = "0", unit = "";
	private String dealPrice = "0";
	/**
	 * Replaced in initData by the application's tempMap, so this empty HashMap is only seen before
	 * onCreate runs.
	 */
	private Map<String, String> mapDetail = new HashMap<String, String>();
	/**
	 * Pattern "######0.00" gives two decimals and at least one integer digit, e.g. 1234.5 becomes
	 * "1234.50" and 0.456 becomes "0.46".
	 */
	private DecimalFormat df;
	/**
	 * resultRate holds the base amount being split (client or cooperation commission), not a rate.
	 */
	private String resultRate = "0", dividedWayName;
	/**
	 * Result code for the server, "1" to accept and "2" to refuse, set by onClick just before
	 * splitCommission.
	 */
	private String result = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_input_commission);
		initBtnBack(this);
		// df and mapDetail must be set before initView, which formats values and reads the map.
		df = new DecimalFormat("######0.00");
		initData();
		findViewById();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		// Takes the application's map as is; initView expects the keys "deal" (a JSON string),
		// "Agency_Fee_Rate", "Agent_Rate", "Mini_Commission", "Divided_Rate", "Divided_Way" and
		// "Divided_WayName".
		mapDetail = ZFApplication.getInstance().tempMap;
	}

	@Override
	protected void findViewById() {
		// ___________文本____________
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvClinchCount = (TextView) findViewById(R.id.tv_clinch_count);
		tvUnit = (TextView) findViewById(R.id.tv_unit);
		tvDividerWay = (TextView) findViewById(R.id.tv_divider_way);
		tvClientCount = (TextView) findViewById(R.id.tv_client_count);
		tvCommissionCount = (TextView) findViewById(R.id.tv_commission_count);
		tvDividerProp = (TextView) findViewById(R.id.tv_divider_prop);
		tvGuaranteedComm = (TextView) findViewById(R.id.tv_guaranteed_comm);
		txtTips = (TextView) findViewById(R.id.txt_tips);
		txtTipsTake = (TextView) findViewById(R.id.txt_tips_take);
		// _____________隐藏布局___________
		ll_myComm = (LinearLayout) findViewById(R.id.ll_myComm);
		ll_dividerWay = (LinearLayout) findViewById(R.id.ll_dividerWay);
		ll_clientCount = (LinearLayout) findViewById(R.id.ll_clientCount);
		ll_commissionCount = (LinearLayout) findViewById(R.id.ll_commissionCount);
		tvMyCommission = (TextView) findViewById(R.id.tv_my_commission);
		tv_message = (TextView) findViewById(R.id.tv_message);
		txt_line6 = (TextView) findViewById(R.id.txt_line6);
		// _______________按钮________________
		btnConfirmCommision = (Button) findViewById(R.id.btn_confirm_commision);
		btnConfirmCommision.setOnClickListener(this);
		btnNoCommision = (Button) findViewById(R.id.btn_no_commision);
		btnNoCommision.setOnClickListener(this);
	}

	/**
	 * 为文本设置颜色和字号样式
	 * 
	 * @param value
	 * @return
	 */
	private static SpannableString getClickableSpan(String value) {
		SpannableString str = new SpannableString(value);
		str.setSpan(null, 0, str.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)), 23,
				value.length() - 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new AbsoluteSizeSpan(16, true), 23, value.length() - 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 以dip为单位设置文本大小。
		return str;
	}

	@Override
	protected void initView() {
		LogCatUtils.i(">>> -- mapDetail --  <<<", "::" + mapDetail + "::");
		tvTitle.setText(getResources().getString(R.string.commission_split));
		// The "deal" value is a JSON string that is parsed again for each field read from it.
		totalPrice = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price");
		dealPrice = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Deal_Price");
		unit = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Unit");
		agencyFeeRate = mapDetail.get("Agency_Fee_Rate");
		agentRate = mapDetail.get("Agent_Rate");
		guaranteedComm = mapDetail.get("Mini_Commission");
		dividedRate = mapDetail.get("Divided_Rate");
		// Rates are percentages, hence the factor 0.01; a total of 20000 at rate 3 gives 600.0,
		// and string concatenation keeps the double form "600.0".
		clientCount = (Double.parseDouble(totalPrice)
				* Double.parseDouble(agencyFeeRate) * 0.01) + ""; // 客户佣金
		// Taken from the client commission, e.g. 600.0 at agent rate 45 gives 270.0.
		CommissionCount = (Double.parseDouble(agentRate)
				* Double.parseDouble(clientCount) * 0.01) + ""; // 合作佣金

		// The layout text carries sample figures that literal replace swaps for real values, so
		// these placeholders must match the layout string exactly.
		txtTips.setText(txtTips.getText().toString().trim()
				.replace("3.00", agencyFeeRate).replace("20000", totalPrice)); // 代办手续费提示
		txtTipsTake.setText(txtTipsTake.getText().toString().trim()
				.replace("45.00", agentRate).replace("600", clientCount)); // 代办手续费合作佣金提示

		dividedWayName = mapDetail.get("Divided_WayName");
		dividedWay = mapDetail.get("Divided_Way");
		// 分佣方式
		tvDividerWay.setText(dividedWayName);
		// Way "1" splits the client commission and hides the cooperation row, way "2" splits the
		// cooperation commission, and any other way splits 0.
		if ("1".equals(dividedWay)) { // 成交分佣————divided_way=1-客户佣金
			ll_commissionCount.setVisibility(View.GONE);
			resultRate = clientCount;
		} else if ("2".equals(dividedWay)) { // 成交分佣————divided_way=2-合作佣金
			resultRate = CommissionCount;
		} else { // 其他分佣方式
			resultRate = "0";
		}
		// 按分佣比例计算我的佣金和对方佣金
		switch (Integer.parseInt(dividedRate)) {
		case 1:// 0:10
			tvDividerProp.setText("0:10");
			myComm = "0";
			otherComm = resultRate;
			break;
		case 2:// 1:9
			tvDividerProp.setText("1:9");
			myComm = Double.parseDouble(resultRate) / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 9 / 10 + "";
			break;
		case 3:// 2:8
			tvDividerProp.setText("2:8");
			myComm = Double.parseDouble(resultRate) * 2 / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 8 / 10 + "";
			break;
		case 4:// 3:7
			tvDividerProp.setText("3:7");
			myComm = Double.parseDouble(resultRate) * 3 / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 7 / 10 + "";
			break;
		case 5:// 4:6
			tvDividerProp.setText("4:6");
			myComm = Double.parseDouble(resultRate) * 4 / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 6 / 10 + "";
			break;
		case 6:// 5:5
			tvDividerProp.setText("5:5");
			myComm = Double.parseDouble(resultRate) * 5 / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 5 / 10 + "";
			break;
		case 7:// 6:4
			tvDividerProp.setText("6:4");
			myComm = Double.parseDouble(resultRate) * 6 / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 4 / 10 + "";
			break;
		case 8:// 7:3
			tvDividerProp.setText("7:3");
			myComm = Double.parseDouble(resultRate) * 7 / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 3 / 10 + "";
			break;
		case 9:// 8:2
			tvDividerProp.setText("8:2");
			myComm = Double.parseDouble(resultRate) * 8 / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 2 / 10 + "";
			break;
		case 10:// 9:1
			tvDividerProp.setText("9:1");
			myComm = Double.parseDouble(resultRate) * 9 / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 1 / 10 + "";
			break;
		case 11:// 10:0
			tvDividerProp.setText("10:0");
			myComm = resultRate;
			otherComm = "0";
			break;
		// Code 12 hides the way, client and cooperation rows and leaves myComm and otherComm at
		// their "0" defaults.
		case 12:// 按最低佣金
			tvDividerProp.setText("按最低分佣");
			ll_dividerWay.setVisibility(View.GONE);
			ll_clientCount.setVisibility(View.GONE);
			ll_commissionCount.setVisibility(View.GONE);
			break;
		default:
			tvDividerProp.setText("0:0");
			break;
		}
		LogCatUtils.i("成交总价", "" + mapDetail.get("Coop_Type"));
		// 我的佣金
		tvMyCommission.setText(df.format(Double.parseDouble(ParseJsonUtils.jsonToMap(
				mapDetail.get("deal")).get("CommissionB")))
				+ "元");
		tvClinchCount.setText(df.format(Double.parseDouble(totalPrice))); // 成交总价
		// Recomputes the client commission with the same formula as clientCount, but formatted,
		// e.g. 600.00.
		tvClientCount.setText(df.format(Double.parseDouble(totalPrice)
				* Double.parseDouble(agencyFeeRate) * 0.01)); // 客户佣金
		tvCommissionCount.setText(df.format(Double.parseDouble(agentRate)
				* Double.parseDouble(clientCount) * 0.01)); // 合作佣金

		tvGuaranteedComm.setText(df
				.format(Double.parseDouble(guaranteedComm)));
	}

	@Override
	public void onClick(View v) {
		// Both buttons submit through the same request, differing only in the result code.
		switch (v.getId()) {
		case R.id.btn_confirm_commision: // 同意分佣
			result = "1";
			splitCommission();
			break;
		case R.id.btn_no_commision: // 不同意分佣
			result = "2";
			splitCommission();
			break;
		}
	}

	/**
	 * 提交分佣结果
	 */
	private void splitCommission() {
		// The loading HUD is dismissed in both the failure and success callbacks.
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys stay in
		// ascending natural order, which fixes the parameter order handed to encryptParames.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", splitCommissionApi);// apiname
		map.put("timestamp", System.currentTimeMillis() + "");// 时间戳
		map.put("app_key", ConstantsConfig.APP_KEY);// app_key
		map.put("cityid", "1");// 城市ID
		// uid, ukey and code are added only when a non-empty uid is stored; ukey and code both
		// take the stored "code" value.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", "")); // 用户ID
			// 用户验证码
			map.put("ukey", mSharedPreferences.getString("code", ""));
			// 验证码
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		// Identifies the cooperation record being answered, read from Yj_Coop_RecordID in the deal
		// JSON.
		map.put("jid",
				ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Yj_Coop_RecordID"));// 接单id
		/** 分佣结果 （1：同意分佣 2：不同意分佣） */
		map.put("result", result);
		// Parameters are passed as the sorted map to HttpParamesEncrypt.encryptParames, so any key
		// must be added before this line to be sent.
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		// PersistentCookieStore keeps cookies in the app's storage, so cookies saved by other
		// requests go out with this one.
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// Any non-success response or network error leaves the screen open with a
						// network-state toast, so the user can press a button again.
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils.i("同意分佣<agent.join.centok>", "" + response);
						try {
							// On issucc true the screen closes; otherwise the server's msg is
							// shown. If either key is missing, the JSONException is only printed
							// and the screen stays open with the HUD already dismissed.
							if (response.getBoolean("issucc")) {
								finish();
							} else {
								showToast(response.get("msg").toString()); 
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
