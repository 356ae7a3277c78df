/*
 * Shows the last screen of the certification flow, where the back button, the next button and the
 * hardware back key each finish every activity in ZFApplication.activityList and clear the list,
 * which ends the whole flow including this screen.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.base.BaseActivity;

public class RegisterCertificateSuccessActivity extends BaseActivity {
	private Button btnBack, btnNext;
	private TextView tvTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_register_certificate_success);
		// Adding itself to the list means the finishing loops below close this screen too.
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}
	private void initData() {
	}
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnNext = (Button) findViewById(R.id.btn_next);
	}
	@Override
	protected void initView() {
		tvTitle.setText(this.getResources().getString(R.string.certification_name));
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for(Activity a : ZFApplication.getInstance().activityList) {
					a.finish();
				}
				ZFApplication.getInstance().activityList.clear();
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for(Activity a : ZFApplication.getInstance().activityList) {
					a.finish();
				}
				ZFApplication.getInstance().activityList.clear();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			for(Activity a : ZFApplication.getInstance().activityList) {
				a.finish();
			}
			ZFApplication.getInstance().activityList.clear();
		}
		// The back key is not reported as consumed, so the default back handling still runs after
		// the activities are finished.
		return false;
	}
}
