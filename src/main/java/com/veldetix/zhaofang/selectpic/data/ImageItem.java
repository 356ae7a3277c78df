package com.veldetix.zhaofang.selectpic.data;

import java.io.Serializable;

/**
 * 图片实体对象
 */
public class ImageItem implements Serializable {
	/** 图片id */
	public String imageId;
	/** 图片缩略图片的路径 */
	public String thumbnailPath;
	/** 图片原图路径 */
	public String imagePath;
	/** 该图片是否已被选中 */
	public boolean isSelected = false;
}
