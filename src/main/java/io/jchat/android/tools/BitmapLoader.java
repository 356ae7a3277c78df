package io.jchat.android.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.jchat.android.tools.zfw.imageloader.ImageUtil;

/**
 * 按要求的宽高缩小采样后从文件读取图片
 */
public class BitmapLoader {

	public static Bitmap getBitmapFromFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = new ImageUtil().calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
