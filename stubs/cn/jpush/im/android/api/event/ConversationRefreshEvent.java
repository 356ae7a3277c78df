/*
 * Stand-in for the JMessage IM SDK (cn.jpush.im), written from the app's calls: a conversation of
 * the logged-in user that got messages while the user was away, posted at login.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

public class ConversationRefreshEvent {

	private final Conversation conversation;

	public ConversationRefreshEvent(Conversation conversation) {
		this.conversation = conversation;
	}

	public Conversation getConversation() {
		return conversation;
	}
}
