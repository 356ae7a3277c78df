/*
 * Binds a list of client demand records into list rows. Each record is a map of strings whose
 * "client" entry, and for one progress step its "deal" entry, holds JSON. A row shows a type icon,
 * a title, a budget, the full House text, a commission text, tags, an unread-message badge and a
 * cooperation-progress label with an icon. getView reuses rows through a ViewHolder kept as the
 * view's tag and parses the client JSON once per bind. The progress label checks Client_Status
 * first, then Select_Status, then Participation_Status, and only then Participation_Progress with
 * the review-time fields. The list is held by reference and read again on every getCount and
 * getView call.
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
import com.veldetix.zhaofang.ui.view.CircleView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * Rows are built only from the string maps in mLinkedList. Numeric-looking fields are compared as
 * strings, such as "1.5" or "3", so a progress value sent as "1.50" matches no branch.
 */
public class NClientYBAdapter extends BaseAdapter {

	/** 上下文  **/
	private Context mContext;

	/** 加载布局  **/
	private LayoutInflater layoutInflater;

	/** 图片加载  **/
	private FinalBitmap finalBitmap;

	/** 客源集  **/
	private LinkedList<Map<String, String>> mLinkedList;

	/**
	 * Overwritten on every bind with the row's Client_Status, so it only ever holds the value of
	 * the last row bound; the initial text is replaced on the first getView call.
	 */
	private String isClose = "无状态";

	/**
	 * Shared across calls and reassigned at the start of each getView, so it refers to the holder
	 * of the row currently being bound.
	 */
	private ViewHolder holder;

	/**
	 * The list is kept by reference, not copied, and FinalBitmap is set up before the inflater. A
	 * null list is tolerated by getCount, which then reports zero rows.
	 */
	public NClientYBAdapter(Context context, LinkedList<Map<String, String>> linkedlist) {
		this.mContext = context;
		initFinalBitmap();
		layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = linkedlist;
	}

	/**
	 * FinalBitmap 初始化
	 */
	private void initFinalBitmap() {
		// Uses the application context so the loader does not hold on to an Activity passed in as
		// context.
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		// Three loader threads; the disk cache lives in the app's internal files directory, capped
		// at 10 * 1024 * 1024 = 10485760 bytes, with no_img shown while a bitmap loads.
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(mContext.getApplicationContext()
				.getFilesDir().toString());
		finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
		finalBitmap.configLoadingImage(R.drawable.no_img);
	}

	@Override
	public int getCount() {
		// A null list yields 0, so the ListView shows no rows instead of failing.
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record map, so callers of getItem get an Integer
		// and must look the record up in their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call but is only kept when a new row is inflated; for a
		// recycled row it is replaced at once by the tag.
		holder = new ViewHolder();
		if (convertView == null) {
			// Inflated with a null parent, so the layout's root layout parameters are not applied
			// against the ListView.
			convertView = layoutInflater.inflate(
					R.layout.activity_a_client_mineyb_item_n, null);
			holder.ivHouseType = (ImageView) convertView.findViewById(R.id.iv_house_type);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvBudget = (TextView) convertView.findViewById(R.id.tv_budget);
			holder.tvRangAndRegion = (TextView) convertView.findViewById(R.id.tv_rangAndRegion);
			holder.tvDividedWay = (TextView) convertView.findViewById(R.id.tv_dividedWay);
			holder.ivPro = (ImageView) convertView.findViewById(R.id.iv_pro);
			holder.cvManager = (CircleView) convertView.findViewById(R.id.cv_manager);
			holder.tvProState = (TextView) convertView.findViewById(R.id.tv_pro_state);
			holder.llTag = (LinearLayout) convertView.findViewById(R.id.ll_tag);
			holder.tvWYP = (TextView) convertView.findViewById(R.id.tv_wyp);
			holder.tvBZJ = (TextView) convertView.findViewById(R.id.tv_bzj);
			holder.tvJ = (TextView) convertView.findViewById(R.id.tv_j);
			holder.tvX = (TextView) convertView.findViewById(R.id.tv_x);
			holder.tvDD = (TextView) convertView.findViewById(R.id.tv_dd);
			holder.tvDD2 = (TextView) convertView.findViewById(R.id.tv_dd2);
			// Storing the holder as the tag lets recycled rows skip all fifteen findViewById
			// lookups.
			convertView.setTag(holder);
		}else{
			// Recycled rows keep whatever visibility, text and colours the previous record left,
			// which is why later steps reset state before setting it.
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 客源信息
				Map<String, String> tempMapClient = ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("client"));
				
				// Reset to hidden first so a recycled row does not keep the tag area of an earlier
				// record. It is shown only when TagList parses to a non-empty list. Any exception
				// while parsing or sizing is swallowed and leaves the area hidden.
				holder.llTag.setVisibility(View.GONE);
				try {
					if (ParseJsonUtils.jsonToList(tempMapClient.get("TagList")).size() > 0) {
						holder.llTag.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}
				// Called outside the try, with the six tag TextViews in a fixed order that
				// TagControlUtils pairs with the parsed TagList entries.
				TagControlUtils.showTagControl(ParseJsonUtils.jsonToList(tempMapClient.get("TagList")), 
						new TextView[]{holder.tvWYP,holder.tvBZJ,holder.tvJ,holder.tvX,holder.tvDD,holder.tvDD2});
				
				// Keeps only the first region of House for the title, cutting at the first
				// delimiter.
				String wantHouse	= "";//想要 的第一个房源区域
				if (tempMapClient.get("House") == null || "".equals(tempMapClient.get("House"))) {
					
				}else {
					wantHouse	= tempMapClient.get("House").trim();
					int index	= 0;
					// Delimiters are tried in priority order: ASCII comma, full-width comma,
					// space, then the enumeration comma. For example "A B,C" becomes "A B",
					// because the comma test wins even though the space comes first. The earlier
					// trim keeps a leading space from producing an empty region.
					if (wantHouse.contains(",")) {
						index	=wantHouse.indexOf(",");
						wantHouse	= wantHouse.substring(0, index);
					}else if (wantHouse.contains("，")) {
						index	=wantHouse.indexOf("，");
						wantHouse	= wantHouse.substring(0, index);
					}else if (wantHouse.contains(" ")) {
						index	=wantHouse.indexOf(" ");
						wantHouse	= wantHouse.substring(0, index);
					}else if (wantHouse.contains("、")) {
						index	=wantHouse.indexOf("、");
						wantHouse	= wantHouse.substring(0, index);
					}
				}
				/** 户型 **/
				String roomTypeName = "";
				// Null and empty both become "", so the title concatenations below never show the
				// text "null".
				if (tempMapClient.get("Room_TypeName") == null || "".equals(tempMapClient.get("Room_TypeName"))) {
					roomTypeName = "";
				}else {
					roomTypeName = tempMapClient.get("Room_TypeName");
				}

				/** 商铺类型 **/
				String roomType = "";
				if (tempMapClient.get("Room_Type") == null || "".equals(tempMapClient.get("Room_Type"))) {
					roomType = "";
				}else {
					roomType = tempMapClient.get("Room_Type");
				}
				
				/** 房型 **/
				String roomName = "";
				if (tempMapClient.get("RoomName") == null || "".equals(tempMapClient.get("RoomName"))) {
					roomName = "";
				}else {
					roomName = tempMapClient.get("RoomName");
				}
				// 消息总数
				int newcvisit 	= Integer.parseInt(mLinkedList.get(position).get("newcvisit"));
				int newcomp	= Integer.parseInt(mLinkedList.get(position).get("newcomp"));
				int centok		= Integer.parseInt(mLinkedList.get(position).get("centok"));
				
				// The badge shows the sum of the three counters.
				int msgCount = newcvisit + newcomp + centok;
				
				LogCatUtils.i("消息总数", msgCount + "");

				if (msgCount > 0) {
					// The badge is capped at 99. For example, 60 + 30 + 20 = 110 is shown as 99,
					// and a sum of 0 or less hides the badge.
					if (msgCount > 99) {
						msgCount = 99;
					}
					holder.cvManager.setVisibility(View.VISIBLE);
					holder.cvManager.setBackgroundColor(Color.rgb(239, 50, 78));
					holder.cvManager.setGravity(Gravity.CENTER);
					holder.cvManager.setNotifiText(msgCount);
				} else {
					holder.cvManager.setVisibility(View.GONE);
				}

				// 判断房源类型
				if ("1".equals(tempMapClient.get("Need_Type"))) {// 1：买房
					// For Need_Type "1", the budget is Min_Total_Price followed by the 万元左右 unit.
					// For example "120" shows as "120万元左右", and an empty price clears the text.
					Bitmap bitmap = BitmapFactory
							.decodeResource(mContext.getResources(),
									R.drawable.client_type);
					holder.ivHouseType.setImageBitmap(bitmap);

					if (tempMapClient.get("Min_Total_Price") == null
							|| "".equals(tempMapClient.get("Min_Total_Price"))) {
						holder.tvBudget.setText("");
					} else {
						holder.tvBudget
								.setText(tempMapClient.get("Min_Total_Price")
										+ "万元左右");
					}
					// Title is the buy prefix, then the first region, then RoomName. A region "X"
					// and room "Y" give "求购XY", and with both empty only the prefix shows.
					holder.tvTitle.setText("求购" + wantHouse + roomName);
				} else if ("3".equals(tempMapClient.get("Need_Type"))) {// 3：租房
					Bitmap bitmap = BitmapFactory.decodeResource(
							mContext.getResources(), R.drawable.client_type2);
					holder.ivHouseType.setImageBitmap(bitmap);

					if (tempMapClient.get("Min_Total_Price") == null
							|| "".equals(tempMapClient.get("Min_Total_Price"))) {
						holder.tvBudget.setText("");
					} else {
						holder.tvBudget.setText(tempMapClient.get("Min_Total_Price")
								+ "元/月左右");
					}
					// For Need_Type "3", a Room_Type of "3" or "4" puts Room_TypeName in the title
					// instead of RoomName. The budget uses the per-month unit.
					if("3".equals(roomType) || "4".equals(roomType) ){
						holder.tvTitle.setText("求租" + wantHouse + roomTypeName);
					}else {
						holder.tvTitle.setText("求租" + wantHouse + roomName);
					}
				} else {// 其他类型按买房显示
					// Any Need_Type other than "1" or "3", including a missing one, is shown
					// exactly like a purchase.
					Bitmap bitmap = BitmapFactory
							.decodeResource(mContext.getResources(),
									R.drawable.client_type);
					holder.ivHouseType.setImageBitmap(bitmap);

					if (tempMapClient.get("Min_Total_Price") == null
							|| "".equals(tempMapClient.get("Min_Total_Price"))) {
						holder.tvBudget.setText("");
					} else {
						holder.tvBudget
								.setText(tempMapClient.get("Min_Total_Price")
										+ "万元左右");

					}
					holder.tvTitle.setText("求购" + wantHouse + roomName);
				}

				/******************************************************* 需求 **************************************************************************/
				holder.tvRangAndRegion.setText(tempMapClient.get("House"));

				
				// 判断分佣
				if (tempMapClient.get("Divided_RateName") == null || "".equals(tempMapClient.get("Divided_RateName"))) {
					// The range line shows the untrimmed House text, unlike the title, which uses
					// only its first region. An empty Divided_RateName clears the commission text
					// so a recycled row does not keep the old value.
					holder.tvDividedWay.setText("");
				} else {
					holder.tvDividedWay.setText(tempMapClient.get("Divided_RateName"));
				}
				
				/********************* 合作流程 ***********************/
				holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.ongoing_color));
				/********************* 合作流程（end） ***********************/
				
				
				/********************* 合作流程 ***********************/
				isClose = tempMapClient.get("Client_Status");
				// 合作关闭
				if (isClose.equals("4")) {

					// Client_Status "4" takes priority over every participation field.
					// Client_Status must be non-null here, because equals is called on it
					// directly.
					holder.tvProState.setText("合作关闭");
					holder.tvProState.setTextColor(mContext.getResources()
							.getColor(R.color.pro_close));
					holder.ivPro.setBackground(mContext.getResources()
							.getDrawable(R.drawable.pro_gb));
				} else {

					// Select_Status "3" is checked next and must be present, since equals is
					// called on the value itself.
					if (mLinkedList.get(position).get("Select_Status")
							.equals("3")) {

						holder.tvProState.setText("已淘汰");
						holder.tvProState.setTextColor(mContext.getResources()
								.getColor(R.color.pro_taotai));
						holder.ivPro.setBackground(mContext.getResources()
								.getDrawable(R.drawable.pro_tt));
					} else {

						// Participation_Status "3" shows the exit label and icon only when
						// Select_Status is "0", "1" or "2".
						if ("3".equals(mLinkedList.get(position).get("Participation_Status"))) {// 3:已退出

							if ("0".equals(mLinkedList.get(position).get("Select_Status"))
									|| "1".equals(mLinkedList.get(position).get("Select_Status"))) {
								holder.tvProState.setText("已退出");
								holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_eixt));
								holder.ivPro.setBackground(mContext.getResources().getDrawable(R.drawable.pro_tc));

							} else if ("2".equals(mLinkedList.get(position).get("Select_Status"))) {
								holder.tvProState.setText("已退出");
								holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_eixt));
								holder.ivPro.setBackground(mContext.getResources().getDrawable(R.drawable.pro_tc));

								if (mLinkedList.get(position).containsKey("AComment_Time")
										&& !"".equals(mLinkedList.get(position).get("AComment_Time"))) {

								} else {
									if (mLinkedList.get(position).containsKey("BComment_Time")
											&& !"".equals(mLinkedList.get(position).get("BComment_Time"))) {

									}
								}
							}
						} else if ("5".equals(mLinkedList.get(position).get("Participation_Status"))) {// 5:应标关闭
							// Participation_Status "5" always shows the bid-closed label, whatever
							// the Select_Status.
							holder.tvProState.setText("应标关闭");
							holder.tvProState.setTextColor(mContext.getResources()
									.getColor(R.color.pro_close));
							holder.ivPro.setBackground(mContext.getResources()
									.getDrawable(R.drawable.pro_gb));

							if (mLinkedList.get(position).containsKey("AComment_Time")
									&& !"".equals(mLinkedList.get(position).get("AComment_Time"))) {

							} else {
								if (mLinkedList.get(position).containsKey("BComment_Time")
										&& !"".equals(mLinkedList.get(position).get("BComment_Time"))) {

								}

							}
						}
						// 7：关闭
						else if ("7".equals(mLinkedList.get(position).get("Participation_Status"))) {

							// Participation_Status "7" uses the close label and pro_gb icon, again
							// only for Select_Status "0", "1" or "2".
							if ("0".equals(mLinkedList.get(position).get("Select_Status"))
									|| "1".equals(mLinkedList.get(position).get("Select_Status"))) {
								holder.tvProState.setVisibility(View.VISIBLE);
								holder.tvProState.setText("已关闭");
								holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_close));
								holder.ivPro.setBackground(
										mContext.getResources().getDrawable(R.drawable.pro_gb));

							} else if ("2".equals(mLinkedList.get(position).get("Select_Status"))) {
								holder.tvProState.setText("已关闭");
								holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_close));
								holder.ivPro.setBackground(mContext.getResources().getDrawable(R.drawable.pro_gb));

								if (mLinkedList.get(position).containsKey("AComment_Time")
										&& !"".equals(mLinkedList.get(position).get("AComment_Time"))) {

								} else {
									if (mLinkedList.get(position).containsKey("BComment_Time")
											&& !"".equals(mLinkedList.get(position).get("BComment_Time"))) {

									}
								}
							}
						} else {
							// With no terminal status matched, the label follows
							// Participation_Progress. Each whole step and its ".5" variant share a
							// label, and steps "1" and "1.5" differ only in icon (pro_1 or pro_2).
							String strSta = mLinkedList.get(position).get("Participation_Progress");

							if ("1".equals(strSta)) {
								holder.tvProState.setVisibility(View.VISIBLE);
								holder.tvProState.setText("等待应答");
								holder.tvProState.setTextColor(mContext.getResources()
										.getColor(R.color.pro_going));
								holder.ivPro.setBackground(mContext.getResources()
										.getDrawable(R.drawable.pro_1));

								if (mLinkedList.get(position).containsKey("Participation_Time")
										&& !"".equals(mLinkedList.get(position).get("Participation_Time"))) {

								} else {

								}

							} else if ("1.5".equals(strSta)) {
								holder.tvProState.setVisibility(View.VISIBLE);
								holder.tvProState.setText("等待应答");
								holder.tvProState.setTextColor(mContext.getResources()
										.getColor(R.color.pro_going));
								holder.ivPro.setBackground(mContext.getResources()
										.getDrawable(R.drawable.pro_2));

								if (mLinkedList.get(position).containsKey("Participation_Time")
										&& !"".equals(mLinkedList.get(position).get("Participation_Time"))) {

								} else {

								}

							} else if ("2".equals(strSta)) {
								holder.tvProState.setVisibility(View.VISIBLE);
								holder.tvProState.setText("添加带看日志");
								holder.tvProState.setTextColor(mContext.getResources()
										.getColor(R.color.pro_going));
								holder.ivPro.setBackground(mContext.getResources()
										.getDrawable(R.drawable.pro_3));
							} else if ("2.5".equals(strSta)) {
								holder.tvProState.setVisibility(View.VISIBLE);
								holder.tvProState.setText("添加带看日志");
								holder.tvProState.setTextColor(mContext.getResources()
										.getColor(R.color.pro_going));
								holder.ivPro.setBackground(mContext.getResources()
										.getDrawable(R.drawable.pro_3));

								if (mLinkedList.get(position).containsKey("Select_Time")
										&& !"".equals(mLinkedList.get(position).get("Select_Time"))) {

								} else {

								}

							} else if ("3".equals(strSta)) {
								holder.tvProState.setVisibility(View.VISIBLE);
								holder.tvProState.setText("等待成交");
								holder.tvProState.setTextColor(mContext.getResources()
										.getColor(R.color.pro_going));
								holder.ivPro.setBackground(mContext.getResources()
										.getDrawable(R.drawable.pro_4));
							} else if ("3.5".equals(strSta)) {
								holder.tvProState.setVisibility(View.VISIBLE);
								holder.tvProState.setText("等待成交");
								holder.tvProState.setTextColor(mContext.getResources()
										.getColor(R.color.pro_going));
								holder.ivPro.setBackground(mContext.getResources()
										.getDrawable(R.drawable.pro_4));

								if (mLinkedList.get(position).containsKey("Visit_Time")
										&& !"".equals(mLinkedList.get(position).get("Visit_Time"))) {

								} else {

								}

							} else if ("4".equals(strSta)) {
								holder.tvProState.setVisibility(View.VISIBLE);
								holder.tvProState.setText("佣金分配");
								holder.tvProState.setTextColor(mContext.getResources()
										.getColor(R.color.pro_going));
								holder.ivPro.setBackground(mContext.getResources()
										.getDrawable(R.drawable.pro_5));
							} else if ("4.5".equals(strSta)) {
								holder.tvProState.setVisibility(View.VISIBLE);
								holder.tvProState.setText("佣金分配");
								holder.tvProState.setTextColor(mContext.getResources()
										.getColor(R.color.pro_going));
								holder.ivPro.setBackground(mContext.getResources()
										.getDrawable(R.drawable.pro_5));
								if (mLinkedList.get(position).containsKey("Deal_Time")
										&& !"".equals(mLinkedList.get(position).get("Deal_Time"))) {

								} else {
									
								}
							} else if ("5".equals(strSta)) {

								// Step "5" parses the record's "deal" JSON for Confirm. "1" asks
								// for an evaluation, "2" shows the disagree-on-commission label,
								// and anything else, including a missing value, shows commission
								// allocation.
								Map<String, String> tempMap = ParseJsonUtils.jsonToMap(mLinkedList.get(position)
										.get("deal"));

								String strConfirm = tempMap.get("Confirm");

								if (strConfirm != null && "1".equals(strConfirm)) {
									holder.tvProState.setVisibility(View.VISIBLE);
									holder.tvProState.setText("合作评价");
									holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_pingjia));
									holder.ivPro.setBackground(mContext.getResources().getDrawable(R.drawable.pro_pj));

								} else if (strConfirm != null && "2".equals(strConfirm)) {
									holder.tvProState.setVisibility(View.VISIBLE);
									holder.tvProState.setText("不同意分佣");
									holder.tvProState.setTextColor(mContext.getResources().getColor(
											R.color.pro_going));
									holder.ivPro.setBackground(mContext.getResources().getDrawable(R.drawable.pro_6));
								} else {
									holder.tvProState.setVisibility(View.VISIBLE);
									holder.tvProState.setText("佣金分配");
									holder.tvProState.setTextColor(mContext.getResources().getColor(
											R.color.pro_going));
									holder.ivPro.setBackground(mContext.getResources().getDrawable(R.drawable.pro_6));
								}
							} else if ("5.5".equals(strSta)) {
								holder.tvProState.setVisibility(View.VISIBLE);
								holder.tvProState.setText("合作评价");
								holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_going));
								holder.ivPro.setBackground(mContext.getResources().getDrawable(R.drawable.pro_6));
								
								if (mLinkedList.get(position).containsKey("Allocation_Time")
										&& !"".equals(mLinkedList.get(position).get("Allocation_Time"))) {

								} else {

								}
								
								// Review state comes from which comment times are non-empty. Both
								// BComment_Time and AComment_Time give the finished label with
								// pro_wc. Only BComment_Time gives "我已评价". Only AComment_Time
								// gives "对方已评价". Neither gives the evaluate prompt.
								if (mLinkedList.get(position).containsKey("BComment_Time")
										&& !"".equals(mLinkedList.get(position).get("BComment_Time"))) {

									if (mLinkedList.get(position).containsKey("AComment_Time")
											&& !"".equals(mLinkedList.get(position).get("AComment_Time"))) {
										holder.tvProState.setVisibility(View.VISIBLE);
										holder.tvProState.setText("已完成");
										holder.tvProState.setTextColor(mContext.getResources().getColor(
												R.color.pro_finish));
										holder.ivPro.setBackground(mContext.getResources().getDrawable(
												R.drawable.pro_wc));
									} else {
										holder.tvProState.setVisibility(View.VISIBLE);
										holder.tvProState.setText("我已评价");
										holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_pingjia));
										holder.ivPro.setBackground(mContext.getResources().getDrawable(R.drawable.pro_pj));
									}
								} else {
									if (mLinkedList.get(position).containsKey("AComment_Time")
											&& !"".equals(mLinkedList.get(position).get("AComment_Time"))) {
										holder.tvProState.setVisibility(View.VISIBLE);
										holder.tvProState.setText("对方已评价");
										holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_pingjia));
										holder.ivPro.setBackground(mContext.getResources().getDrawable(R.drawable.pro_pj));

										if (mLinkedList.get(position).containsKey("BComment_Time")
												&& !"".equals(mLinkedList.get(position).get("BComment_Time"))) {
											holder.tvProState.setVisibility(View.VISIBLE);
											holder.tvProState.setText("已完成");
											holder.tvProState.setTextColor(mContext.getResources().getColor(
													R.color.pro_finish));
											holder.ivPro.setBackground(mContext.getResources().getDrawable(
													R.drawable.pro_wc));
										}
									} else {
										holder.tvProState.setVisibility(View.VISIBLE);
										holder.tvProState.setText("合作评价");
										holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_pingjia));
										holder.ivPro.setBackground(mContext.getResources()
												.getDrawable(R.drawable.pro_pj));
									}
								}
							} else if ("6".equals(strSta)) {
								// Step "6" sets the finished icon first, then labels the audit
								// result from DealAuditStatus: 1 in review, 2 passed, 3 failed.
								// Other integers leave the text unchanged. DealAuditStatus must be
								// an integer string, or parseInt throws.
								holder.ivPro.setBackground(mContext.getResources().getDrawable(R.drawable.pro_wc));
								
								// 审核状态 DealAuditStatus
								switch (Integer.parseInt(mLinkedList.get(position).get("DealAuditStatus"))) {
								case 1:
									holder.tvProState.setVisibility(View.VISIBLE);
									holder.tvProState.setText("审核中");
									holder.tvProState.setTextColor(mContext.getResources().getColor(
											R.color.auditing_color));
									break;
								case 2:
									holder.tvProState.setVisibility(View.VISIBLE);
									holder.tvProState.setText("审核通过");
									holder.tvProState.setTextColor(mContext.getResources().getColor(
											R.color.passed_color));
									break;
								case 3:
									holder.tvProState.setVisibility(View.VISIBLE);
									holder.tvProState.setText("审核未过");
									holder.tvProState.setTextColor(mContext.getResources().getColor(
											R.color.failed_color));
									break;
								default:
									break;
								}
								
								// Runs after the audit switch and sets text, colour and icon in
								// each of its four comment-time combinations, with the same
								// mapping as step "5.5".
								if (mLinkedList.get(position).containsKey("BComment_Time")
										&& !"".equals(mLinkedList.get(position).get("BComment_Time"))) {

									if (mLinkedList.get(position).containsKey("AComment_Time")
											&& !"".equals(mLinkedList.get(position).get("AComment_Time"))) {
										holder.tvProState.setVisibility(View.VISIBLE);
										holder.tvProState.setText("已完成");
										holder.tvProState.setTextColor(mContext.getResources().getColor(
												R.color.pro_finish));
										holder.ivPro.setBackground(mContext.getResources().getDrawable(
												R.drawable.pro_wc));
									} else {
										holder.tvProState.setVisibility(View.VISIBLE);
										holder.tvProState.setText("我已评价");
										holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_pingjia));
										holder.ivPro.setBackground(mContext.getResources().getDrawable(R.drawable.pro_pj));
									}
								} else {
									if (mLinkedList.get(position).containsKey("AComment_Time")
											&& !"".equals(mLinkedList.get(position).get("AComment_Time"))) {
										holder.tvProState.setVisibility(View.VISIBLE);
										holder.tvProState.setText("对方已评价");
										holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_pingjia));
										holder.ivPro.setBackground(mContext.getResources().getDrawable(R.drawable.pro_pj));

										if (mLinkedList.get(position).containsKey("BComment_Time")
												&& !"".equals(mLinkedList.get(position).get("BComment_Time"))) {
											holder.tvProState.setVisibility(View.VISIBLE);
											holder.tvProState.setText("已完成");
											holder.tvProState.setTextColor(mContext.getResources().getColor(
													R.color.pro_finish));
											holder.ivPro.setBackground(mContext.getResources().getDrawable(
													R.drawable.pro_wc));
										}
									} else {
										holder.tvProState.setVisibility(View.VISIBLE);
										holder.tvProState.setText("合作评价");
										holder.tvProState.setTextColor(mContext.getResources().getColor(R.color.pro_pingjia));
										holder.ivPro.setBackground(mContext.getResources()
												.getDrawable(R.drawable.pro_pj));
									}
								}
							}
						}
					}
				}
				/********************* 合作流程（END） ***********************/
		return convertView;
	}

	/**
	 * Static so it holds no reference to the adapter. Fields are package-private and filled once
	 * per inflated row.
	 */
	public static class ViewHolder {
		CircleView cvManager;
		ImageView ivHouseType;
		TextView tvTitle;
		TextView tvBudget;
		TextView tvRangAndRegion;
		TextView tvDividedWay;
		ImageView ivPro;
		TextView tvProState;
		// 合作标签
		LinearLayout llTag;
		TextView tvWYP, tvBZJ, tvJ, tvX, tvDD, tvDD2;
	}
	/**
	 *  得到 03-05 这样的日期
	 */
	private String getMMdd(String strDate){
		// Defaults to "00-00" for null, empty or unexpected input.
		String strData	= "00-00";
		if(strDate != null && !"".equals(strDate)){
			// Expects a date-time of the form year-month-day, optionally followed by a space and a
			// time. Exactly three dash parts are required, so "a-b-c d" yields "b-c", while "a-b"
			// keeps the default.
			String[] tempStr	= strDate.split("-");
			if(tempStr.length == 3){
			// Drops anything after the first space in the day part, so a trailing time is ignored.
			String[]	tempStr2	= tempStr[2].split(" ");
			strData	= tempStr[1] + "-" + tempStr2[0];
			}
		}
		return strData;
		
	}

}
