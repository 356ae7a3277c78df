/*
 * Feeds a grid of picked images followed by an add tile, capped at five images. It keeps three
 * lists that match by position: the thumbnails, their file paths and the bitmaps for the
 * large-image viewer. The lists are held by reference, so removals here change the caller's lists.
 * Each image cell's delete button recycles and removes the same index from all three lists and
 * then refreshes the grid.
 */
package com.veldetix.zhaofang.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.ui.b.PicPhotoActivity;

import java.util.List;

/**
 * @description:添加室内图片gridview适配器；成交合同、带看日志、投诉、租房成交的选图表格用各自的图片列表沿用它
 */

public class SelectIndoorGridAdapter extends BaseAdapter {
	/**
	 * Only stored and returned through isShape and setShape; no method in this class reads it.
	 */
	private boolean shape;
	/**
	 * Starts at -1 until setSelectedPosition is called; this class never reads it itself.
	 */
	private int selectedPosition = -1;
    /**
     * 用来导入布局
     */
    private LayoutInflater listContainer;
    private Context mContext;
    /** 已选图片、其本地路径，以及大图浏览界面里同一批图片（三者按同一位置对应） */
    private List<Bitmap> bmpList;
    private List<String> pathList;
    private List<Bitmap> photoBmpList;
    /**
     * ViewHolder类
     */
    public class ViewHolder {
        public ImageView image;
        public Button bt;
    }

    public SelectIndoorGridAdapter(Context context) {
        // Binds to static lists, so every adapter built this way shows and changes the same
        // selection.
        this(context, BitmapCompression.indoorBmpList, BitmapCompression.indoorPathList,
                PicPhotoActivity.indoorBmpList);
    }

    protected SelectIndoorGridAdapter(Context context, List<Bitmap> bmpList, List<String> pathList,
            List<Bitmap> photoBmpList) {
        mContext = context;
        // The inflater is built once here and reused for every new cell in getView.
        listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文  
        this.bmpList = bmpList;
        this.pathList = pathList;
        this.photoBmpList = photoBmpList;
    }

    public boolean isShape() {
        return shape;
    }

    public void setShape(boolean shape) {
        this.shape = shape;
    }

    @Override
    public int getCount() {
        // Below five images one extra cell holds the add tile: three images give four cells, and
        // five images give five cells with no add tile.
        return bmpList.size() < 5 ?
        bmpList.size() + 1 : bmpList.size(); //默认有一个添加按钮
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId below returns 0, so clicks on the grid can't look items up
        // through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final int sign = position; //记录每个条目的位置

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = listContainer.inflate(R.layout.activity_app_pic_grid_item, null);
            viewHolder.image = (ImageView)convertView.findViewById(R.id.item_grida_image);
            viewHolder.bt = (Button)convertView.findViewById(R.id.item_grida_bt);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Only the trailing add tile has a position equal to the list size, because image indexes
        // run from 0 to size minus one.
        if (position == bmpList.size()) {
            viewHolder.image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
            R.drawable.icon_addpic_unfocused));

            // A recycled view may come from an image cell, so the delete button is hidden again
            // here.
            viewHolder.bt.setVisibility(View.GONE);
            if (position == 5) {
                viewHolder.image.setVisibility(View.GONE); //控制添加按钮在达到上限时消失
            }
            LogCatUtils.i("<---SIGN--->", "<---SIGN--->" + sign);
            LogCatUtils.i("<---LISTNUM--->", "<---LISTNUM--->" + photoBmpList.size());
            LogCatUtils.i("<---B+LISTNUM--->",
            "<---B+LISTNUM--->" + bmpList.size());

        } else {
            LogCatUtils.i("<---||SIGN--->", "<---||SIGN--->" + sign);
            LogCatUtils.i("<---||LISTNUM--->", "<---||LISTNUM--->" + photoBmpList.size());
            LogCatUtils.i("<---||B+LISTNUM--->", "<---||B+LISTNUM--->" + bmpList.size());
            viewHolder.image.setImageBitmap(bmpList.get(position));
            viewHolder.bt.setVisibility(View.VISIBLE);
            // The listener captures sign, the position at bind time; the list change triggers a
            // refresh that binds fresh listeners with the new positions.
            viewHolder.bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer list can be empty; when it isn't, it must hold an entry at the
                    // same index or get throws.
                    if (photoBmpList.size() > 0) {
                        // Recycling frees the pixel memory, and a recycled bitmap can't be drawn,
                        // so it is removed from the list straight after.
                        photoBmpList.get(sign).recycle(); // 对BMP进行回收
                        photoBmpList.remove(sign);
                    }
                    bmpList.get(sign).recycle();
                    bmpList.remove(sign);
                    pathList.remove(sign);
                    // Recomputes the count, so deleting from five images brings the add tile back.
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }
}
