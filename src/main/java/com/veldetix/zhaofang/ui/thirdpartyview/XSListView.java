package com.veldetix.zhaofang.ui.thirdpartyview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、加载更多的列表（与 XListView 相同的行为）。
 */
public class XSListView extends XListView {

	/** 刷新和加载更多的回调 */
	public interface IXListViewListener extends XListView.IXListViewListener {
	}

	public XSListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
