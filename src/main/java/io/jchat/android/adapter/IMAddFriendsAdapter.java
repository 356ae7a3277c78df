/*
 * Binds a list of contact records, each a string map, to rows of the im_activity_a_friends_items
 * layout. The constructor keeps the list and click callback and configures an avatar image loader.
 * getView recycles rows through a ViewHolder tag and fills the name, distance, agent type and
 * mobile number from map keys, with fixed placeholders for missing values. Avatar taps go to the
 * callback with the row position.
 */
package io.jchat.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 通讯录 适配器
 */

public class IMAddFriendsAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context mContext;
	private LinkedList<Map<String, String>> mLinkedList;

	private ListItemClickHelp callback;

	/**
	 * Overwritten with each bound row's Yj_AgentID and copied into that row's avatar tag.
	 */
	private String strUserId;
	private FinalBitmap finalBitmap;// 声明FinalBitmap

	public IMAddFriendsAdapter(Context context,
			LinkedList<Map<String, String>> mLinkedList,
			ListItemClickHelp callback) {
		this.layoutInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mLinkedList = mLinkedList;
		this.callback = callback;

		// 创建FinalBitmap的对象
		initFinalBitmap();
	}

	/**
	 * One loader per adapter: one loading thread, a disk cache in the app's files directory
	 * limited to 10,485,760 bytes, and no_header shown while loading.
	 */
	private void initFinalBitmap() {
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());// 初始化
		finalBitmap.configBitmapLoadThreadSize(1);
		finalBitmap.configDiskCachePath(mContext.getApplicationContext()
				.getFilesDir().toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
		finalBitmap.configLoadingImage(R.drawable.no_header);// 设置默认图片
	}

	@Override
	public int getCount() {

		return null != mLinkedList ? mLinkedList.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		// Returns the row's map; a position outside the list throws IndexOutOfBoundsException.
		return mLinkedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final int p = position;
		final int viewId;
		// Child views are looked up only when a row is inflated; a recycled row returns its
		// ViewHolder from the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.im_activity_a_friends_items, null);
			holder = new ViewHolder();

			holder.iv_photo = (CircularImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.iv_attention = (ImageView) convertView
					.findViewById(R.id.iv_attention);

			holder.txt_userName = (TextView) convertView
					.findViewById(R.id.txt_userName);

			holder.txt_attentionName = (TextView) convertView
					.findViewById(R.id.txt_attentionName);

			holder.txt_areaName = (TextView) convertView
					.findViewById(R.id.txt_areaName);

			holder.txt_attention_number = (TextView) convertView
					.findViewById(R.id.txt_attention_number);

			holder.txt_attentioned_number = (TextView) convertView
					.findViewById(R.id.txt_attentioned_number);

			holder.ll_attention = (LinearLayout) convertView
					.findViewById(R.id.ll_attention);

			holder.ll_cancel_attention = (LinearLayout) convertView
					.findViewById(R.id.ll_cancel_attention);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Null entries skip all binding and leave the recycled row's old contents in place.
		if (mLinkedList.get(position) != null) {

			final View view = convertView;
			viewId = holder.iv_photo.getId();

			// The listener is replaced on every bind so p is this row's position. viewId is the
			// avatar's id, so the callback knows the avatar was the source.
			holder.iv_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onClick(view, parent, p, viewId);
				}
			});

			strUserId = mLinkedList.get(position).get("Yj_AgentID");

			// The placeholder goes in first, so a reused row does not show the old avatar while
			// the new one loads.
			holder.iv_photo.setImageResource(R.drawable.no_header);
			holder.iv_photo.setTag(strUserId);
			// 加载头像图片
			finalBitmap.display(holder.iv_photo, mLinkedList.get(position)
					.get("Image"));

			// 设置名称
			if (mLinkedList.get(position).get("Name") != null
					&& !"".equals(mLinkedList.get(position).get("Name"))) {

				holder.txt_userName.setText(mLinkedList.get(position)
						.get("Name"));

			} else if (mLinkedList.get(position).get("Mobile") != null
					&& !"".equals(mLinkedList.get(position).get("Mobile"))) {

				// Mobile stands in for the name only when Name is null or empty.
				holder.txt_userName.setText(mLinkedList.get(position).get(
						"Mobile"));
			}

			// 设置距离
			if (mLinkedList.get(position).get("distanceName") != null
					&& !"".equals(mLinkedList.get(position).get("distanceName"))) {

				if (mLinkedList.get(position).get("distanceName").length() > 0) {
					holder.txt_attention_number.setText(mLinkedList.get(
							position).get("distanceName"));

					holder.txt_attention_number.setVisibility(View.VISIBLE);
				} else {

					holder.txt_attention_number.setVisibility(View.GONE);
				}
			} else {

				// No distance hides the view. The 0 placed in it stays unseen until a row with a
				// distance sets new text and shows it.
				holder.txt_attention_number.setVisibility(View.GONE);

				holder.txt_attention_number.setText("0");
			}

			// 设置代理人类型

			if (mLinkedList.get(position).get("Agent_TypeName") != null
					&& !"".equals(mLinkedList.get(position)
							.get("Agent_TypeName"))) {

				// Agent_TypeName is shown in txt_attentioned_number, or --.-- when it is null or
				// empty.
				holder.txt_attentioned_number.setText(mLinkedList.get(position)
						.get("Agent_TypeName"));

			} else {

				holder.txt_attentioned_number.setText("--.--");
			}

			// 手机号
			if (mLinkedList.get(position).get("Mobile") != null
					&& !"".equals(mLinkedList.get(position).get("Mobile"))) {

				// The mobile number goes in txt_areaName with two trailing spaces, so 123 becomes
				// "123  ". Without a number the text is "--  ".
				holder.txt_areaName.setText(mLinkedList.get(position).get(
						"Mobile")
						+ "  ");

			} else {

				holder.txt_areaName.setText("--  ");
			}

		}
		return convertView;
	}

	/**
	 * iv_attention, txt_attentionName and the two attention layouts are looked up but never
	 * written here.
	 */
	public static class ViewHolder {
		ImageView iv_attention;
		TextView txt_userName, txt_areaName, txt_attentionName,
				txt_attention_number, txt_attentioned_number;

		CircularImageView iv_photo;
		LinearLayout ll_attention, ll_cancel_attention;
	}
}
