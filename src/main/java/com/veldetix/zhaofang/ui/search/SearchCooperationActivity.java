/*
 * Shows a paged, filterable list of cooperation listings fetched from a server API, and opens a
 * detail screen when a row is tapped. onCreate reads an optional keyword, starts the first
 * request, then binds the views. Every later reload goes through refreshData or the list's pull
 * callbacks into HttpClientSearchResult, which builds its parameters from the current filter
 * fields and page. The response replaces mLinkedList on page 1 or appends to it otherwise, and the
 * adapter is notified because it reads that same list. Filter pickers are started for a result,
 * and onActivityResult stores their values in the filter fields and reloads from page 1.
 */
package com.veldetix.zhaofang.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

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
import com.veldetix.zhaofang.ui.b.NHouseSelectHouseActivity;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.NewPopActActivity;
import com.veldetix.zhaofang.ui.search.adapter.SearchCooperationAdapter;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 搜索全部 */
public class SearchCooperationActivity extends BaseActivity implements XSListView.IXListViewListener {
	/** 控件声明 */
	private TextView tvTitle;
	private XSListView mXSListView;
	private SearchCooperationAdapter mSearchCooperationAdapter;
	private TextView tvCancel;// 取消全部搜索
	private TextView edtAllSreach;// 全部搜索
	private TextView tvAllFind;// 增加搜索框输入查找房源
	/** 变量声明 */
	private String API_SEARCH = "web.coop.list";
	/**
	 * Starts true and is not reassigned in this class, so refreshData takes its request branch.
	 */
	private boolean isLogin = true;
	/**
	 * Set to 200, 0, 1 or 2 just before each picker launch, and used both as the "num"/"btnID"
	 * extra and as the request code.
	 */
	private int PW_NUM = -1;
	private int page = 1;// 当前页
	/**
	 * Sent as "limit", so each request asks for at most 9 rows of the page given by page.
	 */
	private int pageSize = 9;// 每页条数
	private String strHouseName = "";// 搜索关键字
	private String strMoreTxt = "";// 更多文字
	private String strAreaName = "";// 区域名称
	private String type = "";// 合作方式
	private String rang = "";// 区域ID
	private String region = "";// 商圈ID
	private String rate = "";// 佣金
	private String rooms = "";// 室
	private String house_type = "";// 新房类型
	private String way = "";// 租售方式
	private String leasetype = "";// 委托方式
	private String areaPosition = "";// 区域位置
	private String businessPosition = "";// 商圈位置
	private String typePosition = "";// 类型位置
	private String strTypeValue = "";// 选择类型的文字
	private String areaId = "";// 区域的ID
	private String areaName = "";// 区域的名称
	private String businessId = "";// 商圈的ID
	private String businessName = "";// 商圈的名称
	private String strBusinessName = "";// 搜索返回商圈名称
	private String moreDataPosition = "";// 更多数据位置
	private String moreTypePosition = "";// 更多类型位置
	/** 数据声明 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	/**
	 * Passed as "num" to the keyword screen opened from the search text, which differs from the
	 * 200 used by llSerachBorder.
	 */
	private int SPW_NUM = 201;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_cooperation);
		initBtnBack(SearchCooperationActivity.this);
		// The request starts here, before the views are looked up. The client is asynchronous, so
		// its response handlers run after onCreate has bound the views.
		initData();
		findViewById();
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initData() {
		SimpleHUD.showLoadingMessage(SearchCooperationActivity.this, "请稍后…", true);
		// A Name extra makes the first load already filtered by that keyword; with no extras
		// strHouseName stays "" and no "key" parameter is sent.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("Name")) {
			strHouseName = this.getIntent().getExtras().getString("Name");
		}
		HttpClientSearchResult();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		mXSListView = (XSListView) findViewById(R.id.xslv_search);
		tvCancel = (TextView) findViewById(R.id.tv_cancel_all);
		edtAllSreach = (TextView) findViewById(R.id.edt_all_sreach);
		tvAllFind = (TextView) findViewById(R.id.tv_all_find);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(SearchCooperationActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initView() {
		tvTitle.setText("搜索全部");
		mXSListView.setPullRefreshEnable(true);
		mXSListView.setPullLoadEnable(true);
		mXSListView.setXListViewListener(this);
		mSearchCooperationAdapter = new SearchCooperationAdapter(SearchCooperationActivity.this, mLinkedList);
		mXSListView.setAdapter(mSearchCooperationAdapter);
		// The cancel button is visible only while a keyword is set. Tapping it clears the keyword
		// and reloads page 1.
		if (strHouseName != null && !"".equals(strHouseName)) {
			tvCancel.setVisibility(View.VISIBLE);
		} else {
			tvCancel.setVisibility(View.GONE);
		}
		edtAllSreach.setText(strHouseName);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				strHouseName = "";
				edtAllSreach.setText(strHouseName);
				refreshData();
				tvCancel.setVisibility(View.GONE);
			}
		});
		edtAllSreach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // The keyword screen is started without a result and this activity finishes. A
				 // new search therefore comes back as a fresh launch, which initData reads through
				 // the Name extra.
				 Intent intent = new Intent(SearchCooperationActivity.this,NHouseSelectNewActivity.class);
				 intent.putExtra("num", SPW_NUM);
				 intent.putExtra("style", "qb");
				 startActivity(intent);
				 finish();
			}
		});
		tvAllFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshData();
			}
		});
		// bindListView replaces the adapter just set with a new one over the same mLinkedList, and
		// also attaches the row click listener.
		bindListView();
	}

	private void bindListView() {
		mSearchCooperationAdapter = new SearchCooperationAdapter(SearchCooperationActivity.this, mLinkedList);
		mXSListView.setAdapter(mSearchCooperationAdapter);
		mXSListView.setOnItemClickListener(new MyOnItemClickListener());
		mXSListView.setPullLoadEnable(true);
		mXSListView.setXListViewListener(this);
	}

	public void llSerachBorder(View view) {
		// 200 is used as the request code. onActivityResult tells the pickers apart by resultCode
		// (200 here, 0 to 2 from the filter panels), not by the request code.
		PW_NUM = 200;
		Intent intent = new Intent(SearchCooperationActivity.this, NHouseSelectHouseActivity.class);
		intent.putExtra("num", PW_NUM);
		startActivityForResult(intent, PW_NUM);
	}

	public void tvPostSetOnClick(View view) {
		// The 0 result returned by this picker is handled in onActivityResult as the rooms filter,
		// which is sent as "room".
		PW_NUM = 0;
		Intent intent = new Intent(SearchCooperationActivity.this, NewPopActActivity.class);
		intent.putExtra("btnID", PW_NUM);
		intent.putExtra("type", "" + type);
		intent.putExtra("typePosition", typePosition);
		startActivityForResult(intent, PW_NUM);
	}

	public void tvAreaSetOnClick(View view) {
		PW_NUM = 1;
		Intent intent = new Intent(SearchCooperationActivity.this, NewPopActActivity.class);
		intent.putExtra("btnID", PW_NUM);
		intent.putExtra("type", "" + type);
		intent.putExtra("areaPosition", areaPosition);// 区域位置
		intent.putExtra("businessPosition", businessPosition);// 商圈位置
		// Values the area picker returned earlier (rang, strAreaName, region, strBusinessName)
		// take precedence over areaId, areaName, businessId and businessName. "areaType" is sent
		// only when no area ID was returned.
		if (rang != null && !"".equals(rang)) {
			intent.putExtra("areaId", rang);// 区域Id
			intent.putExtra("areaType", "");// 区域类型
		} else {
			intent.putExtra("areaId", areaId);// 区域Id
			intent.putExtra("areaType", "areaType");// 区域类型
		}
		if (strAreaName != null && !"".equals(strAreaName)) {
			intent.putExtra("strAreaName", strAreaName);// 区域名称
		} else {
			intent.putExtra("strAreaName", areaName);// 区域名称
		}
		if (region != null && !"".equals(region)) {
			intent.putExtra("businessId", region);// 商圈Id
		} else {
			intent.putExtra("businessId", businessId);// 商圈Id
		}
		if (strBusinessName != null && !"".equals(strBusinessName)) {
			intent.putExtra("strBusinessName", strBusinessName);// 商圈名称
		} else {
			intent.putExtra("strBusinessName", businessName);// 商圈名称
		}
		startActivityForResult(intent, PW_NUM);
	}

	public void tvMoreSetOnClick(View view) {
		PW_NUM = 2;
		Intent intent = new Intent(SearchCooperationActivity.this, NewPopActActivity.class);
		intent.putExtra("type", "" + type);
		intent.putExtra("HouseType", "House");
		intent.putExtra("btnID", PW_NUM);
		// type is passed twice, as "type" and "seltype", with "" when it is null.
		intent.putExtra("seltype", type != null ? type.toString() : "");
		intent.putExtra("MoreTxt", strMoreTxt);
		intent.putExtra("TypeValue", strTypeValue);
		intent.putExtra("moreDataPosition", moreDataPosition);
		intent.putExtra("moreTypePosition", moreTypePosition);
		startActivityForResult(intent, PW_NUM);
	}

	@Override
	public void onRefresh() {
		page = 1;// 从第一页开始刷新
		HttpClientSearchResult();
		// The pull indicators are stopped after one second whether or not the response has
		// arrived. The response handlers also call onLoad.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// page is advanced before the request. If the request fails, the handlers step it back so
		// the same page is asked for again. For example, page 3 failing leaves page at 2, and the
		// next load-more asks for 3 again.
		page++;
		HttpClientSearchResult();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	private void onLoad() {
		mXSListView.stopRefresh();
		mXSListView.stopLoadMore();
		mXSListView.setRefreshTime("刚刚");
	}

	private void refreshData() {
		SimpleHUD.showLoadingMessage(SearchCooperationActivity.this, "请稍后...", true);
		page = 1;// 刷新数据后列表回到第一页
		if (isLogin) {
			// Load-more is re-enabled here because an empty page earlier may have switched it off.
			mXSListView.setPullRefreshEnable(true);
			mXSListView.setPullLoadEnable(true);
			LogCatUtils.i("refreshData()::", "refreshData()");
			HttpClientSearchResult();
		} else {
			mXSListView.setPullRefreshEnable(false);
			mXSListView.setPullLoadEnable(false);
			mSearchCooperationAdapter.notifyDataSetChanged();
		}
	}

	private void HttpClientSearchResult() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(SearchCooperationActivity.this);

		// The comparator reduces to obj1.compareTo(obj2), so keys keep natural ascending order,
		// such as "apiname", "app_key", "cityid", "key", … This sorted map is handed to
		// HttpParamesEncrypt.encryptParames. Putting the same key again replaces its value.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", API_SEARCH);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ConstantsConfig.APP_CITY_NUM);
		map.put("time", System.currentTimeMillis() + "");
		// Each filter is added only when non-empty, so a cleared filter is dropped from the
		// request rather than sent as "".
		if (strHouseName != null && !"".equals(strHouseName)) {
			map.put("key", strHouseName);
		}
		if (type != null && !"".equals(type)) {
			map.put("type", type);
		}
		if (rang != null && !"".equals(rang)) {
			map.put("rang", rang);
		}
		if (region != null && !"".equals(region)) {
			map.put("region", region);
		}
		if (rate != null && !"".equals(rate)) {
			map.put("rate", rate);
		}
		if (rooms != null && !"".equals(rooms)) {
			// The rooms filter travels under the key "room", not "rooms".
			map.put("room", rooms);
		}
		if (house_type != null && !"".equals(house_type)) {
			map.put("house_type", house_type);
		}
		if (way != null && !"".equals(way)) {
			map.put("way", way);
		}
		if (leasetype != null && !"".equals(leasetype)) {
			map.put("leasetype", leasetype);
		}
		map.put("page", page + "");
		map.put("limit", pageSize + "");
		// A new client and cookie store are built on every call. Requests from quick successive
		// reloads can therefore be in flight together, and each applies its result to mLinkedList
		// when it completes.
		RequestParams params = HttpParamesEncrypt.encryptParames(map, SearchCooperationActivity.this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				onLoad();
				// A failed page 1 keeps page at 1, since it never goes below the first page.
				if (page > 1) {
					page--;
				}
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				onLoad();
				LogCatUtils.i("搜索全部的合作信息<" + API_SEARCH + ">", response.toString());
				try {
					// issucc must be true for "items" to be read. Otherwise the server's "msg" is
					// shown and page is stepped back as on failure.
					if (response.getBoolean("issucc")) {
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						if (tempArrayList.size() > 0) {
							arrayListTolinkedList(tempArrayList);
						} else {
							// An empty page 1 first clears the rows of the previous search, so a
							// search with no matches shows no stale rows.
							if (page == 1) {
								mLinkedList.clear();
							}
							// At this point the list is non-empty only for an empty later page,
							// for example page 4 after 27 rows. That case reports the end and
							// turns load-more off until refreshData turns it back on.
							if (mLinkedList.size() > 0) {
								showToast("没有更多的数据");
								mXSListView.setPullLoadEnable(false);
							} else if (page == 1) {
								showToast("没有您搜索的房源信息");
								mXSListView.setPullLoadEnable(false);
							}
						}
						mSearchCooperationAdapter.notifyDataSetChanged();
					} else {
						if (page > 1) {
							page--;
						}
						showToast(response.get("msg").toString());
						onLoad();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void arrayListTolinkedList(ArrayList<Map<String, String>> tempArrayList) {
		// Page 1 replaces the rows and later pages append. For example, 9 rows from page 1 and
		// then 4 from page 2 leave 13 rows in the list.
		if (mLinkedList != null && mLinkedList.size() > 0 && page == 1) {
			mLinkedList.clear();
		}
		for (Map<String, String> map : tempArrayList) {
			mLinkedList.add(map);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker closed without data only hides the cancel button and leaves every filter
		// unchanged.
		if (data != null) {
			if (resultCode == 200) {
				// A new keyword updates the shown text and strHouseName, then reloads the list.
				if (data.getExtras().getString("Name") != null && !"".equals(data.getExtras().getString("Name"))) {
					strHouseName = data.getExtras().getString("Name");
					edtAllSreach.setText(strHouseName);
					tvCancel.setVisibility(View.VISIBLE);
					refreshData();
				} else {
					tvCancel.setVisibility(View.GONE);
				}
			} else if (resultCode == 0) {// 居室界面返回
				// The picker's "Value" becomes rooms and its position is kept, so reopening the
				// picker can restore the selection.
				rooms = data.getExtras().getString("Value");
				typePosition = data.getExtras().getString("typePosition");
				refreshData();
			} else if (resultCode == 1) {// 区域界面返回
				// "Value" and "Value2" become the area and business-circle IDs, and the names are
				// kept for the next tvAreaSetOnClick.
				rang = data.getExtras().getString("Value");
				region = data.getExtras().getString("Value2");
				areaPosition = data.getExtras().getString("areaPosition");
				businessPosition = data.getExtras().getString("businessPosition");
				strAreaName = data.getExtras().getString("Name");
				strBusinessName = data.getExtras().getString("Name2");
				refreshData();
			} else if (resultCode == 2) {// 更多界面返回
				strMoreTxt = data.getExtras().getString("Name");
				strTypeValue = data.getExtras().getString("Value");
				moreDataPosition = data.getExtras().getString("moreDataPosition");
				moreTypePosition = data.getExtras().getString("moreTypePosition");
				// All four "more" filters are cleared first, so at most one of them is ever set.
				// For example, "coop.dividedway" with Value2 "x" leaves way = "x" and sends no
				// rate, house_type or leasetype. A strTypeValue matching none of the four sends
				// none of them.
				rate = "";
				house_type = "";
				way = "";
				leasetype = "";
				if ("coop.cooprate".equals(strTypeValue)) {// 合作比例
					rate = data.getExtras().getString("Value2");
				} else if ("house.propertytypename".equals(strTypeValue)) {// 物业类型
					house_type = data.getExtras().getString("Value2");
				} else if ("coop.dividedway".equals(strTypeValue)) {// 分成方式
					way = data.getExtras().getString("Value2");
				} else if ("room.leasetype".equals(strTypeValue)) {// 出租方式
					leasetype = data.getExtras().getString("Value2");
				}
				refreshData();
			}
		} else {
			tvCancel.setVisibility(View.GONE);
		}
	}

	/** ListView的点击监听 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				LogCatUtils.i("房源item点击::", "ListClick>>" + position);
				// The list view's position runs one ahead of the data index, so row n of
				// mLinkedList is at position n + 1. Tapping position 0 asks for index -1; the
				// resulting exception is caught below and only printed.
				if (mLinkedList.get(position - 1).containsKey("CoopType")) {
					// A CoopType of "1" opens the housing details using houseId on the application
					// object. Any other value opens the client details using clientId. Rows with
					// no CoopType do nothing.
					if ("1".equals(mLinkedList.get(position - 1).get("CoopType"))) {
						ZFApplication.getInstance().houseId = mLinkedList.get(position - 1).get("CoopID").toString();
						Bundle bundle = new Bundle();
						bundle.putString("HOUSEHALL", "6");
						openActivity(NHousingHallDetailsActivity.class, bundle);
					} else {
						ZFApplication.getInstance().clientId = mLinkedList.get(position - 1).get("CoopID").toString();
						Bundle bundle = new Bundle();
						bundle.putString("CLIENTHALL", "6");
						openActivity(NClientHallDetailsActivity.class, bundle);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
