package com.veldetix.zhaofang.ui.popactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

import java.util.List;

/**
 * 按首字母分组的商圈列表，每组第一项显示字母，选中项高亮
 */
public class SortAdapter extends BaseAdapter {

	private List<SortModel> list;
	private Context mContext;
	private int selectedPosition = -1;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 数据变化时更新列表
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.activity_b_pinnedlistview_item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_item_txt);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		SortModel mContent = list.get(position);
		// 该组第一项显示首字母
		if (position == getPositionForSection(mContent.getSortLetters())) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(mContent.getName());
		viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(
				position == selectedPosition ? R.color.theme_color : R.color.deep_text_color));
		return view;
	}

	/**
	 * 首字母第一次出现的位置
	 */
	private int getPositionForSection(String letters) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().equals(letters)) {
				return i;
			}
		}
		return -1;
	}

	static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}
}
