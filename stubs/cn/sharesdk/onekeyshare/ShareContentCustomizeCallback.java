/*
 * Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare), written from the app's calls:
 * lets the app set what is shared to the chosen platform.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
