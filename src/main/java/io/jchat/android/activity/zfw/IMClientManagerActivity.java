/*
 * Shows a paged list of the agent's cooperative client listings fetched from a city API, and lets
 * the user pick one to send back to the calling screen as a formatted message. onCreate starts the
 * first request in initData before the views are looked up. The response callback fills
 * mLinkedList, which the adapter renders, while the page field tracks which page to request next.
 * Loading more increments page, and any failure rolls it back. Tapping a widget in a row builds an
 * angle-bracketed string, returns it with result code 100 and leaves the screen.
 */
package io.jchat.android.activity.zfw;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;

import io.jchat.android.adapter.NIMClientingManagerAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户管理的Activity
 *
 */
public class IMClientManagerActivity extends BaseActivity implements XListView.IXListViewListener,ListItemClickHelp{

	// 标题显示
	private TextView tvTitle;
	private XListView xListView;
	private Button btnBack;
	private LinearLayout llNodataShow;
	private TextView tvNodataMsg;

	private SharedPreferences mSharedPreferences;

	private NIMClientingManagerAdapter clientingManagerAdapter;
	/**
	 * Sent as the "apiname" parameter on every list request.
	 */
	private String apiNameClienting = "agent.coop.client.list";
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	/**
	 * Sent as "st" whenever it is non-empty; it starts as "1".
	 */
	private String strSta= "1";
	/**
	 * One-based page number sent as "page"; 1 means the list is rebuilt from scratch, and higher
	 * values append.
	 */
	private int page =1;
	/**
	 * Sent as "limit", so each request asks for nine rows.
	 */
	private int pageSize = 9;
	/**
	 * Sent as "needtype" only when non-empty.
	 */
	private String strClass;// 客源分类
	/**
	 * Sent as "pub" only when non-empty.
	 */
	private String strPublic;// 公盘数
	/**
	 * Static, so every instance shares these values; initData overwrites them with the current
	 * display size.
	 */
	public static int screen_w = 0, screen_h = 0;// 屏幕参数
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the application-wide tempMap when this screen is destroyed.
		ZFApplication.getInstance().tempMap = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initBtnBack and findViewById, because both look up views in this
		// layout.
		setContentView(R.layout.im_activity_a_housing_manager);// 加载布局资源
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Going back to page 1 makes the response replace the list rather than append to it, since
		// arrayListTolinkedList clears on page 1.
		refreshData();
		SimpleHUD.showLoadingMessage(this, "请稍后…", false);
	}

	private void refreshData(){
		page = 1 ;
		httpClientHousingList();
	}
	
	/*
	 *  初始化对象数据：
	 */
	private void initData() {
		SimpleHUD.showLoadingMessage(this, "请稍后…", false);
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		getSharedPreferences("TempCTime", MODE_PRIVATE);
		// The request starts here, before findViewById runs; its result goes into mLinkedList.
		httpClientHousingList();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
	}

	// 找到对应控件资源
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_a_titles);
		xListView = (XListView) findViewById(R.id.list_housing);
		llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
		tvNodataMsg = (TextView) findViewById(R.id.tv_nodata_msg);
	}

	@Override
	protected void initView() {
		tvTitle.setText("管理合作客源");
		tvNodataMsg.setText("您还没有发布合作客源");
		bindListView();
	}

	/**
	 * 初始化返回键事件
	 *
	 * @param mActivity
	 *            对应的Activity，此处通俗点说，就是对谁初始化
	 */
	@Override
	protected void initBtnBack(Activity mActivity) {
		Log.e("", "我没执行");
		// This is null if the layout has no such button, and then the miss is only logged.
		btnBack = (Button) mActivity.findViewById(R.id.btn_a_backs);
		if (btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IMClientManagerActivity.this.finish();
				}
			});
		} else {
			Log.e("", "我为空");
		}
	}

	/**
	 * 绑定ListView
	 */
	private void bindListView() {
		// The adapter gets the same mLinkedList instance, so filling that list and calling
		// notifyDataSetChanged updates the rows. Passing this as ListItemClickHelp routes widget
		// taps to onClick below.
		clientingManagerAdapter = new NIMClientingManagerAdapter(this, mLinkedList, this);
		xListView.setAdapter(clientingManagerAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		// Load-more starts enabled and is switched off by the response handler when a page comes
		// back empty.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Pull-down does not fetch; with zero delay it only stops the header and footer indicators
		// on the next handler pass.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// page moves forward before the request is sent; the failure paths move it back, so a
		// failed page 2 returns to 1 and is asked for again next time.
		page++;
		httpClientHousingList();
		// The indicators stop after three seconds whether or not the response has arrived.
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
	 * 获取服务器的消息
	 */
	public void httpClientHousingList() {

		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// -obj2.compareTo(obj1) equals obj1.compareTo(obj2), so keys stay in ascending natural
		// order, e.g. "apiname", "app_key", "cityid", before they are passed to the encryptor.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiNameClienting);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are added only when a non-empty uid is stored under "USER".
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		if (strSta != null && !"".equals(strSta)) {
			map.put("st", strSta);
		}
		if (strClass != null && !"".equals(strClass)) {
			map.put("needtype", strClass);
		}
		if (strPublic != null && !"".equals(strPublic)) {
			map.put("pub", strPublic);
		}
		map.put("page", page + "");
		map.put("limit", pageSize + "");

		// The sorted map is turned into the request parameters here.
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params ,new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// The decrement never goes below 1, so a failed first page stays on page 1.
				if (page > 1) {
					page--;
				}
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A non-JSON failure body goes to the JSON overload with null, so both failure
				// paths share the page rollback, the HUD dismissal and the toast.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("客源合作<agent.coop.client.list>", response+"");

				SimpleHUD.dismiss();
				try {
					// When issucc is false, the page is rolled back and the server's msg is shown.
					// A JSONException is only printed, and the HUD has already been dismissed by
					// then.
					if (response.getBoolean("issucc")) {
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));// Json解析
						// A non-empty page is merged in, load-more stays on, and the empty-state
						// view is hidden.
						if (tempArrayList.size() > 0) {
							arrayListTolinkedList(tempArrayList);
							xListView.setPullLoadEnable(true);
							Log.i("列表", tempArrayList.size()+"");
							llNodataShow.setVisibility(View.GONE);
						} else {
							// With an empty page and rows already shown, the user is told there is
							// no more data. If this was page 1, for example after a restart
							// refresh, the old rows are cleared.
							if (mLinkedList.size() > 0) {
								showToast("没有更多的数据");
								llNodataShow.setVisibility(View.GONE);
								if (page == 1) {
									if (mLinkedList.size() > 0) {
										mLinkedList.clear();
									}
								}
							} else {
								// 显示没有数据
								llNodataShow.setVisibility(View.VISIBLE);
							}
							// 没有返回数据时关闭加载更多
							xListView.setPullLoadEnable(false);
						}
						// Runs after every successful response so the adapter reflects any append
						// or clear.
						clientingManagerAdapter.notifyDataSetChanged();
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

	}

	/**
	 * 把解析好的数据放到LinkedList中
	 *
	 * @param arrayList
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		// Page 1 replaces the contents, and later pages append; for example, page 3 with nine
		// items grows the list from 18 to 27 rows.
		if (page == 1) {
			if (mLinkedList.size() > 0) {
				mLinkedList.clear();
			}
		}
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
	}

	/**
	 * 接口监听，实现对应接口，处理对应接口方法
	 */
	@Override
	public void onClick(View item, View widget, int position, int which) {
		Log.i("<---ListBtn--->" + which + ">>>", position + "");
		// 判断list的position进行相关的操作
		if (mLinkedList != null) {
			// The adapter's position is used directly as an index into mLinkedList.
			Map<String, String> tempMap = mLinkedList.get(position);
			String strBudget = "";
			String strCoopType ="";
			// Need_Type "1" gives a sale budget in 万元 and "3" a rent in 元/月. Any other value
			// leaves strBudget and strCoopType empty, which yields "<>" segments.
			if ("1".equals(mLinkedList.get(position).get("Need_Type"))) {
				strBudget = "预算:" + tempMap.get("Min_Total_Price") + "左右万元";
				strCoopType ="[客源求购]";
			}else if ("3".equals(mLinkedList.get(position).get("Need_Type"))){
				strBudget = "预算:" + tempMap.get("Min_Total_Price") + "左右元/月";
				strCoopType ="[客源求租]";
			}

			String strMsg = "<客源>";
			String strMsg1 = "<" + strCoopType + ">";
			String strMsg2 = "<" + tempMap.get("House") + ">";
			// A fixed segment that always sits fourth in the message.
			String strMsg3 = "<...>";
			String strMsg4 = "<" + strBudget + ">";
			String strMsg5 = "<" + tempMap.get("Room_TypeName")+ " " + tempMap.get("RoomName") + " " + tempMap.get("RegionName") + ">";
			String strMsg6 = "<预计佣金:￥" + tempMap.get("Expect_Commission") + ">";
			String strMsg7 = "<" + tempMap.get("Pic") + ">";
			String strMsg8 = "<" + tempMap.get("Yj_Coop_ClientID") + ">";

			Intent intent = new Intent();
			// This builds nine angle-bracketed segments in a fixed order, e.g.
			// "<客源><[客源求购]><House>…". A missing map value is concatenated as "null".
			intent.putExtra("MSG", strMsg + strMsg1 + strMsg2 + strMsg3 + strMsg4 + strMsg5 + strMsg6 + strMsg7 +strMsg8 );
			// Result code 100 carries the MSG extra; onBackPressed then finishes the activity so
			// the caller receives it.
			setResult(100, intent);
			this.onBackPressed();
		}
	}

	/**
	 * Item点击监听，仅输出日志
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Row taps are only logged; selection goes through onClick, which the adapter calls.
			Log.i("<---ListClick--->", position + "");
		}
	}
}
