package com.veldetix.zhaofang.ui.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.a.ModifyPassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shared screen base through a first-commit screen: ModifyPassword, opened as
 * MineSeetingActivity opens it; the title bar's back button (BaseActivity.initBtnBack) closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

	@Test
	public void backButtonCloses() {
		ModifyPassword screen = Robolectric
				.buildActivity(ModifyPassword.class, new Intent(RuntimeEnvironment.getApplication(), ModifyPassword.class))
				.setup().get();
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.btn_backs).performClick();
		assertTrue(screen.isFinishing());
	}
}
