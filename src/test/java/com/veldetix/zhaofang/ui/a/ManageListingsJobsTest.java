package com.veldetix.zhaofang.ui.a;

import static com.veldetix.zhaofang.testsupport.Host.callAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.testsupport.Host;
import com.veldetix.zhaofang.ui.a.newactivity.CopyTXTActivity;
import com.veldetix.zhaofang.ui.a.newactivity.SelectHListItemTXTActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Part M's jobs (J31-J38: my listings and sharing), each through its screen as the host starts it,
 * against the server stand-in: the logged-in agent has published two houses.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageListingsJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Map<String, Object> me;

	@Before
	public void publishTwoHouses() {
		me = Host.registerAndLogin(app, Host.newMobile(), "abc123");
		publishHouse("阳光花园", "200");
		publishHouse("滨江小区", "350");
	}

	private String publishHouse(String name, String price) {
		String id = (String) ok(callAs(me, "agent.coop.house.apppub.step1", "id", "", "isnew", "1", "coop_type", "1",
				"house", name, "houseid", "0", "range", "1", "region", "1", "uprice", price, "unit", "0", "rooms", "2",
				"halls", "1", "toilets", "1", "area", "100", "floor", "6", "onfloor", "3")).get("id");
		ok(callAs(me, "agent.coop.house.apppub.step2", "chid", id, "isnew", "1", "fee_rate", "2.00", "rate", "1",
				"mini", "1000", "visitor", "1", "signatory", "1", "publicity", "1"));
		return id;
	}

	private static Map<String, Object> ok(Map<String, Object> answer) {
		assertEquals(String.valueOf(answer.get("msg")), Boolean.TRUE, answer.get("issucc"));
		return answer;
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private String text(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	/** J35: the share text of my houses, narrowed to the one picked, goes to the clipboard. */
	@Test
	public void copyTextAboutMyHousesForChatGroups() {
		CopyTXTActivity copy = start(CopyTXTActivity.class, new Intent(app, CopyTXTActivity.class).putExtra("HC", "H"));
		Host.waitFor(() -> text(copy, R.id.edt_txt_copy).contains("滨江小区"));
		assertTrue(text(copy, R.id.edt_txt_copy).contains("阳光花园"));

		copy.findViewById(R.id.rll_intent).performClick();
		Intent pick = shadowOf(copy).getNextStartedActivity();
		assertEquals(SelectHListItemTXTActivity.class.getName(), pick.getComponent().getClassName());
		SelectHListItemTXTActivity select = start(SelectHListItemTXTActivity.class, pick);
		ListView list = (ListView) select.findViewById(R.id.xlv_selecitem);
		Host.waitFor(() -> list.getAdapter().getCount() >= 3); // header, two houses, footer
		shadowOf(list).populateItems();
		int row = ((TextView) list.getChildAt(1).findViewById(R.id.tv_house)).getText().toString().equals("阳光花园") ? 1 : 2;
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

	/** J37: my shop page opens with my id, and sharing it hands the shop link to the chosen platform. */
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
}
