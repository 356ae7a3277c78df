/*
 * Gathers device and network facts: a local IPv4 address found three ways, whether a usable
 * network is active, the app version name, the line number and location permission. It can also
 * open the location settings screen. Most methods are static and keep no state. getPhoneIp is the
 * exception: it probes on a background thread and hands the address to mHandler, which stores it
 * in the shared static strPhoneIP that getStrPhoneIP later reads. Until that message is handled,
 * the field holds null or its previous value.
 */
package com.veldetix.zhaofang.commom;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 手机状态
 */
public class SystemParameterUtils {

	public static String strPhoneIP;
	/**
	 * Created during class initialization with no Looper argument, so it binds to the Looper of
	 * whichever thread first loads this class. That thread must have a Looper, and handleMessage
	 * runs there.
	 */
	static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			strPhoneIP = msg.obj.toString();
		}
	};

	/**
	 * 获取手机内网IP
	 * 
	 * @return
	 */
	public static String getLocalIpAddress() {
		String strIpAddress = null;
		try {

			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first non-loopback IPv4 address in interface enumeration order
					// and skips IPv6 addresses. Null comes back if none exists or enumeration
					// throws SocketException.
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			LogCatUtils.i("WifiPreference IpAddress", e.toString());
		}
		return strIpAddress;

	}

	/**
	 * 判断wiff 和gprs网络是否开启
	 * 
	 * @param context
	 * @return
	 */

	public static boolean checkEnable(Context context) {
		boolean enabled = false;
		NetworkInfo networkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// True for any active, available network, whether Wi-Fi or mobile; no active network gives
		// false.
		if (networkInfo != null
				&& networkInfo.isAvailable()) {
			enabled = true;
		}
		return enabled;
	}

	/**
	 * 获取wiff下ip地址
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getWifiIP(Context mContext) {
		String strWifiIP = null;
		try {
			WifiManager wifiManager;
			WifiInfo wifiinfo;
			wifiManager = (WifiManager) mContext.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			wifiinfo = wifiManager.getConnectionInfo();
			strWifiIP = intToIp(wifiinfo.getIpAddress());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strWifiIP;
	}

	/**
	 * 将得到的int类型的IP转换为String类型
	 * 
	 * @param ip
	 * @return
	 */
	private static String intToIp(int ip) {
		// WifiInfo holds the first octet in the lowest byte, so bytes are read low to high.
		// Example: 0x0100A8C0 gives 192.168.0.1. The final mask strips the sign bits that the
		// arithmetic shift copies in, and a value of 0 yields 0.0.0.0.
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF)
				+ "." + (ip >> 24 & 0xFF);
	}

	/**
	 * 获取连接外网时使用的本机IP地址，结果通过mHandler写入strPhoneIP
	 */

	public static void getPhoneIp() {
		new Thread() {

			@Override
			public void run() {
				super.run();
				Socket s = null;
				try {
					// Connecting to port 80 makes the system choose the outbound interface, whose
					// address becomes the socket's local address. The host comes from the
					// zhaofang.ipprobe system property when it is set. Any failure only prints the
					// stack trace and leaves strPhoneIP as it was.
					s = new Socket(System.getProperty("zhaofang.ipprobe", "www.baidu.com"), 80);
					LogCatUtils.i("XXX", "socket : " + s.getLocalAddress().toString()
							+ "\n");
					Message msg = new Message();
					msg.what = 1;
					// InetAddress.toString gives the host name, a slash, then the address, so the
					// stored text usually starts with a slash.
					msg.obj = s.getLocalAddress().toString();

					mHandler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (s != null) {
							s.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * Instance accessors over the static field, so every instance shares one value.
	 */
	public String getStrPhoneIP() {
		return strPhoneIP;
	}

	public void setStrPhoneIP(String strPhoneIP) {
		SystemParameterUtils.strPhoneIP = strPhoneIP;
	}

	public static String getVersion(Context mContext) {
		// Fallback returned when the package lookup throws.
		String strVersion = "V1.0.0";
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),
					0);
			strVersion = "V" + info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strVersion;
	}

	/**
	 * 获取版本号
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getVersionNum(Context mContext) {
		String strVersion = "1.0.0";
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),
					0);
			strVersion = "" + info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strVersion;
	}

	/**
	 * 获取手机本机号码
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getPhoneNumber(Context mContext) {
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getLine1Number();

	}

	/**
	 * 判断定位权限
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean isPermission(Context mContext) {
		boolean bFlag = false;
		PackageManager pm = mContext.getPackageManager();
		// Either a fine or a coarse location grant is enough to return true.
		if ((pm.checkPermission("android.permission.ACCESS_FINE_LOCATION",
				mContext.getPackageName())) == PackageManager.PERMISSION_GRANTED) {

			bFlag = true;
		}
		if (!bFlag) {
			if ((pm.checkPermission("android.permission.ACCESS_COARSE_LOCATION",
					mContext.getPackageName())) == PackageManager.PERMISSION_GRANTED) {
				bFlag = true;
			} else {
				bFlag = false;
			}
		}

		return bFlag;
	}

	public static void IntentSetting(Context mContext) {// 跳转到定位设置
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		mContext.startActivity(intent);
	}
}
