/*
 * Builds a dialog that shows a name and a phone number, with a call button and an IM button. The
 * Builder stores the values and listeners. create() inflates the layout into a dialog themed
 * alert_style, fills in the text views, and attaches a click handler to each button whose listener
 * was set.
 */
package com.veldetix.zhaofang.ui.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

/**
 * 同意合作
 *
 */
public class AgreeCooperaAlert extends Dialog {

    public AgreeCooperaAlert(Context context) {
        super(context);
    }

	public AgreeCooperaAlert(Context context, int theme) {
		super(context, theme);
	}
	


	public static class Builder {
		private Context context;
		private String strPhone,strName;
		private View contentView;
		DialogInterface.OnClickListener phoneBtnClickListener, IMBtnClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the phone number shown in the dialog
		 * 
		 * @param phone
		 * @return
		 */
		public Builder setPhone(String phone) {
			this.strPhone = phone;
			return this;
		}
		
		public Builder setName(String name) {
			this.strName = name;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(
				DialogInterface.OnClickListener listener) {
			this.phoneBtnClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(
				DialogInterface.OnClickListener listener) {
			this.IMBtnClickListener = listener;
			return this;
		}

		public AgreeCooperaAlert create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final AgreeCooperaAlert dialog = new AgreeCooperaAlert(
					context, R.style.alert_style);
			View layout = inflater.inflate(
					R.layout.activity_agreecoopera_alert, null);
			dialog.setContentView(layout);
			((TextView) layout.findViewById(R.id.tv_phone)).setText(strPhone);
			((TextView) layout.findViewById(R.id.tv_name)).setText(strName);
			// A button with no listener gets no handler, so tapping it does nothing.
			if (phoneBtnClickListener != null) {
				((Button) layout.findViewById(R.id.btn_phone))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Neither handler dismisses the dialog; the listener must do that
								// if it is needed.
								phoneBtnClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
							}
						});
			}
			if (IMBtnClickListener != null) {
				((Button) layout.findViewById(R.id.btn_im)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The IM button also passes BUTTON_POSITIVE, so a listener shared by both
						// buttons cannot tell them apart by which.
						IMBtnClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
			// Returns the dialog without showing it; the caller must call show().
			return dialog;
		}
	}
}
