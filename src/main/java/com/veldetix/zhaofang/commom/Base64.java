package com.veldetix.zhaofang.commom;

/**
 * Base64 编码
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
