/*
 * Shows a ranking list loaded from the "web.charts" API into mLinkedList, which RankListAdapter
 * displays; the page value decides whether a response replaces the list or extends it. initView
 * shows a loading HUD, starts the first request and wires up the adapter and list callbacks, and
 * onRestart and onRefresh request again, the latter from page 1. Taps inside a row arrive through
 * onClick, which records the row's id in yourId and either opens a profile page or, for a
 * logged-in user, calls addFriends. addFriends signs its own parameters, posts the follow request
 * and, on success, reloads the list from page 1.
 */
package com.veldetix.zhaofang.ui.d;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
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
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.a.MyHonestNewActivity;
import com.veldetix.zhaofang.ui.a.YourHonestNewActivity;
import com.veldetix.zhaofang.ui.adapter.RankListAdapter;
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

/**
 * 找房风云榜
 */
public class RankListShowActivity extends BaseActivity implements
		XSListView.IXListViewListener, ListItemClickHelp {

	/**
	 * initData rewrites these with the display size on every onCreate; these static fields are
	 * separate from RankListActivity's.
	 */
	public static int screen_w = 0;
	public static int screen_h = 0;

	private TextView tvTitle;
	private SharedPreferences mSharedPreferences;
	private XSListView mXListView;
	private RankListAdapter rankListAdapter;
	/**
	 * 1-based page sent as "page"; when it is 1, the next non-empty response replaces the list
	 * instead of extending it.
	 */
	private int page = 1;
	private int pageSize = 9;
	/**
	 * Sent as apiname by addFriends; rankListApi below is sent the same way by
	 * httpRankListclietnt.
	 */
	private String focusFriendsApi = "agent.friend.focus";
	private String rankListApi = "web.charts";
	/**
	 * Id of the row last tapped in onClick; addFriends sends it as "focused", so onClick must set
	 * it first.
	 */
	private String yourId = "";
	private Map<String, String> mapMyInfo;
	/**
	 * Backing list shared with the adapter; only arrayListTolinkedList and the empty-response
	 * branch change it, and each successful response ends with notifyDataSetChanged.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

	/**
	 * Reloads each time the screen comes back to the foreground, using the current page, so rows
	 * are appended unless page is 1.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		httpRankListclietnt();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d_ranklist);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		mXListView = (XSListView) findViewById(R.id.list_more);
	}

	@Override
	protected void initView() {
		// The request starts before rankListAdapter exists; the loopj handler delivers its
		// callback on the main thread after initView returns, so the adapter is set by the time
		// onSuccess notifies it.
		SimpleHUD.showLoadingMessage(RankListShowActivity.this, "请稍后…", true);
		httpRankListclietnt();
		tvTitle.setText("找房风云榜");
		rankListAdapter = new RankListAdapter(this, mLinkedList, this);
		mXListView.setAdapter(rankListAdapter);
		mXListView.setPullRefreshEnable(true);
		// Load-more starts off, and onSuccess turns it off again when a page comes back empty.
		mXListView.setPullLoadEnable(false);
		mXListView.setXListViewListener(this);
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
	}

	@Override
	public void onRefresh() {
		// Restarting at page 1 makes the response replace the list; the indicators close after one
		// second regardless of when the response arrives.
		page = 1;
		httpRankListclietnt();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// Advances page without sending a request; the next httpRankListclietnt call, e.g. from
		// onRestart, uses the new value and appends its rows.
		page += 1;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	private void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime("刚刚");
	}

	/**
	 * 请求排行榜数据
	 */
	private void httpRankListclietnt() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 使用TreeMap进行处理.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					// Ascending natural key order, so the signed values follow apiname, app_key,
					// cityid, code, limit, page, timestamp, top, uid, ukey.
					public int compare(String obj1, String obj2) {
						// 按键名升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", rankListApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		// cityid is fixed at "1" here, while RankListActivity sends the application's cityId.
		map.put("cityid", "1");
		if (!(mSharedPreferences.getString("uid", "") == null)
				&& (!"".equals(mSharedPreferences.getString("uid", "")))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		// top is fixed at 20; page and limit select the slice, e.g. page 2 with limit 9.
		map.put("top", "20");
		map.put("page", page + "");
		map.put("limit", pageSize + "");

		// 传入加密字符串换取对应的params.
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@SuppressWarnings({ "unchecked", "rawtypes" })
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils.i("排行榜<web.charts>", "" + response);
						try {
							if (response.getBoolean("issucc")) {
								// The response's maxvalue is parsed to an int and stored on the
								// application instance's inte field before the rows are read.
								ZFApplication.getInstance().inte = Integer
										.parseInt(response.get("maxvalue")
												.toString());
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
										.jsonToList(response
												.getString("items"));
								if (tempArrayList.size() > 0) {
									arrayListTolinkedList(tempArrayList);
									LogCatUtils.i("列表",
											tempArrayList.size() + "");
								} else {
									// For an empty page: with 9 rows shown and page 2 empty, the
									// toast appears and the rows stay, while on page 1 the old
									// rows are cleared; in both cases load-more is switched off.
									if (mLinkedList.size() > 0) {
										showToast("没有更多的数据");

										if (page == 1 && mLinkedList.size() > 0) {
											mLinkedList.clear();
										}
									}
									mXListView.setPullLoadEnable(false);
								}
								// Runs after any successful response, so the adapter sees both
								// appended and cleared rows.
								rankListAdapter.notifyDataSetChanged();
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
	 * list加载进linked
	 * 
	 * @param arrayList
	 */
	private void arrayListTolinkedList(
			ArrayList<Map<String, String>> arrayList) {
		System.out.println("<---ListSize--->" + arrayList.size());
		// Page 1 replaces the list, e.g. a refresh returning 9 rows over 18 leaves 9; later pages
		// append in the server's order.
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
	}

	/**
	 * 加关注
	 */
	protected void addFriends() {
		SimpleHUD.showLoadingMessage(RankListShowActivity.this, "请稍后…", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 使用TreeMap进行处理.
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
		if (!(mSharedPreferences.getString("uid", "") == null)
				&& (!"".equals(mSharedPreferences.getString("uid", "")))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("focused", yourId);

		// 按键名顺序拼接参数值，并计算sign.
		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		// 遍历.
		while (iter.hasNext()) {
			String key = iter.next();
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		// The sign is SHA-256 over the values joined in key order, followed by APP_SECRET; keys
		// are not part of the string, and each pair is also sent as a plain parameter.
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
						// Failure only dismisses the HUD; no message is shown.
						SimpleHUD.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils
								.i("关注好友<agent.friend.focus>", "" + response);
						try {
							if (response.getBoolean("issucc")) {
								// Resets to page 1 so that the reloaded ranking replaces the list
								// after a follow succeeds.
								page = 1;
								httpRankListclietnt();
								showToast("添加关注成功！");
							} else {
								showToast(response.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 列表项内控件点击：头像或关注
	 */
	@Override
	public void onClick(View item, View widget, int position, int which) {

		// position indexes mLinkedList directly, so it must fall within the adapter's current
		// rows.
		mapMyInfo = mLinkedList.get(position);
		yourId = mapMyInfo.get("id");
		switch (which) {
		case R.id.img_poto:
			Bundle bundle = new Bundle();
			bundle.putString("yourID", mLinkedList.get(position).get("id"));
			bundle.putString("Name", mLinkedList.get(position).get("name"));
			// Compares the stored uid with the row's "Mobile" value; a match opens the user's own
			// page without the bundle.
			if (mSharedPreferences.getString("uid", "").equals(
					mLinkedList.get(position).get("Mobile"))) {
				openActivity(MyHonestNewActivity.class);
			} else {
				openActivity(YourHonestNewActivity.class, bundle);
			}
			break;
		case R.id.ll_focus:
			// Without a non-empty stored uid, the user is sent to LoginActivity instead of
			// following.
			if (!(mSharedPreferences.getString("uid", "") == null)
					&& (!"".equals(mSharedPreferences.getString("uid", "")))) {
				addFriends();
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}
}
