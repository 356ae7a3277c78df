/*
 * Presents a dimmed menu whose rows are shown or hidden by boolean extras on the launching Intent,
 * labels two rows by the typeHouse extra, and returns the tapped row as a result code from 11 to
 * 15 with an empty data Intent. onCreate runs window dimming, view binding and initView in that
 * order, since initView needs the bound fields. Cancel and unhandled touches finish with no result
 * set.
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
import com.veldetix.zhaofang.ui.base.BaseActivity;

public class NPopMenuManagerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Result codes with the same values as in N2PopMenuManagerActivity.
	 */
	private static final int REFRESH = 11;
	private static final int DELETE = 12;
	private static final int CLOSE = 13;
	private static final int UPDATE = 14;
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
	 * Stays empty unless the typeHouse extra is given, and anything but exactly "house" selects
	 * the 客源 labels.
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

	private void initData(){
       WindowManager.LayoutParams lp=getWindow().getAttributes();
       // 背景变暗 0~1 
       lp.dimAmount=0.5f;
       getWindow().setAttributes(lp);
       // FLAG_DIM_BEHIND is what makes dimAmount apply; without it the screen behind stays
       // undimmed.
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	protected void findViewById() {
		llRefresh = (LinearLayout) this.findViewById(R.id.ll_refresh);
		llMenuA = (LinearLayout) this.findViewById(R.id.ll_menu_a);
		llMenuB = (LinearLayout) this.findViewById(R.id.ll_menu_b);
		llMenuC = (LinearLayout) this.findViewById(R.id.ll_menu_c);
		llMenuD = (LinearLayout) this.findViewById(R.id.ll_menu_d);
		
		tvRefresh = (TextView) this.findViewById(R.id.tv_refresh);
		tvMenuA = (TextView) this.findViewById(R.id.tv_menu_a);
		tvMenuB = (TextView) this.findViewById(R.id.tv_menu_b);
		tvMenuC = (TextView) this.findViewById(R.id.tv_menu_c);
		tvMenuD = (TextView) this.findViewById(R.id.tv_menu_d);
		tvCancel = (TextView) this.findViewById(R.id.tv_cancel);
	}

	/**
	 * getExtras() is used directly, so the launching Intent must carry extras; each row key hides
	 * its row only when present with the value false.
	 */
	@Override
	protected void initView() {
		// 根据传入参数设置显示和隐藏
		if(getIntent().getExtras().containsKey("Refresh")){
			if(!getIntent().getExtras().getBoolean("Refresh")){
				llRefresh.setVisibility(View.GONE);
			}
		}
		if(getIntent().getExtras().containsKey("Del")){
			if(!getIntent().getExtras().getBoolean("Del")){
				llMenuA.setVisibility(View.GONE);
			}
		}
		if(getIntent().getExtras().containsKey("Colse")){
			if(!getIntent().getExtras().getBoolean("Colse")){
				llMenuB.setVisibility(View.GONE);
			}
		}
		if(getIntent().getExtras().containsKey("UpdateHouse")){
			if(!getIntent().getExtras().getBoolean("UpdateHouse")){
				llMenuC.setVisibility(View.GONE);
			}
		}
		if(getIntent().getExtras().containsKey("UpdatePlan")){
			if(!getIntent().getExtras().getBoolean("UpdatePlan")){
				llMenuD.setVisibility(View.GONE);
			}
		}
		if(getIntent().getExtras().containsKey("Cancel")){
			if(!getIntent().getExtras().getBoolean("Cancel")){
				tvCancel.setVisibility(View.GONE);
			}
		}

		if(getIntent().getExtras().containsKey("typeHouse")) {
			typeHouse = getIntent().getExtras().get("typeHouse").toString();
		}

		// Only rows A and C change wording between house and other modes; rows B, D and Refresh
		// keep their layout text.
		if("house".equals(typeHouse)) {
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
		tvRefresh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent itSta = null;
		switch (v.getId()) {
		case R.id.tv_refresh:
			// The result Intent carries no extras or component, so the caller tells choices apart
			// by result code alone.
			itSta = new Intent();
			setResult(REFRESH, itSta);
			finish();
			break;
			
		case R.id.tv_menu_a:
			itSta = new Intent();
			setResult(DELETE, itSta);
			finish();
			break;
		case R.id.tv_menu_b:
			itSta = new Intent();
			setResult(CLOSE, itSta);
			finish();
			break;
		case R.id.tv_menu_c:
			itSta = new Intent();
			setResult(UPDATE, itSta);
			finish();
			break;
		case R.id.tv_menu_d:
			itSta = new Intent();
			setResult(COOP, itSta);
			finish();
			break;
		// No setResult here, so the caller receives RESULT_CANCELED.
		case R.id.tv_cancel:
			finish();
			break;
		}
	}

	/**
	 * A touch not consumed by any child view finishes the menu without a result; returning true
	 * consumes the event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 当触屏区域不在activity区域内时，关闭此activity
		finish();
		
		return true;
	}
	
}
