package com.veldetix.zhaofang.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆形头像；群组头像由多个成员头像拼成。
 */
public class CircularImageView extends ImageView {

	private final Path mClipPath = new Path();
	/** 群组头像的各成员头像，多于一张时按格子拼在圆内 */
	private final List<Bitmap> mBitmaps = new ArrayList<Bitmap>();
	private final Rect mCell = new Rect();

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mClipPath.reset();
		mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		if (mBitmaps.size() > 1) {
			int columns = (int) Math.ceil(Math.sqrt(mBitmaps.size()));
			int rows = (int) Math.ceil(mBitmaps.size() / (double) columns);
			int cellWidth = getWidth() / columns;
			int cellHeight = getHeight() / rows;
			for (int i = 0; i < mBitmaps.size(); i++) {
				Bitmap bitmap = mBitmaps.get(i);
				if (bitmap == null || bitmap.isRecycled()) {
					continue;
				}
				int left = (i % columns) * cellWidth;
				int top = (i / columns) * cellHeight;
				mCell.set(left, top, left + cellWidth, top + cellHeight);
				canvas.drawBitmap(bitmap, null, mCell, null);
			}
		} else {
			super.onDraw(canvas);
		}
		canvas.restore();
	}

	/** 显示一组头像：一张时即为普通头像 */
	public void setImageBitmaps(List<Bitmap> bitmaps) {
		mBitmaps.clear();
		mBitmaps.addAll(bitmaps);
		if (bitmaps.size() == 1) {
			setImageBitmap(bitmaps.get(0));
		}
		invalidate();
	}
}
