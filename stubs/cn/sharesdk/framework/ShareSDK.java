/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), written from the app's calls: finds a platform by
 * name. The outside platforms are the ones the app names; any other name is an app's own platform
 * (a CustomPlatform), looked up as a class of that name in cn.sharesdk.onekeyshare.custom, where
 * this app keeps its share customisation.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		} else if (QQ.NAME.equals(name)) {
			return new QQ(context);
		} else if (QZone.NAME.equals(name)) {
			return new QZone(context);
		} else if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		} else if (ShortMessage.NAME.equals(name)) {
			return new ShortMessage(context);
		}
		try {
			return (Platform) Class.forName("cn.sharesdk.onekeyshare.custom." + name)
					.getConstructor(Context.class).newInstance(context);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no share platform " + name, e);
		}
	}
}
