/*
 * Shows a paged list of cooperative house listings from the city API (apiname
 * web.coop.house.list), with area, room and "more" filters, a keyword box, pull-to-refresh and
 * pull-to-load-more. onCreateView restores the saved filters and sends the first request, then
 * binds the views and builds the list header. The request callback fills mLinkedList, which the
 * adapter displays. Filter pickers and the keyword search run as activities started for a result;
 * onActivityResult stores their choices in fields and preferences and then refreshes. The filter
 * fields, page, getDataType and the header search box form shared state that every request reads.
 */
package com.veldetix.zhaofang.ui.tab.viewpage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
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
import com.veldetix.zhaofang.ui.adapter.NHouseCooperaAdapter;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.FragmentPopActActivity;
import com.veldetix.zhaofang.ui.popactivity.utils.PopActUtils;
import com.veldetix.zhaofang.ui.post.ClientFastPurchaseOneActivity;
import com.veldetix.zhaofang.ui.post.ClientFastSolicitOneActivity;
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
 * Implements IXListViewListener, so XSListView calls onRefresh and onLoadMore when the user pulls
 * down or up.
 */
public class FragmentZFActivity extends Fragment implements XSListView.IXListViewListener {
	/**
	 * Used to post the delayed onLoad calls that stop the pull indicators after a refresh or a
	 * load more.
	 */
	protected Handler mHandler = new Handler();
	private NHouseCooperaAdapter mNHouseCooperaAdapter;//合作房源适配器

	// 标头
	private LinearLayout llHeaderArea;//地区区域
	private LinearLayout llHeaderPost;//居室
	private LinearLayout llHeaderMore;//更多
	/**
	 * Sticky copy of the filter bar in the fragment layout; the scroll listener shows it once the
	 * list has scrolled past its first row.
	 */
	private LinearLayout llSelect;

	private TextView tvArea;//地区区域
	private TextView tvPost;//居室
	private TextView tvMore;//更多
	/**
	 * The 2-suffixed views belong to the sticky bar and the plain ones to the list header; each
	 * filter result writes the same label to both so they match.
	 */
	private TextView tvArea2;//地区区域
	private TextView tvPost2;//居室
	private TextView tvMore2;//更多
	
	// 查找
	private TextView tvSreach;
	/**
	 * Both search boxes are TextViews that open the search activity when tapped. The request sends
	 * the header box's text as key, so the handlers here keep both boxes in step.
	 */
	private TextView edtSreach;
	private TextView tvHeaderSreach;
	private TextView edtHeaderSreach;

	// 取消
	private TextView tvCancel;
	/**
	 * Clear button inside the list header; tvCancel is the sticky bar's clear button.
	 */
	private TextView tvCancelAll;
	private TextView tvFastPublish;

	private LinearLayout llArea;
	private LinearLayout llPost;
	private LinearLayout llMore;
	
	//房源面板
	private LinearLayout llBoard;

	private XSListView xListView;
	// 默认当前从1开始
	private int page = 1;
	/**
	 * Sent as limit. The success handler treats only a page with zero items as the end, so a short
	 * page of, say, 4 items still leaves load more enabled.
	 */
	private int pageSize = 9;
	/**
	 * Request code of the last picker opened: 0 rooms, 1 area, 2 more, 200 keyword search, and -1
	 * before any picker is opened. onActivityResult dispatches on the result code, not on this
	 * value.
	 */
	private int PW_NUM = -1; // 标识窗口编号

	//屏幕宽、高获取
	public static int screen_w = 0, screen_h = 0;
	
	//是否在公共池显示0(否),1(是) 默认为1
	private int tempNum = 1;
	
	/**
	 * Chooses in refreshData between sending a request and disabling both pulls; it starts true
	 * and nothing in this class changes it.
	 */
	private boolean isLogin = true; //是否登录
	
	private String  apiNameHousing = "web.coop.house.list";

	/**
	 * Keyword put into both search boxes when the view is built; a non-empty value shows the clear
	 * buttons, and the clear handlers reset it to empty.
	 */
	private String strHouseName = "";
	/**
	 * Passed into httpClientHousingList, but that method replaces it with the header box text
	 * whenever the box exists.
	 */
	private String strkey = "";
	/**
	 * Sent as type and forwarded to the filter picker. It stays "3" in this class, so the
	 * fast-publish button opens the solicit page and the room result takes its "3" branches.
	 */
	private String type = "3";
	private String rang = "";
	private String region = "";

	/**
	 * Only one of these four "more" filters is filled at a time, picked by the category in
	 * strTypeValue; the room result can also set leasetype.
	 */
	private String rate = ""; // 合作方式
	private String rooms = ""; // 室
	private String house_type = ""; // 物业类型
	private String way = ""; // 分拆方式
	private String leasetype = ""; // 租房方式

	/**
	 * Area picker labels; the header and sticky area labels show them joined as "area business".
	 */
	private String strAreaName = "";
	private String strBusinessName = "";
	private String strMoreTxt = "";
	
	/**
	 * Sent as pagetime. It is set only in initData and onRefresh, so every load-more page carries
	 * the time of the last refresh.
	 */
	private String pageTime = "";
	/**
	 * null after refreshData and "load" after onRefresh or onLoadMore. onFailure reads it to roll
	 * back page, the success handler to choose the empty-result message, and arrayListTolinkedList
	 * to choose where items go.
	 */
	private String getDataType;//获取数据状态 刷新refresh 加载load
	/**
	 * Category key of the last "more" choice; initSelect restores it and the "more" result
	 * replaces it.
	 */
	private String strTypeValue = "";
	// 数据
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

	/**
	 * The view fields outlive the view, and on the next onCreateView initData sends its request
	 * before findViewById rebinds them. That request reads this cleared header box and so sends no
	 * key.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		edtSreach.setText("");
		edtHeaderSreach.setText("");
	}

	/**
	 * Shows the empty-state board while the list reports 3 rows or fewer (header rows included)
	 * and hides it above that. If either search box has text, it reloads from page 1 without
	 * touching getDataType.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (xListView != null && xListView.getCount() > 3) {
			llBoard.setVisibility(View.GONE);
		}else{
			llBoard.setVisibility(View.VISIBLE);
		}
		LogCatUtils.i("FragmentZFActivity+onStart()::", ">>>>>>>>>>>>>>");
		if (edtSreach.getText().length() > 0 || edtHeaderSreach.getText().length() > 0) {
			SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
			page = 1;
			httpClientHousingList(strkey, type, rang, region,rate, rooms, house_type, way, leasetype);
		}
	}
	/**
	 * Order matters here. initData sends the first request with the restored filters before any
	 * view is bound, and its response callback uses views that findViewById and initView bind
	 * right after.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_fragment_house_coopera, container, false);
		initData();
		findViewById(view);
		initView();
		return view;
	}
	private void initData() {
		// Must run before the request below so the remembered filters are part of it.
		initSelect();
		pageTime = TimeUtils.getNowDateReturnStr();
		pageSize = 9;
		
		//动态获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();  
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
        screen_w = dm.widthPixels;  
        screen_h = dm.heightPixels; 
        // Only a creation that finds the ViewPagerActivity flag set shows the loading HUD, and
        // clearing the flag stops later creations from showing it. Either request callback
        // dismisses the HUD.
        if (ViewPagerActivity.isHUDShowZF){
        	SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
        	ViewPagerActivity.isHUDShowZF = false;
        }
		getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);
		LogCatUtils.i("initData()::", "initData()");
		// On the first creation edtHeaderSreach is still null, so the default empty strkey is sent
		// unchanged.
		httpClientHousingList(strkey, type, rang, region ,rate, rooms, house_type, way, leasetype);
	}

	/**
	 * Reads the remembered ZF selections through PopActUtils. The stored "more" category decides
	 * which of the four fields receives the second value, and an unknown or empty category clears
	 * all four. When a category matches, the other three keep what they held, which is empty on
	 * first creation.
	 */
	private void initSelect() {
		// 获取筛选数据记忆
		String keyTag = "ZF";
		rang = PopActUtils.getRangValue(getActivity(), keyTag);
		region = PopActUtils.getRegionValue(getActivity(), keyTag);
		rooms = PopActUtils.getRoomValue(getActivity(), keyTag);
		strTypeValue = PopActUtils.getMoreValue(getActivity(), keyTag);
		if ("coop.cooprate".equals(strTypeValue)) {
			rate = PopActUtils.getMoreValue2(getActivity(), keyTag);// 合作方式
		}else if ("house.propertytypename".equals(strTypeValue)) {
			house_type = PopActUtils.getMoreValue2(getActivity(), keyTag);// 物业类型
		}else if ("coop.dividedway".equals(strTypeValue)) {
			way = PopActUtils.getMoreValue2(getActivity(), keyTag);// 分拆方式
		}else if ("room.leasetype".equals(strTypeValue)) {
			leasetype = PopActUtils.getMoreValue2(getActivity(), keyTag);// 租房方式
		}else{
			rate = "";// 合作方式
			house_type = "";// 物业类型
			way = "";// 分拆方式
			leasetype = "";// 租房方式
		}
	}
	
	/**
	 * Binds the fragment layout's views; bindListView binds the header's views later. The
	 * tv_cancel_all found here is the sticky bar's clear button, held as tvCancel.
	 */
	private void findViewById(View view) {

		edtSreach = (TextView) view.findViewById(R.id.edt_sreach);
		tvSreach = (TextView) view.findViewById(R.id.tv_find);
		// 取消
		tvCancel = (TextView) view.findViewById(R.id.tv_cancel_all);
		tvFastPublish = (TextView) view.findViewById(R.id.tv_fast_publish);

		xListView = (XSListView) view.findViewById(R.id.list_housing);

		llSelect = (LinearLayout) view.findViewById(R.id.ll_select);

		tvPost2 = (TextView) view.findViewById(R.id.tv_post);
		tvArea2 = (TextView) view.findViewById(R.id.tv_area);
		tvMore2 = (TextView) view.findViewById(R.id.tv_more);
		
		llBoard =  (LinearLayout) view.findViewById(R.id.ll_board);
		
		llArea = (LinearLayout) view.findViewById(R.id.ll_area);
		llPost = (LinearLayout) view.findViewById(R.id.ll_post);
		llMore = (LinearLayout) view.findViewById(R.id.ll_more);
		
	}

	// 招房底部副面板
	private void initView() {
		// 显示上次选择
		PopActUtils.setTVText(getActivity(), "ZF", tvArea2, tvPost2, tvMore2);
		// The clear button appears only when there is a keyword to clear.
		if (strHouseName != null && !"".equals(strHouseName)) {
			tvCancel.setVisibility(View.VISIBLE);
		} else {
			tvCancel.setVisibility(View.GONE);
		}
		edtSreach.setText(strHouseName);
		
		tvFastPublish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// IntentActivity checks sign-in and approval before opening the publish page
				// chosen by type.
				if ("1".equals(type)) {
					IntentActivity(ClientFastPurchaseOneActivity.class);
				}else if ("3".equals(type)) {
					IntentActivity(ClientFastSolicitOneActivity.class);
				}
			}
		});
		
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both boxes are cleared before refreshData because the request takes its keyword
				// from the header box; clearing only this box would send the old keyword again.
				strHouseName = "";
				edtSreach.setText(strHouseName); // 清空搜索文本
				edtHeaderSreach.setText(edtSreach.getText());
				LogCatUtils.i("refreshData()::", "refreshData()>>tvCancel");
				refreshData();
				tvCancel.setVisibility(View.GONE);
				tvCancelAll.setVisibility(View.GONE);
			}
		});

		// Opens the keyword search for a result; onActivityResult handles a result code of 200 as
		// a keyword search.
		edtSreach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PW_NUM = 200;
				Intent InquireIntent = new Intent(getActivity(),
						NHouseSelectNewActivity.class);
				InquireIntent.putExtra("num", PW_NUM);
				InquireIntent.putExtra("style", "cz");
				startActivityForResult(InquireIntent, PW_NUM);
			}
		});

		tvSreach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies this box into the header box first, because the request reads only the
				// header box.
				edtHeaderSreach.setText(edtSreach.getText());
				LogCatUtils.i("refreshData()::", "refreshData()>>tvSreach");
				refreshData();
			}
		});

		// Registering an empty listener makes the sticky bar clickable, so taps on its empty space
		// stay on the bar and do not reach the list beneath it.
		llSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// The sticky bar and the list header use the same ids, so one MyOnClickListener class
		// serves both.
		llArea.setOnClickListener(new MyOnClickListener());

		llPost.setOnClickListener(new MyOnClickListener());

		llMore.setOnClickListener(new MyOnClickListener());
		
		// Must follow findViewById, since it adds the header to xListView and reads llSelect.
		bindListView();
	}

	/**
	 * 小区列表
	 */
	private void bindListView() {
		// 添加小区列表头(查询(查询框+底部两个按钮)+区域+居室+更多)
		View header = View.inflate(getActivity(),
				R.layout.activity_fragment_coop_header_item, null);
		
		llHeaderArea = (LinearLayout) header.findViewById(R.id.ll_area);
		llHeaderPost = (LinearLayout) header.findViewById(R.id.ll_post);
		llHeaderMore = (LinearLayout) header.findViewById(R.id.ll_more);
		
		//搜索两个按钮
		llHeaderArea.setOnClickListener(new MyOnClickListener());
		llHeaderPost.setOnClickListener(new MyOnClickListener());
		llHeaderMore.setOnClickListener(new MyOnClickListener());
		
		
		tvPost = (TextView) header.findViewById(R.id.tv_post);
		tvArea = (TextView) header.findViewById(R.id.tv_area);
		tvMore = (TextView) header.findViewById(R.id.tv_more);
		// 显示上次选择并进行保存
		PopActUtils.setTVText(getActivity(), "ZF", tvArea, tvPost, tvMore);
		
		//搜索两个取消按钮
		tvCancelAll = (TextView) header.findViewById(R.id.tv_cancel_all);
		
		// Passing false marks the header as not selectable, so taps on it are not reported as item
		// clicks. It still takes up a list position, which the item listener accounts for.
		xListView.addHeaderView(header, null, false);
		
		edtHeaderSreach = (TextView) header.findViewById(R.id.edt_sreach);
		edtHeaderSreach.setText(strHouseName);
		edtHeaderSreach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PW_NUM = 200;
				Intent InquireIntent = new Intent(getActivity(),
						NHouseSelectNewActivity.class);
				InquireIntent.putExtra("num", PW_NUM);
				InquireIntent.putExtra("style", "cz");
				startActivityForResult(InquireIntent, PW_NUM);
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
				// Mirrors the sticky bar's clear button: the header box is cleared before
				// refreshData, so the request sends no key.
				strHouseName = "";
				edtHeaderSreach.setText(strHouseName); // 清空搜索文本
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
				// Copies the header text into the sticky box so both show the keyword the request
				// is about to send.
				edtSreach.setText(edtHeaderSreach.getText().toString().trim());
				LogCatUtils.i("refreshData()::", "refreshData()>>tvHeaderSreach");
				refreshData();
			}
		});

		// 加载房源内容
		mNHouseCooperaAdapter = new NHouseCooperaAdapter(getActivity(), mLinkedList);
		// The fragment changes mLinkedList after each response and then calls notifyDataSetChanged
		// on this adapter.
		xListView.setAdapter(mNHouseCooperaAdapter);
		// 房源列表单击
		xListView.setOnItemClickListener(new MyOnItemClickListener());

		// 设置要使用的 XListViewListener
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The sticky filter bar is shown once the first row has scrolled off screen and
				// hidden when row 0 is visible again.
				if (firstVisibleItem >= 1) {
					llSelect.setVisibility(View.VISIBLE);
				} else {
					llSelect.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Opens cla only for a signed-in user whose authstatus is "2". An empty uid opens
	 * LoginActivity instead, and any other status shows AlertApproveTips.
	 */
	private void IntentActivity(Class<?> cla){
		SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);
		if(mSharedPreferences.getString("uid", "")!=null && !"".equals(mSharedPreferences.getString("uid", ""))){
			if("2".equals(mSharedPreferences.getString("authstatus", ""))){
				startActivity(new Intent(getActivity(),cla));
			}else{
				AlertApproveTips.isApprove(getActivity());
			}
		}else{
			startActivity(new Intent(getActivity(),LoginActivity.class));
		}
	}
	
	/**
	 * 刷新数据
	 */
	private void refreshData(){
		// Resets to page 1 with a null mode, so the response replaces the list: page 1 clears it,
		// and the null mode appends items in server order.
		SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
		page = 1;
		getDataType = null;
		// 判断用户是否登录
		if (isLogin) {
			xListView.setPullRefreshEnable(true);
			xListView.setPullLoadEnable(true);
			LogCatUtils.i("refreshData()::", "refreshData()");
			httpClientHousingList(strkey, type, rang, region, rate, rooms,
					house_type, way, leasetype);
		} else {
			xListView.setPullRefreshEnable(false);
			xListView.setPullLoadEnable(false);
			mNHouseCooperaAdapter.notifyDataSetChanged();
		}
	}
	

	// 通过返回的数据来判断是哪个窗口返回的数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result codes pick the handler: 0 rooms, 1 area and 2 more, the same numbers
		// MyOnClickListener sends as btnID, and 200 for a keyword search. Each filter result
		// updates fields, labels and preferences, then calls refreshData.
		if (data != null) {
			switch (resultCode) {
			case 0:
				if (data != null) {
					rooms = data.getExtras().getString("Value");
					// With type "3", a value longer than one character drops its first character
					// and sets leasetype to "1", so "12" becomes rooms "2". A single character
					// sets leasetype to "2", and an empty value clears it.
					if (rooms.length() > 1) {
						if ("3".equals(type)) {
							leasetype = "1";
							rooms = rooms.substring(1, rooms.length());
						}
					} else {
						if ("".equals(rooms)) {
							leasetype = "";
						}else if("1".equals(type)){
							leasetype = "";
						}else if("3".equals(type)){
							leasetype = "2";
						}
					}

					String name = data.getExtras().getString("Name");
					// 不限 means no limit, so the default label is restored.
					if ("不限".equals(name)) {
						tvPost.setText("居室");
						tvPost2.setText("居室");
					} else {
						tvPost.setText(name);
						tvPost2.setText(name);
					}
					// 设置筛选数据记忆
					PreferenceUtils.setPrefString(getActivity(), "ZFRoomName",
							name);
					PreferenceUtils.setPrefString(getActivity(), "ZFRoomValue",
							rooms);
					PreferenceUtils.setPrefString(getActivity(),
							"ZFRoomPosition",
							data.getExtras().getString("typePosition"));
					
					LogCatUtils
							.i("refreshData()::", "refreshData()>>onActivityResult::0");
					refreshData();
				}
				break;

			case 1:
				if (data != null) {
					rang = data.getExtras().getString("Value");
					region = data.getExtras().getString("Value2");
					strAreaName = data.getExtras().getString("Name");
					strBusinessName = data.getExtras().getString("Name2");
					// An unlimited area restores the default label on both bars; otherwise
					// district and business area are shown together.
					if ("不限".equals(strAreaName)) {
						tvArea.setText("区域");
						tvArea2.setText("区域");
					} else {
						// 区域
						tvArea.setText(strAreaName + " " + strBusinessName);
						tvArea2.setText(strAreaName + " " + strBusinessName);
					}
					// 设置筛选数据记忆
					PreferenceUtils.setPrefString(getActivity(), "ZFRangName",
							data.getExtras().getString("Name"));
					PreferenceUtils.setPrefString(getActivity(),
							"ZFRegionName", data.getExtras().getString("Name2"));
					PreferenceUtils.setPrefString(getActivity(),
							"ZFRangValue", data.getExtras().getString("Value"));
					PreferenceUtils.setPrefString(getActivity(),
							"ZFRegionValue", data.getExtras()
									.getString("Value2"));
					PreferenceUtils.setPrefString(getActivity(),
							"ZFRangPosition", data.getExtras().getString(
									"areaPosition"));
					PreferenceUtils.setPrefString(getActivity(),
							"ZFRegionPosition",
							data.getExtras().getString("businessPosition"));
					
					LogCatUtils
							.i("refreshData()::", "refreshData()>>onActivityResult::1");
					refreshData();
				}
				break;
			case 2:
				if (data != null) {
					strMoreTxt = data.getExtras().getString("Name");
					strTypeValue = data.getExtras().getString("Value");
					// An unrecognised category leaves rooms as picked, so the room filter
					// matches the room label.
					rate = "";// 合作方式
					house_type = "";// 物业类型
					way = "";// 分拆方式
					leasetype = "";
					if ("coop.cooprate".equals(strTypeValue)) {
						//合作方式
						rate = data.getExtras().getString("Value2");
					}else if ("house.propertytypename".equals(strTypeValue)) {
						//物业类型
						house_type = data.getExtras().getString("Value2");
					}else if ("coop.dividedway".equals(strTypeValue)) {
						//分拆方式
						way = data.getExtras().getString("Value2");
					}else if ("room.leasetype".equals(strTypeValue)) {
						// 租房方式
						leasetype = data.getExtras().getString("Value2");
					}
					
					// A null, empty or 不限 name restores the default label; otherwise Name2, when
					// present, follows the name after a space.
					if (!"不限".equals(strMoreTxt) && strMoreTxt != null
							&& !"".equals(strMoreTxt)) {
						// 更多
						if (data.getExtras().getString("Name2") != null) {
							tvMore
									.setText(strMoreTxt
											+ " "
											+ data.getExtras().getString(
													"Name2"));
							tvMore2.setText(strMoreTxt
											+ " "
											+ data.getExtras().getString(
													"Name2"));
						} else {
							tvMore.setText(strMoreTxt);
							tvMore2.setText(strMoreTxt);
						}
					} else {
						tvMore.setText("更多");
						tvMore2.setText("更多");
					}
					// 设置筛选数据记忆
					PreferenceUtils.setPrefString(getActivity(),
							"ZFMoreName", data.getExtras().getString("Name"));
					PreferenceUtils.setPrefString(getActivity(),
							"ZFMoreName2", data.getExtras().getString("Name2"));
					PreferenceUtils.setPrefString(getActivity(),
							"ZFMoreValue", data.getExtras().getString("Value"));
					PreferenceUtils.setPrefString(getActivity(),
							"ZFMoreValue2", data.getExtras().getString(
									"Value2"));
					PreferenceUtils.setPrefString(getActivity(),
							"ZFMorePosition", data.getExtras().getString(
									"moreTypePosition"));
					PreferenceUtils.setPrefString(getActivity(),
							"ZFMorePosition2", data.getExtras().getString(
									"moreDataPosition"));
					
					LogCatUtils
							.i("refreshData()::", "refreshData()>>onActivityResult::2");
					refreshData();
				}
				break;
			}
			// 处理搜索
			if (data != null) {
				// A keyword result updates both boxes and the clear buttons but sends no request
				// here. The next request picks the keyword up from the header box, and onStart
				// reloads whenever a box has text.
				if (resultCode == 200) {
					if (data.getExtras().getString("Name") != null
							&& !"".equals(data.getExtras().getString("Name"))) {
						tvCancel.setVisibility(View.VISIBLE);
						tvCancelAll.setVisibility(View.VISIBLE);
						edtSreach.setText(data.getExtras().getString("Name"));
						edtHeaderSreach.setText(data.getExtras().getString(
								"Name"));
					} else {
						tvCancel.setVisibility(View.GONE);
						tvCancelAll.setVisibility(View.GONE);
						edtSreach.setText("");
						edtHeaderSreach.setText("");
					}
				}
			}
		}
	}
	
	/*
	 * 服务器数据
	 */
	public void httpClientHousingList(String strkey, String type,
			String rang, String region, String rate, String rooms,
			String house_type, String way, String leasetype) {
		// Once the header box exists, the strkey argument is ignored in favour of the box's
		// trimmed text.
		if(edtHeaderSreach != null){
			strkey = edtHeaderSreach.getText().toString().trim();
			LogCatUtils.i("edtSreach.getText()::", edtSreach.getText().toString());
			LogCatUtils.i("edtHeaderSreach.getText()::", edtHeaderSreach.getText().toString());
		}
		
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				getActivity());
		// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys sort in
		// ascending string order, e.g. apiname, then app_key, then cityid, before the map goes to
		// HttpParamesEncrypt.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameHousing);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);//城市id
		map.put("publicity", tempNum + ""); // 是否在公共池显示0(否),1(是)
		map.put("page", page + "");// 页码
		map.put("limit", pageSize + "");// 每页多少条记录
		map.put("pagetime", pageTime);// 第一次请求时间

		// Null or empty filters are left out of the map rather than sent as empty strings.
		if (strkey != null && !"".equals(strkey))
			map.put("key", strkey);// 搜索关键字
		if (type != null && !"".equals(type))
			map.put("type", type);
		if (rang != null && !"".equals(rang))
			map.put("rang", rang);// 所属商圈
		if (region != null && !"".equals(region))
			map.put("region", region);// 所属区县
		if (rate != null && !"".equals(rate))
			map.put("rate", rate);// 合作方式
		if (rooms != null && !"".equals(rooms))
			map.put("rooms", rooms);// 室
		if (house_type != null && !"".equals(house_type))
			map.put("house_type", house_type);// 物业类型
		if (way != null && !"".equals(way))
			map.put("way", way);// 分拆方式
		if (leasetype != null && !"".equals(leasetype))
			map.put("leasetype", leasetype);// 租房方式

		// HttpParamesEncrypt turns the sorted map into the request parameters, and a
		// PersistentCookieStore for this activity is attached before the post.
		RequestParams params = HttpParamesEncrypt.encryptParames(map, getActivity());
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// A failed load more gives its page number back, so the next pull asks for
						// it again: if page 3 fails, page returns to 2 and onLoadMore requests 3
						// again. A failed refresh stays at page 1.
						if ("load".equals(getDataType) && page > 1) {
							page = page - 1;
						}
						SimpleHUD.dismiss();
						ToastUtils.showLong(getActivity(), ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Text failures are routed into the JSON overload, so both kinds roll back
						// the page, dismiss the HUD and show the network message.
						onFailure(statusCode, headers, throwable,
								(JSONObject) null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("房源<web.coop.house.list>",
								response.toString());
						SimpleHUD.dismiss();
						try {
							// issucc decides between using items and showing the server's msg. A
							// JSONException on either path is only printed, and the list keeps
							// what it had.
							if (response.getBoolean("issucc")) {
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
								// A non-empty page hides the empty board, and
								// arrayListTolinkedList merges it into the list.
								if (tempArrayList.size() > 0) {
									llBoard.setVisibility(View.GONE);
									// 转化为LinkedList
									arrayListTolinkedList(tempArrayList);
									xListView.setPullLoadEnable(true);
									Log.i("列表", tempArrayList.size() + "");

								} else {
									// After onRefresh or onLoadMore, which both set "load", an
									// empty result reports no more data. After refreshData or
									// initData (null mode) it shows the empty board and the
									// not-found message. In both cases load more is switched off.
									if ("load".equals(getDataType)) {
										ToastUtils.showLong(getActivity(), "没有更多的数据");
										xListView.setPullLoadEnable(false);
									}else{
									    llBoard.setVisibility(View.VISIBLE);
										ToastUtils.showLong(getActivity(), "没有您搜索的房源信息");
										xListView.setPullLoadEnable(false);
									}
									// On page 1 an empty result also removes the old rows, so a
									// filter with no matches empties the list.
									if (page == 1 && mLinkedList.size() > 0) {
										mLinkedList.clear();
									}
								}
								mNHouseCooperaAdapter.notifyDataSetChanged();
							}else {
								ToastUtils.showLong(getActivity(), response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * ArrayList转链表
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> mArrayList) {
		// 当为第一页并链表有值时清空
		if (page == 1) {
			// Page 1 replaces the list; later pages add to it.
			if (mLinkedList.size() > 0) {
				mLinkedList.clear();
			}
		}
		for (Map<String, String> item : mArrayList) {
			// In "refresh" mode each item is put at the front, which reverses the batch: A, B, C
			// end up as C, B, A ahead of the old rows. "load" and null append in order.
			if (getDataType != null) {
				if ("refresh".equals(getDataType))
					// 向链表头添加数据
					mLinkedList.addFirst(item);
				else if ("load".equals(getDataType)) {
					// 向链表尾添加数据
					mLinkedList.add(item);
				}
			} else {
				mLinkedList.add(item);
			}
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Starts a new pagetime at page 1. Mode "load" still ends in a full replace, because page
		// 1 clears the list before items are appended.
		pageTime = TimeUtils.getNowDateReturnStr();
		page = 1;
		getDataType = "load";
		LogCatUtils.i("onRefresh()::", "onRefresh()");
		httpClientHousingList(strkey, type, rang, region, rate, rooms,
				house_type, way, leasetype);
		// onLoad runs after a fixed 1 second whether or not the response has arrived; onLoadMore
		// waits 3 seconds.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Page advances before the request, and onFailure steps it back if the load fails.
		page = page + 1;
		getDataType = "load";
		LogCatUtils.i("onLoadMore()::", "onLoadMore()");
		httpClientHousingList(strkey, type, rang, region, rate, rooms,
				house_type, way, leasetype);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Stops both pull indicators and sets the refresh-time label.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	// 窗口全部点击监听(popweindowActity)
	public class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// Opens the filter picker with the current type. The request code equals btnID (0
			// rooms, 1 area, 2 more), and only the "more" picker also gets HouseType.
			Intent intent = new Intent(getActivity(), FragmentPopActActivity.class);
			intent.putExtra("type", ""+type);
			intent.putExtra("TypeAct", 0);
			switch (v.getId()) {
			case R.id.ll_area:
				PW_NUM = 1;
				intent.putExtra("btnID", PW_NUM);
				startActivityForResult(intent, PW_NUM);
				break;
			case R.id.ll_post: // 居室
				PW_NUM = 0;
				intent.putExtra("btnID", PW_NUM);
				startActivityForResult(intent, PW_NUM);
				break;
			case R.id.ll_more: // 更多
				PW_NUM = 2;
				intent.putExtra("HouseType", "House");
				intent.putExtra("btnID", PW_NUM);
				startActivityForResult(intent, PW_NUM);
				break;
			}
		}
	}

	// 房源列表单击
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				Log.i("房源item点击::", "ListClick>>" + position);
				// position counts the rows above the data, so position 2 is mLinkedList index 0. A
				// tap that maps below 0 or past the end throws and is caught, and nothing opens.
				if (mLinkedList != null) {
					// 这里减(头部)2
					ZFApplication.getInstance().houseId = mLinkedList.get(position - 2)
							.get("Yj_Coop_HouseID").toString();
					// 点楼盘列表进入
					Bundle mBundle = new Bundle();
					// The chosen id reaches the detail screen only through ZFApplication.houseId;
					// the intent carries just HOUSEHALL "6".
					mBundle.putString("HOUSEHALL", "6");
					getActivity().startActivity(
							new Intent(getActivity(), NHousingHallDetailsActivity.class)
									.putExtras(mBundle));
				} else {
					ToastUtils.showLong(getActivity(), ConstantsTextConfig.NETWORK_STATE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
