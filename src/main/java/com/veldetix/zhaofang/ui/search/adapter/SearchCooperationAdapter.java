/*
 * Turns a list of string maps, one per search result, into list rows. getView inflates a row
 * layout only when it has no recycled view and keeps the child views in a ViewHolder stored as the
 * row's tag. It then fills the row from keys L1–L4, R1–R3, Pic and TagList, and picks a type icon
 * from getItemViewType (key CoopType) together with HouseType. The list is held by reference, and
 * getView and getItemViewType expect it to be non-null with an in-range position.
 */
package com.veldetix.zhaofang.ui.search.adapter;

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
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.zfw.TagControlUtils;

import java.util.LinkedList;
import java.util.Map;

public class SearchCooperationAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * Held by reference and read again on every bind, so each row shows the map as it is when the
	 * row is drawn.
	 */
	private LinkedList<Map<String, String>> mLinkedList;

	/**
	 * These are the values getItemViewType returns besides -1, and getView uses them to choose
	 * between the house and client icon sets.
	 */
	public static final int TYPE_HOUSE = 1;
	public static final int TYPE_CLIENT = 2;

	public static final int CZ_FY = 1; // 出租房源
	public static final int CS_FY = 2;// 出售房源
	public static final int QZ_KY = 3;// 求租客源
	public static final int QG_KY = 4;// 求购客源

	public SearchCooperationAdapter(Context context, LinkedList<Map<String, String>> mLinkedList) {
		this.mContext = context;
		layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = mLinkedList;
	}

	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a position.
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the row's map.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a newly inflated row pays for the findViewById lookups; a recycled row gets its
		// holder back from the tag set at the end of this branch.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_b_house_searchcooperation_item, null);

			viewHolder = new ViewHolder();
			viewHolder.house = (TextView) convertView.findViewById(R.id.tv_house);
			viewHolder.houseType = (TextView) convertView.findViewById(R.id.tv_house_type);
			viewHolder.rangeRegion = (TextView) convertView.findViewById(R.id.tv_rang_region);
			viewHolder.dividedWay = (TextView) convertView.findViewById(R.id.tv_divided_way);
			viewHolder.HLHit = (TextView) convertView.findViewById(R.id.tv_hit_num);
			viewHolder.miniCommission = (TextView) convertView.findViewById(R.id.tv_mini_commission);
			viewHolder.expectCommission = (TextView) convertView.findViewById(R.id.tv_expect_commission);
			viewHolder.houseHallDistance = (TextView) convertView.findViewById(R.id.tv_house_hall_distance);
			viewHolder.ivHouseType = (ImageView) convertView.findViewById(R.id.iv_house_type);
			viewHolder.tvIcon = (ImageView) convertView.findViewById(R.id.tv_icon);
			viewHolder.tvIsPic = (TextView) convertView.findViewById(R.id.tv_is_pic);
			viewHolder.tvQian = (TextView) convertView.findViewById(R.id.tv_qian);

			viewHolder.tvWYP = (TextView) convertView.findViewById(R.id.tv_wyp);
			viewHolder.tvBZJ = (TextView) convertView.findViewById(R.id.tv_bzj);
			viewHolder.tvJ = (TextView) convertView.findViewById(R.id.tv_j);
			viewHolder.tvX = (TextView) convertView.findViewById(R.id.tv_x);
			viewHolder.tvDD = (TextView) convertView.findViewById(R.id.tv_dd);
			viewHolder.tvDD2 = (TextView) convertView.findViewById(R.id.tv_dd2);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The TagList JSON string is parsed to a list and passed with six label views in a fixed
		// order, so the order of this array matters to TagControlUtils.
		TagControlUtils.showTagControl(ParseJsonUtils.jsonToList(mLinkedList.get(position).get("TagList")), new TextView[] { viewHolder.tvWYP, viewHolder.tvBZJ, viewHolder.tvJ, viewHolder.tvX, viewHolder.tvDD,
				viewHolder.tvDD2 });

		viewHolder.house.setText(mLinkedList.get(position).get("L1"));
		viewHolder.houseType.setText(mLinkedList.get(position).get("L2"));
		viewHolder.rangeRegion.setText(mLinkedList.get(position).get("L3"));

		// L4 holds two values separated by a space
		String strs = mLinkedList.get(position).get("L4");
		if (strs == null) {
			strs = "";
		}
		int spaceIndex = strs.indexOf(" ");
		// Splits at the first space only, so "120 5/6" gives "120" and "5/6", and any later spaces
		// stay in the second part. A missing L4 counts as empty, and with no space the whole
		// value is the first part and the second part is empty.
		String startStr = spaceIndex >= 0 ? strs.substring(0, spaceIndex) : strs;// 面积
		viewHolder.dividedWay.setText(startStr);
		
		String lastStr = spaceIndex >= 0 ? strs.substring(spaceIndex + 1) : "";// 楼层
		viewHolder.HLHit.setText(lastStr);

		viewHolder.miniCommission.setText(mLinkedList.get(position).get("R1"));
		// 是否显示钱图标（没有显示数字，也不显示钱图标）
		viewHolder.tvIcon.setVisibility(View.VISIBLE);
		viewHolder.tvQian.setVisibility(View.VISIBLE);
		// Both currency views hide when R2 is null, empty or contains 佣, and the text is still
		// set. For example "3000" shows both views, while a text containing 佣 shows only the text.
		if (mLinkedList.get(position).get("R2") == null || "".equals(mLinkedList.get(position).get("R2")) || mLinkedList.get(position).get("R2").contains("佣")) {
			viewHolder.tvIcon.setVisibility(View.GONE);
			viewHolder.tvQian.setVisibility(View.GONE);
			viewHolder.expectCommission.setText(mLinkedList.get(position).get("R2"));
		} else {
			viewHolder.expectCommission.setText(mLinkedList.get(position).get("R2"));// 专具数字(带图标)
		}

		viewHolder.houseHallDistance.setText(mLinkedList.get(position).get("R3"));

		// Both branches below set the marker again; it shows only when Pic is present and
		// non-empty.
		viewHolder.tvIsPic.setVisibility(View.GONE);
		if (mLinkedList.get(position).get("Pic") == null || "".equals(mLinkedList.get(position).get("Pic"))) {
			viewHolder.tvIsPic.setVisibility(View.GONE);
		} else {
			viewHolder.tvIsPic.setVisibility(View.VISIBLE);
		}

		// CoopType 合作类型 1:房源合作，2:客源合作
		if (TYPE_HOUSE == getItemViewType(position)) {
			// For house rows, HouseType "3" uses house_type, and every other value, null included,
			// uses house_type2.
			if ("1".equals(mLinkedList.get(position).get("HouseType"))) {
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.house_type2);
				viewHolder.ivHouseType.setImageBitmap(bitmap);
			} else if ("3".equals(mLinkedList.get(position).get("HouseType"))) {
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.house_type);
				viewHolder.ivHouseType.setImageBitmap(bitmap);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.house_type2);
				viewHolder.ivHouseType.setImageBitmap(bitmap);
			}
		} else if (TYPE_CLIENT == getItemViewType(position)) {
			// Client rows reverse the pairing, so "3" gives client_type2 and any other value gives
			// client_type.
			if ("1".equals(mLinkedList.get(position).get("HouseType"))) {
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.client_type);
				viewHolder.ivHouseType.setImageBitmap(bitmap);
			} else if ("3".equals(mLinkedList.get(position).get("HouseType"))) {
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.client_type2);
				viewHolder.ivHouseType.setImageBitmap(bitmap);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.client_type);
				viewHolder.ivHouseType.setImageBitmap(bitmap);
			}
		} else {
			// 默认为空的图片
			viewHolder.ivHouseType.setImageBitmap(null);
		}

		return convertView;
	}

	// -1 when the item has no CoopType
	@Override
	public int getItemViewType(int position) {
		// Stays -1 when the map lacks the key, and getView then clears the icon.
		int type = -1;
		String typeKeyString = "CoopType";
		Map<String, String> map = mLinkedList.get(position);
		// Only whether the key exists matters here, so a key mapped to null still gives a type.
		if (map.containsKey(typeKeyString)) {
			LogCatUtils.i("typeKeyString::", mLinkedList.get(position).get(typeKeyString));

			// Only the exact string "1" means a house. Any other value, such as "2" or null,
			// counts as a client.
			if ("1".equals(map.get(typeKeyString))) {
				type = TYPE_HOUSE;
			} else {
				type = TYPE_CLIENT;
			}

		}
		return type;
	}

	/**
	 * One holder per inflated row view, reused while that view is recycled for other positions.
	 */
	public static class ViewHolder {
		TextView house;
		TextView houseType;
		TextView rangeRegion;
		TextView dividedWay;
		TextView HLHit;

		TextView miniCommission;
		TextView expectCommission;
		TextView houseHallDistance;
		ImageView ivHouseType;

		ImageView tvIcon;
		TextView tvIsPic;
		TextView tvQian;
		TextView tvWYP;
		TextView tvBZJ, tvJ, tvX, tvDD, tvDD2;

	}

	private void bindHouseControl(View convertView, int position) {

	}

}
