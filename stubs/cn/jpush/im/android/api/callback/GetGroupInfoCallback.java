/*
 * Stand-in for the JMessage IM SDK (cn.jpush.im), written from the app's calls: a group's info (null when
 * there is no such group).
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.GroupInfo;

public abstract class GetGroupInfoCallback {

	public abstract void gotResult(int status, String desc, GroupInfo groupInfo);
}
