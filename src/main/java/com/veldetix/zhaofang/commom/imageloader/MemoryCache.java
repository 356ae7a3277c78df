package com.veldetix.zhaofang.commom.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（按图片字节数限制为可用内存的八分之一）
 */
public class MemoryCache {

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}

	public void clear() {
		cache.evictAll();
	}
}
