package com.veldetix.zhaofang.pic;

import android.content.Context;

import com.veldetix.zhaofang.ui.b.PicPhotoActivity;

/**
 * @description:投诉举报凭证图片gridview适配器
 */
public class SelectComplaintAndReportGridAdapter extends SelectIndoorGridAdapter {

	public SelectComplaintAndReportGridAdapter(Context context) {
		super(context, BitmapCompression.CRBmpList, BitmapCompression.CRPathList,
				PicPhotoActivity.CRBmpList);
	}
}
