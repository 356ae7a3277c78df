/*
 * Drives a feed screen that pages through cooperation items fetched from the web.coop.interest API
 * and shows the signed-in agent's name, photo, certification badge and deal counts above it.
 * onCreate reads the USER, NEARBYDATA and LOGINCOUNTS preference files, starts JPush and IM login,
 * binds views and requests the first page. onResume redraws the profile header and replays the
 * stored login through agent.login. It then reloads the counts and refreshes or resets the feed,
 * depending on whether dataFromUid still matches the stored myid. The list adapter shares the
 * mDatas list with this activity. The fields page, strLastTime, LoadDataType and strLoadType
 * decide what each request asks for and whether its rows replace or extend mDatas.
 */
package com.veldetix.zhaofang.ui.d;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SystemParameterUtils;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.commom.zfw.ChatUtils;
import com.veldetix.zhaofang.commom.zfw.IMLoginUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.HomePageActivity;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.a.NYourHonestNewActivity;
import com.veldetix.zhaofang.ui.adapter.N3FriendCircleAdapter;
import com.veldetix.zhaofang.ui.adapter.N4FriendCircleAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.alert.AgreeCooperaAlert;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.search.NHouseSelectNewActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.MListView;
import com.veldetix.zhaofang.ui.view.CircularImageView;
import com.veldetix.zhaofang.ui.view.FlakeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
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
 * Receives pull-to-refresh and load-more callbacks from MListView, and child-widget clicks from
 * the adapter through ListItemClickHelp's onClick(item, widget, position, which).
 */
public class N2FriendCircleShowActivity extends BaseActivity implements
		MListView.IXListViewListener,ListItemClickHelp {

	

	/**
	 * The USER file holds the login fields read throughout: uid, pwd, code, myid, cname, photo,
	 * authstatus, cityid and the JPush tag sources.
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * Only its "response" key is read, as a fallback feed when a page-1 request fails.
	 */
	private SharedPreferences myNearBySharedPreferences;
	

	

	private TextView tvCooping, tvClinch, tvLoginState;
	private CircularImageView ivHeaderImg;
	private LinearLayout llValidation, llTop, llGone;
	private ImageView ivCertificate;

	private TextView edtAllSreach;
	private TextView tvAllFind;

	private PopupWindow pop;
	private Context mContext;
	/**
	 * Static flag that stays true for 1.5 s after the first back press; a second press inside that
	 * window leaves to the home screen.
	 */
	private static Boolean isExit = false;
	/**
	 * Holds the string counts parsed from the "statis" object of agent.person.owndetail; it is
	 * static, so the last parsed map outlives this instance.
	 */
	private static Map<String, String> statis;
	/**
	 * Created once in onCreate and stays null if its constructor throws; showAddCoinDialog adds it
	 * to the popup container each time.
	 */
	private FlakeView flakeView;

	/**
	 * The LOGINCOUNTS file stores "loginDate" as yyyy-MM-dd so the reward popup shows at most once
	 * per calendar day.
	 */
	private SharedPreferences myLoginSharedPreferences;
	// 合作次数
	private String clinchCountApi = "agent.person.owndetail";
	private String apiName = "agent.login";

	// 附近
	private String APIGXQ = "web.coop.interest";
	private String agreeContractApi = "agent.join.dojoin";
	
	public static  int imMsgCount=0;
	/**
	 * Sent as the "time" parameter only when non-empty; it is set only from the cached response's
	 * "lasttime" and cleared by onLoadMore and by the owner-change reset in onResume.
	 */
	private String strLastTime = "";

	/**
	 * One-based page sent as "page"; onLoadMore raises it, and refresh paths reset it to 1.
	 */
	private int page = 1;
	/**
	 * Sent as "limit", so each page asks for 9 rows.
	 */
	private int pageSize=9;
	/**
	 * phone and password are copied from USER by checkLogin and are non-empty only when both
	 * stored values exist.
	 */
	private String phone = "";
	private String password = "";
	private MListView mXSListView;
	/**
	 * The same list instance is handed to the adapter, so it must be cleared and filled in place
	 * and followed by notifyDataSetChanged, never reassigned.
	 */
	private List<Map<String, String>> mDatas=new ArrayList<Map<String, String>>();
	private N4FriendCircleAdapter mN4FriendCircleAdapter;

	/**
	 * Takes the values "LoadMore", "Refresh" or "Auto" and picks which empty-result toast
	 * HttpClientGXQ shows; "Auto" shows none.
	 */
	private String strLoadType = "LoadMore";
	/**
	 * Takes the values "LoadMore" or "Refresh"; arrayListTolinkedList appends on the first and
	 * replaces on the second, and only "LoadMore" rolls page back after a failure.
	 */
	private String LoadDataType = "LoadMore";
	/**
	 * Seeded from myid in initData and overwritten by each successful or cached response with its
	 * "agid", or with myid when "agid" is absent; onResume compares it with myid to detect a
	 * change of owner.
	 */
	public static String dataFromUid = "";//来自谁的ID
	
	/**
	 * Paired with JPushInterface.onResume in onResume so JPush sees this activity's foreground
	 * time.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	/**
	 * The order matters: initData opens the preference files that initJPush reads, and
	 * findViewById must bind the views before initView attaches listeners and fires the first
	 * request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d_friendcircle_n);
		mContext = this;
		try {
			// A constructor failure is only logged, and flakeView then stays null.
			flakeView = new FlakeView(this);
		} catch (Exception e) {
			LogCatUtils.e("Error", ""+e);
		}
		


		// Also shows the loading HUD, which the response callbacks of the requests dismiss.
		initData();// 初始化数据
		// JPush and IM errors share one catch, so an exception in initJPush skips IM login here;
		// onResume calls initIMLogin again.
		try {
			// 初始化JPush
			initJPush();
			// 初始化IM聊天登录
			IMLoginUtils.initIMLogin(this);

		} catch (Exception e) {
			LogCatUtils.e("JPush错误", e.toString());
		}
		findViewById();//绑定控件
		
		initView();
	}
	/**
	 * Runs after onCreate on the first start and on every return, so each return re-reads prefs,
	 * re-logs in and may reload the feed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		JPushInterface.onResume(this);
		// Any exception from the repeated IM login is discarded.
		try {
			IMLoginUtils.initIMLogin(this);
		} catch (Exception e) {
		}
		
		// Draws the header from the preference values as they are now, before simulateLogin or the
		// counts request rewrite them.
		displayInfo();
		// 判断登录状态,执行相关操作
		checkLogin();
		// 初始化用户信息
		initCheckData();
		// Deal counts are requested only for a stored non-empty uid.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			httpClientClinchCountList();//个人
		}
		
		// "0" stands in when myid is absent or empty. For example, when signed out, initData
		// leaves dataFromUid "" while myId is "0", so any existing rows take the reset branch
		// below.
		String myId="0";
		if (mSharedPreferences.contains("myid") && !mSharedPreferences.getString("myid", "").equals("")) {
			myId=mSharedPreferences.getString("myid", "");
		}
		// Same owner as the shown rows: a silent refresh in which "Auto" suppresses toasts and
		// "Refresh" makes the result replace the rows; page and strLastTime are kept as they are.
		if (dataFromUid.equals(myId)) {
			// With no rows nothing is requested here, because the first load comes from initView.
			if (mDatas!=null && mDatas.size()>0) {
				strLoadType="Auto";
				LogCatUtils.i(TAG, "读取数据Refresh");
				LoadDataType="Refresh";
				HttpClientGXQ();
			}
		}else {
			
			// Owner changed: the rows are cleared and paging starts again at page 1 with no time,
			// as a LoadMore so the result fills the now-empty list.
			if (mDatas!=null && mDatas.size()>0) {
				mDatas.clear();
				// Notifying right after the clear keeps the adapter from drawing rows that are no
				// longer in mDatas while the request is in flight.
				mN4FriendCircleAdapter.notifyDataSetChanged();
				LogCatUtils.i(TAG, "已登录");
				page=1;
				strLoadType="LoadMore";
				LoadDataType="LoadMore";
				strLastTime="";
				HttpClientGXQ();
			}
		}
	}
	/**
	 * Binding must happen before initView and displayInfo, which both dereference these fields.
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
		edtAllSreach=(TextView) findViewById(R.id.edt_all_sreach);
		tvAllFind=(TextView) findViewById(R.id.tv_all_find);
	}
	/**
	 * Opens the three preference files every other method relies on, so it must run first in
	 * onCreate.
	 */
	private void initData() {
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		myNearBySharedPreferences = getSharedPreferences("NEARBYDATA",
				Context.MODE_PRIVATE);
		myLoginSharedPreferences = getSharedPreferences("LOGINCOUNTS",
				Context.MODE_PRIVATE);
		if (mSharedPreferences.getString("myid", "") != null&& !"".equals(mSharedPreferences.getString("myid", ""))) {
			dataFromUid = mSharedPreferences.getString("myid", "");
		}else dataFromUid="";
	}

	@Override
	protected void initView() {
		
		// Both the search box and the find button open the same search screen with the extras num
		// 200 and style "qb".
		edtAllSreach.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(N2FriendCircleShowActivity.this, NHouseSelectNewActivity.class);
				intent.putExtra("num", 200);
				intent.putExtra("style", "qb");
				startActivity(intent);
			}
		});
		
		tvAllFind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(N2FriendCircleShowActivity.this, NHouseSelectNewActivity.class);
				intent.putExtra("num", 200);
				intent.putExtra("style", "qb");
				startActivity(intent);
			}
		});
		
		//绑定列表
		bindListView();
		LogCatUtils.i(TAG, "读取数据LoadMore");
		LoadDataType="LoadMore";
		//数据请求
		HttpClientGXQ();
	}
	/**
	 * 	绑定列表控件
	 */
	private void bindListView() {
		// Enabling both pull directions routes gestures to onRefresh and onLoadMore through
		// setXListViewListener(this).
		mXSListView = (MListView) findViewById(R.id.lv_home);
		mXSListView.setPullRefreshEnable(true);
		mXSListView.setPullLoadEnable(true);
		mXSListView.setXListViewListener(this);
		
		// The adapter receives mDatas itself, so later in-place changes reach it after
		// notifyDataSetChanged.
		mN4FriendCircleAdapter = new N4FriendCircleAdapter(this, 0, 0, mDatas);
		mXSListView.setAdapter(mN4FriendCircleAdapter);
		mXSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				// "FIRST" = "7" is passed to both detail screens.
				bundle.putString("FIRST", "7");
				try {
					
				
				// The list position is offset by 2 for the mDatas index, so position 2 maps to
				// mDatas[0]. CoopType "1" stores CoopID as houseId and opens the housing detail,
				// "2" stores it as clientId and opens the client detail, and other types do
				// nothing. Index or missing-key exceptions are caught and printed.
				if("1".equals(mDatas.get(position-2).get("CoopType").toString())){//房源
					ZFApplication.getInstance().houseId=mDatas.get(position-2).get("CoopID").toString();
					openActivity(NHousingHallDetailsActivity.class, bundle);
				}else if("2".equals(mDatas.get(position-2).get("CoopType").toString())){//客源
					
					ZFApplication.getInstance().clientId=mDatas.get(position-2).get("CoopID").toString();
					openActivity(NClientHallDetailsActivity.class, bundle);
				}
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}




	/**
	 * Both branches set page to 1 and call HttpClientGXQ. Whatever the response timing, onLoad
	 * stops the spinners 500 ms later.
	 */
	@Override
	public void onRefresh() {
		strLoadType="Refresh";
		LoadDataType="Refresh";
		// With rows present the refresh keeps strLastTime. Either way it restarts
		// from page 1.
		if (mDatas!=null && mDatas.size()>0) {
			LogCatUtils.i("onPullDownToRefresh", "读取数据Refresh"+strLastTime);
			page = 1;
			HttpClientGXQ();
		}else{
			page = 1;
			// 获取附近合作请求
			HttpClientGXQ();
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
				
			}
		}, 500);
	}
	/**
	 * Example: from page 1 this requests page 2, and a failure moves page back to 1.
	 */
	@Override
	public void onLoadMore() {
		strLoadType="LoadMore";
		// Load-more never sends "time" and relies on the page number alone. page is raised before
		// the request and rolled back if the request fails.
		strLastTime="";
		LoadDataType="LoadMore";
		// 获取附近合作请求，下一页
		page++;
		HttpClientGXQ();
	}
	/**
	 * Stops both the header refresh and the footer load-more indicators and labels the refresh
	 * time; the response handlers and the 500 ms timer in onRefresh call it.
	 */
	private void onLoad() {
		mXSListView.stopRefresh();
		mXSListView.stopLoadMore();
		mXSListView.setRefreshTime("刚刚");
	}
	/**
	 * Copies the stored login into the ZFApplication singleton only when uid is non-empty;
	 * otherwise the singleton keeps whatever it held. Note the crossed keys: userPhone comes from
	 * "uid" and myUid from "phone".
	 */
	private void initCheckData() {
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			ZFApplication.getInstance().userName = mSharedPreferences.getString(
					"cname", "");
			ZFApplication.getInstance().userPhoto = mSharedPreferences
					.getString("photo", "");
			ZFApplication.getInstance().userCode = mSharedPreferences.getString(
					"code", "");
			ZFApplication.getInstance().userPhone = mSharedPreferences.getString(
					"uid", "");
			ZFApplication.getInstance().userPWD = mSharedPreferences.getString(
					"pwd", "");

			ZFApplication.getInstance().cityId = mSharedPreferences.getString(
					"cityid", "");
			ZFApplication.getInstance().myID = mSharedPreferences.getString(
					"myid", "");
			ZFApplication.getInstance().myUid = mSharedPreferences.getString(
					"phone", "");
			ZFApplication.getInstance().myOauth = mSharedPreferences.getString(
					"myoauth", "");
			ZFApplication.getInstance().myToken = mSharedPreferences.getString(
					"mytoken", "");
			ZFApplication.getInstance().myOpenid = mSharedPreferences.getString(
					"myopenid", "");
			ZFApplication.getInstance().myAppid = mSharedPreferences.getString(
					"myappid", "");
			ZFApplication.getInstance().authStatus = mSharedPreferences
					.getString("authstatus", "");



		}
		
	}
	
	
	/**
	 * Signed out leads to login; authstatus "2" (the value displayInfo shows as certified) opens
	 * SubscibeHouseActivity; any other status shows the approval prompt.
	 */
	public void llOnClickDY(View v) {
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
				openActivity(SubscibeHouseActivity.class);
			} else {
				AlertApproveTips.isApprove(mContext);
			}
		} else {
			openActivity(LoginActivity.class);
		}
	}
	/**
	 * Sets the badge from authstatus first. The signed-out check after it overrides the name,
	 * photo and badge, so a stale "2" does not show as certified without a uid.
	 */
	private void displayInfo() {
		FinalBitmap.create(mContext).display(ivHeaderImg,
				mSharedPreferences.getString("photo", ""),
				ivHeaderImg.getWidth(), ivHeaderImg.getHeight(), null, null);
		tvLoginState.setText(mSharedPreferences.getString("cname", ""));
		if (mSharedPreferences.getString("authstatus", "").equals("2")) {
			ivCertificate.setBackgroundResource(R.drawable.b_certification);
			llGone.setVisibility(View.GONE);
		} else {
			ivCertificate.setBackgroundResource(R.drawable.b_uncertification);
		}
		if (!mSharedPreferences.contains("uid") || "".equals(mSharedPreferences.getString("uid", ""))) {
			tvLoginState.setText("登录");
			llGone.setVisibility(View.GONE);
			ivHeaderImg.setImageBitmap(null);
			ivCertificate.setBackgroundResource(R.drawable.b_uncertification);
			// The header click target is replaced on each resume: login when signed out,
			// HomePageActivity when signed in.
			llValidation.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openActivity(LoginActivity.class);
				}
			});
		}else{

			llValidation.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openActivity(HomePageActivity.class);
				}
			});
		}
	}

	// 创建PopupWindow
	protected PopupWindow showAddCoinDialog() {
		AlphaAnimation an = new AlphaAnimation(0.5f, 1.0f);
		an.setDuration(5000);
		ScaleAnimation sa = new ScaleAnimation(8.0f, 1.0f, 8.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(3000);
		RotateAnimation ra = new RotateAnimation(0, -360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ra.setDuration(4000);
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -0.3f, Animation.RELATIVE_TO_PARENT,
				0, Animation.RELATIVE_TO_PARENT, -0.3f,
				Animation.RELATIVE_TO_PARENT, 0);
		ta.setDuration(5000);
		// 创建AnimationSet对象，参数表示是否使用相同的插入器
		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(an);
		animation.addAnimation(sa);
		animation.addAnimation(ra);
		animation.addAnimation(ta);

		View view = this.getLayoutInflater().inflate(
				R.layout.activity_a_loginsuccess_dialog, null);
		final ImageView ivAddNum = (ImageView) view.findViewById(R.id.iv_addNum);
		LinearLayout llCancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
		final LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
		// flakeView is reused across popups. A view may have only one parent, so both dismiss
		// paths call removeAllViews to detach it before it is added again.
		container.addView(flakeView);
		// Changes this activity's window background, not the popup's; the popup gets its own
		// half_color background below.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		flakeView.addFlakes(5);
		flakeView.setLayerType(View.LAYER_TYPE_NONE, null);

		llCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (container != null) {
					container.removeAllViews();
				}
				pop.dismiss();
			}
		});

		// Fills the screen and is focusable, so it takes input until dismissed.
		pop = new PopupWindow(view, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT, true);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.half_color));
		pop.setBackgroundDrawable(dw);
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.update();
		pop.setAnimationStyle(R.style.PopupAnimationAdd);
		// llTop only supplies the window to attach to; the popup is centered with no offset.
		pop.showAtLocation(llTop, Gravity.CENTER, 0, 0);
		// 处理子线程中更新失败的问题
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(6000);
					runOnUiThread(new Runnable() {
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
		// Started after showAtLocation so the animation runs while the popup is visible.
		ivAddNum.startAnimation(animation);

		return pop;
	}

	/**agent.person.owndetail
	 *个人
	 	*/

	public void httpClientClinchCountList() {

		AsyncHttpClient clicent = new AsyncHttpClient();
		
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// Negating obj2.compareTo(obj1) gives the sign of obj1.compareTo(obj2), so keys iterate in
		// ascending natural order, e.g. apiname, app_key, cityid, code, id, timestamp, uid, ukey,
		// before encryptParames receives the map.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 降序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", clinchCountApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
			// The "id" value is whatever another screen last left in ZFApplication.tempStr.
			map.put("id", ZFApplication.getInstance().tempStr);
			RequestParams params = HttpParamesEncrypt.encryptParames(map, mContext);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params,
					new JsonHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							SimpleHUD.dismiss();
							showToast(ConstantsTextConfig.NETWORK_STATE);
						
						}

						@SuppressLint("ResourceAsColor")
						public void onSuccess(int statusCode,
								org.apache.http.Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							LogCatUtils.i("个人信息<agent.person.owndetail>", response + "");
							try {
								if (response.getBoolean("issucc")) {

									Map<String, String> mapMyInfo = ParseJsonUtils.jsonToMap(response.get("item").toString());
									statis =  ParseJsonUtils.jsonToMap(response.getString("statis"));
									
									int ongoTour = Integer.parseInt(statis.get("Ongoing_Tourist").trim());
									int invoTour = Integer.parseInt(statis.get("Involved_Tourist").trim());
									int ongoHouse=Integer.parseInt(statis.get("Ongoing_Housing").trim());
									int invoHouse = Integer.parseInt(statis.get("Involved_Housing").trim());
									tvCooping.setText((ongoTour + invoTour + ongoHouse+ invoHouse) + "单");

									int sucHouse = Integer.parseInt(statis.get("Successful_Housing").trim());
									int sucTour = Integer.parseInt(statis.get("Successful_Tourist").trim());
									tvClinch.setText((sucHouse + sucTour) + "单");
									ZFApplication.getInstance().authStatus = mapMyInfo.get("Auth_Status");
									SharedPreferences mySharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = mySharedPreferences.edit();
									// Persisting the status lets llOnClickDY, onClick and the next
									// displayInfo gate on the refreshed value.
									editor.putString("authstatus",mapMyInfo.get("Auth_Status"));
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
	 * 可能感兴趣的合作  web.coop.interest
	 */
	  private void HttpClientGXQ() {
		  
			AsyncHttpClient clicent = new AsyncHttpClient();
			
			PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
			Map<String, String> map = new TreeMap<String, String>(
					new Comparator<String>() {
						@Override
						public int compare(String obj1, String obj2) {
							// 降序排序
							return -obj2.compareTo(obj1);
						}
					});
			map.put("apiname", APIGXQ);
			map.put("timestamp", System.currentTimeMillis() + "");
			map.put("app_key", ConstantsConfig.APP_KEY);
			map.put("cityid", "1");
			map.put("page",page+"");
			map.put("limit",pageSize+"");
			
			//时间不为空
			if (!"".equals(strLastTime)&&strLastTime!=null) {
				map.put("time", strLastTime);
			}
			RequestParams params = HttpParamesEncrypt.encryptParames(map, mContext);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params,
					new JsonHttpResponseHandler() {

						// The page-1 fallback runs before the rollback below. A LoadMore that
						// fails on page 2 skips the cache and only returns page to 1; a failed
						// page-1 request reads the cached JSON, and an empty or invalid string
						// leaves jsonObj null so nothing is shown.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							SimpleHUD.dismiss();
							onLoad();
							if (page==1) {
								String response=myNearBySharedPreferences.getString("response", "");
								JSONObject  jsonObj=null;
								try {
									jsonObj = new JSONObject(response);
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								if (jsonObj!=null) {
									try {
										if (jsonObj.getBoolean("issucc")) {
											// The cached path is the only place strLastTime is
											// set, so the next refresh sends this "lasttime".
											strLastTime = jsonObj.getString("lasttime");
											if (jsonObj.has("agid")) {
												dataFromUid=jsonObj.getString("agid");
											}else dataFromUid=mSharedPreferences.getString("myid", "");
											
											ArrayList<Map<String, String>> tempArrayList  = ParseJsonUtils.jsonToList(jsonObj.getString("items"));

											if (tempArrayList.size()>0) {
												// The cached rows merge by the current LoadDataType,
												// appending on LoadMore and replacing on Refresh.
												arrayListTolinkedList(tempArrayList);
												mN4FriendCircleAdapter.notifyDataSetChanged();
											}else{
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
							if ("LoadMore".equals(LoadDataType) && page > 1) {
								page--;
							}
						}

						// Unlike the failure path, success never touches strLastTime or page.
						public void onSuccess(int statusCode,
								org.apache.http.Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							SimpleHUD.dismiss();
							LogCatUtils.i("可能感兴趣的合作<web.coop.interest>", response.toString());
							try {
								if (response.getBoolean("issucc")) {

									if (response.has("agid")) {
										dataFromUid=response.getString("agid");
									}else dataFromUid=mSharedPreferences.getString("myid", "");
									
									ArrayList<Map<String, String>> tempArrayList  = ParseJsonUtils.jsonToList(response.getString("items"));

									// Example: page 1 gives 9 rows; a LoadMore on page 2 with 9
									// more makes 18. A Refresh with 9 rows leaves 9.
									if (tempArrayList.size()>0) {
										arrayListTolinkedList(tempArrayList);
									}else{
										// Empty results toast only when rows already exist and
										// strLoadType is not "Auto": "Refresh" and "LoadMore" each
										// get their own message.
										if (mDatas.size() > 0) {
											if(!"Auto".equals(strLoadType)){
												if ("Refresh".equals(strLoadType)) {
													showToast("没有最新附近的合作");
												}else if ("LoadMore".equals(strLoadType)) {
													showToast("没有更多附近最新的合作");
												}	
											}
											
										}
									}
									// Spinners are stopped here for empty and non-empty results,
									// and below for unsuccessful ones.
									onLoad();
									
									mN4FriendCircleAdapter.notifyDataSetChanged();
								} else {
									// When issucc is false, the server's "msg" is shown as-is.
									showToast(response.get("msg").toString());
									onLoad();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					});

		}
	  
	  		//数据转换
			private void arrayListTolinkedList( ArrayList<Map<String, String>> arrayList) {
				// Clears and refills in place so the adapter's reference stays valid; a
				// LoadDataType other than "Refresh" or "LoadMore" drops the rows.
				if ("Refresh".equals(LoadDataType)) {
					if (mDatas!=null && mDatas.size()>0) {
						mDatas.clear();
					}
					for(Map<String, String> map:arrayList){
						mDatas.add(map);
					}
				}else if ("LoadMore".equals(LoadDataType)) {
					for(Map<String, String> map:arrayList){
						mDatas.add(map);
					}
				}
			}
	
	/**
	 * simulateLogin runs only when both uid and pwd are stored non-empty.
	 */
	private void checkLogin() {
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			phone = mSharedPreferences.getString("uid", "");
		}else phone = "";
		if (mSharedPreferences.getString("pwd", "") != null
				&& !"".equals(mSharedPreferences.getString("pwd", ""))) {
			password = mSharedPreferences.getString("pwd", "");
		}else password = "";
		
		if (!"".equals(phone) && phone != null &&!"".equals(password) && password != null) {
			// has logined;
			// 模拟登录
			simulateLogin();
		}
	}

	/**
	 * 实现登录请求
	 */
	private void simulateLogin() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 降序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiName); // <agent.login>登录模拟
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		map.put("uid", phone);
		map.put("pwd", password);

		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("model", Build.MODEL + "-" + Build.VERSION.RELEASE);
			if (SystemParameterUtils.getWifiIP(mContext) != null) {
				map.put("ip", SystemParameterUtils.getWifiIP(mContext));
			} else if (SystemParameterUtils.getLocalIpAddress() != null) {
				map.put("ip", SystemParameterUtils.getLocalIpAddress());
			} else if (mSharedPreferences.getString("strPhoneIp", "") != null
					&& !"".equals(mSharedPreferences.getString("strPhoneIp", ""))) {
				map.put("ip", mSharedPreferences.getString("strPhoneIp", ""));
			} else {
				map.put("ip", null);
			}
			if (mSharedPreferences.getString("latitude", "") != null
					&& !"".equals(mSharedPreferences.getString("latitude", ""))
					&& mSharedPreferences.getString("longitude", "") != null
					&& !"".equals(mSharedPreferences.getString("longitude", ""))) {
				map.put("point",
						mSharedPreferences.getString("longitude", "") + ","
								+ mSharedPreferences.getString("latitude", ""));
			} else {
				map.put("point", "");
			}

			RequestParams params = HttpParamesEncrypt.encryptParames(map, mContext);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params,
					new JsonHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							SimpleHUD.dismiss();
							showToast(ConstantsTextConfig.NETWORK_STATE);

						}

						@SuppressLint("SimpleDateFormat")
						public void onSuccess(int statusCode,
								org.apache.http.Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
							String loginDate = myLoginSharedPreferences
									.getString("loginDate", "");
							LogCatUtils.i("loginDate::", loginDate + "");
							// The daily popup is decided before issucc is read, so any response
							// reaching onSuccess counts. If loginDate holds yesterday the popup
							// shows, today's date is stored, and a later login the same day shows
							// nothing.
							if (!loginDate.equals(df.format(new Date()))) {
								showAddCoinDialog();
							}
							SharedPreferences.Editor editorLogin = myLoginSharedPreferences.edit();
							editorLogin.putString("loginDate",df.format(new Date()));
							LogCatUtils.i("首页模拟登录时间：：", df.format(new Date()));
							editorLogin.commit();
							SharedPreferences.Editor editor = mSharedPreferences.edit();
							LogCatUtils.i("返回数据:::", "返回数据:" + response);
							try {
								// A missing "issucc" throws straight into the catch, which also
								// skips the errcode check below.
								if (response.getBoolean("issucc")) {
									Map<String, String> tempMap = ParseJsonUtils.jsonToMap(response.getString("agent"));
									editor.putString("photo", tempMap.get("Image"));
									editor.putString("Auth_Credentials",tempMap.get("Auth_Credentials"));
									editor.putString("Auth_CredentialsImage",tempMap.get("Auth_CredentialsImage"));
									editor.putString("Auth_CredentialsImage2",tempMap.get("Auth_CredentialsImage2"));
									editor.commit();
								}

								// Matches only when "errcode" is exactly that string. It blanks
								// the stored credentials and clears the singleton; initCheckData
								// then copies nothing because uid is now "".
								if ("0x32006".equals(response.get("errcode"))) {
									editor.putString("uid", "");
									editor.putString("pwd", "");
									editor.putString("cname", "");
									editor.putString("photo", "");
									editor.putString("code", "");
									editor.putString("cityid", "");
									editor.putString("myid", "");
									editor.putString("phone", "");
									editor.putString("myoauth", "");
									editor.putString("mytoken", "");
									editor.putString("myopenid", "");
									editor.putString("myappid", "");
									editor.commit();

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
	 * 	初始化JPush
	 */
	private void initJPush() {
		JPushInterface.init(getApplicationContext());
		// 设置别名和标签
		JPushSetAliasAndTags();
	}
	/**
	 * 	极光推送-设置别名和标签
	 */
	private void JPushSetAliasAndTags() {
		String strAlias = null;
		Set<String> tags = new HashSet<String>();
		if (mSharedPreferences.contains("uid")&& !"".equals(mSharedPreferences.getString("uid", ""))) {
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
		} else {
			LogCatUtils.i("设备别名","null");
			tags.clear();
			tags.add("Temp");
		}
		JPushInterface.setAliasAndTags(getApplicationContext(), strAlias, tags,
				new TagAliasCallback() {
					@Override
					public void gotResult(int code, String alias, Set<String> tags) {
						LogCatUtils.i("别名状态:", code + "(0:成功)");

					}
				});
	}
	/**
	 * Returns true only for the menu key, so every other key, including back after exitBy2Click,
	 * reports unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.exitBy2Click(); // 调用双击退出函数
		}
		return keyCode == KeyEvent.KEYCODE_MENU;
	}
	/**
	 * 双击退出函数
	 */
	private void exitBy2Click() {
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 1500); // 如果1.5秒没有按下返回键,则启动定时器取消掉刚才执行的任务

		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		}

	}
	

	
	
	/**
	 * which is the clicked widget id. position is used directly as the mDatas index, unlike the
	 * offset of 2 in the list item click. Both cases require a stored uid and authstatus "2".
	 */
	@Override
	public void onClick(View item, View widget, int position, int which) {
		switch (which) {
		case R.id.tv_pubname://业主
			if (mSharedPreferences.getString("uid", "") != null
					&& !"".equals(mSharedPreferences.getString("uid", ""))) {
				if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
					Bundle bundle = new Bundle();
					bundle.putString("yourID", mDatas.get(position).get("PubID"));
					openActivity(NYourHonestNewActivity.class, bundle);
				} else {
					AlertApproveTips.isApprove(N2FriendCircleShowActivity.this);
				}
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		case R.id.ll_MineCoop: //合作同意
			if (mSharedPreferences.getString("uid", "") != null
					&& !"".equals(mSharedPreferences.getString("uid", ""))) {
				if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
					
					// getTag()+"" gives "null" when no tag is set, so only an explicit "true"
					// triggers the join. The tag is flipped to "false" so a repeat click does not
					// submit twice.
					String isClick=item.getTag()+"";
					LogCatUtils.i("onClick::", isClick);
					if ("true".equals(isClick)) {
						N3FriendCircleAdapter.setIndexList(mDatas.get(position));
						mN4FriendCircleAdapter.notifyDataSetChanged();
						((TextView)item).setText("正在合作");
						item.setTag("false");
						//参与房源（客源）
						submitContract(position);
					}
					// The contact dialog opens on every permitted click, joined or not.
					showAgreeCoopera(position);
				} else {
					AlertApproveTips.isApprove(this);
				}
			} else {
				openActivity(LoginActivity.class);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Only when the row has PubMobile: the positive button dials it and the negative one opens
	 * chat with it.
	 */
	private void showAgreeCoopera(final int position) {
		AgreeCooperaAlert.Builder builder = new AgreeCooperaAlert.Builder(this);
		LogCatUtils.e("mDatas.get(position)::",mDatas.get(position)+"");
		if (mDatas!=null && mDatas.get(position).get("PubMobile")!=null) {
			builder.setPhone(mDatas.get(position).get("PubMobile"));
			builder.setName(mDatas.get(position).get("PubName"));
			builder.setPositiveButton(new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					doPhone(mDatas.get(position).get("PubMobile"));
					dialog.dismiss();
				}
			});
			builder.setNegativeButton(new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					ChatUtils.intentChatActivity(N2FriendCircleShowActivity.this,mDatas.get(position).get("PubMobile"));
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		
	}
	/**
	 *	拨打电话
	 */
	public void doPhone(String mobile) {
		if (mobile.length() != 0) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ mobile));
			startActivity(intent);
		} else {
			showToast("号码无效不能使用拨号功能！");
		}

	}





	/**
	 * 参与房源（客源）
	 */
	protected void submitContract(int position) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 降序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", agreeContractApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("cooptype", mDatas.get(position).get("CoopType").toString());
		if (mDatas.get(position).get("CoopID").toString()==null || "".equals(mDatas.get(position).get("CoopID").toString())) {
			showToast(ConstantsTextConfig.NETWORK_STATE);
			finish();
			return;
		}
		map.put("sid",  mDatas.get(position).get("CoopID").toString());

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("参与房源（客源）<agent.join.dojoin>", response + "");
						
						SimpleHUD.dismiss();
						
						try {
							response.getBoolean("issucc");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
}
