/*
 * Shows one cooperative listing by its id in ZFApplication.houseId: the listing, the publisher's
 * profile, a picture carousel, a static map and a list of participants. A logged-in, certified
 * user can also join the listing from here. onCreate binds the views and listeners, then getImage
 * posts the detail request. Its success handler fills the views and, in this order, calls
 * getImageView, initViewPager and httpClientCoopJoinsList. The parsed maps mapItem, mapPuber and
 * mapDetail are shared by the later click handlers, the share action and the join dialogs. The
 * carousel runs only between onStart and onStop, on a scheduled executor that posts to a
 * main-thread Handler.
 */
package com.veldetix.zhaofang.ui.b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.veldetix.zhaofang.commom.UnitConverterUtils;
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
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.view.CircularImageView;
import com.veldetix.zhaofang.ui.view.CustomToast;
import com.veldetix.zhaofang.ui.view.MyImageView;
import com.veldetix.zhaofang.ui.view.MyListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

/**
 * 房源详情
 */
public class HousingHallDetailsActivity extends BaseActivity {
	/**
	 * The five star icons. ShowISLevel fills them from the publisher's Integral value once the
	 * detail response arrives.
	 */
	private ImageView [] imageViews = new ImageView[5];//星星控件
	/**
	 * This and the next two fields are the apiname values that select the server operation:
	 * listing detail, participant list and join request. All three are posted to the same
	 * ConstantsConfig.APP_CITY_API address.
	 */
	private String houseImage = "web.coop.house.detail";//住房详情Api
	private  String apiNameHouseJoins = "web.coop.joins";//参与人列表
	private String agreeContractApi = "agent.join.dojoin";//参与房源(客源)合作协议
	private Button btnBack,btnDropdown;//返回,展开,
	private TextView tvTitle;// 头部信息
	private TextView tvTitleName;//房源主标题
	private TextView tvPeopleName,tvNoMesssage;//人员名称，没有参与人数
	private TextView tvCoppreaing,tvCoopsuccess;//合作中，合作成功
	private TextView tvUpdateTime;//更新时间
	private TextView tvAmount;//保底佣金
	private TextView tvExpectAmount;//期望佣金
	private TextView tvDividerProp;//分成比例
	private TextView tvDividerTxt,tvDividedDesc,tvDividedDesc1,tvDividedDesc2;//分成比例文本
	private TextView  tvDividerWay;//分成方式
	private TextView  tvHourPrice;//总价
	private TextView  tvRooms;//室数量
	private TextView  tvHalls;//厅
	private TextView  tvToilets;//卫数量
	private TextView  tvSquareMeters;//平方米数量
	private TextView  tvAreaAddress;//区域地址
	private TextView  tvHourType;//房源类型
	private TextView  tvCommunity;//小区
	private TextView  tvCurrentFloor;//所在楼层
	private TextView  tvCountFloor;//总楼层
	private TextView  tvHourParty;//朝向
	private TextView  tvHourYear;//年代
	private TextView  tvDecorate;//装修
	private TextView  tvDescribeInfo;//描述信息
	private TextView  tvTakeLook;//实勘
	private TextView  tvContractSigned;//签约
	private FrameLayout flViewPager;
	private ImageView iv_map;//位置
	private CircularImageView ivHeader;
	private TextView tvSinglePrice;//单价
	private TextView tvLookCounts;//浏览次数
	private TextView btnMobile;//联系方式
	private ImageView ivCertification;// 有无认证图标
	private MyListView list_housing;//参与人列表
	private ViewPagerAdapter adapter;
	/**
	 * A new executor is created in each onStart and shut down in onStop, so the carousel timer
	 * only runs while the screen is visible.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Holds the carousel pages. It stays null until initViewPager runs, and ViewPagerTask checks
	 * for that before stepping.
	 */
	private ArrayList<MyImageView> images;
	private ArrayList<View> dots;
	private ViewPager vp;
	private MapView map_View;//百度地图view
	private BaiduMap mBaiduMap;//百度地图
	private View vOne,vTwo;
	private ImageButton btnShare;//分享
	private SharedPreferences mSharedPreferences;
	private HouseJoinsAdapter joinAdapter;
	private Button btnHouseAgree;//参与合作
	private LinearLayout llDividerWay;//分成方式相关信息
	
	private LinearLayout llExpect;//期望佣金
	
	private Bitmap bitmapWhole;// 地图
	
	
	private FinalBitmap finalBitmap;//图片加载
	
	//初始值
	private String isjoin="";//是否已参与
	/**
	 * Sent as the optional state filter for the participant list. An empty value leaves the filter
	 * out, and the shown code never changes it from empty.
	 */
	private String strSta="";//参与状态筛选
	private String puberId = "";//房源主ID
	/**
	 * Taken from Yj_Coop_HouseID in the detail response and sent as sid by submitContract. It
	 * stays empty until the detail loads, and then the join request is not sent.
	 */
	private String houseId = "";//房源ID
	/**
	 * Keeps the full description so the expand/collapse button can switch between the whole text
	 * and the 65-character preview.
	 */
	private String houseDescriString = "";//房源描述
	private String personMobile = "";
	
	/**
	 * Sent as the page of the participant list; the shown code keeps it at 1.
	 */
	private int page = 1;
	/**
	 * Participant rows, each a map from one item of the joins response. The list is appended to
	 * and never cleared here, and it is shared with HouseJoinsAdapter.
	 */
	private LinkedList<Map<String,String>> mLinkedList = new LinkedList<Map<String,String>>();//参与人列表
	
	// 房源数据的map
	private Map<String, String> mapYourDetail = new HashMap<String, String>();//房源数据详情
	/**
	 * Picture entries from the response's pics array. initViewPager reads each one's Pic_Url.
	 */
	private ArrayList<Map<String, String>> pictures = new ArrayList<Map<String, String>>();//图片详情
	
	/**
	 * The parsed item of the detail response. arrayListTolinkedList reads its House_Status, so it
	 * must be set before the participant list is built.
	 */
	private Map<String, String> mapDetail = new HashMap<String, String>();//对象
	
	private int oldPosition = 0;// 上一个被选中的圆点
	/**
	 * Index of the carousel page to show. It is advanced by ViewPagerTask and set by manual page
	 * changes.
	 */
	private int currentItem = 0;// 当前页面
	/**
	 * mapItem is the listing; mapPuber is the publisher, parsed from the item's PuberName field.
	 * Both stay null until the detail request succeeds, and showShare relies on that to tell
	 * whether data has loaded.
	 */
	private Map<String, String> mapItem,mapPuber;//数据
	/**
	 * The %1$s placeholder is meant for the listing id when the share helper formats this address.
	 */
	private String shareZFWUrl = "http://m.listings.example/coop/house_detail-%1$s.html#android";//分享地址
	/**
	 * Starts as the path of a launcher-icon JPEG saved in onCreate. It is replaced by the first
	 * picture's URL once the carousel is built.
	 */
	private String strImgPath = "";//分享的图片地址
	/**
	 * Counts the pictures with a usable Pic_Url. It is never reset, so only the first
	 * initViewPager run can see it reach 1.
	 */
	private int picNum=0 ;
	/**
	 * Shows a Bitmap sent with what == 10 in the location image and keeps it in bitmapWhole; it
	 * ignores every other message.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerMap = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 10){
				bitmapWhole = (Bitmap) msg.obj;
				iv_map.setImageBitmap(bitmapWhole);
			}
		}
	};
	/**
	 * Runs on the main thread, where the ViewPager may be changed. ViewPagerTask only updates
	 * currentItem and sends an empty message here.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			vp.setCurrentItem(currentItem);// 切换到当前页面
		}
	};
	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause and resume to the JPush SDK, which needs these calls in every
		// activity's lifecycle.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared listing id so the next screen opened does not read this listing's id.
		ZFApplication.getInstance().houseId = "";
		FileUtils.deleteDir();
	}
	/**
	 * 初始化图片加载
	 */
	private void initFinalBitmap() {
		// Loads with three threads and caches up to 10 MB (1024*1024*10 = 10,485,760 bytes) on
		// disk in the app's files directory. It shows no_hous_img while each picture loads.
		finalBitmap = FinalBitmap.create(getApplicationContext());
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(getApplicationContext().getFilesDir().toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
		finalBitmap.configLoadingImage(R.drawable.no_hous_img);
	}
	public LinkedList<Map<String, String>> getmLinkedList() {
		return mLinkedList;
	}

	public void setmLinkedList(LinkedList<Map<String, String>> mLinkedList) {
		this.mLinkedList = mLinkedList;
	}

	public Map<String, String> getMapDetail() {
		return mapDetail;
	}

	public void setMapDetail(Map<String, String> mapDetail) {
		this.mapDetail = mapDetail;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Order matters: views must be found before initView attaches listeners, and both must
		// come before getImage, whose callback writes into those views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_hourinfo_datails);//布局设定
		initFinalBitmap();
		initBtnBack(this);
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		
		findViewById();
		initData();
		initView();
		getImage();
		// Saves a placeholder share image at once, so strImgPath holds a real file path even if
		// the listing has no pictures.
		strImgPath=SaveBitmap(null);
	}
	
	/**
	 * 定位图片
	 */
	private void getImageView(){
		// Builds a Baidu static-map URL that is centred on and labelled at the listing's BDPoint.
		// The map is 15 zoom, as wide as the screen in pixels and 500 pixels high, and it is shown
		// in iv_map through FinalBitmap.
		String areaName = mapDetail.get("House");
		String Id = "";
		String center = mapDetail.get("BDPoint");
		// Without a BDPoint no URL is built, and iv_map keeps whatever the layout gave it.
		if(center!=null&&!"".equals(center)){
			String labels = mapDetail.get("BDPoint");
			String zoom = "15";
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			String width = dm.widthPixels+"";
			String height = "500";
			try {
				// The community name is URL-encoded as GBK for the label style. Without a name, or
				// on an encoding error, the label name stays empty.
				Id = URLEncoder.encode(areaName == null ? "" : areaName, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The label style is the encoded name followed by fixed size and colour settings,
			// joined by commas.
			String labelStyles = Id+",1,28,0xffffff,0x000fff,1";
			String urlStr = "http://api.map.baidu.com/staticimage?width="+width+"&height="+height+"&center="+center+"&labels="+labels+"&labelStyles="+labelStyles+"&zoom="+zoom+"&qq-pf-to=pcqq.discussion"; 
			iv_map.setScaleType(ImageView.ScaleType.FIT_XY);
			FinalBitmap fb = FinalBitmap.create(this);//初始化FinalBitmap模块 
			fb.display(iv_map,urlStr, iv_map.getWidth(), iv_map.getHeight(),null,null);
		}
		
	}
	
	
	
	/**
	 * 直接拨号
	 * @param mobile  参数
	 */
	public void dialPhone(String mobile){
		// Dials straight away with ACTION_CALL, which needs the CALL_PHONE permission. A number
		// that is blank after trimming only shows a toast.
		if(mobile.trim().length()!=0){
		Intent intent =new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mobile));
		startActivity(intent);
		}else{
			showToast("号码无效不能使用拨号功能！");
		}
	}
	
	/**
	 * 弹框选择是否拨打电话
	 * @param mobile  参数
	 */
	public void doPhone(final String mobile){
		// Asks before dialling. The positive button repeats dialPhone's blank-number check; the
		// negative button only closes the dialog.
		SimpleAlert.Builder builder = new SimpleAlert.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否拨打电话："+ mobile);
		builder.setPositiveButton("立即拨出",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 设置你的操作事项
				if(mobile.trim().length()!=0){
				Intent intent =new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mobile));
				startActivity(intent);
				}else{
					showToast("号码无效不能使用拨号功能！");
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("暂不拨出",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	};
	
	private void getImage() {
		// The loading HUD is closed in either failure callback or when the participant list
		// responds, because that request is chained after this one.
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// For Strings, -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so the
		// keys stay in ascending order. HttpParamesEncrypt receives them in that order. All three
		// requests in this class build their maps this way.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", houseImage);
		map.put("timestamp",System.currentTimeMillis()+"");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1" );
		// Login data is added only when a uid is saved. The saved code is sent as both ukey and
		// code.
		if(mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))){
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		// An empty id, or "0", ends the screen without any request.
		if(ZFApplication.getInstance().houseId != null && !"".equals(ZFApplication.getInstance().houseId) && !"0".equals(ZFApplication.getInstance().houseId)){
			map.put("id", ZFApplication.getInstance().houseId);
			RequestParams params = null;
			params = HttpParamesEncrypt.encryptParames(map,this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,errorResponse);
					SimpleHUD.dismiss();
					showToast(ConstantsTextConfig.NETWORK_STATE);
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response){
					super.onSuccess(statusCode, headers, response);
					LogCatUtils.i("返回数据:::", "返回数据:"+response);
					try {
						// When issucc is false, the server's msg is shown and the screen closes.
						if(response.getBoolean("issucc")){
							// mapDetail and mapItem are parsed separately from the same item
							// string, so they hold equal contents but are different maps.
							setMapDetail(ParseJsonUtils.jsonToMap(response.getString("item")));
							isjoin = String.valueOf(response.get("isjoin"));
							mapItem = ParseJsonUtils.jsonToMap(response.getString("item"));
							mapPuber = ParseJsonUtils.jsonToMap(mapItem.get("PuberName"));
							try {
								// Auth_Status "2" shows the certified badge; any other value, or
								// null, shows the uncertified one.
								if("2".equals(mapPuber.get("Auth_Status"))){
									ivCertification.setBackgroundResource(R.drawable.b_certification);
								}else{
									ivCertification.setBackgroundResource(R.drawable.b_uncertification);//房源主无认证
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Integral must be integer text here, or parseInt throws before any
							// field below is filled.
							ZFApplication.getInstance().strIntegral = Integer.parseInt(mapPuber.get("Integral"));
							String sincere = "0";
							try {
								sincere = mapPuber.get("Integral");
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							Long integral = Long.parseLong(sincere);
							new ShowISLevel(imageViews, integral).getLevel();// 诚信
							try {
								tvPeopleName.setText(mapPuber.get("Name"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							personMobile = mapPuber.get("Mobile");
							// Compares the saved uid with the publisher's Mobile to detect the
							// user's own listing. When they match, the join button is made
							// unclickable and its text explains why.
							if(mSharedPreferences.getString("uid", "").equals(personMobile)){
								btnHouseAgree.setClickable(false);
								btnHouseAgree.setText("自己的房源不能参与应标");
							}else{
								btnHouseAgree.setClickable(true);
							}
							// isjoin is the text of the response's isjoin value, so a JSON true
							// becomes "true". Only joined users see the full number and can dial
							// it.
							if("true".equals(isjoin)){
								try {
									btnMobile.setText(mapPuber.get("Mobile"));
									final String mobile = mapPuber.get("Mobile");
									btnMobile.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											doPhone(mobile);
										}
									});
									btnHouseAgree.setClickable(false);
									btnHouseAgree.setText("您已经应标，不能重复应标");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else{
								try {
									// Shows the first three and last four digits, so "13812345678"
									// becomes "138****5678". A number shorter than four characters
									// throws here, and the exception is caught, so the old text
									// stays.
									String lastString=mapPuber.get("Mobile").substring(mapPuber.get("Mobile").length()-4);
									btnMobile.setText(mapPuber.get("Mobile").substring(0, 3)+"****"+lastString);
									btnMobile.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											showToast("亲，参与合作后才可查看电话哦！");
										}
									});
									
									btnHouseAgree.setClickable(true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							try {
								FinalBitmap.create(HousingHallDetailsActivity.this).display(ivHeader, mapPuber.get("Image"),ivHeader.getWidth(), ivHeader.getHeight(), null, null);
							} catch (Exception e) {
								e.printStackTrace();
							} //加载头像
							try {
								tvCoopsuccess.setText(mapPuber.get("Trans_Count"));
							} catch (Exception e) {
								e.printStackTrace();
							}//诚信，合作成功次数
							// The four counters come from the publisher's statistics object. A
							// missing or empty counter counts as 0, but any other non-integer text
							// makes parseInt throw.
							Map<String, String> mapPuberStat = ParseJsonUtils.jsonToMap(mapPuber.get("statistics"));
							int ongoHouse = 0;
							if(mapPuberStat.get("Ongoing_Housing") != null && !"".equals(mapPuberStat.get("Ongoing_Housing"))){
								ongoHouse = Integer.parseInt(mapPuberStat.get("Ongoing_Housing"));
							}//进行中
							int invoHouse = 0;
							if(mapPuberStat.get("Involved_Housing") != null && !"".equals(mapPuberStat.get("Involved_Housing"))){
								invoHouse = Integer.parseInt(mapPuberStat.get("Involved_Housing"));
							}//参与中
							int ongoTour = 0;
							if(mapPuberStat.get("Ongoing_Tourist") != null && !"".equals(mapPuberStat.get("Ongoing_Tourist"))){
								ongoTour = Integer.parseInt(mapPuberStat.get("Ongoing_Tourist"));
							}//进行中
							int invoTour = 0;
							if(mapPuberStat.get("Involved_Tourist") != null && !"".equals(mapPuberStat.get("Involved_Tourist"))){
								invoTour = Integer.parseInt(mapPuberStat.get("Involved_Tourist"));
							}
							// The cooperating count is the sum of the four counters, for example 2
							// + 1 + 0 + 3 shows "6". The trailing "" turns the int sum into text.
							tvCoppreaing.setText(ongoHouse+invoHouse+ongoTour+invoTour+"");//合作中
							
							// getString throws JSONException when pics is absent, and that ends
							// this handler before the map, carousel and participant list are set
							// up.
							if(response.getString("pics") != null && response.getString("pics").length() > 0){
								pictures = ParseJsonUtils.jsonToList(response.getString("pics"));//图片
							}
							try {
								houseId = mapItem.get("Yj_Coop_HouseID");
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								puberId = mapItem.get("Puber");
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								tvTitleName.setText(mapItem.get("Title"));//房源主标题
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								tvExpectAmount.setText("￥"+mapItem.get("Expect_Commission"));//期望佣金
								tvAmount.setText("￥"+UnitConverterUtils.unitC("###.0", mapItem.get("Mini_Commission"), 10000, new String[]{"元","万"}));//保底佣金
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								// When Divided_Rate is "12", the split text and the
								// expected-commission row are hidden. The block at 507 also hides
								// the split-method rows in that case.
								if("12".equals(mapItem.get("Divided_Rate"))){
									tvDividerTxt.setVisibility(View.GONE);
									llExpect.setVisibility(View.GONE);
								}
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
							// Coop_Type "1" shows a total price in 万. Coop_Type "3" shows rent,
							// whose unit depends on Unit (read from mapDetail, which holds the
							// same values): "1" is per ㎡ per day, "2" per month, "3" per ㎡ per
							// month. Any other Unit leaves the price text as it is.
							String type = mapItem.get("Coop_Type");
							if("1".equals(type)){
								tvHourPrice.setText("￥"+mapItem.get("Total_Price")+"万");//总价
							}else  if("3".equals(type)){
								tvSinglePrice.setVisibility(View.GONE);
								//租金
								if("1".equals(mapDetail.get("Unit"))){
									tvHourPrice.setText("￥"+mapItem.get("Unit_Price")+"元/㎡/天");
								}else if("2".equals(mapDetail.get("Unit"))){
									tvHourPrice.setText("￥"+mapItem.get("Unit_Price")+"元/月");
								}else if("3".equals(mapDetail.get("Unit"))){
									tvHourPrice.setText("￥"+mapItem.get("Unit_Price")+"元/㎡/月");
								}
							}
							// strPr is the base named in the formula texts: the total price for
							// Coop_Type "1", the monthly rent for Coop_Type "3".
							String strPr;
							if("1".equals(type)){
								strPr="总房款";
								// Divided_Way "1" shows only the fee rate. Divided_Way "2" also
								// shows the agent rate and multiplies it into the formula. For
								// example, an Agency_Fee_Rate of "2" gives "总房款X2.00%".
								if("1".equals(mapItem.get("Divided_Way"))){
									tvDividedDesc1.setVisibility(View.GONE);
									tvDividedDesc.setText("我方向客户收取的中介费为："+strPr+"X"+getTwoDecimals(mapItem.get("Agency_Fee_Rate")));
									tvDividedDesc2.setText("双方最终分成计算公式："+strPr+"X"+getTwoDecimals(mapItem.get("Agency_Fee_Rate"))+"X分成比 (如果少于最低分佣,则按最低分佣)");
								}else if("2".equals(mapItem.get("Divided_Way"))){
									tvDividedDesc1.setVisibility(View.VISIBLE);
									tvDividedDesc.setText("我方向客户收取的中介费为："+strPr+"X"+getTwoDecimals(mapItem.get("Agency_Fee_Rate")));
									tvDividedDesc1.setText("我方公司的业绩提成比例为："+getTwoDecimals(mapItem.get("Agent_Rate")));
									tvDividedDesc2.setText("双方最终分成计算公式："+strPr+"X"+getTwoDecimals(mapItem.get("Agency_Fee_Rate"))+"X"+getTwoDecimals(mapItem.get("Agent_Rate"))+"X分成比 (如果少于最低分佣,则按最低分佣)");
								}
							}else if("3".equals(type)){
								strPr="月租金";
								if("1".equals(mapItem.get("Divided_Way"))){
									tvDividedDesc1.setVisibility(View.GONE);
								}else if("2".equals(mapItem.get("Divided_Way"))){
									tvDividedDesc1.setVisibility(View.VISIBLE);
									tvDividedDesc1.setText("我方公司的业绩提成比例为："+getTwoDecimals(mapItem.get("Agent_Rate")));
								}
								// For rent, an Agency_Fee_Rate of 100, 50 or 0 gets fixed wording:
								// one month, half a month or no fee. Any other rate is shown as a
								// percentage of the monthly rent.
								if("100".equals(mapItem.get("Agency_Fee_Rate"))){
									tvDividedDesc.setText("我方向客户收取的中介费为：一个月房租");
									tvDividedDesc2.setText("双方最终分成计算公式：一个月房租X分成比 (如果少于最低分佣,则按最低分佣)");
								}else if("50".equals(mapItem.get("Agency_Fee_Rate"))){
									tvDividedDesc.setText("我方向客户收取的中介费为：半个月房租");
									tvDividedDesc2.setText("双方最终分成计算公式：半个月房租X分成比 (如果少于最低分佣,则按最低分佣)");
								}else if("0".equals(mapItem.get("Agency_Fee_Rate"))){
									tvDividedDesc.setText("我方向客户收取的中介费为：不收中介费");
									tvDividedDesc2.setText("双方最终分成计算公式：不收中介费(如果少于最低分佣,则按最低分佣)");
								}else{
									tvDividedDesc.setText("我方向客户收取的中介费为："+strPr+"X"+getTwoDecimals(mapItem.get("Agency_Fee_Rate")));
									tvDividedDesc2.setText("双方最终分成计算公式："+strPr+"X"+getTwoDecimals(mapItem.get("Agency_Fee_Rate"))+"X分成比 (如果少于最低分佣,则按最低分佣)");
								}
							}
							try {
								tvRooms.setText(mapItem.get("Rooms"));//房间数
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								tvHalls.setText(mapItem.get("Halls"));//厅数
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								tvToilets.setText(mapItem.get("Toilets"));//厕所
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								tvSquareMeters.setText(mapItem.get("Area"));//面积
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								tvAreaAddress.setText(mapItem.get("RegionName"));//地址
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								tvSinglePrice.setText("(单价" + mapItem.get("Unit_Price") + "元/平米)");//单价
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								tvHourType.setText(mapItem.get("House_TypeName"));//类型（住宅）
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								tvCommunity.setText(mapItem.get("House"));//小区
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								tvCurrentFloor.setText(mapItem.get("OnFloor"));//楼层
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								tvCountFloor.setText(mapItem.get("Floor"));//共多少楼层
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								tvHourParty.setText(mapItem.get("OrientationName"));//朝向
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								tvDecorate.setText(mapItem.get("DecorationName"));//装修
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								// Shows only the first four characters of InAge. A shorter or null
								// value throws, the exception is caught, and the field stays
								// unchanged.
								tvHourYear.setText(mapItem.get("InAge").substring(0, 4));//年代
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								houseDescriString = mapItem.get("House_Description");
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							try {
								tvDescribeInfo.setText(mapItem.get("House_Description"));//描述
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								tvLookCounts.setText(mapItem.get("Hits"));//查看次数
							} catch (Exception e) {
								e.printStackTrace();
								
							}
							
							try {
								// This overwrites the full description set above with a preview of
								// at most 65 characters. The "…" is always appended, so a
								// 100-character text shows 65 characters plus "…", and a
								// 20-character text shows all 20 plus "…".
								tvDescribeInfo.setText(mapItem.get("House_Description").substring(0, mapItem.get("House_Description").length()>65?65:mapItem.get("House_Description").length())+"…");//描述
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								tvTakeLook.setText(mapItem.get("VisitorName"));	//实勘
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								tvContractSigned.setText(mapItem.get("SignatoryName"));	//签约
							} catch (Exception e) {
								e.printStackTrace();
							}
							// These run only after the maps and pictures are filled. The
							// participant request also needs mapDetail, which is already set at
							// this point.
							getImageView();
							initViewPager();//监听ViewPager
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
		}else{
			finish();
		}
		
	}
	
	/**
	 * Formats a percentage with two decimals, so "3" becomes "3.00%" and "2.5" becomes "2.50%".
	 * Double.parseDouble throws on null or non-numeric text, so callers must pass a number.
	 */
	private String getTwoDecimals(String strF) {
		DecimalFormat dfTwo = new DecimalFormat("0.00");
		return dfTwo.format(Double.parseDouble(strF))+"%";
	}

	/**
	 * 开启轮播图片
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The first switch comes 5 seconds after start, and each later one 5 seconds after the
		// previous run ends.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 这种是5秒种切换图片
		scheduledExecutorService.scheduleWithFixedDelay(
				new ViewPagerTask(), 5, 5, TimeUnit.SECONDS);
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (scheduledExecutorService != null) {
			// shutdownNow stops the timer, so no switch messages are sent while the activity is
			// stopped. onStart then builds a new executor.
			scheduledExecutorService.shutdownNow();
		}
	}

	

	/**
	 * Runs on the executor thread and never touches views. It moves the index and lets the
	 * main-thread handler change the page.
	 */
	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			// 图片尚未加载或没有图片时跳过本次轮播
			if(images == null || images.size() == 0)
				return;
			// Wraps around after the last page: with 3 images, currentItem 2 becomes (2 + 1) % 3 =
			// 0.
			currentItem = (currentItem + 1) % images.size();
			handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
		}
	};
	/**
	 *  ViewPager
	 */
	@SuppressLint("NewApi")
	private void initViewPager() {
		// Builds one MyImageView per picture that has a non-blank Pic_Url and gives them to the
		// ViewPager. It hides the picture area and its two divider views when there are none.
		vp = (ViewPager) findViewById(R.id.vp_pictures);
		images = new ArrayList<MyImageView>();
		images.clear();
		LogCatUtils.i("图片:", "图片:"+pictures.size()+"\n图片:"+pictures.toString());
		// picNum counts only pictures with a non-blank Pic_Url, so blank entries add no page.
		// strImgPath is taken from the first real picture, when the count reaches 1.
		for(final Map<String, String> map : pictures){
			MyImageView imageView = new MyImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if(map.get("Pic_Url") != null &&!"".equals(map.get("Pic_Url").trim())&& map.get("Pic_Url").length() > 0){
				picNum++;
				images.add(loadImg(imageView, map.get("Pic_Url"),picNum,vp));
				if (picNum==1) {
					strImgPath=map.get("Pic_Url").toString();
				}
			}
		}
		if(images.size() == 0){
			flViewPager.setVisibility(View.GONE);
			vOne.setVisibility(View.GONE);
			vTwo.setVisibility(View.GONE);
		}else{
			adapter = new ViewPagerAdapter(HousingHallDetailsActivity.this, images);
			vp.setAdapter(adapter);
		}
		// Keeps currentItem in step with manual swipes, so the next automatic step continues from
		// the page the user chose.
		vp.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				oldPosition = position;
				currentItem = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		vp.setCurrentItem(currentItem);// 设置显示哪一页
		// When the shared BitmapCompression.pictureList has entries, both it and this listing's
		// pictures are cleared after the pages are built.
		if(BitmapCompression.pictureList.size() != 0){
			BitmapCompression.pictureList.clear();
			pictures.clear();
		}
	}
	/**
	 * 保存图片到本地，返回文件路径
	 */
	private String SaveBitmap(Bitmap bmp){
		// A null bitmap is replaced by the launcher icon. The file is named with the current
		// millisecond time plus ".JPEG" in FileUtils.SDPATH, and its full path is returned.
		Bitmap bitmapTemp = bmp;
		if(bitmapTemp==null)
			bitmapTemp = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher);
		String strPicName = System.currentTimeMillis()+"";
		FileUtils.saveBitmap(bitmapTemp, strPicName+".JPEG");
		return FileUtils.SDPATH+strPicName+".JPEG";
	}
	/**
	 * 加载图片
	 * @param iv
	 * @param strPath  路径
	 * @param num  数量
	 * @param viewPager
	 * @return
	 */
	private MyImageView loadImg(MyImageView iv, final String strPath, int num,ViewPager viewPager) {
		// 图片初始化
		MyImageView ivTemp = iv;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LogCatUtils.i("房源：：宽*高",  "?"+dm.widthPixels+"*"+viewPager.getHeight());
		// Adds "?400*300" to the URL, so ".../a.jpg" loads as ".../a.jpg?400*300", and decodes it
		// at the screen's width and height. The viewPager argument is only read for the log line.
		finalBitmap.display(ivTemp, strPath+"?"+400+"*"+300, dm.widthPixels, dm.heightPixels);
		return ivTemp;
	}

	@Override
	protected void findViewById() {
		imageViews[0] = (ImageView) findViewById(R.id.iv_fait_one);
		imageViews[1] = (ImageView) findViewById(R.id.iv_fait_two);
		imageViews[2] = (ImageView) findViewById(R.id.iv_fait_three);
		imageViews[3] = (ImageView) findViewById(R.id.iv_fait_four);
		imageViews[4] = (ImageView) findViewById(R.id.iv_fait_five);
		btnDropdown = (Button)findViewById(R.id.btn_dropdown);
		tvTitle = (TextView) findViewById(R.id.tv_titles);
		tvPeopleName = (TextView) findViewById(R.id.tv_people_name);
		tvCoppreaing = (TextView) findViewById(R.id.tv_coppreaing);
		tvCoopsuccess = (TextView) findViewById(R.id.tv_coopsuccess);
		tvTitleName = (TextView) findViewById(R.id.tv_btitle_name);
		tvUpdateTime = (TextView) findViewById(R.id.tv_updatetime);
		tvAmount  = (TextView) findViewById(R.id.tv_amount);
		tvExpectAmount = (TextView) findViewById(R.id.tv_expect_amount);
		tvDividerProp  = (TextView) findViewById(R.id.tv_divider_prop);
		tvDividerTxt = (TextView) findViewById(R.id.tv_divider_txt);
		tvDividerWay = (TextView) findViewById(R.id.tv_divider_way);
		tvHourPrice  = (TextView) findViewById(R.id.tv_hour_price);
		tvRooms      = (TextView) findViewById(R.id.tv_rooms);
		tvHalls = (TextView) findViewById(R.id.tv_halls);
		tvToilets = (TextView) findViewById(R.id.tv_toilets);
		tvSquareMeters = (TextView) findViewById(R.id.tv_square_meters);
		tvAreaAddress = (TextView) findViewById(R.id.tv_area_address);
		tvHourType = (TextView) findViewById(R.id.tv_hour_type);
		tvCommunity = (TextView) findViewById(R.id.tv_community);
		tvCurrentFloor = (TextView) findViewById(R.id.tv_current_floor);
		tvCountFloor = (TextView) findViewById(R.id.tv_count_floor);
		tvHourParty = (TextView) findViewById(R.id.tv_hour_party);
		tvHourYear = (TextView) findViewById(R.id.tv_hour_year);
		tvDecorate = (TextView) findViewById(R.id.tv_decorate);
		tvDescribeInfo  = (TextView) findViewById(R.id.tv_describe_info);
		tvTakeLook = (TextView) findViewById(R.id.tv_takelook);
		tvContractSigned = (TextView) findViewById(R.id.tv_contract_signed);
		flViewPager = (FrameLayout) findViewById(R.id.fl_viewpager);//无图片时隐藏
		iv_map  = (ImageView)findViewById(R.id.iv_map);//位置图片
		ivHeader = (CircularImageView)findViewById(R.id.iv_header);//联系人头像
		tvNoMesssage = (TextView)findViewById(R.id.tv_no_messsage);//没有参与人信息
		tvSinglePrice = (TextView)findViewById(R.id.tv_single_price);//单价
		tvLookCounts  = (TextView)findViewById(R.id.tv_lookCounts);//浏览人数
		btnMobile  = (TextView)findViewById(R.id.btn_mobile);//电话
		ivCertification = (ImageView)findViewById(R.id.iv_b_certificate);//是否认证
		list_housing = (MyListView)findViewById(R.id.list_housing);
		vOne = findViewById(R.id.v_one);
		vTwo = findViewById(R.id.v_two);
		// Returning true consumes every touch on the list, so the list itself does not scroll;
		// MyListView is sized to show every row instead.
		list_housing.setOnTouchListener(new OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                 // 禁止滑动
                 return true;  
            }  
        });  
		// Tapping a participant opens that participant's profile for logged-in users, keyed by
		// Participationer; logged-out users are sent to login.
		list_housing.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("yourID", mLinkedList.get(position).get("Participationer"));
				if(mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))){
					openActivity(NYourHonestNewActivity.class,bundle);
				}else{
					openActivity(LoginActivity.class);
				}
				
			}
			
		});
		// joinAdapter is still null here, so this call returns at once. The real sizing happens in
		// arrayListTolinkedList once rows exist.
		setListViewHeightBasedOnChildren(list_housing);
		btnShare = (ImageButton)findViewById(R.id.btn_share);
		btnHouseAgree = (Button)findViewById(R.id.btn_house_agree);//参与房源(客源)合作协议
		llDividerWay = (LinearLayout)findViewById(R.id.ll_divider_way);
		tvDividedDesc = (TextView)findViewById(R.id.tv_divided_desc);//分佣文字
		tvDividedDesc1 = (TextView)findViewById(R.id.tv_divided_desc1);//分佣文字，提成文字
		tvDividedDesc2 = (TextView)findViewById(R.id.tv_divided_desc2);//分佣文字
		llExpect = (LinearLayout)findViewById(R.id.ll_expect);
		
	}
	/**
	 * 参与人列表显示高度
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {     
        // 获取ListView对应的Adapter    
        if (listView == null || joinAdapter == null)return;       
        // Adds up every row's measured height and one divider per row, starting from 60 pixels.
        // Three 80-pixel rows with a 1-pixel divider give 60 + 3 × 81 = 303.
        int totalHeight = 60;     
        // Limits each row's width to the list's current width. Because of AT_MOST, the row can be
        // narrower but not wider.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);//可用宽度       
        //计算所有子项的高度     
        for (int i = 0; i < joinAdapter.getCount(); i++) {       
            // listAdapter.getCount()返回数据项的数目     
            View listItem = joinAdapter.getView(i, null, listView);//信息进行计算     
            // Without braces, the if covers only the next line: only the first row gets layout
            // params, while every row is measured and added.
            if(i==0)//第一个子项，获取其layoutparams     
               listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, -2));//最初的宽和非具体高    
               listItem.measure(0,0);  // 计算子项View 的宽高    
               totalHeight += listItem.getMeasuredHeight();  //获取高，统计总和     
               totalHeight += listView.getDividerHeight();//获取childview子项之间divider的高度,把ListView一定要空出来这么长位置用于放divider。 
        }    
        
        // The total becomes the list's fixed height, so it shows all rows at once inside the
        // scrolling page.
        ViewGroup.LayoutParams params = listView.getLayoutParams();    //获取LayoutParams     
        params.height = totalHeight;      //将总的高度赋值给他，再显示出来，这里积累的高度就是ListView的高度    
        listView.setLayoutParams(params); //执行该动作 ，Effect the layout。    
        listView.requestLayout();    //刷新该动作。    
        return;    
   } 
	/**
	 * 加载地图
	 */
	public void getMap(){
		// Switches the map to satellite view with traffic shown, and adds one b_honest marker at a
		// fixed coordinate.
		mBaiduMap = map_View.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		mBaiduMap.setTrafficEnabled(true);
		LatLng point = new LatLng(39.963175, 116.400244);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.b_honest);
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		mBaiduMap.addOverlay(option);
	}
	@Override
	protected void initView() {
		// Sets the header title and the click handlers. These run before the detail data arrives,
		// so each handler reads the fields that the response fills in later.
		tvTitle.setText(getResources().getString(R.string.detail_title_name));
		btnHouseAgree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joining needs three things: a saved uid, an authstatus of "2", and a publisher
				// id different from the saved myid. A missing uid leads to login, another
				// authstatus leads to the approval tips, and the user's own listing leads to a
				// toast.
				if(mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))){
					if("2".equals(mSharedPreferences.getString("authstatus", ""))){
						// Stores this listing's id and contract type "1" in the application object
						// before the join dialog opens.
						ZFApplication.getInstance().puberID = houseId;
						ZFApplication.getInstance().contractType = "1";
						if(!puberId.equals(mSharedPreferences.getString("myid", ""))){
							contractAlert();
						}else{
							showToast("不能参与自己发布的房源");
						}
					}else{
						AlertApproveTips.isApprove(HousingHallDetailsActivity.this);
					}
				}else{
					openActivity(LoginActivity.class);
				}
				
			}
		});//参与合作按钮的点击事件
		// flag belongs to this listener and starts true. The first click shows the full
		// description with an up arrow; the next click goes back to the 65-character preview with
		// "…".
		btnDropdown.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			Boolean flag = true;
			@Override
			public void onClick(View v) {
				if(flag){
					//伸展
					flag = false;
					tvDescribeInfo.setEllipsize(null);
					tvDescribeInfo.setText( houseDescriString);
					Drawable nav_up=getResources().getDrawable(R.drawable.arrow_blue_up);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					btnDropdown.setText("收起");
					btnDropdown.setCompoundDrawables(null, null, nav_up, null);
				}else{
					//收缩
					flag = true;
					tvDescribeInfo.setEllipsize(TextUtils.TruncateAt.END); 
					try {
						tvDescribeInfo.setText(houseDescriString.substring(0, houseDescriString.length()>65?65:houseDescriString.length())+"…");
					} catch (Exception e) {
						e.printStackTrace();
					}
					Drawable nav_up=getResources().getDrawable(R.drawable.arrow_blue_down);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					btnDropdown.setText("更多");
					btnDropdown.setCompoundDrawables(null, null, nav_up, null);
				}
			}
		});//展开，会影响布局
		btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});//分享
		// Opens the publisher's profile for the puberId from the response. Unlike the participant
		// rows, this does not check whether the user is logged in.
		ivHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("yourID", puberId);
				openActivity(NYourHonestNewActivity.class,bundle);
				
			}
		});
	}
	
	/**
	 * 参与合作提示弹框
	 */
	private  void contractAlert(){
		// Splits Expect_Commission into a number and a unit, so "5000元" gives price "5000" and
		// unit "元". A value with neither 元 nor 万 sets no price.
		HousSimpleAlert.Builder builder = new HousSimpleAlert.Builder(this);
		builder.setTitle("参与合作");
		if(mapItem.get("Expect_Commission").contains("元")){
			builder.setPrice(mapItem.get("Expect_Commission").replace("元", ""));
			builder.setDanwei("元");
		}else if(mapItem.get("Expect_Commission").contains("万")){
			builder.setPrice(mapItem.get("Expect_Commission").replace("万", ""));
			builder.setDanwei("万");
		}
		builder.setContractView("查看《优居平台会员合作合同》",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						//查看合同
						openActivity(HouseAgreeContract.class);
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("立即参与", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The success dialog opens only once the server accepts the join (see submitContract).
				submitContract();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * Shows a CustomToast built with the value 10 and this activity.
	 */
	protected void showSuccess() {
		CustomToast customToast = new CustomToast(10, this);
		customToast.showAddScore();
	}
	@Override
	protected void initBtnBack(Activity mActivity) {
		// The back button is looked up in the given activity. If the layout has none, only a log
		// line is written and no listener is set.
		LogCatUtils.e("", "我没执行");
		btnBack = (Button) mActivity.findViewById(R.id.btn_backs);
		if(btnBack != null){
			btnBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}else{
			LogCatUtils.e("", "我为空");
		}
	}

	private void initData() {
		
		
	}
	/**
	 * Fetches the participants of this listing and passes the items to arrayListTolinkedList. It
	 * is called from the detail success handler after mapDetail is set.
	 */
	public void httpClientCoopJoinsList(String strSta) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameHouseJoins);
		map.put("timestamp",System.currentTimeMillis()+"");
		map.put("app_key", ConstantsConfig.APP_KEY);
		// This request uses the city id from ZFApplication, while the detail request sends a fixed
		// "1".
		map.put("cityid", ZFApplication.getInstance().cityId );
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		if(mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))){
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		// The state key is sent only when a filter value is given.
		if(strSta != null && !"".equals(strSta)){
			map.put("state", strSta);
		}
		if(ZFApplication.getInstance().houseId != null && !"".equals(ZFApplication.getInstance().houseId) && !"0".equals(ZFApplication.getInstance().houseId)){
			map.put("sid", ZFApplication.getInstance().houseId);
			// type "1" and the current page go with sid, the listing id, to select this listing's
			// participants.
			map.put("type", "1");
			map.put("page", page+"");
			RequestParams params = null;
			params = HttpParamesEncrypt.encryptParames(map,this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,errorResponse);
					SimpleHUD.dismiss();
					showToast(ConstantsTextConfig.NETWORK_STATE);
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response){
					super.onSuccess(statusCode, headers, response);
					LogCatUtils.i("房源详情返回数据:::", "房源详情返回数据:"+response);
					// Closes the loading HUD shown by getImage, on success and on an issucc of
					// false alike.
					SimpleHUD.dismiss();
					try {
						if(response.getBoolean("issucc")){
							arrayListTolinkedList(ParseJsonUtils.jsonToList(response.getString("items")));
						}else{
							LogCatUtils.i("02020202::", "02020202::");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			showToast("没有查询到房源详情，请重试");
			finish();
		}
		
	}
	/**
	 * Appends the new rows to mLinkedList. With no rows in total, the "no participants" text
	 * replaces the list. Otherwise a new adapter is built with the listing's House_Status, and the
	 * list height is recalculated.
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		LogCatUtils.i("<---ListSize--->:::", "<---ListSize--->"+arrayList.size());
		for(Map<String, String> map : arrayList){
			mLinkedList.add(map);
		}
		if(mLinkedList.size() == 0){
			tvNoMesssage.setVisibility(View.VISIBLE);
			list_housing.setVisibility(View.GONE);
		}else{
			tvNoMesssage.setVisibility(View.GONE);
			list_housing.setVisibility(View.VISIBLE);
			joinAdapter = new HouseJoinsAdapter(this, mLinkedList,getMapDetail().get("House_Status"));
			list_housing.setAdapter(joinAdapter);
			setListViewHeightBasedOnChildren(list_housing);
		}
		
	}
	
	/**
	 * Sends the join request for houseId with cooptype "1". With an empty houseId, no request is
	 * sent and the screen closes.
	 */
	protected void submitContract() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", agreeContractApi);
		map.put("timestamp",System.currentTimeMillis()+"");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId );
		if(mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))){
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("cooptype", "1");
		if(houseId != null && !"".equals(houseId)){
			map.put("sid", houseId);
			map.put("sid", houseId);
			RequestParams params = null;
			params = HttpParamesEncrypt.encryptParames(map,this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,errorResponse);
					SimpleHUD.dismiss();
					showToast(ConstantsTextConfig.NETWORK_STATE);
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response){
					super.onSuccess(statusCode, headers, response);
					LogCatUtils.i("参与房源（客源）合作返回数据:::", "参与房源（客源）合作返回数据:"+response);
					SimpleHUD.dismiss();
					try {
						// On success, the success dialog with the publisher's name and phone is
						// shown, and the join button is disabled so the request cannot be sent
						// twice.
						if(response.getBoolean("issucc")){
							contractAlertTwo();//提示用户参与成功提然后拨打电话
							btnHouseAgree.setText("您已经参与此合作");
							btnHouseAgree.setEnabled(false);
							if("1".equals(1))
								openActivity(MineHouseYBActivity.class);
						}else{
							// On refusal, the server's msg replaces the button text, the button is
							// disabled, and the msg is also shown as a toast.
							btnHouseAgree.setText(response.get("msg").toString());
							btnHouseAgree.setEnabled(false);
							showToast(response.get("msg").toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			showToast(ConstantsTextConfig.NETWORK_STATE);
			finish();
		}
		
	}
/**
 * Reads mapPuber, so it must only run after the detail request has succeeded. Its button dials
 * through doPhone, which asks again before calling.
 */
private void contractAlertTwo(){
		
		HousSimpleAlertTwo.Builder builder = new HousSimpleAlertTwo.Builder(this);
		builder.setTitle("参与成功");
		builder.setPhone(mapPuber.get("Mobile"));
		builder.setName(mapPuber.get("Name"));
		builder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				doPhone(mapPuber.get("Mobile"));
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * 分享房源
	 */
	private void showShare() {
		// Before the detail loads, mapItem is null and only the network toast is shown. Otherwise
		// the listing, the saved myid and the share address template go to the share sheet.
		try {
			if(mapItem == null){
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}else{
				String PhoneNumber = "";
				if(mSharedPreferences != null){
					PhoneNumber = mSharedPreferences.getString("myid", "");
				}
				ShareActionSheetDialogOpt.AUTOHouseShare(this,mapItem,PhoneNumber,shareZFWUrl);
			}
		} catch (Exception e) {
		}
	}
}
