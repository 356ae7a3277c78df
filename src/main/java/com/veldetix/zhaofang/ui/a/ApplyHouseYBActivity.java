/*
 * Shows a paged list of house bid entries from the server, filtered by a status chosen in a popup
 * and by a show type passed in the launching intent. onCreate reads the intent and starts the
 * first request before the views are bound. Each request builds a key-sorted parameter map,
 * encrypts it and posts it. The success handler replaces or appends rows in mLinkedList, which the
 * adapter also holds, and refreshes the count label. The page field is shared by refresh,
 * load-more and both response handlers, which roll it back when a later page fails; row buttons
 * and row taps put the row's ID or map on the application object and open other screens.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：合作房源
 */
public class ApplyHouseYBActivity extends BaseActivity implements ListItemClickHelp,
		XListView.IXListViewListener {

	/**
	 * Request code sent as the btnID extra and to startActivityForResult: 0 for the status popup,
	 * 10 for the complaint menu.
	 */
	private  int PW_NUM = -1;
	private SharedPreferences mSharedPreferences;
	private TextView tvTitle,tvSta2,tvClientCount;
	private XListView xListView;// 客源下拉刷新控件
	private HouseYBAdapter houseYBAdapter;
	private int page = 1;// 分页第一页为1
	private int pageSize = 9;// 每页显示9条
	/**
	 * Empty means no status filter; it is replaced by the popup's Value extra.
	 */
	private String strSta = "";	
	private String strHouseApi = "agent.join.list";	
	/**
	 * Row count as text; it feeds the count label and is passed to the status popup.
	 */
	private String strTakeinCount ="";
	/**
	 * Stays empty when the intent has no showType extra; "2", "4" and "5" pick the title, and the
	 * value is sent as the show parameter.
	 */
	private String showType = "";
	/** 存储多行信息 **/
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	private Map<String, String> mapDetail = new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_client_apply);
		initBtnBack(this);
		// initData binds tvClientCount itself and fires the request; the request is asynchronous,
		// so its response arrives after initView has created the adapter.
		initData();
		findViewById();
		initView();
	}

	/**
	 * 数据获取
	 */
	private void initData() {

		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		if(getIntent()!=null&&getIntent().getExtras()!=null&& getIntent().getExtras().get("showType") !=null){
			showType = (String) getIntent().getExtras().get("showType");
		}
		tvClientCount =(TextView) findViewById(R.id.tv_client_count);
		// Dismissed by either the success or the failure callback.
		SimpleHUD.showLoadingMessage(ApplyHouseYBActivity.this, "请稍后…", true);
		httpClientCoopJoinsList(strSta);

	}

	/**
	 * id初始化
	 */
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		xListView = (XListView) findViewById(R.id.list_client);
		tvSta2 = (TextView) findViewById(R.id.tv_sta);
	}

	/**
	 * 页面效果展示
	 */
	@Override
	protected void initView() {
		if("2".equals(showType)){
			tvTitle.setText("房源应标待评价");
		}else if ("4".equals(showType)) {
			tvTitle.setText("房源应标待看确认");			
		}else if ("5".equals(showType)) {
			tvTitle.setText("房源应标成交确认");			
		}
		// 实例化适配器
		houseYBAdapter = new HouseYBAdapter(ApplyHouseYBActivity.this,
				mLinkedList);
		strTakeinCount =mLinkedList.size()+"";
		if(!"".equals(strTakeinCount) && strTakeinCount != null){
			tvClientCount.setText(strTakeinCount+"单");
		}
		xListView.setAdapter(houseYBAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		// Enabled at start; a successful response with no items turns it off.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);

	}

	private void refreshData() {
		// With page back at 1, the success handler replaces the rows instead of appending.
		page = 1;
		httpClientCoopJoinsList(strSta);
	}
	
	/**
	 * 切换应标状态
	 * @param v
	 */
	public void tvStateClientOnClick(View v) {
		PW_NUM = 0;
		Intent intent = new Intent(ApplyHouseYBActivity.this,PopActSingleActivity.class);
		intent.putExtra("btnID", PW_NUM);
		intent.putExtra("TakeinCount", strTakeinCount);
		startActivityForResult(intent, PW_NUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode: 0 carries the chosen status in Value and Name,
		// 10 only scrolls the list back to the top.
		switch (resultCode) {
		case 0:// 【状态】PopWindow
			if (data != null) {
				strSta = data.getExtras().getString("Value");
				String str = data.getExtras().getString("Name");
				// The "不限" choice shows the placeholder label "状态" instead of its name.
				if ("不限".equals(str)) {
					str = "状态";
					tvSta2.setText(str);
				} else {
					tvSta2.setText(str);
				}
				houseYBAdapter.notifyDataSetChanged();
				// Reloads from page 1 with the new strSta.
				refreshData();
			}
			break;
		case 10:
			if(data != null){
				xListView.setSelection(0);//listview返回顶部
			}
			break;
		default:
			break;
		}

	}


	/**
	 * 参与应标列表接口
	 *
	 * @param strSta
	 *            状态
	 */
	public void httpClientCoopJoinsList(String strSta) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				ApplyHouseYBActivity.this);

		// 对key值进行排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", strHouseApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are sent only when a non-empty uid is stored; ukey comes from the "code"
		// preference.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		// Without a chosen status, no status parameter is sent.
		if (strSta != null && !"".equals(strSta)) {
			map.put("status", strSta);
		}
		LogCatUtils.i("不同状态对应的列表类型", ""+showType);
		map.put("type", "1");
		map.put("page", page + "");
		map.put("limit", pageSize + "");
		map.put("show", showType);// 不同状态对应的列表类型

		/* 加密后的集合 */
		RequestParams params = HttpParamesEncrypt.encryptParames(map,
				ApplyHouseYBActivity.this);

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						// Undoes the increment from onLoadMore so the next load-more asks for the
						// same page again; page never goes below 1.
						if (page > 1) {
							page--;
						}
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("参与应标<agent.join.list>", response + "");
						SimpleHUD.dismiss();
						try {
							if (response.getBoolean("issucc")) {

								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
										.jsonToList(response.getString("items"));
								// A non-empty page goes through arrayListTolinkedList, which
								// replaces the rows on page 1 and appends them otherwise.
								if (tempArrayList.size() > 0) {
									// 把数据转为linkedList，往Data里面添加数据（动态添加信息）
									arrayListTolinkedList(tempArrayList);
									xListView.setPullLoadEnable(true);
									LogCatUtils.i("列表", tempArrayList.size()+"");
								} else {
									// An empty page shows the toast only if rows already exist; on
									// page 1 those stale rows are cleared, e.g. after switching to
									// a status with no entries.
									if (mLinkedList.size() > 0) {
										showToast("没有更多的数据");
										if (page == 1) {
											mLinkedList.clear();
										}
									}
									xListView.setPullLoadEnable(false);
								}
								houseYBAdapter.notifyDataSetChanged();
							} else {
								// A server-side failure ("issucc" false) rolls back the page the
								// same way and shows the server's msg.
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
	}

	/**
	 * 把ArrayList转换为LinkedList
	 *
	 * @param arrayList
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		// 转换为linkedList
		LogCatUtils.i("<---ListSize--->", arrayList.size() + "");
		// Page 1 replaces the list. Later pages append: 9 rows plus a second page of 9 gives 18
		// rows and the label "18单".
		if (page == 1) {
			if (mLinkedList.size() > 0) {
				mLinkedList.clear();
			}
		}
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
		strTakeinCount =mLinkedList.size()+"";
		if(!"".equals(strTakeinCount) && strTakeinCount != null){
			tvClientCount.setText(strTakeinCount+"单");
		}
	}
	
	/**
	 * 列表项内按钮的点击回调
	 */
	@Override
	public void onClick(View item, View widget, int position, int which) {
		// Used only by the btn_d_e branch.
		Bundle type = new Bundle();//初始化跳转EvaluateActivity
		switch (which) {
		case R.id.btn_complaints:
			// The menu screen reads the row ID from the application object. A row tagged "yes"
			// gets a two-entry menu; any other row gets one entry.
			ZFApplication.getInstance().strID = mLinkedList.get(position).get("ID");
			
			PW_NUM = 10;
			Intent intent = new Intent(ApplyHouseYBActivity.this,PopMenuActivity.class);
			intent.putExtra("btnID", PW_NUM);
			intent.putExtra("menu_type", 0);
			if ("yes".equals(item.getTag())) {
				intent.putExtra("menu_count", 2);
			} else {
				intent.putExtra("menu_count", 1);
			}
			startActivityForResult(intent, PW_NUM);
			break;

		case R.id.btn_d_c:
			try {
				Bundle bundle = new Bundle();
				// Errors while building or opening the screen are caught and printed, so a bad row
				// does not crash the list.
				bundle.putString("jid", mLinkedList.get(position).get("ID"));
				bundle.putString("YourName", mLinkedList.get(position).get("Name"));
				bundle.putString("YourImg", mLinkedList.get(position).get("Image"));
				
				openActivity(AddTakeLookLogActivity.class,bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.btn_d_e:
			ZFApplication.getInstance().strID = mLinkedList.get(position).get("ID");
			type.putString("type","jxpj");
			openActivity(OnGoingEvaluateActivity.class,type);
			break;
		default:
			break;
		}

	}

	/**
	 * 【listview点击事件】
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is skipped and position n maps to row n-1, because the list places one
			// entry ahead of the data rows.
			if(position >=1 ){
				ZFApplication.getInstance().tempMap = mLinkedList.get(position-1);
				// The row's house field holds JSON text. Divided_RateName and Mini_Commission are
				// dereferenced, so it must contain both keys.
				Map<String, String> tempMapHouse= ParseJsonUtils.jsonToMap(mLinkedList.get(position -1).get("house"));
				
				Bundle bundle = new Bundle();
				bundle.putString("type", "House");
				
				bundle.putString("Divided_RateName", tempMapHouse.get("Divided_RateName").toString() );
				bundle.putString("Mini_Commission", tempMapHouse.get("Mini_Commission").toString());
				// A Divided_Rate of "12" shows the fixed label "按最低分佣" instead of Divided_WayName.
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
				
				// Coop_Type 1 sends the total price in 万元, 3 sends the unit price with its own
				// UnitName, and any other value sends no price.
				String type = tempMapHouse.get("Coop_Type");
				if("1".equals(type)){
					bundle.putString("Price", tempMapHouse.get("Total_Price"));
					bundle.putString("UnitName", "万元");
				}else if("3".equals(type)){
					bundle.putString("Price", tempMapHouse.get("Unit_Price"));
					bundle.putString("UnitName",tempMapHouse.get("UnitName"));
				}
				openActivity(HousAndClientYBActivity.class,bundle);
			}

		}

	}

	@Override
	public void onRefresh() {
		refreshData();
		// Zero delay: the refresh header stops as soon as the request is sent, not when the
		// response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);

	}

	@Override
	public void onLoadMore() {
		page++;
		httpClientCoopJoinsList(strSta); // 数据加载
		// The load-more footer stops after 3 seconds whether or not the response has arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}
	
	/**
	 * Resets both the pull header and the load footer, then sets the refresh time text to "刚刚".
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}


}
