/*
 * Shows a read-only summary of how one deal's commission is split, and posts the agent's accept or
 * reject answer to the server. onCreate first takes the deal data from the application's shared
 * tempMap, then binds the views, then calls initView. initView derives the agency fee and the
 * agent commission from the deal's price and rates, picks a base amount by split method and
 * divides it by a ratio code. onClick records the answer and splitCommission sends it as a
 * key-sorted request; a successful reply closes the screen.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
 * @category 我的业绩--成交业绩-分佣确认输入
 */
public class CommissionInputShowActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tvTitle;
	// 确认框
	/** 成交金额 */
	private TextView tvClinchCount;
	/** 单位 */
	private TextView tvUnit;
	/** 分佣方式 */
	private TextView tvDividerWay;
	/** 成交佣金 */
	private TextView tvClientCount;
	/** 代理分佣 */
	private TextView tvCommissionCount;
	/** 我的分佣比例 */
	private TextView tvDividerProp;
	/** 最低保证佣金 */
	private TextView tvGuaranteedComm;
	/**
	 * Both tip views start with layout text containing sample figures that initView swaps for the
	 * deal's own values.
	 */
	private TextView txtTips;
	private TextView txtTipsTake;
	// 布局可见性
	private LinearLayout ll_myComm;
	private LinearLayout ll_dividerWay;
	private LinearLayout ll_clientCount;
	private LinearLayout ll_commissionCount;

	/** 我的实收 */
	private TextView tvMyCommission;
	/** 确认分佣 */
	private Button btnConfirmCommision;
	/** 拒绝分佣 */
	private Button btnNoCommision;

	private DecimalFormat df;// 保留两位小数

	/** 分佣确认api */
	private String splitCommissionApi = "agent.join.centok";
	/**
	 * Opened as the "USER" preferences file; splitCommission reads the stored "uid" and "code"
	 * from it.
	 */
	private SharedPreferences mSharedPreferences;
	/** 基本参数 始 */
	private String totalPrice = "0";
	/** 中介费率 */
	private String agencyFeeRate = "0";
	/** 代理费率 */
	private String agentRate = "0";
	/** 中介费用 */
	private String clientCount = "0";
	/** 分佣方式 */
	private String dividedWay = "";
	/** 最低保证佣金 */
	private String guaranteedComm = "0";
	/** 分佣比例 */
	private String dividedRate = "0";
	/** 代理分佣 */
	private String CommissionCount = "0";
	/** 我的分佣 */
	private String myComm = "0";
	/** 他人分佣 */
	private String otherComm = "0";
	/** 基本参数 终 */
	/** 单位 */
	private String unit = "";
	/**
	 * Replaced in initData by the application's tempMap, which must hold "deal" (a JSON string
	 * with Total_Price, Unit, CommissionB and Yj_Coop_RecordID) plus Agency_Fee_Rate, Agent_Rate,
	 * Mini_Commission, Divided_Rate, Divided_Way and Divided_WayName.
	 */
	private Map<String, String> mapDetail = new HashMap<String, String>();
	/** 分佣结果建议 1:同意分佣 2:拒绝分佣 */
	private String result = "";

	/**
	 * Holds an amount, not a rate: the base that the ratio code divides, chosen from dividedWay in
	 * initView.
	 */
	private String resultRate = "0";
	private String dividedWayName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_input_commission);
		initBtnBack(this);
		// At least one integer digit and exactly two decimals, so 600.0 becomes "600.00" and 0.5
		// becomes "0.50".
		df = new DecimalFormat("######0.00");
		// initData must come first because initView reads mapDetail, and findViewById must precede
		// initView because initView writes into the bound views.
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		mapDetail = ZFApplication.getInstance().tempMap;
	}

	@Override
	protected void findViewById() {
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

		ll_myComm = (LinearLayout) findViewById(R.id.ll_myComm);

		ll_dividerWay = (LinearLayout) findViewById(R.id.ll_dividerWay);

		ll_clientCount = (LinearLayout) findViewById(R.id.ll_clientCount);

		ll_commissionCount = (LinearLayout) findViewById(R.id.ll_commissionCount);

		tvMyCommission = (TextView) findViewById(R.id.tv_my_commission);
		btnConfirmCommision = (Button) findViewById(R.id.btn_confirm_commision);
		btnConfirmCommision.setOnClickListener(this);
		btnNoCommision = (Button) findViewById(R.id.btn_no_commision);
		btnNoCommision.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		btnConfirmCommision.setVisibility(View.GONE);
		btnNoCommision.setVisibility(View.GONE);
		tvTitle.setText(getResources().getString(R.string.commission_split));
		// A missing key yields null and Double.parseDouble(null) throws, as does non-numeric text,
		// so bad deal data stops the screen during onCreate.
		totalPrice = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get(
				"Total_Price");
		unit = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Unit");
		agencyFeeRate = mapDetail.get("Agency_Fee_Rate");
		agentRate = mapDetail.get("Agent_Rate");
		guaranteedComm = mapDetail.get("Mini_Commission");
		dividedRate = mapDetail.get("Divided_Rate");
		// 中介费用=成交金额*中介费率*0.01
		clientCount = String.valueOf(Double.parseDouble(totalPrice)
				* Double.parseDouble(agencyFeeRate) * 0.01);
		// 代理分佣=代理费率*中介费*0.01
		CommissionCount = String.valueOf(Double.parseDouble(agentRate)
				* Double.parseDouble(clientCount) * 0.01);

		// Each replace swaps a literal figure in the view's current text and leaves the text
		// unchanged if that figure is absent. With price 20000 and fee rate 3, clientCount is
		// 20000*3*0.01 = "600.0".
		txtTips.setText(txtTips
				.getText()
				.toString()
				.trim()
				.replace("3.00", agencyFeeRate)
				.replace("20000", totalPrice));

		// clientCount comes from String.valueOf, so the tip shows Java's double text such as
		// "600.0", not the two-decimal form.
		txtTipsTake.setText(txtTipsTake.getText().toString().trim()
				.replace("45.00", agentRate).replace("600", clientCount));
		dividedWayName = mapDetail.get("Divided_WayName");
		tvDividerWay.setText(dividedWayName);

		dividedWay = mapDetail.get("Divided_Way");

		// "1".equals is null-tolerant, so a missing Divided_Way falls through to the zero base.
		// Way 1 splits the agency fee and hides the agent-commission row, while way 2 splits the
		// agent commission.
		if ("1".equals(dividedWay)) {// 按成交佣金分
			ll_commissionCount.setVisibility(View.GONE);
			resultRate = clientCount;
		} else if ("2".equals(dividedWay)) {// 按代理分佣分
			resultRate = CommissionCount;
		} else {// 最低分佣
			resultRate = "0";
		}

		// Codes 1 to 11 give a mine:other ratio of (code-1):(11-code) tenths. With agent rate 45
		// the agent commission is 600*45*0.01 = 270.0, and code 4 shows "3:7" with myComm 81.0 and
		// otherComm 189.0. A null code makes parseInt throw.
		switch (Integer.parseInt(dividedRate)) {
		case 1:
			tvDividerProp.setText("0" + ":" + "10");
			myComm = "0";
			otherComm = resultRate;
			break;
		case 2:
			tvDividerProp.setText("1" + ":" + "9");
			myComm = String.valueOf(Double.parseDouble(resultRate) * 1 / 10);
			otherComm = String.valueOf(Double.parseDouble(resultRate) * 9 / 10);
			break;
		case 3:
			tvDividerProp.setText("2" + ":" + "8");
			myComm = String.valueOf(Double.parseDouble(resultRate) * 2 / 10);
			otherComm = String.valueOf(Double.parseDouble(resultRate) * 8 / 10);
			break;
		case 4:
			tvDividerProp.setText("3" + ":" + "7");
			myComm = String.valueOf(Double.parseDouble(resultRate) * 3 / 10);
			otherComm = String.valueOf(Double.parseDouble(resultRate) * 7 / 10);
			break;
		case 5:
			tvDividerProp.setText("4" + ":" + "6");
			myComm = String.valueOf(Double.parseDouble(resultRate) * 4 / 10);
			otherComm = String.valueOf(Double.parseDouble(resultRate) * 6 / 10);
			break;
		case 6:
			tvDividerProp.setText("5" + ":" + "5");
			myComm = String.valueOf(Double.parseDouble(resultRate) * 5 / 10);
			otherComm = String.valueOf(Double.parseDouble(resultRate) * 5 / 10);
			break;
		case 7:
			tvDividerProp.setText("6" + ":" + "4");
			myComm = String.valueOf(Double.parseDouble(resultRate) * 6 / 10);
			otherComm = String.valueOf(Double.parseDouble(resultRate) * 4 / 10);
			break;
		case 8:
			tvDividerProp.setText("7" + ":" + "3");
			myComm = String.valueOf(Double.parseDouble(resultRate) * 7 / 10);
			otherComm = String.valueOf(Double.parseDouble(resultRate) * 3 / 10);
			break;
		case 9:
			tvDividerProp.setText("8" + ":" + "2");
			myComm = String.valueOf(Double.parseDouble(resultRate) * 8 / 10);
			otherComm = String.valueOf(Double.parseDouble(resultRate) * 2 / 10);
			break;
		case 10:
			tvDividerProp.setText("9" + ":" + "1");
			myComm = String.valueOf(Double.parseDouble(resultRate) * 9 / 10);
			otherComm = String.valueOf(Double.parseDouble(resultRate) * 1 / 10);
			break;
		case 11:
			tvDividerProp.setText("10" + ":" + "0");
			myComm = resultRate;
			otherComm = "0";
			break;
		// Leaves myComm and otherComm at their previous values and hides the method, fee and
		// agent-commission rows.
		case 12:// "按最低分佣"
			tvDividerProp.setText("按最低分佣");
			ll_dividerWay.setVisibility(View.GONE);
			ll_clientCount.setVisibility(View.GONE);
			ll_commissionCount.setVisibility(View.GONE);
			break;

		default:
			tvDividerProp.setText("0:0");
			break;
		}

		// The amount shown as my actual commission is CommissionB from the deal JSON, not the
		// split computed above.
		tvMyCommission.setText(df.format(Double.parseDouble(ParseJsonUtils
				.jsonToMap(mapDetail.get("deal")).get("CommissionB")))
				+ "元");
		tvClinchCount.setText(df.format(Double.parseDouble(totalPrice)));
		// Recomputes the agency fee from the raw strings instead of reading clientCount; the value
		// is the same, formatted to two decimals.
		tvClientCount.setText(df.format(Double.parseDouble(totalPrice)
				* Double.parseDouble(agencyFeeRate) * 0.01));
		tvCommissionCount
				.setText(df.format(Double.parseDouble(agentRate)
						* Double.parseDouble(clientCount) * 0.01));
		tvGuaranteedComm
				.setText(df.format(Double.parseDouble(guaranteedComm)));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// result must be set before splitCommission, which reads the field into the request; "1"
		// accepts and "2" rejects.
		case R.id.btn_confirm_commision:
			// 确认分佣
			result = "1";
			splitCommission();
			break;
		case R.id.btn_no_commision:
			// 拒绝分佣
			result = "2";
			splitCommission();

			break;

		default:
			break;
		}
	}

	/**
	 * 分佣确认
	 */
	@SuppressWarnings("deprecation")
	private void splitCommission() {
		// The loading HUD is dismissed in the success callback and in the failure callbacks.
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so the keys reach
		// encryptParames in ascending string order, e.g. "apiname" before "app_key" before
		// "cityid".
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", splitCommissionApi);
		// Milliseconds since the epoch, as text.
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		// Login fields are added only when a non-empty uid is stored; ukey and code both carry the
		// stored "code" value.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		/** 交易ID */
		map.put("jid",
				ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get(
						"Yj_Coop_RecordID"));
		map.put("result", result);
		// The whole sorted map, including result and jid, is passed through encryptParames to
		// build the request body.
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		// The persistent cookie store sends back any cookies that earlier requests saved for this
		// app.
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Routes a non-JSON failure body into the JSON failure handler with a null
						// object, so both failure paths dismiss the HUD and show the network
						// toast.
						onFailure(statusCode, headers, throwable,
								(JSONObject) null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("分佣确认<" + splitCommissionApi + ">", "" + response);
						SimpleHUD.dismiss();
						try {
							// A true issucc closes the screen. A false one shows the server's msg
							// and keeps the screen open. A missing key throws JSONException, which
							// is only printed, so the screen stays open with no message.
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
