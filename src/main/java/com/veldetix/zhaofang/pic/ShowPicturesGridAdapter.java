package com.veldetix.zhaofang.pic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldetix.zhaofang.R;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 * @description:只读展示网络图片（成交合同照片）的gridview适配器
 */
public class ShowPicturesGridAdapter extends BaseAdapter {
	private int selectedPosition = -1;
	private LayoutInflater listContainer;
	private ArrayList<String> picList;
	private FinalBitmap finalBitmap;

	public ShowPicturesGridAdapter(Context context, ArrayList<String> picList) {
		listContainer = LayoutInflater.from(context);
		this.picList = picList;
		finalBitmap = FinalBitmap.create(context.getApplicationContext());
		finalBitmap.configLoadingImage(R.drawable.no_img);
	}

	@Override
	public int getCount() {
		return picList.size();
	}

	@Override
	public Object getItem(int position) {
		return picList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.activity_app_pic_grid_item, null);
			// 只读展示，不显示删除键
			convertView.findViewById(R.id.item_grida_bt).setVisibility(View.GONE);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		finalBitmap.display(image, picList.get(position));
		return convertView;
	}
}
