/*
 * A ToggleButton with no on/off text and no background whose checked state can be frozen: while
 * check-enable is off, setChecked calls are ignored and the button stays unchecked.
 */
package com.veldetix.zhaofang.ui.view.icloudtag.pic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * 使用 setCheckEnable 来控制 setChecked 是否可以改变
 */
public class TagViewPic extends ToggleButton {

    private boolean mCheckEnable = true;

    /**
     * Stays false while the superclass constructor runs, which can call setChecked before this
     * class's field initializers have set mCheckEnable; the override lets those early calls
     * through so the initial state still applies.
     */
    private boolean mInited;

    public TagViewPic(Context context) {
        super(context);
        init();
    }

    public TagViewPic(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagViewPic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        init();
    }

    private void init() {
        mInited = true;
        if (!isInEditMode()) {
            setTextOn(null);
            setTextOff(null);
            setText("");
            setBackgroundResource(0);// 不使用背景
        }

    }
    
    /**
     * 设置 ToggleButton 按钮是否可检测
     * @param checkEnable
     */
    public void setCheckEnable(boolean checkEnable) {
    	mCheckEnable = checkEnable;
    	if (!mCheckEnable) {
    		// Goes to the superclass directly, because the override would drop this call once the
    		// flag is false.
    		super.setChecked(false);
    	}
    }

    /**
     * 仅在 mCheckEnable 为 true 时允许改变选中状态；构造期间（init 之前）总是允许
     */
    @Override
    public void setChecked(boolean checked) {
        if (mCheckEnable || !mInited) {
			super.setChecked(checked);
		}
    }
}
