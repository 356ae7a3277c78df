package com.veldetix.zhaofang.ui.b;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片确认/裁剪:显示传入的图片(Intent的data),确定后缩到屏幕大小以内,
 * 以JPEG字节放在"bitmap"返回,结果码为3
 */
public class ClipImageActivity extends BaseActivity {
	private ImageView ivClip;
	private Button btnOk;
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_clip_main);
		initBtnBack(this);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ivClip = (ImageView) findViewById(R.id.iv_clip);
		btnOk = (Button) findViewById(R.id.btn_ok);
	}

	@Override
	protected void initView() {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			while (options.outWidth / options.inSampleSize > ConstantsConfig.SCREEN_WIDTH
					|| options.outHeight / options.inSampleSize > ConstantsConfig.SCREEN_HEIGHT) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(getIntent().getData());
			mBitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			ivClip.setImageBitmap(mBitmap);
		} catch (Exception e) {
			e.printStackTrace();
			showToast("图片读取失败");
			finish();
			return;
		}
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				Intent intent = new Intent();
				intent.putExtra("bitmap", out.toByteArray());
				setResult(3, intent);
				finish();
			}
		});
	}
}
