package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 筛选条件的单列列表：每行显示 "Name"，选中的一行高亮。
 */
public class TypeListAdapter extends LeftListAdapter {

	public TypeListAdapter(Context context, List<Map<String, String>> list) {
		super(context, list);
	}
}
