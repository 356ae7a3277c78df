package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 筛选弹窗右侧列表（显示"Name"），选中项高亮
 */
public class RightListAdapter extends LeftListAdapter {

	public RightListAdapter(Context context, List<Map<String, String>> list) {
		super(context, list);
	}
}
