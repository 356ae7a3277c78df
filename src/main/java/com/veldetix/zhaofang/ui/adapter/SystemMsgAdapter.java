/*
 * Binds system-inbox messages, each a string map, to rows showing the time, the message text, the
 * read state and a category label. The text is stripped of line-break tags and a trailing prompt,
 * then ends with a coloured, underlined "查看" link. Clicks on the text go to the ListItemClickHelp
 * callback with the text view's id. Rows are recycled through a ViewHolder kept as each row's tag.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.tools.utils.Data;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.zfw.SpannableStringUtlis;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;

import java.util.LinkedList;
import java.util.Map;

public class SystemMsgAdapter extends BaseAdapter {

	private LinkedList<Map<String, String>> mLinkedList;
	private LayoutInflater layoutInflater;
	private ViewHolder holder;
	private Context mContext;
	private ListItemClickHelp callback;
	
	public SystemMsgAdapter(Context context, LinkedList<Map<String, String>> mLinkedList, boolean isRead, ListItemClickHelp callback) {
		layoutInflater = LayoutInflater.from(context);
		mContext = context;
		this.mLinkedList = mLinkedList;
		this.callback = callback;
	}
	
	@Override
	public int getCount() {
		return mLinkedList!=null ? mLinkedList.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		// Exposes no row object and no row id. Callers use the position from the callback to index
		// their own list.
		return null;
	}

	@Override
	public long getItemId(int position) { 
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_system_msg_inbox_item, null);	
			holder.tvDateTime = (TextView) convertView.findViewById(R.id.tv_datetime);
	    	holder.tvMsgContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
	    	holder.tvTradeName = (TextView) convertView.findViewById(R.id.tv_trade_name);
	    	holder.llMessageRead = (LinearLayout) convertView.findViewById(R.id.ll_message_read);
	    	holder.llUnread = (LinearLayout) convertView.findViewById(R.id.ll_unread);
	    	holder.llUnread = (LinearLayout) convertView.findViewById(R.id.ll_unread);
			convertView.setTag(holder);	
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// If "Time" is empty or missing, the row shows the text of a new Data object rather than
		// keeping the recycled row's last value.
		if (mLinkedList.get(position).get("Time")!=null && !"".equals(mLinkedList.get(position).get("Time"))) {
			holder.tvDateTime.setText(mLinkedList.get(position).get("Time"));
		} else {
			holder.tvDateTime.setText(""+new Data());
		}
		
		// Set on every bind so that recycled rows all get the same size.
		holder.tvMsgContent.setTextSize(14);
		if (mLinkedList.get(position).get("Content")!=null && !"".equals(mLinkedList.get(position).get("Content"))) {
			String Content = mLinkedList.get(position).get("Content");
			// Both removals run before the suffix is added, so a message that already ended in
			// "，点击查看" still ends with only one link.
			Content = Content.replace("<br/>", ""); 
			Content = Content.replace("，点击查看", ""); 
			Content = Content + " 查看";
			SpannableStringUtlis mSpannableStringUtlis = new SpannableStringUtlis(Content);
			// Colours the last three characters, a space and "查看", and underlines the last two.
			// For "Hi 查看", of length 5, the colour covers 2 to 5 and the underline covers 3 to 5.
			mSpannableStringUtlis.setStartEnd(Content.length()-3, Content.length());
			mSpannableStringUtlis.setForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color)); 
			mSpannableStringUtlis.setUnderlineSpan(Content.length()-2, Content.length());
			holder.tvMsgContent.setText(mSpannableStringUtlis.SpannableString);
		} else {
			holder.tvMsgContent.setText("--");
		}
		// Only the string "true" marks a row read. Any other value, or none, shows the unread
		// marker and theme-coloured text.
		if (!"true".equals(mLinkedList.get(position).get("Is_Read"))) {
			holder.llUnread.setVisibility(View.VISIBLE);
	    	holder.tvMsgContent.setTextColor(mContext.getResources().getColor(R.color.theme_color));
	    	
	    } else {
	    	holder.llUnread.setVisibility(View.GONE);
	    	holder.tvMsgContent.setTextColor(mContext.getResources().getColor(R.color.deep_text_color));
	    }
		// MsgType "2" to "5" map to the trade, system, friend and push labels. Any other value, an
		// empty value or a missing one shows "--".
		if (mLinkedList.get(position).get("MsgType")!=null && !"".equals(mLinkedList.get(position).get("MsgType"))) {
			if ("2".equals(mLinkedList.get(position).get("MsgType"))) {
				holder.tvTradeName.setText("交易消息");
			} else if ("3".equals(mLinkedList.get(position).get("MsgType"))) {
				holder.tvTradeName.setText("系统消息");
			} else if ("4".equals(mLinkedList.get(position).get("MsgType"))) {
				holder.tvTradeName.setText("好友消息");
			} else if ("5".equals(mLinkedList.get(position).get("MsgType"))) {
				holder.tvTradeName.setText("推送消息");
			} else {
				holder.tvTradeName.setText("--");
			}
		} else {
			holder.tvTradeName.setText("--");
		}
		final  View view = convertView; 
		final  int p = position; 
		// The listener sits on the message text view only and reports that view's id as which.
		final  int viewId = holder.tvMsgContent.getId(); 
		holder.tvMsgContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onClick(view, parent, p, viewId);
			}
		});
		
		return convertView;
	}

	/**
	 * Caches a row's child views so the lookups run once per inflated row.
	 */
	public static class ViewHolder {
		TextView tvDateTime;
		TextView tvMsgContent;
		TextView tvTradeName;
		LinearLayout llMessageRead;
		LinearLayout llUnread;
	}
	
}
