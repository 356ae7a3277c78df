/*
 * A list adapter that turns each client record, a map of string fields, into one row. The row
 * shows a title and budget chosen by need type, tag badges, an unread-count circle, the update
 * date, and a progress icon with a label picked from status fields. Each row's checkbox state is
 * read from a static map keyed by row position; the constructor replaces that map and fills it
 * with false for each record, and other code reads or swaps it through the static accessors. Row
 * views are reused through a ViewHolder stored as the view's tag.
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
import com.veldetix.zhaofang.ui.view.CircleView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SelectClientManagerAdapter extends BaseAdapter
{
	private Context mContext;
	private LinkedList<Map<String, String>> mLinkedList;
	private ViewHolder holder;
	
	//用于记录每个事件是否选中
	private static HashMap<Integer, Boolean> isSelected;

	private LayoutInflater layoutInflater;

	/**
	 * The lint suppression covers the HashMap with Integer keys that the constructor creates.
	 */
	@SuppressLint("UseSparseArrays")
	public SelectClientManagerAdapter(Context context, LinkedList<Map<String, String>> mLinkedList )
	{
		this.mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		this.mLinkedList = mLinkedList;
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		initDate();	
	}

	@Override
	public int getCount() {
		// A null list yields an empty list view rather than an exception here.
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	//初始化isSelected的数据
	private void initDate()
	{
		// Adds one false entry for each index present at construction time; records added later
		// have no entry, and getView shows those rows unchecked.
		for(int i=0; i<mLinkedList.size(); i++)
		{
			getIsSelected().put(i, false);
		}
	}

	/**
	 * Returns the live map, so a caller that changes an entry alters the checkbox shown the next
	 * time that row is drawn.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the map for all instances; getView then reads checkbox state from the new map.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		SelectClientManagerAdapter.isSelected = isSelected;
	}
	
	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not the record map, so callers must index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// The fresh holder is only kept for a newly inflated row; a recycled row swaps it for the
		// holder saved in its tag.
		holder = new ViewHolder();
		if (convertView == null) 
		{
			convertView = layoutInflater.inflate(R.layout.activity_select_client_manager_item, null);
			holder.ivHouseType = (ImageView) convertView.findViewById(R.id.iv_house_type);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvBudget = (TextView) convertView.findViewById(R.id.tv_budget);
			holder.ivPro = (ImageView) convertView.findViewById(R.id.iv_pro);
			holder.cvManager = (CircleView) convertView.findViewById(R.id.cv_manager);
			holder.tvProState = (TextView) convertView.findViewById(R.id.tv_pro_state);
			holder.tvRangAndRegion = (TextView) convertView.findViewById(R.id.tv_rangAndRegion);
			holder.tvDividedWay = (TextView) convertView.findViewById(R.id.tv_dividedWay);
			holder.tvTakeinCount = (TextView) convertView.findViewById(R.id.tv_takeinCount);
			holder.tvLateTime = (TextView) convertView.findViewById(R.id.tv_lateTime);
			holder.llTag = (LinearLayout) convertView.findViewById(R.id.ll_tag);
			holder.tvWYP = (TextView) convertView.findViewById(R.id.tv_wyp);
			holder.tvBZJ = (TextView) convertView.findViewById(R.id.tv_bzj);
			holder.tvJ = (TextView) convertView.findViewById(R.id.tv_j);
			holder.tvX = (TextView) convertView.findViewById(R.id.tv_x);
			holder.tvDD = (TextView) convertView.findViewById(R.id.tv_dd);
			holder.tvDD2 = (TextView) convertView.findViewById(R.id.tv_dd2);
			holder.cbIsCheck = (CheckBox) convertView.findViewById(R.id.cb_isCheck);
			// Saving the holder lets later calls skip every findViewById lookup for this recycled
			// view.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A missing key returns null, and unboxing it in setChecked would throw, so absent
		// positions fall back to unchecked.
		if(getIsSelected().get(position) != null)
		{
			holder.cbIsCheck.setChecked(getIsSelected().get(position));
		}
		else 
		{
			holder.cbIsCheck.setChecked(false);
		}
		
		// Reset first because a recycled row keeps its old visibility; if TagList cannot be parsed
		// the exception is swallowed and the tag area stays hidden.
		holder.llTag.setVisibility(View.GONE);
		
		try
		{
			if (ParseJsonUtils.jsonToList(mLinkedList.get(position).get("TagList")).size()>0 ) 
			{
				holder.llTag.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e) 
		{
		}
		
		// The six badge views are passed in a fixed order for TagControlUtils to fill from the
		// parsed TagList.
		TagControlUtils.showTagControl(ParseJsonUtils.jsonToList(mLinkedList.get(position).get("TagList")), 
				new TextView[] {holder.tvWYP,holder.tvBZJ,holder.tvJ,holder.tvX,holder.tvDD,holder.tvDD2});
		
		// Keeps only the trimmed text before the first separator, tested in turn as ASCII comma,
		// full-width comma, space, then enumeration comma. For example, "A B,C" contains a comma,
		// so it becomes "A B" even though a space comes earlier.
		String mHouse = "";
		if(mLinkedList.get(position).get("House") != null && !"".equals(mLinkedList.get(position).get("House")))
		{
			mHouse = mLinkedList.get(position).get("House").trim();
			if(mHouse.contains(","))
			{
				int index = mHouse.indexOf(",");
				mHouse = mHouse.substring(0, index);
			}
			else if(mHouse.contains("，"))
			{
				int index = mHouse.indexOf("，");
				mHouse = mHouse.substring(0, index);
			}
			else if(mHouse.contains(" "))
			{
				int index = mHouse.indexOf(" ");
				mHouse = mHouse.substring(0, index);
			}
			else if(mHouse.contains("、"))
			{
				int index = mHouse.indexOf("、");
				mHouse = mHouse.substring(0, index);
			}
		}
		
		String room_TypeName = "";
		if(mLinkedList.get(position).get("Room_TypeName") != null && !"".equals(mLinkedList.get(position).get("Room_TypeName")))
		{
			room_TypeName = mLinkedList.get(position).get("Room_TypeName");
		}
		
		String room_Type = "";
		if(mLinkedList.get(position).get("Room_Type") != null && !"".equals(mLinkedList.get(position).get("Room_Type")))
		{
			room_Type = mLinkedList.get(position).get("Room_Type");
		}
		
		String roomName = "";
		if(mLinkedList.get(position).get("RoomName") != null && !"".equals(mLinkedList.get(position).get("RoomName")))
		{
			roomName = mLinkedList.get(position).get("RoomName");
		}
		
		// The circle is reset to a zero count and tagged with Yj_Coop_HouseID on every call. It is
		// shown only when msgcount parses to a number above zero, and a non-numeric value makes
		// Integer.parseInt throw out of getView.
		holder.cvManager.setBackgroundColor(Color.rgb(0xef, 0x32, 0x4e));
		holder.cvManager.setGravity(Gravity.CENTER);
		holder.cvManager.setNotifiText(0);
		holder.cvManager.setTag(mLinkedList.get(position).get("Yj_Coop_HouseID"));
		if(mLinkedList.get(position).get("msgcount") != null && !"".equals(mLinkedList.get(position).get("msgcount")))
		{
			int count = Integer.parseInt(mLinkedList.get(position).get("msgcount"));
			if(count > 0)
			{
				holder.cvManager.setVisibility(View.VISIBLE);
				holder.cvManager.setNotifiText(count);
			}
			else 
			{
				holder.cvManager.setVisibility(View.GONE);
			}
		}
		else 
		{
			holder.cvManager.setVisibility(View.GONE);
		}
		
		Bitmap bmpForTypeCli = null;
		// Need_Type "1" and any value other than "3" give the same output: the client_type icon, a
		// budget in units of ten-thousand yuan, and a buying title. "3" uses client_type2, a
		// monthly rent budget, and a renting title.
		if("1".equals(mLinkedList.get(position).get("Need_Type")))
		{
			bmpForTypeCli = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.client_type);
			holder.ivHouseType.setImageBitmap(bmpForTypeCli);
			if(mLinkedList.get(position).get("Min_Total_Price") != null && !"".equals(mLinkedList.get(position).get("Min_Total_Price")))
			{
				holder.tvBudget.setText(mLinkedList.get(position).get("Min_Total_Price")+"万元左右");
			}
			else 
			{
				holder.tvBudget.setText("");
			}
			
			holder.tvTitle.setText("求购"+mHouse+roomName);
		}
		else if("3".equals(mLinkedList.get(position).get("Need_Type")))
		{
			bmpForTypeCli = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.client_type2);
			holder.ivHouseType.setImageBitmap(bmpForTypeCli);
			if(mLinkedList.get(position).get("Min_Total_Price") != null && !"".equals(mLinkedList.get(position).get("Min_Total_Price")))
			{
				holder.tvBudget.setText(mLinkedList.get(position).get("Min_Total_Price")+"元/月左右");
			}
			else 
			{
				holder.tvBudget.setText("");
			}
			
			// For renting records whose Room_Type is "3" or "4", the title uses Room_TypeName
			// instead of RoomName.
			if("3".equals(room_Type) || "4".equals(room_Type))
			{
				holder.tvTitle.setText("求租"+mHouse+room_TypeName);
			}
			else
			{
				holder.tvTitle.setText("求租"+mHouse+roomName);
			}
			
			
		}
		else
		{
			bmpForTypeCli = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.client_type);
			holder.ivHouseType.setImageBitmap(bmpForTypeCli);
			if(mLinkedList.get(position).get("Min_Total_Price") != null && !"".equals(mLinkedList.get(position).get("Min_Total_Price")))
			{
				holder.tvBudget.setText(mLinkedList.get(position).get("Min_Total_Price")+"万元左右");
			}
			else 
			{
				holder.tvBudget.setText("");
			}

			holder.tvTitle.setText("求购"+mHouse+roomName);
		}
		// This line shows the full House string, while the title above uses only its first
		// segment.
		holder.tvRangAndRegion.setText(mLinkedList.get(position).get("House"));	
		
		if(mLinkedList.get(position).get("Divided_RateName") != null && !"".equals(mLinkedList.get(position).get("Divided_RateName")))
		{
			holder.tvDividedWay.setText(mLinkedList.get(position).get("Divided_RateName"));
		}
		else 
		{
			holder.tvDividedWay.setText("");
		}
		
		if(mLinkedList.get(position).get("Takein_Count") != null && !"".equals(mLinkedList.get(position).get("Takein_Count")))
		{
			holder.tvTakeinCount.setText(mLinkedList.get(position).get("Takein_Count"));
		}
		else 
		{
			holder.tvTakeinCount.setText("");
		}
		
		if(mLinkedList.get(position).get("UpdateTime") != null && !"".equals(mLinkedList.get(position).get("UpdateTime")))
		{
			String updateTime = mLinkedList.get(position).get("UpdateTime");
			// Takes characters 5 to 9, so a value shaped like "yyyy-MM-dd hh:mm" shows as "MM-dd".
			// A value shorter than ten characters throws StringIndexOutOfBoundsException.
			holder.tvLateTime.setText(updateTime.substring(5, 10));
		}
		
		// For records not closed with Client_Status "4", the numeric state picks the label, colour
		// and progress icon. States 1 to 4 share the pro_going colour, and a value outside 1 to 6
		// changes neither the label nor the icon.
		if(!"4".equals(mLinkedList.get(position).get("Client_Status")))
		{
			LogCatUtils.i("管理房源状态", position+">>管理房源状态>>"+mLinkedList.get(position).get("state"));
			//5:待评价 6:完成
			double d_state = Double.valueOf(mLinkedList.get(position).get("state"));
			if(d_state == 1)
			{
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("应标中");
				holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_going));
				holder.ivPro.setBackgroundResource(R.drawable.pro_2);
			}
			else if(d_state == 2)
			{
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("带看中");
				holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_going));
				holder.ivPro.setBackgroundResource(R.drawable.pro_3);
			}
			else if(d_state == 3)
			{
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("成交分佣");
				holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_going));
				holder.ivPro.setBackgroundResource(R.drawable.pro_4);
			}
			else if(d_state == 4)
			{
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("分佣中");
				holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_going));
				holder.ivPro.setBackgroundResource(R.drawable.pro_6);
			}
			else if(d_state == 5)
			{
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("待评价");
				holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_pingjia));
				holder.ivPro.setBackgroundResource(R.drawable.pro_pj);
			}
			else if(d_state == 6)
			{
				// Completed records hide the label first, then show an audit label only when
				// DealAudit_Status is 1, 2 or 3. Any other number leaves it hidden, and a
				// non-numeric value makes parseInt throw.
				holder.tvProState.setVisibility(View.GONE);
				holder.ivPro.setBackgroundResource(R.drawable.pro_wc);
				switch (Integer.parseInt(mLinkedList.get(position).get("DealAudit_Status"))) {
				case 1:
					holder.tvProState.setVisibility(View.VISIBLE);
					holder.tvProState.setText("审核中");
					holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.auditing_color));
					break;
				case 2:
					holder.tvProState.setVisibility(View.VISIBLE);
					holder.tvProState.setText("审核通过");
					holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.passed_color));
					break;
				case 3:
					holder.tvProState.setVisibility(View.VISIBLE);
					holder.tvProState.setText("审核未过");
					holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.failed_color));
					break;
				}
			}
		}
		else if("4".equals(mLinkedList.get(position).get("Client_Status")))	//合作关闭单据
		{
			// A closed record always gets the pro_gb icon and the close label, whatever its state
			// field holds.
			holder.ivPro.setBackgroundResource(R.drawable.pro_gb);
			holder.tvProState.setVisibility(View.VISIBLE);
			holder.tvProState.setText("合作关闭");
			holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_close));
		}

		return convertView;
	}
	
	/**
	 * Holds a row's child views so they are looked up once per inflated view. Only cbIsCheck is
	 * public, so code outside this package can reach the row checkbox through the view's tag.
	 */
	public static class ViewHolder
	{
		ImageView ivHouseType;
		TextView tvTitle;
		TextView tvBudget;
		ImageView ivPro;
		CircleView cvManager;
		TextView tvProState;
		TextView tvRangAndRegion;
		TextView tvDividedWay;
		TextView tvTakeinCount;
		TextView tvLateTime;
		LinearLayout llTag;
		TextView tvWYP;
		TextView tvBZJ;
		TextView tvJ;
		TextView tvX;
		TextView tvDD;
		TextView tvDD2;
		public CheckBox cbIsCheck;
		
	}

}
