/*
 * Generic adapter that maps each row map onto a layout through two parallel arrays: strData[i]
 * names the map key whose value goes into the widget with id viewId[i]. getView inflates a fresh
 * layout on every call and walks those pairs. Image widgets are loaded from a URL through
 * FinalBitmap and text widgets are written directly. getmNotices and setmNotices read and swap the
 * backing list.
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
import com.veldetix.zhaofang.ui.view.RoundImageView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 自定义Adapter
 */

public class CustomAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private LinkedList<Map<String, String>> mLinkedList;
    /**
     * Sized from strData, so viewId needs at least as many entries. It is overwritten on every
     * getView and so only holds the last built row's widgets.
     */
    private View[] view;//当前布局View数组
    private String[] strData;//Map集合中存放的字段
    private int[] viewId;//微件Id
    private int layoutId;//布局Id
    public Context mContext;

    /**
     * 自定义适配器
     *
     * @param context    上下文
     * @param list       集合
     * @param layoutId   布局Id
     * @param strData    集合内的字段
     * @param viewId     微件Id
     */
    public CustomAdapter(Context context,
                         LinkedList<Map<String, String>> list, int layoutId,
                         String[] strData, int[] viewId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.viewId = viewId;
        this.strData = strData;
        view = new View[this.strData.length];
        this.mLinkedList=list;
    }

    @Override
    public int getCount() {
        return mLinkedList == null ? 0 : mLinkedList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call pays for a full inflate and findViewById pass.
        View view = mInflater.inflate(layoutId, null);
        for (int i = 0; i < this.view.length; i++) {
            this.view[i] = view.findViewById(viewId[i]);
            if (this.view[i] instanceof ImageView) {// 图片
                RoundImageView vi = (RoundImageView) this.view[i];
                try {
                    vi.setImageResource(R.drawable.no_img);
                    // The no_img placeholder shows until FinalBitmap finishes, and the URL is kept
                    // as the view's tag.
                    vi.setTag(mLinkedList.get(position).get(strData[i]));//设置地址为Tag
                    String imgUrl = mLinkedList.get(position).get(strData[i]);
                    FinalBitmap finalBitmap;
                    // A new FinalBitmap is created and configured for each image, with three
                    // loader threads and a 10 MB (10 * 1024 * 1024 = 10,485,760 bytes) disk cache
                    // under the app's files directory.
                    finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
                    finalBitmap.configBitmapLoadThreadSize(3);
                    // 设置磁盘缓存路径
                    finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
                    finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
                    finalBitmap.configLoadingImage(R.drawable.no_img);//加载中图片
                    finalBitmap.display(vi, imgUrl);
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            } else if (this.view[i] != null) {// 文本
                final TextView tv = (TextView) this.view[i];
                try {
                    // Index 11 is the one pair given a fallback: a null or empty value shows
                    // 按最低分佣. At other indexes a null value makes toString throw
                    // NullPointerException, which the catch prints, leaving the widget's layout
                    // text.
                    if(11 == i){
                        if(("").equals(mLinkedList.get(position).get(strData[i]))||(null == mLinkedList.get(position).get(strData[i]))){
                            tv.setText("按最低分佣");
                        }else{
                            tv.setText(mLinkedList.get(position).get(strData[i]).toString());
                        }
                    }else{
                        tv.setText(mLinkedList.get(position).get(strData[i]).toString());
                    }

                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        }
        return view;
    }

    /** 返回数据集合 */
    public LinkedList<Map<String, String>> getmNotices() {
        return mLinkedList;
    }

    /** 设置数据集合 */
    public void setmNotices(LinkedList<Map<String, String>> list) {
        mLinkedList = list;
    }

}
