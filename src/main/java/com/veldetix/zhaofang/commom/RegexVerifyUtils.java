package com.veldetix.zhaofang.commom;

import java.util.regex.Pattern;

/**
 * 手机号、邮箱格式校验
 */
public class RegexVerifyUtils {

	/** 11 位手机号，以 1 开头 */
	public static boolean VildateMobile(String mobile) {
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	public static boolean VildateEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}
}
