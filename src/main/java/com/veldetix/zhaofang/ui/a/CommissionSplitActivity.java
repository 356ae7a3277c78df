/*
 * Shows how a deal's commission is split between the current user and the other party, lets the
 * user edit their own share and posts the two amounts to the server. onCreate runs initData,
 * findViewById and initView in that order, because initView needs both the shared detail map and
 * the bound views. initView reads each rate from an intent extra, or from the "house" or "client"
 * JSON in the map, and derives the client commission and the agent commission. It then splits the
 * chosen base by a ratio code and raises the other party's share to the minimum commission. A
 * TextWatcher on the user's amount keeps the other amount, the message and the myGain/otherGain
 * pair in step, and splitCommission posts that pair.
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
 * 分佣页面
 */
public class CommissionSplitActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Rows hidden when the ratio is "by minimum" (code 12); ll_commissionCount is also hidden when
	 * the split is based on the client commission.
	 */
	private LinearLayout ll_myComm
						,ll_dividerWay
						,ll_clientCount
						,ll_commissionCount;
	/**
	 * Only editable amount; its text drives the watcher installed at the end of initView.
	 */
	private EditText edtMyComm;
	/**
	 * Other party's amount, shown read-only (disabled in initView) and always derived from
	 * edtMyComm or the minimum.
	 */
	private TextView edtOtherComm;
	private TextView tvTitle,tvClinchCount,tvUnit,txtTips,txtTipsTake,tvDividerWay,tvClientCount,tvCommissionCount,tvDividerProp,tvGuaranteedComm,
	tv_message,txt_line2,txt_line3,txt_line4,txt_line7;
	private Button btnConfirmCommision;
	/**
	 * API name sent as the "apiname" parameter of the confirm request.
	 */
	private String splitCommissionApi = "agent.coop.cent";
	private SharedPreferences mSharedPreferences;
	/**
	 * Every value is kept as a string and parsed with Double.parseDouble when used, so a null or
	 * non-numeric value throws at the parse site.
	 */
	private String totalPrice = "0" //总价
				  ,agencyFeeRate = "0" //佣金比例
				  ,agentRate = "0" //提成比例
				  ,clientCount = "0" //客户佣金
				  ,dividedWay = "" //分成方式
				  ,guaranteedComm = "0" //最低分佣
				  ,dividedRate = "0" //分成比例
				  ,CommissionCount = "0" //提成金额
				  ,myComm = "0" //我的分佣
				  ,otherComm = "0"//对方分成
				  ,coopType = ""; //合作路径  		
	private Map<String,String> mapDetail = new HashMap<String, String>(); // ZFApplication.tempMap 中的数据
	private String resultRate="0"; // 结果(合作费用(元))
	/**
	 * Pattern "######0.00" gives exactly two decimals and at least one integer digit, e.g. 600.0
	 * becomes "600.00" and 0.5 becomes "0.50".
	 */
	private DecimalFormat df;
	private String strJid ="";
	/**
	 * myGain and otherGain are the values actually sent by splitCommission; the text fields are
	 * only what is displayed.
	 */
	private String myGain = "0"; //我的收益
	private String otherGain = "0"; //对方收益
	
	
	/**
	 * Clears the shared detail map that initData reads, so this screen needs it filled again
	 * before every launch; a recreated instance (e.g. on rotation) is handed mapDetail back.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZFApplication.getInstance().tempMap = isChangingConfigurations() ? mapDetail : null;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before findViewById, and initData must fill mapDetail before
		// initView parses it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_cent_commission);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}
	
	
	
	private void initData() {
		// Preferences under "USER" supply uid and code for the request in splitCommission.
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		//合作ID
		if(getIntent().getExtras().getString("jid") != null && !"".equals(getIntent().getExtras().getString("jid"))){
			strJid = getIntent().getExtras().getString("jid");
		}
		
		// tempMap must already be filled by the caller; a null map throws on the toString call
		// below.
		mapDetail=ZFApplication.getInstance().tempMap;
		LogCatUtils.i("mapDetail-->",mapDetail.toString());
		
		df=new DecimalFormat("######0.00");
		
	}


	

	@Override
	protected void findViewById() {
		// Binds every view initView writes to; the confirm button is routed through onClick.
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvClinchCount = (TextView) findViewById(R.id.tv_clinch_count);
		tvUnit = (TextView) findViewById(R.id.tv_unit);
		txtTips = (TextView) findViewById(R.id.txt_tips);
		txtTipsTake = (TextView) findViewById(R.id.txt_tips_take);
		tvDividerWay = (TextView) findViewById(R.id.tv_divider_way);
		tvClientCount = (TextView) findViewById(R.id.tv_client_count);
		tvCommissionCount = (TextView) findViewById(R.id.tv_commission_count);
		tvDividerProp = (TextView) findViewById(R.id.tv_divider_prop);
		tvGuaranteedComm = (TextView) findViewById(R.id.tv_guaranteed_comm);
		
		ll_myComm = (LinearLayout) findViewById(R.id.ll_myComm);
		ll_dividerWay = (LinearLayout) findViewById(R.id.ll_dividerWay);
		ll_clientCount = (LinearLayout) findViewById(R.id.ll_clientCount);
		ll_commissionCount = (LinearLayout) findViewById(R.id.ll_commissionCount);
		
		edtMyComm = (EditText) findViewById(R.id.edt_my_comm);
		edtOtherComm = (TextView) findViewById(R.id.edt_other_comm);
		tv_message = (TextView) findViewById(R.id.tv_message);
		txt_line2 = (TextView) findViewById(R.id.txt_line2);
		txt_line3 = (TextView) findViewById(R.id.txt_line3);
		txt_line4 = (TextView) findViewById(R.id.txt_line4);
		txt_line7 = (TextView) findViewById(R.id.txt_line7);
		btnConfirmCommision = (Button) findViewById(R.id.btn_confirm_commision);
		btnConfirmCommision.setOnClickListener(this);
		
		
	}
	
	/**
	 * 为提示文字中的金额设置颜色和字号
	 * @param text 提示文字
	 * @return 带样式的文字
	 */
	private static SpannableString getClickableSpan(String text){  
        // Styles the amount in a message whose fixed parts are 23 characters before it and 14
        // after it. Characters from index 23 up to length-14 get an orange-red colour and a 16dp
        // size; a text shorter than 23+14 characters makes setSpan throw.
        SpannableString spanableInfo = new SpannableString(text);   
        spanableInfo.setSpan(null, 0, spanableInfo.length()-4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        spanableInfo.setSpan(  
                new ForegroundColorSpan(Color.rgb(247, 73, 22)),  
                23, text.length()-14,  
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        spanableInfo.setSpan(  
                new AbsoluteSizeSpan(16, true),  
                23, text.length()-14,  
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        return spanableInfo;  
    } 
	
	
	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.commission_split));
		
		LogCatUtils.i(getIntent().getExtras().getString("Coop_Type")+"mapDetail-->","mapDetail-->"+mapDetail.toString());
		// For Coop_Type "1", "3" or no Coop_Type, the total price comes from the "deal" JSON; any
		// other Coop_Type leaves totalPrice at "0".
		if(getIntent().getExtras().getString("Coop_Type") != null && !"".equals(getIntent().getExtras().getString("Coop_Type"))){
			if("1".equals(getIntent().getExtras().getString("Coop_Type"))){
				Map<String,?> mapJson2=ParseJsonUtils.jsonToMap(mapDetail.get("deal")); //dealJson
				totalPrice = (String) mapJson2.get("Total_Price");
			}else if("3".equals(getIntent().getExtras().getString("Coop_Type"))){
				Map<String,?> mapJson2=ParseJsonUtils.jsonToMap(mapDetail.get("deal")); //dealJson
				totalPrice = (String) mapJson2.get("Total_Price");
			}
			
		}else{
			Map<String,?> mapJson2=ParseJsonUtils.jsonToMap(mapDetail.get("deal")); //dealJson
			totalPrice = (String) mapJson2.get("Total_Price");
		}
		
		// Each value below follows the same lookup: a non-empty intent extra wins; otherwise the
		// "house" JSON is used when houseType is "1", else the "client" JSON.
		if(getIntent().getExtras().getString("Coop_Type") != null && !"".equals(getIntent().getExtras().getString("Coop_Type"))){
			coopType = getIntent().getExtras().getString("Coop_Type");
		}else{
			if("1".equals(ZFApplication.getInstance().houseType)){
				Map<String,?> mapJson=ParseJsonUtils.jsonToMap(mapDetail.get("house")); //houseJson
				coopType = (String) mapJson.get("Coop_Type");
			}else{
				Map<String,?> mapJson=ParseJsonUtils.jsonToMap(mapDetail.get("client")); //clientJson
				coopType = (String) mapJson.get("Coop_Type");
			}
		}
		
		// A failing lookup here is only logged, so the rates keep whatever they had already been
		// set to.
		try{
			if(getIntent().getExtras().getString("Agency_Fee_Rate") != null && !"".equals(getIntent().getExtras().getString("Agency_Fee_Rate"))){
				agencyFeeRate = getIntent().getExtras().getString("Agency_Fee_Rate");
			}else{
				if("1".equals(ZFApplication.getInstance().houseType)){
					Map<String,?> mapJson=ParseJsonUtils.jsonToMap(mapDetail.get("house")); //houseJson
					agencyFeeRate = (String) mapJson.get("Agency_Fee_Rate");
				}else{
					Map<String,?> mapJson=ParseJsonUtils.jsonToMap(mapDetail.get("client")); //clientJson
					agencyFeeRate = (String) mapJson.get("Agency_Fee_Rate");
				}
			}
			
			if(getIntent().getExtras().getString("Agent_Rate") != null && !"".equals(getIntent().getExtras().getString("Agent_Rate"))){
				agentRate = getIntent().getExtras().getString("Agent_Rate");
			}else{
				if( "1".equals(ZFApplication.getInstance().houseType)){
					Map<String,?> mapJson=ParseJsonUtils.jsonToMap(mapDetail.get("house")); //houseJson
					agentRate = (String) mapJson.get("Agent_Rate");
				}else{
					Map<String,?> mapJson=ParseJsonUtils.jsonToMap(mapDetail.get("client")); //clientJson
					agentRate = (String) mapJson.get("Agent_Rate");
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
		//最低分佣
		if(getIntent().getExtras().getString("Mini_Commission") != null && !"".equals(getIntent().getExtras().getString("Mini_Commission"))){
			guaranteedComm = getIntent().getExtras().getString("Mini_Commission");
		}else{
			if("1".equals(ZFApplication.getInstance().houseType)){
				Map<String,?> mapJson=ParseJsonUtils.jsonToMap(mapDetail.get("house")); //houseJson
				guaranteedComm = (String) mapJson.get("Mini_Commission"); //最低分佣
			}else{
				Map<String,?> mapJson=ParseJsonUtils.jsonToMap(mapDetail.get("client")); //clientJson
				guaranteedComm = (String) mapJson.get("Mini_Commission"); //最低分佣
			}
		}
		
		
		if(getIntent().getExtras().getString("Divided_Rate") != null && !"".equals(getIntent().getExtras().getString("Divided_Rate"))){
			dividedRate = getIntent().getExtras().getString("Divided_Rate");
		}else{
			if("1".equals(ZFApplication.getInstance().houseType)){
				Map<String,?> mapJson=ParseJsonUtils.jsonToMap(mapDetail.get("house")); //houseJson
				dividedRate = (String) mapJson.get("Divided_Rate"); //分成比例
			}else{
				Map<String,?> mapJson=ParseJsonUtils.jsonToMap(mapDetail.get("client")); //clientJson
				dividedRate = (String) mapJson.get("Divided_Rate"); //分成比例
			}
		}
		
		 
		
		
		try{
			// Worked example: total 20000, fee rate 3 gives clientCount "600.0"; agent rate 45
			// then gives CommissionCount "270.0". A parse failure leaves both at "0".
			clientCount = String.valueOf(Double.parseDouble(totalPrice)*Double.parseDouble(agencyFeeRate)*0.01);
			CommissionCount = String.valueOf(Double.parseDouble(agentRate)*Double.parseDouble(clientCount)*0.01);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
	
		 try {
				// The layout's tip texts carry sample numbers that are replaced by the real
				// values, which appear unformatted (e.g. "600.0").
				txtTips.setText(txtTips.getText().toString().trim().replace("3.00", agencyFeeRate)
			 .replace("20000", totalPrice));
				txtTipsTake.setText(txtTipsTake.getText().toString().trim().replace("45.00", agentRate)
			 .replace("600", clientCount));
		 } catch (Exception e) {
				e.printStackTrace();
			}
		 
		
		
		if(getIntent().getExtras().getString("Divided_Way") != null && !"".equals(getIntent().getExtras().getString("Divided_Way"))){
			dividedWay = getIntent().getExtras().getString("Divided_Way");
		}else{
			if("1".equals(ZFApplication.getInstance().houseType)){
				Map<String,?> mapJson=ParseJsonUtils.jsonToMap(mapDetail.get("house")); //houseJson
				dividedWay = (String) mapJson.get("Divided_Way"); //分成方式
			}else{
				Map<String,?> mapJson=ParseJsonUtils.jsonToMap(mapDetail.get("client")); //clientJson
				dividedWay = (String) mapJson.get("Divided_Way"); //分成方式
			}
		}
		
		// Divided_Way picks the base to split: "1" uses the client commission, "2" the agent
		// commission, anything else a base of 0.
		if("1".equals(dividedWay)){
			tvDividerWay.setText("按客户佣金分成");
			ll_commissionCount.setVisibility(View.GONE);
			txt_line4.setVisibility(View.GONE);
			resultRate = clientCount;
		}else if("2".equals(dividedWay)){
			tvDividerWay.setText("按提成部分分成");
			resultRate = CommissionCount;
		}
		else{
			resultRate = "0";
		}

		// dividedRate must be an integer string, or parseInt throws. Codes 1 to 11 mean my:other
		// shares of 0:10 up to 10:0 tenths of resultRate, e.g. code 4 with a base of 600 gives
		// myComm 180.0 and otherComm 420.0.
		switch (Integer.parseInt(dividedRate)) {
		case 1:
			tvDividerProp.setText("0:10");
			myComm="0";
			otherComm = resultRate;
			
			break;
		case 2:
			tvDividerProp.setText("1:9");
			myComm = String.valueOf(Double.parseDouble(resultRate)/10);
			otherComm = String.valueOf(Double.parseDouble(resultRate)*9/10);
			break;
		case 3:
			tvDividerProp.setText("2:8");
			myComm= String.valueOf(Double.parseDouble(resultRate)*2/10);
			otherComm = String.valueOf(Double.parseDouble(resultRate)*8/10);
			break;
		case 4:
			tvDividerProp.setText("3:7");
			myComm = String.valueOf(Double.parseDouble(resultRate)*3/10);
			otherComm = String.valueOf(Double.parseDouble(resultRate)*7/10);
			
			break;
		case 5:
			tvDividerProp.setText("4:6");
			myComm = String.valueOf(Double.parseDouble(resultRate)*4/10);
			otherComm = String.valueOf(Double.parseDouble(resultRate)*6/10);
			
			break;
		case 6:
			tvDividerProp.setText("5:5");
			myComm = String.valueOf(Double.parseDouble(resultRate)*5/10);
			otherComm = String.valueOf(Double.parseDouble(resultRate)*5/10);
			
			break;
		case 7:
			tvDividerProp.setText("6:4");
			myComm = String.valueOf(Double.parseDouble(resultRate)*6/10);
			otherComm = String.valueOf(Double.parseDouble(resultRate)*4/10);
			
			break;
		case 8:
			tvDividerProp.setText("7:3");
			myComm = String.valueOf(Double.parseDouble(resultRate)*7/10);
			otherComm = String.valueOf(Double.parseDouble(resultRate)*3/10);
			
			break;
		case 9:
			tvDividerProp.setText("8:2");
			myComm = String.valueOf(Double.parseDouble(resultRate)*8/10);
			otherComm = String.valueOf(Double.parseDouble(resultRate)*2/10);
			
			break;
		case 10:
			tvDividerProp.setText("9:1");
			myComm = String.valueOf(Double.parseDouble(resultRate)*9/10);
			otherComm = String.valueOf(Double.parseDouble(resultRate)*1/10);
			
			break;
		case 11:
			tvDividerProp.setText("10:0");
			myComm = resultRate;
			otherComm="0";
			break;
		// Code 12 hides the split details and takes the other amount from the top-level
		// "Mini_Commission" entry of mapDetail instead of from guaranteedComm.
		case 12: 
			tvDividerProp.setText("按最低分佣");
			ll_myComm.setVisibility(View.GONE);
			ll_dividerWay.setVisibility(View.GONE);
			ll_clientCount.setVisibility(View.GONE);
			ll_commissionCount.setVisibility(View.GONE);
			txt_line4.setVisibility(View.GONE);
			txt_line3.setVisibility(View.GONE);
			txt_line2.setVisibility(View.GONE);
			txt_line7.setVisibility(View.GONE);
			otherComm = mapDetail.get("Mini_Commission");
			break;

		default:
			tvDividerProp.setText("0:0");
			break;
		}
		
		tvClinchCount.setText(df.format(Double.parseDouble(totalPrice)));
		tvClientCount.setText(clientCount);
		tvCommissionCount.setText(CommissionCount);
		tvGuaranteedComm.setText(df.format(Double.parseDouble(guaranteedComm)));
		// Fields are filled before the TextWatcher is attached below, so this initial text does
		// not trigger a recalculation.
		edtMyComm.setText(df.format(Double.parseDouble(myComm)));
		myGain = df.format(Double.parseDouble(myComm));
		
		// With a zero fee rate or a non-positive (or NaN) client commission, the other party gets
		// exactly the minimum.
		if("0".equals(agencyFeeRate) || "0.00".equals(agencyFeeRate) || !(Double.parseDouble( clientCount)>0)){
			edtOtherComm.setText(df.format(Double.parseDouble(guaranteedComm)));
			otherGain = df.format(Double.parseDouble(guaranteedComm));
		}else{
			edtOtherComm.setText(df.format(Double.parseDouble(otherComm)));
			otherGain = df.format(Double.parseDouble(otherComm));
		}
		 // The message template holds "5.00" as the place for the other party's amount.
		 String strMessage = tv_message.getText().toString() ;
		 String result = strMessage.replace("5.00", edtOtherComm.getText().toString());
		 tv_message.setText(getClickableSpan(result));
		
		edtOtherComm.setEnabled(false);
		// The minimum is enforced on the ratio result. Example: base 600, other 420, minimum 500
		// gives other 500.00; since 600 > 500, my share becomes 100.00. A base at or below the
		// minimum gives me 0.
		if(Double.parseDouble( otherComm)<Double.parseDouble(guaranteedComm)){
			edtOtherComm.setText(df.format(Double.parseDouble(guaranteedComm)));
			otherGain = df.format(Double.parseDouble(guaranteedComm));
			// Rebuilds the message from its first 24 and last 14 characters around the new amount,
			// relying on the template's fixed lengths.
			String result2 = strMessage.substring(0,24) + edtOtherComm.getText().toString() + strMessage.substring(strMessage.length() - 14);
			tv_message.setText(getClickableSpan(result2));
			
			
			if(Double.parseDouble( resultRate)<=Double.parseDouble(guaranteedComm)){
			edtMyComm.setText("0");
			myGain="0";
			}
			else{
				edtMyComm.setText(df.format(Double.parseDouble( resultRate)-Double.parseDouble(guaranteedComm)));
				myGain=df.format(Double.parseDouble( resultRate)-Double.parseDouble(guaranteedComm));
			}
		}
		
	
		edtOtherComm.getText().toString();
		
		// Recomputes the other amount on each edit. onTextChanged runs before afterTextChanged, so
		// afterTextChanged reads the other amount that onTextChanged has just set.
		edtMyComm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			
		try {
			LogCatUtils.i("double-double",String.valueOf(Double.parseDouble(resultRate)-Double.parseDouble(edtMyComm.getText().toString())));
			
			// Empty input or a share that would push the other party below the minimum shows the
			// toast and pins the other amount at the minimum. Example: base 600, minimum 500,
			// typing 150 gives 600-150-500 = -50, so the other amount shows 500.00.
			if("".equals(edtMyComm.getText().toString().trim())){
				showToast("对方佣金不能小于最低分佣");
				edtOtherComm.setText(df.format(Double.parseDouble(guaranteedComm)));
				String strMsg = tv_message.getText().toString() ;
				String strNew = strMsg.substring(0,24) + df.format(Double.parseDouble(guaranteedComm)) + strMsg.substring(strMsg.length() - 14);
				tv_message.setText(getClickableSpan(strNew));
			}else if(edtMyComm.getText().toString().trim() == null){
				showToast("对方佣金不能小于最低分佣");
				edtOtherComm.setText(df.format(Double.parseDouble(guaranteedComm)));
				String strMsg = tv_message.getText().toString() ;
				String strNew = strMsg.substring(0,24) + df.format(Double.parseDouble(guaranteedComm)) + strMsg.substring(strMsg.length() - 14);
				tv_message.setText(getClickableSpan(strNew));
			}else if(Double.parseDouble(resultRate)-Double.parseDouble(edtMyComm.getText().toString().trim())-Double.parseDouble(guaranteedComm)<0){
				showToast("对方佣金不能小于最低分佣");
				edtOtherComm.setText(df.format(Double.parseDouble(guaranteedComm)));
				String strMsg = tv_message.getText().toString() ;
				String strNew = strMsg.substring(0,24) + df.format(Double.parseDouble(guaranteedComm)) + strMsg.substring(strMsg.length() - 14);
				tv_message.setText(getClickableSpan(strNew));
			}else{
			// Valid input: the other amount is the base minus my amount, e.g. 600 - 80 = 520.00.
			edtOtherComm.setText(df.format(Double.parseDouble( resultRate)-Double.parseDouble(edtMyComm.getText().toString().trim())));
			String strMsg = tv_message.getText().toString() ;
			String strNew = strMsg.substring(0,24) + df.format(Double.parseDouble(resultRate)-Double.parseDouble(edtMyComm.getText().toString().trim())) + strMsg.substring(strMsg.length() - 14);
					tv_message.setText(getClickableSpan(strNew));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String strMsg = tv_message.getText().toString() ;
				
				
				
				try {
					// Empty input keeps the previous myGain/otherGain unchanged.
					if ("".equals(edtMyComm.getText().toString().trim())) {
						
					} else if (edtMyComm.getText().toString().trim() == null) {
						
					} else if (Double.parseDouble(resultRate)
							- Double.parseDouble(edtMyComm.getText().toString()
									.trim())
							- Double.parseDouble(guaranteedComm) < 0) {
						// Below the minimum, the values to send are clamped to (base - minimum,
						// minimum), e.g. 100.00 and 500.00, even though the field still shows the
						// typed amount.
						myGain = df.format(Double.parseDouble(resultRate)
								- Double.parseDouble(guaranteedComm));
						otherGain = df.format(Double.parseDouble(guaranteedComm));
					} else {
						// Sends my amount as typed (not reformatted) and the other amount as
						// displayed.
						myGain = edtMyComm.getText().toString().trim();
						otherGain = edtOtherComm.getText().toString().trim();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
					
					// Refreshes the message with the other amount as it stands after
					// onTextChanged, formatted to two decimals.
					String strNew = strMsg.substring(0,24) + df.format(Double.parseDouble(edtOtherComm.getText().toString().trim())) + strMsg.substring(strMsg.length() - 14);
					tv_message.setText(getClickableSpan(strNew));
				}
			
		});
	}


	@Override
	public void onClick(View v) {
		// Only the confirm button is registered, so any other id falls through to default.
		switch (v.getId()) {
		case R.id.btn_confirm_commision:
			splitCommission();

			break;

		default:
			break;
		}
	}
	
	

	
	/**
	 * 确认分佣,调用接口agent.coop.cent
	 */
	private void splitCommission() {
		// The loading HUD stays up until one of the two response callbacks dismisses it.
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		RequestParams params = null;

		// The comparator orders keys the same way as natural String order, so the parameters are
		// passed to encryptParames sorted by key.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", splitCommissionApi);
		map.put("timestamp", System.currentTimeMillis()+"");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		// User fields are added only when a uid is stored; ukey and code both come from the stored
		// "code" value.
		if(mSharedPreferences.getString("uid", "")!=null&&!"".equals(mSharedPreferences.getString("uid", ""))){
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("jid", strJid);
		// Sends myGain/otherGain as last set by initView or the TextWatcher, not the raw field
		// text.
		map.put("commissiona", myGain);
		map.put("commissionb", otherGain);
		
		params = HttpParamesEncrypt.encryptParames(map,this);
		// Cookies persisted by PersistentCookieStore are sent with the request.
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// On failure the HUD is dismissed and the generic network message is shown; the
				// screen stays open for a retry.
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("确认分佣<response>",""+response);
				try {
					// A true "issucc" closes the screen. Otherwise the server's "msg" is shown. A
					// missing "issucc" throws JSONException, which is only logged after the HUD
					// has already been dismissed.
					if (response.getBoolean("issucc")){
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
