/*
 * Shows a paged list of cooperation items fetched from ConstantsConfig.APP_CITY_API with apiname
 * web.coop.interest, inside a Fragment whose view is built once in onCreate. httpClientData is the
 * single request path: initData, refreshData, onRefresh and onLoadMore each set page and then call
 * it, and its callbacks replace or append to mDatas and notify the adapter. The fields page,
 * pageTime and strHouseName are shared between those callers and the response handlers, so page
 * must be set before each request. The search box exists twice, fixed above the list and as a list
 * header, and each cancel handler empties both copies. Each search control opens
 * NHouseSelectNewActivity, and a row tap opens a detail screen chosen by CoopType.
 */
package com.veldetix.zhaofang.ui.tab.viewpage.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.veldetix.zhaofang.commom.ToastUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.adapter.N4FriendCircleAdapter;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.search.NHouseSelectNewActivity;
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
 * 找房-房客合作-推荐
 */
public class UPFragmentRecommendActivity extends Fragment implements XSListView.IXListViewListener {


	private View mRootView;
	private TextView edtSreach, tvSreach, tvCancel;
	private TextView edtHeaderSreach, tvHeaderSreach, tvCancelAll;
	private XSListView xListView;
	/**
	 * 1-based page number sent as "page". initData, refreshData and onRefresh reset it to 1,
	 * onLoadMore raises it, and onFailure lowers it again only when it is above 1.
	 */
	private int page = 1;
	private int pageSize = 9;
	private int PW_NUM = -1;
	/**
	 * Sent unchanged as "publicity" on every request.
	 */
	private int tempNum = 1;
	private String API_RECOMMEND = "web.coop.interest";
	/**
	 * Empty until the first successful page-1 response stores its "lasttime". After that it is
	 * sent as "time" with every request, page 1 included, and is replaced on each page-1 success.
	 */
	private String pageTime = "";
	private LinearLayout llSelect;
	/**
	 * Search keyword. It is re-read from the search boxes at the start of each request and sent as
	 * "key" only when non-empty.
	 */
	private String strHouseName = "";
	private N4FriendCircleAdapter mN4FriendCircleAdapter;
	/**
	 * Rows shown by the list. The list is only cleared and appended to, never reassigned, so the
	 * reference given to the adapter in bindListView stays the same.
	 */
	private List<Map<String, String>> mDatas = new ArrayList<Map<String, String>>();
	/**
	 * True only while the user drags or flings, so onScroll toggles llSelect only for user
	 * scrolling.
	 */
	private boolean scrollFlag = false;
	private int lastVisibleItemPosition = 0;

	protected Handler mHandler = new Handler();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is built and the first request fired once per fragment instance. findViewById
		// and initView need mRootView. initData runs before the text views are looked up, so the
		// first request keeps the initial empty keyword.
		LayoutInflater inflater = getActivity().getLayoutInflater();
		mRootView = inflater.inflate(R.layout.activity_fragment_recommend_coopera, (ViewGroup) getActivity().findViewById(R.id.ll_main),
				false);
		initData();
		findViewById(mRootView);
		initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The same mRootView is returned each time the view is recreated, so it is detached from
		// any earlier parent first. removeAllViewsInLayout clears every child of that parent, not
		// only mRootView.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (null != parent) {
			parent.removeAllViewsInLayout();
		}
		return mRootView;
	}

	private void initData() {
		pageSize = 9;
		try {
			// The request callbacks dismiss this HUD on both success and failure.
			SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
			page = 1;
			httpClientData();
		} catch (Exception e) {
			LogCatUtils.e("UPFragmentRecommendActivity", "" + e);
		}
	}

	private void findViewById(View view) {
		edtSreach = (TextView) view.findViewById(R.id.edt_sreach);
		tvSreach = (TextView) view.findViewById(R.id.tv_find);
		tvCancel = (TextView) view.findViewById(R.id.tv_cancel_all);
		xListView = (XSListView) view.findViewById(R.id.list_housing);
		llSelect = (LinearLayout) view.findViewById(R.id.ll_select);
		// Focus goes to llSelect rather than the list, so the rows do not take focus.
		llSelect.setFocusable(true);
		llSelect.setFocusableInTouchMode(true);
		xListView.setFocusable(false);
		xListView.setFocusableInTouchMode(false);
	}

	private void initView() {

		// The cancel control is shown only while a keyword is set. On first creation strHouseName
		// is still empty, so it starts hidden.
		if (strHouseName != null && !"".equals(strHouseName)) {
			tvCancel.setVisibility(View.VISIBLE);
		} else {
			tvCancel.setVisibility(View.GONE);
		}
		edtSreach.setText(strHouseName);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both boxes are emptied before refreshData. httpClientData re-reads strHouseName
				// from them and would otherwise pick the old text back up.
				strHouseName = "";
				edtSreach.setText(strHouseName);
				edtHeaderSreach.setText(edtSreach.getText());
				LogCatUtils.i("refreshData()::", "refreshData()>>tvCancel");
				refreshData();
				tvCancel.setVisibility(View.GONE);
				tvCancelAll.setVisibility(View.GONE);

			}
		});

		edtSreach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PW_NUM = 200;
				Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "qb");
				getActivity().startActivity(intent);
			}
		});

		tvSreach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PW_NUM = 200;

				Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "qb");
				getActivity().startActivity(intent);
			}
		});

		llSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PW_NUM = 200;
				Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "qb");
				getActivity().startActivity(intent);
			}
		});
		bindListView();
	}

	private void bindListView() {

		// 列表头部的搜索框
		View header = View.inflate(getActivity(), R.layout.activity_search_coop_header_item, null);
		// The header holds a second set of search controls with the same ids, so they are looked
		// up on header and not on mRootView.
		tvCancelAll = (TextView) header.findViewById(R.id.tv_cancel_all);
		xListView.addHeaderView(header, null, false);
		edtHeaderSreach = (TextView) header.findViewById(R.id.edt_sreach);
		edtHeaderSreach.setText(strHouseName);
		edtHeaderSreach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PW_NUM = 200;
				Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "qb");
				getActivity().startActivity(intent);
			}
		});

		if (strHouseName != null && !"".equals(strHouseName)) {
			tvCancelAll.setVisibility(View.VISIBLE);
		} else {
			tvCancelAll.setVisibility(View.GONE);
		}
		tvCancelAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the tvCancel handler with the two boxes swapped. Either cancel control
				// leaves both boxes empty and both cancel controls hidden.
				strHouseName = "";
				edtHeaderSreach.setText(strHouseName);
				edtSreach.setText(edtHeaderSreach.getText().toString().trim());
				LogCatUtils.i("refreshData()::", "refreshData()>>tvCancelAll");
				refreshData();
				tvCancelAll.setVisibility(View.GONE);
				tvCancel.setVisibility(View.GONE);
			}
		});

		tvHeaderSreach = (TextView) header.findViewById(R.id.tv_find);
		tvHeaderSreach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PW_NUM = 200;
				Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "qb");
				getActivity().startActivity(intent);
			}
		});

		mN4FriendCircleAdapter = new N4FriendCircleAdapter(getActivity(), 0, 0, mDatas);
		xListView.setAdapter(mN4FriendCircleAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		// Load-more starts enabled. An empty response turns it off, and refreshData turns it back
		// on.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Touch scroll and fling set scrollFlag, and idle clears it. Reaching idle with
				// the first row in view also hides llSelect.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					scrollFlag = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					scrollFlag = false;
					int lastItem = view.getLastVisiblePosition();
					int num = view.getCount();
					if (view.getFirstVisiblePosition() == 0) {
						llSelect.setVisibility(View.GONE);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scrollFlag = true;

					break;

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (scrollFlag) {

					// Scrolling down hides the fixed search bar and scrolling back up shows it,
					// except near the top. For example, first visible 3 to 5 hides it and 5 to 3
					// shows it. Going from 1 to 0 hides it, because the previous position is not
					// above 1.
					if (firstVisibleItem > lastVisibleItemPosition) {
						llSelect.setVisibility(View.GONE);
					} else if (firstVisibleItem < lastVisibleItemPosition) {
						if (lastVisibleItemPosition > 1) {

							llSelect.setVisibility(View.VISIBLE);
						} else {
							llSelect.setVisibility(View.GONE);

						}
					}

					// This is assigned only while scrollFlag is set, so the comparison is against
					// the last user-driven position.
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
		});
	}

	/**
	 * Extras are added only when a Bundle is given, and the fragment's own startActivity is used.
	 */
	private void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(getActivity(), pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	private void refreshData() {

		// Unlike onRefresh, this also shows the HUD and re-enables both pull gestures, so a list
		// ended by an empty page can page again.
		SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
		page = 1;
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		LogCatUtils.i("refreshData()::", "refreshData()");
		httpClientData();

	}

	/**
	 * 加载数据
	 */

	public void httpClientData() {

		// The fixed box is read first, and the header box only when the fixed one is empty. Before
		// findViewById has run, both are null and the field value is kept.
		if (edtSreach != null) {
			strHouseName = edtSreach.getText().toString().trim();
		}
		if (strHouseName.length() <= 0) {
			if (edtHeaderSreach != null) {
				strHouseName = edtHeaderSreach.getText().toString().trim();
			}
		}
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(getActivity());

		// The comparator negates rhs.compareTo(lhs), which has the same sign as
		// lhs.compareTo(rhs), so keys stay ascending: apiname, app_key, cityid, key, limit, page,
		// publicity, time, timestamp.
		TreeMap<String, String> mapPassWord = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return -rhs.compareTo(lhs);
			}
		});
		mapPassWord.put("apiname", API_RECOMMEND);
		mapPassWord.put("timestamp", System.currentTimeMillis() + "");
		mapPassWord.put("app_key", ConstantsConfig.APP_KEY);
		mapPassWord.put("cityid", ZFApplication.getInstance().cityId);
		mapPassWord.put("publicity", tempNum + "");
		mapPassWord.put("page", page + "");
		mapPassWord.put("limit", pageSize + "");
		mapPassWord.put("time", pageTime);

		if (strHouseName != null && !"".equals(strHouseName)) {
			mapPassWord.put("key", strHouseName);
		}
		// The sorted map goes to HttpParamesEncrypt, which builds the RequestParams that are
		// actually posted.
		RequestParams params = HttpParamesEncrypt.encryptParames(mapPassWord, getActivity());
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Undoes onLoadMore's page++ so a retry asks for the same page. Page 1 is never
				// decremented.
				if (page > 1) {
					page--;
				}
				SimpleHUD.dismiss();
				ToastUtils.showLong(getActivity(), ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// String-body failures are routed to the JSON overload, so both kinds share the
				// page rollback, HUD dismissal and toast.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("推荐列表<" + API_RECOMMEND + ">", response.toString());
				SimpleHUD.dismiss();
				try {
					// When issucc is false, the server's msg is toasted and the list is left
					// unchanged. A missing key throws JSONException, which is only printed.
					if (response.getBoolean("issucc")) {
						if (page == 1) {
							// Only page 1 records lasttime, so later pages of the same listing are
							// requested with the time from its first page.
							pageTime = response.getString("lasttime");
						}
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						if (tempArrayList.size() > 0) {
							arrayListTolinkedList(tempArrayList);
							xListView.setPullLoadEnable(true);
							Log.i("列表", tempArrayList.size() + "");

						} else {
							// An empty page ends paging by disabling pull-to-load. refreshData
							// turns it back on. An empty first page also clears the old rows.
							if (page == 1) {
								mDatas.clear();
							}
							// After the clear above, an empty first page always takes the second
							// branch. The first branch is reached only by an empty later page.
							if (mDatas.size() > 0) {
								ToastUtils.showLong(getActivity(), "没有更多的数据");
								xListView.setPullLoadEnable(false);
							} else {
								ToastUtils.showLong(getActivity(), "没有您搜索的房源信息");
								xListView.setPullLoadEnable(false);
							}

						}
						// This runs in both branches, so clears as well as appends reach the list.
						mN4FriendCircleAdapter.notifyDataSetChanged();
					} else {
						ToastUtils.showLong(getActivity(), "" + response.get("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {

		// Page 1 replaces the whole list. A refresh returning 9 rows leaves exactly those 9, and
		// page 2 then adds its 9 after them for 18.
		if (page == 1) {
			if (mDatas.size() > 0) {
				mDatas.clear();
			}
		}
		for (Map<String, String> map : arrayList) {
			mDatas.add(map);
		}

	}

	@Override
	public void onRefresh() {
		// This only resets page and re-requests. Unlike refreshData, it shows no HUD and does not
		// re-enable load-more.
		page = 1;
		LogCatUtils.i("onRefresh()::", "onRefresh()");
		httpClientData();
		// The pull header is stopped on a fixed 1-second timer, whenever the response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {

		// The page is advanced before the request. A failure puts it back, so the next load-more
		// asks for the same page.
		page++;
		LogCatUtils.i("onLoadMore()::", "onLoadMore()");
		httpClientData();
		// The footer is stopped after a fixed 3 seconds, whenever the response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Ends both pull animations whichever one started, and sets the refresh label text.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The same "FIRST" extra is sent to either detail screen.
			Bundle bundle = new Bundle();
			bundle.putString("FIRST", "7");
			try {
				// Assumes two header rows come before the first data row, header being one of
				// them, so list position minus 2 is the index into mDatas. Adding or removing a
				// header shifts this. An out-of-range index or a missing CoopType throws, is
				// caught, and the click does nothing.
				if ("1".equals(mDatas.get(position - 2).get("CoopType").toString())) {
					// The id travels through the ZFApplication singleton, not the Intent. CoopType
					// 1 sets houseId and CoopType 2 sets clientId. Any other value opens nothing.
					ZFApplication.getInstance().houseId = mDatas.get(position - 2).get("CoopID").toString();
					openActivity(NHousingHallDetailsActivity.class, bundle);
				} else if ("2".equals(mDatas.get(position - 2).get("CoopType").toString())) {
					ZFApplication.getInstance().clientId = mDatas.get(position - 2).get("CoopID").toString();
					openActivity(NClientHallDetailsActivity.class, bundle);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
