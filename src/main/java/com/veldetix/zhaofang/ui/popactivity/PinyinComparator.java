package com.veldetix.zhaofang.ui.popactivity;

import java.util.Comparator;

/**
 * 根据拼音首字母排列：“+”（不限）在最前，“#”在最后，其余按字母
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if ("+".equals(o1.getSortLetters()) || "#".equals(o2.getSortLetters())) {
			return -1;
		} else if ("#".equals(o1.getSortLetters()) || "+".equals(o2.getSortLetters())) {
			return 1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
