/*
 * Groups one folder's image items; count is a separate field that nothing here ties to imageList's
 * size.
 */
package com.veldetix.zhaofang.selectpic.data;

import java.util.List;

/**
 * 图片桶，本别存储着类似一个文件夹下的与图片信息列表
 */
public class ImageBucket {
	public int count = 0; /** 图片集合的大小 */
	public String bucketName;/** 图片的文件夹名 */
	public List<ImageItem> imageList;/** 此文件夹下的图片信息列表 */
}
