package com.veldetix.zhaofang.selectpic;

import android.graphics.Bitmap;

import com.veldetix.zhaofang.selectpic.data.CoverBimp;

import java.util.List;

public class CoverPhotoActivity extends APhotoActivity {

	@Override
	protected List<String> paths() {
		return CoverBimp.drr;
	}

	@Override
	protected List<Bitmap> bitmaps() {
		return CoverBimp.bmp;
	}
}
