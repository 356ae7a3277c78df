/*
 * Shows a paged list of houses fetched from the city API and lets the user tick rows, building a
 * comma-separated string of the ticked rows' IDs. The request path runs initData or the pull
 * callbacks, which set page and getDataType, then getCopyTextList, whose response handler fills
 * mLinkedList; that list is shared with the adapter. Item clicks add or remove IDs in strID. The
 * finish button and the back key both return strID to the caller under the "strID" extra and close
 * the screen.
 */
package com.veldetix.zhaofang.ui.a.newactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.veldetix.zhaofang.ui.a.newactivity.adapter.SelectHouseManagerAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectHListItemTXTActivity extends BaseActivity implements
		XSListView.IXListViewListener {
	private String API_NAME = "agent.coop.house.list";
	/**
	 * page is 1-based once initData runs, and pageSize goes out as the "limit" parameter.
	 */
	private int page = 0, pageSize = 9;
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	/**
	 * Either "refresh" or "load"; only "load" makes an empty page show the no-more-data toast and
	 * turn off pull-to-load.
	 */
	private String getDataType = "refresh";

	// -------------------------------------------------------
	private XSListView mXSListView;
	private SelectHouseManagerAdapter mSelectHouseManagerAdapter;

	// -------------------------------------------------------
	private TextView tvTitle, btnFinish;
	/**
	 * Selected IDs joined by commas, for example "3,7,9", or "" when nothing is ticked.
	 */
	private String strID = "";

	private SharedPreferences mSharedPreferences;

	// -------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_list_item_text);

		initBtnBack(this);
		// initData starts the request before initView creates the adapter; the response handler
		// runs on the main thread after onCreate returns, so the adapter exists by the time the
		// handler touches it.
		initData();
		findViewById();
		initView();
	}

	// -------------------------------------------------------
	/**
	 * 初始化数据
	 */
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);

		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		page = 1;
		getDataType = "refresh";
		getCopyTextList();
	}

	// -------------------------------------------------------
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnFinish = (TextView) findViewById(R.id.btn_finish);
		mXSListView = (XSListView) findViewById(R.id.xlv_selecitem);
	}

	@Override
	protected void initView() {
		tvTitle.setText("房源列表");

		btnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("strID", strID);
				// Result code 0 is the value of RESULT_CANCELED, and the back key returns the same
				// result.
				setResult(0, it);
				finish();
			}
		});

		mSelectHouseManagerAdapter = new SelectHouseManagerAdapter(this,
				mLinkedList);
		mXSListView.setAdapter(mSelectHouseManagerAdapter);
		mXSListView.setPullLoadEnable(true);
		mXSListView.setXListViewListener(this);
		mXSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Only logged; strID alone carries the selection.
			private int checkNum = 0; // 记录选中的条目数量

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SelectHouseManagerAdapter.ViewHolder holder = (SelectHouseManagerAdapter.ViewHolder) view.getTag();

				holder.cbIsCheck.toggle(); // 反选,选中
				// The data index is position - 1, so list position 1 maps to the first map in
				// mLinkedList.
				SelectHouseManagerAdapter.getIsSelected().put(position - 1, holder.cbIsCheck.isChecked()); // 将CheckBox的选中状况记录下来
				if (holder.cbIsCheck.isChecked()) { // 如果是选中状态
					checkNum++;

					String ID = "";
					try {
						ID = mLinkedList.get(position - 1).get("ID");
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The first ID is stored without a leading comma.
					if (("").equals(strID)) {
						strID = ID;
					} else {
						strID = strID + "," + ID;
					}
				} else {
					checkNum--;// 否则就从选中条目中减去
					// 包上首尾逗号后删除,使开头的ID也能被移除
					String joined = ("," + strID + ",").replace(","
							+ mLinkedList.get(position - 1).get("ID") + ",", ",");
					// Removing 3 from "3,7,9" gives ",3,7,9," then ",7,9," then "7,9"; removing
					// the only ID "3" leaves ",", whose length of 1 yields "".
					strID = joined.length() > 1 ? joined.substring(1, joined.length() - 1) : "";
				}
				LogCatUtils.i("选中的checkbox的个数: ", "已选中" + checkNum + "项");
				LogCatUtils.i("选中的strID的个数: ", "已选中" + strID + "项");
			}
		});
	}

	// --------------------------------------------------------------
	/**
	 * 获取房源列表信息
	 */
	private void getCopyTextList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// The comparator equals natural ascending order, so HttpParamesEncrypt receives the keys
		// sorted.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 按键升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", API_NAME);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// Without a stored uid no request is sent, and only the loading HUD is dismissed.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			// Both ukey and code take the stored "code" value.
			map.put("ukey",
					mSharedPreferences.getString("code", ""));
			map.put("code",
					mSharedPreferences.getString("code", ""));

			map.put("st", "3");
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
							// Undoing the increment from onLoadMore makes the next pull-to-load
							// ask for the same page again.
							if (page > 1) {
								page--;
							}
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							SimpleHUD.dismiss();
							LogCatUtils.i("好友列表返回数据:::", "好友列表返回数据:" + response);
							try {
								if (response.getBoolean("issucc")) {
									ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
											.jsonToList(response
													.getString("items"));
									// A first-page response replaces the list, so refreshing does
									// not duplicate rows.
									if (page == 1 && mLinkedList.size() > 0) {
										// 清除数据
										mLinkedList.clear();
									}

									// A non-empty page re-enables pull-to-load, which an earlier
									// empty page may have turned off.
									if (tempArrayList.size() > 0) {
										arrayListTolinkedList(tempArrayList);
										mXSListView.setPullLoadEnable(true);
									} else {
										if ("load".equals(getDataType)) {
											showToast("没有更多的数据");
											mXSListView.setPullLoadEnable(false);
										}
									}
									mSelectHouseManagerAdapter
											.notifyDataSetChanged();
								} else {
									// An API-level failure rolls back the page the same way a
									// network failure does.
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
		} else {
			SimpleHUD.dismiss();
		}
	}

	// -------------------------------------------------------
	/**
	 * ArrayList<Map<String,String>> 转 LinkedList
	 */
	private void arrayListTolinkedList(
			ArrayList<Map<String, String>> arrayList) {
		// Each parsed item map is appended to the list the adapter reads; notifyDataSetChanged is
		// called by the caller afterwards.
		for (Map<String, String> map : arrayList) {
			if (getDataType != null) {
				if ("refresh".equals(getDataType) || "load".equals(getDataType)) {
					// With "refresh" and with "load", items are appended in response order. Only
					// initData sets "refresh", because onRefresh also sets "load".
					mLinkedList.add(map);
				}
			} else {
				mLinkedList.add(map);
			}
		}
	}

	// ================================================================
	// 下拉刷新  加载更多

	@Override
	public void onRefresh() {
		page = 1;
		// Because this is "load", an empty first page after a pull-to-refresh also shows the
		// no-more-data toast.
		getDataType = "load";
		getCopyTextList();
		// The refresh indicator stops after a fixed one second, whether or not the response has
		// arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// The page is incremented before the request; failure handlers decrement it, but only
		// while it stays above 1.
		page++;
		getDataType = "load";
		getCopyTextList();
		// The load-more footer stops after a fixed three seconds, independent of the response.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	private void onLoad() {
		// Both indicators are stopped, so the same method serves refresh and load-more.
		mXSListView.stopRefresh();
		mXSListView.stopLoadMore();
		mXSListView.setRefreshTime("刚刚");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before finish, and the key event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it = new Intent();
			it.putExtra("strID", strID);
			setResult(0, it);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
