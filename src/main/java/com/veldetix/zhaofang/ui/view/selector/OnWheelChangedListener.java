package com.veldetix.zhaofang.ui.view.selector;

/**
 * Both values are item indexes, which AreaWheelSelector uses to index its list.
 */
public interface OnWheelChangedListener {
    /**
     * 当当前值改变通知 Callback method to be invoked when current item changed
     * @param wheel -the wheel view whose state has changed
     * @param oldValue - 之前的值 the old value of current item
     * @param newValue - 当前的值  the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
