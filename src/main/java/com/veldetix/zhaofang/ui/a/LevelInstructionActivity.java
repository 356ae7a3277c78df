package com.veldetix.zhaofang.ui.a;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.base.BaseActivity;

/**
 * 等级说明
 */
public class LevelInstructionActivity extends BaseActivity {
	private TextView tvTitle;
	private WebView wvLevelInst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_level_inst);
		initBtnBack(this);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		wvLevelInst = (WebView) findViewById(R.id.wv_level_inst);
	}

	@Override
	protected void initView() {
		tvTitle.setText("等级说明");
		wvLevelInst.loadDataWithBaseURL(null, getString(R.string.level_inst_html), "text/html", "utf-8", null);
	}
}
