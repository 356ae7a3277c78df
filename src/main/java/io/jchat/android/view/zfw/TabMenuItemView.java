package io.jchat.android.view.zfw;

import android.view.View;

import com.veldetix.zhaofang.R;

/**
 * 消息页右上角弹出菜单：好友、添加好友、附近经纪人
 */
public class TabMenuItemView {

	private View mView;

	public TabMenuItemView(View view) {
		mView = view;
	}

	public void setListeners(View.OnClickListener listener) {
		mView.findViewById(R.id.create_group_ll).setOnClickListener(listener);
		mView.findViewById(R.id.add_friend_ll).setOnClickListener(listener);
		mView.findViewById(R.id.ll_near_friend).setOnClickListener(listener);
	}
}
