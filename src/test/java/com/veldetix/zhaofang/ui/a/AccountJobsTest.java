package com.veldetix.zhaofang.ui.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.testsupport.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Part A's jobs (account and settings), each through its screen as the host starts it, against
 * the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private SharedPreferences user() {
		return app.getSharedPreferences("USER", Context.MODE_PRIVATE);
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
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
		File picture = new File(app.getFilesDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(screen, pictureView);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_photo).performClick();
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		Activity cropScreen = start(Class.forName(crop.getComponent().getClassName()).asSubclass(Activity.class), crop);
		click(cropScreen, R.id.btn_ok);
		shadowOf(screen).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
	}

	private Activity next(Activity screen, Class<? extends Activity> expected) {
		Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(expected, intent);
	}

	/** J4: photo, ID card (number and picture) and its back side are uploaded and submitted. */
	@Test
	public void getCertified() throws Exception {
		String mobile = Host.newMobile();
		Host.registerAndLogin(app, mobile, "secret");
		Activity one = start(RegisterCertificateOneActivity.class);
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
	}

	/** J5: a forgotten password is reset with the SMS code, and the new one logs in. */
	@Test
	public void resetForgottenPassword() {
		String mobile = Host.newMobile();
		Host.register(mobile, "old-pass");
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

	/** J6: the logged-in agent changes the password; the stored one follows. */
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

	/** J56: feedback reaches the server. */
	@Test
	public void sendFeedback() {
		Host.registerAndLogin(app, Host.newMobile(), "secret");
		OpinionFeedbackActivity screen = start(OpinionFeedbackActivity.class);
		type(screen, R.id.edt_opinion, "列表加载慢");
		type(screen, R.id.edt_emailandnum, "agent-at-example");
		click(screen, R.id.btn_com);
		assertEquals("请输入正确的手机号或email", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.edt_emailandnum, "agent@example.com");
		click(screen, R.id.btn_com);
		waitToast("意见提交成功");
		assertTrue(screen.isFinishing());
	}
}
