/*
 * Shows a read-only summary of a joint-commission deal, using data left on the application
 * object's tempMap before this screen opens. onCreate sets up the number format, then initData
 * loads the map and preferences, then findViewById binds the views, and last initView fills them.
 * initView needs both the map and the views, so this order must hold. The deal's signing price and
 * the agency fee rate give the service fee, and the Divided_Rate code picks the split ratio label.
 * The agree and decline handlers post the choice through splitCommission, which closes the page on
 * success.
 */
package com.veldetix.zhaofang.ui.a;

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

public class NConfirmInputShowActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvTitle;
	private TextView tvClinchCount;
	private TextView tvUnit;
	private LinearLayout llDividerProp;
	private TextView tvDividerProp;
	private TextView tvClientCount;
	private TextView txtTips;
	private LinearLayout ll_clientCount;
	private TextView tvMyCommission;
	private Button btnConfirmCommision;
	private Button btnNoCommision;
	private SharedPreferences mSharedPreferences;
	/**
	 * API name sent as apiname when the agree or decline choice is posted.
	 */
	private String splitCommissionApi = "agent.join.centok";
	private String totalPrice = "0";
	private String agencyFeeRate = "0";
	private String clientCount = "0";
	private String dividedWayName;
	private String dividedWay = "";
	private String dividedRate = "0";
	private DecimalFormat df;
	private String myComm = "0";
	private String otherComm = "0";
	private String unit = "";
	private String dealPrice = "0";
	/**
	 * Replaced in initData by the application's tempMap. The "deal" entry holds text that is
	 * passed through ParseJsonUtils.jsonToMap each time it is read.
	 */
	private  Map<String, String> mapDetail = new HashMap<String, String>();
	// 服务费
	private String resultRate = "0";
	/**
	 * Set by onClick to "1" for agree or "2" for decline before splitCommission sends it.
	 */
	private String result = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_input_commission_n);

		initBtnBack(this);

		// Always gives at least one integer digit and exactly two decimals, so 600 prints as
		// "600.00" and 0.5 as "0.50".
		df = new DecimalFormat("######0.00");
		initData();
		findViewById();
		initView();

	}
 
	private void initData() {

		// Holds the uid and code values that splitCommission adds to the request when a user is
		// signed in.
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);

		// initView reads "deal", "Agency_Fee_Rate", "Divided_Rate" and the other keys from this
		// map, so they must be present before the activity starts.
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

		// Both listeners are attached, but the buttons start hidden, so the page opens as
		// display-only.
		btnConfirmCommision.setVisibility(View.GONE);
		btnNoCommision.setVisibility(View.GONE);
	}

	/**
	 * 改变字体
	 * 
	 * @param str
	 * @return
	 */
	private static SpannableString getClickableSpan(String str) {
		SpannableString spanableInfo = new SpannableString(str);
		
		spanableInfo.setSpan(null, 0, spanableInfo.length()-4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The colour and the 16dp size cover the same range, from index 23 to length minus 14. The
		// input must therefore be at least 37 characters long for the range to be valid.
		spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)), 23, str.length()-14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 需要改变颜色的内容
		spanableInfo.setSpan(new AbsoluteSizeSpan(16, true), 23, str.length()-14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	@Override
	protected void initView() {
		LogCatUtils.i(">>> -- mapDetail --  <<<", "::" + mapDetail + "::");
		tvTitle.setText(getResources().getString(R.string.commission_split));

		totalPrice = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price");// 签约价格
		dealPrice = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Deal_Price");// 成交总价
		unit = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Unit");//联合分佣 -单位
		agencyFeeRate = mapDetail.get("Agency_Fee_Rate");// 服务费比例
		dividedRate = mapDetail.get("Divided_Rate");// 分佣比例
		// Service fee is signing price times rate percent, so 20000 at rate 3 gives about 600.
		// String.valueOf keeps the double form, such as "600.0".
		clientCount = String.valueOf(Double.parseDouble(totalPrice) * Double.parseDouble(agencyFeeRate) * 0.01);

		// Swaps the literal "3.00" and "20000" in the tips text for the real rate and price.
		txtTips.setText(txtTips.getText().toString().trim().replace("3.00", agencyFeeRate).replace("20000", totalPrice));

		dividedWayName = mapDetail.get("Divided_WayName");
		dividedWay = mapDetail.get("Divided_Way");

		resultRate = clientCount;// 服务费
		// parseInt throws if Divided_Rate is not integer text. Codes 1 to 11 mean ratio
		// (n-1):(11-n), and own share is fee*(n-1)/10. For code 4 with a fee of 600, that gives
		// 180.0 for this side and 420.0 for the other. Code 12 leaves both shares at "0", and any
		// other code shows "0:0".
		switch (Integer.parseInt(dividedRate)) {
		case 1:
			tvDividerProp.setText("0:10");
			ll_clientCount.setVisibility(View.GONE);
			llDividerProp.setVisibility(View.GONE);
			myComm = "0";
			otherComm = resultRate;
			break;
		case 2:
			tvDividerProp.setText("1:9");
			myComm = String.valueOf(Double.parseDouble(resultRate) / 10);
			otherComm = String.valueOf((Double.parseDouble(resultRate) * 9) / 10);
			break;
		case 3:
			tvDividerProp.setText("2:8");
			myComm = String.valueOf((Double.parseDouble(resultRate) * 2) / 10);
			otherComm = String.valueOf((Double.parseDouble(resultRate) * 8) / 10);
			break;
		case 4:
			tvDividerProp.setText("3:7");
			myComm = String.valueOf((Double.parseDouble(resultRate) * 3) / 10);
			otherComm = String.valueOf((Double.parseDouble(resultRate) * 7) / 10);
			break;
		case 5:
			tvDividerProp.setText("4:6");
			myComm = String.valueOf((Double.parseDouble(resultRate) * 4) / 10);
			otherComm = String.valueOf((Double.parseDouble(resultRate) * 6) / 10);
			break;
		case 6:
			tvDividerProp.setText("5:5");
			myComm = String.valueOf((Double.parseDouble(resultRate) * 5) / 10);
			otherComm = String.valueOf((Double.parseDouble(resultRate) * 5) / 10);
			break;
		case 7:
			tvDividerProp.setText("6:4");
			myComm = String.valueOf((Double.parseDouble(resultRate) * 6) / 10);
			otherComm = String.valueOf((Double.parseDouble(resultRate) * 4) / 10);
			break;
		case 8:
			tvDividerProp.setText("7:3");
			myComm = String.valueOf((Double.parseDouble(resultRate) * 7) / 10);
			otherComm = String.valueOf((Double.parseDouble(resultRate) * 3) / 10);
			break;
		case 9:
			tvDividerProp.setText("8:2");
			myComm = String.valueOf((Double.parseDouble(resultRate) * 8) / 10);
			otherComm = String.valueOf((Double.parseDouble(resultRate) * 2) / 10);
			break;
		case 10:
			tvDividerProp.setText("9:1");
			myComm = String.valueOf((Double.parseDouble(resultRate) * 9) / 10);
			otherComm = String.valueOf((Double.parseDouble(resultRate) * 1) / 10);
			break;
		case 11:
			tvDividerProp.setText("10:0");
			ll_clientCount.setVisibility(View.GONE);
			llDividerProp.setVisibility(View.GONE);
			myComm = clientCount;
			otherComm = "0";
			break;
		case 12:
			tvDividerProp.setText("按最低分佣");
			ll_clientCount.setVisibility(View.GONE);

			break;
		default:
			tvDividerProp.setText("0:0");
			break;
		}

		LogCatUtils.i("成交总价",""+mapDetail.get("Coop_Type"));
	
	// The shown own commission comes from the deal's CommissionB value, not from myComm. The block
	// below may overwrite it for codes 1 and 11.
	tvMyCommission.setText(
			df.format(Double.parseDouble(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("CommissionB")))+"元");

		tvClinchCount.setText(df.format(Double.parseDouble(totalPrice)));
		
		// Recomputes the service fee from the raw strings rather than from clientCount, then
		// formats it to two decimals.
		tvClientCount.setText(df.format(Double.parseDouble(totalPrice) * Double.parseDouble(agencyFeeRate) * 0.01));
		// This block settles the final visibility of both rows, overriding any set in the switch.
		// Codes 1 and 11 hide them and replace the commission with a fixed phrase, and every other
		// code shows them.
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
		switch (v.getId()) {
		case R.id.btn_confirm_commision:
			// 分佣同意
			result = "1";
			splitCommission();
			break;
		case R.id.btn_no_commision:
			// 分佣拒绝
			result = "2";
			splitCommission();
			break;

		default:
			break;
		}
	}

	/**
	 * 分佣同意或拒绝
	 */
	private void splitCommission() {
		// The loading message stays up until one of the response callbacks below dismisses it.
		SimpleHUD.showLoadingMessage(NConfirmInputShowActivity.this, "请稍后…", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// The comparator negates obj2.compareTo(obj1), which gives the same sign as
		// obj1.compareTo(obj2). Keys therefore stay in ascending order, for example apiname before
		// app_key, when passed to encryptParames.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", splitCommissionApi);
		map.put("timestamp", "" + System.currentTimeMillis());
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		// Sign-in fields are added only when a non-empty uid is stored. ukey and code both take
		// the stored "code" value.
		if (!(mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", "")))) {

			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		// The cooperation record id is read from the deal entry, so the server knows which split
		// is being answered.
		map.put("jid", ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Yj_Coop_RecordID"));
		map.put("result", result);

		// Turns the sorted map into the request parameters actually posted.
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		// Saved cookies from the device's persistent store are sent with this post.
		clicent.setCookieStore(myCookieStore);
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

				LogCatUtils.i("分佣同意<agent.join.centok>", "" + response);
				try {
					// If issucc is true the page closes. If it is false, the server's msg text is
					// shown. If the key is missing, the JSONException is only printed and the page
					// stays open.
					boolean issucc = response.getBoolean("issucc");
					if (issucc) {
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
