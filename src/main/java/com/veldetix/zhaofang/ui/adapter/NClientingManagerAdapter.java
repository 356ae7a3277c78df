/*
 * Binds a list of client-demand records, each a map of string fields, into rows that show type
 * icon, title, budget, tags, unread badge, progress state and a three-button action menu. getView
 * reuses rows through a ViewHolder stored as the view's tag and resets every widget that a
 * recycled row may have changed. The title is built from the first segment of "House" plus a room
 * name chosen by Need_Type and Room_Type. Progress comes from Client_Status first and then the
 * numeric "state". Clicks on the close, refresh and opt buttons go to the one ListItemClickHelp
 * callback, tagged with the button's view id.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.zfw.TagControlUtils;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.view.CircleView;

import java.util.LinkedList;
import java.util.Map;

/**
 * 
 * @ClassName: NClientingManagerAdapter
 * @Description: 管理客源	Adapter 
 */
public class NClientingManagerAdapter extends BaseAdapter {
	/**
	 * One map per row, keyed by server field names; it is read but never changed here, and a null
	 * list yields zero rows.
	 */
	private LinkedList<Map<String,String>> mLinkedList;
	/**
	 * Holder of the row most recently bound, shared by every getView call.
	 */
	private ViewHolder holder;
	private Context mContext;
	private LayoutInflater layoutInflater;// 视图容器
	/**
	 * Receives all three menu-button clicks for every row.
	 */
	private ListItemClickHelp callback;
	
	/**
	 * 
	 * @Title: NClientingManagerAdapter 
	 * @param context
	 * @param mLinkedList
	 * @param callback	每个item的回调监听
	 */
	public NClientingManagerAdapter(Context context,LinkedList<Map<String,String>> mLinkedList,ListItemClickHelp callback) {
		this.mContext = context;
		layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = mLinkedList;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return null != mLinkedList ? mLinkedList.size() : 0;
	}

	/**
	 * Returns the position itself, not the row's map; callers needing data must index mLinkedList.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		// This fresh holder is kept only when a new row is inflated; for a recycled row it is
		// replaced by the holder already tagged on the view.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_a_client_manager_item_n, null);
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

			holder.llMenu = (LinearLayout) convertView.findViewById(R.id.ll_menu);
			holder.lineMenu =  convertView.findViewById(R.id.line_menu);
			holder.llClose = (LinearLayout) convertView.findViewById(R.id.ll_close);
			holder.ivClose = (ImageView) convertView.findViewById(R.id.iv_close);
			holder.tvClose = (TextView) convertView.findViewById(R.id.tv_close);
			holder.llRefresh = (LinearLayout) convertView.findViewById(R.id.ll_refresh);
			holder.ivRefresh = (ImageView) convertView.findViewById(R.id.iv_refresh);
			holder.tvRefresh = (TextView) convertView.findViewById(R.id.tv_refresh);
			holder.llOpt = (LinearLayout) convertView.findViewById(R.id.ll_opt);
			holder.ivOpt = (ImageView) convertView.findViewById(R.id.iv_opt);
			holder.tvOpt = (TextView) convertView.findViewById(R.id.tv_opt);
			holder.llTag = (LinearLayout) convertView.findViewById(R.id.ll_tag);
			holder.tvWYP = (TextView) convertView.findViewById(R.id.tv_wyp);
			holder.tvBZJ = (TextView) convertView.findViewById(R.id.tv_bzj);
			holder.tvJ = (TextView) convertView.findViewById(R.id.tv_j);
			holder.tvX = (TextView) convertView.findViewById(R.id.tv_x);
			holder.tvDD = (TextView) convertView.findViewById(R.id.tv_dd);
			holder.tvDD2 = (TextView) convertView.findViewById(R.id.tv_dd2);
			
			// Storing the holder as the tag lets later calls skip every findViewById for this row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Hidden first so a recycled row never keeps the tag bar of an earlier record; it
		// reappears only when the parsed TagList has at least one entry, and any exception during
		// that check leaves it hidden.
		holder.llTag.setVisibility(View.GONE);
		try {
			if (ParseJsonUtils.jsonToList(mLinkedList.get(position).get("TagList")).size() > 0) {
				holder.llTag.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		// Hands the parsed tags and the six tag TextViews to TagControlUtils, which decides what
		// each of them shows.
		TagControlUtils.showTagControl(ParseJsonUtils.jsonToList(mLinkedList.get(position).get("TagList")), new TextView[] {
				holder.tvWYP, holder.tvBZJ, holder.tvJ, holder.tvX, holder.tvDD, holder.tvDD2 });

		// 求购求租房源名称
		String houseStr = "";
		if (mLinkedList.get(position).get("House") != null && !"".equals(mLinkedList.get(position).get("House"))) {
			// Trimmed before splitting, so leading spaces do not produce an empty first segment.
			houseStr = mLinkedList.get(position).get("House").trim();
			/**
			 * 只取第一个分隔符之前的部分，分隔符可以是英文逗号、中文逗号、空格或顿号
			 */
			if (houseStr.contains(",")) {
				// The separators are tested in this fixed order, so an English comma wins even
				// when a Chinese comma comes earlier: "A，B,C" becomes "A，B". With no separator the
				// whole trimmed string is kept.
				int flag = houseStr.indexOf(",");
				houseStr = houseStr.substring(0, flag);
			} else if (houseStr.contains("，")) {
				int flag = houseStr.indexOf("，");
				houseStr = houseStr.substring(0, flag);
			} else if (houseStr.contains(" ")) {
				int flag = houseStr.indexOf(" ");
				houseStr = houseStr.substring(0, flag);
			} else if (houseStr.contains("、")) {
				int flag = houseStr.indexOf("、");
				houseStr = houseStr.substring(0, flag);
			}

		}

		// 其他房源名称
		String house_TypeName = "";
		// Used in the rent title only when Room_Type is "3" or "4"; other rows use RoomName.
		if (mLinkedList.get(position).get("Room_TypeName") != null
				&& !"".equals(mLinkedList.get(position).get("Room_TypeName"))) {
			house_TypeName = mLinkedList.get(position).get("Room_TypeName");
		}

		String other_type = "";
        if (mLinkedList.get(position).get("Room_Type") != null
                && !"".equals(mLinkedList.get(position).get("Room_Type"))) {
            other_type = mLinkedList.get(position).get("Room_Type");
        }
		//房型名称
		String houseName = "";
        if (mLinkedList.get(position).get("RoomName") != null
                && !"".equals(mLinkedList.get(position).get("RoomName"))) {
            houseName = mLinkedList.get(position).get("RoomName");
        }
		
		// The badge styling and count are reset on every bind so a recycled row does not show a
		// previous record's number.
		holder.cvManager.setBackgroundColor(Color.rgb(239, 50, 78));
		holder.cvManager.setGravity(Gravity.CENTER);
		holder.cvManager.setNotifiText(0);
		// The badge carries the record's Yj_Coop_HouseID as its tag.
		holder.cvManager.setTag(mLinkedList.get(position).get("Yj_Coop_HouseID"));
		if (mLinkedList.get(position).get("msgcount") != null && !"".equals(mLinkedList.get(position).get("msgcount"))) {
			// The badge is visible only for a positive count; "0", a negative value, a missing key
			// or an empty string hide it.
			int value_ = Integer.parseInt(mLinkedList.get(position).get("msgcount"));
			if (value_ > 0) {
				holder.cvManager.setVisibility(View.VISIBLE);
				holder.cvManager.setNotifiText(value_);
			} else {
				holder.cvManager.setVisibility(View.GONE);
			}
		} else {
			holder.cvManager.setVisibility(View.GONE);
		}

		Bitmap typeBitmap = null;
		// Need_Type "3" is the rent case; "1" and every other value, including a missing one, fall
		// back to the buy layout with the client_type icon and the 万元左右 budget suffix.
		if ("1".equals(mLinkedList.get(position).get("Need_Type"))) {
			typeBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.client_type);
			holder.ivHouseType.setImageBitmap(typeBitmap);
			if (mLinkedList.get(position).get("Min_Total_Price") != null
					&& !"".equals(mLinkedList.get(position).get("Min_Total_Price"))) {
				holder.tvBudget.setText(mLinkedList.get(position).get("Min_Total_Price") + "万元左右");
			} else {
				holder.tvBudget.setText("");
			}
			// E.g. House "A区,B区" with RoomName "两室" gives "求购A区两室".
			holder.tvTitle.setText("求购" + houseStr + houseName);
		} else if ("3".equals(mLinkedList.get(position).get("Need_Type"))) {
			typeBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.client_type2);
			holder.ivHouseType.setImageBitmap(typeBitmap);
			if (mLinkedList.get(position).get("Min_Total_Price") != null
					&& !"".equals(mLinkedList.get(position).get("Min_Total_Price"))) {
				// Rent budgets are shown per month with the 元/月左右 suffix instead of 万元左右.
				holder.tvBudget.setText(mLinkedList.get(position).get("Min_Total_Price") + "元/月左右");
			} else {
				holder.tvBudget.setText("");
			}
			if(!("3".equals(other_type) || "4".equals(other_type))){
				holder.tvTitle.setText("求租" + houseStr + houseName);
			}else{
				holder.tvTitle.setText("求租" + houseStr + house_TypeName);
			}
		} else {
			typeBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.client_type);
			holder.ivHouseType.setImageBitmap(typeBitmap);
			if (mLinkedList.get(position).get("Min_Total_Price") != null
					&& !"".equals(mLinkedList.get(position).get("Min_Total_Price"))) {
				holder.tvBudget.setText(mLinkedList.get(position).get("Min_Total_Price") + "万元左右");
			} else {
				holder.tvBudget.setText("");
			}
			holder.tvTitle.setText("求购" + houseStr + houseName);
		}
		
		// The full untrimmed House string is shown here, unlike the title, which keeps only the
		// first segment.
		holder.tvRangAndRegion.setText(mLinkedList.get(position).get("House"));

		if (mLinkedList.get(position).get("Divided_RateName") != null
				&& !"".equals(mLinkedList.get(position).get("Divided_RateName"))) {
			holder.tvDividedWay.setText(mLinkedList.get(position).get("Divided_RateName"));
		} else {
			holder.tvDividedWay.setText("");
		}

		if (mLinkedList.get(position).get("Takein_Count") != null
				&& !"".equals(mLinkedList.get(position).get("Takein_Count"))) {
			holder.tvTakeinCount.setText(mLinkedList.get(position).get("Takein_Count"));
		} else {
			holder.tvTakeinCount.setText("");
		}
		if (mLinkedList.get(position).get("UpdateTime") != null
				&& !"".equals(mLinkedList.get(position).get("UpdateTime"))) {
			String updateTime = mLinkedList.get(position).get("UpdateTime");
			// Keeps characters 5 through 9, so a value shaped like yyyy-MM-dd HH:mm shows as
			// MM-dd. When UpdateTime is empty the text is not reset, so a recycled row keeps its
			// earlier value.
			holder.tvLateTime.setText(updateTime.substring(5, 10));
		}
		// Menu and divider are made visible on every bind because the later state branches hide
		// them and a recycled row would otherwise stay hidden.
		holder.llMenu.setVisibility(View.VISIBLE);
		holder.lineMenu.setVisibility(View.VISIBLE);
		// A Client_Status of "4" marks a closed row and takes priority over "state". Any other
		// value, including null, goes through the state ladder.
		if (!"4".equals(mLinkedList.get(position).get("Client_Status"))) {// 客户如果是非关闭状态
			LogCatUtils.i("管理房源状态", position + ">>管理房源状态>>" + mLinkedList.get(position).get("state"));

			// Parsed as a double, so "1" and "1.0" both match the first branch.
			final double stateValue = Double.valueOf(mLinkedList.get(position).get("state"));
			if (stateValue == 1.0) {// 正在应标
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("应标中");
				holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_going));
				holder.ivPro.setBackgroundResource(R.drawable.pro_2);
			} else if (stateValue == 2.0) {// 带看中
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("带看中");
				holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_going));
				holder.ivPro.setBackgroundResource(R.drawable.pro_3);
			} else if (stateValue == 3.0) {// 成交分佣
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("成交分佣");
				holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_going));
				holder.ivPro.setBackgroundResource(R.drawable.pro_4);
				// From state 3 onward (3, 4, 5 and 6) the action menu and its divider are hidden.
				holder.llMenu.setVisibility(View.GONE);
				holder.lineMenu.setVisibility(View.GONE);
			} else if (stateValue == 4.0) {// 分佣中
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("分佣中");
				holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_going));
				holder.ivPro.setBackgroundResource(R.drawable.pro_6);
				holder.llMenu.setVisibility(View.GONE);
				holder.lineMenu.setVisibility(View.GONE);
			} else if (stateValue == 5.0) {// 待评价
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("待评价");
				holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_pingjia));
				holder.ivPro.setBackgroundResource(R.drawable.pro_pj);
				holder.llMenu.setVisibility(View.GONE);
				holder.lineMenu.setVisibility(View.GONE);
			} else if (stateValue == 6.0) {// 交易完成，按审核状态显示：1审核中，2审核通过，3审核未过

				// The state label is hidden first and shown again only when DealAudit_Status is 1,
				// 2 or 3; any other number leaves only the completion icon.
				holder.tvProState.setVisibility(View.GONE);
				holder.ivPro.setBackgroundResource(R.drawable.pro_wc);
				holder.llMenu.setVisibility(View.GONE);
				holder.lineMenu.setVisibility(View.GONE);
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
				default:
					break;
				}
			} else {
				// Unknown state values clear both the label and the progress icon; resource id 0
				// removes the background.
				holder.tvProState.setVisibility(View.GONE);
				holder.ivPro.setBackgroundResource(0);
			}

		} else if ("4".equals(mLinkedList.get(position).get("Client_Status"))) {// 客户如果是关闭状态
			// Closed rows show the close icon and label and drop the action menu, whatever their
			// "state" holds.
			holder.ivPro.setBackgroundResource(R.drawable.pro_gb);
			holder.tvProState.setVisibility(View.VISIBLE);
			holder.tvProState.setText("合作关闭");
			holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_close));
			holder.llMenu.setVisibility(View.GONE);
			holder.lineMenu.setVisibility(View.GONE);
		}
		
		// Final copies so the anonymous listeners can capture the row view and position. The
		// listeners are replaced on each bind, so a recycled row reports its current position.
		final View view = convertView;
		final int p = position;
		final int viewId = holder.llClose.getId();
		holder.llClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each button passes the row view, parent, position and its own view id, so one
				// callback can tell close, refresh and opt apart.
				callback.onClick(view, parent, p, viewId);
				
			}
		});
		final int viewId2 = holder.llRefresh.getId();
		holder.llRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onClick(view, parent, p, viewId2);
				
			}
		});
		final int viewId3 = holder.llOpt.getId();
		holder.llOpt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onClick(view, parent, p, viewId3);
				
			}
		});
		return convertView;
	}

	/**
	 * Caches the widgets of one inflated row. Fields are package-private and filled only in
	 * getView.
	 */
	public static class ViewHolder {
		ImageView ivHouseType;
		TextView tvTitle;
		TextView tvBudget;
		ImageView ivPro;
		TextView tvProState;
		CircleView cvManager;

		TextView tvRangAndRegion;
		TextView tvDividedWay;
		TextView tvTakeinCount;
		TextView tvLateTime;
		LinearLayout llMenu;
		LinearLayout llClose;
		ImageView ivClose;
		TextView tvClose;
		LinearLayout llRefresh;
		ImageView ivRefresh;
		TextView tvRefresh;
		LinearLayout llOpt;
		ImageView ivOpt;
		TextView tvOpt;
		LinearLayout llTag;
		TextView tvWYP;
		TextView tvBZJ;
		TextView tvJ;
		TextView tvX;
		TextView tvDD;
		TextView tvDD2;
		View lineMenu;
		
		
	}
}
