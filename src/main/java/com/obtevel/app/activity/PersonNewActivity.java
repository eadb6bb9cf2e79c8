/*
 * Shows the signed-in user's profile and handles three actions: editing the nickname in
 * ModifyNiceNameActivity, replacing the avatar by a camera or gallery crop followed by an upload,
 * and logging out. Nickname and avatar URL are read from PreferenceHelper. An upload shows a
 * progress dialog through progressHandler; a JSON result code "0" saves the new avatar URL, posts
 * a HeadEvent and asks mHandler to reload the image. Logout blanks the stored session values,
 * sends an empty JPush alias through mHandler, clears local records and opens LoginNewActivity.
 */
package com.obtevel.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.beans.UpLoadRes;
import com.obtevel.app.db.DataHelper;
import com.obtevel.app.event.HeadEvent;
import com.obtevel.app.jpush.ExampleUtil;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.ImageUploadUtil;
import com.obtevel.app.utils.ImageUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.widget.RoundImageView;
import com.obtevel.app.widget.SelectPicPopupWindow;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;

public class PersonNewActivity extends BaseActivity implements
		View.OnClickListener, ImageUtil.CropHandler {

	Context mContext;
	private RoundImageView img;
	Dialog dialog;
	SelectPicPopupWindow menuWindow;
	private TextView nickName, account_dapan, account_wei,huiyuandaim;
	private Button login_out;
	/**
	 * MSG_SET_ALIAS carries the alias string in msg.obj; MSG_ICON_SUCCESS carries nothing and only
	 * triggers an avatar reload.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_ICON_SUCCESS = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_person);

		mContext = this;
		setTitle("个人信息");
		initView();
	}

	/**
	 * Code 0 shows a progress dialog that cannot be closed by touching outside it, 3 shows a fixed
	 * upload-failure toast, and 2 toasts the String in msg.obj; other codes are ignored. The
	 * upload callbacks and GetLoginOuts.updateUI dismiss the dialog.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Created lazily on the first show, so later shows reuse the same dialog instance.
				if (dialog == null) {
					dialog = new Dialog(PersonNewActivity.this,
							R.style.new_circle_progress);
				}
				dialog.setCanceledOnTouchOutside(false);
				dialog.setContentView(R.layout.layout_progressbar);
				dialog.show();
				break;
			case 3:
				ActivityUtil.showToast(mContext, "上传失败，请重新上传");
				break;
			case 2:
				String message = (String) msg.obj;
				ActivityUtil.showToast(mContext, message);

				break;
			}
		}
	};

	private void initView() {
		// 获取资源ID
		img = (RoundImageView) findViewById(R.id.person_head);
		nickName = (TextView) findViewById(R.id.person_nickname);
		account_dapan = (TextView) findViewById(R.id.person_account_dapan);
		account_wei = (TextView) findViewById(R.id.person_account_weipan);
		login_out = (Button) findViewById(R.id.person_btn_out);
		huiyuandaim = (TextView) findViewById(R.id.person_huiyuandaima);
		
		// 注册事件
		img.setOnClickListener(this);
		nickName.setOnClickListener(this);
		login_out.setOnClickListener(this);

		// Falls back to the stored user name when the nickname is empty or null.
		if (!StringUtils.isEmptyOrNull(PreferenceHelper
				.getNickName(mContext))) {
					nickName.setText(PreferenceHelper.getNickName(mContext));
				} else {
					nickName.setText(PreferenceHelper.getUserName(mContext));
				}
		ImageUtil.imageLoader(this,PreferenceHelper.getUserImg(this), img);
		
		//夜间模式
				if (PreferenceHelper.SavaModel(PersonNewActivity.this).equals("night")) {
					initModel();
					}
	
	}
	
	/**
	 * 夜间模式
	 */
	private void initModel(){
		// Recolours the containers, dividers and labels for night mode. The avatar view is also
		// set to a fixed night drawable.
		LinearLayout ll = (LinearLayout) findViewById(R.id.newperson);
		RelativeLayout rel = (RelativeLayout) findViewById(R.id.newperson_nickname);
		TextView tv1 = (TextView) findViewById(R.id.newperson_tv1);
		TextView tv2 = (TextView) findViewById(R.id.newperson_tv2);
		TextView tv3 = (TextView) findViewById(R.id.newperson_tv3);
		TextView tv4 = (TextView) findViewById(R.id.newperson_tv4);
		TextView tv5 = (TextView) findViewById(R.id.newperson_tv5);
		View v1 = (View) findViewById(R.id.newperson_view1);
		View v2 = (View) findViewById(R.id.newperson_view2);
		View v3 = (View) findViewById(R.id.newperson_view3);
		View v4 = (View) findViewById(R.id.newperson_view4);
		View v5 = (View) findViewById(R.id.newperson_view5);
		
		ll.setBackgroundColor(getResources().getColor(R.color.black2b));
		rel.setBackgroundColor(getResources().getColor(R.color.black2b));
		v1.setBackgroundColor(getResources().getColor(R.color.view20));
		v2.setBackgroundColor(getResources().getColor(R.color.black59));
		v3.setBackgroundColor(getResources().getColor(R.color.black59));
		v4.setBackgroundColor(getResources().getColor(R.color.black59));
		v5.setBackgroundColor(getResources().getColor(R.color.black59));
		tv1.setTextColor(getResources().getColor(R.color.blackae));
		tv2.setTextColor(getResources().getColor(R.color.blackae));
		tv3.setTextColor(getResources().getColor(R.color.blackae));
		tv4.setTextColor(getResources().getColor(R.color.blackae));
		tv5.setTextColor(getResources().getColor(R.color.blackae));
		nickName.setTextColor(getResources().getColor(R.color.black82));
		account_dapan.setTextColor(getResources().getColor(R.color.black82));
		account_wei.setTextColor(getResources().getColor(R.color.black82));
		huiyuandaim.setTextColor(getResources().getColor(R.color.black82));
		img.setImageResource(R.drawable.person_head_night);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.person_head:
			// The popup is anchored to pop_layouts at the bottom centre, and its item clicks go to
			// itemsOnClickCut1.
			menuWindow = new SelectPicPopupWindow(this, itemsOnClickCut1);
			// 显示窗口
			menuWindow.showAtLocation((View) this.findViewById(R.id.pop_layouts),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

			break;

		case R.id.person_nickname:
			intent = new Intent(this, ModifyNiceNameActivity.class);
			intent.putExtra("name", nickName.getText().toString());
			// Request code 0 is the one onActivityResult checks before reading the "name" extra.
			startActivityForResult(intent, 0);
			break;
		case R.id.person_btn_out:
			// This logout happens only on the device: the stored token, login type, nickname,
			// avatar, secret, bank info, cookie and uid are blanked, and the hour value is reset
			// to 0.
			PreferenceHelper.saveToken(mContext,"");
			PreferenceHelper.SavaLogintype(mContext,"");
			PreferenceHelper.saveNickName(mContext,"");
			PreferenceHelper.saveUserImg(mContext,"");
			PreferenceHelper.SavaAppsecret(mContext,"");
			PreferenceHelper.saveBankInfoin(mContext,"","");
			PreferenceHelper.saveBankInfoout(mContext,"","");
			PreferenceHelper.saveCookieP(mContext,"");
			PreferenceHelper.SavaUid(mContext,"");
			PreferenceHelper.setHour(mContext,0L);
			img.setImageResource(R.drawable.person_head);
			// Sends an empty alias through mHandler, which passes it to
			// JPushInterface.setAliasAndTags.
			setAlias();
			// Both events carry empty values, so subscribers reset their avatar and nickname
			// displays.
			EventBus.getDefault().post(new HeadEvent(HeadEvent.Event.HEAD_URL,""));
			EventBus.getDefault().post(new HeadEvent(HeadEvent.Event.NICK_NAME,""));
			DataHelper.getDataHelper().clearRecord();
			intent = new Intent(this, LoginNewActivity.class);
			startActivity(intent);
			// Finishing removes this screen, so going back from the login page does not return
			// here.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the nickname editor's result (request 0 with RESULT_OK) updates the label, and it
		// expects data to carry a "name" extra.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String name = data.getExtras().getString("name");
			nickName.setText(name);
		}
		// Every result, including camera (161) and gallery (160) returns, is also forwarded to the
		// crop helper. The helper reports back through this CropHandler via onPhotoCropped,
		// onCropCancel or onCropFailed.
		ImageUtil.getCropHelperInstance().sethandleResultListerner(this,
				requestCode, resultCode, data);
	}

	@Override
	public void onCropCancel() {

	}

	@Override
	public void onPhotoCropped(Bitmap photo, int requesCode) {
		
		// The Runnable is invoked with run(), so it executes on the current thread and just queues
		// code 0 to show the progress dialog before the upload begins.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message m = new Message();
				m.what = 0;
				progressHandler.sendMessage(m);
			}
		}).run();
		// Uploads the file at ImageUtil.IMAGE_PATH together with the stored uid; the photo Bitmap
		// itself is not sent.
		ImageUploadUtil
				.uplaodImage("http://api.example/app/appClient/upLoadHeadPortrait",
						PreferenceHelper.getUid(this),
						ImageUtil.IMAGE_PATH,

						new ImageUploadUtil.CallBack() {

							@Override
							public void uploadSuccess(String response) {

								dialog.dismiss();
								Log.d("ImageUploadUtil", response);
								// A response containing "<html>" is treated as an error page and
								// gets the code 3 toast instead of JSON parsing.
								if (response.contains("<html>")) {
									progressHandler.sendEmptyMessage(3);
								} else {
									Gson gson = new Gson();
									UpLoadRes upLoadRes = gson.fromJson(
											response, UpLoadRes.class);

									// Only result code "0" counts as success; any other code just
									// closes the dialog with no message.
									if (upLoadRes != null
											&& upLoadRes.getResultCode().equals(
													"0")) {
										PreferenceHelper.saveUserImg(
												PersonNewActivity.this,
												upLoadRes.getHeadPortraitUrl());
										Log.d("ImageUploadUtil",
												upLoadRes.getHeadPortraitUrl());
										EventBus.getDefault()
												.post(new HeadEvent(
														HeadEvent.Event.HEAD_URL,
														upLoadRes
																.getHeadPortraitUrl()));

										// The avatar is reloaded from the URL just saved in
										// preferences, through MSG_ICON_SUCCESS.
										mHandler.sendEmptyMessage(MSG_ICON_SUCCESS);
									}
								}
							}

							@Override
							public void uploadFailed(String msg) {
								dialog.dismiss();
								// HTML failure bodies get the generic toast; any other failure
								// text is shown as it is, through code 2.
								if (msg.contains("<html>")) {
									progressHandler.sendEmptyMessage(3);
								} else {
									Message message = new Message();
									message.obj = msg;
									message.what = 2;
									progressHandler.sendMessage(message);
								}
							}
						});
	}

	@Override
	public void onCropFailed(String message) {
		Log.e("mes", message);
	}

	@Override
	public Activity getContext() {

		return this;
	}

	private View.OnClickListener itemsOnClickCut1 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is closed before either picker starts. Camera (161) and gallery (160)
			// results come back through onActivityResult to the crop helper.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.item_details_1:
				Intent intent1 = ImageUtil.getCropHelperInstance()
						.buildCameraIntent();
				startActivityForResult(intent1, 161);

				break;
			case R.id.item_details_2:
				Intent intent2 = ImageUtil.getCropHelperInstance()
						.buildGalleryIntent();
				startActivityForResult(intent2, 160);
				break;
			default:
				break;
			}

		}
	};
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d("LoginActivity", "Set alias in handler.");
				// Sets the alias from msg.obj with null tags; the outcome arrives in
				// mAliasCallback.
				JPushInterface.setAliasAndTags(mContext, (String) msg.obj, null,
						mAliasCallback);
				break;

			case MSG_ICON_SUCCESS:
				ImageUtil.imageLoader(PersonNewActivity.this,
						PreferenceHelper.getUserImg(PersonNewActivity.this),
						img);
				break;
			default:
				Log.i("LoginActivity", "Unhandled msg - " + msg.what);
			}
		}
	};

	private void setAlias() {
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> arg2) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i("", logs);
				break;

			// Code 6002 is the timeout case. When connected, the same alias is resent after 1000 *
			// 60 = 60000 ms through MSG_SET_ALIAS; when offline, it is only logged.
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i("", logs);
				if (ExampleUtil.isConnected(mContext)) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				} else {
					Log.i("", "No network");
				}
				break;

			// Any other non-zero code is only logged and is not retried.
			default:
				logs = "Failed with errorCode = " + code;
				Log.e("", logs);
			}

		}
	};

	/**
	 * Logs out on the server through HandlerHelp. doTask shows the progress dialog, requests the
	 * logout endpoint with a "ts" timestamp and keeps the parsed RespMsg. updateUI closes the
	 * dialog, then either runs a local reset like the logout button's or shows a toast.
	 */
	class GetLoginOuts extends HandlerHelp {
		RespMsg respMsg;
		Context mContext;

		public GetLoginOuts(Context mContext) {
			super(mContext);
			this.mContext = mContext;
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}

		@Override
		public void doTask(Message msg) throws Exception {

			new Thread(new Runnable() {

				@Override
				public void run() {
					Message m = new Message();
					m.what = 0;
					progressHandler.sendMessage(m);
				}
			}).run();
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// The only parameter is "ts", the current time text from StringUtils.setDateTime.
			list.add(PersonNewActivity.this.getValue("ts", StringUtils.setDateTime()));
			RequestEntity entity = new RequestEntity();
			entity.setContext(mContext);
			entity.setList(list);
			entity.setType(2);
			entity.setEntity(RespMsg.class);
			entity.setUrl("http://api.example/app/h5/logout");
			Log.e("url","http://api.example/app/h5/logout&ts="+StringUtils.setDateTime());
			// updateUI treats a null respMsg as a connection timeout and shows the timeout toast.
			respMsg = (RespMsg) BaseService.getData(entity);

		}

		@Override
		public void updateUI() {
			dialog.dismiss();
			if (respMsg != null) {
				// On result "0" the session is cleared and login is opened; otherwise the server's
				// msg text is shown as a toast.
				if (respMsg.getResultCode().equals("0")) {
					PreferenceHelper.saveToken(mContext,"");
					PreferenceHelper.SavaLogintype(mContext,"");
					PreferenceHelper.saveNickName(mContext,"");
					PreferenceHelper.saveUserImg(mContext,"");
					PreferenceHelper.SavaAppsecret(mContext,"");
					PreferenceHelper.saveBankInfoin(mContext,"","");
					PreferenceHelper.saveBankInfoout(mContext,"","");
					PreferenceHelper.SavaUid(mContext,"");
					PreferenceHelper.setHour(mContext,0L);
					img.setImageResource(R.drawable.person_head);
					setAlias();
					EventBus.getDefault().post(new HeadEvent(HeadEvent.Event.HEAD_URL,""));
					EventBus.getDefault().post(new HeadEvent(HeadEvent.Event.NICK_NAME,""));
					DataHelper.getDataHelper().clearRecord();
					Intent intent = new Intent(PersonNewActivity.this, LoginNewActivity.class);
					PersonNewActivity.this.startActivity(intent);
					PersonNewActivity.this.finish();
				} else {
					ActivityUtil.showToast(mContext, respMsg.getMsg());
				}
			} else {
				ActivityUtil.showToast(mContext, "服务器连接超时，请稍后访问");
			}

		}

	}

}
