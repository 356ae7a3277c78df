package com.veldetix.zhaofang.commom;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtils {

	public static void showLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
