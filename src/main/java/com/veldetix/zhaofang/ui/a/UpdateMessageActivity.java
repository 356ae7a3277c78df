/*
 * Shows the messages for the user stored in preferences as four swipeable tabs. Each tab is a
 * pull-to-refresh list backed by its own static list of message maps and its own page counter.
 * Selecting a tab, by tapping its header or swiping the ViewPager, runs setListView: it picks that
 * page's XSListView, restyles the headers, sets tabType, clears the tab's list, posts a page-1
 * request and binds a fresh adapter. Each reply's JSON items are merged into the list of the tab
 * that was current when the request was sent, and the adapter is told to redraw. Pulling down,
 * pulling up or returning to the activity reloads or pages through the current tab, and tapping a
 * row hands its map to the detail screen.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.veldetix.zhaofang.ui.adapter.MyPagerAdapter;
import com.veldetix.zhaofang.ui.adapter.PostMsgAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMessageActivity extends BaseActivity implements XSListView.IXListViewListener {

	/**
	 * Preferences file "USER". Its uid and code entries go into every request, and an empty uid
	 * stops any request being sent.
	 */
	private SharedPreferences mSharedPreferences;
	private LayoutInflater mInflater;

	private XSListView xListView ;
	/**
	 * Views from each inflated page, one per tab; each is hidden once a page of items arrives for
	 * that tab.
	 */
	private LinearLayout ll_data_1,ll_data_2,ll_data_3,ll_data_4;

	/**
	 * The apiname sent with every request, also used as the log tag for replies.
	 */
	private String apiInBox = "agent.msg.inbox.list";
	/**
	 * Chooses how arrayListTolinkedList merges items: null or "load" appends, "refresh" prepends,
	 * and any other value drops them. It starts null, and both pull actions set it to "load".
	 */
	private String getDataType;

	/**
	 * Page number and page size for each tab, sent as page and limit. A tab's page goes back to 1
	 * when the tab is selected or pulled down, and rises by one on each pull-up.
	 */
	private int pageAll = 1;
	private int pageSizeAll = 9;
	private int pageCoop = 1;
	private int pageSizeCoop = 9;
	private int pageTrade = 1;
	private int pageSizeTrade = 9;
	private int pageFriend = 1;
	private int pageSizeFriend = 9;

	/**
	 * These lists are static, so loaded messages are shared by every instance of this activity and
	 * outlive it. Adapters hold these same list objects, so items added here show after
	 * notifyDataSetChanged.
	 */
	public static LinkedList<Map<String, String>> mLinkedListAll = new LinkedList<Map<String, String>>();
	public static LinkedList<Map<String, String>> mLinkedListCoop = new LinkedList<Map<String, String>>();
	public static LinkedList<Map<String, String>> mLinkedListTrade = new LinkedList<Map<String, String>>();
	public static LinkedList<Map<String, String>> mLinkedListFriend = new LinkedList<Map<String, String>>();

	/**
	 * The current tab, one of "ALL", "COOP", "TRADE" or "FRIEND". Only setImageBackground sets it,
	 * and nearly every branch in this class keys off it.
	 */
	private String tabType = "ALL";
	/**
	 * Sent as isread in every tab's request; nothing in this class changes it.
	 */
	private String Isread = "0";

	/**
	 * Screen size in pixels, filled in by initData. Public static so other classes can read it.
	 */
	public static int screen_w = 0;
	public static int screen_h = 0;

	private MyPagerAdapter myPagerAdapter;
	private ViewPager myViewPager;
	private List<View> listViews;

	private View layoutAll, layoutCoop, layoutTrade, layoutFriend;
	private ImageView iv_bq_all;
	private TextView txt_bq_all;
	private LinearLayout ll_bq_all;
	private ImageView iv_bq_coop_msg;
	private TextView txt_bq_coop_msg;
	private LinearLayout ll_bq_coop_msg;
	private ImageView iv_bq_trade_msg;
	private TextView txt_bq_trade_msg;
	private LinearLayout ll_bq_trade_msg;
	private ImageView iv_bq_friends_msg;
	private TextView txt_bq_friends_msg;
	private LinearLayout ll_bq_friends_msg;
	private TextView tvTitle;

	private PostMsgAdapter postMsgAdapter;
	/**
	 * Reloads page 1 of the current tab each time the activity comes back into view after being
	 * stopped.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		onRefresh();
	}

	/**
	 * Order matters: initData loads preferences and findViewById finds the header views before
	 * initView runs. initView selects tab 0, which sends the first request using those
	 * preferences.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_message);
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
		// Matches tab 0, the page the ViewPager opens on.
		tabType = "ALL";

		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);

	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		iv_bq_all = (ImageView) findViewById(R.id.iv_bq_all);
		iv_bq_coop_msg = (ImageView) findViewById(R.id.iv_bq_coop_msg);
		iv_bq_trade_msg = (ImageView) findViewById(R.id.iv_bq_trade_msg);
		iv_bq_friends_msg = (ImageView) findViewById(R.id.iv_bq_friends_msg);
		txt_bq_all = (TextView) findViewById(R.id.txt_bq_all);
		txt_bq_coop_msg = (TextView) findViewById(R.id.txt_bq_coop_msg);
		txt_bq_trade_msg = (TextView) findViewById(R.id.txt_bq_trade_msg);
		txt_bq_friends_msg = (TextView) findViewById(R.id.txt_bq_friends_msg);
		ll_bq_all = (LinearLayout) findViewById(R.id.ll_bq_all);
		ll_bq_coop_msg = (LinearLayout) findViewById(R.id.ll_bq_coop_msg);
		ll_bq_trade_msg = (LinearLayout) findViewById(R.id.ll_bq_trade_msg);
		ll_bq_friends_msg = (LinearLayout) findViewById(R.id.ll_bq_friends_msg);
	}

	@Override
	protected void initView() {
		tvTitle.setText("消息");
		// Each header tap restyles the headers and moves the pager. When the page actually
		// changes, onPageSelected then runs setListView, which restyles again and loads the tab.
		ll_bq_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setImageBackground(0);
				myViewPager.setCurrentItem(0);
			}
		});
		ll_bq_coop_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setImageBackground(1);
				myViewPager.setCurrentItem(1);
			}
		});
		ll_bq_trade_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setImageBackground(2);
				myViewPager.setCurrentItem(2);
			}
		});
		ll_bq_friends_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setImageBackground(3);
				myViewPager.setCurrentItem(3);
			}
		});

		// initViewAdapter must run before initViewPager, which installs the adapter it builds.
		// setListView(0) loads the first tab directly rather than through the page listener.
		initViewAdapter();
		initViewPager();
		setListView(0);

	}

	// 把ListView和Adapter初始化，为ViewPager的Adapter适配数据做准备
	@SuppressWarnings("deprecation")
	private void initViewAdapter() {
		// Pages are added in tab order, so page indexes 0 to 3 line up with the tab indexes used
		// by setListView and setImageBackground.
		listViews = new ArrayList<View>();
		mInflater = getLayoutInflater();
		layoutAll = mInflater.inflate(R.layout.activity_a_message_list, null);
		layoutCoop = mInflater.inflate(R.layout.activity_a_message_list1, null);
		layoutTrade = mInflater.inflate(R.layout.activity_a_message_list22, null);
		layoutFriend = mInflater.inflate(R.layout.activity_a_message_list3, null);
		ll_data_1 = (LinearLayout) layoutAll.findViewById(R.id.ll_data_1);
		ll_data_2 = (LinearLayout) layoutCoop.findViewById(R.id.ll_data_2);
		ll_data_3 = (LinearLayout) layoutTrade.findViewById(R.id.ll_data_3);
		ll_data_4 = (LinearLayout) layoutFriend.findViewById(R.id.ll_data_4);

		listViews.add(layoutAll);
		listViews.add(layoutCoop);
		listViews.add(layoutTrade);
		listViews.add(layoutFriend);
		myPagerAdapter = new MyPagerAdapter(listViews);

	}

	private void initViewPager() {
		myViewPager = (ViewPager) findViewById(R.id.myMesPager);
		myViewPager.setAdapter(myPagerAdapter);
		myViewPager.setCurrentItem(0);
		// Each page change, whether by swipe or header tap, reloads the selected tab from page 1.
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				setListView(position);
			}
		});
	}
	/**
	 * Loads tab i from scratch. initListView points xListView at the tab's list, and
	 * setImageBackground sets tabType, which the clearing and request below depend on. An index
	 * outside 0..3 changes neither, so the previous tab is reloaded.
	 */
	private void setListView(int i) {

		switch (i){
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
		case 3:
			initListView(3);
			setImageBackground(3);
			break;
		default:
			break;
		}
		// The response handler dismisses this HUD; when no uid is stored, httpMsgInBoxList
		// dismisses it at once.
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		if("ALL".equals(tabType)){
			mLinkedListAll.clear();
			pageAll = 1;
			httpMsgInBoxList();
		}else if("COOP".equals(tabType)){
			mLinkedListCoop.clear();
			pageCoop = 1;
			httpMsgInBoxList();
		}else if("TRADE".equals(tabType)){
			mLinkedListTrade.clear();
			pageTrade = 1;
			httpMsgInBoxList();
		}else if("FRIEND".equals(tabType)){
			mLinkedListFriend.clear();
			pageFriend = 1;
			httpMsgInBoxList();
		}
		// Runs before the asynchronous reply arrives, so the list is still empty here. The handler
		// later adds items to the same list object and calls notifyDataSetChanged on the adapter
		// made here.
		bindListView();

		// A new listener is set on every selection; it reads tabType at click time.
		xListView.setOnItemClickListener(new MyOnItemClickListener());
	}
	/**
	 * Finds the list view inside the inflated page for tab i and makes it the current xListView,
	 * which onLoad, bindListView and the response handler all use.
	 */
	private void initListView(int i){
		switch (i) {
		case 0:
			xListAll = (XSListView) listViews.get(i).findViewById(R.id.list_all);
			xListView = xListAll;
			break;
		case 1:
			xListCoop = (XSListView) listViews.get(i).findViewById(R.id.list_coop);
			xListView = xListCoop;
			break;
		case 2:
			xListTrade = (XSListView) listViews.get(i).findViewById(R.id.list_trade);
			xListView = xListTrade;
			break;
		case 3:
			xListFriend = (XSListView) listViews.get(i).findViewById(R.id.list_friends);
			xListView = xListFriend;
			break;
		default:
			break;
		}
	}
	// 设置ImageView的背景图片
	private void setImageBackground(int position) {
		// Besides restyling, this sets tabType, which later code depends on. The chosen header
		// gets its highlighted icon and the theme colour; the others get plain icons and the deep
		// text colour.
		switch (position) {
		case 0:
			tabType = "ALL";

			iv_bq_all.setImageResource(R.drawable.msg_aa);
			iv_bq_coop_msg.setImageResource(R.drawable.msg_b);
			iv_bq_trade_msg.setImageResource(R.drawable.msg_c);
			iv_bq_friends_msg.setImageResource(R.drawable.msg_d);

			txt_bq_all.setTextColor(getResources().getColor(R.color.theme_color));
			txt_bq_coop_msg.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_trade_msg.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_friends_msg.setTextColor(getResources().getColor(R.color.deep_text_color));
			break;
		case 1:
			tabType = "COOP";

			iv_bq_all.setImageResource(R.drawable.msg_a);
			iv_bq_coop_msg.setImageResource(R.drawable.msg_bb);
			iv_bq_trade_msg.setImageResource(R.drawable.msg_c);
			iv_bq_friends_msg.setImageResource(R.drawable.msg_d);

			txt_bq_all.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_coop_msg.setTextColor(getResources().getColor(R.color.theme_color));
			txt_bq_trade_msg.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_friends_msg.setTextColor(getResources().getColor(R.color.deep_text_color));
			break;
		case 2:
			tabType = "TRADE";

			iv_bq_all.setImageResource(R.drawable.msg_a);
			iv_bq_coop_msg.setImageResource(R.drawable.msg_b);
			iv_bq_trade_msg.setImageResource(R.drawable.msg_cc);
			iv_bq_friends_msg.setImageResource(R.drawable.msg_d);

			txt_bq_all.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_coop_msg.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_trade_msg.setTextColor(getResources().getColor(R.color.theme_color));
			txt_bq_friends_msg.setTextColor(getResources().getColor(R.color.deep_text_color));
			break;
		case 3:
			tabType = "FRIEND";

			iv_bq_all.setImageResource(R.drawable.msg_a);
			iv_bq_coop_msg.setImageResource(R.drawable.msg_b);
			iv_bq_trade_msg.setImageResource(R.drawable.msg_c);
			iv_bq_friends_msg.setImageResource(R.drawable.msg_dd);

			txt_bq_all.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_coop_msg.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_trade_msg.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_friends_msg.setTextColor(getResources().getColor(R.color.theme_color));
			break;
		default:
			break;

		}
	}
	private XSListView xListAll;
	private XSListView xListCoop;
	private XSListView xListTrade;
	private XSListView xListFriend;
	/**
	 * Pull-down resets the current tab's page to 1, so the reply replaces the list instead of
	 * extending it. The refresh indicator stops after a fixed 1 second, whether or not the reply
	 * has come.
	 */
	@Override
	public void onRefresh() {
		if("ALL".equals(tabType)){
			pageAll = 1;
		}else if("COOP".equals(tabType)){
			pageCoop = 1;
		}else if("TRADE".equals(tabType)){
			pageTrade = 1;
		}else if("FRIEND".equals(tabType)){
			pageFriend = 1;
		}
		getDataType = "load";
		httpMsgInBoxList();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	/**
	 * Pull-up asks for the next page of the current tab. For example, pageAll 1 becomes 2, and its
	 * items are appended after the 9 already shown. The indicators stop after a fixed 3 seconds.
	 */
	@Override
	public void onLoadMore() {
		if("ALL".equals(tabType)){
			pageAll++;
		}else if("COOP".equals(tabType)){
			pageCoop++;
		}else if("TRADE".equals(tabType)){
			pageTrade++;
		}else if("FRIEND".equals(tabType)){
			pageFriend++;
		}
		getDataType= "load";
		httpMsgInBoxList();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Stops both pull indicators on whichever list is current when the delayed call runs.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	/**
	 * Builds a new adapter over the current tab's static list. Because the list object is shared,
	 * later additions only need notifyDataSetChanged. Pull-up loading is enabled here and turned
	 * off by a reply with no items.
	 */
	private void bindListView() {

		if("ALL".equals(tabType)){
			postMsgAdapter = new PostMsgAdapter(this,mLinkedListAll,false);
		}else if("COOP".equals(tabType)){
			postMsgAdapter = new PostMsgAdapter(this,mLinkedListCoop,false);
		}else if("TRADE".equals(tabType)){
			postMsgAdapter = new PostMsgAdapter(this,mLinkedListTrade,false);
		}else if("FRIEND".equals(tabType)){
			postMsgAdapter = new PostMsgAdapter(this,mLinkedListFriend,false);
		}

		xListView.setAdapter(postMsgAdapter);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		postMsgAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends one request for the current tab and page. Parameters go into a TreeMap whose
	 * comparator gives the same sign as natural String order, so keys iterate in ascending order,
	 * e.g. apiname, app_key, cityid. The map is then handed to HttpParamesEncrypt.
	 */
	public void httpMsgInBoxList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiInBox);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// Without a stored uid no request is made, and only the HUD is dismissed.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			// Each tab sends its own type code, its own page counter and its page size of 9.
			if("ALL".equals(tabType)){
				map.put("type", "0");
				map.put("isread", Isread);
				map.put("page", pageAll + "");
				map.put("limit", pageSizeAll + "");
			}else if("COOP".equals(tabType)){
				map.put("type", "5");
				map.put("isread", Isread);
				map.put("page", pageCoop + "");
				map.put("limit", pageSizeCoop + "");
			}else if("TRADE".equals(tabType)){
				map.put("type", "2");
				map.put("isread", Isread);
				map.put("page", pageTrade + "");
				map.put("limit", pageSizeTrade + "");
			}else if("FRIEND".equals(tabType)){
				map.put("type", "4");
				map.put("isread", Isread);
				map.put("page", pageFriend + "");
				map.put("limit", pageSizeFriend + "");
			}

			RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

			// Captured so that a reply for a tab the user has since left is ignored instead of
			// being merged into the wrong list.
			final String requestTabType = tabType;
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					// On failure the HUD is dismissed and a network toast is shown; the list and
					// the page counter stay as they are.
					SimpleHUD.dismiss();
					showToast(ConstantsTextConfig.NETWORK_STATE);
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					LogCatUtils.i("消息<" + apiInBox + ">:", "" + response);
					// The HUD is dismissed before the tab check, so it closes even for a reply
					// that is then ignored.
					SimpleHUD.dismiss();
					if (!requestTabType.equals(tabType)) {
						return;
					}
					try {
						if (response.getBoolean("issucc")) {

							ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
							// A non-empty page hides the tab's ll_data view and merges the items.
							// The final else branch here covers FRIEND.
							if (tempArrayList.size() > 0) {
								if("ALL".equals(tabType)){
									ll_data_1.setVisibility(View.GONE);
								}else if("COOP".equals(tabType)){
									ll_data_2.setVisibility(View.GONE);
								}else if("TRADE".equals(tabType)){
									ll_data_3.setVisibility(View.GONE);
								}else {
									 ll_data_4.setVisibility(View.GONE);
								}
								arrayListTolinkedList(tempArrayList);

								// Pull-up stays enabled as long as pages keep returning items.
								xListView.setPullLoadEnable(true);
								LogCatUtils.i("列表", tempArrayList.size() + "");
							} else {
								// An empty page shows a no-more-data toast if the list already
								// holds items, or a no-data toast if it is empty. It then disables
								// pull-up until the tab is bound again.
								if("ALL".equals(tabType)){
									if (mLinkedListAll.size() > 0) {
										showToast("没有更多的数据");
									} else {
										showToast("没有数据");
									}
								}else if("COOP".equals(tabType)){
									if (mLinkedListCoop.size() > 0) {
										showToast("没有更多的数据");
									} else {
										showToast("没有数据");
									}
								}else if("TRADE".equals(tabType)){
									if (mLinkedListTrade.size() > 0) {
										showToast("没有更多的数据");
									} else {
										showToast("没有数据");
									}
								}else{
									if (mLinkedListFriend.size() > 0) {
										showToast("没有更多的数据");
									} else {
										showToast("没有数据");
									}
								}
								xListView.setPullLoadEnable(false);
							}
							// Redraws the most recently bound adapter, which shares the list just
							// updated.
							postMsgAdapter.notifyDataSetChanged();
						} else {
							// When issucc is false, the server's msg text is shown and the list is
							// left untouched.
							showToast(response.get("msg").toString());
						}
					} catch (JSONException e) {
						// A reply without an issucc or items key ends here, with the list
						// unchanged.
						e.printStackTrace();
					}
				}
			});

		} else {
			SimpleHUD.dismiss();
		}
	}

	/**
	 * Merges one page into the current tab's list. On page 1 the list is cleared first, so a
	 * pull-down replaces it; later pages add to it. With getDataType "refresh", each item goes to
	 * the front, so a page a, b, c ends up as c, b, a ahead of the old items.
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		if("ALL".equals(tabType)){
			if (pageAll == 1) {
				if (mLinkedListAll.size() > 0) {
					mLinkedListAll.clear();
				}
			}
			for (Map<String, String> map : arrayList) {
				if (null != getDataType) {
					if ("refresh".equals(getDataType)) {
						mLinkedListAll.addFirst(map);
					} else if ("load".equals(getDataType)) {
						mLinkedListAll.add(map);
					}
				} else {
					mLinkedListAll.add(map);
				}
			}
		}else if("COOP".equals(tabType)){
			if (pageCoop == 1) {
				if (mLinkedListCoop.size() > 0) {
					mLinkedListCoop.clear();
				}
			}
			for (Map<String, String> map : arrayList) {
				if (null != getDataType) {
					if ("refresh".equals(getDataType)) {
						mLinkedListCoop.addFirst(map);
					} else if ("load".equals(getDataType)) {
						mLinkedListCoop.add(map);
					}
				} else {
					mLinkedListCoop.add(map);
				}
			}
		}else if("TRADE".equals(tabType)){
			if (pageTrade == 1) {
				if (mLinkedListTrade.size() > 0) {
					mLinkedListTrade.clear();
				}
			}
			for (Map<String, String> map : arrayList) {
				if (null != getDataType) {
					if ("refresh".equals(getDataType)) {
						mLinkedListTrade.addFirst(map);
					} else if ("load".equals(getDataType)) {
						mLinkedListTrade.add(map);
					}
				} else {
					mLinkedListTrade.add(map);
				}
			}
		}else if("FRIEND".equals(tabType)){
			if (pageFriend == 1) {
				if (mLinkedListFriend.size() > 0) {
					mLinkedListFriend.clear();
				}
			}
			for (Map<String, String> map : arrayList) {
				if (null != getDataType) {
					if ("refresh".equals(getDataType)) {
						mLinkedListFriend.addFirst(map);
					} else if ("load".equals(getDataType)) {
						mLinkedListFriend.add(map);
					}
				} else {
					mLinkedListFriend.add(map);
				}
			}
		}
	}

	/**
	 * Opens the detail screen for a tapped row. The row's map goes into the application's tempMap,
	 * and the bundle carries its index as a string plus the tab name.
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if("ALL".equals(tabType)){
				if (mLinkedListAll != null) {
					// position is lowered by one before indexing, so position 1 maps to the list's
					// first map. For example, position 3 gives index 2, sent as itemCount "2".
					ZFApplication.getInstance().tempMap = mLinkedListAll.get(position - 1);
					ZFApplication.getInstance().tempMap.get("Is_Read");
					LogCatUtils.i("是否读", mLinkedListAll.get(position - 1).get("Is_Read"));
					Bundle bundle = new Bundle();
					bundle.putString("itemCount", (position - 1) + "");
					bundle.putString("itemType", "ALL");
					openActivity(MessageDetailsActivity.class, bundle);
				}
			}else if("COOP".equals(tabType)){
				if (mLinkedListCoop != null) {
					ZFApplication.getInstance().tempMap = mLinkedListCoop.get(position - 1);
					ZFApplication.getInstance().tempMap.get("Is_Read");
					Bundle bundle = new Bundle();
					bundle.putString("itemCount", (position - 1) + "");
					bundle.putString("itemType", "COOP");
					openActivity(MessageDetailsActivity.class, bundle);
				}
			}else if("TRADE".equals(tabType)){
				if (mLinkedListTrade != null) {
					ZFApplication.getInstance().tempMap = mLinkedListTrade.get(position - 1);
					ZFApplication.getInstance().tempMap.get("Is_Read");
					Bundle bundle = new Bundle();
					bundle.putString("itemCount", (position - 1) + "");
					bundle.putString("itemType", "TRADE");
					openActivity(MessageDetailsActivity.class, bundle);
				}
			}else if("FRIEND".equals(tabType)){
				if (mLinkedListFriend != null) {
					ZFApplication.getInstance().tempMap = mLinkedListFriend.get(position - 1);
					ZFApplication.getInstance().tempMap.get("Is_Read");
					Bundle bundle = new Bundle();
					bundle.putString("itemCount", (position - 1) + "");
					bundle.putString("itemType", "FRIEND");
					openActivity(MessageDetailsActivity.class, bundle);

				}
			}
		}
	}

}
