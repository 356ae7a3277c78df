/*
 * Binds a linked list of string maps to the rows of an owner-house list, with one map per row.
 * getView inflates the row layout only when no recycled view is passed in, and keeps the row's
 * subviews in a ViewHolder stored as the view's tag. It then fills each text view from a fixed map
 * key at that position. Floor and room groups are hidden when their values are missing, empty or
 * "0", and long community names are shortened. getCount reads the list size, so the caller's list
 * decides how many rows appear.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

import java.util.LinkedList;
import java.util.Map;

/**
 * 
 * 业主房源
 * */

public class OwnerHouseAdapter extends BaseAdapter {
	/**
	 * One map per row, keyed by the names read in getView. The reference passed to the constructor
	 * is kept, so later changes to that list show up in getCount and getView.
	 */
	private LinkedList<Map<String, String>> mLinkedList;
	private LayoutInflater layoutInflater;
	/**
	 * Shared holder for the row being bound. getView reassigns it on every call, so it means
	 * something only within a single call.
	 */
	private ViewHolder holder;
	/** 上下文 */
	private Context mContext;

	/**
	 * The context supplies colours and the inflater. A null linkedList is accepted, and the list
	 * then shows no rows.
	 */
	public OwnerHouseAdapter(Context context,
			LinkedList<Map<String, String>> linkedList) {

		this.mContext = context;

		this.layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = linkedList;
	}

	@Override
	public int getCount() {

		// A null list gives zero rows instead of an error.
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns the position boxed as an Integer, not the row's map, so callers read row data
		// from the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the row id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This fresh holder is used only for a new view. On the recycled path it is replaced by
		// the one tagged on convertView.
		holder = new ViewHolder();
		if (convertView == null) {

			convertView = layoutInflater.inflate(
					R.layout.activity_d_ownerhous_item, null);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_d_price);
			holder.tvArea = (TextView) convertView.findViewById(R.id.tv_d_area);
			holder.tvFloor = (TextView) convertView
					.findViewById(R.id.tv_d_floor);
			holder.tvCountFloor = (TextView) convertView
					.findViewById(R.id.tv_d_countfloor);
			
			holder.tvRooms = (TextView) convertView
					.findViewById(R.id.tv_d_rooms);
			holder.tvHalls = (TextView) convertView
					.findViewById(R.id.tv_d_halls);
			holder.tvToilets = (TextView) convertView
					.findViewById(R.id.tv_d_toilets);

			holder.tvBusiness = (TextView) convertView
					.findViewById(R.id.tv_d_business);
			holder.tvCommunity = (TextView) convertView
					.findViewById(R.id.tv_d_community);
			holder.tvCoopType = (TextView) convertView
					.findViewById(R.id.tv_d_coop_type);
			holder.tvContact = (TextView) convertView
					.findViewById(R.id.tv_d_contact);
			holder.tvHousTypeName = (TextView) convertView
					.findViewById(R.id.tv_d_hous_typename);
			holder.tvTradeAreaName = (TextView) convertView
					.findViewById(R.id.tv_d_trading_areaname);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.ll_house_money = (LinearLayout) convertView
					.findViewById(R.id.ll_house_money);
			holder.ll_house_floor = (LinearLayout) convertView
					.findViewById(R.id.ll_house_floor);

			// Storing the holder as the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder); // 给View添加一个格外的数据

		} else {
			holder = (ViewHolder) convertView.getTag(); // 把数据取出来

		}
		// Every value below is set on each bind, and shown or hidden in both branches, because a
		// recycled view keeps the text and visibility of the row it showed before.
		holder.tvTime.setText((mLinkedList.get(position).get("CollTime")));
		
		holder.tvPrice.setText((mLinkedList.get(position).get("PriceName")));
		holder.tvArea.setText((mLinkedList.get(position).get("Area")));

		// The floor group is hidden when OnFloor is null, empty or "0". For example, OnFloor "5"
		// with Floor "18" shows both values, while "0" hides the group.
		if (mLinkedList.get(position).get("OnFloor") == null
				|| "".equals(mLinkedList.get(position).get("OnFloor"))|| "0".equals(mLinkedList.get(position).get("OnFloor"))) {
			holder.ll_house_floor.setVisibility(View.GONE);
		} else {
			holder.ll_house_floor.setVisibility(View.VISIBLE);
			holder.tvFloor.setText((mLinkedList.get(position).get("OnFloor")));
			holder.tvCountFloor
					.setText((mLinkedList.get(position).get("Floor")));
		}
		// Only Rooms is tested here. Halls and Toilets appear only when Rooms is a nonzero value,
		// whatever they hold.
		if (mLinkedList.get(position).get("Rooms") == null
				|| "".equals(mLinkedList.get(position).get("Rooms"))|| "0".equals(mLinkedList.get(position).get("Rooms"))) {
			holder.ll_house_money.setVisibility(View.GONE);
		} else {
			holder.ll_house_money.setVisibility(View.VISIBLE);
			holder.tvRooms.setText((mLinkedList.get(position).get("Rooms")));
			holder.tvHalls.setText((mLinkedList.get(position).get("Halls")));
			holder.tvToilets
					.setText((mLinkedList.get(position).get("Toilets")));
		}
		// RegionName toggles its own text view rather than a group, so an empty region leaves no
		// gap in the row.
		if((mLinkedList.get(position).get("RegionName"))!=null&&!"".equals((mLinkedList.get(position).get("RegionName")))){
			holder.tvBusiness.setVisibility(View.VISIBLE);
			holder.tvBusiness.setText((mLinkedList.get(position).get("RegionName")));
		}else{
			holder.tvBusiness.setVisibility(View.GONE);
		}
		if("".equals((mLinkedList.get(position).get("Trading_AreaName")))||(mLinkedList.get(position).get("Trading_AreaName"))==null){
			holder.tvTradeAreaName.setVisibility(View.GONE);
		}else{
			holder.tvTradeAreaName.setVisibility(View.VISIBLE);
			holder.tvTradeAreaName.setText((mLinkedList.get(position).get("Trading_AreaName")));
		}
		// The community label falls back to Title when House_Name is null or empty.
		if ((mLinkedList.get(position).get("House_Name"))==null
				||"".equals((mLinkedList.get(position).get("House_Name")))) {
			String House_Name = (mLinkedList.get(position).get("Title"));
			// Names of up to 8 characters pass unchanged. A 12-character name becomes its first 8
			// characters plus "…".
			String mhouseName = House_Name.length() < 9 ? House_Name
					: House_Name.substring(0, 8) + "…";

			holder.tvCommunity.setText(mhouseName);
		} else {
			String House_Name = (mLinkedList.get(position).get("House_Name"));
			String mhouseName = House_Name.length() < 9 ? House_Name
					: House_Name.substring(0, 8) + "…";
			holder.tvCommunity.setText(mhouseName);
		}
		
		holder.tvCoopType.setText((mLinkedList.get(position).get("Coop_TypeName")));
		// The contact view shows the Hits value.
		holder.tvContact.setText((mLinkedList.get(position).get("Hits")));
		holder.tvHousTypeName.setText((mLinkedList.get(position)
				.get("House_TypeName")));

		return convertView;

	}

	/**
	 * Static, so it holds no reference to the adapter. Each field's trailing comment names the map
	 * key it displays.
	 */
	public static class ViewHolder {
		/** 采集时间 */
		TextView tvTime;// CollTime
		/** 建筑类型 */
		TextView tvHousTypeName;// House_TypeName
		/** 小区名 */
		TextView tvCommunity; // House_Name, or Title
		/** 合作方 */
		TextView tvCoopType;// Coop_TypeName
		TextView tvContact;// Hits
		/** 出售单价 */
		TextView tvPrice; // PriceName
		/** 面积 (M2) */
		TextView tvArea;
		/** 所在楼层 */
		TextView tvFloor; // OnFloor
		/** 总楼层 */
		TextView tvCountFloor; //Floor
		/** 室 */
		TextView tvRooms;// Rooms
		/** 厅 */
		TextView tvHalls;// Halls
		/** 卫 */
		TextView tvToilets;// Toilets
		/** 商圈 */
		TextView tvBusiness;// RegionName
		/** 交易范围 */
		TextView tvTradeAreaName; //Trading_AreaName
		
		/**
		 * Group holding rooms, halls and toilets, hidden together when Rooms is empty or zero.
		 */
		LinearLayout ll_house_money;
		/**
		 * Group holding current and total floor, hidden together when OnFloor is empty or zero.
		 */
		LinearLayout ll_house_floor;
	}

}
