package com.veldetix.zhaofang.config;

/**
 * 服务器地址、应用密钥及全局常量。
 * The server's base address comes from the system property "zhaofang.server"
 * (default http://127.0.0.1:8080/); every API address is built on it.
 */
public class ConstantsConfig {
	/** 服务器根地址 */
	public static final String BASE = System.getProperty("zhaofang.server", "http://127.0.0.1:8080/");
	/** 公共接口：账号、资料、好友、消息 */
	public static final String APP_COMMON_API = BASE + "api/common";
	/** 城市接口：合作、房源、客源 */
	public static final String APP_CITY_API = BASE + "api/city";
	/** 图片上传接口 */
	public static final String APP_IMG_API = BASE + "api/img";
	/** 版本更新描述文件 */
	public static final String VERSION = BASE + "update/version.xml";

	/** 应用标识，每个请求的 app_key */
	public static final String APP_KEY = "zhaofang_android";
	/** 签名密钥，参与每个请求的 sign */
	public static final String APP_SECRET = "zhaofang_secret_2016";
	/** 城市编号 */
	public static final String APP_CITY_NUM = "1";

	/** 头像等文件的保存目录 */
	public static final String SDPATH = "/data/data/com.veldetix.zhaofang/files";
	/** 崩溃日志上传成功后删除本地文件 */
	public static final boolean IS_BUG = true;
	/** 客服电话 */
	public static final String CALL_PHONE = "4000000000";

	/** 图片解码的最大宽高 */
	public static int SCREEN_WIDTH = 720;
	public static int SCREEN_HEIGHT = 1280;
}
