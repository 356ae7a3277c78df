package com.veldetix.zhaofang.ui.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.testsupport.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
