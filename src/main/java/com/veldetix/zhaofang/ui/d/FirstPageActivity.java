/*
 * Drives the home screen for both logged-in and anonymous users. On create it loads the USER
 * preferences, starts an update check, registers push alias and tags, wires the views, and probes
 * the device's local IP on a background thread. Every onResume redraws the profile header from
 * those preferences, re-posts the stored login, copies stored fields into ZFApplication and fires
 * several parameter-encrypted POST requests. Their JSON replies fill the counters, the unread
 * badge and a notice list. Two CountDownTimers then animate the screen: one rotates the static
 * notice list through four auto text views every 3 s, the other moves the two-page ViewPager every
 * 5 s. A second back press within 1.5 s sends the user to the launcher home screen.
 */
package com.veldetix.zhaofang.ui.d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.framework.updateapk.APKDownloadUpdate;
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
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.AgentAttentionActivity;
import com.veldetix.zhaofang.ui.a.HomePageActivity;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.a.MessageAndComplaintActivity;
import com.veldetix.zhaofang.ui.a.MineSeetingActivity;
import com.veldetix.zhaofang.ui.b.FastFocusHourActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.view.AutoGrayTextView;
import com.veldetix.zhaofang.ui.view.AutoTextView;
import com.veldetix.zhaofang.ui.view.AutoYellowTextView;
import com.veldetix.zhaofang.ui.view.CircleView;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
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
 * Registered as the click listener for the eight shortcut layouts set in initView; every other
 * listener here is an anonymous class created in initView or displayInfo.
 */
public class FirstPageActivity extends BaseActivity implements OnClickListener {
	// *************获取控件********* //
	private CircularImageView ivHeaderImg;// 头像
	private ImageView ivCertificate;// 认证
	private TextView tvLoginState;// 用户名
	private TextView tvCooping;// 正在合作
	private TextView tvClinch;// 成交
	private TextView tvAgent;// 经纪人
	private TextView tvOngoing;;// 我要合作
	private TextView tvSuccess;;// 我的合作
	private AutoTextView atvNoticeAgent;// 通知栏经纪人
	private AutoYellowTextView atvNoticeUserName;// 客户名称
	private AutoTextView atvNoticeOpt;// 操作描述
	private AutoGrayTextView atvNoticeTime;// 操作时间
	private ViewPager mViewPager;
	private ImageView ivPoint1;
	private ImageView ivPoint2;
	private TextView tvHouseCount;// 合作房源文本
	private TextView tvClientCount;// 合作客源文本
	private TextView tvHouseTitle;// 合作房源标题
	private TextView tvClientTitle;// 合作客源标题
	/**
	 * Unread message badge, shown only when msgcount from httpClientClinchCountList is above zero.
	 */
	private CircleView cvManager;
	/**
	 * Header area whose click target displayInfo replaces on every resume: the profile page when
	 * logged in, the login page otherwise.
	 */
	private LinearLayout llValidation;
	// *************获取控件********* //
	private LinearLayout llGone;// 隐藏认证标志
	/**
	 * Bound to the same ll_d_msg id as llDMsg, so both fields refer to one view.
	 */
	private LinearLayout llMsg;// 消息
	private LinearLayout llDHous;// 快速找房
	private LinearLayout llDClient;
	private LinearLayout llDMsg;
	private LinearLayout llPageOneDy;// 一键发布房源
	private LinearLayout llOwnerHous;// 房源秀场
	private LinearLayout llDNear;// 经纪人关注
	private LinearLayout llDRank;// 前沿榜
	private LinearLayout llPageOneSet;// 设置
	/**
	 * The two inflated pages in display order; the PagerAdapter and TimePageCount both read its
	 * size.
	 */
	private ArrayList<View> list;// viewPage 数据源
	// ******************************
	private String apiNameMy = "agent.person.owndetail";// 获取个人信息接口
	// *********************************
	private String firstPageApi = "comm.count";
	// 搜索经纪人人数 我要发布 我要合作 人物命名
	private String clinchCountApi = "agent.person.owndetail";
	// 搜索我要成交 消息和投诉未读消息数量
	private String newdynamicApi = "web.immed";
	// 获取最新动态
	private String agentApi = "web.agent.detail";
	// 获取最近可能帮助我的经纪人
	private String apiName = "agent.login";// 登陆
	// *****SharedPreferences******* //
	private SharedPreferences mSharedPreferences;
	// *****定时器********* //
	private TimeCount timer;
	/**
	 * Both timers are created once in initView and cancelled in onDestroy.
	 */
	private TimePageCount timerPage;
	// *****数组********* //
	private static ArrayList<Map<String, String>> arrayListNotice;// 联系人最新操作
	/**
	 * Overwritten on each successful reply in httpClientClinchCountList; being static, they
	 * survive into a new instance of this activity.
	 */
	private static Map<String, String> todocount;// 我的待办数量
	private static Map<String, String> statis;// 合作统计
	// *****静态*********** //
	private static int sCount = 0;// 计数
	/**
	 * sCount indexes the next notice to show and sPageCount the next ViewPager page; both are
	 * static, so a recreated activity resumes from the old positions.
	 */
	private static int sPageCount = 0;// 计数
	// *****APK更新*****//
	public static boolean TrueUpdate = false;

	// 未读消息数量
	private int iMsgAndiMsg = 0;

	/**
	 * Filled by checkLogin from the stored uid and pwd and sent by simulateLogin; both stay empty
	 * strings when nothing is stored.
	 */
	private String phone = "";
	private String password = "";

	/**
	 * Pairs with JPushInterface.onResume in onResume, so the push library is told about each
	 * foreground and background transition of this screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(FirstPageActivity.this);
	}

	@Override
	protected void onDestroy() {
		// Cancels both repeating timers first; otherwise their onTick calls would keep touching
		// this activity's views for the rest of their countdown.
		if (timerPage != null) {
			timerPage.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: initData must run first because JPushSetAliasAndTags reads
		// mSharedPreferences, and findViewById must come before initView, which uses the found
		// views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d_zfw_firstpager);
		initData();// 初始化
		// *****检查更新********* //
		initUpdateApk();
		// *****JPUSH********* //
		initJPush();
		// *****优化查找布局********* //
		findViewById();
		initView();
		// Runs last and returns at once; its result reaches the main thread later through handler.
		getPhoneIp();

	}

	/**
	 * Learns the address of the interface used for outbound traffic. It opens a TCP connection to
	 * port 80 of the host named by the system property zhaofang.ipprobe, which has a built-in
	 * default, and reads the socket's local address. The work runs on a new thread because Android
	 * rejects network access on the main thread. Any failure, such as no network, is only printed,
	 * and the socket is closed in finally.
	 */
	private void getPhoneIp() {
		new Thread() {
			public void run() {
				super.run();
				Socket socket = null;
				try {
					socket = new Socket(System.getProperty("zhaofang.ipprobe", "www.baidu.com"), 80);
					LogCatUtils.e("XXX",
							"socket : " + socket.getLocalAddress().toString()
									+ "\n");

					handler.sendMessage(handler.obtainMessage(1,
							socket.getLocalAddress().toString()));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (socket != null)
						try {
							socket.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}

			}
		}.start();
	}

	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so it
	 * is bound to the main looper and handleMessage runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				ZFApplication.getInstance().strPhoneIp = msg.obj.toString()
						.replace("/", "");
				LogCatUtils.i("FirstPageActivity:::ip", ""
						+ msg.obj.toString().replace("/", ""));
				SharedPreferences mySharedPreferences = getSharedPreferences(
						"USER", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString("strPhoneIp", msg.obj.toString().replace("/",
						""));
				editor.commit();
			}
		};
	};

	/**
	 * 检查更新APK
	 */
	private void initUpdateApk() {
		// Builds the updater with this activity as its context, sets the static update flag to
		// true and then starts the check; what the check does is up to APKDownloadUpdate.
		APKDownloadUpdate mAPKDownloadUpdate = new APKDownloadUpdate(this);
		APKDownloadUpdate.setIsUpdate(true);
		mAPKDownloadUpdate.checkForUpdates();
	}

	/**
	 * JPUSH推送注册
	 */
	private void initJPush() {
		// The push library is initialised with the application context before any alias or tags
		// are set on it.
		JPushInterface.init(getApplicationContext());
		// 极光推送设置标签和别名
		 JPushSetAliasAndTags();

	}

	// *****极光推送设置标签和别名********* //
	private void JPushSetAliasAndTags() {
		// Alias and tags are built from the USER preferences. With a non-empty uid, the alias is U
		// plus Yj_AgentID, and each stored key becomes a tag with a one-letter prefix: Area as Q,
		// Business_Circles as S, cityid as C, Register_Source as R and Enterprise as E. For
		// example, cityid 1 gives the tag C1. Without a uid the alias stays null and the only tag
		// is Temp.
		String strAlias = null;
		Set<String> tags = new HashSet<String>();
		if (mSharedPreferences.contains("uid")
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			strAlias = "U" + mSharedPreferences.getString("Yj_AgentID", "");
			if (mSharedPreferences.contains("Area")) {
				tags.add("Q" + mSharedPreferences.getString("Area", ""));
			}

			if (mSharedPreferences.contains("Business_Circles")) {
				tags.add("S"
						+ mSharedPreferences.getString("Business_Circles", ""));
			}
			if (mSharedPreferences.contains("cityid")) {
				tags.add("C" + mSharedPreferences.getString("cityid", ""));
			}

			if (mSharedPreferences.contains("Register_Source")) {
				tags.add("R"
						+ mSharedPreferences.getString("Register_Source", ""));
			}
			if (mSharedPreferences.contains("Enterprise")) {
				tags.add("E" + mSharedPreferences.getString("Enterprise", ""));
			}
			LogCatUtils.i("设备别名", strAlias);
		} else {
			LogCatUtils.i("设备别名", "null");
			tags.clear();
			tags.add("Temp");
		}
		// The callback only logs the result code, where 0 means success; no other code is acted
		// on.
		JPushInterface.setAliasAndTags(getApplicationContext(), strAlias, tags,
				new TagAliasCallback() {
					@Override
					public void gotResult(int code, String alias,
							Set<String> tags) {
						LogCatUtils.i("别名状态:", code + "(0:成功)");
					}
				});
	}

	/***
	 * 初始化数据
	 * 
	 */
	private void initData() {
		// Opens the private USER preferences file that every other method here reads; onClick
		// calls this again before it dispatches.
		mSharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
	}

	@Override
	protected void onResume() {
		// Runs on first show and on every return to this screen, so the header, counters and
		// notice list are refreshed each time.
		super.onResume();
		JPushInterface.onResume(FirstPageActivity.this);

		// initCheckData must run before the requests below because they send
		// ZFApplication.getInstance().cityId, which it copies from preferences. The re-login
		// started by checkLogin is asynchronous, so these requests do not wait for its reply.
		displayInfo();// 刷新显示数据
		checkLogin();// 检查登录
		// 初始化数据
		initCheckData();

		// 搜索经纪人人数 我要发布 我要合作 人物命名
		httpClientList();

		// The deal counts and unread badge need a logged-in user; httpClientClinchCountList also
		// checks uid itself.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			// 搜索我要成交 消息和投诉未读消息数量
			httpClientClinchCountList();
		}

		// 获取最新动态
		httpClientNewDynamicList();
		// 获取最近可能帮助我的经纪人
		httpClientAgentList();

		// Personal info is fetched only while authstatus is not 2; once a reply stores 2, later
		// resumes skip this request.
		if (!"2".equals(mSharedPreferences.getString("authstatus", "")))
			// 异步请求获取个人信息
			httpClientMyInfo();
	}

	protected void findViewById() {
		// Logs the location values held in ZFApplication before the views are looked up.
		LogCatUtils.i("111application::latitude", ""
				+ ZFApplication.getInstance().latitude);
		LogCatUtils.i("111application::longitude", ""
				+ ZFApplication.getInstance().longitude);
		llGone = (LinearLayout) findViewById(R.id.ll_d_gone);
		cvManager = (CircleView) findViewById(R.id.cv_d_manager);
		ivHeaderImg = (CircularImageView) findViewById(R.id.iv_d_header_img);
		ivCertificate = (ImageView) findViewById(R.id.iv_d_certificate);
		tvCooping = (TextView) findViewById(R.id.tv_d_cooping);
		tvClinch = (TextView) findViewById(R.id.tv_d_clinch);
		tvAgent = (TextView) findViewById(R.id.tv_d_agent);
		tvLoginState = (TextView) findViewById(R.id.tv_d_loginstate);
		tvOngoing = (TextView) findViewById(R.id.tv_d_ongoing);
		tvSuccess = (TextView) findViewById(R.id.tv_d_success);
		atvNoticeAgent = (AutoTextView) findViewById(R.id.atv_notice_agent);
		atvNoticeUserName = (AutoYellowTextView) findViewById(R.id.atv_notice_username);
		atvNoticeOpt = (AutoTextView) findViewById(R.id.atv_notice_opt);
		atvNoticeTime = (AutoGrayTextView) findViewById(R.id.atv_notice_time);
		llMsg = (LinearLayout) findViewById(R.id.ll_d_msg);
		llValidation = (LinearLayout) findViewById(R.id.ll_d_validation);
		ivPoint1 = (ImageView) findViewById(R.id.iv_point_1);
		ivPoint2 = (ImageView) findViewById(R.id.iv_point_2);
		mViewPager = (ViewPager) findViewById(R.id.home_viewpager);
		llDHous = (LinearLayout) findViewById(R.id.ll_d_hous);
		llDClient = (LinearLayout) findViewById(R.id.ll_d_client);
		llDMsg = (LinearLayout) findViewById(R.id.ll_d_msg);
		llPageOneDy = (LinearLayout) findViewById(R.id.ll_pageOne_dy);
		llOwnerHous = (LinearLayout) findViewById(R.id.ll_owner_hous);
		llDNear = (LinearLayout) findViewById(R.id.ll_d_near);
		llDRank = (LinearLayout) findViewById(R.id.ll_d_rank);
		llPageOneSet = (LinearLayout) findViewById(R.id.ll_pageOne_set);
	}

	/**
	 * Sets up the two-page pager, its adapter, the two timers and the shortcut click handlers; it
	 * runs once from onCreate, so the timers last for the activity's whole life.
	 */
	protected void initView() {
		// The listener keeps the page indicator dots and sPageCount in step with manual swipes as
		// well as timed ones.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		LayoutInflater mLi = LayoutInflater.from(this);
		// Both pages are inflated with no parent, and the adapter attaches them to the pager
		// itself. They share the ids tv_d_coopcount and tv_d_title, so each lookup is made on its
		// own page view rather than on the activity.
		View view1 = mLi.inflate(R.layout.activity_d_home_page1, null);
		tvHouseCount = (TextView) view1.findViewById(R.id.tv_d_coopcount);
		tvHouseTitle = (TextView) view1.findViewById(R.id.tv_d_title);
		// Tapping either count only sets ZFApplication.sign to 1; nothing is opened from here.
		tvHouseCount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ZFApplication.getInstance().sign = "1";
			}
		});
		View view2 = mLi.inflate(R.layout.activity_d_home_page2, null);
		tvClientCount = (TextView) view2.findViewById(R.id.tv_d_coopcount);
		tvClientTitle = (TextView) view2.findViewById(R.id.tv_d_title);
		tvClientCount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ZFApplication.getInstance().sign = "1";
			}
		});
		list = new ArrayList<View>();
		list.add(view1);
		list.add(view2);
		// Serves the two prebuilt pages. instantiateItem adds the stored view and returns that
		// same view as its key, so isViewFromObject can compare by identity. destroyItem removes
		// the same view, so it can be added again later.
		PagerAdapter adapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(list.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(list.get(position));
				return list.get(position);
			}

		};
		mViewPager.setAdapter(adapter);
		// Placeholder text until TimeCount shows the first notice.
		atvNoticeAgent.setText("--");
		// 315360000 ms is about 87.6 hours, so both timers tick for that long: the page timer
		// every 5 s and the notice timer every 3 s. onFinish does nothing, so ticking simply stops
		// after that span.
		timerPage = new TimePageCount(315360000L, 5 * 1000);
		timerPage.start();
		timer = new TimeCount(315360000L, 3 * 1000);
		timer.start();
		// The activity itself handles clicks on these eight shortcuts; see onClick.
		llDHous.setOnClickListener(this);
		llDClient.setOnClickListener(this);
		llDMsg.setOnClickListener(this);
		llPageOneDy.setOnClickListener(this);
		llOwnerHous.setOnClickListener(this);
		llDNear.setOnClickListener(this);
		llDRank.setOnClickListener(this);
		llPageOneSet.setOnClickListener(this);
	}

	/**
	 * When a uid is stored, copies the stored login fields into ZFApplication's public fields.
	 * myUid takes the phone key while userPhone takes uid. With no uid nothing is copied, so any
	 * earlier values in ZFApplication remain.
	 */
	private void initCheckData() {
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			ZFApplication.getInstance().userName = mSharedPreferences
					.getString("cname", "");
			ZFApplication.getInstance().userPhoto = mSharedPreferences
					.getString("photo", "");
			ZFApplication.getInstance().userCode = mSharedPreferences
					.getString("code", "");
			ZFApplication.getInstance().userPhone = mSharedPreferences
					.getString("uid", "");
			ZFApplication.getInstance().userPWD = mSharedPreferences
					.getString("pwd", "");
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
	 * Sets phone and password from uid and pwd, or to empty strings when they are absent, and
	 * starts the re-login only when both are non-empty.
	 */
	private void checkLogin() {
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			phone = mSharedPreferences.getString("uid", "");
		} else {
			phone = "";
		}
		if (mSharedPreferences.getString("pwd", "") != null
				&& !"".equals(mSharedPreferences.getString("pwd", ""))) {
			password = mSharedPreferences.getString("pwd", "");
		} else {
			password = "";
		}
		if (!"".equals(phone) && phone != null && !"".equals(password)
				&& password != null) {
			simulateLogin();// 模拟登陆如果存在用户
		}
	}

	/**
	 * Redraws the header from preferences. FinalBitmap loads the photo URL at the view's current
	 * size, and cname becomes the name text. An authstatus of 2 shows the certified badge and
	 * llGone; any other value shows the uncertified badge.
	 */
	private void displayInfo() {
		FinalBitmap.create(this).display(ivHeaderImg,
				mSharedPreferences.getString("photo", ""),
				ivHeaderImg.getWidth(), ivHeaderImg.getHeight(), null, null);
		tvLoginState.setText(mSharedPreferences.getString("cname", ""));
		if (mSharedPreferences.getString("authstatus", "").equals("2")) {
			ivCertificate.setBackgroundResource(R.drawable.b_certification);
			llGone.setVisibility(View.VISIBLE);
		} else {
			ivCertificate.setBackgroundResource(R.drawable.b_uncertification);
		}
		// The header click target is rebuilt each time. With a uid it opens HomePageActivity.
		// Without one the header shows 登录, clears the photo, hides llGone and opens LoginActivity
		// when tapped.
		if (mSharedPreferences.contains("uid")
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			llValidation.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openActivity(HomePageActivity.class);
				}
			});
		} else {
			tvLoginState.setText("登录");
			llGone.setVisibility(View.GONE);
			ivHeaderImg.setImageBitmap(null);
			ivCertificate.setBackgroundResource(R.drawable.b_uncertification);
			llValidation.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openActivity(LoginActivity.class);
					llMsg.setFocusable(true);
					llMsg.setClickable(true);
				}
			});
		}
	}

	/**
	 * 模拟登陆
	 */
	private void simulateLogin() {
		// Posts the stored credentials to the agent.login API through a persistent cookie store
		// and shows nothing on success. The reply either updates the stored photo and
		// credential-image fields and the points shop URL, or clears the stored login when errcode
		// is 0x32006.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator negates obj2.compareTo(obj1), which has the same sign as
		// obj1.compareTo(obj2), so keys come out in ascending String order. Here that is apiname,
		// app_key, cityid, ip, model, point, pwd, timestamp, uid, ukey. Every request method below
		// repeats this map setup.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiName);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		// Login always sends city 1, unlike the other requests, which send ZFApplication.cityId.
		map.put("cityid", "1");
		map.put("uid", phone);
		map.put("pwd", password);
		// checkLogin calls this only when uid is non-empty, so this branch normally runs, and the
		// uid put above is replaced by the same stored value.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("model", Build.MODEL + "-" + Build.VERSION.RELEASE);
			// IP fallback order: the Wi-Fi address, then SystemParameterUtils.getLocalIpAddress,
			// then the strPhoneIp value saved by handler; if all three are missing, the ip key is
			// put with null.
			if (SystemParameterUtils.getWifiIP(this) != null) {
				map.put("ip", SystemParameterUtils.getWifiIP(this));
			} else if (SystemParameterUtils.getLocalIpAddress() != null) {
				map.put("ip", SystemParameterUtils.getLocalIpAddress());
			} else if (mSharedPreferences.getString("strPhoneIp", "") != null
					&& !"".equals(mSharedPreferences.getString("strPhoneIp", ""))) {
				map.put("ip", mSharedPreferences.getString("strPhoneIp", ""));
			} else {
				map.put("ip", null);
			}
			// point is longitude first and then latitude, joined by a comma, e.g. 116.40,39.90; it
			// is sent empty unless both values are stored.
			if (mSharedPreferences.getString("latitude", "") != null
					&& !"".equals(mSharedPreferences.getString("latitude", ""))
					&& mSharedPreferences.getString("longitude", "") != null
					&& !"".equals(mSharedPreferences.getString("longitude", ""))) {
				map.put("point", mSharedPreferences.getString("longitude", "")
						+ "," + mSharedPreferences.getString("latitude", ""));
			} else {
				map.put("point", "");
			}
			// The whole map, including timestamp and app_key, goes through HttpParamesEncrypt to
			// become the request parameters, and cookies are kept in the PersistentCookieStore
			// between requests.
			RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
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

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							// 关闭提示框
							SimpleHUD.dismiss();
							// 保存用户信息
							Editor editor = mSharedPreferences.edit();
							// 输出返回数据
							LogCatUtils.i("返回数据:::", "返回数据:" + response);
							try {
								// On success only four fields from the agent object are written
								// back; every other key in USER is left as it was.
								if (response.getBoolean("issucc")) {
									Map<String, String> tempMap = ParseJsonUtils
											.jsonToMap(response
													.getString("agent"));
									editor.putString("photo",
											tempMap.get("Image"));
									editor.putString("Auth_Credentials",
											tempMap.get("Auth_Credentials"));
									editor.putString("Auth_CredentialsImage",
											tempMap.get("Auth_CredentialsImage"));
									editor.putString("Auth_CredentialsImage2",
											tempMap.get("Auth_CredentialsImage2"));
									editor.commit();
									// jfshopurl is optional: org.json getString throws when the
									// key is missing, and this inner catch absorbs that, so the
									// commit above still stands.
									try {
										if (response.getString("jfshopurl") != null
												&& !"".equals(response
														.getString("jfshopurl"))) {
											ZFApplication.getInstance().integralShopUrl = response
													.getString("jfshopurl");// 积分店地址
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// Checked after issucc and independently of it. response.get
								// throws JSONException when errcode is absent, which only reaches
								// the outer catch after any success-path commit. On a match,
								// twelve login keys are blanked, the application data is cleared,
								// and initCheckData then copies nothing because uid is now empty.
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
		} else {
			// Without a stored uid no request is made; only the progress HUD is dismissed.
			SimpleHUD.dismiss();
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Re-reads the USER preferences before branching, so the login checks below see the latest
		// stored values.
		initData();
		switch (v.getId()) {
			case R.id.ll_owner_hous:
				openActivity(OwnerHousShowActivity.class);
				break;
			case R.id.ll_d_hous:
				openActivity(FastFocusHourActivity.class);
				break;
			case R.id.ll_d_client:
				openActivity(ManagerCoopActivity.class);
				break;
			case R.id.ll_d_msg:
				judgeState();
				break;
			case R.id.ll_d_near:
				openActivity(AgentAttentionActivity.class);// 经纪人关注
				break;
			case R.id.ll_pageOne_dy:
				// Three outcomes. Logged in with authstatus 2 opens SubscibeHouseActivity, logged
				// in but not certified shows AlertApproveTips, and logged out opens LoginActivity.
				if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
					if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
						openActivity(SubscibeHouseActivity.class);// 订阅合作信息
					} else {
					    AlertApproveTips.isApprove(this);
					}
				} else {
					openActivity(LoginActivity.class);
				}
				break;
			case R.id.ll_d_rank:
				openActivity(RankListActivity.class);// 一键前沿榜页面
				break;
			case R.id.ll_pageOne_set:
				openActivity(MineSeetingActivity.class);// 一键设置页面
				break;
			default:
				break;
		}
	}

	/**
	 * 判断登录状态
	 */
	private void judgeState() {
		// The message screen needs a login: a non-empty uid opens MessageAndComplaintActivity,
		// otherwise LoginActivity opens.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			openActivity(MessageAndComplaintActivity.class);
		} else {
			openActivity(LoginActivity.class);
		}
	}

	/**
	 * 搜索经纪人人数 我要发布 我要合作 人物命名
	 */
	public void httpClientList() {
		// Posts comm.count with the city, the uid credentials when present and
		// ZFApplication.tempStr as id, so it also runs logged out. When issucc is true, it fills
		// the agent, ongoing and deal counters and both pager pages' counts and titles.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", firstPageApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("id", ZFApplication.getInstance().tempStr);
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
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

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("返回数据:::", "返回数据:" + response);
						SimpleHUD.dismiss();
						try {
							// getInt throws JSONException on the first missing or non-numeric
							// count. The fields are set in this order, so those after the failing
							// one keep their old text.
							if (response.getBoolean("issucc")) {
								tvAgent.setText(response.getInt("count_agent")
										+ "");
								tvOngoing.setText(response
										.getInt("count_cooping") + "");
								tvSuccess.setText(response.getInt("count_deal")
										+ "");
								tvHouseCount.setText(response
										.getInt("count_coop_house") + "");
								tvHouseTitle.setText("可能感兴趣的房源合作");
								tvClientCount.setText(response
										.getInt("count_coop_client") + "");
								tvClientTitle.setText("可能感兴趣的客源合作");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 搜索我要成交 消息和投诉未读消息数量
	 */
	public void httpClientClinchCountList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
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
			// 登录后调用
			map.put("id", ZFApplication.getInstance().tempStr);
			RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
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
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							LogCatUtils.i("返回数据:::", "返回数据:" + response);
							SimpleHUD.dismiss();
							try {
								if (response.getBoolean("issucc")) {
									ParseJsonUtils.jsonToMap(response
											.getString("item"));
									todocount = ParseJsonUtils.jsonToMap(response
											.getString("todocount"));
									statis = ParseJsonUtils.jsonToMap(response
											.getString("statis"));
									tvCooping.setText(statis
											.get("Ongoing_Housing") + "单");
									tvClinch.setText(statis
											.get("Successful_Housing") + "单");
									// 站内信个数msgcount
									iMsgAndiMsg = Integer.parseInt(todocount
											.get("msgcount"));
									LogCatUtils.i("==============>>",
											"==============>>" + iMsgAndiMsg);
									if (iMsgAndiMsg > 0) {
										cvManager.setVisibility(View.VISIBLE);
										cvManager.setBackgroundColor(getResources()
												.getColor(R.color.red));
										cvManager.setGravity(Gravity.CENTER);
										cvManager.setNotifiText(iMsgAndiMsg);
									} else {
										cvManager.setVisibility(View.GONE);
									}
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
	 * 获取最新动态
	 */
	public void httpClientNewDynamicList() {
		// Fetches the latest activity feed from the city API endpoint rather than the common one,
		// adding login fields when present. On success the items array replaces arrayListNotice,
		// which TimeCount picks up on its next tick; when issucc is false, the server's msg is
		// shown as a toast.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", newdynamicApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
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
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("最新动态返回数据:", response.toString());
						SimpleHUD.dismiss();
						try {
							if (response.getBoolean("issucc")) {
								arrayListNotice = ParseJsonUtils.jsonToList(response
										.getString("items"));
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
	 * 获取最近可能帮助我的经纪人
	 */
	public void httpClientAgentList() {
		// Posts web.agent.detail with the stored myid as id, and only when a uid is stored.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", agentApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
			// id为我的经纪人ID
			map.put("id", mSharedPreferences.getString("myid", ""));
			RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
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

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							LogCatUtils.i("返回数据:::", "返回数据:" + response);
							SimpleHUD.dismiss();
							try {
								if (response.getBoolean("issucc")) {
									ParseJsonUtils.jsonToMap(response
											.getString("item"));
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
	 * 请求个人信息
	 */
	public void httpClientMyInfo() {
		// Posts agent.person.owndetail for the logged-in user and copies item.Auth_Status into
		// both ZFApplication.authStatus and the authstatus preference. displayInfo reads that
		// preference on the next onResume, and onResume stops calling this once it is 2. Unlike
		// the other requests, its failure path does not dismiss the HUD.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameMy);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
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
							LogCatUtils.i("myfindHousing:个人信息返回数据:::",
									"myfindHousing:个人信息返回数据:" + response);
							try {
								//请求是否成功
								if (response.getBoolean("issucc")) {
									Map<String, String> mapMyInfo = ParseJsonUtils
											.jsonToMap(response.get("item")
													.toString());
									ZFApplication
											.getInstance().authStatus = mapMyInfo
											.get("Auth_Status");
									SharedPreferences mySharedPreferences = getSharedPreferences(
											"USER", Activity.MODE_PRIVATE);
									SharedPreferences.Editor editor = mySharedPreferences
											.edit();
									editor.putString("authstatus",mapMyInfo.get("Auth_Status"));
									editor.commit();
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

	// viewPager滑动监听
	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		/**
		 * Runs both for manual swipes and for TimePageCount's setCurrentItem. It highlights the
		 * dot of the shown page with d_runing, dims the other with d_run, and sets sPageCount so
		 * the timed cycle continues from the shown page.
		 */
		@Override
		public void onPageSelected(int position) {
			sPageCount = position;
			switch (position) {
				case 0:
					ivPoint1.setImageDrawable(getResources().getDrawable(
							R.drawable.d_runing));
					ivPoint2.setImageDrawable(getResources().getDrawable(
							R.drawable.d_run));
					break;
				case 1:
					ivPoint1.setImageDrawable(getResources().getDrawable(
							R.drawable.d_run));
					ivPoint2.setImageDrawable(getResources().getDrawable(
							R.drawable.d_runing));
					break;
				default:
					break;
			}
		}
	}

	// 通知栏计数
	class TimeCount extends CountDownTimer {

		/**
		 * Rotates through arrayListNotice in the notice bar, one entry per tick.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Does nothing until a non-empty list has arrived. If a refresh made the list shorter
			// than the stored index, e.g. sCount 4 with a new list of 2, the index restarts at 0.
			if (arrayListNotice != null && !arrayListNotice.isEmpty()) {
				if (sCount >= arrayListNotice.size()) {
					sCount = 0;
				}
				// Each of the four auto text views gets next() before its new text. The agent
				// label is fixed, while the name, description and time come from the keys uidname,
				// desc and Time.
				atvNoticeAgent.next();
				atvNoticeUserName.next();
				atvNoticeOpt.next();
				atvNoticeTime.next();
				atvNoticeAgent.setText("经纪人");
				atvNoticeUserName.setText(arrayListNotice.get(sCount).get(
						"uidname"));
				atvNoticeOpt.setText(arrayListNotice.get(sCount).get("desc"));
				atvNoticeTime.setText(arrayListNotice.get(sCount).get("Time"));
				// Advances with wrap-around: with 3 entries the shown indexes run 0, 1, 2, 0, 1,
				// and so on.
				if (arrayListNotice.size() - 1 > sCount) {
					sCount = sCount + 1;
				} else {
					sCount = 0;
				}
			}
		}

	}

	/**
	 * Moves the pager on its own every tick, with no user input.
	 */
	class TimePageCount extends CountDownTimer {

		public TimePageCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows page sPageCount and then picks the next one. It steps forward until the last
			// page and then back by one, so with the two pages here the shown page alternates 0,
			// 1, 0, 1 every 5 s.
			mViewPager.setCurrentItem(sPageCount);
			// 获取总共页数减一
			if (list != null) {
				if (list.size() - 1 > sPageCount) {
					sPageCount = sPageCount + 1;
				} else {
					if (sPageCount > 0) {
						sPageCount = sPageCount - 1;
					}
				}
			}
		}
	}

	// 退出程序
	private static Boolean isExit = false;

	/**
	 * Back goes to exitBy2Click. The method returns true only for the menu key, so every other
	 * key, back included, is reported as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return keyCode == KeyEvent.KEYCODE_MENU;
	}

	/**
	 * isExit is static and starts false. The first back press sets it, shows a toast and schedules
	 * a java.util.Timer to clear it after 1500 ms. A second press inside that window starts the
	 * launcher home screen in a new task; this activity itself is not finished.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {

				@Override
				public void run() {
					// Runs on the Timer's background thread and only resets the static flag.
					isExit = false;// 取消退出
				}
			}, 1500); // 1.5秒后取消退出状态

		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		}
	}
}
