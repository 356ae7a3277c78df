/*
 * Shows the detail screen for one client listing. On creation it posts a signed request for the
 * listing whose id is in ZFApplication.clientId. It fills the publisher card, requirement rows,
 * commission text and tags from the reply, then requests the list of agents who joined. The join
 * button, the phone button, the dialogs and sharing all read state that this reply sets (mapItem,
 * mapPuber, puberId, isjoin and clientId), so they only act fully once it has arrived. Joining
 * goes through joinCooperation, which checks login and verification before submitContract posts
 * the join; a successful join sets isjoin and switches the phone button to the full number. Each
 * of the four requests builds a key-sorted parameter map, passes it through HttpParamesEncrypt and
 * posts it to the same city API endpoint, while a scheduled task started in onStart advances the
 * picture pager through a main-thread Handler.
 */
package com.veldetix.zhaofang.ui.c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.veldetix.zhaofang.commom.zfw.ChatUtils;
import com.veldetix.zhaofang.commom.zfw.PicTagUtils;
import com.veldetix.zhaofang.commom.zfw.TagControlUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.pic.BitmapCompression;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.a.NMineClientYBActivity;
import com.veldetix.zhaofang.ui.a.NYourHonestNewActivity;
import com.veldetix.zhaofang.ui.adapter.HeadPortraitImageAdapter;
import com.veldetix.zhaofang.ui.adapter.HouseJoinsAdapter;
import com.veldetix.zhaofang.ui.adapter.ViewPagerAdapter;
import com.veldetix.zhaofang.ui.alert.AgreeCooperaAlert;
import com.veldetix.zhaofang.ui.alert.HousSimpleAlert;
import com.veldetix.zhaofang.ui.alert.HousSimpleAlertTwo;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.b.HouseAgreeContract;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.view.CircularImageView;
import com.veldetix.zhaofang.ui.view.CustomToast;
import com.veldetix.zhaofang.ui.view.MyGridView;
import com.veldetix.zhaofang.ui.view.MyImageView;
import com.veldetix.zhaofang.ui.view.MyListView;
import com.veldetix.zhaofang.ui.view.icloudtag.pic.TagListViewPic;
import com.veldetix.zhaofang.ui.view.icloudtag.pic.TagPic;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NClientHallDetailsActivity extends BaseActivity {

	/**
	 * Five level icons, filled in order by findViewById; ShowISLevel receives the whole array, and
	 * showPicLevel toggles how many of them are visible.
	 */
	private ImageView[] imageViews = new ImageView[5];

	private TextView tvTitle;
	private TextView tvPeopleName;             // 发布人姓名
	private TextView tvCoppreaing;             // 合作中······
	private TextView tvCoopsuccess;            // 合作成功
	private TextView tvTitleName;              // 客源标题
	private TextView tvUpdateTime;             // 更新时间
	private TextView tvFastTime;               // 发布时间
	private TextView tvAmount;                 // 中介费
	private TextView tvDividerProp;            //分成
	private TextView tvHourPrice;              // 价格
	// 二手房
	private TextView tvHouse;                   // 租赁 二手房
	private TextView tvSquareMeters;            // 面积
	// 租
	private TextView tvHit;                     // 热筛
	private TextView tvTakeLook;                // 带看
	private TextView tvContractSigned;          // 签约
	private TextView tvLeaseHouse;              // 租赁
	private TextView tvLeaseMJ;                 // 面积
	private TextView tvLookCounts;
	TextView tvDD2;
	private TextView tvUnit;
	private TextView tvWantRooms;               // 几居几卫
	private TextView tvHomeStyle;               // 户型
	private TextView tvWantDecoration;          // 装修  (租客)
	private TextView tvWantHouse;               // 租客
	private TextView tvNoMesssage;
	private TextView tvCustomerDesc;
	private TextView tvDividedDesc;
	private TextView tvDividedDesc1;
	private TextView tvDividedDesc2;

	private CircularImageView ivHeader;         // 头像
	private ImageView ivCertification;

	private LinearLayout llSecondArea;
	private LinearLayout llSecondHouseType;
	private LinearLayout llLeaseLeaseMJ;
	private LinearLayout llLeaseLeaseType;
	private LinearLayout llleaseType;
	private LinearLayout llWantHouseType;
	private LinearLayout llNoMessage;
	private LinearLayout llAmount;
	private LinearLayout llPz;

	// 下列标签显示
	TextView tvWYP;
	TextView tvBZJ;
	TextView tvJ;
	TextView tvX;
	TextView tvDD;

	private MapView map_View;
	private BaiduMap mBaiduMap;

	private MyListView list_housing;
	private HouseJoinsAdapter joinAdapter;
	private Button btnBack;
	private Button btnContractClient;
	private Button btnMobile;
	private Button btnShare;
	private TextView tvDividerDesc;

	/**
	 * API name sent as apiname by getImage; the reply carries the item, views and isjoin keys that
	 * the success callback reads.
	 */
	private String houseImage = "web.coop.client.detail";          // 接口
	/**
	 * API name used by httpClientCoopJoinsList to fetch the agents who joined this listing.
	 */
	private String apiNameHouseJoins = "web.coop.joins";           // 租客参与列表

	/**
	 * Passed to httpClientCoopJoinsList as the state filter; while it stays empty the request
	 * leaves out the state parameter.
	 */
	private String strSta = "";


	/**
	 * Holds String.valueOf of the reply's isjoin, or "true" after submitContract succeeds. Only
	 * the exact text "true" counts as joined: it sends joinCooperation to the bid flow and lets
	 * the phone button show and dial the full number.
	 */
	private String isjoin = "";                                    // 是否跟租客进行合作

	/**
	 * Publisher id taken from item.Puber. It is compared with the stored myid to reveal the full
	 * number and to refuse joining one's own listing, and it is passed as yourID when the avatar
	 * is tapped.
	 */
	private String puberId = "";
	/**
	 * Parsed from the reply's item and null until the detail request succeeds; showShare checks
	 * for null, and contractAlert and contactStatistics read its fields.
	 */
	private Map<String, String> mapItem;              // 存放items数据
	/**
	 * Publisher object parsed from item.PuberName; it supplies name, mobile, avatar, verification
	 * status, integral and statistics, and the post-join dialogs read it again.
	 */
	private Map<String, String> mapPuber;             // 存放发布人数据

	/**
	 * Sent as the page parameter of the joins request; nothing in this class changes it from 1.
	 */
	private int page = 1;

	/**
	 * Collects join rows across joins replies: arrayListTolinkedList appends without clearing, and
	 * the same list is handed to HouseJoinsAdapter.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

	/**
	 * Pager pages built by initViewPager, one per picture; ViewPagerTask wraps currentItem by this
	 * list's size.
	 */
	private ArrayList<MyImageView> images;           // 存储轮换图片
	private ArrayList<View> dots;

	private ViewPager vp;
	private ViewPagerAdapter adapter;

	private Bundle bundle;

	private SharedPreferences mSharedPreferences;
	/**
	 * Picture entries, each read for its Pic_Url; initViewPager turns them into pages and then
	 * clears this list together with BitmapCompression.pictureList.
	 */
	private ArrayList<Map<String, String>> pictures = new ArrayList<Map<String, String>>();  // 存放pictures数据
	/**
	 * A second map parsed from the same item JSON as mapItem; only Client_Status and House_Status
	 * are read from it, the latter when the joins adapter is built.
	 */
	private Map<String, String> mapDetail = new HashMap<String, String>();
	/**
	 * Set to the selected page by the pager listener and not read elsewhere in this class.
	 */
	private int oldPosition = 0; // 记录上一次点的位置
	/**
	 * Advanced on the executor thread by ViewPagerTask, reset by the pager listener when the user
	 * swipes, and read on the main thread by handler to move the pager.
	 */
	private int currentItem = 0; // 当前位置

	/**
	 * Share link template with one %1$s slot; it is passed unchanged to the share dialog together
	 * with mapItem and the stored myid.
	 */
	private String shareZFWUrl = "http://m.housing-share.example/coop/client_detail-%1$s.html#android";

	/**
	 * API name used by submitContract, which joins this listing with cooptype "2".
	 */
	private String agreeContractApi = "agent.join.dojoin";            // 参与房源合作

	/**
	 * API name used by contactStatistics, which records a contact with the publisher around each
	 * call.
	 */
	private String saveContractApi = "agent.coop.contact.save";            // 添加通寝录接口

	/**
	 * Set from mapPuber.Mobile when the detail loads and compared with the stored uid to detect
	 * the user's own listing.
	 */
	private String personMobile = "";  // 发布人的手机号

	/**
	 * Scratch value reused while reading the intent extras in getImage; after that block it holds
	 * the last extra read.
	 */
	private String data = "";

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

	/**
	 * Tag grid that shows configuration tags for rental requests; setTagListViewData fills it from
	 * the description.
	 */
	private TagListViewPic mTagListViewPic;
	private View viewXx;
	private TextView tvPzTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c_client_two_datails);

		// initBtnBack looks up the back button in the inflated layout, so it has to follow
		// setContentView.
		initBtnBack(this);
		// The USER preferences supply uid, code, myid and authstatus to every request and button
		// check in this screen.
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// The extras may be null; getImage then sends no src parameter.
		bundle = getIntent().getExtras();

		// The request is sent before the views are looked up. Its callback is delivered on the
		// main thread, so it cannot run until onCreate returns and findViewById has set every
		// field it writes. When the id is invalid, getImage calls finish but the rest of onCreate
		// still runs.
		getImage();  // 获取客源详情

		findViewById();
		initData();
		initView();
	}

	/**
	 * 拼接GridView   人想合作
	 */
	private void initHeadPortaitGV(final ArrayList<Map<String, String>> mArrayList) {

		// Fed from the reply's views array. A non-empty list shows a left-aligned header and an
		// avatar grid; null or empty shows a centered notice instead and installs no grid.
		TextView tvHeadPortrait = (TextView) findViewById(R.id.tv_head_portrait);
		if (mArrayList != null && mArrayList.size() > 0) {
			tvHeadPortrait.setVisibility(View.VISIBLE);
			tvHeadPortrait.setText("人想合作");
			tvHeadPortrait.setGravity(Gravity.LEFT);

			MyGridView gridView = (MyGridView) findViewById(R.id.gv_head_portrait);
			// Returning true for ACTION_MOVE consumes moves so the grid does not scroll by itself;
			// other events return false and reach the grid, so item taps still work.
			gridView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (MotionEvent.ACTION_MOVE == event.getAction()) {
						return true;
					}
					return false;
				}
			});

			gridView.setAdapter(new HeadPortraitImageAdapter(this, mArrayList));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Bundle bundle = new Bundle();
					// The tapped entry's id becomes yourID for the profile screen, which opens
					// only when a uid is stored; otherwise the login screen opens.
					bundle.putString("yourID", mArrayList.get(position).get("id"));
					if ((mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", "")))) {
						openActivity(LoginActivity.class);
					} else {
						openActivity(NYourHonestNewActivity.class, bundle);
					}

				}
			});
		} else {
			tvHeadPortrait.setVisibility(View.VISIBLE);
			tvHeadPortrait.setGravity(Gravity.CENTER);
			tvHeadPortrait.setText("没有经纪人看过此合作");
		}

	}

	/**
	 * Builds and posts the detail request, then fills the whole screen from the reply. A null,
	 * empty or "0" ZFApplication.clientId finishes the activity without sending anything.
	 */
	private void getImage() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 存放请求参数
		Map<String, String> map = new TreeMap<>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				// 降序排序
				return -obj2.compareTo(obj1);
			}
		});
		// The comparator returns -obj2.compareTo(obj1), which has the sign of
		// obj1.compareTo(obj2), so keys iterate in ascending order, e.g. apiname, app_key, cityid,
		// code, id, src, timestamp, uid, ukey, before HttpParamesEncrypt sees them.
		map.put("apiname", houseImage);
		// Current time in milliseconds as a decimal string.
		map.put("timestamp", new StringBuilder(System.currentTimeMillis() + "").toString());
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");

		// Login fields are added only when a uid is stored; the stored code is sent both as ukey
		// and as code.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", "" + mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}

		// Each extra is compared with its own expected value, and a match sets src. A later match
		// replaces an earlier one, so with several matching extras the last in this order wins. A
		// missing extra gives null, which matches nothing.
		if (bundle != null) {
			try {
				data = bundle.getString("CLIENT");
				if ("-1".equals(data)) {
					map.put("src", data);
				}

				data = bundle.getString("CLIENTS");
				if ("-1".equals(data)) {
					map.put("src", data);
				}
				data = bundle.getString("CHAT");
				if ("4".equals(data)) {
					map.put("src", data);
				}

				data = bundle.getString("CLIENTHALL");
				if ("6".equals(data)) {
					map.put("src", data);
				}
				data = bundle.getString("FIRST");
				if ("7".equals(data)) {
					map.put("src", data);
					System.out.println("7=>>>>>>>>=" + data);
				}
				data = bundle.getString("POST");
				if ("8".equals(data)) {
					map.put("src", data);
				}
				data = bundle.getString("CHONEST");
				if ("9".equals(data)) {
					map.put("src", data);
				}
				/** 从推送的消息点击的 */
				data = bundle.getString("JPUSHCLICK");
				if ("11".equals(data)) {
					map.put("src", data);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (ZFApplication.getInstance().clientId == null || "".equals(ZFApplication.getInstance().clientId) || "0".equals(ZFApplication.getInstance().clientId)) {
			finish();
		} else {
			if (ZFApplication.getInstance().clientId == null || "".equals(ZFApplication.getInstance().clientId)) {
				SimpleHUD.dismiss();
			} else {
				// The listing id always comes from the application-wide clientId, not from the
				// extras.
				map.put("id", ZFApplication.getInstance().clientId);

				RequestParams params = HttpParamesEncrypt.encryptParames(map, this); // 加密处理

				clicent.setCookieStore(myCookieStore);
				// The response handler is created on the main thread, so both callbacks run there
				// and can touch views directly.
				clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						// On failure only the HUD and a network toast appear; the screen keeps its
						// layout defaults.
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils.i("返回数据::", "返回数据:" + response);
						try {
							int lookNums=0;
							// A missing issucc, or any JSONException thrown further down, such as
							// a missing item or isjoin key, jumps to the catch and skips the rest
							// of the filling, including the joins request.
							if (response.getBoolean("issucc")) {

								if(response.has("views")){
									// views is parsed twice: once for the avatar grid and once to
									// count entries, and that count is later shown in tvHit.
									initHeadPortaitGV(ParseJsonUtils.jsonToList(response.getString("views")));
									lookNums=ParseJsonUtils.jsonToList(response.getString("views")).size();
								}
								setMapDetail(ParseJsonUtils.jsonToMap(response.getString("item")));
								// A closed listing disables the button here. The own-listing and
								// join checks below run afterwards and set the enabled state
								// again, keeping it disabled for a closed listing not yet joined.
								if ("4".equals(mapDetail.get("Client_Status"))) {  // 客源关闭
									btnContractClient.setEnabled(false);
									btnContractClient.setBackgroundResource(R.drawable.btn_yellow_circular_selector);
									btnContractClient.setText("此客源已经关闭不能应标");
								}

								// A JSON true and the string "true" both become "true"; a missing
								// key throws JSONException and nothing below runs.
								isjoin = String.valueOf(response.get("isjoin"));

								// mapItem is a separate map from mapDetail although both are
								// parsed from the same item JSON.
								mapItem = ParseJsonUtils.jsonToMap(response.getString("item"));

								try {
									puberId = mapItem.get("Puber");
								} catch (Exception e1) {
									e1.printStackTrace();
								}


								LogCatUtils.i("mapItem", "" + String.valueOf(mapItem));

								// The item's TagList is handed to TagControlUtils along with six
								// tag views, including tvDD2.
								TagControlUtils.showTagControl(ParseJsonUtils.jsonToList(mapItem.get("TagList")), new TextView[]{tvWYP, tvBZJ, tvJ, tvX, tvDD, tvDD2});

								mapPuber = ParseJsonUtils.jsonToMap(mapItem.get("PuberName"));

								// Auth_Status "2" selects the certified icon; any other value,
								// including a missing one, selects the uncertified icon.
								if ("2".equals(mapPuber.get("Auth_Status"))) {        /* 实名认证通过 */
									ivCertification.setBackgroundResource(R.drawable.b_certification);
								} else {
									ivCertification.setBackgroundResource(R.drawable.b_uncertification);
								}
								LogCatUtils.i("发布人Integral:::", "发布人Integral:" + mapPuber.get("Integral"));

								String strLevel = "0";
								try {
									strLevel = mapPuber.get("Integral").toString();
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								// strLevel stays "0" when Integral is missing, because toString on
								// null throws and is caught above; an empty or non-numeric value gives 0 too.
								long strLong = 0L;
								try {
									strLong = Long.parseLong(strLevel);
								} catch (NumberFormatException e1) {
									e1.printStackTrace();
								}
								// The parsed integral drives the five level icons through
								// ShowISLevel.
								ShowISLevel m = new ShowISLevel(imageViews, strLong);
								m.getLevel();

								try {
									tvPeopleName.setText(mapPuber.get("Name"));        // 发布人
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								personMobile = mapPuber.get("Mobile");					// 发布人的手机号

								// When the stored uid equals the publisher's Mobile, the join
								// button is disabled with a notice. Otherwise it is enabled unless
								// Client_Status is "4".
								if(mSharedPreferences.getString("uid","").equals(personMobile)){
									btnContractClient.setEnabled(false);
									btnContractClient.setBackgroundResource(R.drawable.btn_yellow_circular_selector);
									btnContractClient.setText("自己的客源不能参与应标");
								}else{
									btnContractClient.setEnabled(!"4".equals(mapDetail.get("Client_Status")));  // 非自己的客源,按钮可点
								}

								// Joined case: the phone button shows the full number and asks
								// before dialing. The join button is enabled as a link to the bid
								// flow, even on a listing with Client_Status "4".
								if("true".equals(isjoin)){

									try {
										btnMobile.setText(mapPuber.get("Mobile"));     // 拨打电话

										final String mobile = mapPuber.get("Mobile");
										btnMobile.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												doPhone1(mobile);
											}
										});

										// 跟租客进行合作,按钮可以点击
										btnContractClient.setEnabled(true);
										btnContractClient.setBackgroundResource(R.drawable.btn_yellow_circular_selector);
										btnContractClient.setText("您已经应标，查看应标流程");
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}else{
									try {
										// For a mobile such as "12345678901", lastString is "8901"
										// and the button reads "123****8901"; the publisher sees
										// the full number when the stored myid equals puberId. A
										// null mobile, or one shorter than seven characters,
										// throws inside this try, leaving the button text and
										// listener unset and skipping the setEnabled below.
										String lastString = mapPuber.get("Mobile").substring(7);
										if (mSharedPreferences.contains("myid") && puberId.equals(mSharedPreferences.getString("myid", ""))) {
											btnMobile.setText(mapPuber.get("Mobile"));  // 显示个人手机号
										} else {
											btnMobile.setText(mapPuber.get("Mobile").substring(0, 3) + "****" + lastString);	// 手动打码操作
										}
										// Before joining, tapping the phone button runs the same
										// join flow as the join button.
										btnMobile.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												joinCooperation();
											}
										});

										btnContractClient.setEnabled(!"4".equals(mapDetail.get("Client_Status")));     // 没有跟房源进行合作，可以进行合作
									} catch (Exception e1) {
										e1.printStackTrace();
									}

								}

								try {
									// The avatar loads through FinalBitmap at the header view's
									// current size; any exception is only logged.
									FinalBitmap.create(NClientHallDetailsActivity.this).display(ivHeader, mapPuber.get("Image"), ivHeader.getWidth(), ivHeader.getHeight(), null, null);
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								// Missing or empty statistics count as 0. The two ongoing counts
								// are summed into tvCoppreaing and the two involved counts into
								// tvCoopsuccess, e.g. Ongoing_Housing "2" plus Ongoing_Tourist "3"
								// shows 5.
								Map<String, String> mapPuberStat = ParseJsonUtils.jsonToMap(mapPuber.get("statistics"));
								int ongoHouse = 0;
								if (mapPuberStat.get("Ongoing_Housing") != null && !"".equals(mapPuberStat.get("Ongoing_Housing"))) {
									ongoHouse = Integer.parseInt(mapPuberStat.get("Ongoing_Housing"));
								}

								int invoHouse = 0;
								if (mapPuberStat.get("Involved_Housing") != null && !"".equals(mapPuberStat.get("Involved_Housing"))) {
									invoHouse = Integer.parseInt(mapPuberStat.get("Involved_Housing"));
								}

								int ongoTour = 0;
								if (mapPuberStat.get("Ongoing_Tourist") != null && !"".equals(mapPuberStat.get("Ongoing_Tourist"))) {
									ongoTour = Integer.parseInt(mapPuberStat.get("Ongoing_Tourist"));
								}

								int invoTour = 0;
								if (mapPuberStat.get("Involved_Tourist") != null && !"".equals(mapPuberStat.get("Involved_Tourist"))) {
									invoTour = Integer.parseInt(mapPuberStat.get("Involved_Tourist"));
								}

								tvCoppreaing.setText((ongoHouse + ongoTour) + "");
								try {
									tvCoopsuccess.setText((invoHouse + invoTour) + "");
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								try {
									// clientId takes Yj_Coop_ClientID. submitContract and
									// contactStatistics send this value, while the detail and
									// joins requests send ZFApplication.clientId.
									clientId = mapItem.get("Yj_Coop_ClientID");
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								// Need_Type "1" shows the total price with unit 万左右 and the area
								// row. "3" shows rent with 元/月左右; there Room_Type "3" or "4" shows
								// the lease-type and area rows, and any other room type shows the
								// room-type and target-house rows. Any other Need_Type leaves
								// price, unit and rows as laid out.
								String needType = mapItem.get("Need_Type");     // type == 1(买房),  type==3(租房)
								if ("1".equals(needType)) {
									tvHourPrice.setText(mapItem.get("Min_Total_Price") + "");  // 总价
									llSecondArea.setVisibility(View.GONE);
									llLeaseLeaseType.setVisibility(View.GONE);
									llLeaseLeaseMJ.setVisibility(View.VISIBLE);
									tvLeaseMJ.setText(mapItem.get("Min_Area"));
									tvUnit.setText("万左右");
								} else if ("3".equals(needType)) {
									tvHourPrice.setText(mapItem.get("Min_Total_Price") + "");  // 租金
									llSecondArea.setVisibility(View.GONE);

									if ("3".equals(mapItem.get("Room_Type")) || "4".equals(mapItem.get("Room_Type"))) {     // 则显示面积
										tvHouse.setText(mapItem.get("Lease_TypeName") + "");
										tvLeaseMJ.setText(mapItem.get("Min_Area"));
										llLeaseLeaseType.setVisibility(View.GONE);
										llleaseType.setVisibility(View.VISIBLE);
										llLeaseLeaseMJ.setVisibility(View.VISIBLE);
										llWantHouseType.setVisibility(View.GONE);
									} else {
										llLeaseLeaseType.setVisibility(View.VISIBLE);
										llleaseType.setVisibility(View.GONE);
										llLeaseLeaseMJ.setVisibility(View.GONE);
										llWantHouseType.setVisibility(View.VISIBLE);
									}

									tvUnit.setText("元/月左右");
								}

								// A missing or empty RoomName shows 未填写.
								if (!"".equals(mapItem.get("RoomName")) && mapItem.get("RoomName") != null) {    // 居
									try {
										tvWantRooms.setText(mapItem.get("RoomName"));
									} catch (Exception e1) {
										e1.printStackTrace();
									}

								} else {
									tvWantRooms.setText("未填写");
								}

								// Unless Lease_Type is "1", a Room of "0" overrides the room text
								// set just above with 大开间.
								if (!"1".equals(mapItem.get("Lease_Type"))) {
									try {
										if ("0".equals(mapItem.get("Room"))) {
											tvWantRooms.setText("大开间");
										}
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}

								try {
									tvHomeStyle.setText(mapItem.get("Room_TypeName"));              // 户型
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								try {
									tvWantDecoration.setText(mapItem.get("DecorationName"));        // 装修
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								try {
									// Commas in House become two spaces; a null House throws and
									// is caught, leaving the view unchanged.
									tvWantHouse.setText(mapItem.get("House").replace(",", "  "));         // 目标房源
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								try {
									if ("1".equals(needType)) {
										tvLeaseHouse.setText("无");
									} else {
										tvLeaseHouse.setText(mapItem.get("Lease_TypeName"));             // 租赁类型
									}

								} catch (Exception e1) {
									e1.printStackTrace();
								}
								// Rental requests (Need_Type "3") show the description as tags
								// through initDescTag. Purchase requests ("1") show it as text,
								// with the separator line and config row shown only when the text
								// is non-empty. A null Need_Type throws here, and the empty catch
								// skips the whole block.
								try{
									strDescription = mapItem.get("Description");					// 描述

									if (mapItem.get("Need_Type").equals("3")){	// 说明租房
										tvCustomerDesc.setVisibility(View.GONE);	// 描述房源隐藏
										mTagListViewPic.setVisibility(View.VISIBLE);  // 显示配置
										initDescTag();                                      // 配置标签
										tvPzTag.setVisibility(View.GONE);             // 隐藏配置标签
									}else if (mapItem.get("Need_Type").equals("1")){//说明买房
										tvCustomerDesc.setVisibility(View.VISIBLE);	// 显示描述
										mTagListViewPic.setVisibility(View.GONE);	// 配置隐藏
										if(!TextUtils.isEmpty(strDescription)){
											viewXx.setVisibility(View.VISIBLE);     // 显示线
											llPz.setVisibility(View.VISIBLE);     // 显示配置
											tvCustomerDesc.setText(strDescription);			// 显示描述内容
										}else{
											viewXx.setVisibility(View.GONE);     // 隐藏线
											llPz.setVisibility(View.GONE);     // 隐藏配置
											tvCustomerDesc.setText("暂无描述");
										}
										tvPzTag.setVisibility(View.VISIBLE);
									}
								}catch (Exception e){

								}

								// The title keeps only the first target house. The first separator
								// type found, checked in the order ASCII comma, full-width comma,
								// space, 、, cuts the text: "A B,C" gives "A B" because the comma
								// is checked first. With no separator the whole value is kept.
								String wantHouse = "";
								if (mapItem.get("House") != null && !"".equals(mapItem.get("House")) ) {//获取意向房源
									wantHouse = mapItem.get("House");
									if (wantHouse.contains(",")) {
										int index = wantHouse.indexOf(",");
										wantHouse = wantHouse.substring(0, index);
									} else if (wantHouse.contains("，")) {
										int index = wantHouse.indexOf("，");
										wantHouse = wantHouse.substring(0, index);
									} else if (wantHouse.contains(" ")) {
										int index = wantHouse.indexOf(" ");
										wantHouse = wantHouse.substring(0, index);
									} else if (wantHouse.contains("、")) {
										int index = wantHouse.indexOf("、");
										wantHouse = wantHouse.substring(0, index);
									}
								}

								String Room_TypeName = "";
								if (mapItem.get("Room_TypeName") != null && !"".equals(mapItem.get("Room_TypeName"))) {//户型
									Room_TypeName = mapItem.get("Room_TypeName");
								}

								String Room_Type = "";
								if (mapItem.get("Room_Type") != null && !"".equals(mapItem.get("Room_Type"))) {//户型
									Room_Type = mapItem.get("Room_Type");
								}

								String Lease_TypeName = "";
								if (mapItem.get("Lease_TypeName") != null && !"".equals(mapItem.get("Lease_TypeName"))) {//租赁类型
									Lease_TypeName = mapItem.get("Lease_TypeName");
								}

								String RoomName = "";
								if (mapItem.get("RoomName") != null && !"".equals(mapItem.get("RoomName"))) {//居
									RoomName = mapItem.get("RoomName");
								}

								// Every Need_Type branch builds the same text: region, one space,
								// then wantHouse. A null region is printed by string concatenation
								// as "null".
								String strRegion = mapItem.get("RegionName");       // 标题用区域
								if ("1".equals(mapItem.get("Need_Type"))) {        //type == 1(买房),  type==3(租房)
									tvTitleName.setText(strRegion + " " + wantHouse);
								} else if ("3".equals(mapItem.get("Need_Type"))) {
									if ("3".equals(Room_Type) || "4".equals(Room_Type)) {
										tvTitleName.setText(strRegion + " " + wantHouse);
									} else {
										tvTitleName.setText(strRegion + " " + wantHouse);
									}

								} else {
									tvTitleName.setText(strRegion + " " + wantHouse);
								}

								try {
									tvAmount.setText("￥" + mapItem.get("Expect_Commission") + "左右");
								} catch (Exception e1) {
									e1.printStackTrace();
								}


								try {
									tvDividerProp.setText(mapItem.get("Divided_RateName"));
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								try {
									tvUpdateTime.setText(mapItem.get("UpdateTimeName") +  "更新");
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								try {
									tvFastTime.setText(mapItem.get("PubTimeName") +  "发布");
								} catch (Exception e1) {
									e1.printStackTrace();
								}


								// The default texts insert the formatted fee rate, e.g.
								// Agency_Fee_Rate "2" gives 总房款X2.00%. A missing or non-numeric
								// rate leaves nothing after the X.
								tvDividedDesc.setVisibility(View.VISIBLE);
								tvDividedDesc1.setVisibility(View.GONE);
								tvDividedDesc2.setVisibility(View.VISIBLE);
								tvDividedDesc.setText("我方向客户收取的中介费为：总房款X"+getTwoDecimals(mapItem.get("Agency_Fee_Rate")));
								tvDividedDesc2.setText("双方最终分成计算公式：总房款X"+getTwoDecimals(mapItem.get("Agency_Fee_Rate"))+"X分成比");

								// Rates that format to 100.00%, 50.00% or 0.00% replace both lines
								// with fixed wording; "100", "100.0" and "100.001" all format to
								// 100.00%.
								if("100.00%".equals(getTwoDecimals(mapItem.get("Agency_Fee_Rate")))){
									tvDividedDesc.setText("我方向客户收取的中介费为：一个月租金X分成比");
									tvDividedDesc2.setText("双方最终分成计算公式：一个月租金X分成比");
								}else if("50.00%".equals(getTwoDecimals(mapItem.get("Agency_Fee_Rate")))){
									tvDividedDesc.setText("我方向客户收取的中介费为：半个月租金X分成比");
									tvDividedDesc2.setText("双方最终分成计算公式：半个月租金X分成比");
								}else if("0.00%".equals(getTwoDecimals(mapItem.get("Agency_Fee_Rate")))){
									tvDividedDesc.setText("我方向客户收取的中介费为：我方不收佣");
									tvDividedDesc2.setText("双方最终分成计算公式：我方不收佣");
								}

								// Divided_Rate "12" hides all three description lines. "11" hides
								// the amount row and shows only tvDividedDesc1. Any other value
								// shows the amount row and the two formula lines.
								if ("12".equals(mapItem.get("Divided_Rate"))) {  // 不支持分成
									tvDividedDesc.setVisibility(View.GONE);
									tvDividedDesc1.setVisibility(View.GONE);
									tvDividedDesc2.setVisibility(View.GONE);

									tvAmount.setText("￥" + mapItem.get("Expect_Commission") + "左右");
									tvDividerProp.setText(mapItem.get("Divided_RateName"));
								} else {
									try {
										if ("11".equals(mapItem.get("Divided_Rate"))) { // 提供方托客
											llAmount.setVisibility(View.GONE);
											tvDividedDesc1.setVisibility(View.VISIBLE);
											tvDividedDesc.setVisibility(View.GONE);
											tvDividedDesc2.setVisibility(View.GONE);
											tvDividerDesc.setVisibility(View.GONE);
											tvDividedDesc1.setText("我方向客户收取佣金，房源方只负责出房，不参与佣金分成。");
										} else {
											llAmount.setVisibility(View.VISIBLE);
											tvDividedDesc1.setVisibility(View.GONE);
											tvDividedDesc.setVisibility(View.VISIBLE);
											tvDividedDesc2.setVisibility(View.VISIBLE);
											tvDividerDesc.setVisibility(View.VISIBLE);
										}

										tvAmount.setText("￥" + mapItem.get("Expect_Commission") + "左右");
										tvDividerProp.setText(mapItem.get("Divided_RateName"));

									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
								tvSquareMeters.setText(mapItem.get("Min_Area"));                      // 面积
								tvLookCounts.setText(mapItem.get("Hits"));
								tvHit.setText(lookNums + "");                                           // 热筛
								tvTakeLook.setText(mapItem.get("VisitorName"));                   // 带看
								tvContractSigned.setText(mapItem.get("SignatoryName"));           // 签约

								// 请求参与列表
								httpClientCoopJoinsList(strSta);

							} else {
								// Only a successful reply reaches the joins request above; a
								// refusal shows the server msg and closes the screen.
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

	}

	// 统一精度
	private String getTwoDecimals(String strF){
		// Formats a numeric string to two decimals and appends a percent sign without scaling: "2"
		// gives "2.00%" and "0.5" gives "0.50%". A null input makes parseDouble throw
		// NullPointerException and text that is not a number throws NumberFormatException; both
		// return "".
		DecimalFormat dfTwo = new DecimalFormat("0.00");
		try {
			return  new StringBuilder(dfTwo.format(Double.parseDouble(strF))).append("%").toString();
		} catch (NumberFormatException | NullPointerException e) {
			return "";
		}
	}

	/**
	 * Created afresh in each onStart and shut down in onStop.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	// 切换页卡任务
	private class ViewPagerTask implements Runnable {

		@Override
		public void run() {
			// Runs on the executor thread. With three pages, currentItem goes 0, 1, 2, 0. The
			// empty message then asks handler to move the pager on the main thread.
			currentItem = (currentItem + 1) % images.size();
			// 切换Ui
			handler.obtainMessage().sendToTarget();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 当Activity显示出来后，每4秒切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first switch comes after four seconds, and each later one four seconds after the
		// previous run ends.
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 4, 4, TimeUnit.SECONDS);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (scheduledExecutorService != null) {
			// shutdownNow cancels the pending switch; the next onStart creates a new executor.
			scheduledExecutorService.shutdownNow();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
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
		FileUtils.deleteDir();
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch the pager. The message
	 * carries nothing, and the target page is read from currentItem.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			vp.setCurrentItem(currentItem);
		}

	};

	/**
	 * 获取网络图片
	 */
	@SuppressLint("NewApi")
	private void initViewPager() {
		// Builds one image page per entry in pictures, loading each Pic_Url through loadImg. With
		// no pictures, the pager gets the no_img background and no adapter.
		vp = (ViewPager) findViewById(R.id.vp_pictures);
		images = new ArrayList<MyImageView>();
		images.clear();
		for (Map<String, String> map : pictures) {
			MyImageView imageView = new MyImageView(this);
			images.add(loadImg(imageView, map.get("Pic_Url").toString()));
		}

		// 设置适配器
		if (images.size() == 0) {
			vp.setBackgroundResource(R.drawable.no_img);
		} else {
			adapter = new ViewPagerAdapter(this, images);
			vp.setAdapter(adapter);
		}

		// Syncing currentItem on selection lets the timer continue from the page the user swiped
		// to.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				oldPosition = position;
				currentItem = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		vp.setCurrentItem(currentItem);

		// 清除 内存中的任务
		if (BitmapCompression.pictureList.size() != 0) {
			// When BitmapCompression.pictureList is not empty, both it and pictures are cleared
			// after the pages are built, so a later call builds no pages unless pictures is filled
			// again.
			BitmapCompression.pictureList.clear();
			pictures.clear();
		}
	}

	/**
	 * Starts loading the image at strPath into the given view at its current size and returns that
	 * same view for the page list.
	 */
	private MyImageView loadImg(MyImageView iv, String strPath) {
		MyImageView ivTemp = iv;
		FinalBitmap.create(this).display(ivTemp, strPath, ivTemp.getWidth(), ivTemp.getHeight(), null, null);
		return ivTemp;
	}

	/**
	 * Overrides the base lookup and binds every view field; it has to run before any callback that
	 * writes these fields.
	 */
	@Override
	protected void findViewById() {
		imageViews[0] = (ImageView) findViewById(R.id.iv_fait_one);
		imageViews[1] = (ImageView) findViewById(R.id.iv_fait_two);
		imageViews[2] = (ImageView) findViewById(R.id.iv_fait_three);
		imageViews[3] = (ImageView) findViewById(R.id.iv_fait_four);
		imageViews[4] = (ImageView) findViewById(R.id.iv_fait_five);
		ivCertification = (ImageView) findViewById(R.id.iv_b_certificate); // 认证

		tvTitle = (TextView) findViewById(R.id.tv_c_titles);    			   // 标题
		tvPeopleName = (TextView) findViewById(R.id.tv_people_name);
		tvCoppreaing = (TextView) findViewById(R.id.tv_coppreaing);
		tvCoopsuccess = (TextView) findViewById(R.id.tv_coopsuccess);
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);		// (房源)标题名字
		tvUpdateTime = (TextView) findViewById(R.id.tv_updatetime);
		tvFastTime = (TextView) findViewById(R.id.tv_fasttime);			 // 发布时长
		tvAmount = (TextView) findViewById(R.id.tv_amount);				 // 中介费
		tvDividerProp = (TextView) findViewById(R.id.tv_divider_prop);
		tvHourPrice = (TextView) findViewById(R.id.tv_hour_price);
		tvSquareMeters = (TextView) findViewById(R.id.tv_square_meters);
		tvHit = (TextView) findViewById(R.id.tv_hit);
		tvTakeLook = (TextView) findViewById(R.id.tv_takelook);
		tvContractSigned = (TextView) findViewById(R.id.tv_contract_signed);
		tvLeaseHouse = (TextView) findViewById(R.id.tv_lease_house);
		tvLeaseMJ = (TextView) findViewById(R.id.tv_lease_mj);
		tvLookCounts = (TextView) findViewById(R.id.tv_lookCounts);

		tvUnit = (TextView) findViewById(R.id.tv_unit);
		tvWantRooms = (TextView) findViewById(R.id.tv_want_rooms);    // 居
		tvHomeStyle = (TextView) findViewById(R.id.tv_home_style);    // 户型
		tvWantDecoration = (TextView) findViewById(R.id.tv_want_decoration);   // 装修
		tvWantHouse = (TextView) findViewById(R.id.tv_want_house);    // 目标房源
		tvNoMesssage = (TextView) findViewById(R.id.tv_no_messsage);    // 没有信息提示
		ivHeader = (CircularImageView) findViewById(R.id.iv_header);   // 发布人头像

		tvCustomerDesc = (TextView) findViewById(R.id.tv_customer_desc);  // 客户要求描述

		llSecondArea = (LinearLayout) findViewById(R.id.ll_client_second_area);   // 二手房
		llSecondHouseType = (LinearLayout) findViewById(R.id.ll_client_second_houseType);
		llLeaseLeaseMJ = (LinearLayout) findViewById(R.id.ll_client_lease_mj);      // 租房
		llLeaseLeaseType = (LinearLayout) findViewById(R.id.ll_client_lease_leaseType);
		llleaseType = (LinearLayout) findViewById(R.id.ll_client_leaseType);
		llWantHouseType = (LinearLayout) findViewById(R.id.ll_want_houseType);  // 目标房源
		llNoMessage = (LinearLayout) findViewById(R.id.ll_no_message);
		tvHouse = (TextView) findViewById(R.id.tv_house);     // 二手房 和 出租
		llAmount = (LinearLayout) findViewById(R.id.ll_amount);
		tvDividerDesc = (TextView) findViewById(R.id.tv_divider_desc);

		// 标签
		tvWYP = (TextView) findViewById(R.id.tv_wyp);
		tvBZJ = (TextView) findViewById(R.id.tv_bzj);
		tvJ = (TextView) findViewById(R.id.tv_j);
		tvX = (TextView) findViewById(R.id.tv_x);
		tvDD = (TextView) findViewById(R.id.tv_dd);
		tvDD2 = (TextView) findViewById(R.id.tv_dd2);

		list_housing = (MyListView) findViewById(R.id.list_housing);
		// Keeping the list non-focusable stops it from taking focus inside the scrolling layout.
		list_housing.setFocusable(false);
		list_housing.setFocusableInTouchMode(false);

		// joinAdapter is still null here, so this call returns at once; the sizing that takes
		// effect runs after the joins reply builds the adapter.
		setListViewHeightBasedOnChildren(list_housing);

		btnContractClient = (Button) findViewById(R.id.btn_contract_client);   // 跟我合作
		btnShare = (Button) findViewById(R.id.btn_share);   // 分享
		btnMobile = (Button) findViewById(R.id.btn_mobile);

		tvDividedDesc = (TextView) findViewById(R.id.tv_divided_desc);
		tvDividedDesc1 = (TextView) findViewById(R.id.tv_divided_desc1);
		tvDividedDesc2 = (TextView) findViewById(R.id.tv_divided_desc2);


		// 服务
		mTagListViewPic = (TagListViewPic) findViewById(R.id.tagview_pic);
		llPz = (LinearLayout) findViewById(R.id.ll_pz);
		viewXx = findViewById(R.id.view_xx);
		tvPzTag = (TextView) findViewById(R.id.tv_pz_tag);

	}

	/**
	 * 动态计算ListView的高度解决ListView和ScrollView套嵌显示不全的问题
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// Sizes the list so every row shows. It starts from 60 px, adds each row's height measured
		// with UNSPECIFIED specs, then adds the dividers between rows; a null list or adapter
		// changes nothing.
		if (listView == null || joinAdapter == null) {
			return;
		}
		int totalHeight = 60;
		for (int i = 0; i < joinAdapter.getCount(); i++) {
			View listItem = joinAdapter.getView(i, null, listView);
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			listItem.measure(w, h);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();

		// With three rows of 100 px and a 2 px divider, the height is 60 + 300 + 2 × 2 = 364.
		params.height = totalHeight + (listView.getDividerHeight() * (joinAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Switches the map to satellite with traffic and adds one marker with the b_honest icon at a
	 * fixed coordinate.
	 */
	public void getMap() {
		mBaiduMap = map_View.getMap();
		// 卫星地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		// 开启交通图
		mBaiduMap.setTrafficEnabled(true);

		// 标记点坐标
		LatLng point = new LatLng(39.963175, 116.400244);
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.b_honest);
		// 构建MarkerOption,用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(
				bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
	}

	@Override
	protected void initView() {
		// The handlers wired below read state set by the detail reply, so a tap before it arrives
		// sees an empty puberId and a null mapItem.
		tvTitle.setText("客源详情");
		btnContractClient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进行合作操作
				joinCooperation();
			}
		});
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击分享按钮
				showShare();
			}
		});

		ivHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到经纪人匿名个人诚信主页
				Bundle bundle = new Bundle();
				// puberId is empty until the detail reply sets it.
				bundle.putString("yourID", puberId);
				openActivity(NYourHonestNewActivity.class, bundle);
			}
		});
	}

	// 进行合作操作
	private void joinCooperation() {
		// Without a stored uid the login screen opens. With one, authstatus has to be "2",
		// otherwise AlertApproveTips handles it. A user who has already joined goes to the bid
		// flow, and any other user posts a join.
		if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
			openActivity(LoginActivity.class);
		} else {
			String authStatus = mSharedPreferences.getString("authstatus", "");
			if ("2".equals(authStatus)) {
				if("true".equals(isjoin)){//说明已经应标可以跳合同
					//开启应标流程Activity
					openActivityYB();
				}else{//说明没有应标
					// Stores clientId in the application-wide puberID and sets contractType "2"
					// before the join is posted. A user whose myid equals puberId gets a refusal
					// toast; otherwise submitContract(false) shows the call-or-chat dialog on
					// success.
					ZFApplication.getInstance().puberID = clientId; // 存放客源的“ID”
					ZFApplication.getInstance().contractType = "2"; // 客源应标
					//如果不是本人自己的客源
					if (!puberId.equals(mSharedPreferences.getString("myid", ""))) {
						// 合作
						submitContract(false);
					} else {
						showToast("不能参与自己发布的客源");
					}
				}
			} else {
				AlertApproveTips.isApprove(this);
			}
		}
	}

	/**
	 * Reached only from joinCooperation once isjoin is "true".
	 */
	private void openActivityYB(){
			LogCatUtils.i("mapPuber",""+mapPuber);
			openActivity(NMineClientYBActivity.class);
	}
	// 拨号提示框
	private void showAgreeCoopera() {
		// Nothing shows when mapPuber or its Mobile is missing. The positive button records the
		// contact with contactStatistics before dialing, and the negative button opens chat with
		// the publisher's mobile.
		AgreeCooperaAlert.Builder builder = new AgreeCooperaAlert.Builder(this);
		// 拨打电话
		if (mapPuber != null && mapPuber.get("Mobile") != null) {
			builder.setPhone(mapPuber.get("Mobile"));
			builder.setName(mapPuber.get("Name"));
			builder.setPositiveButton(new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					contactStatistics();
					doPhone(mapPuber.get("Mobile")); // 拨打电话
					dialog.dismiss();
				}
			});

			builder.setNegativeButton(new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					ChatUtils.intentChatActivity(NClientHallDetailsActivity.this,mapPuber.get("Mobile"));
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	/**
	 * 判断字符串是否为整数
	 *
	 * @param str
	 * @return
	 */
	public static boolean isNum(String str) {
		// True only for one or more ASCII digits: "300" is true, while "300元" and "" are false. A
		// null argument throws NullPointerException.
		return str.matches("^[0-9]+$");
	}

	/**
	 * 跟鱼（客源） 合作 dialog
	 */
	private void contractAlert() {
		HousSimpleAlert.Builder builder = new HousSimpleAlert.Builder(this);
		builder.setTitle("参与合作");
		LogCatUtils.i("Mini_Commission",mapItem.get("Mini_Commission"));
		// A plain number gets 元 as a separate unit; any other text, such as a value already ending
		// in 元, is shown as is with no unit.
		if (isNum(mapItem.get("Mini_Commission"))) {
			builder.setPrice(mapItem.get("Mini_Commission").replace("元", ""));
			builder.setDanwei("元");
		} else {
			builder.setPrice(mapItem.get("Mini_Commission"));
			builder.setDanwei("");
		}
		builder.setContractView("查看《好居网会员合作合同》", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openActivity(HouseAgreeContract.class);
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("立即参与", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Passing true makes a successful join open contractAlertTwo instead of the
				// call-or-chat dialog.
				submitContract(true);             // 提交参与合作，成功后二次弹框
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 创建监听返回按钮
	@Override
	protected void initBtnBack(Activity mActivity) {
		// Finds btn_backs in the given activity's layout and makes it finish the screen; when the
		// layout has no such button, this only logs.
		LogCatUtils.e("", "我没执行");
		btnBack = (Button) mActivity.findViewById(R.id.btn_backs);
		if (btnBack != null) {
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

	// 租客参与列表接口
	private String clientId = "";
	/**
	 * Posts the joins request for ZFApplication.clientId with type "2" and the current page. A
	 * success passes the items to arrayListTolinkedList, while issucc false changes nothing. A
	 * null, empty or "0" id shows a toast and closes the screen.
	 */
	public void httpClientCoopJoinsList(String strSta) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 存放请求参数
		Map<String, String> map = new TreeMap<>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", apiNameHouseJoins);
		map.put("timestamp", new StringBuilder(System.currentTimeMillis() + "").toString());
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		// Unlike the other requests, this one sends ukey but no code field.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", "" + mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		// The state filter is sent only when strSta is non-empty.
		if (strSta != null && !"".equals(strSta)) {
			map.put("state", strSta);
		}

		if (ZFApplication.getInstance().clientId == null || "".equals(ZFApplication.getInstance().clientId) || "0".equals(ZFApplication.getInstance().clientId)) {
			showToast("没有查询到客源详情，请重试");
			finish();
		} else {
			map.put("sid", ZFApplication.getInstance().clientId);  // 客源ID
			map.put("type", "2");                 // 区分房源和客源， 1：房源 2：客源
			map.put("page", new StringBuilder(page + "").toString());

			RequestParams params = HttpParamesEncrypt.encryptParames(map, this); // 加密处理
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					SimpleHUD.dismiss();
					showToast(ConstantsTextConfig.NETWORK_STATE);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					LogCatUtils.i("客源参与列表joins:::", "客源参与列表join:" + response);
					SimpleHUD.dismiss();
					try {
						// Only a true issucc passes the rows on; a refusal is ignored without a
						// message.
						if (response.getBoolean("issucc")) {
							// 请求客源动态列表
							arrayListTolinkedList(ParseJsonUtils.jsonToList(response.getString("items")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Json转换link
	 *
	 * @param arrayList void
	 * @throws
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		// Appends the rows to mLinkedList, so a second reply adds to the first instead of
		// replacing it. When rows exist, a new HouseJoinsAdapter is built over the whole list with
		// House_Status from mapDetail and the list is resized to fit. With no rows, llNoMessage is
		// hidden.
		LogCatUtils.i("<---ListSize--->:::", "<---ListSize--->" + arrayList.size());
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}

		if (mLinkedList.size() == 0) {
			llNoMessage.setVisibility(View.GONE);
		} else {
			llNoMessage.setVisibility(View.VISIBLE);
			joinAdapter = new HouseJoinsAdapter(this, mLinkedList, getMapDetail().get("House_Status"));
			list_housing.setAdapter(joinAdapter);
			joinAdapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren(list_housing);
		}
	}

	/**
	 * 跟租客进行合作
	 */
	protected void submitContract(final boolean alertTwo) {
		// Posts the join for clientId with cooptype "2". An empty clientId, meaning the detail
		// reply has not set it yet, shows the network toast and closes the screen instead.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 存放请求参数
		Map<String, String> map = new TreeMap<>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				// 降序排序
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", agreeContractApi);
		map.put("timestamp", new StringBuilder(System.currentTimeMillis() + "").toString());
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", "" + mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}

		if (clientId == null || "".equals(clientId)) {
			showToast(ConstantsTextConfig.NETWORK_STATE);
			finish();
		} else {
			map.put("sid", clientId);   // 客源ID
			map.put("cooptype", "2");    // 客源应标

			RequestParams params = HttpParamesEncrypt.encryptParames(map, this); // 加密处理
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					SimpleHUD.dismiss();
					showToast(ConstantsTextConfig.NETWORK_STATE);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					LogCatUtils.i("参与房源（客源）合作返回数据:::", "参与房源（客源）合作返回数据:" + response);
					SimpleHUD.dismiss();
					try {
						if (response.getBoolean("issucc")) {
							// After a successful join, later taps open the bid flow, and the phone
							// button shows and dials the full number. Only then does the caller's
							// dialog with the publisher's phone show.
							isjoin = "true";  // 已经与租客合作成功
							btnContractClient.setText("您已经应标，查看应标流程");
							btnContractClient.setBackgroundResource(R.drawable.btn_yellow_circular_selector);
							btnContractClient.setEnabled(true);
							btnMobile.setText(mapPuber.get("Mobile"));
							btnMobile.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									doPhone1(mapPuber.get("Mobile"));
								}
							});
							// true comes from contractAlert; false comes from joinCooperation.
							if (alertTwo) {
								contractAlertTwo();
							} else {
								showAgreeCoopera();
							}
						} else {
							// On refusal the server msg becomes the button text and the button is
							// disabled.
							btnContractClient.setText(response.get("msg").toString());
							btnContractClient.setBackgroundResource(R.drawable.btn_yellow_circular_selector);
							btnContractClient.setEnabled(false);
							showToast(response.get("msg").toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			});
		}

	}

	/**
	 * 添加通寝录
	 */
	protected void contactStatistics() {
		// Records a contact with the publisher: cooptype "2", coopid from clientId, the displayed
		// title as cooptitle, and Range and Region from mapItem. A null mapItem throws inside the
		// try, so those two keys are left out. The reply is only logged and the screen does not
		// change.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 存放请求参数
		Map<String, String> map = new TreeMap<>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				// 降序排序
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", saveContractApi);
		map.put("timestamp", new StringBuilder(System.currentTimeMillis() + "").toString());
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", "" + mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}

		map.put("cooptype", "2"); // 客源类型
		map.put("coopid", clientId); // 客源ID

		// The title is read from the view, so it is whatever the detail reply set, or the layout
		// default before that.
		map.put("cooptitle", tvTitleName.getText().toString());

		LogCatUtils.i("mapItem", "" + mapItem);

		try {
			map.put("range", mapItem.get("Range"));
			map.put("region", mapItem.get("Region"));
		} catch (Exception e1) {
		}

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this); // 加密处理
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("保存通宵录", "" + response);
				SimpleHUD.dismiss();
				try {
					response.getBoolean("issucc");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 执行积分操作
	 */
	protected void showSuccess() {
		CustomToast customToast = new CustomToast(10, this);
		customToast.showAddScore();     // 参与合作
	}

	/**
	 * 拨打电话
	 * @param mobile 电话号码
	 */
	public void dialPhone(String mobile) {
		// ACTION_CALL starts the call directly instead of opening the dialer, which needs the call
		// permission. An empty number shows a toast, and a null one throws NullPointerException at
		// length().
		if (mobile.length() != 0) {
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mobile));
			startActivity(intent);
		} else {
			showToast("号码无效不能使用拨号功能！");
		}
	}

	/**
	 * 服务人联系方式------打电话
	 * @param mobile 电话号码
	 */
	public void doPhone(String mobile) {
		// Same check and call intent as dialPhone; the post-join dialogs use this one.
		if (mobile.length() != 0) {
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mobile));
			startActivity(intent);
		} else {
			showToast("号码无效不能使用拨号功能！");
		}
	}
	/**
	 * Asks before calling. Confirming records the contact with contactStatistics and then starts
	 * the call, while an empty number only shows a toast. The number is the one captured when the
	 * listener was set.
	 */
	public void doPhone1(final String mobile) {

		SimpleAlert.Builder builder = new SimpleAlert.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否拨打电话：" + mobile);
		builder.setPositiveButton("立即拨出",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (mobile.length() != 0) {
							contactStatistics();			// 添加通寝录
							Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mobile));
							startActivity(intent);
						} else {
							showToast("号码无效不能使用拨号功能！");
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
	 * 显示发布人等级
	 * @param num 等级
	 * @param mark 标记
	 */
	protected void showPicLevel(String num, String mark) {
		// num "1" to "5" shows that many icons and hides the rest, and mark "rs" also gives the
		// shown icons the heart drawable. Any other num leaves the icons untouched.
		if ("1".equals(num)) {
			LogCatUtils.i("发布人级别:rs:::", "发布人级别:rs:" + num + "->" + mark);
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.GONE);
			imageViews[2].setVisibility(View.GONE);
			imageViews[3].setVisibility(View.GONE);
			imageViews[4].setVisibility(View.GONE);
			if ("rs".equals(mark)) {
				imageViews[0].setBackgroundResource(R.drawable.b_houscoop_details_heart);
			}

		} else if ("2".equals(num)) {
			LogCatUtils.i("发布人级别:rs:::", "发布人级别:rs:" + num + "->" + mark);
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[2].setVisibility(View.GONE);
			imageViews[3].setVisibility(View.GONE);
			imageViews[4].setVisibility(View.GONE);
			if ("rs".equals(mark)) {
				imageViews[0].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[1].setBackgroundResource(R.drawable.b_houscoop_details_heart);
			}
		} else if ("3".equals(num)) {
			LogCatUtils.i("发布人级别:rs:::", "发布人级别:rs:" + num + "->" + mark);
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[2].setVisibility(View.VISIBLE);
			imageViews[3].setVisibility(View.GONE);
			imageViews[4].setVisibility(View.GONE);
			if ("rs".equals(mark)) {
				imageViews[0].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[1].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[2].setBackgroundResource(R.drawable.b_houscoop_details_heart);
			}
		} else if ("4".equals(num)) {
			LogCatUtils.i("发布人级别:rs:::", "发布人级别:rs:" + num + "->" + mark);
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[2].setVisibility(View.VISIBLE);
			imageViews[3].setVisibility(View.VISIBLE);
			imageViews[4].setVisibility(View.GONE);
			if ("rs".equals(mark)) {
				imageViews[0].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[1].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[2].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[3].setBackgroundResource(R.drawable.b_houscoop_details_heart);
			}
		} else if ("5".equals(num)) {
			LogCatUtils.i("发布人级别:rs:::", "发布人级别:rs:" + num + "->" + mark);
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[2].setVisibility(View.VISIBLE);
			imageViews[3].setVisibility(View.VISIBLE);
			imageViews[4].setVisibility(View.VISIBLE);
			if ("rs".equals(mark)) {
				imageViews[0].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[1].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[2].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[3].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[4].setBackgroundResource(R.drawable.b_houscoop_details_heart);
			}
		}
	}

	// 参与成功后的弹出框
	private void contractAlertTwo() {
		// Shown after a join started from contractAlert. It names the publisher and their mobile,
		// and its call button dials first and then records the contact.
		HousSimpleAlertTwo.Builder builder = new HousSimpleAlertTwo.Builder(this);
		builder.setTitle("参与成功");
		builder.setPhone(mapPuber.get("Mobile"));  // (电话）
		builder.setName(mapPuber.get("Name"));   // 姓名
		builder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 拨打电话
				doPhone(mapPuber.get("Mobile"));
				contactStatistics();              // 请求通寝录
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	private void showShare() {
		try{
			// mapItem stays null until the detail reply succeeds, so sharing before that shows the
			// network toast. The share helper gets the listing map, the stored myid (empty without
			// preferences) and the link template, and any exception is swallowed.
			if (mapItem == null){			// 数据没有加载完
				showToast(ConstantsTextConfig.NETWORK_STATE);
				return;										// 跳出方法
			}

			String sharedUID = "";
			if(mSharedPreferences != null){
				sharedUID = mSharedPreferences.getString("myid","");
			}

			ShareActionSheetDialogOpt.AUTOClientShare(NClientHallDetailsActivity.this,mapItem,sharedUID,shareZFWUrl);

		}catch (Exception e){}


	}

	/**
	 * Called only for rental requests, after strDescription has been set from the reply.
	 */
	private void initDescTag() {

		setTagListViewData();

	}

	/**
	 * One reused tag list; it is cleared on each fill so a repeated call does not duplicate tags.
	 */
	private final List<TagPic> mTags = new ArrayList<>();
	/**
	 * Description text from the detail reply; setTagListViewData reads it.
	 */
	private String strDescription = "";

	/**
	 * PicTagUtils splits strDescription into tag titles, and each title becomes a checked TagPic
	 * whose icon is looked up from that title. With no titles, the separator line and config row
	 * are hidden and the grid gets an empty list.
	 */
	private void setTagListViewData(){

		// 获取配置字符串
		ArrayList<String> tempArrayList = PicTagUtils.filterStr(strDescription);

		if(mTags.size()>0){
			mTags.clear();
		}

		LogCatUtils.i("配置字符串",""+strDescription);

		if (tempArrayList != null && tempArrayList.size()>0){
			viewXx.setVisibility(View.VISIBLE);
			llPz.setVisibility(View.VISIBLE);
			for (int i = 0; i < tempArrayList.size(); i++) {
				TagPic tagPic = new TagPic();
				tagPic.setTopDrawableResId(PicTagUtils.getDrawableResId(1, tempArrayList.get(i)));
				tagPic.setChecked(true);
				tagPic.setTitle(tempArrayList.get(i));
				mTags.add(tagPic);
			}
		}else{
			viewXx.setVisibility(View.GONE);
			llPz.setVisibility(View.GONE);
		}
		// The grid is made non-clickable before the tags are assigned, so the checked tags are
		// display only.
		mTagListViewPic.setIsClick(false);
		mTagListViewPic.setTags(mTags);
	}

}
