/*
 * Shows one cooperation record as a timeline of up to six nodes. Above the timeline are the
 * counterpart agent and a house or client summary. The record comes from one of two places: when
 * no join ID is passed it is read synchronously from ZFApplication.tempMap, and otherwise a
 * "agent.coop.joins" POST fetches a list from which arrayListTolinkedList picks mapDetail. Both
 * paths end in initView, which binds the header and then calls bindData. bindData picks one node
 * layout from isClose, Select_Status, Participation_Status and Participation_Progress. Many click
 * handlers write shared ZFApplication fields such as tempMap, houseType, secondOrRent and houseId
 * before opening another screen that reads them.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.veldetix.zhaofang.commom.zfw.ChatUtils;
import com.veldetix.zhaofang.commom.zfw.DialogBuilderUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopMenuActivity;
import com.veldetix.zhaofang.ui.view.CircleView;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作流程界面
 */
public class NHousAndClientProcessActivity extends BaseActivity {

	/**
	 * Name labels exist only for nodes two to six; node one has a time label (tvNodeTimeOne) but
	 * no name view here. btnTwo to btnSix are the per-node action buttons.
	 */
	private TextView tvNodeNameTwo, tvNodeNameThree, tvNodeNameFour,
			tvNodeNameFive,tvNodeNameSix;
	private TextView tvNodeTimeOne, tvNodeTimeTwo, tvNodeTimeThree,
			tvNodeTimeFour,tvNodeTimeFive,tvNodeTimeSix;
	private Button btnTwo, btnThree, btnFour, btnFive,btnSix;
	/**
	 * Nodes two to five each have a top and a bottom connector segment. Node one and node six have
	 * a single segment each. A segment coloured theme_color marks reached progress, and
	 * initLineColor resets all ten to home_page_bg.
	 */
	private ImageView ivLineOne, ivLineTopTwo, ivLineBtmTwo, ivLineTopThree,
			ivLineBtmThree, ivLineTopFour, ivLineBtmFour,ivLineTopFive,ivLineBtmFive, ivLineSix,
			ivIconTwo, ivIconThree, ivIconFour,ivIconFive,ivIconSix;
	/**
	 * These are the six node rows of the timeline. Each layout method decides which rows are
	 * VISIBLE or GONE.
	 */
	private LinearLayout llOne, llTwo, llThree, llFour,llFive, llSix;
	private LinearLayout  llHeaderDetail, llClientDetail,
			llLoadMore;
	private Button btnMobile, btnChat;
	private TextView txtTitle, tvYourName;
	private TextView tvYourFastMobile,tvHouse,tvTotalPrice,tvUnit,tvLeaseType;
	private TextView tvArea, tvRoomType,tvHouseType,tvIsPic;
	private TextView tvTitle,tvFastTime,tvBudget,tvRangAndRegion;
	private ImageView ivHouseType,ivHouseType1,tvIcon,tvIcon1;
	private TextView tvDividedWay,tvDividedWay1,
			tvExpectCommission,tvExpectCommission1,tvFastTime1;
	private TextView tvQian,tvQian1;
	private TextView tvRangRegion;
	private CircularImageView ivYourHeaderImg;
	private CircleView cvRed;

	/**
	 * The cooperation record as flat strings. Nested objects such as "house", "client",
	 * "ParticipationerName" and "deal" are kept as JSON text and parsed on demand with
	 * ParseJsonUtils.jsonToMap. initData and arrayListTolinkedList replace the whole map.
	 */
	private Map<String, String> mapDetail = new HashMap<String, String>();
	/**
	 * Counterpart agent fields parsed from ParticipationerName by bindTopData. The rlSelfPage
	 * click later reads Yj_AgentID from it.
	 */
	private Map<String, String> mapYourDetail= new HashMap<String, String>();
	private RelativeLayout rlSelfPage;

	/**
	 * Comes either from the "isClose" extra (initData) or from House_Status or Client_Status
	 * (arrayListTolinkedList). bindData treats "4" as a closed cooperation before checking any
	 * other status.
	 */
	private String isClose = "";
	private String sourceId = "";
	private String senderId = "";
	/**
	 * "1" selects the house side in initView, initCJinfo and the title; any other value, including
	 * "", selects the client side. getJoinDetails sends it as the "type" parameter.
	 */
	private String houseOrClientID = "";
	/**
	 * Sent as the "page" parameter of getJoinDetails. Nothing in this class changes it from "1".
	 */
	private String page = "1";
	private String apiNameCoopJoins = "agent.coop.joins";
	/**
	 * Every response item scanned by arrayListTolinkedList is appended here, up to and including
	 * the chosen one.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	/**
	 * A non-empty value at onCreate chooses the network path. onRestart overwrites it with the
	 * current record's ID.
	 */
	private String joinID = "";
	private Button btnClose;
	/**
	 * Passed to PopMenuActivity as "menu_count". bindData sets it to 2 for progress "3" and "3.5"
	 * and to 1 for the other normal progress values.
	 */
	private int menuCount = 1;
	/**
	 * Decoded lazily in initView and kept for later rebinds. bitmapS is shown for Coop_Type "1"
	 * and bitmapZ for Coop_Type "3".
	 */
	private Bitmap bitmapZ=null,bitmapS=null;
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the detail each time the screen is restarted, if it was opened with extras.
		// sourceId is taken from Yj_Coop_HouseID first, then Yj_Coop_ClientID, then sourceId.
		// joinID comes from the current detail's ID, so the request targets the same cooperation.
		if(null!=mapDetail&&null!=getIntent().getExtras()){
			// Source_Type of the last bound record replaces the HorCID extra, so the refresh
			// request sends the type the record itself carries.
			houseOrClientID = mapDetail.get("Source_Type");
			if (getIntent().getExtras().containsKey("Yj_Coop_HouseID")) {// 房源
				sourceId = getIntent().getExtras().getString("Yj_Coop_HouseID");
			} else if (getIntent().getExtras().containsKey("Yj_Coop_ClientID")) {
				sourceId = getIntent().getExtras().getString("Yj_Coop_ClientID");
			} else if(getIntent().getExtras().containsKey("sourceId")){
				// The key may be present with a null value. This check keeps toString() from being
				// called on null; sourceId then keeps its previous value.
				if(getIntent().getExtras().get("sourceId")!=null){
					sourceId = getIntent().getExtras().get("sourceId").toString();
				}
			}
			joinID = mapDetail.get("ID");
			getJoinDetails();
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// tempMap is shared application state; clearing it here means later screens do not see
		// this cooperation's detail through it. A recreated instance is handed mapDetail instead.
		ZFApplication.getInstance().tempMap=isChangingConfigurations() ? mapDetail : null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_housandclient_details_n);
		// Adds this instance to the application-wide activityList held by ZFApplication.
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		// Views must be looked up before any binding, because initView and every node method
		// dereference these fields without null checks.
		findViewById();
		try {
			// Extras are read with get().toString() rather than getString(), so numeric extras are
			// accepted as well as strings. Keys that are absent or null leave the "" defaults in
			// place.
			if(null!=getIntent()&&null!=getIntent().getExtras()){
				if(getIntent().getExtras().containsKey("sourceId")){
					if(getIntent().getExtras().get("sourceId")!=null)
					sourceId = getIntent().getExtras().get("sourceId").toString();
				}
				if(getIntent().getExtras().get("HorCID")!=null)
				houseOrClientID = getIntent().getExtras().get("HorCID").toString();
				if(getIntent().getExtras().get("joinID")!=null)
				joinID = getIntent().getExtras().get("joinID").toString();
				if(getIntent().getExtras().get("senderId")!=null)
				senderId = getIntent().getExtras().get("senderId").toString();
			}
		} catch (Exception e) {
			// If reading the extras fails, the stack trace is printed and the fields keep whatever
			// was assigned before the failure.
			e.printStackTrace();
		}
		try {
			// mSharedPreferences has to be set before getJoinDetails runs, because that method
			// reads "uid" and "code" from it. onRestart depends on this assignment as well.
			mSharedPreferences = getSharedPreferences("USER",
					MODE_PRIVATE);
			// With a join ID, nothing is bound until the network response arrives and
			// arrayListTolinkedList calls initView. Without one, the record is taken from tempMap
			// and bound immediately. Exceptions from either path are caught by the empty handler
			// below.
			if (joinID != null && !"".equals(joinID)) {
				getJoinDetails();
			} else {
				initData();
				initView();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Takes the record a previous screen stored in ZFApplication.tempMap, so that screen must set
	 * tempMap before starting this one. If getExtras() is null, the resulting exception is caught
	 * and isClose keeps "".
	 */
	private void initData() {
		mapDetail = ZFApplication.getInstance().tempMap;
		// Source_Type of the record decides house ("1") or client; any HorCID extra read in
		// onCreate is overridden here.
		houseOrClientID = mapDetail.get("Source_Type");
		try {
			isClose = getIntent().getExtras().getString("isClose");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void findViewById() {
		// Binds each view field from activity_a_housandclient_details_n. An id missing from that
		// layout leaves its field null.
		llHeaderDetail = (LinearLayout) findViewById(R.id.ll_hous_detail);
		llClientDetail = (LinearLayout) findViewById(R.id.ll_client_detail);
		btnMobile = (Button) findViewById(R.id.btn_mobile);
		btnChat = (Button) findViewById(R.id.btn_chat);
		txtTitle = (TextView) findViewById(R.id.tv_a_title);
		tvYourName = (TextView) findViewById(R.id.tv_your_name);
		ivYourHeaderImg = (CircularImageView) findViewById(R.id.iv_your_header_img);
		tvYourFastMobile = (TextView) findViewById(R.id.tv_phone_number);
		ivHouseType = (ImageView) findViewById(R.id.iv_house_type);
		tvHouse = (TextView) findViewById(R.id.tv_house);
		tvArea = (TextView) findViewById(R.id.tv_area);
		tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
		tvUnit = (TextView) findViewById(R.id.tv_unit);
		tvRoomType = (TextView) findViewById(R.id.tv_room_type);
		tvLeaseType = (TextView) findViewById(R.id.tv_lease_type);
		tvHouseType = (TextView) findViewById(R.id.tv_house_type);
		tvIsPic = (TextView) findViewById(R.id.tv_is_pic);
		tvRangRegion = (TextView) findViewById(R.id.tv_rang_region);
		tvDividedWay = (TextView) findViewById(R.id.tv_divided_way);
		tvExpectCommission = (TextView) findViewById(R.id.tv_expect_commission);
		tvQian = (TextView) findViewById(R.id.tv_qian);
		tvIcon = (ImageView) findViewById(R.id.tv_icon);
		tvFastTime = (TextView) findViewById(R.id.tv_fast_time);
		ivHouseType1 = (ImageView) findViewById(R.id.iv_house_type1);
		tvTitle = (TextView) findViewById(R.id.tv_title1);
		tvBudget = (TextView) findViewById(R.id.tv_budget1);
		tvRangAndRegion = (TextView) findViewById(R.id.tv_rangAndRegion1);
		tvDividedWay1 = (TextView) findViewById(R.id.tv_dividedWay1);
		tvExpectCommission1 = (TextView) findViewById(R.id.tv_expectCommission1);
		tvQian1 = (TextView) findViewById(R.id.tv_qian1);
		tvIcon1 = (ImageView) findViewById(R.id.tv_icon1);
		tvFastTime1 = (TextView) findViewById(R.id.tv_lateTime1);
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
		btnTwo = (Button) findViewById(R.id.btn_two);
		btnThree = (Button) findViewById(R.id.btn_three);
		btnFour = (Button) findViewById(R.id.btn_four);
		btnFive = (Button) findViewById(R.id.btn_five);
		btnSix = (Button) findViewById(R.id.btn_six);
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
		llLoadMore = (LinearLayout) findViewById(R.id.ll_load_more);
		rlSelfPage = (RelativeLayout) findViewById(R.id.rl_self_page);
		cvRed = (CircleView) findViewById(R.id.cv_red);
		btnClose = (Button) findViewById(R.id.btn_close);
	}

	@Override
	protected void initView() {
		// The title reflects the side only: "1" gives the house-flow title, and every other value
		// gives the client-flow title.
		if ("1".equals(houseOrClientID)) {
			txtTitle.setText("合作房源流程");
		} else {
			txtTitle.setText("合作客源流程");
		}
		if (mapDetail == null) {
			showToast("此合作数据错误");
			this.finish();
		}
		// parseInt accepts only whole numbers. For "3" the value is 3, while "3.5", null or any
		// other non-integer leaves 0. The close-button text below is therefore set only for
		// exactly "3".
		int Participation_Progress = 0;
		try {
			Participation_Progress = Integer.parseInt(mapDetail
					.get("Participation_Progress"));
		} catch (Exception e) {
		}

		// Hidden here by default. bindData later makes it visible for normal progress "3" and
		// "3.5". On the client side, Need_Type "3" is the only value that receives the close text.
		btnClose.setVisibility(View.GONE);
		// 可关闭合作
		if (Participation_Progress >= 3 && Participation_Progress < 4) {
			if ("1".equals(houseOrClientID)) {
				btnClose.setText("此合作不合适,关闭合作");
			} else {
				if ("3".equals(ParseJsonUtils.jsonToMap(
						mapDetail.get("client")).get("Need_Type"))) {
					btnClose.setText("此合作不合适,关闭合作");
				}
			}
		}
		if (null != mapDetail) {
			LogCatUtils.i("Participation_Status", ""
					+ mapDetail.get("Participation_Status"));
			LogCatUtils.i("Select_Status",
					"" + mapDetail.get("Select_Status"));
		}
		// The close action reuses the evaluation screen, passing type "closejoin" and the
		// cooperation ID as "jid".
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "closejoin");
				bundle.putString("jid", mapDetail.get("ID"));
				openActivity(OnGoingEvaluateActivity.class, bundle);
			}
		});
		// Reads mapYourDetail when clicked, so it uses whatever bindTopData stored most recently.
		rlSelfPage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("yourID", mapYourDetail.get("Yj_AgentID"));
				openActivity(NYourHonestNewActivity.class,bundle);
			}
		});
		// bindTopData must run before any click on rlSelfPage, and bindData must run after
		// btnClose is hidden above. bindData may make btnClose visible again for progress 3 and
		// 3.5.
		bindTopData();
		bindData();
		if ("1".equals(houseOrClientID)) {
			llHeaderDetail.setVisibility(View.VISIBLE);
			llClientDetail.setVisibility(View.GONE);
			Map<String, String> tempMapHouse = null;
			// In the network path the house JSON comes from the fetched record. Otherwise it comes
			// from tempMap, which initData also copied into mapDetail.
			if (joinID != null && !"".equals(joinID)) {
				tempMapHouse = ParseJsonUtils.jsonToMap(mapDetail
						.get("house"));
			} else {
				Map<String, String> mapHouse = ZFApplication.getInstance().tempMap;
				tempMapHouse = ParseJsonUtils.jsonToMap(mapHouse
						.get("house"));
			}
			// Decoding only when null means repeated initView calls reuse the same two bitmaps
			// instead of decoding again.
			if(bitmapZ==null){
				bitmapZ = BitmapFactory.decodeResource(getResources(),R.drawable.house_type);
			}
			if(bitmapS==null){
				bitmapS = BitmapFactory.decodeResource(getResources(),R.drawable.house_type2);
			}
			tvHouse.setText(tempMapHouse.get("House"));
			tvArea.setText(tempMapHouse.get("Area"));
			tvHouseType.setText(tempMapHouse.get("House_TypeName"));
			tvIsPic.setVisibility(View.GONE);
			// The "has picture" marker is shown only when Pic is non-null and non-empty.
			if (tempMapHouse.get("Pic") != null
					&& !"".equals(tempMapHouse.get("Pic"))) {
				tvIsPic.setVisibility(View.VISIBLE);
			} else {
				tvIsPic.setVisibility(View.GONE);
			}
			// Joins region and trading area with a dash, so "A" and "B" give "A-B". A missing part
			// is printed as the text "null".
			tvRangRegion.setText(tempMapHouse.get("RegionName") + "-"
					+ tempMapHouse.get("Trading_AreaName"));
			try{
			tvDividedWay.setText(tempMapHouse.get("Divided_RateName"));
			tvDividedWay.setVisibility(View.VISIBLE);
			}catch(Exception e){
				e.printStackTrace();
			}
			// Coop_Type "1" shows the total price in 万元 and hides the lease label. Rooms "0" shows
			// the open-plan label. Otherwise the layout text is built from three counts; for
			// example Rooms 2, Halls 1 and Toilets 1 give "2室1厅1卫".
			if("1".equals(tempMapHouse.get("Coop_Type"))){
				tvTotalPrice.setText(tempMapHouse.get("Total_Price"));
				tvUnit.setText("万元");
				tvLeaseType.setVisibility(View.GONE);
				ivHouseType.setImageBitmap(bitmapS);
				if("0".equals(tempMapHouse.get("Rooms"))){
					tvRoomType.setText("大开间");
				}else{
					tvRoomType.setText(tempMapHouse.get("Rooms")+"室"+tempMapHouse.get("Halls")+"厅"
							+tempMapHouse.get("Toilets")+"卫");
				}
			}else if("3".equals(tempMapHouse.get("Coop_Type"))){
				// Coop_Type "3" shows the unit price with the record's own UnitName. The lease
				// label is visible only when Lease_TypeName is non-empty.
				tvTotalPrice.setText(tempMapHouse.get("Unit_Price"));
				tvUnit.setText(tempMapHouse.get("UnitName"));
				tvLeaseType.setVisibility(View.VISIBLE);
				if(!"".equals(tempMapHouse.get("Lease_TypeName"))&&
						tempMapHouse.get("Lease_TypeName")!=null){
					tvLeaseType.setText(tempMapHouse.get("Lease_TypeName"));
				}else{
					tvLeaseType.setVisibility(View.GONE);
				}
				ivHouseType.setImageBitmap(bitmapZ);
				try{
					// For Lease_Type "1", Rooms is a 1-based index into
					// HousData.getRoomTypeList(), so Rooms "2" shows the Name of entry 1. A
					// non-numeric or out-of-range Rooms throws, and the catch falls back to the
					// rooms/halls/toilets text.
					if ("1".equals(tempMapHouse.get("Lease_Type"))) {
						List<Map<String, String>> listRoomTypeCheckBox = HousData
								.getRoomTypeList();
						tvRoomType.setText(listRoomTypeCheckBox.get(
								Integer.parseInt(tempMapHouse
										.get("Rooms")) - 1).get(
								"Name"));
					}else{
						if("0".equals(tempMapHouse.get("Rooms"))){
							tvRoomType.setText("大开间");
						}else{
							tvRoomType.setText(tempMapHouse.get("Rooms")+"室"+tempMapHouse.get("Halls")+"厅"
									+tempMapHouse.get("Toilets")+"卫");
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					tvRoomType.setText(tempMapHouse.get("Rooms")+"室"+tempMapHouse.get("Halls")+"厅"
							+tempMapHouse.get("Toilets")+"卫");
				}
			}
			// Coop_Type "1" and "3" write the price and unit again from the same fields. For any
			// other Coop_Type, the price, unit and room-type views keep what the layout or an
			// earlier bind put there.
			String coopType = tempMapHouse
					.get("Coop_Type");
			String unit = tempMapHouse
					.get("UnitName");
			if ("1".equals(coopType)) {
				tvTotalPrice
						.setText(tempMapHouse.get("Total_Price"));
			} else if ("3".equals(coopType)) {
				tvTotalPrice
						.setText(tempMapHouse.get("Unit_Price"));
				tvUnit.setText(unit);
			}
			String type = tempMapHouse.get("Coop_Type");
			if ("1".equals(type)) {
				tvTotalPrice
						.setText(tempMapHouse.get("Total_Price"));
				tvUnit.setText("万元");
			} else if ("3".equals(type)) {
				tvTotalPrice
						.setText(tempMapHouse.get("Unit_Price"));
				tvUnit.setText(tempMapHouse
						.get("UnitName"));
			}
			tvExpectCommission.setText("--");
			tvExpectCommission.setText(tempMapHouse
					.get("Expect_Commission"));
			tvQian.setVisibility(View.VISIBLE);
			tvIcon.setVisibility(View.VISIBLE);
			String time=tempMapHouse.get("UpdateTime");
			

			try {
				
				// On the house side, Divided_Rate "1" hides tvQian and tvIcon; any other value
				// shows them.
				if("1".equals(tempMapHouse.get("Divided_Rate"))){
					tvQian.setVisibility(View.GONE);
					tvIcon.setVisibility(View.GONE);
				}else{
					tvQian.setVisibility(View.VISIBLE);
					tvIcon.setVisibility(View.VISIBLE);
				}
				tvDividedWay.setText(tempMapHouse.get("Divided_RateName"));
				tvDividedWay.setVisibility(View.VISIBLE);
				// Characters 5 to 9 of a value shaped yyyy-MM-dd HH:mm:ss give its MM-dd part. A
				// null or shorter UpdateTime throws, is caught, and leaves tvFastTime unchanged.
				tvFastTime.setText(time.substring(5,
					10));
			} catch (Exception e) {
				e.printStackTrace();
			}
			


		} else {
			// Client side: the house summary is hidden and the client summary is filled from the
			// nested "client" JSON.
			llHeaderDetail.setVisibility(View.GONE);
			llClientDetail.setVisibility(View.VISIBLE);
			Map<String, String> tempMapClient = null;
			if (joinID != null && !"".equals(joinID)) {
				tempMapClient = ParseJsonUtils.jsonToMap(mapDetail.get("client"));
			} else {
				Map<String, String> mapClient = ZFApplication.getInstance().tempMap;
				LogCatUtils.i("0NhousAndClientProcessActivity:::-->mapClient：：", ""+mapClient.toString());
				tempMapClient = ParseJsonUtils.jsonToMap(mapClient.get("client"));
			}
			
			// Keeps only the text before the first separator. Separators are tried in order: ASCII
			// comma, full-width comma, space, then the enumeration comma. For "A,B C" this yields
			// "A". The string is trimmed first, so leading or trailing spaces do not cut it.
			String wantHouse = "";
			if (tempMapClient.get("House") != null
					&& !"".equals(tempMapClient.get("House"))) {
				wantHouse = tempMapClient.get("House").trim();
				if (wantHouse.contains(",")) {
					int index=wantHouse.indexOf(",");
					wantHouse = wantHouse.substring(0,index);
				}
				else if (wantHouse.contains("，")) {
					int index=wantHouse.indexOf("，");
					wantHouse = wantHouse.substring(0,index);
				}
				else if (wantHouse.contains(" ")){
					int index=wantHouse.indexOf(" ");
					wantHouse=wantHouse.substring(0,index);
				}
				else if (wantHouse.contains("、")){
					int index=wantHouse.indexOf("、");
					wantHouse=wantHouse.substring(0,index);
				}
			}
			// These three fields default to "" so that the title concatenations below never
			// contain the text "null".
			String roomTypeName = "";
			if (tempMapClient.get("Room_TypeName") != null
					&& !"".equals(tempMapClient.get("Room_TypeName"))) {
				roomTypeName = tempMapClient.get("Room_TypeName");
			}
			String roomType = "";
			if (tempMapClient.get("Room_Type") != null
					&& !"".equals(tempMapClient.get("Room_Type"))) {
				roomType = tempMapClient.get("Room_Type");
			}
			String roomName = "";
			if (tempMapClient.get("RoomName") != null
					&& !"".equals(tempMapClient.get("RoomName"))) {
				roomName = tempMapClient.get("RoomName");
			}
			// Need_Type "1" builds a purchase title with a budget in 万元左右. Need_Type "3" builds a
			// rental title with a budget in 元/月. Any other value falls to the last branch, which
			// repeats the "1" rendering.
			if ("1".equals(tempMapClient.get("Need_Type"))) {// 二手房
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.client_type);
				ivHouseType1.setImageBitmap(bitmap);
				if (tempMapClient.get("Min_Total_Price") != null
						&& !"".equals(tempMapClient
								.get("Min_Total_Price"))) {
					tvBudget.setText(tempMapClient
							.get("Min_Total_Price")
							+ "万元左右");
				} else {
					tvBudget.setText("");
				}
				tvTitle.setText("求购" + wantHouse + roomName);
			} else if ("3".equals(tempMapClient.get("Need_Type"))) {// 租房
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.client_type2);
				ivHouseType1.setImageBitmap(bitmap);
				if (tempMapClient.get("Min_Total_Price") != null
						&& !"".equals(tempMapClient
								.get("Min_Total_Price"))) {
					tvBudget.setText(tempMapClient
							.get("Min_Total_Price")
							+ "元/月");
				} else {
					tvBudget.setText("");
				}
				// For rentals, Room_Type "3" or "4" titles with Room_TypeName, and other Room_Type
				// values title with RoomName.
				if ("3".equals(roomType) || "4".equals(roomType)) {
					tvTitle.setText("求租" + wantHouse + roomTypeName);
				} else {
					tvTitle.setText("求租" + wantHouse + roomName);
				}
			} else {// 同第一个条件
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.client_type);
				ivHouseType1.setImageBitmap(bitmap);
				if (tempMapClient.get("Min_Total_Price") != null
						&& !"".equals(tempMapClient
								.get("Min_Total_Price"))) {
					tvBudget.setText(tempMapClient
							.get("Min_Total_Price")
							+ "万元左右");
				} else {
					tvBudget.setText("");
				}
				tvTitle.setText("求购" + wantHouse + roomName);
			}
			// The full House string is shown here, unlike the truncated wantHouse used in the
			// title.
			tvRangAndRegion.setText(tempMapClient
					.get("House"));
			if (!("".equals(tempMapClient.get("Divided_RateName"))||tempMapClient
					.get("Divided_RateName")==null)) {
				tvDividedWay1.setText(tempMapClient
						.get("Divided_RateName"));
				
			} else {
				tvDividedWay1.setText("");
			}

			tvExpectCommission1.setText("--");
			tvExpectCommission1.setText(tempMapClient
					.get("Expect_Commission"));

			tvQian1.setVisibility(View.VISIBLE);
			tvIcon1.setVisibility(View.VISIBLE);

			String time=tempMapClient.get("UpdateTime");
			try {
				// The client side hides tvQian1 and tvIcon1 when Divided_Rate is "11", whereas the
				// house side checks for "1".
				if("11".equals(tempMapClient.get("Divided_Rate"))){
					tvQian1.setVisibility(View.GONE);
					tvIcon1.setVisibility(View.GONE);
				}else{
					tvQian1.setVisibility(View.VISIBLE);
					tvIcon1.setVisibility(View.VISIBLE);
				}
				tvDividedWay1.setText(tempMapClient.get("Divided_RateName"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			tvDividedWay1.setVisibility(View.VISIBLE);
			// Here a malformed UpdateTime toasts and closes the screen; on the house side the same
			// failure is only logged. An empty or null time just blanks the label.
			if (time != null && !"".equals(time)) {
				try {
					tvFastTime1.setText(time.substring(5,10));
				} catch (Exception e) {
					e.printStackTrace();
					this.showToast("此合作数据错误");
					this.finish();
				}
			} else
				tvFastTime1.setText("");
		}
		// Publishes the cooperation ID through the shared application field strID.
		ZFApplication.getInstance().strID = mapDetail.get("ID");
		llLoadMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NHousAndClientProcessActivity.this,
						PopMenuActivity.class);
				// PopMenuActivity receives menu type 0, the stage-dependent menuCount and the
				// cooperation ID.
				intent.putExtra("menu_type", 0);
				intent.putExtra("menu_count", menuCount);
				intent.putExtra("jid", mapDetail.get("ID"));
				startActivity(intent);
			}
		});
		llHeaderDetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// A non-empty shared mLinkedListItem takes priority over this screen's record
					// as the source for Puber, Yj_Coop_HouseID and BDPoint.
					if (ZFApplication.getInstance().mLinkedListItem != null
							&& ZFApplication.getInstance().mLinkedListItem
									.size() > 0) {
						ZFApplication.getInstance().tempMap = ZFApplication
								.getInstance().mLinkedListItem;
						ZFApplication.getInstance().tempStr = ZFApplication
								.getInstance().mLinkedListItem.get("Puber")
								.toString();
						ZFApplication.getInstance().houseId = ZFApplication
								.getInstance().mLinkedListItem
								.get("Yj_Coop_HouseID").toString();
						ZFApplication.getInstance().BDPoint = ZFApplication
								.getInstance().mLinkedListItem.get("BDPoint")
								.toString();
					} else {
						// Falls back to this record and its nested house JSON. Any missing key
						// makes toString() throw, and the catch then toasts and closes this
						// screen.
						ZFApplication.getInstance().tempMap = mapDetail;
						ZFApplication.getInstance().tempStr = mapDetail.get(
								"PuberName").toString();
						ZFApplication.getInstance().houseId = ParseJsonUtils
								.jsonToMap(mapDetail.get("house")).get(
										"Yj_Coop_HouseID").toString();
						ZFApplication.getInstance().BDPoint = ParseJsonUtils
								.jsonToMap(mapDetail.get("house"))
								.get("BDPoint").toString();
					}
					Bundle bundle = new Bundle();
					// The "HOUSE" extra "-1" is passed along with the shared fields set above.
					bundle.putString("HOUSE", "-1");
					openActivity(NHousingHallDetailsActivity.class, bundle);
				} catch (Exception e) {
					showToast("数据错误,请重试");
					NHousAndClientProcessActivity.this.finish();
				}
			}
		});
		llClientDetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Follows the same priority as the house header: mLinkedListItem first, then
					// mapDetail with its nested client JSON. Failures toast and finish.
					if (ZFApplication.getInstance().mLinkedListItem != null
							&& ZFApplication.getInstance().mLinkedListItem
									.size() > 0) {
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
						ZFApplication.getInstance().clientTempStr = mapDetail
								.get("PuberName").toString();
						ZFApplication.getInstance().clientId = ParseJsonUtils
								.jsonToMap(mapDetail.get("client")).get(
										"Yj_Coop_ClientID").toString();
					}
					Bundle bundle = new Bundle();
					bundle.putString("CLIENT", "-1");
					openActivity(NClientHallDetailsActivity.class, bundle);
				} catch (Exception e) {
					showToast("数据错误,请重试");
					NHousAndClientProcessActivity.this.finish();
				}
			}
		});
		// Parsed once here and captured by both listeners below, so phone and chat always use the
		// Mobile value from this bind.
		final Map<String, String> tempMap = ParseJsonUtils.jsonToMap(mapDetail
				.get("ParticipationerName"));
		btnMobile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogBuilderUtils.ShowDialogBuilderPhone(
						NHousAndClientProcessActivity.this,
						tempMap.get("Mobile"));
			}
		});
		btnChat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatUtils.intentChatActivity(NHousAndClientProcessActivity.this,tempMap.get("Mobile"));
			}
		});

	}
	/**
	 * Holds the "USER" preferences opened in onCreate. getJoinDetails reads uid and code from it.
	 */
	SharedPreferences mSharedPreferences;
	/**
	 * 你的信息绑定
	 */
	private void bindTopData() {
		// Fills the counterpart header from ParticipationerName. When this runs from onCreate the
		// image view has not been laid out yet, so getWidth() and getHeight() pass 0 to
		// FinalBitmap.
		mapYourDetail = ParseJsonUtils.jsonToMap(mapDetail.get("ParticipationerName"));
		FinalBitmap.create(this).display(ivYourHeaderImg,
				mapYourDetail.get("Image"), ivYourHeaderImg.getWidth(), ivYourHeaderImg.getHeight(), null, null);
		tvYourName.setText(mapYourDetail.get("Name"));
		tvYourFastMobile.setText(mapYourDetail.get("Mobile"));	
	}

	/**
	 * 绑定数据判断节点数
	 */
	private void bindData() {
		// A closed cooperation ("4") is handled first. Participation_Status "2" shows the
		// elimination layout. Otherwise a non-empty Visit_Time gives five nodes. Without a visit,
		// Select_Status "2" gives three nodes with node two agreed, and any other Select_Status
		// gives three nodes with node two waiting.
		if ("4".equals(isClose)) {
			if ("2".equals(mapDetail.get("Participation_Status"))) {
				taotaiOpt();
			}else if(mapDetail.containsKey("Visit_Time")&&!mapDetail.get("Visit_Time").equals("")){
				fiveNodeOpt("合作已关闭","comment");
			}else if(mapDetail.get("Select_Status").equals("2")){
				threeNodeOpt("合作已关闭", "2");
			} else {
				threeNodeOpt("合作已关闭", "1");
			}
		} else if ("3".equals(mapDetail.get("Select_Status"))) {// 被淘汰
			// Select_Status "3" is checked before the Participation_Status cases, so an eliminated
			// record always shows the elimination layout when it is not closed.
			taotaiOpt();
		} else if ("3".equals(mapDetail.get("Participation_Status"))) {// 对方退出
			// When the other side has quit, Select_Status "0" or "1" gives three nodes with node
			// two waiting. Select_Status "2" gives five nodes if a visit time exists, and three
			// nodes otherwise. Any other Select_Status leaves the nodes as they were.
			if(mapDetail.get("Select_Status").equals("0")||mapDetail.get("Select_Status").equals("1")){
				threeNodeOpt("对方已退出", "1");
			}
			else if(mapDetail.get("Select_Status").equals("2")){
				if(mapDetail.containsKey("Visit_Time")&&!mapDetail.get("Visit_Time").equals("")){
					fiveNodeOpt("对方已退出","exit");
				}
				else  threeNodeOpt("对方已退出", "2");
			}
		}else if ("5".equals(mapDetail.get("Participation_Status"))) {// 关闭合作
			// Participation_Status "5" follows the same Select_Status and Visit_Time split as
			// status "3", with the closed-bid label and "closejoin" as the type.
			if(mapDetail.get("Select_Status").equals("0")||mapDetail.get("Select_Status").equals("1")){
				threeNodeOpt("应标已关闭", "1");
			}
			else if(mapDetail.get("Select_Status").equals("2")){
				if(mapDetail.containsKey("Visit_Time")&&!mapDetail.get("Visit_Time").equals("")){
					fiveNodeOpt("应标已关闭","closejoin");
				}
				else  threeNodeOpt("应标已关闭", "2");
			}
		} else if ("7".equals(mapDetail.get("Participation_Status"))) {// 别人已成交
			// Participation_Status "7" uses the same split with the "deal done by others" label.
			// In the five-node case it passes "" as the type.
			if(mapDetail.get("Select_Status").equals("0")||mapDetail.get("Select_Status").equals("1")){
				threeNodeOpt("别人已成交", "1");
			}
			else if(mapDetail.get("Select_Status").equals("2")){
				if(mapDetail.containsKey("Visit_Time")&&!mapDetail.get("Visit_Time").equals("")){
					fiveNodeOpt("别人已成交","");
				}
				else  threeNodeOpt("别人已成交", "2");
			}
		} else {// 正常
			// Progress is compared as exact text, so only "1" to "6" and the five half steps "1.5"
			// to "5.5" change the nodes. A half step colours the next connector segment, for
			// example "2.5" also colours node two's bottom segment. Only "3" and "3.5" reveal
			// btnClose and set menuCount to 2.
			String strSta = mapDetail.get("Participation_Progress");
			if ("1".equals(strSta)) {
				menuCount = 1;
				norOneOpt("1");// 申请合作
			}else if ("1.5".equals(strSta)) {
				menuCount = 1;
				norOneOpt("1.5");
			} else if ("2".equals(strSta)) {
				menuCount = 1;
				norTwoOpt("2");
			}else if ("2.5".equals(strSta)) {
				menuCount = 1;
				norTwoOpt("2.5");
			} else if ("3".equals(strSta)) {
				btnClose.setVisibility(View.VISIBLE);
				menuCount = 2;
				norThreeOpt("3");
			}else if ("3.5".equals(strSta)) {
				btnClose.setVisibility(View.VISIBLE);
				menuCount = 2;
				norThreeOpt("3.5");
			} else if ("4".equals(strSta)) {
				menuCount = 1;
				norFourOpt("4");
			}else if ("4.5".equals(strSta)) {
				menuCount = 1;
				norFourOpt("4.5");
			} else if ("5".equals(strSta)) {
				menuCount = 1;
				norFiveOpt("5");
			}else if ("5.5".equals(strSta)) {
				menuCount = 1;
				norFiveOpt("5.5");
			} else if ("6".equals(strSta)) {
				menuCount = 1;
				norSixOpt();
			}
		}
	}

	/**
	 * 4个节点
	 */
	private void fourNodeOpt(String fourNodeName, String strType) {
		// Shows rows one, two, four and six and hides three and five. Node two is marked as
		// agreed, and node four is labelled with the given name and reached on its top segment
		// only.
		initLineColor();

		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.GONE);
		llFour.setVisibility(View.VISIBLE);
		llFive.setVisibility(View.GONE);
		llSix.setVisibility(View.VISIBLE);

		ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);

		ivLineTopFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
		ivIconFour.setBackgroundResource(R.drawable.node_icon_three_press);

		tvNodeNameTwo.setText("同意合作");
		tvNodeNameFour.setText(fourNodeName);
		btnTwo.setVisibility(View.GONE);
		btnFour.setVisibility(View.GONE);
		// Each node time keeps the first 16 characters, i.e. the yyyy-MM-dd HH:mm part of a longer
		// timestamp. A non-empty value shorter than 16 characters makes substring throw here, with
		// no catch.
		if(mapDetail.containsKey("Participation_Time")&&!mapDetail.get("Participation_Time").equals("")){
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("Select_Time")&&!mapDetail.get("Select_Time").equals("")){
			tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("Visit_Time")&&!mapDetail.get("Visit_Time").equals("")){
			tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("LastUpdate_Time")&&!mapDetail.get("LastUpdate_Time").equals("")){
			tvNodeTimeFour.setText(mapDetail.get("LastUpdate_Time").toString().substring(0, 16));
		}
		// assessOpt then renders node six from the comment times, and initLogList makes node
		// three's name open the visit log.
		assessOpt(strType);
		initLogList();
	}
	/**
	 * 5个节点
	 */
	private void fiveNodeOpt(String fourNodeName, String strType) {
		// Hides only row five. Nodes two and three are shown as reached, and node four is labelled
		// with the given name. Its bottom segment is left for assessOpt, which colours
		// ivLineBtmFour in every branch.
		initLineColor();

		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.VISIBLE);
		llFour.setVisibility(View.VISIBLE);
		llFive.setVisibility(View.GONE);
		llSix.setVisibility(View.VISIBLE);

		ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
		
		ivLineTopThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineBtmThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);
		
		ivLineTopFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivIconFour.setBackgroundResource(R.drawable.node_icon_four_press);

		tvNodeNameTwo.setText("同意合作");
		// Node three is fixed to the visit label, because this layout is used only when Visit_Time
		// is present.
		tvNodeNameThree.setText("带看洽谈");
		tvNodeNameFour.setText(fourNodeName);
		
		btnTwo.setVisibility(View.GONE);
		btnThree.setVisibility(View.GONE);
		btnFour.setVisibility(View.GONE);
		if(mapDetail.containsKey("Participation_Time")&&!mapDetail.get("Participation_Time").equals("")){
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("Select_Time")&&!mapDetail.get("Select_Time").equals("")){
			tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("Visit_Time")&&!mapDetail.get("Visit_Time").equals("")){
			tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("LastUpdate_Time")&&!mapDetail.get("LastUpdate_Time").equals("")){
			tvNodeTimeFour.setText(mapDetail.get("LastUpdate_Time").toString().substring(0, 16));
		}
		// Comment state and the visit-log link are applied after the fixed node setup, so node
		// six's text, icon and button come from assessOpt.
		assessOpt(strType);
		initLogList();
	}

	/**
	 * 3个节点
	 */
	private void threeNodeOpt(String threeNodeName, String strSta) {
		// Shows rows one to three. Node three is the terminal node carrying the outcome name.
		initLineColor();

		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.VISIBLE);
		llFour.setVisibility(View.GONE);
		llFive.setVisibility(View.GONE);
		llSix.setVisibility(View.GONE);

		ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);

		ivLineTopThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
		// Node three's bottom segment is hidden because node three is last here. initLineColor
		// resets colours only, not visibility, so this segment stays GONE if the same instance
		// later rebinds with a longer layout.
		ivLineBtmThree.setVisibility(View.GONE);
		ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);
		// strSta "2" means the other side had selected this participant, so node two reads as
		// agreed; any other value reads as still waiting for an answer.
		if ("2".equals(strSta)) {
			tvNodeNameTwo.setText("同意合作");
		} else {
			tvNodeNameTwo.setText("等待应答");
		}
		tvNodeNameThree.setText(threeNodeName);
		btnTwo.setVisibility(View.GONE);
		btnThree.setVisibility(View.GONE);
		if(mapDetail.containsKey("Participation_Time")&&!mapDetail.get("Participation_Time").equals("")){
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("Select_Time")&&!mapDetail.get("Select_Time").equals("")){
			tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("LastUpdate_Time")&&!mapDetail.get("LastUpdate_Time").equals("")){
			tvNodeTimeThree.setText(mapDetail.get("LastUpdate_Time").toString().substring(0, 16));
		}
	}

	/**
	 * 被淘汰图标及文字
	 */
	private void taotaiOpt() {
		// Shows only rows one and two, with node two carrying the elimination icon and label.
		initLineColor();

		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.GONE);
		llFour.setVisibility(View.GONE);
		llFive.setVisibility(View.GONE);
		llSix.setVisibility(View.GONE);

		ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
		// The segment below node two is hidden, and like threeNodeOpt this visibility is not
		// restored by initLineColor on a later rebind.
		ivLineBtmTwo.setVisibility(View.GONE);
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_taotai);

		tvNodeNameTwo.setText("已经淘汰");
		btnTwo.setVisibility(View.GONE);
		// Node two's time comes from LastUpdate_Time rather than Select_Time, because it marks the
		// moment of elimination.
		if(mapDetail.containsKey("Participation_Time")&&!mapDetail.get("Participation_Time").equals("")){
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("LastUpdate_Time")&&!mapDetail.get("LastUpdate_Time").equals("")){
			tvNodeTimeTwo.setText(mapDetail.get("LastUpdate_Time").toString().substring(0, 16));
		}
	}

	/**
	 * 1 正常合作 申请合作
	 */
	private void norOneOpt(String strHalf) {
		// All six rows are visible, and only node two is in the going state. Its button is the
		// single action. "1.5" also colours the first connector segment.
		initLineColor();

		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.VISIBLE);
		llFour.setVisibility(View.VISIBLE);
		llFive.setVisibility(View.VISIBLE);
		llSix.setVisibility(View.VISIBLE);
		if("1.5".equals(strHalf)){
			ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
		}
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_going);

		btnTwo.setVisibility(View.VISIBLE);
		btnThree.setVisibility(View.GONE);
		btnFour.setVisibility(View.GONE);
		btnFive.setVisibility(View.GONE);
		btnSix.setVisibility(View.GONE);

		// Later node times are cleared so that values from an earlier bind in this instance do not
		// remain.
		tvNodeTimeTwo.setText("");
		tvNodeTimeThree.setText("");
		tvNodeTimeFour.setText("");
		tvNodeTimeFive.setText("");
		tvNodeTimeSix.setText("");
		
		tvNodeNameTwo.setTextColor(getResources().getColor(R.color.deep_text_color));
		tvNodeNameThree.setTextColor(getResources().getColor(R.color.light_text_color));
		tvNodeNameFour.setTextColor(getResources().getColor(R.color.light_text_color));
		tvNodeNameFive.setTextColor(getResources().getColor(R.color.light_text_color));
		tvNodeNameSix.setTextColor(getResources().getColor(R.color.light_text_color));
		if(mapDetail.containsKey("Participation_Time")&&!mapDetail.get("Participation_Time").equals("")){
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
		}

		// btnTwo opens the counterpart's profile through intentYD.
		btnTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intentYD();
			}
		});
	}

	/**
	 * 2 正常合作 同意合作
	 */
	private void norTwoOpt(String strHalf) {
		// Nodes one and two are reached and node three is going. "2.5" also colours node two's
		// bottom segment. btnThree is the only visible action.
		initLineColor();

		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.VISIBLE);
		llFour.setVisibility(View.VISIBLE);
		llFive.setVisibility(View.VISIBLE);
		llSix.setVisibility(View.VISIBLE);

		ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
		if("2.5".equals(strHalf)){
			ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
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

		tvNodeNameTwo.setTextColor(getResources().getColor(R.color.deep_text_color));
		tvNodeNameThree.setTextColor(getResources().getColor(R.color.deep_text_color));
		tvNodeNameFour.setTextColor(getResources().getColor(R.color.light_text_color));
		tvNodeNameFive.setTextColor(getResources().getColor(R.color.light_text_color));
		tvNodeNameSix.setTextColor(getResources().getColor(R.color.light_text_color));
		if(mapDetail.containsKey("Participation_Time")&&!mapDetail.get("Participation_Time").equals("")){
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("Select_Time")&&!mapDetail.get("Select_Time").equals("")){
			tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
		}
		// btnThree starts adding a visit log through intentAddLog.
		btnThree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intentAddLog();
			}
		});
	}

	/**
	 * 3 正常合作 带看协议
	 */
	private void norThreeOpt(String strHalf) {
		// Nodes one to three are reached and node four is going. "3.5" colours node three's bottom
		// segment. Both the visit-log button and the deal-entry button are shown.
		initLineColor();

		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.VISIBLE);
		llFour.setVisibility(View.VISIBLE);
		llFive.setVisibility(View.VISIBLE);
		llSix.setVisibility(View.VISIBLE);

		ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);

		ivLineTopThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
		if("3.5".equals(strHalf)){
			ivLineBtmThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
		}
		ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);
		ivIconFour.setBackgroundResource(R.drawable.node_icon_four_going);

		tvNodeNameTwo.setText("同意合作");
		btnTwo.setVisibility(View.GONE);
		btnThree.setVisibility(View.VISIBLE);
		btnFour.setVisibility(View.VISIBLE);
		btnFive.setVisibility(View.GONE);
		btnSix.setVisibility(View.GONE);

		tvNodeTimeTwo.setText("");
		tvNodeTimeThree.setText("");
		tvNodeTimeFour.setText("");
		tvNodeTimeFive.setText("");
		tvNodeTimeSix.setText("");

		tvNodeNameTwo.setTextColor(getResources().getColor(R.color.deep_text_color));
		tvNodeNameThree.setTextColor(getResources().getColor(R.color.deep_text_color));
		tvNodeNameFour.setTextColor(getResources().getColor(R.color.deep_text_color));
		tvNodeNameFive.setTextColor(getResources().getColor(R.color.light_text_color));
		tvNodeNameSix.setTextColor(getResources().getColor(R.color.light_text_color));
		if(mapDetail.containsKey("Participation_Time")&&!mapDetail.get("Participation_Time").equals("")){
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("Select_Time")&&!mapDetail.get("Select_Time").equals("")){
			tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
		}
		btnThree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intentAddLog();
			}
		});

		// btnFour opens deal entry through intentLRCJ, which picks the rent or sale screen from
		// the record.
		btnFour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intentLRCJ();
			}
		});
		// Node three's name becomes a link to the visit log list.
		initLogList();
	}

	/**
	 * 4 正常合作 录入成交
	 */
	private void norFourOpt(String strHalf) {
		// Nodes one to four are reached and node five is going. "4.5" colours node four's bottom
		// segment. btnFive opens the commission split through intentLRFY.
		initLineColor();

		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.VISIBLE);
		llFour.setVisibility(View.VISIBLE);
		llFive.setVisibility(View.VISIBLE);
		llSix.setVisibility(View.VISIBLE);

		ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);

		ivLineTopThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineBtmThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);

		ivLineTopFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
		if("4.5".equals(strHalf)){
			ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
		}
		ivIconFour.setBackgroundResource(R.drawable.node_icon_four_press);
		ivIconFive.setBackgroundResource(R.drawable.node_icon_five_going);

		tvNodeNameTwo.setText("同意合作");
		btnTwo.setVisibility(View.GONE);
		btnThree.setVisibility(View.GONE);
		btnFour.setVisibility(View.GONE);
		btnFive.setVisibility(View.VISIBLE);
		btnSix.setVisibility(View.GONE);
		
		tvNodeNameTwo.setTextColor(getResources().getColor(R.color.deep_text_color));
		tvNodeNameThree.setTextColor(getResources().getColor(R.color.deep_text_color));
		tvNodeNameFour.setTextColor(getResources().getColor(R.color.deep_text_color));
		tvNodeNameFive.setTextColor(getResources().getColor(R.color.deep_text_color));
		tvNodeNameSix.setTextColor(getResources().getColor(R.color.light_text_color));
		tvNodeTimeFive.setText("");
		tvNodeTimeSix.setText("");
		if(mapDetail.containsKey("Participation_Time")&&!mapDetail.get("Participation_Time").equals("")){
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("Select_Time")&&!mapDetail.get("Select_Time").equals("")){
			tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("Visit_Time")&&!mapDetail.get("Visit_Time").equals("")){
			tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString().substring(0, 16));
		}
		// Node four shows Deal_Time because the deal has been entered at this stage.
		if(mapDetail.containsKey("Deal_Time")&&!mapDetail.get("Deal_Time").equals("")){
			tvNodeTimeFour.setText(mapDetail.get("Deal_Time").toString().substring(0, 16));
		}
		btnFive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intentLRFY();
			}
		});
		
		// initCJinfo makes node four's name open a read-only view of the deal.
		initLogList();//处理日志
		initCJinfo();//成交合作信息
	}

	/**
	 * 5 正常合作 等待对方确认
	 */
	private void norFiveOpt(String strHalf) {
		// Nodes one to five are reached. "5.5" colours node five's bottom segment. Node five's
		// label and node six's state then depend on the Confirm field inside the nested "deal"
		// JSON.
		initLineColor();

		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.VISIBLE);
		llFour.setVisibility(View.VISIBLE);
		llFive.setVisibility(View.VISIBLE);
		llSix.setVisibility(View.VISIBLE);

		ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);

		ivLineTopThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineBtmThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);

		ivLineTopFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivIconFour.setBackgroundResource(R.drawable.node_icon_four_press);
		
		ivLineTopFive.setBackgroundColor(getResources().getColor(R.color.theme_color));
		if("5.5".equals(strHalf)){
			ivLineBtmFive.setBackgroundColor(getResources().getColor(R.color.theme_color));
		}
		ivIconFive.setBackgroundResource(R.drawable.node_icon_five_press);

		tvNodeNameTwo.setText("同意合作");
		btnTwo.setVisibility(View.GONE);
		btnThree.setVisibility(View.GONE);
		btnFour.setVisibility(View.GONE);
		btnFive.setVisibility(View.GONE);
		btnSix.setVisibility(View.GONE);
		if(mapDetail.containsKey("Participation_Time")&&!mapDetail.get("Participation_Time").equals("")){
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("Select_Time")&&!mapDetail.get("Select_Time").equals("")){
			tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("Visit_Time")&&!mapDetail.get("Visit_Time").equals("")){
			tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("Deal_Time")&&!mapDetail.get("Deal_Time").equals("")){
			tvNodeTimeFour.setText(mapDetail.get("Deal_Time").toString().substring(0, 16));
		}
		tvNodeTimeFive.setText("");
		tvNodeTimeSix.setText("");
		
		Map<String, String>mapDeal= ParseJsonUtils.jsonToMap(mapDetail.get("deal"));
		String strConfirm = mapDeal.get("Confirm");
		// Confirm "1" means the split was accepted: node six goes active and assessOpt decides its
		// comment state. Confirm "2" means it was refused, so btnFive reappears relabelled to redo
		// the split. Any other value, including null, shows the waiting label.
		if("1".equals(strConfirm)){
			tvNodeNameFive.setText("对方已确认");
			ivIconSix.setBackgroundResource(R.drawable.node_icon_six_going);
			if(mapDetail.containsKey("Allocation_Time")&&!mapDetail.get("Allocation_Time").equals("")){
				tvNodeTimeFive.setText(mapDetail.get("Allocation_Time").toString().substring(0, 16));
			}
			assessOpt("comment");
		}else if("2".equals(strConfirm)){
			tvNodeNameFive.setText("不同意分佣");
			tvNodeNameFive.setTextColor(getResources().getColor(R.color.red));
			tvNodeNameSix.setTextColor(getResources().getColor(R.color.light_text_color));
			btnFive.setVisibility(View.VISIBLE);
			btnFive.setText("重新分佣");
			btnFive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					intentLRFY();
				}
			});
		}else{
			tvNodeNameFive.setText("等待对方确认");
			tvNodeNameFive.setTextColor(getResources().getColor(R.color.red));
			if(mapDetail.containsKey("Allocation_Time")&&!mapDetail.get("Allocation_Time").equals("")){
				tvNodeTimeFive.setText(mapDetail.get("Allocation_Time").toString().substring(0, 16));
			}
			tvNodeNameTwo.setTextColor(getResources().getColor(R.color.deep_text_color));
			tvNodeNameThree.setTextColor(getResources().getColor(R.color.deep_text_color));
			tvNodeNameFour.setTextColor(getResources().getColor(R.color.deep_text_color));
			tvNodeNameFive.setTextColor(getResources().getColor(R.color.deep_text_color));
			tvNodeNameSix.setTextColor(getResources().getColor(R.color.light_text_color));
		}
		// initFYinfo runs after the Confirm branch and sets node five's text colour to
		// theme_color, so that colour replaces the red set above.
		initLogList();//处理日志
		initCJinfo();//成交合作信息
		initFYinfo();
	}
	/**
	 * Every segment and icon is set to reached. btnSix is made visible first, and assessOpt then
	 * hides it or rewires it according to the comment times.
	 */
	private void norSixOpt(){
		initLineColor();

		llOne.setVisibility(View.VISIBLE);
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.VISIBLE);
		llFour.setVisibility(View.VISIBLE);
		llFive.setVisibility(View.VISIBLE);
		llSix.setVisibility(View.VISIBLE);

		ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);

		ivLineTopThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineBtmThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);

		ivLineTopFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivIconFour.setBackgroundResource(R.drawable.node_icon_four_press);
		
		ivLineTopFive.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivLineBtmFive.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivIconFive.setBackgroundResource(R.drawable.node_icon_five_press);

		ivLineSix.setBackgroundColor(getResources().getColor(R.color.theme_color));
		ivIconSix.setBackgroundResource(R.drawable.node_icon_six_press);

		tvNodeNameTwo.setText("同意合作");
		btnTwo.setVisibility(View.GONE);
		btnThree.setVisibility(View.GONE);
		btnFour.setVisibility(View.GONE);
		btnFive.setVisibility(View.GONE);
		btnSix.setVisibility(View.VISIBLE);
		if(mapDetail.containsKey("Participation_Time")&&!mapDetail.get("Participation_Time").equals("")){
			tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("Select_Time")&&!mapDetail.get("Select_Time").equals("")){
			tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("Visit_Time")&&!mapDetail.get("Visit_Time").equals("")){
			tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString().substring(0, 16));
		}
		if(mapDetail.containsKey("Deal_Time")&&!mapDetail.get("Deal_Time").equals("")){
			tvNodeTimeFour.setText(mapDetail.get("Deal_Time").toString().substring(0, 16));
		}
		// Node five shows Allocation_Time, the time the split was recorded.
		if(mapDetail.containsKey("Allocation_Time")&&!mapDetail.get("Allocation_Time").equals("")){
			tvNodeTimeFive.setText(mapDetail.get("Allocation_Time").toString().substring(0, 16));
		}
		assessOpt("comment");
		initLogList();
		initCJinfo();//成交合作信息
		initFYinfo();
	}
	/**
	 * 合作评价
	 */
	private void assessOpt(String strType) {
		// BComment_Time marks the other side's comment and AComment_Time marks this side's. Both
		// present gives the mutual label with no button. B only offers a comment button. A only
		// shows "commented by me". Neither offers the button with the default label. The strType
		// argument is not read; every button passes "comment".
		if (mapDetail.containsKey("BComment_Time")&&!mapDetail.get("BComment_Time").equals("")) {// 对方评价
			// Every branch colours ivLineBtmFour, and only a present AComment_Time also colours
			// ivLineSix.
			ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
			ivIconSix.setBackgroundResource(R.drawable.node_icon_six_going);
			tvNodeTimeSix.setText("");
			if (mapDetail.containsKey("AComment_Time")&&!mapDetail.get("AComment_Time").equals("")) {// 已互评
				ivLineSix.setBackgroundColor(getResources().getColor(R.color.theme_color));
				tvNodeNameSix.setText("已互相评价");
				btnSix.setVisibility(View.GONE);
				// The mutual-comment time is taken from this side's AComment_Time, trimmed to 16
				// characters.
				tvNodeTimeSix.setText(mapDetail.get("AComment_Time").toString().substring(0, 16));
				ivIconSix.setBackgroundResource(R.drawable.node_icon_six_press);
			} else {// 没评价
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
		} else if (mapDetail.containsKey("AComment_Time")&&!mapDetail.get("AComment_Time").equals("")) {// 有评价
			ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
			ivLineSix.setBackgroundColor(getResources().getColor(R.color.theme_color));
			ivIconSix.setBackgroundResource(R.drawable.node_icon_six_press);
			tvNodeTimeSix.setText(mapDetail.get("AComment_Time").toString().substring(0, 16));
			tvNodeNameSix.setText("我已评价");
			btnSix.setVisibility(View.GONE);
			
			if(mapDetail.containsKey("BComment_Time")&&!mapDetail.get("BComment_Time").equals("")){
				tvNodeNameSix.setText("已互相评价");
			}
		} else {// 没评价
			ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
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

	
	private void intentYD() {
		Bundle bundle = new Bundle();
		// Passes the counterpart ID from "Participationer" together with the cooperation ID to the
		// profile screen.
		bundle.putString("Participationer", mapDetail.get("Participationer"));
		bundle.putString("jid", mapDetail.get("ID"));
		openActivity(MyHonestArchivesShowActivity.class, bundle);
	}

	/**
	 * Needs the cooperation ID plus the counterpart's name and image from ParticipationerName. Any
	 * exception is printed and the click does nothing.
	 */
	private void intentAddLog() {// 需要传合作id和对方姓名图片
		try{Bundle bundle = new Bundle();
		bundle.putString("jid", mapDetail.get("ID"));
		Map<String, String> tempMap = ParseJsonUtils.jsonToMap(mapDetail
				.get("ParticipationerName"));
		bundle.putString("YourName", tempMap.get("Name"));
		bundle.putString("YourImg", tempMap.get("Image"));
		openActivity(NAddTakeLookLogActivity.class,
				bundle);}catch(Exception e){
					e.printStackTrace();
				}
	}

	private void intentLRCJ() {// 录入成交
		Bundle bundle = new Bundle();
		bundle.putString("jid", mapDetail.get("ID"));
		// The screen is chosen from the top-level Coop_Type of the record: "3" opens the rent
		// form, and anything else opens the sale form.
		if("3".equals(mapDetail.get("Coop_Type"))){
			openActivity(EnterTransactionlRentActivity.class,
					bundle);
		}else{
			openActivity(EnterTransactionlActivity.class,
					bundle);
		}
	}

	private void intentLRFY() {// 录入分佣
		// Reuses this screen's own extras, adding "jid", so the split screen also receives keys
		// such as sourceId. The record and side are passed through ZFApplication.tempMap and
		// houseType, which that screen reads.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putString("jid", mapDetail.get("ID"));
		ZFApplication.getInstance().tempMap=mapDetail;
		ZFApplication.getInstance().houseType=houseOrClientID;
		openActivity(NConfirmSplitActivity.class,bundle);
	}

	private void intentAssess(String strType) {
		Bundle bundle = new Bundle();
		// Opens the evaluation screen with the cooperation ID and the given type; this class
		// passes "comment" or "closejoin".
		bundle.putString("jid", mapDetail.get("ID"));
		bundle.putString("type", strType);
		openActivity(OnGoingEvaluateActivity.class, bundle);
	}

	/**
	 * 获取参与合作详情
	 */
	private void getJoinDetails() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator returns -(b.compareTo(a)), which equals a.compareTo(b), so keys iterate
		// in ascending order: apiname, app_key, cityid, jid, page, sid, timestamp, type, uid,
		// ukey. This ordered map is handed to HttpParamesEncrypt.encryptParames.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						return -(obj2.compareTo(obj1));
					}
				});
		map.put("apiname", apiNameCoopJoins);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// User credentials are added only when a non-empty uid is stored. The key sent as "ukey"
		// is read from the "code" preference.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid",
						""))) {
			map.put("uid", mSharedPreferences.getString(
					"uid", ""));// 用户 ID
			map.put("ukey", mSharedPreferences.getString(
					"code", ""));// 用户 Key
		}
		
		// Without a sourceId no request is made: the network-state toast is shown and the screen
		// closes. With one, the source ID, join ID, side and page are sent.
		if (sourceId != null && !"".equals(sourceId)) {
			map.put("sid", sourceId);// 房源或者客源 ID
			map.put("jid", joinID);// 合作 ID
			map.put("type", houseOrClientID);// 分类
			map.put("page", page + "");
			RequestParams params = HttpParamesEncrypt.encryptParames(map,
					NHousAndClientProcessActivity.this);

			// The persistent cookie store is attached to each new client so saved cookies
			// accompany the request.
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode,
								Header[] headers, Throwable throwable,
								JSONObject errorResponse) {
							// On failure only the network-state toast is shown; the screen keeps
							// whatever was bound before.
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							SimpleHUD.dismiss();
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);

							SimpleHUD.dismiss();
							LogCatUtils.i("参与合作<agent.coop.joins>",
									response + "");
							try {
								// issucc true passes the parsed "items" list on for selection and
								// binding. Otherwise the server's "msg" is toasted. A malformed
								// response is only logged and leaves the screen as it was.
								if (response.getBoolean("issucc")) {
									arrayListTolinkedList(ParseJsonUtils
											.jsonToList(response
													.getString("items")));
								} else
									showToast(response.get(
											"msg").toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			showToast(ConstantsTextConfig.NETWORK_STATE);
			this.finish();
		}

	}

	/**
	 * Walks the items in order, appending each to mLinkedList and making it mapDetail, and stops
	 * at the first whose Participationer equals senderId. With items A, B, C and senderId matching
	 * B, the list gains A and B and mapDetail is B. With no match, mapDetail ends as C. An empty
	 * list leaves mapDetail unchanged.
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		for (Map<String, String> mapItem : arrayList) {
			mLinkedList.add(mapItem);
			if (senderId.equals(mapItem.get("Participationer"))) {
				mapDetail = mapItem;
				break;
			}
			mapDetail = mapItem;
		}
		LogCatUtils.i("消息跳来的页：：-->>>>", "" + mapDetail);
		Map<String, String> clientOrHouse = new HashMap<String, String>();
		// The close flag comes from the nested record's own status: House_Status for a house,
		// Client_Status for a client. bindData compares it with "4".
		if (mapDetail.containsKey("house")) {// 房源
			clientOrHouse = ParseJsonUtils.jsonToMap(mapDetail
					.get("house"));
			isClose = clientOrHouse.get("House_Status");// 是否被关闭
		} else if (mapDetail.containsKey("client")) {
			clientOrHouse = ParseJsonUtils.jsonToMap(mapDetail
					.get("client"));
			isClose = clientOrHouse.get("Client_Status");// 是否被关闭
		}
		// Binding happens only after mapDetail and isClose are settled, which is why the network
		// path calls initView here rather than in onCreate.
		initView();
	}

	/**
	 * 带看记录处理
	 */
	private void initLogList(){
		try {
			// A positive newcvisit count shows the red dot with a fixed colour and centred
			// content. A missing or non-numeric value throws and is logged, leaving the dot as it
			// was.
			if (Integer.parseInt(mapDetail.get("newcvisit"))>0) {
				cvRed.setVisibility(View.VISIBLE);
				cvRed.setBackgroundColor(Color.rgb(239, 50, 78));
				// 居中显示
				cvRed.setGravity(Gravity.CENTER);
			} else {
				cvRed.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		 // The underline and theme colour mark node three's name as a link to the visit log list.
		 // The list screen receives the cooperation ID and the counterpart's name and image.
		 tvNodeNameThree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		 tvNodeNameThree.setTextColor(getResources().getColor(R.color.theme_color));
		tvNodeNameThree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
				Bundle bundle = new Bundle();
				bundle.putString("jid", mapDetail.get("ID"));
				Map<String, String> tempMap = ParseJsonUtils.jsonToMap(mapDetail.get("ParticipationerName"));
				bundle.putString("YourName", tempMap.get("Name"));
				bundle.putString("YourImg", tempMap.get("Image"));
				openActivity(NShowTakeLookLogListActivity.class,bundle);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 成交合作信息处理
	 */
	private void initCJinfo(){
		 // Node four's name becomes a link to the read-only deal screen.
		 tvNodeNameFour.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		 tvNodeNameFour.setTextColor(getResources().getColor(R.color.theme_color));
		 tvNodeNameFour.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// secondOrRent is set to "3" when the house Coop_Type or client Need_Type is
					// "3" and to "1" otherwise. It is published with the record in tempMap for
					// OnlyReadDealActivity to read.
					if ("1".equals(houseOrClientID)) {
						if ("3"
								.equals(ParseJsonUtils
										.jsonToMap(mapDetail.get("house"))
										.get("Coop_Type"))) {
							ZFApplication.getInstance().secondOrRent = "3";
						} else {
							ZFApplication.getInstance().secondOrRent = "1";
						}
					} else {
						if ("3"
								.equals(ParseJsonUtils
										.jsonToMap(mapDetail.get("client"))
										.get("Need_Type"))) {
							ZFApplication.getInstance().secondOrRent = "3";
						} else {
							ZFApplication.getInstance().secondOrRent = "1";
						}
					}
					ZFApplication.getInstance().tempMap = mapDetail;
					openActivity(OnlyReadDealActivity.class);
				}
			});
	}
	/*
	 * 分佣信息处理
	 */
	private void initFYinfo(){
		// Node five's name becomes a link to the split display screen. It is set up the same way
		// as intentLRFY: the extras are reused with "jid" added, and tempMap and houseType are
		// published.
		tvNodeNameFive.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvNodeNameFive.setTextColor(getResources().getColor(R.color.theme_color));
		 tvNodeNameFive.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = getIntent().getExtras();
					if (bundle == null) {
						bundle = new Bundle();
					}
					bundle.putString("jid", mapDetail.get("ID"));
					ZFApplication.getInstance().tempMap=mapDetail;
					ZFApplication.getInstance().houseType=houseOrClientID;
					openActivity(NConfirmSplitShowActivity.class,bundle);
				}
			});
	}
	/**
	 * 初始化颜色
	 */
	private void initLineColor() {
		// Every node method calls this first so that reached colours from an earlier bind do not
		// carry over. Only colours are reset; segments hidden by threeNodeOpt or taotaiOpt stay
		// hidden.
		ivLineOne.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
		ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
		ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
		ivLineTopThree.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
		ivLineBtmThree.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
		ivLineTopFour.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
		ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
		ivLineTopFive.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
		ivLineBtmFive.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
		ivLineSix.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
	}
}
