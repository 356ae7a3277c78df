/*
 * Binds a list of rows, each a map of strings, to item views built from one layout, and reuses
 * every inflated view through a ViewHolder kept in its tag. getView copies the row's text fields
 * into the holder's views and loads the head image through a FinalBitmap that the constructor sets
 * up once. Tapping the head image opens NYourHonestNewActivity with the row's PubID.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.a.NYourHonestNewActivity;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class N2HomeAnimAdapter extends ArrayAdapter<Map<String, String>> {

	/**
	 * The same list object handed to the ArrayAdapter; here it is read only to find the last
	 * position.
	 */
	private List<Map<String, String>> mDatas;
	private LayoutInflater layoutInflater;
	private Context mContext;
	private FinalBitmap finalBitmap;

	public N2HomeAnimAdapter(Context context, int resource,
			int textViewResourceId, List<Map<String, String>> objects) {
		super(context, resource, textViewResourceId, objects);
		this.mContext = context;
		this.layoutInflater = LayoutInflater.from(context);
		mDatas = objects;
		// initFinalBitmap reads mContext, so it has to run after mContext is assigned.
		initFinalBitmap();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Map<String, String> mapCell = null;
		// A recycled view already carries its holder in its tag, so the findViewById lookups run
		// only for newly inflated rows.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_d_zfw_firstpager_item_nm, null);
			holder = new ViewHolder();

			holder.ivHeadLogo = (CircularImageView) convertView
					.findViewById(R.id.iv_head_logo);
			holder.tvAgentTime = (TextView) convertView
					.findViewById(R.id.tv_agent_time);
			holder.tvHousType = (TextView) convertView
					.findViewById(R.id.tv_hous_type);
			holder.tvQGType = (TextView) convertView
					.findViewById(R.id.tv_qg_type);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tvPriceName = (TextView) convertView
					.findViewById(R.id.tv_price_name);
			holder.tvMessageInfo = (TextView) convertView
					.findViewById(R.id.tv_message_info);
			try {
				holder.viewBar = convertView.findViewById(R.id.view_bar);
			} catch (Exception e) {
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		mapCell = getItem(position);

		// Each field below follows the same rule: a null or "" value clears its view, because a
		// recycled row would otherwise keep the previous row's text or image.
		if (!((mapCell.get("PubImg") == null) || ("".equals(mapCell
				.get("PubImg"))))) {
			finalBitmap.display(holder.ivHeadLogo, mapCell.get("PubImg"));
		} else {
			// The drawable is cleared before the placeholder background is set, so a recycled row
			// does not show the previous row's downloaded image on top of the placeholder.
			holder.ivHeadLogo.setImageDrawable(null);
			holder.ivHeadLogo.setBackgroundResource(R.drawable.no_image);
		}

		if (!((mapCell.get("PubTimeName") == null) || ("".equals(mapCell
				.get("PubTimeName"))))) {
			holder.tvAgentTime.setText(mapCell.get("PubTimeName") + "   ");
		} else {
			holder.tvAgentTime.setText("");
		}

		// The message text is fixed to a height of one line.
		holder.tvMessageInfo.setLines(1);
		if (!((mapCell.get("Title") == null) || ("".equals(mapCell
				.get("Title"))))) {
			holder.tvMessageInfo.setText(mapCell.get("Title"));
		} else {
			holder.tvMessageInfo.setText("");
		}

		holder.tvMessageInfo.setTextColor(Color.rgb(51, 51, 51));

		if (!((mapCell.get("SubTitle") == null) || ("".equals(mapCell
				.get("SubTitle"))))) {
			holder.tvHousType.setText(mapCell.get("SubTitle"));
		} else {
			holder.tvHousType.setText("");
		}

		if (!((mapCell.get("HouseTypeName") == null) || ("".equals(mapCell
				.get("HouseTypeName"))))) {
			holder.tvQGType.setText(mapCell.get("HouseTypeName"));
		} else {
			holder.tvQGType.setText("");
		}

		if (!((mapCell.get("Price") == null) || ("".equals(mapCell
				.get("Price"))))) {
			holder.tvPrice.setText(mapCell.get("Price"));
		} else {
			holder.tvPrice.setText("");
		}

		if (!((mapCell.get("UnitName") == null) || ("".equals(mapCell
				.get("UnitName"))))) {
			holder.tvPriceName.setText(mapCell.get("UnitName"));
		} else {
			holder.tvPriceName.setText("");
		}

		// The id sits in the logo's tag because the listener reads it from the tapped view, not
		// from mapCell.
		holder.ivHeadLogo.setTag(mapCell.get("PubID"));
		holder.ivHeadLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipYourHonest(v.getTag().toString());
			}
		});

		// The separator bar is hidden on every row, the last one included.
		holder.viewBar.setVisibility(View.GONE);
		if (position == mDatas.size() - 1) {
			holder.viewBar.setVisibility(View.GONE);
		}

		return convertView;
	}

	// 初始图片下载
	private void initFinalBitmap() {
		// 初始化FinalBitmap模块
		// 设置下载图片的线程池大小为3,同时最多下载3张
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		// At most 3 images download at once. The disk cache lives in the app's files directory and
		// holds 1024 * 1024 * 10 = 10,485,760 bytes.
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(mContext.getApplicationContext()
				.getFilesDir().toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
		// With a null loading image, nothing shows in the view while a download runs.
		finalBitmap.configLoadingImage(null);
	}

	/**
	 * This starts the activity with the id under the key "yourID", and it makes no login check
	 * first.
	 */
	private void skipYourHonest(String yourId) {
		Intent intent = new Intent(mContext, NYourHonestNewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("yourID", yourId);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	public class ViewHolder {
		CircularImageView ivHeadLogo;
		TextView tvAgentTime;
		TextView tvHousType;
		TextView tvQGType;
		TextView tvPrice;
		TextView tvPriceName;
		TextView tvMessageInfo;
		View viewBar;
	}

}
