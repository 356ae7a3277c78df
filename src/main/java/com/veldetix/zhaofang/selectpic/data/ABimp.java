package com.veldetix.zhaofang.selectpic.data;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片：drr 为文件路径，bmp 为同一下标的缩略图
 */
public class ABimp {
	public static List<String> drr = new ArrayList<String>();
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
}
