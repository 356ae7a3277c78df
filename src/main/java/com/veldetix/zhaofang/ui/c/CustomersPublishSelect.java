/*
 * Lets a user choose one of four publish flows: a second-hand house, a rental, a second-hand
 * purchase request or a rental request. Each flow depends on login and verification status read
 * from the USER preferences. initData loads those preferences before initView attaches the click
 * listeners that read them. The two request buttons also record the request type both in
 * ZFApplication.clientLeasetype and as a ClientType extra, so the next screen can read it either
 * way.
 */
package com.veldetix.zhaofang.ui.c;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.b.NFastFocusLeaseHourOneActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.post.NHouseFastSellOneActivity;

/**
 * @see 客源发布类型选择列表
 */
public class CustomersPublishSelect extends BaseActivity {
	
	private SharedPreferences mSharedPreferences;
	private TextView tvTitle;
	//发布二手房
	private LinearLayout btnPostSecondhouse;
	//发布租房
	private LinearLayout btnPostRenthouse;
	//二手房求购
	private LinearLayout btnPostSecondClient;
	//租房求购
	private LinearLayout btnPostRentClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_c_focushour_firstpage);
		// Added to the shared activityList so that the exit handlers of
		// ClientPublishSuccessActivity can finish it.
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}
	
	private void initData() {
		// Must run before initView, because every click handler reads uid and authstatus from this
		// object.
		mSharedPreferences = getSharedPreferences("USER",MODE_PRIVATE);
	}
	
	/**
	* <br>功能简述:	获取页面元素
	*/
	@Override
	protected void findViewById() {
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		btnPostSecondhouse = (LinearLayout) this.findViewById(R.id.btn_postCusSecondhouse);
		btnPostSecondClient = (LinearLayout) this.findViewById(R.id.btn_PostCusSecondClient);
		btnPostRenthouse = (LinearLayout) this.findViewById(R.id.btn_postCusRenthouse);
		btnPostRentClient = (LinearLayout) this.findViewById(R.id.btn_PostCusRentClient);
	}

	/**
	* <br>功能简述:	页面数据初始化
	*/
	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.customer_title));
		//发布二手房
		btnPostSecondhouse.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// A non-empty uid counts as logged in. Only authstatus "2" opens the publish
				// screen, and any other value, absent included, shows the verification prompt. An
				// empty uid opens LoginActivity instead.
				if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))){
					if("2".equals(mSharedPreferences.getString("authstatus", ""))){
						openActivity(NHouseFastSellOneActivity.class);
					}else{
						//提示经纪人认证
						AlertApproveTips.isApprove(CustomersPublishSelect.this);
					}
				}else{
					openActivity(LoginActivity.class);
				}
			}
		});
		//发布二手房求购
		btnPostSecondClient.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))){
					if("2".equals(mSharedPreferences.getString("authstatus", ""))){
						// Type "1" is stored twice, in the application and in the bundle, before
						// NCustomersSecondHandPublish opens.
						ZFApplication.getInstance().clientLeasetype ="1";
						Bundle bundle = new Bundle();
						bundle.putString("ClientType", "1");
						openActivity(NCustomersSecondHandPublish.class,bundle);
					}else{
						//提示经纪人认证
						AlertApproveTips.isApprove(CustomersPublishSelect.this);
					}
				}else{
					openActivity(LoginActivity.class);
				}
			}
		});
		//发布租房
		btnPostRenthouse.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))){
					if("2".equals(mSharedPreferences.getString("authstatus", ""))){
						// The rental listing flow sets no type. Only the two request flows do.
						openActivity(NFastFocusLeaseHourOneActivity.class);
					}else{
						//提示经纪人认证
						AlertApproveTips.isApprove(CustomersPublishSelect.this);
					}
				}else{
					openActivity(LoginActivity.class);
				}
			}
		});
		//发布租房求购
		btnPostRentClient.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))){
					if("2".equals(mSharedPreferences.getString("authstatus", ""))){
						// Same steps as the second-hand request, but with type "3" and
						// NCustomersLeaseSecondHandPublish.
						ZFApplication.getInstance().clientLeasetype ="3";
						Bundle bundle = new Bundle();
						bundle.putString("ClientType", "3");
						openActivity(NCustomersLeaseSecondHandPublish.class,bundle);
					}else{
						//提示经纪人认证
						AlertApproveTips.isApprove(CustomersPublishSelect.this);
					}
				}else{
					openActivity(LoginActivity.class);
				}
			}
		});
	}
}
