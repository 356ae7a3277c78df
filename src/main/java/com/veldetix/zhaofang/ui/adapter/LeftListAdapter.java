package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

import java.util.List;
import java.util.Map;

/**
 * 筛选弹窗左侧列表（显示"Name"），选中项高亮
 */
public class LeftListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, String>> mList;
	private int selectedPosition = -1;

	public LeftListAdapter(Context context, List<Map<String, String>> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_b_pop_choose_leftitem, null);
		}
		TextView tvItem = (TextView) convertView.findViewById(R.id.tv_item_txt);
		tvItem.setText(mList.get(position).get("Name"));
		tvItem.setTextColor(mContext.getResources().getColor(
				position == selectedPosition ? R.color.theme_color : R.color.deep_text_color));
		return convertView;
	}
}
