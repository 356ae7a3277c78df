/*
 * Decodes a downscaled bitmap from a file descriptor in two passes. The first pass reads only the
 * image size, calculateInSampleSize picks a power-of-two divisor that keeps both sides at or above
 * the requested size, and the second pass decodes the pixels with it.
 */
package io.jchat.android.tools.zfw.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileDescriptor;

/**
 * 图片加载核心工具类
 */
public class ImageUtil {
	public Bitmap decodeSampleBiemapFormFileDescroptor(FileDescriptor fd,
			int reqWidth, int reqHeight) {
		// 第一次
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels, which
		// calculateInSampleSize needs.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fd, null, options);
		// 计算sample_size
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		// 第二次
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFileDescriptor(fd, null, options);
	}

	/**
	 * 计算获取reqWidth * reqHeight两个值的倍数
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int inSampleSize = 1;
        // A zero requested width or height means no downscaling, so the sample size stays 1.
        if (reqHeight == 0 ||reqWidth == 0) {
            return inSampleSize;
        }
		// 获取图片的宽和高
		final int width = options.outWidth;
		final int height = options.outHeight;

		if (height > reqHeight || width > reqWidth) {
			// 计算宽和高的一半
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Doubles while the halved sides divided by the factor still meet the request; for
			// 2000x1000 asking 400x300, halves 1000x500 give 2, then 250<300 stops, so the decode
			// is 1000x500.
			while ((halfHeight / inSampleSize) >= reqHeight
					&& (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		Log.i("xx", inSampleSize+"");
		return inSampleSize;
	}
}
