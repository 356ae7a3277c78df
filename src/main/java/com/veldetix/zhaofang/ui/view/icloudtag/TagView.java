package com.veldetix.zhaofang.ui.view.icloudtag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * 标签按钮：显示标题，选中状态跟随 Tag
 */
public class TagView extends ToggleButton {

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开关文字都用标签标题
	 */
	public void bind(Tag tag) {
		setTextOn(tag.getTitle());
		setTextOff(tag.getTitle());
		setChecked(tag.isChecked());
		setText(tag.getTitle());
	}
}
