package com.veldetix.zhaofang.commom.zfw;

import android.content.Context;
import android.content.Intent;

import com.veldetix.zhaofang.commom.MD5Utils;

import io.jchat.android.activity.ChatActivity;

/**
 * 打开与某个经纪人的单聊：极光IM的用户名是手机号的MD5
 */
public class ChatUtils {

	public static void intentChatActivity(Context context, String phone) {
		intentChatActivity(context, phone, null);
	}

	/**
	 * msg 不为空时放进输入框，作为要发给对方的内容
	 */
	public static void intentChatActivity(Context context, String phone, String msg) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("targetId", MD5Utils.ecode(phone));
		intent.putExtra("isGroup", false);
		if (msg != null) {
			intent.putExtra("draft", msg);
		}
		context.startActivity(intent);
	}
}
