package com.veldetix.zhaofang.pic;

import android.content.Context;

import com.veldetix.zhaofang.ui.b.PicPhotoActivity;

/**
 * @description:带看日志图片gridview适配器
 */
public class SelectAddTakeLogGridAdapter extends SelectIndoorGridAdapter {

	public SelectAddTakeLogGridAdapter(Context context) {
		super(context, BitmapCompression.lookLogBmpList, BitmapCompression.lookLogPathList,
				PicPhotoActivity.lookLogBmpList);
	}
}
