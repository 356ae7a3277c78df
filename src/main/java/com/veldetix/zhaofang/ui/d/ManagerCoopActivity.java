/*
 * Entry screen with four cooperation-management buttons, all gated the same way. At click time
 * each listener reads "uid" and "authstatus" from the "USER" preferences file. With no uid it
 * opens the login screen; with authstatus "2" it opens its target screen; otherwise it calls
 * AlertApproveTips.isApprove. The two client buttons also write clientLeasetype on the application
 * instance before opening their screen, "1" for initiating and "3" for joining.
 */
package com.veldetix.zhaofang.ui.d;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.ui.a.ClientManagerActivity;
import com.veldetix.zhaofang.ui.a.HousingManagerActivity;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.a.MineClientYBActivity;
import com.veldetix.zhaofang.ui.a.MineHouseYBActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;

public class ManagerCoopActivity extends BaseActivity {

	// 标题
	private TextView tvTitle;
	/**
	 * Four clickable rows: the first two initiate cooperation on housing or clients, the last two
	 * join existing cooperation on housing or clients.
	 */
	private LinearLayout btnInitiateCoopHous;
	private LinearLayout btnInitiatCoopClient;
	private LinearLayout btnJoinCoopHous;
	private LinearLayout btnJoinCoopClient;
	// 参数文件
	private SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d_manager_coop);
		initBtnBack(this);
		// The preferences must be loaded before any click, and findViewById must run before
		// initView, because initView dereferences every view field.
		initData();
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnInitiateCoopHous = (LinearLayout) findViewById(R.id.btn_InitiateCoopHous);
		btnInitiatCoopClient = (LinearLayout) findViewById(R.id.btn_InitiatCoopClient);
		btnJoinCoopHous = (LinearLayout) findViewById(R.id.btn_JoinCoopHous);
		btnJoinCoopClient = (LinearLayout) findViewById(R.id.btn_JoinCoopClient);
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
	}

	@Override
	protected void initView() {
		tvTitle.setText("管理合作");
		btnInitiateCoopHous.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Preferences are re-read on every click rather than cached, so a uid saved after
				// returning from the login screen takes effect on the next tap. A missing key
				// yields the "" default, so the login branch covers both cases.
				if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
					openActivity(LoginActivity.class);
				}
				else {
					// Only the exact value "2" passes; a missing or empty authstatus, or any other
					// value, goes to the approval tip.
					if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
						openActivity(HousingManagerActivity.class);
					}
					else {
						AlertApproveTips.isApprove(ManagerCoopActivity.this);
					}
				}
			}
		});
		btnInitiatCoopClient.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
					openActivity(LoginActivity.class);
				}
				else {
					if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
						// Set on the shared application instance before the screen opens, so the
						// value is already in place when that screen starts.
						ZFApplication.getInstance().clientLeasetype = "1";
						openActivity(ClientManagerActivity.class);
					}
					else {
						AlertApproveTips.isApprove(ManagerCoopActivity.this);
					}
				}
			}
		});
		btnJoinCoopHous.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
					openActivity(LoginActivity.class);
				}
				else {
					if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
						openActivity(MineHouseYBActivity.class);
					}
					else {
						AlertApproveTips.isApprove(ManagerCoopActivity.this);
					}
				}
			}
		});
		btnJoinCoopClient.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
					openActivity(LoginActivity.class);
				}
				else {
					if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
						// Same field as the initiate-client button, but "3" here, so the value
						// records which of the two client entries was used.
						ZFApplication.getInstance().clientLeasetype = "3";
						openActivity(MineClientYBActivity.class);
					}
					else {
						AlertApproveTips.isApprove(ManagerCoopActivity.this);
					}
				}
			}
		});
	}

}
