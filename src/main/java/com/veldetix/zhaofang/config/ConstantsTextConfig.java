/*
 * Holds two static user-facing messages about poor or unavailable network connectivity.
 */
package com.veldetix.zhaofang.config;

public class ConstantsTextConfig {
    public static String NETWORK_STATE = "亲，您的手机网络不太顺畅喔~";
    public static String NETWORK_STATE_NO_USE = "亲，您的手机网络不可用~";
}
