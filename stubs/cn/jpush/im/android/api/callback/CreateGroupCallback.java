/*
 * Stand-in for the JMessage IM SDK (cn.jpush.im), written from the app's calls: the answer to
 * createGroup, with the new group's id.
 */
package cn.jpush.im.android.api.callback;

public abstract class CreateGroupCallback {

	public abstract void gotResult(int status, String desc, long groupId);
}
