/*
 * Fills a fixed row of TextView tags from a list of maps keyed "name", "value" and "color". Every
 * view is first reset to a white background and hidden, then the first views are shown in list
 * order, one per map, with that map's color, text and tag.
 */
package com.veldetix.zhaofang.commom.zfw;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.veldetix.zhaofang.commom.RGB2Hx16ColorUtils;

import java.util.ArrayList;
import java.util.Map;

public class TagControlUtils {

	/**
	 * 设置文字标签
	 * 
	 * @param arrayList  标签集合
	 * @param textArr     文本框数组
	 */
	public static void showTagControl(ArrayList<Map<String, String>> arrayList,
			TextView[] textArr) {
		try {
			for (TextView tv : textArr) {// 先重置状态
				// Each view's background must be a GradientDrawable; otherwise the cast throws and
				// the catch below ends the whole update.
				GradientDrawable myGrad = (GradientDrawable) tv.getBackground();
				myGrad.setColor(RGB2Hx16ColorUtils.convertHx16ToRGB("#ffffff"));
				tv.setVisibility(View.GONE);
			}

			if (arrayList != null && arrayList.size() > 0) {
				// Views are used by list index, so a list longer than textArr throws past the last
				// view; maps up to that point are already shown.
				for (int i = 0; i < arrayList.size(); i++) {
					textArr[i].setVisibility(View.VISIBLE);
					Map<String, String> map = arrayList.get(i);
					GradientDrawable myGrad = (GradientDrawable) textArr[i]
							.getBackground();
					myGrad.setColor(RGB2Hx16ColorUtils.convertHx16ToRGB(map
							.get("color")));
					// The map's "value" is kept on the view and can be read back with getTag,
					// apart from the shown "name".
					textArr[i].setTag(map.get("value"));
					textArr[i].setText(map.get("name"));
				}
			}
		} catch (Exception e) {
		}
	}
}
