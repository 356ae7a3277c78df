/*
 * Generic list adapter driven by two parallel arrays: data keys in sData and view IDs in vId,
 * matched by index. For every index except the last, the adapter looks up the view and fills it
 * from the row map. Image views get a remote picture and text views get the value. The last key is
 * not bound to a view. Its value instead chooses which price field goes into the view at vId[12].
 * Index 11 is special: it also writes the first ten characters of PubTime into the view at
 * vId[14].
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.ui.view.RoundImageView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class HouseCustomAdapter extends BaseAdapter {
	private LayoutInflater mInflater;// 视图容器
	private LinkedList<Map<String, String>> mLinkedList;
	/**
	 * Map keys per position; its length sets how many views are bound, and its last entry is the
	 * cooperation-type key.
	 */
	private String strData[];
	private int layoutId;
	private int viewId[];
	private View view[];
	public Context mContext; // 上下文

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param layId
	 *            Item 布局
	 * @param sData
	 *            数据 key 数组
	 * @param vId
	 *            控件的ID 数组
	 */
	public HouseCustomAdapter(Context context, LinkedList<Map<String, String>> list, int layId, String sData[], int vId[]) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);// 创建视图容器并设置上下文
		layoutId = layId;
		viewId = vId;
		strData = sData;
		// Scratch slots refilled on each getView call, sized to the key array rather than to vId.
		view = new View[strData.length];
		mLinkedList = list;

	}

	// 项目内容
	@Override
	public int getCount() {// 总共多少个项目
		return mLinkedList == null ? 0 : mLinkedList.size();
	}

	@Override
	public Object getItem(int position) {// 代表setOnItemClickListener里面的参数
		return null;
	}

	@Override
	public long getItemId(int position) {// 代表setOnItemClickListener里面的参数
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, since convertView is not reused. No state from an
		// earlier row carries over.
		convertView = mInflater.inflate(layoutId, null);
		try {
			for (int i = 0; i < view.length; i++) {
				if (i < view.length - 1) {
					view[i] = convertView.findViewById(viewId[i]);
					if (view[i] instanceof ImageView) {
						// Every ImageView found here must be a RoundImageView, since it is cast
						// directly.
						RoundImageView vi = (RoundImageView) view[i];
						try {
							vi.setImageResource(R.drawable.no_img);
							vi.setTag(mLinkedList.get(position).get(strData[i]));
							String imgUrl = mLinkedList.get(position).get(strData[i]);
							FinalBitmap fb = FinalBitmap.create(mContext.getApplicationContext());
							fb.configBitmapLoadThreadSize(3);
							fb.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
							fb.configDiskCacheSize(1024 * 1024 * 10);
							fb.configLoadingImage(R.drawable.no_img);
							fb.display(vi, imgUrl);

						} catch (Exception e) {
							System.out.println(e.toString());
						}

					} else if (view[i] != null) {
						TextView tv = (TextView) view[i];
						try {
							// Index 11 needs vId to hold at least 15 entries. The same for
							// PubTime: "YYYY-MM-DD hh:mm" gives "YYYY-MM-DD". With a requirement
							// value, four spaces go before the date; an empty or null value hides
							// the view. Any failure is caught and printed.
							if (i == 11) {// 房源要求和发布时间
								TextView tvTime = (TextView) convertView.findViewById(viewId[14]);
								String time = mLinkedList.get(position).get("PubTime");
								if (!"".equals(mLinkedList.get(position).get(strData[i])) && mLinkedList.get(position).get(strData[i]) != null) {
									tv.setText((new StringBuilder(String.valueOf(mLinkedList.get(position).get(strData[i]).toString()))).toString());
									tvTime.setText("    " + time.substring(0, 10));
								} else {
									view[i].setVisibility(View.GONE);
									tvTime.setText(time.substring(0, 10));
								}
							} else {
								tv.setText(mLinkedList.get(position).get(strData[i]).toString());
							}

						} catch (Exception e) {
							System.out.println(e.toString());
						}
					}
				} else {
					// Type "1" puts Total_Price and type "3" puts Unit_Price into the view at
					// vId[12]. An empty or null type, or any other value, leaves that view as
					// inflated.
					if (i == view.length - 1) {// 判断是二手房 总价 和出租房租金
						if ("".equals(mLinkedList.get(position).get(strData[i])) || mLinkedList.get(position).get(strData[i]) == null) {

						} else {
							TextView tvPrice = (TextView) convertView.findViewById(viewId[12]);// 获取价格控件
							if ("1".equals(mLinkedList.get(position).get(strData[i]))) {// 二手房 出售房
								tvPrice.setText(mLinkedList.get(position).get("Total_Price"));
								LogCatUtils.i("二手房：", mLinkedList.get(position).get("Unit"));
							} else if ("3".equals(mLinkedList.get(position).get(strData[i]))) {// 出租房
								tvPrice.setText(mLinkedList.get(position).get("Unit_Price"));
								LogCatUtils.i("出租房：", mLinkedList.get(position).get("Unit"));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public LinkedList<Map<String, String>> getmNotices() {
		return mLinkedList;
	}

	/**
	 * Replaces the row list; getCount and getView read the new list from then on.
	 */
	public void setmNotices(LinkedList<Map<String, String>> mLinkedList) {
		this.mLinkedList = mLinkedList;
	}

}
