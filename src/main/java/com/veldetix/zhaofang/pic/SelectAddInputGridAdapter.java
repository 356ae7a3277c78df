package com.veldetix.zhaofang.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.b.PicPhotoActivity;

import java.util.List;

/**
 * @description:录入成交合同图片gridview适配器；带看日志、投诉、租房成交的选图表格用各自的图片列表沿用它
 */
public class SelectAddInputGridAdapter extends BaseAdapter {
	private int selectedPosition = -1;
	private LayoutInflater listContainer;
	private Context mContext;
	/** 已选图片、其本地路径，以及大图浏览界面里同一批图片（三者按同一位置对应） */
	private List<Bitmap> bmpList;
	private List<String> pathList;
	private List<Bitmap> photoBmpList;

	public class ViewHolder {
		public ImageView image;
		public Button bt;
	}

	public SelectAddInputGridAdapter(Context context) {
		this(context, BitmapCompression.InputBmpList, BitmapCompression.InputPathList,
				PicPhotoActivity.InputBmpList);
	}

	protected SelectAddInputGridAdapter(Context context, List<Bitmap> bmpList,
			List<String> pathList, List<Bitmap> photoBmpList) {
		mContext = context;
		listContainer = LayoutInflater.from(context);
		this.bmpList = bmpList;
		this.pathList = pathList;
		this.photoBmpList = photoBmpList;
	}

	@Override
	public int getCount() {
		// 不足5张时多一格添加按钮
		return bmpList.size() < 5 ? bmpList.size() + 1 : bmpList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = listContainer.inflate(R.layout.activity_app_pic_grid_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			viewHolder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (position == bmpList.size()) {
			// 最后一格是添加按钮，没有删除键
			viewHolder.image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.icon_addpic_unfocused));
			viewHolder.bt.setVisibility(View.GONE);
		} else {
			viewHolder.image.setImageBitmap(bmpList.get(position));
			viewHolder.bt.setVisibility(View.VISIBLE);
			viewHolder.bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 三个列表在同一位置删除，保持对应
					if (photoBmpList.size() > position) {
						photoBmpList.remove(position);
					}
					bmpList.remove(position).recycle();
					pathList.remove(position);
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}
}
