/*
 * Stand-in for xUtils (com.lidroid.xutils), written from the app's calls: only the request method
 * names are used.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
