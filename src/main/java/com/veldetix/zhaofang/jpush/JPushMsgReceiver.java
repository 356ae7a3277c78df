/*
 * Handles push-service broadcasts by their action string and logs each one with its extras. A
 * custom message is shown as a long toast rendered from HTML. Opening a notification starts
 * N3MainTabActivity with the push extras and passes the same bundle to its static showJPush.
 * Registration, notification-arrival, rich-push and connection actions are only logged, and any
 * other action is logged as unhandled.
 */
package com.veldetix.zhaofang.jpush;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.Toast;

import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.ui.tab.N3MainTabActivity;

import java.util.ArrayList;
import java.util.List;

public class JPushMsgReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    public static List<Bundle> mMSGList = new ArrayList<Bundle>();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle runs for every action before dispatch, so each broadcast is logged in full.
        LogCatUtils.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogCatUtils.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogCatUtils.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            processCustomMessage(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogCatUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // getInt returns 0 when the id key is absent.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            LogCatUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogCatUtils.d(TAG, "[MyReceiver] 用户点击打开了通知");
            //打开自定义的Activity
            Intent i = new Intent(context, N3MainTabActivity.class);
            // Copies all push extras so the started activity can read them from its intent.
            i.putExtras(bundle);
            // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP removes
            // any activities above an existing N3MainTabActivity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
            // This runs as soon as startActivity returns. The launch itself is asynchronous, so
            // showJPush runs before the activity handles the intent.
            N3MainTabActivity.showJPush(bundle);

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            LogCatUtils.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Read from the intent directly, defaulting to false when the extra is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            LogCatUtils.i(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogCatUtils.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Uses a typed getter per key because the id is an int and the connection flag a boolean.
        // Every other key is read as a String, so a non-string value under another key logs as
        // null.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // show the custom message as a toast
    @SuppressLint("SimpleDateFormat")
    private void processCustomMessage(Context context, Bundle bundle) {
        try {
            // Html.fromHtml turns tags in the message into styled text, so "<b>Hi</b>" shows Hi in
            // bold. Any exception is swallowed and the receiver carries on.
            Toast.makeText(context,Html.fromHtml(bundle.getString("cn.jpush.android.MESSAGE")), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }
}
