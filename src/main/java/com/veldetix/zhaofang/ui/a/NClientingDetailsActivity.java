/*
 * Shows one cooperation client listing: a header with the request, budget, split and progress, and
 * a paged list of the agents who joined it. The listing's map arrives in the app-wide tempMap
 * before the screen opens. initData reads that map and starts two server calls: the detail call
 * repaints the header text, and the joins call fills mLinkedList, which the adapter shows. Header
 * menu actions go through pop-up activities, whose results come back in onActivityResult and are
 * passed to ClientOptUtils with strClientID. Every request posts to the same endpoint, with an
 * apiname value and a key-sorted TreeMap of parameters that is signed.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.commom.zfw.ChatUtils;
import com.veldetix.zhaofang.commom.zfw.ClientOptUtils;
import com.veldetix.zhaofang.commom.zfw.DialogBuilderUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.adapter.NClientingDetailsAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSingleHouseActivity;
import com.veldetix.zhaofang.ui.popwin.PopMenuManagerActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NClientingDetailsActivity extends BaseActivity implements
		XListView.IXListViewListener,ListItemClickHelp {
	/**
	 * Static, so every instance shares these; initData overwrites both with the default display's
	 * pixel width and height each time the screen is created.
	 */
	public static int screen_w = 0, screen_h = 0;

	/** 合作状态筛选 **/
	private String strSta;
	/** 合作客源ID **/
	private String strId;
	
	/**
	 * All these header views belong to the header layout inflated in bindListView, except tvTitle
	 * and tvSta2, which come from the activity layout in findViewById.
	 */
	private ImageView ivAuditImg,ivHouseType;
	private TextView tvTitle;
	private TextView tvSta2;

	/**分享实体城市Url**/
	private String shareZFWUrl = "http://m.listing-site.example/coop/client_detail-%1$s.html#android";

	/**
	 * Each apiname value picks the server operation; all of them are posted to
	 * ConstantsConfig.APP_CITY_API.
	 */
	private String apiNameCoopJoins = "agent.coop.joins";
	private String apiNameDelHouse = "agent.coop.client.delete";
	private String apiNameCloseHouse = "agent.coop.client.close";
	private String apiNameTYOrTT = "agent.coop.selectjoin";
	private String apiNameDetail = "web.coop.client.detail";
	private String apiNameRefresh="agent.coop.client.refres";

	/**
	 * List of joined agents; its rows come after the header that bindListView adds.
	 */
	private XListView xListView;
	private NClientingDetailsAdapter clientingDetailsAdapter;

	/**
	 * The empty map set here is replaced in initData by the map taken from ZFApplication tempMap.
	 * Every header field, menu rule and request id is then read from it.
	 */
	private Map<String, String> mapDetail = new HashMap<String, String>();

	/**
	 * Backing list given to the adapter by reference; a page-1 response replaces its contents and
	 * later pages are appended to it.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

	/**
	 * Holds the item from the latest detail response. It is used only to repaint header text;
	 * mapDetail is not updated from it, so the menu rules and progress still follow the original
	 * map.
	 */
	private Map<String, String> myItemData;

	private LinearLayout llNodataShow,llClose,llRefresh,llOpt,llMenu;
	private ImageButton btnShare;
	private TextView tvHouse, tvDividedRate, tvBudget,
			tvRangRegion,tvFastTime,tvPuberTime,tvUpdateTime,tvNumber,tvAllSchedule;
	private View lineMenu;


	/**
	 * 1-based page index sent as "page". onLoadMore raises it before requesting, and a failed or
	 * rejected response lowers it again, but never below 1.
	 */
	private int page = 1;
	/**
	 * Sent as "limit", so each page asks for up to 9 joins.
	 */
	private int pageSize = 9;
	
	private String strClientID;

	private SharedPreferences mSharedPreferences;

	/**
	 * Stays -1 until the status filter opens; tvStaSetOnClick then sets it to 0 and uses it as
	 * both the btnID extra and the request code.
	 */
	private int PW_NUM = -1;
	
	private String type="";
	
	/**
	 * Sent to the status filter popup as TakeinCount.
	 */
	private String strTakeinCount="0";
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Anything reading the shared tempMap after this screen is gone sees null. Reopening the
		// screen requires the caller to set it again, because initData calls get on it directly;
		// a recreated instance (e.g. on rotation) is handed mapDetail back.
		ZFApplication.getInstance().tempMap = isChangingConfigurations() ? mapDetail : null;
		FileUtils.deleteDir();
	}
	/**
	 * Response handlers run later on the main thread, after onCreate returns, so the requests
	 * started in initData cannot write to views before findViewById and initView have bound them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_client_manager_details_n);
		initBtnBack(this);
		// Must run before initView, which reads the stateus, id and text fields from mapDetail.
		initData();
		findViewById();
		// Builds the list header first (bindListView); the close, refresh and menu panels that get
		// listeners below exist only after that.
		initView();
	}

	/**
	 * Runs when the user comes back from another screen, for example after a menu action or the
	 * join process. It reloads page one of the joins and the header so that any change shows.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		refreshData();
		httpClientClientDetails();
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// Going back to page 1 makes the next successful response clear mLinkedList instead of
		// appending to it.
		page = 1;
		httpClientCoopJoinsList(strSta);
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		// The caller must have set tempMap first. Its Yj_Coop_ClientID becomes strId, the sid of
		// the joins request; if that id is missing or empty, the joins request shows a network
		// toast and finishes the screen.
		mapDetail = ZFApplication.getInstance().tempMap;
		LogCatUtils.i("<--item-->detail::",mapDetail+"");
		strId = ZFApplication.getInstance().tempMap.get("Yj_Coop_ClientID");
		httpClientClientDetails();
		// strSta is still null on first load, so the first joins request carries no "state"
		// filter.
		httpClientCoopJoinsList(strSta);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		xListView = (XListView) findViewById(R.id.list_housing);
		tvSta2 = (TextView) findViewById(R.id.tv_sta);
		llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
		btnShare=(ImageButton) findViewById(R.id.btn_share);
	}

	@Override
	protected void initView() {
		tvTitle.setText("合作客源详情");
		bindListView();
		isShowMenu();
		// This id is passed to every ClientOptUtils action below.
		strClientID=mapDetail.get("Yj_Coop_ClientID");
		btnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		llClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ClientOptUtils shows the confirmation and does the close for this client id.
				ClientOptUtils.showAlertCloseClient(NClientingDetailsActivity.this, strClientID,"D");
			}
		});
		llRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClientOptUtils.httpClientRefreshTime(NClientingDetailsActivity.this, strClientID,"D");
			}
		});
		llOpt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The menu opens only when three things hold: the cooperation is not closed
				// (House_Status "4"), state is below 3, and nobody has joined yet (Takein_Count
				// "0"). For example, state "2" with Takein_Count "3" only shows the
				// no-more-actions toast, state "3" shows the already-dealt toast, and a closed
				// listing shows the closed toast.
				if(!"4".equals(mapDetail.get("House_Status"))){
					if (Integer.parseInt(mapDetail.get("state"))<3) {
						Intent intent = new Intent(NClientingDetailsActivity.this,PopMenuManagerActivity.class);
						if("0".equals(mapDetail.get("Takein_Count"))){
							intent.putExtra("Del", true);
							intent.putExtra("UpdateHouse", true);
							intent.putExtra("UpdatePlan", true);
							intent.putExtra("Colse", false);
							intent.putExtra("Refresh", false);
							intent.putExtra("Cancel", true);
							intent.putExtra("typeHouse", "client");
							// Request code 10 sends the chosen action back as result codes 11 to
							// 15, which onActivityResult passes to ClientOptUtils.
							startActivityForResult(intent, 10);
						}else{
							intent.putExtra("Del", false);
							intent.putExtra("UpdateHouse", false);
							intent.putExtra("UpdatePlan", false);
							intent.putExtra("Colse", false);
							showToast("暂无更多操作");
						}
					}else {
						showToast("合作已经成交,无权限操作");
					}
				}else {
					showToast("合作已经关闭,无权限操作");
				}
			}
		});
	}
	/**
	 * 当状态为关闭（4）或合作进度为成交分佣（3）及之后时，隐藏菜单栏
	 */
	private void isShowMenu() {
		// Hides the header menu row and its divider once the cooperation is closed or its state is
		// 3 to 6. States 1 and 2, and any other value, leave them showing.
		if(!"4".equals(mapDetail.get("House_Status"))){
			String strState="0";
			if (mapDetail==null) {
				showToast(ConstantsTextConfig.NETWORK_STATE);
				finish();
			}else if(!mapDetail.containsKey("state")){
				showToast(ConstantsTextConfig.NETWORK_STATE);
				finish();
			}else if(mapDetail.get("state")==null){
				showToast(ConstantsTextConfig.NETWORK_STATE);
				finish();
			}else if("".equals(mapDetail.get("state"))){
				showToast(ConstantsTextConfig.NETWORK_STATE);
				finish();
			}else {
				strState = mapDetail.get("state");
			}
			// Parsed as a double, so "3" and "3.0" both match the state 3 branch.
			double state = Double.parseDouble(strState);
			if (state==1) {
				//应标中
			}else if (state==2) {
				//带看中
			}else if (state==3) {
				//成交分佣
				llMenu.setVisibility(View.GONE);
				lineMenu.setVisibility(View.GONE);
			}else if (state==4) {
				//分佣中
				llMenu.setVisibility(View.GONE);
				lineMenu.setVisibility(View.GONE);
			}else if (state==5) {
				//待评价
				llMenu.setVisibility(View.GONE);
				lineMenu.setVisibility(View.GONE);
			}else if (state==6) {
				//完成
				llMenu.setVisibility(View.GONE);
				lineMenu.setVisibility(View.GONE);
				switch (Integer.parseInt(mapDetail.get("DealAudit_Status"))) {
				default:
					break;
				}
			}
		}else if("4".equals(mapDetail.get("House_Status"))){
			//合作关闭
			llMenu.setVisibility(View.GONE);
			lineMenu.setVisibility(View.GONE);
		}
		// The adapter already exists at this point because bindListView created it before
		// isShowMenu is called.
		clientingDetailsAdapter.notifyDataSetChanged();
	}
	/**
	 * 实站端界面数据展示
	 */
	private void bindListView() {
		// Inflates the list header and fills it from mapDetail. It must run before isShowMenu and
		// before the listeners in initView, because those use the views found here.
		View header = View.inflate(this,
				R.layout.activity_a_clienting_manager_details_header_n, null);
		tvHouse = (TextView) header.findViewById(R.id.tv_title);
		tvDividedRate = (TextView) header.findViewById(R.id.tv_dividedWay);
		tvBudget = (TextView) header.findViewById(R.id.tv_budget);
		tvRangRegion = (TextView) header.findViewById(R.id.tv_rangAndRegion);
		tvFastTime = (TextView) header.findViewById(R.id.tv_fast_time);
		tvPuberTime = 	(TextView) header.findViewById(R.id.tv_puber_time);
		tvUpdateTime = 	(TextView) header.findViewById(R.id.tv_update_time);
		ivHouseType = (ImageView) header.findViewById(R.id.iv_house_type);
		tvNumber = (TextView) header.findViewById(R.id.tv_number);
		llMenu = (LinearLayout) header.findViewById(R.id.ll_menu);
		lineMenu = header.findViewById(R.id.line_menu);
		llClose = (LinearLayout) header.findViewById(R.id.ll_close);
		llRefresh = (LinearLayout) header.findViewById(R.id.ll_refresh);
		llOpt = (LinearLayout) header.findViewById(R.id.ll_opt);
		ivAuditImg = (ImageView) header.findViewById(R.id.iv_audit_img);
		tvAllSchedule = (TextView) header.findViewById(R.id.tv_all_schedule);
		
		LogCatUtils.i("->...n:new:client...>mapDetail",mapDetail.toString()+"");
		LogCatUtils.i(">>House_Status",mapDetail.get("House_Status")+"");
		LogCatUtils.i(">>state",mapDetail.get("state")+"");
		
		
		// Keeps only the text before the first separator. The separators are tried in a fixed
		// order: ASCII comma, full-width comma, space, then the ideographic comma. For example,
		// "A，B,C" contains an ASCII comma, so the result is "A，B". A value with none of them is
		// kept whole after trimming.
		String wantHouse = "";
		if (mapDetail.get("House")!= null
				&& !"".equals(mapDetail.get("House"))) {
			wantHouse = mapDetail.get("House").trim();
			if (wantHouse.contains(",")) {
				int index = wantHouse.indexOf(",");
				wantHouse = wantHouse.substring(0, index);
			}else if (wantHouse.contains("，")) {
				int index = wantHouse.indexOf("，");
				wantHouse = wantHouse.substring(0, index);
			}else if (wantHouse.contains(" ")) {
				int index = wantHouse.indexOf(" ");
				wantHouse = wantHouse.substring(0, index);
			}else if (wantHouse.contains("、")) {
				int index = wantHouse.indexOf("、");
				wantHouse = wantHouse.substring(0, index);
			}
		}
		String roomTypeName = "";
		if (mapDetail.get("Room_TypeName") != null
				&& !"".equals(mapDetail.get("Room_TypeName"))) {
			roomTypeName = mapDetail.get("Room_TypeName");
		}
		String roomType = "";
		if (mapDetail.get("Room_Type") != null
				&& !"".equals(mapDetail.get("Room_Type"))) {
			roomType = mapDetail.get("Room_Type");
		}
		String roomName = "";
		if (mapDetail.get("RoomName") != null
				&& !"".equals(mapDetail.get("RoomName"))) {
			roomName = mapDetail.get("RoomName");
		}
		//判断是求购还是求租
		//求购
		if ("1".equals(mapDetail.get("Need_Type"))) {
			// Need_Type "1" means buy: the budget is shown in 万元. "3" means rent: the budget is
			// per month. Any other value is shown the same way as a purchase.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.client_type);
			ivHouseType.setImageBitmap(bitmap);
			if (mapDetail.get("Min_Total_Price") != null
					&& !"".equals(mapDetail.get("Min_Total_Price"))) {
				tvBudget.setText(mapDetail.get("Min_Total_Price") + "万元左右");
			}else {
				tvBudget.setText("");
			}
			tvHouse.setText("求购"+wantHouse+roomName);
		//求租
		}else if ("3".equals(mapDetail.get("Need_Type"))) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.client_type2);
			ivHouseType.setImageBitmap(bitmap);
			if (mapDetail.get("Min_Total_Price") != null
					&& !"".equals(mapDetail.get("Min_Total_Price"))) {
				tvBudget.setText(mapDetail.get("Min_Total_Price") + "元/月左右");
			}else {
				tvBudget.setText("");
			}
			// For rentals with Room_Type 3 or 4 the title uses Room_TypeName; every other case
			// uses RoomName.
			if ("3".equals(roomType)||"4".equals(roomType)) {
				tvHouse.setText("求租"+wantHouse+roomTypeName);
			}else {
				tvHouse.setText("求租"+wantHouse+roomName);
			}
		}else {
			
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.client_type);
			ivHouseType.setImageBitmap(bitmap);
			if (mapDetail.get("Min_Total_Price") != null
					&& !"".equals(mapDetail.get("Min_Total_Price"))) {
				tvBudget.setText(mapDetail.get("Min_Total_Price") + "万元左右");
			}else {
				tvBudget.setText("");
			}
			tvHouse.setText("求购"+wantHouse+roomName);
		}
		//范围
		tvRangRegion.setText(mapDetail.get("House"));
		// The region line shows the whole House value, while the title shows only its first
		// segment.
		if (mapDetail.get("Divided_RateName") != null
				&& !"".equals(mapDetail.get("Divided_RateName"))) {
			tvDividedRate.setText(mapDetail.get("Divided_RateName"));
		}else {
			tvDividedRate.setText("");
		}
		// For example, Takein_Count "2" shows as "2位经纪人参与合作"; an empty or missing count shows
		// nothing.
		if (mapDetail.get("Takein_Count")!= null
				&& !"".equals(mapDetail.get("Takein_Count"))) {
			tvNumber.setText(mapDetail.get("Takein_Count")+"位经纪人参与合作");
		}else {
			tvNumber.setText("");
		}
		if (mapDetail.get("UpdateTimeName")!= null
				&& !"".equals(mapDetail.get("UpdateTimeName"))) {
			String time = mapDetail.get("UpdateTimeName");
			try {
				tvUpdateTime.setText(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mapDetail.get("PubTimeName")!= null
				&& !"".equals(mapDetail.get("PubTimeName"))) {
			try {
				tvFastTime.setText(mapDetail.get("PubTimeName"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//合作进度
		if(!"4".equals(mapDetail.get("House_Status"))){
			// Sets the progress label and the stage image from state 1 to 6. Below, a closed
			// cooperation (House_Status "4") overrides this with the closed label.
			String strState="0";
			if (mapDetail==null) {
				showToast(ConstantsTextConfig.NETWORK_STATE);
				finish();
			}else if(!mapDetail.containsKey("state")){
				showToast(ConstantsTextConfig.NETWORK_STATE);
				finish();
			}else if(mapDetail.get("state")==null){
				showToast(ConstantsTextConfig.NETWORK_STATE);
				finish();
			}else if("".equals(mapDetail.get("state"))){
				showToast(ConstantsTextConfig.NETWORK_STATE);
				finish();
			}else {
				strState = mapDetail.get("state");
			}
			// A missing state leaves strState at "0". No branch matches that, so the label and
			// image keep their layout defaults.
			double state = Double.parseDouble(strState);
			if (state==1) {
				//应标中
				tvAllSchedule.setVisibility(View.VISIBLE);
				tvAllSchedule.setText("应标中");
				tvAllSchedule.setTextColor(getResources().getColor(R.color.pro_going));
				ivAuditImg.setBackgroundResource(R.drawable.pro_2);
			}else if (state==2) {
				//带看中
				tvAllSchedule.setVisibility(View.VISIBLE);
				tvAllSchedule.setText("带看中");
				tvAllSchedule.setTextColor(getResources().getColor(R.color.pro_going));
				ivAuditImg.setBackgroundResource(R.drawable.pro_3);
			}else if (state==3) {
				//成交分佣
				tvAllSchedule.setVisibility(View.VISIBLE);
				tvAllSchedule.setText("成交分佣");
				tvAllSchedule.setTextColor(getResources().getColor(R.color.pro_going));
				ivAuditImg.setBackgroundResource(R.drawable.pro_4);
			}else if (state==4) {
				//分佣中
				tvAllSchedule.setVisibility(View.VISIBLE);
				tvAllSchedule.setText("分佣中");
				tvAllSchedule.setTextColor(getResources().getColor(R.color.pro_going));
				ivAuditImg.setBackgroundResource(R.drawable.pro_6);
			}else if (state==5) {
				//待评价
				tvAllSchedule.setVisibility(View.VISIBLE);
				tvAllSchedule.setText("待评价");
				tvAllSchedule.setTextColor(getResources().getColor(R.color.pro_pingjia));
				ivAuditImg.setBackgroundResource(R.drawable.pro_pj);
			}else if (state==6) {
				//完成
				tvAllSchedule.setVisibility(View.GONE);
				ivAuditImg.setBackgroundResource(R.drawable.pro_wc);
				// When state is 6, the label is hidden unless DealAudit_Status is 1, 2 or 3. Each
				// of those values shows its own audit text and colour.
				switch (Integer.parseInt(mapDetail.get("DealAudit_Status"))) {
				case 1:
					//审核中
					tvAllSchedule.setVisibility(View.VISIBLE);
					tvAllSchedule.setText("审核中");
					tvAllSchedule.setTextColor(getResources().getColor(R.color.auditing_color));
					break;
				case 2:
					//审核通过
					tvAllSchedule.setVisibility(View.VISIBLE);
					tvAllSchedule.setText("审核通过");
					tvAllSchedule.setTextColor(getResources().getColor(R.color.passed_color));
					break;
				case 3:
					//审核未过
					tvAllSchedule.setVisibility(View.VISIBLE);
					tvAllSchedule.setText("审核未过");
					tvAllSchedule.setTextColor(getResources().getColor(R.color.failed_color));
					break;
				
				}
			}
		}else if("4".equals(mapDetail.get("House_Status"))){
			//合作关闭
			ivAuditImg.setBackgroundResource(R.drawable.pro_gb);
			tvAllSchedule.setVisibility(View.VISIBLE);
			tvAllSchedule.setText("合作关闭");
			tvAllSchedule.setTextColor(getResources().getColor(R.color.pro_close));
		}
		// Passing false makes the header not selectable, so tapping it does not count as a list
		// item click.
		xListView.addHeaderView(header, null, false);
		// The adapter receives this activity as its ListItemClickHelp, so the phone and chat
		// buttons inside a row call onClick below.
		clientingDetailsAdapter = new NClientingDetailsAdapter(this, mLinkedList, mapDetail.get("Client_Status"),this);
		xListView.setAdapter(clientingDetailsAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		// The scroll callbacks go to onRefresh and onLoadMore. Pull-to-load is turned off once a
		// page comes back empty and turned on again by a page with data.
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
	}

	// 点击参与合作项，进入合作流程
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * Rows with data start at list position 2, so position p maps to mLinkedList index p - 2.
		 * For example, position 2 opens the first join, and positions 0 and 1 are ignored.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LogCatUtils.i("点击Item", position + "");
			if (mLinkedList != null && position > 1) {
				// The chosen join goes through tempMap and the whole listing through
				// mLinkedListItem; the bundle below copies the listing's terms for the process
				// screen.
				ZFApplication.getInstance().tempMap = mLinkedList.get(position - 2);
				ZFApplication.getInstance().mLinkedListItem = mapDetail;
				Bundle bundle = new Bundle();
				bundle.putString("isClose", mapDetail.get("Client_Status").toString());
				bundle.putString("Divided_RateName", mapDetail.get("Divided_RateName").toString());
				bundle.putString("Mini_Commission", mapDetail.get("Mini_Commission").toString());
				bundle.putString("Divided_WayName", mapDetail.get("Divided_WayName").toString());
				bundle.putString("Coop_Type", mapDetail.get("Need_Type").toString());
				bundle.putString("Agency_Fee_Rate", mapDetail.get("Agency_Fee_Rate"));
				bundle.putString("Agent_Rate", mapDetail.get("Agent_Rate"));
				bundle.putString("Mini_Commission", mapDetail.get("Mini_Commission"));
				bundle.putString("Divided_Rate", mapDetail.get("Divided_Rate"));
				bundle.putString("Divided_Way", mapDetail.get("Divided_Way"));
				bundle.putString("Title", mapDetail.get("Title"));
				bundle.putString("Room_TypeName", mapDetail.get("Room_TypeName"));
				bundle.putString("Min_Total_Price", mapDetail.get("Min_Total_Price"));
				bundle.putString("Max_Total_Price", mapDetail.get("Max_Total_Price"));
				bundle.putString("Min_Area", mapDetail.get("Min_Area"));
				bundle.putString("Max_Area", mapDetail.get("Max_Area"));
				bundle.putString("Need_Type", mapDetail.get("Need_Type"));
				bundle.putString("Yj_Coop_ClientID", mapDetail.get("Yj_Coop_ClientID"));
				openActivity(NHousAndClientProcessActivity.class,bundle);
			}
		}

	}

	@Override
	public void onRefresh() {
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
		// The page number is raised before the request is sent, and the failure and rejection
		// branches lower it again. The spinner is stopped after 3000 ms whether or not the
		// response has come back.
		page++;
		httpClientCoopJoinsList(strSta);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Stops both pull spinners and sets the last-refresh label to "刚刚".
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}
	
	/**
	 * Takes a View so it can act as a click handler. It puts the listing map, its Puber value and
	 * its id into app-wide fields, then opens the client hall detail screen with CLIENT set to
	 * "-1".
	 */
	public void llClientDetails(View v){
		ZFApplication.getInstance().clientTempMap = mapDetail;
		ZFApplication.getInstance().clientTempStr = mapDetail.get("Puber").toString();
		ZFApplication.getInstance().clientId = mapDetail.get("Yj_Coop_ClientID").toString();
		Bundle bundle = new Bundle();
		bundle.putString("CLIENT", "-1");
		openActivity(NClientHallDetailsActivity.class,bundle);
	}
	
	/**
	 * 刷新
	 */
	private void btnRefreshSetOnClick(){
		httpClientRefreshTime();
	}
	
	
	/**
	 * Click entry point that sends the refresh-time request through btnRefreshSetOnClick.
	 */
	public void btnRefreshTime(View v){
		btnRefreshSetOnClick();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (resultCode) {
			case 0:
				if (data != null) {
					// The chosen Value becomes the "state" filter of every later joins request,
					// including the paging ones.
					strSta = data.getExtras().getString("Value");
					String str = data.getExtras().getString("Name");
					// "不限" means no filter, so the header shows the generic label "状态" in its
					// place.
					if ("不限".equals(str)) {
						str = "状态";
						tvSta2.setText(str);
						
					} else {
						tvSta2.setText(str);
					}
					clientingDetailsAdapter.notifyDataSetChanged();
					// Reloads from page 1 so that the filtered results replace the old list
					// instead of being appended to it.
					refreshData();
				}
				break;
	        case 10:
	        	if (data != null) {
					xListView.setSelection(0);
				}
	        	break;
			}
		}
		// Checked separately from the block above, so a menu result is handled even when the popup
		// returned no intent.
		if(requestCode==10){
			switch (resultCode) {
			
			case 11:
				//刷新
				ClientOptUtils.httpClientRefreshTime(NClientingDetailsActivity.this, strClientID,"D");
				break;
			case 12:
				//删除
				ClientOptUtils.showAlertDelClient(NClientingDetailsActivity.this, strClientID,"D");
				break;
			case 13:
				//关闭客源
				ClientOptUtils.httpClientCloseClient(NClientingDetailsActivity.this, strClientID,"D");
				break;
			case 14:
				//修改客源
				ClientOptUtils.UpdateClient(NClientingDetailsActivity.this, mapDetail);
				break;
			case 15:
				//修改方案
				ClientOptUtils.UpdateClientPlan(NClientingDetailsActivity.this, mapDetail);
				break;
			}
		}
	}

	/**
	 * 经纪人状态
	 * 
	 * @param v
	 */
	public void tvStaSetOnClick(View v) {
		// Request code 0 sends the popup's choice back through the resultCode 0 branch of
		// onActivityResult.
		PW_NUM = 0;
		Intent intent = new Intent(NClientingDetailsActivity.this, PopActSingleHouseActivity.class);
		intent.putExtra("btnID", PW_NUM);
		intent.putExtra("TakeinCount", strTakeinCount);
		startActivityForResult(intent, PW_NUM);
	}

	
	/**
	 * 合作客源详情
	 */
	public void httpClientClientDetails() {
		// Reloads the listing detail and repaints only the header's title, budget, type image,
		// region and split. The progress and count fields keep their values from mapDetail.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator returns the natural string order, so keys are kept in ascending order.
		// For example, apiname, app_key, cityid, id, isnew, timestamp, uid, ukey.
		// HttpParamesEncrypt receives them in that order.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameDetail);
		map.put("timestamp", System.currentTimeMillis()+ "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are sent only when a uid is saved; without it the request goes out
		// unsigned-in.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		map.put("isnew", "1");
		// With no listing id nothing is sent, and the loading HUD that onRestart showed is closed
		// here.
		if (mapDetail.get("Yj_Coop_ClientID") != null
				&& !"".equals(mapDetail.get("Yj_Coop_ClientID"))) {
			map.put("id", mapDetail.get("Yj_Coop_ClientID"));
			RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params,new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					LogCatUtils.i("客源详情<web.coop.client.detail>",response + "");
					try {
						// A false issucc leaves the header as it was, with no message.
						if (response.getBoolean("issucc")) {
							myItemData = ParseJsonUtils.jsonToMap(response.get("item").toString());
							String wantHouse = "";
							if (myItemData.get("House")!= null
									&& !"".equals(myItemData.get("House"))) {
								wantHouse = myItemData.get("House").trim();
								if (wantHouse.contains(",")) {
									int index = wantHouse.indexOf(",");
									wantHouse = wantHouse.substring(0, index);
								}else if (wantHouse.contains("，")) {
									int index = wantHouse.indexOf("，");
									wantHouse = wantHouse.substring(0, index);
								}else if (wantHouse.contains(" ")) {
									int index = wantHouse.indexOf(" ");
									wantHouse = wantHouse.substring(0, index);
								}else if (wantHouse.contains("、")) {
									int index = wantHouse.indexOf("、");
									wantHouse = wantHouse.substring(0, index);
								}
							}
							String roomTypeName = "";
							if (myItemData.get("Room_TypeName") != null
									&& !"".equals(myItemData.get("Room_TypeName"))) {
								roomTypeName = myItemData.get("Room_TypeName");
							}
							String roomType = "";
							if (myItemData.get("Room_Type") != null
									&& !"".equals(myItemData.get("Room_Type"))) {
								roomType = myItemData.get("Room_Type");
							}
							String roomName = "";
							if (myItemData.get("RoomName") != null
									&& !"".equals(myItemData.get("RoomName"))) {
								roomName = myItemData.get("RoomName");
							}
							//判断是求购还是求租
							//求购
							if ("1".equals(myItemData.get("Need_Type"))) {
								Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.client_type);
								ivHouseType.setImageBitmap(bitmap);
								if (myItemData.get("Min_Total_Price") != null
										&& !"".equals(myItemData.get("Min_Total_Price"))) {
									tvBudget.setText(myItemData.get("Min_Total_Price") + "万元左右");
								}else {
									tvBudget.setText("");
								}
								tvHouse.setText("求购"+wantHouse+roomName);
							//求租
							}else if ("3".equals(myItemData.get("Need_Type"))) {
								Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.client_type2);
								ivHouseType.setImageBitmap(bitmap);
								if (myItemData.get("Min_Total_Price") != null
										&& !"".equals(myItemData.get("Min_Total_Price"))) {
									tvBudget.setText(myItemData.get("Min_Total_Price") + "元/月左右");
								}else {
									tvBudget.setText("");
								}
								if ("3".equals(roomType)||"4".equals(roomType)) {
									tvHouse.setText("求租"+wantHouse+roomTypeName);
								}else {
									tvHouse.setText("求租"+wantHouse+roomName);
								}
							}else {
								Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.client_type);
								ivHouseType.setImageBitmap(bitmap);
								if (myItemData.get("Min_Total_Price") != null
										&& !"".equals(myItemData.get("Min_Total_Price"))) {
									tvBudget.setText(myItemData.get("Min_Total_Price") + "万元左右");
								}else {
									tvBudget.setText("");
								}
								tvHouse.setText("求购"+wantHouse+roomName);
							}
							//范围
							tvRangRegion.setText(myItemData.get("House"));
							if (myItemData.get("Divided_RateName") != null
									&& !"".equals(myItemData.get("Divided_RateName"))) {
								tvDividedRate.setText(myItemData.get("Divided_RateName"));
							}else {
								tvDividedRate.setText("");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else {
			SimpleHUD.dismiss();
		}
	}


	// networking
	// *******************************************************************
	/**
	 * 参与合作请求
	 * 
	 * @param strSta
	 *            合作状态筛选
	 */
	public void httpClientCoopJoinsList(String strSta) {
		// The HUD is closed by both handlers. A missing strId finishes the screen without closing
		// it here.
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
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
		// Sends the state filter only after the user has picked a non-empty value in the status
		// popup.
		if (strSta != null && !"".equals(strSta)) {
			map.put("state", strSta);
		}
		if (strId != null && !"".equals(strId)) {
			map.put("sid", strId);
			// type "2" is sent with the client id as sid, and page and limit select the slice. For
			// example, page 2 with limit 9 asks for the second group of 9 joins.
			map.put("type", "2");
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
							// Undoes the increment from onLoadMore so that the next pull asks for
							// the same page again.
							if (page > 1) {
								page--;
							}
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							LogCatUtils.i("参与合作<agent.coop.joins>",
									response + "");
							SimpleHUD.dismiss();
							try {
								if (response.getBoolean("issucc")) {
									ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
											.jsonToList(response
													.getString("items"));
									// A page with data replaces or extends the list, depending on
									// the page number, and hides the empty view.
									if (tempArrayList.size() > 0) {
										arrayListTolinkedList(tempArrayList);
										xListView.setPullLoadEnable(true);
										LogCatUtils.i("列表",
												tempArrayList.size() + "");
										llNodataShow.setVisibility(View.GONE);
									}else {
										// An empty page on a list that already has rows shows
										// "没有更多的数据". If that empty page is page 1, the old rows
										// are cleared as well. An empty page on an empty list
										// shows the no-data view. Either way, pull-to-load is
										// turned off.
										if (mLinkedList.size()>0) {
											showToast("没有更多的数据");
											llNodataShow.setVisibility(View.GONE);
											if (page==1&&mLinkedList.size()>0) {
												mLinkedList.clear();
											}
										}else {
											llNodataShow.setVisibility(View.VISIBLE);
										}
										xListView.setPullLoadEnable(false);
									}
									clientingDetailsAdapter
											.notifyDataSetChanged();
								}else {
									// A rejected request rolls back the page number and shows the
									// server's msg.
									if (page > 1) {
										page--;
									}
									showToast(response.get("msg").toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}else {
			showToast(ConstantsTextConfig.NETWORK_STATE);
			finish();
		}
	}

	/**
	 * 添加新的数据到全局集合中mList
	 */
	private void arrayListTolinkedList(
			ArrayList<Map<String, String>> arrayList) {
		// A page-1 response clears the earlier rows first, so a refresh or a new filter replaces
		// the list. Later pages are appended in the order the server sent them.
		if (page == 1) {
			if (mLinkedList.size() > 0) {
				mLinkedList.clear();
			}
		}
		for (Map<String, String> tt : arrayList) {
			mLinkedList.add(tt);
		}
	}

	/**
	 * 删除客源
	 */
	public void httpClientDelHousing() {
		// Deletes the listing identified by Yj_Coop_ClientID and sends it as chid.
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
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
		map.put("chid", mapDetail.get("Yj_Coop_ClientID"));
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
						LogCatUtils.i("删除房源<agent.coop.client.delete>",
								response + "");
						SimpleHUD.dismiss();
						try {
							if (response.getBoolean("issucc")) {
								showToast("删除客源成功");
								// A successful delete closes this screen, since the listing no
								// longer exists.
								finish();
							}else {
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
		// Closes the cooperation. On success it only shows a toast; the header is not reloaded
		// until the next onRestart.
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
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
		map.put("chid", mapDetail.get("Yj_Coop_ClientID"));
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
						LogCatUtils.i("关闭合作<agent.coop.client.close>",response + "");
						SimpleHUD.dismiss();
						try {
							if (response.getBoolean("issucc")) {
								showToast("关闭合作成功");
							}else {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 同意淘汰合作
	 * 
	 * @param strSta
	 *            "1" 代表同意，其他代表淘汰
	 * @param strJoinId
	 *            合作人的参与合作id
	 */
	public void httpClientTYOrTT(final String strSta, final String strJoinId) {
		// Builds its signature inline, not through HttpParamesEncrypt. result "1" accepts the join
		// and any other value eliminates it; joinid names the agent's join record.
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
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
		map.put("result", strSta);
		map.put("joinid", strJoinId);

		String paramsString = "";
		Set<String> keySet = map.keySet();
		// The loop goes through keys in ascending order. It concatenates the values with no
		// separator and adds each pair to params. For example, the values of apiname, app_key,
		// cityid, joinid, result, timestamp, uid and ukey are joined in that order.
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			// The ukey value is printed as "***" so the user key does not reach the console.
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}

		// The sign is the SHA-256 of the concatenated values followed by APP_SECRET. The server
		// can only match it if it uses the same key order.
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);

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
						LogCatUtils.i("同意淘汰<agent.coop.selectjoin>",
								response + "");
						SimpleHUD.dismiss();
						try {
							if (response.getBoolean("issucc")) {
								// strSta here is this method's parameter, not the field, so the
								// toast matches the action that was requested.
								if (strSta.equals("1")) {
									showToast("同意合作成功");
								} else {
									showToast("淘汰合作成功");
								}
							}else {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 刷新客源合作
	 */
	public void httpClientRefreshTime() {
		// Updates the listing's refresh time and signs the request inline, the same way
		// httpClientTYOrTT does.
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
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
		// The listing is identified by chid, so the signed keys in order are apiname, app_key,
		// chid, cityid, timestamp, uid, ukey.
		map.put("chid", mapDetail.get("Yj_Coop_ClientID"));

		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}

		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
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
				LogCatUtils.i("删除房源合作返回数据:",
						response + "");
				SimpleHUD.dismiss();
				try {
					if (response.getBoolean("issucc")) {
						showToast("刷新时间成功");
					}else {
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onClick(View item, View widget, int position, int which) {
		Map<String, String> tempMap = ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("ParticipationerName"));
		switch (which) {
		case R.id.btn_phone:
			DialogBuilderUtils.ShowDialogBuilderPhone(this, tempMap.get("Mobile"));
			break;
		case R.id.btn_im:
			ChatUtils.intentChatActivity(this, tempMap.get("Mobile"));
			break;
		}
	}
	
	/**
	 * 分享操作
	 */
	private void showShare() {
		// Sends the listing map, the saved myid (or "" when preferences are missing) and the share
		// URL pattern to the share sheet. That pattern has one positional placeholder.
		try {
			if (mapDetail==null) {
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}else {
				
				String s ="";
				if (mSharedPreferences!=null) {
					s = mSharedPreferences.getString("myid", "");
				}
				ShareActionSheetDialogOpt.AUTOClientShare(NClientingDetailsActivity.this, mapDetail,s,shareZFWUrl);
			}
		}catch (Exception e){
			
		}
	}
	
}
