/*
 * Holds the JPush message permission name as a compile-time string constant.
 */
package com.veldetix.zhaofang;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.veldetix.zhaofang.permission.JPUSH_MESSAGE";
    }
}
