/*
 * Turns one property listing or one client request, held as a string map, into share texts, and
 * then opens a share sheet that sends them through ShareSDK's OnekeyShare. AUTOHouseShare and
 * AUTOClientShare each build a title, a price line, a short text, a long body, a picture and a
 * link. Both pass these, together with an angle-bracket record from getHShareContent or
 * getCShareContent, to ShowShareActionSheetDialog. The sheet's item position picks the platform. A
 * content callback then fills each platform's parameters from those captured strings.
 */
package cn.sharesdk.onekeyshare.custom;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.Map;

public class ShareActionSheetDialogOpt {
	
	/**
	 * Fallback image used by the Weibo, QQ, QZone and WeChat Moments branches when Pic is null,
	 * the text "null" or empty.
	 */
	public static String strPicTemp = "http://img.example/uploads/images/logo.png?128*0";
	
	/**
	 * Expects listing keys such as Coop_Type, House, Area, Expect_Commission and ID in mapItem; a
	 * missing key is concatenated as the text null.
	 */
	public static void AUTOHouseShare(final Context mContext,Map<String,String> mapItem,String strMyId , String shareZFWUrl){
		Map<String,String> tempMap = mapItem;
		String strPriceText = "";
		String strCoopTypeName = "";
		String strLeaseTypeName = "";
		//房源类型
		if("1".equals(tempMap.get("Coop_Type"))){
			strCoopTypeName="[出售] ";
			strPriceText = "房屋总价："+tempMap.get("Total_Price")+"万元";
		}else if("3".equals(tempMap.get("Coop_Type"))){
			strCoopTypeName="[出租] ";
			strLeaseTypeName = "租赁方式："+tempMap.get("Lease_TypeName");
			strPriceText = "房屋租金："+tempMap.get("Unit_Price")+tempMap.get("UnitName");
		}
		//拼接标题
		String strMsg1 = tempMap.get("House");
		String strMsg2 = tempMap.get("Area")+"㎡";
		// The lease text is only non-empty for rentals, so a sale gives " 房屋总价：X万元" while a rental
		// gives "租赁方式：… 房屋租金：…".
		String strPrice = "".equals(strLeaseTypeName) ? " "+strPriceText : strLeaseTypeName + " " + strPriceText ;
		
		String strTitle = strCoopTypeName + strMsg1 + " " +strMsg2+" ";
		//拼接描述
		String strMsg4 = tempMap.get("Trading_AreaName") + " "+tempMap.get("House_TypeName")+" "+ tempMap.get("RoomName");	
		String strExpectCommission = "";
		// Expect_Commission must be present, since contains is called on it directly; a value
		// without 佣 is shown as an amount with ￥, otherwise Divided_RateName is used instead.
		if(!tempMap.get("Expect_Commission").contains("佣")){
			strExpectCommission = "￥"+tempMap.get("Expect_Commission");
		}else{
			strExpectCommission = tempMap.get("Divided_RateName");
		}
		String strMsg5 = "";
		if(strExpectCommission.contains("佣")){
			strMsg5 = "预计佣金："+strExpectCommission;
		}else{
			strMsg5 = "预计佣金："+strExpectCommission;
		}
		// shareZFWUrl is a format pattern filled with the record ID, then "-", the caller's id and
		// "-" are appended; platform branches later add their own suffix, such as QQ, to this
		// link.
		String strZFWURL = String.format(shareZFWUrl,tempMap.get("ID")) +"-"+ strMyId +"-";
		String strMsg6 = "(亲!点击链接联系我☞)"+strZFWURL;
		String strText = strMsg4 +"\n" + strMsg5 + "\n" + strMsg6;
		//拼接内容
		String strPic = tempMap.get("Pic");
		// Long multi-line body used by the WeChat friends and SMS branches; the lease line is only
		// inserted for rentals.
		String strContent = "所在楼盘："+strMsg1+"\n房屋面积："+strMsg2+"\n"+strPriceText+
				("".equals(strLeaseTypeName) ? "" : "\n" + strLeaseTypeName) +
				"\n房屋类型："+tempMap.get("House_TypeName")+"\n房屋户型："+ tempMap.get("RoomName") +
				"\n所在商圈："+ tempMap.get("Trading_AreaName")+"\n预计佣金："+strExpectCommission+ "\n(亲!点击链接联系我☞)"+strZFWURL;
		
		ShowShareActionSheetDialog(mContext,strTitle,strPrice,strText,strContent,strPic,strZFWURL,getHShareContent(mapItem));
	}
	/**
	 * Client counterpart of AUTOHouseShare, keyed on Need_Type, and it reads Min_Total_Price for
	 * both purchase and rental budgets.
	 */
	public static void AUTOClientShare(final Context mContext,Map<String,String> mapItem,String strMyId , String shareZFWUrl){
		Map<String,String> tempMap = mapItem;
		//客户类型
		String strPriceText = "";
		String strNeedTypeName = "";
		if("1".equals(tempMap.get("Need_Type"))){
			strNeedTypeName="[求购] ";
			strPriceText = tempMap.get("Min_Total_Price")+"左右万元";
		}else if("3".equals(tempMap.get("Need_Type"))){
			strNeedTypeName="[求租] ";
			strPriceText = tempMap.get("Min_Total_Price")+"左右元/月";
		}
		//拼接标题
		String strMsg1 =tempMap.get("House");
		String strMsg2 ="...";
		// Area text: for a purchase it is Min_Area; for a rental it is Min_Area only when
		// House_Type is "3" or "4", otherwise empty; any other Need_Type keeps "...".
		if("1".equals(tempMap.get("Need_Type"))){
			strMsg2 = tempMap.get("Min_Area")+"㎡ ";
		}else if("3".equals(tempMap.get("Need_Type"))){
			if("3".equals(tempMap.get("House_Type")) || "4".equals(tempMap.get("House_Type"))){
				strMsg2 = tempMap.get("Min_Area")+"㎡ ";
			}else{
				strMsg2 ="";
			}
		}
		String strPrice = "计划资金："+strPriceText;
		String strTitle = strNeedTypeName + strMsg1 + " " +strMsg2+" ";
		//拼接描述
		String strMsg4 = tempMap.get("Room_TypeName") + " " +tempMap.get("RoomName") + " " + tempMap.get("RangeName") +"-" + tempMap.get("RegionName");		
		String strExpectCommission = "";
		if(!tempMap.get("Expect_Commission").contains("佣")){
			strExpectCommission = "￥"+tempMap.get("Expect_Commission");
		}else{
			strExpectCommission = tempMap.get("Divided_RateName");
		}
		String strMsg5 = "预计佣金："+ strExpectCommission;
		String strZFWURL = String.format(shareZFWUrl,tempMap.get("ID"))+"-"+ strMyId+"-";
		String strMsg6 = "(亲!点击链接联系我☞)"+strZFWURL;
		String strText = strMsg4 +"\n" + strMsg5 + "\n" + strMsg6;
		//拼接内容
		String strPic = tempMap.get("Pic");
		String strContent = "客户需求："+strMsg1+"\n意向面积："+strMsg2+"\n计划资金："+strPriceText+"\n房屋类型："+tempMap.get("Room_TypeName")+
						"\n意向户型："+tempMap.get("RoomName")+"\n意向区域："+ tempMap.get("RangeName") +"-"+tempMap.get("RegionName")+
						"\n预计佣金："+strExpectCommission+ "\n(亲!点击链接联系我☞)"+strZFWURL;
		ShowShareActionSheetDialog(mContext,strTitle,strPrice,strText,strContent,strPic,strZFWURL,getCShareContent(mapItem));
	}
	/**
	 * Captures every text in final locals so the item listener and the share callback can read
	 * them after this method returns.
	 */
	public static void ShowShareActionSheetDialog( final Context mContext,final String strTitle,final String strPrice,
										final String strText,final String strContent,final String strPic,final String strZFWURL,final String strZFWContent){
		ShareActionSheetDialog mShareActionSheetDialog  = new ShareActionSheetDialog(mContext);
		mShareActionSheetDialog .builder().setCancelable(true).setCanceledOnTouchOutside(true).show();
		mShareActionSheetDialog.setOnItemClickListener(new AdapterView.OnItemClickListener(){//点击事件
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				OnekeyShare oks = new OnekeyShare();
				oks.disableSSOWhenAuthorize();
				//一键分享自定义平台调用(同一按键实现)
				switch(position){
					case 0:
						Log.i("ShareSDK>>>", "示例网分享");
						oks.setPlatform(ZFWCustomPlatform.NAME);
						break;
					case 1:
						Log.i("ShareSDK>>>", "QQ分享");
						oks.setPlatform(QQ.NAME);
						break;
					case 2:
						Log.i("ShareSDK>>>", "QQ空间分享");
						oks.setPlatform(QZone.NAME);
						break;
					case 3:
						Log.i("ShareSDK>>>", "短信分享");
						oks.setPlatform(ShortMessage.NAME);
						break;
					case 4:
						Log.i("ShareSDK>>>", "微信好友分享");
						oks.setPlatform(Wechat.NAME);
						break;
					case 5:
						Log.i("ShareSDK>>>", "微信朋友圈分享");
						oks.setPlatform(WechatMoments.NAME);
						break;
				}
				// Content is chosen by the platform name passed in at share time, not by the
				// clicked position, so one callback serves every platform.
				oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
					@Override
					
					public void onShare(Platform platform,Platform.ShareParams paramsToShare) {
						// The custom platform only receives the angle-bracket record built by
						// getHShareContent or getCShareContent.
						if (ZFWCustomPlatform.NAME.equals(platform.getName())) {
							new ZFWCustomPlatform(mContext);
							paramsToShare.setText(strZFWContent);
						}else if (SinaWeibo.NAME.equals(platform.getName())) {
							Log.i("ShareSDK>>>", "新浪微博分享");
							paramsToShare.setTitle(strTitle + " "+strPrice);
							
							paramsToShare.setText(strTitle + "\n" +strPrice+"\n" + strText+"SinaWeibo");
							// The same null, "null" or empty test for the picture is repeated in
							// each image-capable branch.
							if (strPic == null || "null".equals(strPic) || "".equals(strPic)){
								paramsToShare.setImageUrl(strPicTemp);
							}else{
								Log.i("ShareSDK>ImageUrl>>", strPic);
								paramsToShare.setImageUrl(strPic);
							}
						} else if (QQ.NAME.equals(platform.getName())) {
							Log.i("ShareSDK>>>", "QQ分享");
							paramsToShare.setTitle(strTitle + " "+strPrice);
							// Title link is the share link plus a platform tag, e.g. base "…-7-"
							// becomes "…-7-QQ".
							paramsToShare.setTitleUrl(strZFWURL+"QQ"); // 标题的超链接
							paramsToShare.setText(strText+"QQ");
							if (strPic == null || "null".equals(strPic) || "".equals(strPic)){
								paramsToShare.setImageUrl(strPicTemp);
							}else{
								Log.i("ShareSDK>ImageUrl>>", strPic);
								paramsToShare.setImageUrl(strPic);
							}
						} else if (QZone.NAME.equals(platform.getName())) {
							Log.i("ShareSDK>>>", "QQ空间分享");
							paramsToShare.setTitle(strTitle + " "+strPrice);
							paramsToShare.setTitleUrl(strZFWURL+"QZone"); // 标题的超链接
							paramsToShare.setText(strText+"QZone");
							if (strPic == null || "null".equals(strPic) || "".equals(strPic)){
								paramsToShare.setImageUrl(strPicTemp);
							}else{
								Log.i("ShareSDK>ImageUrl>>", strPic);
								paramsToShare.setImageUrl(strPic);
							}
						}else if (Wechat.NAME.equals(platform.getName())) {
							Log.i("ShareSDK>>>", "微信好友分享");
							paramsToShare.setTitle(strTitle + " "+strPrice);
							paramsToShare.setText(strContent+"Wechat");
							// WeChat friends is sent as plain text with the long body, so no image
							// or link is set here.
							paramsToShare.setShareType(Platform.SHARE_TEXT);
						}else if (WechatMoments.NAME.equals(platform.getName())) {
							Log.i("ShareSDK>>>", "微信朋友圈分享");
							paramsToShare.setTitle(strTitle + " "+strPrice);
							paramsToShare.setText(strTitle + "\n" +strPrice+"\n" + strText+"WechatMoments");
							if (strPic == null || "null".equals(strPic) || "".equals(strPic)){
								paramsToShare.setImageUrl(strPicTemp);
							}else{
								Log.i("ShareSDK>ImageUrl>>", strPic);
								paramsToShare.setImageUrl(strPic);
							}
							// Moments is sent as a web page whose link carries the WechatMoments
							// tag.
							paramsToShare.setUrl(strZFWURL+"WechatMoments");
							paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
						}else{
							Log.i("ShareSDK>>>", "短信分享");
							paramsToShare.setTitle(strTitle + " "+strPrice);
							paramsToShare.setText(strContent+"ShortMessage");
						}
					}
				});
				oks.show(mContext,"My");
			}
		});
	}
	/**
	 * Builds a record of nine angle-bracket fields in a fixed order: kind, type tag, house, area,
	 * price, area/type/layout, commission, picture and house ID.
	 */
	private static String getHShareContent(Map<String,String> map){
		Map<String,String> tempMap = map;
		String strPriceText = "";
		String strCoopType = "";
		//房源类型
		if("1".equals(tempMap.get("Coop_Type"))){
			strPriceText = "总价:"+tempMap.get("Total_Price")+"万元";
			strCoopType = "[房源出售]";
		}else if("3".equals(tempMap.get("Coop_Type"))){
			strPriceText = tempMap.get("Lease_TypeName")+" 租金:"+tempMap.get("Unit_Price")+tempMap.get("UnitName");
			strCoopType = "[房源出租]";
		}
		//拼接
		String strMsg = "<房源>";
		String strMsg1 = "<"+strCoopType+">";
		String strMsg2 = "<"+tempMap.get("House")+">";
		String strMsg3 = "<"+tempMap.get("Area")+"㎡>";
		String strMsg4 = "<"+strPriceText+">";
		String strMsg5 = "<"+tempMap.get("Trading_AreaName") + " "+tempMap.get("House_TypeName") +
				" "+ tempMap.get("Rooms")+"室"+tempMap.get("Halls")+"厅"+tempMap.get("Toilets")+"卫>";	
		String strExpectCommission = "";
		// Same commission rule as the share texts, so Expect_Commission must not be null.
		if(!tempMap.get("Expect_Commission").contains("佣")){
			strExpectCommission = "￥"+tempMap.get("Expect_Commission");
		}else{
			strExpectCommission = tempMap.get("Divided_RateName");
		}
		String strMsg6 = "<预计佣金:"+strExpectCommission+">";
		String strMsg7 = "<"+tempMap.get("Pic")+">";
		String strMsg8 = "<"+tempMap.get("Yj_Coop_HouseID")+">";
		return strMsg + strMsg1 + strMsg2 + strMsg3 + strMsg4 + strMsg5 + strMsg6 + strMsg7 + strMsg8;
	}
	/**
	 * Client form of the record; the area field is always "<...>" and the last field holds
	 * Yj_Coop_ClientID.
	 */
	private static String getCShareContent(Map<String,String> map){
		Map<String,String> tempMap = map;
		//客户类型
		String strPriceText = "";
		String strCoopType = "";
		// Need_Type "1" gives a purchase budget in 万元 and "3" a monthly rent budget; other values
		// leave the tag and the budget empty.
		if("1".equals(tempMap.get("Need_Type"))){
			strPriceText = "预算:"+tempMap.get("Min_Total_Price")+"左右万元";
			strCoopType = "[客源求购]";
		}else if("3".equals(tempMap.get("Need_Type"))){
			strPriceText = "预算:"+tempMap.get("Min_Total_Price")+"左右元/月";
			strCoopType = "[客源求租]";
		}
		//拼接
		String strMsg = "<客源>";
		String strMsg1 = "<"+strCoopType+">";
		String strMsg2 = "<"+tempMap.get("House")+">";
		String strMsg3 = "<...>";
		String strMsg4 = "<"+strPriceText+">";
		String strMsg5 = "<"+tempMap.get("Room_TypeName")+" "+tempMap.get("RoomName")+" "+tempMap.get("RegionName")+">";		
		String strExpectCommission = "";
		if(!tempMap.get("Expect_Commission").contains("佣")){
			strExpectCommission = "￥"+tempMap.get("Expect_Commission");
		}else{
			strExpectCommission = tempMap.get("Divided_RateName");
		}
		String strMsg6 = "<预计佣金:"+strExpectCommission+">";
		String strMsg7 = "<"+tempMap.get("Pic")+">";
		String strMsg8 = "<"+tempMap.get("Yj_Coop_ClientID")+">";
		return strMsg+strMsg1+strMsg2+strMsg3+strMsg4+strMsg5+strMsg6+strMsg7+strMsg8;
	}
}
