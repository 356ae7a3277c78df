/*
 * Stand-in for the JMessage IM SDK (cn.jpush.im), written from the app's calls: an in-process IM
 * service. Users, their conversations and text messages are held in memory for the whole process;
 * the logged-in user is whoever logged in last. A message that one user sends is added to the
 * receiver's conversation with the sender (unread). The receiver gets it as a MessageEvent: at
 * once when the receiver is logged in, else at the receiver's next login (with a
 * ConversationRefreshEvent for each conversation that got messages). Events go to the registered
 * receivers' public onEvent / onEventMainThread methods that take the event's class. Callbacks
 * and events are called on the main thread.
 *
 * Users are made by register (with a password that login then checks) or by their first login
 * (the app's own server has registered every account). A group made by createGroup holds its
 * maker until the maker leaves it (exitGroup); there are no group conversations. Status codes: 0 done, 1 nobody logged in, 2 unknown user, 3 wrong password,
 * 4 user exists already, 5 unknown group.
 */
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

	private static final int NOT_LOGGED_IN = 1;
	private static final int UNKNOWN_USER = 2;
	private static final int WRONG_PASSWORD = 3;
	private static final int USER_EXISTS = 4;
	private static final int UNKNOWN_GROUP = 5;

	private static final Map<String, UserInfo> users = new HashMap<String, UserInfo>();
	private static final Map<String, String> passwords = new HashMap<String, String>();
	/** Each user's conversations, the one with the latest message first. */
	private static final Map<String, List<Conversation>> conversations = new HashMap<String, List<Conversation>>();
	/** Messages that arrived while their receiver was not logged in, posted at the receiver's login. */
	private static final Map<String, List<Message>> arrivedAway = new HashMap<String, List<Message>>();
	private static final List<Object> eventReceivers = new CopyOnWriteArrayList<Object>();
	private static final Map<Long, GroupInfo> groups = new HashMap<Long, GroupInfo>();
	private static final Map<Long, List<UserInfo>> groupMembers = new HashMap<Long, List<UserInfo>>();
	private static UserInfo myInfo;
	private static int lastConversationId;

	public static void register(String userName, String password, BasicCallback callback) {
		synchronized (JMessageClient.class) {
			if (users.containsKey(userName)) {
				answer(callback, USER_EXISTS, "user exists");
				return;
			}
			users.put(userName, new UserInfo(userName));
			passwords.put(userName, password);
		}
		answer(callback, 0, "Success");
	}

	public static void login(String userName, String password, BasicCallback callback) {
		List<Message> arrived;
		synchronized (JMessageClient.class) {
			String registered = passwords.get(userName);
			if (registered != null && !registered.equals(password)) {
				answer(callback, WRONG_PASSWORD, "wrong password");
				return;
			}
			if (!users.containsKey(userName)) {
				users.put(userName, new UserInfo(userName));
			}
			myInfo = users.get(userName);
			arrived = arrivedAway.remove(userName);
		}
		answer(callback, 0, "Success");
		if (arrived != null) {
			Set<Conversation> refreshed = new LinkedHashSet<Conversation>();
			for (Message message : arrived) {
				postEvent(new MessageEvent(message));
				refreshed.add(getSingleConversation(message.getTargetID()));
			}
			for (Conversation conversation : refreshed) {
				postEvent(new ConversationRefreshEvent(conversation));
			}
		}
	}

	public static synchronized void logout() {
		myInfo = null;
	}

	/** The logged-in user, or null. */
	public static synchronized UserInfo getMyInfo() {
		return myInfo;
	}

	public static void getUserInfo(String userName, GetUserInfoCallback callback) {
		final UserInfo user;
		synchronized (JMessageClient.class) {
			user = users.get(userName);
		}
		if (callback != null) {
			final GetUserInfoCallback answerTo = callback;
			onMainThread(new Runnable() {
				public void run() {
					answerTo.gotResult(user == null ? UNKNOWN_USER : 0, user == null ? "user not exist" : "Success", user);
				}
			});
		}
	}

	/** Copies the given field of info to the logged-in user. */
	public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
		synchronized (JMessageClient.class) {
			if (myInfo == null) {
				answer(callback, NOT_LOGGED_IN, "not logged in");
				return;
			}
			if (field == UserInfo.Field.nickname) {
				myInfo.setNickname(info.getNickname());
			} else {
				myInfo.setSignature(info.getSignature());
			}
		}
		answer(callback, 0, "Success");
	}

	/** Keeps the file as the logged-in user's avatar (the stand-in does not copy it). */
	public static void updateUserAvatar(File avatar, BasicCallback callback) {
		synchronized (JMessageClient.class) {
			if (myInfo == null) {
				answer(callback, NOT_LOGGED_IN, "not logged in");
				return;
			}
			myInfo.setAvatarFile(avatar);
		}
		answer(callback, 0, "Success");
	}

	/** The logged-in user's conversations, the latest first (empty when logged out). */
	public static synchronized List<Conversation> getConversationList() {
		return myInfo == null ? new ArrayList<Conversation>() : new ArrayList<Conversation>(conversationsOf(myInfo.getUserName()));
	}

	public static synchronized Conversation getSingleConversation(String userName) {
		return myInfo == null ? null : find(myInfo.getUserName(), userName);
	}

	/** Used by Conversation.createSingleConversation. */
	public static synchronized Conversation createSingleConversation(String userName) {
		UserInfo target = users.get(userName);
		if (myInfo == null || target == null) {
			return null;
		}
		Conversation conversation = find(myInfo.getUserName(), userName);
		return conversation != null ? conversation : conversationWith(myInfo.getUserName(), target);
	}

	public static synchronized boolean deleteSingleConversation(String userName) {
		Conversation conversation = getSingleConversation(userName);
		return conversation != null && conversationsOf(myInfo.getUserName()).remove(conversation);
	}

	public static Conversation getGroupConversation(long groupId) {
		return null;
	}

	public static boolean deleteGroupConversation(long groupId) {
		return false;
	}

	/** Makes a group whose only member is the logged-in user. */
	public static void createGroup(String groupName, String groupDesc, final CreateGroupCallback callback) {
		final long groupId;
		synchronized (JMessageClient.class) {
			if (myInfo == null) {
				groupId = 0;
			} else {
				groupId = groups.size() + 1;
				groups.put(groupId, new GroupInfo(groupId, groupName));
				groupMembers.put(groupId, new ArrayList<UserInfo>(Collections.singletonList(myInfo)));
			}
		}
		onMainThread(new Runnable() {
			public void run() {
				callback.gotResult(groupId == 0 ? NOT_LOGGED_IN : 0, groupId == 0 ? "not logged in" : "Success", groupId);
			}
		});
	}

	/** The ids of the groups that the logged-in user is a member of. */
	public static void getGroupIDList(final GetGroupIDListCallback callback) {
		final boolean loggedIn;
		final List<Long> ids = new ArrayList<Long>();
		synchronized (JMessageClient.class) {
			loggedIn = myInfo != null;
			for (Map.Entry<Long, List<UserInfo>> group : groupMembers.entrySet()) {
				if (group.getValue().contains(myInfo)) {
					ids.add(group.getKey());
				}
			}
		}
		onMainThread(new Runnable() {
			public void run() {
				callback.gotResult(loggedIn ? 0 : NOT_LOGGED_IN, loggedIn ? "Success" : "not logged in", ids);
			}
		});
	}

	public static void getGroupInfo(long groupId, final GetGroupInfoCallback callback) {
		final GroupInfo group;
		synchronized (JMessageClient.class) {
			group = groups.get(groupId);
		}
		onMainThread(new Runnable() {
			public void run() {
				callback.gotResult(group == null ? UNKNOWN_GROUP : 0, group == null ? "group not exist" : "Success", group);
			}
		});
	}

	public static void getGroupMembers(long groupId, final GetGroupMembersCallback callback) {
		final List<UserInfo> members;
		synchronized (JMessageClient.class) {
			members = groupMembers.containsKey(groupId) ? new ArrayList<UserInfo>(groupMembers.get(groupId)) : null;
		}
		onMainThread(new Runnable() {
			public void run() {
				callback.gotResult(members == null ? UNKNOWN_GROUP : 0, members == null ? "group not exist" : "Success",
						members == null ? Collections.<UserInfo>emptyList() : members);
			}
		});
	}

	public static void exitGroup(long groupId, BasicCallback callback) {
		boolean left;
		synchronized (JMessageClient.class) {
			left = groupMembers.containsKey(groupId) && groupMembers.get(groupId).remove(myInfo);
		}
		answer(callback, left ? 0 : UNKNOWN_GROUP, left ? "Success" : "group not exist");
	}

	/**
	 * Adds the message to the sender's conversation and a copy (naming the sender as target) to the
	 * receiver's, then reports the outcome to the message's send-complete callback.
	 */
	public static void sendMessage(Message message) {
		Message copy = null;
		boolean receiverLoggedIn = false;
		synchronized (JMessageClient.class) {
			UserInfo sender = message.getFromUser();
			UserInfo receiver = users.get(message.getTargetID());
			if (myInfo == null || sender != myInfo) {
				answer(message.getOnSendCompleteCallback(), NOT_LOGGED_IN, "not logged in");
				return;
			}
			if (message.getTargetType() != ConversationType.single || receiver == null) {
				answer(message.getOnSendCompleteCallback(), UNKNOWN_USER, "user not exist");
				return;
			}
			conversationWith(sender.getUserName(), receiver).addMessage(message, false);
			copy = new Message(ConversationType.single, sender.getUserName(), sender,
					new TextContent(message.getContent().getText()), message.getCreateTime());
			conversationWith(receiver.getUserName(), sender).addMessage(copy, true);
			receiverLoggedIn = receiver == myInfo;
			if (!receiverLoggedIn) {
				if (!arrivedAway.containsKey(receiver.getUserName())) {
					arrivedAway.put(receiver.getUserName(), new ArrayList<Message>());
				}
				arrivedAway.get(receiver.getUserName()).add(copy);
			}
		}
		answer(message.getOnSendCompleteCallback(), 0, "Success");
		if (receiverLoggedIn) {
			postEvent(new MessageEvent(copy));
		}
	}

	public static void registerEventReceiver(Object receiver) {
		if (!eventReceivers.contains(receiver)) {
			eventReceivers.add(receiver);
		}
	}

	public static void unRegisterEventReceiver(Object receiver) {
		eventReceivers.remove(receiver);
	}

	private static List<Conversation> conversationsOf(String userName) {
		if (!conversations.containsKey(userName)) {
			conversations.put(userName, new ArrayList<Conversation>());
		}
		return conversations.get(userName);
	}

	private static Conversation find(String owner, String targetName) {
		for (Conversation conversation : conversationsOf(owner)) {
			if (conversation.getType() == ConversationType.single && conversation.getTargetId().equals(targetName)) {
				return conversation;
			}
		}
		return null;
	}

	/** The owner's conversation with target, made if needed, moved to the top of the owner's list. */
	private static Conversation conversationWith(String owner, UserInfo target) {
		Conversation conversation = find(owner, target.getUserName());
		List<Conversation> list = conversationsOf(owner);
		if (conversation == null) {
			conversation = new Conversation(String.valueOf(++lastConversationId), ConversationType.single,
					target.getUserName(), target);
		} else {
			list.remove(conversation);
		}
		list.add(0, conversation);
		return conversation;
	}

	private static void answer(final BasicCallback callback, final int status, final String desc) {
		if (callback != null) {
			onMainThread(new Runnable() {
				public void run() {
					callback.gotResult(status, desc);
				}
			});
		}
	}

	/** Calls every registered receiver's public onEvent / onEventMainThread method for the event. */
	private static void postEvent(final Object event) {
		onMainThread(new Runnable() {
			public void run() {
				for (Object receiver : eventReceivers) {
					for (Method method : receiver.getClass().getMethods()) {
						if ((method.getName().equals("onEvent") || method.getName().equals("onEventMainThread"))
								&& method.getParameterTypes().length == 1
								&& method.getParameterTypes()[0].isInstance(event)) {
							try {
								method.invoke(receiver, event);
							} catch (InvocationTargetException e) {
								throw new RuntimeException(e.getCause());
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							}
						}
					}
				}
			}
		});
	}

	private static void onMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
