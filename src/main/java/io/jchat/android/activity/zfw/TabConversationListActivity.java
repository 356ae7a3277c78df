package io.jchat.android.activity.zfw;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.veldetix.zhaofang.R;

import io.jchat.android.controller.zfw.TabConversationListController;
import io.jchat.android.controller.zfw.TabMenuItemController;
import io.jchat.android.view.zfw.TabConversationListView;
import io.jchat.android.view.zfw.TabMenuItemView;

/**
 * 首页“消息”标签：合作交易消息、系统消息两行在上，下面是极光IM会话列表
 */
public class TabConversationListActivity extends Activity {

	private View mRootView;
	private TabConversationListController mConvListController;
	private PopupWindow mMenuPopWindow;
	private TabMenuItemController mMenuController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootView = getLayoutInflater().inflate(R.layout.im_fragment_conv_list_tab, null);
		setContentView(mRootView);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		TabConversationListView convListView = new TabConversationListView(mRootView);
		mConvListController = new TabConversationListController(convListView, this, dm.densityDpi, dm.widthPixels);
		convListView.setListeners(mConvListController);

		View menuView = getLayoutInflater().inflate(R.layout.im_drop_down_menu_n, null);
		TabMenuItemView menuItemView = new TabMenuItemView(menuView);
		mMenuController = new TabMenuItemController(menuItemView, this, mConvListController);
		menuItemView.setListeners(mMenuController);
		mMenuPopWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mMenuPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		JMessageClient.registerEventReceiver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 回到本页时重建会话列表，并刷新两行消息的最新一条和未读数
		mConvListController.initConvListAdapter();
		mConvListController.httpMsgInBoxCooperaterList();
		mConvListController.httpMsgInBoxList();
	}

	@Override
	protected void onPause() {
		mMenuPopWindow.dismiss();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		JMessageClient.unRegisterEventReceiver(this);
		super.onDestroy();
	}

	/**
	 * 标题栏右侧按钮弹出菜单，再点一次收起
	 */
	public void showMenuPopWindow() {
		if (mMenuPopWindow.isShowing()) {
			mMenuPopWindow.dismiss();
		} else {
			mMenuController.dismissSoftInput();
			mMenuPopWindow.showAsDropDown(mRootView.findViewById(R.id.create_group_btn));
		}
	}

	/**
	 * 收到新消息：把该会话移到列表顶部
	 */
	public void onEventMainThread(MessageEvent event) {
		Message msg = event.getMessage();
		Conversation conv;
		if (msg.getTargetType() == ConversationType.group) {
			conv = JMessageClient.getGroupConversation(Long.parseLong(msg.getTargetID()));
		} else {
			conv = JMessageClient.getSingleConversation(msg.getTargetID());
		}
		if (conv != null) {
			mConvListController.refreshConvList(conv);
		}
	}
}
