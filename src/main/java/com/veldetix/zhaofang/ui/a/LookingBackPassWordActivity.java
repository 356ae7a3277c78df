/*
 * Android screen that resets an account password by SMS verification code. The obtain-code button
 * checks the phone number and calls httpClientSMS; when the server answers issucc true, the number
 * is saved in strPhoneNum and a 60-second countdown starts on the button. The commit button runs
 * verifyData, shows a loading HUD and calls httpClient, which sends the phone, the code and the
 * MD5 of the new password, then closes the screen on success. Both requests build a key-sorted
 * parameter map, pass it to HttpParamesEncrypt and post it to the common API endpoint with a
 * persistent cookie store.
 */
package com.veldetix.zhaofang.ui.a;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.commom.RegexVerifyUtils;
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

/*
 * 重置密码功能
 */
public class LookingBackPassWordActivity extends BaseActivity {
	private EditText edtAccount, edtValidateCode, edtNewPwd;
	private TextView tvTitle;
	private Button btnObtainCode, btnCommit;
	/**
	 * API names put into the "apiname" parameter: the first requests the SMS code, the second
	 * submits the reset.
	 */
	private String apiSMS = "comm.sendcode";
	private String apiName = "agent.find";
	private TimeCount time;
	/**
	 * Phone number the last code was sent to, set only after a successful SMS request; onTick
	 * compares the current input with it.
	 */
	private String strPhoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_update_pword);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		getSharedPreferences("USER", MODE_PRIVATE);
		// 60000 ms total and 1000 ms per tick, so the button counts down for about a minute before
		// it can be pressed again.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		edtAccount = (EditText) findViewById(R.id.edt_account);
		edtValidateCode = (EditText) findViewById(R.id.edt_validate_code);
		edtNewPwd = (EditText) findViewById(R.id.edt_new_account);
		btnObtainCode = (Button) findViewById(R.id.btn_obtain_code);
		btnCommit = (Button) findViewById(R.id.btn_commit);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.retrieve_password));
		EditText edtArrays[] = { edtAccount, edtValidateCode, edtNewPwd };
		setOnTouchListener(edtArrays);
		// A phone number passed in the "phoneNum" extra pre-fills the account field, so the user
		// can request a code at once.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("phoneNum")) {
			edtAccount.setText(getIntent().getExtras().getString("phoneNum"));
		}

		btnObtainCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the mobile-number format is checked here; the code and password fields are
				// not needed to request an SMS.
				if (!RegexVerifyUtils.VildateMobile(edtAccount.getText()
						.toString().trim())) {
					showToast("请输入正确的手机号码");
				} else {
					httpClientSMS();
				}
			}
		});

		btnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String toastStr = verifyData();
				// verifyData returns an empty string only when every field passes, so any other
				// value is the message to show.
				if ("".equals(toastStr)) {
					SimpleHUD.showLoadingMessage(
							LookingBackPassWordActivity.this, "请稍后...", true);
					httpClient();
				} else {
					showToast(toastStr);
				}
			}
		});
	}

	// 短信验证获取
	public void httpClientSMS() {
		// 创建请求对象
		AsyncHttpClient client = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> param = null;
		// 排序map集合
		param = new TreeMap<String, String>(new Comparator<String>() {

			@Override
			public int compare(String lhs, String rhs) {
				// Negating rhs.compareTo(lhs) gives the same order as lhs.compareTo(rhs), so keys
				// sort ascending; for example, "apiname" comes before "app_key" because 'i' sorts
				// before 'p'.
				return -rhs.compareTo(lhs);
			}
		});

		param.put("apiname", apiSMS);
		// The timestamp is taken when the request is built, so each request carries a fresh value.
		param.put("timestamp", System.currentTimeMillis() + "");
		param.put("app_key", ConstantsConfig.APP_KEY);
		param.put("cityid", "1");
		param.put("op", "");
		param.put("type", "1");
		param.put("to", edtAccount.getText().toString().trim());

		RequestParams params = HttpParamesEncrypt.encryptParames(param, this);
		client.setCookieStore(myCookieStore);
		client.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils.i("返回数据:", response + "");
						try {
							// getBoolean throws JSONException when "issucc" is missing or not a
							// boolean; the catch below then only prints the stack trace, and no
							// toast is shown.
							if (response.getBoolean("issucc")) {
								showToast("短信已经发送,请查收");
								strPhoneNum = edtAccount.getText().toString()
										.trim();
								time.start();// 开始计时
							} else {
								// Calling onFinish directly runs its body at once, setting the
								// button to its retry text and making it clickable.
								time.onFinish();
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	// 验证码与新密码回传
	public void httpClient() {
		// 创建请求对象
		AsyncHttpClient client = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> param = null;
		// 排序map集合
		param = new TreeMap<String, String>(new Comparator<String>() {

			@Override
			public int compare(String lhs, String rhs) {
				return -rhs.compareTo(lhs);
			}
		});

		param.put("apiname", apiName);
		param.put("timestamp", System.currentTimeMillis() + "");
		param.put("app_key", ConstantsConfig.APP_KEY);
		param.put("cityid", "1");
		param.put("tel", edtAccount.getText().toString().trim());
		param.put("code", edtValidateCode.getText().toString().trim());
		// Only the MD5 digest of the trimmed password is sent, never the plain text.
		param.put("pwd", MD5Utils.ecode(edtNewPwd.getText().toString().trim()));

		RequestParams params = HttpParamesEncrypt.encryptParames(param, this);
		client.setCookieStore(myCookieStore);
		client.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils.i("经纪人登录<agent.find>", response + "");
						try {
							if (response.getBoolean("issucc")) {
								showToast("新密码设置成功");
								// Closing the activity on success returns the user to the previous
								// screen.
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
	 * Checks run in a fixed order and the first failure wins: phone empty, phone format, code
	 * length 1 to 6, password empty, password length 4 to 16. For example, code "1234567" has
	 * length 7 and returns the code message, and password "abc" has length 3 and returns the
	 * length-range message.
	 */
	private String verifyData() {
		String toastStr = "";
		if (edtAccount.getText().toString().trim().length() <= 0) {
			toastStr = "请输入手机号码";
			return toastStr;
		} else {
			if (!RegexVerifyUtils.VildateMobile(edtAccount.getText().toString()
					.trim())) {
				toastStr = "请输入正确的手机号码";
				return toastStr;
			} else {

				if (edtValidateCode.getText().toString().trim().length() <= 0
						|| edtValidateCode.getText().toString().trim().length() > 6) {
					toastStr = "请输入正确的验证码";
					return toastStr;
				} else {

					if (edtNewPwd.getText().toString().trim().length() <= 0) {
						toastStr = "请输入新密码";
						return toastStr;
					} else if ((edtNewPwd.getText().toString().trim().length() < 4)
							|| (edtNewPwd.getText().toString().trim().length() > 16)) {
						toastStr = "请输入密码4~16位密码";
						return toastStr;
					}
				}
			}
		}
		return toastStr;
	}

	/**
	 * Countdown bound to the obtain-code button; it reads the activity's views and strPhoneNum, so
	 * it only works inside this activity.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnObtainCode.setText("重新获取");
			btnObtainCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// If the phone field is cleared or changed from the number the code was sent to, the
			// button is reset for a new request. Otherwise it stays disabled and shows the
			// remaining seconds.
			if (edtAccount.getText().toString().trim() == null
					|| "".equals(edtAccount.getText().toString().trim())
					|| !strPhoneNum.equals(edtAccount.getText().toString()
							.trim())) {
				time.onFinish();
				btnObtainCode.setText("重新获取");
				btnObtainCode.setClickable(true);
			} else {
				btnObtainCode.setClickable(false);
				// Integer division drops the fraction, so 59400 ms remaining shows as "59秒".
				btnObtainCode.setText(millisUntilFinished / 1000 + "秒");
			}
		}
	}
}
