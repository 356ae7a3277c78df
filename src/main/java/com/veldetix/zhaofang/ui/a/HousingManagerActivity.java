/*
 * Shows an agent's cooperative housing listings as a paged, filterable list, with four count
 * badges above it and a prompt to refresh listing times. Startup and each return to the screen
 * send two POST requests: one for the badge counts and one for a page of listings. The listing
 * request reads the shared page number and the three filter fields, and fills mLinkedList, which
 * the adapter also holds. Filter picks come back from PopActSActivity through onActivityResult and
 * reset paging to page 1. A page-1 response carries the refreshable count that may open the
 * confirm dialog, whose confirm button calls the refresh-time request.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.veldetix.zhaofang.ui.adapter.HousingManagerAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.b.FastFocusHourActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSActivity;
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
 * 管理合作房源
 */
public class HousingManagerActivity extends BaseActivity implements XListView.IXListViewListener, ListItemClickHelp {

	// 获取屏幕高度、宽度
	public static int screen_w = 0, screen_h = 0;

	/**
	 * Holds the "USER" preferences; the three request builders read "uid" and "code" from it to
	 * add uid and ukey.
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * Values sent as the "apiname" parameter; each names the server operation for one of the three
	 * requests below.
	 */
	private String apiNameCoop = "agent.coop.count";
	private String apiRefreshTime = "agent.coop.updatetime";
	private String apiNameHousing = "agent.coop.house.list";

	private TextView tvTitle;
	private Button btnBack;
	private LinearLayout btnFast;
	// listView适配器
	private HousingManagerAdapter housingManagerAdapter;
	/**
	 * This same list object is passed to the adapter, so the adapter shows whatever is added here
	 * once notifyDataSetChanged is called.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	private XListView xListView;

	/**
	 * page is 1-based and sent as "page"; pageSize is sent as "limit". Page 1 replaces the list
	 * contents and higher pages append to it.
	 */
	private int page = 1, pageSize = 9;

	// 顶部headerView
	private CircleView tvYb, tvLog, tvCent, tvAssess;
	// 跳转PopActivity的请求码
	private int PW_NUM = -1;
	// 筛选条件：状态、分类、公开；以及各项合作数量
	private String strSta, strClass, strPublic, strJoin = "", strVisitlog = "", strDeal = "", strComment = "";

	// 切换筛选状态（可隐藏）
	private LinearLayout llSelect;
	// 列表头部中的状态、分类、公开
	private TextView tvSta, tvClass, tvPublic;
	// 悬浮筛选栏中的状态、分类、公开（可隐藏）
	private TextView tvSta2, tvClass2, tvPublic2;
	// 没有数据时显示的布局
	private LinearLayout llNodataShow;
	// 没有数据时显示的信息
	private TextView tvNodataMsg;

	// 刷新提示Dialog
	private int freshdata = 0;
	private Dialog dialog;
	private SimpleAlert.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData starts requests whose handlers use xListView, llNodataShow and the badge views;
		// findViewById and initView assign those views later in this same method.
		setContentView(R.layout.activity_a_housing_manager);
		// 初始化返回
		initBtnBack(this);

		initData();

		findViewById();

		initView();

	}

	@Override
	protected void onRestart() {
		// Coming back from another screen reloads page 1 and the badge counts, so changes made
		// elsewhere show here.
		super.onRestart();
		SimpleHUD.showLoadingMessage(HousingManagerActivity.this, "请稍后...", false);
		refreshData();
		httpClientCoopList();
	}

	private void refreshData() {
		// Resetting to page 1 makes arrayListTolinkedList clear the old rows, so a new filter's
		// results replace the list instead of being appended.
		page = 1;
		httpClientHousingList(strSta, strClass, strPublic);
	}

	@SuppressLint("SimpleDateFormat")
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		getSharedPreferences("TempHTime", Context.MODE_PRIVATE);

		// The loading HUD is dismissed by the listing request's handlers; the count request never
		// dismisses it.
		SimpleHUD.showLoadingMessage(HousingManagerActivity.this, "请稍后...", false);

		httpClientCoopList();
		httpClientHousingList(strSta, strClass, strPublic);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Kept in static fields, so any class can read the screen size after this runs.
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
	}

	// 初始化刷新
	private void initRefreshDate() {

		System.out.println("小红红>>>>" + freshdata);

		// freshdata comes from the page-1 "hasrefresh" value; the prompt appears only when it is
		// positive, e.g. 3 shows "你有3套可刷新的房源".
		if (freshdata > 0) {
			alertMeg();
		}
	}

	private void alertMeg() {
		// One builder is kept and reused; when it already exists, its deleteDialog is called
		// before the title, message and buttons are set again.
		if (builder != null) {
			builder.deleteDialog();
		} else {
			builder = new SimpleAlert.Builder(HousingManagerActivity.this);
		}

		builder.setTitle("提示");
		builder.setMessage("亲！你有" + freshdata + "套可刷新的房源，请确定刷新！");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Confirming sends the refresh-time request; cancelling only closes the dialog.
				httpClientRefreshTime();
				dialog.dismiss();
			}
		});
		// 显示Dialog
		builder.create().show();
	}

	// 查找控件
	@Override
	protected void findViewById() {
		// These lookups run before bindListView adds the list headers, so tv_sta, tv_classify and
		// tv_public resolve to the floating filter bar in the activity layout, not to the header
		// copies that share those ids.
		tvTitle = (TextView) findViewById(R.id.tv_a_titles);
		btnFast = (LinearLayout) findViewById(R.id.btn_a_fast);
		xListView = (XListView) findViewById(R.id.list_housing);

		llSelect = (LinearLayout) findViewById(R.id.ll_select);
		tvSta2 = (TextView) findViewById(R.id.tv_sta);
		tvClass2 = (TextView) findViewById(R.id.tv_classify);
		tvPublic2 = (TextView) findViewById(R.id.tv_public);

		llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
		tvNodataMsg = (TextView) findViewById(R.id.tv_nodata_msg);

	}

	@Override
	protected void initView() {

		tvTitle.setText("管理合作房源");

		btnFast.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(FastFocusHourActivity.class);
			}
		});

		tvNodataMsg.setText("您还没有发布合作房源");

		bindListView();

	}

	// 返回
	@Override
	protected void initBtnBack(Activity mActivity) {
		btnBack = (Button) mActivity.findViewById(R.id.btn_a_backs);
		try {
			btnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindListView() {
		// The first header holds the four count badges and the second holds the in-list filter
		// row; both are added as non-selectable rows.
		View layout_header0 = View.inflate(this, R.layout.activity_a_housing_manager_header, null);
		tvYb = (CircleView) layout_header0.findViewById(R.id.tv_ybqq);
		tvLog = (CircleView) layout_header0.findViewById(R.id.tv_log);
		tvCent = (CircleView) layout_header0.findViewById(R.id.tv_cent);
		tvAssess = (CircleView) layout_header0.findViewById(R.id.tv_assess);

		View layout_header1 = View.inflate(this, R.layout.activity_a_housing_manager_header2, null);
		tvSta = (TextView) layout_header1.findViewById(R.id.tv_sta);
		tvClass = (TextView) layout_header1.findViewById(R.id.tv_classify);
		tvPublic = (TextView) layout_header1.findViewById(R.id.tv_public);

		xListView.addHeaderView(layout_header0, null, false);
		xListView.addHeaderView(layout_header1, null, false);

		housingManagerAdapter = new HousingManagerAdapter(HousingManagerActivity.this, mLinkedList, this);
		xListView.setAdapter(housingManagerAdapter);

		xListView.setOnItemClickListener(new MyOnItemClickListener());

		// Only load-more paging is used; pulling down does not refresh.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);

		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// From firstVisibleItem 2 onward the floating filter bar is shown, so filters stay
				// reachable once the in-list filter row scrolls away; at 0 or 1 it is hidden.
				if (firstVisibleItem >= 2) {
					llSelect.setVisibility(View.VISIBLE);
				} else {
					llSelect.setVisibility(View.GONE);
				}
			}
		});

	}

	// 应标请求
	public void rlYbqqSetOnClick(View view) {
		LogCatUtils.i("应标请求", "应标请求");
		// A null, empty or "0" count, taken from the last count response, means nothing to show,
		// so a toast appears instead. Each badge handler opens ApplyHouseActivity with its own
		// showType: requests "1", comments "2", visit logs "3", commission "4".
		if ("".equals(strJoin) || strJoin == null || "0".equals(strJoin)) {
			showToast("暂无合作请求信息");
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("showType", "1");
			openActivity(ApplyHouseActivity.class, bundle);
		}
	}

	// 带看日志
	public void rlLogSetOnClick(View view) {
		LogCatUtils.i("带看日志", "带看日志");
		if ("".equals(strVisitlog) || strVisitlog == null || "0".equals(strVisitlog)) {
			showToast("暂无带看日志信息");
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("showType", "3");
			openActivity(ApplyHouseActivity.class, bundle);
		}
	}

	// 需分佣
	public void rlCentSetOnClick(View view) {
		LogCatUtils.i("需分佣", "需分佣");
		if ("".equals(strDeal) || strDeal == null || "0".equals(strDeal)) {
			showToast("暂无分配佣金信息");
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("showType", "4");
			openActivity(ApplyHouseActivity.class, bundle);
		}
	}

	// 需评价
	public void rlAssessSetOnClick(View view) {
		LogCatUtils.i("需评价", "需评价");
		if ("".equals(strComment) || strComment == null || "0".equals(strComment)) {
			showToast("暂无进行评价信息");
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("showType", "2");
			openActivity(ApplyHouseActivity.class, bundle);
		}
	}

	/**
	 * 筛选选择结果返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {

		// The switch is on resultCode, not requestCode: PopActSActivity's result code 0, 1 or 2
		// picks which filter is being set.
		if (i != null) {
			switch (resultCode) {
			// 状态
			case 0:

				if (i != null) {
					// "Value" becomes the request filter; an empty or null value is left out of
					// the listing request, so it means no filter for that field.
					strSta = i.getExtras().getString("Value");
					String str = i.getExtras().getString("Name");
					// Choosing "不限" puts back the placeholder label. Both the header label and the
					// floating-bar label are set so they stay the same.
					if ("不限".equals(str)) {
						str = "状态";
						tvSta.setText(str);
						tvSta2.setText(str);
					} else {
						tvSta.setText(str);
						tvSta2.setText(str);
					}

					housingManagerAdapter.notifyDataSetChanged();

					refreshData();
				}

				break;
			// 分类
			case 1:

				if (i != null) {
					strClass = i.getExtras().getString("Value");
					String str = i.getExtras().getString("Name");
					if ("不限".equals(str)) {
						str = "分类";
						tvClass.setText(str);
						tvClass2.setText(str);
					} else {
						tvClass.setText(str);
						tvClass2.setText(str);
					}

					housingManagerAdapter.notifyDataSetChanged();

					refreshData();
				}

				break;
			// 公开方式
			case 2:

				if (i != null) {
					strPublic = i.getExtras().getString("Value");
					String str = i.getExtras().getString("Name");
					if ("不限".equals(str)) {
						str = "公开方式";
						tvPublic.setText(str);
						tvPublic2.setText(str);
					} else {
						tvPublic.setText(str);
						tvPublic2.setText(str);
					}

					housingManagerAdapter.notifyDataSetChanged();

					refreshData();
				}

				break;

			default:
				break;
			}
		}
	}

	// 状态
	public void tvStaSetOnClick(View view) {
		// The same number is both the request code and the "btnID" extra that tells the popup
		// which option list to show: 0 status, 1 category, 2 publication mode.
		PW_NUM = 0;
		Intent openPop = new Intent(HousingManagerActivity.this, PopActSActivity.class);
		openPop.putExtra("btnID", PW_NUM);
		startActivityForResult(openPop, PW_NUM);
	}

	// 分类
	public void tvClassifySetOnClick(View view) {
		PW_NUM = 1;
		Intent openPop = new Intent(HousingManagerActivity.this, PopActSActivity.class);
		openPop.putExtra("btnID", PW_NUM);
		startActivityForResult(openPop, PW_NUM);
	}

	// 公开
	public void tvPublicSetOnClick(View view) {
		PW_NUM = 2;
		Intent openPop = new Intent(HousingManagerActivity.this, PopActSActivity.class);
		openPop.putExtra("btnID", PW_NUM);
		startActivityForResult(openPop, PW_NUM);
	}

	// 刷新
	public void llRefreshSetOnClick(View view) {
		// httpClientRefreshTime dismisses this HUD in both its success and failure handlers.
		SimpleHUD.showLoadingMessage(HousingManagerActivity.this, "请稍后...", false);
		httpClientRefreshTime();
	}

	/**
	 * 下拉刷新和上拉加载
	 */
	@Override
	public void onRefresh() {

		// With pull refresh disabled, this only stops the list's loading indicators.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; both failure paths in the listing request step
		// it back, so a failed load can be retried at the same page.
		page += 1;
		httpClientHousingList(strSta, strClass, strPublic);
		// The indicator is stopped after a fixed 3000 ms, whether or not the response has arrived.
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

	///////////////////////////////////////////////////
	//////////////// 网络请求
	/**
	 * 刷新时间
	 */
	public void httpClientRefreshTime() {

		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// -obj2.compareTo(obj1) equals obj1.compareTo(obj2), so keys are kept in ascending order,
		// e.g. apiname, app_key, cityid, timestamp, type, uid, ukey, before they are passed to
		// HttpParamesEncrypt.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				// 升序排序
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", apiRefreshTime);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		// uid and ukey are added only for a logged-in user, meaning a non-empty stored "uid"; ukey
		// comes from the stored "code".
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		map.put("type", "1");

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		clicent.setCookieStore(myCookieStore);

		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("COOP返回数据:", "" + response);
				SimpleHUD.dismiss();
				try {
					// A reply without "issucc" throws JSONException, which is only printed, so no
					// toast appears.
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

	/**
	 * 获取房源列表
	 * 
	 * @param strSta
	 *            状态
	 * @param strClass
	 *            分类
	 * @param strPublic
	 *            公开
	 */
	public void httpClientHousingList(String strSta, String strClass, String strPublic) {

		// The parameters shadow the fields of the same names; every caller passes the fields
		// themselves.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				// 升序排序
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", apiNameHousing);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		// Each filter is sent only when non-null and non-empty, so the initial state and "不限"
		// picks request every listing.
		if (strSta != null && !"".equals(strSta)) {
			map.put("state", strSta);
		}

		if (strClass != null && !"".equals(strClass)) {
			map.put("cooptype", strClass);
		}

		if (strPublic != null && !"".equals(strPublic)) {
			map.put("pub", strPublic);
		}

		map.put("page", page + "");
		map.put("limit", pageSize + "");

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		clicent.setCookieStore(myCookieStore);

		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				// Page 1 is never stepped back, so it stays the lowest page; this undoes the
				// increment from onLoadMore.
				if (page > 1) {
					page -= 1;
				}
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("房源合作返回数据:", "" + response);
				SimpleHUD.dismiss();
				try {
					if (response.getBoolean("issucc")) {
						// "items" is parsed into a list of string maps, one per listing row.
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						if (tempArrayList.size() > 0) {

							arrayListTolinkedList(tempArrayList);
							xListView.setPullLoadEnable(true);
							LogCatUtils.i("列表", tempArrayList.size() + "");
							llNodataShow.setVisibility(View.GONE);
						} else {
							// With no new rows but some existing ones, this reports the end of the
							// data. If it was a page-1 request, as after a filter change, the old
							// rows are cleared. An empty list with an empty reply shows the
							// no-data layout instead.
							if (mLinkedList.size() > 0) {
								showToast("没有更多的数据");
								llNodataShow.setVisibility(View.GONE);

								if (page == 1) {
									mLinkedList.clear();
								}
							} else {
								llNodataShow.setVisibility(View.VISIBLE);
							}

							// Load-more is turned off after any empty page and back on after any
							// non-empty one.
							xListView.setPullLoadEnable(false);
						}
						housingManagerAdapter.notifyDataSetChanged();

						// Only page-1 replies update the refreshable count, so loading more pages
						// never opens the prompt again.
						if (page == 1) {
							freshdata = response.getInt("hasrefresh");
							if (builder != null) {
								HousingManagerActivity.this.removeDialog(1);
							}
							initRefreshDate();
						}
					} else {
						if (page > 1) {
							page -= 1;
						}
						// A failed reply rolls the page back like a network failure and shows the
						// server's "msg".
						showToast(response.get("msg").toString());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// list数据转linkedList
	private void arrayListTolinkedList(ArrayList<Map<String, String>> list) {
		// Example: page 1 with 9 rows replaces whatever was there with those 9; page 2 with 9 more
		// grows the list from 9 to 18.
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}

		for (Map<String, String> tempMap : list) {
			mLinkedList.add(tempMap);
		}
	}

	/**
	 * 获取房源合作数量
	 */
	public void httpClientCoopList() {

		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				// 升序排序
				return -obj2.compareTo(obj1);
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

		// id "0" and type "1" are sent together with the usual signed fields.
		map.put("id", "0");
		map.put("type", "1");

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		clicent.setCookieStore(myCookieStore);

		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable, errorResponse);
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("COOP返回数据:", "" + response);
				try {
					if (response.getBoolean("issucc")) {
						// These four counts are stored for the badge click handlers as well as
						// shown here. A missing key throws, so the fields read before it keep
						// their new values and the rest keep the old ones.
						strJoin = response.getString("Join");
						strVisitlog = response.getString("Visitlog");
						strDeal = response.getString("ToCent");
						strComment = response.getString("Comment");

						// 应标请求
						if (strJoin == null || "0".equals(strJoin) || "".equals(strJoin)) {
							tvYb.setVisibility(View.GONE);
						} else {
							tvYb.setText(strJoin);
							tvYb.setBackgroundColor(Color.RED);
							tvYb.setVisibility(View.VISIBLE);
							tvYb.setGravity(Gravity.CENTER);
						}

						// 带看日志
						if (strVisitlog == null || "0".equals(strVisitlog) || "".equals(strVisitlog)) {
							tvLog.setVisibility(View.GONE);
						} else {
							tvLog.setText(strVisitlog);
							tvLog.setVisibility(View.VISIBLE);
							tvLog.setBackgroundColor(Color.RED);
							tvLog.setGravity(Gravity.CENTER);

						}

						// 需分佣
						if (strDeal == null || "0".equals(strDeal) || "".equals(strDeal)) {
							tvCent.setVisibility(View.GONE);
						} else {
							tvCent.setText(strDeal);
							tvCent.setVisibility(View.VISIBLE);
							tvCent.setBackgroundColor(Color.RED);
							tvCent.setGravity(Gravity.CENTER);

						}

						// 需评价
						if (strComment == null || "0".equals(strComment) || "".equals(strComment)) {
							tvAssess.setVisibility(View.GONE);
						} else {
							tvAssess.setText(strComment);
							tvAssess.setVisibility(View.VISIBLE);
							tvAssess.setBackgroundColor(Color.RED);
							tvAssess.setGravity(Gravity.CENTER);

						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	////////////////////////////////////////////////
	/////////////// 监听响应事件 /////////////////////////

	// 点击item监听
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogCatUtils.i("<---ListClick--->", position + "");

			// The first three adapter positions are treated as non-data rows, so position 3 maps
			// to mLinkedList index 0; taps on lower positions are ignored.
			if (position >= 3 && mLinkedList != null) {
				// The row's map is put in ZFApplication's tempMap before HousingDetailsActivity is
				// opened.
				ZFApplication.getInstance().tempMap = mLinkedList.get(position - 3);
				openActivity(HousingDetailsActivity.class);
			}

		}

	}

	// 点击列表BTN监听
	@Override
	public void onClick(View item, View widget, int position, int which) {
		LogCatUtils.i("<---ListBtn--->" + which + ">>>", position + "");

		if (mLinkedList != null) {
			// The position from the adapter's button callback is used directly as a list index,
			// with no header offset; which is only logged, so every button opens the detail screen
			// the same way.
			ZFApplication.getInstance().tempMap = mLinkedList.get(position);
			openActivity(HousingDetailsActivity.class);
		}
	}

}
