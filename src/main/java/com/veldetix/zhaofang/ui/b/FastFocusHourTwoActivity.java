/*
 * Collects the second step of publishing a cooperative listing: who shows the property, who signs,
 * the division rate and way, who can see it, commission percentages and a minimum commission.
 * onCreate pre-fills these from a map left in the application singleton, then each label opens
 * PopWinActivity through startActivityForResult, and onActivityResult stores the returned value
 * and shows or hides the rows that depend on it. Text watchers and picker results call
 * calcMinCommission, which fills the minimum commission from the COMM extra, the rate label and
 * the typed percentages. Submit runs verifyData first and then httpClient, which posts a sorted,
 * encrypted parameter map. On success it either finishes (HUA extra "1") or opens
 * PostSucceedActivity.
 */
package com.veldetix.zhaofang.ui.b;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 快速发布房源第二步
 */
public class FastFocusHourTwoActivity extends BaseActivity{
	/**
	 * Sent as the "apiname" parameter in httpClient.
	 */
	private String hourParams = "agent.coop.house.pub.step2";
	
	/** 标题 */
	private TextView tvTitle;
	
	/** 提交 */
	private Button btnSubmit;
	/** 带看方*/
	private TextView tvTakeLook;
	/** 签约方 */
	private TextView tvParties;
	
	/** 分成比例 */
	private TextView tvDividerate;
	/** 分成方式 */
	private TextView tvDivideway;
	/** 公开方式 */
	private TextView tvPublic;
	
	/** 我方分佣比例 */
	private EditText edtCommissionRate;
	/**我的业务提成比例*/
	private EditText edtRoyaltyRate;
	/**保低佣金 */
	private EditText edtMinCommission;
	
	/** 我方分佣比例标题 */
	private TextView tvCommissionRate;
	private LinearLayout llCommissionRate;//我方分佣比例父布局
	/**业务提成比例*/
	private TextView tvYwRoyalty;
	private LinearLayout llYwRoyalty;
	/**分成方式与分佣比例之间线*/
	private TextView tvLineDivideway;
	/**分成方式父布局*/
	private LinearLayout llDivideway;
	
	/**分佣比例*/
	private TextView tvSelCommission;
	/**选择分佣比例与分成比例之间的线*/
	private TextView tvLineSelCommission;
	private LinearLayout llSelCommission;
	
	/** sharedPreferences */
	private SharedPreferences mSharedPreferences;
	
	/** PopWin跳转 */
	private int PW_NUM;
	/** 编号 */
	private String id = "";
	/** 指定好友编号 */
	private String strID;
	/** 带看方 */
	private String strTakeLook = "1";
	/** 签约方 */
	private String strParties = "1";
	/** 分成比例 */
	private String strDivideRate = "";
	/** 分成方式 */
	private String strDivideWay = "";
	/** 公开方式 */
	private String strPublic = "1";
	
	/**回显*/
	private Map<String,String> mapDetails;
	/** 数字格式 */
	private DecimalFormat dfFormat = new DecimalFormat("0.00");
	/**标识符：标识是发布还是修改*/
	private String str = "";
	/**公开给指定好友时，好友的总数及需要变色部分的起始下标*/
	private String friendsLength;
	/**
	 * Start offset for the styled span in getClickableSpan. It is static, so every instance shares
	 * it, and case 202 of onActivityResult resets it just before the span is built.
	 */
	private static int index = 13;
	/**
	 * Friend list loaded from Visible_Friends in BindData. httpClient sends it only in edit mode
	 * when no new friend selection has been returned.
	 */
	private String visibleFriends;
	
	/**
	 * On message 101, resets the publicity label to fully public text; any other message is
	 * ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 101) {
				tvPublic.setText("完全公开(对所有人可见)");
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_focushour_threepage);
		
		ZFApplication.getInstance().activityList.add(FastFocusHourTwoActivity.this);
		// Runs before BindData, so the id taken from tempStr is only a default that BindData may
		// replace with Yj_Coop_HouseID.
		initData();
		initBtnBack(this);//实例化并初始化返回按钮
		// Views must be bound before BindData, which writes into them.
		findViewById();
		BindData();
		// Runs last and sets the take-look and parties labels to their default text again, after
		// BindData may have set them. strTakeLook and strParties keep the values BindData loaded.
		initView();
	}
	private void BindData() {
		// Takes the shared map and replaces it with an empty one, so the pre-fill data is read
		// only once.
		mapDetails = ZFApplication.getInstance().tempMap;
 		ZFApplication.getInstance().tempMap = new HashMap<String, String>();
 		tvTakeLook.setText("由双方共同带看");
 		tvParties.setText("由发布方负责与客户签订合同");
 		// Pre-fills only when the map has a Visitor entry; otherwise the field defaults ("1" for
 		// take-look, parties and publicity) stay in place.
 		if(mapDetails !=null && mapDetails.get("Visitor")!=null){
			// Overrides the id read from tempStr in initData.
			this.id = mapDetails.get("Yj_Coop_HouseID");
 			if(mapDetails.get("VisitorName")!=null && !"".equals(mapDetails.get("VisitorName"))){
 				tvTakeLook.setText(mapDetails.get("VisitorName"));
 			}
 			// The stored codes are copied even when their display names are empty, so the code and
 			// the label can differ.
 			this.strTakeLook = mapDetails.get("Visitor");
 			if(mapDetails.get("SignatoryName")!=null && !"".equals(mapDetails.get("SignatoryName"))){
 				tvParties.setText(mapDetails.get("SignatoryName"));
 			}
 			this.strParties = mapDetails.get("Signatory");
 			if(mapDetails.get("Divided_RateName")!=null && !"".equals(mapDetails.get("Divided_RateName"))){
 				tvDividerate.setText(mapDetails.get("Divided_RateName")+" (发布方:合作方)");
 			}
 			this.strDivideRate = mapDetails.get("Divided_Rate");
 			if(mapDetails.get("Divided_WayName")!=null && !"".equals(mapDetails.get("Divided_WayName"))){
 				tvDivideway.setText(mapDetails.get("Divided_WayName"));
 			}
 			this.strDivideWay = mapDetails.get("Divided_Way");
 			if(mapDetails.get("PublicityName")!=null && !"".equals(mapDetails.get("PublicityName"))){
 				tvPublic.setText(mapDetails.get("PublicityName"));
 			}
 			this.strPublic = mapDetails.get("Publicity");
 			if (mapDetails.get("Agency_Fee_Rate")!=null && !"".equals(mapDetails.get("Agency_Fee_Rate"))) {
 				edtCommissionRate.setText(mapDetails.get("Agency_Fee_Rate"));
			}
 			if (mapDetails.get("Agent_Rate")!=null && !"".equals(mapDetails.get("Agent_Rate"))) {
 				edtRoyaltyRate.setText(mapDetails.get("Agent_Rate"));
			}
 			if (mapDetails.get("Mini_Commission")!=null && !"".equals(mapDetails.get("Mini_Commission"))) {
 				edtMinCommission.setText(mapDetails.get("Mini_Commission"));
			}
 			
 			visibleFriends=mapDetails.get("Visible_Friends");
 			// A rate of "12" hides the commission, divide-way, royalty and commission-selector
 			// rows. Otherwise way "2" shows the royalty row and any other way hides it.
 			if("12".equals(strDivideRate)){
 				tvCommissionRate.setVisibility(View.GONE);
	 			llCommissionRate.setVisibility(View.GONE);
				tvLineDivideway.setVisibility(View.GONE);
				llDivideway.setVisibility(View.GONE);
				llYwRoyalty.setVisibility(View.GONE);
				tvYwRoyalty.setVisibility(View.GONE);
				
				llSelCommission.setVisibility(View.GONE);
				tvLineSelCommission.setVisibility(View.GONE);
				
 			}else if(!"12".equals(strDivideRate) && "2".equals(strDivideWay)){
	 			tvCommissionRate.setVisibility(View.VISIBLE);
	 			llSelCommission.setVisibility(View.VISIBLE);
				tvLineDivideway.setVisibility(View.VISIBLE);
				llDivideway.setVisibility(View.VISIBLE);
				llYwRoyalty.setVisibility(View.VISIBLE);
				tvYwRoyalty.setVisibility(View.VISIBLE);
 			}else if(!"12".equals(strDivideRate) && "1".equals(strDivideWay)){
 				tvCommissionRate.setVisibility(View.VISIBLE);
 				llSelCommission.setVisibility(View.VISIBLE);
				tvLineDivideway.setVisibility(View.VISIBLE);
				llDivideway.setVisibility(View.VISIBLE);
				llYwRoyalty.setVisibility(View.GONE);
				tvYwRoyalty.setVisibility(View.GONE);
 			}else{
 				tvCommissionRate.setVisibility(View.VISIBLE);
 				llSelCommission.setVisibility(View.VISIBLE);
				tvLineDivideway.setVisibility(View.VISIBLE);
				llDivideway.setVisibility(View.VISIBLE);
				llYwRoyalty.setVisibility(View.GONE);
				tvYwRoyalty.setVisibility(View.GONE);
 			}
 			
 			if("1".equals(strDivideWay)){
 				tvYwRoyalty.setVisibility(View.GONE);
 				llYwRoyalty.setVisibility(View.GONE);
 			} else if ("2".equals(strDivideWay)) {
				tvYwRoyalty.setVisibility(View.VISIBLE);
				llYwRoyalty.setVisibility(View.VISIBLE);
			
 			}else{
				tvYwRoyalty.setVisibility(View.GONE);
				llYwRoyalty.setVisibility(View.GONE);
 			}
 			tvYwRoyalty.setVisibility(View.GONE);
 			// Maps the stored fee rate to a preset label, so "2" shows "2%". Any other value,
 			// including "1.8" or null, shows the custom label and opens the free-entry row.
 			if ("0.5".equals(mapDetails.get("Agency_Fee_Rate"))) {
				tvSelCommission.setText("0.5%");
			}else if ("1".equals(mapDetails.get("Agency_Fee_Rate"))) {
				tvSelCommission.setText("1%");
			}else if ("1.5".equals(mapDetails.get("Agency_Fee_Rate"))) {
				tvSelCommission.setText("1.5%");
			}else if ("2".equals(mapDetails.get("Agency_Fee_Rate"))) {
				tvSelCommission.setText("2%");
			}else if ("2.5".equals(mapDetails.get("Agency_Fee_Rate"))) {
				tvSelCommission.setText("2.5%");
			}else if ("3".equals(mapDetails.get("Agency_Fee_Rate"))) {
				tvSelCommission.setText("3%");
			} else {
				tvSelCommission.setText("自定义");
				llCommissionRate.setVisibility(View.VISIBLE);
	 			tvYwRoyalty.setVisibility(View.VISIBLE);
			}
 			
 			}
 		
	}
	private void initData() {
		// uid and code from this store are added to the request in httpClient.
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		id = ZFApplication.getInstance().tempStr;
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		tvTakeLook = (TextView) findViewById(R.id.tv_takelook);
		tvParties = (TextView) findViewById(R.id.tv_parties);
		
		tvDividerate = (TextView) findViewById(R.id.tv_dividerate);
		tvDivideway = (TextView) findViewById(R.id.tv_divideway);
		tvPublic = (TextView) findViewById(R.id.tv_public);
		//业务提成比例
		tvYwRoyalty=(TextView) findViewById(R.id.tv_yw_royalty);
		llYwRoyalty=(LinearLayout) findViewById(R.id.ll_yw_royalty);
		
		tvCommissionRate = (TextView) findViewById(R.id.tv_commission_rate);
		llCommissionRate = (LinearLayout) findViewById(R.id.ll_commission_rate);
		
		tvLineDivideway = (TextView) findViewById(R.id.tv_line_divideway);
		llDivideway = (LinearLayout) findViewById(R.id.ll_divideway);

		edtCommissionRate = (EditText) findViewById(R.id.edt_commission_rate);
		edtRoyaltyRate=(EditText) findViewById(R.id.edt_royalty_rate);
		edtMinCommission = (EditText) findViewById(R.id.edt_min_commission);
		
		//分佣比例
		tvSelCommission=(TextView) findViewById(R.id.tv_sel_commission);
		tvLineSelCommission = (TextView) findViewById(R.id.tv_line_sel_commission);
		llSelCommission = (LinearLayout) findViewById(R.id.ll_sel_commission);
		
	}
	
	@Override
	protected void initView() {
		tvTitle.setText(this.getResources().getString(R.string.focus_coop_hour));
		tvTakeLook.setText("由双方共同带看");
 		tvParties.setText("由发布方负责与客户签订合同");
 		// A HUA extra of "1" marks edit mode. If there are no extras, the exception is caught and
 		// str stays "".
 		try {
 			str = getIntent().getExtras().getString("HUA");
			if("1".equals(str)){
				btnSubmit.setText("提交");
			}else{
				btnSubmit.setText("提交,进入下一步");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		EditText[] editTexts = { edtCommissionRate,edtRoyaltyRate, edtMinCommission};
		setOnTouchListener(editTexts);
		// 提交
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty message means every check passed.
				String msg = verifyData();
				if ("".equals(msg)) {
					httpClient();
				} else {
					showToast(msg);
				}
			}

		});

		// 选择带看方
		tvTakeLook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// PW_NUM is both the request code and the "num" extra that picks the list.
				// onActivityResult switches on resultCode, so the picker has to return this same
				// number as its result code.
				PW_NUM = 20;
				Intent intent = new Intent(FastFocusHourTwoActivity.this, PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择带看方");
				startActivityForResult(intent, PW_NUM);
			}

		});

		// 选择签约方
		tvParties.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PW_NUM = 21;
				Intent intent = new Intent(FastFocusHourTwoActivity.this, PopWinActivity.class);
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
				Intent intent = new Intent(FastFocusHourTwoActivity.this, PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择分成比例");
				startActivityForResult(intent, PW_NUM);
			}

		});

		// 选择分成方式
		tvDivideway.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PW_NUM = 23;
				Intent intent = new Intent(FastFocusHourTwoActivity.this, PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择分成方式");
				startActivityForResult(intent, PW_NUM);
			}

		});
		//点击分佣比例
		tvSelCommission.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PW_NUM = 126;
				Intent intent = new Intent(FastFocusHourTwoActivity.this, PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "请选择分佣比例");
				startActivityForResult(intent, PW_NUM);
			}
		});
		// 选择公开方式
		tvPublic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PW_NUM = 24;
				Intent intent = new Intent(FastFocusHourTwoActivity.this, PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择公开方式");
				startActivityForResult(intent, PW_NUM);
			}

		});

		// Runs on every keystroke. Values above 100 or below 0.000001 (for example "150" or "0")
		// only raise a toast; any other value recalculates the minimum commission. Text that will
		// not parse, such as ".", is ignored by the empty catch.
		edtCommissionRate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try{
					if (edtCommissionRate.getText().toString().trim() != null && !"".equals(edtCommissionRate.getText().toString().trim())) {
						if (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100||Double.parseDouble(edtCommissionRate.getText().toString().trim())<0.000001) {
							showToast("请输入正确的佣金比例(0-100)");
						}else{
							calcMinCommission();
						}
					}
				}catch(Exception e){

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

		edtRoyaltyRate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try{
					if (edtRoyaltyRate.getText().toString().trim() != null && !"".equals(edtRoyaltyRate.getText().toString().trim())) {
						// Same rule as the fee rate, with a lower bound of 0.00001.
						if (Double.parseDouble(edtRoyaltyRate.getText().toString().trim()) > 100||Double.parseDouble(edtRoyaltyRate.getText().toString().trim())<0.00001) {
							showToast("请输入正确的业务提成比例(0-100)");
						} else {
							calcMinCommission();
						}
					}
				}catch(Exception e){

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
		edtMinCommission.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try{
					if (edtMinCommission.getText().toString().trim() != null && !"".equals(edtMinCommission.getText().toString().trim())) {
						// Only warns when the value is outside 0 to 1000000. It does not
						// recalculate, because calcMinCommission writes this field.
						if (Double.parseDouble(edtMinCommission.getText().toString().trim()) > 1000000 || Double.parseDouble(edtMinCommission.getText().toString().trim()) < 0){
							showToast("请输入正确的保低佣金(0.00-1000000.00)");
						}
					}
				}catch(Exception e){

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) { }
		});

	}
	/** 数据验证 */
	private String verifyData() {
		// Checks run in order and the first failure is returned. A rate of "12" needs a minimum
		// commission and a publicity label. Other rates need a divide-way label and a fee rate of
		// at most 100, and way "2" also needs a royalty of at most 100. A number that will not
		// parse throws out of this method.
		String msg = "";
		if (strTakeLook == null || "".equals(strTakeLook)) {
			msg = "请选择带看方";
		} else if (strParties == null || "".equals(strParties)) {
			msg = "请选择签约方";
		} else if (strDivideRate == null || "".equals(strDivideRate)) {
			msg = "请选择分成比例";
		} else {
			if (!"".equals(strDivideRate) && strDivideRate != null) {
				if ("12".equals(strDivideRate)) {
					if (edtMinCommission.getText().toString().trim().length() > 0 && edtMinCommission.getText().toString() != null) {

					} else {
						msg = "请输入最低分佣";
						return msg;
					}
					if (tvPublic.getText().toString().trim().length() > 0 && tvPublic.getText().toString() != null) {

					} else {
						msg = "请选择公开方式";
						return msg;
					}
				} else {
					// Checks the label text, not strDivideWay. BindData or the picker fills that
					// label.
					if (tvDivideway.getText().toString().trim() == null || "".equals(tvDivideway.getText().toString().trim())) {
						msg = "请选择分成方式";
						return msg;
					}
					// A way other than "1" or "2" passes without any number checks.
					if ("1".equals(strDivideWay)) {
						if (edtCommissionRate.getText().toString().trim().length() > 0 && edtCommissionRate.getText().toString() != null) {
							if(Double.parseDouble(edtCommissionRate.getText().toString().trim())>100){
								msg = "佣金比例不能大于100";
								return msg;
							}
						} else {
							msg = "请输入我方收取佣金比例";
							return msg;
						}
					} else if ("2".equals(strDivideWay)) {
						if (edtCommissionRate.getText().toString().trim().length() > 0 && edtCommissionRate.getText().toString() != null) {
							if(Double.parseDouble(edtCommissionRate.getText().toString().trim())>100){
								msg = "佣金比例不能大于100";
								return msg;
							}
						} else {
							msg = "请输入我方收取佣金比例";
							return msg;
						}
						
						if (edtRoyaltyRate.getText().toString().trim().length() > 0 && edtRoyaltyRate.getText().toString() != null) {
							if (Double.parseDouble(edtRoyaltyRate.getText().toString().trim())>100) {
								msg="业务提成比例不能大于100";
								return msg;
							}
						} else {
							msg = "请输入我的业务提成比例";
							return msg;
						}
					}
				}
			}
		}
		return msg;
	}

	/** 计算最低佣金 */
	public void calcMinCommission() {
		// Example: COMM "100" gives comm=100 (a value like "99.9" truncates to 99). A rate label
		// "6:4" gives end=4. With a fee rate of 2, way "1" yields (int)(100*2*4*10)=8000. Way "2"
		// with a royalty of 50 yields (int)(100*2*50*4*0.1)=4000.
		int count = 0;
		String str="0";
		double commrate = 0;
		double royarate = 0;
		// Assumes the launching intent carries extras. Without COMM, comm is 0 and the result is
		// 0.
		Bundle b = getIntent().getExtras();
		if (b.containsKey("COMM")) {
			str = b.getString("COMM");
		}
		int comm = (int) Double.parseDouble(str);
		if (edtCommissionRate.getText().toString().trim() != null && !"".equals(edtCommissionRate.getText().toString().trim())) {
			try{
				commrate = Double.parseDouble(edtCommissionRate.getText().toString().trim());
			}catch(Exception e){
				
			}
		}
		
		if ("1".equals(strDivideWay)) {
			// Removes the suffix that BindData appends, so labels from both sources parse the same
			// way.
			String huaString = tvDividerate.getText().toString().trim().replace(" (发布方:合作方)", "");
			if (!"12".equals(strDivideRate) && !"".equals(huaString)) {
				int rate = huaString.indexOf(":");
				// Parses the text after the first colon. With no colon, indexOf returns -1 and the
				// whole string is parsed.
				int end = Integer.parseInt(huaString.substring(rate + 1, huaString.length()));
				count = (int) (comm * commrate * end * 10);
			}
		} else if ("2".equals(strDivideWay)) {
			String huaString = tvDividerate.getText().toString().trim().replace(" (发布方:合作方)", "");
			if (!"12".equals(strDivideRate)) {
				int rate = huaString.indexOf(":");
				LogCatUtils.i("===:::", "=====rate===>>>" + rate);
				if (!"".equals(huaString)) {
					int end = Integer.parseInt(huaString.substring(rate + 1, huaString.length()));
					if (!edtRoyaltyRate.getText().toString().trim().equals("")) {
						royarate = Double.parseDouble(edtRoyaltyRate.getText().toString().trim());
					}
					// royarate stays 0 when the royalty field is empty, which makes count 0.
					count = (int) (comm * commrate * royarate * end * 0.1);
				}
			}
		}
		// A zero or negative result clears the field instead of showing 0.
		if (count <= 0) {
			edtMinCommission.setText("");
		} else {
			edtMinCommission.setText(count + "");
		}
	}

	/** 网络请求 */
	public void httpClient() {
		// The minimum commission is required for every rate; without it only a toast is shown.
		if (edtMinCommission.getText().toString().trim() != null && !"".equals(edtMinCommission.getText().toString().trim())) {
			SimpleHUD.showLoadingMessage(FastFocusHourTwoActivity.this, "请稍后...", true);
			AsyncHttpClient clicent = new AsyncHttpClient();
			PersistentCookieStore myCookieStore = new PersistentCookieStore(FastFocusHourTwoActivity.this);
			// -obj2.compareTo(obj1) orders the same as obj1.compareTo(obj2), so the keys are kept
			// in ascending natural order before encryptParames gets them.
			Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
				public int compare(String obj1, String obj2) {
					return -obj2.compareTo(obj1);
				}
			});
			map.put("apiname", hourParams);
			map.put("timestamp", System.currentTimeMillis() + "");
			map.put("app_key", ConstantsConfig.APP_KEY);
			map.put("cityid", ZFApplication.getInstance().cityId);
			// Adds user fields only when a uid is stored. ukey and code both take the stored code.
			if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
				map.put("uid", mSharedPreferences.getString("uid", ""));
				map.put("ukey", mSharedPreferences.getString("code", ""));
				map.put("code", mSharedPreferences.getString("code", ""));
			}
			map.put("chid", id);
			map.put("isnew", "1");
			map.put("rate", strDivideRate);
			// way and fee_rate are sent only when the divide-way row is shown, which means the
			// rate is not "12". The fee is formatted to two decimals, so "2" is sent as "2.00".
			if (llDivideway.getVisibility() != View.GONE) {
				map.put("way", strDivideWay);
				if (Double.parseDouble(edtCommissionRate.getText().toString().trim())>=0) {
				map.put("fee_rate", dfFormat.format(Double.parseDouble(edtCommissionRate.getText().toString().trim())) + "");
				}
				// agent_rate is sent only when the royalty row is visible, which follows way "2".
				if (llYwRoyalty.getVisibility() != View.GONE) {
					if (Double.parseDouble(edtRoyaltyRate.getText().toString().trim())>=0) {
						map.put("agent_rate", dfFormat.format(Double.parseDouble(edtRoyaltyRate.getText().toString().trim())) + "");
					}
				}
			}
			map.put("mini", edtMinCommission.getText().toString().trim());
			map.put("visitor", strTakeLook);
			map.put("signatory", strParties);
			map.put("publicity", strPublic);
			// The friend list is sent only for publicity "2".
			if("2".equals(strPublic)){
				if("1".equals(str) && (strID == null || "".equals(strID))){
					map.put("visiblefriends", visibleFriends);
				} else {
					// Drops the first character of strID before sending. In edit mode ("1") with no
					// new pick, the list loaded into visibleFriends in BindData is sent instead.
					map.put("visiblefriends", strID.substring(1,strID.length()));
				}
			}
			RequestParams params = HttpParamesEncrypt.encryptParames(map, FastFocusHourTwoActivity.this);
			// Cookies are kept in a persistent store for this request.
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					// The loading HUD is dismissed on both failure and success.
					SimpleHUD.dismiss();
					showToast(ConstantsTextConfig.NETWORK_STATE);
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					SimpleHUD.dismiss();
					LogCatUtils.i("房源合作返回数据:::", "房源合作返回数据:" + response);
					try {
						// On success, edit mode shows a toast and finishes; otherwise
						// PostSucceedActivity opens with the "item" object as a map. When issucc
						// is false, the server msg is shown. JSON errors are only printed.
						if (response.getBoolean("issucc")) {
							if("1".equals(str)){//修改
								showToast("修改成功");
								finish();
							}else{
								openActivityByMap(PostSucceedActivity.class,ParseJsonUtils.jsonToMap(response.getString("item")));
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

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the friend picker (request 202) returns no data, publicity goes back to fully
		// public, code "1".
		if (data == null && requestCode == 202) {
			tvPublic.setText("完全公开(对所有人可见)");
			strPublic = "1";
		}
		if (data != null) {
			// Switches on resultCode, not requestCode, so each picker must set its number as the
			// result.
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
				// Rate "12" hides every commission row. Any other rate shows them, and the royalty
				// row follows the current way. For way values other than "1" or "2", such as the
				// initial "", it keeps its earlier visibility.
				if("12".equals(strDivideRate)){
					tvCommissionRate.setVisibility(View.GONE);
					llCommissionRate.setVisibility(View.GONE);
					tvLineDivideway.setVisibility(View.GONE);
					llDivideway.setVisibility(View.GONE);
					llYwRoyalty.setVisibility(View.GONE);
					tvYwRoyalty.setVisibility(View.GONE);
					llSelCommission.setVisibility(View.GONE);
				} else if(!"12".equals(strDivideRate)){
					tvCommissionRate.setVisibility(View.VISIBLE);
					llSelCommission.setVisibility(View.VISIBLE);
					tvLineDivideway.setVisibility(View.VISIBLE);
					llDivideway.setVisibility(View.VISIBLE);
					if(strDivideWay.equals("1")){
						llYwRoyalty.setVisibility(View.GONE);
					}else if(strDivideWay.equals("2")){
						llYwRoyalty.setVisibility(View.VISIBLE);
					}
					tvYwRoyalty.setVisibility(View.VISIBLE);
				}else{
					tvCommissionRate.setVisibility(View.VISIBLE);
					llSelCommission.setVisibility(View.VISIBLE);
					tvLineDivideway.setVisibility(View.VISIBLE);
					llDivideway.setVisibility(View.VISIBLE);
				}
				
				// The rate label supplies the multiplier, so the minimum commission is
				// recalculated after it changes.
				calcMinCommission();
				break;
			case 23:
				
				strDivideWay = data.getExtras().getString("Value");
				tvDivideway.setText(data.getExtras().getString("Name"));
				// Way "1" clears the royalty text. Its watcher skips empty text, and the
				// recalculation below then runs with royarate unused.
				if("1".equals(strDivideWay)){
					edtRoyaltyRate.setText("");
				tvYwRoyalty.setVisibility(View.GONE);
				llYwRoyalty.setVisibility(View.GONE);
				} else {
					tvYwRoyalty.setVisibility(View.VISIBLE);
					llYwRoyalty.setVisibility(View.VISIBLE);
				}
				
				calcMinCommission();
				break;
			case 24:
				strPublic = data.getExtras().getString("Value");
				tvPublic.setText(data.getExtras().getString("Name"));
				// Publicity "2" opens the friend picker with request code 202. Its result is
				// handled by case 202, or by the no-data check at the top of this method.
				if("2".equals(strPublic)){
					PW_NUM = 202;
					Intent open = new Intent(this, PublicForFriendsActivity.class);
					open.putExtra("num",PW_NUM);
					startActivityForResult(open, PW_NUM);
				}
				
				break;
			case 202:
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
				// An empty or missing strID reverts to fully public. Otherwise the label gets a
				// count suffix.
				if ("".equals(strID) || strID == null) {
					tvPublic.setText("完全公开(对所有人可见)");
					strPublic = "1";
				} else {
					String numFriends = "(已选" + friendsLength + "人)";
					// This local shadows the field, so the field keeps "2". Example:
					// "不完全公开(指定好友可见) (已选3人)" has its first space at offset 13, so the styled part
					// is " (已选3人)".
					String strPublic = "不完全公开(指定好友可见)" + " " + numFriends;
					index = strPublic.indexOf(" ");
					tvPublic.setText(FastFocusHourTwoActivity.getClickableSpan(strPublic));
				}
				break;
			case 126:
				// Preset codes "1" to "6" fill fee rates 0.5 to 3 and hide the free-entry row. Any
				// other code clears the field for custom input. Setting the text also fires the
				// fee watcher, so the calculation may run twice.
				String strFy = data.getExtras().getString("Value");
				tvSelCommission.setText(data.getExtras().getString("Name"));
				
				llCommissionRate.setVisibility(View.GONE);
				tvYwRoyalty.setVisibility(View.GONE);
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
					tvYwRoyalty.setVisibility(View.VISIBLE);
				}
				calcMinCommission();
				break;
			default:
				break;
			}
		}
	}
	//设置指定好友部分的样式
		private static SpannableString getClickableSpan(String str) {
			// Reads the static index and styles the text from there to the end in orange-red at
			// 12dp (AbsoluteSizeSpan with dip=true).
			SpannableString spanableInfo = new SpannableString(str);
			spanableInfo.setSpan(null, index, spanableInfo.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanableInfo.setSpan(new ForegroundColorSpan(
					Color.rgb(247, 73, 22)), index, spanableInfo.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanableInfo.setSpan(new AbsoluteSizeSpan(12, true), index,
					spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return spanableInfo;

		}
}
