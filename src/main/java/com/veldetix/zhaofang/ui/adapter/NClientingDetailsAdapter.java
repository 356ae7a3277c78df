/*
 * Binds a list of participant records, each a map of string fields, to list rows showing an
 * avatar, a name, a phone number, an unread badge and a status label with an icon. The constructor
 * stores the list, an adapter-wide closing flag and a click callback, and sets up one image loader
 * that getView uses for every avatar. getView picks the status through a fixed priority: the
 * adapter-wide flag first, then the row's selection status, then its participation status, then
 * its participation progress. Taps on either row button go to the one callback with the row
 * position and the button's view id, so the receiver can tell the buttons apart.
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
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.view.CircleView;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * Each row is a Map<String, String> whose keys are read in getView; getItem and getItemId both
 * return the bare position rather than the map.
 */
public class NClientingDetailsAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	
	private Context mContext;
	
	/**
	 * Held by reference, not copied, so changes made by the caller appear once the list is
	 * redrawn; getView indexes it directly by position.
	 */
	private LinkedList<Map<String, String>> mLinkedList;

	/**
	 * Receives every phone and message button tap from all rows; it must be non-null before the
	 * first tap.
	 */
	private ListItemClickHelp callback;

	private FinalBitmap finalBitmap;
	
	/**
	 * Shared across getView calls and reassigned at the start of each one, so it only describes
	 * the row currently being bound.
	 */
	private ViewHolder holder;

	/**
	 * Compared with "4" for every row; when it matches, every row shows the closed label whatever
	 * its own fields say.
	 */
	private String isClose;
	
	public NClientingDetailsAdapter(Context context,
			LinkedList<Map<String, String>> mLinkedList,String isClose,
			ListItemClickHelp callback) {
		// mContext must be assigned before initFinalBitmap runs, because that method reads it to
		// reach the application context.
		mContext = context;
		initFinalBitmap();
		layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = mLinkedList;
		this.isClose = isClose;
		this.callback = callback;
	}

	/**
	 * Configures one loader per adapter: three loading threads and a disk cache in the app's
	 * internal files directory. The cache is limited to 1024 * 1024 * 10 = 10,485,760 bytes, and
	 * the no_img drawable is shown while each avatar loads.
	 */
	private void initFinalBitmap() {
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		finalBitmap.configBitmapLoadThreadSize(3);
		// 设置缓存文件保存路径
		finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
		// 设置缓存文件大小
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);	
		finalBitmap.configLoadingImage(R.drawable.no_img);	//默认加载图片
	}

	/** 列表长度 */
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a position.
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
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// A fresh holder is built on every call, but it is only kept when a new row is inflated;
		// for a recycled row it is replaced by the holder stored in the view's tag.
		holder = new ViewHolder();
		
		if (convertView == null) {
			// Inflating with a null parent skips the parent's layout params; the looked-up views
			// are cached in the tag so recycled rows skip findViewById.
			convertView = layoutInflater.inflate(
					R.layout.activity_a_housing_manager_details_items_n, null);
			holder.imageHeader = (CircularImageView) convertView
					.findViewById(R.id.iv_header);
			holder.tvPerson = (TextView) convertView
					.findViewById(R.id.tv_person);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.cvRed = (CircleView) convertView.findViewById(R.id.cv_red);
			holder.tvFlow = (TextView) convertView.findViewById(R.id.tv_flow);
			holder.ivState = (ImageView) convertView
					.findViewById(R.id.iv_state);
			holder.btnPhone = (Button) convertView
					.findViewById(R.id.btn_phone);
			holder.btnIm = (Button) convertView
					.findViewById(R.id.btn_im);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//结尾数字即为消息数量
		int newcjoin = Integer.parseInt(mLinkedList.get(position).get("newcjoin"));  	//参与人
		int newcvisit = Integer.parseInt(mLinkedList.get(position).get("newcvisit"));  	//带看
		int tocent = Integer.parseInt(mLinkedList.get(position).get("tocent"));  		//到场
		int newcomp = Integer.parseInt(mLinkedList.get(position).get("newcomp"));  		//完成
		int msgCount = newcjoin + newcvisit + tocent + newcomp;						//总消息
		// The badge is only shown or hidden here, and its text is set to 1 for any positive total,
		// not the total itself.
		if (msgCount > 0) {
			holder.cvRed.setVisibility(View.VISIBLE);
			holder.cvRed.setBackgroundColor(Color.rgb(239, 50, 78));
			holder.cvRed.setGravity(Gravity.CENTER);
			holder.cvRed.setNotifiText(1);
		} else {
			holder.cvRed.setVisibility(View.GONE);
		}

		// ParticipationerName carries a JSON object as text, and the Image, Name and Mobile values
		// are read from the parsed map.
		Map<String, String> tempMap = ParseJsonUtils
				.jsonToMap(mLinkedList.get(position).get("ParticipationerName"));
		// 加载图片
		finalBitmap.display(holder.imageHeader, tempMap.get("Image"));
		holder.tvPerson.setText(tempMap.get("Name"));
		holder.tvPhone.setText(tempMap.get("Mobile"));
		// The order of this chain is the priority: the adapter-wide flag beats a Select_Status of
		// "3", which beats Participation_Status "3", "5" and "7", which beat the progress value.
		if ("4".equals(isClose)) { // 合作关闭
			holder.tvFlow.setText("合作关闭");
			holder.tvFlow.setTextColor(mContext.getResources().getColor(
					R.color.pro_close));
			holder.ivState.setBackground(mContext.getResources().getDrawable(
					R.drawable.pro_gb));
		} else if (mLinkedList.get(position).get("Select_Status").equals("3")) { // 已淘汰
			holder.tvFlow.setText("已淘汰");
			holder.tvFlow.setTextColor(mContext.getResources().getColor(
					R.color.pro_taotai));
			holder.ivState.setBackground(mContext.getResources().getDrawable(
					R.drawable.pro_tt));
		} else if ("3".equals(mLinkedList.get(position).get(
				"Participation_Status"))) { // 已退出
			// A Select_Status of "0" or "1" only shows the exit label; "2" adds a review label.
			if ("0".equals(mLinkedList.get(position).get("Select_Status"))
					|| "1".equals(mLinkedList.get(position)
							.get("Select_Status"))) {
				holder.tvFlow.setText("已退出");
				holder.tvFlow.setTextColor(mContext.getResources().getColor(
						R.color.pro_eixt));
				holder.ivState.setBackground(mContext.getResources().getDrawable(
						R.drawable.pro_tc));
			} else if ("2".equals(mLinkedList.get(position)
					.get("Select_Status"))) {
				holder.tvFlow.setText("已退出");
				holder.tvFlow.setTextColor(mContext.getResources().getColor(
						R.color.pro_eixt));
				holder.ivState.setBackground(mContext.getResources().getDrawable(
						R.drawable.pro_tc));
				// The exit label set above is overwritten by the review state: both comment times
				// give mutual, A alone gives mine, B alone gives theirs, neither gives pending. An
				// empty string counts as not set.
				if (mLinkedList.get(position)
						.containsKey("AComment_Time")
						&& !"".equals(mLinkedList.get(position).get(
								"AComment_Time"))
						&& mLinkedList.get(position).containsKey(
								"BComment_Time")
						&& !"".equals(mLinkedList.get(position).get(
								"BComment_Time"))) {
					holder.tvFlow.setText("已相互评价");
				} else if (mLinkedList.get(position).containsKey("AComment_Time")
						&& !"".equals(mLinkedList.get(position).get(
								"AComment_Time"))) {
					holder.tvFlow.setText("我已评价");
				} else if (mLinkedList.get(position)
						.containsKey("BComment_Time")
						&& !"".equals(mLinkedList.get(position).get(
								"BComment_Time"))) {
					holder.tvFlow.setText("对方评价");
				} else {
					holder.tvFlow.setText("待评价");
				}
			}

		} else if ("5".equals(mLinkedList.get(position).get(
				"Participation_Status"))) { // 应标关闭
			holder.tvFlow.setText("应标关闭");
			holder.tvFlow.setTextColor(mContext.getResources().getColor(
					R.color.pro_close));
			holder.ivState.setBackground(mContext.getResources().getDrawable(
					R.drawable.pro_gb));
			// Here a set BComment_Time alone gives the theirs label. When both are set, A is
			// checked first, so the label stays "我已评价".
			if (mLinkedList.get(position).containsKey("AComment_Time")
					&& !"".equals(mLinkedList.get(position).get(
							"AComment_Time"))) {
				holder.tvFlow.setText("我已评价");
			} else if (mLinkedList.get(position).containsKey("BComment_Time")
					&& !"".equals(mLinkedList.get(position).get(
							"BComment_Time"))) {
				holder.tvFlow.setText("对方评价");
			}
		} else if ("7".equals(mLinkedList.get(position).get(
				"Participation_Status"))) { // 已关闭
			// A Select_Status of "2" has the same split as the exit branch, but with no mutual or
			// pending label: when neither comment time is set, the text stays at the closed label.
			if ("0".equals(mLinkedList.get(position).get("Select_Status"))
					|| "1".equals(mLinkedList.get(position)
							.get("Select_Status"))) {
				holder.tvFlow.setText("已关闭");
				holder.tvFlow.setTextColor(mContext.getResources().getColor(
						R.color.pro_bcj));
				holder.ivState.setBackgroundResource(R.drawable.pro_bcj);
			} else if ("2".equals(mLinkedList.get(position)
					.get("Select_Status"))) {
				holder.tvFlow.setText("已关闭");
				holder.tvFlow.setTextColor(mContext.getResources().getColor(
						R.color.pro_bcj));
				holder.ivState.setBackgroundResource(R.drawable.pro_bcj);
				if (mLinkedList.get(position).containsKey("AComment_Time")
						&& !"".equals(mLinkedList.get(position).get(
								"AComment_Time"))) {
					holder.tvFlow.setText("我已评价");
				} else if (mLinkedList.get(position)
						.containsKey("BComment_Time")
						&& !"".equals(mLinkedList.get(position).get(
								"BComment_Time"))) {
					holder.tvFlow.setText("对方评价");
				}
			}
		} else {
			// Progress values are matched as exact strings, so "2" and "2.5" are separate cases
			// even though both show the same label and icon; a value such as "2.0" matches none of
			// them.
			String strSta = mLinkedList.get(position).get(
					"Participation_Progress");
			if ("1".equals(strSta)) { // 加入被动
				holder.tvFlow.setText("应答");
				holder.tvFlow.setTextColor(mContext.getResources().getColor(
						R.color.pro_going));
				holder.ivState.setBackgroundResource(R.drawable.pro_1);
				if (mLinkedList.get(position).containsKey("Participation_Time")) {
					String strtime = mLinkedList.get(position).get(
							"Participation_Time");
					if ("".equals(strtime)) {
					}
				}
			} else if ("1.5".equals(strSta)) { // 加入主动
				holder.tvFlow.setText("应答");
				holder.tvFlow.setTextColor(mContext.getResources().getColor(
						R.color.pro_going));
				holder.ivState.setBackgroundResource(R.drawable.pro_2);
				if (mLinkedList.get(position).containsKey("Participation_Time")) {
					String strtime = mLinkedList.get(position).get(
							"Participation_Time");
					if ("".equals(strtime)) {
					}
				}
			} else if ("2".equals(strSta)) { // 选中状态
				holder.tvFlow.setText("添加带看日志");
				holder.tvFlow.setTextColor(mContext.getResources().getColor(
						R.color.pro_going));
				holder.ivState.setBackgroundResource(R.drawable.pro_3);
			} else if ("2.5".equals(strSta)) { // 选中状态
				holder.tvFlow.setText("添加带看日志");
				holder.tvFlow.setTextColor(mContext.getResources().getColor(
						R.color.pro_going));
				holder.ivState.setBackgroundResource(R.drawable.pro_3);
				if (mLinkedList.get(position).containsKey("Select_Time")) {
					String strtime = mLinkedList.get(position).get(
							"Select_Time");
					if ("".equals(strtime)) {
					}
				}
			} else if ("3".equals(strSta)) { // 带看
				holder.tvFlow.setText("录入成交");
				holder.tvFlow.setTextColor(mContext.getResources().getColor(
						R.color.pro_going));
				holder.ivState.setBackgroundResource(R.drawable.pro_4);
			} else if ("3.5".equals(strSta)) { // 带看
				holder.tvFlow.setText("录入成交");
				holder.tvFlow.setTextColor(mContext.getResources().getColor(
						R.color.pro_going));
				holder.ivState.setBackgroundResource(R.drawable.pro_4);
				if (mLinkedList.get(position).containsKey("Visit_Time")) {
					String strtime = mLinkedList.get(position).get(
							"Visit_Time");
					if ("".equals(strtime)) {
					}
				}
			} else if ("4".equals(strSta)) { // 成交
				holder.tvFlow.setText("录入分佣");
				holder.tvFlow.setTextColor(mContext.getResources().getColor(
						R.color.pro_going));
				holder.ivState.setBackgroundResource(R.drawable.pro_5);
			} else if (strSta.equals("4.5")) { // 成交
				holder.tvFlow.setText("录入分佣");
				holder.tvFlow.setTextColor(mContext.getResources().getColor(
						R.color.pro_going));
				holder.ivState.setBackgroundResource(R.drawable.pro_5);
				if (mLinkedList.get(position).containsKey("Deal_Time")) {
					String strtime = mLinkedList.get(position).get("Deal_Time");
					if (strtime.equals("")) {
					}
				}
			} else if (strSta.equals("5")) { /* 分佣确认 */
				// The deal field holds JSON text; its Confirm value chooses the label: "1" moves
				// on to review, "2" shows that the split was refused, and a missing or other value
				// leaves it awaiting confirmation.
				Map<String, String> tPmap = ParseJsonUtils
						.jsonToMap(mLinkedList.get(position).get("deal"));
				String strConfirm = tPmap.get("Confirm");
				if (strConfirm != null && "1".equals(strConfirm)) { // 独家确认
					holder.tvFlow.setText("评价对方");
					holder.tvFlow.setTextColor(mContext.getResources()
							.getColor(R.color.pro_pingjia));
					holder.ivState.setBackgroundResource(R.drawable.pro_pj);
				} else if (strConfirm != null && "2".equals(strConfirm)) {
					holder.tvFlow.setText("不同意分佣");
					holder.tvFlow.setTextColor(mContext.getResources()
							.getColor(R.color.pro_going));
					holder.ivState.setBackgroundResource(R.drawable.pro_6);
				} else {
					holder.tvFlow.setText("分佣确认");
					holder.tvFlow.setTextColor(mContext.getResources()
							.getColor(R.color.pro_going));
					holder.ivState.setBackgroundResource(R.drawable.pro_6);
				}
			} else if (strSta.equals("5.5")) { /* 评价 */
				holder.tvFlow.setText("评价对方");
				holder.tvFlow.setTextColor(mContext.getResources().getColor(
						R.color.pro_pingjia));
				holder.ivState.setBackgroundResource(R.drawable.pro_pj);
				if (mLinkedList.get(position).containsKey("Allocation_Time")) {
					String strtime = mLinkedList.get(position).get(
							"Allocation_Time");
					if (strtime.equals("")) {
					}
				}
				// For 5.5 and 6, both comment times give finished, only B gives theirs, and only A
				// gives mine. Neither set shows "评价对方".
				if (mLinkedList.get(position).containsKey("BComment_Time")
						&& !mLinkedList.get(position).get(
								"BComment_Time").equals("")) {
					if (mLinkedList.get(position).containsKey("AComment_Time")
							&& !mLinkedList.get(position).get(
									"AComment_Time").equals("")) {
						holder.tvFlow.setText("已完成");
						holder.tvFlow.setTextColor(mContext.getResources()
								.getColor(R.color.pro_finish));
						holder.ivState.setBackgroundResource(R.drawable.pro_wc);
					} else {
						holder.tvFlow.setText("对方已评价");
						holder.tvFlow.setTextColor(mContext.getResources()
								.getColor(R.color.pro_pingjia));
						holder.ivState.setBackgroundResource(R.drawable.pro_pj);
					}
				} else if (mLinkedList.get(position).containsKey(
						"AComment_Time")
						&& !mLinkedList.get(position).get(
								"AComment_Time").equals("")) {
					holder.tvFlow.setText("我已评价");
					holder.tvFlow.setTextColor(mContext.getResources()
							.getColor(R.color.pro_pingjia));
					holder.ivState.setBackgroundResource(R.drawable.pro_pj);
					if (mLinkedList.get(position).containsKey("BComment_Time")
							&& !mLinkedList.get(position).get(
									"BComment_Time").equals("")) {
						holder.tvFlow.setText("已完成");
						holder.tvFlow.setTextColor(mContext.getResources()
								.getColor(R.color.pro_finish));
						holder.ivState.setBackgroundResource(R.drawable.pro_wc);
					}
				} else {
					holder.tvFlow.setText("评价对方");
					holder.tvFlow.setTextColor(mContext.getResources()
							.getColor(R.color.pro_pingjia));
					holder.ivState.setBackgroundResource(R.drawable.pro_pj);
				}
			} else if (strSta.equals("6")) { /* 交易完成 */
				// Checking B first means that both times set gives finished, while B alone gives
				// theirs; the A branch below handles the case where only the current side has
				// reviewed.
				if (mLinkedList.get(position).containsKey("BComment_Time")
						&& !mLinkedList.get(position).get(
								"BComment_Time").equals("")) {
					if (mLinkedList.get(position).containsKey("AComment_Time")
							&& !mLinkedList.get(position).get(
									"AComment_Time").equals("")) {
						holder.tvFlow.setText("已完成");
						holder.tvFlow.setTextColor(mContext.getResources()
								.getColor(R.color.pro_finish));
						holder.ivState.setBackgroundResource(R.drawable.pro_wc);
					} else {
						holder.tvFlow.setText("对方已评价");
						holder.tvFlow.setTextColor(mContext.getResources()
								.getColor(R.color.pro_pingjia));
						holder.ivState.setBackgroundResource(R.drawable.pro_pj);
					}
				} else if (mLinkedList.get(position).containsKey(
						"AComment_Time")
						&& !mLinkedList.get(position).get(
								"AComment_Time").equals("")) {
					holder.tvFlow.setText("我已评价");
					holder.tvFlow.setTextColor(mContext.getResources()
							.getColor(R.color.pro_pingjia));
					holder.ivState.setBackgroundResource(R.drawable.pro_pj);
					if (mLinkedList.get(position).containsKey("BComment_Time")
							&& !mLinkedList.get(position).get(
									"BComment_Time").equals("")) {
						holder.tvFlow.setText("已完成");
						holder.tvFlow.setTextColor(mContext.getResources()
								.getColor(R.color.pro_finish));
						holder.ivState.setBackgroundResource(R.drawable.pro_wc);
					}
				} else {
					holder.tvFlow.setText("评价对方");
					holder.tvFlow.setTextColor(mContext.getResources()
							.getColor(R.color.pro_pingjia));
					holder.ivState.setBackgroundResource(R.drawable.pro_pj);
				}
			}
		}

		// Final copies let the listeners capture this row's view and position; listeners are
		// replaced on every bind, so a recycled row reports its current position, not an earlier
		// one.
		final View view = convertView;
		// The button's own view id is passed along so that the callback can tell the phone button
		// from the message button.
		final int viewId = holder.btnPhone.getId();
		holder.btnPhone
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NClientingDetailsAdapter.this.callback.onClick(
								view, parent, position, viewId);
					}
				});
		final int viewId2 = holder.btnIm.getId();
		holder.btnIm
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NClientingDetailsAdapter.this.callback.onClick(
								view, parent, position, viewId2);
					}
				});
		return convertView;
	}

	/* 得到 MM-DD 时间 */
	private String getMMdd(String strDate) {
		String strData = "00-00";
		if (strDate != null && !strDate.equals("")) {
			String[] tempStr = strDate.split("-");
			if (tempStr.length == 3) {
				String[] tempStr2 = tempStr[2].split(" ");
				strData = tempStr[1] + "-" + tempStr2[0];
			}
		}
		return strData;
	}

	/**
	 * Static so that it holds no reference to the adapter; one instance is stored in each inflated
	 * row's tag and reused whenever that row is recycled.
	 */
	public static class ViewHolder {
		CircularImageView imageHeader; // 头像
		TextView tvPerson;	// 姓名
		TextView tvPhone;	// 号码
		Button btnPhone;	// 电话
		Button btnIm;		// 短信
		ImageView ivState;	// 状态图片
		TextView tvFlow;	// 状态
		/**
		 * Only its visibility, colour, gravity and text are set in getView, driven by the sum of
		 * the four counters.
		 */
		CircleView cvRed;	// 消息数量小红点
	}
}
