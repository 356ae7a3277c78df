package io.jchat.android.tools;

import java.util.Comparator;

import cn.jpush.im.android.api.model.Conversation;

/**
 * 会话排序：最近有消息的会话在前；群组ID列表按ID从新到旧
 */
public class SortConvList implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		return Long.compare(key(o2), key(o1));
	}

	private long key(Object item) {
		if (item instanceof Conversation) {
			return ((Conversation) item).getLastMsgDate();
		}
		return (Long) item;
	}
}
