/*
 * Shows a store page in a WebView and lets the user share its address. onCreate loads either the
 * "link" extra or a store URL built from the "myid" preference, and keeps that address in
 * strZFWStoreURL. showShareStoreSDK puts that address into the share text and share URL, together
 * with the page title. Links open inside the WebView, and http and https downloads go to an
 * external viewer. Both the on-screen back button and the back key step back through page history
 * before finishing.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.custom.ShareStoreSDKUtils;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.view.ProgressWebView;

/**
 * 描述：适合分享的H5 WebView界面
 */
public class StoreHtmlWebViewActivity extends Activity {
	private SharedPreferences mSharedPreferences;

	private Button btnBack, btnBottomShare;
	private ImageButton btnShare;
	private TextView tvTitle;

	private ProgressWebView mWebView;
	
	/**
	 * Holds the "link" extra when one is given, otherwise the store URL built from the stored id.
	 * The share text and share URL carry this address.
	 */
	String strZFWStoreURL = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_html_webview);
		
		// 配置xml文件
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);

		// 返回按钮
		btnBack = (Button) findViewById(R.id.btn_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		// 网页视图
		mWebView = (ProgressWebView) findViewById(R.id.web_advert);

		// 分享按钮下部按钮
		btnBottomShare = (Button) findViewById(R.id.btn_bottom_share);
		btnBottomShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareStoreSDK();
			}
		});
		// 分享按钮
		btnShare = (ImageButton) findViewById(R.id.btn_share);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareStoreSDK();
			}
		});

		// 返回按钮事件监听
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as onKeyDown: go back one page when history exists, otherwise close
				// the activity.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		});

		WebSettings webSettings = mWebView.getSettings();
		// JavaScript runs in the loaded pages; the SuppressLint annotation on onCreate covers this
		// call.
		webSettings.setJavaScriptEnabled(true);

		WebViewClient wvc = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mWebView.loadUrl(url);
				return true;
			}
		};
		mWebView.setWebViewClient(wvc);
		/** 点击下载 */  
		mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only http and https URLs are passed on, and null or other schemes are ignored;
                // the download opens in whichever app handles ACTION_VIEW.
                if (url == null || !(url.startsWith("http://") || url.startsWith("https://")))  return;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
		/** 点击跳转 */
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// An explicit "link" extra takes precedence; otherwise the URL embeds the stored myid
		// twice, once in the path and once in the fragment.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("link")) {
			String strLink = getIntent().getExtras().getString("link");
			strZFWStoreURL = strLink;
			mWebView.loadUrl(strLink);
		} else {
			String myId=mSharedPreferences.getString("myid", "");
			strZFWStoreURL = "http://m.store-site.example/udetails-"+myId+".html#android-"+myId+"-";
			mWebView.loadUrl(strZFWStoreURL);
		}
		
		tvTitle.setText("我的店铺");
		
	}

	/**
	 * <pre>
	 * 开启分享接口
	 * </pre>
	 */
	private void showShareStoreSDK() {
		// The title is read when sharing starts, so it comes from whichever page is showing at
		// that moment; no picture is passed.
		String strTitle = mWebView.getTitle()+",高返点,欢迎来电";
		String strContent = "诚信合作,共同开单,比例分佣,欢迎浏览我的合作店铺,期待您的参与或来电 (亲!点击链接联系我☞)" + strZFWStoreURL;
		String strPic = "";
		ShareStoreSDKUtils.ShowShareSDK(this, strTitle, strContent, strPic, strZFWStoreURL);
	}

	/**
	 * <pre>
	 * 功能描述：点击返回键时网页可后退则后退，否则关闭界面
	 * </pre>
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// When history exists, back goes one page back and true consumes the key; otherwise back
		// finishes the activity and other keys are passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
