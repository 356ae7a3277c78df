package com.veldetix.zhaofang.ui.tabanim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.post.ClientFastPurchaseOneActivity;
import com.veldetix.zhaofang.ui.post.ClientFastSolicitOneActivity;
import com.veldetix.zhaofang.ui.post.NHouseFastRentOneActivity;
import com.veldetix.zhaofang.ui.post.NHouseFastSellOneActivity;

/**
 * "+" 发布弹窗：二手房房源、租房房源、二手房客源、租房客源
 */
public class PostHCWindow extends PopupWindow implements View.OnClickListener {

	private final Activity mActivity;

	public PostHCWindow(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	public void init() {
		View view = View.inflate(mActivity, R.layout.activity_posthc_window, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		view.findViewById(R.id.tv_post_esffy).setOnClickListener(this);
		view.findViewById(R.id.tv_post_zffy).setOnClickListener(this);
		view.findViewById(R.id.tv_post_esfky).setOnClickListener(this);
		view.findViewById(R.id.tv_post_zfky).setOnClickListener(this);
		view.setOnClickListener(this);
	}

	/**
	 * 在 anchor 所在窗口底部弹出，bottomMargin 为距底部的像素
	 */
	public void showMoreWindow(View anchor, int bottomMargin) {
		showAtLocation(anchor, Gravity.BOTTOM, 0, bottomMargin);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		int id = v.getId();
		if (id == R.id.tv_post_esffy) {
			open(NHouseFastSellOneActivity.class);
		} else if (id == R.id.tv_post_zffy) {
			open(NHouseFastRentOneActivity.class);
		} else if (id == R.id.tv_post_esfky) {
			open(ClientFastPurchaseOneActivity.class);
		} else if (id == R.id.tv_post_zfky) {
			open(ClientFastSolicitOneActivity.class);
		}
	}

	// 未登录去登录，未认证提示认证
	private void open(Class<?> clazz) {
		SharedPreferences mSharedPreferences = mActivity.getSharedPreferences("USER", Context.MODE_PRIVATE);
		if ("".equals(mSharedPreferences.getString("uid", ""))) {
			mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
		} else if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
			mActivity.startActivity(new Intent(mActivity, clazz));
		} else {
			AlertApproveTips.isApprove(mActivity);
		}
	}
}
