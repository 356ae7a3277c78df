/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), written from the app's calls: a place to share
 * to. The outside platforms (WeChat, QQ, Weibo, SMS) hand the shared text on to the system share
 * (Intent.ACTION_SEND); an app's own platform (CustomPlatform) does its own doShare. There are no
 * outside accounts here: authorize() reports done at once, with the user id set in the system
 * property sharesdk.<platform name>.userid (e.g. sharesdk.Wechat.userid), or fails without one.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.HashMap;

public abstract class Platform {

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_WEBPAGE = 4;
	private static final int ACTION_SHARE = 9;

	private static final int ACTION_AUTHORIZING = 1;

	private final Context context;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public Context getContext() {
		return context;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Reports the account of the system property sharesdk.<name>.userid to the listener. */
	public void authorize() {
		db.userId = System.getProperty("sharesdk." + getName() + ".userid");
		if (db.userId == null) {
			listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException("no account"));
		} else {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}

	public boolean isValid() {
		return true;
	}

	/** Shares when checkAuthorize allows it (used by OnekeyShare). */
	public void share(ShareParams params) {
		if (checkAuthorize(ACTION_SHARE, null)) {
			doShare(params);
		}
	}

	protected boolean checkAuthorize(int action, Object extra) {
		return isValid();
	}

	/** Hands the title and text on to the system share. */
	protected void doShare(ShareParams params) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, params.get("title", String.class));
		intent.putExtra(Intent.EXTRA_TEXT, params.getText());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** What is shared: named values. */
	public static class ShareParams {

		private final HashMap<String, Object> values = new HashMap<String, Object>();

		public ShareParams() {
		}

		public ShareParams(HashMap<String, Object> params) {
			values.putAll(params);
		}

		@SuppressWarnings("unchecked")
		public ShareParams(String jsonParams) {
			values.putAll(new Gson().fromJson(jsonParams, HashMap.class));
		}

		public void set(String key, Object value) {
			values.put(key, value);
		}

		public <T> T get(String key, Class<T> type) {
			Object value = values.get(key);
			return type.isInstance(value) ? type.cast(value) : null;
		}

		public HashMap<String, Object> toMap() {
			return new HashMap<String, Object>(values);
		}

		public void setTitle(String title) {
			set("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			set("titleUrl", titleUrl);
		}

		public void setText(String text) {
			set("text", text);
		}

		public String getText() {
			return get("text", String.class);
		}

		public void setImageUrl(String imageUrl) {
			set("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			set("imagePath", imagePath);
		}

		public String getImagePath() {
			return get("imagePath", String.class);
		}

		public void setUrl(String url) {
			set("url", url);
		}

		public void setShareType(int shareType) {
			set("shareType", shareType);
		}
	}
}
