/*
 * Shows a paged list of nearby agents fetched from a common API endpoint, and lets the user follow
 * an agent or open a profile. onCreate shows a loading overlay, reads the "USER" preferences,
 * binds views and starts searchFriends. Each answer is merged into mLinkedList, the same list the
 * adapter renders, and then notifyDataSetChanged is called. Pull-to-refresh and load-more reset or
 * advance page before calling searchFriends again, and a successful follow request reloads page 1.
 * page, getDataType and the list are state shared by every request and callback.
 */
package io.jchat.android.activity.zfw;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.MyHonestNewActivity;
import com.veldetix.zhaofang.ui.a.NYourHonestNewActivity;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import io.jchat.android.adapter.IMAddAgentAdapter;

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

/**
 * Acts as its own listener: row widget taps arrive through ListItemClickHelp, the back button
 * through View.OnClickListener and pull gestures through IXListViewListener.
 */
public class IMAgentAttentionActivity extends BaseActivity implements
		ListItemClickHelp, View.OnClickListener, XSListView.IXListViewListener {
	private Button btnBack;
	private TextView txtMytitle;
	// 搜索好友、添加关注接口
	private String searchFriendsApi = "web.agent.near";
	private String focusFriendsApi = "agent.friend.focus";
	// 搜索，添加关注经纪人
	LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	private XSListView xlv_myAttAgent;

	private IMAddAgentAdapter adapter;
	// 获取数据类型,load=追加到末尾,refresh=插入到开头
	private String getDataType = "load";
	/**
	 * 1-based page number sent as page; onLoadMore raises it before the request, and failure
	 * handlers lower it again, never below 1.
	 */
	private int page = 1;
	/**
	 * Rows asked for per page, sent as limit.
	 */
	private int pageSize = 9;

	private LinearLayout llAddFriends;

	/**
	 * Agent id and remark of the row last tapped through onClick; each is an empty string when the
	 * row lacks that value.
	 */
	private String focusedId = "";
	private String remark = "";

	private SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_a_attention_agent);
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		SimpleHUD.showLoadingMessage(IMAgentAttentionActivity.this, "请稍后…",
				true);
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		pageSize = 9;
	}

	@Override
	protected void findViewById() {
		btnBack = (Button) findViewById(R.id.btn_back);
		txtMytitle = (TextView) findViewById(R.id.txt_mytitle);
		btnBack.setOnClickListener(this);
		xlv_myAttAgent = (XSListView) findViewById(R.id.xlv_myAttentionAgent);
	}

	@Override
	protected void initView() {
		txtMytitle.setText("附近经纪人");
		// 搜索好友
		searchFriends();
		adapter = new IMAddAgentAdapter(IMAgentAttentionActivity.this,
				mLinkedList, this);
		xlv_myAttAgent.setAdapter(adapter);
		// Since no answer has come yet, this normally disables load-more; the success callback
		// turns it on once rows arrive.
		if (mLinkedList.size() > 0) {
			xlv_myAttAgent.setPullLoadEnable(true);
		} else {
			xlv_myAttAgent.setPullLoadEnable(false);
		}

		xlv_myAttAgent.setXListViewListener(IMAgentAttentionActivity.this);
		xlv_myAttAgent.setOnItemClickListener(new MyOnItemClickListener());
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
		Log.i("添加好友ADDFriends", ">" + position + "<");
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

		switch (which) {
		case R.id.ll_addFriends:
			addFriends(focusedId, remark);
			break;
		// When the stored uid equals the row's Mobile, the user's own page opens with no extras;
		// otherwise the other page gets the agent id and an MD5 of the mobile as targetID.
		case R.id.iv_photo:
			Bundle bundle = new Bundle();
			bundle.putBoolean("isGroup", false);
			bundle.putString("yourID",
					mLinkedList.get(position).get("Yj_AgentID"));
			bundle.putString("targetID",
					MD5Utils.ecode(mLinkedList.get(position).get("Mobile")));
			if (mSharedPreferences.getString("uid", "").equals(
					mLinkedList.get(position).get("Mobile"))) {
				openActivity(MyHonestNewActivity.class);
			} else {
				openActivity(NYourHonestNewActivity.class, bundle);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	// 搜索好友=web.agent.near
	private void searchFriends() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// Keys sort in natural ascending order, because -obj2.compareTo(obj1) has the same sign as
		// obj1.compareTo(obj2); so apiname comes before app_key, and cityid before code.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", searchFriendsApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		// Without a stored uid no request is sent, and the else branch only removes the loading
		// overlay shown in initData.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
			map.put("page", page + "");
			map.put("limit", pageSize + "");
			if (mSharedPreferences.getString("latitude", "") != null
					&& !"".equals(mSharedPreferences
							.getString("latitude", ""))
					&& mSharedPreferences.getString("longitude", "") != null
					&& !"".equals(mSharedPreferences
							.getString("longitude", ""))) {
				// point is longitude first, then latitude, e.g. "121.4,31.2"; it is sent empty
				// when either value is missing.
				map.put("point",
						mSharedPreferences.getString("longitude", "") + ","
								+ mSharedPreferences.getString("latitude", ""));
			} else {
				map.put("point", "");
			}
			// 执行自定义的加密方法,返回请求参数
			RequestParams params = HttpParamesEncrypt.encryptParames(map,
					IMAgentAttentionActivity.this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode,
								Header[] headers, Throwable throwable,
								JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							SimpleHUD.dismiss();
							// Undoes the increment made by onLoadMore so the same page is asked
							// for next time; page 1 stays 1.
							if (page > 1) {
								page--;
							}
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							SimpleHUD.dismiss();
							LogCatUtils.i("查找好友<web.agent.near>", "" + response);
							try {
								if (response.getBoolean("issucc")) {
									ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
											.jsonToList(response
													.getString("items"));
									// Any rows mean there may be more pages, so load-more is
									// re-enabled. An empty page disables it and tells the user,
									// with a different message when getDataType is not "load".
									if (tempArrayList.size() > 0) {
										arrayListTolinkedList(tempArrayList);
										xlv_myAttAgent
												.setPullLoadEnable(true);
									} else {
										if ("load".equals(getDataType)) {
											showToast("没有更多的数据");
											xlv_myAttAgent
													.setPullLoadEnable(false);
										} else {
											xlv_myAttAgent
													.setPullLoadEnable(false);
											showToast("暂无数据");
										}
									}
									adapter.notifyDataSetChanged();
								} else {
									// A refusal from the server also rolls page back, then shows
									// the server's msg text.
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

	private void arrayListTolinkedList(
			ArrayList<Map<String, String>> arrayList) {
		// Page 1 replaces the whole list, so a refresh or the reload after following does not
		// duplicate rows.
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		for (Map<String, String> map : arrayList) {
			if (getDataType != null) {
				// refresh puts each row at the head, which reverses the batch: items a, b, c end
				// up as c, b, a before the old rows. load, like null, appends rows in server
				// order.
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

	@Override
	public void onRefresh() {
		// Restarts from page 1, which clears the list when the answer arrives.
		page = 1;
		getDataType = "load";
		searchFriends();
		// 停止刷新
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// The page number advances before the request is sent and steps back if it fails.
		page++;
		getDataType = "load";
		searchFriends();
		// 停止加载分页
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Stops both the refresh header and the load-more footer, so it can serve either gesture.
	 */
	private void onLoad() {
		xlv_myAttAgent.stopRefresh();
		xlv_myAttAgent.stopLoadMore();
		xlv_myAttAgent.setRefreshTime("刚刚");
	}

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Row positions are shifted by one against mLinkedList, so position 1 reads element 0.
			// Any exception, such as an index outside the list, is swallowed and the tap does
			// nothing.
			try {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isGroup", false);
				bundle.putString("yourID",
						mLinkedList.get(position - 1).get("Yj_AgentID"));
				bundle.putString(
						"targetID",
						MD5Utils.ecode(mLinkedList.get(position - 1).get("Mobile")));
				if (mSharedPreferences.getString("uid", "").equals(
						mLinkedList.get(position - 1).get("Mobile")) == true) {
					openActivity(MyHonestNewActivity.class);
				} else {
					openActivity(NYourHonestNewActivity.class, bundle);
				}
			} catch (Exception e) {

			}
		}
	}

	// 添加关注
	protected void addFriends(String friendID, String remarkStr) {
		// Follows the given agent. It builds and signs the request here rather than through
		// HttpParamesEncrypt, and on success reloads page 1 so the list is fetched again.
		SimpleHUD.showLoadingMessage(IMAgentAttentionActivity.this, "请稍后…",
				false);
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 按键名升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", focusFriendsApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		// Session fields are added only when a uid is stored; the request is sent either way.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("focused", friendID);
		map.put("remark", "");
		map.put("tage", "");
		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		// Only values, not keys, are joined in sorted key order, and each pair is also added to
		// the form params. With a uid the order is apiname, app_key, cityid, code, focused,
		// remark, tage, timestamp, uid, ukey.
		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(key);
			paramsString += map.get(key);// 参数拼接
			params.put(key, map.get(key));
		}
		// 参数加密校验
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
						// A network failure only removes the overlay; no message is shown.
						SimpleHUD.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils.i("关注粉丝<agent.friend.focus>", "" + response);
						try {
							if (response.getBoolean("issucc")) {
								// Success resets paging and searches again, so the list is rebuilt
								// from page 1.
								page = 1;
								getDataType = "load";
								// 搜索好友
								searchFriends();
								showToast("添加好友成功");
							} else {
								String msg = "";
								// A missing msg leaves the toast text empty instead of failing the
								// handler.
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
