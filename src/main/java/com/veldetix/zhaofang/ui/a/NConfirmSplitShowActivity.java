/*
 * Shows how one deal's commission is split between our side and the partner side, and submits that
 * split. initData reads the jid extra and the detail map that the caller left in
 * ZFApplication.tempMap. initView then resolves the price, fee rate, cooperation type and
 * divided-rate code, taking an intent extra when it is non-empty and otherwise the house or client
 * JSON chosen by houseType. The commission base is price × rate × 0.01, and the divided-rate code
 * picks the ratio, the visible rows and both shares, each formatted to two decimals. A text
 * watcher keeps the partner share and message in step with our share, and splitCommission posts
 * both amounts.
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

public class NConfirmSplitShowActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Sent as the "apiname" entry of the request map built in splitCommission.
	 */
	private String splitCommissionApi = "agent.coop.cent";
	private TextView tvTitle;
	private Button btnConfirm;
	private LinearLayout llMessage;
	private SharedPreferences mSharedPreferences;
	private TextView tvUnit, tvClinchCount;
	/**
	 * The "0" defaults last only until initView assigns these from the intent or from the JSON
	 * maps, and a JSON lookup there can store null. clientCount keeps "0" when its multiplication
	 * throws.
	 */
	private String totalPrice = "0", agencyFeeRate = "0", clientCount = "0",
			dividedRate = "0", myComm="0", otherComm = "0", coopType = "";
	private Map<String, String> mapDetail = new HashMap<String, String>();
	private TextView txtTips, tvClientCount, tvDividerProp;
	private LinearLayout ll_myComm, ll_clientCount, ll_other_comm,
			ll_divider_prop;
	private EditText edtMyComm;
	private TextView edtOtherComm,tv_message;
	private TextView txt_line2,txt_line4,txt_line7;
	/**
	 * Commission base copied from clientCount. The watcher subtracts our share from it to get the
	 * partner share.
	 */
	private String resultRate = "0";

	/**
	 * At least one integer digit and exactly two decimals: 1234.5 gives "1234.50" and 0.5 gives
	 * "0.50".
	 */
	private DecimalFormat df;
	/**
	 * Formatted amounts that splitCommission sends as commissiona and commissionb, except for
	 * codes 1 and 11.
	 */
	private String strJid = "",myGain="0",otherGain="0";//我方收佣 和 对方收佣
	private String dividedRateName = "";
	private Button btnConfirmCommision;
	/**
	 * Clears the shared detail map read in initData, so any later reader of tempMap gets null; a
	 * recreated instance of this screen (e.g. on rotation) is handed mapDetail back instead.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清空tempMap
		ZFApplication.getInstance().tempMap = isChangingConfigurations() ? mapDetail : null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_cent_commission_n);
		initBtnBack(this);
		// initData must run before initView because initView reads mapDetail. findViewById must
		// also run before initView because initView writes into the views.
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		mSharedPreferences = this.getSharedPreferences("USER",
				MODE_PRIVATE);

		// Requires the launching intent to carry extras. strJid stays "" when jid is missing or
		// empty.
		if (getIntent().getExtras().getString("jid") != null
				&& !"".equals(getIntent().getExtras().getString("jid"))) {
			strJid = getIntent().getExtras().getString("jid");
		}

		// The caller must fill tempMap before starting this screen. If it is null, the toString on
		// the next line throws.
		mapDetail = ZFApplication.getInstance().tempMap;
		System.out.println("mapDetail-->" + mapDetail.toString());
		df = new DecimalFormat("######0.00");
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		llMessage = (LinearLayout) findViewById(R.id.ll_message);
		tvClinchCount = (TextView) findViewById(R.id.tv_clinch_count);
		tvUnit = (TextView) findViewById(R.id.tv_unit);
		txtTips = (TextView) findViewById(R.id.txt_tips);
		tvClientCount = (TextView) findViewById(R.id.tv_client_count);
		tvDividerProp = (TextView) findViewById(R.id.tv_divider_prop);

		ll_myComm = (LinearLayout) findViewById(R.id.ll_myComm);
		ll_clientCount = (LinearLayout) findViewById(R.id.ll_clientCount);
		ll_other_comm = (LinearLayout) findViewById(R.id.ll_other_comm);
		ll_divider_prop = (LinearLayout) findViewById(R.id.ll_divider_prop);
		edtMyComm = (EditText) findViewById(R.id.edt_my_comm);
		edtOtherComm = (TextView) findViewById(R.id.edt_other_comm);
		tv_message = (TextView) findViewById(R.id.tv_message);
		
		txt_line2 = (TextView) findViewById(R.id.txt_line2);
		txt_line4 = (TextView) findViewById(R.id.txt_line4);
		txt_line7 = (TextView) findViewById(R.id.txt_line7);
		
		btnConfirmCommision = (Button) findViewById(R.id.btn_confirm_commision);
		btnConfirmCommision.setOnClickListener(this);
		btnConfirmCommision.setVisibility(View.GONE);
	}

	/**
	 * 文字样式的SpannableString
	 * 
	 * @return
	 */
	private static SpannableString getClickableSpan(String str) {
		SpannableString spanableInfo = new SpannableString(str);
		spanableInfo.setSpan(null, 0, spanableInfo.length() - 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Colours and enlarges the text from index 23 up to length − 14, in orange-red at 16dp.
		// This assumes the message has a fixed 23-character lead and a 14-character tail, so a
		// string shorter than 37 characters gives an invalid span range.
		spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)),
				23, str.length() - 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new AbsoluteSizeSpan(16, true), 23,
				str.length() - 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.commission_split));
		LogCatUtils.i(
				"新的分佣confirm::"
						+ getIntent().getExtras().getString("Coop_Type")
						+ "---mapDetail-->", "mapDetail-->" + mapDetail.toString());

		// Every branch reads Total_Price from the deal JSON. A non-empty Coop_Type other than "1"
		// or "3", for example "2", matches no branch and leaves totalPrice at "0".
		if (getIntent().getExtras().getString("Coop_Type") != null
				&& !"".equals(getIntent().getExtras().getString("Coop_Type"))) {
			if ("1".equals(getIntent().getExtras().getString("Coop_Type"))) {
				totalPrice = ParseJsonUtils
						.jsonToMap(mapDetail.get("deal"))
						.get("Total_Price");
			} else if ("3".equals(getIntent().getExtras().getString("Coop_Type"))) {
				totalPrice = ParseJsonUtils
						.jsonToMap(mapDetail.get("deal"))
						.get("Total_Price");
			}
		} else {
			totalPrice = ParseJsonUtils
					.jsonToMap(mapDetail.get("deal"))
					.get("Total_Price");
		}

		// The intent's Coop_Type wins when non-empty. Otherwise it comes from the house JSON when
		// houseType is "1", and from the client JSON for any other houseType.
		if (getIntent().getExtras().getString("Coop_Type") != null
				&& !"".equals(getIntent().getExtras().getString("Coop_Type"))) {
			coopType = getIntent().getExtras().getString("Coop_Type");
		}else {
			if ("1".equals(ZFApplication.getInstance().houseType)) {
				coopType = ParseJsonUtils
						.jsonToMap(mapDetail.get("house"))
						.get("Coop_Type");
			} else {
				coopType = ParseJsonUtils
						.jsonToMap(mapDetail.get("client"))
						.get("Coop_Type");
			}
			
		}

		// Any parsing failure here is printed and swallowed, leaving agencyFeeRate at its previous
		// value.
		try {
			if( getIntent().getExtras().getString("Agency_Fee_Rate") != null 
					&& !"".equals(getIntent().getExtras().getString("Agency_Fee_Rate"))) {
				agencyFeeRate = getIntent().getExtras().getString("Agency_Fee_Rate");
			}else {
				if ("1".equals(ZFApplication.getInstance().houseType)) {
					agencyFeeRate = ParseJsonUtils.jsonToMap(
							mapDetail.get("house")).get("Agency_Fee_Rate");
				} else {
					agencyFeeRate = ParseJsonUtils.jsonToMap(
							mapDetail.get("client")).get("Agency_Fee_Rate");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Unlike the fee rate, this lookup has no try block, and the value must parse as an int at
		// the switch below or onCreate throws.
		if (getIntent().getExtras().getString("Divided_Rate") != null
				&& !"".equals(getIntent().getExtras().getString("Divided_Rate"))) {
			dividedRate = getIntent().getExtras().getString("Divided_Rate");
		}else {
			if ("1".equals(ZFApplication.getInstance().houseType)) {
				dividedRate = ParseJsonUtils.jsonToMap(mapDetail.get("house")).get(
						"Divided_Rate");
			} else {
				dividedRate = ParseJsonUtils
						.jsonToMap(mapDetail.get("client")).get("Divided_Rate");
			}
		}
		
		if ("1".equals(ZFApplication.getInstance().houseType)) {
			dividedRateName = ParseJsonUtils.jsonToMap(
					mapDetail.get("house")).get("Divided_Rate_Name");
		} else {
			dividedRateName = ParseJsonUtils
					.jsonToMap(mapDetail.get("client")).get("Divided_Rate_Name");
		}

		// Worked example: totalPrice "200" and agencyFeeRate "3" give 200 × 3 × 0.01 = 6.0, stored
		// as "6.0". If either value fails to parse, clientCount keeps "0".
		try {
			clientCount = String.valueOf(Double.parseDouble(totalPrice)
					* Double.parseDouble(agencyFeeRate) * 0.01);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Replaces the literal placeholders "3.00" and "20000" in the layout's tip text with
			// the real rate and price. This only works while the layout string contains those
			// exact literals.
			txtTips.setText(txtTips
					.getText()
					.toString()
					.trim()
					.replace("3.00", agencyFeeRate)
					.replace("20000",
							totalPrice));
		} catch (Exception e) {
			e.printStackTrace();
		}

		resultRate = clientCount;

		// Code 1 gives the whole base to the partner and 11 gives it all to us. Codes 2–10 give us
		// (code − 1)/10 and the partner (11 − code)/10. Code 12 uses Mini_Commission, and any
		// other code leaves both shares as they were. For example, code 4 with base 6.0 gives our
		// share of about 1.8 and the partner's about 4.2, shown as "1.80" and "4.20".
		switch (Integer.parseInt(dividedRate)) {
		case 1:
			// 对方10
			tvDividerProp.setText("0:10");
			txt_line4.setVisibility(View.GONE);
			ll_divider_prop.setVisibility(View.GONE);
			txt_line2.setVisibility(View.GONE);
			ll_clientCount.setVisibility(View.GONE);

			myComm = "0";
			otherComm = resultRate;
			break;
		case 2:
			// 我方1
			tvDividerProp.setText("1:9");
			myComm = String.valueOf(Double.parseDouble(resultRate)/10);
			otherComm = String.valueOf(Double.parseDouble(resultRate) * 9.0/10.0);
			break;
		case 3:
			// 我方2
			tvDividerProp.setText("2:8");
			myComm = String.valueOf(Double.parseDouble(resultRate) * 2.0 / 10.0);
			otherComm = String.valueOf((Double.parseDouble(resultRate) * 8.0/10.0));
			break;
		case 4:
			// 我方3
			tvDividerProp.setText("3:7");
			myComm = String.valueOf(Double.parseDouble(resultRate) * 3.0 / 10.0);
			otherComm = String.valueOf((Double.parseDouble(resultRate) * 7.0/10.0));
			break;
		case 5:
			// 我方4
			tvDividerProp.setText("4:6");
			myComm = String.valueOf(Double.parseDouble(resultRate) * 4.0 / 10.0);
			otherComm = String.valueOf((Double.parseDouble(resultRate) * 6.0/10.0));
			break;
		case 6:
			// 我方5
			tvDividerProp.setText("5:5");
			myComm = String.valueOf(Double.parseDouble(resultRate) * 5.0 / 10.0);
			otherComm = String.valueOf((Double.parseDouble(resultRate) * 5.0/10.0));
			break;
		case 7:
			// 我方6
			tvDividerProp.setText("6:4");
			
			myComm = String.valueOf(Double.parseDouble(resultRate) * 6.0 / 10.0);
			otherComm = String.valueOf((Double.parseDouble(resultRate) * 4.0/10.0));
			break;
		case 8:
			
			// 我方7
			tvDividerProp.setText("7:3");
			
			myComm = String.valueOf(Double.parseDouble(resultRate) * 7.0 / 10.0);
			otherComm = String.valueOf((Double.parseDouble(resultRate) * 3.0/10.0));
			
			break;
		case 9:
			
			// 我方8
			tvDividerProp.setText("8:2");
			
			myComm = String.valueOf(Double.parseDouble(resultRate) * 8.0 / 10.0);
			otherComm = String.valueOf((Double.parseDouble(resultRate) * 2.0/10.0));
			
			break;
		case 10:
			
			// 我方9
			tvDividerProp.setText("9:1");
			
			myComm = String.valueOf(Double.parseDouble(resultRate) * 9.0 / 10.0);
			otherComm = String.valueOf((Double.parseDouble(resultRate) * 1.0/10.0));
			
			break;
		case 11:
			// 我方10
			tvDividerProp.setText("10:0");
			txt_line4.setVisibility(View.GONE);
			ll_divider_prop.setVisibility(View.GONE);
			txt_line2.setVisibility(View.GONE);
			ll_clientCount.setVisibility(View.GONE);

			myComm = resultRate;
			otherComm = "0";
			break;
		case 12:
			// 按最低分佣
			tvDividerProp.setText("按最低分佣");
			ll_myComm.setVisibility(View.GONE);
			txt_line2.setVisibility(View.GONE);
			ll_clientCount.setVisibility(View.GONE);
			txt_line4.setVisibility(View.GONE);
			txt_line7.setVisibility(View.GONE);
			// Read from the top level of mapDetail, not from the deal JSON. myComm stays "0", so
			// our share shows "0.00".
			otherComm = mapDetail.get("Mini_Commission");
			break;
		default:
			tvDividerProp.setText("0:0");
			break;
		}

		// totalPrice and myComm must parse as numbers here. A null or non-numeric value throws and
		// aborts onCreate.
		tvClinchCount.setText(df.format(Double.parseDouble(totalPrice)));
		tvClientCount.setText(clientCount);
		edtMyComm.setText(df.format(Double.parseDouble(myComm)));
		myGain = df.format(Double.parseDouble(myComm));
		
		// The partner amount is written only when the fee rate is neither "0" nor "0.00" and the
		// base is positive. Otherwise edtOtherComm keeps its layout text and otherGain stays "0".
		if (!"0".equals(agencyFeeRate) && !"0.00".equals(agencyFeeRate)
				&& Double.parseDouble(clientCount) > 0) {
			edtOtherComm.setText(df.format(Double.parseDouble(otherComm)));
			otherGain = df.format(Double.parseDouble(otherComm));
		}

		// For codes 1 and 11, the numeric fields are overwritten with text labels and the ratio
		// and base rows are hidden. The message therefore substitutes the label rather than an
		// amount.
		if(Integer.parseInt(dividedRate) == 1) {
			//1 对方10
			txt_line4.setVisibility(View.GONE);
			ll_divider_prop.setVisibility(View.GONE);
			txt_line2.setVisibility(View.GONE);
			ll_clientCount.setVisibility(View.GONE);
			llMessage.setVisibility(View.GONE);
			edtMyComm.setEnabled(false);
			edtMyComm.setText("我方不收佣，合作方收佣");
			edtOtherComm.setText("收取全佣");
			
		}else if(Integer.parseInt(dividedRate) == 11) {
			//我方10
			txt_line4.setVisibility(View.GONE);
			ll_divider_prop.setVisibility(View.GONE);
			txt_line2.setVisibility(View.GONE);
			ll_clientCount.setVisibility(View.GONE);
			llMessage.setVisibility(View.GONE);
			edtMyComm.setEnabled(false);
			edtMyComm.setText("我方收取全佣");
			edtOtherComm.setText("不收佣");
		}else {
			txt_line4.setVisibility(View.VISIBLE);
			ll_divider_prop.setVisibility(View.VISIBLE);
			txt_line2.setVisibility(View.VISIBLE);
			ll_clientCount.setVisibility(View.VISIBLE);
			llMessage.setVisibility(View.VISIBLE);
		}
		
		// The layout message's "5.00" placeholder is replaced with whatever the partner field now
		// shows, and then styled by getClickableSpan.
		String strMessage = tv_message.getText().toString();
		String source = strMessage.replace("5.00",edtOtherComm.getText().toString());
		tv_message.setText(getClickableSpan(source));
		
		// Both fields are disabled here for every code, not only for 1 and 11.
		edtMyComm.setEnabled(false);
		edtOtherComm.setEnabled(false);
		
		// onTextChanged computes partner = resultRate − our share, rejects a negative result with
		// a toast, and otherwise writes the remainder. For example, base 6.0 minus 1.80 gives
		// "4.20". It then rebuilds the message around the new figure.
		edtMyComm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					LogCatUtils.i("double-double",""+(Double.parseDouble(resultRate)
							- Double.parseDouble(edtMyComm.getText()
									.toString())));
					if ("".equals(edtMyComm.getText().toString().trim()) || edtMyComm.getText().toString().trim() == null) {
						showToast("对方佣金不能小于零");
					} else {
						if ((Double.parseDouble(resultRate)
								- Double.parseDouble(edtMyComm.getText()
										.toString().trim())) < 0) {
							showToast("对方佣金不能小于零");
						} else {
							edtOtherComm
							.setText(df.format(Double
									.parseDouble(resultRate)
									- Double.parseDouble(edtMyComm
											.getText().toString().trim())));
							//改变字符串中间的值
							String strMsg = tv_message.getText().toString();
							
							// Keeps the first 24 characters and the last 14, splicing the new
							// partner amount between them. This assumes the message text is at
							// least 24 characters long.
							String strNew = strMsg.substring(0, 24) + df.format(Double
									.parseDouble(resultRate)
									- Double.parseDouble(edtMyComm
											.getText().toString().trim())) + strMsg.substring(strMsg.length()-14);
							
							tv_message.setText(getClickableSpan(strNew));
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after onTextChanged, so the partner field already holds the new remainder.
				// The parse at the end sits outside the try and needs numeric partner text.
				String strMsg = tv_message.getText().toString();
				try {
					if ("".equals(edtMyComm.getText().toString().trim()) || edtMyComm.getText().toString().trim() == null) {
						
					} else {
						if ((Double.parseDouble(resultRate)
								- Double.parseDouble(edtMyComm.getText()
										.toString().trim())) < 0) {
							showToast("请合理分佣");
							return;
						} else {
							// Gains are captured only when our share does not exceed the base, so
							// an over-large entry leaves the previous gains in place.
							myGain = edtMyComm.getText()
									.toString().trim();
							otherGain = edtOtherComm.getText()
									.toString().trim();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				String strNew = strMsg.substring(0, 24) + df.format(Double
						.parseDouble(edtOtherComm
								.getText().toString().trim())) + strMsg.substring(strMsg.length()-14);
				tv_message.setText(getClickableSpan(strNew));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}


	// 提交信息
		private void splitCommission() {
			// The loading HUD stays up until one of the response callbacks dismisses it.
			SimpleHUD.showLoadingMessage(this, "请稍后...", true);
			AsyncHttpClient clicent = new AsyncHttpClient();
			PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
			// The returned value -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2),
			// so keys stay in ascending natural order when handed to encryptParames.
			Map<String, String> map = new TreeMap<String, String>(
					new Comparator<String>() {
						public int compare(String obj1, String obj2) {
							// 按键升序排列
							return -obj2.compareTo(obj1);
						}
					});
			map.put("apiname", splitCommissionApi);
			map.put("timestamp", System.currentTimeMillis() + "");
			map.put("app_key", ConstantsConfig.APP_KEY);

			map.put("cityid", "1");

			// uid, ukey and code are added only when a non-empty uid is stored. ukey and code both
			// carry the stored "code" value.
			if (mSharedPreferences.getString("uid", "") != null
					&& !"".equals(mSharedPreferences.getString("uid", ""))) {
				map.put("uid", mSharedPreferences.getString("uid", ""));
				map.put("ukey", mSharedPreferences.getString("code", ""));
				map.put("code", mSharedPreferences.getString("code", ""));
			}

			map.put("jid", strJid);
			
			// Codes 1 and 11 send zero for both amounts, because their fields hold labels rather
			// than numbers. Other codes send the gains captured by initView or the watcher.
			if(Integer.parseInt(dividedRate) == 1 || Integer.parseInt(dividedRate) == 11) {
				map.put("commissiona", "0");
				map.put("commissionb", "0");
			}else {
				map.put("commissiona", myGain);
				map.put("commissionb", otherGain);
			}

			final RequestParams params = HttpParamesEncrypt.encryptParames(map,
					this);

			// The persistent cookie store attaches cookies saved from earlier requests to this
			// post.
			clicent.setCookieStore(myCookieStore);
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
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							SimpleHUD.dismiss();
							LogCatUtils.i("成交分佣<agent.coop.cent>", "" + response);
							try {
								// When issucc is true, the screen shows a toast and closes.
								// Otherwise the server's msg is shown. A response without issucc
								// throws JSONException, which is only printed, and the HUD is
								// already dismissed at that point.
								if (response.getBoolean("issucc")) {
									showToast("确认分佣成功,等待对方确认");

									finish();

								} else {
									showToast(response.get("msg")
											.toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
}
