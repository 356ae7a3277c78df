/*
 * Lazily creates one shared instance on first getInstance call, whose public fields carry code,
 * phone, password and inviter phone between callers.
 */
package com.veldetix.zhaofang.model;

public class UserData {
	private static UserData instance = null;
	
	public String code;
	public String phone;
	public String pwd;
	public String inviterPhone;
	
	public static UserData getInstance(){
		if(instance==null){
			instance = new UserData();
		}
		return instance;
	}

}
