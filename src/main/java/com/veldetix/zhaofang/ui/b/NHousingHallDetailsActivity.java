/*
 * Shows one cooperation house listing to an agent and lets them bid on it. onCreate binds the
 * views and click handlers, then getImage posts the detail request for the id held in
 * ZFApplication.houseId. Its success handler fills every field, builds the picture pager and then
 * calls httpClientCoopJoinsList, which fills the list of joined agents. Bidding runs through
 * joinCooperation, which checks login, certification and isjoin before submitContract posts the
 * bid; on success it reveals the publisher's phone and opens the agree dialog, whose call path
 * records the contact through contactSave. The callbacks share mapItem, mapDetail, mapPuber,
 * isjoin, houseId and puberId, and every request is a key-sorted TreeMap passed through
 * HttpParamesEncrypt.encryptParames and posted to ConstantsConfig.APP_CITY_API.
 */
package com.veldetix.zhaofang.ui.b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.veldetix.zhaofang.commom.zfw.ChatUtils;
import com.veldetix.zhaofang.commom.zfw.PicTagUtils;
import com.veldetix.zhaofang.commom.zfw.TagControlUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.pic.BitmapCompression;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.a.NMineHouseYBActivity;
import com.veldetix.zhaofang.ui.a.NYourHonestNewActivity;
import com.veldetix.zhaofang.ui.adapter.HeadPortraitImageAdapter;
import com.veldetix.zhaofang.ui.adapter.HouseJoinsAdapter;
import com.veldetix.zhaofang.ui.adapter.ViewPagerAdapter;
import com.veldetix.zhaofang.ui.alert.AgreeCooperaAlert;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.view.CircularImageView;
import com.veldetix.zhaofang.ui.view.CustomToast;
import com.veldetix.zhaofang.ui.view.MyGridView;
import com.veldetix.zhaofang.ui.view.MyImageView;
import com.veldetix.zhaofang.ui.view.MyListView;
import com.veldetix.zhaofang.ui.view.icloudtag.pic.TagListViewPic;
import com.veldetix.zhaofang.ui.view.icloudtag.pic.TagPic;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

/**
 * B端 房源大厅 房源详情
 */
public class NHousingHallDetailsActivity extends BaseActivity {
    /**
     * The private "USER" preferences file; this class reads the keys uid, code, myid and
     * authstatus from it and never writes to it.
     */
    private SharedPreferences mSharedPreferences;

    private Button btnBack;
    private TextView tvTitle;

    private ViewPager vp;
    private ArrayList<MyImageView> images;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Five level icons filled in order one to five by findViewById, then handed to ShowISLevel
     * together with the publisher's Integral score.
     */
    private ImageView[] imageViews = new ImageView[5];
    private ViewPagerAdapter adapter;
    /**
     * btnHouseAgree is the bid button. The detail response and submitContract both rewrite its
     * text, background and enabled state, so whichever of them runs last decides how it looks.
     */
    private Button btnDropdown, btnHouseAgree;   //更多
    private CircularImageView ivHeader;
    private TextView tvTitleName, tvUpdateTime, tvFastTime, tvAmount, tvExpectAmount,
            tvDividerProp, tvDividerTxt, tvDividerWay, tvHourPrice, tvRooms, tvHalls,
            tvToilets, tvSquareMeters, tvLeaseType, tvHourType, tvCommunity,
            tvCurrentFloor,
            tvCountFloor, tvHourParty, tvDecorate, tvDescribeInfo, tvPeopleName;
    private TextView tvTakeLook, tvContractSigned, btnMobile, tvDoolNum, tvLookCounts, tvHit;
    private TextView tvCoppreaing, tvCoopsuccess;
    private ImageView ivCertification;
    private LinearLayout llFloor, llDool,llExpect;
    private FrameLayout flViewPager;
    private View vOne, vTwo;
    private LinearLayout llNoMesssage;
    private ImageView iv_map;
    private Bitmap bitmapWhole;
    private MyListView list_housing;
    private HouseJoinsAdapter joinAdapter;
    private Button btnShare;
    private Bundle bundle;

    /**
     * Values for the "apiname" parameter. All four requests go to the same
     * ConstantsConfig.APP_CITY_API endpoint and differ only by this name and their other
     * parameters.
     */
    private String houseImage = "web.coop.house.detail";// 房源详情
    private String apiNameHouseJoins = "web.coop.joins";// 参与合作
    private String agreeContractApi = "agent.join.dojoin";//确定合约接口
    private String saveContractApi = "agent.coop.contact.save";//添加合作记录 (拨打电话后提交);
    /**
     * Holds String.valueOf(response.get("isjoin")), so it equals "true" for either a JSON boolean
     * true or the string "true". submitContract also sets it to "true", which sends a later tap to
     * openActivityYB instead of a second bid.
     */
    private String isjoin = "";
    /**
     * Passed to httpClientCoopJoinsList as the state filter. It stays empty, so that request
     * leaves out the state parameter.
     */
    private String strSta = "";

    /**
     * The publisher id taken from the item's "Puber" field. It is compared with the stored myid to
     * detect the user's own listing and is sent to the publisher profile screen.
     */
    private String puberId = "";
    /**
     * The listing's Yj_Coop_HouseID from the detail item. This is separate from
     * ZFApplication.houseId, which selects the listing to load. submitContract and contactSave
     * send this value, and it stays empty until the detail request succeeds.
     */
    private String houseId = "";
    private String houseDescriString = "";
    private String personMobile = "";
    /**
     * Sent as the page number of the joins request. The code here never changes it from 1.
     */
    private int page = 1;

    /**
     * Rows of agents who joined this listing. arrayListTolinkedList appends to it without
     * clearing, and the joins adapter is built directly on this list.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
    public LinkedList<Map<String, String>> getmLinkedList() {
        return mLinkedList;
    }

    public void setmLinkedList(LinkedList<Map<String, String>> mLinkedList) {
        this.mLinkedList = mLinkedList;
    } // 参与合作

    /**
     * Replaced by the parsed "pics" array in the detail response. initViewPager may clear it once
     * the pager views have been built.
     */
    private ArrayList<Map<String, String>> pictures = new ArrayList<Map<String, String>>();// 图片数据

    /**
     * mapItem and mapDetail are both parsed from the same "item" JSON. mapDetail supplies
     * House_Status, Unit and Lease_TypeName; mapItem supplies the remaining fields.
     */
    private Map<String, String> mapItem;// item
    private Map<String, String> mapPuber;
    private Map<String, String> mapDetail = new HashMap<String, String>();
    public Map<String, String> getMapDetail() {
        return mapDetail;
    }

    public void setMapDetail(Map<String, String> mapDetail) {
        this.mapDetail = mapDetail;
    }

    /**
     * Written by the page-change listener on the UI thread and by ViewPagerTask on the executor
     * thread. The handler then applies it to the pager.
     */
    private int currentItem = 0;// 标示当前图片位置(ViewPage所切换到的滑动的图片位置)

    private MapView map_View;
    private BaiduMap mBaiduMap;
    /**
     * A format pattern with one positional slot. It is passed unformatted to the share dialog
     * together with mapItem and myid.
     */
    private String shareZFWUrl = "http://m.housing.example/coop/house_detail-%1$s.html#android";
    /**
     * Configured once in initFinalBitmap and reused by loadImg for every pager picture.
     */
    private FinalBitmap finalBitmap;
    /**
     * Counts the pictures with a non-empty URL across initViewPager calls and is never reset; the
     * running value is passed to loadImg.
     */
    private int picNum = 0;

    /**
     * Tag views handed to TagControlUtils.showTagControl in the fixed order WYP, BZJ, J, X, DD,
     * DD2.
     */
    TextView tvJ, tvX, tvDD, tvDD2, tvBZJ, tvWYP;

    /**
     * Three lines that describe the commission split: the fee charged to the client, the company
     * rate (shown only for split way 2), and the final formula.
     */
    private TextView tvDividedDesc, tvDividedDesc1, tvDividedDesc2;

    /**
     * Pause and resume are forwarded to JPush so its page tracking matches this screen's
     * lifecycle.
     */
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    /**
     * Clears the global listing id and deletes the FileUtils directory when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once this is cleared, any later getImage or httpClientCoopJoinsList call finishes
        // immediately unless a caller stores a new id first.
        ZFApplication.getInstance().houseId = "";
        FileUtils.deleteDir();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initBtnBack and findViewById, because both look up views
        // in this layout.
        setContentView(R.layout.activity_b_hourinfo_datails_n);
        initFinalBitmap();
        initBtnBack(this);
        // The preferences are loaded before getImage, which reads uid and code when it builds the
        // request.
        mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);

        // The extras are captured before getImage, which checks them for the source keys that set
        // the src parameter.
        bundle = getIntent().getExtras();
        findViewById();
        initData();
        // initView attaches click handlers to views that findViewById has just resolved. getImage
        // runs last because its response fills those views.
        initView();
        getImage();
    }

    /**
     * Sets up a shared loader with at most 3 loading threads, a disk cache in the app's files
     * directory of 1024*1024*10 = 10,485,760 bytes, and a placeholder drawable shown while images
     * load.
     */
    private void initFinalBitmap() {
        // 拿到可回收引用
        finalBitmap = FinalBitmap.create(getApplicationContext());
        // 设置同一时间最多3个线程去加载
        finalBitmap.configBitmapLoadThreadSize(3);
        // 设置本地的缓存路径
        finalBitmap.configDiskCachePath(getApplicationContext().getFilesDir().toString());
        // 设置缓存大小
        finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
        // 加载默认的图片
        finalBitmap.configLoadingImage(R.drawable.no_hous_img);
    }

    /**
     * 百度静态图接口
     */
    private void getImageView() {
        String areaName = mapDetail.get("House");
        String center = mapDetail.get("BDPoint");
        if (center == null || "".equals(center)) {
        } else {
            String labels = mapDetail.get("BDPoint");
            String zoom = "15";
            // 获取屏幕宽度
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            String width = dm.widthPixels + "";
            String height = "500";
            String resultName = "";
            try {
                // The label text is GBK-encoded before being put into the query string; without a
                // community name it stays empty.
                resultName = URLEncoder.encode(areaName == null ? "" : areaName, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String labelStyles = resultName + ",1,28,0xffffff,0x000fff,1";
            String urlStr = "http://api.map.baidu.com/staticimage?width=" + width + "&height=" + height + "&center=" + center + "&labels=" + labels + "&labelStyles=" + labelStyles + "&zoom=" + zoom + "&qq-pf-to=pcqq.discussion";
            iv_map.setScaleType(ImageView.ScaleType.FIT_XY);
            LogCatUtils.i("urlStr", "" + urlStr);
            FinalBitmap.create(this).display(iv_map, urlStr, iv_map.getWidth(), iv_map.getHeight(), null, null);
        }

    }

    /**
     * 调用拨号程序
     *
     */
    public void dialPhone(String mobile) {
        if (mobile.length() != 0) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
            startActivity(intent);

        } else {
            showToast("号码无效不能使用拨号功能！");
        }
    }

    // 协商拨打电话
    public void doPhone(String mobile) {
        if (mobile.length() != 0) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
            startActivity(intent);
        } else {
            showToast("号码无效不能使用拨号功能！");
        }
    }

    // 提示框协商拨打电话
    public void doPhone1(final String mobile) {
        SimpleAlert.Builder builder = new SimpleAlert.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否拨打电话：" + mobile);
        builder.setPositiveButton("立即拨出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mobile.length() != 0) {
                    // contactSave is asynchronous and only logs its result, so the call starts
                    // without waiting for the record to be stored.
                    contactSave();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                    startActivity(intent);

                } else {
                    showToast("号码无效不能使用拨号功能！");
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("暂不拨出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Shows the avatars of agents who viewed the listing. When the list is null or empty, the same
     * heading view shows a centred message instead.
     */
    private void initHeadPortaitGV(final ArrayList<Map<String, String>> mArrayList) {
        TextView tvHeadPortrait = (TextView) findViewById(R.id.tv_head_portrait);
        if (mArrayList != null && mArrayList.size() > 0) {
            tvHeadPortrait.setVisibility(View.VISIBLE);
            tvHeadPortrait.setText("人想合作");
            tvHeadPortrait.setGravity(Gravity.LEFT);
            MyGridView gridView = (MyGridView) findViewById(R.id.gv_head_portrait);

            // Returning true for ACTION_MOVE consumes drag events, so the grid itself never
            // scrolls and only taps reach it.
            gridView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return MotionEvent.ACTION_MOVE == event.getAction();
                }
            });
            gridView.setAdapter(new HeadPortraitImageAdapter(this, mArrayList));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putString("yourID", mArrayList.get(position).get("id"));

                    // Opening another agent's profile requires login: an empty uid goes to the
                    // login screen, otherwise the tapped row's "id" is passed as yourID.
                    if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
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
     * Posts the detail request and fills the screen from the response. The loading HUD shown here
     * is dismissed by the failure branch or, on success, by the joins request that this method
     * starts at the end.
     */
    private void getImage() {
        SimpleHUD.showLoadingMessage(this, "请稍后…", true);
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

        // -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys are kept in
        // ascending natural order. For example, "apiname" sorts before "app_key" because 'i' comes
        // before 'p'. The sorted map is then handed to encryptParames.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 降序排序
                return -obj2.compareTo(obj1);
            }
        });

        map.put("apiname", houseImage);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        // This request sends city id "1" as a fixed value, while the other requests here send
        // ZFApplication.cityId.
        map.put("cityid", "1");
        // The login fields are added only when a uid is stored. Both ukey and code receive the
        // stored "code" preference.
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));
        }
        // Each source key is checked in turn and a match overwrites src, so the last match wins.
        // For example, with HOUSEHALL "6" and JPUSHCLICK "11" both present, src ends up "11". A
        // missing key gives null, which matches no value.
        if (bundle != null) {
            try {
                // 搜索-房源
                data = bundle.getString("HOUSE");
                if ("-1".equals(data)) {
                    map.put("src", data);
                }
                // 搜索-房源-列表
                data = bundle.getString("HOUSES");
                if ("-1".equals(data)) {
                    map.put("src", data);
                }
                // 聊天推送 咨询房源OR顾客询问房源详情
                data = bundle.getString("CHAT");
                if ("4".equals(data)) {
                    map.put("src", data);
                }
                // B端房源大厅
                data = bundle.getString("HOUSEHALL");
                if ("6".equals(data)) {
                    map.put("src", data);
                }
                // B端发布首页推荐
                data = bundle.getString("FIRST");
                if ("7".equals(data)) {
                    map.put("src", data);
                }
                // 推广广告点击推送
                data = bundle.getString("POST");
                if ("8".equals(data)) {
                    map.put("src", data);
                }
                // B端 房源大厅 诚邀新秀中 展厅推荐
                data = bundle.getString("HHONEST");
                if ("9".equals(data)) {
                    map.put("src", data);
                }
                // 推送跳转
                data = bundle.getString("JPUSHCLICK");
                if ("11".equals(data)) {
                    map.put("src", data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing, empty or "0" listing id closes the screen without sending any request.
        if (ZFApplication.getInstance().houseId == null || "".equals(ZFApplication.getInstance().houseId) || "0".equals(ZFApplication.getInstance().houseId)) {
            finish();
        } else {
            map.put("id", ZFApplication.getInstance().houseId);
            RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

            clicent.setCookieStore(myCookieStore);
            // loopj delivers these callbacks through the looper of the thread that made the
            // request, so the handlers below can update views directly.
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
                    LogCatUtils.i("房源详情<web.coop.house.detail>", "" + response);
                    try {
                        // Number of viewer entries, shown later in tvHit. It stays 0 when the
                        // response has no "views" key.
                        int lookNums=0;
                        if (response.getBoolean("issucc")) {
                            if (response.has("views")) {
                              initHeadPortaitGV(ParseJsonUtils.jsonToList(response.getString("views")));
                                lookNums = ParseJsonUtils.jsonToList(response.getString("views")).size();
                            }

                            setMapDetail(ParseJsonUtils.jsonToMap(response.getString("item")));
                            // House_Status "4" marks a closed listing. Later steps may still
                            // override this: a joined user gets the button re-enabled with the
                            // view-process text.
                            if ("4".equals(getMapDetail().get("House_Status"))) {
                                btnHouseAgree.setEnabled(false);
                                btnHouseAgree.setBackgroundResource(R.drawable.btn_yellow_circular_selector);
                                btnHouseAgree.setText("此房源已经关闭不能应标");
                            }
                            isjoin = String.valueOf(response.get("isjoin"));

                            mapItem = ParseJsonUtils.jsonToMap(response.getString("item"));

                            try {
                                puberId = mapItem.get("Puber");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            //标签
                            ArrayList<Map<String, String>> tagList = ParseJsonUtils.jsonToList(mapItem.get("TagList"));
                            TextView[] tvs = new TextView[]{tvWYP, tvBZJ, tvJ, tvX, tvDD, tvDD2};
                            TagControlUtils.showTagControl(tagList,tvs);

                            // PuberName holds a nested JSON object string with the publisher's
                            // name, mobile, image, Auth_Status, Integral and statistics.
                            mapPuber = ParseJsonUtils.jsonToMap(mapItem.get("PuberName"));

                            try {
                                // Auth_Status "2" shows the certified badge and any other value
                                // shows the uncertified one. The same "2" is what joinCooperation
                                // requires in the stored authstatus.
                                if ("2".equals(mapPuber.get("Auth_Status"))) {
                                    ivCertification.setBackgroundResource(R.drawable.b_certification);
                                } else {
                                    ivCertification.setBackgroundResource(R.drawable.b_uncertification);
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                // Integer.parseInt throws NumberFormatException for both null and
                                // non-numeric text, so a missing or malformed Integral stores 0 in
                                // the global score.
                                ZFApplication.getInstance().strIntegral = Integer.parseInt(mapPuber.get("Integral"));
                            } catch (NumberFormatException e1) {
                                ZFApplication.getInstance().strIntegral = 0;
                            }
                            // sincere starts at "0". A missing Integral makes toString throw,
                            // which is caught and leaves "0"; a non-numeric value leaves integral
                            // at 0L. For example, "120" becomes 120L for ShowISLevel.
                            String sincere = "0";
                            try {
                                sincere = mapPuber.get("Integral").toString();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            Long integral = 0L;
                            try {
                                integral = Long.parseLong(sincere);
                            } catch (NumberFormatException e1) {
                                e1.printStackTrace();
                            }
                            ShowISLevel showISLevel = new ShowISLevel(imageViews, integral);
                            showISLevel.getLevel();
                            try {
                                tvPeopleName.setText(mapPuber.get("Name"));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            personMobile = mapPuber.get("Mobile");
                            //是自己发布的房源
                            if (mSharedPreferences.getString("uid", "").equals(personMobile)) {
                                btnHouseAgree.setEnabled(false);
                                btnHouseAgree.setBackgroundResource(R.drawable.btn_yellow_circular_selector);
                                btnHouseAgree.setText("自己的房源不能参与应标");
                            } else {
                                // For anyone else the button stays enabled unless the listing is
                                // closed (House_Status "4").
                                btnHouseAgree.setEnabled(!"4".equals(getMapDetail().get("House_Status")));
                            }

                            // After joining, the full number is shown and tapping it asks before
                            // dialing. The button is re-enabled and leads to the bid-process
                            // screen.
                            if ("true".equals(isjoin)) {//已合作
                                //显示电话
                                try {
                                    btnMobile.setText(mapPuber.get("Mobile"));
                                    final String mobile = mapPuber.get("Mobile");
                                    btnMobile.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            doPhone1(mobile);
                                        }
                                    });
                                    btnHouseAgree.setEnabled(true);
                                    btnHouseAgree.setBackgroundResource(R.drawable.btn_yellow_circular_selector);
                                    btnHouseAgree.setText("您已经应标，查看应标流程");

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            } else {//未合作
                                //显示号码****
                                try {
                                    // The number is masked as its first three digits, "****", then
                                    // its last four; for example, 12345678901 becomes 123****8901.
                                    // A number shorter than four characters makes substring throw,
                                    // which is caught, and the button keeps its layout text and
                                    // gets no listener.
                                    final String end = mapPuber.get("Mobile").substring(mapPuber.get("Mobile").length() - 4);
                                    LogCatUtils.i("MyID>>>", mSharedPreferences.getString("myid", ""));
                                    LogCatUtils.i("puberId>>>", puberId);
                                    // The publisher sees their own number unmasked when the stored
                                    // myid matches puberId.
                                    if (mSharedPreferences.contains("myid") && puberId.equals(mSharedPreferences.getString("myid", ""))) {
                                        btnMobile.setText(mapPuber.get("Mobile"));
                                    } else {
                                        btnMobile.setText(new StringBuilder(String.valueOf(mapPuber.get("Mobile").substring(0, 3))).append("****").append(end).toString());
                                    }

                                    // Before joining, tapping the masked number starts the bid
                                    // instead of dialing.
                                    btnMobile.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 提交应标
                                            joinCooperation();
                                        }
                                    });
                                    btnHouseAgree.setEnabled(!"4".equals(getMapDetail().get("House_Status")));

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            try {
                                FinalBitmap.create(NHousingHallDetailsActivity.this).display(ivHeader, mapPuber.get("Image"), ivHeader.getWidth(), ivHeader.getHeight(), null, null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            //经纪人统计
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
                            tvCoppreaing.setText(new StringBuilder(String.valueOf(ongoHouse + ongoTour)).toString());
                            try {
                                tvCoopsuccess.setText(new StringBuilder(String.valueOf(invoHouse + invoTour)).toString());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            //图片
                            if (response.getString("pics") != null && response.getString("pics").length() > 0) {
                                pictures = ParseJsonUtils.jsonToList(response.getString("pics"));
                            }

                            try {
                                houseId = mapItem.get("Yj_Coop_HouseID");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                // Title is the trading area, a space, then the community name.
                                // String.valueOf turns a missing area into the text "null".
                                tvTitleName.setText(new StringBuilder(String.valueOf(mapItem.get("Trading_AreaName"))).append(" ").append(mapItem.get("House")).toString());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            try {
                                tvExpectAmount.setText(new StringBuilder("￥").append(mapItem.get("Expect_Commission")).toString());
                                // The minimum commission is passed through UnitConverterUtils with
                                // the "###.0" pattern, a divisor of 10000 and the 元 and 万 unit
                                // labels before the ￥ sign is added.
                                tvAmount.setText(new StringBuilder("￥").append(UnitConverterUtils.unitC("###.0", mapItem.get("Mini_Commission"), 10000, new String[]{"元", "万"})).toString());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                tvUpdateTime.setText(new StringBuilder(String.valueOf(mapItem.get("UpdateTimeName"))).append("更新").toString());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                tvFastTime.setText(new StringBuilder(String.valueOf(mapItem.get("PubTimeName"))).append("发布").toString());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                tvDividerWay.setText(mapItem.get("Divided_WayName"));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            // Coop_Type "1" is a sale priced as Total_Price plus 万. Type "3" is a
                            // rental whose price suffix depends on Unit 1, 2 or 3; any other Unit
                            // leaves the price view unchanged.
                            String type = mapItem.get("Coop_Type");
                            if ("1".equals(type)) {
                                // 二手房
                                tvHourPrice.setText(mapItem.get("Total_Price") + "万");
                            } else if ("3".equals(type)) {
                                // 租房
                                tvLeaseType.setText(mapDetail.get("Lease_TypeName"));
                                if ("1".equals(mapDetail.get("Unit"))) {
                                    tvHourPrice.setText(mapItem.get("Unit_Price") + "元/㎡/天");
                                } else if ("2".equals(mapDetail.get("Unit"))) {
                                    tvHourPrice.setText(mapItem.get("Unit_Price") + "元/月");
                                } else if ("3".equals(mapDetail.get("Unit"))) {
                                    tvHourPrice.setText(mapItem.get("Unit_Price") + "元/㎡/月");
                                }

                            }
                            // strPr is the base amount named in the fee texts: the total price for
                            // sales and the monthly rent for rentals.
                            String strPr = "";
                            if ("1".equals(type)) {
                                strPr = "总房款";
                                // For sales, split way "1" shows fee and formula only; way "2"
                                // also shows the company rate. For example, Agency_Fee_Rate "2"
                                // and Agent_Rate "60" give "总房款X2.00%X60.00%X分成比".
                                if ("1".equals(mapItem.get("Divided_Way"))) {
                                    tvDividedDesc1.setVisibility(View.GONE);
                                    tvDividedDesc.setText("我方向客户收取的中介费为：" + strPr + "X" + getTwoDecimals(mapItem.get("Agency_Fee_Rate")));
                                    tvDividedDesc2.setText("双方最终分成计算公式：" + strPr + "X" + getTwoDecimals(mapItem.get("Agency_Fee_Rate")) + "X分成比 ");
                                } else if ("2".equals(mapItem.get("Divided_Way"))) {
                                    tvDividedDesc1.setVisibility(View.VISIBLE);
                                    tvDividedDesc.setText("我方向客户收取的中介费为：" + strPr + "X" + getTwoDecimals(mapItem.get("Agency_Fee_Rate")));
                                    tvDividedDesc1.setText("我方公司的业绩提成比例为：" + getTwoDecimals(mapItem.get("Agent_Rate")));
                                    tvDividedDesc2.setText("双方最终分成计算公式：" + strPr + "X" + getTwoDecimals(mapItem.get("Agency_Fee_Rate")) + "X" + getTwoDecimals(mapItem.get("Agent_Rate")) + "X分成比 ");
                                }
                                // Rooms "0" is shown as an open-plan unit. Otherwise a label such
                                // as "2室1厅1卫" is built, and tvLeaseType is reused to show the "户型"
                                // label.
                                if ("0".equals(mapItem.get("Rooms"))) {
                                    tvRooms.setText("大开间");
                                } else {
                                    tvLeaseType.setText("户型");
                                    tvRooms.setText(new StringBuilder(String.valueOf(mapItem.get("Rooms"))).append("室").append(mapItem.get("Halls")).append("厅").append(mapItem.get("Toilets")).append("卫").toString());
                                }


                            } else if ("3".equals(type)) {
                                strPr = "月租金";

                                if ("1".equals(mapItem.get("Divided_Way"))) {
                                    tvDividedDesc1.setVisibility(View.GONE);
                                } else if ("2".equals(mapItem.get("Divided_Way"))) {

                                    tvDividedDesc1.setVisibility(View.VISIBLE);
                                    tvDividedDesc1.setText("我方公司的业绩提成比例为：" + getTwoDecimals(mapItem.get("Agent_Rate")));
                                }
                                // For rentals, fee rates 100, 50 and 0 are shown as one month's
                                // rent, half a month's rent and no fee. Any other rate falls back
                                // to the percentage wording, for example "月租金X80.00%".
                                if("100".equals(mapItem.get("Agency_Fee_Rate"))){
                                    tvDividedDesc.setText("我方向客户收取的中介费为：一个月房租" );
                                    tvDividedDesc2.setText("双方最终分成计算公式：一个月房租X分成比 ");
                                }else if("50".equals(mapItem.get("Agency_Fee_Rate"))){
                                    tvDividedDesc.setText("我方向客户收取的中介费为：半个月房租" );
                                    tvDividedDesc2.setText("双方最终分成计算公式：半个月房租X分成比 ");
                                }else if("0".equals(mapItem.get("Agency_Fee_Rate"))){
                                    tvDividedDesc.setText("我方向客户收取的中介费为：不收中介费" );
                                    tvDividedDesc2.setText("双方最终分成计算公式：不收中介费");
                                }else {
                                    tvDividedDesc.setText("我方向客户收取的中介费为：" + strPr + "X" + getTwoDecimals(mapItem.get("Agency_Fee_Rate")));
                                    tvDividedDesc2.setText("双方最终分成计算公式：" + strPr + "X" + getTwoDecimals(mapItem.get("Agency_Fee_Rate"))  + "X分成比 ");
                                }

                                try {
                                    // Divided_Rate "12" hides the split text and expected
                                    // commission. Rate "1" means the listing side takes no share
                                    // and shows only the fixed explanation line. The same block
                                    // runs again after the type branch for every type, so for
                                    // rentals it is applied twice with the same result.
                                    if ("12".equals(mapItem.get("Divided_Rate"))) {
                                        tvDividerTxt.setVisibility(View.GONE);
                                        llExpect.setVisibility(View.GONE);
                                    }
                                    tvDividerProp.setText(mapItem.get("Divided_RateName"));

                                    if ("1".equals(mapItem.get("Divided_Rate"))) {
                                        tvDividerTxt.setVisibility(View.GONE);
                                        llExpect.setVisibility(View.GONE);
                                        tvDividedDesc1.setVisibility(View.VISIBLE);
                                        tvDividedDesc.setVisibility(View.GONE);
                                        tvDividedDesc2.setVisibility(View.GONE);
                                        tvDividedDesc1.setText("我方只负责出房，客源方负责带客，中介费由客源方向客户收取，我方不参与分成。");
                                    } else {
                                        llExpect.setVisibility(View.VISIBLE);
                                        tvDividedDesc1.setVisibility(View.GONE);
                                        tvDividedDesc.setVisibility(View.VISIBLE);
                                        tvDividedDesc2.setVisibility(View.VISIBLE);
                                    }

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                                try {
                                    // Lease_Type "1" looks up the room type name at index Rooms-1,
                                    // so Rooms "2" reads entry 1. A non-numeric or out-of-range
                                    // Rooms throws, and the catch falls back to the "X室Y厅Z卫"
                                    // label.
                                    if ("1".equals(mapItem.get("Lease_Type"))) {
                                        tvRooms.setText(HousData.getRoomTypeList().get(Integer.parseInt(mapItem.get("Rooms")) - 1)
                                                .get("Name"));
                                    } else {
                                        if ("0".equals(mapItem.get("Rooms"))) {
                                            tvRooms.setText("大开间");
                                        } else {
                                            tvRooms.setText(new StringBuilder(String.valueOf(mapItem.get("Rooms"))).append("室").append(mapItem.get("Halls")).append("厅").append(mapItem.get("Toilets")).append("卫")
                                                    .toString());
                                        }
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    tvRooms.setText(new StringBuilder(String.valueOf(mapItem.get("Rooms"))).append("室").append(mapItem.get("Halls")).append("厅").append(mapItem.get("Toilets")).append("卫")
                                            .toString());
                                }
                            }

                            // Applies the split-rate visibility rules to sales as well, since the
                            // block inside the rental branch covers only type "3".
                            try {
                                if ("12".equals(mapItem.get("Divided_Rate"))) {
                                    tvDividerTxt.setVisibility(View.GONE);
                                    llExpect.setVisibility(View.GONE);
                                }
                                tvDividerProp.setText(mapItem.get("Divided_RateName"));

                                if ("1".equals(mapItem.get("Divided_Rate"))) {
                                    tvDividerTxt.setVisibility(View.GONE);
                                    llExpect.setVisibility(View.GONE);
                                    tvDividedDesc1.setVisibility(View.VISIBLE);
                                    tvDividedDesc.setVisibility(View.GONE);
                                    tvDividedDesc2.setVisibility(View.GONE);
                                    tvDividedDesc1.setText("我方只负责出房，客源方负责带客，中介费由客源方向客户收取，我方不参与分成。");
                                } else {
                                    llExpect.setVisibility(View.VISIBLE);
                                    tvDividedDesc1.setVisibility(View.GONE);
                                    tvDividedDesc.setVisibility(View.VISIBLE);
                                    tvDividedDesc2.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            // Unless the rate is "12", the expected commission is shown: plain for
                            // rate "1" and with a ￥ prefix otherwise. For "12", all three split
                            // description lines are hidden.
                            if (!"12".equals(mapItem.get("Divided_Rate"))) {

                                try {
                                    if ("1".equals(mapItem.get("Divided_Rate"))) {
                                        tvExpectAmount.setText(mapItem.get("Expect_Commission"));
                                    } else {
                                        tvExpectAmount.setText(new StringBuilder("￥").append(mapItem.get("Expect_Commission")).toString());
                                    }

                                    tvDividerProp.setText(mapItem.get("Divided_RateName"));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            } else {
                                tvDividedDesc.setVisibility(View.GONE);
                                tvDividedDesc1.setVisibility(View.GONE);
                                tvDividedDesc2.setVisibility(View.GONE);
                                tvDividerProp.setText(mapItem.get("Divided_RateName"));

                            }

                            try {
                                tvHalls.setText(mapItem.get("Halls"));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                tvToilets.setText(mapItem.get("Toilets"));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                tvSquareMeters.setText(mapItem.get("Area"));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            try {

                                tvHourType.setText(mapItem.get("House_TypeName"));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                tvCommunity.setText(mapItem.get("House"));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            // 楼层 楼栋 数据open
                            if (Integer.parseInt(mapItem.get("OnFloor")) > 0) {
                                llDool.setVisibility(View.GONE);
                                llFloor.setVisibility(View.VISIBLE);
                                try {
                                    tvCurrentFloor.setText(mapItem.get("OnFloor"));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                try {
                                    tvCountFloor.setText(mapItem.get("Floor"));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            } else {
                                llFloor.setVisibility(View.GONE);
                            }
                            try {
                                tvHourParty.setText(mapItem.get("OrientationName"));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                tvDecorate.setText(mapItem.get("DecorationName"));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // A non-empty TabletNum hides the floor row and fills the building
                            // number. Otherwise the building row is hidden.
                            if (!"".equals(mapItem.get("TabletNum")) && mapItem.get("TabletNum") != null) {
                                // 栋
                                llFloor.setVisibility(View.GONE);
                                try {
                                    tvDoolNum.setText(mapItem.get("TabletNum"));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            } else {
                                llDool.setVisibility(View.GONE);
                            }
                            // 配置字符串
                            try {
                                // Rentals show the description as picture tags built by
                                // initDescTag. Sales show plain text with the expand button, or
                                // "暂无描述" and a hidden config row when the description is empty.
                                // Any exception here is swallowed.
                                houseDescriString = mapItem.get("House_Description");
                                LogCatUtils.i("配置字符串1", "" + houseDescriString);
                                if (mapItem.get("Coop_Type").equals("3")) {
                                    initDescTag();
                                    LogCatUtils.i("配置字符串2", "" + houseDescriString);
                                    tvDescribeInfo.setVisibility(View.GONE);
                                    btnDropdown.setVisibility(View.GONE);
                                    mTagListViewPic.setVisibility(View.VISIBLE);
                                    tvPzTag.setVisibility(View.GONE);
                                } else {
                                    if (mapItem.get("Coop_Type").equals("1")) {
                                        tvDescribeInfo.setVisibility(View.VISIBLE);
                                        btnDropdown.setVisibility(View.VISIBLE);
                                        mTagListViewPic.setVisibility(View.GONE);
                                        if (!TextUtils.isEmpty(houseDescriString)) {
                                            viewXx.setVisibility(View.VISIBLE);
                                            rlPZ.setVisibility(View.VISIBLE);
                                            tvDescribeInfo.setText(houseDescriString);
                                        } else {
                                            viewXx.setVisibility(View.GONE);
                                            rlPZ.setVisibility(View.GONE);
                                            tvDescribeInfo.setText("暂无描述");
                                        }
                                        tvPzTag.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {

                            }

                            // 浏览次数
                            try {
                                tvLookCounts.setText(mapItem.get("Hits"));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // 浏览人数
                            tvHit.setText(new StringBuilder(String.valueOf(lookNums)).toString());
                            try {
                                // Shows at most the first 65 characters followed by "…"; a
                                // 100-character text keeps 65, and a 20-character text keeps all
                                // 20 plus "…". A null description throws and is caught, so the
                                // earlier text stays.
                                tvDescribeInfo.setText(new StringBuilder(String.valueOf(mapItem.get("House_Description").substring(0, (mapItem.get("House_Description").length() > 65) ? 65 : mapItem.get("House_Description").length())))
                                        .append("…").toString());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // 带看人数
                            try {
                                tvTakeLook.setText(mapItem.get("VisitorName"));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // 合约成交
                            try {
                                tvContractSigned.setText(mapItem.get("SignatoryName"));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            // The pager is built only after pictures has been updated. The joins
                            // request comes last, and its success handler dismisses the HUD from
                            // getImage.
                            initViewPager();
                            httpClientCoopJoinsList(strSta);

                        } else {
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
     * 获取小数点后2位的百分比
     * @param strF
     * @return
     */
    private String getTwoDecimals(String strF) {
        String strData;
        if(strF !=null &&!"".equals(strF)){
            DecimalFormat dfTwo = new DecimalFormat("0.00");
            strData = new StringBuilder(String.valueOf(dfTwo.format(Double.parseDouble(strF)))).append("%").toString();
        }else {
            strData="0.00";
        }
        return strData;
    }
    @Override
    protected void onStart() {
        super.onStart();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 每隔5秒钟切换一张图片
        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 5, 5, TimeUnit.SECONDS);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (scheduledExecutorService != null) {
            // shutdownNow stops the carousel while the screen is hidden and interrupts any run
            // that is in progress.
            scheduledExecutorService.shutdownNow();
        }
    }

    @SuppressLint("NewApi")
    private void initViewPager() {
        vp = (ViewPager) findViewById(R.id.vp_pictures);
        images = new ArrayList<MyImageView>();
        images.clear();
        LogCatUtils.i("图片:", "图片:" + pictures.size() + "\n图片:" + pictures.toString());
        for (Map<String, String> map : pictures) {
            MyImageView imageView = new MyImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (map.get("Pic_Url") != null && !"".equals(map.get("Pic_Url")) && map.get("Pic_Url").length() > 0) {
                picNum++;
                images.add(loadImg(imageView, map.get("Pic_Url").toString(), picNum, vp));
            }
        }

        if (images.size() == 0) {
            flViewPager.setVisibility(View.GONE);
            vOne.setVisibility(View.GONE);
            vTwo.setVisibility(View.GONE);
        } else {
            adapter = new ViewPagerAdapter(this, images);
            vp.setAdapter(adapter);
        }

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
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
        // When BitmapCompression.pictureList holds entries, both that list and pictures are
        // cleared after the views have been built.
        if (BitmapCompression.pictureList.size() != 0) {
            BitmapCompression.pictureList.clear();
            pictures.clear();
        }
    }

    /**
     * 图片加载
     *
     * @param iv
     * @param strPath
     * @param num
     * @return
     */
    @SuppressWarnings("deprecation")
    private MyImageView loadImg(MyImageView iv, String strPath, int num, ViewPager viewPager) {
        // Asks for the image with "?400*300" appended to its URL, sized to the screen's width and
        // height. The placeholder drawable is set again before each load.
        MyImageView ivTemp = iv;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LogCatUtils.i("房源：：宽*高", "?" + dm.widthPixels + "*" + viewPager.getHeight());
        // 加载默认的图片
        finalBitmap.configLoadingImage(R.drawable.no_hous_img);
        finalBitmap.display(ivTemp, strPath + "?400*300", dm.widthPixels, dm.heightPixels);
        return ivTemp;
    }

    @Override
    protected void findViewById() {

        imageViews[0] = (ImageView) findViewById(R.id.iv_fait_one);
        imageViews[1] = (ImageView) findViewById(R.id.iv_fait_two);
        imageViews[2] = (ImageView) findViewById(R.id.iv_fait_three);
        imageViews[3] = (ImageView) findViewById(R.id.iv_fait_four);
        imageViews[4] = (ImageView) findViewById(R.id.iv_fait_five);

        btnDropdown = (Button) findViewById(R.id.btn_dropdown);
        tvTitle = (TextView) findViewById(R.id.tv_titles);
        tvPeopleName = (TextView) findViewById(R.id.tv_people_name);
        tvCoppreaing = (TextView) findViewById(R.id.tv_coppreaing);
        tvCoopsuccess = (TextView) findViewById(R.id.tv_coopsuccess);
        tvTitleName = (TextView) findViewById(R.id.tv_btitle_name);
        tvUpdateTime = (TextView) findViewById(R.id.tv_updatetime);
        tvFastTime = (TextView) findViewById(R.id.tv_fasttime);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvExpectAmount = (TextView) findViewById(R.id.tv_expect_amount);
        tvDividerProp = (TextView) findViewById(R.id.tv_divider_prop);
        tvDividerTxt = (TextView) findViewById(R.id.tv_divider_txt);
        tvDividerWay = (TextView) findViewById(R.id.tv_divider_way);
        tvHourPrice = (TextView) findViewById(R.id.tv_hour_price);
        tvRooms = (TextView) findViewById(R.id.tv_rooms);
        tvHalls = (TextView) findViewById(R.id.tv_halls);
        tvToilets = (TextView) findViewById(R.id.tv_toilets);
        tvSquareMeters = (TextView) findViewById(R.id.tv_square_meters);
        tvLeaseType = (TextView) findViewById(R.id.tv_lease_type);
        tvHourType = (TextView) findViewById(R.id.tv_hour_type);
        tvCommunity = (TextView) findViewById(R.id.tv_community);
        tvCurrentFloor = (TextView) findViewById(R.id.tv_current_floor);
        tvCountFloor = (TextView) findViewById(R.id.tv_count_floor);
        tvHourParty = (TextView) findViewById(R.id.tv_hour_party);
        tvDecorate = (TextView) findViewById(R.id.tv_decorate);
        tvDescribeInfo = (TextView) findViewById(R.id.tv_describe_info);
        tvTakeLook = (TextView) findViewById(R.id.tv_takelook);
        tvContractSigned = (TextView) findViewById(R.id.tv_contract_signed);
        tvDoolNum = (TextView) findViewById(R.id.tv_dool_num);

        llFloor = (LinearLayout) findViewById(R.id.ll_floor);
        flViewPager = (FrameLayout) findViewById(R.id.fl_viewpager);
        llDool = (LinearLayout) findViewById(R.id.ll_dool);
        llNoMesssage = (LinearLayout) findViewById(R.id.ll_no_messsage);

        // 百度图
        iv_map = (ImageView) findViewById(R.id.iv_map);
        ivHeader = (CircularImageView) findViewById(R.id.iv_header);
        tvLookCounts = (TextView) findViewById(R.id.tv_lookCounts);
        tvHit = (TextView) findViewById(R.id.tv_hit);
        btnMobile = (TextView) findViewById(R.id.btn_mobile);
        ivCertification = (ImageView) findViewById(R.id.iv_b_certificate);
        list_housing = (MyListView) findViewById(R.id.list_housing);

        tvWYP = (TextView) findViewById(R.id.tv_wyp);
        tvBZJ = (TextView) findViewById(R.id.tv_bzj);
        tvJ = (TextView) findViewById(R.id.tv_j);
        tvX = (TextView) findViewById(R.id.tv_x);
        tvDD = (TextView) findViewById(R.id.tv_dd);
        tvDD2 = (TextView) findViewById(R.id.tv_dd2);
        vOne = findViewById(R.id.v_one);
        vTwo = findViewById(R.id.v_two);
        // The joins list cannot take focus, so it does not grab focus from the rest of the page
        // layout.
        list_housing.setFocusable(false);
        list_housing.setFocusableInTouchMode(false);
        btnShare = (Button) findViewById(R.id.btn_share);
        btnHouseAgree = (Button) findViewById(R.id.btn_house_agree);
        tvDividedDesc = (TextView) findViewById(R.id.tv_divided_desc);
        tvDividedDesc1 = (TextView) findViewById(R.id.tv_divided_desc1);
        tvDividedDesc2 = (TextView) findViewById(R.id.tv_divided_desc2);
        llExpect=(LinearLayout) findViewById(R.id.ll_expect);
        mTagListViewPic = (TagListViewPic) findViewById(R.id.tagview_pic);
        rlPZ = (RelativeLayout) findViewById(R.id.rl_pz);
        viewXx=findViewById(R.id.view_xx);
        tvPzTag=(TextView) findViewById(R.id.tv_pz_tag);
    }

    /***
     * 重新计算ListView的高度，解决ScrollView和ListView两个View都有滚动的事件冲突
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        if(listView==null||joinAdapter==null){
            return;
        }
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < joinAdapter.getCount(); i++) {
            View listItem = joinAdapter.getView(i, null, listView);
            if (i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            totalHeight += listView.getDividerHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        LogCatUtils.i("listView_>totalHeight::", "" + totalHeight);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * 获取地图信息
     */
    public void getMap() {
        mBaiduMap = map_View.getMap();

        // 卫星地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);

        // 开启交通图
        mBaiduMap.setTrafficEnabled(true);

        LatLng point = new LatLng(39.963175, 116.400244);
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.b_honest);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * 同意合作提示
     */
    private void showAgreeCoopera() {
        AgreeCooperaAlert.Builder builder = new AgreeCooperaAlert.Builder(this);
        if (mapPuber != null && mapPuber.get("Mobile") != null) {
            builder.setPhone(mapPuber.get("Mobile"));
            builder.setName(mapPuber.get("Name"));
            builder.setPositiveButton(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    contactSave();
                    doPhone(mapPuber.get("Mobile"));
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ChatUtils.intentChatActivity(NHousingHallDetailsActivity.this, mapPuber.get("Mobile"));
                    dialog.dismiss();
                }
            });

            builder.create().show();


        }

    }

    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.detail_title_name));
        btnHouseAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交应标
                joinCooperation();
            }
        });
        btnDropdown.setOnClickListener(new View.OnClickListener() {
            // 展开图标
            Boolean flag = true;

            @Override
            public void onClick(View v) {
                if (flag) {
                    flag = false;
                    tvDescribeInfo.setEllipsize(null); // 展开
                    tvDescribeInfo.setText(houseDescriString);
                    Drawable nav_up = getResources().getDrawable(R.drawable.arrow_blue_up);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    btnDropdown.setText("收起");
                    btnDropdown.setCompoundDrawables(null, null, nav_up, null);
                } else {
                    flag = true;
                    tvDescribeInfo.setEllipsize(TextUtils.TruncateAt.END); // 收缩
                    try {
                        // Collapsing applies the same 65-character cut and "…" as the detail
                        // response. A null description throws here and is caught.
                        tvDescribeInfo.setText(new StringBuilder(String.valueOf(houseDescriString.substring(0, (houseDescriString.length() <= 65) ? houseDescriString.length() : 65))).append("…")
                                .toString());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    Drawable nav_up = getResources().getDrawable(R.drawable.arrow_blue_down);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    btnDropdown.setText("更多");
                    btnDropdown.setCompoundDrawables(null, null, nav_up, null);
                }
            }
        });
        // 分享
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        // 发布人详情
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
     * 提交应标：未登录去登录，未认证提示认证，已应标查看应标流程
     */
    private void joinCooperation() {
        // The checks run in order: login, certification ("2"), then whether the user has already
        // joined. An uncertified user gets the approval prompt instead of a bid.
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                if ("true".equals(isjoin)) {
                    openActivityYB();
                } else {
                    // Stores the listing's houseId as the global puberID and contract type "1"
                    // before the ownership check, so both are set even when the bid is refused.
                    ZFApplication.getInstance().puberID = houseId;
                    ZFApplication.getInstance().contractType = "1";
                    if (!puberId.equals(mSharedPreferences.getString("myid", ""))) {
                        // The agree dialog opens only once the server accepts the bid (see
                        // submitContract).
                        submitContract();
                    } else {
                        showToast("不能参与自己发布的房源");
                    }
                }
            } else {
                AlertApproveTips.isApprove(this);
            }
        } else {
            openActivity(LoginActivity.class);
        }
    }

    /* 实现初始化数据 */
    private void initData() {

    }

    /**
     * Posts the joins request using the global listing id, type "1" and the current page. Success
     * appends the rows; a response that is not successful is only logged.
     */
    public void httpClientCoopJoinsList(String strSta) {
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 降序排序
                return -obj2.compareTo(obj1);
            }
        });

        map.put("apiname", apiNameHouseJoins);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);

        // Reloads the preferences before reading uid and code. Unlike the detail request, only
        // ukey is sent, not code.
        mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }

        if (strSta != null && !"".equals(strSta)) {
            map.put("state", strSta);
        }

        // Without a valid global listing id, the screen shows a toast and closes instead of
        // sending the request.
        if (ZFApplication.getInstance().houseId == null || "".equals(ZFApplication.getInstance().houseId) || "0".equals(ZFApplication.getInstance().houseId)) {
            showToast("没有查询到房源详情，请重试");
            finish();
        } else {
            map.put("sid", ZFApplication.getInstance().houseId);
            map.put("type", "1");
            map.put("page", page + "");
            RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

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
                    LogCatUtils.i("参与合作<web.coop.joins>", "" + response);
                    // Dismissing here ends the loading HUD that getImage opened, since getImage's
                    // success path does not dismiss it.
                    SimpleHUD.dismiss();
                    try {
                        if (response.getBoolean("issucc")) {
                            ArrayList<Map<String, String>> dataList = ParseJsonUtils.jsonToList(response.getString("items"));
                            arrayListTolinkedList(dataList);
                        } else {
                            LogCatUtils.i("02020202::", "02020202::");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Appends the rows to mLinkedList. When the list is empty the container is hidden; otherwise
     * it is shown, a new adapter gets the rows and House_Status, and the list height is
     * recalculated to fit all rows.
     */
    private void arrayListTolinkedList(ArrayList<Map<String, String>> mdata) {
        LogCatUtils.i("<---ListSize--->:::", "<---ListSize--->" + mdata.size());
        for (Map<String, String> map : mdata) {
            mLinkedList.add(map);
        }
        if (mLinkedList.size() == 0) {
            llNoMesssage.setVisibility(View.GONE);
        } else {
            llNoMesssage.setVisibility(View.VISIBLE);

            joinAdapter = new HouseJoinsAdapter(this, mLinkedList, getMapDetail().get("House_Status"));
            list_housing.setAdapter(joinAdapter);
            joinAdapter.notifyDataSetChanged();
            setListViewHeightBasedOnChildren(list_housing);
        }
    }

    /**
     * Sends the bid for this listing with cooptype "1"; once the server accepts it, the agree dialog opens.
     */
    protected void submitContract() {
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 降序排序
                return -obj2.compareTo(obj1);
            }
        });

        map.put("apiname", agreeContractApi);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));// code Ukey 二选一
        }
        map.put("cooptype", "1");
        // The bid needs the listing id from the detail response. If it is missing, a network toast
        // is shown and the screen closes.
        if (houseId == null || "".equals(houseId)) {
            showToast(ConstantsTextConfig.NETWORK_STATE);
            finish();
        } else {
            map.put("sid", houseId);
            RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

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
                    LogCatUtils.i("参与房源（客源）<agent.join.dojoin>", "" + response);
                    SimpleHUD.dismiss();
                    try {
                        if (response.getBoolean("issucc")) {
                            // Updates the local state so the same screen now behaves as joined:
                            // the button leads to the process screen and the number is revealed
                            // with a dial prompt.
                            isjoin = "true";
                            btnHouseAgree.setText("您已经应标，查看应标流程");
                            btnHouseAgree.setBackgroundResource(R.drawable.btn_yellow_circular_selector);
                            btnHouseAgree.setEnabled(true);
                            //显示电话
                            btnMobile.setText(mapPuber.get("Mobile"));
                            btnMobile.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doPhone1(mapPuber.get("Mobile"));
                                }
                            });
                            // The agree dialog opens only after the bid has succeeded and the
                            // phone number is shown.
                            showAgreeCoopera();
                        } else {
                            // A refused bid shows the server's msg both on the disabled button and
                            // as a toast.
                            btnHouseAgree.setText(response.get("msg").toString());
                            btnHouseAgree.setBackgroundResource(R.drawable.btn_yellow_circular_selector);
                            btnHouseAgree.setEnabled(false);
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
     * 跳转应标流程
     */
    private void openActivityYB() {
        LogCatUtils.i("mapPuber", "" + mapPuber);
        openActivity(NMineHouseYBActivity.class);
    }

    /**
     * 添加合作记录
     */

    private void contactSave() {
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 降序排序
                return -obj2.compareTo(obj1);
            }
        });

        map.put("apiname", saveContractApi);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));// code Ukey 二选一
        }

        map.put("cooptype", "1");
        map.put("coopid", houseId);
        // The title is read from the view, so it is the area and community text set by getImage,
        // or the layout's text if the detail has not loaded yet.
        map.put("cooptitle", tvTitleName.getText().toString());
        try {
            // range receives the item's Region and region receives Trading_Area. If mapItem is
            // still null, the exception is swallowed and both are left out.
            map.put("range", mapItem.get("Region"));
            map.put("region", mapItem.get("Trading_Area"));
        } catch (Exception e) {

        }

        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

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
                LogCatUtils.i("添加合作记录<agent.coop.contact.save>", "" + response);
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
     * 分享弹窗
     */
    private void showShare() {
        try {
            if (mapItem == null) {
                showToast(ConstantsTextConfig.NETWORK_STATE);
            } else {
                String myId = mSharedPreferences != null ? mSharedPreferences.getString("myid", "") : "";
                ShareActionSheetDialogOpt.AUTOHouseShare(this, mapItem, myId, shareZFWUrl);
            }
        } catch (Exception e) {

        }
    }



    /**
     * 显示加分提示
     */
    protected void showSuccess() {
        CustomToast customToast = new CustomToast(10, NHousingHallDetailsActivity.this);
        customToast.showAddScore();
    }

    @Override
    protected void initBtnBack(Activity mActivity) {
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

    /**
     * ViewPager轮播
     */
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            currentItem = (currentItem + 1) % images.size();
            handler.obtainMessage().sendToTarget();
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler handlerMap = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                bitmapWhole = (Bitmap) msg.obj;
                iv_map.setImageBitmap(bitmapWhole);
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            vp.setCurrentItem(currentItem); // 切换当前显示的图片
        };
    };
    /**
     * Scratch value reused for each bundle key that getImage checks.
     */
    private String data = "";

    private TagListViewPic mTagListViewPic;
    private RelativeLayout rlPZ;
    private View viewXx;
    /**
     * Tags for the rental description. The list is cleared and rebuilt each time
     * setTagListViewData runs.
     */
    private final List<TagPic> mTags = new ArrayList<>();
    private TextView tvPzTag;

    private void initDescTag() {
        setTagListViewData();
    }

    /**
     * Turns the titles returned by PicTagUtils.filterStr into checked picture tags, each with the
     * drawable that getDrawableResId gives for that title. With no titles, the config row and its
     * divider are hidden. The tag view is always set to non-clickable and given the current tag
     * list, even when that list is empty.
     */
    private void setTagListViewData(){
        ArrayList<String> tempArrayList = PicTagUtils.filterStr(houseDescriString);
        if(mTags.size()>0){
            mTags.clear();
        }
        LogCatUtils.i("配置字符串", "" + houseDescriString);
        if(tempArrayList!=null&&tempArrayList.size()>0) {
            viewXx.setVisibility(View.VISIBLE);
            rlPZ.setVisibility(View.VISIBLE);
            for (int i = 0; i < tempArrayList.size(); i++) {
                TagPic tagPic = new TagPic();
                tagPic.setTopDrawableResId(PicTagUtils.getDrawableResId(1,tempArrayList.get(i)));
                tagPic.setChecked(true);
                tagPic.setTitle(tempArrayList.get(i));
                mTags.add(tagPic);
            }
        }else{
            viewXx.setVisibility(View.GONE);
            rlPZ.setVisibility(View.GONE);
        }
        mTagListViewPic.setIsClick(false);
        mTagListViewPic.setTags(mTags);

    }
}
