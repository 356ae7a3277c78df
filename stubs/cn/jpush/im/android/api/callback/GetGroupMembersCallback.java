/*
 * Stand-in for the JMessage IM SDK (cn.jpush.im), written from the app's calls: a group's members.
 */
package cn.jpush.im.android.api.callback;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetGroupMembersCallback {

	public abstract void gotResult(int status, String desc, List<UserInfo> members);
}
