package com.veldetix.zhaofang.commom;

import android.graphics.Color;

/**
 * 十六进制颜色文本与颜色值的转换
 */
public class RGB2Hx16ColorUtils {

	/** "#ffffff" 或 "#80ff0000" 这样的文本转为颜色值 */
	public static int convertHx16ToRGB(String strHx16) {
		return Color.parseColor(strHx16);
	}
}
