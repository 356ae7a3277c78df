package com.veldetix.zhaofang.ui.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 详情页中按宽度等比显示的图片
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
		setAdjustViewBounds(true);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
