/*
 * Sends a form as a POST and turns the JSON reply into the given class. request() encodes the
 * pairs, connects to the address after host substitution, attaches the saved cookie and writes the
 * body. On HTTP 200 it saves any new session, reads the whole reply and parses it with Gson into
 * handleResult. hostUrl is also used by ImageUploadUtil, so uploads go to the same host.
 */
package com.obtevel.app.riceball.net;

import android.content.Context;

import com.google.gson.Gson;
import com.obtevel.app.utils.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;

/**
 * 表单提交，JSON返回解析成实体；保存并回传服务器给的会话
 */
public class RequestAPI extends BaseAPI {

	/** 设置后替换每个请求地址的协议和主机，如 http://127.0.0.1:8080 */
	public static final String HOST_SETTING = "api.host";

	private Class<?> entity;

	public RequestAPI(Context context, String url, Class<?> entity) {
		super(context, url);
		this.entity = entity;
	}

	@Override
	public boolean request() throws Exception {
		StringBuilder form = new StringBuilder();
		if (valuePair != null) {
			for (NameValuePair pair : valuePair) {
				// A pair with a null value is left out of the form entirely.
				if (pair.getValue() == null) {
					continue;
				}
				if (form.length() > 0) {
					form.append('&');
				}
				// Name and value are both URL-encoded as UTF-8, so a space becomes '+'; e.g. the
				// pairs a=1 and b=x y give a=1&b=x+y.
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(hostUrl(url)).openConnection();
		// 10 s to connect and 20 s for each read.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		String cookie = PreferenceHelper.getCookieP(mContext);
		// The saved cookie goes back with every request whenever it is non-empty.
		if (cookie.length() > 0) {
			conn.setRequestProperty("Cookie", cookie);
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			OutputStream out = conn.getOutputStream();
			try {
				out.write(form.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			// Any status other than 200 returns false and leaves handleResult as it was.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}
			String session = conn.getHeaderField("Set-Cookie");
			if (session != null) {
				// Keeps only the part before the first ';', the name=value pair, dropping
				// attributes such as path; the same string is saved as both cookie and token.
				session = session.split(";")[0];
				PreferenceHelper.saveCookieP(mContext, session);
				PreferenceHelper.saveToken(mContext, session);
			}
			InputStream in = conn.getInputStream();
			try {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;) {
					body.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		// An empty reply parses to null and returns false; a reply that is not valid JSON for the
		// class makes Gson throw.
		handleResult = new Gson().fromJson(body.toString("UTF-8"), entity);
		return handleResult != null;
	}

	/** 按 api.host 设置换掉地址的协议和主机 */
	public static String hostUrl(String url) {
		// A JVM system property, so once set it applies to every request in the process.
		String host = System.getProperty(HOST_SETTING);
		if (host == null || host.length() == 0) {
			return url;
		}
		int start = url.indexOf("://");
		int path = url.indexOf('/', start < 0 ? 0 : start + 3);
		return host + (path < 0 ? "" : url.substring(path));
	}
}
