package com.veldetix.zhaofang.commom;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 把界面间传递的 Bundle 转成 Map（每个值取其文本）
 */
public class Bundle2MapUtils {

	public static Map<String, String> bundleToMap(Bundle bundle) {
		Map<String, String> map = new HashMap<String, String>();
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				Object value = bundle.get(key);
				map.put(key, value == null ? null : value.toString());
			}
		}
		return map;
	}
}
