/*
 * Runs the home screen: a pull-to-refresh list of cooperation items below two header views, one
 * with an auto-advancing advert pager and dot indicators, the other with four category shortcuts
 * and a more button. onCreate loads preferences and the bitmap loader, starts the update check,
 * area, IP, push, IM and GPS setup, builds the views, and then requests adverts. onResume
 * refreshes the profile panel, replays a stored login, reloads the deal counts and fetches the
 * list again. Each request posts a key map, sorted by key and encoded by HttpParamesEncrypt, and
 * its callback updates views, SharedPreferences and the ZFApplication instance. Page one of the
 * list is cached in preferences and used when that request fails.
 */
package com.veldetix.zhaofang.ui.d;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.veldetix.zhaofang.commom.zfw.AreaGetUtils;
import com.veldetix.zhaofang.commom.zfw.GpsMapUtils;
import com.veldetix.zhaofang.commom.zfw.IMLoginUtils;
import com.veldetix.zhaofang.commom.zfw.IPGetUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.integral.CreditActivity;
import com.veldetix.zhaofang.ui.a.AdvertWebActivity;
import com.veldetix.zhaofang.ui.a.HomePageActivity;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.adapter.HomeAnimAdapter;
import com.veldetix.zhaofang.ui.b.NHouseCooperaActivity;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.c.NTourismCooperaActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView.IXListViewListener;
import com.veldetix.zhaofang.ui.view.CircularImageView;
import com.veldetix.zhaofang.ui.view.DecoratorViewPager;
import com.veldetix.zhaofang.ui.view.FlakeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IXListViewListener so the list's pull-down and pull-up gestures reach onRefresh and
 * onLoadMore, and OnClickListener so the four shortcut rows share one onClick.
 */
public class HomeAnimActivity extends BaseActivity implements OnClickListener, IXListViewListener{
	private HomeAnimAdapter mHomeAnimAdapter;
	private Context context;
	private XSListView mXSListView;
	private LinearLayout llESF,llZF,llQZ,llQG;
	private Button btnMore;
	private LinearLayout llTop;
	private TextView tvCooping,tvClinch,tvLoginState;
	private ImageView ivCertificate;
	private CircularImageView ivHeaderImg;
	private LinearLayout llGone,llValidation;
	private View header,header1, vLine;
	/**
	 * The api name fields are sent as the "apiname" entry of each request map, which selects the
	 * server operation behind the shared endpoint.
	 */
	private String clinchCountApi = "agent.person.owndetail";
	private static ArrayList<Map<String, String>> arrayListNotice;
	private String newdynamicApi = "web.immed";
	private String apiName = "agent.login";
	private String advertApi = "web.ads.list";
	private String APIGXQ = "web.coop.interest";
	/**
	 * Paging cursor sent as "time" whenever it is non-empty; onResume sets it from the first
	 * loaded item's "lasttime" value.
	 */
	private String strLastTime ="";
	/**
	 * Backing list of HomeAnimAdapter; arrayListTolinkedList fills it in place, so the adapter
	 * keeps the same list and only needs notifyDataSetChanged.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	/**
	 * Holds the parsed "msgcount" from the deal-count response; it is static, so the value
	 * outlives this activity instance.
	 */
	private static int iMsgAndiMsg = 0;	
	/**
	 * Index into arrayListNotice, advanced by TimeCount every 3 seconds and wrapped back to 0
	 * after the last entry.
	 */
	private static int sCount = 0;
	/**
	 * Filled from the display metrics in initData and public static, so other classes can read the
	 * screen size in pixels.
	 */
	public static int screen_w = 0, screen_h = 0;
	public static int imMsgCount = 0;// 定义来消息条数
	/**
	 * USER holds the login and profile fields, NEARBYDATA the cached page-one list response, and
	 * LOGINCOUNTS the date of the last replayed login.
	 */
	private SharedPreferences mSharedPreferences,myNearBySharedPreferences,myLoginSharedPreferences;
	private PopupWindow pop;
	/**
	 * page starts at 1; onRefresh resets it and onLoadMore increments it, and HttpClientGXQ and
	 * advertShowList both send it with a limit of pageSize.
	 */
	private int page = 1;
	private int pageSize = 9;
	private static Map<String, String> todocount;
	private static Map<String, String> statis;
	private String phone = "";
	private String password = "";
	/**
	 * Static flag for the double-back exit: set by the first back press and cleared 1.5 seconds
	 * later by a Timer.
	 */
	private static Boolean isExit = false;
	private Bundle bundle = new Bundle();
	/**
	 * Seconds between automatic advert page changes, used as the period of the scheduled slide
	 * task.
	 */
	private static final int TIME_INTERVAL = 4;
	/**
	 * Not read by MyPageChangeListener, which declares its own field of the same name.
	 */
	private static final boolean isAutoPlay = true;
	private DecoratorViewPager viewPager; 
	private LinearLayout dotLayout;
	private List<ImageView> imageViewsList; 
	private List<View> dotViewsList; 
	private TimeCount timer;
	/**
	 * Next pager index; written by SlideShowTask on the executor thread and by onPageSelected on
	 * the main thread.
	 */
	private int currentItem = 0; 
	/**
	 * Advert entries from the last successful advert request; each map's "Url", "Link" and "Title"
	 * drive initUI and ClickListener.
	 */
	private ArrayList<Map<String, String>> pictures =  new ArrayList<Map<String, String>>();
	/**
	 * Created only in startPlay, after adverts load, so it stays null when that request fails or
	 * returns no items.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private FlakeView flakeView;
    private FinalBitmap finalBitmap;
    @Override
	protected void onPause(){
		super.onPause();
		// Pairs with JPushInterface.onResume in onResume so the push library sees this screen's
		// foreground state.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The null check covers the case where startPlay never ran; shutdown stops further slide
		// ticks after this activity is gone.
		if (scheduledExecutorService != null) {
			stopPlay();
		}
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private Handler handlerSlide = new Handler() { 
		@Override 
		public void handleMessage(android.os.Message msg) { 
			super.handleMessage(msg); 
			viewPager.setCurrentItem(currentItem); 
		} 
	};
	
	/**
	 * Replaced by the first entry of every page that arrayListTolinkedList receives.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//版本检测,地区,IP,极光,IM，经纬度
		setContentView(R.layout.activity_d_zfw_firstpager_n);
		context = this;
		flakeView = new FlakeView(this);
		// initData must run first: it opens the preference files and the FinalBitmap instance that
		// later steps and callbacks read.
		initData();
		// All six startup calls share one try block, so an exception in any of them skips the
		// calls after it; the failure is only logged.
		try {
			initUpdateApk();
			AreaGetUtils.initAreaDicInfo(this);
			IPGetUtils.getIPBySocket(this);
			initJPush();
			IMLoginUtils.initIMLogin(this);
			GpsMapUtils.initGpsMap(this);
		} catch (Exception e) {
			LogCatUtils.e("HomeAnimActivity定位|地区|IP", e.toString());
		}
		// findViewById must precede initView because bindListView attaches headers to mXSListView
		// and reads llTop and vLine in its scroll listener.
		findViewById();
		initView();
		// Runs after initView so the pager and dot layout inflated by bindListView exist before
		// the adverts arrive.
		initPicData();
	}

	@SuppressLint("HandlerLeak") 
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		IMLoginUtils.initIMLogin(this);
		// displayInfo, checkLogin and initCheckData all read the USER preferences; initCheckData
		// also binds btnMore, which bindListView created in onCreate.
		displayInfo();
		checkLogin();
		initCheckData();
		// Deal counts are fetched only for a stored non-empty uid, the same condition
		// httpClientClinchCountList checks again inside.
		if(mSharedPreferences.getString("uid", "")!=null&&!"".equals(mSharedPreferences.getString("uid", ""))){
			httpClientClinchCountList();
		}
        // The first item's "lasttime" becomes the "time" cursor before the list is fetched again
        // with the current page value.
        if(mLinkedList!=null&&mLinkedList.size()>0){
        	strLastTime = mLinkedList.get(0).get("lasttime");
        	HttpClientGXQ();
        }
	}
	
	private void initFinalBitmap() {
		finalBitmap = FinalBitmap.create(getApplicationContext());
		// Three loader threads, a disk cache in the app's files directory, and a cache size of
		// 10*1024*1024 = 10,485,760 bytes.
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(getApplicationContext().getFilesDir().toString());
		finalBitmap.configDiskCacheSize(10*1024 * 1024);
	}
	
    @Override
	protected void findViewById() {
		mXSListView = (XSListView) findViewById(R.id.lv_firstpage);
		llGone = (LinearLayout) findViewById(R.id.ll_d_gone);
		ivHeaderImg = (CircularImageView) findViewById(R.id.iv_d_header_img);
		ivCertificate = (ImageView) findViewById(R.id.iv_d_certificate); 
		tvCooping = (TextView) findViewById(R.id.tv_d_cooping);
		tvClinch = (TextView) findViewById(R.id.tv_d_clinch);
		tvLoginState = (TextView) findViewById(R.id.tv_d_loginstate);
		llValidation = (LinearLayout) findViewById(R.id.ll_d_validation);
		llTop = (LinearLayout) findViewById(R.id.ll_top);
		vLine = findViewById(R.id.v_line);
		// Setting any click listener makes llTop clickable, so taps on the floating bar are
		// consumed instead of reaching the list rows beneath it.
		llTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}
    
   	private void initData() {
   		// This loading overlay stays up until a request callback calls SimpleHUD.dismiss.
   		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
   		mSharedPreferences = getSharedPreferences("USER",Context.MODE_PRIVATE);
   		myNearBySharedPreferences = getSharedPreferences("NEARBYDATA",Context.MODE_PRIVATE);
   		myLoginSharedPreferences = getSharedPreferences("LOGINCOUNTS",Context.MODE_PRIVATE);
   		// The pixel width and height are copied to screen_w and screen_h.
   		DisplayMetrics dm = new DisplayMetrics();
   		getWindowManager().getDefaultDisplay().getMetrics(dm);
   		screen_w = dm.widthPixels;
   		screen_h = dm.heightPixels;
   		initFinalBitmap();
   	}
    
    private void bindListView(){
		// Two separate header layouts: header carries the advert pager and dots, header1 the four
		// shortcut rows and the more button.
		header = View.inflate(HomeAnimActivity.this,R.layout.activity_d_zfw_header_firstpager2_n, null);
		header1 = View.inflate(HomeAnimActivity.this,R.layout.activity_d_zfw_header_firstpager_nn, null);
		viewPager = (DecoratorViewPager) header.findViewById(R.id.vp_d_pictures);
		// Passes the pager's parent view to DecoratorViewPager through setNestedpParent.
		viewPager.setNestedpParent((ViewGroup) viewPager.getParent());
		dotLayout = (LinearLayout) header.findViewById(R.id.dotLayout); 
		llESF = (LinearLayout) header1.findViewById(R.id.ll_esf); 
		llZF = (LinearLayout) header1.findViewById(R.id.ll_zf); 
		llQZ = (LinearLayout) header1.findViewById(R.id.ll_qz); 
		llQG = (LinearLayout) header1.findViewById(R.id.ll_qg); 
		btnMore = (Button) header1.findViewById(R.id.btn_more);
		// Passing false for isSelectable keeps the headers from acting as selectable list items;
		// the data rows follow the headers.
		mXSListView.addHeaderView(header, null, false);
		mXSListView.addHeaderView(header1, null, false);
		mHomeAnimAdapter = new HomeAnimAdapter(HomeAnimActivity.this, mLinkedList);
        mXSListView.setAdapter(mHomeAnimAdapter);
        mXSListView.setOnItemClickListener(new MyOnItemClickListener());
        llESF.setOnClickListener(this);
        llZF.setOnClickListener(this);
        llQZ.setOnClickListener(this);
        llQG.setOnClickListener(this);
        // Pull-up loading starts enabled; the list request callbacks turn it off when a page comes
        // back short or empty.
        mXSListView.setPullRefreshEnable(true);
        mXSListView.setPullLoadEnable(true);
        mXSListView.setXListViewListener(this);
        mXSListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Once the first visible position reaches 2, the two headers have scrolled away,
				// so the pinned top bar and its divider are shown; scrolling back hides them.
				if(firstVisibleItem >= 2){
					llTop.setVisibility(View.VISIBLE);
					vLine.setVisibility(View.VISIBLE);
				}else {
					llTop.setVisibility(View.GONE);
					vLine.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	protected void initView() {
		bindListView();
        HttpClientGXQ();
		// 315,360,000 ms with a 3,000 ms tick gives 105,120 ticks, about 3.65 days, in which
		// TimeCount cycles sCount through arrayListNotice.
		this.timer = new TimeCount(315360000L, 3000L);
		this.timer.start();
	}
	
	private void initCheckData(){
		// Copies the stored profile fields into the ZFApplication instance only when a non-empty
		// uid is stored; otherwise those fields are left as they are.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			ZFApplication.getInstance().userName = mSharedPreferences.getString("cname", "");
			ZFApplication.getInstance().userPhoto = mSharedPreferences.getString("photo", "");
			ZFApplication.getInstance().userCode = mSharedPreferences.getString("code", "");
			ZFApplication.getInstance().userPhone = mSharedPreferences.getString("uid","");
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
		// The more button opens SubscibeHouseActivity only for a logged-in user whose authstatus
		// is "2"; other logged-in users get the approval prompt and logged-out users the login
		// screen.
		btnMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSharedPreferences.getString("uid", "")!=null&&!"".equals(mSharedPreferences.getString("uid", ""))){
					if("2".equals(mSharedPreferences.getString("authstatus", ""))){
						openActivity(SubscibeHouseActivity.class);
					}else {
						AlertApproveTips.isApprove(HomeAnimActivity.this);
					}
				}else {
					openActivity(LoginActivity.class);
				}
			}
		});
	}
	
	/**
	 * These four methods have the public void (View) shape that a layout's android:onClick
	 * attribute requires, and they route the same way as onClick; the shared bundle's "type" is
	 * overwritten on each call.
	 */
	public void llOnClickESF(View v){
		bundle.putString("type", "1");
		openActivity(NHouseCooperaActivity.class,bundle);
	}
	
	public void llOnClickZF(View v){
		bundle.putString("type", "3");
		openActivity(NHouseCooperaActivity.class,bundle);
	}
	
	public void llOnClickQZ(View v){
		bundle.putString("type", "3");
		openActivity(NTourismCooperaActivity.class,bundle);
	}
	
	public void llOnClickQG(View v){
		bundle.putString("type", "1");
		openActivity(NTourismCooperaActivity.class,bundle);
	}
	
	/**
	 * Same login and authstatus gate as the more button in initCheckData.
	 */
	public void llOnClickDY(View v){
		if(mSharedPreferences.getString("uid", "")!=null&&!"".equals(mSharedPreferences.getString("uid", ""))){
			if("2".equals(mSharedPreferences.getString("authstatus", ""))){
				openActivity(SubscibeHouseActivity.class);
			}else {
				AlertApproveTips.isApprove(HomeAnimActivity.this);
			}
		}else {
			openActivity(LoginActivity.class);
		}
	}

	private void displayInfo() {
		// Loads the stored photo URL into the round header image, sized to the view's current
		// width and height.
		FinalBitmap.create(this).display(ivHeaderImg, mSharedPreferences.getString("photo", ""),ivHeaderImg.getWidth(), ivHeaderImg.getHeight(), null, null); 
		tvLoginState.setText(mSharedPreferences.getString("cname",""));
		// Only authstatus "2" shows the certified badge and reveals llGone; any other value shows
		// the uncertified badge.
		if(mSharedPreferences.getString("authstatus", "").equals("2")){
			ivCertificate.setBackgroundResource(R.drawable.b_certification);
			llGone.setVisibility(View.VISIBLE);
		}else {
			ivCertificate.setBackgroundResource(R.drawable.b_uncertification);
		}
		// Logged in means the "uid" key exists and is non-empty; tapping the panel then opens
		// HomePageActivity, otherwise the panel shows the login label, clears the photo and opens
		// LoginActivity on tap.
		if(mSharedPreferences.contains("uid")&&!"".equals(mSharedPreferences.getString("uid", ""))) {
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
				}
			});
        }
	}
	
	// 奖励对话框
	protected PopupWindow showAddCoinDialog() {
		// The reward icon fades from 0.5 to full alpha over 5 s, shrinks from 8x to 1x about its
		// centre over 3 s, turns -360 degrees about its centre over 4 s, and slides in from -30%
		// of the parent width and height over 5 s.
		AlphaAnimation an = new AlphaAnimation(0.5f, 1.0f);
		an.setDuration(5000);
		ScaleAnimation sa = new ScaleAnimation(8.0f, 1.0f, 8.0f, 1.0f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF,0.5f);
		sa.setDuration(3000);
		RotateAnimation ra = new RotateAnimation(0.0f, -360.0f,RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		ra.setDuration(4000);
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.3f, Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, -0.3f, Animation.RELATIVE_TO_PARENT,0.0f);
		ta.setDuration(5000);
		// true makes the four animations share one interpolator and run together on ivAddNum.
		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(an);
		animation.addAnimation(sa);
		animation.addAnimation(ra);
		animation.addAnimation(ta);
		View view = getLayoutInflater().inflate(R.layout.activity_a_loginsuccess_dialog, null);
		final ImageView ivAddNum = (ImageView) view.findViewById(R.id.iv_addNum);
		final LinearLayout llCancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
		final LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
		// A view can have only one parent, so container is emptied on each dismissal; this lets
		// the same flakeView be added again the next time the dialog is shown.
		container.addView(flakeView);
		// Sets the activity window background to black behind the full-screen popup.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		flakeView.addFlakes(5);
		flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
		llCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (container != null) {
        			container.removeAllViews();
        		}
				pop.dismiss();
			}
		});
		
		// Full-screen and focusable, so the popup takes touches and the back key while it shows.
		pop = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.half_color));
		pop.setBackgroundDrawable(dw);
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.update();
		pop.setAnimationStyle(R.style.PopupAnimationAdd);
		pop.showAtLocation(llESF, Gravity.CENTER, 0, 0);
		// A background thread waits 6 seconds and then returns to the UI thread to empty the
		// container and dismiss the popup, whether or not the user has already cancelled it.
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
		// The animation starts after the popup is shown, so its 5-second run plays inside the
		// 6-second display window.
		ivAddNum.startAnimation(animation);
		return pop;
	}

	@Override
	public void onClick(View v) {
		// ll_esf and ll_zf open NHouseCooperaActivity with type "1" and "3"; ll_qz and ll_qg open
		// NTourismCooperaActivity with type "3" and "1".
		switch (v.getId()) {
		case R.id.ll_esf:
			bundle.putString("type", "1");
			openActivity(NHouseCooperaActivity.class,bundle);
			break;
		case R.id.ll_zf:
			bundle.putString("type", "3");
			openActivity(NHouseCooperaActivity.class,bundle);
			break;
		case R.id.ll_qz:
			bundle.putString("type", "3");
			openActivity(NTourismCooperaActivity.class,bundle);
			break;
		case R.id.ll_qg:
			bundle.putString("type", "1");
			openActivity(NTourismCooperaActivity.class,bundle);
			break;
		default: break;
		}
	}

	@Override
	@SuppressLint("HandlerLeak") 
	public void onRefresh() {
		// Pull-down resets to page 1, so the callback clears mLinkedList before adding the new
		// items.
		page = 1;
		HttpClientGXQ();
		// The refresh indicator is stopped after a fixed 1 second, whether or not the request has
		// answered.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	@SuppressLint("HandlerLeak") 
	public void onLoadMore() {
		// Pull-up asks for the next page, which arrayListTolinkedList appends; the indicator is
		// stopped after a fixed 3 seconds.
		page ++;
		HttpClientGXQ();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Stops both the refresh and the load-more indicators and sets the refresh time label to "刚刚".
	 */
	private void onLoad() {
		mXSListView.stopRefresh();
		mXSListView.stopLoadMore();
		mXSListView.setRefreshTime("刚刚");
	}

	public void httpClientClinchCountList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		final PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so the map keeps its
		// keys in ascending natural string order before encoding.
		final Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
             @Override
			public int compare(String obj1, String obj2) {
                 return -obj2.compareTo(obj1);
             }
        });
		map.put("apiname", clinchCountApi);
		map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// Without a stored uid no request is sent and this method does nothing.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
			// "ukey" and "code" both carry the stored "code" value, and "id" comes from
			// ZFApplication's tempStr.
			map.put("id", ZFApplication.getInstance().tempStr);
			final RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params,new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,errorResponse);
					SimpleHUD.dismiss();
					showToast(ConstantsTextConfig.NETWORK_STATE);
				}
				@SuppressLint("ResourceAsColor")
				@Override
				public void onSuccess(int statusCode,Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					LogCatUtils.i("返回数据=合作中的单数:::", "合作中的单数::"+"返回数据:"+ response);
					try {
						// Only a response whose "issucc" is true updates the counters; a false one
						// is ignored without a message.
						if (response.getBoolean("issucc")) {
							Map<String, String> mapMyInfo = ParseJsonUtils.jsonToMap(response.get("item").toString());
							todocount = ParseJsonUtils.jsonToMap(response.getString("todocount"));
							statis = ParseJsonUtils.jsonToMap(response.getString("statis"));
							// 单数统计
							int ongoTour = Integer.parseInt(statis.get("Ongoing_Tourist").trim());
							int invoTour = Integer.parseInt(statis.get("Involved_Tourist").trim());
							int ongoHouse = Integer.parseInt(statis.get("Ongoing_Housing").trim());
							int invoHouse = Integer.parseInt(statis.get("Involved_Housing").trim());
							// Cooperating count is the sum of the four ongoing and involved
							// fields; for example 2 + 1 + 3 + 0 shows "6单", and successful 4 + 1
							// shows "5单" in tvClinch.
							tvCooping.setText((ongoTour + invoTour + ongoHouse + invoHouse)+ "单");
							int sucHouse = Integer.parseInt(statis.get("Successful_Housing").trim());
							int sucTour = Integer.parseInt(statis.get("Successful_Tourist").trim());
							tvClinch.setText((sucHouse + sucTour) + "单");
							iMsgAndiMsg = Integer.parseInt(todocount.get("msgcount"));
							LogCatUtils.i("==============>>", "==============>>"+ iMsgAndiMsg);
							// The fresh Auth_Status goes both to the ZFApplication instance and to
							// the USER preferences, where displayInfo and the click gates read it.
							ZFApplication.getInstance().authStatus = mapMyInfo.get("Auth_Status");
							// 共享数据
							SharedPreferences mySharedPreferences = getSharedPreferences("USER",Context.MODE_PRIVATE);
							Editor editor = mySharedPreferences.edit();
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
	 * Fetches the notice list from APP_CITY_API into the static arrayListNotice, which TimeCount
	 * cycles through; user fields are added only when a uid is stored.
	 */
	public void httpClientNewDynamicList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		final PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		final Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
			public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
       });
		map.put("apiname", newdynamicApi);
		map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		final RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,errorResponse);
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("最新动态返回数据:", response.toString());
				try {
					if (response.getBoolean("issucc")) {
						 // A false "issucc" shows the server's "msg" as a toast instead.
						 arrayListNotice = ParseJsonUtils.jsonToList(response.getString("items"));
					} else {
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**获取可能感兴趣的合作
	 */
	private void HttpClientGXQ(){
        AsyncHttpClient clicent = new AsyncHttpClient();
        final PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		final Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
		@Override
		public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", APIGXQ);
		map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		map.put("app_key", ConstantsConfig.APP_KEY);
		// The city is sent as "1" here, not ZFApplication's cityId.
		map.put("cityid", "1");
		map.put("page", page + "");
		map.put("limit", pageSize + "");
		// The "time" cursor is sent only when strLastTime is non-empty.
		if(!"".equals(strLastTime) && strLastTime != null){
			map.put("time", strLastTime);
		}
    	final RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
        clicent.setCookieStore(myCookieStore);
        
        clicent.post(ConstantsConfig.APP_COMMON_API,params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				// On failure only page 1 falls back to the cached response; for a later page,
				// pull-up loading is simply disabled.
				if (page == 1) {
					String responseStr = myNearBySharedPreferences.getString("response", "");
					JSONObject jsonObj = null;
					try {
						// An empty cache string makes the JSONObject constructor throw, leaving
						// response null, so nothing is shown.
						jsonObj = new JSONObject(responseStr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					JSONObject response = jsonObj;
					if (response != null) {
						try {
							if (response.getBoolean("issucc")) {
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
								if (tempArrayList.size() > 0) {
									arrayListTolinkedList(tempArrayList);
									// Cached data is never followed by further pages, so pull-up
									// stays off after a fallback.
									mXSListView.setPullLoadEnable(false);
									LogCatUtils.i("列表", tempArrayList.size() + "");
								} else {
									if (mLinkedList.size() > 0) {
										showToast("没有更多的数据");
									}
									mXSListView.setPullLoadEnable(false);
								}
								mHomeAnimAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else {
					mXSListView.setPullLoadEnable(false);
				}
			}

			@Override
			public void onSuccess(int statusCode,Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("可能感兴趣的合作", response.toString());
				// 缓存，如果是第一页并且有返回结果，则把本次请求写入缓存，否则从缓存读取并赋值给response
				if (page == 1) {
					if (response != null && !"".equals(response)) {
						Editor editor = myNearBySharedPreferences.edit();
						editor.putString("response", response.toString());
						editor.commit();
						try {
							// get("count") equals "0" here only if the server sends the count as a
							// string; the later check at the end handles a numeric count too.
							if ("0".equals(response.get("count"))) {
								mXSListView.setPullLoadEnable(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						String responseStr = myNearBySharedPreferences.getString("response", "");
						JSONObject jsonObj = null;
						try {
							jsonObj = new JSONObject(responseStr);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						response = jsonObj;
						System.out.println("page为1时 从本地取数据::"+ response.toString());
					}
				}
				try {
					if (response.getBoolean("issucc")) {
						// Items are appended, or replace the list on page 1, before the adapter is
						// notified.
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						if (tempArrayList.size() > 0) {
							arrayListTolinkedList(tempArrayList);
							// More than 8 items means a full page of 9, so more pages may exist;
							// for example 9 items keeps pull-up on and 5 turns it off.
							if(tempArrayList.size() > 8){
								mXSListView.setPullLoadEnable(true);
							}else {
								mXSListView.setPullLoadEnable(false);
							}
							LogCatUtils.i("列表", tempArrayList.size() + "");
						} else {
							if (mLinkedList.size() > 0) {
								showToast("没有更多的数据");
							}
							mXSListView.setPullLoadEnable(false);
						}
						// Concatenating with "" turns a numeric or string count into text, so a
						// count of 0 in either form turns off pull-up.
						if("0".equals("" + response.get("count"))){
							mXSListView.setPullLoadEnable(false);
						}
						mHomeAnimAdapter.notifyDataSetChanged();
					} else {
						// When "issucc" is false the server's "msg" is shown as a toast and the
						// list is left unchanged.
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
    }
	
	//集合转换方法
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		System.out.println("<---ListSize--->" + arrayList.size());
		// Page 1 replaces the list and any later page appends to it.
		if (page == 1) {
			mLinkedList.clear();
		}
		int i = 0;
		for (Map<String, String> map : arrayList) {
			// The first entry of each page is kept in the map field.
			if (i == 0) {
				this.map = map;
			}
			i++;
			mLinkedList.add(map);
		}
	}
			
    /**
	 * 验证登录，判断是否已经登录，如果是直接模拟登录
	 */
    private void checkLogin(){
    	// Empty or missing uid and pwd both become "", and only a non-empty pair triggers
    	// simulateLogin.
    	if(mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))){
    		phone = mSharedPreferences.getString("uid", "");
    	} else {
    		phone = "";
    	}
    	if(mSharedPreferences.getString("pwd", "") != null && !"".equals(mSharedPreferences.getString("pwd", ""))){
    		password = mSharedPreferences.getString("pwd", "");
    	} else {
    		password = "";
    	}
    	
    	if(!"".equals(phone) && phone != null && !"".equals(password) && password != null){
    		simulateLogin();
    	}
    	
    }
    
    /**
     * 模拟登录
     */
	private void simulateLogin() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		final PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		final Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				// 降序排序
				return -obj2.compareTo(obj1);
			}
		});
		// uid and pwd are sent on every replayed login; the extra device fields below are added
		// only when a uid is stored.
		map.put("apiname", apiName);
		map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		map.put("uid", phone);
		map.put("pwd", password);

		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			// The model entry is Build.MODEL, a hyphen, then the Android release string.
			map.put("model",
					new StringBuilder().append(Build.MODEL).append("-")
							.append(Build.VERSION.RELEASE).toString());
			// IP fallback order: Wi-Fi address, then local address, then the stored "strPhoneIp",
			// and finally null.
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

			if (mSharedPreferences.getString("latitude", "") != null
					&& !"".equals(mSharedPreferences.getString("latitude", ""))
					&& mSharedPreferences.getString("longitude", "") != null
					&& !"".equals(mSharedPreferences.getString("longitude", ""))) {

				// The point entry puts longitude first, then a comma, then latitude, and is ""
				// unless both coordinates are stored.
				map.put("point",
						new StringBuilder()
								.append(mSharedPreferences
										.getString("longitude", "")).append(",")
								.append(mSharedPreferences.getString("latitude", ""))
								.toString());
			} else {
				map.put("point", "");
			}
			final RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							SimpleHUD.dismiss();
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}

						@SuppressLint("SimpleDateFormat")
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							// Dates are compared as yyyy-MM-dd text, so the reward dialog appears
							// at most once per calendar day: the first replayed login of a day
							// finds an older stored date.
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
							String loginDate = myLoginSharedPreferences.getString("loginDate", "");
							LogCatUtils.i("loginDate::","" + loginDate);
							// This check and the date update below run for any successful HTTP
							// reply, before "issucc" is examined.
							if(!loginDate.equals(df.format(new Date()))){
								showAddCoinDialog();
							}
							SharedPreferences.Editor editorLogin = myLoginSharedPreferences.edit();
		    				editorLogin.putString("loginDate", df.format(new Date()) + "");
		    				LogCatUtils.i("首页模拟登录时间：：", "" + df.format(new Date()));
		    				editorLogin.commit();
		    				
							SharedPreferences.Editor editor1 = mSharedPreferences.edit();
							LogCatUtils.i("返回数据:::", "返回数据:" + response);
							try {
								if (response.getBoolean("issucc")) {
									Map<String, String> tempMap = ParseJsonUtils.jsonToMap(response.getString("agent"));
									editor1.putString("photo", tempMap.get("Image"));
									editor1.putString("Auth_Credentials", tempMap.get("Auth_Credentials"));
									editor1.putString("Auth_CredentialsImage", tempMap.get("Auth_CredentialsImage"));
									editor1.putString("Auth_CredentialsImage2", tempMap.get("Auth_CredentialsImage2"));
									editor1.commit();
									
								}
								// When errcode matches this value, every stored login field is
								// blanked, the ZFApplication data is cleared, and initCheckData
								// runs again with the now-empty uid.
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
		} else {
			SimpleHUD.dismiss();
		}
	}
	
	/**设置别名和标签
	 */
	private void JPushSetAliasAndTags(){
		// A logged-in device gets the alias "U" plus Yj_AgentID and one tag for each stored key
		// below; a logged-out device gets a null alias and only the tag "Temp".
		String strAlias = null;
		Set<String> tags = new HashSet<String>();
		if(mSharedPreferences.contains("uid") && !"".equals(mSharedPreferences.getString("uid", ""))) {
			strAlias = "U" + mSharedPreferences.getString("Yj_AgentID", "");
			
			if(mSharedPreferences.contains("Area")) {
				tags.add("Q" + mSharedPreferences.getString("Area", "")); // 区域ID前加Q
			}
			if(mSharedPreferences.contains("Business_Circles")) {
				tags.add("S" + mSharedPreferences.getString("Business_Circles", "")); // 商圈ID前加S
			}
			if(mSharedPreferences.contains("cityid")) {
				tags.add("C" + mSharedPreferences.getString("cityid", "")); // 城市ID前加C
			}
			if(mSharedPreferences.contains("Register_Source")) {
				tags.add("R" + mSharedPreferences.getString("Register_Source", "")); // 注册来源ID前加R
			}
			if(mSharedPreferences.contains("Enterprise")) {
				tags.add("E" + mSharedPreferences.getString("Enterprise", "")); // 门店ID前加E
			}
			LogCatUtils.i("设备别名", strAlias);
		}else {
			LogCatUtils.i("设备别名", "null");
			tags.clear();
			tags.add("Temp");
		}
		// The callback only logs the result code.
		JPushInterface.setAliasAndTags(getApplicationContext(), strAlias, tags, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				LogCatUtils.i("别名状态:", code + "(0:成功)");
			}
		});
	}
	
	/**初始化极光
	 */
	private void initJPush(){
		// 初始化极光
		JPushInterface.init(getApplicationContext());
		// 设置别名,标签,推送消息
		JPushSetAliasAndTags();
	}
	
	/**检测更新*/
	private void initUpdateApk(){
		// setIsUpdate(true) is set on the class before checkForUpdates runs on this instance.
		APKDownloadUpdate mAPKDownloadUpdate = new APKDownloadUpdate(this);
		APKDownloadUpdate.setIsUpdate(true);
    	// 初始化更新APK
        mAPKDownloadUpdate.checkForUpdates();
	}
	
	/**
	 * 初始化广告图
	 */
	private void initPicData() {
		// Both lists are rebuilt from scratch, so a repeated call starts with no pages or dots.
		if (imageViewsList != null && imageViewsList.size() != 0) {
			imageViewsList.clear();
		}
		if (dotViewsList != null &&dotViewsList.size() != 0) {
			dotViewsList.clear();
		}
		imageViewsList = new ArrayList<ImageView>(); 
		dotViewsList = new ArrayList<View>();
		advertShowList();
	}
	
	/**
	 * 广告列表
	 */
	private void advertShowList(){
		AsyncHttpClient clicent = new AsyncHttpClient();
		final PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		final Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
		@Override
		public int compare(String obj1, String obj2) {
			// 降序排序
			return -obj2.compareTo(obj1);
		}

		});
		map.put("apiname", advertApi);
		map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		map.put("app_key", ConstantsConfig.APP_KEY);
		// Adverts are requested for city "1" and position "1", with the same page and limit fields
		// as the list.
		map.put("cityid", "1");
		map.put("page", page+"");
		map.put("limit", pageSize+"");
		map.put("pos", "1");
		
		final RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("广告：：列表返回数据:", response + "");
				try {
					if (response.getBoolean("issucc")) {
						// Only a non-empty "items" string replaces pictures, builds the pager
						// through handler, and starts the slide timer.
						if (response.getString("items") != null
								&&response.getString("items").length() > 0) {
							pictures = ParseJsonUtils.jsonToList(response.getString("items"));
							// Message what 1 is the only value the handler acts on; it runs initUI
							// with the saved context.
							handler.sendEmptyMessage(1);
							startPlay();
						}
					} else {
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
    @SuppressLint("HandlerLeak") 
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(android.os.Message msg) {
    		if(msg.what == 1){
    			initUI(context);
    		}
    	}
    };
    
	/**
	 * 开始轮播 间隔4秒钟
	 */
	private void startPlay() { 
		// The first slide comes 1 second after start, then every TIME_INTERVAL seconds on one
		// background thread.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor(); 
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, TIME_INTERVAL,TimeUnit.SECONDS); 
	}
	
	/** 
	 * 停止轮播 
	 */ 
	@SuppressWarnings("unused")
	private void stopPlay() { 
		// shutdown lets a task that is already running finish but schedules no further slides.
		scheduledExecutorService.shutdown(); 
	}
	
	/** 
	 * 初始化轮播图UI 
	 * @param context 上下文 
	 */ 
	private void initUI(Context context) { 
		// Builds one page and one dot for each advert and then installs a new adapter;
		// imageViewsList and dotViewsList must already exist from initPicData.
		if(pictures != null && pictures.size() != 0){
			dotLayout.removeAllViews();
			for(int i = 0;i < pictures.size();i++) { 
				ImageView view = new ImageView(context); 
				// The tag keeps each page's image URL so instantiateItem can load it again when
				// the pager recreates the page.
				view.setTag(pictures.get(i).get("Url")); 
				// Only the first page gets the placeholder as its background; the others rely on
				// FinalBitmap's loading image.
				if(i == 0){
					view.setBackgroundResource(R.drawable.no_hous_img);// 默认图片
				}
				finalBitmap.configLoadingImage(R.drawable.no_hous_img);//默认图片
				finalBitmap.display(view,view.getTag()+"");
				view.setOnClickListener(new ClickListener(i));
				view.setScaleType(ScaleType.FIT_XY);
				imageViewsList.add(view); 
				ImageView dotView = new ImageView(context); 
				// Dots are 16 by 16 pixels with 4 pixels on each side; they get a colour only when
				// onPageSelected runs.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16,16); 
				params.leftMargin = 4; 
				params.rightMargin = 4; 
				dotLayout.addView(dotView, params); 
				dotViewsList.add(dotView); 
			}
			viewPager.setAdapter(new MyPagerAdapter());
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
		}		
	} 
	
	/**
	 * Keeps the page index so a tap resolves its advert entry in pictures when the tap happens.
	 */
	private final class ClickListener implements OnClickListener{
    	private int mPosition;
		public ClickListener(int position){
			mPosition = position;
		}
		@Override
		public void onClick(View v) { 
			if(v instanceof ImageView){
				// An empty link makes the tap do nothing.
				if(!"".equals(pictures.get(mPosition).get("Link"))){
					// A link containing both "{ukey}" and "{uid}" opens the credit screen, which
					// needs a login and authstatus "2"; any other link opens AdvertWebActivity
					// with the advert's title and link.
					if(pictures.get(mPosition).get("Link").contains("{ukey}") && pictures.get(mPosition).get("Link").contains("{uid}")){
						if(mSharedPreferences.getString("uid", "")!=null&&!"".equals(mSharedPreferences.getString("uid", ""))){
							if("2".equals(mSharedPreferences.getString("authstatus", ""))){
								Intent intent = new Intent();
								// 积分广告url连接跳转
								intent.setClass(HomeAnimActivity.this, CreditActivity.class);
								intent.putExtra("navColor", "#00a3ff");// 设置导航条颜色
								intent.putExtra("titleColor", "#ffffff");// 设置导航条字体颜色
								// The "url" extra is added only when ZFApplication's
								// integralShopUrl is non-empty.
								if(!"".equals(ZFApplication.getInstance().integralShopUrl) && ZFApplication.getInstance().integralShopUrl != null) {
									LogCatUtils.i("<<firstPage::integralShopUrl", ""+ZFApplication.getInstance().integralShopUrl);
									intent.putExtra("url", ZFApplication.getInstance().integralShopUrl);
								}
								startActivity(intent);
								// The static listener is set right after startActivity; its share
								// callback lists title, subtitle, thumbnail and link in a dialog,
								// and its login callback shows a yes/no dialog whose buttons only
								// close it.
								CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
									@Override
									public void onShareClick(WebView webView,String shareUrl, String shareThumbnail,String shareTitle, String shareSubtitle) {
										new AlertDialog.Builder(webView.getContext())
												.setTitle("分享信息")
												.setItems(new String[] { 
														  "标题：" + shareTitle,
														  "副标题：" + shareSubtitle, 
														  "缩略图地址：" + shareThumbnail,
														  "链接：" + shareUrl }, null)
												.setNegativeButton("确定", null).show();
									}
									@Override
									public void onLoginClick(WebView webView,String currentUrl) {
										new AlertDialog.Builder(webView.getContext())
												.setTitle("跳转登录")
												.setMessage("跳转到登录页面？")
												.setPositiveButton("是", null)
												.setNegativeButton("否", null).show();
									}
								};
							}else {
								AlertApproveTips.isApprove(HomeAnimActivity.this);
							}
						}else {
							openActivity(LoginActivity.class);
						}
						
					}else {
						Bundle bundle = new Bundle();
						bundle.putString("title", pictures.get(mPosition).get("Title"));
						bundle.putString("link", pictures.get(mPosition).get("Link"));
						openActivity(AdvertWebActivity.class, bundle);
					}
				}
			}
		}
	}
    
	/**
	 * doInBackground does no work inside its try block and returns true, so running the task just
	 * calls initUI on the UI thread afterwards.
	 */
	class GetListTask extends AsyncTask<String, Integer, Boolean> {
	    @Override  
		protected Boolean doInBackground(String... params) {
	    	try {
				
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
	        return true;
	    }
	    @Override  
	    protected void onPostExecute(Boolean result) {
	    	super.onPostExecute(result); 
	    	if(result){
	    		initUI(context);
	    	}
	    	
	    }
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back goes through exitBy2Click; the return value is true only for the menu key.
		if ( keyCode== KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
			return keyCode == KeyEvent.KEYCODE_MENU;
	}
	
	/** 1.5秒之内按返回键两下就会退出 */
	private void exitBy2Click() { 
		Timer tExit = null;
		// The first press sets isExit and shows a toast; a second press within 1.5 seconds sends a
		// HOME intent, which moves the app to the background.
		if (isExit == false) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;// 取消退出
				}
			}, 1500); // 如果1.5秒内没有按下返回键，则启动定时器取消掉刚才执行的任务
		}else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		}
	}

	/**
	 * Shows the location-permission toast when SystemParameterUtils.isPermission(this) returns
	 * true, then stores "true" in the Permission preferences so the toast is not shown again.
	 */
	private void isLL() {
		SharedPreferences mSharedPreferencesP = getSharedPreferences("Permission", Context.MODE_PRIVATE);// 查看本地权限
		if (!"true".equals(mSharedPreferencesP.getString("isPermission", ""))) {
			if (SystemParameterUtils.isPermission(this)) {
				showToast("您禁止了定位权限,在设置里面开启");
				Editor editor = mSharedPreferencesP.edit();
				editor.putString("isPermission", "true");
				editor.commit();
			}
		}
	}
	
	/**
     * 计时器类
     */
    class TimeCount extends CountDownTimer {
        /**
         * Only onTick does work; with three notices, sCount goes 0, 1, 2, 0 on successive 3-second
         * ticks, and it stays put while arrayListNotice is null.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
        }
        @Override
		public void onTick(long millisUntilFinished) {
        	if (arrayListNotice != null) {
        		if(arrayListNotice.size() - 1 > sCount){
        			sCount = sCount + 1;
        		}else{
        			sCount = 0;
        		}
        	}
        }
    }
    
    
	/**
	 * Runs on the executor thread: it advances currentItem modulo the page count and posts to
	 * handlerSlide, which moves the pager on the main thread.
	 */
	private class SlideShowTask implements Runnable { 
		@Override 
		public void run() { 
			synchronized (viewPager) { 
				// With 3 pages the index goes 0, 1, 2, 0; the modulo keeps it within the adapter's
				// range.
				currentItem = (currentItem + 1) % imageViewsList.size(); 
				handlerSlide.obtainMessage().sendToTarget(); 
			} 
		} 
	}
	
	/**
	 * Wraps the pager at both ends when a drag settles there and keeps currentItem and the dot
	 * highlight in step with the visible page.
	 */
	private class MyPageChangeListener implements OnPageChangeListener {
		boolean isAutoPlay = false;
		
		@Override 
		public void onPageScrollStateChanged(int state) { 
			// State 1 is a user drag, 2 is settling toward a page, and 0 is idle.
			switch (state) { 
			case 1:// 手势滑动
				isAutoPlay = false;
				break; 
			case 2:// 界面切换中 
				isAutoPlay = true; 
				break; 
			case 0:// 滑动结束，即切换完毕或者加载完毕 
				// 当前为最后一张，此时从右向左滑，则切换到第一张 
				if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) { 
					viewPager.setCurrentItem(0);
				} 
				// 当前为第一张，此时从左向右滑，则切换到最后一张 
				else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1); 
				} 
				break; 
			}
		}
		
		@Override 
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) { 
			
		}

		@Override 
		public void onPageSelected(int pos) { 
			currentItem = pos; 
			// Only the selected index gets the white dot; every other dot is set to the dim one.
			for(int i =0 ;i < dotViewsList.size();i++){
				if(i == pos){ 
					dotViewsList.get(pos).setBackgroundResource(R.drawable.dot_white);
				} else {
					dotViewsList.get(i).setBackgroundResource(R.drawable.dot_blur);
				}
			}
		}
	}
	
	/** 
	 * 填充ViewPager的页面适配器 
	 */ 
	private class MyPagerAdapter extends PagerAdapter { 
		@Override 
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(imageViewsList.get(position)); 
		}

		@Override 
		public void finishUpdate(View container) {
		}

		@Override 
		public int getCount() {
			// The page count is the number of advert image views built by initUI.
			return imageViewsList.size(); 
		}

		/**
		 * Re-issues the image load each time a page is created, then adds the prebuilt view for
		 * that position to the pager.
		 */
		@Override 
		public Object instantiateItem(View container, int position) { 
			ImageView imageView = imageViewsList.get(position);
			finalBitmap.display(imageView, imageView.getTag()+"");
			((ViewPager)container).addView(imageViewsList.get(position)); 
			return imageViewsList.get(position);
		}

		@Override 
		public boolean isViewFromObject(View view, Object object) {
			return view == object; 
		}

		@Override 
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override 
		public Parcelable saveState() { 
			return null; 
		}

		@Override 
		public void startUpdate(View container) { 
		}
	}
		
	public class MyOnItemClickListener implements OnItemClickListener {
		@Override 
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) { 
			try {
				// Subtracting 3 maps a list position to an index in mLinkedList, so position 3 is
				// the first loaded item; a smaller position makes get throw, which the catch
				// absorbs. CoopType "1" opens housing details and "2" client details, and the
				// item's CoopID is stored on ZFApplication first.
				if("1".equals(mLinkedList.get(position - 3).get("CoopType").toString())){//房源合作
					ZFApplication.getInstance().houseId = mLinkedList.get(position - 3).get("CoopID").toString();
					openActivity(NHousingHallDetailsActivity.class);
				}else if("2".equals(mLinkedList.get(position - 3).get("CoopType").toString())){//客源合作
					ZFApplication.getInstance().clientId = mLinkedList.get(position - 3).get("CoopID").toString();
					openActivity(NClientHallDetailsActivity.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
