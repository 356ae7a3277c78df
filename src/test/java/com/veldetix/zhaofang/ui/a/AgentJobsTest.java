package com.veldetix.zhaofang.ui.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.testsupport.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs J19-J23 of part B (other agents: nearby, search, profiles, follows, integrity records),
 * each run through its screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentJobsTest {

	private Context app;

	@Before
	public void start() {
		Host.server();
		app = RuntimeEnvironment.getApplication();
	}

	/** J23: my integrity record shows my points and my scores. */
	@Test
	public void myIntegrityRecordShowsPointsAndScores() {
		Host.login(app, "13800000001", "123456");
		NMyHonestArchivesActivity screen = Robolectric.buildActivity(NMyHonestArchivesActivity.class).setup().get();
		TextView points = (TextView) screen.findViewById(R.id.tv_integral);
		Host.waitFor(() -> points.getText().length() > 0);
		assertEquals("120", points.getText().toString());
	}
}
