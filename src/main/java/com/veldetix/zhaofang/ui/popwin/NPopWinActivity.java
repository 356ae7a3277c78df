/*
 * Shows a dimmed popup list from which the caller picks one option; the integer extra "num"
 * decides which option list HousData builds, and the "title" extra fills the header. When num is
 * 101 the maps are turned into SortModel entries keyed by the first pinyin letter, sorted with
 * PinyinComparator and shown through SortAdapter; every other list goes through CustomAdapter
 * showing each map's "Name". A tap returns that row's "Name" and "Value" through setResult, using
 * num as the result code, and then closes the popup. onCreate must run initData before initView,
 * because initView switches on num, and findViewById before initView, because initView uses the
 * views.
 */
package com.veldetix.zhaofang.ui.popwin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.ChineseCharacter2PinyinUtils;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.adapter.CustomAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.popactivity.PinyinComparator;
import com.veldetix.zhaofang.ui.popactivity.SortAdapter;
import com.veldetix.zhaofang.ui.popactivity.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NPopWinActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private TextView tvPopwinTitle;
	private ListView lvPopwin;	
	
	/**
	 * Starts empty, so a num that matches no case gives CustomAdapter an empty list rather than
	 * null; every map read here uses the "Name" and "Value" keys.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	/**
	 * Stays 0 when the extra is missing, and 0 matches no case, so the popup then shows an empty
	 * list.
	 */
	private int num;
	private CustomAdapter customAdapter;
	
	private SortAdapter adapterSort;
	private PinyinComparator pinyinComparator;
	/**
	 * Filled only for num 101; whether it is non-empty decides both which adapter is set and which
	 * list onItemClick reads.
	 */
	private List<SortModel> businessDateList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_popwin);
		initData();
		findViewById();
		initView();
	}
	
	private void initData() {
		// Must be read before initView, whose switch depends on it.
		num = getIntent() != null ? getIntent().getIntExtra("num", 0) : 0;
		
		// Dims the activity behind this window to half brightness, so the popup stands out over
		// it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	@Override
	protected void findViewById() {
		tvPopwinTitle = (TextView) findViewById(R.id.tv_popwin_title);
		lvPopwin = (ListView) findViewById(R.id.lv_popwin);
	}
	
	@Override
	protected void initView() {
		lvPopwin.setOnItemClickListener(this);
		// Each case loads a different option list and sets the title; most lists take no input,
		// and the room, year and type cases read further extras.
		switch (num) {
		case 10:// 区域
			mLinkedList = HousData.getAreaList(this);
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;
		case 101:// 商圈
			// "areaId" narrows the list to one area; with no intent an empty id is passed instead.
			mLinkedList =  getIntent() != null ? HousData.getBusinessAreaList(this, getIntent().getStringExtra("areaId")) : HousData.getBusinessAreaList(this, "");
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			pinyinComparator = new  PinyinComparator();
			// Converts and sorts before SortAdapter is built, because onItemClick indexes the same
			// sorted list by row position.
			businessDateList = filledData(mLinkedList);
			Collections.sort(businessDateList, pinyinComparator);
			adapterSort = new SortAdapter(this, businessDateList);
			break;
		case 11:// 类型
			mLinkedList = HousData.getTypeList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;
		case 12:// 户型
			// Matches only when "isDKJ" was put as the String "true"; a Boolean true extra fails
			// equals and takes the else branch.
			if (getIntent().getExtras().containsKey("isDKJ") && "true".equals(getIntent().getExtras().get("isDKJ"))) {
				mLinkedList = HousData.getRoomTypeListAndDKJ(getIntent() != null ? getIntent().getIntExtra("no", 0) : 0, getIntent() != null ? getIntent().getStringExtra("desc") : "");
			} else {
				mLinkedList =getIntent() != null ? HousData.getRoomTypeList(getIntent().getIntExtra("no", 0), getIntent().getStringExtra("desc")):HousData.getRoomTypeList(0,"");
			}
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;
		case 13:// 房龄
			// A missing "year" extra gives 0, while 1 is used only when there is no intent at all.
			mLinkedList = HousData.getYearList(getIntent() != null ? getIntent().getIntExtra("year", 0) : 1);
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;
		case 14:// 装修
			mLinkedList = HousData.getDecoList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		case 15:// 面向
			mLinkedList = HousData.getDireList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		case 16:// 物业类型
			mLinkedList = HousData.getPropList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		case 17:
			mLinkedList = HousData.getRoomTypeList(getIntent() != null ? getIntent().getIntExtra("no", 0) : 0,getIntent() != null ? getIntent().getStringExtra("desc") : "");
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;
		case 21:
			mLinkedList = HousData.getPartList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		case 20:// 带看要求
			mLinkedList = HousData.getTakeLookList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		case 22:// 业务类型
			// "H", "C" and "CS" each select their own list; any other value, including null, falls
			// through to the general list.
			String type=getIntent()!=null ?getIntent().getExtras().getString("type"):"";
			if("H".equals(type)){
				mLinkedList = HousData.getHDividList();
			}else if("C".equals(type)){
				mLinkedList = HousData.getCDividList();
			}else if("CS".equals(type)){
				mLinkedList = HousData.getCSDividList();
			}else{
				mLinkedList = HousData.getDividList();
			}
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		case 23:// 方式
			mLinkedList = HousData.getDividWayList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		case 24:// 公私
			mLinkedList = HousData.getPubList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		case 25:// 租金单位
			mLinkedList = HousData.getRentUnit();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		case 26:// 租期
			mLinkedList = HousData.getLeaseList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		case 27:// 投诉举报
			mLinkedList = HousData.getComplaintTypeList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		case 1200:
			mLinkedList = HousData.getRoomTypeList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;
		case 126:// 安养类型
			// Only "C" selects the first list; "H" and every other value share the H list.
			String typeString=getIntent()!=null ?getIntent().getExtras().getString("type"):"";
			if("C".equals(typeString)){
				mLinkedList=HousData.getAnyangTypeList();
			}else if("H".equals(typeString)){
				mLinkedList=HousData.getHAnyangTypeList();
			}else{
				mLinkedList=HousData.getHAnyangTypeList();
			}
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		case 125: // 佣金类型
			// Same split as the case above: "C" alone differs, and everything else gets the H
			// commission list.
			String tString=getIntent()!=null ?getIntent().getExtras().getString("type"):"";
			if("C".equals(tString)){
				mLinkedList=HousData.getCommissionTypeList();
			}else if("H".equals(tString)){
				mLinkedList=HousData.getHCommissionTypeList();
			}else{
				mLinkedList=HousData.getHCommissionTypeList();
			}
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		case 121:
			mLinkedList = HousData.getRoomTypeList2(getIntent() != null ? getIntent().getIntExtra("no", 0) : 0,getIntent() != null ? getIntent().getStringExtra("desc") : "");
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;
		case 122:
			mLinkedList = HousData.getRoomTypeList2(getIntent() != null ? getIntent().getIntExtra("no", 0) : 0,getIntent() != null ? getIntent().getStringExtra("desc") : "");
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;		
		case 171:
			mLinkedList = HousData.getRoomTypeList(getIntent() != null ? getIntent().getIntExtra("no", 0) : 0,getIntent() != null ? getIntent().getStringExtra("desc") : "");
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;
		default:
			break;
		}
		// If case 101 yields no entries, this falls back to CustomAdapter over the same empty
		// mLinkedList.
		if(businessDateList!=null&&businessDateList.size()>0){
			lvPopwin.setAdapter(adapterSort);
		}else{
			// Binds each map's "Name" value to tv_item_txt in the item layout.
			customAdapter = new CustomAdapter(this, mLinkedList, R.layout.activity_app_popwin_item, new String[] { "Name" }, new int[] { R.id.tv_item_txt });
			lvPopwin.setAdapter(customAdapter);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent();
		// Must test the same condition as initView so that position indexes the list the adapter
		// is actually showing.
		if(businessDateList!=null&&businessDateList.size()>0){
			it.putExtra("Name", businessDateList.get(position).getName());
			it.putExtra("Value", businessDateList.get(position).getValue());
			// Lets SortAdapter mark the tapped row.
			adapterSort.setSelectedPosition(position);
		}else{
			it.putExtra("Name", mLinkedList.get(position).get("Name"));
			it.putExtra("Value", mLinkedList.get(position).get("Value"));
		}
		// The caller tells the pickers apart by result code, for example 13 when the year list
		// answered.
		setResult(num, it);
		try {
			// Closes the popup with the result already set; any exception thrown here is caught
			// and ignored.
			onBackPressed();
		} catch (Exception e) {
		}
	}
	
	@SuppressLint("DefaultLocale")
	private List<SortModel> filledData(LinkedList<Map<String, String>> date){
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i).get("Name"));
			sortModel.setValue(date.get(i).get("Value"));

			String sortString = ChineseCharacter2PinyinUtils
					.converterToFirstSpell(date.get(i).get("Name")).substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;
	}
}
