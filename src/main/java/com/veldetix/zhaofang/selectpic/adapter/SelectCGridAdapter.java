package com.veldetix.zhaofang.selectpic.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.veldetix.zhaofang.selectpic.data.CBimp;

import java.util.List;

public class SelectCGridAdapter extends SelectAGridAdapter {

	public SelectCGridAdapter(Context context) {
		super(context);
	}

	@Override
	protected List<Bitmap> bitmaps() {
		return CBimp.bmp;
	}
}
