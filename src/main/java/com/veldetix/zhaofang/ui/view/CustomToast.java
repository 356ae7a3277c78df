package com.veldetix.zhaofang.ui.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 加积分的提示
 */
public class CustomToast {

	private final int score;
	private final Context context;

	public CustomToast(int score, Context context) {
		this.score = score;
		this.context = context;
	}

	public void showAddScore() {
		Toast.makeText(context, "积分 +" + score, Toast.LENGTH_SHORT).show();
	}
}
