package com.veldetix.zhaofang.selectpic;

import android.graphics.Bitmap;

import com.veldetix.zhaofang.selectpic.data.CoverBimp;

import java.util.List;

public class CoverSelectPicActivity extends ASelectPicActivity {

	@Override
	protected List<String> paths() {
		return CoverBimp.drr;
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
