/*
 * Shows a paged list of nearby agents loaded from the "web.agent.near" API. initView shows a
 * loading HUD and sends the first request. Pull-to-refresh resets the page to 1, and load-more
 * advances it. searchFriends builds a key-sorted parameter map, encrypts it with
 * HttpParamesEncrypt and posts it. On success the items replace or extend mLinkedList, the list
 * handed to FirstPageAdapter, and the adapter is notified. Tapping a row or its head logo opens
 * MyHonestNewActivity when the row's Mobile equals the stored uid, and YourHonestNewActivity with
 * the agent id and name otherwise.
 */
package com.veldetix.zhaofang.ui.d;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SystemParameterUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.MyHonestNewActivity;
import com.veldetix.zhaofang.ui.a.YourHonestNewActivity;
import com.veldetix.zhaofang.ui.adapter.FirstPageAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import io.jchat.android.activity.zfw.IMAddFriendsActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAndMoreAgentActivity extends BaseActivity implements XSListView.IXListViewListener, ListItemClickHelp {

	// 屏幕宽度
	public static int screen_w = 0;
	// 屏幕高度
	public static int screen_h = 0;
	// 标题
	private TextView tvTitle;
	// 返回
	private Button btnBack;
	// 更多
	private XSListView mXListView;
	// list适配器
	private FirstPageAdapter mFirstPageAdapter;
	// 当前页
	private int page = 1;
	// 一页显示
	private int pageSize = 9;
	// 参数文件
	private SharedPreferences mSharedPreferences;
	// Api 列表
	private String searchFriendsApi = "web.agent.near";
	// List数据
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	//搜用户
	private ImageButton btnSearch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d_zfw_moreandmore);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}
	
	/**
	 * Called only from searchFriends when no coordinates are stored. When
	 * SystemParameterUtils.isPermission returns true, it shows a dialog whose positive button
	 * hands off to SystemParameterUtils.IntentSetting.
	 */
	private void isLL() {
		if (SystemParameterUtils.isPermission(MoreAndMoreAgentActivity.this)) {
			SimpleAlert.Builder builder = new SimpleAlert.Builder(MoreAndMoreAgentActivity.this);
			builder.setTitle("提示");
			builder.setMessage("您禁止了定位权限,请在设置中开启");
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					SystemParameterUtils.IntentSetting(MoreAndMoreAgentActivity.this);
				}
			});
			builder.create().show();
		}
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		mXListView = (XSListView) findViewById(R.id.list_more);
		btnSearch = (ImageButton) findViewById(R.id.btn_search);
	}

	@Override
	protected void initView() {
		// Every branch of searchFriends dismisses this HUD: the missing-coordinates branch,
		// onFailure and onSuccess.
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		// The request is sent before the adapter is created, but its response arrives
		// asynchronously after initView returns, so mFirstPageAdapter is set by then.
		searchFriends();
		tvTitle.setText("附近的经纪人");
		mFirstPageAdapter = new FirstPageAdapter(this, mLinkedList, this);
		mXListView.setAdapter(mFirstPageAdapter);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(this);
		mXListView.setOnItemClickListener(new MyOnItemClickListener());
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openActivity(IMAddFriendsActivity.class);
			}
		});
	}

	/**
	 * Looks up btn_backs rather than another id and logs when the layout lacks it. It runs after
	 * setContentView, so the view can be found.
	 */
	@Override
	protected void initBtnBack(Activity mActivity) {
		LogCatUtils.e("", "我没执行");
		btnBack = (Button) mActivity.findViewById(R.id.btn_backs);
		if (btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		else {
			LogCatUtils.e("", "我为空");
		}
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes arrayListTolinkedList clear the old items when the response
		// arrives. The spinner stops after a fixed 1 s, whether or not the response has come.
		page = 1;
		searchFriends();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, so the request asks for the next page; a failed
		// request steps it back. The spinner stops after a fixed 3 s.
		page++;
		searchFriends();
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

	// 附近的经纪人
	private void searchFriends() {
		// 客户端 异步信息
		AsyncHttpClient clicent = new AsyncHttpClient();
		// 设置本地Cookie
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 获取自动排序的数组
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {

			public int compare(String obj1, String obj2) {
				// 升序排序
				return -obj2.compareTo(obj1);
			}
		});
		// 添加间接参数
		map.put("apiname", searchFriendsApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		// 添加参数
		map.put("cityid", "1");
		map.put("page", page + "");
		map.put("limit", pageSize + "");
		// If either coordinate is missing, no request is sent and the map is discarded. The HUD is
		// dismissed here because no callback will do it.
		if (mSharedPreferences.getString("latitude", "") == null || "".equals(mSharedPreferences.getString("latitude", "")) || mSharedPreferences.getString("longitude", "") == null || "".equals(mSharedPreferences.getString("longitude", ""))) {
			isLL();
			map.put("point", "");
			SimpleHUD.dismiss();
		}
		else {
			// Longitude comes first, for example "116.4" and "39.9" give "116.4,39.9".
			map.put("point", mSharedPreferences.getString("longitude", "") + "," + mSharedPreferences.getString("latitude", ""));
			RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					SimpleHUD.dismiss();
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
						if (response.getBoolean("issucc")) {
							ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
							// An empty page turns off load-more. The "no more data" toast appears
							// only if items are already listed, so an empty first load shows none.
							if (tempArrayList.size() > 0) {
								arrayListTolinkedList(tempArrayList);
								mXListView.setPullLoadEnable(true);
								LogCatUtils.i("列表", tempArrayList.size() + "");
							}
							else {
								if (mLinkedList.size() > 0) {
									showToast("没有更多的数据");
								}
								mXListView.setPullLoadEnable(false);
							}
							mFirstPageAdapter.notifyDataSetChanged();
						}
						else {
							// The server reported issucc false: the page is stepped back like a
							// network failure and the server's "msg" text is shown.
							if (page > 1) {
								page--;
							}
							showToast(response.get("msg").toString());
						}

					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * On page 1 the list is replaced; on later pages items are appended. For example, page 2 with
	 * 9 items on top of 9 gives 18 entries.
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		System.out.println("<---ListSize--->" + arrayList.size());
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
	}

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				Bundle bundle = new Bundle();
				// The row position is reduced by one to index mLinkedList, unlike onClick below.
				// Any position without a matching item throws and is caught below.
				bundle.putString("yourID", mLinkedList.get(position - 1).get("Yj_AgentID"));
				bundle.putString("Name", mLinkedList.get(position - 1).get("Name"));
				// Matching the stored uid against the row's Mobile identifies the user's own
				// entry. That entry opens MyHonestNewActivity without the bundle.
				if (mSharedPreferences.getString("uid", "").equals(mLinkedList.get(position - 1).get("Mobile"))) {
					openActivity(MyHonestNewActivity.class);
				}
				else{
					openActivity(YourHonestNewActivity.class, bundle);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
		switch (which) {
			case R.id.iv_head_logo:
				Bundle bundle = new Bundle();
				bundle.putString("yourID", mLinkedList.get(position).get("Yj_AgentID"));
				bundle.putString("Name", mLinkedList.get(position).get("Name"));
				if (mSharedPreferences.getString("uid", "").equals(mLinkedList.get(position).get("Mobile"))) {
					openActivity(MyHonestNewActivity.class);
				}
				else {
					openActivity(YourHonestNewActivity.class, bundle);
				}
				break;
			default:
				break;
		}
	}
}
