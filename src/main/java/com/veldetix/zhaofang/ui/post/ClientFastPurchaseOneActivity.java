/*
 * Runs the first screen for posting a client's quick purchase request: the user picks buildings,
 * an area, an amount, a size, a purchase type, a layout, a decoration and a description, and the
 * screen posts them to the city API. onCreate calls initData, findViewById, initView and BindData
 * in that order, so defaults come from the first entry of each tag list and are then overwritten
 * from intent extras when an existing record is being edited. Picker screens report back through
 * onActivityResult, which fills the shared id and name fields. The submit button runs verifyData
 * and then httpGetData, whose reply either closes the screen in edit mode or opens step two with
 * the returned id.
 */
package com.veldetix.zhaofang.ui.post;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.NCustomersSecondHandPublishStupTwoActivity;
import com.veldetix.zhaofang.ui.c.SelectBusinessActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.NPopWinActivity;
import com.veldetix.zhaofang.ui.view.icloudtag.Tag;
import com.veldetix.zhaofang.ui.view.icloudtag.TagListView;
import com.veldetix.zhaofang.ui.view.icloudtag.TagView;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户求购 发布客源快速求购(第一步发布页)
 *
 */
public class ClientFastPurchaseOneActivity extends BaseActivity{
	
	/**
	 * Sent as the "apiname" entry of every request built in httpGetData.
	 */
	private String 				APINameClientStepOneData = "agent.coop.client.apppub.step1";
	
	private TextView			tvTitle,
								tvLeaseareaName,// 区域,
								tvWantFloor;// 意向楼盘

	private TagListView         tagListRoomType,// 求购类型
	                            taglistHallType,// 户型
	                            taglistFitment;// 装修
	
	private TextView            tvMoreInfo;// 更多描述
	
	private Button 				btnBack,
								btnSubmit;// 发布
	private EditText			etMinCash,// 计划金额
								etMinArea;// 意向面积

	private LinearLayout        llArea;
	private View                tvArea;
	/**
	 * Request code of the picker that was opened last: 10 for the range picker, 101 for the region
	 * picker, 1001 for the building picker. The description screen uses 1112 directly.
	 */
	private int                 PW_NUM ;
	
	private String				strHouseType = "",// 求购类型
								strHall = "",// 户型
								strDeco = "",// 装修情况
								strDecribe = "",// 更多描述
								strMinCash = "",// 计划资金
								strMinArea = "",// 意向面积
								strRegionName = "";// 意向区域
	
	
	private String 				coop_id = "";// 用于修改的coop_id
	/**
	 * Read from the "STATES" extra in initView; it decides the submit button text and what a
	 * successful reply does in httpGetData.
	 */
	private String 				strUpdate = "";// 1修改   0提交,到下一步
	private String				businessId = "";// 新楼盘楼盘id，多个根据","分隔
	private String				businessName = "";// 新楼盘 楼盘名称，多个根据","分隔
	private String				rangeId = "";// 区域编号
	private String				regionId = "";// 商圈编号
	private String              pointStr = "";// 百度坐标
	private String              rangeName = "";// 区域名称
	/**
	 * Hold the range chosen in the first picker until the region picker returns. rangeId and
	 * rangeName therefore change only when both steps finish, and cancelling the second picker
	 * leaves the earlier area in place.
	 */
	private String              pendingRangeId = "";
	private String              pendingRangeName = "";
	private String              regionName = "";// 商圈名称
	
	private SharedPreferences 	mSharedPreferences;

	/** 用于修改的 回流参数 **/
	private Map<String,String> mapDetails;
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of the calls below matters: initData sets default tag values, the views must
		// exist before initView attaches listeners, and BindData must run last so that edit values
		// replace the defaults.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_client_fast_purchase);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
		BindData();
	}
	
	private void initData()
	{
		// Registers this screen in the application-wide activity list, so it can be reached from
		// outside as long as it stays alive.
		ZFApplication.getInstance().activityList.add(ClientFastPurchaseOneActivity.this);
		// Login and location values are read from this "USER" file.
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// Takes the "Value" of the first entry of each tag list as the default purchase type,
		// decoration and layout, so a new post passes verifyData's type and layout checks without
		// a tap.
		strHouseType = iCloudTabsDataUtils.getRoomTypeList().get(0).get("Value");/** 求购类型 **/
		strDeco = iCloudTabsDataUtils.getFitmentList().get(0).get("Value");// 装修
		strHall = iCloudTabsDataUtils.getRoomsList().get(0).get("Value");// 户型
	}
	
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnBack = (Button) findViewById(R.id.btn_back);

		tvWantFloor = (TextView) findViewById(R.id.tv_want_floor);
		tvLeaseareaName = (TextView) findViewById(R.id.tv_leasearea_name);
		etMinCash = (EditText) findViewById(R.id.edt_min_cash);
		etMinArea = (EditText) findViewById(R.id.edt_min_area);
		llArea = (LinearLayout) findViewById(R.id.ll_area);
		tvArea = findViewById(R.id.tv_area);

		tagListRoomType = (TagListView) findViewById(R.id.tagview_a);
		taglistFitment = (TagListView) findViewById(R.id.tagview_c);

		taglistHallType = (TagListView) findViewById(R.id.tagview_b);
		tvMoreInfo = (TextView) findViewById(R.id.tv_more_info);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initView(){
		tvTitle.setText("客户求购");

		// Both numeric inputs are handed to the base class touch handler together.
		EditText [] temp = { etMinCash, etMinArea };
		setOnTouchListener(temp);

		ScrollView sv_post = (ScrollView) findViewById(R.id.sv_post); // 设置触屏

		// FOCUS_BEFORE_DESCENDANTS lets the scroll view take focus ahead of the edit texts, so
		// neither input grabs focus when the screen opens.
		sv_post.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
		sv_post.setFocusable(true);
		sv_post.setFocusableInTouchMode(true);
		sv_post.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event){
				// Taking focus on each touch pulls focus away from whichever input had it.
				// Returning false still lets the touch scroll the view.
				v.requestFocusFromTouch();
				return false;
			}
		});

		etMinCash.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
				// A lone "." becomes "0.". That setText fires this watcher again with "0.", which
				// parses to 0.0, falls below the lower bound and shows the warning toast.
				if (".".equals(etMinCash.getText().toString().trim())) {
					etMinCash.setText("0.");
				}
				if (etMinCash.getText().toString().trim() != null&&!"".equals(etMinCash.getText().toString().trim())){
					// Only warns and never blocks typing. Values in (0.0000001, 10000000] stay
					// quiet: "5000000" passes, while "0" and "20000000" each show a toast.
					// verifyData does the blocking check when the user submits.
					if (Double.parseDouble(etMinCash.getText().toString().trim()) < 0.0000001 || 
							Double.parseDouble(etMinCash.getText().toString().trim()) > 10000000d){
						showToast("请输入正确的计划资金");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}

			@Override
			public void afterTextChanged(Editable s){}
		});

		etMinArea.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
				// Same handling as the amount field: "." is rewritten to "0.", and the rewritten
				// text then triggers the out-of-range toast.
				if (".".equals(etMinArea.getText().toString().trim())) {
					etMinArea.setText("0.");
				}
				if (etMinArea.getText().toString().trim() != null&&!"".equals(etMinArea.getText().toString().trim())){
					// Warns when the area is not in (0.0000001, 10000000]. Submission is still
					// checked separately in verifyData.
					if (Double.parseDouble(etMinArea.getText().toString().trim()) < 0.0000001 || 
							Double.parseDouble(etMinArea.getText().toString().trim()) > 10000000d){
						showToast("请输入正确的意向面积");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}

			@Override
			public void afterTextChanged(Editable s){}
		});

		// 选择区域
		tvLeaseareaName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 跳转
				PW_NUM = 10;
				Intent aIntent = new Intent(ClientFastPurchaseOneActivity.this,NPopWinActivity.class);
				aIntent.putExtra("num", PW_NUM);
				aIntent.putExtra("title", "选择区域");
				startActivityForResult(aIntent, PW_NUM);
			}
		});
		// 委托意向楼盘
		tvWantFloor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 跳转
				PW_NUM = 1001;

				// Opens the building picker with clientType "1". Its reply, under code 1001, can
				// also supply the range, region and map point.
				Intent aIntent = new Intent(ClientFastPurchaseOneActivity.this,SelectBusinessActivity.class);
				aIntent.putExtra("num", PW_NUM);
				aIntent.putExtra("clientType", "1");
				startActivityForResult(aIntent, PW_NUM);
			}
		});
		
		// 装修、户型标签固定宽度
		taglistFitment.setFixWidth(true);
		taglistHallType.setFixWidth(true);

		// Fills each tag list from the same lists that initData used for its defaults, so the
		// default ids match the first tag shown.
		iCloudTabsDataUtils.setTagListViewData(tagListRoomType, iCloudTabsDataUtils.getRoomTypeList());
		iCloudTabsDataUtils.setTagListViewData(taglistFitment, iCloudTabsDataUtils.getFitmentList());
		iCloudTabsDataUtils.setTagListViewData(taglistHallType, iCloudTabsDataUtils.getRoomsList());

		// 设置标签的点击事件
		tagListRoomType.setOnTagClickListener(new TagListView.OnTagClickListener(){
			@Override
			public void onTagClick(TagView tagView, Tag tag){
				iCloudTabsDataUtils.setFocusTagListViewData(tagListRoomType, iCloudTabsDataUtils.getRoomTypeList(), tag);
				// The tag id replaces the default and is sent as "roomtype" by httpGetData.
				strHouseType = tag.getId();
			}
		});

		// 户型
		taglistHallType.setOnTagClickListener(new TagListView.OnTagClickListener(){
			@Override
			public void onTagClick(TagView tagView, Tag tag){
				iCloudTabsDataUtils.setFocusTagListViewData(taglistHallType, iCloudTabsDataUtils.getRoomsList(), tag);
				// Sent as "room"; verifyData rejects an empty value.
				strHall = tag.getId();
			}
		});

		// 装修
		taglistFitment.setOnTagClickListener(new TagListView.OnTagClickListener(){
			@Override
			public void onTagClick(TagView tagView, Tag tag){
				iCloudTabsDataUtils.setFocusTagListViewData(taglistFitment, iCloudTabsDataUtils.getFitmentList(), tag);
				// Sent as "decoration". verifyData does not check this one, so an empty value is
				// still submitted.
				strDeco = tag.getId();
			}
		});

		// 更多描述
		tvMoreInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent aIntent = new Intent(ClientFastPurchaseOneActivity.this, TagMMDescriptionActivity.class);
				// Passes the current text so the description screen can start from it; the edited
				// text comes back under request code 1112.
				aIntent.putExtra("strDecribe", strDecribe);
				startActivityForResult(aIntent, 1112);
			}
		});

		// 来源页面 如果是修改 显示确定修改
		try {
			// When the screen starts without extras, getExtras() returns null. The resulting
			// exception is caught below, so strUpdate stays empty and the button keeps its layout
			// text.
			strUpdate = this.getIntent().getExtras().getString("STATES");
			if ("1".equals(strUpdate)) {
				btnSubmit.setText("确认修改");
			} else {
				btnSubmit.setText("提交,进入下一步");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// verifyData returns an empty string only when every check passes; otherwise its
				// first failure message is shown and nothing is sent.
				String message = verifyData(); // 验证
				if ("".equals(message)) {
					SimpleHUD.showLoadingMessage(ClientFastPurchaseOneActivity.this,"请稍后...", true);
					httpGetData();
				} else {
					showToast(message);
				}
			}
		});
		
		// 返回
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backAlert(true);
			}
		});
		
	}
	
	private void BindData()
	{
		// Any non-null extras, even "STATES" alone, lead through this block. Room_Type, Room and
		// Decoration therefore replace the initData defaults, and if one is missing the selection
		// becomes empty or null and verifyData asks the user to pick it.
		if (this.getIntent().getExtras() != null)
		{
			LogCatUtils.i("Client::", ">>>" + mapDetails);
			mapDetails = Bundle2MapUtils.bundleToMap(this.getIntent().getExtras());
			coop_id = mapDetails.get("Yj_Coop_ClientID");
			
			if (mapDetails.get("HouseIds") != null&&!"".equals(mapDetails.get("HouseIds"))) {
				businessId = mapDetails.get("HouseIds");
			}
			if (mapDetails.get("House") != null&&!"".equals(mapDetails.get("House"))) {
				businessName = mapDetails.get("House");
				tvWantFloor.setText(businessName);
			}
			rangeId = mapDetails.get("Range");
			regionId = mapDetails.get("Region");
			
			if (mapDetails.get("RangeName") != null&&!"".equals(mapDetails
					.get("RangeName"))&&
					mapDetails.get("RegionName") != null&&!"".equals(mapDetails
							.get("RegionName"))) 
			{
				// The area text is shown only when both names are present, for example "RangeName"
				// A and "RegionName" B display as "A B".
				strRegionName = mapDetails.get("RangeName") + " " + mapDetails.get("RegionName");
				tvLeaseareaName.setText(strRegionName);
			}
			
			if (mapDetails.get("Min_Total_Price") != null&&!""
					.equals(mapDetails.get("Min_Total_Price"))) 
			{
				// Also stored in strMinCash so that backAlert treats the loaded value as
				// unchanged.
				strMinCash = mapDetails.get("Min_Total_Price");
				etMinCash.setText(strMinCash);
			}
			
			if (mapDetails.get("Min_Area") != null&&!""
					.equals(mapDetails.get("Min_Area"))) 
			{
				strMinArea = mapDetails.get("Min_Area");
				etMinArea.setText(strMinArea);
			}
			
			strHouseType = mapDetails.get("Room_Type");
			
			// Only the purchase types "1", "2" and "3" are kept; any other value clears the
			// choice, so the user must tap a type before verifyData passes.
			if (!"1".equals(strHouseType)&&!"2"
					.equals(strHouseType)&&!"3".equals(strHouseType)) {
				strHouseType = "";
			}

			iCloudTabsDataUtils.setFocusTagListViewData(tagListRoomType, iCloudTabsDataUtils.getRoomTypeList(), iCloudTabsDataUtils.setTag(strHouseType, mapDetails.get("Room_TypeName")));
			strHall = mapDetails.get("Room");
			iCloudTabsDataUtils.setFocusTagListViewData(taglistHallType, iCloudTabsDataUtils.getRoomsList(), iCloudTabsDataUtils.setTag(strHall, mapDetails.get("RoomName")));
			strDeco = mapDetails.get("Decoration");
			iCloudTabsDataUtils.setFocusTagListViewData(taglistFitment, iCloudTabsDataUtils.getFitmentList(), iCloudTabsDataUtils.setTag(strDeco, mapDetails.get("DecorationName")));
			
			if (mapDetails.get("Description") != null&&!"".equals(mapDetails
					.get("Description"))) 
			{
				strDecribe = mapDetails.get("Description");
				tvMoreInfo.setText(strDecribe);
			}
			
		}
	}
	


	/**
	 * Http
	 */
	protected void httpGetData()
	{
		// Taking a snapshot of the inputs here also updates the baseline that backAlert compares
		// against, so after a submit the back key closes without asking.
		strMinCash = etMinCash.getText().toString().trim();
		strMinArea = etMinArea.getText().toString().trim();
		// 调接口
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// Keeps the keys in ascending string order (for example "apiname" before "app_key") when
		// the map is passed to HttpParamesEncrypt.encryptParames.
		Map<String,String> map = new TreeMap<String,String>(new Comparator<String>(){

			public int compare(String obj1, String obj2)
			{
				// 升序排序
				return	-obj2.compareTo(obj1);
			}
		});

		map.put("apiname", APINameClientStepOneData);

		map.put("timestamp", System.currentTimeMillis() + "");

		map.put("app_key", ConstantsConfig.APP_KEY);

		map.put("cityid", ZFApplication.getInstance().cityId);

		// Login fields are added only when a non-empty uid is stored; "ukey" and "code" both carry
		// the stored "code" value.
		if (mSharedPreferences.getString("uid", "") != null&&!""
				.equals(mSharedPreferences.getString("uid", "")))
		{
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}

		// The same coop_id is sent under two keys. It is empty for a new post unless an earlier
		// successful submit on this screen stored the returned id.
		map.put("id", coop_id);
		map.put("yj_ku_clientid", coop_id);
		// 表单设置
		map.put("house", businessName);
		map.put("houseids", businessId);

		map.put("description", strDecribe);
		map.put("min_total_price", strMinCash);
		map.put("min_area", strMinArea);
		map.put("range", rangeId);
		map.put("region", regionId);
		map.put("room", strHall);
		map.put("decoration", strDeco);
		map.put("roomtype", strHouseType);
		map.put("need_type", "1");
		
		// A map point from the building picker takes priority; otherwise the stored longitude and
		// latitude are joined as "longitude,latitude".
		if (pointStr != null && !"".equals(pointStr)) {
			map.put("bdpoint", pointStr);
		}else{
			map.put("bdpoint", mSharedPreferences.getString("longitude", "") + "," +  mSharedPreferences.getString("latitude", ""));
		}
		
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);

		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode,Header[] headers, Throwable throwable, JSONObject errorResponse)
					{
						super.onFailure(statusCode, headers, throwable,errorResponse);
						// The loading HUD started by the submit button is dismissed on both
						// failure and success.
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode,Header[] headers, JSONObject response)
					{
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils.i("发布客源二手房<agent.coop.client.apppub.step1>",	"" + response);

						try {
							if (response.getBoolean("issucc"))
							{
								// In edit mode a success only confirms the change and closes the
								// screen. A new post instead opens step two with the amount
								// ("COMM") and the new record id ("ID").
								if ("1".equals(strUpdate)) {// 修改
									showToast("修改成功");
									finish();
								}else {
									Bundle datas = new Bundle();
									datas.putString("COMM", strMinCash);
									datas.putString("ID", response.getString("id"));
									// Keeping the returned id means a later submit from this
									// screen sends it as "id" and "yj_ku_clientid".
									coop_id = response.getString("id");
									openActivity(NCustomersSecondHandPublishStupTwoActivity.class, datas);
								}
								
								LogCatUtils.i("发布客源已经成功:ok","发布客源已经成功:ok");
							} else {
								// When "issucc" is false, the server's "msg" is shown as it is. A
								// missing key throws a JSONException, which is only printed.
								showToast(response.get("msg").toString());
							}

						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 回流参数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A picker closed without a result gives null data and leaves every field unchanged.
		if (data == null)
		{
			return;
		}
		// This switches on resultCode, not requestCode. Picking a range (result 10) at once opens
		// the region picker with 101, so the area text and both ids are only set after both steps.
		switch (resultCode)
		{
			case 10 :
				// Kept pending until the region picker returns with result 101; the range id is
				// also passed to that picker as "areaId".
				pendingRangeId = data.getExtras().getString("Value");
				pendingRangeName = data.getExtras().getString("Name");
				PW_NUM = 101;
				Intent aIntent = new Intent(ClientFastPurchaseOneActivity.this,NPopWinActivity.class);
				aIntent.putExtra("num", PW_NUM);
				aIntent.putExtra("title", "选择商圈");
				aIntent.putExtra("areaId", pendingRangeId);
				startActivityForResult(aIntent, PW_NUM);
				break;
			case 101 :
				rangeId = pendingRangeId;
				rangeName = pendingRangeName;
				regionId = data.getExtras().getString("Value");
				regionName = data.getExtras().getString("Name");
				// Shown as "range region", for example "A B".
				tvLeaseareaName.setText(rangeName + " " + regionName);
				break;
			case 1001 :// 意向楼盘
				if (data != null)
				{
					if (data.getExtras().get("businessId") != null && !"".equals(data.getExtras().get("businessId")))
					{
						// substring(1) drops the leading character of the returned list, so
						// ",12,34" becomes "12,34".
						businessId = data.getExtras().getString("businessId").substring(1);
					}

					if (data.getExtras().get("businessName") != null && !"".equals(data.getExtras().get("businessName")))
					{
						businessName = data.getExtras().getString("businessName").substring(1);
						// Names longer than 15 characters are cut to 15 and followed by "…".
						tvWantFloor.setText(businessName.length() > 15 ? businessName.substring(0, 15) + "…"
								: businessName);

						if (data.getExtras().get("rangeIdAndregionId") != null
								&& !"".equals(data.getExtras().get("rangeIdAndregionId")))
						{
							// Only the first building's entry is used; it is read as
							// "range-region". For example ",5-12,7-3" gives strBuf[0] = "5-12".
							String[] strBuf = data.getExtras().getString("rangeIdAndregionId").substring(1).split(",");
							if (strBuf != null && !"".equals(strBuf))
							{
								if (strBuf[0].contains("-"))
								{
									if (strBuf.length > 0)
									{
										String[] rangeids = strBuf[0].split("-");
										isShowArea(View.GONE);

									} else
									{
										rangeId = "";
										regionId = "";
										tvLeaseareaName.setText("");
										String[] rangeids = { "0", "0" };
										isShowArea(View.VISIBLE);
									}
								} else
								{
									rangeId = "";
									regionId = "";
									tvLeaseareaName.setText("");
									isShowArea(View.VISIBLE);
								}

								// Tracing "5-12": it splits into ["5", "12"], so rangeId = "5" and
								// regionId = "12", and the area row is hidden because the building
								// fixes the area. A value of "0" or an empty value on either side
								// clears both ids and shows the area row, so the user has to pick
								// an area for verifyData to pass.
								if (strBuf[0].length() > 1)
								{
									int j = 0;
									String[] rangeids = strBuf[0].split("-");
									if (rangeids.length > 1)
									{
										if (rangeids[0] != null && !"".equals(rangeids[j]) && !"0".equals(rangeids[0]))
										{
											rangeId = rangeids[0];
											LogCatUtils.i("rangeids[0]::", rangeids[0]);
											// The area text is not filled here; only the ids are
											// set and the row is hidden.
											isShowArea(View.GONE);
										}else {
											rangeId = "";
											regionId = "";
											tvLeaseareaName.setText("");
											isShowArea(View.VISIBLE);
										}

										// A region is accepted only if a range was accepted just
										// before; otherwise both ids are cleared.
										if (rangeids[1] != null && !"".equals(rangeids[1]) && !"0".equals(rangeids[1]) && !"".equals(rangeId))
										{
											regionId = rangeids[1];
											LogCatUtils.i("rangeids[1]::", rangeids[1]);
											isShowArea(View.GONE);
										}else {
											rangeId = "";
											regionId = "";
											tvLeaseareaName.setText("");
											isShowArea(View.VISIBLE);
										}
									}else {
										rangeId = "";
										regionId = "";
										tvLeaseareaName.setText("");
										isShowArea(View.VISIBLE);
									}
								} else
								{
									rangeId = "";
									regionId = "";
									tvLeaseareaName.setText("");
									isShowArea(View.VISIBLE);
								}

							} else
							{
								rangeId = "";
								regionId = "";
								tvLeaseareaName.setText("");
								isShowArea(View.VISIBLE);
							}
						}

						if (data.getExtras().get("strBufBDPoint") != null
								&& !"".equals(data.getExtras().get("strBufBDPoint")))
						{
							// After dropping the leading character, the point is the part before
							// the first "-". Without a "-" the point is cleared, and httpGetData
							// then falls back to the stored coordinates.
							String pointString = data.getExtras().get("strBufBDPoint").toString().substring(1);
							if (pointString.contains("-"))
							{
								String[] strBuf = pointString.split("-");

								pointStr = strBuf.length == 0 || "".equals(strBuf[0])||null==strBuf[0]? "" : strBuf[0];
							} else
							{
								pointStr = "";
							}
						} else
						{
							pointStr = "";
						}
					}else {
						// A reply without a building name leaves the name unchanged; the area row
						// is hidden only when no building text is shown.
						if (TextUtils.isEmpty(tvWantFloor.getText())) {
							isShowArea(View.GONE);
						}
					}

				}
				break;
			// 更多描述
			case 1112 :
				// Replaces the description only when the screen returned a "data" extra; otherwise
				// the previous text stays.
				if (data != null&&data.getExtras().get("data")!=null)
				{
					strDecribe = data.getExtras().get("data").toString();
					tvMoreInfo.setText(strDecribe);
				}
				break;
		}
	}
	
	/**
	 * 验证数据
	 * 
	 * @return
	 */
	private String verifyData()
	{
		// Checks run in a fixed order and the first failure wins: building, range, amount in
		// (0.0000001, 100000000], area in (0.000001, 100000000], purchase type, layout. An empty
		// result means the form is valid.
		String message = "";
		if (tvWantFloor.getText().toString().trim().length() <= 0) {
			message = "请选择意向楼盘";
		}else if ("".equals(rangeId)||
				null == rangeId||"0".equals(rangeId))
		{
			message = "请选择意向区域";
		}else if ("".equals(etMinCash.getText().toString().trim())||
				Double.parseDouble(etMinCash.getText().toString().trim()) < 0.0000001 
				||Double.parseDouble(etMinCash.getText().toString().trim()) > 100000000d)
		{
			message = "请输入正确的计划资金";
		}
		else if ("".equals(etMinArea.getText().toString().trim())||
				Double.parseDouble(etMinArea.getText().toString().trim()) < 0.000001||
				Double.parseDouble(etMinArea.getText().toString().trim()) > 100000000d) {
			message = "请输入正确的意向面积";
		}else if(strHouseType == null||"".equals(strHouseType))
		{
			message = "请选择求购类型";
		}else if (strHall == null||"".equals(strHall)) {
			message = "请选择意向户型";
		}
		
		return message;
	}

	/**
	 * 设置区域
	 * 
	 * @param isShow
	 */
	private void isShowArea(int isShow)
	{
		// The same visibility is applied to the area row and its label.
		llArea.setVisibility(isShow);
		tvArea.setVisibility(isShow);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consumes the back key so that it goes through backAlert instead of closing the screen
		// directly.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			//返回键的实际操作
			backAlert(true);
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
	
	private void backAlert(boolean isFinish){
		// Only the amount and area inputs are compared with their last loaded or submitted values.
		// Changed tags, buildings or description alone close the screen without a prompt.
		if (strMinCash.equals(etMinCash.getText().toString().trim())&&strMinArea
				.equals(etMinArea.getText().toString().trim()))
		{
			if (isFinish)
			{
				finish();
			}
			return;
		}
		
		SimpleAlert.Builder builder = new SimpleAlert.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您的信息已修改，确定返回?");
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// Closing after confirmation discards the unsent input.
				finish();
			}
		});
		builder.create().show();
	}

}
