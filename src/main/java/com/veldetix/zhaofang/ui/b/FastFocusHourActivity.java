/*
 * Shows four publishing entry buttons (second-hand house, second-hand client, rental house, rental
 * client) under the cooperation-hour title, and gates each tap on the login and approval state
 * stored in the "USER" preferences. onCreate finds the views before initView binds the listeners,
 * because initView dereferences those fields. Each listener reads "uid" and "authstatus" when it
 * is tapped. Depending on those values, a tap goes to the login screen, opens the matching publish
 * flow, or shows the approval prompt from AlertApproveTips.
 */
package com.veldetix.zhaofang.ui.b;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.NCustomersLeaseSecondHandPublish;
import com.veldetix.zhaofang.ui.c.NCustomersSecondHandPublish;

/**
 * 快速关注小时 Activity
 *
 */
public class FastFocusHourActivity extends BaseActivity {
    /**
     * The four tap targets are assigned in findViewById and stay null until onCreate has called
     * it.
     */
    private LinearLayout btnPostSecondhouse;
    private LinearLayout btnPostSecondClient;
    private LinearLayout btnPostRenthouse;
    private LinearLayout btnPostRentClient;
    // 共享偏好对象
    private SharedPreferences mSharedPreferences;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_focushour_firstpage);
        //将当前活动加入集合
        ZFApplication.getInstance().activityList.add(this);
        // 绑定返回按钮
        initBtnBack(this);
        // 共享偏好初始化
        initData();
        // 控件初始化
        findViewById();
        // 数据初始化
        initView();
    }

    /**
     * The preferences must be obtained here before any tap, since every listener reads them on
     * click.
     */
    private void initData() {
        // 共享偏好对象初始化
        mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
    }

    @Override
    protected void findViewById() {
        // These ids must exist in activity_b_focushour_firstpage, or the casts and later
        // setOnClickListener calls fail with a null view.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnPostSecondhouse = (LinearLayout) findViewById(R.id.btn_postSecondhouse);
        btnPostSecondClient = (LinearLayout) findViewById(R.id.btn_PostSecondClient);
        btnPostRenthouse = (LinearLayout) findViewById(R.id.btn_postRenthouse);
        btnPostRentClient = (LinearLayout) findViewById(R.id.btn_PostRentClient);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.focus_coop_hour));
        // All four listeners use the same gate. An empty or missing uid opens LoginActivity. An
        // authstatus of exactly "2" opens the flow. Any other value, including a missing one read
        // as "", shows the approval tip. The check runs on each tap, so a login or approval made
        // on another screen counts on the next tap without recreating this one.
        btnPostSecondhouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断用户登录状态
                if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
                    openActivity(LoginActivity.class);
                } else {
                    // 判断经纪人审核状态
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        // An approved agent publishing a second-hand house goes to the first step
                        // of that flow, without extras.
                        openActivity(NFastFocusHourOneActivity.class);
                    } else {
                        AlertApproveTips.isApprove(FastFocusHourActivity.this);
                    }
                }
            }
        });
        btnPostSecondClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断用户登录状态
                if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
                    openActivity(LoginActivity.class);
                } else {
                    // 判断经纪人审核状态
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        // The client type is stored twice: in the application-wide clientLeasetype
                        // and in the ClientType extra. The rental-client button below writes "3"
                        // to both, while this second-hand client button writes "1".
                        ZFApplication.getInstance().clientLeasetype = "1";
                        Bundle mBundle = new Bundle();
                        mBundle.putString("ClientType", "1");
                        openActivity(NCustomersSecondHandPublish.class, mBundle);
                    } else {
                        AlertApproveTips.isApprove(FastFocusHourActivity.this);
                    }

                }
            }
        });
        btnPostRenthouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断用户登录状态
                if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
                    openActivity(LoginActivity.class);
                } else {
                    // 判断经纪人审核状态
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        // This is the lease counterpart of the second-hand house button and also
                        // opens its first step without extras.
                        openActivity(NFastFocusLeaseHourOneActivity.class);
                    } else {
                        AlertApproveTips.isApprove(FastFocusHourActivity.this);
                    }
                }
            }
        });
        btnPostRentClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断用户登录状态
                if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
                    openActivity(LoginActivity.class);
                } else {
                    // 判断经纪人审核状态
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        // "3" marks the rental client, kept in step with the ClientType extra of
                        // the same value.
                        ZFApplication.getInstance().clientLeasetype = "3";
                        Bundle mBundle = new Bundle();
                        mBundle.putString("ClientType", "3");
                        openActivity(NCustomersLeaseSecondHandPublish.class, mBundle);
                    } else {
                        AlertApproveTips.isApprove(FastFocusHourActivity.this);
                    }

                }
            }
        });
    }
}
