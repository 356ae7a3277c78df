package com.veldetix.zhaofang.ui.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

import java.util.List;

/**
 * 下拉选择框的列表适配器
 */
public class SpinerAdapter extends BaseAdapter {

	/** 选中某一项的回调 */
	public static interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

	private Context mContext;
	private List<String> mObjects;
	private int mSelectItem;

	public SpinerAdapter(Context context, List<String> objects) {
		this.mContext = context;
		refreshData(objects, 0);
	}

	public void refreshData(List<String> objects, int selIndex) {
		mObjects = objects;
		mSelectItem = selIndex;
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_item_layout, null);
		}
		TextView tvItem = (TextView) convertView.findViewById(R.id.spiner_item_text);
		tvItem.setText(mObjects.get(pos));
		tvItem.setSelected(pos == mSelectItem);
		return convertView;
	}
}
