/*
 * Builds a themed menu dialog with up to three buttons (delete, show and cancel), whose labels and
 * listeners are stored on the Builder and applied when create() runs. create() inflates the menu
 * layout. It copies the labels onto the buttons only when the Context's exact class is one of
 * three activities. For each button it then either attaches a wrapper that calls the stored
 * listener with the dialog, or hides the button when its label is null. The filled layout then
 * replaces the one set at construction.
 */
package com.veldetix.zhaofang.ui.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.a.MyAttentionFriends;
import com.veldetix.zhaofang.ui.d.SubscibeHouseActivity;

import io.jchat.android.activity.zfw.IMMyAttentionFriendsActivity;

public class SimpleMenuAlert extends Dialog {
	public SimpleMenuAlert(Context context) {
		super(context);
	}

	public SimpleMenuAlert(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String strDel;// 删除
		private String strShow;
		private String strCancel;// 取消
		/**
		 * Read from anonymous click listeners created inside create().
		 */
		OnClickListener btnDelClickListener;
		OnClickListener btnShowClickListener;
		OnClickListener btnCancelClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		// 删除
		public Builder setPositiveButton(String strDel,
				OnClickListener listener) {
			this.strDel = strDel;
			this.btnDelClickListener = listener;
			return this;
		}

		public Builder setNeutralButton(String strShow, OnClickListener listener) {
			this.strShow = strShow;
			this.btnShowClickListener = listener;
			return this;
		}

		// 取消
		public Builder setNegativeButton(String strCancel,
				OnClickListener listener) {
			this.strCancel = strCancel;
			this.btnCancelClickListener = listener;
			return this;
		}

		public SimpleMenuAlert create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 创建Dialog-------
			final SimpleMenuAlert dialog = new SimpleMenuAlert(context,
					R.style.alert_style);
			// 初始化布局----
			View layout = inflater.inflate(R.layout.activity_app_menu_alert,
					null);
			// 绑定布局
			dialog.setContentView(R.layout.activity_app_menu_alert);

			// 初始化控件----按钮
			if (MyAttentionFriends.class.equals(context.getClass())) {
				// Uses class equality, so a subclass of this activity, or a ContextWrapper around
				// it, does not match and no labels are applied.
				Button btnMsg = ((Button) layout.findViewById(R.id.btn_del_msg));
				Button btnCancel = ((Button) layout.findViewById(R.id.btn_cancel));
				Button btnShow = ((Button) layout.findViewById(R.id.btn_show_msg));

				if (strDel != null) {
					btnMsg.setText(strDel);
				}
				if (strCancel != null) {
					btnCancel.setText(strCancel);
				}
				if (strShow != null) {
					btnShow.setText(strShow);
				}
			} else if (IMMyAttentionFriendsActivity.class.equals(context
					.getClass())) {
				// Same steps as the branch above, for a second activity class.
				Button btnMsg = ((Button) layout.findViewById(R.id.btn_del_msg));
				Button btnCancel = ((Button) layout.findViewById(R.id.btn_cancel));
				Button btnShow = ((Button) layout.findViewById(R.id.btn_show_msg));

				if (strDel != null) {
					btnMsg.setText(strDel);
				}
				if (strCancel != null) {
					btnCancel.setText(strCancel);
				}
				if (strShow != null) {
					btnShow.setText(strShow);
				}
			} else if (SubscibeHouseActivity.class.equals(context.getClass())) {
				// Third matching class. For any other context no setText runs, yet a non-null
				// label still keeps its button visible. For example, strDel set to "Delete" from
				// another activity leaves the delete button shown with the layout's own text.
				Button btnMsg = ((Button) layout.findViewById(R.id.btn_del_msg));
				Button btnCancel = ((Button) layout.findViewById(R.id.btn_cancel));
				Button btnShow = ((Button) layout.findViewById(R.id.btn_show_msg));

				if (strDel != null) {
					btnMsg.setText(strDel);
				}
				if (strCancel != null) {
					btnCancel.setText(strCancel);
				}
				if (strShow != null) {
					btnShow.setText(strShow);
				}
			}

			// 删除
			if (strDel != null) {
				// Visibility depends on the label, not the listener. A label without a listener
				// shows a button with no handler attached here; a listener without a label is
				// dropped because its button is hidden.
				if (btnDelClickListener != null) {
					((Button) layout.findViewById(R.id.btn_del_msg))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									btnDelClickListener.onClick(dialog,
											BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.btn_del_msg).setVisibility(View.GONE);
			}

			if (strShow != null) {
				if (btnShowClickListener != null) {
					((Button) layout.findViewById(R.id.btn_show_msg))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Reports BUTTON_NEGATIVE, the same value the cancel button
									// passes, so one listener shared by both cannot tell them
									// apart through the which argument.
									btnShowClickListener.onClick(dialog,
											BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.btn_show_msg).setVisibility(View.GONE);
			}

			// 取消
			if (strCancel != null) {
				if (btnCancelClickListener != null) {
					((Button) layout.findViewById(R.id.btn_cancel))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Only the stored listener runs; nothing here dismisses the
									// dialog, so the listener must call dismiss() if the menu
									// should close on this click.
									btnCancelClickListener.onClick(dialog,
											BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
			}

			// 设置View
			dialog.setContentView(layout);
			// Each create() call inflates a fresh layout and builds a new dialog, so one Builder
			// can produce several independent dialogs.
			return dialog;
		}
	}
}
