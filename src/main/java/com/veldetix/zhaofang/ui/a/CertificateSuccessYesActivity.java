/*
 * Shows the passed-review screen: initView sets its title, and its button opens HomePageActivity
 * and then finishes this activity, so back does not return to it.
 */
package com.veldetix.zhaofang.ui.a;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.base.BaseActivity;

/**
 *  审核成功
 */
public class CertificateSuccessYesActivity extends BaseActivity {
				private TextView tvTitle;
				private Button btn_my_yes;

                @Override
                protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        setContentView(R.layout.activity_a_yes_certificate_success);
                        initBtnBack(this);
                        initData();
                        // findViewById runs before initView because initView writes to tvTitle and
                        // btn_my_yes.
                        findViewById();
                        initView();
                }

                @Override
                protected void findViewById() {
                        tvTitle = (TextView) findViewById(R.id.tv_title);
                        btn_my_yes = (Button) findViewById(R.id.btn_my_yes);
                }

                private void initData() {
                }

                @Override
                protected void initView() {
                	tvTitle.setText("审核成功");
                	btn_my_yes.setOnClickListener(new View.OnClickListener() {
        				
        				@Override
        				public void onClick(View v) {
        					openActivity(HomePageActivity.class);
        					// finish removes this confirmation from the back stack once the home
        					// page is opened.
        					finish();
        				}
        			});
                }

}
