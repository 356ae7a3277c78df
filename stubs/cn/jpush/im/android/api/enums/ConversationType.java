/*
 * Stand-in for the JMessage IM SDK (cn.jpush.im), written from the app's calls: a conversation
 * with one user or with a group.
 */
package cn.jpush.im.android.api.enums;

public enum ConversationType {
	single, group
}
