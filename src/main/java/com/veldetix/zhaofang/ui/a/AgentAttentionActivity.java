/*
 * Lists nearby agents from the common API (web.agent.near) around the stored longitude and
 * latitude, with pull-to-refresh and load-more paging, and lets the user follow an agent from a
 * row. initData clears mLinkedList, initView starts searchFriends and binds AddAgentAdapter over
 * that list, and the refresh and load-more callbacks adjust page before calling searchFriends
 * again. A row's button reaches onClick(View, View, int, int), which reads that row's Yj_AgentID
 * and Remark and calls addFriends; a successful follow resets to page 1 and reloads the list. Both
 * requests read the logged-in agent's uid and code from mSharedPreferences.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.adapter.AddAgentAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentAttentionActivity extends BaseActivity implements
		ListItemClickHelp, View.OnClickListener, XSListView.IXListViewListener {

	private Button btnBack;
	private TextView txtMytitle;
	private XSListView xlv_myAttAgent;

	private LinearLayout llAddFriends;

	/**
	 * Adapter over mLinkedList; the activity also passes itself as the ListItemClickHelp that
	 * receives row button clicks.
	 */
	private AddAgentAdapter adapter;

	// 附近的经纪人
	private String searchFriendsApi = "web.agent.near";
	// 关注经纪人
	private String focusFriendsApi = "agent.friend.focus";

	/**
	 * Rows shown by the adapter; searchFriends results are merged in by arrayListTolinkedList
	 * according to getDataType.
	 */
	LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

	private SharedPreferences mSharedPreferences;

	/**
	 * Controls how arrayListTolinkedList merges a page: "refresh" prepends and "load" appends;
	 * every call site here sets "load".
	 */
	private String getDataType = "load";

	/**
	 * 1-based page index sent as "page"; network failures and non-success responses step it back,
	 * never below 1.
	 */
	private int page = 1;
	private int pageSize = 9;

	/**
	 * Set from the clicked row just before addFriends is called.
	 */
	private String focusedId = "";
	private String remark = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_attention_agent);
		initData();
		findViewById();
		initView();

	}

	/*** 初始化数据，参数等 */
	private void initData() {

		SimpleHUD.showLoadingMessage(this, "请稍后…", true);

		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		pageSize = 9;

		mLinkedList.clear();

	}

	/*** 初始化控件 */
	@Override
	protected void findViewById() {

		btnBack = (Button) findViewById(R.id.btn_back);
		txtMytitle = (TextView) findViewById(R.id.txt_mytitle);

		btnBack.setOnClickListener(this);

		xlv_myAttAgent = (XSListView) findViewById(R.id.xlv_myAttentionAgent);
	}

	/*** 绑定方法，按钮、listview监听 */
	@Override
	protected void initView() {
		
		txtMytitle.setText("附近经纪人");

		// searchFriends is asynchronous, so the size check below still sees the list that initData
		// emptied and starts with load-more off; a non-empty response turns it on.
		searchFriends();

		adapter = new AddAgentAdapter(this, mLinkedList, this);
		xlv_myAttAgent.setAdapter(adapter);
		if (mLinkedList.size() > 0) {

			xlv_myAttAgent.setPullLoadEnable(true);
		} else {

			xlv_myAttAgent.setPullLoadEnable(false);
		}
		xlv_myAttAgent.setXListViewListener(this);

	}

	@Override
	public void onClick(View item, View widget, int position, int which) {

		LogCatUtils.i("添加好友ADDFriends", ">" + position + "<");

		// A missing or empty Yj_AgentID becomes "", and addFriends still sends it as focused.
		if (mLinkedList.get(position).get("Yj_AgentID") != null
				&& !"".equals(mLinkedList.get(position).get("Yj_AgentID"))) {

			focusedId = mLinkedList.get(position).get("Yj_AgentID");
		} else {

			focusedId = "";
		}

		if (mLinkedList.get(position).get("Remark") != null
				&& !"".equals(mLinkedList.get(position).get("Remark"))) {

			remark = mLinkedList.get(position).get("Remark");
		} else {

			remark = "";
		}

		// Only the ll_addFriends view triggers a follow request; clicks on other row views only
		// update focusedId and remark.
		switch (which) {


		case R.id.ll_addFriends:
			addFriends(focusedId, remark);

			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 返回
		case R.id.btn_back:

			finish();

			break;

		default:
			break;
		}

	}

	// 搜索好友
	private void searchFriends() {

		AsyncHttpClient clicent = new AsyncHttpClient();

		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				AgentAttentionActivity.this);

		// 参数按键排序
		TreeMap<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					// Negating obj2.compareTo(obj1) sorts keys ascending in natural String order.
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", searchFriendsApi);
		map.put("timestamp", System.currentTimeMillis() + "");// 时间戳
		map.put("app_key", ConstantsConfig.APP_KEY);
		// cityid is fixed at "1" here rather than read from the application.
		map.put("cityid", "1");

		// Nothing is requested unless a non-empty uid is stored; in that case, or when either
		// coordinate is missing, the loading message is just dismissed and the list stays as it
		// is.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {

			map.put("uid", mSharedPreferences.getString("uid", ""));// 经纪人ID
			map.put("ukey", mSharedPreferences.getString("code", ""));// 尺匙
			map.put("code", mSharedPreferences.getString("code", ""));
			map.put("page", page + "");// 页码
			map.put("limit", pageSize + "");// 页面大小

			// 数据有效性判断
			if (mSharedPreferences.getString("latitude", "") != null
					&& !"".equals(mSharedPreferences.getString("latitude", ""))
					&& mSharedPreferences.getString("longitude", "") != null
					&& !"".equals(mSharedPreferences.getString("longitude", ""))) {
				// point is "longitude,latitude", e.g. a stored longitude of 116.4 and latitude of
				// 39.9 give "116.4,39.9".
				map.put("point", mSharedPreferences.getString("longitude", "")
						+ "," + mSharedPreferences.getString("latitude", ""));// 坐标：经度,纬度

				RequestParams params = HttpParamesEncrypt
						.encryptParames(map,
								AgentAttentionActivity.this);
				
				clicent.setCookieStore(myCookieStore);
				clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
								super.onFailure(statusCode, headers, throwable,errorResponse);
								
								SimpleHUD.dismiss();
								
								// Rolls back the increment from onLoadMore so the same page is
								// requested next time; page 1 stays 1.
								if (page > 1) {
									page--;
								}
								showToast(ConstantsTextConfig.NETWORK_STATE);
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

								super.onSuccess(statusCode, headers, response);

								SimpleHUD.dismiss();

								LogCatUtils.i("查找好友<web.agent.near>", "" + response);

								try {

									if(response.getBoolean("issucc")){
										
										ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
												.jsonToList(response
														.getString("items"));

										// Non-empty pages are merged and keep load-more on; an
										// empty page turns it off, with "没有更多的数据" in load mode and
										// "暂无数据" otherwise.
										if (tempArrayList.size() > 0) {

											arrayListTolinkedList(tempArrayList);
											xlv_myAttAgent.setPullLoadEnable(true);

											
										} else {
											
											if ("load".equals(getDataType)) {
												
												showToast("没有更多的数据");

												xlv_myAttAgent.setPullLoadEnable(false);
											}else{
												
												xlv_myAttAgent.setPullLoadEnable(false);
												showToast("暂无数据");
											}
										}
										
										adapter.notifyDataSetChanged();
										
									}else{
										
										// A server-side failure also rolls the page back, then
										// shows the server's msg.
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

				map.put("point", "");

				SimpleHUD.dismiss();
			}
		} else {

			SimpleHUD.dismiss();
		}

	}

	// 封装数据
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {

		for (Map<String, String> map : arrayList) {

			// A null type appends, and a value other than "refresh" or "load" adds nothing; in
			// refresh mode addFirst per item reverses the page, e.g. items A, B in front of an
			// existing X give B, A, X.
			if (getDataType != null) {

				if ("refresh".equals(getDataType)) {

					mLinkedList.addFirst(map);
				} else if ("load".equals(getDataType)) {

					mLinkedList.add(map);
				}

			} else {

				mLinkedList.add(map);
			}

		}
	}

	// 刷新
	@Override
	public void onRefresh() {

		// Reloads from page 1 after emptying the list; the adapter is notified only when the new
		// response succeeds.
		page = 1;

		if (mLinkedList.size() > 0) {

			mLinkedList.clear();
		}

		getDataType = "load";
		searchFriends();

		// onLoad stops the header spinner after 1 second, regardless of the response.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	// 获取更多

	@Override
	public void onLoadMore() {

		page++;
		getDataType = "load";
		searchFriends();

		// Waits 3 seconds before stopping the load-more footer.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	// 刷新完成

	private void onLoad() {
		xlv_myAttAgent.stopRefresh();
		xlv_myAttAgent.stopLoadMore();
		xlv_myAttAgent.setRefreshTime("刚刚");
	}

	// 添加好友

	protected void addFriends(String friendID, String remarkStr) {

		SimpleHUD.showLoadingMessage(this, "请稍后…", false);

		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				AgentAttentionActivity.this);

		// 参数按键排序
		TreeMap<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", focusFriendsApi);
		map.put("timestamp", System.currentTimeMillis() + "");// 时间戳
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}

		// focused carries the agent id that onClick read from the row.
		map.put("focused", friendID);// 被关注经纪人ID
		map.put("remark", "");// 备注
		map.put("tage", "");

		String paramsString = "";
		Set<String> keySet = map.keySet();

		Iterator<String> iter = keySet.iterator();

		// Walks the keys in sorted order, concatenating the values into paramsString and copying
		// each pair into params, so the signature depends on the comparator's key order.
		while (iter.hasNext()) {

			String key = iter.next();

			paramsString += map.get(key);// 参数有序化的形式合为字符串

			params.put(key, map.get(key));
		}

		// sign is the SHA-256 of the concatenated values followed by ConstantsConfig.APP_SECRET;
		// sign itself is not part of the signed string.
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);

		params.put("sign", signString);

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);

						// A failed follow request only closes the loading message; no toast is
						// shown.
						SimpleHUD.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						super.onSuccess(statusCode, headers, response);

						SimpleHUD.dismiss();

						LogCatUtils.i("关注好友<agent.friend.focus>", "" + response);

						try {
							if (response.getBoolean("issucc")) {

								// After a successful follow the list is rebuilt from page 1 so it
								// reflects the server's current state.
								page = 1;
								getDataType = "load";
								mLinkedList.clear();
								searchFriends();

								showToast("添加好友成功");
							} else {

								String msg = "";
								// Reading msg is guarded separately so that a missing msg shows an
								// empty toast instead of skipping it.
								try {
									msg = response.get("msg").toString();
								} catch (Exception e) {
									e.printStackTrace();
								}
								showToast(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

}
