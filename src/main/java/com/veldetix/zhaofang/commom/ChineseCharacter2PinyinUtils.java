package com.veldetix.zhaofang.commom;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音工具（pinyin4j）
 */
public class ChineseCharacter2PinyinUtils {

	/**
	 * 汉字转换为拼音首字母（小写），非汉字原样保留，如"百步亭"为"bbt"
	 */
	public static String converterToFirstSpell(String chines) {
		StringBuilder pinyinName = new StringBuilder();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (char c : chines.toCharArray()) {
			String[] spells = null;
			if (c > 128) {
				try {
					spells = PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			if (spells != null && spells.length > 0) {
				pinyinName.append(spells[0].charAt(0));
			} else {
				pinyinName.append(c);
			}
		}
		return pinyinName.toString();
	}
}
