/*
 * Binds push-feed records, each a map of string fields, into timeline rows with the pusher's
 * avatar, push time, source, title, demand type and price. Avatars load through one FinalBitmap
 * instance that the constructor configures, and rows are recycled through a ViewHolder kept in the
 * view tag. Tapping an avatar opens NYourHonestNewActivity with that record's "Pusher" value.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.a.NYourHonestNewActivity;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class NFirstPageAdapter extends BaseAdapter {
	private LinkedList<Map<String, String>> mLinkedList;
	private ViewHolder holder;
	private Context mContext;
	/**
	 * Never read or written after initialization here.
	 */
	private String strUserId = "";
	private LayoutInflater layoutInflater;// 视图容器
	private FinalBitmap finalBitmap;

	public NFirstPageAdapter(Context context, LinkedList<Map<String, String>> mLinkedList) {
		layoutInflater = LayoutInflater.from(context);// 初始化布局管理器
		this.mContext = context;
		// Runs before the list is assigned and needs only mContext, which is set on the line
		// before.
		initFinalBitmap();
		this.mLinkedList = mLinkedList;
	}

	private void initFinalBitmap() {
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		// At most three images load at once, with a disk cache in the app's files directory capped
		// at 10 * 1024 * 1024 = 10,485,760 bytes.
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
		finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
		finalBitmap.configLoadingImage(null);
	}

	@Override
	public int getCount() {
		return null != mLinkedList ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Neither item lookup nor item ids are supported; both return fixed values.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = layoutInflater.inflate(R.layout.activity_d_zfw_firstpager_item_nn, null);
			holder = new ViewHolder();
			holder.ivHeadLogo = (CircularImageView) view.findViewById(R.id.iv_head_logo);

			holder.tvAgentTime = (TextView) view.findViewById(R.id.tv_agent_time);
			holder.tvAgentType = (TextView) view.findViewById(R.id.tv_agent_type);
			holder.tvMessageInfo = (TextView) view.findViewById(R.id.tv_message_info);
			holder.ivLineTopTwo = (ImageView) view.findViewById(R.id.iv_line_top_two);
			holder.ivLineBtmTwo = (ImageView) view.findViewById(R.id.iv_line_btm_two);
			holder.tvQGType = (TextView) view.findViewById(R.id.tv_qg_type);
			holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
			holder.tvPriceName = (TextView) view.findViewById(R.id.tv_price_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The connecting lines hide at the ends of the timeline: the first row has no top line,
		// the last has no bottom line, and a single-row list hides both.
		if (position == 0) {
			holder.ivLineTopTwo.setVisibility(View.GONE);
		} else {
			holder.ivLineTopTwo.setVisibility(View.VISIBLE);
		}
		if (position == (mLinkedList.size() - 1)) {
			holder.ivLineBtmTwo.setVisibility(View.GONE);
		} else {
			holder.ivLineBtmTwo.setVisibility(View.VISIBLE);
		}

		// 推送人头像
		if (mLinkedList.get(position).get("PusherImage") != null
				&& !"".equals(mLinkedList.get(position).get("PusherImage"))) {
			finalBitmap.display(holder.ivHeadLogo, mLinkedList.get(position).get("PusherImage"));
		} else {
			// The drawable is cleared before the placeholder background is set, so a recycled row
			// does not keep an earlier pusher's avatar.
			holder.ivHeadLogo.setImageDrawable(null);
			holder.ivHeadLogo.setBackgroundResource(R.drawable.no_image);
		}
		// 推送时间
		if (mLinkedList.get(position).get("PushTimeName") != null
				&& !"".equals(mLinkedList.get(position).get("PushTimeName"))) {
			// Three trailing spaces separate the time from the source text beside it.
			holder.tvAgentTime.setText(mLinkedList.get(position).get("PushTimeName") + "   ");
		} else {
			holder.tvAgentTime.setText("");
		}
		// 推送来源
		if (mLinkedList.get(position).get("PushSource") != null
				&& !"".equals(mLinkedList.get(position).get("PushSource"))) {
			holder.tvAgentType.setText("来自" + mLinkedList.get(position).get("PushSource"));
		} else {
			holder.tvAgentType.setText("");
		}
		// 信息
		holder.tvMessageInfo.setLines(1);
		if (mLinkedList.get(position).get("CoopTitle") != null
				&& !"".equals(mLinkedList.get(position).get("CoopTitle"))) {
			holder.tvMessageInfo.setText(mLinkedList.get(position).get("CoopTitle"));
		} else {
			holder.tvMessageInfo.setText("");
		}
		holder.tvMessageInfo.setTextColor(Color.rgb(102, 102, 102));

		// 求购求租类型
		if (mLinkedList.get(position).get("HouseTypeName") != null
				&& !"".equals(mLinkedList.get(position).get("HouseTypeName"))) {
			holder.tvQGType.setText(mLinkedList.get(position).get("HouseTypeName"));
		} else {
			holder.tvQGType.setText("");
		}
		// 价格
		if (mLinkedList.get(position).get("Price") != null && !"".equals(mLinkedList.get(position).get("Price"))) {
			holder.tvPrice.setText(mLinkedList.get(position).get("Price"));
		} else {
			holder.tvPrice.setText("");
		}
		// 价格单位
		if (mLinkedList.get(position).get("UnitName") != null
				&& !"".equals(mLinkedList.get(position).get("UnitName"))) {
			holder.tvPriceName.setText(mLinkedList.get(position).get("UnitName"));
		} else {
			holder.tvPriceName.setText("");
		}
		
		// 点击头像查看推送人
		holder.ivHeadLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the clicked position's map when the tap happens, not when the row was
				// bound.
				skipYourHonest(position);
				
			}
		});

		return view;
	}

	public static class ViewHolder {
		CircularImageView ivHeadLogo;
		ImageView ivLineTopTwo;
		ImageView ivLineBtmTwo;
		TextView tvAgentTime;
		TextView tvAgentType;
		TextView tvMessageInfo;
		TextView tvQGType;
		TextView tvPrice;
		TextView tvPriceName;
	}

	/**
	 * 跳转到TA的诚意
	 */
	protected void skipYourHonest(int positionIndex) {
		Intent intent = new Intent(mContext, NYourHonestNewActivity.class);
		Bundle bundle = new Bundle();
		// The pusher id goes into the extras under "yourID".
		bundle.putString("yourID", mLinkedList.get(positionIndex).get("Pusher"));
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
}
