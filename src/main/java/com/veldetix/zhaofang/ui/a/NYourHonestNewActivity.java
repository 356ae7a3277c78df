/*
 * Shows another member's profile: a header with name, company, store, cooperation counts and
 * follow and chat actions, and a three-page ViewPager listing that member's cooperation houses,
 * cooperation clients and evaluations. Startup takes the member ID from the intent, directly or
 * through JMessageClient user info, then sends signed POST requests for the profile, the global
 * score averages and the first page of the default tab. Each list response is routed into one of
 * three LinkedLists by briefly switching tabType to that response's tab. The page counters and the
 * pull-to-refresh callbacks read the same tabType to pick which list they act on. The evaluation
 * page's header compares the member's three scores with the averages once both responses have
 * arrived.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.commom.ScoreCalcUtils;
import com.veldetix.zhaofang.commom.ShowISLevel;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.commom.zfw.ChatUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.adapter.MyPagerAdapter;
import com.veldetix.zhaofang.ui.adapter.NClientCooperaAdapter;
import com.veldetix.zhaofang.ui.adapter.NHonestArchivesAdapter;
import com.veldetix.zhaofang.ui.adapter.NHouseCooperaAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 【 新】他人档案详情页面（会员档案详情页面）
 */
public class NYourHonestNewActivity extends BaseActivity implements XSListView.IXListViewListener,View.OnClickListener,ListItemClickHelp{
	
	private TextView tvTitle;// 标题
	/**
	 * Static, so every instance of this screen shares them; initData overwrites them with the
	 * display's pixel size on each creation.
	 */
	public static int screen_w=0, screen_h=0; //屏幕信息
	private TextView txt_bq_hous;//合作房源
	private TextView txt_bq_client;//合作客源
	private TextView txt_bq_evaluate;//评价
	/**
	 * The "USER" preferences, opened in initData before any request is built; read for uid, code,
	 * myid, phone and authstatus to decide login state and which fields a request carries.
	 */
	private SharedPreferences mSharedPreferences;
	
	private ImageView ivHeadImage;//头像
	private ImageView ivCertification;//认证信息
	private TextView tvUserName;//姓名
	private TextView tvCompanyName;//公司
	private TextView tvAddressName;//门店名称
	private TextView tvSuccessCoop;//成功合作
	private TextView tvCoopingName;//合作中
	private ImageView ivAttentionLogo;//加关注
	private TextView tvAttentioned;//关注
	private LinearLayout llAttentionYOrN;//加关注的父布局
	private LinearLayout llCommunication;//沟通
	private LinearLayout llBtm;//操作
	
	
	private TextView txtHonestyNum;//真诚数字
    private TextView txtHonestyState;//真诚状态
    private TextView tvHonesty;//诚信百分比
    private TextView txtZealNum;//热情服务数字
    private TextView tvZealState;//热情服务状态
    private TextView tvZeal;//热情服务百分比
    private TextView txtMajorNum;//专业素质数字
    private TextView tvExpertiseState;//专业素质百分比状态
    private TextView tvExpertise;//专业素质百分比
    private TextView tvIntegral;//信誉积分
	
    /**
     * Page views live in listViews in a fixed order, index 0 houses, 1 clients, 2 evaluations, and
     * that index is what setListView and setImageBackground switch on.
     */
    private LayoutInflater mInflater;
    private MyPagerAdapter myPagerAdapter;
    private List<View> listViews;
    private View layoutHous, layoutClient, layoutEvaluate;
    private ViewPager myViewPager;
    
    /**
     * Header of the evaluation list, inflated on the first visit to page 2 and reused afterwards
     * so it is attached only once.
     */
    private View header;
    
    /**
     * The five star images found in the header; handed to ShowISLevel together with the integral
     * level.
     */
    private ImageView[] imageViews = new ImageView[5];
    
    /**
     * Empty-state containers of the three pages; a response that brings at least one row hides the
     * one for its own tab.
     */
    private LinearLayout ll_data_1,ll_data_2,ll_data_5;
    
    /**数据**/
    private XSListView xListView;
    
    //合作房源、客源、新评价
    private XSListView xListHous, xListClient, xListEvaluate;
    
    
	/**
	 * The adapters are recreated each time a page is selected, over the same LinkedLists, so rows
	 * already loaded survive tab switches.
	 */
	private NHouseCooperaAdapter houseAdapter;
	private NClientCooperaAdapter clientAdapter;
	private NHonestArchivesAdapter evaluationAdapter;
    /**存放数据的集合**/
    private LinkedList<Map<String, String>> listHouseData = new LinkedList<Map<String, String>>();
    /**
     * These lists hold every row loaded so far for each tab; page 1 responses clear them and later
     * pages append to them.
     */
    private LinkedList<Map<String, String>> listClientData = new LinkedList<Map<String, String>>();
    private LinkedList<Map<String, String>> listEvaluationData = new LinkedList<Map<String, String>>();
    /**
     * Static map filled from the profile response's "stat" object.
     */
    private static Map<String, String> statis;
    /**
     * The profile's "item" object as a string map; null until the profile request succeeds, which
     * the evaluation header checks before reading scores.
     */
    private Map<String, String> myItemData;
    /**
     * Counters parsed from the "statistics" value inside item; read for the success and
     * in-progress numbers and to choose the first page to show.
     */
    private Map<String, String> statisticsMap;
    /**
     * Raw IsFocus value from the profile; the string "false" means the viewer does not follow this
     * member yet.
     */
    private String isFocus;
    
	/**
	 * Each API name goes into the signed map as "apiname"; profile, averages and follow requests
	 * post to APP_COMMON_API, the three list requests to APP_CITY_API.
	 */
	private String honestDataApi = "web.agent.detail";//获取他人档案
    private String listEvaluateApi = "web.agent.comments";//他人新评价列表
    private String commAvgApi="comm.count";//获取全局平均值
    private String focusFriendsApi="agent.friend.focus";//加关注
    /**接口名**/
    private String apiNameHousing = "web.coop.house.listbyuid";//房源
    private String apiNameClienting = "web.coop.client.listbyuid";//客源
    
    /**默认参数**/
    private int pageHous = 1;
    /**
     * Nine rows per page; a response with more than 8 rows is treated as a full page and keeps
     * load-more enabled.
     */
    private int pageSizeHous = 9;
    
    private int pageClient = 1;
    private int pageSizeClient = 9;
    
    private int pageEvaluate = 1;
    private int pageSizeEvaluate = 9;
    
    /**刷新或加载以及默认显示*/
    private String getDataType;
    /**
     * Tab that refresh, load-more and row routing act on; starts at houses to match page 0.
     */
    private String tabType = "HOUS";
    
    
    /**
     * Member being viewed; null until resolved from the intent extras or from the chat user's
     * signature.
     */
    private String yourID = null;//他人ID
    /**
     * Whole averages response as a map; null until getAvgValue succeeds, and bindHZE does nothing
     * while it is null.
     */
    private Map<String, String> mapHZE;//真诚、热情、专业全局平均值对象
    /**
     * Whole profile response as a map, so the deduction keys read from it are top-level response
     * fields.
     */
    private Map<String, String> mapHonest;//他人信誉积分;
    /**
     * Mobile number from the profile; stays empty when absent, and chat is opened only when it is
     * non-empty.
     */
    private String strPhone = "";
    /**
     * Average and minimum strings are copied out of mapHZE inside bindHZE and parsed as doubles
     * there.
     */
    private String avgHonesty = "";//诚信平均分
    private String avgZeal = "";//热情平均分
    private String avgExpertise = "";//专业平均分
    private String minHonesty = "";//最低诚信分
    private String minZeal = "";//最低热情分
    private String minExpertise = "";//最低专业分
    /**
     * Member scores default to "0" and are replaced by the profile's Enthusiasm,
     * Professional_Quality and Sincere values on success.
     */
    private String enthusiasm = "0";//热情分
    private String professionalQuality="0";//专业分
    private String sincere="0";//真诚分
	
   
    
    private TextView tvDisputes, tvFalse, tvMalicious, tvCoophour, tvCoopclient;//合作纠纷、虚假达成、恶意竞争扣分
    
    /**强制转换精度**/
    private DecimalFormat dfTwo = new DecimalFormat("0.00");//保留2位小数
    /**
     * US-locale formatter; its two-digit maximum and round-up mode are set in the profile success
     * handler, so scores like 4.561 show as 4.57.
     */
    private NumberFormat nf=NumberFormat.getInstance(Locale.US);
    
    // 每次页面重启，判断，自己不要显示底部操作栏
    @Override
    protected void onRestart() {
    	// Runs each time the user comes back to this screen, since the viewer's login may have
    	// changed meanwhile.
    	super.onRestart();
    	try {
    		// Hides the bottom action bar when the stored "myid" equals the viewed ID; yourID+""
    		// turns a null ID into "null", which keeps the bar shown.
    		if(mSharedPreferences.getString("myid", "").equals(yourID+"")){
        		llBtm.setVisibility(View.GONE);
        	}else{
        		llBtm.setVisibility(View.VISIBLE);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Data loading starts before the views are found; the HTTP callbacks run later on the main
        // thread, after onCreate has returned and the views are bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_honestnew_header_n);
        initBtnBack(this);
        // Registering in the application's activity list lets the chat action finish every listed
        // screen at once.
        ZFApplication.getInstance().activityList.add(this);
        try {
        	 initData();
             findViewById();
             initView();
		}catch(Exception e){
			e.printStackTrace();
        	showToast("系统错误，请重试");
        	finish();
		}
       
    }
    
    /**
     * @description 初始化数据
     */
    private void initData(){
    	// Loading HUD stays up until one of the request callbacks dismisses it.
    	SimpleHUD.showLoadingMessage(this, "请稍后...", true);
    	mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);// 共享数据 
    	DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        // Pixel width and height of the default display, stored in the static fields.
        screen_w = dm.widthPixels; // 控件尺寸值（px）  
        screen_h = dm.heightPixels;
        
        /**获取全局平均值**/
        getAvgValue();
        
        // The "yourID" extra takes priority over "sourceId"; if neither key exists yourID stays
        // null and the targetID path below is used instead.
        try {
        	 if(getIntent()!=null){
             	if(getIntent().getExtras()!=null){
             			if(getIntent().getExtras().containsKey("yourID")){
             				yourID = getIntent().getExtras().getString("yourID");
             			}else if(getIntent().getExtras().containsKey("sourceId")){
             				yourID = getIntent().getExtras().getString("sourceId");
             			}
             		}
     		}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("系统错误，请重试");
			finish();
		}
        
        try {
        	// With an ID in hand, requests the profile and the first page of the default tab;
        	// tabType is still "HOUS" here, so in practice the houses list is fetched.
        	if(yourID!=null){
    			/**获取他人档案数据**/
                httpClienthonestList();
                
                /**初始化默认数据**/
                if("HOUS".equals(tabType)&&listHouseData.size()<=0){
                	/**获取合作房源数据**/
                	getDataHouse();
                }else if("CLIENT".equals(tabType)&&listClientData.size()<=0){
                	/**获取合作客源数据**/
                	getDataClient();
                }else if("EVALUATE".equals(tabType)&&listEvaluationData.size()<=0){
                	/**获取新评价数据**/
                	getDataEvaluation();
                }
    			
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        //如果ID为空，则根据极光的ID获取用户ID
 		if(yourID==null){
 			// No extras at all means there is nothing to identify the member, so the screen closes
 			// with an error toast.
 			if(getIntent()!=null&&getIntent().getExtras()!=null){
 	             	String mTargetID = getIntent().getExtras().getString("targetID");
 	             	LogCatUtils.i("TargetID", "TargetID>>>"+mTargetID);
 	             	// Without a targetID there is no way to find the member, so the screen closes
 	             	// silently.
 	             	if(mTargetID==null){
 	             		finish();
 	             	}else{
 	             		 // Asks JMessageClient for the chat user's info; the member ID is read
 	             		 // from that user's signature once the callback arrives.
 	             		 JMessageClient.getUserInfo(mTargetID, new GetUserInfoCallback(){
 	             			@Override
 	             			public void gotResult(int status, String desc,
 	             					UserInfo userInfo) {
 	             				// No user info found: the screen is closed and an error toast is
 	             				// shown.
 	             				if(userInfo==null){
 	             					finish();
 	 	             				showToast("系统错误,请重试");
 	             				}else{
 	             					try {
 	             						LogCatUtils.i("UserInfo", "UserInfo>>>"+userInfo);
 	             						// The signature holds the ID between angle brackets;
 	             						// stripping both characters turns "<123>" into "123".
 	             						yourID = userInfo.getSignature();
 	             						yourID=yourID.replace("<","");
 	             						yourID=yourID.replace(">","");
 	             						LogCatUtils.i("yourID", "yourID>>"+yourID);
 	             						/**获取他人档案数据**/
 	             		                httpClienthonestList();
 	             		                
 	             		                /**初始化默认数据**/
 	             		                if("HOUS".equals(tabType)&&listHouseData.size()<=0){
 	             		                	/**获取合作房源数据**/
 	             		                	getDataHouse();
 	             		                }else if("CLIENT".equals(tabType)&&listClientData.size()<=0){
 	             		                	/**获取合作客源数据**/
 	             		                	getDataClient();
 	             		                }else if("EVALUATE".equals(tabType)&&listEvaluationData.size()<=0){
 	             		                	/**获取新评价数据**/
 	             		                	getDataEvaluation();
 	             		                }
 	             					} catch (Exception e) {
 	             						e.printStackTrace();
 	             					}
 	             				}
 	             			}
 	             		 });
 	             	}
 			}else{
 				showToast("系统错误，请重试");
 				finish();
 			}
 		}
    }
    
    @Override
	protected void findViewById() {
		// Binds the header and bottom-bar views; the bottom bar is looked up last and its
		// visibility is settled in onRestart.
		tvTitle = (TextView) findViewById(R.id.tv_title);
		txt_bq_hous=(TextView)findViewById(R.id.txt_bq_hous);
		txt_bq_client=(TextView)findViewById(R.id.txt_bq_client);
		txt_bq_evaluate=(TextView)findViewById(R.id.txt_bq_evaluate);
		
		//个人信息
		ivHeadImage=(ImageView)findViewById(R.id.iv_head_image);//头像
		ivCertification=(ImageView)findViewById(R.id.iv_certificate_image);//会员认证
		tvUserName=(TextView)findViewById(R.id.tv_user_name);//姓名
		tvCompanyName=(TextView)findViewById(R.id.tv_company_name);//公司
		tvAddressName=(TextView)findViewById(R.id.tv_address_name);//门店名称
		tvSuccessCoop=(TextView)findViewById(R.id.tv_success_coop);//成功合作
		tvCoopingName=(TextView)findViewById(R.id.tv_cooping_name);//合作中
		
		//底部操作栏
		ivAttentionLogo=(ImageView)findViewById(R.id.iv_attention_logo);//关注logo
		tvAttentioned=(TextView)findViewById(R.id.tv_attentioned);//是否关注
		llAttentionYOrN=(LinearLayout)findViewById(R.id.ll_attentionYOrN);//是否关注
		llCommunication=(LinearLayout)findViewById(R.id.ll_communication);//沟通
	     //绑定监听
        if(llAttentionYOrN!=null) llAttentionYOrN.setOnClickListener(this);
        if(llCommunication!=null) llCommunication.setOnClickListener(this);
        
      //底部需要判断是否显示
        llBtm=(LinearLayout)findViewById(R.id.ll_btm);
	}
    

	@Override
	protected void initView() {
		//设置标题
        if(getIntent().getExtras().containsKey("Name")){
        	// The "Name" extra becomes the title; without it a fixed default title is shown.
        	tvTitle.setText(getIntent().getExtras().getString("Name"));
        }else{
        	tvTitle.setText("会员诚信档案");
        }
		//View控制
        initViewAdapter();
        // The pager must be built after initViewAdapter, because it takes myPagerAdapter, and
        // before setListView(0) builds the first page's list.
        initViewPager();
        setListView(0);
        // Each tab label updates the tab styling and tabType, then moves the pager; onPageSelected
        // then builds the list for that page.
        txt_bq_hous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setImageBackground(0);
				myViewPager.setCurrentItem(0);
			}
		});
        txt_bq_client.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setImageBackground(1);
				myViewPager.setCurrentItem(1);
			}
		});
        txt_bq_evaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setImageBackground(2);
				myViewPager.setCurrentItem(2);
			}
		});
	}
	
	/**
	 * @description ViewPager Adapter
	 */
	private void initViewAdapter() {
		// Inflates the three page layouts and collects them in page order for MyPagerAdapter.
		listViews = new ArrayList<View>();
		mInflater = getLayoutInflater();
		layoutHous = mInflater.inflate(R.layout.activity_a_message_list, null);
		layoutClient = mInflater.inflate(R.layout.activity_a_message_list1, null);
		layoutEvaluate = mInflater.inflate(R.layout.activity_a_message_list2, null);

		// Each empty-state container comes from its own page layout, so all three must be inflated
		// before they can be found.
		ll_data_1 = (LinearLayout) layoutHous.findViewById(R.id.ll_data_1);
		ll_data_2 = (LinearLayout) layoutClient.findViewById(R.id.ll_data_2);
		ll_data_5 = (LinearLayout) layoutEvaluate.findViewById(R.id.ll_data_5);

		listViews.add(layoutHous);
		listViews.add(layoutClient);
		listViews.add(layoutEvaluate);
		myPagerAdapter = new MyPagerAdapter(listViews);
	}
	
	/**
	 * @description 监听ViewPager
	 */
	private void initViewPager() {
		// Page changes go through setListView, which rebuilds the list, adapter and listeners for
		// the selected page.
		myViewPager = (ViewPager) findViewById(R.id.vp_change_function);
		myViewPager.setAdapter(myPagerAdapter);
		myViewPager.setCurrentItem(0);
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				setListView(position);
			}
		});
	}
	
	/**
	 * @description 控制listview
	 */
	private void setListView(int position) {
		// Houses and clients get their own item click listener; the evaluation page sets none.
		switch (position) {
		case 0:// 合作房源
			initListView(0);
			setImageBackground(0);
			// xListView was just set by initListView, so the listener lands on the list of the
			// selected page.
			xListView.setOnItemClickListener(new MyHOnItemClickListener());
			break;
		case 1:// 合作客源
			initListView(1);
			setImageBackground(1);
			xListView.setOnItemClickListener(new MyCOnItemClickListener());
			break;
		case 2:// 评价
			initListView(2);
			setImageBackground(2);
			break;
		default:
			break;
		}
	}

	/**
	 * @description 初始化listview
	 * @param position
	 */
	private void initListView(int position) {
		// Looks up the page's list, loads its first page when its LinkedList is empty, attaches a
		// fresh adapter, and records the list as xListView for the pull callbacks.
		switch (position) {
		case 0:
			xListHous = (XSListView) listViews.get(position).findViewById(R.id.list_all);
			// An empty list means nothing has arrived yet, so a request is sent with a loading
			// HUD; rows loaded earlier are reused as they are.
			if (listHouseData.size() <= 0){
				SimpleHUD.showLoadingMessage(this, "请稍后…", true);
				getDataHouse();
			}
			houseAdapter = new NHouseCooperaAdapter(this, listHouseData);
			xListHous.setAdapter(houseAdapter);
			xListHous.setPullLoadEnable(true);
			xListHous.setXListViewListener(this);
			// 设置当前View
			xListView = xListHous;
			break;
		case 1:
			xListClient = (XSListView) listViews.get(position).findViewById(R.id.list_coop);
			// 获取数据
			if (listClientData.size() <= 0) {
				SimpleHUD.showLoadingMessage(this, "请稍后…", true);
				getDataClient();
			}
			clientAdapter = new NClientCooperaAdapter(this, listClientData);
			xListClient.setAdapter(clientAdapter);
			xListClient.setPullLoadEnable(true);
			xListClient.setXListViewListener(this);
			// 设置当前View
			xListView = xListClient;
			break;
		case 2:
			xListEvaluate = (XSListView) listViews.get(position).findViewById(R.id.list_trade);
			// 获取数据
			if (listEvaluationData.size() <= 0){
				SimpleHUD.showLoadingMessage(this, "请稍后…", true);
				getDataEvaluation();
			}
			
			
			// addHeaderView runs only while header is null, so revisiting page 2 never stacks a
			// second header on the list.
			if (header == null) {
	            header = View.inflate(NYourHonestNewActivity.this,
	            		R.layout.activity_honest_subview, null);
	                xListEvaluate.addHeaderView(header, null, false);
	        }
			
			//控件
			imageViews[0]=(ImageView)header.findViewById(R.id.iv_faith_one);
			imageViews[1]=(ImageView)header.findViewById(R.id.iv_faith_two);
			imageViews[2]=(ImageView)header.findViewById(R.id.iv_faith_three);
			imageViews[3]=(ImageView)header.findViewById(R.id.iv_faith_four);
			imageViews[4]=(ImageView)header.findViewById(R.id.iv_faith_five);
			
			tvIntegral=(TextView)header.findViewById(R.id.tv_integral);
			txtHonestyNum=(TextView)header.findViewById(R.id.txt_honesty_num);
	        txtHonestyState=(TextView)header.findViewById(R.id.txt_honesty_state);
	        tvHonesty=(TextView)header.findViewById(R.id.tv_honesty);
	        txtZealNum=(TextView)header.findViewById(R.id.txt_zeal_num);
	        tvZealState=(TextView)header.findViewById(R.id.tv_zeal_state);
	        tvZeal=(TextView)header.findViewById(R.id.tv_zeal);
	        txtMajorNum=(TextView)header.findViewById(R.id.txt_major_num);
	        tvExpertiseState=(TextView)header.findViewById(R.id.tv_expertise_state);
	        tvExpertise=(TextView)header.findViewById(R.id.tv_expertise);
	        
	        tvDisputes=(TextView)header.findViewById(R.id.tv_disputes_point);
	        tvFalse=(TextView)header.findViewById(R.id.tv_false_point);
	        tvMalicious=(TextView)header.findViewById(R.id.tv_malicious_point);
	        tvCoophour=(TextView)header.findViewById(R.id.tv_coophour_point);
	        tvCoopclient=(TextView)header.findViewById(R.id.tv_coopclient_point);
	        // mapHonest and myItemData are set in the same profile success handler, so once
	        // mapHonest exists the score keys can be read.
	        if(mapHonest!=null){
	        	// Each deduction is shown with a leading minus sign, for example cooperate "2"
	        	// shows as "-2".
	        	tvDisputes.setText("-"+mapHonest.get("cooperate"));
				tvFalse.setText("-"+mapHonest.get("shambargain"));
				tvCoopclient.setText("-"+mapHonest.get("shamclient"));
				tvCoophour.setText("-"+mapHonest.get("shamhouse"));
				tvMalicious.setText("-"+mapHonest.get("maliciouscompetition"));
				
				// Each score is parsed, rounded up to two decimals by nf, then printed with
				// exactly two decimals: "4.5" becomes "4.50" and "4.561" becomes "4.57".
				txtZealNum.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Enthusiasm"))))));
		        txtMajorNum.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Professional_Quality"))))));
		        txtHonestyNum.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Sincere"))))));
			}
	        
	        // The integral and star level are drawn only after the profile has arrived; before
	        // that the header keeps its layout defaults.
	        if(myItemData!=null){
		        //信誉积分
				tvIntegral.setText(myItemData.get("Integral"));
				//诚信等级进行控制
				String levelString = "0";
				// An Integral that is not a whole number leaves the level at 0.
				Long level=0L;
				try{
					levelString = myItemData.get("Integral");
					level=Long.parseLong(levelString);
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
				// The five star views and the parsed level go to ShowISLevel, which sets the
				// stars.
				ShowISLevel starLevel = new ShowISLevel(imageViews, level);
				starLevel.getLevel();
	        }
	        // Needs both the averages and the profile scores; if the averages have not arrived
	        // yet, bindHZE leaves the comparison views as they are.
	        bindHZE();
	        
			// This adapter is also given the activity as its ListItemClickHelp.
			evaluationAdapter = new NHonestArchivesAdapter(this, listEvaluationData,this);
			xListEvaluate.setAdapter(evaluationAdapter);
			xListEvaluate.setPullLoadEnable(true);
			xListEvaluate.setXListViewListener(this);
			// 设置当前View
			xListView = xListEvaluate;
			break;
		default:
			break;
		}
	}
	
	/**
	 * @description 设置背景色
	 */
	private void setImageBackground(int position) {
		// tabType decides which list refresh and paging update; a response fills the list of the
		// tab that sent it. It must match the page index: 0 HOUS, 1 CLIENT, 2 EVALUATE.
		switch (position) {
		case 0:
			tabType = "HOUS";
			txt_bq_hous.setTextColor(getResources().getColor(R.color.theme_color));
			txt_bq_client.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_evaluate.setTextColor(getResources().getColor(R.color.deep_text_color));

			txt_bq_hous.setBackgroundResource(R.drawable.tab_press);
			txt_bq_client.setBackgroundResource(R.drawable.tab_no_press);
			txt_bq_evaluate.setBackgroundResource(R.drawable.tab_no_press);
			break;
		case 1:
			tabType = "CLIENT";
			txt_bq_hous.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_client.setTextColor(getResources().getColor(R.color.theme_color));
			txt_bq_evaluate.setTextColor(getResources().getColor(R.color.deep_text_color));
			
			txt_bq_hous.setBackgroundResource(R.drawable.tab_no_press);
			txt_bq_client.setBackgroundResource(R.drawable.tab_press);
			txt_bq_evaluate.setBackgroundResource(R.drawable.tab_no_press);
			break;
		case 2:
			tabType = "EVALUATE";
			txt_bq_hous.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_client.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_evaluate.setTextColor(getResources().getColor(R.color.theme_color));
			
			txt_bq_hous.setBackgroundResource(R.drawable.tab_no_press);
			txt_bq_client.setBackgroundResource(R.drawable.tab_no_press);
			txt_bq_evaluate.setBackgroundResource(R.drawable.tab_press);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		// Refresh restarts the current tab at page 1; the page 1 response then clears that tab's
		// list and refills it.
		if("HOUS".equals(tabType)){
			pageHous = 1;
			getDataHouse();
		}else if("CLIENT".equals(tabType)){
			pageClient = 1;
			getDataClient();
		}else if("EVALUATE".equals(tabType)){
			pageEvaluate = 1;
			getDataEvaluation();
		}
		// The request above is asynchronous, so getDataType is already "load" when its response is
		// routed; rows are appended after the clear.
		getDataType = "load";
		// Pull indicators are closed after a fixed one-second delay, whether or not the request
		// has finished by then.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		if("HOUS".equals(tabType)){
			// Page numbers grow here, step back when the request fails, and are reset to 1 by
			// onRefresh. Each page asks for 9 rows.
			pageHous++;
			getDataType = "load";
			getDataHouse();
		}else if("CLIENT".equals(tabType)){
			pageClient++;
			getDataType = "load";
			getDataClient();
		}else if("EVALUATE".equals(tabType)){
			pageEvaluate++;
			getDataType = "load";
			getDataEvaluation();
		}
		
		// Load-more closes the indicators after three seconds, again independent of the response.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}
	
	/**
	 * Closes both the refresh and load-more indicators on the list of the page on screen.
	 */
	private void onLoad(){
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}
	
	/**
	 * @description 计算成功合作百分比
	 */
	private float calcData(){
		int successNum = Integer.parseInt(statis.get("Successful_Housing"))+
				Integer.parseInt(statis.get("ParticSuccessful_Housing"))+
				Integer.parseInt(statis.get("Successful_Tourist"))+
				Integer.parseInt(statis.get("ParticSuccessful_Tourist"));
		int countNum = Integer.parseInt(statis.get("Successful_Housing"))+
						Integer.parseInt(statis.get("ParticSuccessful_Housing"))+
						Integer.parseInt(statis.get("Successful_Tourist"))+
						Integer.parseInt(statis.get("ParticSuccessful_Tourist"))+
						Integer.parseInt(statis.get("Ongoing_Housing"))+
						Integer.parseInt(statis.get("Involved_Housing"))+
						Integer.parseInt(statis.get("Ongoing_Tourist"))+
						Integer.parseInt(statis.get("Involved_Tourist"));
		LogCatUtils.i("<---N--->", ""+successNum);
		LogCatUtils.i("<---NN--->", ""+countNum);
		float num = (float)successNum/(float)countNum;
		LogCatUtils.i("<---NNN--->", ""+num);
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		return Float.parseFloat(df.format(num*100)); 
	}
	
	  /**
     *@description 发送网络请求 获取他人档案数据
     */
    public void httpClienthonestList(){
    	// Requests the member's profile, fills the header and bottom bar from it, and finally
    	// selects the first page according to the in-progress counts.
    	AsyncHttpClient clicent = new AsyncHttpClient();
    	PersistentCookieStore myCookieStore = new PersistentCookieStore(NYourHonestNewActivity.this);
		//需要加密的key
    	Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {  
    	    public int compare(String obj1, String obj2) {  
    	        return -obj2.compareTo(obj1);  
    	    }  
    	}); 
		map.put("apiname", honestDataApi);	
		map.put("timestamp", System.currentTimeMillis()+"");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are added only when a uid is stored, so a logged-out viewer sends the
		// request without them.
		if(mSharedPreferences.getString("uid", "")!=null&&!"".equals(mSharedPreferences.getString("uid", ""))){
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		
		// An empty ID or the literal string "null" is rejected with a toast instead of being sent.
		if(yourID!=null&&!"".equals(yourID)&&!"null".equals(yourID)){
			map.put("id", yourID);
			map.put("getnew", "1");
			// The sorted map is turned into the posted parameters by HttpParamesEncrypt.
			RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
			clicent.setCookieStore(myCookieStore);
			// Callbacks run on the main thread, so the handler updates views directly.
			clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			LogCatUtils.i("经纪人信息<web.agent.detail>", ""+response);
			try {
				// A response without "issucc" throws JSONException, which is caught below and
				// leaves the header unfilled.
				if(response.getBoolean("issucc")){
					// The whole response is kept as mapHonest, and its "item" object becomes
					// myItemData for the field reads below.
					mapHonest=ParseJsonUtils.jsonToMap(response.toString());
					myItemData = ParseJsonUtils.jsonToMap(response.get("item").toString());
					// "statistics" is a JSON string inside item that is parsed a second time into
					// its own map.
					statisticsMap = ParseJsonUtils.jsonToMap(myItemData.get("statistics"));//获取统计数据
					isFocus=myItemData.get("IsFocus");
					
					if("false".equals(isFocus)){
	            		ivAttentionLogo.setBackgroundResource(R.drawable.attentioned);
	            		tvAttentioned.setText("已关注");
	            		llAttentionYOrN.setClickable(false);
					}else{
						ivAttentionLogo.setBackgroundResource(R.drawable.attentioning);
	            		tvAttentioned.setText("关注");
	            		llAttentionYOrN.setClickable(true);
					}
					// Scores are copied into fields so bindHZE can compare them later without
					// going back to myItemData.
					enthusiasm = myItemData.get("Enthusiasm").toString();//热情服务
					professionalQuality = myItemData.get("Professional_Quality").toString();//专业素质
					sincere=myItemData.get("Sincere").toString();//诚信
					// nf is configured here, before any evaluation header reads scores through it.
					nf.setMaximumFractionDigits(2);
					nf.setRoundingMode(RoundingMode.UP);
					// Loads the avatar from the Image URL at the avatar view's current size.
					FinalBitmap.create(NYourHonestNewActivity.this).display(ivHeadImage, myItemData.get("Image"), ivHeadImage.getWidth(),  ivHeadImage.getHeight(), null, null); // 设置图片
					// strPhone keeps its empty default when Mobile is absent or null, which keeps
					// the chat action from opening a chat.
					if(myItemData.containsKey("Mobile")&&myItemData.get("Mobile")!=null){
						strPhone = myItemData.get("Mobile");
					}
					tvUserName.setText(myItemData.get("Name"));//姓名
					// Company and store fall back to a fixed placeholder when missing or empty.
					if(myItemData.get("Enterprise")!=null&&!"".equals(myItemData.get("Enterprise"))) {
						tvCompanyName.setText(myItemData.get("Enterprise"));//公司
					} else {
						tvCompanyName.setText("未填写");//公司
					}
					if(myItemData.get("Store")!=null&&!"".equals(myItemData.get("Store"))) {
						tvAddressName.setText(myItemData.get("Store"));//门店名
					} else {
						tvAddressName.setText("未填写");//门店名
					}
				
					// Each counter counts as 0 when it is missing or empty; a non-numeric value
					// throws NumberFormatException, which this handler does not catch.
					int invoHouse=0;
					if(statisticsMap.get("Involved_Housing")!=null&&!"".equals(statisticsMap.get("Involved_Housing"))){
						invoHouse=Integer.parseInt(statisticsMap.get("Involved_Housing"));
					}
					int invoTour=0;
					if(statisticsMap.get("Involved_Tourist")!=null&&!"".equals(statisticsMap.get("Involved_Tourist"))){
						invoTour=Integer.parseInt(statisticsMap.get("Involved_Tourist"));
					}
					int ongoHouse=0;
					if(statisticsMap.get("Ongoing_Housing")!=null&&!"".equals(statisticsMap.get("Ongoing_Housing"))){
						ongoHouse=Integer.parseInt(statisticsMap.get("Ongoing_Housing"));
					}
					int ongoTour=0;
					if(statisticsMap.get("Ongoing_Tourist")!=null&&!"".equals(statisticsMap.get("Ongoing_Tourist"))){
						ongoTour=Integer.parseInt(statisticsMap.get("Ongoing_Tourist"));
					}
					// Success shows Involved_Housing plus Involved_Tourist and in-progress shows
					// the two Ongoing counts; for example "3" and "" give 3 successes.
					tvSuccessCoop.setText((invoHouse+invoTour)+"");//成功合作
					tvCoopingName.setText((ongoHouse+ongoTour)+"");//合作中
					//认证信息
					if("2".equals(myItemData.get("Auth_Status"))){
						ivCertification.setBackgroundResource(R.drawable.b_certification);
					}else{
						ivCertification.setBackgroundResource(R.drawable.b_uncertification);
					}
				
					try {
						// A missing or malformed "stat" field is caught here, so the rest of the
						// header still fills in.
						statis = ParseJsonUtils.jsonToMap(response.getString("stat"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
					// This block runs after the one above, so its result is what stays on screen:
					// IsFocus "false" shows the follow button active and clickable, anything else
					// shows it as followed and disabled.
					isFocus=myItemData.get("IsFocus");
					if("false".equals(isFocus)){
						ivAttentionLogo.setBackgroundResource(R.drawable.attentioning);
	            		tvAttentioned.setText("关注");
	            		llAttentionYOrN.setClickable(true);
					}else{
						ivAttentionLogo.setBackgroundResource(R.drawable.attentioned);
	            		tvAttentioned.setText("已关注");
	            		llAttentionYOrN.setClickable(false);
					}
					
					// Opens the clients page only when Ongoing_Housing is "0" and Ongoing_Tourist
					// is not; for example "0" and "2" give page 1, while "1" and anything give
					// page 0.
					int pvNum=0;
					if("0".equals(statisticsMap.get("Ongoing_Housing"))){
						if("0".equals(statisticsMap.get("Ongoing_Tourist"))){
							pvNum=0;
						}else{
							pvNum=1;
						}
					}else{
						pvNum=0;
					}
				    // setListView updates tabType and builds the list first, then the pager moves
				    // to the same page.
				    setListView(pvNum);
				    myViewPager.setCurrentItem(pvNum);
					
				} else {
						// On "issucc" false the server's "msg" is shown; a response without "msg"
						// goes to the JSONException handler.
						showToast(response.get("msg").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		});
		}else{
			showToast("非法操作");
			SimpleHUD.dismiss();
		}
		
    }
    
    
  
	 /**
     *@description 发送网络请求 获取新评价列表
     */
    public void getDataEvaluation(){
    	// Requests one page of the member's evaluations at pageEvaluate and fills
    	// listEvaluationData.
    	AsyncHttpClient clicent = new AsyncHttpClient();
    	PersistentCookieStore myCookieStore = new PersistentCookieStore(NYourHonestNewActivity.this);
		//需要加密的key
    	Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {  
    	    public int compare(String obj1, String obj2) {  
    	        return -obj2.compareTo(obj1);  
    	    }  
    	}); 
		map.put("apiname", listEvaluateApi);	
		map.put("timestamp", System.currentTimeMillis()+"");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		map.put("id", yourID);
		map.put("type", "0");
		map.put("page", pageEvaluate+"");
		map.put("limit", pageSizeEvaluate+"");
		
		RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			SimpleHUD.dismiss();
			// A failed load-more steps the page back so the next pull asks for the same page
			// again; page 1 is never lowered.
			if(pageEvaluate>1){
				pageEvaluate--;
			}
			showToast(ConstantsTextConfig.NETWORK_STATE);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		LogCatUtils.i("获取新评价<web.agent.comments>", ""+response);
			SimpleHUD.dismiss();
			try {
				// Rows are routed into listEvaluationData by switching tabType to "EVALUATE" for
				// arrayListTolinkedList and restoring the shown tab afterwards.
				if(response.getBoolean("issucc")){
					ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
					if(tempArrayList.size()>0){
						String shownType = tabType;
						tabType = "EVALUATE";
						if("HOUS".equals(tabType)){
							// Hides the empty-state view of the tab this response answers.
							ll_data_1.setVisibility(View.GONE);
						}else if("CLIENT".equals(tabType)){
							ll_data_2.setVisibility(View.GONE);
						}else if("EVALUATE".equals(tabType)){
							ll_data_5.setVisibility(View.GONE);
						}
						
						if(tempArrayList.size()>8)
							xListView.setPullLoadEnable(true);
						else
							xListView.setPullLoadEnable(false);
						arrayListTolinkedList(tempArrayList);
						tabType = shownType;
						xListView.setPullLoadEnable(true);
						LogCatUtils.i("列表", tempArrayList.size()+"");
					}else{
						// The no-data toasts appear only while the evaluation tab is on screen; a
						// second page with no rows says there is no more, an empty first page says
						// there is no data.
						if("EVALUATE".equals(tabType)){
							if(listEvaluationData.size()>0){
								showToast("没有更多的数据");
							}else{
								showToast("没有数据");
							}
						}
						xListView.setPullLoadEnable(false);
					}
					// Refreshes the current evaluation adapter after any successful response,
					// including one with no rows.
					evaluationAdapter.notifyDataSetChanged();
				} else {
						if(pageEvaluate>1){
							pageEvaluate--;
						}
						showToast(response.get("msg").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		});
    }

    
	 /**
     *@description 发送网络请求 获取全局平均值
     */
    protected void getAvgValue(){
    	// Requests the global averages and minimums used by bindHZE; runs once, from initData.
    	AsyncHttpClient clicent = new AsyncHttpClient();
    	PersistentCookieStore myCookieStore = new PersistentCookieStore(NYourHonestNewActivity.this);
		//需要加密的key
    	Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {  
    	    public int compare(String obj1, String obj2) {  
    	        return -obj2.compareTo(obj1);  
    	    }  
    	}); 
		
		map.put("apiname", commAvgApi);	
		map.put("timestamp", System.currentTimeMillis()+"");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		
		RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			SimpleHUD.dismiss();
			showToast(ConstantsTextConfig.NETWORK_STATE);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		LogCatUtils.i("全局平均值<comm.count>", ""+response);
			try {
				if(response.getBoolean("issucc")){
					// Only a success stores the map; on failure mapHZE stays null and the
					// comparison section is never filled.
					mapHZE =ParseJsonUtils.jsonToMap(response.toString());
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
	 * @description 与全局平均值比较，显示真诚、热情、专业的状态和百分比
	 */
	private void bindHZE() {
		// Compares each score with its average and minimum, sets each state label and colour, and
		// writes the distance from the average as a percentage.
		if(mapHZE!=null){
		avgHonesty=mapHZE.get("avg_honesty").toString();
		avgZeal=mapHZE.get("avg_zeal").toString();
		avgExpertise=mapHZE.get("avg_expertise").toString();
		minHonesty=mapHZE.get("min_honesty").toString();
		minZeal=mapHZE.get("min_zeal").toString();
		minExpertise=mapHZE.get("min_expertise").toString();
		
		
		
		// calcScore returns "↑", "↓" or "="; any other result leaves that row's label and colours
		// unchanged.
		String strCX=ScoreCalcUtils.calcScore(sincere,avgHonesty,minHonesty);//诚信分
		if("↑".equals(strCX)){
			txtHonestyState.setText("高于");
			txtHonestyState.setTextColor(getResources().getColor(R.color.day));
			tvHonesty.setTextColor(getResources().getColor(R.color.day));
			txtHonestyNum.setTextColor(getResources().getColor(R.color.day));
		}else if("↓".equals(strCX)){
			txtHonestyState.setText("低于");
			txtHonestyState.setTextColor(getResources().getColor(R.color.xy));
			tvHonesty.setTextColor(getResources().getColor(R.color.xy));
			txtHonestyNum.setTextColor(getResources().getColor(R.color.xy));
		}else if("=".equals(strCX)){
			txtHonestyState.setText("持平");
			txtHonestyState.setTextColor(getResources().getColor(R.color.dengy));
			tvHonesty.setTextColor(getResources().getColor(R.color.dengy));
			txtHonestyNum.setTextColor(getResources().getColor(R.color.dengy));
		}
		
		String strRQ=ScoreCalcUtils.calcScore(enthusiasm,avgZeal,minZeal);//热情分
		if("↑".equals(strRQ)){
			tvZealState.setText("高于");
			tvZealState.setTextColor(getResources().getColor(R.color.day));
			tvZeal.setTextColor(getResources().getColor(R.color.day));
			txtZealNum.setTextColor(getResources().getColor(R.color.day));
		}else if("↓".equals(strRQ)){
			tvZealState.setText("低于");
			tvZealState.setTextColor(getResources().getColor(R.color.xy));
			tvZeal.setTextColor(getResources().getColor(R.color.xy));
			txtZealNum.setTextColor(getResources().getColor(R.color.xy));
		}else if("=".equals(strRQ)){
			tvZealState.setText("持平");
			tvZealState.setTextColor(getResources().getColor(R.color.dengy));
			tvZeal.setTextColor(getResources().getColor(R.color.dengy));
			txtZealNum.setTextColor(getResources().getColor(R.color.dengy));
		}
		
		String strZY=ScoreCalcUtils.calcScore(professionalQuality,avgExpertise,minExpertise);//专业素质
		if("↑".equals(strZY)){
			tvExpertiseState.setText("高于");
			tvExpertiseState.setTextColor(getResources().getColor(R.color.day));
			tvExpertise.setTextColor(getResources().getColor(R.color.day));
			txtMajorNum.setTextColor(getResources().getColor(R.color.day));
		}else if("↓".equals(strZY)){
			tvExpertiseState.setText("低于");
			tvExpertiseState.setTextColor(getResources().getColor(R.color.xy));
			tvExpertise.setTextColor(getResources().getColor(R.color.xy));
			txtMajorNum.setTextColor(getResources().getColor(R.color.xy));
		}else if("=".equals(strZY)){
			tvExpertiseState.setText("持平");
			tvExpertiseState.setTextColor(getResources().getColor(R.color.dengy));
			tvExpertise.setTextColor(getResources().getColor(R.color.dengy));
			txtMajorNum.setTextColor(getResources().getColor(R.color.dengy));
		}
		
		// Each percentage is (average minus score) divided by (average minus minimum); for example
		// average 80, score 70, minimum 60 gives 10/20, shown as 50.00%.
		tvHonesty.setText(bFSJS((Double.parseDouble(avgHonesty)-Double.parseDouble(sincere)),(Double.parseDouble(avgHonesty)-Double.parseDouble(minHonesty))));
		tvExpertise.setText(bFSJS((Double.parseDouble(avgExpertise)-Double.parseDouble(professionalQuality)),(Double.parseDouble(avgExpertise)-Double.parseDouble(minExpertise))));
		tvZeal.setText(bFSJS((Double.parseDouble(avgZeal)-Double.parseDouble(enthusiasm)),(Double.parseDouble(avgZeal)-Double.parseDouble(minZeal))));
		}
	}

	/**
	 * @description 计算百分比
	 * @return 两数之比的绝对值，以百分比字符串表示
	 */
	@SuppressLint("NewApi")
	public String bFSJS(double numerator,double denominator)
	{
		// Returns the absolute ratio times 100 as text with two decimals and a percent sign.
		DecimalFormat dfTwo = new DecimalFormat("0.00");//保留2位小数
		DecimalFormat dfFour = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));//保留4位小数
		NumberFormat nf=NumberFormat.getInstance();
		nf.setMaximumFractionDigits(3);
		nf.setRoundingMode(RoundingMode.UP);
		
		// The sign is dropped, so a score above the average also shows a positive percentage; the
		// direction comes from the state text set by calcScore. When denominator is 0 the ratio is 0.
		double result=denominator==0?0:numerator/denominator;
		if(result<0){
			result =Math.abs(result);
		}

		// The ratio is first printed with four decimals in US format, then parsed and printed with
		// two: 0.123456 gives "12.3456", then "12.35%".
		String str =  dfFour.format((result*100));
		return new StringBuilder().append(dfTwo.format(Double.parseDouble(str))).append("%").toString();
	}
	
    
    /**
     *@description 发送网络请求 获取合作客源
     */
    public void getDataClient(){
    	// Requests one page of the member's cooperation clients at pageClient and fills
    	// listClientData.
    	AsyncHttpClient clicent = new AsyncHttpClient();
    	PersistentCookieStore myCookieStore = new PersistentCookieStore(NYourHonestNewActivity.this);
		//需要加密的key
    	Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {  
    	    public int compare(String obj1, String obj2) {  
    	        return -obj2.compareTo(obj1);  
    	    }  
    	}); 
		map.put("apiname", apiNameClienting);	
		map.put("timestamp", System.currentTimeMillis()+"");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		
		if(mSharedPreferences.getString("uid", "")!=null&&!"".equals(mSharedPreferences.getString("uid", ""))){
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		
		// "puber" carries the viewed member's ID, so the list holds that member's clients rather
		// than the viewer's.
		map.put("puber", yourID);
		map.put("page", pageClient+"");
		map.put("limit", pageSizeClient+"");
		
		RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			SimpleHUD.dismiss();
			if(pageClient>1){
				pageClient--;
			}
			showToast(ConstantsTextConfig.NETWORK_STATE);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		LogCatUtils.i("客源合作<web.coop.client.listbyuid>", ""+response);
			SimpleHUD.dismiss();
			try {
				if(response.getBoolean("issucc")){
					ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
					// The shown tab is saved, tabType is set to "CLIENT" so the rows and
					// empty-state view belong to this tab, then it is put back.
					if(tempArrayList.size()>0){
						String shownType = tabType;
						tabType = "CLIENT";
						if("HOUS".equals(tabType)){
							ll_data_1.setVisibility(View.GONE);
						}else if("CLIENT".equals(tabType)){
							ll_data_2.setVisibility(View.GONE);
						}else if("EVALUATE".equals(tabType)){
							ll_data_5.setVisibility(View.GONE);
						}
						
						// A full page of 9 rows keeps load-more on; 8 or fewer turn it off, since
						// no further page is expected.
						if(tempArrayList.size()>8)
							xListView.setPullLoadEnable(true);
						else
							xListView.setPullLoadEnable(false);
						arrayListTolinkedList(tempArrayList);
						tabType = shownType;
						
						
						LogCatUtils.i("列表", tempArrayList.size()+"");
					}else{
						// The no-data toast only appears if the clients tab is still the one on
						// screen.
						if("CLIENT".equals(tabType)){
							if(listClientData.size()>0){
								showToast("没有更多的数据");
							}else{
								showToast("没有数据");
							}
						}
						xListView.setPullLoadEnable(false);
					}
					// Runs on every successful response, so an empty page still refreshes the
					// clients view.
					clientAdapter.notifyDataSetChanged();
				} else {
						// A server-side failure steps the page back just like a network failure.
						if(pageClient>1){
							pageClient--;
						}
						showToast(response.get("msg").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		});
    }
    
    
    
    
    /**
     *@description 发送网络请求 关注粉丝
     */
    protected void addFriends(){
    	// Follows the viewed member; unlike the other requests it builds and signs the parameters
    	// inline.
    	SimpleHUD.showLoadingMessage(this, "请稍后…", true);
    	AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		//参与签名的参数拼接
		String paramsString = "";
        
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {  
    	    public int compare(String obj1, String obj2) {  
    	        return -obj2.compareTo(obj1);
    	    }  
    	});  
		map.put("apiname", focusFriendsApi);	
		map.put("timestamp", System.currentTimeMillis()+"");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		
		if(mSharedPreferences.getString("uid", "")!=null&&!"".equals(mSharedPreferences.getString("uid", ""))){
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		 map.put("focused", yourID);
		 
		
		
		// The map iterates in ascending key order (apiname, app_key, cityid, code, focused,
		// timestamp, uid, ukey when all are present), each value is appended to the signing string
		// and also added as a parameter.
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			paramsString+=map.get(key);
			params.put(key, map.get(key));
		}
		
		 // The sign is the SHA-256 of all values concatenated in key order followed by APP_SECRET,
		 // and is sent as the extra "sign" parameter.
		 String signString = SHA256Utils.sha256(paramsString+ConstantsConfig.APP_SECRET);
		 params.put("sign", signString);
		
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			SimpleHUD.dismiss();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		SimpleHUD.dismiss();
		LogCatUtils.i("关注粉丝<agent.friend.focus>"+response);
			try {
				// Success is passed to handler with what 222, which switches the button to the
				// followed state.
				if(response.getBoolean("issucc")){
					//更新列表，布局
					handler.sendEmptyMessage(222);
					
				} else {
					// A missing "msg" leaves the toast text empty instead of throwing.
					String msg = "";
					try {
						msg = response.get("msg").toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
					showToast(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		});
    }
    
    /**
     * Only message 222 is handled: it shows the followed text and icon and turns off clicks so the
     * follow request is not sent again.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                	// The text is set just before it is read, so this check always finds the
                	// followed text and the button becomes unclickable.
                	if(msg.what==222){
                		tvAttentioned.setText("已关注");
                		ivAttentionLogo.setBackgroundResource(R.drawable.attentioned);
                		if("已关注".equals(tvAttentioned.getText().toString().trim())){
        					llAttentionYOrN.setClickable(false);
        				}else{
        					llAttentionYOrN.setClickable(true);
        				}
                	}
        }
	};
    
    
	
   
    
    /**
     *@description 发送网络请求 获取合作房源
     */
    private void getDataHouse(){
    	// Requests one page of the member's cooperation houses at pageHous and fills
    	// listHouseData.
    	AsyncHttpClient clicent = new AsyncHttpClient();
    	PersistentCookieStore myCookieStore = new PersistentCookieStore(NYourHonestNewActivity.this);
    	//需要加密的key
    	Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {  
    	    public int compare(String obj1, String obj2) {  
    	        return -obj2.compareTo(obj1);  
    	    }  
    	}); 
		map.put("apiname", apiNameHousing);	
		map.put("timestamp", System.currentTimeMillis()+"");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		
		if(mSharedPreferences.getString("uid", "")!=null&&!"".equals(mSharedPreferences.getString("uid", ""))){
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		
		// A missing, empty or "null" ID sends nothing and closes the loading HUD with a toast.
		if(yourID!=null&&!"".equals(yourID)&&!"null".equals(yourID)){
			map.put("puber", yourID);
			map.put("page", pageHous+"");
			map.put("limit", pageSizeHous+"");
		
			RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				if(pageHous>1){
					pageHous--;
				}
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			LogCatUtils.i("房源合作<web.coop.house.listbyuid>", ""+response);
				SimpleHUD.dismiss();
				try {
					if(response.getBoolean("issucc")){
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						// tabType is set to "HOUS" only while rows are routed and the empty-state
						// view hidden, then the shown tab is restored.
						if(tempArrayList.size()>0){
							String shownType = tabType;
							tabType = "HOUS";
							if("HOUS".equals(tabType)){
								ll_data_1.setVisibility(View.GONE);
							}else if("CLIENT".equals(tabType)){
								ll_data_2.setVisibility(View.GONE);
							}else if("EVALUATE".equals(tabType)){
								ll_data_5.setVisibility(View.GONE);
							}
							// More than 8 rows means a full page of 9, so load-more stays on; for
							// example 9 rows enable it and 5 disable it.
							if(tempArrayList.size()>8)
								xListView.setPullLoadEnable(true);
							else
								xListView.setPullLoadEnable(false);
							arrayListTolinkedList(tempArrayList);
							tabType = shownType;
							LogCatUtils.i("列表", tempArrayList.size()+"");
						}else{
							// The no-data toast only shows while the houses tab is on screen; an
							// empty response still turns load-more off on the current list.
							if("HOUS".equals(tabType)){
								if(listHouseData.size()>0){
										showToast("没有更多的数据");
								}else{
									showToast("没有数据");
								}
							}
							xListView.setPullLoadEnable(false);
						}
						// Refreshes the house adapter after any successful response, so a cleared
						// or unchanged list is redrawn.
						houseAdapter.notifyDataSetChanged();
					} else {
							if(pageHous>1){
								pageHous--;
							}
							showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			});
		}else{
			showToast("非法操作");
			SimpleHUD.dismiss();
		}
    }
    
    /**
	 * @description 把数据集合存储到LinkedList集合中，便于加载
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList){
		// Rows go to the list named by tabType.
		if("HOUS".equals(tabType)){
			// A page 1 response clears the old rows first, so a refresh replaces the list instead
			// of appending a duplicate set.
			if(pageHous==1&&listHouseData.size()>0){
				listHouseData.clear();
			}
			for(Map<String, String> map : arrayList){
				// getDataType is null before any pull gesture and "load" after one; both append
				// rows in server order, while "refresh" would insert each row at the front.
				if(getDataType != null){
					if ("refresh".equals(getDataType)) {
						listHouseData.addFirst(map);
					}else if("load".equals(getDataType)){
						listHouseData.add(map);
					}
				}else{
					listHouseData.add(map);
				}
			}
		}else if("CLIENT".equals(tabType)){
			if(pageClient==1&&listClientData.size()>0){
				listClientData.clear();
			}
			for(Map<String, String> map : arrayList){
				if(getDataType != null){
					if ("refresh".equals(getDataType)) {
						listClientData.addFirst(map);
					}else if("load".equals(getDataType)){
						listClientData.add(map);
					}
				}else{
					listClientData.add(map);
				}
			}
		}else if("EVALUATE".equals(tabType)){
			if(pageEvaluate==1&&listEvaluationData.size()>0){
				listEvaluationData.clear();
			}
			for(Map<String, String> map : arrayList){
				if(getDataType != null){
					if ("refresh".equals(getDataType)) {
						listEvaluationData.addFirst(map);
					}else if("load".equals(getDataType)){
						listEvaluationData.add(map);
					}
				}else{
					listEvaluationData.add(map);
				}
			}
		}
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
		
	}

	
	 /**
	 * @description 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Both bottom-bar actions need a logged-in viewer; without one the login screen opens.
		switch (v.getId()) {
		case R.id.ll_communication://沟通
			// Chat is allowed only with a stored uid, and only for viewers whose authstatus is
			// "2"; others get the approval prompt.
			if(mSharedPreferences.getString("uid", "")!=null&&!"".equals(mSharedPreferences.getString("uid", ""))){
							
				if("2".equals(mSharedPreferences.getString("authstatus", ""))){
					if(!"".equals(strPhone)){
							// Every activity in the application list is finished, this one
							// included, before the chat with the member's phone number is opened.
							for (Activity activity : ZFApplication.getInstance().activityList) {
								activity.finish();
							}
							
							ChatUtils.intentChatActivity(NYourHonestNewActivity.this,strPhone);
						}
						 
						// When the screen was opened from a chat by targetID it finishes here,
						// even when no phone number was available.
						if(getIntent().getExtras().getString("targetID")!=null){
						 finish();
						}
				}else{
					AlertApproveTips.isApprove(this);
				}
				
			}else{
				openActivity(LoginActivity.class); // 未登录跳转到登录界面
			} 
			break;
		case R.id.ll_attentionYOrN://加关注
			/**判断是否登陆**/
			if(mSharedPreferences.getString("phone", "")!=null&&!"".equals(mSharedPreferences.getString("phone", ""))){
				addFriends();
			}else{
				openActivity(LoginActivity.class); // 未登录跳转到登录界面
			}
			break;
		default:
			break;
		}
	}

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if("HOUS".equals(tabType)){
				//房源合作
			}else if("CLIENT".equals(tabType)){
				//客源合作
			}
		}
	}
	
	/**
	 * Saves the tapped house row and its Puber, Yj_Coop_HouseID and BDPoint into application
	 * fields, then opens the house detail screen, which reads them from there.
	 */
	public class MyHOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogCatUtils.i("<---ListClick--->::", "<---ListClick--->"+position);
			//房源合作
			if(listHouseData!=null){
				try {
					// The list counts a header row before the data, so item position maps to index
					// position-1. An out-of-range index is caught and ignored.
					ZFApplication.getInstance().tempMap=listHouseData.get(position-1);
					ZFApplication.getInstance().tempStr =listHouseData.get(position-1).get("Puber").toString();
					ZFApplication.getInstance().houseId=listHouseData.get(position-1).get("Yj_Coop_HouseID").toString();
					ZFApplication.getInstance().BDPoint=listHouseData.get(position-1).get("BDPoint").toString();
					// The detail screen receives the extra "HHONEST" with value "9".
					Bundle bundle = new Bundle();
					bundle.putString("HHONEST","9");
					openActivity(NHousingHallDetailsActivity.class,bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else{
				showToast("网络连接出错！");
			}
		}
	}
	
	/**
	 * Saves the tapped client row and its Puber and Yj_Coop_ClientID into application fields, then
	 * opens the client detail screen with the "CHONEST" extra.
	 */
	public class MyCOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogCatUtils.i("<--ListItem-->", position+"");
								//点击item，进入客源大厅详情页
								if(listClientData!=null){
									try {
									// Position 0 is the list header, so position-1 indexes the
									// data; a missing key or out-of-range index throws and is
									// caught, and nothing opens.
									ZFApplication.getInstance().clientTempMap=listClientData.get(position-1);
									ZFApplication.getInstance().clientTempStr =listClientData.get(position-1).get("Puber").toString();
									ZFApplication.getInstance().clientId =listClientData.get(position-1).get("Yj_Coop_ClientID").toString();
									Bundle bundle = new Bundle();
							  		bundle.putString("CHONEST","9");
									openActivity(NClientHallDetailsActivity.class,bundle);
									} catch (Exception e) {
										e.printStackTrace();
									}
									
								}
		}
	}
	
}
