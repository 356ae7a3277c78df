package com.veldetix.zhaofang.commom.zfw;

import android.view.View;

import com.veldetix.zhaofang.ui.view.CircleView;

/**
 * 消息数气泡：有数时显示气泡（CircleView 画的红色圆）和数字，没有时隐藏
 */
public class MsgBubbleUtils {

	public static void showMsgCountBubble(CircleView circleView, int count) {
		circleView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		circleView.setNotifiText(count);
	}
}
