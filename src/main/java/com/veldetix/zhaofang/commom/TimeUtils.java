package com.veldetix.zhaofang.commom;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtils {

	/** 当前时间，格式 "yyyy-MM-dd HH:mm:ss" */
	public static String getNowDateReturnStr() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
