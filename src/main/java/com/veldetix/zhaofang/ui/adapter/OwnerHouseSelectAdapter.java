package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

import java.util.List;

/**
 * 房东私客：最近查找过的楼盘名称
 */
public class OwnerHouseSelectAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;

	public OwnerHouseSelectAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_owner_house_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_item_txt)).setText(mList.get(position));
		return convertView;
	}
}
