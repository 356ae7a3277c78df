/*
 * Binds a list of string maps into rows of the activity_recommend_item layout, one map per row,
 * with an avatar image, title, subtitle, price, unit and distance. getView inflates a row once and
 * caches its child views in a ViewHolder stored as the view's tag, so recycled rows skip the
 * lookups and only have their contents reset. Images load through one FinalBitmap instance that
 * the constructor configures and every row shares. Tapping a row's avatar opens
 * NYourHonestNewActivity for the PubID stored on that avatar.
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

public class N4FriendCircleAdapter extends ArrayAdapter<Map<String, String>> {
	private LayoutInflater layoutInflater;
	private Context mContext;
	private List<Map<String, String>> mDatas;
	/**
	 * Created once per adapter by initFinalBitmap and reused for every row's avatar, so its loader
	 * threads and disk cache are shared across rows.
	 */
	private FinalBitmap finalBitmap;

	public N4FriendCircleAdapter(Context context, int resource,
			int textViewResourceId, List<Map<String, String>> objects) {
		super(context, resource, textViewResourceId, objects);
		this.mContext = context;
		layoutInflater = LayoutInflater.from(context);
		// Keeps the same list that was passed to super; getView reads its size to tell whether a
		// row is the last one.
		this.mDatas = objects;
		initFinalBitmap();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the row is not attached here; the ListView attaches
			// the returned view itself.
			convertView = layoutInflater.inflate(
					R.layout.activity_recommend_item, null);
			holder = new ViewHolder();
			holder.ivHeadLogo = (CircularImageView) convertView
					.findViewById(R.id.iv_head_logo);
			holder.tvHousType = (TextView) convertView
					.findViewById(R.id.tv_hous_type);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tvPriceName = (TextView) convertView
					.findViewById(R.id.tv_price_name);
			holder.tvMessageInfo = (TextView) convertView
					.findViewById(R.id.tv_message_info);
			holder.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_distance); // 距离
			try {
				holder.viewBar = convertView.findViewById(R.id.view_bar);
			} catch (Exception e) {

			}
			// Storing the holder as the tag is what lets the else branch recover the cached child
			// views when the ListView hands back a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getItem comes from ArrayAdapter and reads the list given to the constructor, the same
		// one held in mDatas.
		Map<String, String> mapCell = getItem(position);

		// 图片
		if (mapCell.get("PubImg") != null
				&& !"".equals(mapCell.get("PubImg"))) {
			// FinalBitmap loads the PubImg URL into the avatar view.
			finalBitmap.display(holder.ivHeadLogo, mapCell.get("PubImg"));
		} else {
			// Clearing the drawable matters because a recycled row may still show the previous
			// row's image; the no_image background then shows through.
			holder.ivHeadLogo.setImageDrawable(null);
			holder.ivHeadLogo.setBackgroundResource(R.drawable.no_image);
		}
		
		// Line count and text color are reapplied on every bind rather than only on inflation, so
		// a row looks the same whatever it showed before being recycled.
		holder.tvMessageInfo.setLines(1);
		// 标题
		if (mapCell.get("Title") != null
				&& !"".equals(mapCell.get("Title"))) {
			holder.tvMessageInfo.setText(mapCell.get("Title"));
		} else {
			holder.tvMessageInfo.setText("");
		}
		holder.tvMessageInfo.setTextColor(Color.rgb(51, 51, 51));
		
		// 副标题
		if (mapCell.get("SubTitle") != null
				&& !"".equals(mapCell.get("SubTitle"))) {
			holder.tvHousType.setText(mapCell.get("SubTitle"));
		} else {
			holder.tvHousType.setText("");
		}
		// 价格
		if (mapCell.get("Price") != null
				&& !"".equals(mapCell.get("Price"))) {
			holder.tvPrice.setText(mapCell.get("Price"));
		} else {
			holder.tvPrice.setText("");
		}
		// 单位
		if (mapCell.get("UnitName") != null
				&& !"".equals(mapCell.get("UnitName"))) {
			holder.tvPriceName.setText(mapCell.get("UnitName"));
		} else {
			// A missing or empty UnitName falls back to a fixed unit string instead of blank text.
			holder.tvPriceName.setText("万");
		}
		// 距离
		if (mapCell.get("DistAndTime") != null
				&& !"".equals(mapCell.get("DistAndTime"))) {
			holder.tvDistance.setText(mapCell.get("DistAndTime"));
			holder.tvDistance.setVisibility(View.VISIBLE);
		} else {
			holder.tvDistance.setText("");
			// GONE rather than INVISIBLE, so rows without a distance reserve no space for it.
			holder.tvDistance.setVisibility(View.GONE);
		}

		// The click handler reads this tag, so the avatar always carries the id of the row it was
		// last bound to.
		holder.ivHeadLogo.setTag(mapCell.get("PubID"));
		holder.ivHeadLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				skipYourHonest(v.getTag().toString());
			}
		});

		holder.viewBar.setVisibility(View.GONE);
		if (position == mDatas.size() - 1) {
			holder.viewBar.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		CircularImageView ivHeadLogo;
		TextView tvHousType;
		TextView tvPrice;
		TextView tvPriceName;
		TextView tvMessageInfo;
		TextView tvDistance;
		View viewBar;
	}

	private void initFinalBitmap() {
		// Uses the application context so the loader does not keep a reference to the context
		// passed to the adapter.
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		finalBitmap.configBitmapLoadThreadSize(3);// 并发线程数（最小是1）
		// The disk cache lives in the app's internal files directory.
		finalBitmap.configDiskCachePath(mContext.getApplicationContext()
				.getFilesDir().toString());// 设置路径
		// 1024 * 1024 * 10 = 10,485,760 bytes, a 10 MB disk cache.
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);// 设置缓存
		finalBitmap.configLoadingImage(null);// 设置默认图片
	}

	/**
	 * 跳转到个人荣誉
	 */
	private void skipYourHonest(String yourId) {
		Intent intent = new Intent(mContext, NYourHonestNewActivity.class);
		Bundle bundle = new Bundle();
		// Passes the PubID taken from the tapped avatar's tag under the key yourID.
		bundle.putString("yourID", yourId);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

}
