/*
 * Screen that offers two buttons after a login. Each button launches TRegisterOneActivity with the
 * openid and type extras copied from the intent that started this screen. The buttons differ only
 * in the login_type extra they pass: "2" for the continue button and "1" for the back button.
 */
package com.veldetix.zhaofang.loginwx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.base.BaseActivity;

public class TLoginSuccessActivity extends BaseActivity {
    private TextView tvTitle;
    private Button btnBackHourhall, btnContinueHourhall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_tlogin_success);
        // Registers this activity in the application's shared activityList; nothing in this class
        // removes it.
        ZFApplication.getInstance().activityList.add(this);
        initBtnBack(this);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnBackHourhall = (Button) findViewById(R.id.btn_back_hourhall);
        btnContinueHourhall = (Button) findViewById(R.id.btn_continue_hourhall);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.focus_coop_hour));
        btnContinueHourhall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TLoginSuccessActivity.this, TRegisterOneActivity.class);
                // Reads extras from the launching intent, so that intent must carry a Bundle; if
                // getExtras() returns null this click throws.
                intent.putExtra("openid", getIntent().getExtras().getString("openid"));
                intent.putExtra("type", getIntent().getExtras().getString("type"));
                // "2" marks the continue path; the back button below sends "1" with otherwise
                // identical extras.
                intent.putExtra("login_type", "2");
                startActivity(intent);
            }
        });

        btnBackHourhall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TLoginSuccessActivity.this, TRegisterOneActivity.class);
                intent.putExtra("openid", getIntent().getExtras().getString("openid"));
                intent.putExtra("type", getIntent().getExtras().getString("type"));
                intent.putExtra("login_type", "1");
                startActivity(intent);
            }
        });
    }
}
