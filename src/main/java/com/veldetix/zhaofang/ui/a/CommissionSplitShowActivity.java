/*
 * Shows, read-only, how a deal's commission is split between two agents. initData takes the agent
 * jid from the Intent and the record map from the application's tempMap. initView then takes each
 * rate from an Intent extra or, when that extra is empty, from the house or client JSON in that
 * map. It computes the client commission, the agent's cut and the two shares, and fills the views.
 * Amounts are held as strings and parsed with Double.parseDouble at each step. splitCommission
 * posts the computed shares (myGain, otherGain) to the city API and finishes the screen on
 * success.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class CommissionSplitShowActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvTitle, tvClinchCount, tvUnit, txtTips,txtTipsTake, tvDividerWay,
			tvClientCount, tvCommissionCount, tvDividerProp,
			tvGuaranteedComm;
	private LinearLayout ll_myComm,ll_dividerWay,ll_clientCount,ll_commissionCount;
	private EditText edtMyComm;

	/**
	 * Amounts and rates are kept as decimal strings that default to "0", so an amount that is
	 * never filled still parses. splitCommissionApi is the apiname sent by splitCommission.
	 */
	private String splitCommissionApi = "agent.coop.cent", totalPrice = "0",agencyFeeRate = "0",agentRate="0", clientCount = "0",dividedWay = "", guaranteedComm = "0",
			dividedRate = "0", CommissionCount = "0", myComm = "0",
			otherComm = "0",coopType="",
			resultRate="0",strJid = "",myGain = "0",otherGain = "0";
	private DecimalFormat df;

	private TextView txt_line2,txt_line3,txt_line4,txt_line7;

	/**
	 * Holds JSON strings under "deal", "house" and "client", plus an optional top-level
	 * "Mini_Commission". initData replaces this map with the application's tempMap.
	 */
	private Map<String, String> mapDetail = new HashMap<String, String>();
	private SharedPreferences mSharedPreferences;
	private TextView edtOtherComm,tv_message;
	private Button btnConfirmCommision;
	
	/**
	 * tempMap is shared application state. initData reads it, so it must be set again before this
	 * screen is started anew; a recreated instance (e.g. on rotation) is handed mapDetail back.
	 */
	protected void onDestroy() {
		super.onDestroy();
		ZFApplication.getInstance().tempMap = isChangingConfigurations() ? mapDetail : null;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_cent_commission);
		initBtnBack(this);
		// initData must run before initView, because initView reads mapDetail, df and the extras.
		initData();
		findViewById();
		initView();
	}

	// 接收intent数据
	private void initData() {
		// The "uid" and "code" entries of this preference file are read later when the request is
		// built.
		mSharedPreferences = this.getSharedPreferences("USER",
				Context.MODE_PRIVATE);

		// 接收经纪人jid
		if (getIntent().getExtras().getString("jid") != null
				&& !"".equals(getIntent().getExtras().getString("jid"))) {
			strJid = getIntent().getExtras().getString("jid");
		}

		// Both the Intent extras and tempMap must be non-null here, since both are dereferenced
		// without a check.
		mapDetail = ZFApplication.getInstance().tempMap;
		System.out.println("mapDetail-->" + mapDetail.toString());
		// Formats with exactly two decimals and no grouping, so 1234.5 becomes "1234.50".
		df = new DecimalFormat("######0.00");
	}

	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvClinchCount = (TextView) findViewById(R.id.tv_clinch_count);
		tvUnit = (TextView) findViewById(R.id.tv_unit);
		txtTips = (TextView) findViewById(R.id.txt_tips);
		txtTipsTake = (TextView) findViewById(R.id.txt_tips_take);
		tvDividerWay = (TextView) findViewById(R.id.tv_divider_way);
		tvClientCount = (TextView) findViewById(R.id.tv_client_count);
		tvCommissionCount = (TextView) findViewById(R.id.tv_commission_count);
		tvDividerProp = (TextView) findViewById(R.id.tv_divider_prop);
		tvGuaranteedComm = (TextView) findViewById(R.id.tv_guaranteed_comm);

		ll_myComm = (LinearLayout) findViewById(R.id.ll_myComm);
		ll_dividerWay = (LinearLayout) findViewById(R.id.ll_dividerWay);
		ll_clientCount = (LinearLayout) findViewById(R.id.ll_clientCount);
		ll_commissionCount = (LinearLayout) findViewById(R.id.ll_commissionCount);

		edtMyComm = (EditText) findViewById(R.id.edt_my_comm);
		edtOtherComm =  (TextView) findViewById(R.id.edt_other_comm);
		
		//字体变色
		tv_message = (TextView) findViewById(R.id.tv_message);
		
		txt_line2 = (TextView) findViewById(R.id.txt_line2);
		txt_line3 = (TextView) findViewById(R.id.txt_line3);
		
		txt_line4 = (TextView) findViewById(R.id.txt_line4);
		txt_line7 = (TextView) findViewById(R.id.txt_line7);

		btnConfirmCommision = (Button) findViewById(R.id.btn_confirm_commision);
		btnConfirmCommision.setOnClickListener( this);
	}

	/**
	 * 文字变色
	 */
	private static SpannableString getClickableSpan(String text) {

		SpannableString spanableInfo = new SpannableString(text);
		
		// The colour and size spans cover characters 23 up to length − 14, so the text must be at
		// least 37 characters long, or setSpan throws IndexOutOfBoundsException.
		spanableInfo.setSpan(null, 0, spanableInfo.length() - 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 设置第二个字体的颜色
		spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)),
				23, text.length() - 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置第二个字体的字体大小
		spanableInfo.setSpan(new AbsoluteSizeSpan(16, true), 23,
				text.length() - 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}


	protected void initView() {
		// Both share fields are disabled and the confirm button is hidden, so the screen only
		// displays values.
		edtMyComm.setEnabled(false);
		btnConfirmCommision.setVisibility(View.GONE);    //屏蔽掉
		tvTitle.setText(getResources().getString(R.string.commission_split));
		System.out.println(getIntent().getExtras().getString("Coop_Type")+"mapDetail-->" + mapDetail.toString());
		
		//成交总价从成交信息中获取
		if(getIntent().getExtras().getString("Coop_Type")!=null&&!"".equals(getIntent().getExtras().getString("Coop_Type"))){
			if("1".equals(getIntent().getExtras().getString("Coop_Type"))){
				totalPrice = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price");
			} else if("3".equals(getIntent().getExtras().getString("Coop_Type"))){
				totalPrice = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price");
			}
		} else{
			totalPrice = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price");	
		}
		
		
		//如果传递过来的Coop_Type为空 从房源涉及取
		if(getIntent().getExtras().getString("Coop_Type")!=null&&!"".equals(getIntent().getExtras().getString("Coop_Type"))){
			coopType = getIntent().getExtras().getString("Coop_Type");
		} else{
			// houseType "1" selects the house record; any other value selects the client record.
			// The same choice is made for every fallback below.
			if("1".equals(ZFApplication.getInstance().houseType)){
				coopType = ParseJsonUtils.jsonToMap(mapDetail.get("house")).get("Coop_Type");
			} else{
				coopType = ParseJsonUtils.jsonToMap(mapDetail.get("client")).get("Coop_Type");
			}
		}
		try {
			//如果传递过来的Agency_Fee_Rate,Agent_Rate为空  从房源或客源中获取
			if(getIntent().getExtras().getString("Agency_Fee_Rate")!=null&&!"".equals(getIntent().getExtras().getString("Agency_Fee_Rate"))){
				agencyFeeRate = getIntent().getExtras().getString("Agency_Fee_Rate");
			} else{
				if("1".equals(ZFApplication.getInstance().houseType)){
					agencyFeeRate = ParseJsonUtils.jsonToMap(mapDetail.get("house")).get("Agency_Fee_Rate");
				} else{
					agencyFeeRate = ParseJsonUtils.jsonToMap(mapDetail.get("client")).get("Agency_Fee_Rate");		
				}
			}
			if(getIntent().getExtras().getString("Agent_Rate")!=null&&!"".equals(getIntent().getExtras().getString("Agent_Rate"))){
				agentRate = getIntent().getExtras().getString("Agent_Rate");
			} else{
				if("1".equals(ZFApplication.getInstance().houseType)){
					agentRate = ParseJsonUtils.jsonToMap(mapDetail.get("house")).get("Agent_Rate");
				} else{
					agentRate = ParseJsonUtils.jsonToMap(mapDetail.get("client")).get("Agent_Rate");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//如果传递过来的Mini_Commission为空  从房源或客源中获取
		if(getIntent().getExtras().getString("Mini_Commission")!=null&&!"".equals(getIntent().getExtras().getString("Mini_Commission"))){
			guaranteedComm = getIntent().getExtras().getString("Mini_Commission");
		} else{
			if("1".equals(ZFApplication.getInstance().houseType)){
				guaranteedComm = ParseJsonUtils.jsonToMap(mapDetail.get("house")).get("Mini_Commission");
			} else{
				guaranteedComm = ParseJsonUtils.jsonToMap(mapDetail.get("client")).get("Mini_Commission");		
			}
		}
		
		//如果传递过来的Divided_Rate为空  从房源或客源中获取
		if(getIntent().getExtras().getString("Divided_Rate")!=null&&!"".equals(getIntent().getExtras().getString("Divided_Rate"))){
			dividedRate = getIntent().getExtras().getString("Divided_Rate");
		} else{
			if("1".equals(ZFApplication.getInstance().houseType)){
				dividedRate = ParseJsonUtils.jsonToMap(mapDetail.get("house")).get("Divided_Rate");
			} else{
				dividedRate = ParseJsonUtils.jsonToMap(mapDetail.get("client")).get("Divided_Rate");
			}
		}
		
		try {
			// Client commission = price × fee rate percent, e.g. 200 × 3 × 0.01 = 6. The agent's
			// cut is that × agent rate percent, e.g. 45 × 6 × 0.01 ≈ 2.7. If any value fails to
			// parse, both keep their earlier strings.
			clientCount = (Double.parseDouble(totalPrice) * Double.parseDouble(agencyFeeRate) * 0.01)+"";
			CommissionCount = (Double.parseDouble(agentRate)*Double.parseDouble(clientCount)*0.01)+"";
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Replaces the sample figures in the layout's text with the actual rate, price, agent
			// rate and client commission. If a sample figure is absent, that part of the text is
			// left unchanged.
			txtTips.setText(txtTips.getText().toString().trim().replace("3.00", agencyFeeRate).replace("20000", totalPrice));
			
			txtTipsTake.setText(txtTipsTake.getText().toString().trim().replace("45.00", agentRate).replace("600", clientCount));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//如果传递过来的Divided_Way为空  从房源或客源中获取
		if (getIntent().getExtras().getString("Divided_Way") != null
				&& !"".equals(getIntent().getExtras().getString("Divided_Way"))) {
			dividedWay = getIntent().getExtras().getString("Divided_Way");
		} else {
			if ("1".equals(ZFApplication.getInstance().houseType)) {
				dividedWay = ParseJsonUtils.jsonToMap(
						mapDetail.get("house")).get("Divided_Way");
			} else {
				dividedWay = ParseJsonUtils.jsonToMap(
						mapDetail.get("client")).get("Divided_Way");
			}
		}
		
		// The base that gets split is the client commission for way "1" and the agent's cut for
		// way "2"; any other way gives 0.
		if ("1".equals(dividedWay)) {
			tvDividerWay.setText("按客户佣金分成");
			ll_commissionCount.setVisibility(View.GONE);   //屏蔽经纪人佣金
			txt_line4.setVisibility(View.GONE);
			resultRate = clientCount;
		} else if ("2".equals(dividedWay)) {
			tvDividerWay.setText("按提成部分分成");
			resultRate = CommissionCount;
		} else {
			resultRate = "0";
		}

		// dividedRate must be an integer string, or parseInt throws outside any try. For n from 2
		// to 10 the ratio is (n−1):(11−n). For example, n = 4 with a base of 6 gives myComm ≈ 1.8
		// and otherComm ≈ 4.2. Value 1 gives all to the other side, and value 11 gives all to this
		// side.
		switch (Integer.parseInt(dividedRate)) {
		case 1:
			tvDividerProp.setText("0:10");
			myComm = "0";
			otherComm = resultRate;
			break;
		case 2:
			tvDividerProp.setText("1:9");
			myComm = Double.parseDouble(resultRate) / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 9 / 10 + "";
			break;
		case 3:
			tvDividerProp.setText("2:8");
			myComm = Double.parseDouble(resultRate) * 2 / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 8 / 10 + "";
			break;
		case 4:
			tvDividerProp.setText("3:7");
			myComm = Double.parseDouble(resultRate) * 3 / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 7 / 10 + "";
			break;
		case 5:
			tvDividerProp.setText("4:6");
			myComm = Double.parseDouble(resultRate) * 4 / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 6 / 10 + "";
			break;
		case 6:
			tvDividerProp.setText("5:5");
			myComm = Double.parseDouble(resultRate) * 5 / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 5 / 10 + "";
			break;
		case 7:
			tvDividerProp.setText("6:4");
			myComm = Double.parseDouble(resultRate) * 6 / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 4 / 10 + "";
			break;
		case 8:
			tvDividerProp.setText("7:3");
			myComm = Double.parseDouble(resultRate) * 7 / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 3 / 10 + "";
			break;
		case 9:
			tvDividerProp.setText("8:2");
			myComm = Double.parseDouble(resultRate) * 8 / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 2 / 10 + "";
			break;
		case 10:
			tvDividerProp.setText("9:1");
			myComm = Double.parseDouble(resultRate) * 9 / 10 + "";
			otherComm = Double.parseDouble(resultRate) * 1 / 10 + "";
			break;
		case 11:
			tvDividerProp.setText("10:0");
			myComm = resultRate;
			otherComm = 0 + "";
			break;
		case 12:
			// "Minimum split" hides the rate and commission rows. The other side's amount comes
			// from the top-level Mini_Commission entry, not from the house or client JSON.
			tvDividerProp.setText("按最低分佣");
			
			//屏蔽掉
			ll_myComm.setVisibility(View.GONE);
			ll_dividerWay.setVisibility(View.GONE);
			ll_clientCount.setVisibility(View.GONE);
			ll_commissionCount.setVisibility(View.GONE);
			txt_line4.setVisibility(View.GONE);
			txt_line3.setVisibility(View.GONE);
			txt_line2.setVisibility(View.GONE);
			txt_line7.setVisibility(View.GONE);
			
			otherComm = mapDetail.get("Mini_Commission");
			break;
		default:
			// Any other rate leaves myComm and otherComm as they were, so they stay at "0" on a
			// first run.
			tvDividerProp.setText("0:0");
			break;
		}
		tvClinchCount.setText(df.format((Double.parseDouble(totalPrice))));
		tvClientCount.setText(clientCount);
		tvCommissionCount.setText(CommissionCount);
		tvGuaranteedComm.setText(df.format(Double.parseDouble(guaranteedComm)));
		edtMyComm.setText(df.format(Double.parseDouble(myComm)));
		
		// myGain and otherGain are the values that splitCommission submits.
		myGain = df.format(Double.parseDouble(myComm));
		
		Double client_comm = Double.parseDouble(clientCount);  // 客户佣金
		// When the fee rate is written as zero, or the client commission is not positive (NaN
		// included, since the check is a negated comparison), the other side's share falls back to
		// the guaranteed minimum.
		if ("0".equals(agencyFeeRate)
				|| "0.00".equals(agencyFeeRate) || !(client_comm > 0)) { //客户佣金为0
			edtOtherComm.setText(df.format(Double.parseDouble(guaranteedComm)));
			otherGain = df.format(Double.parseDouble(guaranteedComm));
		} else {
			edtOtherComm.setText(df.format(Double.parseDouble(otherComm)));
			otherGain = df.format(Double.parseDouble(otherComm));
		}

		edtOtherComm.setEnabled(false);
		// The displayed shares are overwritten with the deal's stored CommissionA and CommissionB.
		// myGain and otherGain still hold the amounts computed above.
		edtMyComm.setText(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("CommissionA"));
		edtOtherComm.setText(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("CommissionB"));

		String strMessage = tv_message.getText().toString();
		// The sample "5.00" in the message is replaced by the other side's displayed share before
		// the colour span is applied.
		String result = strMessage.replace("5.00", edtOtherComm.getText().toString());
		tv_message.setText(getClickableSpan(result));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm_commision:
			splitCommission();
			
			break;
		default:
			break;
		}
	}

	/***
	 * 确认分佣
	 */
	private void splitCommission() {
		SimpleHUD.showLoadingMessage(CommissionSplitShowActivity.this, "请稍后...",
				true);
		// A new client is created for each request, and it reuses cookies saved through the
		// persistent store.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				CommissionSplitShowActivity.this);

		// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys are held in
		// ascending string order before they are handed to encryptParames.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", splitCommissionApi);
		// The timestamp is in milliseconds since the epoch.
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid","1");
		// uid, ukey and code are added only when a non-empty uid is stored; ukey and code both
		// take the stored "code" value.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("jid", strJid);
		map.put("commissiona", myGain);
		map.put("commissionb", otherGain);
		RequestParams params = com.veldetix.zhaofang.commom.HttpParamesEncrypt
				.encryptParames(map, CommissionSplitShowActivity.this);
		
		clicent.setCookieStore(myCookieStore);
		// The progress HUD shown at the start is dismissed in both callbacks.
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss(); // 加载框消失
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss(); // 加载框消失
				LogCatUtils.i("分佣确认<" + splitCommissionApi + ">", response + "");
				try {
					// issucc true closes the screen; otherwise the server's msg is shown. A
					// missing key only prints a stack trace, and the HUD is already gone by then.
					if (response.getBoolean("issucc")) {
						showToast("确认分佣成功,等待对方确认");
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
