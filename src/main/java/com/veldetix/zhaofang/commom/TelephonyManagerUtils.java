/*
 * Declares an empty public class with no fields or methods.
 */
package com.veldetix.zhaofang.commom;

public class TelephonyManagerUtils {

}
