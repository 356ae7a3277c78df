/*
 * Binds a list of cooperative-trade message maps to inbox rows, one map per row, keyed by Time,
 * Content, Is_Read and MsgType. getView inflates a row or reuses a recycled one through its
 * ViewHolder tag. It then fills the time line, a content line ending in a coloured, underlined 查看
 * link, the read/unread marker and the trade name. Taps on the content line go to the
 * ListItemClickHelp callback with the row view, parent, position and the content view's id, and
 * the caller decides what to open.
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

/**
 * 合作交易消息
 */
public class CooperativeMsgAdapter extends BaseAdapter {
    private LinkedList<Map<String, String>> mLinkedList;
    private LayoutInflater layoutInflater;
    /**
     * Scratch holder that is reassigned on every getView call, so only the current call's holder
     * is meaningful.
     */
    private ViewHolder holder;
    private ListItemClickHelp callback;

    private Context mContext;

    public CooperativeMsgAdapter(Context c, LinkedList<Map<String, String>> mLinkedList, boolean is_Read, ListItemClickHelp callback) {
        layoutInflater = LayoutInflater.from(c);
        this.mContext = c;
        this.mLinkedList = mLinkedList;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return mLinkedList != null ? mLinkedList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_cooperative_msg_inbox_item, null);
            holder.tvDateTime = (TextView) convertView.findViewById(R.id.tv_datetime);
            holder.tvMsgContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
            holder.tvTradeName = (TextView) convertView.findViewById(R.id.tv_trade_name);
            holder.llMessageRead = (LinearLayout) convertView.findViewById(R.id.ll_message_read);
            holder.llUnread = (LinearLayout) convertView.findViewById(R.id.ll_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A missing or empty Time falls back to the text of a new Data object instead of the
        // prefixed timestamp.
        if ((mLinkedList.get(position).get("Time") != null) && (!"".equals(mLinkedList.get(position).get("Time")))) {
            holder.tvDateTime.setText("合作交易消息"+"\t"+mLinkedList.get(position).get("Time"));
        } else {
            holder.tvDateTime.setText(""+new Data());
        }



        holder.tvMsgContent.setTextSize(14);

        if ((mLinkedList.get(position).get("Content") != null) && (!"".equals(mLinkedList.get(position).get("Content")))) {
            // Strips <br/> tags and the ',点击查看' suffix, then appends ' 查看'; e.g. 'A<br/>B,点击查看'
            // becomes 'AB 查看' (length 5).
            String strs = mLinkedList.get(position).get("Content").replace("<br/>", "").replace(",点击查看", "")+" 查看";
            SpannableStringUtlis mSpannableStringUtlis = new SpannableStringUtlis(strs);

            // With that length of 5, the colour span covers indices 2 to 5, which is the space
            // plus 查看, and the underline covers 3 to 5, which is just 查看.
            mSpannableStringUtlis.setStartEnd(strs.length()-3, strs.length());
            mSpannableStringUtlis.setForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color));//color
            mSpannableStringUtlis.setUnderlineSpan(strs.length()-2, strs.length());//查看
            holder.tvMsgContent.setText(mSpannableStringUtlis.SpannableString);

        } else {
            holder.tvMsgContent.setText("--");
        }

        // Only the exact string 'true' counts as read; null or any other value shows the unread
        // marker and red text. Both branches set visibility and colour because a recycled row
        // keeps the previous row's state.
        if ("true".equals((mLinkedList.get(position).get("Is_Read")))) {
            holder.llUnread.setVisibility(View.GONE);
            holder.tvMsgContent.setTextColor(mContext.getResources().getColor(R.color.deep_text_color));
        } else {
            holder.llUnread.setVisibility(View.VISIBLE);
            holder.tvMsgContent.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        //  交易消息名称
        if ((mLinkedList.get(position).get("MsgType") != null) && (!"".equals(mLinkedList.get(position).get("MsgType")))) {
            // Only MsgType '2' gets a name; other values and missing keys show '--'.
            if (("2").equals(mLinkedList.get(position).get("MsgType"))) {
                holder.tvTradeName.setText("交易消息");
            } else {
                holder.tvTradeName.setText("--");
            }
        } else {
            holder.tvTradeName.setText("--");
        }

        // Copies into final locals so the listener sees this call's row and position rather than
        // whatever the shared holder field points to later.
        final View view = convertView;
        final int p = position;
        final int viewId = holder.tvMsgContent.getId();
        holder.tvMsgContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(view, parent, p, viewId);
            }
        });



        return convertView;
    }


    public static class ViewHolder {
        TextView tvDateTime;
        TextView tvMsgContent;
        TextView tvTradeName;
        LinearLayout llMessageRead;
        LinearLayout llUnread;

    }
}
