package com.veldetix.zhaofang.pic;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 各页面已选图片：*BmpList 为缩略图，*PathList 为同一下标的文件路径
 */
public class BitmapCompression {
	public static List<Bitmap> pictureList = new ArrayList<Bitmap>();
	// 室内相片
	public static List<Bitmap> indoorBmpList = new ArrayList<Bitmap>();
	public static List<String> indoorPathList = new ArrayList<String>();
	// 带看记录
	public static List<Bitmap> lookLogBmpList = new ArrayList<Bitmap>();
	public static List<String> lookLogPathList = new ArrayList<String>();
	// 投诉举报
	public static List<Bitmap> CRBmpList = new ArrayList<Bitmap>();
	public static List<String> CRPathList = new ArrayList<String>();
	// 成交录入（出售）
	public static List<Bitmap> InputBmpList = new ArrayList<Bitmap>();
	public static List<String> InputPathList = new ArrayList<String>();
	// 成交录入（出租）
	public static List<Bitmap> RentBmpList = new ArrayList<Bitmap>();
	public static List<String> RentPathList = new ArrayList<String>();
}
