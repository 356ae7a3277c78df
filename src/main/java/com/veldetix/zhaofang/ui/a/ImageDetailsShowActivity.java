/*
 * Shows one image full screen, loaded from the path stored on the application object, and closes
 * on the close button or on any touch that reaches the activity.
 */
package com.veldetix.zhaofang.ui.a;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.base.BaseActivity;

import net.tsz.afinal.FinalBitmap;

/**
 * 图片显示
 */
public class ImageDetailsShowActivity extends BaseActivity {

	private ImageView ivShow;
	private TextView tvClose;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_img_show);
		findViewById();
		initView();
	}

	/**
	 * 根据ID获取控件
	 */
	@Override
	protected void findViewById() {
		ivShow = (ImageView) findViewById(R.id.iv_show);
		tvClose = (TextView) findViewById(R.id.tv_close);
	}

	/**
	 * 加载图片并设置关闭按钮的事件监听
	 */
	@Override
	protected void initView() {
		// FinalBitmap loads with 3 threads and caches to the app's files directory, up to
		// 1024*1024*10 = 10,485,760 bytes, showing no_img until the image arrives.
		FinalBitmap fb = FinalBitmap.create(getApplicationContext());
		fb.configBitmapLoadThreadSize(3);
		fb.configDiskCachePath(getApplicationContext().getFilesDir()
				.toString());
		fb.configDiskCacheSize(1024 * 1024 * 10);
		fb.configLoadingImage(R.drawable.no_img);
		fb.display(ivShow, ZFApplication.getInstance().strImgPath);
		
		tvClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

	}
	
	
	/**
	 * 点击屏幕结束
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event that reaches the activity finishes it, and returning true marks the
		// event as handled.
		finish();
		return true;
	}

}
