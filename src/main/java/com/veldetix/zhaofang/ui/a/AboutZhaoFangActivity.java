package com.veldetix.zhaofang.ui.a;

import android.os.Bundle;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.SystemParameterUtils;
import com.veldetix.zhaofang.ui.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutZhaoFangActivity extends BaseActivity {
	private TextView tvTitle, tvVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_aboutour);
		initBtnBack(this);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvVersion = (TextView) findViewById(R.id.tv_version);
	}

	@Override
	protected void initView() {
		tvTitle.setText("关于我们");
		tvVersion.setText(SystemParameterUtils.getVersion(this));
	}
}
