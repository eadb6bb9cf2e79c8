/*
 * Takes a new account password as the account-opening step. The user enters it twice, and the
 * screen moves on to KaihuFengxianActivity. onCreate finds the input fields and button first, then
 * setModel recolors the screen when the saved display mode is "night". The button handler rejects
 * input that fails StringUtils.isLength or that differs between the two fields, showing a toast in
 * either case. The password is neither stored nor passed on from here.
 */
package com.obtevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

public class FinishAccountActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btn_finish;
	private EditText pwd,repwd;
	private LinearLayout ll_bg,ll_1;
	private TextView text1,text2;
	private View view1,view2,view3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_account);
		setTitle("开户");
		initView();
		// Must follow initView, because setModel recolors pwd and repwd, which initView assigns.
		setModel();
	}

	private void initView() {
		pwd=(EditText) findViewById(R.id.finish_et_pwd);
		repwd=(EditText) findViewById(R.id.finish_et_repwd);
		btn_finish=(Button) findViewById(R.id.finish_btn_next);
		btn_finish.setOnClickListener(this);
	}
	
	/**
	 * Changes colors only when the saved mode equals "night"; in any other mode the layout's own
	 * colors stay.
	 */
	private void setModel(){
		ll_bg=(LinearLayout) findViewById(R.id.fin_ll_bg);
		ll_1=(LinearLayout) findViewById(R.id.fin_ll_1);
		text1=(TextView) findViewById(R.id.fin_text1);
		text2=(TextView) findViewById(R.id.fin_text2);
		view1=(View) findViewById(R.id.fin_view1);
		view2=(View) findViewById(R.id.fin_view2);
		view3=(View) findViewById(R.id.fin_view3);
		
		if(PreferenceHelper.SavaModel(this).equals("night")){
			ll_bg.setBackgroundColor(getResources().getColor(R.color.view20));
			ll_1.setBackgroundColor(getResources().getColor(R.color.black2b));
			text1.setTextColor(getResources().getColor(R.color.blackae));
			text2.setTextColor(getResources().getColor(R.color.black59));
			view1.setBackgroundColor(getResources().getColor(R.color.black18));
			view2.setBackgroundColor(getResources().getColor(R.color.black18));
			view3.setBackgroundColor(getResources().getColor(R.color.black59));
			pwd.setTextColor(getResources().getColor(R.color.black59));
			pwd.setBackgroundColor(getResources().getColor(R.color.black2b));
			repwd.setTextColor(getResources().getColor(R.color.blackae));
			repwd.setBackgroundColor(getResources().getColor(R.color.black2b));
		}
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// The next screen starts only when the same six-digit password was typed into both fields.
		case R.id.finish_btn_next:
			String password=pwd.getText().toString();
			String repassword=repwd.getText().toString();
			// A true result rejects the input, and break leaves the switch without starting the
			// next screen.
			if(StringUtils.isLength(password)){
				ActivityUtil.showToast(this, "请输入6位密码");
				break;
			}
			// The comparison is exact and case-sensitive, so the fields must match character for
			// character.
			if(!password.equals(repassword)){
				ActivityUtil.showToast(this, "两次密码不一致");
				break;
			}
			// The intent carries no extras, so the password typed here does not reach the next
			// screen.
			Intent intent=new Intent(FinishAccountActivity.this,KaihuFengxianActivity.class);
			startActivity(intent);
			
			break;

		default:
			break;
		}
	}

}
