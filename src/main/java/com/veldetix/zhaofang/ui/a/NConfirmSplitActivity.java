/*
 * Runs the confirmation screen where an agent splits a deal's commission with a cooperating party
 * and submits the split to the server. The screen reads a shared detail map from the application
 * object and reads intent extras in initData, and it derives the expected total commission from
 * deal price and fee rate in initView. initView then divides that total by the Divided_Rate rule
 * and lets the agent edit their own share, with a TextWatcher keeping the other share and the
 * message text in step. The confirm button sends both shares through splitCommission.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
 *
 *新的成交分佣确认页面
 */
public class NConfirmSplitActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Opened on the private "USER" store and read in splitCommission for the uid and code of the
	 * signed-in agent.
	 */
	private SharedPreferences mSharedPreferences;
	private Button btnConfirm;
	// 根据标签获取相应的控件对象
	private TextView    tv_message;
	private TextView txt_line2;
	private TextView txt_line4;
	private TextView txt_line7;
	/**
	 * The only editable amount; the other party's amount in edtOtherComm is always derived from it
	 * and disabled for input.
	 */
	private EditText edtMyComm;
	private TextView edtOtherComm;
	private LinearLayout ll_other_comm;
	private LinearLayout ll_myComm;
	private LinearLayout ll_clientCount;
	private LinearLayout ll_divider_prop;
	// 成交分佣api
	private String splitCommissionApi = "agent.coop.cent";
	/**
	 * Kept as strings because they come straight from intent extras or JSON maps; each is parsed
	 * with Double.parseDouble where arithmetic is needed.
	 */
	private String totalPrice = "0";
	private String agencyFeeRate = "0";
	/**
	 * Despite its name, holds the expected total commission (price times fee rate percent), not a
	 * count of clients.
	 */
	private String clientCount = "0";
	// 分佣比例
	private String dividedRate = "0";
	private String myComm = "0";
	private String otherComm = "0";
	// 合作類型
	private String coopType = "";
	/**
	 * Nested JSON strings under "deal", "house" and "client", plus a top-level "Mini_Commission"
	 * used by rule 12.
	 */
	private Map<String, String> mapDetail = new HashMap<String, String>();
	/**
	 * The pool being split: equals clientCount once initView has computed it, and the TextWatcher
	 * subtracts the typed amount from it.
	 */
	private String resultRate = "0";
	private String strJid = "";
	/**
	 * The two values posted as commissiona and commissionb; set to two-decimal strings in initView
	 * and replaced with raw field text whenever an edit leaves a non-negative remainder.
	 */
	private String myGain = "0";
	private String otherGain = "0";

	private String dividedRateName = "";


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared map, but a recreated instance of this screen (e.g. on rotation) is
		// handed mapDetail back, as its initData reads tempMap.
		ZFApplication.getInstance().tempMap = isChangingConfigurations() ? mapDetail : null;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		// initData must run before initView, since initView reads mapDetail and df, and
		// findViewById must run before initView, since initView writes to every view.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_cent_commission_n);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 获取Preferences
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		// Expects the launching intent to carry extras; a missing or empty "jid" leaves strJid as
		// "" and that empty id is still posted.
		if(getIntent().getExtras().getString("jid") != null && !"".equals(getIntent().getExtras().getString("jid"))){
			strJid = getIntent().getExtras().getString("jid");
		}
		// Precondition: tempMap must already be filled by the screen that launched this one, as
		// the next line calls toString on it.
		mapDetail = ZFApplication.getInstance().tempMap;
		System.out.println("mapDetail-->"+mapDetail.toString());
		// Always two decimals with at least one integer digit, e.g. 3.2 formats as "3.20" and 0 as
		// "0.00".
		df= new DecimalFormat("######0.00");

	}
	private DecimalFormat df;

	private TextView tvTitle;
	private  TextView txtTips;
	private  LinearLayout llMessage;
	private TextView tvClinchCount;
	private TextView tvClientCount;
	private Button btnConfirmCommision;
	private TextView tvDividerProp;
	private  TextView tvDividerPropNew;
	private TextView tvUnit;
	private TextView  tvGuaranteedCommNew;

	/** 控件初始化 **/
	protected void findViewById() {
		tvTitle=(TextView)findViewById(R.id.tv_title);
		llMessage=(LinearLayout)findViewById(R.id.ll_message);
		tvClinchCount=(TextView)findViewById(R.id.tv_clinch_count);
		tvUnit=(TextView)findViewById(R.id.tv_unit);
		txtTips=(TextView)findViewById(R.id.txt_tips);
		tvClientCount=(TextView)findViewById(R.id.tv_client_count);
		tvDividerProp = (TextView) findViewById(R.id.tv_divider_prop);
		ll_myComm = (LinearLayout) findViewById(R.id.ll_myComm);
		ll_clientCount = (LinearLayout) findViewById(R.id.ll_clientCount);
		ll_other_comm = (LinearLayout) findViewById(R.id.ll_other_comm);
		ll_divider_prop = (LinearLayout) findViewById(R.id.ll_divider_prop);
		// 我方佣金
		edtMyComm = (EditText) findViewById(R.id.edt_my_comm);
		// 对方佣金
		edtOtherComm = (TextView) findViewById(R.id.edt_other_comm);
		tv_message = (TextView)findViewById(R.id.tv_message);
		txt_line2 = (TextView)findViewById(R.id.txt_line2);
		txt_line4 = (TextView)findViewById(R.id.txt_line4);
		txt_line7 = (TextView)findViewById(R.id.txt_line7);
		//确认分佣
		btnConfirmCommision=(Button)findViewById(R.id.btn_confirm_commision);
		btnConfirmCommision.setOnClickListener(this);

	}

	/** 字体色标与大小设置 **/
	private static SpannableString getClickableSpan(String information) {
		SpannableString spanableInfo = new SpannableString(information);
		// Colours and enlarges the span from index 23 up to 14 characters before the end, so the
		// message text must be long enough and keep a fixed prefix and suffix around the amount.
		spanableInfo.setSpan(null,0, spanableInfo.length()-4,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(
				new ForegroundColorSpan(Color.rgb(247, 73, 22)) , 23, information.length()-14,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new AbsoluteSizeSpan(16, true), 23, information.length()-14 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanableInfo;
	}

	/** 控件内容初始化 **/
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.commission_split));
		LogCatUtils.i("新的分佣confirm::"+ getIntent().getExtras().getString("Coop_Type")+"---mapDetail-->", "mapDetail-->"+mapDetail.toString());
		// With Coop_Type "1" or "3", or with no Coop_Type, the price comes from the deal JSON; any
		// other Coop_Type leaves totalPrice at "0".
		if(getIntent().getExtras().getString("Coop_Type") != null && ! "".equals(getIntent().getExtras().getString("Coop_Type"))){
			if("1".equals(getIntent().getExtras().getString("Coop_Type"))){
				totalPrice = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price");

			}else if("3".equals(getIntent().getExtras().getString("Coop_Type"))){
				totalPrice = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price");

			}

		}else{
			//成交总价
			totalPrice = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price");

		}

		if(getIntent().getExtras().getString("Coop_Type") != null && ! "".equals(getIntent().getExtras().getString("Coop_Type"))){
			coopType = getIntent().getExtras().getString("Coop_Type");

		}else{
			// Without an extra, the source object depends on houseType: "1" reads the "house"
			// JSON, anything else the "client" JSON; the fee rate and split rule below use the
			// same choice.
			if("1".equals(ZFApplication.getInstance().houseType)){
				coopType = ParseJsonUtils.jsonToMap(mapDetail.get("house")).get("Coop_Type");
			}else{
				coopType = ParseJsonUtils.jsonToMap(mapDetail.get("client")).get("Coop_Type");
			}
		}

		try {
			if(getIntent().getExtras().getString("Agency_Fee_Rate") != null && ! "".equals(getIntent().getExtras().getString("Agency_Fee_Rate"))){
				agencyFeeRate = getIntent().getExtras().getString("Agency_Fee_Rate");

			}else{
				if("1".equals(ZFApplication.getInstance().houseType)){
					agencyFeeRate = ParseJsonUtils.jsonToMap(mapDetail.get("house")).get("Agency_Fee_Rate");
				}else{
					agencyFeeRate = ParseJsonUtils.jsonToMap(mapDetail.get("client")).get("Agency_Fee_Rate");
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if(getIntent().getExtras().getString("Divided_Rate") != null && ! "".equals(getIntent().getExtras().getString("Divided_Rate"))){
			dividedRate = getIntent().getExtras().getString("Divided_Rate");

		}else{
			if("1".equals(ZFApplication.getInstance().houseType)){
				dividedRate = ParseJsonUtils.jsonToMap(mapDetail.get("house")).get("Divided_Rate");

			}else{
				dividedRate = ParseJsonUtils.jsonToMap(mapDetail.get("client")).get("Divided_Rate");
			}
		}

		if("1".equals(ZFApplication.getInstance().houseType)){
			dividedRateName = ParseJsonUtils.jsonToMap(mapDetail.get("house")).get("Divided_Rate_Name");

		}else{
			dividedRateName = ParseJsonUtils.jsonToMap(mapDetail.get("client")).get("Divided_Rate_Name");
		}



		// Worked example: price "200" and fee rate "2" give 200 × 2 × 0.01 = 4.0, stored as "4.0";
		// a parse failure keeps the previous "0".
		try {
			// 预计佣金
			clientCount = Double.parseDouble(totalPrice)* Double.parseDouble(agencyFeeRate) * 0.01 + "";

		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
			// Swaps the literal placeholders "3.00" and "20000" in the layout's tip text for the
			// actual fee rate and price.
			txtTips.setText(txtTips.getText().toString().trim().replace("3.00", agencyFeeRate).replace("20000", totalPrice));

		}catch(Exception e){
			e.printStackTrace();
		}

		resultRate = clientCount;
		//Mini_Commission 最低分佣(单独比例)，Divided_Rate为12时使用此字段
		//Divided_Rate    分佣比例/规则
		//1.0:10
		//2.1:9
		//3.2:8
		//4.3:7
		//5.4:6
		//6.5:5
		//7.6:4
		//8.7:3
		//9.8:2
		//10.9:1
		//11.10:0
		//12.最低分佣,同 Mini_Commission 字段
		// 利益分配
		switch(Integer.parseInt(dividedRate)){
			case 1:
				tvDividerProp.setText("0:10");
				txt_line4.setVisibility(View.GONE);
				ll_divider_prop.setVisibility(View.GONE);
				txt_line2.setVisibility(View.GONE);
				ll_clientCount.setVisibility(View.GONE);
				myComm="0";
				otherComm= resultRate;
				break;
			case 2:
				tvDividerProp.setText("1:9");
				myComm = (Double.parseDouble(resultRate) / 10)+"";
				otherComm = (Double.parseDouble(resultRate) * 9) / 10+"";
				break;
			case 3:
				tvDividerProp.setText("2:8");
				myComm = (Double.parseDouble(resultRate) *2)/ 10 + "";
				otherComm =( Double.parseDouble(resultRate) *8) / 10+ "";
				break;
			case 4:
				tvDividerProp.setText("3:7");
				myComm = (Double.parseDouble(resultRate) * 3) / 10+ "";
				otherComm =  (Double.parseDouble(resultRate) * 7) / 10+ "";
				break;
			case 5:
				tvDividerProp.setText("4:6");
				myComm =  (Double.parseDouble(resultRate) * 4) / 10+ "";
				otherComm =  (Double.parseDouble(resultRate) * 6) / 10+ "";
				break;
			case 6:
				tvDividerProp.setText("5:5");
				myComm =  (Double.parseDouble(resultRate) * 5) / 10+ "";
				otherComm =  (Double.parseDouble(resultRate) * 5) / 10+ "";
				break;
			case 7:
				tvDividerProp.setText("6:4");
				myComm =  (Double.parseDouble(resultRate) * 6) / 10+ "";
				otherComm =  (Double.parseDouble(resultRate) * 4) / 10+ "";
				break;
			case 8:
				tvDividerProp.setText("7:3");
				myComm = (Double.parseDouble(resultRate) * 7) / 10+ "";
				otherComm =  (Double.parseDouble(resultRate) * 3) / 10+ "";
				break;
			case 9:
				tvDividerProp.setText("8:2");
				myComm =  (Double.parseDouble(resultRate) * 8) / 10+ "";
				otherComm =  (Double.parseDouble(resultRate) * 2) / 10+ "";
				break;
			case 10:
				tvDividerProp.setText("9:1");
				myComm =  (Double.parseDouble(resultRate) * 9) / 10+ "";
				otherComm =  (Double.parseDouble(resultRate) * 1) / 10+ "";
				break;
			case 11:
				tvDividerProp.setText("10:0");
				txt_line4.setVisibility(View.GONE);
				ll_divider_prop.setVisibility(View.GONE);
				txt_line2.setVisibility(View.GONE);
				ll_clientCount.setVisibility(View.GONE);
				myComm= resultRate;
				otherComm = "0";
				break;
			case 12:
				tvDividerProp.setText("按最低分佣");
				ll_myComm.setVisibility(View.GONE);
				txt_line2.setVisibility(View.GONE);
				ll_clientCount.setVisibility(View.GONE);
				txt_line4.setVisibility(View.GONE);
				txt_line7.setVisibility(View.GONE);
				// Rule 12 reads the minimum commission from the top level of mapDetail, not from
				// the house or client JSON.
				otherComm = mapDetail.get("Mini_Commission");
				break;
			default:
				// Unknown rules leave both shares at their initial "0".
				tvDividerProp.setText("0:0");
				break;
		}
		tvClinchCount.setText(df.format(Double.parseDouble(totalPrice)));
		tvClientCount.setText(clientCount+"");
		edtMyComm.setText(df.format(Double.parseDouble(myComm)));
		myGain = df.format(Double.parseDouble(myComm));
		// The other share is only written when the fee rate is neither "0" nor "0.00" and the
		// total is positive; otherwise the field keeps its layout text and otherGain stays "0".
		if(!"0".equals(agencyFeeRate) && ! "0.00".equals(agencyFeeRate)){
			if(Double.parseDouble(clientCount) > 0){
				edtOtherComm.setText(df.format(Double.parseDouble(otherComm)));
				otherGain = df.format(Double.parseDouble(otherComm));
			}

		}
		// Rules 1 and 11 replace the numbers with text labels and lock editing; this runs before
		// the TextWatcher is attached, so these setText calls trigger no recalculation.
		if (Integer.parseInt(dividedRate) == 1) {
			txt_line4.setVisibility(View.GONE);
			ll_divider_prop.setVisibility(View.GONE);
			txt_line2.setVisibility(View.GONE);
			ll_clientCount.setVisibility(View.GONE);
			llMessage.setVisibility(View.GONE);
			edtMyComm.setEnabled(false);
			edtMyComm.setText("我方不收佣，合作方收佣");
			edtOtherComm.setText("收取全佣");
		}else if(Integer.parseInt(dividedRate) == 11){
			txt_line4.setVisibility(View.GONE);
			ll_divider_prop.setVisibility(View.GONE);
			txt_line2.setVisibility(View.GONE);
			ll_clientCount.setVisibility(View.GONE);
			llMessage.setVisibility(View.GONE);
			edtMyComm.setEnabled(false);
			edtMyComm.setText("我方收取全佣");
			edtOtherComm.setText("不收佣");
		}else{
			txt_line4.setVisibility(View.VISIBLE);
			ll_divider_prop.setVisibility(View.VISIBLE);
			txt_line2.setVisibility(View.VISIBLE);
			ll_clientCount.setVisibility(View.VISIBLE);
			llMessage.setVisibility(View.VISIBLE);
		}



		String strMessage=tv_message.getText().toString();
		// Replaces the literal "5.00" in the message with the other party's amount before applying
		// the highlight span.
		tv_message.setText(getClickableSpan(strMessage.replace("5.00", edtOtherComm.getText().toString())));
		edtOtherComm.setEnabled(false);
		// Recomputes the other share live as resultRate minus the typed amount, e.g. 4.0 − 1.5
		// shows "2.50"; amounts above the pool only raise a toast and leave the previous values.
		edtMyComm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Runs before the emptiness check, so an empty or partial entry such as "."
					// throws here and is swallowed by the catch below.
					LogCatUtils.i("double-double", Double.parseDouble(resultRate)-Double.parseDouble(edtMyComm.getText().toString())+"");
					if (!"".equals(edtMyComm.getText().toString().trim()) && edtMyComm.getText().toString().trim() != null) {
						if ((Double.parseDouble(resultRate)-Double.parseDouble(edtMyComm.getText().toString().trim())) < 0) {
							showToast("对方佣金不能小于零");
						} else {
							edtOtherComm.setText(df.format(Double.parseDouble(resultRate) - Double.parseDouble(edtMyComm.getText().toString().trim())));
							String strMsg = tv_message.getText().toString();
							// Rebuilds the message by keeping its first 24 characters and last 14,
							// with the new amount in between, then re-applies the span.
							String strNew = strMsg.substring(0, 24) + df.format(Double.parseDouble(resultRate)
									- Double.parseDouble(edtMyComm.getText().toString().trim())) + strMsg.substring(strMsg.length() - 14);
							tv_message.setText(getClickableSpan(strNew));
						}

					} else {
						showToast("对方佣金不能小于零");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged( Editable s) {

				// Captures the message before the edit is stored, then rebuilds it from whatever
				// edtOtherComm now shows.
				String strMsg = tv_message.getText().toString();
				try {

					// An empty field skips the update, so myGain and otherGain keep their last
					// non-negative values.
					if (!"".equals(edtMyComm.getText().toString().trim()) && edtMyComm.getText().toString().trim() != null) {
						if ((Double.parseDouble(resultRate) - Double.parseDouble(edtMyComm.getText().toString().trim())) < 0) {
							showToast("请合理分佣");
							return;
						} else {
							myGain = edtMyComm.getText().toString().trim();
							otherGain = edtOtherComm.getText().toString().trim();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}


				// Sits outside the try, so a non-numeric edtOtherComm text makes parseDouble throw
				// from this callback.
				String strNew = strMsg.substring(0, 24) + df.format(Double.parseDouble(edtOtherComm.getText().toString().trim())) + strMsg.substring(strMsg.length() - 14);
				tv_message.setText(getClickableSpan(strNew));


			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm_commision:
				splitCommission();
				break;
			default:
				break;
		}
	}

	/**
	 * 发送确认分佣请求
	 */
	private void splitCommission() {
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		// A new client per request, sharing cookies with other requests through a
		// PersistentCookieStore bound to this context.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator returns the same sign as obj1.compareTo(obj2), so keys are iterated in
		// ascending natural order when the map is encrypted.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", splitCommissionApi);
		map.put("timestamp", System.currentTimeMillis() + "");

		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");

		// uid, ukey and code are added only for a signed-in user; ukey and code both carry the
		// stored "code" value.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("jid", strJid);
		// For rules 1 and 11 the server always receives zero for both shares, whatever myGain and
		// otherGain hold.
		if(Integer.parseInt(dividedRate) == 1 || Integer.parseInt(dividedRate) == 11){
			map.put("commissiona", "0");
			map.put("commissionb", "0");
		}else{
			map.put("commissiona", myGain);
			map.put("commissionb", otherGain);
		}

		// The sorted map is turned into request parameters by the encryption helper before posting
		// to the city API.
		RequestParams param = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, param, new JsonHttpResponseHandler() {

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
				LogCatUtils.i("成交分佣<agent.coop.cent>", response + "");
				try {
					// "issucc" true closes the screen after a toast; false shows the server's
					// "msg". A response without "issucc" throws JSONException, which is only
					// printed.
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
