package com.veldetix.zhaofang.ui.view.selector;

import android.view.View;

import com.veldetix.zhaofang.R;

/**
 * Up to three wheels set the number of rooms, halls and toilets, and the four-argument constructor
 * can hide any of them; the one-argument constructor shows all three. initHouseTypePicker sets
 * them up and must run before the getters, which turn a zero-based wheel position into a count by
 * adding 1.
 */
public class HouseTypeWheelSelector {
	private View view;
	private WheelView wv_rooms;
	private WheelView wv_halls;
	private WheelView wv_toilets;
	public int screenheight; // 窗口高度
	
	/**
	 * When false, the rooms wheel is hidden and gets no adapter, no label and no starting
	 * position.
	 */
	private boolean hasSelectRooms;

	private boolean hasSelectHalls;

	private boolean hasSelectToilets;
	
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public HouseTypeWheelSelector(View view) {
		super();
		this.view = view;
		hasSelectRooms = true;
		hasSelectHalls = true;
		hasSelectToilets = true;
		setView(view);
	}
	
	public HouseTypeWheelSelector(View view, boolean hasSelectRooms, boolean hasSelectHalls, boolean hasSelectToilets) {
		super();
		this.view = view;
		this.hasSelectRooms = hasSelectRooms;
		this.hasSelectHalls = hasSelectHalls;
		this.hasSelectToilets = hasSelectToilets;
		setView(view);
	}
	

	public void initHouseTypePicker(int rooms, int halls, int toilets) {

		// Each wheel is looked up whatever its flag, so the text-size lines below write to all
		// three, hidden or not.
		wv_rooms = (WheelView) view.findViewById(R.id.rooms);
		if (hasSelectRooms) {
			wv_rooms.setVisibility(View.VISIBLE);
			wv_rooms.setAdapter(new NumericWheelAdapter(1, 10));
			wv_rooms.setCyclic(true);
			wv_rooms.setLabel("室");// 添加文字
			// rooms is a position: passing 2 selects position 2, which getRooms reads back as "3".
			wv_rooms.setCurrentItem(rooms);
		} else {
			wv_rooms.setVisibility(View.GONE);
		}
		

		wv_halls = (WheelView) view.findViewById(R.id.halls);
		if (hasSelectHalls) {
			wv_halls.setVisibility(View.VISIBLE);
			wv_halls.setAdapter(new NumericWheelAdapter(1, 10));
			wv_halls.setCyclic(true);
			wv_halls.setLabel("厅"); // 添加文字
			wv_halls.setCurrentItem(halls);
		} else {
			wv_halls.setVisibility(View.GONE);
		}
		

		wv_toilets = (WheelView) view.findViewById(R.id.toilets);
		if (hasSelectToilets) {
			wv_toilets.setVisibility(View.VISIBLE);
			wv_toilets.setAdapter(new NumericWheelAdapter(1, 10));
			wv_toilets.setCyclic(true);
			wv_toilets.setLabel("卫"); // 添加文字
			wv_toilets.setCurrentItem(toilets);
		} else {
			wv_toilets.setVisibility(View.GONE);
		}

		// The division runs first on integers, so a screenheight of 800 gives 8 * 3 = 24.
		int textSize = (screenheight / 100) * 3; // 文字大小由屏幕高决定
		wv_rooms.TEXT_SIZE = textSize;
		wv_halls.TEXT_SIZE = textSize;
		wv_toilets.TEXT_SIZE = textSize;

	}

	/*
	 * 获取户型值
	 */
	public String getHouseType() {

		StringBuffer sbHouseType = new StringBuffer();

		// Reads all three wheels whatever the visibility flags say; positions 2, 1 and 0 give
		// "3室2厅1卫".
		sbHouseType.append(wv_rooms.getCurrentItem() + 1).append("室").append(wv_halls.getCurrentItem() + 1).append("厅")
				.append(wv_toilets.getCurrentItem() + 1).append("卫");

		return sbHouseType.toString();
	}
	
	/*
	 * 获取 rooms
	 */
	public String getRooms() {

		StringBuffer sbRooms = new StringBuffer();

		sbRooms.append(wv_rooms.getCurrentItem() + 1);

		return sbRooms.toString();
	}
	
	/*
	 * 获取 halls
	 */
	public String getHalls() {

		StringBuffer sbHalls = new StringBuffer();

		sbHalls.append(wv_halls.getCurrentItem() + 1);

		return sbHalls.toString();
	}
	
	/*
	 * 获取 toilets 
	 */
	public String getToilets() {

		StringBuffer sbToilets = new StringBuffer();

		sbToilets.append(wv_toilets.getCurrentItem() + 1);

		return sbToilets.toString();
	}

}
