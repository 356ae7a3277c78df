/*
 * Shows the agent's own published cooperation client listings in a paged pull-to-refresh list,
 * with a header of pending-task badges and a status switch. onCreate resets the shared filters,
 * then initData starts two asynchronous posts: one for the counts and one for the first page of
 * the list. The views and the adapter are bound later in onCreate, so the response handlers rely
 * on arriving after onCreate returns. Most state is static so the static request methods and
 * refreshActivity can reload the screen without an instance. Every request is a sorted parameter
 * map passed through HttpParamesEncrypt and posted to the same city API.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.zfw.ClientOptUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.newactivity.CopyTXTActivity;
import com.veldetix.zhaofang.ui.adapter.NClientingManagerAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSActivity;
import com.veldetix.zhaofang.ui.popwin.NPopMenuManagerActivity;
import com.veldetix.zhaofang.ui.tabanim.PostHCWindow;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;
import com.veldetix.zhaofang.ui.view.CircleView;
import com.veldetix.zhaofang.ui.view.SwitchButton;
import com.veldetix.zhaofang.ui.view.TabToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the list's refresh and load-more listener and as the handler for buttons inside
 * each row.
 */
public class NClientManagerActivity extends BaseActivity implements XListView.IXListViewListener, ListItemClickHelp {
	
	/**
	 * Static so the static count request can set the four header badges; assigned in bindListView.
	 */
	private static CircleView tvYb, tvLog, tvCent, tvAssess;
	private LinearLayout btnFast;
	/**
	 * llCopy stays hidden until a page of results holds rows; llNodataShow is shown only when the
	 * list is empty.
	 */
	private static LinearLayout llNodataShow,llCopy;
	private static XListView xListView;
	
	private TextView tvTitle;
	private static TextView tvDesc, tvNum;
	private LinearLayout llAll, llSel; 
	
	private SwitchButton mSwitchButton;
	
	private Button BtnCopyShare;
	private Button btnBack;

	private String apiRefreshTime = "agent.coop.updatetime"; // 一键刷新时间

	private static String apiNameCoop = "agent.coop.count"; // 合作统计
	private static String apiNameClienting = "agent.coop.client.list"; // 合作客源列表
	/**
	 * Shared backing list for the adapter; it is mutated in place and the adapter is then
	 * notified, so it must never be replaced after bindListView.
	 */
	private static LinkedList<Map<String, String>> mLinkedList;
	private static NClientingManagerAdapter nclientinManagerAdapter;

	private static SharedPreferences mSharedPreferences;

	/**
	 * Total from the last list response, shown as "(n)" in tvNum.
	 */
	private static String strNum = "";
	/**
	 * The four count strings come from the counts response and also gate the header handlers: "",
	 * null or "0" means nothing pending.
	 */
	private static String strJoin = ""; // 发起合作
	private static String strVisitlog = ""; // 待添加带看日志
	private static String strDeal = ""; // 待分配佣金申请
	private static String strComment = ""; // 合作请求待点评
	/**
	 * strSta is sent as "st" ("1" for ongoing, "" for all), strClass as "needtype", strPublic as
	 * "pub" and strShow as "show"; each is omitted from the request when null or empty.
	 */
	private static String strSta;
	private static String strClass;
	private static String strPublic;
	private static String strShow;
	/**
	 * One-based page index sent as "page"; pageSize 9 is sent as "limit".
	 */
	private static int page = 1;
	private static int pageSize = 9;

	/**
	 * Context used by the static request methods for cookies, encryption and toasts; set first
	 * thing in onCreate.
	 */
	private static Context mContext;

	/**
	 * Doubles as the request code and the "btnID" extra for the filter picker: 0 status, 1 type, 2
	 * publisher.
	 */
	private int PW_NUM = -1;

	public static int screen_w = 0, screen_h = 0;

	private String strClientID = "";
	/**
	 * The row last acted on; kept so onActivityResult applies the menu choice to the same client.
	 */
	private Map<String, String> mapDetail = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the row handed to the details screen by the item click listener.
		ZFApplication.getInstance().tempMap = null;
		TabToast.CancelToast();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_housing_manager_n);
		// Must be set before initData, because the requests started there build cookie stores and
		// parameters from mContext.
		mContext = this;
		initBtnBack(this);
		
		// Static filters survive from a previous instance, so they are cleared here before the
		// first request.
		strSta = "";
		strClass = "";
		strPublic = "";
		strJoin = "";
		strVisitlog = "";
		strDeal = "";
		strComment = "";
		
		page = 1;
		pageSize = 9;
		// initData must come before the view setup because it creates mLinkedList, which
		// bindListView hands to the adapter.
		initData();
		findViewById();
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SimpleHUD.showLoadingMessage(this, "请稍后…", false);
		// Only the counts are reloaded on return to this screen; the list keeps its rows.
		httpClientCoopList();
	}
	
	/**
	 * Resets to the first page so the response replaces the list instead of appending to it.
	 */
	private static void refreshData(){
		page = 1;
		httpClientHousingList(strSta, strClass, strPublic);
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
		getSharedPreferences("TempCTime", Activity.MODE_PRIVATE);
		TabToast.makeText(this, "请及时刷新时间与关闭无效合作信息");
		
		// The HUD is dismissed by whichever of the two responses arrives first.
		SimpleHUD.showLoadingMessage(this, "请稍后…", false);
		mLinkedList = new LinkedList<Map<String, String>>();

		httpClientCoopList();
		strShow = "";
		strSta = "1";
		// The first load asks only for ongoing cooperations, matching the switch that bindListView
		// checks.
		httpClientHousingList(strSta, strClass, strPublic);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_a_titles);
		llCopy = (LinearLayout) findViewById(R.id.ll_copy);
		btnFast = (LinearLayout) findViewById(R.id.btn_a_fast);
		xListView = (XListView) findViewById(R.id.list_housing);
		llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
		((TextView)findViewById(R.id.tv_add)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The "add" text and the fast button open the same popup window.
				PostHCWindow mPostHCWindow = new PostHCWindow(NClientManagerActivity.this);
				mPostHCWindow.init();
				mPostHCWindow.showMoreWindow(v, 20);
			}
		});
	}

	@Override
	protected void initView() {
		tvTitle.setText("管理我发布的合作客源");
		btnFast.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PostHCWindow mPostHCWindow = new PostHCWindow(NClientManagerActivity.this);
				mPostHCWindow.init();
				mPostHCWindow.showMoreWindow(v, 20);
			}
		});

		llCopy.setVisibility(View.GONE);
		BtnCopyShare = (Button) findViewById(R.id.btn_copy_share);
		BtnCopyShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// "HC" = "C" tells the copy screen to work on client listings.
				bundle.putString("HC", "C");
				openActivity(CopyTXTActivity.class, bundle);
			}
		});
		bindListView();
	}

	// 返回按钮等的设置
	@Override
	protected void initBtnBack(Activity mActivity) {
		LogCatUtils.e("", "我没执行");
		// 左边按钮以及设置
		btnBack = (Button) mActivity.findViewById(R.id.btn_a_backs);
		// The layout may not contain a back button; the missing case is only logged.
		if (btnBack != null) {
			// 设置左边按钮显示
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			LogCatUtils.e("", "我为空");
		}
	}

	private void bindListView() {
		View header = View.inflate(this, R.layout.activity_a_housing_manager_header_n, null);
		tvYb = (CircleView) header.findViewById(R.id.tv_ybqq);
		tvLog = (CircleView) header.findViewById(R.id.tv_log);
		tvCent = (CircleView) header.findViewById(R.id.tv_cent);
		tvAssess = (CircleView) header.findViewById(R.id.tv_assess);

		View header1 = View.inflate(this, R.layout.activity_a_housing_manager_header2_n, null);

		llAll = (LinearLayout) header1.findViewById(R.id.ll_all);
		llSel = (LinearLayout) header1.findViewById(R.id.ll_sel);
		tvDesc = (TextView) header1.findViewById(R.id.tv_desc);
		tvNum = (TextView) header1.findViewById(R.id.tv_num);

		mSwitchButton = (SwitchButton) header1.findViewById(R.id.sb_sel);
		// Checked before the listener is attached, so this does not trigger a reload.
		mSwitchButton.setChecked(true);
		mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Either branch reloads from page 1; the switch keeps strShow, so a pending-task
				// filter set by a header handler still applies.
				SimpleHUD.showLoadingMessage(NClientManagerActivity.this, "请稍后...", false);
				if (isChecked) {
					tvDesc.setText("进行中的合作");
					strSta = "1";
					refreshData();
				} else {
					tvDesc.setText("全部的合作");
					strSta = "";
					refreshData();
				}
			}
		});

		// Two non-selectable headers plus the list's own refresh header shift item positions by
		// three, which MyOnItemClickListener subtracts.
		xListView.addHeaderView(header, null, false); // 1-表头
		xListView.addHeaderView(header1, null, false); // 2-表头
		nclientinManagerAdapter = new NClientingManagerAdapter(this, mLinkedList, this);
		xListView.setAdapter(nclientinManagerAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());

		// 启动加载更多
		xListView.setPullLoadEnable(true);

		// 启动拉动刷新
		xListView.setPullRefreshEnable(true);

		// 设置监听事件
		xListView.setXListViewListener(this);
		
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	// 显示进行中的合作
	public void llAllSetOnClick(View v) {
		// Clears the pending-task filter and returns to ongoing cooperations; no request is sent
		// here, so the reload comes only from the switch's listener.
		strShow = "";
		strSta = "1";
		mSwitchButton.setChecked(true);
		llAll.setVisibility(View.GONE);
		llSel.setVisibility(View.VISIBLE);
		nclientinManagerAdapter.notifyDataSetChanged();
	}

	// 合作请求待处理
	public void rlYbqqSetOnClick(View v) {
		// The null check after "".equals is harmless, since equals returns false for null.
		if("".equals(strJoin) || strJoin == null ||"0".equals(strJoin)){
			showToast("暂无合作请求待处理事项");
			return;
		}
		
		// "show" values used: "1" requests, "2" reviews, "3" viewing logs, "4" commissions.
		strShow = "1";
		strSta = "";
		// If the switch is checked, unchecking it fires its listener, which clears strSta and
		// reloads; otherwise the reload is done here, so each path sends exactly one request.
		if (mSwitchButton.isChecked()) {
			mSwitchButton.setChecked(false);
		}else{
			strSta = "";
			refreshData();
		}
		// Swaps the status switch row for the "show all" row so the user can leave the
		// pending-task view.
		llAll.setVisibility(View.VISIBLE);
		llSel.setVisibility(View.GONE);
		nclientinManagerAdapter.notifyDataSetChanged();
	}

	// 带看日志待处理
	public void rlLogSetOnClick(View v) {
		if("".equals(strVisitlog) || strVisitlog == null ||"0".equals(strVisitlog)){
			showToast("暂无带看日志待处理事项");
			return;
		}
		// Same flow as rlYbqqSetOnClick, filtering by viewing logs.
		strShow = "3";
		strSta = "";
		if (mSwitchButton.isChecked()) {
			mSwitchButton.setChecked(false);
		}else{
			strSta = "";
			refreshData();
		}
		llAll.setVisibility(View.VISIBLE);
		llSel.setVisibility(View.GONE);
		nclientinManagerAdapter.notifyDataSetChanged();
	}

	// 分配佣金待处理
	public void rlCentSetOnClick(View v) {
		if("".equals(strDeal) || strDeal == null ||"0".equals(strDeal)){
			showToast("暂无分配佣金待处理事项");
			return;
		}
		// Same flow as rlYbqqSetOnClick, filtering by commission requests.
		strShow = "4";
		strSta = "";
		if (mSwitchButton.isChecked()) {
			mSwitchButton.setChecked(false);
		}else{
			strSta = "";
			refreshData();
		}
		llAll.setVisibility(View.VISIBLE);
		llSel.setVisibility(View.GONE);
		nclientinManagerAdapter.notifyDataSetChanged();
	}

	// 评价待处理
	public void rlAssessSetOnClick(View v) {
		if("".equals(strComment) || strComment == null ||"0".equals(strComment)){
			showToast("暂无进行评价待处理事项");
			return;
		}
		// Same flow as rlYbqqSetOnClick, filtering by pending reviews.
		strShow = "2";
		strSta = "";
		if (mSwitchButton.isChecked()) {
			mSwitchButton.setChecked(false);
		}else{
			strSta = "";
			refreshData();
		}
		llAll.setVisibility(View.VISIBLE);
		llSel.setVisibility(View.GONE);
		nclientinManagerAdapter.notifyDataSetChanged();
	}
	
	// 弹出筛选
	public void tvStaSetOnClick(View v) {
		// 跳转去 选择
		PW_NUM = 0;
		// The picker result is keyed by PW_NUM as request code; onActivityResult here acts only on
		// code 10.
		Intent intent = new Intent(this, PopActSActivity.class);
		intent.putExtra("btnID", PW_NUM);
		startActivityForResult(intent, PW_NUM);
	}

	// 筛选类型
	public void tvClassifySetOnClick(View v) {
		// 跳转去 选择
		PW_NUM = 1;
		Intent intent = new Intent(this, PopActSActivity.class);
		intent.putExtra("btnID", PW_NUM);
		startActivityForResult(intent, PW_NUM);
	}

	// 弹出筛选
	public void tvPublicSetOnClick(View v) {
		// 跳转去 选择
		PW_NUM = 2;
		Intent intent = new Intent(this, PopActSActivity.class);
		intent.putExtra("btnID", PW_NUM);
		startActivityForResult(intent, PW_NUM);
	}

	// 一键刷新时间
	public void llRefreshSetOnClick(View v) {
		LogCatUtils.i("一键刷新", "一键刷新");
		SimpleHUD.showLoadingMessage(this, "请稍后...", false);
		httpClientRefreshTime();
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		refreshData();
		// The refresh header is stopped at once, without waiting for the response.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}

	// 上拉加载
	@Override
	public void onLoadMore() {
		// Incremented before the request; the response handlers step it back if the page fails, so
		// a retry asks for the same page.
		page++;
		httpClientHousingList(strSta, strClass, strPublic);

		// The footer is stopped after three seconds whether or not the response has arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	public void httpClientRefreshTime() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator yields the same sign as obj1.compareTo(obj2), so keys stay in ascending
		// string order, e.g. "apiname" before "app_key" before "cityid", when the map is encrypted
		// into parameters.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", apiRefreshTime);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId); // 城市id
		// uid and ukey are sent only when a non-empty uid is stored under "USER"; ukey is read
		// from the "code" key.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", "")); // uid
			map.put("ukey", mSharedPreferences.getString("code", "")); // ukey
		}

		// The same type "2" is sent with the counts request.
		map.put("type", "2");

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				// A missing "issucc" key lands in the catch; the HUD is already gone, so the user
				// sees no message.
				try {
					if (response.getBoolean("issucc")) {
						showToast("刷新时间成功");
					} else {
						showToast("刷新时间失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}

	// 获取合作客源列表
	public static void httpClientHousingList(String strSta, String strClass, String strPublic) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
		// Same ascending key order as in httpClientRefreshTime.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", apiNameClienting);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId); // 城市id
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", "")); // uid
			map.put("ukey", mSharedPreferences.getString("code", "")); // ukey
		}

		if (strSta != null && !"".equals(strSta)) {
			map.put("st", strSta);
		}
		if (strClass != null && !"".equals(strClass)) {
			map.put("needtype", strClass);
		}
		if (strPublic != null && !"".equals(strPublic)) {
			map.put("pub", strPublic);
		}
		if (strShow != null && !"".equals(strShow)) {
			map.put("show", strShow);
		}
		map.put("page", "" + page);
		map.put("limit", "" + pageSize);

		RequestParams params = HttpParamesEncrypt.encryptParames(map, mContext);

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				Toast.makeText(mContext, ConstantsTextConfig.NETWORK_STATE, Toast.LENGTH_LONG).show();
				// Undoes the load-more increment, e.g. a failed page 3 leaves page at 2 so the
				// next load asks for page 3 again; page 1 is never lowered.
				if (page > 1) {
					page--;
				}
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("合作客源列表<agent.coop.client.list>", "" + response);
				SimpleHUD.dismiss();
				try {
					if (response.getBoolean("issucc")) {
						// "count" is the total the server reports, not the number of rows on this
						// page.
						strNum = response.getString("count");
						tvNum.setText("(" + strNum + ")");
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						if (tempArrayList.size() > 0) {
							// Page 1 replaces the rows; later pages append.
							arrayListTolinkedList(tempArrayList);

							xListView.setPullLoadEnable(true);
							LogCatUtils.i("列表", "" + tempArrayList.size());
							llNodataShow.setVisibility(View.GONE);
							llCopy.setVisibility(View.VISIBLE);
							// A full page of nine rows means more may follow; e.g. 9 rows keeps
							// load-more on, 5 rows turns it off.
							if(tempArrayList.size() > 8){
								xListView.setPullLoadEnable(true);
							}else{
								xListView.setPullLoadEnable(false);
							}
						} else {
							// Checked before any clearing below, so on page 1 the toast and
							// visibility reflect rows from the previous filter.
							if (mLinkedList.size() > 0) {
								Toast.makeText(mContext, "没有更多的数据", Toast.LENGTH_LONG).show();
								llNodataShow.setVisibility(View.GONE);
								llCopy.setVisibility(View.VISIBLE);
							} else {
								llNodataShow.setVisibility(View.VISIBLE);
								llCopy.setVisibility(View.GONE);
							}
							// 清除列表数据
							if (page == 1 && mLinkedList.size() > 0) {
								mLinkedList.clear();
								llCopy.setVisibility(View.GONE);
							}
							// 关闭下拉加载
							xListView.setPullLoadEnable(false);
						}

						// 通知listView刷新数据
						nclientinManagerAdapter.notifyDataSetChanged();
					} else {
						// A server-side failure also rolls back the page.
						Toast.makeText(mContext, response.get("msg").toString(), Toast.LENGTH_LONG).show();
						if (page > 1) {
							page--;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}

	/**
	 * Copies each parsed row into the shared list; e.g. two full pages leave 18 rows, while a new
	 * page 1 starts again from the nine it returns.
	 */
	private static void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		// 清除列表数据
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}

		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
	}

	// 合作统计
	public static void httpClientCoopList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiNameCoop);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId); // 城市id
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", "")); // uid
			map.put("ukey", mSharedPreferences.getString("code", "")); // ukey
		}
		// Asks for the totals with id "0" and type "2".
		map.put("id", "0");
		map.put("type", "2");

		RequestParams params = HttpParamesEncrypt.encryptParames(map, mContext);
		
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				Toast.makeText(mContext, ConstantsTextConfig.NETWORK_STATE, Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("发起合作<agent.coop.count>", "" + response);
				try {
					if (response.getBoolean("issucc")) {
						strJoin = response.getString("Join"); // 我要合作
						strVisitlog = response.getString("Visitlog"); // 看房日志
						strDeal = response.getString("ToCent"); // 进行成交
						strComment = response.getString("Comment");// 待处理评价
						
						// A badge is shown with its number only when the count is non-zero;
						// otherwise it is hidden.
						if (strJoin != null && !strJoin.equals("0") && !"".equals(strJoin)) {
							tvYb.setText(strJoin);
							tvYb.setVisibility(View.VISIBLE);
							tvYb.setBackgroundColor(Color.rgb(255, 91, 118));
							tvYb.setGravity(Gravity.CENTER);
						} else {
							tvYb.setVisibility(View.GONE);
						}

						// Unlike the other three badges, this test has no empty-string check, so
						// an empty value would still show the badge.
						if (strVisitlog != null && !strVisitlog.equals("0")) {
							tvLog.setText(strVisitlog);
							tvLog.setVisibility(View.VISIBLE);
							tvLog.setBackgroundColor(Color.rgb(255, 91, 118));
							tvLog.setGravity(Gravity.CENTER);
						} else {
							tvLog.setVisibility(View.GONE);
						}
						
						if (strDeal != null && !strDeal.equals("0") && !"".equals(strDeal)) {
							tvCent.setText(strDeal);
							tvCent.setVisibility(View.VISIBLE);
							tvCent.setBackgroundColor(Color.rgb(255, 91, 118));
							tvCent.setGravity(Gravity.CENTER);
						} else {
							tvCent.setVisibility(View.GONE);
						}		

						if (strComment != null && !strComment.equals("0") && !"".equals(strComment)) {
							tvAssess.setText(strComment);
							tvAssess.setVisibility(View.VISIBLE);
							tvAssess.setBackgroundColor(Color.rgb(255, 91, 118));
							tvAssess.setGravity(Gravity.CENTER);
						} else {
							tvAssess.setVisibility(View.GONE);
						}
					
						// Refreshes the list so rows redraw after the counts change.
						nclientinManagerAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}

	// 列表项内按钮点击
	@Override
	public void onClick(View item, View widget, int position, int which) {
		LogCatUtils.i("<---ListBtn--->" + which + ">>>", "" + position);
		// Here position indexes mLinkedList directly, unlike the item click listener, which
		// offsets by the headers.
		mapDetail = mLinkedList.get(position);
		// The client ID and row are kept in fields for the menu result handled in
		// onActivityResult.
		strClientID = mapDetail.get("Yj_Coop_ClientID");
		switch (which) {
		case R.id.ll_refresh:
			// 刷新时间
			ClientOptUtils.httpClientRefreshTime(this, strClientID, "M");
			break;
		case R.id.ll_close:
			// 关闭
			ClientOptUtils.showAlertCloseClient(this, strClientID, "M");
			break;
		case R.id.ll_opt:
			// 其它操作
			if (!"4".equals(mapDetail.get("House_Status"))) {
				// state must be a numeric string; values 3 and up mean the deal is done.
				if (Integer.parseInt(mapDetail.get("state")) < 3) {
					Intent intent = new Intent(this, NPopMenuManagerActivity.class);

					// A non-"0" Takein_Count means clients have been taken in, so the menu is not
					// opened.
					if (!"0".equals(mapDetail.get("Takein_Count"))) {
						intent.putExtra("Del", false);
						intent.putExtra("UpdateHouse", false);
						intent.putExtra("UpdatePlan", false);
						intent.putExtra("Colse", false);
						showToast("暂无更多操作");
					} else {
						intent.putExtra("Del", true);
						intent.putExtra("UpdateHouse", true);
						intent.putExtra("UpdatePlan", true);
						intent.putExtra("Colse", false);
						intent.putExtra("Refresh", false);
						intent.putExtra("Cancel", true);
						intent.putExtra("typeHouse", "client");
						// Request code 10 routes the chosen action to onActivityResult.
						startActivityForResult(intent, 10);
					}
				} else {
					showToast("合作已经成交,无权限操作");
					return;
				}
			} else {
				showToast("合作已经关闭,无权限操作");
				return;
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 弹出菜单
		if (requestCode == 10) {
			switch (resultCode) {
			case 11:
				ClientOptUtils.httpClientRefreshTime(this, strClientID, "M");
				break;
			case 12:
				ClientOptUtils.showAlertDelClient(this, strClientID, "M");
				break;
			case 13:
				ClientOptUtils.httpClientCloseClient(this, strClientID, "M");
				break;
			case 14:
				ClientOptUtils.UpdateClient(this, mapDetail);
				break;
			case 15:
				ClientOptUtils.UpdateClientPlan(this, mapDetail);
				break;
			}
		}
	}
	
	// 重新加载列表与合作统计
	public static void refreshActivity() {
		// This HUD can be cancelled by the user, unlike the others in this screen.
		SimpleHUD.showLoadingMessage(mContext, "请稍后...", true);
		refreshData();
		httpClientCoopList();
	}

	// ----------------Item监听事件
	// Start---------------------
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogCatUtils.i("<---ListClick--->", "" + position);
			// 列表点击事件，跳过刷新头与两个表头
			if(position >= 3 && mLinkedList != null){
				// The selected row is handed over through the application object and cleared again
				// in onDestroy.
				ZFApplication.getInstance().tempMap = mLinkedList.get(position - 3);
				openActivity(NClientingDetailsActivity.class);
			}
		}
	}
	// ----------------Item监听事件
	// End---------------------

}
