package com.veldetix.zhaofang.ui.view.selector;

/**
 * Paired callbacks for when a wheel's scrolling starts and when it finishes.
 */
public interface OnWheelScrollListener {
    /**
     * 当滚轮想开始滚动 Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 当滚动终止回调  Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
