package com.veldetix.zhaofang.commom;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪切板
 */
public class ClipboardUtils {

	/** 把文本复制到系统剪切板 */
	public static void copy(Context context, String content) {
		ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setPrimaryClip(ClipData.newPlainText("text", content));
	}
}
