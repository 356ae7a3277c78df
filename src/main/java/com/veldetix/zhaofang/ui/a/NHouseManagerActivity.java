/*
 * Shows the agent's own cooperative listings in an XListView topped by two header views: one with
 * four count badges filled from agent.coop.count, and one with an in-progress/all switch and the
 * total count. Nearly all state is static (context, list, adapter, filters, page), so
 * httpClientHousingList, httpClientCoopList and refreshActivity run without an instance and update
 * whatever views the last onCreate bound. onCreate resets the filters and starts both requests in
 * initData before any view is bound; the loopj callbacks are delivered to the main thread
 * afterwards, once the views exist. Buttons inside a row go through onClick, and the popup menu's
 * result comes back through onActivityResult; both hand the chosen row to HouseOptUtils.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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
import com.veldetix.zhaofang.commom.zfw.HouseOptUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.newactivity.CopyTXTActivity;
import com.veldetix.zhaofang.ui.adapter.NHouseManagerAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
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
 * 合作管理房源
 */
public class NHouseManagerActivity extends BaseActivity implements
		XListView.IXListViewListener, ListItemClickHelp {

	// 标题
	private TextView tvTitle;

	/**
	 * The static methods need this for the cookie store, parameter encryption and toasts, so it
	 * always points at the most recently created instance.
	 */
	private static Context mContext;

	// 返回键
	private Button btnBack;

	/**
	 * Both panels are toggled only by the list callback: llCopy is shown once rows exist, and
	 * llNodataShow when the list ends up empty.
	 */
	private static LinearLayout llCopy;
	private Button BtnCopyShare;

	private static LinearLayout llNodataShow;

	private LinearLayout btnFast;

	private static SharedPreferences mSharedPreferences;

	/**
	 * The adapter is built over mLinkedList itself, so responses change that list in place and
	 * then call notifyDataSetChanged.
	 */
	private static XListView xListView;
	private static NHouseManagerAdapter mHouseManagerAdapter;
	private static LinkedList<Map<String, String>> mLinkedList;
	/**
	 * Holds the row last chosen in onClick; onActivityResult reuses it for the update actions, so
	 * it must not be cleared between the two calls.
	 */
	private Map<String, String> mapDetail = null;

	private SwitchButton mSwitchButton;

	private LinearLayout llAll, llSel;

	private static TextView tvNum;

	// 接口
	private static String apiNameCoop = "agent.coop.count";
	private static String apiNameHousing = "agent.coop.house.list";

	// 分页
	private static int page = 1;
	/**
	 * Page numbers start at 1. A failed load-more decrements page again so the next pull-up
	 * retries the same page.
	 */
	private static int pageSize = 9;

	// 屏幕宽高
	public static int screen_w = 0;
	public static int screen_h = 0;

	private static CircleView tvYb, tvLog, tvCent, tvAssess;
	private static TextView tvDesc;
	/**
	 * Set to "1" to "4" by the four header handlers and sent as "show"; when empty, the parameter
	 * is left out.
	 */
	private static String strShowType = "";
	private String strHouseID = "";

	// 筛选条件与统计数据
	private static String strSta = "", strClass = "", strPublic = "",
			strJoin = "", strVisitlog = "", strDeal = "", strComment = "";
	private static String strNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_housing_manager_n);
		// This must be assigned before initData, which casts mContext to get the window metrics
		// and passes it to both requests.
		mContext = this;
		initBtnBack(this);
		// Static fields outlive the previous instance, so the filters and paging are reset here
		// before the first request reads them.
		strSta = "";
		strClass = "";
		strPublic = "";
		strJoin = "";
		strVisitlog = "";
		strDeal = "";
		strComment = "";
		page = 1;
		pageSize = 9;
		// initData fires the requests before findViewById and initView bind the views and adapter;
		// this is safe only because the callbacks run after onCreate returns.
		initData();
		findViewById();
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to the screen reloads only the badge counts; the list keeps its rows. The
		// callback dismisses the HUD.
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		httpClientCoopList();
	}

	/**
	 * Resetting page to 1 makes arrayListTolinkedList replace the rows instead of appending to
	 * them.
	 */
	private static void refreshData() {
		page = 1;
		httpClientHousingList(strSta, strClass, strPublic);
	}

	/*
	 * 初始化一般数据
	 */
	@SuppressLint("SimpleDateFormat")
	private void initData() {
		// The "USER" preferences supply uid and code, which both requests send as uid and ukey.
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		TabToast.makeText(this, "请及时刷新时间与关闭无效合作信息");
		getSharedPreferences("TempHTime", MODE_PRIVATE);
		// Both requests that follow call SimpleHUD.dismiss in every callback, so whichever
		// finishes first hides the HUD.
		SimpleHUD.showLoadingMessage(this, "请稍后...", false);
		mLinkedList = new LinkedList<Map<String, String>>();
		httpClientCoopList();
		strShowType = "";
		// The first load asks for in-progress listings only, matching the switch that bindListView
		// sets to checked.
		strSta = "1";
		httpClientHousingList(strSta, strClass, strPublic);
		// The screen size goes into the public static screen_w and screen_h.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the row that the item click listener handed to the details screen.
		ZFApplication.getInstance().tempMap = null;
		TabToast.CancelToast();
	}

	@Override
	protected void findViewById() {
		/**
		 * 标题
		 */
		tvTitle = (TextView) findViewById(R.id.tv_a_titles);
		llCopy = (LinearLayout) findViewById(R.id.ll_copy);
		btnFast = (LinearLayout) findViewById(R.id.btn_a_fast);

		xListView = (XListView) findViewById(R.id.list_housing);
		llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);

		// 发起合作
		((TextView) findViewById(R.id.tv_add))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PostHCWindow mPostHCWindow = new PostHCWindow(
								NHouseManagerActivity.this);
						mPostHCWindow.init();
						mPostHCWindow.showMoreWindow(v, 20);

					}
				});
	}

	@Override
	protected void initView() {
		/**
		 * 标题
		 */
		tvTitle.setText("管理我发布的合作房源");
		// 发起合作
		btnFast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PostHCWindow mPostHCWindow = new PostHCWindow(
						NHouseManagerActivity.this);
				mPostHCWindow.init();
				mPostHCWindow.showMoreWindow(v, 20);

			}
		});

		// Kept hidden until the list callback receives a non-empty page.
		llCopy.setVisibility(View.GONE);
		BtnCopyShare = (Button) findViewById(R.id.btn_copy_share);
		BtnCopyShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// CopyTXTActivity receives "HC" = "H" in its bundle.
				bundle.putString("HC", "H");
				openActivity(CopyTXTActivity.class, bundle);
			}
		});

		/**
		 * 加载我的房源列表
		 */
		bindListView();

	}

	/**
	 * 返回
	 * 
	 * @param mActivity
	 */
	@Override
	protected void initBtnBack(final Activity mActivity) {
		btnBack = (Button) mActivity.findViewById(R.id.btn_a_backs);
		// If the layout has no btn_a_backs, findViewById returns null and the resulting
		// NullPointerException is caught and printed, leaving no back button handler.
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

	/**
	 * 绑定合作房源列表
	 */
	private void bindListView() {
		// 加载头部header
		final View header = View.inflate(this,
				R.layout.activity_a_housing_manager_header_n, null);

		// These badges show the four counts. httpClientCoopList fills them and hides any whose
		// count is "0" or empty.
		tvYb = (CircleView) header.findViewById(R.id.tv_ybqq);
		tvLog = (CircleView) header.findViewById(R.id.tv_log);
		tvCent = (CircleView) header.findViewById(R.id.tv_cent);
		tvAssess = (CircleView) header.findViewById(R.id.tv_assess);

		View header2 = View.inflate(this,
				R.layout.activity_a_housing_manager_header2_n, null);

		llAll = (LinearLayout) header2.findViewById(R.id.ll_all);
		llSel = (LinearLayout) header2.findViewById(R.id.ll_sel);
		tvDesc = (TextView) header2.findViewById(R.id.tv_desc);
		tvNum = (TextView) header2.findViewById(R.id.tv_num);

		// 查看方式
		mSwitchButton = (SwitchButton) header2.findViewById(R.id.sb_sel);
		// The switch is checked before its listener is attached, so binding it does not start a
		// second request.
		mSwitchButton.setChecked(true);
		// Every change of the switch shows the HUD and reloads page 1 with st = "1" when checked
		// or no st when unchecked; strShowType is not touched here.
		mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SimpleHUD.showLoadingMessage(NHouseManagerActivity.this,
						"请稍后...", false);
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

		// Neither header is selectable. With the list's own header, rows start at position 3,
		// which is why the item listener subtracts 3.
		xListView.addHeaderView(header, null, false);
		xListView.addHeaderView(header2, null, false);
		// Passing this as ListItemClickHelp sends clicks on buttons inside a row to onClick(item,
		// widget, position, which).
		mHouseManagerAdapter = new NHouseManagerAdapter(this, mLinkedList, this);
		xListView.setAdapter(mHouseManagerAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		xListView.setPullRefreshEnable(true);// 顶部可以下拉刷新
		xListView.setPullLoadEnable(true);// 底部可以上拉加载
		xListView.setXListViewListener(this);

	}

	/**
	 * Acts only when the Join count is non-empty and not "0". strShowType is set before the switch
	 * changes, so the reload that follows sends show = "1". If the switch is checked, unchecking
	 * it reloads through its listener; otherwise refreshData is called directly, so only one
	 * request is made either way.
	 */
	public void rlYbqqSetOnClick(View v) {
		LogCatUtils.i("应标请求", "应标请求");
		if (!"".equals(strJoin) && strJoin != null && !"0".equals(strJoin)) {
			strShowType = "1";
			strSta = "";
			if (mSwitchButton.isChecked()) {
				mSwitchButton.setChecked(false);
			} else {
				strSta = "";
				refreshData();
			}
			// Swaps the switch panel for the "all" panel, which llAllSetOnClick later reverses.
			llAll.setVisibility(View.VISIBLE);
			llSel.setVisibility(View.GONE);
			mHouseManagerAdapter.notifyDataSetChanged();
		} else {
			showToast("暂无合作请求待处理事项");
		}
	}

	// 带看日志
	public void rlLogSetOnClick(View v) {
		// Follows the same steps as rlYbqqSetOnClick, gated on the visit-log count and sending
		// show = "3".
		LogCatUtils.i("带看日志", "带看日志");
		if (!"".equals(strVisitlog) && strVisitlog != null
				&& !"0".equals(strVisitlog)) {
			strShowType = "3";
			strSta = "";
			if (mSwitchButton.isChecked()) {
				mSwitchButton.setChecked(false);
			} else {
				strSta = "";
				refreshData();
			}
			llAll.setVisibility(View.VISIBLE);
			llSel.setVisibility(View.GONE);
			mHouseManagerAdapter.notifyDataSetChanged();
		} else {
			showToast("暂无带看日志待处理事项");
		}
	}

	// 需分佣
	public void rlCentSetOnClick(View v) {
		// Follows the same steps, gated on the ToCent count and sending show = "4".
		LogCatUtils.i("需分佣", "需分佣");
		if (!"".equals(strDeal) && strDeal != null && !"0".equals(strDeal)) {
			strShowType = "4";
			strSta = "";
			if (mSwitchButton.isChecked()) {
				mSwitchButton.setChecked(false);
			} else {
				strSta = "";
				refreshData();
			}
			llAll.setVisibility(View.VISIBLE);
			llSel.setVisibility(View.GONE);
			mHouseManagerAdapter.notifyDataSetChanged();
		} else {
			showToast("暂无分配佣金待处理事项");
		}
	}

	// 需评价
	public void rlAssessSetOnClick(View v) {
		// Follows the same steps, gated on the Comment count and sending show = "2".
		LogCatUtils.i("需评价", "需评价");
		if (!"".equals(strComment) && strComment != null
				&& !"0".equals(strComment)) {
			strShowType = "2";
			strSta = "";
			if (mSwitchButton.isChecked()) {
				mSwitchButton.setChecked(false);
			} else {
				strSta = "";
				refreshData();
			}
			llAll.setVisibility(View.VISIBLE);
			llSel.setVisibility(View.GONE);
			mHouseManagerAdapter.notifyDataSetChanged();
		} else {
			showToast("暂无进行评价待处理事项");
		}
	}

	/**
	 * Clears strShowType before re-checking the switch, so a reload started by the switch listener
	 * sends no "show" parameter. No request is made here directly.
	 */
	public void llAllSetOnClick(View v) {
		strShowType = "";
		strSta = "1";
		mSwitchButton.setChecked(true);
		llAll.setVisibility(View.GONE);
		llSel.setVisibility(View.VISIBLE);
		mHouseManagerAdapter.notifyDataSetChanged();
	}

	// 进行加载图标监听
	@Override
	public void onRefresh() {
		// Pull-down reloads page 1 with the current filters and stops the indicators.
		refreshData();
		// A delay of 0 stops the pull-down indicator at once, without waiting for the response.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}

	// 进行加载图标，进行页面数据的再次加载
	@Override
	public void onLoadMore() {
		// page moves forward before the request; the failure and error paths in the callback move
		// it back.
		page += 1;
		httpClientHousingList(strSta, strClass, strPublic);
		// The load-more indicator is stopped after a fixed three seconds, whether or not the
		// response has arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	// 停止刷新与加载
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	/*
	 * back键关闭页面，屏蔽menu及设置键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity but still returns false. Menu and settings return true, so
		// they are consumed and do nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		if (keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_SETTINGS) {
			return true;
		} else {
			return false;
		}
	}

	// 房源列表
	public static void httpClientHousingList(String strSta, String strClass,
			String strPublic) {

		// Each call builds a new client whose cookie store is backed by mContext.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				mContext);
		// -obj2.compareTo(obj1) equals obj1.compareTo(obj2), which is plain ascending key order:
		// "apiname" sorts before "app_key" because 'i' is less than 'p'. The sorted map is what
		// HttpParamesEncrypt receives.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameHousing);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);

		map.put("cityid", ZFApplication.getInstance().cityId);

		// uid and ukey are added only when a non-empty uid is stored; ukey takes the stored
		// "code".
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		// Empty or null filters are left out of the request entirely rather than sent as empty
		// values.
		if (strSta != null && !"".equals(strSta)) {
			map.put("st", strSta);
		}
		if (strClass != null && !"".equals(strClass)) {
			map.put("cooptype", strClass);
		}
		if (strPublic != null && !"".equals(strPublic)) {
			map.put("pub", strPublic);
		}
		if (strShowType != null && !"".equals(strShowType)) {
			map.put("show", strShowType);
		}

		map.put("page", page + "");
		map.put("limit", pageSize + "");
		RequestParams params = HttpParamesEncrypt.encryptParames(map, mContext);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						Toast.makeText(mContext,
								ConstantsTextConfig.NETWORK_STATE,
								Toast.LENGTH_LONG).show();
						// Page 1 is never decremented, so page stays at 1 or above.
						if (page > 1) {
							page--;
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("房源列表<agent.coop.house.list>", response + "");
						SimpleHUD.dismiss();
						try {
							// On success the "items" array becomes a list of string maps, and
							// "count" is shown in tvNum as, for example, "(12)".
							if (response.getBoolean("issucc")) {
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
										.jsonToList(response.getString("items"));
								strNum = response.getString("count");
								tvNum.setText("(" + strNum + ")");
								if (tempArrayList.size() > 0) {
									arrayListTolinkedList(tempArrayList);
									xListView.setPullLoadEnable(true);

									LogCatUtils.i("列表",
											tempArrayList.size() + "");

									llNodataShow.setVisibility(View.GONE);
									llCopy.setVisibility(View.VISIBLE);

									// A full page of 9 rows (more than 8) keeps pull-up enabled. A
									// page of 5 rows is taken as the last page and disables it.
									if (tempArrayList.size() > 8) {
										xListView.setPullLoadEnable(true);
									} else {
										xListView.setPullLoadEnable(false);
									}

								} else {
									// An empty first page drops the rows left from the previous
									// filter before the toast and the no-data view are decided.
									if (page == 1 && mLinkedList.size() > 0) {
										mLinkedList.clear();
									}
									// Rows left here mean a later page came back empty, so the
									// user is told there is no more data; otherwise the no-data
									// view is shown.
									if (mLinkedList.size() > 0) {
										Toast.makeText(mContext, "没有更多的数据",
												Toast.LENGTH_LONG).show();

										llNodataShow.setVisibility(View.GONE);
										llCopy.setVisibility(View.VISIBLE);
									} else {
										llNodataShow.setVisibility(View.VISIBLE);
										llCopy.setVisibility(View.GONE);
									}
									xListView.setPullLoadEnable(false);
								}

								mHouseManagerAdapter.notifyDataSetChanged();
							} else {
								// issucc false shows the server's "msg" and undoes the page step,
								// just as a network failure does.
								Toast.makeText(mContext,
										response.get("msg").toString(),
										Toast.LENGTH_LONG).show();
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

	// ArrayList 转换成 LinkedList
	private static void arrayListTolinkedList(
			ArrayList<Map<String, String>> arrayList) {
		// Page 1 replaces the contents and later pages append. For example, loading page 2 with 9
		// rows grows the list from 9 to 18.
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
	}

	// 统计数据
	public static void httpClientCoopList() {
		// Builds the same signed request as the list call, with fixed id "0" and type "1", and
		// fills the four header badges from the reply.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				mContext);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameCoop);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);

		map.put("cityid", ZFApplication.getInstance().cityId);

		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		map.put("id", "0");
		map.put("type", "1");
		RequestParams params = HttpParamesEncrypt.encryptParames(map, mContext);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						Toast.makeText(mContext,
								ConstantsTextConfig.NETWORK_STATE,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils.i("发起统计信息<agent.coop.count>", response + "");
						try {
							if (response.getBoolean("issucc")) {
								// The reply keys Join, Visitlog, ToCent and Comment feed the
								// badges and also gate the four header click handlers.
								strJoin = response.getString("Join");
								strVisitlog = response.getString("Visitlog");
								strDeal = response.getString("ToCent");
								strComment = response.getString("Comment");

								// A badge is shown with the count on rgb(255, 91, 118) only when
								// its value is non-null, non-empty and not "0"; otherwise it is
								// removed with GONE.
								if (!(strJoin == null || "0"
										.equals(strJoin) || "".equals(strJoin))) {
									tvYb.setText(strJoin);
									tvYb.setBackgroundColor(Color.rgb(255, 91,
											118));
									tvYb.setVisibility(View.VISIBLE);
									tvYb.setGravity(Gravity.CENTER);
								} else {
									tvYb.setVisibility(View.GONE);
								}

								if (!(strVisitlog == null
										|| "0".equals(strVisitlog) || ""
											.equals(strVisitlog))) {
									tvLog.setText(strVisitlog);
									tvLog.setVisibility(View.VISIBLE);
									tvLog.setBackgroundColor(Color.rgb(255, 91,
											118));
									tvLog.setGravity(Gravity.CENTER);
								} else {
									tvLog.setVisibility(View.GONE);
								}

								if (!(strDeal == null || "0".equals(strDeal) || ""
										.equals(strDeal))) {
									tvCent.setText(strDeal);
									tvCent.setVisibility(View.VISIBLE);
									tvCent.setBackgroundColor(Color.rgb(255,
											91, 118));
									tvCent.setGravity(Gravity.CENTER);
								} else {
									tvCent.setVisibility(View.GONE);
								}

								if (!(strComment == null
										|| "0".equals(strComment) || ""
											.equals(strComment))) {
									tvAssess.setText(strComment);
									tvAssess.setVisibility(View.VISIBLE);
									tvAssess.setBackgroundColor(Color.rgb(255,
											91, 118));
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

	// listview item中控件点击事件实现
	@Override
	public void onClick(View item, View widget, int position, int which) {
		// position is used directly as an index into mLinkedList, unlike the item click listener,
		// which subtracts the header offset.
		LogCatUtils.i("<---ListBtn--->" + which + ">>>", position + "");
		mapDetail = mLinkedList.get(position);
		// The row and its Yj_Coop_HouseID are kept so that onActivityResult can act on the same
		// row after the popup menu closes.
		strHouseID = mapDetail.get("Yj_Coop_HouseID");
		switch (which) {
		// 刷新时间
		case R.id.ll_refresh:
			HouseOptUtils.httpClientRefreshTime(this, strHouseID, "M");
			break;

		// 申请关闭
		case R.id.ll_close:
			HouseOptUtils.showAlertCloseHouse(this, strHouseID, "M");
			break;

		// 其他操作
		case R.id.ll_opt:
			// House_Status "4" marks a closed cooperation, and a state of 3 or more marks a
			// completed one; both only show a toast.
			if (!"4".equals(mapDetail.get("House_Status"))) {
				if (Integer.parseInt(mapDetail.get("state")) < 3) {
					Intent intent = new Intent(this,
							NPopMenuManagerActivity.class);
					// The popup menu opens, with request code 10, only when Takein_Count is "0".
					// Any other count shows "no more operations" instead.
					if ("0".equals(mapDetail.get("Takein_Count"))) {
						intent.putExtra("Del", true);
						intent.putExtra("UpdateHouse", true);
						intent.putExtra("UpdatePlan", true);
						intent.putExtra("Colse", false);
						intent.putExtra("Refresh", false);
						intent.putExtra("Cancel", true);
						intent.putExtra("typeHouse", "house");
						startActivityForResult(intent, 10);
					} else {
						intent.putExtra("Del", false);
						intent.putExtra("UpdateHouse", false);
						intent.putExtra("UpdatePlan", false);
						intent.putExtra("Colse", false);
						showToast("暂无更多操作");
					}
				} else {
					showToast("合作已经成交,无权限操作");
				}
			} else {
				showToast("合作已经关闭,无权限操作");
			}
			break;
		default:
			break;
		}

	}

	// 处理弹出菜单返回的操作
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, Intent data) {
		// Result codes 11 to 15 from the request-10 menu map to refresh, delete, close, edit house
		// and edit plan, each using the row saved by onClick.
		if (requestCode == 10) {
			switch (resultCode) {
			case 11:
				/* 刷新时间 */
				HouseOptUtils.httpClientRefreshTime(this, strHouseID, "M");
				break;
			case 12:
				/* 合作删除 */
				HouseOptUtils.showAlertDelHouse(this, strHouseID, "M");
				break;
			case 13:
				/* 申请关闭 */
				HouseOptUtils.httpClientCloseHouse(this, strHouseID, "M");
				break;
			case 14:
				/* 修改房源 */
				HouseOptUtils.UpdateHouse(this, mapDetail);
				break;
			case 15:
				/* 修改方案 */
				HouseOptUtils.UpdateHousePlan(this, mapDetail);
				break;
			default:
				break;
			}
		}
	}

	/*
	 * 刷新数据
	 */
	public static void refreshActivity() {
		// Public and static so it can run without an instance: it reloads page 1 of the list and
		// the badge counts together, and either callback dismisses the HUD.
		SimpleHUD.showLoadingMessage(mContext, "请稍后...", true);
		refreshData();
		httpClientCoopList();
	}

	/**
	 * Opens the details screen for the tapped row, passing the row through ZFApplication.tempMap
	 * rather than the Intent.
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			LogCatUtils.i("<---ListClick--->", position + "");
			// 列表前有三个头部视图
			if (position >= 3) {
				if (mLinkedList != null) {
					// The header offset is subtracted here, so position 3 maps to mLinkedList
					// index 0.
					ZFApplication.getInstance().tempMap = mLinkedList
							.get(position - 3);
					openActivity(NHousingDetailsActivity.class);
				}
			}

		}

	}

}
