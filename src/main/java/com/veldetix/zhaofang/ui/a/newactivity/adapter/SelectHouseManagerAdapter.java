/*
 * Builds one list row per house listing in the managed-houses list, reading every value from a
 * string map in the supplied linked list. Each row shows price, layout, region, tags,
 * unread-message badge and a progress or closure state, and carries a checkbox. Checkbox state is
 * kept apart from the row views in a static position-to-boolean map. The constructor fills that
 * map with false for each row, and getView reads it back, so views recycled by the list still show
 * the right tick.
 */
package com.veldetix.zhaofang.ui.a.newactivity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.zfw.TagControlUtils;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.view.CircleView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 管理房源适配器
 */
public class SelectHouseManagerAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * Rows are read by position on every getView call, so the list must not shrink below the count
	 * already reported to the list view.
	 */
	private LinkedList<Map<String, String>> mLinkedList;
	// 用来控制CheckBox的选中状况  
    private static HashMap<Integer, Boolean> isSelected; 

	/**
	 * Row-type icons decoded once per adapter and reused for every row: bitmapZ for Coop_Type 3
	 * rows, bitmapS for Coop_Type 1 rows.
	 */
	private Bitmap bitmapZ = null;
	private Bitmap bitmapS = null;

	/**
	 * Reassigned on each getView call; it only carries the current row's views through that call.
	 */
	private ViewHolder holder; 

	@SuppressLint("UseSparseArrays")
	public SelectHouseManagerAdapter(Context context,LinkedList<Map<String, String>> list) {
		mContext = context;
		layoutInflater = LayoutInflater.from(context);
		mLinkedList = list;

		if (bitmapZ == null) {
			bitmapZ = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.house_type);
		}
		if (bitmapS == null) {
			bitmapS = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.house_type2);
		}
		// Must be created before initDate runs, because initDate writes into it through the static
		// getter.
		isSelected = new HashMap<Integer, Boolean>(); 
		// 初始化数据  
		initDate(); 
	}
	// 初始化isSelected的数据  
	private void initDate(){ 
		// Seeds one false entry per row present at construction; rows added later have no entry,
		// and getView treats that as unchecked.
		for(int i=0;i< mLinkedList.size();i++) { 
			getIsSelected().put(i, false); 
		} 
	} 
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		SelectHouseManagerAdapter.isSelected = isSelected;
	} 



	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is only kept when a view is inflated; for a recycled view it is replaced at
		// once by the holder stored in the view's tag.
		holder = new ViewHolder();

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_select_house_manager_item,null);

			holder.ivHouseType = (ImageView) convertView.findViewById(R.id.iv_house_type);
			holder.tvHouse = (TextView) convertView.findViewById(R.id.tv_house);
			holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);
			holder.tvTotalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
			holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.tvRoomType = (TextView) convertView.findViewById(R.id.tv_room_type);
			holder.tvLeaseType = (TextView) convertView.findViewById(R.id.tv_lease_type);
			holder.tvHouseType = (TextView) convertView.findViewById(R.id.tv_house_type);
			holder.tvIsPic = (TextView) convertView.findViewById(R.id.tv_is_pic);
			holder.tvRangRegion = (TextView) convertView.findViewById(R.id.tv_rang_region);
			holder.tvDividedWay = (TextView) convertView.findViewById(R.id.tv_divided_way);
			holder.tvTakeinCount = (TextView) convertView.findViewById(R.id.tv_takein_count);
			holder.ivPro = (ImageView) convertView.findViewById(R.id.iv_pro);
			holder.cvManager = (CircleView) convertView.findViewById(R.id.cv_manager);
			holder.tvProState = (TextView) convertView.findViewById(R.id.tv_pt_sta);
			holder.tvFastTime = (TextView) convertView.findViewById(R.id.tv_fast_time);
			holder.llTag = (LinearLayout) convertView.findViewById(R.id.ll_tag);
			holder.tvWYP = (TextView) convertView.findViewById(R.id.tv_wyp);
			holder.tvBZJ = (TextView) convertView.findViewById(R.id.tv_bzj);
			holder.tvJ = (TextView) convertView.findViewById(R.id.tv_j);
			holder.tvX = (TextView) convertView.findViewById(R.id.tv_x);
			holder.tvDD = (TextView) convertView.findViewById(R.id.tv_dd);
			holder.tvDD2 = (TextView) convertView.findViewById(R.id.tv_dd2);
			holder.cbIsCheck  = (CheckBox) convertView.findViewById(R.id.cb_isCheck);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		//根据isSelected  的ischeck属性来设置checkBox的选中状况  
		if(getIsSelected().get(position)!=null){
			// Every recycled checkbox is set explicitly, true or false, so a tick from an earlier
			// row never carries over.
			holder.cbIsCheck.setChecked(getIsSelected().get(position));
		}else{
			holder.cbIsCheck.setChecked(false); 
		}


		// Hidden first and shown only if TagList parses to a non-empty list; a parse failure is
		// swallowed and leaves the tag bar hidden.
		holder.llTag.setVisibility(View.GONE);
		try {
			List<Map<String,String>> listTag = ParseJsonUtils.jsonToList(mLinkedList.get(position).get("TagList"));
			if(listTag.size() > 0){
				holder.llTag.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		// The six tag views in a fixed order; TagControlUtils receives the parsed tag list
		// together with this array.
		TextView ttag[] = new TextView[6];
		ttag[0] = holder.tvWYP;
		ttag[1] = holder.tvBZJ;
		ttag[2] = holder.tvJ;
		ttag[3] = holder.tvX;
		ttag[4] = holder.tvDD;
		ttag[5] = holder.tvDD2;
		TagControlUtils.showTagControl(ParseJsonUtils.jsonToList(mLinkedList.get(position).get("TagList")),ttag);

		holder.tvHouse.setText(mLinkedList.get(position).get("House"));
		holder.tvArea.setText(mLinkedList.get(position).get("Area"));
		holder.tvHouseType.setText(mLinkedList.get(position).get("House_TypeName"));
		holder.tvIsPic.setVisibility(View.GONE);

		// The picture marker shows only for a non-null, non-empty Pic value.
		if (null != mLinkedList.get(position).get("Pic")
				&& !"".equals(mLinkedList.get(position).get("Pic"))) {
			holder.tvIsPic.setVisibility(View.VISIBLE);
		} else {
			holder.tvIsPic.setVisibility(View.GONE);
		}
		holder.tvRangRegion.setText(mLinkedList.get(position).get("RegionName")
				+ "-" + mLinkedList.get(position).get("Trading_AreaName"));

		//分成方式
		try {
			holder.tvDividedWay.setText(mLinkedList.get(position).get("Divided_RateName"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.tvDividedWay.setVisibility(View.VISIBLE);

		String updateTime = mLinkedList.get(position).get("UpdateTime");
		// Takes characters 5 through 9 of UpdateTime, which is the MM-dd part when the value is
		// shaped like yyyy-MM-dd…; a shorter or null value throws.
		holder.tvFastTime.setText(updateTime.substring(5,10));

		// Coop_Type 1 shows the total price in 万元 with the bitmapS icon, hides the lease type, and
		// shows 大开间 when Rooms is 0 or else "rooms室halls厅toilets卫".
		if ("1".equals(mLinkedList.get(position).get("Coop_Type"))) {
			holder.tvTotalPrice.setText(mLinkedList.get(position).get("Total_Price"));
			holder.tvUnit.setText("万元");
			holder.tvLeaseType.setVisibility(View.GONE);
			holder.ivHouseType.setImageBitmap(bitmapS);

			if ("0".equals(mLinkedList.get(position).get("Rooms"))) {
				holder.tvRoomType.setText("大开间");
			} else {
				holder.tvRoomType.setText(mLinkedList.get(position).get("Rooms")
						+ "室" + mLinkedList.get(position).get("Halls") + "厅"+ mLinkedList.get(position).get("Toilets") + "卫");
			}
		}  else if ("3".equals(mLinkedList.get(position).get("Coop_Type"))) {
			// Coop_Type 3 shows the unit price with its own unit name and the bitmapZ icon; the
			// lease type is shown only when Lease_TypeName is non-empty.
			holder.tvTotalPrice.setText(mLinkedList.get(position).get("Unit_Price"));
			holder.tvUnit.setText(mLinkedList.get(position).get("UnitName"));
			holder.tvLeaseType.setVisibility(View.VISIBLE);

			if(!"".equals(mLinkedList.get(position).get("Lease_TypeName")) && mLinkedList.get(position).get("Lease_TypeName") != null){
				holder.tvLeaseType.setText(mLinkedList.get(position).get("Lease_TypeName"));
			}else{
				holder.tvLeaseType.setVisibility(View.GONE);
			}

			holder.ivHouseType.setImageBitmap(bitmapZ);
			
			try {
				if("1".equals(mLinkedList.get(position).get("Lease_Type"))){
					// Lease_Type 1 looks up the room-type name in HousData's list at index Rooms
					// minus one, so Rooms "2" reads entry 1.
					holder.tvRoomType.setText(HousData.getRoomTypeList().get(Integer.parseInt(mLinkedList.get(position).get("Rooms"))-1).get("Name"));
				}else{
					if ("0".equals(mLinkedList.get(position).get("Rooms"))) {
						holder.tvRoomType.setText("大开间");
					}else {
						holder.tvRoomType.setText(mLinkedList.get(position).get("Rooms")
								+ "室" + mLinkedList.get(position).get("Halls") + "厅"
								+ mLinkedList.get(position).get("Toilets") + "卫");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If Rooms does not parse or its index is out of range, the row falls back to the
				// plain rooms/halls/toilets text.
				holder.tvRoomType.setText(mLinkedList.get(position).get("Rooms")
						+ "室" + mLinkedList.get(position).get("Halls") + "厅"
						+ mLinkedList.get(position).get("Toilets") + "卫");
			}
		}
		holder.tvTakeinCount.setText(mLinkedList.get(position).get("Takein_Count"));


		// 显示消息面板
		holder.cvManager.setBackgroundColor(Color.rgb(239, 50, 78));
		// The badge count is cleared before it is decided, so a recycled view never shows the
		// previous row's number.
		holder.cvManager.setGravity(Gravity.CENTER);
		holder.cvManager.setNotifiText(0);
		// Tags the badge with the row's Yj_Coop_HouseID.
		holder.cvManager.setTag(mLinkedList.get(position).get("Yj_Coop_HouseID"));

		// msgcount must be an integer string; for example "3" shows the badge with 3, and "0"
		// hides it.
		int messages = Integer.parseInt(mLinkedList.get(position).get("msgcount"));
		if (messages > 0) {
			holder.cvManager.setVisibility(View.VISIBLE);
			holder.cvManager.setNotifiText(messages);
		}else {
			holder.cvManager.setVisibility(View.GONE);
		}
		LogCatUtils.i("消息总数", messages+"");

		// Sets the same price fields again from the same keys; for Coop_Type 1 the unit text stays
		// as set above.
		String coopType = mLinkedList.get(position).get("Coop_Type");
		String unitName = mLinkedList.get(position).get("UnitName");
		if ("1".equals(coopType)) {
			holder.tvTotalPrice.setText(mLinkedList.get(position).get("Total_Price"));
		} else if ("3".equals(coopType)) {
			holder.tvTotalPrice.setText(mLinkedList.get(position).get("Unit_Price"));
			holder.tvUnit.setText(unitName);
		}
		holder.tvTakeinCount.setText(mLinkedList.get(position).get("Takein_Count"));

		// House_Status 4 takes the closed branch; any other status draws the progress icon and
		// label from the numeric state value.
		if (!"4".equals(mLinkedList.get(position).get("House_Status"))) {
			LogCatUtils.i("管理房源状态", position + ">>管理房源状态>>"+ mLinkedList.get(position).get("state"));

			// state is parsed as a double, so "2" and "2.0" both match step 2, and a null or
			// non-numeric value throws.
			double dbPro = Double.valueOf(mLinkedList.get(position).get("state"));

			// Steps 1 to 4 share the in-progress colour and differ only in label and icon; step 5
			// uses the rating colour.
			if (dbPro == 1) {
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("应标中");
				holder.tvProState
				.setTextColor(mContext.getResources().getColor(R.color.pro_going));
				holder.ivPro.setBackgroundResource(R.drawable.pro_2);
			} else if (dbPro == 2) {
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("带看中");
				holder.tvProState
				.setTextColor(mContext.getResources().getColor(R.color.pro_going));
				holder.ivPro.setBackgroundResource(R.drawable.pro_3);
			} else if (dbPro == 3) {
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("成交分佣");
				holder.tvProState
				.setTextColor(mContext.getResources().getColor(R.color.pro_going));
				holder.ivPro.setBackgroundResource(R.drawable.pro_4);
			} else if (dbPro == 4) {
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("分佣中");
				holder.tvProState
				.setTextColor(mContext.getResources().getColor(R.color.pro_going));
				holder.ivPro.setBackgroundResource(R.drawable.pro_6);
			} else if (dbPro == 5) {
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("待评价");
				holder.tvProState
				.setTextColor(mContext.getResources().getColor(R.color.pro_pingjia));
				holder.ivPro.setBackgroundResource(R.drawable.pro_pj);
			} else if (dbPro == 6) {
				// Step 6 shows the finished icon and hides the label unless DealAudit_Status is 1,
				// 2 or 3, each of which shows its own audit label and colour.
				holder.tvProState.setVisibility(View.GONE);
				holder.ivPro.setBackgroundResource(R.drawable.pro_wc);
				// DealAudit_Status must parse as an integer here, which is only reached when state
				// is 6.
				int audit_Status = Integer.parseInt(mLinkedList.get(position).get("DealAudit_Status"));
				switch (audit_Status) {
				case 1: //审核中
					holder.tvProState.setVisibility(View.VISIBLE);
					holder.tvProState.setText("审核中");
					holder.tvProState
					.setTextColor(mContext.getResources().getColor(R.color.auditing_color));
					break;
				case 2: //审核通过
					holder.tvProState.setVisibility(View.VISIBLE);
					holder.tvProState.setText("审核通过");
					holder.tvProState
					.setTextColor(mContext.getResources().getColor(R.color.passed_color));
					break;
				case 3: //审核未过
					holder.tvProState.setVisibility(View.VISIBLE);
					holder.tvProState.setText("审核未过");
					holder.tvProState
					.setTextColor(mContext.getResources().getColor(R.color.failed_color));
					break;
				}
			}

		} else {
			if ("4".equals(mLinkedList.get(position).get("House_Status"))) {
				// A closed cooperation always shows the closed icon and 合作关闭 in the closed colour,
				// whatever the state value is.
				holder.ivPro.setBackgroundResource(R.drawable.pro_gb);
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("合作关闭");
				holder.tvProState
				.setTextColor(mContext.getResources().getColor(R.color.pro_close));
			}
		}


		return convertView;
	}

	// 优化listview  
	public static class ViewHolder {
		ImageView ivHouseType;
		TextView tvHouse;
		TextView tvArea;
		TextView tvTotalPrice;
		TextView tvUnit;
		TextView tvRoomType;
		TextView tvHouseType;
		TextView tvLeaseType;
		TextView tvIsPic;
		TextView tvRangRegion;
		TextView tvDividedWay;
		TextView tvTakeinCount;
		CircleView cvManager;
		ImageView ivPro;
		TextView tvProState;
		TextView tvFastTime;
		LinearLayout llTag;

		TextView tvWYP;
		TextView tvBZJ;
		TextView tvJ;
		TextView tvX;
		TextView tvDD;
		TextView tvDD2;
		/**
		 * Public, unlike the other fields, so code outside the adapter can reach the row's
		 * checkbox through the holder.
		 */
		public CheckBox cbIsCheck;


	}





}
