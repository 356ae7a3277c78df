package com.veldetix.zhaofang.ui.view.icloudtag.delete;

import java.io.Serializable;

/**
 * 可删除的标签（订阅楼盘）：标题、是否选中、是否显示删除按钮
 */
public class TagDel implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean isChecked = false;
	private boolean isShowDel = true;
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isShowDel() {
		return isShowDel;
	}

	public void setShowDel(boolean isShowDel) {
		this.isShowDel = isShowDel;
	}
}
