/*
 * Wheel adapter over a list of maps that shows each map's "Name" entry and reports the list size
 * as both the item count and the maximum length.
 */
package com.veldetix.zhaofang.ui.view.selector;

import java.util.LinkedList;
import java.util.Map;

public class AreaWheelAdapter implements WheelAdapter {

	private String format = null;
	
	private LinkedList<Map<String,String>> mLinkedList = new LinkedList<Map<String,String>>();

    /**
     * Constructor
     * @param mLinkedList the wheel items, each with "Name" and "Value"
     */
    public AreaWheelAdapter(LinkedList<Map<String,String>> mLinkedList) {
        this.mLinkedList = mLinkedList;
    }

    @Override
    public String getItem(int index) {
        // Indices outside 0 to size-1 return null, and a null or empty list gives a count of 0, so
        // then every index returns null.
        if (index >= 0 && index < getItemsCount()) {
            int value = 0 + index;
            // Nothing here sets format, so the item text is the map's "Name" value.
            return format != null ? String.format(format, value) : mLinkedList.get(value).get("Name");
        }

        return null;
    }

    @Override
    public int getItemsCount() {
        return mLinkedList != null && mLinkedList.size() > 0 ? mLinkedList.size() : 0;
    }

    @Override
    public int getMaximumLength() {
        return mLinkedList != null && mLinkedList.size() > 0 ? mLinkedList.size() : 0;
    }
}
