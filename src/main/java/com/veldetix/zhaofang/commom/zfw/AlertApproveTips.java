package com.veldetix.zhaofang.commom.zfw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.veldetix.zhaofang.ui.a.RegisterCertificateOneActivity;

/**
 * 经纪人未通过实名认证时的提示：审核中只提示；未认证或认证失败可去认证。
 */
public class AlertApproveTips {

	public static void isApprove(final Context context) {
		String authStatus = context.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("authstatus", "");
		String msg;
		if ("1".equals(authStatus)) {
			msg = "您的实名认证正在审核中，审核通过后才能进行此操作";
		} else if ("3".equals(authStatus)) {
			msg = "您的实名认证未通过，请重新提交认证资料";
		} else {
			msg = "您还没有实名认证，认证通过后才能进行此操作";
		}
		if (!(context instanceof Activity)) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(msg);
		if ("1".equals(authStatus)) {
			builder.setPositiveButton("确定", null);
		} else {
			builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					context.startActivity(new Intent(context, RegisterCertificateOneActivity.class));
				}
			});
			builder.setNegativeButton("取消", null);
		}
		builder.create().show();
	}
}
