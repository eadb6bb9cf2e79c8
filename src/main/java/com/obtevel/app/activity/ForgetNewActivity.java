/*
 * Lets a user reset a password by phone number: the intent extra "type" picks the screen title
 * ("0" for the login password, any other value for the trading password) and is also sent with the
 * request. The code button validates the number, starts a 60-second TimeCount and runs GetSMS. The
 * submit button validates every field and runs GetRespModifyPwd, whose doTask posts to
 * progressHandler to show the dialog and fills the shared respMsg field. Its updateUI then
 * dismisses that dialog and reads respMsg. On result code "0" it opens LoginNewActivity and
 * finishes; in night mode initModel recolors the views.
 */
package com.obtevel.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.https.GetSMS;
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

public class ForgetNewActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_pwd;
	private EditText et_repwd;
	private Button btn_ok;
	private EditText et_tel;
	private EditText et_yzm;
	Context mContext;
	private ImageView img_wx;
	private ImageView img_qq;
	private ImageView img_wb;
	private TextView btn_yzm;
	private TimeCount time;
	/**
	 * Written by GetRespModifyPwd.doTask and read by its updateUI; null there leads to the
	 * connection-failure toast.
	 */
	RespMsg respMsg;
    /**
     * Extra from the starting intent, also posted as the "type" parameter, so one endpoint serves
     * both password kinds.
     */
    String type;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_new_forget);
		 mContext=this;
		 type=getIntent().getStringExtra("type");
		 // The comparison calls equals on the extra itself, so the starting intent must carry
		 // "type"; "0" gives the login-password title, any other value the trading-password title.
		 if(type.equals("0")){
			 setTitle("找回登录密码");
		 }else{
			 setTitle("找回交易密码");
		 }
		
		initView();
		
	}
	 private void initView() {
		 et_pwd=(EditText)findViewById(R.id.forget_new_in_pwd);
		 et_repwd=(EditText)findViewById(R.id.forget_new_repwd);
		 btn_ok=(Button) findViewById(R.id.forget_new_btn);
		 et_tel=(EditText)findViewById(R.id.forget_new_tel);
		 et_yzm=(EditText)findViewById(R.id.forget_new_pwd);
		 btn_yzm=(TextView) findViewById(R.id.forget_new_yzm);
		 img_wx=(ImageView)findViewById(R.id.forget_new_wx);
		 img_qq=(ImageView)findViewById(R.id.forget_new_qq);
		 img_wb=(ImageView)findViewById(R.id.forget_new_wb);
		// Runs after every findViewById above because initModel recolors et_tel, et_pwd, btn_ok
		// and the other fields, which must already be assigned.
		if(PreferenceHelper.SavaModel(mContext).equals("night")){
			initModel();
		}
		 // 60000 ms in total with 1000 ms ticks, so about 60 onTick calls, each rewriting the code
		 // button's text.
		 time=new TimeCount(60000, 1000);
		 btn_ok.setOnClickListener(this);
		 btn_yzm.setOnClickListener(this);
		  img_wx.setOnClickListener(this);
		  img_qq.setOnClickListener(this);
		  img_wb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_new_btn:
			
				
					// Checks run in a fixed order and stop at the first failure with a single
					// toast: phone empty, phone format, password empty, length, confirmation
					// empty, mismatch, code empty.
					String password=et_pwd.getText().toString();
					String repassword=et_repwd.getText().toString();
					String yzm=et_yzm.getText().toString();
					String tel=et_tel.getText().toString();
					if(StringUtils.isEmptyOrNull(tel)){
							ActivityUtil.showToast(mContext, "请输入手机号");
						 break;	
						}else if(!StringUtils.isPhone(tel)){
							ActivityUtil.showToast(mContext, "手机号格式不正确");
						break;	
						}else if(StringUtils.isEmptyOrNull(password)){
							ActivityUtil.showToast(mContext, "请输入密码");
								break;
						}else if(password.length()!=6){
								 ActivityUtil.showToast(mContext, "请输入6位数字密码");
									  break;
						}else if(StringUtils.isEmptyOrNull(repassword)){
							   ActivityUtil.showToast(mContext, "请输入确认密码");
								   break;
						}else if(!password.equals(repassword)){
								ActivityUtil.showToast(mContext, "两次密码不一致");
							   break;
						}else if(StringUtils.isEmptyOrNull(yzm)){
							
							ActivityUtil.showToast(mContext, "请输入验证码");
						}else {
							
							// A rapid repeat tap, as judged by StringUtils.isFastClick, sends no
							// request.
							if(!StringUtils.isFastClick()){
								Log.e("type", "type="+type);
								// The password goes through ScreenUtils.encryptBASE64 before
								// sending, while the confirmation is only compared locally.
								GetRespModifyPwd getRespModifyPwd=new GetRespModifyPwd(mContext,tel,yzm,ScreenUtils.encryptBASE64(password),type);
		             			getRespModifyPwd.execute();
							}
							 
							
						}
			
			break;
		case R.id.forget_new_yzm:
			String tels=et_tel.getText().toString();
				if(StringUtils.isEmptyOrNull(tels)){
					ActivityUtil.showToast(mContext, "请输入手机号");
				 break;	
				}else if(!StringUtils.isPhone(tels)){
					ActivityUtil.showToast(mContext, "手机号格式不正确");
				break;	
				}else{
					 // The countdown starts before GetSMS runs, so the button is disabled from the
					 // first tick whatever the send result.
					 time.start();
					 GetSMS smss=new GetSMS(mContext, tels);
				      smss.execute();
				}
			
			break;
		default:
			break;
		}
	}

	// Shows the progress dialog while a request is running
	Handler progressHandler = new Handler() {
		// Any message shows the dialog, since msg.what is not read. The Handler is built while the
		// activity is constructed, so it delivers on the main thread. The Dialog is created once
		// and reused, and updateUI dismisses this same instance.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog == null) {
				dialog = new Dialog(ForgetNewActivity.this, R.style.new_circle_progress);
			}

			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.layout_progressbar);
			dialog.show();
		}
	};
	/**
	 * Created lazily by progressHandler and null until the first request shows it.
	 */
	Dialog dialog = null;
	/**
	 * Drives the code button's countdown: onTick keeps the button disabled and shows whole seconds
	 * left, and onFinish re-enables it with retry text.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
		}
		@Override
		public void onFinish() {
			btn_yzm.setText("重新获取");
			btn_yzm.setEnabled(true);
			// Re-registers the activity as listener; setOnClickListener also makes the view
			// clickable again.
			btn_yzm.setOnClickListener(ForgetNewActivity.this);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			btn_yzm.setEnabled(false);
			// Integer division truncates, so 45600 ms left shows "45秒".
			btn_yzm.setText(millisUntilFinished /1000+"秒");  
		}
	}
	/**
	 * Carries one reset request. Its fields are copied from the form at tap time, so later edits
	 * to the inputs do not change a request already running.
	 */
	class GetRespModifyPwd extends HandlerHelp{
		
		 String tel;
		 String yanzm;
		 String pwd;
		 String type;
		
		
		public GetRespModifyPwd(Context context,String tel,String yanzm,String pwd,String type){
			super(context);
			this.tel=tel;
			this.yanzm=yanzm;
			this.pwd=pwd;
			this.type=type;
		}
		@Override
		public void updateUI() {
			// Relies on progressHandler having created the dialog during doTask.
			dialog.dismiss();
			if (respMsg != null) {
				// Result code "0" means success: the server message is shown, LoginNewActivity
				// opens, and finish() keeps back navigation from returning here. Any other code
				// only shows the server message.
				if (respMsg.getResultCode().equals("0")) {
					ActivityUtil.showToast(mContext, respMsg.getMsg());
					Intent intent=new Intent();
					intent.setClass(mContext, LoginNewActivity.class);
					startActivity(intent);
					finish();

				} else {
					ActivityUtil.showToast(mContext,respMsg.getMsg());
				}
			} else {
				ActivityUtil.showToast(mContext, "连接服务器失败,请检查网络设置");
			}
         }

		@Override
		public void doTask(Message msg) throws Exception {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					progressHandler.sendMessage(message);
				}
			}).run();// 在请求之前排队，updateUI 关闭时对话框已显示
			// Posted form fields: mobile, verifyCode, dealPwd (the encoded password), type, and a
			// ts value from StringUtils.setDateTime().
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("mobile", tel));
			list.add(getValue("verifyCode", yanzm));
			list.add(getValue("dealPwd", pwd));
			list.add(getValue("type", type));
			list.add(getValue("ts", StringUtils.setDateTime()));
			RequestEntity entity = new RequestEntity();
			entity.setContext(mContext);
			entity.setList(list);
			entity.setType(2);
			entity.setEntity(RespMsg.class);
			
				entity.setUrl("https://trade.example/chsea_app/h5/retrieveDealPwd");
				Log.e("aaaaaaaaaaa", "https://trade.example/chsea_app/h5/retrieveDealPwd"+"&ts="+StringUtils.setDateTime()+"&mobile"+tel);
			
			// The parsed response, or null, is left in the outer respMsg for updateUI to read.
			respMsg = (RespMsg) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			ActivityUtil.showToast(mContext, "请检查网络设置");
		}	
	}



	@Override
	protected void onDestroy() {
		// Cancelling the countdown stops onTick and onFinish from touching btn_yzm after the
		// activity is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Night-mode recoloring of the divider views, background, input panel, the four inputs' hint
	 * and text colors, and both buttons' backgrounds; it changes appearance only.
	 */
	private void initModel() {
		
		RelativeLayout ll_bg=(RelativeLayout)findViewById(R.id.for_bg_ll);
		LinearLayout ll_input=(LinearLayout)findViewById(R.id.for_input);
		
		View view1=(View)findViewById(R.id.for_view1);
		View view2=(View)findViewById(R.id.for_view2);
		View view3=(View)findViewById(R.id.for_view3);
		View view4=(View)findViewById(R.id.for_view4);
		View view5=(View)findViewById(R.id.for_view5);

		TextView tv1=(TextView)findViewById(R.id.for_tv1);
		
		
		view1.setBackgroundColor(getResources().getColor(R.color.black49));
		view2.setBackgroundColor(getResources().getColor(R.color.black49));
		view3.setBackgroundColor(getResources().getColor(R.color.black49));
		view4.setBackgroundColor(getResources().getColor(R.color.black49));
		view5.setBackgroundColor(getResources().getColor(R.color.black49));

		
		ll_bg.setBackgroundColor(getResources().getColor(R.color.black2b));

		ll_input.setBackgroundResource(R.drawable.resi_input);

		tv1.setTextColor(getResources().getColor(R.color.blacka9));
	
		et_tel.setHintTextColor(getResources().getColor(R.color.black555));
		et_yzm.setHintTextColor(getResources().getColor(R.color.black555));
		et_pwd.setHintTextColor(getResources().getColor(R.color.black555));
		et_repwd.setHintTextColor(getResources().getColor(R.color.black555));
		
		
		et_tel.setTextColor(getResources().getColor(R.color.blackae));
		et_yzm.setTextColor(getResources().getColor(R.color.blackae));
		et_pwd.setTextColor(getResources().getColor(R.color.blackae));
		et_repwd.setTextColor(getResources().getColor(R.color.blackae));
	
		btn_ok.setBackgroundResource(R.drawable.btn_color_night);
		btn_yzm.setBackgroundResource(R.drawable.btn_yzm_night_color);

	}
}
