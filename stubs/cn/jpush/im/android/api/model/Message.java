/*
 * Stand-in for the JMessage IM SDK (cn.jpush.im), written from the app's calls: a text message.
 * In a single conversation the target is the other user: the receiver's copy of a message names
 * its sender as target. In a group the target is the group (its id).
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.api.BasicCallback;

public class Message {

	private final ConversationType targetType;
	private final String targetID;
	private final UserInfo fromUser;
	private final TextContent content;
	private final long createTime;
	private BasicCallback onSendCompleteCallback;

	public Message(ConversationType targetType, String targetID, UserInfo fromUser, TextContent content,
			long createTime) {
		this.targetType = targetType;
		this.targetID = targetID;
		this.fromUser = fromUser;
		this.content = content;
		this.createTime = createTime;
	}

	public ConversationType getTargetType() {
		return targetType;
	}

	public String getTargetID() {
		return targetID;
	}

	public UserInfo getFromUser() {
		return fromUser;
	}

	public TextContent getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	/** Called by JMessageClient.sendMessage with the outcome of the send. */
	public void setOnSendCompleteCallback(BasicCallback callback) {
		onSendCompleteCallback = callback;
	}

	public BasicCallback getOnSendCompleteCallback() {
		return onSendCompleteCallback;
	}
}
