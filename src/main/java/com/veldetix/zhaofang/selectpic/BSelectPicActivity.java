package com.veldetix.zhaofang.selectpic;

import android.graphics.Bitmap;

import com.veldetix.zhaofang.selectpic.data.BBimp;

import java.util.List;

public class BSelectPicActivity extends ASelectPicActivity {

	@Override
	protected List<String> paths() {
		return BBimp.drr;
	}

	@Override
	protected List<Bitmap> bitmaps() {
		return BBimp.bmp;
	}
}
