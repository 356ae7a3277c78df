/*
 * Shows one cooperation record on a house or client listing as a six-step progress timeline, with
 * a header for the listing, both agents' details and buttons that open the screen for the next
 * step. The record arrives in one of two ways: it is taken from ZFApplication.tempMap (initData),
 * or it is fetched by sourceId and joinID (getJoinDetails, then arrayListTolinkedList). Either way
 * it lands in mapDetail, after which initView fills the header and bindTopData fills the agent
 * block. bindData then picks one of the node-drawing methods from the record's status fields.
 * Views must be bound by findViewById before any of this runs. The step screens get the record ID
 * as "jid", and several also read the shared application fields that this class writes.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.ClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopMenuActivity;
import com.veldetix.zhaofang.ui.view.CircleView;
import com.veldetix.zhaofang.ui.view.CircularImageView;
import com.veldetix.zhaofang.ui.view.RoundImageView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HousAndClientProcessActivity extends BaseActivity {

	/**
	 * The header block used when houseOrClientID is "1" and the client block used otherwise;
	 * initView makes exactly one of them visible.
	 */
	private LinearLayout llHeaderDetail, llClientDetail;
	private RoundImageView ivHousingLogo;
	private TextView tvHouseTitle, tvHouse, tvHouseRegion, tvHouseTradingArea,
			tvHouseRooms, tvHouseHalls, tvHouseToilets, tvTotalPrice, tvUnit,
			tvPfm;
	private TextView tvTitle, tvMyName, tvYourName, tvDividedRate,
			tvMiniCommission, tvDividedWay;
	private TextView tvClientTitle, tvClientType, tvClientTotalPrice,
			tvClientUnitName, tvHousType, tvNodeNameTwo, tvNodeNameThree,
			tvNodeNameFour, tvNodeNameFive, tvNodeNameSix, tvNodeTimeOne,
			tvNodeTimeTwo, tvNodeTimeThree, tvNodeTimeFour, tvNodeTimeFive,
			tvNodeTimeSix;
	private Button btnTwo, btnThree, btnFour, btnFive, btnSix;
	private ImageView ivLineOne, ivLineTopTwo, ivLineBtmTwo, ivLineTopThree,
			ivLineBtmThree, ivLineTopFour, ivLineBtmFour, ivLineTopFive,
			ivLineBtmFive, ivLineSix, ivIconTwo, ivIconThree, ivIconFour,
			ivIconFive, ivIconSix;
	private LinearLayout llOne, llTwo, llThree, llFour, llFive, llSix,
			llLoadMore;
	private CircularImageView ivYourHeaderImg, ivMyHeaderImg;
	private RelativeLayout rlSelfInfo, rlYourInfo;
	private TextView tvFCBL;
	/**
	 * The current cooperation record, flattened to strings. Nested objects ("house", "client",
	 * "deal", "ParticipationerName") stay as JSON strings and are parsed on demand with
	 * ParseJsonUtils.jsonToMap.
	 */
	private Map<String, String> mapDetail = new HashMap<String, String>();
	/**
	 * The partner agent parsed from mapDetail's "ParticipationerName" in bindTopData; its
	 * "Yj_AgentID" is what the partner-profile click passes on.
	 */
	private Map<String, String> mapYourDetail = new HashMap<String, String>();
	/**
	 * When this is "4", bindData takes the closed branch. It is set from the "isClose" extra in
	 * initData, or from the House_Status or Client_Status of the fetched record.
	 */
	private String isClose = "";
	/**
	 * Sent as "sid" by getJoinDetails; if it is empty there, the screen shows a toast and finishes
	 * instead of fetching.
	 */
	private String sourceId = ""; // 来源ID 房源或者客源
	/**
	 * Used to pick the fetched item whose "Participationer" equals this value; empty unless the
	 * "senderId" extra was given.
	 */
	private String senderId = "";
	/**
	 * "1" selects the house header and title; any other value, including null or "", selects the
	 * client layout. It is also sent as the request's "type".
	 */
	private String houseOrClientID = "";// 房源和客源的区分

	/**
	 * Nothing in this class changes it, so every request asks for page "1".
	 */
	private String page = "1";

	private String apiNameCoopJoins = "agent.coop.joins";

	/**
	 * The "USER" preferences. getJoinDetails reads "uid" and "code" from them, and bindTopData
	 * reads "photo" and "cname".
	 */
	SharedPreferences mSharedPreferences;
	/**
	 * Receives every item that arrayListTolinkedList walks, up to and including the selected one.
	 * It is only ever appended to, so each refetch adds more entries.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

	/**
	 * When empty, the record comes from tempMap and the extras; otherwise it is fetched. initView
	 * and bindTopData use the same test to choose between mapDetail fields and intent extras.
	 */
	private String joinID = "";

	/**
	 * Its visibility is driven by the record's "newcvisit" count in initLogList.
	 */
	private CircleView cvRed; // 走访日志未读

	/**
	 * Passed to PopMenuActivity as "menu_count". bindData sets it to 2 for progress "3" and "3.5"
	 * and to 1 for the other known progress values.
	 */
	private int menuCount = 1;

	/**
	 * Refetches whenever the screen comes back, if it was opened with extras, so changes made on
	 * the step screens it opened show up. joinID is taken from the current record's ID. This makes
	 * getJoinDetails go to the server even if the screen was first filled from tempMap.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (mapDetail != null && getIntent().getExtras() != null) {
			houseOrClientID = mapDetail.get("Source_Type");

			// The source ID is looked up in a fixed order: "Yj_Coop_HouseID" first, then
			// "Yj_Coop_ClientID", and last the generic "sourceId" extra. The first key present
			// wins.
			if (getIntent().getExtras().containsKey("Yj_Coop_HouseID")) {
				sourceId = getIntent().getExtras().getString("Yj_Coop_HouseID");
			} else if (getIntent().getExtras().containsKey("Yj_Coop_ClientID")) {
				sourceId = getIntent().getExtras().getString("Yj_Coop_ClientID");
			} else if (getIntent().getExtras().containsKey("sourceId") && getIntent().getExtras().get("sourceId") != null) {
				sourceId = getIntent().getExtras().get("sourceId").toString();
			}
			joinID = mapDetail.get("ID");
			getJoinDetails();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the application-wide map this screen was fed from or last wrote, so the next
		// reader of tempMap gets null rather than this record. A recreated instance (e.g. on
		// rotation) is handed mapDetail, which its initData reads.
		ZFApplication.getInstance().tempMap = isChangingConfigurations() ? mapDetail : null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_housandclient_details);

		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);

		// Must run before initView, because initView and every node method write to these fields.
		// On the fetch path initView runs later, from the HTTP callback.
		findViewById();
		// A failure while reading extras is printed. sourceId, houseOrClientID, joinID and
		// senderId keep whatever they had reached.
		try {
			if (getIntent() != null && getIntent().getExtras() != null) {

				if (getIntent().getExtras().containsKey("sourceId") && getIntent().getExtras().get("sourceId") != null) {
					sourceId = getIntent().getExtras().get("sourceId").toString();
				}

				if (getIntent().getExtras().get("HorCID") != null) {
					houseOrClientID = getIntent().getExtras().get("HorCID")
							.toString();
				}

				if (getIntent().getExtras().get("joinID") != null) {
					joinID = getIntent().getExtras().get("joinID").toString();
				}

				if (getIntent().getExtras().get("senderId") != null) {
					senderId = getIntent().getExtras().get("senderId").toString();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Assigned before both branches below, because getJoinDetails reads uid/code from it right
		// away and bindTopData reads photo/cname during initView.
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);

		// With no joinID the record must already be in tempMap and is drawn immediately. Otherwise
		// nothing is drawn until the server reply arrives.
		if (joinID == null || "".equals(joinID)) {
			initData();
			initView();
		} else {
			getJoinDetails();
		}

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Requires the caller to have put the record in ZFApplication.tempMap; its "Source_Type"
		// then decides house versus client.
		mapDetail = ZFApplication.getInstance().tempMap;
		houseOrClientID = mapDetail.get("Source_Type");

		try {
			// If the extra is absent, getString yields null, which fails the "4" test in bindData,
			// so the open-state branch is drawn. If there are no extras at all, the exception is
			// caught and isClose stays "".
			isClose = getIntent().getExtras().getString("isClose");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void findViewById() {

		// 获取顶部布局
		llHeaderDetail = (LinearLayout) findViewById(R.id.ll_hous_detail);
		// 获取顶部客户布局
		llClientDetail = (LinearLayout) findViewById(R.id.ll_client_detail);
		// 获取顶部房源Logo
		ivHousingLogo = (RoundImageView) findViewById(R.id.iv_housing_logo);
		// 获取顶部房源标题
		tvHouseTitle = (TextView) findViewById(R.id.tv_house_title);
		// 获取顶部房源户型
		tvHouse = (TextView) findViewById(R.id.tv_house);
		// 获取顶部房源位置
		tvHouseRegion = (TextView) findViewById(R.id.tv_house_region);
		// 获取顶部商圈
		tvHouseTradingArea = (TextView) findViewById(R.id.tv_house_trading_area);
		// 获取顶部房源房
		tvHouseRooms = (TextView) findViewById(R.id.tv_rooms);
		// 获取顶部房源厅
		tvHouseHalls = (TextView) findViewById(R.id.tv_halls);
		// 获取顶部房源卫
		tvHouseToilets = (TextView) findViewById(R.id.tv_toilets);
		// 获取顶部总价
		tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
		// 获取顶部单位
		tvUnit = (TextView) findViewById(R.id.tv_unit_name);
		// 获取顶部面积
		tvPfm = (TextView) findViewById(R.id.tv_area);

		// 标题
		tvTitle = (TextView) findViewById(R.id.tv_a_title);
		// 获取我的姓名
		tvMyName = (TextView) findViewById(R.id.tv_my_name);
		// 获取搭档姓名
		tvYourName = (TextView) findViewById(R.id.tv_your_name);
		// 获取佣金分配比例
		tvDividedRate = (TextView) findViewById(R.id.tv_divided_rate);
		// 获取最低佣金
		tvMiniCommission = (TextView) findViewById(R.id.tv_mini_commission);
		// 获取分配方式
		tvDividedWay = (TextView) findViewById(R.id.tv_divided_way);

		ivYourHeaderImg = (CircularImageView) findViewById(R.id.iv_your_header_img);
		ivMyHeaderImg = (CircularImageView) findViewById(R.id.iv_my_header_img);

		tvClientTitle = (TextView) findViewById(R.id.tv_client_title);
		tvClientType = (TextView) findViewById(R.id.tv_client_type);
		tvClientTotalPrice = (TextView) findViewById(R.id.tv_client_total_price);
		tvClientUnitName = (TextView) findViewById(R.id.tv_client_unit_name);
		tvHousType = (TextView) findViewById(R.id.tv_hous_type);

		// Only nodes two to six have name labels, and node one has only a time label; the node
		// methods write step names and status text here.
		tvNodeNameTwo = (TextView) findViewById(R.id.tv_node_name_two);
		tvNodeNameThree = (TextView) findViewById(R.id.tv_node_name_three);
		tvNodeNameFour = (TextView) findViewById(R.id.tv_node_name_four);
		tvNodeNameFive = (TextView) findViewById(R.id.tv_node_name_five);
		tvNodeNameSix = (TextView) findViewById(R.id.tv_node_name_six);

		tvNodeTimeOne = (TextView) findViewById(R.id.tv_node_time_one);
		tvNodeTimeTwo = (TextView) findViewById(R.id.tv_node_time_two);
		tvNodeTimeThree = (TextView) findViewById(R.id.tv_node_time_three);
		tvNodeTimeFour = (TextView) findViewById(R.id.tv_node_time_four);
		tvNodeTimeFive = (TextView) findViewById(R.id.tv_node_time_five);
		tvNodeTimeSix = (TextView) findViewById(R.id.tv_node_time_six);

		// Action buttons exist only for nodes two to six. Each node method shows at most the
		// buttons for the current step and wires their clicks.
		btnTwo = (Button) findViewById(R.id.btn_two);
		btnThree = (Button) findViewById(R.id.btn_three);
		btnFour = (Button) findViewById(R.id.btn_four);
		btnFive = (Button) findViewById(R.id.btn_five);
		btnSix = (Button) findViewById(R.id.btn_six);

		// Connector segments: node one and node six have one line each, and nodes two to five have
		// a top and a bottom half. initLineColor greys them all before the node methods colour the
		// completed part.
		ivLineOne = (ImageView) findViewById(R.id.iv_line_one);
		ivLineTopTwo = (ImageView) findViewById(R.id.iv_line_top_two);
		ivLineBtmTwo = (ImageView) findViewById(R.id.iv_line_btm_two);
		ivLineTopThree = (ImageView) findViewById(R.id.iv_line_top_three);
		ivLineBtmThree = (ImageView) findViewById(R.id.iv_line_btm_three);
		ivLineTopFour = (ImageView) findViewById(R.id.iv_line_top_four);
		ivLineBtmFour = (ImageView) findViewById(R.id.iv_line_btm_four);
		ivLineTopFive = (ImageView) findViewById(R.id.iv_line_top_five);
		ivLineBtmFive = (ImageView) findViewById(R.id.iv_line_btm_five);
		ivLineSix = (ImageView) findViewById(R.id.iv_line_six);

		ivIconTwo = (ImageView) findViewById(R.id.iv_icon_two);
		ivIconThree = (ImageView) findViewById(R.id.iv_icon_three);
		ivIconFour = (ImageView) findViewById(R.id.iv_icon_four);
		ivIconFive = (ImageView) findViewById(R.id.iv_icon_five);
		ivIconSix = (ImageView) findViewById(R.id.iv_icon_six);

		llOne = (LinearLayout) findViewById(R.id.ll_one);
		llTwo = (LinearLayout) findViewById(R.id.ll_two);
		llThree = (LinearLayout) findViewById(R.id.ll_three);
		llFour = (LinearLayout) findViewById(R.id.ll_four);
		llFive = (LinearLayout) findViewById(R.id.ll_five);
		llSix = (LinearLayout) findViewById(R.id.ll_six);

		// Opens the pop-up menu for this record; see the listener in initView.
		llLoadMore = (LinearLayout) findViewById(R.id.ll_load_more);

		rlSelfInfo = (RelativeLayout) findViewById(R.id.rl_self_info);
		rlYourInfo = (RelativeLayout) findViewById(R.id.rl_your_info);

		tvFCBL = (TextView) findViewById(R.id.tv_hous_fcbl);

		cvRed = (CircleView) findViewById(R.id.cv_red);

	}

	@Override
	protected void initView() {

		// Requires non-null extras. This title is provisional, because both branches below
		// overwrite it, so the final title depends only on houseOrClientID.
		if (getIntent().getExtras().containsKey("Yj_Coop_HouseID")) {
			tvTitle.setText("合作房源流程");
		} else {
			tvTitle.setText("合作客源流程");
		}

		// Only "1" counts as a house; every other value falls through to the client layout.
		if ("1".equals(houseOrClientID)) {

			LogCatUtils.i(">>>", "房源>>>房源");
			tvTitle.setText("合作房源流程");

			llHeaderDetail.setVisibility(View.VISIBLE);
			llClientDetail.setVisibility(View.GONE);

			// For a fetched record, the house fields come from the JSON under "house", and each
			// label is set only when its value is non-empty, so a missing field keeps the layout's
			// default text.
			if (joinID != null && !"".equals(joinID)) {
				Map<String, String> tempMapHouse = ParseJsonUtils
						.jsonToMap(mapDetail.get("house"));
				if (tempMapHouse.get("Title") != null
						&& !"".equals(tempMapHouse.get("Title"))) {
					tvHouseTitle.setText(tempMapHouse.get("Title")); // 获取房源标题
				}
				if (tempMapHouse.get("House_TypeName") != null
						&& !"".equals(tempMapHouse.get("House_TypeName"))) {
					tvHouse.setText(tempMapHouse.get("House_TypeName")); // 获取房源户型
				}
				if (tempMapHouse.get("RegionName") != null
						&& !"".equals(tempMapHouse.get("RegionName"))) {
					tvHouseRegion.setText(tempMapHouse.get("RegionName")); // 获取房源位置
				}
				if (tempMapHouse.get("Trading_AreaName") != null
						&& !"".equals(tempMapHouse.get("Trading_AreaName"))) {
					tvHouseTradingArea.setText(tempMapHouse
							.get("Trading_AreaName")); // 获取商圈
				}
				if (tempMapHouse.get("Rooms") != null
						&& !"".equals(tempMapHouse.get("Rooms"))) {
					tvHouseRooms.setText(tempMapHouse.get("Rooms")); // 获取房源房
				}
				if (tempMapHouse.get("Halls") != null
						&& !"".equals(tempMapHouse.get("Halls"))) {
					tvHouseHalls.setText(tempMapHouse.get("Halls")); // 获取房源厅
				}
				if (tempMapHouse.get("Toilets") != null
						&& !"".equals(tempMapHouse.get("Toilets"))) {
					tvHouseToilets.setText(tempMapHouse.get("Toilets")); // 获取房源卫
				}
				if (tempMapHouse.get("Total_Price") != null
						&& !"".equals(tempMapHouse.get("Total_Price"))) {
					tvTotalPrice.setText(tempMapHouse.get("Total_Price")); // 获取总价
				}
				if (tempMapHouse.get("UnitName") != null
						&& !"".equals(tempMapHouse.get("UnitName"))) {
					tvUnit.setText(tempMapHouse.get("UnitName")); // 获取单位
				}
				if (tempMapHouse.get("Area") != null
						&& !"".equals(tempMapHouse.get("Area"))) {
					tvPfm.setText(tempMapHouse.get("Area")); // 获取平方米
				}
				if (tempMapHouse.get("House_Certificate_Photo") != null
						&& !"".equals(tempMapHouse.get("House_Certificate_Photo"))) {
					FinalBitmap.create(HousAndClientProcessActivity.this)
							.display(ivHousingLogo, tempMapHouse.get("House_Certificate_Photo"),
									ivHousingLogo.getWidth(),
									ivHousingLogo.getHeight(), null, null);
				}
			} else {
				// Without a joinID the values come straight from the extras and are set even when
				// null. The total price is read from the "Price" key here.
				tvHouseTitle.setText(getIntent().getExtras().getString("Title"));
				tvHouse.setText(getIntent().getExtras().getString(
						"House_TypeName")); // 获取房源户型
				tvHouseRegion.setText(getIntent().getExtras().getString(
						"RegionName")); // 获取房源位置
				tvHouseTradingArea.setText(getIntent().getExtras().getString(
						"Trading_AreaName")); // 获取商圈
				tvHouseRooms.setText(getIntent().getExtras().getString("Rooms")); // 获取房源房
				tvHouseHalls.setText(getIntent().getExtras().getString("Halls")); // 获取房源厅
				tvHouseToilets.setText(getIntent().getExtras().getString(
						"Toilets")); // 获取房源卫
				tvTotalPrice.setText(getIntent().getExtras().getString("Price")); // 获取总价
				tvUnit.setText(getIntent().getExtras().getString("UnitName")); // 获取单位
				tvPfm.setText(getIntent().getExtras().getString("Area")); // 获取平方米

				// The image is loaded only when the "Pic" key is present; the logo keeps its
				// default otherwise.
				if (getIntent().getExtras().containsKey("Pic")) {
					FinalBitmap.create(HousAndClientProcessActivity.this)
							.display(ivHousingLogo,
									getIntent().getExtras().getString("Pic"),
									ivHousingLogo.getWidth(),
									ivHousingLogo.getHeight(), null, null);
				}
			}

		} else {
			tvTitle.setText("合作客源流程");

			llHeaderDetail.setVisibility(View.GONE);
			llClientDetail.setVisibility(View.VISIBLE);

			if (joinID != null && !"".equals(joinID)) {
				Map<String, String> tempMapClient = ParseJsonUtils
						.jsonToMap(mapDetail.get("client"));
				if (tempMapClient.get("Title") != null
						&& !"".equals(tempMapClient.get("Title"))) {
					tvClientTitle.setText(tempMapClient.get("Title")); // 获取标题
				}
				if (tempMapClient.get("Room_TypeName") != null
						&& !"".equals(tempMapClient.get("Room_TypeName"))) {
					tvClientType.setText(tempMapClient.get("Room_TypeName")); // 获取户型
				}
				// Defaults to "1" (sale). For example, a missing Need_Type makes toString throw a
				// NullPointerException, which is caught, so the unit shows 万元 and the label shows
				// the sale-client text.
				String strType = "1";
				try {
					strType = tempMapClient.get("Need_Type").toString().trim();
				} catch (Exception e) {
					e.printStackTrace();
				}

				tvClientTotalPrice.setText(tempMapClient
						.get("Min_Total_Price")
						+ "-"
						+ tempMapClient.get("Max_Total_Price")); // 获取总价区间

				// "1" is sale and "3" is rent. Any other value leaves the unit and type labels as
				// the layout defines them.
				if ("1".equals(strType)) {
					tvClientUnitName.setText("万元"); // 获取售价单位
					tvHousType.setText("二手房客户");
					tvHousType.setTextColor(getResources().getColor(
							R.color.theme_color));
				} else if ("3".equals(strType)) {
					tvClientUnitName.setText("元/月");// 获取租金单位
					tvHousType.setText("租房客户");
					tvHousType.setTextColor(getResources().getColor(
							R.color.light_pink));
				}
			} else {
				tvClientTitle.setText(getIntent().getExtras()
						.getString("Title"));
				tvClientType.setText(getIntent().getExtras().getString(
						"Room_TypeName")); // 获取户型

				// No default on this path: a missing "Need_Type" gives null, which matches neither
				// branch below.
				String strType = getIntent().getExtras()
						.getString("Need_Type");

				tvClientTotalPrice
						.setText(getIntent().getExtras().getString(
								"Min_Total_Price")
								+ "-"
								+ getIntent().getExtras().getString(
										"Max_Total_Price")); // 获取总价区间

				if ("1".equals(strType)) {
					tvClientUnitName.setText("万元"); // 获取售价单位
					tvHousType.setText("二手房客户");
					tvHousType.setTextColor(getResources().getColor(
							R.color.theme_color));
				} else if ("3".equals(strType)) {
					tvClientUnitName.setText("元/月");// 获取租金单位
					tvHousType.setText("租房客户");
					tvHousType.setTextColor(getResources().getColor(
							R.color.light_pink));
				}
			}

		}

		// 绑定中间状态信息
		bindTopData();

		// 绑定布局格式
		bindData();

		// Publishes the record ID in an application-wide field for other screens to read.
		ZFApplication.getInstance().strID = mapDetail.get("ID");

		// Each click reads mapDetail and menuCount at that moment, so a later refetch changes what
		// the menu receives.
		llLoadMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentMenu = new Intent(HousAndClientProcessActivity.this, PopMenuActivity.class);
				intentMenu.putExtra("menu_type", 0);
				intentMenu.putExtra("menu_count", menuCount);
				intentMenu.putExtra("jid", mapDetail.get("ID"));
				startActivity(intentMenu);
			}
		});

		rlSelfInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(MyHonestNewActivity.class);
			}
		});

		// mapYourDetail is filled by bindTopData, which runs above, before any click can happen.
		rlYourInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("yourID",
						mapYourDetail.get("Yj_AgentID"));
				openActivity(NYourHonestNewActivity.class, bundle);
			}
		});

		// A non-empty application-wide mLinkedListItem takes precedence over this record. Either
		// way, tempMap, tempStr, houseId and BDPoint are set before the house detail screen opens,
		// because that screen reads them.
		llHeaderDetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ZFApplication.getInstance().mLinkedListItem != null && ZFApplication.getInstance().mLinkedListItem.size() > 0) {
					ZFApplication.getInstance().tempMap = ZFApplication.getInstance().mLinkedListItem;
					ZFApplication.getInstance().tempStr = ZFApplication
							.getInstance().mLinkedListItem.get("Puber")
							.toString();
					ZFApplication.getInstance().houseId = ZFApplication
							.getInstance().mLinkedListItem
							.get("Yj_Coop_HouseID").toString();
					ZFApplication.getInstance().BDPoint = ZFApplication.getInstance().mLinkedListItem
							.get("BDPoint").toString();
				} else {
					ZFApplication.getInstance().tempMap = mapDetail;
					ZFApplication.getInstance().tempStr = mapDetail.get(
							"PuberName").toString();
					ZFApplication.getInstance().houseId = ParseJsonUtils
							.jsonToMap(mapDetail.get("house"))
							.get("Yj_Coop_HouseID").toString();
					ZFApplication.getInstance().BDPoint = ParseJsonUtils
							.jsonToMap(mapDetail.get("house")).get("BDPoint")
							.toString();
				}

				openActivity(NHousingHallDetailsActivity.class);
			}
		});

		// Same precedence as the house header: mLinkedListItem if non-empty, otherwise this record
		// and its "client" JSON. Here it fills clientTempMap, clientTempStr and clientId.
		llClientDetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ZFApplication.getInstance().mLinkedListItem != null && ZFApplication.getInstance().mLinkedListItem.size() > 0) {
					ZFApplication.getInstance().clientTempMap = ZFApplication
							.getInstance().mLinkedListItem;
					ZFApplication.getInstance().clientTempStr = ZFApplication
							.getInstance().mLinkedListItem.get("Puber")
							.toString();
					ZFApplication.getInstance().clientId = ZFApplication
							.getInstance().mLinkedListItem
							.get("Yj_Coop_ClientID").toString();
				} else {
					ZFApplication.getInstance().clientTempMap = mapDetail;
					ZFApplication.getInstance().clientTempStr = mapDetail.get(
							"PuberName").toString();

					ZFApplication.getInstance().clientId = ParseJsonUtils
							.jsonToMap(mapDetail.get("client"))
							.get("Yj_Coop_ClientID").toString();
				}

				openActivity(ClientHallDetailsActivity.class);
			}
		});

	}

	/**
	 * 顶部布局数据绑定
	 */
	private void bindTopData() {

		// When the rate name equals this literal, the extra rate label tvFCBL is hidden; the rate
		// text itself is the same in both branches.
		String strFCBL = "按最低分佣";

		// The own-agent avatar and name always come from preferences, whichever path supplied the
		// record.
		FinalBitmap.create(HousAndClientProcessActivity.this).display(
				ivMyHeaderImg, mSharedPreferences.getString("photo", ""),
				ivMyHeaderImg.getWidth(), ivMyHeaderImg.getHeight(), null,
				null);

		tvMyName.setText(mSharedPreferences.getString("cname", ""));

		if (joinID != null && !"".equals(joinID)) {

			if (strFCBL.equals(mapDetail.get("Divided_RateName"))) {
				tvFCBL.setVisibility(View.GONE);
				tvDividedRate.setText(mapDetail.get("Divided_RateName"));
			} else {
				tvDividedRate.setText(mapDetail.get("Divided_RateName")); // 佣金比例
			}
			tvMiniCommission.setText(mapDetail.get("Mini_Commission")); // 最低佣金

			// A null or empty way name falls back to the same literal shown for the minimum-split
			// rate.
			if (mapDetail.get("Divided_WayName") != null
					&& !"".equals(mapDetail.get("Divided_WayName"))) {
				tvDividedWay.setText(mapDetail.get("Divided_WayName")); // 分配方式
			} else {
				tvDividedWay.setText("按最低分佣"); // 分配方式
			}
		} else {
			if (strFCBL.equals(getIntent().getExtras().getString(
					"Divided_RateName"))) { // 佣金比例
				tvFCBL.setVisibility(View.GONE);
				tvDividedRate.setText(getIntent().getExtras().getString(
						"Divided_RateName"));
			} else {
				tvDividedRate.setText(getIntent().getExtras().getString(
						"Divided_RateName")); // 佣金比例
			}
			tvMiniCommission.setText(getIntent().getExtras().getString(
					"Mini_Commission")); // 最低佣金

			// Null is handled by the second test. For example, a missing extra gives null, which
			// is not equal to "" and so passes the first check, then fails the null check and
			// shows the default text.
			if (!"".equals(getIntent().getExtras().getString("Divided_WayName"))
					&& getIntent().getExtras().getString("Divided_WayName") != null) {
				tvDividedWay.setText(getIntent().getExtras().getString(
						"Divided_WayName")); // 分配方式
			} else {
				tvDividedWay.setText("按最低分佣"); // 分配方式
			}
		}

		// Read from mapDetail on both paths, so even the extras-driven path needs a record holding
		// "ParticipationerName".
		mapYourDetail = ParseJsonUtils.jsonToMap(mapDetail
				.get("ParticipationerName"));

		FinalBitmap.create(HousAndClientProcessActivity.this).display(
				ivYourHeaderImg, mapYourDetail.get("Image"),
				ivYourHeaderImg.getWidth(), ivYourHeaderImg.getHeight(), null,
				null);
		tvYourName.setText(mapYourDetail.get("Name"));
	}

	/**
	 * 绑定状态信息数据
	 */
	private void bindData() {

		// Closed case: Participation_Status "2" shows the eliminated view. Otherwise a non-empty
		// Visit_Time gives the five-node view, Select_Status "2" gives four nodes, and anything
		// else gives three nodes.
		if ("4".equals(isClose)) {
			// 关闭
			if ("2".equals(mapDetail.get("Participation_Status"))) {
				taotaiOpt();
			} else {
				if (mapDetail.containsKey("Visit_Time")
						&& !mapDetail.get("Visit_Time").equals("")) {
					fiveNodeOpt("合作已关闭", "comment");
				} else {
					if (mapDetail.get("Select_Status").equals("2")) {
						fourNodeOpt("合作已关闭", "2");
					} else {
						threeNodeOpt("合作已关闭", "1");
					}
				}
			}

		} else {

			// Open case: Select_Status "3" means eliminated. Participation_Status "3", "5" and "7"
			// each show their own end label, and any other status is drawn from
			// Participation_Progress.
			if ("3".equals(mapDetail.get("Select_Status"))) {
				taotaiOpt();
			} else {
				// For these three statuses, Select_Status "0" or "1" draws three nodes with the
				// waiting label. "2" draws five nodes if a visit time exists and three nodes with
				// the agreed label if not. Any other Select_Status draws nothing.
				if ("3".equals(mapDetail.get("Participation_Status"))) {

					if (mapDetail.get("Select_Status").equals("0")
							|| mapDetail.get("Select_Status").equals("1")) {
						threeNodeOpt("对方已退出", "1");
					} else if (mapDetail.get("Select_Status").equals("2")) {

						if (mapDetail.containsKey("Visit_Time")
								&& !mapDetail.get("Visit_Time").equals("")) {
							fiveNodeOpt("对方已退出", "exit");
						} else {
							threeNodeOpt("对方已退出", "2");
						}
					}
				} else if ("5".equals(mapDetail.get("Participation_Status"))) {

					if (mapDetail.get("Select_Status").equals("0")
							|| mapDetail.get("Select_Status").equals("1")) {
						threeNodeOpt("应标已关闭", "1");
					} else if (mapDetail.get("Select_Status").equals("2")) {

						if (mapDetail.containsKey("Visit_Time")
								&& !mapDetail.get("Visit_Time").equals("")) {
							fiveNodeOpt("应标已关闭", "closejoin");
						} else {
							threeNodeOpt("应标已关闭", "2");
						}
					}

				} else if ("7".equals(mapDetail.get("Participation_Status"))) {

					if (mapDetail.get("Select_Status").equals("0")
							|| mapDetail.get("Select_Status").equals("1")) {
						threeNodeOpt("别人已成交", "1");
					} else if (mapDetail.get("Select_Status").equals("2")) {

						if (mapDetail.containsKey("Visit_Time")
								&& !mapDetail.get("Visit_Time").equals("")) {
							fiveNodeOpt("别人已成交", "");
						} else {
							threeNodeOpt("别人已成交", "2");
						}
					}

				} else {

					// Progress values are matched as exact strings; an "x.5" value also colours
					// step x's lower connector. For example, "3.5" sets menuCount to 2 and calls
					// norThreeOpt, which colours ivLineBtmThree. An unknown value draws nothing
					// and leaves menuCount as it was.
					String strSta = mapDetail.get("Participation_Progress");

					if ("1".equals(strSta)) {
						menuCount = 1;
						norOneOpt("1");
					} else if ("1.5".equals(strSta)) {
						menuCount = 1;
						norOneOpt("1.5");
					} else if ("2".equals(strSta)) {
						menuCount = 1;
						norTwoOpt("2");
					} else if ("2.5".equals(strSta)) {
						menuCount = 1;
						norTwoOpt("2.5");
					} else if ("3".equals(strSta)) {
						menuCount = 2;
						norThreeOpt("3");
					} else if ("3.5".equals(strSta)) {
						menuCount = 2;
						norThreeOpt("3.5");
					} else if ("4".equals(strSta)) {
						menuCount = 1;
						norFourOpt("4");
					} else if ("4.5".equals(strSta)) {
						menuCount = 1;
						norFourOpt("4.5");
					} else if ("5".equals(strSta)) {
						menuCount = 1;
						norFiveOpt("5");
					} else if ("5.5".equals(strSta)) {
						menuCount = 1;
						norFiveOpt("5.5");
					} else if ("6".equals(strSta)) {
						menuCount = 1;
						norSixOpt();
					}
				}

			}
		}
	}

	/**
	 * 对方发起取消流程四步操作
	 */
	private void fourNodeOpt(String fourNodeName, String strType) {
		// Rows three and five are hidden, so the closing label in row four follows directly after
		// the agreed step.
		initLineColor();
		// 初始化布局
		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.GONE);
		llFour.setVisibility(View.VISIBLE);
		llFive.setVisibility(View.GONE);
		llSix.setVisibility(View.VISIBLE);

		// 初始化线条
		ivLineOne.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineBtmTwo.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
		ivLineTopFour.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineBtmFour.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivIconFour.setBackgroundResource(R.drawable.node_icon_three_press);

		tvNodeNameTwo.setText("同意合作");
		tvNodeNameFour.setText(fourNodeName);
		btnTwo.setVisibility(View.GONE);
		btnFour.setVisibility(View.GONE);

		// Every time label keeps only the first 16 characters of the stored value, so a non-empty
		// value shorter than 16 characters would throw StringIndexOutOfBoundsException.
		if (mapDetail.containsKey("Participation_Time")
				&& !mapDetail.get("Participation_Time").equals("")) {
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time")
					.toString().substring(0, 16));
		}

		if (mapDetail.containsKey("Select_Time")
				&& !mapDetail.get("Select_Time").equals("")) {
			tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString()
					.substring(0, 16));
		}

		if (mapDetail.containsKey("Visit_Time")
				&& !mapDetail.get("Visit_Time").equals("")) {
			tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString()
					.substring(0, 16));
		}

		if (mapDetail.containsKey("LastUpdate_Time")
				&& !mapDetail.get("LastUpdate_Time").equals("")) {
			tvNodeTimeFour.setText(mapDetail.get("LastUpdate_Time").toString()
					.substring(0, 16));
		}

		// assessOpt decides row six from the two comment times and colours node four's lower
		// connector in every case.
		assessOpt(strType);

		initLogList();

	}

	/**
	 * 对方发起已关闭、已退出、应标已关闭、别人已成交取消流程操作
	 */
	private void fiveNodeOpt(String fourNodeName, String strType) {
		// Row five is hidden, and the end label goes in row four after the agreed and viewing
		// steps, which are both drawn as completed.
		initLineColor();
		// 初始化布局
		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.VISIBLE);
		llFour.setVisibility(View.VISIBLE);
		llFive.setVisibility(View.GONE);
		llSix.setVisibility(View.VISIBLE);

		// 初始化线条
		ivLineOne.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineBtmTwo.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
		ivLineTopThree.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineBtmThree.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);
		// Node four's bottom half is left grey here; assessOpt colours it.
		ivLineTopFour.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivIconFour.setBackgroundResource(R.drawable.node_icon_four_press);

		tvNodeNameTwo.setText("同意合作");
		tvNodeNameThree.setText("带看洽谈");
		tvNodeNameFour.setText(fourNodeName);
		btnTwo.setVisibility(View.GONE);
		btnThree.setVisibility(View.GONE);
		btnFour.setVisibility(View.GONE);

		if (mapDetail.containsKey("Participation_Time")
				&& !mapDetail.get("Participation_Time").equals("")) {
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time")
					.toString().substring(0, 16));
		}

		if (mapDetail.containsKey("Select_Time")
				&& !mapDetail.get("Select_Time").equals("")) {
			tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString()
					.substring(0, 16));
		}

		if (mapDetail.containsKey("Visit_Time")
				&& !mapDetail.get("Visit_Time").equals("")) {
			tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString()
					.substring(0, 16));
		}

		if (mapDetail.containsKey("LastUpdate_Time")
				&& !mapDetail.get("LastUpdate_Time").equals("")) {
			tvNodeTimeFour.setText(mapDetail.get("LastUpdate_Time").toString()
					.substring(0, 16));
		}

		// Row six's state depends only on the comment times; the strType passed in does not change
		// what assessOpt draws.
		assessOpt(strType);

		initLogList();
	}

	/**
	 * 对方发起拒绝操作,对方发起不同意合作
	 */
	private void threeNodeOpt(String threeNodeName, String strSta) {

		// Only rows one to three remain, and the third node carries the end label.
		initLineColor();
		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.VISIBLE);
		llFour.setVisibility(View.GONE);
		llFive.setVisibility(View.GONE);
		llSix.setVisibility(View.GONE);

		// 初始化线条
		ivLineOne.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineBtmTwo.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
		ivLineTopThree.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		// Hiding the lower half of the third connector ends the chain at row three. No shown code
		// makes this segment visible again, and initLineColor only changes its colour.
		ivLineBtmThree.setVisibility(View.GONE);
		ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);

		// "2" means the partner had already agreed before the end; any other value shows the
		// waiting-for-reply label.
		if ("2".equals(strSta)) {
			tvNodeNameTwo.setText("同意合作");
		} else {
			tvNodeNameTwo.setText("等待应答");
		}

		tvNodeNameThree.setText(threeNodeName);
		btnTwo.setVisibility(View.GONE);
		btnThree.setVisibility(View.GONE);

		// 设置时间
		if (mapDetail.containsKey("Participation_Time")
				&& !mapDetail.get("Participation_Time").equals("")) {
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time")
					.toString().substring(0, 16));
		}

		if (mapDetail.containsKey("Select_Time")
				&& !mapDetail.get("Select_Time").equals("")) {
			tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString()
					.substring(0, 16));
		}

		if (mapDetail.containsKey("LastUpdate_Time")
				&& !mapDetail.get("LastUpdate_Time").equals("")) {
			tvNodeTimeThree.setText(mapDetail.get("LastUpdate_Time").toString()
					.substring(0, 16));
		}

	}

	/**
	 * 对方发起拒绝操作
	 */
	private void taotaiOpt() {

		// The eliminated view uses only two rows, and the second row carries the eliminated icon
		// and label.
		initLineColor();
		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.GONE);
		llFour.setVisibility(View.GONE);
		llFive.setVisibility(View.GONE);
		llSix.setVisibility(View.GONE);

		// 初始化线条
		ivLineOne.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(
				R.color.theme_color));

		// With row three hidden, the connector below node two is removed rather than greyed.
		ivLineBtmTwo.setVisibility(View.GONE);
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_taotai);

		tvNodeNameTwo.setText("已经淘汰");
		btnTwo.setVisibility(View.GONE);

		if (mapDetail.containsKey("Participation_Time")
				&& !mapDetail.get("Participation_Time").equals("")) {
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time")
					.toString().substring(0, 16));
		}

		// The eliminated row shows the record's last update time.
		if (mapDetail.containsKey("LastUpdate_Time")
				&& !mapDetail.get("LastUpdate_Time").equals("")) {
			tvNodeTimeTwo.setText(mapDetail.get("LastUpdate_Time").toString()
					.substring(0, 16));
		}

	}

	/**
	 * 参与合作步骤1操作
	 */
	private void norOneOpt(String strHalf) {
		// All six rows are shown, but only node two is active, with its button opening the
		// intention screen.
		initLineColor();
		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.VISIBLE);
		llFour.setVisibility(View.VISIBLE);
		llFive.setVisibility(View.VISIBLE);
		llSix.setVisibility(View.VISIBLE);

		// The half step only colours the connector leaving node one.
		if ("1.5".equals(strHalf)) {
			ivLineOne.setBackgroundColor(getResources().getColor(
					R.color.theme_color));
		}
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_going);

		// Exactly one button is visible on each normal step; the rest are hidden here because an
		// earlier pass may have shown them.
		btnTwo.setVisibility(View.VISIBLE);
		btnThree.setVisibility(View.GONE);
		btnFour.setVisibility(View.GONE);
		btnFive.setVisibility(View.GONE);
		btnSix.setVisibility(View.GONE);

		tvNodeTimeTwo.setText("");
		tvNodeTimeThree.setText("");
		tvNodeTimeFour.setText("");
		tvNodeTimeFive.setText("");
		tvNodeTimeSix.setText("");

		// 初始化字体颜色
		tvNodeNameTwo.setTextColor(getResources().getColor(
				R.color.deep_text_color));
		tvNodeNameThree.setTextColor(getResources().getColor(
				R.color.light_text_color));
		tvNodeNameFour.setTextColor(getResources().getColor(
				R.color.light_text_color));
		tvNodeNameFive.setTextColor(getResources().getColor(
				R.color.light_text_color));
		tvNodeNameSix.setTextColor(getResources().getColor(
				R.color.light_text_color));

		if (mapDetail.containsKey("Participation_Time")
				&& !mapDetail.get("Participation_Time").equals("")) {
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time")
					.toString().substring(0, 16));
		}

		// The listener is reattached on each pass; the click reads mapDetail at the time of the
		// click.
		btnTwo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intentYD();
			}
		});

	}

	/**
	 * 参与合作步骤2操作
	 */
	private void norTwoOpt(String strHalf) {
		// Node two is complete and node three is active, so the button in row three opens the
		// viewing-log entry screen.
		initLineColor();
		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.VISIBLE);
		llFour.setVisibility(View.VISIBLE);
		llFive.setVisibility(View.VISIBLE);
		llSix.setVisibility(View.VISIBLE);

		ivLineOne.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		// "2.5" additionally colours node two's bottom half, extending the line toward node three.
		if ("2.5".equals(strHalf)) {
			ivLineBtmTwo.setBackgroundColor(getResources().getColor(
					R.color.theme_color));
		}

		ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
		ivIconThree.setBackgroundResource(R.drawable.node_icon_three_going);

		tvNodeNameTwo.setText("同意合作");

		btnTwo.setVisibility(View.GONE);
		btnThree.setVisibility(View.VISIBLE);
		btnFour.setVisibility(View.GONE);
		btnFive.setVisibility(View.GONE);
		btnSix.setVisibility(View.GONE);

		tvNodeTimeThree.setText("");
		tvNodeTimeFour.setText("");
		tvNodeTimeFive.setText("");
		tvNodeTimeSix.setText("");

		// 初始化字体颜色
		tvNodeNameTwo.setTextColor(getResources().getColor(
				R.color.deep_text_color));
		tvNodeNameThree.setTextColor(getResources().getColor(
				R.color.deep_text_color));
		tvNodeNameFour.setTextColor(getResources().getColor(
				R.color.light_text_color));
		tvNodeNameFive.setTextColor(getResources().getColor(
				R.color.light_text_color));
		tvNodeNameSix.setTextColor(getResources().getColor(
				R.color.light_text_color));

		if (mapDetail.containsKey("Participation_Time")
				&& !mapDetail.get("Participation_Time").equals("")) {
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time")
					.toString().substring(0, 16));
		}

		if (mapDetail.containsKey("Select_Time")
				&& !mapDetail.get("Select_Time").equals("")) {
			tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString()
					.substring(0, 16));
		}

		// Adds a viewing log for the current record ID.
		btnThree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intentAddLog();
			}
		});

	}

	/**
	 * 参与合作步骤3操作
	 */
	private void norThreeOpt(String strHalf) {
		// Node four is active; both the viewing-log button and the deal-entry button are shown.
		initLineColor();
		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.VISIBLE);
		llFour.setVisibility(View.VISIBLE);
		llFive.setVisibility(View.VISIBLE);
		llSix.setVisibility(View.VISIBLE);

		ivLineOne.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineBtmTwo.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
		ivLineTopThree.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		if ("3.5".equals(strHalf)) {
			ivLineBtmThree.setBackgroundColor(getResources().getColor(
					R.color.theme_color));
		}

		ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);
		ivIconFour.setBackgroundResource(R.drawable.node_icon_four_going);

		tvNodeNameTwo.setText("同意合作");

		btnTwo.setVisibility(View.GONE);
		btnThree.setVisibility(View.VISIBLE);
		btnFour.setVisibility(View.VISIBLE);
		btnFive.setVisibility(View.GONE);
		btnSix.setVisibility(View.GONE);

		// The node-two time is cleared here and then refilled from Select_Time below, so the order
		// of these two steps matters.
		tvNodeTimeTwo.setText("");
		tvNodeTimeThree.setText("");
		tvNodeTimeFour.setText("");
		tvNodeTimeFive.setText("");
		tvNodeTimeSix.setText("");

		// 初始化字体颜色
		tvNodeNameTwo.setTextColor(getResources().getColor(
				R.color.deep_text_color));
		tvNodeNameThree.setTextColor(getResources().getColor(
				R.color.deep_text_color));
		tvNodeNameFour.setTextColor(getResources().getColor(
				R.color.deep_text_color));
		tvNodeNameFive.setTextColor(getResources().getColor(
				R.color.light_text_color));
		tvNodeNameSix.setTextColor(getResources().getColor(
				R.color.light_text_color));

		if (mapDetail.containsKey("Participation_Time")
				&& !mapDetail.get("Participation_Time").equals("")) {
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time")
					.toString().substring(0, 16));
		}

		// Any non-empty Select_Time replaces the blank set above.
		if (mapDetail.containsKey("Select_Time")
				&& !mapDetail.get("Select_Time").equals("")) {
			tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString()
					.substring(0, 16));
		}

		btnThree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intentAddLog();
			}
		});

		btnFour.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intentLRCJ();
			}
		});

		// Makes row three a link to the viewing-log list.
		initLogList();
	}

	/**
	 * 参与合作步骤4操作
	 */
	private void norFourOpt(String strHalf) {
		// Deal recorded; node five is active, and its button opens the commission-split entry
		// screen.
		initLineColor();
		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.VISIBLE);
		llFour.setVisibility(View.VISIBLE);
		llFive.setVisibility(View.VISIBLE);
		llSix.setVisibility(View.VISIBLE);

		ivLineOne.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineBtmTwo.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
		ivLineTopThree.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineBtmThree.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);
		ivLineTopFour.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		// "4.5" extends the line below node four toward node five.
		if ("4.5".equals(strHalf)) {
			ivLineBtmFour.setBackgroundColor(getResources().getColor(
					R.color.theme_color));
		}
		ivIconFour.setBackgroundResource(R.drawable.node_icon_four_press);
		ivIconFive.setBackgroundResource(R.drawable.node_icon_five_going);

		tvNodeNameTwo.setText("同意合作");

		btnTwo.setVisibility(View.GONE);
		btnThree.setVisibility(View.GONE);
		btnFour.setVisibility(View.GONE);
		btnFive.setVisibility(View.VISIBLE);
		btnSix.setVisibility(View.GONE);

		tvNodeNameTwo.setTextColor(getResources().getColor(
				R.color.deep_text_color));
		tvNodeNameThree.setTextColor(getResources().getColor(
				R.color.deep_text_color));
		tvNodeNameFour.setTextColor(getResources().getColor(
				R.color.deep_text_color));
		tvNodeNameFive.setTextColor(getResources().getColor(
				R.color.deep_text_color));
		tvNodeNameSix.setTextColor(getResources().getColor(
				R.color.light_text_color));

		tvNodeTimeFive.setText("");
		tvNodeTimeSix.setText("");

		if (mapDetail.containsKey("Participation_Time")
				&& !mapDetail.get("Participation_Time").equals("")) {
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time")
					.toString().substring(0, 16));
		}

		if (mapDetail.containsKey("Select_Time")
				&& !mapDetail.get("Select_Time").equals("")) {
			tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString()
					.substring(0, 16));
		}

		if (mapDetail.containsKey("Visit_Time")
				&& !mapDetail.get("Visit_Time").equals("")) {
			tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString()
					.substring(0, 16));
		}

		// Row four shows the deal time.
		if (mapDetail.containsKey("Deal_Time")
				&& !mapDetail.get("Deal_Time").equals("")) {
			tvNodeTimeFour.setText(mapDetail.get("Deal_Time").toString()
					.substring(0, 16));
		}

		btnFive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intentLRFY();
			}
		});

		// Rows three and four become links to the viewing-log list and the read-only deal view.
		initLogList();

		initCJinfo();
	}

	/**
	 * 参与合作步骤5操作
	 */

	private void norFiveOpt(String strHalf) {
		// Commission split entered; what row five says depends on the partner's confirmation in
		// the "deal" JSON.
		initLineColor();
		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.VISIBLE);
		llFour.setVisibility(View.VISIBLE);
		llFive.setVisibility(View.VISIBLE);
		llSix.setVisibility(View.VISIBLE);

		ivLineOne.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineBtmTwo.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
		ivLineTopThree.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineBtmThree.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);
		ivLineTopFour.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineBtmFour.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivIconFour.setBackgroundResource(R.drawable.node_icon_four_press);
		ivLineTopFive.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		// "5.5" extends the line below node five toward node six.
		if ("5.5".equals(strHalf)) {
			ivLineBtmFive.setBackgroundColor(getResources().getColor(
					R.color.theme_color));
		}

		ivIconFive.setBackgroundResource(R.drawable.node_icon_five_press);

		tvNodeNameTwo.setText("同意合作");

		btnTwo.setVisibility(View.GONE);
		btnThree.setVisibility(View.GONE);
		btnFour.setVisibility(View.GONE);
		btnFive.setVisibility(View.GONE);
		btnSix.setVisibility(View.GONE);

		if (mapDetail.containsKey("Participation_Time")
				&& !mapDetail.get("Participation_Time").equals("")) {
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time")
					.toString().substring(0, 16));
		}

		if (mapDetail.containsKey("Select_Time")
				&& !mapDetail.get("Select_Time").equals("")) {
			tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString()
					.substring(0, 16));
		}

		if (mapDetail.containsKey("Visit_Time")
				&& !mapDetail.get("Visit_Time").equals("")) {
			tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString()
					.substring(0, 16));
		}

		if (mapDetail.containsKey("Deal_Time")
				&& !mapDetail.get("Deal_Time").equals("")) {
			tvNodeTimeFour.setText(mapDetail.get("Deal_Time").toString()
					.substring(0, 16));
		}

		tvNodeTimeFive.setText("");
		tvNodeTimeSix.setText("");

		// The "Confirm" value sits inside the nested "deal" JSON string, not in mapDetail itself.
		String strConfirm = ParseJsonUtils.jsonToMap(mapDetail.get("deal"))
				.get("Confirm");

		// "1" means the partner confirmed: row six becomes active and the comment state is drawn.
		if ("1".equals(strConfirm)) {
			tvNodeNameFive.setText("对方已确认");
			ivIconSix.setBackgroundResource(R.drawable.node_icon_six_going);
			if (mapDetail.containsKey("Allocation_Time")
					&& !mapDetail.get("Allocation_Time").equals("")) {
				tvNodeTimeFive.setText(mapDetail.get("Allocation_Time")
						.toString().substring(0, 16));
			}
			assessOpt("comment");
		} else if ("2".equals(strConfirm)) {
			tvNodeNameFive.setText("不同意分佣");
			tvNodeNameFive.setTextColor(getResources().getColor(R.color.red));
			tvNodeNameSix.setTextColor(getResources().getColor(
					R.color.light_text_color));
			// "2" means the split was refused: button five is shown again with a redo label and
			// reopens the split entry screen.
			btnFive.setVisibility(View.VISIBLE);
			btnFive.setText("重新分佣");
			btnFive.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					intentLRFY();
				}
			});

		} else {
			// Any other value, including a missing one, counts as waiting for the partner's
			// confirmation.
			tvNodeNameFive.setText("等待对方确认");
			tvNodeNameFive.setTextColor(getResources().getColor(R.color.red));
			if (mapDetail.containsKey("Allocation_Time")
					&& !mapDetail.get("Allocation_Time").equals("")) {
				tvNodeTimeFive.setText(mapDetail.get("Allocation_Time")
						.toString().substring(0, 16));
			}

			tvNodeNameTwo.setTextColor(getResources().getColor(
					R.color.deep_text_color));
			tvNodeNameThree.setTextColor(getResources().getColor(
					R.color.deep_text_color));
			tvNodeNameFour.setTextColor(getResources().getColor(
					R.color.deep_text_color));
			tvNodeNameFive.setTextColor(getResources().getColor(
					R.color.deep_text_color));
			tvNodeNameSix.setTextColor(getResources().getColor(
					R.color.light_text_color));
		}

		// initFYinfo runs last, so its theme colour replaces the colour that the Confirm branch
		// gave row five. For example, with Confirm "2" the red set above is overwritten.
		initLogList();
		initCJinfo();
		initFYinfo();
	}

	/**
	 * 参与合作步骤6操作
	 */
	private void norSixOpt() {
		// Final step: every connector and icon is drawn as completed, and button six is shown
		// until assessOpt hides it.
		initLineColor();

		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.VISIBLE);
		llFour.setVisibility(View.VISIBLE);
		llFive.setVisibility(View.VISIBLE);
		llSix.setVisibility(View.VISIBLE);

		ivLineOne.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineBtmTwo.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
		ivLineTopThree.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineBtmThree.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);
		ivLineTopFour.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineBtmFour.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivIconFour.setBackgroundResource(R.drawable.node_icon_four_press);
		ivLineTopFive.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivLineBtmFive.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivIconFive.setBackgroundResource(R.drawable.node_icon_five_press);

		ivLineSix.setBackgroundColor(getResources().getColor(
				R.color.theme_color));
		ivIconSix.setBackgroundResource(R.drawable.node_icon_six_press);

		tvNodeNameTwo.setText("同意合作");

		btnTwo.setVisibility(View.GONE);
		btnThree.setVisibility(View.GONE);
		btnFour.setVisibility(View.GONE);
		btnFive.setVisibility(View.GONE);
		btnSix.setVisibility(View.VISIBLE);

		if (mapDetail.containsKey("Participation_Time")
				&& !mapDetail.get("Participation_Time").equals("")) {
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time")
					.toString().substring(0, 16));
		}

		if (mapDetail.containsKey("Select_Time")
				&& !mapDetail.get("Select_Time").equals("")) {
			tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString()
					.substring(0, 16));
		}

		if (mapDetail.containsKey("Visit_Time")
				&& !mapDetail.get("Visit_Time").equals("")) {
			tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString()
					.substring(0, 16));
		}

		if (mapDetail.containsKey("Deal_Time")
				&& !mapDetail.get("Deal_Time").equals("")) {
			tvNodeTimeFour.setText(mapDetail.get("Deal_Time").toString()
					.substring(0, 16));
		}

		if (mapDetail.containsKey("Allocation_Time")
				&& !mapDetail.get("Allocation_Time").equals("")) {
			tvNodeTimeFive.setText(mapDetail.get("Allocation_Time").toString()
					.substring(0, 16));
		}
		// Once both sides have commented, assessOpt hides button six again.
		assessOpt("comment");
		initLogList();
		initCJinfo();
		initFYinfo();
	}

	/**
	 * 评价相关逻辑
	 */
	private void assessOpt(String strType) {
		// 评价操作

		if (mapDetail.containsKey("BComment_Time")
				&& !mapDetail.get("BComment_Time").equals("")) {

			// 对方评价我
			ivLineBtmFour.setBackgroundColor(getResources().getColor(
					R.color.theme_color));

			// Row six has four states: both sides commented, only the partner commented (B), only
			// this agent commented (A), or neither. In this branch the partner has commented, so
			// row six shows as in progress until this agent comments too.
			ivIconSix.setBackgroundResource(R.drawable.node_icon_six_going);
			tvNodeTimeSix.setText("");

			// Both comment times are set, so row six is complete, its button is hidden and the
			// time shown is this agent's comment time.
			if (mapDetail.containsKey("AComment_Time")
					&& !mapDetail.get("AComment_Time").equals("")) {

				// 我评价对方
				ivLineSix.setBackgroundColor(getResources().getColor(
						R.color.theme_color));
				tvNodeNameSix.setText("已互相评价");
				btnSix.setVisibility(View.GONE);

				tvNodeTimeSix.setText(mapDetail.get("AComment_Time").toString()
						.substring(0, 16));
				ivIconSix.setBackgroundResource(R.drawable.node_icon_six_press);
			} else {
				tvNodeTimeSix.setText("");
				tvNodeNameSix.setText("对方已评价");
				btnSix.setVisibility(View.VISIBLE);

				btnSix.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						intentAssess("comment");
					}
				});
			}

		} else {

			// Only this agent has commented; the nested BComment test below cannot succeed here,
			// because this branch is reached only when BComment_Time is absent or empty.
			if (mapDetail.containsKey("AComment_Time")
					&& !mapDetail.get("AComment_Time").equals("")) {

				ivLineBtmFour.setBackgroundColor(getResources().getColor(
						R.color.theme_color));
				ivLineSix.setBackgroundColor(getResources().getColor(
						R.color.theme_color));

				ivIconSix.setBackgroundResource(R.drawable.node_icon_six_press);
				tvNodeTimeSix.setText(mapDetail.get("AComment_Time").toString()
						.substring(0, 16));
				tvNodeNameSix.setText("我已评价");
				btnSix.setVisibility(View.GONE);

				if (mapDetail.containsKey("BComment_Time")
						&& !mapDetail.get("BComment_Time").equals("")) {
					tvNodeNameSix.setText("已互相评价");
				}

			} else {

				// 我评价对方
				ivLineBtmFour.setBackgroundColor(getResources().getColor(
						R.color.theme_color));

				// Neither side has commented, so the button opens the evaluation screen.
				ivIconSix.setBackgroundResource(R.drawable.node_icon_six_going);
				tvNodeTimeSix.setText("");

				tvNodeNameSix.setText("合作评价");
				btnSix.setVisibility(View.VISIBLE);

				btnSix.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						intentAssess("comment");
					}
				});
			}
		}
	}

	/**
	 * 意向合作
	 */
	private void intentYD() {
		// Passes the partner's "Participationer" value and the record ID to the archive screen.
		Bundle bundle = new Bundle();
		bundle.putString("Participationer", mapDetail.get("Participationer"));
		bundle.putString("jid", mapDetail.get("ID"));
		openActivity(MyHonestArchivesShowActivity.class, bundle);
	}

	/**
	 * 带看回访
	 */
	private void intentAddLog() {
		// The name and image come from mapDetail's top level, not from the parsed partner map.
		try {
			Bundle bundle = new Bundle();
			bundle.putString("jid", mapDetail.get("ID"));
			bundle.putString("YourName", mapDetail.get("Name"));
			bundle.putString("YourImg", mapDetail.get("Image"));
			openActivity(AddTakeLookLogActivity.class, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 录入成交
	 */
	private void intentLRCJ() {

		// Coop_Type "3" opens the rent deal form; any other value, including missing, opens the
		// sale form.
		Bundle bundle = new Bundle();
		bundle.putString("jid", mapDetail.get("ID"));

		// 1 二手 3 租房
		if ("3".equals(mapDetail.get("Coop_Type"))) {
			openActivity(EnterTransactionlRentActivity.class, bundle);
		} else {
			openActivity(EnterTransactionlActivity.class, bundle);
		}
	}

	/**
	 * 录入分佣
	 */
	private void intentLRFY() {
		// Reuses this screen's extras so the split screen receives them all, plus "jid". It falls
		// back to an empty Bundle when the screen was opened without extras.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putString("jid", mapDetail.get("ID"));
		// The split screen reads the record and the house/client flag from these application
		// fields.
		ZFApplication.getInstance().tempMap = mapDetail;
		ZFApplication.getInstance().houseType = houseOrClientID;
		openActivity(CommissionSplitActivity.class, bundle);
	}

	/**
	 * 合作评价
	 */
	private void intentAssess(String strType) {
		Bundle bundle = new Bundle();
		bundle.putString("jid", mapDetail.get("ID"));
		bundle.putString("type", strType);
		openActivity(OnGoingEvaluateActivity.class, bundle);
	}

	/**
	 * 拉取参与合作详情
	 */
	private void getJoinDetails() {
		// Each fetch builds a new client but keeps cookies in PersistentCookieStore, so cookies
		// persist between requests.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 使用treeMap保证请求参数排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		// The comparator returns -(b compared to a), which has the same sign as a compared to b,
		// so keys stay in ascending natural order. For example, apiname, app_key, cityid, jid,
		// page, sid, timestamp, type, uid, ukey.
		map.put("apiname", apiNameCoopJoins);
		map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// The user ID and key (the stored "code") are sent only when a uid is stored.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		// Checked after the common keys are set: with no source ID the request is abandoned and
		// the activity closes.
		if (sourceId == null || "".equals(sourceId)) {
			showToast(ConstantsTextConfig.NETWORK_STATE);
			finish();
			return;
		}

		map.put("sid", sourceId);
		map.put("jid", joinID);
		map.put("type", houseOrClientID);
		map.put("page", String.valueOf(page));

		// HttpParamesEncrypt.encryptParames receives the sorted map and produces the request body.
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		// The request is asynchronous, so initView runs later from onSuccess; until then the views
		// keep whatever they held before.
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable,
							org.json.JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						// On failure only a toast is shown; mapDetail and the drawn views are left
						// as they were.
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils.i(">>>参与合作item:<<<", response.toString());

						try {
							// "issucc" false shows the server's "msg". A missing key throws
							// JSONException, which is caught and printed.
							if (response.getBoolean("issucc")) {
								ArrayList<Map<String, String>> arrayList = ParseJsonUtils.jsonToList(response
										.getString("items"));
								arrayListTolinkedList(arrayList);
							} else {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 把arrayList 转到mLinkedList中，并取出当前合作详情
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {

		// Picks the first item whose Participationer equals senderId, falling back to the last
		// item. For example, with items A, B, C and a senderId matching B, mLinkedList gains A and
		// B and mapDetail becomes B. An empty list leaves mapDetail unchanged.
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
			// senderId is never null here, because it starts as "" and is only assigned from a
			// non-null extra.
			if (senderId.equals(map.get("Participationer"))) {
				mapDetail = map;
				break;
			} else {
				mapDetail = map;
			}
		}

		LogCatUtils.i("消息跳来的页：：-->>>>", "" + mapDetail);
		// The listing's status becomes isClose, so a House_Status or Client_Status of "4" makes
		// bindData draw the closed view.
		if (mapDetail.containsKey("house")) {
			isClose = ParseJsonUtils.jsonToMap(mapDetail.get("house"))
					.get("House_Status");
		} else if (mapDetail.containsKey("client")) {
			isClose = ParseJsonUtils.jsonToMap(mapDetail.get("client"))
					.get("Client_Status");
		}

		// Redraws the whole screen from the chosen record, including header, agents and timeline.
		initView();
	}

	/**
	 * 初始化走访列表
	 */
	private void initLogList() {

		try {
			// A missing or non-numeric count throws and is caught, leaving the red dot as it was.
			// For example, "2" shows the dot and "0" hides it.
			int visitCount = Integer.parseInt(mapDetail.get("newcvisit")); // 新走访数
			if (visitCount > 0) {
				cvRed.setVisibility(View.VISIBLE);
				cvRed.setBackgroundColor(Color.rgb(239, 50, 78));
				cvRed.setGravity(Gravity.CENTER);
			} else {
				cvRed.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// setFlags replaces the paint's flags with the underline flag alone.
		tvNodeNameThree.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tvNodeNameThree.setTextColor(getResources().getColor(
				R.color.theme_color));
		// Row three becomes a link to the viewing-log list for this record, even on views where
		// that row is hidden.
		tvNodeNameThree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("jid", mapDetail.get("ID"));
				openActivity(AddTakeLookLogListActivity.class, bundle);
			}
		});
	}

	/**
	 * 初始化成交信息
	 */
	private void initCJinfo() {
		tvNodeNameFour.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG); // 下划线

		tvNodeNameFour.setTextColor(getResources().getColor(
				R.color.theme_color));
		tvNodeNameFour.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets secondOrRent to "3" for rent and "1" for anything else. Houses read
				// Coop_Type from the "house" JSON, and clients read Need_Type from the "client"
				// JSON.
				if ("1".equals(houseOrClientID)) {
					// 1 二手 3 租房
					String secondOrRent = ParseJsonUtils.jsonToMap(
							mapDetail.get("house")).get("Coop_Type");

					if ("3".equals(secondOrRent)) {
						ZFApplication.getInstance().secondOrRent = "3";
					} else {
						ZFApplication.getInstance().secondOrRent = "1";
					}
				} else {
					// 1 二手 3 租房
					String secondOrRent = ParseJsonUtils.jsonToMap(
							mapDetail.get("client")).get("Need_Type");

					if ("3".equals(secondOrRent)) {
						ZFApplication.getInstance().secondOrRent = "3";
					} else {
						ZFApplication.getInstance().secondOrRent = "1";
					}
				}
				// The read-only deal screen reads the record from tempMap.
				ZFApplication.getInstance().tempMap = mapDetail;
				openActivity(OnlyReadDealActivity.class);
			}
		});
	}

	/**
	 * 初始化分佣查看
	 */
	private void initFYinfo() {
		tvNodeNameFive.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG); // 下划线

		tvNodeNameFive.setTextColor(getResources().getColor(R.color.theme_color));
		tvNodeNameFive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Prepares the same bundle and application fields as intentLRFY, but opens the
				// read-only split view.
				Bundle bundle = getIntent().getExtras();
				if (bundle == null) {
					bundle = new Bundle();
				}
				bundle.putString("jid", mapDetail.get("ID"));
				ZFApplication.getInstance().tempMap = mapDetail;
				ZFApplication.getInstance().houseType = houseOrClientID;
				openActivity(CommissionSplitShowActivity.class, bundle);
			}
		});
	}

	/**
	 * Greys all ten connector segments so each node method starts from a blank line. Icons, texts,
	 * buttons and visibility keep whatever an earlier pass set.
	 */
	private void initLineColor() { // 初始化以上的线条
		ivLineOne.setBackgroundColor(getResources().getColor(
				R.color.home_page_bg));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(
				R.color.home_page_bg));
		ivLineBtmTwo.setBackgroundColor(getResources().getColor(
				R.color.home_page_bg));
		ivLineTopThree.setBackgroundColor(getResources().getColor(
				R.color.home_page_bg));
		ivLineBtmThree.setBackgroundColor(getResources().getColor(
				R.color.home_page_bg));
		ivLineTopFour.setBackgroundColor(getResources().getColor(
				R.color.home_page_bg));
		ivLineBtmFour.setBackgroundColor(getResources().getColor(
				R.color.home_page_bg));
		ivLineTopFive.setBackgroundColor(getResources().getColor(
				R.color.home_page_bg));
		ivLineBtmFive.setBackgroundColor(getResources().getColor(
				R.color.home_page_bg));
		ivLineSix.setBackgroundColor(getResources().getColor(
				R.color.home_page_bg));
	}
}
