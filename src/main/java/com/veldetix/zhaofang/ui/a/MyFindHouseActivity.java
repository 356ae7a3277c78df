/*
 * Runs the personal center screen: login state, avatar, certification mark, points balance, deal
 * totals and red count badges for three collapsible groups. onCreate opens the USER and
 * LOGINCOUNTS preference files, logs into JMessage IM, binds the views and installs the click
 * listeners, in that order, because the IM login and the listeners read the preferences and the
 * views. Each onResume clears the badge counters, re-binds the JPush alias and tags, replays the
 * stored login, then chains comm.count into agent.person.owndetail, whose reply fills the badges
 * and totals. The handlers treat a non-empty "uid" entry in USER as being logged in.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SystemParameterUtils;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.integral.CreditActivity;
import com.veldetix.zhaofang.ui.adapter.CustomAdapter;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.shortcuts.AppShortCutUtil;
import com.veldetix.zhaofang.ui.view.CircleView;
import com.veldetix.zhaofang.ui.view.CircularImageView;
import com.veldetix.zhaofang.ui.view.FlakeView;

import io.jchat.android.tools.HandleResponseCode;

import java.io.File;
import java.text.SimpleDateFormat;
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

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields are the state shared between the resume-time requests and the click handlers.
 * The HTTP callbacks write the maps and counters, and listeners read them later, so a click sees
 * whatever the last finished reply stored rather than fresh server data.
 */
public class MyFindHouseActivity extends BaseActivity {

    // 标题
    private TextView tvTitle;

    // 自定义控件
    private FlakeView flakeView;// 红包

    // 页面控件
    private Button btnLogin, btnRegister, btnSet;                        // 登入注册按钮,设置按钮
    /**
     * displayInfo sets these two to opposite visibilities in both of its branches, so exactly one
     * of the logged-out and logged-in panels is on screen after it runs.
     */
    private RelativeLayout relativeRL, relativeInfo;                     // 未登录/已登录布局
    private RelativeLayout layoutHonestArch, layoutSelfMsg;              // 我的诚信档案，我的主页
    private CircularImageView ivHeadLogo;                                // 头像
    /**
     * For a logged-in user exactly one of these is made visible, chosen by whether authstatus
     * equals "2"; displayInfo hides both when the user is logged out.
     */
    private ImageView ivCerImage, ivUnCerImage;                          // 已认证图片
    private LinearLayout llCallPhone;                                    // 联系客服
    private TextView tvName, tvCooperating, tvWinBill;                   // 展示数据
    /**
     * Shows Integral minus Consume from the last owndetail reply with the 分 suffix, and is reset
     * to "0分" by displayInfo when no user is logged in.
     */
    private TextView tvDHJF;                                             // 剩余积分
    private LinearLayout llDHJF, llJFSC;                                 // 兑换积分，积分商城
    /**
     * Holds the most recently built points popup so the cancel button and the delayed close in
     * showAddCoinDialog can dismiss it; each new popup overwrites this reference.
     */
    private PopupWindow pop;                                             // 加分弹窗

    /**
     * Suffixes A, B and C name the three groups. The Fqhz layout is the header that toggles, the
     * Child layout is the collapsible body, and the Fyhz and Kyhz layouts are the two rows inside
     * that body.
     */
    private LinearLayout llFqhzA, llFyhzA, llKyhzA, llChildA;            // 发起合作
    private LinearLayout llFqhzB, llFyhzB, llKyhzB, llChildB;            // 参与合作
    private LinearLayout llFqhzC, llFyhzC, llKyhzC, llChildC;            // 消息通知
    /**
     * The header click handlers swap these between arrow_down and arrow_up so the icon mirrors
     * whether the matching Child body is expanded.
     */
    private ImageView imgArrowsA, imgArrowsB, imgArrowsC;                // 折叠Icon箭头

    private LinearLayout ll_myFriends;                                   // 我的好友列表
    /**
     * Tapping this while logged in only sets ZFApplication.sign; while logged out it opens
     * LoginActivity.
     */
    private RelativeLayout layout_friends;                               // 邀请好友

    /**
     * 个人中心
     * 合作，参与，消息
     */
    private CircleView cvFqhzA, cvChildFyA, cvChildkyA;
    /**
     * Per group, the Fqhz badge sits on the header and shows the group total, while the two Child
     * badges show the per-row counts. The header badge is shown only while its body is collapsed,
     * so the total and the split never appear together.
     */
    private CircleView cvFqhzB, cvChildFyB, cvChildkyB;
    private CircleView cvFqhzC, cvChildFyC, cvChildkyC;

    // 应用中参数对象
    private SharedPreferences mSharedPreferences; // 保存USER表
    /**
     * LOGINCOUNTS file; its loginDate entry holds the day of the last successful replayed login as
     * yyyy-MM-dd, which simulateLogin compares with today to decide whether to show the points
     * popup.
     */
    private SharedPreferences myLoginSharedPreferences; // 保存上次登入日期

    // 上传固定参数
    private String apiNameMy = "agent.person.owndetail";
    // 个人，我的工作台
    private String apiNameScore = "comm.count";     // 总计消息
    private String apiNameFriend = "agent.commend";  // 我的好友
    // 登入、注册
    private String apiName = "agent.login";
    /**
     * Row limit sent as the top parameter of the agent.commend request; initData sets it to "10".
     */
    private String friendTop;// 返回数量

    // 上传变动参数
    private Map<String, String> mapToDoCount = new HashMap<String, String>(); // 综合待办
    private Map<String, String> mapMyStatis = new HashMap<String, String>();  // 我的统计数据
    private Map<String, String> mapMyInfo = new HashMap<String, String>();    // 我的个人信息
    /**
     * Holds the whole comm.count reply flattened into a map, replaced on each successful reply.
     */
    private Map<String, String> mapScoreCalc = new HashMap<String, String>();// 统计消息
    /**
     * httpClientFriendList empties this list and appends to it in place rather than assigning a
     * new list, then notifies mGalleryAdapter.
     */
    private LinkedList<Map<String, String>> mGalleryList = new LinkedList<Map<String, String>>();  // 关注好友集合
    private CustomAdapter mGalleryAdapter;// 关注好友适配器

    private int iCoop = 0, Ongoing_Housing = 0;   // 新的房源合作
    private int iCoop2 = 0, Ongoing_Tourist = 0;  // 新的客源合作
    private int iCoopAndiCoop2 = 0;// 发起合作
    private int iJoin = 0, Involved_Housing = 0;  // 新的房源参于
    private int iJoin2 = 0, Involved_Tourist = 0; // 新的客源参于
    private int iJoinAndiJoin2 = 0;// 参与合作
    private int iMsg = 0;  // 消息提醒
    private int iMsg2 = 0;
    private int iMsgAndiMsg2 = 0;// 消息通知
    /**
     * Deal counts from statis, filled by the owndetail reply; initMsgDot does not reset these
     * four.
     */
    private int Successful_Housing = 0;
    private int Successful_Tourist = 0;
    private int ParticSuccessful_Housing = 0;
    private int ParticSuccessful_Tourist = 0;


    // 正常登入参数
    private String phone = "";
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_myzfw);
        // One FlakeView serves every points popup. Each popup adds it to its container, and both
        // close paths remove it again, because ViewGroup.addView throws when the child already has
        // a parent.
        flakeView = new FlakeView(this);//加载自定义红包类
        // Must run first: initIM and every listener installed in initView read mSharedPreferences,
        // which is null until initData opens USER.
        initData();
        initIM();
        // Binds the view fields before initView installs listeners on them and before onResume
        // changes badge visibility.
        findViewById();
        initView();
    }

    /**
     * Brings the JMessage session in line with the stored account. With no current IM user, or one
     * with an empty user name, it logs in and on success refreshes the nickname and downloads the
     * avatar; with a session already present it only downloads the avatar and pushes it.
     */
    private void initIM() {

        // 极光IM自动登陆
        if (JMessageClient.getMyInfo() == null || TextUtils.isEmpty(JMessageClient.getMyInfo().getUserName())) {

            // The IM user id is MD5Utils.ecode applied to the stored "phone" entry, so the IM
            // identity follows that entry rather than uid.
            final String userId = MD5Utils.ecode(mSharedPreferences.getString("phone", ""));
            JMessageClient.login(userId, "YOUR_IM_PASSWORD", new BasicCallback() {
                @Override
                public void gotResult(final int status, String desc) {
                    // The result is posted to the main thread so the nickname update, the download
                    // and HandleResponseCode run there whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status == 0) {
                                // Status 0 is success. getUserInfo is called without a callback,
                                // so nothing here uses what it returns.
                                JMessageClient.getUserInfo(userId, null);

                                //更新用户昵称
                                JMessageClientUpdateUserNickName(mSharedPreferences.getString("cname", ""));

                                if (mSharedPreferences.getString("photo", "") != null && !"".equals(mSharedPreferences.getString("photo", ""))) {
                                    String strHeaderPath = mSharedPreferences.getString("photo", "");
                                    // The local file name is the last segment of the photo URL,
                                    // leading slash included, appended to SDPATH; a photo value
                                    // ending in /img/a1.jpg is saved as SDPATH + "/a1.jpg".
                                    final String SDDataFPath = ConstantsConfig.SDPATH + strHeaderPath.substring(strHeaderPath.lastIndexOf("/"), strHeaderPath.length());

                                    HttpUtils download = new HttpUtils();
                                    // xUtils download with resume enabled and auto-rename off, so
                                    // the file stays at SDDataFPath, the exact path passed to the
                                    // avatar update on success. A failed download is dropped
                                    // silently and the IM avatar is left as it was.
                                    download.download(mSharedPreferences.getString("photo", ""), SDDataFPath, true, false, new RequestCallBack<File>() {
                                        @Override
                                        public void onFailure(HttpException e, String s) {
                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<File> responseInfo) {
                                            JMessageClientUpdateUserAvatar(SDDataFPath);
                                        }
                                    });
                                }
                            } else {
                                // A non-zero login status is logged and handed to
                                // HandleResponseCode; no nickname or avatar update follows.
                                LogCatUtils.i("JMessageClientLogin|JPUSH>>>", "status = " + status);
                                HandleResponseCode.onHandle(MyFindHouseActivity.this, status, false);
                            }
                        }
                    });
                }
            });
        } else {
            // 已登录IM，下载头像并更新IM头像
            String strHeaderPath = mSharedPreferences.getString("photo", "");
            // A photo value with no slash, the empty default included, skips the download, so an
            // existing IM session keeps its current avatar.
            if (strHeaderPath.contains("/") && strHeaderPath.contains("/")) {
                final String SDDataFPath = ConstantsConfig.SDPATH + strHeaderPath.substring(strHeaderPath.lastIndexOf("/"), strHeaderPath.length());

                HttpUtils download = new HttpUtils();
                download.download(mSharedPreferences.getString("photo", ""), SDDataFPath, true, false, new RequestCallBack<File>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        JMessageClientUpdateUserAvatar(SDDataFPath);
                    }
                });
            }
        }
    }

    public void JMessageClientUpdateUserAvatar(String path) {
        // Uploads the downloaded file as the IM avatar. Success is silent, and a non-zero status
        // is only logged on the main thread.
        JMessageClient.updateUserAvatar(new File(path), new BasicCallback(false) {
            @Override
            public void gotResult(final int status, String desc) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status != 0) {
                            LogCatUtils.i("JPUSH>>>", "status = " + status);
                        }
                    }
                });
            }
        });
    }

    public void JMessageClientUpdateUserNickName(String nickName) {

        UserInfo myUserInfo = JMessageClient.getMyInfo();
        // Modifies the object returned by getMyInfo and sends only its nickname field. In this
        // class the method is called only from the status-0 login branch of initIM.
        myUserInfo.setNickname(nickName);
        JMessageClient.updateMyInfo(UserInfo.Field.nickname, myUserInfo, new BasicCallback(false) {
            @Override
            public void gotResult(final int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed nickname update is reported through HandleResponseCode, and the
                        // previous nickname stays on the IM side.
                        if (i != 0) {
                            HandleResponseCode.onHandle(MyFindHouseActivity.this, i, false);
                        }
                    }
                });
            }
        });


    }

    /**
     * Runs on every return to the screen. initMsgDot clears stale counts, then checkLogin and
     * initCheckData each start asynchronous requests. Their replies can arrive in either order, so
     * the owndetail reply may be processed before or after the replayed login updates USER.
     */
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);

        initMsgDot();

        JPushSetAliasAndTags();
        checkLogin();
        initCheckData(); //按照本地的标签来显示。保证了切换账号后的显示填充。
    }

    /**
     * Paired with the JPushInterface.onResume call in onResume, as JPush expects for each visible
     * activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * Zeroes the pending counters and hides the six per-row badges. The three header badges are
     * left as they are; displayInfo and the owndetail reply decide those.
     */
    private void initMsgDot() {

        //统计消息
        iCoop = 0;
        Ongoing_Housing = 0; // 新的房源合作
        iCoop2 = 0;
        Ongoing_Tourist = 0; // 新的客源合作
        iCoopAndiCoop2 = 0;// 发起合作
        iJoin = 0;
        Involved_Housing = 0; // 新的房源参于
        iJoin2 = 0;
        Involved_Tourist = 0; // 新的客源参于
        iJoinAndiJoin2 = 0;// 参与合作
        iMsg = 0;  // 消息提醒
        iMsg2 = 0;
        iMsgAndiMsg2 = 0;// 消息通知

        cvChildFyA.setVisibility(View.GONE);
        cvChildkyA.setVisibility(View.GONE);
        cvChildFyB.setVisibility(View.GONE);
        cvChildkyB.setVisibility(View.GONE);
        cvChildFyC.setVisibility(View.GONE);
        cvChildkyC.setVisibility(View.GONE);
    }

    /**
     * Starts the comm.count request first, then redraws synchronously. Its reply is handled later
     * on the main thread, so displayInfo here still sees the counters zeroed by initMsgDot and the
     * real numbers arrive afterwards.
     */
    private void initCheckData() {
        //统计消息的方法（会调用到获取我的信息）
        httpClientScoreCalc();
        //显示信息，主要是认证标识
        displayInfo();
        // These logs print the stored name, uid, photo and certification status on each pass.
        LogCatUtils.e("<---USER姓名--->", ">>>>>" + mSharedPreferences.getString("cname", ""));
        LogCatUtils.e("<---USER手机--->", ">>>>>" + mSharedPreferences.getString("uid", ""));
        LogCatUtils.e("<---USER图片--->", ">>>>>" + mSharedPreferences.getString("photo", ""));
        LogCatUtils.e("<---USER认证--->", ">>>>>" + mSharedPreferences.getString("authstatus", ""));

        // 判断是否已登录
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {

            //设置全局变量
            ZFApplication.getInstance().userName = mSharedPreferences.getString("cname", "");
            // Copies the account fields into ZFApplication so other screens can read them without
            // opening USER. myUid takes the "phone" entry while userPhone takes "uid".
            ZFApplication.getInstance().userPhoto = mSharedPreferences.getString("photo", "");
            ZFApplication.getInstance().userCode = mSharedPreferences.getString("code", "");
            ZFApplication.getInstance().userPhone = mSharedPreferences.getString("uid", "");
            ZFApplication.getInstance().userPWD = mSharedPreferences.getString("pwd", "");
            ZFApplication.getInstance().cityId = mSharedPreferences.getString("cityid", "");
            ZFApplication.getInstance().myID = mSharedPreferences.getString("myid", "");
            ZFApplication.getInstance().myUid = mSharedPreferences.getString("phone", "");
            ZFApplication.getInstance().myOauth = mSharedPreferences.getString("myoauth", "");
            ZFApplication.getInstance().myToken = mSharedPreferences.getString("mytoken", "");
            ZFApplication.getInstance().myOpenid = mSharedPreferences.getString("myopenid", "");
            ZFApplication.getInstance().myAppid = mSharedPreferences.getString("myappid", "");
            ZFApplication.getInstance().authStatus = mSharedPreferences.getString("authstatus", "");

            // 本地图片
            FinalBitmap.create(this).display(ivHeadLogo, mSharedPreferences.getString("photo", ""), ivHeadLogo.getWidth(), ivHeadLogo.getHeight(), null, null);

            // Caches the avatar under SDPATH using the same last-segment file name as initIM; this
            // download does nothing on success or failure.
            if (mSharedPreferences.getString("photo", "") != null && !"".equals(mSharedPreferences.getString("photo", ""))) {
                String strHeaderPath = mSharedPreferences.getString("photo", "");
                if (strHeaderPath.contains("/")) {
                    final String SDDataFPath = ConstantsConfig.SDPATH + strHeaderPath.substring(strHeaderPath.lastIndexOf("/"), strHeaderPath.length());

                    HttpUtils download = new HttpUtils();
                    download.download(mSharedPreferences.getString("photo", ""), SDDataFPath, true, false, new RequestCallBack<File>() {
                        @Override
                        public void onFailure(HttpException e, String s) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                        }
                    });
                }
            }

            //改变头像背景框
            if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                // "2" is the only authstatus value treated as certified, here and in every click
                // handler that checks certification.
                ivCerImage.setVisibility(View.VISIBLE);
                ivUnCerImage.setVisibility(View.GONE);
            } else {
                ivUnCerImage.setVisibility(View.VISIBLE);
                ivCerImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only when both uid and pwd are stored non-empty does simulateLogin run. A user with a uid
     * but no pwd is still drawn from USER, with no replayed login.
     */
    private void checkLogin() {
        // 判断是否已经登入，如果已经登入模拟登入一次
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            phone = mSharedPreferences.getString("uid", "");
        } else phone = "";
        if (mSharedPreferences.getString("pwd", "") != null && !"".equals(mSharedPreferences.getString("pwd", ""))) {
            password = mSharedPreferences.getString("pwd", "");
        } else password = "";

        if (!"".equals(phone) && phone != null && !"".equals(password) && password != null) {
            simulateLogin();
        }
    }

    /**
     * Replays agent.login with the stored credentials. On success it refreshes the avatar, the
     * integral shop URL and the credential image entries, and shows the points popup on the first
     * success of a day; an errcode of "0x32006" wipes the local login state.
     */
    private void simulateLogin() {

        // 创建异步请求的客户端对象
        AsyncHttpClient clicent = new AsyncHttpClient();
        // 保存服务器端设置的Cookies
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // 获取登入信息集合
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                // -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys sort in
                // natural ascending order. Here the order is apiname, app_key, cityid, ip, model,
                // point, pwd, timestamp, uid, ukey.
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiName);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        // The login request sends the fixed cityid "1", whereas the count, profile and friend
        // requests send ZFApplication.cityId.
        map.put("cityid", "1");
        map.put("uid", phone);
        map.put("pwd", password);

        // Repeats the uid test from checkLogin; without a uid no request is sent and only the HUD
        // is dismissed.
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            // Device model and OS release joined by a hyphen; a model named X on release 9 sends
            // "X-9".
            map.put("model", Build.MODEL + "-" + Build.VERSION.RELEASE);
            // IP falls back in order: the Wi-Fi address, then getLocalIpAddress, then the cached
            // strPhoneIp entry, and finally a null value.
            if (SystemParameterUtils.getWifiIP(this) != null) {
                map.put("ip", SystemParameterUtils.getWifiIP(this));
            } else {
                if (SystemParameterUtils.getLocalIpAddress() != null) {
                    map.put("ip", SystemParameterUtils.getLocalIpAddress());
                } else {
                    if (mSharedPreferences.getString("strPhoneIp", "") != null && !"".equals(mSharedPreferences.getString("strPhoneIp", ""))) {
                        map.put("ip", mSharedPreferences.getString("strPhoneIp", ""));
                    } else {
                        map.put("ip", null);
                    }
                }
            }
            // point is longitude then latitude joined by a comma, such as "116.4,39.9". If either
            // one is missing or empty, an empty string is sent instead.
            if (mSharedPreferences.getString("latitude", "") != null && !"".equals(mSharedPreferences.getString("latitude", ""))
                    && mSharedPreferences.getString("longitude", "") != null && !"".equals(mSharedPreferences.getString("longitude", ""))) {
                map.put("point", mSharedPreferences.getString("longitude", "") + "," + mSharedPreferences.getString("latitude", ""));
            } else {
                map.put("point", "");
            }

            // 加密请求参数
            RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
            // The cookie store persists cookies the server sets, so later requests built with a
            // PersistentCookieStore on this context can send them back.
            clicent.setCookieStore(myCookieStore);
            clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // The HUD is dismissed on both outcomes, and a failure also shows the
                    // NETWORK_STATE toast.
                    SimpleHUD.dismiss();
                    showToast(ConstantsTextConfig.NETWORK_STATE);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    SimpleHUD.dismiss();
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    Map<String, String> tempMap;
                    LogCatUtils.i("返回数据:", "" + response);
                    try {
                        // getBoolean throws when issucc is absent; the catch below only prints the
                        // trace, so nothing further from that reply is applied.
                        if (response.getBoolean("issucc")) {// 登录成功
                            //判断该用户当天是否为首次登陆
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            // Dates are compared as yyyy-MM-dd strings in the device's time zone.
                            // A stored value from yesterday differs from today's string, so the
                            // popup shows. The write below makes a second success on the same day
                            // find them equal.
                            String loginDate = myLoginSharedPreferences.getString("loginDate", "");
                            //登录日期：
                            LogCatUtils.i("loginDate::", "" + loginDate);
                            if (!loginDate.equals(df.format(new Date()))) {
                                //显示加积分红包弹窗
                                showAddCoinDialog();
                            }
                            SharedPreferences.Editor editorLogin = myLoginSharedPreferences.edit();
                            // Wrapping the formatted date in StringBuilder and toString stores the
                            // same string that df.format returns.
                            editorLogin.putString("loginDate", new StringBuilder(String.valueOf(df.format(new Date()))).toString());
                            LogCatUtils.i("首页模拟登录时间：：", "" + df.format(new Date()));
                            editorLogin.commit();
                            // getString throws when jfshopurl is absent, which jumps to the catch
                            // and skips the profile copy below.
                            if (response.getString("jfshopurl") != null && !"".equals(response.getString("jfshopurl"))) {
                                ZFApplication.getInstance().integralShopUrl = response.getString("jfshopurl");
                            }
                            // Copies fields from the agent object: Image becomes the stored photo,
                            // and the three credential entries keep their names. The avatar is
                            // then redrawn from the new photo value.
                            tempMap = ParseJsonUtils.jsonToMap(response.getString("agent"));
                            editor.putString("photo", tempMap.get("Image"));
                            editor.putString("Auth_Credentials", tempMap.get("Auth_Credentials"));
                            editor.putString("Auth_CredentialsImage", tempMap.get("Auth_CredentialsImage"));
                            editor.putString("Auth_CredentialsImage2", tempMap.get("Auth_CredentialsImage2"));
                            editor.commit();

                            FinalBitmap.create(MyFindHouseActivity.this).display(ivHeadLogo, mSharedPreferences.getString("photo", ""), ivHeadLogo.getWidth(), ivHeadLogo.getHeight(), null, null);
                        } else {
                            // An unsuccessful login reply clears the avatar image but leaves USER
                            // untouched unless the errcode check below matches.
                            ivHeadLogo.setImageBitmap(null);
                        }
                        // Runs after either branch above. Because get throws when errcode is
                        // missing, a reply without it ends in the catch after the work above is
                        // done. On a match every login entry is blanked, while authstatus and the
                        // JPush tag entries stay in USER.
                        if ("0x32006".equals(response.get("errcode"))) {// 登入失效 需重新登录
                            // 需保存更改的数据(如登入状态，手机号密码)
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

                            //清空全局变量
                            ZFApplication.getInstance().clearData();

                            // With uid now empty, initCheckData skips the globals and the avatar
                            // work, and displayInfo switches to the logged-out panel; it still
                            // sends a comm.count request.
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

    /**
     * 积分加入动画
     */
    protected PopupWindow showAddCoinDialog() {

        // The four animations run together in one AnimationSet with a shared interpolator. The
        // points image fades in from half opacity over 5 s, shrinks from eight times size to
        // normal about its centre over 3 s, and turns one full turn anticlockwise over 4 s. It
        // also slides into place from 30% of the parent's size up and left over 5 s.
        AlphaAnimation an = new AlphaAnimation(0.5f, 1f);
        an.setDuration(5000);

        ScaleAnimation sa = new ScaleAnimation(8f, 1f, 8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(3000);

        RotateAnimation ra = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(4000);

        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.3f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, -0.3f,
                Animation.RELATIVE_TO_PARENT, 0f);
        ta.setDuration(5000);

        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(an);
        animation.addAnimation(sa);
        animation.addAnimation(ra);
        animation.addAnimation(ta);

        // Inflated with no parent because the PopupWindow below becomes its container, sized by
        // the MATCH_PARENT values passed there.
        View view = getLayoutInflater().inflate(R.layout.activity_a_loginsuccess_dialog, null);

        ImageView ivAddNum = (ImageView) view.findViewById(R.id.iv_addNum); // 积分
        LinearLayout llCancel = (LinearLayout) view.findViewById(R.id.ll_cancel);// 取消积分
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.container);// 红包

        // FlakeView must have no parent at this point. The cancel click and the timed close both
        // call removeAllViews on the container to release it.
        container.addView(flakeView);

        //设置背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        //开始落红包
        flakeView.addFlakes(5);
        // Starts the falling effect with 5 flakes before the popup is shown, so it is already
        // running when the popup appears.
        flakeView.setLayerType(View.LAYER_TYPE_NONE, null);

        //取消按钮点击事件
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removes the FlakeView before dismissing so the next popup can add it to its own
                // container.
                if (container != null) {
                    container.removeAllViews();
                }
                pop.dismiss();
            }
        });

        // Full-screen and focusable, so it takes touches and key events while shown. A background
        // drawable is set because a PopupWindow needs one for outside touches and back presses to
        // close it on older Android versions.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.half_color));   //  半透明
        pop.setBackgroundDrawable(dw);
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimationAdd);
        // llFqhzA only supplies a window token; Gravity.CENTER with zero offsets centres the popup
        // in the window.
        pop.showAtLocation(llFqhzA, Gravity.CENTER, 0, 0);

        //延时6秒，6秒后红包消失
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Sleeps on a plain worker thread so the UI is not blocked, then closes on the
                    // main thread. If cancel was already pressed, removeAllViews finds nothing and
                    // dismiss on a hidden PopupWindow does nothing.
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

        // The animation starts after showAtLocation, so it plays on the visible popup.
        ivAddNum.startAnimation(animation);
        return pop;
    }

    /**
     * contains plus a non-empty check gives the same result as the getString checks used
     * elsewhere, because getString returns the empty default when uid is absent.
     */
    private void displayInfo() {
        if (mSharedPreferences.contains("uid") && !"".equals(mSharedPreferences.getString("uid", ""))) {
            // 已登录
            relativeRL.setVisibility(View.GONE);
            relativeInfo.setVisibility(View.VISIBLE);
            tvName.setText(mSharedPreferences.getString("cname", ""));
            // 合作
            if (llChildA.getVisibility() == View.VISIBLE) {
                // An expanded body hides the header badge. A collapsed one shows it only when the
                // group total is above zero; with a zero total the badge is left in whatever state
                // it had.
                cvFqhzA.setVisibility(View.GONE);
            } else {
                if (iCoopAndiCoop2 > 0) {
                    cvFqhzA.setVisibility(View.VISIBLE);
                }
            }
            // 参与
            if (llChildB.getVisibility() == View.VISIBLE) {
                cvFqhzB.setVisibility(View.GONE);
            } else {
                if (iJoinAndiJoin2 > 0) {
                    cvFqhzB.setVisibility(View.VISIBLE);
                }
            }
            // 消息通知
            if (llChildC.getVisibility() == View.VISIBLE) {
                cvFqhzC.setVisibility(View.GONE);
            } else {
                if (iMsgAndiMsg2 > 0) {
                    cvFqhzC.setVisibility(View.VISIBLE);
                }
            }

            // All six per-row badges are set visible regardless of their counts. The owndetail
            // reply later hides those whose count is zero, and the initMsgDot state from resume is
            // overwritten here.
            cvChildFyA.setVisibility(View.VISIBLE);
            cvChildkyA.setVisibility(View.VISIBLE);
            cvChildFyB.setVisibility(View.VISIBLE);
            cvChildkyB.setVisibility(View.VISIBLE);
            cvChildFyC.setVisibility(View.VISIBLE);
            cvChildkyC.setVisibility(View.VISIBLE);

        } else {
            // Logged-out state: login panel shown, points reset to "0分", avatar and both
            // certification marks cleared, and all nine badges hidden.
            relativeRL.setVisibility(View.VISIBLE);
            relativeInfo.setVisibility(View.GONE);
            tvDHJF.setText("0分");
            ivHeadLogo.setImageBitmap(null);
            ivCerImage.setVisibility(View.GONE);
            ivUnCerImage.setVisibility(View.GONE);
            // 合作
            cvFqhzA.setVisibility(View.GONE);
            cvChildFyA.setVisibility(View.GONE);
            cvChildkyA.setVisibility(View.GONE);
            // 参与
            cvFqhzB.setVisibility(View.GONE);
            cvChildFyB.setVisibility(View.GONE);
            cvChildkyB.setVisibility(View.GONE);
            // 消息通知
            cvFqhzC.setVisibility(View.GONE);
            cvChildFyC.setVisibility(View.GONE);
            cvChildkyC.setVisibility(View.GONE);
        }

    }

    /**
     * friendTop is set before any friend request can run. USER holds every account field this
     * screen reads, and LOGINCOUNTS holds only loginDate.
     */
    private void initData() {
        friendTop = "10"; // 好友数量

        mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        myLoginSharedPreferences = getSharedPreferences("LOGINCOUNTS", Context.MODE_PRIVATE);
    }


    /**
     * BaseActivity's no-argument hook, an overload of Activity.findViewById(int). It casts each id
     * to its widget type, so a layout element with a different type throws ClassCastException
     * here.
     */
    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_mytitle);
        ivHeadLogo = (CircularImageView) findViewById(R.id.iv_head_logo);
        relativeRL = (RelativeLayout) findViewById(R.id.relativeRL);
        relativeInfo = (RelativeLayout) findViewById(R.id.relativeInfo);
        //我的诚信档案，我的主页
        layoutHonestArch = (RelativeLayout) findViewById(R.id.layout_honestarch);
        layoutSelfMsg = (RelativeLayout) findViewById(R.id.layout_selfmsg);
        llCallPhone = (LinearLayout) findViewById(R.id.ll_callphone);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivCerImage = (ImageView) findViewById(R.id.iv_cer_image);
        ivUnCerImage = (ImageView) findViewById(R.id.iv_uncer_image);
        tvCooperating = (TextView) findViewById(R.id.tv_cooperating);
        tvWinBill = (TextView) findViewById(R.id.tv_win_bill);
        tvDHJF = (TextView) findViewById(R.id.tv_dhjf);
        llDHJF = (LinearLayout) findViewById(R.id.ll_dhjf);
        llJFSC = (LinearLayout) findViewById(R.id.ll_jfsc);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnSet = (Button) findViewById(R.id.btn_set);

        // 合作组件
        llFqhzA = (LinearLayout) findViewById(R.id.ll_fqhz_a);
        llFyhzA = (LinearLayout) findViewById(R.id.ll_fyhz_a);
        llKyhzA = (LinearLayout) findViewById(R.id.ll_kyhz_a);
        llChildA = (LinearLayout) findViewById(R.id.ll_child_a);
        ll_myFriends = (LinearLayout) findViewById(R.id.ll_myFriends);// 我的好友的装载
        // 我的好友
        layout_friends = (RelativeLayout) findViewById(R.id.layout_friends);
        imgArrowsA = (ImageView) findViewById(R.id.iv_arrows_a);
        cvFqhzA = (CircleView) findViewById(R.id.cv_fqhz_a);
        cvChildFyA = (CircleView) findViewById(R.id.cv_child_fy_a);
        cvChildkyA = (CircleView) findViewById(R.id.cv_child_ky_a);
        // 参与组件
        llFqhzB = (LinearLayout) findViewById(R.id.ll_fqhz_b);
        llFyhzB = (LinearLayout) findViewById(R.id.ll_fyhz_b);
        llKyhzB = (LinearLayout) findViewById(R.id.ll_kyhz_b);
        llChildB = (LinearLayout) findViewById(R.id.ll_child_b);
        imgArrowsB = (ImageView) findViewById(R.id.iv_arrows_b);
        cvFqhzB = (CircleView) findViewById(R.id.cv_fqhz_b);
        cvChildFyB = (CircleView) findViewById(R.id.cv_child_fy_b);
        cvChildkyB = (CircleView) findViewById(R.id.cv_child_ky_b);
        // 消息通知
        llFqhzC = (LinearLayout) findViewById(R.id.ll_fqhz_c);
        llFyhzC = (LinearLayout) findViewById(R.id.ll_fyhz_c);
        llKyhzC = (LinearLayout) findViewById(R.id.ll_kyhz_c);
        llChildC = (LinearLayout) findViewById(R.id.ll_child_c);
        imgArrowsC = (ImageView) findViewById(R.id.iv_arrows_c);
        cvFqhzC = (CircleView) findViewById(R.id.cv_fqhz_c);
        cvChildFyC = (CircleView) findViewById(R.id.cv_child_fy_c);
        cvChildkyC = (CircleView) findViewById(R.id.cv_child_ky_c);
    }

    /**
     * Every handler installed here rereads USER at click time, so a login, logout or certification
     * change made on another screen takes effect without running this again.
     */
    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.myzhaofw));

        // 本地图片
        FinalBitmap.create(this).display(ivHeadLogo, mSharedPreferences.getString("photo", ""), ivHeadLogo.getWidth(), ivHeadLogo.getHeight(), null, null);

        // 头像点击事件
        ivHeadLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three outcomes: logged out opens LoginActivity, logged in but not certified
                // shows the AlertApproveTips prompt, and certified opens HomePageActivity.
                if (mSharedPreferences.getString("uid", "") != null
                        && !"".equals(mSharedPreferences.getString("uid", ""))) {
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        openActivity(HomePageActivity.class);
                    } else {
                        AlertApproveTips.isApprove(MyFindHouseActivity.this);
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(MineSeetingActivity.class);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(LoginActivity.class);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(RegisterActivity.class);
            }
        });

        // 发起合作点击
        llFqhzA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding hides the header badge because the row badges then show the split.
                // Collapsing restores it only when iCoopAndiCoop2 is above zero, so a zero total
                // leaves it hidden.
                if (llChildA.getVisibility() == View.VISIBLE) {
                    llChildA.setVisibility(View.GONE);
                    imgArrowsA.setBackgroundResource(R.drawable.arrow_down);
                    if (iCoopAndiCoop2 > 0) {
                        cvFqhzA.setVisibility(View.VISIBLE);
                    }
                } else {
                    llChildA.setVisibility(View.VISIBLE);
                    imgArrowsA.setBackgroundResource(R.drawable.arrow_up);
                    cvFqhzA.setVisibility(View.GONE);
                }

            }
        });
        // 发起合作子点击
        llFyhzA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogCatUtils.i("房源", "房源");
                // Two gates in order: no uid opens LoginActivity, then an authstatus other than
                // "2" shows the approval prompt, and only a certified user reaches
                // HousingManagerActivity. The other cooperation and participation rows repeat this
                // pattern with their own targets.
                if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        openActivity(HousingManagerActivity.class);
                    } else {
                        AlertApproveTips.isApprove(MyFindHouseActivity.this);
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });

        llKyhzA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogCatUtils.i("客源", "客源");
                if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        openActivity(ClientManagerActivity.class);
                    } else {
                        AlertApproveTips.isApprove(MyFindHouseActivity.this);
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });

        // 参与合作点击
        llFqhzB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as group A, driven by iJoinAndiJoin2.
                if (llChildB.getVisibility() == View.VISIBLE) {
                    llChildB.setVisibility(View.GONE);
                    imgArrowsB.setBackgroundResource(R.drawable.arrow_down);
                    if (iJoinAndiJoin2 > 0) {
                        cvFqhzB.setVisibility(View.VISIBLE);
                    }
                } else {
                    llChildB.setVisibility(View.VISIBLE);
                    imgArrowsB.setBackgroundResource(R.drawable.arrow_up);
                    cvFqhzB.setVisibility(View.GONE);
                }

            }
        });
        // 参与合作子点击
        llFyhzB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogCatUtils.i("房源", "房源");
                if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        openActivity(MineHouseYBActivity.class);
                    } else {
                        AlertApproveTips.isApprove(MyFindHouseActivity.this);
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });

        llKyhzB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogCatUtils.i("客源", "客源");
                if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        openActivity(MineClientYBActivity.class);
                    } else {
                        AlertApproveTips.isApprove(MyFindHouseActivity.this);
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });

        // 消息通知点击
        llFqhzC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as group A, driven by iMsgAndiMsg2.
                if (llChildC.getVisibility() == View.VISIBLE) {
                    llChildC.setVisibility(View.GONE);
                    imgArrowsC.setBackgroundResource(R.drawable.arrow_down);
                    if (iMsgAndiMsg2 > 0) {
                        cvFqhzC.setVisibility(View.VISIBLE);
                    }
                } else {
                    llChildC.setVisibility(View.VISIBLE);
                    imgArrowsC.setBackgroundResource(R.drawable.arrow_up);
                    cvFqhzC.setVisibility(View.GONE);
                }

            }
        });
        // 消息通知子点击
        llFyhzC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogCatUtils.i("消息", "消息");
                if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                    // The message row checks only login, not certification.
                    openActivity(UpdateMessageActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });

        llKyhzC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The complaint row only logs; it opens nothing.
                LogCatUtils.i("投诉", "投诉");
            }
        });

        // 好友
        layout_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) { //判断是否有缓存数据

                    // For a logged-in user the click only sets ZFApplication.sign to "1"; no
                    // screen is opened from here.
                    ZFApplication.getInstance().sign = "1";
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });
        // 我的诚信档案
        layoutHonestArch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                    // The honesty record and home page rows check login only, unlike the avatar
                    // tap, which also requires certification before opening HomePageActivity.
                    openActivity(MyHonestNewActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });
        // 我的主页
        layoutSelfMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                    openActivity(HomePageActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });

        // Tapping the uncertified mark shows the approval prompt directly, with no login check;
        // the mark is visible only for a logged-in, uncertified user.
        ivUnCerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertApproveTips.isApprove(MyFindHouseActivity.this);
            }
        });

        llCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone();
            }
        });

        llDHJF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {

                        Bundle bundle = new Bundle();
                        // Passes Integral and Consume as stored from the last owndetail reply,
                        // each falling back to "0" if its key is missing. mapMyInfo starts as an
                        // empty map, so before any reply both extras are "0".
                        if (mapMyInfo != null) {
                            if (mapMyInfo.containsKey("Integral")) {
                                bundle.putString("INTEGRAL", mapMyInfo.get("Integral"));
                            } else {
                                bundle.putString("INTEGRAL", "0");
                            }

                            if (mapMyInfo.containsKey("Consume")) {
                                bundle.putString("CONSUME", mapMyInfo.get("Consume"));
                            } else {
                                bundle.putString("CONSUME", "0");
                            }
                        } else {
                            bundle.putString("INTEGRAL", "0");
                            bundle.putString("CONSUME", "0");
                        }
                        openActivity(IntegralMallActivity.class, bundle);
                    } else {
                        AlertApproveTips.isApprove(MyFindHouseActivity.this);
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });

        llJFSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        // Opens the points shop page in CreditActivity with a fixed navigation bar
                        // colour and title colour. The url extra comes from the jfshopurl value
                        // saved by the login or owndetail replies.
                        Intent intent = new Intent();
                        intent.setClass(MyFindHouseActivity.this, CreditActivity.class);
                        intent.putExtra("navColor", "#00a3ff");//导航栏颜色
                        intent.putExtra("titleColor", "#ffffff");//标题颜色

                        // An empty or null shop URL shows a toast and does not start
                        // CreditActivity or set the listener.
                        if (!"".equals(ZFApplication.getInstance().integralShopUrl) && ZFApplication.getInstance().integralShopUrl != null) //商城地址
                        {
                            LogCatUtils.i("<<firstPage::integralShopUrl", "" + ZFApplication.getInstance().integralShopUrl);
                            intent.putExtra("url", ZFApplication.getInstance().integralShopUrl);
                            startActivity(intent);

                            //处理分享与登录回调
                            CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
                                // creditsListener is a static field of CreditActivity, so the
                                // handlers assigned here replace any earlier ones for the whole
                                // class. This share handler only lists the title, subtitle,
                                // thumbnail and link in a dialog.
                                @Override
                                public void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
                                    builder.setTitle("分享信息").setItems(new String[]{"标题：" + shareTitle, "副标题：" + shareSubtitle, "缩略图地址：" + shareThumbnail, "链接：" + shareUrl}, null).setNegativeButton("确定", null).show();
                                }

                                @Override
                                public void onLoginClick(WebView webView, String currentUrl) {
                                    // The login handler asks with a yes/no dialog whose buttons
                                    // have no actions, so neither choice navigates anywhere.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
                                    builder.setTitle("跳转登录").setMessage("跳转到登录页面？").setPositiveButton("是", null).setNegativeButton("否", null).show();
                                }
                            };
                        } else {
                            showToast("地址错误《地址为空》……");
                        }

                    } else {
                        AlertApproveTips.isApprove(MyFindHouseActivity.this);
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });
    }

    private void callPhone() {
        // Asks for confirmation first; only the confirm button calls dialPhone with CALL_PHONE,
        // and both buttons close the dialog.
        SimpleAlert.Builder builder = new SimpleAlert.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否确认联系客服 ：" + ConstantsConfig.CALL_PHONE);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialPhone(ConstantsConfig.CALL_PHONE);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void dialPhone(String mobile) {
        // A number that is empty after trimming shows a toast instead. ACTION_CALL starts the call
        // directly rather than opening the dialer, which requires the CALL_PHONE permission.
        if (mobile.trim().length() != 0) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
            startActivity(intent);
        } else showToast("号码无效不能使用拨号功能！");
    }

    /**
     * True exactly when the stored uid is non-empty, the same test the click handlers write out
     * inline.
     */
    private boolean verifyLogin() {
        boolean loggedIn = false;
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            loggedIn = true;
        }
        return loggedIn;
    }

    /**
     * Posts comm.count with app_key, timestamp and the global cityId. Only a reply with issucc
     * true from a logged-in user chains into httpClientMyInfo. On failure a toast is shown and the
     * badges stay as initMsgDot reset them.
     */
    public void httpClientScoreCalc() {
        // 创建异步请求的客户端对象
        AsyncHttpClient clicent = new AsyncHttpClient();
        // 保存服务器端设置的Cookies
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // 获取登入信息集合
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameScore);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);

        // 加密请求参数
        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showToast(ConstantsTextConfig.NETWORK_STATE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogCatUtils.i("统计消息<comm.count>", "" + response);
                try {
                    // A reply with issucc false stops the chain here, so the badges, points and
                    // totals keep their earlier values for this visit.
                    if (response.getBoolean("issucc")) {
                        mapScoreCalc = ParseJsonUtils.jsonToMap(response.toString());

                        // 登入之后获取我的工作台信息
                        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                            // Chaining here means owndetail is requested only after comm.count
                            // succeeds, never in parallel with it.
                            httpClientMyInfo();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 个人，我信息动态
     */
    public void httpClientMyInfo() {
        // 创建异步请求的客户端对象
        AsyncHttpClient clicent = new AsyncHttpClient();
        // 保存服务器端设置的Cookies
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // 获取登入信息集合
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });
        // Requests agent.person.owndetail for the stored uid and ukey. The reply supplies
        // certification status, remaining points, deal totals, the launcher count and eight of the
        // nine badges; cvChildkyC is not set here.
        map.put("apiname", apiNameMy);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // Without a uid no request is made and only the HUD is dismissed.
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));

            // 加密请求参数
            RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
            clicent.setCookieStore(myCookieStore);
            clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    showToast(ConstantsTextConfig.NETWORK_STATE);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    LogCatUtils.i("个人信息<agent.person.owndetail>", response + "");
                    try {
                        if (response.getBoolean("issucc")) {
                            mapMyStatis = ParseJsonUtils.jsonToMap(response.get("statis").toString());
                            mapToDoCount = ParseJsonUtils.jsonToMap(response.get("todocount").toString());
                            mapMyInfo = ParseJsonUtils.jsonToMap(response.get("item").toString());
                            if (response.getString("jfshopurl") != null && !"".equals(response.getString("jfshopurl"))) {
                                ZFApplication.getInstance().integralShopUrl = response.getString("jfshopurl");
                            }
                            // The server's Auth_Status is written to both the global and USER
                            // ("USER" is the same file as mSharedPreferences), so the next gated
                            // click uses the fresh value.
                            ZFApplication.getInstance().authStatus = mapMyInfo.get("Auth_Status");
                            SharedPreferences mySharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = mySharedPreferences.edit();
                            editor.putString("authstatus", mapMyInfo.get("Auth_Status"));
                            editor.commit();

                            //**合作*********************
                            iCoop = Integer.parseInt(mapToDoCount.get("coophouse"));
                            iCoop2 = Integer.parseInt(mapToDoCount.get("coopclient"));
                            //---------
                            if (iCoop > 0) {
                                // A positive count shows a red badge with the number. Zero hides
                                // the badge, makes it transparent and resets its text to 0, so it
                                // shows nothing stale if displayInfo makes it visible again.
                                cvChildFyA.setVisibility(View.VISIBLE);
                                cvChildFyA.setBackgroundColor(Color.rgb(239, 50, 78));
                                cvChildFyA.setGravity(Gravity.CENTER);
                                cvChildFyA.setNotifiText(iCoop);
                            } else {
                                cvChildFyA.setVisibility(View.GONE);
                                cvChildFyA.setBackgroundColor(Color.TRANSPARENT);
                                cvChildFyA.setGravity(Gravity.CENTER);
                                cvChildFyA.setNotifiText(0);
                            }
                            //----------
                            if (iCoop2 > 0) {
                                cvChildkyA.setVisibility(View.VISIBLE);
                                cvChildkyA.setBackgroundColor(Color.rgb(239, 50, 78));
                                cvChildkyA.setGravity(Gravity.CENTER);
                                cvChildkyA.setNotifiText(iCoop2);
                            } else {
                                cvChildkyA.setVisibility(View.GONE);
                                cvChildkyA.setBackgroundColor(Color.TRANSPARENT);
                                cvChildkyA.setGravity(Gravity.CENTER);
                                cvChildkyA.setNotifiText(0);
                            }
                            //------------
                            iCoopAndiCoop2 = iCoop + iCoop2;
                            if (iCoopAndiCoop2 > 0) {
                                // Text and colour are updated even while the body is expanded, so
                                // collapsing later reveals the correct total without another
                                // request.
                                if (llChildA.getVisibility() == View.GONE) {
                                    cvFqhzA.setVisibility(View.VISIBLE);
                                }
                                cvFqhzA.setBackgroundColor(Color.rgb(239, 50, 78));
                                cvFqhzA.setGravity(Gravity.CENTER);
                                cvFqhzA.setNotifiText(iCoopAndiCoop2);
                            } else {
                                cvFqhzA.setVisibility(View.GONE);
                                cvFqhzA.setBackgroundColor(Color.TRANSPARENT);
                                cvFqhzA.setGravity(Gravity.CENTER);
                                cvFqhzA.setNotifiText(0);
                            }

                            //**参与*********************
                            iJoin = Integer.parseInt(mapToDoCount.get("joinhouse"));
                            iJoin2 = Integer.parseInt(mapToDoCount.get("joinclient"));

                            //---------
                            if (iJoin > 0) {
                                cvChildFyB.setVisibility(View.VISIBLE);
                                cvChildFyB.setBackgroundColor(Color.rgb(239, 50, 78));
                                cvChildFyB.setGravity(Gravity.CENTER);
                                cvChildFyB.setNotifiText(iJoin);
                            } else {
                                cvChildFyB.setVisibility(View.GONE);
                                cvChildFyB.setBackgroundColor(Color.TRANSPARENT);
                                cvChildFyB.setGravity(Gravity.CENTER);
                                cvChildFyB.setNotifiText(0);
                            }
                            //----------
                            if (iJoin2 > 0) {
                                cvChildkyB.setVisibility(View.VISIBLE);
                                cvChildkyB.setBackgroundColor(Color.rgb(239, 50, 78));
                                cvChildkyB.setGravity(Gravity.CENTER);
                                cvChildkyB.setNotifiText(iJoin2);
                            } else {
                                cvChildkyB.setVisibility(View.GONE);
                                cvChildkyB.setBackgroundColor(Color.TRANSPARENT);
                                cvChildkyB.setGravity(Gravity.CENTER);
                                cvChildkyB.setNotifiText(0);
                            }
                            //------------
                            iJoinAndiJoin2 = iJoin + iJoin2;
                            if (iJoinAndiJoin2 > 0) {
                                if (llChildB.getVisibility() == View.GONE) {
                                    cvFqhzB.setVisibility(View.VISIBLE);
                                }
                                cvFqhzB.setBackgroundColor(Color.rgb(239, 50, 78));
                                cvFqhzB.setGravity(Gravity.CENTER);
                                cvFqhzB.setNotifiText(iJoinAndiJoin2);
                            } else {
                                cvFqhzB.setVisibility(View.GONE);
                                cvFqhzB.setBackgroundColor(Color.TRANSPARENT);
                                cvFqhzB.setGravity(Gravity.CENTER);
                                cvFqhzB.setNotifiText(0);
                            }

                            // 剩余积分
                            try {
                                // Remaining points are Integral minus Consume; "120" and "45" give
                                // "75分". A missing key or non-numeric value is caught by this
                                // inner catch alone, which leaves the previous points text.
                                String sumString = mapMyInfo.get("Integral").toString().trim(); // 总积分
                                String consumeString = mapMyInfo.get("Consume").toString().trim();// 已使用
                                int nowIntegrals = Integer.parseInt(sumString) - Integer.parseInt(consumeString);
                                tvDHJF.setText(nowIntegrals + "分");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //**合作单数
                            int ongoTour = Integer.parseInt(mapMyStatis.get("Ongoing_Tourist").toString().trim());
                            int invoTour = Integer.parseInt(mapMyStatis.get("Involved_Tourist").toString().trim());
                            int ongoHouse = Integer.parseInt(mapMyStatis.get("Ongoing_Housing").toString().trim());
                            int invoHouse = Integer.parseInt(mapMyStatis.get("Involved_Housing").toString().trim());
                            tvCooperating.setText((ongoTour + invoTour + ongoHouse + invoHouse) + "单");
                            //**中单成交
                            int sucHouse = Integer.parseInt(mapMyStatis.get("Successful_Housing").toString().trim());
                            int sucTour = Integer.parseInt(mapMyStatis.get("Successful_Tourist").toString().trim());
                            tvWinBill.setText((sucHouse + sucTour) + "单");

                            //**消息
                            iMsg = Integer.parseInt(mapToDoCount.get("msgcount"));
                            if (iMsg > 0) {
                                cvChildFyC.setVisibility(View.VISIBLE);
                                cvChildFyC.setBackgroundColor(Color.rgb(239, 50, 78));
                                cvChildFyC.setGravity(Gravity.CENTER);
                                cvChildFyC.setNotifiText(iMsg);
                            } else {
                                cvChildFyC.setVisibility(View.GONE);
                                cvChildFyC.setBackgroundColor(Color.TRANSPARENT);
                                cvChildFyC.setGravity(Gravity.CENTER);
                                cvChildFyC.setNotifiText(0);
                            }

                            //**合作房源单数
                            Ongoing_Housing = Integer.parseInt(mapMyStatis.get("Ongoing_Housing"));
                            Successful_Housing = Integer.parseInt(mapMyStatis.get("Successful_Housing"));
                            int ongoingSuccessHousing = Ongoing_Housing + Successful_Housing;
                            //**合作客源单数
                            Ongoing_Tourist = Integer.parseInt(mapMyStatis.get("Ongoing_Tourist"));
                            Successful_Tourist = Integer.parseInt(mapMyStatis.get("Successful_Tourist"));
                            int ongoingSuccessTourist = Ongoing_Tourist + Successful_Tourist;

                            //**参与房源单数
                            Involved_Housing = Integer.parseInt(mapMyStatis.get("Involved_Housing"));
                            ParticSuccessful_Housing = Integer.parseInt(mapMyStatis.get("ParticSuccessful_Housing"));
                            int involvedParticHousing = Involved_Housing + ParticSuccessful_Housing;
                            //**参与客源单数
                            Involved_Tourist = Integer.parseInt(mapMyStatis.get("Involved_Tourist"));
                            ParticSuccessful_Tourist = Integer.parseInt(mapMyStatis.get("ParticSuccessful_Tourist"));
                            int involvedParticTourist = Involved_Tourist + ParticSuccessful_Tourist;

                            // The header total for messages equals iMsg, while the launcher badge
                            // uses the separate sum count; sum "7" passes "7" to AppShortCutUtil.
                            iMsgAndiMsg2 = iMsg;
                            int msgNum = Integer.parseInt(mapToDoCount.get("sum"));
                            AppShortCutUtil.addNumShortCut(getApplicationContext(), getApplicationContext().getClass(), true, msgNum + "", false);
                            if (iMsgAndiMsg2 > 0) {
                                if (llChildC.getVisibility() == View.GONE) {
                                    cvFqhzC.setVisibility(View.VISIBLE);
                                }
                                cvFqhzC.setBackgroundColor(Color.rgb(239, 50, 78));
                                cvFqhzC.setGravity(Gravity.CENTER);
                                cvFqhzC.setNotifiText(iMsgAndiMsg2);
                            } else {
                                cvFqhzC.setVisibility(View.GONE);
                                cvFqhzC.setBackgroundColor(Color.TRANSPARENT);
                                cvFqhzC.setGravity(Gravity.CENTER);
                                cvFqhzC.setNotifiText(0);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Without a uid no request is made and only the HUD is dismissed.
            SimpleHUD.dismiss();
        }
    }

    /**
     * 我的好友，发现好友列表判断是否已经关注
     */
    public void httpClientFriendList() {
        // 创建异步请求的客户端对象
        AsyncHttpClient clicent = new AsyncHttpClient();
        // 保存服务器端设置的Cookies
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // 获取登入信息集合
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });
        // Posts agent.commend with the top limit; uid and ukey are added only when logged in, so a
        // logged-out call still asks for a list. A successful reply replaces mGalleryList in reply
        // order, and an unsuccessful one toasts the server's msg.
        map.put("apiname", apiNameFriend);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        map.put("top", friendTop);

        // 加密请求参数
        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showToast(ConstantsTextConfig.NETWORK_STATE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogCatUtils.i("关注好友<agent.commend>", "" + response);
                try {
                    if (response.getBoolean("issucc")) {

                        if (mGalleryList.size() > 0) {
                            // Emptied before the append loop so a second successful reply replaces
                            // the list rather than adding to it.
                            mGalleryList.clear();
                        }

                        List<Map<String, String>> list = ParseJsonUtils.jsonToList(response.getString("items"));
                        for (Map<String, String> map : list) {
                            mGalleryList.addLast(map);
                        }
                        // The adapter is told to redraw after the whole list has been rebuilt, not
                        // after each appended item.
                        mGalleryAdapter.notifyDataSetChanged();// 数据动态改变通知
                    } else {
                        showToast(response.get("msg").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to exitBy2Click instead of super.onKeyDown, so this activity does not
        // finish on back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
        }
        // Returns true only for KEYCODE_MENU; every other key, back included, is reported as not
        // consumed.
        return (keyCode == KeyEvent.KEYCODE_MENU);
    }


    // 退出动态效果设置
    private static Boolean isExit = false;

    /**
     * isExit is static, so the armed state is shared by every instance of this activity. The first
     * back press arms it and a Timer disarms it after 1500 ms. A second press inside that window
     * clears ZFApplication data and sends the user to the home screen without finishing this
     * activity.
     */
    private void exitBy2Click() {
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 1500); // 如果1.5秒钟内没有再按返回键，则取消退出
        } else {
            // clearData runs before going home, so screens opened later read empty globals until
            // initCheckData fills them again from USER.
            ZFApplication.getInstance().clearData();

            // 回到桌面
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    /**
     * Jpush推送初始化
     */
    private void initJPush() {
        JPushInterface.init(this.getApplicationContext());
    }

    /**
     * JPush绑定手机号码，与标签
     */
    private void JPushSetAliasAndTags() {
        // Alias is "T" plus uid. Each stored field adds one prefixed tag, such as cityid "1"
        // becoming "C1" and Area "5" becoming "Q5". A field that is stored but empty still yields
        // its bare prefix, such as "Q".
        String strAlias = "";
        Set<String> tags = new HashSet<String>();
        if (mSharedPreferences.contains("uid") && !"".equals(mSharedPreferences.getString("uid", ""))) {
            // 已登录绑定别名与标签
            strAlias = "T" + mSharedPreferences.getString("uid", "");
            if (mSharedPreferences.contains("Area")) {
                // contains checks only for presence, so a field blanked to "" still produces a tag
                // with just its prefix.
                tags.add("Q" + mSharedPreferences.getString("Area", ""));
            }
            if (mSharedPreferences.contains("Business_Circles")) {
                tags.add("S" + mSharedPreferences.getString("Business_Circles", ""));
            }
            if (mSharedPreferences.contains("cityid")) {
                tags.add("C" + mSharedPreferences.getString("cityid", ""));
            }
            if (mSharedPreferences.contains("Register_Source")) {
                tags.add("R" + mSharedPreferences.getString("Register_Source", ""));
            }
            if (mSharedPreferences.contains("Enterprise")) {
                tags.add("Ent" + mSharedPreferences.getString("Enterprise", ""));
            }
            if (mSharedPreferences.contains("Yj_AgentID")) {
                tags.add("U" + mSharedPreferences.getString("Yj_AgentID", ""));
            }
            LogCatUtils.i("设备别名", strAlias);
        } else {
            // When logged out, the alias stays empty and the single tag "Temp" is sent in place of
            // the previous user's tags.
            LogCatUtils.i("设备别名", "null");
            // 未登录清理标签
            tags.clear();
            tags.add("Temp");
        }

        // Runs on every resume, so tag changes written to USER by other screens reach JPush the
        // next time this screen is shown; the callback only logs the status.
        JPushInterface.setAliasAndTags(getApplicationContext(), strAlias, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int status, String alias,
                                  Set<String> aliasTags) {
                LogCatUtils.i("别名状态:", status + "(0:成功)");
            }
        });
    }
}
