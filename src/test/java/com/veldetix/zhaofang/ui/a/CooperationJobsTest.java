package com.veldetix.zhaofang.ui.a;

import static com.veldetix.zhaofang.testsupport.Host.callAs;
import static com.veldetix.zhaofang.testsupport.Host.ok;
import static com.veldetix.zhaofang.testsupport.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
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
import com.veldetix.zhaofang.ui.popwin.PopMenuActivity;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Running a cooperation: agent A publishes a house, agent B applies to it; the
 * test switches the stored login between them as the app does and drives each step's screen,
 * started with what the progress screens hand it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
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
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		aMobile = Host.newMobile();
		bMobile = Host.newMobile();
		b = Host.registerAndLogin(app, bMobile, PWD);
		a = Host.registerAndLogin(app, aMobile, PWD);
		houseId = Host.publishHouse(a); // split 5:5 of a 2.00% agency fee
		ok(callAs(b, "agent.join.dojoin", "sid", houseId, "cooptype", "1"));
		joinId = join(b).get("ID");
	}

	/** B's bids list the house B applied to, with the count, and a row opens its progress. */
	@Test
	public void myBidsListTheJoinAndOpenItsProgress() {
		Host.login(app, bMobile, PWD);
		Activity bids = Robolectric.buildActivity(NMineHouseYBActivity.class).setup().get();
		ListView list = bids.findViewById(R.id.list_house);
		Host.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		assertEquals("(1)", text(bids, R.id.tv_num));
		// the header's pending-log filter, with no log waiting
		((View) list.findViewById(R.id.tv_house_log).getParent()).performClick();
		assertEquals("暂无带看日志待处理事项", ShadowToast.getTextOfLatestToast());
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent next = shadowOf(bids).getNextStartedActivity();
		assertEquals(NHousAndClientYBActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(joinId, ZFApplication.getInstance().tempMap.get("ID"));
	}

	/** A sees B's application waiting and answers it; after the acceptance both sides show it. */
	@Test
	public void progressFollowsTheJoinStepByStep() {
		Host.login(app, aMobile, PWD);
		Activity process = processOfA();
		assertEquals("合作房源流程", text(process, R.id.tv_a_title));
		assertEquals(bMobile, text(process, R.id.tv_your_name));
		process.findViewById(R.id.btn_two).performClick();
		Intent answer = shadowOf(process).getNextStartedActivity();
		assertEquals(MyHonestArchivesShowActivity.class.getName(), answer.getComponent().getClassName());
		assertEquals(joinId, answer.getStringExtra("jid"));

		accept();
		assertEquals("同意合作", text(processOfA(), R.id.tv_node_name_two));
		Host.login(app, bMobile, PWD);
		Activity yb = processOfB();
		assertEquals("同意合作", text(yb, R.id.tv_node_name_two));
		assertEquals(aMobile, text(yb, R.id.tv_your_name));
		yb.findViewById(R.id.btn_three).performClick();
		assertEquals(NAddTakeLookLogActivity.class.getName(), shadowOf(yb).getNextStartedActivity().getComponent().getClassName());
	}

	/** B writes a viewing log with a photo of the visit; the log list shows it. */
	@Test
	public void viewingLogIsSavedWithItsPhotoAndListed() {
		ActivityController<NAddTakeLookLogActivity> screen = newViewingLogOfB();
		Activity log = screen.get();
		EditText desc = log.findViewById(R.id.edt_descrption);
		desc.setText("太短");
		log.findViewById(R.id.btn_add_log).performClick();
		assertEquals("请输入10~50字描述", ShadowToast.getTextOfLatestToast());

		focus(log, desc);
		desc.setText("客户带家人看了房子，对户型和采光都很满意");
		((CompoundButton) log.findViewById(R.id.cb_isAgree)).setChecked(true);
		pickPhoto(log, R.id.gv_looklog);
		Map<String, Object> visit = saveViewingLog(screen);
		assertTrue(String.valueOf(visit.get("Enclosure")).contains("/files/"));
		assertEquals("3", join(b).get("Participation_Progress"));

		Host.login(app, aMobile, PWD);
		Activity list = Robolectric.buildActivity(NShowTakeLookLogListActivity.class,
				next(processOfA(), R.id.tv_node_name_three, NShowTakeLookLogListActivity.class)).setup().get();
		ListView rows = list.findViewById(R.id.list_log);
		Host.waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
	}

	/** A viewing log saved with the attendance switch left as it opened records the client as absent. */
	@Test
	public void viewingLogWithUntouchedSwitchRecordsTheClientAbsent() {
		ActivityController<NAddTakeLookLogActivity> screen = newViewingLogOfB();
		Activity log = screen.get();
		EditText desc = log.findViewById(R.id.edt_descrption);
		focus(log, desc);
		desc.setText("客户临时有事没来，只看了小区环境和周边");
		Map<String, Object> visit = saveViewingLog(screen);
		assertEquals("客户未到场", visit.get("Visit_WayName"));
	}

	/** A enters the closed deal with a photo of the contract, then reads it back. */
	@Test
	public void dealIsEnteredWithItsContractAndShownReadOnly() {
		accept();
		ok(callAs(b, "agent.coop.visit.save", "jid", joinId, "vid", "0", "content", "看房顺利，客户满意度很高", "isturnup",
				"1", "encolsure", ""));
		Host.login(app, aMobile, PWD);
		Intent enter = next(processOfA(), R.id.btn_four, EnterTransactionlActivity.class);
		ActivityController<EnterTransactionlActivity> screen = Robolectric.buildActivity(EnterTransactionlActivity.class, enter).setup();
		Activity deal = screen.get();
		deal.findViewById(R.id.btn_input_clinch).performClick();
		assertEquals("请输入网签合同编号", ShadowToast.getTextOfLatestToast());

		EditText contract = deal.findViewById(R.id.edt_contract);
		focus(deal, contract);
		contract.setText("WQ2026001");
		((EditText) deal.findViewById(R.id.edt_interior_num)).setText("NB-88");
		((EditText) deal.findViewById(R.id.edt_scc_rmb)).setText("1500000");
		((EditText) deal.findViewById(R.id.edt_area)).setText("100");
		assertEquals("15000.00", text(deal, R.id.edt_price));
		pickPhoto(deal, R.id.gv_inputclich);
		deal.findViewById(R.id.btn_input_clinch).performClick();
		Host.waitFor(deal::isFinishing);
		screen.destroy();
		Map<String, String> entered = deal(join(a));
		assertEquals("NB-88", entered.get("Contract_No"));
		assertTrue(entered.get("Contract_Enclosures").contains("/files/"));

		Activity readOnly = Robolectric.buildActivity(OnlyReadDealActivity.class,
				next(processOfA(), R.id.tv_node_name_four, OnlyReadDealActivity.class)).setup().get();
		assertEquals("WQ2026001", text(readOnly, R.id.edt_contract));
		assertEquals("1500000", text(readOnly, R.id.edt_scc_rmb));
		assertEquals(1, ((GridView) readOnly.findViewById(R.id.gv_inputclich)).getAdapter().getCount());
	}

	/** A splits the commission of the entered deal, B confirms the split. */
	@Test
	public void commissionIsSplitAndConfirmed() {
		toDeal();
		Host.login(app, aMobile, PWD);
		Intent splitIntent = next(processOfA(), R.id.btn_five, NConfirmSplitActivity.class);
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
		Activity yb = processOfB();
		assertEquals("确认分佣", text(yb, R.id.btn_five));
		Activity input = Robolectric.buildActivity(NConfirmInputActivity.class, next(yb, R.id.btn_five,
				NConfirmInputActivity.class)).setup().get();
		assertEquals("8000.00元", text(input, R.id.tv_my_commission));
		assertEquals("5:5", text(input, R.id.tv_divider_prop));
		input.findViewById(R.id.btn_confirm_commision).performClick();
		Host.waitFor(input::isFinishing);
		assertEquals("1", deal(join(b)).get("Confirm"));
	}

	/** A turns the device on the split screen and on its read-only view: each is recreated with its deal. */
	@Test
	public void splitScreensKeepTheDealWhenRecreated() {
		toDeal();
		Host.login(app, aMobile, PWD);
		Activity split = Robolectric.buildActivity(NConfirmSplitActivity.class,
				next(processOfA(), R.id.btn_five, NConfirmSplitActivity.class)).setup().recreate().get();
		assertEquals("10000.00", text(split, R.id.edt_my_comm));
		ok(callAs(a, "agent.coop.cent", "jid", joinId, "commissiona", "12000", "commissionb", "8000"));
		Activity shown = Robolectric.buildActivity(NConfirmSplitShowActivity.class,
				next(processOfA(), R.id.tv_node_name_five, NConfirmSplitShowActivity.class)).setup().recreate().get();
		assertEquals("5:5", text(shown, R.id.tv_divider_prop));
	}

	/** B refuses the split; both progress screens show the refusal and A may split again. */
	@Test
	public void refusedSplitIsOfferedAgain() {
		toDeal();
		ok(callAs(a, "agent.coop.cent", "jid", joinId, "commissiona", "15000", "commissionb", "5000"));
		Host.login(app, bMobile, PWD);
		Activity input = Robolectric.buildActivity(NConfirmInputActivity.class, next(processOfB(), R.id.btn_five,
				NConfirmInputActivity.class)).setup().get();
		input.findViewById(R.id.btn_no_commision).performClick();
		Host.waitFor(input::isFinishing);
		assertEquals("不同意分佣", text(processOfB(), R.id.tv_node_name_five));

		Host.login(app, aMobile, PWD);
		Activity process = processOfA();
		assertEquals("不同意分佣", text(process, R.id.tv_node_name_five));
		assertEquals("重新分佣", text(process, R.id.btn_five));
		next(process, R.id.btn_five, NConfirmSplitActivity.class);
	}

	/** Once B has confirmed the split and nobody has rated yet, A's applicant row asks A to rate B. */
	@Test
	public void confirmedSplitAsksThePublisherToRate() {
		toDeal();
		ok(callAs(a, "agent.coop.cent", "jid", joinId, "commissiona", "10000", "commissionb", "10000"));
		ok(callAs(b, "agent.join.centok", "jid", deal(join(b)).get("Yj_Coop_RecordID"), "result", "1"));
		Host.login(app, aMobile, PWD);
		Activity manager = Robolectric.buildActivity(NHouseManagerActivity.class).setup().get();
		ListView houses = manager.findViewById(R.id.list_housing);
		Host.waitFor(() -> houses.getAdapter().getCount() > houses.getHeaderViewsCount() + houses.getFooterViewsCount());
		houses.performItemClick(null, houses.getHeaderViewsCount(), 0);
		Activity detail = Host.open(shadowOf(manager).getNextStartedActivity(), NHousingDetailsActivity.class);
		ListView applicants = detail.findViewById(R.id.list_housing);
		Host.waitFor(() -> applicants.getAdapter().getCount() > applicants.getHeaderViewsCount() + applicants.getFooterViewsCount());
		View row = applicants.getAdapter().getView(applicants.getHeaderViewsCount(), null, applicants);
		assertEquals("评价对方", ((TextView) row.findViewById(R.id.tv_flow)).getText().toString());
	}

	/** Rating needs every star row; A rates B, then B quits the cooperation. */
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

		ok(callAs(b, "agent.coop.visit.save", "jid", joinId, "vid", "0", "content", "客户看过后觉得楼层太低不合适", "isturnup",
				"1", "encolsure", ""));
		Host.login(app, bMobile, PWD);
		Activity menu = Robolectric.buildActivity(PopMenuActivity.class, next(processOfB(), R.id.ll_loading_more,
				PopMenuActivity.class)).setup().get();
		menu.findViewById(R.id.tv_menu_c).performClick();
		Intent exit = shadowOf(menu).getNextStartedActivity();
		Activity quit = Robolectric.buildActivity(OnGoingEvaluateActivity.class, exit).setup().get();
		stars(quit, 2);
		quit.findViewById(R.id.ll_bad).performClick();
		quit.findViewById(R.id.btn_commit).performClick();
		Host.waitFor(quit::isFinishing);
		assertEquals("3", join(b).get("Participation_Status"));
	}

	/** B complains about A with a type, the texts and a photo as evidence. */
	@Test
	public void complaintIsFiledWithItsEvidence() {
		accept();
		Host.login(app, bMobile, PWD);
		Activity menu = Robolectric.buildActivity(PopMenuActivity.class, next(processOfB(), R.id.ll_loading_more,
				PopMenuActivity.class)).setup().get();
		menu.findViewById(R.id.tv_menu_a).performClick();
		ActivityController<ComplaintAndReportActivity> screen = Robolectric.buildActivity(ComplaintAndReportActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup();
		Activity report = screen.get();
		report.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());

		report.findViewById(R.id.tv_complaint_type).performClick();
		Intent pickType = shadowOf(report).getNextStartedActivity();
		Activity types = Robolectric.buildActivity(PopWinActivity.class, pickType).setup().get();
		ListView typeList = types.findViewById(R.id.lv_popwin);
		typeList.performItemClick(typeList.getAdapter().getView(0, null, typeList), 0, 0);
		shadowOf(report).receiveResult(pickType, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		EditText title = report.findViewById(R.id.edt_complaint_title);
		focus(report, title);
		title.setText("不按流程合作");
		((EditText) report.findViewById(R.id.edt_complaint_desc)).setText("对方带看后私下联系了业主，绕开了合作流程");
		((EditText) report.findViewById(R.id.edt_complaint_data)).setText("业主确认对方曾单独上门，有聊天记录为证");
		pickPhoto(report, R.id.gv_cr);
		report.findViewById(R.id.btn_submit).performClick();
		Host.waitFor(report::isFinishing);
		screen.destroy();
		assertEquals("投诉已经提交,请等待处理", ShadowToast.getTextOfLatestToast());
		assertEquals("1", join(a).get("newcomp"));
	}

	/** A camera shot or type choice that B cancels adds nothing and keeps the complaint screen. */
	@Test
	public void cancelledPickersLeaveTheComplaintAsItWas() throws Exception {
		accept();
		Host.login(app, bMobile, PWD);
		Activity menu = Robolectric.buildActivity(PopMenuActivity.class, next(processOfB(), R.id.ll_loading_more,
				PopMenuActivity.class)).setup().get();
		menu.findViewById(R.id.tv_menu_a).performClick();
		Activity report = Robolectric.buildActivity(ComplaintAndReportActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		// a shot taken earlier is still in the camera's file
		java.nio.file.Files.copy(Host.picture("shot.png").toPath(),
				new java.io.File(Environment.getExternalStorageDirectory(), "temp.jpg").toPath());
		focus(report, report.findViewById(R.id.edt_complaint_title));
		GridView grid = report.findViewById(R.id.gv_cr);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_camera).performClick();
		shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(1, ((GridView) report.findViewById(R.id.gv_cr)).getAdapter().getCount());

		report.findViewById(R.id.tv_complaint_type).performClick();
		shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		report.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers -----------------------------------------------------------------------------

	/** The screen that a tap on the view opens from the given screen. */
	private static Intent next(Activity from, int viewId, Class<? extends Activity> expected) {
		from.findViewById(viewId).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The agent taps into a field (Robolectric keeps the activity's focus apart). */
	private static void focus(Activity screen, EditText field) {
		field.requestFocus();
		shadowOf(screen).setCurrentFocus(field);
	}

	/** The photo grid's add cell, the album choice, and the picked photo handed back. */
	private void pickPhoto(Activity screen, int gridId) {
		GridView grid = screen.findViewById(gridId);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_photo).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Host.picture("photo.png"))));
		grid = screen.findViewById(gridId);
		assertEquals(2, grid.getAdapter().getCount());
	}

	/** B opens a new viewing log from the cooperation's steps, once A has accepted. */
	private ActivityController<NAddTakeLookLogActivity> newViewingLogOfB() {
		accept();
		Host.login(app, bMobile, PWD);
		Intent add = next(processOfB(), R.id.btn_three, NAddTakeLookLogActivity.class);
		return Robolectric.buildActivity(NAddTakeLookLogActivity.class, add).setup();
	}

	/** Saves the viewing log; answers the newest visit that the server then lists for the join. */
	private Map<String, Object> saveViewingLog(ActivityController<NAddTakeLookLogActivity> screen) {
		screen.get().findViewById(R.id.btn_add_log).performClick();
		Host.waitFor(screen.get()::isFinishing);
		screen.destroy();
		return ((List<Map<String, Object>>) ok(callAs(b, "agent.coop.visit.list", "jid", joinId, "page", "1", "limit", "10"))
				.get("items")).get(0);
	}

	/** A's progress screen opened the way the message list opens it, once it has loaded the join. */
	private Activity processOfA() {
		return process(NHousAndClientProcessActivity.class);
	}

	/** B's progress screen, opened the same way. */
	private Activity processOfB() {
		return process(NHousAndClientYBActivity.class);
	}

	/** The progress screen started with the extras the message list gives it, once it has loaded the join. */
	private Activity process(Class<? extends Activity> screen) {
		Activity process = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("sourceId", houseId)
				.putExtra("HorCID", "1").putExtra("joinID", joinId)).setup().get();
		Host.waitFor(() -> !text(process, R.id.tv_your_name).isEmpty());
		return process;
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
}
