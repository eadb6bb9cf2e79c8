/*
 * Changes the trading password and sends the user back to login on success. doTask first posts a
 * message to h, which shows a non-cancelable progress dialog. It then sends ts, the old and new
 * password and type to setDealPwd and stores the RespMsg. updateUI dismisses the dialog and, on
 * result code "0", starts LoginNewActivity in a cleared task. Otherwise it shows the server
 * message, or a network error when the response is null.
 */
package com.obtevel.app.https;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.LoginNewActivity;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyDealPwd extends HandlerHelp {
	Context context;
	String oldDealPwd, newDealPwd, type;
	RespMsg respMsg;
	/**
	 * h builds this dialog on its first message. updateUI dismisses it unconditionally, so it
	 * relies on h having handled the posted message before updateUI runs.
	 */
	Dialog dialog = null;

	public ModifyDealPwd(Context context, String oldDealPwd,
			String newDealPwd, String type) {
		super(context);
		this.context = context;
		this.oldDealPwd = oldDealPwd;
		this.newDealPwd = newDealPwd;
		this.type = type;
	}

	@Override
	public void updateUI() {
		dialog.dismiss();
		if (respMsg != null) {
			if (respMsg.getResultCode().equals("0")) {
				ActivityUtil.showToast(context, "修改成功");
				Intent intent =  new Intent(context,LoginNewActivity.class);
				// NEW_TASK with CLEAR_TASK discards the existing activity stack, so Back cannot
				// return to the old session's screens. NEW_TASK also lets a non-Activity Context
				// start the activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(intent);
			} else {
				ActivityUtil.showToast(context, respMsg.getMsg());
			}
		} else {
			ActivityUtil.showToast(context, "网络连接错误,请检查网络设置");
		}
	}

	@Override
	public void doTask(Message msg) throws Exception {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
					Message m = new Message();
					m.what = 1;
					h.sendMessage(m);
			}
		}).run();// 在请求之前排队，updateUI 关闭时对话框已显示
		
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(getValue("ts", StringUtils.setDateTime()));
		list.add(getValue("oldDealPwd", oldDealPwd));
		list.add(getValue("newDealPwd", newDealPwd));
		list.add(getValue("type", type));

		RequestEntity entity = new RequestEntity();
		entity.setContext(context);
		entity.setEntity(RespMsg.class);
		entity.setList(list);
		entity.setType(2);
		entity.setUrl("http://api.example/app/h5/setDealPwd");
		respMsg = (RespMsg) BaseService.getData(entity);
	}

	@Override
	public void doTaskAsNoNetWork(Message msg) throws Exception {

	}

	public NameValuePair getValue(String str1, String str2) {
		return new BasicNameValuePair(str1, str2);
	}
	
	/**
	 * The no-argument Handler binds to the constructing thread's Looper. It shows the dialog for
	 * any message without checking what, so the value 1 posted by doTask is not inspected.
	 */
	Handler h = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog == null) {
				dialog = new Dialog(context, R.style.new_circle_progress);
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.layout_progressbar);
			dialog.show();
		}
		
	};
		

}
