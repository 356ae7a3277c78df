/*
 * Binds each house listing, held as a map of strings, to one row of a list view. The constructor
 * keeps the caller's list and click callback and decodes the sale and rent icons once. getView
 * inflates a row or reuses one, caching its sub-views in a ViewHolder stored as the view's tag,
 * then sets text, icons and visibility from the map at that position. Coop_Type chooses sale or
 * rent display, while state and House_Status choose the progress label, its icon and whether the
 * action menu shows. Three row buttons pass their clicks to the shared callback with the row
 * position and the button's id.
 */
package com.veldetix.zhaofang.ui.adapter;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.zfw.TagControlUtils;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.view.CircleView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @category 类功能描述:房源管理新适配器列表
 * 
 *           <p>
 *           注:LinkedList<Map<String, String>>数据源集合，用到以下字段<br/>
 *           RegionName,Trading_AreaName,Divided_RateName,House_TypeName,UpdateTime<br/>
 *           Coop_Type,House,Total_Price,Unit_Price,UnitName,Lease_Type,Rooms,Halls，Toilets<br/>
 *           Lease_TypeName,Area
 *           </p>
 *           
 */
public class NHouseManagerAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Stored by reference, so getCount and getView read the caller's current contents on every
	 * call; changes made by the caller appear after notifyDataSetChanged.
	 */
	private LinkedList<Map<String, String>> mLinkedList;
	/**
	 * Reassigned on every getView call, so it only points at the row being bound during that call.
	 */
	private ViewHolder holder;
	private LayoutInflater layoutInflater;
	private ListItemClickHelp callback;

	/**
	 * Both icons are decoded once per adapter and shared by every row: bitmapZ for rent rows
	 * (Coop_Type "3") and bitmapS for sale rows (Coop_Type "1").
	 */
	private Bitmap bitmapZ = null;
	private Bitmap bitmapS = null;

	/**
	 * Decodes both type icons from resources before any row is bound, so getView only assigns
	 * bitmaps and never decodes.
	 */
	public NHouseManagerAdapter(Context pContext,
			LinkedList<Map<String, String>> pLinkedList,
			ListItemClickHelp callback) {
		mContext = pContext;
		layoutInflater = LayoutInflater.from(pContext);
		mLinkedList = pLinkedList;

		if (null == bitmapZ) {
			// 求租类型
			bitmapZ = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.house_type);
		}

		if (null == bitmapS) {
			// 求售类型
			bitmapS = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.house_type2);
		}
		// Every Close, Refresh and Opt click in every row is passed to this one callback.
		this.callback = callback;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows empty instead of failing.
		return null != mLinkedList ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map, so callers that need a row's data must index
		// their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
	@Override
	public View getView(final int p, View view, final ViewGroup parent) {
		// A fresh holder is kept only when the row is inflated; for a recycled view it is replaced
		// by the one stored in the tag.
		holder = new ViewHolder();
		if (view == null) {
			view = layoutInflater.inflate(
					R.layout.activity_a_housing_manager_item_n, null);
			holder.ivHouseType = (ImageView) view
					.findViewById(R.id.iv_house_type);
			holder.tvHouse = (TextView) view.findViewById(R.id.tv_house);
			holder.tvArea = (TextView) view.findViewById(R.id.tv_area);
			holder.tvTotalPrice = (TextView) view
					.findViewById(R.id.tv_total_price);
			holder.tvUnit = (TextView) view.findViewById(R.id.tv_unit);
			holder.tvRoomType = (TextView) view.findViewById(R.id.tv_room_type);
			holder.tvLeaseType = (TextView) view
					.findViewById(R.id.tv_lease_type);
			holder.tvHouseType = (TextView) view
					.findViewById(R.id.tv_house_type);
			holder.tvIsPic = (TextView) view.findViewById(R.id.tv_is_pic);
			holder.tvRangRegion = (TextView) view
					.findViewById(R.id.tv_rang_region);
			holder.tvDividedWay = (TextView) view
					.findViewById(R.id.tv_divided_way);
			holder.tvTakeinCount = (TextView) view
					.findViewById(R.id.tv_takein_count);
			holder.ivPro = ((ImageView) view.findViewById(R.id.iv_pro));
			holder.cvManager = (CircleView) view
					.findViewById(R.id.cv_manager);
			holder.tvProState = (TextView) view
					.findViewById(R.id.tv_pt_sta);
			holder.tvFastTime = (TextView) view
					.findViewById(R.id.tv_fast_time);

			holder.llMenu = (LinearLayout) view
					.findViewById(R.id.ll_menu);
			holder.lineMenu = view
					.findViewById(R.id.line_menu);
			holder.llClose = (LinearLayout) view
					.findViewById(R.id.ll_close);
			holder.ivClose = (ImageView) view.findViewById(R.id.iv_close);
			holder.tvClose = (TextView) view.findViewById(R.id.tv_close);

			holder.llRefresh = (LinearLayout) view
					.findViewById(R.id.ll_refresh);
			holder.ivRefresh = (ImageView) view
					.findViewById(R.id.iv_refresh);
			holder.tvRefresh = (TextView) view.findViewById(R.id.tv_refresh);

			holder.llOpt = (LinearLayout) view.findViewById(R.id.ll_opt);
			holder.ivOpt = (ImageView) view.findViewById(R.id.iv_opt);
			holder.tvOpt = (TextView) view
					.findViewById(R.id.tv_opt);
			holder.llTag = (LinearLayout) view
					.findViewById(R.id.ll_tag);
			holder.tvWYP = (TextView) view
					.findViewById(R.id.tv_wyp);
			holder.tvBZJ = (TextView) view
					.findViewById(R.id.tv_bzj);
			holder.tvJ = (TextView) view
					.findViewById(R.id.tv_j);
			holder.tvX = (TextView) view
					.findViewById(R.id.tv_x);
			holder.tvDD = (TextView) view
					.findViewById(R.id.tv_dd);
			holder.tvDD2 = (TextView) view
					.findViewById(R.id.tv_dd2);
			// Storing the holder lets later binds of this recycled view skip every findViewById
			// lookup.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		/********** 显示标签 **********/
		holder.llTag.setVisibility(View.GONE);
		// The tag area was hidden just before this, because a recycled row may still show tags. It
		// is shown only when TagList parses to a non-empty list, and any exception while parsing
		// leaves it hidden.
		try {
			List<Map<String, String>> lstTagInfo = ParseJsonUtils
					.jsonToList(mLinkedList.get(p).get("TagList"));
			if (lstTagInfo.size() > 0) {
				holder.llTag.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		// The six tag slots are passed in this fixed order with a list parsed again from TagList,
		// outside the try block, to TagControlUtils.showTagControl.
		TextView[] tvTag = new TextView[] { holder.tvWYP, holder.tvBZJ,
				holder.tvJ, holder.tvX, holder.tvDD, holder.tvDD2 };
		ArrayList<Map<String, String>> listInfo = ParseJsonUtils
				.jsonToList(mLinkedList.get(p).get("TagList"));
		TagControlUtils.showTagControl(listInfo, tvTag);

		holder.tvHouse.setText(mLinkedList.get(p).get("House"));
		holder.tvArea.setText(mLinkedList.get(p).get("Area"));

		holder.tvHouseType.setText(mLinkedList.get(p).get("House_TypeName"));
		holder.tvIsPic.setVisibility(View.GONE);
		// 有图片显示图片标识
		if ((mLinkedList.get(p).get("Pic") != null)
				&& !"".equals(mLinkedList.get(p).get("Pic"))) {
			holder.tvIsPic.setVisibility(View.VISIBLE);
		} else {
			holder.tvIsPic.setVisibility(View.GONE);
		}

		// Joined as "RegionName-Trading_AreaName"; a missing key is concatenated as the text
		// "null".
		holder.tvRangRegion.setText(mLinkedList.get(p).get("RegionName") + "-"
				+ mLinkedList.get(p).get("Trading_AreaName"));// 区域
		try {
			holder.tvDividedWay.setText(mLinkedList.get(p).get("Divided_RateName"));// 分成比例
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 最新跟进时间
		String strUpdateTime = mLinkedList.get(p).get("UpdateTime");
		// 截取月、日显示
		holder.tvFastTime.setText(strUpdateTime.substring(5, 10));

		// 房源类型:卖/租
		String strCoopType = mLinkedList.get(p).get("Coop_Type");
		// Price and unit are cleared first because a recycled row keeps its old text. A Coop_Type
		// other than "1" or "3" leaves them empty. UpdateTime, read just above, is cut to indices
		// 5 to 9, the MM-dd part of a yyyy-MM-dd value; a shorter or null value throws.
		holder.tvTotalPrice.setText("");
		holder.tvUnit.setText("");
		// Sale rows show Total_Price in 万元, hide the lease label and use the sale icon.
		if ("1".equals(strCoopType)) {
			// ======卖房======
			// 房源总价
			holder.tvTotalPrice.setText(mLinkedList.get(p).get("Total_Price"));
			// 货币单位
			holder.tvUnit.setText("万元");

			holder.tvLeaseType.setVisibility(View.GONE);
			// 房源类型图标
			holder.ivHouseType.setImageBitmap(bitmapS);

			// 卖，设置户型
			if ("0".equals(mLinkedList.get(p).get("Rooms"))) {
				holder.tvRoomType.setText("大开间");
			} else {
				// For example Rooms "3", Halls "2" and Toilets "1" give "3室2厅1卫"; Rooms "0" is
				// shown as 大开间 instead.
				holder.tvRoomType.setText(mLinkedList.get(p).get("Rooms") + "室" +
						mLinkedList.get(p).get("Halls") + "厅" +
						mLinkedList.get(p).get("Toilets") + "卫");
			}

		} else if ("3".equals(strCoopType)) {
			// ======租房======
			// 房源单价
			holder.tvTotalPrice.setText(mLinkedList.get(p).get("Unit_Price"));
			// 货币单位
			holder.tvUnit.setText(mLinkedList.get(p).get("UnitName"));

			holder.tvLeaseType.setVisibility(View.VISIBLE);
			String strLeaseType = mLinkedList.get(p).get("Lease_TypeName");
			// The lease label stays visible only for a non-null, non-empty Lease_TypeName.
			if (!("".equals(strLeaseType)) && (null != strLeaseType)) {
				holder.tvLeaseType.setText(strLeaseType);
			} else {
				holder.tvLeaseType.setVisibility(View.GONE);
			}
			holder.ivHouseType.setImageBitmap(bitmapZ);

			// 是整租还是合租
			try {
				// 整租设置
				if ("1".equals(mLinkedList.get(p).get("Lease_Type"))) {
					// When Lease_Type is "1", Rooms is a 1-based index into
					// HousData.getRoomTypeList(), so Rooms "2" reads entry 1's Name. A Rooms value
					// that is not an integer makes parseInt throw, and the catch then writes the
					// rooms/halls/toilets text.
					holder.tvRoomType
							.setText(HousData.getRoomTypeList()
									.get(Integer.parseInt(mLinkedList.get(p)
											.get("Rooms")) - 1).get("Name"));
					// 合租设置
				} else if ("0".equals(mLinkedList.get(p).get("Rooms"))) {
					holder.tvRoomType.setText("大开间");
				} else {
					holder.tvRoomType.setText(mLinkedList.get(p).get("Rooms")
							+ "室"
							+ mLinkedList.get(p).get("Halls")
							+ "厅"
							+ mLinkedList.get(p)
									.get("Toilets") + "卫");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Fallback text in the same "N室N厅N卫" form as the sale branch.
				holder.tvRoomType.setText(mLinkedList.get(p).get("Rooms") + "室"
						+ mLinkedList.get(p).get("Halls") + "厅"
						+ mLinkedList.get(p).get("Toilets") + "卫");
			}
		}

		holder.tvTakeinCount.setText(mLinkedList.get(p).get("Takein_Count"));

		// 消息提示数量
		holder.cvManager.setBackgroundColor(Color.rgb(0xef, 0x32, 0x4e));
		holder.cvManager.setGravity(Gravity.CENTER);
		// 消息总数
		holder.cvManager.setNotifiText(0);
		// 设置合作id
		holder.cvManager.setTag(mLinkedList.get(p).get("Yj_Coop_HouseID"));
		// msgcount must be an integer string, since parseInt throws on null or on other text. The
		// badge text is reset to 0 and its tag set to Yj_Coop_HouseID before this, and the badge
		// shows only when the count is above zero.
		int nMCount = Integer.parseInt(mLinkedList.get(p).get("msgcount"));
		if (nMCount > 0) {
			holder.cvManager.setVisibility(View.VISIBLE);
			holder.cvManager.setNotifiText(nMCount);
		} else {
			holder.cvManager.setVisibility(View.GONE);
		}
		LogCatUtils.i("消息总数", nMCount + "");

		// Sets the price again from the same keys as the branch above. For sale rows the unit set
		// there, 万元, is left in place.
		String type = mLinkedList.get(p).get("Coop_Type");
		String unit = mLinkedList.get(p).get("UnitName");
		if ("1".equals(type)) {
			holder.tvTotalPrice.setText(mLinkedList.get(p).get("Total_Price"));
		} else if ("3".equals(type)) {
			holder.tvTotalPrice.setText(mLinkedList.get(p).get("Unit_Price"));
			holder.tvUnit.setText(unit);
		}
		holder.tvTakeinCount.setText(mLinkedList.get(p).get("Takein_Count"));
		// Menu and divider are shown by default on each bind. States 3 to 6 and House_Status "4"
		// hide them again, so a recycled row never keeps a hidden menu by mistake.
		holder.llMenu.setVisibility(View.VISIBLE);
		holder.lineMenu.setVisibility(View.VISIBLE);
		// 已合作关闭图标
		if (!"4".equals(mLinkedList.get(p).get("House_Status"))) {
			LogCatUtils.i("管理房源状态", p + ">>管理房源状态>>"
					+ mLinkedList.get(p).get("state"));
			// state is parsed as a double, so "1" and "1.0" both match 1.0. It must be present and
			// numeric whenever House_Status is not "4". A value outside 1 to 6 hides tvProState
			// and clears ivPro.
			double dStateCode = Double.valueOf(mLinkedList.get(p).get("state"));
			// States 1 and 2 keep the menu. States 1 to 4 share the pro_going colour and differ
			// only in label and icon, and state 5 uses pro_pingjia.
			if (dStateCode == 1.0) {
				// 应标中
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("应标中");
				holder.tvProState.setTextColor(mContext.getResources()
						.getColor(R.color.pro_going));
				holder.ivPro.setBackgroundResource(R.drawable.pro_2);
			} else if (dStateCode == 2.0) {
				// 带看中
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("带看中");
				holder.tvProState.setTextColor(mContext.getResources()
						.getColor(R.color.pro_going));
				holder.ivPro.setBackgroundResource(R.drawable.pro_3);
			} else if (dStateCode == 3.0) {
				// 成交分佣
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("成交分佣");
				holder.tvProState.setTextColor(mContext.getResources()
						.getColor(R.color.pro_going));
				holder.ivPro.setBackgroundResource(R.drawable.pro_4);

				holder.llMenu.setVisibility(View.GONE);
				holder.lineMenu.setVisibility(View.GONE);
			} else if (dStateCode == 4.0) {
				// 分佣中
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("分佣中");
				holder.tvProState.setTextColor(mContext.getResources()
						.getColor(R.color.pro_going));
				holder.ivPro.setBackgroundResource(R.drawable.pro_6);

				holder.llMenu.setVisibility(View.GONE);
				holder.lineMenu.setVisibility(View.GONE);
			} else if (dStateCode == 5.0) {
				// 待评价
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("待评价");
				holder.tvProState.setTextColor(mContext.getResources()
						.getColor(R.color.pro_pingjia));
				holder.ivPro.setBackgroundResource(R.drawable.pro_pj);

				holder.llMenu.setVisibility(View.GONE);
				holder.lineMenu.setVisibility(View.GONE);
			} else if (dStateCode == 6.0) {
				// For state 6 the label is hidden first and shown again only for DealAudit_Status
				// 1, 2 or 3, each with its own text and colour. Any other integer leaves it
				// hidden, and a missing or non-integer value makes parseInt throw.
				holder.tvProState.setVisibility(View.GONE);
				holder.ivPro.setBackgroundResource(R.drawable.pro_wc);

				holder.llMenu.setVisibility(View.GONE);
				holder.lineMenu.setVisibility(View.GONE);
				// 完成
				// 审核情况:1:审核中 2:审核通过 3:审核未过
				String sAuditStatus = mLinkedList.get(p).get("DealAudit_Status");
				switch (Integer.parseInt(sAuditStatus)) {
				case 1:
					holder.tvProState.setVisibility(View.VISIBLE);
					holder.tvProState.setText("审核中");
					holder.tvProState.setTextColor(mContext.getResources()
							.getColor(R.color.auditing_color));
					break;
				case 2:
					holder.tvProState.setVisibility(View.VISIBLE);
					holder.tvProState.setText("审核通过");
					holder.tvProState.setTextColor(mContext.getResources()
							.getColor(R.color.passed_color));
					break;
				case 3:
					holder.tvProState.setVisibility(View.VISIBLE);
					holder.tvProState.setText("审核未过");
					holder.tvProState.setTextColor(mContext.getResources()
							.getColor(R.color.failed_color));
					break;
				default:
					break;
				}
			} else {
				holder.tvProState.setVisibility(View.GONE);
				holder.ivPro.setBackgroundResource(0);
			}
		} else if ("4".equals(mLinkedList.get(p).get("House_Status"))) {
			// This condition is the exact opposite of the one above, so one of the two branches
			// always runs. A closed listing never reads state; it shows 合作关闭 and hides the menu.
			holder.ivPro.setBackgroundResource(R.drawable.pro_gb);
			holder.tvProState.setVisibility(View.VISIBLE);
			holder.tvProState.setText("合作关闭");
			holder.tvProState.setTextColor(mContext.getResources().getColor(
					R.color.pro_close));

			holder.llMenu.setVisibility(View.GONE);
			holder.lineMenu.setVisibility(View.GONE);
		}

		// Final copy of the row view for the listeners. The listeners are re-created on every
		// bind, so a recycled row reports its current position.
		final View view1 = view;
		// Each button's view id is captured so the callback can tell the three buttons apart. All
		// three pass the same row view, parent and position.
		final int id = holder.llClose.getId();
		holder.llClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				( (callback) ).onClick(view1,
						parent, p, id);
			}
		});

		final int id2 = holder.llRefresh.getId();
		holder.llRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				( (callback) ).onClick(view1,
						parent, p, id2);
			}
		});

		final int id3 = holder.llOpt.getId();
		holder.llOpt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				( (callback) ).onClick(view1,
						parent, p, id3);
			}
		});

		// The returned view is the inflated or recycled row, with its holder still attached as the
		// tag.
		return view;
	}

	/**
	 * Static, so it holds no reference to the adapter. One instance is created per inflated row
	 * and found again through the row's tag.
	 */
	public static class ViewHolder {
		ImageView ivHouseType;
		TextView tvHouse;
		TextView tvArea;
		TextView tvTotalPrice;
		TextView tvUnit;
		TextView tvRoomType;
		TextView tvLeaseType;
		TextView tvHouseType;
		TextView tvIsPic;
		TextView tvRangRegion;
		TextView tvDividedWay;
		TextView tvTakeinCount;
		ImageView ivPro;
		CircleView cvManager;
		TextView tvProState;
		TextView tvFastTime;
		LinearLayout llMenu;
		View lineMenu;

		/**
		 * llClose, llRefresh and llOpt are the click targets whose ids become the last argument
		 * passed to the callback.
		 */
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
		/**
		 * The six tag slots, handed to TagControlUtils in the order they are declared here.
		 */
		TextView tvWYP;
		TextView tvBZJ;
		TextView tvJ;
		TextView tvX;
		TextView tvDD;
		TextView tvDD2;

	}

}
