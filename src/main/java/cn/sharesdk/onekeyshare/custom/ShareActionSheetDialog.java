package cn.sharesdk.onekeyshare.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.veldetix.zhaofang.R;

/**
 * 从底部弹出的分享面板：一格一个分享平台，点一格即关闭面板并交给 setOnItemClickListener 的监听。
 */
public class ShareActionSheetDialog {

	/** 各格的平台，顺序即监听收到的 position（见 ShareActionSheetDialogOpt） */
	private static final String[] PLATFORM_NAMES = { "站内好友", "QQ", "QQ空间", "短信", "微信好友", "微信朋友圈" };

	private Context context;
	private Dialog dialog;
	private GridView gvShare;

	public ShareActionSheetDialog(Context context) {
		this.context = context;
	}

	public ShareActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.activity_share_actionsheet, null);
		gvShare = (GridView) view.findViewById(R.id.gv_share);
		gvShare.setAdapter(new ArrayAdapter<String>(context, R.layout.activity_share_actionsheet_item, PLATFORM_NAMES));
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return this;
	}

	public ShareActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ShareActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				listener.onItemClick(parent, view, position, id);
			}
		});
	}
}
