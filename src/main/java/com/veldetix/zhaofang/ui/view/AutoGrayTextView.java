package com.veldetix.zhaofang.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 灰色的滚动通知文字（操作时间）
 */
public class AutoGrayTextView extends AutoTextView {

	public AutoGrayTextView(Context context, AttributeSet attrs) {
		super(context, attrs, Color.GRAY);
	}
}
