/*
 * Stand-in for xUtils (com.lidroid.xutils), written from the app's calls: the body parts of a
 * request (the app adds file parts only).
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	private final Map<String, File> fileParts = new LinkedHashMap<String, File>();

	public void addBodyParameter(String name, File file) {
		fileParts.put(name, file);
	}

	public Map<String, File> getFileParts() {
		return fileParts;
	}
}
