package com.veldetix.zhaofang.commom;

import java.security.MessageDigest;

/**
 * MD5 加密（密码、手机号在发送前加密）
 */
public class MD5Utils {

	/** 返回 32 位小写十六进制的 MD5 值 */
	public static String ecode(String text) {
		StringBuilder hex = new StringBuilder();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			for (byte b : md.digest(text.getBytes("utf-8"))) {
				hex.append(String.format("%02x", b & 0xFF));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hex.toString();
	}
}
