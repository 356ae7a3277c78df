/*
 * Binds evaluation records into list rows: comment text, three float star ratings, the date part
 * of Time, a good/neutral/bad level from "Evaluate" and the evaluator's avatar from the JSON under
 * "PersonName". All binding after the view lookup runs inside one try block whose catch does
 * nothing. A record that fails to parse therefore yields a row filled only up to the failing step,
 * and no exception reaches the ListView. Images load through a single-threaded FinalBitmap with a
 * 10 MB disk cache in the app's files directory.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 经纪人评价的适配器
 */
public class HonestEvaluateAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context mContext;
	private ViewHolder holder;

	private LinkedList<Map<String, String>> mLinkedList;

	public HonestEvaluateAdapter(Context context,
			LinkedList<Map<String, String>> linkedList) {
		layoutInflater = LayoutInflater.from(context);
		mContext = context;
		initFinalBitmap();
		mLinkedList = linkedList;
	}

	private FinalBitmap finalBitmap;

	private void initFinalBitmap() {
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		finalBitmap.configBitmapLoadThreadSize(1);
		// 设置下载图片本地缓存地址
		finalBitmap.configDiskCachePath(mContext.getApplicationContext()
				.getFilesDir().toString());
		// 设定硬盘文件缓存容量大小
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
		// 设置图片在下载期间显示的图片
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
		// A new holder is made on every call; for a recycled view it is replaced by the one stored
		// in the tag, so only new rows use it.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_a_evaluation_item, null);
			holder.tvTitleContent = (TextView) convertView
					.findViewById(R.id.tv_titlename);
			holder.rbHonesty = (RatingBar) convertView
					.findViewById(R.id.rb_a_honesty);
			holder.rbExpertise = (RatingBar) convertView
					.findViewById(R.id.rb_a_expertise);
			holder.rbZeal = (RatingBar) convertView.findViewById(R.id.rb_a_zeal);

			holder.ivHonestImage = (CircularImageView) convertView.findViewById(R.id.iv_head_logo);

			holder.ivEvaImg = (ImageView) convertView
					.findViewById(R.id.iv_eva_img);
			holder.ivEvaLogo = (ImageView) convertView
					.findViewById(R.id.iv_eva_logo);
			holder.tvEvaName = (TextView) convertView
					.findViewById(R.id.tv_eva_name);
			holder.tvHonestTime = (TextView) convertView
					.findViewById(R.id.tv_honest_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception below ends binding at that step, and the row is still returned with
		// whatever was set so far plus values left from its previous use.
		try {
			int num = 0;
			if (num == 0) {
				holder.ivEvaLogo.setBackgroundResource(R.drawable.self_success);
				holder.tvTitleContent.setText(mLinkedList.get(position).get(
						"Content"));
				// Scores must be float strings, e.g. "3" sets a rating of 3.0; null or non-numeric
				// text throws, and the catch absorbs it.
				float strHZCX = Float.parseFloat(mLinkedList.get(position).get(
						"Honesty"));
				System.out.println("======huahua=====" + strHZCX);
				holder.rbHonesty.setRating(strHZCX);

				float strHZRQ = Float.parseFloat(mLinkedList.get(position).get(
						"Expertise"));
				System.out.println("======huahua=====" + strHZRQ);
				holder.rbExpertise.setRating(strHZRQ);

				float strHZZY = Float.parseFloat(mLinkedList.get(position).get(
						"Zeal"));
				System.out.println("======huahua=====" + strHZZY);
				holder.rbZeal.setRating(strHZZY);
			} else {
				holder.ivEvaLogo
						.setBackgroundResource(R.drawable.self_unsuccess);
			}
			// 只显示时间中的日期部分
			String strTime = mLinkedList.get(position).get("Time");
			// The date is the text before the first space, e.g. "A B" shows "A"; without a space,
			// indexOf returns -1 and subSequence throws.
			int end = strTime.indexOf(" ");
			String time = strTime.subSequence(0, end).toString();
			holder.tvHonestTime.setText(time);

			// Values other than "1", "2" or "3" leave the icon and label untouched.
			String strNum = mLinkedList.get(position).get("Evaluate");// 评价级别1.好评、2.中评、3.差评
			if ("1".equals(strNum)) {
				holder.ivEvaImg.setBackgroundResource(R.drawable.good_eva);
				holder.tvEvaName.setText("好评");
			} else if ("2".equals(strNum)) {
				holder.ivEvaImg.setBackgroundResource(R.drawable.center_eva);
				holder.tvEvaName.setText("中评");
			} else if ("3".equals(strNum)) {
				holder.ivEvaImg.setBackgroundResource(R.drawable.bad_eva);
				holder.tvEvaName.setText("差评");
			}

			String strUserId = mLinkedList.get(position).get("Person");
			// The bitmap is cleared before the load so the previous person's avatar is not left
			// showing.
			holder.ivHonestImage.setImageBitmap(null);
			holder.ivHonestImage.setTag(strUserId);
			Map<String, String> mapPerson = ParseJsonUtils
					.jsonToMap(mLinkedList.get(position).get("PersonName"));
			// The avatar URL is the "Image" entry of the JSON object stored under PersonName.
			finalBitmap.display(holder.ivHonestImage, mapPerson.get("Image"));
		} catch (Exception e) {}
		return convertView;
	}

	/**
	 * Child views of one row, cached as the row's tag after inflation.
	 */
	public static class ViewHolder {
		CircularImageView ivHonestImage;

		TextView tvTitleContent;
		RatingBar rbHonesty;
		RatingBar rbExpertise;
		RatingBar rbZeal;

		ImageView ivEvaImg;
		ImageView ivEvaLogo;
		TextView tvEvaName;
		TextView tvHonestTime;
	}
}
