/*
 * Logs the device into JMessage IM using the stored phone number, then pushes the profile from the
 * USER preferences: nickname from cname, signature from myid, and an avatar downloaded from the
 * photo URL. initIMLogin is the main path. TimerIMLogin repeats it on a timer until the timer is
 * stopped or its Activity finishes, and afreshIMLogin forces a new login without checking for an
 * existing session. All methods share the static mContext and mSharedPreferences, so each entry
 * point overwrites them and later callbacks use whatever context was set last. Callbacks cast
 * mContext to Activity to reach the UI thread, so callers must pass an Activity.
 */
package com.veldetix.zhaofang.commom.zfw;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import io.jchat.android.tools.HandleResponseCode;

import java.io.File;

public class IMLoginUtils {

	/**
	 * Context used by every SDK callback below; it is rewritten by TimerIMLogin, initIMLogin and
	 * afreshIMLogin.
	 */
	static Context mContext;
	static SharedPreferences mSharedPreferences;
	/**
	 * Single retry timer; TimerIMLogin cancels any previous one before replacing it, so at most
	 * one is held here.
	 */
	private static TimeCount time;
	/**
	 * Context the timer passes to each login attempt; only TimerIMLogin sets it, so other entry
	 * points changing mContext do not affect it.
	 */
	private static Context timeContext;
	/**
	 * Shared password sent with every IM login; accounts differ only by the user ID derived from
	 * the phone number.
	 */
	private static final String password = "YOUR_JMESSAGE_PASSWORD";

	public static void TimerIMLogin(Context context) {
		mContext = context;
		timeContext = context;
		if (time != null) {
			time.cancel();
		}
		// A 31,536,000 ms total at a 5,000 ms interval gives about 6,307 ticks, each one a login
		// attempt.
		time = new TimeCount(31536000, 5000);// 构造CountDownTimer对象
		time.start();

	}

	static class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
		}

		@Override
		public void onTick(long millisUntilFinished) {// 每个计时间隔尝试登录
			// Stops retrying once the hosting Activity is closing, so attempts do not keep running
			// for a screen that is gone.
			if (timeContext instanceof Activity
					&& ((Activity) timeContext).isFinishing()) {
				cancel();
				return;
			}
			LogCatUtils.i("TimerIMLogin::", "JIM尝试登录");
			// When already logged in, each tick still downloads the photo again and resets the
			// avatar.
			initIMLogin(timeContext);
		}
	}

	public static void TimeCountStop() {
		// Requires TimerIMLogin to have run first; a second call finds time null and throws.
		time.cancel();
		time = null;
	}

	public static void initIMLogin(Context context) {
		mContext = context;
		mSharedPreferences = mContext.getSharedPreferences("USER",
				Context.MODE_PRIVATE);

		// A non-null profile with a non-empty user name counts as an active session, so no second
		// login is sent.
		if ((JMessageClient.getMyInfo() != null)
				&& (!TextUtils.isEmpty(JMessageClient.getMyInfo()
						.getUserName()))) {
			LogCatUtils.e("JIM已登录", "用户信息已经登录,不能重复登录");
			String strHeaderPath = mSharedPreferences.getString("photo", "");
			if (strHeaderPath.contains("/")) {
				// Keeps the last path segment including its slash, e.g. photo "x/img/a.jpg" gives
				// SDPATH + "/a.jpg".
				final String SDDataFPath = ConstantsConfig.SDPATH
						+ strHeaderPath
								.substring(strHeaderPath.lastIndexOf("/"),
										strHeaderPath.length());
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.download(mSharedPreferences.getString("photo", ""),
						SDDataFPath, true, false,
						new RequestCallBack<File>() {

							@Override
							public void onFailure(HttpException e,
									String msg) {
							}

							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								// The avatar is only updated after the file is saved; a failed
								// download leaves it unchanged.
								JMessageClientUpdateUserAvatar(SDDataFPath);// 修改IM头像
							}
						});
			}

		} else {
			// The IM user ID is derived from the stored phone, so login only proceeds when one is
			// present.
			if ((mSharedPreferences.getString("phone", "") != null)
					&& (!"".equals(mSharedPreferences.getString("phone", "")))) {
				SimpleHUD.showLoadingMessage(context, "请稍后...", true);
				final String userId = MD5Utils.ecode(mSharedPreferences
						.getString("phone", ""));
				// The callback switches to the UI thread with runOnUiThread before touching the
				// HUD, which is why mContext must be an Activity.
				JMessageClient.login(userId, password, new BasicCallback() {// 登录IM
							@Override
							public void gotResult(final int status, String msg) {
								((Activity) mContext).runOnUiThread(new Runnable() {
													@Override
													public void run() {
														SimpleHUD.dismiss();
														LogCatUtils.i("JMessageClient.login>>>", ""
																+ status);
														// Status 0 means success; only then are nickname,
														// signature and avatar pushed, because those updates
														// read getMyInfo() from the new session.
														if (status == 0) {
															SimpleHUD.dismiss();
															LogCatUtils.e("JIM登录", "登录成功");
															JMessageClient.getUserInfo(userId, null);// 获取用户信息
															JMessageClientUpdateUserNickName(mSharedPreferences.getString("cname", ""));// 用户昵称名称
															JMessageClientUpdateUserSignature(mSharedPreferences.getString("myid", ""));// 用户传递的信息
															if ((mSharedPreferences.getString("photo", "") != null)
																	&& (!"".equals(mSharedPreferences.getString("photo", "")))) {
																String strHeaderPath = mSharedPreferences.getString("photo", "");
																if (strHeaderPath.contains("/")) {
																	final String SDDataFPath = ConstantsConfig.SDPATH
																			+ strHeaderPath.substring(strHeaderPath.lastIndexOf("/"),
																					strHeaderPath.length());
																	HttpUtils httpUtils = new HttpUtils();
																	httpUtils.download(mSharedPreferences.getString("photo", ""),
																							SDDataFPath, true, false,
																							new RequestCallBack<File>() {
																								@Override
																								public void onFailure(HttpException e, String msg) {
																								}
																								@Override
																								public void onSuccess(ResponseInfo<File> responseInfo) {
																									JMessageClientUpdateUserAvatar(SDDataFPath);
																								}
																							});
																}
															}
														} else {
															LogCatUtils.i("JMessageClientLogin|JPUSH>>>",
																	"status = " + status);
														}
													}
												});
							}
						});
			} else {
				LogCatUtils.e("JIM未登录", "用户信息NULL,登录失败");
				SimpleHUD.dismiss();
			}
		}

	}

	public static void JMessageClientUpdateUserNickName(String nickName) {
		// Changes the nickname on the current profile and sends only that field; the caller must
		// be logged in, since a null profile would throw here.
		UserInfo myUserInfo = JMessageClient.getMyInfo();
		myUserInfo.setNickname(nickName);
		JMessageClient.updateMyInfo(UserInfo.Field.nickname, myUserInfo,
				new BasicCallback(false) {
					@Override
					public void gotResult(final int status, String msg) {
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Only failures are reported, through HandleResponseCode with the
								// shared mContext.
								if (status != 0) {
									HandleResponseCode.onHandle(mContext,
											status, false);
								}
							}
						});
					}
				});
	}

	public static void JMessageClientUpdateUserSignature(String signature) {
		UserInfo myUserInfo = JMessageClient.getMyInfo();
		// The value is wrapped in angle brackets, e.g. myid 42 becomes "<42>".
		myUserInfo.setSignature("<" + signature + ">");
		JMessageClient.updateMyInfo(UserInfo.Field.signature, myUserInfo,
				new BasicCallback(false) {
					@Override
					public void gotResult(final int status, String msg) {
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (status != 0) {
									HandleResponseCode.onHandle(mContext,
											status, false);
								}
							}
						});
					}
				});
	}

	public static void JMessageClientUpdateUserAvatar(String path) {
		// Uploads the downloaded local file as the avatar; failure codes are only logged, not
		// shown to the user.
		JMessageClient.updateUserAvatar(new File(path), new BasicCallback(false) {
			@Override
			public void gotResult(final int status, String msg) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (status != 0) {
							LogCatUtils.i("JPUSH>>>", "status = " + status);
						}
					}
				});
			}
		});
	}

	/**
	 * Runs the same login and profile push as initIMLogin but without the session check, and on
	 * success shows msg as a long toast when it is non-null; with no stored phone nothing happens,
	 * not even a HUD change.
	 */
	public static void afreshIMLogin(Context context, final String msg) {
		mContext = context;
		mSharedPreferences = mContext.getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		if ((mSharedPreferences.getString("phone", "") != null)
				&& (!"".equals(mSharedPreferences.getString("phone", "")))) {
			SimpleHUD.showLoadingMessage(mContext, "请稍后...", true);
			final String userId = MD5Utils.ecode(mSharedPreferences
					.getString("phone", ""));
			JMessageClient.login(userId, password, new BasicCallback() {// 登录IM
						@Override
						public void gotResult(final int status, String desc) {
							((Activity) mContext).runOnUiThread(new Runnable() {
												@Override
												public void run() {
													SimpleHUD.dismiss();
													LogCatUtils.i("JMessageClient.login>>>", ""
															+ status);
													if (status == 0) {
														SimpleHUD.dismiss();
														if (msg != null) {
															Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
														}
														LogCatUtils.e("JIM登录", "登录成功");
														JMessageClient.getUserInfo(userId, null);// 获取用户信息
														JMessageClientUpdateUserNickName(mSharedPreferences.getString("cname", ""));// 用户昵称名称
														JMessageClientUpdateUserSignature(mSharedPreferences.getString("myid", ""));// 用户传递的信息
														if ((mSharedPreferences.getString("photo", "") != null)
																&& (!"".equals(mSharedPreferences.getString("photo", "")))) {
															String strHeaderPath = mSharedPreferences.getString("photo", "");
															if (strHeaderPath.contains("/")) {
																final String SDDataFPath = ConstantsConfig.SDPATH
																		+ strHeaderPath.substring(strHeaderPath.lastIndexOf("/"),
																				strHeaderPath.length());
																HttpUtils httpUtils = new HttpUtils();
																httpUtils.download(mSharedPreferences.getString("photo", ""),
																						SDDataFPath, true, false,
																						new RequestCallBack<File>() {
																							@Override
																							public void onFailure(HttpException e, String msg) {
																							}
																							@Override
																							public void onSuccess(ResponseInfo<File> responseInfo) {
																								JMessageClientUpdateUserAvatar(SDDataFPath);
																							}
																						});
															}
														}
													} else {
														LogCatUtils.i("JMessageClientLogin|JPUSH>>>","status = " + status);
													}
												}
											});
						}
					});
		}

	}

}
