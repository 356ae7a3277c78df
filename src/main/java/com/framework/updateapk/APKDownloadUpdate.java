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
		// 只做主动检查(提示已是最新版本、网络不可用);启动时的自动检查是UpdateManage自己的,这里不再重复
		if (isUpdate && isUpdateShowToast) {
			UpdateManage.getInstance().update(mActivity, 1, null);
		}
	}
}
