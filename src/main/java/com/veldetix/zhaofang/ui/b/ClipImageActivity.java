package com.veldetix.zhaofang.ui.b;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片裁剪:显示传入的图片(Intent的data,缩到屏幕大小以内),用户在图片上拖出裁剪框,
 * 确定后框内的部分(没有拖框时为整张图片)以JPEG字节放在"bitmap"返回,结果码为3
 */
public class ClipImageActivity extends BaseActivity {
	private ImageView ivClip;
	private Button btnOk;
	private Bitmap mBitmap;
	private View vFrame;// 裁剪框
	private RectF mFrame;// 裁剪框在ivClip上的位置,null:整张图片
	private float mDownX, mDownY;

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
		vFrame = findViewById(R.id.v_frame);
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
			mBitmap.setDensity(Bitmap.DENSITY_NONE);// 图片按像素显示,ivClip的矩阵即换算到像素
			ivClip.setImageBitmap(mBitmap);
		} catch (Exception e) {
			e.printStackTrace();
			showToast("图片读取失败");
			finish();
			return;
		}
		ivClip.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 按下处为裁剪框的一角,手指所到处为对角
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mDownX = event.getX();
					mDownY = event.getY();
				}
				mFrame = new RectF(mDownX, mDownY, event.getX(), event.getY());
				mFrame.sort();
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vFrame.getLayoutParams();
				lp.leftMargin = (int) mFrame.left;
				lp.topMargin = (int) mFrame.top;
				lp.width = (int) mFrame.width();
				lp.height = (int) mFrame.height();
				vFrame.setLayoutParams(lp);
				vFrame.setVisibility(View.VISIBLE);
				return true;
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap clipped = mBitmap;
				if (mFrame != null) {
					// 裁剪框换算到图片的像素,超出图片的部分不要
					Matrix toBitmap = new Matrix();
					ivClip.getImageMatrix().invert(toBitmap);
					RectF framed = new RectF(mFrame);
					toBitmap.mapRect(framed);
					Rect crop = new Rect();
					framed.round(crop);
					if (crop.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()) && !crop.isEmpty()) {
						clipped = Bitmap.createBitmap(mBitmap, crop.left, crop.top, crop.width(), crop.height());
					}
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				Intent intent = new Intent();
				intent.putExtra("bitmap", out.toByteArray());
				setResult(3, intent);
				finish();
			}
		});
	}
}
