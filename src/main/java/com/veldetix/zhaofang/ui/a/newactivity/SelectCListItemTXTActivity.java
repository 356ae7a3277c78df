/*
 * Shows a paged, pull-to-refresh list of clients with checkboxes and returns the checked IDs to
 * the caller as one comma-joined string. Each request posts the page and the limit to the server,
 * and the response is parsed into maps that fill mLinkedList, which the adapter displays. page and
 * getDataType are shared between onRefresh, onLoadMore and the response callback. These fields
 * decide whether rows are replaced or appended, and whether an empty page ends loading. Tapping a
 * row toggles its checkbox and adds its "ID" to strID or removes it. The finish button and the
 * back key both return strID with resultCode 0.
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
import com.veldetix.zhaofang.ui.a.newactivity.adapter.SelectClientManagerAdapter;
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

/**
 * 选择指定客源列表
 */
public class SelectCListItemTXTActivity extends BaseActivity implements XSListView.IXListViewListener {
	private TextView tvTitle;
	private TextView btnFinish;
	private XSListView mXSListView;
	private SharedPreferences mSharedPreferences;
	private String API_NAME = "agent.coop.client.list";
	/**
	 * A 1-based page index. It is set to 1 before the first request and on refresh, advanced by
	 * onLoadMore, and moved back on failure.
	 */
	private int page = 0;
	/**
	 * Nine items are requested per page.
	 */
	private int pageSize = 9;
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	private SelectClientManagerAdapter mSelectClientManagerAdapter;
	/**
	 * Holds "refresh" or "load". Only "load" makes an empty page show the no-more-data toast and
	 * turn pull-to-load off.
	 */
	private String getDataType = "refresh";
	/**
	 * Comma-joined IDs of the checked rows, in the order they were checked, returned to the caller
	 * as the strID extra.
	 */
	private String strID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_list_item_text);
		initBtnBack(this);

		initData();
		findViewById();
		initView();
	}

	private void initData() {
		mSharedPreferences = this.getSharedPreferences("USER", Context.MODE_PRIVATE);
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		page = 1;
		getDataType = "refresh";
		getCopyTextList();
	}

	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnFinish = (TextView) findViewById(R.id.btn_finish);
		mXSListView = (XSListView) findViewById(R.id.xlv_selecitem);
	}

	protected void initView() {
		tvTitle.setText("客源列表");

		btnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty strID means nothing is checked; CopyTXTActivity then sends no request.
				Intent it = new Intent();
				it.putExtra("strID", strID);
				setResult(0, it);
				finish();
			}
		});

		mSelectClientManagerAdapter = new SelectClientManagerAdapter(SelectCListItemTXTActivity.this, mLinkedList);

		mXSListView.setAdapter(mSelectClientManagerAdapter);

		mXSListView.setPullLoadEnable(true);
		mXSListView.setXListViewListener(this);
		mXSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Used only for the log lines below.
			private int checkNum = 0;// 记录选中的条目数量

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				SelectClientManagerAdapter.ViewHolder holder = (SelectClientManagerAdapter.ViewHolder) view.getTag();
				holder.cbIsCheck.toggle();
				// List positions are treated as one ahead of mLinkedList and of the adapter's
				// selection map, so position 1 maps to index 0.
				SelectClientManagerAdapter.getIsSelected().put(position - 1,
						holder.cbIsCheck.isChecked());

				if (holder.cbIsCheck.isChecked() == true) {
					checkNum++;
					String ID = "";
					try {
						// A failed lookup is only printed, and the empty ID is then joined like
						// any other.
						ID = mLinkedList.get(position - 1).get("ID");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Checking IDs 12 and then 34 builds "12" and then "12,34".
					if ("".equals(strID)) {
						strID = ID;
					} else {
						strID = strID + "," + ID;
					}
				} else {
					checkNum--;
					// 从已选中的ID中移除当前条目的ID
					String removeID = mLinkedList.get(position - 1).get("ID");
					StringBuilder builder = new StringBuilder();
					// Rebuilds the string without every entry equal to removeID; for example,
					// "12,34,56" with 34 removed becomes "12,56".
					for (String item : strID.split(",")) {
						if (!item.equals(removeID)) {
							if (builder.length() > 0) {
								builder.append(",");
							}
							builder.append(item);
						}
					}
					strID = builder.toString();
				}
				LogCatUtils.i("选中的checkbox的个数: ", "已选中" + checkNum + "项");
				LogCatUtils.i("选中的strID的个数: ", "已选中" + strID + "项");

			}
		});
	}

	private void getCopyTextList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// Same ascending key order as in CopyTXTActivity before the parameters are encrypted.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", API_NAME);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		// Without a stored uid, no request is sent and only the HUD is dismissed, so the list
		// stays as it was.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
			map.put("st", "3");
			map.put("page", page + "");
			map.put("limit", pageSize + "");
			RequestParams params = HttpParamesEncrypt.encryptParames(map, SelectCListItemTXTActivity.this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					SimpleHUD.dismiss();
					// Moves the page back so the next load-more asks for the same page again; for
					// example, a failed page 3 leaves page at 2. Page 1 is never lowered.
					if (page > 1) {
						page = page - 1;
					}
					showToast(ConstantsTextConfig.NETWORK_STATE);
				};

				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					SimpleHUD.dismiss();
					LogCatUtils.i("好友列表返回数据:::", "好友列表返回数据:" + response);
					try {
						if (response.getBoolean("issucc")) {
							ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
							// A non-empty page is added through arrayListTolinkedList, which
							// replaces the rows on page 1, and pull-to-load is re-enabled.
							if (tempArrayList.size() > 0) {
								arrayListTolinkedList(tempArrayList);
								mXSListView.setPullLoadEnable(true);
								
							} else {
								if ("load".equals(getDataType)) {
									showToast("没有更多的数据");
									mXSListView.setPullLoadEnable(false);
								}
								// An empty first page clears the rows from an earlier load, so a
								// refresh that returns nothing empties the list.
								if (page == 1 && mLinkedList.size() > 0) {
									mLinkedList.clear();
								}
							}
							// Runs after both branches, so the adapter shows both appended rows
							// and cleared rows.
							mSelectClientManagerAdapter.notifyDataSetChanged();
						} else {
							if (page > 1) {
								page = page - 1;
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

	/**
	 * 将请求结果加入列表
	 * 
	 * @param arrayList
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		// Page 1 replaces the current rows, so a refresh does not duplicate items; later pages
		// append.
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		for (Map<String, String> map : arrayList) {
			// A null mode and both known modes append. Any other mode string leaves the item out.
			if (getDataType != null) {
				// In "refresh" mode and in "load" mode items are appended in order.
				if ("refresh".equals(getDataType) || "load".equals(getDataType)) {
					mLinkedList.add(map);
				}
			} else {
				mLinkedList.add(map);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1 with mode "load", so an empty first page also shows the
		// no-more-data toast.
		page = 1;
		getDataType = "load";
		getCopyTextList();
		// The refresh indicator is stopped after a fixed one second, whenever the response
		// arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// The page number advances before the request and is rolled back if the request fails.
		page = page + 1;
		getDataType = "load";
		getCopyTextList();
		// Load-more stops its indicator after a fixed three seconds, independent of the request.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	private void onLoad() {
		mXSListView.stopRefresh();
		mXSListView.stopLoadMore();
		mXSListView.setRefreshTime("刚刚");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the same result as the finish button, and the event is still passed
		// to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it = new Intent();
			it.putExtra("strID", strID);
			setResult(0, it);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
