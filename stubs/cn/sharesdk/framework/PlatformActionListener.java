/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), written from the app's calls: told how a
 * platform's authorization ended.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}
