package stubserver;

import static com.veldetix.zhaofang.testsupport.Host.callAs;
import static org.junit.Assert.assertEquals;

import com.veldetix.zhaofang.testsupport.Host;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** A join runs through its progress states (§5) and the counters of both sides follow it. */
public class JoinProgressTest {

	static Map<String, Object> agent() {
		String mobile = Host.newMobile();
		Host.register(mobile, "pw");
		return Host.signIn(mobile, "pw");
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> theJoin(Map<String, Object> a, String sid) {
		List<Map<String, Object>> items = (List<Map<String, Object>>) callAs(a, "agent.coop.joins", "sid", sid, "type", "1")
				.get("items");
		assertEquals(1, items.size());
		return items.get(0);
	}

	static void succeeds(Map<String, Object> answer) {
		assertEquals(answer.toString(), true, answer.get("issucc"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void joinGoesFromBidToDone() {
		Map<String, Object> a = agent(), b = agent();
		String sid = (String) callAs(a, "agent.coop.house.apppub.step1", "coop_type", "3", "house", "望京花园", "range", "3",
				"region", "302", "uprice", "5000", "unit", "2").get("id");
		succeeds(callAs(a, "agent.coop.house.apppub.step2", "chid", sid, "rate", "2", "publicity", "1"));

		assertEquals("不能应标自己的合作", callAs(a, "agent.join.dojoin", "sid", sid, "cooptype", "1").get("msg"));
		succeeds(callAs(b, "agent.join.dojoin", "sid", sid, "cooptype", "1"));
		assertEquals("已经应标", callAs(b, "agent.join.dojoin", "sid", sid, "cooptype", "1").get("msg"));
		assertEquals("1", callAs(a, "agent.coop.count", "id", "0", "type", "1").get("Join"));
		String jid = (String) theJoin(a, sid).get("ID");

		assertEquals("only the publisher selects", false, callAs(b, "agent.coop.selectjoin", "joinid", jid, "result", "1").get("issucc"));
		succeeds(callAs(a, "agent.coop.selectjoin", "joinid", jid, "result", "1"));
		assertEquals("1", callAs(b, "agent.join.count", "id", "0", "type", "1").get("visitlog"));
		succeeds(callAs(b, "agent.coop.visit.save", "jid", jid, "vid", "0", "content", "客户看了房", "isturnup", "1", "encolsure", ""));
		assertEquals("1", callAs(a, "agent.coop.count", "id", "0", "type", "1").get("Visitlog"));
		succeeds(callAs(a, "agent.coop.deal", "jid", jid, "contract", "", "total_price", "5000", "deal_area", "0", "unit", "2"));
		succeeds(callAs(a, "agent.coop.cent", "jid", jid, "commissiona", "2500", "commissionb", "2500"));
		Map<String, Object> join = theJoin(a, sid);
		assertEquals("5", join.get("Participation_Progress"));
		String dealId = (String) ((Map<String, Object>) join.get("deal")).get("Yj_Coop_RecordID");

		assertEquals("the side that split waits", false, callAs(a, "agent.join.centok", "jid", dealId, "result", "1").get("issucc"));
		assertEquals("1", callAs(b, "agent.join.count", "id", "0", "type", "1").get("cent"));
		succeeds(callAs(b, "agent.join.centok", "jid", dealId, "result", "1"));
		assertEquals("5.5", theJoin(a, sid).get("Participation_Progress"));

		succeeds(callAs(a, "agent.coop.comment.save", "jid", jid, "honesty", "5", "zeal", "4", "expertise", "5", "evaluate", "1", "content", "好"));
		succeeds(callAs(b, "agent.coop.comment.save", "jid", jid, "honesty", "4", "zeal", "4", "expertise", "4", "evaluate", "1", "content", "好"));
		assertEquals("6", theJoin(a, sid).get("Participation_Progress"));
		Map<String, Object> statis = (Map<String, Object>) callAs(b, "agent.person.owndetail").get("statis");
		assertEquals(1.0, statis.get("ParticSuccessful_Housing"));
	}
}
