package com.veldetix.zhaofang.ui.a;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.integral.CreditActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;

/**
 * 积分兑换:显示现有积分(INTEGRAL总积分-CONSUME已消费),进入积分商城兑换,查看积分规则
 */
public class IntegralMallActivity extends BaseActivity {
	private TextView tvTitle, tvIntegral, tvSpend;
	private Button btnIntegralMall, btnInteRules;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_integral_mall);
		initBtnBack(this);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvIntegral = (TextView) findViewById(R.id.tv_integral);
		tvSpend = (TextView) findViewById(R.id.tv_spend);
		btnIntegralMall = (Button) findViewById(R.id.btn_integral_mall);
		btnInteRules = (Button) findViewById(R.id.btn_inte_rules);
	}

	@Override
	protected void initView() {
		tvTitle.setText("积分兑换");
		int integral = Integer.parseInt(getIntent().getStringExtra("INTEGRAL"));
		int consume = Integer.parseInt(getIntent().getStringExtra("CONSUME"));
		tvIntegral.setText((integral - consume) + "分");
		tvSpend.setText("已消费" + consume + "分");
		btnIntegralMall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ZFApplication.getInstance().integralShopUrl == null || "".equals(ZFApplication.getInstance().integralShopUrl)) {
					showToast("地址错误《地址为空》……");
					return;
				}
				Intent intent = new Intent(IntegralMallActivity.this, CreditActivity.class);
				intent.putExtra("navColor", "#00a3ff");
				intent.putExtra("titleColor", "#ffffff");
				intent.putExtra("url", ZFApplication.getInstance().integralShopUrl);
				startActivity(intent);
			}
		});
		btnInteRules.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(IntegralRuleActivity.class);
			}
		});
	}
}
