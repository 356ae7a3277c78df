/*
 * Binds each cooperation record to a list row, showing its picture, title, area, price, commission
 * and a progress stage. The caller passes in a list of maps keyed by server field names, and
 * getView reads the row's map each time a row is drawn. Rows are recycled through a view holder
 * kept in the view's tag, so every field a branch may change is reset or set on each call.
 * House_Status is checked first. For a record that is not closed, the numeric state picks the
 * stage text, the time or "已成交" label, and the deal badge. At state 4 the DealAudit_Status adds a
 * coloured audit chip.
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
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.ui.view.RoundImageView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 房源合作适配器
 */
public class HouseCooperateAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * Rows to show; the constructor keeps the caller's list reference. getCount and getView read
	 * it directly, so changes to that list show up on the next redraw.
	 */
	private LinkedList<Map<String, String>> mLinkedList;
	private LinkedList<Map<String, String>> tempLinkedList;
	/**
	 * Shared across calls: getView overwrites it on every call, so it only means anything inside a
	 * single getView run.
	 */
	private ViewHolder holder;
	private String apiNameMsgNum = "agent.coop.count";

	/**
	 * Caches the row's child views so that a recycled row skips findViewById. Only the fields set
	 * in getView's inflate branch are filled.
	 */
	public static class ViewHolder {
		TextView tvTitle;
		TextView tvArea;
		TextView tvTotalPrice;
		TextView tvTakeinCount;
		TextView tvDividedRate;
		TextView tvMiniCommission;
		TextView tvTime;
		TextView tvCurrentState;
		TextView tvDealauditStatus;
		TextView tvCheckStatus;
		ImageView viewDealSuccess;
		TextView tvUnit;
		TextView vLine;
		RoundImageView imageLogo;
		LinearLayout llManager;
		LinearLayout llB;
		LinearLayout llA;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param mLinkedList
	 */
	public HouseCooperateAdapter(Context context, LinkedList<Map<String, String>> mLinkedList) {
		super();
		this.mContext = context;
		layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = mLinkedList;
		tempLinkedList = new LinkedList<Map<String, String>>();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row map, so click handlers must look up
		// mLinkedList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This fresh holder is used only when a new row is inflated; on reuse it is replaced by
		// the one stored in the tag.
		holder = new ViewHolder();
		if (convertView == null) {
			// Inflating with a null parent means the layout's root layout params are not applied
			// against the list.
			convertView = layoutInflater.inflate(R.layout.activity_a_housing_cooperate_item, null);
			holder.imageLogo = (RoundImageView) convertView.findViewById(R.id.iv_housing_logo);
			holder.tvCurrentState = (TextView) convertView.findViewById(R.id.tv_current_state);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_titlenames);
			holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);
			holder.tvTotalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
			holder.tvTakeinCount = (TextView) convertView.findViewById(R.id.tv_takein_count);
			holder.tvDividedRate = (TextView) convertView.findViewById(R.id.tv_divided_rate);
			holder.tvMiniCommission = (TextView) convertView.findViewById(R.id.tv_mini_commission);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.llManager = (LinearLayout) convertView.findViewById(R.id.ll_manager);
			holder.tvDealauditStatus = (TextView) convertView.findViewById(R.id.tv_dealaudit_status);
			holder.viewDealSuccess = (ImageView) convertView.findViewById(R.id.view_deal_success);
			holder.tvCheckStatus = (TextView) convertView.findViewById(R.id.tv_check_status);
			// Stores the holder so the else branch can fetch the same child views when this row is
			// recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden and cleared up front because only state 4 shows the audit chip, and a recycled
		// row may still carry one.
		holder.tvDealauditStatus.setVisibility(View.GONE);
		holder.tvDealauditStatus.setText("");
		holder.imageLogo.setImageResource(R.drawable.no_img);
		holder.imageLogo.setBackgroundResource(R.drawable.no_img);
		// Image loader with 3 loading threads and a disk cache of 1024*1024*10 = 10,485,760 bytes
		// under the app's files directory. It shows no_img while the Pic URL loads.
		FinalBitmap fb = FinalBitmap.create(mContext.getApplicationContext());
		fb.configBitmapLoadThreadSize(3);
		fb.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
		fb.configDiskCacheSize(1024 * 1024 * 10);
		fb.configLoadingImage(R.drawable.no_img);
		fb.display(holder.imageLogo, mLinkedList.get(position).get("Pic"));
		holder.tvTitle.setText(mLinkedList.get(position).get("Title"));
		holder.tvArea.setText(mLinkedList.get(position).get("Area"));
		String type = mLinkedList.get(position).get("Coop_Type");
		String unit = mLinkedList.get(position).get("UnitName"); // 单位
		// Price and unit start empty. Coop_Type "1" shows Total_Price with no unit. "3" shows
		// Unit_Price with UnitName. Any other type shows neither.
		holder.tvTotalPrice.setText("");
		holder.tvUnit.setText("");
		if ("1".equals(type)) {
			holder.tvTotalPrice.setText(mLinkedList.get(position).get("Total_Price"));
		} else if ("3".equals(type)) {
			holder.tvTotalPrice.setText(mLinkedList.get(position).get("Unit_Price"));
			holder.tvUnit.setText(unit);
		}
		holder.tvDividedRate.setText(mLinkedList.get(position).get("Divided_RateName"));
		holder.tvMiniCommission.setText(mLinkedList.get(position).get("Mini_Commission"));
		String[] tempStr;
		String[] tempStr2;
		// Fallback shown when UpdateTime is missing or does not split into exactly three parts on
		// "-".
		String strData = "00-00";
		if (mLinkedList.get(position).get("UpdateTime") != null) {
			// For a value shaped like "YYYY-MM-DD hh:mm", the split gives ["YYYY","MM","DD
			// hh:mm"]. The third part is cut at the space, so strData becomes "MM-DD".
			tempStr = mLinkedList.get(position).get("UpdateTime").split("-");
			if (tempStr.length == 3) {
				tempStr2 = tempStr[2].split(" ");
				strData = (new StringBuilder(String.valueOf(tempStr[1]))).append("-").append(tempStr2[0]).toString();
			}
		}
		holder.tvTakeinCount.setText(mLinkedList.get(position).get("Takein_Count"));
		LogCatUtils.i("House_Status>>>", mLinkedList.get(position).get("House_Status"));
		LogCatUtils.i("state>>>", mLinkedList.get(position).get("state"));
		LogCatUtils.i("DealAudit_Status>>>", mLinkedList.get(position).get("DealAudit_Status"));
		// House_Status "4" marks a closed cooperation and overrides state. Any other value lets
		// the state field decide.
		if (!"4".equals(mLinkedList.get(position).get("House_Status"))) {
			// Parsed as a double and then truncated, so a value such as "2.0" selects case 2.
			// States outside 1–4 leave the stage views as they were.
			int sta = (int) Double.valueOf(mLinkedList.get(position).get("state")).doubleValue();
			switch (sta) {
			case 1:// 待处理 应标，选标，带看
				holder.viewDealSuccess.setVisibility(View.GONE);
				holder.tvTime.setText(strData);
				holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.light_text_color));
				holder.tvCurrentState.setText("应标、选标、带看");
				break;
			case 2:
				// States 2, 3 and 4 all show the deal badge and the green "已成交" label in place of
				// the date; they differ only in stage text.
				holder.viewDealSuccess.setVisibility(View.VISIBLE);
				holder.tvTime.setText("已成交");
				holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.lighter_green));
				holder.tvCurrentState.setText("达成成交");
				break;
			case 3:
				holder.tvCurrentState.setText("分配佣金");
				holder.viewDealSuccess.setVisibility(View.VISIBLE);
				holder.tvTime.setText("已成交");
				holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.lighter_green));
				break;
			case 4:// 已成交
				holder.viewDealSuccess.setVisibility(View.VISIBLE);
				holder.tvTime.setText("已成交");
				holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.lighter_green));
				holder.tvCurrentState.setText("评价及完成合作");
				holder.tvDealauditStatus.setVisibility(View.VISIBLE);
				// The audit status must be an integer string here. Values 0 and 1 both show the
				// yellow "under review" chip, 2 shows green and 3 shows gray.
				switch (Integer.parseInt(mLinkedList.get(position).get("DealAudit_Status"))) {
				case 0:// 0 未审核 显示：平台审核中 浅黄色
					holder.tvDealauditStatus.setText("平台审核中");
					holder.tvDealauditStatus.setTextColor(mContext.getResources().getColor(R.color.white));
					holder.tvDealauditStatus.setBackgroundResource(R.drawable.btn_yellow_circular_normal);
					break;
				case 1:// 1 显示：平台审核中 浅黄色
					holder.tvDealauditStatus.setText("平台审核中");
					holder.tvDealauditStatus.setTextColor(mContext.getResources().getColor(R.color.white));
					holder.tvDealauditStatus.setBackgroundResource(R.drawable.btn_yellow_circular_normal);
					break;
				case 2:// 2 已通过 绿色
					holder.tvDealauditStatus.setText("平台已通过");
					holder.tvDealauditStatus.setTextColor(mContext.getResources().getColor(R.color.white));
					holder.tvDealauditStatus.setBackgroundResource(R.drawable.btn_green_circular_normal);
					break;
				case 3:// 3 未通过 灰色
					holder.tvDealauditStatus.setText("平台未通过");
					holder.tvDealauditStatus.setTextColor(mContext.getResources().getColor(R.color.white));
					holder.tvDealauditStatus.setBackgroundResource(R.drawable.btn_gray_circular_normal);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		} else if ("4".equals(mLinkedList.get(position).get("House_Status"))) {
			// A closed cooperation hides the deal badge and shows the MM-DD date in the light
			// colour, like state 1.
			holder.viewDealSuccess.setVisibility(View.GONE);
			holder.tvTime.setText(strData);
			holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.light_text_color));
			holder.tvCurrentState.setText("合作关闭");
		}
		return convertView;
	}

}
