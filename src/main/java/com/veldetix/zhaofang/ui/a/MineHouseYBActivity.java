/*
 * Shows the signed-in user's house bids as a paged, pull-to-refresh list, with three count badges
 * in the list header and a status filter chosen in a popup activity. Every request builds a sorted
 * TreeMap of parameters (API name, timestamp, app key, city, user id and key when present), passes
 * it through HttpParamesEncrypt and POSTs it to ConstantsConfig.APP_CITY_API with a persistent
 * cookie store. List responses are appended to mLinkedList, which backs HouseYBAdapter; page and
 * strSta decide which slice and filter are requested. The first requests start in initData, before
 * the header views they update are bound, so their handlers rely on those views being set by the
 * time a response is handled.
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
import com.veldetix.zhaofang.ui.adapter.HouseYBAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSingleActivity;
import com.veldetix.zhaofang.ui.popwin.PopMenuActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;
import com.veldetix.zhaofang.ui.view.CircleView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的应标(房源)列表
 */
public class MineHouseYBActivity extends BaseActivity implements 
			XListView.IXListViewListener,ListItemClickHelp{
	/**
	 * Window size in pixels, written in initData from the default display's metrics; static, so
	 * they keep the last measured values.
	 */
	public static int screen_w = 0, screen_h = 0;
	
	private TextView tvTitle,tvHouseCount,tvTakeinCount,tvSta,tvSta2,tvNodataMsg;
	private LinearLayout llSelect,llNodataShow;
	private View header2;
	private XListView xListView;
	private CircleView tvLog,tvCent,tvAssess;
	private HouseYBAdapter houseYBAdapter;
	private SharedPreferences mSharedPreferences;
	private String strHouseApi = "agent.join.list";
	private String apiNameTYOrTT = "agent.coop.selectjoin";//同意或拒绝参
	private String apiNameCoop = "agent.join.count";//合作数量
	/**
	 * Rows of the list, one map per bid; appended page by page and replaced when page 1 returns
	 * rows.
	 */
	private LinkedList<Map<String,String>> mLinkedList = new LinkedList<Map<String,String>>();
	/**
	 * 1-based page number sent as "page": reset by refreshData, raised by onLoadMore, stepped back
	 * on a failed load when above 1.
	 */
	private int page = 1;
	private int pageSize = 9;
	/**
	 * Serves both as the request code and as the "btnID" extra: 0 for the status picker, 10 for
	 * the complaint menu.
	 */
	private int PW_NUM = -1; //选择框标识
	/**
	 * Status filter value from the picker's "Value" extra; it stays null until a status is picked,
	 * and while null or empty the "status" parameter is left out.
	 */
	private String strSta;    //状态
	private String strStaName;
	/**
	 * Number of rows loaded so far, as text; shown with the "单" suffix and passed to the status
	 * picker.
	 */
	private String strTakeinCount = "0";
	/**
	 * The three badge counts from the count request; "", null or "0" all mean there is nothing to
	 * show.
	 */
	private String strVisitlog = "";
	private String strDeal = "";
	private String strComment = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_a_house_mineyb);
		initBtnBack(this);
		// Must run before findViewById/initView because it shows the loading HUD and starts both
		// requests.
		initData();
		findViewById();
		initView();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from another screen reloads page 1 and the badge counts, so changes made
		// there show up.
		refreshData();
		httpClientCoopList();
	}
	/**
	 * 刷新
	 */
	private void refreshData(){
		// With page back at 1, the next non-empty response replaces the list instead of appending
		// to it.
		page = 1;
		httpClientCoopJoinsList(strSta);
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		// The "USER" preferences supply the uid and code sent by every request.
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// Dismissed by either handler of the list request; the count request never dismisses it.
		SimpleHUD.showLoadingMessage(this, "请稍后...", false);
		tvHouseCount = (TextView)findViewById(R.id.tv_house_count);		//房源合作总数
		httpClientCoopList();//合作数量
		httpClientCoopJoinsList(strSta);//合作列表
		//实例化一个DisplayMetrics对象   
        DisplayMetrics dm = new DisplayMetrics();   
        //取得窗口属性   
        getWindowManager().getDefaultDisplay().getMetrics(dm);   
        //窗口的宽度   
        screen_w = dm.widthPixels;   
        //窗口高度   
        screen_h = dm.heightPixels;   
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView)findViewById(R.id.tv_title);
		xListView = (XListView)findViewById(R.id.list_house);
		llSelect = (LinearLayout)findViewById(R.id.ll_house_select);
		tvSta2 = (TextView)findViewById(R.id.tv_sta);
		llNodataShow = (LinearLayout)findViewById(R.id.ll_nodata_show);
		tvNodataMsg = (TextView)findViewById(R.id.tv_nodata_msg);
	}
	@Override
	protected void initView() {
		tvTitle.setText("房源应标");
		tvNodataMsg.setText("您还没有应标房源");
		bindListView();
	}
	/**
	 * 绑定适配器
	 */
	private void bindListView(){
		// Two non-selectable headers: the badge row and a row with the bid count and status label.
		View header = View.inflate(this,R.layout.activity_a_houseyb_header, null);
		tvLog = (CircleView)header.findViewById(R.id.tv_house_log);//带看确认
		tvCent = (CircleView)header.findViewById(R.id.tv_house_cent);//成交
		tvAssess = (CircleView)header.findViewById(R.id.tv_house_assess);//评价
		header2 = View.inflate(this, R.layout.activity_a_houseyb_header2, null);
		tvTakeinCount = (TextView)header2.findViewById(R.id.tv_takein_count);//参与应标总单量
		tvSta = (TextView)header2.findViewById(R.id.tv_sta);//状态
		xListView.addHeaderView(header,null,false);
		xListView.addHeaderView(header2,null,false);
		houseYBAdapter = new HouseYBAdapter(this,mLinkedList);
		// The list is still empty here unless a response has already arrived, so the sticky
		// selector normally starts hidden.
		if (mLinkedList.size() > 0) {
			llSelect.setVisibility(View.VISIBLE);
			strTakeinCount = mLinkedList.size()+"";
			tvHouseCount.setText(strTakeinCount+"单");
		}else {
			llSelect.setVisibility(View.GONE);
		}
		xListView.setAdapter(houseYBAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());//item
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {//滑动监听
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The sticky selector bar, whose tvSta2 mirrors tvSta, appears once the first
				// visible item index reaches 2, i.e. once the header rows have scrolled away.
				if (firstVisibleItem >= 2) {
					llSelect.setVisibility(View.VISIBLE);
				} else {
					llSelect.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * 1、带看确认
	 * @param v
	 */
	public void rlLogSetOnClick(View v){
		// "".equals(null) is false, so the null test after it still gets a chance. The three
		// header handlers open the same ApplyHouseYBActivity with showType "4", "5" or "2".
		if ("".equals(strVisitlog) || strVisitlog == null || "0".equals(strVisitlog)) {
			showToast("暂无带看日志信息");
		} else {
			System.out.println("带看确认");
			Bundle bundle = new Bundle();
			bundle.putString("showType", "4");
			openActivity(ApplyHouseYBActivity.class, bundle);
		}
	}
	/**
	 * 2、成交
	 * @param v
	 */
	public void rlCentSetOnClick(View v){
		if ("".equals(strDeal) || strDeal == null || "0".equals(strDeal)) {
			showToast("暂无成交确认信息");
		} else {
			System.out.println("成交确认");
			Bundle bundle = new Bundle();
			bundle.putString("showType", "5");
			openActivity(ApplyHouseYBActivity.class, bundle);
		}
	}
	/**
	 * 3、评价
	 * @param v
	 */
	public void rlAssessSetOnClick(View v){
		if ("".equals(strComment) || strComment == null || "0".equals(strComment)) {
			showToast("暂无待评价信息");
		} else {
			System.out.println("待评价");
			Bundle bundle = new Bundle();
			bundle.putString("showType", "2");
			openActivity(ApplyHouseYBActivity.class, bundle);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			//只有选中后展示到头布局中
			switch (resultCode) {
			case 0://状态
				if(data != null){
					//状态
					strSta = data.getExtras().getString("Value");
					String str = data.getExtras().getString("Name");
					// Choosing "不限" clears the label back to the placeholder "状态", while strSta
					// still takes whatever Value the picker returned.
					if ("不限".equals(str)) {
						str ="状态";
						tvSta.setText(str);
						tvSta2.setText(str);
					} else {
						tvSta.setText(str);
						tvSta2.setText(str);
					}
					houseYBAdapter.notifyDataSetChanged();
					// Reloads from page 1 with the new filter.
					refreshData();
				}
				break;
			case 10://投诉菜单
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
	 * 状态选择
	 * @param v
	 */
	public void tvStateHousOnClick(View v){
		// TakeinCount lets the picker show how many bids are loaded.
		PW_NUM = 0;
		Intent intent = new Intent(MineHouseYBActivity.this,PopActSingleActivity.class);
		intent.putExtra("btnID", PW_NUM);
		intent.putExtra("TakeinCount", strTakeinCount);
		startActivityForResult(intent, PW_NUM);
	}
	@Override
	public void onRefresh() {
		refreshData();
		// onLoad is posted with no delay, so the refresh spinner stops at once rather than when
		// the response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}
	@Override
	public void onLoadMore() {
		// The page is advanced before the request; a network failure steps it back.
		page = page + 1;
		httpClientCoopJoinsList(strSta);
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
	/**
	 * 应标列表
	 */
	public void httpClientCoopJoinsList(String strSta){
		// A new client and cookie store per call; cookies are kept in shared preferences across
		// calls.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);// (保存cookies自动保存到了sharedPreferences)
		// Negating obj2.compareTo(obj1) gives the same sign as obj1.compareTo(obj2), so keys sort
		// in plain ascending order, e.g. apiname, app_key, cityid, limit, page, status, timestamp,
		// type, uid, ukey.
		TreeMap<String, String> treeMap = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		treeMap.put("apiname", strHouseApi);
		treeMap.put("timestamp", System.currentTimeMillis() + "");
		treeMap.put("app_key", ConstantsConfig.APP_KEY);// 由开放平台分配的App Key
		treeMap.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey (taken from "code") are only sent when a uid is stored.
		if(mSharedPreferences.getString("uid", "")!=null&&!"".equals(mSharedPreferences.getString("uid", ""))){
			treeMap.put("uid", mSharedPreferences.getString("uid", ""));// 当前用户
			treeMap.put("ukey", mSharedPreferences.getString("code", ""));// 当前用户key
		}
		if (strSta != null && !"".equals(strSta)) {
			treeMap.put("status", strSta);//状态
		}
		treeMap.put("type", "1");//类型：房源
		treeMap.put("page", page+"");// 页数
		treeMap.put("limit", pageSize+"");// 每页记录数
		RequestParams params = HttpParamesEncrypt.encryptParames(treeMap, this);
		clicent.setCookieStore(myCookieStore);// 注入持久化cookie
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						// Stepping back means the next load-more asks for the same page again;
						// page 1 is never lowered.
						if (page > 1) {
							page--;
						}
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("参与应标返回数据:", response + "");
						SimpleHUD.dismiss();
						try {
							if (response.getBoolean("issucc")) {
								// "items" is parsed into one string map per row; a missing key or
								// bad JSON throws JSONException, which is only printed, with the
								// HUD already dismissed.
								ArrayList<Map<String,String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
								if (tempArrayList.size() > 0) {
									llNodataShow.setVisibility(View.GONE);
									arrayListTolinkedList(tempArrayList);
									xListView.setPullLoadEnable(true);//能否获取下一页
									LogCatUtils.i("列表", tempArrayList.size()+"");
								} else {
									// An empty page after earlier rows marks the end of the data
									// and keeps the rows; an empty first page clears everything,
									// sets the count to 0 and shows the no-data view. Either way
									// load-more is switched off until a refresh.
									if (mLinkedList.size() > 0 && page > 1) {
										showToast("没有更多的数据");
										llNodataShow.setVisibility(View.GONE);
									} else {
										mLinkedList.clear();
										strTakeinCount = "0";
										tvHouseCount.setText(strTakeinCount+"单");
										tvTakeinCount.setText(strTakeinCount+"单");
										llNodataShow.setVisibility(View.VISIBLE);
									}
									xListView.setPullLoadEnable(false);//能否获取下一页
								}
								houseYBAdapter.notifyDataSetChanged();
							} else {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	private void arrayListTolinkedList(ArrayList<Map<String,String>> arrayList){
		LogCatUtils.i("<---ListSize--->", arrayList.size()+"");
		// Only the first page replaces old rows; later pages append.
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();//清空
		}
		for (Map<String,String> map:arrayList) {
			mLinkedList.add(map);
		}
		if (mLinkedList.size() > 0) {
			llSelect.setVisibility(View.VISIBLE);
			// The count is the number of rows loaded, not a server total: pages of 9 and 4 rows
			// show "13单".
			strTakeinCount = mLinkedList.size()+"";
			tvHouseCount.setText(strTakeinCount+"单");
			tvTakeinCount.setText(strTakeinCount+"单");
		}else {
			llSelect.setVisibility(View.GONE);
		}
	}
	/**
	 * 同意或拒绝参
	 * 代理请求房源 agent.coop.selectjoin
	 */
	public void httpClientTYOrTT(final String strSta,String strJoinId){
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);// (保存cookies自动保存到了sharedPreferences)
		TreeMap<String, String> treeMap = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		treeMap.put("apiname", apiNameTYOrTT);
		treeMap.put("timestamp", System.currentTimeMillis() + "");
		treeMap.put("app_key", ConstantsConfig.APP_KEY);// 由开放平台分配的App Key
		treeMap.put("cityid", ZFApplication.getInstance().cityId);
		if(mSharedPreferences.getString("uid", "")!=null&&!"".equals(mSharedPreferences.getString("uid", ""))){
			treeMap.put("uid", mSharedPreferences.getString("uid", ""));// 当前用户
			treeMap.put("ukey", mSharedPreferences.getString("code", ""));// 当前用户key
		}
		treeMap.put("result", strSta);//操作状态，1=合作
		treeMap.put("joinid", strJoinId);//合作编号
		RequestParams params = HttpParamesEncrypt.encryptParames(treeMap, this);
		clicent.setCookieStore(myCookieStore);// 注入持久化cookie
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
								// strSta here is the parameter, which hides the status-filter
								// field.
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
	 * 合作数量
	 * agent.join.count
	 */
	public void httpClientCoopList(){
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);// (保存cookies自动保存到了sharedPreferences)
		TreeMap<String, String> treeMap = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		treeMap.put("apiname", apiNameCoop);
		treeMap.put("timestamp", System.currentTimeMillis() + "");
		treeMap.put("app_key", ConstantsConfig.APP_KEY);// 由开放平台分配的App Key
		treeMap.put("cityid", ZFApplication.getInstance().cityId);
		if(mSharedPreferences.getString("uid", "")!=null&&!"".equals(mSharedPreferences.getString("uid", ""))){
			treeMap.put("uid", mSharedPreferences.getString("uid", ""));// 当前用户
			treeMap.put("ukey", mSharedPreferences.getString("code", ""));// 当前用户key
		}
		// Asks for the counts with id "0" and type "1".
		treeMap.put("id", "0");//合作状态编号
		treeMap.put("type", "1");//类型：房源
		RequestParams params = HttpParamesEncrypt.encryptParames(treeMap, this);
		clicent.setCookieStore(myCookieStore);// 注入持久化cookie
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Unlike the list request, a failure here leaves the loading HUD alone.
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("COOP返回数据:", response + "");
						try {
							if (response.getBoolean("issucc")) {
								// getString throws if any of the three keys is missing, which
								// skips all badge updates below.
								strVisitlog = response.getString("visitlog");//带看确认
								strDeal = response.getString("cent");//成交确认
								strComment = response.getString("comment");//待评价
								// Each badge shows its count on a red background, and is hidden
								// when the count is "0", empty or null.
								if(strVisitlog != null && !"0".equals(strVisitlog) 
										&& !"".equals(strVisitlog)){
									tvLog.setText(strVisitlog);
									tvLog.setGravity(Gravity.CENTER);
									tvLog.setBackgroundColor(
										getResources().getColor(R.color.red));
									tvLog.setVisibility(View.VISIBLE);
								} else {
									tvLog.setVisibility(View.GONE);
								}
								if(strDeal != null && !"0".equals(strDeal) 
										&& !"".equals(strDeal)){
									tvCent.setText(strDeal);
									tvCent.setGravity(Gravity.CENTER);
									tvCent.setBackgroundColor(
										getResources().getColor(R.color.red));
									tvCent.setVisibility(View.VISIBLE);
								} else {
									tvCent.setVisibility(View.GONE);
								}
								if(strComment != null && !"0".equals(strComment) 
										&& !"".equals(strComment)){
									tvAssess.setText(strComment);
									tvAssess.setGravity(Gravity.CENTER);
									tvAssess.setBackgroundColor(
											getResources().getColor(R.color.red));
									tvAssess.setVisibility(View.VISIBLE);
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
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The first three positions are not data rows, so position 3 maps to mLinkedList index
			// 0.
			if (position > 2) {
				// The whole row is also stored on the application object for the next screen.
				ZFApplication.getInstance().tempMap = mLinkedList.get(position-3);
				// A row's "house" value is itself JSON and is parsed into its own map.
				Map<String,String> tempMapHouse = ParseJsonUtils.jsonToMap(mLinkedList.get(position-3).get("house"));
				Bundle bundle = new Bundle();
				bundle.putString("type", "House");
				bundle.putString("Divided_RateName", tempMapHouse.get("Divided_RateName").toString());//分佣方式
				bundle.putString("Mini_Commission", tempMapHouse.get("Mini_Commission").toString());//最低佣金
				// A Divided_Rate of "12" replaces the ratio label with the fixed text "按最低分佣".
				if ("12".equals(tempMapHouse.get("Divided_Rate"))) {
					bundle.putString("Divided_WayName", "按最低分佣");//分佣比例
				} else {
					bundle.putString("Divided_WayName", tempMapHouse.get("Divided_WayName").toString());//分佣比例
				}
				bundle.putString("Title", tempMapHouse.get("Title"));//标题
				bundle.putString("House_TypeName", tempMapHouse.get("House_TypeName"));//合作
				bundle.putString("RegionName", tempMapHouse.get("RegionName"));//区域
				bundle.putString("Trading_AreaName", tempMapHouse.get("Trading_AreaName"));//地址
				bundle.putString("Rooms", tempMapHouse.get("Rooms"));//房
				bundle.putString("Halls", tempMapHouse.get("Halls"));//厅
				bundle.putString("Toilets", tempMapHouse.get("Toilets"));//卫
				bundle.putString("Area", tempMapHouse.get("Area"));//面积
				bundle.putString("Pic", tempMapHouse.get("Pic"));//图片
				String type = tempMapHouse.get("Coop_Type");
				// Coop_Type "1" takes Total_Price with the unit 万元; "3" takes Unit_Price and the
				// row's UnitName; any other type sends no price.
				if ("1".equals(type)) {//出售
					bundle.putString("Price", tempMapHouse.get("Total_Price"));//价格
					bundle.putString("UnitName","万元");//单位
				} else if ("3".equals(type)){//出租
					bundle.putString("Price", tempMapHouse.get("Unit_Price"));//价格
					bundle.putString("UnitName", tempMapHouse.get("UnitName"));//单位
				}
				openActivity(HousAndClientYBActivity.class, bundle);
			}
		}
	}
	@Override
	public void onClick(View item, View widget, int position, int which) {
		Bundle type = new Bundle();
		switch (which) {
		case R.id.btn_d_c://填写带看日志
			// Any exception while reading the row is printed and no screen is opened.
			try {
				Bundle bundle = new Bundle();
				bundle.putString("jid", mLinkedList.get(position).get("ID"));//joinID
				bundle.putString("YourName", mLinkedList.get(position).get("Name"));
				bundle.putString("YourImg", mLinkedList.get(position).get("Image"));
				openActivity(AddTakeLookLogActivity.class, bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_d_e://进行中评价
			//显示进行中评价
			ZFApplication.getInstance().strID = mLinkedList.get(position).get("ID");
			type.putString("type", "jxpj");
			openActivity(OnGoingEvaluateActivity.class,type);
			break;
		case R.id.btn_complaints://投诉
			ZFApplication.getInstance().strID = mLinkedList.get(position).get("ID");
			PW_NUM = 10;
			Intent intent = new Intent(MineHouseYBActivity.this,PopMenuActivity.class);
			intent.putExtra("btnID", PW_NUM);
			intent.putExtra("menu_type", 0);
			// The row view's tag picks the menu size: "yes" asks for two entries, anything else
			// for one. The menu's result code 10 scrolls the list to the top.
			if ("yes".equals(item.getTag())) {
				intent.putExtra("menu_count", 2);
			} else {
				intent.putExtra("menu_count", 1);
			}
			startActivityForResult(intent, PW_NUM);
			break;
		default:
			break;
		}
	}
}
