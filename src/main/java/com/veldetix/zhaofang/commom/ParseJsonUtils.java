package com.veldetix.zhaofang.commom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 与 Map 的转换。每个值都以文本返回：嵌套的对象和数组是其 JSON 文本，
 * 布尔值为 "true"/"false"，数字为其 JSON 文本。
 */
public class ParseJsonUtils {

	/** 把一个 JSON 对象的文本转成 Map；文本为空或不是对象时返回空 Map */
	public static Map<String, String> jsonToMap(String json) {
		Map<String, String> map = new HashMap<String, String>();
		if (json == null || "".equals(json.trim())) {
			return map;
		}
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, object.get(key).toString());
			}
		} catch (JSONException e) {
			LogCatUtils.e("ParseJsonUtils", e.toString());
		}
		return map;
	}

	/** 把一个 JSON 对象数组的文本转成 Map 的列表；文本为空或不是数组时返回空列表 */
	public static ArrayList<Map<String, String>> jsonToList(String json) {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (json == null || "".equals(json.trim())) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(jsonToMap(array.get(i).toString()));
			}
		} catch (JSONException e) {
			LogCatUtils.e("ParseJsonUtils", e.toString());
		}
		return list;
	}

	/** 把 Map 转成 JSON 对象的文本 */
	public static String mapToJson(Map<String, String> map) {
		return new JSONObject(map).toString();
	}
}
