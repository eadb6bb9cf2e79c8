// Stand-in for the app's trading HTTP API (the real server can't be had): routes, parameters, sessions, JSON replies.
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

	/** One endpoint: answers a request with an object that is sent as JSON (a String is sent as it is). */
	public interface Handler {
		Object handle(Request r) throws Exception;
	}

	/** What a handler sees of a request. */
	public static final class Request {
		public final String route;
		public final Map<String, String> params;
		public final State.User user; // null when no valid session
		public final Headers headers; // request headers
		public final Headers replyHeaders;
		public final byte[] body;

		Request(String route, Map<String, String> params, State.User user, Headers headers, Headers replyHeaders, byte[] body) {
			this.route = route;
			this.params = params;
			this.user = user;
			this.headers = headers;
			this.replyHeaders = replyHeaders;
			this.body = body;
		}

		public String p(String name) {
			return params.get(name);
		}

		public String p(String name, String def) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? def : v;
		}
	}

	public static final String SESSION_COOKIE = "SESSION";
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public final State state = new State();
	public final Market market = new Market(20240601L);
	private final Map<String, Handler> routes = new ConcurrentHashMap<>();
	private HttpServer http;
	private ExecutorService pool;

	public ApiServer() {
		AccountApi.register(this);
		AssetsApi.register(this);
		NewsApi.register(this);
		MarketApi.register(this);
		TradeApi.register(this);
		MyApi.register(this);
		FundsApi.register(this);
	}

	public static ApiServer start(int port) throws IOException {
		ApiServer s = new ApiServer();
		// Bound to the loopback address only, so unlike the app's live server it can be reached
		// only from the same machine.
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.pool = Executors.newFixedThreadPool(8);
		s.http.setExecutor(s.pool);
		s.http.createContext("/", s::serve);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Registers an endpoint under its last two path segments, e.g. "h5/sms". */
	public void on(String route, Handler h) {
		routes.put(route, h);
	}

	/** Registers an endpoint that needs a logged-in user; without a valid session it answers "5". */
	public void onSession(String route, Handler h) {
		on(route, r -> r.user == null ? err("5", "登录失效，请重新登录") : h.handle(r));
	}

	/** Starts a session for the user and sends it back as a cookie; returns the session id. */
	public String login(Request r, State.User u) {
		String id = state.newSession(u);
		r.replyHeaders.add("Set-Cookie", SESSION_COOKIE + "=" + id + "; Path=/");
		return id;
	}

	public String lastSmsCode(String mobile) {
		return state.smsCodes.get(mobile);
	}

	public boolean checkSmsCode(String mobile, String code) {
		return code != null && code.equals(state.smsCodes.get(mobile));
	}

	public void setMarketOpen(boolean open) {
		market.setOpen(open);
	}

	public static Map<String, Object> ok(String msg) {
		return err("0", msg);
	}

	public static Map<String, Object> err(String code, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("resultCode", code);
		m.put("msg", msg);
		return m;
	}

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		Object reply;
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getPath();
			String[] seg = path.replaceAll("^/+|/+$", "").split("/+");
			String route = seg.length < 2 ? seg[0] : seg[seg.length - 2] + "/" + seg[seg.length - 1];
			Map<String, String> params = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type == null || type.contains("x-www-form-urlencoded"))
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			Handler h = routes.get(route);
			if (h == null) {
				System.out.println("[api] no endpoint " + path);
				status = 404;
				reply = err("404", "接口不存在: " + route);
			} else {
				State.User user = state.sessionUser(ex.getRequestHeaders().get("Cookie"));
				reply = h.handle(new Request(route, params, user, ex.getRequestHeaders(), ex.getResponseHeaders(), body));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			status = 500;
			reply = err("500", "服务器错误: " + t);
		}
		boolean text = reply instanceof CharSequence;
		String s = text ? reply.toString() : reply instanceof byte[] ? "" : GSON.toJson(reply);
		byte[] out = reply instanceof byte[] ? (byte[]) reply : s.getBytes(StandardCharsets.UTF_8); // byte[]: a file
		ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream"
				: (text && s.trim().startsWith("<") ? "text/html" : "application/json") + ";charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(out);
		}
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	public static void main(String[] args) throws IOException {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8800);
		System.out.println("[api] listening on " + s.url());
	}
}
