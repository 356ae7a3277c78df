/*
 * Sends a one-to-one JMessage text message by chaining asynchronous callbacks. The check methods
 * treat the client as logged in when it has current user info with a non-empty user name, and log
 * in with the caller's own ID otherwise. Next they look up the target user and create a single
 * conversation, then build and send the message. Each step runs only inside the previous step's
 * callback after status 0, and any failure is just logged. The class keeps no state of its own;
 * the client's login session is what links the calls.
 */
package io.jchat.android.tools.zfw;

import android.text.TextUtils;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * 1.登录极光IM===>2.查看会话列表有没有 ===>3.有就发，没有就 create 然后发
 */
public class JIMSendMsgUtils {

	/**
	 * Creates a single conversation with targetID only after the server lookup returns status 0,
	 * the same steps as toConvsList.
	 */
	public static void userToConvsList(String targetID) {
		JMessageClient.getUserInfo(targetID, new GetUserInfoCallback() {
			@Override
			public void gotResult(int status, String desc, UserInfo userInfo) {
				if (status == 0) {
					Conversation.createSingleConversation(targetID);
				} else {
					Log.i("JIMSendMsg", "没有查询到此用户::" + targetID);
				}
			}
		});
	}

	public static void JIMSendMsg(final String targetID, final String msgContent) {
		// Within this class this is called right after createSingleConversation for a user the
		// lookup confirmed.
		Conversation mConv = JMessageClient.getSingleConversation(targetID);
		TextContent content = new TextContent(msgContent);
		Message msg = mConv.createSendMessage(content);
		// A null message ends the send with only a log line.
		if (msg == null) {
			Log.i("JIMSendMsg", "Conversation消息为空::" + targetID);
		} else {
			// The callback is attached before sendMessage so that the completion result is
			// reported; errorCode 0 means the message was delivered to the server.
			msg.setOnSendCompleteCallback(new BasicCallback() {
				@Override
				public void gotResult(int errorCode, String desc) {
					Log.i("JIMSendMsg", "send callback " + errorCode + " desc "
							+ desc);
					if (errorCode == 0) {
						Log.i("JIMSendMsg", "发送消息成功::" + msgContent);
					} else {
						Log.i("JIMSendMsg", "发送消息失败::" + "send callback "
								+ errorCode + " desc " + desc);
					}
				}
			});
			// Sending is asynchronous, so this method returns before the completion callback runs.
			JMessageClient.sendMessage(msg);
		}
	}

	/**
	 * Runs lookup, then conversation creation, then send, and the send happens only for an
	 * existing user.
	 */
	public static void toConvsListAndSendMsg(final String targetID,
			final String msgContent) {
		JMessageClient.getUserInfo(targetID, new GetUserInfoCallback() {
			@Override
			public void gotResult(int status, String desc, UserInfo userInfo) {
				if (status == 0) {
					Conversation.createSingleConversation(targetID);
					JIMSendMsg(targetID, msgContent);
				} else {
					Log.i("JIMSendMsg", "没有查询到此用户::" + targetID);
				}
			}
		});
	}

	/**
	 * 检测是否登录，如果登录良好的话，执行查询会话列表和发送消息
	 * 
	 * @param mTargetID
	 *            我的信息
	 * @param targetID
	 *            目标用户
	 * @param msgContent
	 *            发送消息
	 */
	public static void checkLoginExeToConvsListAndSendMsg(
			String mTargetID, final String targetID,
			final String msgContent) {

		// Treats the session as logged in only when the client has user info with a non-empty user
		// name.
		if (JMessageClient.getMyInfo() != null
				&& (!TextUtils
						.isEmpty(JMessageClient.getMyInfo().getUserName()))) {
			toConvsListAndSendMsg(targetID, msgContent);
		} else {// 未登录，需要登录后再判断会话
			// Not logged in: mTargetID is used as the login user name, and the send follows only
			// after a successful login.
			userIMLoginAndExeToConvsListAndSendMsg(mTargetID,
					targetID, msgContent);
		}
	}

	/**
	 * 检测是否登录，如果登录良好的话，执行查询列表
	 * 
	 * @param mTargetID
	 *            我的信息
	 */
	public static void checkLoginExeToConvsList(String mTargetID) {
		if (JMessageClient.getMyInfo() != null
				&& (!TextUtils
						.isEmpty(JMessageClient.getMyInfo().getUserName()))) {
			// The caller's own ID is what gets looked up and given a single conversation here.
			toConvsList(mTargetID);
		} else {// 未登录，需要登录后再判断会话
			userIMLoginAndExeToConvsList(mTargetID);
		}
	}

	/**
	 * 查询到用户后创建单聊会话
	 * 
	 * @param targetID
	 */
	public static void toConvsList(final String targetID) {
		JMessageClient.getUserInfo(targetID, new GetUserInfoCallback() {
			@Override
			public void gotResult(int status, String desc, UserInfo userInfo) {
				if (status == 0) {
					Conversation.createSingleConversation(targetID);
				} else {
					Log.i("JIMSendMsg", "没有查询到此用户::" + targetID);
				}
			}
		});
	}

	/**
	 * 查询的时候，未登录则登录
	 * 
	 * @param mTargetID
	 */
	public static void userIMLogin(final String mTargetID,
			final String targetID, final String msgContent) {
		// Logs in and only logs the outcome; no conversation or message step follows.
		JMessageClient.login(mTargetID, "YOUR_IM_PASSWORD", new BasicCallback() {
			@Override
			public void gotResult(int status, String desc) {
				if (status == 0) {
					Log.i("JIMSendMsg", "登录成功:: mTargetID:: = " + mTargetID);
				} else {
					Log.i("JIMSendMsg", "登录失败:: status = " + status);
				}
			}
		});
	}

	/**
	 * 查询之前之前先登录我的账号，然后执行查询会话列表和发送消息
	 * 
	 * @param mTargetID
	 *            我的ID
	 * @param targetID
	 *            对方信息
	 * @param msgContent
	 *            发送内容
	 */
	public static void userIMLoginAndExeToConvsListAndSendMsg(
			final String mTargetID, final String targetID,
			final String msgContent) {
		// A successful login continues with the lookup and send, while a failed login stops the
		// chain after logging the status.
		JMessageClient.login(mTargetID, "YOUR_IM_PASSWORD", new BasicCallback() {
			@Override
			public void gotResult(int status, String desc) {
				if (status == 0) {
					Log.i("JIMSendMsg", "登录成功:: mTargetID:: = " + mTargetID);
					toConvsListAndSendMsg(targetID, msgContent);
				} else {
					Log.i("JIMSendMsg", "登录失败:: status = " + status);
				}
			}
		});
	}

	/**
	 * 查询之前之前先登录我的账号，然后执行查询会话列表
	 * 
	 * @param mTargetID
	 *            我的id
	 */
	public static void userIMLoginAndExeToConvsList(final String mTargetID) {
		// Same login step as above, but it ends with creating a conversation for the caller's own
		// ID.
		JMessageClient.login(mTargetID, "YOUR_IM_PASSWORD", new BasicCallback() {
			@Override
			public void gotResult(int status, String desc) {
				if (status == 0) {
					Log.i("JIMSendMsg", "登录成功:: mTargetID:: = " + mTargetID);
					toConvsList(mTargetID);
				} else {
					Log.i("JIMSendMsg", "登录失败:: status = " + status);
				}
			}
		});
	}

}
