package stubserver;

import static com.veldetix.zhaofang.testsupport.Host.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.testsupport.Host;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/** A bad sign is refused; calls that need a login check the session key; login checks the password. */
public class SignAndSessionTest {

	static String post(String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Host.server().url() + "api/common").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void badSignIsRefused() throws Exception {
		Map<String, String> params = new TreeMap<>();
		params.put("apiname", "web.community.list");
		params.put("app_key", ConstantsConfig.APP_KEY);
		params.put("key", "");
		String sign = StubServer.sign(params);
		String good = post("apiname=web.community.list&app_key=" + ConstantsConfig.APP_KEY + "&key=&sign=" + sign);
		String bad = post("apiname=web.community.list&app_key=" + ConstantsConfig.APP_KEY + "&key=x&sign=" + sign);
		assertFalse(good, good.contains("\"issucc\":false"));
		assertEquals("{\"issucc\":false,\"msg\":\"签名错误\",\"errcode\":\"\"}", bad);
	}

	@Test
	public void sessionAndPasswordAreChecked() {
		String mobile = Host.newMobile();
		Map<String, Object> reg = Host.register(mobile, "pass-1");
		Map<String, Object> wrong = call("agent.person.owndetail", "uid", mobile, "ukey", "not-the-key");
		assertEquals(false, wrong.get("issucc"));
		assertEquals("0x32006", wrong.get("errcode"));
		assertEquals(true, call("agent.person.owndetail", "uid", mobile, "ukey", (String) reg.get("code")).get("issucc"));

		assertEquals("0x32006", call("agent.login", "uid", mobile, "pwd", MD5Utils.ecode("pass-2")).get("errcode"));
		assertEquals("a login keeps the session key", reg.get("code"), Host.signIn(mobile, "pass-1").get("code"));
		assertEquals("0x32013", call("comm.sendcode", "to", mobile, "exsit", "1").get("errcode"));
		assertEquals(false, call("agent.reg", "tel", Host.newMobile(), "code", "000000", "pwd", "x").get("issucc"));
	}
}
