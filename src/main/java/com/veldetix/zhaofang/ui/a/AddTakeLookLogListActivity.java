/*
 * Shows a paged, pull-to-refresh list of visit-log rows for the jid passed in the launching
 * Intent, fetched from the city API with apiname agent.coop.visit.list. In initData, onCreate
 * reads the stored login and the jid and fires the first request, then binds the views and creates
 * the adapter over mLinkedList, which every successful request appends to. onRefresh resets page
 * to 1 and empties the list, onLoadMore advances page, and both call httpClientLogList, which
 * posts page and pageSize and steps page back if the request fails. The response handler runs
 * later on the UI thread, after onCreate has bound the adapter it notifies.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.veldetix.zhaofang.ui.adapter.AddTakeLookLogAdapter;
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

public class AddTakeLookLogListActivity extends BaseActivity implements
		XSListView.IXListViewListener {

	private String apiNameLog = "agent.coop.visit.list";
	private XSListView xListView;

	/**
	 * Backing list shared with addTakeLookLogAdapter; each successful response appends its items
	 * here, and only onRefresh empties it.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

	private SharedPreferences mSharedPreferences;

	private TextView tvTitleNames;

	private AddTakeLookLogAdapter addTakeLookLogAdapter;
	
	/**
	 * 1-based page index sent as "page"; onLoadMore increments it and a failed request steps it
	 * back down, never below 1.
	 */
	private int page = 1;
	/**
	 * Sent as "limit", so each request asks for at most 9 rows.
	 */
	private int pageSize = 9;

	private String strJid = "";//合作交易人ID

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_takelook_log_list);
		
		initBtnBack(this);
		
		initData();

		findViewById();
		initView();
	}

	/** 初始化数据，参数等 */
	private void initData() {
		
		mSharedPreferences = getSharedPreferences("USER",MODE_PRIVATE);
		
		// The Intent must carry extras; jid is taken only when non-null and non-empty, otherwise
		// the request sends the initial value of strJid.
		if(getIntent().getExtras().getString("jid") != null && !"".equals(getIntent().getExtras().getString("jid"))){
			strJid = getIntent().getExtras().getString("jid");
		}

		/**Loading提示**/
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		
		httpClientLogList();
	}

	/** 初始化控件 */
	@Override
	protected void findViewById() {

		xListView = (XSListView) findViewById(R.id.list_log);
		
		tvTitleNames = (TextView) findViewById(R.id.tv_title_names);

	}

	/** 绑定方法，按钮、listview监听 */
	@Override
	protected void initView() {

		tvTitleNames.setText("添加带看日志");
		
		bindListView();
	}

	/** 绑定listview */
	private void bindListView() {

		// The adapter reads mLinkedList directly, so later appends appear after
		// notifyDataSetChanged; YourName and YourImg are passed through from the Intent extras.
		addTakeLookLogAdapter = new AddTakeLookLogAdapter(this, mLinkedList, getIntent().getExtras().getString("YourName"), getIntent().getExtras().getString("YourImg"));

		xListView.setAdapter(addTakeLookLogAdapter);
		// listview点击
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		xListView.setPullLoadEnable(true); // 可加载
		xListView.setXListViewListener(this); // 监听刷新和加载
	}

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}

	}

	@Override
	public void onRefresh() {

		page = 1;

			// Clears and notifies before refetching so the page-1 result replaces the old rows
			// rather than being appended after them.
			if (mLinkedList.size() > 0) {

				mLinkedList.clear();
				addTakeLookLogAdapter.notifyDataSetChanged();
			}
			httpClientLogList();
		// onLoad stops the header spinner after a fixed 1 second, whether or not the response has
		// arrived.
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
			httpClientLogList();
		// Same pattern as onRefresh, but waits 3 seconds before stopping the footer.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}
	
	/**
	 * 获取带看日志列表
	 */
	public void httpClientLogList() {
		
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		
		AsyncHttpClient clicent = new AsyncHttpClient();

		// 参数按键排序
		PersistentCookieStore myCookieStore = new PersistentCookieStore(AddTakeLookLogListActivity.this);
		// The comparator returns the negation of obj2.compareTo(obj1), which orders keys ascending
		// as in natural String order, e.g. apiname before app_key before cityid.
		TreeMap<String, String> map = new TreeMap<String, String>(
		        new Comparator<String>() {
		            public int compare(String obj1, String obj2) {
		                return -obj2.compareTo(obj1);
		            }
		        });

		map.put("apiname", apiNameLog);
		map.put("timestamp", System.currentTimeMillis() + "");// 时间戳
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are sent only when a non-empty uid is stored under USER; ukey takes the
		// stored "code" value.
		if(mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))){
			
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		
		map.put("jid", strJid);
		
		map.put("page", page+"");
		map.put("limit", pageSize+"");
		
		// The sorted map goes to HttpParamesEncrypt.encryptParames, which builds the RequestParams
		// actually posted.
		RequestParams params = HttpParamesEncrypt.encryptParames(map, AddTakeLookLogListActivity.this);

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,	new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,errorResponse);
						
						SimpleHUD.dismiss();
						// Undoes the increment from onLoadMore so the next load-more asks for the
						// same page again; e.g. a failed request for page 3 returns page to 2.
						if(page > 1){
							page = page - 1;
						}
						
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						
						LogCatUtils.i("日志<agent.coop.visit.list>", "" + response);
						
						SimpleHUD.dismiss();
						
						try {

							if((response.getBoolean("issucc"))){

								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
								// A non-empty page is appended and keeps load-more on; an empty
								// one turns load-more off and, if rows are already shown, tells
								// the user there is no more data.
								if (tempArrayList.size() > 0) {
									
									arrayListTolinkedList(tempArrayList);
									xListView.setPullLoadEnable(true);
									
									LogCatUtils.i("列表",tempArrayList.size()+"");
									
								}else{
									
									if(mLinkedList.size() > 0){
										
										showToast("没有更多的数据");
									}
									xListView.setPullLoadEnable(false);
								}
								
								addTakeLookLogAdapter.notifyDataSetChanged();
								
							}else{
								
								// When issucc is false the server's msg is shown and page is left
								// unchanged.
								showToast(response.get("msg").toString());
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Appends each parsed row to the end of mLinkedList in the order the server returned it.
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {

		System.out.println("<---ListSize--->" + arrayList.size());

		for (Map<String, String> map : arrayList) {

				mLinkedList.add(map);
			
		}
	}

}
