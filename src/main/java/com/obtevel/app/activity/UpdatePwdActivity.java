/*
 * Changes the login password. It uses the same three-field form and the same local checks as the
 * transaction-password screen: old password present, new password present and six characters long,
 * and confirmation matching. It then sends both passwords Base64-encoded to the shared
 * ModifyDealPwd task with type "0". Night mode only recolours the views when the screen is set up.
 */
package com.obtevel.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.https.ModifyDealPwd;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.ScreenUtils;
import com.obtevel.app.utils.StringUtils;

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener{
	EditText edt_pwd,edt_pwd_agin,edt_old_pwd;
	Button btn_queren;
	Context mContext;
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepwd);
		mContext = this;
		initView();
		setTitle("修改登录密码");
	}

	private void initView(){
		edt_old_pwd  = (EditText) findViewById(R.id.updatepwd_old_pwd);
		edt_pwd = (EditText) findViewById(R.id.updatepwd_pwd);
		edt_pwd_agin = (EditText) findViewById(R.id.updatepwd_pwd_agin);
		btn_queren = (Button) findViewById(R.id.updatepwd_btn_tj);
		btn_queren.setOnClickListener(this);
		// Colours are applied only in night mode; otherwise the layout's own colours stay.
		if (PreferenceHelper.SavaModel(this).equals("night")) {
			initModel();
		}
		
	}
	private void initModel(){
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.updatepwd);
		LinearLayout ll2 = (LinearLayout) findViewById(R.id.updatepwd_ll);
		View v1 = (View) findViewById(R.id.updatepwd_view1);
		View v2 = (View) findViewById(R.id.updatepwd_view2);
		View v3 = (View) findViewById(R.id.updatepwd_view3);
		View v4 = (View) findViewById(R.id.updatepwd_view4);
		
		ll.setBackgroundColor(getResources().getColor(R.color.view20));
		ll2.setBackgroundColor(getResources().getColor(R.color.black2b));
		v1.setBackgroundColor(getResources().getColor(R.color.black18));
		v4.setBackgroundColor(getResources().getColor(R.color.black18));
		v2.setBackgroundColor(getResources().getColor(R.color.black59));
		v3.setBackgroundColor(getResources().getColor(R.color.black59));
		edt_old_pwd.setTextColor(getResources().getColor(R.color.blackae));
		edt_pwd_agin.setTextColor(getResources().getColor(R.color.blackae));
		edt_pwd.setTextColor(getResources().getColor(R.color.blackae));
		edt_old_pwd.setHintTextColor(getResources().getColor(R.color.black59));
		edt_pwd_agin.setHintTextColor(getResources().getColor(R.color.black59));
		edt_pwd.setHintTextColor(getResources().getColor(R.color.black59));
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updatepwd_btn_tj :
			// Trimmed input is validated, so leading or trailing spaces are neither counted toward
			// the six characters nor sent.
			String oldpwd = edt_old_pwd.getText().toString().trim();
			String pwd = edt_pwd.getText().toString().trim();
			String pwd2 = edt_pwd_agin.getText().toString().trim();
			if(StringUtils.isEmptyOrNull(oldpwd)){
				ActivityUtil.showToast(mContext, "请输入原登录密码");
				return;
			}
			if(StringUtils.isEmptyOrNull(pwd)){
				ActivityUtil.showToast(mContext, "请输入新密码");
				return;
			}
			// Only the length is checked. For example, "abc123" passes, while "12345" shows the
			// six-digit toast.
			if(pwd.length()!=6){
				ActivityUtil.showToast(mContext, "请输入6位新密码");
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
			// Type "0" selects the login password here, while UpdateDealPwdActivity sends "1" for
			// the transaction password.
			new ModifyDealPwd(mContext, ScreenUtils.encryptBASE64(oldpwd), ScreenUtils.encryptBASE64(pwd),"0").execute();
			break;

		default:
			break;
		}
		
	}
}
