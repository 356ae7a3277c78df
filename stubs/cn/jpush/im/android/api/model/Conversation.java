/*
 * Stand-in for the JMessage IM SDK (cn.jpush.im), written from the app's calls: one user's
 * conversation with another user (or a group), holding its messages oldest first and the count of
 * those not read yet. JMessageClient keeps every user's conversations.
 */
package cn.jpush.im.android.api.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;

public class Conversation {

	private final String id;
	private final ConversationType type;
	private final String targetId;
	private final Object targetInfo;
	private final List<Message> messages = new ArrayList<Message>();
	private int unReadMsgCnt;

	public Conversation(String id, ConversationType type, String targetId, Object targetInfo) {
		this.id = id;
		this.type = type;
		this.targetId = targetId;
		this.targetInfo = targetInfo;
	}

	/**
	 * The logged-in user's conversation with the user userName, made if there is none yet; null
	 * when nobody is logged in.
	 */
	public static Conversation createSingleConversation(String userName) {
		return JMessageClient.createSingleConversation(userName);
	}

	/**
	 * The logged-in user's conversation with the group, made if there is none yet; null when nobody
	 * is logged in or the user is no member.
	 */
	public static Conversation createGroupConversation(long groupId) {
		return JMessageClient.createGroupConversation(groupId);
	}

	/** A message from the logged-in user to this conversation's target, or null when logged out. */
	public Message createSendMessage(TextContent content) {
		UserInfo me = JMessageClient.getMyInfo();
		return me == null ? null : new Message(type, targetId, me, content, System.currentTimeMillis());
	}

	public String getId() {
		return id;
	}

	public ConversationType getType() {
		return type;
	}

	/** The other user's name, or the group id. */
	public String getTargetId() {
		return targetId;
	}

	/** A UserInfo for a single conversation, a GroupInfo for a group. */
	public Object getTargetInfo() {
		return targetInfo;
	}

	/** Every user of the stand-in belongs to this one app, so there is no other app key. */
	public String getTargetAppKey() {
		return "";
	}

	/** The other user's nickname (else user name), or the group name. */
	public String getTitle() {
		if (targetInfo instanceof UserInfo) {
			UserInfo user = (UserInfo) targetInfo;
			return user.getNickname() == null || user.getNickname().isEmpty() ? user.getUserName() : user.getNickname();
		}
		return ((GroupInfo) targetInfo).getGroupName();
	}

	public File getAvatarFile() {
		return targetInfo instanceof UserInfo ? ((UserInfo) targetInfo).getAvatarFile() : null;
	}

	public synchronized int getUnReadMsgCnt() {
		return unReadMsgCnt;
	}

	public synchronized void resetUnreadCount() {
		unReadMsgCnt = 0;
	}

	public synchronized List<Message> getAllMessage() {
		return new ArrayList<Message>(messages);
	}

	public synchronized Message getLatestMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/** The time of the latest message in milliseconds, 0 when there is none. */
	public synchronized long getLastMsgDate() {
		return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getCreateTime();
	}

	/** Used by JMessageClient: adds a sent message, or a received one (counted as unread). */
	public synchronized void addMessage(Message message, boolean unread) {
		messages.add(message);
		if (unread) {
			unReadMsgCnt++;
		}
	}
}
