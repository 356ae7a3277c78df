/*
 * Saves and reads filter choices in preferences, each under a key made of a prefix plus a field
 * suffix such as RoomName or RangPosition. setTVText copies one prefix's saved names onto three
 * TextViews, the getters each return one field with an empty-string default, and clearSPData
 * resets every field for the prefixes ZF, SF, QZ and QG. Writers and readers must use the same
 * prefix, because the suffixes alone repeat across prefixes.
 */
package com.veldetix.zhaofang.ui.popactivity.utils;

import android.content.Context;
import android.widget.TextView;

import com.veldetix.zhaofang.commom.PreferenceUtils;

public class PopActUtils {

	/**
	 * Key prefixes walked by clearSPData; a keyTag used with the other methods is only covered by
	 * the reset if it is one of these.
	 */
	public static final String ZF_TXT = "ZF";
	public static final String SF_TXT = "SF";
	public static final String QZ_TXT = "QZ";
	public static final String QG_TXT = "QG";

	public static final int TYPE_ZF = 0;
	public static final int TYPE_SF = 1;
	public static final int TYPE_QZ = 2;
	public static final int TYPE_QG = 3;

	/**
	 * 设置
	 * @param context
	 * @param keyTag
	 * @param tvArea
	 * @param tvPost
	 * @param tvMore
	 */
	public static void setTVText(
			Context context, String keyTag,
			TextView tvArea, TextView tvPost, TextView tvMore){

		// A TextView is written only when its main name is neither empty nor 不限, so in those cases
		// it keeps whatever text it already had.
		String strRangName = PreferenceUtils.getPrefString(context, keyTag + "RangName", "");
		String strRegionName = PreferenceUtils.getPrefString(context, keyTag + "RegionName", "");
		String strRoomName = PreferenceUtils.getPrefString(context, keyTag + "RoomName", "");
		String strMoreName = PreferenceUtils.getPrefString(context, keyTag + "MoreName", "");
		String strMoreName2 = PreferenceUtils.getPrefString(context, keyTag + "MoreName2", "");

		if(!"".equals(strRangName) && !"不限".equals(strRangName)){
			// RegionName is appended even when empty: RangName "A" with an empty RegionName gives
			// "A " with a trailing space.
			tvArea.setText(strRangName + " " + strRegionName);
		}

		if(!"".equals(strRoomName) && !"不限".equals(strRoomName)){
			tvPost.setText(strRoomName);
		}

		// Only MoreName gates this view; MoreName2 is appended without a check, so a saved 不限
		// there is still shown after the first name.
		if(!"".equals(strMoreName) && !"不限".equals(strMoreName)){
			tvMore.setText(strMoreName + " " + strMoreName2);
		}
	}

	/**
	 * 清除
	 * @param context
	 */
	public static void clearSPData(Context context){
		// Names are reset to empty while Value and Position fields are reset to "0". The getters
		// default to empty, so after a reset getRoomValue returns "0" rather than the empty string
		// that a key never written would give.
		String[] strTypeAct = {ZF_TXT, SF_TXT, QZ_TXT, QG_TXT};
		for(String str : strTypeAct){
			PreferenceUtils.setPrefString(context, str + "RoomName", "");
			PreferenceUtils.setPrefString(context, str + "RoomValue", "0");
			PreferenceUtils.setPrefString(context, str + "RoomPosition", "0");
			PreferenceUtils.setPrefString(context, str + "RangName", "");
			PreferenceUtils.setPrefString(context, str + "RegionName", "");
			PreferenceUtils.setPrefString(context, str + "RangValue", "0");
			PreferenceUtils.setPrefString(context, str + "RegionValue", "0");
			PreferenceUtils.setPrefString(context, str + "RangPosition", "0");
			PreferenceUtils.setPrefString(context, str + "RegionPosition", "0");
			PreferenceUtils.setPrefString(context, str + "MoreName", "");
			PreferenceUtils.setPrefString(context, str + "MoreName2", "");
			PreferenceUtils.setPrefString(context, str + "MoreValue", "0");
			PreferenceUtils.setPrefString(context, str + "MoreValue2", "0");
			PreferenceUtils.setPrefString(context, str + "MorePosition", "0");
			PreferenceUtils.setPrefString(context, str + "MorePosition2", "0");
		}
	}

	/**
	 * Each getter reads one field for the given prefix with an empty-string default, so code
	 * parsing a Value or Position as a number has to handle both "" and "0".
	 */
	public static String getRoomValue(Context context, String keyTag){
		return PreferenceUtils.getPrefString(context, keyTag + "RoomValue", "");
	}

	public static String getRoomName(Context context, String keyTag){
		return PreferenceUtils.getPrefString(context, keyTag + "RoomName", "");
	}

	public static String getRoomPosition(Context context, String keyTag){
		return PreferenceUtils.getPrefString(context, keyTag + "RoomPosition", "");
	}

	public static String getRangValue(Context context, String keyTag){
		return PreferenceUtils.getPrefString(context, keyTag + "RangValue", "");
	}

	public static String getRegionValue(Context context, String keyTag){
		return PreferenceUtils.getPrefString(context, keyTag + "RegionValue", "");
	}

	public static String getRangName(Context context, String keyTag){
		return PreferenceUtils.getPrefString(context, keyTag + "RangName", "");
	}

	public static String getRegionName(Context context, String keyTag){
		return PreferenceUtils.getPrefString(context, keyTag + "RegionName", "");
	}

	public static String getRangPosition(Context context, String keyTag){
		return PreferenceUtils.getPrefString(context, keyTag + "RangPosition", "");
	}

	public static String getRegionPosition(Context context, String keyTag){
		return PreferenceUtils.getPrefString(context, keyTag + "RegionPosition", "");
	}

	public static String getMoreValue(Context context, String keyTag){
		return PreferenceUtils.getPrefString(context, keyTag + "MoreValue", "");
	}

	public static String getMoreValue2(Context context, String keyTag){
		return PreferenceUtils.getPrefString(context, keyTag + "MoreValue2", "");
	}

	public static String getMoreName(Context context, String keyTag){
		return PreferenceUtils.getPrefString(context, keyTag + "MoreName", "");
	}

	public static String getMoreName2(Context context, String keyTag){
		return PreferenceUtils.getPrefString(context, keyTag + "MoreName2", "");
	}

	public static String getMorePosition(Context context, String keyTag){
		return PreferenceUtils.getPrefString(context, keyTag + "MorePosition", "");
	}

	public static String getMorePosition2(Context context, String keyTag){
		return PreferenceUtils.getPrefString(context, keyTag + "MorePosition2", "");
	}

}
