package com.veldetix.zhaofang.ui.a;

import static com.veldetix.zhaofang.testsupport.Host.callAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.testsupport.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Jobs J43-J48 (running a cooperation): agent A publishes a house, agent B applies to it; the
 * test switches the stored login between them as the app does and drives each step's screen,
 * started with what the progress screens hand it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CooperationJobsTest {
	private static final String PWD = "abc123";
	/** Writes a record back as JSON the way the server sent it (whole numbers without ".0"). */
	private static final Gson JSON = new GsonBuilder().registerTypeAdapter(Double.class,
			(JsonSerializer<Double>) (d, type, context) -> new JsonPrimitive(d == Math.rint(d) ? (Number) d.longValue() : d))
			.create();
	private final Application app = RuntimeEnvironment.getApplication();
	private Map<String, Object> a, b;
	private String aMobile, bMobile, houseId, joinId;

	@Before
	public void publishAndApply() {
		aMobile = Host.newMobile();
		bMobile = Host.newMobile();
		b = Host.registerAndLogin(app, bMobile, PWD);
		a = Host.registerAndLogin(app, aMobile, PWD);
		houseId = (String) ok(callAs(a, "agent.coop.house.apppub.step1", "id", "", "isnew", "1", "coop_type", "1",
				"house", "阳光花园", "houseid", "0", "range", "1", "region", "1", "uprice", "200", "unit", "0", "rooms", "2",
				"halls", "1", "toilets", "1", "area", "100", "floor", "6", "onfloor", "3")).get("id");
		// split 5:5 of a 2.00% agency fee
		ok(callAs(a, "agent.coop.house.apppub.step2", "chid", houseId, "isnew", "1", "rate", "6", "fee_rate", "2.00",
				"mini", "0", "visitor", "1", "signatory", "1", "publicity", "1", "visiblefriends", ""));
		ok(callAs(b, "agent.join.dojoin", "sid", houseId, "cooptype", "1"));
		joinId = join(b).get("ID");
	}

	/** J46: A splits the commission of the entered deal, B confirms the split. */
	@Test
	public void commissionIsSplitAndConfirmed() {
		toDeal();
		Host.login(app, aMobile, PWD);
		// what NHousAndClientProcessActivity.intentLRFY hands over
		ZFApplication.getInstance().tempMap = join(a);
		ZFApplication.getInstance().houseType = "1";
		Intent splitIntent = processExtras(new Intent(app, NConfirmSplitActivity.class)).putExtra("jid", joinId);
		Activity split = Robolectric.buildActivity(NConfirmSplitActivity.class, splitIntent).setup().get();
		EditText mine = split.findViewById(R.id.edt_my_comm);
		// 1000000 × 2.00% = 20000, half each
		assertEquals("10000.00", mine.getText().toString());
		mine.setText("12000");
		assertEquals("8000.00", text(split, R.id.edt_other_comm));
		split.findViewById(R.id.btn_confirm_commision).performClick();
		Host.waitFor(split::isFinishing);
		assertEquals("12000", deal(join(a)).get("CommissionA"));

		Host.login(app, bMobile, PWD);
		// what NHousAndClientYBActivity.intentLRFY hands over
		ZFApplication.getInstance().tempMap = join(b);
		Activity input = Robolectric.buildActivity(NConfirmInputActivity.class).setup().get();
		assertEquals("8000.00元", text(input, R.id.tv_my_commission));
		assertEquals("5:5", text(input, R.id.tv_divider_prop));
		input.findViewById(R.id.btn_confirm_commision).performClick();
		Host.waitFor(input::isFinishing);
		assertEquals("1", deal(join(b)).get("Confirm"));
	}

	/** J46: the side that entered the split cannot confirm it; the server's message shows. */
	@Test
	public void splitIsNotConfirmedByItsOwnAuthor() {
		toDeal();
		ok(callAs(a, "agent.coop.cent", "jid", joinId, "commissiona", "10000", "commissionb", "10000"));
		Host.login(app, aMobile, PWD);
		ZFApplication.getInstance().tempMap = join(a);
		Activity input = Robolectric.buildActivity(NConfirmInputActivity.class).setup().get();
		input.findViewById(R.id.btn_confirm_commision).performClick();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请等待对方确认", ShadowToast.getTextOfLatestToast());
		assertFalse(input.isFinishing());
	}

	/** J47: rating needs every star row; A rates B, then B quits the cooperation. */
	@Test
	public void partnerIsRatedAndTheCooperationQuit() {
		accept();
		Host.login(app, aMobile, PWD);
		Intent comment = new Intent(app, OnGoingEvaluateActivity.class).putExtra("jid", joinId).putExtra("type", "comment");
		Activity rate = Robolectric.buildActivity(OnGoingEvaluateActivity.class, comment).setup().get();
		rate.findViewById(R.id.btn_commit).performClick();
		assertEquals("请选择专业度", ShadowToast.getTextOfLatestToast());
		stars(rate, 4);
		rate.findViewById(R.id.ll_good).performClick();
		rate.findViewById(R.id.btn_commit).performClick();
		Host.waitFor(rate::isFinishing);
		assertFalse(join(a).get("AComment_Time").isEmpty());

		Host.login(app, bMobile, PWD);
		// what PopMenuActivity's "quit" item hands over
		Intent exit = new Intent(app, OnGoingEvaluateActivity.class).putExtra("type", "exit").putExtra("jid", joinId);
		Activity quit = Robolectric.buildActivity(OnGoingEvaluateActivity.class, exit).setup().get();
		stars(quit, 2);
		quit.findViewById(R.id.ll_bad).performClick();
		quit.findViewById(R.id.btn_commit).performClick();
		Host.waitFor(quit::isFinishing);
		assertEquals("3", join(b).get("Participation_Status"));
	}

	// ---- helpers -----------------------------------------------------------------------------

	/** The extras the message list starts the progress screens with. */
	private Intent processExtras(Intent intent) {
		return intent.putExtra("sourceId", houseId).putExtra("HorCID", "1").putExtra("joinID", joinId);
	}

	private static void stars(Activity screen, int stars) {
		for (int id : new int[] { R.id.rb_honesty, R.id.rb_zeal, R.id.rb_expertise })
			((RatingBar) screen.findViewById(id)).setRating(stars);
	}

	private void accept() {
		ok(callAs(a, "agent.coop.selectjoin", "joinid", joinId, "result", "1"));
	}

	/** Accepted, visited, and the deal (1000000 元, 100 ㎡) entered. */
	private void toDeal() {
		accept();
		ok(callAs(b, "agent.coop.visit.save", "jid", joinId, "vid", "0", "content", "看房顺利，客户满意度很高", "isturnup",
				"1", "encolsure", ""));
		ok(callAs(a, "agent.coop.deal", "jid", joinId, "contract", "", "net_no", "WQ1", "contract_no", "NB1",
				"total_price", "1000000", "deal_area", "100", "deal_price", "10000.00", "unit", ""));
	}

	/** The join as the given side's list gives it, read the way the app reads it. */
	@SuppressWarnings("unchecked")
	private Map<String, String> join(Map<String, Object> side) {
		Map<String, Object> answer = side == a
				? callAs(a, "agent.coop.joins", "sid", houseId, "type", "1", "page", "1", "limit", "10")
				: callAs(b, "agent.join.list", "type", "1", "page", "1", "limit", "10");
		List<Object> joins = (List<Object>) ok(answer).get("items");
		assertEquals(1, joins.size());
		return ParseJsonUtils.jsonToMap(JSON.toJson(joins.get(0)));
	}

	private static Map<String, String> deal(Map<String, String> join) {
		return ParseJsonUtils.jsonToMap(join.get("deal"));
	}

	private static Map<String, Object> ok(Map<String, Object> answer) {
		assertTrue(String.valueOf(answer.get("msg")), Boolean.TRUE.equals(answer.get("issucc")));
		return answer;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
