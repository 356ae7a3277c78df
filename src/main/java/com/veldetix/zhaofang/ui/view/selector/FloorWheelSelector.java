/*
 * Two wheels choose the current floor and the total floor count. Wheel positions are zero-based,
 * and each getter adds 1 to turn a position into a floor number. initHouseTypePicker must run
 * before any getter.
 */
package com.veldetix.zhaofang.ui.view.selector;

import android.view.View;

import com.veldetix.zhaofang.R;

public class FloorWheelSelector {
	private WheelView wv_floor;
	private WheelView wv_countfloor;
	public int screenheight; // 窗口高度
	private View view;

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public FloorWheelSelector(View view) {
		super();
		this.view = view;
		setView(view);
	}

	public void initHouseTypePicker(int floor, int countfloor,int lastone) {

		wv_floor = (WheelView) view.findViewById(R.id.floor);
		wv_floor.setVisibility(View.VISIBLE);
		wv_floor.setAdapter(new NumericWheelAdapter(1, 1000));
		wv_floor.setCyclic(true);
		wv_floor.setLabel("(所在层)");// 添加文字
		// floor is a position, not a floor number: passing 5 selects position 5, which getFloor
		// reports as "6".
		wv_floor.setCurrentItem(floor);

		wv_countfloor = (WheelView) view.findViewById(R.id.countfloor);
		wv_countfloor.setVisibility(View.VISIBLE);
		wv_countfloor.setAdapter(new NumericWheelAdapter(1, 1000));
		wv_countfloor.setCyclic(true);
		wv_countfloor.setLabel("(总层)"); // 添加文字
		wv_countfloor.setCurrentItem(countfloor);

		// With screenheight left at 0 the text size is 0; a height of 1280 gives 12 * 3 = 36.
		int textSize = (screenheight / 100) * 3; // 文字大小由屏幕高决定
		wv_floor.TEXT_SIZE = textSize;
		wv_countfloor.TEXT_SIZE = textSize;

	}

	/*
	 * 获取 floor 值
	 */
	public String getFloor() {

		StringBuffer sbFloor = new StringBuffer();

		sbFloor.append(wv_floor.getCurrentItem() + 1);

		return sbFloor.toString();
	}

	/*
	 * 获取 Countfloor 值
	 */
	public String getCountFloor() {

		StringBuffer sbCountfloor = new StringBuffer();

		sbCountfloor.append(wv_countfloor.getCurrentItem() + 1);

		return sbCountfloor.toString();
	}

	/*
	 * 获取 Floor 信息值
	 */
	public String getFloorInfo() {

		StringBuffer sbFloorInfo = new StringBuffer();

		// Positions 5 and 19 give "第6层 共20层".
		sbFloorInfo.append("第" + (wv_floor.getCurrentItem() + 1) + "层").append(" ")
				.append("共" + (wv_countfloor.getCurrentItem() + 1) + "层");

		return sbFloorInfo.toString();
	}

}
