package com.veldetix.zhaofang.commom;

import java.text.DecimalFormat;

public class UnitConverterUtils {

	/**
	 * 单位自动化转化
	 * @param strDecimalPlace 保留小数位数
	 * @param dNum 待转换数字
	 * @param iLevel 比较级别
	 * @param strUnit 单位字符串组
	 * @return 指定格式
	 */
	public static String unitC(String strDecimalPlace, double dNum,
			int iLevel, String strUnit[]) {
		String strUnitCResult = "";
		try {
			DecimalFormat df = new DecimalFormat(strDecimalPlace);// 格式化小数
			// strUnit needs two entries: [0] below iLevel, [1] at or above. For example, "0.00",
			// 1500, 1000, {"m","km"} gives "1.50km". Any exception yields "".
			if (dNum >= iLevel) {
				strUnitCResult = df.format(dNum / iLevel) + strUnit[1];
			} else {
				strUnitCResult = dNum + strUnit[0];
			}
		} catch (Exception e) {
		}
		return strUnitCResult;
	}
	/**
	 * 单位自动化转化 比较前台是字符串（金额等参数传递）
	 * @param strDecimalPlace 保留小数位数
	 * @param  doubleNum 待比较数字 String
	 * @param iLevel 比较级别
	 * @param strUnit 单位字符串组
	 * @return 指定格式
	 */
	public static String unitC(String strDecimalPlace, String doubleNum,
			int iLevel, String strUnit[]) {
		String strUnitCResult = "";
		try {
			DecimalFormat df = new DecimalFormat(strDecimalPlace);// 格式化小数
			if (Double.parseDouble(doubleNum) >= iLevel) {
				strUnitCResult = df.format(Double.parseDouble(doubleNum)
						/ iLevel)
						+ strUnit[1];
			} else {
				// Below the threshold the input text is kept as given, e.g. "500" gives "500m".
				// Unparsable text yields "".
				strUnitCResult = doubleNum + strUnit[0];
			}
		} catch (Exception e) {
		}
		return strUnitCResult;
	}
}
