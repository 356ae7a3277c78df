/*
 * Shows a pop-up filter with three panels: a single-choice list, an area list linked to a
 * business-area list sorted by pinyin initial, and a two-level "more" filter made of a type list
 * and a data list. The caller's btnID extra picks the visible panel and is also the result code.
 * Other extras carry the earlier choices so each list can restore its selection. A final pick
 * writes Name/Value, Name2/Value2 and string positions into one of three reused Intents, calls
 * setResult with it, and closes with a fade-out. onCreate must fill the lists before initView
 * builds adapters on them.
 */
package com.veldetix.zhaofang.ui.popactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tandong.swichlayout.SwichLayoutInterFace;
import com.tandong.swichlayout.SwitchLayout;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.ChineseCharacter2PinyinUtils;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.adapter.LeftListAdapter;
import com.veldetix.zhaofang.ui.adapter.RightListAdapter;
import com.veldetix.zhaofang.ui.adapter.TypeListAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class NewPopActActivity extends BaseActivity implements SwichLayoutInterFace {

	//Left Down Start
	private ListView lvSingle;

	/**
	 * Rows of the single-choice panel: the shared 不限 row first, then the room-name rows for sale
	 * or rent.
	 */
	private ArrayList<Map<String, String>> singleList = new ArrayList<Map<String, String>>();
	/**
	 * One map instance is placed at the head of several lists, so any change to it shows in all of
	 * them.
	 */
	private Map<String, String> tempMap;
	private TypeListAdapter typeAdapter;
	//Left Down Stop

	//Right Down Start
	private ListView lvArea;
	//二级联动 加入商圈
	private ListView lvBusinessArea;
	/**
	 * tvShow is a one-line summary of the restored area and business choice, and tapping it
	 * re-sends that choice.
	 */
	private LinearLayout llBusinessShow;
	private TextView tvShow;
	
	/**
	 * These hold the intent's names. getStringExtra returns null for a missing key, so later
	 * checks test both null and "".
	 */
	private String strAreaName="";
	private String strBusinessName="";
	private ArrayList<Map<String, String>> areaList = new ArrayList<Map<String, String>>();
	/**
	 * This is a LinkedList so getBusinessAreaList can put its 不限 row first with addFirst. It is
	 * rebuilt in place for each area.
	 */
	private LinkedList<Map<String, String>> businessAreaList = new LinkedList<Map<String, String>>();


	private LeftListAdapter areaAdapter;
	/**
	 * This is the sorted SortModel copy that adapterSort shows. Business clicks index this list,
	 * not businessAreaList.
	 */
	private LinkedList<SortModel> businessDateList;
	private PinyinComparator pinyinComparator;
	private SortAdapter adapterSort;
	//Right Down Stop

	private LinearLayout llType;
	private LinearLayout llArea;
	private LinearLayout llMore;

	private String houseType = "";
	private String activityName = "";

	/**
	 * 0 is the single-choice panel, 1 is area and 2 is more. The value is also passed as the
	 * result code to setResult, and the tv*SetOnClick methods change it.
	 */
	private int btnID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_app_popact_new);

		//动画处理滑动
		setEnterSwichLayout();
		// initData fills the lists before initView makes adapters from them. findViewById must
		// come before initView because initView and initLL touch the views.
		initData();
		findViewById();
		initView();
	}

	@Override
	public void setEnterSwichLayout() {
		SwitchLayout.getFadingIn(this);
	}

	@Override
	public void setExitSwichLayout() {
		SwitchLayout.getFadingOut(this, true);
	}

	private void initData() {
		pinyinComparator = new PinyinComparator();

		// A missing intent or extra gives 0, which opens the single-choice panel.
		btnID = (getIntent() != null) ? getIntent().getIntExtra("btnID", 0) : 0;
		LogCatUtils.i("---->btnID", btnID + "");

		try {
			//区域和商圈名称要做区别处理
			strAreaName=(getIntent() != null) ? getIntent().getStringExtra("strAreaName") : "";
			strBusinessName=(getIntent() != null) ? getIntent().getStringExtra("strBusinessName") : "";
			LogCatUtils.i("---->btnID", btnID + "");
		} catch (Exception e) {

			e.printStackTrace();
		}
		// The same 不限 map heads all five lists. moreTypeList and moreDataList are field
		// initializers, so they already exist here even though they are declared further down.
		tempMap = new HashMap<String, String>();
		tempMap.put("Name", "不限");
		tempMap.put("Value", "");

		singleList.add(tempMap);
		areaList.add(tempMap);
		businessAreaList.add(tempMap);
		moreTypeList.add(tempMap);
		moreDataList.add(tempMap);

		// Only "1" selects the sale room list. Any other value, including null, selects the rent
		// list.
		houseType = (getIntent() != null) ? getIntent().getStringExtra("type") : "";
		if ("1".equals(houseType)) {
			//出售
			for (Map<String, String> map : HousData.getRoomNameSaleList()) {
				singleList.add(map);
			}
		} else {
			//出租
			for (Map<String, String> map : HousData.getRoomNameList()) {
				singleList.add(map);
			}
		}

		for (Map<String, String> map : HousData.getAreaList(this)) {
			areaList.add(map);
		}

		// When the intent exists but has no seltype extra, null is passed, not "-1".
		for (Map<String, String> map : HousData.getMoreSelTypeList(getIntent() != null ? getIntent().getStringExtra("seltype") : "-1")) {
			moreTypeList.add(map);
		}
	}

	
	/**
	 * Rebuilds businessAreaList for one area. For a non-empty areaId the list is a fresh 不限 row
	 * followed by that area's business rows. For null or "" it holds only the shared tempMap.
	 * Example: areaId "" gives a list of one element.
	 */
	private void getBusinessAreaList(String areaId) {

		if(businessAreaList.size()>0){
			businessAreaList.clear();
		}
		
		if(areaId!=null && !"".equals(areaId)){
			// This local map shadows the field. The non-empty branch therefore gets its own 不限
			// map, while the else branch reuses the shared one.
			HashMap<String, String> tempMap = new HashMap<String, String>();
			tempMap.put("Name", "不限");
			tempMap.put("Value", "");
			businessAreaList.addFirst(tempMap);
		}
		if(!"".equals(areaId) && areaId != null){
			//有传递参数
			for (Map<String, String> map : HousData.getBusinessAreaList(this,areaId)) {

				
				businessAreaList.add(map);
			}
		}else{
			businessAreaList.add(tempMap);
		}
		
	}

	
	private ArrayList<Map<String, String>> moreTypeList = new ArrayList<Map<String, String>>();
	private ArrayList<Map<String, String>> moreDataList = new ArrayList<Map<String, String>>();


	//更多筛选

	private ListView lvMoreType;
	private ListView lvMoreData;

	private LeftListAdapter moreTypeAdapter;
	private RightListAdapter moreDataAdapter;


	/**
	 * Refills moreDataList in place because moreDataAdapter holds this same list object. The
	 * caller must call notifyDataSetChanged afterwards. The first row is always the shared 不限 map,
	 * and an unknown strType leaves that as the only row.
	 */
	private void getMoreDataList(String strType) {
		//清空并初始化创建


		if(moreDataList.size()>0){
			moreDataList.clear();
			for(int i=0;i<moreDataList.size();i++){
				moreDataList.remove(i);
			}
		}
		

		moreDataList.add(tempMap);

		
			
		//实现数据相关的添加
		if("coop.cooprate".equals(strType)){

			String type="";
			if(getIntent() != null){
				type = getIntent().getExtras().getString("HouseType");
			}
			
			if("House".equals(type)){
				for (Map<String, String> map : HousData.getHallDividList()) {
					moreDataList.add(map);
				}
			}else if("Client".equals(type)){
				for (Map<String, String> map : HousData.getCHallDividList()) {
					moreDataList.add(map);
				}
			}
			else{
				for (Map<String, String> map : HousData.getDividList()) {
					moreDataList.add(map);
				}}
		}
		else if ("house.propertytypename".equals(strType)) {
			for (Map<String, String> map : HousData.getTypeList()) {
				moreDataList.add(map);
			}
		}
		else if ("coop.dividedway".equals(strType)) {
			for (Map<String, String> map : HousData.getDividWayList()) {
				moreDataList.add(map);
			}
		}
		else if ("room.leasetype".equals(strType)) {
			for (Map<String, String> map : HousData.getLeaseList()) {
				moreDataList.add(map);
			}
		}
	}

	@Override
	protected void findViewById() {
		lvSingle = (ListView) findViewById(R.id.lv_single);
		

		lvArea = (ListView) findViewById(R.id.lv_area);
		lvBusinessArea = (ListView) findViewById(R.id.lv_business_area);

		
		llBusinessShow=(LinearLayout) findViewById(R.id.ll_business_show); 
		tvShow=(TextView) findViewById(R.id.tv_show);
		
		
		lvMoreType = (ListView) findViewById(R.id.lv_more_type);
		lvMoreData = (ListView) findViewById(R.id.lv_more_data);

		llType = (LinearLayout) findViewById(R.id.ll_single);
		llArea = (LinearLayout) findViewById(R.id.ll_area);
		llMore = (LinearLayout) findViewById(R.id.ll_more);

		tvMoreBetter = (TextView) findViewById(R.id.tv_more_better);
		llMoreBetter = (LinearLayout) findViewById(R.id.ll_more_better);
	}

	private TextView tvMoreBetter;
	private LinearLayout llMoreBetter;

	@Override
	protected void initView() {
		// The "owner" caller hides the more-better views. If reading the extra throws, they stay
		// visible.
		try {
			activityName = (getIntent() != null) ? getIntent().getStringExtra("activityName") : "";
			if ("owner".equals(activityName)) {
				llMoreBetter.setVisibility(View.GONE);
				tvMoreBetter.setVisibility(View.GONE);
			} else {
				llMoreBetter.setVisibility(View.VISIBLE);
				tvMoreBetter.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			llMoreBetter.setVisibility(View.VISIBLE);
			tvMoreBetter.setVisibility(View.VISIBLE);
		}


		// This must run before the code below. It sets the visible panel and loads areaId,
		// businessId and the restored positions that the tvShow logic and the restore block read.
		initLL();


		// Each Intent is reused across clicks, so extras pile up. A later click overwrites the
		// same keys, and keys it does not set keep their earlier values.
		final Intent itType = new Intent();
		final Intent itArea = new Intent();
		final Intent itMore = new Intent();

		typeAdapter = new TypeListAdapter(this, singleList);
		lvSingle.setAdapter(typeAdapter);

		lvSingle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				typeAdapter.setSelectedPosition(position);
				typeAdapter.notifyDataSetChanged();

				itType.putExtra("Name", singleList.get(position).get("Name"));
				itType.putExtra("Value", singleList.get(position).get("Value"));
				itType.putExtra("typePosition", position + "");
				// btnID is the result code, so the caller can tell which panel answered.
				setResult(btnID, itType);
				onBackPressed();
				setExitSwichLayout();
			}
		});

		//区域不限 判断
		if((strAreaName!=null && !"".equals(strAreaName)) && (strBusinessName!=null && !"".equals(strBusinessName))){
			tvShow.setVisibility(View.VISIBLE);
			
			if(!"不限".equals(strAreaName) && !"不限".equals(strBusinessName)){
				//都是有值
				tvShow.setText(strAreaName + " " + strBusinessName);
			}else if((!"不限".equals(strAreaName) && !"".equals(strAreaName))
					 && "不限".equals(strBusinessName)){
				//区域 有值 商圈 不限
				tvShow.setText(strAreaName);
			}
			else{
				tvShow.setText("全部");
				//选择全部的情况下
				areaId = "";
				businessId = "";
				
				areaPosition="";
				businessPosition="";

				if(!"".equals(areaId) && areaId != null){
					getBusinessAreaList(areaId);
				}
				
			}
		}else{
			//隐藏即可
			tvShow.setVisibility(View.GONE);
		}

		//判断是否是全部 设置
		if("全部".equals(tvShow.getText().toString().trim())){
			//点击全部
			tvShow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					itArea.putExtra("Value", "");
					itArea.putExtra("Name", "不限");
					itArea.putExtra("areaPosition", "0");
					
					itArea.putExtra("Value2", "");
					itArea.putExtra("Name2", "不限");
					itArea.putExtra("businessPosition", "0");
					
					setResult(btnID, itArea);
					onBackPressed();
					setExitSwichLayout();
				}
			});
		}else{
			tvShow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This re-sends the restored intent values. A null position turns into the
					// string "null" through concatenation.
					itArea.putExtra("Value", areaId);
					itArea.putExtra("Name", strAreaName);
					itArea.putExtra("areaPosition", areaPosition+"");
					
					itArea.putExtra("Name2", strBusinessName);
					itArea.putExtra("Value2", businessId);
					itArea.putExtra("businessPosition", businessPosition+"");
					
					setResult(btnID, itArea);
					onBackPressed();
					setExitSwichLayout();
				}
			});
		}
		
		itArea.putExtra("Name", "不限");
		itArea.putExtra("Value", "");
		areaAdapter = new LeftListAdapter(this, areaList);
		lvArea.setAdapter(areaAdapter);
		lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				areaAdapter.setSelectedPosition(position);
				areaAdapter.notifyDataSetChanged();

				// A non-empty strIndex records that an area was tapped in this session. The
				// business click then keeps this area instead of the restored one.
				strIndex = position + "";
				itArea.putExtra("Name", areaList.get(position).get("Name"));
				itArea.putExtra("Value", areaList.get(position).get("Value"));
				itArea.putExtra("areaPosition", position+"");

				//在此处清空排序的数据
				//初始化商圈数据
				getBusinessAreaList(areaList.get(position).get("Value"));
				businessDateList = filledData(businessAreaList);

				// 根据a-z进行排序源数据
				Collections.sort(businessDateList, pinyinComparator);
				adapterSort.updateListView(businessDateList);
			}
		});

		//商圈的筛选
		
		
		businessDateList = filledData(businessAreaList);
		

		// 根据a-z进行排序源数据
		Collections.sort(businessDateList, pinyinComparator);
		
		
	
		adapterSort = new SortAdapter(this, businessDateList);
		lvBusinessArea.setAdapter(adapterSort);

		lvBusinessArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapterSort.setSelectedPosition(position);

				// With no area tapped yet, the restored area id, name and position go with the
				// business pick.
				if(strIndex==null || "".equals(strIndex)){
					itArea.putExtra("Value", areaId);
					itArea.putExtra("Name", strAreaName);
					itArea.putExtra("areaPosition", areaPosition+"");
				}

				
				// The business position is taken from the sorted list, so it matches the restored
				// businessPosition only if the caller sends it back unchanged.
				if(businessDateList.size()>0){
					itArea.putExtra("Name2", businessDateList.get(position).getName());
					itArea.putExtra("Value2", businessDateList.get(position).getValue());
					itArea.putExtra("businessPosition", (position+""));
				}else{
					itArea.putExtra("Name2", "");
					itArea.putExtra("Value2", "");
					itArea.putExtra("businessPosition", (position+""));
				}
				
				setResult(btnID, itArea);
				onBackPressed();
				setExitSwichLayout();
			}
		});

		itMore.putExtra("Name", "不限");
		itMore.putExtra("Value", "");
		moreTypeAdapter = new LeftListAdapter(this, moreTypeList);
		lvMoreType.setAdapter(moreTypeAdapter);
		lvMoreType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				moreTypeAdapter.setSelectedPosition(position);
				moreTypeAdapter.notifyDataSetChanged();

				// This marks that a type was tapped, so a data pick sends this type instead of the
				// restored one.
				strMoreIndex = position + "";
				itMore.putExtra("Name", moreTypeList.get(position).get("Name"));
				itMore.putExtra("Value", moreTypeList.get(position).get("Value"));
				itMore.putExtra("moreTypePosition", position+"");
				// Refills the shared moreDataList for the tapped type's Value, then redraws the
				// right list.
				getMoreDataList(moreTypeList.get(position).get("Value"));
				moreDataAdapter.notifyDataSetChanged();
			}
		});

		// The adapter is created before any click can reach the type listener above, so the field
		// is set by the time that listener uses it.
		moreDataAdapter = new RightListAdapter(this, moreDataList);
		lvMoreData.setAdapter(moreDataAdapter);
		lvMoreData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				moreDataAdapter.setSelectedPosition(position);
				moreDataAdapter.notifyDataSetChanged();
				// With no type tapped in this session, the restored TypeValue, MoreTxt and
				// moreTypePosition are sent with the data pick.
				if(strMoreIndex==null || "".equals(strMoreIndex)){
					itMore.putExtra("Name", MoreTxt);
					itMore.putExtra("Value", TypeValue);
					itMore.putExtra("moreTypePosition", moreTypePosition+"");
				}
				
				itMore.putExtra("Name2", moreDataList.get(position).get("Name"));
				itMore.putExtra("Value2", moreDataList.get(position).get("Value"));
				itMore.putExtra("moreDataPosition", position+"");

				setResult(btnID, itMore);
				onBackPressed();
				setExitSwichLayout();
			}
		});

		
		// This restores selections after all adapters exist. Each position is a decimal string,
		// because Integer.parseInt throws NumberFormatException on anything else.
		if(!"".equals(areaPosition) && areaPosition!=null){
			LogCatUtils.i("areaPosition", "areaPosition>>"+areaPosition);
			lvArea.setSelected(true);
			areaAdapter.setSelectedPosition(Integer.parseInt(areaPosition));
			lvArea.setSelection(Integer.parseInt(areaPosition));	
		}
		if(!"".equals(businessPosition) && businessPosition!=null){
			LogCatUtils.i("businessPosition", "businessPosition>>"+businessPosition);
			lvBusinessArea.setSelected(true);
			adapterSort.setSelectedPosition(Integer.parseInt(businessPosition));	
			lvBusinessArea.setSelection(Integer.parseInt(businessPosition));
		}	
		
		//初次进入才可以调用
		if(!"".equals(typePosition) && typePosition!=null){
			LogCatUtils.i("typePosition", "typePosition>>"+typePosition);
			lvSingle.setSelected(true);
			typeAdapter.setSelectedPosition(Integer.parseInt(typePosition));
			lvSingle.setSelection(Integer.parseInt(typePosition));	
		};
		
		if(!"".equals(moreDataPosition) && moreDataPosition!=null){
			lvMoreData.setSelected(true);
			moreDataAdapter.setSelectedPosition(Integer.parseInt(moreDataPosition));	
			lvMoreData.setSelection(Integer.parseInt(moreDataPosition));	
		};
		
		if(!"".equals(moreTypePosition) && moreTypePosition!=null){
			lvMoreType.setSelected(true);
			moreTypeAdapter.setSelectedPosition(Integer.parseInt(moreTypePosition));	
			lvMoreType.setSelection(Integer.parseInt(moreTypePosition));
		};
	}

	//区域问题
	private String areaId = "";
	/**
	 * These are string positions from the intent. They start as "" and become null if the extra is
	 * missing.
	 */
	private String areaPosition = "";
	private String businessPosition = "";
	
	private String strIndex="";
        
    //更多
	private String strMoreIndex="";
	
	private String typePosition= "";
	
	/**
	 * 为ListView填充数据
	 *
	 * @param date
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private LinkedList<SortModel> filledData(LinkedList<Map<String, String>> date) {
		LinkedList<SortModel> mSortList = new LinkedList<SortModel>();

		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i).get("Name"));
			sortModel.setValue(date.get(i).get("Value"));

			//不限 排在最前
			if("不限".equals(date.get(i).get("Name"))){
				sortModel.setSortLetters("+");
			}else{
				// 汉字转换成拼音
				String sortString = ChineseCharacter2PinyinUtils.converterToFirstSpell(date.get(i).get("Name")).substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			}
			
			mSortList.add(sortModel);
		}
		return mSortList;
	}
	
	

	/**
	 * TypeValue and MoreTxt are the restored "more" type value and label. They are sent when a
	 * data row is picked before any type row.
	 */
	private String TypeValue = "";
	private String MoreTxt = "";
	private String moreDataPosition="";
	private String moreTypePosition="";

	private String businessId = "";
	
	private String areaType="";
	/**
	 * Loads the restored state for the panel chosen by btnID and shows only that panel. For any
	 * other btnID nothing is loaded and the layouts keep their XML visibility.
	 */
	private void initLL() {
		switch (btnID) {
		case 0:
			LogCatUtils.i("0---->btnID", btnID + "");
			typePosition = (getIntent() != null) ? getIntent().getStringExtra("typePosition") : "";
			llType.setVisibility(View.VISIBLE);
			llArea.setVisibility(View.GONE);
			llMore.setVisibility(View.GONE);
			break;
		case 1:
			LogCatUtils.i("1---->btnID", btnID + "");
			areaId = (getIntent() != null) ? getIntent().getStringExtra("areaId") : "";
			businessId = (getIntent() != null) ? getIntent().getStringExtra("businessId") : "";
			try {
				areaType = (getIntent() != null) ? getIntent().getStringExtra("areaType") : "";
			} catch (Exception e) {
				e.printStackTrace();
				areaType="";
			}
			
			LogCatUtils.i("---->btnID", areaId + "");
			areaPosition = (getIntent() != null) ? getIntent().getStringExtra("areaPosition") : "";
			LogCatUtils.i("---->areaPosition", areaPosition + "");
			businessPosition = (getIntent() != null) ? getIntent().getStringExtra("businessPosition") : "";
			LogCatUtils.i("---->businessPosition", businessPosition + "");
			
			// The business list is preloaded only when an areaId is given and no areaType extra is
			// present.
			if(!"".equals(areaId) && areaId != null){
				if(!"".equals(areaType) && areaType!=null){
					//有 areaType 时不加载商圈
				}else{
					getBusinessAreaList(areaId);
				}
			}
			
			if(!"".equals(areaPosition) && areaPosition!=null){
				lvArea.setSelected(true);
			}
			if(!"".equals(businessPosition) && businessPosition!=null){
				lvBusinessArea.setSelected(true);
			}
			
			llType.setVisibility(View.GONE);
			llArea.setVisibility(View.VISIBLE);
			llMore.setVisibility(View.GONE);
			break;
		case 2:
			LogCatUtils.i("2---->btnID", btnID + "");
			TypeValue = (getIntent() != null) ? getIntent().getStringExtra("TypeValue") : "";
			// Preloads the data rows for the restored type, so moreDataPosition can point into
			// them.
			if(!"".equals(TypeValue) && TypeValue != null){
				getMoreDataList(TypeValue);
			}


			MoreTxt = (getIntent() != null) ? getIntent().getStringExtra("MoreTxt") : "";
			moreDataPosition = (getIntent() != null) ? getIntent().getStringExtra("moreDataPosition") : "";
			moreTypePosition = (getIntent() != null) ? getIntent().getStringExtra("moreTypePosition") : "";


			llType.setVisibility(View.GONE);
			llArea.setVisibility(View.GONE);
			llMore.setVisibility(View.VISIBLE);

			break;
		default:
			break;
		}
	}

	/**
	 * Changing btnID here also changes the result code of the next pick to match the panel now
	 * shown.
	 */
	public void tvPostSetOnClick(View v) {
		btnID = 0;
		llType.setVisibility(View.VISIBLE);
		llArea.setVisibility(View.GONE);
		llMore.setVisibility(View.GONE);
	}

	public void tvAreaSetOnClick(View v) {
		btnID = 1;
		llType.setVisibility(View.GONE);
		llArea.setVisibility(View.VISIBLE);
		llMore.setVisibility(View.GONE);
	}

	public void tvMoreSetOnClick(View v) {
		btnID = 2;
		llType.setVisibility(View.GONE);
		llArea.setVisibility(View.GONE);
		llMore.setVisibility(View.VISIBLE);
	}

	// 触摸时以退出动画关闭
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setExitSwichLayout();
		return true;
	}
}
