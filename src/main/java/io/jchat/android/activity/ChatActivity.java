package io.jchat.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.veldetix.zhaofang.R;

import io.jchat.android.activity.zfw.IMClientManagerActivity;
import io.jchat.android.activity.zfw.IMHousingManagerActivity;
import io.jchat.android.adapter.ConversationListAdapter;
import io.jchat.android.tools.HandleResponseCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊/群聊页。单聊由 targetId（对方手机号的MD5）打开，群聊由 groupId 打开；
 * draft 为带入输入框的内容。可把我的房源、客源作为消息发出（返回码100，内容在 MSG）
 */
public class ChatActivity extends Activity implements View.OnClickListener {

	private static final int REQUEST_LISTING = 1;

	private Conversation mConv;
	private List<Message> mMsgList = new ArrayList<Message>();
	private MsgListAdapter mMsgAdapter;
	private EditText etInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_chat);
		Intent intent = getIntent();
		if (intent.getBooleanExtra("isGroup", false)) {
			long groupId = intent.getLongExtra("groupId", 0);
			mConv = JMessageClient.getGroupConversation(groupId);
			if (mConv == null) {
				mConv = Conversation.createGroupConversation(groupId);
			}
		} else {
			String targetId = intent.getStringExtra("targetId");
			mConv = JMessageClient.getSingleConversation(targetId);
			if (mConv == null) {
				mConv = Conversation.createSingleConversation(targetId);
			}
		}
		((TextView) findViewById(R.id.chat_title)).setText(mConv.getTitle());
		etInput = (EditText) findViewById(R.id.chat_input_et);
		if (intent.getStringExtra("draft") != null) {
			etInput.setText(intent.getStringExtra("draft"));
		}
		mMsgAdapter = new MsgListAdapter();
		((ListView) findViewById(R.id.chat_list)).setAdapter(mMsgAdapter);
		findViewById(R.id.return_btn).setOnClickListener(this);
		findViewById(R.id.send_msg_btn).setOnClickListener(this);
		findViewById(R.id.btn_add_house).setOnClickListener(this);
		findViewById(R.id.btn_add_client).setOnClickListener(this);
		JMessageClient.registerEventReceiver(this);
		refreshMessages();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.send_msg_btn:
			String text = etInput.getText().toString();
			if (TextUtils.isEmpty(text.trim())) {
				return;
			}
			sendText(text);
			etInput.setText("");
			break;
		case R.id.btn_add_house:
			startActivityForResult(new Intent(this, IMHousingManagerActivity.class), REQUEST_LISTING);
			break;
		case R.id.btn_add_client:
			startActivityForResult(new Intent(this, IMClientManagerActivity.class), REQUEST_LISTING);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 房源、客源选择页以返回码100带回拼好的消息
		if (requestCode == REQUEST_LISTING && resultCode == 100 && data != null) {
			sendText(data.getStringExtra("MSG"));
		}
	}

	private void sendText(String text) {
		Message msg = mConv.createSendMessage(new TextContent(text));
		msg.setOnSendCompleteCallback(new BasicCallback() {
			@Override
			public void gotResult(final int status, String desc) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (status != 0) {
							HandleResponseCode.onHandle(ChatActivity.this, status, false);
						}
						refreshMessages();
					}
				});
			}
		});
		JMessageClient.sendMessage(msg);
		refreshMessages();
	}

	private void refreshMessages() {
		mMsgList.clear();
		mMsgList.addAll(mConv.getAllMessage());
		mConv.resetUnreadCount();
		mMsgAdapter.notifyDataSetChanged();
	}

	/**
	 * 收到新消息：属于本会话时刷新
	 */
	public void onEventMainThread(MessageEvent event) {
		Message msg = event.getMessage();
		if (msg.getTargetType() == mConv.getType() && msg.getTargetID().equals(mConv.getTargetId())) {
			refreshMessages();
		}
	}

	@Override
	protected void onPause() {
		// 未发出的内容留作草稿，会话列表再进来时带回输入框
		ConversationListAdapter.putDraft(mConv.getId(), etInput.getText().toString());
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		JMessageClient.unRegisterEventReceiver(this);
		super.onDestroy();
	}

	private class MsgListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMsgList.size();
		}

		@Override
		public Object getItem(int position) {
			return mMsgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return isSend(mMsgList.get(position)) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Message msg = mMsgList.get(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(isSend(msg) ? R.layout.im_chat_item_send_text
						: R.layout.im_chat_item_receive_text, null);
			}
			String text = msg.getContent() instanceof TextContent ? ((TextContent) msg.getContent()).getText() : "";
			((TextView) convertView.findViewById(R.id.msg_content)).setText(text);
			return convertView;
		}

		private boolean isSend(Message msg) {
			return msg.getFromUser().getUserName().equals(JMessageClient.getMyInfo().getUserName());
		}
	}
}
