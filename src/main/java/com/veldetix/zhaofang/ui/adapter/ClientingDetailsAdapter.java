package com.veldetix.zhaofang.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.ui.view.CircleView;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class ClientingDetailsAdapter extends BaseAdapter {

	private Context mContext;

	private LinkedList<Map<String, String>> mLinkedList;

	private LayoutInflater layoutInflater;

	public static class ViewHolder {
		
		CircularImageView imageHeader;
		TextView tvPerson;
		TextView tvPhone;
		TextView tvFlow;	
		CircleView cvRed;
		LinearLayout llState;
		ImageView ivSuccess;
	}

	private ViewHolder holder;

	private FinalBitmap finalBitmap;

	private String isClose;

	public ClientingDetailsAdapter(Context context,
			LinkedList<Map<String, String>> mLinkedList,String isClose) {
		mContext = context;
		initFinalBitmap();
		layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = mLinkedList;
		this.isClose = isClose;
	}

	// 初始化图片加载工具类
	private void initFinalBitmap() {
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(mContext.getApplicationContext()
				.getFilesDir().toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
		finalBitmap.configLoadingImage(R.drawable.no_header);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_a_housing_manager_details_items, null);
			holder.imageHeader = (CircularImageView) convertView.findViewById(R.id.iv_header);
			holder.tvPerson = (TextView) convertView
					.findViewById(R.id.tv_person);
			holder.tvPhone= (TextView) convertView
					.findViewById(R.id.tv_phone);
			holder.tvFlow= (TextView) convertView
					.findViewById(R.id.tv_flow);
			//message
			holder.cvRed = (CircleView) convertView.findViewById(R.id.cv_red);
			holder.llState = (LinearLayout) convertView.findViewById(R.id.ll_state);
			holder.ivSuccess = (ImageView) convertView.findViewById(R.id.iv_success);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.llState.setVisibility(View.GONE);
		holder.ivSuccess.setVisibility(View.GONE);
		//message
		int newcjoin = Integer.parseInt(mLinkedList.get(position).get("newcjoin"));// 客源新来单(普通经纪人未读消息列表
		int newcvisit = Integer.parseInt(mLinkedList.get(position).get("newcvisit"));// 新带看提交
		int tocent = Integer.parseInt(mLinkedList.get(position).get("tocent"));// 分佣待确认
		int newcomp = Integer.parseInt(mLinkedList.get(position).get("newcomp"));// 互评
		int centok = Integer.parseInt(mLinkedList.get(position).get("centok"));// 成交确认
		int msgCount = newcjoin + newcvisit + tocent + newcomp + centok;

		if (msgCount > 0) {
			holder.cvRed.setVisibility(View.VISIBLE);
			holder.cvRed.setBackgroundColor(Color.rgb(239, 50, 78));
			holder.cvRed.setGravity(Gravity.CENTER);	
		}else{			
			holder.cvRed.setVisibility(View.GONE);
		}
		
		Map<String, String> tempMap = ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("ParticipationerName"));	
		finalBitmap.configLoadingImage(R.drawable.no_header);
		finalBitmap.display(holder.imageHeader, tempMap.get("Image"));
		holder.tvPerson.setText(tempMap.get("Name"));
		holder.tvPhone.setText(tempMap.get("Mobile"));
		
		//交接关闭
		if(isClose.equals("4")){
			holder.tvFlow.setText("合作已关闭");
		}
		
		//流程跟进
		else if(mLinkedList.get(position).get("Select_Status").equals("3")){//回复应标 	已被淘汰
				holder.tvFlow.setText("已淘汰");
		}else if(mLinkedList.get(position).get("Participation_Status").equals("3")){//正在回复中
			if(mLinkedList.get(position).get("Select_Status").equals("0")||mLinkedList.get(position).get("Select_Status").equals("1")){
				holder.tvFlow.setText("已退出");	
			}else if(mLinkedList.get(position).get("Select_Status").equals("2")){
				holder.tvFlow.setText("已退出");	
				if(!(mLinkedList.get(position).containsKey("AComment_Time") && !mLinkedList.get(position).get("AComment_Time").equals(""))){
					if(mLinkedList.get(position).containsKey("BComment_Time")){
						if(!mLinkedList.get(position).get("BComment_Time").equals("")){
								
						}else{
							
						}
					}
				}
			}
		}else if(mLinkedList.get(position).get("Participation_Status").equals("5")){//应标已关闭
			holder.tvFlow.setText("应标已关闭");
			if(!(mLinkedList.get(position).containsKey("AComment_Time") && !mLinkedList.get(position).get("AComment_Time").equals(""))){
				if(mLinkedList.get(position).containsKey("BComment_Time")){
					if(!mLinkedList.get(position).get("BComment_Time").equals("")){
							
					}else{
							
					}
				}
			}
		}else if(mLinkedList.get(position).get("Participation_Status").equals("7")){//房源已成交
			if(mLinkedList.get(position).get("Select_Status").equals("0")||mLinkedList.get(position).get("Select_Status").equals("1")){
				holder.tvFlow.setText("别人已成交");	
			}else if(mLinkedList.get(position).get("Select_Status").equals("2")){
				holder.tvFlow.setText("别人已成交");	
				if(!(mLinkedList.get(position).containsKey("AComment_Time") && !mLinkedList.get(position).get("AComment_Time").equals(""))){
					if(mLinkedList.get(position).containsKey("BComment_Time")){
						if(!mLinkedList.get(position).get("BComment_Time").equals("")){
								
						}else{
							
						}
					}
				}
			}
		}else{//正在进行中
			String strSta = mLinkedList.get(position).get("Participation_Progress");
			if (strSta.equals("1")) {// 应标/应招
				holder.tvFlow.setText("应答");
				  if (mLinkedList.get(position).containsKey("Participation_Time")) {													
						if (!mLinkedList.get(position).get("Participation_Time").equals("")) {
							
						}else{
							
						}
				}
			} else if(strSta.equals("1.5")){//带看申请
				holder.tvFlow.setText("应答");
				  if (mLinkedList.get(position).containsKey("Participation_Time")) {													
						if (!mLinkedList.get(position).get("Participation_Time").equals("")) {
							
						}else{
							
						}
				}
				
			}else if (strSta.equals("2")) {// 选标/选招														
				holder.tvFlow.setText("添加日志");
			}else if(strSta.equals("2.5")){//带看确认
				holder.tvFlow.setText("添加日志");
				
				if (mLinkedList.get(position).containsKey("Select_Time")) {													
						if (!mLinkedList.get(position).get("Select_Time").equals("")) {
							
						}else{
							
						}
				}
				
			}else if (strSta.equals("3")) {// 带看申请
				holder.tvFlow.setText("录入成交");
			}else if(strSta.equals("3.5")){//带看确认
				isSuccess();
				holder.tvFlow.setText("录入成交");

				if (mLinkedList.get(position).containsKey("Visit_Time")) {													
						if (!mLinkedList.get(position).get("Visit_Time").equals("")) {
							
						}else{
							
						}
				}
				
			} else if (strSta.equals("4")) {// 成交申请
				isSuccess();
				holder.tvFlow.setText("录入分佣");
			}else if(strSta.equals("4.5")){//成交确认
				isSuccess();
				holder.tvFlow.setText("录入分佣");
				
				if (mLinkedList.get(position).containsKey("Deal_Time")) {													
						if (!mLinkedList.get(position).get("Deal_Time").equals("")) {
							
						}else{
							
						}
				}
				
			}else if(strSta.equals("5")){//分佣确认
				isSuccess();
				Map<String,String> dealMap=ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("deal"));	
				
				String strConfirm=dealMap.get("Confirm");			
//				1.已同意分佣 2.不同意分佣
				if(strConfirm!=null&&strConfirm.equals("1")){
					holder.tvFlow.setText("评价对方");	
				}else if(strConfirm!=null&&strConfirm.equals("2")){
					holder.tvFlow.setText("对方不同意分佣");	
				}else{
					holder.tvFlow.setText("等待对方确认分佣");	
				}

			}else if(strSta.equals("5.5")){//互评
				isSuccess();
				holder.tvFlow.setText("评价对方");	
				
				if (mLinkedList.get(position).containsKey("Allocation_Time")) {													
					if (!mLinkedList.get(position).get("Allocation_Time").equals("")) {
					
					}else{
					
					}
				}
														
				
				if(mLinkedList.get(position).containsKey("BComment_Time")
						&& !mLinkedList.get(position).get("BComment_Time").equals("")){//对方是否评价
					if(mLinkedList.get(position).containsKey("AComment_Time")
							&& !mLinkedList.get(position).get("AComment_Time").equals("")){//我是否评价
						holder.tvFlow.setText("已互相评价");							
					}else{
						holder.tvFlow.setText("对方已评价");							
					}
				}else if(mLinkedList.get(position).containsKey("AComment_Time")
						&& !mLinkedList.get(position).get("AComment_Time").equals("")){//我是否评价
					holder.tvFlow.setText("我已评价");			
					
					if(mLinkedList.get(position).containsKey("BComment_Time")
							&& !mLinkedList.get(position).get("BComment_Time").equals("")){
						holder.tvFlow.setText("已互相评价");
					}
				}else{
					holder.tvFlow.setText("评价对方");							
				}
				

			}else if(strSta.equals("6")){//评成交一评
				isSuccess();
				
				if(mLinkedList.get(position).containsKey("BComment_Time")
						&& !mLinkedList.get(position).get("BComment_Time").equals("")){//对方是否评价
					if(mLinkedList.get(position).containsKey("AComment_Time")
							&& !mLinkedList.get(position).get("AComment_Time").equals("")){//我是否评价
						holder.tvFlow.setText("已互相评价");							
					}else{
						holder.tvFlow.setText("对方已评价");							
					}
				}else if(mLinkedList.get(position).containsKey("AComment_Time")
						&& !mLinkedList.get(position).get("AComment_Time").equals("")){//我是否评价
					holder.tvFlow.setText("我已评价");			
					
					if(mLinkedList.get(position).containsKey("BComment_Time")
							&& !mLinkedList.get(position).get("BComment_Time").equals("")){
						holder.tvFlow.setText("已互相评价");
					}
				}else{
					holder.tvFlow.setText("评价对方");							
				}
				
			}
			
		}
		
		return convertView;
	}
	/**
	 * 截取日期字符串，并返回MM-dd
	 * @param strDate
	 * @return
	 */
	private String getMMdd(String strDate) {
		String tempStr[];
		String tempStr2[];
		String strData = "00-00";

		if (strDate != null&&!strDate.equals("")) {
			
			
			tempStr = strDate.split("-");
			if (tempStr.length == 3) {
				tempStr2 = tempStr[2].split(" ");
				strData = tempStr[1] + "-" + tempStr2[0];
			}
		}

		return strData; // 00-00
	}
	
	private void isSuccess(){
		
		holder.llState.setVisibility(View.VISIBLE);
    	holder.ivSuccess.setVisibility(View.VISIBLE);
		holder.ivSuccess.setImageResource(R.drawable.is_success);
	}
}
