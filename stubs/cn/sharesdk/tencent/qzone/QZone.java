/*
 * Stand-in for ShareSDK's QQ Zone platform (cn.sharesdk.tencent.qzone), written from the app's calls: the
 * shared text goes to the system share.
 */
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	public QZone(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
