/*
 * Fills evaluation rows from maps of strings: the reviewer's name and avatar come from a JSON
 * string in "PersonName", and the rows also show the content, three scores drawn as star images, a
 * deal flag shown as 是 or 否, the time cut at its first space, and a good, middle or bad label from
 * "Evaluate". Row views are reused through a ViewHolder kept in each view's tag. The holder and
 * the last parsed person map are fields, overwritten on every getView call, so their values hold
 * only for the row being bound.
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
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class NHonestArchivesAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context mContext;
	private LinkedList<Map<String, String>> mLinkedList;
	private Map<String, String> map;
	private FinalBitmap finalBitmap;
	private ViewHolder holder;
	public NHonestArchivesAdapter(Context context,
			LinkedList<Map<String, String>> mLinkedList,
			ListItemClickHelp callback) {
		this.layoutInflater = LayoutInflater.from(context);
		this.mContext = context;
		// This call must come after mContext is set, because initFinalBitmap reads the application
		// context from it.
		initFinalBitmap();
		this.mLinkedList = mLinkedList;
	}

	private void initFinalBitmap() {
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext()); // 初始化FinalBitmap模块
		// One loader thread fetches images, and no_header is shown while an avatar loads.
		finalBitmap.configBitmapLoadThreadSize(1); // 线程加载数量
		finalBitmap.configDiskCachePath(mContext.getApplicationContext()
				.getFilesDir().toString()); // 设置图片缓存保存路径
		finalBitmap.configDiskCacheSize(10 * 1024 * 1024); // 设置图片磁盘缓存大小10M
		finalBitmap.configLoadingImage(R.drawable.no_header);// 设置加载中显示的内容
	}

	public int getCount() {
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	/**
	 * getItem returns null and getItemId returns 0 for every row, so callers read mLinkedList by
	 * position instead.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_a_honestarchives_item_n, null);
			holder = new ViewHolder();
			holder.tvTitleContent = (TextView) convertView
					.findViewById(R.id.tv_titlename); // 内容
			holder.rbHonesty = (ImageView) convertView.findViewById(R.id.rb_a_honesty); 
			holder.rbExpertise = (ImageView) convertView.findViewById(R.id.rb_a_expertise);
			holder.rbZeal = (ImageView) convertView.findViewById(R.id.rb_a_zeal);
			holder.ivHonestImage = (CircularImageView) convertView.findViewById(R.id.iv_head_logo);
			holder.ivEvaImg = (ImageView) convertView.findViewById(R.id.iv_eva_img); 
			holder.tvEvaName = (TextView) convertView.findViewById(R.id.tv_eva_name); // 评价类型-好、中、差
			
			holder.tvHonestTime = (TextView) convertView.findViewById(R.id.tv_honest_time);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tvCoopRate = (TextView) convertView.findViewById(R.id.tv_coop_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// "PersonName" holds a JSON object. Its "Name" entry gives the reviewer name shown in the
		// row.
		map = ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("PersonName"));
		holder.tvUserName.setText(map.get("Name"));
		holder.tvTitleContent.setText(mLinkedList.get(position).get("Content"));
		// The three scores are parsed in order, so a value that fails to parse, such as null or
		// text, jumps to the catch and skips the scores after it.
		try {
			float strHZCX = Float.parseFloat(
					mLinkedList.get(position).get("Honesty"));
			System.out.println("======rating====="+strHZCX);
			// A score maps to the star image of its whole part, so 3.5 gives star_s_3. Only
			// exactly 5 gives star_s_5, and values below 1 or above 5 set no image.
			if (strHZCX >= 1 && strHZCX < 2) {
				holder.rbHonesty.setBackgroundResource(R.drawable.star_s_1);
			} else if (strHZCX >= 2 && strHZCX < 3) {
				holder.rbHonesty.setBackgroundResource(R.drawable.star_s_2);
			} else if (strHZCX >= 3 && strHZCX < 4) {
				holder.rbHonesty.setBackgroundResource(R.drawable.star_s_3);
			} else if (strHZCX >= 4 && strHZCX < 5) {
				holder.rbHonesty.setBackgroundResource(R.drawable.star_s_4);
			} else if (strHZCX == 5) {
				holder.rbHonesty.setBackgroundResource(R.drawable.star_s_5);
			}
			float strHZRQ = Float.parseFloat(
					mLinkedList.get(position).get("Expertise"));
			System.out.println("======rating====="+strHZRQ);
			if (strHZRQ >= 1 && strHZRQ < 2) {
				holder.rbExpertise.setBackgroundResource(R.drawable.star_s_1);
			} else if (strHZRQ >= 2 && strHZRQ < 3) {
				holder.rbExpertise.setBackgroundResource(R.drawable.star_s_2);
			} else if (strHZRQ >= 3 && strHZRQ < 4) {
				holder.rbExpertise.setBackgroundResource(R.drawable.star_s_3);
			} else if (strHZRQ >= 4 && strHZRQ < 5) {
				holder.rbExpertise.setBackgroundResource(R.drawable.star_s_4);
			} else if (strHZRQ == 5) {
				holder.rbExpertise.setBackgroundResource(R.drawable.star_s_5);
			}
			float strHZZY = Float.parseFloat(
					mLinkedList.get(position).get("Zeal"));
			System.out.println("======rating====="+strHZZY);
			if (strHZZY >= 1 && strHZZY < 2) {
				holder.rbZeal.setBackgroundResource(R.drawable.star_s_1);
			} else if (strHZZY >= 2 && strHZZY < 3) {
				holder.rbZeal.setBackgroundResource(R.drawable.star_s_2);
			} else if (strHZZY >= 3 && strHZZY < 4) {
				holder.rbZeal.setBackgroundResource(R.drawable.star_s_3);
			} else if (strHZZY >= 4 && strHZZY < 5) {
				holder.rbZeal.setBackgroundResource(R.drawable.star_s_4);
			} else if (strHZZY == 5) {
				holder.rbZeal.setBackgroundResource(R.drawable.star_s_5);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the exact string "true" shows 是. Any other value, including a missing key, shows 否.
		if (("true").equals(mLinkedList.get(position).get("IsDeal"))) {
			holder.tvCoopRate.setText("是");
		} else {
			holder.tvCoopRate.setText("否");
		}
		// 去掉时间后面不必要的字符串[只保留空格前的部分]
		String strTime = mLinkedList.get(position).get("Time");
		// The text keeps only the part before the first space, so "X Y" shows "X". If anything
		// fails, such as a null value, the catch shows the raw value.
		try {
			int end;
			if (strTime.contains(" ")) {
				end= strTime.indexOf(" ");
			} else {
				end= strTime.length();
			}
			String time = strTime.subSequence(0, end).toString();
			holder.tvHonestTime.setText(time);
		} catch (Exception e) {
			holder.tvHonestTime.setText(strTime);
		}
		// Codes "1", "2" and "3" select good, middle and bad. Any other code leaves the icon and
		// label as they were.
		String strNum = mLinkedList.get(position).get("Evaluate");
		if (("1").equals(strNum)) {// 好评
			holder.ivEvaImg.setBackgroundResource(R.drawable.n_good);
			holder.tvEvaName.setText("好评");
		} else if (("2").equals(strNum)) {// 中评
			holder.ivEvaImg.setBackgroundResource(R.drawable.n_cen);
			holder.tvEvaName.setText("中评");
		} else if (("3").equals(strNum)) {// 差评
			holder.ivEvaImg.setBackgroundResource(R.drawable.n_bad);
			holder.tvEvaName.setText("差评");
		} 
		String strUserId = mLinkedList.get(position).get("Person");
		// The old bitmap is cleared before the asynchronous load so a recycled row does not show
		// the previous reviewer's avatar. The view is tagged with the "Person" id.
		holder.ivHonestImage.setImageBitmap(null);
		holder.ivHonestImage.setTag(strUserId);

		// "PersonName" is parsed again here to read the avatar URL from its "Image" entry.
		Map<String, String> mapPerson = ParseJsonUtils.jsonToMap(
				mLinkedList.get(position).get("PersonName"));
		finalBitmap.display(holder.ivHonestImage,mapPerson.get("Image"));

		return convertView;
	}

	/**
	 * The holder caches the row's child views so findViewById runs only when a row is first
	 * inflated.
	 */
	public static class ViewHolder {
		ImageView rbHonesty, rbExpertise, rbZeal,ivEvaImg;
		CircularImageView ivHonestImage;
		TextView tvTitleContent,tvHonestTime,tvUserName,tvCoopRate,tvEvaName;
	}
}
