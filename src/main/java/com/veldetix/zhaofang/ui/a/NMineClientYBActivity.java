/*
 * Runs an Android screen that lists the client records the agent has joined for cooperation. It
 * has a header with three pending-task badges and a switch between ongoing and all cooperations.
 * Two requests feed it: one fetches the pending counts that fill the badges and decide what the
 * badge clicks do, the other fetches one page of rows into mLinkedList for the adapter. The query
 * comes from the shared fields strSta, showState and page, and each filter change goes through
 * refreshData so page 1 replaces the list instead of appending to it. Pull-down refresh, pull-up
 * paging, the switch, the badges and the popup result all end in that same list request.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.veldetix.zhaofang.ui.adapter.NClientYBAdapter;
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

/**
 * 经纪圈-----客源管理界面
 */
public class NMineClientYBActivity extends BaseActivity implements XListView.IXListViewListener{
	/**
	 * Holds the "USER" preferences, from which every request reads uid and code.
	 */
	private SharedPreferences mSharedPreferences;
	private String strClientApi = "agent.join.list";//获取客源列表
	private String apiNameTYOrTT = "agent.coop.selectjoin";// 同意或拒绝合作
	private String apiNameCoop = "agent.join.count";//获取待处理数量
	
	/**
	 * Sent as "status": "1" while the switch is on, or empty (parameter left out) for all. It can
	 * also be replaced by the popup value in onActivityResult.
	 */
	private String strSta;// 状态
	/**
	 * Row count after the latest merge, passed to the popup as TakeinCount. It stays null until a
	 * non-empty page arrives.
	 */
	private String strTakeinCount;
	/**
	 * Empty means no pending-task filter. It is reset on restart, in llAllSetOnClick and in
	 * onDestroy.
	 */
	private String showState;
	private XListView xListView;
	private NClientYBAdapter nClientYBAdapter; // 数据收录源适配器
	/**
	 * Shared with the adapter by reference, so changes show after notifyDataSetChanged.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	private LinearLayout llNodataShow;//暂无相应数据显示
	/**
	 * One-based. refreshData resets it to 1, onLoadMore increments it, and a failed list request
	 * steps it back.
	 */
	private int page = 1; 
	/**
	 * Sent as "limit". Load-more stays enabled only when more than 8 rows arrive, that is, a full
	 * page of 9.
	 */
	private int pageSize = 9; 
	/**
	 * Filled in initData and kept static so other classes can read the screen size.
	 */
	public static int screen_w = 0, screen_h = 0;

	private int PW_NUM = -1;
	
	/**
	 * Pending counts from httpClientCoopList. Empty or "0" means nothing is pending, so the
	 * matching badge click shows a toast instead of filtering.
	 */
	private String strVisitlog = "";
	private String strDeal = "";
	private String strComment = "";
	
	private TextView tvTitle,tvDesc,tvNum;
	private CircleView tvLog,tvCent,tvAssess;// 待处理数量
	private View header2;
	
	private LinearLayout llAll,llSel;
	private SwitchButton mSwitchButton;
	/**
	 * Total from the last list response, shown in header2 as "(count)".
	 */
	private static String strNum = "";
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initData needs no views but starts both requests, and the views their
		// callbacks touch are bound later in this same call.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_client_mineyb_n);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen drops any badge filter and reloads both the list, from page 1,
		// and the pending counts.
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		showState = "";
		refreshData();
		httpClientCoopList();
	}
	
	/**
	 * Filter changes must come through here, because page 1 makes the response replace the list
	 * rather than append to it.
	 */
	private void refreshData() {
		page = 1; 
		httpClientCoopJoinsList();
	}
	
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// The counts request and the list request answer independently, in either order.
		httpClientCoopList();
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		// Starts on the ongoing filter, matching the switch being set checked in bindListView.
		strSta = "1";
		httpClientCoopJoinsList();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
	}
	
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		xListView = (XListView) findViewById(R.id.list_client);
		llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
	}

	@Override
	protected void initView() {
		tvTitle.setText("管理我参与合作客源");
		bindListView();
	}
	
	private void bindListView() {
		// This header holds the three badges. header2 holds the switch, its label and the total
		// count.
		View header = View.inflate(this, R.layout.activity_a_clientyb_header_n, null);
		tvLog = (CircleView) header.findViewById(R.id.tv_client_log);
		tvCent = (CircleView) header.findViewById(R.id.tv_client_cent);
		tvAssess = (CircleView) header.findViewById(R.id.tv_client_assess);
		
		header2 = View.inflate(this, R.layout.activity_a_housing_manager_header2_n, null);
		llAll = (LinearLayout) header2.findViewById(R.id.ll_all);
		llSel = (LinearLayout) header2.findViewById(R.id.ll_sel);
		tvDesc = (TextView) header2.findViewById(R.id.tv_desc);
		tvNum = (TextView) header2.findViewById(R.id.tv_num);
		mSwitchButton = (SwitchButton) header2.findViewById(R.id.sb_sel);
		// This is set before the listener is attached, so it does not trigger a reload.
		mSwitchButton.setChecked(true);
		mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle reloads from page 1. showState is not touched here, so a badge
				// filter set earlier stays in the query.
				SimpleHUD.showLoadingMessage(NMineClientYBActivity.this, "请稍后...", false);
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
		
		// Passing false makes both headers unselectable. They shift data positions, which
		// MyOnItemClickListener allows for.
		xListView.addHeaderView(header, null, false);
		xListView.addHeaderView(header2, null, false);
		nClientYBAdapter = new NClientYBAdapter(this, mLinkedList);
		if (mLinkedList.size() > 0) {
			strTakeinCount = mLinkedList.size() + "";
		}
		xListView.setAdapter(nClientYBAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	/**
	 * Leaves badge mode by clearing showState, restoring status "1" and swapping header2 back to
	 * the switch row. A reload happens only through the switch listener, when the switch was off.
	 */
	public void llAllSetOnClick(View v){// 全部
        showState = "";
        strSta = "1";
        mSwitchButton.setChecked(true);
        llAll.setVisibility(View.GONE);
        llSel.setVisibility(View.VISIBLE);
        nClientYBAdapter.notifyDataSetChanged();
    }
	
	public void rlLogSetOnClick(View v){// 待处理带看日志
    	// With nothing pending a toast is shown. Otherwise showState picks the pending type, the
    	// status filter is cleared and header2 shows the "all" row instead of the switch.
    	if ("".equals(strVisitlog) || strVisitlog == null || "0".equals(strVisitlog) ) {
			showToast("暂无带看日志待处理事项");
		} else {
	    	showState = "4";
	        page = 1;
	        strSta = "";
	        // If the switch is on, turning it off reloads through its listener, which also empties
	        // strSta. If it is already off, the reload is called directly, so either way one
	        // request goes out.
	        if (mSwitchButton.isChecked()) {
	            mSwitchButton.setChecked(false);
	        } else {
	            strSta = "";
	            refreshData();
	        }
	        llAll.setVisibility(View.VISIBLE);
	        llSel.setVisibility(View.GONE);
	        nClientYBAdapter.notifyDataSetChanged();
		}
    }
	
	public void rlCentSetOnClick(View v){// 待处理分佣确认
    	if ("".equals(strDeal) || strDeal == null || "0".equals(strDeal) ) {
			showToast("暂无分佣确认待处理事项");
		} else {
	    	// Same flow as rlLogSetOnClick, with show value "5".
	    	showState = "5";
	        page = 1;
	        strSta = "";
	        if (mSwitchButton.isChecked()) {
	            mSwitchButton.setChecked(false);
	        } else {
	            strSta = "";
	            refreshData();
	        }
	        llAll.setVisibility(View.VISIBLE);
	        llSel.setVisibility(View.GONE);
	        nClientYBAdapter.notifyDataSetChanged();
		}
    }
	
	public void rlAssessSetOnClick(View v) {// 待处理评价
		if ("".equals(strComment) || strComment == null || "0".equals(strComment) ) {
			showToast("暂无待评价待处理事项");
		} else {
	    	// Same flow as rlLogSetOnClick, with show value "2".
	    	showState = "2";
	        page = 1;
	        strSta = "";
	        if (mSwitchButton.isChecked()) {
	            mSwitchButton.setChecked(false);
	        } else {
	            strSta = "";
	            refreshData();
	        }
	        llAll.setVisibility(View.VISIBLE);
	        llSel.setVisibility(View.GONE);
	        nClientYBAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onRefresh() {
		refreshData();
		// A delay of 0 stops the refresh header just after the request is sent, not when the
		// response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Because page is now above 1, the result is appended. A failed request undoes this
		// increment.
		page++;
		httpClientCoopJoinsList();
		// The loading footer stops after a fixed 3000 ms, whenever the response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}
	
	/**
	 * 停止刷新，设置时间
	 */
	private void onLoad() {
		// Stops both indicators, since this runs after either a refresh or a load-more.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}
	
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Positions 0 to 2 are treated as non-data rows, so position 3 maps to mLinkedList
				// index 0. For example, position 5 opens item 2.
				if (position > 2) {
					// The full row goes through the application singleton. Its "client" field is
					// itself JSON, parsed here for the bundle values.
					ZFApplication.getInstance().tempMap = mLinkedList.get(position-3);
					Map<String, String> tempMapHouse = ParseJsonUtils.jsonToMap(mLinkedList.get(position-3).get("client"));
					Bundle bundle = new Bundle();
					bundle.putString("type", "Client");
					bundle.putString("Divided_RateName", tempMapHouse.get("Divided_RateName").toString());
					bundle.putString("Mini_Commission", tempMapHouse.get("Mini_Commission").toString());
					// When Divided_Rate is "12", fixed text replaces the server's Divided_WayName.
					if ("12".equals(tempMapHouse.get("Divided_Rate"))) {
						bundle.putString("Divided_WayName", "按最低分佣");
					} else {
						bundle.putString("Divided_WayName", tempMapHouse.get("Divided_WayName").toString());
					}
					openActivity(NHousAndClientYBActivity.class,bundle);
				}
			} catch (Exception e) {
				LogCatUtils.e("我的客源应标::", e+"");
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Popups closed without data leave the filters unchanged.
		if (data == null) {
			return;
		}
		
		
		switch (resultCode) {
		// Code 0 carries the chosen status in "Value", which replaces strSta and reloads from page
		// 1. The "Name" check has no effect.
		case 0:
			if (data != null) {
				Bundle bData = data.getExtras();
				strSta = bData.getString("Value");
				String str = bData.getString("Name");
				if ("不限".equals(str)) {
				}
				nClientYBAdapter.notifyDataSetChanged();
				refreshData();
			}
			break;
		// Code 10 only scrolls the list back to the top.
		case 10:
			if (data != null) {
				xListView.setSelection(0);
			}
			break;

		default:
			break;
		}
		
	}
	
	// 当前合作
	public void tvStateClientOnClick(View v) {
		// Launches the popup with request code 0 and the current row count. Its choice comes back
		// through onActivityResult.
		PW_NUM = 0;
		Intent popReputationLv = new Intent(this, PopActSingleActivity.class);
		popReputationLv.putExtra("btnID", PW_NUM);
		popReputationLv.putExtra("TakeinCount", strTakeinCount);
		startActivityForResult(popReputationLv, PW_NUM);
	}
	
	/**
	 * 获取参与合作客源列表
	 */
	public void httpClientCoopJoinsList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 按参数名排序
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return -rhs.compareTo(lhs);
			}
		});
		map.put("apiname", strClientApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are added only for a stored, non-empty uid. Otherwise the request carries
		// no user fields.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		if (strSta != null && !"".equals(strSta)) {
			map.put("status", strSta);
		}
		map.put("type", "2");
		map.put("page", page + "");
		map.put("limit", pageSize + "");
		if (showState != null && !"".equals(showState)) {
			map.put("show", showState); // 2：待评价，4：待处理带看日志，5：待分佣确认
		}
		
		// 对参数进行加密
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				// The next pull-up then asks for the same page again. Page 1 is never lowered.
				if (page > 1) {
					page--;
				}
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("参与应标<agent.join.list>", "" + response);
				SimpleHUD.dismiss();
				try {
					// When issucc is false, the server's msg is shown and the list is left as it
					// was.
					if (response.getBoolean("issucc")) {
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						// A missing "count" or "items" key throws JSONException, which is printed
						// and stops the update.
						strNum = response.getString("count");
						tvNum.setText("("+strNum+")");
						if (tempArrayList.size() > 0) {
							arrayListTolinkedList(tempArrayList);
							LogCatUtils.i("列表", tempArrayList.size() + "");
							llNodataShow.setVisibility(View.GONE);
							// For example, 9 rows keep pull-up enabled, while 5 rows disable it.
							if (tempArrayList.size() > 8) {// 可以加载更多
								xListView.setPullLoadEnable(true);
							} else {// 不能加载更多
								xListView.setPullLoadEnable(false);
							}
						} else {
							// An empty page 1 clears the old rows and shows the no-data view. An
							// empty later page keeps the rows and only shows a toast.
							if (page == 1 && mLinkedList.size() > 0) {
								mLinkedList.clear();
							}
							if (mLinkedList.size() > 0) {
								showToast("没有更多的数据");
								llNodataShow.setVisibility(View.GONE);
							} else {
								llNodataShow.setVisibility(View.VISIBLE);
							}
							xListView.setPullLoadEnable(false);// 不能加载更多
						}
						nClientYBAdapter.notifyDataSetChanged();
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
	 * arrayList To linkedList
	 * 
	 * @param arrayList
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		// Page 1 replaces the list and later pages append. For example, two pages of 9 give 18
		// rows and TakeinCount "18".
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear(); // 清理原有数据
		}
		for (Map<String, String> temp : arrayList) {
			mLinkedList.add(temp);
		}
		if (mLinkedList.size() > 0) {
			strTakeinCount = mLinkedList.size() + "";
		}
	}
	
	/**
	 * 同意或拒绝合作
	 * @param strSta
	 * @param strJoinId
	 */
	public void httpClientTYOrTT(String strSta, String strJoinId) {
		// Sends result and joinid. The strSta used here is the parameter, which hides the field,
		// so the list filter stays the same and the toast reads "1" as agree and anything else as
		// eliminate. No list reload follows.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 按参数名排序
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return -rhs.compareTo(lhs);
			}
		});
		map.put("apiname", apiNameTYOrTT);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		map.put("result", strSta);// 1同意合作
		map.put("joinid", strJoinId);// 合作ID

		// 对参数进行加密
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("合作同意<agent.coop.selectjoin>", "" + response);
				SimpleHUD.dismiss();
				try {
					if (response.getBoolean("issucc")) {
						if(strSta.equals("1")){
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
	 * 获取参与合作待处理数量
	 */
	public void httpClientCoopList() {
		// Its failure handler does not dismiss the HUD. The list request's handlers do that.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 按参数名排序
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return -rhs.compareTo(lhs);
			}
		});
		map.put("apiname", apiNameCoop);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		map.put("id", "0");
		map.put("type", "2");
		
		// 对参数进行加密
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("参与合作<agent.join.count>", "" + response);
				try {
					if (response.getBoolean("issucc")) {
						// All three counts are stored before the badges change, so the click
						// handlers see them even when a badge stays hidden.
						strVisitlog = response.getString("visitlog");// 待处理带看
						strDeal = response.getString("cent");// 待处理分佣确认
						strComment = response.getString("comment");// 待评价
						
						// A badge is shown in red with its number only for a non-empty value other
						// than "0". Otherwise it is hidden.
						if (strVisitlog != null && !"0".equals(strVisitlog) && !"".equals(strVisitlog)) {
							tvLog.setText(strVisitlog);
							tvLog.setVisibility(View.VISIBLE);
							tvLog.setBackgroundColor(Color.RED);
							tvLog.setGravity(Gravity.CENTER);
						} else {
							tvLog.setVisibility(View.GONE);
						}
						if (strDeal != null && !"0".equals(strDeal) && !"".equals(strDeal)) {
							tvCent.setText(strDeal);
							tvCent.setVisibility(View.VISIBLE);
							tvCent.setBackgroundColor(Color.RED);
							tvCent.setGravity(Gravity.CENTER);
						} else {
							tvCent.setVisibility(View.GONE);
						}
						if (strComment != null && !"0".equals(strComment) && !"".equals(strComment)) {
							tvAssess.setText(strComment);
							tvAssess.setVisibility(View.VISIBLE);
							tvAssess.setBackgroundColor(Color.RED);
							tvAssess.setGravity(Gravity.CENTER);
						} else {
							tvAssess.setVisibility(View.GONE);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the badge filter as the screen is torn down.
        showState = "";
    }
}
