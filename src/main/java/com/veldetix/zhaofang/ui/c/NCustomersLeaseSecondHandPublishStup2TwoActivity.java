/*
 * Collects the cooperation terms for a rental client listing and posts them as the second
 * publishing step to the city API under the name "agent.coop.client.pub.step2". onCreate binds the
 * views, reads the HUAS extra and the id, sets default labels and listeners, and then overwrites
 * them from the application's tempMap when stored values are present. Each label opens a picker
 * with a request code. onActivityResult stores the returned code in a str field and shows or hides
 * the commission rows to match. Submit runs verifyData first, then httpClient. On success it
 * either finishes (HUAS "1") or hands the returned item to ClientPublishSuccessActivity through
 * tempMap.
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

public class NCustomersLeaseSecondHandPublishStup2TwoActivity extends BaseActivity{
	/**
	 * Start offset of the coloured part of the partial-public label. It is static, so every
	 * instance shares it. It is reset to the first space's position each time friends come back,
	 * before getClickableSpan reads it.
	 */
	private static int index = 13;
	private TextView tvTitle, tvTakeLook, tvParties, tvDividerate, tvPublic,
			tvLineYwRoyalty, tvLineDivideway, tvLineZdyFy, tvSelectFy;
	private LinearLayout llDivideway, llCommissionRate, llYwRoyalty, llZdyFy,
			llSecondd;
	private RelativeLayout rlSecondc;
	private EditText edtCommissionRate, edtRoyaltyRate, edtMinCommission;
	private SharedPreferences mSharedPreferences;

	/**
	 * Request code of the picker opened last. It is also passed to the picker as the "num" extra.
	 */
	private int PW_NUM;
	/**
	 * huas comes from the HUAS extra. When it is "1", the button reads "提交", stored friend ids can
	 * be resent, and success just finishes. id is sent as "chid".
	 */
	private String huas, id;
	private Button btnSubmit;
	private ImageView ivArrowsa;
	private String apiClientPublishStepTwoParams = "agent.coop.client.pub.step2";
	/**
	 * Codes sent to the server. Take-look, signatory and publicity default to "1". Divide rate and
	 * divide way start empty, so verifyData blocks submit until a divide rate is picked.
	 */
	private String strTakeLook = "1", strParties = "1",strDivideRate = "", strDivideWay = "", strPublic = "1", visibleFriends;
	/**
	 * Formats the rates to two decimals, so "12.5" is sent as "12.50".
	 */
	private DecimalFormat dfFormat = new DecimalFormat("0.00");// 设置保留位数
	private String friendsLength;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 100:
				break;
			case 102:
				tvPublic.setText("完全公开(对所有人可见)");
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Friend ids from the friend picker, with a leading separator. Empty means no friends were
	 * chosen.
	 */
	private String strID = "";
	/**
	 * True while the llSecondd section is expanded. It toggles on each tap of rlSecondc.
	 */
	private boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById. The views must exist before initData sets
		// the button text. initView must run before BindData so that BindData's stored labels
		// replace the defaults.
		setContentView(R.layout.activity_c_leasehour_two);
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		findViewById();
		initData();
		initView();
		BindData();
	}

	/**
	 * Takes the shared tempMap and immediately replaces it with an empty map, so a later screen
	 * does not re-read these values. Fields are filled only when the map has a "Visitor" entry.
	 */
	private void BindData(){
			mapDetails = ZFApplication.getInstance().tempMap;
			ZFApplication.getInstance().tempMap = new HashMap<String, String>();
			LogCatUtils.i("修改客源方案：：", "" + mapDetails);
		if (mapDetails != null) {
			if (mapDetails.get("Visitor") != null) {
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
				
				// Maps the stored fee rate to a commission type label. "100" takes entry 0 and
				// "50" takes entry 1. Anything else, such as "30", takes entry 2 and shows the
				// custom row.
				if ("100".equals(mapDetails.get("Agency_Fee_Rate"))) {
					tvSelectFy.setText(HousData.getCommissionTypeList().get(0).get("Name"));
				}else if ("50".equals(mapDetails.get("Agency_Fee_Rate"))) {
					tvSelectFy.setText(HousData.getCommissionTypeList().get(1).get("Name"));
				}else {
					tvSelectFy.setText(HousData.getCommissionTypeList().get(2).get("Name"));
					llZdyFy.setVisibility(View.VISIBLE);
					tvLineYwRoyalty.setVisibility(View.VISIBLE);
				}
				edtCommissionRate.setText(mapDetails.get("Agency_Fee_Rate"));
				edtRoyaltyRate.setText(mapDetails.get("Agent_Rate"));
				edtMinCommission.setText(mapDetails.get("Mini_Commission"));
				// Divide rate "12" hides the divide-way, commission and royalty rows, the same
				// rule onActivityResult applies after picking.
				if ("12".equals(strDivideRate)) {
					llDivideway.setVisibility(View.GONE);
					tvLineDivideway.setVisibility(View.GONE);
					llCommissionRate.setVisibility(View.GONE);
					tvLineYwRoyalty.setVisibility(View.GONE);
					llYwRoyalty.setVisibility(View.GONE);
				}else {
					llCommissionRate.setVisibility(View.VISIBLE);
					tvLineDivideway.setVisibility(View.VISIBLE);
					llDivideway.setVisibility(View.VISIBLE);
					tvLineYwRoyalty.setVisibility(View.VISIBLE);
					llYwRoyalty.setVisibility(View.VISIBLE);
				}
				// Way "1" hides the royalty row, and also its line for the preset rates 100 and
				// 50. Any other way shows the royalty row, plus the custom line when the rate is
				// custom.
				if ("1".equals(strDivideWay)) {
					if ( "100".equals(mapDetails.get("Agency_Fee_Rate"))||"50".equals(mapDetails.get("Agency_Fee_Rate"))) {
						tvLineYwRoyalty.setVisibility(View.GONE);
					}
					llYwRoyalty.setVisibility(View.GONE);
				}else {
					if ( "100".equals(mapDetails.get("Agency_Fee_Rate"))||"50".equals(mapDetails.get("Agency_Fee_Rate"))) {
					}else {
						tvLineZdyFy.setVisibility(View.VISIBLE);
					}
					tvLineYwRoyalty.setVisibility(View.VISIBLE);
					llYwRoyalty.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/**
	 * 需要传来一些参数
	 */
	private void initData() {
		// uid and code are read from here when submitting.
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);// 取得数据
		try {
			// A missing extras bundle throws here and is caught. huas then stays null and the
			// button shows "提交,进入下一步".
			huas = getIntent().getExtras().getString("HUAS");
			if ("1".equals(huas)) {
				btnSubmit.setText("提交");
			}else {
				btnSubmit.setText("提交,进入下一步");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// BindData may replace this with the stored Yj_Coop_ClientID.
		id = ZFApplication.getInstance().tempStr;
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnSubmit = (Button) findViewById(R.id.btn_leases_submit);
		tvTakeLook = (TextView) findViewById(R.id.tv_lease_takelook);// 带看
		tvParties = (TextView) findViewById(R.id.tv_lease_parties);// 签约方
		tvDividerate = (TextView) findViewById(R.id.tv_lease_dividerate);// 分成比例
		tvPublic = (TextView) findViewById(R.id.tv_lease_public);// 公开方式
		tvLineYwRoyalty = (TextView) findViewById(R.id.tv_line_lease_royalty);// 业务提成比例的线
		llYwRoyalty = (LinearLayout) findViewById(R.id.ll_lease_royalty);// 业务提成比例
		llCommissionRate = (LinearLayout) findViewById(R.id.ll_lease_commission_rate);// 佣金比例
		tvLineDivideway = (TextView) findViewById(R.id.tv_lease_line_divideway);// 分成方式线
		llDivideway = (LinearLayout) findViewById(R.id.ll_lease_divideway);// 分成方式
		edtCommissionRate = (EditText) findViewById(R.id.edt_lease_rate);// 佣金比例
		edtRoyaltyRate = (EditText) findViewById(R.id.edt_lease_royalty_rate);// 业务提成比例
		edtMinCommission = (EditText) findViewById(R.id.edt_lease_commission);// 最低佣金
		tvSelectFy = (TextView) findViewById(R.id.tv_sel_commission);// 选择分佣比例
		tvLineZdyFy = (TextView) findViewById(R.id.tv_line_zdy_fy);//第三行  选择分佣比例的线
		llZdyFy = (LinearLayout) findViewById(R.id.ll_zdy_fy);//自定义分佣比例 包裹类
		// Tapping rlSecondc expands or collapses llSecondd, and ivArrowsa shows the direction.
		rlSecondc = (RelativeLayout) findViewById(R.id.rl_lease_c);
		llSecondd = (LinearLayout) findViewById(R.id.ll_lease_d);
		ivArrowsa = (ImageView) findViewById(R.id.iv_arrows_a);
	}

	/**
	 * 视图
	 */
	@Override
	protected void initView() {
		tvTitle.setText("发布租房客源");

		// These defaults describe the initial code "1" held in strTakeLook and strParties.
		tvTakeLook.setText("由双方共同带看");// 默认数据

		tvParties.setText("由发布方负责与客户签订合同");// 默认数据

		EditText[] editTexts = { edtCommissionRate, edtRoyaltyRate,
				edtMinCommission };
		setOnTouchListener(editTexts);// 调用输入框

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty message means valid. The loading HUD is shown before the request, and
				// httpClient dismisses it on each of its paths.
				String msg = verifyData();
				if (("".equals(msg) || msg == null)) {
					SimpleHUD.showLoadingMessage(
							NCustomersLeaseSecondHandPublishStup2TwoActivity.this,
							"请稍后...", true);
					httpClient();
				} else {
					showToast(msg);
				}
			}
		});
		// 带看
		tvTakeLook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each picker below follows this pattern. It stores its code in PW_NUM, passes it
				// as "num" and uses it as the request code, and onActivityResult applies the
				// choice under the same number.
				PW_NUM = 20;
				Intent intent = new Intent(
						NCustomersLeaseSecondHandPublishStup2TwoActivity.this,
						NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择带看方");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 签约方选择
		tvParties.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 21;
				Intent intent = new Intent(
						NCustomersLeaseSecondHandPublishStup2TwoActivity.this,
						NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择签约方");
				startActivityForResult(intent, PW_NUM);
			}
		});
		// 选择分成比例
		tvDividerate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 22;
				Intent intent = new Intent(
						NCustomersLeaseSecondHandPublishStup2TwoActivity.this,
						NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择分成比例");
				startActivityForResult(intent, PW_NUM);
			}
		});
		// 选择分成方式
		llDivideway.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 23;
				Intent intent = new Intent(
						NCustomersLeaseSecondHandPublishStup2TwoActivity.this,
						NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择分成方式");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 选择公开方式
		tvPublic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 24;
				Intent intent = new Intent(
						NCustomersLeaseSecondHandPublishStup2TwoActivity.this,
						NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择公开方式");
				startActivityForResult(intent, PW_NUM);
			}
		});
		//选择分佣比例（出租出售的）
		tvSelectFy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 125 opens the commission split picker. Its result fills edtCommissionRate with
				// 100, 50 or an empty value.
				PW_NUM = 125;
				Intent intent = new Intent(
						NCustomersLeaseSecondHandPublishStup2TwoActivity.this,
						NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择分佣比例");
				startActivityForResult(intent, PW_NUM);
			}
		});
		rlSecondc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!flag) {
					llSecondd.setVisibility(View.VISIBLE);
					ivArrowsa.setBackgroundResource(R.drawable.arrow_up);
					flag = true;
				}else{
					llSecondd.setVisibility(View.GONE);
					ivArrowsa.setBackgroundResource(R.drawable.arrow_down);
					flag = false;
				}
			}
		});
		edtCommissionRate
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					
							// Warns on each keystroke while the value lies outside 0-100 but never
							// changes the text. Typing "1", "10", "101" toasts only on the third.
							if (edtCommissionRate
									.getText().toString().trim() != null
									&& !""
											.equals(edtCommissionRate
													.getText().toString()
													.trim())) {
								try {
								// The parse throws for partial input, and the catch ignores it so
								// typing can continue.
								if (Double
										.parseDouble(edtCommissionRate
												.getText()
												.toString()
												.trim()) > 100 || Double
										.parseDouble(edtCommissionRate
												.getText()
												.toString()
												.trim()) < 0) {
									showToast("请输入正确的佣金比例(0-100)");
								} 
								} catch (NumberFormatException e) {
									// Incomplete input such as "." or "-" is not checked yet.
								}
							}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
		edtRoyaltyRate
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					
							if (edtRoyaltyRate
									.getText().toString().trim() != null
									&& !""
											.equals(edtRoyaltyRate
													.getText().toString()
													.trim())) {
								try {
								if (Double
										.parseDouble(edtRoyaltyRate
												.getText()
												.toString()
												.trim()) > 100 || Double
										.parseDouble(edtRoyaltyRate
												.getText()
												.toString()
												.trim()) < 0) {
									showToast("请输入正确的业务提成比例(0-100)");
								}
								} catch (NumberFormatException e) {
									// Incomplete input such as "." or "-" is not checked yet.
								}
							
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
		edtMinCommission
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						
							if (edtMinCommission
									.getText().toString().trim() != null
									&& !""
											.equals(edtMinCommission
													.getText().toString()
													.trim())) {
								try {
								// The minimum commission allows 0 up to 1000000, checked the same
								// way on each keystroke.
								if (Double
										.parseDouble(edtMinCommission
												.getText().toString()
												.trim()) > 1000000
										|| Double
												.parseDouble(edtMinCommission
														.getText()
														.toString()
														.trim()) < 0) {
									showToast("请输入正确的保低佣金(0.00-1000000.00)");
								} 
								} catch (NumberFormatException e) {
									// Incomplete input such as "." or "-" is not checked yet.
								}
							}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
		edtMinCommission
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// On leaving the field, unlike the keystroke watcher, an unparsable value
						// such as "." also toasts.
						if (hasFocus == false) {
							if (edtMinCommission
									.getText().toString().trim() != null
									&& !""
											.equals(edtMinCommission
													.getText().toString()
													.trim())) {
								try {
								if (Double
										.parseDouble(edtMinCommission
												.getText().toString()
												.trim()) > 1000000
										|| Double
												.parseDouble(edtMinCommission
														.getText()
														.toString()
														.trim()) < 0) {
									showToast("请输入正确的保低佣金(0.00-1000000.00)");
								}
								} catch (NumberFormatException e) {
									showToast("请输入正确的保低佣金(0.00-1000000.00)");
								}
							}
						}
					}
				});
		edtCommissionRate
		.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Same focus-loss check for the commission rate. Out-of-range and unparsable
				// values both show the range toast.
				if (hasFocus == false) {
					if (edtCommissionRate
							.getText().toString().trim() != null
							&& !""
									.equals(edtCommissionRate
											.getText().toString()
											.trim())) {
						try {
						if (Double
								.parseDouble(edtCommissionRate
										.getText().toString()
										.trim()) > 100 || Double
								.parseDouble(edtCommissionRate
										.getText()
										.toString()
										.trim()) < 0) {
							showToast("请输入正确的佣金比例(0-100)");
						}
						} catch (NumberFormatException e) {
							showToast("请输入正确的佣金比例(0-100)");
						}
					}
				}
			}
		});
		edtRoyaltyRate
		.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Same focus-loss check for the royalty rate, using its own message.
				if (hasFocus == false) {
					if (edtRoyaltyRate
							.getText().toString().trim() != null
							&& !""
									.equals(edtRoyaltyRate
											.getText().toString()
											.trim())) {
						try {
						if (Double
								.parseDouble(edtRoyaltyRate
										.getText().toString()
										.trim()) > 100 || Double
								.parseDouble(edtRoyaltyRate
										.getText()
										.toString()
										.trim()) < 0) {
							showToast("请输入正确的业务提成比例(0-100)");
						} 
						} catch (NumberFormatException e) {
							showToast("请输入正确的业务提成比例(0-100)");
						}
						}
					}
				}
		});
	}

	/**
	 * 输入验证
	 */
	private String verifyData() {
		// Returns the first problem found, checking take-look, signatory, divide rate, then the
		// rate-specific fields. An empty string means the form may be sent.
		String msg = "";
		if (strTakeLook == null || "".equals(strTakeLook)) {
			msg = "请选择带看方";
		} else if (strParties == null || "".equals(strParties)) {
			msg = "请选择签约方";
		} else if (strDivideRate == null || "".equals(strDivideRate)) {
			msg = "请选择分成比例";
		} else {
			if ("".equals(strDivideRate) || strDivideRate == null) {
			} else {
				// Rate "12" needs only the minimum commission and a publicity label. Divide way
				// and the rates are not checked.
				if ("12".equals(strDivideRate)) {// 12：需要填写最低佣金、公开方式
					// 最低佣金
					if (edtMinCommission.getText().toString().trim().length() <= 0
							|| edtMinCommission.getText().toString() == null) {
						msg = "请输入最低分佣";
					} else if (tvPublic.getText().toString().trim().length() <= 0
							|| tvPublic.getText().toString() == null) {
						msg = "请选择公开方式";
					}
				} else {
					// 验证分成方式，1-我方收取佣金，2-我方收取佣金+业务提成
					if (strDivideWay == null || "".equals(strDivideWay)) {
						msg = "请选择分成方式";
					} else {
						if ("1".equals(strDivideWay)) {
							// Way "1" checks only the commission rate. Here only a value above 100
							// is rejected, and the range warnings come from the listeners.
							try {
							if (edtCommissionRate.getText().toString().trim()
									.length() <= 0
									|| edtCommissionRate.getText().toString() == null) {
								msg = "请输入我方收取佣金比例";
							} else if (Double.parseDouble(edtCommissionRate
									.getText().toString().trim()) > 100) {
								msg = "佣金比例不能大于100";
							}
							} catch (NumberFormatException e) {
								msg = "请输入正确的佣金比例(0-100)";
							}
						} else if ("2".equals(strDivideWay)) {
							// 验证佣金比例，需要满足不可空、小于100
							try {
							if (edtCommissionRate.getText().toString().trim()
									.length() <= 0
									|| edtCommissionRate.getText().toString() == null) {
								msg = "请输入我方收取佣金比例";
							} else if (Double.parseDouble(edtCommissionRate
									.getText().toString().trim()) > 100) {
								msg = "佣金比例不能大于100";
							}
							} catch (NumberFormatException e) {
								msg = "请输入正确的佣金比例(0-100)";
							}
							// 验证业务提成比例 ，需要满足不可空、小于100
							try {
							if (edtRoyaltyRate.getText().toString().trim()
									.length() <= 0
									|| edtRoyaltyRate.getText().toString() == null) {
								msg = "请输入我的业务提成比例";
							} else if (Double.parseDouble(edtRoyaltyRate
									.getText().toString().trim()) > 100) {
								msg = "业务提成比例不能大于100";
							}
							} catch (NumberFormatException e) {
								msg = "请输入正确的业务提成比例(0-100)";
							}
						}
					}
				}
			}
		}
		return msg;
	}

	/**
	 * 发布客源第二步——提交
	 */
	public void httpClient() {
		// The minimum commission is required for every divide rate, not only "12". The HUD is
		// dismissed here because no request starts.
		if (edtMinCommission.getText().toString().trim() == null ||"".equals(edtMinCommission.getText().toString().trim())) {
				showToast("请输入保低分佣");
				SimpleHUD.dismiss();
		}else {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator returns obj1.compareTo(obj2) negated twice, which is plain ascending
		// order. Keys are therefore passed to the encryption sorted, e.g. "apiname" before
		// "app_key" before "chid".
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiClientPublishStepTwoParams);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// Login fields are added only when a uid is stored. ukey and code carry the same stored
		// value.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("chid", id);
		map.put("rate", strDivideRate);
		map.put("mini", edtMinCommission.getText().toString().trim());
		map.put("visitor", strTakeLook);// 带看方
		map.put("signatory", strParties);// 签约方
		
		// For every rate except "12", the divide way and the formatted commission rate are sent.
		// The royalty is sent only when the way is not "1". An empty field leaves its key out.
		if (!"12".equals(strDivideRate)) {
			map.put("way", strDivideWay);// 1-我方收取佣金，2-我方收取佣金+业务提成
			if (edtCommissionRate.getText().toString().trim().length() > 0) {
				map.put("fee_rate", dfFormat.format(Double
						.parseDouble(edtCommissionRate.getText()
								.toString().trim())) + "");
			}
			// 判断分成方式，确定是否需要传递业务提成比例到服务器
			if (!"1".equals(strDivideWay)) {
				if (edtRoyaltyRate.getText().toString().trim().length() > 0) {
					map.put("agent_rate", dfFormat.format(Double
							.parseDouble(edtRoyaltyRate.getText()
									.toString().trim())) + "");
				}
			}
		}
		map.put("publicity", strPublic);
		if ("2".equals(strPublic)) {
			// In HUAS "1" mode with no new friend pick, the stored Visible_Friends value is resent
			// unchanged.
			if ("1".equals(huas) && (strID == null || "".equals(strID))){
				map.put("visiblefriends", visibleFriends);
			}else{
				// Drops the first character of strID, so ",12,34" is sent as "12,34". When
				// strPublic is "2" and not editing, strID must be non-empty; onActivityResult resets
				// strPublic to "1" when no friends come back.
				map.put("visiblefriends", strID.substring(1, strID.length()));// 是否公开 -- 好友可见 用,分割
			}
		}
		map.put("isnew", "1");
		// The sorted map is turned into request parameters by HttpParamesEncrypt. The persistent
		// cookie store lets the request carry cookies saved earlier by the library.
		RequestParams params = HttpParamesEncrypt.encryptParames(map,
				this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Every response path dismisses the HUD before anything else.
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils.i("发布客源2<agent.coop.client.pub.step2>",
								"" + response);
						try {
							// When issucc is true in HUAS "1" mode, the screen toasts and closes.
							// Otherwise the parsed "item" is put in tempMap for the success
							// screen. When issucc is false, the server's msg is shown. JSON errors
							// are only printed.
							if (response.getBoolean("issucc")) {
								if ("1".equals(huas)){
									showToast("修改成功");
									finish();
								}else{
									ZFApplication.getInstance().tempMap = ParseJsonUtils.jsonToMap(response.getString("item"));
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
	}

	/**
	 * Stored values read by BindData from the application's tempMap.
	 */
	private Map<String, String> mapDetails;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Dispatch is on resultCode, not requestCode. Each picker must return the same number
			// it was started with, so picking from 20 returns result 20 and the friend picker
			// returns 202. A null data, as when backing out, changes nothing, except that backing
			// out of the friend picker falls back to fully public.
			switch (resultCode) {
			case 20:
				strTakeLook = data.getExtras().getString("Value");
				tvTakeLook.setText(data.getExtras().getString("Name"));
				break;
			case 21:
				strParties = data.getExtras().getString("Value");
				tvParties.setText(data.getExtras().getString("Name"));
				break;
			case 22:
				strDivideRate = data.getExtras().getString("Value");
				tvDividerate.setText(data.getExtras().getString("Name"));
				// Rate "12" hides every commission row, including the custom one. Any other rate
				// shows the rows, sets the royalty row from the current way (an empty way leaves
				// it as it was), and hides the custom line.
				if ("12".equals(strDivideRate)) {
					llDivideway.setVisibility(View.GONE);
					tvLineDivideway.setVisibility(View.GONE);
					llCommissionRate.setVisibility(View.GONE);
					tvLineYwRoyalty.setVisibility(View.GONE);
					llYwRoyalty.setVisibility(View.GONE);
					llZdyFy.setVisibility(View.GONE);
					tvLineZdyFy.setVisibility(View.GONE);
				}else {
					llCommissionRate.setVisibility(View.VISIBLE);
					tvLineDivideway.setVisibility(View.VISIBLE);
					llDivideway.setVisibility(View.VISIBLE);
					tvLineYwRoyalty.setVisibility(View.VISIBLE);
					if (strDivideWay.equals("1")) {
						llYwRoyalty.setVisibility(View.GONE);
					}else if (strDivideWay.equals("2")) {
						llYwRoyalty.setVisibility(View.VISIBLE);
					}
					tvLineZdyFy.setVisibility(View.GONE);
				}
				break;
			case 23:
				strDivideWay = data.getExtras().getString("Value");
				// Way "1" hides the royalty row. Any other value shows it along with both lines.
				if (strDivideWay.equals("1")) {
					llYwRoyalty.setVisibility(View.GONE);
				}else {
					tvLineZdyFy.setVisibility(View.VISIBLE);
					tvLineYwRoyalty.setVisibility(View.VISIBLE);
					llYwRoyalty.setVisibility(View.VISIBLE);
				}
				break;
			case 24:
				strPublic = data.getExtras().getString("Value");
				tvPublic.setText(data.getExtras().getString("Name"));
				// Picking "2" at once opens the friend picker with code 202. Its result fills
				// strID or falls back to fully public.
				if ("2".equals(strPublic)) {// 跳转选择好友页面
					PW_NUM = 202;
					Intent intent = new Intent(
							NCustomersLeaseSecondHandPublishStup2TwoActivity.this,
							PublicForFriendsActivity.class);
					intent.putExtra("num", PW_NUM);
					startActivityForResult(intent, PW_NUM);
				}
				break;

			case 125:
				String strFy = data.getExtras().getString("Value");
				tvSelectFy.setText(data.getExtras().getString("Name"));
				// "1" fills 100 and "2" fills 50, hiding the custom row. Any other value clears
				// the field and shows the custom row. Setting the text also triggers the
				// commission watcher.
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
			case 202://不完全公开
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
				// No ids means fully public "1". Otherwise a count of "3" gives "不完全公开(指定好友可见)
				// (已选3人)", and index points at its first space.
				if ("".equals(strID) || strID == null) {
						tvPublic.setText("完全公开(对所有人可见)");
						strPublic = "1";
				} else {
					
					String numFriends = "(已选"+friendsLength+"人)";
					// This local shadows the field, so the field strPublic stays "2" and is sent
					// that way.
					String strPublic = "不完全公开(指定好友可见) " + numFriends;
					index = strPublic.indexOf(" ");
					tvPublic.setText(getClickableSpan(strPublic));
					
				}
				break;
			default:
				break;
			}
		} else if (requestCode == 202) {
			// No friends came back, so fall back to fully public, "1".
			strPublic = "1";
			tvPublic.setText("完全公开(对所有人可见)");
		}
	}
	/**
	 * Colours the text from index to the end in rgb(247, 73, 22) and sets it to 12 dp. index must
	 * not exceed the text length.
	 */
	private static SpannableString getClickableSpan(String total){
		SpannableString spanableInfo = new SpannableString(total);
		spanableInfo.setSpan(null, index, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)), index, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new AbsoluteSizeSpan(12,true),index,spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}
}
