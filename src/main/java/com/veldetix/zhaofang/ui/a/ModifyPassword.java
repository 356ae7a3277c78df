/*
 * Lets a logged-in user change the account password. The save button runs verifyData, and only
 * when it returns an empty string does httpClientModifyPassword post the old and new passwords.
 * The request carries the uid and code from the USER preferences when they are present, and a
 * loading HUD stays up until either response callback dismisses it. When the server replies with
 * issucc true, the new password is written to ZFApplication and, in MD5Utils.ecode form, to the
 * pwd preference before the screen closes; otherwise the server's msg is shown.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.MD5Utils;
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
 *	【我的】列表---->【设置】---->修改密码
 */
public class ModifyPassword extends BaseActivity {
	
	private EditText edt_oldPwd,edt_newPwd,edt_newPwdAgain;
	private Button btn_modify_save;
	private TextView tvTitle;
	private SharedPreferences mSharedPreferences;
	/**
	 * Sent as the apiname parameter and reused as the log tag for the response.
	 */
	private String apiName = "agent.info.changepwd";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_modify_password);
		
		initBtnBack(this);
		initData();
		
		findViewById();
		
		initView();
	}

	
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
	}
	
	@Override
	protected void findViewById() {
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		edt_oldPwd = (EditText) this.findViewById(R.id.edt_oldPwd);
		edt_newPwd = (EditText) this.findViewById(R.id.edt_newPwd);
		edt_newPwdAgain = (EditText) this.findViewById(R.id.edt_newPwdAgain);
		btn_modify_save = (Button) this.findViewById(R.id.btn_modify_save);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.modify_password));
		
		btn_modify_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = verifyData();
				// An empty message is verifyData's signal that every check passed; any other
				// string is the reason shown to the user.
				if ("".equals(msg)) {
					httpClientModifyPassword();
				} else {
					showToast(msg);
				}
			}
		});
		
	}
	
	private void httpClientModifyPassword() {
		
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		
		// 生成请求参数
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 按键升序排序
						return -obj2.compareTo(obj1);
					}
		});
		
		map.put("apiname", apiName);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		// The city id is sent as the constant 1.
		map.put("cityid", "1");
		
		// With no stored uid the request goes without uid, ukey and code; otherwise ukey and code
		// both carry the stored code value.
		if (mSharedPreferences.getString("uid", "")==null || "".equals(mSharedPreferences.getString("uid", ""))) {
			
		}else {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		
		// Both passwords are trimmed before MD5Utils.ecode, matching the trimmed lengths that
		// verifyData checked.
		map.put("old_pwd", MD5Utils.ecode(edt_oldPwd.getText().toString().trim()));
		map.put("pwd", MD5Utils.ecode(edt_newPwd.getText().toString().trim()));
		
		RequestParams params = HttpParamesEncrypt.encryptParames(map,
				 ModifyPassword.this);
		
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("修改密码<" + apiName + ">", "" + response);
				try {
					// getBoolean throws JSONException if issucc is missing; the HUD was already
					// dismissed above, so only a stack trace results.
					if (response.getBoolean("issucc")) {
						// 修改密码
						ZFApplication.getInstance().userPWD = edt_newPwd.getText().toString().trim();
						SharedPreferences mySharedPreferences = getSharedPreferences(
								"USER", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences.edit();
						editor.putString("pwd", MD5Utils.ecode(edt_newPwd.getText().toString().trim()));
						editor.commit();
						
						showToast("修改密码成功");
						finish();
					} else {
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
	/**
	 * 验证数据合理性
	 */
	private String verifyData() {
		String msg = "";
		
		// The fields are checked in order and the first failure returns. Trimmed lengths must be 4
		// to 16, so "abc" or a 17-character entry fails, and spaces at either end are not counted.
		if (edt_oldPwd.getText().toString().trim().length() < 4 || edt_oldPwd.getText().toString().trim().length() > 16) {
			return "请输入4~16位的密码";
		}
		if (edt_newPwd.getText().toString().trim().length() < 4 || edt_newPwd.getText().toString().trim().length() > 16) {
			return "请输入4~16位的密码";
		}
		if (edt_newPwdAgain.getText().toString().trim().length() < 4 || edt_newPwdAgain.getText().toString().trim().length() > 16) {
			return "请输入4~16位的密码";
		}
		// The passwords are compared after trimming, so "abcd " and "abcd" count as equal.
		if (!edt_newPwd.getText().toString().trim().equals(edt_newPwdAgain.getText().toString().trim())) {
			return "两次输入的密码不一致";
		}
		
		return msg;
	}

}
