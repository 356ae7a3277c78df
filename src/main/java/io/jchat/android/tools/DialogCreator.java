package io.jchat.android.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

/**
 * 极光IM页面用到的对话框
 */
public class DialogCreator {

	/**
	 * 删除会话的确认框：标题为会话名，点“删除”执行 listener
	 */
	public static Dialog createDelConversationDialog(Context context, String title,
			View.OnClickListener listener) {
		Dialog dialog = new Dialog(context, R.style.alert_style);
		View view = View.inflate(context, R.layout.im_dialog_delete_conv, null);
		((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		view.findViewById(R.id.delete_conv_ll).setOnClickListener(listener);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	public static Dialog createLoadingDialog(Context context, String msg) {
		Dialog dialog = new Dialog(context, R.style.alert_style);
		View view = View.inflate(context, R.layout.im_loading_view, null);
		((TextView) view.findViewById(R.id.loading_txt)).setText(msg);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		return dialog;
	}
}
