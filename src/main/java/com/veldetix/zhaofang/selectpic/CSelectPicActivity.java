package com.veldetix.zhaofang.selectpic;

import android.graphics.Bitmap;

import com.veldetix.zhaofang.selectpic.data.CBimp;

import java.util.List;

public class CSelectPicActivity extends ASelectPicActivity {

	@Override
	protected List<String> paths() {
		return CBimp.drr;
	}

	@Override
	protected List<Bitmap> bitmaps() {
		return CBimp.bmp;
	}
}
