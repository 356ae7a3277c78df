package com.veldetix.zhaofang.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.commom.zfw.IMLoginUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;

import cn.jpush.im.android.api.JMessageClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test support shared by the app tests: one stand-in server per JVM (its url() in the system
 * property zhaofang.server before any app class reads ConstantsConfig), waiting on the main
 * looper, and logging an agent in the way the app stores it (SharedPreferences "USER").
 */
public final class Host {
	private static final StubServer SERVER = StubServer.start(0);

	static {
		System.setProperty("zhaofang.server", SERVER.url());
		// the local-IP probe connects to this machine, not to an outside host
		System.setProperty("zhaofang.ipprobe", "127.0.0.1");
	}

	private Host() {
	}

	/** The server of this JVM; started, and zhaofang.server set to it, when this class loads. */
	public static StubServer server() {
		return SERVER;
	}

	/** Idles the main looper until cond holds; fails after about 10 s. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10_000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met within 10 s");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** POSTs a signed form request to api/common (or api/city) and returns the JSON answer. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> call(String apiname, String... keyValues) {
		TreeMap<String, String> params = new TreeMap<>();
		params.put("apiname", apiname);
		params.put("timestamp", String.valueOf(System.currentTimeMillis()));
		params.put("cityid", "1");
		params.put("app_key", ConstantsConfig.APP_KEY);
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		params.put("sign", StubServer.sign(params));
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet())
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
					.append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server().url() + "api/common").openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A mobile number not registered on the server yet. */
	public static String newMobile() {
		while (true) {
			String mobile = String.format("15%09d", (long) (Math.random() * 1e9));
			if (Boolean.TRUE.equals(call("comm.sendcode", "to", mobile, "type", "1", "exsit", "1").get("issucc")))
				return mobile;
		}
	}

	/** Registers mobile on the server (comm.sendcode, agent.reg); returns the agent.reg answer. */
	public static Map<String, Object> register(String mobile, String password) {
		Map<String, Object> sent = call("comm.sendcode", "to", mobile, "type", "1", "op", "", "exsit", "1");
		Map<String, Object> reg = call("agent.reg", "tel", mobile, "code", String.valueOf(sent.get("msg")),
				"pwd", MD5Utils.ecode(password), "range", "", "region", "", "type", "1", "inviter", "");
		if (!Boolean.TRUE.equals(reg.get("issucc")))
			throw new AssertionError("agent.reg failed: " + reg.get("msg"));
		return reg;
	}

	/** agent.login of a registered agent; returns the answer (code = session key, agent = record). */
	public static Map<String, Object> signIn(String mobile, String password) {
		Map<String, Object> r = call("agent.login", "uid", mobile, "pwd", MD5Utils.ecode(password));
		if (!Boolean.TRUE.equals(r.get("issucc")))
			throw new AssertionError("agent.login failed: " + r.get("msg"));
		return r;
	}

	/** Registers mobile, then logs it in and stores the login (see login). */
	public static Map<String, Object> registerAndLogin(Context context, String mobile, String password) {
		register(mobile, password);
		return login(context, mobile, password);
	}

	/**
	 * Logs a registered agent in with agent.login and stores the login in SharedPreferences
	 * "USER" the way the app does (uid, code, pwd, myid, phone, cname, cityid, photo,
	 * authstatus). Returns the login answer (its "agent" holds the agent record).
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> login(Context context, String mobile, String password) {
		Map<String, Object> r = signIn(mobile, password);
		Map<String, Object> agent = (Map<String, Object>) r.get("agent");
		context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
				.putString("uid", (String) r.get("uid"))
				.putString("code", (String) r.get("code"))
				.putString("pwd", MD5Utils.ecode(password))
				.putString("myid", String.valueOf(r.get("id")))
				.putString("phone", (String) r.get("uid"))
				.putString("cname", String.valueOf(r.get("cname")))
				.putString("cityid", String.valueOf(r.get("cityid")))
				.putString("photo", String.valueOf(agent.get("Image")))
				.putString("authstatus", String.valueOf(agent.get("Auth_Status")))
				.commit();
		return r;
	}

	/** call() with the session (uid, ukey) of a login answer, as a logged-in app sends it. */
	public static Map<String, Object> callAs(Map<String, Object> login, String apiname, String... keyValues) {
		String[] all = Arrays.copyOf(keyValues, keyValues.length + 4);
		System.arraycopy(new String[] { "uid", (String) login.get("uid"), "ukey", (String) login.get("code") }, 0, all,
				keyValues.length, 4);
		return call(apiname, all);
	}

	/** A new mobile, registered on the server with password (see register). */
	public static String registered(String password) {
		String mobile = newMobile();
		register(mobile, password);
		return mobile;
	}

	/** The answer, once it is checked to be a success (issucc). */
	public static Map<String, Object> ok(Map<String, Object> answer) {
		assertTrue(String.valueOf(answer.get("msg")), Boolean.TRUE.equals(answer.get("issucc")));
		return answer;
	}

	/** Publishes a house for sale (阳光花园, 200万, 100㎡; split 5:5 of a 2.00% fee) as login; returns its id. */
	public static String publishHouse(Map<String, Object> login) {
		String id = (String) ok(callAs(login, "agent.coop.house.apppub.step1", "id", "", "isnew", "1", "coop_type", "1",
				"house", "阳光花园", "houseid", "0", "range", "1", "region", "1", "uprice", "200", "unit", "0", "rooms", "2",
				"halls", "1", "toilets", "1", "area", "100", "floor", "6", "onfloor", "3")).get("id");
		ok(callAs(login, "agent.coop.house.apppub.step2", "chid", id, "isnew", "1", "rate", "6", "fee_rate", "2.00",
				"mini", "0", "visitor", "1", "signatory", "1", "publicity", "1", "visiblefriends", ""));
		return id;
	}

	/** Logs the agent with this phone in to IM the way the app does (IMLoginUtils); returns the screen it used. */
	public static Activity imLogin(String phone) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		host.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("phone", phone).commit();
		JMessageClient.logout();
		IMLoginUtils.initIMLogin(host);
		waitFor(() -> JMessageClient.getMyInfo() != null);
		return host;
	}

	/** The screen started with intent, as the host starts it. */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that intent starts, once it is checked to be expected, as the host starts it. */
	public static <T extends Activity> T open(Intent intent, Class<T> expected) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(expected, intent);
	}

	/** The next screen started, once it is (Robolectric keeps one queue of started screens for the whole application). */
	public static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Types text into the screen's field. */
	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** A 40×30 PNG picture on the device (the app's files), for a gallery to hand back. */
	public static File picture(String name) {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return file;
	}
}
