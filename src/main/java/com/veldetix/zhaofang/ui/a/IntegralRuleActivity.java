package com.veldetix.zhaofang.ui.a;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.base.BaseActivity;

/**
 * 积分规则
 */
public class IntegralRuleActivity extends BaseActivity {
	private TextView tvTitle;
	private WebView wvIntegral;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_integral_rule);
		initBtnBack(this);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		wvIntegral = (WebView) findViewById(R.id.wv_integral);
	}

	@Override
	protected void initView() {
		tvTitle.setText("积分规则");
		wvIntegral.loadDataWithBaseURL(null, getString(R.string.integral_rule_html), "text/html", "utf-8", null);
	}
}
