package io.jchat.android;

import static com.veldetix.zhaofang.testsupport.Host.imLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.commom.zfw.ChatUtils;
import com.veldetix.zhaofang.testsupport.Host;

import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.jpush.MsgActivity;
import com.veldetix.zhaofang.ui.a.CooperativeMsgListActivity;
import com.veldetix.zhaofang.ui.a.MessageAndComplaintActivity;
import com.veldetix.zhaofang.ui.a.MessageDetailsActivity;
import com.veldetix.zhaofang.ui.a.NHousAndClientProcessActivity;
import com.veldetix.zhaofang.ui.a.SystemMsgListActivity;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.tab.N3MainTabActivity;

import io.jchat.android.activity.ChatActivity;
import io.jchat.android.activity.CreateGroupActivity;
import io.jchat.android.activity.zfw.GroupListActivity;
import io.jchat.android.activity.zfw.IMMyAttentionFriendsActivity;
import io.jchat.android.activity.zfw.SwitchConversationListActivity;
import io.jchat.android.activity.zfw.TabConversationListActivity;
import io.jchat.android.activity.zfw.IMHousingManagerActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Cooperation messages, system messages, IM chat, a listing sent as an
 * IM message, an opened push.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {

	static {
		Host.server();
	}

	private static ChatActivity openChat(Activity from, String phone) {
		ChatUtils.intentChatActivity(from, phone);
		return Host.open(shadowOf(from).getNextStartedActivity(), ChatActivity.class);
	}

	/** Types the text into the chat and sends it; waits until the chat shows it. */
	private static void send(ChatActivity chat, String text) {
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		int shown = list.getAdapter().getCount();
		((EditText) chat.findViewById(R.id.chat_input_et)).setText(text);
		chat.findViewById(R.id.send_msg_btn).performClick();
		Host.waitFor(() -> list.getAdapter().getCount() == shown + 1);
	}

	/** Taps the message tab's first conversation (below its cooperation and system rows); returns that row. */
	private static View tapFirstConversation(TabConversationListActivity tab) {
		ListView list = (ListView) tab.findViewById(R.id.conv_list_view);
		Host.waitFor(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(2, null, list);
		list.performItemClick(row, 2, 2);
		return row;
	}

	private static String row(ListView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.msg_content)).getText().toString();
	}

	@Test
	public void textSentByOneAgentShowsInTheOthersConversationAndChat() {
		// 对方从未在本机登录过IM：会话照样打开，消息在对方下次登录时送到
		String away = Host.newMobile();
		Activity a = imLogin("13900000001");
		ChatActivity chat = openChat(a, away);
		send(chat, "你好，房子还在吗");

		Activity b = imLogin(away);
		Conversation conv = JMessageClient.getConversationList().get(0);
		assertEquals(MD5Utils.ecode("13900000001"), conv.getTargetId());
		assertEquals(1, conv.getUnReadMsgCnt());
		ListView list = (ListView) openChat(b, "13900000001").findViewById(R.id.chat_list);
		assertEquals("你好，房子还在吗", row(list, 0));
		assertEquals(0, conv.getUnReadMsgCnt());
	}

	@Test
	public void myListingPickedInTheChatIsSentAsAMessage() {
		String friend = Host.registered("secret1");
		imLogin(friend);
		String mobile = Host.newMobile();
		Activity a = imLogin(mobile);
		Map<String, Object> me = Host.registerAndLogin(a, mobile, "secret1");
		ChatActivity chat = openChat(a, friend);

		// 没有合作房源时，选择页显示它自己的提示
		chat.findViewById(R.id.btn_add_house).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		IMHousingManagerActivity empty = Robolectric.buildActivity(IMHousingManagerActivity.class, pick).setup().get();
		Host.waitFor(() -> empty.findViewById(R.id.ll_nodata_show).getVisibility() == View.VISIBLE);
		assertEquals("您还没有发布合作房源", ((TextView) empty.findViewById(R.id.tv_nodata_msg)).getText().toString());

		String id = publishHouse(me);
		IMHousingManagerActivity housing = Robolectric.buildActivity(IMHousingManagerActivity.class, pick).setup().get();
		ListView list = (ListView) housing.findViewById(R.id.list_housing);
		Host.waitFor(() -> list.getAdapter().getCount() > 2);
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.btn_manager).performClick();
		assertEquals(100, shadowOf(housing).getResultCode());
		shadowOf(chat).receiveResult(pick, 100, shadowOf(housing).getResultIntent());

		Host.waitFor(() -> ((ListView) chat.findViewById(R.id.chat_list)).getAdapter().getCount() == 1);
		String sent = row((ListView) chat.findViewById(R.id.chat_list), 0);
		assertTrue(sent, sent.startsWith("<房源><[房源出售]><国贸新城><80㎡><总价:300万元>"));
		assertTrue(sent, sent.endsWith("<" + id + ">"));
	}

	@Test
	public void groupMadeInCreateGroupChatsWithItsMembersAndIsListedInGroupList() throws Exception {
		imLogin("13900000003");
		CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
		create.findViewById(R.id.commit_btn).performClick();
		assertEquals("群组名称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.input_group_id)).setText("国贸片区");
		create.findViewById(R.id.commit_btn).performClick();
		Host.waitFor(create::isFinishing);

		// 另一台手机把一位经纪人拉进群；群主在群聊里发一条
		long[] group = new long[1];
		JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
			@Override
			public void gotResult(int status, String desc, List<Long> ids) {
				group[0] = ids.get(0);
			}
		});
		Host.waitFor(() -> group[0] != 0);
		String member = Host.newMobile();
		addMember(group[0], MD5Utils.ecode(member));
		Intent open = new Intent().putExtra("isGroup", true).putExtra("groupId", group[0]);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		assertEquals("国贸片区", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
		send(chat, "周末一起带看");

		imLogin(member);
		TabConversationListActivity tab = Robolectric.buildActivity(TabConversationListActivity.class).setup().get();
		View row = tapFirstConversation(tab);
		assertEquals("国贸片区", ((TextView) row.findViewById(R.id.conv_item_name)).getText().toString());
		assertEquals("周末一起带看", ((TextView) row.findViewById(R.id.msg_item_content)).getText().toString());
		ChatActivity groupChat = Robolectric.buildActivity(ChatActivity.class, shadowOf(tab).getNextStartedActivity())
				.setup().get();
		assertEquals("周末一起带看", row((ListView) groupChat.findViewById(R.id.chat_list), 0));

		Robolectric.buildActivity(GroupListActivity.class).setup();
		Host.waitFor(() -> "群数量>>>1".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Looking at the group list leaves the user in the groups: a second look lists the group again. */
	@Test
	public void groupListViewedTwiceStillListsTheGroup() {
		imLogin(Host.newMobile());
		CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
		((EditText) create.findViewById(R.id.input_group_id)).setText("望京片区");
		create.findViewById(R.id.commit_btn).performClick();
		Host.waitFor(create::isFinishing);
		for (int look = 0; look < 2; look++) {
			ListView groups = (ListView) Robolectric.buildActivity(GroupListActivity.class).setup().get()
					.findViewById(R.id.conv_list_view);
			Host.waitFor(() -> groups.getAdapter().getCount() == 1);
		}
	}

	/** No app screen adds a group member (another phone does): the member is put into the IM stand-in's group. */
	@SuppressWarnings("unchecked")
	private static void addMember(long groupId, String userName) throws Exception {
		UserInfo[] user = new UserInfo[1];
		JMessageClient.getUserInfo(userName, new GetUserInfoCallback() {
			@Override
			public void gotResult(int status, String desc, UserInfo info) {
				user[0] = info;
			}
		});
		Host.waitFor(() -> user[0] != null);
		Field members = JMessageClient.class.getDeclaredField("groupMembers");
		members.setAccessible(true);
		((Map<Long, List<UserInfo>>) members.get(null)).get(groupId).add(user[0]);
	}

	@Test
	public void unreadSystemMessageOpensInDetailAndIsMarkedRead() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Map<String, Object> me = Host.registerAndLogin(host, Host.newMobile(), "secret1");
		MessageAndComplaintActivity none = Robolectric.buildActivity(MessageAndComplaintActivity.class).setup().get();
		Host.waitFor(() -> none.findViewById(R.id.ll_nodata_show).getVisibility() == View.VISIBLE);
		assertEquals("没有新的未读消息", ((TextView) none.findViewById(R.id.tv_nodata_msg)).getText().toString());

		Host.callAs(me, "agent.info.auth", "name", "张三", "image", "", "credentials", "110101199001011234",
				"credentialslmage", "", "credentialslmage2", "");
		MessageAndComplaintActivity inbox = Robolectric.buildActivity(MessageAndComplaintActivity.class).setup().get();
		ListView list = (ListView) inbox.findViewById(R.id.lv_message);
		Host.waitFor(() -> list.getAdapter().getCount() > 2);
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(inbox).getNextStartedActivity();
		MessageDetailsActivity shown = Robolectric.buildActivity(MessageDetailsActivity.class, detail).setup().recreate().get(); // turned
		assertEquals("认证审核", ((TextView) shown.findViewById(R.id.tv_info_title)).getText().toString());
		Host.waitFor(() -> ((Number) Host.callAs(me, "agent.msg.inbox.list", "type", "0", "isread", "1", "page", "1",
				"limit", "9").get("count")).intValue() == 1);
	}

	@Test
	public void textSharedToChatGoesOnToTheChosenFriendList() {
		Intent share = new Intent().putExtra("Msg", "国贸新城 80㎡ 总价300万");
		SwitchConversationListActivity pick = Robolectric.buildActivity(SwitchConversationListActivity.class, share).setup().get();
		pick.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("phone", "13900000005").commit();
		ListView groups = (ListView) pick.findViewById(R.id.conv_list_view);
		assertEquals(2, groups.getAdapter().getCount());
		groups.performItemClick(null, 0, 0);
		Intent friends = shadowOf(pick).getNextStartedActivity();
		assertEquals(IMMyAttentionFriendsActivity.class.getName(), friends.getComponent().getClassName());
		assertEquals("国贸新城 80㎡ 总价300万", friends.getStringExtra("Msg"));
	}

	/** Publishes a house for sale as this agent (two steps); returns its id. */
	private static String publishHouse(Map<String, Object> me) {
		String id = (String) Host.callAs(me, "agent.coop.house.apppub.step1", "id", "", "isnew", "1", "coop_type", "1",
				"house", "国贸新城", "houseid", "1005", "range", "3", "region", "301", "uprice", "300", "unit", "0",
				"rooms", "2", "halls", "1", "toilets", "1", "area", "80", "cover", "", "img1", "", "img2", "").get("id");
		Host.callAs(me, "agent.coop.house.apppub.step2", "chid", id, "isnew", "1", "rate", "2", "fee_rate", "2.00",
				"mini", "1000", "visitor", "1", "signatory", "1", "publicity", "1", "visiblefriends", "");
		return id;
	}

	@Test
	public void cooperationMessageOpensTheCooperationProcess() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		String other = Host.registered("secret1");
		String mobile = Host.newMobile();
		Map<String, Object> me = Host.registerAndLogin(host, mobile, "secret1");
		String id = publishHouse(me);
		Host.callAs(Host.signIn(other, "secret1"), "agent.join.dojoin", "cooptype", "1", "sid", id, "remark", "");

		CooperativeMsgListActivity list = Robolectric.buildActivity(CooperativeMsgListActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lv_msg);
		Host.waitFor(() -> lv.getAdapter().getCount() > 2);
		lv.performItemClick(null, 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(NHousAndClientProcessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getStringExtra("sourceId"));
	}

	@Test
	public void systemMessageIsListedAndOpensTheMainScreen() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Map<String, Object> me = Host.registerAndLogin(host, Host.newMobile(), "secret1");
		Host.callAs(me, "agent.info.auth", "name", "张三", "image", "", "credentials", "110101199001011234",
				"credentialslmage", "", "credentialslmage2", "");

		SystemMsgListActivity list = Robolectric.buildActivity(SystemMsgListActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lv_msg);
		Host.waitFor(() -> lv.getAdapter().getCount() > 2);
		lv.performItemClick(null, 1, 1);
		assertEquals(N3MainTabActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void openedPushShowsOnTheMainScreenAndLeadsToTheListing() {
		Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.veldetix.zhaofang")
				.setPackage("com.veldetix.zhaofang")
				.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "合作提醒")
				.putExtra("cn.jpush.android.ALERT", "有新的合作房源")
				.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"4\",\"cooptype\":\"1\",\"coopid\":\"123\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		Host.waitFor(() -> true);
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(N3MainTabActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("有新的合作房源", main.getStringExtra("cn.jpush.android.ALERT"));
		// The host starts the main screen the receiver asked for; the push shows there.
		N3MainTabActivity tabs = Robolectric.buildActivity(N3MainTabActivity.class, main).setup().get();
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);

		TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
		assertEquals("有新的合作房源", content.getText().toString());
		content.performClick();
		Intent detail = shadowOf(tabs).getNextStartedActivity();
		assertEquals(MsgActivity.class.getName(), detail.getComponent().getClassName());

		MsgActivity msg = Robolectric.buildActivity(MsgActivity.class, detail).setup().get();
		msg.findViewById(R.id.ll_info_content).performClick();
		assertEquals(NHousingHallDetailsActivity.class.getName(), shadowOf(msg).getNextStartedActivity().getComponent().getClassName());
		assertEquals("123", ZFApplication.getInstance().houseId);
	}

	@Test
	public void pushWithoutCustomFieldsOpensAndItsTapLeadsOn() {
		Intent plain = new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class)
				.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "通知")
				.putExtra("cn.jpush.android.ALERT", "系统维护通知");
		MsgActivity msg = Robolectric.buildActivity(MsgActivity.class, plain).setup().get();
		assertEquals("系统维护通知", ((TextView) msg.findViewById(R.id.tv_message_info)).getText().toString());
		msg.findViewById(R.id.ll_info_content).performClick();
		assertEquals(N3MainTabActivity.class.getName(), shadowOf(msg).getNextStartedActivity().getComponent().getClassName());

		Intent inbox = new Intent(plain).putExtra("cn.jpush.android.EXTRA", "{\"type\":\"1\"}");
		MsgActivity note = Robolectric.buildActivity(MsgActivity.class, inbox).setup().get();
		note.findViewById(R.id.ll_info_content).performClick();
		assertEquals("原始数据不支持点击跳转", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageTabListsTheConversationAndOpensTheChat() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		String a = Host.newMobile();
		Host.registerAndLogin(host, a, "secret1");
		imLogin(a);
		Activity b = imLogin("13900000004");
		ChatActivity chat = openChat(b, a);
		send(chat, "明天看房");

		imLogin(a);
		TabConversationListActivity tab = Robolectric.buildActivity(TabConversationListActivity.class).setup().get();
		View row = tapFirstConversation(tab);
		assertEquals("明天看房", ((TextView) row.findViewById(R.id.msg_item_content)).getText().toString());
		Intent open = shadowOf(tab).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(MD5Utils.ecode("13900000004"), open.getStringExtra("targetId"));

		// 未认证的经纪人从菜单进好友列表，看到菜单自己的提示
		tab.findViewById(R.id.create_group_btn).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.create_group_ll).performClick();
		assertEquals("认证后才可以聊天哦~", ShadowToast.getTextOfLatestToast());
	}
}
