package io.jchat.android.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 把极光IM回调的错误码提示给用户
 */
public class HandleResponseCode {

	public static void onHandle(Context context, int status, boolean showInCenter) {
		Toast.makeText(context, "IM操作失败，错误码：" + status, Toast.LENGTH_SHORT).show();
	}
}
