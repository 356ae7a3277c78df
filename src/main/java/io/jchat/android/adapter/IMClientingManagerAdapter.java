/*
 * Binds client-demand records, each a string map, to rows of the im_activity_a_client_manager_item
 * layout, showing price and area ranges, an unread-message badge, a status line and deal or audit
 * marks. getView first resets the badge and audit views, then picks the header image and price
 * unit from Need_Type. The status comes from Client_Status and, for rows that are not closed, from
 * state, and at state 4 DealAudit_Status chooses the audit image. The manage button and its
 * surrounding layout both forward taps to the same callback with the row position and the button's
 * id.
 */
package io.jchat.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.view.CircleView;

import java.util.LinkedList;
import java.util.Map;

/**
 * 客户管理 适配器
 */

public class IMClientingManagerAdapter extends BaseAdapter {

	/**
	 * The ViewHolder of the row being bound, reassigned on every getView call, so its value means
	 * nothing between calls.
	 */
	private ViewHolder holder;
	private Context mContext;
	private LayoutInflater layoutInflater;
	private LinkedList<Map<String, String>> mLinkedList;
	private ListItemClickHelp callback;
	private LinkedList<Map<String, String>> tempLinkedList;
	private String apiNameMsgNum = "agent.coop.count";
	
	public IMClientingManagerAdapter(Context context, 
			LinkedList<Map<String, String>> mLinkedList,
			ListItemClickHelp callback) {
		
		this.mContext = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = mLinkedList;
		this.callback = callback;
		tempLinkedList = new LinkedList<Map<String, String>>();
	}

	@Override
	public int getCount() {

		return null != mLinkedList ? mLinkedList.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final int p = position;
		
		holder = new ViewHolder();
		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.im_activity_a_client_manager_item,
					null);

			holder.ivClientLogo = (ImageView) convertView.findViewById(R.id.iv_client_logo);
			holder.txtClientName = (TextView) convertView.findViewById(R.id.txt_client_name);
			holder.tvUnitName = (TextView) convertView.findViewById(R.id.tv_unit_name);
			holder.tvCurrentsState = (TextView) convertView.findViewById(R.id.tv_currents_state);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_titlenames);
			holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);
			holder.tvTotalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
			holder.tvTakeinCount = (TextView) convertView.findViewById(R.id.tv_takein_count);
			holder.tvDividedRate = (TextView) convertView.findViewById(R.id.tv_divided_rate);
			holder.tvMiniCommission = (TextView) convertView.findViewById(R.id.tv_mini_commission);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.btnManager = (Button) convertView.findViewById(R.id.btn_manager);
			holder.cvManager = (CircleView) convertView.findViewById(R.id.cv_c_manager);
			holder.llManager = (LinearLayout) convertView.findViewById(R.id.ll_a_manager);
			holder.tvDealauditStatus = (TextView) convertView.findViewById(R.id.tv_dealaudit_status);//成交审核状态
			holder.tvCheckStatus =  (TextView) convertView.findViewById(R.id.tv_check_status);//点评状态
			holder.viewDealSuccess = (ImageView) convertView.findViewById(R.id.view_deal_success);//已成交view
			holder.llAuditState = (LinearLayout) convertView.findViewById(R.id.ll_audit_state);//审核状态容器
			holder.ivAuditImg = (ImageView) convertView.findViewById(R.id.iv_audit_img);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//一开始是gone, 根据状态进行显示
		holder.llAuditState.setVisibility(View.GONE);
		// Every bind hides the audit container and image, clears the audit text and removes the
		// deal-mark background, because only some cases below set these again and a recycled row
		// would otherwise keep the marks of the row it showed before.
		holder.ivAuditImg.setVisibility(View.GONE);
		holder.ivAuditImg.setImageBitmap(null);
		holder.tvDealauditStatus.setVisibility(View.GONE);
		holder.tvDealauditStatus.setText("");
		holder.viewDealSuccess.setBackgroundResource(0);
		
		// The badge is reset to rgb(239, 50, 78), centred, with a count of 0 before msgcount
		// decides whether it shows.
		holder.cvManager.setBackgroundColor(Color.rgb(239, 50, 78));
		holder.cvManager.setGravity(Gravity.CENTER);
		holder.cvManager.setNotifiText(0);
		
		// The badge carries the row's Yj_Coop_HouseID as its tag.
		holder.cvManager.setTag(mLinkedList.get(position).get("Yj_Coop_HouseID"));
		
		//判断消息提醒
		int msgcount = Integer.parseInt(mLinkedList.get(position).get("msgcount"));
		
		// msgcount comes from Integer.parseInt, which throws on null or non-numeric text. A count
		// of 3 shows a badge reading 3, and 0 or below hides the badge.
		if(msgcount > 0){
			
			holder.cvManager.setVisibility(View.VISIBLE);
			holder.cvManager.setNotifiText(msgcount);
			
		} else {
			
			holder.cvManager.setVisibility(View.GONE);
		}
		
		Log.i("消息总数", msgcount+"");
		holder.tvTitle.setText(mLinkedList.get(position).get("Title"));
		// Ranges are joined with a hyphen: Min_Area 50 and Max_Area 90 give 50-90. A null end
		// prints as null, so 50 and null give 50-null.
		holder.tvArea.setText(mLinkedList.get(position).get("Min_Area") + "-"
				+ mLinkedList.get(position).get("Max_Area"));
		
		holder.tvTotalPrice.setText(mLinkedList.get(position).get("Min_Total_Price") + "-" + 
				mLinkedList.get(position).get("Max_Total_Price"));
		
		holder.tvTakeinCount.setText(mLinkedList.get(position).get("Takein_Count"));
		
		holder.tvDividedRate.setText(mLinkedList.get(position).get("Divided_RateName"));
		holder.tvMiniCommission.setText(mLinkedList.get(position).get("Mini_Commission"));
		
		// This default remains when UpdateTime is null or does not split into exactly three
		// hyphen-separated parts.
		String strData = "00-00";
		
		if(mLinkedList.get(position).get("UpdateTime") != null){
			
			// An UpdateTime shaped Y-MM-DD hh:mm splits into Y, MM and "DD hh:mm". Taking the part
			// of the third piece before its first space gives MM-DD.
			String [] tempStr = mLinkedList.get(position).get("UpdateTime").split("-");
			if(tempStr.length == 3){
				
				String tempStr2 [] = tempStr[2].split(" ");
				strData = tempStr[1] + "-" + tempStr2[0];
			}
		} 
		holder.tvTakeinCount.setText(mLinkedList.get(position).get("Takein_Count"));
	
		//头图
		if(mLinkedList.get(position).get("Need_Type") != null){
			
			// Need_Type 1 shows the second-hand image with 万元 as the unit, and 3 shows the rental
			// image with 元. Any other non-null value shows the "other" image with 元. A null
			// Need_Type leaves the recycled header, type name and unit untouched.
			if("1".equals(mLinkedList.get(position).get("Need_Type"))){
				
				holder.ivClientLogo.setBackgroundResource(R.drawable.c_item_second);
				holder.txtClientName.setText("二手房");
				holder.txtClientName.setTextColor(mContext.getResources().getColor(R.color.deep_text_color));
				holder.tvUnitName.setText("万元");
				
			} else if("3".equals(mLinkedList.get(position).get("Need_Type"))){
				
				holder.ivClientLogo.setBackgroundResource(R.drawable.c_item_lease);
				holder.txtClientName.setText("租房");
				holder.txtClientName.setTextColor(mContext.getResources().getColor(R.color.deep_text_color));
				holder.tvUnitName.setText("元");
				
			} else {
				
				holder.ivClientLogo.setBackgroundResource(R.drawable.c_item_other);
				holder.txtClientName.setText("其他");
				holder.txtClientName.setTextColor(mContext.getResources().getColor(R.color.deep_text_color));
				holder.tvUnitName.setText("元");
			}
		}
		
		//优先处理关闭状态
		if(!"4".equals(mLinkedList.get(position).get("Client_Status"))){
			
			//根据state来判断，当前状态和更新时间
			//2.成交，3.分配佣金    4.评价及完成合作,这几步显示已成交的圆圈
			double d = Double.valueOf(mLinkedList.get(position).get("state"));
			// state is parsed as a double and truncated, so "2.0" gives 2. Double.valueOf throws
			// on null or non-numeric text. Values outside 0–4 leave the time and state views
			// untouched.
			int sta = (int)d;
			switch (sta) {
			case 0://待跟进
				holder.viewDealSuccess.setVisibility(View.GONE);
				holder.tvTime.setText(strData);
				holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.light_text_color));
				holder.tvCurrentsState.setText("待跟进");
				break;
			case 1://1.应标  选标 带看
				
				// States 0 and 1 hide the deal mark and show the shortened update date. States 2–4
				// show "已成交" instead.
				holder.viewDealSuccess.setVisibility(View.GONE);
				holder.tvTime.setText(strData);
				holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.light_text_color));
				holder.tvCurrentsState.setText("应标、选标、带看");
				break;
			case 2://2.成交
				holder.viewDealSuccess.setVisibility(View.VISIBLE);
				holder.tvTime.setText("已成交");
				holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.lighter_green));
				holder.tvCurrentsState.setText("达成成交");
				break;
			case 3://3.分配佣金
				holder.tvCurrentsState.setText("分配佣金");
				holder.viewDealSuccess.setVisibility(View.VISIBLE);
				holder.tvTime.setText("已成交");
				holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.lighter_green));
				break;
			case 4:
				holder.viewDealSuccess.setVisibility(View.VISIBLE);
				
				holder.tvTime.setText("已成交");
				holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.lighter_green));
				holder.tvCurrentsState.setText("评价及完成合作");
				// DealAudit_Status is read only at state 4 and must parse as an integer. Both 0
				// and 1 show the pending image, 2 shows pass and 3 shows fail. Any other value
				// keeps the audit views hidden, as the reset at the top left them.
				switch (Integer.parseInt(mLinkedList.get(position).get("DealAudit_Status" ))) {//历史：成交审核状态
				case 0://待发布

					holder.llAuditState.setVisibility(View.VISIBLE);
					holder.ivAuditImg.setVisibility(View.VISIBLE);
					holder.ivAuditImg.setImageResource(R.drawable.pending);
					
					break;
				case 1://待成交
					

					holder.llAuditState.setVisibility(View.VISIBLE);
					holder.ivAuditImg.setVisibility(View.VISIBLE);
					holder.ivAuditImg.setImageResource(R.drawable.pending);
					
					
					break;
				case 2://审核通过
					
					holder.llAuditState.setVisibility(View.VISIBLE);
					holder.ivAuditImg.setVisibility(View.VISIBLE);
					holder.ivAuditImg.setImageResource(R.drawable.pass);
					
					break;
				case 3://审核不通过
					
					holder.llAuditState.setVisibility(View.VISIBLE);
					holder.ivAuditImg.setVisibility(View.VISIBLE);
					holder.ivAuditImg.setImageResource(R.drawable.fail);
					
					break;
				}
				
				break;

			}
			
		} else if("4".equals(mLinkedList.get(position).get("Client_Status"))){
			
			// Client_Status 4 takes priority over state, which is never parsed for a closed row,
			// so a closed row needs no numeric state.
			holder.viewDealSuccess.setVisibility(View.VISIBLE);
			// The closed branch sets a deal_dismiss background on the deal mark. Every bind
			// clears that background first, as the layout has none.
			holder.viewDealSuccess.setBackgroundResource(R.drawable.deal_dismiss);
			holder.tvTime.setText("已关闭");
			
			holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.light_text_color));
			holder.tvCurrentsState.setText("合作关闭");
		}
		
		
		
		final View view = convertView;
		// Both listeners report btnManager's id, so the callback cannot tell a button tap from a
		// tap on llManager. It receives the row view, the parent, the position and that id.
		final int viewId = holder.btnManager.getId();

		holder.btnManager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				callback.onClick(view, parent, p, viewId);
			}
		});
		
		holder.llManager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				callback.onClick(view, parent, p, viewId);
			}
		});
		
		
		return convertView;
	}

	/**
	 * Child views of one row, found once at inflation and reused through the row's tag.
	 * tvDealauditStatus is only cleared and hidden here, and tvCheckStatus is looked up but never
	 * set.
	 */
	public static class ViewHolder {

		//头图
		ImageView ivClientLogo;
		//头图下方类型
		TextView txtClientName;
		//单位名称
		TextView tvUnitName;
		//当前状态
		TextView tvCurrentsState;
		//标题
		TextView tvTitle;
		//面积:str
		TextView tvArea;
		//总价Str
		TextView tvTotalPrice;
		//带看次数
		TextView tvTakeinCount;
		//分配比例
		TextView tvDividedRate;
		
		TextView tvMiniCommission;
		//时间
		TextView tvTime;
		//控制管理Button
		Button btnManager;
		/**
		 * The unread-message badge, shown only when msgcount is positive.
		 */
		CircleView cvManager;
		LinearLayout llManager;
		
		//以下5个均为成交审核相关
		//成交审核状态
		TextView tvDealauditStatus;
		//点评状态
		TextView tvCheckStatus;
		//已成交的view
		ImageView viewDealSuccess;
		//审核状态控件，包括图片和文字内容。
		LinearLayout llAuditState;
		ImageView ivAuditImg;
	}
}
