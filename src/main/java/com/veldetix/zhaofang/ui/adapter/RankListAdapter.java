/*
 * Binds a list of string maps to the rows of a ranking list and reuses each row's views through a
 * ViewHolder kept as the row's tag. For each row it styles the rank number and loads the "image"
 * URL into the round avatar through FinalBitmap. It shows "name" and turns "integral" into a
 * percentage of ZFApplication's inte for the progress bar. The avatar, and the follow area of rows
 * not yet followed, report clicks to the ListItemClickHelp callback. Each click passes the id of
 * the clicked view, so the caller can tell the two apart.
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
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.view.CircularImageView;
import com.veldetix.zhaofang.ui.view.NumberProgressBar;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class RankListAdapter extends BaseAdapter{
	private LinkedList<Map<String, String>> mLinkedList;
	private LayoutInflater layoutInflater;
	/**
	 * Holds the row being bound. Each getView call replaces it, so it carries nothing from one
	 * call to the next.
	 */
	private ViewHolder holder;
	private FinalBitmap finalBitmap;
	private ListItemClickHelp callback;
	/**
	 * Holds the "isfocused" value of the last bound row that had one. It is read only within that
	 * same getView call.
	 */
	private String isfocused;
	private Context mContext;
	
	public RankListAdapter(Context context, LinkedList<Map<String, String>> mLinkedList,ListItemClickHelp callback) {
		layoutInflater = LayoutInflater.from(context);
		mContext = context;
		// Reads mContext, so it must run after mContext is assigned.
		initFinalBitmap();
		this.mLinkedList = mLinkedList;
		this.callback = callback;
	}
	
	/**
	 * init FinalBitmap
	 */
	private void initFinalBitmap() {
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		// Uses three loader threads and a disk cache in the app's files directory. The cache is
		// capped at 10*1024*1024 = 10,485,760 bytes, and no placeholder shows while an image
		// loads.
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
		finalBitmap.configDiskCacheSize(10*1024*1024);
		finalBitmap.configLoadingImage(null);
	}
	
	@Override
	public int getCount() {
		return mLinkedList!=null ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row's map. Callers read the row from the
		// list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		// A new holder is built on every call but is kept only when a fresh row is inflated. A
		// recycled row swaps in the holder from its tag.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_d_ranklist_item, null);	
			holder.tvSerialNum = (TextView) convertView.findViewById(R.id.tv_serial_num);
			holder.civImgPoto = (CircularImageView) convertView.findViewById(R.id.img_poto);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.npbProgress = (NumberProgressBar) convertView.findViewById(R.id.npb_progress);
            holder.ivPicter = (ImageView) convertView.findViewById(R.id.iv_picter);
            holder.tvFocusName = (TextView) convertView.findViewById(R.id.tv_focus_name);
            holder.llFocus = (LinearLayout) convertView.findViewById(R.id.ll_focus);
            holder.tvSerialNum = (TextView) convertView.findViewById(R.id.tv_serial_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		holder.tvSerialNum.setTag(position); 
		// Resets to the default colour and 12sp before the top-three check. This stops a recycled
		// row that last showed rank 1 to 3 from keeping the large coloured style.
		holder.tvSerialNum.setTextColor(mContext.getResources().getColor(R.color.deep_text_color));
		holder.tvSerialNum.setTextSize(12);
		
		// The tag was just set to position, so each second condition matches whenever the first
		// does. Positions 0, 1 and 2 get red 28sp, yellow_two 24sp and yellow_three 20sp; every
		// other position keeps the defaults.
		if (position == 0 && Integer.parseInt(holder.tvSerialNum.getTag().toString()) == 0) {
			
			holder.tvSerialNum.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.tvSerialNum.setTextSize(28);
		} else if (1 == position && 1 == Integer.parseInt(holder.tvSerialNum.getTag().toString())) {
			
			holder.tvSerialNum.setTextColor(mContext.getResources().getColor(R.color.yellow_two));
			holder.tvSerialNum.setTextSize(24);
		} else if (2 == position && 2 == Integer.parseInt(holder.tvSerialNum.getTag().toString())) {
			
			holder.tvSerialNum.setTextColor(mContext.getResources().getColor(R.color.yellow_three));
			holder.tvSerialNum.setTextSize(20);
		}
		// The int addition runs before the string concatenation, so position 0 shows "1" and
		// position 9 shows "10".
		holder.tvSerialNum.setText(position+1+"");
		
		finalBitmap.display(holder.civImgPoto, mLinkedList.get(position).get("image"));
		holder.tvName.setText(mLinkedList.get(position).get("name"));
		// parseInt throws NumberFormatException if "integral" is missing or is not a number.
		int num = Integer.parseInt(mLinkedList.get(position).get("integral"));
		int inte = ZFApplication.getInstance().inte;
		// Computes a truncated integer percentage of inte. With integral 45 and inte 90 the bar
		// gets 50; with 46 it gets 51, because 4600/90 is 51.1. An inte of zero throws
		// ArithmeticException.
		int count = num * 100 / inte;
		holder.npbProgress.setProgress(count);//设置进度
		holder.npbProgress.setProgressText(num+"分");
		// These are final copies for the listener. viewID is the avatar's id, which lets the
		// callback tell an avatar click from a follow click on the same row.
		final View cv = convertView; 
		final int pos = position; 
		final int viewID = holder.civImgPoto.getId();
		holder.civImgPoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onClick(cv, parent, pos, viewID);
			}
		});
		
		final  View view = convertView; 
		final  int p = position; 
		final  int viewId = holder.llFocus.getId(); 
		//判断「关注状态」显示「已关注」或「加关注」
        if (mLinkedList.get(position).get("isfocused")!=null) {
      	  isfocused = mLinkedList.get(position).get("isfocused");
            // Only "1" counts as followed: the area shows the followed icon and text and is made
            // non-clickable. Any other value shows the add-follow state, with a listener that
            // reports the follow area's id.
            if ("1".equals(isfocused)) {
                 holder.ivPicter.setBackgroundResource(R.drawable.ygz);
                  holder.tvFocusName.setText("已关注");
                  holder.tvFocusName.setTextColor(mContext.getResources().getColor(R.color.color_greens));
                  holder.llFocus.setClickable(false);
          }else{
        	  holder.tvFocusName.setText("加关注");
              holder.llFocus.setClickable(true);
              holder.ivPicter.setBackgroundResource(R.drawable.jgz);
              holder.tvFocusName.setTextColor(mContext.getResources().getColor(R.color.color_yellows));
              holder.llFocus.setOnClickListener(new View.OnClickListener() {   
                      @Override
                      public void onClick(View v) {
                            callback.onClick(view, parent, p, viewId);
                      }
              });
          }
      }
		return convertView;
	}
	
	/**
	 * Caches a row's child views so that findViewById runs only when a row is first inflated.
	 */
	public static class ViewHolder {  
		 TextView tvSerialNum;
	     CircularImageView civImgPoto;
	     TextView tvName;
	     NumberProgressBar npbProgress;
	     ImageView ivPicter;
	     TextView tvFocusName;
	     LinearLayout llFocus;
    }

}
