package com.veldetix.zhaofang.commom.imageloader;

import android.content.Context;

import java.io.File;

/**
 * 图片文件缓存：每个地址对应缓存目录中的一个文件
 */
public class FileCache {

	private final File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/** 地址对应的缓存文件（不一定存在） */
	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}
