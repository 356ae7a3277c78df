/*
 * Fills each row of a cooperation list from a map of string fields and reuses recycled rows
 * through a view holder stored as the row's tag. getView binds the title, area and price ranges,
 * viewing count, commission fields, and a month-day taken from UpdateTime. It then styles the row
 * by Need_Type and by the progress code in state, and adds an audit badge at stage 4. Rows whose
 * Client_Status is "4" skip the progress code and show a closed label with the update date. The
 * holder field is overwritten on every call, so it only reflects the row bound most recently.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

import java.util.LinkedList;
import java.util.Map;

public class ClientCooperateAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Holder of the row bound in the latest getView call; it is not tied to any position.
	 */
	private ViewHolder holder;
	private LinkedList<Map<String, String>> mLinkedList;
	private Context mContext;
	private String apiNameMsgNum = "agent.coop.count"; // 消息未读条数请求接口名字
	private LinkedList<Map<String, String>> tempLinkedList;

	/**
	 * 传值带入
	 * 
	 * @param context
	 *            上下文信息
	 * @param list
	 *            数据源
	 */
	public ClientCooperateAdapter(Context context,
			LinkedList<Map<String, String>> list) {
		this.mContext = context;
		layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = list;
		this.tempLinkedList = new LinkedList<Map<String, String>>();
	}

	// ###################
	// 重载BaseAdapter方法
	// ###################
	@Override
	public int getCount() {
		return mLinkedList != null ? mLinkedList.size() : 0;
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

	@Override
	@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
	public View getView(final int position, View convertView, ViewGroup parent) {

		holder = new ViewHolder();

		// A new row is inflated and its views looked up once. A recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_a_client_cooperate_item, null);
			holder.ivClientLogo = (ImageView) convertView
					.findViewById(R.id.iv_client_logo); // 客户类型logo
			holder.txtClientName = (TextView) convertView
					.findViewById(R.id.txt_client_name); // 客户类型
			holder.tvUnitName = (TextView) convertView
					.findViewById(R.id.tv_unit_name); // 价格单位
			holder.tvCurrentsState = (TextView) convertView
					.findViewById(R.id.tv_currents_state);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_titlenames);// 楼盘名称
			holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);// 面积
			holder.tvTotalPrice = (TextView) convertView
					.findViewById(R.id.tv_total_price);// 总价
			holder.tvTakeinCount = (TextView) convertView
					.findViewById(R.id.tv_takein_count);// 带看条数
			holder.tvDividedRate = (TextView) convertView
					.findViewById(R.id.tv_divided_rate);// 分佣类型
			holder.tvMiniCommission = (TextView) convertView
					.findViewById(R.id.tv_mini_commission);// 最低佣金
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time); // 更新时间
			holder.llManager = (LinearLayout) convertView
					.findViewById(R.id.ll_a_manager);

			holder.tvDealauditStatus = (TextView) convertView
					.findViewById(R.id.tv_dealaudit_status); // 客户审核状态
			holder.tvCheckStatus = (TextView) convertView
					.findViewById(R.id.tv_check_status);
			holder.viewDealSuccess = (ImageView) convertView
					.findViewById(R.id.view_deal_success);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row may still show an audit badge from stage 4, so the badge is hidden and
		// cleared before binding. Only stage 4 shows it again.
		holder.tvDealauditStatus.setVisibility(View.GONE);
		holder.tvDealauditStatus.setText("");
		// 赋值
		holder.tvTitle.setText(mLinkedList.get(position).get("Title"));
		// The two range ends are joined with a dash; a missing key concatenates as "null", e.g.
		// "80-null".
		holder.tvArea.setText(mLinkedList.get(position).get("Min_Area") + "-"
				+ mLinkedList.get(position).get("Max_Area"));
		holder.tvTotalPrice.setText(mLinkedList.get(position).get(
				"Min_Total_Price")
				+ "-" + mLinkedList.get(position).get("Max_Total_Price"));
		holder.tvTakeinCount.setText(mLinkedList.get(position).get(
				"Takein_Count"));
		holder.tvDividedRate.setText(mLinkedList.get(position).get(
				"Divided_RateName"));
		holder.tvMiniCommission.setText(mLinkedList.get(position).get(
				"Mini_Commission"));

		// 更新时间，取“月-日”
		String strData = "00-00";
		// Without UpdateTime, or when it does not split into exactly three dash parts, the
		// placeholder "00-00" is shown.
		if (null != mLinkedList.get(position).get("UpdateTime")) {
			String[] tempStr = mLinkedList.get(position).get("UpdateTime")
					.split("-");
			if (tempStr.length == 3) {
				String[] tempStr2 = tempStr[2].split(" ");
				// For "yyyy-MM-dd hh:mm:ss" the parts are year, month and "dd hh:mm:ss". The day
				// is cut at the space, giving "MM-dd".
				strData = tempStr[1] + "-" + tempStr2[0];
			}

		}
		holder.tvTakeinCount.setText(mLinkedList.get(position).get(
				"Takein_Count"));

		// 客户类型(1.二手房客户 3.租房客户)
		if (mLinkedList.get(position).get("Need_Type") != null) {
			if ("1".equals(mLinkedList.get(position).get("Need_Type"))) {
				holder.ivClientLogo.setBackgroundResource(R.drawable.c_item_second);
				holder.txtClientName.setText("二手房");
				holder.txtClientName.setTextColor(mContext.getResources()
						.getColor(R.color.deep_text_color));
				holder.tvUnitName.setText("万元");
			} else if ("3".equals(mLinkedList.get(position).get("Need_Type"))) {
				holder.ivClientLogo.setBackgroundResource(R.drawable.c_item_lease);
				holder.txtClientName.setText("租房");
				holder.txtClientName.setTextColor(mContext.getResources()
						.getColor(R.color.deep_text_color));
				holder.tvUnitName.setText("元");
			} else {
				holder.ivClientLogo.setBackgroundResource(R.drawable.c_item_other);
				holder.txtClientName.setText("其他");
				holder.txtClientName.setTextColor(mContext.getResources()
						.getColor(R.color.deep_text_color));
				holder.tvUnitName.setText("元");
			}

		}
		// Client_Status 为 4 表示合作关闭，否则按合作进度显示
		if (!"4".equals(mLinkedList.get(position).get("Client_Status"))) {
			// state must be present and numeric, or parsing throws. It may carry a fraction: "2.0"
			// parses to 2.0 and truncates to 2. A value outside 1 to 4 matches no case and leaves
			// the time, stage text and success icon as a recycled row had them.
			double d = Double.valueOf(mLinkedList.get(position).get("state"));
			int sta = (int) d;
			switch (sta) {
			case 1:
				// Stage 1 is the only open stage here: no success icon, and the update date in the
				// light color.
				holder.viewDealSuccess.setVisibility(View.GONE);
				holder.tvTime.setText(strData);
				holder.tvTime.setTextColor(mContext.getResources().getColor(
						R.color.light_text_color));
				holder.tvCurrentsState.setText("应标、选标、带看");
				break;
			case 2:
				// Stages 2 to 4 all mark the deal as done with the success icon and green text;
				// they differ only in the stage label.
				holder.viewDealSuccess.setVisibility(View.VISIBLE);
				holder.tvTime.setText("已成交");
				holder.tvTime.setTextColor(mContext.getResources().getColor(
						R.color.lighter_green));
				holder.tvCurrentsState.setText("达成成交");
				break;
			case 3:
				holder.tvCurrentsState.setText("分配佣金");
				holder.viewDealSuccess.setVisibility(View.VISIBLE);
				holder.tvTime.setText("已成交");
				holder.tvTime.setTextColor(mContext.getResources().getColor(
						R.color.lighter_green));
				break;
			case 4:
				holder.viewDealSuccess.setVisibility(View.VISIBLE);
				holder.tvTime.setText("已成交");
				holder.tvTime.setTextColor(mContext.getResources().getColor(
						R.color.lighter_green));
				holder.tvCurrentsState.setText("评价及完成合作");
				// Only this stage shows the audit badge that the top of getView hides.
				holder.tvDealauditStatus.setVisibility(View.VISIBLE);
				// DealAudit_Status must be an integer string. Codes 0 and 1 both read as under
				// review, 2 as passed and 3 as rejected. Any other code leaves the badge visible
				// with the empty text set earlier.
				switch (Integer.parseInt(mLinkedList.get(position).get(
						"DealAudit_Status"))) {
				case 0:
					holder.tvDealauditStatus.setText("平台审核中");
					holder.tvDealauditStatus.setTextColor(mContext
							.getResources().getColor(R.color.white));
					holder.tvDealauditStatus
							.setBackgroundResource(R.drawable.btn_yellow_circular_normal);
					break;
				case 1:
					holder.tvDealauditStatus.setText("平台审核中");
					holder.tvDealauditStatus.setTextColor(mContext
							.getResources().getColor(R.color.white));
					holder.tvDealauditStatus
							.setBackgroundResource(R.drawable.btn_yellow_circular_normal);
					break;
				case 2:
					holder.tvDealauditStatus.setText("平台已通过");
					holder.tvDealauditStatus.setTextColor(mContext
							.getResources().getColor(R.color.white));
					holder.tvDealauditStatus
							.setBackgroundResource(R.drawable.btn_green_circular_normal);
					break;
				case 3:
					holder.tvDealauditStatus.setText("平台未通过");
					holder.tvDealauditStatus.setTextColor(mContext
							.getResources().getColor(R.color.white));
					holder.tvDealauditStatus
							.setBackgroundResource(R.drawable.btn_gray_circular_normal);
					break;
				}
				break;
			}

		} else if ("4".equals(mLinkedList.get(position).get("Client_Status"))) {
			// A closed row looks like stage 1 except for its label: no success icon and the update
			// date in the light color.
			holder.viewDealSuccess.setVisibility(View.GONE);
			holder.tvTime.setText(strData);
			holder.tvTime.setTextColor(mContext.getResources().getColor(
					R.color.light_text_color));
			holder.tvCurrentsState.setText("合作关闭");
		}

		return convertView;
	}

	// ##########################
	// 获取ViewHolder，节省findviewbyid次数
	// ##########################
	public static class ViewHolder {
		ImageView ivClientLogo;
		LinearLayout llManager;
		TextView txtClientName; // 客户类型
		TextView tvUnitName; // 价格单位
		TextView tvCurrentsState; // 当前状态
		TextView tvTitle; // 楼盘名称
		TextView tvArea; // 面积
		TextView tvTotalPrice; // 总价
		TextView tvTakeinCount; // 带看条数
		TextView tvDividedRate; // 分佣类型
		TextView tvMiniCommission; // 最低佣金
		TextView tvTime; // 更新时间
		TextView tvDealauditStatus; // 审核状态
		TextView tvCheckStatus;
		ImageView viewDealSuccess;// 成交
	}

}
