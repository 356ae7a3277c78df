package com.veldetix.zhaofang.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 黄色的滚动通知文字（客户名称）
 */
public class AutoYellowTextView extends AutoTextView {

	public AutoYellowTextView(Context context, AttributeSet attrs) {
		super(context, attrs, Color.rgb(0xFF, 0xA5, 0x00));
	}
}
