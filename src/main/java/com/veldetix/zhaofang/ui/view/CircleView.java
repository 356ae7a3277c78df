package com.veldetix.zhaofang.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形的未读数提示：背景色画成圆，数字居中。
 */
public class CircleView extends TextView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.rgb(239, 50, 78));
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
	}

	/** 背景色画成圆而不是矩形 */
	@Override
	public void setBackgroundColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	/** 显示数目，超过 99 显示 99+ */
	public void setNotifiText(int count) {
		setText(count > 99 ? "99+" : String.valueOf(count));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
		super.onDraw(canvas);
	}
}
