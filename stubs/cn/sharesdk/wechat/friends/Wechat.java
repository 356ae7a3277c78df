/*
 * Stand-in for ShareSDK's WeChat friends platform (cn.sharesdk.wechat.friends), written from the app's calls: the
 * shared text goes to the system share.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
