package com.veldetix.zhaofang.ui.view.icloudtag.delete;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * 可删除标签的文字按钮，选中状态随标签
 */
public class TagViewDel extends ToggleButton {

	public TagViewDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextOn(null);
		setTextOff(null);
	}
}
