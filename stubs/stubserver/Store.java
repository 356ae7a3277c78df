/*
 * Part of the stand-in for the app's backend server: the state (agents, sessions, SMS codes,
 * listings, joins, messages ...) held in memory, seeded from seed.json, and the handler of every
 * apiname of the client's API.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BiFunction;
import java.util.function.Function;

class Store {
	static final String SESSION_INVALID = "0x32006";
	static final String MOBILE_EXISTS = "0x32013";

	private final StubServer server;
	private final Random random = new Random();
	private int nextId = 100;
	final List<Map<String, Object>> agents = new ArrayList<>();
	final Map<String, String> sessions = new HashMap<>(); // mobile -> session key
	final Map<String, String> smsCodes = new HashMap<>(); // mobile -> last code sent
	final Map<String, byte[]> files = new HashMap<>(); // path -> content

	Store(StubServer server) {
		this.server = server;
		files.put("/update/version.xml", ("<update><version>1</version><name>zhaofang.apk</name><url>"
				+ "update/zhaofang.apk</url></update>").getBytes(StandardCharsets.UTF_8));
	}

	void register(Map<String, Function<Map<String, String>, Map<String, Object>>> h) {
		h.put("comm.sendcode", this::sendCode);
		h.put("agent.reg", this::reg);
		h.put("agent.login", this::login);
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

	String id() {
		return String.valueOf(++nextId);
	}

	Map<String, Object> agentBy(String key, Object value) {
		for (Map<String, Object> a : agents)
			if (String.valueOf(value).equals(String.valueOf(a.get(key))))
				return a;
		return null;
	}

	/** Wraps a handler that needs a login: uid + ukey must name a live session. */
	Function<Map<String, String>, Map<String, Object>> auth(
			BiFunction<Map<String, String>, Map<String, Object>, Map<String, Object>> handler) {
		return p -> {
			String uid = p.getOrDefault("uid", "");
			String key = sessions.get(uid);
			if (key == null || !key.equals(p.get("ukey"))) {
				Map<String, Object> m = fail("登录已失效，请重新登录");
				m.put("errcode", SESSION_INVALID);
				return m;
			}
			return handler.apply(p, agentBy("Mobile", uid));
		};
	}

	byte[] file(String path) {
		return files.get(path);
	}

	Map<String, Object> upload(String path, List<Multipart> parts, Map<String, String> query) {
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
		return map("issucc", false, "msg", "", "errcode", "");
	}

	// ---- account ----------------------------------------------------------------------------

	Map<String, Object> sendCode(Map<String, String> p) {
		String to = p.getOrDefault("to", "");
		if (to.isEmpty())
			return fail("请输入手机号");
		if ("1".equals(p.get("exsit")) && agentBy("Mobile", to) != null) {
			Map<String, Object> m = fail("该手机号已注册");
			m.put("errcode", MOBILE_EXISTS);
			return m;
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(to, code);
		return ok("msg", code, "code", code);
	}

	boolean codeOk(String mobile, String code) {
		return code != null && code.equals(smsCodes.get(mobile));
	}

	Map<String, Object> reg(Map<String, String> p) {
		String tel = p.getOrDefault("tel", "");
		if (agentBy("Mobile", tel) != null) {
			Map<String, Object> m = fail("该手机号已注册");
			m.put("errcode", MOBILE_EXISTS);
			return m;
		}
		if (!codeOk(tel, p.get("code")))
			return fail("验证码错误");
		smsCodes.remove(tel);
		Map<String, Object> a = newAgent(tel, p.getOrDefault("pwd", ""), tel);
		a.put("Area", p.getOrDefault("range", ""));
		a.put("Business_Circles", p.getOrDefault("region", ""));
		a.put("Inviter", p.getOrDefault("inviter", ""));
		return loginAnswer(a);
	}

	Map<String, Object> newAgent(String mobile, String pwd, String name) {
		Map<String, Object> a = map("Yj_AgentID", id(), "Mobile", mobile, "Password", pwd, "Name", name,
				"Image", "", "City", "1", "Auth_Status", "0", "Auth_Credentials", "", "Auth_CredentialsImage", "",
				"Auth_CredentialsImage2", "", "Integral", 0, "Area", "", "Business_Circles", "");
		agents.add(a);
		return a;
	}

	Map<String, Object> loginAnswer(Map<String, Object> a) {
		String mobile = (String) a.get("Mobile");
		String key = sessions.computeIfAbsent(mobile, m -> Long.toHexString(random.nextLong()));
		return ok("code", key, "jfshopurl", "", "id", a.get("Yj_AgentID"), "uid", mobile, "cname", a.get("Name"),
				"cityid", a.get("City"), "agent", a);
	}

	Map<String, Object> login(Map<String, String> p) {
		Map<String, Object> a = agentBy("Mobile", p.getOrDefault("uid", ""));
		if (a == null || !String.valueOf(a.get("Password")).equalsIgnoreCase(p.getOrDefault("pwd", ""))) {
			Map<String, Object> m = fail("用户名或密码错误");
			m.put("errcode", SESSION_INVALID);
			return m;
		}
		return loginAnswer(a);
	}
}
