/*
 * Screen for the agent's personal area. On each resume it restores the saved account from the
 * "USER" preferences, repeats the login in the background with the saved uid and pwd, and requests
 * the agent's details; the replies then fill the header, points, order counts and badges. Both
 * requests build a key-sorted TreeMap of parameters, pass it through HttpParamesEncrypt and post
 * it to ConstantsConfig.APP_COMMON_API with a persistent cookie store. Their callbacks write
 * results back into the same preferences and into ZFApplication, which the click handlers read
 * later. Most entries need a non-empty uid, and many also need authstatus "2", before they open
 * their screen; otherwise they open LoginActivity or AlertApproveTips. The first successful login
 * of a day shows a timed reward popup, a second back press within 1.5 seconds leaves the app, and
 * the JPush alias and tags are refreshed from the stored profile.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Activity;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SystemParameterUtils;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.integral.CreditActivity;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.d.OwnerHousShowActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.shortcuts.AppShortCutUtil;
import com.veldetix.zhaofang.ui.view.CircleView;
import com.veldetix.zhaofang.ui.view.CircularImageView;
import com.veldetix.zhaofang.ui.view.FlakeView;

import io.jchat.android.activity.zfw.FriendAndFSActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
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
 * Uses BaseActivity's openActivity and showToast and overrides its findViewById and initView
 * hooks. onCreate calls initData, findViewById and initView in that order, because initView reads
 * the preferences that initData opens.
 */
public class NMyFindHouseActivity extends BaseActivity {
    private TextView tvTitle,tvName,tvCooperating,tvWinBill,tvDHJF;
    private ImageView ivCerImage,ivUnCerImage;
    private CircularImageView ivHeadLogo;//头像
    private RelativeLayout relativeRL,relativeInfo; //登陆前 登陆后
    /**
     * Values for the apiname request parameter: apiNameMy selects the detail request in
     * httpClientMyInfo, and apiName selects the login request in simulateLogin.
     */
    private String apiNameMy = "agent.person.owndetail";
    private String apiName = "agent.login";
    /**
     * Each successful detail response replaces this map whole. Its keys coophouse, coopclient,
     * joinhouse, joinclient, msgcount and sum must hold integer strings for the parsing in
     * httpClientMyInfo.
     */
    private Map<String,String> mapToDoCount =new HashMap<String,String>();//待办提醒
    /**
     * Filled from the "statis" object. Its Ongoing_, Involved_, Successful_ and ParticSuccessful_
     * keys supply the order counts and the totals.
     */
    private Map<String,String> mapMyStatis =new HashMap<String,String>();//我的统计
    /**
     * Starts as an empty map, so until the first detail response arrives the points exchange
     * handler sends "0" for both INTEGRAL and CONSUME.
     */
    private Map<String,String> mapMyInfo =new HashMap<String,String>();//用户个人信息
    private Map<String,String> mapScoreCalc = new HashMap<String, String>();
    private LinkedList<Map<String,String>> mGalleryList = new LinkedList<Map<String,String>>();
    /**
     * The "USER" preferences file, opened in initData. It holds the account fields (uid, pwd,
     * code, cname, photo, authstatus and others), and every login check on this screen reads it.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * These counters are refilled from the statistics response, and initMsgDot sets them back to 0
     * on every resume.
     */
    private int Ongoing_Housing=0;//正在进行作业->初始房源
    private int Ongoing_Tourist=0;//正在进行作业->初始客源
    private int Involved_Housing=0;//正在进行作业->参与房源
    private int Involved_Tourist=0;//正在进行作业->参与客源
    private int iMsg=0; //消息
    private int Successful_Housing=0;//成功单：成功》》初始房源
    private int Successful_Tourist=0;//成功单：成功》》初始客源
    private int ParticSuccessful_Housing=0;//成功单：参与成功》》房源
    private int ParticSuccessful_Tourist=0;//成功单：参与成功》》客源
    private CircleView cvInitHous,cvInitClient,cvPartHous,cvPartClient;
    private int iCoop=0;
    private int iCoop2=0;
    private int iJoin=0;
    private int iJoin2=0;
    private Button btnLogin,btnRegister,btnSet;
    private LinearLayout llInitHous,llInitClient,llPartHous,llPartClient;
    private LinearLayout llJFSC,llDHJF,llMineInfo,llIntegrity,llSet,llCallPhone,llMyFriends,llMyStore,llPromoteStore,llOwnerHous;
    private TextView tvInitHous,tvInitClient,tvPartHous,tvPartClient;
    private String friendTop;
    /**
     * checkLogin fills these from the saved uid and pwd. If either stays empty, no background
     * login is sent.
     */
    private String phone = "";
    private String password = "";
    /**
     * The "LOGINCOUNTS" preferences. They hold only loginDate, the day of the last successful
     * background login, kept apart from the account file.
     */
    private SharedPreferences myLoginSharedPreferences;

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the JPushInterface.onResume call in onResume.
        JPushInterface.onPause(this);
    }

    /**
     * Created once in onCreate and reused by every reward popup, so it must be removed from its
     * container before it can be added again.
     */
    private FlakeView flakeView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_myzfw_nn);
        flakeView = new FlakeView(this);
        // initView reads mSharedPreferences, which initData opens, so the order of these three
        // calls matters.
        initData();
        findViewById();
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // These steps run each time the screen returns to the front. The counters are reset and
        // the push alias refreshed, then two separate requests start: the login from checkLogin
        // and the details from initCheckData. Their replies can arrive in either order.
        initMsgDot();
        JPushSetAliasAndTags();
        checkLogin();
        initCheckData();
    }
    /**
     * 重置消息数量
     */
    private void initMsgDot(){
        // Only these five counters are reset here. The badge views and iCoop, iCoop2, iJoin and
        // iJoin2 keep their values until the next detail response.
        Ongoing_Housing =0;//正在进行作业->初始房源
        Ongoing_Tourist =0;//正在进行作业->初始客源
        Involved_Housing =0;//正在进行作业->参与房源
        Involved_Tourist =0;//正在进行作业->参与客源
        iMsg=0; //消息
    }

    /**
     * If a uid is saved, this starts the detail request, then sets the logged-in or logged-out
     * layout, then copies the saved account into ZFApplication fields. It runs from onResume, and
     * again from the login callback after the account has been wiped; at that point it finds an
     * empty uid and shows the logged-out layout.
     */
    private void initCheckData(){
        if(mSharedPreferences.getString("uid","")!=null&&!"".equals(mSharedPreferences.getString("uid",""))){
            //经纪人个人信息
            httpClientMyInfo();
        }
        //判断头像等信息存储
        displayInfo();
        LogCatUtils.e("<---USER姓名--->", ">>>>>" + mSharedPreferences.getString("cname", ""));
        LogCatUtils.e("<---USER手机--->", ">>>>>" + mSharedPreferences.getString("uid", ""));
        LogCatUtils.e("<---USER图片--->", ">>>>>" + mSharedPreferences.getString("photo", ""));
        LogCatUtils.e("<---USER认证--->", ">>>>>" + mSharedPreferences.getString("authstatus", ""));
        if(mSharedPreferences.getString("uid","")!=null&&!"".equals(mSharedPreferences.getString("uid",""))){
            // This copy into ZFApplication runs after httpClientMyInfo has already read
            // ZFApplication cityId for its request. That request therefore uses the value held
            // before this call.
            ZFApplication.getInstance().userName=mSharedPreferences.getString("cname","");
            ZFApplication.getInstance().userPhoto=mSharedPreferences.getString("photo","");
            ZFApplication.getInstance().userCode=mSharedPreferences.getString("code","");
            ZFApplication.getInstance().userPhone=mSharedPreferences.getString("uid","");
            ZFApplication.getInstance().userPWD=mSharedPreferences.getString("pwd","");
            ZFApplication.getInstance().cityId=mSharedPreferences.getString("cityid","");
            ZFApplication.getInstance().myID=mSharedPreferences.getString("myid", "");
            // myUid comes from the "phone" key, while userPhone comes from "uid".
            ZFApplication.getInstance().myUid=mSharedPreferences.getString("phone", "");
            ZFApplication.getInstance().myOauth=mSharedPreferences.getString("myoauth", "");
            ZFApplication.getInstance().myToken=mSharedPreferences.getString("mytoken", "");
            ZFApplication.getInstance().myOpenid=mSharedPreferences.getString("myopenid", "");
            ZFApplication.getInstance().myAppid=mSharedPreferences.getString("myappid", "");
            ZFApplication.getInstance().authStatus=mSharedPreferences.getString("authstatus", "");
            // Loads the saved photo URL into the round avatar at the view's current width and
            // height.
            FinalBitmap.create(this).display(ivHeadLogo, mSharedPreferences.getString("photo", ""),
                    ivHeadLogo.getWidth(), ivHeadLogo.getHeight(), null, null);
            //缓存图片
            if(mSharedPreferences.getString("photo","")!=null&&!"".equals(mSharedPreferences.getString("photo",""))){
                // The local file name is the part of the URL from the last slash onward. For
                // example, a path ending in "img/head.jpg" gives "/head.jpg", which is appended to
                // ConstantsConfig.SDPATH. A value with no slash skips the download.
                String strHeaderPath = mSharedPreferences.getString("photo","");
                if(strHeaderPath.contains("/")){
                    String SDDataFPath=ConstantsConfig.SDPATH+strHeaderPath.substring(strHeaderPath.lastIndexOf("/"),strHeaderPath.length());
                    HttpUtils httpUtils =new HttpUtils();
                    // Both download callbacks are empty, so the result of the download is not
                    // checked here.
                    httpUtils.download(mSharedPreferences.getString("photo",""), SDDataFPath, true, false, new RequestCallBack<File>() {
                        @Override
                        public void onFailure(HttpException e, String msg) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                        }
                    });
                }
            }
            //认证
            if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                // Only the exact string "2" shows ivCerImage. Any other value, including a missing
                // key, shows ivUnCerImage, and tapping that icon opens AlertApproveTips.
                ivCerImage.setVisibility(View.VISIBLE);
                ivUnCerImage.setVisibility(View.GONE);
            }else{
                ivUnCerImage.setVisibility(View.VISIBLE);
                ivCerImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads uid and pwd into phone and password, and starts simulateLogin only when both are
     * non-empty. With a saved uid but no password, the login request is skipped, but the detail
     * request in initCheckData still runs.
     */
    private void checkLogin() {
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            phone = mSharedPreferences.getString("uid", "");
        } else {
            phone = "";
        }
        if (mSharedPreferences.getString("pwd", "") != null && !"".equals(mSharedPreferences.getString("pwd", ""))) {
            password = mSharedPreferences.getString("pwd", "");
        } else {
            password = "";
        }
        if (!"".equals(phone) && phone != null && !"".equals(password) && password != null) {
            simulateLogin();
        }
    }

    /**
     * Repeats the login with the stored credentials. The request is only sent when a uid is saved;
     * otherwise the HUD is dismissed and nothing else happens.
     */
    private void simulateLogin() {
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        //自动排序(正序)
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            // -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys come out in
            // natural ascending order. With the keys used here the order is apiname, app_key,
            // cityid, ip, model, point, pwd, timestamp, uid, ukey, and HttpParamesEncrypt receives
            // them in that order.
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });

        map.put("apiname", apiName);
        // Current time in milliseconds, written as a decimal string.
        map.put("timestamp", System.currentTimeMillis()+"");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", "1");//登陆时无cityID
        map.put("uid", phone);//经纪人id
        map.put("pwd", password);
        // Overwrites uid with the same saved value, then adds ukey from the "code" preference
        // along with the device, IP and location fields.
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));//经纪人id
            map.put("ukey", mSharedPreferences.getString("code", ""));//加密
            // The model and the release joined by a hyphen; for example, model "X" on release "9"
            // gives "X-9".
            map.put("model", Build.MODEL + "-" + Build.VERSION.RELEASE);//设备信息:型号_版本
            // IP fallback order: the Wi-Fi address, then any local address, then the saved
            // strPhoneIp, and null when none is available. Each helper is called twice, once to
            // test the value and once to store it.
            if (SystemParameterUtils.getWifiIP(this) != null){
                map.put("ip", SystemParameterUtils.getWifiIP(this));//wifi ip地址
            }else if(SystemParameterUtils.getLocalIpAddress()!=null){
                map.put("ip", SystemParameterUtils.getLocalIpAddress());//手机终端地址
            }else if(mSharedPreferences.getString("strPhoneIp","")!=null&&!"".equals(mSharedPreferences.getString("strPhoneIp",""))){
                map.put("ip", mSharedPreferences.getString("strPhoneIp",""));//已保存的IP地址
            }else{
                map.put("ip", null);//IP地址
            }
            // point is sent as "longitude,latitude" (for example "116.4,39.9") only when both
            // values are saved; otherwise it is an empty string.
            if(mSharedPreferences.getString("latitude","")!=null&&!"".equals(mSharedPreferences.getString("latitude",""))&&
                    mSharedPreferences.getString("longitude","")!=null&&!"".equals(mSharedPreferences.getString("longitude",""))){
                map.put("point",mSharedPreferences.getString("longitude","")+","+mSharedPreferences.getString("latitude",""));//经度，纬度
            }else{
                map.put("point","");//坐标
            }
            //加密处理
            RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
            // PersistentCookieStore writes the response cookies to storage, so later requests that
            // use such a store can send them again.
            clicent.setCookieStore(myCookieStore);
            clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    SimpleHUD.dismiss();
                    // A failed login only shows the network-state toast. The saved credentials and
                    // the avatar stay as they were.
                    showToast(ConstantsTextConfig.NETWORK_STATE);
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    SimpleHUD.dismiss();
                    // The editor is created before issucc is checked because both the success
                    // branch and the credential-wipe branch below write through it.
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    LogCatUtils.i("登录<agent.login>", "" + response);
                    try {
                        // issucc chooses between refreshing the photo and identity fields and
                        // clearing the avatar. The errcode check after it runs in both cases, as
                        // long as no JSONException came first.
                        if (response.getBoolean("issucc")) {
                            //首页模拟登陆。
                            //判断是不是同一天登陆
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            // The day is compared as a yyyy-MM-dd string in the device's default
                            // time zone. On a new install loginDate is empty, which also differs
                            // from today, so the popup appears on the first successful login and
                            // then once per day.
                            String loginDate = myLoginSharedPreferences.getString("loginDate", "");
                            LogCatUtils.i("loginDate::",""+loginDate);
                            if(!loginDate.equals(df.format(new Date()))){
                                //每天第一次登录
                                showAddCoinDialog();
                            }
                            // loginDate is rewritten on every successful login, not only the first
                            // of the day. It is written only after issucc is true, so failed
                            // logins never use up the daily popup.
                            SharedPreferences.Editor editorLogin = myLoginSharedPreferences.edit();
                            editorLogin.putString("loginDate", df.format(new Date()) + "");
                            LogCatUtils.i("首页模拟登录时间：：", "" + df.format(new Date()));
                            editorLogin.commit();
                            // getString throws JSONException when jfshopurl is absent. The catch
                            // below then ends the handler before the agent fields and the errcode
                            // check are reached.
                            if (response.getString("jfshopurl") != null && !"".equals(response.getString("jfshopurl"))) {
                                ZFApplication.getInstance().integralShopUrl = response.getString("jfshopurl");
                            }
                            // The nested agent object is turned into a map. Each of the four
                            // values below is taken from that map by key; a key that is not
                            // present gives null, and putString with null removes that preference.
                            Map<String, String> tempMap = ParseJsonUtils.jsonToMap(response.getString("agent"));//用户基本信息
                            editor.putString("photo", tempMap.get("Image"));//头像地址
                            editor.putString("Auth_Credentials", tempMap.get("Auth_Credentials"));//身份证
                            editor.putString("Auth_CredentialsImage", tempMap.get("Auth_CredentialsImage"));//身份证
                            editor.putString("Auth_CredentialsImage2", tempMap.get("Auth_CredentialsImage2"));//身份证
                            editor.commit();
                            // Redraws the avatar from the photo URL that was just committed.
                            FinalBitmap.create(NMyFindHouseActivity.this).display(ivHeadLogo, mSharedPreferences.getString("photo", ""),
                                    ivHeadLogo.getWidth(), ivHeadLogo.getHeight(), null, null);
                        } else {
                            // An unsuccessful login clears the avatar image. The saved account is
                            // kept unless the errcode check below matches.
                            ivHeadLogo.setImageBitmap(null);
                        }
                        // Only this exact errcode string wipes the account: every login field is
                        // blanked, ZFApplication clearData is called, and initCheckData runs
                        // again. response.get throws JSONException when errcode is absent.
                        if ("0x32006".equals(response.get("errcode"))) { //清除登录信息
                            editor.putString("uid", "");
                            editor.putString("pwd", "");
                            editor.putString("cname", "");
                            editor.putString("photo", "");
                            editor.putString("code", "");
                            editor.putString("cityid", "");
                            editor.putString("myid", "");//三方
                            editor.putString("phone", "");//三方
                            editor.putString("myoauth", "");
                            editor.putString("mytoken", "");
                            editor.putString("myopenid", "");
                            editor.putString("myappid", "");
                            editor.commit();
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

    /**
     * Holds the current reward popup so that the close button and the timer thread can dismiss it.
     * Each call to showAddCoinDialog replaces it with a new window.
     */
    private PopupWindow pop;
    /**
     * 登录加积分动画
     *
     * @return 弹出窗口
     */
    protected PopupWindow showAddCoinDialog() {
        // 创建一个AlphaAnimation对象，参数从0.5到1.0，从半透明到完全的不透明。 这个是透明度动画
        AlphaAnimation an = new AlphaAnimation(0.5f, 1.0f);
        // The four animations run together on ivAddNum: opacity from 0.5 to 1 over 5 s, scale from
        // 8x down to 1x around the centre over 3 s, and one full anticlockwise turn over 4 s.
        an.setDuration(5000);// 动画的执行时间  5s
        // 创建一个ScaleAnimation对象，参数从开始的水平尺寸大小和结束时的水平尺寸大小，到最后的垂直尺寸大小和结束时候的垂直尺寸大小。 这个是大小动画
        ScaleAnimation sa = new ScaleAnimation(8f, 1f, 8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(3000);// 3秒
        // 创建一个RotateAnimation对象，参数起始角度，结束角度，pivotX的类型和位置pivotY的类型和位置。 这个是旋转动画
        RotateAnimation ra = new RotateAnimation(0f, -360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(4000);// 4秒
        // Slides from 30% of the image's own width to the left and 30% of its height upward back
        // to its laid-out position, over 5 s.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.3f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.3f, Animation.RELATIVE_TO_SELF, 0.0f);
        ta.setDuration(5000);

        // AnimationSet(true) makes all four children share the set's interpolator. None has a
        // start offset, so they all begin together and the longest child, at 5 s, sets the total
        // length.
        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(an);// 添加透明度动画
        animation.addAnimation(sa);// 添加大小动画
        animation.addAnimation(ra);// 添加旋转动画
        animation.addAnimation(ta);
        //popuwindow布局
        View view = getLayoutInflater().inflate(R.layout.activity_a_loginsuccess_dialog, null);
        ImageView ivAddNum = (ImageView) view.findViewById(R.id.iv_addNum);
        LinearLayout llCancel = (LinearLayout) view.findViewById(R.id.ll_cancel);//关闭按钮
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
        // flakeView is the single instance created in onCreate. addView throws
        // IllegalStateException if the view still has a parent, which is why both dismiss paths
        // below call removeAllViews first.
        container.addView(flakeView);
        //空白区域
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        flakeView.addFlakes(5);
        // LAYER_TYPE_NONE turns off any hardware or software layer for the flake view.
        flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the flake view from the container so the next popup can add it again.
                if(container!=null){
                    container.removeAllViews();
                }
                pop.dismiss();
            }
        });

        // A full-screen popup. The last argument makes it focusable, so it receives key events
        // such as back.
        pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        //点back取消
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.half_color));
        // The popup needs a non-null background drawable before back presses and outside touches
        // can dismiss it on older platform releases. Here the drawable is R.color.half_color.
        pop.setBackgroundDrawable(dw);

        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimationAdd);

        // A background thread closes the popup after 6 s, which is one second after the 5 s
        // animation ends. The removal and dismiss are posted with runOnUiThread because views may
        // only be changed on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(6000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(container!=null){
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
        // The popup is centred over the decor view. The animation starts right after it is shown,
        // so the 5 s run ends before the 6 s timer dismisses the window.
        pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ivAddNum.startAnimation(animation);
        return pop;
    }

    /**
     * Switches between the logged-out panel (relativeRL) and the logged-in panel (relativeInfo).
     * The logged-in branch sets only the name; the counts come later from httpClientMyInfo. The
     * logged-out branch sets the points to "0分" and all four order texts to zero, and hides every
     * badge and both certification icons, so values from a wiped account are not left on screen.
     */
    private void displayInfo() {
        if (mSharedPreferences.contains("uid")&&!"".equals(mSharedPreferences.getString("uid",""))) {//判断是否登录
            relativeRL.setVisibility(View.GONE);
            relativeInfo.setVisibility(View.VISIBLE);
            tvName.setText(mSharedPreferences.getString("cname",""));
        } else {
            relativeRL.setVisibility(View.VISIBLE);
            relativeInfo.setVisibility(View.GONE);
            tvDHJF.setText(0+"分");
            ivHeadLogo.setImageBitmap(null);
            tvInitHous.setText("进行中0单");
            tvInitClient.setText("进行中0单");
            tvPartHous.setText("进行中0单");
            tvPartClient.setText("进行中0单");
            cvInitHous.setVisibility(View.GONE);
            cvInitClient.setVisibility(View.GONE);
            cvPartHous.setVisibility(View.GONE);
            cvPartClient.setVisibility(View.GONE);
            ivCerImage.setVisibility(View.GONE);
            ivUnCerImage.setVisibility(View.GONE);
        }
    }


    /**
     * 数据
     */
    private void initData() {
        friendTop = "10";//好友列表
        // The account and the last login day are kept in separate files. The wipe in simulateLogin
        // writes only to "USER", so it leaves the daily popup state untouched.
        mSharedPreferences= this.getSharedPreferences("USER", Context.MODE_PRIVATE);
        myLoginSharedPreferences = this.getSharedPreferences("LOGINCOUNTS", Context.MODE_PRIVATE);//登录时间
    }


    /**
     * 查找控件id
     */
    @Override
    protected void findViewById() {
        // Each cast must match the view type in activity_a_myzfw_nn; a mismatch throws
        // ClassCastException when the screen is created.
        tvTitle = (TextView) findViewById(R.id.tv_mytitle);
        ivHeadLogo=(CircularImageView) findViewById(R.id.iv_head_logo);
        relativeRL =(RelativeLayout) findViewById(R.id.relativeRL);
        relativeInfo = (RelativeLayout) findViewById(R.id.relativeInfo);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivCerImage = (ImageView) findViewById(R.id.iv_cer_image);
        ivUnCerImage = (ImageView) findViewById(R.id.iv_uncer_image);
        tvCooperating=(TextView) findViewById(R.id.tv_cooperating);
        tvWinBill=(TextView) findViewById(R.id.tv_win_bill);

        tvDHJF=(TextView) findViewById(R.id.tv_dhjf);
        //积分
        llDHJF = (LinearLayout) findViewById(R.id.ll_dhjf);
        llJFSC = (LinearLayout) findViewById(R.id.ll_jfsc);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnSet = (Button) findViewById(R.id.btn_set);

        //好友体系
        llMyFriends = (LinearLayout) findViewById(R.id.ll_myFriends);//好友列表
        llMyStore = (LinearLayout) findViewById(R.id.ll_mystore);//我的商铺
        llPromoteStore = (LinearLayout) findViewById(R.id.ll_promote_store);//店铺宣传

        //我的信息
        llMineInfo = (LinearLayout) findViewById(R.id.ll_mine_info);
        llIntegrity=(LinearLayout) findViewById(R.id.ll_integrity);
        llSet=(LinearLayout) findViewById(R.id.ll_set);//个人设置

        llCallPhone = (LinearLayout) findViewById(R.id.ll_callphone);//客服电话

        //房东房源
        llOwnerHous = (LinearLayout) findViewById(R.id.ll_owner_hous); //房东私客房源

        //次数
        cvInitHous = (CircleView) findViewById(R.id.cv_init_hous);
        cvInitClient = (CircleView) findViewById(R.id.cv_init_client);
        cvPartHous = (CircleView) findViewById(R.id.cv_part_hous);
        cvPartClient = (CircleView) findViewById(R.id.cv_part_client);

        //TV显示
        tvInitHous = (TextView) findViewById(R.id.tv_init_hous);
        tvInitClient = (TextView) findViewById(R.id.tv_init_client);
        tvPartHous = (TextView) findViewById(R.id.tv_part_hous);
        tvPartClient = (TextView) findViewById(R.id.tv_part_client);

        //LL点击
        llInitHous = (LinearLayout) findViewById(R.id.ll_init_hous);
        llInitClient = (LinearLayout) findViewById(R.id.ll_init_client);
        llPartHous = (LinearLayout) findViewById(R.id.ll_part_hous);
        llPartClient = (LinearLayout) findViewById(R.id.ll_part_client);
    }
    /**
     * 初始化处理
     */
    @Override
    protected void initView() {
        // Every listener below reads the preferences when it is clicked, so a login or logout made
        // on another screen takes effect here without rebuilding the listeners.
        tvTitle.setText(getResources().getString(R.string.myzhaofw));
        // Shows the cached photo before any request is made. The view is not laid out yet at this
        // point, so getWidth and getHeight return 0.
        FinalBitmap.create(this).display(ivHeadLogo, mSharedPreferences.getString("photo", ""),
                ivHeadLogo.getWidth(), ivHeadLogo.getHeight(), null, null);
        // Avatar tap: with no uid it opens LoginActivity, with authstatus "2" it opens
        // HomePageActivity, and otherwise it shows the approval prompt. The four order panels
        // below follow the same three-way rule, each with its own target screen.
        ivHeadLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSharedPreferences.getString("uid","")!=null&&!"".equals(mSharedPreferences.getString("uid",""))){
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        openActivity(HomePageActivity.class);
                    } else {
                        AlertApproveTips.isApprove(NMyFindHouseActivity.this);
                    }
                }else{
                    openActivity(LoginActivity.class);
                }
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(LoginActivity.class);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(RegisterActivity.class);

            }
        });

        //初始房源
        llInitHous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSharedPreferences.getString("uid","")!=null&&!"".equals(mSharedPreferences.getString("uid",""))){
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        openActivity(NHouseManagerActivity.class);
                    } else {
                        AlertApproveTips.isApprove(NMyFindHouseActivity.this);
                    }
                }else{
                    openActivity(LoginActivity.class);
                }
            }
        });

        //初始客源
        llInitClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        openActivity(NClientManagerActivity.class);
                    } else {
                        AlertApproveTips.isApprove(NMyFindHouseActivity.this);
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });

        //参与房源
        llPartHous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSharedPreferences.getString("uid","")!=null&&!"".equals(mSharedPreferences.getString("uid",""))){
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        openActivity(NMineHouseYBActivity.class);
                    } else {
                        AlertApproveTips.isApprove(NMyFindHouseActivity.this);
                    }
                }else{
                    openActivity(LoginActivity.class);
                }
            }
        });

        //参与客源
        llPartClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(mSharedPreferences.getString("uid","")!=null&&!"".equals(mSharedPreferences.getString("uid",""))){
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        openActivity(NMineClientYBActivity.class);
                    } else {
                        AlertApproveTips.isApprove(NMyFindHouseActivity.this);
                    }
                }else{
                    openActivity(LoginActivity.class);
                }
            }
        });

        //好友列表
        llMyFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friend list, store and owner-listing entries need only a saved uid, not
                // authstatus "2".
                if(mSharedPreferences.getString("uid","")!=null&&!"".equals(mSharedPreferences.getString("uid",""))){
                    openActivity(FriendAndFSActivity.class);
                }else{
                    openActivity(LoginActivity.class);
                }
            }
        });

        //我的商铺
        llMyStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSharedPreferences.getString("uid","")!=null&&!"".equals(mSharedPreferences.getString("uid",""))){
                    openActivity(StoreHtmlWebViewActivity.class);
                }else{
                    openActivity(LoginActivity.class);
                }
            }
        });


        //店铺宣传
        llPromoteStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSharedPreferences.getString("uid","")!=null&&!"".equals(mSharedPreferences.getString("uid",""))){
                }else{
                    openActivity(LoginActivity.class);
                }
            }
        });

        //房东私客
        llOwnerHous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSharedPreferences.getString("uid","")!=null&&!"".equals(mSharedPreferences.getString("uid",""))){
                    openActivity(OwnerHousShowActivity.class);
                }else{
                    openActivity(LoginActivity.class);
                }
            }
        });

        //我的信息
        llMineInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the avatar tap, this entry opens HomePageActivity for any logged-in
                // account, whatever its authstatus.
                if(mSharedPreferences.getString("uid","")!=null&&!"".equals(mSharedPreferences.getString("uid",""))){
                    openActivity(HomePageActivity.class);
                }else{
                    openActivity(LoginActivity.class);
                }
            }
        });
        //诚信档案
        llIntegrity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSharedPreferences.getString("uid","")!=null&&!"".equals(mSharedPreferences.getString("uid",""))){
                    openActivity(NMyHonestArchivesActivity.class);
                }else{
                    openActivity(LoginActivity.class);
                }
            }
        });

        //系统设置
        llSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings can be opened from both llSet and btnSet without any login check.
                openActivity(MineSeetingActivity.class);
            }
        });
        //设置按钮
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(MineSeetingActivity.class);
            }
        });
        //调用客服电话
        llCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone();
            }
        });


        // Every tap on this icon opens the approval prompt. initCheckData shows the icon only when
        // a uid is saved and authstatus is not "2".
        ivUnCerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertApproveTips.isApprove(NMyFindHouseActivity.this);
            }
        });

        //积分兑换
        llDHJF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw Integral and Consume strings, not the difference shown in tvDHJF.
                // A missing key becomes "0"; for example, before the first detail response both
                // values are "0".
                if(mSharedPreferences.getString("uid","")!=null&&!"".equals(mSharedPreferences.getString("uid",""))){
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        //跳转积分
                        Bundle bundle = new Bundle();
                        if(mapMyInfo!=null){
                            if(mapMyInfo.containsKey("Integral")){
                                bundle.putString("INTEGRAL",mapMyInfo.get("Integral"));
                            }else{
                                bundle.putString("INTEGRAL",0+"");
                            }
                            if(mapMyInfo.containsKey("Consume")){
                                bundle.putString("CONSUME",mapMyInfo.get("Consume"));
                            }else{
                                bundle.putString("CONSUME",0+"");
                            }
                        }else{
                            bundle.putString("INTEGRAL",0+"");
                            bundle.putString("CONSUME",0+"");
                        }
                        openActivity(IntegralMallActivity.class, bundle);
                    } else {
                        AlertApproveTips.isApprove(NMyFindHouseActivity.this);
                    }
                }else{
                    openActivity(LoginActivity.class);
                }

            }
        });

        //积分商城
        llJFSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSharedPreferences.getString("uid","")!=null&&!"".equals(mSharedPreferences.getString("uid",""))){
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        //integralShopUrl

                        Intent intent = new Intent();
                        // Opens CreditActivity with fixed nav and title colours and with
                        // ZFApplication integralShopUrl, which the login or detail response fills
                        // from jfshopurl. If that URL is null or empty, only a toast is shown and
                        // no activity starts.
                        intent.setClass(NMyFindHouseActivity.this, CreditActivity.class);
                        intent.putExtra("navColor", "#00a3ff");
                        intent.putExtra("titleColor", "#ffffff");
                        if(!"".equals(ZFApplication.getInstance().integralShopUrl)&&ZFApplication.getInstance().integralShopUrl!=null){
                            LogCatUtils.i("<<firstPage::integralShopUrl",""+ZFApplication.getInstance().integralShopUrl);
                            intent.putExtra("url", ZFApplication.getInstance().integralShopUrl);
                            startActivity(intent);
                            // The listener is stored in a static field of CreditActivity and
                            // replaced on every tap. It is set right after startActivity in the
                            // same click handler, and the new activity's lifecycle callbacks run
                            // on the UI thread after this handler returns.
                            CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
                                @Override
                                public void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {
                                    // A share request only lists the title, subtitle, thumbnail
                                    // and link in a dialog with a single confirm button.
                                    new AlertDialog.Builder(webView.getContext())
                                            .setTitle("分享信息")
                                            .setItems(new String[]{
                                                    "标题：" + shareTitle,
                                                    "副标题：" + shareSubtitle,
                                                    "缩略图地址：" + shareThumbnail,
                                                    "链接：" + shareUrl,
                                            }, null).setNegativeButton("确定", null).show();
                                }

                                @Override
                                public void onLoginClick(WebView webView, String currentUrl) {
                                    new AlertDialog.Builder(webView.getContext())
                                            .setTitle("跳转登录").setMessage("跳转到登录页面？")
                                            .setPositiveButton("是", null).setNegativeButton("否", null)
                                            .show();
                                }
                            };
                        }else{
                            showToast("地址错误《地址为空》……");
                        }
                    } else {
                        AlertApproveTips.isApprove(NMyFindHouseActivity.this);
                    }
                }else{
                    openActivity(LoginActivity.class);
                }
            }
        });
    }

    private void callPhone(){
        // Asks for confirmation before dialing ConstantsConfig.CALL_PHONE. Only the positive
        // button calls dialPhone; both buttons close the dialog.
        SimpleAlert.Builder builder = new SimpleAlert.Builder(NMyFindHouseActivity.this);
        builder.setTitle("提示");
        builder.setMessage("是否确认联系客服 ："+ConstantsConfig.CALL_PHONE);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialPhone(ConstantsConfig.CALL_PHONE);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 拨打电话（直接拨打电话）
     * @param mobile 手机号码
     */
    public void dialPhone(String mobile) {
        // A number that is empty after trimming shows a toast instead. ACTION_CALL places the call
        // directly rather than opening the dialer, and Android requires the CALL_PHONE permission
        // for it.
        if (mobile.trim().length()!=0) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
            startActivity(intent);
        }else {
            showToast("号码无效不能使用拨号功能！");
        }
    }

    private boolean verifyLogin(){
        boolean b = false;
        if(mSharedPreferences.getString("uid","")!=null&&!"".equals(mSharedPreferences.getString("uid",""))){
            b = true;
        }
        return b;
    }

    /**
     * 发送http请求
     */
    public void httpClientMyInfo() {
        // Requests the agent's details and, when issucc is true, replaces the three maps and
        // stores Auth_Status. It then redraws the points, the badges, the order counts and the
        // shortcut number. A saved uid is required; without one no request is sent.
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // 自动排序(正序)
        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    public int compare(String obj1, String obj2) {
                        return -obj2.compareTo(obj1);
                    }
                });
        map.put("apiname", apiNameMy);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        // cityid is read from ZFApplication as it stands when this runs, which in initCheckData is
        // before the saved cityid is copied there.
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null
                && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));// 经纪人id
            map.put("ukey", mSharedPreferences.getString("code", ""));// 加密
            // 加密处理
            RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
            clicent.setCookieStore(myCookieStore);
            clicent.post(ConstantsConfig.APP_COMMON_API, params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            // On failure the values already on screen stay as they are, and only
                            // the network-state toast appears.
                            showToast(ConstantsTextConfig.NETWORK_STATE);
                        }
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            LogCatUtils.i("个人信息<agent.person.owndetail>", response + "");
                            try {
                                if (response.getBoolean("issucc")) {
                                    mapMyStatis = ParseJsonUtils.jsonToMap(response.get("statis").toString());//我的统计
                                    mapToDoCount = ParseJsonUtils.jsonToMap(response.get("todocount").toString());//待办信息
                                    mapMyInfo = ParseJsonUtils.jsonToMap(response.get("item").toString());//个人信息
                                    if (response.getString("jfshopurl") != null && !"".equals(response.getString("jfshopurl"))) {
                                        ZFApplication.getInstance().integralShopUrl = response.getString("jfshopurl");
                                    }
                                    // Auth_Status goes into both ZFApplication and the "USER"
                                    // file, so the authstatus checks in the click handlers see the
                                    // server's value on the next tap.
                                    ZFApplication.getInstance().authStatus = mapMyInfo.get("Auth_Status");//认证状态
                                    SharedPreferences mySharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                                    editor.putString("authstatus", mapMyInfo.get("Auth_Status"));//认证状态
                                    editor.commit();

                                    // iMsgNum adds the coophouse and coopclient counts. These and
                                    // the parses below need integer strings: Integer.parseInt
                                    // throws NumberFormatException for null or non-numeric text,
                                    // and the catch around this block handles only JSONException.
                                    int iMsgNum = Integer.parseInt(mapToDoCount.get("coophouse")) //合作中的房源
                                            + Integer.parseInt(mapToDoCount.get("coopclient"));//合作中的客源
                                    try {
                                       // Current points are the total minus the consumed points:
                                       // Integral "500" and Consume "120" give 380, shown as
                                       // "380分". A missing or non-numeric value is caught here and
                                       // leaves the previous text in place.
                                       String sumString = mapMyInfo.get("Integral").toString().trim(); //用户总积分
                                       String consumeString = mapMyInfo.get("Consume").toString().trim(); //已消费积分
                                       int nowIntegrals = Integer.parseInt(sumString) - Integer.parseInt(consumeString); //用户现有积分=总积分-已消费积分
                                        tvDHJF.setText(nowIntegrals+"分");

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // A badge shows its count only when the value is above 0.
                                    // Otherwise it is hidden and reset to 0, so a count that has
                                    // dropped to zero stops showing.
                                    iCoop =Integer.parseInt(mapToDoCount.get("coophouse"));
                                    iCoop2 =Integer.parseInt(mapToDoCount.get("coopclient"));
                                    iJoin =Integer.parseInt(mapToDoCount.get("joinhouse"));
                                    iJoin2 =Integer.parseInt(mapToDoCount.get("joinclient"));
                                    //第一步:显示消息
                                    if(iCoop>0){
                                        cvInitHous.setVisibility(View.VISIBLE);
                                        cvInitHous.setBackgroundColor(Color.rgb(255, 91, 118));
                                        cvInitHous.setGravity(Gravity.CENTER);
                                        cvInitHous.setNotifiText(iCoop);
                                    }else {
                                        cvInitHous.setVisibility(View.GONE);
                                        cvInitHous.setBackgroundColor(Color.TRANSPARENT);
                                        cvInitHous.setGravity(Gravity.CENTER);
                                        cvInitHous.setNotifiText(0);
                                    }
                                    if(iCoop2>0){
                                        cvInitClient.setVisibility(View.VISIBLE);
                                        cvInitClient.setBackgroundColor(Color.rgb(255, 91, 118));
                                        cvInitClient.setGravity(Gravity.CENTER);
                                        cvInitClient.setNotifiText(iCoop2);
                                    }else {
                                        cvInitClient.setVisibility(View.GONE);
                                        cvInitClient.setBackgroundColor(Color.TRANSPARENT);
                                        cvInitClient.setGravity(Gravity.CENTER);
                                        cvInitClient.setNotifiText(0);
                                    }
                                    if(iJoin>0){
                                        cvPartHous.setVisibility(View.VISIBLE);
                                        cvPartHous.setBackgroundColor(Color.rgb(255, 91, 118));
                                        cvPartHous.setGravity(Gravity.CENTER);
                                        cvPartHous.setNotifiText(iJoin);
                                    }else {
                                        cvPartHous.setVisibility(View.GONE);
                                        cvPartHous.setBackgroundColor(Color.TRANSPARENT);
                                        cvPartHous.setGravity(Gravity.CENTER);
                                        cvPartHous.setNotifiText(0);
                                    }
                                    if(iJoin2>0){
                                        cvPartClient.setVisibility(View.VISIBLE);
                                        cvPartClient.setBackgroundColor(Color.rgb(255, 91, 118));
                                        cvPartClient.setGravity(Gravity.CENTER);
                                        cvPartClient.setNotifiText(iJoin2);
                                    }else {
                                        cvPartClient.setVisibility(View.GONE);
                                        cvPartClient.setBackgroundColor(Color.TRANSPARENT);
                                        cvPartClient.setGravity(Gravity.CENTER);
                                        cvPartClient.setNotifiText(0);
                                    }
                                    //第二步：显示单量
                                    int ongoTour = Integer.parseInt(mapMyStatis.get("Ongoing_Tourist").toString().trim());
                                    int invoTour = Integer.parseInt(mapMyStatis.get("Involved_Tourist").toString().trim());
                                    int ongoHouse = Integer.parseInt(mapMyStatis.get("Ongoing_Housing").toString().trim());
                                    int invoHouse = Integer.parseInt(mapMyStatis.get("Involved_Housing").toString().trim());
                                    // The four texts show the raw statistics strings, while
                                    // tvCooperating shows their sum. For example, ongoing and
                                    // involved tourist and housing values of 2, 1, 3 and 0 give
                                    // "6单".
                                    tvInitHous.setText("进行中"+mapMyStatis.get("Ongoing_Housing")+"单");
                                    tvInitClient.setText("进行中"+mapMyStatis.get("Ongoing_Tourist")+"单");
                                    tvPartHous.setText("进行中"+mapMyStatis.get("Involved_Housing") +"单");
                                    tvPartClient.setText("进行中"+mapMyStatis.get("Involved_Tourist") +"单");
                                    tvCooperating.setText((ongoTour+invoTour+ongoHouse+invoHouse)+"单");
                                    // tvWinBill adds only Successful_Housing and
                                    // Successful_Tourist; the ParticSuccessful values are not
                                    // included.
                                    int sucHouse = Integer.parseInt(mapMyStatis.get("Successful_Housing").toString().trim());
                                    int sucTour = Integer.parseInt(mapMyStatis.get("Successful_Tourist").toString().trim());
                                    tvWinBill.setText((sucHouse+sucTour)+"单");
                                    iMsg =Integer.parseInt(mapToDoCount.get("msgcount"));
                                    //总业务数量
                                    Ongoing_Housing = Integer.parseInt(mapMyStatis.get("Ongoing_Housing"));//正在进行作业->初始房源
                                    Successful_Housing = Integer.parseInt(mapMyStatis.get("Successful_Housing"));//成功单：成功》》初始房源
                                    int sumHouse = Ongoing_Housing + Successful_Housing;
                                    Ongoing_Tourist = Integer.parseInt(mapMyStatis.get("Ongoing_Tourist"));//正在进行作业->初始客源
                                    Successful_Tourist = Integer.parseInt(mapMyStatis.get("Successful_Tourist"));//成功单：成功》》初始客源
                                    int sumTour = Ongoing_Tourist + Successful_Tourist;
                                    Involved_Housing = Integer.parseInt(mapMyStatis.get("Involved_Housing"));//正在进行作业->参与房源
                                    ParticSuccessful_Housing = Integer.parseInt(mapMyStatis.get("ParticSuccessful_Housing"));//成功单：参与成功》》房源
                                    int sumInvolvedHouse = Involved_Housing + ParticSuccessful_Housing;
                                    Involved_Tourist = Integer.parseInt(mapMyStatis.get("Involved_Tourist"));//正在进行作业->参与客源
                                    ParticSuccessful_Tourist = Integer.parseInt(mapMyStatis.get("ParticSuccessful_Tourist"));//成功单：参与成功》》客源
                                    int sumInvolvedTour = Involved_Tourist + ParticSuccessful_Tourist;
                                    int msgNum = Integer.parseInt(mapToDoCount.get("sum"));
                                    AppShortCutUtil.addNumShortCut(getApplicationContext(),getApplicationContext().getClass(),true,msgNum+"",false);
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
     * 点击两次退出程序
     */
    private static Boolean isExit = false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the two-press exit. The method returns true only for the menu key, and
        // super.onKeyDown is not called for any key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
        }
        return keyCode == KeyEvent.KEYCODE_MENU;
    }
    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        // isExit is static, so every instance of this activity in the process shares it. The first
        // press sets it and shows a toast, and after 1500 ms a Timer thread clears it again. A
        // second press while it is set calls ZFApplication clearData and opens the home screen.
        // For example, presses 1.2 s apart leave the app, while presses 2 s apart only show the
        // toast again.
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // Each first press creates a new Timer, whose thread runs only this one task.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 1500); // 1.5秒后取消退出状态
        } else {
            // The activity is not finished here; it only moves behind the home screen.
            ZFApplication.getInstance().clearData();
            //模拟Home键操作
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // An ACTION_MAIN intent with CATEGORY_HOME and FLAG_ACTIVITY_NEW_TASK brings the home
            // screen to the front, as the Home key would.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }



    private void initJPush() {
        JPushInterface.init(getApplicationContext());
    }

    /**
     * 极光推送别名与标签
     * <p/>
     * 标签前缀：Q:区县；S:商圈；C:城市ID；R:注册来源；Ent:企业；U:房专属代码（三方账户）
     * <p/>
     * 未登录时别名为空，标签为 Temp
     */
    private void JPushSetAliasAndTags() {
        // The alias is "T" plus the saved uid; for example, uid "123" gives "T123". A tag is added
        // whenever its key exists, even if the value is empty, so an empty cityid still gives the
        // bare tag "C". For example, Area "5" and cityid "1" give the tags "Q5" and "C1".
        String strAlias = "";
        Set<String> tags = new HashSet<String>();
        if(mSharedPreferences.contains("uid")&&!"".equals(mSharedPreferences.getString("uid",""))){
            strAlias = "T"+mSharedPreferences.getString("uid","");
        }else{
            strAlias ="";
        }
        if(mSharedPreferences.contains("Area")){
            tags.add("Q"+mSharedPreferences.getString("Area",""));
        }
        if(mSharedPreferences.contains("Business_Circles")){
            tags.add("S"+mSharedPreferences.getString("Business_Circles",""));
        }
        if(mSharedPreferences.contains("cityid")){
            tags.add("C"+mSharedPreferences.getString("cityid",""));
        }
        if(mSharedPreferences.contains("Register_Source")){
            tags.add("R"+mSharedPreferences.getString("Register_Source",""));
        }
        if(mSharedPreferences.contains("Enterprise")){
            tags.add("Ent"+mSharedPreferences.getString("Enterprise",""));
        }
        if(mSharedPreferences.contains("Yj_AgentID")){//房专属
            tags.add("U"+mSharedPreferences.getString("Yj_AgentID",""));
        }
        //调用JPush API设置Alias
        if(strAlias!=null&&!"".equals(strAlias)){
            LogCatUtils.i("设备别名",strAlias);
        }else{
            LogCatUtils.i("设备别名","null");
            // Drops every tag collected above, even when profile keys such as cityid are still
            // saved from an earlier session.
            tags.clear();
            tags.add("Temp");
        }
        // Runs on every resume. The callback only logs the result code, and its log text marks 0
        // as success; a failed registration is not retried here.
        JPushInterface.setAliasAndTags(getApplicationContext(), strAlias, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                LogCatUtils.i("别名状态:",i+"(0:成功)");
            }
        });
    }
}
