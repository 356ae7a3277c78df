/*
 * Feeds a ListView from a shared list of string maps, one row per record, showing a pusher's
 * avatar, push time, source, title, house type, price and unit. getView reuses child views cached
 * in a ViewHolder and writes an empty string for any missing text. A record flagged "isshow" = "1"
 * starts a CountDownTimer, and only one can be pending per CoopID. When the timer ends, the row
 * expands by a height animation if its view still shows that CoopID, and the flag is set to "0" so
 * later binds use the fixed height. Tapping the avatar opens NYourHonestNewActivity for the row's
 * Pusher.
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

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalBitmap;

public class HomeAnimAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context mContext;
	
	/**
	 * This is the caller's list itself, not a copy: getView reads it by position and the timer
	 * callback writes "isshow" back into it.
	 */
	private LinkedList<Map<String, String>> mLinkedList;

	// CoopIDs whose animation timer has started and not yet finished.
	private Set<String> mPendingTimers = new HashSet<String>();

	public HomeAnimAdapter(Context context,LinkedList<Map<String, String>> linkedList) {
		layoutInflater = LayoutInflater.from(context);
		mContext = context;
		initFinalBitmap();
		mLinkedList = linkedList;
	}
	
	private FinalBitmap finalBitmap;
	private void initFinalBitmap() {
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		finalBitmap.configBitmapLoadThreadSize(3);
		// 设置下载图片本地缓存地址
		finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
		// 设定硬盘文件缓存容量大小
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
		finalBitmap.configLoadingImage(null);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// A new row is inflated and its child views are looked up once; a recycled convertView
		// already carries its ViewHolder as its tag.
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.activity_d_zfw_firstpager_item_nn, null);
			holder = new ViewHolder();
			holder.ivHeadLogo = (CircularImageView) convertView.findViewById(R.id.iv_head_logo);
			holder.tvAgentTime = (TextView) convertView.findViewById(R.id.tv_agent_time);
			holder.tvAgentType = (TextView) convertView.findViewById(R.id.tv_agent_type);
			holder.tvMessageInfo = (TextView) convertView.findViewById(R.id.tv_message_info);
			holder.ivLineTopTwo = (ImageView) convertView.findViewById(R.id.iv_line_top_two);
			holder.ivLineBtmTwo = (ImageView) convertView.findViewById(R.id.iv_line_btm_two);
			holder.tvQGType = (TextView) convertView.findViewById(R.id.tv_qg_type);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tvPriceName = (TextView) convertView.findViewById(R.id.tv_price_name);
			holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		LogCatUtils.i("列表条数>>>", "" + mLinkedList.size());
		final Map<String,String> map = mLinkedList.get(position);
		
		holder.llItem.setVisibility(View.VISIBLE);
		final ViewHolder holder1 = holder;
		// The CoopID tag on llItem records which record this row view shows now. A pending timer
		// checks it because ListView may have rebound the view to another record before the delay
		// ends.
		final String tag = map.get("CoopID");
		holder1.llItem.setTag(tag);
		if("1".equals(map.get("isshow"))){
			//动画
			LogCatUtils.i("是动画Item>>>", "是动画Item>>>" + position);
			// showtime is the delay in milliseconds, e.g. "3000" waits three seconds before
			// expanding; a missing or non-integer value makes parseInt throw.
			int T = Integer.parseInt(map.get("showtime"));
			LogCatUtils.i("T>>>", "" + T);
			// add returns false when this CoopID already has a pending timer, so rebinding the row
			// during the delay, such as scrolling it out and back, does not start a second
			// countdown.
			if (mPendingTimers.add(tag)) {
			// The 1000 ms tick interval only drives the logging in onTick; the real work happens
			// in onFinish.
			new CountDownTimer(T, 1000) {
				@Override
				public void onFinish() {
					LogCatUtils.i("A>>>","动画开始");
					mPendingTimers.remove(tag);
					// If the view was recycled for another record, the expansion is skipped, but
					// the flag below is still cleared, so this record will not animate later.
					if(tag.equals(holder1.llItem.getTag().toString())){
						holder1.llItem.setVisibility(View.VISIBLE);
						addPattern(holder1.llItem,tag,position);
					}
					// This uses the position captured at bind time; clearing the flag makes the
					// next bind of that position take the fixed-height branch.
					mLinkedList.get(position).put("isshow","0");//修改动画状态为0
				}
				@Override
				public void onTick(long millisUntilFinished) {
					LogCatUtils.i("倒计时>>>", "" + millisUntilFinished);
				}
			}.start();
			}
		}else{
			LogCatUtils.i("不是是动画Item>>>", "不是是动画Item>>>" + position);
			holder.llItem.setVisibility(View.VISIBLE);
			// 82 * 2 = 164 px, the same span that the expand animation in collapse scales from its
			// 2 px start.
			holder.llItem.getLayoutParams().height = 82 * 2;
			holder.llItem.requestLayout();
		}
		
		

		// 根据列表位置，隐藏第一项的顶边线和最后一项的底边线
		if (position == 0) {
			holder.ivLineTopTwo.setVisibility(View.GONE);
		} else {
			holder.ivLineTopTwo.setVisibility(View.VISIBLE);
		}
		// In a one-row list both lines are hidden, since position 0 is also the last.
		if (position == mLinkedList.size() - 1) {
			holder.ivLineBtmTwo.setVisibility(View.GONE);
		} else {
			holder.ivLineBtmTwo.setVisibility(View.VISIBLE);
		}
		
		// With no PusherImage, any bitmap left from a recycled row is cleared and the no_image
		// background is shown; otherwise FinalBitmap loads the URL into the avatar.
		if (mLinkedList.get(position).get("PusherImage") != null && !"".equals(mLinkedList.get(position).get("PusherImage"))) {
			finalBitmap.display(holder.ivHeadLogo, mLinkedList.get(position).get("PusherImage"));
		} else {
			holder.ivHeadLogo.setImageDrawable(null);
			holder.ivHeadLogo.setBackgroundResource(R.drawable.no_image);
		}
		// Like every text field below, a null or empty value writes "", so a recycled row never
		// keeps the previous record's text.
		if (mLinkedList.get(position).get("PushTimeName") != null && !"".equals(mLinkedList.get(position).get("PushTimeName"))) {
			holder.tvAgentTime.setText(mLinkedList.get(position).get("PushTimeName") + "   ");
		} else {
			holder.tvAgentTime.setText("");
		}
		if (mLinkedList.get(position).get("PushSource") != null && !"".equals(mLinkedList.get(position).get("PushSource"))) {
			// The source gets the prefix 来自, e.g. a source "X" shows as "来自X".
			holder.tvAgentType.setText("来自" + mLinkedList.get(position).get("PushSource"));
		} else {
			holder.tvAgentType.setText("");
		}
		// 消息只显示一行
		holder.tvMessageInfo.setLines(1);
		if (mLinkedList.get(position).get("CoopTitle") != null && !"".equals(mLinkedList.get(position).get("CoopTitle"))) {
			holder.tvMessageInfo.setText(mLinkedList.get(position).get("CoopTitle"));
		} else {
			holder.tvMessageInfo.setText("");
		}
		holder.tvMessageInfo.setTextColor(Color.rgb(102, 102, 102));// 字体灰色
		if (mLinkedList.get(position).get("HouseTypeName") != null && !"".equals(mLinkedList.get(position).get("HouseTypeName"))) {
			holder.tvQGType.setText(mLinkedList.get(position).get("HouseTypeName"));
		} else {
			holder.tvQGType.setText("");
		}
		if (mLinkedList.get(position).get("Price") != null && !"".equals(mLinkedList.get(position).get("Price"))) {
			holder.tvPrice.setText(mLinkedList.get(position).get("Price"));
		} else {
			holder.tvPrice.setText("");
		}

		if (mLinkedList.get(position).get("UnitName") != null && !"".equals(mLinkedList.get(position).get("UnitName"))) {
			holder.tvPriceName.setText(mLinkedList.get(position).get("UnitName"));
		} else {
			holder.tvPriceName.setText("");
		}
		
		//点击头像
		holder.ivHeadLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new listener with this bind's position is set on every bind, so a recycled
				// avatar opens the record it shows now.
				skipYourHonest(position);
			}
		});
		return convertView;
	}
	
	//动画
	private void addPattern(final View viewLl,final String tag,final int position){
		// All callbacks are empty, so nothing follows the expansion, and the row keeps the height
		// of the last animated frame.
		Animation.AnimationListener al = new Animation.AnimationListener() {			//监听动画是否结束的监听
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		};
		collapse(viewLl,al);
	}
	
	
	/**
	 * Grows the view's layout height from 2 px toward 166 px over 500 ms by rewriting it on every
	 * animation frame.
	 */
	private void collapse(final View view,Animation.AnimationListener al) {
		Animation animation = new Animation() {		//定义Animation对象	
			// 执行逐帧动画的回调方法
			// 该方法中的interpolatedTime代表当前动画已经执行的百分比。该参数的取值范围是0~1
			@Override
			protected void applyTransformation(float interpolatedTime,Transformation t) {
				//当动画执行百分比不为1时，执行
				if (interpolatedTime != 1) {   
					//获取该View对象的布局参数，如果该动画没有执行完毕，则不断增加布局的高度
					view.getLayoutParams().height = (int) (164*interpolatedTime)+2;
					// Worked values: t = 0 gives 2 px, t = 0.5 gives 84 px and t = 0.9 gives 149
					// px. The frame at exactly 1 is skipped, so the final height is the value from
					// the last earlier frame.
					view.requestLayout();
				}
			}
			// 动画执行过程中会改变View的大小
			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		if(al!=null){
			animation.setAnimationListener(al);	//为Animation添加动画执行的监听器。
		}
		animation.setDuration(500);		//设置动画持续的时长。
		view.startAnimation(animation); 	//启动动画。
	}
	
	/**
	 * 跳转到经纪人自己的评价页面
	 * 
	 * @param positionIndex
	 */
	protected void skipYourHonest(int positionIndex) {
		Intent intent = new Intent(mContext,NYourHonestNewActivity.class);
		Bundle bundle = new Bundle();
		// The row's Pusher value goes into the extras under "yourID"; when the key is absent, null
		// is stored.
		bundle.putString("yourID",mLinkedList.get(positionIndex).get("Pusher"));
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	public static class ViewHolder {
		CircularImageView ivHeadLogo;
		TextView tvAgentTime;
		TextView tvAgentType;
		TextView tvMessageInfo;
		TextView tvQGType;
		TextView tvPrice;
		TextView tvPriceName;
		ImageView ivLineTopTwo;
		ImageView ivLineBtmTwo;
		LinearLayout llItem;
		
	}
}
