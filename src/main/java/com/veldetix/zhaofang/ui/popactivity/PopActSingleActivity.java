/*
 * Shows a popup-style screen with one status list, built from HousData.getStaList behind a "不限"
 * row, and returns the tapped row's Name and Value. onCreate reads btnID, builds the list, binds
 * views, then fills the count label and attaches the adapter. btnID controls whether the panel is
 * shown and becomes the result code for setResult.
 */
package com.veldetix.zhaofang.ui.popactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tandong.swichlayout.SwichLayoutInterFace;
import com.tandong.swichlayout.SwitchLayout;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.adapter.TypeListAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * PopActSingleActivity
 * 
 * 实现类似PopupWindow的Activity
 */
public class PopActSingleActivity extends BaseActivity implements
		SwichLayoutInterFace {
	/**
	 * Position 0 is the placeholder row and data rows follow from position 1.
	 */
	private ArrayList<Map<String, String>> staList = new ArrayList<Map<String, String>>();
	private Map<String, String> tempMap;
	/** 激活的按钮ID */
	private int btnID;

	private TextView tvTakeinCount;
	private LinearLayout llSta;
	private ListView lvSta;
	private TypeListAdapter staAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 强制去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_popactsingle);
		// 设置activity的切换动画
		setEnterSwichLayout();

		// initData must run before initView, which reads btnID and staList.
		initData();
		findViewById();
		initView();
	}

	/**
	 * 设置切换动画
	 */
	@Override
	public void setEnterSwichLayout() {
		// 淡入效果
		SwitchLayout.getFadingIn(this);
	}

	/**
	 * 设置切换动画
	 */
	@Override
	public void setExitSwichLayout() {
		// 淡出效果
		SwitchLayout.getFadingOut(this, true);
	}

	/**
	 * 获取参数
	 */
	private void initData() {
		// 获取Intent传递过来的参数
		btnID = (this.getIntent() != null) ? this.getIntent().getIntExtra(
				"btnID", 0) : 0;

		tempMap = new HashMap<String, String>();
		tempMap.put("Name", "不限");
		tempMap.put("Value", "");
		// Choosing this row returns Name "不限" with an empty Value.
		staList.add(tempMap);
		
		for (Map<String, String> map : HousData.getStaList()) {
			staList.add(map);
		}
	}

	/**
	 * 实例化组件
	 */
	@Override
	protected void findViewById() {
		lvSta = (ListView) this.findViewById(R.id.lv_sta);
		llSta = (LinearLayout) this.findViewById(R.id.ll_sta);
		
		tvTakeinCount = (TextView) this.findViewById(R.id.tv_takein_count);
	}

	/**
	 * 组装数据
	 */
	@Override
	protected void initView() {

		// The "0" fallback applies only when getIntent() is null; the text gets a "单" suffix, so
		// "12" shows as "12单".
		String takeinCount = (this.getIntent() != null) ? this.getIntent()
				.getStringExtra("TakeinCount") : "0";
		tvTakeinCount.setText(takeinCount + "单");
		// Runs before the adapter is attached, showing the panel only for btnID 0.
		initLL();

		// Captured by the listener and reused, so each tap overwrites its extras.
		final Intent itSta = new Intent();
		
		staAdapter = new TypeListAdapter(this, staList);
		lvSta.setAdapter(staAdapter);// 添加适配器
		lvSta.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 将选中效果保留
				staAdapter.setSelectedPosition(position);
				staAdapter.notifyDataSetChanged();
				
				itSta.putExtra("Name", staList.get(position).get("Name"));
				itSta.putExtra("Value", staList.get(position).get("Value"));
				// Result code is btnID; it is set before onBackPressed so it is ready when the
				// screen closes.
				setResult(btnID, itSta);
				onBackPressed();
				setExitSwichLayout();
			}
		});

	}

	/**
	 * 初始化对应LinearLayout的可见性
	 */
	private void initLL() {
		switch (btnID) {
		case 0:
			llSta.setVisibility(View.VISIBLE);
			break;
		// Other btnID values leave llSta as the layout declares it.
		default:
			break;
		}
	}

	/**
	 * 点击设置状态
	 */
	public void tvStaSetOnClick(View v) {
		// Forces btnID to 0 so later picks return result code 0.
		btnID = 0;
		llSta.setVisibility(View.VISIBLE);
	}

	/**
	 * Touches no child consumes end up here; the event is consumed after starting the fade-out.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 设置activity的切换动画
		setExitSwichLayout();
		return true;
	}
}
