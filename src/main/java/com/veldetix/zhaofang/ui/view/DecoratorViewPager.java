package com.veldetix.zhaofang.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 嵌在可滚动父视图（列表头）中的ViewPager：滑动时不让父视图拦截触摸事件
 */
public class DecoratorViewPager extends ViewPager {

	private ViewGroup nestedpParent;

	public DecoratorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNestedpParent(ViewGroup nestedpParent) {
		this.nestedpParent = nestedpParent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		nestedpParent.requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
}
