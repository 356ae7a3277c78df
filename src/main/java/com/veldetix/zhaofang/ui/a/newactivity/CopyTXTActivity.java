/*
 * Builds a one-line share text for houses or clients, lets the user copy it with a fixed trailer
 * to the clipboard, and then opens a messaging app. An "HC" extra equal to "H" selects the house
 * API name and the house picker; anything else selects the client ones. onCreate calls initData
 * before the view lookups, so the first request starts right away, and its callback later fills
 * edtTxtCopy. Items picked in the picker come back as comma-joined IDs in onActivityResult. Those
 * IDs are stored in strIds and sent with a new request whose text replaces the current one.
 */
package com.veldetix.zhaofang.ui.a.newactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.ClipboardUtils;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一句话文案分享到群
 */
public class CopyTXTActivity extends BaseActivity {
	private TextView tvTitle;
	private RelativeLayout rllIntent;
	private TextView tvSelectDesc;
	private EditText edtTxtCopy;
	private Button btnCopy;
	/**
	 * Set once in initData from the "HC" extra and sent as the apiname field. It is also the log
	 * tag for responses.
	 */
	private String API_NAME = "";
	private SharedPreferences mSharedPreferences;
	/**
	 * Comma-joined IDs returned by the picker. It is empty for the first request, so no ids field
	 * is sent then.
	 */
	private String strIds = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_copy_txt);
		initBtnBack(this);

		initData();
		findViewById();
		initView();
	}

	private void initData() {
		// A missing extras bundle or any "HC" value other than "H" falls through to the client
		// API.
		if (this.getIntent().getExtras() != null && "H".equals(this.getIntent().getExtras().get("HC"))) {
			API_NAME = "agent.coop.house.toshare";
		} else {
			API_NAME = "agent.coop.client.toshare";
		}
		mSharedPreferences = this.getSharedPreferences("USER", Context.MODE_PRIVATE);
		SimpleHUD.showLoadingMessage(this, "正在生成...", true);
		httpClientCopyTXT();
	}

	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		rllIntent = (RelativeLayout) findViewById(R.id.rll_intent);
		tvSelectDesc = (TextView) findViewById(R.id.tv_select_desc);
		edtTxtCopy = (EditText) findViewById(R.id.edt_txt_copy);
		btnCopy = (Button) findViewById(R.id.btn_copy);
	}

	protected void initView() {
		tvTitle.setText("分享到群");
		if (this.getIntent().getExtras() != null && "H".equals(this.getIntent().getExtras().get("HC"))) {
			tvSelectDesc.setText("选择指定分享房源\t");
		} else {
			tvSelectDesc.setText("选择指定分享客源\t");
		}

		edtTxtCopy.setOnTouchListener(new textTouchLister());
		rllIntent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CopyTXTActivity.this.getIntent().getExtras() != null
						&& "H".equals(CopyTXTActivity.this.getIntent().getExtras().get("HC"))) {
					Intent intent = new Intent(CopyTXTActivity.this, SelectHListItemTXTActivity.class);
					startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(CopyTXTActivity.this, SelectCListItemTXTActivity.class);
					startActivityForResult(intent, 0);
				}
			}
		});

		btnCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only text, for example before any successful response, only
				// shows a toast and copies nothing.
				if ("".equals(edtTxtCopy.getText().toString().trim())) {
					showToast("请选择指定的房源");
				} else {
					String copyContent = edtTxtCopy.getText().toString().trim()
							+ "\n------------------\n找房网合作开单神器，再也不担心店长骂我没业绩了！\n我也要发布：http://dwz.cn/1enb5n";
					ClipboardUtils.copy(CopyTXTActivity.this, copyContent);
					showToast("已经复制到剪切板，正在打开微信");
					// getLaunchIntentForPackage returns null when no launchable app with this
					// package is installed, which is the case the else branch reports.
					Intent intent = CopyTXTActivity.this.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
					if (intent != null) {
						startActivity(intent);
					} else {
						showToast("您还没有安装微信");
					}
				}
			}
		});
	}

	/**
	 * 复制文案
	 */
	public void httpClientCopyTXT() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator keeps the same sign as obj1.compareTo(obj2), so keys stay in ascending
		// order, for example apiname, app_key, cityid, timestamp, uid, ukey, when the map is
		// passed to HttpParamesEncrypt.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", API_NAME);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ConstantsConfig.APP_CITY_NUM);
		// uid and ukey are added only when a non-empty uid is stored; ukey takes the stored "code"
		// value.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		// ids is sent only after the picker has returned a non-empty selection.
		if (strIds != null && !"".equals(strIds)) {
			map.put("ids", strIds);
		}
		RequestParams params = HttpParamesEncrypt.encryptParames(map, CopyTXTActivity.this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				Toast.makeText(CopyTXTActivity.this, ConstantsTextConfig.NETWORK_STATE, Toast.LENGTH_LONG).show();
			};

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i(API_NAME, API_NAME + "::" + response);
				try {
					// When issucc is true, the server's text replaces the edit box contents; when
					// it is false, the server's msg is shown. A missing key throws JSONException,
					// which is only printed, after the HUD has already been dismissed.
					if (response.getBoolean("issucc")) {
						edtTxtCopy.setText(response.getString("text"));
					} else {
						Toast.makeText(CopyTXTActivity.this, response.get("msg").toString(), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the picker finishes without setting a result.
		// SelectCListItemTXTActivity returns code 0 (the value of Activity.RESULT_CANCELED) with a
		// strID extra from both its finish button and its back key.
		if (data != null) {
			switch (resultCode) {
			case 0:
				strIds = data.getExtras().getString("strID");
				// An empty selection sends no request, so the text from the previous response
				// stays in the box.
				if (strIds != null && !"".equals(strIds)) {
					SimpleHUD.showLoadingMessage(this, "正在生成...", true);
					httpClientCopyTXT();
				}
				break;
			}
		}
	}

}
