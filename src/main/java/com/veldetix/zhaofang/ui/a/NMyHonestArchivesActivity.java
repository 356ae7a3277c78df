/*
 * Shows the signed-in agent's integrity record: a header with the points total, five star images,
 * three ratings compared against averages and five deduction counts, and below it a paged list of
 * comments with pull-to-refresh and load-more. onCreate reads preferences, then initData sends the
 * own-detail and agent-detail requests, and only then does initView inflate the header and send
 * the first comment-list request; the response handlers fill header views that exist only once
 * bindListView has run. The agent-detail success stores the three rating strings in fields and
 * then calls getAvgValue, which compares them with averages and minimums, so that request always
 * runs after the ratings are set. The page field is shared by onRefresh, onLoadMore,
 * httpClientList and arrayListTolinkedList, and mLinkedList is the adapter's backing list, changed
 * in place.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.ScoreCalcUtils;
import com.veldetix.zhaofang.commom.ShowISLevel;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.adapter.NHonestArchivesAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的诚信档案
 *
 * @classname NMyHonestArchivesActivity.java
 */
public class NMyHonestArchivesActivity extends BaseActivity implements
        XListView.IXListViewListener, ListItemClickHelp {
    /**
     * Holds the inflated header as a non-selectable first row; its pull gestures come back to this
     * activity through onRefresh and onLoadMore.
     */
    private XListView lvHonestachives;// 评价列表
    /**
     * Built over mLinkedList, so it must be told through notifyDataSetChanged whenever that list
     * is changed.
     */
    private NHonestArchivesAdapter honestArchivesAdapter; // 适配器
    /**
     * The "USER" preferences; the requests read the keys uid, code and myid from it, so it must be
     * set before any request is sent.
     */
    private SharedPreferences mSharedPreferences;
    private TextView tvTitle;

    /**
     * Page numbers start at 1. onLoadMore advances this before each request, and fetched pages are
     * appended to the list; a pull-down reloads page 1, whose rows replace it.
     */
    private int page = 1;// 当前页
    /**
     * Sent as the limit of each list request. A page that comes back with more than 8 rows, that
     * is a full page of 9, keeps load-more on; a shorter page turns it off.
     */
    private int pageSize = 9;

    private TextView tvIntegral;// 诚信积分
    private TextView tvHonestyState;// 诚信状态
    private TextView tvZealState;// 热情状态
    private TextView tvExperiseState;
    /**
     * Filled in bindListView and handed to ShowISLevel with the points total; the array must be
     * filled before the own-detail response arrives.
     */
    private ImageView imageViews[] = new ImageView[5];
    /**
     * Each name is sent as the apiname parameter; all four requests post to a common endpoint
     * except the comment list, which posts to the city endpoint.
     */
    private String selfDataApi = "agent.person.owndetail";// 获取登陆者基本信息与诚信积分
    private String honestDataApi = "web.agent.detail";// 获取诚信信息
    private String listDataApi = "web.agent.comments";// 经纪人评价列表

    private String commAvgApi = "comm.count";// 诚信积分平均值

    /**
     * The average and minimum fields stay empty strings until getAvgValue succeeds; they are read
     * only within that same success handler.
     */
    private String avgHonesty = "";// 诚信平均值
    private String avgZeal = "";// 热情平均值
    private String avgExpertise = "";
    private String minHonesty = "";// 诚信最小值
    private String minZeal = "";// 热情最小值
    private String minExpertise = "";

    /**
     * Set from the agent-detail item as raw strings and later compared with the averages;
     * getAvgValue reads them, which is why it is called from the end of that response handler.
     */
    private String enthusiasm = "";
    private String professionalQuality = "";
    private String sincere = "";

    private TextView tvDisputes;// 争议
    private TextView txtZealNum;// 热情数
    private TextView txtMajorNum;// 专业数
    private TextView txtHonestyNum;// 诚信数
    private TextView tvFalse;// 虚假
    private TextView tvMalicious;// 恶性
    private TextView tvCoophour;// 合作不放盘
    private TextView tvCoopclient;// 合作不给客户

    /**
     * Static, so each new instance of this screen overwrites it; holds the parsed item of the
     * own-detail response, whose Integral value becomes the points total.
     */
    private static Map<String, String> maps;// JSON数据存入MAP
    /**
     * Static like maps; holds the parsed statis object, and calcData reads its deal counts.
     */
    private static Map<String, String> statis;// JSON数据存入MAP
    private TextView tvProfessional;
    private TextView tvHonest;
    private TextView tvEnthusiasm;

    @SuppressLint("SdCardPath")
    private String SDPath = "/mnt/sdcard/zfw/";

    /**
     * Uses the device locale, so its decimal separator follows device settings; used only for text
     * shown to the user, for example 3.5 becomes "3.50".
     */
    private DecimalFormat dfTwo = new DecimalFormat("0.00");// 保留2位小数

    /**
     * Backing list of the adapter; rows are appended in place, or cleared first when page 1
     * returns rows, and never replaced by a new list.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>(); // 评价列表
    /**
     * Replaced by the parsed item of each successful agent-detail response.
     */
    private Map<String, String> myItemData = new HashMap<String, String>(); // 我的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: findViewById sets mSharedPreferences, which initData's requests read
        // right away, and initView builds the header views that the responses write into.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_honestarchives_n);
        initBtnBack(this);
        findViewById();
        initData();
        initView();
    }

    /**
     * 控件初始化
     */
    protected void findViewById() {
        // Must come first, because every request reads uid, code or myid from these preferences.
        mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        lvHonestachives = (XListView) findViewById(R.id.lv_honestachives);
    }

    /**
     * 控件赋值、事件初始化
     */
    protected void initView() {
        // bindListView must run before httpClientList, since the list response calls
        // setPullLoadEnable and notifies the adapter.
        tvTitle.setText(getResources().getString(R.string.mine_honest_data));
        bindListView();
        httpClientList();
    }

    /**
     * 适配数据
     */
    private void bindListView() {
        // All header views are looked up here; the detail and average responses set their text and
        // colors, so none of them may be touched before this runs.
        View header = View.inflate(this,
                R.layout.activity_a_honestarchives_header_n, null);
        tvIntegral = (TextView) header.findViewById(R.id.tv_integral);// 积分
        tvHonestyState = (TextView) header.findViewById(R.id.tv_honesty_state);// 诚信状态
        tvZealState = (TextView) header.findViewById(R.id.tv_zeal_state);// 热情状态
        tvExperiseState = (TextView) header
                .findViewById(R.id.tv_expertise_state);
        txtHonestyNum = (TextView) header.findViewById(R.id.txt_honesty_num);// 诚信数
        txtZealNum = (TextView) header.findViewById(R.id.txt_zeal_num);// 热情数
        txtMajorNum = (TextView) header.findViewById(R.id.txt_major_num);// 专业数
        tvDisputes = (TextView) header.findViewById(R.id.tv_disputes_point);// 争议
        tvFalse = (TextView) header.findViewById(R.id.tv_false_point);// 虚假
        tvMalicious = (TextView) header.findViewById(R.id.tv_malicious_point);// 恶意
        tvCoophour = (TextView) header.findViewById(R.id.tv_coophour_point);// 合作不放盘
        tvCoopclient = (TextView) header.findViewById(R.id.tv_coopclient_point);// 合作不给客户
        imageViews[0] = (ImageView) header.findViewById(R.id.iv_faith_one);
        imageViews[1] = (ImageView) header.findViewById(R.id.iv_faith_two);
        imageViews[2] = (ImageView) header.findViewById(R.id.iv_faith_three);
        imageViews[3] = (ImageView) header.findViewById(R.id.iv_faith_four);
        imageViews[4] = (ImageView) header.findViewById(R.id.iv_faith_five);
        tvHonest = (TextView) header.findViewById(R.id.tv_honesty);// 诚信
        tvProfessional = (TextView) header.findViewById(R.id.tv_expertise);// 专业
        tvEnthusiasm = (TextView) header.findViewById(R.id.tv_zeal);// 热情
        // The header is added as not selectable, so list positions taken by the adapter start
        // after it.
        lvHonestachives.addHeaderView(header, null, false);
        // The activity is passed twice: as context and as the ListItemClickHelp callback that
        // receives clicks on widgets inside a row.
        honestArchivesAdapter = new NHonestArchivesAdapter(this, mLinkedList,
                this);
        lvHonestachives.setAdapter(honestArchivesAdapter);
        lvHonestachives.setOnItemClickListener(new MyOnItemClickListener());
        // On at first; each list response turns it on or off according to how many rows came back.
        lvHonestachives.setPullLoadEnable(true);
        lvHonestachives.setXListViewListener(this);
    }

    /**
     * 请求数据并记录屏幕尺寸
     */
    private void initData() {
        // Both requests are started back to back and finish in no fixed order; each one updates
        // separate header views.
        httpClienthonestList();// 获取诚信数据,热情数据
        httpClientCooptypeList();// 获取基本信息与诚信积分
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stored in the static fields below, so they hold the width and height in pixels from the
        // latest creation of this screen.
        screen_w = dm.widthPixels;
        screen_h = dm.heightPixels;
    }

    /**
     * Static and public, so they are shared by all instances and readable from elsewhere; they
     * stay 0 until initData runs.
     */
    public static int screen_w = 0, screen_h = 0;

    @Override
    public void onRefresh() {
        // Going back to page 1 makes arrayListTolinkedList clear the old rows, but only once the
        // response brings at least one new row.
        page = 1;
        httpClientList();
        // With a delay of 0 the refresh indicator stops almost at once, without waiting for the
        // list response.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 0);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; the failure path and a false issucc both step it back, so a
        // failed load-more tries the same page again.
        page++;
        httpClientList();
        // The load-more indicator stops after a fixed 3 seconds, whether or not the response has
        // arrived yet.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 3000);
    }

    /**
     * Stops both indicators at once, so it serves as the end step for refresh and for load-more.
     */
    private void onLoad() {
        lvHonestachives.stopRefresh();
        lvHonestachives.stopLoadMore();
        lvHonestachives.setRefreshTime("刚刚");
    }

    /**
     * 获取基本信息
     */
    public void httpClientCooptypeList() {
        // Opens the loading indicator; it is closed in both callbacks, or straight away in the
        // else branch when no uid is stored.
        SimpleHUD.showLoadingMessage(NMyHonestArchivesActivity.this,
                "请稍后…", false);
        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // Negating obj2.compareTo(obj1) gives the same sign as obj1.compareTo(obj2), so keys stay
        // in ascending natural order, e.g. apiname, app_key, cityid, code, id, timestamp, uid,
        // ukey, before HttpParamesEncrypt builds the parameters.
        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    public int compare(String obj1, String obj2) {
                        return -obj2.compareTo(obj1);// 升序
                    }
                });
        map.put("apiname", selfDataApi);
        // Timestamp in milliseconds since the epoch, sent as a decimal string.
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // The request is sent only when a non-empty uid is stored; otherwise the method just
        // closes the loading indicator.
        if (mSharedPreferences.getString("uid", "") != null
                && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            // The stored code value is sent under both ukey and code.
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));
            // Unlike the other requests, which send the stored myid, this id comes from the
            // application's tempStr field.
            map.put("id", ZFApplication.getInstance().tempStr);
            RequestParams params = HttpParamesEncrypt.encryptParames(map,
                    NMyHonestArchivesActivity.this);
            client.setCookieStore(myCookieStore);
            client.post(ConstantsConfig.APP_COMMON_API, params,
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
                            LogCatUtils.i("个人信息<" + selfDataApi + ">",
                                    response + "");
                            SimpleHUD.dismiss();
                            try {
                                // When issucc is false, the server's msg text is shown as a toast
                                // instead; a missing key raises JSONException, which is caught
                                // below and only logged.
                                if (response.getBoolean("issucc")) {
                                    maps = ParseJsonUtils.jsonToMap(response
                                            .getString("item"));
                                    statis = ParseJsonUtils.jsonToMap(response
                                            .getString("statis"));
                                    // The text shows the raw Integral string, while the star level
                                    // below uses its parsed value.
                                    tvIntegral.setText(maps.get("Integral"));
                                    Long level = 0L;
                                    try {
                                        // A value that is not a whole number, e.g. "12.5" or null,
                                        // stays 0, so every star is computed from level 0 while
                                        // the text still shows the raw string.
                                        level = Long.parseLong(maps.get("Integral"));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    // Integral is read as a whole number, or 0 when it is not one.
                                    // It drives the five star images through ShowISLevel.
                                    ShowISLevel starLevel = new ShowISLevel(
                                            imageViews, level);
                                    starLevel.getLevel();

                                    // calcData runs only to write its result to the log; nothing
                                    // on screen uses it.
                                    Log.i("<===calcData()===>", calcData()+"");
                                    // Kept on the application instance as an int.
                                    ZFApplication.getInstance().strIntegral = level
                                            .intValue();
                                } else {
                                    showToast(response.get("msg").toString());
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
     * Returns closed deals as a percentage of all deals with two decimals. Example: closed counts
     * 3,1,2,0 give one = 6; adding ongoing and involved counts 2,1,0,1 gives two = 10; 6/10 = 0.6,
     * times 100 formats as "60.00", which parses to 60.0.
     */
    private float calcData() {
        int one = Integer.parseInt(statis.get("Successful_Housing"))
                + Integer.parseInt(statis.get("ParticSuccessful_Housing"))
                + Integer.parseInt(statis.get("Successful_Tourist"))
                + Integer.parseInt(statis.get("ParticSuccessful_Tourist"));// 成交数
        int two = Integer.parseInt(statis.get("Successful_Housing"))
                + Integer.parseInt(statis.get("ParticSuccessful_Housing"))
                + Integer.parseInt(statis.get("Successful_Tourist"))
                + Integer.parseInt(statis.get("ParticSuccessful_Tourist"))
                + Integer.parseInt(statis.get("Ongoing_Housing"))
                + Integer.parseInt(statis.get("Involved_Housing"))
                + Integer.parseInt(statis.get("Ongoing_Tourist"))
                + Integer.parseInt(statis.get("Involved_Tourist"));// 总成交数
        Log.i("<---N--->", one + "");
        Log.i("<---NN--->", two + "");
        float degree;
        // The casts make this a float division; dividing the two ints directly would cut 6/10 to
        // 0.
        degree = (float) one / (float) two;
        Log.i("<---NNN--->", degree+"");
        // Locale.US makes the decimal separator a point, so Float.parseFloat can read the text on
        // any device locale; "#.00" allows no leading zero, e.g. 0.5 formats as ".50", which still
        // parses.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        return Float.parseFloat(df.format(degree * 100));
    }

    /**
     * 获取经纪人详情
     */
    public void httpClienthonestList() {
        // Unlike the other requests, this one opens no loading indicator, yet both callbacks still
        // close it.
        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    public int compare(String obj1, String obj2) {
                        return -obj2.compareTo(obj1);// 升序
                    }
                });
        map.put("apiname", honestDataApi);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);// 城市ID
        if (mSharedPreferences.getString("uid", "") != null
                && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));
            // Asks for this agent by the stored myid, and sends getnew as "1".
            map.put("id", mSharedPreferences.getString("myid", ""));
            map.put("getnew", "1");
            RequestParams params = HttpParamesEncrypt.encryptParames(map,
                    NMyHonestArchivesActivity.this);
            client.setCookieStore(myCookieStore);
            client.post(ConstantsConfig.APP_COMMON_API, params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                            SimpleHUD.dismiss();// 隐藏窗口
                            showToast(ConstantsTextConfig.NETWORK_STATE);
                        }

                        @SuppressLint("NewApi")
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            LogCatUtils.i("经纪人详情<" + honestDataApi + ">", response
                                    + "");
                            SimpleHUD.dismiss();// 隐藏窗口

                            try {
                                if (response.getBoolean("issucc")) {
                                    int cooperate = 0;
                                    int shambargain = 0;
                                    int shamclient = 0;
                                    int shamhouse = 0;
                                    int maliciouscompetition = 0;
                                    // Each deduction is read as text, parsed as a double and cut
                                    // toward zero, e.g. "2.7" becomes 2 and an empty string leaves
                                    // 0; a missing key raises JSONException, which ends the
                                    // handler before any view is set.
                                    if (response.get("cooperate").toString() != null
                                            && !""
                                            .equals(response.get("cooperate")
                                                    .toString())) {
                                        cooperate = (int) Double
                                                .parseDouble(response
                                                        .get("cooperate")
                                                        .toString());
                                    }

                                    if (response.get("shambargain").toString() != null
                                            && !""
                                            .equals(response
                                                    .get("shambargain")
                                                    .toString())) {
                                        shambargain = (int) Double
                                                .parseDouble(response
                                                        .get("shambargain")
                                                        .toString());
                                    }

                                    if (response.get("shamclient").toString() != null
                                            && !""
                                            .equals(response.get("shamclient")
                                                    .toString())) {
                                        shamclient = (int) Double
                                                .parseDouble(response
                                                        .get("shamclient")
                                                        .toString());
                                    }

                                    if (response.get("shamhouse").toString() != null
                                            && !""
                                            .equals(response.get("shamhouse")
                                                    .toString())) {
                                        shamhouse = (int) Double
                                                .parseDouble(response.get(
                                                        "shamhouse").toString());
                                    }

                                    if (response.get("maliciouscompetition")
                                            .toString() != null
                                            && !""
                                            .equals(response
                                                    .get("maliciouscompetition")
                                                    .toString())) {
                                        maliciouscompetition = (int) Double
                                                .parseDouble(response
                                                        .get("maliciouscompetition")
                                                        .toString());
                                    }

                                    // Counts are shown as negatives, e.g. 2 becomes "-2".
                                    tvDisputes.setText("-" + cooperate); // 扣分项：争议
                                    tvFalse.setText("-" + shambargain); // 扣分项：虚假成交
                                    tvCoopclient.setText("-" + shamclient); // 扣分项：合作不给客户
                                    tvCoophour.setText("-" + shamhouse); // 扣分项：合作不放盘
                                    tvMalicious.setText("-" + maliciouscompetition); // 扣分项：恶意竞争

                                    // The three rating strings are kept in fields so that
                                    // getAvgValue can compare them after its own request returns.
                                    myItemData = ParseJsonUtils.jsonToMap(response
                                            .get("item").toString());
                                    enthusiasm = myItemData.get("Enthusiasm")
                                            .toString(); // 热情
                                    professionalQuality = myItemData.get(
                                            "Professional_Quality").toString(); // 专业
                                    sincere = myItemData.get("Sincere").toString(); // 诚信

                                    // NumberFormat with Locale.US rounds up to at most two
                                    // decimals with a point separator, so parseDouble can read its
                                    // output; dfTwo then pads to two places. Example: "4.123"
                                    // gives "4.13", and "4.1" gives "4.1", then "4.10".
                                    NumberFormat nf = NumberFormat.getInstance(Locale.US);
                                    nf.setMaximumFractionDigits(2);
                                    nf.setRoundingMode(RoundingMode.UP);

                                    txtZealNum
                                            .setText(dfTwo.format(Double
                                                    .parseDouble(nf.format(Double.parseDouble(myItemData
                                                            .get("Enthusiasm"))))));
                                    txtMajorNum
                                            .setText(dfTwo.format(Double
                                                    .parseDouble(nf.format(Double
                                                            .parseDouble(myItemData
                                                                    .get("Professional_Quality"))))));
                                    txtHonestyNum
                                            .setText(dfTwo.format(Double
                                                    .parseDouble(nf.format(Double
                                                            .parseDouble(myItemData
                                                                    .get("Sincere"))))));

                                    // Chained here so that sincere, enthusiasm and
                                    // professionalQuality already hold this response's values when
                                    // the averages arrive.
                                    getAvgValue();
                                } else {
                                    showToast(response.get("msg").toString());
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
     * 获取运营中心 平均值数据
     */
    protected void getAvgValue() {
        // Opens its own loading indicator, closed in either callback.
        SimpleHUD.showLoadingMessage(NMyHonestArchivesActivity.this,
                "请稍后…", false);
        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    public int compare(String obj1, String obj2) {
                        return -obj2.compareTo(obj1);// 升序
                    }
                });
        map.put("apiname", commAvgApi);// 请求api
        map.put("timestamp", System.currentTimeMillis() + "");// 时间戳
        map.put("app_key", ConstantsConfig.APP_KEY);// 应用key
        map.put("cityid", ZFApplication.getInstance().cityId);// 城市id
        // Unlike the own-detail and agent-detail requests, this one is sent even without a stored
        // uid; the login fields are just left out.
        if (mSharedPreferences.getString("uid", "") != null
                && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));
        }
        RequestParams params = HttpParamesEncrypt.encryptParames(map,
                NMyHonestArchivesActivity.this);
        client.setCookieStore(myCookieStore);
        client.post(ConstantsConfig.APP_COMMON_API, params,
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
                        LogCatUtils.i("平均值<" + commAvgApi + ">", response + "");
                        SimpleHUD.dismiss();
                        try {
                            if (response.getBoolean("issucc")) {
                                // Averages and minimums are kept as strings: calcScore takes them
                                // as they are, and the percentages below parse them again.
                                avgHonesty = response.get("avg_honesty")
                                        .toString();
                                avgZeal = response.get("avg_zeal").toString();
                                avgExpertise = response.get("avg_expertise")
                                        .toString();

                                minHonesty = response.get("min_honesty")
                                        .toString();
                                minZeal = response.get("min_zeal").toString();
                                minExpertise = response.get("min_expertise")
                                        .toString();

                                // calcScore's result is matched against the three strings "↑", "↓"
                                // and "="; any other result leaves that rating's state text and
                                // colors unchanged.
                                String strCX = ScoreCalcUtils.calcScore(sincere, avgHonesty, minHonesty);

                                // Each outcome sets the same color on three views: the state
                                // label, the percentage text and the rating number.
                                if ("↑".equals(strCX)) {
                                    tvHonestyState.setText("高于");
                                    tvHonestyState.setTextColor(getResources()
                                            .getColor(R.color.day));
                                    tvHonest.setTextColor(getResources()
                                            .getColor(R.color.day));
                                    txtHonestyNum.setTextColor(getResources()
                                            .getColor(R.color.day));
                                } else if ("↓".equals(strCX)) {
                                    tvHonestyState.setText("低于");
                                    tvHonestyState.setTextColor(getResources()
                                            .getColor(R.color.xy));
                                    tvHonest.setTextColor(getResources()
                                            .getColor(R.color.xy));
                                    txtHonestyNum.setTextColor(getResources()
                                            .getColor(R.color.xy));
                                } else if ("=".equals(strCX)) {
                                    tvHonestyState.setText("持平");
                                    tvHonestyState.setTextColor(getResources()
                                            .getColor(R.color.dengy));
                                    tvHonest.setTextColor(getResources()
                                            .getColor(R.color.dengy));
                                    txtHonestyNum.setTextColor(getResources()
                                            .getColor(R.color.dengy));
                                }

                                // Same three-way display as the honesty rating, applied to the
                                // zeal views.
                                String strRQ = ScoreCalcUtils.calcScore(
                                        enthusiasm, avgZeal, minZeal);

                                if ("↑".equals(strRQ)) {
                                    tvZealState.setText("高于");
                                    tvZealState.setTextColor(getResources()
                                            .getColor(R.color.day));
                                    tvEnthusiasm.setTextColor(getResources()
                                            .getColor(R.color.day));
                                    txtZealNum.setTextColor(getResources()
                                            .getColor(R.color.day));
                                } else if ("↓".equals(strRQ)) {
                                    tvZealState.setText("低于");
                                    tvZealState.setTextColor(getResources()
                                            .getColor(R.color.xy));
                                    tvEnthusiasm.setTextColor(getResources()
                                            .getColor(R.color.xy));
                                    txtZealNum.setTextColor(getResources()
                                            .getColor(R.color.xy));
                                } else if ("=".equals(strRQ)) {
                                    tvZealState.setText("持平");
                                    tvZealState.setTextColor(getResources()
                                            .getColor(R.color.dengy));
                                    tvEnthusiasm.setTextColor(getResources()
                                            .getColor(R.color.dengy));
                                    txtZealNum.setTextColor(getResources()
                                            .getColor(R.color.dengy));
                                }

                                // Same three-way display again, this time for the expertise views.
                                String strZY = ScoreCalcUtils.calcScore(
                                        professionalQuality, avgExpertise,
                                        minExpertise);
                                if ("↑".equals(strZY)) {
                                    tvExperiseState.setText("高于");
                                    tvExperiseState.setTextColor(getResources()
                                            .getColor(R.color.day));
                                    tvProfessional.setTextColor(getResources()
                                            .getColor(R.color.day));
                                    txtMajorNum.setTextColor(getResources()
                                            .getColor(R.color.day));
                                } else if ("↓".equals(strZY)) {
                                    tvExperiseState.setText("低于");
                                    tvExperiseState.setTextColor(getResources()
                                            .getColor(R.color.xy));
                                    tvProfessional.setTextColor(getResources()
                                            .getColor(R.color.xy));
                                    txtMajorNum.setTextColor(getResources()
                                            .getColor(R.color.xy));
                                } else if ("=".equals(strZY)) {
                                    tvExperiseState.setText("持平");
                                    tvExperiseState.setTextColor(getResources()
                                            .getColor(R.color.dengy));
                                    tvProfessional.setTextColor(getResources()
                                            .getColor(R.color.dengy));
                                    txtMajorNum.setTextColor(getResources()
                                            .getColor(R.color.dengy));
                                }

                                // 计算百分比
                                tvHonest.setText(bFSJS(Double.parseDouble(avgHonesty)
                                        - Double.parseDouble(sincere), Double.parseDouble(avgHonesty)
                                        - Double.parseDouble(minHonesty)));
                                tvProfessional.setText(bFSJS(Double
                                        .parseDouble(avgExpertise)
                                        - Double.parseDouble(professionalQuality), Double.parseDouble(avgExpertise)
                                        - Double.parseDouble(minExpertise)));
                                tvEnthusiasm.setText(bFSJS(Double.parseDouble(avgZeal)
                                                - Double.parseDouble(enthusiasm),
                                        Double.parseDouble(avgZeal)
                                                - Double.parseDouble(minZeal)));
                            } else {
                                showToast(response.get("msg").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 分数计算
    @SuppressLint("NewApi")
    public String bFSJS(double selfValue, double maxValue) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(3);
        nf.setRoundingMode(RoundingMode.UP);
        nf.format(selfValue);
        nf.format(maxValue);

        DecimalFormat dfFour = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));// 保留4位小数
        // A zero divisor, as when the average equals the minimum, gives 0 and so "0.00%" rather
        // than an infinite or NaN result.
        double result = maxValue == 0 ? 0 : selfValue / maxValue;
        // 如果结果为负，取绝对值
        if (result < 0) {
            // Only the size of the ratio is shown; whether the rating is above or below the
            // average is told by the state label and its color.
            result = Math.abs(result);
        }
        // Formatted with four decimals under Locale.US so parseDouble can read it, then cut to two
        // by dfTwo. Example: 0.123456 times 100 gives "12.3456", shown as "12.35%".
        String str = dfFour.format(result * 100);
        return dfTwo.format(Double.parseDouble(str)) + "%";
    }

    /**
     * 获取经纪人评价列表
     */
    public void httpClientList() {
        // Sends the current page; the callbacks change page and mLinkedList, which onRefresh and
        // onLoadMore depend on.
        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    public int compare(String obj1, String obj2) {
                        return -obj2.compareTo(obj1);// 升序
                    }
                });
        map.put("apiname", listDataApi);// 请求api
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);// 城市ID
        if (mSharedPreferences.getString("uid", "") != null
                && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));
        }
        // The id and type go out whether or not a uid is stored; page and limit come from the
        // fields, e.g. page 2 with limit 9.
        map.put("id", mSharedPreferences.getString("myid", ""));
        map.put("type", "0");
        map.put("page", page + "");
        map.put("limit", pageSize + "");
        RequestParams params = HttpParamesEncrypt.encryptParames(map,
                NMyHonestArchivesActivity.this);
        client.setCookieStore(myCookieStore);
        client.post(ConstantsConfig.APP_CITY_API, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        SimpleHUD.dismiss();// 隐藏窗口
                        // Steps back the increment from onLoadMore; page 1 is never lowered, so a
                        // refresh that fails stays on page 1.
                        if (page > 1) {
                            page--;
                        }
                        showToast(ConstantsTextConfig.NETWORK_STATE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        LogCatUtils.i("获取新评价<" + listDataApi + ">", response + "");
                        SimpleHUD.dismiss();// 隐藏窗口
                        try {
                            if (response.getBoolean("issucc")) {
                                // A missing items key raises JSONException, which skips both the
                                // list update and the adapter notify.
                                ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
                                        .jsonToList(response.getString("items"));

                                // A non-empty page is appended after what is already shown, or
                                // replaces it on page 1.
                                if (tempArrayList.size() > 0) {
                                    arrayListTolinkedList(tempArrayList);
                                    Log.i("列表", tempArrayList.size() + "");
                                    // Example: 9 rows fills the page, so load-more stays on; 5
                                    // rows means the last page was reached and load-more is turned
                                    // off.
                                    if (tempArrayList.size() > 8) {
                                        lvHonestachives.setPullLoadEnable(true);
                                    } else {
                                        lvHonestachives.setPullLoadEnable(false);
                                    }
                                } else {
                                    // An empty page leaves the rows on screen as they were; the
                                    // toast text tells whether rows are already shown or there are
                                    // none at all.
                                    if (mLinkedList.size() > 0) {
                                        showToast("没有更多的数据");
                                    } else {
                                        showToast("没有数据");
                                    }
                                    lvHonestachives.setPullLoadEnable(false);
                                }
                                // Called after every successful response, including empty ones,
                                // because arrayListTolinkedList changes the adapter's list in
                                // place.
                                honestArchivesAdapter.notifyDataSetChanged();
                            } else {
                                // A false issucc is handled like a network failure: the page step
                                // is undone and the server's msg is shown.
                                if (page > 1) {
                                    page--;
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
     * arrayList to linkedList
     *
     * @param arrayList
     */
    private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
        Log.i("<---ListSize--->", arrayList.size() + "");
        // Called only with a non-empty page, so a refresh that returns nothing never wipes the
        // rows already shown.
        if (page == 1 && mLinkedList.size() > 0) {
            mLinkedList.clear();
        }
        // 将ArrayList集合存储到LinkedList集合
        for (Map<String, String> map : arrayList) {
            mLinkedList.add(map);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly, and super.onKeyDown is never called for any key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键退出
            finish();
        }
        // Returns true, marking the key as handled, only for the menu and settings keys; every
        // other key, back included, returns false.
        return (keyCode == KeyEvent.KEYCODE_MENU)
                || (keyCode == KeyEvent.KEYCODE_SETTINGS);
    }

    @Override
    public void onClick(View item, View widget, int position, int which) {

    }

    public class MyOnItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

        }
    }

}
