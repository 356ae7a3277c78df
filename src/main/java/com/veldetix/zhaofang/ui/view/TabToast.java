package com.veldetix.zhaofang.ui.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 同一时间只显示一条的提示：新的提示替换旧的。
 */
public class TabToast {

	private static Toast mToast;

	public static void makeText(Context context, String msg) {
		CancelToast();
		mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public static void CancelToast() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}
}
