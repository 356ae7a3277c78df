/*
 * Shows an agent's bid-on client list as a paged, pull-to-refresh list, with three badge counters
 * in a header and a status filter. onCreate fires two requests: httpClientCoopJoinsList fetches
 * one page of rows into mLinkedList, which the adapter displays, and httpClientCoopList fetches
 * the three badge counts that gate the header click handlers. The page field is shared by refresh,
 * load-more and the response handler, which rolls it back on failure. The filter and menu screens
 * report back through onActivityResult, which either reloads from page 1 or scrolls to the top.
 * Each request builds a key-sorted parameter map, passes it through HttpParamesEncrypt and posts
 * it to the same city API.
 */
package com.veldetix.zhaofang.ui.a;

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
import com.veldetix.zhaofang.ui.adapter.ClientYBAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSingleActivity;
import com.veldetix.zhaofang.ui.popwin.PopMenuActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;
import com.veldetix.zhaofang.ui.view.CircleView;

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
 * 经纪人应标的客源列表
 */
public class MineClientYBActivity extends BaseActivity implements
		XListView.IXListViewListener, ListItemClickHelp {
	/**
	 * Filled from the display metrics in initData; being static, they hold whatever the most
	 * recently created instance measured.
	 */
	public static int screen_w = 0, screen_h = 0;
	private TextView tvTitle, tvClientCount, tvSta, tvSta2, tvNodataMsg,
			tvTakeinCount;

	/**
	 * Badges in the first list header; httpClientCoopList writes the counts into them and hides
	 * each one whose count is empty or "0".
	 */
	private CircleView tvLog, tvCent, tvAssess;

	private SharedPreferences mSharedPreferences;
	/**
	 * Values of the apiname parameter: the paged row request here, the agree/eliminate action
	 * next, and the badge counts last.
	 */
	private String strClientApi = "agent.join.list";
	private String apiNameTYOrTT = "agent.coop.selectjoin";
	private String apiNameCoop = "agent.join.count";

	/**
	 * strSta is the current status filter, null until the picker returns one, and while empty the
	 * status parameter is left out; strTakeinCount is the number of rows loaded so far, as text.
	 */
	private String strSta, strTakeinCount;
	private XListView xListView;
	private Map<String, String> mapDetail = new HashMap<String, String>();
	/**
	 * Shared by reference with ClientYBAdapter and changed in place, followed by
	 * notifyDataSetChanged, so it must not be swapped for a new list.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	private ClientYBAdapter clientYBAdapter;
	/**
	 * One-based page to request; onLoadMore advances it before the request and the failure handler
	 * steps it back.
	 */
	private int page = 1;
	private int pageSize = 9;
	/**
	 * Request code of the last popup started: 0 for the status picker, 10 for the complaint menu.
	 */
	private int PW_NUM = -1;

	private LinearLayout llSelect, llNodataShow;
	private View header2;
	/**
	 * These stay empty until the count response arrives, so until then the three click handlers
	 * only show a toast.
	 */
	private String strVisitlog = "", strDeal = "", strComment = "";// 带看确认，成交确认，待评价

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_client_mineyb);
		initBtnBack(this);
		// The requests go out before the views are found; their handlers write to those views,
		// which works because the responses are handled after onCreate returns.
		initData();
		findViewById();
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from another screen reloads the first page with the current filter and
		// refreshes the badge counts, so changes made there show up here.
		refreshData();
		httpClientCoopList();
	}

	// 刷新数据
	private void refreshData() {
		// Resetting to page 1 makes the response handler clear the old rows before adding the new
		// ones.
		page = 1;
		httpClientCoopJoinsList(strSta);
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		// Only httpClientCoopJoinsList's handlers dismiss this HUD, on both success and failure.
		SimpleHUD.showLoadingMessage(this, "请稍后...", false);
		httpClientCoopList();
		httpClientCoopJoinsList(strSta);

		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		xListView = (XListView) findViewById(R.id.list_client);

		llSelect = (LinearLayout) findViewById(R.id.ll_client_select);
		tvClientCount = (TextView) findViewById(R.id.tv_client_count);
		tvSta2 = (TextView) findViewById(R.id.tv_sta);

		llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
		tvNodataMsg = (TextView) findViewById(R.id.tv_nodata_msg);
	}

	@Override
	protected void initView() {
		tvTitle.setText("客源应标");
		tvNodataMsg.setText("您还没有应标客源");
		bindListView();
	}

	private void bindListView() {
		View header = View.inflate(this, R.layout.activity_a_clientyb_header,
				null);
		tvLog = (CircleView) header.findViewById(R.id.tv_client_log);
		tvCent = (CircleView) header.findViewById(R.id.tv_client_cent);
		tvAssess = (CircleView) header.findViewById(R.id.tv_client_assess);

		header2 = View.inflate(this, R.layout.activity_a_clientyb_header2, null);
		tvTakeinCount = (TextView) header2.findViewById(R.id.tv_takein_count);
		tvSta = (TextView) header2.findViewById(R.id.tv_sta);

		// Both headers are non-selectable, and they shift every data row's list position; see the
		// offset in MyOnItemClickListener.
		xListView.addHeaderView(header, null, false);
		xListView.addHeaderView(header2, null, false);
		clientYBAdapter = new ClientYBAdapter(MineClientYBActivity.this,
				mLinkedList);
		// Rows are loaded asynchronously, so this reflects only what is already in the list when
		// the headers are bound.
		if (mLinkedList.size() > 0) {
			llSelect.setVisibility(View.VISIBLE);
			strTakeinCount = mLinkedList.size() + "";// 委托数
			tvClientCount.setText(strTakeinCount + "单");
		} else {
			llSelect.setVisibility(View.GONE);
		}

		xListView.setAdapter(clientYBAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		// Pull-load starts enabled; the response handler turns it off after an empty page and back
		// on after a non-empty one.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);

		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// llSelect is a pinned copy of the filter bar (tvSta2 mirrors tvSta); it appears
				// once the first visible position reaches 2.
				if (firstVisibleItem >= 2) {
					llSelect.setVisibility(View.VISIBLE);
				} else {
					llSelect.setVisibility(View.GONE);
				}
			}
		});
	}

	// 带看确认
	public void rlLogSetOnClick(View v) {
		// Opens the detail screen with showType 4 only when the visit-log count from
		// httpClientCoopList is non-empty and not "0"; the two handlers below follow the same rule
		// with showType 5 and 2.
		if ("".equals(strVisitlog) || strVisitlog == null
				|| "0".equals(strVisitlog)) {
			showToast("暂无带看日志信息");
			return;
		}
		LogCatUtils.i("带看确认", "带看确认");
		Bundle bundle = new Bundle();
		bundle.putString("showType", "4");
		openActivity(ApplyClientYBActivity.class, bundle);
	}

	// 成交确认
	public void rlCentSetOnClick(View v) {
		if ("".equals(strDeal) || strDeal == null || "0".equals(strDeal)) {
			showToast("暂无成交确认信息");
			return;
		}
		LogCatUtils.i("成交确认", "成交确认");
		Bundle bundle = new Bundle();
		bundle.putString("showType", "5");
		openActivity(ApplyClientYBActivity.class, bundle);
	}

	// 待评价
	public void rlAssessSetOnClick(View v) {
		if ("".equals(strComment) || strComment == null
				|| "0".equals(strComment)) {
			showToast("暂无待评价信息");
			return;
		}
		LogCatUtils.i("待评价", "待评价");
		Bundle bundle = new Bundle();
		bundle.putString("showType", "2");
		openActivity(ApplyClientYBActivity.class, bundle);

	}

	@Override
	public void onRefresh() {
		refreshData();
		// Even with zero delay, onLoad runs on a later pass of the message loop while
		// refreshData's request is still in flight, so the refresh indicator stops before the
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
		// If this page's request fails, the handler steps page back, so the next load-more asks
		// for the same page again.
		page++;
		httpClientCoopJoinsList(strSta);
		// The load-more footer is stopped after a fixed three seconds, whether or not the response
		// has arrived.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode rather than requestCode: 0 carries the chosen status and reloads,
		// 10 only scrolls back to the top.
		if (data != null) {
			switch (resultCode) {
			case 0:
				if (data != null) {
					strSta = data.getExtras().getString("Value");
					String str = data.getExtras().getString("Name");
					// The "不限" choice is shown as the generic label "状态", while strSta still takes
					// the returned Value.
					if ("不限".equals(str)) {
						str = "状态";
						tvSta.setText(str);
						tvSta2.setText(str);
					} else {
						tvSta.setText(str);
						tvSta2.setText(str);
					}
					clientYBAdapter.notifyDataSetChanged();
					refreshData();
				}
				break;
			case 10:
				if (data != null) {
					xListView.setSelection(0);// 回到列表顶部
				}
				break;
			default:
				break;
			}
		}
	}

	public void tvStateClientOnClick(View v) {
		// Hands the status picker request code 0 and the loaded row count; its answer comes back
		// through case 0 of onActivityResult.
		PW_NUM = 0;
		Intent intent = new Intent(this, PopActSingleActivity.class);
		intent.putExtra("btnID", PW_NUM);
		intent.putExtra("TakeinCount", strTakeinCount);
		startActivityForResult(intent, PW_NUM);
	}

	public void httpClientCoopJoinsList(String strSta) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// Keys are kept in ascending string order, e.g. apiname before app_key because 'i' sorts
		// before 'p', so HttpParamesEncrypt always receives them in the same order.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", strClientApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are sent only when a uid is stored; ukey is read from the "code"
		// preference.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		if (strSta != null && !"".equals(strSta)) {
			map.put("status", strSta);
		}
		map.put("type", "2");
		// Sends the current page number with a fixed limit of pageSize, 9.
		map.put("page", page + "");
		map.put("limit", pageSize + "");
		RequestParams params = HttpParamesEncrypt.encryptParames(map,
		        this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						// Undoes the increment made by onLoadMore, but page never drops below 1; a
						// failed page 3 leaves page at 2.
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
							// A false issucc shows the server's msg; a missing key throws
							// JSONException, which is only printed, leaving the list as it was.
							if (response.getBoolean("issucc")) {
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
										.jsonToList(response.getString("items"));
								if (tempArrayList.size() > 0) {
									llNodataShow.setVisibility(View.GONE);
									// Appends the page, or replaces the list when page is 1, and
									// updates both count labels.
									arrayListTolinkedList(tempArrayList);
									xListView.setPullLoadEnable(true);
									LogCatUtils.i("列表", tempArrayList.size()
											+ "");
								} else {
									// An empty page disables pull-load; on page 1 it also clears
									// the old rows, and the no-data panel shows when the list
									// ends up empty.
									if (page == 1) {
										arrayListTolinkedList(tempArrayList);
									}
									if (mLinkedList.size() > 0) {
										showToast("没有更多的数据");
										llNodataShow.setVisibility(View.GONE);
									} else {
										llNodataShow.setVisibility(View.VISIBLE);
									}
									xListView.setPullLoadEnable(false);
								}
								clientYBAdapter.notifyDataSetChanged();
							} else {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	// 数据转换linkedList
	private void arrayListTolinkedList(
			ArrayList<Map<String, String>> arrayList) {
		// On page 1 the previous rows are dropped first, so a refresh or a filter change replaces
		// the list instead of appending to it.
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}

		if (mLinkedList.size() > 0) {
			llSelect.setVisibility(View.VISIBLE);
		} else {
			llSelect.setVisibility(View.GONE);
		}
		// This counts loaded rows, not a server total: after two full pages of 9 it reads "18单".
		strTakeinCount = mLinkedList.size() + "";// 委托数
		tvClientCount.setText(strTakeinCount + "单");
		tvTakeinCount.setText(strTakeinCount + "单");
	}

	/**
	 * Posts an agree or eliminate decision for one join id; strSta here is the result value, and
	 * "1" gives the agree message while any other value gives the eliminate message.
	 */
	public void httpClientTYOrTT(String strSta, String strJoinId) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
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
		RequestParams params = HttpParamesEncrypt.encryptParames(map,
		        this);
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
	 * Fetches the three header counts with id "0" and type "2"; it leaves the HUD alone, and on
	 * failure the previous counts stay in place.
	 */
	public void httpClientCoopList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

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
		map.put("type", "2");
		RequestParams params = HttpParamesEncrypt.encryptParames(map,
		        this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("COOP返回数据:", response + "");
						try {
							if (response.getBoolean("issucc")) {
								// getString throws if a key is absent, so the fields after it and
								// all three badges keep their earlier state.
								strVisitlog = response.getString("visitlog");
								strDeal = response.getString("cent");
								strComment = response.getString("comment");

								// Each badge shows its count in red only when the value is
								// non-empty and not "0"; the same test gates the matching click
								// handler.
								if (strVisitlog != null
										&& !"0".equals(strVisitlog)
										&& !"".equals(strVisitlog)) {
									tvLog.setText(strVisitlog);
									tvLog.setVisibility(View.VISIBLE);
									tvLog.setBackgroundColor(Color.RED);
									tvLog.setGravity(Gravity.CENTER);
								} else {
									tvLog.setVisibility(View.GONE);
								}

								if (strDeal != null && !"0".equals(strDeal)
										&& !"".equals(strDeal)) {
									tvCent.setText(strDeal);
									tvCent.setVisibility(View.VISIBLE);
									tvCent.setBackgroundColor(Color.RED);
									tvCent.setGravity(Gravity.CENTER);
								} else {
									tvCent.setVisibility(View.GONE);
								}

								if (strComment != null
										&& !"0".equals(strComment)
										&& !"".equals(strComment)) {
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
	public void onClick(View item, View widget, int position, int which) {
		Bundle type = new Bundle();
		switch (which) {
		case R.id.btn_d_e:
			// The row's ID goes to the next screen through the application object, not the bundle.
			ZFApplication.getInstance().strID = mLinkedList.get(position).get(
					"ID");
			type.putString("type", "jxpj");
			openActivity(OnGoingEvaluateActivity.class, type);
			break;
		case R.id.btn_d_c:
			// The row's Name and Image are sent with its ID to the take-look log screen.
			try {
				Bundle bundle = new Bundle();
				bundle.putString("jid", mLinkedList.get(position).get("ID"));// 关联id
				bundle.putString("YourName", mLinkedList.get(position).get(
						"Name"));
				bundle.putString("YourImg", mLinkedList.get(position).get(
						"Image"));
				openActivity(AddTakeLookLogActivity.class, bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_complaints:
			ZFApplication.getInstance().strID = mLinkedList.get(position).get(
					"ID");
			PW_NUM = 10;
			Intent intent = new Intent(this, PopMenuActivity.class);
			intent.putExtra("btnID", PW_NUM);
			intent.putExtra("menu_type", 1);
			// The row view's tag sets the menu size: "yes" gives 2 entries, anything else gives 1.
			if ("yes".equals(item.getTag())) {
				intent.putExtra("menu_count", 2);
			} else {
				intent.putExtra("menu_count", 1);
			}
			// Started with request code 10; a result code of 10 makes onActivityResult scroll to
			// the top.
			startActivityForResult(intent, PW_NUM);
			break;
		default:
			break;
		}
	}

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			// Positions 0 to 2 are treated as non-data rows, so position 3 maps to mLinkedList
			// index 0 and position 5 to index 2.
			if (position > 2) {
				// The whole row map goes to the next screen through the application object.
				ZFApplication.getInstance().tempMap = mLinkedList
						.get(position - 3);
				// The row's "client" field holds a JSON string, which is parsed here to read the
				// commission fields.
				Map<String, String> tempMapHouse = ParseJsonUtils
						.jsonToMap(mLinkedList.get(position - 3).get("client")
								);
				Bundle bundle = new Bundle();
				bundle.putString("type", "Client");
				bundle.putString(
						"Divided_RateName",
						tempMapHouse.get("Divided_RateName").toString());// 名称
				bundle.putString(
						"Mini_Commission",
						tempMapHouse.get("Mini_Commission").toString());// 分佣
				// When Divided_Rate is "12", a fixed label replaces the server's Divided_WayName.
				if ("12".equals(tempMapHouse.get("Divided_Rate"))) {
					bundle.putString("Divided_WayName", "按最低分佣");
				} else {
					bundle.putString(
							"Divided_WayName",
							tempMapHouse.get("Divided_WayName").toString());
				}
				openActivity(HousAndClientYBActivity.class, bundle);
			}
		}

	}

}
