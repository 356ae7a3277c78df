package com.veldetix.zhaofang.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 红包雨：addFlakes(n)加入n个红包，从顶部落下，落出底部后回到顶部
 */
public class FlakeView extends View {

	private final List<float[]> flakes = new ArrayList<float[]>();// {x比例, y, 每秒下落像素}
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
	private long prevTime;

	public FlakeView(Context context) {
		super(context);
		paint.setColor(Color.rgb(0xE6, 0x2E, 0x2E));
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				long now = System.currentTimeMillis();
				float secs = (now - prevTime) / 1000f;
				prevTime = now;
				for (float[] flake : flakes) {
					flake[1] += flake[2] * secs;
					if (flake[1] > getHeight()) {
						flake[1] = -flakeSize();
					}
				}
				invalidate();
			}
		});
	}

	public void addFlakes(int quantity) {
		for (int i = 0; i < quantity; i++) {
			flakes.add(new float[] { random.nextFloat(), -flakeSize() * random.nextInt(4), 150 + random.nextInt(250) });
		}
	}

	private float flakeSize() {
		return 40 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		prevTime = System.currentTimeMillis();
		animator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		animator.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = flakeSize();
		for (float[] flake : flakes) {
			float x = flake[0] * (getWidth() - size);
			canvas.drawRect(x, flake[1], x + size, flake[1] + size * 1.3f, paint);
		}
	}
}
