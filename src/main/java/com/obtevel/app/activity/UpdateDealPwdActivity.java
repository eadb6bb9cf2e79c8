/*
 * Changes the transaction password. The form takes the old password, a new one and a confirmation,
 * checks them locally, and sends both passwords Base64-encoded with type "1" through the inner
 * ModifyDealPwds task. When the "isShow" extra is "VISIBLE", a dismissible dialog_lingquhongbao
 * popup opens on start. A progress dialog is shown through progressHandler when the request begins
 * and dismissed in updateUI, which then reports the server result and closes the screen on
 * success.
 */
package com.obtevel.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.ScreenUtils;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class UpdateDealPwdActivity extends BaseActivity implements View.OnClickListener{
	EditText edt_pwd,edt_pwd_agin,edt_old_pwd;
	Button btn_queren;
	Context mContext;
	/**
	 * Progress dialog shared by progressHandler, which creates and shows it, and
	 * ModifyDealPwds.updateUI, which dismisses it.
	 */
	Dialog dialog = null ;
	Dialog dialoghongbao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_dealpwd);
		mContext = this;
		initView();
		// Precondition: callers must put an "isShow" extra, because equals is called on it
		// directly and a missing extra throws NullPointerException.
		if(getIntent().getStringExtra("isShow").equals("VISIBLE")){
			showhonbaodialog();
		}
		setTitle("修改交易密码") ;
	}
   
    /**
     * Built with the no-argument Handler constructor while the activity is being constructed, so
     * it is bound to that thread's looper. It creates the dialog once and reuses it on later
     * requests, and it ignores the message contents.
     */
    Handler progressHandler =new Handler(){
		@Override
		public void handleMessage(Message arg0) {
			super.handleMessage(arg0);
			if(null == dialog ) {
				dialog =  new Dialog(UpdateDealPwdActivity.this ,R.style.new_circle_progress) ;
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.layout_progressbar) ;
			dialog.show() ;
		}
	} ;
	/**
	 * Uses the dialog_lingquhongbao layout. The close image is the only dismiss path set up here;
	 * the dialog itself keeps its default cancel behaviour.
	 */
	private void showhonbaodialog() {
        dialoghongbao = new Dialog(this, R.style.hongbao_dialog);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_lingquhongbao, null);
        ImageView img = (ImageView) view
                .findViewById(R.id.lingquhongbao_close);
        dialoghongbao.setContentView(view);
        dialoghongbao.show();
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialoghongbao.dismiss();// 点击关闭对话框
            }
        });
    }
	private void initView(){
		edt_old_pwd  = (EditText) findViewById(R.id.updatepwd_deal_old_pwd);
		edt_pwd = (EditText) findViewById(R.id.updatepwd_deal_pwd);
		edt_pwd_agin = (EditText) findViewById(R.id.updatepwd_deal_pwd_agin);
		btn_queren = (Button) findViewById(R.id.updatepwd_deal_btn_tj);
		btn_queren.setOnClickListener(this);
		// Night-mode colours are applied only after all fields are assigned, because initModel
		// recolours the three EditTexts.
		if (PreferenceHelper.SavaModel(this).equals("night")) {
			initModel();
		}
	}
	
	
private void initModel(){
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.updatepwd);
		LinearLayout ll2 = (LinearLayout) findViewById(R.id.updatepwd_deal_ll);
		View v1 = (View) findViewById(R.id.updatepwd_deal_view1);
		View v2 = (View) findViewById(R.id.updatepwd_deal_view2);
		View v3 = (View) findViewById(R.id.updatepwd_deal_view3);
		View v4 = (View) findViewById(R.id.updatepwd_deal_view4);
		
		ll.setBackgroundColor(getResources().getColor(R.color.view20));
		ll2.setBackgroundColor(getResources().getColor(R.color.black2b));
		v1.setBackgroundColor(getResources().getColor(R.color.black18));
		v4.setBackgroundColor(getResources().getColor(R.color.black18));
		v2.setBackgroundColor(getResources().getColor(R.color.black59));
		v3.setBackgroundColor(getResources().getColor(R.color.black59));
		edt_old_pwd.setTextColor(getResources().getColor(R.color.blackae));
		edt_pwd.setTextColor(getResources().getColor(R.color.blackae));
		edt_pwd_agin.setTextColor(getResources().getColor(R.color.blackae));
		edt_old_pwd.setHintTextColor(getResources().getColor(R.color.black59));
		edt_pwd.setHintTextColor(getResources().getColor(R.color.black59));
		edt_pwd_agin.setHintTextColor(getResources().getColor(R.color.black59));
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updatepwd_deal_btn_tj :
			// Checks run in this order: old password, new password, length, confirmation, match.
			// The first failure shows a toast and stops. For example, a new password "12345" fails
			// the length check before the confirmation is looked at. Only the length is checked,
			// not whether the characters are digits.
			String oldpwd = edt_old_pwd.getText().toString().trim();
			String pwd = edt_pwd.getText().toString().trim();
			String pwd2 = edt_pwd_agin.getText().toString().trim();
			if(StringUtils.isEmptyOrNull(oldpwd)){
				ActivityUtil.showToast(mContext, "请输入原交易密码");
				return;
			}
			if(StringUtils.isEmptyOrNull(pwd)){
				ActivityUtil.showToast(mContext, "请输入新密码");
				return;
			}
			if(pwd.length()!=6){
				ActivityUtil.showToast(mContext, "交易密码为6为数字");
				return;
			}
			if(StringUtils.isEmptyOrNull(pwd2)){
				ActivityUtil.showToast(mContext, "请再次输入新密码");
				return;
			}
			if(!pwd.equals(pwd2)){
				ActivityUtil.showToast(mContext, "两次输入密码不一致");
				return;
			}
			// Type "1" marks this as the transaction password. UpdatePwdActivity sends "0" to a
			// different task class.
			new ModifyDealPwds(mContext, ScreenUtils.encryptBASE64(oldpwd), ScreenUtils.encryptBASE64(pwd),"1").execute();
			break;

		default:
			break;
		}
		
	}
	/**
	 * Holds the Base64-encoded passwords and type for one request. doTask fills respMsg and
	 * updateUI reads it, so updateUI depends on doTask having finished.
	 */
	class ModifyDealPwds extends HandlerHelp {
		RespMsg respMsg;
		Context context;
		String oldDealPwd;
		String newDealPwd;
		String type ;

		public ModifyDealPwds(Context context, String oldDealPwd, String newDealPwd,String type) {
			super(context);
			this.context = context;
			this.oldDealPwd = oldDealPwd;
			this.newDealPwd = newDealPwd;
			this.type = type ;
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// Calling run() instead of start() runs the Runnable on the current thread, so the
			// message is sent to progressHandler before the request list is built.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message() ;
					msg.what = 1 ;
					progressHandler.sendMessage(msg);
				}
			}).run() ;// 在请求之前排队，updateUI 关闭时对话框已显示
			// The request carries four pairs: a "ts" timestamp from StringUtils.setDateTime, the
			// two encoded passwords and the type, all built by the activity's getValue.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(UpdateDealPwdActivity.this.getValue("ts", StringUtils.setDateTime()));
			list.add(UpdateDealPwdActivity.this.getValue("oldDealPwd", oldDealPwd));
			list.add(UpdateDealPwdActivity.this.getValue("newDealPwd", newDealPwd));
			list.add(UpdateDealPwdActivity.this.getValue("type", type));
			RequestEntity enty = new RequestEntity();
			enty.setContext(context);
			enty.setEntity(RespMsg.class);
			enty.setList(list);
			enty.setType(2);
			enty.setUrl("https://server.example/app/h5/setDealPwd");
			// A null respMsg is treated in updateUI as a network failure.
			respMsg = (RespMsg) BaseService.getData(enty);

		}

		@Override
		public void updateUI() {
			// Dismisses the same dialog instance that progressHandler created.
			UpdateDealPwdActivity.this.dialog.dismiss() ;
			if (null != respMsg) {
				// A result code of "0" means success: a toast is shown and the screen closes. Any
				// other code shows the server's message and keeps the form open.
				if (respMsg.getResultCode().equals("0")) {
					ActivityUtil.showToast(context, "修改成功");
					UpdateDealPwdActivity.this.finish();
				} else {
					ActivityUtil.showToast(context, respMsg.getMsg());
				}

			} else {
				ActivityUtil.showToast(context, "网络连接错误,请检查网络设置");
			}

		}
	}
}
