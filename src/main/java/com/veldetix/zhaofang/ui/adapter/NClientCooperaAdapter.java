/*
 * Shows client requests as list rows built from a LinkedList of string maps, one map per row.
 * getView inflates the activity_c_customer_coop_item_n layout for each new row, caches its child
 * views in a ViewHolder kept as the view's tag, then fills every field from that row's map on each
 * call. Need_Type picks the type icon, the budget suffix and the title prefix, and Divided_Rate
 * controls the commission text and whether the commission views show. TagList is parsed from JSON
 * and handed with six tag views to TagControlUtils. The list is held by reference, so changes the
 * caller makes to it show after notifyDataSetChanged.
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

import java.util.LinkedList;
import java.util.Map;

public class NClientCooperaAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, not copied; getCount and getView read it directly on every call.
	 */
	private LinkedList<Map<String, String>> mLinkedList;
	private LayoutInflater layoutInflater;
	/**
	 * One holder field shared by all getView calls; each call overwrites it before binding, so it
	 * only describes the row currently being bound.
	 */
	private ViewHolder holder;

	public NClientCooperaAdapter(Context context, LinkedList<Map<String, String>> mLinkedList) {
		this.mContext = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = mLinkedList;
	}

	@Override
	public int getCount() {
		// A null list yields 0 rows, so the ListView never calls getView against it.
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the row map; code that needs a row's data reads
		// mLinkedList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id changes when rows before it are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh holder is made on every call; when a recycled view arrives, it is replaced by
		// the one stored in that view's tag.
		holder = new ViewHolder();

		if (convertView == null) {
			// Inflated with a null parent; the ListView attaches the returned row itself.
			convertView = layoutInflater.inflate(R.layout.activity_c_customer_coop_item_n, null);
			holder.ivHouseType = (ImageView) convertView.findViewById(R.id.iv_house_type);
			holder.tvIcon = (ImageView) convertView.findViewById(R.id.tv_icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvBudget = (TextView) convertView.findViewById(R.id.tv_budget);
			holder.tv_mini_commission = (TextView) convertView.findViewById(R.id.tv_mini_commission);
			holder.tvQian = (TextView) convertView.findViewById(R.id.tv_qian);
			holder.tvRangAndRegion = (TextView) convertView.findViewById(R.id.tv_rangAndRegion);
			holder.tvDividedWay = (TextView) convertView.findViewById(R.id.tv_dividedWay);
			holder.tvTakeinCount = (TextView) convertView.findViewById(R.id.tv_takeinCount);
			holder.tvExpectCommission = (TextView) convertView.findViewById(R.id.tv_expectCommission);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.tvLateTime = (TextView) convertView.findViewById(R.id.tv_lateTime);
			holder.tvSeparateLine = (TextView) convertView.findViewById(R.id.tv_separateLine);

			holder.tvWYP = (TextView) convertView.findViewById(R.id.tv_wyp);
			holder.tvBZJ = (TextView) convertView.findViewById(R.id.tv_bzj);
			holder.tvJ = (TextView) convertView.findViewById(R.id.tv_j);
			holder.tvX = (TextView) convertView.findViewById(R.id.tv_x);
			holder.tvDD = (TextView) convertView.findViewById(R.id.tv_dd);
			holder.tvDD2 = (TextView) convertView.findViewById(R.id.tv_dd2);

			// Keeping the holder as the tag lets the else branch reuse the looked-up child views
			// for recycled rows.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// TagList holds JSON that ParseJsonUtils turns into a list; the six tag views go to
		// showTagControl as an array in this fixed order.
		TagControlUtils.showTagControl(
				ParseJsonUtils.jsonToList(mLinkedList.get(position).get("TagList")), new TextView[] { holder.tvWYP,
						holder.tvBZJ, holder.tvJ, holder.tvX, holder.tvDD, holder.tvDD2 });

		// The four type strings start empty so that a missing or empty key adds nothing to the
		// title built below.
		String strRegion = mLinkedList.get(position).get("RegionName");
		String strRoomType = "";
		String strRoomType1 = "";
		String strLeaseType = "";
		String strLei = "";
		if (mLinkedList.get(position).get("Room_TypeName") != null
				&& !"".equals(mLinkedList.get(position).get("Room_TypeName"))) {
			strRoomType = mLinkedList.get(position).get("Room_TypeName"); // 房型
		}
		if (mLinkedList.get(position).get("Room_Type") != null
				&& !"".equals(mLinkedList.get(position).get("Room_Type"))) {
			strRoomType1 = mLinkedList.get(position).get("Room_Type"); // 房型代码
		}
		if (mLinkedList.get(position).get("Lease_TypeName") != null
				&& !"".equals(mLinkedList.get(position).get("Lease_TypeName"))) {
			strLeaseType = mLinkedList.get(position).get("Lease_TypeName"); // 租类型
		}

		if (mLinkedList.get(position).get("RoomName") != null
				&& !"".equals(mLinkedList.get(position).get("RoomName"))) {
			strLei = mLinkedList.get(position).get("RoomName"); // 商铺类型，写字楼类型
		}
		// Title
		if ("1".equals(mLinkedList.get(position).get("Need_Type"))) {
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.client_type);
			holder.ivHouseType.setImageBitmap(bitmap);

			if (mLinkedList.get(position).get("Min_Total_Price") != null
					&& !"".equals(mLinkedList.get(position).get("Min_Total_Price"))) {
				// For example, a Min_Total_Price of "150" is shown as "150万元左右".
				holder.tvBudget.setText(mLinkedList.get(position).get("Min_Total_Price") + "万元左右");
			} else {
				holder.tvBudget.setText("");
			}

			holder.tvTitle.setText("求购" + strRegion + strLei);
		} else if ("3".equals(mLinkedList.get(position).get("Need_Type"))) {
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.client_type2);
			holder.ivHouseType.setImageBitmap(bitmap);

			if (mLinkedList.get(position).get("Min_Total_Price") != null
					&& !"".equals(mLinkedList.get(position).get("Min_Total_Price"))) {
				holder.tvBudget.setText(mLinkedList.get(position).get("Min_Total_Price") + "元/月左右");
			} else {
				holder.tvBudget.setText("");
			}
			String rentCount = "3";
			String rentCount2 = "4";
			// Room_Type "3" or "4" puts Room_TypeName after the lease type; any other value uses
			// RoomName instead. For example, Room_Type "4" gives the prefix, then RegionName,
			// Lease_TypeName and Room_TypeName joined with no separators.
			if (rentCount.equals(strRoomType1) || rentCount2.equals(strRoomType1)) {
				holder.tvTitle.setText("求租" + strRegion + strLeaseType + strRoomType);
			} else {
				holder.tvTitle.setText("求租" + strRegion + strLeaseType + strLei);
			}
		} else {
			// The same icon, title and budget format as Need_Type "1", so unknown types render as
			// that type.
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.client_type);
			holder.ivHouseType.setImageBitmap(bitmap);

			holder.tvTitle.setText("求购" + strRegion + strLei);

			if (mLinkedList.get(position).get("Min_Total_Price") != null
					&& !"".equals(mLinkedList.get(position).get("Min_Total_Price"))) {
				holder.tvBudget.setText(mLinkedList.get(position).get("Min_Total_Price") + "万元左右");
			} else {
				holder.tvBudget.setText("");
			}
		}
		holder.tvRangAndRegion.setText(mLinkedList.get(position).get("House"));

		// Divided_Rate分佣方式，为12时直接显示Divided_RateName
		if (!"12".equals(mLinkedList.get(position).get("Divided_Rate"))) {
			if (mLinkedList.get(position).get("Divided_RateName") != null
					&& !"".equals(mLinkedList.get(position).get("Divided_RateName"))) {
				holder.tvDividedWay.setText(mLinkedList.get(position).get("Divided_RateName")); // 分佣
			} else {
				holder.tvDividedWay.setText("");
			}
		} else {
			holder.tvDividedWay.setText(mLinkedList.get(position).get("Divided_RateName"));
		}

		if (mLinkedList.get(position).get("ViewCount") != null
				&& !"".equals(mLinkedList.get(position).get("ViewCount"))) {
			holder.tvTakeinCount.setText(mLinkedList.get(position).get("ViewCount")); // 带看量
		} else {
			holder.tvTakeinCount.setText("");
		}

		// Divided_Rate "11" hides the minimum-commission text, its neighbouring text view and the
		// icon. Any other value, including a missing one, shows them again, which a recycled row
		// needs after it was bound to an "11" row.
		if (mLinkedList.get(position).get("Divided_Rate") != null
				&& !"".equals(mLinkedList.get(position).get("Divided_Rate"))
				&& "11".equals(mLinkedList.get(position).get("Divided_Rate"))) {
			holder.tv_mini_commission.setVisibility(View.GONE);
			holder.tvQian.setVisibility(View.GONE);
			holder.tvIcon.setVisibility(View.GONE);
		} else {
			holder.tv_mini_commission.setVisibility(View.VISIBLE);
			holder.tvQian.setVisibility(View.VISIBLE);
			holder.tvIcon.setVisibility(View.VISIBLE);
		}

		if (mLinkedList.get(position).get("Expect_Commission") != null
				&& !"".equals(mLinkedList.get(position).get("Expect_Commission"))) {
			holder.tvExpectCommission.setText(mLinkedList.get(position).get("Expect_Commission")); // 期望佣金
		} else {
			holder.tvExpectCommission.setText("");
		}

		if (mLinkedList.get(position).get("UpdateTime") != null
				&& !"".equals(mLinkedList.get(position).get("UpdateTime"))) {
			String strUpdateTime = mLinkedList.get(position).get("UpdateTime"); // 更新时间
			// Keeps characters 5 through 9; for a value laid out as yyyy-MM-dd HH:mm:ss that is
			// the MM-dd part. A value shorter than 10 characters makes substring throw
			// StringIndexOutOfBoundsException.
			holder.tvLateTime.setText(strUpdateTime.substring(5, 10));
		} else {
			holder.tvLateTime.setText("");
		}
		// The separator line shows and hides together with the distance, so no divider is left
		// over when there is no distance.
		if (mLinkedList.get(position).get("distanceName") != null
				&& !"".equals(mLinkedList.get(position).get("distanceName"))) {
			holder.tvDistance.setVisibility(View.VISIBLE);
			holder.tvDistance.setText(mLinkedList.get(position).get("distanceName"));
			holder.tvSeparateLine.setVisibility(View.VISIBLE);
		} else {
			holder.tvDistance.setVisibility(View.GONE);
			holder.tvSeparateLine.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Static nested class, so holders keep no reference to the adapter instance.
	 */
	public static class ViewHolder {
		ImageView ivHouseType;// 房型
		TextView tvTitle;
		ImageView tvIcon;
		TextView tvBudget; // 预算
		public TextView tv_mini_commission; // 最低佣金
		TextView tvQian;
		TextView tvRangAndRegion; // 范围，片区
		TextView tvDividedWay; // 分佣方式
		TextView tvTakeinCount; // 带客量
		TextView tvExpectCommission; // 期望佣金
		TextView tvDistance; // 距离
		TextView tvLateTime;
		TextView tvSeparateLine; // 竖线

		TextView tvWYP;// 无佣跑
		TextView tvBZJ;// 保证金
		TextView tvJ;// 加
		TextView tvX;// 限
		TextView tvDD;// 独
		TextView tvDD2;// 抵
	}

}
