package com.veldetix.zhaofang.ui.post;

import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.view.icloudtag.Tag;
import com.veldetix.zhaofang.ui.view.icloudtag.TagListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 发布页的标签数据：与选择弹窗同一份字典（HousData），每项 "Value" 为提交的代码，"Name" 为标签文字
 */
public class iCloudTabsDataUtils {

	/** 户型数目上限，与发布页户型弹窗的 "no" 相同 */
	private static final int MAX_COUNT = 5;

	// 物业类型（House_Type）
	public static LinkedList<Map<String, String>> getRoomTypeList() {
		return HousData.getTypeList();
	}

	// 出租方式：整租在前，页面默认的户型列表是整租的
	public static LinkedList<Map<String, String>> getLeaseTypeList() {
		LinkedList<Map<String, String>> list = HousData.getLeaseList();
		Collections.reverse(list);
		return list;
	}

	// 装修
	public static LinkedList<Map<String, String>> getFitmentList() {
		return HousData.getDecoList();
	}

	// 朝向
	public static LinkedList<Map<String, String>> getOrientationList() {
		return HousData.getDireList();
	}

	// 室（1 起）
	public static LinkedList<Map<String, String>> getRoomsList() {
		return HousData.getRoomTypeList(MAX_COUNT, "室");
	}

	// 厅（0 起）
	public static LinkedList<Map<String, String>> getHallsList() {
		return HousData.getRoomTypeList2(MAX_COUNT, "厅");
	}

	// 卫（0 起）
	public static LinkedList<Map<String, String>> getToiletsList() {
		return HousData.getRoomTypeList2(MAX_COUNT, "卫");
	}

	// 整租户型：大开间加室数
	public static LinkedList<Map<String, String>> getRoomsListAndSDK() {
		return HousData.getRoomTypeListAndDKJ(MAX_COUNT, "室");
	}

	// 合租房间类型
	public static LinkedList<Map<String, String>> getRoomTypeListByCotenant() {
		return HousData.getRoomTypeList();
	}

	/**
	 * 显示标签，选中第一项（页面的默认值也取第一项）
	 */
	public static void setTagListViewData(TagListView tagListView, List<Map<String, String>> list) {
		setFocusTagListViewData(tagListView, list, setTag(list.get(0).get("Value"), list.get(0).get("Name")));
	}

	/**
	 * 显示标签，只选中与 focus 代码相同的一项
	 */
	public static void setFocusTagListViewData(TagListView tagListView, List<Map<String, String>> list, Tag focus) {
		List<Tag> tags = new ArrayList<Tag>();
		for (Map<String, String> map : list) {
			Tag tag = setTag(map.get("Value"), map.get("Name"));
			tag.setChecked(focus != null && tag.getId().equals(focus.getId()));
			tags.add(tag);
		}
		tagListView.setTags(tags);
	}

	public static Tag setTag(String id, String title) {
		Tag tag = new Tag();
		tag.setId(id);
		tag.setTitle(title);
		return tag;
	}
}
