package com.veldetix.zhaofang.selectpic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.selectpic.data.ABimp;

import java.util.List;

/**
 * 预览已选图片（extra "ID" 为下标），可删除；回到发布页后由 onRestart 刷新
 */
public class APhotoActivity extends Activity {

	protected List<String> paths() {
		return ABimp.drr;
	}

	protected List<Bitmap> bitmaps() {
		return ABimp.bmp;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		final int position = getIntent().getIntExtra("ID", 0);
		((ImageView) findViewById(R.id.iv_photo)).setImageBitmap(bitmaps().get(position));
		findViewById(R.id.btn_photo_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitmaps().remove(position).recycle();
				paths().remove(position);
				finish();
			}
		});
		findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
