/*
 * Binds a list of participant maps to rows that show each participant's avatar, name and phone, an
 * unread badge, and a one-line flow label. getView inflates or recycles a row and caches its child
 * views in a ViewHolder. It keeps that holder in the shared holder field so that isSuccess can
 * mark the same row. The flow label follows a fixed precedence: the adapter-wide isClose value
 * first, then the row's Select_Status, then its Participation_Status, and finally its
 * Participation_Progress step. Avatars load through one FinalBitmap configured once in the
 * constructor.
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

/**
 * 经纪人对自己协议对的详细报备信息列表
 */
@SuppressWarnings("all")
public class HousingDetailsAdapter extends BaseAdapter {

	/**
	 * Shared image loader for every row; initFinalBitmap creates it in the constructor, so it
	 * exists before the first getView call.
	 */
	private FinalBitmap finalBitmap;
	private LayoutInflater layoutInflater;
	/**
	 * Backing rows. Each map must hold integer strings under newcjoin, newcvisit, tocent, newcomp
	 * and centok, and a JSON object string under ParticipationerName, or binding that row throws.
	 */
	private LinkedList<Map<String, String>> mLinkedList = null;
	private Context mContext;
	/**
	 * Adapter-wide flag; when it equals "4", every row's label reads 合作已关闭 regardless of the row's
	 * own status fields.
	 */
	private String isClose;
	
	public HousingDetailsAdapter(Context context, LinkedList<Map<String, String>> mLinkedList, String isClose) {
		this.mContext = context;
		// Runs after mContext is assigned because initFinalBitmap reads it; swapping these two
		// lines would throw a NullPointerException.
		initFinalBitmap();
		layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = mLinkedList;
		this.isClose = isClose;
	}
	
	/**
	 * 初始化加载图片工具类
	 */
	private void initFinalBitmap() {
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		// Up to three threads decode images, and results are cached in the app's internal files
		// directory with a limit of 1024 * 1024 * 10 = 10,485,760 bytes (10 MB); rows show
		// no_header until their image arrives.
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);	
		finalBitmap.configLoadingImage(R.drawable.no_header);
	}

	@Override
	public int getCount() {
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	/**
	 * Returns the position itself, not the row's map, so callers needing the data must index the
	 * list they passed in.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** View的委托类,防止多次进行 findViewId的相关操作 **/
	private ViewHolder holder = null;

	/**
	 * Each call rebinds every field because a recycled convertView still shows the previous row's
	 * values. The holder field is reassigned here before any isSuccess call reads it.
	 */
	@SuppressLint({"ResourceAsColor", "SimpleDateFormat"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_a_housing_manager_details_items, null);
			holder.imageHeader = (CircularImageView) convertView.findViewById(R.id.iv_header);
			holder.tvPerson = (TextView) convertView.findViewById(R.id.tv_person);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tvFlow = (TextView) convertView.findViewById(R.id.tv_flow);
			holder.cvRed = (CircleView) convertView.findViewById(R.id.cv_red);
			holder.llState = (LinearLayout) convertView.findViewById(R.id.ll_state);
			holder.ivSuccess = (ImageView) convertView.findViewById(R.id.iv_success);
			// Caching the holder on the view lets later recycles of this view skip the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Hidden first so that only rows reaching a success step through isSuccess show the icon;
		// otherwise a recycled row would keep it.
		holder.llState.setVisibility(View.GONE);
		holder.ivSuccess.setVisibility(View.GONE);

		// Integer.parseInt throws NumberFormatException if any of these five keys is missing or
		// non-numeric.
		int newcjoin = Integer.parseInt(mLinkedList.get(position).get("newcjoin"));
		int newcvisit = Integer.parseInt(mLinkedList.get(position).get("newcvisit"));
		int tocent = Integer.parseInt(mLinkedList.get(position).get("tocent"));
		int newcomp = Integer.parseInt(mLinkedList.get(position).get("newcomp"));
		int centok = Integer.parseInt(mLinkedList.get(position).get("centok"));
		// The badge shows when the counters sum above zero. For example, counts 0, 2, 0, 1, 0 sum
		// to 3, so cvRed is shown, while all zeros hide it.
		int msgCount = newcjoin + newcvisit + tocent + newcomp + centok;

		if (msgCount > 0) {
			holder.cvRed.setVisibility(View.VISIBLE);
			holder.cvRed.setBackgroundColor(Color.rgb(239, 50, 78));
			holder.cvRed.setGravity(Gravity.CENTER);
		} else {
			holder.cvRed.setVisibility(View.GONE);
		}

		// The participant arrives as a nested JSON string; its Image, Name and Mobile keys fill
		// the avatar and the two text fields.
		Map<String, String> tempMap = ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("ParticipationerName"));
		finalBitmap.configLoadingImage(R.drawable.no_header);
		finalBitmap.display(holder.imageHeader, tempMap.get("Image"));
		holder.tvPerson.setText(tempMap.get("Name"));
		holder.tvPhone.setText(tempMap.get("Mobile"));

		// Checks run in precedence order: an adapter-wide close outranks a row eliminated by
		// Select_Status "3", which outranks any Participation_Status or progress step.
		if ("4".equals(isClose)) {
			holder.tvFlow.setText("合作已关闭");
		} else if ("3".equals(mLinkedList.get(position).get("Select_Status"))) {
			holder.tvFlow.setText("已淘汰");
		} else if ("3".equals(mLinkedList.get(position).get("Participation_Status"))) {
			if ("0".equals(mLinkedList.get(position).get("Select_Status")) || "1".equals(mLinkedList.get(position).get("Select_Status"))) {
				holder.tvFlow.setText("已退出");
			} else if ("2".equals(mLinkedList.get(position).get("Select_Status"))) {
				holder.tvFlow.setText("已退出");

				if (mLinkedList.get(position).containsKey("AComment_Time") && !"".equals(mLinkedList.get(position).get("AComment_Time"))) {
				} else if (mLinkedList.get(position).containsKey("BComment_Time") && !"".equals(mLinkedList.get(position).get("BComment_Time"))) {
				}
			}

		} else if ("5".equals(mLinkedList.get(position).get("Participation_Status"))) {
			// 应标关闭
			holder.tvFlow.setText("应标已关闭");

			if (mLinkedList.get(position).containsKey("AComment_Time") && !"".equals(mLinkedList.get(position).get("AComment_Time"))) {
			} else if (mLinkedList.get(position).containsKey("BComment_Time") && !"".equals(mLinkedList.get(position).get("BComment_Time"))) {
			}

		} else if ("7".equals(mLinkedList.get(position).get("Participation_Status"))) {

			if ("0".equals(mLinkedList.get(position).get("Select_Status")) || "1".equals(mLinkedList.get(position).get("Select_Status"))) {
				holder.tvFlow.setText("别人已成交");
			} else if ("2".equals(mLinkedList.get(position).get("Select_Status"))) {
				holder.tvFlow.setText("别人已成交");

				if (mLinkedList.get(position).containsKey("AComment_Time") && !"".equals(mLinkedList.get(position).get("AComment_Time"))) {
				} else if (mLinkedList.get(position).containsKey("BComment_Time") && !"".equals(mLinkedList.get(position).get("BComment_Time"))) {
				}
			}
		} else {
			// Participation_Progress is compared as a string, so half steps such as "2.5" must
			// match exactly; "2.50" matches no branch.
			String strSta = mLinkedList.get(position).get("Participation_Progress");

			if ("1".equals(strSta)) {
				holder.tvFlow.setText("应答");

				if (mLinkedList.get(position).containsKey("Participation_Time") && !"".equals(mLinkedList.get(position).get("Participation_Time"))) {
				}

			} else if ("1.5".equals(strSta)) {
				holder.tvFlow.setText("应答");

				if (mLinkedList.get(position).containsKey("Participation_Time") && !"".equals(mLinkedList.get(position).get("Participation_Time"))) {
				}

			} else if ("2".equals(strSta)) {
				holder.tvFlow.setText("添加日志");
			} else if ("2.5".equals(strSta)) {
				holder.tvFlow.setText("添加日志");

				if (mLinkedList.get(position).containsKey("Select_Time") && !"".equals(mLinkedList.get(position).get("Select_Time"))) {
				}

			} else if ("3".equals(strSta)) {
				holder.tvFlow.setText("录入成交");
			} else if ("3.5".equals(strSta)) {
				// From step 3.5 onward, the row is also marked successful.
				isSuccess();
				holder.tvFlow.setText("录入成交");

				if (mLinkedList.get(position).containsKey("Visit_Time") && !"".equals(mLinkedList.get(position).get("Visit_Time"))) {
				}

			} else if ("4".equals(strSta)) {
				isSuccess();
				holder.tvFlow.setText("录入分佣");
				
			} else if ("4.5".equals(strSta)) {
				isSuccess();
				holder.tvFlow.setText("录入分佣");

				if (mLinkedList.get(position).containsKey("Deal_Time") && !"".equals(mLinkedList.get(position).get("Deal_Time"))) {
				}

			} else if ("5".equals(strSta)) {
				isSuccess();
				// The row's deal field is itself JSON, and its Confirm value picks the label. "1"
				// prompts a review, "2" means the other side refused the commission split, and
				// anything else, including a missing key, means still waiting.
				String strConfirm = ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("deal")).get("Confirm");
				if (strConfirm != null && "1".equals(strConfirm)) {
					holder.tvFlow.setText("评价对方");
				} else if (strConfirm != null && "2".equals(strConfirm)) {
					holder.tvFlow.setText("对方不同意分佣");
				} else {
					holder.tvFlow.setText("等待对方确认分佣");
				}
			} else if ("5.5".equals(strSta)) {
				isSuccess();
				holder.tvFlow.setText("评价对方");

				if (mLinkedList.get(position).containsKey("Allocation_Time") && !"".equals(mLinkedList.get(position).get("Allocation_Time"))) {
				}

				// Both comment times set gives mutual; only AComment_Time set gives mine; only
				// BComment_Time set shows the other side's text; neither set keeps the prompt.
				if (mLinkedList.get(position).containsKey("BComment_Time") && !"".equals(mLinkedList.get(position).get("BComment_Time"))) {
					if (mLinkedList.get(position).containsKey("AComment_Time") && !"".equals(mLinkedList.get(position).get("AComment_Time"))) {
						holder.tvFlow.setText("已互相评价");
					} else {
						holder.tvFlow.setText("对方已评价");
					}
				} else if (mLinkedList.get(position).containsKey("AComment_Time") && !"".equals(mLinkedList.get(position).get("AComment_Time"))) {
					holder.tvFlow.setText("我已评价");
					if (mLinkedList.get(position).containsKey("BComment_Time") && !"".equals(mLinkedList.get(position).get("BComment_Time"))) {
						holder.tvFlow.setText("已互相评价");
					}
				} else {
					holder.tvFlow.setText("评价对方");
				}
			} else if ("6".equals(strSta)) {
				isSuccess();

				// Step 6 applies the same comment-time rules as step 5.5 but sets no label
				// beforehand, which is why each of the three branches below sets one.
				if (mLinkedList.get(position).containsKey("BComment_Time") && !"".equals(mLinkedList.get(position).get("BComment_Time"))) {
					if (mLinkedList.get(position).containsKey("AComment_Time") && !"".equals(mLinkedList.get(position).get("AComment_Time"))) {
						holder.tvFlow.setText("已互相评价");
					} else {
						holder.tvFlow.setText("对方已评价");
					}
				} else if (mLinkedList.get(position).containsKey("AComment_Time") && !"".equals(mLinkedList.get(position).get("AComment_Time"))) {
					holder.tvFlow.setText("我已评价");
					if (mLinkedList.get(position).containsKey("BComment_Time") && !"".equals(mLinkedList.get(position).get("BComment_Time"))) {
						holder.tvFlow.setText("已互相评价");
					}
				} else {
					holder.tvFlow.setText("评价对方");
				}
			}
		}

		return convertView;
	}

	/**
	 * 委托类:保存了 每个View 对应的 TextView 或其他View
	 */
	public static class ViewHolder {

		//经理人头像
		CircularImageView imageHeader;
		// 经纪人姓名
		TextView tvPerson;
		// 经纪人电话
		TextView tvPhone;
		// 流程步骤
		TextView tvFlow;
		// 未查看
		CircleView cvRed;
		// 成功状态
		LinearLayout llState;
		
		/**
		 * Success icon; hidden at the start of every bind and shown only by isSuccess.
		 */
		ImageView ivSuccess;
	}

	/**
	 * 格式化到MM-dd
	 */
	private String getMMdd(String strDate) {
		// This default is returned for null or empty input, or input that does not split into
		// exactly three dash-separated parts.
		String strData = "00-00";
		if (strDate != null && !"".equals(strDate)) {
			String[] tempStr = strDate.split("-");
			if (tempStr.length == 3) {
				// For input shaped yyyy-MM-dd HH:mm:ss, splitting on "-" gives three parts. The
				// text of the third part before its first space is the day, so the result is
				// MM-dd.
				String[] tempStr2 = tempStr[2].split(" ");
				strData = tempStr[1] + "-" + tempStr2[0];
			}
		}

		return strData;
	}

	private void isSuccess() {
		// Acts on the holder field, so it must be called only from getView after holder has been
		// set for the current row.
		holder.llState.setVisibility(View.VISIBLE);
		holder.ivSuccess.setVisibility(View.VISIBLE);
		holder.ivSuccess.setImageResource(R.drawable.is_success);
	}

}
