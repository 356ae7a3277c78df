package stubserver;

import static com.veldetix.zhaofang.testsupport.Host.call;
import static com.veldetix.zhaofang.testsupport.Host.callAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldetix.zhaofang.testsupport.Host;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** A house published in two steps is listed and shown; deleted, it is gone. */
public class HouseRoundTripTest {

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> items(Map<String, Object> answer) {
		assertEquals(answer.toString(), true, answer.get("issucc"));
		return (List<Map<String, Object>>) answer.get("items");
	}

	static boolean lists(Map<String, Object> answer, Object id) {
		return items(answer).stream().anyMatch(i -> id.equals(i.get("Yj_Coop_HouseID")));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void publishListDetailDelete() {
		String mobile = Host.newMobile();
		Host.register(mobile, "secret1");
		Map<String, Object> me = Host.signIn(mobile, "secret1");

		Map<String, Object> step1 = callAs(me, "agent.coop.house.apppub.step1", "id", "", "isnew", "1", "coop_type", "1",
				"house", "国贸新城", "houseid", "1005", "range", "3", "region", "301", "uprice", "300", "unit", "0",
				"rooms", "2", "halls", "1", "toilets", "1", "area", "80", "cover", "http://x/c.png", "img1", "http://x/a.png",
				"img2", "");
		assertEquals(step1.toString(), true, step1.get("issucc"));
		Object id = step1.get("id");
		assertFalse("a house is not listed before step 2", lists(call("web.coop.house.list", "page", "1", "limit", "100",
				"publicity", "1"), id));

		Map<String, Object> step2 = callAs(me, "agent.coop.house.apppub.step2", "chid", (String) id, "isnew", "1",
				"rate", "2", "fee_rate", "2.00", "mini", "1000", "visitor", "1", "signatory", "1", "publicity", "1",
				"visiblefriends", "");
		Map<String, Object> item = (Map<String, Object>) step2.get("item");
		assertEquals("国贸", item.get("Trading_AreaName"));
		assertEquals("30000", item.get("Expect_Commission")); // 300万 x 2% x 50%

		assertTrue(lists(call("web.coop.house.list", "page", "1", "limit", "100", "publicity", "1", "rang", "3",
				"type", "1"), id));
		assertFalse("filters apply", lists(call("web.coop.house.list", "page", "1", "limit", "100", "publicity", "1",
				"rang", "1"), id));
		assertTrue(lists(callAs(me, "agent.coop.house.list", "page", "1", "limit", "10"), id));

		Map<String, Object> detail = call("web.coop.house.detail", "id", (String) id, "src", "6");
		assertEquals(mobile, ((Map<String, Object>) ((Map<String, Object>) detail.get("item")).get("PuberName")).get("Mobile"));
		assertEquals("http://x/a.png", ((List<Map<String, Object>>) detail.get("pics")).get(0).get("Pic_Url"));

		assertEquals(true, callAs(me, "agent.coop.house.delete", "chid", (String) id).get("issucc"));
		assertFalse(lists(call("web.coop.house.list", "page", "1", "limit", "100", "publicity", "1"), id));
		assertFalse(lists(callAs(me, "agent.coop.house.list", "page", "1", "limit", "10"), id));
		assertEquals(false, call("web.coop.house.detail", "id", (String) id).get("issucc"));
	}
}
