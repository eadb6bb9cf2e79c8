// Stand-in for the app's trading HTTP API (the real server can't be had): users, SMS codes and sessions kept in memory.
package stubs.api;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class State {

	public static final class User {
		public final String mobile;
		public final String uid;
		public volatile String password; // as the app sends it (Base64 of the password)
		public volatile String dealPwd; // trade password, as sent; null until set
		public volatile String nickname = "";
		public volatile String headPortraitUrl = "";
		public volatile String logintype = "mobile"; // "weixin" for WeChat users

		User(String mobile, String uid, String password) {
			this.mobile = mobile;
			this.uid = uid;
			this.password = password;
		}
	}

	final SecureRandom random = new SecureRandom();
	private final AtomicInteger nextUid = new AtomicInteger(10001);
	public final Map<String, User> users = new ConcurrentHashMap<>(); // by mobile
	public final Map<String, String> smsCodes = new ConcurrentHashMap<>(); // mobile -> last code sent
	private final Map<String, User> sessions = new ConcurrentHashMap<>();

	/** Adds a user; returns null when the mobile is taken. */
	public User addUser(String mobile, String password) {
		User u = new User(mobile, String.valueOf(nextUid.getAndIncrement()), password);
		return users.putIfAbsent(mobile, u) == null ? u : null;
	}

	public User user(String mobile) {
		return mobile == null ? null : users.get(mobile);
	}

	public String newSmsCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		return code;
	}

	public String newSession(User u) {
		String id = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(id, u);
		return id;
	}

	public void endSession(String id) {
		if (id != null)
			sessions.remove(id);
	}

	public User sessionUser(String id) {
		return id == null ? null : sessions.get(id);
	}

	/** The user of the SESSION cookie among the request's Cookie headers, or null. */
	public User sessionUser(List<String> cookieHeaders) {
		String id = sessionId(cookieHeaders);
		return sessionUser(id);
	}

	public static String sessionId(List<String> cookieHeaders) {
		if (cookieHeaders == null)
			return null;
		for (String h : cookieHeaders)
			for (String c : h.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(ApiServer.SESSION_COOKIE))
					return kv[1].trim();
			}
		return null;
	}
}
