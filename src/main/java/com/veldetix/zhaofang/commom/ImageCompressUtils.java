package com.veldetix.zhaofang.commom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 按最大宽高缩小读取图片（uri 指向的文件或内容）
 */
public class ImageCompressUtils {

	public static class CompressOptions {
		public Uri uri;
		public int maxWidth;
		public int maxHeight;
	}

	public Bitmap compressFromUri(Context context, CompressOptions options) throws IOException {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		decode(context, options.uri, bounds);
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, options.maxWidth, options.maxHeight);
		return decode(context, options.uri, decodeOptions);
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/**
	 * 2 的幂，缩小到不超过最大宽高（最大值为 0 时不限）
	 */
	static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
		int sample = 1;
		while ((maxWidth > 0 && width / sample > maxWidth) || (maxHeight > 0 && height / sample > maxHeight)) {
			sample *= 2;
		}
		return sample;
	}
}
