/*
 * Second step of publishing a cooperative client listing. The screen collects who shows the
 * property, who signs, the split rate and split way, the commission figures and the publicity
 * setting, then posts them to the city API. onCreate reads the mode flag and listing id, binds
 * views, wires up pickers and watchers, and lets BindData prefill fields when
 * ZFApplication.tempMap holds an existing scheme. Each picker returns a Value code that
 * onActivityResult stores and uses to toggle rows. On submit, verifyData runs first, then
 * httpClient sends a sorted, encrypted parameter map; on success, edit mode finishes and a new
 * listing opens ClientPublishSuccessActivity.
 */
package com.veldetix.zhaofang.ui.c;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.veldetix.zhaofang.ui.b.PublicForFriendsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客源发布第二步
 */
public class CustomersSecondHandPublishStupTwoActivity extends BaseActivity {
	/**
	 * Start offset of the coloured, smaller tail that getClickableSpan draws. Case 202 sets it to
	 * the position of the first space in the label before styling it. It is static, so every
	 * instance of this screen shares it.
	 */
	private static int index = 13;
	// API
	private String apiClientPublishStepTwoParams = "agent.coop.client.pub.step2";

	// 其他
	private SharedPreferences mSharedPreferences;

	/**
	 * Defaults to "1", which matches the label initView shows, so this step validates without a
	 * pick. BindData or result 20 replaces it.
	 */
	private String strTakeLook = "1";// 6.带看方
	/**
	 * Defaults to "1", which matches the initView label. BindData or result 21 replaces it.
	 */
	private String strParties = "1";// 7.签约方
	/**
	 * Empty until picked, so verifyData demands a choice. Per the existing comments, "12" is the
	 * full-payment scheme: it hides the split-way and rate rows and leaves way and rates out of
	 * the request.
	 */
	private String strDivideRate = "";// 8.分成比例
	/**
	 * Set by result 23 or BindData. "1" hides the royalty row and skips agent_rate; "2" makes both
	 * rates required.
	 */
	private String strDivideWay = "";// 9.分成方式
	/**
	 * Sent as publicity. "2" limits visibility to chosen friends and needs strID or, in edit mode,
	 * visibleFriends. Case 202 and the cancel branch reset it to "1" when no friend is chosen.
	 */
	private String strPublic = "1";// 10.客源公开
	/**
	 * Mode flag from the HUAS extra. "1" is edit mode: success shows a toast and finishes, and the
	 * stored friend list is resent when no friends are picked anew.
	 */
	private String strHuas = "";
	/**
	 * Gives rates two decimals before they are sent, e.g. "12.5" becomes "12.50" and "3" becomes
	 * "3.00".
	 */
	private DecimalFormat dfFormat = new DecimalFormat("0.00");
	/**
	 * Bound to the thread that creates the activity. Message 102 from onActivityResult therefore
	 * resets the publicity label on the UI thread after the current callback returns.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 102)
				tvPublic.setText("完全公开(对所有人可见)");
		};
	};

	private TextView tvLineDivideway, tvLineYwRoyalty;
	private TextView tvTitle, tvTakeLook, tvParties, tvDividerate, tvDivideway,
			tvCommissionRate, tvPublic, tvSelCommission, tvLineSelCommission;
	private Button btnSubmit;
	private LinearLayout llDivideway, llYwRoyalty, llCommissionRate,
			llSelCommission;
	/**
	 * The two rate fields hold percentages from 0 to 100, and the minimum commission runs from 0
	 * to 1000000, as the watchers check.
	 */
	private EditText edtCommissionRate, edtRoyaltyRate, edtMinCommission;
	/**
	 * Request code of the latest picker. onActivityResult matches on resultCode, not on this
	 * field.
	 */
	private int PW_NUM;

	/**
	 * Listing id sent as chid. initData takes it from tempStr, and BindData replaces it with
	 * Yj_Coop_ClientID when an existing scheme is loaded.
	 */
	private String id;
	/**
	 * Details of an existing scheme, stored in pairs of a code and a display name, such as Visitor
	 * and VisitorName.
	 */
	private Map<String, String> mapDetails;

	// 选择好友数据取值
	private String strID = "";
	/**
	 * Friend count returned by the friends picker and shown in the publicity label as (已选N人).
	 */
	private String friendsLength;
	/**
	 * Friend list from an existing scheme. It is resent as visiblefriends in edit mode when no new
	 * friends were picked.
	 */
	private String visibleFriends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c_leasehour_cooptwo);
		ZFApplication.getInstance().activityList.add(this);
		// Order matters. initData runs before BindData so that a stored scheme id overrides
		// tempStr. findViewById must run before initView and BindData touch any view. BindData
		// runs last so that its values replace the defaults initView sets.
		initData();
		initBtnBack(this);
		findViewById();
		initView();
		BindData();
	}

	/**
	 * Prefills every field from a stored scheme and sets row visibility the same way the pickers
	 * in onActivityResult do. When mapDetails lacks Visitor, nothing changes and the initView
	 * defaults stay.
	 */
	private void BindData() {
		mapDetails = ZFApplication.getInstance().tempMap;
		// Swapping in an empty map means the details are taken once; a later reader of tempMap
		// finds it empty.
		ZFApplication.getInstance().tempMap = new HashMap<String, String>();
		LogCatUtils.i("修改客源方案：：", mapDetails + "");

		if (mapDetails != null && mapDetails.get("Visitor") != null) {
			id = mapDetails.get("Yj_Coop_ClientID");
			tvTakeLook.setText(mapDetails.get("VisitorName"));
			strTakeLook = mapDetails.get("Visitor");

			tvParties.setText(mapDetails.get("SignatoryName"));
			strParties = mapDetails.get("Signatory");

			tvDividerate.setText(mapDetails.get("Divided_RateName"));
			strDivideRate = mapDetails.get("Divided_Rate");

			tvDivideway.setText(mapDetails.get("Divided_WayName"));
			strDivideWay = mapDetails.get("Divided_Way");

			tvPublic.setText(mapDetails.get("PublicityName"));
			strPublic = mapDetails.get("Publicity");

			visibleFriends = mapDetails.get("Visible_Friends");

			edtCommissionRate.setText(mapDetails.get("Agency_Fee_Rate"));
			edtRoyaltyRate.setText(mapDetails.get("Agent_Rate"));
			edtMinCommission.setText(mapDetails.get("Mini_Commission"));

			// The full-payment scheme "12" hides the split-way, commission-rate and royalty rows,
			// as result 22 does.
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

			// Way "1" hides the royalty row, as result 23 does.
			if ("1".equals(strDivideWay)) 
			{
				tvLineYwRoyalty.setVisibility(View.GONE);
				llYwRoyalty.setVisibility(View.GONE);
			} else {
				tvLineYwRoyalty.setVisibility(View.VISIBLE);
				llYwRoyalty.setVisibility(View.VISIBLE);
			}
			// The royalty divider line ends up hidden here whatever the way is; only the
			// custom-rate branch below shows it again.
			tvLineYwRoyalty.setVisibility(View.GONE);
			// Maps a stored rate back to the preset label that result 126 would produce, e.g.
			// "1.5" shows 1.5%. Any other value, including null, counts as custom and shows the
			// rate input.
			if ("0.5".equals(mapDetails.get("Agency_Fee_Rate"))) 
			{
				tvSelCommission.setText("0.5%");
			} else if ("1".equals(mapDetails.get("Agency_Fee_Rate"))) 
			{
				tvSelCommission.setText("1%");
			} else if ("1.5".equals(mapDetails.get("Agency_Fee_Rate"))) {
				tvSelCommission.setText("1.5%");
			} else if ("2".equals(mapDetails.get("Agency_Fee_Rate"))) {
				tvSelCommission.setText("2%");
			} else if ("2.5".equals(mapDetails.get("Agency_Fee_Rate"))) {
				tvSelCommission.setText("2.5%");
			} else if ("3".equals(mapDetails.get("Agency_Fee_Rate"))) {
				tvSelCommission.setText("3%");
			} else {
				tvSelCommission.setText("自定义");
				llCommissionRate.setVisibility(View.VISIBLE);
				tvLineYwRoyalty.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 初始数据
	 */
	private void initData() {
		// uid and code from these preferences are added to the request in httpClient.
		mSharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
		try
		{
			// Without extras this call fails, the exception is printed and strHuas stays "", which
			// httpClient treats as a new listing.
			strHuas = getIntent().getExtras().getString("HUAS");
			if ("1".equals(strHuas)) 
			{
				btnSubmit.setText("提交");
			} else
			{
				btnSubmit.setText("提交,进入下一步");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Default listing id; BindData replaces it when an existing scheme is loaded.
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

		tvSelCommission = (TextView) findViewById(R.id.tv_sel_commission);
		tvLineSelCommission = (TextView) findViewById(R.id.tv_line_sel_commission);
		llSelCommission = (LinearLayout) findViewById(R.id.ll_sel_commission);

	}

	@Override
	protected void initView() {
		// These default labels match the "1" defaults of strTakeLook and strParties.
		tvTitle.setText("发布合作客源");
		tvTakeLook.setText("由双方共同带看");
		tvParties.setText("由发布方负责与客户签订合同");
		// 设置触摸事件
		EditText[] editTexts = { edtCommissionRate, edtRoyaltyRate,
				edtMinCommission };
		setOnTouchListener(editTexts);

		// --------------按钮事件-----------------------
		// 提交按钮触发事件
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// verifyData returns "" when every check passes. The loading HUD shown here is
				// dismissed either by httpClient's early return or by the response handlers.
				String msg = verifyData();
				if ("".equals(msg) || msg == null) {
					SimpleHUD.showLoadingMessage(
							CustomersSecondHandPublishStupTwoActivity.this,
							"请稍后...", true);
					httpClient();
				} else {
					showToast(msg);
				}
			}
		});

		// 6.带看方点击事件
		tvTakeLook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each picker sends its code as both num and request code. onActivityResult
				// switches on resultCode, so PopWinActivity has to answer with the same number.
				PW_NUM = 20;
				Intent intent = new Intent(
						CustomersSecondHandPublishStupTwoActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择带看方");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 7.签约方点击事件
		tvParties.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PW_NUM = 21;
				Intent intent = new Intent(
						CustomersSecondHandPublishStupTwoActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择签约方");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 8.分成比例
		tvDividerate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PW_NUM = 22;
				Intent intent = new Intent(
						CustomersSecondHandPublishStupTwoActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择分成比例");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 9.分成方式
		tvDivideway.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PW_NUM = 23;
				Intent intent = new Intent(
						CustomersSecondHandPublishStupTwoActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择分成方式");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 分佣比例方式
		tvSelCommission.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Code 126 picks a preset commission rate; onActivityResult turns the returned
				// Value "1" to "6" into a rate in the field.
				PW_NUM = 126;
				Intent intent = new Intent(
						CustomersSecondHandPublishStupTwoActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "请选择分佣比例");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 10.客源公开
		tvPublic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Choosing "2" here chains straight into the friends picker with code 202.
				PW_NUM = 24;
				Intent intent = new Intent(
						CustomersSecondHandPublishStupTwoActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择公开方式");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// --------------- EditText监听事件 ---------------------------
		// 中介费率 0-100
		edtCommissionRate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Checks on every keystroke and shows a toast while the value is outside 0 to 100,
				// e.g. typing 1, 10, 101 toasts at 101 and again at each further digit. Partial
				// input such as "." fails to parse and is ignored. The text itself is never
				// changed.
				if (edtCommissionRate.getText().toString().trim() != null
						&& !""
								.equals(edtCommissionRate.getText().toString()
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

		// 业务提成 0-100
		edtRoyaltyRate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same live check as the commission rate, bounded 0 to 100.
				if (edtRoyaltyRate.getText().toString().trim() != null
						&& !""
								.equals(edtRoyaltyRate.getText().toString()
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

		// 保低分佣 0.00-1000000
		edtMinCommission.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same live check, bounded 0 to 1000000; any number of decimals is accepted.
				if (edtMinCommission.getText().toString().trim() != null
						&& !""
								.equals(edtMinCommission.getText().toString()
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
	}

	/**
	 * 验证空数据
	 * 
	 * @return 错误提示，无错误时为空串
	 */
	private String verifyData() {
		// Checks run in order, and the first one that fails returns its message, so a new check
		// must be placed by priority. On submit only the upper bound of 100 is tested, so values
		// below 0 pass here.
		String msg = "";

		// 6.带看方
		if (strTakeLook == null || "".equals(strTakeLook))
			return msg = "请选择带看方";

		// 7.签约方
		if (strParties == null || "".equals(strParties))
			return msg = "请选择签约方";

		// 8.分成比例
		if (strDivideRate == null || "".equals(strDivideRate))
			return msg = "请选择分成比例";

		// 8.1判断是否是全款
		if (!"".equals(strDivideRate) && strDivideRate != null) {
			// Full payment needs only the minimum commission and a non-empty publicity label, and
			// it returns before any split-way check.
			if ("12".equals(strDivideRate)) {
				// 2.全款保低分佣
				if (edtMinCommission.getText().toString().trim().length() > 0
						&& edtMinCommission.getText().toString() != null) {
				} else {
					return msg = "请输入最低分佣";
				}

				if (tvPublic.getText().toString().trim().length() > 0
						&& tvPublic.getText().toString() != null) {
				} else {
					return msg = "请选择公开方式";
				}
				return msg;
			}
		}

		// 9.分成方式
		if (strDivideWay == null || "".equals(strDivideWay))
			return msg = "请选择分成方式";

		// Way "1" checks only the commission rate. Any way other than "1" or "2" skips both rate
		// checks and passes.
		if ("1".equals(strDivideWay)) {
			// 3.单边中介费率
			if (edtCommissionRate.getText().toString().trim().length() > 0
					&& edtCommissionRate.getText().toString() != null) {
				// Checks the value, e.g. "12.5" passes but "100.5" is rejected.
				try {
				if (Double.parseDouble(edtCommissionRate.getText().toString()
						.trim()) > 100) {
					return msg = "佣金比例不能大于100";
				}
				} catch (NumberFormatException e) {
					return msg = "请输入正确的佣金比例(0-100)";
				}
			} else {
				return msg = "请输入我方收取佣金比例";
			}
		} else if ("2".equals(strDivideWay)) {
			// 3.双边中介费率
			if (edtCommissionRate.getText().toString().trim().length() > 0
					&& edtCommissionRate.getText().toString() != null) {
				try {
				if (Double
						.parseDouble(edtCommissionRate.getText().toString()
								.trim()) > 100) {
					msg = "佣金比例不能大于100";
				}
				} catch (NumberFormatException e) {
					msg = "请输入正确的佣金比例(0-100)";
				}
			} else {
				msg = "请输入我方收取佣金比例";
			}

			// 4.业务提成，其提示优先于中介费率的提示
			if (edtRoyaltyRate.getText().toString().trim().length() > 0
					&& edtRoyaltyRate.getText().toString() != null) {
				// A commission message set above survives only if the royalty field passes. For
				// example, commission 150 with royalty 20 returns the commission message at the
				// end.
				try {
				if (Double.parseDouble(edtRoyaltyRate.getText().toString()
						.trim()) > 100) {
					return msg = "业务提成比例不能大于100";
				}
				} catch (NumberFormatException e) {
					return msg = "请输入正确的业务提成比例(0-100)";
				}
			} else {
				return msg = "请输入我的业务提成比例";
			}
		}

		return msg;
	}

	/**
	 * 网络数据请求，提交客源发布第二步数据
	 */
	public void httpClient() {
		// 最低分佣有要求必须填写
		if (edtMinCommission.getText().toString().trim() == null
				|| "".equals(edtMinCommission.getText().toString().trim())) {
			// The minimum commission is required for every scheme, not only full payment. The HUD
			// shown by the submit button is closed before returning.
			showToast("请输入保低分佣");
			SimpleHUD.dismiss();
			return;
		}

		AsyncHttpClient clicent = new AsyncHttpClient();
		// 使用该类存储自动保存在请求线程中发现的Cookie
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// Keys are kept in ascending order, because the comparator's sign equals
		// obj1.compareTo(obj2). encryptParames therefore receives e.g. apiname, then app_key, then
		// chid.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {

					@Override
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});

		// apiname
		map.put("apiname", apiClientPublishStepTwoParams);
		// timestamp
		map.put("timestamp", System.currentTimeMillis() + "");
		// app_key
		map.put("app_key", ConstantsConfig.APP_KEY);
		// cityid
		map.put("cityid", ZFApplication.getInstance().cityId);
		// 用户uid
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			// Login fields are added only when a uid is stored. ukey and code both carry the
			// stored code value.
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		// 客户方案ID
		map.put("chid", id);
		// 8.分成比例
		map.put("rate", strDivideRate);
		// 5.保底佣金
		map.put("mini", edtMinCommission.getText().toString().trim());
		// 6.带看方
		map.put("visitor", strTakeLook);
		// 7.签约方
		map.put("signatory", strParties);

		// 1.全款方案不传分成方式与费率
		if (!"12".equals(strDivideRate)) {
			// 9.分成方式
			map.put("way", strDivideWay);
			// 3.我方中介费率
			if (edtCommissionRate.getText().toString().trim().length() > 0) {
				// Rates go through dfFormat to two decimals. An empty commission field sends no
				// fee_rate.
				map.put("fee_rate", dfFormat.format(Double
						.parseDouble(edtCommissionRate.getText().toString()
								.trim())) + "");
			}
			// 4.我的业务提成
			if (!"1".equals(strDivideWay)) {
				// agent_rate is sent only when the royalty field is filled, e.g. "8" is sent as
				// "8.00".
				if (edtRoyaltyRate.getText().toString().trim().length() > 0) {
					map.put("agent_rate",
							dfFormat.format(Double.parseDouble(edtRoyaltyRate
									.getText().toString().trim())) + "");
				}
			}
		}

		// 10.客源公开
		map.put("publicity", strPublic);

		if ("2".equals(strPublic)) {
			// In edit mode ("1") with no new pick, the stored Visible_Friends from BindData is
			// sent again.
			if ("1".equals(strHuas) && (strID == null || "".equals(strID)))
			{
				map.put("visiblefriends", visibleFriends);
			}else
			{
				// Drops the first character of strID as returned by the friends picker. strID is
				// non-empty here: with no friend picked, publicity fell back to fully public.
				map.put("visiblefriends", strID.substring(1, strID.length()));
			}
		}

		// 客源标识
		map.put("isnew", "1");

		// 加密
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		// PersistentCookieStore keeps cookies received by this client across app runs.
		clicent.setCookieStore(myCookieStore);

		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// A network failure closes the HUD and shows the generic network message.
						// The entered data stays on screen for a retry.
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
							// issucc decides the outcome. When it is false, the server's msg is
							// shown and the screen stays open. A missing key raises JSONException,
							// which is only printed.
							if (response.getBoolean("issucc")) {
								// 修改方案
								if ("1".equals(strHuas)) {
									showToast("修改成功");
									finish();
								} else {
									// The returned item reaches ClientPublishSuccessActivity
									// through tempMap, the same shared map that BindData reads.
									ZFApplication.getInstance().tempMap = ParseJsonUtils
											.jsonToMap(response.getString("item"));
									openActivity(ClientPublishSuccessActivity.class);
								}
							} else {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each case stores the picker's Value code in a field and shows its Name. When data is
		// null the switch does not run, so a cancelled picker keeps the previous choice.
		if (data != null) {
			switch (resultCode) {
			case 20:
				strTakeLook = data.getExtras().getString("Value");// 6.带看方
				tvTakeLook.setText(data.getExtras().getString("Name"));
				break;
			case 21:
				strParties = data.getExtras().getString("Value");// 7.签约方
				tvParties.setText(data.getExtras().getString("Name"));
				break;
			case 22:
				strDivideRate = data.getExtras().getString("Value");// 8.分成比例
				tvDividerate.setText(data.getExtras().getString("Name"));
				// Same visibility rules as BindData. While strDivideWay is still empty, neither
				// branch of the inner check runs, so the royalty row keeps its current state.
				if ("12".equals(strDivideRate)) {
					llDivideway.setVisibility(View.GONE);
					tvLineDivideway.setVisibility(View.GONE);
					llCommissionRate.setVisibility(View.GONE);
					tvCommissionRate.setVisibility(View.GONE);
					tvLineYwRoyalty.setVisibility(View.GONE);
					llYwRoyalty.setVisibility(View.GONE);
					llSelCommission.setVisibility(View.GONE);
				} else {
					tvCommissionRate.setVisibility(View.VISIBLE);
					tvLineDivideway.setVisibility(View.VISIBLE);
					llDivideway.setVisibility(View.VISIBLE);
					tvLineYwRoyalty.setVisibility(View.VISIBLE);
					llSelCommission.setVisibility(View.VISIBLE);
					if (strDivideWay.equals("1")) {
						llYwRoyalty.setVisibility(View.GONE);
					} else if (strDivideWay.equals("2")) {
						llYwRoyalty.setVisibility(View.VISIBLE);

					}
				}
				break;
			case 23:
				strDivideWay = data.getExtras().getString("Value");// 9.分成方式
				tvDivideway.setText(data.getExtras().getString("Name"));
				if (strDivideWay.equals("1")) {
					tvLineYwRoyalty.setVisibility(View.GONE);
					llYwRoyalty.setVisibility(View.GONE);
				} else {
					tvLineYwRoyalty.setVisibility(View.VISIBLE);
					llYwRoyalty.setVisibility(View.VISIBLE);
				}
				break;
			case 24:
				strPublic = data.getExtras().getString("Value");// 10.客源公开
				tvPublic.setText(data.getExtras().getString("Name"));

				if ("2".equals(strPublic)) {
					// Publicity "2" needs friends, so the friends picker opens at once with code
					// 202.
					PW_NUM = 202;
					Intent it2 = new Intent(
							CustomersSecondHandPublishStupTwoActivity.this,
							PublicForFriendsActivity.class);
					it2.putExtra("num", PW_NUM);
					startActivityForResult(it2, PW_NUM);
				}

				break;
			case 202:

				try {
					// Each extra is read in its own try, so a failure on one does not stop the
					// other.
					friendsLength = data.getExtras().getString("friendsLength");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					strID = data.getExtras().getString("strID");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!"".equals(strID) && strID != null) {
					String numFriends = "(已选" + friendsLength + "人)";
					// This local strPublic holds only the label text and shadows the field, which
					// keeps "2". With 3 friends the label is 不完全公开(指定好友可见) (已选3人). Its first space
					// is at 13, so the span styles " (已选3人)".
					String strPublic = "不完全公开(指定好友可见) " + numFriends;
					index = strPublic.indexOf(" ");
					tvPublic.setText(getClickableSpan(strPublic));
				} else {
					tvPublic.setText("完全公开(对所有人可见)");
					strPublic = "1";
				}
				break;
			case 126: {
				// Preset Values "1" to "6" put 0.5 to 3 in the rate field and hide its row, the
				// reverse of BindData's label mapping. Any other Value clears the field and shows
				// it for custom entry.
				String strFy = data.getExtras().getString("Value");
				tvSelCommission.setText(data.getExtras().getString("Name"));

				llCommissionRate.setVisibility(View.GONE);
				tvLineYwRoyalty.setVisibility(View.GONE);

				if ("1".equals(strFy)) {
					edtCommissionRate.setText("0.5");
				} else if ("2".equals(strFy)) {
					edtCommissionRate.setText("1");
				} else if ("3".equals(strFy)) {
					edtCommissionRate.setText("1.5");
				} else if ("4".equals(strFy)) {
					edtCommissionRate.setText("2");
				} else if ("5".equals(strFy)) {
					edtCommissionRate.setText("2.5");
				} else if ("6".equals(strFy)) {
					edtCommissionRate.setText("3");
				} else {// 自定义
					edtCommissionRate.setText("");
					llCommissionRate.setVisibility(View.VISIBLE);
					tvLineYwRoyalty.setVisibility(View.VISIBLE);
				}
				break;
			}

			}
		} else if (requestCode == 202 && (strID == null || "".equals(strID))) {
			// No friends picked: fall back to fully public, as case 202 does.
			strPublic = "1";
			// The label is reset through the handler, so it changes on the UI thread after this
			// callback returns.
			handler.sendEmptyMessage(102);
		}

	}

	/**
	 * Styles the text from the static index to its end in colour rgb(247, 73, 22) at 12 dp. index
	 * must be set before the call and lie within the text, or setSpan throws.
	 */
	private static SpannableString getClickableSpan(String text) {
		SpannableString spanableInfo = new SpannableString(text);
		spanableInfo.setSpan(null, index, spanableInfo.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)),
				index, spanableInfo.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanableInfo.setSpan(new AbsoluteSizeSpan(12, true), index,
				spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanableInfo;
	};

}
