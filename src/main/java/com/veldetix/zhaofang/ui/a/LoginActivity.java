package com.veldetix.zhaofang.ui.a;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.RegexVerifyUtils;
import com.veldetix.zhaofang.commom.SystemParameterUtils;
import com.veldetix.zhaofang.commom.zfw.IMLoginUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.loginwx.TLoginSuccessActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经纪人登录:手机号+密码(agent.login),保存USER登录信息,设置极光别名与标签,登录IM;
 * 也可用微信授权,拿到openid后转到TLoginSuccessActivity注册或绑定账号
 */
public class LoginActivity extends BaseActivity {
	private TextView tvTitle;
	private EditText edtPhonenum, edtPwd;
	private Button btnLogin, btnRegister, btnFindpwd;
	private ImageView ivLoginWx;
	private String apiName = "agent.login";
	private SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_login);
		initBtnBack(this);
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		edtPhonenum = (EditText) findViewById(R.id.edt_phonenum);
		edtPwd = (EditText) findViewById(R.id.edt_pwd);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnRegister = (Button) findViewById(R.id.btn_register);
		btnFindpwd = (Button) findViewById(R.id.btn_findpwd);
		ivLoginWx = (ImageView) findViewById(R.id.iv_login_wx);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.login_zhaofang));
		EditText edts[] = { edtPhonenum, edtPwd };
		setOnTouchListener(edts);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = verifyData();
				if ("".equals(msg)) {
					SimpleHUD.showLoadingMessage(LoginActivity.this, "请稍后...", true);
					httpClient();
				} else {
					showToast(msg);
				}
			}
		});
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(RegisterActivity.class);
				finish();
			}
		});
		btnFindpwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, LookingBackPassWordActivity.class);
				intent.putExtra("phoneNum", edtPhonenum.getText().toString().trim());
				startActivity(intent);
			}
		});
		ivLoginWx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginWechat();
			}
		});
	}

	/**
	 * 微信授权登录:拿到openid后转到TLoginSuccessActivity(没有账号完善信息/已有账号绑定)
	 */
	private void loginWechat() {
		ShareSDK.initSDK(this);
		Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
		wechat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(LoginActivity.this, TLoginSuccessActivity.class);
						intent.putExtra("openid", platform.getDb().getUserId());
						intent.putExtra("type", platform.getName());
						startActivity(intent);
						finish();
					}
				});
			}

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast("微信授权失败");
					}
				});
			}

			@Override
			public void onCancel(Platform platform, int action) {
			}
		});
		wechat.authorize();
	}

	public void httpClient() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiName);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");// 登陆时无cityID
		map.put("uid", edtPhonenum.getText().toString().trim());
		map.put("pwd", MD5Utils.ecode(edtPwd.getText().toString().trim()));
		map.put("model", Build.MODEL + "-" + Build.VERSION.RELEASE);// 设备信息:型号_版本
		if (SystemParameterUtils.getWifiIP(this) != null) {
			map.put("ip", SystemParameterUtils.getWifiIP(this));// wifi ip地址
		} else if (SystemParameterUtils.getLocalIpAddress() != null) {
			map.put("ip", SystemParameterUtils.getLocalIpAddress());// 手机终端地址
		} else if (!"".equals(mSharedPreferences.getString("strPhoneIp", ""))) {
			map.put("ip", mSharedPreferences.getString("strPhoneIp", ""));// 已保存的IP地址
		}
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("登录<agent.login>", "" + response);
				try {
					if (response.getBoolean("issucc")) {
						saveLogin(response);
						showToast("登录成功");
						JPushSetAliasAndTags();
						IMLoginUtils.afreshIMLogin(LoginActivity.this, null);// 登录IM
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
	 * 保存登录信息到USER并赋值给application
	 */
	private void saveLogin(JSONObject response) throws JSONException {
		Map<String, String> mapAgent = ParseJsonUtils.jsonToMap(response.getString("agent"));// 用户基本信息
		if (!"".equals(response.getString("jfshopurl"))) {
			ZFApplication.getInstance().integralShopUrl = response.getString("jfshopurl");
		}
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("uid", response.getString("uid"));// 用户编号(手机号)
		editor.putString("pwd", MD5Utils.ecode(edtPwd.getText().toString().trim()));// 密码
		editor.putString("cname", response.getString("cname"));// 用户名字
		editor.putString("code", response.getString("code"));// 会话凭证
		editor.putString("cityid", response.getString("cityid"));// 城市id
		editor.putString("myid", response.getString("id"));
		editor.putString("phone", response.getString("uid"));
		editor.putString("photo", mapAgent.get("Image"));// 头像地址
		editor.putString("authstatus", mapAgent.get("Auth_Status"));// 认证状态
		editor.putString("Auth_Credentials", mapAgent.get("Auth_Credentials"));// 身份证
		editor.putString("Auth_CredentialsImage", mapAgent.get("Auth_CredentialsImage"));
		editor.putString("Auth_CredentialsImage2", mapAgent.get("Auth_CredentialsImage2"));
		editor.putString("myoauth", "");
		editor.putString("mytoken", "");
		editor.putString("myopenid", "");
		editor.putString("myappid", "");
		editor.commit();
		ZFApplication.getInstance().userName = mSharedPreferences.getString("cname", "");
		ZFApplication.getInstance().userPhoto = mSharedPreferences.getString("photo", "");
		ZFApplication.getInstance().userCode = mSharedPreferences.getString("code", "");
		ZFApplication.getInstance().userPhone = mSharedPreferences.getString("uid", "");
		ZFApplication.getInstance().userPWD = mSharedPreferences.getString("pwd", "");
		ZFApplication.getInstance().cityId = mSharedPreferences.getString("cityid", "");
		ZFApplication.getInstance().myID = mSharedPreferences.getString("myid", "");
		ZFApplication.getInstance().myUid = mSharedPreferences.getString("phone", "");
		ZFApplication.getInstance().authStatus = mSharedPreferences.getString("authstatus", "");
	}

	/**
	 * 极光推送别名:"T"+登录手机号;标签:城市
	 */
	private void JPushSetAliasAndTags() {
		Set<String> tags = new HashSet<String>();
		tags.add("C" + mSharedPreferences.getString("cityid", ""));
		JPushInterface.setAliasAndTags(getApplicationContext(), "T" + mSharedPreferences.getString("uid", ""), tags,
				new TagAliasCallback() {
					@Override
					public void gotResult(int i, String s, Set<String> set) {
						LogCatUtils.i("别名状态:", i + "(0:成功)");
					}
				});
	}

	private String verifyData() {
		String msg = "";
		if (edtPhonenum.getText().toString().trim().length() <= 0) {
			msg = "请输入手机号码";
		} else if (!RegexVerifyUtils.VildateMobile(edtPhonenum.getText().toString().trim())) {
			msg = "请输入正确的手机号码";
		} else if (edtPwd.getText().toString().trim().length() <= 0) {
			msg = "请输入密码";
		}
		return msg;
	}
}
