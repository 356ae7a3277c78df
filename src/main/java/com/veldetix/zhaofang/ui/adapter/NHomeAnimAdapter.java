/*
 * Fills list rows from maps of strings, showing an avatar, a time, a title, a subtitle, a house
 * type, a price and a unit, and reuses row views through a ViewHolder kept in each view's tag. A
 * row whose "isshow" is "1" starts a CountDownTimer of "showtime" milliseconds. When that timer
 * finishes, collapse() grows the row's height from 2 px over 500 ms, but only if the row still
 * carries the same "CoopID" tag, and the map's flag is then set to "0" so later binds draw the row
 * at a fixed 190 px. The adapter keeps the caller's list reference and writes to its maps. Tapping
 * the avatar opens a detail activity for the row's "Pusher" value.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.ui.a.NYourHonestNewActivity;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class NHomeAnimAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	/**
	 * The maps here are changed in place: onFinish rewrites "isshow", so the caller sees that
	 * change in its own list.
	 */
	private LinkedList<Map<String, String>> mLinkedList; // 列表数据
	private Context mContext;
	private FinalBitmap finalBitmap;

	public NHomeAnimAdapter(Context context,
			LinkedList<Map<String, String>> mLinkedList) {
		this.layoutInflater = LayoutInflater.from(context);
		this.mContext = context;
		// This call must come after mContext is assigned, because initFinalBitmap reads the
		// application context from it.
		initFinalBitmap();
		this.mLinkedList = mLinkedList;
	}

	private void initFinalBitmap() {
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext()); // 初始化FinalBitmap模块
		finalBitmap.configBitmapLoadThreadSize(3); // 线程加载数量
		finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString()); // 设置图片缓存保存路径
		// The disk cache size is 10 * 1024 * 1024 = 10,485,760 bytes, stored under the app's
		// private files directory.
		finalBitmap.configDiskCacheSize(10 * 1024 * 1024); // 设置图片磁盘缓存大小10M
		finalBitmap.configLoadingImage(null); // 加载中不显示图片
	}

	/**
	 * A null list gives zero rows, so the list shows empty and getView is never asked for a row.
	 */
	public int getCount() {
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	/**
	 * Rows are addressed only by position: getItem returns null and getItemId returns 0 for every
	 * row, so callers must read mLinkedList directly.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_d_zfw_firstpager_item_nm, null);
			holder = new ViewHolder();
			holder.ivHeadLogo = (CircularImageView) convertView
					.findViewById(R.id.iv_head_logo); // 主体-头像
			holder.tvAgentTime = (TextView) convertView
					.findViewById(R.id.tv_agent_time); // 主体-时间
			holder.tvMessageInfo = (TextView) convertView
					.findViewById(R.id.tv_message_info); // 主体-信息
			holder.ivLineTopTwo = (ImageView) convertView
					.findViewById(R.id.iv_line_top_two); // 主体-上
			holder.ivLineBtmTwo = (ImageView) convertView
					.findViewById(R.id.iv_line_btm_two); // 主体-下
			holder.tvHousType = (TextView) convertView
					.findViewById(R.id.tv_hous_type); // 主体-副标题
			holder.tvQGType = (TextView) convertView
					.findViewById(R.id.tv_qg_type); // 主体-房型
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price); // 主体-金额
			holder.tvPriceName = (TextView) convertView
					.findViewById(R.id.tv_price_name); // 主体-价格单位
			// 获取Item布局
			holder.llItem = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LogCatUtils.i("列表条数>>>", "" + mLinkedList.size());

		final Map<String, String> map = mLinkedList.get(position);
		holder.llItem.setVisibility(View.VISIBLE);
		// The CoopID is stored as the row layout's tag so a finishing timer can check that the
		// recycled view still shows this item.
		final String tag = map.get("CoopID");
		holder.llItem.setTag(tag);
		// A recycled view may still run a timer from its previous item. Cancelling it stops that
		// timer's onFinish, so the old item keeps "isshow" at "1" and counts down again the next
		// time it is bound.
		if (holder.timer != null) {
			holder.timer.cancel();
			holder.timer = null;
		}
		if (("1").equals(map.get("isshow"))) {
			LogCatUtils.i("是动画Item>>>", "是动画Item>>>" + position);

			// 倒计时showtime毫秒后，若该Item仍显示同一条数据则执行展开动画
			int x = Integer.parseInt(map.get("showtime"));
			LogCatUtils.i("T>>>", ""+x );
			// The holder variable is reassigned above, so the anonymous timer needs this final
			// copy to capture it.
			final ViewHolder capturedHolder = holder;
			// The 1000 ms tick only logs. With a showtime of 3000, ticks come about once a second
			// and onFinish runs after about 3 s.
			holder.timer = new CountDownTimer(x, 1000) {
				public void onTick(long millisUntilFinished) {
					LogCatUtils.i("倒计时>>>", ""+millisUntilFinished );
				}

				@Override
				public void onFinish() {
					LogCatUtils.i("A>>>", "动画开始");
					// If the view has been rebound to another item, its CoopID tag differs and the
					// animation is skipped.
					if (tag.equals(capturedHolder.llItem.getTag().toString())) {
						capturedHolder.llItem.setVisibility(View.VISIBLE);
						addPattern(capturedHolder.llItem, tag, position); // 开始启动动画
					}
					// The flag is cleared whether or not the animation ran, so this item later
					// takes the fixed-height branch.
					mLinkedList.get(position).put("isshow", "0");
				}

			}.start();
		} else {
			LogCatUtils.i("不是是动画Item>>>", "不是是动画Item>>>" + position);
			holder.llItem.setVisibility(View.VISIBLE);
			
			// Layout params are in pixels. A recycled view may keep a partial height from an
			// earlier animation, so the height is reset here.
			holder.llItem.getLayoutParams().height = 190;
			holder.llItem.requestLayout();
		}
		/**
		 * 添加分割线
		 */
		if (position == 0) {
			// The top divider is hidden on the first row and the bottom divider on the last. With
			// 5 rows, position 0 hides its top line and position 4 hides its bottom line.
			holder.ivLineTopTwo.setVisibility(View.GONE);
		} else {
			holder.ivLineTopTwo.setVisibility(View.VISIBLE);
		}
		if (position == mLinkedList.size() - 1) {
			holder.ivLineBtmTwo.setVisibility(View.GONE);
		} else {
			holder.ivLineBtmTwo.setVisibility(View.VISIBLE);
		}
		// 加载头像
		if (mLinkedList.get(position).get("PubImg") != null
				&& !"".equals(mLinkedList.get(position).get("PubImg"))) {
			finalBitmap.display(holder.ivHeadLogo, mLinkedList.get(position)
					.get("PubImg"));
		} else {
			// The drawable is cleared so a recycled view does not keep the previous row's avatar,
			// and the no_image background shows instead.
			holder.ivHeadLogo.setImageDrawable(null);
			holder.ivHeadLogo.setBackgroundResource(R.drawable.no_image);
		}
		// 加载好友上传时间
		if (mLinkedList.get(position).get("PubTime") != null
				&& !"".equals(mLinkedList.get(position).get("PubTime"))) {
			holder.tvAgentTime.setText(String.valueOf(mLinkedList.get(position)
					.get("PubTime")) + "   ");
		} else {
			holder.tvAgentTime.setText("");
		}
		// 加载信息
		holder.tvMessageInfo.setLines(1);
		// Each text field is set to "" when its key is missing or empty, so recycled views never
		// keep the text of another row.
		if (mLinkedList.get(position).get("Title") != null
				&& !"".equals(mLinkedList.get(position).get("Title"))) {
			holder.tvMessageInfo.setText(mLinkedList.get(position).get("Title"));
		} else {
			holder.tvMessageInfo.setText("");
		}
		// rgb(51, 51, 51) is the dark gray #333333.
		holder.tvMessageInfo.setTextColor(Color.rgb(51, 51, 51));
		// 加载副标题
		if (mLinkedList.get(position).get("SubTitle") != null
				&& !"".equals(mLinkedList.get(position).get("SubTitle"))) {
			holder.tvHousType.setText(mLinkedList.get(position).get("SubTitle"));
		} else {
			holder.tvHousType.setText("");
		}
		// 加载房型
		if (mLinkedList.get(position).get("HouseTypeName") != null
				&& !"".equals(mLinkedList.get(position).get("HouseTypeName"))) {
			holder.tvQGType
					.setText(mLinkedList.get(position).get("HouseTypeName"));
		} else {
			holder.tvQGType.setText("");
		}
		// 加载价格
		if (mLinkedList.get(position).get("Price") != null
				&& !"".equals(mLinkedList.get(position).get("Price"))) {
			holder.tvPrice.setText(mLinkedList.get(position).get("Price"));
		} else {
			holder.tvPrice.setText("");
		}
		// 加载价格单位
		if (mLinkedList.get(position).get("UnitName") != null
				&& !"".equals(mLinkedList.get(position).get("UnitName"))) {
			holder.tvPriceName.setText(mLinkedList.get(position).get("UnitName"));
		} else {
			holder.tvPriceName.setText("");
		}

		// A new listener is made on each bind so that it captures this call's position.
		holder.ivHeadLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipYourHonest(position);
			}
		});

		return convertView;
	}

	/**
	 * 开始执行动画</p> view 动画的移动
	 */
	private void addPattern(View viewLl, String tag, final int position) {
		// 动画的监听类
		Animation.AnimationListener al = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		};
		collapse(viewLl, al);
	}

	/**
	 * 动画实现部份
	 */
	private void collapse(final View view, Animation.AnimationListener al) {
		// Each frame sets the layout height to (int)(190 * t) + 2. For example, t = 0.5 gives 97
		// px.
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// The frame at t == 1 is skipped, so the height stays at the last value computed
				// for t below 1.
				if (interpolatedTime != 1) {
					view.getLayoutParams().height = (int) (190 * interpolatedTime) + 2;
					view.requestLayout();
				}
			}
			@Override
			public boolean willChangeBounds() {
				// Returning true tells the animation framework that this animation changes the
				// view's bounds.
				return true;
			}
		};
		if (al != null) {
			animation.setAnimationListener(al);
		}
		animation.setDuration(500);
		view.startAnimation(animation);
	}
	/**
	 * 跳转到好友详情
	 */
	protected void skipYourHonest(int positionIndex) {
		Intent intent = new Intent(mContext, NYourHonestNewActivity.class);
		Bundle bundle = new Bundle();
		// The detail screen receives the row's "Pusher" value under the key "yourID".
		bundle.putString("yourID", mLinkedList.get(positionIndex).get("Pusher"));
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * 解决listView重复渲染</p>
	 * 
	 */
	public static class ViewHolder {
		CircularImageView ivHeadLogo;
		TextView tvAgentTime, tvMessageInfo, tvHousType, tvQGType, tvPrice,
				tvPriceName;
		ImageView ivLineTopTwo, ivLineBtmTwo;
		LinearLayout llItem;
		/**
		 * Each view's timer lives in its holder, so it moves with the recycled view and can be
		 * cancelled on the next bind.
		 */
		CountDownTimer timer;
	}
}
