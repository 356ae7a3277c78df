package com.veldetix.zhaofang.selectpic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.selectpic.data.ABimp;

import java.util.List;

/**
 * 发布页图片格：已选图片，未满时最后一格为添加按钮
 */
public class SelectAGridAdapter extends BaseAdapter {

	private final Context mContext;
	private int selectedPosition = -1;

	public SelectAGridAdapter(Context context) {
		mContext = context;
	}

	protected List<Bitmap> bitmaps() {
		return ABimp.bmp;
	}

	protected int max() {
		return 5;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return bitmaps().size() < max() ? bitmaps().size() + 1 : bitmaps().size();
	}

	@Override
	public Object getItem(int position) {
		return position < bitmaps().size() ? bitmaps().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.activity_app_pic_grid_item, null);
			convertView.findViewById(R.id.item_grida_bt).setVisibility(View.GONE);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		if (position == bitmaps().size()) {
			image.setImageResource(R.drawable.icon_addpic_unfocused);
		} else {
			image.setImageBitmap(bitmaps().get(position));
		}
		return convertView;
	}
}
