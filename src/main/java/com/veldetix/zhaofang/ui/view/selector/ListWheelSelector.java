/*
 * A single wheel over a caller-supplied list of maps that shows each map's "Name". After
 * initListPicker, the getters return the "Value" or "Name" of the selected map.
 */
package com.veldetix.zhaofang.ui.view.selector;

import android.content.Context;
import android.view.View;

import com.veldetix.zhaofang.R;

import java.util.LinkedList;
import java.util.Map;

public class ListWheelSelector {
	private WheelView wv_name;
	public int screenheight; // 窗口高度
	private LinkedList<Map<String,String>> mLinkedList = new LinkedList<Map<String,String>>();
	private View view;
	public Context mContext;
	
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public ListWheelSelector(View view, Context mContext, LinkedList<Map<String, String>> mLinkedList) {
		super();
		this.view = view;
		this.mContext=mContext;
		// Keeps the caller's list object itself in place of the empty one from the field
		// initializer, so changes the caller makes to it later reach the getters.
		this.mLinkedList = mLinkedList;
		setView(view);
	}

	public void initListPicker(int area, int barea) {
		wv_name = (WheelView) view.findViewById(R.id.name);
		wv_name.setVisibility(View.VISIBLE);
		wv_name.setAdapter(new AreaWheelAdapter(mLinkedList));
		wv_name.setCyclic(false);
		wv_name.setLabel("");
		// Only area sets the starting position, and it is zero-based.
		wv_name.setCurrentItem(area);
		
		int textSize = (screenheight / 100) * 3; //文字大小由屏幕高决定
		wv_name.TEXT_SIZE = textSize; 
	}
	
	/*
	 * 获取选中项的值
	 */
	public String getDataValue() {
		
		StringBuffer sbDataValue = new StringBuffer();
		
		// Throws when the list is empty, since no map exists at any wheel position.
		sbDataValue.append(mLinkedList.get(wv_name.getCurrentItem()).get("Value"));
		
		return sbDataValue.toString();
	}
	
	/*
	 * 获取选中项的名称
	 */
	public String getDataName() {

		StringBuffer sbDataName = new StringBuffer();

		sbDataName.append(mLinkedList.get(wv_name.getCurrentItem()).get("Name"));

		return sbDataName.toString();
	}
	
}
