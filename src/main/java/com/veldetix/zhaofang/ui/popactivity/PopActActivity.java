/*
 * Shows one of three filter panels in a pop-up screen and returns the chosen entry to the screen
 * that started it. onCreate loads the lists, binds the views, then gives each list an adapter and
 * a click handler. btnID comes from the launching intent, picks which panel is visible, and is
 * also the result code passed to setResult. The area and more panels have two levels: a tap on the
 * left list refills the right list and records Name/Value, and a tap on the right list adds
 * Name2/Value2 and closes the screen. Every list starts with the same shared "不限" map, whose Value
 * is empty.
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
import com.veldetix.zhaofang.ui.adapter.LeftListAdapter;
import com.veldetix.zhaofang.ui.adapter.RightListAdapter;
import com.veldetix.zhaofang.ui.adapter.TypeListAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 顶部弹窗中
 * 
 */
public class PopActActivity extends BaseActivity implements SwichLayoutInterFace{
	
	/**
	 * Selects the visible panel (0 type, 1 area, 2 more) and doubles as the result code, so a
	 * selection made in the area panel comes back with resultCode 1.
	 */
	private int btnID;
	private ListView lvSingle;
	private ListView lvArea;
	private ListView lvBusinessArea;
	private ListView lvMoreType;
	private ListView lvMoreData;
	private TypeListAdapter typeAdapter;
	private LeftListAdapter areaAdapter;
	private RightListAdapter businessAreaAdapter;
	private LeftListAdapter moreTypeAdapter;
	private RightListAdapter moreDataAdapter;
	private LinearLayout llType;
	private LinearLayout llArea;
	private LinearLayout llMore;
	/**
	 * A single map instance with Name "不限" and an empty Value, placed at index 0 of all five
	 * lists, so a change to it shows up in every list.
	 */
	private Map<String, String> tempMap;
	
	private ArrayList<Map<String, String>> singleList = new ArrayList<Map<String, String>>();
	private ArrayList<Map<String, String>> areaList = new ArrayList<Map<String, String>>();
	/**
	 * The adapter holds this same list object, so getBusinessAreaList clears and refills it in
	 * place rather than assigning a new list.
	 */
	private ArrayList<Map<String, String>> businessAreaList = new ArrayList<Map<String, String>>();
	private ArrayList<Map<String, String>> moreTypeList = new ArrayList<Map<String, String>>();
	private ArrayList<Map<String, String>> moreDataList = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_popact);
		
		// initData fills the lists before initView hands them to adapters. findViewById must run
		// before initView because initLL sets visibility on the panel layouts.
		this.initData();
		this.findViewById();
		this.initView();
		this.setEnterSwichLayout();	// 展示页面动画调用
	}
	
	@Override
	public void setEnterSwichLayout() {
		// Runs last in onCreate, after the content and the adapters are in place.
		SwitchLayout.getFadingIn(this);
	}
	@Override
	public void setExitSwichLayout() {
		SwitchLayout.getFadingOut(this, true);
	}

	/**
	 * 数据
	 */
	private void initData() {
		// Falls back to 0, the type panel, when the extra is absent.
		btnID = getIntent() != null ? getIntent().getIntExtra("btnID", 0) : 0;
		
		LogCatUtils.i("---->btnID", btnID + "");
		
		tempMap = new HashMap<String, String>();	//"不限"条目
		tempMap.put("Name", "不限");
		tempMap.put("Value", "");
		
		singleList.add(tempMap);
		areaList.add(tempMap);
		businessAreaList.add(tempMap);
		moreTypeList.add(tempMap);
		moreDataList.add(tempMap);
		// HousData rows follow the "不限" entry, so position 0 in each list always means no
		// restriction.
		for (Map<String, String> map : HousData.getHouseTypeList()) {
			singleList.add(map);
		}
		for (Map<String, String> map : HousData.getAreaList(this)) {
			areaList.add(map);
		}
		
		// The "-1" fallback applies only when there is no intent at all. An intent without the
		// extra yields null here.
		String selType = getIntent() != null ? getIntent().getStringExtra("seltype") : "-1";
		for (Map<String, String> map : HousData.getMoreSelTypeList(selType)) {
			moreTypeList.add(map);
		}
	}
	/**
	 * Resets the list to just the "不限" row, then appends the business areas for the tapped area's
	 * Value. An empty Value, as on the area list's own "不限" row, leaves a one-row right list.
	 */
	private void getBusinessAreaList(String Value) {
		if (businessAreaList.size() > 0) {
			businessAreaList.clear();
		}
		businessAreaList.add(tempMap);
		if (!"".equals(Value)) {
			for (Map<String, String> map : HousData.getBusinessAreaList(this, Value)) {
				businessAreaList.add(map);
			}
		}
	}
	/**
	 * Rebuilds the right-hand "more" list from the left entry's Value key. Any key not matched
	 * below, including the empty Value of "不限", leaves only the "不限" row.
	 */
	private void getMoreDataList(String Value) {
		if (moreDataList.size() > 0) {
			moreDataList.clear();
		}
		moreDataList.add(tempMap);
		if("coop.cooprate".equals(Value)){
			// For the cooperation-rate key, the HouseType extra chooses the source: "House" and
			// "Client" each get their own list, and any other value, including a missing one, uses
			// getDividList.
			String housetype = "";
			if (getIntent() != null) {
				housetype = getIntent().getExtras().getString("HouseType");
			}
			if ("House".equals(housetype)) {
				for (Map<String, String> map : HousData.getHallDividList()) {
					moreDataList.add(map);
				}
			}else if("Client".equals(housetype)){
				for (Map<String, String> map : HousData.getCHallDividList()) {
					moreDataList.add(map);
				}
			}else{
				for (Map<String, String> map : HousData.getDividList()) {
					moreDataList.add(map);
				}
			}
		}else if("show.room".equals(Value)){
			for (Map<String, String> map : HousData.getRoomNameList()) {
				moreDataList.add(map);
			}
		}else if("house.propertytypename".equals(Value)){
			for (Map<String, String> map : HousData.getTypeList()) {
				moreDataList.add(map);
			}
		}else if("coop.dividedway".equals(Value)){
			for (Map<String, String> map : HousData.getDividWayList()) {
				moreDataList.add(map);
			}
		}else if("room.leasetype".equals(Value)){
			for (Map<String, String> map : HousData.getLeaseList()) {
				moreDataList.add(map);
			}
		}
	}

	/**
	 * 绑定控件
	 */
	@Override
	protected void findViewById() {
		lvSingle = (ListView) findViewById(R.id.lv_single);
		lvArea = (ListView) findViewById(R.id.lv_area);
		lvBusinessArea = (ListView) findViewById(R.id.lv_business_area);
		lvMoreType = (ListView) findViewById(R.id.lv_more_type);
		lvMoreData = (ListView) findViewById(R.id.lv_more_data);
		llType = (LinearLayout) findViewById(R.id.ll_single);
		llArea = (LinearLayout) findViewById(R.id.ll_area);
		llMore = (LinearLayout) findViewById(R.id.ll_more);
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void initView() {
		
		initLL();
		
		// These three intents live for the whole screen and collect extras across taps. itArea and
		// itMore keep the left list's Name/Value until a right-list tap sends them.
		final Intent itType = new Intent();
		final Intent itArea = new Intent();
		final Intent itMore = new Intent();
		
		typeAdapter = new TypeListAdapter(this, singleList);
		lvSingle.setAdapter(typeAdapter);
		lvSingle.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				typeAdapter.setSelectedPosition(position);
				typeAdapter.notifyDataSetChanged();
				itType.putExtra("Name", singleList.get(position).get("Name"));
				itType.putExtra("Value", singleList.get(position).get("Value"));
				// A tap in the type panel returns at once with Name and Value only.
				setResult(btnID, itType);
				onBackPressed();
				setExitSwichLayout();//退出回调
			}
		});
		
		// Preset so that a right-list tap before any left-list tap still returns Name "不限" with an
		// empty Value.
		itArea.putExtra("Name", "不限");
		itArea.putExtra("Value", "");
		areaAdapter = new LeftListAdapter(this, areaList);
		lvArea.setAdapter(areaAdapter);
		lvArea.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				areaAdapter.setSelectedPosition(position);
				areaAdapter.notifyDataSetChanged();
				itArea.putExtra("Name", areaList.get(position).get("Name"));
				itArea.putExtra("Value", areaList.get(position).get("Value"));
				// businessAreaAdapter is assigned further down, but this handler only runs on a
				// tap, after initView has finished.
				getBusinessAreaList(areaList.get(position).get("Value"));
				businessAreaAdapter.notifyDataSetChanged();
			}
		});
		
		businessAreaAdapter = new RightListAdapter(this, businessAreaList);
		lvBusinessArea.setAdapter(businessAreaAdapter);
		lvBusinessArea.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				businessAreaAdapter.setSelectedPosition(position);
				businessAreaAdapter.notifyDataSetChanged();
				if (businessAreaList.size() > 0) {
					itArea.putExtra("Name2", businessAreaList.get(position).get("Name"));
					itArea.putExtra("Value2", businessAreaList.get(position).get("Value"));
				} else {
					itArea.putExtra("Name2", "");
					itArea.putExtra("Value2", "");
				}
				// The result carries Name/Value from the last area tap and Name2/Value2 from this
				// tap. For example, area row 2 then business row 1 returns both pairs in one
				// intent.
				PopActActivity.this.setResult(btnID, itArea);
				onBackPressed();
				setExitSwichLayout();//退出回调
			}
		});
		
		itMore.putExtra("Name", "不限");
		itMore.putExtra("Value", "");
		moreTypeAdapter = new LeftListAdapter(this, moreTypeList);
		lvMoreType.setAdapter(moreTypeAdapter);
		lvMoreType.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				moreTypeAdapter.setSelectedPosition(position);
				moreTypeAdapter.notifyDataSetChanged();
				itMore.putExtra("Name", moreTypeList.get(position).get("Name"));
				itMore.putExtra("Value", moreTypeList.get(position).get("Value"));
				// Refilling moreDataList in place and then notifying its adapter switches the
				// right list to the options for the chosen type.
				getMoreDataList(moreTypeList.get(position).get("Value"));
				moreDataAdapter.notifyDataSetChanged();
			}
		});
		
		moreDataAdapter = new RightListAdapter(this, moreDataList);
		lvMoreData.setAdapter(moreDataAdapter);
		lvMoreData.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				moreDataAdapter.setSelectedPosition(position);
				moreDataAdapter.notifyDataSetChanged();
				itMore.putExtra("Name2", moreDataList.get(position).get("Name"));
				itMore.putExtra("Value2", moreDataList.get(position).get("Value"));
				PopActActivity.this.setResult(btnID, itMore);
				onBackPressed();
				setExitSwichLayout();//退出回调
			}
		});
	}
	
	/**
	 * 切换页面显示
	 */
	private void initLL() {
		// Any value other than 0, 1 or 2 reaches default and leaves each panel's visibility as the
		// layout sets it.
		switch (btnID) {
		case 0:
			LogCatUtils.i("0---->btnID", btnID + "");
			llType.setVisibility(View.VISIBLE);
			llArea.setVisibility(View.GONE);
			llMore.setVisibility(View.GONE);
		
			break;
		case 1:
			LogCatUtils.i("1---->btnID", btnID + "");
			llType.setVisibility(View.GONE);
			llArea.setVisibility(View.VISIBLE);
			llMore.setVisibility(View.GONE);
			
			break;
		case 2:
			LogCatUtils.i("2---->btnID", btnID + "");
			
			llType.setVisibility(View.GONE);
			llArea.setVisibility(View.GONE);
			llMore.setVisibility(View.VISIBLE);
			
			break;
		default:
			break;
		}
	}
	
	//顶部按钮点击事件处理
	public void tvPostSetOnClick(View v) {
		// Mirrors case 0 of initLL and also updates btnID, so later setResult calls use this
		// panel's code.
		btnID = 0;
		// 刷新下拉框
		llType.setVisibility(View.VISIBLE);
		llArea.setVisibility(View.GONE);
		llMore.setVisibility(View.GONE);
	}
	public void tvAreaSetOnClick(View v) {
		// Same switch for the area panel, result code 1.
		btnID = 1;
		// 刷新下拉框
		llType.setVisibility(View.GONE);
		llArea.setVisibility(View.VISIBLE);
		llMore.setVisibility(View.GONE);
	}
	public void tvMoreSetOnClick(View v) {
		// Same switch for the more panel, result code 2.
		btnID = 2;
		// 刷新下拉框
		llType.setVisibility(View.GONE);
		llArea.setVisibility(View.GONE);
		llMore.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 屏幕回退动画
	 */
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
	 // Touches that no child view consumes, such as taps outside the lists, start the fade-out
	 // exit. Returning true marks the event as handled.
	 setExitSwichLayout();//退出回调
	 return true;
	 }
}
