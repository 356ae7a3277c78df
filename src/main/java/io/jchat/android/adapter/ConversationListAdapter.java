package io.jchat.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.veldetix.zhaofang.R;

import io.jchat.android.tools.BitmapLoader;
import io.jchat.android.tools.SortConvList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话列表：头像、会话名、最后一条消息、时间、未读数。列表与调用方共用同一个 List
 */
public class ConversationListAdapter extends BaseAdapter {

	/** 聊天页退出时留下的未发送内容，键为会话ID */
	private static Map<String, String> mDrafts = new HashMap<String, String>();

	private Activity mContext;
	private List<Conversation> mDatas;
	private int mAvatarSize;

	public ConversationListAdapter(Activity context, List<Conversation> datas, int densityDpi) {
		mContext = context;
		mDatas = datas;
		// 头像 50dp
		mAvatarSize = 50 * densityDpi / DisplayMetrics.DENSITY_DEFAULT;
	}

	public static void putDraft(String convId, String draft) {
		mDrafts.put(convId, draft);
	}

	public String getDraft(String convId) {
		return mDrafts.get(convId);
	}

	public void sortConvList() {
		if (mDatas != null) {
			Collections.sort(mDatas, new SortConvList());
		}
		notifyDataSetChanged();
	}

	/**
	 * 把会话放到第一行（已在列表中的先移除）
	 */
	public void setToTop(Conversation conv) {
		if (mDatas == null) {
			return;
		}
		for (int i = 0; i < mDatas.size(); i++) {
			if (mDatas.get(i).getId().equals(conv.getId())) {
				mDatas.remove(i);
				break;
			}
		}
		mDatas.add(0, conv);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.im_conv_item_row, null);
		}
		Conversation conv = mDatas.get(position);
		ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.msg_item_head_icon);
		File avatar = conv.getAvatarFile();
		Bitmap bitmap = avatar == null ? null
				: BitmapLoader.getBitmapFromFile(avatar.getAbsolutePath(), mAvatarSize, mAvatarSize);
		if (bitmap != null) {
			ivAvatar.setImageBitmap(bitmap);
		} else {
			ivAvatar.setImageResource(R.drawable.im_mul_head_icon);
		}
		((TextView) convertView.findViewById(R.id.conv_item_name)).setText(conv.getTitle());

		String content = "";
		Message latest = conv.getLatestMessage();
		if (latest != null && latest.getContent() instanceof TextContent) {
			content = ((TextContent) latest.getContent()).getText();
		}
		((TextView) convertView.findViewById(R.id.msg_item_content)).setText(content);
		TextView tvDate = (TextView) convertView.findViewById(R.id.msg_item_date);
		tvDate.setText(conv.getLastMsgDate() > 0
				? new SimpleDateFormat("MM-dd HH:mm").format(new Date(conv.getLastMsgDate())) : "");

		TextView tvUnread = (TextView) convertView.findViewById(R.id.new_msg_number);
		int unread = conv.getUnReadMsgCnt();
		tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		tvUnread.setText(String.valueOf(unread));
		return convertView;
	}
}
