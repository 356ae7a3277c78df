/*
 * Binds a list of bid and cooperation records to list rows. Each row map holds counters and status
 * strings, plus a "house" entry: a JSON string that is parsed on every bind into the listing's
 * fields. getView inflates or recycles a row, keeps its child views in a ViewHolder stored as the
 * view tag, and fills them in this order: listing text and tags, the photo marker, price and room
 * layout, an unread-message badge, and finally a status label with a progress icon. The status is
 * chosen by priority: House_Status first, then Select_Status, then Participation_Status, and last
 * Participation_Progress, together with deal confirmation and evaluation times. The adapter holds
 * the caller's list by reference and reads it on every call, so changes to that list show the next
 * time the rows are bound.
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
import com.veldetix.zhaofang.ui.view.CircleView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class NHouseYBAdapter extends BaseAdapter {
	// 字段
	private Context mContext;
	/**
	 * Created from the constructor's context and used only to inflate row layouts in getView.
	 */
	private LayoutInflater layoutInflater;
	/**
	 * The caller's list, held by reference. Each element is one row whose values are all strings,
	 * including the JSON text stored under "house" and "deal".
	 */
	private LinkedList<Map<String, String>> mLinkedList;
	/**
	 * Every getView call overwrites this so that it points at the holder of the row being bound.
	 * It carries no state from one row to the next.
	 */
	private ViewHolder holder;

	/**
	 * Decodes the rent and sale icons for this adapter and sets up the image loader. None of these
	 * steps touch the list, which may be null; getCount then reports zero rows.
	 */
	public NHouseYBAdapter(Context context, LinkedList<Map<String, String>> mLinkedList) {
		// mContext must be assigned before initFinalBitmap runs, because that method reads it to
		// get the application context.
		this.mContext = context;
		// 注册好FinalBitmap
		initFinalBitmap();
		layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = mLinkedList;
		// Field initializers run before the constructor body, so both icons are still null here.
		// Each new adapter therefore decodes its own pair of bitmaps.
		if (bitmapZ == null) {
			bitmapZ = BitmapFactory
					.decodeResource(mContext.getResources(), R.drawable.house_type);
		}
		if (bitmapS == null) {
			bitmapS = BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.house_type2);
		}
	}

	// 注册好FinalBitmap
	private FinalBitmap finalBitmap;

	/**
	 * Builds the loader from the application context rather than the passed one. It uses a pool of
	 * three load threads and keeps its disk cache under the app's internal files directory.
	 */
	private void initFinalBitmap() {
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		// 配置最大线程为三个
		finalBitmap.configBitmapLoadThreadSize(3);
		// 配置
		finalBitmap.configDiskCachePath(mContext.getApplicationContext()
				.getFilesDir().toString());
		// 10 * 1024 * 1024 = 10,485,760 bytes, a 10 MB disk cache limit.
		finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
		// Drawable shown in place of an image while that image is still loading.
		finalBitmap.configLoadingImage(R.drawable.no_img);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view asks for no positions.
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the row map. Callers that need the record
		// read it from the list they passed to the constructor.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Positions double as item IDs, so an ID matches the same record only while the list keeps
		// its order and contents.
		return position;
	}

	// 状态
	private String isClose = "无状态";
	// 租icon
	private Bitmap bitmapZ = null;
	// 售icon
	private Bitmap bitmapS = null;
	// 合作关闭状态
	private static final String PROJECT_STATUS_CLOSE = "4";
	// 应标关闭状态
	private static final String YB_STATUS_CLOSE = "5";
	// 3淘汰,2已退出，1关闭，0进行中
	private static final String SELECT_STATUS_ELIMINATE = "3";
	// 3淘汰,2已退出，1关闭，0进行中
	private static final String SELECT_STATUS_EXIT = "2";
	// 3淘汰,2已退出，1关闭，0进行中
	private static final String SELECT_STATUS_CLOSE = "1";
	// 3淘汰,2已退出，1关闭，0进行中
	private static final String SELECT_STATUS_GOING = "0";

	// 判断项目是否已关闭
	private static final String PROJECT_CLOSE = "7";

	// 参与状态(应标进度)为1
	private static final String PROJECT_GOING = "1";
	// 参与状态(应标进度)为1.5
	private static final String PROJECT_GOING_1_5 = "1.5";
	// 参与状态(应标进度)为2
	private static final String PROJECT_GOING_2 = "2";
	// 参与状态(应标进度)为2.5
	private static final String PROJECT_GOING_2_5 = "2.5";
	// 参与状态(应标进度)为3
	private static final String PROJECT_GOING_3 = "3";
	// 参与状态(应标进度)为3.5
	private static final String PROJECT_GOING_3_5 = "3.5";
	// 参与状态(应标进度)为4
	private static final String PROJECT_GOING_4 = "4";
	// 参与状态(应标进度)为4.5
	private static final String PROJECT_GOING_4_5 = "4.5";

	// 项目进度4,5,6等合作过程
	private static final String PROJECT_PROGRESS_5 = "5";
	// 参与状态(应标进度)为5.5
	private static final String PROJECT_GOING_5_5 = "5.5";

	// 项目进度6已合作
	private static final String PROJECT_PROGRESS_6 = "6";

	// 应标状态(双佣分配状态)等于0和1代表已退出
	private static final String YB_EXIT_0 = "0";
	private static final String YB_EXIT_1 = "1";


	/**
	 * Because rows are recycled, every view whose look depends on the record has to be set on each
	 * call. That is why visibilities, the badge and the status color are reset before the branches
	 * that choose them.
	 */
	@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		/**
		 * 如果是第一次运行时调用getView()方法，convertView必定为null。makes scrolling
		 * in the ListView smooth ListView滑动时式流畅的，返回的convertView不为null。
		 */
		holder = new ViewHolder();
		// A new row is inflated with a null parent, so the list's layout params are not applied at
		// inflation. The holder is filled once here and kept as the view's tag.
		if (convertView == null) {
			// 加载列表项布局
			convertView = layoutInflater.inflate(
					R.layout.activity_a_house_mineyb_item_n, null);
			// 关联组件
			holder.ivHouseType = (ImageView) convertView
					.findViewById(R.id.iv_house_type);
			// 楼盘名称
			holder.tvHouse = (TextView) convertView.findViewById(R.id.tv_house);
			// 面积
			holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);
			// 价格
			holder.tvTotalPrice = (TextView) convertView
					.findViewById(R.id.tv_total_price);
			// 万元，元/顿，元/吨
			holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
			// 房型
			holder.tvRoomType = (TextView) convertView
					.findViewById(R.id.tv_room_type);
			// 出租方式
			holder.tvLeaseType = (TextView) convertView
					.findViewById(R.id.tv_lease_type);
			// 房屋类型名称
			holder.tvHouseType = (TextView) convertView
					.findViewById(R.id.tv_house_type);
			// 是否有图片
			holder.tvIsPic = (TextView) convertView.findViewById(R.id.tv_is_pic);
			// 所在区域
			holder.tvRangRegion = (TextView) convertView
					.findViewById(R.id.tv_rang_region);
			// 分佣方式
			holder.tvDividedWay = (TextView) convertView
					.findViewById(R.id.tv_divided_way);
			// Progress icon. Each status branch replaces its background.
			holder.ivPro = (ImageView) convertView.findViewById(R.id.iv_pro);
			//消息数
			holder.cvManager = (CircleView) convertView.findViewById(R.id.cv_manager);
			//合作状态
			holder.tvPtSta = (TextView) convertView.findViewById(R.id.tv_pt_sta);
			// Container that stays hidden unless the house carries a non-empty TagList.
			holder.llTag = (LinearLayout) convertView.findViewById(R.id.ll_tag);
			holder.tvWYP = (TextView) convertView.findViewById(R.id.tv_wyp);
			holder.tvBZJ = (TextView) convertView.findViewById(R.id.tv_bzj);
			holder.tvJ = (TextView) convertView.findViewById(R.id.tv_j);
			holder.tvX = (TextView) convertView.findViewById(R.id.tv_x);
			holder.tvDD = (TextView) convertView.findViewById(R.id.tv_dd);
			holder.tvDD2 = (TextView) convertView.findViewById(R.id.tv_dd2);
			// Storing the holder on the view lets recycled rows skip all of the findViewById
			// lookups above.
			convertView.setTag(holder);
		} else {
			// 得到标签
			holder = (ViewHolder) convertView.getTag();
		}
		// 判读隐藏显示
		final Map<String, String> tempMapHouse = ParseJsonUtils
				.jsonToMap(mLinkedList.get(position).get("house"));
		//标签和特色
		holder.llTag.setVisibility(View.GONE);
		// A failure while parsing TagList is swallowed here and leaves the tag row hidden.
		try {
			if(ParseJsonUtils.jsonToList(tempMapHouse.get("TagList")).size() > 0){
				holder.llTag.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		//标签
		TextView[] tvTagArr = {holder.tvWYP,holder.tvBZJ,holder.tvJ,holder.tvX,holder.tvDD,holder.tvDD2};
		// The six tag views are passed in this fixed order, together with the parsed tag list.
		TagControlUtils.showTagControl(ParseJsonUtils.jsonToList(tempMapHouse.get("TagList")), tvTagArr);
		// 设置楼盘名称
		holder.tvHouse.setText(tempMapHouse.get("House"));
		// 设置面积
		holder.tvArea.setText(tempMapHouse.get("Area"));
		// 设置房屋类型名称
		holder.tvHouseType.setText(tempMapHouse.get("House_TypeName"));
		// 照片
		holder.tvIsPic.setVisibility(View.GONE);
		// The photo marker appears only when Pic is non-null and non-empty.
		if (tempMapHouse.get("Pic") != null
				&& !"".equals(tempMapHouse.get("Pic"))) {
			holder.tvIsPic.setVisibility(View.VISIBLE);
		} else {
			holder.tvIsPic.setVisibility(View.GONE);
		}
		// 设置所在区域
		holder.tvRangRegion.setText(tempMapHouse.get("RegionName") + "-"
				+ tempMapHouse.get("Trading_AreaName"));
		// 设置分佣方式
		try {
			// The split-commission view is made visible for every row, whatever Divided_RateName
			// holds.
			holder.tvDividedWay.setText(tempMapHouse.get("Divided_RateName"));
			holder.tvDividedWay.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 等于1显示出售
		if ("1".equals(tempMapHouse.get("Coop_Type"))) {
			// 设置价格
			holder.tvTotalPrice.setText(tempMapHouse.get("Total_Price"));
			// 万元，元/顿，元/吨
			holder.tvUnit.setText("万元");
			// 隐藏租赁方式
			holder.tvLeaseType.setVisibility(View.GONE);
			// 设置出售icon
			holder.ivHouseType.setImageBitmap(bitmapS);
			// 房屋类型
			if ("0".equals(tempMapHouse.get("Rooms"))) {
				// Rooms "0" stands for an open-plan unit (大开间) instead of a room count.
				holder.tvRoomType.setText("大开间");
			} else {
				// Joins the three counts into one label. For example, Rooms 3, Halls 2 and Toilets
				// 1 give 3室2厅1卫. A missing value appears as the text null.
				holder.tvRoomType.setText(tempMapHouse.get("Rooms") + "室"
						+ tempMapHouse.get("Halls") + "厅"
						+ tempMapHouse.get("Toilets") + "卫");
			}
			// 等于3显示出租
		} else if ("3".equals(tempMapHouse.get("Coop_Type"))) {
			// 设置价格
			holder.tvTotalPrice.setText(tempMapHouse.get("Unit_Price"));
			// 万元，元/顿，元/吨
			holder.tvUnit.setText(tempMapHouse.get("UnitName"));
			// The lease view is shown first and hidden again when Lease_TypeName is null or empty.
			// This undoes the GONE a recycled sale row may have set.
			holder.tvLeaseType.setVisibility(View.VISIBLE);
			if (!"".equals(tempMapHouse.get("Lease_TypeName"))
					&& tempMapHouse.get("Lease_TypeName") != null) {
				// 设置租赁方式
				holder.tvLeaseType.setText(tempMapHouse.get("Lease_TypeName"));
			} else {
				// 隐藏租赁方式
				holder.tvLeaseType.setVisibility(View.GONE);
			}
			// 设置租icon
			holder.ivHouseType.setImageBitmap(bitmapZ);
			// 房屋类型
			try {
				// Lease_Type 1 takes the room label from HousData's room-type list at index Rooms
				// - 1, so Rooms 2 reads entry 1. Rooms 0, out-of-range or non-numeric values
				// throw, and the catch falls back to the counted text, for example 0室1厅1卫.
				if ("1".equals(tempMapHouse.get("Lease_Type"))) {
					List<Map<String, String>> mapRooms = HousData
							.getRoomTypeList();
					int TypeRoom = Integer.parseInt(tempMapHouse.get("Rooms"));
					Map<String, String> mapTempRooms = mapRooms
							.get(TypeRoom - 1);
					holder.tvRoomType.setText(mapTempRooms.get("Name"));
				} else {
					if ("0".equals(tempMapHouse.get("Rooms"))) {
						holder.tvRoomType.setText("大开间");
					} else {
						holder.tvRoomType.setText(tempMapHouse.get("Rooms")
								+ "室" + tempMapHouse.get("Halls") + "厅"
								+ tempMapHouse.get("Toilets") + "卫");
					}
				}
			} catch (Exception e) {
				// The fallback uses the counted format even when Rooms is 0, so it never shows
				// 大开间.
				e.printStackTrace();
				holder.tvRoomType.setText(tempMapHouse.get("Rooms") + "室"
						+ tempMapHouse.get("Halls") + "厅"
						+ tempMapHouse.get("Toilets") + "卫");
			}

		}

		//设置通知数
		holder.cvManager.setBackgroundColor(Color.rgb(239, 50, 78));
		holder.cvManager.setGravity(Gravity.CENTER);
		// The badge starts at zero on every bind, because a recycled row may still hold another
		// record's count.
		holder.cvManager.setNotifiText(0);
		// The badge view carries the row's Yj_Coop_HouseID as its tag.
		holder.cvManager.setTag(tempMapHouse.get("Yj_Coop_HouseID"));
		// newcvisit, newcomp and centok must be numeric strings. A missing or non-numeric value
		// makes parseInt throw NumberFormatException out of getView.
		int newcvisit = Integer.parseInt(mLinkedList.get(position).get("newcvisit"));
		int newcomp = Integer.parseInt(mLinkedList.get(position).get("newcomp"));
		int centok = Integer.parseInt(mLinkedList.get(position).get("centok"));
		// Total of unread items, for example 2 + 0 + 5 = 7.
		int msgCount =  newcvisit+newcomp+centok;
		LogCatUtils.i("消息总数",msgCount+"");
		if(msgCount>0){
			// Caps the badge at two digits: 40 + 50 + 30 = 120 is shown as 99.
			if(msgCount>99){msgCount=99;}
			holder.cvManager.setVisibility(View.VISIBLE);
			holder.cvManager.setBackgroundColor(Color.rgb(239, 50, 78));
			holder.cvManager.setGravity(Gravity.CENTER);
			holder.cvManager.setNotifiText(msgCount);
		}else{
			// A total of zero or less hides the badge.
			holder.cvManager.setVisibility(View.GONE);
		}
		// 等于1为总垫计佣，等于3为单价计佣

		String coopType = tempMapHouse.get("Coop_Type");
		// 万元，元/顿，元/吨
		String unit = tempMapHouse.get("UnitName");
		// 设置总价
		if ("1".equals(coopType)) {
			// Writes the price again for sales. The block after this one writes price and unit
			// once more, so its values are the ones left on screen.
			holder.tvTotalPrice.setText(tempMapHouse.get("Total_Price"));
		} else if ("3".equals(coopType)) {
			// For rentals the unit comes from UnitName, as in the rental branch above.
			holder.tvTotalPrice.setText(tempMapHouse.get("Unit_Price"));
			holder.tvUnit.setText(unit);
		}
		//设置价格
		String type = tempMapHouse.get("Coop_Type");
		// Price and unit are set again by Coop_Type: "1" uses Total_Price with a fixed 万元 unit,
		// and "3" uses Unit_Price with UnitName. Any other type shows no price or unit, and leaves
		// room text and icon as the recycled view last had them.
		if ("1".equals(type)) {
			//显示价格
			holder.tvTotalPrice.setText(tempMapHouse.get("Total_Price"));
			//设置价格属性
			holder.tvUnit.setText("万元");
		} else if ("3".equals(type)) {
			//显示价格
			holder.tvTotalPrice.setText(tempMapHouse.get("Unit_Price"));
			//设置价格属性
			holder.tvUnit.setText(tempMapHouse.get("UnitName"));
		} else {
			// Types other than 1 and 3 are reset only here, since none of the earlier price
			// branches touch them.
			holder.tvTotalPrice.setText("");
			holder.tvUnit.setText("");
		}

		// 4,合作关闭;5,应标关闭;其他情况,正常显示

		// 有些合作关闭了，那对应的应标也就关闭了
		isClose = tempMapHouse.get("House_Status");
		// 颜色
		holder.tvPtSta.setTextColor(mContext.getResources().getColor(R.color.ongoing_color));
		//说明合作关闭了，那竞争就关闭了，不需要考虑其他状态，因为最低级别
		if (PROJECT_STATUS_CLOSE.equals(isClose)) {
			// House_Status 4 outranks every participation state, so none of the remaining status
			// checks run.
			holder.tvPtSta.setText("合作关闭");
			holder.tvPtSta.setTextColor(mContext.getResources().getColor(
					R.color.pro_close));
			holder.ivPro.setBackground(mContext.getResources().getDrawable(
					R.drawable.pro_gb));
			// 有些合作不是关闭了，而是该项目被淘汰了，那么只需要考虑竞争的就行了
		} else if (SELECT_STATUS_ELIMINATE.equals(mLinkedList.get(position)
				.get("Select_Status"))) {
			// Select_Status 3 is checked only while the cooperation is open, and it takes priority
			// over Participation_Status.
			holder.tvPtSta.setText("已淘汰");
			holder.tvPtSta.setTextColor(mContext.getResources().getColor(
					R.color.pro_taotai));
			holder.ivPro.setBackground(mContext.getResources().getDrawable(
					R.drawable.pro_tt));
			// 情况，合作没有关闭，只需要考虑竞争结果
		} else {
			//Participation_Status等于3时
			if ("3".equals(mLinkedList.get(position).get(
					"Participation_Status"))) {
				// With Participation_Status 3, Select_Status 0, 1 and 2 all show 已退出 with the exit
				// icon. Any other Select_Status sets no text or icon, so the row keeps whatever
				// the recycled view held.
				if (YB_EXIT_0.equals(mLinkedList.get(position).get(
						"Select_Status"))
						|| YB_EXIT_1.equals(mLinkedList.get(position).get(
								"Select_Status"))) {
					holder.tvPtSta.setText("已退出");
					holder.tvPtSta.setTextColor(mContext.getResources()
							.getColor(R.color.pro_eixt));
					holder.ivPro.setBackground(mContext.getResources()
							.getDrawable(R.drawable.pro_tc));
				} else if (SELECT_STATUS_EXIT.equals(mLinkedList.get(position).get(
						"Select_Status"))) {
					holder.tvPtSta.setText("已退出");
					holder.tvPtSta.setTextColor(mContext.getResources()
							.getColor(R.color.pro_eixt));
					holder.ivPro.setBackground(mContext.getResources()
							.getDrawable(R.drawable.pro_tc));
					// 评价
					if (!mLinkedList.get(position).containsKey("AComment_Time")
							|| "".equals(mLinkedList.get(position).get(
									"AComment_Time"))) {
						if (mLinkedList.get(position).containsKey(
								"BComment_Time")) {
							if ("".equals(mLinkedList.get(position).get(
									"BComment_Time"))) {
							} else {
							}
						}
					}
				}
				// 等于5时
			} else if (YB_STATUS_CLOSE.equals(mLinkedList.get(position).get(
					"Participation_Status"))) {
				// Participation_Status 5 shows 应标关闭 with the closed color and icon, whatever
				// Select_Status or the evaluation times hold.
				holder.tvPtSta.setText("应标关闭");
				holder.tvPtSta.setTextColor(mContext.getResources().getColor(
						R.color.pro_close));
				holder.ivPro.setBackground(mContext.getResources().getDrawable(
						R.drawable.pro_gb));
				// 评价
				if (!mLinkedList.get(position).containsKey("AComment_Time")
						|| "".equals(mLinkedList.get(position).get(
								"AComment_Time"))) {
					if (mLinkedList.get(position).containsKey("BComment_Time")) {
						if ("".equals(mLinkedList.get(position).get(
								"BComment_Time"))) {
						} else {
						}
					}
				}
			} else if (PROJECT_CLOSE.equals(mLinkedList.get(position).get(
					"Participation_Status"))) {
				// 参与状态(应标进度)等于7
				if (SELECT_STATUS_GOING.equals(mLinkedList.get(position).get(
						"Select_Status"))
						|| SELECT_STATUS_CLOSE.equals(mLinkedList.get(position)
								.get("Select_Status"))) {
					// 显示竞争结果中的已关闭
					holder.tvPtSta.setVisibility(View.VISIBLE);
					// Participation_Status 7 shows 已关闭 only for Select_Status 0 or 1. For 2, the
					// branch below changes no view.
					holder.tvPtSta.setText("已关闭");
					holder.tvPtSta.setTextColor(mContext.getResources()
							.getColor(R.color.pro_close));
					holder.ivPro.setBackground(mContext.getResources()
							.getDrawable(R.drawable.pro_gb));
				} else if (SELECT_STATUS_EXIT.equals(mLinkedList.get(position)
						.get("Select_Status"))) {
					// 评价
					if (!mLinkedList.get(position).containsKey("AComment_Time")
							|| "".equals(mLinkedList.get(position).get(
									"AComment_Time"))) {
						if (mLinkedList.get(position).containsKey(
								"BComment_Time")) {
							if ("".equals(mLinkedList.get(position).get(
									"BComment_Time"))) {
							} else {
							}
						}
					}
				}
			} else {
				// 参与状态(应标进度)
				String strSta = mLinkedList.get(position).get(
						"Participation_Progress");
				// The remaining rows are ranked by Participation_Progress, compared as exact
				// strings. A value such as "2.0" or " 2" matches no branch and leaves the label
				// and icon unchanged.
				if (PROJECT_GOING.equals(strSta)) {
					holder.tvPtSta.setVisibility(View.VISIBLE);
					// 显示等待应答
					holder.tvPtSta.setText("等待应答");
					holder.tvPtSta.setTextColor(mContext.getResources()
							.getColor(R.color.pro_going));
					holder.ivPro.setBackground(mContext.getResources()
							.getDrawable(R.drawable.pro_1));
					if (mLinkedList.get(position).containsKey(
							"Participation_Time")) {
						if ("".equals(mLinkedList.get(position).get(
								"Participation_Time"))) {
						} else {
						}
					}
				} else if (PROJECT_GOING_1_5.equals(strSta)) {
					// Progress 1.5 keeps the 等待应答 label but moves the icon on to pro_2.
					holder.tvPtSta.setVisibility(View.VISIBLE);
					// 等待应答
					holder.tvPtSta.setText("等待应答");
					holder.tvPtSta.setTextColor(mContext.getResources()
							.getColor(R.color.pro_going));
					holder.ivPro.setBackground(mContext.getResources()
							.getDrawable(R.drawable.pro_2));
					if (mLinkedList.get(position).containsKey(
							"Participation_Time")) {
						if ("".equals(mLinkedList.get(position).get(
								"Participation_Time"))) {
						} else {
						}
					}
				} else if (PROJECT_GOING_2.equals(strSta)) {
					// Progress 2 and 2.5 share a label and icon, as do 3/3.5 and 4/4.5 below. In
					// each pair the half step differs only in which time key it checks.
					holder.tvPtSta.setVisibility(View.VISIBLE);
					holder.tvPtSta.setText("添加带看日志");
					holder.tvPtSta.setTextColor(mContext.getResources()
							.getColor(R.color.pro_going));
					holder.ivPro.setBackground(mContext.getResources()
							.getDrawable(R.drawable.pro_3));
				} else if (PROJECT_GOING_2_5.equals(strSta)) {
					holder.tvPtSta.setVisibility(View.VISIBLE);
					holder.tvPtSta.setText("添加带看日志");
					holder.tvPtSta.setTextColor(mContext.getResources()
							.getColor(R.color.pro_going));
					holder.ivPro.setBackground(mContext.getResources()
							.getDrawable(R.drawable.pro_3));
					if (mLinkedList.get(position).containsKey("Select_Time")) {
						if ("".equals(mLinkedList.get(position).get(
								"Select_Time"))) {
						} else {
						}
					}
				} else if (PROJECT_GOING_3.equals(strSta)) {
					holder.tvPtSta.setVisibility(View.VISIBLE);
					holder.tvPtSta.setText("等待成交");
					holder.tvPtSta.setTextColor(mContext.getResources()
							.getColor(R.color.pro_going));
					holder.ivPro.setBackground(mContext.getResources()
							.getDrawable(R.drawable.pro_4));
				} else if (PROJECT_GOING_3_5.equals(strSta)) {
					holder.tvPtSta.setVisibility(View.VISIBLE);
					holder.tvPtSta.setText("等待成交");
					holder.tvPtSta.setTextColor(mContext.getResources()
							.getColor(R.color.pro_going));
					holder.ivPro.setBackground(mContext.getResources()
							.getDrawable(R.drawable.pro_4));
					if (mLinkedList.get(position).containsKey(
							"Visit_Time")) {
						if ("".equals(mLinkedList.get(position).get(
								"Visit_Time"))) {
						} else {
						}
					}
				} else if (PROJECT_GOING_4.equals(strSta)) {
					holder.tvPtSta.setVisibility(View.VISIBLE);
					holder.tvPtSta.setText("佣金分配");
					holder.tvPtSta.setTextColor(mContext.getResources()
							.getColor(R.color.pro_going));
					holder.ivPro.setBackground(mContext.getResources()
							.getDrawable(R.drawable.pro_5));
				} else if (PROJECT_GOING_4_5.equals(strSta)) {
					holder.tvPtSta.setVisibility(View.VISIBLE);
					holder.tvPtSta.setText("佣金分配");
					holder.tvPtSta.setTextColor(mContext.getResources()
							.getColor(R.color.pro_going));
					holder.ivPro.setBackground(mContext.getResources()
							.getDrawable(R.drawable.pro_5));
					if (mLinkedList.get(position).containsKey("Deal_Time")) {
						if ("".equals(mLinkedList.get(position)
								.get("Deal_Time"))) {

						} else {
						}
					}
				} else if (PROJECT_PROGRESS_5.equals(strSta)) {
					// Progress 5 reads Confirm from the deal JSON. Value 1 shows 合作评价, value 2
					// shows 不同意分佣, and any other value, including null, shows 佣金分配. The last two
					// share pro_6.
					String strConfirm = ParseJsonUtils.jsonToMap(
							mLinkedList.get(position).get("deal")).get("Confirm");
					if (strConfirm != null
							&& "1".equals(strConfirm)) {
						holder.tvPtSta.setVisibility(View.VISIBLE);
						holder.tvPtSta.setText("合作评价");
						holder.tvPtSta.setTextColor(mContext.getResources().getColor(R.color.pro_pingjia));
						holder.ivPro.setBackground(mContext.getResources().getDrawable(R.drawable.pro_pj));
					}else if (strConfirm != null
							&& "2".equals(strConfirm)) {
						holder.tvPtSta.setVisibility(View.VISIBLE);
						holder.tvPtSta.setText("不同意分佣");
						holder.tvPtSta.setTextColor(mContext.getResources().getColor(R.color.pro_going));
						holder.ivPro.setBackground(mContext.getResources().getDrawable(R.drawable.pro_6));
					} else {
						holder.tvPtSta.setVisibility(View.VISIBLE);
						// 等待分佣方分佣
						holder.tvPtSta.setText("佣金分配");
						holder.tvPtSta.setTextColor(mContext.getResources().getColor(R.color.pro_going));
						holder.ivPro.setBackground(mContext.getResources().getDrawable(R.drawable.pro_6));
					}
				} else if (PROJECT_GOING_5_5.equals(strSta)) {
					// Progress 5.5 starts at 合作评价, and the evaluation checks below then set the
					// final label, color and icon.
					holder.tvPtSta.setVisibility(View.VISIBLE);
					holder.tvPtSta.setText("合作评价");
					holder.tvPtSta.setTextColor(mContext.getResources()
							.getColor(R.color.pro_pingjia));
					holder.ivPro.setBackground(mContext.getResources()
							.getDrawable(R.drawable.pro_pj));
					if (mLinkedList.get(position).containsKey("Allocation_Time")) {
						if ("".equals(mLinkedList.get(position).get(
								"Allocation_Time"))) {
						}
					}
					// 显示在状态那边进去就可以点评了,评价状态
					if (mLinkedList.get(position).containsKey(
							"BComment_Time")
							&& !"".equals(mLinkedList.get(position).get(
									"BComment_Time"))) {
						// The evaluation table works as follows. BComment_Time and AComment_Time
						// both non-empty give 已完成; only B gives 我已评价; only A gives 对方已评价; neither
						// gives 合作评价. A key that is present but empty counts as absent.
						if (mLinkedList.get(position).containsKey(
								"AComment_Time")
								&& !"".equals(mLinkedList.get(position).get(
										"AComment_Time"))) {
							// 彻底终结了，显示为已完成
							holder.tvPtSta.setVisibility(View.VISIBLE);
							holder.tvPtSta.setText("已完成");
							holder.tvPtSta.setTextColor(mContext.getResources()
									.getColor(R.color.pro_finish));
							holder.ivPro.setBackground(mContext.getResources()
									.getDrawable(R.drawable.pro_wc));
						} else {
							// 已评价
							holder.tvPtSta.setVisibility(View.VISIBLE);
							holder.tvPtSta.setText("我已评价");
							holder.tvPtSta.setTextColor(mContext.getResources()
									.getColor(R.color.pro_pingjia));
							holder.ivPro.setBackground(mContext.getResources()
									.getDrawable(R.drawable.pro_pj));
						}
					} else if (mLinkedList.get(position).containsKey(
							"AComment_Time")
							&& !"".equals(mLinkedList.get(position).get(
									"AComment_Time"))) {
						// 对方已评价,显示待评价
						holder.tvPtSta.setVisibility(View.VISIBLE);
						holder.tvPtSta.setText("对方已评价");
						holder.tvPtSta.setTextColor(mContext.getResources()
								.getColor(R.color.pro_pingjia));
						holder.ivPro.setBackground(mContext.getResources()
								.getDrawable(R.drawable.pro_pj));
						if (mLinkedList.get(position).containsKey(
								"BComment_Time")
								&& !"".equals(mLinkedList.get(position).get(
										"BComment_Time"))) {
							holder.tvPtSta.setVisibility(View.VISIBLE);
							// 已完成
							holder.tvPtSta.setText("已完成");
							holder.tvPtSta.setTextColor(mContext.getResources()
									.getColor(R.color.pro_finish));
							holder.ivPro.setBackground(mContext.getResources()
									.getDrawable(R.drawable.pro_wc));
						}
					} else {
						// 否则显示合作评价
						holder.tvPtSta.setVisibility(View.VISIBLE);
						holder.tvPtSta.setText("合作评价");
						holder.tvPtSta.setTextColor(mContext.getResources()
								.getColor(R.color.pro_pingjia));
						holder.ivPro.setBackground(mContext.getResources()
								.getDrawable(R.drawable.pro_pj));
					}
				} else if (PROJECT_PROGRESS_6.equals(strSta)) {
					// Progress 6 sets this icon and the audit label before the evaluation checks
					// run. Those checks set label, color and icon again in every one of their
					// branches.
					holder.ivPro.setBackground(mContext.getResources().getDrawable(
							R.drawable.pro_wc));
					// 判断3种情况，审核中，通过，未过
					int DealAuditStatus = Integer.parseInt(mLinkedList
							.get(position).get("DealAuditStatus"));
					// DealAuditStatus must be numeric, or parseInt throws. 1, 2 and 3 map to in
					// audit, passed and failed; any other number changes nothing here.
					switch (DealAuditStatus) {
					case 1:
						holder.tvPtSta.setVisibility(View.VISIBLE);
						holder.tvPtSta.setText("审核中");
						holder.tvPtSta.setTextColor(mContext.getResources()
								.getColor(R.color.auditing_color));
						break;
					case 2:
						holder.tvPtSta.setVisibility(View.VISIBLE);
						holder.tvPtSta.setText("审核通过");
						holder.tvPtSta.setTextColor(mContext.getResources()
								.getColor(R.color.passed_color));
						break;
					case 3:
						holder.tvPtSta.setVisibility(View.VISIBLE);
						holder.tvPtSta.setText("审核未过");
						holder.tvPtSta.setTextColor(mContext.getResources()
								.getColor(R.color.failed_color));
						break;
					default:
						break;
					}
					// 评价
					if (mLinkedList.get(position).containsKey("BComment_Time")
							&& !"".equals(mLinkedList.get(position).get(
									"BComment_Time"))) {
						// Uses the same evaluation table as progress 5.5: both times non-empty
						// give 已完成, and only B gives 我已评价.
						if (mLinkedList.get(position).containsKey(
								"AComment_Time")
								&& !"".equals(mLinkedList.get(position).get(
										"AComment_Time"))) {
							// 彻底终结了，显示为已完成
							holder.tvPtSta.setVisibility(View.VISIBLE);
							holder.tvPtSta.setText("已完成");
							holder.tvPtSta.setTextColor(mContext.getResources()
									.getColor(R.color.pro_finish));
							holder.ivPro.setBackground(mContext.getResources()
									.getDrawable(R.drawable.pro_wc));
						} else {
							// 已评价
							holder.tvPtSta.setVisibility(View.VISIBLE);
							holder.tvPtSta.setText("我已评价");
							holder.tvPtSta.setTextColor(mContext.getResources()
									.getColor(R.color.pro_pingjia));
							holder.ivPro.setBackground(mContext.getResources()
									.getDrawable(R.drawable.pro_pj));
						}
					} else if (mLinkedList.get(position).containsKey(
							"AComment_Time")
							&& !"".equals(mLinkedList.get(position).get(
									"AComment_Time"))) {
						// 对方已评价,显示待评价
						holder.tvPtSta.setVisibility(View.VISIBLE);
						holder.tvPtSta.setText("对方已评价");
						holder.tvPtSta.setTextColor(mContext.getResources()
								.getColor(R.color.pro_pingjia));
						holder.ivPro.setBackground(mContext.getResources()
								.getDrawable(R.drawable.pro_pj));
						if (mLinkedList.get(position).containsKey(
								"BComment_Time")
								&& !"".equals(mLinkedList.get(position).get(
										"BComment_Time"))) {
							holder.tvPtSta.setVisibility(View.VISIBLE);
							// 已完成
							holder.tvPtSta.setText("已完成");
							holder.tvPtSta.setTextColor(mContext.getResources()
									.getColor(R.color.pro_finish));
							holder.ivPro.setBackground(mContext.getResources()
									.getDrawable(R.drawable.pro_wc));
						}
					} else {
						// 否则显示合作评价
						holder.tvPtSta.setVisibility(View.VISIBLE);
						holder.tvPtSta.setText("合作评价");
						holder.tvPtSta.setTextColor(mContext.getResources()
								.getColor(R.color.pro_pingjia));
						holder.ivPro.setBackground(mContext.getResources()
								.getDrawable(R.drawable.pro_pj));
					}
				}
			}
		}
		//返回
		return convertView;
	}



	/**
	 * Holds the child views of one inflated row. They are looked up once in getView and reused
	 * every time that row is recycled.
	 */
	public static class ViewHolder {
		// 楼盘名称
		TextView tvHouse;
		// 面积
		TextView tvArea;
		// 总价
		TextView tvTotalPrice;
		// 万元，元/顿，元/吨
		TextView tvUnit;
		// 房型，三室两厅二卫
		TextView tvRoomType;
		// 出租方式
		TextView tvLeaseType;
		// 房屋类型名称
		TextView tvHouseType;
		// 是否有图片
		TextView tvIsPic;
		// 所在区域
		TextView tvRangRegion;
		// 分佣方式
		TextView tvDividedWay;
		// 合作进度
		ImageView ivPro;

		// 房屋类型
		ImageView ivHouseType;

		/**
		 * Shown only when the house's TagList parses to a non-empty list.
		 */
		LinearLayout llTag;
		/**
		 * tvWYP through tvDD2 are handed to TagControlUtils as one array, in the order they are
		 * declared here.
		 */
		TextView tvWYP;
		TextView tvBZJ;
		TextView tvJ;
		TextView tvX;
		TextView tvDD;
		TextView tvDD2;
		//合作状态提示语
		TextView tvPtSta;
		/**
		 * Unread-message badge, hidden when the three counters add up to zero or less.
		 */
		CircleView cvManager;
	}

	/**
	 * 应标列表时间显示
	 * 
	 * @param strDate
	 * @return
	 */
	private String getMMdd(String strDate) {
		// Fallback returned for null or empty input, and for input that does not split into
		// exactly three dash-separated parts.
		String strData = "00-00";
		if (strDate != null && !"".equals(strDate)) {
			String[] tempStr = strDate.split("-");
			if (tempStr.length == 3) {
				// Drops any time part, so "Y-M-D hh:mm" becomes "M-D". A third part with no space
				// is kept whole.
				String[] tempStr2 = tempStr[2].split(" ");
				strData = tempStr[1] + "-" + tempStr2[0];
			}
		}
		return strData;
	}
}
