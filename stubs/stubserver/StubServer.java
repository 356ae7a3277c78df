/*
 * Stand-in for the app's backend server (the one behind ConstantsConfig.APP_COMMON_API,
 * APP_CITY_API, APP_IMG_API and VERSION), which can't be had. Plain com.sun.net.httpserver,
 * state in memory seeded from seed.json beside this file. Start: main(port), default 8080.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class StubServer {
	private final HttpServer http;
	final Gson gson = new Gson();
	final Map<String, Function<Map<String, String>, Map<String, Object>>> handlers = new HashMap<>();
	final Store store;

	private StubServer(HttpServer http) {
		this.http = http;
		this.store = new Store(this);
		store.register(handlers);
	}

	public static StubServer start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			StubServer server = new StubServer(http);
			http.createContext("/", server::handle);
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
			return server;
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server could not start on port " + port, e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** The last SMS code comm.sendcode issued for mobile (what the user would read on the phone). */
	public String smsCode(String mobile) {
		synchronized (store) {
			return store.smsCodes.get(mobile);
		}
	}

	public static void main(String[] args) {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in server at " + server.url() + " (set -Dzhaofang.server=" + server.url() + ")");
	}

	/** sign of api-contract.md §0.4: values in key order, "null" removed, SHA-256 with the secret. */
	public static String sign(Map<String, String> params) {
		StringBuilder plain = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet())
			if (!"sign".equals(e.getKey()))
				plain.append(e.getValue());
		return SHA256Utils.sha256(plain + ConstantsConfig.APP_SECRET);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod())) {
				byte[] file;
				synchronized (store) {
					file = store.file(path);
				}
				if (file == null) {
					reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					reply(ex, 200, path.endsWith(".xml") ? "text/xml; charset=utf-8" : "application/octet-stream", file);
				}
				return;
			}
			Map<String, String> params = new LinkedHashMap<>();
			form(ex.getRequestURI().getRawQuery(), params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Map<String, Object> answer;
			if (type.startsWith("multipart/form-data")) {
				synchronized (store) {
					answer = store.upload(path, Multipart.parse(body, type));
				}
			} else {
				form(new String(body, StandardCharsets.UTF_8), params);
				answer = answer(params);
			}
			reply(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 200, "application/json; charset=utf-8",
					gson.toJson(Store.fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Checks the sign and hands the request to the apiname's handler. */
	Map<String, Object> answer(Map<String, String> params) {
		if (!sign(params).equals(params.get("sign")))
			return Store.fail("签名错误");
		if (!ConstantsConfig.APP_KEY.equals(params.get("app_key")))
			return Store.fail("app_key错误");
		String apiname = params.getOrDefault("apiname", "");
		Function<Map<String, String>, Map<String, Object>> handler = handlers.get(apiname);
		if (handler == null) // an empty apiname too (RankListActivity sends one)
			return Store.fail("未知接口: " + apiname);
		synchronized (store) {
			return handler.apply(params);
		}
	}

	private static void form(String text, Map<String, String> into) {
		List<NameValuePair> pairs = new ArrayList<>();
		URLEncodedUtils.parse(pairs, new Scanner(text == null ? "" : text), "UTF-8");
		for (NameValuePair pair : pairs)
			into.put(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
