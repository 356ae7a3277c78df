/*
 * Collects a buyer's request for a second-hand home and submits it as the first step of publishing
 * a client listing. The buyer enters the plan funds, area and description, and picks house type,
 * room layout, decoration, intended estates and region in picker activities whose results come
 * back through onActivityResult into the fields below. On submit, verifyData checks that required
 * values are present, then httpGetData checks them again with ranges and posts an ordered
 * parameter map. On success the screen either finishes (edit mode) or stores the returned id in
 * ZFApplication and opens step two. BindData consumes a prefill map held by ZFApplication and
 * records snapshot values, which the back button and the back key compare against the current
 * fields before leaving.
 */
package com.veldetix.zhaofang.ui.c;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.model.ScreenInfoData;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.b.TempLateDescriptionActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.NPopWinActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布二手房客源
 * 
 */
public class NCustomersSecondHandPublish extends BaseActivity { 
	private TextView tvTitle;  //标题栏
	private Button butBack; //返回按钮
	private EditText etMinArea, etCustomerDesc,etMinCash; //二手房面积,客户描述,求购单价
	private TextView txtRoomType, txtHouseType, txtRoomDecorate, txtAreaName,tvClear,
	tvWantFloor, txtCashUnit, txtCustomerPrice, tvTemplatedesc;   //二手房信息 求购面积 编辑框 房屋类型  意向户型   意向楼盘  计划资金单位 求购类型 更多描述
	private SharedPreferences mSharedPreferences; //SharedPreferences对象
	private Button btnSubmit; //提交按钮
	private LinearLayout llLeaseType,llRegion;  //租房的Y  求购的N VIEW分隔线 区域
	private View viewLineLease,viewLineRange; //求购的N
	private ScreenInfoData screenInfo; //公用WINDOW
	/**
	 * Value code of the chosen house type, from picker result 11 or the prefill key "Room_Type";
	 * verifyData requires it and it is sent as "roomtype".
	 */
	private String strHouseType = ""; //户型
	private String strLleasePrice = "";
	private String id = "", strArea="",strAreaName="",strBusinessArea="",strBusinessAreaName="";
	/**
	 * strRooms is the room-layout value from picker result 12 or the prefill key "Room"; both
	 * verifyData and httpGetData refuse to submit while it is empty.
	 */
	private String strRooms="",strHalls="",strToilets = "";
	private Map<String, String> mapDetails; //发布的MAP
	private String strLease = "1";
	/**
	 * Snapshot of the values shown after prefill, all "" on a fresh form; the back handlers
	 * compare them with the current text, so typing "120" into the funds field of a fresh form
	 * makes strMinCash ("") differ and triggers the confirm dialog.
	 */
	private String strTitle = "", strName = "", strMinCash = "",strMaxCash="",strMinArea = "", strMaxArea = "",
			strRoomType = "", strHouseTypeName = "",strDecoreateName = "",strLowerFloor = "", strHeightFloor = "",
			strRegionName = "", strLeaseType = "", strWantFloor = "", description = "";
	private ArrayList<Map<String, String>> detailsList;
	/**
	 * Request code of the last picker launched, also sent to it as the "num" extra; the values
	 * used are 10, 11, 12, 14, 101 and 1001.
	 */
	private int PW_NUM;   
	/**
	 * Holds the description text across the round trip to the template-description screen, because
	 * the field is cleared while that screen is open.
	 */
	private String strDecribe = "";
	private String unit = ""; // 单位
	private String strDeco = ""; //意向装修
	private String aPINameClientStepOneData = "agent.coop.client.apppub.step1"; // 发布客源二手房第一步接口
	/**
	 * minCash and minArea are copied from the edit texts only after they pass the range check, and
	 * are the values sent as min_total_price and min_area.
	 */
	private String minCash = "";
	private String maxCash = ""; 
	private String minArea = ""; 
	private String maxArea = ""; 
	private String minFloor = ""; 
	private String maxFloor = ""; 
	private String businessId = "";
	private String businessName = "";
	private String rangeId="";
	private String regionId="";
	/**
	 * First part of the estate picker's "strBufBDPoint" extra; while it is empty, the request's
	 * bdpoint falls back to the stored longitude and latitude.
	 */
	private String pointStr = "";
	private String rangeName="";
	private String regionName="";
	/**
	 * The range picked in the first step of region selection; it is copied into rangeId only when
	 * the second step returns result code 101, so an abandoned second step leaves the previous
	 * range in place.
	 */
	private String pendingRangeId="";
	private String pendingRangeName="";
	/**
	 * "1" puts the screen in edit mode: the submit label reads "提交", onRestart keeps the current
	 * id, and success finishes instead of opening step two.
	 */
	private String states = ""; //1=修改;
	private String clientLeasetype = ""; //计划单位类型
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if(!"1".equals(states)){
			id = ZFApplication.getInstance().tempStrId;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c_second_one);
		// Cleared on creation so that onRestart cannot pick up an id left over from an earlier
		// publish.
		ZFApplication.getInstance().tempStrId = "";
		ZFApplication.getInstance().activityList.add(this);
		// initData runs first because BindData may overwrite id. Views are looked up before
		// initView and BindData, because both of them use the views.
		initData();
		initBtnBack(this);
		findViewById();
	    initView();
	    BindData();
	}
	
	/**
	 * 实例化全局MAP  
	 */
	private void initData() {
		// The "USER" preferences supply the uid, code, longitude and latitude that httpGetData
		// reads.
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		id = ""; 
	    screenInfo = new ScreenInfoData(this);
	}

	@Override
	protected void findViewById() {   
		tvTitle = (TextView) findViewById(R.id.tv_title); 
		butBack = (Button) findViewById(R.id.btn_back); 
		
		viewLineLease = findViewById(R.id.view_line_lease);  
		txtCashUnit = (TextView) findViewById(R.id.txt_cash_unit); 
		txtCustomerPrice = (TextView) findViewById(R.id.tv_customer_price); 
		txtAreaName = (TextView) findViewById(R.id.tv_want_region); 
		tvWantFloor = (TextView) findViewById(R.id.tv_want_floor); 
		etMinCash = (EditText) findViewById(R.id.edt_min_cash); 
		txtRoomType = (TextView) findViewById(R.id.txt_room_type); 
		etMinArea = (EditText) findViewById(R.id.edt_min_area); 
		txtHouseType = (TextView) findViewById(R.id.txt_house_type); 
		txtRoomDecorate = (TextView) findViewById(R.id.txt_room_decorate);
		tvClear = (TextView) findViewById(R.id.tv_c_clear);
		tvTemplatedesc = (TextView) findViewById(R.id.tv_templatedesc); 
		
		etCustomerDesc = (EditText) findViewById(R.id.et_customer_desc); 
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		llRegion = (LinearLayout) findViewById(R.id.ll_region);
		viewLineRange = findViewById(R.id.view_line_range);
	}
	
	@Override
	protected void initView() {		   
		tvTitle.setText("发布求购客源");
		try {
			// If the intent has no extras, the exception is caught and states keeps "", so the
			// label becomes "提交,进入下一步"; a missing "STATES" key gives null, which has the same
			// effect.
			states = getIntent().getExtras().getString("STATES");
			if("1".equals(states)){
				btnSubmit.setText("提交");
			}else{
				btnSubmit.setText("提交,进入下一步");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Checks the funds on each keystroke and accepts values greater than 0.0000001 and at most
		// 10000000; for example "0" and "20000000" both toast. Text that does not parse yet, such
		// as ".", is ignored through the swallowed NumberFormatException. trim() never returns
		// null, so only the emptiness test matters.
		etMinCash.addTextChangedListener(new TextWatcher() {  
            
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
            	if(etMinCash.getText().toString().trim() != null && !"".equals(etMinCash.getText().toString().trim())){
					try {
					if(Double.parseDouble(etMinCash.getText().toString().trim()) < 0.0000001 || Double.parseDouble(etMinCash.getText().toString().trim()) > 10000000){
						showToast("请输入正确的计划资金");
					}
					} catch (NumberFormatException e) {}
				}
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
              
            @Override  
            public void afterTextChanged(Editable s) {}  
        });
		etMinArea.addTextChangedListener(new TextWatcher() {  
            
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
            	if(etMinArea.getText().toString().trim() != null && !"".equals(etMinArea.getText().toString().trim())){
					try {
					if(Double.parseDouble(etMinArea.getText().toString().trim()) < 0.0000001 || Double.parseDouble(etMinArea.getText().toString().trim()) > 10000000){
						showToast("请输入正确的意向面积");
					}
					} catch (NumberFormatException e) {}
				}
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
              
            @Override  
            public void afterTextChanged(Editable s) {}  
        });
		// Repeats the same funds range check when the field loses focus.
		etMinCash.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
            	if(hasFocus == false){
            		if(etMinCash.getText().toString().trim() != null && !"".equals(etMinCash.getText().toString().trim())){
    					if(Double.parseDouble(etMinCash.getText().toString().trim()) < 0.0000001 || Double.parseDouble(etMinCash.getText().toString().trim()) > 10000000){
    						showToast("请输入正确的计划资金");
    					}
    				}
            	}
            }
        });
		etMinArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
            	if(hasFocus == false){
            		if(etMinArea.getText().toString().trim() != null && !"".equals(etMinArea.getText().toString().trim())){
    					if(Double.parseDouble(etMinArea.getText().toString().trim()) < 0.0000001 || Double.parseDouble(etMinArea.getText().toString().trim()) > 10000000){
    						showToast("请输入正确的意向面积");
    					}
    				}
            	}
            }
        });
		// Pre-checks any text already in the fields. An out-of-range value returns here, before
		// any of the click listeners below are attached.
		if(etMinCash.getText().toString().trim() != null && !"".equals(etMinCash.getText().toString().trim())){
			if(Double.parseDouble(etMinCash.getText().toString().trim()) < 0.0000001 || Double.parseDouble(etMinCash.getText().toString().trim()) > 10000000){
				showToast("请输入正确的计划资金");
				return;
			}else{
				minCash = etMinCash.getText().toString().trim();
			}
		}
		if(etMinArea.getText().toString().trim() != null && !"".equals(etMinArea.getText().toString().trim())){
			if(Double.parseDouble(etMinArea.getText().toString().trim()) < 0.0000001 || Double.parseDouble(etMinArea.getText().toString().trim()) > 10000000){
				showToast("请输入正确的意向面积");
				return;
			}else{
				minArea = etMinArea.getText().toString().trim();
			}
		}
		 	 
		  
	    // Region selection takes two pickers: request 10 lists ranges, and its result (code 10 in
	    // onActivityResult) launches request 101 to pick the business area within that range.
	    txtAreaName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 // 发布求购二手房：选择区域
	    	    PW_NUM = 10;
				Intent intent = new Intent(NCustomersSecondHandPublish.this,
						  																							NPopWinActivity.class);
				intent.putExtra("num", PW_NUM); 
				intent.putExtra("title", "选择区域");
				startActivityForResult(intent, PW_NUM); 
			}
		}); 
	    
	    // Opens the estate picker; its result (code 1001) can also set the range, region and map
	    // point.
	    tvWantFloor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转至选择意向楼盘
				PW_NUM = 1001;
				Intent intent = new Intent(NCustomersSecondHandPublish.this,
						  																				SelectBusinessActivity.class);
				intent.putExtra("num", PW_NUM); 
				intent.putExtra("clientType", "1");
				startActivityForResult(intent, PW_NUM); 
			}
		});
		
		txtHouseType.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// 选择求购二手房类型
				 PW_NUM = 11;
				 Intent intent = new Intent(NCustomersSecondHandPublish.this,
						  																			NPopWinActivity.class);
				 intent.putExtra("num", PW_NUM);
				 intent.putExtra("title", "房屋类型");
				 startActivityForResult(intent, PW_NUM);
			}
		});
		
		txtRoomType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PW_NUM = 12;
				Intent intent = new Intent(NCustomersSecondHandPublish.this,
						  																							NPopWinActivity.class);
				intent.putExtra("isDKJ", "true");
				intent.putExtra("num", PW_NUM); 
				intent.putExtra("no", 15);
				intent.putExtra("desc", "室");
				intent.putExtra("title", "选择户型");
				startActivityForResult(intent, PW_NUM); 
			}
		});
		txtRoomDecorate.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				PW_NUM = 14;
				Intent intent = new Intent(NCustomersSecondHandPublish.this,
						  																NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择装修状况"); 
				startActivityForResult(intent, PW_NUM);  
			}
		});
	     
         
		// verifyData only checks that required fields are present. The loading HUD is shown only
		// when it passes, and every exit of httpGetData and its callbacks dismisses the HUD again.
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {  
				String msg = verifyData();
				if("".equals(msg)){
					SimpleHUD.showLoadingMessage(NCustomersSecondHandPublish.this, "请稍后...", true); 
					httpGetData();  
				}else{
					showToast(msg);
				}
			}
		});
		
		butBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaves at once when every field still matches the snapshot from BindData; the
				// room text is compared with strings such as "3室2厅1卫" built there. Otherwise a
				// confirm dialog is shown.
				if(strMinCash.equals(etMinCash.getText().toString().trim())
						&& strMinArea.equals(etMinArea.getText().toString().trim())
							&& strHouseTypeName.equals(txtHouseType.getText().toString().trim())
								&& strRoomType.equals(txtRoomType.getText().toString().trim())
									&& strDecoreateName.equals(txtRoomDecorate.getText().toString().trim())
										&& strWantFloor.equals(tvWantFloor.getText().toString().trim())
											&& description.equals(etCustomerDesc.getText().toString().trim())){
						finish();
				}else{
					SimpleAlert.Builder builder = new SimpleAlert.Builder(NCustomersSecondHandPublish.this);
					builder.setTitle("提示");	
					builder.setMessage("您的信息已修改，确定返回?");
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
					builder.create().show(); 
				}
			}
		});
		
		tvTemplatedesc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NCustomersSecondHandPublish.this,TempLateDescriptionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("STAT", "12"); 
				bundle.putString("STYPE", "client");
				// The current text is handed to the template screen and the field is then cleared.
				// It is put back when that screen returns, and replaced when it returns "data2"
				// under result code 1111.
				if(etCustomerDesc.getText().toString().trim() != null){
					bundle.putString("strDecribe", etCustomerDesc.getText().toString().trim());
				}else{
					bundle.putString("strDecribe", "");
				}
				intent.putExtras(bundle); 
				// Saves the untrimmed text, while the bundle receives the trimmed text.
				strDecribe = etCustomerDesc.getText().toString();
				startActivityForResult(intent, 1111);  	
				etCustomerDesc.setText("");
			}
		});
		
		tvClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!"".equals(etCustomerDesc.getText().toString().trim())){
					etCustomerDesc.setText("");
				}
			}
		});
	}

	
	/**
	 * Runs the submit checks in a fixed order and stops at the first failure with a toast and the
	 * HUD dismissed. For range and region, "" and "0" both count as not chosen.
	 */
	protected void httpGetData() {
		if (tvWantFloor.getText().toString().trim().length() <= 0) {  
			showToast("请选择意向楼盘");
			SimpleHUD.dismiss();
		}else if("".equals(rangeId) || rangeId == null || "0".equals(rangeId)){
			showToast("请选择意向区域");
			SimpleHUD.dismiss();
		}else if("".equals(regionId) || regionId == null || "0".equals(regionId)){
			showToast("请选择意向区域");
			SimpleHUD.dismiss();
		}else {
			if(etMinCash.getText().toString().trim() != null && !"".equals(etMinCash.getText().toString().trim())){
				// At submit the funds must be greater than 0.0000001 and at most 100000000. For
				// example, 50000000 toasts while typing (limit 10000000) but passes here.
				if(Double.parseDouble(etMinCash.getText().toString().trim()) < 0.0000001 || Double.parseDouble(etMinCash.getText().toString().trim()) > 100000000){
					showToast("请输入正确的计划资金");
					SimpleHUD.dismiss();
					return;
				}else{
					minCash = etMinCash.getText().toString().trim();
				}
			}else{
				showToast("请输入计划资金");
				SimpleHUD.dismiss();
				return;
			}
			 
			if(strRooms == null || "".equals(strRooms)){
				showToast("请选择意向户型");
				SimpleHUD.dismiss();
				return;
			}
			
			if(etMinArea.getText().toString().trim() != null && !"".equals(etMinArea.getText().toString().trim())){
				if(Double.parseDouble(etMinArea.getText().toString().trim()) < 0.0000001 || Double.parseDouble(etMinArea.getText().toString().trim()) > 100000000){
					showToast("请输入正确的意向面积");
					SimpleHUD.dismiss();
					return;
				}else{
					minArea = etMinArea.getText().toString().trim();
				}
			}else{
				showToast("请输入意向面积");
				SimpleHUD.dismiss();
				return;
			}
			// Checks the displayed house-type text, while verifyData checks the stored code
			// strHouseType.
			if (txtHouseType.getText().toString().trim().length() <= 0) { 
				showToast("请选择求购类型");
				SimpleHUD.dismiss();
				return;
			}
			if(strDeco == null || "".equals(strDeco)){
				showToast("请选择意向装修");
				SimpleHUD.dismiss();
				return;
			} 
			tvWantFloor.getText().toString().trim(); 
			String strDesc = etCustomerDesc.getText().toString().trim();
			AsyncHttpClient clicent = new AsyncHttpClient();

			PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
			clicent.setCookieStore(myCookieStore);
			// The comparator returns -(obj2.compareTo(obj1)), which has the same sign as
			// obj1.compareTo(obj2), so keys stay in ascending natural order; for example "apiname"
			// sorts before "app_key", which sorts before "bdpoint". This ordered map is what
			// encryptParames receives.
			Map<String, String> map = new TreeMap<String, String>(
							new Comparator<String>() {
								public int compare(String obj1, String obj2) {
									return -obj2.compareTo(obj1);
								}
							});
			map.put("apiname", aPINameClientStepOneData); 
			map.put("timestamp", System.currentTimeMillis()+ "");
			map.put("app_key", ConstantsConfig.APP_KEY);  
			map.put("cityid", ZFApplication.getInstance().cityId);
			// User fields are added only when a uid is stored. "ukey" and "code" both carry the
			// stored "code" value.
			if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
				map.put("uid", mSharedPreferences.getString("uid", ""));  
				map.put("ukey", mSharedPreferences.getString("code", "")); 
				map.put("code", mSharedPreferences.getString("code", ""));   
			} 
			// id is "" for a new listing, or it comes from the prefill or from onRestart; the same
			// value is sent under both "id" and "yj_ku_clientid".
			map.put("id", id);
			map.put("yj_ku_clientid", id);
			map.put("house", businessName); //意向楼盘
			map.put("houseids", businessId); //楼盘ID
			map.put("description", strDesc); 
			map.put("min_total_price", minCash);  
			map.put("min_area", minArea);   
			map.put("range", rangeId);
			map.put("region", regionId);
			map.put("room", strRooms);  // 意向户型
			map.put("decoration", strDeco);   // 装修
			map.put("roomtype", strHouseType); // 客源-求购二手房类型
			map.put("need_type", "1");   // 计划单位
			// The fallback joins the stored coordinates as "longitude,latitude", for example
			// "116.3,39.9". When neither is stored, it sends ",".
			if(pointStr != null && !"".equals(pointStr)){
				map.put("bdpoint", pointStr);
			}else{
				map.put("bdpoint", new StringBuilder(String.valueOf(mSharedPreferences.getString("longitude", ""))).append(",").append(mSharedPreferences.getString("latitude", "")).toString());
			}
			RequestParams params = HttpParamesEncrypt.encryptParames(
																map,
																NCustomersSecondHandPublish.this);
			clicent.post(ConstantsConfig.APP_CITY_API,
					params, new JsonHttpResponseHandler() {
						// 如果请求失败
						@Override
						public void onFailure(int statusCode,
								Header[] headers, Throwable throwable,
								JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							SimpleHUD.dismiss();
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}

						// 请求成功
						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							SimpleHUD.dismiss();
							 
							LogCatUtils.i("发布客源二手房<agent.coop.client.apppub.step1>", "" + response);
							try {
								// getBoolean throws when "issucc" is missing. The JSONException is
								// then only printed, and since the HUD is already dismissed the
								// user sees no message.
								if (response.getBoolean("issucc")) {
									if("1".equals(states)){
										showToast("修改成功");
										finish(); 
									}else{
										// tempStrId is the value onRestart reads back. Step two
										// receives the funds text as "COMM" and the new id as
										// "ID".
										ZFApplication.getInstance().tempStr = response.getString("id");
										ZFApplication.getInstance().tempStrId = response.getString("id");
										Bundle bundle = new Bundle();
										bundle.putString("COMM", etMinCash.getText().toString().trim()); 
										bundle.putString("ID", response.getString("id"));
										openActivity(NCustomersSecondHandPublishStupTwoActivity.class,bundle);
									}
									LogCatUtils.i("发布客源已经成功:ok", "发布客源已经成功:ok");
								} else {  
										// On a refused submit the server's "msg" is shown, and the
										// form stays open for correction.
										showToast(response.get("msg")
												.toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}

	}
 
	private void BindData() {
		// Takes the prefill map and picture list out of ZFApplication and replaces them with empty
		// ones, so each prefill is used by one opening of the screen only.
		mapDetails = ZFApplication.getInstance().tempMap;
		LogCatUtils.i("Client:1234:::", "Client:1234:"+mapDetails);
		ZFApplication.getInstance().tempMap = new HashMap<String, String>();
		detailsList = ZFApplication.getInstance().tempPicMap;
		ZFApplication.getInstance().tempPicMap = new ArrayList<Map<String, String>>();
		// Fields are prefilled only when the map has a "Title". Otherwise the form stays blank and
		// every snapshot field stays "".
		if(mapDetails != null && mapDetails.get("Title") != null){
			id = mapDetails.get("Yj_Coop_ClientID");
			if(mapDetails.get("RangeName") != null && !"".equals(mapDetails.get("RangeName"))
		    		&& mapDetails.get("RegionName") != null && !"".equals(mapDetails.get("RegionName"))){
		    	// The region label is "RangeName RegionName" joined by a space, and it is set only
		    	// when both names are non-empty.
		    	strRegionName = mapDetails.get("RangeName")+" "+mapDetails.get("RegionName");
		    	txtAreaName.setText(strRegionName);
		    }
			// rangeId and regionId take the raw prefill values, which httpGetData still rejects if
			// they are empty or "0".
			strArea = mapDetails.get("Range");
			strBusinessArea = mapDetails.get("Region");
			rangeId = mapDetails.get("Range");
			regionId = mapDetails.get("Region");
			if(mapDetails.get("Min_Total_Price") != null && !"".equals(mapDetails.get("Min_Total_Price"))){
				etMinCash.setText(mapDetails.get("Min_Total_Price"));
				strMinCash = mapDetails.get("Min_Total_Price");
			}
			txtHouseType.setText(mapDetails.get("Room_TypeName"));
			strHouseType = mapDetails.get("Room_Type");
			if(mapDetails.get("Room_TypeName") != null && !"".equals(mapDetails.get("Room_TypeName"))){
				strHouseTypeName = mapDetails.get("Room_TypeName");
			}
			if(mapDetails.get("Min_Area") != null && !"".equals(mapDetails.get("Min_Area"))){
				etMinArea.setText(mapDetails.get("Min_Area"));
				strMinArea = mapDetails.get("Min_Area");
			}
			// Builds the layout label from the parts present, stopping at the first one missing.
			// Room "3", Halls "2", Toilets "1" gives "3室2厅1卫"; without Toilets it gives "3室2厅";
			// without Halls it gives "3室" even if Toilets is set.
			if(mapDetails.get("Room") != null && !"".equals(mapDetails.get("Room"))){
				if(mapDetails.get("Halls") != null && !"".equals(mapDetails.get("Halls"))){
					if(mapDetails.get("Toilets") != null && !"".equals(mapDetails.get("Toilets"))){
						txtRoomType.setText(new StringBuilder(String.valueOf(mapDetails.get("Room"))).append("室").append(mapDetails.get("Halls")).append("厅").append(mapDetails.get("Toilets")).append("卫").toString());
						strRoomType = new StringBuilder(String.valueOf(mapDetails.get("Room"))).append("室").append(mapDetails.get("Halls")).append("厅").append(mapDetails.get("Toilets")).append("卫").toString();
						strToilets = mapDetails.get("Toilets");
					}else{
						txtRoomType.setText(new StringBuilder(String.valueOf(mapDetails.get("Room"))).append("室").append(mapDetails.get("Halls")).append("厅").toString());
						strRoomType = new StringBuilder(String.valueOf(mapDetails.get("Room"))).append("室").append(mapDetails.get("Halls")).append("厅").toString();
					}
					strHalls = mapDetails.get("Halls");
				}else{
					txtRoomType.setText(new StringBuilder(String.valueOf(mapDetails.get("Room"))).append("室").toString());
					strRoomType = new StringBuilder(String.valueOf(mapDetails.get("Room"))).append("室").toString();
				}
				strRooms = mapDetails.get("Room");
			}
			strDeco = mapDetails.get("Decoration");
			if(mapDetails.get("DecorationName") != null && !"".equals(mapDetails.get("DecorationName"))){
				txtRoomDecorate.setText(mapDetails.get("DecorationName")); 
				strDecoreateName = mapDetails.get("DecorationName");
			}
			strLease = mapDetails.get("Lease_Type");
			if(mapDetails.get("House") != null && !"".equals(mapDetails.get("House"))){
				tvWantFloor.setText(mapDetails.get("House"));
				strWantFloor = mapDetails.get("House");
				businessName = mapDetails.get("House");
			}
			if(mapDetails.get("HouseIds") != null && !"".equals(mapDetails.get("HouseIds"))){
				businessId = mapDetails.get("HouseIds");
			}
			// Need_Type "3" shows the stored unit name, and "1" shows "万元". Other values leave the
			// label unchanged, and the request always sends need_type "1".
			if(mapDetails.get("Need_Type") != null && !"".equals(mapDetails.get("Need_Type"))){
				if("3".equals(mapDetails.get("Need_Type"))){
					txtCustomerPrice.setText(mapDetails.get("UnitName"));
					unit = mapDetails.get("Unit");
				}else if("1".equals(mapDetails.get("Need_Type"))){
					txtCustomerPrice.setText("万元");
				}
			}
			if(mapDetails.get("Description") != null && !"".equals(mapDetails.get("Description"))){
				etCustomerDesc.setText(mapDetails.get("Description")); 
				description = mapDetails.get("Description");
			} 
		} 
	}

	/**
	 * Returns the message for the first missing required value, in the order estate, funds,
	 * layout, area, house type, decoration; returns "" when all are present. Numeric ranges are
	 * checked later, in httpGetData.
	 */
	private String verifyData() {  
		String msg = ""; 
		 if(tvWantFloor.getText().toString().trim().length() <= 0){
			 msg = "请选择意向楼盘";
		 }else if(etMinCash.getText().toString().trim().length() <= 0){
			 msg = "请输入计划资金"; 
		 }else if(strRooms == null || "".equals(strRooms)){
			 msg = "请选择意向户型";
		 }else if(etMinArea.getText().toString().trim().length() <= 0){
			 msg = "请输入意向面积"; 
		 }else if(strHouseType == null || "".equals(strHouseType)){
			 msg = "请选择求购类型"; 
		 }else if(strDeco == null || "".equals(strDeco)){
			 msg = "请选择意向装修"; 
		 }  
		return msg;  
		
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The template screen cleared the description on launch, so it is put back for request
		// 1111 before the null-data return, whatever the result code.
		if(requestCode == 1111){
			etCustomerDesc.setText(strDecribe);
		}
		if(data == null) return;
		// The switch uses the result code that each picker returns, not the request code, to tell
		// which selection came back.
		switch (resultCode) { 
		case 10: 
			// Only stashes the chosen range and opens the business-area picker for it (areaId);
			// rangeId itself changes when result 101 arrives.
			pendingRangeId = data.getExtras().getString("Value");  
			pendingRangeName = data.getExtras().getString("Name");
			PW_NUM = 101;
			Intent intent101 = new Intent(NCustomersSecondHandPublish.this,NPopWinActivity.class);
			intent101.putExtra("num", PW_NUM); 
			intent101.putExtra("title", "选择商圈");
			intent101.putExtra("areaId", pendingRangeId);
			startActivityForResult(intent101, PW_NUM);  
	        break;
		case 11:
			strHouseType = data.getExtras().getString("Value");
			txtHouseType.setText(data.getExtras().getString("Name"));
			break;
		case 25:
			strLleasePrice = data.getExtras().getString("Value");
			txtCustomerPrice.setText(data.getExtras().getString("Name"));
			break; 
		case 12: // 发布求购二手房：选择意向户型
			strRooms = data.getExtras().getString("Value");
			txtRoomType.setText(data.getExtras().getString("Name"));
			break;  
		case 14:
			strDeco = data.getExtras().getString("Value");
			txtRoomDecorate.setText(data.getExtras().getString("Name"));
			break; 
		case 101: // 发布求购二手房：选择意向区域
			// Commits the stashed range together with the chosen business area, then labels them
			// as "range region".
			rangeId = pendingRangeId;
			rangeName = pendingRangeName;
			regionId = data.getExtras().getString("Value");  
			regionName = data.getExtras().getString("Name");
			
			txtAreaName.setText(new StringBuilder(String.valueOf(rangeName)).append(" ").append(regionName).toString());
			break; 
		case 1001: // 选择意向楼盘
			if(data != null){
				// The first character of each extra from the estate picker is dropped by
				// substring(1) before use.
				if(data.getExtras().get("businessId") != null && !"".equals(data.getExtras().get("businessId"))){
					businessId = data.getExtras().getString("businessId").substring(1);
				}
				if(data.getExtras().get("businessName") != null && !"".equals(data.getExtras().get("businessName"))){
					businessName = data.getExtras().getString("businessName").substring(1);
					tvWantFloor.setText(businessName.length()>15? new StringBuilder(String.valueOf(businessName.substring(0, 15))).append("…").toString():businessName  );  
				}
				if(data.getExtras().get("rangeIdAndregionId") != null && !"".equals(data.getExtras().get("rangeIdAndregionId"))){
					// After dropping the first character, for example "5-12,7-3", the first entry
					// "5-12" gives rangeId "5" and regionId "12". The region row is then hidden (8
					// = GONE), because the estate supplies the area.
					String areaStr = data.getExtras().getString("rangeIdAndregionId").substring(1);
					
					String [] rs = areaStr.split(",");
					
					if(rs == null || "".equals(rs)){
						rangeId = "";
						regionId = "";
						txtAreaName.setText("");
						isShowArea(0);
					}else{
						if(rs[0].contains("-")){ 
							String [] areaRegion  = null;
							if(rs.length > 0){
								areaRegion = rs[0].split("-");
								isShowArea(8);
							}else{ 
								areaRegion = new String [] { "0", "0" };
								isShowArea(0);
							}
						}else{  
								rangeId = "";
								regionId = "";
								txtAreaName.setText("");
								isShowArea(0);
						}
						if(rs[0].length() > 1){
							
							String [] rangeids = rs[0].split("-");
							// An entry without a "-", or one that is only a single character,
							// clears the range and region and shows the region row so the user can
							// pick it manually.
							if(rangeids.length > 1){
								if(rangeids[0] != null && !"".equals(rangeids[0]) && !"0".equals(rangeids[0])){
									rangeId = rangeids[0];
									LogCatUtils.i("rangeids[0]::", rangeids[0]);
									isShowArea(8);
								}else{
									rangeId = "";
									regionId = "";
									txtAreaName.setText("");
									isShowArea(0);
								}
								// regionId is taken only when the range part was accepted above.
								// Otherwise the region row is shown.
								if(rangeids[1] != null && !"".equals(rangeids[1]) && !"0".equals(rangeids[1]) && !"".equals(rangeId)){
									regionId = rangeids[1];
									LogCatUtils.i("rangeids[1]::", rangeids[1]);
									isShowArea(8);
								}else{
									isShowArea(0);
								}
							}else{
								rangeId = "";
								regionId = "";
								txtAreaName.setText("");
								isShowArea(0);
							}
						}else{
							rangeId = "";
							regionId = "";
							txtAreaName.setText("");
							isShowArea(0);
						}
						
					}
				}
				if(data.getExtras().get("strBufBDPoint") != null && !"".equals(data.getExtras().get("strBufBDPoint"))){
					// After dropping the first character, the text before the first "-" becomes
					// pointStr; for example "a-b" gives "a". Without a "-", pointStr is cleared
					// and the stored coordinates are used instead.
					String pointString = data.getExtras().get("strBufBDPoint").toString().substring(1);
					
					if(pointString.contains("-")){
						String pStrings [] = pointString.split("-");
						
						if(pStrings.length == 0 || "".equals(pStrings[0]) || pStrings[0] == null){
							pointStr = "";
						}else{
							pointStr = pStrings[0];
						}
					}else{
						pointStr = "";
					}
				}else{
					pointStr = "";
				}
			}
			break;
		case 1111: // 请求码
			if(data != null ){
				// Result code 1111 with "data2" replaces both the saved description and the field.
				if(data.getExtras().get("data2")!= null){
					strDecribe = data.getExtras().get("data2").toString();
					etCustomerDesc.setText("");
					etCustomerDesc.setText(strDecribe);
				}
			}
			break;
		case 1113: // 请求码
			if(data != null ){
				// Result code 1113 does the same with the "data3" extra.
				if(data.getExtras().get("data3")!= null){
					strDecribe = data.getExtras().get("data3").toString();
					etCustomerDesc.setText("");
					etCustomerDesc.setText(strDecribe);
				}
			}
			break;
		default:
			break;
		} 
	} 
	
	
	/**
	 * 是否显示区域、商圈
	 * noshow: android.view.View.GONE = 8
	 * show: android.view.View.VISIBLE = 0
	 * @param isShow 
	 * 	noshow: 8
	 * 	show: 0
	 */
	private void isShowArea(int isShow){
		// The region row and its divider are switched together. Callers pass View.GONE (8) to hide
		// them and View.VISIBLE (0) to show them.
		llRegion.setVisibility(isShow);
		viewLineRange.setVisibility(isShow);
	}
	
	/**
	 * 监听back返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Uses the same snapshot comparison as the back button: with nothing changed, the key gets
		// its default handling.
		if(strMinCash.equals(etMinCash.getText().toString().trim())
				&& strMinArea.equals(etMinArea.getText().toString().trim())
					&& strHouseTypeName.equals(txtHouseType.getText().toString().trim())
						&& strRoomType.equals(txtRoomType.getText().toString().trim())
							&& strDecoreateName.equals(txtRoomDecorate.getText().toString().trim())
								&& strWantFloor.equals(tvWantFloor.getText().toString().trim())
									&& description.equals(etCustomerDesc.getText().toString().trim())){
				return super.onKeyDown(keyCode, event);
		}
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			SimpleAlert.Builder builder = new SimpleAlert.Builder(this);
			builder.setTitle("提示");	
			builder.setMessage("您的信息已修改，确定返回?");
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			builder.create().show(); 
			// Returning true consumes the back key, so the activity closes only through the
			// dialog's confirm button.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
