/*
 * Uploads one or more image files together with a uid in a single multipart POST, on a new thread
 * per call, then reports the outcome on the main thread. The address goes through
 * RequestAPI.hostUrl, so the host setting applies here too. On HTTP 200 the callback gets the
 * reply body; otherwise it gets the error body, or a failure text with the status code or
 * exception message.
 */
package com.obtevel.app.utils;

import android.os.Handler;
import android.os.Looper;

import com.obtevel.app.riceball.net.RequestAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 图片上传：multipart 表单，字段 uid 与一个或多个 file，回调在主线程
 */
public class ImageUploadUtil {

	public interface CallBack {
		void uploadSuccess(String response);

		void uploadFailed(String msg);
	}

	/**
	 * Wraps the single path in a list and delegates.
	 */
	public static void uplaodImage(String url, String uid, String path, CallBack callBack) {
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(path);
		uplaodImages(url, uid, paths, callBack);
	}

	public static void uplaodImages(final String url, final String uid, final ArrayList<String> paths,
			final CallBack callBack) {
		// Bound to the main looper, so the callback runs on the main thread whichever thread calls
		// this.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				boolean ok = false;
				HttpURLConnection conn = null;
				OutputStream out = null;
				try {
					// A random UUID serves as the boundary, so it is unlikely to appear inside the
					// file bytes.
					String boundary = UUID.randomUUID().toString();
					conn = (HttpURLConnection) new URL(RequestAPI.hostUrl(url)).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					out = conn.getOutputStream();
					// Each part is '--' plus the boundary, its headers, a blank line, the data and
					// a CRLF; a null uid is sent as an empty field.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"uid\"\r\n\r\n"
							+ (uid == null ? "" : uid) + "\r\n").getBytes("UTF-8"));
					for (String path : paths) {
						File file = new File(path);
						// Every file is labelled image/jpeg whatever its real type; a missing file
						// throws, and the upload is reported as failed.
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
								+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
						// Each file is read wholly into memory before it is written.
						out.write(read(new FileInputStream(file)));
						out.write("\r\n".getBytes("UTF-8"));
					}
					// The closing boundary ends with '--', which the multipart format requires to
					// end the body.
					out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
					out.close();
					ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
					// Non-200 replies are read from the error stream, which can be null.
					InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
					result = in == null ? "上传失败: " + conn.getResponseCode() : new String(read(in), "UTF-8");
					conn.disconnect();
				} catch (Exception e) {
					result = "上传失败: " + e.getMessage();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (Exception ignored) {
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
				// Copied into finals so the posted Runnable can read them.
				final boolean success = ok;
				final String response = result;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							callBack.uploadSuccess(response);
						} else {
							callBack.uploadFailed(response);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Reads to the end of the stream and closes it even when a read fails.
	 */
	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return bytes.toByteArray();
	}
}
