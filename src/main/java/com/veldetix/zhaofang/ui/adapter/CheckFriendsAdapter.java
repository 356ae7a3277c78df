/*
 * Lists friends with an avatar, a name and a checkbox. The checked state lives in a static map
 * keyed by row position, which other code reads and replaces through getIsSelected and
 * setIsSelected. The constructor replaces that shared map, seeds every position as false and sets
 * up the FinalBitmap loader that getView uses for avatars. getView only reads the map and never
 * writes to it.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class CheckFriendsAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater layoutInflater;
	private LinkedList<Map<String, String>> mLinkedList;
	private FinalBitmap finalBitmap;
	/**
	 * Keys are positions, not friend ids, so if the list is reordered or shortened, checked states
	 * stay with the old positions.
	 */
	private static HashMap<Integer, Boolean> isSelected;// MAP键值对方便判断checkbox是否被点击
	private String friendID;

    /**
     * initFinalBitmap runs before initDate, and the list must be non-null because initDate and
     * getCount call size on it.
     */
    @SuppressLint("UseSparseArrays")
    public  CheckFriendsAdapter(Context context,LinkedList<Map<String, String>> mLinkedList) {//初始化加载布局
    	 layoutInflater = LayoutInflater.from(context);
  		 mContext = context;
         this.mLinkedList = mLinkedList;
         isSelected = new HashMap<Integer, Boolean>();
         initFinalBitmap();
         initDate();
    }  
    
  //初始化加载图片的（FinalBitmap）
    private void initFinalBitmap() {
        // 初始化FinalBitmap模块
        finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
        finalBitmap.configBitmapLoadThreadSize(3);// 设置同时下载个数
        finalBitmap.configDiskCachePath(mContext.getApplicationContext()
                .getFilesDir().toString());
        // 10M
        finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
        // There is no loading image at first; getView sets no_header as the loading image on every
        // bind.
        finalBitmap.configLoadingImage(null);

    }
    
    // 初始化isSelected的数据
    private void initDate(){  
        for(int i=0; i<mLinkedList.size();i++) { 
        	getIsSelected().put(i,false);
        }
    }
    
    //通过这个方法，可以得到某个checkbox的选择状态
  	public static HashMap<Integer, Boolean> getIsSelected() {  
          return isSelected;  
    }
  	
  	//替换保存checkbox选中状态的map
  	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {  
  		CheckFriendsAdapter.isSelected = isSelected;  
  	}	
	
	@Override
	public int getCount() {
		return mLinkedList.size();
	}

	@Override
	public Object getItem(int position) {
		return mLinkedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_b_public_for_friends_item, null);
			holder = new ViewHolder();
			holder.civ_image = (CircularImageView) convertView.findViewById(R.id.civ_image);
			holder.txt_personName = (TextView) convertView.findViewById(R.id.txt_personName);
			holder.cb_isCheck = (CheckBox) convertView.findViewById(R.id.cb_isCheck);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (mLinkedList.get(position) != null) {
			// Each bind resets the avatar to no_header and sets the same loading image, so a
			// recycled row does not keep the previous friend's face while the new URL loads.
			finalBitmap.configLoadingImage(R.drawable.no_header);
			holder.civ_image.setImageResource(R.drawable.no_header);
			holder.civ_image.setTag(mLinkedList.get(position).get("FocusedImage"));
			String imgUrl = mLinkedList.get(position).get("FocusedImage");
			finalBitmap.display(holder.civ_image, imgUrl);//显示图片
			// A null or empty FocusedName falls back to "--".
			if (mLinkedList.get(position).get("FocusedName") != null && !("".equals(mLinkedList.get(position).get("FocusedName")))) {
				holder.txt_personName.setText(mLinkedList.get(position).get("FocusedName"));
			}else {
				holder.txt_personName.setText("--");
			}
			
			//当前行好友的ID
			friendID = mLinkedList.get(position).get("Focused");
			// friendID ends up holding the Focused id of whichever row was bound last. A position
			// missing from the map renders unchecked instead of unboxing null.
			if (getIsSelected().get(position) != null) {
				holder.cb_isCheck.setChecked(getIsSelected().get(position));
			}else {
				holder.cb_isCheck.setChecked(false);
			}
			
		}else {
			holder.civ_image.setImageResource(R.drawable.no_header);
			holder.txt_personName.setText("--");
			holder.cb_isCheck.setChecked(false);
		}
		return convertView;
	}
	
	/**
	 * Holds the three child views in the row's tag, so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public CircularImageView civ_image;//好友头像
		public TextView txt_personName;//好友姓名
		public CheckBox cb_isCheck;
	}
}
