package io.jchat.android.tools;

import android.graphics.Bitmap;

import com.veldetix.zhaofang.commom.imageloader.MemoryCache;

/**
 * 头像内存缓存，键为极光IM用户名
 */
public class NativeImageLoader {

	private static NativeImageLoader mInstance = new NativeImageLoader();
	private MemoryCache mMemoryCache = new MemoryCache();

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
		mMemoryCache.put(targetID, BitmapLoader.getBitmapFromFile(path, size, size));
	}
}
