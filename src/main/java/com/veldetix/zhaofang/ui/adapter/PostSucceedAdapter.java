/*
 * Lists similar entries, each with a title, a match percentage, a type icon and a join button.
 * Positions added through setIDList are drawn as selected, with a gray button and dark text.
 * Clicks on a join button are forwarded to the ListItemClickHelp callback with the row view, the
 * parent, the position and the button id. The strFlag given to the constructor chooses the icon
 * for every row.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 发布房源:列表适配器
 * */

public class PostSucceedAdapter extends BaseAdapter {
	private LinkedList<Map<String, String>> mLinkedList;
	private LayoutInflater layoutInflater;
	private ViewHolder holder;
	/** 上下文 */
	private Context mContext;
	/**
	 * Only "2" is tested. Any other value, including null, gives every row the dy_2 icon.
	 */
	private String strType = "";

	/**
	 * Called directly from each button click, so it must be non-null whenever a join button can be
	 * pressed.
	 */
	private ListItemClickHelp callback;

	public PostSucceedAdapter(Context context,
			LinkedList<Map<String, String>> linkedList,
			ListItemClickHelp callback, String strFlag) {

		layoutInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mLinkedList = linkedList;
		this.callback = callback;
		this.strType = strFlag;
		IDList = new ArrayList<String>();
	}

	/**
	 * Selected positions stored as strings. getView matches them against "" + position, so callers
	 * pass "3" for the fourth row. Nothing in this class removes entries.
	 */
	private List<String> IDList = new ArrayList<String>();

	/**
	 * The new selection appears only when the list next calls getView for that row.
	 */
	public void setIDList(String str) {
		IDList.add(str);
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
	public View getView(final int position, View convertView, final ViewGroup parent) {

		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_post_succeed_item, null);
			// The holder is created only for a new view; recycled views reuse their tagged holder.
			holder = new ViewHolder();
			
			holder.tvContent = (TextView) convertView //标题 
					.findViewById(R.id.tv_content);
			holder.tvDegree = (TextView) convertView //匹配度
					.findViewById(R.id.tv_degree);
			holder.ivState = (ImageView) convertView// 图标
					.findViewById(R.id.iv_state);
			holder.btnJoin = (Button) convertView // 加入选中列表
					.findViewById(R.id.btn_join);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag(); // 把数据取出来

		}
		LogCatUtils.i("发布成功数据：："+"相似数据：：",""+mLinkedList.toString());
		if (mLinkedList.get(position).get("Title") != null
				&& !"".equals(mLinkedList.get(position).get("Title")))
			holder.tvContent.setText(mLinkedList.get(position).get("Title"));
		else
			holder.tvContent.setText("--");
		if ("2".equals(strType)) {
			holder.ivState.setBackgroundResource(R.drawable.dy_1);
		} else {
			holder.ivState.setBackgroundResource(R.drawable.dy_2);
		}

		// A Similarity of "85" shows as "匹配度:85%". A missing or empty value shows "匹配度:--%".
		if (mLinkedList.get(position).get("Similarity") != null
				&& !"".equals(mLinkedList.get(position).get("Similarity")))
			holder.tvDegree.setText("匹配度:"+
					mLinkedList.get(position).get("Similarity") + "%");
		else
			holder.tvDegree.setText("匹配度:--%");
		// The button carries its row position as a tag, besides the position passed to the
		// callback.
		holder.btnJoin.setTag(position);
		// 客户选中状态下的
		if (IDList.contains("" + position)) {

			// Both branches reset the background and text colour, because a recycled button keeps
			// the previous row's look.
			holder.btnJoin.setBackgroundResource(R.drawable.btn_gray_circular_selector);
			holder.btnJoin.setTextColor(mContext.getResources().getColor(
					R.color.deep_text_color));
		} else {
			holder.btnJoin.setBackgroundResource(R.drawable.btn_blue_circular_selector_n);
			holder.btnJoin.setTextColor(mContext.getResources().getColor(
					R.color.white));
		}
		// The listener is rebuilt on every bind and captures these final copies, so a recycled
		// button reports its current row rather than the row it showed before.
		final View view = convertView;
		final int p = position;
		final int viewId = holder.btnJoin.getId();
		holder.btnJoin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PostSucceedAdapter.this.callback.onClick(view, parent, p,
						viewId);
			}
		});

		return convertView;
	}

	/**
	 * Static holder for one row's title, match text, icon and join button.
	 */
	public static class ViewHolder {
		/** 标题 */
		TextView tvContent;
		/** 匹配度 */
		TextView tvDegree;
		/** 状态 */
		ImageView ivState;
		/** 加入选中列表 */
		Button btnJoin;
	}

}
