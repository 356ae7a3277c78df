/*
 * Builds a themed dialog with a bold title, a phone line, a name line and an optional confirm
 * button. The Builder stores each value through chained setters and applies them only when
 * create() runs. create() inflates its own copy of the layout, fills or hides its views from the
 * stored fields, and installs that copy as the dialog's content, so later setter calls do not
 * change a dialog already built. When no phone or name is set, a supplied content view is handed
 * to HousSimpleAlert.Builder.showContentInPlaceOf for that slot.
 */
package com.veldetix.zhaofang.ui.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

public class HousSimpleAlertTwo extends Dialog {
	public HousSimpleAlertTwo(Context context) {
		super(context);
	}

	public HousSimpleAlertTwo(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds text and listeners until create(); every setter returns the same Builder so calls can
	 * be chained.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private View contentView;
		private String phone;
		private String tvname;
		private String confirm_btnText;
		/**
		 * Wrapped in create() by a View.OnClickListener that passes this dialog and
		 * BUTTON_POSITIVE.
		 */
		OnClickListener confirm_btnClickListener;
		private OnClickListener contract_tvClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPhone(String phone) {
			this.phone = phone;
			return this;
		}

		public Builder setPhone(int phone) {
			// The int overloads cast resource text to String, so the resource must be unstyled
			// text; a styled resource gives a non-String CharSequence and the cast throws.
			this.phone = (String) context.getText(phone);
			return this;
		}

		public Builder setName(String tvname) {
			this.tvname = tvname;
			return this;
		}

		public Builder setName(int tvname) {
			this.tvname = (String) context.getText(tvname);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int confirm_btnText,
				OnClickListener listener) {
			this.confirm_btnText = (String) context.getText(confirm_btnText);
			this.confirm_btnClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String confirm_btnText,
				OnClickListener listener) {
			this.confirm_btnText = confirm_btnText;
			this.confirm_btnClickListener = listener;
			return this;
		}

		public Builder setContractView(int message, OnClickListener listener) {
			this.message = (String) context.getText(message);
			this.contract_tvClickListener = listener;
			return this;
		}

		public Builder setContractView(String message, OnClickListener listener) {
			this.message = message;
			this.contract_tvClickListener = listener;
			return this;
		}

		public HousSimpleAlertTwo create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final HousSimpleAlertTwo dialog = new HousSimpleAlertTwo(context,
					R.style.alert_style);
			View layout = inflater.inflate(R.layout.activity_b_housalert_two,
					null);
			// Superseded by setContentView(layout) at the end; the views filled below belong to
			// the separately inflated copy, and that copy is what gets shown.
			dialog.setContentView(R.layout.activity_b_housalert_two);

			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.dialog_title)).getPaint()
					.setFakeBoldText(true);

			// 确定按钮
			if (confirm_btnText != null) {
				((Button) layout.findViewById(R.id.btn_ok))
						.setText(confirm_btnText);
				// With text but no listener the button is shown, but no click handler is attached
				// here.
				if (confirm_btnClickListener != null) {
					((Button) layout.findViewById(R.id.btn_ok))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									confirm_btnClickListener.onClick(dialog,
											BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// GONE removes the button from the layout entirely, so it takes no space.
				layout.findViewById(R.id.btn_ok).setVisibility(View.GONE);
			}
			// 电话和姓名----相当于内容
			if (phone != null) {
				((TextView) layout.findViewById(R.id.dialog_phone))
						.setText(phone);
			} else if (contentView != null) {
				// A non-null phone wins; contentView goes to the phone slot only when phone is
				// null.
				HousSimpleAlert.Builder.showContentInPlaceOf(contentView,
						layout.findViewById(R.id.dialog_phone));
			}
			// 电话和姓名----相当于内容
			if (tvname != null) {
				((TextView) layout.findViewById(R.id.tv_name)).setText(tvname);
			} else if (contentView != null) {
				// If phone and tvname are both null, the same contentView instance is passed here
				// a second time.
				HousSimpleAlert.Builder.showContentInPlaceOf(contentView,
						layout.findViewById(R.id.tv_name));
			}
			// Installs the filled-in copy, replacing the layout set just after construction.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
