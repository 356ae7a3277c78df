/*
 * Shows a dimmed action sheet with up to three menu entries and a cancel entry; the "menu_type"
 * and "menu_count" extras decide which entries and divider lines are visible. Entry A opens
 * ComplaintAndReportActivity, and entries B and C open OnGoingEvaluateActivity with type
 * "closejoin" or "exit"; each forwards the caller's "jid". The sheet finishes after any choice, on
 * cancel, or when a touch reaches the activity itself.
 */
package com.veldetix.zhaofang.ui.popwin;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.a.ComplaintAndReportActivity;
import com.veldetix.zhaofang.ui.a.OnGoingEvaluateActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;

public class PopMenuActivity extends BaseActivity implements View.OnClickListener{

	private TextView tvMenuA;
	private TextView tvMenuB;
	private TextView tvMenuC;
	private TextView tvCancel;
	
	private View vLineA;
	private View vLineB;
	private View vLineC;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_popmenu);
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
		tvMenuA = (TextView) findViewById(R.id.tv_menu_a);
		tvMenuB = (TextView) findViewById(R.id.tv_menu_b);
		tvMenuC = (TextView) findViewById(R.id.tv_menu_c);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		
		vLineA = findViewById(R.id.v_line_a);
		vLineB = findViewById(R.id.v_line_b);
		vLineC = findViewById(R.id.v_line_c);
	}
	
	@Override
	protected void initView() {
		tvMenuA.setOnClickListener(this);
		tvMenuB.setOnClickListener(this);
		tvMenuC.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		
		// Type 0 shows A with an optional B, and type 1 shows A with an optional C; any other
		// value leaves the layout as inflated.
		switch (getIntent() != null ? getIntent().getIntExtra("menu_type", 0) : 0) {
		case 0:
			tvMenuA.setVisibility(View.VISIBLE);
			tvMenuC.setVisibility(View.GONE);
			// A "menu_count" of 1 hides the second entry and its line; a missing extra reads as 0
			// and keeps it shown, and the 2 applies only with no intent.
			if(1 == (getIntent() != null ? getIntent().getIntExtra("menu_count", 0) : 2)){
				tvMenuB.setVisibility(View.GONE);
				vLineB.setVisibility(View.GONE);
			} else {
				tvMenuB.setVisibility(View.VISIBLE);
				vLineB.setVisibility(View.VISIBLE);
			}
			vLineA.setVisibility(View.VISIBLE);
			vLineC.setVisibility(View.GONE);
			break;
		case 1:
			tvMenuA.setVisibility(View.VISIBLE);
			tvMenuB.setVisibility(View.GONE);
			// Same count rule as type 0, applied to entry C and its line.
			if(1 == (getIntent() != null ? getIntent().getIntExtra("menu_count", 0) : 2)){
				tvMenuC.setVisibility(View.GONE);
				vLineC.setVisibility(View.GONE);
			} else {
				tvMenuC.setVisibility(View.VISIBLE);
				vLineC.setVisibility(View.VISIBLE);
			}
			vLineA.setVisibility(View.VISIBLE);
			vLineB.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		Bundle bundle;
		switch (view.getId()) {
		case R.id.tv_menu_a:
			bundle = new Bundle();
			// Passes on whatever "jid" the caller supplied, or null if it sent none.
			bundle.putString("jid", getIntent().getExtras().getString("jid"));
			openActivity(ComplaintAndReportActivity.class, bundle);
			// Finishes after starting the next screen so the sheet does not remain in the back
			// stack.
			finish();// 关闭当前页面
			break;
		case R.id.tv_menu_b:
			bundle = new Bundle();
			bundle.putString("type", "closejoin");
			bundle.putString("jid", getIntent().getExtras().getString("jid"));
			openActivity(OnGoingEvaluateActivity.class, bundle);
			finish();// 关闭当前页面
			break;
		case R.id.tv_menu_c:
			bundle = new Bundle();
			bundle.putString("type", "exit");
			bundle.putString("jid", getIntent().getExtras().getString("jid"));
			openActivity(OnGoingEvaluateActivity.class, bundle);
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
