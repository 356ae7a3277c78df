/*
 * Maps a numeric value to a row of five rank icons. A static ascending threshold table is searched
 * for the first entry above the value. That index picks both the icon (star, diamond, blue hat or
 * yellow hat) and how many of the five views are shown. Construct with the five views and the
 * value, then call getLevel.
 */
package com.veldetix.zhaofang.commom;

import android.view.View;
import android.widget.ImageView;

import com.veldetix.zhaofang.R;

public class ShowISLevel {

	/**
	 * 显示星星根据userLevel 星级数量 取最小的匹配那个index
	 */

	private static ShowISLevel instance = null;
	private ImageView[] imageViews;
	private Long dataFrom;
	/**
	 * Thresholds indexed by level. Index 0 keeps its default of 0, so any value of zero or more
	 * first matches at index 1 or later.
	 */
	private static long nums[] = new long[20];

	public ShowISLevel getInstance() {
		if (instance == null) {
			instance = new ShowISLevel();
		}
		return instance;
	}

	public ShowISLevel() {

	}

	/**
	 * 
	 * @param imgs
	 *            :显示等级的五个图标
	 * @param dFrom
	 *            : 给整型数据
	 */
	public ShowISLevel(ImageView[] imgs, Long dFrom) {
		imageViews = imgs;
		dataFrom = dFrom;
	}

	// 得到ISlevel
	public void getLevel() {
		for (int i = 0; i < nums.length; i++) {
			// Unboxes dataFrom, so it must be non-null. Example: 100 is not below 91 at index 3
			// but is below 151 at index 4, giving four stars. Values of 10000001 or more match
			// nothing and leave the views unchanged.
			if (dataFrom < nums[i]) {
				LogCatUtils.i("星星级别数：：：", "星星级别数：：：" + i);
				printIndex(i);
				break;
			}
		}
	}

	private void printIndex(int i) {
		// Each group of five levels uses one icon. Within a group the remainder gives the count,
		// and the level ending a group shows all five. Views past the count are set to GONE so an
		// earlier state does not linger. Needs at least five image views.
		if (i < 5) {
			for (int k = 0; k < i; k++) {
				imageViews[k].setVisibility(View.VISIBLE);
				imageViews[k].setBackgroundResource(R.drawable.level_star);
			}
			for (int k = i; k < 5; k++) {
				imageViews[k].setVisibility(View.GONE);
			}
			// Level 0 arises only for a negative value; it shows the first view without setting
			// its background.
			if (i == 0) {
				imageViews[0].setVisibility(View.VISIBLE);
			}
		} else if (i == 5) {
			for (int k = 0; k < 5; k++) {
				imageViews[k].setVisibility(View.VISIBLE);
				imageViews[k].setBackgroundResource(R.drawable.level_star);
			}
		} else if (i < 10) {
			for (int k = 0; k < i % 5; k++) {
				imageViews[k].setVisibility(View.VISIBLE);
				imageViews[k].setBackgroundResource(R.drawable.level_diamond);
			}
			for (int k = i % 5; k < 5; k++) {
				imageViews[k].setVisibility(View.GONE);
			}
		} else if (i == 10) {
			for (int k = 0; k < 5; k++) {
				imageViews[k].setVisibility(View.VISIBLE);
				imageViews[k]
						.setBackgroundResource(R.drawable.level_diamond);
			}
		} else if (i < 15) {
			for (int k = 0; k < i % 10; k++) {
				imageViews[k].setVisibility(View.VISIBLE);
				imageViews[k]
						.setBackgroundResource(R.drawable.level_blue_hat);
			}
			for (int k = i % 10; k < 5; k++) {
				imageViews[k].setVisibility(View.GONE);
			}
		} else if (i == 15) {
			for (int k = 0; k < 5; k++) {
				imageViews[k].setVisibility(View.VISIBLE);
				imageViews[k]
						.setBackgroundResource(R.drawable.level_blue_hat);
			}
		} else if (i < 20) {
			for (int k = 0; k < i % 15; k++) {
				imageViews[k].setVisibility(View.VISIBLE);
				imageViews[k]
						.setBackgroundResource(R.drawable.level_yellow_hat);
			}
			for (int k = i % 15; k < 5; k++) {
				imageViews[k].setVisibility(View.GONE);
			}
		} else if (i == 20) {
			for (int k = 0; k < 5; k++) {
				imageViews[k].setVisibility(View.VISIBLE);
				imageViews[k]
						.setBackgroundResource(R.drawable.level_yellow_hat);
			}
		} else {
			for (int k = 0; k < 5; k++) {
				imageViews[k].setVisibility(View.GONE);
			}
		}

	}

	static {
		nums[1] = 11;
		nums[2] = 41;
		nums[3] = 91;
		nums[4] = 151;
		nums[5] = 251;
		nums[6] = 501;
		nums[7] = 1001;
		nums[8] = 2001;
		nums[9] = 5001;
		nums[10] = 10001;
		nums[11] = 20001;
		nums[12] = 50001;
		nums[13] = 100001;
		nums[14] = 200001;
		nums[15] = 500001;
		nums[16] = 1000001;
		nums[17] = 2000001;
		nums[18] = 5000001;
		nums[19] = 10000001;
	}
}
