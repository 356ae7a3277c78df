package com.veldetix.zhaofang.ui.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.jchat.android.activity.zfw.IMAgentAttentionActivity;
import io.jchat.android.activity.zfw.IMMyAttentionFriendsActivity;
import io.jchat.android.activity.zfw.IMMyAttentionedFansActivity;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.testsupport.Host;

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
 * Other agents (nearby, search, profiles, follows, integrity records),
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

	/** My integrity record shows my points and my scores. */
	@Test
	public void myIntegrityRecordShowsPointsAndScores() {
		Host.login(app, "13800000001", "123456");
		NMyHonestArchivesActivity screen = Robolectric.buildActivity(NMyHonestArchivesActivity.class).setup().get();
		TextView points = (TextView) screen.findViewById(R.id.tv_integral);
		Host.waitFor(() -> points.getText().length() > 0);
		assertEquals("120", points.getText().toString());
	}
	/** Find an agent by mobile and follow them; the server then lists them among my follows. */
	@Test
	public void searchAgentByMobileAndFollow() {
		Map<String, Object> me = Host.registerAndLogin(app, Host.newMobile(), "secret1");
		AddFriendsActivity screen = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_input_phone)).setText("13800000002");
		screen.findViewById(R.id.ll_findFriends).performClick();
		ListView rows = (ListView) screen.findViewById(R.id.xlv_myFindResult);
		Host.waitFor(() -> rows.getAdapter().getCount() == 3); // header, the agent, footer
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.ll_addFriends).performClick();
		Host.waitFor(() -> "添加好友成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, follows(me, "1").size());
	}

	/** The agents I follow are listed page by page; a long press unfollows one; a fan I don't follow can be followed. */
	@Test
	public void myFollowsPagePastFirstPageAndUnfollowOne() {
		Map<String, Object> me = Host.registerAndLogin(app, Host.newMobile(), "secret1");
		for (int i = 0; i < 10; i++) {
			String mobile = Host.newMobile();
			Map<String, Object> other = Host.register(mobile, "secret1");
			Host.callAs(me, "agent.friend.focus", "focused", String.valueOf(other.get("id")), "remark", "", "tage", "");
		}
		IMMyAttentionFriendsActivity screen = Robolectric.buildActivity(IMMyAttentionFriendsActivity.class).setup().get();
		ListView rows = (ListView) screen.findViewById(R.id.im_lv_myFriends);
		Host.waitFor(() -> rows.getAdapter().getCount() == 9 + 2);
		screen.onLoadMore();
		Host.waitFor(() -> rows.getAdapter().getCount() == 10 + 2);

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_del_msg).performClick();
		Host.waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(9, follows(me, "1").size());

		Host.callAs(Host.signIn(Host.registered("secret1"), "secret1"), "agent.friend.focus", "focused", String.valueOf(me.get("id")), "remark", "", "tage", "");
		IMMyAttentionedFansActivity fans = Robolectric.buildActivity(IMMyAttentionedFansActivity.class).setup().get();
		ListView fanRows = (ListView) fans.findViewById(R.id.im_lv_myfans);
		Host.waitFor(() -> fanRows.getAdapter().getCount() == 1 + 2);
		TextView offer = (TextView) fanRows.getAdapter().getView(1, null, fanRows).findViewById(R.id.txt_attention);
		assertEquals("添加关注", offer.getText().toString());
	}

	/** Another agent's profile shows their name and record; following them reaches the server. */
	@Test
	public void otherAgentsProfileAndFollow() {
		Map<String, Object> me = Host.registerAndLogin(app, Host.newMobile(), "secret1");
		Intent fromList = new Intent(app, NYourHonestNewActivity.class).putExtra("yourID", "3");
		NYourHonestNewActivity profile = Robolectric.buildActivity(NYourHonestNewActivity.class, fromList).setup().get();
		TextView name = (TextView) profile.findViewById(R.id.tv_user_name);
		Host.waitFor(() -> "张经纪".equals(name.getText().toString()));
		profile.findViewById(R.id.ll_attentionYOrN).performClick();
		Host.waitFor(() -> follows(me, "1").size() == 1);
		assertEquals("3", follows(me, "1").get(0).get("Focused"));
	}

	/** Agents near my stored position are listed page by page, nearest first; a photo opens that agent's profile. */
	@Test
	public void nearbyAgentsPastFirstPageOpenAProfile() {
		for (int i = 0; i < 10; i++) {
			Host.call("agent.login", "uid", Host.registered("secret1"), "pwd", MD5Utils.ecode("secret1"), "point", "116.5,39.9" + i);
		}
		Host.registerAndLogin(app, Host.newMobile(), "secret1");
		app.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("longitude", "116.43")
				.putString("latitude", "39.94").commit();
		IMAgentAttentionActivity screen = Robolectric.buildActivity(IMAgentAttentionActivity.class).setup().get();
		ListView rows = (ListView) screen.findViewById(R.id.xlv_myAttentionAgent);
		Host.waitFor(() -> rows.getAdapter().getCount() == 9 + 2);
		View nearest = rows.getAdapter().getView(1, null, rows);
		assertEquals("王经纪", ((TextView) nearest.findViewById(R.id.txt_userName)).getText().toString());
		assertEquals("341米", ((TextView) nearest.findViewById(R.id.txt_attention_number)).getText().toString());
		screen.onLoadMore();
		Host.waitFor(() -> rows.getAdapter().getCount() > 9 + 2);

		rows.getAdapter().getView(1, null, rows).findViewById(R.id.iv_photo).performClick();
		Intent profile = shadowOf(screen).getNextStartedActivity();
		assertEquals(NYourHonestNewActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(false, profile.getStringExtra("yourID").isEmpty());
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> follows(Map<String, Object> me, String type) {
		return (List<Map<String, Object>>) Host.callAs(me, "agent.friend.list", "type", type, "page", "1", "limit", "100")
				.get("items");
	}

	/** The "相互关注" text on a fan I follow back is disabled, so a tap on it sends no follow. */
	@Test
	public void mutualFansAttentionTextIsNotClickable() {
		Map<String, Object> me = Host.registerAndLogin(app, Host.newMobile(), "secret1");
		Map<String, Object> fan = Host.signIn(Host.registered("secret1"), "secret1");
		Host.callAs(fan, "agent.friend.focus", "focused", String.valueOf(me.get("id")), "remark", "", "tage", "");
		Host.callAs(me, "agent.friend.focus", "focused", String.valueOf(fan.get("id")), "remark", "", "tage", "");
		IMMyAttentionedFansActivity fans = Robolectric.buildActivity(IMMyAttentionedFansActivity.class).setup().get();
		ListView rows = (ListView) fans.findViewById(R.id.im_lv_myfans);
		Host.waitFor(() -> rows.getChildCount() == 1 + 2);
		TextView text = (TextView) rows.getChildAt(1).findViewById(R.id.txt_attention);
		assertEquals("相互关注", text.getText().toString());
		assertFalse(text.isClickable());
	}
}
