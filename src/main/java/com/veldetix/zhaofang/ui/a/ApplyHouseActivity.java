/*
 * Shows a paged, filterable list of cooperation houses and opens the details screen for a tapped
 * entry. onCreate reads the login and showType, fires the first list request, then binds views and
 * the adapter. Three filter buttons open PopActSActivity, and onActivityResult stores the chosen
 * value and reloads from page 1. httpClientHousingList builds a sorted parameter map, encrypts it
 * and posts it, and its handler appends or replaces rows in mLinkedList, which the adapter shows.
 * page is shared state: pull-to-refresh resets it to 1, load-more raises it, and a failed or
 * rejected request lowers it again.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.Intent;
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
import com.veldetix.zhaofang.ui.adapter.HousingManagerAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合作申请
 */
public class ApplyHouseActivity extends BaseActivity implements ListItemClickHelp, XListView.IXListViewListener {

	private TextView tvTitle,tvSta2, tvClass2, tvPublic2;// 状态 , 分类 , 公开方式
	private XListView xListView;
	private HousingManagerAdapter housingManagerAdapter;

	private SharedPreferences mSharedPreferences;
	/**
	 * An empty string means the filter is off, and httpClientHousingList leaves the matching
	 * parameter out of the request.
	 */
	private String strSta = "", strClass = "", strPublic = ""; // 状态、分类、公开方式
																							
	private String apiNameHousing = "agent.coop.house.list", showType;// 合作房源列表接口名称

																		
	/**
	 * PW_NUM is the request code of the last picker opened (0, 1 or 2), and stays -1 until a
	 * filter button is pressed.
	 */
	private int page = 1, pageSize = 9, PW_NUM = -1;// 第几页，每页多少条数据

	/**
	 * Holds every row loaded so far across pages, in server order, and is the list the adapter
	 * shows and item clicks index into.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_apply_manager);

		initBtnBack(this);
		// initData starts the first request before initView creates the adapter and list
		// listeners, and the response handler uses both, so they must be set before a response is
		// handled.
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		
		// showType keeps its null default unless the extras carry a non-empty value, which is then
		// cast to String.
		if (this.getIntent() != null && this.getIntent().getExtras() != null && this.getIntent().getExtras().get("showType") != null && !"".equals(this.getIntent().getExtras().get("showType"))) {
			showType = (String)this.getIntent().getExtras().get("showType");
		}
		
		// 请求数据并显示加载等待框
		SimpleHUD.showLoadingMessage(ApplyHouseActivity.this, "请稍后…", true);
		httpClientHousingList(strSta, strClass, strPublic);

	}

	/**
	 * 刷新并重新请求数据
	 */
	private void refreshData() {
		// Going back to page 1 makes the next successful response replace the cached rows rather
		// than append to them.
		page = 1;// 从头开始
		httpClientHousingList(strSta, strClass, strPublic);

	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		xListView = (XListView) this.findViewById(R.id.list_housing);
		tvSta2 = (TextView) this.findViewById(R.id.tv_sta);
		tvClass2 = (TextView) this.findViewById(R.id.tv_classify);
		tvPublic2 = (TextView) this.findViewById(R.id.tv_public);

	}

	@Override
	protected void initView() {
		// showType only picks the title here, and all values other than "1" to "4" fall back to
		// the generic title.
		if ("1".equals(this.showType)) {
			this.tvTitle.setText("合作房源合作请求");
		} else if ("2".equals(this.showType)) {
			this.tvTitle.setText("合作房源进行评价");
		} else if ("3".equals(this.showType)) {
			this.tvTitle.setText("合作房源带看日志");
		} else if ("4".equals(this.showType)) {
			this.tvTitle.setText("合作房源分配佣金");
		} else {
			this.tvTitle.setText("合作房源");
		}
		
		housingManagerAdapter = new HousingManagerAdapter(ApplyHouseActivity.this, mLinkedList, ApplyHouseActivity.this);
		xListView.setAdapter(housingManagerAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());

		// 设置是否可以加载下一页
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		

	}

	/**
	 * 获取状态数据列表
	 * @param v
	 */
	public void tvStaSetOnClick(View v) {
		PW_NUM = 0;// 请求类型
		Intent intent = new Intent(ApplyHouseActivity.this, PopActSActivity.class);
		intent.putExtra("btnID", PW_NUM);
		startActivityForResult(intent, PW_NUM);
	}

	/**
	 * 获取分类数据列表
	 * @param v
	 */
	public void tvClassifySetOnClick(View v) {
		PW_NUM = 1;// 请求类型
		Intent intent = new Intent(ApplyHouseActivity.this, PopActSActivity.class);
		intent.putExtra("btnID", PW_NUM);
		startActivityForResult(intent, PW_NUM);
	}

	/**
	 * 获取公开方式数据列表
	 * @param v
	 */
	public void tvPublicSetOnClick(View v) {
		PW_NUM = 2;// 请求类型
		Intent intent = new Intent(ApplyHouseActivity.this, PopActSActivity.class);
		intent.putExtra("btnID", PW_NUM);
		startActivityForResult(intent, PW_NUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The filter is chosen by resultCode, not requestCode: 0 sets status, 1 sets
		// classification and 2 sets public mode, and any other code changes nothing.
		switch (resultCode) {
		case 0:
			if (data != null) {
				strSta = data.getExtras().getString("Value");
				String str = data.getExtras().getString("Name");
				// A picked name of "不限" puts back the button's placeholder label, while the stored
				// Value is still used as the filter.
				if ("不限".equals(str)) {
					str = "状态";
					tvSta2.setText(str);
				} else {
					tvSta2.setText(str);
				}
				housingManagerAdapter.notifyDataSetChanged();
				refreshData();
			}
			break;

		case 1:
			if (data != null) {
				strClass = data.getExtras().getString("Value");
				String str = data.getExtras().getString("Name");
				if ("不限".equals(str)) {
					str = "分类";
					tvClass2.setText(str);
				} else {
					tvClass2.setText(str);
				}
				housingManagerAdapter.notifyDataSetChanged();
				refreshData();
			}
			break;

		case 2:
			if (data != null) {
				strPublic = data.getExtras().getString("Value");
				String str = data.getExtras().getString("Name");
				if ("不限".equals(str)) {
					str = "公开方式";
					tvPublic2.setText(str);
				} else {
					tvPublic2.setText(str);
				}
				housingManagerAdapter.notifyDataSetChanged();
				refreshData();
			}
			break;

		default:
			break;
		}

	}

	/**刷新按钮
	 * @param v
	 */
	public void llRefreshSetOnClick(View v) {
		SimpleHUD.showLoadingMessage(ApplyHouseActivity.this, "请稍后...", true);
		this.refreshData();
	}

	/**
	 * 获取合作房源列表
	 * @param strSta
	 * @param strClass
	 * @param strPublic
	 */
	public void httpClientHousingList(String strSta, String strClass, String strPublic) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator's sign matches natural String order, so keys come out ascending, for
		// example "apiname", then "app_key", then "cityid".
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {

			@Override
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", apiNameHousing);// 获取列表接口
		map.put("timestamp", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		// 判断是否登录
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		if (strSta != null && !"".equals(strSta)) {
			map.put("state", strSta);
		}

		if (strClass != null && !"".equals(strClass)) {
			map.put("cooptype", strClass);
		}

		if (strPublic != null && !"".equals(strPublic)) {
			map.put("pub", strPublic);
		}

		// The show value goes into the map as it is, even when no showType was passed.
		map.put("show", showType);
		// 当前页数
		map.put("page", new StringBuilder(String.valueOf(page)).toString());
		// 每次获取的记录数目
		map.put("limit", new StringBuilder(String.valueOf(pageSize)).toString());

		// 发送请求并加密数据
		RequestParams params = HttpParamesEncrypt.encryptParames(map, ApplyHouseActivity.this);
		// 设置cookie
		clicent.setCookieStore(myCookieStore);

		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("房源合作<agent.coop.house.list>", "" + response);
				SimpleHUD.dismiss();
				try {
					// With issucc true, a non-empty page is merged in and loading more stays on;
					// an empty page turns load-more off.
					if (response.getBoolean("issucc")) {
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						if (tempArrayList.size() > 0) {
							arrayListTolinkedList(tempArrayList);
							xListView.setPullLoadEnable(true);
							LogCatUtils.i("列表", new StringBuilder(String.valueOf(tempArrayList.size())).toString());
						} else {
							// An empty reply only clears the cache on page 1, so a filter that
							// matches nothing empties the list, while an empty later page keeps
							// what was loaded.
							if (mLinkedList.size() > 0) {
								showToast("没有更多的数据");
								// 第一页时才清除缓存数据
								if (page == 1) {
									mLinkedList.clear();
								}
							}
							xListView.setPullLoadEnable(false);
						}
						housingManagerAdapter.notifyDataSetChanged();
					} else {
						// 接口数据返回错误，提示信息
						if (page > 1) {
							page--;
						}
						showToast(response.get("msg").toString());

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				// Same rollback as for a rejected reply, and page never drops below 1.
				if (page > 1) {
					page--;
				}
				// 网络连接失败，请稍后再试
				showToast(ConstantsTextConfig.NETWORK_STATE);

			}
		});
	}

	/**
	 * 刷新和获取更多数据 arrayList 解析转化成 linkedList 缓存并刷新listView
	 * @param arrayList
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		// On page 1 the old rows are dropped first, so a refresh or filter change replaces the
		// list, while later pages are appended in order.
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		} // 添加新的Item

	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
		if (mLinkedList != null) {
			// The row at the adapter's position goes to the details screen through the shared
			// tempMap rather than the Intent.
			ZFApplication.getInstance().tempMap = mLinkedList.get(position);
			ApplyHouseActivity.this.openActivity(HousingDetailsActivity.class);
		}
	}

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogCatUtils.i("<---ListClick---> + arg2", "" + position);
			// List positions below 3 are ignored, and larger ones are shifted by 3 into
			// mLinkedList, e.g. position 5 opens row 2.
			if (position >= 3) {
				if (mLinkedList != null) {
					ZFApplication.getInstance().tempMap = mLinkedList.get(position - 3);
					ApplyHouseActivity.this.openActivity(HousingDetailsActivity.class);
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		refreshData();
		// With a delay of 0, the refresh indicator is stopped at once, before the new page has
		// arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);

	}

	@Override
	public void onLoadMore() {
		// page is raised before the request, and the response handlers lower it again if the load
		// fails.
		page++;
		httpClientHousingList(strSta, strClass,strPublic);
		// The load-more indicator stops after a fixed 3000 ms, whether or not the response has
		// arrived by then.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				onLoad();
			}

		}, 3000);

	}

	/**
	 * 停止刷新和加载更多
	 */
	private void onLoad() {
		// Both indicators are stopped, so a single helper serves the refresh and load-more paths.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

}
