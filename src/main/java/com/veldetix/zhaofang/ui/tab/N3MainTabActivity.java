package com.veldetix.zhaofang.ui.tab;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;

import com.framework.updateapk.APKDownloadUpdate;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.PreferenceUtils;
import com.veldetix.zhaofang.commom.ToastUtils;
import com.veldetix.zhaofang.commom.upload.HttpMultipartPost;
import com.veldetix.zhaofang.commom.upload.SDPathUtils;
import com.veldetix.zhaofang.commom.zfw.AreaGetUtils;
import com.veldetix.zhaofang.commom.zfw.AuthStatusGetUtils;
import com.veldetix.zhaofang.commom.zfw.GpsMapUtils;
import com.veldetix.zhaofang.commom.zfw.IMLoginUtils;
import com.veldetix.zhaofang.commom.zfw.IPGetUtils;
import com.veldetix.zhaofang.commom.zfw.MsgBubbleUtils;
import com.veldetix.zhaofang.commom.zfw.WX2APPUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.dialog.JPushDialog;
import com.veldetix.zhaofang.download.UpdateManage;
import com.veldetix.zhaofang.jpush.JPushMsgReceiver;
import com.veldetix.zhaofang.jpush.MsgActivity;
import com.veldetix.zhaofang.ui.a.NMyFindHouseActivity;
import com.veldetix.zhaofang.ui.d.N2FriendCircleShowActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.tab.viewpage.upgrade.UPViewPagerActivity;
import com.veldetix.zhaofang.ui.tabanim.PostHCWindow;
import com.veldetix.zhaofang.ui.view.CircleView;

import io.jchat.android.activity.zfw.TabConversationListActivity;

import java.io.File;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class N3MainTabActivity extends TabActivity {
	public static final String TAB_ADD = "ADD_ACTIVITY";
	public static final String TAB_MSG = "MSG_ACTIVITY";
	public static final String TAB_HOME = "HOME_ACTIVITY";
	public static final String TAB_ME = "ME_ACTIVITY";
	public static final String TAB_VP = "VP_ACTIVITY";

	public static final String TAB_HCZ = "HCZ_ACTIVITY";
	public static final String TAB_TCG = "TCG_ACTIVITY";
	public static final String TAB_HCE = "HCE_ACTIVITY";
	public static final String TAB_TCZ = "TCZ_ACTIVITY";

	private static String tag = "TAB_ACTIVITY";

	/**
	 * These are static, so they hold the views of the most recently created instance.
	 */
	public static TabHost mTabHost;
	public static RadioGroup mTabButtonGroup;
	public static RadioButton rbtnTabHome;
	public static RadioButton rbtnTabMsg;
	public static RadioButton rbtnTabAdd;
	public static RadioButton rbtnTabMe;
	private Button btnAdd;
	private CircleView cvTabMe;
	private static CircleView cvTabIm;

	public static RadioButton rbtnTabCoopera;
	private Button btnCoopera;

	private String apiNameMy = "agent.person.owndetail";

	private String TAG = this.getClass().getSimpleName();

	private PopupWindow mMenuPopWindow;
	private View mMenuView; // 下拉框

	// 消息中心数量统计
	int msgCount = 0; // 合作消息数量
	int imMsgCount = 0; // im消息数量
	int sysMsgCount = 0; // 系统消息数量

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		LogCatUtils.i("onPause", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		LogCatUtils.i("onResume", "onResume");

		// 打开APP,微信分享过的行为统计
		try {
			// Failures here are swallowed so they cannot stop the JPush setup below.
			WX2APPUtils.httpClientWX2APP(N3MainTabActivity.this);
		} catch (Exception e) {
		}
		try {
			// Runs on every resume, so the alias and tags follow the current contents of the USER
			// preferences.
			initJPush();
			AuthStatusGetUtils.getAuthStatus(N3MainTabActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		showJPushDialogs();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogCatUtils.i("onStart", "onStart");
		// Refreshes the bubble counts each time the activity becomes visible, including right
		// after onCreate.
		getMsgCountBubble();
		try {
			GpsMapUtils.startGpsMap(N3MainTabActivity.this);
			IPGetUtils.getIPBySocket(N3MainTabActivity.this);
		} catch (Exception e) {
			LogCatUtils.e(TAG + "定位::", e + "");
		}

		// 崩Bug 信息上传 发送
		try {
			File file = new File(SDPathUtils.getCrashPath() + "crash.log");
			if (file.exists()) {
				if (file.isFile()) {
					String filePath = SDPathUtils.getCrashPath() + "crash.log";
					HttpMultipartPost post = new HttpMultipartPost(N3MainTabActivity.this,
							ConstantsConfig.APP_COMMON_API, filePath, new HttpMultipartPost.FileCallback() {
								@Override
								public void getHttpResult(String result) {
									try {
										Map<String, String> JsonMap = ParseJsonUtils.jsonToMap(result);

										// The log is deleted only on an explicit success reply
										// with IS_BUG set. Any other reply keeps the file, so it
										// is uploaded again on the next onStart.
										if ("true".equals(JsonMap.get("issucc"))) {
											if (ConstantsConfig.IS_BUG)
												SDPathUtils.delFile(filePath);
										} else if ("false".equals(JsonMap.get("issucc"))) {
											LogCatUtils.e("BUG文件上传", "文件上传失败::" + result);
										}

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
					post.execute();
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onStop() {
		// Stops the location updates that onStart begins, keeping the two calls paired.
		GpsMapUtils.onStopGpsMap();
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tabhost_main_new2);
		try {
			IMLoginUtils.TimerIMLogin(N3MainTabActivity.this);
		} catch (Exception e) {
		}

		JMessageClient.registerEventReceiver(this);
		// Views must be looked up before initView, which uses them straight away.
		findViewById();
		initView();

		try {
			initUpdateApk();
			initUpdateApkbyC();
			httpClientMyInfo();

		} catch (Exception e) {

		}

		try {
			getMsgCountBubble();
			sumImMsgNum();
			
			AreaGetUtils.initAreaDicInfo(N3MainTabActivity.this);
			
		} catch (Exception e) {
			LogCatUtils.e("N3MainTabActivity",e.toString());
		}
	}

	private void initUpdateApkbyC() {

		UpdateManage.getInstance().update(this, 0, null);
	}

	private void initUpdateApk() {
		APKDownloadUpdate mAPKDownloadUpdate = new APKDownloadUpdate(N3MainTabActivity.this);
		APKDownloadUpdate.setIsUpdate(true);
		APKDownloadUpdate.setIsUpdateShowToast(false);
		mAPKDownloadUpdate.checkForUpdates();
	}

	private void findViewById() {
		mTabHost = getTabHost();
		mTabButtonGroup = (RadioGroup) findViewById(R.id.rbtn_group);
		rbtnTabHome = (RadioButton) findViewById(R.id.rbtn_tab_home);
		rbtnTabCoopera = (RadioButton) findViewById(R.id.rbtn_tab_coopera);
		rbtnTabMsg = (RadioButton) findViewById(R.id.rbtn_tab_msg);
		rbtnTabAdd = (RadioButton) findViewById(R.id.rbtn_tab_add);
		rbtnTabMe = (RadioButton) findViewById(R.id.rbtn_tab_me);
		btnAdd = (Button) findViewById(R.id.btn_add);
		cvTabIm = (CircleView) findViewById(R.id.cv_tab_im);
		cvTabMe = (CircleView) findViewById(R.id.cv_tab_me);
		btnCoopera = (Button) findViewById(R.id.btn_coopera);
	}

	private void initView() {

		initPopMenu();

		Intent iHome = new Intent(this, N2FriendCircleShowActivity.class);
		Intent iVP = new Intent(this, UPViewPagerActivity.class);
		Intent iMsg = new Intent(this, TabConversationListActivity.class);
		Intent iMe = new Intent(this, NMyFindHouseActivity.class); // 个人

		// Tabs are added in the order home, VP, msg, me. TAB_VP has no radio button and is reached
		// only through the popup menu.
		mTabHost.addTab(mTabHost.newTabSpec(TAB_HOME).setIndicator(TAB_HOME).setContent(iHome));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_VP).setIndicator(TAB_VP).setContent(iVP));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_MSG).setIndicator(TAB_MSG).setContent(iMsg));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_ME).setIndicator(TAB_ME).setContent(iMe));
		mTabHost.setCurrentTabByTag(tag);

		mTabButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.rbtn_tab_home:
					mTabHost.setCurrentTabByTag(TAB_HOME);
					break;
				// Checking this button only logs. The popup is opened from btnCoopera's click, and
				// the visible tab stays as it was until a menu entry selects TAB_VP.
				case R.id.rbtn_tab_coopera:
					LogCatUtils.i(TAG, "显示弹窗");
					break;
				case R.id.rbtn_tab_msg:
					mTabHost.setCurrentTabByTag(TAB_MSG);
					break;
				case R.id.rbtn_tab_me:
					mTabHost.setCurrentTabByTag(TAB_ME);
					break;
				}
			}
		});

		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PostHCWindow mPostHCWindow = new PostHCWindow(N3MainTabActivity.this);
				mPostHCWindow.init();
				mPostHCWindow.showMoreWindow(btnAdd, 0x14);
			}
		});

		btnCoopera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((RadioButton) findViewById(R.id.rbtn_tab_coopera)).setChecked(true);
				showPopMenu(v);
			}
		});
	}

	private void initPopMenu() {
		mMenuView = getLayoutInflater().inflate(R.layout.activity_tabhost_drop_down_menu_n, null);
		mMenuPopWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Measuring with zero specs (UNSPECIFIED) gives the menu its natural size before it is
		// ever shown. showPopMenu relies on these measured values to place it.
		mMenuView.measure(0, 0);

		LinearLayout llHcz = (LinearLayout) mMenuView.findViewById(R.id.ll_hcz);
		LinearLayout llHce = (LinearLayout) mMenuView.findViewById(R.id.ll_hce);
		LinearLayout llTcz = (LinearLayout) mMenuView.findViewById(R.id.ll_tcz);
		LinearLayout llTcg = (LinearLayout) mMenuView.findViewById(R.id.ll_tcg);

		llHcz.setOnClickListener(new LLOnClickListener());
		llHce.setOnClickListener(new LLOnClickListener());
		llTcz.setOnClickListener(new LLOnClickListener());
		llTcg.setOnClickListener(new LLOnClickListener());

		mMenuPopWindow.setTouchable(true);
		mMenuPopWindow.setOutsideTouchable(true);
		// A non-null background lets the window receive outside touches, so tapping outside the
		// menu dismisses it.
		mMenuPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
	}

	private void showPopMenu(View v) {

		if (mMenuPopWindow.isShowing()) {
			LogCatUtils.i(TAG, "弹窗关闭");
			mMenuPopWindow.dismiss();
		} else {
			int popupWidth = mMenuView.getMeasuredWidth();
			int popupHeight = mMenuView.getMeasuredHeight();
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			// Centres the popup over the anchor, with the popup's bottom edge on the anchor's top.
			// Example: an anchor at (300, 1800) that is 100 wide, with a 200 by 150 popup, gives x
			// = 300 + 50 - 100 = 250 and y = 1800 - 150 = 1650.
			mMenuPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, (location[0] + v.getWidth() / 2) - popupWidth / 2,
					location[1] - popupHeight);
		}
	}

	private class LLOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_hcz:
				// pageIndex must be assigned before setVPCurrentItem, which takes no argument.
				// Values 0 to 3 map to the hcz, hce, tcz and tcg entries.
				UPViewPagerActivity.pageIndex = 0;
				mTabHost.setCurrentTabByTag(TAB_VP);
				UPViewPagerActivity.setVPCurrentItem();
				break;
			case R.id.ll_hce:
				UPViewPagerActivity.pageIndex = 1;
				mTabHost.setCurrentTabByTag(TAB_VP);
				UPViewPagerActivity.setVPCurrentItem();
				break;
			case R.id.ll_tcz:
				UPViewPagerActivity.pageIndex = 2;
				mTabHost.setCurrentTabByTag(TAB_VP);
				UPViewPagerActivity.setVPCurrentItem();
				break;
			case R.id.ll_tcg:
				UPViewPagerActivity.pageIndex = 3;
				mTabHost.setCurrentTabByTag(TAB_VP);
				UPViewPagerActivity.setVPCurrentItem();
				break;
			}

			mMenuPopWindow.dismiss();
		}
	}

	/**
	 * Delivered for each incoming IM message once registerEventReceiver(this) has run in onCreate.
	 * It recounts unread messages across all conversations.
	 */
	public void onEventMainThread(MessageEvent event) {
		sumImMsgNum();
	}

	/**
	 * 统计Tab消息的总数
	 *
	 */
	private void sumImMsgNum() {
		// Reset before summing, so each event recounts from zero instead of adding to the previous
		// total.
		imMsgCount = 0;
		if (JMessageClient.getConversationList() != null) {
			for (Conversation conversation : JMessageClient.getConversationList()) {
				imMsgCount += conversation.getUnReadMsgCnt();
			}
		}

		showImMsgNum();

	}

	public void showImMsgNum() {
		// The IM bubble shows IM unread messages plus the server's system message count, e.g. 3
		// unread chats and 2 system messages show 5.
		MsgBubbleUtils.showMsgCountBubble(cvTabIm, imMsgCount + sysMsgCount);
	}

	/**
	 * 获得消息bubble提示的数量
	 */
	public void getMsgCountBubble() {
		SharedPreferences mSharedPreferences = this.getSharedPreferences("USER", Context.MODE_PRIVATE);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(N3MainTabActivity.this);
		// The comparator negates the reversed comparison, so it orders exactly like natural String
		// order. The keys reach encryptParames ascending: apiname, app_key, cityid, timestamp,
		// uid, ukey.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiNameMy);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// Only a logged-in user (non-empty uid) is queried; otherwise both bubbles are cleared to
		// 0.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));

			RequestParams params = HttpParamesEncrypt.encryptParames(map, N3MainTabActivity.this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
				@SuppressLint("ShowToast")
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					Toast.makeText(N3MainTabActivity.this, "网络连接失败", Toast.LENGTH_LONG);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					LogCatUtils.i(TAG, "个人信息返回数据:" + response.toString());

					try {
						if (response.getBoolean("issucc")) {
							Map<String, String> todoMap = ParseJsonUtils.jsonToMap(response.get("todocount").toString());
							int iCoop = Integer.parseInt(todoMap.get("coophouse"));
							int iCoop2 = Integer.parseInt(todoMap.get("coopclient"));
							int iJoin = Integer.parseInt(todoMap.get("joinhouse"));
							int iJoin2 = Integer.parseInt(todoMap.get("joinclient"));
							// Sum of the four cooperation counters, shown on the "me" tab, e.g. 2
							// + 1 + 0 + 3 = 6.
							msgCount = iCoop + iCoop2 + iJoin + iJoin2;
							if (cvTabMe != null) {
								MsgBubbleUtils.showMsgCountBubble(cvTabMe, msgCount);
							}

							// Stored before sumImMsgNum runs, so the IM bubble includes the fresh
							// system count.
							sysMsgCount = Integer.parseInt(todoMap.get("msgcount"));
							if (cvTabMe != null) {
								sumImMsgNum();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			MsgBubbleUtils.showMsgCountBubble(cvTabMe, 0);
			MsgBubbleUtils.showMsgCountBubble(cvTabIm, 0);
			SimpleHUD.dismiss();
		}
	}

	/**
	 * 用户点开的推送通知：先记下，主页显示时弹出
	 */
	public static void showJPush(Bundle bundle) {
		JPushMsgReceiver.mMSGList.add(bundle);
	}

	/**
	 * 每条记下的推送弹一个框：点推送内容进入消息详情（MsgActivity），取消则关闭
	 */
	private void showJPushDialogs() {
		while (!JPushMsgReceiver.mMSGList.isEmpty()) {
			final Bundle bundle = JPushMsgReceiver.mMSGList.remove(0);
			final JPushDialog.Builder builder = new JPushDialog.Builder(this);
			builder.setIsShowUnderlien(true);
			builder.setClickContext(new SpannableString("" + bundle.getString("cn.jpush.android.ALERT")),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							builder.DismissDialog();
							Intent intent = new Intent(N3MainTabActivity.this, MsgActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
			builder.setCancelButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					builder.DismissDialog();
				}
			});
			builder.CreateDialog().show();
		}
	}

	private void initJPush() {
		JPushInterface.init(getApplicationContext());
		JPushSetAliasAndTags();
	}

	/**
	 * 设置别名与标签
	 */
	private void JPushSetAliasAndTags() {
		SharedPreferences mSharedPreferences = this.getSharedPreferences("USER", Context.MODE_PRIVATE);

		String strAlias = null;
		Set<String> tags = new HashSet<String>();
		if (mSharedPreferences.contains("uid")
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			// The alias is built from Yj_AgentID, not from uid; an empty agent id gives the alias
			// "U".
			strAlias = "U" + mSharedPreferences.getString("Yj_AgentID", "");

			if (mSharedPreferences.contains("Area")) {
				// Each tag carries a one-letter prefix naming its source field, e.g. an Area of
				// "12" becomes "Q12".
				tags.add("Q" + mSharedPreferences.getString("Area", ""));
			}
			if (mSharedPreferences.contains("Business_Circles")) {
				tags.add("S" + mSharedPreferences.getString("Business_Circles", ""));
			}
			if (mSharedPreferences.contains("cityid")) {
				tags.add("C" + mSharedPreferences.getString("cityid", ""));
			}
			if (mSharedPreferences.contains("Register_Source")) {
				tags.add("R" + mSharedPreferences.getString("Register_Source", ""));
			}
			if (mSharedPreferences.contains("Enterprise")) {
				tags.add("E" + mSharedPreferences.getString("Enterprise", ""));
			}
			LogCatUtils.i("设备别名", strAlias);
		} else {
			// When logged out, the alias stays null and the device carries only the "Temp" tag.
			LogCatUtils.i("设备别名", "null");
			tags.clear();
			tags.add("Temp");
		}

		// 调用JPush API设置Alias
		JPushInterface.setAliasAndTags(getApplicationContext(), strAlias, tags, new TagAliasCallback() {
			@Override
			public void gotResult(int statusCode, String alias, Set<String> tags) {
				LogCatUtils.i("别名状态:", statusCode + "(0:成功)");
			}
		});
	}

	// 禁止Menu键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and settings keys are consumed. Every other key is reported as unhandled without
		// being passed to super.
		if (keyCode == KeyEvent.KEYCODE_SETTINGS || keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return false;
	}

	/**
	 * 获取个人信息
	 */
	public void httpClientMyInfo() {
		SharedPreferences mSharedPreferences = getApplicationContext().getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(getApplicationContext());
		// This uses the same ascending key order as getMsgCountBubble, so both requests build
		// their parameters the same way.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiNameMy);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));

			RequestParams params = HttpParamesEncrypt.encryptParames(map, getApplicationContext());
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					ToastUtils.showLong(getApplicationContext(), ConstantsTextConfig.NETWORK_STATE);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					LogCatUtils.i("获取我的个人信息<" + apiNameMy + ">", response + "");

					try {
						if (response.getBoolean("issucc")) {
							// Saves the agent's area and business-circle names and values into the
							// Default* preferences.
							Map<String, String> mapMyInfo = ParseJsonUtils.jsonToMap(response.get("item").toString());
							PreferenceUtils.setPrefString(getApplicationContext(), "DefaultRangName",
									mapMyInfo.get("AreaName"));
							PreferenceUtils.setPrefString(getApplicationContext(), "DefaultRegionName",
									mapMyInfo.get("Business_CirclesName"));

							PreferenceUtils.setPrefString(getApplicationContext(), "DefaultRangValue",
									mapMyInfo.get("Area"));
							PreferenceUtils.setPrefString(getApplicationContext(), "DefaultRegionValue",
									mapMyInfo.get("Business_Circles"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			SimpleHUD.dismiss();
		}
	}
}
