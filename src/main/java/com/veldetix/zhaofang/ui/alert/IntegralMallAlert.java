/*
 * Builds a themed dialog with a bold title above a WebView that loads a fixed points-mall page.
 * Only the title is configurable; create() inflates the layout, fills it and makes it the dialog's
 * content.
 */
package com.veldetix.zhaofang.ui.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

public class IntegralMallAlert extends Dialog{
	public IntegralMallAlert(Context context) {
		super(context);
	}

	public IntegralMallAlert(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;

		public Builder(Context context) {
			this.context = context;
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
			return this;
		}

		public IntegralMallAlert create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final IntegralMallAlert dialog = new IntegralMallAlert(context, R.style.alert_style);
			View layout = inflater.inflate(R.layout.activity_b_integralmall_alert, null);
			// Replaced by setContentView(layout) below; the title and WebView are set on the
			// inflated copy, which is what is shown.
			dialog.setContentView(R.layout.activity_b_housalert);

			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.dialog_title)).getPaint()
					.setFakeBoldText(true);
			
			// Loading starts inside create(), whether or not show() is called later.
			String url = "http://m.points-mall.example/jf.html";
			((WebView) layout.findViewById(R.id.wv_contract)).loadUrl(url);

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
