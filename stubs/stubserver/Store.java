/*
 * Part of the stand-in for the app's backend server: the state (agents, sessions, SMS codes,
 * listings, joins, messages ...) held in memory, seeded from seed.json, and the handler of every
 * apiname of the client's API (one handler table, shared record builders).
 */
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@SuppressWarnings("unchecked")
class Store {
	static final String SESSION_INVALID = "0x32006";
	static final String MOBILE_EXISTS = "0x32013";
	private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	/** Houses ("1") and clients ("2") share their handlers; a Kind names what differs. */
	static final class Kind {
		final String name, idKey, source;
		final List<Map<String, Object>> rows = new ArrayList<>();

		Kind(String name, String idKey, String source) {
			this.name = name;
			this.idKey = idKey;
			this.source = source;
		}
	}

	private final StubServer server;
	private final Random random = new Random();
	private int nextId = 10000; // above every id of the seed file
	final Map<String, Object> seed;
	final Kind houses = new Kind("house", "Yj_Coop_HouseID", "1");
	final Kind clients = new Kind("client", "Yj_Coop_ClientID", "2");
	final List<Map<String, Object>> agents, communities, ownerHouses, companies, stores, ads;
	final List<Map<String, Object>> joins = new ArrayList<>(), visits = new ArrayList<>(), comments = new ArrayList<>(),
			complaints = new ArrayList<>(), follows = new ArrayList<>(), messages = new ArrayList<>(),
			rss = new ArrayList<>(), events = new ArrayList<>(), contacts = new ArrayList<>(), feedback = new ArrayList<>();
	final Map<String, String> sessions = new HashMap<>(); // mobile -> session key
	final Map<String, String> smsCodes = new HashMap<>(); // mobile -> last code sent
	final Map<String, byte[]> files = new HashMap<>(); // path -> content
	final Map<String, Map<String, Object>> custom = new HashMap<>(); // agent id -> push settings
	final Map<String, Map<String, Object>> wx2app = new HashMap<>(); // agent id -> coop clicked in WeChat (put from outside the app)
	final Set<String> ownerTelRead = new HashSet<>(); // "agentId:ownerHouseId"
	final Map<String, String> areaNames = new HashMap<>(); // district and business-circle id -> name

	Store(StubServer server) {
		this.server = server;
		seed = readSeed();
		agents = table("agents");
		communities = table("communities");
		ownerHouses = table("ownerhouses");
		companies = table("companies");
		stores = table("stores");
		ads = table("ads");
		for (Map<String, Object> area : table("areas")) {
			areaNames.put(s(area.get("id")), s(area.get("name")));
			for (Map<String, Object> circle : (List<Map<String, Object>>) area.get("circles"))
				areaNames.put(s(circle.get("id")), s(circle.get("name")));
		}
		for (Map<String, Object> a : agents) {
			Map<String, Object> full = blankAgent();
			full.putAll(a);
			full.put("Integral", ((Number) a.get("Integral")).intValue());
			a.putAll(full);
		}
		for (Map<String, Object> c : communities)
			c.put("Yj_CommunityID", c.get("ID"));
		files.put("/files/ad1.png", PLACEHOLDER_PNG);
		files.put("/files/ad2.png", PLACEHOLDER_PNG);
		files.put("/update/zhaofang.apk", "stand-in apk".getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, Object> readSeed() {
		try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
			return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
					.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
		} catch (Exception e) {
			throw new IllegalStateException("seed.json of the stand-in server not readable", e);
		}
	}

	private List<Map<String, Object>> table(String name) {
		return new ArrayList<>((List<Map<String, Object>>) seed.get(name));
	}

	void register(Map<String, Function<Map<String, String>, Map<String, Object>>> h) {
		// account
		h.put("comm.sendcode", this::sendCode);
		h.put("comm.verifycode", p -> codeOk(v(p, "to"), p.get("code")) ? ok() : fail("验证码错误"));
		h.put("agent.reg", this::reg);
		h.put("agent.bind", this::bind);
		h.put("agent.login", this::login);
		h.put("agent.find", this::find);
		h.put("agent.info.changepwd", auth(this::changePassword));
		h.put("agent.info.save", auth(this::saveInfo));
		h.put("agent.info.auth", auth(this::certify));
		h.put("agent.info.updateimage", auth((p, me) -> {
			me.put("Image1", v(p, "image"));
			return ok();
		}));
		h.put("agent.person.owndetail", auth((p, me) -> ok("item", ownItem(me), "statis", statis(me),
				"todocount", todo(me), "jfshopurl", jfShopUrl(me), "id", me.get("Yj_AgentID"))));
		// houses and clients
		for (Kind k : List.of(houses, clients)) {
			String n = k.name;
			h.put("agent.coop." + n + ".apppub.step1", auth((p, me) -> publish1(k, p, me)));
			h.put("agent.coop." + n + ".pub.step1", auth((p, me) -> publish1(k, p, me)));
			h.put("agent.coop." + n + ".apppub.step2", auth((p, me) -> publish2(k, p, me)));
			h.put("agent.coop." + n + ".pub.step2", auth((p, me) -> publish2(k, p, me)));
			h.put("web.coop." + n + ".detail", p -> detail(k, p, viewer(p)));
			h.put("web.coop." + n + ".list", p -> hall(k, p, viewer(p)));
			h.put("web.coop." + n + ".listbyuid", p -> page(p, listings(k, l -> s(l.get("Puber")).equals(v(p, "puber"))
					&& "1".equals(l.get("House_Status"))), l -> listing(k, l, viewer(p))));
			h.put("agent.coop." + n + ".list", auth((p, me) -> ownList(k, p, me)));
			h.put("agent.coop." + n + ".refres", auth((p, me) -> own(k, p, me, l -> l.put("UpdateTime", now()))));
			h.put("agent.coop." + n + ".close", auth((p, me) -> own(k, p, me, l -> close(k, l))));
			h.put("agent.coop." + n + ".delete", auth((p, me) -> own(k, p, me, l -> k.rows.remove(l))));
			h.put("agent.coop." + n + ".toshare", auth((p, me) -> share(k, p, me)));
		}
		h.put("agent.coop.house.listsame", auth((p, me) -> same(houses, p, me)));
		h.put("agent.coop.client.listsame", auth((p, me) -> same(clients, p, me)));
		h.put("agent.coop.updatetime", auth((p, me) -> {
			for (Map<String, Object> l : kind(v(p, "type")).rows)
				if (mine(l, me) && "1".equals(l.get("House_Status")))
					l.put("UpdateTime", now());
			return ok();
		}));
		h.put("agent.coop.count", auth((p, me) -> {
			int[] c = pending(kind(v(p, "type")), me);
			return ok("Join", s(c[0]), "Visitlog", s(c[1]), "ToCent", s(c[2]), "Comment", s(c[3]));
		}));
		h.put("web.coop.list", this::search);
		h.put("web.ownerhouse.list", auth(this::ownerHouses));
		h.put("agent.ownerhouse.gettel", auth(this::ownerTel));
		h.put("web.community.list", this::communityList);
		// cooperation
		h.put("agent.join.dojoin", auth(this::doJoin));
		h.put("web.coop.joins", p -> page(p, joinsOf(v(p, "type"), v(p, "sid"),
				j -> v(p, "state").isEmpty() || v(p, "state").equals(j.get("Participation_Status"))), j -> join(j, viewer(p))));
		h.put("agent.coop.joins", auth(this::listingJoins));
		h.put("agent.join.list", auth(this::myJoins));
		h.put("agent.join.count", auth((p, me) -> {
			int[] c = new int[3];
			for (Map<String, Object> j : joins)
				if (j.get("Participationer").equals(me.get("Yj_AgentID")) && v(p, "type").equals(j.get("Source_Type"))) {
					c[0] += bPending(j, "4") ? 1 : 0;
					c[1] += bPending(j, "5") ? 1 : 0;
					c[2] += bPending(j, "2") ? 1 : 0;
				}
			return ok("visitlog", s(c[0]), "cent", s(c[1]), "comment", s(c[2]));
		}));
		h.put("agent.coop.selectjoin", auth(this::selectJoin));
		h.put("agent.coop.visit.save", auth(this::saveVisit));
		h.put("agent.coop.visit.list", auth((p, me) -> page(p, visits.stream().filter(x -> x.get("Jid").equals(v(p, "jid")))
				.collect(Collectors.toList()), Store::out)));
		h.put("agent.coop.deal", auth(this::deal));
		h.put("agent.coop.cent", auth(this::cent));
		h.put("agent.join.centok", auth(this::centOk));
		h.put("agent.coop.comment.save", auth((p, me) -> evaluate(p, me, "comment")));
		h.put("agent.coop.closejoin", auth((p, me) -> evaluate(p, me, "closejoin")));
		h.put("agent.join.exit", auth((p, me) -> evaluate(p, me, "exit")));
		h.put("agent.coop.complaint.start", auth(this::complain));
		h.put("agent.coop.contact.save", auth((p, me) -> {
			contacts.add(map("Agent", me.get("Yj_AgentID"), "CoopType", v(p, "cooptype"), "CoopID", v(p, "coopid"),
					"Title", v(p, "cooptitle"), "Time", now()));
			return ok();
		}));
		h.put("agent.coop.getwx2app", auth((p, me) -> {
			Map<String, Object> last = wx2app.remove(me.get("Yj_AgentID")); // each clicked listing is answered once
			if (last == null)
				return ok("coopid", "0", "cooptype", "1");
			return ok("coopid", last.get("coopid"), "cooptype", last.get("cooptype"));
		}));
		// agents and friends
		h.put("web.agent.detail", this::agentDetail);
		h.put("web.agent.comments", this::agentComments);
		h.put("agent.search", auth(this::searchAgents));
		h.put("web.agent.near", this::near);
		h.put("agent.friend.focus", auth(this::focus));
		h.put("agent.friend.unfocus", auth((p, me) -> {
			boolean removed = follows.removeIf(f -> f.get("Focuser").equals(me.get("Yj_AgentID"))
					&& f.get("Focused").equals(v(p, "focused")));
			return removed ? ok() : fail("未关注该经纪人");
		}));
		h.put("agent.friend.list", auth(this::friends));
		h.put("agent.commend", auth((p, me) -> {
			List<Map<String, Object>> list = others(me, a -> true);
			list.sort(Comparator.comparing((Map<String, Object> a) -> !follows(me, a)).thenComparing(a -> -integral(a)));
			return ok("items", list.stream().limit(number(p, "top", 10)).map(a -> card(a, me)).collect(Collectors.toList()));
		}));
		h.put("web.charts", this::charts);
		// messages and subscriptions
		h.put("agent.msg.inbox.list", auth(this::inbox));
		h.put("agent.msg.inbox.detail", auth((p, me) -> withMessage(p, me, m -> m.put("Is_Read", true))));
		h.put("agent.msg.inbox.delete", auth((p, me) -> withMessage(p, me, messages::remove)));
		h.put("agent.rss.save", auth(this::subscribe));
		h.put("agent.rss.list", auth((p, me) -> ok("items", mineOf(rss, me).stream().map(Store::out).collect(Collectors.toList()))));
		h.put("agent.rss.delete", auth((p, me) -> rss.removeIf(r -> r.get("Agent").equals(me.get("Yj_AgentID"))
				&& r.get("HouseName").equals(v(p, "housename"))) ? ok() : fail("未订阅该楼盘")));
		h.put("agent.cust.load", auth((p, me) -> ok("item", customOf(me))));
		h.put("agent.cust.save", auth(this::saveCustom));
		// home page and directories
		h.put("web.coop.interest", this::interest);
		h.put("web.immed", p -> {
			List<Map<String, Object>> latest = new ArrayList<>(events.subList(Math.max(0, events.size() - 10), events.size()));
			java.util.Collections.reverse(latest);
			return ok("items", latest);
		});
		h.put("web.ads.list", p -> page(p, ads.stream().filter(a -> v(p, "pos").isEmpty() || v(p, "pos").equals(a.get("Pos")))
				.collect(Collectors.toList()), a -> {
					Map<String, Object> o = out(a);
					o.put("Url", server.url() + a.get("Url"));
					return o;
				}));
		h.put("comm.count", p -> counts());
		h.put("agent.company.list", p -> page(p, byKey(companies, v(p, "key"), "Company_Name", "Addr"), c -> {
			Map<String, Object> o = out(c);
			o.putAll(map("DistName", "", "Logo", "", "CityID", "1"));
			return o;
		}));
		h.put("agent.store.list", p -> page(p, byKey(stores, v(p, "key"), "Store_Name", "Addr"), st -> {
			Map<String, Object> o = out(st);
			Map<String, Object> company = find(companies, "Yj_CompanyID", st.get("CompanyID"));
			o.putAll(map("CompanyName", company == null ? "" : company.get("Company_Name"), "DistName", "", "Signboard", ""));
			return o;
		}));
		h.put("comm.dict.load", p -> "city.range".equals(v(p, "code")) ? ok("msg", server.gson.toJson(seed.get("areas")))
				: fail("没有该字典: " + v(p, "code")));
		h.put("comm.sendemail", p -> {
			if (v(p, "context").isEmpty())
				return fail("请输入反馈内容");
			feedback.add(map("Title", v(p, "title"), "Content", v(p, "context"), "Contact", v(p, "contract"), "Time", now()));
			return ok("msg", "感谢您的反馈");
		});
	}

	// ---- shared builders --------------------------------------------------------------------

	static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2)
			m.put((String) keyValues[i], keyValues[i + 1]);
		return m;
	}

	static Map<String, Object> ok(Object... keyValues) {
		Map<String, Object> m = map("issucc", true, "msg", "", "errcode", "");
		m.putAll(map(keyValues));
		return m;
	}

	static Map<String, Object> fail(String msg) {
		return map("issucc", false, "msg", msg, "errcode", "");
	}

	static String s(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static String v(Map<String, String> p, String key) {
		return p.getOrDefault(key, "");
	}

	static int number(Map<String, String> p, String key, int otherwise) {
		try {
			return Integer.parseInt(v(p, key).trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static double decimal(Object o) {
		try {
			return Double.parseDouble(s(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A copy of a stored record without its internal ("_") keys. */
	static Map<String, Object> out(Map<String, Object> record) {
		Map<String, Object> o = new LinkedHashMap<>();
		record.forEach((k, x) -> {
			if (!k.startsWith("_"))
				o.put(k, x);
		});
		return o;
	}

	/** One page (page 1-based, limit or size) of rows, each built by row. */
	static <T> Map<String, Object> page(Map<String, String> p, List<T> all, Function<T, Map<String, Object>> row) {
		int limit = number(p, "limit", number(p, "size", 10)), page = Math.max(1, number(p, "page", 1));
		List<Map<String, Object>> items = all.stream().skip((long) (page - 1) * limit).limit(limit).map(row)
				.collect(Collectors.toList());
		return ok("items", items, "count", all.size());
	}

	String id() {
		return String.valueOf(++nextId);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String timeName(Object time) {
		try {
			long minutes = (System.currentTimeMillis()
					- new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(time)).getTime()) / 60000;
			return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes < 1440 ? minutes / 60 + "小时前"
					: minutes / 1440 + "天前";
		} catch (Exception e) {
			return "";
		}
	}

	String label(String dictionary, Object code) {
		Map<String, Object> d = (Map<String, Object>) ((Map<String, Object>) seed.get("dict")).get(dictionary);
		return d == null ? "" : s(d.get(s(code)));
	}

	static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
		for (Map<String, Object> r : rows)
			if (s(value).equals(s(r.get(key))))
				return r;
		return null;
	}

	static List<Map<String, Object>> byKey(List<Map<String, Object>> rows, String key, String... fields) {
		return rows.stream().filter(r -> key.isEmpty() || Arrays.stream(fields).anyMatch(f -> s(r.get(f)).contains(key)))
				.collect(Collectors.toList());
	}

	static List<Map<String, Object>> mineOf(List<Map<String, Object>> rows, Map<String, Object> me) {
		return rows.stream().filter(r -> me.get("Yj_AgentID").equals(r.get("Agent"))).collect(Collectors.toList());
	}

	Map<String, Object> agent(Object id) {
		return find(agents, "Yj_AgentID", id);
	}

	/** Wraps a handler that needs a login: uid + ukey must name a live session. */
	Function<Map<String, String>, Map<String, Object>> auth(
			BiFunction<Map<String, String>, Map<String, Object>, Map<String, Object>> handler) {
		return p -> {
			Map<String, Object> me = viewer(p);
			if (me == null) {
				Map<String, Object> m = fail("登录已失效，请重新登录");
				m.put("errcode", SESSION_INVALID);
				return m;
			}
			return handler.apply(p, me);
		};
	}

	/** The agent whose session the request carries, or null. */
	Map<String, Object> viewer(Map<String, String> p) {
		String key = sessions.get(v(p, "uid"));
		return key != null && key.equals(p.get("ukey")) ? find(agents, "Mobile", v(p, "uid")) : null;
	}

	byte[] file(String path) {
		if ("/update/version.xml".equals(path)) {
			Map<String, Object> u = (Map<String, Object>) seed.get("update");
			return ("<update><version>" + u.get("version") + "</version><name>" + u.get("name") + "</name><url>"
					+ server.url() + "update/" + u.get("name") + "</url></update>").getBytes(StandardCharsets.UTF_8);
		}
		return files.get(path);
	}

	Map<String, Object> upload(String path, List<Multipart> parts) {
		for (Multipart part : parts) {
			if (part.fileName == null)
				continue;
			if (path.startsWith("/api/img")) {
				String name = "/files/" + id() + "-" + part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
				files.put(name, part.data);
				return ok("msg", server.url() + name.substring(1));
			}
			files.put("/crash/" + id() + ".log", part.data);
			return ok();
		}
		return fail("");
	}

	// ---- account ----------------------------------------------------------------------------

	Map<String, Object> sendCode(Map<String, String> p) {
		String to = v(p, "to");
		if (!to.matches("1\\d{10}"))
			return fail("请输入正确的手机号");
		if ("1".equals(p.get("exsit")) && find(agents, "Mobile", to) != null)
			return exists();
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(to, code);
		return ok("msg", code, "code", code);
	}

	static Map<String, Object> exists() {
		Map<String, Object> m = fail("该手机号已注册");
		m.put("errcode", MOBILE_EXISTS);
		return m;
	}

	boolean codeOk(String mobile, String code) {
		return code != null && code.equals(smsCodes.get(mobile));
	}

	Map<String, Object> reg(Map<String, String> p) {
		String tel = v(p, "tel");
		if (find(agents, "Mobile", tel) != null)
			return exists();
		if (!codeOk(tel, p.get("code")))
			return fail("验证码错误");
		if (v(p, "pwd").isEmpty())
			return fail("请输入密码");
		smsCodes.remove(tel);
		Map<String, Object> a = newAgent(tel, v(p, "pwd"));
		a.put("Area", v(p, "range"));
		a.put("Business_Circles", v(p, "region"));
		a.put("Inviter", v(p, "inviter"));
		return loginAnswer(a, p);
	}

	Map<String, Object> bind(Map<String, String> p) {
		String tel = v(p, "tel");
		Map<String, Object> a = find(agents, "Mobile", tel);
		if ("1".equals(v(p, "isnew"))) {
			if (a != null)
				return exists();
			a = newAgent(tel, v(p, "pwd"));
			a.put("Area", v(p, "range"));
			a.put("Business_Circles", v(p, "region"));
		} else if (a == null || !s(a.get("Password")).equalsIgnoreCase(v(p, "pwd"))) {
			return fail("手机号或密码错误");
		}
		a.put("OpenID", v(p, "openid"));
		return loginAnswer(a, p);
	}

	Map<String, Object> blankAgent() {
		return map("Yj_AgentID", "", "Mobile", "", "Password", "", "Name", "", "Image", "", "Image1", "", "City", "1",
				"Auth_Status", "0", "Auth_Credentials", "", "Auth_CredentialsImage", "", "Auth_CredentialsImage2", "",
				"Auth_CardImage_Hand", "", "Integral", 0, "Consume", 0, "Area", "", "Business_Circles", "", "Enterprise", "",
				"Store", "", "Email", "", "Remark", "", "Agent_TypeName", "经纪人", "Last_LoginTime", now());
	}

	Map<String, Object> newAgent(String mobile, String pwd) {
		Map<String, Object> a = blankAgent();
		a.putAll(map("Yj_AgentID", id(), "Mobile", mobile, "Password", pwd, "Name", mobile));
		agents.add(a);
		return a;
	}

	Map<String, Object> loginAnswer(Map<String, Object> a, Map<String, String> p) {
		if (lngLat(v(p, "point")) != null)
			a.put("_point", v(p, "point")); // where the agent signed in: web.agent.near finds them there
		String mobile = s(a.get("Mobile"));
		String key = sessions.computeIfAbsent(mobile, m -> Long.toHexString(random.nextLong()));
		return ok("code", key, "jfshopurl", jfShopUrl(a), "id", a.get("Yj_AgentID"), "uid", mobile, "cname", a.get("Name"),
				"cityid", a.get("City"), "agent", out(a));
	}

	String jfShopUrl(Map<String, Object> a) {
		return "http://m.zhaofang.example/jf.html?id=" + a.get("Yj_AgentID");
	}

	Map<String, Object> login(Map<String, String> p) {
		Map<String, Object> a = find(agents, "Mobile", v(p, "uid"));
		if (a == null || !s(a.get("Password")).equalsIgnoreCase(v(p, "pwd"))) {
			Map<String, Object> m = fail("用户名或密码错误");
			m.put("errcode", SESSION_INVALID);
			return m;
		}
		String today = now().substring(0, 10);
		if (!s(a.get("Last_LoginTime")).startsWith(today))
			a.put("Integral", integral(a) + 5); // daily login reward
		a.put("Last_LoginTime", now());
		return loginAnswer(a, p);
	}

	Map<String, Object> find(Map<String, String> p) {
		Map<String, Object> a = find(agents, "Mobile", v(p, "tel"));
		if (a == null)
			return fail("该手机号未注册");
		if (!codeOk(v(p, "tel"), p.get("code")))
			return fail("验证码错误");
		smsCodes.remove(v(p, "tel"));
		a.put("Password", v(p, "pwd"));
		return ok("msg", "密码已重置");
	}

	Map<String, Object> changePassword(Map<String, String> p, Map<String, Object> me) {
		if (!s(me.get("Password")).equalsIgnoreCase(v(p, "old_pwd")))
			return fail("原密码错误");
		me.put("Password", v(p, "pwd"));
		return ok("msg", "密码修改成功");
	}

	Map<String, Object> saveInfo(Map<String, String> p, Map<String, Object> me) {
		String[][] fields = { { "area", "Area" }, { "business_circles", "Business_Circles" },
				{ "enterprise", "Enterprise" }, { "store", "Store" }, { "email", "Email" },
				{ "auth_cardimage_hand", "Auth_CardImage_Hand" } };
		for (String[] f : fields)
			if (!v(p, f[0]).isEmpty())
				me.put(f[1], v(p, f[0]));
		String mobile = v(p, "mobile");
		if (!mobile.isEmpty() && !mobile.equals(me.get("Mobile"))) {
			if (find(agents, "Mobile", mobile) != null)
				return exists();
			sessions.put(mobile, sessions.remove(s(me.get("Mobile"))));
			me.put("Mobile", mobile);
		}
		return ok("msg", "保存成功");
	}

	Map<String, Object> certify(Map<String, String> p, Map<String, Object> me) {
		if (v(p, "name").isEmpty() || v(p, "credentials").isEmpty())
			return fail("请填写姓名和身份证号");
		me.putAll(map("Name", v(p, "name"), "Image", v(p, "image"), "Auth_Credentials", v(p, "credentials"),
				"Auth_CredentialsImage", v(p, "credentialslmage"), "Auth_CredentialsImage2", v(p, "credentialslmage2"),
				"Auth_Status", "1"));
		message(me.get("Yj_AgentID"), "3", "认证审核", "您的认证资料已提交，请等待审核", "", "");
		return ok("msg", "认证资料已提交，请等待审核");
	}

	static int integral(Map<String, Object> a) {
		return ((Number) a.get("Integral")).intValue();
	}

	Map<String, Object> ownItem(Map<String, Object> me) {
		Map<String, Object> item = out(me);
		item.remove("Password");
		item.put("AreaName", s(areaNames.get(s(me.get("Area")))));
		item.put("Business_CirclesName", s(areaNames.get(s(me.get("Business_Circles")))));
		item.put("Trans_Count", transCount(me));
		return item;
	}

	// ---- agent statistics -------------------------------------------------------------------

	/** Statistics of §2.6 (all 8 keys) derived from the listings and joins. */
	Map<String, Object> statis(Map<String, Object> a) {
		Object id = a.get("Yj_AgentID");
		Map<String, Object> st = new LinkedHashMap<>();
		for (Kind k : List.of(houses, clients)) {
			String kind = k == houses ? "Housing" : "Tourist";
			int ongoing = 0, successful = 0, involved = 0, particSuccessful = 0;
			for (Map<String, Object> l : k.rows)
				if (id.equals(l.get("Puber")) && !"0".equals(l.get("House_Status"))) {
					if (state(k, l) == 6)
						successful++;
					else if ("1".equals(l.get("House_Status")))
						ongoing++;
				}
			for (Map<String, Object> j : joins)
				if (id.equals(j.get("Participationer")) && k.source.equals(j.get("Source_Type"))) {
					if ("6".equals(j.get("Participation_Progress")))
						particSuccessful++;
					else if (active(j))
						involved++;
				}
			st.put("Ongoing_" + kind, ongoing);
			st.put("Involved_" + kind, involved);
			st.put("Successful_" + kind, successful);
			st.put("ParticSuccessful_" + kind, particSuccessful);
		}
		return st;
	}

	int transCount(Map<String, Object> a) {
		Map<String, Object> st = statis(a);
		return (int) st.get("Successful_Housing") + (int) st.get("Successful_Tourist")
				+ (int) st.get("ParticSuccessful_Housing") + (int) st.get("ParticSuccessful_Tourist");
	}

	Map<String, Object> todo(Map<String, Object> me) {
		int coophouse = Arrays.stream(pending(houses, me)).sum(), coopclient = Arrays.stream(pending(clients, me)).sum();
		int joinhouse = 0, joinclient = 0;
		for (Map<String, Object> j : joins)
			if (j.get("Participationer").equals(me.get("Yj_AgentID"))) {
				int n = (bPending(j, "4") ? 1 : 0) + (bPending(j, "5") ? 1 : 0) + (bPending(j, "2") ? 1 : 0);
				if ("1".equals(j.get("Source_Type")))
					joinhouse += n;
				else
					joinclient += n;
			}
		int msgcount = (int) messages.stream().filter(m -> m.get("Collecter").equals(me.get("Yj_AgentID"))
				&& !Boolean.TRUE.equals(m.get("Is_Read"))).count();
		return map("coophouse", coophouse, "coopclient", coopclient, "joinhouse", joinhouse, "joinclient", joinclient,
				"msgcount", msgcount, "sum", coophouse + coopclient + joinhouse + joinclient + msgcount);
	}

	/** Stars an agent received: {honesty, zeal, expertise} averages (0 when none). */
	double[] scores(Object agentId) {
		double[] sum = new double[3];
		int n = 0;
		for (Map<String, Object> c : comments)
			if (c.get("Target").equals(agentId)) {
				n++;
				sum[0] += decimal(c.get("Honesty"));
				sum[1] += decimal(c.get("Zeal"));
				sum[2] += decimal(c.get("Expertise"));
			}
		for (int i = 0; i < 3 && n > 0; i++)
			sum[i] = Math.round(sum[i] / n * 10) / 10.0;
		return sum;
	}

	Map<String, Object> puberName(Map<String, Object> a) {
		Map<String, Object> st = statis(a);
		return map("Name", a.get("Name"), "Mobile", a.get("Mobile"), "Image", a.get("Image"), "Integral", integral(a),
				"Auth_Status", a.get("Auth_Status"), "Trans_Count", transCount(a), "statistics", map("Ongoing_Housing",
						st.get("Ongoing_Housing"), "Involved_Housing", st.get("Involved_Housing"), "Ongoing_Tourist",
						st.get("Ongoing_Tourist"), "Involved_Tourist", st.get("Involved_Tourist")));
	}

	boolean follows(Map<String, Object> focuser, Map<String, Object> focused) {
		return focuser != null && follows.stream().anyMatch(f -> f.get("Focuser").equals(focuser.get("Yj_AgentID"))
				&& f.get("Focused").equals(focused.get("Yj_AgentID")));
	}

	/** AgentCard of §2.5. */
	Map<String, Object> card(Map<String, Object> a, Map<String, Object> viewer) {
		Map<String, Object> c = map("Yj_AgentID", a.get("Yj_AgentID"), "Name", a.get("Name"), "Mobile", a.get("Mobile"),
				"Image", a.get("Image"), "IsFocus", follows(viewer, a), "distanceName", "", "Agent_TypeName",
				a.get("Agent_TypeName"), "AreaName", s(areaNames.get(s(a.get("Area")))), "Business_CirclesName",
				s(areaNames.get(s(a.get("Business_Circles")))), "Enterprise", a.get("Enterprise"), "Store", a.get("Store"),
				"Remark", a.get("Remark"), "Integral", integral(a), "Last_LoginTimeName", timeName(a.get("Last_LoginTime")));
		c.put("statistics", statis(a));
		return c;
	}

	/** web.agent.near: the agents whose position is known, nearest to the point sent first, with the distance. */
	Map<String, Object> near(Map<String, String> p) {
		double[] here = lngLat(v(p, "point"));
		if (here == null)
			return fail("无法获取您的位置");
		Map<String, Object> viewer = viewer(p);
		List<Map<String, Object>> list = others(viewer, a -> lngLat(s(a.get("_point"))) != null);
		list.sort(Comparator.comparing(a -> metres(here, lngLat(s(a.get("_point"))))));
		return page(p, list, a -> {
			double m = metres(here, lngLat(s(a.get("_point"))));
			Map<String, Object> c = card(a, viewer);
			c.put("distanceName", m < 1000 ? Math.round(m) + "米" : Math.round(m / 100) / 10.0 + "km");
			return c;
		});
	}

	/** A "longitude,latitude" point, or null. */
	static double[] lngLat(String point) {
		String[] xy = point.split(",");
		try {
			return xy.length == 2 ? new double[] { Double.parseDouble(xy[0]), Double.parseDouble(xy[1]) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Great-circle distance in metres between two points of lngLat. */
	static double metres(double[] a, double[] b) {
		double dLat = Math.toRadians(b[1] - a[1]), dLng = Math.toRadians(b[0] - a[0]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	List<Map<String, Object>> others(Map<String, Object> me, Predicate<Map<String, Object>> filter) {
		List<Map<String, Object>> list = agents.stream().filter(a -> a != me && filter.test(a)).collect(Collectors.toList());
		list.sort(Comparator.comparing(a -> s(((Map<String, Object>) a).get("Last_LoginTime"))).reversed());
		return list;
	}

	// ---- houses and clients -----------------------------------------------------------------

	Kind kind(String sourceOrType) {
		return "2".equals(sourceOrType) ? clients : houses;
	}

	static boolean mine(Map<String, Object> listing, Map<String, Object> me) {
		return listing.get("Puber").equals(me.get("Yj_AgentID"));
	}

	Map<String, Object> listingById(Kind k, Object id) {
		return find(k.rows, k.idKey, id);
	}

	/** Request field -> record key of publishing step 2 (houses and clients alike). */
	static final String[][] STEP2 = { { "rate", "Divided_Rate" }, { "way", "Divided_Way" }, { "fee_rate", "Agency_Fee_Rate" },
			{ "agent_rate", "Agent_Rate" }, { "mini", "Mini_Commission" }, { "visitor", "Visitor" },
			{ "signatory", "Signatory" }, { "publicity", "Publicity" }, { "visiblefriends", "Visible_Friends" } };

	Map<String, Object> publish1(Kind k, Map<String, String> p, Map<String, Object> me) {
		Map<String, Object> l = v(p, "id").isEmpty() || "0".equals(v(p, "id")) ? null : listingById(k, v(p, "id"));
		boolean created = l == null;
		if (l == null) {
			if (!v(p, "id").isEmpty() && !"0".equals(v(p, "id")))
				return fail("该合作不存在");
			String id = id();
			l = map(k.idKey, id, "ID", id, "Puber", me.get("Yj_AgentID"), "House_Status", "0", "Client_Status", "0",
					"PubTime", now(), "UpdateTime", now(), "Hits", 0, "DealAudit_Status", "", "_pics", new ArrayList<>(),
					"_views", new ArrayList<>(), "Expect_Commission", "");
			for (String[] f : STEP2)
				l.put(f[1], "");
			k.rows.add(l);
		} else if (!mine(l, me)) {
			return fail("只能修改自己发布的合作");
		}
		String[][] fields = k == houses ? new String[][] { { "coop_type", "Coop_Type" }, { "house", "House" },
				{ "houseid", "Yj_HouseID" }, { "houseaddr", "House_Addr" }, { "bdpoint", "BDPoint" }, { "range", "Region" },
				{ "region", "Trading_Area" }, { "unit", "Unit" }, { "rooms", "Rooms" }, { "halls", "Halls" },
				{ "toilets", "Toilets" }, { "area", "Area" }, { "floor", "Floor" }, { "onfloor", "OnFloor" },
				{ "orientation", "Orientation" }, { "decoration", "Decoration" }, { "house_type", "House_Type" },
				{ "property_right", "Property_Right" }, { "inage", "InAge" }, { "leasetype", "Lease_Type" },
				{ "description", "House_Description" }, { "cover", "Pic" }, { "title", "Title" }, { "doorplate", "TabletNum" } }
				: new String[][] { { "need_type", "Need_Type" }, { "house", "House" }, { "houseids", "HouseIds" },
						{ "description", "Description" }, { "min_total_price", "Min_Total_Price" },
						{ "max_total_price", "Max_Total_Price" }, { "min_area", "Min_Area" }, { "max_area", "Max_Area" },
						{ "min_floor", "Min_Floor" }, { "max_floor", "Max_Floor" }, { "range", "Range" },
						{ "region", "Region" }, { "room", "Room" }, { "roomtype", "Room_Type" },
						{ "decoration", "Decoration" }, { "leasetype", "Lease_Type" }, { "bdpoint", "BDPoint" },
						{ "title", "Title" }, { "name", "Name" }, { "phone", "Phone" } };
		for (String[] f : fields)
			if (p.containsKey(f[0]) || !l.containsKey(f[1]))
				l.put(f[1], v(p, f[0]));
		if (k == houses) {
			for (String floor : List.of("Floor", "OnFloor")) // number columns: a form without the floor stores 0
				if (s(l.get(floor)).isEmpty())
					l.put(floor, "0");
			if (!"3".equals(l.get("Coop_Type")))
				l.put("Coop_Type", "1");
			l.put("1".equals(l.get("Coop_Type")) ? "Total_Price" : "Unit_Price", v(p, "uprice"));
			l.putIfAbsent("Total_Price", "");
			l.putIfAbsent("Unit_Price", "");
			Map<String, Object> community = find(communities, "ID", l.get("Yj_HouseID"));
			if (community != null && s(l.get("BDPoint")).isEmpty())
				l.put("BDPoint", community.get("BDPoint"));
			List<Map<String, Object>> pics = (List<Map<String, Object>>) l.get("_pics");
			pics.clear();
			for (String type : List.of("1", "2", "3"))
				for (String url : v(p, "img" + type).split(","))
					if (!url.isBlank())
						pics.add(map("Pic_Type", type, "Pic_Url", url.trim()));
		} else {
			if (!"3".equals(l.get("Need_Type")))
				l.put("Need_Type", "1");
			l.put("Coop_Type", l.get("Need_Type"));
			l.put("Unit", "1".equals(l.get("Need_Type")) ? "0" : "2");
		}
		if ((k == houses ? s(l.get("House")) : s(l.get("House")) + s(l.get("Range")) + s(l.get("Region"))).isEmpty()) {
			if (created)
				k.rows.remove(l);
			return fail(k == houses ? "请选择楼盘" : "请选择意向楼盘或区域");
		}
		l.put("UpdateTime", now());
		return ok("id", l.get(k.idKey), "msg", "保存成功");
	}

	Map<String, Object> publish2(Kind k, Map<String, String> p, Map<String, Object> me) {
		Map<String, Object> l = listingById(k, v(p, "chid"));
		if (l == null || !mine(l, me))
			return fail("该合作不存在");
		for (String[] f : STEP2)
			if (p.containsKey(f[0]))
				l.put(f[1], v(p, f[0]));
		if (!"2".equals(l.get("Publicity")))
			l.put("Publicity", "1");
		boolean editing = !"0".equals(l.get("House_Status"));
		boolean sale = "1".equals(l.get("Coop_Type"));
		double base = k == houses ? (sale ? decimal(l.get("Total_Price")) * 10000 : decimal(l.get("Unit_Price")))
				: (sale ? decimal(l.get("Min_Total_Price")) * 10000 : decimal(l.get("Min_Total_Price")));
		double share = s(l.get("Agent_Rate")).isEmpty() ? 50 : decimal(l.get("Agent_Rate"));
		long expect = Math.round(Math.max(base * decimal(l.get("Agency_Fee_Rate")) / 100 * share / 100,
				decimal(l.get("Mini_Commission"))));
		l.put("Expect_Commission", s(expect));
		if (!editing) {
			l.put("House_Status", "1");
			l.put("Client_Status", "1");
			events.add(map("uidname", me.get("Name"), "desc", "发布了" + (k == houses ? "房源 " : "客源 ") + title(k, l),
					"Time", now()));
		}
		l.put("UpdateTime", now());
		return ok("item", listing(k, l, me), "msg", editing ? "修改成功" : "发布成功");
	}

	String title(Kind k, Map<String, Object> l) {
		if (!s(l.get("Title")).isEmpty())
			return s(l.get("Title"));
		String what = k == houses ? ("1".equals(l.get("Coop_Type")) ? "出售" : "出租") : ("1".equals(l.get("Need_Type")) ? "求购" : "求租");
		String rooms = k == houses && !s(l.get("Rooms")).isEmpty() ? " " + l.get("Rooms") + "室"
				+ (s(l.get("Halls")).isEmpty() ? "" : l.get("Halls") + "厅") : "";
		return what + " " + s(l.get("House")) + rooms;
	}

	/** A listing as the client reads it (§2.1 / §2.2), seen by viewer (may be null). */
	Map<String, Object> listing(Kind k, Map<String, Object> l, Map<String, Object> viewer) {
		Map<String, Object> o = out(l);
		Map<String, Object> puber = agent(l.get("Puber"));
		o.put("Title", title(k, l));
		o.put("PuberName", puberName(puber));
		o.put("PubTimeName", timeName(l.get("PubTime")));
		o.put("UpdateTimeName", timeName(l.get("UpdateTime")));
		o.put("ViewCount", l.get("Hits"));
		o.put("Takein_Count", joinsOf(k.source, l.get(k.idKey), j -> true).size());
		String district = k == houses ? "Region" : "Range", circle = k == houses ? "Trading_Area" : "Region";
		o.put(district + "Name", s(areaNames.get(s(l.get(district)))));
		o.put(circle + "Name", s(areaNames.get(s(l.get(circle)))));
		for (String d : List.of("Unit", "Orientation", "Decoration", "House_Type", "Property_Right", "Lease_Type",
				"Divided_Rate", "Divided_Way", "Publicity", "Visitor", "Signatory", "Room_Type"))
			o.put(d + "Name", label(d, l.get(d)));
		for (String n : List.of("Rooms", "Halls", "Toilets"))
			o.put(n + "Name", s(l.get(n)).isEmpty() ? "" : l.get(n) + n.substring(0, 1).replace("R", "室").replace("H", "厅").replace("T", "卫"));
		o.put("RoomName", s(l.get(k == houses ? "Rooms" : "Room")).isEmpty() ? "" : l.get(k == houses ? "Rooms" : "Room") + "室");
		String[] point = s(l.get("BDPoint")).split(",");
		o.put("PointX", point.length == 2 ? point[0] : "");
		o.put("PointY", point.length == 2 ? point[1] : "");
		o.put("distanceName", "");
		o.put("state", state(k, l));
		o.put("msgcount", Arrays.stream(pendingOf(k, l)).sum());
		List<Map<String, Object>> tags = new ArrayList<>();
		String type = k == houses ? ("1".equals(l.get("Coop_Type")) ? "出售" : "出租") : ("1".equals(l.get("Need_Type")) ? "求购" : "求租");
		tags.add(map("name", type, "value", l.get("Coop_Type"), "color", "#FF8800"));
		if (!s(o.get("Divided_RateName")).isEmpty())
			tags.add(map("name", o.get("Divided_RateName"), "value", l.get("Divided_Rate"), "color", "#3399FF"));
		if (!s(l.get("Pic")).isEmpty())
			tags.add(map("name", "有图", "value", "pic", "color", "#33AA55"));
		if ("4".equals(l.get("House_Status")))
			tags.add(map("name", "已关闭", "value", "closed", "color", "#999999"));
		o.put("TagList", tags);
		o.put("Puber", l.get("Puber"));
		return o;
	}

	List<Map<String, Object>> listings(Kind k, Predicate<Map<String, Object>> filter) {
		List<Map<String, Object>> list = k.rows.stream().filter(filter).collect(Collectors.toList());
		list.sort(Comparator.comparing((Map<String, Object> l) -> s(l.get("UpdateTime")))
				.thenComparing(l -> Long.parseLong(s(l.get(k.idKey)))).reversed());
		return list;
	}

	/** Who may see a listing in the halls: public ones, or half-public ones shown to friends. */
	boolean visible(Map<String, Object> l, Map<String, Object> viewer, String publicity) {
		if (!"1".equals(l.get("House_Status")))
			return false;
		if (!"2".equals(publicity) && !"0".equals(publicity))
			return !"2".equals(l.get("Publicity"));
		if (viewer == null || !"2".equals(l.get("Publicity")))
			return false;
		List<String> friends = Arrays.asList(s(l.get("Visible_Friends")).split(","));
		return friends.contains(s(viewer.get("Yj_AgentID"))) || mine(l, viewer)
				|| (s(l.get("Visible_Friends")).isEmpty() && follows(agent(l.get("Puber")), viewer));
	}

	Map<String, Object> hall(Kind k, Map<String, String> p, Map<String, Object> viewer) {
		String key = v(p, "key"), type = v(p, "type");
		String room = f(p, k == houses ? "rooms" : "room"), houseType = v(p, "house_type").isEmpty() ? v(p, "housetype") : v(p, "house_type");
		String[] price = v(p, "price").split("-");
		return page(p, listings(k, l -> visible(l, viewer, v(p, "publicity"))
				&& (key.isEmpty() || (s(l.get("House")) + s(l.get("Title")) + s(l.get("House_Description")) + s(l.get("Description"))).contains(key))
				&& (type.isEmpty() || type.equals(l.get("Coop_Type")))
				&& (f(p, "rang").isEmpty() || f(p, "rang").equals(l.get(k == houses ? "Region" : "Range")))
				&& (f(p, "region").isEmpty() || f(p, "region").equals(l.get(k == houses ? "Trading_Area" : "Region")))
				&& (v(p, "rate").isEmpty() || v(p, "rate").equals(l.get("Divided_Rate")))
				&& (v(p, "way").isEmpty() || v(p, "way").equals(l.get("Divided_Way")))
				&& (room.isEmpty() || room.equals(l.get(k == houses ? "Rooms" : "Room")))
				&& (houseType.isEmpty() || houseType.equals(l.get("House_Type")))
				&& (v(p, "leasetype").isEmpty() || v(p, "leasetype").equals(l.get("Lease_Type")))
				&& (price.length != 2 || between(l.get(k == houses ? ("1".equals(l.get("Coop_Type")) ? "Total_Price" : "Unit_Price")
						: "Min_Total_Price"), price[0], price[1]))
				&& decimal(l.get("Mini_Commission")) >= decimal(v(p, "min_commission"))
				&& (v(p, "pagetime").isEmpty() || s(l.get("PubTime")).compareTo(v(p, "pagetime")) <= 0
						|| !v(p, "pagetime").contains("-"))), l -> listing(k, l, viewer));
	}

	/** A hall filter that the app sends as "0" once it is cleared (PopActUtils.clearSPData): 不限. */
	static String f(Map<String, String> p, String key) {
		return "0".equals(v(p, key)) ? "" : v(p, key);
	}

	static boolean between(Object value, String min, String max) {
		double x = decimal(value);
		return x >= decimal(min) && (max.isBlank() || x <= decimal(max));
	}

	Map<String, Object> detail(Kind k, Map<String, String> p, Map<String, Object> viewer) {
		Map<String, Object> l = listingById(k, v(p, "id"));
		if (l == null || "0".equals(l.get("House_Status")) && (viewer == null || !mine(l, viewer)))
			return fail("该合作不存在或已删除");
		l.put("Hits", ((Number) l.get("Hits")).intValue() + 1);
		List<Map<String, Object>> views = (List<Map<String, Object>>) l.get("_views");
		if (viewer != null && !mine(l, viewer)) {
			views.removeIf(x -> x.get("id").equals(viewer.get("Yj_AgentID")));
			views.add(0, map("img", viewer.get("Image"), "id", viewer.get("Yj_AgentID")));
		}
		boolean joined = viewer != null && !joinsOf(k.source, l.get(k.idKey),
				j -> j.get("Participationer").equals(viewer.get("Yj_AgentID"))).isEmpty();
		return ok("item", listing(k, l, viewer), "pics", l.getOrDefault("_pics", List.of()), "isjoin", joined, "views", views);
	}

	Map<String, Object> ownList(Kind k, Map<String, String> p, Map<String, Object> me) {
		String st = v(p, "st").isEmpty() ? v(p, "state") : v(p, "st");
		String type = v(p, k == houses ? "cooptype" : "needtype"), show = v(p, "show");
		List<Map<String, Object>> list = listings(k, l -> mine(l, me) && !"0".equals(l.get("House_Status"))
				&& (st.isEmpty() || "0".equals(st) || ("1".equals(st) ? "1".equals(l.get("House_Status")) && state(k, l) < 6
						: "3".equals(st) ? "1".equals(l.get("House_Status")) : st.equals(s(state(k, l)))))
				&& (type.isEmpty() || type.equals(l.get("Coop_Type")))
				&& (v(p, "pub").isEmpty() || v(p, "pub").equals(l.get("Publicity")))
				&& (show.isEmpty() || pendingOf(k, l)["1342".indexOf(show) < 0 ? 0 : "1342".indexOf(show)] > 0));
		long refreshable = list.stream().filter(l -> "1".equals(l.get("House_Status"))
				&& timeName(l.get("UpdateTime")).endsWith("天前")).count();
		Map<String, Object> r = page(p, list, l -> listing(k, l, me));
		r.put("hasrefresh", (int) refreshable);
		return r;
	}

	Map<String, Object> own(Kind k, Map<String, String> p, Map<String, Object> me, java.util.function.Consumer<Map<String, Object>> action) {
		Map<String, Object> l = listingById(k, v(p, "chid"));
		if (l == null || !mine(l, me))
			return fail("该合作不存在");
		action.accept(l);
		return ok("msg", "操作成功");
	}

	void close(Kind k, Map<String, Object> l) {
		l.put("House_Status", "4");
		l.put("Client_Status", "4");
		for (Map<String, Object> j : joinsOf(k.source, l.get(k.idKey), this::active))
			j.put("Participation_Status", "5");
	}

	Map<String, Object> share(Kind k, Map<String, String> p, Map<String, Object> me) {
		List<String> ids = Arrays.asList(v(p, "ids").split(","));
		StringBuilder text = new StringBuilder();
		for (Map<String, Object> l : listings(k, l -> mine(l, me) && "1".equals(l.get("House_Status"))
				&& (v(p, "ids").isEmpty() || ids.contains(s(l.get(k.idKey))))))
			text.append(title(k, l)).append(k == houses ? ("1".equals(l.get("Coop_Type")) ? " " + s(l.get("Total_Price")) + "万"
					: " " + s(l.get("Unit_Price")) + label("Unit", l.get("Unit"))) + " " + s(l.get("Area")) + "㎡" : "")
					.append(" 佣金").append(s(l.get("Expect_Commission"))).append("元\n");
		return ok("text", text.append("联系人: ").append(me.get("Name")).append(" ").append(me.get("Mobile")).toString());
	}

	/** Listings of kind k that match a listing just published by the other side (similarity %). */
	Map<String, Object> same(Kind k, Map<String, String> p, Map<String, Object> me) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> l : listings(k, l -> "1".equals(l.get("House_Status")) && !mine(l, me)
				&& (v(p, "needtype").isEmpty() || v(p, "needtype").equals(l.get("Coop_Type"))))) {
			int score = 0;
			boolean house = k == houses;
			if (!v(p, "housename").isEmpty() && (s(l.get("House")).contains(v(p, "housename")) || v(p, "housename").contains(s(l.get("House")))) && !s(l.get("House")).isEmpty())
				score += 40;
			if (!v(p, "range").isEmpty() && v(p, "range").equals(l.get(house ? "Region" : "Range")))
				score += 20;
			if (!v(p, "region").isEmpty() && v(p, "region").equals(l.get(house ? "Trading_Area" : "Region")))
				score += 20;
			if (!v(p, "room").isEmpty() && v(p, "room").equals(l.get(house ? "Rooms" : "Room")))
				score += 10;
			double area = decimal(v(p, "area")), price = decimal(v(p, "price"));
			if (area > 0 && (house ? Math.abs(decimal(l.get("Area")) - area) <= area * 0.2
					: between(area, s(l.get("Min_Area")), s(l.get("Max_Area")))))
				score += 5;
			double theirs = decimal(l.get(house ? ("1".equals(l.get("Coop_Type")) ? "Total_Price" : "Unit_Price") : "Min_Total_Price"));
			if (price > 0 && Math.abs(theirs - price) <= price * 0.2)
				score += 5;
			if (score > 0)
				rows.add(map("Title", title(k, l), "Similarity", s(score), k.idKey, l.get(k.idKey), "Yj_HouseID",
						s(l.get("Yj_HouseID")), "Owner_HouseID", "", "Yj_ClientID", house ? "" : l.get(k.idKey), "_score", score));
			}
		rows.sort(Comparator.comparing(r -> -(int) r.get("_score")));
		return page(p, rows, Store::out);
	}

	Map<String, Object> search(Map<String, String> p) {
		Map<String, Object> viewer = viewer(p);
		List<Object[]> found = new ArrayList<>();
		for (Kind k : List.of(houses, clients))
			for (Map<String, Object> l : (List<Map<String, Object>>) hall(k, withAll(p), viewer).get("items"))
				found.add(new Object[] { k, l });
		found.sort(Comparator.comparing(x -> s(((Map<String, Object>) x[1]).get("UpdateTime")), Comparator.reverseOrder()));
		return page(p, found, x -> {
			Kind k = (Kind) x[0];
			Map<String, Object> l = (Map<String, Object>) x[1];
			boolean house = k == houses;
			return map("CoopType", k.source, "CoopID", l.get(k.idKey), "TagList", l.get("TagList"), "L1", l.get("House"),
					"L2", house ? s(l.get("House_TypeName")) + " " + s(l.get("RoomsName")) + s(l.get("HallsName"))
							: ("1".equals(l.get("Need_Type")) ? "求购" : "求租") + " " + s(l.get("RoomName")),
					"L3", s(l.get(house ? "RegionName" : "RangeName")) + " " + s(l.get(house ? "Trading_AreaName" : "RegionName")),
					"L4", house ? s(l.get("Area")) + "㎡ " + s(l.get("OnFloor")) + "/" + s(l.get("Floor")) + "层"
							: s(l.get("Min_Area")) + "-" + s(l.get("Max_Area")) + "㎡ " + s(l.get("Min_Floor")) + "-" + s(l.get("Max_Floor")) + "层",
					"R1", "最低佣金" + s(l.get("Mini_Commission")) + "元", "R2", s(l.get("Expect_Commission")),
					"R3", "", "Pic", s(l.get("Pic")), "HouseType", s(l.get("Coop_Type")));
		});
	}

	/** The request's filters with paging lifted (the combined search pages the merged rows); its
	 * room filter applies to houses too, whose own hall takes it as rooms. */
	static Map<String, String> withAll(Map<String, String> p) {
		Map<String, String> all = new HashMap<>(p);
		all.put("rooms", v(p, "room"));
		all.put("page", "1");
		all.put("limit", String.valueOf(Integer.MAX_VALUE));
		all.put("publicity", "1");
		return all;
	}

	Map<String, Object> ownerHouses(Map<String, String> p, Map<String, Object> me) {
		boolean onlyRead = "1".equals(v(p, "onlyread"));
		return page(p, byKey(ownerHouses, v(p, "key"), "Title", "House_Name").stream()
				.filter(o -> !onlyRead || ownerTelRead.contains(me.get("Yj_AgentID") + ":" + o.get("Yj_Owner_HouseID")))
				.filter(o -> onlyRead || ((v(p, "region").isEmpty() || v(p, "region").equals(o.get("Region")))
						&& (v(p, "trading_area").isEmpty() || v(p, "trading_area").equals(o.get("Trading_Area")))
						&& (v(p, "cooptype").isEmpty() || v(p, "cooptype").equals(o.get("Coop_Type")))))
				.collect(Collectors.toList()), o -> {
					Map<String, Object> r = out(o);
					boolean read = ownerTelRead.contains(me.get("Yj_AgentID") + ":" + o.get("Yj_Owner_HouseID"));
					r.putAll(map("Coop_TypeName", "1".equals(o.get("Coop_Type")) ? "出售" : "出租", "RegionName",
							s(areaNames.get(s(o.get("Region")))), "Trading_AreaName", s(areaNames.get(s(o.get("Trading_Area")))),
							"House_TypeName", label("House_Type", o.get("House_Type")), "Hits", o.getOrDefault("Hits", 0),
							"Contact_Tel", read ? o.get("Contact_Tel") : "", "IsReaded", read));
					return r;
				});
	}

	Map<String, Object> ownerTel(Map<String, String> p, Map<String, Object> me) {
		Map<String, Object> o = find(ownerHouses, "Yj_Owner_HouseID", v(p, "id"));
		if (o == null)
			return fail("该房源不存在");
		ownerTelRead.add(me.get("Yj_AgentID") + ":" + o.get("Yj_Owner_HouseID"));
		o.put("Hits", ((Number) o.getOrDefault("Hits", 0)).intValue() + 1);
		return ok("tel", o.get("Contact_Tel"));
	}

	Map<String, Object> communityList(Map<String, String> p) {
		List<Map<String, Object>> list = byKey(communities, v(p, "key"), "Name", "Addr").stream()
				.filter(c -> (v(p, "range").isEmpty() || v(p, "range").equals(c.get("Range")))
						&& (v(p, "region").isEmpty() || v(p, "region").equals(c.get("Region"))))
				.collect(Collectors.toList());
		return page(p, list, c -> {
			Map<String, Object> o = out(c);
			o.putAll(map("RangeName", s(areaNames.get(s(c.get("Range")))), "RegionName", s(areaNames.get(s(c.get("Region")))),
					"DistName", "", "Value", c.get("Name")));
			return o;
		});
	}

	// ---- cooperation ------------------------------------------------------------------------

	boolean active(Map<String, Object> j) {
		return "1".equals(j.get("Participation_Status")) && !"3".equals(j.get("Select_Status"));
	}

	List<Map<String, Object>> joinsOf(String source, Object sid, Predicate<Map<String, Object>> filter) {
		return joins.stream().filter(j -> j.get("Source_Type").equals(kind(source).source) && s(sid).equals(j.get("Sid"))
				&& filter.test(j)).collect(Collectors.toList());
	}

	static double progress(Map<String, Object> j) {
		return decimal(j.get("Participation_Progress"));
	}

	/** Own-list progress 1..6 of a listing: its most advanced join (1 when none). */
	int state(Kind k, Map<String, Object> l) {
		double best = 1;
		for (Map<String, Object> j : joinsOf(k.source, l.get(k.idKey), j -> active(j) || progress(j) == 6))
			best = Math.max(best, progress(j));
		return best >= 6 ? 6 : best >= 5.5 ? 5 : best >= 5 ? 4 : (int) best;
	}

	/** A-side counters of one join: join request, visit log to see, commission to split, comment to give. */
	int[] aPending(Map<String, Object> j) {
		double g = progress(j);
		return new int[] { active(j) && "01".contains(s(j.get("Select_Status"))) ? 1 : 0, active(j) && g == 3 ? 1 : 0,
				active(j) && g == 4 ? 1 : 0, g == 5.5 && s(j.get("AComment_Time")).isEmpty() ? 1 : 0 };
	}

	int[] pendingOf(Kind k, Map<String, Object> l) {
		int[] c = new int[4];
		for (Map<String, Object> j : joinsOf(k.source, l.get(k.idKey), j -> true))
			for (int i = 0; i < 4; i++)
				c[i] += aPending(j)[i];
		return c;
	}

	int[] pending(Kind k, Map<String, Object> me) {
		int[] c = new int[4];
		for (Map<String, Object> l : k.rows)
			if (mine(l, me))
				for (int i = 0; i < 4; i++)
					c[i] += pendingOf(k, l)[i];
		return c;
	}

	/** B-side pending by show code: "4" visit log to add, "5" split to confirm, "2" comment to give. */
	boolean bPending(Map<String, Object> j, String show) {
		double g = progress(j);
		Map<String, Object> deal = (Map<String, Object>) j.get("deal");
		switch (show) {
		case "4":
			return active(j) && "2".equals(j.get("Select_Status")) && g == 2;
		case "5":
			return active(j) && g == 5 && "0".equals(deal.get("Confirm")) && !j.get("Participationer").equals(deal.get("_centBy"));
		case "2":
			return g == 5.5 && s(j.get("BComment_Time")).isEmpty();
		default:
			return false;
		}
	}

	Map<String, Object> listingOf(Map<String, Object> j) {
		Kind k = kind(s(j.get("Source_Type")));
		return listingById(k, j.get("Sid"));
	}

	/** A join (§2.3) as viewer sees it, with its listing and both parties. */
	Map<String, Object> join(Map<String, Object> j, Map<String, Object> viewer) {
		Kind k = kind(s(j.get("Source_Type")));
		Map<String, Object> o = out(j);
		Map<String, Object> l = listingOf(j), b = agent(j.get("Participationer")), a = agent(j.get("Puber"));
		o.put("deal", out((Map<String, Object>) j.get("deal")));
		o.put("ParticipationerName", map("Name", b.get("Name"), "Image", b.get("Image"), "Mobile", b.get("Mobile")));
		o.put("PuberName", map("Name", a.get("Name"), "Image", a.get("Image"), "Mobile", a.get("Mobile")));
		Map<String, Object> other = viewer != null && viewer.get("Yj_AgentID").equals(j.get("Puber")) ? b : a;
		o.put("Name", other.get("Name"));
		o.put("Image", other.get("Image"));
		o.put(k == houses ? "house" : "client", l == null ? map() : listing(k, l, viewer));
		// The commission screens (NConfirmInput*) read the listing's split terms from the join itself.
		for (String key : new String[] { "Coop_Type", "Agency_Fee_Rate", "Agent_Rate", "Divided_Rate", "Divided_Way", "Divided_WayName",
				"Mini_Commission" })
			o.put(key, l == null ? "" : l.get(key));
		int[] c = aPending(j);
		o.putAll(map("newcjoin", c[0], "newcvisit", c[1], "tocent", c[2], "centok", bPending(j, "5") ? 1 : 0, "newcomp",
				(int) complaints.stream().filter(x -> x.get("Jid").equals(j.get("ID"))).count()));
		return o;
	}

	void message(Object to, String type, String title, String content, String parms, Object from) {
		messages.add(map("Yj_Collect_MsgboxID", id(), "Title", title, "Content", content, "Time", now(), "Is_Read", false,
				"MsgType", type, "Collecter", to, "Sender", from, "Parms", parms));
	}

	/** Tells the other party of join j what the acting agent did (events of §7's Parms). */
	void notifyOther(Map<String, Object> j, Map<String, Object> me, String eventToA, String eventToB, String what) {
		boolean toA = !me.get("Yj_AgentID").equals(j.get("Puber"));
		Object to = toA ? j.get("Puber") : j.get("Participationer");
		String parms = (toA ? eventToA : eventToB) + "-" + j.get("Sid") + "," + j.get("Source_Type") + "," + j.get("ID") + ","
				+ j.get("Participation_Progress");
		message(to, "2", "合作提醒", me.get("Name") + what + "：" + title(kind(s(j.get("Source_Type"))), listingOf(j)), parms,
				me.get("Yj_AgentID"));
	}

	Map<String, Object> doJoin(Map<String, String> p, Map<String, Object> me) {
		Kind k = kind(v(p, "cooptype"));
		Map<String, Object> l = listingById(k, v(p, "sid"));
		if (l == null || "0".equals(l.get("House_Status")))
			return fail("合作不存在");
		if (mine(l, me))
			return fail("不能应标自己的合作");
		if ("4".equals(l.get("House_Status")))
			return fail("合作已关闭");
		if (!joinsOf(k.source, l.get(k.idKey), j -> j.get("Participationer").equals(me.get("Yj_AgentID"))).isEmpty())
			return fail("已经应标");
		String time = now();
		Map<String, Object> j = map("ID", id(), "Source_Type", k.source, "Sid", l.get(k.idKey), "Puber", l.get("Puber"),
				"Participationer", me.get("Yj_AgentID"), "Select_Status", "0", "Participation_Status", "1",
				"Participation_Progress", "1", "Participation_Time", time, "Select_Time", "", "Visit_Time", "", "Deal_Time", "",
				"Allocation_Time", "", "AComment_Time", "", "BComment_Time", "", "LastUpdate_Time", time,
				"DealAuditStatus", "", "Remark", v(p, "remark"), "deal", map());
		joins.add(j);
		events.add(map("uidname", me.get("Name"), "desc", "应标了 " + title(k, l), "Time", time));
		notifyOther(j, me, "1", "2", "应标了您的合作");
		return ok("msg", "应标成功");
	}

	/** The join named by key (jid / joinid) when the session agent is one of its parties. */
	Map<String, Object> party(Map<String, String> p, String key, Map<String, Object> me) {
		Map<String, Object> j = find(joins, "ID", v(p, key));
		return j != null && (me.get("Yj_AgentID").equals(j.get("Puber")) || me.get("Yj_AgentID").equals(j.get("Participationer")))
				? j : null;
	}

	Map<String, Object> listingJoins(Map<String, String> p, Map<String, Object> me) {
		Kind k = kind(v(p, "type"));
		Map<String, Object> l = listingById(k, v(p, "sid"));
		if (l == null || !mine(l, me))
			return fail("该合作不存在");
		return page(p, joinsOf(k.source, l.get(k.idKey), j -> (v(p, "jid").isEmpty() || v(p, "jid").equals(j.get("ID")))
				&& (v(p, "state").isEmpty() || v(p, "state").equals(j.get("Participation_Status")))), j -> join(j, me));
	}

	Map<String, Object> myJoins(Map<String, String> p, Map<String, Object> me) {
		List<Map<String, Object>> list = joins.stream().filter(j -> j.get("Participationer").equals(me.get("Yj_AgentID"))
				&& kind(v(p, "type")).source.equals(j.get("Source_Type"))
				&& (v(p, "jid").isEmpty() || v(p, "jid").equals(j.get("ID")))
				&& (!"1".equals(v(p, "status")) || active(j))
				&& (v(p, "show").isEmpty() || bPending(j, v(p, "show")))).collect(Collectors.toList());
		list.sort(Comparator.comparing((Map<String, Object> j) -> s(j.get("LastUpdate_Time"))).reversed());
		return page(p, list, j -> join(j, me));
	}

	void touch(Map<String, Object> j, String progress, String timeKey) {
		if (progress != null)
			j.put("Participation_Progress", progress);
		if (timeKey != null)
			j.put(timeKey, now());
		j.put("LastUpdate_Time", now());
	}

	Map<String, Object> selectJoin(Map<String, String> p, Map<String, Object> me) {
		Map<String, Object> j = party(p, "joinid", me);
		if (j == null || !me.get("Yj_AgentID").equals(j.get("Puber")))
			return fail("该应标不存在");
		if (!active(j) || !"01".contains(s(j.get("Select_Status"))))
			return fail("该应标已处理");
		boolean accept = "1".equals(v(p, "result"));
		j.put("Select_Status", accept ? "2" : "3");
		touch(j, accept ? "2" : null, "Select_Time");
		notifyOther(j, me, "1", "2", accept ? "接受了您的应标" : "淘汰了您的应标");
		return ok("msg", accept ? "已选择该经纪人合作" : "已淘汰");
	}

	/** A party's join that is accepted and still running, or null. */
	Map<String, Object> running(Map<String, String> p, String key, Map<String, Object> me) {
		Map<String, Object> j = party(p, key, me);
		return j != null && active(j) && "2".equals(j.get("Select_Status")) ? j : null;
	}

	Map<String, Object> saveVisit(Map<String, String> p, Map<String, Object> me) {
		Map<String, Object> j = running(p, "jid", me);
		if (j == null)
			return fail("合作未开始或已结束");
		if (v(p, "content").isEmpty())
			return fail("请填写带看内容");
		visits.add(map("ID", id(), "Jid", j.get("ID"), "Person", me.get("Yj_AgentID"), "Visit_Way", v(p, "isturnup"),
				"Visit_WayName", label("Visit_Way", v(p, "isturnup")), "Time", now(), "Content", v(p, "content"),
				"Enclosure", v(p, "encolsure")));
		touch(j, progress(j) < 3 ? "3" : null, "Visit_Time");
		notifyOther(j, me, "7", "3", "添加了带看日志");
		return ok("msg", "带看日志已保存");
	}

	Map<String, Object> deal(Map<String, String> p, Map<String, Object> me) {
		Map<String, Object> j = running(p, "jid", me);
		if (j == null)
			return fail("合作未开始或已结束");
		if (v(p, "total_price").isEmpty() && v(p, "deal_price").isEmpty())
			return fail("请填写成交价格");
		List<String> contract = Arrays.stream(v(p, "contract").split(",")).filter(x -> !x.isBlank()).collect(Collectors.toList());
		j.put("deal", map("Yj_Coop_RecordID", id(), "Total_Price", v(p, "total_price"), "Deal_Price", v(p, "deal_price"),
				"Deal_Area", v(p, "deal_area"), "Unit", v(p, "unit"), "UnitName", label("Unit", v(p, "unit")), "Net_no",
				v(p, "net_no"), "Contract_No", v(p, "contract_no"), "Contract_Enclosures", server.gson.toJson(contract),
				"CommissionA", "", "CommissionB", "", "Confirm", ""));
		j.put("DealAuditStatus", "1");
		touch(j, "4", "Deal_Time");
		Map<String, Object> l = listingOf(j);
		l.put("DealAudit_Status", "1");
		for (Map<String, Object> other : joinsOf(s(j.get("Source_Type")), j.get("Sid"), x -> x != j && active(x)))
			other.put("Participation_Status", "7");
		events.add(map("uidname", me.get("Name"), "desc", "成交了 " + title(kind(s(j.get("Source_Type"))), l), "Time", now()));
		notifyOther(j, me, "7", "4", "录入了成交信息");
		return ok("msg", "成交信息已录入");
	}

	Map<String, Object> cent(Map<String, String> p, Map<String, Object> me) {
		Map<String, Object> j = running(p, "jid", me);
		if (j == null || progress(j) < 4)
			return fail("请先录入成交信息");
		Map<String, Object> deal = (Map<String, Object>) j.get("deal");
		deal.putAll(map("CommissionA", v(p, "commissiona"), "CommissionB", v(p, "commissionb"), "Confirm", "0", "_centBy",
				me.get("Yj_AgentID")));
		touch(j, "5", "Allocation_Time");
		notifyOther(j, me, "8", "5", "录入了分佣信息，请确认");
		return ok("msg", "分佣信息已提交");
	}

	Map<String, Object> centOk(Map<String, String> p, Map<String, Object> me) {
		Map<String, Object> j = joins.stream().filter(x -> v(p, "jid").equals(((Map<String, Object>) x.get("deal")).get("Yj_Coop_RecordID")))
				.findFirst().orElse(null);
		if (j == null || !(me.get("Yj_AgentID").equals(j.get("Puber")) || me.get("Yj_AgentID").equals(j.get("Participationer"))))
			return fail("该成交不存在");
		Map<String, Object> deal = (Map<String, Object>) j.get("deal");
		if (progress(j) != 5 || !"0".equals(deal.get("Confirm")))
			return fail("没有待确认的分佣");
		if (me.get("Yj_AgentID").equals(deal.get("_centBy")))
			return fail("请等待对方确认");
		boolean agree = "1".equals(v(p, "result"));
		deal.put("Confirm", agree ? "1" : "2");
		if (agree) {
			j.put("DealAuditStatus", "2");
			listingOf(j).put("DealAudit_Status", "2");
		}
		touch(j, agree ? "5.5" : null, null); // a refused split stays at step 5 (Confirm "2"): the progress screens offer to split again
		notifyOther(j, me, "8", "6", agree ? "确认了分佣" : "拒绝了分佣");
		return ok("msg", agree ? "已确认分佣" : "已拒绝分佣");
	}

	/** comment.save, closejoin (A) and exit (B): a comment on the other party plus the step. */
	Map<String, Object> evaluate(Map<String, String> p, Map<String, Object> me, String how) {
		Map<String, Object> j = party(p, "jid", me);
		if (j == null)
			return fail("该合作不存在");
		boolean isA = me.get("Yj_AgentID").equals(j.get("Puber"));
		String side = isA ? "AComment_Time" : "BComment_Time";
		if ("closejoin".equals(how) && !isA || "exit".equals(how) && isA)
			return fail("无权进行此操作");
		if (!"comment".equals(how) && !active(j))
			return fail("合作已结束");
		if ("comment".equals(how) && !s(j.get(side)).isEmpty())
			return fail("您已评价过");
		boolean starred = !v(p, "honesty").isEmpty() || !v(p, "content").isEmpty();
		if ("comment".equals(how) && !starred)
			return fail("请填写评价");
		if (starred) {
			comments.add(map("ID", id(), "Jid", j.get("ID"), "Target", isA ? j.get("Participationer") : j.get("Puber"),
					"Person", me.get("Yj_AgentID"), "Content", v(p, "content"), "Honesty", number(p, "honesty", 5), "Zeal",
					number(p, "zeal", 5), "Expertise", number(p, "expertise", 5), "Evaluate", v(p, "evaluate"), "Time", now(),
					"IsDeal", ((Map<String, Object>) j.get("deal")).isEmpty() ? "0" : "1"));
			j.put(side, now());
		}
		if ("closejoin".equals(how))
			j.put("Participation_Status", "5");
		if ("exit".equals(how))
			j.put("Participation_Status", "3");
		touch(j, !s(j.get("AComment_Time")).isEmpty() && !s(j.get("BComment_Time")).isEmpty() && progress(j) >= 5.5 ? "6" : null, null);
		notifyOther(j, me, "7", "9", "closejoin".equals(how) ? "结束了合作" : "exit".equals(how) ? "退出了合作" : "评价了您");
		return ok("msg", "操作成功");
	}

	Map<String, Object> complain(Map<String, String> p, Map<String, Object> me) {
		Map<String, Object> j = party(p, "joinid", me);
		if (j == null)
			return fail("该合作不存在");
		if (v(p, "content").isEmpty())
			return fail("请填写投诉内容");
		complaints.add(map("ID", id(), "Jid", j.get("ID"), "By", me.get("Yj_AgentID"), "Against",
				me.get("Yj_AgentID").equals(j.get("Puber")) ? j.get("Participationer") : j.get("Puber"), "Type", v(p, "type"),
				"Topic", v(p, "topic"), "Content", v(p, "content"), "ArgContent", v(p, "argcontent"), "Enclosure",
				v(p, "enclosure"), "Time", now()));
		return ok("msg", "投诉已提交");
	}

	// ---- agents, friends, ranking -----------------------------------------------------------

	Map<String, Object> agentDetail(Map<String, String> p) {
		Map<String, Object> a = agent(v(p, "id")), viewer = viewer(p);
		if (a == null)
			return fail("该经纪人不存在");
		double[] score = scores(a.get("Yj_AgentID"));
		Map<String, Object> st = statis(a);
		Map<String, Object> item = map("Yj_AgentID", a.get("Yj_AgentID"), "Name", a.get("Name"), "Image", a.get("Image"),
				"Mobile", a.get("Mobile"), "Enterprise", a.get("Enterprise"), "Store", a.get("Store"), "Integral", integral(a),
				"Trans_Count", transCount(a), "Auth_Status", a.get("Auth_Status"), "Sincere", s(score[0]), "Enthusiasm",
				s(score[1]), "Professional_Quality", s(score[2]), "IsFocus", follows(viewer, a), "statistics", st);
		Map<String, Object> r = ok("item", item, "stat", st);
		String[] penalties = { "cooperate", "shambargain", "shamclient", "shamhouse", "maliciouscompetition" };
		for (int i = 0; i < penalties.length; i++) {
			String type = s(i + 1);
			r.put(penalties[i], (int) complaints.stream().filter(c -> c.get("Against").equals(a.get("Yj_AgentID"))
					&& type.equals(c.get("Type"))).count());
		}
		return r;
	}

	Map<String, Object> agentComments(Map<String, String> p) {
		String id = v(p, "id"), type = v(p, "type");
		double[] score = scores(id);
		Map<String, Object> r = page(p, comments.stream().filter(c -> c.get("Target").equals(id)
				&& (type.isEmpty() || "0".equals(type) || type.equals(c.get("Evaluate")))).collect(Collectors.toList()), c -> {
					Map<String, Object> o = out(c);
					Map<String, Object> author = agent(c.get("Person"));
					o.putAll(map("PersonName", map("Name", author.get("Name"), "Image", author.get("Image")), "Name",
							author.get("Name"), "Image", author.get("Image")));
					return o;
				});
		r.putAll(map("honesty", score[0], "zeal", score[1], "expertise", score[2]));
		return r;
	}

	Map<String, Object> searchAgents(Map<String, String> p, Map<String, Object> me) {
		String type = v(p, "type"), key = v(p, "key");
		if ("0".equals(type) && key.isEmpty())
			return fail("请输入手机号或姓名");
		return page(p, others(me, a -> "0".equals(type) || !key.isEmpty() ? s(a.get("Mobile")).contains(key) || s(a.get("Name")).contains(key)
				: !"2".equals(type) || !s(me.get("Enterprise")).isEmpty() && me.get("Enterprise").equals(a.get("Enterprise"))),
				a -> card(a, me));
	}

	Map<String, Object> focus(Map<String, String> p, Map<String, Object> me) {
		String targets = v(p, "focuseds").isEmpty() ? v(p, "focused") : v(p, "focuseds");
		int added = 0;
		for (String id : targets.split(",")) {
			Map<String, Object> a = agent(id.trim());
			if (a == null || a == me || follows(me, a))
				continue;
			follows.add(map("Focuser", me.get("Yj_AgentID"), "Focused", a.get("Yj_AgentID"), "Remark", v(p, "remark"), "Time", now()));
			message(a.get("Yj_AgentID"), "4", "新的粉丝", me.get("Name") + "关注了您", "", me.get("Yj_AgentID"));
			added++;
		}
		return added > 0 ? ok("msg", "关注成功") : fail(targets.isEmpty() ? "请选择经纪人" : "已经关注或不能关注");
	}

	Map<String, Object> friends(Map<String, String> p, Map<String, Object> me) {
		boolean mineFollows = !"2".equals(v(p, "type"));
		return page(p, follows.stream().filter(f -> f.get(mineFollows ? "Focuser" : "Focused").equals(me.get("Yj_AgentID")))
				.collect(Collectors.toList()), f -> {
					Map<String, Object> focused = agent(f.get("Focused")), focuser = agent(f.get("Focuser"));
					Map<String, Object> other = mineFollows ? focused : focuser;
					return map("Focused", focused.get("Yj_AgentID"), "FocusedName", focused.get("Name"), "FocusedMobile",
							focused.get("Mobile"), "FocusedMobil", focused.get("Mobile"), "FocusedImage", focused.get("Image"),
							"FocusedAgent", card(focused, me), "Focuser", focuser.get("Yj_AgentID"), "FocuserName",
							focuser.get("Name"), "FocuserMobile", focuser.get("Mobile"), "FocuserMobil", focuser.get("Mobile"),
							"FocuserImage", focuser.get("Image"), "Remark", f.get("Remark"), "IsMutual",
							follows(focused, focuser), "CountFr", follows.stream().filter(x -> x.get("Focuser")
									.equals(other.get("Yj_AgentID"))).count(), "CountFd",
							follows.stream().filter(x -> x.get("Focused").equals(other.get("Yj_AgentID"))).count());
				});
	}

	Map<String, Object> charts(Map<String, String> p) {
		Map<String, Object> viewer = viewer(p);
		List<Map<String, Object>> list = new ArrayList<>(agents);
		list.sort(Comparator.comparing(a -> -integral(a)));
		list = list.subList(0, Math.min(list.size(), number(p, "top", list.size())));
		Map<String, Object> r = page(p, list, a -> map("id", a.get("Yj_AgentID"), "name", a.get("Name"), "image",
				a.get("Image"), "integral", integral(a), "isfocused", follows(viewer, a) ? "1" : "0", "Mobile", a.get("Mobile")));
		r.put("maxvalue", list.isEmpty() ? "0" : s(integral(list.get(0))));
		return r;
	}

	// ---- messages, subscriptions, feeds -----------------------------------------------------

	Map<String, Object> inbox(Map<String, String> p, Map<String, Object> me) {
		String isread = v(p, "isread"), type = v(p, "type"), pushtype = v(p, "pushtype");
		List<Map<String, Object>> list = messages.stream().filter(m -> m.get("Collecter").equals(me.get("Yj_AgentID"))
				&& (!"1".equals(isread) || Boolean.TRUE.equals(m.get("Is_Read")))
				&& (!"2".equals(isread) || !Boolean.TRUE.equals(m.get("Is_Read")))
				&& (type.isEmpty() || "0".equals(type) || type.equals(m.get("MsgType"))
						|| "5".equals(type) && "2".equals(m.get("MsgType")))
				&& (pushtype.isEmpty() || ("2".equals(pushtype) ? "25" : "13").contains(s(m.get("MsgType")))))
				.collect(Collectors.toList());
		list.sort(Comparator.comparing(m -> -Long.parseLong(s(m.get("Yj_Collect_MsgboxID")))));
		return page(p, list, Store::out);
	}

	Map<String, Object> withMessage(Map<String, String> p, Map<String, Object> me, java.util.function.Consumer<Map<String, Object>> action) {
		Map<String, Object> m = find(messages, "Yj_Collect_MsgboxID", v(p, "id"));
		if (m == null || !m.get("Collecter").equals(me.get("Yj_AgentID")))
			return fail("消息不存在");
		action.accept(m);
		return ok();
	}

	Map<String, Object> subscribe(Map<String, String> p, Map<String, Object> me) {
		List<String[]> wanted = new ArrayList<>();
		if (!v(p, "housename").isEmpty())
			wanted.add(new String[] { v(p, "housename"), v(p, "houseid") });
		for (String id : v(p, "houseids").split(",")) {
			Map<String, Object> c = find(communities, "ID", id.trim());
			if (c != null)
				wanted.add(new String[] { s(c.get("Name")), id.trim() });
		}
		if (wanted.isEmpty())
			return fail("请选择楼盘");
		for (String[] w : wanted) {
			if (mineOf(rss, me).stream().anyMatch(r -> r.get("HouseName").equals(w[0])))
				continue;
			if (mineOf(rss, me).size() >= 10)
				return fail("最多订阅10个楼盘");
			rss.add(map("Agent", me.get("Yj_AgentID"), "HouseName", w[0], "HouseID", w[1], "Time", now()));
		}
		return ok("msg", "订阅成功");
	}

	Map<String, Object> customOf(Map<String, Object> me) {
		Map<String, Object> item = map("DistName", s(areaNames.get(s(me.get("Area")))) + " "
				+ s(areaNames.get(s(me.get("Business_Circles")))), "Houses", "");
		for (int i = 1; i <= 8; i++)
			item.put("R" + i, "0");
		for (int i = 1; i <= 4; i++)
			item.put("T" + i, "0");
		item.putAll(custom.getOrDefault(s(me.get("Yj_AgentID")), map()));
		return item;
	}

	Map<String, Object> saveCustom(Map<String, String> p, Map<String, Object> me) {
		Map<String, Object> c = map("Houses", v(p, "houses"));
		List<String> types = Arrays.asList(v(p, "types").split(",")), rooms = Arrays.asList(v(p, "rooms").split(","));
		for (int i = 1; i <= 4; i++)
			c.put("T" + i, types.contains(s(i)) ? "1" : "0");
		for (int i = 1; i <= 8; i++)
			c.put("R" + i, rooms.contains(s(i)) ? "1" : "0");
		custom.put(s(me.get("Yj_AgentID")), c);
		return ok("msg", "保存成功");
	}

	Map<String, Object> interest(Map<String, String> p) {
		Map<String, Object> viewer = viewer(p);
		List<Object[]> feed = new ArrayList<>();
		for (Kind k : List.of(houses, clients))
			for (Map<String, Object> l : k.rows)
				if (visible(l, viewer, "1") && (v(p, "key").isEmpty() || s(l.get("House")).contains(v(p, "key"))))
					feed.add(new Object[] { k, l });
		feed.sort(Comparator.comparing(x -> s(((Map<String, Object>) x[1]).get("UpdateTime")), Comparator.reverseOrder()));
		String lasttime = feed.isEmpty() ? now() : s(((Map<String, Object>) feed.get(0)[1]).get("UpdateTime"));
		Map<String, Object> r = page(p, feed, x -> {
			Kind k = (Kind) x[0];
			Map<String, Object> l = (Map<String, Object>) x[1], a = agent(l.get("Puber"));
			boolean house = k == houses, sale = "1".equals(l.get("Coop_Type"));
			Map<String, Object> who = new LinkedHashMap<>();
			for (Map<String, Object> j : joinsOf(k.source, l.get(k.idKey), j -> true))
				who.put(s(j.get("Participationer")), agent(j.get("Participationer")).get("Name"));
			String pics = ((List<Map<String, Object>>) l.getOrDefault("_pics", List.of())).stream()
					.map(pic -> s(pic.get("Pic_Url"))).collect(Collectors.joining(","));
			String dealt = joinsOf(k.source, l.get(k.idKey), j -> progress(j) >= 4 && !"3".equals(j.get("Participation_Status"))).isEmpty() ? "1" : "2";
			return map("CoopID", l.get(k.idKey), "CoopType", k.source, "Title", title(k, l), "SubTitle",
					s(areaNames.get(s(l.get(house ? "Region" : "Range")))) + " " + s(l.get("Area")),
					"Price", house ? (sale ? l.get("Total_Price") : l.get("Unit_Price")) : l.get("Min_Total_Price"),
					"UnitName", house && !sale ? label("Unit", l.get("Unit")) : "万元",
					"HouseTypeName", house ? (sale ? "出售" : "出租") : (sale ? "求购" : "求租"), "PubID", l.get("Puber"),
					"PubImg", a.get("Image"), "PubName", a.get("Name"), "PubMobile", a.get("Mobile"), "PubTime", l.get("UpdateTime"),
					"PubTimeName", timeName(l.get("UpdateTime")), "DistAndTime", timeName(l.get("UpdateTime")), "HitCount",
					l.get("Hits"), "TackCount", who.size(), "Coop_Status", "4".equals(l.get("House_Status")) ? "3" : dealt,
					"Joins", who, "Pics", pics, "Pusher", a.get("Name"), "PusherImage", a.get("Image"), "PushTimeName",
					timeName(l.get("UpdateTime")), "PushSource", house ? "房源" : "客源", "CoopTitle", title(k, l),
					"lasttime", lasttime);
		});
		r.putAll(map("lasttime", lasttime, "agid", viewer == null ? "" : viewer.get("Yj_AgentID"), "count", s(r.get("count"))));
		return r;
	}

	static int live(Kind k) {
		return (int) k.rows.stream().filter(l -> "1".equals(l.get("House_Status"))).count();
	}

	Map<String, Object> counts() {
		double[] avg = new double[3], min = new double[3];
		String[] keys = { "Honesty", "Zeal", "Expertise" };
		for (int i = 0; i < 3; i++) {
			String key = keys[i];
			avg[i] = Math.round(comments.stream().mapToDouble(c -> decimal(c.get(key))).average().orElse(0) * 10) / 10.0;
			min[i] = comments.stream().mapToDouble(c -> decimal(c.get(key))).min().orElse(0);
		}
		return ok("count_agent", agents.size(), "count_cooping", (int) joins.stream().filter(this::active).count(),
				"count_deal", (int) joins.stream().filter(j -> progress(j) >= 4).count(), "count_coop_house",
				live(houses), "count_coop_client", live(clients),
				"avg_honesty", avg[0], "avg_zeal", avg[1], "avg_expertise", avg[2], "min_honesty", min[0], "min_zeal", min[1],
				"min_expertise", min[2]);
	}
}
