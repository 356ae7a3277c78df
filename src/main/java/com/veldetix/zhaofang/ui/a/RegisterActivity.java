/*
 * Runs the first registration step: the user enters a phone number, requests an SMS code from the
 * server, and enters the code, which an incoming SMS can also fill in automatically. A click on
 * the code button checks the number and calls httpClientSMS, which posts a sorted parameter map
 * and, on success, starts the 60-second TimeCount that locks the button. smsReceiver pulls a
 * six-digit code out of matching messages and passes it to mHandler through the shared field
 * strContent, and mHandler writes it into the code field. The next button checks the input with
 * verifyData, then stores the phone and code in UserData before moving on.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.text.format.Time;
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
import com.veldetix.zhaofang.commom.RegexVerifyUtils;
import com.veldetix.zhaofang.commom.SystemParameterUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.model.UserData;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 注册第一步
 */
public class RegisterActivity extends BaseActivity {

	private TextView tvTitle;
	private EditText edtPhonenum;
	private EditText edtCode;
	private Button btnCodeGet;
	private Button btnNext;

	/**
	 * API name sent as the "apiname" parameter of the code request.
	 */
	private String apiSMS = "comm.sendcode";

	private TimeCount time;

	private String strPhoneNum;

	/**
	 * Matches exactly six digits with no digit directly before or after, so "code 123456." yields
	 * "123456" while "1234567" yields nothing.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";// 从短信内容中抓取验证码正则表达式

	/**
	 * 短信服务接入号码
	 */
	private static final String SERVICECHECKNUM = "106900000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_register);

		// Adds this activity to the application-wide list of activities.
		ZFApplication.getInstance().activityList.add(this);

		initBtnBack(this);
		// Must run before initView, because the timer is created here and its callbacks use the
		// views.
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		// Counts down 60000 ms in 1000 ms ticks, so the button shows about 59 to 0 seconds.
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		edtPhonenum = (EditText) findViewById(R.id.edt_phonenum);
		edtCode = (EditText) findViewById(R.id.edt_code);
		btnCodeGet = (Button) findViewById(R.id.btn_code_get);
		btnNext = (Button) findViewById(R.id.btn_next);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.members_register));

		EditText[] editTexts = { edtPhonenum, edtCode };
		setOnTouchListener(editTexts);

		btnCodeGet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean b = RegexVerifyUtils
						.VildateMobile(edtPhonenum.getText().toString().trim());
				if (!b) {
					showToast("请输入正确的手机号码");
					return;
				}
				httpClientSMS();
			}
		});

		// On valid input, the entered phone and code are stored in the UserData singleton for the
		// next step, and this screen finishes so Back does not return to it.
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s = verifyData();
				if ("".equals(s)) {
					
					UserData.getInstance().phone = edtPhonenum.getText().toString().trim();
					UserData.getInstance().code = edtCode.getText().toString().trim();
					
					openActivity(RegisterOneActivity.class);
					RegisterActivity.this.finish();
				} else {
					showToast(s);
				}
			}
		});

		// 取出本机的手机号码并赋值给editText
		try {
			// Prefills the device's own number without a "+86" prefix; any exception from the
			// lookup leaves the field empty.
			edtPhonenum.setText(SystemParameterUtils
					.getPhoneNumber(RegisterActivity.this)
					.replace("+86", ""));
		} catch (Exception e) {
			edtPhonenum.setText("");
			e.printStackTrace();
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Registers for SMS_RECEIVED broadcasts at the highest possible priority, so this receiver
		// comes first among ordered receivers. Any failure during registration is swallowed.
		filter.setPriority(Integer.MAX_VALUE);
		try {
			RegisterActivity.this.registerReceiver(smsReceiver, filter);
		} catch (Exception e) {
		}

	}

	/**
	 * Returns an empty string when the input is acceptable, otherwise the first matching error
	 * text. The phone must be non-empty and pass the mobile check, and the code must be 1 to 6
	 * characters after trimming.
	 */
	private String verifyData() {
		String s = "";
		if (edtPhonenum.getText().toString().trim().length() <= 0) {
			s = "请输入手机号码";
		} else if (!RegexVerifyUtils.VildateMobile(edtPhonenum.getText()
				.toString().trim())) {
			s = "请输入正确的手机号码";
		} else if (edtCode.getText().toString().trim().length() <= 0
				|| edtCode.getText().toString().trim().length() > 6) {
			s = "请输入正确的验证码";
		}
		return s;
	}

	// 发送获取验证码
	public void httpClientSMS() {

		SimpleHUD.showLoadingMessage(this, "请稍后…", false);

		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// The comparator returns -obj2.compareTo(obj1), which equals obj1.compareTo(obj2), so keys
		// stay in natural ascending order: apiname, app_key, cityid, exsit, op, timestamp, to,
		// type. The sorted map is what HttpParamesEncrypt receives.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", apiSMS);
		// Current epoch milliseconds as a string.
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		map.put("op", "");
		map.put("type", "1");
		map.put("exsit", "1");
		map.put("to", edtPhonenum.getText().toString().trim());

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		// Cookies are persisted across requests through PersistentCookieStore.
		clicent.setCookieStore(myCookieStore);

		clicent.post(ConstantsConfig.APP_COMMON_API, params,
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
						LogCatUtils.i("发送验证码<comm.sendcode>", "" + response);
						try {
							// On success, the code field ends up empty, and the number is saved in
							// strPhoneNum before time.start(). onTick compares against
							// strPhoneNum, so it must be set first.
							if (response.getBoolean("issucc")) {
								edtCode.setText(response.getString("msg"));
								edtCode.setText("");

								strPhoneNum = edtPhonenum.getText().toString()
										.trim();
								time.start();
								showToast("短信已经发送,请查收");
							} else {

								// Calling onFinish directly only resets the button text and makes
								// it clickable. It does not cancel a running countdown.
								time.onFinish();

								// For this error code, the dialog text says the user already
								// exists. Choosing yes opens LookingBackPassWordActivity with the
								// trimmed number under "phoneNum".
								if ("0x32013".equals(response
										.getString("errcode"))) {
									final SimpleAlert.Builder builder = new SimpleAlert.Builder(
											RegisterActivity.this);
									builder.setTitle("提示");
									builder.setMessage("用户已经存在,是否跳转找回密码界面?");
									builder.setPositiveButton("是",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													Bundle bundle = new Bundle();
													bundle.putString(
															"phoneNum",
															edtPhonenum
																	.getText()
																	.toString()
																	.trim());
													openActivity(
															LookingBackPassWordActivity.class,
															bundle);
													dialog.dismiss();
												}

											});
									builder.setNegativeButton("否",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
									builder.create().show();
								} else {
									showToast(response.getString("msg"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * @Description 获取短信内容,并且自动填写到相对应的EditText中
	 */
	private BroadcastReceiver smsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Each "pdus" entry is one raw PDU that becomes an SmsMessage.
			Object[] objs = (Object[]) intent.getExtras().get("pdus");
			for (Object obj : objs) {
				byte[] pdu = (byte[]) obj;
				SmsMessage sms = SmsMessage.createFromPdu(pdu);

				// 短信的内容
				String message = sms.getMessageBody();
				// 短信的发送号码
				String from = sms.getOriginatingAddress();
				LogCatUtils.d("TAG", "from     " + from);

				// A message without this text ends the whole onReceive, so any later PDUs in the
				// same broadcast are not examined.
				if (!message.contains("示例平台")) {
					return;
				}

				// 时间
				Time time = new Time();
				time.set(sms.getTimestampMillis());
				String time1 = time.format3339(true);

				LogCatUtils.d("TAG", from + "  " + time1);

				// strContent is overwritten with the extracted code only when a code is found.
				// Only then does the handler run and copy strContent into the code field.
				strContent = from + "   " + message;

				if (!TextUtils.isEmpty(from)) {
					String code = patternCode(message);
					if (!TextUtils.isEmpty(code)) {
						strContent = code;
						// The handler ignores the message number and always writes strContent into
						// edtCode on the main thread.
						mHandler.sendEmptyMessage(1);
					}

				}
			}

		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (edtCode != null) {
				edtCode.setText(strContent);
			}
		}
	};

	private String strContent;

	/**
	 * Drives the resend button during the countdown. Each tick shows the remaining whole seconds
	 * (e.g. 42500 ms gives "42秒") while the typed number still equals strPhoneNum. If the number
	 * is cleared or changed, the button is reset to "重新获取" and made clickable again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btnCodeGet.setText("重新获取");
			btnCodeGet.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (edtPhonenum.getText().toString().trim() != null
					&& !"".equals(edtPhonenum.getText().toString().trim())) {
				if (strPhoneNum.equals(edtPhonenum.getText().toString().trim())) {
					btnCodeGet.setClickable(false);
					btnCodeGet.setText((millisUntilFinished / 1000) + "秒");
				} else {
					time.onFinish();
					btnCodeGet.setText("重新获取");
					btnCodeGet.setClickable(true);
				}
			} else {
				time.onFinish();
				btnCodeGet.setText("重新获取");
				btnCodeGet.setClickable(true);
			}
		}
	}

	/**
	 * 从短信内容中抓取验证码
	 * 
	 * @param patternContent
	 * @return
	 */
	private String patternCode(String patternContent) {
		// Returns null when the text is empty or holds no standalone six-digit run, and otherwise
		// the first match.
		String patternCode = null;
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern p = Pattern.compile(patternCoder);
			Matcher matcher = p.matcher(patternContent);
			if (matcher.find()) {
				patternCode = matcher.group();
			}
		}
		return patternCode;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the SMS receiver registered in initView when the activity is destroyed.
		RegisterActivity.this.unregisterReceiver(smsReceiver);
	}
}
