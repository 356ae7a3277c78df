package com.veldetix.zhaofang.commom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验(15位或18位,出生日期,18位校验码)
 */
public class IdcardUtils {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10x98765432";

	/**
	 * @param IDStr 身份证号码(末位x为小写)
	 * @return 有效时返回"",否则返回错误提示
	 */
	public static String IDCardValidate(String IDStr) throws ParseException {
		if (IDStr.length() != 15 && IDStr.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		// 15位号码补全年份"19"后按18位的前17位校验
		String body = IDStr.length() == 18 ? IDStr.substring(0, 17) : IDStr.substring(0, 6) + "19" + IDStr.substring(6);
		if (!body.matches("\\d{17}")) {
			return "身份证15位号码都应为数字;18位号码除最后一位外,都应为数字";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		Date birthday = format.parse(body.substring(6, 14));
		if (birthday.after(new Date()) || Integer.parseInt(body.substring(6, 10)) < 1900) {
			return "身份证生日不在有效范围";
		}
		if (IDStr.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			if (CHECK_CODES.charAt(sum % 11) != IDStr.charAt(17)) {
				return "身份证无效,不是合法的身份证号码";
			}
		}
		return "";
	}
}
