/*
 * Shows a dimmed management menu for a house or client listing. Boolean extras hide single rows,
 * and "typeHouse" chooses house or client wording for the delete and edit labels. Each tap returns
 * a fixed result code from 11 to 15 to the calling activity and closes the menu; the returned
 * intent carries no extras, so only the code matters. Cancel, and any touch that no view consumes,
 * close the menu without setting a result.
 */
package com.veldetix.zhaofang.ui.popwin;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.a.HousingDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;

public class PopMenuManagerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 刷新
	 */
	private static final int REFRESH = 11;
	/**
	 * 删除
	 */
	private static final int DELETE = 12;
	/**
	 * 关闭
	 */
	private static final int CLOSE = 13;
	/**
	 * 修改
	 */
	private static final int UPDATE = 14;
	/**
	 * Returned by menu D, whose row visibility is governed by the "UpdatePlan" extra.
	 */
	private static final int COOP = 15;

	private LinearLayout llRefresh;
	private LinearLayout llMenuA;
	private LinearLayout llMenuB;
	private LinearLayout llMenuC;
	private LinearLayout llMenuD;

	private TextView tvRefresh;
	private TextView tvMenuA;
	private TextView tvMenuB;
	private TextView tvMenuC;
	private TextView tvMenuD;
	private TextView tvCancel;
	
	/**
	 * Stays empty unless "typeHouse" is passed, which selects the client wording.
	 */
	private String typeHouse = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_manager_popmenu);
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	protected void findViewById() {
		llRefresh = (LinearLayout) findViewById(R.id.ll_refresh);
		llMenuA = (LinearLayout) findViewById(R.id.ll_menu_a);
		llMenuB = (LinearLayout) findViewById(R.id.ll_menu_b);
		llMenuC = (LinearLayout) findViewById(R.id.ll_menu_c);
		llMenuD = (LinearLayout) findViewById(R.id.ll_menu_d);

		tvRefresh = (TextView) findViewById(R.id.tv_refresh);
		tvMenuA = (TextView) findViewById(R.id.tv_menu_a);
		tvMenuB = (TextView) findViewById(R.id.tv_menu_b);
		tvMenuC = (TextView) findViewById(R.id.tv_menu_c);
		tvMenuD = (TextView) findViewById(R.id.tv_menu_d);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
	}

	@Override
	protected void initView() {

		// A row is hidden only when its key is present and false, so leaving a key out keeps that
		// row visible; the intent must carry extras or getExtras() is null here.
		if (getIntent().getExtras().containsKey("Refresh") && !getIntent().getExtras().getBoolean("Refresh")) {
			llRefresh.setVisibility(View.GONE);
		}

		if (getIntent().getExtras().containsKey("Del") && !getIntent().getExtras().getBoolean("Del")) {
			llMenuA.setVisibility(View.GONE);
		}

		// The key is spelled "Colse"; callers must use exactly this spelling to hide menu B.
		if (getIntent().getExtras().containsKey("Colse") && !getIntent().getExtras().getBoolean("Colse")) {
			llMenuB.setVisibility(View.GONE);
		}

		if (getIntent().getExtras().containsKey("UpdateHouse") && !getIntent().getExtras().getBoolean("UpdateHouse")) {
			llMenuC.setVisibility(View.GONE);
		}

		if (getIntent().getExtras().containsKey("UpdatePlan") && !getIntent().getExtras().getBoolean("UpdatePlan")) {
			llMenuD.setVisibility(View.GONE);
		}

		if (getIntent().getExtras().containsKey("Cancel") && !getIntent().getExtras().getBoolean("Cancel")) {
			tvCancel.setVisibility(View.GONE);
		}
		
		if (getIntent().getExtras().containsKey("typeHouse")){
			// toString accepts any value type; only the exact text "house" switches the labels.
			typeHouse = getIntent().getExtras().get("typeHouse").toString();
		}
		
		if ("house".equals(typeHouse)){
			tvMenuA.setText("删除房源");
			tvMenuC.setText("修改房源信息");
		} else {
			tvMenuA.setText("删除客源");
			tvMenuC.setText("修改客源信息");
		}
		

		tvMenuA.setOnClickListener(this);
		tvMenuB.setOnClickListener(this);
		tvMenuC.setOnClickListener(this);
		tvMenuD.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		// Listeners are set on the text views, so taps on the surrounding row layouts outside the
		// text do not trigger them.
		tvRefresh.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_refresh:
			// The caller reads the result code in onActivityResult; the target class set on the
			// intent is not used to start anything.
			setResult(REFRESH, new Intent(PopMenuManagerActivity.this, HousingDetailsActivity.class));
			finish();// 关闭当前页面
			break;
		case R.id.tv_menu_a:
			setResult(DELETE, new Intent(PopMenuManagerActivity.this, HousingDetailsActivity.class));
			finish();// 关闭当前页面
			break;
		case R.id.tv_menu_b:
			setResult(CLOSE, new Intent(PopMenuManagerActivity.this, HousingDetailsActivity.class));
			finish();// 关闭当前页面
			break;
		case R.id.tv_menu_c:
			setResult(UPDATE, new Intent(PopMenuManagerActivity.this, HousingDetailsActivity.class));
			finish();// 关闭当前页面
			break;
		case R.id.tv_menu_d:
			setResult(COOP, new Intent(PopMenuManagerActivity.this, HousingDetailsActivity.class));
			finish();// 关闭当前页面
			break;
		case R.id.tv_cancel:
			finish();// 关闭当前页面
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
