package com.veldetix.zhaofang.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.view.CircleView;

import java.util.LinkedList;
import java.util.Map;

public class ClientingManagerAdapter extends BaseAdapter {

	private Context mContext;

	private LinkedList<Map<String, String>> mLinkedList;

	private LayoutInflater layoutInflater;
	private ViewHolder holder;
	private ListItemClickHelp callback;
	private String apiNameMsgNum = "agent.coop.count";
	private LinkedList<Map<String, String>> tempLinkedList;

	public static class ViewHolder {

		ImageView ivClientLogo;
		CircleView cvManager;
		TextView txtClientName;
		TextView tvUnitName;
		TextView tvCurrentsState;
		TextView tvTitle;
		TextView tvArea;
		TextView tvTotalPrice;
		TextView tvTakeinCount;
		TextView tvDividedRate;
		TextView tvMiniCommission;
		TextView tvTime;
		Button btnManager;

		LinearLayout llManager;
		
		TextView tvDealauditStatus;
		
		TextView tvCheckStatus;
		
		ImageView viewDealSuccess;
		LinearLayout llAuditState;
		ImageView ivAuditImg;
	}


	public ClientingManagerAdapter(Context context,
			LinkedList<Map<String, String>> mLinkedList,
			ListItemClickHelp callback) {
		mContext = context;
		layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = mLinkedList;
		this.callback=callback;
		tempLinkedList = new LinkedList<Map<String, String>>();
	}

	@Override
	public int getCount() {
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_a_client_manager_item, null);
			holder.ivClientLogo = (ImageView) convertView
					.findViewById(R.id.iv_client_logo);
			holder.txtClientName = (TextView) convertView
					.findViewById(R.id.txt_client_name);
			holder.tvUnitName = (TextView) convertView
					.findViewById(R.id.tv_unit_name);
			holder.tvCurrentsState = (TextView) convertView
					.findViewById(R.id.tv_currents_state);

			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_titlenames);

			holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);
			holder.tvTotalPrice = (TextView) convertView
					.findViewById(R.id.tv_total_price);
			holder.tvTakeinCount = (TextView) convertView
					.findViewById(R.id.tv_takein_count);
			holder.tvDividedRate = (TextView) convertView
					.findViewById(R.id.tv_divided_rate);

			holder.tvMiniCommission = (TextView) convertView
					.findViewById(R.id.tv_mini_commission);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			
			holder.btnManager =(Button)convertView.findViewById(R.id.btn_manager);
			holder.cvManager = (CircleView) convertView.findViewById(R.id.cv_c_manager);
			holder.llManager = (LinearLayout) convertView.findViewById(R.id.ll_a_manager);
			holder.tvDealauditStatus=(TextView)convertView.findViewById(R.id.tv_dealaudit_status);
			holder.tvCheckStatus=(TextView)convertView.findViewById(R.id.tv_check_status);
			holder.viewDealSuccess=(ImageView)convertView.findViewById(R.id.view_deal_success);
			holder.llAuditState = (LinearLayout) convertView.findViewById(R.id.ll_audit_state);
			holder.ivAuditImg = (ImageView) convertView.findViewById(R.id.iv_audit_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.llAuditState.setVisibility(View.GONE);
		holder.ivAuditImg.setVisibility(View.GONE);
		holder.ivAuditImg.setImageBitmap(null);
		
		holder.tvDealauditStatus.setVisibility(View.GONE);
		holder.tvDealauditStatus.setText("");
		holder.viewDealSuccess.setBackgroundResource(0);
		holder.cvManager.setBackgroundColor(Color.rgb(239, 50, 78));
		holder.cvManager.setGravity(Gravity.CENTER);
		holder.cvManager.setNotifiText(0);
		holder.cvManager.setTag(mLinkedList.get(position).get("Yj_Coop_HouseID"));
		
		int  msgcount=Integer.parseInt(mLinkedList.get(position).get("msgcount"));//带看申请/成交申请/分佣申请 合作客源个数
		
		if (msgcount > 0)
			{
			    holder.cvManager.setVisibility(View.VISIBLE);	
			    holder.cvManager.setNotifiText(msgcount);		
			    
			}else{			
				holder.cvManager.setVisibility(View.GONE);
		}
		
		LogCatUtils.i("消息总数", msgcount+"");
		
		holder.tvTitle.setText(mLinkedList.get(position).get("Title"));
		holder.tvArea.setText(mLinkedList.get(position).get("Min_Area")
				+ "-" + mLinkedList.get(position).get("Max_Area"));
		holder.tvTotalPrice.setText(mLinkedList.get(position)
				.get("Min_Total_Price")
				+ "-"
				+ mLinkedList.get(position).get("Max_Total_Price"));
		holder.tvTakeinCount.setText(mLinkedList.get(position).get(
				"Takein_Count"));
		
		holder.tvDividedRate.setText(mLinkedList.get(position).get("Divided_RateName"));
		holder.tvMiniCommission.setText(mLinkedList.get(position).get("Mini_Commission"));
		
		String strData="00-00";
		if( mLinkedList.get(position).get("UpdateTime")!=null){
			
			String tempStr[] = mLinkedList.get(position).get("UpdateTime").split("-");
			if (tempStr.length == 3) {
				String tempStr2[] = tempStr[2].split(" ");
				strData = tempStr[1] + "-" + tempStr2[0];
			}
		}

		holder.tvTakeinCount.setText(mLinkedList.get(position).get("Takein_Count"));	
		
		if(mLinkedList.get(position).get("Need_Type")!=null){
			if ("1".equals(mLinkedList.get(position).get("Need_Type"))) {//求购
				holder.ivClientLogo.setBackgroundResource(R.drawable.c_item_second);
				holder.txtClientName.setText("二手房");
				holder.txtClientName.setTextColor(mContext.getResources().getColor(R.color.deep_text_color));
				holder.tvUnitName.setText("万元");
			} else if ("3".equals(mLinkedList.get(position).get("Need_Type"))) {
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
		
		
		
		if ("4".equals(mLinkedList.get(position).get("Client_Status"))) {
			holder.viewDealSuccess.setVisibility(View.VISIBLE);
			holder.viewDealSuccess.setBackgroundResource(R.drawable.deal_dismiss);
			holder.tvTime.setText("已关闭");
			holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.light_text_color));
			holder.tvCurrentsState.setText("合作关闭");
			
		}else{
		
			double d = Double.valueOf(mLinkedList.get(position).get("state"));
			int sta = (int)d;
			switch (sta) {
		//		0 待跟进 .初始状态，应标获得
		//		1 带看中 应标选标后进入带看准备，带看申请提交后
		//		2 成交申请 带看确认后
		//		3 成交类型确认 完成成交申请后，自己要修改类型的
		//		4 评价及完成交易 完成分佣申请确认后
		
				case 0:
					//待跟进
					holder.viewDealSuccess.setVisibility(View.GONE);
					holder.tvTime.setText(strData);
					holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.light_text_color));
					holder.tvCurrentsState.setText("待跟进");
					
					break;
				case 1:
				
					holder.viewDealSuccess.setVisibility(View.GONE);
					holder.tvTime.setText(strData);
					holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.light_text_color));
					holder.tvCurrentsState.setText("应标、选标、带看");
							
					break;
				case 2:
					holder.viewDealSuccess.setVisibility(View.VISIBLE);
					holder.tvTime.setText("已成交");
					holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.lighter_green));
					holder.tvCurrentsState.setText("达成成交");
					break;
				case 3:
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
					switch (Integer.parseInt(mLinkedList.get(position).get("DealAudit_Status"))) {
						case 0:
							//未审核
							holder.llAuditState.setVisibility(View.VISIBLE);
							holder.ivAuditImg.setVisibility(View.VISIBLE);
							holder.ivAuditImg.setImageResource(R.drawable.pending);
							break;
						case 1:
							//审核中
							holder.llAuditState.setVisibility(View.VISIBLE);
							holder.ivAuditImg.setVisibility(View.VISIBLE);
							holder.ivAuditImg.setImageResource(R.drawable.pending);
							break;
						case 2:
							//审核通过
							holder.llAuditState.setVisibility(View.VISIBLE);
							holder.ivAuditImg.setVisibility(View.VISIBLE);
							holder.ivAuditImg.setImageResource(R.drawable.pass);
							break;
						case 3:
							//审核不通过
							holder.llAuditState.setVisibility(View.VISIBLE);
							holder.ivAuditImg.setVisibility(View.VISIBLE);
							holder.ivAuditImg.setImageResource(R.drawable.fail);
							break;
						default:
							break;
					}
					break;
							
				}
		}
				
			
		final View view = convertView;
		final int p = position;
		final int viewId = holder.btnManager.getId();
        holder.btnManager.setOnClickListener(new View.OnClickListener()  
        {  
            @Override  
            public void onClick(View v)  
            {  
                // 通过我们接口的回调方法，将动作传递出去
                callback.onClick(view, parent, p, viewId);
            }  
        });  

        holder.llManager.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 通过我们接口的回调方法，将动作传递出去
				callback.onClick(view, parent, p, viewId);
			}
		});
		return convertView;

	}	

}
