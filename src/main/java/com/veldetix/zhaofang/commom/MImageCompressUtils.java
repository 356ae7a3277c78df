package com.veldetix.zhaofang.commom;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 按最大宽高等比缩小已有的 Bitmap
 */
public class MImageCompressUtils {

	public static class CompressOptions {
		public Bitmap bitmap;
		public int maxWidth;
		public int maxHeight;
	}

	public Bitmap compressFromBitmap(Context context, CompressOptions options) {
		Bitmap bitmap = options.bitmap;
		float scale = 1f;
		if (options.maxWidth > 0 && bitmap.getWidth() > options.maxWidth) {
			scale = (float) options.maxWidth / bitmap.getWidth();
		}
		if (options.maxHeight > 0 && bitmap.getHeight() * scale > options.maxHeight) {
			scale = (float) options.maxHeight / bitmap.getHeight();
		}
		if (scale >= 1f) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
	}
}
