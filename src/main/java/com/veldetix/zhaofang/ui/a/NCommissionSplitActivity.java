/*
 * Shows how the commission on a closed deal is split between the current agent and the cooperating
 * party, and submits that split. Each figure comes from an intent extra when one is present and
 * non-empty; otherwise it comes from the JSON strings in the application-wide tempMap, using the
 * "house" or "client" entry chosen by houseType, and "deal" for the price. initView derives the
 * client commission, the commission part and the two shares, applies the minimum commission floor
 * and fills the views. A text watcher on the agent's own amount keeps the other party's amount and
 * the summary message in step and updates myGain and otherGain, which splitCommission posts when
 * the confirm button is clicked.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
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

/**
 * 成交分佣
 */
public class NCommissionSplitActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * API name sent as the "apiname" parameter of the split request.
	 */
	private String splitCommissionApi = "agent.coop.cent";
	private TextView tvTitle;
	private TextView tvClinchCount; // 成交价
	private TextView tvUnit; // 真实单位
	private TextView txtTips; // 成交价tips
	private TextView txtTipsTake; // 提成tips
	private TextView tvDividerWay; // 分佣方式
	private TextView tvClientCount; // 客户佣金
	private TextView tvCommissionCount; // 提成部分
	private TextView tvDividerProp; // 分佣比例
	private TextView tvGuaranteedComm,tvGuaranteedCommNew; // 保底分佣
	private TextView tvDividerPropNew; // 分佣比例
	private LinearLayout ll_myComm; // 我的佣金
	private LinearLayout ll_dividerWay; // 分佣方式
	private LinearLayout ll_clientCount; // 客户佣金
	private LinearLayout ll_commissionCount; // 提成部分
	private EditText edtMyComm;
	private TextView edtOtherComm;
	private TextView tv_message;
	private TextView txt_line2;
	private TextView txt_line3;
	private TextView txt_line4;
	private TextView txt_line7;

	private SharedPreferences mSharedPreferences;
	/**
	 * Money and rate figures are kept as decimal strings and parsed with Double.parseDouble at
	 * each use, so a null or non-numeric value fails wherever it is next parsed.
	 */
	private String totalPrice = "0"; // 当前房源总价
	private String agencyFeeRate = "0"; // 中介佣金比例
	private String agentRate = "0"; // 我的提成比例
	private String clientCount = "0"; // 客户佣金
	private String dividedWay = ""; // 分佣方式
	private String guaranteedComm = "0"; // 保底佣金
	private String dividedRate = "0"; // 分佣比例
	private String CommissionCount = "0"; // 提成部分
	private String myComm = "0";
	private String otherComm = "0";
	private String coopType = ""; // 合作度
	/**
	 * Replaced in initData by the application-wide tempMap, whose "deal", "house" and "client"
	 * values are JSON strings and whose "Mini_Commission" value is read directly.
	 */
	private Map<String, String> mapDetail = new HashMap<String, String>();
	private DecimalFormat df;
	/**
	 * Holds the amount being split: clientCount when dividedWay is "1", CommissionCount when it is
	 * "2", otherwise "0".
	 */
	private String resultRate = "0"; // 分佣结果
	private String strJid = "";
	/**
	 * myGain and otherGain are the two-decimal amounts posted as commissiona and commissionb; they
	 * can differ from what the fields show while the watcher is clamping input.
	 */
	private String myGain = "0";
	private String otherGain = "0";

	private Button btnConfirm;
	private Button btnConfirmCommision;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared detail map so it is not reused by a later screen. A recreated instance
		// (e.g. on rotation) is handed mapDetail back, as its initData reads tempMap.
		ZFApplication.getInstance().tempMap = isChangingConfigurations() ? mapDetail : null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_cent_commission);
		initBtnBack(this);
		// initData must run before findViewById and initView, because initView reads mapDetail,
		// the parsed figures and the bound views.
		initData();
		findViewById();
		initView();
	}

	/**
	 * Needs non-null intent extras and a non-null tempMap; either one missing throws here, before
	 * any view is filled.
	 */
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// strJid stays "" when no jid extra is given, and that empty value is then posted as jid.
		if (this.getIntent().getExtras().getString("jid") != null && !"".equals(this.getIntent().getExtras().getString("jid"))) {
			strJid = this.getIntent().getExtras().getString("jid");
		}
		mapDetail = ZFApplication.getInstance().tempMap;
		System.out.println("mapDetail-->" + mapDetail.toString());
		// Formats to two decimals, for example 1234.5 becomes "1234.50" and 0 becomes "0.00".
		df = new DecimalFormat("######0.00");
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		tvClinchCount = (TextView) this.findViewById(R.id.tv_clinch_count);
		tvUnit = (TextView) this.findViewById(R.id.tv_unit);
		txtTips = (TextView) this.findViewById(R.id.txt_tips);
		txtTipsTake = (TextView) this.findViewById(R.id.txt_tips_take);
		tvDividerWay = (TextView) this.findViewById(R.id.tv_divider_way);
		tvClientCount = (TextView) this.findViewById(R.id.tv_client_count);
		tvCommissionCount = (TextView) this.findViewById(R.id.tv_commission_count);
		tvDividerProp = (TextView) this.findViewById(R.id.tv_divider_prop);
		tvGuaranteedComm = (TextView) this.findViewById(R.id.tv_guaranteed_comm);
		ll_myComm = (LinearLayout) this.findViewById(R.id.ll_myComm);
		ll_dividerWay = (LinearLayout) this.findViewById(R.id.ll_dividerWay);
		ll_clientCount = (LinearLayout) this.findViewById(R.id.ll_clientCount);
		ll_commissionCount = (LinearLayout) this.findViewById(R.id.ll_commissionCount);
		edtMyComm = (EditText) this.findViewById(R.id.edt_my_comm);
		edtOtherComm = (TextView) this.findViewById(R.id.edt_other_comm);
		tv_message = (TextView) this.findViewById(R.id.tv_message);
		txt_line2 = (TextView) this.findViewById(R.id.txt_line2);
		txt_line3 = (TextView) this.findViewById(R.id.txt_line3);
		txt_line4 = (TextView) this.findViewById(R.id.txt_line4);
		txt_line7 = (TextView) this.findViewById(R.id.txt_line7);
		btnConfirmCommision = (Button) this.findViewById(R.id.btn_confirm_commision);
		btnConfirmCommision.setOnClickListener(this);
	}

	// 设置部分字体高亮显示
	private static SpannableString getClickableSpan(final String strTemp) {
		// Callers pass a message whose amount sits between index 23 and the last 14 characters;
		// length minus 14 must not fall below 23, or setSpan throws.
		SpannableString spanableInfo = new SpannableString(strTemp);
		// Colours and enlarges only the amount part of the message, from index 23 up to 14
		// characters before the end.
		int startIndex = 23;
		int endIndex = strTemp.length() - 14;
		spanableInfo.setSpan(null, 0, spanableInfo.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)), startIndex, endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置前景色
		spanableInfo.setSpan(new AbsoluteSizeSpan(16,true), startIndex, endIndex,
		 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小 （true 表示单位为dip）
		return spanableInfo;
	}

	@Override
	protected void initView() {

		tvTitle.setText(getResources().getString(R.string.commission_split));
		LogCatUtils.i(this.getIntent().getExtras().getString("Coop_Type")+"mapDetail-->", "mapDetail-->" + mapDetail.toString());
		// Every branch reads Total_Price from the "deal" entry, so Coop_Type does not change where
		// the price comes from.
		if (this.getIntent().getExtras().getString("Coop_Type") != null && !"".equals(this.getIntent().getExtras().getString("Coop_Type"))) {
			if ("1".equals(this.getIntent().getExtras().getString("Coop_Type"))) {
				totalPrice = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price");
			} else if ("3".equals(this.getIntent().getExtras().getString("Coop_Type"))) {
				totalPrice = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price");
			}
		} else {
			totalPrice = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price");
		}
		// Each figure below follows the same fallback: a non-empty intent extra wins, otherwise
		// houseType "1" reads the "house" JSON and any other value reads the "client" JSON.
		if (this.getIntent().getExtras().getString("Coop_Type") != null && !"".equals(this.getIntent().getExtras().getString("Coop_Type"))) {
			coopType = this.getIntent().getExtras().getString("Coop_Type");
		} else {
			if ("1".equals(ZFApplication.getInstance().houseType)) {
				coopType = ParseJsonUtils.jsonToMap(mapDetail.get("house")).get("Coop_Type");
			} else {
				coopType = ParseJsonUtils.jsonToMap(mapDetail.get("client")).get("Coop_Type");
			}
		}
		// A failure here leaves agencyFeeRate or agentRate at its "0" default, or at whatever was
		// assigned before the exception.
		try {
			if (this.getIntent().getExtras().getString("Agency_Fee_Rate") != null && !"".equals(this.getIntent().getExtras().getString("Agency_Fee_Rate"))) {
				agencyFeeRate = this.getIntent().getExtras().getString("Agency_Fee_Rate");
			} else {
				if ("1".equals(ZFApplication.getInstance().houseType)) {
					agencyFeeRate = ParseJsonUtils.jsonToMap(mapDetail.get("house")).get("Agency_Fee_Rate");
				} else {
					agencyFeeRate = ParseJsonUtils.jsonToMap(mapDetail.get("client")).get("Agency_Fee_Rate");
				}
			}

			if (this.getIntent().getExtras().getString("Agent_Rate") != null && !"".equals(this.getIntent().getExtras().getString("Agent_Rate"))) {
				agentRate = this.getIntent().getExtras().getString("Agent_Rate");
			} else {
				if ("1".equals(ZFApplication.getInstance().houseType)) {
					agentRate = ParseJsonUtils.jsonToMap(mapDetail.get("house")).get("Agent_Rate");
				} else {
					agentRate = ParseJsonUtils.jsonToMap(mapDetail.get("client")).get("Agent_Rate");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (this.getIntent().getExtras().getString("Mini_Commission") != null && !"".equals(this.getIntent().getExtras().getString("Mini_Commission"))) {
			guaranteedComm = this.getIntent().getExtras().getString("Mini_Commission");
		} else {
			if ("1".equals(ZFApplication.getInstance().houseType)) {
				guaranteedComm = ParseJsonUtils.jsonToMap(mapDetail.get("house")).get("Mini_Commission");
			} else {
				guaranteedComm = ParseJsonUtils.jsonToMap(mapDetail.get("client")).get("Mini_Commission");
			}
		}

		if (this.getIntent().getExtras().getString("Divided_Rate") != null && !"".equals(this.getIntent().getExtras().getString("Divided_Rate"))) {
			dividedRate = this.getIntent().getExtras().getString("Divided_Rate");
		} else {
			if ("1".equals(ZFApplication.getInstance().houseType)) {
				dividedRate = ParseJsonUtils.jsonToMap(mapDetail.get("house")).get("Divided_Rate");
			} else {
				dividedRate = ParseJsonUtils.jsonToMap(mapDetail.get("client")).get("Divided_Rate");
			}
		}

		try {
			// Example: a price of 20000 at an agency fee rate of 3 gives a clientCount of 600.0,
			// and an agentRate of 45 then gives a CommissionCount of 270.0. If a parse fails, the
			// value not yet assigned stays "0".
			clientCount = (Double.parseDouble(totalPrice) * Double.parseDouble(agencyFeeRate) * 0.01) + "";
			CommissionCount = (Double.parseDouble(agentRate) * Double.parseDouble(clientCount) * 0.01) + "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The layout's tip texts contain the literal sample figures "3.00", "20000", "45.00"
			// and "600", which are swapped for the real rate, price, agent rate and client
			// commission. A null figure makes replace throw, and the catch then leaves the
			// remaining text as it was.
			txtTips.setText(txtTips.getText().toString().trim().replace("3.00", agencyFeeRate).replace("20000", totalPrice));
			txtTipsTake.setText(txtTipsTake.getText().toString().trim().replace("45.00", agentRate).replace("600", clientCount));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (this.getIntent().getExtras().getString("Divided_Way") != null && !"".equals(this.getIntent().getExtras().getString("Divided_Way"))) {
			dividedWay = this.getIntent().getExtras().getString("Divided_Way");
		} else {
			if ("1".equals(ZFApplication.getInstance().houseType)) {
				dividedWay = ParseJsonUtils.jsonToMap(mapDetail.get("house")).get("Divided_Way");
			} else {
				dividedWay = ParseJsonUtils.jsonToMap(mapDetail.get("client")).get("Divided_Way");
			}
		}

		// Way "1" splits the whole client commission and hides the commission-part row; way "2"
		// splits the commission part.
		if ("1".equals(dividedWay)) { // 按客户佣金分成
			tvDividerWay.setText("按客户佣金分成");
			ll_commissionCount.setVisibility(View.GONE);
			txt_line4.setVisibility(View.GONE);
			resultRate = clientCount;

		} else if ("2".equals(dividedWay)) { // 按提成部分分成
			tvDividerWay.setText("按提成部分分成");
			resultRate = CommissionCount;
		}else{
			resultRate = "0";
		}

		// dividedRate must be an integer string, because parseInt is not guarded here. Codes 1 to
		// 11 mean ratios from 0:10 to 10:0: for code n the agent gets (n-1)/10 of resultRate and
		// the other party gets (11-n)/10.
		switch (Integer.parseInt(dividedRate)) {
		case 1:
			tvDividerProp.setText("0:10");
			myComm = "0";
			otherComm = resultRate;
			break;
		case 2:
			tvDividerProp.setText("1:9");
			myComm = (Double.parseDouble(resultRate) / 10) + "";
			otherComm = (Double.parseDouble(resultRate) * 9) / 10 + "";
			break;
		// Example: code 4 with a resultRate of 600.0 gives myComm 180.0 and otherComm 420.0.
		case 3:
			tvDividerProp.setText("2:8");
			myComm = (Double.parseDouble(resultRate) * 2) / 10 + "";
			otherComm = (Double.parseDouble(resultRate) * 8) / 10 + "";
			break;
		case 4:
			tvDividerProp.setText("3:7");
			myComm = (Double.parseDouble(resultRate) * 3) / 10 + "";
			otherComm = (Double.parseDouble(resultRate) * 7) / 10 + "";
			break;
		case 5:
			tvDividerProp.setText("4:6");
			myComm = (Double.parseDouble(resultRate) * 4) / 10 + "";
			otherComm = (Double.parseDouble(resultRate) * 6) / 10 + "";
			break;
		case 6:
			tvDividerProp.setText("5:5");
			myComm = (Double.parseDouble(resultRate) * 5) / 10 + "";
			otherComm = (Double.parseDouble(resultRate) * 5) / 10 + "";
			break;
		case 7:
			tvDividerProp.setText("6:4");
			myComm = (Double.parseDouble(resultRate) * 6) / 10 + "";
			otherComm = (Double.parseDouble(resultRate) * 4) / 10 + "";
			break;
		case 8:
			tvDividerProp.setText("7:3");
			myComm = (Double.parseDouble(resultRate) * 7) / 10 + "";
			otherComm = (Double.parseDouble(resultRate) * 3) / 10 + "";
			break;
		case 9:
			tvDividerProp.setText("8:2");
			myComm = (Double.parseDouble(resultRate) * 8) / 10 + "";
			otherComm = (Double.parseDouble(resultRate) * 2) / 10 + "";
			break;
		case 10:
			tvDividerProp.setText("9:1");
			myComm = (Double.parseDouble(resultRate) * 9) / 10 + "";
			otherComm = (Double.parseDouble(resultRate) * 1) / 10 + "";
			break;
		case 11:
			tvDividerProp.setText("10:0");
			myComm = resultRate;
			otherComm = "0";
			break;
		// Code 12 hides the split rows and takes the other party's amount from the top-level
		// "Mini_Commission" entry of mapDetail, not from the house or client JSON; myComm stays
		// "0".
		case 12:
			tvDividerProp.setText("按最低分佣");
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
		// For an unknown code, myComm and otherComm keep their "0" defaults.
		default:
			tvDividerProp.setText("0:0");
			break;
		}
		tvClinchCount.setText(df.format(Double.parseDouble(totalPrice)));
		tvClientCount.setText(clientCount);
		tvCommissionCount.setText(CommissionCount);
		tvGuaranteedComm.setText(df.format(Double.parseDouble(guaranteedComm)));
		edtMyComm.setText(df.format(Double.parseDouble(myComm)));
		myGain = df.format(Double.parseDouble(myComm));
		// With no agency fee rate, or with a client commission that is not positive (NaN
		// included), the other party is shown the minimum commission instead of its computed
		// share.
		if ("0".equals(agencyFeeRate) || "0.00".equals(agencyFeeRate) || !(Double.parseDouble(clientCount) > 0)) {
			edtOtherComm.setText(df.format(Double.parseDouble(guaranteedComm)));
			otherGain = df.format(Double.parseDouble(guaranteedComm));
		} else {
			edtOtherComm.setText(df.format(Double.parseDouble(otherComm)));
			otherGain = df.format(Double.parseDouble(otherComm));
		}
		String strMessage = tv_message.getText().toString();
		// The message template holds the placeholder "5.00", which is replaced by the other
		// party's displayed amount before the amount is highlighted.
		tv_message.setText(getClickableSpan(strMessage.replace("5.00", edtOtherComm.getText().toString())));
		edtOtherComm.setEnabled(false);
		// Applies the minimum floor. Example: resultRate 600 at code 6 gives otherComm 300; with a
		// minimum of 500 the other party gets 500.00 and the agent 100.00. With a minimum of 800,
		// resultRate is not above it, so the agent gets 0.
		if (Double.parseDouble(otherComm) < Double.parseDouble(guaranteedComm)) { // 保底分佣大于对方佣金,则最终为保底分佣
			edtOtherComm.setText(df.format(Double.parseDouble(guaranteedComm)));
			otherGain = df.format(Double.parseDouble(guaranteedComm));
			// Keeps the first 24 and the last 14 characters of the original message and puts the
			// new amount between them; a shorter message makes substring throw.
			String strNew = strMessage.substring(0, 24) + edtOtherComm.getText().toString() + strMessage.substring(strMessage.length() - 14);
			tv_message.setText(getClickableSpan(strNew));
			if (Double.parseDouble(resultRate) <= Double.parseDouble(guaranteedComm)) {
				edtMyComm.setText("0");
				myGain = "0";
			} else {
				edtMyComm.setText(df.format(Double.parseDouble(resultRate) - Double.parseDouble(guaranteedComm)));
				myGain = df.format(Double.parseDouble(resultRate) - Double.parseDouble(guaranteedComm));
			}

		}
		// The listener is attached only after the initial amounts are set, so those setText calls
		// do not trigger it; only later edits by the user do.
		edtMyComm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					LogCatUtils.i("double-double", (Double.parseDouble(resultRate) - Double.parseDouble(edtMyComm.getText().toString())) + "");
					// Empty input falls back to giving the other party the minimum commission.
					// myGain and otherGain are left unchanged, because afterTextChanged skips
					// empty input.
					if ("".equals(edtMyComm.getText().toString().trim()) || edtMyComm.getText().toString().trim() == null) {
						showToast("对方佣金不能小于最低分佣");
						edtOtherComm.setText(df.format(Double.parseDouble(guaranteedComm)));
						String strMsg = tv_message.getText().toString();
						String strNew = strMsg.substring(0, 24) + df.format(Double.parseDouble(guaranteedComm)) + strMsg.substring(strMsg.length() - 14);
						tv_message.setText(getClickableSpan(strNew));
					} else {
						// Example: with resultRate 600 and a minimum of 500, typing 150 leaves
						// -50, so the other party is held at 500.00; typing 80 shows 520.00.
						// Non-numeric input throws and is only printed.
						if (Double.parseDouble(resultRate) - Double.parseDouble(edtMyComm.getText().toString().trim()) - Double.parseDouble(guaranteedComm) < 0) {
							showToast("对方佣金不能小于最低分佣");
							edtOtherComm.setText(df.format(Double.parseDouble(guaranteedComm)));
							String strMsg = tv_message.getText().toString();
							String strNew = strMsg.substring(0, 24) + df.format(Double.parseDouble(guaranteedComm)) + strMsg.substring(strMsg.length() - 14);
							tv_message.setText(getClickableSpan(strNew));
						} else {
							// The other party's amount is whatever remains of resultRate after the
							// agent's typed amount.
							edtOtherComm.setText(df.format(Double.parseDouble(resultRate) - Double.parseDouble(edtMyComm.getText().toString().trim())));
							String strMsg = tv_message.getText().toString();
							String strNew = strMsg.substring(0, 24)
									+ df.format(Double.parseDouble(resultRate) - Double.parseDouble(edtMyComm.getText().toString().trim()))
									+ strMsg.substring(strMsg.length() - 14);
							tv_message.setText(getClickableSpan(strNew));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after onTextChanged, so the other party's field already holds the amount
				// that was just computed or clamped.
				String strMsg = tv_message.getText().toString();
				try {
					if (!"".equals(edtMyComm.getText().toString().trim()) && edtMyComm.getText().toString().trim() != null) {
						// When the typed amount would push the other party below the minimum, the
						// posted values are clamped: the agent gets resultRate minus the minimum
						// and the other party gets the minimum.
						if (Double.parseDouble(resultRate) - Double.parseDouble(edtMyComm.getText().toString().trim()) - Double.parseDouble(guaranteedComm) < 0) {
							myGain = df.format(Double.parseDouble(resultRate) - Double.parseDouble(guaranteedComm));
							otherGain = df.format(Double.parseDouble(guaranteedComm));
						} else {
							// Posts the typed text as it stands, not reformatted to two decimals,
							// while otherGain takes the formatted field text.
							myGain = edtMyComm.getText().toString().trim();
							otherGain = edtOtherComm.getText().toString().trim();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Re-renders the message from the other party's field; this runs even when the
				// branch above threw.
				String strNew = strMsg.substring(0, 24) + df.format(Double.parseDouble(edtOtherComm.getText().toString().trim())) + strMsg.substring(strMsg.length() - 14);
				tv_message.setText(getClickableSpan(strNew));
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only the confirm button is handled; any other view id is ignored.
		switch (v.getId()) {
		case R.id.btn_confirm_commision:
			splitCommission();
			break;
		default:
			break;
		}

	}

	/**
	 * 成交分佣
	 */
	private void splitCommission() {
		// The loading HUD is dismissed in both the success and the failure callback.
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator's sign matches obj1.compareTo(obj2), so parameter keys are kept in
		// ascending natural String order before being handed to HttpParamesEncrypt.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", splitCommissionApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");

		// Login fields are added only when a uid is stored; ukey and code both take the stored
		// "code" preference.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("jid", strJid);
		// Sends the amounts last settled by initView or the text watcher, not a fresh reading of
		// the fields.
		map.put("commissiona", myGain);
		map.put("commissionb", otherGain);
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		// Cookies are kept in a PersistentCookieStore for this request, which is posted to the
		// shared city API endpoint.
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("成交分佣<" + splitCommissionApi + ">", response + "");
				try {
					// A missing "issucc" key throws JSONException, which is only printed, so the
					// screen stays open with no message. On success the screen closes, while the
					// other party still has to confirm.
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
