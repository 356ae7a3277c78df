/*
 * Shows a popup-style screen with three pick lists (status, house type, publisher) and returns the
 * tapped row's Name and Value to the launching screen. onCreate reads btnID from the Intent and
 * builds the lists in initData, binds views in findViewById, then shows one panel and attaches
 * adapters in initView. btnID decides which of the three LinearLayouts starts visible and is also
 * the result code passed to setResult. The tv*SetOnClick handlers switch panels and overwrite
 * btnID, so the code returned matches the last panel chosen.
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

import com.tandong.swichlayout.SwichLayoutInterFace;
import com.tandong.swichlayout.SwitchLayout;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.adapter.TypeListAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * PopActSActivity
 * 
 * 实现类似PopupWindow的Activity
 */
public class PopActSActivity extends BaseActivity implements
		SwichLayoutInterFace {
	/**
	 * Each list begins with the shared tempMap row, so position 0 always means "不限" with an empty
	 * Value and data rows start at position 1.
	 */
	private ArrayList<Map<String, String>> staList = new ArrayList<Map<String, String>>();
	private ArrayList<Map<String, String>> typeList = new ArrayList<Map<String, String>>();
	private ArrayList<Map<String, String>> pubList = new ArrayList<Map<String, String>>();
	/**
	 * One map instance is added to all three lists, so editing it would change the first row of
	 * every list.
	 */
	private Map<String, String> tempMap;
	/** 激活的按钮ID */
	private int btnID;

	private LinearLayout llSta;
	private LinearLayout llType;
	private LinearLayout llPub;
	private ListView lvSta;
	private ListView lvType;
	private ListView lvPub;
	private TypeListAdapter staAdapter;
	private TypeListAdapter typeAdapter;
	private TypeListAdapter pubAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 强制去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request must come before setContentView below, or Android throws because
		// content has already been added.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_popacts);
		// 设置activity的切换动画
		setEnterSwichLayout();

		// Order matters: initData sets btnID and fills the lists, and findViewById binds the
		// layouts, before initView reads all of them.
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
		LogCatUtils.i("---->btnID", btnID + "");

		// Picking this row returns Name "不限" and Value "", which the caller gets as an empty
		// filter value.
		tempMap = new HashMap<String, String>();
		tempMap.put("Name", "不限");
		tempMap.put("Value", "");
		staList.add(tempMap);
		typeList.add(tempMap);
		pubList.add(tempMap);
		
		// Rows are appended by reference after the placeholder; if getStaList yields 3 maps,
		// staList holds 4 and position 3 is the third map.
		for (Map<String, String> map : HousData.getStaList()) {
			staList.add(map);
		}
		for (Map<String, String> map : HousData.getHouseTypeList()) {
			typeList.add(map);
		}
		for (Map<String, String> map : HousData.getPubList()) {
			pubList.add(map);
		}
	}

	/**
	 * 实例化组件
	 */
	@Override
	protected void findViewById() {
		// These calls resolve to Activity's findViewById(int), not to this no-argument override.
		lvSta = (ListView) this.findViewById(R.id.lv_sta);
		lvType = (ListView) this.findViewById(R.id.lv_type);
		lvPub = (ListView) this.findViewById(R.id.lv_pub);
		llSta = (LinearLayout) this.findViewById(R.id.ll_sta);
		llType = (LinearLayout) this.findViewById(R.id.ll_type);
		llPub = (LinearLayout) this.findViewById(R.id.ll_pub);
	}

	/**
	 * 组装数据
	 */
	@Override
	protected void initView() {
		
		// initLL runs first so only the panel for the incoming btnID is shown before any list is
		// filled.
		initLL();
		
		// One Intent per list is captured by its listener; each tap overwrites the same Name and
		// Value extras.
		final Intent itSta = new Intent();
		final Intent itType = new Intent();
		final Intent itPub = new Intent();
		
		staAdapter = new TypeListAdapter(this, staList);
		lvSta.setAdapter(staAdapter);// 添加适配器
		lvSta.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 将选中效果保留
				staAdapter.setSelectedPosition(position);
				// Redraws the rows so the adapter applies the new selected position.
				staAdapter.notifyDataSetChanged();
				
				itSta.putExtra("Name", staList.get(position).get("Name"));
				itSta.putExtra("Value", staList.get(position).get("Value"));
				// The result code is the current btnID, so after tvClassifySetOnClick a pick from
				// the type list returns code 1. setResult comes before onBackPressed so the result
				// is already in place when the screen closes.
				setResult(btnID, itSta);
				onBackPressed();
				setExitSwichLayout();
			}
		});

		typeAdapter = new TypeListAdapter(this, typeList);
		lvType.setAdapter(typeAdapter);// 添加适配器
		lvType.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 将选中效果保留
				typeAdapter.setSelectedPosition(position);
				typeAdapter.notifyDataSetChanged();
				
				itType.putExtra("Name", typeList.get(position).get("Name"));
				itType.putExtra("Value", typeList.get(position).get("Value"));
				setResult(btnID, itType);
				onBackPressed();
				setExitSwichLayout();
			}
		});
		
		pubAdapter = new TypeListAdapter(this, pubList);
		lvPub.setAdapter(pubAdapter);// 添加适配器
		lvPub.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 将选中效果保留
				pubAdapter.setSelectedPosition(position);
				pubAdapter.notifyDataSetChanged();
				
				itPub.putExtra("Name", pubList.get(position).get("Name"));
				itPub.putExtra("Value", pubList.get(position).get("Value"));
				setResult(btnID, itPub);
				onBackPressed();
				setExitSwichLayout();
			}
		});
	}

	/**
	 * 初始化对应LinearLayout的可见性
	 */
	private void initLL() {
		// Cases 0, 1 and 2 show exactly one panel and hide the other two.
		switch (btnID) {
		case 0:
			LogCatUtils.i("0---->btnID", btnID + "");
			llSta.setVisibility(View.VISIBLE);
			llType.setVisibility(View.GONE);
			llPub.setVisibility(View.GONE);
			break;
		case 1:			
			LogCatUtils.i("1---->btnID", btnID + "");
			llSta.setVisibility(View.GONE);
			llType.setVisibility(View.VISIBLE);
			llPub.setVisibility(View.GONE);
			break;
		case 2:
			LogCatUtils.i("2---->btnID", btnID + "");
			llSta.setVisibility(View.GONE);
			llType.setVisibility(View.GONE);
			llPub.setVisibility(View.VISIBLE);
			break;
		// Any other btnID leaves all three panels as the layout file declares them.
		default:
			break;
		}
	}

	/**
	 * 点击设置状态
	 */
	public void tvStaSetOnClick(View v) {
		// Resets btnID so later picks report result code 0, with the same visibility as initLL
		// case 0.
		btnID = 0;
		llSta.setVisibility(View.VISIBLE);
		llType.setVisibility(View.GONE);
		llPub.setVisibility(View.GONE);
	}

	/**
	 * 点击设置类型
	 */
	public void tvClassifySetOnClick(View v) {
		btnID = 1;
		llSta.setVisibility(View.GONE);
		llType.setVisibility(View.VISIBLE);
		llPub.setVisibility(View.GONE);
	}
	
	/**
	 * 点击切换到发布者列表
	 */
	public void tvPublicSetOnClick(View v) {
		btnID = 2;
		llSta.setVisibility(View.GONE);
		llType.setVisibility(View.GONE);
		llPub.setVisibility(View.VISIBLE);
	}

	/**
	 * Touches that no child view consumes land here, such as taps outside the lists; returning
	 * true consumes them after starting the fade-out.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 设置activity的切换动画
		setExitSwichLayout();
		return true;
	}
}
