package com.framework.updateapk;

import android.app.Activity;

import com.veldetix.zhaofang.download.UpdateManage;

/**
 * 检查新版本,下载并安装:读取ConstantsConfig.VERSION的version.xml,由UpdateManage完成
 */
public class APKDownloadUpdate {
	private static boolean isUpdate = false;// 是否检查更新
	private static boolean isUpdateShowToast = false;// 已是最新版本时是否提示
	private Activity mActivity;

	public APKDownloadUpdate(Activity activity) {
		mActivity = activity;
	}

	public static void setIsUpdate(boolean update) {
		isUpdate = update;
	}

	public static void setIsUpdateShowToast(boolean showToast) {
		isUpdateShowToast = showToast;
	}

	public void checkForUpdates() {
		if (isUpdate) {
			// 每次都重新取version.xml;1:已是最新版本、网络不可用时提示,0:不提示
			UpdateManage.getInstance().updateState = 0;
			UpdateManage.getInstance().update(mActivity, isUpdateShowToast ? 1 : 0, null);
			// 标记已检查:启动时随后的自动检查update(activity, 0, null)不再重复
			UpdateManage.getInstance().updateState = 1;
		}
	}
}
