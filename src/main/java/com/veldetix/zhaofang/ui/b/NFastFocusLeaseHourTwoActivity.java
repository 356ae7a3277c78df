/*
 * Runs the second step of publishing or editing a rental listing, where the user sets who shows
 * the home, who signs, the commission rate, the publisher-partner split, the minimum commission
 * and who may see the listing. Each choice is made in an NPopWinActivity or
 * PublicForFriendsActivity screen started for a result. onActivityResult stores the chosen code in
 * a str* field and its label in the matching TextView. Rate edits and most choices rerun
 * calcMinCommission, which fills the minimum commission box from the price, unit and area. On
 * submit, verifyData gates httpClient, which posts the fields and on success either finishes every
 * activity registered in ZFApplication or just this one when editing.
 */
package com.veldetix.zhaofang.ui.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.Bundle2MapUtils;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.NPopWinActivity;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布租房 第二步 (分佣设置)
 *
 */
public class NFastFocusLeaseHourTwoActivity extends BaseActivity {
	private TextView tvTitle, tvTakeLook, tvParties, tvPublic,tvSelCommission;
	private LinearLayout llDividerate, llCusCommission,llShowMoney;
	private EditText edtCommissionRate,edtMinCommission;
	private Button btnSubmit;
	/**
	 * Start offset of the highlighted tail in the public-mode label. It is static, so all
	 * instances share it, and onActivityResult resets it just before getClickableSpan reads it.
	 * The default 13 is where the space falls in "不完全公开(指定好友可见) (已选N人)".
	 */
	private static int index = 13;
	/**
	 * Sent as apiname by httpClient and also used in the response log line.
	 */
	private String hourParams = "agent.coop.house.apppub.step2";
	/**
	 * Request code of the last picker started. onActivityResult switches on resultCode, so its
	 * branches only match when a picker answers with this same number.
	 */
	private int PW_NUM;
	/**
	 * strID is the friends selection returned by PublicForFriendsActivity and stays null until one
	 * returns. friendsLength only feeds the "(已选N人)" count.
	 */
	private String strID, friendsLength;
	/**
	 * These codes are sent to the server. Take-look, parties and public default to "1".
	 * strDivideRate starts empty, so verifyData asks for a split until a picker, bindData or
	 * commission type "4" fills it.
	 */
	private String id = "",strTakeLook = "1",strParties = "1",strDivideRate = "",strPublic = "1" ;// 跳转参数
	private View vLeft;
	private TextView tvDividerate;
	private RelativeLayout llSeconda;
	private ImageView ivArrowsa;
	private LinearLayout llSecondb;
 

	/**
	 * bindData fills this from all Intent extras. A "Visitor" key marks an existing listing, which
	 * also makes calcMinCommission read Unit_Price, Unit and Area from here.
	 */
	private Map<String, String> mapDetails = new HashMap<String, String>();
	private String visibleFriends;
	/**
	 * Holds the HUA extra. "1" means edit, which changes the button label, the visiblefriends
	 * fallback and what a successful post does.
	 */
	private String str = "";
	private SharedPreferences mSharedPreferences;
	/**
	 * True while the llSecondb section is expanded.
	 */
	private boolean flag = false ;
	/**
	 * Formats fee_rate with two decimals, so 50 becomes "50.00".
	 */
	private DecimalFormat dfFormat = new DecimalFormat("0.00");
	private View lineCusCommission,lineDividerate,lineShowMoney;  
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_leasehour_two);
		// Registered so that a successful first-time publish can finish every activity in the
		// list, this one included.
		ZFApplication.getInstance().activityList.add(this);
		// initData must run before bindData, which may overwrite id. initView must run before
		// bindData so the rate watcher is already attached when bindData fills the rate box.
		initData();
		initBtnBack(this);
		findViewById();
		initView();
		bindData();
	}

	/** 初始化数据 */
	private void initData() {
		// The "USER" preferences supply uid and code to httpClient.
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("ID")) {
			// Listing id sent as chid. bindData replaces it with Yj_Coop_HouseID when a saved
			// listing is passed in.
			id = getIntent().getExtras().getString("ID");

		}
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		tvTakeLook = (TextView) findViewById(R.id.tv_takelook);
		tvParties = (TextView) findViewById(R.id.tv_parties);
		tvDividerate = (TextView) findViewById(R.id.tv_dividerate);
		tvPublic = (TextView) findViewById(R.id.tv_public);
		tvSelCommission = (TextView) findViewById(R.id.tv_sel_commission);
		llCusCommission = (LinearLayout) findViewById(R.id.ll_cus_commission);
		lineCusCommission = findViewById(R.id.line_cus_commission);
		vLeft = findViewById(R.id.v_left);
		lineDividerate = findViewById(R.id.line_dividerate);
		llDividerate = (LinearLayout) findViewById(R.id.ll_dividerate);
		lineShowMoney = findViewById(R.id.line_show_money);
		llShowMoney = (LinearLayout) findViewById(R.id.ll_show_money);
		edtCommissionRate = (EditText) findViewById(R.id.edt_commission_rate);
		edtMinCommission = (EditText) findViewById(R.id.edt_min_commission);
		llSeconda = (RelativeLayout) findViewById(R.id.ll_second_a);
		llSecondb = (LinearLayout) findViewById(R.id.ll_second_b);
		ivArrowsa = (ImageView) findViewById(R.id.iv_arrows_a);
	}

	@Override
	protected void initView() {
		tvTitle.setText("发布租房");
		/** 设置默认值 */
		tvTakeLook.setText("由双方共同带看");
		tvParties.setText("由发布方负责与客户签订合同");

		// Any exception here leaves the button with the text set in the layout.
		try {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				str = bundle.getString("HUA");
			}

			// HUA "1" selects the edit wording. Anything else, including a missing extra (str
			// becomes null), gives the publish label.
			if ("1".equals(str)) {
				btnSubmit.setText("确认修改");
			} else {
				btnSubmit.setText("提交,完成发布");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		EditText[] editTexts = new EditText[] { edtCommissionRate, edtMinCommission };
		setOnTouchListener(editTexts);

		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation runs first. A non-empty message is shown as a toast and nothing is
				// sent.
				String msg = verifyData();
				if ("".equals(msg)) {
					httpClient();
				} else {
					showToast(msg);
				}
			}
		});

		tvTakeLook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each picker gets its number both as the "num" extra and as the request code.
				// This one is handled by case 20 in onActivityResult.
				PW_NUM = 20;
				Intent intent = new Intent(NFastFocusLeaseHourTwoActivity.this,
						NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择带看方");
				startActivityForResult(intent, PW_NUM);
			}

		});

		tvParties.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PW_NUM = 21;
				Intent intent = new Intent(NFastFocusLeaseHourTwoActivity.this,
						NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择签约方");
				startActivityForResult(intent, PW_NUM);
			}
		});

		tvDividerate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PW_NUM = 22;
				Intent intent = new Intent(NFastFocusLeaseHourTwoActivity.this,
						NPopWinActivity.class);
				// The "H" type extra is passed only to the split picker and the commission-type
				// picker.
				intent.putExtra("type", "H");
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择双方分成比例");
				startActivityForResult(intent, PW_NUM);
			}

		});
		
		tvSelCommission.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Handled by case 125, which also clears any split already chosen.
				PW_NUM = 125;
				Intent intent = new Intent(NFastFocusLeaseHourTwoActivity.this,
						NPopWinActivity.class);
				intent.putExtra("type", "H");
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择收佣比例");
				startActivityForResult(intent, PW_NUM);
			}
		});

		tvPublic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Choosing value "2" in this picker chains on to the friends picker in case 24.
				PW_NUM = 24;
				Intent intent = new Intent(NFastFocusLeaseHourTwoActivity.this,
						NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择公开方式");
				startActivityForResult(intent, PW_NUM);
			}

		});

		llSeconda.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// flag mirrors the expanded state. Each tap flips between showing llSecondb with
				// an up arrow and hiding it with a down arrow, while vLeft takes the opposite
				// visibility.
				if (!flag) {
					llSecondb.setVisibility(View.VISIBLE);
					ivArrowsa.setBackgroundResource(R.drawable.arrow_up);
					vLeft.setVisibility(View.GONE);
					flag = true;
				} else {
					llSecondb.setVisibility(View.GONE);
					ivArrowsa.setBackgroundResource(R.drawable.arrow_down);
					vLeft.setVisibility(View.VISIBLE);
					flag = false;
				}
			}
		});
		
		edtCommissionRate.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// onTextChanged and afterTextChanged run the same check, so one edit can run
				// calcMinCommission twice. Values outside 0 to 100 only show a toast and leave the
				// minimum unchanged. Text that parseDouble rejects, such as ".", is swallowed by
				// the empty catch.
				try {
					if (edtCommissionRate.getText().toString().trim() != null
							&& !"".equals(edtCommissionRate.getText().toString()
									.trim())) {
						if (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100
								|| Double.parseDouble(edtCommissionRate.getText().toString().trim()) < 0) {
							showToast("请输入正确的佣金比例(0-100)");
							edtCommissionRate.setFocusable(true);
							edtCommissionRate.setFocusableInTouchMode(true);
						} else {
							calcMinCommission();
						}
					}
				} catch (Exception e) {
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (edtCommissionRate.getText().toString().trim() != null
							&& !"".equals(edtCommissionRate.getText().toString()
									.trim())) {
						if (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100
								|| Double.parseDouble(edtCommissionRate.getText().toString().trim()) < 0) {
							showToast("请输入正确的佣金比例(0-100)");
							edtCommissionRate.setFocusable(true);
							edtCommissionRate.setFocusableInTouchMode(true);
						} else {
							calcMinCommission();
						}
					}
				} catch (Exception e) {
				}
			}
		});

		edtCommissionRate.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (edtCommissionRate.getText().toString().trim() != null
							&& !"".equals(edtCommissionRate.getText().toString()
									.trim())) {
						if (Double.parseDouble(edtCommissionRate.getText()
								.toString().trim()) >= 100
								|| Double.parseDouble(edtCommissionRate.getText().toString()
										.trim()) < 0) {
							showToast("佣金比例输入不正确");
							edtCommissionRate.setFocusable(true);
							edtCommissionRate.setFocusableInTouchMode(true);
						}
					}
				}

			}
		});
		
		/** 监听焦点 计算最低分佣*/
		edtCommissionRate.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On gaining focus, repeats the range check and recalculation so the minimum
				// matches the current rate. Exceptions from parsing or calcMinCommission are only
				// logged.
				try {
					if (hasFocus) {
						
						if (edtCommissionRate.getText().toString().trim() != null
								&& !"".equals(edtCommissionRate.getText().toString().trim())) {
							if (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100
									|| Double.parseDouble(edtCommissionRate.getText().toString().trim()) < 0) {
								showToast("请输入正确的佣金比例(0-100)");
								edtCommissionRate.setFocusable(true);
								edtCommissionRate.setFocusableInTouchMode(true);
							} else {
								calcMinCommission();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
 
	
	/** 绑定 数据显示 */
	private void bindData() {

		// Every extra is copied into mapDetails. The fields are treated as a saved listing to
		// prefill only when a Visitor key exists.
		if (getIntent().getExtras() != null) {
			mapDetails = Bundle2MapUtils.bundleToMap(getIntent().getExtras());
			LogCatUtils.i("房源租房修改第二步：：", "" + mapDetails);
			if (mapDetails != null) {
				if (mapDetails.get("Visitor") != null) {
					id = mapDetails.get("Yj_Coop_HouseID");
					tvTakeLook.setText(mapDetails.get("VisitorName"));
					strTakeLook = mapDetails.get("Visitor");
					tvParties.setText(mapDetails.get("SignatoryName"));
					strParties = mapDetails.get("Signatory");
					// calcMinCommission strips this appended suffix again before it parses the
					// ratio.
					tvDividerate.setText(mapDetails.get("Divided_RateName")
							+ " (发布方:合作方)");
					strDivideRate = mapDetails.get("Divided_Rate");
					tvPublic.setText(mapDetails.get("PublicityName"));
					strPublic = mapDetails.get("Publicity");
					
					// Maps the stored fee rate onto the commission-type list: entry 0 for 100,
					// entry 1 for 50, and entry 2 with the custom row shown for anything else. A
					// rate of 100 with split "1" also hides the split row. Variants such as
					// "100.00" and "50.0" are matched as text.
					String strAgencyFeeRate =  mapDetails.get("Agency_Fee_Rate");
					try {
						llDividerate.setVisibility(View.VISIBLE);
						lineDividerate.setVisibility(View.VISIBLE);
						if("100".equals(strAgencyFeeRate) && "1".equals(strDivideRate)){
							edtCommissionRate.setText("100");
							tvSelCommission.setText(HousData.getCommissionTypeList().get(0).get("Name"));
							llDividerate.setVisibility(View.GONE);
							lineDividerate.setVisibility(View.GONE);
						}else if("100".equals(strAgencyFeeRate) || "100.00".equals(strAgencyFeeRate) || "100.0".equals(strAgencyFeeRate)){
							edtCommissionRate.setText("100");
							tvSelCommission.setText(HousData.getCommissionTypeList().get(0).get("Name"));
						}else if("50".equals(strAgencyFeeRate) || "50.00".equals(strAgencyFeeRate) || "50.0".equals(strAgencyFeeRate)){
							edtCommissionRate.setText("50");
							tvSelCommission.setText(HousData.getCommissionTypeList().get(1).get("Name"));
						}else{
							edtCommissionRate.setText(strAgencyFeeRate);
							tvSelCommission.setText(HousData.getCommissionTypeList().get(2).get("Name"));
							lineCusCommission.setVisibility(View.VISIBLE);
							llCusCommission.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Each setText on the rate box fires the watcher and recomputes the minimum.
					// The saved Expect_Commission must therefore be written after this line, or
					// the recomputed value would replace it.
					edtCommissionRate.setText(mapDetails.get("Agency_Fee_Rate"));
					
					LogCatUtils.i("Expect_Commission::",""+mapDetails.get("Expect_Commission"));
					if((mapDetails.get("Expect_Commission")!=null&&!"".equals(mapDetails.get("Expect_Commission")))){
						// A value containing "元" has its last character cut, so "3000元" shows as
						// "3000", and the money row is shown. Otherwise the row is hidden but the
						// value still fills the box.
						if(mapDetails.get("Expect_Commission").contains("元")){
							llShowMoney.setVisibility(View.VISIBLE);
							lineShowMoney.setVisibility(View.VISIBLE);
							edtMinCommission.setText(mapDetails.get("Expect_Commission").substring(0, mapDetails.get("Expect_Commission").length()-1));
						}else{
							llShowMoney.setVisibility(View.GONE);
							lineShowMoney.setVisibility(View.GONE);
							edtMinCommission.setText(mapDetails.get("Expect_Commission"));
						}
					}else {
						llShowMoney.setVisibility(View.GONE);
						lineShowMoney.setVisibility(View.GONE);
					}
					// Kept so an edit that leaves the friend list untouched can resend it.
					visibleFriends = mapDetails.get("Visible_Friends");
				}
			}

		}
	}

	/** 校验数据 */
	private String verifyData() {
		// Returns "" when valid, or the first failing message, checked in the order take-look,
		// parties, split.
		String msg = "";
		if ((strTakeLook == null || "".equals(strTakeLook))) {
			msg = "请选择带看方";
		} else if ((strParties == null || "".equals(strParties))) {
			msg = "请选择签约方";
		}else if ((strDivideRate == null || "".equals(strDivideRate))) {
			msg = "请选择分成比例";
		}else if (!"".equals(strDivideRate) && strDivideRate != null && "12".equals(strDivideRate)) {
			if (edtMinCommission.getText().toString().trim().length() > 0 && edtMinCommission.getText().toString() != null) {
				if ((tvPublic.getText().toString().trim().length() > 0 && tvPublic
						.getText().toString() != null)) {
				} else {
					msg = "请选择公开方式";
				}
			} else {
					msg = "请输入最低分佣";
			}
		}
		return msg;
	}
	
	/** 计算最低分佣*/
	public void calcMinCommission(){
		// Takes price data from mapDetails for a saved listing, otherwise from the COMM, PRICE and
		// AGE extras. A missing value makes the parse below throw, and only callers that wrap this
		// call in try absorb that.
		int count = 0;
		double commrate = 0;
		String comm;
		String price;
		String age;
		if (mapDetails != null) {
			if (mapDetails.get("Visitor") != null) {
				comm = mapDetails.get("Unit_Price");
				price = mapDetails.get("Unit");
				age = mapDetails.get("Area");
			}else{
				Bundle bundle = this.getIntent().getExtras();
				comm = bundle.getString("COMM");
				price = bundle.getString("PRICE");
				age = bundle.getString("AGE");
			}
		}else{
			Bundle bundle = this.getIntent().getExtras();
			comm = bundle.getString("COMM");
			price = bundle.getString("PRICE");
			age = bundle.getString("AGE");
		}

		// Both values are truncated to int, so "20.8" becomes 20.
		int creage = (int) Double.parseDouble(age);
		int comm2 = (int) Double.parseDouble(comm);
		// The unit code picks the base: "2" uses the price alone, "1" multiplies price by area by
		// 30, and "3" multiplies price by area. Any other code leaves count at 0.
		if ("2".equals(price)) {
			count = comm2;
		} else if ("1".equals(price)) {
			count = comm2 * creage * 30;
		} else if ("3".equals(price)) {
			count = comm2 * creage;
		}
		
		// If the rate box is empty or unparseable, commrate stays 0, which makes the result 0 for
		// every split except "12".
		if (edtCommissionRate.getText().toString().trim() != null
				&& !"".equals(edtCommissionRate.getText().toString().trim())) {
			try {
				commrate = Double.parseDouble(edtCommissionRate.getText().toString()
						.trim());
				LogCatUtils.i(">>>>佣金2>>", "" + commrate);
			} catch (Exception e) {
			}
		}

		// Removes the suffix that bindData appends and any "分佣" text, so only the "A:B" ratio
		// remains.
		String huaString = tvDividerate.getText().toString().trim();
		huaString = huaString.replace(" (发布方:合作方)", "");
		if(huaString.contains("分佣")){
			huaString = huaString.replace("分佣", "");
		}
		
		if (huaString == null || "".equals(huaString)) {
			edtMinCommission.setText("0");
		} else {

			LogCatUtils.i("huaString>>>", huaString);

			try {
				// Split "12" keeps the unscaled base as the minimum. Other splits scale it by the
				// rate and by the number after the colon. Example: price 50, unit "1" and area 20
				// give 30000; rate 100 and ratio "3:7" then give 30000*100*7/1000 = 21000.
				if("12".equals(strDivideRate)){
					
				}else{
					int rate = huaString.indexOf(":");
					int end = Integer.parseInt(huaString.substring(rate + 1,
							huaString.length()));
					LogCatUtils.i(">>>>佣金>>", commrate + "<>" + end);
					count = (int) (count * commrate * end / 1000);
				}
				
				// A zero or negative result, and any parse failure in this block, shows "0".
				if (count > 0) {
					edtMinCommission.setText(count + "");
				} else {
					edtMinCommission.setText("0");
				}
			} catch (Exception e) {
				edtMinCommission.setText("0");
				e.printStackTrace();
			}
		}

	}
	
	/** 网络请求 */
	public void httpClient() {
		// Nothing is sent while the minimum box is empty; the final else asks for it.
		if (edtMinCommission.getText().toString().trim() != null
				&& !"".equals(edtMinCommission.getText().toString().trim())) {
			// Every exit after this dismisses the loading HUD: the rate parse failure, onFailure
			// and onSuccess.
			SimpleHUD.showLoadingMessage(this, "请稍后...", true);
			AsyncHttpClient clicent = new AsyncHttpClient();
			PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
			@SuppressWarnings("serial")
			Map<String, String> map = new TreeMap<String, String>(
					new Comparator<String>() {
						@Override
						public int compare(String obj1, String obj2) {
							// Gives the same ascending order as natural String ordering, so keys
							// reach encryptParames sorted.
							return -obj2.compareTo(obj1);
						}
					});
			map.put("apiname", hourParams);
			map.put("timestamp", System.currentTimeMillis() + "");
			map.put("app_key", ConstantsConfig.APP_KEY);
			map.put("cityid", ZFApplication.getInstance().cityId);
			// uid, ukey and code are added only when a uid is stored. ukey and code both carry the
			// stored "code" value.
			if (mSharedPreferences.getString("uid", "") != null
					&& !"".equals(mSharedPreferences.getString("uid", ""))) {
				map.put("uid", mSharedPreferences.getString("uid", ""));
				map.put("ukey", mSharedPreferences.getString("code", ""));
				map.put("code", mSharedPreferences.getString("code", ""));
			}
			map.put("chid", id);
			map.put("isnew", "1");
			String strCommissionRate = edtCommissionRate.getText().toString().trim();
			// An empty rate is sent as "0.00".
			if("".equals(strCommissionRate)){
				strCommissionRate = "0";
			}
			double commissionRate;
			try {
				commissionRate = Double.parseDouble(strCommissionRate);
			} catch (NumberFormatException e) {
				SimpleHUD.dismiss();
				showToast("请输入正确的佣金比例(0-100)");
				return;
			}
			map.put("fee_rate",dfFormat.format(commissionRate)+"");//佣金比例
			map.put("rate", strDivideRate);// 分成比例
			map.put("mini", edtMinCommission.getText().toString().trim());// 保低分佣
			map.put("visitor", strTakeLook);// 带看方
			map.put("signatory", strParties);// 签约方
			map.put("publicity", strPublic);// 公开方式
			// visiblefriends is sent only for public mode "2".
			if ("2".equals(strPublic)) {
				if ("1".equals(str) && strID == null) {
					map.put("visiblefriends", visibleFriends);// 可见好友
				} else {
					// Drops the first character of the strID returned by the friends picker. In
					// edit mode with no new selection the stored Visible_Friends is sent as-is
					// instead.
					map.put("visiblefriends", strID.substring(1, strID.length()));// 可见好友
				}
			}
			// encryptParames turns the sorted map into RequestParams. Cookies are kept through
			// PersistentCookieStore.
			RequestParams params = HttpParamesEncrypt.encryptParames(map,
					NFastFocusLeaseHourTwoActivity.this);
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
							LogCatUtils.i("发布房源2<" + hourParams + ">" + response);

							try {
								// When issucc is false, the server's msg is shown and the screen
								// stays open.
								if (response.getBoolean("issucc")) {
									// A first publish opens PostSucceedActivity with the returned
									// item plus typeStr "1" and leaseType "3". It then finishes
									// every registered activity, this one included, and clears the
									// list. An edit only shows a toast and closes this screen.
									if (!"1".equals(str)) {

										Map<String, String> tempMap = ParseJsonUtils
												.jsonToMap(response.getString("item"));
										tempMap.put("typeStr", "1");
										tempMap.put("leaseType", "3");
										NFastFocusLeaseHourTwoActivity.this
												.openActivityByMap(
														PostSucceedActivity.class,
														tempMap);
										for (Activity activity : ZFApplication
												.getInstance().activityList) {
											activity.finish();
										}
										ZFApplication.getInstance().activityList.clear();
									} else {
										showToast("修改成功");
										finish();
									}
								} else {
									showToast(response.get("msg").toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			showToast("请输入保低分佣");
		}

	}

	/**
	 * 弹出菜单点击事件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the friends picker with no data falls back to fully public.
		if (data == null && requestCode == 202) {
			tvPublic.setText("完全公开(对所有人可见)");
			strPublic = "1";
		}
		if (data != null) {
			// Branches on resultCode, not requestCode, so each picker must report its number as
			// the result code.
			switch (resultCode) {
			case 202:
				// Each read is wrapped separately, so a missing extras bundle leaves strID and
				// friendsLength as they were.
				try {
					friendsLength = data.getExtras().getString("friendsLength");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					strID = data.getExtras().getString("strID");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// An empty or null selection reverts to fully public with code "1".
				if ("".equals(strID) || strID == null) {
					tvPublic.setText("完全公开(对所有人可见)");
					strPublic = "1";
				} else {

					String numFriends = "(已选" + friendsLength + "人)";
					// This local only holds the label text. The strPublic field is not changed
					// here, so it keeps the code chosen in case 24.
					String strPublic = "不完全公开(指定好友可见) " + numFriends;
					// index marks the space before "(已选N人)", so getClickableSpan styles the count
					// part.
					index = strPublic.indexOf(" ");
					tvPublic.setText(getClickableSpan(strPublic));
				}
				break;
			case 21:
				strParties = data.getExtras().getString("Value");
				tvParties.setText(data.getExtras().getString("Name"));
				break;
			case 20:
				strTakeLook = data.getExtras().getString("Value");
				tvTakeLook.setText(data.getExtras().getString("Name"));
				break;
			case 24:
				strPublic = data.getExtras().getString("Value");
				tvPublic.setText(data.getExtras().getString("Name"));
				// Picking "2" immediately opens the friends picker, whose answer arrives as case
				// 202.
				if ("2".equals(strPublic)) {
					PW_NUM = 202;
					Intent intent = new Intent(NFastFocusLeaseHourTwoActivity.this,
							PublicForFriendsActivity.class);
					intent.putExtra("num", PW_NUM);
					startActivityForResult(intent, PW_NUM);
				}
				break;
			case 22:
				strDivideRate = data.getExtras().getString("Value");
				tvDividerate.setText(data.getExtras().getString("Name"));
				// Changing the split recomputes the minimum at once.
				calcMinCommission();
				break;
			case 125:
				String strFy = data.getExtras().getString("Value");
				tvSelCommission.setText(data.getExtras().getString("Name"));
				lineCusCommission.setVisibility(View.GONE);
				llCusCommission.setVisibility(View.GONE);
				llDividerate.setVisibility(View.VISIBLE);
				lineDividerate.setVisibility(View.VISIBLE);
				llShowMoney.setVisibility(View.VISIBLE);
				lineShowMoney.setVisibility(View.VISIBLE);
				// Every commission type first clears the split and shows the split and money rows.
				// "1" sets rate 100 and "2" sets rate 50. "4" sets rate 0 with a fixed "0:10"
				// label, split code "1" and those rows hidden. Anything else clears the rate and
				// shows the custom row.
				tvDividerate.setText("");//切换分成比例要清空
				strDivideRate = "";

				if("1".equals(strFy)){
					edtCommissionRate.setText("100");
				}else if("2".equals(strFy)){
					edtCommissionRate.setText("50");
				}else if("4".equals(strFy)){
					edtCommissionRate.setText("0");
					llDividerate.setVisibility(View.GONE);
					lineDividerate.setVisibility(View.GONE);
					llShowMoney.setVisibility(View.GONE);
					lineShowMoney.setVisibility(View.GONE);
					tvDividerate.setText("0:10 (发布方:合作方)");
					strDivideRate = "1";
				}else{
					edtCommissionRate.setText("");
					lineCusCommission.setVisibility(View.VISIBLE);
					llCusCommission.setVisibility(View.VISIBLE);
				}
				// Recomputes with the new rate and split. While the split label is empty, the
				// minimum becomes "0"; with "0:10" and rate 0 it is also "0".
				calcMinCommission();
				break;
			}
		}
	}

	/**
	 * Colours str from the static index to its end and sets that part to 12dp. The caller must set
	 * index first.
	 */
	private static SpannableString getClickableSpan(final String str) {

		SpannableString spanableInfo = new SpannableString(str);
		spanableInfo.setSpan(null, index, spanableInfo.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)),
				index, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new AbsoluteSizeSpan(12, true), index,
				spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;

	}

}
