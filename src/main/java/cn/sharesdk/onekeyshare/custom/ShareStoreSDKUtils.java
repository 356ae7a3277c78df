/*
 * Shows the ShareSDK one-key share panel for store content whose title, text, picture and link are
 * already built by the caller. The platform callback mirrors ShareSDKUtils in its branches, except
 * that the title is used as given and strContent is the body text for every platform. Each branch
 * tags the text or link with the platform name.
 */
package cn.sharesdk.onekeyshare.custom;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareStoreSDKUtils {

	/**
	 * Fallback image used when strPic is null, empty or the text "null". It is kept separately
	 * from the one in ShareSDKUtils.
	 */
	public static String strPicTemp = "http://img.example/uploads/images/logo.png?128*0";// 图标;

	public static void ShowShareSDK(final Context mContext,
			final String strTitle, final String strContent, final String strPic,
			final String strZFWStoreURL) {
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 设置分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// The branch is picked by platform name. Sina Weibo and Moments prefix the content
				// with the title, while QQ, QZone, WeChat and the fallback branch use the content
				// alone.
				if (SinaWeibo.NAME.equals(platform.getName())) {// 新浪微博
					Log.i("ShareSDK>>>", "新浪微博分享");
					paramsToShare.setTitle(strTitle);
					paramsToShare.setText(strTitle + " " + strContent
							+ "SinaWeibo");

					if (strPic != null && !"null".equals(strPic)
							&& !"".equals(strPic)) {
						Log.i("ShareSDK>ImageUrl>>", strPic);
						paramsToShare.setImageUrl(strPic);
					} else {
						paramsToShare.setImageUrl(strPicTemp);
					}
				} else if (QQ.NAME.equals(platform.getName())) {// QQ
					Log.i("ShareSDK>>>", "QQ分享");
					paramsToShare.setTitle(strTitle);
					// The link gets the platform tag, so "...store" becomes "...storeQQ".
					paramsToShare.setTitleUrl(strZFWStoreURL + "QQ");
					paramsToShare.setText(strContent + "QQ");

					if (strPic != null && !"null".equals(strPic)
							&& !"".equals(strPic)) {
						Log.i("ShareSDK>ImageUrl>>", strPic);
						paramsToShare.setImageUrl(strPic);
					} else {
						paramsToShare.setImageUrl(strPicTemp);
					}

				} else if (QZone.NAME.equals(platform.getName())) {// QQ空间
					Log.i("ShareSDK>>>", "QQ空间分享");
					paramsToShare.setTitle(strTitle);
					paramsToShare.setTitleUrl(strZFWStoreURL + "QZone");
					paramsToShare.setText(strContent + "QZone");

					if (strPic != null && !"null".equals(strPic)
							&& !"".equals(strPic)) {
						Log.i("ShareSDK>ImageUrl>>", strPic);
						paramsToShare.setImageUrl(strPic);
					} else {
						paramsToShare.setImageUrl(strPicTemp);
					}

				} else if (Wechat.NAME.equals(platform.getName())) {// 微信好友
					Log.i("ShareSDK>>>", "微信好友分享");
					paramsToShare.setTitle(strTitle);
					paramsToShare.setText(strContent + "Wechat");

					// No image or URL is set here, so the share is text only.
					paramsToShare.setShareType(Platform.SHARE_TEXT);

				} else if (WechatMoments.NAME.equals(platform.getName())) {// 微信朋友圈
					Log.i("ShareSDK>>>", "微信朋友圈分享");
					paramsToShare.setTitle(strTitle);
					paramsToShare.setText(strTitle + " " + strContent
							+ "WechatMoments");

					if (strPic != null && !"null".equals(strPic)
							&& !"".equals(strPic)) {
						Log.i("ShareSDK>ImageUrl>>", strPic);
						paramsToShare.setImageUrl(strPic);
					} else {
						paramsToShare.setImageUrl(strPicTemp);
					}

					// Moments gets the tagged link plus an image and is sent as a webpage card.
					paramsToShare.setUrl(strZFWStoreURL + "WechatMoments");
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				} else {// 短信
					Log.i("ShareSDK>>>", "短信分享");
					paramsToShare.setTitle(strTitle);
					paramsToShare.setText(strContent + "ShortMessage");

				}

			}

		});

		// 启动分享GUI
		oks.show(mContext, "");
	}

}
