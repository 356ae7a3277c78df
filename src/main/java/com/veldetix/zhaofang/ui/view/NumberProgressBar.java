package com.veldetix.zhaofang.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条（0-100），进度末端显示文字
 */
public class NumberProgressBar extends View {

	private static final int MAX = 100;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int progress = 0;
	private String progressText = "";

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setProgressText(String progressText) {
		this.progressText = progressText;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (20 * getResources().getDisplayMetrics().density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setTextSize(getHeight() * 0.6f);
		float textWidth = paint.measureText(progressText);
		float barWidth = getWidth() - textWidth;
		float reached = barWidth * progress / MAX;
		float centerY = getHeight() / 2f;
		paint.setStrokeWidth(getHeight() / 5f);
		paint.setColor(Color.rgb(0xff, 0x80, 0x00));
		canvas.drawLine(0, centerY, reached, centerY, paint);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(reached + textWidth, centerY, getWidth(), centerY, paint);
		paint.setColor(Color.rgb(0xff, 0x80, 0x00));
		canvas.drawText(progressText, reached, centerY + paint.getTextSize() / 3, paint);
	}
}
