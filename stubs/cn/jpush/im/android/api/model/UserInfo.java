/*
 * Stand-in for the JMessage IM SDK (cn.jpush.im), written from the app's calls: an IM user (name,
 * nickname, signature and avatar file).
 */
package cn.jpush.im.android.api.model;

import java.io.File;

public class UserInfo {

	/** The fields that JMessageClient.updateMyInfo copies. */
	public enum Field {
		nickname, signature
	}

	private final String userName;
	private String nickname = "";
	private String signature = "";
	private File avatarFile;

	public UserInfo(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/** The avatar given to JMessageClient.updateUserAvatar, or null. */
	public File getAvatarFile() {
		return avatarFile;
	}

	public void setAvatarFile(File avatarFile) {
		this.avatarFile = avatarFile;
	}

	@Override
	public String toString() {
		return "UserInfo{" + userName + ", " + nickname + ", " + signature + "}";
	}
}
