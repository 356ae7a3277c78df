package com.veldetix.zhaofang.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 上下滚动的通知文字：next()之后setText()的文字从下方滚入
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private int textColor;

	public AutoTextView(Context context, AttributeSet attrs) {
		this(context, attrs, Color.BLACK);
	}

	protected AutoTextView(Context context, AttributeSet attrs, int textColor) {
		super(context, attrs);
		this.textColor = textColor;
		setFactory(this);
	}

	@Override
	public android.view.View makeView() {
		TextView textView = new TextView(getContext());
		textView.setTextColor(textColor);
		textView.setTextSize(13);
		textView.setSingleLine(true);
		return textView;
	}

	/**
	 * 下一条：旧文字向上移出，新文字自下移入
	 */
	public void next() {
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	private TranslateAnimation slide(float fromY, float toY) {
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, fromY, TranslateAnimation.RELATIVE_TO_SELF, toY);
		animation.setDuration(500);
		return animation;
	}
}
