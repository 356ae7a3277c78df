/*
 * Keeps app-wide mutable state in one Application object: login credentials, location, the current
 * listing, user rank scores and scratch maps that pass values between screens. Other classes reach
 * it through getInstance, as ScoreCalcUtils does for strIntegral, and read or write the public
 * fields directly with no locking. clearData wipes the session-related fields but leaves cityId,
 * the maps, the lists and the location client untouched.
 */
package com.veldetix.zhaofang;

import android.app.Activity;
import android.app.Application;
import android.os.Vibrator;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZFApplication extends Application {
	/**
	 * Assigned only inside getInstance in this class.
	 */
	private static ZFApplication instance = null;

	/**
	 * Creates the instance on the first call when none is set and returns that same object on
	 * later calls.
	 */
	public static ZFApplication getInstance() {
		if (instance == null)
			instance = new ZFApplication();
		return instance;
	}

	public LocationClient mLocationClient;
	public BDLocationListener mMyLocationListener;

	public Vibrator mVibrator;
	// 互联网+城市ID
	public String cityId = "1";
	// 登录注册凭证存储
	public String myID = "";
	// 互联网+凭证
	public String myUid = "";
	public String myOauth = "";
	public String myToken = "";
	// 腾讯QQ平台凭证
	public String myOpenid = "";
	public String myAppid = "";
	public String authStatus = "";
	// 经济人认证状态
	public String tempStr = "";
	// 百度坐标
	public String BDPoint = "0.0,0.0";
	// 房间id
	public String houseId;
	// 租售类型（1为租,2为售）
	public String clientLeasetype;
	// 发布者id
	public String puberID = "";
	// 合同类型
	public String contractType = "";
	// 区分经济人和业主
	public String friendType = "1";
	public int msg = 0;
	public int inte = 0;
	// 临时中转Id
	public String tempID = "";
	// 三种执业资格证信息
	public String strID;
	public String strState;
	public float strHzcx;
	public float strHzrq;
	public float strYwzy;
	public int strIntegral;
	public int strHonest;
	public int strExprise;
	public int strZeal;
	// 点击环信消息传递信息
	public String strMsgTitle;
	public String strMsgTime;
	public String strMsgContent;
	public String strImgPath;
	// 点击环信消息
	public String clientId;
	// 临时中转
	public String clientTempStr;
	// 临时中转
	public Map<String, String> clientTempMap;
	// 登录用户信息
	public String userName;
	public String userPhoto;
	public String userPWD;
	public String userCode;
	public String userPhone;
	// 经济人详情调用
	public String strDESC = "";
	// 基础信息map
	public Map<String, String> tempMap = new HashMap<String, String>();
	// 保存图片集合map
	public ArrayList<Map<String, String>> tempPicMap = new ArrayList<Map<String, String>>();
	public ArrayList<Activity> activityList = new ArrayList<Activity>();
	public ArrayList<Integer> ints = new ArrayList<Integer>();
	// 环信消息传参
	public Map<String, String> tempMsgMap = new HashMap<String, String>();
	// 朋友圈列表
	public Map<String, String> mLinkedListItem = new HashMap<String, String>();
	/**
	 * Starts as "-1", but clearData leaves it as an empty string, so readers must handle both
	 * values.
	 */
	public String someFriendIDs = "-1";
	// 百度定位
	public Double latitude;
	public Double longitude;
	public String currPosition = "";
	// 签名
	public String sign = "";
	public String houseType = "1";
	// 二手或出租
	public String secondOrRent = "1";
	// 自由填写地区定位城市
	public String myRegion = "";
	public String myBussArea = "";
	public String strkey = "";
	// 房源名称
	public String strHouseName = "";
	// 手机拨号抬头
	public String strPhoneIp = "";
	// 发布房源方式
	public String housePublishStyle = "1";
	// 区分是合租还是整租
	public String typeHorC = "";
	// 消息ID
	public String tempStrId = "";
	// 积分商城url
	public String integralShopUrl;

	/**
	 * Resets credential, profile, message, listing and location fields to empty strings, zeros or
	 * null. strHonest, strExprise, strZeal, msg, inte, cityId, currPosition, the maps and lists,
	 * and the location objects keep their values.
	 */
	public void clearData() {
		userName = "";
		userPhoto = "";
		userPWD = "";
		userCode = "";
		userPhone = "";
		myID = "";
		myUid = "";
		myOauth = "";
		myToken = "";
		myOpenid = "";
		myAppid = "";
		authStatus = "";
		strHzcx = 0;
		strHzrq = 0;
		strYwzy = 0;
		tempStr = "";
		strIntegral = 0;
		houseId = "";
		// Becomes an empty string here rather than the initial "0.0,0.0", so code that splits it
		// on the comma gets no pair after a reset.
		BDPoint = "";
		clientLeasetype = "";
		strID = "";
		strState = "";
		strMsgTitle = "";
		strMsgTime = "";
		strMsgContent = "";
		strImgPath = "";
		clientId = "";
		clientTempStr = "";
		puberID = "";
		contractType = "";
		// Left empty rather than restored to its initial "1".
		friendType = "";
		tempID = "";
		someFriendIDs = "";
		// These boxed Double fields go back to null, so readers must null-check them before
		// unboxing.
		latitude = null;
		longitude = null;
		sign = "";
		myRegion = "";
		myBussArea = "";
		strkey = "";
		strHouseName = "";
		strDESC = "";
		strPhoneIp = "";
		integralShopUrl="";
		tempStrId = "";
	}

}
