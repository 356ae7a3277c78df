/*
 * Shows a dimmed menu whose rows the launching Intent can hide, and reports the tapped row to the
 * caller as a result code from 11 to 15. onCreate dims the window, binds the views, then applies
 * the extras, in that order because initView uses the fields that findViewById fills. Each menu
 * choice sets a result whose data Intent names NHousingDetailsActivity and then finishes; cancel
 * or an unhandled touch finishes without setting a result.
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
import com.veldetix.zhaofang.ui.a.NHousingDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;

public class N2PopMenuManagerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Result codes passed to setResult; the caller's onActivityResult tells the chosen row apart
	 * by these values rather than by RESULT_OK.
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
	 * Set from the typeHouse extra; any value other than "house", including no extra at all,
	 * selects the 客源 labels.
	 */
	private String typeHouse = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before findViewById runs, since its lookups resolve against
		// it.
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
       // dimAmount only takes effect once FLAG_DIM_BEHIND is set, which darkens the window behind
       // this one.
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
	 * A row is hidden only when its key is present and false; a missing key leaves it visible.
	 * Rows hide their whole LinearLayout, but Cancel hides only its TextView.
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
			// get(...).toString() accepts an extra of any type, so the comparison below uses its
			// string form.
			typeHouse = getIntent().getExtras().get("typeHouse").toString();
		}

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
		// Every choice builds a result Intent aimed at NHousingDetailsActivity and only the result
		// code differs, so the caller reads the code rather than the data.
		switch (v.getId()) {
		case R.id.tv_refresh:
			itSta = new Intent(N2PopMenuManagerActivity.this, NHousingDetailsActivity.class);
			setResult(REFRESH, itSta);
			finish();
			break;

		case R.id.tv_menu_a:
			itSta = new Intent(N2PopMenuManagerActivity.this, NHousingDetailsActivity.class);
			setResult(DELETE, itSta);
			finish();
			break;
		case R.id.tv_menu_b:
			itSta = new Intent(N2PopMenuManagerActivity.this, NHousingDetailsActivity.class);
			setResult(CLOSE, itSta);
			finish();
			break;
		case R.id.tv_menu_c:
			itSta = new Intent(N2PopMenuManagerActivity.this, NHousingDetailsActivity.class);
			setResult(UPDATE, itSta);
			finish();
			break;
		case R.id.tv_menu_d:
			itSta = new Intent(N2PopMenuManagerActivity.this, NHousingDetailsActivity.class);
			setResult(COOP, itSta);
			finish();
			break;
		// Finishing without setResult leaves the default RESULT_CANCELED, so the caller gets none
		// of the menu codes.
		case R.id.tv_cancel:
			finish();
			break;
		}
	}

	/**
	 * Any touch that no view consumes arrives here and closes the menu without a result; returning
	 * true marks the event as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 当触屏区域不在activity区域内时，关闭此activity
		finish();
		
		return true;
	}
	
}
