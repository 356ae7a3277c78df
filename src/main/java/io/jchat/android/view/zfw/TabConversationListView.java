package io.jchat.android.view.zfw;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veldetix.zhaofang.R;

import io.jchat.android.controller.zfw.TabConversationListController;

/**
 * 消息页的会话列表视图，由 TabConversationListController 驱动
 */
public class TabConversationListView {

	private View mRootView;
	private ListView mConvListView;

	public TabConversationListView(View rootView) {
		mRootView = rootView;
		mConvListView = (ListView) rootView.findViewById(R.id.conv_list_view);
	}

	public void setListeners(TabConversationListController controller) {
		mRootView.findViewById(R.id.create_group_btn).setOnClickListener(controller);
		mConvListView.setOnItemClickListener(controller);
		mConvListView.setOnItemLongClickListener(controller);
	}

	public void addHeaderView(View view) {
		mConvListView.addHeaderView(view);
	}

	public void setConvListAdapter(ListAdapter adapter) {
		mConvListView.setAdapter(adapter);
	}
}
