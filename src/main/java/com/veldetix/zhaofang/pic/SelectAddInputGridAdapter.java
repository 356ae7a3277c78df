package com.veldetix.zhaofang.pic;

import android.content.Context;

import com.veldetix.zhaofang.ui.b.PicPhotoActivity;

/**
 * @description:录入成交合同图片gridview适配器
 */
public class SelectAddInputGridAdapter extends SelectIndoorGridAdapter {

	public SelectAddInputGridAdapter(Context context) {
		super(context, BitmapCompression.InputBmpList, BitmapCompression.InputPathList,
				PicPhotoActivity.InputBmpList);
	}
}
