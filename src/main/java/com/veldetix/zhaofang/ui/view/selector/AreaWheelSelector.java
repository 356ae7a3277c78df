/*
 * Drives two linked wheels that pick an area and a business area inside it. Area maps come from
 * the "AREA" preferences under the key "area", and each area's business areas come from the
 * "BAREA" preferences under that area's "Value". initAreaPicker must run first: it loads both
 * lists, wires the wheels, and registers a listener that reloads the business list whenever the
 * area wheel moves. The getters then read the "Value" or "Name" of the maps at the wheels' current
 * positions.
 */
package com.veldetix.zhaofang.ui.view.selector;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

public class AreaWheelSelector {
	private WheelView wv_area;
	private WheelView wv_business_area;
	public int screenheight; // 窗口高度
	/**
	 * Area maps shown by the area wheel; the adapter wraps this same list object.
	 */
	private LinkedList<Map<String,String>> mALinkedList = new LinkedList<Map<String,String>>();
	/**
	 * Business areas of the selected area. The adapter wraps this same list object, so it is
	 * cleared and refilled in place when the area changes.
	 */
	private LinkedList<Map<String,String>> mBLinkedList = new LinkedList<Map<String,String>>();
	private View view;
	public Context mContext;
	
	
	private SharedPreferences mASharedPreferences;
	private SharedPreferences mBSharedPreferences;
	
	
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public AreaWheelSelector(View view, Context mContext) {
		super();
		this.view = view;
		this.mContext=mContext;
		setView(view);
	}

	/**
	 * area and barea are zero-based starting positions. At least one area must be stored, since
	 * get(area) below throws on an empty list. screenheight must be set before calling.
	 */
	public void initAreaPicker(int area, int barea) {
		
		
		mASharedPreferences = mContext.getSharedPreferences("AREA", Context.MODE_PRIVATE);
		mBSharedPreferences = mContext.getSharedPreferences("BAREA", Context.MODE_PRIVATE);
		//这里从sharedpreference中取到所有的区域数据信息
		arrayListToAlinkedList(ParseJsonUtils.jsonToList(mASharedPreferences.getString("area", "")));
		
		wv_area = (WheelView) view.findViewById(R.id.area);
		wv_area.setVisibility(View.VISIBLE);
		wv_area.setAdapter(new AreaWheelAdapter(mALinkedList)); //使用适配器设置值
		wv_area.setCyclic(false);
		wv_area.setLabel("");
		wv_area.setCurrentItem(area);

		//这里从sharedpreference中取到所有的商圈数据信息
		arrayListToBlinkedList(ParseJsonUtils.jsonToList(mBSharedPreferences.getString(mALinkedList.get(area).get("Value"), "")));
		
		// At this point mBLinkedList holds the business areas of the starting area.
		wv_business_area = (WheelView) view.findViewById(R.id.business_area);
		wv_business_area.setVisibility(View.VISIBLE);
		wv_business_area.setAdapter(new AreaWheelAdapter(mBLinkedList));
		wv_business_area.setCyclic(false);
		wv_business_area.setLabel("");
		wv_business_area.setCurrentItem(barea);
		
		// The division runs first on integers, so a screenheight of 1920 gives 1920/100 = 19,
		// times 3 = 57, and any height below 100 gives 0.
		int textSize = (screenheight / 100) * 3; //文字大小由屏幕高决定
		wv_area.TEXT_SIZE = textSize; 
		wv_business_area.TEXT_SIZE = textSize;
		wv_area.addChangingListener(new OnWheelChangedListener() {  
	          
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {  
                // 当区域滚轮的值发生改变时，需要使用newValue获取到改变的值
                LogCatUtils.i("<---WheelCount--->", "<---WheelCount--->" + newValue);
                
                // Clearing first keeps the previous area's business areas from piling up under the
                // new ones.
                if (mBLinkedList.size() > 0) {
                	mBLinkedList.clear();
				}
                //当区域滚轮值发生改变时，商圈数据因该随之更新
                arrayListToBlinkedList(ParseJsonUtils.jsonToList(mBSharedPreferences.getString(
                												mALinkedList.get(newValue).get("Value"), "")));
                // Starts the business wheel at the first entry of the newly loaded list.
                wv_business_area.setCurrentItem(0);
                //将更新后的数据 传入业务滚轮
                wv_business_area.setAdapter(new AreaWheelAdapter(mBLinkedList));
            }  
        });  
		
	}
	
	
	
	/*
	 * 将区域信息从ArrayList转入到LinkedList中
	 */
	private void arrayListToAlinkedList(ArrayList<Map<String,String>> aList){
		LogCatUtils.i("<---ListSize--->", "<---ListSize--->" + aList.size());
		for (Map<String, String> m : aList) {
			mALinkedList.add(m);
		}
	}
	
	
	/*
	 * 将商圈信息从ArrayList转入到LinkedList中
	 */
	private void arrayListToBlinkedList(ArrayList<Map<String,String>> bList){
		LogCatUtils.i("<---ListSize--->", "<---ListSize--->" + bList.size());
		for (Map<String, String> m : bList) {
			mBLinkedList.add(m);
		}
	}
	
	/*
	 * 获取区域的值
	 */
	public String getAreaValue() {
		
		StringBuffer sbAreaValue = new StringBuffer();
		
		sbAreaValue.append(mALinkedList.get(wv_area.getCurrentItem()).get("Value"));
		
		return sbAreaValue.toString();
	}
	
	/*
	 * 获取商圈的值
	 */
	public String getBusinessAreaValue() {
		
		StringBuffer sbBusinessAreaValue = new StringBuffer();
		
		// When the area has no business areas, returns an empty string instead of indexing into
		// the empty list.
		if (mBLinkedList.isEmpty()) {
			return sbBusinessAreaValue.toString();
		}
		sbBusinessAreaValue.append(mBLinkedList.get(wv_business_area.getCurrentItem()).get("Value"));
		
		return sbBusinessAreaValue.toString();
	}
	
	/*
	 * 获取区域的地址信息
	 */
	public String getAddress() {

		StringBuffer sbAddress = new StringBuffer();

		sbAddress.append(mALinkedList.get(wv_area.getCurrentItem()).get("Name"));
		// The business area name is appended after a space only when the list has entries, so area
		// "A" with business area "B" gives "A B".
		if (!mBLinkedList.isEmpty()) {
			sbAddress.append(" ").append(mBLinkedList.get(wv_business_area.getCurrentItem()).get("Name"));
		}

		return sbAddress.toString();
	}
}
