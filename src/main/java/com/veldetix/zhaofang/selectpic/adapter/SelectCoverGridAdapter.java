package com.veldetix.zhaofang.selectpic.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.veldetix.zhaofang.selectpic.data.CoverBimp;

import java.util.List;

public class SelectCoverGridAdapter extends SelectAGridAdapter {

	public SelectCoverGridAdapter(Context context) {
		super(context);
	}

	@Override
	protected List<Bitmap> bitmaps() {
		return CoverBimp.bmp;
	}

	@Override
	protected int max() {
		return 1;
	}
}
