package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;

import com.veldetix.zhaofang.R;

import java.util.List;
import java.util.Map;

/**
 * 筛选弹窗右侧列表（显示"Name"），选中项高亮；与左侧列表只差行的布局
 */
public class RightListAdapter extends LeftListAdapter {

	public RightListAdapter(Context context, List<Map<String, String>> list) {
		super(context, list);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.activity_b_pop_choose_rightitem;
	}
}
