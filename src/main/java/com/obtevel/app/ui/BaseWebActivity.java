/*
 * Shows either a page URL or an inline HTML string from the launching intent in a full-screen web
 * view with a title and back button. onCreate wires the views and calls initData, which picks the
 * load path. For URLs, setWebZoomView configures the view and its client, then loadUrl starts
 * loading behind a modal progress dialog that onPageFinished dismisses. Navigating to either of
 * two exit URLs closes the activity, as do the back key and the back button.
 */
package com.obtevel.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.base.AppManager;
import com.obtevel.app.widget.ProgressWebView;

@SuppressLint("SetJavaScriptEnabled") public class BaseWebActivity extends Activity implements View.OnClickListener {
	protected ProgressWebView mWebView;

	private Dialog dialog;
	private ImageView img_back;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_basewebs);
		AppManager.getAppManager().addActivity(BaseWebActivity.this);
		mWebView = (ProgressWebView) findViewById(R.id.baseweb_webview);
		img_back = (ImageView) findViewById(R.id.baseweb_back);
		tv_title = (TextView) findViewById(R.id.baseweb_title);
		mWebView.getSettings().setJavaScriptEnabled(true);
		img_back.setOnClickListener(this);
		initData();
	}

	/**
	 * 根据加载的是网页还是html源码，分别处理
	 */
	protected void initData() {
		Intent intent = getIntent();
		// Assumes the intent carries extras with a url; a value containing "<html>", e.g.
		// "<html><body>Hi</body></html>", is rendered directly as source with no progress dialog.
		String url = intent.getExtras().getString("url");
		String title = intent.getStringExtra("title");
		tv_title.setText(title);

		if (url.contains("<html>")) {
			mWebView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
		} else {
			setWebZoomView(mWebView, url);
		}
	}

	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
		// Cleared after super so later loadUrl calls skip loading.
		mWebView = null;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		// Only back on key-down is consumed and closes the page; other keys go to the system.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @param wv
	 *            initialize the webview and load the url.
	 */
	private void setWebZoomView(final ProgressWebView wv, String url) {
		WebSettings mySettings = null;
		if (wv != null) {
			mySettings = wv.getSettings();
			mySettings.setJavaScriptEnabled(true);// support javascript
			mySettings.setUseWideViewPort(true);
			mySettings.setLoadWithOverviewMode(true);
			mySettings.setTextSize(WebSettings.TextSize.NORMAL);
			mySettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			mySettings.setDefaultTextEncodingName("utf-8");
			wv.setVerticalScrollBarEnabled(false);
			wv.setVerticalScrollbarOverlay(false);
			wv.setHorizontalScrollBarEnabled(false);
			wv.setHorizontalScrollbarOverlay(false);
			wv.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					String backurl = "http://exit-one.example/";
					String backurl2 = "http://exit-two.example/";
					// 判断退出页面！！
					Log.e("url", "url=" + url);
					if (url.contains(backurl) || url.contains(backurl2)) {
						finish();
					} else {
						view.loadUrl(url);// 加载新的url
					}
					return true;// 返回true
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// Dismisses the dialog shown by loadUrl once a page finishes loading.
					dialog.dismiss();
				};
			});
			loadUrl(url);
		}
	}

	/**
	 * 加载网页
	 * 
	 * @param url
	 */
	public void loadUrl(String url) {
		if (mWebView != null) {
			mWebView.loadUrl(url);
			// The dialog is created once and re-shown for each load.
			if(dialog==null){
				dialog = new Dialog(BaseWebActivity.this, R.style.new_circle_progress);
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.layout_progressbar);
			dialog.show();
			mWebView.reload();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the back image is handled; other ids do nothing.
		switch (v.getId()) {
		case R.id.baseweb_back:
			finish();
			break;
		default:
			break;
		}
	}
}
