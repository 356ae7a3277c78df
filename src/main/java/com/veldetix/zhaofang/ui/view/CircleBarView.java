package com.veldetix.zhaofang.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度：update 在 time 毫秒内从 0 走到 stepnumber，圆心显示当前数字
 */
public class CircleBarView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int maxStepNumber = 100;
	private int stepNumber = 0;

	public CircleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxstepnumber(int maxStepNumber) {
		this.maxStepNumber = maxStepNumber;
	}

	public void update(int stepNumber, int time) {
		ValueAnimator animator = ValueAnimator.ofInt(0, stepNumber);
		animator.setDuration(time);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				CircleBarView.this.stepNumber = (Integer) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
		canvas.drawArc(oval, -90, 360f * stepNumber / maxStepNumber, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(oval.height() / 4);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(stepNumber), getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
	}
}
