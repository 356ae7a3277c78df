package com.veldetix.zhaofang.ui.shortcuts;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标：以启动器的角标广播显示待办数量
 */
public class AppShortCutUtil {

	public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	/**
	 * @param clazz     角标所属的类
	 * @param isShowNum 是否显示数字，否则清除角标
	 * @param num       数字
	 * @param isStroke  数字是否描边（广播角标由启动器绘制，无描边）
	 */
	public static void addNumShortCut(Context context, Class<?> clazz, boolean isShowNum, String num, boolean isStroke) {
		int count = isShowNum ? Integer.parseInt(num) : 0;
		Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", clazz.getName());
		context.sendBroadcast(intent);
	}
}
