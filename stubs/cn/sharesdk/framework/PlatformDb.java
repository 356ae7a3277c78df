/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), written from the app's calls: the account that
 * a platform's authorization gave (its user id, WeChat's openid).
 */
package cn.sharesdk.framework;

public class PlatformDb {
	String userId;

	public String getUserId() {
		return userId;
	}
}
