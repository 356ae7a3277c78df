/*
 * Shows a paged list of cooperation client listings fetched from the city API, narrowed by search
 * text and three filters (area, room, more) that are picked on separate screens. Filter values are
 * restored from preferences under the "QZ" prefix at creation, replaced in onActivityResult,
 * written back to preferences, and each change reloads from page 1 through refreshData.
 * httpClientHousingList builds a key-sorted parameter map, encrypts it and posts it; its response
 * handler merges items into mLinkedList, which the adapter shows. The fields page, getDataType and
 * the filter strings are shared state that the request and its callbacks read, so they must be set
 * before each request is sent.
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
 * 合作版块
 */
public class FragmentQZActivity extends Fragment implements
		XSListView.IXListViewListener {

	/**
	 * Two copies of the search box and filter labels exist: edtSreach, tvArea2, tvPost2 and
	 * tvMore2 come from the fragment layout, while edtHeaderSreach, tvArea, tvPost and tvMore come
	 * from the list header, and handlers write both copies together.
	 */
	private TextView edtSreach, edtHeaderSreach, tvArea, tvPost, tvMore, tvArea2,
			tvPost2, tvMore2, tvCancel, tvSreach, tvCancelAll, tvHeaderSreach, tvFastPublish;
	/**
	 * Static, so it holds the display size measured by whichever instance last ran initData.
	 */
	public static int screen_w = 0, screen_h = 0;
	private LinearLayout llArea, llPost, llMore, llSelect, llHeaderArea,
			llHeaderPost, llHeaderMore, llBoard;
	/**
	 * null for the first load and for refreshData, "load" for pull actions; it decides how
	 * arrayListTolinkedList inserts rows, whether a failure rolls page back, and which
	 * empty-result message appears.
	 */
	private String getDataType;
	/**
	 * page starts at 1, goes up in onLoadMore and is reset to 1 by every refresh; pageSize is sent
	 * as "limit", so each request asks for 9 rows.
	 */
	private int page = 1, pageSize = 9;
	private XSListView xListView;
	/**
	 * PW_NUM holds the request code of the last screen opened: 0 room, 1 area, 2 more, 200 search;
	 * tempNum is sent as "publicity".
	 */
	private int PW_NUM = -1, tempNum = 1; //客源 默认为1
	/** 用户是否登录   **/
	private boolean isLogin = true;
	private String apiNameClient = "web.coop.client.list";
	
	/** 搜索文字 **/
	private String strkey = "",
	/** 类型 1为出售、3为出租 **/
	type = "3",
	/**区域  **/
	rang = "",
	/**商圈  **/
	region = "",
	/**租售方式 **/
	way = "", leasetype = "",
	/** 户型  **/
	rate = "", room = "",
	/**不限点击后更多显示的值和编码  **/
	strMoreTxt, strTypeValue, strAreaName, strBusinessName;

	/**
	 * The adapter wraps mLinkedList itself, so rows are changed in place and shown by
	 * notifyDataSetChanged.
	 */
	private NClientCooperaAdapter clientAdapter;
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	protected Handler mHandler = new Handler();
	/**
	 * pageTime is set in initData and again on pull-to-refresh, and every page request carries the
	 * same "pagetime" until it is reset.
	 */
	private String house_type = "", pageTime = "";

	/**
	 * Clears both search boxes of the view being torn down, so onStart does not see stale search
	 * text.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		//销毁  清空搜索文字
		edtSreach.setText("");
		edtHeaderSreach.setText("");
	}

	/**
	 * getCount includes header rows, so more than 3 means real items are listed and the empty
	 * board is hidden.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (xListView != null && xListView.getCount() > 3) {
			llBoard.setVisibility(View.GONE);
		} else {
			llBoard.setVisibility(View.VISIBLE);
		}
		// Text in either search box triggers a reload of page 1 with the current filters.
		if (edtSreach.getText().length() > 0
				|| edtHeaderSreach.getText().length() > 0) {
			SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
			page = 1;
			httpClientHousingList(strkey, type, rang, region, rate, room,
					house_type, way, leasetype);
		}
	}

	/**
	 * initData runs before the views are bound, so its first request goes out while edtSreach is
	 * still null, which the null check in httpClientHousingList allows for.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(
				R.layout.activity_fragment_house_coopera, container, false);
		initData();
		findViewById(view);
		initView();
		return view;
	}

	/** 初始化数据 **/
	private void initData() {
		initSelect();
		pageTime = TimeUtils.getNowDateReturnStr();
		getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
		// The ViewPagerActivity flag is cleared after use, so the loading dialog appears only for
		// the first instance that sees it set.
		if (ViewPagerActivity.isHUDShowQZ) {
			SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
			ViewPagerActivity.isHUDShowQZ = false;
		}
		httpClientHousingList(strkey, type, rang, region, rate, room,
				house_type, way, leasetype);
	}
	/**初始化个筛选默认选项属性**/
	private void initSelect() {
		rang = PopActUtils.getRangValue(getActivity(), "QZ");
		region = PopActUtils.getRegionValue(getActivity(), "QZ");
		room = PopActUtils.getRoomValue(getActivity(), "QZ");
		strTypeValue = PopActUtils.getMoreValue(getActivity(), "QZ");
		if ("coop.cooprate".equals(strTypeValue)) {
			rate = PopActUtils.getMoreValue2(getActivity(), "QZ");
		} else if ("house.propertytypename".equals(strTypeValue)) {
			house_type = PopActUtils.getMoreValue2(getActivity(), "QZ");
		} else if ("coop.dividedway".equals(strTypeValue)) {
			way = PopActUtils.getMoreValue2(getActivity(), "QZ");
		} else if ("room.leasetype".equals(strTypeValue)) {
			leasetype = PopActUtils.getMoreValue2(getActivity(), "QZ");
		} else {
			rate = "";
			house_type = "";
			way = "";
			leasetype = "";
		}
	}
	/**控件初始化**/
	private void findViewById(View view) {
		edtSreach = (TextView) view.findViewById(R.id.edt_sreach);
		tvSreach = (TextView) view.findViewById(R.id.tv_find);
		tvCancel = (TextView) view.findViewById(R.id.tv_cancel_all);
		tvFastPublish = (TextView) view.findViewById(R.id.tv_fast_publish);
		tvPost2 = (TextView) view.findViewById(R.id.tv_post);
		tvArea2 = (TextView) view.findViewById(R.id.tv_area);
		tvMore2 = (TextView) view.findViewById(R.id.tv_more);

		xListView = (XSListView) view.findViewById(R.id.list_housing);

		llSelect = (LinearLayout) view.findViewById(R.id.ll_select);
		llBoard = (LinearLayout) view.findViewById(R.id.ll_board);

		llArea = (LinearLayout) view.findViewById(R.id.ll_area);
		llPost = (LinearLayout) view.findViewById(R.id.ll_post);
		llMore = (LinearLayout) view.findViewById(R.id.ll_more);
	}
	/**初始化事件及其布局**/
	private void initView() {
		PopActUtils.setTVText(getActivity(), "QZ", tvArea2, tvPost2, tvMore2);
		// Opens the search screen with request code 200 and style "qz"; its reply is handled in
		// onActivityResult.
		edtSreach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PW_NUM = 200;
				Intent intent = new Intent(getActivity() ,NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "qz");
				startActivityForResult(intent, PW_NUM);
			}
		});
		tvSreach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request reads its key from edtSreach, so the header box only needs a copy of
				// it for display.
				edtHeaderSreach.setText(edtSreach.getText());
				refreshData();
			}
		});
		tvFastPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type "1" opens the sell form and "3" the rent form; any other type does nothing,
				// and IntentActivity checks login and approval first.
				if ("1".equals(type)) {
					IntentActivity(NHouseFastSellOneActivity.class);
				} else if ("3".equals(type)) {
					IntentActivity(NHouseFastRentOneActivity.class);
				}
			}
		});
		// Shows the clear button only when the box already holds text.
		if (!"".equals(edtSreach.getText().toString())) {
			tvCancel.setVisibility(View.VISIBLE);
		} else {
			tvCancel.setVisibility(View.GONE);
		}
		// Clearing empties both boxes and hides both clear buttons before reloading.
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edtHeaderSreach.setText("");
				edtSreach.setText("");
				refreshData();
				tvCancel.setVisibility(View.GONE);
				tvCancelAll.setVisibility(View.GONE);
			}
		});
		// One listener class serves all six filter bars, because the layout and header use the
		// same ids.
		llArea.setOnClickListener(new MyOnClickListener());
		llPost.setOnClickListener(new MyOnClickListener());
		llMore.setOnClickListener(new MyOnClickListener());
		bindListView();
	}
	/**初始化listView数据**/
	private void bindListView() {
		View header = View.inflate(getActivity(),
				R.layout.activity_fragment_coop_header_item, null);
		llHeaderArea = (LinearLayout) header.findViewById(R.id.ll_area);
		llHeaderPost = (LinearLayout) header.findViewById(R.id.ll_post);
		llHeaderMore = (LinearLayout) header.findViewById(R.id.ll_more);
		llHeaderArea.setOnClickListener(new MyOnClickListener());
		llHeaderPost.setOnClickListener(new MyOnClickListener());
		llHeaderMore.setOnClickListener(new MyOnClickListener());
		tvPost = (TextView) header.findViewById(R.id.tv_post);
		tvArea = (TextView) header.findViewById(R.id.tv_area);
		tvMore = (TextView) header.findViewById(R.id.tv_more);
		PopActUtils.setTVText(getActivity(), "QZ", tvArea, tvPost, tvMore);
		// The header is added before setAdapter, and passing false for isSelectable keeps it from
		// firing item clicks.
		xListView.addHeaderView(header, null, false);

		edtHeaderSreach = (TextView) header.findViewById(R.id.edt_sreach);
		edtHeaderSreach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				PW_NUM = 200;
				Intent intent = new Intent(getActivity(),
						NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "qz");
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
				// The header text is trimmed before copying; the request trims edtSreach again
				// anyway.
				edtSreach.setText(edtHeaderSreach.getText().toString().trim());
				refreshData();
			}
		});

		clientAdapter = new NClientCooperaAdapter(getActivity(), mLinkedList);
		xListView.setAdapter(clientAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());

		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);

		// Shows the floating filter bar llSelect once the header scrolls off; for example
		// firstVisibleItem 0 hides it and 1 shows it.
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem >= 1) {
					llSelect.setVisibility(View.VISIBLE);
				} else
					llSelect.setVisibility(View.GONE);
			}
		});
	}
	/**判断登录状态**/
	private void IntentActivity(Class<?> cls) {
		SharedPreferences mSharedPreferences = getActivity()
				.getSharedPreferences("USER", Context.MODE_PRIVATE);
		if (mSharedPreferences.getString("uid", "") == null
				|| "".equals(mSharedPreferences.getString("uid", ""))) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
				startActivity(new Intent(getActivity(), cls));
			} else {
				AlertApproveTips.isApprove(getActivity());
			}
		}
	}

	/**
	 * Resets to page 1 with getDataType null, so the next reply replaces the list; when isLogin is
	 * false it only disables pull gestures and redraws without a request.
	 */
	private void refreshData() {
		SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
		page = 1;
		getDataType = null;
		if (isLogin) {
			xListView.setPullRefreshEnable(true);
			xListView.setPullLoadEnable(true);
			httpClientHousingList(strkey, type, rang, region, rate, room,
					house_type, way, leasetype);
		} else {
			xListView.setPullRefreshEnable(false);
			xListView.setPullLoadEnable(false);
			clientAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * resultCode, not requestCode, tells the screens apart: 0 room, 1 area, 2 more, 200 search.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 回传过来的结果
		if (data != null) {
			switch (resultCode) {
			case 0:
				if (data != null) {
					// For rent, a value longer than one character loses its first character and
					// sets leasetype "1"; for example "12" becomes room "2". A one-character rent
					// value sets leasetype "2", and an empty value or a sale value clears it.
					room = data.getExtras().getString("Value");
					Log.i("居室::", ">>" + room + ">>" + room.length() + "");
					if (room.length() > 1) {
						if ("3".equals(type)) {
							leasetype = "1";
							room = room.substring(1, room.length());
						}
					} else if ("".equals(room)) {
						leasetype = "";
					} else if ("1".equals(type)) {
						leasetype = "";
					} else if ("3".equals(type)) {
						leasetype = "2";
					}
					String name = data.getExtras().getString("Name");
					// "不限" means no limit, so the default label is shown instead of the name.
					if ("不限".equals(name)) {
						tvPost.setText("居室");
						tvPost2.setText("居室");
					} else {
						tvPost.setText(name);
						tvPost2.setText(name);
					}
					// Saved under the "QZRoom" keys that initSelect and PopActUtils.setTVText read
					// back on the next creation.
					PreferenceUtils.setPrefString(getActivity(),
							"QZRoomName", name);
					PreferenceUtils.setPrefString(getActivity(),
							"QZRoomValue", room);
					PreferenceUtils.setPrefString(getActivity(),
							"QZRoomPosition",
							data.getExtras().getString("typePosition"));
					refreshData();
				}
				break;

			case 1:
				if (data != null) {
					rang = data.getExtras().getString("Value");
					region = data.getExtras().getString("Value2");
					strAreaName = data.getExtras().getString("Name");
					strBusinessName = data.getExtras().getString("Name2");
					if ("不限".equals(strAreaName)) {
						tvArea.setText("区域");
						tvArea2.setText("区域");
					} else {
						// The label joins area and business names with a space.
						tvArea.setText(strAreaName + " " + strBusinessName);
						tvArea2.setText(strAreaName + " " + strBusinessName);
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
							"QZRangPosition", data.getExtras()
									.getString("areaPosition"));
					PreferenceUtils.setPrefString(getActivity(),
							"QZRegionPosition", data.getExtras()
									.getString("businessPosition"));
					refreshData();
				}
				break;

			case 2:
				if (data != null) {
					strMoreTxt = data.getExtras().getString("Name");
					strTypeValue = data.getExtras().getString("Value");
					// All four "more" fields are cleared first so only one is active; for example
					// "coop.cooprate" sets rate alone. This also drops a leasetype set by the room
					// filter.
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
					if ("不限".equals(strMoreTxt) || strMoreTxt == null
							|| "".equals(strMoreTxt)) {
						tvMore.setText("更多");
						tvMore2.setText("更多");
					} else {
						// Without a second name the label falls back to "更多" even when a first
						// name was chosen.
						if (data.getExtras().getString("Name2") != null) {
							tvMore.setText(strMoreTxt + " "
									+ data.getExtras().getString("Name2"));
							tvMore2.setText(strMoreTxt + " "
									+ data.getExtras().getString("Name2"));
						} else {
							tvMore.setText("更多");
							tvMore2.setText("更多");
						}
					}
					PreferenceUtils.setPrefString(getActivity(),
							"QZMoreName", data.getExtras().getString("Name"));
					PreferenceUtils.setPrefString(getActivity(),
							"QZMoreName2",
							data.getExtras().getString("Name2"));
					PreferenceUtils.setPrefString(getActivity(),
							"QZMoreValue", data.getExtras().getString("Value"));
					PreferenceUtils.setPrefString(getActivity(),
							"QZMoreValue2", data.getExtras()
									.getString("Value2"));
					PreferenceUtils.setPrefString(getActivity(),
							"QZMorePosition",
							data.getExtras().getString("moreTypePosition"));
					PreferenceUtils.setPrefString(getActivity(),
							"QZMorePosition2",
							data.getExtras().getString("moreDataPosition"));
					refreshData();
				}
				break;

			}
			// Code 200 matches no case above; a non-empty name fills both boxes and shows both
			// clear buttons, and an empty one clears them.
			if (resultCode == 200) {
				if (data.getExtras().getString("Name") != null
						&& !"".equals(data.getExtras().getString("Name"))) {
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
			// Any result without data clears the search text, including a back press from a filter
			// screen, and reloads the list without it.
			tvCancel.setVisibility(View.GONE);
			tvCancelAll.setVisibility(View.GONE);
			edtSreach.setText("");
			edtHeaderSreach.setText("");
			refreshData();
		}

	}

	/**
	 * 请求客源列表 .
	 */

	public void httpClientHousingList(String strkey, String type,
			String rang, String region, String rate, String rooms,
			String house_type, String way, String leasetype) {
		if (edtSreach != null) {
			strkey = edtSreach.getText().toString().trim();
		}
		final AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				getActivity());

		// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys are in
		// ascending order; for example "apiname" comes before "app_key" because 'i' sorts before
		// 'p'.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameClient);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		map.put("publicity", "" + tempNum);
		map.put("page", page + "");
		map.put("limit", pageSize + "");
		map.put("pagetime", pageTime);

		// Optional filters are sent only when non-null and non-empty, so a cleared filter drops
		// its key from the request.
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
			map.put("house_type", house_type); // 出售类型
		}
		if (way != null && !"".equals(way)) {
			map.put("way", way);
		}
		if (leasetype != null && !"".equals(leasetype)) {
			map.put("leasetype", leasetype); // 租售方式(出租)
		}
		// The sorted map is handed to HttpParamesEncrypt, which produces the RequestParams
		// actually posted.
		RequestParams params = HttpParamesEncrypt.encryptParames(map,
				getActivity());
		clicent.setCookieStore(myCookieStore);

		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						if ("load".equals(getDataType) && page > 1) {
							page--;
						}
						SimpleHUD.dismiss();
						ToastUtils.showLong(getActivity(), ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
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
							if (response.getBoolean("issucc")) {
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
										.jsonToList(response.getString("items"));
								if (tempArrayList.size() > 0) {
									llBoard.setVisibility(View.GONE);
									arrayListTolinkedList(tempArrayList);
									xListView.setPullLoadEnable(true);
									Log.i("列表", tempArrayList.size() + "");
								} else {
									// An empty reply during a pull says there is no more data;
									// otherwise it shows the empty board with a no-results
									// message. Both cases disable pull-to-load.
									if ("load".equals(getDataType)) {
										ToastUtils.showLong(getActivity(),
												"没有更多的数据");
										xListView.setPullLoadEnable(false);
									} else {
										llBoard.setVisibility(View.VISIBLE);
										ToastUtils.showLong(getActivity(),
												"没有您搜索的房源信息");
										xListView.setPullLoadEnable(false);
									}
									// An empty page 1 clears old rows, so results from earlier
									// filters do not stay on screen.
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

	/**
	 * ArrayList转换成LinkedList
	 * 
	 * @param temp
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> temp) {
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		for (Map<String, String> map : temp) {
			if (getDataType != null) {
				if ("refresh".equals(getDataType)) {
					mLinkedList.addFirst(map);
				} else if ("load".equals(getDataType)) {
					mLinkedList.add(map);
				}
			} else
				mLinkedList.add(map);
		}
	}

	/**
	 * Takes a new pageTime and reloads page 1. With getDataType "load", a page-1 reply still
	 * replaces the list, and an empty reply shows the no-more-data message.
	 */
	@Override
	public void onRefresh() {
		pageTime = TimeUtils.getNowDateReturnStr();
		page = 1;
		getDataType = "load";
		httpClientHousingList(strkey, type, rang, region, rate, room,
				house_type, way, leasetype);
		// The refresh indicator stops after one second whether or not the reply has arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// page is raised before the request; onFailure lowers it again if the load fails.
		page++;
		getDataType = "load";
		httpClientHousingList(strkey, type, rang, region, rate, room,
				house_type, way, leasetype);
		// The load-more indicator stops after three seconds, regardless of the reply.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Stops both pull indicators and sets the refresh label to "刚刚" (just now).
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	/**
	 * The client id goes through ZFApplication rather than the intent; the bundle only carries
	 * CLIENTHALL "6". Any lookup failure, such as an out-of-range position, is caught and logged.
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mLinkedList != null) {
				Log.i("客源item点击::", "ListClick>>" + position);
				try {
					// 列表前有两个头部视图
					ZFApplication.getInstance().clientId = mLinkedList
							.get(position - 2).get("Yj_Coop_ClientID").toString();

					Bundle bundle = new Bundle();
					bundle.putString("CLIENTHALL", "6");
					Intent intent = new Intent(getActivity(),
							NClientHallDetailsActivity.class);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Opens the filter screen with TypeAct 2 and the current type; btnID equals the request code,
	 * and only the "more" bar adds HouseType. Ids other than the three cases open nothing.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(),
					FragmentPopActActivity.class);
			intent.putExtra("type", "" + type);
			intent.putExtra("TypeAct", 2);// 客源2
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

}
