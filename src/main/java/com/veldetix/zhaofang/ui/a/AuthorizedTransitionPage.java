/*
 * Shows a pending-review screen titled with the certification string. Its one button opens
 * RegisterCertificateOneActivity.
 */
package com.veldetix.zhaofang.ui.a;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.base.BaseActivity;

/**
 * 描述：经理，经纪人审核中的页面
 */
public class AuthorizedTransitionPage extends BaseActivity {
	private TextView tvTitle;
	private Button  btnCurrentArch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_realname_auth);
		initBtnBack(this);
		findViewById();
		initView();
	}

	/**
	 * id初始化
	 */
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnCurrentArch = (Button) findViewById(R.id.btn_current_arch);
	}

	/**
	 * 页面效果展示
	 */
	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.certification_name));
		btnCurrentArch.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				openActivity(RegisterCertificateOneActivity.class);
				// Finishing here means the back key from the next screen does not return to this
				// one.
				finish();
			}
		});
	}
	
	
}
