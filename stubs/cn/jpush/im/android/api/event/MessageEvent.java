/*
 * Stand-in for the JMessage IM SDK (cn.jpush.im), written from the app's calls: a message that
 * arrived for the logged-in user, posted to the registered event receivers.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {

	private final Message message;

	public MessageEvent(Message message) {
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}
}
