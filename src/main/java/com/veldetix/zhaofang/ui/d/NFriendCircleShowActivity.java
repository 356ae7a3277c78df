/*
 * Shows a paged feed of cooperation listings beside a header with the signed-in user's avatar,
 * certification badge and deal counts. onCreate reads the "USER" preferences and starts the first
 * page request. Each onResume refreshes the header, re-fetches the counts and decides whether the
 * feed can be refreshed in place or must be reloaded for a different user. Pull-down and pull-up
 * gestures feed HttpClientGXQ through shared page, last-time and load-mode fields, and
 * arrayListTolinkedList uses those fields to either replace or extend mDatas. Row buttons call
 * back into onClick, which can join a cooperation on the server and offer a phone call or chat
 * with the publisher.
 */
package com.veldetix.zhaofang.ui.d;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.commom.zfw.ChatUtils;
import com.veldetix.zhaofang.commom.zfw.IMLoginUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.HomePageActivity;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.a.NYourHonestNewActivity;
import com.veldetix.zhaofang.ui.adapter.N3FriendCircleAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.alert.AgreeCooperaAlert;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.MListView;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the list's pull-to-refresh/load-more listener and the adapter's row-button
 * callback, so all list events end up in this one activity.
 */
public class NFriendCircleShowActivity extends BaseActivity implements MListView.IXListViewListener,ListItemClickHelp
{
    //个人信息接口
    private String clinchCountApi = "agent.person.owndetail";
    /**
     * Holds the parsed deal-count object from the last successful profile response; it is static,
     * so its latest value is shared by every instance of this activity.
     */
    private static Map<String, String> statis;
    //屏幕宽度、高度
    public static int screen_w = 0, screen_h = 0;
    //消息计数器
    public static int imMsgCount = 0;
    // 数据源发布信息ID
    public static String dataFromUid = "";

    //获取可能感兴趣的合作信息接口
    private String APIGXQ = "web.coop.interest";
    //参与房源接口
    private String agreeContractApi = "agent.join.dojoin";

    private Context mContext;
    private ImageView ivCertificate;
    private LinearLayout llGone, llValidation;
    private TextView tvCooping, tvClinch, tvLoginState;
    private CircularImageView ivHeaderImg;


    /**
     * Pull-to-refresh list view; its header and footer are stopped by onLoad once a request
     * finishes.
     */
    private MListView mXSListView;
    //列表数据适配器
    private N3FriendCircleAdapter mN3FriendCircleAdapter;
    //最后记录时间
    private String strLastTime = "";
    //当前页码
    private int page = 1;
    //每页请求的条目数
    private int pageSize = 9;
    // 数据源
    private List<Map<String, String>> mDatas = new ArrayList<Map<String, String>>();
    /**
     * Double-press-to-exit flag. It is static and is reset by a Timer thread 1.5 seconds after the
     * first back press.
     */
    private static Boolean isExit = false;

    /**
     * "USER" holds the login data (uid, code, myid, cname, photo, authstatus); "NEARBYDATA" is
     * read only for its cached "response" JSON when the first page fails to load.
     */
    private SharedPreferences mSharedPreferences, myNearBySharedPreferences;
    /**
     * Decides which toast an empty page produces: "Auto" shows none, "Refresh" and "LoadMore" each
     * show their own.
     */
    private String strLoadType = "LoadMore";
    /**
     * Decides how a non-empty page is merged: "Refresh" replaces mDatas, "LoadMore" appends to it.
     * It also decides whether a failed request rolls the page number back.
     */
    private String LoadDataType = "LoadMore";

    /************************************** 生命周期*START *****************************************/
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the JPush SDK together with the activity; onResume resumes it.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_friendcircle);
        mContext = this;
        // Must run before findViewById and initView, because it sets mSharedPreferences and
        // myNearBySharedPreferences, which the first request and onResume read.
        initData();
        // 初始化即时通讯登录
        try {
            // An exception here is only logged, so a failed IM login does not stop the screen from
            // being built.
            IMLoginUtils.initIMLogin(this);
        }catch (Exception ex){LogCatUtils.e("JPush错误",ex.toString());}
        findViewById();
        // Starts the first request. On the first onResume that follows, mDatas is still empty, so
        // neither reload branch there sends a second request.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // 初始化即时通讯登录
        try {
            // Repeated on every resume; failures are swallowed here without logging.
            IMLoginUtils.initIMLogin(this);
        }catch (Exception ex){}
        // Reads the login preferences again, so a login or logout done on another screen shows up
        // as soon as the user returns.
        displayInfo();
        if (mSharedPreferences.getString("uid", "")!= null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            // The deal counts are requested only for a signed-in user. Its response also stores
            // authstatus, which the next displayInfo call will read.
            httpClientClinchCountList();
        }
        // Falls back to "0" when no myid is stored, so a feed loaded while logged out (dataFromUid
        // "") never matches and the else branch takes over.
        String myId = "0";
        if (mSharedPreferences.contains("myid") && !mSharedPreferences.getString("myid", "").equals("")) {
            myId = mSharedPreferences.getString("myid", "");
        }
        // Same user as when the feed was loaded: a silent "Auto" refresh from the current page
        // value, with no toast if nothing new comes back.
        if (dataFromUid.equals(myId)) {
            if (mDatas != null && mDatas.size() > 0) {
                strLoadType = "Auto";
                LogCatUtils.i(TAG, "读取数据Refresh");
                LoadDataType = "Refresh";
                HttpClientGXQ();
            }
        }else {
            // The user changed, for example after a login (dataFromUid "" versus myid "42"). The
            // feed is cleared, paging and the time filter are reset, and page 1 is loaded again as
            // a load-more. Nothing happens when the list is empty.
            if (mDatas != null && mDatas.size() > 0) {
                mDatas.clear();
                mN3FriendCircleAdapter.notifyDataSetChanged();
                LogCatUtils.i(TAG, "已登录");
                page = 1;
                strLoadType = "LoadMore";
                LoadDataType = "LoadMore";
                strLastTime = "";
                HttpClientGXQ();
            }
        }
    }
    /******************************** 生命周期*END **********************************************/

    @Override
    protected void findViewById() {
        llGone = (LinearLayout) findViewById(R.id.ll_d_gone);
        ivHeaderImg = (CircularImageView) findViewById(R.id.iv_d_header_img);
        ivCertificate = (ImageView) findViewById(R.id.iv_d_certificate);
        tvCooping = (TextView) findViewById(R.id.tv_d_cooping);
        tvClinch = (TextView) findViewById(R.id.tv_d_clinch);
        tvLoginState = (TextView) findViewById(R.id.tv_d_loginstate);
        llValidation = (LinearLayout) findViewById(R.id.ll_d_validation);
    }

    /*************************************** 方法*START *****************************************/
    /**
     * @方法说明: [数据初始化]
     * @方法名称: [initData]
     * @return:  [返回值-void]
     */
    private void initData() {
        // Blocking loading HUD; the first feed response, success or failure, dismisses it.
        SimpleHUD.showLoadingMessage(this, "请稍后…", true);
        mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        myNearBySharedPreferences = getSharedPreferences("NEARBYDATA", Context.MODE_PRIVATE);
        // 得到屏幕宽度、高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_w = dm.widthPixels;
        screen_h = dm.heightPixels;
        // 数据源发布信息ID
        if (mSharedPreferences.getString("myid", "")!= null && !"".equals(mSharedPreferences.getString("myid", ""))) {
            dataFromUid = mSharedPreferences.getString("myid", "");
        }else {
            dataFromUid = "";
        }
    }


    /**
     * @方法说明: [初始化UI界面]
     * @方法名称: [initView]
     * @return:  [返回值-void]
     */
    @Override
    protected void initView() {
        // The adapter must be attached before the request, because the response handlers call
        // notifyDataSetChanged on it.
        bindListView();
        LogCatUtils.i(TAG, "读取数据LoadMore");
        LoadDataType = "LoadMore";
        // 请求网络接口获取数据
        HttpClientGXQ();
    }

    /**
     * @方法说明: [对列表的数据处理]
     * @方法名称: [bindListView]
     * @return:  [返回值-void]
     */
    private void bindListView() {
        mXSListView = (MListView) findViewById(R.id.lv_home);
        mXSListView.setPullRefreshEnable(true);
        mXSListView.setPullLoadEnable(true);
        mXSListView.setXListViewListener(this);
        // The adapter gets the same mDatas list instance, so appending to or clearing mDatas
        // followed by notifyDataSetChanged is all the refresh it needs.
        mN3FriendCircleAdapter = new N3FriendCircleAdapter(this, 0, 0, mDatas, this);
        mXSListView.setAdapter(mN3FriendCircleAdapter);
        mXSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both detail screens get the "FIRST"="7" bundle; the row's id is passed through
                // the application singleton rather than the bundle.
                Bundle bundle = new Bundle();
                // 获取房源:7-查询对应房源信息获取类型（根据合作类型查看房源详情使用）
                bundle.putString("FIRST", "7");
                // 房源合作
                try {
                    // List positions are one ahead of mDatas because of the header row, so
                    // position 1 reads mDatas[0]. Tapping position 0 asks for index -1 and throws,
                    // and the catch below ignores it.
                    if ("1".equals(mDatas.get(position - 1).get("CoopType").toString())) {
                        ZFApplication.getInstance().houseId = mDatas.get(
                                position - 1).get("CoopID").toString();
                        // CoopType "1" opens the housing detail screen with houseId set; "2" opens
                        // the client detail screen with clientId set; any other type does nothing.
                        openActivity(NHousingHallDetailsActivity.class, bundle);
                    } // 客源合作
                    else if ("2".equals(mDatas.get(position - 1).get("CoopType")
                            .toString())) {
                        ZFApplication.getInstance().clientId = mDatas.get(
                                position - 1).get("CoopID").toString();
                        openActivity(NClientHallDetailsActivity.class, bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * @方法说明: [listview下拉刷新事件]
     * @方法名称: [onRefresh]
     * @return:  [返回值-void]
     */
    @Override
    public void onRefresh() {
        strLoadType = "Refresh";
        LoadDataType = "Refresh";
        // 重新获取数据
        if (mDatas != null && mDatas.size() > 0) {
            // Both branches do the same thing: restart at page 1 while keeping strLastTime, so the
            // server gets the last "time" it returned.
            LogCatUtils.i("onPullDownToRefresh", "读取数据Refresh" + strLastTime);
            page = 1;
            HttpClientGXQ();
        } else {
            page = 1;
            HttpClientGXQ();
        }

        // The header is closed after 500 ms whether or not the response has arrived; the response
        // handlers call onLoad again when they finish.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 500);
    }

    /**
     * @方法说明: [listview上拉加载事件]
     * @方法名称: [onLoadMore]
     * @return:  [返回值-void]
     */
    @Override
    public void onLoadMore() {
        strLoadType = "LoadMore";
        LoadDataType = "LoadMore";
        // 重新获取数据
        page++;
        HttpClientGXQ();
    }

    /**
     * @方法说明: [加载完数据执行的动作]
     * @方法名称: [onLoad]
     * @return:  [返回值-void]
     */
    private void onLoad() {
        // Stops both the header and the footer, so one call is enough for either gesture.
        mXSListView.stopRefresh();
        mXSListView.stopLoadMore();
        mXSListView.setRefreshTime("刚刚");
    }

    /**
     * @方法说明: [订阅房源点击事件]
     * @方法名称: [llOnClickDY]
     * @param v [参数说明]
     * @return:  [返回值-void]
     */
    public void llOnClickDY(View v) {
        // Takes a View so it can act as a click handler. A logged-out user goes to login, an
        // uncertified user gets the approval prompt, and only authstatus "2" reaches the
        // subscription screen.
        if (mSharedPreferences.getString("uid", "")!= null && !"".equals(mSharedPreferences.getString("uid", "")))
        {
            // 跳转到订阅房源界面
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
     * @方法说明: [显示已登录用户的信息]
     * @方法名称: [displayInfo]
     * @return:  [返回值-void]
     */
    private void displayInfo() {
        // Loads the stored avatar URL into the round image at its current size, using
        // FinalBitmap's display call.
        FinalBitmap.create(mContext).display(ivHeaderImg,mSharedPreferences.getString("photo", ""), ivHeaderImg.getWidth(),
                ivHeaderImg.getHeight(), null, null);
        tvLoginState.setText(mSharedPreferences.getString("cname", ""));
        // authstatus "2" is the only value this class treats as certified. llGone is hidden only
        // in the logged-out branch, so an uncertified logged-in user keeps whatever visibility it
        // had before.
        if (mSharedPreferences.getString("authstatus", "").equals("2")) {
            ivCertificate.setBackgroundResource(R.drawable.b_certification);
            llGone.setVisibility(View.VISIBLE);
        } else {
            ivCertificate.setBackgroundResource(R.drawable.b_uncertification);
        }
        // The click target on the header is rebuilt on every resume: the home page when signed in,
        // the login screen otherwise.
        if (mSharedPreferences.contains("uid") && !"".equals(mSharedPreferences.getString("uid", ""))) {
            llValidation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(HomePageActivity.class);
                }
            });
        } else {
            tvLoginState.setText("登录");
            llGone.setVisibility(View.GONE);
            // Clears the avatar and shows the uncertified badge, so a previous user's picture and
            // badge do not stay after logout.
            ivHeaderImg.setImageBitmap(null);
            ivCertificate.setBackgroundResource(R.drawable.b_uncertification);
            llValidation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(LoginActivity.class);
                }
            });
        }
    }

    /**
     * @方法说明: [请求用户个人信息及合作单数]
     * @方法名称: [httpClientClinchCountList]
     * @return:  [返回值-void]
     */
    public void httpClientClinchCountList() {
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // The TreeMap keeps keys in ascending order (the negated reversed compare has the same
        // sign as obj1.compareTo(obj2)). For example, "apiname" comes before "app_key" and
        // "cityid", so the encryptor always gets the entries in key order.
        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    public int compare(String obj1, String obj2) {
                        return -obj2.compareTo(obj1);// 升序
                    }
                });
        map.put("apiname", clinchCountApi);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "")!= null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            // Both "ukey" and "code" carry the stored "code" value; "id" comes from the
            // application's tempStr.
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));
            map.put("id", ZFApplication.getInstance().tempStr);
            // The request is built and posted only inside this uid check, so a call while logged
            // out sends nothing.
            RequestParams params = HttpParamesEncrypt.encryptParames(map, mContext);
            clicent.setCookieStore(myCookieStore);
            clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    SimpleHUD.dismiss();
                    showToast(ConstantsTextConfig.NETWORK_STATE);
                }

                @Override
                @SuppressLint("ResourceAsColor")
                public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    LogCatUtils.i("个人信息<" + clinchCountApi + ">", response + "");
                    try {
                        if (response.getBoolean("issucc")) {
                            // item 返回的是我的基本信息
                            Map<String, String> mapMyInfo = ParseJsonUtils.jsonToMap(response.get("item").toString());
                            //statis 返回的是我的合作单数
                            statis = ParseJsonUtils.jsonToMap(response.getString("statis"));
                            // Each count is parsed as an int. A missing key or non-numeric text
                            // throws outside the JSONException catch, before any label is updated.
                            int ongoTour = Integer.parseInt(statis.get("Ongoing_Tourist").trim());//进行中客源数
                            int invoTour = Integer.parseInt(statis.get("Involved_Tourist").trim());//参与客源数
                            int ongoHouse = Integer.parseInt(statis.get("Ongoing_Housing").trim());//进行中房源数
                            int invoHouse = Integer.parseInt(statis.get("Involved_Housing").trim());//参与房源数
                            // The cooperating total adds four counts; for example 1 ongoing
                            // client, 2 joined client, 0 ongoing housing and 3 joined housing
                            // shows "6单".
                            tvCooping.setText((ongoTour+invoTour+ongoHouse+invoHouse)+"单");
                            int sucHouse = Integer.parseInt(statis.get("Successful_Housing").trim());//成交房源数
                            int sucTour = Integer.parseInt(statis.get("Successful_Tourist").trim());//成交客源数
                            // Completed deals are completed housing plus completed client entries,
                            // so 2 and 1 show "3单".
                            tvClinch.setText((sucHouse+sucTour)+"单");
                            ZFApplication.getInstance().authStatus = mapMyInfo.get("Auth_Status");
                            SharedPreferences mySharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = mySharedPreferences.edit();
                            editor.putString("authstatus",mapMyInfo.get("Auth_Status"));
                            // The server's Auth_Status overwrites the stored authstatus, and the
                            // row-click and subscription checks read that stored value.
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
     * @方法说明: [请求可能感兴趣的合作列表数据]
     * @方法名称: [HttpClientGXQ]
     * @return:  [返回值-void]
     */
    private void HttpClientGXQ() {
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);// 升序
            }
        });
        map.put("apiname", APIGXQ);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        // The feed request sends a fixed city id of "1", while the other two requests use the
        // application's cityId.
        map.put("cityid", "1");
        map.put("page", page + "");
        map.put("limit", pageSize + "");
        // "time" is sent only after a successful response has provided a lasttime. The first load
        // and the load after a user change (strLastTime reset) send no time filter.
        if (!"".equals(strLastTime) && strLastTime != null) {
            map.put("time", strLastTime);
        }
        RequestParams params = HttpParamesEncrypt.encryptParames(map, mContext);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On failure the HUD and the list indicators are stopped first, so the cache
                // fallback below cannot leave a spinner running.
                SimpleHUD.dismiss();
                onLoad();
                // Only a failed first page falls back to the cached "response" JSON in NEARBYDATA.
                // An empty cache makes the JSONObject constructor throw, leaving jsonObj null and
                // skipping the fallback.
                if (page == 1) {
                    String responseStr = myNearBySharedPreferences.getString("response", "");
                    JSONObject jsonObj = null;
                    try {
                        jsonObj = new JSONObject(responseStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject response = jsonObj;
                    if (response != null) {
                        try {
                            if (response.getBoolean("issucc")) {
                                // The cached payload is handled like a live one: its lasttime,
                                // agid and items update the same shared fields and are merged
                                // according to LoadDataType.
                                strLastTime = response.getString("lasttime");
                                if (response.has("agid")) {
                                    // 数据源发布信息ID
                                    dataFromUid = response.getString("agid");
                                } else {
                                    dataFromUid = mSharedPreferences.getString("myid", "");
                                }
                                ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
                                if (tempArrayList.size() > 0) {
                                    arrayListTolinkedList(tempArrayList);
                                    mN3FriendCircleAdapter.notifyDataSetChanged();
                                } else {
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
                // Undoes the page++ from onLoadMore. A refresh or page 1 is left alone, so page
                // never goes below 1 here.
                if ("LoadMore".equals(LoadDataType) && page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SimpleHUD.dismiss();
                LogCatUtils.i("可能感兴趣的合作<"+APIGXQ+">",response.toString());
                try {
                    if (response.getBoolean("issucc")) {
                        // The lasttime of each successful response becomes the "time" filter for
                        // the next request, whether that next request is a refresh or a load-more.
                        strLastTime = response.getString("lasttime");
                        LogCatUtils.i("strLastTime::",strLastTime+"");
                        // 记录数据来源ID
                        if (response.has("agid")) {
                            // 数据源发布信息ID
                            dataFromUid = response.getString("agid");
                        } else {
                            // Without an "agid", the feed is treated as loaded for the currently
                            // stored myid, which is what onResume compares against.
                            dataFromUid = mSharedPreferences.getString("myid", "");
                        }
                        // 数据源解析
                        ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
                        if (tempArrayList.size() > 0) {
                            // A non-empty page is merged according to LoadDataType; an empty page
                            // leaves mDatas untouched.
                            arrayListTolinkedList(tempArrayList);
                        } else {
                            // Empty-page messages appear only when the list already has rows, so a
                            // first load that returns nothing stays silent.
                            if (mDatas.size() > 0) {
                                if ("Auto".equals(strLoadType)) {

                                } else if ("Refresh".equals(strLoadType)) {
                                    showToast("没有最新附近的合作");
                                } else if ("LoadMore".equals(strLoadType)) {
                                    showToast("没有更多附近最新的合作");
                                    // On an empty load-more, the two-argument setPullLoadEnable of
                                    // MListView is called with true, true.
                                    mXSListView.setPullLoadEnable(true, true);
                                }
                            }
                        }
                        // The header and footer are stopped here whether or not the page came back
                        // empty; a failed request stops them in onFailure.
                        onLoad();
                        mN3FriendCircleAdapter.notifyDataSetChanged();
                    } else {
                        // When issucc is false, the server's "msg" is shown and the indicators are
                        // stopped, but mDatas and the page number are left as they were.
                        showToast(response.get("msg").toString());
                        onLoad();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @方法说明: [数组转化为链表]
     * @方法名称: [arrayListTolinkedList]
     * @param arrayList [参数说明]
     * @return:  [返回值-void]
     */
    @SuppressWarnings("unchecked")
    private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
        // "Refresh" replaces the whole list with the new page, for example 9 old rows and 5 new
        // rows give 5. "LoadMore" appends them, giving 14. Rows are added as-is, with no check for
        // duplicates.
        if ("Refresh".equals(LoadDataType)) {
            if (mDatas != null && mDatas.size() > 0) {
                mDatas.clear();
            }
            for (Map<String, String> map : arrayList) {
                mDatas.add(map);
            }
        } else if ("LoadMore".equals(LoadDataType)) {
            for (Map<String, String> map : arrayList) {
                mDatas.add(map);
            }
        }
    }

    //退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through the double-press check. The method then returns false
        // for it, and true only for the menu key, which is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); //调用双击退出函数
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return false;
    }

    // 双击退出方法
    private void exitBy2Click() {
        Timer tExit = null;
        // The first press sets the flag and shows a toast. A Timer clears the flag after 1500 ms,
        // so a second press at 1.0 s sends the user home, while one at 2.0 s only shows the toast
        // again.
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 1500); // 如果1.5秒内没有按下返回键,则启动定时器取消
        } else {
            //返回到手机桌面
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    // 点击事件-点击其布局上的上的任何按钮
    @Override
    public void onClick(View item, View widget, int position, int which) {
        LogCatUtils.i("onClick::","isClick");
        // which is the id of the tapped view inside the row, and position indexes mDatas directly,
        // with no header offset.
        switch (which) {
            // 参与合作
            case R.id.ll_MineCoop:
                try {
                    // Joining needs a signed-in user whose stored authstatus is "2". Otherwise the
                    // user is sent to login or shown the approval prompt, and every exception in
                    // this case is swallowed.
                    if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                        if ("2".equals(mSharedPreferences.getString(
                                "authstatus", ""))) {
                            String isClick = "" + item.getTag();
                            LogCatUtils.i("onClick::",isClick+"");
                            // The button's tag "true" marks a row that has not been joined yet.
                            // Setting it to "false" and changing the label keeps a second tap from
                            // submitting the same cooperation again.
                            if ("true".equals(isClick)) {
                                N3FriendCircleAdapter.setIndexList(mDatas.get(position));
                                mN3FriendCircleAdapter.notifyDataSetChanged();
                                ((TextView) item).setText("正在合作");
                                item.setTag("false");
                                //发送经纪人ID，合作类型，信息ID至服务器
                                submitContract(position);
                                //添加动态功能-将自己的名字加到参与人中
                                try {
                                    // Adds this user's myid→cname pair to the row's "Joins" JSON
                                    // map and writes it back, so the list shows the new
                                    // participant before the server is asked again. A failed parse
                                    // or write is only logged.
                                    String joinString = mDatas.get(position).get("Joins");
                                    Map<String, String> mapJoins =ParseJsonUtils.jsonToMap(joinString);
                                    String myidString = mSharedPreferences.getString("myid", "");
                                    String cnameString = mSharedPreferences.getString("cname", "");
                                    mapJoins.put(myidString, cnameString);
                                    LogCatUtils.i("joinString", joinString + "");
                                    String newJoins = ParseJsonUtils.mapToJson(mapJoins);
                                    LogCatUtils.i("newJoins::", newJoins + "");
                                    mDatas.get(position).put("Joins", newJoins);
                                    mN3FriendCircleAdapter.notifyDataSetChanged();
                                } catch (Exception ex) {
                                    LogCatUtils.e("动态添加用户", ex + "");
                                }
                            }
                            // The contact dialog opens for certified users whether or not the join
                            // was sent on this tap.
                            showAgreeCoopera(position);
                        } else {
                            AlertApproveTips.isApprove(this);
                        }
                    } else {
                        openActivity(LoginActivity.class);
                    }
                } catch (Exception e) {
                }
                break;
            // 认证信息详情
            case R.id.tv_pubname:
                try {
                    if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                        if ("2".equals(mSharedPreferences.getString(
                                "authstatus", ""))) {
                            Bundle bundle = new Bundle();
                            //发布者id
                            bundle.putString("yourID", mDatas.get(position).get("PubID"));
                            openActivity(NYourHonestNewActivity.class, bundle);
                        } else {
                            AlertApproveTips.isApprove(this);
                        }
                    } else {
                        openActivity(LoginActivity.class);
                    }
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }

    }

    /**
     * @方法说明: [同意合作的提示框]
     * @方法名称: [showAgreeCoopera]
     * @return:  [返回值-void]
     */
    private void showAgreeCoopera(final int position) {
        AgreeCooperaAlert.Builder builder = new AgreeCooperaAlert.Builder(this);
        LogCatUtils.e("mDatas.get(position)::", String.valueOf(mDatas.get(position)));
        // The dialog is built only when the row has a "PubMobile". The positive button dials it
        // and the negative button opens chat with that number as the target.
        if (mDatas != null && mDatas.get(position).get("PubMobile") != null) {
            builder.setPhone(mDatas.get(position).get("PubMobile"));
            builder.setName(mDatas.get(position).get("PubName"));
            builder.setPositiveButton(new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The row is read again when the button is pressed, so the dialog uses
                    // whatever mDatas holds at that moment.
                    doPhone(mDatas.get(position).get("PubMobile"));
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ChatUtils.intentChatActivity(NFriendCircleShowActivity.this, mDatas.get(position).get("PubMobile"));
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * @方法说明: [调用拨号功能]
     * @方法名称: [doPhone]
     * @param mobile [参数说明]
     * @return:  [返回值-void]
     */
    public void doPhone(String mobile) {
        // An empty number shows a toast instead of dialing. ACTION_CALL places the call directly,
        // which Android allows only with the CALL_PHONE permission.
        if (mobile.length() != 0) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + mobile));
            startActivity(intent);
        } else {
            showToast("号码无效不能使用拨号功能！");
        }
    }
    /**
     * 参与房源（客源）发送
     *
     * @param position
     */
    protected void submitContract(int position) {
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    public int compare(String obj1, String obj2) {
                        return -obj2.compareTo(obj1);// 升序
                    }
                });
        map.put("apiname", agreeContractApi);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // Login fields are added only for a signed-in user. onClick reaches this method only after
        // that check, so in practice they are always sent.
        if (mSharedPreferences.getString("uid", "")!= null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));
        }
        // The row's CoopType and CoopID become "cooptype" and "sid", telling the server which
        // housing or client entry the user is joining.
        map.put("cooptype", mDatas.get(position).get("CoopType")
                .toString());
        // With no CoopID, nothing is posted: a network toast is shown and the whole activity is
        // finished.
        if (mDatas.get(position).get("CoopID").toString() != null && !"".equals(mDatas.get(position).get("CoopID").toString())) {
            map.put("sid", mDatas.get(position).get("CoopID").toString());
            RequestParams params = HttpParamesEncrypt.encryptParames(map,
                    this);
            clicent.setCookieStore(myCookieStore);
            clicent.post(ConstantsConfig.APP_CITY_API, params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode,
                                              Header[] headers, Throwable throwable,
                                              JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                            SimpleHUD.dismiss();
                            showToast(ConstantsTextConfig.NETWORK_STATE);
                        }

                        @Override
                        public void onSuccess(int statusCode,
                                              Header[] headers, JSONObject response) {
                            // A successful reply is logged and the HUD is dismissed. The row was
                            // already marked as joined on the tap, so a failed join only shows the
                            // network toast.
                            super.onSuccess(statusCode, headers, response);
                            LogCatUtils.i("参与房源（客源）<agent.join.dojoin>",response+"");
                            SimpleHUD.dismiss();
                            try {
                                response.getBoolean("issucc");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            showToast(ConstantsTextConfig.NETWORK_STATE);
            this.finish();
        }

    }

    /*************************************** 方法*END ******************************************/
}
