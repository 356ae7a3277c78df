package com.veldetix.zhaofang.ui.view.selector;

/**
 * getItem may return null for an index outside 0 to getItemsCount() - 1.
 */
public interface WheelAdapter {
    /**
     * 获取items的数量
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * 获取指定索引的 item
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    /**
     * 获取 item 的最大长度
     * @return maximum length of wheel item
     */
    public int getMaximumLength();
}
