/*
 * Binds client-management records, each a string map, into rows. A row shows a title, a
 * demand-type icon and budget, the area, the commission rate, a count, the update day, an
 * unread-message badge and the cooperation progress. getView derives each widget from the row's
 * map keys, then wires the manage button to the ListItemClickHelp callback, which receives the row
 * view, parent, position and button id. The shared holder field is reassigned on every getView
 * call, so it only refers to the row being bound.
 */
package io.jchat.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.view.CircleView;

import java.util.LinkedList;
import java.util.Map;

/**客户管理 房源列表适配器
 *
 */
public class NIMClientingManagerAdapter extends BaseAdapter {
	/**
	 * Rows keyed by server field names such as Title, Need_Type, Min_Total_Price, state and
	 * Client_Status; a null list yields zero rows.
	 */
	private LinkedList<Map<String,String>> mLinkedList;
	private Context mContext;
	private LayoutInflater layoutInflater;
	private ViewHolder holder;
	private ListItemClickHelp callback;
	public NIMClientingManagerAdapter(Context context, LinkedList<Map<String, String>> linkedList,ListItemClickHelp callback) {
		this.mContext = context ;
		layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = linkedList;
		this.callback = callback;
		new LinkedList<Map<String,String>>();
	}
	@Override
	public int getCount() {
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the row map, so callers that need
		// data read the list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,final ViewGroup parent) {
		holder = new ViewHolder();
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.im_activity_a_client_manager_item_n, null);
			holder.ivHouseType = (ImageView)convertView.findViewById(R.id.iv_house_type);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvBudget = (TextView) convertView.findViewById(R.id.tv_budget);
			holder.ivPro = (ImageView) convertView.findViewById(R.id.iv_pro);
			holder.cvManager = (CircleView) convertView.findViewById(R.id.cv_manager);
			holder.tvProState = (TextView) convertView.findViewById(R.id.tv_pro_state);
			holder.tvRangAndRegion = (TextView) convertView.findViewById(R.id.tv_rangAndRegion);
			holder.tvDividedWay = (TextView) convertView.findViewById(R.id.tv_dividedWay);
			holder.tvTakeinCount = (TextView) convertView.findViewById(R.id.tv_takeinCount);
			holder.tvLateTime = (TextView) convertView.findViewById(R.id.tv_lateTime);
			holder.btnManager = (Button) convertView.findViewById(R.id.btn_manager);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		if(mLinkedList.get(position).get("Title") != null && !("".equals(mLinkedList.get(position).get("Title")))){
			String titleString = mLinkedList.get(position).get("Title");
			// Titles longer than 15 characters are cut to the first 15 plus "...": a 20-character
			// title shows 15 characters and the ellipsis.
			if(titleString.length()>15){
				holder.tvTitle.setText(titleString.substring(0, 15)+"...");
			}else{
				holder.tvTitle.setText(titleString);
			}
		}else {
			holder.tvTitle.setText("");
		}

		// The badge is reset to 0 and tagged with Yj_Coop_HouseID on every bind. It is shown only
		// when msgcount parses to a number above zero.
		holder.cvManager.setBackgroundColor(Color.rgb(239, 50, 78));
		holder.cvManager.setGravity(Gravity.CENTER);
		holder.cvManager.setNotifiText(0);
		holder.cvManager.setTag(mLinkedList.get(position).get("Yj_Coop_HouseID"));//设置标识
		if(mLinkedList.get(position).get("msgcount")!=null && !("".equals(mLinkedList.get(position).get("msgcount")))){
			// msgcount must be an integer string when present; otherwise parseInt throws
			// NumberFormatException.
			int msgcount =Integer.parseInt(mLinkedList.get(position).get("msgcount"));
			if(msgcount>0){
				holder.cvManager.setVisibility(View.VISIBLE);//显示小红点
				holder.cvManager.setNotifiText(msgcount);//红点数字
			}else{
				holder.cvManager.setVisibility(View.GONE);//隐藏红点
			}
		}else{
			holder.cvManager.setVisibility(View.GONE);//隐藏红点
		}
		// Need_Type "1" and any unlisted value use client_type with the budget in 万元, so 300
		// becomes 300万元左右. "3" uses client_type2 with a monthly 元/月 budget.
		if("1".equals(mLinkedList.get(position).get("Need_Type"))){
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.client_type);
			holder.ivHouseType.setImageBitmap(bitmap);
			if(mLinkedList.get(position).get("Min_Total_Price")!=null && !("".equals(mLinkedList.get(position).get("Min_Total_Price")))){
				holder.tvBudget.setText(mLinkedList.get(position).get("Min_Total_Price")+"万元左右");
			}else{
				holder.tvBudget.setText("");
			}

		}else if("3".equals(mLinkedList.get(position).get("Need_Type"))){
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.client_type2);
			holder.ivHouseType.setImageBitmap(bitmap);
			if(mLinkedList.get(position).get("Min_Total_Price")!=null && !("".equals(mLinkedList.get(position).get("Min_Total_Price")))){
				holder.tvBudget.setText(mLinkedList.get(position).get("Min_Total_Price")+"元/月左右");
			}else{
				holder.tvBudget.setText("");
			}
			
		}else{
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.client_type);
			holder.ivHouseType.setImageBitmap(bitmap);
			if(mLinkedList.get(position).get("Min_Total_Price")!=null && !("".equals(mLinkedList.get(position).get("Min_Total_Price")))){
				holder.tvBudget.setText(mLinkedList.get(position).get("Min_Total_Price")+"万元左右");
			}else{
				holder.tvBudget.setText("");
			}
		}
		
		// Range and region are joined with a dash when both are set (A-B). Otherwise whichever one
		// exists is shown, or the text is blank.
		if(mLinkedList.get(position).get("RangeName")!=null && !("".equals(mLinkedList.get(position).get("RangeName")))){
			if(mLinkedList.get(position).get("RegionName")!=null && !("".equals(mLinkedList.get(position).get("RegionName")))){
				holder.tvRangAndRegion.setText(mLinkedList.get(position).get("RangeName")+"-"+mLinkedList.get(position).get("RegionName"));
			}else{
				holder.tvRangAndRegion.setText(mLinkedList.get(position).get("RangeName"));
			}
		}else if(mLinkedList.get(position).get("RegionName")!=null && !("".equals(mLinkedList.get(position).get("RegionName")))){
			holder.tvRangAndRegion.setText(mLinkedList.get(position).get("RegionName"));
		}else{
			holder.tvRangAndRegion.setText("");
		}
		
		if(mLinkedList.get(position).get("Divided_RateName")!=null && !("".equals(mLinkedList.get(position).get("Divided_RateName")))){
			holder.tvDividedWay.setText(mLinkedList.get(position).get("Divided_RateName"));
		}else{
			holder.tvDividedWay.setText("");
		}
		if(mLinkedList.get(position).get("Takein_Count")!=null && !("".equals(mLinkedList.get(position).get("Takein_Count")))){
			holder.tvTakeinCount.setText(mLinkedList.get(position).get("Takein_Count"));
		}else{
			holder.tvTakeinCount.setText("");
		}
		if(mLinkedList.get(position).get("UpdateTime")!=null && !("".equals(mLinkedList.get(position).get("UpdateTime")))){
			String time = mLinkedList.get(position).get("UpdateTime");
			// Shows characters 5 to 9, so for a year-month-day string with dashes this is the
			// month-day part. The value must be at least 10 characters long or substring throws.
			holder.tvLateTime.setText(time.substring(5, 10));
		}
		
		
		//根据合作状态赋予显示状态
		if(!("4".equals(mLinkedList.get(position).get("Client_Status")))){
			//普通处理
			Log.i("管理房源状态",position+">>管理房源状态>>"+mLinkedList.get(position).get("state"));
			// Non-closed rows need a numeric state, since Double.valueOf throws on null or
			// non-numeric text. States 1 to 5 set a label, a colour and a progress icon. State 6
			// shows the completion icon and an audit label chosen by DealAudit_Status.
			double state = Double.valueOf(mLinkedList.get(position).get("state"));
			if(state == 1){
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("应标中");
				holder.tvProState.setTextColor((mContext.getResources().getColor(R.color.pro_going)));
				holder.ivPro.setBackgroundResource(R.drawable.pro_2);
			}else if(state == 2){
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("带看中");
				holder.tvProState.setTextColor((mContext.getResources().getColor(R.color.pro_going)));
				holder.ivPro.setBackgroundResource(R.drawable.pro_3);
				
			}else if(state == 3){
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("成交分佣");
				holder.tvProState.setTextColor((mContext.getResources().getColor(R.color.pro_going)));
				holder.ivPro.setBackgroundResource(R.drawable.pro_4);
			}else if(state == 4){
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("分佣中");
				holder.tvProState.setTextColor((mContext.getResources().getColor(R.color.pro_going)));
				holder.ivPro.setBackgroundResource(R.drawable.pro_6);
			}else if(state == 5){
				holder.tvProState.setVisibility(View.VISIBLE);
				holder.tvProState.setText("待评价");
				holder.tvProState.setTextColor((mContext.getResources().getColor(R.color.pro_pingjia)));
				holder.ivPro.setBackgroundResource(R.drawable.pro_pj);
			}else if(state == 6){
				holder.tvProState.setVisibility(View.GONE);
				holder.ivPro.setBackgroundResource(R.drawable.pro_wc);
				// DealAudit_Status 1, 2 and 3 map to auditing, passed and failed labels. Any other
				// integer leaves the label hidden, and a non-integer throws.
				switch (Integer.parseInt(mLinkedList.get(position).get("DealAudit_Status"))) {
				case 1:
					holder.tvProState.setVisibility(View.VISIBLE);
					holder.tvProState.setText("审核中");
					holder.tvProState.setTextColor((mContext.getResources().getColor(R.color.auditing_color)));
					break;
				case 2:
					holder.tvProState.setVisibility(View.VISIBLE);
					holder.tvProState.setText("审核通过");
					holder.tvProState.setTextColor((mContext.getResources().getColor(R.color.passed_color)));
					break;
				case 3:
					holder.tvProState.setVisibility(View.VISIBLE);
					holder.tvProState.setText("审核未过");
					holder.tvProState.setTextColor((mContext.getResources().getColor(R.color.failed_color)));
					break;
				default:
					break;
				}
				
			}
		}else if("4".equals(mLinkedList.get(position).get("Client_Status"))){//如果是合作关闭
			
			holder.ivPro.setBackgroundResource(R.drawable.pro_gb);
			holder.tvProState.setVisibility(View.VISIBLE);
			holder.tvProState.setText("合作关闭");
			holder.tvProState.setTextColor((mContext.getResources().getColor(R.color.pro_close)));
		}
		//点击解决方法
		final View fcovertView = convertView;
		final int itemPosition = position;
		final int i = holder.btnManager.getId();
		// A new listener is attached on every bind, so a recycled row reports its current position
		// rather than the position it was first built for.
		holder.btnManager.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onClick(fcovertView, parent, itemPosition, i);
			}
		});
		return convertView;
	}
	//静态类
	public static class ViewHolder{
		/**
		 * Child views of one row, cached in the row view's tag.
		 */
		ImageView ivHouseType, ivPro;
		TextView tvTitle,tvBudget,tvProState, tvRangAndRegion, tvDividedWay, tvTakeinCount, tvLateTime;
		CircleView cvManager;
		Button btnManager;
	}
}
