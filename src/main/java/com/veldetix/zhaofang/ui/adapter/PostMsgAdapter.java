/*
 * Shows an inbox of messages, one string map per row. getView reuses recycled rows through a
 * tagged ViewHolder, then sets the time, title and read state, and picks a type icon and label
 * from MsgType. MsgType values "1" to "5" each have their own icon pair and label; a missing or
 * other value gets a fallback. Is_Read equal to "true" hides the unread marker and darkens the
 * title. For types "1" to "4" it also selects the read variant of the icon.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.tools.utils.Data;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.LinkedList;
import java.util.Map;

public class PostMsgAdapter extends BaseAdapter {
	/**
	 * One map per message, with the keys Time, Title, Collecter, Is_Read and MsgType.
	 */
	private LinkedList<Map<String, String>> mLinkedList;
	private LayoutInflater layoutInflater;
	private ViewHolder holder;
	private Context mContext;

	public PostMsgAdapter(Context context,
			LinkedList<Map<String, String>> linkedList, boolean flag) {

		layoutInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mLinkedList = linkedList;
	}

	@Override
	public int getCount() {

		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// getItem returns null and getItemId returns 0, so click handlers must read row data from
		// the list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Replaced by the tagged holder when convertView is recycled.
		holder = new ViewHolder();
		if (convertView == null) {

			convertView = layoutInflater.inflate(
					R.layout.activity_a_mesage_inbox_item, null);
			holder.tvDateTime = (TextView) convertView // 时间
					.findViewById(R.id.tv_datetime);
			holder.tvMsgContent = (TextView) convertView // 标题 协作人
					.findViewById(R.id.tv_msg_content);
			holder.tvTradeName = (TextView) convertView // 交易人
					.findViewById(R.id.tv_trade_name);
			holder.ivMsgPicture = (ImageView) convertView // 协作人的头像
					.findViewById(R.id.iv_msg_picture);
			holder.ivMsgImage = (CircularImageView) convertView // 图片
					.findViewById(R.id.iv_msg_image);
			holder.llMsgHead = (LinearLayout) convertView
					.findViewById(R.id.ll_msg_head);
			holder.llMessageRead = (LinearLayout) convertView
					.findViewById(R.id.ll_message_read);
			holder.llUnread = (LinearLayout) convertView
					.findViewById(R.id.ll_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A missing or empty Time is replaced by the string form of a new Data object, so the time
		// view always has text.
		if ((mLinkedList.get(position).get("Time") != null && !"".equals(mLinkedList
				.get(position).get("Time"))))
			holder.tvDateTime.setText(mLinkedList.get(position).get("Time"));
		else
			holder.tvDateTime.setText(new Data() + "");
		// A missing or empty title shows "--".
		if (mLinkedList.get(position).get("Title") != null
				&& !"".equals(mLinkedList.get(position).get("Title")))
			holder.tvMsgContent.setText(mLinkedList.get(position).get("Title"));
		else
			holder.tvMsgContent.setText("--");
		String strCollName;
		if (mLinkedList.get(position).get("Collecter") != null
				&& !"".equals(mLinkedList.get(position).get("Collecter")))
			strCollName = mLinkedList.get(position).get("Collecter");
		else
			strCollName = "";

		// Only the exact string "true" counts as read. A null, "false" or "TRUE" value shows the
		// unread marker and a red title.
		if ("true".equals(mLinkedList.get(position).get("Is_Read"))) {
			holder.llUnread.setVisibility(View.GONE);
			holder.tvMsgContent.setTextColor(mContext.getResources().getColor(
					R.color.deep_text_color));
		} else {
			holder.llUnread.setVisibility(View.VISIBLE);
			holder.tvMsgContent.setTextColor(mContext.getResources().getColor(
					R.color.red));
		}

		// Every branch hides ivMsgImage and shows llMsgHead, so a recycled row never keeps the
		// previous row's visibility. For example, an unread MsgType "2" gets the trading icon and
		// the label 交易消息.
		if (mLinkedList.get(position).get("MsgType") == null
				|| "".equals(mLinkedList.get(position).get("MsgType"))) {

			holder.ivMsgImage.setVisibility(View.GONE);
			holder.llMsgHead.setVisibility(View.VISIBLE);
			// With no MsgType, the row shows the no_image icon and "--" whatever its read state.
			holder.ivMsgPicture.setBackgroundResource(R.drawable.no_image);
			holder.tvTradeName.setText("--");
		} else if ("1".equals(mLinkedList.get(position).get("MsgType"))) {
			holder.ivMsgImage.setVisibility(View.GONE);
			holder.llMsgHead.setVisibility(View.VISIBLE);
			if ("true".equals(mLinkedList.get(position).get("Is_Read")))
				holder.ivMsgPicture
						.setBackgroundResource(R.drawable.rewards_press);
			else
				holder.ivMsgPicture.setBackgroundResource(R.drawable.rewards);
			holder.tvTradeName.setText("奖惩消息");

		} else if ("2".equals(mLinkedList.get(position).get("MsgType"))) {
			holder.ivMsgImage.setVisibility(View.GONE);
			holder.llMsgHead.setVisibility(View.VISIBLE);
			if ("true".equals(mLinkedList.get(position).get("Is_Read")))
				holder.ivMsgPicture
						.setBackgroundResource(R.drawable.trading_press);
			else
				holder.ivMsgPicture.setBackgroundResource(R.drawable.trading);
			holder.tvTradeName.setText("交易消息");
		} else if ("3".equals(mLinkedList.get(position).get("MsgType"))) {
			holder.ivMsgImage.setVisibility(View.GONE);
			holder.llMsgHead.setVisibility(View.VISIBLE);
			if ("true".equals(mLinkedList.get(position).get("Is_Read")))
				holder.ivMsgPicture
						.setBackgroundResource(R.drawable.system_press);
			else
				holder.ivMsgPicture.setBackgroundResource(R.drawable.msgmanager);
			holder.tvTradeName.setText("系统消息");

		} else if ("4".equals(mLinkedList.get(position).get("MsgType"))) {
			// For type "4", a read row uses person_normal and an unread row uses a_my_head.
			holder.llMsgHead.setVisibility(View.VISIBLE);
			holder.ivMsgImage.setVisibility(View.GONE);
			if ("true".equals(mLinkedList.get(position).get("Is_Read")))
				holder.ivMsgPicture
						.setBackgroundResource(R.drawable.person_normal);
			else
				holder.ivMsgPicture.setBackgroundResource(R.drawable.a_my_head);
			holder.tvTradeName.setText("好友消息");
			
		} else if ("5".equals(mLinkedList.get(position).get("MsgType"))) {
			holder.ivMsgImage.setVisibility(View.GONE);
			holder.llMsgHead.setVisibility(View.VISIBLE);
			// For type "5", a read row gets push_normal and an unread row gets push_press.
			if ("true".equals(mLinkedList.get(position).get("Is_Read")))
				holder.ivMsgPicture.setBackgroundResource(R.drawable.push_normal);
			else
				holder.ivMsgPicture.setBackgroundResource(R.drawable.push_press);
			holder.tvTradeName.setText("推送消息");

		} else {
			// Any other value, such as "6", uses person_normal and "--" regardless of read state.
			holder.ivMsgImage.setVisibility(View.GONE);
			holder.llMsgHead.setVisibility(View.VISIBLE);
			holder.ivMsgPicture.setBackgroundResource(R.drawable.person_normal);
			holder.tvTradeName.setText("--");
		}

		return convertView;
	}

	/**
	 * Static holder for one inbox row's subviews, stored as the row view's tag.
	 */
	public static class ViewHolder {

		/**
		 * Unread marker, visible only when Is_Read is not "true".
		 */
		LinearLayout llUnread;
		LinearLayout llMessageRead;
		/** 时间 */
		TextView tvDateTime;
		/** 标题 协作人 */
		TextView tvMsgContent;
		/** 交易人 */
		TextView tvTradeName;
		/** 协作人的头像 */
		ImageView ivMsgPicture;
		/** 图片 */
		CircularImageView ivMsgImage;
		/** 协作人的头像头像 */
		LinearLayout llMsgHead;

	}
}
