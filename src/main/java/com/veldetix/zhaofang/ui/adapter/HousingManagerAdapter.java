/*
 * Binds cooperation listing maps to rows that show the listing's picture, title, area, price,
 * commission terms, viewing count, an unread-message badge and a progress stage with a status
 * stamp. getView inflates or recycles a row, resets the fields that only some states set, then
 * fills them from the row's map. The stage comes from House_Status, where "4" forces the closed
 * look; otherwise it comes from the truncated numeric state. Stage 4 also shows a review image
 * chosen by DealAudit_Status. Taps on the manage button and on its surrounding layout both go to
 * the ListItemClickHelp callback with the row position.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.view.CircleView;
import com.veldetix.zhaofang.ui.view.RoundImageView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * Yj_Coop 协议对信息列表(房源管理)
 */
@SuppressWarnings("all")
public class HousingManagerAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private LinkedList<Map<String, String>> mLinkedList = null;
	private Context mContext;
	/**
	 * Receives row taps; must be non-null, because both click listeners call it directly.
	 */
	private ListItemClickHelp callback;

	private String apiNameMsgNum = "agent.coop.count";
	private LinkedList<Map<String, String>> tempLinkedList;

	public HousingManagerAdapter(Context context, LinkedList<Map<String, String>> mLinkedList, ListItemClickHelp callback) {
		this.mContext = context;
		layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = mLinkedList;
		this.callback = callback;
		tempLinkedList = new LinkedList<Map<String, String>>();
	}

	@Override
	public int getCount() {
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's map, so callers needing the data must index
		// the list they supplied.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** View的委托类,防止多次进行 findViewId的相关操作 **/
	private ViewHolder holder = null;

	/**
	 * Recycled rows still carry the previous row's badge, stamp, audit image and colours. The
	 * resets below must therefore run before the state branches, which set only what they need.
	 */
	@SuppressLint({"ResourceAsColor", "SimpleDateFormat"})
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_a_housing_manager_item, null);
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
			holder.btnManager = (Button) convertView.findViewById(R.id.btn_manager);
			holder.cvManager = (CircleView) convertView.findViewById(R.id.cv_manager);
			holder.llManager = (LinearLayout) convertView.findViewById(R.id.ll_manager);
			holder.tvDealauditStatus = (TextView) convertView.findViewById(R.id.tv_dealaudit_status);
			holder.viewDealSuccess = (ImageView) convertView.findViewById(R.id.view_deal_success);
			holder.tvCheckStatus = (TextView) convertView.findViewById(R.id.tv_check_status);

			holder.llAuditState = (LinearLayout) convertView.findViewById(R.id.ll_audit_state);
			holder.ivAuditImg = (ImageView) convertView.findViewById(R.id.iv_audit_img);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.llAuditState.setVisibility(View.GONE);
		holder.ivAuditImg.setVisibility(View.GONE);
		// Clearing the bitmap as well drops the previous row's audit image instead of only hiding
		// it.
		holder.ivAuditImg.setImageBitmap(null);
			
		holder.viewDealSuccess.setVisibility(View.GONE);
		holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.light_text_color));
		holder.tvDealauditStatus.setVisibility(View.GONE);
		holder.tvDealauditStatus.setText("");
		holder.cvManager.setBackgroundColor(Color.rgb(239, 50, 78));
		holder.cvManager.setGravity(Gravity.CENTER);

		holder.cvManager.setNotifiText(0);
		// Tags the badge with the row's Yj_Coop_HouseID so that code holding the badge view can
		// tell which listing it belongs to.
		holder.cvManager.setTag(mLinkedList.get(position).get("Yj_Coop_HouseID"));
		// msgcount must be an integer string; a missing or non-numeric value throws
		// NumberFormatException. A zero or negative count hides the badge.
		int msgcount = Integer.parseInt(mLinkedList.get(position).get("msgcount"));
		if (msgcount > 0) {
			holder.cvManager.setVisibility(View.VISIBLE);
			holder.cvManager.setNotifiText(msgcount);
		} else {
			holder.cvManager.setVisibility(View.GONE);
		}

		LogCatUtils.i("消息总数", msgcount + "");

		// The placeholder is set before the asynchronous load, so a recycled row does not keep the
		// previous listing's picture while the new one loads.
		holder.imageLogo.setImageResource(R.drawable.no_img);
		holder.imageLogo.setBackgroundResource(R.drawable.no_img);

		// 初始化最终应用用于加载图片的一个FinalBitmap工具类
		FinalBitmap finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		// Three decode threads, a cache of 1024 * 1024 * 10 = 10,485,760 bytes in the app's
		// internal files directory, and no_img shown until the picture arrives.
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
		finalBitmap.configLoadingImage(R.drawable.no_img); // 设置图片加载前的默认显示图片
		finalBitmap.display(holder.imageLogo, mLinkedList.get(position).get("Pic"));
		holder.tvTitle.setText(mLinkedList.get(position).get("Title"));
		holder.tvArea.setText(mLinkedList.get(position).get("Area"));

		String type = mLinkedList.get(position).get("Coop_Type");// 合作类型
		String unit = mLinkedList.get(position).get("UnitName");// 单位

		// Type "1" shows the total price and type "3" shows the unit price with its unit. Other
		// types show no price, and every type but "3" shows no unit.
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
		// 最后修改时间
		String strData = "00-00";
		// Reduces UpdateTime to MM-dd. A value shaped yyyy-MM-dd HH:mm splits on "-" into three
		// parts, and the day is the third part's text before the space; any other shape stays
		// "00-00". The result is shown only in stage 1.
		if (mLinkedList.get(position).get("UpdateTime") != null) {
			String[] tempStr = mLinkedList.get(position).get("UpdateTime").split("-");
			if (tempStr.length == 3) {
				String[] tempStr2 = tempStr[2].split(" ");
				strData = tempStr[1] + "-" + tempStr2[0];
			}
		}
		holder.tvTakeinCount.setText(mLinkedList.get(position).get("Takein_Count"));

		LogCatUtils.i("House_Status>>>", mLinkedList.get(position).get("House_Status"));
		LogCatUtils.i("state>>>", mLinkedList.get(position).get("state"));
		LogCatUtils.i("DealAudit_Status>>>", mLinkedList.get(position).get("DealAudit_Status"));
		
		// House_Status "4" marks a closed listing and overrides the state value entirely.
		if (!"4".equals(mLinkedList.get(position).get("House_Status"))) {
			// state may be fractional. The int cast truncates toward zero, so "2.5" selects case 2
			// and "3.9" selects case 3. Double.valueOf throws on a missing or non-numeric value,
			// and values outside 1 to 4 set nothing beyond the resets above.
			double d = Double.valueOf(mLinkedList.get(position).get("state"));
			final int sta = (int) d;
			switch (sta) {
			case 1:
				// 成交状态
				holder.viewDealSuccess.setVisibility(View.GONE);
				// Only stage 1 shows the last-update date in grey; stages 2 to 4 replace it with a
				// green 已成交.
				holder.tvTime.setText(strData);
				holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.light_text_color));
				holder.tvCurrentState.setText("应标、选标、带看");
				break;
			case 2:
				// 成交状态
				holder.viewDealSuccess.setVisibility(View.VISIBLE);
				holder.viewDealSuccess.setBackgroundResource(R.drawable.deal_success);
				holder.tvTime.setText("已成交");
				holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.lighter_green));
				holder.tvCurrentState.setText("达成成交");
				break;
			case 3:
				// 分佣状态
				holder.tvCurrentState.setText("分配佣金");
				// 成交状态
				holder.viewDealSuccess.setVisibility(View.VISIBLE);
				holder.viewDealSuccess.setBackgroundResource(R.drawable.deal_success);
				holder.tvTime.setText("已成交");
				holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.lighter_green));
				break;
			case 4:
				// 评价状态
				// 成交状态
				holder.viewDealSuccess.setVisibility(View.VISIBLE);
				holder.viewDealSuccess.setBackgroundResource(R.drawable.deal_success);
				holder.tvTime.setText("已成交");
				holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.lighter_green));
				holder.tvCurrentState.setText("评价及完成合作");
				//如果房源处于审核状态，需要显示审核的内容
				switch(Integer.parseInt(mLinkedList.get(position).get("DealAudit_Status"))){
				case 0:
					holder.llAuditState.setVisibility(View.VISIBLE);
					holder.ivAuditImg.setVisibility(View.VISIBLE);
					holder.ivAuditImg.setImageResource(R.drawable.pending);
					break;
				case 1://待审核
					holder.llAuditState.setVisibility(View.VISIBLE);
					holder.ivAuditImg.setVisibility(View.VISIBLE);
					holder.ivAuditImg.setImageResource(R.drawable.pending);
					break;
				case 2://审核通过
					holder.llAuditState.setVisibility(View.VISIBLE);
					holder.ivAuditImg.setVisibility(View.VISIBLE);
					holder.ivAuditImg.setImageResource(R.drawable.pass);
					break;
				case 3://审核未通过
					holder.llAuditState.setVisibility(View.VISIBLE);
					holder.ivAuditImg.setVisibility(View.VISIBLE);
					holder.ivAuditImg.setImageResource(R.drawable.fail);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		} else if ("4".equals(mLinkedList.get(position).get("House_Status"))) {
			// 房源处于关闭状态
			// 成交状态
			holder.viewDealSuccess.setVisibility(View.VISIBLE);
			holder.viewDealSuccess.setBackgroundResource(R.drawable.deal_dismiss);
			holder.tvTime.setText("已关闭");
			holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.light_text_color));
			holder.tvCurrentState.setText("合作关闭");
		}
		
		// These copies are final so the anonymous listeners can capture them. Listeners are set
		// again on every bind, replacing those from the view's previous row, so a tap reports the
		// current position.
		final View view = convertView;
		final int itemPosition = position;
		final int viewId = holder.btnManager.getId();
		holder.btnManager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(view, parent, itemPosition, viewId);
			}
		});
		// The layout also reports btnManager's id, so the callback receives identical arguments
		// whichever of the two is tapped.
		holder.llManager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(view, parent, itemPosition, viewId);
			}
		});

		return convertView;
	}

	/**
	 * 委托类:保存了 每个View 对应的 TextView 或其他View
	 */
	public static class ViewHolder {
		// 个人管理ITEM布局
		// 房源LOGO
		RoundImageView imageLogo;
		// 当前流程状态
		TextView tvCurrentState;
		// 竖线
		TextView vLine;
		// 房源标题
		TextView tvTitle;
		// 面积
		TextView tvArea;
		// 总价
		TextView tvTotalPrice;
		// 这里指的是带看人数
		TextView tvTakeinCount;
		// 分佣比
		TextView tvDividedRate;
		// 最小佣金
		TextView tvMiniCommission;
		// 最后修改时间
		TextView tvTime;
		// 单位
		TextView tvUnit;
		// 个人标示
		Button btnManager;
		/**
		 * Unread-message badge; it is tagged with the row's house id on each bind.
		 */
		CircleView cvManager;
		/**
		 * Second tap target; it forwards to the same callback as btnManager.
		 */
		LinearLayout llManager;
		// 包含A布局和B布局
		LinearLayout llA;
		LinearLayout llB;
		// 状态
		TextView tvDealauditStatus;
		// 成功标示符
		ImageView viewDealSuccess;
		/** 房源审核状态 **/
		TextView tvCheckStatus;
		//审核显示的图片
		ImageView ivAuditImg;
		//房源审核状态
		LinearLayout llAuditState;
	}

}
