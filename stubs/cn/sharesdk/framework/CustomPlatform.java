/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), written from the app's calls: the base of an
 * app's own share platform, which overrides getName, checkAuthorize, isValid and doShare.
 */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class CustomPlatform extends Platform {

	public CustomPlatform(Context context) {
		super(context);
	}
}
