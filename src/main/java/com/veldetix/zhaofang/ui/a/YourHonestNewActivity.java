/*
 * Shows one member's integrity profile. The header holds the avatar, name, company, store,
 * certification badge, success rate and a follow button, and a three-page ViewPager lists the
 * member's houses, clients and evaluations. onCreate runs initData, which requests the global
 * score averages and resolves the member id from the extras, either directly or from a chat user's
 * signature, and then requests the member detail. The detail reply fills the header and picks the
 * starting page. Each page fetches its list the first time it is shown, and tabType names the
 * visible page so that refresh and load-more act on it. mergeRows routes each list reply into its
 * own backing list, using the page counters and getDataType to decide whether to clear, append or
 * prepend.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.veldetix.zhaofang.ui.adapter.ClientAdapter;
import com.veldetix.zhaofang.ui.adapter.HonestEvaluateAdapter;
import com.veldetix.zhaofang.ui.adapter.HouseHomeAdapter;
import com.veldetix.zhaofang.ui.adapter.MyPagerAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.ClientHallDetailsActivity;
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

//会员诚信档案界面
public class YourHonestNewActivity extends BaseActivity implements XSListView.IXListViewListener, View.OnClickListener, ListItemClickHelp
{
	/**
	 * Filled from the display metrics in initData. Being static, each new instance overwrites the
	 * values left by the last one.
	 */
	public static int screen_w = 0;
	public static int screen_h = 0;
	private TextView tvTitle, txt_bq_hous, txt_bq_client, txt_bq_evaluate;
	private XSListView xListView, xListHous, xListClient, xListEvaluate;
	private LayoutInflater mInflater;
	private View layoutHous, layoutClient, layoutEvaluate, header;
	private List<View> listViews;
	private MyPagerAdapter myPagerAdapter;
	private ViewPager myViewPager;
	private HouseHomeAdapter houseAdapter;
	private ClientAdapter clientAdapter;
	private HonestEvaluateAdapter evaluationAdapter;
	/**
	 * mapHonest is the whole detail reply flattened, myItemData is its "item" object and
	 * statisticsMap is the item's nested "statistics". All three stay null until a detail reply
	 * succeeds.
	 */
	private Map<String, String> mapHonest, myItemData,statisticsMap;
	/**
	 * Global averages and minimums from getAvgValue. It is null until that reply succeeds, and
	 * bindHZE does nothing while it is null.
	 */
	private Map<String, String> mapHZE;
	/**
	 * The five star views in the evaluation header. initListView case 2 re-finds them on each
	 * visit and hands them to ShowISLevel.
	 */
	private ImageView[] imageViews = new ImageView[5];
	/**
	 * The "stat" object of the detail reply, read by calcData. It is static, so it outlives the
	 * activity and is shared by all instances.
	 */
	private static Map<String,String> statis;
	/**
	 * The three backing lists are handed to their adapters when each page is built. Replies change
	 * them in place through mergeRows and then notify the adapter.
	 */
	private LinkedList<Map<String, String>> listHouseData = new LinkedList<Map<String, String>>();
	private LinkedList<Map<String, String>> listClientData = new LinkedList<Map<String, String>>();
	private LinkedList<Map<String, String>> listEvaluationData = new LinkedList<Map<String, String>>();

	/**
	 * isFocus holds the IsFocus value from the detail reply. getDataType is null until the first
	 * pull-to-refresh or load-more and is "load" after that. A null value makes merged rows
	 * append.
	 */
	private String  isFocus, getDataType;
	private String honestDataApi = "web.agent.detail",
			listEvaluateApi = "web.agent.comments",
			commAvgApi = "comm.count",
			focusFriendsApi = "agent.friend.focus",
			apiNameHousing = "web.coop.house.listbyuid",
			apiNameClienting = "web.coop.client.listbyuid";
	/**
	 * Each list has its own page counter starting at 1, and its page size of 9 is sent as "limit".
	 * Refresh resets the counter to 1, which makes the next merge clear the list, and load-more
	 * increments it.
	 */
	private int pageHous = 1, pageSizeHous = 9, pageClient = 1,
			pageSizeClient = 9, pageEvaluate = 1, pageSizeEvaluate = 9;
	/**
	 * One of "HOUS", "CLIENT" or "EVALUATE". It starts at "HOUS" because page 0 is shown first.
	 */
	private String tabType = "HOUS";
	/**
	 * Id of the member whose profile is shown. It is sent as "id", "puber" or "focused", and stays
	 * null until initData resolves it.
	 */
	private String yourID=null;
	/**
	 * Phone number used to open the chat. While it is empty, the chat button does not open a chat.
	 */
	private String strPhone="";

	//计算平均值
	private String avgHonesty="",avgZeal="",avgExpertise="",minHonesty="",minZeal="",minExpertise="",
					enthusiasm="",professionalQuality="",sincere="";
	/**
	 * dfTwo uses the device locale and always prints two decimals. nf uses the US locale, and the
	 * detail reply sets it to at most two decimals, no grouping and rounding up.
	 */
	private DecimalFormat dfTwo=new DecimalFormat("0.00");
	private NumberFormat nf=NumberFormat.getInstance(Locale.US);
	
	/**
	 * The header views are bound in findViewById. The score and deduction views live in the
	 * evaluation header and stay null until that page is first shown.
	 */
	private TextView tvZealState,tvExpertiseState,tvSuccessCoop,tvSuccessRate,tvIntegral, tvZeal,txtZealNum,txtHonestyNum,txtMajorNum,
					txtHonestyState,tvHonesty,tvDisputes,tvFalse,tvMalicious,tvCoophour,tvCoopclient,tvCompanyName,
					tvUserName,tvAddressName,tvExpertise;
	private LinearLayout llAttentionYOrN,llCommunication;
	private ImageView ivHeadImage,ivAttentionLogo,ivCertification;
	private TextView tvAttentioned;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// 222 is the only message handled. addFriends sends it after a successful follow
			// reply, and this switches the button to the followed look.
			if (msg.what == 222)
			{
				tvAttentioned.setText("已关注");
				ivAttentionLogo.setBackgroundResource(R.drawable.attentioned);
				// The label was just set to the followed text, so this check always leaves the
				// button unclickable.
				if("已关注".equals(tvAttentioned.getText().toString().trim())){
					llAttentionYOrN.setClickable(false);
				}else{
					llAttentionYOrN.setClickable(true);
				}
			}
		}
	};

	/**
	 * The "USER" preferences supply uid, code, authstatus and phone for requests and button
	 * checks.
	 */
	private SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_honestnew_header);
		initBtnBack(this);//绑定返回事件
		// The chat button finishes every activity in this list, including this one.
		ZFApplication.getInstance().activityList.add(this);//加入活动列表
		//初始化数据
		try
		{
			// initData only starts asynchronous work. The loopj replies arrive later on the main
			// thread, after findViewById and initView have bound the views they write to. Any
			// exception from these three calls closes the screen.
			initData();
			findViewById();
			initView();
		} catch (Exception e)
		{
			showToast("系统错误，请重试");
			finish();
		}
	}

	/**
	 * 初始化参数
	 */
	private void initData()
	{
		// This HUD is dismissed by a list reply or a failure reply. The detail reply's success
		// path does not dismiss it.
		SimpleHUD.showLoadingMessage(this, "请稍后...",true);
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		DisplayMetrics dm = new DisplayMetrics();
		// Fills screen_w and screen_h.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;

		//获取平均值
		getAvgValue();		
		//从intent中取yourID或sourceId
		try
		{
			// "yourID" takes precedence over "sourceId". If neither is present, yourID stays null
			// and the targetID path below runs.
			if(getIntent() != null&&getIntent().getExtras()!=null)
				{
					if(getIntent().getExtras().containsKey("yourID")){
						yourID = getIntent().getExtras().getString("yourID");
					 }else if(getIntent().getExtras().containsKey("sourceId")){
						yourID = getIntent().getExtras().getString("sourceId");
					 }
				}
		} catch (Exception e1) { e1.printStackTrace();
		showToast("系统错误，请重试");
		finish();}
		// Without an id in the extras, the id is read from the chat user's profile signature. With
		// no extras at all, or no targetID, the screen closes.
		if(yourID==null) {
			//没有yourID时，通过targetID获取用户信息，由签名得到yourID
			if(getIntent() != null&&getIntent().getExtras()!=null)
				{
					String mTargetID = getIntent().getExtras().getString("targetID");
					LogCatUtils.i(">>>111", mTargetID);
					if(mTargetID==null){finish();}
					else{
					// gotResult ignores status. If userInfo or its signature is null, the
					// exception is caught below, and the id stays null.
					JMessageClient.getUserInfo(mTargetID, new GetUserInfoCallback()
							{ @Override	public void gotResult(int status, String desc,final UserInfo userInfo) {
					try {
						YourHonestNewActivity.this.yourID = userInfo.getSignature().toString();
						// Strips angle brackets around the signature; for example "<abc>" becomes
						// "abc".
						YourHonestNewActivity.this.yourID= YourHonestNewActivity.this.yourID.replace("<","");//去掉<>
						YourHonestNewActivity.this.yourID= YourHonestNewActivity.this.yourID.replace(">","");
						LogCatUtils.i("yourNew::targerid::yourid::::", ""+yourID);
						// initView's first list load ran while the id was still null. Once the id
						// is known, the detail is requested and the visible tab's list is fetched
						// if it is still empty.
						httpClienthonestList();
						if("HOUS".equals(tabType)
								&&listHouseData.size()<=0)
						{getDataHouse();}else if("CLIENT".equals(tabType)&&listClientData.size()<=0)
						{getDataClient();}else if("EVALUATE".equals(tabType)&&listEvaluationData.size()<=0)
						{getDataEvaluation();}
					}
					catch (Exception e){ e.printStackTrace();}}});}}
			else{showToast("系统错误，请重试");finish();}
		}else{ httpClienthonestList();}
	}
	@Override
	protected void findViewById()
	{
		tvTitle = (TextView) findViewById(R.id.tv_title);
		txt_bq_hous = (TextView) findViewById(R.id.txt_bq_hous);
		txt_bq_client = (TextView) findViewById(R.id.txt_bq_client);
		txt_bq_evaluate = (TextView) findViewById(R.id.txt_bq_evaluate);
		ivHeadImage = (ImageView) findViewById(R.id.iv_head_image);
		ivCertification = (ImageView) findViewById(R.id.iv_certificate_image);
		tvUserName = (TextView) findViewById (R.id.tv_user_name);
		tvCompanyName = (TextView) findViewById (R.id.tv_company_name);
		tvAddressName = (TextView) findViewById (R.id.tv_address_name);
		tvSuccessCoop = (TextView) findViewById(R.id.tv_success_coop);
		tvSuccessRate = (TextView) findViewById(R.id.tv_success_rate);
		ivAttentionLogo = (ImageView) findViewById(R.id.iv_attention_logo);
		tvAttentioned= (TextView) findViewById(R.id.tv_attentioned);
		llAttentionYOrN= (LinearLayout) findViewById(R.id.ll_attentionYOrN);
		llCommunication= (LinearLayout) findViewById(R.id.ll_communication);
		// Listeners are attached only when the layout actually contains these views.
		if (llAttentionYOrN != null)
		{
			llAttentionYOrN.setOnClickListener(this);
		}
		if (llCommunication != null)
		{
			llCommunication.setOnClickListener(this);
		}
	}
	@Override
	protected void initView()
	{
		// Assumes extras exist. If getExtras() is null, the exception reaches onCreate's catch and
		// the screen closes. "Name" overrides the default title.
		if (getIntent().getExtras().containsKey("Name")){
				tvTitle.setText(getIntent().getExtras().getString("Name"));
			}
			else
			{
			tvTitle.setText("会员诚信档案");
			}
			// Order matters: the pager needs the adapter's pages, and setListView(0) reads
			// listViews to find page 0's list.
			initViewAdapter();
			initViewPager();
			setListView(0);
		//设置页签
		txt_bq_hous.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Highlights the tab at once. setCurrentItem then fires onPageSelected, which
					// rebuilds that page through setListView.
					setImageBackground(0);
					myViewPager.setCurrentItem(0);
				}
			});
		txt_bq_client.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					setImageBackground(1);
					myViewPager.setCurrentItem(1);
				}
			});
		txt_bq_evaluate.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				setImageBackground(2);
				myViewPager.setCurrentItem(2);
			}
		});
	}
	//初始化适配器
	private void initViewAdapter()
	{
		// Page order is fixed: 0 houses, 1 clients, 2 evaluations. The same indexes are used by
		// setListView, initListView and setImageBackground.
		listViews = new ArrayList<View>();
		mInflater = getLayoutInflater();
		layoutHous = mInflater.inflate(R.layout.activity_a_message_list, null);
		layoutClient = mInflater.inflate(R.layout.activity_a_message_list1, null);
		layoutEvaluate = mInflater.inflate(R.layout.activity_a_message_list2, null);
		listViews.add(layoutHous);
		listViews.add(layoutClient);
		listViews.add(layoutEvaluate);
		myPagerAdapter = new MyPagerAdapter(listViews);
	}
	//初始化滑动页面
	private void initViewPager()
	{
		myViewPager = (ViewPager) findViewById(R.id.vp_change_function);
		myViewPager.setAdapter(myPagerAdapter);
		myViewPager.setCurrentItem(0);
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageSelected(int position)
				{
					// Every selection rebuilds that page's list view and adapter. Its data is
					// refetched only if the backing list is empty.
					setListView(position);
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
				{
				}
				@Override
				public void onPageScrollStateChanged(int state)
				{
				}
			});
	}
	//滑动页面setListView
	private void setListView(int item)
	{
		// Only the house and client pages get an item-click listener. It is attached to the
		// xListView that initListView has just set.
		switch (item) {
		case 0://发布的房源信息
			initListView(item);
			setImageBackground(item);
			xListView.setOnItemClickListener(new MyHOnItemClickListener());
			break;	
		case 1://发布的客源信息
			initListView(item);
			setImageBackground(item);
			xListView.setOnItemClickListener(new MyCOnItemClickListener());
			break;			
		case 2://诚信评价
			initListView(item);
			setImageBackground(item);
			break;			
		default:
			break;
		}
	}
	//初始化动态列表
	private void initListView(int id)
	{
		// Each visit re-finds the list view, wraps the existing backing list in a new adapter and
		// points xListView at it, so onLoad and the reply callbacks act on the last visited page.
		switch (id)
		{
		case 0://发布的房源信息
			xListHous = (XSListView) listViews.get(id).findViewById(R.id.list_all);
			// The fetch is started only when the list has no rows, so returning to a filled page
			// keeps its rows and paging.
			if(listHouseData.size() <= 0){ SimpleHUD.showLoadingMessage(this, "请稍后…", true); getDataHouse(); }
			houseAdapter = new HouseHomeAdapter(this, listHouseData);
			xListHous.setAdapter(houseAdapter);
			xListHous.setPullLoadEnable(true);//设置可以刷新加载
			xListHous.setXListViewListener(this);//设置刷新加载监听
			xListView = xListHous;
			break;			
		case 1://发布的客源信息
			xListClient = (XSListView) listViews.get(id).findViewById(R.id.list_coop);
			if(listClientData.size() <= 0){ SimpleHUD.showLoadingMessage(this, "请稍后…", true);  getDataClient(); }
			clientAdapter = new ClientAdapter(this, listClientData,
					R.layout.activity_c_client_coop_item,
					new String[] {"Need_Type","Title","Room_TypeName","Min_Area","Max_Area","RoomName","Min_Floor","Max_Floor","RegionName","Divided_RateName","Mini_Commission","Divided_WayName","Min_Total_Price","Max_Total_Price","Takein_Count"},//字段
					new int[] {
				    	R.id.iv_housing_logo,R.id.tv_title,R.id.tv_house_type,R.id.tv_minarea,R.id.tv_maxarea,R.id.tv_room,R.id.tv_minfloor,R.id.tv_maxfloor,R.id.tv_region,R.id.tv_divided_rate,R.id.tv_mini_commission,R.id.tv_divided_way,R.id.tv_minprice,R.id.tv_minprice,R.id.tv_takein_count,R.id.txt_image_name,R.id.tv_tourfast_time});//对象
			xListClient.setAdapter(clientAdapter);
			xListClient.setPullLoadEnable(true);
			xListClient.setXListViewListener(this);
			xListView = xListClient;
			break;			
		case 2://诚信评价
			xListEvaluate = (XSListView) listViews.get(id).findViewById(R.id.list_trade);
			if(listEvaluationData.size() <= 0){ SimpleHUD.showLoadingMessage(this, "请稍后…", true); getDataEvaluation();}
			// The header is inflated and added only once, so repeated visits do not stack headers.
			// Its child views are looked up again on every visit.
			if (header == null){
				header = View.inflate(this, R.layout.activity_honest_subview, null);
				xListEvaluate.addHeaderView(header, null, false);
			}
			imageViews[0] = (ImageView) header.findViewById(R.id.iv_faith_one);
			imageViews[1] = (ImageView) header.findViewById(R.id.iv_faith_two);
			imageViews[2] = (ImageView) header.findViewById(R.id.iv_faith_three);
			imageViews[3] = (ImageView) header.findViewById(R.id.iv_faith_four);
			imageViews[4] = (ImageView) header.findViewById(R.id.iv_faith_five);
			tvIntegral = (TextView) header.findViewById(R.id.tv_integral);
			txtHonestyNum = (TextView) header.findViewById(R.id.txt_honesty_num);
			txtHonestyState = (TextView) header.findViewById(R.id.txt_honesty_state);
			tvHonesty = (TextView) header.findViewById(R.id.tv_honesty);
			txtZealNum = (TextView) header.findViewById(R.id.txt_zeal_num);
			//热情
			tvZealState= (TextView) header.findViewById(R.id.tv_zeal_state);
			tvZeal= (TextView) header.findViewById(R.id.tv_zeal);
			txtMajorNum = (TextView) header.findViewById(R.id.txt_major_num);
			//专业
			tvExpertiseState= (TextView) header.findViewById(R.id.tv_expertise_state);
			tvExpertise= (TextView) header.findViewById(R.id.tv_expertise);
			//扣分
			tvDisputes = (TextView) header.findViewById(R.id.tv_disputes_point);
			tvFalse= (TextView) header.findViewById(R.id.tv_false_point);
			tvMalicious = (TextView) header.findViewById(R.id.tv_malicious_point);
			tvCoophour= (TextView) header.findViewById(R.id.tv_coophour_point);
			tvCoopclient= (TextView) header.findViewById(R.id.tv_coopclient_point);
			// Both maps are set together in the detail reply, so before that reply the deductions
			// and scores keep their layout text.
			if(mapHonest!=null){
				//扣分信息
				tvDisputes.setText("-"+mapHonest.get("cooperate"));
				tvFalse.setText("-"+mapHonest.get("shambargain"));
				tvCoopclient.setText("-"+mapHonest.get("shamclient"));
				tvCoophour.setText("-"+mapHonest.get("shamhouse"));
				tvMalicious.setText("-"+mapHonest.get("maliciouscompetition"));
				// nf allows at most two decimals and rounds up, then dfTwo pads to two decimals.
				// For example, "4.123" gives "4.13", and "4.1" gives "4.1" and then "4.10". nf
				// uses a fixed '.'-decimal locale without grouping, so parseDouble reads it back.
				txtZealNum.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Enthusiasm"))))));
				txtMajorNum.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Professional_Quality"))))));
				txtHonestyNum.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Sincere"))))));
			}
			if(myItemData!=null){
				//诚信分
				tvIntegral.setText(myItemData.get("Integral"));
				String levelString = "0";
				// An Integral that is not a whole number leaves the level at 0.
				Long level = 0L;
				try{
					levelString = myItemData.get("Integral");
					level = Long.parseLong(levelString);
					}
				catch (NumberFormatException e){
					e.printStackTrace();
					}	
				// A level of 0 is passed when Integral was missing or not a whole number.
				ShowISLevel starLevel = new ShowISLevel(imageViews, level);
				starLevel.getLevel();	
			}
			//热情专业
			bindHZE();			
			// A fresh adapter over the same listEvaluationData. Notifications from
			// getDataEvaluation reach the latest one.
			evaluationAdapter = new HonestEvaluateAdapter(this, listEvaluationData);
			xListEvaluate.setAdapter(evaluationAdapter);
			xListEvaluate.setPullLoadEnable(true);
			xListEvaluate.setXListViewListener(this);
			xListView = xListEvaluate;
			break;
		}
	}

	//修改页签UI
	private void setImageBackground(int selectItem)
	{
		switch (selectItem) {
		case 0:
			// tabType decides which page refresh and load-more act on. It must change together
			// with the tab highlight.
			tabType="HOUS";
			// Colours and backgrounds are set for all three tabs each time, so exactly one tab
			// looks selected.
			txt_bq_hous.setTextColor(getResources().getColor(R.color.theme_color));
			txt_bq_client.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_evaluate.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_hous.setBackgroundResource(R.drawable.tab_press);
			txt_bq_client.setBackgroundResource(R.drawable.tab_no_press);
			txt_bq_evaluate.setBackgroundResource(R.drawable.tab_no_press);
			break;
		case 1:
			tabType="CLIENT";
			txt_bq_hous.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_client.setTextColor(getResources().getColor(R.color.theme_color));
			txt_bq_evaluate.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_hous.setBackgroundResource(R.drawable.tab_no_press);
			txt_bq_client.setBackgroundResource(R.drawable.tab_press);
			txt_bq_evaluate.setBackgroundResource(R.drawable.tab_no_press);		
			break;
		case 2:
			tabType="EVALUATE";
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
	public void onRefresh()
	{
		// Only the visible tab's list is refetched. Its counter goes back to 1, so the merge
		// clears old rows first.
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
		// Set after the request is sent. Since replies arrive later, the reply merges with "load"
		// and appends after the clear.
		getDataType = "load";
		// The refresh indicator stops after a fixed 1000 ms, whether or not the reply has arrived.
		mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					onLoad();
				}
			}, 1000);
	}

	@Override
	public void onLoadMore()
	{
		// Asks for the next page of the visible tab only. For example, with pageHous at 2, pages 1
		// and 2 are held and page 3 is requested.
		if("HOUS".equals(tabType)){	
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
		// Load-more waits 3000 ms before the indicators stop.
		mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					onLoad();
				}
			}, 3000);
	}

	/**
	 * 停止刷新加载
	 */
	private void onLoad()
	{
		// xListView is the list of the last visited page, which is normally the one the user
		// pulled.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	//计算合作成功率（百分比）
	private float calcData(){
		// N counts full and partial successes for houses and tourists, and NN adds ongoing and
		// involved cases. A missing key or a non-integer value in statis throws here.
		int	N=Integer.parseInt(statis.get("Successful_Housing"))
			+Integer.parseInt(statis.get("ParticSuccessful_Housing"))
			+Integer.parseInt(statis.get("Successful_Tourist"))
			+Integer.parseInt(statis.get("ParticSuccessful_Tourist"));
	int NN=Integer.parseInt(statis.get("Successful_Housing"))
			+Integer.parseInt(statis.get("ParticSuccessful_Housing"))
			+Integer.parseInt(statis.get("Successful_Tourist"))
			+Integer.parseInt(statis.get("ParticSuccessful_Tourist"))
			+Integer.parseInt(statis.get("Ongoing_Housing"))
			+Integer.parseInt(statis.get("Involved_Housing"))
			+Integer.parseInt(statis.get("Ongoing_Tourist"))
			+Integer.parseInt(statis.get("Involved_Tourist"));	
	LogCatUtils.i("<---N--->",""+N);
	LogCatUtils.i("<---NN--->",""+NN);
	//没有任何合作时成功率为0
	if(NN==0){
		return 0;
	}
	// Example: N=3 and NN=8 give 0.375, then 37.5, which is formatted as "37.50" and parsed to
	// 37.5, shown as "37.5%".
	float N_div_NN=(float)N/(float)NN;
	LogCatUtils.i("<---NNN--->",""+N_div_NN);
	// US symbols keep '.' as the decimal mark so parseFloat can read the text back. "#.00" prints
	// a value below 1 as ".50", which still parses as 0.5.
	DecimalFormat df=new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
	return Float.parseFloat(df.format(N_div_NN*100));
	}

	//请求网络数据，加载to honest list
	public void httpClienthonestList()
	{
		// Each request builds its own client and a cookie store bound to this context.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator returns obj1.compareTo(obj2), so keys are kept in ascending order for
		// HttpParamesEncrypt, as in addFriends, where values are concatenated in key order.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>()
				{
					public int compare(String obj1, String obj2)
					{
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", honestDataApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		// uid and ukey are sent only when a non-empty uid is stored. Otherwise the request goes
		// out without login data.
		if(mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", "")))
			{
				map.put("uid",  mSharedPreferences.getString("uid", ""));
				map.put("ukey",  mSharedPreferences.getString("code", ""));
			}	

		// "id" is put first, but the request is sent only when yourID is non-empty and not the
		// text "null". Otherwise a toast shows and the HUD is dismissed.
		map.put("id", yourID);
		if(yourID != null && !"".equals(yourID) && !"null".equals(yourID))
			{
				map.put("getnew", "1");
				RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
				clicent.setCookieStore(myCookieStore);
				clicent.post(ConstantsConfig.APP_COMMON_API, params,
					new JsonHttpResponseHandler()
						{
							
							public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
							{
								super.onFailure(statusCode, headers, throwable, errorResponse);
								SimpleHUD.dismiss();
								showToast(ConstantsTextConfig.NETWORK_STATE);

							}

							@SuppressLint("NewApi")
							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response)
							{
								super.onSuccess(statusCode, headers, response);
								LogCatUtils.i("1314合作扣分返回数据>>>>>:", ""+response);
								try
								{
									// A missing "issucc" throws JSONException, which is only
									// printed.
									if(response.getBoolean("issucc"))
										{
											mapHonest = ParseJsonUtils.jsonToMap(response.toString());//获取对象									
											myItemData = ParseJsonUtils.jsonToMap(response.get("item").toString());//获得关注否	
											isFocus= myItemData.get("IsFocus");
											//利用isFocus判断关注否
											if("false".equals(isFocus)){
												ivAttentionLogo.setBackgroundResource(R.drawable.attentioned);
												tvAttentioned.setText("已关注");
												llAttentionYOrN.setClickable(false);
											}else{
												ivAttentionLogo.setBackgroundResource(R.drawable.attentioning);
												tvAttentioned.setText("关注");
												llAttentionYOrN.setClickable(true);
											}
											// The three scores are kept as strings for bindHZE. A
											// missing key throws NullPointerException here, which
											// the JSONException catch does not handle.
											enthusiasm=myItemData.get("Enthusiasm").toString();
											professionalQuality=myItemData.get("Professional_Quality").toString();
											sincere=myItemData.get("Sincere").toString();
											// nf is configured here, in the same callback that
											// sets mapHonest, so initListView never formats with
											// the default setup.
											nf.setMaximumFractionDigits(2);  
											nf.setGroupingUsed(false);
											nf.setRoundingMode(RoundingMode.UP);
											// Uses the avatar view's current size, which is 0 if
											// the view has not yet been laid out.
											FinalBitmap.create(YourHonestNewActivity.this).display(ivHeadImage,myItemData.get("Image") ,ivHeadImage.getWidth(),ivHeadImage.getHeight(),null,null);
											//沟通用的手机号
											if(myItemData.containsKey("Mobile")&& myItemData.get("Mobile") != null){
												strPhone=myItemData.get("Mobile");
												}
											tvUserName.setText(myItemData.get("Name"));
											if (myItemData.get("Enterprise") != null&& !"".equals(myItemData.get("Enterprise"))) {
												tvCompanyName.setText(myItemData.get("Enterprise"));
											}else{
												tvCompanyName.setText("未填写");
											}		
											if (myItemData.get("Store") != null&& !"".equals(myItemData.get("Store"))) {
												tvAddressName.setText(myItemData.get("Store"));
											}else{
												tvAddressName.setText("未填写");
											}	
											tvSuccessCoop.setText(myItemData.get("Trans_Count"));//成交数
											// An Auth_Status of "2" shows the certified badge, and
											// every other value shows the uncertified one.
											if("2".equals(myItemData.get("Auth_Status"))){								
												ivCertification.setBackgroundResource(R.drawable.b_certification);
											}else{
												ivCertification.setBackgroundResource(R.drawable.b_uncertification);
											}									
											// A parse failure is only printed, and calcData then
											// reads whatever statis held before, possibly from an
											// earlier instance or null.
											try{
												statis = ParseJsonUtils.jsonToMap(response.getString("stat"));
											}catch(Exception e){e.printStackTrace();}
											tvSuccessRate.setText(calcData()+"%");											
											isFocus= myItemData.get("IsFocus");//利用isFocus判断关注否
											// This second check sets the final follow state.
											// "false" shows the follow button as clickable, and
											// any other value, including a missing key, shows the
											// followed state with clicks off.
											if("false".equals(isFocus)){
												ivAttentionLogo.setBackgroundResource(R.drawable.attentioning);
												tvAttentioned.setText("关注");
												llAttentionYOrN.setClickable(true);
											}else{
												ivAttentionLogo.setBackgroundResource(R.drawable.attentioned);
												tvAttentioned.setText("已关注");
												llAttentionYOrN.setClickable(false);
											}
											// "statistics" is a JSON string nested inside the item
											// and is parsed on its own.
											statisticsMap=ParseJsonUtils.jsonToMap(myItemData.get("statistics"));
											LogCatUtils.i(">>>>>statisticsMap", statisticsMap.toString());											
											//显示和跳转
											int pvNum = 0;
											// Picks the starting page. A non-"0" Ongoing_Housing
											// gives page 0. Otherwise a non-"0" Ongoing_Tourist
											// gives page 1, and otherwise page 0. For example, "0"
											// and "3" open the client page. A missing key is null,
											// which is not "0".
											if(!"0".equals(statisticsMap.get("Ongoing_Housing"))){
												pvNum = 0;
											}else
											{
												if(!"0".equals(statisticsMap.get("Ongoing_Tourist"))){
													pvNum = 1;
												}
											}
											// setListView runs directly because setCurrentItem on
											// the page already shown fires no onPageSelected.
											setListView(pvNum);
											myViewPager.setCurrentItem(pvNum);									
										}
									else
										{
											showToast(response.get("msg").toString());
										}
								} catch (JSONException e)
								{
									e.printStackTrace();
								}
							}
						});
			}else{ showToast("非法操作"); SimpleHUD.dismiss(); }
	}	
	//请求网络数据，加载to honest list evaluate
	public void getDataEvaluation()
	{
		// Evaluations are requested without uid or ukey, with type "0", from the city API.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
		new Comparator<String>()
		{
			public int compare(String obj1, String obj2)
			{
				// 升序排序
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", listEvaluateApi);//不登录也获取
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		map.put("id", yourID);
		map.put("type", "0");
		map.put("page", pageEvaluate + "");
		map.put("limit", pageSizeEvaluate  + "");
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler()
				{
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
					{
						super.onFailure(statusCode, headers, throwable, errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response)
					{
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("诚信列表返回数据:", response+"");
						SimpleHUD.dismiss();
						try
						{
							if(response.getBoolean("issucc"))
								{
									ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
											.jsonToList(response.getString("items"));
									// Non-empty rows always go to the evaluation list. Pull-load
									// is re-enabled on xListView, the last visited page.
									if (tempArrayList.size() > 0)
									{
										// Rows go to the evaluation list, whichever tab is
										// selected when the reply arrives.
										mergeRows("EVALUATE", tempArrayList);
										xListView.setPullLoadEnable(true);
										LogCatUtils.i("列表", tempArrayList.size() + "");
									} 
									else
									{
										// The empty-page toast shows only while the evaluation tab
										// is visible. It says there is no more data if rows
										// already exist, and no data if the list is empty.
										if("EVALUATE".equals(tabType)){
										if (listEvaluationData.size() > 0)
										{
											showToast("没有更多的数据");
										} else
										{
											showToast("没有数据");
										}
										}
										// An empty page turns off pull-load on the last visited
										// page's list.
										xListView.setPullLoadEnable(false);
									}
									evaluationAdapter.notifyDataSetChanged();
								} 
							else
								{
									showToast(response.get("msg").toString());
								}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				});
	}
	//获取全局的平均值
	protected void getAvgValue()
	{
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>()
				{ public int compare(String obj1, String obj2)
					{ return -obj2.compareTo(obj1); }});
		// Only the api name, timestamp, app key and city are sent. The reply supplies the avg_ and
		// min_ values that bindHZE reads.
		map.put("apiname", commAvgApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);		
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler()
				{
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
					{
						super.onFailure(statusCode, headers, throwable, errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response)
					{
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("全局平均值：：返回数据:", response+"");
						try{
							if(response.getBoolean("issucc"))
								{
									// The whole reply is flattened, and bindHZE later reads
									// avg_honesty, avg_zeal, avg_expertise, min_honesty, min_zeal
									// and min_expertise from it. A failed reply leaves mapHZE
									// null.
									mapHZE = ParseJsonUtils.jsonToMap(response.toString());//获取对象
								}
							else
								{
									showToast(response.get("msg").toString());
								}
						}catch (JSONException e){e.printStackTrace();}
					}
				});
	}

	//诚信信息分值显示
	private void bindHZE(){
		// This needs mapHZE from getAvgValue and the member's three scores from the detail reply.
		// Nothing is bound until the detail reply has arrived. Visiting the evaluation
		// tab again rebuilds the header and binds again.
		if(mapHZE!=null && myItemData!=null){
			// A missing key throws NullPointerException here. The caller is initListView, so the
			// exception reaches onPageSelected or the detail callback.
			avgHonesty=mapHZE.get("avg_honesty").toString();
			avgZeal=mapHZE.get("avg_zeal").toString();
			avgExpertise=mapHZE.get("avg_expertise").toString();
			minHonesty=mapHZE.get("min_honesty").toString();
			minZeal=mapHZE.get("min_zeal").toString();
			minExpertise=mapHZE.get("min_expertise").toString();	
			//判断比例
			String strCX=ScoreCalcUtils.calcScore(sincere,avgHonesty,minHonesty);
			//诚信状态，用户诚信和中间差比较
			if("↑".equals(strCX)){
			// ScoreCalcUtils.calcScore is compared against "↑", "↓" and "=". Any other result
			// leaves this row's state text and colours unchanged.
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
			//判断比例
			String strRQ=ScoreCalcUtils.calcScore(enthusiasm,avgZeal,minZeal);
			//热情状态，用户诚信和中间差比较
			if("↑".equals(strRQ)){
			// Same three-way choice for enthusiasm against avg_zeal and min_zeal, colouring the
			// zeal state, percentage and score together.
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
			//判断比例
			String strZY=ScoreCalcUtils.calcScore(professionalQuality,avgExpertise,minExpertise);
			//专业状态，用户诚信和中间差比较
			if("↑".equals(strZY)){
			// Same three-way choice for professional quality against avg_expertise and
			// min_expertise.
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
			//超过同行百分比
			//诚信：超过百分之***得同行  
			tvHonesty.setText(bFSJS(Double.parseDouble(avgHonesty)-Double.parseDouble(sincere), Double.parseDouble(avgHonesty)-Double.parseDouble(minHonesty)));
			//专业：超过百分之***得同行   
			tvExpertise.setText(bFSJS(Double.parseDouble(avgExpertise)-Double.parseDouble(professionalQuality), Double.parseDouble(avgExpertise)-Double.parseDouble(minExpertise)));
			//热情：超过百分之***得同行    
			tvZeal.setText(bFSJS(Double.parseDouble(avgZeal)-Double.parseDouble(enthusiasm), Double.parseDouble(avgZeal)-Double.parseDouble(minZeal)));
		}
	
	}
	 /**
	  * bindHZE passes average minus member score as numerator and average minus minimum as
	  * denominator. Dividing gives how far the member is from the average, as a share of the gap
	  * between average and minimum.
	  */
	 @SuppressLint("NewApi")
	public String bFSJS(double numerator,double denominator){  
		    //百分比格式，后面不足2位和4位的补0  
		    DecimalFormat dfTwo=new DecimalFormat("0.00");DecimalFormat dfFour=new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
		    NumberFormat nf=NumberFormat.getInstance();  
		    nf.setMaximumFractionDigits(3);  
		    nf.setRoundingMode(RoundingMode.UP);
		    // Example: average 4.5, member 4.8 and minimum 3.0 give -0.3/1.5 = -0.2, whose
		    // absolute value 0.2 prints as "20.00%". A member 0.3 below the average also gives
		    // 20.00%.
		    double result=numerator/denominator;//比值，取绝对值
		    if(result < 0){
		    	result = Math.abs(result);
		    }
		    if (Double.isNaN(result) || Double.isInfinite(result)) {
		    	result = 0;
		    }
		    // The ratio is formatted to four decimals first, then two, so 0.333333 becomes
		    // "33.3333" and then "33.33%". A zero denominator gives an infinite or NaN result,
		    // which is shown as zero.
		    String percentString=dfFour.format(result*100);
		    // dfFour uses US symbols so parseDouble reads its output back. The final dfTwo uses
		    // the device locale for display.
		    return dfTwo.format(Double.parseDouble(percentString))+"%";  
	}
	
	
	//请求网络数据，加载to client list
	public void getDataClient()
	{
		// The member id is sent as "puber" as it is, together with the client page number and page
		// size.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>()
				{
					public int compare(String obj1, String obj2)
					{
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameClienting);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid",  ZFApplication.getInstance().cityId);
		// Login data is added only when a non-empty uid is stored.
		if(mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", "")))
			{
				map.put("uid",  mSharedPreferences.getString("uid", ""));
				map.put("ukey",	mSharedPreferences.getString("code", ""));
			}
		map.put("puber", yourID);
		map.put("page", pageClient + "");
		map.put("limit", pageSizeClient + "");
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler()
				{
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
					{
						super.onFailure(statusCode, headers, throwable, errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response)
					{
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("客源合作返回数据0000000:", response+"");
						SimpleHUD.dismiss();
						try
						{
							if(response.getBoolean("issucc"))
								{
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
								if (tempArrayList.size() > 0)
								{
									// Client rows go to listClientData even if another tab is
									// visible when the reply arrives.
									mergeRows("CLIENT", tempArrayList);
									xListView.setPullLoadEnable(true);
									LogCatUtils.i("列表", tempArrayList.size() + "");
								} 
								else
								{
									// The empty-page toast shows only while the client tab is
									// visible.
									if("CLIENT".equals(tabType)){
									if (listClientData.size() > 0)
									{
										showToast("没有更多的数据");
									} else
									{
										showToast("没有数据");
									}
									}
									xListView.setPullLoadEnable(false);
								}
								clientAdapter.notifyDataSetChanged();
								} 
							else
								{
									showToast(response.get("msg").toString());
								}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}

					}
				});
	}
	
	//关注粉丝
	protected void addFriends()
	{
		// Unlike the other requests, this one builds and signs its parameters itself rather than
		// through HttpParamesEncrypt.
		SimpleHUD.showLoadingMessage(this, "请稍后…",true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>()
				{
					public int compare(String obj1, String obj2)
					{
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", focusFriendsApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		if(mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", "")))
			{
				map.put("uid", mSharedPreferences.getString("uid", ""));
				map.put("ukey",  mSharedPreferences.getString("code", ""));
				// The stored code is sent under both "ukey" and "code".
				map.put("code",  mSharedPreferences.getString("code", ""));
			}
		map.put("focused",yourID);
		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		// Values are joined in ascending key order with no separators. For a logged-in user the
		// order is apiname, app_key, cityid, code, focused, timestamp, uid, ukey.
		while (iter.hasNext())
		{
			String key = iter.next();
			//只输出参数名，不输出用户凭证
			System.out.println(key);
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		// The sign is the SHA-256 of the joined values followed by APP_SECRET, and is sent as
		// "sign" next to the plain parameters.
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler()
			{
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
				{
					// A failure only dismisses the HUD and shows no message.
					super.onFailure(statusCode, headers, throwable, errorResponse);
					SimpleHUD.dismiss();
				}
				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
				{
					super.onSuccess(statusCode, headers, response);
					SimpleHUD.dismiss();System.out.println("关注粉丝返回数据:" + response);
					{
						try
						{
							if(response.getBoolean("issucc"))
								{
									// The follow-state change is left to the handler, which shows
									// the followed look.
									handler.sendEmptyMessage(222);	
								}
							else
								{
									// If the reply has no "msg", an empty toast is shown.
									String msg = "";
									try{
										msg = response.get("msg").toString();
									}catch(Exception e){e.printStackTrace();}
									showToast(msg);
								}
						} catch (JSONException e)
						{e.printStackTrace();}
					}
				}
			});
	}

	//请求网络数据，加载to house list
	private void getDataHouse()
	{
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>()
				{
					public int compare(String obj1, String obj2)
					{
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameHousing);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if(mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", "")))
			{
				map.put("uid",  mSharedPreferences.getString("uid", ""));
				map.put("ukey",  mSharedPreferences.getString("code", ""));
			}
		// Same id check as the detail request. A missing id shows a toast and dismisses the HUD
		// without sending anything.
		if(yourID != null && !"".equals(yourID) && !"null".equals(yourID))
			{
				map.put("puber", yourID);
				map.put("page", pageHous + "");
				map.put("limit", pageSizeHous + "");
				RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
				clicent.setCookieStore(myCookieStore);
				clicent.post(ConstantsConfig.APP_CITY_API, params,
					new JsonHttpResponseHandler()
						{
							public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
							{
								super.onFailure(statusCode, headers, throwable, errorResponse);
								SimpleHUD.dismiss();
								showToast(ConstantsTextConfig.NETWORK_STATE);
							}
							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response)
							{
								super.onSuccess(statusCode, headers, response);
								LogCatUtils.i("房源合作返回数据:", response + "");
								SimpleHUD.dismiss();
								try
								{
									if(response.getBoolean("issucc"))
										{
											//遍历出来
											ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));//["items"]
											if (tempArrayList.size() > 0)
											{
												// House rows go to listHouseData whatever tab is
												// visible. Pull-load is re-enabled on the last
												// visited page's list.
												mergeRows("HOUS", tempArrayList);
												xListView.setPullLoadEnable(true);
												LogCatUtils.i("列表",tempArrayList.size() + "");
											} 
											else
											{
												// The empty-page toast shows only while the house
												// tab is visible.
												if("HOUS".equals(tabType)){
												if (listHouseData.size() > 0)
												{
													showToast("没有更多的数据");
												} else
												{
													showToast("没有数据");
												}
												}
												xListView.setPullLoadEnable(false);
											}
											// Notifies even when the page was empty, so a cleared
											// list redraws.
											houseAdapter.notifyDataSetChanged();
										} 
									else
										{
											showToast(response.get("msg").toString());
										}
								} catch (JSONException e)
								{
									e.printStackTrace();
								}
							}
						});
			}
		else
			{
				showToast("非法操作"); 
				SimpleHUD.dismiss();
			}
	}
	//按请求的页签合并数据
	private void mergeRows(String type, ArrayList<Map<String, String>> rows)
	{
		// tabType is switched to the reply's type just for the merge, because
		// arrayListTolinkedList picks its list from tabType. The visible tab is restored
		// afterwards. For example, an evaluation reply arriving on the house tab merges as
		// "EVALUATE" and leaves tabType "HOUS".
		String shownTab = tabType;
		tabType = type;
		arrayListTolinkedList(rows);
		tabType = shownTab;
	}
	//List曾加数据
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList)
	{
		// On page 1 the list is cleared first. Rows are then appended when getDataType is null or
		// "load", or added one by one at the front when it is "refresh", which reverses them: rows
		// A, B give B, A. Any other value adds nothing.
		if("HOUS".equals(tabType)){
			if (pageHous == 1 && listHouseData.size() > 0)
			{
				listHouseData.clear();
			}
				for (Map<String, String> map : arrayList)
				{
					if (getDataType != null)
					{
						if("refresh".equals(getDataType))
						{
							listHouseData.addFirst(map);
						} else if ("load".equals(getDataType))
						{
							listHouseData.add(map);
						}
					} else
					{
						listHouseData.add(map);
					}
				}
		}
		else if ("CLIENT".equals(tabType))
			{
				// Same rule for the client list, keyed on pageClient.
				if (pageClient == 1 && listClientData.size() > 0)
				{
					listClientData.clear();
				}
				for (Map<String, String> map : arrayList)
				{
					if (getDataType != null)
					{
						if("refresh".equals(getDataType))
						{
							listClientData.addFirst(map);
						} else if ("load".equals(getDataType))
						{
							listClientData.add(map);
						}
					} else
					{
						listClientData.add(map);
					}
				}
			}
			else if("EVALUATE".equals(tabType)){
				// Same rule for the evaluation list, keyed on pageEvaluate.
				if (pageEvaluate == 1 && listEvaluationData.size() > 0)
				{
					listEvaluationData.clear();
				}
				for (Map<String, String> map : arrayList)
				{
					if (getDataType != null)
					{
						if("refresh".equals(getDataType))
						{
							listEvaluationData.addFirst(map);
						} else if ("load".equals(getDataType))
						{
							listEvaluationData.add(map);
						}
					} else
					{
						listEvaluationData.add(map);
					}
				}
			}
	}

	//接口回调
	@Override
	public void onClick(View item, View widget, int position, int which) {
	}

	//点击事件：沟通、关注
	@Override
	public void onClick(View v) {
		// Chat needs a stored uid, an authstatus of "2" and a non-empty strPhone. When all hold,
		// every activity in the application list is finished before the chat opens. Without a uid
		// the login screen opens.
		switch (v.getId()) {
		case R.id.ll_communication:	
			if(mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", "")))
			{
				// A user without authstatus "2" gets the approval tip. A targetID extra closes
				// this screen even when strPhone is empty.
				if("2".equals(mSharedPreferences.getString("authstatus", ""))){
					if (!"".equals(strPhone)) 
						{
							for (Activity activity : ZFApplication.getInstance().activityList)
							{
								activity.finish();
							}
							ChatUtils.intentChatActivity(YourHonestNewActivity.this, strPhone);
						}					
					//有targetID时关闭当前界面
					if(getIntent().getExtras().getString("targetID")!=null){finish();}	
					}else{AlertApproveTips.isApprove(this);}
				
			}else{openActivity(LoginActivity.class);}
			break;
		// Following is gated on a stored phone rather than a uid.
		case R.id.ll_attentionYOrN:
			if(mSharedPreferences.getString("phone", "") != null && !"".equals(mSharedPreferences.getString("phone", "")))
			{
				addFriends();
				
			}else{openActivity(LoginActivity.class);}
			break;
		default:
			break;

		}
	}

	//客源基本信息点击事件
	 public class MyCOnItemClickListener implements AdapterView.OnItemClickListener {

		 /**
		  * Positions are shifted by one, so position 0 reads index -1. That and a missing Puber or
		  * Yj_Coop_ClientID throw, are printed, and open nothing.
		  */
		 @Override
		 public void onItemClick(AdapterView<?> parent, View view, int position,
				 long id) {
			 LogCatUtils.i("<--ListItem-->",""+position);
			 if(listClientData != null){
				 try{//客源包含id
					 // The selected row, its publisher and its id are left in application fields
					 // for ClientHallDetailsActivity to read.
					 ZFApplication.getInstance().clientTempMap=listClientData.get(position - 1);
					 ZFApplication.getInstance().clientTempStr = listClientData.get(position - 1).get("Puber").toString();
					 ZFApplication.getInstance().clientId = listClientData.get(position - 1).get("Yj_Coop_ClientID").toString();				
				openActivity(ClientHallDetailsActivity.class);
				 }catch(Exception e){e.printStackTrace();}				
			 }
		 }
	 }

	//房源基本信息点击事件
	 public class MyHOnItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Same shift by one as the client listener, here also reading BDPoint. A missing key
		 * throws before the details screen opens.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LogCatUtils.i("<---ListClick--->::","<---ListClick--->"+position);		
			if(listHouseData != null){
					try{
                        // The row, publisher, house id and BDPoint are left in application fields
                        // for NHousingHallDetailsActivity.
                        ZFApplication.getInstance().tempMap=listHouseData.get(position - 1);
                        ZFApplication.getInstance().tempStr = listHouseData.get(position - 1).get("Puber").toString();
                        ZFApplication.getInstance().houseId = listHouseData.get(position - 1).get("Yj_Coop_HouseID").toString();
                        ZFApplication.getInstance().BDPoint = listHouseData.get(position - 1).get("BDPoint").toString();
                        openActivity(NHousingHallDetailsActivity.class);
				}catch(Exception e){e.printStackTrace();}				
			}else{ showToast("网络连接出错！"); } 	

		}
	 }

	 public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if("HOUS".equals(tabType)){
				
			}else if("CLIENT".equals(tabType)){
				
			}
		}
	 }
	
}
