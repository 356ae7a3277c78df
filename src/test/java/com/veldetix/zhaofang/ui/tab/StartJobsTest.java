package com.veldetix.zhaofang.ui.tab;

import static com.veldetix.zhaofang.testsupport.Host.nextStarted;
import static com.veldetix.zhaofang.testsupport.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.PreferenceUtils;
import com.veldetix.zhaofang.testsupport.Host;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.a.NMyFindHouseActivity;
import com.veldetix.zhaofang.ui.b.NFastFocusHourTwoActivity;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.b.PostSucceedActivity;
import com.veldetix.zhaofang.ui.d.N2FriendCircleShowActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.post.ClientFastPurchaseOneActivity;
import com.veldetix.zhaofang.ui.post.ClientFastSolicitOneActivity;
import com.veldetix.zhaofang.ui.post.NHouseFastRentOneActivity;
import com.veldetix.zhaofang.ui.post.NHouseFastSellOneActivity;
import com.veldetix.zhaofang.ui.tab.viewpage.upgrade.UPViewPagerActivity;

import io.jchat.android.activity.zfw.TabConversationListActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowViewGroup;

/** The launcher N3MainTabActivity: its tabs, and a user's way from it to a published house in the hall. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartJobsTest.RealTabHost.class, StartJobsTest.RealTabSpec.class, StartJobsTest.RealTabActivity.class,
		StartJobsTest.RealActivityGroup.class, StartJobsTest.TabActivities.class })
public class StartJobsTest {

	/**
	 * Robolectric's own shadows of TabActivity, ActivityGroup, TabHost and its TabSpec keep the tabs as specs in a
	 * TabHost of their own and start no tab's activity; these empty ones let the framework's code run.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	/**
	 * The framework starts a tab's activity through ActivityThread, which Robolectric does not run: here each tab's
	 * activity is built the way Robolectric builds one (created, started, resumed, not attached to a window of its
	 * own) and its window handed to the TabHost, which shows its decor view as the tab's content.
	 */
	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		private final Map<String, Activity> started = new HashMap<>();
		private Activity current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (!started.containsKey(id))
				started.put(id, Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).create().start().postCreate(null).resume().get());
			current = started.get(id);
			return current.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.get(id);
		}
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	private static N3MainTabActivity launch() {
		Host.server();
		return Robolectric.buildActivity(N3MainTabActivity.class).setup().get();
	}

	private static Class<?> shown(N3MainTabActivity main) {
		return main.getLocalActivityManager().getCurrentActivity().getClass();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The loading box is one static dialog: the tabs' screens leave theirs open at the end of a test. */
	@After
	public void closeTheLoadingBox() {
		SimpleHUD.dismiss();
	}

	@Test
	public void theLauncherShowsItsFourTabsAndSwitchesBetweenThem() {
		Host.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
		N3MainTabActivity main = launch();
		// the start-up call for my info stores my area for the forms
		Host.waitFor(() -> "1".equals(PreferenceUtils.getPrefString(main, "DefaultRangValue", "")));
		assertEquals(4, main.getTabHost().getTabWidget().getTabCount());
		assertEquals(N3MainTabActivity.TAB_HOME, main.getTabHost().getCurrentTabTag());
		assertEquals(N2FriendCircleShowActivity.class, shown(main));
		assertEquals(View.VISIBLE, main.findViewById(R.id.rbtn_group).getVisibility());

		main.findViewById(R.id.rbtn_tab_msg).performClick();
		assertEquals(TabConversationListActivity.class, shown(main));
		main.findViewById(R.id.rbtn_tab_me).performClick();
		assertEquals(NMyFindHouseActivity.class, shown(main));
		// the cooperation button opens the drop-down menu; its entries turn the pager of the VP tab
		main.findViewById(R.id.btn_coopera).performClick();
		PopupWindow menu = popup();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.ll_tcg).performClick();
		assertEquals(N3MainTabActivity.TAB_VP, main.getTabHost().getCurrentTabTag());
		assertEquals(UPViewPagerActivity.class, shown(main));
		assertTrue(!menu.isShowing());
		main.findViewById(R.id.rbtn_tab_home).performClick();
		assertEquals(N2FriendCircleShowActivity.class, shown(main));
		// "+" offers the four publish forms
		int[] entries = { R.id.tv_post_esffy, R.id.tv_post_zffy, R.id.tv_post_esfky, R.id.tv_post_zfky };
		Class<?>[] forms = { NHouseFastSellOneActivity.class, NHouseFastRentOneActivity.class,
				ClientFastPurchaseOneActivity.class, ClientFastSolicitOneActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(R.id.btn_add).performClick();
			PopupWindow plus = popup();
			plus.getContentView().findViewById(entries[i]).performClick();
			assertEquals(forms[i].getName(), nextStarted(main).getComponent().getClassName());
			assertTrue(!plus.isShowing());
		}
	}

	@Test
	public void logInPublishAHouseAndOpenItFromTheHall() throws Exception {
		String mobile = Host.registered("secret9");
		passReview(mobile);
		N3MainTabActivity main = launch();
		// logged out, "+" asks for a login first
		main.findViewById(R.id.btn_add).performClick();
		popup().getContentView().findViewById(R.id.tv_post_esffy).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		// "me" tab → log in
		main.findViewById(R.id.rbtn_tab_me).performClick();
		main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.btn_login).performClick();
		LoginActivity login = open(nextStarted(main), LoginActivity.class);
		((EditText) login.findViewById(R.id.edt_phonenum)).setText(mobile);
		((EditText) login.findViewById(R.id.edt_pwd)).setText("secret9");
		login.findViewById(R.id.btn_login).performClick();
		Host.waitFor(login::isFinishing);
		assertEquals(mobile, main.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("uid", ""));

		// "+" → a house for sale → the two steps of the form
		main.findViewById(R.id.btn_add).performClick();
		PopupWindow plus = popup();
		plus.getContentView().findViewById(R.id.tv_post_esffy).performClick();
		NHouseFastSellOneActivity one = open(nextStarted(main), NHouseFastSellOneActivity.class);
		one.findViewById(R.id.tv_build_name).performClick();
		shadowOf(one).receiveResult(nextStarted(one), 200, new Intent().putExtra("ID", "1001").putExtra("Name", "东直门花园")
				.putExtra("Range", "1").putExtra("RangeName", "东城区").putExtra("Region", "101")
				.putExtra("RegionName", "东直门").putExtra("Addr", "东城区东直门外大街1号").putExtra("BDPoint", "116.435,39.941"));
		((EditText) one.findViewById(R.id.edt_price)).setText("321");
		((EditText) one.findViewById(R.id.edt_acreage)).setText("79");
		one.findViewById(R.id.btn_submit).performClick();
		NFastFocusHourTwoActivity two = open(nextStarted(one), NFastFocusHourTwoActivity.class);
		two.findViewById(R.id.tv_dividerate).performClick();
		shadowOf(two).receiveResult(nextStarted(two), 22, new Intent().putExtra("Value", "5").putExtra("Name", "4:6 (发布方:合作方)"));
		two.findViewById(R.id.btn_submit).performClick();
		open(nextStarted(two), PostSucceedActivity.class);

		// the hall: cooperation menu → houses for sale → the new house on top → its detail
		main.findViewById(R.id.btn_coopera).performClick();
		popup().getContentView().findViewById(R.id.ll_tcg).performClick();
		Activity hall = main.getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) hall.findViewById(R.id.list_housing);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2
				&& String.valueOf(list.getAdapter().getItem(2)).contains("321"));
		list.performItemClick(null, 2, 0);
		NHousingHallDetailsActivity detail = open(nextStarted(main), NHousingHallDetailsActivity.class);
		Host.waitFor(() -> "东直门花园".equals(((TextView) detail.findViewById(R.id.tv_community)).getText().toString()));
	}

	/** The pager opened logged out hides its ll_d_gone row; back on it after a login, the row shows again. */
	@Test
	public void thePagerShowsItsRowAgainAfterALogin() {
		Host.server();
		ActivityController<UPViewPagerActivity> pager = Robolectric.buildActivity(UPViewPagerActivity.class).setup();
		assertEquals(View.GONE, pager.get().findViewById(R.id.ll_d_gone).getVisibility());
		pager.get().findViewById(R.id.ll_d_validation).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(pager.get()).getComponent().getClassName());
		Host.login(pager.get(), "13800000001", "123456");
		pager.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, pager.get().findViewById(R.id.ll_d_gone).getVisibility());
	}

	/** A listing clicked in WeChat opens at the next return to the launcher, and only then. */
	@Test
	@SuppressWarnings("unchecked")
	public void aListingOpenedFromWeChatOpensOnce() throws Exception {
		Map<String, Object> me = Host.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
		Map<String, Object> other = Host.signIn("13800000002", "123456");
		String id = String.valueOf(Host.callAs(other, "agent.coop.house.apppub.step1", "id", "", "isnew", "1", "coop_type",
				"1", "house", "国贸新城", "houseid", "1005", "range", "3", "region", "301", "area", "90").get("id"));
		Host.callAs(other, "agent.coop.house.apppub.step2", "chid", id, "isnew", "1", "rate", "2", "publicity", "1");
		// the click in WeChat happens outside the app: the stand-in's store gets it as the back office would
		((Map<String, Object>) field(field(Host.server(), "store"), "wx2app")).put(String.valueOf(me.get("id")),
				Map.of("coopid", id, "cooptype", "1"));
		ActivityController<N3MainTabActivity> start = Robolectric.buildActivity(N3MainTabActivity.class).setup();
		NHousingHallDetailsActivity detail = open(nextStarted(start.get()), NHousingHallDetailsActivity.class);
		assertEquals(id, ZFApplication.getInstance().houseId);
		Host.waitFor(() -> "国贸新城".equals(((TextView) detail.findViewById(R.id.tv_community)).getText().toString()));
		int answers = wx2appAnswers();
		start.pause().resume();
		Host.waitFor(() -> wx2appAnswers() > answers);
		assertNull(shadowOf((Activity) start.get()).getNextStartedActivity());
	}

	private static int wx2appAnswers() {
		return ShadowLog.getLogsForTag("微信点击的合作<agent.coop.getwx2app>:").size();
	}

	/** The certification review is the back office's (no app screen does it): the stand-in's agent record is marked as passed. */
	@SuppressWarnings("unchecked")
	private static void passReview(String mobile) throws Exception {
		Object store = field(Host.server(), "store");
		for (Map<String, Object> agent : (List<Map<String, Object>>) field(store, "agents"))
			if (mobile.equals(agent.get("Mobile")))
				agent.put("Auth_Status", "2");
	}

	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
