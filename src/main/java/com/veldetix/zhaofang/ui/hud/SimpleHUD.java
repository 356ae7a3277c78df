package com.veldetix.zhaofang.ui.hud;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 加载提示框：同一时间只显示一个。
 */
public class SimpleHUD {

	private static ProgressDialog dialog;

	/** 显示加载中提示，cancelable 表示能否按返回键取消 */
	public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	/** 显示错误提示，片刻后自动消失 */
	public static void showErrorMessage(Context context, String msg) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		dialog.show();
		final ProgressDialog shown = dialog;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog == shown) {
					dismiss();
				}
			}
		}, 1500);
	}

	public static void dismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (IllegalArgumentException | IllegalStateException e) {
					// 所属界面已关闭
				}
			}
			dialog = null;
		}
	}
}
