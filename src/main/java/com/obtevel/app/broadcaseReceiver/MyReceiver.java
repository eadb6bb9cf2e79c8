/*
 * Handles JPush broadcasts by switching on the intent action. A received notification is saved
 * through DataHelper, and the type in its extras JSON then sets PreferenceHelper flags and posts a
 * NoticeEvent on the default EventBus. An opened notification posts NOTICE_NON and starts
 * MainActivity with the push extras, while the other actions are only logged.
 */
package com.obtevel.app.broadcaseReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.obtevel.app.db.DataHelper;
import com.obtevel.app.event.NoticeEvent;
import com.obtevel.app.ui.MainActivity;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Alert text and extras are read once here for the notification-received branch, and every
		// branch assumes the intent carries an extras bundle.
		Bundle bundle = intent.getExtras();
		String content = bundle.getString(JPushInterface.EXTRA_ALERT);// "消息内容"
		String exString = bundle.getString(JPushInterface.EXTRA_EXTRA);
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.e(TAG,
					"[MyReceiver] 接收到推送下来的自定义消息extras: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));
			Log.e(TAG,
					"[MyReceiver] 接收到推送下来的自定义消息msg: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE)
							+ "---");
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {// 处理推送通知
			Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			Log.e(TAG,
					"[MyReceiver] 接收到推送下来的通知的message: "
							+ bundle.getString(JPushInterface.EXTRA_ALERT));
			Log.e(TAG,
					"[MyReceiver] 接收到推送下来的通知的extra: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));
			// The row is stored before printBundle runs, so a later JSON parse failure still
			// leaves it saved.
			DataHelper.getDataHelper().insert(content, exString,
					StringUtils.setDateTime(), StringUtils.getCurTimes());
			printBundle(context, exString);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.e(TAG, "[MyReceiver] 用户点击打开了通知");
			// 点击推送时
			EventBus.getDefault().post(
					new NoticeEvent(NoticeEvent.Event.NOTICE_NON, "0"));
			Intent i = new Intent(context, MainActivity.class);
			i.putExtras(bundle);
			// NEW_TASK is required because a receiver's Context is not an Activity, and CLEAR_TOP
			// reuses an existing MainActivity by finishing the activities above it.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.e(TAG,
					"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			// Falls back to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.e(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 根据 extra 中的 type 标记通知类别并发送事件
	private void printBundle(Context context, String json) {

		// A null payload skips everything. Otherwise the general notice flag is set for any parsed
		// type, even one that matches no branch. Each known type then sets its own flag and posts
		// NOTICE_USE with code 1, 2 or 3; for example, {"type":"notice_gg"} sets the notice and gg
		// flags and posts code 2.
		if (json != null) {
			try {
				String type = new JSONObject(json).getString("type");
				PreferenceHelper.setNotice(context, true);
				if (type.equals("notice_deal")) {
					PreferenceHelper.setNoticeDeal(context, true);
					EventBus.getDefault().post(
							new NoticeEvent(NoticeEvent.Event.NOTICE_USE, "1"));
				} else if (type.equals("notice_gg")) {
					PreferenceHelper.setNoticeGg(context, true);
					EventBus.getDefault().post(
							new NoticeEvent(NoticeEvent.Event.NOTICE_USE, "2"));
				} else if (type.equals("notice_sys")) {
					PreferenceHelper.setNoticeSys(context, true);
					EventBus.getDefault().post(
							new NoticeEvent(NoticeEvent.Event.NOTICE_USE, "3"));
				}

			} catch (JSONException e) {
				// A malformed payload or a missing type key ends up here before any flag is set.
				Log.e("TAG", "Get message extra JSON error!");
			}

		}

	}

}
