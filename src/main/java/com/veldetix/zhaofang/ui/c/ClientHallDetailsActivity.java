/*
 * Shows one client demand in detail. onCreate binds the views, then posts a signed request for the
 * record whose id sits in the application object. The response fills the title, price range, area,
 * floors, commission split text and publisher card, then asks for the list of agents who joined.
 * The join button checks login and auth status, confirms in a dialog and posts a join request;
 * success opens a dialog offering to call the publisher. mapItem, mapPuber, clientId and puberId
 * are set only by the detail response, so earlier actions see null or empty values.
 */
package com.veldetix.zhaofang.ui.c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.custom.ShareActionSheetDialogOpt;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.ShowISLevel;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.pic.BitmapCompression;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.a.MineHouseYBActivity;
import com.veldetix.zhaofang.ui.a.NYourHonestNewActivity;
import com.veldetix.zhaofang.ui.adapter.HouseJoinsAdapter;
import com.veldetix.zhaofang.ui.adapter.ViewPagerAdapter;
import com.veldetix.zhaofang.ui.alert.HousSimpleAlert;
import com.veldetix.zhaofang.ui.alert.HousSimpleAlertTwo;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.b.HouseAgreeContract;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.view.CircularImageView;
import com.veldetix.zhaofang.ui.view.CustomToast;
import com.veldetix.zhaofang.ui.view.MyImageView;
import com.veldetix.zhaofang.ui.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientHallDetailsActivity extends BaseActivity {
	private Button btnBack;
	
	
	
	
	/**
	 * ViewPage---图片轮播代码
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private ViewPagerAdapter adapter;// 图片适配的翻译官
	private ViewPager vp; // 页卡内容
	/**
	 * Pages of the carousel, built from pictures in initViewPager; ViewPagerTask uses its size as
	 * the modulus for the next page index.
	 */
	private ArrayList<MyImageView> images;// 图片组
	private ArrayList<View> dots;
	/**
	 * Five level icons bound in findViewById; ShowISLevel fills them from the publisher's
	 * integral, and showPicLevel can also set them by level number.
	 */
	private ImageView[] imageViews = new ImageView[5];
	/**
	 * 存放详情
	 */
	private CircularImageView ivHeader;// 发布人头像
	private ImageView ivCertification;// 发布人认证状态
	private TextView tvTitle;
	private TextView tvPeopleName;
	private TextView tvCoppreaing;
	private TextView tvCoopsuccess;
	
	
	private TextView tvTitleName;
	private TextView tvUpdateTime;
	private TextView tvAmount;
	private TextView tvDividerProp;
	private TextView tvDividerWay;
	private TextView tvHourPrice;
	private TextView tvSquareMeters;
	private TextView tvAreaAddress;

	
	private TextView tvTakeLook;//带看人
	private TextView tvContractSigned;//成交人
	private TextView tvLeaseHouse;//租房类型
	
	private TextView tvLookCounts;//浏览次数
	private TextView tvUnit;
	/**
	 * 找房描述
	 */
	private TextView tvRegion;
	private TextView tvWantRooms;
	private TextView tvHomeStyle;
	private TextView tvWantDecoration;
	private TextView tvWantHouse;
	/**
	 * 暂无留言-客户的描述
	 */
	private TextView tvNoMesssage;
	private TextView tvCustomerDesc;

	/**
	 * 分成信息布局
	 */
	private LinearLayout llDividerWay;
	private TextView tvDividedDesc;
	private TextView tvDividedDesc1;
	private TextView tvDividedDesc2;
	
	/**
	 *他的合作用户列表数据初始化
	 */
	private HouseJoinsAdapter joinAdapter;
	private MapView map_View;
	private BaiduMap mBaiduMap;
	private MyListView list_housing;

	/**
	 * Publisher record parsed from the nested PuberName JSON string of the detail item; null until
	 * a detail response succeeds, and contractAlertTwo reads its Mobile and Name.
	 */
	private Map<String, String> mapPuber;//发布人信息

	private Button btnMobile;

	/**
	 * Source of uid, code, myid and authstatus; an empty uid is treated as not logged in
	 * everywhere in this class.
	 */
	private SharedPreferences mSharedPreferences;//拿UID

	/**
	 * Value of the apiname parameter in the detail request built by getImage.
	 */
	private String houseImage = "web.coop.client.detail";

	private String apiNameHouseJoins = "web.coop.joins";//获取房源的用户列表

	/**
	 * Detail item from the response; null before it arrives, which contractAlert and showShare
	 * check before reading it.
	 */
	private Map<String, String> mapItem;//取数据
	/**
	 * Passed as state to the join list request; it stays empty here, so that request leaves the
	 * state parameter out.
	 */
	private String strSta = "";// 房源合作状态
	/**
	 * Holds the response's isjoin as text; only the exact string true reveals the full mobile and
	 * marks the button as joined.
	 */
	private String isjoin = "";//是否参加该合作
	/**
	 * Compared with the stored myid to block joining one's own listing, and passed to the profile
	 * page on a header click.
	 */
	private String puberId = "";//发布人Id
	/**
	 * Yj_Coop_ClientID from the detail item; submitContract needs it non-empty, and the join
	 * button copies it into the application object.
	 */
	private String clientId = "";//客户Id
	private ImageButton btnShare;
	
	/**
	 * Page number sent with the join list request; nothing here changes it from 1.
	 */
	private int page = 1;
	/**
	 * Rows of the join list; each response is appended, and both the adapter and the row click
	 * handler index into this same list.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	/**
	 * Carousel sources read by initViewPager; each entry must carry Pic_Url.
	 */
	private ArrayList<Map<String, String>> pictures = new ArrayList<Map<String, String>>();

	/**
	 * Filled from the same item string as mapItem; read for House_Status when the join list
	 * adapter is built.
	 */
	private Map<String, String> mapDetail = new HashMap<String, String>();
	private int oldPosition = 0;// 记录上一次点的位置
	/**
	 * Carousel index, written by page selection on the main thread and by ViewPagerTask on the
	 * scheduler thread, then read by the handler.
	 */
	private int currentItem = 0; // 当前页面
	
	private Button btnContractClient;//点击参与合作按钮

	/**
	 * Format string with one positional slot, handed unchanged to the share sheet in showShare.
	 */
	private String shareZFWUrl = "http://m.listings.example/coop/client_detail-%1$s.html#android";
	
	/**
	 * apiname of the join request sent by submitContract.
	 */
	private String agreeContractApi="agent.join.dojoin";
	/**
	 * Publisher's mobile, compared with the stored uid to disable joining one's own listing.
	 */
	private String personMobile="";
	
	
	
	
	
	/**
	 * Both lifecycle hooks call super first and then report to the push library; keep them paired
	 * so its foreground counts match.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 极光推送的统计
		 */
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 极光推送的统计
		 */
		JPushInterface.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		/**
		 * 页面销毁的时候，把图片清空~
		 */
		FileUtils.deleteDir();
	}
	public LinkedList<Map<String, String>> getmLinkedList() {
		return mLinkedList;
	}

	public void setmLinkedList(LinkedList<Map<String, String>> mLinkedList) {
		this.mLinkedList = mLinkedList;
	}

	/**
	 * Read when the join adapter is built, so a map set here before the join list arrives supplies
	 * its House_Status.
	 */
	public Map<String, String> getMapDetail() {
		return mapDetail;
	}

	public void setMapDetail(Map<String, String> mapDetail) {
		this.mapDetail = mapDetail;
	}
	
	/**
	 * Handler 初始化
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			vp.setCurrentItem(currentItem);
		};
	};
	/**
	 * Order matters: initBtnBack and findViewById need the layout set first. getImage may start
	 * before the views are bound because its callbacks run later on the main thread, after
	 * onCreate returns. If getImage calls finish, the rest of onCreate still runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c_client_datails);
		
		initBtnBack(this);
		// Must be assigned before getImage, which reads it immediately; the click handlers and
		// later requests use the same instance.
		mSharedPreferences = this.getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		getImage();
		findViewById();
		initData();
		initView();
	}

	private void getImage() {

		/*---------------------获取详情的图片以及数据信息--请求网络---------------------------*/
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator returns -(b.compareTo(a)), which equals a.compareTo(b), so keys stay in
		// ascending natural order, e.g. apiname, app_key, cityid, code, id, timestamp, uid, ukey,
		// and HttpParamesEncrypt receives them in that order.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		/**
		 * map里面就是所传的参数,一定要写对了。
		 */
		map.put("apiname", houseImage);
		map.put("timestamp", System.currentTimeMillis() + "");// 时间截
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		/**
		 * 登陆后接收服务器传过来的数据 getString是拿值得
		 */
		if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
		}else{
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		// A null, empty or 0 client id closes the page without sending any request.
		if(ZFApplication.getInstance().clientId==null || "".equals(ZFApplication.getInstance().clientId) || "0".equals(ZFApplication.getInstance().clientId)){
			finish();
		} else if (ZFApplication.getInstance().clientId == null || "".equals(ZFApplication.getInstance().clientId)) {
			SimpleHUD.dismiss();//取消对话框
		} else {
			// The id is read from the application object at call time, so it must be set there
			// before this activity starts.
			map.put("id", ZFApplication.getInstance().clientId);
			// All keys must be in the map before this call; a key put afterwards would not reach
			// the request.
			RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							SimpleHUD.dismiss();//取消对话框
							showToast(ConstantsTextConfig.NETWORK_STATE);//网络异常
						}
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							SimpleHUD.dismiss();//取消对话框
							LogCatUtils.i("Client返回数据686868:::",
									"Client返回数据686868:" + response);
							try {
								// Only issucc true fills the page; otherwise the server msg is
								// shown and the page closes.
								if(response.getBoolean("issucc")){
									// The same item string feeds mapDetail and mapItem; PuberName
									// inside it is itself JSON text, parsed again into mapPuber.
									setMapDetail(ParseJsonUtils.jsonToMap(response
											.getString("item")));
									// String.valueOf turns a JSON boolean true into the text true,
									// which is what the isjoin check below compares against.
									isjoin = String.valueOf(response.get("isjoin"));

									mapItem = ParseJsonUtils.jsonToMap(response
											.getString("item"));
									mapPuber =ParseJsonUtils.jsonToMap(mapItem
											.get("PuberName"));
									
									// Auth_Status 2 selects the certified badge; any other value,
									// including a missing one, selects the uncertified badge.
									if("2".equals(mapPuber.get("Auth_Status"))){
										ivCertification.setBackgroundResource(R.drawable.b_certification);
									}else{
										ivCertification.setBackgroundResource(R.drawable.b_uncertification);
									}
									LogCatUtils.i("发布人Integral:::", "发布人Integral:"+mapPuber.get("Integral"));
									// Integral falls back to 0 twice: a missing value throws on
									// toString and leaves sincere at 0, and non-numeric text fails
									// parseLong and leaves integral at 0. For example, 1500
									// becomes 1500L and goes to ShowISLevel with the five icons.
									String sincere="0";
									try{
										sincere = mapPuber.get("Integral").toString();
									}catch(Exception e){
										e.printStackTrace();
									}
									Long integral = 0L;
									try{
										integral = Long.parseLong(sincere);
									}catch(NumberFormatException e){
										e.printStackTrace();
									}
									ShowISLevel showL = new ShowISLevel(
											imageViews, integral);
									showL.getLevel();
									
									 //姓名
									try {
										tvPeopleName.setText(mapPuber.get("Name"));
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									// When the stored uid equals the publisher's mobile, the
									// button is disabled with a notice; the isjoin branch below
									// then sets clickability again, so its result is the one that
									// stays.
									personMobile = mapPuber.get("Mobile");
									if(mSharedPreferences.getString("uid", "").equals(personMobile)){
										btnContractClient.setClickable(false);
										btnContractClient.setText("自己的客源不能参与应标");
									}else{
										btnContractClient.setClickable(true);
									}
									// Agents who joined see the full number and can call through
									// doPhone's confirmation dialog, and the button shows they
									// have joined.
									if ("true".equals(isjoin)) {
										try{
											btnMobile.setText(mapPuber.get("Mobile"));//电话号码
											final String mobile = mapPuber.get("Mobile");
											btnMobile.setOnClickListener(new View.OnClickListener() {
												
												@Override
												public void onClick(View v) {
													doPhone(mobile);
												}
											});
											btnContractClient.setClickable(false);
											btnContractClient.setText("已经参与了应标");
										}catch(Exception e){
											e.printStackTrace();
										}
									} else {
										try{
											// Others see a masked number made of the first three
											// characters, four stars and everything from index 7,
											// so 13812345678 shows as 138****5678. A number
											// shorter than 7 characters throws, is caught, and
											// leaves the button text and listener unchanged.
											String lastString=mapPuber.get("Mobile").substring(7);
											btnMobile.setText(mapPuber.get("Mobile").substring(0,3)+"****"+lastString);
											btnMobile.setOnClickListener(new View.OnClickListener() {
												
												@Override
												public void onClick(View v) {
													showToast("亲，参与合作后可查看电话哦！");
												}
											});
											btnContractClient.setClickable(true);
										}catch(Exception e){
											e.printStackTrace();
										}
									}
									try{
										// The size arguments are the header's current dimensions,
										// which are 0 if it has not been laid out yet.
										FinalBitmap.create(ClientHallDetailsActivity.this).display(ivHeader, mapPuber.get("Image"),ivHeader.getWidth(), ivHeader.getHeight(), null, null);
									}catch(Exception e){
										e.printStackTrace();
									}
									
									try {
										tvCoopsuccess.setText(mapPuber.get("Trans_Count"));//成功合作的次数
									} catch (Exception e) {
										e.printStackTrace();
									}
									// statistics is another nested JSON string. Each of its four
									// counts is parsed only when present and non-empty, otherwise
									// counted as 0, and the sum is shown; e.g. 2, 1, 0 and 3 give
									// 6. Non-numeric text throws NumberFormatException, which the
									// JSONException catch does not handle.
									Map<String, String> mapPuberStat = ParseJsonUtils
											.jsonToMap(mapPuber
													.get("statistics"));
									int ongoHouse = 0;
									if(mapPuberStat.get("Ongoing_Housing") != null && !"".equals(mapPuberStat.get("Ongoing_Housing"))){
										ongoHouse = Integer.parseInt(mapPuberStat
										.get("Ongoing_Housing"));
									}
									int invoHouse = 0;
									if(mapPuberStat.get("Involved_Housing") != null && !"".equals(mapPuberStat.get("Involved_Housing"))){
										invoHouse = Integer.parseInt(mapPuberStat
										.get("Involved_Housing"));
									}
									int ongoTour = 0;
									if(mapPuberStat.get("Ongoing_Tourist") != null && !"".equals(mapPuberStat.get("Ongoing_Tourist"))){
										ongoTour = Integer.parseInt(mapPuberStat
										.get("Ongoing_Tourist"));
									}
									int invoTour = 0;
									if(mapPuberStat.get("Involved_Tourist") != null && !"".equals(mapPuberStat.get("Involved_Tourist"))){
										invoTour = Integer.parseInt(mapPuberStat
										.get("Involved_Tourist"));
									}
									tvCoppreaing.setText((ongoHouse + invoHouse+ongoTour+invoTour)+"");//正在合作的次数
									//数据初始化
									try {
										clientId = mapItem.get("Yj_Coop_ClientID");
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										puberId = mapItem.get("Puber");//发布人ID
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Need_Type 1 shows the price range with unit 万 and 3 the
									// monthly rent with unit 元/月; both read Min_Total_Price and
									// Max_Total_Price, and any other value leaves both views as
									// the layout set them.
									String needType = mapItem.get("Need_Type");
									if("1".equals(needType)){
										tvHourPrice.setText("￥"+mapItem.get("Min_Total_Price")+"-"+mapItem.get("Max_Total_Price"));
										tvUnit.setText("万");
									}else if("3".equals(needType)){
										tvHourPrice.setText("￥"+mapItem.get("Min_Total_Price")+"-"+mapItem.get("Max_Total_Price"));//租额
										tvUnit.setText("元/月");
									}
									try {
										tvRegion.setText(mapItem.get("RegionName"));//区域
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										tvWantRooms.setText(mapItem.get("RoomName"));//想要房间
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										tvHomeStyle.setText(mapItem.get("Room_TypeName"));//房型要求
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										tvWantDecoration.setText(mapItem.get("DecorationName"));//装修需求
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										tvWantHouse.setText(mapItem.get("House"));
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										// Need_Type 1 has no lease type, so 无 is shown instead of
										// Lease_TypeName.
										if("1".equals(needType)){
											tvLeaseHouse.setText("无");//租房类型
										}else{
											tvLeaseHouse.setText(mapItem.get("Lease_TypeName"));//租房类型
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Only an exact empty string gets the placeholder; a missing
									// Description passes null to setText.
									if("".equals(mapItem.get("Description"))){
										tvCustomerDesc.setText("暂无客户的描述");
									}else{
										tvCustomerDesc.setText(mapItem.get("Description"));
									}
									LogCatUtils.i(">>>:::", ">>>"+mapItem.toString());
									try {
										tvTitleName.setText(mapItem.get("Title"));//题目
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										tvAmount.setText("￥" + mapItem.get("Mini_Commission"));//最低佣金
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										tvDividerProp.setText(mapItem.get("Divided_RateName"));//分成比例
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										tvUpdateTime.setText(mapItem.get("UpdateTime"));//更新时间
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										tvDividerWay.setText(mapItem.get("Divided_WayName"));//分成方式
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Divided_Rate 12 hides the whole split section; every other
									// value shows it, and Divided_Way then picks the text.
									if("12".equals(mapItem.get("Divided_Rate"))){
										llDividerWay.setVisibility(View.GONE);
										tvDividedDesc.setVisibility(View.GONE);
										tvDividedDesc1.setVisibility(View.GONE);
										tvDividedDesc2.setVisibility(View.GONE);
									}else{
										llDividerWay.setVisibility(View.VISIBLE);
										tvDividedDesc.setVisibility(View.VISIBLE);
										tvDividedDesc1.setVisibility(View.VISIBLE);
										tvDividedDesc2.setVisibility(View.VISIBLE);
									}
									// Way 1 hides the middle line and shows the fee rate with a
									// formula of price times fee rate times share. Way 2 adds the
									// agent rate line and puts that rate into the formula. Each
									// rate goes through getTwoDecimals, e.g. 2.5 becomes 2.50%.
									if("1".equals(mapItem.get("Divided_Way"))){
										tvDividedDesc1.setVisibility(View.GONE);
										tvDividedDesc.setText("我方向客户收取的中介费为：总房款X"+getTwoDecimals(mapItem.get("Agency_Fee_Rate")));//Agency_Fee_Rate
										tvDividedDesc2.setText("双方最终分成计算公式：总房款X"+getTwoDecimals(mapItem.get("Agency_Fee_Rate"))+"X分成比 (如果少于最低分佣,则按最低分佣)");
									}else if("2".equals(mapItem.get("Divided_Way"))){
										tvDividedDesc1.setVisibility(View.VISIBLE);
										tvDividedDesc.setText("我方向客户收取的中介费为：总房款X"+getTwoDecimals(mapItem.get("Agency_Fee_Rate")));//Agency_Fee_Rate
										tvDividedDesc1.setText("我方公司的业绩提成比例为："+getTwoDecimals(mapItem.get("Agent_Rate")));//Agent_Rate
										tvDividedDesc2.setText("双方最终分成计算公式：总房款X"+getTwoDecimals(mapItem.get("Agency_Fee_Rate"))+"X"+getTwoDecimals(mapItem.get("Agent_Rate"))+"X分成比 (如果少于最低分佣,则按最低分佣)");
									}
									// Range ends are joined with a hyphen as received, so a
									// missing end shows as the text null, e.g. null-120.
									tvSquareMeters.setText(mapItem.get("Min_Area")+"-"+mapItem.get("Max_Area"));//面积
									tvAreaAddress.setText(mapItem.get("Min_Floor")+"-"+mapItem.get("Max_Floor"));//楼层
									
									tvLookCounts.setText(mapItem.get("Hits"));//浏览次数
									tvTakeLook.setText(mapItem.get("VisitorName"));//带看人
									tvContractSigned.setText(mapItem.get("SignatoryName"));//成交人
									//查询参与列表数据
									httpClientCoopJoinsList(strSta);
								
								}else{
									showToast(response.get("msg").toString());
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
	/**
	 * Formats a numeric string with pattern 0.00 and appends a percent sign, so 3 becomes 3.00%
	 * and 0.5 becomes 0.50%. The value is not scaled, so it must already be a percentage; null or
	 * non-numeric text throws from parseDouble.
	 */
	private String getTwoDecimals(String strF){
		DecimalFormat dfTwo = new DecimalFormat("0.00");
		return dfTwo.format(Double.parseDouble(strF))+"%";
	}
	@Override
	protected void onStart() {
		super.onStart();
		/**
		 * 启动轮播
		 */
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// Each start builds a new single-thread scheduler that runs ViewPagerTask after 4 seconds,
		// then 4 seconds after each run ends. onStop shuts it down, so the carousel turns only
		// while the page is visible.
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 4,
				4, TimeUnit.SECONDS);
	}
	@Override
	protected void onStop() {
		super.onStop();
		/**
		 * 停止轮播
		 */
		if (scheduledExecutorService != null) {
			// shutdownNow interrupts a running task and drops pending ones; a stopped executor
			// cannot be restarted, which is why onStart builds a fresh one.
			scheduledExecutorService.shutdownNow();
		}
	}
	/**
	 * 初始化图片
	 */
	@SuppressLint("NewApi")
	private void initViewPager() {
		// 定位ViewPage的控件ID
		vp = (ViewPager) findViewById(R.id.vp_pictures);
		// 图片组初始化，增添图片----需要被显示的图片
		images = new ArrayList<MyImageView>();
		images.clear();
		// Each entry becomes one image view that starts loading its Pic_Url asynchronously; views
		// are added in list order, so page index matches picture index.
		for (Map<String, String> map : pictures) {
			MyImageView imageView = new MyImageView(this);
			images.add(loadImg(imageView,map.get("Pic_Url").toString()));
		}
		/**
		 * 如果没有图片
		 */
		if(images.size()==0){
			// With no images the ViewPager gets only a placeholder background and no adapter.
			vp.setBackgroundResource(R.drawable.no_img);
		}else{
			adapter = new ViewPagerAdapter(ClientHallDetailsActivity.this, images);// 确定适配器
			/**
			 * 给Viewpage设置适配器
			 */
			vp.setAdapter(adapter);
		}
		/**
		 * 一个接口， 监听事件 OnPageChangeListener----页面监听事件
		 */
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/**
			 * 选中的页面回调 onPageSelected，position页面的位置
			 */
			@Override
			public void onPageSelected(int position) {
				// Keeping currentItem in step with swipes makes the timer continue from the page
				// the user chose.
				oldPosition = position;
				currentItem = position;// 记录当前位置
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		vp.setCurrentItem(currentItem);// 设置当前第一页面为起始单位开始显示
		// When BitmapCompression holds pictures, both that list and pictures are cleared after the
		// pages are built; the pages already live in images, so the carousel keeps them.
		if (BitmapCompression.pictureList.size() != 0) {
			BitmapCompression.pictureList.clear();
			pictures.clear();
		}
	}
	/**
	 * Starts an asynchronous load into the given view and returns that same view; the size hints
	 * are its current width and height, 0 for a view not yet laid out.
	 */
	private MyImageView loadImg(MyImageView iv, String strPath) {
		MyImageView ivTemp = iv;
		FinalBitmap.create(this).display(ivTemp, strPath,
				ivTemp.getWidth(), ivTemp.getHeight(), null, null);
		return ivTemp;
	}
	/**
	 * Overrides the base class hook and binds every view the response callbacks write to; it must
	 * run after setContentView and before any callback touches these fields.
	 */
	@Override
	protected void findViewById() {
		imageViews[0] = (ImageView) findViewById(R.id.iv_fait_one);
		imageViews[1] = (ImageView) findViewById(R.id.iv_fait_two);
		imageViews[2] = (ImageView) findViewById(R.id.iv_fait_three);
		imageViews[3] = (ImageView) findViewById(R.id.iv_fait_four);
		imageViews[4] = (ImageView) findViewById(R.id.iv_fait_five);
		ivCertification = (ImageView) findViewById(R.id.iv_b_certificate);
		
		tvTitle = (TextView) findViewById(R.id.tv_c_titles);
		tvPeopleName=(TextView) findViewById(R.id.tv_people_name);
		tvCoppreaing=(TextView) findViewById(R.id.tv_coppreaing);
		tvCoopsuccess=(TextView) findViewById(R.id.tv_coopsuccess);
		
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvUpdateTime = (TextView) findViewById(R.id.tv_updatetime);
		tvAmount = (TextView) findViewById(R.id.tv_amount);
		tvDividerProp = (TextView) findViewById(R.id.tv_divider_prop);
		tvDividerWay = (TextView) findViewById(R.id.tv_divider_way);
		tvHourPrice = (TextView) findViewById(R.id.tv_hour_price);
		tvSquareMeters = (TextView) findViewById(R.id.tv_square_meters);
		tvAreaAddress = (TextView) findViewById(R.id.tv_area_address);
		
		tvTakeLook = (TextView) findViewById(R.id.tv_takelook);
		tvContractSigned = (TextView) findViewById(R.id.tv_contract_signed);
		tvLeaseHouse = (TextView) findViewById(R.id.tv_lease_house);
		
		tvLookCounts = (TextView) findViewById(R.id.tv_lookCounts);
		tvUnit = (TextView) findViewById(R.id.tv_unit);
		
		tvRegion = (TextView) findViewById(R.id.tv_region);
		tvWantRooms = (TextView) findViewById(R.id.tv_want_rooms);
		tvHomeStyle = (TextView) findViewById(R.id.tv_home_style);
		tvWantDecoration = (TextView) findViewById(R.id.tv_want_decoration);
		tvWantHouse = (TextView) findViewById(R.id.tv_want_house);
		
		tvNoMesssage = (TextView) findViewById(R.id.tv_no_messsage);
		ivHeader = (CircularImageView) findViewById(R.id.iv_header);
		tvCustomerDesc = (TextView) findViewById(R.id.tv_customer_desc);
		btnMobile = (Button) findViewById(R.id.btn_mobile);

		list_housing = (MyListView) findViewById(R.id.list_housing);
		list_housing.setFocusable(true);
		list_housing.setFocusableInTouchMode(true);
		list_housing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The row's Participationer goes into the bundle before the login check; guests
				// are sent to login and the bundle is not used.
				bundle.putString("yourID", mLinkedList.get(position).get("Participationer"));
				if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
					openActivity(LoginActivity.class);
				}else{
					openActivity(NYourHonestNewActivity.class, bundle);
				}
			}
		});
		// joinAdapter is still null at this point, so this call returns at once; the height is set
		// again when the join list arrives.
		setListViewHeightBasedOnChildren(list_housing);
		btnContractClient = (Button) findViewById(R.id.btn_contract_client);// 合作
		btnShare = (ImageButton) findViewById(R.id.btn_share);

		llDividerWay = (LinearLayout) findViewById(R.id.ll_divider_way);
		tvDividedDesc = (TextView) findViewById(R.id.tv_divided_desc);
		tvDividedDesc1 = (TextView) findViewById(R.id.tv_divided_desc1);
		tvDividedDesc2 = (TextView) findViewById(R.id.tv_divided_desc2);
		

	}

	/**
	 * Sizes a list that sits inside a scroll container by measuring every row: height = 60 + sum
	 * of row heights + divider × (count − 1). Three rows of 100 px with a 2 px divider give 60 +
	 * 300 + 4 = 364. Returns early when the list or the adapter is missing.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		if(listView ==null || joinAdapter==null){
			return;
		}
		int totalHeight = 0 + 60;
		for (int i = 0; i < joinAdapter.getCount(); i++) {
			
			View listItem = joinAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row, built anew by getView without a
			// recycled view, reports the height it wants.
			listItem.measure(0, 0);
			
			// 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (joinAdapter.getCount() - 1));

		// listView.getDividerHeight()获取子项间分隔符的高度
		// params.height设置ListView完全显示需要的高度

		listView.setLayoutParams(params);
	}

	/**
	 * Switches the map to satellite with traffic shown and adds one marker with the b_honest
	 * drawable at a fixed coordinate.
	 */
	public void getMap() {
		mBaiduMap = map_View.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		mBaiduMap.setTrafficEnabled(true);
		LatLng point = new LatLng(39.963175, 116.400244);
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.b_honest);// 在地图上标出该地点
		OverlayOptions option = new MarkerOptions().position(point).icon(
				bitmap);
		mBaiduMap.addOverlay(option);
	}

	/**
	 * Attaches the click handlers; they read clientId, puberId and mapItem only at click time, so
	 * a click before the detail response sees their starting values.
	 */
	@Override
	protected void initView() {
		tvTitle.setText("客源详情");
		btnContractClient.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Join flow: with no uid the user goes to login; an authstatus other than 2 brings
				// up the approval prompt; only then is the publisher compared. clientId and
				// contractType 2 are stored in the application object before the dialog opens.
				if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
					openActivity(LoginActivity.class);
				}else{
					if("2".equals(mSharedPreferences.getString("authstatus", ""))){
						ZFApplication.getInstance().puberID = clientId;
						ZFApplication.getInstance().contractType = "2";
						// Before the detail response puberId is still empty, so the check passes
						// for any non-empty myid and contractAlert then stops on the null mapItem.
						if (!(puberId.equals(mSharedPreferences.getString("myid", "")))) {
							contractAlert();
						} else {
							showToast("不能参与自己发布的客源");
						}
					}else{
						AlertApproveTips.isApprove(ClientHallDetailsActivity.this);
					}
				}
			}
		});
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		// Opens the publisher's profile with puberId; unlike row clicks, there is no login check
		// first.
		ivHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("yourID", puberId);
				openActivity(NYourHonestNewActivity.class, bundle);
			}
		});
	}
	/**
	 * Needs a loaded mapItem. The dialog shows Mini_Commission with 元 stripped and then added back
	 * as the unit, so 5000元 appears as 5000 plus 元. Confirming calls submitContract, and the
	 * contract link opens HouseAgreeContract.
	 */
	private void contractAlert(){
		if (mapItem == null) {
			showToast(ConstantsTextConfig.NETWORK_STATE);
			return;
		}
		HousSimpleAlert.Builder builder = new HousSimpleAlert.Builder(this);
		builder.setTitle("参与合作");
		builder.setPrice(mapItem.get("Mini_Commission").replace("元", ""));
		builder.setDanwei("元");
		builder.setContractView("查看《安居在线会员合作合同》", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openActivity(HouseAgreeContract.class);
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("立即参与",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						submitContract();
						dialog.dismiss();
					}
				});
		
		builder.create().show();
	}
	/**
	 * Looks the back button up in the given activity, so it must run after setContentView; when
	 * found it closes the page, and otherwise it only logs.
	 */
	@Override
	protected void initBtnBack(Activity mActivity) {
		LogCatUtils.e("", "我没执行");
		btnBack = (Button) mActivity.findViewById(R.id.btn_backs);
		if (null != btnBack) {
			btnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			LogCatUtils.e("", "我为空");
		}
	}

	private void initData() {
	}

	/**
	 * 合作参与列表的数据请求
	 * 
	 * @param strSta 合作状态
	 */
	public void httpClientCoopJoinsList(String strSta) {
		/*---------------------房源合作列表数据---------------------------*/
		AsyncHttpClient clicent = new AsyncHttpClient();
		// Builds the same key-sorted, signed request as getImage, but sends the application's
		// cityId, the client id as sid, type 2 and page. The id comes from the application object,
		// not from the detail response.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		/**
		 * map里面就是所传的参数,一定要写对了。
		 */
		map.put("apiname", apiNameHouseJoins);
		map.put("timestamp", System.currentTimeMillis() + "");// 时间截
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") == null
				|| "".equals(mSharedPreferences.getString("uid", ""))) {
			// 不添加任何
		} else {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		// A null or empty state is left out of the request entirely instead of being sent as an
		// empty value.
		if(strSta==null || "".equals(strSta)){
			
		}else{
			map.put("state",strSta);
		}
		// A missing id here shows a retry toast and then closes the page.
		if (ZFApplication.getInstance().clientId == null || "".equals(ZFApplication.getInstance().clientId) || "0".equals(ZFApplication.getInstance().clientId)) {
			showToast("没有查询到客源详情，请重试");
			finish();
		} else {
			map.put("sid", ZFApplication.getInstance().clientId);
			map.put("type", "2");// 发布类型1-房源发布2-客源发布3-求购发布
			map.put("page", page + "");
			RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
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
							LogCatUtils.i("房源详情返回数据666:::",
									"房源详情返回数据666:" + response);
							SimpleHUD.dismiss();
							try {
								// On success the items array is converted and appended; a false
								// issucc is ignored without any message.
								if(response.getBoolean("issucc")){
									arrayListTolinkedList(ParseJsonUtils.jsonToList(response.getString("items")));

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	// 把list转为Link
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		// Appends every received row, so repeated responses accumulate. An empty total shows the
		// no-message text and hides the list. Otherwise a new adapter is built over the whole list
		// with House_Status from mapDetail, and the height is recomputed, which needs that adapter
		// in place first.
		LogCatUtils.i("<---ListSize--->:::", "<---ListSize--->"+arrayList.size());
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
		
		if(mLinkedList.size()==0){
			tvNoMesssage.setVisibility(View.VISIBLE);
			list_housing.setVisibility(View.GONE);
		}else{
			tvNoMesssage.setVisibility(View.GONE);
			list_housing.setVisibility(View.VISIBLE);
			joinAdapter = new HouseJoinsAdapter(this,
					mLinkedList, getMapDetail().get("House_Status"));
			list_housing.setAdapter(joinAdapter);
			setListViewHeightBasedOnChildren(list_housing);
		}

	}
	/**
	 * 参与合作（提交參與合作信息）
	 */
	protected void submitContract(){
		// Posts the join request with the same sorted, signed parameters plus sid = clientId and
		// cooptype 2. clientId comes from the detail response, so when it is empty the network
		// toast shows and the page closes.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		/**
		 * map里面就是所传的参数,一定要写对了。
		 */
		map.put("apiname", agreeContractApi);
		map.put("timestamp", System.currentTimeMillis() + "");// 时间截
		map.put("app_key",ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") == null
				|| "".equals(mSharedPreferences.getString("uid", ""))) {
			// 不添加任何
		} else {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		if (clientId != null && !"".equals(clientId)) {
			map.put("sid", clientId);
			map.put("cooptype", "2");// 1-房源列合作
										// 2-客源列房合作
										// 3-出租房源列求租合作
			RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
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
							LogCatUtils.i("参与房源（客源）合作返回数据:::", "参与房源（客源）合作返回数据:"+response);
							SimpleHUD.dismiss();// 取消对话框
							try {
								// Success disables the button and opens contractAlertTwo with the
								// publisher's name and mobile from mapPuber.
								if(response.getBoolean("issucc")){
									btnContractClient.setText("您已经参与此合作");
									btnContractClient.setEnabled(false);
									contractAlertTwo();
									
									if("1".equals(1)){
										 openActivity(MineHouseYBActivity.class);
									}
								}else{
									// A refusal puts the server message on the button and disables
									// it, so the user cannot send the request again from this
									// page.
									btnContractClient.setText(response.get("msg").toString());
									btnContractClient.setEnabled(false);
									showToast(response.get("msg").toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			showToast(ConstantsTextConfig.NETWORK_STATE);
			finish();
		}
	}
	protected void showSuccess(){
		CustomToast customToast = new CustomToast(10, this);
		customToast.showAddScore();
	}
	//拨打电话（直接拨出所填写的电话号）
    public void dialPhone(String mobile) {    
        // Dials at once with ACTION_CALL, which needs the CALL_PHONE permission; a blank or
        // whitespace-only number shows a toast instead, and a null number throws on trim.
        if(mobile.trim().length()==0){  
        	showToast("号码无效不能使用拨号功能！");
        }else{  
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+mobile));
            startActivity(intent);
        } 
    }
	/**
	 * Same dialing rule as dialPhone, placed behind a confirmation dialog; mobile is final so the
	 * listener can capture it, and either button dismisses the dialog.
	 */
	public void doPhone(final String mobile){
		SimpleAlert.Builder builder = new SimpleAlert.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否拨打电话："+mobile);
		builder.setPositiveButton("立即拨出",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if(mobile.trim().length()==0){  
						        	showToast("号码无效不能使用拨号功能！");
						        }else{  
						            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+mobile));
						            startActivity(intent);
						        } 
								 dialog.dismiss();
							}
						});
		builder.setNegativeButton("暂不拨出",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	 /**
	 * 信誉状态的评级展示
	 * @param num 级别
	 * @param mark 标记
	 */
	protected void showPicLevel(String num,String mark){
		// Shows the first num of the five level icons and hides the rest, e.g. 3 shows slots 0 to
		// 2 and hides 3 and 4. Mark rs also puts the heart background on the visible slots; a num
		// outside 1 to 5 changes nothing.
		if("1".equals(num)){
			LogCatUtils.i("发布人级别:rs:::", "发布人级别:rs:"+num+"->"+mark);
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.GONE);
			imageViews[2].setVisibility(View.GONE);
			imageViews[3].setVisibility(View.GONE);
			imageViews[4].setVisibility(View.GONE);
			if("rs".equals(mark)){
				imageViews[0].setBackgroundResource(R.drawable.b_houscoop_details_heart);
			}
		}else if("2".equals(num)){
			LogCatUtils.i("发布人级别:rs:::", "发布人级别:rs:"+num+"->"+mark);
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[2].setVisibility(View.GONE);
			imageViews[3].setVisibility(View.GONE);
			imageViews[4].setVisibility(View.GONE);
			if("rs".equals(mark)){
				imageViews[0].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[1].setBackgroundResource(R.drawable.b_houscoop_details_heart);
			}
		}else if("3".equals(num)){
			LogCatUtils.i("发布人级别:rs:::", "发布人级别:rs:"+num+"->"+mark);
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[2].setVisibility(View.VISIBLE);
			imageViews[3].setVisibility(View.GONE);
			imageViews[4].setVisibility(View.GONE);
			if("rs".equals(mark)){
				imageViews[0].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[1].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[2].setBackgroundResource(R.drawable.b_houscoop_details_heart);
			}
		}else if("4".equals(num)){
			LogCatUtils.i("发布人级别:rs:::", "发布人级别:rs:"+num+"->"+mark);
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[2].setVisibility(View.VISIBLE);
			imageViews[3].setVisibility(View.VISIBLE);
			imageViews[4].setVisibility(View.GONE);
			if("rs".equals(mark)){
				imageViews[0].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[1].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[2].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[3].setBackgroundResource(R.drawable.b_houscoop_details_heart);
			}
		}else if("5".equals(num)){
			LogCatUtils.i("发布人级别:rs:::", "发布人级别:rs:"+num+"->"+mark);
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[2].setVisibility(View.VISIBLE);
			imageViews[3].setVisibility(View.VISIBLE);
			imageViews[4].setVisibility(View.VISIBLE);
			if("rs".equals(mark)){
				imageViews[0].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[1].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[2].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[3].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[4].setBackgroundResource(R.drawable.b_houscoop_details_heart);
			}
		}
	}
	/**
	 * Decodes the launcher icon, saves it through FileUtils as temp.JPEG and returns
	 * FileUtils.SDPATH plus that file name.
	 */
	private String SaveBitmap() {
		Bitmap bmp = null;
		if (bmp == null) {
			bmp = BitmapFactory.decodeResource(getApplicationContext()
					.getResources(), R.drawable.ic_launcher);
		}
		FileUtils.saveBitmap(bmp, "temp.JPEG");
		return  FileUtils.SDPATH + "temp.JPEG";
	}
	/**
	 * 参与合作提示（成功）
	 */
	private void contractAlertTwo(){
		// Reads mapPuber, which only a successful detail response sets, and offers to call the
		// publisher through doPhone's confirmation.
		HousSimpleAlertTwo.Builder builder = new HousSimpleAlertTwo.Builder(this);
		builder.setTitle("参与成功");
		
		builder.setPhone(mapPuber.get("Mobile"));
		builder.setName(mapPuber.get("Name"));
		builder.setPositiveButton("拨打电话",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								doPhone(mapPuber.get("Mobile"));
								
								dialog.dismiss();
							}
						});
		builder.create().show();
	}
	/**
	 * 分享页面
	 */
	private void showShare() {
		// Without mapItem the network toast shows. Otherwise the item, the stored myid (empty if
		// absent) and the share format go to the share sheet; any exception from that call is
		// swallowed with no message.
		try {
			if(mapItem==null){
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}else{
				String myId="";
				if (mSharedPreferences != null) {
					myId = mSharedPreferences.getString("myid","");
				}
				ShareActionSheetDialogOpt.AUTOClientShare(this, mapItem,myId, shareZFWUrl);
			}
		} catch (Exception e) {

		}
	}

	
	
	/**
	 * viewpage的自动切换
	 */
	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			// Advances the page and wraps it, so with 3 images page 2 becomes 0. This runs on the
			// scheduler thread and only posts an empty message, so the ViewPager changes on the
			// main thread; an exception thrown here stops all later scheduled runs.
			currentItem = (currentItem + 1) % images.size();
			handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
		}
	}
}
