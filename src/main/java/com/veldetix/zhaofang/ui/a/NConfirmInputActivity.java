/*
 * Shows one deal's commission split for the agent to accept or decline, then sends the choice to
 * the server. onCreate builds the number formatter, reads the deal details from the application's
 * shared tempMap, binds the views and fills them in initView; this order matters because initView
 * reads both mapDetail and df. Either button stores a result code in a field and calls
 * splitCommission, which builds sorted request parameters with the stored user credentials,
 * encrypts and posts them. A JSON reply with issucc true closes the screen; any other reply shows
 * a message and leaves it open.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NConfirmInputActivity extends BaseActivity implements View.OnClickListener{

	private TextView tvTitle;
	private TextView tvClinchCount, tvUnit, tvDividerProp, tvClientCount, txtTips;
	private TextView tvMyCommission;
	private Button btnConfirmCommision;
	private Button btnNoCommision;
	private LinearLayout llDividerProp, ll_clientCount;
	
	private SharedPreferences mSharedPreferences;
	
	/**
	 * Sent as the "apiname" parameter of the split request.
	 */
	private String splitCommissionApi = "agent.join.centok";
	
	/**
	 * These string defaults hold only until initView overwrites them from mapDetail.
	 */
	private String totalPrice = "0";
	private String agencyFeeRate = "0";
	private String clientCount = "0";
	private String dividedWay = "";
	private String dividedWayName;
	private String dividedRate = "0";
	private String myComm = "0";
	private String otherComm = "0";
	
	private String unit = "";
	private String dealPrice = "0";
	/**
	 * initData replaces this empty map with the application's tempMap, so the field then refers to
	 * that same object rather than a copy.
	 */
	private Map<String, String> mapDetail = new HashMap<String, String>();
	
	private String resultRate = "0";
	/**
	 * Set to "1" or "2" by onClick just before splitCommission reads it.
	 */
	private String result = "";
	private DecimalFormat df;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_input_commission_n);
		
		initBtnBack(this);
		// Two decimal places with at least one integer digit, so 0.5 formats as "0.50" and 180 as
		// "180.00".
		df = new DecimalFormat("######0.00");
		initData();
		findViewById();
		initView();
	}
	
	private void initData() {
		
		// The "USER" file supplies the uid and code values that splitCommission adds to the
		// request.
		mSharedPreferences = this.getSharedPreferences("USER", Context.MODE_PRIVATE);		// 取出userid的时候用的
		mapDetail = ZFApplication.getInstance().tempMap;
	}
	
	@Override
	protected void findViewById() {

		tvTitle = (TextView) findViewById(R.id.tv_title);
		
		tvClinchCount = (TextView) findViewById(R.id.tv_clinch_count);
		tvUnit = (TextView) findViewById(R.id.tv_unit);
		llDividerProp = (LinearLayout) findViewById(R.id.ll_divider_prop);
		tvDividerProp = (TextView) findViewById(R.id.tv_divider_prop);
		tvClientCount = (TextView) findViewById(R.id.tv_client_count);
		txtTips = (TextView) findViewById(R.id.txt_tips);
		ll_clientCount = (LinearLayout) findViewById(R.id.ll_clientCount);
		
		tvMyCommission = (TextView) findViewById(R.id.tv_my_commission);
		
		btnConfirmCommision = (Button) findViewById(R.id.btn_confirm_commision);
		btnConfirmCommision.setOnClickListener(this);
		btnNoCommision = (Button) findViewById(R.id.btn_no_commision);
		btnNoCommision.setOnClickListener(this);
	}
	
	/**
	 * 获取SpannableString，需要指定颜色的项目组成的字符串
	 */
	private static SpannableString getClickableSpan(String str) {
		
		SpannableString spanableInfo = new SpannableString(str);
		
		spanableInfo.setSpan(null, 0, spanableInfo.length()-4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)), 
				23, str.length()-14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new AbsoluteSizeSpan(16, true),
				23, str.length()-14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return spanableInfo;
	}
	
	@Override
	protected void initView() {
		
		LogCatUtils.i(">>> -- mapDetail --  <<<", "::"+mapDetail+"::");
		tvTitle.setText(getResources().getString(R.string.commission_split));
				
		// The "deal" entry is a JSON string, parsed again for each field read from it here and
		// below.
		totalPrice = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price");
		dealPrice = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Deal_Price");
		unit = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Unit");
		agencyFeeRate = mapDetail.get("Agency_Fee_Rate"); // 中介费率
		dividedRate = mapDetail.get("Divided_Rate"); // 比例
		// The client fee is total price times rate percent, e.g. 20000 * 3.00 * 0.01 = 600.0,
		// stored as the string "600.0"; parsing throws if either value is missing or not numeric.
		clientCount = Double.parseDouble(totalPrice) * Double.parseDouble(agencyFeeRate) * 0.01 + ""; // 客户费
		
		// Swaps the sample figures written in the layout's tip text for the real rate and total
		// price; only occurrences of exactly "3.00" and "20000" are replaced.
		txtTips.setText(txtTips.getText().toString().trim().replace("3.00", agencyFeeRate).replace("20000", totalPrice));
		
		dividedWayName = mapDetail.get("Divided_WayName");
		dividedWay = mapDetail.get("Divided_Way");
		
		// 根据 客户费和 比例  算出各自的费用
		
		resultRate = clientCount;		// 服务费可分资金
		
		// Codes 1 to 11 give the ratio (code-1):(11-code), and my share is the fee times
		// (code-1)/10; e.g. code 4 with a 600 fee gives "3:7", myComm 180.0 and otherComm 420.0.
		// Code 12 leaves both shares at their "0" defaults, and an unparsable code throws.
		switch (Integer.parseInt(dividedRate)) {				
		
			case 1 :
				tvDividerProp.setText("0:10");
				ll_clientCount.setVisibility(View.GONE);
				llDividerProp.setVisibility(View.GONE);
				myComm = 0+"";
				otherComm = resultRate;
				break;
			case 2 :
				tvDividerProp.setText("1:9");
				myComm = Double.parseDouble(resultRate)/10.0 + "";
				otherComm = Double.parseDouble(resultRate) * 9.0 / 10.0 + "";
				break;
			case 3 :
				tvDividerProp.setText("2:8");
				myComm = Double.parseDouble(resultRate)*2.0/10.0 + "";
				otherComm = Double.parseDouble(resultRate)*8.0/10.0 + "";
				break;
			case 4 :
				tvDividerProp.setText("3:7");
				myComm = Double.parseDouble(resultRate)*3.0/10.0 + "";
				otherComm = Double.parseDouble(resultRate)*7.0/10.0 + "";
				break;
			case 5 :
				tvDividerProp.setText("4:6");
				myComm = Double.parseDouble(resultRate)*4.0/10.0 + "";
				otherComm = Double.parseDouble(resultRate)*6.0/10.0 + "";
				break;
			case 6 :
				tvDividerProp.setText("5:5");
				myComm = Double.parseDouble(resultRate)*5.0/10.0 + "";
				otherComm = Double.parseDouble(resultRate)*5.0/10.0 + "";
				break;
			case 7 :
				tvDividerProp.setText("6:4");
				myComm = Double.parseDouble(resultRate)*6.0/10.0 + "";
				otherComm = Double.parseDouble(resultRate)*4.0/10.0 + "";
				break;
			case 8 :
				tvDividerProp.setText("7:3");
				myComm = Double.parseDouble(resultRate)*7.0/10.0 + "";
				otherComm = Double.parseDouble(resultRate)*3.0/10.0 + "";
				break;
			case 9 :
				tvDividerProp.setText("8:2");
				myComm = Double.parseDouble(resultRate)* 8.0/10.0 + "";
				otherComm = Double.parseDouble(resultRate)*2.0/10.0 + "";
				break;
			case 10 :
				tvDividerProp.setText("9:1");
				myComm = Double.parseDouble(resultRate)*9.0/10.0 + "";
				otherComm = Double.parseDouble(resultRate)*1.0/10.0 + "";
				break;
			case 11 :
				tvDividerProp.setText("10:0");
				ll_clientCount.setVisibility(View.GONE);
				llDividerProp.setVisibility(View.GONE);
				myComm = resultRate;
				otherComm = 0+"";
				break;
			case 12 :
				tvDividerProp.setText("按最低分佣");
				ll_clientCount.setVisibility(View.GONE);
				break;
			default :
				tvDividerProp.setText("0:0");
				break;
		}
		
		LogCatUtils.i("成交总价", "" + mapDetail.get("Coop_Type"));
		
		// The displayed own commission is the deal's CommissionB value, not the myComm computed
		// above.
		tvMyCommission.setText(df.format(Double.parseDouble(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("CommissionB"))) + "元");
		
		tvClinchCount.setText(df.format(Double.parseDouble(totalPrice)));
		tvClientCount.setText(df.format(Double.parseDouble(totalPrice) * Double.parseDouble(agencyFeeRate) * 0.01));
		
		// Row visibility is settled here after the switch: codes 1 and 11 hide both rows and show
		// a fixed label, and every other code, including 12, shows both rows.
		if (Integer.parseInt(dividedRate) == 1) {
			llDividerProp.setVisibility(View.GONE);
			ll_clientCount.setVisibility(View.GONE);
			tvMyCommission.setText("收取全佣");
		} else if (Integer.parseInt(dividedRate) == 11) {
			llDividerProp.setVisibility(View.GONE);
			ll_clientCount.setVisibility(View.GONE);
			tvMyCommission.setText("不收佣");
		} else {
			llDividerProp.setVisibility(View.VISIBLE);
			ll_clientCount.setVisibility(View.VISIBLE);
		}		
	}
	
	@Override
	public void onClick(View v) {
		
		// The confirm button sends result "1" and the other button sends "2"; both go through the
		// same request.
		switch (v.getId()) {
			case R.id.btn_confirm_commision :
				
				result = "1";
				splitCommission();
				break;
			case R.id.btn_no_commision :
				
				result = "2";
				splitCommission();
				break;
		default :
			break;
		}
	}
	
	private void splitCommission() {
		
		// Every response callback below dismisses this loading indicator.
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator's sign equals obj1.compareTo(obj2), so keys stay in ascending natural
		// order when the map is handed to encryptParames.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			
			public int compare(String obj1, String obj2) {
				// 升序排序
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", splitCommissionApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1"); // 直接传下去
		
		// uid, ukey and code are added only when a non-empty uid is stored; ukey and code both
		// carry the stored "code" value.
		if (mSharedPreferences.getString("uid", "") !=null && !"".equals(mSharedPreferences.getString("uid", ""))){
		
			map.put("uid", mSharedPreferences.getString("uid", "")); // 此uid关系网和意向客户都要用的
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		} 

		// Identifies the cooperation record that the accept or decline applies to.
		map.put("jid", ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Yj_Coop_RecordID"));
		map.put("result", result);
		
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		// Cookies from earlier requests are kept in this store and sent with the post.
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}
			
			// Array, plain-string and failure responses all get the same network message, because
			// only a JSON object is handled as a real reply.
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}
			
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}
			
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}
			
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}
			
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
				SimpleHUD.dismiss();
					
				LogCatUtils.i("同意分佣<agent.join.centok>", ""+response);
				try {
					// A missing issucc key throws JSONException, which is only printed, so the
					// screen stays open with no message shown.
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
