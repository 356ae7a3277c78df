/*
 * Shows a paged, filterable list of cooperation house listings, fetched from the city API with the
 * apiname "web.coop.house.list" and shown through NHouseCooperaAdapter over the shared
 * mLinkedList. Room, area and "more" filters are chosen in NewPopActActivity, and a search keyword
 * in NHouseSelectHouseActivity; each returns through onActivityResult, which updates the filter
 * fields and both copies of the filter labels, then calls refreshData. Every fetch goes through
 * httpClientHousingList, which sends the current page, page size and non-empty filters as sorted,
 * encrypted parameters and merges the reply into mLinkedList according to page and getDataType.
 * onCreate must run initData, findViewById and initView in that order, because each step reads
 * fields the previous one sets. httpClientMyInfo separately loads the user's profile area and
 * authorization status, which the area popup and the fast-publish button rely on.
 */
package com.veldetix.zhaofang.ui.b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.adapter.NHouseCooperaAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.NewPopActActivity;
import com.veldetix.zhaofang.ui.post.ClientFastPurchaseOneActivity;
import com.veldetix.zhaofang.ui.post.ClientFastSolicitOneActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the pull-to-refresh and load-more callbacks of XSListView through onRefresh and
 * onLoadMore, both of which end in httpClientHousingList.
 */
public class NHouseCooperaActivity extends BaseActivity implements
		XSListView.IXListViewListener {
	/**
	 * Static, so the last measured display size in pixels stays readable from other classes;
	 * initData sets it on every creation.
	 */
	public static int screen_w = 0;
	public static int screen_h = 0;
	/**
	 * Static flag for the double-back exit, shared by all instances; a Timer resets it 1.5 seconds
	 * after the first press.
	 */
	private static Boolean isExit = false;
	private Button btnBack;
	private XSListView xListView;
	private TextView edtSreach, edtHeaderSreach, tvSreach, tvFastPublish, tvHeaderSreach, tvCancel, tvArea, tvMore, tvPost,
			tvCancelAll,tvArea2,tvMore2,tvPost2;
	private TextView tvTitle;
	private NHouseCooperaAdapter mNHouseCooperaAdapter;
	/**
	 * Only null (filter and search refreshes) and "load" (pull gestures) are assigned here; on an
	 * empty reply, "load" shows a no-more-data toast, while null shows the empty-state board
	 * instead.
	 */
	private String getDataType;// 标记刷新 xListView
	/**
	 * page_time is sent as "pagetime" and only changes in initData and onRefresh, so load-more
	 * pages keep the timestamp of the last full refresh.
	 */
	private String apiNameHousing = "web.coop.house.list", page_time = "";
	/**
	 * page is 1-based and advances on load-more; pageSize is sent as "limit".
	 */
	private int page = 1, pageSize = 9;
	/**
	 * Backing list owned by this activity and handed to the adapter by reference, so changes
	 * appear only after notifyDataSetChanged.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	private String strHouseName = "", strkey = "", type = "";
	/**
	 * Current filter values; an empty string means the filter is left out of the request entirely.
	 */
	private String rang = "", region = "", rate = "", rooms = "", house_type = "", way = "",
			leasetype = "";
	private String strAreaName = "", strMoreTxt = "";
	/**
	 * PW_NUM doubles as the request code: 0 rooms, 1 area, 2 more, 200 keyword search. tempNum is
	 * sent unchanged as the "publicity" parameter.
	 */
	private int PW_NUM = -1, tempNum = 1;// 弹出框判断标志 tempNum为 是否有发布的房源
	/**
	 * refreshData checks this flag to decide between fetching with pull gestures enabled and only
	 * redrawing with both gestures disabled.
	 */
	private boolean isLogin = true;// 判断登陆
	/**
	 * USER holds login data ("uid", "code", "authstatus"); DISTRICT holds the last area selection
	 * written in onActivityResult case 1.
	 */
	private SharedPreferences mSharedPreferences,
			myDistrictSharedPreferences;
	private GestureDetector gestureDetector;
	/**
	 * Fling thresholds for onFling: distances in pixels, velocity in pixels per second as reported
	 * by GestureDetector.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int RIGHT = 0;
	private static final int LEFT = 1;
	private LinearLayout llSelect, llBoard;
	/**
	 * Selection positions and labels returned by the popups and passed back into them, so a popup
	 * can reopen with the previous choice marked.
	 */
	private String areaPosition = "", businessPosition = "", typePosition = "", strTypeValue = "",
			moreDataPosition = "", moreTypePosition = "", strBusinessName = "";

	/**
	 * Profile area and business-circle ids and names from httpClientMyInfo, used by
	 * tvAreaSetOnClick when no area filter is set.
	 */
	private String area_Id = "", area_Name = "", business_Id = "", business_Name = "";
	private String api_name_my = "agent.person.owndetail";

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	/**
	 * Runs on first start and on every return to this screen, so it decides whether to refetch and
	 * whether the empty-state board should show.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// More than three list rows, header rows included, counts as having content; the board is
		// hidden in that case.
		if (xListView != null && xListView.getCount() > 3) {
			llBoard.setVisibility(View.GONE);
		} else {
			llBoard.setVisibility(View.VISIBLE);
		}
		// A keyword in either search box means the search may have changed while away, so the list
		// restarts at page 1 with a loading HUD.
		if (edtSreach.getText().length() > 0 || edtHeaderSreach.getText().length() > 0) {
			SimpleHUD.showLoadingMessage(this, "请稍后...", true);
			page = 1;
			httpClientHousingList(strkey, type, rang, region, rate, rooms, house_type, way, leasetype);
		} else {
			// With no keyword, a fetch is made only while the list is still empty, so returning
			// from a detail screen keeps the loaded pages and scroll state.
			if (mLinkedList.size() <= 0) {
				LogCatUtils.i("ListCount>>>", "" + xListView.getCount());
				httpClientHousingList(strkey, type, rang, region, rate, rooms, house_type, way, leasetype);
			}
		}
	}

	/**
	 * Reloads the saved area filter from DISTRICT into the fields; businessPosition is not
	 * restored here.
	 */
	private void initSelectArea() {
		areaPosition = myDistrictSharedPreferences.getString(
				"areaPosition", "");
		try {
			rang = myDistrictSharedPreferences.getString("rang", "");
			region = myDistrictSharedPreferences.getString("region", "");
			strAreaName = myDistrictSharedPreferences.getString(
					"strAreaName", "");
			strBusinessName = myDistrictSharedPreferences.getString(
					"strBusinessName", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * initData must run before initView, which reads mSharedPreferences and strHouseName;
	 * findViewById must run before initView, which attaches listeners to the views it finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_housing_coopera_n);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Taken once per creation and kept for load-more paging until the next pull-to-refresh.
		page_time = getNowTime();
		pageSize = 9;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
		strkey = "";
		strHouseName = "";
		// Keyword and display name handed over through ZFApplication; onPause, onStop and
		// onDestroy clear them, so they apply only to this creation.
		strkey = ZFApplication.getInstance().strkey;
		strHouseName = ZFApplication.getInstance().strHouseName;
		// Requires the launching intent to carry extras, since getExtras() is dereferenced
		// directly; "type" selects the listing category sent to the API and which fast-publish
		// screen opens.
		type = getIntent().getExtras().getString("type");
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		mSharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
		myDistrictSharedPreferences = getSharedPreferences("DISTRICT",Activity.MODE_PRIVATE);
		// Runs before findViewById, so edtSreach is still null and the request uses the strkey
		// argument from ZFApplication rather than the search box. Exceptions are swallowed so
		// setup continues.
		try {
			httpClientHousingList(strkey, type, rang, region, rate, rooms,
					house_type, way, leasetype);
		} catch (Exception e) {
		}
	}

	/**
	 * Gate for publish screens: no uid opens the login screen, "authstatus" "2" opens cls, and any
	 * other status shows the approval prompt. "authstatus" is refreshed by httpClientMyInfo.
	 */
	private void IntentActivity(Class<?> cls) {
		SharedPreferences mSharedPreferences = getSharedPreferences("USER",
				Activity.MODE_PRIVATE);
		// getString with a "" default, so an absent uid is caught by the empty check.
		if (mSharedPreferences.getString("uid", "") == null
				|| "".equals(mSharedPreferences.getString("uid", ""))) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
			// 认证通过
			startActivity(new Intent(this, cls));
		} else {
			AlertApproveTips.isApprove(this);
		}
	}

	@Override
	protected void findViewById() {
		edtSreach = (TextView) findViewById(R.id.edt_sreach);
		tvSreach = (TextView) findViewById(R.id.tv_find);
		tvCancel = (TextView) findViewById(R.id.tv_cancel_all);
		tvFastPublish = (TextView) findViewById(R.id.tv_fast_publish);
		// type "1" and type "3" open different fast-publish screens; any other type does nothing
		// on tap.
		tvFastPublish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(type)) {
					IntentActivity(ClientFastPurchaseOneActivity.class);
				} else if ("3".equals(type)) {
					IntentActivity(ClientFastSolicitOneActivity.class);
				}

			}
		});

		gestureDetector = new GestureDetector(this, onGestureListener);
		xListView = (XSListView) findViewById(R.id.list_housing);
		// Sends list touches to the gesture detector so horizontal flings over the list are
		// recognized.
		xListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("Recycle")
			public boolean onTouch(View v, MotionEvent event) {
				if (gestureDetector.onTouchEvent(event)) {
					// When the detector consumes a fling, the list gets an ACTION_CANCEL copy of
					// the event so it drops its pending press or scroll, and returning true stops
					// the original event from reaching the list.
					MotionEvent cancelEvent = MotionEvent.obtain(event);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
					v.onTouchEvent(cancelEvent);
					return true;
				}
				return false;
			}
		});
		llSelect = (LinearLayout) findViewById(R.id.ll_select);
		tvPost2 = (TextView) findViewById(R.id.tv_post);
		tvArea2 = (TextView) findViewById(R.id.tv_area);
		tvMore2 = (TextView) findViewById(R.id.tv_more);
		llBoard = (LinearLayout) findViewById(R.id.ll_board);
		// An empty click listener makes the sticky filter bar clickable, so taps on it are handled
		// by the bar and not by the list rows underneath.
		llSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			}
		});
		tvTitle = (TextView) findViewById(R.id.tv_title);

	}

	/**
	 * 页面Pause的时候调用的方法
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		// Clearing here means that if the activity is recreated later, it does not reuse a keyword
		// passed in for an earlier launch.
		ZFApplication.getInstance().strkey = "";
		ZFApplication.getInstance().strHouseName = "";
	}

	/**
	 * 页面stop的时候调用的方法
	 */
	@Override
	protected void onStop() {
		super.onStop();
		ZFApplication.getInstance().strkey = "";
		ZFApplication.getInstance().strHouseName = "";
	}

	/**
	 * 页面destroy的时候调用的方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZFApplication.getInstance().strkey = "";
		ZFApplication.getInstance().strHouseName = "";
	}
	@Override
	protected void initView() {
		// The profile request is made only for a logged-in user; its result fills the area
		// fallback fields and the authorization status.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			httpClientMyInfo();
		}
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("title")){
			tvTitle.setText(getIntent().getExtras().getString("title"));
		}
		// The cancel button shows only when a search name was handed over; bindListView applies
		// the same rule to tvCancelAll.
		if (strHouseName != null && !"".equals(strHouseName)) {
			tvCancel.setVisibility(View.VISIBLE);
		} else {
			tvCancel.setVisibility(View.GONE);
		}
		edtSreach.setText(strHouseName);
		// Clears the keyword in both search boxes before refreshData, because
		// httpClientHousingList reads the keyword from edtSreach.
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				strHouseName = "";
				edtSreach.setText(strHouseName);
				edtHeaderSreach.setText(edtSreach.getText());
				refreshData();
				tvCancel.setVisibility(View.GONE);
				tvCancelAll.setVisibility(View.GONE);
			}
		});

		edtSreach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 200 routes the result to the keyword branch at the end of
				// onActivityResult.
				PW_NUM = 200;
				Intent intent = new Intent(NHouseCooperaActivity.this,
						NHouseSelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
		});

		tvSreach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the keyword into the header search box so both boxes match; refreshData
				// then reads it from edtSreach.
				edtHeaderSreach.setText(edtSreach.getText());
				refreshData();
			}
		});
		bindListView();
	}

	/**
	 * 刷新数据,并根据登录状态设置是否可以下拉刷新和加载更多
	 */
	private void refreshData() {
		// Resets to page 1 and a null getDataType, so a reply replaces the list and an empty reply
		// shows the empty-state board.
		page = 1;
		getDataType = null;
		if (isLogin) {
			xListView.setPullRefreshEnable(true);
			xListView.setPullLoadEnable(true);
			httpClientHousingList(strkey, type, rang, region, rate, rooms,
					house_type, way, leasetype);
		} else {
			xListView.setPullRefreshEnable(false);
			xListView.setPullLoadEnable(false);
			mNHouseCooperaAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Branches on resultCode rather than requestCode; popup results 0, 1 and 2 are room,
			// area and "more", and the keyword result is handled by the request code 200 check
			// after the switch.
			switch (resultCode) {
			case 0:
				if (data != null) {
					// 点击居室界面返回
					rooms = data.getExtras().getString("Value");
					// For type "3", a value longer than one character loses its first character
					// and sets leasetype "1"; for example "12" becomes rooms "2". For a
					// one-character value, leasetype becomes "" (empty value or type "1") or "2"
					// (type "3"). A longer value with type "1" leaves leasetype unchanged.
					if (rooms.length() > 1) {
						// type 为 3 时去掉首字符,并设置 leasetype 为 1
						if ("3".equals(type)) {
							leasetype = "1";
							rooms = rooms.substring(1, rooms.length());
						}
					} else if ("".equals(rooms)) {
						leasetype = "";
					} else if ("1".equals(type)) {
						leasetype = "";
					} else if ("3".equals(type)) {
						leasetype = "2";
					}
					typePosition = data.getExtras().getString(
							"typePosition");
					String name = data.getExtras().getString("Name");
					// Both copies of each label are set: tvPost sits in the list header and
					// tvPost2 in the sticky bar shown after scrolling, so they must stay in step.
					if("不限".equals(name)){
						tvPost.setText("居室");
						tvPost2.setText("居室");
					}else{
						tvPost.setText(name);
						tvPost2.setText(name);
					}
					mNHouseCooperaAdapter.notifyDataSetChanged();
					SimpleHUD.showLoadingMessage(this, "请稍后...", true);
					refreshData();
				}
				break;
			case 1:// 点击区域界面返回
				if (data != null) {
					// Value carries the area id and Value2 the business-circle id; both go into
					// the request as "rang" and "region".
					rang = data.getExtras().getString("Value");
					region = data.getExtras().getString("Value2");
					areaPosition = data.getExtras().getString(
							"areaPosition");
					businessPosition = data.getExtras().getString(
							"businessPosition");
					strAreaName = data.getExtras().getString("Name");// 显示在顶部的
					strBusinessName = data.getExtras().getString("Name2");// 显示在顶部的
					if("不限".equals(strAreaName)){
						tvArea.setText("区域");
						tvArea2.setText("区域");
					}else{
						tvArea.setText(strAreaName + " "
								+ data.getExtras().getString("Name2"));
						tvArea2.setText(strAreaName + " "
								+ data.getExtras().getString("Name2"));
					}
					// 保存所选区域
					SharedPreferences.Editor edit = myDistrictSharedPreferences.edit();
					// Persisted so initSelectArea and later creations can restore the same area
					// choice; commit writes synchronously before the refresh starts.
					edit.putString("rang", rang);
					edit.putString("region", region);
					edit.putString("strAreaName", strAreaName);
					edit.putString("strBusinessName", strBusinessName);
					edit.putString("areaPosition", areaPosition);
					edit.putString("businessPosition", businessPosition);
					edit.commit();//提交
					mNHouseCooperaAdapter.notifyDataSetChanged();
					SimpleHUD.showLoadingMessage(this, "请稍后...", true);
					refreshData();
				}
				break;
			case 2:
				if (data != null) {
					// 点击更多界面返回
					strMoreTxt = data.getExtras().getString("Name");
					strTypeValue = data.getExtras().getString("Value");
					moreDataPosition = data.getExtras().getString(
							"moreDataPosition");
					moreTypePosition = data.getExtras().getString(
							"moreTypePosition");
					// Exactly one "more" filter is active at a time: all four are cleared and then
					// only the one named by strTypeValue is set. This also drops any leasetype
					// chosen through the rooms popup.
					rate = "";
					house_type = "";
					way = "";
					leasetype = "";
					// 合作比例
					if ("coop.cooprate".equals(strTypeValue)) {
						rate = data.getExtras().getString("Value2");
					} else if ("house.propertytypename".equals(strTypeValue)) {// 物业类型
						house_type = data.getExtras().getString("Value2");
					} else if ("coop.dividedway".equals(strTypeValue)) {// 分成方式
						way = data.getExtras().getString("Value2");
					} else if ("room.leasetype".equals(strTypeValue)) {// 出租方式
						leasetype = data.getExtras().getString("Value2");
					}
					// A null or empty name, or "不限", restores the default label; otherwise the
					// label is Name, followed by Name2 after a space when Name2 is present.
					if ("不限".equals(strMoreTxt) || strMoreTxt == null
							|| "".equals(strMoreTxt)) {
						tvMore.setText("更多");
						tvMore2.setText("更多");
					} else if (data.getExtras().getString("Name2") != null) {
						tvMore.setText(strMoreTxt + " "
								+ data.getExtras().getString("Name2"));
						tvMore2.setText(strMoreTxt + " "
								+ data.getExtras().getString("Name2"));
					} else {
						tvMore.setText(strMoreTxt);
						tvMore2.setText(strMoreTxt);
					}
					mNHouseCooperaAdapter.notifyDataSetChanged();
					SimpleHUD.showLoadingMessage(this, "请稍后...", true);
					refreshData();
				}
				break;
			default:
				break;
			}
			// Only fills the search boxes and cancel buttons and does not fetch; the keyword is
			// applied by the next request, because httpClientHousingList reads it from edtSreach.
			if (requestCode == 200) {
				if (data != null) {
					if (resultCode == 200) {
						if (data.getExtras().getString("Name") != null
								&& !"".equals(data.getExtras()
										.getString("Name"))) {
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
				}
			}

		}
	}

	public void rlFsSetOnClick(View v) {
		LogCatUtils.i("粉丝", "粉丝");
	}

	public void rlJoinSetOnClick(View v) {
		LogCatUtils.i("参与", "参与");
	}

	public void rlFocusSetOnClick(View v) {
		LogCatUtils.i("关注", "关注");
	}

	/**
	 * Opens the rooms popup with request code 0 and the last typePosition so it can mark the
	 * current choice.
	 */
	public void tvPostSetOnClick(View v) {
		// Reloads the saved area fields before opening the rooms popup, so rang and region match
		// what DISTRICT holds.
		initSelectArea();
		PW_NUM = 0;
		Intent intent = new Intent(this, NewPopActActivity.class);
		intent.putExtra("btnID", PW_NUM);
		intent.putExtra("type", type + "");
		intent.putExtra("typePosition", typePosition);
		startActivityForResult(intent, PW_NUM);
	}

	/**
	 * Opens the area popup with request code 1, passing the current filter when one is set and the
	 * profile area from httpClientMyInfo otherwise.
	 */
	public void tvAreaSetOnClick(View v) {
		PW_NUM = 1;
		Intent intent = new Intent(this, NewPopActActivity.class);
		intent.putExtra("btnID", PW_NUM);
		intent.putExtra("type", type + "");
		intent.putExtra("areaPosition", areaPosition);
		intent.putExtra("businessPosition", businessPosition);
		// "areaType" is filled only when falling back to the profile area, so the popup can tell
		// which source the id came from.
		if (rang != null && !"".equals(rang)) {
			intent.putExtra("areaId", rang);
			intent.putExtra("areaType", "");
		}else{
			intent.putExtra("areaId", area_Id);
			intent.putExtra("areaType", "areaType");
		}
		if (strAreaName != null && !"".equals(strAreaName)) {
			intent.putExtra("strAreaName", strAreaName);
		} else {
			intent.putExtra("strAreaName", area_Name);
		}
		if (region != null && !"".equals(region)) {
			intent.putExtra("businessId", region);
		}else{
			intent.putExtra("businessId", business_Id);
		}
		if (strBusinessName != null && !"".equals(strBusinessName)) {
			intent.putExtra("strBusinessName", strBusinessName);
		}else{
			intent.putExtra("strBusinessName", business_Name);
		}
		startActivityForResult(intent, PW_NUM);
	}

	/**
	 * Opens the "more" popup with request code 2 and the previous selection so it can restore it;
	 * "seltype" falls back to "" when type is null.
	 */
	public void tvMoreSetOnClick(View v) {
		PW_NUM = 2;
		Intent intent = new Intent(this, NewPopActActivity.class);
		intent.putExtra("type", type + "");
		intent.putExtra("HouseType", "House");
		intent.putExtra("btnID", PW_NUM);
		intent.putExtra("seltype", type != null ? type.toString() : "");
		intent.putExtra("MoreTxt", strMoreTxt);
		intent.putExtra("TypeValue", strTypeValue);
		intent.putExtra("moreDataPosition", moreDataPosition);
		intent.putExtra("moreTypePosition", moreTypePosition);
		startActivityForResult(intent, PW_NUM);
	}

	/**
	 * 把数据加载到listview中
	 */
	private void bindListView() {
		// The inflated header holds the second set of filter labels and search box; these fields
		// are null until this runs, and the listeners set in initView use them.
		View header2 = View.inflate(NHouseCooperaActivity.this, R.layout.activity_c_customercoopheader_item,null);
		tvPost = (TextView) header2.findViewById(R.id.tv_post);
		tvArea = (TextView) header2.findViewById(R.id.tv_area);
		tvMore = (TextView) header2.findViewById(R.id.tv_more);
		tvCancelAll = (TextView) header2.findViewById(R.id.tv_cancel_all);
		// Added as a non-selectable header, so row positions in the list are offset from
		// mLinkedList indexes.
		xListView.addHeaderView(header2,null,false);
		edtHeaderSreach = (TextView) header2.findViewById(R.id.edt_sreach);
		// The same visibility rule as tvCancel in initView, so both cancel buttons start in the
		// same state.
		if (strHouseName != null && !"".equals(strHouseName)) {
			tvCancelAll.setVisibility(View.VISIBLE);
		}else{
			tvCancelAll.setVisibility(View.GONE);
		}
		edtHeaderSreach.setText(strHouseName);
		tvHeaderSreach = (TextView) header2.findViewById(R.id.tv_find);
		tvCancelAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				strHouseName = "";
				edtHeaderSreach.setText(strHouseName);
				// Both search boxes are cleared because httpClientHousingList reads the keyword
				// only from edtSreach.
				edtSreach.setText(edtHeaderSreach.getText().toString().trim());
				refreshData();
				tvCancelAll.setVisibility(View.GONE);
				tvCancel.setVisibility(View.GONE);
			}
		});
		tvHeaderSreach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed header keyword is copied into edtSreach, where httpClientHousingList
				// reads it.
				edtSreach.setText(edtHeaderSreach.getText().toString().trim());
				refreshData();
			}
		});
		// The adapter shares mLinkedList, so every merge in arrayListTolinkedList must be followed
		// by notifyDataSetChanged.
		mNHouseCooperaAdapter = new NHouseCooperaAdapter(this, mLinkedList);
		xListView.setAdapter(mNHouseCooperaAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Shows the sticky filter bar once the first visible position is 1 or more, so one
				// set of filter labels stays on screen while scrolling.
				if(firstVisibleItem >= 1){
					llSelect.setVisibility(View.VISIBLE);
				}else{
					llSelect.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * Click handler for the search border; it opens the keyword search screen with request code
	 * 200, as edtSreach's listener does.
	 */
	public void llSerachBorder(View v) {
		PW_NUM = 200;
		Intent intent = new Intent(NHouseCooperaActivity.this,NHouseSelectHouseActivity.class);
		intent.putExtra("num", PW_NUM);
		startActivityForResult(intent, PW_NUM);

	}

	/**
	 * 初始化 返回按钮
	 */
	@Override
	protected void initBtnBack(Activity mActivity) {
		LogCatUtils.e("", "我没执行");
		btnBack = (Button) mActivity.findViewById(R.id.btn_back);
		// The back button is hidden only when the "isshow" extra equals the string "false"; any
		// other value or a missing extra shows it.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("isshow")
				&& "false".equals(getIntent().getExtras().get("isshow"))) {
			btnBack.setVisibility(View.GONE);
		} else {
			btnBack.setVisibility(View.VISIBLE);
		}
		if (btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh restarts paging with a new pagetime, so later load-more pages are
		// counted from this moment.
		page_time = getNowTime();
		page = 1;
		// "load" rather than null, so an empty first page gives the no-more-data toast instead of
		// showing the empty-state board.
		getDataType = "load";
		httpClientHousingList(strkey, type, rang, region, rate, rooms,
				house_type, way, leasetype);
		// The refresh indicator stops after a fixed one second whether or not the request has
		// finished.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// page advances before the request; it is rolled back when the request fails, but not
		// when it returns nothing.
		page++;
		getDataType = "load";
		httpClientHousingList(strkey, type, rang, region, rate, rooms,
				house_type, way, leasetype);
		// The footer stops after a fixed three seconds, independent of the network reply.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Ends both pull animations and sets the header's last-refresh label.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	/**
	 * 请求合作房源列表
	 */
	public void httpClientHousingList(String strkey, String type, String rang,
			String region, String rate, String rooms, String house_type,
			String way, String leasetype) {
		// Once views exist, the search box overrides the strkey argument, so the keyword always
		// comes from edtSreach; the other arguments shadow the fields of the same name.
		if (edtSreach != null)
			strkey = edtSreach.getText().toString().trim();
		LogCatUtils.i("<--房源大厅数据请求接口的数据条件参数-->", ">>" + strkey + ">>type:"
				+ type + ">>" + rang + ">>" + region + ">>" + rate + ">>rooms:"
				+ rooms + ">>" + house_type + ">>" + way + ">>leasetype:"
				+ leasetype);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys are kept in
		// ascending natural order ("apiname", "app_key", "cityid", ...) before encryptParames gets
		// them.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameHousing);
		map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// Sent on every request as the "publicity" parameter with tempNum's value.
		map.put("publicity", tempNum + "");// 为可以发布的房源
		map.put("page", page + "");
		map.put("limit", pageSize + "");
		map.put("pagetime", page_time);
		// Null or empty filters are left out, so a cleared filter is absent from the request
		// rather than sent as an empty value.
		if (strkey != null && !"".equals(strkey))
			map.put("key", strkey);
		if (type != null && !"".equals(type))
			map.put("type", type);
		if (rang != null && !"".equals(rang)) {
			LogCatUtils.i("<---Rang--->", "<---Rang--->");
			map.put("rang", rang);
		}
		if (region != null && !"".equals(region))
			map.put("region", region);
		if (rate != null && !"".equals(rate)) {
			LogCatUtils.i("<---rate--->", "<---rate--->");
			map.put("rate", rate);
		}
		if (rooms != null && !"".equals(rooms))
			map.put("rooms", rooms);
		if (house_type != null && !"".equals(house_type))
			map.put("house_type", house_type);
		if (way != null && !"".equals(way))
			map.put("way", way);
		if (leasetype != null && !"".equals(leasetype))
			map.put("leasetype", leasetype);
		
		// "point" is "longitude,latitude" only when both coordinates are non-null and neither
		// prints as 4.9E-324; otherwise the key is kept with a null value, which TreeMap allows.
		if(ZFApplication.getInstance().longitude != null && ZFApplication.getInstance().latitude != null
				&& !"4.9E-324".equals(ZFApplication.getInstance().longitude.toString()) && !"4.9E-324".equals(ZFApplication.getInstance().latitude.toString()))
			map.put("point", ZFApplication.getInstance().longitude+","+ZFApplication.getInstance().latitude);
		else
			map.put("point", null);
		
		// Built from the sorted map; the cookie store persists session cookies across requests.
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Undoes the page++ from onLoadMore so a retry asks for the same page;
						// page 1 is never decremented.
						if (page > 1) {
							page--;
						}
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Failures with a text body go to the JSON failure handler, so both kinds
						// of failure roll back the page and dismiss the HUD.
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
							// "issucc" false shows the server's "msg"; a missing key throws
							// JSONException, which is caught and printed without a toast.
							if (response.getBoolean("issucc")) {
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
										.jsonToList(response.getString("items"));
								// Non-empty pages are merged and keep load-more enabled; an empty
								// page disables load-more until a later reply re-enables it.
								if (tempArrayList.size() > 0) {
									llBoard.setVisibility(View.GONE);
									arrayListTolinkedList(tempArrayList);
									xListView.setPullLoadEnable(true);
									LogCatUtils.i("列表", tempArrayList.size() + "");
								} else {
									if ("load".equals(getDataType)) {
										showToast("没有更多的数据");
										xListView.setPullLoadEnable(false);
									} else {
										llBoard.setVisibility(View.VISIBLE);
										showToast("没有您搜索的房源信息");
										xListView.setPullLoadEnable(false);
									}
									// An empty first page clears old rows, so a search with no
									// matches leaves an empty list rather than the previous
									// results.
									if (page == 1 && mLinkedList.size() > 0) {
										mLinkedList.clear();
									}
								}
								mNHouseCooperaAdapter.notifyDataSetChanged();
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
	 * 将请求到的数据添加到列表集合中
	 */
	private void arrayListTolinkedList(
			ArrayList<Map<String, String>> arrayList) {
		// Page 1 replaces the list; later pages add to it.
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		// Null or "load" appends in reply order; "refresh" inserts each item at the front, so
		// items A, B, C end up as C, B, A ahead of the existing rows.
		for (Map<String, String> map : arrayList) {// 将所有数据添加到 mLinkedList 中
			if (getDataType != null) {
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

	/**
	 * 点击事件
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Exceptions are caught, so a tap on a header row, whose index after the offset is
			// negative, does nothing.
			try {
				LogCatUtils.i("房源item点击::", "ListClick>>" + position);
				if (mLinkedList != null) {
					// List position 2 maps to mLinkedList index 0; the chosen id goes through
					// ZFApplication.houseId rather than the bundle, and the detail screen gets
					// only "HOUSEHALL" "6".
					ZFApplication.getInstance().houseId = mLinkedList.get(
							position - 2).get("Yj_Coop_HouseID")
							.toString();
					Bundle bundle = new Bundle();
					bundle.putString("HOUSEHALL", "6");
					openActivity(NHousingHallDetailsActivity.class, bundle);
				} else {
					showToast(ConstantsTextConfig.NETWORK_STATE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * 网络http客户端请求个人信息
	 */
	public void httpClientMyInfo() {
		// Same sorted, encrypted request scheme as httpClientHousingList, sent to the common API
		// with uid and ukey.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", api_name_my);
		map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		// With no uid there is no request; the HUD shown by initData is dismissed here instead.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							LogCatUtils
									.i("房源大厅：：myfindHousing:个人信息返回数据:::",
											"myfindHousing:个人信息返回数据:"
													+ response);
							try {
								if (response.getBoolean("issucc")) {
									Map<String, String> mapMyInfo = ParseJsonUtils
											.jsonToMap(response.get("item")
													.toString());
									// Kept as the fallback area for tvAreaSetOnClick when no area
									// filter is set.
									area_Id = mapMyInfo.get("Area");
									area_Name = mapMyInfo.get("AreaName");
									business_Id = mapMyInfo.get("Business_Circles");
									business_Name = mapMyInfo
											.get("Business_CirclesName");

									// Saved both in ZFApplication and in USER "authstatus", which
									// IntentActivity reads to allow publishing.
									ZFApplication.getInstance().authStatus = mapMyInfo
											.get("Auth_Status");
									SharedPreferences mySharedPreferences = getSharedPreferences(
											"USER", Activity.MODE_PRIVATE);
									SharedPreferences.Editor myEditor = mySharedPreferences
											.edit();
									myEditor.putString("authstatus",
											mapMyInfo.get("Auth_Status"));
									myEditor.commit();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			SimpleHUD.dismiss();
		}
	}

	/**
	 * 获取当前时间
	 */
	@SuppressLint("SimpleDateFormat")
	private String getNowTime() {
		// Formats the current time as "yyyy-MM-dd HH:mm:ss" in the device's default time zone, for
		// the "pagetime" parameter.
		long time = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date(time));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to exitBy2Click; the method returns true only for the menu key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return keyCode == KeyEvent.KEYCODE_MENU;
	}

	/**
	 * 实现两次点击退出后台的方法
	 */
	private void exitBy2Click() {
		// The first press within the window arms the flag and shows a toast; a second press within
		// 1.5 seconds goes to the home screen.
		if (isExit == false) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 1500);
		} else {
			// Brings up the home screen with a HOME intent instead of finishing, so this activity
			// stays in its task.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches outside the list go to the same gesture detector as the list's touch listener.
		return gestureDetector.onTouchEvent(event);
	}

	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// A fling drifting more than 250 px vertically is not horizontal and is left
				// unhandled.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;

				// Needs over 120 px of horizontal travel and over 200 px/s horizontal speed; for
				// example, x from 400 to 250 at -800 px/s counts as LEFT, and the reverse counts
				// as RIGHT.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					LogCatUtils.d("ICS-Calendar", "Fling left");
					doResultAction(LEFT);
					return true;
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					LogCatUtils.d("ICS-Calendar", "Fling right");
					doResultAction(RIGHT);
					return true;
				}
			} catch (Exception e) {

			}
			return false;
		}

	};

	public void doResultAction(int action) {
		getIntent().getExtras();
	}
}
