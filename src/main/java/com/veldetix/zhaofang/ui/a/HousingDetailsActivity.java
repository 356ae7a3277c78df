/*
 * Shows one cooperation listing and the agents who joined it. initData takes the listing map from
 * the application-wide tempMap and stores it in mapDetail. bindListView writes that map into two
 * list headers, and httpClientCoopJoinsList pages the participant rows into mLinkedList, which
 * backs the adapter. Each server call builds a key-sorted parameter map, adds uid and ukey when a
 * uid is stored, encrypts the map with HttpParamesEncrypt and posts it to APP_CITY_API. Popups
 * opened with startActivityForResult report back through onActivityResult, which either changes
 * the participant-state filter strSta or runs a management action chosen by result codes 11 to 15.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.custom.ShareActionSheetDialogOpt;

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
import com.veldetix.zhaofang.ui.adapter.HousingDetailsAdapter;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.b.NFastFocusHourOneActivity;
import com.veldetix.zhaofang.ui.b.NFastFocusHourTwoActivity;
import com.veldetix.zhaofang.ui.b.NFastFocusLeaseHourOneActivity;
import com.veldetix.zhaofang.ui.b.NFastFocusLeaseHourTwoActivity;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSingleHouseActivity;
import com.veldetix.zhaofang.ui.popwin.PopMenuManagerActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;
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

/**
 * 合作房源详情
 */
public class HousingDetailsActivity extends BaseActivity implements
		XListView.IXListViewListener {

	/**
	 * Carries two non-selectable header views ahead of the participant rows, so list positions are
	 * offset from mLinkedList indexes.
	 */
	private XListView xListView;
	private HousingDetailsAdapter housingDetailsAdapter;
	/**
	 * The adapter holds this same instance, so rows are only added or cleared in place and then
	 * shown with notifyDataSetChanged; replacing the object would detach it from the adapter.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();// 初始化信息
	/**
	 * Replaced in initData by the tempMap reference, so this empty HashMap is never read and edits
	 * to mapDetail are seen by any screen holding that same map.
	 */
	private Map<String, String> mapDetail = new HashMap<String, String>();
	private SharedPreferences mSharedPreferences;
	private FinalBitmap finalBitmap;

	private ImageButton btnShare;
	private TextView tvTitle, tvNodataMsg;
	/**
	 * tvTakeinCount and tvSta sit in the second list header; the "2" variants sit in the pinned
	 * bar llSelect. Both pairs are set together so the two copies show the same values.
	 */
	private TextView tvTakeinCount, tvSta, tvTakeinCount2, tvSta2;// 意向客户、参与人
	private TextView tvDetailTitle, tvRegion, tvTradingArea, tvRooms,
			tvToilets, tvArea, tvTotalPrice, tvHouseType, tvOrientation,
			tvDividedRate, tvMiniCommission, tvPubtime, tvUpdateTime,
			tvUnitName, tvDealFinish;
	private TextView tvFCFS;
	private TextView tvHalls;// 厅

	/**
	 * Each value is sent as the "apiname" parameter to the single endpoint APP_CITY_API, which
	 * uses it to pick the operation.
	 */
	private String apiNameCoopJoins = "agent.coop.joins";
	private String apiNameDelHouse = "agent.coop.house.delete";
	private String apiNameCloseHouse = "agent.coop.house.close";
	private String apiNameTYOrTT = "agent.coop.selectjoin"; // 同意或淘汰
	private String apiNameRefresh = "agent.coop.house.refres";
	private String apiNameDetail = "web.coop.house.detail";

	/**
	 * 1-based page sent with each participant request; load-more raises it first, and a failed or
	 * rejected response lowers it again, but never below 1.
	 */
	private int page = 1;// 当前页面
	/**
	 * Sent as "limit", so each page asks for at most 9 participant rows.
	 */
	private int pageSize = 9;// 当前页面的条目数
	/**
	 * Request code of the popup opened last: 0 for the state filter and 10 for the management
	 * menu. onActivityResult compares the returned request code with it.
	 */
	private int PW_NUM = -1;// 用于存储当前菜单按钮的编号

	private String strId;
	private String strTakeinCount;
	private String strSta; // 参与状态

	private LinearLayout llSelect; // 靠顶操作按钮
	private LinearLayout llNodataShow;

	private RoundImageView ivLogo; // 房源缩略图

	private LinearLayout llOperate; // 操作区
	private LinearLayout llOperateShow; // 操作区与完成状态显示
	private int picNum = 0;

	/**
	 * Holds a %1$s placeholder and is passed to the share dialog unformatted, together with
	 * mapDetail.
	 */
	private String shareZFWUrl = "http://m.housing.example/coop/house_detail-%1$s.html#android";
	private String strImgPath = "";

	/**
	 * tempMap is a shared hand-off slot that this screen and the screens it opens overwrite. It is
	 * cleared here, so any screen opened from here must read it before this activity is destroyed.
	 * mapDetail keeps its own reference, so clearing the slot does not empty this screen's data.
	 * When the screen is being recreated (e.g. on rotation) the slot is handed mapDetail instead,
	 * which the new instance's initData reads.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZFApplication.getInstance().tempMap = isChangingConfigurations() ? mapDetail : null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initView, because bindListView and initView read mapDetail and
		// tempMap, which initData sets.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_housing_manager_details);

		// finalBitmap must exist before bindListView calls display on the logo view.
		initFinalBitmap();
		initBtnBack(this);
		initData(); // 初始化网络数据

		findViewById();
		initView();

	}

	private void initFinalBitmap() {
		// Loads images on 3 threads and keeps a disk cache in the app's files directory, capped at
		// 1024*1024*10 = 10,485,760 bytes, with no_img shown while an image loads.
		finalBitmap = FinalBitmap.create(getApplicationContext());// 初始化FinalBitmap模块
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(getApplicationContext().getFilesDir()
				.toString());
		// 设置磁盘缓存大小10M
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
		// 默认显示的图片
		finalBitmap.configLoadingImage(R.drawable.no_img);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs on return from a child screen and reloads page 1 of participants plus the picture
		// list. Only the participant callbacks dismiss this HUD.
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);

		refreshData();
		httpClientHouseDetails();
	}

	/** 刷新数据 */
	private void refreshData() {
		// Resetting to page 1 makes arrayListTolinkedList clear the old rows when the response
		// arrives, instead of adding to them.
		page = 1;
		httpClientCoopJoinsList(strSta);
	}

	/**
	 * 初始化网络数据
	 */
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		// tempMap must be non-null when this screen starts. strId is read from it on the next
		// line, before httpClientHouseDetails reaches its own null check.
		mapDetail = ZFApplication.getInstance().tempMap;

		strId = ZFApplication.getInstance().tempMap.get("Yj_Coop_HouseID");
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);

		httpClientHouseDetails();

		// strSta is still null here, so the first participant request sends no "state" filter.
		httpClientCoopJoinsList(strSta);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stored in static fields, so the last created instance's screen size is what other code
		// reads.
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
	}

	// 屏幕宽高
	public static int screen_w = 0;
	public static int screen_h = 0;

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		xListView = (XListView) findViewById(R.id.list_housing);

		llSelect = (LinearLayout) findViewById(R.id.ll_select);
		tvTakeinCount2 = (TextView) findViewById(R.id.tv_takein_count);
		tvSta2 = (TextView) findViewById(R.id.tv_sta);

		llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
		tvNodataMsg = (TextView) findViewById(R.id.tv_nodata_msg);

		btnShare = (ImageButton) findViewById(R.id.btn_share);
	}

	@Override
	protected void initView() {
		tvTitle.setText("合作房源详情");// 设置标题

		// tempMap is still the same map as mapDetail at this point, so this equals the header2
		// value set in bindListView.
		strTakeinCount = ZFApplication.getInstance().tempMap.get("Takein_Count"); // 获取参与统计人数
		tvTakeinCount2.setText(strTakeinCount);

		tvNodataMsg.setText("没有房源参与人相关信息");

		bindListView();
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare(); // 分享

			}
		});

	}

	/**
	 * 绑定ListViewHeader，并设具体对象值
	 */
	private void bindListView() {
		// 头信息（1）
		View header = View.inflate(this,
				R.layout.activity_a_housing_manager_details_header, null);

		{
			ivLogo = (RoundImageView) header.findViewById(R.id.iv_housing_logo);
			tvDetailTitle = (TextView) header.findViewById(R.id.tv_titless);
			tvRegion = (TextView) header.findViewById(R.id.tv_region);
			tvTradingArea = (TextView) header
					.findViewById(R.id.tv_trading_area);
			tvRooms = (TextView) header.findViewById(R.id.tv_rooms);
			tvHalls = (TextView) header.findViewById(R.id.tv_halls);
			tvToilets = (TextView) header.findViewById(R.id.tv_toilets);
			tvArea = (TextView) header.findViewById(R.id.tv_area);
			tvTotalPrice = (TextView) header.findViewById(R.id.tv_total_price);
			tvHouseType = (TextView) header.findViewById(R.id.tv_housetype);
			tvOrientation = (TextView) header.findViewById(R.id.tv_orientation);
			tvDividedRate = (TextView) header
					.findViewById(R.id.tv_divided_rate);
			tvFCFS = (TextView) header.findViewById(R.id.tv_fcfs);
			tvMiniCommission = (TextView) header
					.findViewById(R.id.tv_mini_commission);
			tvPubtime = (TextView) header.findViewById(R.id.tv_pubtime);
			tvUpdateTime = (TextView) header.findViewById(R.id.tv_update_time);
			tvUnitName = (TextView) header.findViewById(R.id.tv_unit_name);

			llOperate = (LinearLayout) header.findViewById(R.id.ll_operate);
			llOperateShow = (LinearLayout) header
					.findViewById(R.id.ll_operate_show);
			tvDealFinish = (TextView) header.findViewById(R.id.tv_deal_finish);

			// Reads the listing fields from mapDetail; missing keys give null, which setText shows
			// as empty text.
			LogCatUtils.i(">>House_Status", "" + mapDetail.get("House_Status"));
			LogCatUtils.i(">>state", "" + mapDetail.get("state"));

			// House_Status "4" or "3" hides the operation buttons and shows a status label: "4"
			// shows 已完成 and "3" shows 已成交.
			if ("4".equals(mapDetail.get("House_Status"))
					|| "3".equals(mapDetail.get("House_Status"))) {
				llOperate.setVisibility(View.GONE);
				llOperateShow.setVisibility(View.VISIBLE);

				if ("4".equals(mapDetail.get("House_Status"))) {
					tvDealFinish.setText("已完成");
				} else {
					tvDealFinish.setText("已成交");
				}

			} else {

				// For any other status, "state" must be present and numeric or parseDouble throws.
				// For example, "2" parses to 2.0 and hides the buttons, while "1" shows them.
				if (Double.parseDouble(mapDetail.get("state")) >= 2) {
					llOperate.setVisibility(View.GONE);
					llOperateShow.setVisibility(View.VISIBLE);

				} else {

					llOperate.setVisibility(View.VISIBLE);
					llOperateShow.setVisibility(View.GONE);

				}

			}

			finalBitmap.display(ivLogo, mapDetail.get("Pic"));
			tvDetailTitle.setText(mapDetail.get("Title"));
			tvRegion.setText(mapDetail.get("RegionName"));
			tvTradingArea.setText(mapDetail.get("Trading_AreaName"));

			try {
				// With Lease_Type "1", Rooms is a 1-based index into the room-type list, so "2"
				// shows entry 1. A non-numeric or out-of-range value throws and falls into the
				// catch below.
				if ("1".equals(mapDetail.get("Lease_Type"))) {
					tvRooms.setText(HousData
							.getRoomTypeList().get(
									Integer.parseInt(mapDetail.get("Rooms")) - 1)
							.get("Name"));
				} else {
					// Other lease types show 大开间 for zero rooms, otherwise room, hall and toilet
					// counts joined as N室N厅N卫.
					if ("0".equals(mapDetail.get("Rooms"))) {
						tvRooms.setText("大开间");

					} else {

						tvRooms.setText(mapDetail.get("Rooms") + "室"
								+ mapDetail.get("Halls") + "厅"
								+ mapDetail.get("Toilets") + "卫");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while building the room text falls back to the plain counts, which
				// may show "null" for missing keys.
				tvRooms.setText(mapDetail.get("Rooms") + "室"
						+ mapDetail.get("Halls") + "厅"
						+ mapDetail.get("Toilets") + "卫");
			}

			tvArea.setText(mapDetail.get("Area"));

			// Coop_Type 二手房合作类型,1为出售,3为出租
			String type = mapDetail.get("Coop_Type");
			// Sale listings ("1") show Total_Price and leave the unit label as the layout defines
			// it. Rentals ("3") show Unit_Price with a label chosen by Unit 1, 2 or 3; any other
			// Unit leaves the label unchanged.
			if ("1".equals(type)) {
				tvTotalPrice.setText(mapDetail.get("Total_Price"));
			} else if ("3".equals(type)) {
				tvTotalPrice.setText(mapDetail.get("Unit_Price"));
				// Unit 租价单位
				if ("1".equals(mapDetail.get("Unit"))) {
					tvUnitName.setText("元/㎡/天");

				} else if ("2".equals(mapDetail.get("Unit"))) {
					tvUnitName.setText("元/月");

				} else if ("3".equals(mapDetail.get("Unit"))) {
					tvUnitName.setText("元/㎡/月");

				}

			}

			tvHouseType.setText(mapDetail.get("House_TypeName"));
			tvOrientation.setText(mapDetail.get("OrientationName"));

			String strFcfs = "按最低分佣";

			// Both branches show the same rate text; matching 按最低分佣 only adds hiding tvFCFS.
			if (strFcfs.equals(mapDetail.get("Divided_RateName"))) {
				tvFCFS.setVisibility(View.GONE);
				tvDividedRate.setText(mapDetail.get("Divided_RateName"));
			} else {
				tvDividedRate.setText(mapDetail.get("Divided_RateName"));
			}

			tvMiniCommission.setText(mapDetail.get("Mini_Commission"));

			// Shows only the part before the first space, so a value like "d t" shows "d"; a value
			// with no space leaves the view unchanged.
			if (mapDetail.get("PubTime") != null
					&& mapDetail.get("PubTime").split(" ").length > 1) {
				tvPubtime.setText(mapDetail.get("PubTime").split(" ")[0]);
			}

			if (mapDetail.get("UpdateTime") != null
					&& mapDetail.get("UpdateTime").split(" ").length > 1) {
				tvUpdateTime.setText(mapDetail.get("UpdateTime").split(" ")[0]);
			}

		}

		// 头信息（2）
		View header2 = View.inflate(this,
				R.layout.activity_a_housing_manager_details_header2, null);
		{
			tvSta = (TextView) header2.findViewById(R.id.tv_sta);
			tvTakeinCount = (TextView) header2
					.findViewById(R.id.tv_takein_count);
			// header2 starts with the listing's joined count; the state label keeps its layout
			// text until a filter is chosen.
			tvTakeinCount.setText(mapDetail.get("Takein_Count"));

		}

		// Added before setAdapter and marked not selectable, so taps on the headers do not reach
		// MyOnItemClickListener as rows.
		xListView.addHeaderView(header, null, false);// 设置不可选
		xListView.addHeaderView(header2, null, false);// 设置不可选

		// The adapter gets House_Status once, so later status changes are only seen after the
		// screen is rebuilt.
		housingDetailsAdapter = new HousingDetailsAdapter(this, mLinkedList,
				mapDetail.get("House_Status"));
		xListView.setAdapter(housingDetailsAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());

		// Pull-to-load starts enabled; the participant callback turns it off after an empty page
		// and back on after a non-empty one.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Once position 2 or later is the first visible row, the headers have scrolled
				// away and the pinned filter bar llSelect is shown in their place.
				if (firstVisibleItem >= 2) {
					llSelect.setVisibility(View.VISIBLE);
				} else {
					llSelect.setVisibility(View.GONE);
				}

			}
		});

	}

	/** 点击房源头部底部，回调函数 */
	public void llHousDetails(View v) {
		// Called from the layout when the listing header is tapped. Puber, Yj_Coop_HouseID, PointX
		// and PointY must all be present, because toString on a missing value throws before the
		// next screen opens.
		LogCatUtils.i(">>>", "" + mapDetail);

		ZFApplication.getInstance().tempMap = mapDetail;
		ZFApplication.getInstance().tempStr = mapDetail.get("Puber").toString();
		ZFApplication.getInstance().houseId = mapDetail.get("Yj_Coop_HouseID")
				.toString();
		// Stored as "x,y", built from PointX and PointY.
		ZFApplication.getInstance().BDPoint = mapDetail.get("PointX").toString()
				+ "," + mapDetail.get("PointY").toString();
		openActivity(NHousingHallDetailsActivity.class);

	}

	/*
	 * 点击底部删除关闭的回调函数
	 */
	public void llDeleteClose(View v) {
		// Closed listings ("4") and state "2" (compared as text) only show a toast. Otherwise the
		// management menu opens with request code 10.
		if ("4".equals(mapDetail.get("House_Status"))) {

			showToast("合作已经关闭,无权限操作");

		} else if ("2".equals(mapDetail.get("state"))) {

			showToast("合作已经成交,无权限操作");

		} else {
			PW_NUM = 10;
			Intent intent = new Intent(this, PopMenuManagerActivity.class);
			// Once anyone has joined (Takein_Count not "0"), only close is offered. With no
			// participants, delete and both edits are also allowed. Refresh and cancel are always
			// offered.
			if (!"0".equals(mapDetail.get("Takein_Count"))) {
				intent.putExtra("Del", false);
				intent.putExtra("UpdateHouse", false);
				intent.putExtra("UpdatePlan", false);
				intent.putExtra("Colse", true);
			} else {
				intent.putExtra("Del", true);
				intent.putExtra("UpdateHouse", true);
				intent.putExtra("UpdatePlan", true);
				intent.putExtra("Colse", true);
			}

			intent.putExtra("Refresh", true);
			intent.putExtra("Cancel", true);

			intent.putExtra("typeHouse", "house");
			startActivityForResult(intent, PW_NUM);
		}

	}

	@Override
	public void onRefresh() {
		// onLoad is posted with no delay, so the pull header closes right away while the page-1
		// request is still running.
		refreshData();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request; failure callbacks lower it again so the
		// next load-more asks for the same page.
		page = page + 1;// 变更页面

		httpClientCoopJoinsList(strSta);

		// Stops the footer spinner after 3 seconds whether or not the response has arrived.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 3000);

	}

	/**
	 * Closes both the pull-down and pull-up indicators and sets the refresh label.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	/**
	 * 刷新事件
	 */
	private void btnRefreshSetOnClick() {
		// The HUD is dismissed by either callback of httpClientRefreshTime.
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		httpClientRefreshTime();
	}

	/**
	 * 修改房源
	 */
	private void btnUpdateHousingSetOnClick() {
		LogCatUtils.i("修改房源", "修改房源");
		// The edit screen reads the listing from tempMap. This screen then finishes, so it is not
		// reloaded through onRestart. A Coop_Type other than "1" or "3" only finishes the screen.
		ZFApplication.getInstance().tempMap = mapDetail;
		if ("1".equals(mapDetail.get("Coop_Type"))) {
			Bundle bundle = new Bundle();
			bundle.putString("STATE", "1");
			openActivity(NFastFocusHourOneActivity.class, bundle);
		} else if ("3".equals(mapDetail.get("Coop_Type"))) {
			Bundle bundle = new Bundle();
			bundle.putString("STATE", "1");
			openActivity(NFastFocusLeaseHourOneActivity.class, bundle);
		}

		finish();
	}

	/**
	 * 修改合作方案
	 */
	private void btnUpdatePlanSetOnClick() {
		LogCatUtils.i("修改合作方案", "修改合作方案");
		// The plan editor receives the price as COMM, the Unit code as PRICE and the Area as AGE,
		// under those key names. As with listing edits, this screen finishes after opening it.
		ZFApplication.getInstance().tempMap = mapDetail;
		Bundle bundle = new Bundle();
		bundle.putString("HUA", "1");

		// Coop_Type 二手房合作类型,1为出售,3为出租
		String type = mapDetail.get("Coop_Type");
		if ("1".equals(type)) {
			bundle.putString("COMM", mapDetail.get("Total_Price"));
		} else if ("3".equals(type)) {
			bundle.putString("COMM", mapDetail.get("Unit_Price"));
		}

		bundle.putString("PRICE", mapDetail.get("Unit"));
		bundle.putString("AGE", mapDetail.get("Area"));
		if ("1".equals(type)) {
			openActivity(NFastFocusHourTwoActivity.class, bundle);
		} else if ("3".equals(type)) {
			openActivity(NFastFocusLeaseHourTwoActivity.class, bundle);
		}

		finish();

	}

	/**
	 * 删除房源方法
	 */
	private void btnDelHousingSetOnClick() {

		LogCatUtils.i("删除房源", "删除房源");
		SimpleAlert.Builder builder = new SimpleAlert.Builder(this);

		builder.setTitle("提示");
		builder.setMessage("您,确认删除此房源?");

		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Any exception while sending the delete is printed and ignored, and the
						// dialog closes either way. The activity only finishes when the server
						// reports success.
						try {
							httpClientDelHousing();
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * 关闭合作
	 */
	private void btnCloseCoopSetOnClick() {
		LogCatUtils.i("关闭合作", "关闭合作");
		SimpleAlert.Builder builder = new SimpleAlert.Builder(this);

		builder.setTitle("提示");
		builder.setMessage("您,确认关闭此合作?");

		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closing leaves this screen open and does not reload the header, so the
						// status shown stays as it was until the screen is rebuilt.
						httpClientCloseHousing();
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * 返回参数的界面
	 * 
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 0 is also Activity.RESULT_CANCELED. A filter pick is therefore recognised
		// only by the returned data, which must carry "Value" and "Name" extras. A cancel with
		// null data skips this switch.
		if (data != null) {
			switch (resultCode) {
			case 0:
				strSta = data.getExtras().getString("Value"); // 参与状态

				String str = data.getExtras().getString("Name"); // 合作状态文本

				// The 不限 (any) choice resets the label to 状态; its Value becomes strSta and is sent
				// as the filter. An empty Value sends no filter.
				if ("不限".equals(str)) {
					str = "状态";
					tvSta.setText(str);
					tvSta2.setText(str);
				} else {
					tvSta.setText(str);
					tvSta2.setText(str);
				}
				housingDetailsAdapter.notifyDataSetChanged();
				// Reloads page 1 under the new filter and scrolls to the top; rows are replaced
				// only when the response arrives.
				refreshData();
				xListView.setSelection(0);

				break;
			case 10:
				xListView.setSelection(0);
				break;

			default:
				break;
			}

		}

		// Runs whether or not data came back. Only results from the management menu (request code
		// 10) carry codes 11 to 15, so a filter result never matches these cases.
		if (requestCode == PW_NUM) {// 如果当前按钮Id是传递按钮的标识Id时
			switch (resultCode) {
			case 11:
				btnRefreshSetOnClick();
				break;
			case 12:
				btnDelHousingSetOnClick();
				// 删除房源
				break;

			case 13:
				btnCloseCoopSetOnClick();
				// 关闭合作
				break;

			case 14:
				btnUpdateHousingSetOnClick();
				// 修改房源
				break;

			case 15:
				btnUpdatePlanSetOnClick();
				// 修改合作方案
				break;

			default:
				break;
			}

		}

	}

	/*
	 * 参与状态筛选事件
	 */
	public void tvStaSetOnClick(View v) {
		// PW_NUM is also sent as btnID so the popup knows which button opened it.
		PW_NUM = 0;
		Intent intent = new Intent(this, PopActSingleHouseActivity.class);
		intent.putExtra("btnID", PW_NUM);
		intent.putExtra("TakeinCount", strTakeinCount);
		startActivityForResult(intent, PW_NUM);

	}

	// 以下是网络请求数据---------------------------------------

	/**
	 * 请求房源详细信息
	 */
	public void httpClientHouseDetails() {

		// Each request makes a new client but shares cookies through PersistentCookieStore, so a
		// server session survives across calls and restarts.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 按照自然排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// Returns the same sign as obj1.compareTo(obj2), which is natural
						// ascending order: "apiname" sorts before "uid". The encryptor receives
						// the keys in that order.
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", apiNameDetail);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		map.put("isnew", "1");
		// getString with a "" default returns "" when no uid is stored, so uid and ukey are sent
		// only for a non-empty stored uid.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		// Without a listing map, or without its ID, the screen closes instead of sending a
		// request.
		if (mapDetail == null) {
			this.finish();

		} else {

			// 合作房源ID
			String strHouseID = mapDetail.get("Yj_Coop_HouseID");

			if (strHouseID == null || "".equals(strHouseID)) {
				showToast(ConstantsTextConfig.NETWORK_STATE);
				this.finish();

			} else {
				map.put("id", strHouseID);

				// 加密参数
				RequestParams params = HttpParamesEncrypt.encryptParames(map,
						this);

				clicent.setCookieStore(myCookieStore);
				clicent.post(ConstantsConfig.APP_CITY_API, params,
						new JsonHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								super.onFailure(statusCode, headers, throwable,
										errorResponse);

							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								LogCatUtils.i("房源详情返回数据:", response + "");
								try {
									// Only the "pics" array is kept, in tempPicMap for other
									// screens; the header is not rebuilt from this response.
									// Failures and non-success responses change nothing here.
									if (response.getBoolean("issucc")) {

										ZFApplication.getInstance().tempPicMap = ParseJsonUtils
												.jsonToList(response
														.getString("pics"));

									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}

		}

	}

	/**
	 * 参与人员列表
	 * 
	 * @param strSta
	 */
	public void httpClientCoopJoinsList(final String strSta) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 按照自然排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", apiNameCoopJoins);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		// A null or empty state sends no filter, so all participants are listed.
		if (strSta != null && !"".equals(strSta)) {// 合作状态，为空时则默认为不限
			map.put("state", strSta);
		}
		// strId was read once in initData and is not updated by later tempMap changes.
		if (strId == null || "".equals(strId)) {
			showToast(ConstantsTextConfig.NETWORK_STATE);
			this.finish();

		} else {
			map.put("sid", strId);
			map.put("type", "1"); // 参数类型 1为房源
			map.put("page", page + "");
			map.put("limit", pageSize + "");

			RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							SimpleHUD.dismiss();
							// Page 1 is never lowered, so a failed refresh retries from page 1.
							if (page > 1) {
								page = page - 1;
							}
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							SimpleHUD.dismiss(); // 隐藏
							LogCatUtils.i("参与应标列表", response.toString());
							try {
								if (response.getBoolean("issucc")) {

									ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
											.jsonToList(response
													.getString("items"));
									// A non-empty page is added to the list, or replaces it on
									// page 1, and hides the no-data panel.
									if (tempArrayList.size() > 0) {
										arrayListTolinkedList(tempArrayList);
										xListView.setPullLoadEnable(true);// 设置是否加载更多
										LogCatUtils
												.i("列表",
														tempArrayList.size()
																+ "");
										llNodataShow.setVisibility(View.GONE);
									} else {

										// An empty page with rows already shown reports no more
										// data and also clears them on page 1. So a filter with no
										// matches empties the list, and the no-data panel stays
										// hidden. An empty first load shows the panel.
										if (mLinkedList.size() > 0) {
											showToast("没有更多的数据");
											llNodataShow.setVisibility(View.GONE);

											if (page == 1) {
												mLinkedList.clear();
											}

										} else {
											llNodataShow
													.setVisibility(View.VISIBLE);
										}

										xListView.setPullLoadEnable(false);
									}
									housingDetailsAdapter.notifyDataSetChanged();
								} else {
									// A response with issucc false lowers the page like a network
									// failure and shows the server's msg.
									if (page > 1) {
										page = page - 1;
									}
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
	 * 整理拷贝网络端获取的数据
	 */
	private void arrayListTolinkedList(
			ArrayList<Map<String, String>> arrayList) {
		LogCatUtils.i("<--ll---ListSize:housing ::详情--->", arrayList.size() + "");

		// Page 1 replaces the rows. Later pages are added to them, so two full pages give 9 + 9 =
		// 18 rows.
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}

		// 循环获取的ArrayList，每个Map加入LinkedList
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
	}

	/**
	 * 删除房源
	 */
	public void httpClientDelHousing() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 按照自然排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", apiNameDelHouse);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		// The listing ID goes out as "chid" here, while the detail request sends it as "id".
		map.put("chid", mapDetail.get("Yj_Coop_HouseID"));// 房源编号。

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("删除房源合作返回数据:", response + "");
						SimpleHUD.dismiss();
						try {
							if (response.getBoolean("issucc")) {

								showToast("删除房源成功");

								// The activity finishes only after the server confirms the delete;
								// a failure keeps the screen open with a toast.
								HousingDetailsActivity.this.finish();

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
	 * 关闭合作
	 */
	public void httpClientCloseHousing() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 按照自然排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", apiNameCloseHouse);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		map.put("chid", mapDetail.get("Yj_Coop_HouseID"));// 房源编号。

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("删除房源合作返回数据:", response + "");
						SimpleHUD.dismiss();
						try {
							if (response.getBoolean("issucc")) {
								showToast("关闭合作成功");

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
	 * 同意或淘汰
	 * 
	 * @param strSta
	 *            1：同意 其他：淘汰
	 * @param strJoinId
	 *            参与编号
	 */
	public void httpClientTYOrTT(final String strSta, String strJoinId) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 按照自然排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", apiNameTYOrTT);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		// "1" agrees to the participant; any other value eliminates them. The success toast is
		// chosen by the same rule.
		map.put("result", strSta);
		map.put("joinid", strJoinId);// 参与编号

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("删除房源合作返回数据:", response + "");
						SimpleHUD.dismiss();
						try {
							if (response.getBoolean("issucc")) {

								if (strSta.equals("1")) {
									showToast("同意合作成功");
								} else {
									showToast("淘汰合作成功");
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

	/**
	 * 刷新时间
	 */
	public void httpClientRefreshTime() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 按照自然排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", apiNameRefresh);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		// Only the listing ID is sent; the header is not changed after a successful refresh.
		map.put("chid", mapDetail.get("Yj_Coop_HouseID"));// 房源编号。

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("删除房源合作返回数据:", response + "");
						SimpleHUD.dismiss();
						try {
							if (response.getBoolean("issucc")) {

								showToast("刷新时间成功");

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
	 * 设置点击事件的时候，将LinkedList中数据封装起来
	 * 
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LogCatUtils.i("点击Item", position + "");

			if (mLinkedList != null) {
				// Positions 0 to 2 are taken as non-data rows, so position 3 opens mLinkedList row
				// 0 and position 5 opens row 2.
				if (position > 2) { // 控制头

					// tempMap now holds the tapped participant row, and the listing itself travels
					// in mLinkedListItem. After this, tempMap no longer holds the listing.
					ZFApplication.getInstance().tempMap = mLinkedList
							.get(position - 3);

					ZFApplication.getInstance().mLinkedListItem = mapDetail; // 传递房源详情

					Bundle bundle = new Bundle();
					// House_Status, Divided_RateName, Mini_Commission, Divided_WayName and
					// Coop_Type must be present, since toString on a missing value throws before
					// the screen opens.
					bundle.putString("isClose", mapDetail.get("House_Status")
							.toString());
					bundle.putString("Divided_RateName",
							mapDetail.get("Divided_RateName").toString());
					bundle.putString("Mini_Commission",
							mapDetail.get("Mini_Commission").toString());
					bundle.putString("Divided_WayName",
							mapDetail.get("Divided_WayName").toString());

					// Coop_Type 二手房合作类型,1为出售,3为出租
					bundle.putString("Coop_Type", mapDetail.get("Coop_Type")
							.toString());

					bundle.putString("Agency_Fee_Rate",
							mapDetail.get("Agency_Fee_Rate"));// 佣金分配-总佣金
					bundle.putString("Agent_Rate", mapDetail.get("Agent_Rate"));
					// Writes Mini_Commission again under the same key with the same value, without
					// toString.
					bundle.putString("Mini_Commission",
							mapDetail.get("Mini_Commission"));
					bundle.putString("Divided_Rate",
							mapDetail.get("Divided_Rate"));
					bundle.putString("Divided_Way", mapDetail.get("Divided_Way"));

					bundle.putString("Title", mapDetail.get("Title"));// 房源标题
					bundle.putString("House_TypeName",
							mapDetail.get("House_TypeName"));// 房源类型
					bundle.putString("RegionName", mapDetail.get("RegionName"));// 区域
					bundle.putString("Trading_AreaName",
							mapDetail.get("Trading_AreaName"));// 商圈
					bundle.putString("Rooms", mapDetail.get("Rooms")); // 室
					bundle.putString("Halls", mapDetail.get("Halls")); // 厅
					bundle.putString("Toilets", mapDetail.get("Toilets"));// 卫
					bundle.putString("Area", mapDetail.get("Area"));// 面积
					bundle.putString("Pic", mapDetail.get("Pic"));// 图片

					String type = mapDetail.get("Coop_Type");
					// The price is Total_Price labelled 万元 for sales, and Unit_Price with the
					// listing's UnitName for rentals. Other Coop_Type values send no price or
					// unit.
					if ("1".equals(type)) {
						bundle.putString("Price", mapDetail.get("Total_Price"));// 价格
						bundle.putString("UnitName", "万元");// 单位
					} else if ("3".equals(type)) {
						bundle.putString("Price", mapDetail.get("Unit_Price"));// 价格
						bundle.putString("UnitName", mapDetail.get("UnitName"));// 单位
					}

					bundle.putString("Yj_Coop_HouseID",
							mapDetail.get("Yj_Coop_HouseID"));

					openActivity(HousAndClientProcessActivity.class, bundle);
				}

			}

		}
	}

	private void showShare() {
		try {
			if (null == mapDetail) {
				showToast(ConstantsTextConfig.NETWORK_STATE);
			} else {

				// myid from preferences is passed to the share dialog, or "" when preferences are
				// not yet loaded.
				String s = "";
				if (mSharedPreferences != null) {
					s = mSharedPreferences.getString("myid", "");
				}
				// Any exception from the share dialog is caught and dropped, so a failed share
				// shows the user nothing.
				ShareActionSheetDialogOpt.AUTOHouseShare(
						HousingDetailsActivity.this, mapDetail, s,
						shareZFWUrl);
			}
		} catch (Exception e) {

		}
	}

}
