package com.veldetix.zhaofang.model;

import android.content.Context;

import com.veldetix.zhaofang.commom.PreferenceUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源、客源各选择项的数据：每项是 {"Name": 显示文字, "Value": 提交给服务器的代码}。
 * 区域与商圈来自服务器的城市区域字典（comm.dict.load city.range），保存在设置 "CityQY" 中。
 */
public class HousData {

	private static LinkedList<Map<String, String>> list(String... nameValues) {
		LinkedList<Map<String, String>> list = new LinkedList<Map<String, String>>();
		for (int i = 0; i < nameValues.length; i += 2) {
			list.add(item(nameValues[i], nameValues[i + 1]));
		}
		return list;
	}

	private static Map<String, String> item(String name, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("Name", name);
		map.put("Value", value);
		return map;
	}

	/** 区域（城市区域字典的第一级） */
	public static LinkedList<Map<String, String>> getAreaList(Context context) {
		LinkedList<Map<String, String>> list = new LinkedList<Map<String, String>>();
		JSONArray areas = areaDictionary(context);
		for (int i = 0; i < areas.length(); i++) {
			JSONObject area = areas.optJSONObject(i);
			list.add(item(area.optString("name"), area.optString("id")));
		}
		return list;
	}

	/** 区域 areaId 下的商圈 */
	public static LinkedList<Map<String, String>> getBusinessAreaList(Context context, String areaId) {
		LinkedList<Map<String, String>> list = new LinkedList<Map<String, String>>();
		JSONArray areas = areaDictionary(context);
		for (int i = 0; i < areas.length(); i++) {
			JSONObject area = areas.optJSONObject(i);
			if (area.optString("id").equals(areaId)) {
				JSONArray circles = area.optJSONArray("circles");
				for (int j = 0; circles != null && j < circles.length(); j++) {
					JSONObject circle = circles.optJSONObject(j);
					list.add(item(circle.optString("name"), circle.optString("id")));
				}
			}
		}
		return list;
	}

	/** 字典文本：[{"id","name","circles":[{"id","name"}]}]；没有时为空 */
	private static JSONArray areaDictionary(Context context) {
		try {
			return new JSONArray(PreferenceUtils.getPrefString(context, "CityQY", "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/** 合作类型（Coop_Type） */
	public static LinkedList<Map<String, String>> getHouseTypeList() {
		return list("出售", "1", "出租", "3");
	}

	/** 物业类型（House_Type） */
	public static LinkedList<Map<String, String>> getTypeList() {
		return list("住宅", "1", "别墅", "2", "商铺", "3", "写字楼", "4");
	}

	/** 产权属性（Property_Right） */
	public static LinkedList<Map<String, String>> getPropList() {
		return list("商品房", "1", "经济适用房", "2", "房改房", "3");
	}

	/** 装修（Decoration） */
	public static LinkedList<Map<String, String>> getDecoList() {
		return list("毛坯", "1", "简装", "2", "精装", "3", "豪装", "4");
	}

	/** 朝向（Orientation） */
	public static LinkedList<Map<String, String>> getDireList() {
		return list("东", "1", "南", "2", "西", "3", "北", "4", "南北", "5");
	}

	/** 出租方式（Lease_Type）：合租按房间选户型，整租按室厅卫 */
	public static LinkedList<Map<String, String>> getLeaseList() {
		return list("合租", "1", "整租", "2");
	}

	/** 租金单位（Unit） */
	public static LinkedList<Map<String, String>> getRentUnit() {
		return list("元/㎡/天", "1", "元/月", "2", "元/㎡/月", "3");
	}

	/** 合租的房间类型；Lease_Type 为 "1" 时 Rooms 是这个列表从 1 起的序号 */
	public static LinkedList<Map<String, String>> getRoomTypeList() {
		return list("主卧", "1", "次卧", "2", "明隔", "3", "暗隔", "4");
	}

	/** 户型筛选的类别：求购/出售按户型，求租/出租分整租和合租 */
	public static LinkedList<Map<String, String>> getRoomTypeList(String coopType) {
		if ("1".equals(coopType)) {
			return list("户型", "2");
		}
		return list("整租", "0", "合租", "1");
	}

	/** 1 到 no 的数目，如 "3室" */
	public static LinkedList<Map<String, String>> getRoomTypeList(int no, String desc) {
		return numberList(1, no, desc);
	}

	/** 0 到 no 的数目，如 "0厅" */
	public static LinkedList<Map<String, String>> getRoomTypeList2(int no, String desc) {
		return numberList(0, no, desc);
	}

	/** 大开间（"0"）加 1 到 no 的数目 */
	public static LinkedList<Map<String, String>> getRoomTypeListAndDKJ(int no, String desc) {
		LinkedList<Map<String, String>> list = numberList(1, no, desc);
		list.addFirst(item("大开间", "0"));
		return list;
	}

	private static LinkedList<Map<String, String>> numberList(int from, int to, String desc) {
		LinkedList<Map<String, String>> list = new LinkedList<Map<String, String>>();
		for (int i = from; i <= to; i++) {
			list.add(item(i + (desc == null ? "" : desc), String.valueOf(i)));
		}
		return list;
	}

	/** 出租房的室数筛选 */
	public static LinkedList<Map<String, String>> getRoomNameList() {
		return list("大开间", "0", "一室", "1", "二室", "2", "三室", "3", "四室", "4", "五室", "5");
	}

	/** 出售房的室数筛选 */
	public static LinkedList<Map<String, String>> getRoomNameSaleList() {
		return list("一室", "1", "二室", "2", "三室", "3", "四室", "4", "五室", "5");
	}

	/** 更多更好的房：室数筛选 */
	public static LinkedList<Map<String, String>> getRoomList() {
		return getRoomNameSaleList();
	}

	/** 建筑年代：今年起往前 year 年 */
	public static LinkedList<Map<String, String>> getYearList(int year) {
		LinkedList<Map<String, String>> list = new LinkedList<Map<String, String>>();
		int now = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 0; i < year; i++) {
			list.add(item((now - i) + "年", String.valueOf(now - i)));
		}
		return list;
	}

	/** 售价区间（万元），代码为 "最低-最高" */
	public static LinkedList<Map<String, String>> getPayPriceList() {
		return list("50万以下", "0-50", "50-100万", "50-100", "100-150万", "100-150", "150-200万", "150-200",
				"200-300万", "200-300", "300-500万", "300-500", "500万以上", "500-1000000");
	}

	/** 租金区间（元/月），代码为 "最低-最高" */
	public static LinkedList<Map<String, String>> getRentPriceList() {
		return list("1000元以下", "0-1000", "1000-2000元", "1000-2000", "2000-3000元", "2000-3000",
				"3000-5000元", "3000-5000", "5000-8000元", "5000-8000", "8000元以上", "8000-100000000");
	}

	/** 最低分佣筛选（元） */
	public static LinkedList<Map<String, String>> getMinCmsList() {
		return list("1000元以上", "1000", "3000元以上", "3000", "5000元以上", "5000", "10000元以上", "10000");
	}

	/**
	 * 分成比例（Divided_Rate）：代码 n 为 1 到 11 时发布方与合作方按 (n-1):(11-n) 分成，12 为按最低分佣。
	 */
	public static LinkedList<Map<String, String>> getDividList() {
		LinkedList<Map<String, String>> list = new LinkedList<Map<String, String>>();
		for (int n = 1; n <= 11; n++) {
			list.add(item((n - 1) + ":" + (11 - n) + " (发布方:合作方)", String.valueOf(n)));
		}
		list.add(item("按最低分佣", "12"));
		return list;
	}

	/** 房源的分成比例 */
	public static LinkedList<Map<String, String>> getHDividList() {
		return getDividList();
	}

	/** 客源的分成比例 */
	public static LinkedList<Map<String, String>> getCDividList() {
		return getDividList();
	}

	/** 求购客源的分成比例 */
	public static LinkedList<Map<String, String>> getCSDividList() {
		return getDividList();
	}

	/** 房源大厅按分成比例筛选 */
	public static LinkedList<Map<String, String>> getHallDividList() {
		return getDividList();
	}

	/** 客源大厅按分成比例筛选 */
	public static LinkedList<Map<String, String>> getCHallDividList() {
		return getDividList();
	}

	/** 分成方式（Divided_Way）：2 还计入公司的业绩提成比例（Agent_Rate） */
	public static LinkedList<Map<String, String>> getDividWayList() {
		return list("按中介费分成", "1", "按业绩提成分成", "2");
	}

	/** 出租的收佣比例：1 为一个月租金(100)，2 为半个月租金(50)，3 自定义，4 不收佣 */
	public static LinkedList<Map<String, String>> getCommissionTypeList() {
		return list("一个月租金", "1", "半个月租金", "2", "自定义", "3", "不收佣", "4");
	}

	/** 出租房源的收佣比例 */
	public static LinkedList<Map<String, String>> getHCommissionTypeList() {
		return getCommissionTypeList();
	}

	/** 出售的收佣比例：1 到 6 为 0.5% 到 3%，7 自定义，8 不收佣 */
	public static LinkedList<Map<String, String>> getHAnyangTypeList() {
		return list("0.5%", "1", "1%", "2", "1.5%", "3", "2%", "4", "2.5%", "5", "3%", "6", "自定义", "7", "不收佣", "8");
	}

	/** 求购客源的收佣比例 */
	public static LinkedList<Map<String, String>> getAnyangTypeList() {
		return getHAnyangTypeList();
	}

	/** 带看方（Visitor） */
	public static LinkedList<Map<String, String>> getTakeLookList() {
		return list("由双方共同带看", "1", "由发布方负责带看", "2", "由合作方负责带看", "3");
	}

	/** 签约方（Signatory） */
	public static LinkedList<Map<String, String>> getPartList() {
		return list("由发布方负责与客户签订合同", "1", "由合作方负责与客户签订合同", "2");
	}

	/** 公开方式（Publicity）：2 时再选可见的好友 */
	public static LinkedList<Map<String, String>> getPubList() {
		return list("完全公开(对所有人可见)", "1", "不完全公开(指定好友可见)", "2");
	}

	/** 我的合作的进度（state） */
	public static LinkedList<Map<String, String>> getStaList() {
		return list("应标中", "1", "带看中", "2", "成交分佣", "3", "分佣中", "4", "待评价", "5", "已完成", "6");
	}

	/** 合作参与方的进度（Participation_Progress） */
	public static LinkedList<Map<String, String>> getJoinStaList() {
		return getStaList();
	}

	/** 更多筛选的类别；出租（"3"）另有出租方式 */
	public static LinkedList<Map<String, String>> getMoreSelTypeList(String selType) {
		LinkedList<Map<String, String>> list = list("分成比例", "coop.cooprate", "户型", "show.room", "物业类型",
				"house.propertytypename", "分成方式", "coop.dividedway");
		if ("3".equals(selType)) {
			list.add(item("出租方式", "room.leasetype"));
		}
		return list;
	}

	/** 投诉举报的类型 */
	public static LinkedList<Map<String, String>> getComplaintTypeList() {
		return list("虚假信息", "1", "违反合作约定", "2", "恶意骚扰", "3", "其他", "4");
	}
}
