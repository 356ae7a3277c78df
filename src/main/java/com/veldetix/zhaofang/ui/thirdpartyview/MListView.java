package com.veldetix.zhaofang.ui.thirdpartyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新、加载更多的列表（首页动态，与 XListView 相同的行为）。
 * 刷新头之后还有一个头部行，与各大厅列表一样第一条数据的 position 为 2。
 */
public class MListView extends XListView {

	{
		addHeaderView(new View(getContext()), null, false);
	}

	/** 刷新和加载更多的回调 */
	public interface IXListViewListener extends XListView.IXListViewListener {
	}

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** noMore 为 true 时底部显示没有更多，不再加载 */
	public void setPullLoadEnable(boolean enable, boolean noMore) {
		setPullLoadEnable(enable);
		setNoMore(noMore);
	}
}
