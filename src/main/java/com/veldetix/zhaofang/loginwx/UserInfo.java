package com.veldetix.zhaofang.loginwx;

/**
 * 第三方登录注册时的用户信息(OnLoginListener.onSignUp的参数)
 */
public class UserInfo {
}
