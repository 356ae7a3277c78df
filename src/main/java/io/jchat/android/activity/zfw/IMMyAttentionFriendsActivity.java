/*
 * Shows the signed-in user's friend list from a paged server API and lets the user refresh it,
 * page through it, unfollow a friend by long-pressing a row, follow from a row button, and open a
 * profile or chat by tapping a row. getFriendsList builds a key-sorted parameter map, encrypts it
 * with HttpParamesEncrypt and posts it to the common API. Its response handler merges the returned
 * items into mLinkedList, the same list the adapter renders, and then calls notifyDataSetChanged.
 * Every caller sets the shared fields page and getDataType before calling getFriendsList. Unfollow
 * and follow requests end by reloading page 1.
 */
package io.jchat.android.activity.zfw;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import com.veldetix.zhaofang.ui.alert.SimpleMenuAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import io.jchat.android.adapter.MyAttentionFriendsAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles pull gestures through XSListView.IXListViewListener, row long-presses, the add-friends
 * button, and per-row button clicks sent back by the adapter through ListItemClickHelp.
 */
public class IMMyAttentionFriendsActivity extends BaseActivity implements
		View.OnClickListener, XSListView.IXListViewListener, AdapterView.OnItemLongClickListener,
		ListItemClickHelp {

	private XSListView xlv_myFriends;
	/**
	 * The adapter is built over the mLinkedList instance itself, so every change to that list has
	 * to be followed by notifyDataSetChanged before it appears on screen.
	 */
	private MyAttentionFriendsAdapter adapter;
	/**
	 * page is the 1-based page number sent as "page", and it is set to 1 before any request goes
	 * out. pageSize is sent as "limit", so each response holds at most 9 rows.
	 */
	private int page = -1, pageSize = 9;
	private String apiFriendsList = "agent.friend.list";
	private String cancelAttentionApi = "agent.friend.unfocus";
	private String type = "1";// 1表示好友 2表示粉丝
	private String getDataType;// 获取数据类型，refresh刷新还是load分页
	/**
	 * Each map is one friend row taken from the "items" array of the response. The keys read here
	 * are Focused, Focuser, FocusedMobil, IsMutual and Remark.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	private TextView tvTitle;
	private LinearLayout ll_addFriends;

	private SharedPreferences mSharedPreferences;
	/**
	 * These hold the Focuser and Remark of the row whose button was clicked last, and doAttention
	 * sends them. onClick(View, View, int, int) must set them first.
	 */
	private String focusedId, remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_attention_friends);
		initBtnBack(this);
		// initData starts an asynchronous request before the views exist. Its handler uses
		// xlv_myFriends and adapter, and it runs after findViewById and initView have assigned
		// them.
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// onItemLongClick compares friendType with "2" to decide whether a non-mutual row may be
		// unfollowed.
		ZFApplication.getInstance().friendType = "1";
		page = 1;
		getDataType = "load";
		SimpleHUD.showLoadingMessage(IMMyAttentionFriendsActivity.this, "请稍后…",
				true);
		getFriendsList();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen, for example from a profile or from AddFriendsActivity, reloads
		// the first page so the list shows any changes made there.
		page = 1;
		getDataType = "load";
		SimpleHUD.showLoadingMessage(IMMyAttentionFriendsActivity.this, "请稍后…",
				true);
		getFriendsList();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ll_addFriends = (LinearLayout) findViewById(R.id.ll_addFriends);
		xlv_myFriends = (XSListView) findViewById(R.id.im_lv_myFriends);
	}

	@Override
	protected void initView() {
		tvTitle.setText("我的好友");
		adapter = new MyAttentionFriendsAdapter(this, mLinkedList,
				IMMyAttentionFriendsActivity.this);
		xlv_myFriends.setAdapter(adapter);
		xlv_myFriends.setOnItemLongClickListener(this);
		xlv_myFriends.setOnItemClickListener(new MyOnItemClickListener());
		// mLinkedList is normally still empty at this point, so load-more stays off until a
		// successful response turns it on.
		if (mLinkedList.size() > 0) {
			xlv_myFriends.setPullLoadEnable(true);
		} else {
			xlv_myFriends.setPullLoadEnable(false);
		}
		ll_addFriends.setOnClickListener(this);
		xlv_myFriends.setXListViewListener(this);
	}

	// 获取Message
	public String getMSGExtras() {
		// Returns the "Msg" extra, or null when the intent has no extras or no such key. A
		// non-null value makes a row tap open a chat instead of a profile.
		if ((getIntent().getExtras() != null)
				&& getIntent().getExtras().containsKey("Msg")) {
			return getIntent().getExtras().getString("Msg");
		} else {
			return null;
		}
	}

	/**
	 * 获取好友列表
	 */
	private void getFriendsList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				IMMyAttentionFriendsActivity.this);
		// The comparator negates obj2.compareTo(obj1), which gives the same sign as
		// obj1.compareTo(obj2). Keys therefore reach encryptParames in ascending natural order,
		// for example apiname, app_key, cityid, code, limit.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiFriendsList);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");

		// Without a stored uid no request is sent, and the loading HUD is only dismissed.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			// ukey and code both carry the stored "code" preference.
			map.put("ukey",mSharedPreferences.getString("code",""));
			map.put("code", mSharedPreferences.getString("code",""));
			map.put("page", page + "");
			map.put("limit", pageSize + "");
			map.put("type", type);
			map.put("tag", "");
			RequestParams params = HttpParamesEncrypt
					.encryptParames(map, IMMyAttentionFriendsActivity.this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params,
					new JsonHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							SimpleHUD.dismiss();
							// This undoes onLoadMore's increment so the same page is asked for
							// again next time. For example, a failed load of page 3 sets page back
							// to 2. Page 1 is never lowered.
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
							LogCatUtils.i("获取好友<agent.friend.list>", response + "");
							try {
								if (response.getBoolean("issucc")) {
									ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
											.jsonToList(response
													.getString("items"));
									// Non-empty results are merged, and more pages are assumed to
									// exist, so load-more is switched back on.
									if (tempArrayList.size() > 0) {
										arrayListTolinkedList(tempArrayList);
										xlv_myFriends.setPullLoadEnable(true);
									} else {
										// Every caller shown here sets getDataType to "load", so
										// an empty page shows the "no more data" toast and turns
										// load-more off.
										if ("load".equals(getDataType)) {
											showToast("没有更多的数据");
											xlv_myFriends
													.setPullLoadEnable(false);
										} else {
											showToast("暂无数据");
											xlv_myFriends
													.setPullLoadEnable(false);
										}
										// An empty first page means there are no friends left, for
										// example after the last one was unfollowed. Rows still
										// held from earlier are cleared so the emptied list is
										// drawn.
										if (page == 1
												&& mLinkedList.size() > 0) {
											mLinkedList.clear();
										}
									}
									adapter.notifyDataSetChanged();
								} else {
									// When issucc is false the server's "msg" text is shown and
									// the list is left unchanged.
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
			ArrayList<Map<String, String>> tempArrayList) {
		// A first-page result replaces the whole list, and later pages are appended. For example,
		// page 1 with 9 rows gives 9 rows, and page 2 with 4 rows then gives 13.
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		for (Map<String, String> temp : tempArrayList) {
			if (getDataType != null) {
				// In refresh mode each item is pushed to the front, so a batch ends up in reverse
				// order ahead of the existing rows. Load mode and a null mode append in server
				// order.
				if ("refresh".equals(getDataType)) {
					mLinkedList.addFirst(temp);
				} else if ("load".equals(getDataType)) {
					mLinkedList.add(temp);
				}
			} else {
				mLinkedList.add(temp);
			}
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		getDataType = "load";
		getFriendsList();
		// The pull header stops after a fixed 1 second, whether or not the response has arrived.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// page is advanced before the request; a failed request puts it back.
		page++;
		getDataType = "load";
		getFriendsList();
		// The footer spinner is stopped after 3 seconds, whatever happens to the request.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	private void onLoad() {
		// Both indicators are stopped, so the same method ends either gesture.
		xlv_myFriends.stopRefresh();
		xlv_myFriends.stopLoadMore();
		xlv_myFriends.setRefreshTime("刚刚");
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List view positions are one ahead of mLinkedList indexes, hence position - 1. A non-mutual
		// row can only be unfollowed while friendType is not "2".
		if (("false").equals(mLinkedList.get(position - 1).get("IsMutual"))
				&& "2"
						.equals(ZFApplication.getInstance().friendType)) {
			showToast("您尚未关注此好友！");
		} else {
			cancelAttentionMethod(position);
		}
		// Returning true consumes the long press, so the row's normal click listener is not fired
		// as well.
		return true;
	}

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Any exception, including the index -1 from a tap at position 0, is caught and
			// ignored, and the tap then does nothing.
			try {
				// Without a "Msg" extra a tap opens a profile. The user's own profile opens when
				// the row's FocusedMobil equals the stored phone, and any other profile opens with
				// yourID set to the row's Focused value.
				if (getMSGExtras() == null) {
					Bundle bundle = new Bundle();
					bundle.putString("yourID",
							mLinkedList.get(position - 1).get("Focused"));
					if ((mSharedPreferences.getString("phone", "")).equals(mLinkedList
							.get(position - 1).get("FocusedMobil"))) {
						 openActivity(MyHonestNewActivity.class);
					} else {
						 openActivity(NYourHonestNewActivity.class,bundle);
					}
				} else {
					// With a "Msg" extra the tap opens a chat with the row's FocusedMobil number
					// and passes the message along.
					String phoneNum = mLinkedList.get(position - 1).get(
							"FocusedMobil");
					if (getMSGExtras() != null) {
						ChatUtils
								.intentChatActivity(
										IMMyAttentionFriendsActivity.this,
										phoneNum, getMSGExtras());
					}
				}
			} catch (Exception e) {
			}
		}


	}

	/**
	 * 取消关注
	 */
	public void cancelAttentionMethod(final int position) {

		// position is the list-view position, so the code below converts it with position - 1
		// before indexing mLinkedList.
		SimpleMenuAlert.Builder builder = new SimpleMenuAlert.Builder(
				IMMyAttentionFriendsActivity.this);
		builder.setPositiveButton("取消关注",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String friendId = "";
						// In friend mode the id sent is the row's Focused value, or "" when that
						// is missing. In any other mode the Focuser value is sent, and only when
						// IsMutual is "true".
						if ("1".equals(type)) {// 好友
							try {
								if (mLinkedList.get(position - 1).get("Focused") != null
										&& !"".equals(mLinkedList.get(position - 1)
												.get("Focused"))) {
									friendId = mLinkedList.get(position - 1).get(
											"Focused");
								} else {
									friendId = "";
								}
								cancelAttention(friendId, position);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {// 粉丝
							try {
								if (mLinkedList.get(position - 1).get("IsMutual") != null
										&& "true".equals(mLinkedList
												.get(position - 1).get("IsMutual"))) {
									friendId = mLinkedList.get(position - 1).get(
											"Focuser");
									cancelAttention(friendId, position);
								} else {
									showToast("您尚未关注此好友");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						Log.i("取消关注好友：：：", "好友1 or 粉丝2：：" + type + "\n好友id"
								+ friendId);
						// The dialog closes whichever branch ran, including when an exception was
						// caught.
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	private void cancelAttention(String friendId, final int position) {
		SimpleHUD.showLoadingMessage(IMMyAttentionFriendsActivity.this, "请稍后…",
				false);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				IMMyAttentionFriendsActivity.this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", cancelAttentionApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");

		// This request takes uid and code from ZFApplication rather than from the "USER"
		// preferences that getFriendsList reads. Without a uid it is sent without user fields.
		if (ZFApplication.getInstance().myUid != null
				&& !"".equals(ZFApplication.getInstance().myUid)) {
			map.put("uid", ZFApplication.getInstance().myUid);
			map.put("ukey",ZFApplication.getInstance().userCode);
			map.put("code", ZFApplication.getInstance().userCode);
		}
		map.put("focused", friendId);
		RequestParams params = HttpParamesEncrypt
				.encryptParames(map, IMMyAttentionFriendsActivity.this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// A failure only closes the HUD, and no message is shown.
						SimpleHUD.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils.i("取消关注<agent.friend.unfocus>", response + "");
						try {
							// When issucc is false nothing at all happens, with no toast and no
							// reload.
							if (response.getBoolean("issucc")) {
								if ("1".equals(type)) {
									try {
										// In friend mode the row disappears at once, before the
										// reload replaces the list.
										mLinkedList.remove(position - 1);
										adapter.notifyDataSetChanged();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								showToast("取消关注成功");
								// The list is then reloaded from page 1 so it matches the server.
								page = 1;
								getDataType = "load";
								getFriendsList();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {

		try {
			// The adapter callback gives an adapter index, so position is used here without the
			// header offset. A missing or empty value becomes "", and any exception leaves the
			// previous value in place.
			if (mLinkedList.get(position).get("Focuser") != null
					&& !"".equals(mLinkedList.get(position).get("Focuser"))) {
				focusedId = mLinkedList.get(position).get("Focuser");
			} else {
				focusedId = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mLinkedList.get(position).get("Remark") != null
					&& !"".equals(mLinkedList.get(position).get("Remark"))) {
				remark = mLinkedList.get(position).get("Remark");
			} else {
				remark = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// which is the id of the clicked view inside the row, and only the follow button sends a
		// request. The two fields above are updated for any click.
		switch (which) {
		case R.id.ll_atten_friend:
			doAttention();
			break;
		}
	}

	/**
	 * 关注
	 */
	protected void doAttention() {
		SimpleHUD.showLoadingMessage(this, "请稍后…", false);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", "agent.friend.focus");
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");

		// The user is identified as in cancelAttention, from ZFApplication's myUid and userCode.
		if (ZFApplication.getInstance().myUid != null
				&& !"".equals(ZFApplication.getInstance().myUid)) {
			map.put("uid", ZFApplication.getInstance().myUid);
			map.put("ukey",ZFApplication.getInstance().userCode);
			map.put("code", ZFApplication.getInstance().userCode);
		}
		// The follow target is the Focuser value and the remark captured by the last row click.
		map.put("focused", focusedId);
		map.put("remark", remark);
		map.put("tage", "");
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
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						Log.i("关注粉丝返回数据:", response + "");
						try {
							// Only a response with issucc true reloads the list. A false value and
							// a failed request leave the list as it was.
							if (response.getBoolean("issucc")) {
								page = 1;
								// After a successful follow, type stays "1" and the friend list
								// is reloaded from page 1.
								getDataType = "load";
								getFriendsList();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		// Only the add-friends row is handled here. When the user returns from AddFriendsActivity,
		// onRestart reloads the list.
		switch (v.getId()) {
		case R.id.ll_addFriends:
			openActivity(AddFriendsActivity.class);
			break;
		}
	}
}
