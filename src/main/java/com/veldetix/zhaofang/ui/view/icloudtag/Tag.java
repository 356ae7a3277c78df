package com.veldetix.zhaofang.ui.view.icloudtag;

import java.io.Serializable;

/**
 * 标签数据：id、标题、是否选中
 */
public class Tag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private boolean isChecked = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean getChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
