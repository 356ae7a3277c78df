package com.veldetix.zhaofang.pic;

import android.content.Context;

import com.veldetix.zhaofang.ui.b.PicPhotoActivity;

/**
 * @description:租房成交合同图片gridview适配器
 */
public class SelectAddInputRentGridAdapter extends SelectIndoorGridAdapter {

	public SelectAddInputRentGridAdapter(Context context) {
		super(context, BitmapCompression.RentBmpList, BitmapCompression.RentPathList,
				PicPhotoActivity.RentBmpList);
	}
}
