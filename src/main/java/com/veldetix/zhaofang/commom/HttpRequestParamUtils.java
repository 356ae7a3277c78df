/*
 * Declares an empty class with no fields or methods.
 */
package com.veldetix.zhaofang.commom;

public class HttpRequestParamUtils {
}
