package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 筛选条件的单列列表：每行显示 "Name"，选中的一行高亮。
 */
public class TypeListAdapter extends BaseAdapter {

	private final Context context;
	private final List<Map<String, String>> list;
	private int selectedPosition = -1;

	public TypeListAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
		}
		textView.setText(list.get(position).get("Name"));
		textView.setTextColor(position == selectedPosition ? Color.rgb(239, 50, 78) : Color.rgb(51, 51, 51));
		return textView;
	}
}
