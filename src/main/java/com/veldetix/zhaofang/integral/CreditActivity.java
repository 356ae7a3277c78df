package com.veldetix.zhaofang.integral;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 积分商城页面:打开extras的url(导航条颜色navColor,标题颜色titleColor);
 * 页面中的分享和登录通过creditsListener交给打开它的界面
 */
public class CreditActivity extends Activity {
	public static CreditsListener creditsListener;

	public interface CreditsListener {
		void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

		void onLoginClick(WebView webView, String currentUrl);
	}

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tvTitle = new TextView(this);
		tvTitle.setText("积分商城");
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setPadding(0, 24, 0, 24);
		tvTitle.setBackgroundColor(Color.parseColor(getIntent().getStringExtra("navColor")));
		tvTitle.setTextColor(Color.parseColor(getIntent().getStringExtra("titleColor")));
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void share(final String shareUrl, final String shareThumbnail, final String shareTitle, final String shareSubtitle) {
				runOnUiThread(new Runnable() {
					public void run() {
						if (creditsListener != null) {
							creditsListener.onShareClick(mWebView, shareUrl, shareThumbnail, shareTitle, shareSubtitle);
						}
					}
				});
			}

			@JavascriptInterface
			public void login() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (creditsListener != null) {
							creditsListener.onLoginClick(mWebView, mWebView.getUrl());
						}
					}
				});
			}
		}, "credit");
		layout.addView(tvTitle);
		layout.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}
}
