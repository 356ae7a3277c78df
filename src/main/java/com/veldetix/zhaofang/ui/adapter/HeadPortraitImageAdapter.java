/*
 * Shows a list of avatar images, one per map, each loaded by URL from the map's img key into a
 * CircularImageView. A single FinalBitmap loader is configured in the constructor and reused for
 * every row, and recycled rows are reused through the ViewHolder tag.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class HeadPortraitImageAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;

    private FinalBitmap finalBitmap;
    private Context mContext;
    private ViewHolder holder;
    ///存储数据的ArrayList集合
    private ArrayList<Map<String, String>> mArrayList;

    public HeadPortraitImageAdapter(Context context, ArrayList<Map<String, String>> mArrayList) {
        this.mContext = context;
        // initFinalBitmap reads mContext, so the context must be stored before this call.
        initFinalBitmap();
        this.layoutInflater = LayoutInflater.from(context);
        this.mArrayList = mArrayList;
    }

    private void initFinalBitmap() {
        finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
        finalBitmap.configBitmapLoadThreadSize(3);
        finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
        finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
        finalBitmap.configLoadingImage(R.drawable.no_header);
    }

    @Override
    public int getCount() {
        return mArrayList !=null ? mArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row map itself, and getItemId uses the position as the id.
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder built here is replaced by the tagged one when a view is recycled.
        holder = new ViewHolder();
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.activity_head_portrait_image_item,null);

            holder.ivYourHeaderImg = (CircularImageView) convertView.findViewById(R.id.iv_your_header_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Resetting the loading image before each display makes a recycled row show no_header
        // instead of the previous avatar while the new one loads.
        finalBitmap.configLoadingImage(R.drawable.no_header);
        finalBitmap.display(holder.ivYourHeaderImg,mArrayList.get(position).get("img"));
        return convertView;
    }


    public static class ViewHolder {
        CircularImageView ivYourHeaderImg;

    }

}
