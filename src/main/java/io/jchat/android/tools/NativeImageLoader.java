package io.jchat.android.tools;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 头像内存缓存，键为极光IM用户名
 */
public class NativeImageLoader {

	private static NativeImageLoader mInstance = new NativeImageLoader();
	private LruCache<String, Bitmap> mMemoryCache;

	private NativeImageLoader() {
		// 用可用内存的八分之一做缓存，按KB计
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public static NativeImageLoader getInstance() {
		return mInstance;
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	/**
	 * 把头像文件按 size 像素读入缓存
	 */
	public void putUserAvatar(String targetID, String path, int size) {
		Bitmap bitmap = BitmapLoader.getBitmapFromFile(path, size, size);
		if (bitmap != null) {
			mMemoryCache.put(targetID, bitmap);
		}
	}
}
