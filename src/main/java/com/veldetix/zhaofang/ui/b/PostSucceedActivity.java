/*
 * Shows the screen reached after a listing is posted: a header with an animated circle and two
 * navigation buttons sits above a paged list of similar listings fetched from the server. initData
 * copies the intent extras into DetailsMap, typeStr and leaseType, and it must run before initView
 * because the adapter, the request parameters and every click branch read those values.
 * httpMsgInBoxList sends a search built from DetailsMap and fills the static mLinkedList that the
 * adapter shares, moving through the results by page and pageSize. A tap on a row's join button
 * goes through onClick to submitContract, which posts a join request and greys the button on
 * success.
 */
package com.veldetix.zhaofang.ui.b;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.Bundle2MapUtils;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.NClientManagerActivity;
import com.veldetix.zhaofang.ui.a.NHouseManagerActivity;
import com.veldetix.zhaofang.ui.adapter.PostSucceedAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.post.ClientFastPurchaseOneActivity;
import com.veldetix.zhaofang.ui.post.ClientFastSolicitOneActivity;
import com.veldetix.zhaofang.ui.post.NHouseFastRentOneActivity;
import com.veldetix.zhaofang.ui.post.NHouseFastSellOneActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;
import com.veldetix.zhaofang.ui.view.CircleBarView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布成功界面
 * 
 */
public class PostSucceedActivity extends BaseActivity implements XSListView.IXListViewListener, ListItemClickHelp{
	/**
	 * Holds login state from the "USER" preferences; its "uid" and "code" entries decide whether a
	 * request carries user credentials.
	 */
	private SharedPreferences mSharedPreferences;
	private Button btnAgain, btnManager;
	private XSListView xListView;
	private PostSucceedAdapter mPostSucceedAdapter;
	/**
	 * Static, so its rows outlive this activity instance and are shared by every instance. The
	 * adapter receives this same list, so adding rows and then calling notifyDataSetChanged is how
	 * the view is refreshed.
	 */
	public static LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	private String agreeContractApi = "agent.join.dojoin";
	private String apiHouseListsame = "agent.coop.house.listsame", // B类获取同房源信息
			apiClientListsame = "agent.coop.client.listsame"; // A类获取同房源信息
	private CircleBarView circleBar;
	/**
	 * page is 1-based and sent as "page"; pageSize 9 is sent as "limit".
	 */
	private int page = 1, pageSize = 9;
	/**
	 * Both stay "" when the extra is absent, which sends the header buttons to their error-toast
	 * branch.
	 */
	private String typeStr = "",leaseType="";// 判断某一个
	/**
	 * Copy of all intent extras; httpMsgInBoxList reads listing fields such as "House", "Region"
	 * and the price keys from it.
	 */
	private Map<String, String> DetailsMap = new HashMap<String, String>();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The application-wide tempMap is dropped on destroy, and also before either header button
		// navigates away.
		ZFApplication.getInstance().tempMap = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_succeed);
		initBtnBack(this);
		findViewById();
		// initData runs before initView so typeStr and leaseType are set when the adapter is built
		// and the first request is made.
		initData();
		initView();
	}

	/** 获得由上一个界面传入过来的数据 */
	private void initData() {
		if (getIntent().getExtras() != null) {
			// Bundle2MapUtils turns the extras into map entries; typeStr and leaseType are also
			// read straight from the extras below.
			DetailsMap=Bundle2MapUtils.bundleToMap(getIntent().getExtras());
			// typeStr为2代表找房
			if (getIntent().getExtras().get("typeStr") != null
					&& !"".equals(getIntent().getExtras().get("typeStr"))) {
				typeStr = getIntent().getExtras().get("typeStr").toString();
			}
			// =1代表出售，=3代表出租 获取另外一个参数leaseType，用于返回上一个界面使用
			if (getIntent().getExtras().get("leaseType") != null
					&& !"".equals(getIntent().getExtras().get("leaseType"))) {
				leaseType = getIntent().getExtras().get("leaseType").toString();
			}
		}
	}

	@Override
	protected void findViewById() {
		// Read here, before initView, because both network methods look up "uid" and "code" in it.
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		xListView = (XSListView) super.findViewById(R.id.listview);

	}

	@Override
	protected void initView() {
		((TextView) super.findViewById(R.id.tv_title)).setText("发布成功");
		bindListView();
		// The loading HUD is dismissed in every outcome of httpMsgInBoxList, including the case
		// where no user id is stored and nothing is sent.
		SimpleHUD.showLoadingMessage(PostSucceedActivity.this, "请稍后...", true);
		httpMsgInBoxList();
	}

	/** 绑定列表及其头部视图 */
	private void bindListView() {
		// The adapter is handed mLinkedList itself and this activity as its click helper, so row
		// button taps arrive in onClick.
		mPostSucceedAdapter = new PostSucceedAdapter(PostSucceedActivity.this,
				mLinkedList, this, typeStr);
		/** 获得头部的view */
		View headerView = View.inflate(PostSucceedActivity.this,
				R.layout.activity_post_succeed_header, null);
		circleBar = (CircleBarView) headerView.findViewById(R.id.circlebarview);
		btnAgain = (Button) headerView.findViewById(R.id.btn_again);
		btnAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ZFApplication.getInstance().tempMap=null;
				// typeStr "1" with leaseType "1" or "3" reopens the sell or rent form, and typeStr
				// "2" reopens the purchase or solicit form. Any other leaseType opens nothing, yet
				// the activity still finishes.
				if ("1".equals(typeStr)) {
					if ("1".equals(leaseType)) {
						openActivity(NHouseFastSellOneActivity.class);
					} else if ("3".equals(leaseType)) {
						openActivity(NHouseFastRentOneActivity.class);
					}
				} else if ("2".equals(typeStr)) {
					if ("1".equals(leaseType)) {
						openActivity(ClientFastPurchaseOneActivity.class);
					} else if ("3".equals(leaseType)) {
						openActivity(ClientFastSolicitOneActivity.class);
					}
				} else {
					showToast("系统错误");
				}
				finish();
			}
		});
		btnManager = (Button) headerView.findViewById(R.id.btn_manager);
		btnManager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ZFApplication.getInstance().tempMap=null;
				if ("1".equals(typeStr)) {
					openActivity(NHouseManagerActivity.class);
				} else if ("2".equals(typeStr)) {
					openActivity(NClientManagerActivity.class);
				} else {
					showToast("系统错误");
				}
				// As with the other button, the activity finishes even when typeStr is unknown and
				// only the toast is shown.
				finish();
			}
		});
		/** 圆形进度的最大值取100到300之间的随机数 */
		int baseStep=100;
		// Math.random() is in [0, 1), so n falls in 100..300; for example, 0.5 gives 100.5 + 100 =
		// 200.5, truncated to 200.
		int n = (int) (Math.random() * 201 + baseStep);
		// The same n is used both as the maximum and as the update target.
		circleBar.setMaxstepnumber(n);
		circleBar.update(n, 3000);
		// The header is added as non-selectable and before setAdapter.
		xListView.addHeaderView(headerView, null, false);
		xListView.setAdapter(mPostSucceedAdapter);
		// Pull-to-refresh is off and pull-to-load is on, so paging normally comes through
		// onLoadMore.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle mBundle = new Bundle();
				mBundle.putString("POST", "8"); // 告知是从哪里跳转过去的,8是发布成功
				try {
					if ("2".equals(typeStr)) {
						// 点击条目后对详情进行操作
						ZFApplication.getInstance().houseId=mLinkedList.get(position-2).get("Yj_Coop_HouseID").toString();
						openActivity(NHousingHallDetailsActivity.class,mBundle);
					} else if ("1".equals(typeStr)) {
						// 点击条目后对详情进行操作
						ZFApplication.getInstance().clientId=mLinkedList.get(position-2).get("Yj_Coop_ClientID").toString();
						openActivity(NClientHallDetailsActivity.class,mBundle);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if ("2".equals(typeStr)) {
				}
			}
		});

	}

	/** 请求发布成功后推荐房源的数据 */
	public void httpMsgInBoxList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator negates object2.compareTo(object1), which gives the same ascending key
		// order as natural String order; this sorted map is what HttpParamesEncrypt.encryptParames
		// receives.
		Map<String, String> treeMap = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String object1, String object2) {
						return -(object2.compareTo(object1));
					}
				});
		LogCatUtils.i("tempMap", "tempMap>>"+DetailsMap);
		// typeStr "2" queries with apiHouseListsame; any other value, including "", uses
		// apiClientListsame. Every search key is always put, with "" when the detail is missing or
		// empty.
		if ("2".equals(typeStr)) {
			treeMap.put("apiname", apiHouseListsame);
			if (DetailsMap.get("House")!=null&&!"".equals(DetailsMap.get("House"))) {
				treeMap.put("housename", DetailsMap.get("House"));
			}else {
				treeMap.put("housename","");
			}
			if (DetailsMap.get("Region")!=null&&!"".equals(DetailsMap.get("Region"))) {
				treeMap.put("region", DetailsMap.get("Region"));
			}else {
				treeMap.put("region","");
			}
			if (DetailsMap.get("Range")!=null&&!"".equals(DetailsMap.get("Range"))) {
				treeMap.put("range", DetailsMap.get("Range"));
			}else {
				treeMap.put("range","");
			}
			if (DetailsMap.get("Min_Area")!=null&&!"".equals(DetailsMap.get("Min_Area"))) {
				treeMap.put("area", DetailsMap.get("Min_Area"));
			}else {
				treeMap.put("area","");
			}
			if (DetailsMap.get("Min_Total_Price")!=null&&!"".equals(DetailsMap.get("Min_Total_Price"))) {
				treeMap.put("price", DetailsMap.get("Min_Total_Price"));
			}else {
				treeMap.put("price","");
			}
			if (DetailsMap.get("Room")!=null&&!"".equals(DetailsMap.get("Room"))) {
				treeMap.put("room", DetailsMap.get("Room"));
			}else {
				treeMap.put("room","");
			}
		} else {
			treeMap.put("apiname", apiClientListsame);
			if (DetailsMap.get("House")!=null&&!"".equals(DetailsMap.get("House"))) {
				treeMap.put("housename",DetailsMap.get("House"));
			} else {
				treeMap.put("housename","");
			}
			// In this branch the detail keys map differently from the branch above: "Trading_Area"
			// is sent as "region" and "Region" as "range".
			if (DetailsMap.get("Trading_Area")!=null&&!"".equals(DetailsMap.get("Trading_Area"))) {
				treeMap.put("region",DetailsMap.get("Trading_Area"));
			} else {
				treeMap.put("region","");
			}
			if (DetailsMap.get("Region")!=null&&!"".equals(DetailsMap.get("Region"))) {
				treeMap.put("range",DetailsMap.get("Region"));
			} else {
				treeMap.put("range","");
			}
			if (DetailsMap.get("Area")!=null&&!"".equals(DetailsMap.get("Area"))) {
				treeMap.put("area",DetailsMap.get("Area"));
			} else {
				treeMap.put("area","");
			}
			// Coop_Type "3" sends the unit price as "price"; any other value, including none,
			// sends the total price.
			if ("3".equals(DetailsMap.get("Coop_Type"))) {
				if (DetailsMap.get("Unit_Price")!=null&&!"".equals(DetailsMap.get("Unit_Price"))) {
					treeMap.put("price",DetailsMap.get("Unit_Price"));
				} else {
					treeMap.put("price","");
				}
			} else {
				if (DetailsMap.get("Total_Price")!=null&&!"".equals(DetailsMap.get("Total_Price"))) {
					treeMap.put("price",DetailsMap.get("Total_Price"));
				} else {
					treeMap.put("price","");
				}
			}
			if (DetailsMap.get("Rooms")!=null&&!"".equals(DetailsMap.get("Rooms"))) {
				treeMap.put("room",DetailsMap.get("Rooms"));
			} else {
				treeMap.put("room","");
			}
		}

		treeMap.put("timestamp", System.currentTimeMillis() + "");
		treeMap.put("app_key", ConstantsConfig.APP_KEY);
		treeMap.put("cityid", ZFApplication.getInstance().cityId);
		// Without a stored non-empty uid no request is made, and only the HUD is dismissed.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			treeMap.put("uid", mSharedPreferences.getString("uid", ""));
			treeMap.put("ukey", mSharedPreferences.getString("code", ""));
			treeMap.put("page", "" + page);
			treeMap.put("limit", "" + pageSize);
			// leaseType goes out unchanged as "needtype", or "" when absent.
			treeMap.put("needtype", leaseType);
			RequestParams params = HttpParamesEncrypt.encryptParames(treeMap, PostSucceedActivity.this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							LogCatUtils.i("发布成功后<agent.coop.house.listsame>", "" + response);
							SimpleHUD.dismiss();
							try {
								// The HUD is already dismissed before parsing, so a JSONException
								// only prints a stack trace and leaves the list as it was.
								if (response.getBoolean("issucc")) {
									ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
									// Non-empty items are appended, or replace the list on page 1,
									// and loading more stays enabled.
									if (tempArrayList.size() > 0) {
										arrayListTolinkedList(tempArrayList);
										xListView.setPullLoadEnable(true);
									} else {
										// An empty page turns loading off. On page 1 it also
										// clears rows left from an earlier load, so the static
										// list does not keep showing old results.
										if (mLinkedList.size() > 0) {
											showToast("没有更多的数据");
										} else {
											showToast("没有数据");
										}
										xListView.setPullLoadEnable(false);
										if (page == 1 && mLinkedList.size() > 0) {
											mLinkedList.clear();
										}
									}
									mPostSucceedAdapter.notifyDataSetChanged();
								} else {
									// Stepping page back on a refused request makes the next
									// onLoadMore ask for the same page again; for example, a
									// failed page 3 returns page to 2, and the next load asks for
									// 3. page never drops below 1.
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
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							SimpleHUD.dismiss();
							if (page > 1) {
								page--;
							}
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}
					});
		} else {
			SimpleHUD.dismiss();
		}
	}

	/** 将获取到的ArrayList数据集合转换为LINKEDLIST集合 */
	private void arrayListTolinkedList(
			ArrayList<Map<String, String>> tempArrayList) {
		// Only the first page replaces the list; later pages append, so rows keep the server's
		// order page after page.
		if (page == 1) {
			if (mLinkedList.size() > 0) {
				mLinkedList.clear();
			}
		}
		for (Map<String, String> mMap : tempArrayList) {
			mLinkedList.add(mMap);
		}
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		// Resets paging so that arrayListTolinkedList replaces the list instead of appending to
		// it.
		page = 1;
		httpMsgInBoxList();
		// onLoad runs on a fixed delay rather than when the response arrives, so the header or
		// footer can stop before the data lands.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	/** 上拉加载 */
	@Override
	public void onLoadMore() {
		LogCatUtils.i("onLoadMore", "onLoadMore>>");
		// The page number is advanced before the request and stepped back if the request fails.
		page++;
		httpMsgInBoxList();
		// The same timer-based stop as in onRefresh, with a longer 3000 ms wait.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Stops both the refresh header and the load footer, whichever one started, and labels the
	 * refresh time.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	/** ListView条目中的点击事件 */
	@Override
	public void onClick(View item, View widget, int position, int which) {
		// which is the id of the clicked child view, so btnJoin is that view inside the row.
		// position is used directly as an index into mLinkedList, unlike the item click listener,
		// which subtracts two.
		Button btnJoin = (Button) item.findViewById(which);
		// Only R.id.btn_join is handled; clicks on other child ids do nothing.
		switch (which) {
		case R.id.btn_join:
			LogCatUtils.i("发布成功点的Yj_Coop_HouseID:::", "" + mLinkedList.get(position).get("Yj_Coop_HouseID"));
			LogCatUtils.i("发布成功点的Yj_HouseID:::", "" + mLinkedList.get(position).get("Yj_HouseID"));
			LogCatUtils.i("发布成功点的Owner_HouseID:::", "" + mLinkedList.get(position).get("Owner_HouseID"));
			
			LogCatUtils.i("发布成功点的Yj_Coop_HouseID:::", "" + mLinkedList.get(position).get("Yj_Coop_ClientID"));
			LogCatUtils.i("发布成功点的Yj_Coop_HouseID:::", "" + mLinkedList.get(position).get("Yj_ClientID"));
			// Mirrors the item click: typeStr "2" joins by Yj_Coop_HouseID with cooptype "1", and
			// anything else joins by Yj_Coop_ClientID with cooptype "2".
			if ("2".equals(typeStr)) {
				submitContract(mLinkedList.get(position).get("Yj_Coop_HouseID"), btnJoin,"1");
			} else {
				submitContract(mLinkedList.get(position).get("Yj_Coop_ClientID"), btnJoin,"2");
			}
			break;
		}
	}

	/** 参与合同 ，cooptype为1代表房源，cooptype为2代表客源*/
	protected void submitContract(String houseId, final Button btnJoin, String cooptype) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The same ascending key order as in httpMsgInBoxList.
		Map<String, String> treeMap = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String object1, String object2) {
						return -(object2.compareTo(object1));
					}
				});
		treeMap.put("apiname", agreeContractApi);
		treeMap.put("timestamp", System.currentTimeMillis() + "");
		treeMap.put("app_key", ConstantsConfig.APP_KEY);
		treeMap.put("cityid", ZFApplication.getInstance().cityId);
		// Without a stored uid the join request is still built, just without uid, ukey or code;
		// ukey and code both carry the stored "code" value.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			treeMap.put("uid", mSharedPreferences.getString("uid", ""));
			treeMap.put("ukey", mSharedPreferences.getString("code", ""));
			treeMap.put("code", mSharedPreferences.getString("code", ""));
		}
		treeMap.put("cooptype", cooptype);
		
		// A missing or empty id sends nothing, shows the network message and closes the activity.
		if (houseId != null && !"".equals(houseId)) {
			treeMap.put("sid", houseId);
			RequestParams params = HttpParamesEncrypt.encryptParames(treeMap, PostSucceedActivity.this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							LogCatUtils.i("参与房源<agent.join.dojoin>", "" + response);
							SimpleHUD.dismiss();
							try {
								if (response.getBoolean("issucc")) {
									showToast("恭喜您，应标成功！");
									// On success the button is restyled grey, and its tag, as a
									// string, is passed to the adapter's setIDList.
									btnJoin.setBackgroundResource(R.drawable.btn_gray_circular_selector);
									btnJoin.setTextColor(getResources().getColor(R.color.deep_text_color));
									mPostSucceedAdapter.setIDList(btnJoin.getTag() + "");
								} else {
									showToast(response.get("msg").toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							SimpleHUD.dismiss();
							// A network failure shows the same message whether or not the server
							// sent an error body.
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}
					});
		} else {
			showToast(ConstantsTextConfig.NETWORK_STATE);
			finish();
		}
	}
}
