/*
 * Shows business names, each with a checkbox. The checked state lives in a static map keyed by
 * name, which other code reaches through getIsSelected and setIsSelected. Creating an adapter
 * replaces that shared map and seeds every listed name as false, while getView only reads it.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class BusinessSelectedAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private LinkedList<Map<String, String>> mLinkedList;
	/**
	 * Static, so all instances and callers share one map, and rows with the same Name share one
	 * entry.
	 */
	private static HashMap<String,Boolean> isSelected;//用来判断checkbox是否选中,map<名称,true/false>
	
	@SuppressLint("UseSparseArrays")
	public BusinessSelectedAdapter(Context context,LinkedList<Map<String, String>> mLinkedList) {
		mContext = context;
		layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = mLinkedList;
		isSelected = new HashMap<String, Boolean>();
		initDate();
		
	}
	
	//清空已选状态
	@SuppressLint("UseSparseArrays")
	public void clearSelectedMap(){
		// Swaps in an empty map without reseeding names, so rows then render unchecked because
		// getView treats a missing key as false. A null map is left null.
		if (isSelected != null) {
			isSelected = null;
			isSelected = new HashMap<String, Boolean>();
		}
	}
	
	/**
	 * Needs a non-null list; a row without Name seeds a null key.
	 */
	private void initDate(){
		for (int i = 0; i < mLinkedList.size(); i++) {
			getIsSelected().put(mLinkedList.get(i).get("Name"), false);
		}
	}
	
	public static HashMap<String, Boolean> getIsSelected() {
        return isSelected;
    }
    public static void setIsSelected(HashMap<String, Boolean> isSelected) {
    	BusinessSelectedAdapter.isSelected = isSelected;
    }

	@Override
	public int getCount() {
		return mLinkedList.size();
	}

	@Override
	public Object getItem(int position) {
		return mLinkedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_c_business_select_item, null);
			holder = new ViewHolder();
			holder.txt_businessName = (TextView) convertView.findViewById(R.id.txt_businessName);
			holder.cb_isSelected = (CheckBox) convertView.findViewById(R.id.cb_isSelected);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A null row shows "--.--" and an unchecked box instead of failing.
		if (mLinkedList.get(position) != null) {
			holder.txt_businessName.setText(mLinkedList.get(position).get("Name"));
			// The null check keeps a missing entry from being unboxed into setChecked, which would
			// throw.
			if (getIsSelected().get(mLinkedList.get(position).get("Name")) != null) {
				holder.cb_isSelected.setChecked(getIsSelected().get(mLinkedList.get(position).get("Name")));
			}else {
				holder.cb_isSelected.setChecked(false);
			}
		}else {
			holder.txt_businessName.setText("--.--");
			holder.cb_isSelected.setChecked(false);
		}
		
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView txt_businessName;//业务名称
		public CheckBox cb_isSelected;
	}
}
