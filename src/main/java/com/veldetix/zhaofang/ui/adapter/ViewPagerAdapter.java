package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 详情页轮换图片的适配器，每页一张图片
 */
public class ViewPagerAdapter extends MyPagerAdapter {

	public ViewPagerAdapter(Context context, List<? extends View> images) {
		super(images);
	}
}
