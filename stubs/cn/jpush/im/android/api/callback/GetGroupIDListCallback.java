/*
 * Stand-in for the JMessage IM SDK (cn.jpush.im), written from the app's calls: the ids of the
 * groups that the logged-in user is a member of.
 */
package cn.jpush.im.android.api.callback;

import java.util.List;

public abstract class GetGroupIDListCallback {

	public abstract void gotResult(int status, String desc, List<Long> groupIds);
}
