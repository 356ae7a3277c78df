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

/**
 * Binds one row per map in the list. Map values are strings; PuberName, ParticipationerName,
 * client and deal hold JSON objects that are parsed again on every bind.
 */
public class ClientYBAdapter extends BaseAdapter {
	
	private Context mContext;
	
	private ViewHolder holder;

	private LayoutInflater layoutInflater;
	private LinkedList<Map<String, String>> mLinkedList;
	private FinalBitmap finalBitmap;
	
	private String isClose="无状态";
	
	public ClientYBAdapter(Context context,LinkedList<Map<String, String>> data){
		this.mContext = context;
		
		// Must run after mContext is assigned on the line above, since initFinalBitmap reads it.
		initFinalBitmap();
		
		this.layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = data;
	}
	
	private void initFinalBitmap() {
		// The loader and its cache path are built from the application context rather than the
		// context passed in.
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		// Three loader threads and a disk cache of 1024*1024*10 = 10,485,760 bytes (10 MB) under
		// the app's files directory.
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
		finalBitmap.configDiskCacheSize(1024*1024*10);
		finalBitmap.configLoadingImage(R.drawable.no_img);
	}
	
	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return mLinkedList!=null?mLinkedList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map, so callers must read mLinkedList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();
		
		if(convertView==null){
			convertView = layoutInflater.inflate(R.layout.activity_a_client_mineyb_item, null);
			
			//发布者头像
			holder.ivYourHeaderImg = (CircularImageView)convertView.findViewById(R.id.iv_your_header_img);
			//我分销的头像
			holder.ivMineHeaderImg = (CircularImageView)convertView.findViewById(R.id.iv_mine_header_img);
			//分佣率
			holder.tvDividedRate = (TextView)convertView.findViewById(R.id.tv_divided_rate);
			//最小分佣
			holder.tvMiniCommission = (TextView)convertView.findViewById(R.id.tv_mini_commission);
			//分佣方式
			holder.tvDividedWay = (TextView)convertView.findViewById(R.id.tv_divided_way);
			//标题
			holder.tvClientTitle = (TextView)convertView.findViewById(R.id.tv_client_title);
			//意向类型
			holder.tvYxType = (TextView)convertView.findViewById(R.id.tv_yx_type);
			//客户类型：二手房、租房
			holder.tvYbClientType= (TextView)convertView.findViewById(R.id.tv_yb_client_type);
			//总价
			holder.tvTotalPrice = (TextView)convertView.findViewById(R.id.tv_totals_price);
			//总价单位：元/月、万元
			holder.tvUnit = (TextView)convertView.findViewById(R.id.tv_unit);
			//当前状态描述
			holder.tvFlow = (TextView)convertView.findViewById(R.id.tv_flow);
			//分佣率
			holder.tvClientFCBLLine = (TextView)convertView.findViewById(R.id.tv_client_fcbl);
			
			//未读消息（生意的变化信息，不是生意聊天里的消息）
			holder.cvRed = (CircleView)convertView.findViewById(R.id.cv_red);
			
			//平台审核状态
			holder.tvDealauditStatus = (TextView)convertView.findViewById(R.id.tv_dealaudit_status);
			
			// The holder is kept as the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Integer.parseInt throws on a missing or non-numeric value, so every item must carry all
		// five counters as integer strings.
		int newcjoin = Integer.parseInt(mLinkedList.get(position).get("newcjoin"));
		int newcvisit = Integer.parseInt(mLinkedList.get(position).get("newcvisit"));
		int tocent = Integer.parseInt(mLinkedList.get(position).get("tocent"));
		int newcomp = Integer.parseInt(mLinkedList.get(position).get("newcomp"));
		int centok = Integer.parseInt(mLinkedList.get(position).get("centok"));
		// The badge shows only whether the sum of the five counters is positive, not its value.
		// For example, 1+0+2+0+0 = 3 shows it, and all zeros hide it.
		int msgCount = newcjoin+newcvisit+tocent+newcomp+centok;
		if(msgCount>0){
			holder.cvRed.setVisibility(View.VISIBLE);
			holder.cvRed.setBackgroundColor(Color.rgb(239, 50, 78));
			holder.cvRed.setGravity(Gravity.CENTER);
		}else{
			holder.cvRed.setVisibility(View.GONE);
		}
		
		//发布方
		Map<String,String> tempMapYour = ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("PuberName"));
		
		//发布方头像
		finalBitmap.display(holder.ivYourHeaderImg, tempMapYour.get("Image"));
		
		//分销方
		Map<String,String> tempMapMy = ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("ParticipationerName"));
		
		//分销方头像
		finalBitmap.display(holder.ivMineHeaderImg, tempMapMy.get("Image"));
		
		//生意
		Map<String,String> tempMapClient = ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("client"));
		//分佣率
		holder.tvDividedRate.setText(tempMapClient.get("Divided_RateName"));
		//最小分佣
		holder.tvMiniCommission.setText(tempMapClient.get("Mini_Commission"));
		
		//分佣率为12时隐藏分佣比例行，分佣方式显示按最低分佣
		String Divided_Rate = tempMapClient.get("Divided_Rate");
		// The constant goes first so a missing Divided_Rate falls through to the else branch
		// instead of throwing.
		if("12".equals(Divided_Rate)){
			holder.tvClientFCBLLine.setVisibility(View.GONE);//隐藏分佣比例行
			holder.tvDividedWay.setText("按最低分佣");
		}else{
			holder.tvClientFCBLLine.setVisibility(View.VISIBLE);
			holder.tvDividedWay.setText(tempMapClient.get("Divided_WayName"));
		}
		
		
		//标题
		holder.tvClientTitle.setText(tempMapClient.get("Title"));
		
		//意向类型
		holder.tvYxType.setText(tempMapClient.get("Room_TypeName"));
		
		// Need_Type "1" gives 万元 and 二手房客户. Need_Type "3" gives 元/月 and 租房客户.
		String type = tempMapClient.get("Need_Type"); //1 二手房 3 租房
		
		//客户预算范围
		holder.tvTotalPrice.setText(tempMapClient.get("Min_Total_Price")+"-"+tempMapClient.get("Max_Total_Price"));
		
		//价格单位
		if("1".equals(type)){
			holder.tvUnit.setText("万元");
			
			//客户分类
			holder.tvYbClientType.setText("二手房客户");
			holder.tvYbClientType.setTextColor(mContext.getResources().getColor(R.color.theme_color));
		}else if("3".equals(type)){
			holder.tvUnit.setText("元/月");
			holder.tvYbClientType.setText("租房客户");
			holder.tvYbClientType.setTextColor(mContext.getResources().getColor(R.color.light_pink));
		}
		
		
		//默认隐藏平台审核状态
		holder.tvDealauditStatus.setVisibility(View.GONE);
		
		// Client_Status must be present, because equals is called on it. Status "4" overrides
		// every participation state below.
		isClose = tempMapClient.get("Client_Status");
		
		if(isClose.equals("4")){//关闭
			holder.tvFlow.setText("合作已关闭");
		}else{//没关闭
			
			// The checks run in order: a closed client, then Select_Status "3", then
			// Participation_Status "3", "5" or "7", then progress. Select_Status and
			// Participation_Status must be non-null.
			if(mLinkedList.get(position).get("Select_Status").equals("3")){//已淘汰
				holder.tvFlow.setText("已淘汰");
					
			}else if(mLinkedList.get(position).get("Participation_Status").equals("3")){
				if(mLinkedList.get(position).get("Select_Status").equals("0")||mLinkedList.get(position).get("Select_Status").equals("1")){
					holder.tvFlow.setText("已退出");
				}else if(mLinkedList.get(position).get("Select_Status").equals("2")){
					holder.tvFlow.setText("已退出");
					if(mLinkedList.get(position).containsKey("AComment_Time") && !mLinkedList.get(position).get("AComment_Time").equals("")){//对方已经评论到我了
						
					}else if(mLinkedList.get(position).containsKey("BComment_Time")){
						if(mLinkedList.get(position).get("BComment_Time").equals("")){//自己还没有评论别人
						}
					}
				}
			}else if(mLinkedList.get(position).get("Participation_Status").equals("5")){
				holder.tvFlow.setText("应标已关闭");
				if(mLinkedList.get(position).containsKey("AComment_Time") && !mLinkedList.get(position).get("AComment_Time").equals("")){//对方已经评论到我了
					
				}else if(mLinkedList.get(position).containsKey("BComment_Time")){
					if(mLinkedList.get(position).get("BComment_Time").equals("")){//自己还没有评论别人
					}
				}
			}else if(mLinkedList.get(position).get("Participation_Status").equals("7")){
				if(mLinkedList.get(position).get("Select_Status").equals("0")||mLinkedList.get(position).get("Select_Status").equals("1")){
					holder.tvFlow.setText("别人已成交");
				}else if(mLinkedList.get(position).get("Select_Status").equals("2")){
					holder.tvFlow.setText("别人已成交");
					if(mLinkedList.get(position).containsKey("AComment_Time") && !mLinkedList.get(position).get("AComment_Time").equals("")){//对方已经评论到我了

					}else if(mLinkedList.get(position).containsKey("BComment_Time")){

						if(mLinkedList.get(position).get("BComment_Time").equals("")){//自己还没有评论别人
						}
					}
				}
			}else{
				// Progress uses half steps. Each whole and half step share a label, except "5",
				// which depends on the deal, and "5.5", which depends on the comments.
				String strSta = mLinkedList.get(position).get("Participation_Progress");
				if(strSta.equals("1")){//等待应答
					holder.tvFlow.setText("等待应答");
					if(mLinkedList.get(position).containsKey("Participation_Time")){
						if(mLinkedList.get(position).get("Participation_Time").equals("")){
						}
					}
					
				}else if(strSta.equals("1.5")){//等待应答
					holder.tvFlow.setText("等待应答");
					if(mLinkedList.get(position).containsKey("Participation_Time")){
						if(mLinkedList.get(position).get("Participation_Time").equals("")){
						}
					}
				}else if(strSta.equals("2")){//添加日志
					holder.tvFlow.setText("添加日志");
				}else if(strSta.equals("2.5")){//添加日志
					holder.tvFlow.setText("添加日志");
					if(mLinkedList.get(position).containsKey("Select_Time")){
						if(mLinkedList.get(position).get("Select_Time").equals("")){
						}
					}
				}else if(strSta.equals("3")){//等待成交
					holder.tvFlow.setText("等待成交");
				}else if(strSta.equals("3.5")){//等待成交
					holder.tvFlow.setText("等待成交");
					if(mLinkedList.get(position).containsKey("Visit_Time")){
						if(mLinkedList.get(position).get("Visit_Time").equals("")){
						}
					}
				}else if(strSta.equals("4")){//佣金分配
					holder.tvFlow.setText("佣金分配");
				}else if(strSta.equals("4.5")){//佣金分配
					holder.tvFlow.setText("佣金分配");
					if(mLinkedList.get(position).containsKey("Deal_Time")){
						if(mLinkedList.get(position).get("Deal_Time").equals("")){
						}
					}
				}else if(strSta.equals("5")){//合作评价
					// Confirm "1" shows 合作评价, "2" shows 不同意分佣, and any other value, including a
					// missing one, shows 佣金分配.
					String strConfirm = ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("deal")).get("Confirm");
					if(strConfirm!=null && strConfirm.equals("1")){
						holder.tvFlow.setText("合作评价");
					}else if(strConfirm!=null && strConfirm.equals("2")){
						holder.tvFlow.setText("不同意分佣");//客户不同意分佣
					}else{
						holder.tvFlow.setText("佣金分配");
					}
				}else if(strSta.equals("5.5")){//合作评价
					holder.tvFlow.setText("合作评价");
					if(mLinkedList.get(position).containsKey("Allocation_Time")){
						if(mLinkedList.get(position).get("Allocation_Time").equals("")){
						}
					}
					// A comment time that is present but empty counts as no comment. B set and A
					// set gives 已互相评价, B only gives 我已评价, A only gives 对方已评价, and neither gives
					// 合作评价.
					if(mLinkedList.get(position).containsKey("BComment_Time") && !mLinkedList.get(position).get("BComment_Time").equals("")){//自己已经评论了别人
						if(mLinkedList.get(position).containsKey("AComment_Time") && !mLinkedList.get(position).get("AComment_Time").equals("")){//对方已经评论到我了
							holder.tvFlow.setText("已互相评价");
						}else{
							holder.tvFlow.setText("我已评价");
						}
					}else{//自己还没有评论别人
						if(mLinkedList.get(position).containsKey("AComment_Time") && !mLinkedList.get(position).get("AComment_Time").equals("")){//对方已经评论到我了
							holder.tvFlow.setText("对方已评价");
							if(mLinkedList.get(position).containsKey("BComment_Time") && !mLinkedList.get(position).get("BComment_Time").equals("")){//自己已经评论了别人
								holder.tvFlow.setText("已互相评价");
							}
						}else{
							holder.tvFlow.setText("合作评价");
						}
					}
				}else if(strSta.equals("6")){//合作评价
					
					//平台审核状态 0、1：审核中；2：已通过；3：未通过
					int DealAuditStatus = Integer.parseInt(mLinkedList.get(position).get("DealAuditStatus"));
					// Codes 0 and 1 both show the yellow "under review" badge, 2 shows green and 3
					// shows gray. Any other code leaves the badge hidden. DealAuditStatus must
					// parse as an int.
					switch(DealAuditStatus){
						case 0:
							holder.tvDealauditStatus.setVisibility(View.VISIBLE);
							holder.tvDealauditStatus.setText("平台审核中");
							holder.tvDealauditStatus.setTextColor(mContext.getResources().getColor(R.color.white));
							holder.tvDealauditStatus.setBackgroundResource(R.drawable.btn_yellow_circular_normal);
							break;
						case 1:
							holder.tvDealauditStatus.setVisibility(View.VISIBLE);
							holder.tvDealauditStatus.setText("平台审核中");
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
					}

					
					//这里必须判断分销方和发布方都完成评价为完全完成
					if(mLinkedList.get(position).containsKey("BComment_Time") && !mLinkedList.get(position).get("BComment_Time").equals("")){//自己已经评论了别人
						if(mLinkedList.get(position).containsKey("AComment_Time") && !mLinkedList.get(position).get("AComment_Time").equals("")){//对方已经评论到我了
							holder.tvFlow.setText("已互相评价");
						}else{
							holder.tvFlow.setText("我已评价");
						}
					}else{//自己还没有评论别人
						if(mLinkedList.get(position).containsKey("AComment_Time") && !mLinkedList.get(position).get("AComment_Time").equals("")){//对方已经评论到我了
							holder.tvFlow.setText("对方已评价");
							if(mLinkedList.get(position).containsKey("BComment_Time") && !mLinkedList.get(position).get("BComment_Time").equals("")){//自己已经评论了别人
								holder.tvFlow.setText("已互相评价");
							}
						}else{
							holder.tvFlow.setText("合作评价");
						}
						
					}
					
				}
				
			}
		}
		
		
		return convertView;
	}
	
	/**
	 * 将yyyy-MM-dd类型转换成MM-dd类型
	 */
	@SuppressWarnings("unused")
	private String getMMdd(String strDate){
		// Returns "00-00" for null or empty input, or when the text does not split into exactly
		// three dash-separated parts. Anything after a space in the day part is dropped, so
		// "yyyy-MM-dd HH:mm" becomes "MM-dd".
		String strData = "00-00";
		
		if(strDate != null && !strDate.equals("")){
			String[] tempStr = strDate.split("-");
			if(tempStr!=null && tempStr.length==3){
				String[] tempStr2 = tempStr[2].split(" ");
				
				strData = tempStr[1]+"-"+tempStr2[0];
			}
		}
		
		return strData;
	}
	
	/**
	 * Caches the row's child views so each bind reuses them without looking them up again.
	 */
	public static class ViewHolder{
		/**
		 * 发布者头像
		 * iv_your_header_img
		 */
		CircularImageView ivYourHeaderImg;
		
		/**
		 * 我的头像
		 * iv_mine_header_img
		 */
		CircularImageView ivMineHeaderImg;
		
		/**
		 * 分佣率
		 * tv_divided_rate
		 */
		TextView tvDividedRate;
		
		/**
		 * 最低佣金
		 * tv_mini_commission
		 */
		TextView tvMiniCommission;
		
		/**
		 * 分佣方式
		 * tv_divided_way
		 */
		TextView tvDividedWay;
		
		/**
		 * 生意标题
		 * tv_client_title
		 */
		TextView tvClientTitle;
		
		/**
		 * 意向
		 * tv_yx_type
		 */
		TextView tvYxType;
		
		/**
		 * 二手房（租房）客户
		 * tv_yb_client_type
		 */
		TextView tvYbClientType;
		
		/**
		 * 总价
		 * tv_totals_price
		 */
		TextView tvTotalPrice;
		
		/**
		 * 总价单位：元/月、万元
		 * tv_unit
		 */
		TextView tvUnit;
		
		/**
		 * 进度
		 * tv_flow
		 */
		TextView tvFlow;
		
		/**
		 * 新的生意变化（消息和生意的列表）
		 * cv_red
		 */
		CircleView cvRed;
		
		/**
		 * 审核中
		 * tv_dealaudit_status
		 */
		TextView tvDealauditStatus;
		
		/**
		 * 分佣比例
		 * tv_client_fcbl
		 */
		TextView tvClientFCBLLine;
		
	}
}
