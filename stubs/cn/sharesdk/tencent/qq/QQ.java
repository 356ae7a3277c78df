/*
 * Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq), written from the app's calls: the
 * shared text goes to the system share.
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
