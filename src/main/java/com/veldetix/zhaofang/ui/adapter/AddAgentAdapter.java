/*
 * Shows one list row per agent record, where each record is a map of string fields such as Name,
 * Mobile, Image and IsFocus. A row layout is inflated only when no recycled view is offered, and
 * its child views are cached in a ViewHolder kept as the view's tag. getView reads the record at
 * the given position and hands the photo URL to a FinalBitmap loader built once in the
 * constructor. It then switches the follow control between a followed look with no click handling
 * and an unfollowed look whose click goes to the ListItemClickHelp callback. The list is kept by
 * reference, so later changes to it are seen on the next redraw.
 */
package com.veldetix.zhaofang.ui.adapter;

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

public class AddAgentAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater layoutInflater;
	private LinkedList<Map<String,String>> mLinkedList;
	/**
	 * Overwritten on each getView call with the current record's Yj_AgentID, and used only as the
	 * photo view's tag.
	 */
	private String strUserId;
	/**
	 * Receives clicks on the follow control, but only for rows whose record is not yet followed.
	 */
	private ListItemClickHelp callback;
	/**
	 * 图片工具类
	 */
	private FinalBitmap finalBitmap;
	
	/**
	 * The inflater comes from the given context, while initFinalBitmap builds the image loader
	 * from the application context.
	 */
	public AddAgentAdapter(Context mContext,LinkedList<Map<String,String>> mLinkedList,ListItemClickHelp callback){
		layoutInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.mLinkedList = mLinkedList;
		this.callback = callback;
		initFinalBitmap();
	}
	
	/**
     * 初始化图片工具类
     */
	private void initFinalBitmap(){
        finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
        // With a single load thread, row photos are fetched one after another rather than in
        // parallel. Downloaded images are cached under the app's internal files directory.
        finalBitmap.configBitmapLoadThreadSize(1);
        finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
        // 配置磁盘缓存大小（10MB）
        finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows instead of throwing.
		return mLinkedList != null ? mLinkedList.size():0;
	}
	
	@Override
	public Object getItem(int position) {
		// There is no bounds check here; the list view only asks for positions from 0 to
		// getCount() - 1.
		return mLinkedList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when entries are inserted or
		// removed.
		return position;
	}

	@SuppressLint("NewApi") 
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflating with a null parent means layout_ attributes on the row's root element are
			// not applied.
			convertView = layoutInflater.inflate(R.layout.activity_a_friends_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_photo = (CircularImageView) convertView.findViewById(R.id.iv_photo);
			viewHolder.iv_attention = (ImageView) convertView.findViewById(R.id.iv_attention);
			viewHolder.iv_showFriends = (ImageView) convertView.findViewById(R.id.iv_showFriends);
			viewHolder.txt_userName = (TextView) convertView.findViewById(R.id.txt_userName);
			viewHolder.txt_attentionName = (TextView) convertView.findViewById(R.id.txt_attentionName);
			viewHolder.txt_attention_number = (TextView) convertView.findViewById(R.id.txt_attention_number);
			viewHolder.txt_attention = (TextView) convertView.findViewById(R.id.txt_attention);
			viewHolder.ll_attention = (LinearLayout) convertView.findViewById(R.id.ll_attention);
			viewHolder.ll_cancel_attention = (LinearLayout) convertView.findViewById(R.id.ll_cancel_attention);
			viewHolder.ll_addFriends = (LinearLayout) convertView.findViewById(R.id.ll_addFriends);
			viewHolder.txt_areaNames = (TextView) convertView.findViewById(R.id.txt_areaNames);
			viewHolder.txt_circlesName = (TextView) convertView.findViewById(R.id.txt_circlesName);
			viewHolder.txt_enterprise = (TextView) convertView.findViewById(R.id.txt_enterprise);
			viewHolder.txt_store = (TextView) convertView.findViewById(R.id.txt_store);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null entry leaves every child view untouched, so a recycled view keeps whatever the
		// previous record put there.
		if (mLinkedList.get(position) != null) {
			strUserId=mLinkedList.get(position).get("Yj_AgentID");
			// 先定位图片要加载到哪个imageview，再定位图片路径
			finalBitmap.configLoadingImage(R.drawable.no_header);
			// The view is reset to the placeholder before display(), so a recycled row does not
			// briefly show the previous record's photo while the new one loads.
			viewHolder.iv_photo.setImageResource(R.drawable.no_header);
			viewHolder.iv_photo.setTag(strUserId);
			finalBitmap.display(viewHolder.iv_photo, mLinkedList.get(position).get("Image"));
			
			// Name takes priority over Mobile. If both are missing or empty, the text is not
			// reset, so a recycled row can keep an earlier name.
			if (mLinkedList.get(position).get("Name") != null&& !"".equals(mLinkedList.get(position).get("Name"))) {
				viewHolder.txt_userName.setText(mLinkedList.get(position).get("Name"));
			} else if (mLinkedList.get(position).get("Mobile") != null&& !"".equals(mLinkedList.get(position).get("Mobile"))) {
				viewHolder.txt_userName.setText(mLinkedList.get(position).get("Mobile"));
			}
			

			// Only the exact string "true" counts as followed; a missing key or any other value,
			// such as "True", gets the unfollowed look.
			if("true".equals(mLinkedList.get(position).get("IsFocus"))){
				viewHolder.ll_addFriends.setVisibility(View.VISIBLE);
				viewHolder.ll_addFriends.setBackgroundResource(R.drawable.btn_gray_circular_disable);
				viewHolder.iv_showFriends.setVisibility(View.VISIBLE);
				viewHolder.iv_showFriends.setBackgroundResource(R.drawable.correct);
				viewHolder.txt_attention.setText("已经关注");
				viewHolder.ll_addFriends.setOnClickListener(null);
			}	
			else{
				viewHolder.ll_addFriends.setVisibility(View.VISIBLE);
				viewHolder.ll_addFriends.setBackgroundResource(R.drawable.btn_blue_circular_selector);
				viewHolder.iv_showFriends.setVisibility(View.GONE);
				viewHolder.txt_attention.setText("+ 添加关注");
				// The click reports the whole row view, the list and the position, along with
				// ll_addFriends' id so the callback can tell which control was pressed. The
				// listener is set only in this branch; the followed branch clears it.
				final View v = convertView;
				final int pos = position;
				final int ID = viewHolder.ll_addFriends.getId();
				viewHolder.ll_addFriends.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v2) {
						callback.onClick(v,parent,pos,ID);
					}
				});
			}	
			// A non-empty distanceName is shown. A missing or empty one hides the view and also
			// sets its text to a zero-metre value, which stays hidden.
			if (mLinkedList.get(position).get("distanceName") != null && !"".equals(mLinkedList.get(position).get("distanceName"))) {
				if(mLinkedList.get(position).get("distanceName").length() > 0){
					viewHolder.txt_attention_number.setText(mLinkedList.get(position).get("distanceName"));
					viewHolder.txt_attention_number.setVisibility(View.VISIBLE);
				}else{
					viewHolder.txt_attention_number.setVisibility(View.GONE);
				}
			}else{
				viewHolder.txt_attention_number.setVisibility(View.GONE);
				viewHolder.txt_attention_number.setText("0米");
			}
			
			// Every field below is set in both branches, so recycled rows never keep old text. The
			// area falls back to an empty string, while the circle, enterprise and store fall back
			// to two spaces.
			if (mLinkedList.get(position).get("AreaName") != null && !"".equals(mLinkedList.get(position).get("AreaName"))) {
				viewHolder.txt_areaNames.setText(mLinkedList.get(position).get("AreaName"));
			}else{
				viewHolder.txt_areaNames.setText("");
			}
			if (mLinkedList.get(position).get("Business_CirclesName") != null && !"".equals(mLinkedList.get(position).get("Business_CirclesName"))) {
				viewHolder.txt_circlesName.setText(mLinkedList.get(position).get("Business_CirclesName"));
			}else{
				viewHolder.txt_circlesName.setText("  ");
			}
			
			if (mLinkedList.get(position).get("Enterprise") != null && !"".equals(mLinkedList.get(position).get("Enterprise"))) {
				viewHolder.txt_enterprise.setText(mLinkedList.get(position).get("Enterprise"));
			}else{
				viewHolder.txt_enterprise.setText("  ");
			}
			if (mLinkedList.get(position).get("Store") != null && !"".equals(mLinkedList.get(position).get("Store"))) {
				viewHolder.txt_store.setText(mLinkedList.get(position).get("Store"));
			}else{
				viewHolder.txt_store.setText("  ");
			}
		}
		return convertView;
	}
	
	/**
	 * Being a static nested class, the holder keeps no reference to the adapter instance.
	 */
	public static class ViewHolder {
		CircularImageView iv_photo;
		ImageView iv_attention;
		ImageView iv_showFriends;
		TextView txt_userName;
		TextView txt_attentionName;
		TextView txt_attention_number;
		TextView txt_attention;
		LinearLayout ll_attention;
		LinearLayout ll_cancel_attention;
		LinearLayout ll_addFriends;
		TextView txt_areaNames;
		TextView txt_circlesName;
		TextView txt_enterprise;
		TextView txt_store;
	}
	
	
	
	
}
