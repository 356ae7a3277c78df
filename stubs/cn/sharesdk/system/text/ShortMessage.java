/*
 * Stand-in for ShareSDK's text message (SMS) platform (cn.sharesdk.system.text), written from the app's calls: the
 * shared text goes to the system share.
 */
package cn.sharesdk.system.text;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

	public static final String NAME = "ShortMessage";

	public ShortMessage(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
