package com.veldetix.zhaofang.selectpic.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.veldetix.zhaofang.selectpic.data.BBimp;

import java.util.List;

public class SelectBGridAdapter extends SelectAGridAdapter {

	public SelectBGridAdapter(Context context) {
		super(context);
	}

	@Override
	protected List<Bitmap> bitmaps() {
		return BBimp.bmp;
	}
}
