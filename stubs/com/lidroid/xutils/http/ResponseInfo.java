/*
 * Stand-in for xUtils (com.lidroid.xutils), written from the app's calls: the answer handed to
 * RequestCallBack.onSuccess (the body text, or the downloaded file).
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
