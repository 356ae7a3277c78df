/*
 * Binds a list of string maps to list rows built from one layout, pairing each key in strData with
 * the view id at the same index in viewId. Most indices copy their value into a TextView. Index 0
 * sets the client-type icon, label and price unit. Indices 10 to 13 handle price, commission and
 * update time, and the minimum price with its unit. The unit and minimum price are held in fields
 * between loop steps, so index 0 must run before 13, and 12 before 13.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

import java.util.LinkedList;
import java.util.Map;

public class ClientAdapter extends BaseAdapter {
	public Context mContext;
	private LinkedList<Map<String, String>> mLinkedList;
	/**
	 * Price unit appended to the minimum price. Each row's index-0 step rewrites it and the
	 * index-13 step reads it, so it carries over from the previous row when index 0 has no view.
	 */
	private String unitName = "二手房客户";
	private String maxPrice;
	private String minPrice;
	private LayoutInflater mInflater;
	private int layoutId;
	/**
	 * Scratch slots, one per key, refilled from the newly inflated row on every getView call.
	 */
	private View[] view;
	private String[] strData;
	/**
	 * Needs more entries than strData: the slot at strData.length holds the type label id, and
	 * slot 16 holds the update-time id.
	 */
	private int[] viewId;

	public ClientAdapter(Context context, LinkedList<Map<String, String>> list,
			int resource, String[] strData, int[] viewId) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.layoutId = resource;
		this.viewId = viewId;
		this.strData = strData;
		view = new View[strData.length];
		mLinkedList = list;
	}

	@Override
	public int getCount() {
		// A null list reads as an empty one.
		return mLinkedList == null ? 0 : mLinkedList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, so nothing from an earlier row
		// needs clearing.
		View view = mInflater.inflate(this.layoutId, null);
		TextView tv;
		for (int i = 0; i < this.view.length; i++) {
			this.view[i] = view.findViewById(viewId[i]);
			if (this.view[i] != null) {
				// Each field is bound in its own try block, so a missing key (toString on null
				// throws) or a wrong view type only logs, and that view keeps its layout text.
				try {
					if (0 == i) {
						// Type code "1" picks the sale style and "3" the rental style; anything
						// else, including a missing value, falls to the other type with an empty
						// unit.
						if ("1".equals((mLinkedList.get(position).get(
								strData[i])))) {
							TextView txt1 = (TextView) view
									.findViewById(viewId[this.view.length]);
							ImageView iv = (ImageView) this.view[i];
							unitName = "万";
							txt1.setText("二手房客户");
							// 设置字体颜色
							txt1.setTextColor(mContext.getResources().getColor(
									R.color.deep_text_color));
							iv.setBackgroundResource(R.drawable.c_item_second);
						} else if ("3".equals((mLinkedList.get(position).get(
								strData[i])))) {
							TextView txt1 = (TextView) view
									.findViewById(viewId[this.view.length]);
							ImageView iv = (ImageView) this.view[i];
							txt1.setText("租房客户");
							unitName = "元/月";
							txt1.setTextColor(mContext.getResources().getColor(
									R.color.deep_text_color));
							iv.setBackgroundResource(R.drawable.c_item_lease);
						} else {
							TextView txt1 = (TextView) view
									.findViewById(viewId[this.view.length]);
							ImageView iv = (ImageView) this.view[i];
							unitName = "";
							txt1.setText("其他类型");
							txt1.setTextColor(mContext.getResources().getColor(
									R.color.deep_text_color));
							iv.setBackgroundResource(R.drawable.c_item_other);
						}
					} else if (11 == i) {
						tv = (TextView) this.view[i];
						TextView tvTime = (TextView) view
								.findViewById(viewId[16]);
						String time = mLinkedList.get(position).get("UpdateTime");
						TextView tvcomm = (TextView) view
								.findViewById(R.id.tvMiniCommission);
						// A blank or missing commission value, or the minimum-commission wording
						// itself, shows the minimum labels instead of a split description.
						if (!"".equals(mLinkedList.get(position).get(
								strData[i]))
								&& null != mLinkedList.get(position).get(
										strData[i])
								&& !"按最低分佣"
										.equals(mLinkedList.get(position).get(
												strData[i]))) {
							String strDividedWay = mLinkedList.get(position)
									.get("Divided_WayName");
							// Drops the last two characters of the way name before appending the
							// rate name, so a six-character name keeps its first four.
							String strtemp = strDividedWay.substring(0,
									strDividedWay.length() - 2)
									+ mLinkedList.get(position).get(
											"Divided_RateName") + "分成";
							tv.setText(strtemp);
							// Characters 5 to 9 of a "yyyy-MM-dd ..." timestamp give "MM-dd". A
							// shorter or null value throws, and the outer catch skips the rest of
							// this field.
							tvTime.setText(time.substring(5, 10));
							tvcomm.setText("预计分佣");
						} else {
							tv.setText("按最低分佣");
							tvTime.setText(time.substring(5, 10));
							tvcomm.setText("最低分佣");
						}
					} else if (10 == i) {
						try {
							TextView txtPrice = (TextView) view
									.findViewById(viewId[i]);
							String price;
							price = mLinkedList.get(position).get(strData[i])
									.toString();
							txtPrice.setText(price);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (12 == i) {
						// Only stored here; the index-13 step writes it out together with the
						// unit.
						minPrice = mLinkedList.get(position).get(strData[i])
								.toString();
					} else if (13 == i) {
						maxPrice = mLinkedList.get(position).get(strData[i])
								.toString();
						TextView txt3 = (TextView) view
								.findViewById(viewId[13]);
						// The view shows only the minimum price followed by the unit, e.g. "120"
						// with "万" gives "120万".
						txt3.setText(minPrice + unitName);
					} else {
						tv = (TextView) this.view[i];
						tv.setText(mLinkedList.get(position).get(strData[i])
								.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return view;
	}

	/**
	 * These expose the backing list. After it is replaced, the list redraws only once
	 * notifyDataSetChanged is called.
	 */
	public LinkedList<Map<String, String>> getmNotices() {
		return mLinkedList;
	}

	public void setmNotices(LinkedList<Map<String, String>> mNotices) {
		this.mLinkedList = mNotices;
	}

}
