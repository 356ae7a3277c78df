/*
 * Stand-in for the JPush SDK (cn.jpush.android.api), written from the app's calls. There is no
 * push service here: setting the alias and tags is reported done on the main thread. A push
 * reaches the app as the broadcast that its receiver (jpush.JPushMsgReceiver) reads, sent with the
 * cn.jpush.android.intent.* actions and cn.jpush.android.* extras (a test sends it itself).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {


	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		setAliasAndTags(context, alias, null, callback);
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		setAliasAndTags(context, null, tags, callback);
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}
}
