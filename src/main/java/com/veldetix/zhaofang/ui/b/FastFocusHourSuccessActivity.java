/*
 * Runs after a cooperation listing has been published. It shows a score toast and, as soon as the
 * views are wired, opens a share to WeChat Moments built from the listing fields in
 * ZFApplication.tempMap. The back, back-to-hall and continue buttons, as well as the hardware back
 * key, finish every activity registered in ZFApplication.activityList and empty the list. The
 * continue button then also reopens FastFocusHourActivity. The listing map is released in
 * onDestroy.
 */
package com.veldetix.zhaofang.ui.b;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.custom.ShareSDKUtils;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.view.CustomToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 快速关注小时-发布成功 Activity
 *
 */
public class FastFocusHourSuccessActivity extends BaseActivity {
    /**
     * This screen is shown after a publish. It reads the listing from ZFApplication tempMap, which
     * should be filled before launch; AUTOHouseShare skips sharing when it is null.
     */
    private TextView tvTitle;//头部标题
    /**
     * Set in findViewById, which onCreate calls before initView; the listeners in initView need
     * these buttons to be non-null.
     */
    private Button btnBackHourhall;//返回关注合作小时
    private Button btnContinueHourhall;//继续关注合作小时
    private Button btnBack;//返回
    private Button btnWxShare;//分享至微信朋友圈
    //分享的房源详情
    private Map<String, String> mapDetail = new HashMap<String, String>();

    //分享链接格式
    private String shareZFWUrl = "http://m.estate.example/coop/house_detail-%1$s.html#android";
    // 共享偏好
    private SharedPreferences mSharedPreferences;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the application-wide map when this screen goes away keeps one publish's listing
        // from being reused by a later success screen that was not given new data.
        ZFApplication.getInstance().tempMap = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_focushour_success);
        //将当前活动加入集合
        ZFApplication.getInstance().activityList.add(this);
        // 控件初始化
        findViewById();
        // 数据初始化
        initView();
        // 显示发布成功
        showSuccess();
    }

    private void showSuccess() {
        // Shown once per creation, right after the views and the automatic share have been set up.
        CustomToast mCustomToast = new CustomToast(10, this);
        mCustomToast.showAddScore();
    }

    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnBack = (Button) findViewById(R.id.btn_back);//返回
        btnBackHourhall = (Button) findViewById(R.id.btn_back_hourhall);//返回关注合作小时
        btnContinueHourhall = (Button) findViewById(R.id.btn_continue_hourhall);//继续关注合作小时
        btnWxShare = (Button) findViewById(R.id.btn_wx_share);//分享至微信朋友圈
    }

    @Override
    protected void initView() {
        // 共享偏好对象初始化
        mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        tvTitle.setText(getResources().getString(R.string.focus_coop_hour));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This finishes every activity that registered itself in onCreate, including this
                // one, then clears the list so finished screens are no longer referenced.
                // btnBackHourhall and the back key do exactly the same.
                for (Activity activity : ZFApplication.getInstance().activityList) {
                    activity.finish();
                }
                ZFApplication.getInstance().activityList.clear();
            }
        });
        btnContinueHourhall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Activity activity : ZFApplication.getInstance().activityList) {
                    activity.finish();
                }
                ZFApplication.getInstance().activityList.clear();
                // The list is cleared before the new FastFocusHourActivity opens, so that screen's
                // own add in onCreate starts a fresh flow list.
                openActivity(FastFocusHourActivity.class);
            }
        });
        btnBackHourhall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Activity activity : ZFApplication.getInstance().activityList) {
                    activity.finish();
                }
                ZFApplication.getInstance().activityList.clear();
            }
        });
        btnWxShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap rebuilds and reopens the same share. This works while tempMap is still
                // set, which it stays until onDestroy.
                AUTOHouseShare();
            }
        });
        // 调用信息分享
        AUTOHouseShare();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the whole registered flow. Both branches return false, so the key is never
        // consumed and the system's default handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (Activity activity : ZFApplication.getInstance().activityList) {
                activity.finish();
            }
            ZFApplication.getInstance().activityList.clear();
            return false;
        } else {
            return false;
        }
    }

    /**
     * 快速分享
     *
     * @param platformToShare
     * @param strTitle
     * @param strPrice
     * @param strText
     * @param strPic
     */
    private void showShare(String platformToShare, final String strTitle, final String strPrice,
                           final String strText, final String strPic, final String strZFWURL) {
        try {
            mapDetail = ZFApplication.getInstance().tempMap;
            ShareSDK.initSDK(this);
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            //执行分享操作
            if (platformToShare != null) {
                // A platform name makes OnekeyShare go straight to that platform. The only caller
                // here passes WechatMoments.NAME.
                oks.setPlatform(platformToShare);
            }
            // Content is rewritten only when the platform is Moments. For any other platform, the
            // params are left as the callback received them.
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    // 微信朋友圈
                    if (WechatMoments.NAME.equals(platform.getName())) {
                        LogCatUtils.i("ShareSDK>>>", "微信朋友圈分享");
                        paramsToShare.setTitle(strTitle + " " + strPrice);
                        // The text stacks title, price and description on separate lines, then
                        // appends the literal "WechatMoments" directly after the description.
                        paramsToShare.setText(strTitle + "\n" + strPrice + "\n" + strText + "WechatMoments");
                        // A missing, empty or literal "null" picture value falls back to the
                        // shared placeholder image in ShareSDKUtils.strPicTemp.
                        if (strPic == null || "null".equals(strPic) || "".equals(strPic)) {
                            paramsToShare.setImageUrl(ShareSDKUtils.strPicTemp);
                        } else {
                            LogCatUtils.i("ShareSDK>ImageUrl>>", strPic);
                            paramsToShare.setImageUrl(strPic);
                        }
                        // The suffix lands after the trailing "-" that AUTOHouseShare leaves on
                        // the link, giving "...-<myid>-WechatMoments".
                        paramsToShare.setUrl(strZFWURL + "WechatMoments");// 如果发送消息的目标对象是微信，可以另作配置
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);// 设置分享类型为网页类型
                    }
                }
            });
            // 启动分享GUI
            oks.show(this, "");
        } catch (Exception e) {
            // Any failure while initialising or showing the share is only printed; the screen
            // stays open and the buttons still work.
            e.printStackTrace();
        }
    }

    private void AUTOHouseShare() {
        Map<String, String> tempMap = ZFApplication.getInstance().tempMap;
        // Without a listing there is nothing to share, so both the automatic call and the button
        // do nothing.
        if (tempMap == null) {
            return;
        }
        String strTitlePrice = "";
        //二手房
        if ("1".equals(tempMap.get("Coop_Type"))) {
            strTitlePrice = "总价:" + tempMap.get("Total_Price") + "万元";
        } else if ("3".equals(tempMap.get("Coop_Type"))) {
            strTitlePrice = tempMap.get("Lease_TypeName") + " 租金:" + tempMap.get("Unit_Price")
                    + tempMap.get("UnitName");
        }
        String strMsg1 = tempMap.get("House");
        // A key missing from the map is concatenated as the text "null". For example, Area "89"
        // gives " 89㎡", but a missing Area gives " null㎡".
        String strMsg2 = " " + tempMap.get("Area") + "㎡";
        String strTitle = strMsg1 + strMsg2;// 标题

        String strMsg4 = tempMap.get("Trading_AreaName") + " " + tempMap.get("House_TypeName") + " "
                + tempMap.get("Rooms") + "室" + tempMap.get("Halls") + "厅"
                + tempMap.get("Toilets") + "卫";
        String strMsg5 = " 预计佣金:￥" + tempMap.get("Expect_Commission");
        String myID = "";
        if (mSharedPreferences != null) {
            myID = mSharedPreferences.getString("myid", "");
        }
        // The listing ID replaces %1$s in the link pattern, then "-", myid and "-" are appended.
        // With ID 5512 and myid 77, the link ends in "5512.html#android-77-", and myid "" leaves
        // "--".
        String strZFWURL = String.format(shareZFWUrl, tempMap.get("ID")) + "-" + myID + "-";
        String strMsg6 = " (亲!点击链接联系我☞)" + strZFWURL;
        String strText = strMsg4 + "\n" + strMsg5 + "\n" + strMsg6;// 描述

        String strPic = tempMap.get("Pic");

        // The same link is used twice: inside the description text and as the page URL of the
        // share.
        showShare(WechatMoments.NAME, strTitle, strTitlePrice, strText, strPic, strZFWURL);
    }
}
