/*
 * Runs the second step of publishing, or editing, a second-hand housing client: the user picks who
 * accompanies viewings, who signs, the split ratio and split way, the commission and agent rates,
 * a minimum commission and the publicity mode, and the screen posts them. onCreate binds views,
 * reads the edit flag and client id, then BindData overwrites the defaults from the application's
 * tempMap when editing. Each selector opens a picker and onActivityResult stores the returned code
 * in a str field and shows or hides the dependent rows. Submit runs verifyData, then httpClient
 * sends the shared str fields and inputs as one encrypted, key-sorted request.
 */
package com.veldetix.zhaofang.ui.c;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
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

/**
 * The str fields hold the codes that are actually submitted, while the TextViews only show labels,
 * so both must be updated together whenever a picker returns or edit data is loaded.
 */
public class NCustomersSecondHandPublishStup2TwoActivity extends BaseActivity {

	private TextView tvTitle;// 标题
	private Button btnSubmit;// 提交

	private TextView tvTakeLook;// 带看方
	private TextView tvParties;// 签约方
	private TextView tvDividerate;// 分成比例

	private TextView tvLineSelCommission;// 业务佣金抽取比例-虚线
	private LinearLayout llSelCommission;// 业务佣金抽取比例-布局

	private TextView tvLineDivideway;// 分成方式-虚线
	private LinearLayout llDivideway;// 分成方式-布局

	private TextView tvLineYwRoyalty;// 业务提成比例-虚线
	private LinearLayout llYwRoyalty;// 业务提成比例-布局
	private LinearLayout llCommissionRate;// 佣金比例-布局

	private TextView tvPublic;// 是否公开
	private EditText edtCommissionRate;// 佣金比例
	private EditText edtRoyaltyRate;// 业务提成比例

	private EditText edtMinCommission;// 保低分佣
	private TextView tvSelCommission;// 选择佣金比例

	// 上个页面获得的参数
	private String id;// 客源ID
	/**
	 * Replaced wholesale in BindData by the application's tempMap, so the initial empty map only
	 * matters if that slot held null.
	 */
	private Map<String, String> mapDetails = new HashMap<String, String>();// 用来保存获得的数据信息
	/**
	 * Sent as the "apiname" value, which selects the server operation for the single POST in
	 * httpClient.
	 */
	private String apiClientPublishStepTwoParams = "agent.coop.client.pub.step2";// 发布二手房客源2参数
	/** 带看方 */
	private String strTakeLook = "1";
	/** 签约方 */
	private String strParties = "1";
	/** 分成比例 */
	private String strDivideRate = "";
	/** 分成方式 */
	private String strDivideWay = "";
	/** 是否公开 */
	private String strPublic = "1";

	private RelativeLayout rlSecondc;// 下面布局中间的总布局
	private LinearLayout llSecondd;// 隐藏页面内容
	private ImageView ivArrowsa;// 小箭头a

	private SharedPreferences mSharedPreferences;
	/**
	 * "1" marks edit mode: the button reads "提交", a passing request finishes the screen, and the
	 * saved friend list may be resent unchanged.
	 */
	private String huas = "";// 接受修改客源的参数
	/**
	 * Rates are sent with two decimals, e.g. an input of "2.5" goes out as "2.50".
	 */
	private DecimalFormat dfFormat = new DecimalFormat("0.00");// 设置保留位数

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				tvPublic.setText("完全公开(对所有人可见)");
				break;

			default:
				break;
			}
		}
	};

	/** 好友ID */
	private String strID = "";
	/**
	 * Friend list loaded with edit data, sent as-is when editing without a new friend pick.
	 */
	private String visibleFriends;
	/**
	 * Count returned by the friend picker, shown in the publicity label as "(已选N人)".
	 */
	private String friendsLength;
	/** 打开弹窗时使用的请求码 */
	private int PW_NUM;
	// 折叠状态
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must be bound before initData sets the button text, and initView's
		// default labels must be in place before BindData overwrites them with edit data.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c_second_two);
		ZFApplication.getInstance().activityList.add(this);
		findViewById();
		initData();
		initBtnBack(this);
		initView();
		BindData();
	}

	@SuppressWarnings({ "unused", "unchecked" })
	private void BindData() {
		// Takes the edit data and empties the application slot so a later screen reading tempMap
		// does not get these values again.
		mapDetails = ZFApplication.getInstance().tempMap;
		ZFApplication.getInstance().tempMap = new HashMap<String, String>();
		LogCatUtils.i("修改客源方案：：", mapDetails + "");
		// Only edit data carrying a "Visitor" key fills the form; otherwise the defaults from
		// initView and the field initialisers stay.
		if (mapDetails != null && mapDetails.get("Visitor") != null) {// 判断一次数据
			// Overrides the id that initData read from tempStr.
			id = mapDetails.get("Yj_Coop_ClientID");
			tvTakeLook.setText(mapDetails.get("VisitorName"));
			strTakeLook = mapDetails.get("Visitor");
			tvParties.setText(mapDetails.get("SignatoryName"));
			strParties = mapDetails.get("Signatory");
			tvDividerate.setText(mapDetails.get("Divided_RateName"));
			strDivideRate = mapDetails.get("Divided_Rate");
			strDivideWay = mapDetails.get("Divided_Way");

			tvPublic.setText(mapDetails.get("PublicityName"));
			strPublic = mapDetails.get("Publicity");
			visibleFriends = mapDetails.get("Visible_Friends");

			edtCommissionRate.setText(mapDetails.get("Agency_Fee_Rate"));
			edtRoyaltyRate.setText(mapDetails.get("Agent_Rate"));

			edtMinCommission.setText(mapDetails.get("Mini_Commission"));

			// Rate code "12" needs no split way or rates, so those rows are hidden; any other code
			// shows them.
			if ("12".equals(strDivideRate)) {
				llDivideway.setVisibility(View.GONE);
				tvLineDivideway.setVisibility(View.GONE);
				llCommissionRate.setVisibility(View.GONE);
				tvLineYwRoyalty.setVisibility(View.GONE);
				llYwRoyalty.setVisibility(View.GONE);
			} else {
				llCommissionRate.setVisibility(View.VISIBLE);

				tvLineDivideway.setVisibility(View.VISIBLE);
				llDivideway.setVisibility(View.VISIBLE);
				tvLineYwRoyalty.setVisibility(View.VISIBLE);
				llYwRoyalty.setVisibility(View.VISIBLE);
			}

			// Way "1" submits no agent rate, so its row is hidden.
			if ("1".equals(strDivideWay)) {
				tvLineYwRoyalty.setVisibility(View.GONE);
				llYwRoyalty.setVisibility(View.GONE);
			} else {
				tvLineYwRoyalty.setVisibility(View.VISIBLE);
				llYwRoyalty.setVisibility(View.VISIBLE);
			}
			// The row's separator line stays hidden whatever the way, unless the custom-rate
			// branch below shows it again.
			tvLineYwRoyalty.setVisibility(View.GONE);// 隐藏业务提成比例其他的

			/**
			 * 判断几大佣金 0.5% 1% 1.5% 2% 2.5% 3% 否则自定义
			 */
			if ("0.5".equals(mapDetails.get("Agency_Fee_Rate"))) {
				tvSelCommission.setText("0.5%");
			} else if ("1".equals(mapDetails.get("Agency_Fee_Rate"))) {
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
				// Matching is by exact string, so a stored "0.50" or "2.00" lands here and shows
				// the free input row instead of a preset label.
				tvSelCommission.setText("自定义");
				llCommissionRate.setVisibility(View.VISIBLE);
				tvLineYwRoyalty.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initData() {
		// The "USER" preferences supply uid and code for the request in httpClient.
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		// 是否为修改客源
		try {
			// If the intent has no extras the call throws, the catch swallows it, huas stays ""
			// and the button keeps its layout text.
			huas = getIntent().getExtras().getString("HUAS");
			if ("1".equals(huas)) {
				btnSubmit.setText("提交");
			} else {
				btnSubmit.setText("提交,进入下一步");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Client id handed over by the previous screen; BindData replaces it when edit data is
		// present.
		id = ZFApplication.getInstance().tempStr;
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnSubmit = (Button) findViewById(R.id.btn_leases_submit);

		tvTakeLook = (TextView) findViewById(R.id.tv_lease_takelook);
		tvParties = (TextView) findViewById(R.id.tv_lease_parties);
		tvDividerate = (TextView) findViewById(R.id.tv_lease_dividerate);

		tvPublic = (TextView) findViewById(R.id.tv_lease_public);

		tvLineYwRoyalty = (TextView) findViewById(R.id.tv_line_lease_royalty);
		llYwRoyalty = (LinearLayout) findViewById(R.id.ll_lease_royalty);
		llCommissionRate = (LinearLayout) findViewById(R.id.ll_lease_commission_rate);

		tvLineDivideway = (TextView) findViewById(R.id.tv_lease_line_divideway);
		llDivideway = (LinearLayout) findViewById(R.id.ll_lease_divideway);

		edtCommissionRate = (EditText) findViewById(R.id.edt_lease_rate);
		edtRoyaltyRate = (EditText) findViewById(R.id.edt_lease_royalty_rate);

		edtMinCommission = (EditText) findViewById(R.id.edt_lease_commission);
		tvSelCommission = (TextView) findViewById(R.id.tv_sel_commission);
		tvLineSelCommission = (TextView) findViewById(R.id.tv_line_sel_commission);
		llSelCommission = (LinearLayout) findViewById(R.id.ll_sel_commission);

		rlSecondc = (RelativeLayout) findViewById(R.id.rl_second_c);
		llSecondd = (LinearLayout) findViewById(R.id.ll_second_d);
		ivArrowsa = (ImageView) findViewById(R.id.iv_arrows_a);
	}

	@Override
	protected void initView() {
		tvTitle.setText("发布二手房客源");

		// Initial labels for the default "1" codes; BindData overwrites them when editing.
		tvTakeLook.setText("由双方共同带看");
		tvParties.setText("由发布方负责与客户签订合同");

		EditText[] editTexts = { edtCommissionRate, edtRoyaltyRate, edtMinCommission };
		// 设置触摸监听
		setOnTouchListener(editTexts);
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = verifyData();
				// An empty message means every check passed; the HUD shown here must be dismissed
				// by httpClient on each of its exits.
				if ("".equals(msg) || msg == null) {
					SimpleHUD.showLoadingMessage(NCustomersSecondHandPublishStup2TwoActivity.this, "请稍后...", true);
					httpClient();
				} else {
					showToast(msg);
				}
			}
		});

		tvTakeLook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 选择带看方
				// The number is sent both as the "num" extra and as the request code, and the
				// reply is handled in the matching case of onActivityResult.
				PW_NUM = 20;
				Intent intent = new Intent(NCustomersSecondHandPublishStup2TwoActivity.this, NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择带看方");
				startActivityForResult(intent, PW_NUM);// 这里的参数一定要有NUM值
			}
		});

		tvParties.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 选择签约方
				PW_NUM = 21;
				Intent intent = new Intent(NCustomersSecondHandPublishStup2TwoActivity.this, NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择签约方");
				startActivityForResult(intent, PW_NUM);// 这里的参数一定要有NUM值
			}
		});

		tvDividerate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 选择分成比例
				PW_NUM = 22;
				Intent intent = new Intent(NCustomersSecondHandPublishStup2TwoActivity.this, NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择分成比例");
				startActivityForResult(intent, PW_NUM);// 这里的参数一定要有NUM值
			}
		});

		// The whole row is the tap target, so hiding llDivideway for rate "12" also removes the
		// way picker.
		llDivideway.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 选择分成方式
				PW_NUM = 23;
				Intent intent = new Intent(NCustomersSecondHandPublishStup2TwoActivity.this, NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择分成方式");
				startActivityForResult(intent, PW_NUM);// 这里的参数一定要有NUM值
			}
		});

		tvSelCommission.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 选择佣金比例
				// Reply case 126 turns Value "1" to "6" into a preset rate in edtCommissionRate.
				PW_NUM = 126;
				Intent intent = new Intent(NCustomersSecondHandPublishStup2TwoActivity.this, NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "请选择分佣比例");
				startActivityForResult(intent, PW_NUM);// 这里的参数一定要有NUM值
			}
		});

		tvPublic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 是否公开
				// Choosing Value "2" in the reply chains straight to the friend picker with
				// request 202.
				PW_NUM = 24;
				Intent intent = new Intent(NCustomersSecondHandPublishStup2TwoActivity.this, NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择公开方式");
				startActivityForResult(intent, PW_NUM);// 这里的参数一定要有NUM值
			}
		});

		rlSecondc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// flag false means the next tap shows the section and flips the arrow up; the next
				// tap reverses both.
				if (flag == false) {
					llSecondd.setVisibility(View.VISIBLE);
					ivArrowsa.setBackgroundResource(R.drawable.arrow_up);
					flag = true;
				} else {
					llSecondd.setVisibility(View.GONE);
					ivArrowsa.setBackgroundResource(R.drawable.arrow_down);
					flag = false;
				}
			}
		});

		// 佣金比例
		edtCommissionRate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Watchers only warn and never block or change the text; e.g. typing "150" is
				// silent at "1" and "15" and toasts at "150", and again on each further keystroke
				// while out of range.
				if ((edtCommissionRate.getText().toString().trim() != null)
						&& ((!edtCommissionRate.getText().toString().trim().equals("")))) {
					try {
					if ((Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100)
							|| (Double.parseDouble(edtCommissionRate.getText().toString().trim()) < 0)) {
						showToast("请输入正确的佣金比例(0-100)");
					}
					} catch (NumberFormatException e) {
						// Incomplete input such as "." or "-" is not checked yet.
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 业务提成比例
		edtRoyaltyRate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same 0 to 100 warning for the agent rate; submission is still decided by
				// verifyData.
				if ((edtRoyaltyRate.getText().toString().trim() != null)
						&& ((!edtRoyaltyRate.getText().toString().trim().equals("")))) {
					try {
					if ((Double.parseDouble(edtRoyaltyRate.getText().toString().trim()) > 100)
							|| (Double.parseDouble(edtRoyaltyRate.getText().toString().trim()) < 0)) {
						showToast("请输入正确的业务提成比例(0-100)");
					}
					} catch (NumberFormatException e) {
						// Incomplete input such as "." or "-" is not checked yet.
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 保低分佣
		edtMinCommission.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Minimum commission warns outside 0 to 1000000, e.g. "1000001" toasts.
				if ((edtMinCommission.getText().toString().trim() != null)
						&& ((!edtMinCommission.getText().toString().trim().equals("")))) {
					try {
					if ((Double.parseDouble(edtMinCommission.getText().toString().trim()) > 1000000)
							|| (Double.parseDouble(edtMinCommission.getText().toString().trim()) < 0)) {
						showToast("请输入正确的保低佣金(0.00-1000000.00)");
					}
					} catch (NumberFormatException e) {
						// Incomplete input such as "." or "-" is not checked yet.
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Returns the first failing check's message in nesting order, or "" when all pass; for rate
	 * "12" only the minimum commission and publicity label are checked, otherwise the split way
	 * and its rates.
	 */
	private String verifyData() {
		String msg = "";

		if (strTakeLook != null && !"".equals(strTakeLook)) {// 带看方
			if (strParties != null && !"".equals(strParties)) {// 签约方
				if (strDivideRate != null && !"".equals(strDivideRate)) {// 分成比例
					if (!"".equals(strDivideRate) && strDivideRate != null) {// 分成比例
						if ("12".equals(strDivideRate)) {
							// Outside rate "12" the minimum commission is not checked here;
							// httpClient rejects it when empty.
							if (edtMinCommission.getText().toString().trim().length() > 0 && edtMinCommission.getText().toString() != null) {// 最低分佣
								// Checks the shown label text, not the strPublic code.
								if (tvPublic.getText().toString().trim().length() > 0 && tvPublic.getText().toString() != null) {// 公开方式
								} else {
									msg = "请选择公开方式";
								}
							} else {
								msg = "请输入最低分佣";
							}
						} else {
							if (strDivideWay != null && !"".equals(strDivideWay)) {// 分成方式
								if ("1".equals(strDivideWay)) {
									if (edtCommissionRate.getText().toString().trim().length() > 0 && edtCommissionRate.getText().toString() != null) {// 佣金比例
										// Way 1 rejects any rate above 100, as way 2 does.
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
									if (edtCommissionRate.getText().toString().trim().length() > 0 && edtCommissionRate.getText().toString() != null) {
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

									// Runs after the commission check and overwrites msg, so when
									// both rates fail the agent-rate message is returned.
									if (edtRoyaltyRate.getText().toString().trim().length() > 0 && edtRoyaltyRate.getText().toString() != null) {
										try {
										if (Double.parseDouble(edtRoyaltyRate.getText().toString().trim()) > 100) {
											msg = "业务提成比例不能大于100";
										}
										} catch (NumberFormatException e) {
											msg = "请输入正确的业务提成比例(0-100)";
										}
									} else {
										msg = "请输入我的业务提成比例";
									}
								}
							} else {
								msg = "请选择分成方式";
							}
						}
					}
				} else {
					msg = "请选择分成比例";
				}
			} else {
				msg = "请选择签约方";
			}
		} else {
			msg = "请选择带看方";
		}
		return msg;
	}

	/**
	 * Refuses to send without a minimum commission for any rate, toasting and dismissing the HUD
	 * opened by the submit click.
	 */
	public void httpClient() {
		if (edtMinCommission.getText().toString().trim() != null && !"".equals(edtMinCommission.getText().toString().trim())) {// 做判断，防止没有输入就提交
			AsyncHttpClient clicent = new AsyncHttpClient();
			PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

			// The negated reversed compare gives ascending key order, e.g. "apiname" before
			// "app_key" before "chid", so parameters reach encryptParames sorted.
			Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
				public int compare(String obj1, String obj2) {
					// 按键升序排序
					return -obj2.compareTo(obj1);
				}
			});
			map.put("apiname", apiClientPublishStepTwoParams);
			map.put("timestamp", System.currentTimeMillis() + "");
			map.put("app_key", ConstantsConfig.APP_KEY);
			map.put("cityid", ZFApplication.getInstance().cityId);
			// Login fields are added only when a uid is stored; ukey and code both carry the
			// stored "code" value.
			if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
				map.put("uid", mSharedPreferences.getString("uid", ""));
				map.put("ukey", mSharedPreferences.getString("code", ""));
				map.put("code", mSharedPreferences.getString("code", ""));
			}
			map.put("chid", id);
			map.put("rate", strDivideRate);
			map.put("mini", edtMinCommission.getText().toString().trim());
			map.put("visitor", strTakeLook);
			map.put("signatory", strParties);

			// Way and rates are sent only for rates other than "12", matching the rows hidden in
			// that case.
			if (!"12".equals(strDivideRate)) {
				map.put("way", strDivideWay);
				if (edtCommissionRate.getText().toString().trim().length() > 0) {// 佣金比例
					map.put("fee_rate", dfFormat.format(Double.parseDouble(edtCommissionRate.getText().toString().trim())) + "");
				}
				// The agent rate is sent for any way but "1", only when entered.
				if (!"1".equals(strDivideWay)) { // 分成方式 // 业务提成比例
					if (edtRoyaltyRate.getText().toString().trim().length() > 0) {
						map.put("agent_rate", dfFormat.format(Double.parseDouble(edtRoyaltyRate.getText().toString().trim())) + "");
					}
				}
			}
			map.put("publicity", strPublic);
			if ("2".equals(strPublic)) {// 不完全公开(指定好友可见)
				if ("1".equals(huas) && (strID == null || "".equals(strID))) {// 修改客源
					map.put("visiblefriends", visibleFriends);
				} else {
					// Drops the first character of strID, so a new post without a chosen friend list
					// stops with a toast. When editing without a new pick, the list loaded from
					// mapDetails is sent unchanged instead.
					if (strID == null || "".equals(strID)) {
						SimpleHUD.dismiss();
						showToast("请选择指定好友");
						return;
					}
					map.put("visiblefriends", strID.substring(1, strID.length()));
				}
			}
			// Sent as "1" on every request, new or edited.
			map.put("isnew", "1");
			RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
			clicent.setCookieStore(myCookieStore);
			// Both callbacks dismiss the HUD first, so the loading overlay ends however the
			// request ends.
			clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					// 隐藏提示信息
					SimpleHUD.dismiss();
					showToast(ConstantsTextConfig.NETWORK_STATE);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					// 隐藏提示信息
					SimpleHUD.dismiss();
					LogCatUtils.i("发布客源2<agent.coop.client.pub.step2>", response + "");
					try {
						// On success an edit just closes; a new post stores the returned item in
						// the application tempMap, the same slot BindData reads, before opening
						// the success screen.
						if (response.getBoolean("issucc")) {
							if ("1".equals(huas)) {// 修改客源时直接结束页面
								showToast("修改成功");
								finish();
							} else {
								ZFApplication.getInstance().tempMap = ParseJsonUtils.jsonToMap(response.getString("item"));
								openActivity(ClientPublishSuccessActivity.class);
							}
						} else {
							// The server's "msg" text is shown; a JSON error is only printed and
							// the screen stays open.
							showToast(response.get("msg").toString());// 错误提示
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			showToast("请输入保低分佣");
			// 隐藏提示信息
			SimpleHUD.dismiss();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Dispatches on resultCode, not requestCode, so each picker must return as its result
			// code the same number it was sent in "num" (20, 21, 22, 23, 24, 126, 202). Nothing runs
			// when data is null, so a cancelled picker leaves every value as it was.
			switch (resultCode) {
			case 20:// 带看方
				strTakeLook = data.getExtras().getString("Value");// 得到我们的带值
				tvTakeLook.setText(data.getExtras().getString("Name"));
				break;

			case 21:// 签约方
				strParties = data.getExtras().getString("Value");
				tvParties.setText(data.getExtras().getString("Name"));
				break;

			case 22:// 分成比例
				strDivideRate = data.getExtras().getString("Value");
				tvDividerate.setText(data.getExtras().getString("Name"));
				// Besides the rows BindData hides, the preset commission selector is hidden too;
				// the other branch restores it and sets the agent-rate row from the current way,
				// leaving it as is while no way is chosen yet.
				if ("12".equals(strDivideRate)) {
					llDivideway.setVisibility(View.GONE);
					tvLineDivideway.setVisibility(View.GONE);
					llCommissionRate.setVisibility(View.GONE);
					tvLineYwRoyalty.setVisibility(View.GONE);
					llYwRoyalty.setVisibility(View.GONE);
					llSelCommission.setVisibility(View.GONE);
				} else {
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

			case 23:// 分成方式
				strDivideWay = data.getExtras().getString("Value");
				// Mirrors BindData: way "1" hides the agent-rate row and its line, any other way
				// shows both.
				if (strDivideWay.equals("1")) {
					tvLineYwRoyalty.setVisibility(View.GONE);
					llYwRoyalty.setVisibility(View.GONE);
				} else {
					tvLineYwRoyalty.setVisibility(View.VISIBLE);
					llYwRoyalty.setVisibility(View.VISIBLE);
				}
				break;

			case 24:// 是否公开
				strPublic = data.getExtras().getString("Value");
				tvPublic.setText(data.getExtras().getString("Name"));

				// Publicity "2" needs a friend list, so the friend picker opens at once; its reply
				// arrives as case 202.
				if ("2".equals(strPublic)) {// 不完全公开(指定好友可见)
					PW_NUM = 202;
					Intent intent = new Intent(NCustomersSecondHandPublishStup2TwoActivity.this, PublicForFriendsActivity.class);
					intent.putExtra("num", PW_NUM);// 这里的参数一定要有NUM值
					startActivityForResult(intent, PW_NUM);
				}
				break;

			case 126:// 选择佣金
				String strFy = data.getExtras().getString("Value");
				tvSelCommission.setText(data.getExtras().getString("Name"));

				// Presets hide the free input and write the rate, e.g. Value "3" sets "1.5"; any
				// other value clears the field and shows it for manual entry.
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
				} else {
					edtCommissionRate.setText("");
					llCommissionRate.setVisibility(View.VISIBLE);
					tvLineYwRoyalty.setVisibility(View.VISIBLE);
				}
				break;

			case 202:
				try {
					// Each read is guarded separately so a missing extra leaves the previous
					// value.
					friendsLength = data.getExtras().getString("friendsLength");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					strID = data.getExtras().getString("strID");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A non-empty pick shows the count, e.g. "3" gives "不完全公开(指定好友可见) (已选3人)" with
				// index at the first space, 13; an empty pick falls back to fully public and
				// resets strPublic to "1".
				if (!"".equals(strID) && strID != null) {
					String number = "(已选" + friendsLength + "人)";
					String strfriends = "不完全公开(指定好友可见) " + number;
					index = strfriends.indexOf(" ");
					tvPublic.setText(getClickableSpan(strfriends));
				} else {
					tvPublic.setText("完全公开(对所有人可见)");
					strPublic = "1";
				}

				break;
			}
		}
	}

	/** 设置字号、颜色的起始位置 */
	private static int index = 13;

	/**
	 * Colours and shrinks everything from the shared static index to the end, e.g. from 13 it
	 * styles " (已选3人)" in orange-red at 12dip, leaving the mode text unchanged.
	 */
	private static SpannableString getClickableSpan(String text) {
		SpannableString spanableInfo = new SpannableString(text);
		spanableInfo.setSpan(null, index, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)), index, spanableInfo.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new AbsoluteSizeSpan(12, true), index, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

}
