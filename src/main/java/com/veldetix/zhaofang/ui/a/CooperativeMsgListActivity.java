/*
 * Shows the agent's unread cooperative-trade inbox messages in a paged pull-to-refresh list and
 * sends a tapped message to a matching screen. httpMsgInBoxList posts a sorted parameter map for
 * the current page, and its success handler appends to or replaces the static mLinkedList before
 * notifying the adapter. onRefresh resets page to 1 and onLoadMore increments it before sending
 * the same request. A tap, through either the list item listener or the adapter's text callback,
 * first runs getDataID to split the message's Parms into the id fields. skipRightActivity then
 * switches on firstId, and afterwards the fields are cleared.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.framework.updateapk.APKDownloadUpdate;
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
import com.veldetix.zhaofang.ui.adapter.CooperativeMsgAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.tab.N3MainTabActivity;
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
 * 合作交易消息列表
 */
public class CooperativeMsgListActivity extends BaseActivity implements
		 XSListView.IXListViewListener, ListItemClickHelp {

	private CooperativeMsgAdapter mCooperativeMsgAdapter;

	private XSListView xListView;

	/**
	 * Static, so the list outlives this activity and is shared by every instance. It is only
	 * changed in place and never reassigned, so the adapter built in bindListView keeps reading
	 * the same data.
	 */
	public static LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

	private String apiMsgInBox = "agent.msg.inbox.list";

	/**
	 * 1-based page index sent as "page". When it is 1, a non-empty reply replaces the list instead
	 * of being appended to it.
	 */
	private int page = 1;
	/**
	 * Sent as "limit", the number of messages asked for per page.
	 */
	private int pageSize = 9;

	/**
	 * These fields are filled by getDataID from one message's "Parms" (senderID from its "Sender").
	 * They are cleared after each click so the next message does not reuse them.
	 */
	private String firstId = "";
	private String secondId = "";
	private String thirdId = "";
	private String senderID = "";
	private String joinID = "";
	private String strSta = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cooperative_msg_list);
		initBtnBack(this);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		xListView = (XSListView) findViewById(R.id.lv_msg);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("合作交易消息");
		bindListView();

		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		httpMsgInBoxList();
	}

	/**
	 * Must run after findViewById so that xListView exists. The adapter gets this activity as its
	 * click helper, which routes taps on the message text to onClick.
	 */
	private void bindListView() {
		mCooperativeMsgAdapter = new CooperativeMsgAdapter(this,
				mLinkedList, false, CooperativeMsgListActivity.this);
		xListView.setAdapter(mCooperativeMsgAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		// 设置上拉加载
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
	}

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				final int position, long id) {
			LogCatUtils.i("onItem>>>", "onItem>>>" + position);
			// The list position here is one ahead of the mLinkedList index, so one is subtracted;
			// onClick uses its position as the index directly.
			getDataID(mLinkedList.get(position - 1));
			// Event ids 10, 11 and 12 open their screen even without a join id, and any other
			// message with an empty joinID goes to the main tab. An empty or non-numeric firstId
			// throws NumberFormatException and also falls back to the main tab.
			try {
				if (Integer.parseInt(firstId) == 10
						|| Integer.parseInt(firstId) == 11
						|| Integer.parseInt(firstId) == 12) {
					skipRightActivity();
				} else if (joinID == null || "".equals(joinID)) {
					openActivity(N3MainTabActivity.class);
				} else {
					skipRightActivity();
				}
			} catch (Exception e) {
				e.printStackTrace();
				openActivity(N3MainTabActivity.class);
			}
			// Clearing the parsed ids stops the next tapped message from reusing these values when
			// its Parms is missing or shorter.
			firstId = "";
			secondId = "";
			thirdId = "";
			senderID = "";
			joinID = "";
			strSta = "";
		}
	}

	/**
	 * Parses Parms as comma-separated fields, the first shaped "event-source". Example:
	 * "1-800,2,55,1" gives firstId "1", secondId "800", thirdId "2", joinID "55" and strSta "1";
	 * fields after the fourth are ignored. A missing key leaves the ids untouched, and an empty or
	 * "null" Parms opens the main tab straight away. Exceptions are only printed, so callers see
	 * whatever values were set before the failure.
	 */
	private void getDataID(Map<String, String> mapMsg) {
		boolean canParms = mapMsg.containsKey("Parms");
		try {
			if (canParms) {
				String params = mapMsg.get("Parms");
				if ("".equals(params) || "null".equals(params)
						|| params == null) {
					openActivity(N3MainTabActivity.class);
				} else {
					int strLen = 0;
					if(params != null){
						strLen = params.indexOf("-"); // 1-800
					}
					// strLen is the position of the first '-' in the whole Parms string, and it
					// splits the first field into firstId and secondId.
					String strArr[] = params.split(",");
					LogCatUtils.i("<<消息对象返回数据 params：：", "" + params);
					LogCatUtils.i("<<消息对象返回数据分享strArr：：", "" + strArr.toString());
					for (int i = 0; i < strArr.length; i++) {
						LogCatUtils.i("<< params：：", "" + strArr[i]);
						if (i == 0) {
							firstId = strArr[0].substring(0, strLen);
							secondId = strArr[0].substring(strLen+1, strArr[0].length());
						} else if (i == 1) {
							thirdId = strArr[1];
						} else if (i == 2) {
							joinID = strArr[2];
						}else if (i == 3) {
							strSta = strArr[3];
						}
					}
					LogCatUtils.i("firstID：事件ID：", firstId);
					LogCatUtils.i("secondID：合作/投诉ID：", secondId + "");
					LogCatUtils.i("thirdID：合作类型：", thirdId + "");
					LogCatUtils.i("joinID：参与id：", joinID + "");
					senderID = mapMsg.get("Sender");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据消息的事件ID跳转到对应页面
	 */
	public void skipRightActivity() {
		// Each screen opened with a bundle receives these four extras: secondId as "sourceId",
		// senderID, thirdId as "HorCID" and joinID.
		Bundle bundle = new Bundle();
		bundle.putString("sourceId", secondId);
		bundle.putString("senderId", senderID);
		bundle.putString("HorCID", thirdId);
		bundle.putString("joinID", joinID);

		// Event ids 1, 7 and 8 open NHousAndClientProcessActivity, and 2 to 6 and 9 open
		// NHousAndClientYBActivity. Each opens only when thirdId is "1" or "2"; any other thirdId
		// opens nothing.
		switch (Integer.parseInt(firstId)) {
		case 1:
			if ("1".equals(thirdId)) {
				openActivity(NHousAndClientProcessActivity.class, bundle);
			} else if ("2".equals(thirdId)) {
				openActivity(NHousAndClientProcessActivity.class, bundle);
			}
			break;
		case 2:
			if ("1".equals(thirdId)) {
				openActivity(NHousAndClientYBActivity.class, bundle);
			} else if ("2".equals(thirdId)) {
				openActivity(NHousAndClientYBActivity.class, bundle);
			}
			break;
		case 3:
			if ("1".equals(thirdId)) {
				openActivity(NHousAndClientYBActivity.class, bundle);
			} else if ("2".equals(thirdId)) {
				openActivity(NHousAndClientYBActivity.class, bundle);
			}
			break;
		case 4:
			if ("1".equals(thirdId)) {
				openActivity(NHousAndClientYBActivity.class, bundle);
			} else if ("2".equals(thirdId)) {
				openActivity(NHousAndClientYBActivity.class, bundle);
			}
			break;
		case 5:
			if ("1".equals(thirdId)) {
				openActivity(NHousAndClientYBActivity.class, bundle);
			} else if ("2".equals(thirdId)) {
				openActivity(NHousAndClientYBActivity.class, bundle);
			}
			break;
		case 6:
			if ("1".equals(thirdId)) {
				openActivity(NHousAndClientYBActivity.class, bundle);
			} else if ("2".equals(thirdId)) {
				openActivity(NHousAndClientYBActivity.class, bundle);
			}
			break;
		case 7:
			if ("1".equals(thirdId)) {
				openActivity(NHousAndClientProcessActivity.class, bundle);
			} else if ("2".equals(thirdId)) {
				openActivity(NHousAndClientProcessActivity.class, bundle);
			}
			break;
		case 8:
			if ("1".equals(thirdId)) {
				openActivity(NHousAndClientProcessActivity.class, bundle);
			} else if ("2".equals(thirdId)) {
				openActivity(NHousAndClientProcessActivity.class, bundle);
			}
			break;
		case 9:
			if ("1".equals(thirdId)) {
				openActivity(NHousAndClientYBActivity.class, bundle);
			} else if ("2".equals(thirdId)) {
				openActivity(NHousAndClientYBActivity.class, bundle);
			}
			break;
		case 10:
			openActivity(CertificateSuccessYesActivity.class, bundle);
			break;
		case 11:
			openActivity(CertificateSuccessNoActivity.class, bundle);
			break;
		case 12:
			showToast("被投诉………");
			break;
		case 13: // 打开网页
			try {
				// For event 13, secondId holds the web address itself and is passed to the system
				// viewer. A failure, such as no app to handle it, is only printed.
				Uri uri = Uri.parse(secondId);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 14: // 查看合作房源/客源详情
			try {
				// For event 14 the fields change meaning: secondId is the cooperation type and
				// thirdId is the house or client id. That id is stored on the application object
				// before the detail screen opens without a bundle.
				String cooptype = secondId; // 合作类型
				LogCatUtils.i("合作类型", cooptype);
				if ("1".equals(cooptype)) { // 房源
					ZFApplication.getInstance().houseId = thirdId;
					if (ZFApplication.getInstance().houseId == null
							|| "".equals(ZFApplication.getInstance().houseId)
							|| "null".equals(ZFApplication.getInstance().houseId)) {
						showToast("数据错误不能点击跳转");
						break;
					} else {
						openActivity(NHousingHallDetailsActivity.class);
					}
				} else if ("2".equals(cooptype)) { // 客源
					ZFApplication.getInstance().clientId = thirdId;
					if (ZFApplication.getInstance().clientId == null
							|| "".equals(ZFApplication.getInstance().clientId)
							|| "null".equals(ZFApplication.getInstance().clientId)) {
						showToast("数据错误不能点击跳转");
						break;
					} else {
						openActivity(NClientHallDetailsActivity.class);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 15: // 版本号更新检测
			try {
				showToast("正在检查最新的版本,请稍后");
				initUpdateApk();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Events 16 and 18 are accepted but do nothing, so the tap leaves the user on this list.
		case 16:

			break;
		case 17: // 诚信
			openActivity(NYourHonestNewActivity.class, bundle);
			break;
		case 18:
			break;
		case 19:
			// Events 19 and 20 pick the screen by strSta, the fourth Parms field: "1" opens
			// NHousAndClientProcessActivity and "2" opens NHousAndClientYBActivity, for either
			// thirdId value.
			if ("1".equals(thirdId)) {
				if ("1".equals(strSta) ) {
					openActivity(NHousAndClientProcessActivity.class, bundle);
				} else if ("2".equals(strSta) ) {
					openActivity(NHousAndClientYBActivity.class, bundle);
				}
			} else if ("2".equals(thirdId)) {
				if ("1".equals(strSta) ) {
					openActivity(NHousAndClientProcessActivity.class, bundle);
				} else if ("2".equals(strSta) ) {
					openActivity(NHousAndClientYBActivity.class, bundle);
				}
			}
			break;
		case 20:
			if ("1".equals(thirdId)) {
				if ("1".equals(strSta) ) {
					openActivity(NHousAndClientProcessActivity.class, bundle);
				} else if ("2".equals(strSta) ) {
					openActivity(NHousAndClientYBActivity.class, bundle);
				}
			} else if ("2".equals(thirdId)) {
				if ("1".equals(strSta) ) {
					openActivity(NHousAndClientProcessActivity.class, bundle);
				} else if ("2".equals(strSta) ) {
					openActivity(NHousAndClientYBActivity.class, bundle);
				}
			}
			break;
		default:
			// Event ids with no case, such as 0 or 21, go to the main tab.
			openActivity(N3MainTabActivity.class);
			break;
		}
	}

	private void initUpdateApk() {
		APKDownloadUpdate mAPKDownloadUpdate = new APKDownloadUpdate(
				CooperativeMsgListActivity.this);
		APKDownloadUpdate.setIsUpdate(true); // 点击主动升级！！
		mAPKDownloadUpdate.checkForUpdates();
	}

	public void httpMsgInBoxList() {
		AsyncHttpClient client = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 使用TreeMap进行参数排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});

		// The comparator keeps keys in ascending natural order, so encryptParames receives them
		// sorted. For example, "apiname" comes before "app_key" because 'i' sorts before 'p'.
		map.put("apiname", apiMsgInBox);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);

		map.put("cityid", ZFApplication.getInstance().cityId);
		SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
		// Without a stored uid no request is sent and only the loading HUD is dismissed, so the
		// list stays as it was.
		if (sp.getString("uid", "") == null || "".equals(sp.getString("uid", ""))) {
			SimpleHUD.dismiss();
		} else {
			map.put("uid", sp.getString("uid", ""));
			// The stored "code" value is sent as ukey. Pushtype "2" and isread "0" are fixed
			// values sent with every request.
			map.put("ukey", sp.getString("code", ""));
			map.put("pushtype", "2");
			map.put("isread", "0");
			map.put("page", page + "");
			map.put("limit", pageSize + "");

			RequestParams params = HttpParamesEncrypt.encryptParames(map,this);

			client.setCookieStore(myCookieStore);
			client.post(ConstantsConfig.APP_COMMON_API, params,
					new JsonHttpResponseHandler() {

						// 返回失败
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							SimpleHUD.dismiss();
							// Undoing the increment from onLoadMore lets a retry ask for the same
							// page. A failed request for page 3 sets page back to 2, so the next
							// load-more asks for 3 again.
							if (page > 1) {
								page = page - 1;
							}
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {

							super.onSuccess(statusCode, headers, response);
							LogCatUtils.i("收件箱<agent.msg.inbox.list>", "" + response);
							SimpleHUD.dismiss();
							try {
								if (response.getBoolean("issucc")) {
									ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
											.jsonToList(response.getString("items"));
									// A non-empty page turns pull-up loading back on and an empty
									// one turns it off. On page 1 an empty reply also clears the
									// list, so the toast reads "没有数据" rather than "没有更多的数据".
									if (tempArrayList.size() > 0) {
										arrayListTolinkedList(tempArrayList);
										xListView.setPullLoadEnable(true);
										LogCatUtils.i("列表",
												tempArrayList.size() + "");
									} else {
										if (page == 1) {
											mLinkedList.clear();
										}
										if (mLinkedList.size() > 0) {
											showToast("没有更多的数据");
										} else {
											showToast("没有数据");
										}
										xListView.setPullLoadEnable(false);
									}
									// Runs after both branches so the list view redraws whether
									// mLinkedList was appended to or cleared.
									mCooperativeMsgAdapter.notifyDataSetChanged();
								} else {
									// When issucc is false the server's msg text is shown and the
									// list is left unchanged.
									showToast(response.get("msg").toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * Page 1 replaces the old contents and later pages append, so items keep server order across
	 * pages.
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		if (page == 1) { // 下拉刷新时清空旧数据
			if (mLinkedList.size() > 0) {
				mLinkedList.clear();
			}
		}

		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
	}

	/**
	 * 刷新操作
	 */
	@Override
	public void onRefresh() {
		// The refresh indicator is stopped by onLoad after a fixed 1000 ms, whether or not the
		// request has answered yet.
		page = 1;
		httpMsgInBoxList();

		// 延时结束刷新状态
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	/**
	 * 加载更多操作
	 */
	@Override
	public void onLoadMore() {
		// The page moves forward before the request, and the failure handler steps it back. The
		// loading footer stops after a fixed 3000 ms.
		page++;
		httpMsgInBoxList();

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Stops both the header and footer indicators, since refresh and load-more both use this
	 * method.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
		// Only taps on the message text view navigate. It runs the same parse, route and reset
		// steps as the item listener, but position indexes mLinkedList directly.
		switch (which) {
		case R.id.tv_msg_content:
			try {
				getDataID(mLinkedList.get(position));
				if (Integer.parseInt(firstId) == 10
						|| Integer.parseInt(firstId) == 11
						|| Integer.parseInt(firstId) == 12) {
					skipRightActivity();
				} else if (joinID == null || "".equals(joinID)) {
					openActivity(N3MainTabActivity.class);
				} else {
					skipRightActivity();
				}
			} catch (Exception e) {
				e.printStackTrace();
				openActivity(N3MainTabActivity.class);
			}
			firstId = "";
			secondId = "";
			thirdId = "";
			senderID = "";
			joinID = "";
			strSta = "";
			break;
		default:
			break;
		}
	}
}
