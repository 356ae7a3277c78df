/*
 * Detects amenity tags in free text and maps each tag to an icon resource. filterStr collects
 * every entry of titles found in the text, then adds the lead word of each synonym group when any
 * word of that group appears. The resulting strings can be passed to getDrawableResId, which finds
 * the tag's index in titles and returns the drawable at that index in titlesPicNor or
 * titlesPicPre. The three arrays are matched by index, so they must keep the same order and
 * length.
 */
package com.veldetix.zhaofang.commom.zfw;

import android.text.TextUtils;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.LogCatUtils;

import java.util.ArrayList;

public class PicTagUtils {

	// 可上网WIFI
	public static final String[] KSWWords = new String[] { "可上网", "wifi", "宽带" };
	// 热水器
	public static final String[] RSQWords = new String[] { "热水器", "24小时热水", "洗澡" };
	// 电视机电视
	public static final String[] DSJWords = new String[] { "电视机", "电视" };
	// 可做饭
	public static final String[] KZFWords = new String[] { "可做饭", "做饭" };

	/**
	 * The lead word of each synonym group above is also in this array, so every tag that filterStr
	 * adds has an icon here.
	 */
	public static final String[] titles = new String[] { "电视机", "洗衣机", "冰箱",
			"空调", "可上网", "带有线", "可做饭", "热水器", "餐桌", "书桌", "沙发", "床", "衣柜",
			"暖气", "带车位", "有钥匙" };

	/**
	 * These are the only gesture values getDrawableResId maps; any other value leaves the result
	 * at 0.
	 */
	public static final int INOR = 0; // 正常
	public static final int IPRE = 1; // 按下

	public static final int titlesPicNor[] = { R.drawable.tag_dsj_nor,
			R.drawable.tag_xyj_nor, R.drawable.tag_bx_nor,
			R.drawable.tag_kt_nor, R.drawable.tag_wifi_nor,
			R.drawable.tag_dyx_nor, R.drawable.tag_kzf_nor,
			R.drawable.tag_rsq_nor, R.drawable.tag_cz_nor,
			R.drawable.tag_sz_nor, R.drawable.tag_sf_nor,
			R.drawable.tag_chuang_nor, R.drawable.tag_yg_nor,
			R.drawable.tag_nq_nor, R.drawable.tag_tcw_nor,
			R.drawable.tag_ys_nor };

	public static final int titlesPicPre[] = { R.drawable.tag_dsj_pre,
			R.drawable.tag_xyj_pre, R.drawable.tag_bx_pre,
			R.drawable.tag_kt_pre, R.drawable.tag_wifi_pre,
			R.drawable.tag_dyx_pre, R.drawable.tag_kzf_pre,
			R.drawable.tag_rsq_pre, R.drawable.tag_cz_pre,
			R.drawable.tag_sz_pre, R.drawable.tag_sf_pre,
			R.drawable.tag_chuang_pre, R.drawable.tag_yg_pre,
			R.drawable.tag_nq_pre, R.drawable.tag_tcw_pre,
			R.drawable.tag_ys_pre };

	// 筛选方法
	public static ArrayList<String> filterStr(String strContext) {

		// Null or empty text returns null, not an empty list, so callers must check for null.
		if (!TextUtils.isEmpty(strContext)) {
			ArrayList<String> tempArrayList = new ArrayList<String>();
			for (String title : titles) {
				// Matching is by substring, so a title is found anywhere in the text, even inside
				// a longer word.
				if (strContext.contains(title)) {
					tempArrayList.add(title);
				}
			}
			for (String kswWord : KSWWords) {
				if (strContext.contains(kswWord)) {
					// The contains check stops a duplicate when the titles pass already added the
					// same word, and break ends the group at its first hit.
					if (!tempArrayList.contains(KSWWords[0]))
						tempArrayList.add(KSWWords[0]);
					break;
				}
			}

			for (String rsqWord : RSQWords)
				if (strContext.contains(rsqWord)) {
					if (!tempArrayList.contains(RSQWords[0]))
						tempArrayList.add(RSQWords[0]);
					break;
				}
			// Example: for "带电视", no title matches "电视机", but "电视" does, so "电视机" is added here.
			for (String dsjWord : DSJWords)
				if (strContext.contains(dsjWord)) {
					if (!tempArrayList.contains(DSJWords[0]))
						tempArrayList.add(DSJWords[0]);
					break;
				}

			for (String kzfWord : KZFWords)
				if (strContext.contains(kzfWord)) {
					if (!tempArrayList.contains(KZFWords[0]))
						tempArrayList.add(KZFWords[0]);
					break;
				}

			LogCatUtils.i("筛选的字符串：", strContext);
			LogCatUtils.i("筛选描述结果：", tempArrayList + "");
			return tempArrayList;
		} else {
			return null;
		}

	}

	public static int getDrawableResId(int gesture, String key) {
		// Stays 0 when key is not in titles or gesture is unknown; key must not be null, or equals
		// throws.
		int id = 0;
		for (int i = 0; i < titles.length; i++) {
			if (key.equals(titles[i])) {
				if (gesture == PicTagUtils.INOR) {
					id = titlesPicNor[i];
				} else if (gesture == PicTagUtils.IPRE) {
					id = titlesPicPre[i];
				}
				break;
			}
		}
		return id;
	}
}
