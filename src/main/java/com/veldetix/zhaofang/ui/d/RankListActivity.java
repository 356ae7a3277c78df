/*
 * Shows a rank-list screen. onCreate sets the layout and back button, then reads the screen size
 * and the "USER" preferences, then looks up the title view and sets it; initView must come after
 * findViewById because it writes to the TextView found there. The pull-to-refresh and load-more
 * callbacks change one of three page counters, chosen by the tab strings, mark the fetch as "load"
 * and post onLoad after a delay to close the list's indicators. httpRankList builds a key-sorted
 * parameter map, hands it to HttpParamesEncrypt and posts it to the city API; a successful
 * non-empty items array is passed to arrayListTolinkedList and turns on pull-to-load.
 */
package com.veldetix.zhaofang.ui.d;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.adapter.MyPagerAdapter;
import com.veldetix.zhaofang.ui.adapter.RankListAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找房风云榜
 */
public class RankListActivity extends BaseActivity implements XSListView.IXListViewListener {

	/**
	 * Overwritten with the display's pixel size on every onCreate; because the fields are static,
	 * they hold the size seen by the most recently created instance.
	 */
	public static int screen_w = 0;
	public static int screen_h = 0;

	private TextView tvTitle;
	private SharedPreferences mSharedPreferences;
	private ViewPager myViewPager;
	private LayoutInflater mInflater;
	private XSListView xListIntegral;
	private XSListView xListClinch;
	private XSListView xListWealth;
	private MyPagerAdapter myPagerAdapter;
	private List<View> listViews;
	private View layoutIntegral;
	private View layoutClinch;
	private View layoutWealth;
	private TextView txt_bq_integral;
	private TextView txt_bq_clinch;
	private TextView txt_bq_wealth;
	private XSListView xListView;
	private RankListAdapter rankListAdapter;
	private String strRankApi = "";
	private String strkey;
	/**
	 * Each tab keeps its own 1-based page number; the matching page-size fields hold 9, but
	 * httpRankList sends neither value.
	 */
	private int pageIntegral = 1;
	private int pageSizeIntegral = 9;
	private int pageClinch = 1;
	private int pageSizeClinch = 9;
	private int pageWealth = 1;
	private int pageSizeWealth = 9;
	/**
	 * onRefresh and onLoadMore compare these strings to pick which page counter to change.
	 */
	private String tabType = "ALL";
	private String tabType1 = "MY";
	/**
	 * Both list callbacks set this to "load"; arrayListTolinkedList compares it against "refresh"
	 * and "load".
	 */
	private String getDataType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d_ranklist);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
		// "USER" is the preference file that httpRankList reads uid and
		// code from.
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		strkey = "";
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	protected void initView() {
		tvTitle.setText("找房风云榜");
	}

	private void initViewAdapter() {
	}

	private void initViewPager() {
	}

	/**
	 * 切换到指定页卡的列表
	 * 
	 * @param id
	 */
	private void setListView(int id) {
		// Ids 0 to 2 select a list and its tab appearance; any other id skips both and only
		// rebinds.
		switch (id) {
		case 0:
			initListView(0);
			setImageBackground(0);
			break;
		case 1:
			initListView(1);
			setImageBackground(1);
			break;
		case 2:
			initListView(2);
			setImageBackground(2);
			break;
		default:
			break;
		}
		bindListView();
	}

	private void initListView(int id) {
		switch (id) {
		case 0:
			break;
		case 1:
			break;
		default:
			break;
		}
	}

	private void setImageBackground(int id) {
		switch (id) {
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// tabType is tested first, so while it is "ALL" only pageIntegral is reset to 1 and the
		// other counters keep their values.
		if ("ALL".equals(tabType)) {
			pageIntegral = 1;
		} else if ("My".equals(tabType1)) {
			pageClinch = 1;
		} else {
			pageWealth = 2;
		}
		getDataType = "load";
		// No request is made here; the indicators are closed after a fixed one second whether or
		// not data has arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// Uses the same counter choice as onRefresh, e.g. pageIntegral goes from 1 to 2, and
		// onLoad runs after three seconds.
		if ("ALL".equals(tabType)) {
			pageIntegral += 1;
		} else if ("My".equals(tabType1)) {
			pageClinch += 1;
		} else {
			pageWealth += 1;
		}
		getDataType = "load";
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Closes both the refresh and load-more indicators and labels the refresh time "刚刚"; only the
	 * delayed runnables call it.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	private void bindListView() {
	}

	/**
	 * 请求排行榜数据
	 */
	public void httpRankList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 使用TreeMap进行处理.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					// -obj2.compareTo(obj1) has the sign of obj1.compareTo(obj2), so keys sort in
					// ascending natural order: "apiname" before "app_key" ('i' < 'p'), then
					// cityid, code, timestamp, uid, ukey.
					public int compare(String obj1, String obj2) {
						// 按键名升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", strRankApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid, ukey and code are added only when a non-empty uid is stored; ukey and code both
		// carry the stored "code" value.
		if (!(mSharedPreferences.getString("uid", "") == null)
				&& (!"".equals(mSharedPreferences.getString("uid", "")))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}

		// 传入加密字符串换取对应的params.
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// The loading HUD is dismissed on either outcome; only failure shows the
						// network-state toast.
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@SuppressWarnings({ "unchecked", "rawtypes" })
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("排行榜返回数据:::", "排行榜返回数据:" + response);
						SimpleHUD.dismiss();
						try {
							// issucc decides the branch, and when it is false the server's msg is
							// shown; a JSONException from a missing key is printed and nothing
							// else changes.
							if (response.getBoolean("issucc")) {
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
										.jsonToList(response
												.getString("items"));
								// An empty items array leaves the pull-to-load setting as it was.
								if (tempArrayList.size() > 0) {
									arrayListTolinkedList(tempArrayList);
									xListView.setPullLoadEnable(true);
									LogCatUtils.i("列表",
											tempArrayList.size() + "");
								}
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
		if ("ALL".equals(tabType)) {
			for (Map<String, String> map : arrayList) {
				if (getDataType != null) {
					if (!"refresh".equals(getDataType)) {
						if ("load".equals(getDataType)) {
						}
					}
				}
			}
			return;
		}
		for (Map<String, String> map : arrayList) {
			if (getDataType != null) {
				if (!"refresh".equals(getDataType)) {
					if ("load".equals(getDataType)) {
					}
				}
			}
		}
	}

}
