package com.veldetix.zhaofang.ui.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.testsupport.Host;
import com.veldetix.zhaofang.ui.b.SelectHouseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * Jobs J10-J18 of part B (home, lists, filters, search, subscriptions, owner houses, ranking,
 * ads), each run through its screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HallJobsTest {

	private Context app;
	private Map<String, Object> login;

	@Before
	public void logIn() {
		Host.server();
		app = RuntimeEnvironment.getApplication();
		login = Host.registerAndLogin(app, Host.newMobile(), "secret1");
	}

	/** J15: subscribe a community from the picker, see it in its slot and on the server; delete it. */
	@Test
	public void subscribeCommunityAndDeleteIt() {
		SubscibeHouseActivity screen = Robolectric.buildActivity(SubscibeHouseActivity.class).setup().get();
		screen.findViewById(R.id.tv_house_one).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(SelectHouseActivity.class.getName(), pick.getComponent().getClassName());

		SelectHouseActivity picker = Robolectric.buildActivity(SelectHouseActivity.class, pick).setup().get();
		((EditText) picker.findViewById(R.id.edt_sreach)).setText("东直门");
		ListView rows = (ListView) picker.findViewById(R.id.xlv_house);
		Host.waitFor(() -> rows.getAdapter().getCount() > 3); // header, typed row, a suggestion, footer
		shadowOf(rows).performItemClick(2);
		Intent picked = shadowOf(picker).getResultIntent();
		assertEquals("东直门花园", picked.getStringExtra("Name"));

		shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), picked);
		TextView slot = (TextView) screen.findViewById(R.id.tv_house_one);
		Host.waitFor(() -> "东直门花园".equals(slot.getText().toString()));
		assertEquals("东直门花园", rss().get(0).get("HouseName"));

		screen.findViewById(R.id.ll_house_one).performClick();
		Host.waitFor(() -> rss().isEmpty());
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> rss() {
		return (List<Map<String, Object>>) Host.callAs(login, "agent.rss.list").get("items");
	}
}
