/*
 * Drives an agent's home screen. It fills the header from the "USER" preferences. On every resume
 * it silently logs in again and fetches deal counts. It pages cooperation entries from the city
 * API into a list with pull-to-refresh and load-more. Fetched entries either go straight into
 * mDatas or wait in queues that CountDownTimer subclasses drain one per tick, each insert shown by
 * sliding a screenshot of the list down. The fields page, strLastTime, LoadDataType and
 * strLoadType are shared by the request, its callbacks and the queue logic, so callers set them
 * before calling HttpClientGXQ.
 */
package com.veldetix.zhaofang.ui.d;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.MImageCompressUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SystemParameterUtils;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.commom.zfw.IMLoginUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.HomePageActivity;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.adapter.N2HomeAnimAdapter;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;
import com.veldetix.zhaofang.ui.view.CircularImageView;
import com.veldetix.zhaofang.ui.view.FlakeView;
import com.veldetix.zhaofang.ui.view.TabToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@des 添加了下拉刷新，上拉加载更多的功能
 */
public class N2HomeAnimActivity extends BaseActivity implements XSListView.IXListViewListener{

	/**
	 * Screen size in pixels, written by initData; because the fields are static, the values from
	 * the most recent onCreate are what every reader sees.
	 */
	public static int screen_w = 0 , screen_h = 0 ;
	public static int imMsgCount = 0 ;
	/**
	 * Delay in ms after which onRefresh stops the list indicators, whether or not the request has
	 * answered.
	 */
	static final int ANIMATION_DURATION = 500;
	/**
	 * Id of the agent the shown list belongs to. It is set from "myid" in initData and from the
	 * response's "agid" (or "myid" when that key is absent) after each fetch. onResume compares it
	 * with the stored id to choose between refreshing and reloading from page 1.
	 */
	public static String dataFromUid = "" ;
	private Context mContext;
	private PopupWindow pop;
	private SharedPreferences mSharedPreferences,myNearBySharedPreferences,myLoginSharedPreferences;
	private FlakeView flakeView;
	private ImageView ivCertificate;
	private TextView tvCooping,tvClinch,tvLoginState;
	private CircularImageView ivHeaderImg;
	private LinearLayout llGone, llValidation, llTop,llHeader;
	/**
	 * Values sent as the "apiname" parameter: deal counts, the silent login and the cooperation
	 * list.
	 */
	private String clinchCountApi = "agent.person.owndetail";
	private String apiName  = "agent.login", APIGXQ = "web.coop.interest";
	/**
	 * The "lasttime" value from the last successful list response, sent as "time" when non-empty.
	 * It is cleared before every load-more and on an account change, so in practice it goes out
	 * with refresh requests.
	 */
	private String strLastTime="";
	/**
	 * page starts at 1, grows on load-more and shrinks again when a load-more fails. pageSize goes
	 * out as "limit", and nine entries is the size the page-1 split in arrayListTolinkedList is
	 * built around.
	 */
	private int page = 1, pageSize = 9;
	private String phone = "", password = "";//用户名
	/**
	 * Counter map from the last deal-count response, parsed from its "statis" field.
	 */
	private static Map<String, String> statis;
	private XSListView mXSListView ;
	private TextView tvNewCoop;
	private N2HomeAnimAdapter mN2HomeAnimAdapter;
	private ImageView imageView;//ListView中的图片
	/**
	 * Either "Refresh" or "LoadMore"; arrayListTolinkedList uses it to route new entries to the
	 * refresh queues or to mDatas and mLinkedList.
	 */
	private String LoadDataType = "LoadMore";
	/**
	 * Backing list handed to the adapter at construction; row clicks index into it with position
	 * minus one.
	 */
	private List<Map<String, String>> mDatas = new ArrayList<Map<String, String>>();
	/**
	 * One of "Auto", "Refresh" or "LoadMore"; it only picks which toast an empty result shows, and
	 * "Auto" shows none.
	 */
	private String strLoadType = "LoadMore";
	/**
	 * Decides where the next refresh batch goes: true puts it in mLinkedListRefresh and starts its
	 * animation, false parks it in mLinkedListRefreshTemp. The timers' onFinish methods reset it.
	 */
	private boolean isRefresh = true;
	/**
	 * Entries from a refresh that are waiting to be animated in.
	 */
	private LinkedList<Map<String,String>> mLinkedListRefresh = new LinkedList<Map<String, String>>();
	/**
	 * Refresh batch held back while mLinkedListRefresh is still playing.
	 */
	private LinkedList<Map<String,String>> mLinkedListRefreshTemp = new LinkedList<Map<String, String>>();
	/**
	 * Page-1 entries held back from mDatas so they can be animated in after the first load.
	 */
	private LinkedList<Map<String,String>> mLinkedList = new LinkedList<Map<String, String>>();
	/**
	 * Count of entries each queue's timer has inserted. A tick takes element size-index-1, so a
	 * queue plays from last to first. Because every insert goes to row 0, a queue A,B,C inserts C,
	 * then B, then A, ending with A on top.
	 */
	int indexRefresh = 0,indexRefreshTemp = 0,index = 0 ;

	/**
	 * Pairs with JPushInterface.onResume in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * The order matters. initData opens the preferences that the push setup reads, the views must
	 * be bound before initView, and initView issues the first page request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d_home);
		mContext = N2HomeAnimActivity.this;
		// The FlakeView is built once and reused by every login popup; if construction fails the
		// error is only logged.
		try {
			flakeView = new FlakeView(this);
		} catch (Exception e) {
			LogCatUtils.e("Error", ""+e);
		}
		initData();
		// Push and IM setup failures are caught so the rest of the screen still loads.
		try {
			initJPush();
			IMLoginUtils.initIMLogin(this);
		} catch (Exception e) {
			LogCatUtils.e("JPush错误", e.toString());
		}
		findViewById();
		initView();
	}

	/**
	 * Binds the header views. imageView is the overlay that addNewCell slides down over the list.
	 */
	@Override
	protected void findViewById() {
		llGone = (LinearLayout) findViewById(R.id.ll_d_gone);
		ivHeaderImg = (CircularImageView) findViewById(R.id.iv_d_header_img);
		ivCertificate = (ImageView) findViewById(R.id.iv_d_certificate);
		tvCooping = (TextView) findViewById(R.id.tv_d_cooping);
		tvClinch = (TextView) findViewById(R.id.tv_d_clinch);
		tvLoginState = (TextView) findViewById(R.id.tv_d_loginstate);
		llValidation = (LinearLayout) findViewById(R.id.ll_d_validation);
		llTop = (LinearLayout) findViewById(R.id.ll_top);
		llHeader = (LinearLayout) findViewById(R.id.ll_header);
		tvNewCoop = (TextView) findViewById(R.id.tv_new_coop);
		imageView = (ImageView) findViewById(R.id.iv_item_bitmap);
	}
	
	
	/**
	 * Shows a loading HUD that the first list request's callbacks dismiss, then opens the three
	 * preference files. It also records the screen size and starts dataFromUid as the stored
	 * "myid", or empty when none is stored.
	 */
	private void initData() {
		SimpleHUD.showLoadingMessage(N2HomeAnimActivity.this, "请稍后…",true);
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		myNearBySharedPreferences = getSharedPreferences("NEARBYDATA", MODE_PRIVATE);
		myLoginSharedPreferences = getSharedPreferences("LOGINCOUNTS", MODE_PRIVATE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;

		if (mSharedPreferences.getString("myid", "") != null && !"".equals(mSharedPreferences.getString("myid", ""))) {
			dataFromUid = mSharedPreferences.getString("myid", "") ;
		}else {
			dataFromUid = "";
		}
	}

	/**
	 * Runs on every return to the screen. It redraws the header, re-runs the silent login, copies
	 * stored user fields into the application, fetches deal counts when logged in, and then
	 * decides how to update the list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// The IM login is repeated on each resume, and any failure is ignored.
		try {
			IMLoginUtils.initIMLogin(this);
		} catch (Exception e) {

		}
		// displayInfo, checkLogin and initCheckData read the "USER" preferences as they are now;
		// the silent login's answer may rewrite them later.
		displayInfo();
		checkLogin();
		initCheckData();
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", "")) ) {
			httpClientClinchCountList();//个人成交数、合作单数
		}

		// myId defaults to "0" when nothing is stored. With a logged-out user whose list was
		// tagged "", "0" does not match, so a non-empty list is reloaded from page 1.
		String myId = "0";
		if (mSharedPreferences.contains("myid") && !mSharedPreferences.getString("myid", "") .equals("")) {
			myId = mSharedPreferences.getString("myid", "");
		}

		// Same owner: only entries newer than strLastTime are requested, in "Auto" mode so an
		// empty answer stays silent. Both branches act only when the list already has rows; the
		// first load comes from initView.
		if (dataFromUid.equals(myId)) {
			if (mDatas != null && mDatas.size() > 0) {
				strLoadType = "Auto";
				LogCatUtils.i(TAG, "读取数据Refresh");
				LoadDataType = "Refresh";
				HttpClientGXQ();
			}
		}else {
			// The owner has changed. The list and the page-1 queue are dropped, paging and the
			// time are reset, and page 1 is fetched again.
			if (mDatas != null && mDatas.size() > 0) {
				mDatas.clear();
				if (mLinkedList != null && mLinkedList.size() > 0) {
					mLinkedList.clear();
				}
				LogCatUtils.i(TAG, "已登录");
				page = 1;
				strLoadType = "LoadMore";
				LoadDataType = "LoadMore";
				strLastTime ="";
				HttpClientGXQ();
			}
		}
	}

	/**
	 * First page load after the list is bound; LoadMore routing lets page 1 split its entries
	 * between rows and the animation queue.
	 */
	@Override
	protected void initView() {
		bindListView();
		LogCatUtils.i(TAG, "读取数据LoadMore");
		LoadDataType = "LoadMore";
		HttpClientGXQ();
	}

	/**
	 * Enables both pull directions, with this activity as the listener, and backs the adapter with
	 * mDatas.
	 */
	private void bindListView() {
		mXSListView = (XSListView) findViewById(R.id.lv_home);
		mXSListView.setPullRefreshEnable(true);
		mXSListView.setPullLoadEnable(true);
		mXSListView.setXListViewListener(this);
		mN2HomeAnimAdapter = new N2HomeAnimAdapter(this, 0, 0, mDatas);
		mXSListView.setAdapter(mN2HomeAnimAdapter);
		mXSListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("FIRST", "7");
				try {
					// Position is offset by one, so row 1 maps to mDatas[0]. CoopType "1" opens
					// house details and "2" opens client details, passing the id through the
					// application object and "FIRST"="7" in the bundle. Other types do nothing,
					// and any lookup error is caught.
					if ("1".equals(mDatas.get(position-1).get("CoopType").toString())) {
						ZFApplication.getInstance().houseId = mDatas.get(position-1).get("CoopID").toString();
						openActivity(NHousingHallDetailsActivity.class,bundle);
					}else if ("2".equals(mDatas.get(position-1).get("CoopType").toString())) {
						ZFApplication.getInstance().clientId = mDatas.get(position-1).get("CoopID").toString();
						openActivity(NClientHallDetailsActivity.class,bundle);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * With rows present, page and strLastTime are kept so the server is asked for newer entries.
	 * With an empty list, page resets to 1. Either way the indicators are stopped after
	 * ANIMATION_DURATION.
	 */
	@Override
	public void onRefresh() {
		strLoadType = "Refresh";
		if (mDatas != null && mDatas.size() > 0) {
			LogCatUtils.i("onPullDownToRefresh", "读取数据Refresh"+strLastTime);
			LoadDataType = "Refresh";
			HttpClientGXQ();
		}else {
			LoadDataType = "Refresh";
			page = 1;
			HttpClientGXQ();
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, ANIMATION_DURATION);
	}

	/**
	 * Advances page and drops the time filter; the failure callback steps page back.
	 */
	@Override
	public void onLoadMore() {
		strLoadType = "LoadMore" ;
		strLastTime ="";
		LoadDataType = "LoadMore";
		page ++ ;
		HttpClientGXQ();
	}

	/**
	 * Stops both indicators and stamps the header; called from the request callbacks,
	 * arrayListTolinkedList and onRefresh.
	 */
	private void onLoad() {
		mXSListView.stopRefresh();
		mXSListView.stopLoadMore();
		mXSListView.setRefreshTime("刚刚");
	}

	/**
	 * When logged in, copies each stored user field into the application object. "userPhone" takes
	 * the "uid" value and "myUid" takes the "phone" value, as stored.
	 */
	private void initCheckData() {
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", "")) ) {
			ZFApplication.getInstance().userName = mSharedPreferences.getString("cname", "");
			ZFApplication.getInstance().userPhoto = mSharedPreferences.getString("photo", "");
			ZFApplication.getInstance().userCode = mSharedPreferences.getString("code", "");
			ZFApplication.getInstance().userPhone = mSharedPreferences.getString("uid", "");
			ZFApplication.getInstance().userPWD = mSharedPreferences.getString("pwd", "");
			ZFApplication.getInstance().cityId = mSharedPreferences.getString("cityid", "");
			ZFApplication.getInstance().myID = mSharedPreferences.getString("myid", "");
			ZFApplication.getInstance().myUid = mSharedPreferences.getString("phone", "");
			ZFApplication.getInstance().myOauth = mSharedPreferences.getString("myoauth", "");
			ZFApplication.getInstance().myToken = mSharedPreferences.getString("mytoken", "");
			ZFApplication.getInstance().myOpenid = mSharedPreferences.getString("myopenid", "");
			ZFApplication.getInstance().myAppid = mSharedPreferences.getString("myappid", "");
			ZFApplication.getInstance().authStatus = mSharedPreferences.getString("authstatus", "");
		}
	}

	/**
	 * 订阅按钮
	 * @param v
	 */
	public void llOnClickDY(View v){
		// Logged out opens login. Logged in with authstatus "2" opens the subscription screen. Any
		// other status shows the approval tip.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
				openActivity(SubscibeHouseActivity.class);
			}else {
				AlertApproveTips.isApprove(mContext);
			}
		}else {
			openActivity(LoginActivity.class);
		}
	}

	/**
	 * Loads the stored photo at the view's current size and shows the stored name.
	 */
	private void displayInfo() {
		FinalBitmap.create(mContext).display(ivHeaderImg, mSharedPreferences.getString("photo", ""),ivHeaderImg.getWidth(), ivHeaderImg.getHeight(), null, null);
		tvLoginState.setText(mSharedPreferences.getString("cname", ""));
		// Status "2" shows the certified badge and reveals llGone; the logged-out branch below
		// overrides both.
		if ( mSharedPreferences.getString("authstatus", "").equals("2") ) {
			ivCertificate.setBackgroundResource(R.drawable.b_certification);
			llGone.setVisibility(View.VISIBLE);
		}else {
			ivCertificate.setBackgroundResource(R.drawable.b_uncertification);
		}
		// Logged out covers a missing or empty "uid". The header then reads 登录 and a tap opens
		// login; otherwise a tap opens the home page screen.
		if (!mSharedPreferences.contains("uid") || "".equals(mSharedPreferences.getString("uid", ""))) {
			tvLoginState.setText("登录");
			llGone.setVisibility(View.GONE);
			ivHeaderImg.setImageBitmap(null);
			ivCertificate.setBackgroundResource(R.drawable.b_uncertification);
			llValidation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openActivity(LoginActivity.class);
				}
			});
		}else{
			llValidation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openActivity(HomePageActivity.class);	
				}
			});
		}
	}


	//个人成交列表
	public void httpClientClinchCountList() {
		// Fetches the agent's deal counts; the request is only sent when a uid is stored.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
		// Negating obj2.compareTo(obj1) gives the same sign as obj1.compareTo(obj2), so parameters
		// are kept in ascending key order before encryption.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", clinchCountApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
			map.put("id", ZFApplication.getInstance().tempStr);
			RequestParams params = HttpParamesEncrypt.encryptParames(map, mContext);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler(){
				public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,errorResponse);
					SimpleHUD.dismiss();
					showToast(ConstantsTextConfig.NETWORK_STATE);
				}

				@SuppressLint("ResourceAsColor") public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					LogCatUtils.i("个人信息<agent.person.owndetail>", response + "");
					try {
						if (response.getBoolean("issucc")) {
							Map<String, String> mapMyInfo = ParseJsonUtils.jsonToMap(response.get("item").toString());
							statis = ParseJsonUtils.jsonToMap(response.getString("statis"));

							// The in-progress figure is the sum of four counters, for example
							// 2+1+3+0 shown as 6单.
							int ongoTour = Integer.parseInt(statis.get("Ongoing_Tourist").trim());
							int invoTour = Integer.parseInt(statis.get("Involved_Tourist").trim());
							int ongoHouse = Integer.parseInt(statis.get("Ongoing_Housing").trim());
							int invoHouse = Integer.parseInt(statis.get("Involved_Housing").trim());
							tvCooping.setText((ongoTour+invoTour+ongoHouse+invoHouse)+"单");

							// The closed figure adds the successful housing and tourist counters.
							int sucHouse = Integer.parseInt(statis.get("Successful_Housing").trim());
							int sucTour = Integer.parseInt(statis.get("Successful_Tourist").trim());
							tvClinch.setText((sucHouse+sucTour)+"单");

							// The fresh auth status is written back to "USER" so displayInfo and
							// llOnClickDY see it on their next read.
							ZFApplication.getInstance().authStatus = mapMyInfo.get("Auth_Status");
							SharedPreferences mySharedPreferences = N2HomeAnimActivity.this.getSharedPreferences("USER",MODE_PRIVATE);
							SharedPreferences.Editor editor = mySharedPreferences.edit();
							editor.putString("authstatus", mapMyInfo.get("Auth_Status"));//认证状态
							editor.commit();

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}
	}


	/**
	 * Requests one page of cooperation entries. Page, limit and an optional time are sent, with
	 * the city id fixed at "1".
	 */
	private void HttpClientGXQ(){
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", APIGXQ);
		map.put("timestamp", System.currentTimeMillis()+"");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		map.put("page", page+"");
		map.put("limit", pageSize+"");
		// The time filter is added only when a previous response supplied one.
		if (!"".equals(strLastTime) && strLastTime != null) {
			map.put("time", strLastTime);
		}

		RequestParams params = HttpParamesEncrypt.encryptParames(map, mContext);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,new JsonHttpResponseHandler(){
			// On failure the HUD and indicators are stopped first, so the screen never stays in a
			// loading state.
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,errorResponse);
				SimpleHUD.dismiss();
				onLoad();
				//请求失败时读取缓存的第一页数据
				if (page == 1 && mDatas.size() == 0) {

					// With page 1 and an empty list, the last page-1 response cached in
					// "NEARBYDATA" is parsed and routed exactly as a live success would be. A
					// missing or unreadable cache leaves jsonObj null and nothing is shown.
					JSONObject jsonObj = null;
					String responseStr = myNearBySharedPreferences.getString("response", "");
					try {
						jsonObj = new JSONObject(responseStr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					JSONObject response = jsonObj;
					if (response != null) {
						try {
							if (response.getBoolean("issucc")) {
								strLastTime = response.getString("lasttime");
								LogCatUtils.i(">>>>>", strLastTime);
								if (response.has("agid")) {
									dataFromUid = response.getString("agid");
								}else {
									dataFromUid = mSharedPreferences.getString("myid", "") ;
								}
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
								if (tempArrayList.size() > 0) {
									arrayListTolinkedList(tempArrayList);
								}else {
									if (mDatas.size() > 0) {
										showToast("没有附近最新的合作");
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
				// A failed load-more rolls page back, so the next pull asks for the same page; for
				// example page 2 fails, drops to 1, and the next load-more asks for 2 again.
				if ("LoadMore".equals(LoadDataType) && page > 1) {
					page--;
				}
			}

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("可能感兴趣的合作<web.coop.interest>", response.toString());// web.coop.interest接口
				// Each page-1 response is cached as raw text for the failure path. A null response
				// falls back to that cache instead.
				if (page == 1) {
					if (response != null && !"".equals(response)) {
						SharedPreferences.Editor editor = myNearBySharedPreferences.edit();
						editor.putString("response", response.toString());
						editor.commit();
					}else {
						JSONObject jsonObj = null;
						String responseStr = myNearBySharedPreferences.getString("response", "");
						try {
							jsonObj = new JSONObject(responseStr);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						response = jsonObj;
					}
				}
				try {
					// On success the new lasttime and owner id are recorded before the items are
					// routed.
					if (response.getBoolean("issucc")) {
						strLastTime = response.getString("lasttime");
						LogCatUtils.i(">>>>>", strLastTime);
						if (response.has("agid")) {
							dataFromUid = response.getString("agid");
						}else {
							dataFromUid = mSharedPreferences.getString("myid", "") ;
						}
						// Entries go to arrayListTolinkedList. An empty answer only toasts when
						// rows already exist and the mode is not "Auto", with the text chosen by
						// strLoadType.
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						if (tempArrayList.size() > 0) {
							arrayListTolinkedList(tempArrayList);
						}else {
							if (mDatas.size() > 0) {
								if (!"Auto".equals(strLoadType)) {
									if ("Refresh".equals(strLoadType)) {
										showToast("没有最新附近的合作");
									}else if ("LoadMore".equals(strLoadType)) {
										showToast("没有更多附近最新的合作");
									}
								}
							}
							onLoad();
						}
					}else {
						// Unsuccessful answers show the server's "msg" text.
						showToast(response.get("msg").toString());
						onLoad();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	
	/** 
	* @Description: 将ArrayList<Map<String, String>>分配到列表数据与动画队列
	* @param arrayList
	*/
	private void arrayListTolinkedList( ArrayList<Map<String, String>> arrayList){
		// Refresh batches are announced with their count and go to one of the two refresh queues,
		// never straight into mDatas.
		if ("Refresh".equals(LoadDataType) )
		{
			TabToast.makeText(N2HomeAnimActivity.this, arrayList.size()+"条新的合作");
			// Only this branch starts the animation; a batch that lands in the temp queue waits
			// for TimeCountAnimListRefresh to finish.
			if (isRefresh) {
				isRefresh = false ;
				for (Map<String, String> map : arrayList) {
					mLinkedListRefresh.add(map);
				}
				AnimListStartRefresh();
			}else {
				// The batch is held in mLinkedListRefreshTemp while the current refresh queue
				// plays.
				isRefresh = true;
				for (Map<String, String> map : arrayList) {
					mLinkedListRefreshTemp.add(map);
				}
			}
		}else if ("LoadMore".equals(LoadDataType)) {
			// On page 1 the first k entries are queued for animation and the rest are shown at
			// once. k is 0 for up to five entries, 1 for six, 2 for seven, 3 for eight, 4 for nine
			// and 5 for more. With eight, entries 0–2 are queued and 3–7 go into mDatas.
			for (int i = 0; i < arrayList.size(); i++) {
				Map<String, String> map = arrayList.get(i);
				LogCatUtils.i("arrayList.size()", ">>>"+arrayList.size());
				if (page == 1) {
					int listSize = arrayList.size();
					if (listSize <= 5) {
						LogCatUtils.i("int i", "case <= 5>>>"+i);
						mDatas.add(map);
					}else if (listSize == 6) {
						if (i == 0) {
							LogCatUtils.i("int i", "是动画case = 6>>>"+i);
							mLinkedList.add(map);
						}else {
							LogCatUtils.i("int i", "不是动画case = 6>>>"+i);
							mDatas.add(map);
						}
					}else if (listSize == 7) {
						if (i < 2) {
							LogCatUtils.i("int i", "是动画case = 7>>>"+i);
							mLinkedList.add(map);
						}else {
							LogCatUtils.i("int i", "不是动画case = 7>>>"+i);
							mDatas.add(map);
						}
					}else if (listSize == 8) {
						if (i < 3) {
							LogCatUtils.i("int i", "是动画case = 8>>>"+i);
							mLinkedList.add(map);
						}else {
							LogCatUtils.i("int i", "不是动画case = 8>>>"+i);
							mDatas.add(map);
						}
					}else if (listSize == 9) {
						if (i < 4) {
							LogCatUtils.i("int i", "是动画case >= 9>>>"+i);
							mLinkedList.add(map);
						}else {
							LogCatUtils.i("int i", "不是动画case >= 9>>>"+i);
							mDatas.add(map);
						}
					}else if (listSize > 9) {
						if (i < 5) {
							LogCatUtils.i("int i", "是动画case > 9>>>"+i);
							mLinkedList.add(map);
						}else {
							LogCatUtils.i("int i", "不是动画case > 9>>>"+i);
							mDatas.add(map);
						}
					}
				}else {
					// Pages after the first are appended directly with no animation.
					mDatas.add(map);
				}
			}
			// Has no effect unless page is 1.
			AnimListStart();
		}

		// The count counts only mDatas, so queued entries are excluded: eight fetched gives
		// 5条新的合作.
		if (page == 1) {
			if (!"Refresh".equals(LoadDataType)) {
				tvNewCoop.setText(mDatas.size()+"条新的合作");
				TabToast.makeText(N2HomeAnimActivity.this, mDatas.size()+"条新的合作");
			}
		}
		// The adapter is notified after mDatas changes, and the indicators are stopped.
		mN2HomeAnimAdapter.notifyDataSetChanged();
		onLoad();
	}

	/** 
	* @Description: 添加新的条目至ListView
	* @param mapCell
	*/
	private void addNewCell(Map<String,String> mapCell){
		// The current list is captured before the new row exists, so the overlay shows the old
		// layout while the real list updates beneath it.
		Bitmap bitmap = getListViewBitmap();//在这获得ListView截图
		imageView.setImageBitmap(bitmap);
		imageView.setVisibility(View.VISIBLE);
		//设置截图图片出场效果
		TranslateAnimation transanim = new TranslateAnimation(0, 0, 0, 190);
		// The overlay moves 190 px down over 500 ms and is hidden when the movement ends.
		transanim.setDuration(500);
		transanim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
				imageView.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// The row is inserted at position 0 before the overlay starts moving.
		mN2HomeAnimAdapter.insert(mapCell, 0);
		imageView.startAnimation(transanim);
	}

	/** 
	* @Description: 获取ListView截图
	*/
	private Bitmap getListViewBitmap(){
		// Captures the list through its drawing cache and scales the image to at most the
		// configured screen size. Any exception returns null, which leaves the overlay empty.
		Bitmap bitmap = null ;
		try {
			mXSListView.setDrawingCacheEnabled(true);
			Bitmap listBitmap = mXSListView.getDrawingCache();// 获得图片

			MImageCompressUtils imageCompressUtils = new MImageCompressUtils();
			MImageCompressUtils.CompressOptions options = new MImageCompressUtils.CompressOptions();
			options.bitmap = listBitmap;
			options.maxWidth = ConstantsConfig.SCREEN_WIDTH;
			options.maxHeight = ConstantsConfig.SCREEN_HEIGHT;
			
			bitmap = Bitmap.createBitmap(imageCompressUtils
					.compressFromBitmap(N2HomeAnimActivity.this,
							options));
			mXSListView.setDrawingCacheEnabled(false);
		} catch (Exception e) {
			bitmap = null ;
		}
		return bitmap;
	}

	/**
	 * Resets the refresh index and waits one second before playing mLinkedListRefresh.
	 */
	private void AnimListStartRefresh()
	{
		try {
			LogCatUtils.i("AnimListStartRefresh()", "AnimListStartRefresh()");
			indexRefresh = 0;
			TimeCountStartAnimRefresh timer = new TimeCountStartAnimRefresh(1000, 1000);
			timer.start();
		} catch (Exception e) {

		}
	}	
	/** 
	* @Description: 动画开始方法
	*/
	private void AnimListStart()
	{
		// Runs only for page 1. It resets index and waits five seconds before playing mLinkedList.
		try {
			if (page == 1) {
				LogCatUtils.i("AnimListStart()", "AnimListStart()");
				index = 0;
				TimeCountStartAnim timer = new TimeCountStartAnim(5000, 5000);
				timer.start();
			}
		} catch (Exception e) {

		}
	}
	/**
	 * A one-shot delay with an empty tick. When it finishes it starts the player sized to the
	 * queue: three entries give 3*5000+5000 = 20000 ms with a tick every 5000 ms.
	 */
	class TimeCountStartAnim extends CountDownTimer{
		public TimeCountStartAnim(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			if (mLinkedList.size() > 0) {
				TimeCountAnimList timer = new TimeCountAnimList(mLinkedList.size()*1000*5+5000, 5000);
				timer.start();
			}
		}
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * Plays mLinkedList one entry per tick and clears it when time runs out; index is reset only
	 * by AnimListStart.
	 */
	class TimeCountAnimList extends CountDownTimer{
		public TimeCountAnimList(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			if (mLinkedList.size() > 0) {
				mLinkedList.clear();
			}
		}
		@Override
		public void onTick(long millisUntilFinished) {
			try {
				// A tick whose index falls outside the queue is caught and logged with the
				// computed position.
				addNewCell(mLinkedList.get(mLinkedList.size()-index-1));
				index ++ ;
			} catch (Exception e) {
				LogCatUtils.e("TimeCountAnimList", "TimeCountAnimList>>"+(mLinkedList.size()-index-1));
			}
		}
	}

	/**
	 * A one-second delay. Its onFinish sizes the player at one second per entry plus one, so four
	 * entries run 5000 ms at 1000 ms ticks.
	 */
	class TimeCountStartAnimRefresh extends CountDownTimer{
		public TimeCountStartAnimRefresh(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			if (mLinkedListRefresh.size() > 0) {
				TimeCountAnimListRefresh timer = new TimeCountAnimListRefresh(mLinkedListRefresh.size()*1000*1+1000, 1000);
				timer.start();
			}
		}
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * Plays mLinkedListRefresh one entry per second.
	 */
	class TimeCountAnimListRefresh extends CountDownTimer{
		public TimeCountAnimListRefresh(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// When finished, the queue and index are reset and isRefresh returns to true, so the
			// next refresh batch starts its own animation.
			if (mLinkedListRefresh.size() > 0) {
				mLinkedListRefresh.clear();
			}
			indexRefresh = 0 ;
			isRefresh = true ;
			// A batch parked in the temp queue while this one played is animated next.
			if (mLinkedListRefreshTemp.size() > 0) {
				TimeCountAnimListRefreshTemp timer = new TimeCountAnimListRefreshTemp(mLinkedListRefreshTemp.size()*1000*1+1000, 1000);
				timer.start();
			}
		}
		@Override
		public void onTick(long millisUntilFinished) {
			try {
				addNewCell(mLinkedListRefresh.get(mLinkedListRefresh.size()-indexRefresh-1));
				indexRefresh ++ ;
			} catch (Exception e) {
				LogCatUtils.e("TimeCountAnimListRefresh", "TimeCountAnimListRefresh>>"+(mLinkedListRefresh.size()-indexRefresh-1));
			}
		}
	}

	/**
	 * Plays the parked refresh batch, using the same per-second sizing and reverse order as the
	 * main refresh queue.
	 */
	class TimeCountAnimListRefreshTemp extends CountDownTimer{
		public TimeCountAnimListRefreshTemp(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			if (mLinkedListRefreshTemp.size() > 0) {
				mLinkedListRefreshTemp.clear();
			}
			indexRefreshTemp = 0;
			// After finishing, isRefresh is false, so the next refresh batch is parked in the temp
			// queue.
			isRefresh = false ;
			// Entries that reached mLinkedListRefresh while this queue played are animated now.
			if (mLinkedListRefresh.size() > 0) {
				TimeCountAnimListRefresh timer = new TimeCountAnimListRefresh(mLinkedListRefresh.size()*1000*1+1000, 1000);
				timer.start();
			}
		}
		@Override
		public void onTick(long millisUntilFinished) {
			try {
				addNewCell(mLinkedListRefreshTemp.get(mLinkedListRefreshTemp.size()-indexRefreshTemp-1));
				indexRefreshTemp ++ ;
			} catch (Exception e) {
				LogCatUtils.e("TimeCountAnimListRefreshTemp", "TimeCountAnimListRefreshTemp>>"+(mLinkedListRefreshTemp.size()-indexRefreshTemp-1));
			}
		}
	}

	//查看经纪人是否登录,有的话，提交
	private void checkLogin() {
		// Copies the stored uid and password, each defaulting to empty.
		if (mSharedPreferences.getString("uid", "")!= null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			phone = mSharedPreferences.getString("uid", "") ;
		}else {
			phone = "";
		}

		if (mSharedPreferences.getString("pwd", "")!= null && !"".equals(mSharedPreferences.getString("pwd", ""))) {
			password = mSharedPreferences.getString("pwd", "") ;
		}else {
			password = "";
		}

		// The silent login is sent only when both values are non-empty.
		if (!"".equals(phone) && phone != null 
				&& !"".equals(password) && password != null) {
			simulateLogin();
		}
	}

	//模拟登录
	private void simulateLogin() {
		// Posts the stored credentials to the common API as a login, refreshing the session
		// cookies and the stored agent fields.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				mContext);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiName);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		map.put("uid", phone);
		map.put("pwd", password);
		// Device details are added: model and OS release, then an IP taken from Wi-Fi, else the
		// local address, else the stored "strPhoneIp", else null.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("model", Build.MODEL+"-"+Build.VERSION.RELEASE);//设备型号
			if(null != SystemParameterUtils.getWifiIP(mContext)){
				map.put("ip", SystemParameterUtils.getWifiIP(mContext));//设备IP
			}else if (null != SystemParameterUtils.getLocalIpAddress()) {
				map.put("ip", SystemParameterUtils.getLocalIpAddress());

			}else if(mSharedPreferences.getString("strPhoneIp", "") != null && !"".equals(mSharedPreferences.getString("strPhoneIp", ""))){
				map.put("ip", mSharedPreferences.getString("strPhoneIp", ""));
			}else{
				map.put("ip", null);
			}
			// The point is sent as "longitude,latitude", or as empty when either value is missing.
			if (mSharedPreferences.getString("latitude", "") != null && !"".equals(mSharedPreferences.getString("latitude", "")) 
					&& mSharedPreferences.getString("longitude", "") != null && !"".equals(mSharedPreferences.getString("longitude", ""))	) {
				map.put("point", mSharedPreferences.getString("longitude", "")+","+ mSharedPreferences.getString("latitude", ""));
			}else {
				map.put("point", "");
			}
			RequestParams params = HttpParamesEncrypt.encryptParames(map, mContext);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params,
					new JsonHttpResponseHandler() {
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							SimpleHUD.dismiss();
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}
						
						// Any HTTP success, even a failed login, records today's date. The popup
						// appears only when the stored day string differs from today's, so at most
						// once per calendar day.
						@SuppressLint("SimpleDateFormat") public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
							String loginDate = myLoginSharedPreferences.getString("loginDate", "");
							LogCatUtils.i("loginDate::", loginDate+"");
							if (!loginDate.equals(df.format(new Date()))) {
								// 当天首次登录时显示弹窗
								showAddCoinDialog();
							}
							SharedPreferences.Editor editorLogin = myLoginSharedPreferences.edit();
							editorLogin.putString("loginDate",df.format(new Date())+"");
							LogCatUtils.i("首页模拟登录时间：：",df.format(new Date())+"");
							editorLogin.commit();

							SharedPreferences.Editor editor1 = mSharedPreferences.edit();
							LogCatUtils.i("返回数据:::", "返回数据:"+response);
							try {
								// A successful login stores the agent photo and the three
								// credential fields from the "agent" object.
								if (response.getBoolean("issucc")) {
									Map<String, String> tempMap = ParseJsonUtils.jsonToMap(response.getString("agent"));
									editor1.putString("photo", tempMap.get("Image"));//认证头像
									editor1.putString("Auth_Credentials", tempMap.get("Auth_Credentials"));//证件类型（1、居民身份证 2、营业执照 3、工商执照 ）
									editor1.putString("Auth_CredentialsImage", tempMap.get("Auth_CredentialsImage"));//证件正面
									editor1.putString("Auth_CredentialsImage2", tempMap.get("Auth_CredentialsImage2"));//证件反面
									editor1.commit();
								}
								
								// This errcode, compared as a string, clears every stored login
								// field and the application data. The following initCheckData then
								// copies nothing, because uid is empty.
								if ("0x32006".equals(response.get("errcode"))) {
									editor1.putString("uid", "");
									editor1.putString("pwd", "");
									editor1.putString("cname", "");
									editor1.putString("photo", "");
									editor1.putString("code", "");
									editor1.putString("cityid", "");
									editor1.putString("myid", "");
									editor1.putString("phone", "");
									editor1.putString("myoauth", "");
									editor1.putString("mytoken", "");
									editor1.putString("myopenid", "");
									editor1.putString("myappid", "");
									editor1.commit();
									ZFApplication.getInstance().clearData();
									initCheckData();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/** 
	 * 登录成功时动画
	 **/
	protected PopupWindow showAddCoinDialog() {
		// All four animations share one interpolator. The image fades from half to full over 5 s,
		// shrinks from 8x over 3 s, turns once counter-clockwise over 4 s and slides from -30% of
		// its parent over 5 s.
		AlphaAnimation an = new AlphaAnimation(0.5f, 1.0f);
		an.setDuration(5000);
		ScaleAnimation sa = new ScaleAnimation(8.0f, 1.0f, 8.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(3000);
		RotateAnimation ra = new RotateAnimation(0, -360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ra.setDuration(4000);
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -0.3f,
				Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, -0.3f,
				Animation.RELATIVE_TO_PARENT, 0);
		ta.setDuration(5000);
		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(an);
		animation.addAnimation(sa);
		animation.addAnimation(ra);
		animation.addAnimation(ta);
		View view = getLayoutInflater().inflate(
				R.layout.activity_a_loginsuccess_dialog, null);
		ImageView ivAddNum = (ImageView) view.findViewById(R.id.iv_addNum);
		final LinearLayout llCancel = (LinearLayout) view
				.findViewById(R.id.ll_cancel);
		final LinearLayout container = (LinearLayout) view
				.findViewById(R.id.container);
		// The shared flakeView is added here. Both close paths call removeAllViews, which detaches
		// it so the next popup can add it again.
		container.addView(flakeView);

		// The activity window background is switched to black and five flakes are added.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		flakeView.addFlakes(5);
		flakeView.setLayerType(View.LAYER_TYPE_NONE, null);

		// The cancel button detaches the flakes and dismisses the popup.
		llCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (container != null) {
					container.removeAllViews();
				}
				pop.dismiss();
			}
		});
		// A full-screen, focusable popup that closes on outside touches, centred over llTop.
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(
				R.color.half_color));
		pop.setBackgroundDrawable(dw);
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.update();
		pop.setAnimationStyle(R.style.PopupAnimationAdd);
		pop.showAtLocation(llTop, Gravity.CENTER, 0, 0);

		// A background thread waits 6 s and then closes the popup on the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(6000);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (container != null) {
								container.removeAllViews();
							}
							pop.dismiss();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

		// The badge animation starts after the popup is shown; the popup is returned to the
		// caller.
		ivAddNum.startAnimation(animation);
		return pop;
	}


	//初始化推送,注册别名
	private void initJPush() {
		// Starts the push service and then registers alias and tags from the stored profile.
		JPushInterface.init(getApplicationContext());
		JPushSetAliasAndTags();
	}

	private void JPushSetAliasAndTags() {
		String strAlias = null;
		Set<String> tags = new HashSet<String>();
		// Logged in: the alias is "U" plus the stored agent id. Each tag is a one-letter prefix
		// plus the stored value, and is added only when its key exists.
		if (mSharedPreferences.contains("uid") && !"".equals(mSharedPreferences.getString("uid", ""))  ) {
			strAlias = "U"+mSharedPreferences.getString("Yj_AgentID", "");
			if (mSharedPreferences.contains("Area")) {
				tags.add("Q"+mSharedPreferences.getString("Area", ""));
			}
			if (mSharedPreferences.contains("Business_Circles")) {
				tags.add("S"+mSharedPreferences.getString("Business_Circles", ""));
			}
			if (mSharedPreferences.contains("cityid")) {
				tags.add("C"+mSharedPreferences.getString("cityid", ""));
			}
			if (mSharedPreferences.contains("Register_Source")) {
				tags.add("R"+mSharedPreferences.getString("Register_Source", ""));
			}
			if (mSharedPreferences.contains("Enterprise")) {
				tags.add("E"+mSharedPreferences.getString("Enterprise", ""));
			}
			LogCatUtils.i("设备别名", strAlias);
		}else {
			// Logged out: the alias stays null and the only tag is "Temp".
			LogCatUtils.i("设备别名", "null");
			tags.clear();
			tags.add("Temp");
		}
		// The callback only logs the result code; 0 means success.
		JPushInterface.setAliasAndTags(getApplicationContext(), strAlias, tags, new TagAliasCallback() {

			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				LogCatUtils.i("别名状态:", code+"(0:成功)");
			}
		});
	}

	/**
	 * Back goes through the double-press check. Only the menu key is reported as handled (true);
	 * every other key returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
		}
		return keyCode == KeyEvent.KEYCODE_MENU;
	}

	/**
	 * Static flag that is true during the 1500 ms after a first back press.
	 */
	private static Boolean isExit = false;
	/**
	 * 退出程序方法
	 */
	private void exitBy2Click() {
		// The first press sets the flag, shows a hint and schedules a Timer task that clears the
		// flag after 1500 ms.
		if (!isExit) {
			isExit = true; // 准备退出
			Toast.makeText(N2HomeAnimActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 1500); // 1.5秒后取消退出状态
		} else {
			// A second press within the window sends a HOME intent, which moves the user to the
			// launcher without finishing this activity.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		}
	}


	/**
	 * Shows the location-setting hint at most once, tracked by the "isPermission" flag in the
	 * "Permission" preferences.
	 */
	private void isLL() {
		SharedPreferences mSharedPreferencesP = getSharedPreferences("Permission", MODE_PRIVATE);
		// The hint and the stored "true" flag appear only when SystemParameterUtils.isPermission
		// returns true.
		if (!"true".equals(mSharedPreferencesP.getString("isPermission", ""))) {
			if (SystemParameterUtils.isPermission(this)) {
				showToast("您禁止了定位权限,在设置里面开启");
				SharedPreferences.Editor editor = mSharedPreferencesP.edit();
				editor.putString("isPermission", "true");
				editor.commit();
			}
		}
	}
}
