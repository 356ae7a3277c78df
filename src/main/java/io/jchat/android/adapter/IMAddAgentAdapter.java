/*
 * Binds a list of agent records, each a map of string fields, to rows of the
 * im_activity_a_friends_item layout. The constructor keeps the list and click callback and
 * configures an image loader for avatars. getView recycles or inflates a row, caches its child
 * views in a ViewHolder, and fills them from keys such as Name, Mobile, distanceName, AreaName,
 * Business_CirclesName, Enterprise and Store. Avatar taps go to the callback with the row
 * position.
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

/***
 * 添加代理人
 * */
public class IMAddAgentAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context mContext;
	/**
	 * The caller's list, kept by reference rather than copied; a null list gives a count of zero,
	 * but getItem and getView still index into it.
	 */
	private LinkedList<Map<String, String>> mLinkedList;
	// 声明变量
	private ListItemClickHelp callback;
	private FinalBitmap finalBitmap;// 声明FinalBitmap
	/**
	 * Overwritten with the Yj_AgentID of each row as it is bound, then copied into that row's
	 * avatar tag.
	 */
	private String strUserId;

	public IMAddAgentAdapter(Context context,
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
	 * One loader per adapter, with a single loading thread, a disk cache in the app's files
	 * directory capped at 1024*1024*10 = 10,485,760 bytes, and no_header shown while an image
	 * loads; it is built on the application context, not the activity.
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
		// LinkedList.get walks the list and throws IndexOutOfBoundsException for a position
		// outside it.
		return mLinkedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id changes when rows are inserted or removed before it.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final int p = position;
		final int viewId;

		// With no row to recycle, inflate one and store its looked-up children in a ViewHolder
		// tag, so later binds skip findViewById.
		if (convertView == null) {

			convertView = layoutInflater.inflate(
					R.layout.im_activity_a_friends_item, null);

			holder = new ViewHolder();

			holder.iv_photo = (CircularImageView) convertView
					.findViewById(R.id.iv_photo);

			holder.iv_attention = (ImageView) convertView
					.findViewById(R.id.iv_attention);

			holder.txt_userName = (TextView) convertView
					.findViewById(R.id.txt_userName);

			holder.txt_attentionName = (TextView) convertView
					.findViewById(R.id.txt_attentionName);

			holder.txt_attention_number = (TextView) convertView
					.findViewById(R.id.txt_attention_number);

			holder.ll_attention = (LinearLayout) convertView
					.findViewById(R.id.ll_attention);

			holder.ll_cancel_attention = (LinearLayout) convertView
					.findViewById(R.id.ll_cancel_attention);

			holder.txt_areaNames = (TextView) convertView
					.findViewById(R.id.txt_areaNames);

			holder.txt_circlesName = (TextView) convertView
					.findViewById(R.id.txt_circlesName);

			holder.txt_enterprise = (TextView) convertView
					.findViewById(R.id.txt_enterprise);

			holder.txt_store = (TextView) convertView
					.findViewById(R.id.txt_store);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips all binding, and the row keeps whatever it showed before.
		if (mLinkedList.get(position) != null) {

			final View view = convertView;
			// The listener is replaced on every bind so it reports this row's position rather than
			// the one the recycled view last showed. viewId is the avatar's id, telling the
			// callback which child was tapped.
			viewId = holder.iv_photo.getId();

			holder.iv_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onClick(view, parent, p, viewId);
				}
			});

			strUserId = mLinkedList.get(position).get("Yj_AgentID");

			// Reset to the placeholder before the load, so a reused row does not keep the previous
			// agent's avatar while the new image arrives.
			holder.iv_photo.setImageResource(R.drawable.no_header);
			
			holder.iv_photo.setTag(strUserId);
			
			// 加载头像图片
			finalBitmap.display(holder.iv_photo,
					mLinkedList.get(position).get("Image"));

			// 设置名称
			if (mLinkedList.get(position).get("Name") != null
					&& !"".equals(mLinkedList.get(position).get("Name"))) {

				// Name wins when non-empty; Mobile is used only when Name is null or empty.
				holder.txt_userName.setText(mLinkedList.get(position)
						.get("Name"));

			} else if (mLinkedList.get(position).get("Mobile") != null
					&& !"".equals(mLinkedList.get(position).get("Mobile"))) {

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

				// With no distance the view is hidden; the 0米 text set next stays unseen until a
				// later row sets its own text and makes it visible.
				holder.txt_attention_number.setVisibility(View.GONE);

				holder.txt_attention_number.setText("0米");
			}

			// 设置区域板块
			if (mLinkedList.get(position).get("AreaName") != null
					&& !"".equals(mLinkedList.get(position).get("AreaName"))) {

				holder.txt_areaNames.setText(mLinkedList.get(position).get(
						"AreaName"));

			} else {

				holder.txt_areaNames.setText("");
			}

			// 设置从事业务
			if (mLinkedList.get(position).get("Business_CirclesName") != null
					&& !"".equals(mLinkedList.get(position).get(
							"Business_CirclesName"))) {

				holder.txt_circlesName.setText(mLinkedList.get(position).get(
						"Business_CirclesName"));

			} else {

				// Missing circle, enterprise or store text becomes two spaces, while a missing
				// AreaName is cleared to empty.
				holder.txt_circlesName.setText("  ");
			}

			// 设置所属企业
			if (mLinkedList.get(position).get("Enterprise") != null
					&& !"".equals(mLinkedList.get(position).get("Enterprise"))) {

				holder.txt_enterprise.setText(mLinkedList.get(position).get(
						"Enterprise"));

			} else {

				holder.txt_enterprise.setText("  ");
			}

			// 设置所属门店
			if (mLinkedList.get(position).get("Store") != null
					&& !"".equals(mLinkedList.get(position).get("Store"))) {

				holder.txt_store.setText(mLinkedList.get(position).get("Store"));

			} else {

				holder.txt_store.setText("  ");
			}

		}

		return convertView;
	}

	/**
	 * iv_attention, txt_attentionName, ll_attention and ll_cancel_attention are looked up but
	 * never written by this adapter.
	 */
	public static class ViewHolder {

		ImageView iv_attention;
		TextView txt_userName, txt_areaNames, txt_circlesName, txt_enterprise,
				txt_store, txt_attentionName, txt_attention_number;

		CircularImageView iv_photo;
		LinearLayout ll_attention, ll_cancel_attention;
	}
}
