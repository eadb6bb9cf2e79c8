/*
 * Shows the confirmation screen for a broker application, filled from the "name" and
 * "organizationCode" intent extras read in onCreate. initView fills the views and registers this
 * activity as the click listener for the button and the phone text. It then recolors the layout
 * when the stored display mode is "night". Clicks either open the dialer or copy the code to the
 * clipboard.
 */
package com.obtevel.app.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

public class JjPersonSuccessActivity extends BaseActivity implements View.OnClickListener{
	Button btn;
	TextView tv_name, tv_code, tv_tel;
	/**
	 * Both fields come from intent extras and are null when the extra is absent.
	 */
	String name;
	String organizationCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jjpersuccess);
		name = getIntent().getStringExtra("name");
		organizationCode = getIntent().getStringExtra("organizationCode");
		initView();
	}

	private void initView() {
		setTitle("申请经纪人");
		tv_name = (TextView) findViewById(R.id.jjpersuccess_tv_name);
		tv_code = (TextView) findViewById(R.id.jjpersuccess_tv_daima);
		tv_tel = (TextView) findViewById(R.id.jjpersuccess_tel);
		btn = (Button) findViewById(R.id.jjpersonsuccess_btn);
		// The code is set only when the name is non-empty, so an empty name leaves the code view
		// with its layout text even if a code was passed.
		if (!StringUtils.isEmptyOrNull(name)) {
			tv_name.setText(name);
			tv_code.setText(organizationCode);
		}
		btn.setOnClickListener(this);
		tv_tel.setOnClickListener(this);
		// Night colors are applied only when the saved mode equals "night"; any other value keeps
		// the layout's own colors.
		if(PreferenceHelper.SavaModel(this).equals("night")){
			initModel();
		}
	}
	
	/**
	 * This must run after initView has assigned tv_name and tv_code, because it recolors those
	 * fields along with views it looks up here.
	 */
	private void initModel() {
		LinearLayout lin1 = (LinearLayout) findViewById(R.id.jjpersuccess);
		LinearLayout lin2 = (LinearLayout) findViewById(R.id.jjpersuccess_line);
		LinearLayout lin3 = (LinearLayout) findViewById(R.id.jjpersuccess_line2);
		LinearLayout lin4 = (LinearLayout) findViewById(R.id.jjpersuccess_line3);
		TextView tv1 = (TextView) findViewById(R.id.jjpersuccess_text);
		TextView tv2 = (TextView) findViewById(R.id.jjpersuccess_text1);
		TextView tv3 = (TextView) findViewById(R.id.jjpersuccess_text2);
		TextView tv4 = (TextView) findViewById(R.id.jjpersuccess_text3);
		View v1 = (View) findViewById(R.id.jjpersuccess_view1);
		View v2 = (View) findViewById(R.id.jjpersuccess_view2);
		lin1.setBackgroundColor(getResources().getColor(R.color.black2b));
		lin2.setBackgroundColor(getResources().getColor(R.color.black2b));
		lin3.setBackgroundColor(getResources().getColor(R.color.black2b));
		lin4.setBackgroundColor(getResources().getColor(R.color.black2b));
		tv1.setTextColor(getResources().getColor(R.color.blackae));
		tv2.setTextColor(getResources().getColor(R.color.blackae));
		tv3.setTextColor(getResources().getColor(R.color.blackae));
		tv4.setTextColor(getResources().getColor(R.color.blackae));
		tv_code.setTextColor(getResources().getColor(R.color.blackae));
		tv_name.setTextColor(getResources().getColor(R.color.blackae));
		v1.setBackgroundColor(getResources().getColor(R.color.black18));
		v2.setBackgroundColor(getResources().getColor(R.color.black18));
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.jjpersuccess_tel:
				// The number dialed is whatever text the phone view currently shows, and
				// ACTION_DIAL only opens the dialer without placing the call.
				Intent intent_phone = new Intent(
						"android.intent.action.DIAL", Uri.parse("tel:"
								+ tv_tel.getText().toString()));
				intent_phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_phone);
				break;
			case R.id.jjpersonsuccess_btn:
				// This copies the code as displayed, which is the layout's text when no name was
				// passed.
				copy(tv_code.getText().toString(), getApplicationContext());
				break;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)  
	 @SuppressWarnings({ "unused", "deprecation" })  
		public static void copy(String content, Context context) {  
	     // 得到剪贴板管理器  
	     ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);  
	     // Leading and trailing whitespace is trimmed before storing; the deprecated text
	     // ClipboardManager is used here, hence the suppression.
	     cmb.setText(content.trim());  
	  }
}
