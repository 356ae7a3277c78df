/*
 * Shows a paged list of wanted-to-buy client listings fetched from the "web.coop.client.list" API,
 * with budget, area and room filters and a search keyword. onCreate inflates and wires the views,
 * and the list loads page 1 either on the first visible hint or in onStart when
 * UPViewPagerActivity.strSearchKeyQG holds a keyword. Filter taps open a picker for a result;
 * onActivityResult saves the choice to preferences and calls refreshData. httpClientHousingList
 * reads the keyword from the search labels, posts the encrypted parameters and merges the items
 * into mLinkedList, which backs clientAdapter. page and getDataType, set by refreshData, onRefresh
 * and onLoadMore, decide whether the list is cleared, appended to or prepended to.
 */
package com.veldetix.zhaofang.ui.tab.viewpage.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.veldetix.zhaofang.commom.PreferenceUtils;
import com.veldetix.zhaofang.commom.TimeUtils;
import com.veldetix.zhaofang.commom.ToastUtils;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.adapter.NClientCooperaAdapter;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.NFragmentPopActSecondActivity;
import com.veldetix.zhaofang.ui.popactivity.utils.PopActUtils;
import com.veldetix.zhaofang.ui.post.NHouseFastRentOneActivity;
import com.veldetix.zhaofang.ui.post.NHouseFastSellOneActivity;
import com.veldetix.zhaofang.ui.search.NHouseSelectNewActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UPFragmentQGActivity extends Fragment implements XSListView.IXListViewListener{
	
	/**--view--*/
	private View mRootView;
	/**
	 * Two copies of the search and filter controls exist: the ...2 fields, tvSreach and tvCancel
	 * sit in the root layout, and the plain fields, tvHeaderSreach and tvCancelAll sit in the list
	 * header, so every label change is written to both.
	 */
	private TextView edtSreach, tvSreach, tvCancel ,edtHeaderSreach,tvHeaderSreach,tvCancelAll, tvPost, tvArea, tvMore;
	private TextView tvPost2, tvArea2, tvMore2, tvFastPublish;
	private XSListView xListView;
	private LinearLayout llSelect,llHeaderArea,llHeaderPost,llHeaderMore, llArea, llPost, llMore, llBoard;
	
	/**--fragment--*/
	private boolean isLoadData = true;
	/**
	 * Last value passed to setUserVisibleHint; onStart reloads only while this is true, so a page
	 * that is off screen does not fetch when the activity restarts.
	 */
	private boolean isVisibleAct = false;
	
	/**--变量--*/
	private int page = 1;
	/**
	 * Sent as "limit"; each load-more asks for this many items per page.
	 */
	private int pageSize = 9;
	/**
	 * Request code for the filter picker (0 budget, 1 area, 2 rooms), or 200 when the search
	 * screen is opened.
	 */
	private int PW_NUM = -1;
	/**
	 * Sent unchanged as the "publicity" parameter on every request.
	 */
	private int tempNum = 1;
	/**
	 * refreshData branches on this; while true it enables pull gestures and requests data,
	 * otherwise it only redraws the current list.
	 */
	private boolean isLogin = true;
	private String apiNameClient = "web.coop.client.list";//客源列表api接口
	private String strkey = "", type = "1", rang = "", region = "", rate = "", room = ""
			, house_type = "", way = "", leasetype = "";
	private String strTypeValue="",strBusinessName="";
	/**
	 * Sent as "pagetime"; it is set in initData and renewed only in onRefresh, so load-more
	 * requests send the same value as the page-1 request before them.
	 */
	private String pageTime = "";
	/**
	 * "load" or null in the calls shown here; arrayListTolinkedList uses it to append or prepend,
	 * and the response handlers use it to choose the empty-result toast and whether a failed page
	 * is rolled back.
	 */
	private String getDataType, price, strMoreTxt, strAreaName;
	
	/**--集合--*/
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	/**
	 * Reads mLinkedList directly, so every change to the list must be followed by
	 * notifyDataSetChanged.
	 */
	private NClientCooperaAdapter clientAdapter;
	
	/**--Tag--*/
	private boolean scrollFlag = false;// 标记是否滑动
	/**
	 * firstVisibleItem from the last scroll event that changed it; onScroll compares against it to
	 * tell scrolling up from scrolling down.
	 */
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置
	/**
	 * Posts the delayed onLoad calls that close the pull indicators after a refresh or load-more.
	 */
	protected Handler mHandler = new Handler();
	
	// 在切换时调用该方法
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**当前Fragment是否显示事件*/
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Loads only when no keyword is set, because anewData loads in that case. isLoadData makes
		// this a one-time load; if the hint arrives before the fragment is attached, getActivity()
		// is null and isLoadData stays true, so a later hint can still load.
		isVisibleAct=isVisibleToUser;
		if ("".equals(UPViewPagerActivity.strSearchKeyQG)) {
			if (isVisibleToUser) {
				if (isLoadData && getActivity() != null) {// 未加入界面时由onStart首次加载
					try{
						isLoadData=false;SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
						page = 1;
						httpClientHousingList(strkey, type, rang, region, rate, room, house_type, way, leasetype);
					} catch (Exception e) {
					}
				}
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * Reloads only when the page is the visible one: setUserVisibleHint(true) covers the first
	 * load with no keyword, and anewData covers the keyword case.
	 */
	@Override
	public void onStart() {
		//发起网络请求，获取数据
		/**当前页面是否在显示中*/
		super.onStart();
		if (isVisibleAct) {
			setUserVisibleHint(true);
			anewData();
		}
	}
	
	/**返回数据，与更新UI数据*/
	private void anewData() {
		// getCount includes header rows, so the llBoard panel is hidden only when more than three
		// rows exist.
		if (xListView!=null&&xListView.getCount()>3) {
			llBoard.setVisibility(View.GONE);
		}else{
			llBoard.setVisibility(View.VISIBLE);
		}
		// A non-empty shared keyword is copied into both search labels, because
		// httpClientHousingList reads the keyword from those labels and not from its argument.
		if (!"".equals(UPViewPagerActivity.strSearchKeyQG)) {
			tvCancel.setVisibility(View.VISIBLE);
			tvCancelAll.setVisibility(View.VISIBLE);
			tvSreach.setText(UPViewPagerActivity.strSearchKeyQG);
			tvHeaderSreach.setText(UPViewPagerActivity.strSearchKeyQG);
			SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
			page = 1;
			httpClientHousingList(strkey, type, rang, region, rate, room, house_type, way, leasetype);
		}else{
			tvCancel.setVisibility(View.GONE);
			tvCancelAll.setVisibility(View.GONE);
			tvSreach.setText("");
			tvHeaderSreach.setText("");
		}
	}
	
	/**
	 * The root view is inflated here, not in onCreateView, so all view fields exist before onStart
	 * or setUserVisibleHint can use them, and the same view is reused across view recreation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		 mRootView  = inflater.inflate(
				 R.layout.activity_fragment_house_coopera_new,
				 (ViewGroup) getActivity().findViewById(R.id.ll_main), false);
		initData();
		findViewById(mRootView);
		initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A reused root may still be attached to its old container; clearing that container lets
		// it be returned and attached again without an already-has-a-parent error.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent!=null) {
        	parent.removeAllViewsInLayout();
		}
        return mRootView;
	}
	
	private void initData() {
		//初始化请求参数
		initSelect();
		// Snapshot of the current time sent as pagetime until the next pull-to-refresh.
		pageTime = TimeUtils.getNowDateReturnStr();
	}
	
	private void initSelect() {
		String kind = "QG";
		// Restores the saved "QG" filter choices: area into rang and region, budget into price and
		// rooms into room, so the first request already applies them.
		rang = PopActUtils.getRangValue(getActivity(),kind);
		region = PopActUtils.getRegionValue(getActivity(),kind);
		price = PopActUtils.getRoomValue(getActivity(),kind);
		room = PopActUtils.getMoreValue(getActivity(),kind);
	}
	
	private void findViewById(View view) {
		edtSreach = (TextView) view.findViewById(R.id.edt_sreach);
		tvSreach = (TextView) view.findViewById(R.id.tv_find);
		// tvCancel and tvCancelAll use the same id, tv_cancel_all, but come from different
		// layouts: the root view here and the list header in bindListView.
		tvCancel = (TextView) view.findViewById(R.id.tv_cancel_all);
		tvFastPublish = (TextView) view.findViewById(R.id.tv_fast_publish);// 快速发布客源
		xListView  = (XSListView) view.findViewById(R.id.list_housing);
		llSelect = (LinearLayout) view.findViewById(R.id.ll_select);// 选择
		tvPost2 = (TextView)view.findViewById(R.id.tv_post);
		tvArea2 = (TextView)view.findViewById(R.id.tv_area);
		tvMore2 = (TextView)view.findViewById(R.id.tv_more);
		// Default label; setTVText in initView may replace it with the saved budget name.
		tvPost2.setText("预算");
		llBoard = (LinearLayout) view.findViewById(R.id.ll_board);// 床板
		llArea = (LinearLayout) view.findViewById(R.id.ll_area);// 区域
		llPost = (LinearLayout) view.findViewById(R.id.ll_post);// 价格
		llMore = (LinearLayout) view.findViewById(R.id.ll_more);// 选择
	}
	
	private void initView() {
		//初始化view展示
		PopActUtils.setTVText(getActivity(),"QG"
						, tvArea2, tvPost2, tvMore2);
		// Each search label opens the search screen with num 200 and style "qg"; the keyword comes
		// back through UPViewPagerActivity.strSearchKeyQG, which anewData reads in onStart.
		edtSreach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 200;
				Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "qg");
				getActivity().startActivity(intent);
			}
		});
		tvSreach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 200;
				Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "qg");
				getActivity().startActivity(intent);
			}
		});
		tvFastPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type "1" opens the sell form and "3" the rent form; any other value does
				// nothing. Both go through IntentActivity's login and approval check.
				if ("1".equals(type)) {
					// 出售
					IntentActivity(NHouseFastSellOneActivity.class);
				} else if ("3".equals(type)) {
					// 出租
					IntentActivity(NHouseFastRentOneActivity.class);
				}
			}
		});
		if (!"".equals(edtSreach.getText().toString())) {
			tvCancel.setVisibility(View.VISIBLE);
		} else {
			tvCancel.setVisibility(View.GONE);
		}
		
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the shared keyword and both labels before refreshData matters, because
				// the request takes its key from the labels.
				UPViewPagerActivity.strSearchKeyQG="";
				tvHeaderSreach.setText("");
				tvSreach.setText("");
				refreshData();
				tvCancel.setVisibility(View.GONE);
				tvCancelAll.setVisibility(View.GONE);
			}
		});
		// 区域
		llArea.setOnClickListener(new MyOnClickListener());
		// 价格
		llPost.setOnClickListener(new MyOnClickListener());
		// 户型
		llMore.setOnClickListener(new MyOnClickListener());
		bindListView();
	}
	
	/**
	 * Builds the list header, a second copy of the search and filter bar that scrolls with the
	 * rows, and attaches the adapter, item click, pull-to-refresh and scroll handlers.
	 * addHeaderView is called before setAdapter.
	 */
	private void bindListView() {
		View header  = View.inflate(getActivity(), R.layout.activity_fragment_coop_header_item_new, null);
		// 区域
		llHeaderArea = (LinearLayout) header.findViewById(R.id.ll_area);
		llHeaderPost = (LinearLayout) header.findViewById(R.id.ll_post);// 价格
		llHeaderMore = (LinearLayout) header.findViewById(R.id.ll_more);// 选择
		llHeaderArea.setOnClickListener(new MyOnClickListener());
		llHeaderPost.setOnClickListener(new MyOnClickListener());
		llHeaderMore.setOnClickListener(new MyOnClickListener());
		tvPost = (TextView)header.findViewById(R.id.tv_post);
		tvArea = (TextView)header.findViewById(R.id.tv_area);
		tvMore = (TextView)header.findViewById(R.id.tv_more);
		tvPost.setText("预算");
		PopActUtils.setTVText(getActivity(),"QG"
				, tvArea, tvPost, tvMore);
		// Adding the header with isSelectable false keeps it from firing item clicks.
		xListView.addHeaderView(header, null, false);
		edtHeaderSreach = (TextView) header.findViewById(R.id.edt_sreach);
		edtHeaderSreach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 200;
				Intent intent = new Intent(getActivity(),
						NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "qg");
				getActivity().startActivity(intent);
			}
		});
		tvCancelAll = (TextView) header.findViewById(R.id.tv_cancel_all);
		if (!"".equals(edtHeaderSreach.getText().toString())) {
			tvCancelAll.setVisibility(View.VISIBLE);
		} else {
			tvCancelAll.setVisibility(View.GONE);
		}
		tvCancelAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UPViewPagerActivity.strSearchKeyQG="";
				tvHeaderSreach.setText("");
				tvSreach.setText("");
				refreshData();
				tvCancel.setVisibility(View.GONE);
				tvCancelAll.setVisibility(View.GONE);
			}
		});
		tvHeaderSreach = (TextView) header.findViewById(R.id.tv_find);
		tvHeaderSreach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 200;
				Intent intent = new Intent(getActivity(),
						NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "qg");
				getActivity().startActivity(intent);
			}
		});
		clientAdapter = new NClientCooperaAdapter(getActivity(), mLinkedList);
		xListView.setAdapter(clientAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 是当屏幕停止滚动时为0；
					scrollFlag = false;
					// These two return values are not used.
					view.getLastVisiblePosition();
					view.getCount();

					// Back at the top the header's own filter bar is visible, so the floating
					// llSelect is hidden.
					if (view.getFirstVisiblePosition() == 0) {
						llSelect.setVisibility(View.GONE);
					}

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// 滚动时
					// 是当用户由于触遇屏幕而开始滚动时为1；
					scrollFlag = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					// 由于用户的操作，屏幕产生惯性滑动时为2；
					scrollFlag = true;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// firstVisibleItem:当前能看见的第一个列表项ID（从0开始）
				// 当用户开始滚动的时候，去做我们希望做的事---判断第一个可见的position如果大于上一次的，为上拉，否则就为下拉
				if (scrollFlag) {
					// Only scroll events during a user drag or fling count. Moving down the list
					// hides the floating bar; moving up shows it unless the list was already near
					// the top. For example, firstVisibleItem going from 5 to 4 shows it, and 1 to
					// 0 hides it. When the position is unchanged, lastVisibleItemPosition is not
					// updated.
					if (firstVisibleItem > lastVisibleItemPosition) {
						// 上拉滚动
						llSelect.setVisibility(View.GONE);
					} else if (firstVisibleItem < lastVisibleItemPosition) {
						// 下拉滚动
						if (lastVisibleItemPosition  > 1) {
							llSelect.setVisibility(View.VISIBLE);
						} else {
							llSelect.setVisibility(View.GONE);
						}
					} else {
						return;
					}
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
		});
	}
	
	/**
	 * Opens clazz only for a stored uid whose "authstatus" is "2"; with no uid the login screen
	 * opens, and any other status shows the approval prompt.
	 */
	private void IntentActivity(Class<?> clazz) {
		SharedPreferences mSharedPreferences = getActivity()
				.getSharedPreferences("USER", Context.MODE_PRIVATE);
		if (mSharedPreferences.getString("uid", "") == null
				|| "".equals(mSharedPreferences.getString("uid", ""))) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			if("2".equals(mSharedPreferences.getString("authstatus", ""))){
				startActivity(new Intent(getActivity(), clazz));
			}else{
				AlertApproveTips.isApprove(getActivity());
			}
		}
	}
	
	/**
	 * Restarts at page 1 with getDataType null, so a non-empty response replaces the list in
	 * order.
	 */
	private void refreshData() {
		SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
		page = 1;
		getDataType = null;
		if (isLogin) {
			xListView.setPullRefreshEnable(true);
			xListView.setPullLoadEnable(true);
			httpClientHousingList(strkey, type, rang, region, rate, room, house_type, way, leasetype);
		} else {
			xListView.setPullRefreshEnable(false);
			xListView.setPullLoadEnable(false);
			clientAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker's result code, not the request code, tells which filter changed: 0 budget, 1
		// area, 2 rooms. These are the same numbers MyOnClickListener puts in PW_NUM. With no
		// data, the search display is cleared and the list reloaded without it; strSearchKeyQG is
		// left as it is.
		if (data!=null) {
			// Each case stores the new filter value in the field that httpClientHousingList sends,
			// updates both label copies and saves name, value and position to preferences before
			// reloading.
			switch (resultCode) {
			case 0:
				// 价格
				if (data != null) {
					price = data.getExtras().getString("Value");
					String name = data.getExtras().getString("Name");
					// "不限" puts the placeholder label back instead of showing the option name.
					if ("不限".equals(name)) {
						tvPost.setText("预算");
						tvPost2.setText("预算");
					}else{
						tvPost.setText(name);
						tvPost2.setText(name);
					}
					//存储选项
					PreferenceUtils.setPrefString(getActivity(),"QGRoomName"
							,name);
					PreferenceUtils.setPrefString(getActivity(),"QGRoomValue"
							,price);
					PreferenceUtils.setPrefString(getActivity(),"QGRoomPosition"
							,data.getExtras().getString("typePosition"));
					refreshData();
				}
				break;
			case 1:
				// 区域
				if (data != null) {
					rang = data.getExtras().getString("Value");
					region = data.getExtras().getString("Value2");
					strAreaName = data.getExtras().getString("Name");
					strBusinessName = data.getExtras().getString("Name2");
					if ("不限".equals(strAreaName)) {
						tvArea.setText("区域");
						tvArea2.setText("区域");
					} else {
						// Example: area "A" with business area "B" is shown as "A B" on both
						// labels.
						tvArea.setText(strAreaName + " " + strBusinessName);
						tvArea2.setText(strAreaName + " " + strBusinessName);
					}
					// 存储选项
					PreferenceUtils.setPrefString(getActivity(),"QGRangName"
							,data.getExtras().getString("Name"));
					PreferenceUtils.setPrefString(getActivity(),"QGRegionName"
							,data.getExtras().getString("Name2"));
					PreferenceUtils.setPrefString(getActivity(),"QGRangValue"
							,data.getExtras().getString("Value"));
					PreferenceUtils.setPrefString(getActivity(),"QGRegionValue"
							,data.getExtras().getString("Value2"));
					PreferenceUtils.setPrefString(getActivity(),"QGRangPosition"
							,data.getExtras().getString("areaPosition"));
					PreferenceUtils.setPrefString(getActivity(),"QGRegionPosition"
							,data.getExtras().getString("businessPosition"));
					refreshData();
				}
				break;
			case 2:
				// 更多
				if (data != null) {
					strMoreTxt = data.getExtras().getString("Name");
					room = data.getExtras().getString("Value");
					// A null, empty or "不限" name all show the "居室" placeholder.
					if ("不限".equals(strMoreTxt) || strMoreTxt == null
							|| "".equals(strMoreTxt)) {
						tvMore.setText("居室");
						tvMore2.setText("居室");
					} else {
						tvMore.setText(strMoreTxt);
						tvMore2.setText(strMoreTxt);
					}
					// 存储选项
					PreferenceUtils.setPrefString(getActivity(),"QGMoreName"
							,data.getExtras().getString("Name"));
					PreferenceUtils.setPrefString(getActivity(),"QGMoreValue"
							,data.getExtras().getString("Value"));
					PreferenceUtils.setPrefString(getActivity(),"QGMorePosition"
							,data.getExtras().getString("roomPosition"));
					refreshData();
				}
				break;
			}
		}else{
			tvCancel.setVisibility(View.GONE);
			tvCancelAll.setVisibility(View.GONE);
			tvSreach.setText("");
			tvHeaderSreach.setText("");
			refreshData();
		}
	}
	
	/**=========================================接口==================================*/
	/**</web.coop.client.list>客源列表接口*/
	public void httpClientHousingList(String strkey, String type,
			String rang, String region, String rate, String rooms,
			String house_type, String way, String leasetype) {
		// The strkey argument is replaced by the root label's text, falling back to the header
		// label when that is empty, so a caller's value only survives if both labels are missing.
		if (tvSreach != null) {
			strkey = tvSreach.getText().toString().trim();
		}
		if (strkey.length() <= 0 && tvHeaderSreach != null) {
			strkey = tvHeaderSreach.getText().toString().trim();
		}
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				getActivity());
		// Negating obj2.compareTo(obj1) gives the same order as obj1.compareTo(obj2), so keys come
		// out in ascending natural order when the map is passed to encryptParames.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 降序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameClient);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ConstantsConfig.APP_CITY_NUM);
		map.put("publicity", tempNum+"");
		map.put("page", page + "");
		map.put("limit", pageSize + "");
		map.put("pagetime", pageTime);
		// Empty or null filters are left out of the request rather than sent as empty values.
		if (strkey != null && !"".equals(strkey)) {
			map.put("key", strkey);
		}
		if (type != null && !"".equals(type)) {
			map.put("type", type);
		}
		if (rang != null && !"".equals(rang)) {
			map.put("rang", rang);
		}
		if (region != null && !"".equals(region)) {
			map.put("region", region);
		}
		if (rate != null && !"".equals(rate)) {
			map.put("rate", rate);
		}
		if (rooms != null && !"".equals(rooms)) {
			map.put("room", rooms);
		}
		if (house_type != null && !"".equals(house_type)) {
			map.put("house_type", house_type);
		}
		if (way != null && !"".equals(way)) {
			map.put("way", way);
		}
		if (leasetype != null && !"".equals(leasetype)) {
			map.put("leasetype", leasetype);
		}
		if (price != null && !"".equals(price)) {
			map.put("price", "" + price);
		}
		RequestParams params = HttpParamesEncrypt.encryptParames(map,
				getActivity());//参数加密
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// On failure, the list is left unchanged and a failed load-more puts page
						// back; the HUD is closed and a network toast is shown.
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Example: load-more raised page from 3 to 4, the request fails, and page
						// goes back to 3, so the next load-more asks for 4 again. A refresh at
						// page 1 is never decremented.
						if ("load".equals(getDataType) && page > 1) {
							page--;
						}
						SimpleHUD.dismiss();
						ToastUtils.showLong(getActivity(),
								ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// The string-body failure goes to the JSON failure handler so both paths
						// roll back and notify the same way.
						onFailure(statusCode, headers, throwable,
								(JSONObject) null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("求购房源<web.coop.house.list>", response
								.toString());
						SimpleHUD.dismiss();
						try {
							// issucc false shows the server's "msg" and leaves the list as it is.
							// A JSONException, for example from a missing field, is only printed,
							// after the HUD is already closed.
							if (response.getBoolean("issucc")) {
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
										.jsonToList(response
												.getString("items"));
								// Any items go through arrayListTolinkedList and keep load-more
								// on. An empty page disables load-more. Because onRefresh also
								// uses "load", an empty refresh shows the no-more-data toast
								// instead of the no-results panel.
								if (tempArrayList.size() > 0) {
									llBoard.setVisibility(View.GONE);
									arrayListTolinkedList(tempArrayList);
									xListView.setPullLoadEnable(true);
								} else {
									if ("load".equals(getDataType)) {
										ToastUtils.showLong(getActivity(),
												"没有更多的数据");
										xListView.setPullLoadEnable(false);
									} else {
										llBoard.setVisibility(View.VISIBLE);
										ToastUtils
												.showLong(getActivity(),
														"没有您搜索的房源信息");
										xListView.setPullLoadEnable(false);
									}
									/**第一页的时候，如果集合包含数据，先清空集合数据*/
									if (page == 1 && mLinkedList.size() > 0) {
										mLinkedList.clear();
									}
								}
								clientAdapter.notifyDataSetChanged();
							} else {
								ToastUtils.showLong(getActivity(), response
										.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**数组转集合*/
	private void arrayListTolinkedList(	ArrayList<Map<String, String>> arraList) {
		/**第一页的时候，如果集合包含数据，先清空集合数据*/
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		// With "load" or null each map is appended in server order. With "refresh" each map is put
		// at the front, so items A, B end up as B, A ahead of the older rows.
		for (Map<String, String> map : arraList) {
			if (null != getDataType) {
				if ("refresh".equals(getDataType)) {
					mLinkedList.addFirst(map);
				} else if ("load".equals(getDataType)) {
					mLinkedList.add(map);
				}
			} else {
				mLinkedList.add(map);
			}
		}
	}

	/**下拉刷新*/
	@Override
	public void onRefresh() {
		// A new pagetime and page 1 start the list over. getDataType "load" appends after the
		// page-1 clear.
		pageTime = TimeUtils.getNowDateReturnStr();
		page = 1;
		getDataType = "load";
		httpClientHousingList(strkey, type, rang, region, rate, room,
				house_type, way, leasetype);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	/**加载更多*/
	@Override
	public void onLoadMore() {
		// page is increased before the request; a failed request puts it back, one that returns no
		// items does not.
		page++;
		// The indicators are closed by the 3-second timer, not by the response, so a slow reply
		// can finish after they close.
		getDataType = "load";
		httpClientHousingList(strkey, type, rang, region, rate, room,
				house_type, way, leasetype);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}
	
	/**
	 * Closes both the pull-down and load-more indicators and sets the refresh label; calling it
	 * while one is idle is harmless as used here.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}
	
	/**listView点击*/
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		/**
		 * The code takes two list positions to come before the first data row, so it indexes
		 * mLinkedList at position - 2. An index out of range or a missing "Yj_Coop_ClientID"
		 * throws and is caught, and nothing opens. The details screen receives the client id
		 * through ZFApplication, not through the intent.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mLinkedList != null) {
				Log.i("客源item点击::", "ListClick>>" + position);
				try {
					ZFApplication.getInstance().clientId = mLinkedList
							.get(position-2).get("Yj_Coop_ClientID").toString();
					Bundle bundle = new Bundle();
					bundle.putString("CLIENTHALL", "6");
					getActivity().startActivity(
							new Intent(getActivity(),
									NClientHallDetailsActivity.class).putExtras(bundle));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**点击事件*/
	public class MyOnClickListener implements View.OnClickListener{
		/**
		 * The root bar and the header bar use the same ll_post, ll_area and ll_more ids, so this
		 * one listener serves both. The request code doubles as btnID and matches the resultCode
		 * cases in onActivityResult.
		 */
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(),
					NFragmentPopActSecondActivity.class);
			intent.putExtra("type", "" + type);
			intent.putExtra("TypeAct", 3);
			switch (v.getId()) {
			case R.id.ll_post:
				// 价格
				PW_NUM = 0;
				intent.putExtra("btnID", PW_NUM);
				startActivityForResult(intent, PW_NUM);
				break;
			case R.id.ll_area:
				// 区域
				PW_NUM = 1;
				intent.putExtra("btnID", PW_NUM);
				startActivityForResult(intent, PW_NUM);
				break;
			case R.id.ll_more:
				PW_NUM = 2;
				intent.putExtra("HouseType", "House");
				intent.putExtra("btnID", PW_NUM);
				startActivityForResult(intent, PW_NUM);
				break;

			default:
				break;
			}
		}
	}
}
