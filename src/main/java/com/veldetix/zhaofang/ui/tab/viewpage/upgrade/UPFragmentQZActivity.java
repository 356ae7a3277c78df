/*
 * Shows a paged list of rent-seeking client listings fetched from the city API, with area, budget
 * and room filters and a keyword search. The filter pickers return through onActivityResult, which
 * saves each choice to preferences and calls refreshData; refreshData resets to page 1 and calls
 * httpClientHousingList, whose response handler merges rows into mLinkedList, the list the adapter
 * shows. The keyword is held in the static UPViewPagerActivity.strSearchKeyQZ and in two labels,
 * one in the top bar and one in the list header, and the request reads it back from those labels.
 * mRootView and all views are built once in onCreate, so they exist before onStart and anewData
 * use them. page and getDataType are shared by the pull gestures and the asynchronous response
 * handler.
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
import com.veldetix.zhaofang.ui.popactivity.NFragmentPopActActivity;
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

/**
 * 求租
 */
public class UPFragmentQZActivity extends Fragment implements XSListView.IXListViewListener {

	/**
	 * Inflated once in onCreate and returned by every onCreateView call, so view state and
	 * listeners survive when the pager rebuilds this page's view.
	 */
	private View mRootView;
	private boolean isLoadData = true; //判断数据是否加载过
	/**
	 * Recorded by setUserVisibleHint so that onStart reloads only while this page is the one
	 * showing.
	 */
	private boolean isVisibleAct = false; //判断当前页面是否可见

	/**
	 * 1-based page sent as "page"; every full reload resets it to 1, onLoadMore raises it, and a
	 * failed load lowers it again.
	 */
	private int page = 1; //请求的页码
	private int pageSize = 9; //每页的数量
	/**
	 * Used as both the request code and the btnID for the filter picker (0 budget, 1 area, 2
	 * more), and set to 200 before the search screen opens.
	 */
	private int PW_NUM = -1; //弹窗判断
	/**
	 * Sent as "publicity" on every request.
	 */
	private int tempNum = 1; //供需分类 1供 ，3求

	private TextView edtSreach;
	private TextView tvSreach,tvFastPublish,tvCancel,tvCancelAll;
	private TextView tvPost2,tvArea2,tvMore2;//搜索头布局
	/**
	 * Only assigned here, so refreshData always takes its fetching branch.
	 */
	private boolean isLogin = true;//true：用戶已登錄；false：用戶未登錄

	private XSListView xListView;
	private NClientCooperaAdapter clientAdapter;

	private String apiNameClient = "web.coop.client.list";//求租
	private String strkey = "";//查询关键字
	/**
	 * Only assigned here, so roomToLeasetype and the publish button take their "3" branches in
	 * this fragment.
	 */
	private String type = "3";//查询分类（1：供（出售） 3：求（出租）
	private String rang = "";//选择的区域id
	private String region = "";//选择的商圈id
	/**
	 * rate, house_type and way are only assigned here, so the request skips them as empty.
	 */
	private String rate = "";
	private String room = "";//选择居室
	private String house_type = "";
	private String way = "";
	private String leasetype = "";

	private LinearLayout llSelect,llBoard,llArea,llPost,llMore;//下拉是出现选项
	/**
	 * Type ID from the More picker; when no room is chosen, roomToLeasetype maps it to leasetype.
	 */
	private String strTypeValue ="";//更多类型选择ID
	private LinearLayout llHeaderArea,llHeaderPost,llHeaderMore;
	private String strAreaName,strBusinessName;
	private String strMoreTxt;
	/**
	 * Sent as "pagetime"; set when the fragment is created and again on each pull-to-refresh, and
	 * unchanged between load-more requests.
	 */
	private String pageTime="";

	private TextView tvArea,tvPost,tvMore;//下拉框

	/**
	 * null for full reloads, "load" for the pull gestures; the response handler and
	 * arrayListTolinkedList read it to pick how rows merge and which empty-result message appears.
	 */
	private String getDataType;

	/**
	 * Shared with clientAdapter, so changes appear once notifyDataSetChanged runs.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

	/**
	 * 监听上下滑动
	 */
	private boolean scrollFlag = false;// 标记是否滑动
	/**
	 * First visible position from the previous scroll callback, compared with the new one to tell
	 * which way the list moved.
	 */
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置
	private TextView edtHeaderSreach, tvHeaderSreach;
	/**
	 * Budget value sent as "price"; restored from saved picks and replaced by the budget picker.
	 */
	private String price="";

	// 创建一个Handler
	protected Handler mHandler = new Handler();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * 跳轉後加載數據
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The first load happens only the first time the page becomes visible with no search key
		// waiting. isLoadData is cleared before the request, so later visibility changes never
		// reload. Errors here are swallowed.
		// Before the fragment is attached nothing is sent; onStart makes the first load.
		this.isVisibleAct = isVisibleToUser;
		// A pending keyword skips this first load, and anewData fetches with that keyword instead.
		if("".equals(UPViewPagerActivity.strSearchKeyQZ)){
			if (isVisibleToUser && isLoadData && getActivity() != null) {
				try {
					isLoadData = false;
					SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
					page = 1;
					httpClientHousingList(strkey, type, rang, region, rate, room, house_type, way, leasetype);
				} catch(Exception e) {
				}
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 每次进入都要更新数据
	 */
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs again when the host returns to the foreground, for example after the search
		// or filter screens close, so a visible page checks for a pending keyword here.
		if (isVisibleAct) {
			// Once the first load has run, this call only records visibility, because isLoadData
			// is already false.
			setUserVisibleHint(true);
			this.anewData();
		}
	}

	/**
	 * llBoard is shown unless the list reports more than three rows, and getCount includes header
	 * rows in that count.
	 */
	private void anewData() {
		if(xListView != null && xListView.getCount()>3)
			llBoard.setVisibility(View.GONE);
		else
			llBoard.setVisibility(View.VISIBLE);
		//刷新搜索页面传递过来的数据
		if (!"".equals(UPViewPagerActivity.strSearchKeyQZ)) {
			tvCancel.setVisibility(View.VISIBLE);
			tvCancelAll.setVisibility(View.VISIBLE);
			// Both labels are set before the request because httpClientHousingList takes the
			// keyword from tvSreach, then tvHeaderSreach, not from its strkey argument.
			tvSreach.setText(UPViewPagerActivity.strSearchKeyQZ);
			tvHeaderSreach.setText(UPViewPagerActivity.strSearchKeyQZ);
			SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
			page = 1;
			httpClientHousingList(strkey, type, rang, region, rate, room, house_type, way, leasetype);
		} else {
			tvCancel.setVisibility(View.GONE);
			tvCancelAll.setVisibility(View.GONE);
			// Clearing both labels keeps an old keyword out of later requests.
			tvSreach.setText("");
			tvHeaderSreach.setText("");
		}
	}
	/**
	 * @info 首次加载数据，只执行一次，Bundle是activity销毁同时保存数据的类
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取LayoutInflater对象
		LayoutInflater layoutInflater = this.getActivity().getLayoutInflater();
		//得到当前机构布局文件
		mRootView = layoutInflater.inflate(R.layout.activity_fragment_house_coopera_new,(ViewGroup)getActivity().findViewById(R.id.ll_main),false);

		initData();
		// Views are looked up before initView attaches listeners to them; bindListView, called
		// from initView, sets tvCancelAll and tvHeaderSreach, which anewData needs later.
		findViewById(mRootView);
		initView();
	}


	/**
	 * 把fragment添加到页面中，执行多次
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// mRootView may still hang under the container of an earlier onCreateView, and a view can
		// have only one parent, so it is detached before being returned.
		ViewGroup p = (ViewGroup) mRootView.getParent();

		if(p != null){
			// This clears every child of that old parent, not only mRootView.
			p.removeAllViewsInLayout();
        }

		return mRootView;
	}

	private void initData() {
		initSelect();
		pageTime = TimeUtils.getNowDateReturnStr();
	}

	private void initSelect() {
		String keyTag = "QZ";
		rang = PopActUtils.getRangValue(getActivity(), keyTag);
		region = PopActUtils.getRegionValue(getActivity(), keyTag);
		price = PopActUtils.getRoomValue(getActivity(), keyTag);
		strTypeValue = PopActUtils.getMoreValue(getActivity(), keyTag);
		room = PopActUtils.getMoreValue2(getActivity(), keyTag);
		// room goes through roomToLeasetype only when a value was found, because that method reads
		// room.length().
		if (room != null) {
			roomToLeasetype();
		}
	}

	/**
	 * Derives leasetype from room and strTypeValue and may strip room's first character. With type
	 * "3", room "12" becomes "2" with leasetype "1", and room "2" stays "2" with leasetype "2". An
	 * empty room takes leasetype from strTypeValue ("0" gives "", "1" gives "1", "2" gives "2");
	 * any other value leaves leasetype as it was.
	 */
	private void roomToLeasetype() {
		if(room.length() > 1){
			//求租
			if ("3".equals(type)) {
				leasetype = "1";
				// Drops the leading character, e.g. "13" becomes "3".
				room = room.substring(1,room.length());
			}
		}else{
			if("".equals(room)){
				if ("0".equals(strTypeValue)) {
					leasetype = "";
				} else if ("1".equals(strTypeValue)) {
					leasetype = "1";
				} else if ("2".equals(strTypeValue)) {
					leasetype = "2";
				}
			}else {
				if ("1".equals(type)) {
					leasetype = "";
				} else if ("3".equals(type)) {
					leasetype = "2";
				}
			}
		}
	}

	/**
	 * 初始化UI组件
	 */
	private void findViewById(View view) {
		edtSreach = (TextView) view.findViewById(R.id.edt_sreach);
		tvSreach = (TextView) view.findViewById(R.id.tv_find);
		tvCancel = (TextView) view.findViewById(R.id.tv_cancel_all);
		tvFastPublish = (TextView) view.findViewById(R.id.tv_fast_publish);
		tvPost2 = (TextView) view.findViewById(R.id.tv_post);
		tvArea2 = (TextView) view.findViewById(R.id.tv_area);
		tvMore2 = (TextView) view.findViewById(R.id.tv_more);

		// Default budget label; the setTVText call in initView may replace it with a saved pick.
		tvPost2.setText("预算");

		xListView = (XSListView) view.findViewById(R.id.list_housing);

		llSelect =  (LinearLayout) view.findViewById(R.id.ll_select);
		llBoard = (LinearLayout)view.findViewById(R.id.ll_board);
		llArea = (LinearLayout)view.findViewById(R.id.ll_area);
		llPost = (LinearLayout)view.findViewById(R.id.ll_post);
		llMore = (LinearLayout)view.findViewById(R.id.ll_more);
	}

	/**
	 * 给UI组件赋值
	 */
	private void initView() {
		PopActUtils.setTVText(getActivity(), "QZ", tvArea2, tvPost2, tvMore2);
		// The search screen is started with startActivity, not for a result, so this launch sends
		// nothing to onActivityResult; anewData reads strSearchKeyQZ instead.
		edtSreach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 200;
				Intent intent = new Intent(getActivity(),NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "qz");
				getActivity().startActivity(intent);
			}
		});

		//点击进入搜索界面
		tvSreach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 200;
				Intent intent = new Intent(getActivity(),NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "qz");
				getActivity().startActivity(intent);
			}
		});

		//发布求租  房源
		tvFastPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type is "3" here, so the rent publishing screen opens after the login and
				// approval checks in IntentActivity.
				if ("1".equals(type)) {
					IntentActivity(NHouseFastSellOneActivity.class);
				} else if ("3".equals(type)) {
					IntentActivity(NHouseFastRentOneActivity.class);
				}
			}
		});

		//关闭键点击事件  若输入框已经输入搜索关键字了点击关闭键显示，否则消失
		if (!"".equals(edtSreach.getText().toString())) {
			tvCancel.setVisibility(View.VISIBLE);
		}else {
			tvCancel.setVisibility(View.GONE);
		}

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The static key and both labels are cleared before refreshData so the reload runs
				// with no keyword, since the request reads the labels.
				UPViewPagerActivity.strSearchKeyQZ = "";
				tvHeaderSreach.setText("");
				tvSreach.setText("");
				refreshData();
				tvCancel.setVisibility(View.GONE);
				tvCancelAll.setVisibility(View.GONE);
			}
		});
		//点击搜索条件弹出选择界面面
		llArea.setOnClickListener(new MyOnClickListener());
		llPost.setOnClickListener(new MyOnClickListener());
		llMore.setOnClickListener(new MyOnClickListener());

		bindListView();
	}

	private void bindListView() {

		View header = View.inflate(getActivity(), R.layout.activity_fragment_coop_header_item_new, null);
		llHeaderArea = (LinearLayout) header.findViewById(R.id.ll_area);
		llHeaderPost = (LinearLayout) header.findViewById(R.id.ll_post);
		llHeaderMore = (LinearLayout) header.findViewById(R.id.ll_more);
		llHeaderArea.setOnClickListener(new MyOnClickListener());
		llHeaderPost.setOnClickListener(new MyOnClickListener());
		llHeaderMore.setOnClickListener(new MyOnClickListener());

		tvPost = (TextView) header.findViewById(R.id.tv_post);
		tvArea = (TextView) header.findViewById(R.id.tv_area);
		tvMore = (TextView) header.findViewById(R.id.tv_more);
		tvPost.setText("预算");
		PopActUtils.setTVText(getActivity(), "QZ", tvArea, tvPost, tvMore);
		// The header is added before setAdapter, which older ListView versions require, and the
		// false flag keeps it from being selectable.
		xListView.addHeaderView(header,null,false);

		edtHeaderSreach = (TextView) header.findViewById(R.id.edt_sreach);
		edtHeaderSreach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 200;
				Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "qz");
				getActivity().startActivity(intent);
			}
		});

		tvCancelAll = (TextView) header.findViewById(R.id.tv_cancel_all);

		// Like tvCancel, this is decided only at setup, from the header label's initial text.
		if (!"".equals(edtHeaderSreach.getText().toString())) {
			tvCancelAll.setVisibility(View.VISIBLE);
		}else {
			tvCancelAll.setVisibility(View.GONE);
		}
		tvCancelAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UPViewPagerActivity.strSearchKeyQZ = "";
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
				Intent intent = new Intent(getActivity(),NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "qz");
				getActivity().startActivity(intent);
			}
		});

		clientAdapter = new NClientCooperaAdapter(getActivity(), mLinkedList);
		xListView.setAdapter(clientAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		xListView.setPullLoadEnable(true);
		// Routes pull-down to onRefresh and pull-up to onLoadMore.
		xListView.setXListViewListener(this);

		// llSelect is a floating copy of the filter bar. It hides when the first visible position
		// grows and shows when that position shrinks from beyond 1; it also hides when scrolling
		// stops at the top.
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					// 当不滚动时
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						scrollFlag = false;
						// 判断滚动到顶部
						if (view.getFirstVisiblePosition() == 0) {
							llSelect.setVisibility(View.GONE);
						}
						break;
					// 当用户开始滚动的时候
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						scrollFlag = true;
						break;
					// 当开始滑动
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						scrollFlag = true;
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				if (scrollFlag) {
					// 如果是上滚
					if (firstVisibleItem > lastVisibleItemPosition) {
						llSelect.setVisibility(View.GONE);
					}
					// 如果是下滚
					else if (firstVisibleItem < lastVisibleItemPosition) {
						// Example: going from position 5 to 4 shows the bar, and going from 1 to 0
						// hides it.
						if (lastVisibleItemPosition > 1) {
							llSelect.setVisibility(View.VISIBLE);
						} else {
							llSelect.setVisibility(View.GONE);
						}
					}
					// Updated only during a touch scroll or fling, so onScroll calls from layout
					// changes leave the bar alone.
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
		});
	}

	/**
	 * 点击跳转逻辑
	 * @param cls
	 */
	private void IntentActivity(Class<?> cls) {
		// Opens cls only for a logged-in user whose stored authstatus is "2". Anyone without a uid
		// goes to LoginActivity, and any other status gets the approval tips.
		SharedPreferences mSharedPreferences = getActivity().getSharedPreferences( "USER", Context.MODE_PRIVATE);
		//判断用戶是否登錄
		if (mSharedPreferences.getString("uid",	"") == null|| "".equals(mSharedPreferences.getString("uid", ""))) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			if("2".equals(mSharedPreferences.getString("authstatus", ""))){
				startActivity(new Intent(getActivity(), cls));
			}else{
				AlertApproveTips.isApprove(getActivity());
			}
		}
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// Leaving getDataType null makes arrayListTolinkedList append rows after its page-1 clear,
		// so the list is replaced.
		SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
		page = 1;
		getDataType= null;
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

	 if (data != null) {
		 // The switch keys on resultCode, not requestCode; its cases use the same numbers as the
		 // btnID values sent by MyOnClickListener.
		 switch (resultCode) {
			 //预算
			 case 0:
				 if (data != null) {
					 price = data.getExtras().getString("Value");
					 String name = data.getExtras().getString("Name");

					 // The picker's "不限" (no limit) choice puts back the default label in both
					 // bars.
					 if("不限".equals(name)){
						 tvPost.setText("预算");
						 tvPost2.setText("预算");
					 }else{
						 tvPost.setText(name);
						 tvPost2.setText(name);
					 }
					 // Each choice is written to preferences under QZ-prefixed keys before the
					 // reload.
					 PreferenceUtils.setPrefString(getActivity(),"QZRoomName", name);
					 PreferenceUtils.setPrefString(getActivity(),"QZRoomValue", price);
					 PreferenceUtils.setPrefString(getActivity(),
							 "QZRoomPosition", data.getExtras().getString("typePosition"));

					 refreshData();
				 }
				 break;
			 case 1:
				 if (data != null) {
					 rang = data.getExtras().getString("Value");
					 region = data.getExtras().getString("Value2");
					 strAreaName = data.getExtras().getString("Name");
					 strBusinessName = data.getExtras().getString("Name2");
					 if("不限".equals(strAreaName)){
						 tvArea.setText("区域");
						 tvArea2.setText("区域");
					 }else{
						 // The label shows the area name and the business-district name joined by
						 // a space.
						 tvArea.setText(strAreaName+" "+strBusinessName);
						 tvArea2.setText(strAreaName+" "+strBusinessName);
					 }
					 PreferenceUtils.setPrefString(getActivity(),
							 "QZRangName", data.getExtras().getString("Name"));
					 PreferenceUtils.setPrefString(getActivity(),
							 "QZRegionName", data.getExtras().getString("Name2"));
					 PreferenceUtils.setPrefString(getActivity(),
							 "QZRangValue", data.getExtras().getString("Value"));
					 PreferenceUtils.setPrefString(getActivity(),
							 "QZRegionValue", data.getExtras().getString("Value2"));
					 PreferenceUtils.setPrefString(getActivity(),
							 "QZRangPosition", data.getExtras().getString("areaPosition"));
					 PreferenceUtils.setPrefString(getActivity(),
							 "QZRegionPosition", data.getExtras().getString("businessPosition"));

					 refreshData();
				 }
				 break;
			 case 2:
				 if (data != null) {
					 strMoreTxt = data.getExtras().getString("Name");
					 strTypeValue = data.getExtras().getString("Value");
					 room = data.getExtras().getString("Value2");

					 // room was just replaced, so leasetype is derived again and room may lose its
					 // first character.
					 roomToLeasetype();

					 if ("不限".equals(strMoreTxt)|| strMoreTxt == null|| "".equals(strMoreTxt)) {
						 tvMore.setText("居室");
						 tvMore2.setText("居室");
					 } else {
						 // Name2 is appended only when the picker returned one.
						 if (data.getExtras().getString("Name2")	!= null) {
							 tvMore.setText(strMoreTxt + " "+ data.getExtras().getString("Name2"));
							 tvMore2.setText(strMoreTxt + " "+ data.getExtras().getString("Name2"));
						 } else {
							 tvMore.setText(strMoreTxt);
							 tvMore2.setText(strMoreTxt);
						 }
					 }
					 PreferenceUtils.setPrefString(getActivity(),
							 "QZMoreName", data.getExtras().getString("Name"));
					 PreferenceUtils.setPrefString(getActivity(),
							 "QZMoreName2", data.getExtras().getString("Name2"));
					 PreferenceUtils.setPrefString(getActivity(),
							 "QZMoreValue", data.getExtras().getString("Value"));
					 PreferenceUtils.setPrefString(getActivity(),
							 "QZMoreValue2", data.getExtras().getString("Value2"));
					 PreferenceUtils.setPrefString(getActivity(),
							 "QZMorePosition", data.getExtras().getString("moreTypePosition"));
					 PreferenceUtils.setPrefString(getActivity(),
							 "QZMorePosition2", data.getExtras().getString("moreDataPosition"));

					 refreshData();
				 }
				 break;
		 }
		 // 200 is handled outside the switch. It only updates the keyword labels and cancel
		 // buttons, with no reload.
		 if (resultCode == 200) {
			 if (data.getExtras().getString("Name") != null
					 && !"".equals(data.getExtras().getString("Name"))) {
				 tvCancel.setVisibility(View.VISIBLE);
				 tvCancelAll.setVisibility(View.VISIBLE);
				 tvSreach.setText(data.getExtras().getString("Name"));
				 tvHeaderSreach.setText(data.getExtras().getString("Name"));
			 } else {
				 tvCancel.setVisibility(View.GONE);
				 tvCancelAll.setVisibility(View.GONE);
				 tvSreach.setText("");
				 tvHeaderSreach.setText("");
			 }
		 }
	 } else {
		 // A result with no data clears both keyword labels and reloads with the current filters.
		 tvCancel.setVisibility(View.GONE);
		 tvCancelAll.setVisibility(View.GONE);
		 tvSreach.setText("");
		 tvHeaderSreach.setText("");
		 refreshData();
	 }
 }

 // 获取供求方客源信息列表
 public void httpClientHousingList(String strkey, String type, String rang,String region, String rate,String rooms,
								   String house_type,String way,String leasetype) {

	 // The labels override the strkey argument: with tvSreach empty and the header label "abc",
	 // the key sent is "abc".
	 if (tvSreach != null) {
		 strkey = tvSreach.getText().toString().trim();
	 }
	 if (strkey.length() <=0 && tvHeaderSreach != null) {
		 strkey = tvHeaderSreach.getText().toString().trim();
	 }

	 AsyncHttpClient clicent = new AsyncHttpClient();
	 PersistentCookieStore myCookieStore = new PersistentCookieStore(getActivity());

	 // -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys stay in ascending
	 // natural order, e.g. "apiname", then "app_key", then "cityid".
	 Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
		 @Override
		 public int compare(String obj1, String obj2) {
			 return -obj2.compareTo(obj1);
		 }
	 });
	 map.put("apiname", apiNameClient);
	 map.put("timestamp", System.currentTimeMillis() + "");
	 map.put("app_key", ConstantsConfig.APP_KEY);
	 map.put("cityid", ZFApplication.getInstance().cityId);
	 map.put("publicity", tempNum + "");
	 map.put("page", page + "");
	 map.put("limit", pageSize + "");
	 map.put("pagetime", pageTime);

	 // Optional filters are added only when non-null and non-empty, so an unset filter is left out
	 // instead of being sent blank.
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
	// price comes from the field, not from an argument.
	if (price!= null && !"".equals(price)) {
		map.put("price", price+"");
	}

	 // HttpParamesEncrypt builds the posted parameters from the ordered map.
	 RequestParams params = HttpParamesEncrypt.encryptParames(map, getActivity());
	 clicent.setCookieStore(myCookieStore);
	 // The callbacks run after this method has returned, and they read page and getDataType as
	 // they are when the response arrives.
	 clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

		 @Override
		 public void onFailure(int statusCode, Header[] headers,
							   Throwable throwable,
							   JSONObject errorResponse) {
			 super.onFailure(statusCode, headers, throwable, errorResponse);
			 // A failed load-more gives its page back: if page 3 fails it returns to 2, and the
			 // next onLoadMore asks for 3 again.
			 if ("load".equals(getDataType) && page > 1) {
				 page = page - 1;
			 }
			 SimpleHUD.dismiss();
			 ToastUtils.showLong(getActivity(), ConstantsTextConfig.NETWORK_STATE);
		 }

		 @Override
		 public void onFailure(int statusCode, Header[] headers,
							   String responseString, Throwable throwable) {
			 // Sends string-body failures to the JSON overload with a null body, so both kinds of
			 // failure are handled the same way.
			 onFailure(statusCode, headers, throwable, (JSONObject) null);
		 }

		 @Override
		 public void onSuccess(int statusCode, Header[] headers,
							   JSONObject response) {

			 super.onSuccess(statusCode, headers, response);
			 LogCatUtils.i("求租房源<web.coop.house.list>", response.toString());
			 SimpleHUD.dismiss();// 加载数据后取消读取数据即转圈
			 try {
				 // When issucc is false, the server's msg is shown and the list is left unchanged.
				 if (response.getBoolean("issucc")) {
					 ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
					 // Any rows turn load-more back on, in case an earlier empty result turned it
					 // off.
					 if (tempArrayList.size() > 0) {
						 //更新或平数据不显示提示
						 llBoard.setVisibility(View.GONE);
						 arrayListTolinkedList(tempArrayList);
						 xListView.setPullLoadEnable(true);
						 Log.i("列表", tempArrayList.size()+"");
					 } else {
						 if ("load".equals(getDataType)) {
							 ToastUtils.showLong(getActivity(), "没有更多的数据");
							 xListView.setPullLoadEnable(false);
						 } else {
							 //搜索没有没数据显示提示
							 llBoard.setVisibility(View.VISIBLE);
							 ToastUtils.showLong(getActivity(), "没有您搜索的房源信息");
							 xListView.setPullLoadEnable(false);
						 }
						 // An empty first page clears the old rows, so a search with no matches
						 // shows an empty list.
						 if (page == 1) {
							 if(mLinkedList.size() > 0){
								 mLinkedList.clear();
							 }
						 }
					 }
					 // 通知listView刷新数据
					 clientAdapter.notifyDataSetChanged();
				 } else {
					 ToastUtils.showLong(getActivity(), response.get("msg").toString());
				 }
			 } catch (JSONException e) {
				 e.printStackTrace();
			 }
		 }
	 });
 }

	/**
	 * 将arrayList的数据传递给linkedList<Map<String,String>>
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {

		// Page 1 replaces the list, while later pages add to it.
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}

		for (Map<String, String> itmap : arrayList) {
			if (getDataType != null) {
				// "refresh" puts each row at the front one at a time, so a batch A, B ends up as
				// B, A ahead of the old rows.
				if ("refresh".equals(getDataType)) {
					mLinkedList.addFirst(itmap);
				} else if ("load".equals(getDataType)) {
					mLinkedList.add(itmap);
				}
			} else {
				mLinkedList.add(itmap);
			}
		}
	}

	/**
	 * 下拉刷新监听
	 */
	@Override
	public void onRefresh() {
		// Pull-down starts over from page 1 with a new pagetime.
		pageTime = TimeUtils.getNowDateReturnStr();
		page = 1;
		getDataType = "load";
		httpClientHousingList(strkey, type, rang, region, rate, room,house_type, way, leasetype);
		// The indicator stops after a fixed second, whether or not the response has arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	/**
	 * 上拉监听
	 */
	@Override
	public void onLoadMore() {
		// page is raised before the request, and onFailure lowers it if this load fails.
		page = page + 1;
		getDataType = "load";
		httpClientHousingList(strkey, type, rang, region, rate, room,house_type, way, leasetype);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Ends both pull animations and stamps the refresh time label.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	/**
	 * list项目点击监听器，跳转到客源详情
	 */
	public class	MyOnItemClickListener	implements	AdapterView.OnItemClickListener {
		@Override
		public void	onItemClick(AdapterView<?> parent,	View view, int position, long id) {
			if (mLinkedList != null) {
				Log.i("客源item点击::","ListClick>>"+position);
				try {
					// The clicked position is shifted by two to reach the index in mLinkedList,
					// because rows ahead of the data (including header) are counted in the
					// position. A bad index or a missing ID throws inside the try, and the click
					// is ignored.
					ZFApplication.getInstance().clientId = mLinkedList.get(position - 2).get("Yj_Coop_ClientID").toString();
					Bundle bundle = new Bundle();
					bundle.putString("CLIENTHALL","6");
					getActivity().startActivity(new Intent(getActivity(), NClientHallDetailsActivity.class).putExtras(bundle));
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(),NFragmentPopActActivity.class);
			// The picker receives type "3" and TypeAct 2 for every button; btnID tells it which
			// panel to open.
			intent.putExtra("type", type+"");
			intent.putExtra("TypeAct", 2);
			switch (v.getId()) {
				case R.id.ll_area:
					PW_NUM = 1;
					intent.putExtra("btnID", PW_NUM);
					startActivityForResult(intent, PW_NUM);
					break;
				case R.id.ll_post:
					PW_NUM = 0;
					intent.putExtra("btnID", PW_NUM);
					startActivityForResult(intent, PW_NUM);
					break;
				case R.id.ll_more:
					PW_NUM = 2;
					// Only the More picker also gets HouseType "House".
					intent.putExtra("HouseType", "House");
					intent.putExtra("btnID", PW_NUM);
					startActivityForResult(intent, PW_NUM);
					break;
			}
		}
	}

}//end Class
