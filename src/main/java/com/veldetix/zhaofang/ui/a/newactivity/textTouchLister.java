package com.veldetix.zhaofang.ui.a.newactivity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 文案输入框的触摸：按住时不让外层的滚动视图抢走手势，文案在输入框里自己滚动。
 */
public class textTouchLister implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getParent() != null) {
			v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
					&& event.getAction() != MotionEvent.ACTION_CANCEL);
		}
		return false;
	}
}
