package com.veldetix.zhaofang.ui.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.testsupport.Host;
import com.veldetix.zhaofang.commom.zfw.AreaGetUtils;
import com.veldetix.zhaofang.ui.a.AdvertWebActivity;
import com.veldetix.zhaofang.ui.a.NMyFindHouseActivity;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.popactivity.NFragmentPopActActivity;
import com.veldetix.zhaofang.ui.popactivity.NFragmentPopActSecondActivity;
import com.veldetix.zhaofang.ui.popactivity.NewPopActActivity;
import com.veldetix.zhaofang.ui.popactivity.SortModel;
import com.veldetix.zhaofang.ui.b.SelectHouseActivity;
import com.veldetix.zhaofang.ui.search.NHouseSelectNewActivity;
import com.veldetix.zhaofang.ui.search.SearchCooperationActivity;
import com.veldetix.zhaofang.ui.shortcuts.AppShortCutUtil;
import com.veldetix.zhaofang.ui.tab.N3MainTabActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;
import com.veldetix.zhaofang.ui.tab.viewpage.upgrade.UPViewPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * Home, lists, filters, search, subscriptions, owner houses, ranking,
 * ads, each run through its screens against the stand-in server.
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

	/**
	 * A certified agent opens 订阅合作信息 from the home screen, subscribes a community from the
	 * picker, sees it in its slot and on the server; deletes it.
	 */
	@Test
	public void subscribeCommunityAndDeleteIt() {
		login = Host.login(app, "13800000002", "123456");
		N2FriendCircleShowActivity home = Robolectric.buildActivity(N2FriendCircleShowActivity.class).setup().get();
		rowLabelled(home.getWindow().getDecorView(), "订阅合作信息").performClick();
		SubscibeHouseActivity screen = Host.open(shadowOf(home).getNextStartedActivity(), SubscibeHouseActivity.class);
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

	/** The for-sale hall lists houses page by page; a row opens the house's detail. */
	@Test
	public void browseHousesForSalePastFirstPageAndOpenOne() {
		Map<String, Object> puber = publisher();
		for (int i = 0; i < 10; i++)
			publishHouse(puber, "东直门花园");
		Fragment page = browseHall(3, NHousingHallDetailsActivity.class, R.id.tv_btitle_name); // 出售
		UPViewPagerActivity pager = (UPViewPagerActivity) page.getActivity();
		ListView rows = (ListView) page.getView().findViewById(R.id.list_housing);

		// filter: 区域 东城区, 商圈 王府井 (letter-sorted after 不限 and 东直门); nothing of ours is there
		AreaGetUtils.initAreaDicInfo(app);
		Host.waitFor(() -> !HousData.getAreaList(app).isEmpty());
		page.getView().findViewById(R.id.ll_area).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(pager).getNextStartedActivityForResult();
		NFragmentPopActSecondActivity filter = Robolectric.buildActivity(NFragmentPopActSecondActivity.class,
				asked.intent).setup().get();
		shadowOf((ListView) filter.findViewById(R.id.lv_area)).performItemClick(1);
		ListView circles = (ListView) filter.findViewById(R.id.lv_business_area);
		assertEquals("王府井", ((SortModel) circles.getAdapter().getItem(2)).getName());
		shadowOf(circles).performItemClick(2);
		shadowOf(pager).receiveResult(asked.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		assertEquals("东城区 王府井", ((TextView) page.getView().findViewById(R.id.tv_area)).getText().toString());
		Host.waitFor(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount());
	}

	/** The for-rent hall's rooms filter (合租 主卧) lists the same rows when the hall is opened again. */
	@Test
	public void rentHallKeepsItsRoomsFilterWhenOpenedAgain() {
		Map<String, Object> puber = publisher();
		publishRental(puber, "安贞里甲", "2");
		publishRental(puber, "安贞里乙", "1");
		UPViewPagerActivity pager = openPager(1); // 出租
		Fragment page = pager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_activity + ":1");
		page.getView().findViewById(R.id.ll_more).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(pager).getNextStartedActivityForResult();
		NFragmentPopActActivity filter = Robolectric.buildActivity(NFragmentPopActActivity.class, asked.intent).setup().get();
		shadowOf((ListView) filter.findViewById(R.id.lv_more_type)).performItemClick(1); // 合租
		shadowOf((ListView) filter.findViewById(R.id.lv_more_data)).performItemClick(1); // 主卧
		shadowOf(pager).receiveResult(asked.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		String listed = rentalListed(page);

		UPViewPagerActivity again = openPager(1);
		assertEquals(listed, rentalListed(again.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.vp_activity + ":1")));
	}

	/** Waits until the page lists one of the two flats (their lease types differ) but not the other; names it. */
	private static String rentalListed(Fragment page) {
		ListView rows = (ListView) page.getView().findViewById(R.id.list_housing);
		Host.waitFor(() -> rowsText(rows).contains("安贞里甲") != rowsText(rows).contains("安贞里乙"));
		return rowsText(rows).contains("安贞里甲") ? "安贞里甲" : "安贞里乙";
	}

	/** The text of the page's rows, as their views show it. */
	private static String rowsText(ListView rows) {
		StringBuilder text = new StringBuilder();
		for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++)
			text.append(viewText(rows.getAdapter().getView(i, null, rows))).append('|');
		return text.toString();
	}

	private static String viewText(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		StringBuilder text = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				text.append(viewText(((ViewGroup) v).getChildAt(i)));
		return text.toString();
	}

	/** A one-room flat for rent with the given lease type. */
	private void publishRental(Map<String, Object> puber, String community, String leaseType) {
		Map<String, Object> step1 = Host.callAs(puber, "agent.coop.house.apppub.step1", "id", "", "isnew", "1",
				"coop_type", "3", "house", community, "houseid", "1001", "range", "1", "region", "101", "uprice",
				"3000", "unit", "0", "rooms", "1", "halls", "1", "toilets", "1", "area", "40", "onfloor", "6", "floor", "18",
				"house_type", "1", "decoration", "3", "orientation", "2", "leasetype", leaseType, "cover", "", "img1", "",
				"img2", "");
		Host.callAs(puber, "agent.coop.house.apppub.step2", "chid", String.valueOf(step1.get("id")), "isnew", "1", "rate",
				"2", "fee_rate", "2.00", "mini", "1000", "visitor", "1", "signatory", "1", "publicity", "1",
				"visiblefriends", "");
	}

	/** The wanting-to-buy hall lists client requests page by page; a row opens the request. */
	@Test
	public void browseBuyRequestsPastFirstPageAndOpenOne() {
		Map<String, Object> puber = publisher();
		for (int i = 0; i < 10; i++) {
			Map<String, Object> step1 = Host.callAs(puber, "agent.coop.client.apppub.step1", "id", "", "need_type", "1",
					"house", "东直门花园", "houseids", "1001", "range", "1", "region", "101", "room", "2",
					"min_total_price", "200", "max_total_price", "300", "min_area", "60", "max_area", "90");
			Host.callAs(puber, "agent.coop.client.apppub.step2", "chid", String.valueOf(step1.get("id")), "isnew", "1",
					"rate", "2", "fee_rate", "2.00", "visitor", "1", "signatory", "1", "publicity", "1", "visiblefriends", "");
		}
		browseHall(4, NClientHallDetailsActivity.class, R.id.tv_title_name); // 求购
	}

	/** Searching all cooperation by a community finds the house published there; an empty key is refused. */
	@Test
	public void searchCooperationByCommunityAndOpenTheHouse() {
		publishHouse(publisher(), "和平里北街小区");
		Intent fromHome = new Intent(app, NHouseSelectNewActivity.class).putExtra("num", 200).putExtra("style", "qb");
		NHouseSelectNewActivity search = Robolectric.buildActivity(NHouseSelectNewActivity.class, fromHome).setup().get();
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入楼盘名称", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.edt_sreach)).setText("和平里北街");
		search.findViewById(R.id.btn_search).performClick();
		SearchCooperationActivity results = Host.open(shadowOf(search).getNextStartedActivity(), SearchCooperationActivity.class);
		ListView rows = (ListView) results.findViewById(R.id.xslv_search);
		Host.waitFor(() -> rows.getAdapter().getCount() == 3); // header, the house, footer
		shadowOf(rows).performItemClick(1);
		assertEquals(NHousingHallDetailsActivity.class.getName(),
				shadowOf(results).getNextStartedActivity().getComponent().getClassName());
	}

	/** The search's area filter applies: 东城区 王府井 empties the list, 东城区 东直门 lists the house there again. */
	@Test
	public void searchCooperationFiltersByArea() {
		publishHouse(publisher(), "安定门外小区");
		AreaGetUtils.initAreaDicInfo(app);
		Host.waitFor(() -> !HousData.getAreaList(app).isEmpty());
		SearchCooperationActivity results = Robolectric.buildActivity(SearchCooperationActivity.class,
				new Intent(app, SearchCooperationActivity.class).putExtra("Name", "安定门外")).setup().get();
		ListView rows = (ListView) results.findViewById(R.id.xslv_search);
		Host.waitFor(() -> rows.getAdapter().getCount() == 3); // header, the house, footer
		pickSearchArea(results, 2); // 王府井
		Host.waitFor(() -> rows.getAdapter().getCount() == 2);
		pickSearchArea(results, 1); // 东直门
		Host.waitFor(() -> rows.getAdapter().getCount() == 3);
	}

	/** Picks 东城区 and its business area at the given row in the search's area filter. */
	private static void pickSearchArea(SearchCooperationActivity results, int circle) {
		results.tvAreaSetOnClick(null);
		ShadowActivity.IntentForResult asked = shadowOf(results).getNextStartedActivityForResult();
		NewPopActActivity filter = Robolectric.buildActivity(NewPopActActivity.class, asked.intent).setup().get();
		shadowOf((ListView) filter.findViewById(R.id.lv_area)).performItemClick(1);
		shadowOf((ListView) filter.findViewById(R.id.lv_business_area)).performItemClick(circle);
		shadowOf(results).receiveResult(asked.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
	}

	/** A certified agent opens an owner's listing, reveals the owner's phone and calls it. */
	@Test
	public void ownerListingRevealsPhoneAndCalls() {
		Host.login(app, "13800000001", "123456"); // certified (authstatus 2)
		OwnerHousShowActivity owners = Robolectric.buildActivity(OwnerHousShowActivity.class).setup().get();
		ListView rows = (ListView) owners.findViewById(R.id.list_all);
		Host.waitFor(() -> rows.getAdapter().getCount() > 2);
		shadowOf(rows).performItemClick(1);
		Intent open = shadowOf(owners).getNextStartedActivity();
		OwnerHousDetailsActivity owner = Host.open(open, OwnerHousDetailsActivity.class);
		Button phone = (Button) owner.findViewById(R.id.btn_d_mobile);
		phone.performClick();
		Host.waitFor(() -> phone.getText().toString().matches("1\\d{10}"));
		phone.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> shadowOf(owner).peekNextStartedActivity() != null);
		Intent call = shadowOf(owner).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone.getText(), call.getDataString());

		// a listing with no number, on a detail that the device's turn recreated: confirming refuses to dial
		int row = 0;
		do {
			shadowOf(rows).performItemClick(++row);
			shadowOf(owners).getNextStartedActivity();
		} while (!"503".equals(ZFApplication.getInstance().tempMap.get("Yj_Owner_HouseID")));
		OwnerHousDetailsActivity none = Robolectric.buildActivity(OwnerHousDetailsActivity.class, open).setup().recreate().get();
		Button noPhone = (Button) none.findViewById(R.id.btn_d_mobile);
		noPhone.performClick();
		Host.waitFor(() -> "没有业主联系方式".equals(noPhone.getText().toString()));
		noPhone.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> "号码无效不能使用拨号功能".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	/** A long press takes a searched name off the owner listings' history, whatever its row, and searches nothing. */
	@Test
	public void longPressRemovesASearchedNameFromTheOwnerListings() {
		Host.login(app, "13800000001", "123456");
		OwnerHousShowActivity owners = Robolectric.buildActivity(OwnerHousShowActivity.class).setup().get();
		String[] names = { "Dongzhimen Garden Residential Quarter, Phase One", "Wangjing New Town South District, Buildings 1 to 12",
				"Jianwai SOHO East Tower Serviced Apartments, Block B", "Jindi International Garden North Residential Area",
				"China World Residences East Wing, Towers 3 and 4" };
		for (String name : names) {
			owners.findViewById(R.id.edt_sreach_all).performClick();
			SelectOwnerHouseActivity search = Host.open(Host.nextStarted(owners), SelectOwnerHouseActivity.class);
			Host.type(search, R.id.edt_sreach, name);
			search.findViewById(R.id.tv_find).performClick();
		}
		owners = Robolectric.buildActivity(OwnerHousShowActivity.class).setup().windowFocusChanged(true).get();
		ViewGroup rows = (ViewGroup) owners.findViewById(R.id.ll_container);
		TextView first = (TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
		assertEquals(names[0], first.getText().toString());
		long down = SystemClock.uptimeMillis();
		first.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		first.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", Host.text(owners, R.id.edt_sreach_all));
		for (int r = 0; r < rows.getChildCount(); r++)
			for (int c = 0; c < ((ViewGroup) rows.getChildAt(r)).getChildCount(); c++)
				assertTrue(((ViewGroup) rows.getChildAt(r)).getChildAt(c) != first);
		assertEquals("", app.getSharedPreferences("ownerHouses", Context.MODE_PRIVATE).getString("houseNameOne", ""));
	}

	/** My dashboard shows my listing under way and sets the launcher badge to my pending count. */
	@Test
	public void dashboardShowsOngoingListingAndLauncherBadge() {
		String houseId = publishHouse(login, "东直门花园");
		Host.callAs(publisher(), "agent.join.dojoin", "sid", houseId, "cooptype", "1");
		NMyFindHouseActivity me = Robolectric.buildActivity(NMyFindHouseActivity.class).setup().get();
		TextView ongoing = (TextView) me.findViewById(R.id.tv_init_hous);
		Host.waitFor(() -> "进行中1单".equals(ongoing.getText().toString()));
		Host.waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(AppShortCutUtil.ACTION_BADGE_COUNT_UPDATE, badge.getAction());
		@SuppressWarnings("unchecked")
		Map<String, Object> todo = (Map<String, Object>) Host.callAs(login, "agent.person.owndetail").get("todocount");
		assertEquals(Double.valueOf(String.valueOf(todo.get("sum"))).intValue(), badge.getIntExtra("badge_count", -1));
		assertTrue(badge.getIntExtra("badge_count", -1) > 0);
	}

	/** The home feed recommends cooperation page by page; a house in it opens its detail, once. */
	@Test
	public void homeFeedPastFirstPageOpensAHouse() {
		N2FriendCircleShowActivity home = homeFeed();
		ListView rows = (ListView) home.findViewById(R.id.lv_home);
		home.onLoadMore();
		Host.waitFor(() -> items(rows) > 9);
		int top = rows.getHeaderViewsCount(); // the top row opens its own listing
		shadowOf(rows).performItemClick(top);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(NHousingHallDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("7", detail.getStringExtra("FIRST"));
		assertEquals(((Map<?, ?>) rows.getItemAtPosition(top)).get("CoopID"), ZFApplication.getInstance().houseId);
		TextView community = (TextView) Robolectric.buildActivity(NHousingHallDetailsActivity.class, detail).setup().get()
				.findViewById(R.id.tv_community);
		Host.waitFor(() -> "东直门花园".equals(community.getText().toString()));
		// back at the launcher nothing opens again: the house was opened in the app, not clicked in WeChat
		N3MainTabActivity launcher = Robolectric.buildActivity(N3MainTabActivity.class).setup().get();
		Host.waitFor(() -> !ShadowLog.getLogsForTag("微信点击的合作<agent.coop.getwx2app>:").isEmpty());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	/** Pulling the home feed down after a second page shows the newest page again. */
	@Test
	public void homeFeedRefreshAfterASecondPageShowsTheNewestPage() {
		N2FriendCircleShowActivity home = homeFeed();
		ListView rows = (ListView) home.findViewById(R.id.lv_home);
		Object newest = ((Map<?, ?>) rows.getItemAtPosition(rows.getHeaderViewsCount())).get("CoopID");
		home.onLoadMore();
		Host.waitFor(() -> items(rows) > 9);
		home.onRefresh();
		Host.waitFor(() -> items(rows) == 9
				&& newest.equals(((Map<?, ?>) rows.getItemAtPosition(rows.getHeaderViewsCount())).get("CoopID")));
	}

	/** The leaderboard lists agents by points; following the top one reaches the server. */
	@Test
	public void leaderboardFollowTheTopAgent() {
		RankListShowActivity board = Robolectric.buildActivity(RankListShowActivity.class).setup().get();
		ListView rows = (ListView) board.findViewById(R.id.list_more);
		Host.waitFor(() -> items(rows) > 0);
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.ll_focus).performClick();
		Host.waitFor(() -> "添加关注成功！".equals(ShadowToast.getTextOfLatestToast()));
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> follows = (List<Map<String, Object>>) Host.callAs(login, "agent.friend.list", "type", "1",
				"page", "1", "limit", "10").get("items");
		assertEquals("1", follows.get(0).get("Focused")); // 王经纪, 120 points
		// the older leaderboard screen sends no apiname: the server's error answer shows as its message
		Robolectric.buildActivity(RankListActivity.class).setup().get().httpRankList();
		Host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("未知接口"));
	}

	/** An advertisement banner opens its link in the advert page, under its title. */
	@Test
	public void advertBannerOpensItsLink() {
		Intent fromBanner = new Intent(app, AdvertWebActivity.class).putExtra("title", "合作成交 佣金翻倍")
				.putExtra("link", "http://m.zhaofang.example/ad1.html");
		AdvertWebActivity advert = Robolectric.buildActivity(AdvertWebActivity.class, fromBanner).setup().get();
		assertEquals("合作成交 佣金翻倍", ((TextView) advert.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("http://m.zhaofang.example/ad1.html",
				shadowOf((WebView) advert.findViewById(R.id.web_advert)).getLastLoadedUrl());
	}

	/** The pager on the page that the drop-down menu chose as it first opened it (before its first layout). */
	private static UPViewPagerActivity openPager(int page) {
		ActivityController<UPViewPagerActivity> opening = Robolectric.buildActivity(UPViewPagerActivity.class).create();
		UPViewPagerActivity.pageIndex = page;
		UPViewPagerActivity.setVPCurrentItem();
		return opening.start().postCreate(null).resume().visible().get();
	}

	/**
	 * The hall's page (the pager opened on it) lists a first page and loads the next; its top row opens the detail
	 * (of the given screen), which titles the community. Returns the page.
	 */
	private static Fragment browseHall(int index, Class<? extends Activity> detail, int titleId) {
		UPViewPagerActivity pager = openPager(index);
		Fragment page = pager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_activity + ":" + index);
		ListView rows = (ListView) page.getView().findViewById(R.id.list_housing);
		Host.waitFor(() -> rows.getAdapter().getCount() >= 9 + 3);
		int first = rows.getAdapter().getCount();
		((XSListView.IXListViewListener) page).onLoadMore();
		Host.waitFor(() -> rows.getAdapter().getCount() > first);

		shadowOf(rows).performItemClick(2);
		TextView title = (TextView) Host.open(shadowOf(pager).getNextStartedActivity(), detail).findViewById(titleId);
		Host.waitFor(() -> title.getText().toString().contains("东直门花园"));
		return page;
	}

	/** The home feed with ten houses of another agent published, its first page (nine rows) shown. */
	private N2FriendCircleShowActivity homeFeed() {
		Map<String, Object> puber = publisher();
		for (int i = 0; i < 10; i++)
			publishHouse(puber, "东直门花园");
		N2FriendCircleShowActivity home = Robolectric.buildActivity(N2FriendCircleShowActivity.class).setup().get();
		Host.waitFor(() -> items((ListView) home.findViewById(R.id.lv_home)) == 9);
		return home;
	}

	private static int items(ListView rows) {
		return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	private static Map<String, Object> publisher() {
		return Host.signIn(Host.registered("secret1"), "secret1");
	}

	private String publishHouse(Map<String, Object> puber, String community) {
		Map<String, Object> step1 = Host.callAs(puber, "agent.coop.house.apppub.step1", "id", "", "isnew", "1",
				"coop_type", "1", "house", community, "houseid", "1001", "range", "1", "region", "101", "uprice",
				"300", "unit", "0", "rooms", "2", "halls", "1", "toilets", "1", "area", "80", "onfloor", "6", "floor", "18", "house_type", "1", "decoration", "3", "orientation", "2", "cover", "", "img1", "",
				"img2", "");
		String id = String.valueOf(step1.get("id"));
		Host.callAs(puber, "agent.coop.house.apppub.step2", "chid", id, "isnew", "1", "rate", "2", "fee_rate", "2.00",
				"mini", "1000", "visitor", "1", "signatory", "1", "publicity", "1", "visiblefriends", "");
		return id;
	}

	/** The row (a view group) holding a TextView that reads text. */
	private static View rowLabelled(View v, String text) {
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View child = ((ViewGroup) v).getChildAt(i);
				if (child instanceof TextView && text.contentEquals(((TextView) child).getText()))
					return v;
				View found = rowLabelled(child, text);
				if (found != null)
					return found;
			}
		return null;
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> rss() {
		return (List<Map<String, Object>>) Host.callAs(login, "agent.rss.list").get("items");
	}
}
