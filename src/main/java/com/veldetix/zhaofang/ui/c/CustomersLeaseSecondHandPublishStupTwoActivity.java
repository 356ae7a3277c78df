/*
 * Second step of publishing a cooperative client listing. The screen collects who shows the
 * property, who signs, the split rate and split way, the commission figures and who can see the
 * listing, then posts them all in one encrypted request. onCreate binds the views, reads the mode
 * extra and the record id, installs listeners, then back-fills an earlier plan from the
 * application's shared tempMap. Each selector opens a picker for a result, and onActivityResult
 * keeps the chosen code in a string field, shows its name and toggles the dependent rows. Submit
 * runs verifyData and then httpClient, which either finishes the screen in edit mode or hands the
 * server's item on through tempMap to the success screen.
 */
package com.veldetix.zhaofang.ui.c;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.b.PublicForFriendsActivity;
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

public class CustomersLeaseSecondHandPublishStupTwoActivity extends BaseActivity{

	/**
	 * API name sent as the "apiname" parameter of every submit request.
	 */
	private String apiClientPublishStepTwoParams = "agent.coop.client.pub.step2";

	private TextView tvTakeLook,//带看方
			tvParties,//签约方
			tvDividerate,//分成比例
			tvTitle,
			tvDivideway,//分成方式
			tvPublic,// 是否公开
			tvLineYwRoyalty,//业务提成比例线
			tvCommissionRate,//收取佣金比例
			tvLineDivideway,//分成方式线
			tvLineZdyFy,//自定义分佣线
			tvSelectFy;//选择分佣
	private LinearLayout llYwRoyalty,//业务提成比例
			llZdyFy,//自定义分佣
			llCommissionRate,//收取佣金比例
			llDivideway;//分成方式
	private EditText edtCommissionRate,//收取佣金比例
			edtRoyaltyRate,//业务提成比例
			edtMinCommission;//分佣
	private Button btnSubmit;
	/**
	 * Selection codes sent to the server. The "1" defaults for the viewing side, the signing side
	 * and publicity match the texts initView shows before any pick is made. str holds the "HUAS"
	 * extra, where "1" means edit mode. visibleFriends holds the friend list from a stored plan,
	 * and id is the record id sent as "chid".
	 */
	private String strTakeLook = "1", strParties = "1", strDivideRate = "", strDivideWay = "", strPublic = "1", 
			str = "",
			visibleFriends, friendsLength, id;
	/**
	 * Last request code used to open a picker. It is sent both as the "num" extra and as the
	 * request code.
	 */
	private int PW_NUM;
	/**
	 * Formats the rates with exactly two decimals, e.g. "7.5" becomes "7.50".
	 */
	private DecimalFormat dfFormat = new DecimalFormat("0.00");// 设置保留位数
	private SharedPreferences mSharedPreferences;
	private Map<String, String> mapDetails;
	/**
	 * Start offset of the orange, smaller tail that getClickableSpan styles. It is static and is
	 * reset in case 202 to the position of the first space in the label.
	 */
	private static int index = 13;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:// 恢复为完全公开
				tvPublic.setText("完全公开(对所有人可见)");
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_leasehour_cooptwo);
		ZFApplication.getInstance().activityList.add(this);
		// Views must be bound before initData, because initData writes the submit button text.
		findViewById();
		initData();
		initBtnBack(this);
		initView();
		// Runs after initView so that stored values replace the default texts set there.
		BindData();
	}
	
	//修改回填数据
	private void BindData(){
		// Takes the shared map and replaces it at once with an empty one, so a plan is back-filled
		// only once. With no map, or no "Visitor" entry, the screen keeps its defaults.
		mapDetails = ZFApplication.getInstance().tempMap;
		ZFApplication.getInstance().tempMap = new HashMap<String, String>();
		LogCatUtils.i("修改客源方案：：",mapDetails+"");
		if(mapDetails == null || mapDetails.get("Visitor") == null){
			return;
		}
	    // A stored plan's own id replaces the id that initData read from tempStr.
	    id = mapDetails.get("Yj_Coop_ClientID");
		tvTakeLook.setText(mapDetails.get("VisitorName"));//带看方
		strTakeLook = mapDetails.get("Visitor");
		tvParties.setText(mapDetails.get("SignatoryName"));//签约方
		strParties = mapDetails.get("Signatory");
		tvDividerate.setText(mapDetails.get("Divided_RateName"));
		strDivideRate = mapDetails.get("Divided_Rate");
		tvDivideway.setText(mapDetails.get("Divided_WayName"));//分成方式
		strDivideWay = mapDetails.get("Divided_Way");
		tvPublic.setText(mapDetails.get("PublicityName"));//公开方式
		strPublic = mapDetails.get("Publicity");
		visibleFriends = mapDetails.get("Visible_Friends");
		// The stored fee rate picks the commission option label: "100" gives entry 0, "50" gives
		// entry 1, and any other value gives entry 2 and shows the custom commission panel. This
		// mirrors case 125, where option "1" fills 100 and option "2" fills 50.
		if ("100".equals(mapDetails.get("Agency_Fee_Rate"))) {
			tvSelectFy.setText(HousData.getCommissionTypeList().get(0).get("Name"));
		} else if ("50".equals(mapDetails.get("Agency_Fee_Rate"))) {
			tvSelectFy.setText(HousData.getCommissionTypeList().get(1).get("Name"));
		} else {
			tvSelectFy.setText(HousData.getCommissionTypeList().get(2).get("Name"));
			llZdyFy.setVisibility(View.VISIBLE);
			tvLineYwRoyalty.setVisibility(View.VISIBLE);
		}
		edtCommissionRate.setText(mapDetails.get("Agency_Fee_Rate"));//收取佣金比例
		edtRoyaltyRate.setText(mapDetails.get("Agent_Rate"));//业务提成比例
		edtMinCommission.setText(mapDetails.get("Mini_Commission"));//最低分佣
		
		// Split rate "12" hides the split way, the commission rate and the royalty rows. Only the
		// minimum commission then applies.
		if ("12".equals(strDivideRate)) {
			llDivideway.setVisibility(View.GONE);
			tvLineDivideway.setVisibility(View.GONE);
			llCommissionRate.setVisibility(View.GONE);
			tvCommissionRate.setVisibility(View.GONE);
			tvLineYwRoyalty.setVisibility(View.GONE);
			llYwRoyalty.setVisibility(View.GONE);
		} else {
			tvCommissionRate.setVisibility(View.VISIBLE);
			llCommissionRate.setVisibility(View.VISIBLE);
			tvLineDivideway.setVisibility(View.VISIBLE);
			llDivideway.setVisibility(View.VISIBLE);
			tvLineYwRoyalty.setVisibility(View.VISIBLE);
			llYwRoyalty.setVisibility(View.VISIBLE);
		}
		
		// Split way "1" never shows the royalty row. Its separator is hidden only when the fee is
		// one of the preset 100 or 50; a custom fee keeps the separator visible.
		if ("1".equals(strDivideWay)) {
			if ("100".equals(mapDetails.get("Agency_Fee_Rate")) || "50".equals(mapDetails.get("Agency_Fee_Rate"))) {
				tvLineYwRoyalty.setVisibility(View.GONE);
			}
			llYwRoyalty.setVisibility(View.GONE);
		} else {
			if (!"100".equals(mapDetails.get("Agency_Fee_Rate")) && !"50".equals(mapDetails.get("Agency_Fee_Rate"))) {
				tvLineZdyFy.setVisibility(View.VISIBLE);
			}
			tvLineYwRoyalty.setVisibility(View.VISIBLE);
			llYwRoyalty.setVisibility(View.VISIBLE);
		}
		
		
	}

	private void initData() {
		// The stored "uid" and "code" are read from here when the request is built.
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		try {
			// When the intent carries no extras the exception is caught, and the button keeps its
			// layout text.
			str = getIntent().getExtras().getString("HUAS");
			if ("1".equals(str)) {// 进入修改基本信息页面
				btnSubmit.setText("提交");
			} else {// 进入下一步页面
				btnSubmit.setText("提交,进入下一步");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Default record id for the request; BindData may override it.
		id = ZFApplication.getInstance().tempStr;
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnSubmit = (Button) findViewById(R.id.btn_leases_submit);
		tvTakeLook = (TextView) findViewById(R.id.tv_lease_takelook);
		tvParties = (TextView) findViewById(R.id.tv_lease_parties);
		tvDividerate = (TextView) findViewById(R.id.tv_lease_dividerate);
		tvDivideway = (TextView) findViewById(R.id.tv_lease_divideway);
		tvPublic = (TextView) findViewById(R.id.tv_lease_public);
		tvLineYwRoyalty = (TextView) findViewById(R.id.tv_line_lease_royalty);
		llYwRoyalty = (LinearLayout) findViewById(R.id.ll_lease_royalty);
		tvCommissionRate = (TextView) findViewById(R.id.tv_lease_commission_rate);
		llCommissionRate = (LinearLayout) findViewById(R.id.ll_lease_commission_rate);
		tvLineDivideway = (TextView) findViewById(R.id.tv_lease_line_divideway);
		llDivideway = (LinearLayout) findViewById(R.id.ll_lease_divideway);
		edtCommissionRate = (EditText) findViewById(R.id.edt_lease_rate);
		edtRoyaltyRate = (EditText) findViewById(R.id.edt_lease_royalty_rate);
		edtMinCommission = (EditText) findViewById(R.id.edt_lease_commission);
		tvSelectFy = (TextView) findViewById(R.id.tv_select_fy);
		tvLineZdyFy = (TextView) findViewById(R.id.tv_line_zdy_fy);
		llZdyFy = (LinearLayout) findViewById(R.id.ll_zdy_fy);
	}

	@Override
	protected void initView() {
		tvTitle.setText("发布合作客源");
		tvTakeLook.setText("由双方共同带看");
		tvParties.setText("由发布方负责与客户签订合同");

		EditText[] edts = { edtCommissionRate, edtRoyaltyRate,
				edtMinCommission };
		// Touch handling for the three inputs is left to the base class.
		setOnTouchListener(edts);
		btnSubmit.setOnClickListener(new OnClickListener() { // 提交
					@Override
					public void onClick(View v) {
						String msg = verifyData();
						// verifyData returns "" when all checks pass. The loading HUD shown here
						// is dismissed by the response callbacks, or by httpClient itself when the
						// minimum commission is empty.
						if ("".equals(msg) || msg == null) {
							SimpleHUD.showLoadingMessage(CustomersLeaseSecondHandPublishStupTwoActivity.this, "请稍后...", true);
							httpClient();
						} else {
							showToast(msg);
						}

					}
				});
		tvTakeLook.setOnClickListener(new OnClickListener() {// 带看方

					@Override
					public void onClick(View v) {
						// Each selector stores its request code before launching. onActivityResult
						// matches the same number on resultCode.
						PW_NUM = 20;
						Intent intent = new Intent(CustomersLeaseSecondHandPublishStupTwoActivity.this,NPopWinActivity.class);
						intent.putExtra("num", PW_NUM);
						intent.putExtra("title", "选择带看方");
						startActivityForResult(intent, PW_NUM);
					}
				});
		tvParties.setOnClickListener(new OnClickListener() {// 签约方式

					@Override
					public void onClick(View v) {
						PW_NUM = 21;
						Intent intent = new Intent(CustomersLeaseSecondHandPublishStupTwoActivity.this,NPopWinActivity.class);
						intent.putExtra("num", PW_NUM);
						intent.putExtra("title", "选择签约方");
						startActivityForResult(intent, PW_NUM);
					}
				});
		tvDividerate.setOnClickListener(new OnClickListener() {// 分成比例

					@Override
					public void onClick(View v) {
						PW_NUM = 22;
						Intent intent = new Intent(CustomersLeaseSecondHandPublishStupTwoActivity.this,NPopWinActivity.class);
						intent.putExtra("num", PW_NUM);
						intent.putExtra("title", "选择分成比例");
						startActivityForResult(intent, PW_NUM);
					}
				});
		tvDivideway.setOnClickListener(new OnClickListener() {// 分成方式

					@Override
					public void onClick(View v) {
						PW_NUM = 23;
						Intent intent = new Intent(CustomersLeaseSecondHandPublishStupTwoActivity.this,NPopWinActivity.class);
						intent.putExtra("num", PW_NUM);
						intent.putExtra("title", "选择分成方式");
						startActivityForResult(intent, PW_NUM);
					}
				});
		tvPublic.setOnClickListener(new OnClickListener() {// 是否公开

					@Override
					public void onClick(View v) {
						PW_NUM = 24;
						Intent intent = new Intent(CustomersLeaseSecondHandPublishStupTwoActivity.this,NPopWinActivity.class);
						intent.putExtra("num", PW_NUM);
						intent.putExtra("title", "选择公开方式");
						startActivityForResult(intent, PW_NUM);
					}
				});
		
		tvSelectFy.setOnClickListener(new OnClickListener() {// 分佣比例

					@Override
					public void onClick(View v) {
						PW_NUM = 125;
						Intent intent = new Intent(CustomersLeaseSecondHandPublishStupTwoActivity.this,NPopWinActivity.class);
						intent.putExtra("num", PW_NUM);
						intent.putExtra("title", "选择分佣比例");
						startActivityForResult(intent, PW_NUM);
					}
				});
		// Checks the fee rate on every keystroke and warns when it is outside 0-100. Text that
		// does not parse yet, such as "-" or ".", is skipped so typing is not interrupted.
		edtCommissionRate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (edtCommissionRate.getText().toString().trim() != null
						&& !"".equals(edtCommissionRate.getText().toString()
								.trim())) {
					try {
					if (Double.parseDouble(edtCommissionRate.getText()
							.toString().trim()) > 100
							|| Double.parseDouble(edtCommissionRate.getText()
									.toString().trim()) < 0) {
						showToast("请输入正确的佣金比例(0-100)");
					}
					} catch (NumberFormatException e) {
						// 输入未完成，暂不校验
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Same live 0-100 check for the royalty rate.
		edtRoyaltyRate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (edtRoyaltyRate.getText().toString().trim() != null
						&& !"".equals(edtRoyaltyRate.getText().toString()
								.trim())) {
					try {
					if (Double.parseDouble(edtRoyaltyRate.getText().toString()
							.trim()) > 100
							|| Double.parseDouble(edtRoyaltyRate.getText()
									.toString().trim()) < 0) {
						showToast("请输入正确的业务提成比例(0-100)");
					}
					} catch (NumberFormatException e) {
						// 输入未完成，暂不校验
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Live check of the minimum commission against 0-1000000.
		edtMinCommission.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (edtMinCommission.getText().toString().trim() != null
						&& !"".equals(edtMinCommission.getText().toString()
								.trim())) {
					try {
					if (Double.parseDouble(edtMinCommission.getText()
							.toString().trim()) > 1000000
							|| Double.parseDouble(edtMinCommission.getText()
									.toString().trim()) < 0) {
						showToast("请输入正确的保低佣金(0.00-1000000.00)");
					}
					} catch (NumberFormatException e) {
						// 输入未完成，暂不校验
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The focus-loss checks repeat the range tests. Unlike the keystroke watchers, they also
		// warn when the final text does not parse as a number.
		edtMinCommission.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus
						&& edtMinCommission.getText().toString().trim() != null
						&& !"".equals(edtMinCommission.getText().toString()
								.trim())) {
					try {
					if (Double.parseDouble(edtMinCommission.getText()
							.toString().trim()) > 1000000
							|| Double.parseDouble(edtMinCommission.getText()
									.toString().trim()) < 0) {
						showToast("请输入正确的保低佣金(0.00-1000000.00)");
					}
					} catch (NumberFormatException e) {
						showToast("请输入正确的保低佣金(0.00-1000000.00)");
					}
				}

			}
		});
		edtCommissionRate.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus
						&& edtCommissionRate.getText().toString().trim() != null
						&& !"".equals(edtCommissionRate.getText().toString()
								.trim())) {
					try {
					if (Double.parseDouble(edtCommissionRate.getText()
							.toString().trim()) > 100
							|| Double.parseDouble(edtCommissionRate.getText()
									.toString().trim()) < 0) {
						showToast("请输入正确的佣金比例(0-100)");
					}
					} catch (NumberFormatException e) {
						showToast("请输入正确的佣金比例(0-100)");
					}
				}
			}
		});

		edtRoyaltyRate.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus
						&& edtRoyaltyRate.getText().toString().trim() != null
						&& !"".equals(edtRoyaltyRate.getText().toString()
								.trim())) {
					try {
					if (Double.parseDouble(edtRoyaltyRate.getText().toString()
							.trim()) > 100
							|| Double.parseDouble(edtRoyaltyRate.getText()
									.toString().trim()) < 0) {
						showToast("请输入正确的业务提成比例(0-100)");
					}
					} catch (NumberFormatException e) {
						showToast("请输入正确的业务提成比例(0-100)");
					}
				}
			}
		});
	}

	/**
	 * Returns one message, or "" when nothing is wrong. The rate, way and commission checks only
	 * look for values above 100 or text that does not parse. A split way other than "1" or "2"
	 * passes with no figure checks.
	 */
	private String verifyData() {
		String msg = "";
		if (strTakeLook == null || "".equals(strTakeLook)) {
			msg = "请选择带看方";
		} else if (strParties == null || "".equals(strParties)) {
			msg = "请选择签约方";
		} else if (strDivideRate == null || "".equals(strDivideRate)) {
			msg = "请选择分成比例";
		} else if (!"".equals(strDivideRate) && strDivideRate != null) {
			// With split rate "12" only the minimum commission and a non-empty visibility label
			// are required. For other rates the minimum commission is checked later, in
			// httpClient.
			if ("12".equals(strDivideRate)) {
				if (edtMinCommission.getText().toString().trim().length() > 0
						&& edtMinCommission.getText().toString() != null) {
					if (tvPublic.getText().toString().trim().length() <= 0
							|| tvPublic.getText().toString() == null) {
						msg = "请选择公开方式";
					}
				} else {
					msg = "请输入最低分佣";
				}

			} else {
				if (strDivideWay == null || "".equals(strDivideWay)) {
					msg = "请选择分成方式";
				} else if ("1".equals(strDivideWay)) {
					if (edtCommissionRate.getText().toString().trim().length() > 0
							&& edtCommissionRate.getText().toString() != null) {
						// Way "1" rejects any fee rate above 100, as way "2" does.
						try {
						if (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100) {
							msg = "佣金比例不能大于100";
						}
						} catch (NumberFormatException e) {
							msg = "请输入正确的佣金比例(0-100)";
						}
					} else {
						msg = "请输入我方收取佣金比例";
					}

				} else if ("2".equals(strDivideWay)) {
					if (edtCommissionRate.getText().toString().trim().length() > 0
							&& edtCommissionRate.getText().toString() != null) {
						try {
						if (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100
								) {
							msg = "佣金比例不能大于100";
						}
						} catch (NumberFormatException e) {
							msg = "请输入正确的佣金比例(0-100)";
						}
					} else {
						msg = "请输入我方收取佣金比例";
					}
					// This check runs after the fee check, so a royalty message replaces any fee
					// message. For example, an empty fee and an empty royalty report only the
					// royalty prompt.
					if (edtRoyaltyRate.getText().toString().trim().length() > 0
							&& edtRoyaltyRate.getText().toString() != null) {
						try {
						if (Double.parseDouble(edtRoyaltyRate.getText().toString().trim()) > 100
								) {
							msg = "业务提成比例不能大于100";
						}
						} catch (NumberFormatException e) {
							msg = "请输入正确的业务提成比例(0-100)";
						}
						
					} else {
						msg = "请输入我的业务提成比例";
					}
				}

			}
		}
		return msg;
	}

	public void httpClient() {
		// The minimum commission is required for every split rate. If it is empty, the request is
		// not sent and the HUD opened by the submit click is closed.
		if (edtMinCommission.getText().toString().trim() != null
				&& !"".equals(edtMinCommission.getText().toString().trim())) {
			AsyncHttpClient clicent = new AsyncHttpClient();
			PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
			// -obj2.compareTo(obj1) always has the same sign as obj1.compareTo(obj2). Keys are
			// therefore kept in natural ascending order, e.g. "apiname" before "app_key" because
			// 'i' < 'p'. The sorted map is passed whole to encryptParames.
			Map<String, String> map1 = new TreeMap<String, String>(
					new Comparator<String>() {
						public int compare(String obj1, String obj2) {
							return -obj2.compareTo(obj1);
						}
					});
			map1.put("apiname", apiClientPublishStepTwoParams);
			map1.put("timestamp", System.currentTimeMillis() + "");
			map1.put("app_key", ConstantsConfig.APP_KEY);
			map1.put("cityid", ZFApplication.getInstance().cityId);
			// Login fields are added only when a uid is stored. "ukey" and "code" both carry the
			// stored "code" value.
			if (mSharedPreferences.getString("uid", "") != null
					&& !"".equals(mSharedPreferences.getString("uid", ""))) {
				map1.put("uid", mSharedPreferences.getString("uid", ""));
				map1.put("ukey", mSharedPreferences.getString("code", ""));
				map1.put("code", mSharedPreferences.getString("code", ""));
			}
			map1.put("chid", id);// 数据id
			map1.put("rate", strDivideRate);
			map1.put("mini", edtMinCommission.getText().toString().trim());
			map1.put("visitor", strTakeLook);
			map1.put("signatory", strParties);
			// The way, fee rate and agent rate are sent only when the split rate is not "12".
			// Empty fields are left out instead of being sent empty.
			if (!"12".equals(strDivideRate)) {
				map1.put("way", strDivideWay);
				if (edtCommissionRate.getText().toString().trim().length() > 0) {
					map1.put(
							"fee_rate",
							dfFormat.format(
									Double.parseDouble(edtCommissionRate
											.getText().toString().trim()))
									+ "");
				}
				// The agent rate is never sent for split way "1", because that way has no royalty
				// field.
				if (!"1".equals(strDivideWay)
						&& edtRoyaltyRate.getText().toString().trim().length() > 0) {
					map1.put(
							"agent_rate",
							dfFormat.format(
									Double.parseDouble(edtRoyaltyRate.getText()
											.toString().trim()))
									+ "");
				}
			}

			map1.put("publicity", strPublic);
			if ("2".equals(strPublic)) {

				// In edit mode with no new selection the friend list comes from the stored plan.
				// Otherwise strID is sent without its first character. This needs a non-empty
				// strID, and case 202 turns an empty one back into publicity "1".
				if ("1".equals(str) && ("".equals(strID) || strID == null)) {
					map1.put("visiblefriends", visibleFriends);
				} else {
					map1.put("visiblefriends", strID.substring(1, strID.length()));
				}
			}
			// Sent as "1" on every request, whether the screen is in create or edit mode.
			map1.put("isnew", "1");

			// The sorted map is turned into the request parameters here. The persistent cookie
			// store then keeps the session cookies for the post.
			RequestParams params = HttpParamesEncrypt.encryptParames(map1, this);
			clicent.setCookieStore(myCookieStore);

			clicent.post(ConstantsConfig.APP_CITY_API, params,
					new JsonHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							// Both callbacks close the HUD first, so it never stays open after a
							// response.
							SimpleHUD.dismiss();
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							SimpleHUD.dismiss();
							LogCatUtils.i("客源合作返回数据:::", "客源合作返回数据:" + response);
							try {
								// getBoolean throws JSONException when "issucc" is missing. That
								// exception is caught below and printed, with no toast shown.
								if (response.getBoolean("issucc")) {
									// In edit mode the screen only confirms and closes. Otherwise
									// the returned "item" is parsed into the shared tempMap before
									// the success screen opens.
									if ("1".equals(str)) {
										showToast("修改成功");
										finish();
									}else{
										ZFApplication.getInstance().tempMap = ParseJsonUtils.jsonToMap(response.getString("item"));
										openActivity(ClientPublishSuccessActivity.class);
									}
									

								} else {
									// A failed publish shows the server's "msg" text.
									showToast(response.get("msg").toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			showToast("请输入保低分佣");
			SimpleHUD.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled friend pick falls back to fully public, as an empty selection does.
		if (data == null && requestCode == 202) {
			tvPublic.setText("完全公开(对所有人可见)");
			strPublic = "1";
		}
		if (data != null) {
			// Cases are matched on resultCode, so each picked screen must return the same number
			// it was started with. Other cancelled picks with null data change nothing.
			switch (resultCode) {
			case 20:
				strTakeLook = data.getExtras().getString("Value");
				tvTakeLook.setText(data.getExtras().getString("Name"));
				break;
			case 21:
				strParties = data.getExtras().getString("Value");
				tvParties.setText(data.getExtras().getString("Name"));
				break;
			// Choosing rate "12" hides every fee-related row, including the custom commission
			// panel. Any other rate shows the fee rows again. The royalty row then follows the
			// current split way, and it is left unchanged while no way has been picked ("").
			case 22:
				strDivideRate = data.getExtras().getString("Value");
				tvDividerate.setText(data.getExtras().getString("Name"));

				if ("12".equals(strDivideRate)) {
					llDivideway.setVisibility(View.GONE);
					tvLineDivideway.setVisibility(View.GONE);
					llCommissionRate.setVisibility(View.GONE);
					tvCommissionRate.setVisibility(View.GONE);
					tvLineYwRoyalty.setVisibility(View.GONE);
					llYwRoyalty.setVisibility(View.GONE);
					llZdyFy.setVisibility(View.GONE);
					tvLineZdyFy.setVisibility(View.GONE);
				} else {
					tvCommissionRate.setVisibility(View.VISIBLE);
					llCommissionRate.setVisibility(View.VISIBLE);
					tvLineDivideway.setVisibility(View.VISIBLE);
					llDivideway.setVisibility(View.VISIBLE);
					tvLineYwRoyalty.setVisibility(View.VISIBLE);
					if (strDivideWay.equals("1")) {
						llYwRoyalty.setVisibility(View.GONE);
					} else if (strDivideWay.equals("2")) {
						llYwRoyalty.setVisibility(View.VISIBLE);
					}

					tvLineZdyFy.setVisibility(View.GONE);
				}
				break;
			case 23:
				strDivideWay = data.getExtras().getString("Value");
				tvDivideway.setText(data.getExtras().getString("Name"));

				// Way "1" hides only the royalty row. Any other way shows the royalty row, its
				// separator and the custom commission separator.
				if (strDivideWay.equals("1")) {
					llYwRoyalty.setVisibility(View.GONE);
				} else {
					tvLineZdyFy.setVisibility(View.VISIBLE);
					tvLineYwRoyalty.setVisibility(View.VISIBLE);
					llYwRoyalty.setVisibility(View.VISIBLE);
				}
				break;

			case 24: // 是否公开
				strPublic = data.getExtras().getString("Value");
				tvPublic.setText(data.getExtras().getString("Name"));

				// Choosing "2" (specific friends) chains straight into the friend picker with code
				// 202. strPublic stays "2" unless that pick comes back empty or cancelled.
				if ("2".equals(strPublic)) {
					PW_NUM = 202;
					Intent intent = new Intent(this,
							PublicForFriendsActivity.class);
					intent.putExtra("num", PW_NUM);
					startActivityForResult(intent, PW_NUM);
				}

				break;
			case 202: // 选择好友
				// Each extra is read in its own try block, so a missing count does not stop strID
				// from being read.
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
				if ("".equals(strID) || strID == null) {
					tvPublic.setText("完全公开(对所有人可见)");
					strPublic = "1";
				} else {
					String numFriends = "(已选" + friendsLength + "人)";
					// This local string shadows the strPublic field, so the field keeps "2". For
					// example, with 3 friends the label is "不完全公开(指定好友可见) (已选3人)". The first space
					// is at offset 13, so index becomes 13.
					String strPublic = "不完全公开(指定好友可见) "
							+ numFriends;
					index = strPublic.indexOf(" ");
					tvPublic.setText(getClickableSpan(strPublic));
				}
				break;
				
				case 125:
					// Option "1" fills the fee with 100 and option "2" fills it with 50, both
					// hiding the custom panel. Any other option clears the fee and shows the
					// custom panel so the user types the rate.
					String strFy = data.getExtras().getString("Value");
					tvSelectFy.setText(data.getExtras().getString("Name"));
					if ("1".equals(strFy)) {
						edtCommissionRate.setText("100");
						llZdyFy.setVisibility(View.GONE);
						tvLineZdyFy.setVisibility(View.GONE);
					}else if ("2".equals(strFy)) {
						edtCommissionRate.setText("50");
						llZdyFy.setVisibility(View.GONE);
						tvLineZdyFy.setVisibility(View.GONE);
					}else {
						tvLineYwRoyalty.setVisibility(View.VISIBLE);
						edtCommissionRate.setText("");
						llZdyFy.setVisibility(View.VISIBLE);
						tvLineZdyFy.setVisibility(View.VISIBLE);
					}
					break;

			}
		}

	}
	/**
	 * Friend id string returned by the friend picker. It is empty until a pick, and it is
	 * consulted only when publicity is "2".
	 */
	private String strID = "";

	/**
	 * Styles the text from index to the end in orange (247, 73, 22) at 12dp. Applied to the friend
	 * label, this picks out the " (已选N人)" count.
	 */
	private static SpannableString getClickableSpan(String str) {
		SpannableString spanableInfo = new SpannableString(str);
		spanableInfo.setSpan(null, index, spanableInfo.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(
				new ForegroundColorSpan(Color.rgb(247, 73, 22)), index,
				spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new AbsoluteSizeSpan(12, true), index,
				spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

}
