/*
 * Shows the signed-in user's fans in a pull-to-refresh list, fetched page by page from the common
 * API with list type "2". getFriendsList posts the request, and its callback merges each page into
 * mLinkedList through arrayListTolinkedList and then notifies the adapter. Pull gestures change
 * page and call getFriendsList again, and a delayed onLoad closes the list's indicators. Tapping a
 * row opens a profile screen, or opens a chat with that fan when the intent carries a "Msg" extra.
 */
package io.jchat.android.activity.zfw;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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
import com.veldetix.zhaofang.commom.zfw.ChatUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.AddFriendsActivity;
import com.veldetix.zhaofang.ui.a.MyHonestNewActivity;
import com.veldetix.zhaofang.ui.a.NYourHonestNewActivity;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import io.jchat.android.adapter.MyAttentionedFansAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class IMMyAttentionedFansActivity extends BaseActivity implements
		View.OnClickListener, XSListView.IXListViewListener,
		ListItemClickHelp {

	private TextView tvTitle;
	private LinearLayout ll_addFriends;
	private XSListView xlv_myFriends;
	private MyAttentionedFansAdapter adapter;
	/**
	 * One-based page number sent as "page"; onLoadMore raises it and a failed or rejected response
	 * lowers it again.
	 */
	private int page = 1;
	/**
	 * Rows asked for per request, sent as "limit".
	 */
	private int pageSize = 9;
	private String apiFriendsList = "agent.friend.list";
	public static SharedPreferences mSharedPreferences;
	/**
	 * Rows behind the adapter, one map of server fields per fan, such as "Focuser" and
	 * "FocuserMobil".
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	/**
	 * Chooses how arrayListTolinkedList adds rows: "refresh" puts them at the front, "load" at the
	 * end.
	 */
	private String getDataType = "load";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_attention_fans);
		initBtnBack(this);
		// The request is only started here; its callback is delivered on the main thread, so it
		// runs after findViewById and initView have set the list and adapter it uses.
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		ZFApplication.getInstance().friendType = "2";// 好友：1，粉丝：2（行上的关注按钮据此显示）
		getFriendsList();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ll_addFriends = (LinearLayout) findViewById(R.id.ll_addFriends);
		xlv_myFriends = (XSListView) findViewById(R.id.im_lv_myfans);
	}

	@Override
	protected void initView() {
		tvTitle.setText("我的粉丝");
		adapter = new MyAttentionedFansAdapter(this, mLinkedList, this);
		xlv_myFriends.setAdapter(adapter);
		xlv_myFriends.setOnItemClickListener(new MyOnItemClickListener());
		xlv_myFriends.setPullLoadEnable(true);
		ll_addFriends.setOnClickListener(this);
		xlv_myFriends.setXListViewListener(this);
	}

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Without a "Msg" extra a tap opens a profile; with one it opens a chat.
				if (getMSGExtras() == null) {
					Bundle bundle = new Bundle();
					// List position p is read as row p-1 of mLinkedList, so position 0 is not a
					// data row.
					bundle.putString("yourID", mLinkedList.get(position - 1).get(
							"Focuser"));
					// A row whose mobile equals the stored "phone" opens the user's own profile,
					// with no bundle.
					if (mSharedPreferences.getString("phone", "").equals(
							mLinkedList.get(position - 1).get("FocuserMobil"))) {
						openActivity(MyHonestNewActivity.class);
					} else {
						openActivity(NYourHonestNewActivity.class, bundle);
					}
				} else {
					String phoneNum = mLinkedList.get(position - 1).get(
							"FocuserMobil");
					if (getMSGExtras() != null) {
						ChatUtils.intentChatActivity(
								IMMyAttentionedFansActivity.this, phoneNum,
								getMSGExtras());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the "Msg" string extra, or null when the intent has no extras or no such key.
	 */
	public String getMSGExtras() {
		String extras = null;
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("Msg"))
			extras = getIntent().getExtras().getString("Msg");
		return extras;
	}

	/**
	 * 好友列表数据
	 */
	private void getFriendsList() {

		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator orders keys by natural string order, so the map yields apiname, app_key,
		// cityid, code, limit, page and so on when passed to HttpParamesEncrypt.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiFriendsList);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		// With no stored uid no request is sent, and the else branch only hides the loading HUD.
		if (null != mSharedPreferences.getString("uid", "")
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
			map.put("page", page + "");
			map.put("limit", pageSize + "");
			map.put("type", "2");
			map.put("tag", "");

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
							// Rolls back the page that onLoadMore advanced, e.g. a failed page 3
							// leaves page at 2, so the next pull asks for 3 again.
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
							LogCatUtils.i("粉丝列表<agent.friend.list>",
									response + "");
							try {
								if (response.getBoolean("issucc")) {
									ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
											.jsonToList(response
													.getString("items"));
									if (tempArrayList.size() > 0) {
										arrayListTolinkedList(tempArrayList);
										xlv_myFriends.setPullLoadEnable(true);
									} else {
										// An empty page in "load" mode turns off pull-to-load; the
										// toast is shown only when rows already exist, so an empty
										// first page shows none.
										if ("load".equals(getDataType)) {
											if (mLinkedList.size() > 0) {
												showToast("没有更多的数据");
											}
											xlv_myFriends
													.setPullLoadEnable(false);
										}
									}
									adapter.notifyDataSetChanged();
								} else {
									showToast(response.get("msg").toString());
									if (page > 1) {
										page--;
									}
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
		// Page 1 replaces everything shown so far instead of adding to it.
		if (page == 1) {
			if (mLinkedList.size() > 0) {
				mLinkedList.clear();
			}
		}
		for (Map<String, String> map : arrayList) {
			if (null != getDataType) {
				// In "refresh" mode each row goes to the front, so a page A,B,C ends up as C,B,A
				// ahead of the old rows.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ll_addFriends:
			openActivity(AddFriendsActivity.class);
			break;
		}
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {

	}

	@Override
	public void onRefresh() {
		page = 1;
		getFriendsList();
		getDataType = "load";
		// The indicators are closed after a fixed second, whether or not the response has arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; the failure and rejection branches undo this.
		page++;
		getFriendsList();
		getDataType = "load";
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	private void onLoad() {
		xlv_myFriends.stopRefresh();
		xlv_myFriends.stopLoadMore();
		xlv_myFriends.setRefreshTime("刚刚");
	}

}
