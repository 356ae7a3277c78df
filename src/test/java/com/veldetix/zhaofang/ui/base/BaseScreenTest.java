package com.veldetix.zhaofang.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.testsupport.Host;
import com.veldetix.zhaofang.ui.a.ModifyPassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The shared screen base (BaseActivity's findViewById/initView hooks, showToast, the back button)
 * through a first-commit screen: ModifyPassword, opened as MineSeetingActivity opens it, refuses
 * two different new passwords with its own message and changes nothing; its back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

	@Test
	public void differentNewPasswordsAreRefusedAndBackCloses() {
		String mobile = Host.newMobile();
		Host.registerAndLogin(RuntimeEnvironment.getApplication(), mobile, "1234");
		ModifyPassword screen = Robolectric
				.buildActivity(ModifyPassword.class, new Intent(RuntimeEnvironment.getApplication(), ModifyPassword.class))
				.setup().get();

		((EditText) screen.findViewById(R.id.edt_oldPwd)).setText("1234");
		((EditText) screen.findViewById(R.id.edt_newPwd)).setText("abcd1");
		((EditText) screen.findViewById(R.id.edt_newPwdAgain)).setText("abcd2");
		screen.findViewById(R.id.btn_modify_save).performClick();
		Host.waitFor(() -> true);

		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// Nothing was sent: the old password still signs in.
		Host.signIn(mobile, "1234");

		// The title bar's back button (BaseActivity.initBtnBack) closes the screen.
		screen.findViewById(R.id.btn_backs).performClick();
		assertTrue(screen.isFinishing());
	}
}
