package com.veldetix.zhaofang.ui.post;

import static com.veldetix.zhaofang.testsupport.Host.nextStarted;
import static com.veldetix.zhaofang.testsupport.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.testsupport.Host;
import com.veldetix.zhaofang.ui.b.FastFocusHourOneActivity;
import com.veldetix.zhaofang.ui.b.FastFocusHourSuccessActivity;
import com.veldetix.zhaofang.ui.b.FastFocusHourTwoActivity;
import com.veldetix.zhaofang.ui.b.FastFocusLeaseHourTwoActivity;
import com.veldetix.zhaofang.ui.b.NFastFocusHourTwoActivity;
import com.veldetix.zhaofang.ui.b.NFastFocusLeaseHourTwoActivity;
import com.veldetix.zhaofang.ui.b.PostSucceedActivity;
import com.veldetix.zhaofang.ui.b.PublicForFriendsActivity;
import com.veldetix.zhaofang.ui.b.SelectHouseActivity;
import com.veldetix.zhaofang.ui.c.NCustomersLeaseSecondHandPublish;
import com.veldetix.zhaofang.ui.c.NCustomersLeaseSecondHandPublishStupTwoActivity;
import com.veldetix.zhaofang.ui.c.NCustomersSecondHandPublish;
import com.veldetix.zhaofang.ui.c.NCustomersSecondHandPublishStupTwoActivity;
import com.veldetix.zhaofang.ui.c.SelectBusinessActivity;
import com.veldetix.zhaofang.ui.d.OwnerHousDetailsActivity;
import com.veldetix.zhaofang.ui.d.OwnerHousShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** An agent publishes houses and client requests, and the server then lists them. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

	private Map<String, Object> login;

	@Before
	public void logIn() {
		login = Host.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
	}

	private static Intent picked(String value, String name) {
		return new Intent().putExtra("Value", value).putExtra("Name", name);
	}

	/** Clicks a picker row, then answers it the way the picker answers (its number as result code). */
	private static void pick(Activity activity, int id, int resultCode, Intent data) {
		activity.findViewById(id).performClick();
		shadowOf(activity).receiveResult(nextStarted(activity), resultCode, data);
	}

	/** Step two: the split ratio is required; with it the listing is published. Returns PostSucceed's intent. */
	private static Intent stepTwo(Intent step2, Class<? extends Activity> expected) {
		Activity two = Host.open(step2, expected);
		two.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择分成比例", ShadowToast.getTextOfLatestToast());
		pick(two, R.id.tv_dividerate, 22, picked("5", "4:6 (发布方:合作方)"));
		two.findViewById(R.id.btn_submit).performClick();
		Intent done = nextStarted(two);
		assertEquals(PostSucceedActivity.class.getName(), done.getComponent().getClassName());
		return done;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> newest(Map<String, Object> who, String apiname, String... filters) {
		String[] all = java.util.Arrays.copyOf(filters, filters.length + 4);
		System.arraycopy(new String[] { "page", "1", "limit", "20" }, 0, all, filters.length, 4);
		return ((List<Map<String, Object>>) Host.callAs(who, apiname, all).get("items")).get(0);
	}

	private static Intent building() {
		return new Intent().putExtra("ID", "1001").putExtra("Name", "东直门花园").putExtra("Range", "1")
				.putExtra("RangeName", "东城区").putExtra("Region", "101").putExtra("RegionName", "东直门")
				.putExtra("Addr", "东城区东直门外大街1号").putExtra("BDPoint", "116.435,39.941");
	}

	/** The sale form's price and area typed and submitted; answers the step two that it opens. */
	private static Intent submitSale(Activity one) {
		type(one, R.id.edt_price, "320");
		type(one, R.id.edt_acreage, "78");
		one.findViewById(R.id.btn_submit).performClick();
		return nextStarted(one);
	}

	/** The older form's step two, opened with the intent's extras on the listing that its step one saved with the
	 * given fields, as the older form leaves it. */
	private <T extends Activity> T olderStepTwo(Class<T> screen, Intent intent, String... step1) {
		ZFApplication.getInstance().tempStr = String.valueOf(Host.callAs(login, "agent.coop.house.pub.step1", step1).get("id"));
		return Host.start(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen));
	}

	private static Intent businessArea() {
		return new Intent().putExtra("businessId", ",1001").putExtra("businessName", ",东直门花园")
				.putExtra("rangeIdAndregionId", ",1-101");
	}

	@Test
	public void publishAHouseForSale() {
		Activity one = Robolectric.buildActivity(NHouseFastSellOneActivity.class).setup().get();
		one.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入楼盘名称", ShadowToast.getTextOfLatestToast());
		one.findViewById(R.id.tv_build_name).performClick();
		Intent select = nextStarted(one);
		assertEquals(SelectHouseActivity.class.getName(), select.getComponent().getClassName());
		shadowOf(one).receiveResult(select, 200, building());
		stepTwo(submitSale(one), NFastFocusHourTwoActivity.class);

		Map<String, Object> house = newest(login, "agent.coop.house.list");
		assertEquals("东直门花园", house.get("House"));
		assertEquals("1", String.valueOf(house.get("Coop_Type")));
		assertEquals("1", String.valueOf(house.get("House_Type")));
		assertEquals("5", String.valueOf(house.get("Divided_Rate")));
		Map<String, Object> hall = newest(login, "web.coop.house.list", "publicity", "1", "type", "1");
		assertEquals(house.get("Yj_Coop_HouseID"), hall.get("Yj_Coop_HouseID"));
	}

	/** The older form's step two (after the owner-listing sale form): the split method picked before the
	 * ratio and a minimum commission begun with its decimal point are taken, and the listing is published. */
	@Test
	public void olderStepTwoTakesTheSplitMethodBeforeTheRatio() {
		Activity two = olderStepTwo(FastFocusHourTwoActivity.class, new Intent().putExtra("COMM", "320"), "id", "",
				"coop_type", "1", "house", "东直门花园", "houseid", "1001", "range", "1", "region", "101", "uprice", "320",
				"unit", "0", "rooms", "2", "halls", "1", "toilets", "1", "area", "78", "house_type", "1");
		pick(two, R.id.tv_divideway, 23, picked("1", "按佣金比例分成"));
		type(two, R.id.edt_commission_rate, "2");
		type(two, R.id.edt_min_commission, ".");
		pick(two, R.id.tv_dividerate, 22, picked("5", "4:6 (发布方:合作方)"));
		assertEquals("38400", Host.text(two, R.id.edt_min_commission)); // 320 × 2 × 6 × 10
		two.findViewById(R.id.btn_submit).performClick();
		assertEquals(PostSucceedActivity.class.getName(), nextStarted(two).getComponent().getClassName());
		assertEquals("1", String.valueOf(newest(login, "agent.coop.house.list").get("Divided_Way")));
	}

	@Test
	public void publishAHouseForRent() {
		Activity one = Robolectric.buildActivity(NHouseFastRentOneActivity.class).setup().get();
		one.findViewById(R.id.tv_lease_build_name).performClick();
		shadowOf(one).receiveResult(nextStarted(one), 200, building());
		type(one, R.id.edt_leaseprice, "6500");
		type(one, R.id.edt_lease_acreage, "52");
		one.findViewById(R.id.btn_lease_submit).performClick();
		assertEquals("请选择户型", ShadowToast.getTextOfLatestToast());
		pick(one, R.id.tv_lease_type, 26, picked("2", "整租"));
		pick(one, R.id.tv_room_type, 12, picked("0", "大开间"));
		one.findViewById(R.id.btn_lease_submit).performClick();
		stepTwo(nextStarted(one), NFastFocusLeaseHourTwoActivity.class);

		Map<String, Object> house = newest(login, "agent.coop.house.list");
		assertEquals("3", String.valueOf(house.get("Coop_Type")));
		assertEquals("6500", String.valueOf(house.get("Unit_Price")));
		assertEquals("0", String.valueOf(house.get("Rooms")));
	}

	/** The older rent flow (after the owner-listing rent form): the split method picked before the ratio is
	 * taken, and the success screen that shares the new listing outlives a turn of the device. */
	@Test
	public void olderRentFlowTakesTheSplitMethodFirstAndItsSuccessScreenATurn() {
		Activity two = olderStepTwo(FastFocusLeaseHourTwoActivity.class, new Intent().putExtra("COMM", "6500")
				.putExtra("PRICE", "2").putExtra("AGE", "52"), "id", "", "coop_type", "3", "house", "东直门花园", "houseid",
				"1001", "range", "1", "region", "101", "uprice", "6500", "unit", "2", "rooms", "2", "halls", "1", "toilets",
				"1", "area", "52", "house_type", "1");
		pick(two, R.id.tv_lease_divideway, 23, picked("1", "按佣金比例分成"));
		type(two, R.id.edt_lease_rate, "50");
		pick(two, R.id.tv_lease_dividerate, 22, picked("5", "4:6 (发布方:合作方)"));
		assertEquals("1950", Host.text(two, R.id.edt_lease_commission)); // 6500 × 50 × 6 / 1000
		two.findViewById(R.id.btn_leases_submit).performClick();
		ActivityController<FastFocusHourSuccessActivity> success = Robolectric.buildActivity(FastFocusHourSuccessActivity.class,
				nextStarted(two)).setup();
		success.recreate();
		assertEquals(success.get().getString(R.string.focus_coop_hour), Host.text(success.get(), R.id.tv_title));
	}

	@Test
	public void publishAClientPurchaseRequest() {
		Activity one = Robolectric.buildActivity(ClientFastPurchaseOneActivity.class).setup().get();
		one.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择意向楼盘", ShadowToast.getTextOfLatestToast());
		one.findViewById(R.id.tv_want_floor).performClick();
		Intent select = nextStarted(one);
		assertEquals(SelectBusinessActivity.class.getName(), select.getComponent().getClassName());
		shadowOf(one).receiveResult(select, 1001, businessArea());
		type(one, R.id.edt_min_cash, "300");
		type(one, R.id.edt_min_area, "70");
		one.findViewById(R.id.btn_submit).performClick();
		Intent done = stepTwo(nextStarted(one), NCustomersSecondHandPublishStupTwoActivity.class);

		Map<String, Object> client = newest(login, "agent.coop.client.list");
		assertEquals("东直门花园", client.get("House"));
		assertEquals("1", String.valueOf(client.get("Need_Type")));
		assertEquals("300", String.valueOf(client.get("Min_Total_Price")));
		// publishing again from the success screen opens the purchase form again
		Activity succeed = Robolectric.buildActivity(PostSucceedActivity.class, done).setup().get();
		ListView list = (ListView) succeed.findViewById(R.id.listview);
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			View again = list.getAdapter().getView(i, null, list).findViewById(R.id.btn_again);
			if (again != null)
				again.performClick();
		}
		assertEquals(ClientFastPurchaseOneActivity.class.getName(), nextStarted(succeed).getComponent().getClassName());
	}

	@Test
	public void publishAClientRentalRequest() {
		Activity one = Robolectric.buildActivity(ClientFastSolicitOneActivity.class).setup().get();
		one.findViewById(R.id.tv_want_floor).performClick();
		shadowOf(one).receiveResult(nextStarted(one), 1009, businessArea());
		one.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入正确的计划资金", ShadowToast.getTextOfLatestToast());
		type(one, R.id.et_min_cash, "5000");
		one.findViewById(R.id.btn_submit).performClick();
		stepTwo(nextStarted(one), NCustomersLeaseSecondHandPublishStupTwoActivity.class);

		Map<String, Object> client = newest(login, "agent.coop.client.list");
		assertEquals("3", String.valueOf(client.get("Need_Type")));
		assertEquals("2", String.valueOf(client.get("Lease_Type")));
	}

	/** A decimal point typed first into the cash or area field is kept as input on its way. */
	@Test
	public void aLeadingDecimalPointIsTypedOn() {
		Activity buy = Host.start(NCustomersSecondHandPublish.class, new Intent().putExtra("ClientType", "1"));
		Activity rent = Host.start(NCustomersLeaseSecondHandPublish.class, new Intent().putExtra("ClientType", "3"));
		int[][] fields = { { R.id.edt_min_cash, R.id.edt_min_area }, { R.id.et_min_cash } };
		Activity[] forms = { buy, rent };
		for (int i = 0; i < forms.length; i++)
			for (int field : fields[i]) {
				type(forms[i], field, ".");
				type(forms[i], field, ".5");
				assertEquals(".5", Host.text(forms[i], field));
			}
	}

	/** Backing out of the description templates keeps the description typed before. */
	@Test
	public void backingOutOfTheTemplatesKeepsTheDescription() {
		Activity buy = Host.start(NCustomersSecondHandPublish.class, new Intent().putExtra("ClientType", "1"));
		Activity rent = Host.start(NCustomersLeaseSecondHandPublish.class, new Intent().putExtra("ClientType", "3"));
		for (Activity one : new Activity[] { buy, rent }) {
			type(one, R.id.et_customer_desc, "近地铁，南北通透");
			one.findViewById(R.id.tv_templatedesc).performClick();
			shadowOf(one).receiveResult(nextStarted(one), Activity.RESULT_CANCELED, null);
			assertEquals("近地铁，南北通透", Host.text(one, R.id.et_customer_desc));
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theSuccessScreenListsMatchesAndJoinsOne() {
		Map<String, Object> other = Host.signIn("13800000002", "123456");
		String id = String.valueOf(Host.callAs(other, "agent.coop.client.apppub.step1", "id", "", "yj_ku_clientid", "",
				"need_type", "1", "house", "东直门花园", "houseids", "1001", "range", "1", "region", "101",
				"min_total_price", "300", "min_area", "70", "room", "2", "isnew", "1").get("id"));
		Host.callAs(other, "agent.coop.client.apppub.step2", "chid", id, "isnew", "1", "rate", "5", "fee_rate", "0",
				"mini", "0", "visitor", "1", "signatory", "1", "publicity", "1", "visiblefriends", "");

		Intent done = new Intent().putExtra("typeStr", "1").putExtra("leaseType", "1").putExtra("Coop_Type", "1")
				.putExtra("House", "东直门花园").putExtra("Region", "1").putExtra("Trading_Area", "101")
				.putExtra("Area", "78").putExtra("Total_Price", "320").putExtra("Rooms", "2");
		Activity succeed = Robolectric.buildActivity(PostSucceedActivity.class, done).setup().get();
		ListView list = (ListView) succeed.findViewById(R.id.listview);
		Host.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		ListAdapter adapter = list.getAdapter();
		View row = adapter.getView(list.getHeaderViewsCount(), null, list);
		assertEquals("匹配度:100%", ((TextView) row.findViewById(R.id.tv_degree)).getText().toString());
		row.findViewById(R.id.btn_join).performClick();
		Host.waitFor(() -> "恭喜您，应标成功！".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> joined = (Map<String, Object>) newest(login, "agent.join.list", "type", "2").get("client");
		assertEquals(id, String.valueOf(joined.get("Yj_Coop_ClientID")));
	}

	/** Step two of a purchase request answers a lone "." as fee rate, and friends-only left without a friend
	 * chosen, with a toast. */
	@Test
	public void stepTwoRefusesAnUnreadableRateOrNoChosenFriends() {
		Activity one = Robolectric.buildActivity(ClientFastPurchaseOneActivity.class).setup().get();
		pick(one, R.id.tv_want_floor, 1001, businessArea());
		type(one, R.id.edt_min_cash, "300");
		type(one, R.id.edt_min_area, "70");
		one.findViewById(R.id.btn_submit).performClick();
		Activity two = Host.open(nextStarted(one), NCustomersSecondHandPublishStupTwoActivity.class);
		pick(two, R.id.tv_dividerate, 22, picked("5", "4:6 (发布方:合作方)"));
		type(two, R.id.edt_commission_rate, ".");
		two.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入正确的佣金比例(0-100)", ShadowToast.getTextOfLatestToast());
		type(two, R.id.edt_commission_rate, "2");
		pick(two, R.id.tv_public, 24, picked("2", "不完全公开(指定好友可见)"));
		Intent friends = nextStarted(two);
		assertEquals(PublicForFriendsActivity.class.getName(), friends.getComponent().getClassName());
		shadowOf(two).receiveResult(friends, Activity.RESULT_CANCELED, null);
		two.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择指定好友", ShadowToast.getTextOfLatestToast());
	}

	/** Editing a purchase request's plan to friends-only saves the friends picked while editing. */
	@Test
	public void editingAClientPlanSavesTheFriendsPickedNow() {
		String friend = String.valueOf(Host.signIn("13800000002", "123456").get("id"));
		String id = String.valueOf(Host.callAs(login, "agent.coop.client.apppub.step1", "id", "", "yj_ku_clientid", "",
				"need_type", "1", "house", "东直门花园", "min_total_price", "300", "min_area", "70", "range", "1",
				"region", "101", "room", "2").get("id"));
		Host.callAs(login, "agent.coop.client.apppub.step2", "chid", id, "isnew", "1", "rate", "5", "fee_rate", "0",
				"mini", "0", "visitor", "1", "signatory", "1", "publicity", "1");
		Intent edit = new Intent().putExtra("HUAS", "1");
		for (Map.Entry<?, ?> e : ((Map<?, ?>) Host.callAs(login, "web.coop.client.detail", "id", id, "isnew", "1").get("item")).entrySet())
			edit.putExtra(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
		Activity two = Host.start(NCustomersSecondHandPublishStupTwoActivity.class,
				edit.setClass(RuntimeEnvironment.getApplication(), NCustomersSecondHandPublishStupTwoActivity.class));
		pick(two, R.id.tv_public, 24, picked("2", "不完全公开(指定好友可见)"));
		shadowOf(two).receiveResult(nextStarted(two), 202, new Intent().putExtra("strID", "," + friend).putExtra("friendsLength", "1"));
		two.findViewById(R.id.btn_submit).performClick();
		Host.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<?, ?> item = (Map<?, ?>) Host.callAs(login, "web.coop.client.detail", "id", id, "isnew", "1").get("item");
		assertEquals(friend, item.get("Visible_Friends"));
	}

	/** A district picked and then left without its business area keeps the district and area that were set. */
	@Test
	public void aDistrictLeftWithoutItsBusinessAreaIsNotPublished() {
		Activity one = Robolectric.buildActivity(NHouseFastSellOneActivity.class).setup().get();
		pick(one, R.id.tv_build_name, 200, building());
		pick(one, R.id.tv_area_name, 10, picked("2", "西城区"));
		nextStarted(one); // the business-area picker, left without a choice
		publishedWithItsWholeArea(submitSale(one), NFastFocusHourTwoActivity.class, "agent.coop.house.list", "Region",
				"Trading_Area");
	}

	/** A building whose district is unset leaves the area row open, so the agent picks it and publishes. */
	@Test
	public void aBuildingWithoutItsDistrictLetsTheAgentPickTheArea() {
		Activity one = Robolectric.buildActivity(ClientFastSolicitOneActivity.class).setup().get();
		pickABuildingWithoutItsDistrict(one, R.id.ll_area);
		type(one, R.id.et_min_cash, "5000");
		pick(one, R.id.tv_leasearea_name, 10, picked("1", "东城区"));
		shadowOf(one).receiveResult(nextStarted(one), 101, picked("101", "东直门"));
		one.findViewById(R.id.btn_submit).performClick();
		publishedWithItsWholeArea(nextStarted(one), NCustomersLeaseSecondHandPublishStupTwoActivity.class,
				"agent.coop.client.list", "Range", "Region");
	}

	/** On the rental request form a building whose district is unset leaves the area row open, and a district
	 * picked later but left without its business area keeps the area that was set. */
	@Test
	public void theRentalRequestFormKeepsAWholeArea() {
		Activity one = Host.start(NCustomersLeaseSecondHandPublish.class, new Intent().putExtra("ClientType", "3"));
		pickABuildingWithoutItsDistrict(one, R.id.ll_region);
		pick(one, R.id.tv_want_region, 10, picked("1", "东城区"));
		shadowOf(one).receiveResult(nextStarted(one), 101, picked("101", "东直门"));
		pick(one, R.id.tv_want_region, 10, picked("2", "西城区"));
		nextStarted(one); // the business-area picker, left without a choice
		pick(one, R.id.txt_house_form, 11, picked("1", "住宅"));
		pick(one, R.id.txt_lease_type, 26, picked("1", "整租"));
		pick(one, R.id.txt_house_type, 1200, picked("2", "两室"));
		type(one, R.id.et_min_cash, "5000");
		pick(one, R.id.txt_room_decorate, 14, picked("1", "精装"));
		one.findViewById(R.id.btn_submit).performClick();
		publishedWithItsWholeArea(nextStarted(one), NCustomersLeaseSecondHandPublishStupTwoActivity.class,
				"agent.coop.client.list", "Range", "Region");
	}

	/** Step two submitted: the newest listing of the list holds district 1 (东城区) and business area 101 (东直门)
	 * under the given keys. */
	private void publishedWithItsWholeArea(Intent step2, Class<? extends Activity> two, String list, String district,
			String businessArea) {
		stepTwo(step2, two);
		Map<String, Object> listing = newest(login, list);
		assertEquals("1", String.valueOf(listing.get(district)));
		assertEquals("101", String.valueOf(listing.get(businessArea)));
	}

	/** A building whose district is unset is picked on a rental request form: the form's area row opens. */
	private static void pickABuildingWithoutItsDistrict(Activity one, int areaRow) {
		pick(one, R.id.tv_want_floor, 1009, businessArea().putExtra("rangeIdAndregionId", ",0-101"));
		assertEquals(View.VISIBLE, one.findViewById(areaRow).getVisibility());
	}

	/** The Back key after editing a form asks before leaving, and the form stays until the agent confirms:
	 * on the sale form, the purchase forms, and the older sale form as an owner's sale listing opens it, whose
	 * price, begun with its decimal point, is taken. */
	@Test
	public void backAfterEditingAsksBeforeLeaving() {
		Activity sell = Robolectric.buildActivity(NHouseFastSellOneActivity.class).setup().get();
		type(sell, R.id.edt_price, "320");
		backAsksBeforeLeaving(sell);
		Activity purchase = Robolectric.buildActivity(ClientFastPurchaseOneActivity.class).setup().get();
		type(purchase, R.id.edt_min_cash, "320");
		backAsksBeforeLeaving(purchase);
		Activity buy = Host.start(NCustomersSecondHandPublish.class, new Intent().putExtra("ClientType", "1"));
		type(buy, R.id.edt_min_cash, "300");
		backAsksBeforeLeaving(buy);

		OwnerHousShowActivity owners = Robolectric.buildActivity(OwnerHousShowActivity.class).setup().get();
		ListView rows = (ListView) owners.findViewById(R.id.list_all);
		Host.waitFor(() -> rows.getAdapter().getCount() > 2);
		int row = 0;
		Intent open;
		do {
			shadowOf(rows).performItemClick(++row);
			open = shadowOf(owners).getNextStartedActivity();
		} while (!"1".equals(ZFApplication.getInstance().tempMap.get("Coop_Type")));
		Activity owner = Host.open(open, OwnerHousDetailsActivity.class);
		owner.findViewById(R.id.btn_d_focuscoop).performClick();
		Activity older = Host.open(nextStarted(owner), FastFocusHourOneActivity.class);
		type(older, R.id.edt_price, ".");
		type(older, R.id.edt_price, ".5");
		backAsksBeforeLeaving(older);
	}

	/** The Back key on an edited form asks first, keeps the form, and leaves once the agent confirms. */
	private static void backAsksBeforeLeaving(Activity form) {
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(form.isFinishing());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals("您的信息已修改，确定返回?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(form::isFinishing);
	}
}
