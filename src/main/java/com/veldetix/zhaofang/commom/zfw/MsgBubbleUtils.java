package com.veldetix.zhaofang.commom.zfw;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.veldetix.zhaofang.ui.view.CircleView;

/**
 * 消息数气泡：有数时显示红色气泡和数字，没有时隐藏
 */
public class MsgBubbleUtils {

	public static void showMsgCountBubble(CircleView circleView, int count) {
		if (count > 0) {
			circleView.setVisibility(View.VISIBLE);
			circleView.setBackgroundColor(Color.rgb(239, 50, 78));
			circleView.setGravity(Gravity.CENTER);
			circleView.setNotifiText(count);
		} else {
			circleView.setVisibility(View.GONE);
			circleView.setBackgroundColor(0);
			circleView.setGravity(Gravity.CENTER);
			circleView.setNotifiText(0);
		}
	}
}
