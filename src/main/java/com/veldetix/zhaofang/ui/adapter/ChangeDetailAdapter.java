/*
 * Lists points-change records. For each row it shows the signed points amount, coloured by
 * direction, along with the item name and the execution time. All values are read from the string
 * maps in the held list.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;

import java.util.LinkedList;
import java.util.Map;

public class ChangeDetailAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private LinkedList<Map<String, String>> mLinkedList;
	private ViewHolder holder;

	/**
	 * The list is held by reference, and getCount treats a null list as zero rows.
	 */
	public ChangeDetailAdapter(Context context,
			LinkedList<Map<String, String>> mLinkedList,
			ListItemClickHelp callback) {
		layoutInflater = LayoutInflater.from(context);
		mContext = context;
		this.mLinkedList = mLinkedList;
	}

	@Override
	public int getCount() {
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns null for every position, and getItemId returns 0, so callers read row data from
		// the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_a_change_detail_item, null);
			holder = new ViewHolder();

			holder.tv_add_sub = ((TextView) convertView
					.findViewById(R.id.tv_add_sub));
			holder.tv_gift = ((TextView) convertView.findViewById(R.id.tv_gift));
			holder.tv_a_date = ((TextView) convertView
					.findViewById(R.id.tv_a_date));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every row needs a Sanction_Integral value, since contains is called on it directly.
		String sanIntegral = mLinkedList.get(position).get("Sanction_Integral");
		
		
		//判断加减积分
		if (sanIntegral.contains("-")) {
			// Any value containing a minus sign is shown as-is in light green, so "-5" becomes
			// "-5分". Any other value is shown in red with a plus added, so "10" becomes "+10分".
			holder.tv_add_sub.setTextColor(mContext.getResources().getColor(R.color.light_green));
			holder.tv_add_sub.setText(sanIntegral+"分");
		}else {
			holder.tv_add_sub.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.tv_add_sub.setText("+"+sanIntegral+"分");
		}
		holder.tv_gift.setText(mLinkedList.get(position).get("Sanction_ProjectName"));
		holder.tv_a_date.setText(mLinkedList.get(position).get("Execution_Time"));

		return convertView;
	}

	public static class ViewHolder {
		TextView tv_a_time;
		TextView tv_a_date;
		TextView tv_add_sub;
		TextView tv_gift;

	}

}
