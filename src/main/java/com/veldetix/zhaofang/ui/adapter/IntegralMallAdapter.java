/*
 * Lists points-mall redemption records, one row per map in the caller's list, showing credits
 * spent, gift description, order status and creation time. The constructor sets up a FinalBitmap
 * image loader, and getView binds each row through a holder cached on recycled views.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 积分商城
 */
public class IntegralMallAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Rows read by the keys Credits, Description, OrderStatus and CreateTime.
	 */
	private LinkedList<Map<String, String>> mLinkedList;
	private Context mContext;
	private FinalBitmap finalBitmap;
	private ViewHolder holder;

	public IntegralMallAdapter(Context context,
			LinkedList<Map<String, String>> mLinkedList, ListItemClickHelp callback) {
		layoutInflater = LayoutInflater.from(context);
		mContext = context;
		initFinalBitmap();
		this.mLinkedList = mLinkedList;
	}

	/**
	 * 图片 加载类初始化
	 */
	private void initFinalBitmap() {
		// Uses the application context for the loader, with three threads and a 10 MB disk cache
		// in the app files directory.
		finalBitmap = FinalBitmap
				.create(mContext.getApplicationContext());// 初始化FinalBitmap模块
		finalBitmap.configBitmapLoadThreadSize(3);// 设置同时加载Bitmap的线程数量值
		finalBitmap.configDiskCachePath(mContext.getApplicationContext()
				.getFilesDir().toString());// 设置图片下载缓存的缓存地址
		finalBitmap.configDiskCacheSize(10 * 1024 * 1024);// 设置磁盘缓存的空间大小,10M(10MB *1024KB *1024B)
		finalBitmap.configLoadingImage(null);// 设置Bitmap加载中显示的图片
		finalBitmap.configLoadingImage(R.drawable.no_header);
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_a_integral_mall_item, null);
			holder = new ViewHolder();

			holder.tv_add_sub = (TextView) convertView
					.findViewById(R.id.tv_add_sub);
			holder.tv_gift = (TextView) convertView.findViewById(R.id.tv_gift);
			holder.tv_gift_state = (TextView) convertView.findViewById(R.id.tv_gift_state);
			holder.tv_a_date = (TextView) convertView.findViewById(R.id.tv_a_date);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// num stays 0 when Credits is missing or not a number; Double.parseDouble throws on both,
		// and the catch swallows it.
		double num = 0;
		DecimalFormat df = new DecimalFormat("######0.00");
		try {
			num = Double.parseDouble(mLinkedList.get(position).get("Credits"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Credits are shown as a deduction with two decimals: "120" becomes "-120.00", and a
		// missing value becomes "-0.00".
		holder.tv_add_sub.setText("-" + df.format(num));
		holder.tv_gift.setText(mLinkedList.get(position).get("Description"));
		// The status is wrapped in parentheses, so "Shipped" shows as "(Shipped)".
		holder.tv_gift_state.setText("(" + mLinkedList.get(position).get("OrderStatus") + ")");
		holder.tv_a_date.setText(mLinkedList.get(position).get(
				"CreateTime"));
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_add_sub, tv_gift, tv_gift_state, tv_a_date, tv_a_time;
		
	}
}
