/*
 * Lets the user pick friends (list type "1") from a paged list and passes their mobiles back
 * through the static strIDMobile. With the "mIsGroup" extra true, each tap toggles a row's
 * checkbox, records it in CheckFriendsAdapter's selection map and adds or removes that friend's
 * mobile in the comma-separated string; otherwise a tap picks one friend and closes the screen.
 * getFriendsList posts the request, and its callback merges rows through arrayListTolinkedList and
 * updates the adapter. onRefresh, onLoadMore and onRestart set page and getDataType before calling
 * it, and the back button clears the selection before finishing.
 */
package io.jchat.android.activity.zfw;

import android.content.Context;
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
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.adapter.CheckFriendsAdapter;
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

public class IMPublicForFriendsActivity extends BaseActivity implements View.OnClickListener,
		XSListView.IXListViewListener {

	private XSListView xlv_publicForFriends;
	private TextView txt_mytitle;
	private Button btn_back;
	private LinearLayout ll_addFriends;
	private SharedPreferences mSharedPreferences;

	private CheckFriendsAdapter adapterCheckFriend = null;
	private String apiFriendsList = "agent.friend.list";
	/**
	 * Stays 0 only until initData sets it to 1 before the first request.
	 */
	private int page = 0;
	private int pageSize = 15;
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	private String getDataType = "refresh";
	// 选中好友的手机号，以逗号分隔
	public static String strIDMobile = "";
	// 请求计数，为1时重新创建适配器
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_public_for_friends);
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		// strIDMobile is static and outlives earlier instances of this screen, so a new screen
		// starts with no selection.
		strIDMobile = "";
		page = 1;
		getDataType = "refresh";
		// Makes the first response build a new adapter, as the count check in onSuccess expects.
		count = 1;
		getFriendsList();
	}

	/**
	 * Returning to this screen fetches page 1 again. The adapter is kept, so the checks made so
	 * far stay on their rows, as strIDMobile keeps their mobiles.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		page = 1;
		getDataType = "refresh";
		getFriendsList();
	}

	@Override
	protected void findViewById() {
		btn_back = (Button) findViewById(R.id.btn_back);
		txt_mytitle = (TextView) findViewById(R.id.txt_mytitle);
		ll_addFriends = (LinearLayout) findViewById(R.id.ll_addFriends);
		ll_addFriends.setOnClickListener(this);
		// Reads getExtras() without a null check, so the launching intent must carry extras; the
		// add-friends row appears only in group mode.
		if (getIntent().getExtras().getBoolean("mIsGroup")) {
			ll_addFriends.setVisibility(View.VISIBLE);
		} else {
			ll_addFriends.setVisibility(View.GONE);
		}
		xlv_publicForFriends = (XSListView) findViewById(R.id.xlv_publicForFriends);
	}

	@Override
	protected void initView() {
		txt_mytitle.setText("我的好友");
		btn_back.setOnClickListener(this);
		adapterCheckFriend = new CheckFriendsAdapter(IMPublicForFriendsActivity.this, mLinkedList);
		xlv_publicForFriends.setAdapter(adapterCheckFriend);
		xlv_publicForFriends.setPullLoadEnable(true);
		xlv_publicForFriends.setXListViewListener(this);

		xlv_publicForFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Net count of checks minus unchecks made by this listener; it is only logged.
			private int checkNum = 0;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row's holder comes from its view tag, and a tap anywhere on the row flips
				// its checkbox.
				CheckFriendsAdapter.ViewHolder holder = (CheckFriendsAdapter.ViewHolder) view.getTag();
				holder.cb_isCheck.toggle();
				if (getIntent().getExtras().getBoolean("mIsGroup")) {
					// Selection is stored by row index, using the same p-1 mapping as mLinkedList.
					CheckFriendsAdapter.getIsSelected().put(position - 1,
							holder.cb_isCheck.isChecked());
					Log.i("listview::item::", ">" + (position - 1) + "<");
					try {
						String strFocusedAgent = mLinkedList.get(position - 1).get(
								"FocusedAgent");
						// "FocusedAgent" holds JSON text, and the friend's mobile is its "Mobile"
						// field.
						Map<String, String> mStringToMap = ParseJsonUtils
								.jsonToMap(strFocusedAgent);
						String strFocusedMobile = mStringToMap.get("Mobile");
						if (holder.cb_isCheck.isChecked()) {
							checkNum++;
							String focusedID = strFocusedMobile;
							// Checking mobiles a, then b, then c builds "a,b,c".
							if (!"".equals(strIDMobile)) {
								strIDMobile = strIDMobile + "," + focusedID;

							} else {
								strIDMobile = focusedID;

							}
							Log.i("选中>>>>>>strIDMobile", strIDMobile);
						} else {
							checkNum--;
							// Unchecking b in "a,b,c" removes ",b" and leaves "a,c"; unchecking a
							// in "a,b" finds no ",a", removes "a," and leaves "b".
							if (strIDMobile.contains(",")) {
								if (strIDMobile
										.contains("," + strFocusedMobile)) {
									strIDMobile = strIDMobile.replace("," + strFocusedMobile, "");
								} else {
									strIDMobile = strIDMobile.replace(strFocusedMobile + ",", "");
								}
								Log.i("A取消>>>>>>strIDMobile", strIDMobile);
							} else {
								// With no comma only one mobile is held, so unchecking clears the
								// string.
								strIDMobile = "";
							}
							Log.i("B取消>>>>>>strIDMobile", strIDMobile);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						String strFocusedAgent = mLinkedList.get(position - 1).get(
								"FocusedAgent");
						Map<String, String> mStringToMap = ParseJsonUtils
								.jsonToMap(strFocusedAgent);
						String strFocusedMobile = mStringToMap.get("Mobile");
						// The mobile is stored only if the tap left the box checked, but the
						// screen closes either way, so strIDMobile keeps its earlier value after
						// an unchecking tap.
						if (holder.cb_isCheck.isChecked()) {
							strIDMobile = strFocusedMobile;
						}
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				Log.i("选中的checkbox的个数: ", "已选中" + checkNum + "项");
				Log.i("选中的strID的个数: ", "已选中" + strIDMobile + "项");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back clears the selection, while the add-friends row closes the screen and keeps it.
			strIDMobile = "";
			finish();
			break;
		case R.id.ll_addFriends:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 好友列表数据
	 */
	private void getFriendsList() {

		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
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
		if (null != mSharedPreferences.getString("uid", "")
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
			map.put("page", page + "");
			map.put("limit", pageSize + "");
			// Type "1" requests friends; the fans screen sends "2" to the same API.
			map.put("type", "1");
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
							// A failed page above 1 is rolled back, e.g. page 4 becomes 3, so the
							// next load asks for 4 again.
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
							LogCatUtils.i("好友列表<agent.friend.list>",
									response + "");
							try {
								if (response.getBoolean("issucc")) {
									ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
											.jsonToList(response
													.getString("items"));
									if (tempArrayList.size() > 0) {
										arrayListTolinkedList(tempArrayList);
										xlv_publicForFriends.setPullLoadEnable(true);
									} else {
										// An empty page in "load" mode shows the toast and turns
										// off pull-to-load; an empty "refresh" page just leaves
										// the list cleared or unchanged.
										if ("load".equals(getDataType)) {
											showToast("没有更多的数据");
											xlv_publicForFriends
													.setPullLoadEnable(false);
										}

									}
									// Only the first response after initData replaces the adapter.
									// Later ones just notify it.
									if (count == 1) {
										adapterCheckFriend = new CheckFriendsAdapter(IMPublicForFriendsActivity.this,
												mLinkedList);
										xlv_publicForFriends.setAdapter(adapterCheckFriend);
									} else {
										adapterCheckFriend.notifyDataSetChanged();
									}
									// count keeps rising after each accepted response, so later
									// ones only notify the adapter.
									count++;
								} else {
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
		// In "refresh" mode the list is cleared first and the page is added in order, so a page
		// A,B,C lands as A,B,C.
		if ("refresh".equals(getDataType)) {
			mLinkedList.clear();
		}
		mLinkedList.addAll(arrayList);
	}

	@Override
	public void onRefresh() {
		page = 1;
		// "refresh" mode replaces the rows, while onLoadMore's "load" mode appends them.
		getDataType = "refresh";
		getFriendsList();
		// The indicators close after a fixed second, whether or not the response has arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		page++;
		// The mode is set before the request, so the callback sees "load" and appends the page.
		getDataType = "load";
		getFriendsList();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	private void onLoad() {
		xlv_publicForFriends.stopRefresh();
		xlv_publicForFriends.stopLoadMore();
		xlv_publicForFriends.setRefreshTime("刚刚");
	}

}
