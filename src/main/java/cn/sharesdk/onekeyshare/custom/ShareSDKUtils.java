/*
 * Builds share messages for a house listing or a client request from a map of string fields, then
 * opens the ShareSDK one-key share panel with content tailored to each platform. AUTOHouseShare
 * and AUTOClientShare each derive a title, a price line, a short text, a long content block and a
 * link, and pass them to ShowShareSDK. ShowShareSDK initializes the SDK, registers a callback that
 * fills the share parameters according to the chosen platform's name, and then shows the panel.
 * The link is shareZFWUrl formatted with an id read from the application singleton and followed by
 * "-" + strMyId + "-". Each platform branch appends its own name to that link or to the text.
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

import com.veldetix.zhaofang.ZFApplication;

import java.util.Map;

public class ShareSDKUtils {

	/**
	 * Fallback image used whenever strPic is null, empty or the literal text "null". It is public,
	 * static and not final, so other code can replace it.
	 */
	public static String strPicTemp = "http://img.example/uploads/images/logo.png?128*0";// 图标;

	public static void ShowShareSDK(final Context mContext,
			final String strTitle, final String strPrice,
			final String strText, final String strContent, final String strPic,
			final String strZFWURL) {
		// The SDK is initialized here so that the panel built next can use it.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 设置分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if (SinaWeibo.NAME.equals(platform.getName())) {// 新浪微博
					Log.i("ShareSDK>>>", "新浪微博分享");
					paramsToShare.setTitle(strTitle + " " + strPrice);
					paramsToShare.setText(strTitle + "\n" + strPrice + "\n"
							+ strText + "SinaWeibo");

					// The literal string "null" is rejected together with null and "", because a
					// map value may carry that text.
					if (strPic != null && !"null".equals(strPic)
							&& !"".equals(strPic)) {
						Log.i("ShareSDK>ImageUrl>>", strPic);
						paramsToShare.setImageUrl(strPic);
					} else {
						paramsToShare.setImageUrl(strPicTemp);
					}
				} else if (QQ.NAME.equals(platform.getName())) {// QQ
					Log.i("ShareSDK>>>", "QQ分享");
					paramsToShare.setTitle(strTitle + " " + strPrice);
					paramsToShare.setTitleUrl(strZFWURL + "QQ");
					paramsToShare.setText(strText + "QQ");

					if (strPic != null && !"null".equals(strPic)
							&& !"".equals(strPic)) {
						Log.i("ShareSDK>ImageUrl>>", strPic);
						paramsToShare.setImageUrl(strPic);
					} else {
						paramsToShare.setImageUrl(strPicTemp);
					}

				} else if (QZone.NAME.equals(platform.getName())) {// QQ空间
					Log.i("ShareSDK>>>", "QQ空间分享");
					paramsToShare.setTitle(strTitle + " " + strPrice);
					paramsToShare.setTitleUrl(strZFWURL + "QZone");
					paramsToShare.setText(strText + "QZone");

					if (strPic != null && !"null".equals(strPic)
							&& !"".equals(strPic)) {
						Log.i("ShareSDK>ImageUrl>>", strPic);
						paramsToShare.setImageUrl(strPic);
					} else {
						paramsToShare.setImageUrl(strPicTemp);
					}

				} else if (Wechat.NAME.equals(platform.getName())) {// 微信好友
					Log.i("ShareSDK>>>", "微信好友分享");
					paramsToShare.setTitle(strTitle + " " + strPrice);
					paramsToShare.setText(strContent + "Wechat");

					// WeChat friends gets plain text only, with no image or URL. The link reaches
					// the user only through the line at the end of strContent.
					paramsToShare.setShareType(Platform.SHARE_TEXT);

				} else if (WechatMoments.NAME.equals(platform.getName())) {// 微信朋友圈
					Log.i("ShareSDK>>>", "微信朋友圈分享");
					paramsToShare.setTitle(strTitle + " " + strPrice);
					paramsToShare.setText(strTitle + "\n" + strPrice + "\n"
							+ strText + "WechatMoments");

					if (strPic != null && !"null".equals(strPic)
							&& !"".equals(strPic)) {
						Log.i("ShareSDK>ImageUrl>>", strPic);
						paramsToShare.setImageUrl(strPic);
					} else {
						paramsToShare.setImageUrl(strPicTemp);
					}

					paramsToShare.setUrl(strZFWURL + "WechatMoments");
					// Moments is the only branch that sends a webpage card, combining an image, a
					// URL and SHARE_WEBPAGE.
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				} else {// 短信
					Log.i("ShareSDK>>>", "短信分享");
					paramsToShare.setTitle(strTitle + " " + strPrice);
					paramsToShare.setText(strContent + "ShortMessage");

				}

			}

		});

		// 启动分享GUI
		oks.show(mContext, "");
	}

	// 房源分享设置
	public static void AUTOHouseShare(Context mContext,Map<String, String> mapItem,
									  String strMyId,String shareZFWUrl) {

		// Coop_Type "1" is a sale and "3" a rental. Any other value leaves the type tag, lease
		// text and price text all empty.
		String strCoop_Type = mapItem.get("Coop_Type");
		String strCoop_TypeName = "";
		String strLeaseTypeName = "";

		String strPriceText = "";

		if ("1".equals(strCoop_Type)) {// 出售房源
			strCoop_TypeName = "[出售] ";

			// For example, Total_Price "120" gives "房屋总价：120万元".
			strPriceText = "房屋总价：" + mapItem.get("Total_Price") + "万元";
		} else if ("3".equals(strCoop_Type)) {// 出租房源
			strCoop_TypeName = "[出租] ";

			strLeaseTypeName = "租赁方式：" + mapItem.get("Lease_TypeName");

			strPriceText = "房屋租金：" + mapItem.get("Unit_Price")
					+ mapItem.get("UnitName");
		}

		String strMsg1 = mapItem.get("House");
		String strMsg2 = mapItem.get("Area") + "㎡";

		// A sale gives " 房屋总价：120万元" with a leading space. A rental gives the lease line, a space,
		// then the rent, for example "租赁方式：整租 房屋租金：2000" + UnitName.
		String strPrice = ("".equals(strLeaseTypeName)) ? (" " + strPriceText)
				: (strLeaseTypeName + " " + strPriceText);

		String strTitle = strCoop_TypeName + strMsg1 + " " + strMsg2 + " ";

		String strTradingAreaName = mapItem.get("Trading_AreaName");
		String strHouseTypeName = mapItem.get("House_TypeName");
		// A missing key makes get return null, and string concatenation turns that into the text
		// "null", e.g. "null室".
		String strRHT = mapItem.get("Rooms") + "室" + mapItem.get("Halls") + "厅"
				+ mapItem.get("Toilets") + "卫";

		String strMsg4 = strTradingAreaName + " " + strHouseTypeName + " "
				+ strRHT;

		// Expect_Commission must be present, because contains is called on it directly. A value
		// containing "佣" is replaced by Divided_RateName; any other value gets a "￥" prefix, so
		// "500" becomes "￥500".
		String strExpectCommission = (mapItem.get("Expect_Commission")
				.contains("佣")) ? (mapItem.get("Divided_RateName")) : (("￥" + mapItem
				.get("Expect_Commission")));

		String strMsg5 = "预计佣金：" + strExpectCommission;

		// The trailing "-" lets each platform branch append its tag. For example, if the format
		// yields ".../7" and strMyId is "42", the link becomes ".../7-42-".
		String strZFWURL = String.format(shareZFWUrl, ZFApplication.getInstance().houseId) + "-" + strMyId + "-";
		String strMsg6 = "(亲!点击链接联系我☞)" + strZFWURL;

		String strText = strMsg4 + "\n" + strMsg5 + "\n" + strMsg6;

		String strPic = mapItem.get("Pic");

		// The long multi-line block used by WeChat friends and by the fallback branch. The lease
		// line is included only when strLeaseTypeName is non-empty, that is, for rentals.
		String strContent = "所在楼盘：" + strMsg1 + "\n房屋面积：" + strMsg2 + "\n"
				+ strPriceText
				+ (("".equals(strLeaseTypeName)) ? "" : "\n" + strLeaseTypeName)
				+ "\n房屋户型：" + strRHT + "\n房屋类型：" + strHouseTypeName + "\n所在商圈："
				+ strTradingAreaName + "\n预计佣金：" + strExpectCommission
				+ "\n(亲!点击链接联系我☞)" + strZFWURL;

		ShowShareSDK(mContext, strTitle, strPrice, strText, strContent,
				strPic, strZFWURL);
	}

	// 客源分享设置
	public static void AUTOClientShare(Context mContext,Map<String, String> mapItem,
									   String strMyId,String shareZFWUrl) {

		// The same scheme as for houses: "1" means wanting to buy and "3" wanting to rent. Any
		// other value leaves the tag and the price text empty.
		String strNeed_Type = mapItem.get("Need_Type");
		String strNeedTypeName = "";

		String strPriceText = "";

		if ("1".equals(strNeed_Type)) {// 求购
			strNeedTypeName = "[求购] ";

			// Both cases read Min_Total_Price; only the unit suffix differs.
			strPriceText = mapItem.get("Min_Total_Price") + "左右万元";
		} else if ("3".equals(strNeed_Type)) {// 求租
			strNeedTypeName = "[求租] ";

			strPriceText = mapItem.get("Min_Total_Price") + "左右元/月";
		}

		String strMsg1 = mapItem.get("House");
		// The area is always "...", and strFloor is always empty. strMsg4 therefore reads "room
		// type, room name, region" with no floor.
		String strMsg2 = "...";

		String strPrice = "计划资金：" + strPriceText;

		String strTitle = strNeedTypeName + strMsg1 + " " + strMsg2 + " ";

		String strRoomTypeName = mapItem.get("Room_TypeName");
		String strRoomName = mapItem.get("RoomName");
		String strFloor = "";
		// The region is rendered as "RangeName-RegionName".
		String strRegionName = mapItem.get("RangeName") + "-"
				+ mapItem.get("RegionName");

		String strMsg4 = strRoomTypeName + " " + strRoomName + " " + strFloor
				+ strRegionName;

		String strExpectCommission = (mapItem.get("Expect_Commission")
				.contains("佣")) ? (mapItem.get("Divided_RateName")) : (("￥" + mapItem
				.get("Expect_Commission")));

		String strMsg5 = "预计佣金：" + strExpectCommission;

		// The same link scheme as for houses, but with clientId in place of houseId.
		String strZFWURL = String.format(shareZFWUrl, ZFApplication.getInstance().clientId) + "-" + strMyId + "-";
		String strMsg6 = "(亲!点击链接联系我☞)" + strZFWURL;

		String strText = strMsg4 + "\n" + strMsg5 + "\n" + strMsg6;

		String strPic = mapItem.get("Pic");

		String strContent = "客户需求：" + strMsg1 + "\n意向面积：" + strMsg2 + "\n"
				+ "计划资金：" + strPriceText + "\n房屋类型：" + strRoomTypeName + "\n意向户型："
				+ strRoomName + "\n意向楼层：" + strFloor + "\n意向区域：" + strRegionName
				+ "\n预计佣金：" + strExpectCommission + "\n(亲!点击链接联系我☞)"
				+ strZFWURL;

		ShowShareSDK(mContext, strTitle, strPrice, strText, strContent,
				strPic, strZFWURL);
	}
}
