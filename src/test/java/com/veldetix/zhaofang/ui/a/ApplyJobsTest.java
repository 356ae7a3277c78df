package com.veldetix.zhaofang.ui.a;

import static com.veldetix.zhaofang.testsupport.Host.callAs;
import static com.veldetix.zhaofang.testsupport.Host.ok;
import static com.veldetix.zhaofang.testsupport.Host.publishHouse;
import static com.veldetix.zhaofang.testsupport.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.testsupport.Host;
import com.veldetix.zhaofang.ui.alert.AgreeCooperaAlert;
import com.veldetix.zhaofang.ui.alert.HousSimpleAlert;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.c.ClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * A fresh agent A publishes a house and a client request; a certified agent of the
 * seed applies from the detail screens, and the apply alert offers to call or message A.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class ApplyJobsTest {
	/** Certified agents of the server's seed (password 123456). */
	private static final String CERTIFIED = "13800000002", CERTIFIED_TOO = "13800000001", SEED_PWD = "123456";
	private final Application app = RuntimeEnvironment.getApplication();
	private Map<String, Object> a;
	private String aMobile, houseId, clientId;

	@Before
	public void publish() {
		aMobile = Host.newMobile();
		a = Host.registerAndLogin(app, aMobile, "abc123");
		houseId = publishHouse(a);
		clientId = (String) ok(callAs(a, "agent.coop.client.apppub.step1", "id", "", "yj_ku_clientid", "", "need_type", "1",
				"house", "阳光花园", "houseids", "", "range", "1", "region", "1", "min_total_price", "200", "min_area", "90",
				"room", "2", "description", "首套自住")).get("id");
		ok(callAs(a, "agent.coop.client.apppub.step2", "chid", clientId, "isnew", "1", "rate", "6", "fee_rate", "2.00",
				"mini", "0", "visitor", "1", "signatory", "1", "publicity", "1", "visiblefriends", ""));
	}

	/** Applying on a house joins it; the alert calls A and the call is logged; then the button opens my bids. */
	@Test
	public void applyingToAHouseJoinsItAndCallsThePublisher() {
		Host.login(app, CERTIFIED, SEED_PWD);
		// what the house hall's row sets before opening the detail
		ZFApplication.getInstance().houseId = houseId;
		Activity hall = Robolectric.buildActivity(NHousingHallDetailsActivity.class).setup().get();
		Host.waitFor(() -> aMobile.equals(text(hall, R.id.tv_people_name)));
		Button apply = hall.findViewById(R.id.btn_house_agree);
		apply.performClick();
		Host.waitFor(() -> "您已经应标，查看应标流程".equals(apply.getText().toString()));
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert instanceof AgreeCooperaAlert);
		assertEquals(aMobile, ((TextView) alert.findViewById(R.id.tv_phone)).getText().toString());
		assertEquals(1, joins("1", houseId).size());

		alert.findViewById(R.id.btn_phone).performClick();
		Intent call = shadowOf(hall).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + aMobile, call.getDataString());

		apply.performClick();
		assertEquals(NMineHouseYBActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
	}

	/** When the server refuses the application (A closed the house meanwhile), no alert offers A's phone. */
	@Test
	public void aRefusedApplicationShowsNoPhone() {
		Host.login(app, CERTIFIED, SEED_PWD);
		ZFApplication.getInstance().houseId = houseId;
		Activity hall = Robolectric.buildActivity(NHousingHallDetailsActivity.class).setup().get();
		Host.waitFor(() -> aMobile.equals(text(hall, R.id.tv_people_name)));
		ok(callAs(a, "agent.coop.house.close", "chid", houseId));
		Button apply = hall.findViewById(R.id.btn_house_agree);
		apply.performClick();
		Host.waitFor(() -> "合作已关闭".equals(apply.getText().toString()));
		assertFalse(ShadowDialog.getLatestDialog() instanceof AgreeCooperaAlert);
	}

	/** Applying on a client request joins it; the alert's other button opens a chat with A. */
	@Test
	public void applyingToAClientRequestJoinsItAndChatsWithThePublisher() {
		Host.login(app, CERTIFIED, SEED_PWD);
		Activity hall = clientDetail(NClientHallDetailsActivity.class);
		Button apply = hall.findViewById(R.id.btn_contract_client);
		apply.performClick();
		Host.waitFor(() -> "您已经应标，查看应标流程".equals(apply.getText().toString()));
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert instanceof AgreeCooperaAlert);
		assertEquals(1, joins("2", clientId).size());

		alert.findViewById(R.id.btn_im).performClick();
		Intent chat = shadowOf(hall).getNextStartedActivity();
		assertEquals("io.jchat.android.activity.ChatActivity", chat.getComponent().getClassName());
	}

	/** When the server refuses the join (A closed its request meanwhile), no alert offers A's phone. */
	@Test
	public void refusedClientJoinShowsNoPhoneAlert() {
		Host.login(app, CERTIFIED, SEED_PWD);
		Activity hall = clientDetail(NClientHallDetailsActivity.class);
		ok(callAs(a, "agent.coop.client.close", "chid", clientId));
		Button apply = hall.findViewById(R.id.btn_contract_client);
		apply.performClick();
		Host.waitFor(() -> "合作已关闭".equals(apply.getText().toString()));
		assertFalse(ShadowDialog.getLatestDialog() instanceof AgreeCooperaAlert);
	}

	/** The older client detail (opened from a cooperation's steps) asks with its commission and joins. */
	@Test
	public void applyingFromTheOlderClientDetailShowsTheCommission() {
		Host.login(app, CERTIFIED, SEED_PWD);
		clientDetail(ClientHallDetailsActivity.class).findViewById(R.id.btn_contract_client).performClick();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert instanceof HousSimpleAlert);
		assertEquals("元", ((TextView) alert.findViewById(R.id.tv_danwei)).getText().toString());
		alert.findViewById(R.id.btn_ok).performClick();
		Host.waitFor(() -> joins("2", clientId).size() == 1);
	}

	/** A publisher cannot apply to a listing of its own; the screen says so. */
	@Test
	public void ownListingCannotBeAppliedTo() {
		Map<String, Object> certified = Host.login(app, CERTIFIED_TOO, SEED_PWD);
		ZFApplication.getInstance().houseId = publishHouse(certified);
		Activity hall = Robolectric.buildActivity(NHousingHallDetailsActivity.class).setup().get();
		Host.waitFor(() -> !text(hall, R.id.tv_people_name).isEmpty());
		hall.findViewById(R.id.btn_house_agree).performClick();
		assertEquals("不能参与自己发布的房源", ShadowToast.getTextOfLatestToast());
	}

	/** Once A closes its house and its client request, another agent cannot apply to either. */
	@Test
	public void closedListingsCannotBeAppliedTo() {
		ok(callAs(a, "agent.coop.house.close", "chid", houseId));
		ok(callAs(a, "agent.coop.client.close", "chid", clientId));
		Host.login(app, CERTIFIED, SEED_PWD);
		ZFApplication.getInstance().houseId = houseId;
		Activity house = Robolectric.buildActivity(NHousingHallDetailsActivity.class).setup().get();
		Host.waitFor(() -> aMobile.equals(text(house, R.id.tv_people_name)));
		assertFalse(house.findViewById(R.id.btn_house_agree).isEnabled());
		Activity client = clientDetail(NClientHallDetailsActivity.class);
		assertFalse(client.findViewById(R.id.btn_contract_client).isEnabled());
	}

	/** The given detail screen opened on A's client request (whose id the client hall's row or the cooperation's
	 * steps screen sets before opening it), its publisher shown. */
	private Activity clientDetail(Class<? extends Activity> screen) {
		ZFApplication.getInstance().clientId = clientId;
		Activity detail = Robolectric.buildActivity(screen).setup().get();
		Host.waitFor(() -> aMobile.equals(text(detail, R.id.tv_people_name)));
		return detail;
	}

	/** The joins on A's listing, as A's own list gives them. */
	private List<Object> joins(String type, String sid) {
		return (List<Object>) ok(callAs(a, "agent.coop.joins", "sid", sid, "type", type, "page", "1", "limit", "10")).get("items");
	}
}
