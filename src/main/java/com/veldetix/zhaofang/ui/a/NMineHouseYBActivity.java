/*
 * Shows the agent's own bids on cooperative house listings as a paged, pull-to-refresh list. Above
 * the list sit three pending-task counters and an in-progress/all switch. Every request builds a
 * key-sorted parameter map and passes it through HttpParamesEncrypt before posting.
 * httpClientCoopJoinsList reads the shared fields page, strSta and showState, and appends results
 * into mLinkedList, which NHouseYBAdapter displays. httpClientCoopList fills the counter strings
 * that the three header click handlers check. The switch listener, the counter handlers, the
 * pop-up result and the refresh callbacks all reset page to 1 and reload the list.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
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
import com.veldetix.zhaofang.ui.adapter.NHouseYBAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSingleActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;
import com.veldetix.zhaofang.ui.view.CircleView;
import com.veldetix.zhaofang.ui.view.SwitchButton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NMineHouseYBActivity extends BaseActivity implements XListView.IXListViewListener{
	/**
	 * Static, so the last measured screen size stays readable from outside any single instance;
	 * filled in initData.
	 */
	public static int screen_w = 0; // 屏幕宽
	public static int screen_h = 0; // 屏幕高度
	
	private XListView xListView; // 查看更多房源列表
	private NHouseYBAdapter nHouseYBAdapter;	// 列表adapter
	private SharedPreferences mSharedPreferences; 	// 初始化Sharedpreferences
	/**
	 * Status filter sent as "status": "1" while the switch is on, empty for all, or whatever value
	 * PopActSingleActivity returns. The request omits the key when it is empty.
	 */
	private String strSta ; 	// 设置状态
	private String strHouseApi = "agent.join.list";	// 接口【agent.join.list】
	private String apiNameTYOrTT = "agent.coop.selectjoin";
	private String apiNameCoop = "agent.join.count";
	/**
	 * Backing list shared by reference with NHouseYBAdapter, so changing it must be followed by
	 * notifyDataSetChanged.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>(); //初始化mLinkedList
	private TextView tvTitle,tvNum; // 标题、房源数量
	private LinearLayout llNodataShow,llAll,llSel;	// 没有数据相关的显示Ll布局
	/**
	 * A full page is 9 rows; more loading stays enabled only while a page comes back full.
	 */
	private int page = 1,pageSize = 9; // 初始化当前页
	private TextView tvDesc;	// 合作描述Tv
	private SwitchButton mSwitchButton;
	/**
	 * Request code for PopActSingleActivity; also sent to it as the "btnID" extra.
	 */
	private int PW_NUM = -1;	// 弹窗请求标识
	private View header2;
	private CircleView tvLog,tvCent,tvAssess;
	/**
	 * Count of loaded rows, forwarded to the state pop-up; set in arrayListTolinkedList.
	 */
	private String strTakeinCount = "0";
	/**
	 * The three counters come back from agent.join.count as strings; empty or "0" means no pending
	 * item, and the matching header click handler then only shows a toast.
	 */
	private String strVisitlog = "";
	private String strDeal = "";
	private String strComment = "";
	/**
	 * Extra "show" filter selected by the counter handlers ("4", "5" or "2"); empty means no
	 * filter, and llAllSetOnClick clears it.
	 */
	private String showState = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_house_mineyb_n);

		initBtnBack(this);
		// initData starts requests before the views are looked up. AsyncHttpClient delivers
		// callbacks through the calling thread's looper, so they cannot run before onCreate
		// returns and the views exist.
		initData();
		findViewById();
		initView();
	}
	
	// 监听回到当前activity
		@Override
		protected void onRestart() {
			super.onRestart();
			SimpleHUD.showLoadingMessage(this, "请稍后...", true);
			// Returning from another screen reloads page 1 and the counters, so changes made there
			// are shown.
			refreshData();
			httpClientCoopList();
		}
		/**
		 * 刷新列表
		 */
		private void refreshData() {
			// Restarting at page 1 makes the success handler clear mLinkedList before adding the
			// new rows.
			page = 1;
			// 获取后台合作房源列表
			httpClientCoopJoinsList();
		}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// 获取后台未处理的数量
		httpClientCoopList();
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		// Matches the switch being checked in bindListView, so the first load lists in-progress
		// bids only.
		strSta ="1";
		// 获取后台合作房源列表
		httpClientCoopJoinsList();
		
		// 获取设备高宽度px
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the default display's size in pixels.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		xListView = (XListView) findViewById(R.id.list_house);
		llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
	}

	@Override
	protected void initView() {
		tvTitle.setText("管理我参与合作房源");
		
		bindListView();
	}
	
	/**
	 * Total count from the last list response, shown in header2 as "(n)".
	 */
	private static String strNum = "";	// 全部房源结果；
	/**
	 * 列表相关的ListView
	 */
	private void bindListView() {
		View header = View.inflate(this, R.layout.activity_a_houseyb_header_n, null);
		tvLog = (CircleView) header.findViewById(R.id.tv_house_log);
		tvCent = (CircleView) header.findViewById(R.id.tv_house_cent);
		tvAssess = (CircleView) header.findViewById(R.id.tv_house_assess);
		
		header2 = View.inflate(this, R.layout.activity_a_housing_manager_header2_n, null);
		llAll = (LinearLayout) header2.findViewById(R.id.ll_all);
		llSel = (LinearLayout) header2.findViewById(R.id.ll_sel);
		tvDesc = (TextView) header2.findViewById(R.id.tv_desc);
		tvNum = (TextView) header2.findViewById(R.id.tv_num);
		mSwitchButton = (SwitchButton) header2.findViewById(R.id.sb_sel);
		// Set before the listener is attached, so this does not trigger a second load.
		mSwitchButton.setChecked(true);	// 设置选中
		mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle sets strSta and reloads from page 1; showState is left as it is.
				SimpleHUD.showLoadingMessage(NMineHouseYBActivity.this, "请稍后...", false);
				if(isChecked){ // 进行中的合作
					tvDesc.setText("进行中的合作");
					strSta ="1";
					refreshData();
				}else{ // 全部的合作
					tvDesc.setText("全部的合作");
					strSta = "";
					refreshData();
				}
				
			}
		});
		// Both headers are non-selectable rows placed ahead of the data rows, which is why
		// MyOnItemClickListener offsets positions.
		xListView.addHeaderView(header, null, false);
		xListView.addHeaderView(header2, null, false);
		
		nHouseYBAdapter = new NHouseYBAdapter(this, mLinkedList);
		xListView.setAdapter(nHouseYBAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener()); // 设置列表点击事件
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this); // 设置 I XListView Listener


		// 滑动监听
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	// 全部
	public void llAllSetOnClick(View v){
		// Clears the counter filter and sets strSta to "1". The reload itself comes from the
		// switch listener when setChecked(true) changes the switch state.
		showState="";
		page = 1;
		// 切换
		strSta = "1";
		mSwitchButton.setChecked(true);
		llAll.setVisibility(View.GONE);
		llSel.setVisibility(View.VISIBLE);
		nHouseYBAdapter.notifyDataSetChanged();
	}
	
	// 带看日志
	public void rlLogSetOnClick(View v){
		// The counter strings are filled by httpClientCoopList; before that reply they are "", so
		// a tap only shows the toast.
		if("".equals(strVisitlog) || strVisitlog == null || "0".equals(strVisitlog)){
			showToast("暂无带看日志待处理事项");
		}else{
			showState="4";
			page = 1;
			strSta = "";
			// Unchecking the switch runs its listener, which already sets strSta to "" and
			// refreshes. Only when the switch is already off is refreshData called directly, so
			// the list loads once with show=4.
			if(mSwitchButton.isChecked()){
				mSwitchButton.setChecked(false);
			}else{
				strSta = "";
				refreshData();
			}
			// Shows the "all" entry and hides the switch row while a counter filter is active;
			// llAllSetOnClick reverses this.
			llAll.setVisibility(View.VISIBLE);
			llSel.setVisibility(View.GONE);
			nHouseYBAdapter.notifyDataSetChanged();
		}
	}
	
	// 分佣确认
	public void rlCentSetOnClick(View v){
		if("".equals(strDeal) || strDeal == null || "0".equals(strDeal)){
			showToast("暂无分佣确认待处理事项");
		}else{
			// Same flow as rlLogSetOnClick, with show filter "5".
			showState="5";
			page = 1;
			strSta = "";
			if(mSwitchButton.isChecked()){
				mSwitchButton.setChecked(false);
			}else{
				strSta = "";
				refreshData();
			}
			llAll.setVisibility(View.VISIBLE);
			llSel.setVisibility(View.GONE);
			nHouseYBAdapter.notifyDataSetChanged();
		}
	}
	
	// 待评价
	public void rlAssessSetOnClick(View v){
		if("".equals(strComment) || strComment == null || "0".equals(strComment)){
			showToast("暂无待评价待处理事项");
		}else{
			// Same flow as rlLogSetOnClick, with show filter "2".
			showState="2";
			page = 1;
			strSta = "";
			if(mSwitchButton.isChecked()){
				mSwitchButton.setChecked(false);
			}else{
				strSta = "";
				refreshData();
			}
			llAll.setVisibility(View.VISIBLE);
			llSel.setVisibility(View.GONE);
			nHouseYBAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 接收所有响应至此
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// The pop-up's result code picks the action: 0 carries a new status in the "Value"
			// extra and reloads page 1; 10 only scrolls the list back to the top.
			switch (resultCode) {
			case 0:
				if (data != null) {
					// Replaces strSta with the chosen value; an empty value makes the next request
					// send no "status".
					strSta = data.getExtras().getString("Value");
					String str = data.getExtras().getString("Name");
					if("不限".equals(str)){
					}
					nHouseYBAdapter.notifyDataSetChanged();
					refreshData();
				}
				break;
			case 10:
				if (data != null) {
					xListView.setSelection(0);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 状态选择PopupWindow 
	 */
	public void tvStateHousOnClick(View v){
		// The request code 0 comes back as requestCode in onActivityResult, while the branch taken
		// there depends on the pop-up's result code.
		PW_NUM = 0;
		Intent intent = new Intent(NMineHouseYBActivity.this,PopActSingleActivity.class);
		intent.putExtra("btnID", PW_NUM);
		intent.putExtra("TakeinCount", strTakeinCount);
		startActivityForResult(intent, PW_NUM);
	}

	/**
	 * 刷新控件
	 */
	@Override
	public void onRefresh() {
		// onLoad is posted with no delay, so the refresh indicator stops at once, independent of
		// the network reply.
		refreshData();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// The page is bumped before the request; the failure handler undoes it so the same page
		// can be tried again.
		page = page+1; 
		// 获取后台合作房源列表
		httpClientCoopJoinsList();

		// The footer indicator stops after 3000 ms whether or not the reply has arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	private void onLoad(){		// 停止列表刷新
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
    }

	/**
	 * ListView列表联网获取数据 [agent.join.list]
	 *  
	 */
	public void httpClientCoopJoinsList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 排序map集合,进行加密
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		// ---------------------公有参数
		map.put("apiname", strHouseApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are added only when a uid has been stored under "USER"; otherwise the
		// request goes out without user credentials.
		if (!"".equals(mSharedPreferences.getString("uid", ""))&& mSharedPreferences.getString("uid", "") != null) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		// ----------------------其它参数
		if (strSta != null && !"".equals(strSta)) {
			map.put("status", strSta);
			
		}
		// Fixed "type" of 1, the same value httpClientCoopList sends.
		map.put("type", "1");
		map.put("page", page+"");
		map.put("limit", pageSize+"");
		if (showState != null && !"".equals(showState)) {
			map.put("show", showState);
			
		}
		// ---------------------请求接口
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				// Rolls back the increment from onLoadMore. Page 1 is never lowered.
				if(page>1){
					page--;
				}
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// 打印log
				LogCatUtils.i("参与应标<agent.join.list>", response+"");
				SimpleHUD.dismiss();
				try {
					// A reply with issucc false shows the server's "msg". A missing key throws
					// JSONException, which is only printed.
					if (response.getBoolean("issucc")) {	
							ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
							strNum = response.getString("count");
							tvNum.setText("("+strNum+")");
							if (tempArrayList.size() > 0) {
								arrayListTolinkedList(tempArrayList);	// 追加集合
								LogCatUtils.i("列表",tempArrayList.size()+"");
								llNodataShow.setVisibility(View.GONE);
								// With pageSize 9, a page of 9 rows leaves loading enabled, while
								// 5 rows disables it as the last page.
								if(tempArrayList.size()>pageSize-1){
									xListView.setPullLoadEnable(true);
								}else{
									xListView.setPullLoadEnable(false);
								}
							} else {
								// The toast and the no-data view are decided from the rows left
								// after the page-1 clear.
								if(page==1 && mLinkedList.size()>0){
									// 清除集合
									mLinkedList.clear();
								}
								if(mLinkedList.size()>0){
									showToast("没有更多的数据");
									llNodataShow.setVisibility(View.GONE);
								}else{
									llNodataShow.setVisibility(View.VISIBLE);
								}
								xListView.setPullLoadEnable(false);
							}
							// 刷新适配器
							nHouseYBAdapter.notifyDataSetChanged();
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
	 *  数据集合的转移
	 */
	private void arrayListTolinkedList(	ArrayList<Map<String, String>> arrayList) {
		// Works with the shared page field: rows replace the list on page 1 and are appended on
		// later pages.
		LogCatUtils.i("<---ListSize--->", arrayList.size()+"");
		if(page==1 && mLinkedList.size()>0){
			// 清除集合
			mLinkedList.clear();
		}
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
		// strTakeinCount only changes when rows exist; after clearing with nothing added it keeps
		// its previous value.
		if(mLinkedList.size()>0){
			strTakeinCount= (mLinkedList.size()+"");
		}
	}
	
	/**
	 *  同意/淘汰<agent.coop.selectjoin>
	 */
	public void httpClientTYOrTT(final String strSta,String strJoinId) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 排序map集合,进行加密
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		// ---------------------公有参数
		map.put("apiname", apiNameTYOrTT);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (!"".equals(mSharedPreferences.getString("uid", ""))&& mSharedPreferences.getString("uid", "") != null) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		// ----------------------其它参数
		map.put("result", strSta);
		map.put("joinid", strJoinId);
		
		// ---------------------请求接口
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// 打印log
				LogCatUtils.i("同意/淘汰<agent.coop.selectjoin>", response+"");
				SimpleHUD.dismiss();
				try {
					if (response.getBoolean("issucc")) {	
							// The toast is chosen from the value that was sent, not from the
							// reply; the list is not reloaded here.
							if(strSta.equals("1")){
								showToast("同意合作成功");
							}else{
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
	 * 获取待处理事项数量 [agent.join.count]
	 *  
	 */
	public void httpClientCoopList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 排序map集合,进行加密
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		// ---------------------公有参数
		map.put("apiname", apiNameCoop);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (!"".equals(mSharedPreferences.getString("uid", ""))&& mSharedPreferences.getString("uid", "") != null) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		// ----------------------其它参数
		map.put("id", "0");
		map.put("type", "1");
		// ---------------------请求接口
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// 打印log
				LogCatUtils.i("发起合作<apiNameCoop>", response+"");
				
				try {
					if (response.getBoolean("issucc")) {
						// Stored even when zero, because the three header click handlers check
						// these values.
						strVisitlog = response.getString("visitlog");
						strDeal = response.getString("cent");
						strComment = response.getString("comment");
						// A badge shows its count in red only for a non-empty, non-"0" value, e.g.
						// "3"; "0" hides it.
						if(strVisitlog!=null && !"0".equals(strVisitlog)&& !"".equals(strVisitlog)){
							tvLog.setText(strVisitlog);
							tvLog.setGravity(Gravity.CENTER);
							tvLog.setBackgroundColor(NMineHouseYBActivity.this.getResources().getColor(R.color.red));
							tvLog.setVisibility(View.VISIBLE);
						}else{
							tvLog.setVisibility(View.GONE);
						}
						
						if(strDeal!=null && !"0".equals(strDeal)&& !"".equals(strDeal)){
							tvCent.setText(strDeal);
							tvCent.setGravity(Gravity.CENTER);
							tvCent.setBackgroundColor(NMineHouseYBActivity.this.getResources().getColor(R.color.red));
							tvCent.setVisibility(View.VISIBLE);
						}else{
							tvCent.setVisibility(View.GONE);
						}
						
						if(strComment!=null && !"0".equals(strComment)&& !"".equals(strComment)){
							tvAssess.setText(strComment);
							tvAssess.setGravity(Gravity.CENTER);
							tvAssess.setBackgroundColor(NMineHouseYBActivity.this.getResources().getColor(R.color.red));
							tvAssess.setVisibility(View.VISIBLE);
						}else{
							tvAssess.setVisibility(View.GONE);
						}
						
						
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 项目列表点击事件
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			 try {
				 // 前三项为列表头部
				 if(position>2){
					 // Data rows start at list position 3, so position 3 maps to mLinkedList index
					 // 0; positions 0 to 2 are ignored.
					 ZFApplication.getInstance().tempMap = mLinkedList.get(position - 3);
					 Map<String, String> tempMapHouse = ParseJsonUtils.jsonToMap(mLinkedList.get(position - 3).get("house"));
					 Bundle bundle = new Bundle();
					 bundle.putString("type", "House");
					 // These toString calls throw NullPointerException when a key is missing; the
					 // catch below only logs it and nothing opens.
					 bundle.putString("Divided_RateName", tempMapHouse.get("Divided_RateName").toString());
					 bundle.putString("Mini_Commission", tempMapHouse.get("Mini_Commission").toString());
					 // A "Divided_Rate" of "12" replaces the server's way name with the fixed
					 // minimum-commission label.
					 if("12".equals(tempMapHouse.get("Divided_Rate"))){
						 bundle.putString("Divided_WayName", "按最低分佣");
					 }else{
						 bundle.putString("Divided_WayName", tempMapHouse.get("Divided_WayName").toString());
					 }
					 bundle.putString("Title", tempMapHouse.get("Title"));
					 bundle.putString("House_TypeName", tempMapHouse.get("House_TypeName"));
					 bundle.putString("RegionName", tempMapHouse.get("RegionName"));
					 bundle.putString("Trading_AreaName", tempMapHouse.get("Trading_AreaName"));
					 bundle.putString("Rooms", tempMapHouse.get("Rooms"));
					 bundle.putString("Halls", tempMapHouse.get("Halls"));
					 bundle.putString("Toilets", tempMapHouse.get("Toilets"));
					 bundle.putString("Area", tempMapHouse.get("Area"));
					 bundle.putString("Pic", tempMapHouse.get("Pic"));
					 String type = tempMapHouse.get("Coop_Type");
					 // Coop_Type "1" sends Total_Price with the fixed unit 万元 and "3" sends
					 // Unit_Price with its own UnitName. Any other type sends no price or unit.
					 if("1".equals(type)){
						 bundle.putString("Price", tempMapHouse.get("Total_Price"));
						 bundle.putString("UnitName", "万元");
					 }else if("3".equals(type)){
						 bundle.putString("Price", tempMapHouse.get("Unit_Price"));
						 bundle.putString("UnitName", tempMapHouse.get("UnitName"));
					 }
					 openActivity(NHousAndClientYBActivity.class, bundle); 
				 }
		        } catch (Exception e) {
		            LogCatUtils.e("我的房源应标::", e+"");
		        }
		}
	}
}
