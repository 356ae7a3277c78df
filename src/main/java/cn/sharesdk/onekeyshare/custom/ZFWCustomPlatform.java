/*
 * A ShareSDK custom platform that sends the share text into the app's own chat instead of an
 * outside client. doShare reads the "USER" preferences and branches three ways. With no uid it
 * opens LoginActivity. With authstatus "2" it opens SwitchConversationListActivity, carrying the
 * text in the "Msg" extra. Otherwise it calls AlertApproveTips.isApprove. The validity and
 * authorization checks always pass because isClientInstalled returns true.
 */
package cn.sharesdk.onekeyshare.custom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.ui.a.LoginActivity;

import io.jchat.android.activity.zfw.SwitchConversationListActivity;

import java.util.HashMap;

public class ZFWCustomPlatform extends CustomPlatform {

	//相当于平台名称   
	public static final String NAME = ZFWCustomPlatform.class.getSimpleName();
	
	public ZFWCustomPlatform(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
	
	@Override
	protected boolean checkAuthorize(int action, Object extra) {//判断是否已经授权
		// Delegates to isValid, which is always true here.
		return this.isValid();
	}

	@Override
	public boolean isValid() {//判断客户端是否存在
		return this.isClientInstalled();
	}

	private boolean isClientInstalled() {//判断客户端是否存在,true存在
		return true;
	}
	
	// 进行分享
	@Override
	protected void doShare(Platform.ShareParams params) {//执行分享
		SharedPreferences mSharedPreferences = getContext().getApplicationContext().getSharedPreferences("USER", Context.MODE_PRIVATE);
		// A null uid and an empty uid are both treated as logged out.
		if(null==mSharedPreferences.getString("uid", "") || "".equals(mSharedPreferences.getString("uid", ""))){//没登录状态
			Intent intent = new Intent(Intent.ACTION_SEND);
			// NEW_TASK is needed because the activity is started from the application context
			// rather than from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 设置包名称
			intent.setPackage("com.veldetix.zhaofang");
			intent.setClass(getContext(), LoginActivity.class);
			getContext().getApplicationContext().startActivity(intent);
		}else{//已经登录
			
			
			if("2".equals(mSharedPreferences.getString("authstatus", ""))){//已经认证通过
				// The incoming parameters are copied into the nested ShareParams, so the text is
				// read through its "text" key.
				ZFWCustomPlatform.ShareParams sp = new ZFWCustomPlatform.ShareParams(params.toMap());

				LogCatUtils.i("ZFW>>>doShare>>","sp.getText()>>"+sp.getText());
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// 设置包名称
				intent.setPackage("com.veldetix.zhaofang");
				intent.setClass(getContext(), SwitchConversationListActivity.class);
				// The receiving chat list reads the share text from the "Msg" extra.
				intent.putExtra("Msg", sp.getText());
				getContext().getApplicationContext().startActivity(intent);
			}else{//没认证通过
				   AlertApproveTips.isApprove(getContext().getApplicationContext());
			}
			
			
		}		
	}


	//分享参数
    public static class ShareParams extends Platform.ShareParams {
		
        public ShareParams() {
        }

        public ShareParams(HashMap<String, Object> params) {
            super(params);
        }

        public ShareParams(String jsonParams) {
            super(jsonParams);
        }

        @Override
        public void setText(String text) {
            set("text", text);
        }

        //根据key拿到text
        @Override
        public String getText() {
            // Returns whatever was stored under "text", the same key that setText writes.
            return get("text",String.class);
        }

        @Override
        public void setImagePath(String imagePath){
            set("imagePath", imagePath);
        }

        @Override
        public String getImagePath(){
            return get("imagePath", String.class);
        }
    }  
}
