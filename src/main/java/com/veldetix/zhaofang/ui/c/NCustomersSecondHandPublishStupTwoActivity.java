/*
 * Runs the second step of publishing a second-hand-home buyer listing. It collects who accompanies
 * viewings, who signs, the commission rate, the split ratio, the minimum commission and the
 * visibility, then posts them to the city API. Each picker is a NPopWinActivity or
 * PublicForFriendsActivity opened for a result; onActivityResult stores the returned code in a str
 * field and the label in the matching TextView, and the request sends the codes. The minimum
 * commission is recomputed by calcMinCommission whenever the rate text or the split changes.
 * Extras that carry a Visitor key put the screen in edit mode and prefill it.
 */
package com.veldetix.zhaofang.ui.c;

import android.app.Activity;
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
import com.veldetix.zhaofang.ui.b.PostSucceedActivity;
import com.veldetix.zhaofang.ui.b.PublicForFriendsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.NPopWinActivity;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第二界面：发布二手房客户
 */
public class NCustomersSecondHandPublishStupTwoActivity extends BaseActivity {
	// 接口名
	private String clientParams = "agent.coop.client.apppub.step2";
	private SharedPreferences mSharedPreferences;
	private TextView tvSelCommission;// 选择佣金比例
	private TextView tvDividerate;// 分成比例
	private Button btnSubmit;
	private TextView tvTakeLook, tvParties, tvPublic, tvTitle;
	private LinearLayout llCusCommission;// 自定义佣金比例
	private View lineCusCommission;// 自定义佣金比例分割线
	private LinearLayout llDividerate;
	private View lineDividerate;
	private LinearLayout llShowMoney;
	private View lineShowMoney;
	private EditText edtCommissionRate;// 佣金比例
	private EditText edtMinCommission;// 最低佣金
	private ImageView ivArrowsa;// 箭头
	/**
	 * Sent as chid. It comes from the ID extra, then from the application's tempStr, and in edit
	 * mode BindData replaces it with Yj_Coop_ClientID.
	 */
	private String id = ""; // 公用Id
	private String strTakeLook = "1";// 默认由双方共同带看
	/**
	 * Comma-separated group ids from PublicForFriendsActivity; httpClient drops its first
	 * character before sending it as visiblefriends.
	 */
	private String strID;
	private String strParties = "1";// 默认由发布方负责与客户签订合同
	/**
	 * Split code from the picker. Only when it is "12" does verifyData go on to check the minimum
	 * commission and visibility, and calcMinCommission leaves the amount at 0 for that code.
	 */
	private String strDivideRate = "";// 分成比例
	private String strPublic = "1";// 默认完全公开
	private String friendsLength;// 好友朋友圈长度Num
	private String visibleFriends;// 好友圈可见人group
	/**
	 * Value of the HUAS extra; "1" is edit mode, which changes the button text, the friends
	 * fallback and what a successful post does.
	 */
	private String huasType = "";

	// 布局优化
	private View vLeft;
	private LinearLayout llSecondb;
	private RelativeLayout llSeconda;
	/**
	 * Tracks whether llSecondb is shown; each tap on llSeconda flips it.
	 */
	private boolean isExpanded = false;

	/**
	 * Stays null until BindData finds extras; a non-null map with a Visitor key is what
	 * calcMinCommission treats as edit mode.
	 */
	private Map<String, String> mapDetails;// 传入的详情数据

	// 高亮文字的起始位置
	private static int index = 13;
	/**
	 * Request code of the picker last opened; each value has a matching case in onActivityResult.
	 */
	private int PW_NUM; // 传PopWindow值
	private DecimalFormat dfFormat = new DecimalFormat("0.00");// 格式化类

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Order matters: initData sets id before BindData may overwrite it, and initView adds the rate
	 * watcher before BindData calls setText, so prefilled rates already trigger calcMinCommission.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_focushour_two);
		// Registered so a successful new publish can finish every listed screen of the flow.
		ZFApplication.getInstance().activityList.add(this);
		initData();
		initBtnBack(this);
		findViewById();
		initView();
		BindData();

	}

	// 初始化Data
	private void initData() {
		// The same "USER" preferences supply uid and code for the request.
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		if (this.getIntent().getExtras() != null) {
			// 修改房源传值
			if (!"".equals(this.getIntent().getExtras().getString("ID")) && this.getIntent().getExtras().containsKey("ID")) {
				id = this.getIntent().getExtras().getString("ID");
			}
		}
		// 未传入id时取全局缓存的id
		if (id == null || "".equals(id)) {
			id = ZFApplication.getInstance().tempStr;
		}
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		tvTakeLook = (TextView) findViewById(R.id.tv_takelook);// 带看方
		tvParties = (TextView) findViewById(R.id.tv_parties);// 签约方
		tvDividerate = (TextView) findViewById(R.id.tv_dividerate);// 分成比例
		tvPublic = (TextView) findViewById(R.id.tv_public);// 公开方式
		tvSelCommission = (TextView) findViewById(R.id.tv_sel_commission);// 佣金比例
		llCusCommission = (LinearLayout) findViewById(R.id.ll_cus_commission);
		lineCusCommission = this.findViewById(R.id.line_cus_commission);

		// 新拓展
		vLeft = this.findViewById(R.id.v_left);
		lineDividerate = this.findViewById(R.id.line_dividerate);
		llDividerate = (LinearLayout) this.findViewById(R.id.ll_dividerate);
		lineShowMoney = this.findViewById(R.id.line_show_money);
		llShowMoney = (LinearLayout) this.findViewById(R.id.ll_show_money);

		edtCommissionRate = (EditText) findViewById(R.id.edt_commission_rate);
		edtMinCommission = (EditText) findViewById(R.id.edt_min_commission);

		llSeconda = (RelativeLayout) findViewById(R.id.ll_second_a);
		llSecondb = (LinearLayout) findViewById(R.id.ll_second_b);
		ivArrowsa = (ImageView) this.findViewById(R.id.iv_arrows_a);

		// All four rows start visible; BindData and the commission picker may hide them again.
		llDividerate.setVisibility(View.VISIBLE);
		lineDividerate.setVisibility(View.VISIBLE);
		llShowMoney.setVisibility(View.VISIBLE);
		lineShowMoney.setVisibility(View.VISIBLE);

		// 默认保底佣金比例
		edtCommissionRate.setText("2");
	}

	@Override
	protected void initView() {
		tvTitle.setText("客户求购");
		// 设置默认String
		tvTakeLook.setText("由双方共同带看");// 设置默认带看方
		tvParties.setText("由发布方负责与客户签订合同");// 设置默认签约方
		// With no extras getExtras() returns null and the call throws; the catch leaves the
		// layout's own button text.
		try {
			huasType = this.getIntent().getExtras().getString("HUAS");
			if ("1".equals(huasType)) {
				btnSubmit.setText("提交");
			} else {
				btnSubmit.setText("提交,完成发布");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		EditText[] editTexts = { edtCommissionRate, edtMinCommission };
		setOnTouchListener(editTexts);// Touch响应

		// 监听事件
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// verifyData returns an empty string when every check passes; any other string is
				// shown as the error.
				if ("".equals(verifyData())) {
					httpClient();
				} else {
					showToast(verifyData());
				}
			}

		});
		// 带看方选择
		tvTakeLook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each picker passes its code as both the num extra and the request code.
				PW_NUM = 20;
				Intent intent = new Intent(NCustomersSecondHandPublishStupTwoActivity.this, NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择带看方");
				NCustomersSecondHandPublishStupTwoActivity.this.startActivityForResult(intent, PW_NUM);
			}
		});
		// 签约方选择
		tvParties.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PW_NUM = 21;
				Intent intent = new Intent(NCustomersSecondHandPublishStupTwoActivity.this, NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择签约方");
				NCustomersSecondHandPublishStupTwoActivity.this.startActivityForResult(intent, PW_NUM);
			}
		});
		// 分成比例选择 CS
		tvDividerate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PW_NUM = 22;
				Intent intent = new Intent(NCustomersSecondHandPublishStupTwoActivity.this, NPopWinActivity.class);
				// The type extra tells NPopWinActivity which list to show: CS for split ratios
				// here, C for commission rates below.
				intent.putExtra("type", "CS");
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择双方分成比例");
				NCustomersSecondHandPublishStupTwoActivity.this.startActivityForResult(intent, PW_NUM);
			}
		});
		// 佣金比例选择 C
		tvSelCommission.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PW_NUM = 126;
				Intent intent = new Intent(NCustomersSecondHandPublishStupTwoActivity.this, NPopWinActivity.class);
				intent.putExtra("type", "C");
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "请选择收佣比例");
				NCustomersSecondHandPublishStupTwoActivity.this.startActivityForResult(intent, PW_NUM);
			}
		});
		// 公开方式选择
		tvPublic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PW_NUM = 24;
				Intent intent = new Intent(NCustomersSecondHandPublishStupTwoActivity.this, NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择公开方式");
				NCustomersSecondHandPublishStupTwoActivity.this.startActivityForResult(intent, PW_NUM);
			}
		});
		// 优化布局
		llSeconda.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Expanding shows llSecondb, turns the arrow up and hides vLeft; collapsing
				// reverses all three.
				if (!isExpanded) {
					llSecondb.setVisibility(View.VISIBLE);
					ivArrowsa.setBackgroundResource(R.drawable.arrow_up);
					vLeft.setVisibility(View.GONE);
					isExpanded = true;
				} else {
					llSecondb.setVisibility(View.GONE);
					ivArrowsa.setBackgroundResource(R.drawable.arrow_down);
					vLeft.setVisibility(View.VISIBLE);
					isExpanded = false;
				}
			}
		});
		/***
		 * 监听输入
		 */
		// 佣金比例
		edtCommissionRate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Only rates from 0 to 100 recalculate the minimum; empty text is skipped and
					// non-numeric text is swallowed by the catch.
					if (edtCommissionRate.getText().toString().trim() != null
							&& !"".equals(edtCommissionRate.getText().toString().trim())) {
						if (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100
								|| Double.parseDouble(edtCommissionRate.getText().toString().trim()) < 0) {
							showToast("请输入正确的佣金比例(0-100)");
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
			}
		});
	}

	// 判断传值
	private void BindData() {
		// Edit mode needs a Visitor key; without it only the two default labels are reset and the
		// str codes keep their defaults.
		if (this.getIntent().getExtras() != null) {
			mapDetails = Bundle2MapUtils.bundleToMap(this.getIntent().getExtras());
			LogCatUtils.i("client::", "" + mapDetails);
			tvTakeLook.setText("由双方共同带看");
			tvParties.setText("由发布方负责与客户签订合同");
			if (mapDetails != null && mapDetails.get("Visitor") != null) {
				// Overwrites the id chosen in initData with the client id of the record being
				// edited.
				id = mapDetails.get("Yj_Coop_ClientID");

				if (mapDetails.get("VisitorName") != null && !"".equals(mapDetails.get("VisitorName"))) {
					tvTakeLook.setText(mapDetails.get("VisitorName"));
				}
				strTakeLook = mapDetails.get("Visitor");

				if (mapDetails.get("SignatoryName") != null && !"".equals(mapDetails.get("SignatoryName"))) {
					tvParties.setText(mapDetails.get("SignatoryName"));
				}
				strParties = mapDetails.get("Signatory");

				if (mapDetails.get("Divided_RateName") != null && !"".equals(mapDetails.get("Divided_RateName"))) {
					tvDividerate.setText(mapDetails.get("Divided_RateName") + " (发布方:合作方)");
				}
				strDivideRate = mapDetails.get("Divided_Rate");

				if (mapDetails.get("PublicityName") != null && !"".equals(mapDetails.get("PublicityName"))) {
					tvPublic.setText(mapDetails.get("PublicityName"));
				}
				strPublic = mapDetails.get("Publicity");

				if (mapDetails.get("Agency_Fee_Rate") != null && !"".equals(mapDetails.get("Agency_Fee_Rate"))) {
					edtCommissionRate.setText(mapDetails.get("Agency_Fee_Rate"));
				}

				if (mapDetails.get("Expect_Commission") != null && !"".equals(mapDetails.get("Expect_Commission"))) {
					// A value ending in 元 has that last character cut off, so "5000元" fills the
					// field with "5000" and the row stays visible; other values hide the row.
					if (mapDetails.get("Expect_Commission").contains("元")) {
						llShowMoney.setVisibility(View.VISIBLE);
						lineShowMoney.setVisibility(View.VISIBLE);
						edtMinCommission.setText(mapDetails.get("Expect_Commission").substring(0,
								mapDetails.get("Expect_Commission").length() - 1));
					} else {
						llShowMoney.setVisibility(View.GONE);
						lineShowMoney.setVisibility(View.GONE);
						edtMinCommission.setText(mapDetails.get("Expect_Commission"));
					}
				} else {
					llShowMoney.setVisibility(View.GONE);
					lineShowMoney.setVisibility(View.GONE);
				}
				visibleFriends = mapDetails.get("Visible_Friends");

				llDividerate.setVisibility(View.VISIBLE);

				// 佣金比例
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
					tvSelCommission.setText("自定义");
					llCusCommission.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 验证输入的信息
	 * 
	 * @return 错误提示，通过时为空串
	 */
	private String verifyData() {
		// Checks run in order and stop at the first failure. For any split code other than "12"
		// the minimum commission and visibility are not checked.
		String msg = "";
		if ((strTakeLook == null || "".equals(strTakeLook))) {
			msg = "请选择带看方";
		} else if ((strParties == null || "".equals(strParties))) {
			msg = "请选择签约方";
		} else if (strDivideRate == null || "".equals(strDivideRate)) {
			msg = "请选择分成比例";
		} else if (!"12".equals(strDivideRate)) {
			// 分成比例不为12时不校验最低分佣和公开方式
		} else if (edtMinCommission.getText().toString().trim().length() <= 0
				|| edtMinCommission.getText().toString() == null) {
			msg = "请输入最低分佣";
		} else if (tvPublic.getText().toString().trim().length() <= 0
				|| tvPublic.getText().toString() == null) {
			msg = "请选择公开方式";
		}
		return msg;
	}

	/**
	 * 计算最低分佣金额
	 */
	public void calcMinCommission() {
		// The amount is price × rate × 10 × the right-hand part of the split label. Example: price
		// 100, rate 2 and label "7:3 (发布方:合作方)" give 100 × 2 × 10 × 3 = 6000.
		int count = 0;
		int comm = 0;// 成交价格
		String priceStr = "0";
		double commrate = 0;// 佣金比例
		// 获取成交价格
		if (mapDetails != null && mapDetails.get("Visitor") != null) {
			// 编辑打开
			priceStr = mapDetails.get("Min_Total_Price");
		} else {
			// 新发布时取传入的成交价格
			try {
				Bundle bundle = this.getIntent().getExtras();
				if (bundle != null && bundle.containsKey("COMM")) {
					priceStr = bundle.getString("COMM");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// In new mode priceStr stays "0" when there is no COMM extra, so the result is 0. The
		// fraction is cut off, so a price of 99.9 becomes 99.
		comm = (int) Double.parseDouble(priceStr);
		LogCatUtils.i("交易价格>>>", comm + "");
		// 获取佣金比例
		if (edtCommissionRate.getText().toString().trim() != null
				&& !"".equals(edtCommissionRate.getText().toString().trim())) {
			try {
				commrate = Double.parseDouble(edtCommissionRate.getText().toString().trim());
			} catch (Exception e) {
			}

		}

		// 获取分成比例
		String huaString = tvDividerate.getText().toString().trim();
		// Only labels carrying the 发布方:合作方 suffix are used; an empty label, such as after a new
		// commission pick, sets the field to "0".
		if (huaString.contains(" (发布方:合作方)")) {
			huaString = huaString.replace(" (发布方:合作方)", "");
			if (huaString.contains("分佣")) {
				huaString = huaString.replace("分佣", "");
			}
			if (huaString == null || "".equals(huaString)) {
				edtMinCommission.setText("0");
				return;
			} else {
				try {
					if ("12".equals(strDivideRate)) {
						// 不需处理
					} else {
						// Everything after the colon is the partner's share: "7:3" gives 3. A
						// label without a colon makes indexOf return -1 and the whole text is
						// parsed.
						int rate = huaString.indexOf(":");
						int end = Integer.parseInt(huaString.substring(rate + 1, huaString.length()));
						count = (int) (comm * commrate * 10 * end);
					}
					// Zero and negative results, including the untouched count for split code
					// "12", are shown as "0".
					if (count <= 0) {
						edtMinCommission.setText("0");
					} else {
						edtMinCommission.setText(count + "");
					}
				} catch (Exception e) {
					edtMinCommission.setText("0");
					return;
				}
			}
		} else {
			edtMinCommission.setText("0");
			return;
		}

	}

	/**
	 * 网络请求
	 */
	public void httpClient() {
		// Submitting needs a non-empty minimum commission, which calcMinCommission usually fills
		// with at least "0".
		if (edtMinCommission.getText().toString().trim() != null
				&& !"".equals(edtMinCommission.getText().toString().trim())) {
			SimpleHUD.showLoadingMessage(NCustomersSecondHandPublishStupTwoActivity.this, "请稍后...", true);
			AsyncHttpClient clicent = new AsyncHttpClient();
			PersistentCookieStore myCookieStore = new PersistentCookieStore(NCustomersSecondHandPublishStupTwoActivity.this);
			// The comparator orders keys in ascending order, so the map hands its entries to
			// HttpParamesEncrypt sorted by key.
			Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
				@Override
				public int compare(String obj1, String obj2) {
					// 升序排序
					return -obj2.compareTo(obj1);
				}
			});

			map.put("apiname", clientParams);
			map.put("timestamp", System.currentTimeMillis() + "");// 时间戳
			map.put("app_key", ConstantsConfig.APP_KEY);
			map.put("cityid", ZFApplication.getInstance().cityId);// 取缓存中的cityId
			// uid, ukey and code are added only for a logged-in user; ukey and code both take the
			// stored code value.
			if (mSharedPreferences.getString("uid", "") != null
					&& !"".equals(mSharedPreferences.getString("uid", ""))) {
				map.put("uid", mSharedPreferences.getString("uid", ""));
				map.put("ukey", mSharedPreferences.getString("code", ""));
				map.put("code", mSharedPreferences.getString("code", ""));
			}
			// isnew is sent as "1" even when the screen is in edit mode.
			map.put("chid", id); // 公用间id

			map.put("isnew", "1");// 新增
			// 佣金比例
			String strCommissionRate = edtCommissionRate.getText().toString().trim();
			if ("".equals(strCommissionRate)) {
				strCommissionRate = "0"; // 未输入默认0
			}
			// The rate is always formatted with two decimals: "2" becomes "2.00", "1.5" becomes
			// "1.50", and empty input becomes "0.00". Non-numeric text stops the request with a toast.
			double commissionRate;
			try {
				commissionRate = Double.parseDouble(strCommissionRate);
			} catch (NumberFormatException e) {
				SimpleHUD.dismiss();
				showToast("请输入正确的佣金比例(0-100)");
				return;
			}
			map.put("fee_rate",
					dfFormat.format(commissionRate) + "");
			// These four fields send the picker codes, not the labels shown on screen.
			map.put("rate", strDivideRate);// 分成比例
			map.put("visitor", strTakeLook);// 带看方
			map.put("signatory", strParties); // 签约方
			map.put("publicity", strPublic); // 公开方式

			// visiblefriends is sent only for publicity "2". Edit mode (HUAS "1") with no new pick
			// reuses Visible_Friends from the extras; otherwise the picker's strID is sent.
			if ("2".equals(strPublic)) { // 指定朋友可见
				if ("1".equals(huasType) && (strID == null || "".equals(strID))) { // 修改房源-指定朋友可见
					map.put("visiblefriends", visibleFriends);
				} else { // 新建房源或重新选择-指定朋友可见
					if (strID == null) {
						SimpleHUD.dismiss();
						showToast("请选择指定好友");
						return;
					}
					map.put("visiblefriends", strID.substring(1, strID.length()));
				}
			}

			// Cookies persist across requests through the PersistentCookieStore attached below.
			RequestParams params = HttpParamesEncrypt.encryptParames(map, NCustomersSecondHandPublishStupTwoActivity.this);
			clicent.setCookieStore(myCookieStore);

			clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					// 隐藏进度条
					SimpleHUD.dismiss();
					showToast(ConstantsTextConfig.NETWORK_STATE);
				}

				@Override
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					// 隐藏进度条
					SimpleHUD.dismiss();
					LogCatUtils.i("发布房源2<agent.coop.client.apppub.step2>", response + "");
					try {
						// On success, a new publish opens PostSucceedActivity with the returned
						// item plus typeStr "2" and leaseType "1". An edit shows a toast and
						// closes only this screen.
						if (response.getBoolean("issucc")) {
							// 新发布跳转成功页，修改则返回
							if (!"1".equals(huasType)) {
								Map<String, String> tempMap = ParseJsonUtils.jsonToMap(response.getString("item"));
								tempMap.put("typeStr", "2");
								tempMap.put("leaseType", "1");
								NCustomersSecondHandPublishStupTwoActivity.this.openActivityByMap(PostSucceedActivity.class,
										tempMap);
								// Finishes every activity registered in the flow, this one
								// included, then empties the list so the next flow starts clean.
								for (Activity a : ZFApplication.getInstance().activityList) {
									a.finish();
								}
								ZFApplication.getInstance().activityList.clear();
							} else {
								showToast("修改成功");
								finish();
							}
						} else {
							// A failed publish shows the server's msg text. A JSONException is
							// only printed, leaving the user with no message.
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
	 * Activity跳转 返回PopWindow选择值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode, so a case runs only when the returned result
		// code equals one of these picker numbers.
		if (data != null) {
			switch (resultCode) {
			case 20:
				// 带看方选择
				strTakeLook = data.getExtras().getString("Value");
				tvTakeLook.setText(data.getExtras().getString("Name"));

				break;
			case 21:
				// 签约方选择
				strParties = data.getExtras().getString("Value");
				tvParties.setText(data.getExtras().getString("Name"));

				break;
			case 22:
				// 分成比例选择
				strDivideRate = data.getExtras().getString("Value");
				// A new split label is recomputed at once, because calcMinCommission reads the
				// digits after the colon from this text.
				tvDividerate.setText(data.getExtras().getString("Name"));
				calcMinCommission();// 重新计算最低分佣
				break;

			case 126:
				// 佣金比例
				String strFy = data.getExtras().getString("Value");
				tvSelCommission.setText(data.getExtras().getString("Name"));
				// Picking a rate hides the custom row, restores the split and minimum rows, and
				// clears the split, so a split must be chosen again.
				lineCusCommission.setVisibility(View.GONE);
				llCusCommission.setVisibility(View.GONE);
				llDividerate.setVisibility(View.VISIBLE);// 恢复分成默认布局
				lineDividerate.setVisibility(View.VISIBLE);
				llShowMoney.setVisibility(View.VISIBLE);
				lineShowMoney.setVisibility(View.VISIBLE);
				tvDividerate.setText("");
				strDivideRate = "";// 与分成清空
				// Picker values map to rates: "1"→0.5, "2"→1, "3"→1.5, "4"→2, "5"→2.5, "6"→3. Each
				// setText also fires the rate watcher.
				if ("1".equals(strFy)) {
					edtCommissionRate.setText("0.5");// 佣金比例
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
				} else if ("8".equals(strFy)) { // 无佣金
					edtCommissionRate.setText("0");
					llDividerate.setVisibility(View.GONE);
					lineDividerate.setVisibility(View.GONE);
					llShowMoney.setVisibility(View.GONE);
					lineShowMoney.setVisibility(View.GONE);
					tvDividerate.setText("0:10 (发布方:合作方)");
					strDivideRate = "1";
				} else {
					// Any other value means a custom rate: the field is cleared for typing, and
					// the watcher skips the empty text.
					edtCommissionRate.setText("");
					llCusCommission.setVisibility(View.VISIBLE);
					lineCusCommission.setVisibility(View.VISIBLE);
				}
				// 根据佣金比例 重新计算最低分佣
				calcMinCommission();
				break;
			case 24:
				// 公开方式选择
				strPublic = data.getExtras().getString("Value");
				tvPublic.setText(data.getExtras().getString("Name"));
				// Choosing visibility code "2" opens the friend picker; its result comes back
				// under case 202.
				if ("2".equals(strPublic)) {
					// 指定人可见
					PW_NUM = 202;
					Intent intent = new Intent(NCustomersSecondHandPublishStupTwoActivity.this,
							PublicForFriendsActivity.class);
					intent.putExtra("num", PW_NUM);
					NCustomersSecondHandPublishStupTwoActivity.this.startActivityForResult(intent, PW_NUM);
				}
				break;
			case 202:
				// 指定好友的选择结果
				try {
					friendsLength = data.getExtras().getString("friendsLength"); // 好友圈长度
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					strID = data.getExtras().getString("strID"); // 好友圈ID用逗号隔开
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The strPublic declared in this branch is local, so the field stays "2". Only the
				// else branch below writes the field, resetting it to fully public.
				if (!"".equals(strID) && strID != null) {
					// 有选择好友圈
					String numFriends = "(已选" + friendsLength + "人)";
					String strPublic = "不完全公开(指定好友可见) " + numFriends;
					// index is the position of the first space, which puts the highlight on the
					// selected count. In "不完全公开(指定好友可见) (已选2人)" the space is at position 13.
					index = strPublic.indexOf(" ");
					tvPublic.setText(getClickableSpan(strPublic));
					// 不完全公开(指定好友可见) (已选2人)
				} else {
					// 无选择好友圈
					tvPublic.setText("完全公开(对所有人可见)");
					strPublic = "1";
				}
				break;
			default:
				break;
			}
		}
	}

	// 将index之后的文字设为高亮色和小号字
	private static SpannableString getClickableSpan(String text) {
		// Styles the text from the static index to the end, setting a fixed color and a size of 12
		// dip. index must not be larger than the text length.
		SpannableString spanableInfo = new SpannableString(text);
		spanableInfo.setSpan(null, index, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(0xF7, 0x49, 0x16)), index, spanableInfo.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new AbsoluteSizeSpan(12, true), index, spanableInfo.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}
}
