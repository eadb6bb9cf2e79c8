/*
 * Collects a broker application (company full and short names, ID number, phone, SMS code, user
 * name and password entered twice) and posts it through the nested PostJjPerson task. The "state"
 * intent extra decides whether an under-review dialog covers the screen at start. A stored "night"
 * mode setting recolors backgrounds and texts. The verify-code button starts a 60-second TimeCount
 * that disables the button and shows the seconds left, while GetSMS requests a code for the
 * entered phone. respmsg is shared between PostJjPerson's doTask and its updateUI.
 */
package com.obtevel.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class JjPersonActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Going by the toasts that check them, these are company full name, short name, repeated
	 * password, ID number, user name, password, phone and verification code.
	 */
	EditText edtdlqc, edtdljc, edtaginpaw, edtcardid, edtname, edtpaw, edttel,
			edtver;
	Button btn, btnver;
	/**
	 * Set by PostJjPerson.doTask and read by its updateUI; null means no response was stored.
	 */
	RespMsg respmsg;
	// 倒计时
	private TimeCount time;
	/**
	 * The under-review dialog; onBackPressed dismisses it when it is showing.
	 */
	Dialog dialog;
	/**
	 * The "state" extra from the starting intent; "0" opens the under-review dialog.
	 */
	String state;
	TextView tvtext,tvdlqc,
	tvdljc,
	tvaginpaw,
	tvcardid,
	tvname,
	tvpaw,
	tvtel,
	tvver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jjperson);
		setTitle("申请经纪人");
		// initView calls equals on state, so the starting intent must supply this extra.
		state = getIntent().getStringExtra("state");
		initView();
	}

	private void initView() {
		edtdlqc = (EditText) findViewById(R.id.jjperson_edt_dailiqc);
		edtdljc = (EditText) findViewById(R.id.jjperson_edt_dailijc);
		edtaginpaw = (EditText) findViewById(R.id.jjperson_edt_aginpaw);
		edtcardid = (EditText) findViewById(R.id.jjperson_edt_cardid);
		edtname = (EditText) findViewById(R.id.jjperson_edt_name);
		edtpaw = (EditText) findViewById(R.id.jjperson_edt_paw);
		edttel = (EditText) findViewById(R.id.jjperson_edt_tel);
		edtver = (EditText) findViewById(R.id.jjperson_edt_ver);
		btn = (Button) findViewById(R.id.jjperson_btn_tj);
		btnver = (Button) findViewById(R.id.jjperson_btn_ver);
		btn.setOnClickListener(this);
		btnver.setOnClickListener(this);
		// 60000 ms in total with a tick every 1000 ms, so the button counts down about sixty
		// times, once per second.
		time = new TimeCount(60000, 1000);
		// Must run after the edit texts and btnver are found, because it recolors them.
		initModel();

		// The dialog is shown only after every view is set up.
		if (state.equals("0")) {
			showShenheDialog();// 审核中提示框
		}

	}
    /*
     * 设置夜间模式
     */
	private void initModel() {
		tvdlqc = (TextView) findViewById(R.id.jjperson_tv_dailiqctv);
		tvdljc = (TextView) findViewById(R.id.jjperson_tv_dailijctv);
		tvaginpaw = (TextView) findViewById(R.id.jjperson_tv_aginpawtv);
		tvcardid = (TextView) findViewById(R.id.jjperson_tv_cardidtv);
		tvname = (TextView) findViewById(R.id.jjperson_tv_nametv);
		tvpaw = (TextView) findViewById(R.id.jjperson_tv_pawtv);
		tvtel = (TextView) findViewById(R.id.jjperson_tv_teltv);
		tvver = (TextView) findViewById(R.id.jjperson_tv_vertv);
		tvtext = (TextView) findViewById(R.id.jjperson_tv_text);
		ScrollView ll = (ScrollView) findViewById(R.id.jjperson);
		RelativeLayout rel = (RelativeLayout)findViewById(R.id.jjpetson_rel);
		LinearLayout linsc = (LinearLayout)findViewById(R.id.jjperson_sc_lin);
		View v1 = (View)findViewById(R.id.jjperson_view1);
		View v2 = (View)findViewById(R.id.jjperson_view2);
		View v3 = (View)findViewById(R.id.jjperson_view3);
		View v4 = (View)findViewById(R.id.jjperson_view4);
		View v5 = (View)findViewById(R.id.jjperson_view5);
		View v6 = (View)findViewById(R.id.jjperson_view6);
		View v7 = (View)findViewById(R.id.jjperson_view7);
		View v8 = (View)findViewById(R.id.jjperson_view8);
		View v9 = (View)findViewById(R.id.jjperson_view9);
		View v10 = (View)findViewById(R.id.jjperson_view10);
		View v11 = (View)findViewById(R.id.jjperson_view11);
		View v12 = (View)findViewById(R.id.jjperson_view12);
		// Only the exact value "night" selects the dark palette. Any other value keeps the
		// layout's backgrounds and label colors and sets only the edit text and hint colors.
		if(PreferenceHelper.SavaModel(JjPersonActivity.this).equals("night")){
			ll.setBackgroundColor(getResources().getColor(R.color.view20));
			linsc.setBackgroundColor(getResources().getColor(R.color.black2b));
			rel.setBackgroundColor(getResources().getColor(R.color.view20));
			v1.setBackgroundColor(getResources().getColor(R.color.view20));
			v2.setBackgroundColor(getResources().getColor(R.color.black18));
			v3.setBackgroundColor(getResources().getColor(R.color.black59));
			v4.setBackgroundColor(getResources().getColor(R.color.black59));
			v5.setBackgroundColor(getResources().getColor(R.color.black59));
			v6.setBackgroundColor(getResources().getColor(R.color.black59));
			v7.setBackgroundColor(getResources().getColor(R.color.black18));
			v8.setBackgroundColor(getResources().getColor(R.color.view20));
			v9.setBackgroundColor(getResources().getColor(R.color.black18));
			v10.setBackgroundColor(getResources().getColor(R.color.black59));
			v11.setBackgroundColor(getResources().getColor(R.color.black59));
			v12.setBackgroundColor(getResources().getColor(R.color.black18));
			tvdlqc.setTextColor(getResources().getColor(R.color.blackae));
			tvdljc.setTextColor(getResources().getColor(R.color.blackae));
			tvaginpaw.setTextColor(getResources().getColor(R.color.blackae));
			tvcardid.setTextColor(getResources().getColor(R.color.blackae));
			tvname.setTextColor(getResources().getColor(R.color.blackae));
			tvpaw.setTextColor(getResources().getColor(R.color.blackae));
			tvtel.setTextColor(getResources().getColor(R.color.blackae));
			tvver.setTextColor(getResources().getColor(R.color.blackae));
			tvtext.setTextColor(getResources().getColor(R.color.blackae));
			edtdlqc.setTextColor(getResources().getColor(R.color.black83));
			edtdljc.setTextColor(getResources().getColor(R.color.black83));
			edtaginpaw.setTextColor(getResources().getColor(R.color.black83));
			edtcardid.setTextColor(getResources().getColor(R.color.black83));
			edtname.setTextColor(getResources().getColor(R.color.black83));
			edtpaw.setTextColor(getResources().getColor(R.color.black83));
			edttel.setTextColor(getResources().getColor(R.color.black83));
			edtver.setTextColor(getResources().getColor(R.color.black83));
			edtdlqc.setHintTextColor(getResources().getColor(R.color.black42));
			edtdljc.setHintTextColor(getResources().getColor(R.color.black42));
			edtaginpaw.setHintTextColor(getResources().getColor(R.color.black42));
			edtcardid.setHintTextColor(getResources().getColor(R.color.black42));
			edtname.setHintTextColor(getResources().getColor(R.color.black42));
			edtpaw.setHintTextColor(getResources().getColor(R.color.black42));
			edttel.setHintTextColor(getResources().getColor(R.color.black42));
			edtver.setHintTextColor(getResources().getColor(R.color.black42));
			// Only night mode swaps the verify button's background; the day branch leaves the
			// layout's own.
			btnver.setBackgroundResource(R.drawable.btn_color_night);
			
		}else{
			edtdlqc.setTextColor(getResources().getColor(R.color.black7c));
			edtdljc.setTextColor(getResources().getColor(R.color.black7c));
			edtaginpaw.setTextColor(getResources().getColor(R.color.black7c));
			edtcardid.setTextColor(getResources().getColor(R.color.black7c));
			edtname.setTextColor(getResources().getColor(R.color.black7c));
			edtpaw.setTextColor(getResources().getColor(R.color.black7c));
			edttel.setTextColor(getResources().getColor(R.color.black7c));
			edtver.setTextColor(getResources().getColor(R.color.black7c));
			edtdlqc.setHintTextColor(getResources().getColor(R.color.blackc6));
			edtdljc.setHintTextColor(getResources().getColor(R.color.blackc6));
			edtaginpaw.setHintTextColor(getResources().getColor(R.color.blackc6));
			edtcardid.setHintTextColor(getResources().getColor(R.color.blackc6));
			edtname.setHintTextColor(getResources().getColor(R.color.blackc6));
			edtpaw.setHintTextColor(getResources().getColor(R.color.blackc6));
			edttel.setHintTextColor(getResources().getColor(R.color.blackc6));
			edtver.setHintTextColor(getResources().getColor(R.color.blackc6));
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jjperson_btn_tj:
			// The checks run in a fixed order and stop at the first failure, so only one message
			// appears. For example, a 3-character user name with every earlier field valid stops
			// at the too-short toast. The request starts only when every check passes.
			if (StringUtils.isEmptyOrNull(edtdlqc.getText().toString())) {
				ActivityUtil.showToast(mContext, "请输入公司全称");
			} else if (StringUtils.isEmptyOrNull(edtdljc.getText().toString())) {
				ActivityUtil.showToast(mContext, "请输入公司简称");
			}else if (StringUtils.isEmptyOrNull(edtcardid.getText().toString())) {
				ActivityUtil.showToast(mContext, "请输入证件号码");
			}else if (!StringUtils.IsIdCard(edtcardid.getText().toString())) {
				ActivityUtil.showToast(mContext, "请输入正确的证件号码");
			} else if (StringUtils.isEmptyOrNull(edttel.getText().toString())) {
				ActivityUtil.showToast(mContext, "请输入手机号码");
			}else if (!StringUtils.isPhone(edttel.getText().toString())) {
				ActivityUtil.showToast(mContext, "手机号格式不正确");
			} else if (StringUtils.isEmptyOrNull(edtver.getText().toString())) {
				ActivityUtil.showToast(mContext, "请输入验证码");
			} else if (StringUtils.isEmptyOrNull(edtname.getText().toString())) {
				ActivityUtil.showToast(mContext, "请输入用户名");
			}else if(edtname.getText().toString().length()<4){
				ActivityUtil.showToast(mContext, "您输入的用户名过短，请重新输入");
			}
			else if(edtname.getText().toString().length()>16){
				ActivityUtil.showToast(mContext, "您输入的用户名过长，请重新输入");
			}else if (StringUtils.isEmptyOrNull(edtpaw.getText().toString())) {
				ActivityUtil.showToast(mContext, "请输入密码");
			}else if(edtpaw.getText().toString().length()<6){
				ActivityUtil.showToast(mContext, "您输入的密码长度过短，请重新输入");
			}
			else if(edtpaw.getText().toString().length()>12){
				ActivityUtil.showToast(mContext, "您输入的密码长度过长，请重新输入");
			}
			else if (StringUtils.isEmptyOrNull(edtaginpaw.getText()
					.toString())) {
				ActivityUtil.showToast(mContext, "请再次输入密码");
			} else if (!edtaginpaw.getText().toString()
					.equals(edtpaw.getText().toString())) {
				// A password mismatch is reported in a dialog instead of a toast.
				StringUtils.showDialog(mContext, "两次输入密码不一致");
			} else {
				new PostJjPerson(mContext).execute();
			}
			break;
		case R.id.jjperson_btn_ver:
			// Only emptiness is checked here; the phone format check happens on submit.
			if (StringUtils.isEmptyOrNull(edttel.getText().toString())) {
				ActivityUtil.showToast(mContext, "请输入手机号码");
			} else {
				
				// The countdown starts before the SMS request is made.
				time.start();
				new GetSMS(mContext,edttel.getText().toString()).execute();
			}
			break;
		default:
			break;
		}
	}

	class PostJjPerson extends HandlerHelp {

		public PostJjPerson(Context context) {
			super(context);
		}

		@Override
		public void updateUI() {
			if (respmsg != null) {
				// Code "0" means accepted: show a toast and close the screen. Otherwise show the
				// server's message.
				if (respmsg.getResultCode().equals("0")) {
					ActivityUtil.showToast(mContext, "申请经纪人提交成功!");
					JjPersonActivity.this.finish();
				} else {
					ActivityUtil.showToast(mContext, respmsg.getMsg());
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// The timestamp comes from setDateTime at the moment the request is built.
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("name", edtname.getText().toString()));
			list.add(getValue("pwd", edtpaw.getText().toString()));
			list.add(getValue("mobile", edttel.getText().toString()));
			list.add(getValue("verifyCode", edtver.getText().toString()));
			list.add(getValue("agentFullName", edtdlqc.getText().toString()));
			list.add(getValue("agentAbbreviation", edtdljc.getText().toString()));
			list.add(getValue("idnum", edtcardid.getText().toString()));
			RequestEntity entity = new RequestEntity();
			entity.setContext(JjPersonActivity.this);
			entity.setList(list);
			entity.setEntity(RespMsg.class);
			entity.setType(2);
			entity.setUrl("https://api.example/chsea_app/h5/applyAgent");
			// The log masks the password, phone, code and ID number with asterisks. It calls
			// setDateTime again, so its ts can differ from the one actually sent.
			Log.e("TAG---申请经纪人", "https://api.example/chsea_app/h5/applyAgent"+"?"+"ts="+StringUtils.setDateTime()
					+"&name="+edtname.getText().toString()
					+"&pwd="+"******"
					+"&mobile="+"******"
					+"&="+"verifyCode"+"******"
					+"&agentFullName="+edtdlqc.getText().toString()
					+"&agentAbbreviation="+edtdljc.getText().toString()
					+"&idnum="+"******");
			// The cast relies on getData returning an instance of the class given to setEntity.
			respmsg = (RespMsg) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching btnver after the screen is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	// 发送验证码倒数计时
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnver.setText("重新获取");
			btnver.setEnabled(true);
			// Makes the button usable again so another code can be requested.
			btnver.setOnClickListener(JjPersonActivity.this);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnver.setEnabled(false);
			// Integer division drops the remainder; for example, 42700 ms left shows "42秒".
			btnver.setText((millisUntilFinished / 1000) + "秒");
		}
	}

	private void showShenheDialog() {
		// 提示审核
		dialog = new Dialog(this, R.style.add_dialog);
		// Inflated with no parent, so the root's layout parameters are not applied.
		View view = LayoutInflater.from(this).inflate( R.layout.dialog_jjperson_shenhez, null);
		final TextView tvnum = (TextView) view.findViewById(R.id.jjpersuccess_tel);
     if(PreferenceHelper.SavaModel(this).equals("night")){
    	 // In night mode this MyDialog-styled dialog replaces the first one before any content is
    	 // set, so the first is never shown.
    	 dialog = new Dialog(this, R.style.MyDialog);
    	 TextView tv = (TextView) view.findViewById(R.id.jjperson_shenhez_tv);
    	 tv.setTextColor(getResources().getColor(
									R.color.blackae));
     }
		
		tvnum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				Intent intent_phone = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + tvnum.getText().toString()));
				intent_phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_phone);
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
		// Touches outside the dialog do nothing, so Back is the only way out.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean result=false;
				// Back closes the whole activity, not only the dialog. Other keys return false and
				// pass through.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					dialog.dismiss();
					result= true;
				}
				return result;

			}
		});

	}
	
	@Override  
    public void onBackPressed() {  
        // super.onBackPressed runs first; a dialog still showing is then dismissed and finish is
        // called.
        super.onBackPressed();
        System.out.println("按下了back键   onBackPressed()");
        if(dialog!=null){
        if(dialog.isShowing()){
        	dialog.dismiss();
        	finish();
        }
        }
    }  

}
