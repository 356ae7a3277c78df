/*
 * Shows the signed-in user's friend list in a pull-to-refresh list that is fetched page by page
 * from the common API. onCreate reads the USER preferences, sends the first request, then binds
 * the views. onRefresh and onLoadMore set page and getDataType and send another request. Each
 * request sends sorted, encrypted parameters, and the JSON handler appends the returned items to
 * mLinkedList, which the adapter shares, then notifies the adapter. Fixed timers, not the
 * response, stop the list's spinners.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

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
import com.veldetix.zhaofang.ui.adapter.MyAttentionedFansAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAttentionedFans extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
	private Button btn_back;
	private Button btn_add;
	private XListView xlv_myFriends;// 我的好友列表
	private MyAttentionedFansAdapter adapter;
	private int page = 1;// 页码
	private int pageSize = 9;// 每页显示数量
	private String apiFriendsList = "agent.friend.list";// 好友列表
	/**
	 * The adapter reads this same list, so every change to it is followed by notifyDataSetChanged.
	 */
	private LinkedList<Map<String,String>> mLinkedList = new LinkedList<Map<String,String>>();// 存放好友列表信息
	/**
	 * Static, and assigned in initData before getFriendsList reads the uid and code from it.
	 */
	public static SharedPreferences mSharedPreferences;
	private String getDataType  = "refresh"; // 数据请求类型：刷新、加载[refresh  load]
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_attention_friends);
		// Runs before the views exist; the response handler uses xlv_myFriends and adapter, which
		// the next two calls set up.
		initData();
		findViewById();
		initView();
	}
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		getFriendsList();
	}
	@Override
	protected void findViewById() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_add = (Button) findViewById(R.id.btn_add);
		xlv_myFriends = (XListView) findViewById(R.id.xlv_myFriends);
	}
	@Override
	protected void initView() {
		btn_back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		adapter = new MyAttentionedFansAdapter(MyAttentionedFans.this, mLinkedList);
		xlv_myFriends.setAdapter(adapter);// 给ListView添加适配器
		// 设置可以下拉刷新和加载更多
		xlv_myFriends.setPullLoadEnable(true);
		// 设置监听器
		xlv_myFriends.setXListViewListener(this);
	}
	private void getFriendsList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(MyAttentionedFans.this);
		// The comparator's sign matches obj1.compareTo(obj2), so keys stay in ascending natural
		// order; for example apiname sorts before app_key because 'i' < 'p'.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {  
		    @Override
		    public int compare(String obj1, String obj2) {  
		        return -obj2.compareTo(obj1);  
		    }
		});
	    map.put("apiname", apiFriendsList);
	    map.put("timestamp", System.currentTimeMillis()+"");
	    map.put("app_key", ConstantsConfig.APP_KEY);
	 	map.put("cityid", "1");
	 	// 判断是否登录，如果登录就添加会员ID参数并发起请求，否则不请求
	 	if(mSharedPreferences.getString("uid", "")!=null 
			&& !"".equals(mSharedPreferences.getString("uid", ""))){
	 		map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
	 	}else{
	 		// With no stored uid, no request is sent, so no callback will close the HUD; it is
	 		// dismissed here instead.
	 		SimpleHUD.dismiss();
			return;
	 	}
	 	map.put("page", page+"");
	 	map.put("limit", pageSize+"");
	 	map.put("type", "2");
	 	map.put("tag", "");
	    // The encrypted params are built from the map in its sorted key order.
	    RequestParams params = HttpParamesEncrypt.encryptParames(map,MyAttentionedFans.this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("好友列表<agent.friend.list>", response+"");
				try {
					if(response.getBoolean("issucc")){
						ArrayList<Map<String,String>> arrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						// A non-empty page is appended and load-more is enabled again, even if an
						// earlier empty page turned it off.
						if(arrayList.size()>0){
							arrayListTolinkedList(arrayList);
							xlv_myFriends.setPullLoadEnable(true);
						}else{
							// An empty page on load-more means the end of the list: load-more is
							// turned off, and the toast shows only if some friends are already
							// listed. An empty refresh just leaves the list empty.
							if("load".equals(getDataType)){
								if(mLinkedList.size()>0){
									showToast("没有更多的数据");
								}
								xlv_myFriends.setPullLoadEnable(false);
							}
						}
						adapter.notifyDataSetChanged();// 刷新适配器
					}else{
						// A refused request undoes the increment from onLoadMore, so the next load
						// asks for the same page again; for example, a refusal on page 3 sets page
						// back to 2. Page 1 is never lowered.
						if(page>1){
							page--;
						}
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				if(page>1){
					page--;
				}
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}
    	});
	}
	
	/**
	 * 将集合中的数据加入链表：按服务器顺序加在表尾
	 * @param arrayList 待加入的集合
	 * */
	private void arrayListTolinkedList(ArrayList<Map<String,String>> arrayList){
		// Server order is kept because items are added at the end of the list.
		mLinkedList.addAll(arrayList);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Restarts at page 1 and empties the list first, so the reply replaces the old entries
		// instead of adding to them.
		page = 1;
		if(mLinkedList.size()>0){
			mLinkedList.clear();
			adapter.notifyDataSetChanged();
		}
		getFriendsList();
		// Set after the call, but the reply is handled later, so the handler sees "refresh".
		getDataType = "refresh";
		// The refresh spinner stops after 1 s whatever the state of the request.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		
		// The page number rises before the request; a failed request puts it back, and onRefresh
		// resets it to 1.
		page++;
		getFriendsList();
		// The handler reads this value when the reply arrives, to tell an empty page at the end
		// apart from an empty refresh.
		getDataType = "load";
		// The load-more footer stops after 3 s, whether or not the reply has come.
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
