package com.veldetix.zhaofang.ui.popactivity;

/**
 * 按拼音首字母分组的列表项（名称、值、首字母）
 */
public class SortModel {

	private String name;
	private String value;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
