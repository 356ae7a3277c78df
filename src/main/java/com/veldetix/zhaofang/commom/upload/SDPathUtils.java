package com.veldetix.zhaofang.commom.upload;

import android.os.Environment;

import java.io.File;

/**
 * 存储卡上的目录
 */
public class SDPathUtils {

	/** 崩溃日志目录，以 "/" 结尾 */
	public static String getCrashPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/zhaofang/crash/";
	}

	public static boolean delFile(String filePath) {
		return new File(filePath).delete();
	}
}
