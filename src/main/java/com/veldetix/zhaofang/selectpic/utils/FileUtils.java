package com.veldetix.zhaofang.selectpic.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选择、拍摄的图片保存在 SDPATH 目录
 */
public class FileUtils {

	/** 图片目录，以 "/" 结尾 */
	public static String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/zhaofang/pic/";

	/** 以 JPEG 保存到 SDPATH + picName */
	public static void saveBitmap(Bitmap bitmap, String picName) {
		try {
			createSDDir("");
			FileOutputStream out = new FileOutputStream(new File(SDPATH, picName));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 在 SDPATH 下建目录 */
	public static File createSDDir(String dirName) throws IOException {
		File dir = new File(SDPATH + dirName);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("无法创建目录：" + dir);
		}
		return dir;
	}

	public static boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	/** 删除 SDPATH 中的所有文件 */
	public static void deleteDir() {
		File dir = new File(SDPATH);
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}
}
