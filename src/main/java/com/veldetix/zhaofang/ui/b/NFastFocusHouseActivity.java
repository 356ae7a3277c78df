/*
 * Offers four quick-post entry points, two for second-hand sales and two for rentals, each gated
 * first on a stored login and then on an approval status read from the "USER" preferences. A tap
 * with an empty uid goes to LoginActivity. A logged-in user whose authstatus is exactly "2" goes
 * to the matching posting flow, and anyone else gets AlertApproveTips.isApprove. The two demand
 * entries (purchase and rent-seeking) also record a client type, both in ZFApplication and in the
 * launched bundle. Pressing back twice within 1.5 seconds sends the user to the home screen
 * instead of closing this page.
 */
package com.veldetix.zhaofang.ui.b;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.post.ClientFastPurchaseOneActivity;
import com.veldetix.zhaofang.ui.post.ClientFastSolicitOneActivity;
import com.veldetix.zhaofang.ui.post.NHouseFastRentOneActivity;
import com.veldetix.zhaofang.ui.post.NHouseFastSellOneActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description:二手房/租房 快捷发布页
 */
public class NFastFocusHouseActivity extends BaseActivity {
    /**
     * Opened once in initData but read at click time by every listener, so a uid or authstatus
     * written later in the same process, for example after logging in, is seen on the next tap
     * without recreating this screen.
     */
    private SharedPreferences mSharedPreferences;

    private TextView tvTitle;

    //二手房
    private LinearLayout btnPostSecondhouse;
    private LinearLayout btnPostSecondClient;
    //租房
    private LinearLayout btnPostRenthouse;
    private LinearLayout btnPostRentClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_focushour_firstpage);
        // initData runs first, and findViewById must precede initView, because initView
        // dereferences the four layout fields and would throw a NullPointerException if they were
        // still unset.
        initData();
        findViewById();
        initView();
    }

    private void initData() {
        mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
    }

    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_title);

        btnPostSecondhouse = (LinearLayout) findViewById(R.id.btn_postSecondhouse);
        btnPostSecondClient = (LinearLayout) findViewById(R.id.btn_PostSecondClient);
        btnPostRenthouse = (LinearLayout) findViewById(R.id.btn_postRenthouse);
        btnPostRentClient = (LinearLayout) findViewById(R.id.btn_PostRentClient);
    }

    @Override
    protected void initView() {
        // Sets the title and hides the shared back button, so leaving this screen relies on the
        // back-key handling below.
        tvTitle.setText(getResources().getString(R.string.focus_coop_hour));
        ((Button) findViewById(R.id.btn_back)).setVisibility(View.GONE);

        //二手房委托
        btnPostSecondhouse.setOnClickListener(new View.OnClickListener() {
            // Same two-step gate as the other three buttons: an empty uid, which is also the
            // default when none is stored, counts as logged out; any authstatus other than "2",
            // including a missing one, shows the approval prompt.
            @Override
            public void onClick(View v) {
                //检查登录
                if (mSharedPreferences.getString("uid", "") == null
                        || "".equals(mSharedPreferences.getString("uid", ""))) {
                    openActivity(LoginActivity.class);
                } else {
                    //检查认证状态
                    if ("2".equals(mSharedPreferences.getString("authstatus", "")))
                        openActivity(NHouseFastSellOneActivity.class);
                    else
                        AlertApproveTips.isApprove(NFastFocusHouseActivity.this);
                }
            }
        });

        //二手房求购单
        btnPostSecondClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查登录
                if (mSharedPreferences.getString("uid", "") == null
                        || "".equals(mSharedPreferences.getString("uid", ""))) {
                    openActivity(LoginActivity.class);
                } else {
                    //检查认证状态
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        // The value "1" distinguishes this purchase request from the rent-seeking
                        // request below, which uses "3". It is written both to the global
                        // clientLeasetype and to the ClientType extra so the two agree.
                        ZFApplication.getInstance().clientLeasetype = "1";

                        Bundle bundle = new Bundle();
                        bundle.putString("ClientType", "1");
                        openActivity(ClientFastPurchaseOneActivity.class, bundle);
                    } else {
                        AlertApproveTips.isApprove(NFastFocusHouseActivity.this);
                    }
                }
            }
        });

        //租房委托
        btnPostRenthouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查登录
                if (mSharedPreferences.getString("uid", "") == null
                        || "".equals(mSharedPreferences.getString("uid", ""))) {
                    openActivity(LoginActivity.class);
                } else {
                    //检查认证状态
                    if ("2".equals(mSharedPreferences.getString("authstatus", "")))
                        openActivity(NHouseFastRentOneActivity.class);
                    else
                        AlertApproveTips.isApprove(NFastFocusHouseActivity.this);
                }
            }
        });

        //租房求租
        btnPostRentClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查登录
                if (mSharedPreferences.getString("uid", "") == null
                        || "".equals(mSharedPreferences.getString("uid", ""))) {
                    openActivity(LoginActivity.class);
                } else {
                    //检查认证状态
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        // Rent-seeking counterpart of the purchase case, using "3" for both the
                        // global clientLeasetype and the ClientType extra.
                        ZFApplication.getInstance().clientLeasetype = "3";
                        Bundle bundle = new Bundle();
                        bundle.putString("ClientType", "3");
                        openActivity(ClientFastSolicitOneActivity.class, bundle);
                    } else
                        AlertApproveTips.isApprove(NFastFocusHouseActivity.this);
                }
            }
        });

    }


    /**
     * 以下为连按两次返回键退出程序
     */
    private static Boolean isExit = false;

    /**
     * Consumes the menu key by returning true. For back it only runs the double-press check and
     * returns false. Since super.onKeyDown is never called, no key gets the base class handling
     * from this method.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return false;
    }

    /**
     * isExit is static, so the first-press state is shared by every instance of this activity.
     * Example: presses at 0 ms and 900 ms go home; presses at 0 ms and 2000 ms just show the toast
     * twice, because the flag was cleared at 1500 ms.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

            // A new Timer is created on each first press. Its task clears the flag on the timer's
            // own background thread after 1500 ms, so a later press starts the cycle over.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 1500);
        } else {
            // Starts the home activity rather than calling finish, so the app is sent to the
            // background and this activity is not destroyed here.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }
}
