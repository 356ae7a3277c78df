/*
 * Shows a pageable, filterable list of cooperation client listings fetched from the city API,
 * inside a tab page. Creating the view restores saved filters, measures the screen and sends the
 * first request before any views are bound. Filter buttons and the search box open other
 * activities, and their results come back through onActivityResult, which updates the filter
 * fields, saves them under "QG" preference keys and reloads page one. Every request passes through
 * httpClientHousingList, whose callback fills mLinkedList for the adapter. The page number and the
 * getDataType mode are shared between the pull callbacks and that response handler.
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
import com.veldetix.zhaofang.ui.adapter.NClientCooperaAdapter;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.FragmentPopActActivity;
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
 * 【找房】-合作-客源
 */
public class FragmentQGActivity extends Fragment implements XSListView.IXListViewListener {

	/** 屏幕宽 **/
	public static int screen_w = 0;
	/** 屏幕高 **/
	public static int screen_h = 0;

	private TextView edtSreach;
	private TextView tvSreach, tvFastPublish;
	private LinearLayout llBoard, llSelect;
	private LinearLayout llArea, llPost, llMore, llHeaderArea, llHeaderPost, llHeaderMore;
	private TextView tvArea2, tvPost2, tvMore2, tvArea, tvPost, tvMore;

	private XSListView xListView;
	private TextView edtHeaderSreach;
	private TextView tvHeaderSreach;
	private TextView tvCancel;
	private TextView tvCancelAll;

	/**
	 * One-based page number sent with each request; reset to 1 on refresh, raised by onLoadMore
	 * and lowered again when a load fails.
	 */
	private int page = 1;
	/**
	 * Sent as the "limit" request parameter.
	 */
	private int pageSize = 9;
	protected Handler mHandler = new Handler();
	/**
	 * Request mode read by the response handler: null or "load" appends rows, "refresh" prepends
	 * them, and "load" also changes the empty-result toast and the rollback of page on failure.
	 */
	private String getDataType;

	/*** 不同选择对应的序号 **/
	private int PW_NUM = -1;

	private String strAreaName, strBusinessName, strMoreTxt;

	/**
	 * Sent unchanged as the "publicity" parameter.
	 */
	private int tempNum = 1;

	/**
	 * While true, refreshData sends a request; when false it only disables pulling and redraws the
	 * current rows.
	 */
	private boolean isLogin = true;// 是否登录

	private NClientCooperaAdapter clientAdapter;
	private String apiNameClient = "web.coop.client.list";
	private String strkey = "";// 客户的编号或者姓名和手机都可以查找
	private String type = "1";// 1出售，3出租
	private String rang = "";// 区域范围
	private String region = "";// 商圈范围
	private String rate = "";// 合作意向，不明确需要参数
	private String room = "";// 居室 , 需求：不明确时参数
	private String house_type = "";// 住宅类型，不明确时，不需要参数
	private String way = "";// 转让方式,不明确时参数
	private String leasetype = "";// 出租方式 ，不明确时 不需要参数

	/**
	 * Category key picked under the "more" filter; it decides which of rate, house_type, way or
	 * leasetype receives the second value.
	 */
	private String strTypeValue = "";// 更多第一参数值

	/**
	 * Rows shown by clientAdapter, which holds this same list, so it must be changed in place and
	 * followed by notifyDataSetChanged.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

	@Override
	public void onDestroyView() {
		// Blanks both search boxes so that a leftover keyword does not remain in them once the
		// view is gone.
		super.onDestroyView();
		edtSreach.setText("");
		edtHeaderSreach.setText("");
	}


	@Override
	public void onStart() {
		super.onStart();

		// With more than three list rows the empty-result board stays hidden; otherwise it is
		// shown until a response says otherwise.
		if (xListView != null && xListView.getCount() > 3) {
			llBoard.setVisibility(View.GONE);
		} else {
			llBoard.setVisibility(View.VISIBLE);
		}

		// A non-empty keyword in either search box causes the first page to be reloaded with that
		// keyword each time the fragment starts.
		if (edtSreach.getText().length() > 0 || edtHeaderSreach.getText().length() > 0) {
			SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
			page = 1;
			httpClientHousingList(strkey, type, rang, region, rate, room, house_type, way, leasetype);

		}

	}

	/**
	 * 【找房】-合作-客源
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.activity_fragment_house_coopera, container, false);

		// initData runs before findViewById, so the first request goes out while edtSreach is
		// still null and the strkey field is used as the keyword.
		initData();
		findViewById(rootView);
		initView();
		return rootView;
	}

	/** 初始化数据 **/
	private void initData() {

		initSelect();

		// Time of this first load, sent as "pagetime" with every request until onRefresh replaces
		// it.
		pageTime = TimeUtils.getNowDateReturnStr();

		// The returned preferences are not kept.
		getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);

		// 得到屏幕宽度高度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;

		// The tab host sets this flag to ask for a loading HUD on the first load; it is cleared so
		// only one load shows it.
		if (ViewPagerActivity.isHUDShowQG) {
			SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
			ViewPagerActivity.isHUDShowQG = false;
		}

		httpClientHousingList(strkey, type, rang, region, rate, room, house_type, way, leasetype);
	}

	/*** 初始化筛选数据 **/
	private void initSelect() {

		// All filter values are stored under keys tagged "QG", the same prefix used when
		// onActivityResult saves them.
		String keyTag = "QG";
		// 区域
		rang = PopActUtils.getRangValue(getActivity(), keyTag);
		// 商圈
		region = PopActUtils.getRegionValue(getActivity(), keyTag);
		// 居室
		room = PopActUtils.getRoomValue(getActivity(), keyTag);
		// 更多
		strTypeValue = PopActUtils.getMoreValue(getActivity(), keyTag);
		// Only one of the four second-level filters is restored, chosen by the saved category; an
		// unknown category clears all four.
		if ("coop.cooprate".equals(strTypeValue)) {
			rate = PopActUtils.getMoreValue2(getActivity(), keyTag);
		} else if ("house.propertytypename".equals(strTypeValue)) {
			house_type = PopActUtils.getMoreValue2(getActivity(), keyTag);
		} else if ("coop.dividedway".equals(strTypeValue)) {
			way = PopActUtils.getMoreValue2(getActivity(), keyTag);
		} else if ("room.leasetype".equals(strTypeValue)) {
			leasetype = PopActUtils.getMoreValue2(getActivity(), keyTag);
		} else {
			rate = "";
			house_type = "";
			way = "";
			leasetype = "";
		}
	}

	/**
	 * 得到控件ID
	 * 
	 * @param view
	 */
	private void findViewById(View view) {
		edtSreach = (TextView) view.findViewById(R.id.edt_sreach);
		tvSreach = (TextView) view.findViewById(R.id.tv_find);
		tvCancel = (TextView) view.findViewById(R.id.tv_cancel_all);
		tvFastPublish = (TextView) view.findViewById(R.id.tv_fast_publish);

		xListView = (XSListView) view.findViewById(R.id.list_housing);

		llSelect = (LinearLayout) view.findViewById(R.id.ll_select);
		tvPost2 = (TextView) view.findViewById(R.id.tv_post);
		tvArea2 = (TextView) view.findViewById(R.id.tv_area);
		tvMore2 = (TextView) view.findViewById(R.id.tv_more);

		llBoard = (LinearLayout) view.findViewById(R.id.ll_board);
		llArea = (LinearLayout) view.findViewById(R.id.ll_area);
		llPost = (LinearLayout) view.findViewById(R.id.ll_post);
		llMore = (LinearLayout) view.findViewById(R.id.ll_more);
	}

	/**
	 * initView
	 */
	private void initView() {

		// Sets the three filter labels of the floating bar from the saved "QG" selections;
		// bindListView does the same for the header copy.
		PopActUtils.setTVText(getActivity(), "QG", tvArea2, tvPost2, tvMore2);

		// The search box is not edited in place: tapping it opens the search activity with request
		// code 200 and the keyword comes back in onActivityResult.
		edtSreach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 200;
				Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "qg");
				startActivityForResult(intent, PW_NUM);
			}
		});

		tvSreach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header box is given the same keyword so the two search boxes match before
				// the reload.
				edtHeaderSreach.setText(edtSreach.getText());
				refreshData();
			}
		});

		tvFastPublish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type "1" opens the sell form and "3" the rent form; any other type does nothing.
				if ("1".equals(type)) {
					IntentActivity(NHouseFastSellOneActivity.class);
				} else if ("3".equals(type)) {
					IntentActivity(NHouseFastRentOneActivity.class);
				}
			}
		});

		// The clear button is shown only when the search box already holds text.
		if (!"".equals(edtSreach.getText().toString())) {
			tvCancel.setVisibility(View.VISIBLE);
		} else {
			tvCancel.setVisibility(View.GONE);
		}

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both boxes are emptied before refreshData because the request reads its keyword
				// from edtSreach.
				edtHeaderSreach.setText("");
				edtSreach.setText("");
				refreshData();

				tvCancel.setVisibility(View.GONE);
				tvCancelAll.setVisibility(View.GONE);

			}
		});

		llArea.setOnClickListener(new MyOnClickListener());
		llPost.setOnClickListener(new MyOnClickListener());
		llMore.setOnClickListener(new MyOnClickListener());

		bindListView();
	}

	/**
	 * Builds the list header, which repeats the search box and filter bar, then attaches the
	 * adapter and the pull and scroll listeners.
	 */
	private void bindListView() {

		View header = View.inflate(getActivity(), R.layout.activity_fragment_coop_header_item, null);
		llHeaderArea = (LinearLayout) header.findViewById(R.id.ll_area);
		llHeaderPost = (LinearLayout) header.findViewById(R.id.ll_post);
		llHeaderMore = (LinearLayout) header.findViewById(R.id.ll_more);
		llHeaderArea.setOnClickListener(new MyOnClickListener());
		llHeaderPost.setOnClickListener(new MyOnClickListener());
		llHeaderMore.setOnClickListener(new MyOnClickListener());
		tvPost = (TextView) header.findViewById(R.id.tv_post);
		tvArea = (TextView) header.findViewById(R.id.tv_area);
		tvMore = (TextView) header.findViewById(R.id.tv_more);

		PopActUtils.setTVText(getActivity(), "QG", tvArea, tvPost, tvMore);
		// The header cannot be selected, and it shifts every data row down in the list positions
		// that MyOnItemClickListener receives.
		xListView.addHeaderView(header, null, false);

		edtHeaderSreach = (TextView) header.findViewById(R.id.edt_sreach);
		edtHeaderSreach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 200;
				Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "qg");
				startActivityForResult(intent, PW_NUM);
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
				edtHeaderSreach.setText("");
				edtSreach.setText("");
				refreshData();

				tvCancel.setVisibility(View.GONE);
				tvCancelAll.setVisibility(View.GONE);

			}
		});

		tvHeaderSreach = (TextView) header.findViewById(R.id.tv_find);
		tvHeaderSreach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed header keyword is copied into edtSreach because
				// httpClientHousingList reads the keyword only from that view.
				edtSreach.setText(edtHeaderSreach.getText().toString().trim());
				refreshData();
			}
		});

		clientAdapter = new NClientCooperaAdapter(getActivity(), mLinkedList);
		xListView.setAdapter(clientAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());

		// Pull-to-load starts enabled; the response handler turns it off when a page comes back
		// empty.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);

		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Once the header row has scrolled off the top, the floating filter bar is shown
				// so the filters stay reachable.
				if (firstVisibleItem >= 1) {
					llSelect.setVisibility(View.VISIBLE);
				} else {
					llSelect.setVisibility(View.GONE);
				}
			}
		});
	}

	/** 发布之前判断是否登录和认证 **/
	private void IntentActivity(Class<?> cls) {
		SharedPreferences mPrefs = getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);
		// 先判断是否登录
		if (mPrefs.getString("uid", "") == null || "".equals(mPrefs.getString("uid", ""))) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			// 先判断是否认证
			if ("2".equals(mPrefs.getString("authstatus", ""))) {
				Intent intent = new Intent(getActivity(), cls);
				startActivity(intent);
			} else {
				AlertApproveTips.isApprove(getActivity());
			}
		}
	}

	/** 刷新数据 **/
	private void refreshData() {
		SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
		page = 1;
		getDataType = null;
		// 刷新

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

	/**
	 * 筛选更新数据
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result means the picker returned nothing, so the keyword is cleared and the list
		// reloaded (see the else branch).
		if (data != null) {
			// The branch is chosen by the result code the picker returned, not by the request code
			// used to launch it.
			switch (resultCode) {

			case 0:// 居室
				if (data != null) {
					room = data.getExtras().getString("Value");

					Log.i("居室::", ">>" + room + ">>" + room.length());
					// Room values longer than one character under rent type "3" mean a shared
					// lease: e.g. "12" becomes leasetype "1" and room "2". A one-character value
					// sets leasetype "2" for rent and "" for sell, and an empty value clears it.
					if (room.length() > 1) {
						if ("3".equals(type)) {
							leasetype = "1";
							room = room.substring(1, room.length());
						}
					} else {
						if ("".equals(room)) {
							leasetype = "";
						} else {
							if ("1".equals(type)) {
								leasetype = "";
							} else if ("3".equals(type)) {
								leasetype = "2";
							}
						}
					}

					String name = data.getExtras().getString("Name");
					// The "不限" (no limit) choice puts back the plain "居室" label on both filter
					// bars.
					if ("不限".equals(name)) {
						tvPost.setText("居室");
						tvPost2.setText("居室");
					} else {
						tvPost.setText(name);
						tvPost2.setText(name);
					}
					// Name, value and list position are saved under "QG" keys so initSelect and
					// PopActUtils.setTVText can restore them the next time the view is created.
					PreferenceUtils.setPrefString(getActivity(), "QGRoomName", name);
					PreferenceUtils.setPrefString(getActivity(), "QGRoomValue", room);

					PreferenceUtils.setPrefString(getActivity(), "QGRoomPosition",
							data.getExtras().getString("typePosition"));

					refreshData();
				}
				break;

			case 1:// 区域商圈
				if (data != null) {
					rang = data.getExtras().getString("Value");
					region = data.getExtras().getString("Value2");
					strAreaName = data.getExtras().getString("Name");
					strBusinessName = data.getExtras().getString("Name2");

					if ("不限".equals(strAreaName)) {
						tvArea.setText("区域");
						tvArea2.setText("区域");
					} else {
						// The label joins the area and business names with a space, e.g. "A" and
						// "B" give "A B".
						tvArea.setText(strAreaName + " " + strBusinessName);
						tvArea2.setText(strAreaName + " " + strBusinessName);
					}
					PreferenceUtils.setPrefString(getActivity(), "QGRangName", data.getExtras().getString("Name"));
					PreferenceUtils.setPrefString(getActivity(), "QGRegionName", data.getExtras().getString("Name2"));
					PreferenceUtils.setPrefString(getActivity(), "QGRangValue", data.getExtras().getString("Value"));
					PreferenceUtils.setPrefString(getActivity(), "QGRegionValue", data.getExtras().getString("Value2"));

					PreferenceUtils.setPrefString(getActivity(), "QGRangPosition",
							data.getExtras().getString("areaPosition"));
					PreferenceUtils.setPrefString(getActivity(), "QGRegionPosition",
							data.getExtras().getString("businessPosition"));
					refreshData();
				}
				break;
			case 2:// 更多

				if (data != null) {
					strMoreTxt = data.getExtras().getString("Name");
					strTypeValue = data.getExtras().getString("Value");
					// All four second-level filters are cleared first so that only the one
					// matching the new category is sent.
					rate = "";
					house_type = "";
					way = "";
					leasetype = "";
					if ("coop.cooprate".equals(strTypeValue)) {
						rate = data.getExtras().getString("Value2");
					} else if ("house.propertytypename".equals(strTypeValue)) {
						house_type = data.getExtras().getString("Value2");
					} else if ("coop.dividedway".equals(strTypeValue)) {
						way = data.getExtras().getString("Value2");
					} else if ("room.leasetype".equals(strTypeValue)) {
						leasetype = data.getExtras().getString("Value2");
					}
					// 处理文本显示
					if ("不限".equals(strMoreTxt) || strMoreTxt == null || "".equals(strMoreTxt)) {
						tvMore.setText("更多");
						tvMore2.setText("更多");
					} else {
						if (data.getExtras().getString("Name2") != null) {
							tvMore.setText(strMoreTxt + " " + data.getExtras().getString("Name2"));
							tvMore2.setText(strMoreTxt + " " + data.getExtras().getString("Name2"));
						} else {
							tvMore.setText("更多");
							tvMore2.setText("更多");
						}
					}
					PreferenceUtils.setPrefString(getActivity(), "QGMoreName", data.getExtras().getString("Name"));
					PreferenceUtils.setPrefString(getActivity(), "QGMoreName2", data.getExtras().getString("Name2"));
					PreferenceUtils.setPrefString(getActivity(), "QGMoreValue", data.getExtras().getString("Value"));
					PreferenceUtils.setPrefString(getActivity(), "QGMoreValue2", data.getExtras().getString("Value2"));
					PreferenceUtils.setPrefString(getActivity(), "QGMorePosition",
							data.getExtras().getString("moreTypePosition"));
					PreferenceUtils.setPrefString(getActivity(), "QGMorePosition2",
							data.getExtras().getString("moreDataPosition"));

					refreshData();
				}

				break;
			}

			// The keyword search result only sets the text and the clear buttons; this branch does
			// not call refreshData itself.
			if (resultCode == 200) { // 区域搜索

				if (data.getExtras().getString("Name") != null && !"".equals(data.getExtras().getString("Name"))) {
					tvCancel.setVisibility(View.VISIBLE);
					tvCancelAll.setVisibility(View.VISIBLE);
					edtSreach.setText(data.getExtras().getString("Name"));
					edtHeaderSreach.setText(data.getExtras().getString("Name"));
				} else {
					tvCancel.setVisibility(View.GONE);
					tvCancelAll.setVisibility(View.GONE);
					edtSreach.setText("");
					edtHeaderSreach.setText("");
				}
			}

		} else {
			tvCancel.setVisibility(View.GONE);
			tvCancelAll.setVisibility(View.GONE);
			edtSreach.setText("");
			edtHeaderSreach.setText("");
			refreshData();
		}
	}

	/**
	 * Set at first load and on pull-to-refresh, and sent as "pagetime" with each page request.
	 */
	private String pageTime = "";

	/**
	 * 请求客源数据
	 * 
	 * @param strkey
	 *            房源的id或者地址
	 * @param type
	 *            1出售，3出租
	 * @param rang
	 *            区域范围
	 * @param region
	 *            商圈范围
	 * @param rate
	 *            合作意向
	 * @param rooms
	 *            需求：不明确时参数
	 * @param house_type
	 *            住宅类型，不明确时，不需要参数
	 * @param way
	 *            转让方式,不明确时参数
	 * @param leasetype
	 *            出租方式 ，不明确时 不需要参数
	 */
	public void httpClientHousingList(String strkey, String type, String rang, String region, String rate, String rooms,
			String house_type, String way, String leasetype) {

		if (edtSreach != null) {
			// Whenever the views are bound, the keyword argument is replaced by the trimmed search
			// box text.
			strkey = edtSreach.getText().toString().trim();

		}
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(getActivity());

		// The comparator gives the same order as natural string order, e.g. "apiname" before
		// "app_key" before "cityid", so the parameters reach HttpParamesEncrypt.encryptParames
		// sorted by key.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", apiNameClient);
		map.put("timestamp", System.currentTimeMillis() + "");// 时间戳
		map.put("app_key", ConstantsConfig.APP_KEY);// APPkey
		map.put("cityid", ZFApplication.getInstance().cityId);// 城市id
		map.put("publicity", tempNum + "");
		map.put("page", page + "");// 页数
		map.put("limit", pageSize + "");
		map.put("pagetime", pageTime);

		// Empty or null filters are left out of the request entirely, not sent as empty values.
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

		RequestParams params = HttpParamesEncrypt.encryptParames(map, getActivity());

		// A PersistentCookieStore is attached so the request carries the cookies kept for this
		// context.
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed "load" gives back the page it had claimed, e.g. page 3 drops back to 2
				// so the next onLoadMore asks for 3 again; page 1 is never lowered.
				if ("load".equals(getDataType) && page > 1) {
					page--;
				}
				SimpleHUD.dismiss();
				ToastUtils.showLong(getActivity(), ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Responses that are plain text rather than JSON go through the JSON failure path
				// with no error body.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("房源<web.coop.house.list>", response.toString());

				SimpleHUD.dismiss();

				try {

					if (response.getBoolean("issucc")) {

						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
								.jsonToList(response.getString("items"));
						// A non-empty page hides the empty board, merges the rows and enables
						// loading of further pages again.
						if (tempArrayList.size() > 0) {
							llBoard.setVisibility(View.GONE);
							arrayListTolinkedList(tempArrayList);
							xListView.setPullLoadEnable(true);
							Log.i("列表", tempArrayList.size() + "");
						} else {
							// An empty page turns off pull-to-load; in "load" mode it reports no
							// more data, otherwise it shows the empty board and a no-results
							// toast.
							if ("load".equals(getDataType)) {
								ToastUtils.showLong(getActivity(), "没有更多的数据");
								xListView.setPullLoadEnable(false);
							} else {
								llBoard.setVisibility(View.VISIBLE);
								ToastUtils.showLong(getActivity(), "没有您搜索的房源信息");
								xListView.setPullLoadEnable(false);
							}
							// An empty first page also removes the earlier rows, so a search with
							// no hits leaves the list empty.
							if (page == 1) {
								if (mLinkedList.size() > 0) {
									mLinkedList.clear();
								}
							}
						}
						clientAdapter.notifyDataSetChanged();

					} else {
						// When issucc is false the server's "msg" text is shown and the list is
						// left unchanged.
						ToastUtils.showLong(getActivity(), response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 将ArrayList转成LinkedList
	 * 
	 * @param list
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> list) {
		// On page one the list is cleared before merging, so reloads replace rows while later
		// pages add to them.
		if (page == 1) {
			if (mLinkedList.size() > 0) {
				mLinkedList.clear();
			}
		}
		for (Map<String, String> map : list) {
			if (getDataType != null) {
				// In "refresh" mode each row is pushed to the front, so a batch A, B ends up as B,
				// A ahead of the older rows; every other mode appends rows in order.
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

	@Override
	public void onRefresh() {
		// A new pagetime and page one are used; the pull indicator is stopped a second later
		// whether or not the response has arrived.
		pageTime = TimeUtils.getNowDateReturnStr();
		page = 1;
		getDataType = "load";
		httpClientHousingList(strkey, type, rang, region, rate, room, house_type, way, leasetype);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request and rolled back by onFailure if the load fails;
		// the indicator is stopped after three seconds.
		page++;
		getDataType = "load";
		httpClientHousingList(strkey, type, rang, region, rate, room, house_type, way, leasetype);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Hides both pull indicators and marks the refresh time as "刚刚" (just now).
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	/**
	 * 筛选按钮点击事件
	 */
	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), FragmentPopActActivity.class);
			intent.putExtra("type", type + "");
			// The picker is told the current sale or rent type and which filter button opened it
			// through "btnID", which also serves as the request code.
			intent.putExtra("TypeAct", 3);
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
				intent.putExtra("HouseType", "House");
				intent.putExtra("btnID", PW_NUM);
				startActivityForResult(intent, PW_NUM);
				break;
			}
		}
	}

	/**
	 * Opens the details screen for the tapped client, passing its id through the shared
	 * application object.
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mLinkedList != null) {
				Log.i("客源item点击::", "ListClick>>" + position);
				try {
					// Two is subtracted from the list position to index mLinkedList, so the rows
					// ahead of the data are counted in position; a tap outside the data range
					// throws and is caught below, and nothing opens.
					ZFApplication.getInstance().clientId = mLinkedList.get(position - 2).get("Yj_Coop_ClientID")
							.toString();

					Bundle bundle = new Bundle();
					bundle.putString("CLIENTHALL", "6");
					getActivity().startActivity(new Intent(getActivity(), NClientHallDetailsActivity.class).putExtras(bundle));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
