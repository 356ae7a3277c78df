/*
 * Binds a list of string maps, one map per cooperative listing, to list rows built from a single
 * item layout. getView either inflates a row and caches its child views in a ViewHolder stored as
 * the view tag, or reuses a recycled row's holder. It then fills each field from map keys: tags,
 * description, area, region, commission, refresh time, sale or rent price with room layout, and an
 * optional distance. Most views get their visibility set on both branches, because a recycled row
 * still carries the state of the position it last showed.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.zfw.TagControlUtils;
import com.veldetix.zhaofang.model.HousData;

import java.util.LinkedList;
import java.util.Map;

public class NHouseCooperaAdapter extends BaseAdapter {
	/**
	 * Rows in display order, keyed by field names such as "House" and "Coop_Type"; the caller's
	 * list is held directly, so later changes to it appear the next time the view asks for counts
	 * or rows.
	 */
	private LinkedList<Map<String, String>> mLinkedList;

	/**
	 * Scratch state overwritten on every getView call; it holds only the holder of the row
	 * currently being bound, not one per row.
	 */
	private ViewHolder holder;

	private Context mContext;

	private LayoutInflater layoutInflater;

	public NHouseCooperaAdapter(Context context,
			LinkedList<Map<String, String>> mLinkedList) {
		this.mContext = context;
		layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = mLinkedList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map, so callers that need row data must index the
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is kept only when a row is inflated; for a recycled row it is replaced at
		// once by the holder from the tag.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_b_hourecoop_item_n, null);
			holder.ivHouseType = (ImageView) convertView
					.findViewById(R.id.iv_house_type); // 出售 出租 图片
			holder.tvIcon = (ImageView) convertView.findViewById(R.id.tv_icon);
			holder.tvHouse = (TextView) convertView.findViewById(R.id.tv_house); // 房源描述
			holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area); // 面积
			holder.tvTotalPrice = (TextView) convertView
					.findViewById(R.id.tv_total_price); // 总价
			holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit); // 单位
			holder.tvRoomType = (TextView) convertView
					.findViewById(R.id.tv_room_type); // 室厅卫
			holder.tvLeaseType = (TextView) convertView
					.findViewById(R.id.tv_lease_type); // 租赁类型
			holder.tvHouseType = (TextView) convertView
					.findViewById(R.id.tv_house_type); // 房源类型
			holder.tvIsPic = (TextView) convertView.findViewById(R.id.tv_is_pic); // 是否有图

			holder.tvRangRegion = (TextView) convertView
					.findViewById(R.id.tv_rang_region); // 所在区域
			holder.tvDividedWay = (TextView) convertView
					.findViewById(R.id.tv_divided_way); // 分佣方式
			holder.tvTakeinCount = (TextView) convertView
					.findViewById(R.id.tv_takein_count); // 要客量
			holder.tvSee = (TextView) convertView.findViewById(R.id.tv_see); // 查看
			holder.tvExpectCommission = (TextView) convertView
					.findViewById(R.id.tv_expect_commission); // 预计佣金
			holder.tvQian = (TextView) convertView.findViewById(R.id.tv_qian);// 预计佣金后的钱
			holder.tvHouseHallDistance = (TextView) convertView
					.findViewById(R.id.tv_house_hall_distance); // 距离
			holder.tvFgx = (TextView) convertView.findViewById(R.id.tv_fgx); // 分隔线

			holder.tvFastTime = (TextView) convertView
					.findViewById(R.id.tv_fast_time); // 刷新时间

			holder.tv_mini_commission = (TextView) convertView
					.findViewById(R.id.tv_mini_commission);

			holder.tvWYP = (TextView) convertView.findViewById(R.id.tv_wyp);
			holder.tvBZJ = (TextView) convertView.findViewById(R.id.tv_bzj);
			holder.tvJ = (TextView) convertView.findViewById(R.id.tv_j);
			holder.tvX = (TextView) convertView.findViewById(R.id.tv_x);
			holder.tvDD = (TextView) convertView.findViewById(R.id.tv_dd);
			holder.tvDD2 = (TextView) convertView.findViewById(R.id.tv_dd2);

			// Storing the holder on the view lets a later call for a recycled row skip every
			// findViewById lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The six tag views are passed in this fixed order together with the row's "TagList" value
		// parsed from JSON.
		TextView ageTextView[] = new TextView[] { holder.tvWYP, holder.tvBZJ,
				holder.tvJ, holder.tvX, holder.tvDD, holder.tvDD2 };
		TagControlUtils.showTagControl(ParseJsonUtils.jsonToList(mLinkedList.get(position).get("TagList")),ageTextView);

		holder.tvHouse.setText(mLinkedList.get(position).get("House")); // 房源描述
		holder.tvArea.setText(mLinkedList.get(position).get("Area")); // 面积

		holder.tvHouseType.setText(mLinkedList.get(position).get(
				"House_TypeName")); // 房源类型

		// Hidden by default, then shown only when "Pic" is non-null and non-empty.
		holder.tvIsPic.setVisibility(View.GONE);
		if (mLinkedList.get(position).get("Pic") != null
				&& !"".equals(mLinkedList.get(position).get("Pic"))) {
			holder.tvIsPic.setVisibility(View.VISIBLE);
		} else {
			holder.tvIsPic.setVisibility(View.GONE);
		}

		holder.tvRangRegion.setText(mLinkedList.get(position).get("RegionName")
				+ "-" + mLinkedList.get(position).get("Trading_AreaName")); // 所在区域

		holder.tvExpectCommission.setText("--");
		holder.tvExpectCommission.setText(mLinkedList.get(position).get(
				"Expect_Commission")); // 预计佣金
		// Shown by default; the Divided_Rate check below may hide it again.
		holder.tvQian.setVisibility(View.VISIBLE);

		holder.tvFastTime.setText("");
		String time = mLinkedList.get(position).get("UpdateTime");
		try {

			// For a value laid out as "YYYY-MM-DD hh:mm", characters 5 to 9 give "MM-DD"; a
			// shorter string or a null throws, and the catch shows the raw value instead.
			holder.tvFastTime.setText(time.substring(5, 10));
		} catch (Exception e) {
			holder.tvFastTime.setText(time);
		}

		// Rate "12" shows the commission label and the rate name but leaves tvIcon's visibility as
		// the recycled row had it.
		if ("12".equals(mLinkedList.get(position).get("Divided_Rate"))) {
			holder.tv_mini_commission.setVisibility(View.VISIBLE);
			holder.tv_mini_commission.setText("预计分佣");
			holder.tvDividedWay.setText(mLinkedList.get(position).get(
					"Divided_RateName"));
		} else {
			try {
			// Rate "1" hides the label, the amount and the icon; any other value shows all three.
			if ("1".equals(mLinkedList.get(position).get("Divided_Rate"))) { // 为1的时候价格隐藏
				holder.tv_mini_commission.setVisibility(View.GONE);
				holder.tvQian.setVisibility(View.GONE);
				holder.tvIcon.setVisibility(View.GONE);
			} else {
				holder.tv_mini_commission.setVisibility(View.VISIBLE);
				holder.tv_mini_commission.setText("预计分佣");

				holder.tvQian.setVisibility(View.VISIBLE);
				holder.tvIcon.setVisibility(View.VISIBLE);
			}

			// 分佣方式
			holder.tvDividedWay.setText(mLinkedList.get(position).get(
					"Divided_RateName"));
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		// Coop_Type: 1(出售) 3(出租)
		if ("1".equals(mLinkedList.get(position).get("Coop_Type"))) {

			// Sale branch: the price comes from Total_Price with a fixed unit. If Coop_Type is
			// neither "1" nor "3", price, unit, room type and image keep the recycled row's
			// values.
			holder.tvTotalPrice.setText(mLinkedList.get(position).get(
					"Total_Price")); // 总价
			holder.tvUnit.setText("万元");
			holder.tvLeaseType.setVisibility(View.GONE);
			// The drawable is decoded into a new bitmap on every bind of a sale row.
			Bitmap bt = BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.house_type2);
			holder.ivHouseType.setImageBitmap(bt);// 房图片

			// Rooms "0" shows the open-plan label; otherwise, for example, Rooms "2", Halls "1"
			// and Toilets "1" give "2室1厅1卫".
			if ("0".equals(mLinkedList.get(position).get("Rooms"))) {
				holder.tvRoomType.setText("大开间");
			} else {
				holder.tvRoomType.setText(mLinkedList.get(position).get("Rooms")
						+ "室"
						+ mLinkedList.get(position).get("Halls")
						+ "厅"
						+ mLinkedList.get(position).get("Toilets") + "卫"); // 室厅卫
			}
		} else if ("3".equals(mLinkedList.get(position).get("Coop_Type"))) {

			// Rent branch: the price comes from Unit_Price and the unit text from the row's
			// UnitName.
			holder.tvTotalPrice.setText(mLinkedList.get(position).get(
					"Unit_Price")); // 租金
			holder.tvUnit.setText(mLinkedList.get(position).get("UnitName")); // 单位
			holder.tvLeaseType.setVisibility(View.VISIBLE);
			// The lease type label stays visible only when Lease_TypeName is non-empty and
			// non-null.
			if (!"".equals(mLinkedList.get(position).get("Lease_TypeName"))
					&& mLinkedList.get(position).get("Lease_TypeName") != null) {
				holder.tvLeaseType.setText(mLinkedList.get(position).get(
						"Lease_TypeName"));
			} else {
				holder.tvLeaseType.setVisibility(View.GONE);
			}
			Bitmap bt = BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.house_type);
			holder.ivHouseType.setImageBitmap(bt);// 房图片

			try {
				if ("1".equals(mLinkedList.get(position).get("Lease_Type"))) {
					// With Lease_Type "1", Rooms is used as a 1-based index into HousData's room
					// type list, so Rooms "2" reads element 1's "Name". A non-numeric or
					// out-of-range value throws, and the catch writes the plain room, hall and
					// toilet counts instead.
					holder.tvRoomType.setText(HousData.getRoomTypeList().get(
							Integer.parseInt(mLinkedList.get(position).get(
									"Rooms")) - 1).get("Name")); // 室厅卫
				} else if ("0".equals(mLinkedList.get(position).get("Rooms"))) {
					holder.tvRoomType.setText("大开间");
				} else {
					holder.tvRoomType.setText(mLinkedList.get(position).get(
							"Rooms")
							+ "室"
							+ mLinkedList.get(position).get("Halls")
							+ "厅"
							+ mLinkedList.get(position).get("Toilets") + "卫"); // 室厅卫
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.tvRoomType.setText(mLinkedList.get(position).get("Rooms")
						+ "室"
						+ mLinkedList.get(position).get("Halls")
						+ "厅"
						+ mLinkedList.get(position).get("Toilets") + "卫"); // 室厅卫
			}

		}
		holder.tvTakeinCount.setText(mLinkedList.get(position)
				.get("Takein_Count")); // 要客量
		// A ViewCount of "5" shows "5人想合作"; a missing key shows "null人想合作".
		holder.tvSee.setText(mLinkedList.get(position).get("ViewCount")
				+ "人想合作"); // 查看

		// The distance and its separator are shown or hidden together, only when distanceName is
		// non-null and non-empty.
		if (mLinkedList.get(position).get("distanceName") != null
				&& !"".equals(mLinkedList.get(position).get("distanceName"))) {
			holder.tvHouseHallDistance.setVisibility(View.VISIBLE);
			holder.tvHouseHallDistance.setText(mLinkedList.get(position).get(
					"distanceName")); // 房子距搜索类型地点的距离
			holder.tvFgx.setVisibility(View.VISIBLE);
		} else {
			holder.tvHouseHallDistance.setVisibility(View.GONE);
			holder.tvFgx.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so that rebinding skips lookups; the fields are
	 * package-private and are set only in getView.
	 */
	public static class ViewHolder {
		ImageView ivHouseType; // 出售 出租 图片
		ImageView tvIcon;
		TextView tvHouse; // 房源描述
		TextView tvArea; // 面积
		TextView tvTotalPrice; // 总价
		TextView tvUnit; // 单位
		TextView tvRoomType; // 室厅卫
		TextView tvLeaseType; // 租赁类型
		TextView tvHouseType; // 房源类型
		TextView tvIsPic; // 是否有图

		TextView tvRangRegion; // 所在区域
		TextView tvDividedWay; // 分佣方式
		TextView tvTakeinCount; // 要客量
		TextView tvSee; // 查看
		TextView tvExpectCommission; // 预计佣金
		TextView tvQian; // 预计佣金后的钱
		TextView tvHouseHallDistance; // 房源包距搜索类型对象的距离
		TextView tvFgx; // 分隔线
		TextView tvFastTime; // 刷新时间
		TextView tv_mini_commission;

		TextView tvWYP;
		TextView tvBZJ;
		TextView tvJ;
		TextView tvX;
		TextView tvDD;
		TextView tvDD2;
	}

}
