/*
 * Shows the installed app version and, on request, asks the server whether an update exists.
 * onCreate binds the views, applies night colors when the saved mode is "night", and displays the
 * package's versionName. Clicking the update button reads a share code from a file on external
 * storage and starts getVersionCode with the version name, a fixed platform, that code and the
 * saved token. doTask stores the reply in the shared versionBean field. On a "0" result, updateUI
 * opens DownloadManagerDemo with the reply's update type, version name and URL.
 */
package com.obtevel.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.beans.VersionBean;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.FileUtils;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.version.DownloadManagerDemo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 版本升级界面
 * 
 */
public class VersionActivity extends BaseActivity implements View.OnClickListener {

	private TextView version;
	private Button update;
	VersionBean versionBean;
	/**
	 * Built once by showDialog and then reused. btn_ok, btn_cancel, banben and memo are its child
	 * views and stay null until the first call.
	 */
	private Dialog dialog = null;
	private Button btn_ok = null;
	private Button btn_cancel = null;
	private TextView banben = null;
	private TextView memo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
		setTitle("版本查询");
		initView();
		getVersion();
	}

	private void initView() {
		version = (TextView) findViewById(R.id.version_code);
		update = (Button) findViewById(R.id.version_update);
		update.setOnClickListener(this);
		if (PreferenceHelper.SavaModel(this).equals("night")) {
			initModel();
		}
	}

	private void initModel() {
		LinearLayout lin = (LinearLayout) findViewById(R.id.version);
		TextView tv = (TextView) findViewById(R.id.version_tv);
		lin.setBackgroundColor(getResources().getColor(R.color.blck30));
		tv.setTextColor(getResources().getColor(R.color.blackae));
		version.setTextColor(getResources().getColor(R.color.black71));
	}

	/**
	 * If the package lookup fails, the exception is only printed and the label keeps its layout
	 * text.
	 */
	private void getVersion() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version.setText(info.versionName + "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.version_update:

			// The share code is the content of temp.log in the zhwp folder at the root of external
			// storage. It is passed on unchanged as shareCode.
			String filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + "zhwp"; // 缓存地址
			String filePathFile = "/temp.log";
			String strcode = FileUtils.readTxtToFile(filePath, filePathFile);

			int versionCode;
			try {
				versionCode = getPackageManager()
						.getPackageInfo(getPackageName(), 0).versionCode;
				String versionName = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionName;
				// versionName is sent as clientVersionId, the platform is fixed at "0", and the
				// token comes from saved preferences.
				new getVersionCode(VersionActivity.this, versionName, "0",
						strcode, PreferenceHelper.getToken(this)).execute();
				break;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 获取版本号
	 * 
	 */
	class getVersionCode extends HandlerHelp {
		String clientVersionId;
		String platform;
		String shareCode;
		String token;

		public getVersionCode(Context context, String clientVersionId,
				String platform, String shareCode, String token) {
			super(context);
			this.clientVersionId = clientVersionId;
			this.platform = platform;
			this.shareCode = shareCode;
			this.token = token;
		}

		@Override
		public void updateUI() {
			// A null versionBean shows nothing, so a failed request gives no feedback on this
			// screen.
			if (versionBean != null) {
				if (versionBean == null) {
					return;
				}
				// Result code "0" opens the download screen with values from the reply's client
				// version; other codes toast the server's message.
				if (versionBean.getResultCode().equals("0")) {

					Intent i = new Intent(VersionActivity.this,
							DownloadManagerDemo.class);
					i.putExtra("type", versionBean.getClientVersion()
							.getUpdateType());
					i.putExtra("name", "示例应用");
					i.putExtra("banben", versionBean.getClientVersion().getName());
					i.putExtra("url", versionBean.getClientVersion().getUrl());
					startActivity(i);
				} else {
					ActivityUtil.showToast(VersionActivity.this,
							versionBean.getMsg());
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// Request parameters are a timestamp followed by the four values captured in the
			// constructor.
			List<NameValuePair> list = new ArrayList<NameValuePair>();// 参数
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("clientVersionId", clientVersionId));
			list.add(getValue("platform", platform));
			list.add(getValue("shareCode", shareCode));
			list.add(getValue("token", token));
			RequestEntity entity = new RequestEntity();
			entity.setContext(VersionActivity.this);
			entity.setList(list);
			entity.setType(2);
			entity.setUrl("http://api.example/app/appClient/clientVersion");
			entity.setEntity(VersionBean.class);
			// Stored in the activity field, which is where updateUI reads it.
			versionBean = (VersionBean) BaseService.getData(entity);

		}

		/**
		 * Empty body: this screen adds no handling of its own for this case.
		 */
		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}

	}

	/**
	 * The dialog and its texts are set up only on the first call, so later calls keep the first
	 * name and size. The click listeners are set again on every call, replacing the earlier ones,
	 * and both buttons only dismiss the dialog.
	 */
	private void showDialog(String name, String downUrl, String size) {
		if (dialog == null) {
			dialog = new Dialog(VersionActivity.this, R.style.MyDialog);

			View view = LayoutInflater.from(VersionActivity.this).inflate(
					R.layout.dialog_updateapp, null);
			banben = (TextView) view.findViewById(R.id.banben);
			memo = (TextView) view.findViewById(R.id.memo);

			btn_ok = (Button) view.findViewById(R.id.btn_cart_dialog_ok);
			btn_cancel = (Button) view.findViewById(R.id.btn_cart_dialog_cancel);
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
			banben.setText("新版本：" + name);
			memo.setText("大小：" + size);
		}
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
