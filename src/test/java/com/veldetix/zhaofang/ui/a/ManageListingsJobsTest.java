package com.veldetix.zhaofang.ui.a;

import static com.veldetix.zhaofang.testsupport.Host.callAs;
import static com.veldetix.zhaofang.testsupport.Host.ok;
import static com.veldetix.zhaofang.testsupport.Host.open;
import static com.veldetix.zhaofang.testsupport.Host.start;
import static com.veldetix.zhaofang.testsupport.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.testsupport.Host;
import com.veldetix.zhaofang.ui.adapter.ClientingManagerAdapter;
import com.veldetix.zhaofang.ui.b.NFastFocusHourTwoActivity;
import com.veldetix.zhaofang.ui.b.PublicForFriendsActivity;
import com.veldetix.zhaofang.ui.a.newactivity.CopyTXTActivity;
import com.veldetix.zhaofang.ui.a.newactivity.SelectHListItemTXTActivity;
import com.veldetix.zhaofang.ui.popwin.NPopMenuManagerActivity;
import com.veldetix.zhaofang.ui.post.NHouseFastSellOneActivity;

import io.jchat.android.activity.ChatActivity;
import io.jchat.android.activity.zfw.IMMyAttentionFriendsActivity;
import io.jchat.android.activity.zfw.SwitchConversationListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * My listings and sharing, each through its screen as
 * the host starts it, against the server stand-in: the logged-in agent has published two houses.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageListingsJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Map<String, Object> me;
	/** house name -> its Yj_Coop_HouseID */
	private final Map<String, String> houses = new HashMap<>();

	@Before
	public void publishTwoHouses() {
		me = Host.registerAndLogin(app, Host.newMobile(), "abc123");
		houses.put("阳光花园", publishHouse("阳光花园", "200"));
		houses.put("滨江小区", publishHouse("滨江小区", "350"));
	}

	private String publishHouse(String name, String price) {
		String id = (String) ok(callAs(me, "agent.coop.house.apppub.step1", "id", "", "isnew", "1", "coop_type", "1",
				"house", name, "houseid", "0", "range", "1", "region", "1", "uprice", price, "unit", "0", "rooms", "2",
				"halls", "1", "toilets", "1", "area", "100", "floor", "6", "onfloor", "3", "house_type", "1")).get("id");
		ok(callAs(me, "agent.coop.house.apppub.step2", "chid", id, "isnew", "1", "fee_rate", "2.00", "rate", "1",
				"mini", "1000", "visitor", "1", "signatory", "1", "publicity", "1"));
		return id;
	}

	/** The share text of my houses, narrowed to the one picked, goes to the clipboard. */
	@Test
	public void copyTextAboutMyHousesForChatGroups() {
		CopyTXTActivity copy = start(CopyTXTActivity.class, new Intent(app, CopyTXTActivity.class).putExtra("HC", "H"));
		Host.waitFor(() -> text(copy, R.id.edt_txt_copy).contains("滨江小区"));
		assertTrue(text(copy, R.id.edt_txt_copy).contains("阳光花园"));

		copy.findViewById(R.id.rll_intent).performClick();
		Intent pick = shadowOf(copy).getNextStartedActivity();
		SelectHListItemTXTActivity select = open(pick, SelectHListItemTXTActivity.class);
		ListView list = (ListView) select.findViewById(R.id.xlv_selecitem);
		Host.waitFor(() -> list.getAdapter().getCount() >= 3); // header, two houses, footer
		shadowOf(list).populateItems();
		int row = list.getHeaderViewsCount() + indexOf(list, "阳光花园");
		list.performItemClick(list.getChildAt(row), row, row);
		select.findViewById(R.id.btn_finish).performClick();
		shadowOf(copy).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		Host.waitFor(() -> !text(copy, R.id.edt_txt_copy).contains("滨江小区"));
		assertTrue(text(copy, R.id.edt_txt_copy).contains("阳光花园"));

		copy.findViewById(R.id.btn_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(copied, copied.startsWith(text(copy, R.id.edt_txt_copy).trim()));
		assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

		((EditText) copy.findViewById(R.id.edt_txt_copy)).setText(" ");
		copy.findViewById(R.id.btn_copy).performClick();
		assertEquals("请选择指定的房源", ShadowToast.getTextOfLatestToast());
	}

	/** My shop page opens with my id, and sharing it hands the shop link to the chosen platform. */
	@Test
	public void openAndShareMyShopPage() {
		StoreHtmlWebViewActivity shop = start(StoreHtmlWebViewActivity.class, new Intent(app, StoreHtmlWebViewActivity.class));
		String myId = String.valueOf(me.get("id"));
		String url = shadowOf((WebView) shop.findViewById(R.id.web_advert)).getLastLoadedUrl();
		assertEquals("http://m.store-site.example/udetails-" + myId + ".html#android-" + myId + "-", url);

		shop.findViewById(R.id.btn_bottom_share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Wechat
		Intent sent = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(url));
	}

	/** A volume key pressed on my shop page leaves the page open; back closes it. */
	@Test
	public void myShopPageStaysOpenOnVolumeKey() {
		StoreHtmlWebViewActivity shop = start(StoreHtmlWebViewActivity.class, new Intent(app, StoreHtmlWebViewActivity.class));
		shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(shop.isFinishing());
		shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shop.isFinishing());
	}

	private static BaseAdapter rows(ListView list) {
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Index in the list's own adapter of the listing named name. */
	private static int indexOf(ListView list, String name) {
		for (int i = 0; i < rows(list).getCount(); i++)
			if (name.equals(((TextView) rows(list).getView(i, null, list).findViewById(R.id.tv_house)).getText().toString()))
				return i;
		throw new AssertionError(name + " not listed");
	}

	/** The row of the listing named name, bound by the list's own adapter. */
	private static View row(ListView list, String name) {
		return rows(list).getView(indexOf(list, name), null, list);
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private Object houseStatus(String name) {
		Map<String, Object> detail = callAs(me, "web.coop.house.detail", "id", houses.get(name), "isnew", "1");
		return Boolean.TRUE.equals(detail.get("issucc")) ? ((Map<?, ?>) detail.get("item")).get("House_Status") : detail.get("msg");
	}

	/** My houses are listed; one is closed from its row, the other deleted through the row menu. */
	@Test
	public void manageMyHouses() {
		NHouseManagerActivity screen = start(NHouseManagerActivity.class, new Intent(app, NHouseManagerActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.list_housing);
		Host.waitFor(() -> rows(list).getCount() == 2);
		((View) screen.findViewById(R.id.tv_ybqq).getParent()).performClick();
		assertEquals("暂无合作请求待处理事项", ShadowToast.getTextOfLatestToast());

		row(list, "阳光花园").findViewById(R.id.ll_close).performClick();
		confirm();
		Host.waitFor(() -> rows(list).getCount() == 1); // the list shows cooperations in progress
		assertTrue(ShadowToast.showedToast("关闭合作成功"));
		assertEquals("4", houseStatus("阳光花园"));

		row(list, "滨江小区").findViewById(R.id.ll_opt).performClick();
		ShadowActivity.IntentForResult menu = shadowOf(screen).getNextStartedActivityForResult();
		NPopMenuManagerActivity popup = start(NPopMenuManagerActivity.class, menu.intent);
		popup.findViewById(R.id.tv_menu_a).performClick(); // 删除房源
		shadowOf(screen).receiveResult(menu.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		confirm();
		Host.waitFor(() -> rows(list).getCount() == 0);
		assertTrue(ShadowToast.showedToast("删除房源成功"));
		assertEquals("该合作不存在或已删除", houseStatus("滨江小区"));
	}

	/** Pulling my houses' list down shows a house published meanwhile. */
	@Test
	public void pullDownReloadsMyHouses() {
		NHouseManagerActivity screen = start(NHouseManagerActivity.class, new Intent(app, NHouseManagerActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.list_housing);
		Host.waitFor(() -> rows(list).getCount() == 2);
		publishHouse("望京花园", "500");
		screen.onRefresh();
		Host.waitFor(() -> rows(list).getCount() == 3);
		indexOf(list, "望京花园");
	}

	private String publishClient() {
		String id = (String) ok(callAs(me, "agent.coop.client.apppub.step1", "id", "", "yj_ku_clientid", "", "need_type", "1",
				"house", "阳光花园", "min_total_price", "200", "min_area", "80", "range", "1", "region", "1", "room", "2")).get("id");
		ok(callAs(me, "agent.coop.client.apppub.step2", "chid", id, "isnew", "1", "fee_rate", "0", "rate", "1", "mini", "1000",
				"visitor", "1", "signatory", "1", "publicity", "1"));
		return id;
	}

	/** Opens the detail of the first row of a management screen by tapping it, as the agent does. */
	private <T extends Activity> T openFirstRow(Activity manager, Class<T> detail) {
		ListView list = (ListView) manager.findViewById(R.id.list_housing);
		Host.waitFor(() -> rows(list).getCount() > 0);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		return open(shadowOf(manager).getNextStartedActivity(), detail);
	}

	/** From my client request's detail it is closed, then deleted through its menu. */
	@Test
	public void manageMyClientRequests() {
		String clientId = publishClient();
		NClientManagerActivity manager = start(NClientManagerActivity.class, new Intent(app, NClientManagerActivity.class));
		NClientingDetailsActivity detail = openFirstRow(manager, NClientingDetailsActivity.class);
		detail.findViewById(R.id.ll_close).performClick();
		confirm();
		Host.waitFor(() -> "关闭合作成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<?, ?> item = (Map<?, ?>) ok(callAs(me, "web.coop.client.detail", "id", clientId, "isnew", "1")).get("item");
		assertEquals("4", item.get("Client_Status"));

		detail.findViewById(R.id.ll_opt).performClick();
		ShadowActivity.IntentForResult menu = shadowOf(detail).getNextStartedActivityForResult();
		NPopMenuManagerActivity popup = start(NPopMenuManagerActivity.class, menu.intent);
		assertEquals("删除客源", ((TextView) popup.findViewById(R.id.tv_menu_a)).getText().toString());
		popup.findViewById(R.id.tv_menu_a).performClick();
		shadowOf(detail).receiveResult(menu.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		confirm();
		Host.waitFor(detail::isFinishing);
		assertEquals("删除客源成功", ShadowToast.getTextOfLatestToast());
		assertEquals("该合作不存在或已删除", callAs(me, "web.coop.client.detail", "id", clientId).get("msg"));
	}

	/** Turning the device recreates my house's detail, an applicant's progress opened from it (which is
	 * then left) and my client request's detail; each is shown again. */
	@Test
	public void detailsAreShownAgainWhenRecreated() {
		ok(callAs(Host.registerAndLogin(app, Host.newMobile(), "abc123"), "agent.join.dojoin", "sid", houses.get("阳光花园"), "cooptype", "1"));
		Host.login(app, (String) me.get("uid"), "abc123");
		NHouseManagerActivity manager = start(NHouseManagerActivity.class, new Intent(app, NHouseManagerActivity.class));
		ListView managed = (ListView) manager.findViewById(R.id.list_housing);
		Host.waitFor(() -> rows(managed).getCount() == 2);
		managed.performItemClick(null, managed.getHeaderViewsCount() + indexOf(managed, "阳光花园"), 0);
		ActivityController<NHousingDetailsActivity> house = Robolectric.buildActivity(NHousingDetailsActivity.class,
				shadowOf(manager).getNextStartedActivity()).setup();
		ListView applicants = (ListView) house.get().findViewById(R.id.list_housing);
		Host.waitFor(() -> rows(applicants).getCount() == 1);
		applicants.performItemClick(null, applicants.getHeaderViewsCount(), 0);
		ActivityController<NHousAndClientProcessActivity> applicant = Robolectric.buildActivity(NHousAndClientProcessActivity.class,
				shadowOf(house.get()).getNextStartedActivity()).setup().recreate();
		assertEquals("合作房源流程", text(applicant.get(), R.id.tv_a_title));
		applicant.destroy();
		assertEquals("阳光花园", text(house.recreate().get(), R.id.tv_house));

		publishClient();
		NClientManagerActivity clients = start(NClientManagerActivity.class, new Intent(app, NClientManagerActivity.class));
		ListView listed = (ListView) clients.findViewById(R.id.list_housing);
		Host.waitFor(() -> rows(listed).getCount() > 0);
		listed.performItemClick(null, listed.getHeaderViewsCount(), 0);
		Robolectric.buildActivity(NClientingDetailsActivity.class, shadowOf(clients).getNextStartedActivity()).setup().recreate();
	}

	/** The row menu's 修改房源信息 opens the publishing form on my house, and its save changes it. */
	@Test
	public void editMyHouse() {
		NHouseManagerActivity manager = start(NHouseManagerActivity.class, new Intent(app, NHouseManagerActivity.class));
		ListView list = (ListView) manager.findViewById(R.id.list_housing);
		Host.waitFor(() -> rows(list).getCount() == 2);
		row(list, "阳光花园").findViewById(R.id.ll_opt).performClick();
		ShadowActivity.IntentForResult menu = shadowOf(manager).getNextStartedActivityForResult();
		NPopMenuManagerActivity popup = start(NPopMenuManagerActivity.class, menu.intent);
		popup.findViewById(R.id.tv_menu_c).performClick(); // 修改房源信息
		shadowOf(manager).receiveResult(menu.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		Intent edit = shadowOf(manager).getNextStartedActivity();
		assertEquals(NHouseFastSellOneActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("1", edit.getStringExtra("STATE"));

		NHouseFastSellOneActivity form = start(NHouseFastSellOneActivity.class, edit);
		((EditText) form.findViewById(R.id.edt_acreage)).setText("120");
		form.findViewById(R.id.btn_submit).performClick();
		Host.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<?, ?> item = (Map<?, ?>) ok(callAs(me, "web.coop.house.detail", "id", houses.get("阳光花园"), "isnew", "1")).get("item");
		assertEquals("120", item.get("Area"));
		assertEquals("200", item.get("Total_Price"));
	}

	/** Editing my house's plan to friends-only saves the friends picked while editing. */
	@Test
	public void editMyHousePlanToTheFriendsPickedNow() {
		String friend = String.valueOf(Host.signIn("13800000002", "123456").get("id"));
		Map<?, ?> item = (Map<?, ?>) ok(callAs(me, "web.coop.house.detail", "id", houses.get("阳光花园"), "isnew", "1")).get("item");
		Intent edit = new Intent(app, NFastFocusHourTwoActivity.class).putExtra("HUA", "1");
		for (Map.Entry<?, ?> e : item.entrySet())
			edit.putExtra(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
		NFastFocusHourTwoActivity plan = start(NFastFocusHourTwoActivity.class, edit);
		plan.findViewById(R.id.tv_public).performClick();
		shadowOf(plan).receiveResult(shadowOf(plan).getNextStartedActivity(), 24,
				new Intent().putExtra("Value", "2").putExtra("Name", "不完全公开(指定好友可见)"));
		Intent friends = shadowOf(plan).getNextStartedActivity();
		assertEquals(PublicForFriendsActivity.class.getName(), friends.getComponent().getClassName());
		shadowOf(plan).receiveResult(friends, 202, new Intent().putExtra("strID", "," + friend).putExtra("friendsLength", "1"));
		plan.findViewById(R.id.btn_submit).performClick();
		Host.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		item = (Map<?, ?>) ok(callAs(me, "web.coop.house.detail", "id", houses.get("阳光花园"), "isnew", "1")).get("item");
		assertEquals("2", String.valueOf(item.get("Publicity")));
		assertEquals(friend, item.get("Visible_Friends"));
	}

	/** The friend picker, pulled down and returned to, lists my friends once, in order, the check on the one picked. */
	@Test
	public void friendPickerRefreshedKeepsTheCheckedFriend() {
		String[] friends = new String[4];
		for (int i = 0; i < friends.length; i++)
			friends[i] = Host.registered("abc123");
		follow(friends[0]);
		follow(friends[1]);
		ActivityController<PublicForFriendsActivity> screen = Robolectric.buildActivity(PublicForFriendsActivity.class,
				new Intent(app, PublicForFriendsActivity.class).putExtra("num", 202)).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.xlv_publicForFriends);
		Host.waitFor(() -> list.getAdapter().getCount() == 2 + 2);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		follow(friends[2]);
		screen.get().onRefresh();
		Host.waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		follow(friends[3]);
		screen.pause().stop().restart().start().resume();
		Host.waitFor(() -> list.getAdapter().getCount() == 4 + 2);
		for (int i = 0; i < friends.length; i++) {
			View row = list.getAdapter().getView(i + 1, null, list);
			assertEquals(friends[i], ((TextView) row.findViewById(R.id.txt_personName)).getText().toString());
			assertEquals(i == 1, ((CheckBox) row.findViewById(R.id.cb_isCheck)).isChecked());
		}
	}

	private void follow(String mobile) {
		ok(callAs(me, "agent.friend.focus", "focused", String.valueOf(Host.signIn(mobile, "abc123").get("id")), "remark", ""));
	}

	/** Another agent applies to my house; from the house's detail I open the applicant and accept. */
	@Test
	public void acceptAnApplicant() {
		Map<String, Object> b = Host.registerAndLogin(app, Host.newMobile(), "abc123");
		ok(callAs(b, "agent.join.dojoin", "sid", houses.get("阳光花园"), "cooptype", "1"));
		Host.login(app, (String) me.get("uid"), "abc123");

		NHouseManagerActivity manager = start(NHouseManagerActivity.class, new Intent(app, NHouseManagerActivity.class));
		ListView managed = (ListView) manager.findViewById(R.id.list_housing);
		Host.waitFor(() -> rows(managed).getCount() == 2);
		managed.performItemClick(null, managed.getHeaderViewsCount() + indexOf(managed, "阳光花园"), 0);
		NHousingDetailsActivity detail = start(NHousingDetailsActivity.class, shadowOf(manager).getNextStartedActivity());
		ListView applicants = (ListView) detail.findViewById(R.id.list_housing);
		Host.waitFor(() -> rows(applicants).getCount() == 1);
		applicants.performItemClick(null, applicants.getHeaderViewsCount(), 0);
		Intent process = shadowOf(detail).getNextStartedActivity();
		assertEquals(NHousAndClientProcessActivity.class.getName(), process.getComponent().getClassName());
		assertEquals(houses.get("阳光花园"), process.getStringExtra("Yj_Coop_HouseID"));

		Map<?, ?> join = (Map<?, ?>) ((List<?>) ok(callAs(me, "agent.coop.joins", "sid", houses.get("阳光花园"), "type", "1"))
				.get("items")).get(0);
		MyHonestArchivesShowActivity archive = start(MyHonestArchivesShowActivity.class, new Intent(app, MyHonestArchivesShowActivity.class)
				.putExtra("jid", String.valueOf(join.get("ID"))).putExtra("Participationer", String.valueOf(join.get("Participationer"))));
		archive.findViewById(R.id.btn_ty).performClick();
		Host.waitFor(archive::isFinishing);
		assertEquals("同意合作成功", ShadowToast.getTextOfLatestToast());
		join = (Map<?, ?>) ((List<?>) callAs(me, "agent.coop.joins", "sid", houses.get("阳光花园"), "type", "1").get("items")).get(0);
		assertEquals("2", join.get("Select_Status"));
	}

	/** My house's share button offers the platforms; WeChat gets the house text, and the in-app
	 * share puts the listing into the chat with an agent I follow, where it is sent. (A certified agent of the seed.) */
	@Test
	public void shareMyHouse() {
		Host.login(app, "13800000002", "123456");
		Host.imLogin("13800000002");
		me = Host.login(app, "13800000001", "123456");
		Host.imLogin("13800000001");
		publishHouse("望京花园", "500");
		String friend = MD5Utils.ecode("13800000002");
		callAs(me, "agent.friend.focus", "focused", "2");

		NHouseManagerActivity manager = start(NHouseManagerActivity.class, new Intent(app, NHouseManagerActivity.class));
		ListView list = (ListView) manager.findViewById(R.id.list_housing);
		Host.waitFor(() -> rows(list).getCount() > 0);
		list.performItemClick(null, list.getHeaderViewsCount() + indexOf(list, "望京花园"), 0);
		NHousingDetailsActivity detail = start(NHousingDetailsActivity.class, shadowOf(manager).getNextStartedActivity());
		detail.findViewById(R.id.btn_share).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share)).performItemClick(null, 4, 4); // 微信好友
		Intent sent = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("所在楼盘：望京花园"));

		detail.findViewById(R.id.btn_share).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share)).performItemClick(null, 0, 0); // 站内好友
		SwitchConversationListActivity share = start(SwitchConversationListActivity.class, shadowOf(app).getNextStartedActivity());
		((ListView) share.findViewById(R.id.conv_list_view)).performItemClick(null, 0, 0); // 关注的人
		IMMyAttentionFriendsActivity friends = start(IMMyAttentionFriendsActivity.class, shadowOf(share).getNextStartedActivity());
		ListView followed = (ListView) friends.findViewById(R.id.im_lv_myFriends);
		Host.waitFor(() -> rows(followed).getCount() > 0);
		for (int i = 0; i < rows(followed).getCount(); i++) // the row of 13800000002
			if ("13800000002".equals(((Map<?, ?>) rows(followed).getItem(i)).get("FocusedMobil")))
				followed.performItemClick(null, followed.getHeaderViewsCount() + i, 0);
		ChatActivity chat = start(ChatActivity.class, shadowOf(friends).getNextStartedActivity());
		chat.findViewById(R.id.send_msg_btn).performClick();
		Host.waitFor(() -> JMessageClient.getSingleConversation(friend).getAllMessage().size() == 1);
		String text = ((TextContent) JMessageClient.getSingleConversation(friend).getAllMessage().get(0).getContent()).getText();
		assertTrue(text, text.startsWith("<房源><[房源出售]><望京花园>"));
	}

	/** A client row reused from a closed request for one in a deal drops the closed mark. */
	@Test
	public void clientRowReusedFromAClosedOneDropsTheClosedMark() {
		LinkedList<Map<String, String>> rows = new LinkedList<>(List.of(
				Map.of("msgcount", "0", "Client_Status", "4", "state", "1"),
				Map.of("msgcount", "0", "Client_Status", "1", "state", "2")));
		ClientingManagerAdapter adapter = new ClientingManagerAdapter(app, rows, null);
		ListView list = new ListView(app);
		View row = adapter.getView(1, adapter.getView(0, null, list), list);
		assertNull(row.findViewById(R.id.view_deal_success).getBackground());
	}
}
