package com.veldetix.zhaofang.ui.view.icloudtag.pic;

import java.io.Serializable;

/**
 * Serializable model for one picture tag. Defaults are unchecked, delete shown and no top drawable
 * (0). backgroundResId stays 0 until it is set.
 */
public class TagPic implements Serializable {

    /**
     * A fixed serialVersionUID lets stored instances still deserialize after rebuilds, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 2684657309332033242L;
    /**
     * tag: background
     */
    private int backgroundResId;
    /**
     * is checked
     */
    private boolean isChecked = false;
    /**
     * 显示为拖拽删除
     */
    private boolean isShowDel = true;
    /**
     * top image
     */
    private int topDrawableResId = 0;

    private int id;
    private String title;

    public TagPic() {
    }

    /**
     * tag
     *
     * @param id
     * @param title
     */
    public TagPic(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getId() {
        return id;
    }

    public int getTopDrawableResId() {
        return topDrawableResId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return isChecked;
    }


    /**
     * @param -the back ground resource id to set
     */
    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    /**
     * @param -isChecked to set
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isShowDel() {
        return isShowDel;
    }

	/**
     * @param -isShowDel to set
     */
    public void setShowDel(boolean isShowDel) {
        this.isShowDel = isShowDel;
    }


    /**
     * @param id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * set the tag's top resource image resource id
     *
     * @param topDrawableResId image resource id
     */
    public void setTopDrawableResId(int topDrawableResId) {
        this.topDrawableResId = topDrawableResId;
    }

    /**
     * @param title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
