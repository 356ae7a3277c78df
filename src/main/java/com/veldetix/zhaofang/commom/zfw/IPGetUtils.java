/*
 * Finds the device's local IP address by opening a TCP connection to port 80 on a probe host,
 * taken from the zhaofang.ipprobe system property with a fixed default, and reading the socket's
 * local address. A background thread does the network work and hands the address to a static
 * Handler. The Handler stores it in the application object and under strPhoneIp in the USER
 * preferences.
 */
package com.veldetix.zhaofang.commom.zfw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.LogCatUtils;

import java.io.IOException;
import java.net.Socket;

/**获取手机IP方式*/
public class IPGetUtils {
	private static Context mContext;
	private static SharedPreferences mSharedPreferences;

	// 通过socket获得内网IP地址
	public static void getIPBySocket(Context context) {
		mContext = context;
		mSharedPreferences = mContext.getSharedPreferences("USER", Context.MODE_PRIVATE);
		// Network I/O runs on a new thread; any failure is only printed, leaving the stored IP
		// unchanged.
		new Thread() {
			public void run() {
				super.run();
				Socket socket = null;
				try {
					socket = new Socket(System.getProperty("zhaofang.ipprobe", "www.baidu.com"), 80);
					LogCatUtils.i("手机IP", "socket : " + socket.getLocalAddress().toString() + "\n");
					Message msg = new Message();
					msg.what = 1;
					msg.obj = socket.getLocalAddress().toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			};
		}.start();
	}

	// 保存获取到的IP地址
	@SuppressLint("HandlerLeak")
	private static Handler handler = new Handler() {
		// The handler binds to the looper of the thread that first loads this class, so the first
		// getIPBySocket call should come from a looper thread such as the main one.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ZFApplication.getInstance().strPhoneIp = msg.obj.toString().replace("/", "");//去掉"/"
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putString("strPhoneIp", msg.obj.toString().replace("/", "") + "");
				editor.commit();
				break;
			default:
				break;
			}
		}
	};
}
