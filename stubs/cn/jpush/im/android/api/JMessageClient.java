/*
 * Stand-in for the JMessage IM SDK (cn.jpush.im), written from the app's calls: an in-process IM
 * service. Users, their conversations and text messages are held in memory for the whole process;
 * the logged-in user is whoever logged in last. A message that one user sends is added to the
 * receiver's conversation with the sender (unread); one sent to a group is added to each other
 * member's conversation with the group. The receiver gets it as a MessageEvent: at once when the
 * receiver is logged in, else at the receiver's next login (with a ConversationRefreshEvent for
 * each conversation that got messages). Events go to the registered receivers' public onEvent /
 * onEventMainThread methods that take the event's class. Callbacks and events are called on the
 * main thread.
 *
 * Every agent's account exists in the service (the app's own server has registered them): a user
 * name is known from its first use, and a password given to register is then checked at login.
 * A group made by createGroup holds its maker (and members that another phone added: the app's
 * screens add none); each member gets a conversation with the group. Status codes: 0 done, 1 nobody logged in, 3 wrong
 * password, 4 user exists already, 5 unknown group (or not a member).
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
		Set<Conversation> refreshed = new LinkedHashSet<Conversation>();
		synchronized (JMessageClient.class) {
			String registered = passwords.get(userName);
			if (registered != null && !registered.equals(password)) {
				answer(callback, WRONG_PASSWORD, "wrong password");
				return;
			}
			myInfo = account(userName);
			arrived = arrivedAway.remove(userName);
			if (arrived != null) {
				for (Message message : arrived) {
					refreshed.add(find(userName, message.getTargetType(), message.getTargetID()));
				}
			}
		}
		answer(callback, 0, "Success");
		if (arrived != null) {
			for (Message message : arrived) {
				postEvent(new MessageEvent(message));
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
			user = account(userName);
		}
		if (callback != null) {
			final GetUserInfoCallback answerTo = callback;
			onMainThread(new Runnable() {
				public void run() {
					answerTo.gotResult(0, "Success", user);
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
		return myInfo == null ? null : find(myInfo.getUserName(), ConversationType.single, userName);
	}

	/** Used by Conversation.createSingleConversation. */
	public static synchronized Conversation createSingleConversation(String userName) {
		return myInfo == null ? null
				: conversation(myInfo.getUserName(), ConversationType.single, userName, account(userName));
	}

	public static synchronized boolean deleteSingleConversation(String userName) {
		return delete(ConversationType.single, userName);
	}

	/** The logged-in user's conversation with the group, or null when there is none yet. */
	public static synchronized Conversation getGroupConversation(long groupId) {
		return myInfo == null ? null : find(myInfo.getUserName(), ConversationType.group, String.valueOf(groupId));
	}

	/** Used by Conversation.createGroupConversation: made for a member; else null. */
	public static synchronized Conversation createGroupConversation(long groupId) {
		return myInfo == null || !isMember(groupId, myInfo) ? null
				: conversation(myInfo.getUserName(), ConversationType.group, String.valueOf(groupId), groups.get(groupId));
	}

	public static synchronized boolean deleteGroupConversation(long groupId) {
		return delete(ConversationType.group, String.valueOf(groupId));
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

	/**
	 * Adds the message to the sender's conversation and a copy (naming the sender as target) to the
	 * receiver's, or the message itself to each other member's conversation with the group, then
	 * reports the outcome to the message's send-complete callback.
	 */
	public static void sendMessage(Message message) {
		Message copy = null;
		boolean receiverLoggedIn = false;
		synchronized (JMessageClient.class) {
			UserInfo sender = message.getFromUser();
			String targetId = message.getTargetID();
			if (myInfo == null || sender != myInfo) {
				answer(message.getOnSendCompleteCallback(), NOT_LOGGED_IN, "not logged in");
				return;
			}
			if (message.getTargetType() == ConversationType.group) {
				long groupId = Long.parseLong(targetId);
				if (!isMember(groupId, sender)) {
					answer(message.getOnSendCompleteCallback(), UNKNOWN_GROUP, "not a member of the group");
					return;
				}
				GroupInfo group = groups.get(groupId);
				deliver(sender.getUserName(), ConversationType.group, targetId, group, message, false);
				for (UserInfo member : groupMembers.get(groupId)) {
					if (member != sender) {
						deliver(member.getUserName(), ConversationType.group, targetId, group, message, true);
						arriveAway(member, message);
					}
				}
			} else {
				UserInfo receiver = account(targetId);
				deliver(sender.getUserName(), ConversationType.single, targetId, receiver, message, false);
				copy = new Message(ConversationType.single, sender.getUserName(), sender,
						new TextContent(message.getContent().getText()), message.getCreateTime());
				deliver(receiver.getUserName(), ConversationType.single, sender.getUserName(), sender, copy, true);
				receiverLoggedIn = receiver == myInfo;
				if (!receiverLoggedIn) {
					arriveAway(receiver, copy);
				}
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

	/** The agent's account with this user name, made at its first use. */
	private static UserInfo account(String userName) {
		if (!users.containsKey(userName)) {
			users.put(userName, new UserInfo(userName));
		}
		return users.get(userName);
	}

	private static boolean isMember(long groupId, UserInfo user) {
		return groupMembers.containsKey(groupId) && groupMembers.get(groupId).contains(user);
	}

	private static Conversation find(String owner, ConversationType type, String targetId) {
		for (Conversation conversation : conversationsOf(owner)) {
			if (conversation.getType() == type && conversation.getTargetId().equals(targetId)) {
				return conversation;
			}
		}
		return null;
	}

	/** The owner's conversation with the target, made at the top of the owner's list if there is none. */
	private static Conversation conversation(String owner, ConversationType type, String targetId, Object targetInfo) {
		Conversation conversation = find(owner, type, targetId);
		if (conversation == null) {
			conversation = new Conversation(String.valueOf(++lastConversationId), type, targetId, targetInfo);
			conversationsOf(owner).add(0, conversation);
		}
		return conversation;
	}

	/** Adds the message to the owner's conversation with the target and moves it to the top of the list. */
	private static void deliver(String owner, ConversationType type, String targetId, Object targetInfo,
			Message message, boolean unread) {
		Conversation conversation = conversation(owner, type, targetId, targetInfo);
		conversationsOf(owner).remove(conversation);
		conversationsOf(owner).add(0, conversation);
		conversation.addMessage(message, unread);
	}

	/** Keeps a message for a receiver who is not logged in, posted at the receiver's next login. */
	private static void arriveAway(UserInfo receiver, Message message) {
		if (!arrivedAway.containsKey(receiver.getUserName())) {
			arrivedAway.put(receiver.getUserName(), new ArrayList<Message>());
		}
		arrivedAway.get(receiver.getUserName()).add(message);
	}

	private static boolean delete(ConversationType type, String targetId) {
		Conversation conversation = myInfo == null ? null : find(myInfo.getUserName(), type, targetId);
		return conversation != null && conversationsOf(myInfo.getUserName()).remove(conversation);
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
