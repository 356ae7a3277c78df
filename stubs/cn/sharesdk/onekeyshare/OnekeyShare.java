/*
 * Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare), written from the app's calls.
 * show shares to the platform set with setPlatform, or else offers the outside platforms in a
 * list dialog and shares to the one tapped: the customize callback fills the content, then the
 * platform shares it.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

	private String platform;
	private ShareContentCustomizeCallback customizeCallback;

	/** There are no accounts to authorize here. */
	public void disableSSOWhenAuthorize() {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	/** The second argument is not used by the stand-in. */
	public void show(final Context context, String unused) {
		if (platform != null) {
			share(context, platform);
			return;
		}
		final String[] names = { Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME, ShortMessage.NAME };
		new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				share(context, names[which]);
			}
		}).show();
	}

	private void share(Context context, String name) {
		Platform target = ShareSDK.getPlatform(context, name);
		Platform.ShareParams params = new Platform.ShareParams();
		customizeCallback.onShare(target, params);
		target.share(params);
	}
}
