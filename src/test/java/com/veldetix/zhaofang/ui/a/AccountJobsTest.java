package com.veldetix.zhaofang.ui.a;

import static com.veldetix.zhaofang.testsupport.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.commom.PreferenceUtils;
import com.veldetix.zhaofang.commom.zfw.AreaGetUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.download.UpdateManage;
import com.veldetix.zhaofang.integral.CreditActivity;
import com.veldetix.zhaofang.jpush.MsgActivity;
import com.veldetix.zhaofang.loginwx.TLoginSuccessActivity;
import com.veldetix.zhaofang.loginwx.TRegisterOneActivity;
import com.veldetix.zhaofang.testsupport.Host;
import com.veldetix.zhaofang.ui.popwin.NPopWinActivity;
import com.veldetix.zhaofang.ui.tab.N3MainTabActivity;

import cn.jpush.im.android.api.JMessageClient;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The account and settings jobs, each through its screen as the host starts it, against
 * the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		Host.server();
	}

	private SharedPreferences user() {
		return app.getSharedPreferences("USER", Context.MODE_PRIVATE);
	}

	private static <T extends Activity> T start(Class<T> screen) {
		return Host.start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	private static void waitToast(String text) {
		Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The host's gallery answers the screen's pick (the sheet's btn_to_photo, request 1) with a
	 * picture; the crop screen that the screen opens confirms it, and its result goes back.
	 */
	private void pickPicture(Activity screen, int pictureView) throws Exception {
		File picture = Host.picture("picked.png");
		click(screen, pictureView);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_photo).performClick();
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		Activity cropScreen = Host.start(Class.forName(crop.getComponent().getClassName()).asSubclass(Activity.class), crop);
		click(cropScreen, R.id.btn_ok);
		shadowOf(screen).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
	}

	private Activity next(Activity screen, Class<? extends Activity> expected) {
		return Host.open(Host.nextStarted(screen), expected);
	}

	/** Phone and password log in: the USER prefs hold the session, and IM logs in. */
	@Test
	public void logIn() {
		String mobile = Host.registered("secret");
		LoginActivity screen = start(LoginActivity.class);
		type(screen, R.id.edt_phonenum, mobile);
		click(screen, R.id.btn_login);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.edt_pwd, "secret");
		click(screen, R.id.btn_login);
		waitToast("登录成功");
		assertEquals(mobile, user().getString("uid", ""));
		assertEquals(Host.signIn(mobile, "secret").get("code"), user().getString("code", ""));
		assertEquals(MD5Utils.ecode("secret"), user().getString("pwd", ""));
		Host.waitFor(() -> JMessageClient.getMyInfo() != null
				&& MD5Utils.ecode(mobile).equals(JMessageClient.getMyInfo().getUserName()));
		assertTrue(screen.isFinishing());
	}

	/** Start/resume: the my tab logs in again with the stored login; a refused one is wiped. */
	@Test
	public void logInAgainOnResume() {
		Host.registerAndLogin(app, Host.newMobile(), "secret");
		ActivityController<NMyFindHouseActivity> myTab = Robolectric.buildActivity(NMyFindHouseActivity.class).setup();
		SharedPreferences logins = app.getSharedPreferences("LOGINCOUNTS", Context.MODE_PRIVATE);
		Host.waitFor(() -> !"".equals(logins.getString("loginDate", "")));
		user().edit().putString("pwd", MD5Utils.ecode("changed elsewhere")).commit();
		myTab.pause().resume();
		Host.waitFor(() -> "".equals(user().getString("uid", "")));
		assertEquals("", user().getString("code", ""));
	}

	/** A WeChat sign-in hands its openid on; binding it to an existing account logs in. */
	@Test
	public void logInWithWechat() {
		String mobile = Host.registered("secret");
		System.setProperty("sharesdk.Wechat.userid", "wx-" + mobile);
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.iv_login_wx);
		Activity signedIn = next(login, TLoginSuccessActivity.class);
		assertEquals("wx-" + mobile, signedIn.getIntent().getStringExtra("openid"));
		click(signedIn, R.id.btn_continue_hourhall);
		Activity bind = next(signedIn, TRegisterOneActivity.class);
		type(bind, R.id.edt_phonenum, mobile);
		type(bind, R.id.edt_pwd, "wrong");
		click(bind, R.id.btn_submit);
		waitToast("手机号或密码错误");
		type(bind, R.id.edt_pwd, "secret");
		click(bind, R.id.btn_submit);
		waitToast("会员绑定成功");
		assertEquals(mobile, user().getString("uid", ""));
	}

	/** The screen's NPopWinActivity (area, business area) shows its rows' names and answers with its first row. */
	private void pickFirst(Activity screen) {
		Intent pick = shadowOf(screen).getNextStartedActivity();
		NPopWinActivity popup = Host.start(NPopWinActivity.class, pick);
		ListView rows = (ListView) popup.findViewById(R.id.lv_popwin);
		View first = rows.getAdapter().getView(0, null, rows);
		assertFalse(((TextView) first.findViewById(R.id.tv_item_txt)).getText().toString().isEmpty());
		shadowOf(rows).performItemClick(0);
		shadowOf(screen).receiveResult(pick, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
	}

	/** Loads the area dictionary, as the app's start does. */
	private void loadAreas() {
		AreaGetUtils.initAreaDicInfo(app);
		Host.waitFor(() -> PreferenceUtils.getPrefString(app, "CityQY", "").startsWith("["));
	}

	/** Picks the first area and its first business area on the screen's area row. */
	private void pickArea(Activity screen) {
		click(screen, R.id.edt_select_area);
		pickFirst(screen);
		pickFirst(screen);
	}

	/** Registering up to the area: the areas loaded, the SMS code and the password typed; answers the second screen. */
	private Activity registerUpToTheArea(String mobile) {
		loadAreas();
		RegisterActivity first = start(RegisterActivity.class);
		type(first, R.id.edt_phonenum, mobile);
		click(first, R.id.btn_code_get);
		waitToast("短信已经发送,请查收");
		type(first, R.id.edt_code, Host.server().smsCode(mobile));
		click(first, R.id.btn_next);
		Activity second = next(first, RegisterOneActivity.class);
		type(second, R.id.edt_pwd, "secret");
		type(second, R.id.edt_repate_pwd, "secret");
		return second;
	}

	/** SMS code, password and area register the agent; the suggestions lead on to certifying. */
	@Test
	public void register() {
		String mobile = Host.newMobile();
		Activity second = registerUpToTheArea(mobile);
		click(second, R.id.btn_submit);
		assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
		pickArea(second);
		click(second, R.id.btn_submit);
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_skip) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_skip).performClick();
		next(second, RegisterCertificateOneActivity.class);
		assertEquals(mobile, user().getString("uid", ""));
		Map<?, ?> agent = (Map<?, ?>) Host.signIn(mobile, "secret").get("agent");
		assertEquals("1", agent.get("Area"));
	}

	/** With every suggested agent unticked, the communities left ticked are still subscribed. */
	@Test
	public void registerSubscribesCommunities() {
		String mobile = Host.newMobile();
		Activity second = registerUpToTheArea(mobile);
		pickArea(second);
		click(second, R.id.btn_submit);
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_next) != null);
		Dialog suggestions = ShadowDialog.getLatestDialog();
		for (int row : new int[] { R.id.rl_photo_one, R.id.rl_photo_two, R.id.rl_photo_three, R.id.rl_photo_four })
			suggestions.findViewById(row).performClick();
		suggestions.findViewById(R.id.btn_dialog_next).performClick();
		next(second, RegisterCertificateOneActivity.class);
		List<?> subscribed = (List<?>) Host.callAs(Host.signIn(mobile, "secret"), "agent.rss.list").get("items");
		assertFalse(subscribed.isEmpty());
	}

	/** An area picked again and then left without its business area is not sent with the earlier business area. */
	@Test
	public void registerRefusesAnAreaLeftWithoutItsBusinessArea() {
		Activity second = registerUpToTheArea(Host.newMobile());
		pickArea(second);
		click(second, R.id.edt_select_area);
		Intent areas = shadowOf(second).getNextStartedActivity();
		shadowOf(second).receiveResult(areas, Activity.RESULT_OK, new Intent().putExtra("Value", "2").putExtra("Name", "西城区"));
		Intent circles = shadowOf(second).getNextStartedActivity();
		shadowOf(second).receiveResult(circles, Activity.RESULT_CANCELED, null);
		click(second, R.id.btn_submit);
		assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
	}

	/** Photo, ID card (number and picture) and its back side are submitted; a verdict leads to the profile. */
	@Test
	public void getCertified() throws Exception {
		String mobile = Host.newMobile();
		Host.registerAndLogin(app, mobile, "secret");
		AuthorizedTransitionPage notYet = start(AuthorizedTransitionPage.class);
		click(notYet, R.id.btn_current_arch);
		Activity one = next(notYet, RegisterCertificateOneActivity.class);
		click(one, R.id.btn_next);
		assertEquals("请先选择照片", ShadowToast.getTextOfLatestToast());
		pickPicture(one, R.id.iv_upload_me);
		click(one, R.id.btn_next);
		Activity two = next(one, RegisterCertificateTwoActivity.class);
		type(two, R.id.edt_name, "张三");
		type(two, R.id.edt_idnum, "110105194912310021");
		pickPicture(two, R.id.iv_upload_id);
		click(two, R.id.btn_next);
		assertEquals("身份证无效,不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
		type(two, R.id.edt_idnum, "11010519491231002X");
		click(two, R.id.btn_next);
		Activity three = next(two, RegisterCertificateThreeActivity.class);
		pickPicture(three, R.id.iv_upload_id);
		click(three, R.id.btn_next);
		next(three, RegisterCertificateSuccessActivity.class);
		assertEquals("1", user().getString("authstatus", ""));
		assertEquals("1", ((Map<?, ?>) Host.signIn(mobile, "secret").get("agent")).get("Auth_Status"));
		Activity verdict = start(CertificateSuccessNoActivity.class);
		click(verdict, R.id.btn_my_no);
		next(verdict, HomePageActivity.class);
	}

	/** Backing out of the camera while certifying opens no crop screen. */
	@Test
	public void cancelCameraWhileCertifying() {
		Host.registerAndLogin(app, Host.newMobile(), "secret");
		RegisterCertificateThreeActivity three = start(RegisterCertificateThreeActivity.class);
		click(three, R.id.iv_upload_id);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_camera).performClick();
		Intent camera = shadowOf(three).getNextStartedActivity();
		shadowOf(three).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertEquals(null, shadowOf(three).getNextStartedActivity());
	}

	/** A forgotten password is reset with the SMS code, and the new one logs in. */
	@Test
	public void resetForgottenPassword() {
		String mobile = Host.registered("old-pass");
		LookingBackPassWordActivity screen = start(LookingBackPassWordActivity.class);
		type(screen, R.id.edt_account, mobile);
		click(screen, R.id.btn_obtain_code);
		waitToast("短信已经发送,请查收");
		click(screen, R.id.btn_commit);
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.edt_validate_code, Host.server().smsCode(mobile));
		type(screen, R.id.edt_new_account, "new-pass");
		click(screen, R.id.btn_commit);
		waitToast("新密码设置成功");
		assertTrue(screen.isFinishing());
		Host.signIn(mobile, "new-pass");
	}

	/** The logged-in agent changes the password; the stored one follows. */
	@Test
	public void changePassword() {
		String mobile = Host.newMobile();
		Host.registerAndLogin(app, mobile, "old-pass");
		ModifyPassword screen = start(ModifyPassword.class);
		type(screen, R.id.edt_oldPwd, "old-pass");
		type(screen, R.id.edt_newPwd, "new-pass");
		type(screen, R.id.edt_newPwdAgain, "new-pazz");
		click(screen, R.id.btn_modify_save);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.edt_newPwdAgain, "new-pass");
		click(screen, R.id.btn_modify_save);
		waitToast("修改密码成功");
		assertEquals(MD5Utils.ecode("new-pass"), user().getString("pwd", ""));
		Host.signIn(mobile, "new-pass");
	}

	/** From the profile, a new phone number is verified by SMS and becomes the login. */
	@Test
	public void changeBoundPhone() {
		String mobile = Host.newMobile();
		Host.registerAndLogin(app, mobile, "secret");
		ZFApplication.getInstance().userPhone = mobile;
		HomePageActivity profile = start(HomePageActivity.class);
		click(profile, R.id.tex_bind);
		Activity bind = next(profile, BindPhoneActivity.class);
		type(bind, R.id.edt_usernumber, mobile);
		click(bind, R.id.btn_obtain_code);
		assertEquals("绑定新手机重复", ShadowToast.getTextOfLatestToast());
		String newMobile = Host.newMobile();
		type(bind, R.id.edt_usernumber, newMobile);
		click(bind, R.id.btn_obtain_code);
		waitToast("短信已经发送,请查收");
		type(bind, R.id.edt_validate_code, Host.server().smsCode(newMobile));
		click(bind, R.id.btn_commit);
		waitToast("绑定新手机号成功");
		next(bind, LoginActivity.class);
		assertEquals(newMobile, user().getString("uid", ""));
		Host.signIn(newMobile, "secret");
	}

	/** The profile opened, the areas loaded first, with its first area and business area picked. */
	private HomePageActivity profileWithAnArea() {
		loadAreas();
		HomePageActivity profile = start(HomePageActivity.class);
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		pickArea(profile);
		return profile;
	}

	/** Saves the profile with a company and a store; answers the agent as the server then holds it. */
	private static Map<?, ?> saveProfile(HomePageActivity profile, Map<String, Object> login) {
		type(profile, R.id.edt_company, "示例地产");
		type(profile, R.id.edt_stores, "东直门店");
		click(profile, R.id.but_save);
		Host.waitFor(() -> "示例地产".equals(((Map<?, ?>) Host.callAs(login, "agent.person.owndetail").get("item")).get("Enterprise")));
		return (Map<?, ?>) Host.callAs(login, "agent.person.owndetail").get("item");
	}

	/** The profile's area, business area, company and store are saved. */
	@Test
	public void editProfile() {
		Map<String, Object> login = Host.registerAndLogin(app, Host.newMobile(), "secret");
		HomePageActivity profile = profileWithAnArea();
		Map<?, ?> item = saveProfile(profile, login);
		assertEquals("东直门店", item.get("Store"));
		assertEquals("101", item.get("Business_Circles"));
	}

	/** A new area whose business-area pick is cancelled is not saved with the old business area. */
	@Test
	public void cancelledBusinessAreaKeepsTheAreaPair() {
		Map<String, Object> login = Host.registerAndLogin(app, Host.newMobile(), "secret");
		HomePageActivity profile = profileWithAnArea();
		click(profile, R.id.edt_select_area);
		Intent areas = shadowOf(profile).getNextStartedActivity();
		NPopWinActivity areaPopup = Host.start(NPopWinActivity.class, areas);
		shadowOf((ListView) areaPopup.findViewById(R.id.lv_popwin)).performItemClick(1);
		shadowOf(profile).receiveResult(areas, shadowOf(areaPopup).getResultCode(), shadowOf(areaPopup).getResultIntent());
		Intent circles = shadowOf(profile).getNextStartedActivity();
		assertEquals(NPopWinActivity.class.getName(), circles.getComponent().getClassName());
		shadowOf(profile).receiveResult(circles, Activity.RESULT_CANCELED, null);
		Map<?, ?> item = saveProfile(profile, login);
		assertEquals("1", item.get("Area"));
		assertEquals("101", item.get("Business_Circles"));
	}

	/** A certified agent's new avatar is uploaded and goes for review. */
	@Test
	public void changeAvatar() throws Exception {
		Map<String, Object> login = Host.registerAndLogin(app, Host.newMobile(), "secret");
		user().edit().putString("authstatus", "2").commit();
		HomePageActivity profile = start(HomePageActivity.class);
		click(profile, R.id.tv_updateheader);
		Activity avatar = next(profile, UpdateRegisterCertificateActivity.class);
		click(avatar, R.id.btn_next);
		assertEquals("请先选择照片", ShadowToast.getTextOfLatestToast());
		pickPicture(avatar, R.id.iv_upload_me);
		click(avatar, R.id.btn_next);
		Host.waitFor(avatar::isFinishing);
		Object image = ((Map<?, ?>) Host.callAs(login, "agent.person.owndetail").get("item")).get("Image1");
		assertTrue(String.valueOf(image), String.valueOf(image).startsWith(Host.server().url()));
	}

	/** Logging out clears the stored login and logs IM out. */
	@Test
	public void logOut() {
		String mobile = Host.newMobile();
		Host.registerAndLogin(app, mobile, "secret");
		ZFApplication.getInstance().myUid = mobile;
		JMessageClient.login(MD5Utils.ecode(mobile), "", null);
		MineSeetingActivity settings = start(MineSeetingActivity.class);
		click(settings, R.id.btn_exit);
		assertEquals("", user().getString("uid", ""));
		assertEquals("", user().getString("code", ""));
		assertEquals(null, JMessageClient.getMyInfo());
		assertTrue(settings.isFinishing());
	}

	/** Clearing the cache reloads the area dictionary. */
	@Test
	public void clearCache() {
		MineSeetingActivity settings = start(MineSeetingActivity.class);
		click(settings, R.id.rl_clean_data);
		waitToast("缓存清除完毕");
		assertTrue(PreferenceUtils.getPrefString(app, "CityQY", "").contains("东城区"));
	}

	/** An installed build older than the server's descriptor is updated: download, installer; a launch asks once, a tapped upgrade push again. */
	@Test
	public void updateApp() throws Exception {
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		MineSeetingActivity settings = start(MineSeetingActivity.class);
		click(settings, R.id.rl_check_version);
		waitToast("已经是最新版本");
		installed.versionCode = 0;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(settings, R.id.rl_check_version);
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
		Intent install = shadowOf(settings).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);

		int asked = updateDialogs();
		UpdateManage.getInstance().updateState = 0; // a new launch: version.xml not fetched yet
		Robolectric.buildActivity(N3MainTabActivity.class).setup();
		Host.waitFor(() -> updateDialogs() > asked);
		long settled = System.currentTimeMillis() + 500; // both of the launcher's checks have answered
		Host.waitFor(() -> System.currentTimeMillis() > settled);
		assertEquals(asked + 1, updateDialogs());

		// after the launch, a tapped upgrade push (type 3) checks again and offers the newer build
		Intent upgrade = new Intent().putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "版本升级")
				.putExtra("cn.jpush.android.ALERT", "有新版本").putExtra("cn.jpush.android.EXTRA", "{\"type\":\"3\"}");
		click(Host.start(MsgActivity.class, upgrade), R.id.ll_info_content);
		Host.waitFor(() -> updateDialogs() > asked + 1);
	}

	/** A longer descriptor kept from an earlier check does not spoil the one fetched now. */
	@Test
	public void updateCheckReadsTheFetchedDescriptorWhole() throws Exception {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		java.nio.file.Files.writeString(new File(app.getFilesDir(), "version.xml").toPath(), "<update><version>0</version>"
				+ "<name>zhaofang-first-release-with-a-long-name.apk</name><url>http://127.0.0.1/update/old.apk</url></update>");
		MineSeetingActivity settings = start(MineSeetingActivity.class);
		click(settings, R.id.rl_check_version);
		Host.waitFor(() -> updateDialogs() > 0);
	}

	private static int updateDialogs() {
		return (int) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
				&& "软件更新".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))).count();
	}

	/** The settings open the about, points-rule and level pages. */
	@Test
	public void readAboutAndRules() {
		MineSeetingActivity settings = start(MineSeetingActivity.class);
		click(settings, R.id.rl_about_our);
		Activity about = next(settings, AboutZhaoFangActivity.class);
		assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		click(settings, R.id.rl_integral_rule);
		Activity rule = next(settings, IntegralRuleActivity.class);
		assertTrue(shadowOf((WebView) rule.findViewById(R.id.wv_integral)).getLastLoadDataWithBaseURL().data.contains("积分"));
		click(settings, R.id.rl_level_inst);
		Activity level = next(settings, LevelInstructionActivity.class);
		assertTrue(shadowOf((WebView) level.findViewById(R.id.wv_level_inst)).getLastLoadDataWithBaseURL().data.contains("钻石"));
	}

	/** Points redemption shows the balance and opens the points mall at the login's address. */
	@Test
	public void openPointsMall() {
		Intent fromMyTab = new Intent(app, IntegralMallActivity.class).putExtra("INTEGRAL", "500").putExtra("CONSUME", "120");
		IntegralMallActivity points = Host.start(IntegralMallActivity.class, fromMyTab);
		assertEquals("380分", ((TextView) points.findViewById(R.id.tv_integral)).getText().toString());
		ZFApplication.getInstance().integralShopUrl = "";
		click(points, R.id.btn_integral_mall);
		assertEquals("地址错误《地址为空》……", ShadowToast.getTextOfLatestToast());
		String mobile = Host.registered("secret");
		ZFApplication.getInstance().integralShopUrl = (String) Host.signIn(mobile, "secret").get("jfshopurl");
		click(points, R.id.btn_integral_mall);
		Activity mall = next(points, CreditActivity.class);
		WebView page = (WebView) ((ViewGroup) ((ViewGroup) mall.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		assertEquals(ZFApplication.getInstance().integralShopUrl, shadowOf(page).getLastLoadedUrl());
	}

	/** Customer service is dialled after the confirmation. */
	@Test
	public void callCustomerService() {
		NMyFindHouseActivity myTab = start(NMyFindHouseActivity.class);
		click(myTab, R.id.ll_callphone);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> shadowOf(myTab).peekNextStartedActivity() != null);
		Intent call = shadowOf(myTab).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + ConstantsConfig.CALL_PHONE, call.getDataString());
	}

	/** Feedback reaches the server; one shorter than ten characters is refused, not sent. */
	@Test
	public void sendFeedback() {
		Host.registerAndLogin(app, Host.newMobile(), "secret");
		OpinionFeedbackActivity screen = start(OpinionFeedbackActivity.class);
		type(screen, R.id.edt_opinion, "列表加载慢");
		type(screen, R.id.edt_emailandnum, "agent@example.com");
		click(screen, R.id.btn_com);
		assertEquals("请至少输入10个字", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		type(screen, R.id.edt_opinion, "列表加载慢，翻页时常常卡住");
		type(screen, R.id.edt_emailandnum, "agent-at-example");
		click(screen, R.id.btn_com);
		assertEquals("请输入正确的手机号或email", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.edt_emailandnum, "agent@example.com");
		click(screen, R.id.btn_com);
		waitToast("意见提交成功");
		assertTrue(screen.isFinishing());
	}
}
