/*
 * Shows the failed-review screen: initView sets its title, and its single button opens
 * HomePageActivity without calling finish on this screen.
 */
package com.veldetix.zhaofang.ui.a;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.base.BaseActivity;

/**
 *  审核失败
 */
public class CertificateSuccessNoActivity extends BaseActivity {
				private TextView tvTitle;
				private Button btn_my_no;
				
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        setContentView(R.layout.activity_a_no_certificate_success);
                        initBtnBack(this);
                        // initData is empty; findViewById must run before initView, which uses the
                        // views it looks up.
                        initData();
                        findViewById();
                        initView();
                }

                @Override
                protected void findViewById() {
                    tvTitle = (TextView) findViewById(R.id.tv_title);
                    btn_my_no = (Button) findViewById(R.id.btn_my_no);
                }

                private void initData() {
                }

                @Override
                protected void initView() {
                	tvTitle.setText("审核失败");
                	btn_my_no.setOnClickListener(new View.OnClickListener() {
        				
        				@Override
        				public void onClick(View v) {
        					// Unlike the passed-review screen, this leaves the current activity
        					// open.
        					openActivity(HomePageActivity.class);
        					
        				}
        			});
                }

}
