/*
 * Stand-in for the JMessage IM SDK (cn.jpush.im), written from the app's calls: a group that
 * JMessageClient.createGroup made (its id and name); JMessageClient keeps its members.
 */
package cn.jpush.im.android.api.model;

public class GroupInfo {

	private final long groupID;
	private final String groupName;

	public GroupInfo(long groupID, String groupName) {
		this.groupID = groupID;
		this.groupName = groupName;
	}

	public long getGroupID() {
		return groupID;
	}

	public String getGroupName() {
		return groupName;
	}
}
