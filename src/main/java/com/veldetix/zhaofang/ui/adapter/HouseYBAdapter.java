/*
 * Binds a list of records, each a map of string fields, to rows of a list view. For each row,
 * getView parses several nested JSON strings (the publisher, the participant, the house and the
 * deal) into maps through ParseJsonUtils. It then loads two avatar images through one shared
 * FinalBitmap loader and fills in the house details. Finally it picks a status label by walking
 * the house status, selection status, participation status and progress codes in a fixed order.
 * Recycled rows reuse the ViewHolder stored in their view tag. The list is held by reference, so
 * the caller's later changes to it are the rows shown.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.ui.view.CircleView;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class HouseYBAdapter extends BaseAdapter{
	
	private Context mContext;
	private LinkedList<Map<String, String>> mLinkedList;
	private LayoutInflater layoutInflater;
	/**
	 * Set from House_Status on each getView call before it is read, so its initial value is never
	 * compared.
	 */
	private String isClose = "无状态";
	/**
	 * Reassigned on every getView call, so it only holds the current row's views during that call.
	 */
	private ViewHolder holder;
	private FinalBitmap finalBitmap;
	
	/**
	 * A null list is allowed; getCount then reports zero rows.
	 */
	public HouseYBAdapter(Context context,LinkedList<Map<String, String>> mLinkedList){
		mContext = context;
		initFinalBitmap();
		layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = mLinkedList;
	}
	
	//初始化图片下载器
	private void initFinalBitmap(){
		// Built from the application context, so the loader does not keep a reference to the
		// Context passed in.
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());  //初始化FinalBitmap模块
		finalBitmap.configBitmapLoadThreadSize(3);  // 同时下载个数
		finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());  //磁盘缓存路径
		// 1024 * 1024 * 10 = 10,485,760 bytes of disk cache.
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);  //最大缓存容量，10M
		// Shown in the image view while the real image is loading.
		finalBitmap.configLoadingImage(R.drawable.no_img); //占位符图片
	}

	public int getCount() {
		return null != mLinkedList ? mLinkedList.size() : 0;
	}

	/**
	 * Returns the boxed position index, not the row's map, so callers that need the record must
	 * read it from the list themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
	public View getView(final int position, View convertView, ViewGroup parent) {
				
		// On the recycled path this fresh holder is replaced by the tagged one, so it is only kept
		// for newly inflated rows.
		holder = new ViewHolder();
		if (convertView == null) {
			// With a null root, the layout params on the inflated root are not taken from the
			// parent.
			convertView = layoutInflater.inflate(R.layout.activity_a_house_mineyb_item, null);
			holder.ivYourHeaderImg = (CircularImageView) convertView.findViewById(R.id.iv_your_header_img);
			holder.ivMineHeaderImg = (CircularImageView) convertView.findViewById(R.id.iv_mine_header_img);
			holder.tvDividedRate = (TextView) convertView.findViewById(R.id.tv_divided_rate);
			holder.tvMiniCommission = (TextView) convertView.findViewById(R.id.tv_mini_commission);
			holder.tvDividedWay = (TextView) convertView.findViewById(R.id.tv_divided_way);
			holder.tvHouseTitle = (TextView) convertView.findViewById(R.id.tv_house_title);
			holder.tvHouse = (TextView) convertView.findViewById(R.id.tv_house);
			holder.tvHouseRegion = (TextView) convertView.findViewById(R.id.tv_house_region);
			holder.tvHouseTradingArea = (TextView) convertView.findViewById(R.id.tv_house_trading_area);
			holder.tvHouseRooms = (TextView) convertView.findViewById(R.id.tv_house_rooms);
			holder.tvHouseHalls = (TextView) convertView.findViewById(R.id.tv_house_halls);
			holder.tvHouseToilets = (TextView) convertView.findViewById(R.id.tv_house_toilets);
			holder.tvPfm = (TextView) convertView.findViewById(R.id.tv_pfm);
			holder.tvTotalPrice = (TextView) convertView.findViewById(R.id.tv_totals_price);
			holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.tvFlow = (TextView) convertView.findViewById(R.id.tv_flow);
			holder.tvFCBLLine = (TextView) convertView.findViewById(R.id.tv_fcbl);
			holder.cvRed = (CircleView) convertView.findViewById(R.id.cv_red);
			holder.tvDealauditStatus = (TextView) convertView.findViewById(R.id.tv_dealaudit_status);
			
			// Storing the holder in the tag is what lets the else branch skip the findViewById
			// lookups for recycled rows.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//新消息提示
		int newcjoin = Integer
				.parseInt(mLinkedList.get(position).get("newcjoin"));
		int newcvisit = Integer
				.parseInt(mLinkedList.get(position).get("newcvisit"));
		int tocent = Integer.parseInt(mLinkedList.get(position)
				.get("tocent"));
		int newcomp = Integer.parseInt(mLinkedList.get(position).get(
				"newcomp"));
		int centok = Integer.parseInt(mLinkedList.get(position).get("centok"));
		// The red dot shows when the five counters sum above zero, for example 0 + 2 + 0 + 1 + 0 =
		// 3. Integer.parseInt throws NumberFormatException if any of these fields is missing or
		// not an integer.
		int msgCount = newcjoin + newcvisit + tocent + newcomp + centok;
		if (msgCount > 0){
			holder.cvRed.setVisibility(View.VISIBLE);
			holder.cvRed.setBackgroundColor(Color.rgb(239, 50, 78));
			holder.cvRed.setGravity(Gravity.CENTER);
		} else {
			// Hiding the dot explicitly matters because a recycled row may still show it from an
			// earlier record.
			holder.cvRed.setVisibility(View.GONE);
		}

		// PuberName and ParticipationerName hold JSON strings, and the Image value of each is
		// passed to display, which loads the image asynchronously into the view.
		Map<String, String> tempMapYour = ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("PuberName"));
		finalBitmap.display(holder.ivYourHeaderImg,tempMapYour.get("Image"));
		Map<String, String> tempMapMy = ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("ParticipationerName"));
		finalBitmap.display(holder.ivMineHeaderImg,tempMapMy.get("Image"));
		// 房源
		Map<String, String> tempMapHouse = ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("house"));
		// The house fields come from the JSON string under "house", not from the row map itself.
		holder.tvDividedRate.setText(tempMapHouse.get("Divided_RateName"));
		holder.tvMiniCommission.setText(tempMapHouse.get("Mini_Commission"));
		String Divided_Rate = tempMapHouse.get("Divided_Rate");
		// When Divided_Rate is "12", the rate line is hidden and a fixed text replaces
		// Divided_WayName.
		if ("12".equals(Divided_Rate)) {
			holder.tvFCBLLine.setVisibility(View.GONE);
			holder.tvDividedWay.setText("按最低分佣");
		} else {
			holder.tvFCBLLine.setVisibility(View.VISIBLE);
			holder.tvDividedWay.setText(tempMapHouse.get("Divided_WayName"));
		}
		holder.tvHouseTitle.setText(tempMapHouse.get("Title"));
		holder.tvHouse.setText(tempMapHouse.get("House_TypeName"));
		holder.tvHouseRegion.setText(tempMapHouse.get("RegionName"));
		holder.tvHouseTradingArea.setText(tempMapHouse
				.get("Trading_AreaName"));
		holder.tvHouseRooms.setText(tempMapHouse.get("Rooms"));
		holder.tvHouseHalls.setText(tempMapHouse.get("Halls"));
		holder.tvHouseToilets.setText(tempMapHouse.get("Toilets"));
		holder.tvPfm.setText(tempMapHouse.get("Area"));
		String type = tempMapHouse.get("Coop_Type");
		// With Coop_Type "1" the price is Total_Price with a fixed unit. With "3" it is Unit_Price
		// with the unit from UnitName. Any other value clears both views, so a recycled row does
		// not keep the old price.
		if ("1".equals(type)) {
			holder.tvTotalPrice.setText(tempMapHouse.get("Total_Price"));
			holder.tvUnit.setText("万元");
		} else {
			if ("3".equals(type)) {
				holder.tvTotalPrice.setText(tempMapHouse.get("Unit_Price"));
				holder.tvUnit.setText(tempMapHouse.get("UnitName"));
			} else {
				holder.tvTotalPrice.setText("");
				holder.tvUnit.setText("");
			}
		}
		
		isClose = tempMapHouse.get("House_Status");
		// Reset to hidden for every row. Only progress "6" with audit status 0 to 3 shows it
		// again.
		holder.tvDealauditStatus.setVisibility(View.GONE);
		// House_Status "4" takes precedence over every participation state below it.
		if(isClose.equals("4")){
			holder.tvFlow.setText("合作已关闭");
		}else{
			// Select_Status "3" is checked before any Participation_Status value, so its label
			// wins.
			if(mLinkedList.get(position).get("Select_Status").equals("3")){
				holder.tvFlow.setText("已淘汰");
			}else if(mLinkedList.get(position).get("Participation_Status").equals("3")){
				// Select_Status "0" or "1" and "2" all lead to the same label here.
				if(mLinkedList.get(position).get("Select_Status").equals("0") || mLinkedList.get(position).get("Select_Status").equals("1")){
					holder.tvFlow.setText("已退出");
				}else if(mLinkedList.get(position).get("Select_Status").equals("2")){
					holder.tvFlow.setText("已退出");
					if((!mLinkedList.get(position).containsKey("AComment_Time") || mLinkedList.get(position).get("AComment_Time").equals("")) && mLinkedList.get(position).containsKey("BComment_Time") && !mLinkedList.get(position).get("BComment_Time").equals("")){
						
					}
				}
				//已退出
			}else if(mLinkedList.get(position).get("Participation_Status").equals("5")){
				// Participation_Status "5" sets its label regardless of Select_Status.
				holder.tvFlow.setText("应标已关闭");
				if((!mLinkedList.get(position).containsKey("AComment_Time") || mLinkedList.get(position).get("AComment_Time").equals("")) && mLinkedList.get(position).containsKey("BComment_Time") && !mLinkedList.get(position).get("BComment_Time").equals("")){
					
				}
				//应标已关闭
			}else if(mLinkedList.get(position).get("Participation_Status").equals("7")){
				// This branch follows the same Select_Status split as the Participation_Status "3"
				// branch, with a different label.
				if(mLinkedList.get(position).get("Select_Status").equals("0") || mLinkedList.get(position).get("Select_Status").equals("1")){
					holder.tvFlow.setText("别人已成交");
				}else if(mLinkedList.get(position).get("Select_Status").equals("2")){
					holder.tvFlow.setText("别人已成交");
					if((!mLinkedList.get(position).containsKey("AComment_Time") || mLinkedList.get(position).get("AComment_Time").equals("")) && mLinkedList.get(position).containsKey("BComment_Time") && !mLinkedList.get(position).get("BComment_Time").equals("")){
						
					}
				}
				//别人已成交
			}
				else{
					// Compared as exact strings, so half steps such as "1.5" must match literally.
					// Most half steps share the label of the whole step below them.
					String strSta= mLinkedList.get(position).get("Participation_Progress");
					if(strSta.equals("1")){
						holder.tvFlow.setText("等待应答");
						if(mLinkedList.get(position).containsKey("Participation_Time") && !mLinkedList.get(position).get("Participation_Time").equals("")){
							
						}
						//等待应答
					}else if(strSta.equals("1.5")){
						holder.tvFlow.setText("等待应答");
						if(mLinkedList.get(position).containsKey("Participation_Time") && !mLinkedList.get(position).get("Participation_Time").equals("")){
							
						}
					}else if(strSta.equals("2")){
						// Progress "2" and "2.5" both use the same label. Progress "3" and "3.5",
						// and "4" and "4.5", are paired the same way.
						holder.tvFlow.setText("添加日志");
						//添加日志
					}else if(strSta.equals("2.5")){
						holder.tvFlow.setText("添加日志");
						if(mLinkedList.get(position).containsKey("Select_Time") && !mLinkedList.get(position).get("Select_Time").equals("")){
							
						}
					}else if(strSta.equals("3")){
						holder.tvFlow.setText("等待成交");
						//等待成交
					}else if(strSta.equals("3.5")){
						holder.tvFlow.setText("等待成交");
						if(mLinkedList.get(position).containsKey("Visit_Time") && !mLinkedList.get(position).get("Visit_Time").equals("")){
							
						}
					}else if(strSta.equals("4")){
						holder.tvFlow.setText("佣金分配");
					}else if(strSta.equals("4.5")){
						holder.tvFlow.setText("佣金分配");
						if(mLinkedList.get(position).containsKey("Deal_Time") && !mLinkedList.get(position).get("Deal_Time").equals("")){
							
						}
					}else if(strSta.equals("5")){
						// Confirm is read from the "deal" JSON string. "1" selects the evaluation
						// label, "2" selects the disagreement label, and a missing or other value
						// falls back to the allocation label.
						String strConfirm = ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("deal")).get("Confirm");
						if(strConfirm!=null &&strConfirm.equals("1")){
							//同意分配
							holder.tvFlow.setText("合作评价");
						}else if(strConfirm!=null && strConfirm.equals("2")){
							//不同意分配
							holder.tvFlow.setText("不同意分佣");
						}else{
							holder.tvFlow.setText("佣金分配");
							//佣金分配
						}
					}else if(strSta.equals("5.5")){
						// This default label is replaced below by the comment-time checks.
						holder.tvFlow.setText("合作评价");
						if(mLinkedList.get(position).containsKey("Allocation_Time") && !mLinkedList.get(position).get("Allocation_Time").equals("")){
							
						}
						// A non-empty BComment_Time with a non-empty AComment_Time gives the
						// mutual label. BComment_Time alone gives the waiting label. AComment_Time
						// alone gives the other-party label. Neither gives the evaluation label.
						if(mLinkedList.get(position).containsKey("BComment_Time") && !mLinkedList.get(position).get("BComment_Time").equals("")){
							if(mLinkedList.get(position).containsKey("AComment_Time") && !mLinkedList.get(position).get("AComment_Time").equals("")){
								holder.tvFlow.setText("已互相评价");//双方都已经评论
							}else{
								holder.tvFlow.setText("等待对方评价");
							}
						}else if(mLinkedList.get(position).containsKey("AComment_Time") && !mLinkedList.get(position).get("AComment_Time").equals("")){
							holder.tvFlow.setText("对方已评价");
							if(mLinkedList.get(position).containsKey("BComment_Time") && !mLinkedList.get(position).get("BComment_Time").equals("")){
								holder.tvFlow.setText("已互相评价");//双方都已经评论
							}
						}else{
							holder.tvFlow.setText("合作评价");//双方都未评论
						}
					}else if(strSta.equals("6")){
						// DealAuditStatus must parse as an integer. Codes 0 and 1 share the
						// pending badge, 2 is green and 3 is gray. Any other value leaves the
						// badge hidden from the reset above.
						switch (Integer.parseInt(mLinkedList.get(position).get("DealAuditStatus"))) {
						case 0:
						case 1:
							holder.tvDealauditStatus.setVisibility(View.VISIBLE);
							holder.tvDealauditStatus.setText("平台审核中");
							// Each badge case sets text colour and background together, so a
							// recycled badge never mixes the styles of two states.
							holder.tvDealauditStatus.setTextColor(mContext.getResources().getColor(R.color.white));
							holder.tvDealauditStatus.setBackgroundResource(R.drawable.btn_yellow_circular_normal);
							break;
						case 2:
							holder.tvDealauditStatus.setVisibility(View.VISIBLE);
							holder.tvDealauditStatus.setText("平台审核已通过");
							holder.tvDealauditStatus.setTextColor(mContext.getResources().getColor(R.color.white));
							holder.tvDealauditStatus.setBackgroundResource(R.drawable.btn_green_circular_normal);
							break;
						case 3:
							holder.tvDealauditStatus.setVisibility(View.VISIBLE);
							holder.tvDealauditStatus.setText("平台审核未通过");
							holder.tvDealauditStatus.setTextColor(mContext.getResources().getColor(R.color.white));
							holder.tvDealauditStatus.setBackgroundResource(R.drawable.btn_gray_circular_normal);
							break;
						default:
							break;
						}
						// The label is chosen from the comment times in the same order as progress
						// "5.5", alongside the audit badge set above.
						if(mLinkedList.get(position).containsKey("BComment_Time") && !mLinkedList.get(position).get("BComment_Time").equals("")){
							if(mLinkedList.get(position).containsKey("AComment_Time") && !mLinkedList.get(position).get("AComment_Time").equals("")){
								holder.tvFlow.setText("已互相评价");//双方都已经评论
							}else{
								holder.tvFlow.setText("等待对方评价");
							}
						}else if(mLinkedList.get(position).containsKey("AComment_Time") && !mLinkedList.get(position).get("AComment_Time").equals("")){
							holder.tvFlow.setText("对方已评价");
							if(mLinkedList.get(position).containsKey("BComment_Time") && !mLinkedList.get(position).get("BComment_Time").equals("")){
								holder.tvFlow.setText("已互相评价");//双方都已经评论
							}
						}else{
							holder.tvFlow.setText("合作评价");//双方都未评论
						}
					}
			}
				
			}

		return convertView;
	}

	/**
	 * Splits on "-" and needs exactly three parts. It then keeps the middle part and the first
	 * space-separated token of the last part, so an input of the form yyyy-MM-dd HH:mm yields
	 * MM-dd. Null, empty or other part counts return "00-00".
	 */
	private String getMMdd(String strDate) {
		String strData = "00-00";
		if (null != strDate && !strDate.equals("")) {
			String[] tempStr = strDate.split("-");
			if (tempStr.length == 3) {
				String[] tempStr2 = tempStr[2].split(" ");
				strData = tempStr[1] + "-" + tempStr2[0];
			}
		}
		return strData;
	}

	/**
	 * Caches the row's view lookups. Fields are package-private so getView can fill them directly.
	 */
	public static class ViewHolder {
		TextView tvUnit,tvTotalPrice,tvHouseTitle,tvDividedRate,tvMiniCommission,tvFCBLLine,tvDividedWay,tvHouse,
		tvHouseTradingArea,tvHouseRooms,tvHouseHalls,tvHouseToilets,tvHouseRegion,tvPfm,tvFlow,tvDealauditStatus;
		CircularImageView ivYourHeaderImg,ivMineHeaderImg;
		com.veldetix.zhaofang.ui.view.CircleView cvRed;
	}

}
