package com.veldetix.zhaofang.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 合作进度条（水平，0-100）
 */
public class ProgressBarView extends ProgressBar {

	public ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}
}
