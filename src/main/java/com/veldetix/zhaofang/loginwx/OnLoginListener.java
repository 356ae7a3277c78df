/*
 * Callback contract for sign-in results and sign-up with user info.
 */
package com.veldetix.zhaofang.loginwx;

import java.util.HashMap;

public interface OnLoginListener {
	boolean onSignin(String accessToken, HashMap<String, Object> data);
	boolean onSignUp(UserInfo info);
}
