package com.veldetix.zhaofang.commom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

/**
 * Every method changes the passed list in place and returns that same list.
 */
public class ListDataUtils {
    /**
     * 排序
     * @param dataList
     * @return
     */
    public ArrayList<Map<String, String>> sortReverse(ArrayList<Map<String, String>> dataList){
    	// Reverses the caller's list in place.
    	Collections.reverse(dataList);    	
    	return dataList;    	
    }

	/**
	 * 下拉添加数据
	 * @param baseDataList  原始数据
	 * @param newDataList   新加数据
	 * @return              添加新数据后数据集合
	 */
	public LinkedList<Map<String, String>> refreshDataToList(LinkedList<Map<String, String>> baseDataList, ArrayList<Map<String, String>> newDataList) {
		// A null or empty newDataList returns baseDataList unchanged.
		if(newDataList!=null && newDataList.size()>0){
			for(Map<String, String> map:newDataList){
				// addFirst in iteration order leaves the new items on top in reverse order: [a,b]
				// added to [x] gives [b,a,x].
				baseDataList.addFirst(map);
			}
			return baseDataList;
		}else{
        	return baseDataList;
		}
	}
	
	/**
	 * 上拉添加数据
	 * @param baseDataList  原始数据
	 * @param newDataList   新加数据
	 * @return              添加新数据后数据集合
	 */
	public LinkedList<Map<String, String>> loadDataToList(LinkedList<Map<String, String>> baseDataList, ArrayList<Map<String, String>> newDataList) {
		if(newDataList!=null && newDataList.size()>0){
			for(Map<String, String> map:newDataList){
				baseDataList.add(map);
			}
			return baseDataList;
		}else{
        	return baseDataList;
		}
	}
	
	/**
	 * 删除数据
	 * @param baseDataList           原始数据
	 * @param itemIndex              点击下标
	 * @return              删除操作后数据集合
	 */
	public LinkedList<Map<String, String>> removeDataToList(LinkedList<Map<String, String>> baseDataList, int itemIndex) {
		// Removes by index. An index out of range throws IndexOutOfBoundsException.
		baseDataList.remove(itemIndex);
		return baseDataList;
	}
	
	/**
	 * 修改数据
	 * @param baseDataList           原始数据
	 * @param newData                修改数据
	 * @param itemIndex              点击下标
	 * @return              修改后数据集合
	 */
	public LinkedList<Map<String, String>> updateDataToList(LinkedList<Map<String, String>> baseDataList, Map<String, String> newData, int itemIndex) {
		// Replaces the element at itemIndex. An index out of range throws
		// IndexOutOfBoundsException.
		baseDataList.set(itemIndex, newData);
		return baseDataList;
	}
}
