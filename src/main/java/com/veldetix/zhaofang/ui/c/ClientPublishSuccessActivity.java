/*
 * Shows the screen that confirms a client request was published, shows a CustomToast and shares
 * the request to WeChat Moments. onCreate adds the screen to the application's activityList and
 * binds the views, then initView wires the buttons and starts one share at once. AUTOClientShare
 * reads the application-wide tempMap, builds the title, price, text, image and link strings from
 * it, and passes them to showShare, which opens the ShareSDK one-key share dialog. The back
 * button, the two hall buttons and the back key each finish every activity in activityList and
 * then clear the list.
 */
package com.veldetix.zhaofang.ui.c;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.custom.ShareSDKUtils;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.b.FastFocusHourActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.view.CustomToast;

import java.util.HashMap;
import java.util.Map;

/**
 * @see 发布求购俊金成功
 */
public class ClientPublishSuccessActivity extends BaseActivity{

	private SharedPreferences mSharedPreferences;

	/**
	* 标题文字
	*/
	private TextView tvTitle;
	/**
	* 返回
	*/
	private Button btnBack;
	/**
	 * 返回俊金速递大厅
	 */
	private Button btnBackHourhall;
	/**
	 * 继续俊金速递大厅
	 */
	private Button btnContinueHourhall;
	//分享到微信朋友圈
	private Button btnWxShare;
	private Map<String,String> mapDetail = new HashMap<String, String>();
	/**
	 * Link template whose %1$s is filled with the request's ID. AUTOClientShare then appends "-" +
	 * myid + "-", so ID 123 and myid 45 give ...client_detail-123.html#android-45-.
	 */
	private String shareZFWUrl = "http://m.listings.example/coop/client_detail-%1$s.html#android";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared map that the share text is built from, so a later screen cannot reuse
		// this publish's data. It stays for a recreated instance (e.g. on rotation), whose onCreate
		// builds the share text from it again.
		if (!isChangingConfigurations()) {
			ZFApplication.getInstance().tempMap = null;
		}
		FileUtils.deleteDir();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_b_focushour_success);
		// Registered here so that any exit handler below can finish this screen together with the
		// other activities in the list.
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		// Views must be bound before initView, which sets their text and listeners.
		findViewById();
		initView();
		showSuccess();
	}

	private void showSuccess(){
		CustomToast toast = new CustomToast(10, ClientPublishSuccessActivity.this);
		toast.showAddScore();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		btnBack = (Button) this.findViewById(R.id.btn_back);
		btnBackHourhall = (Button) this.findViewById(R.id.btn_back_hourhall);
		btnContinueHourhall = (Button) this.findViewById(R.id.btn_continue_hourhall);
		btnWxShare = (Button) this.findViewById(R.id.btn_wx_share);
	}

	@Override
	protected void initView() {
		// Loaded before the automatic share at the end of this method, because AUTOClientShare
		// reads myid from it for the link.
		mSharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
		tvTitle.setText(getResources().getString(R.string.focus_coop_hour));
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishes every listed activity, this one included, then clears the list so it no
				// longer holds finished activities.
				for (Activity activity : ZFApplication.getInstance().activityList) {
					activity.finish();
				}
				ZFApplication.getInstance().activityList.clear();
			}
		});
		btnContinueHourhall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (Activity activity : ZFApplication.getInstance().activityList) {
					activity.finish();
				}
				ZFApplication.getInstance().activityList.clear();
				// Opens a new FastFocusHourActivity after the listed activities are finished. The
				// call still runs from this activity, which is finishing.
				openActivity(FastFocusHourActivity.class);
			}
		});
		btnBackHourhall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (Activity activity : ZFApplication.getInstance().activityList) {
					activity.finish();
				}
				ZFApplication.getInstance().activityList.clear();
			}
		});
		btnWxShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AUTOClientShare();
			}
		});
		//微信分享
		AUTOClientShare();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the same set of activities as the buttons. Every key, back included,
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for (Activity activity : ZFApplication.getInstance().activityList) {
				activity.finish();
			}
			ZFApplication.getInstance().activityList.clear();

			return false;
		}
		return false;
	}

	/**
	 * <br>功能简述:  俊金资源分享
	 * @param platform
	 */
	private void showShare(String platform,
						   final String strTitle,
						   final String strPrice,
						   final String strText,
						   final String strPic,
						   final String strZFWURL) {
		try {
			mapDetail = ZFApplication.getInstance().tempMap;
			// ShareSDK is initialised on every call, before the OnekeyShare dialog is built.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize();
			if (platform != null) {
				oks.setPlatform(platform);
			}
			// The customizer changes parameters only for WeChat Moments. For any other platform it
			// leaves them as they are.
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					//使用微信朋友圈分享
					if (WechatMoments.NAME.equals(platform.getName())) {
						LogCatUtils.i("ShareSDK>>>", "微信朋友圈分享");
						paramsToShare.setTitle(strTitle + " " + strPrice);
						// Title and price are joined by a space in the title but put on separate
						// lines in the text. WechatMoments is appended to the text and, below, to
						// the URL.
						paramsToShare.setText(strTitle + "\n" + strPrice + "\n" + strText + "WechatMoments");
						// 无图片时使用默认图片
						if (strPic != null && !"null".equals(strPic) && !"".equals(strPic)) {
							LogCatUtils.i("ShareSDK>ImageUrl>>",strPic);
							paramsToShare.setImageUrl(strPic);
						} else {
							paramsToShare.setImageUrl(ShareSDKUtils.strPicTemp);
						}
						paramsToShare.setUrl(strZFWURL + "WechatMoments");
						paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					}
				}
			});
			// 启动分享GUI
			oks.show(this, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <br>功能简述:  组装客源信息并分享到微信朋友圈
	 */
	private void AUTOClientShare(){
		// tempMap is read with no null check, so it must be set before this screen is built and
		// before onDestroy clears it.
		Map<String,String> tempMap = ZFApplication.getInstance().tempMap;
		String strTemp = "";
		// The budget unit follows Need_Type. "1" with 100 and 200 gives 预算:100-200万元, and "3"
		// gives 元/月. Any other type leaves strTemp empty, so strPrice is a single space.
		if("1".equals(tempMap.get("Need_Type"))){
			strTemp = "预算:" + tempMap.get("Min_Total_Price") + "-" + tempMap.get("Max_Total_Price") + "万元";
		}else if("3".equals(tempMap.get("Need_Type"))){
			strTemp = "预算:" + tempMap.get("Min_Total_Price") + "-" + tempMap.get("Max_Total_Price") + "元/月";
		}
		// A missing key is concatenated as the text null, because Map.get returns null for it.
		String strMsg1  = " " + tempMap.get("Title");
		String strMsg2  = " " + tempMap.get("Min_Area") + "-" + tempMap.get("Max_Area") + "㎡ ";
		String strPrice = " " + strTemp;
		String strTitle = strMsg1 + strMsg2;
		String strMsg4  = " " + tempMap.get("Room_TypeName") + " " + tempMap.get("RoomName") + " " + tempMap.get("Min_Floor") + "-" + tempMap.get("Max_Floor") + "层 " + tempMap.get("RegionName");
		String strMsg5  = " 预计佣金:￥" + tempMap.get("Expect_Commission");
		String myId = "";
		if (mSharedPreferences != null) {
			 myId = mSharedPreferences.getString("myid", "");
		}

		String strZFWURL = String.format(shareZFWUrl,tempMap.get("ID")) + "-" + myId + "-";
		String strMsg6  = " " + "(亲!点击链接联系我☞)" + strZFWURL;
		String strText = strMsg4 + strMsg5 + strMsg6;
		String strPic = tempMap.get("Pic");

		showShare(WechatMoments.NAME, strTitle, strPrice, strText, strPic, strZFWURL);
	}

}
