/*
 * An activity that offers an app update, downloads the package on a worker thread and opens the
 * installer when done. The url, name, banben and type extras come from the starting intent; type
 * "1" hides Cancel and blocks both back and touches outside. Pressing OK starts a thread that runs
 * download and sends progress and the final result to the main looper through one handler. On
 * success the installer is started and the activity closes; on failure a toast is shown and OK is
 * enabled again.
 */
package com.obtevel.app.version;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.riceball.DownloadProgressListener;
import com.obtevel.app.riceball.net.RequestAPI;
import com.obtevel.app.utils.ActivityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示新版本（type 为 "1" 时强制，不能取消），下载安装包并显示进度，下完打开安装程序
 */
public class DownloadManagerDemo extends Activity implements View.OnClickListener {
	private ProgressBar progress;
	private TextView tvState;
	private Button btnOk, btnCancel;
	private String url;
	/**
	 * Bound to the main looper so the worker thread can post UI updates through it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		url = getIntent().getStringExtra("url");
		((TextView) findViewById(R.id.download_title)).setText(getIntent().getStringExtra("name") + " 发现新版本："
				+ getIntent().getStringExtra("banben"));
		progress = (ProgressBar) findViewById(R.id.download_progress);
		tvState = (TextView) findViewById(R.id.download_state);
		btnOk = (Button) findViewById(R.id.download_ok);
		btnCancel = (Button) findViewById(R.id.download_cancel);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		if ("1".equals(getIntent().getStringExtra("type"))) {
			btnCancel.setVisibility(View.GONE);
			// Keeps a touch outside the window from closing the activity.
			setFinishOnTouchOutside(false);
		}
	}

	@Override
	public void onBackPressed() {
		// For a forced update, back is swallowed, so only a finished download can close the
		// screen.
		if ("1".equals(getIntent().getStringExtra("type"))) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Only OK and Cancel are wired to this listener, so any other click is taken as OK.
		if (v.getId() == R.id.download_cancel) {
			finish();
			return;
		}
		// Disabling OK stops a second download thread from starting while one is running.
		btnOk.setEnabled(false);
		progress.setVisibility(View.VISIBLE);
		// The package is saved in the app's external files directory under the last segment of the
		// URL path.
		final File apk = new File(getExternalFilesDir(null), Uri.parse(url).getLastPathSegment());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = download(apk, new DownloadProgressListener() {
					@Override
					public void onDownloadSize(final int size) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								progress.setProgress(size);
								// Size is the running byte total; integer division shows whole
								// kilobytes.
								tvState.setText("已下载 " + size / 1024 + " KB");
							}
						});
					}
				});
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
							finish();
						} else {
							ActivityUtil.showToast(DownloadManagerDemo.this, "下载失败，请稍后重试");
							btnOk.setEnabled(true);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Returns true only after a 200 response has been fully copied to the file; non-200 codes and
	 * any exception return false. Each 8 KB read reports the running total to the listener on the
	 * worker thread.
	 */
	private boolean download(File apk, DownloadProgressListener listener) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(RequestAPI.hostUrl(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}
			final int length = conn.getContentLength();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The bar's maximum is the server's Content-Length, posted to the main thread
					// before any progress update.
					progress.setMax(length);
				}
			});
			InputStream in = null;
			FileOutputStream out = null;
			try {
				in = conn.getInputStream();
				out = new FileOutputStream(apk);
				byte[] buf = new byte[8192];
				int size = 0;
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
					size += n;
					listener.onDownloadSize(size);
				}
			} finally {
				if (out != null) {
					// The output is closed before the input, then the connection is released, even
					// when the copy fails partway.
					out.close();
				}
				if (in != null) {
					in.close();
				}
				conn.disconnect();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
