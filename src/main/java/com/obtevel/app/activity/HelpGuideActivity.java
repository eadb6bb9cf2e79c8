/*
 * Help screen with three rows that open BaseWebActivity with "title" and "url" extras, and a
 * button that hands the number shown in help_tv_num to the dialer. All four views send their
 * clicks to onClick, which picks the action by view id. In night mode, initModel recolors the
 * screen after initView has looked the views up.
 */
package com.obtevel.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.ui.BaseWebActivity;
import com.obtevel.app.utils.PreferenceHelper;

public class HelpGuideActivity extends BaseActivity implements View.OnClickListener{
	Button btn;
	Context mContext;
	TextView tvnum;
	private RelativeLayout layout1;
	private RelativeLayout layout2;
	private RelativeLayout layout3;
	private TextView tv_jytitle;
	private TextView tv_noticetitle;
	private TextView tv_systitle;
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_helpguide);
		 // initView runs before mContext is set, so it passes this to PreferenceHelper. onClick
		 // may use mContext because clicks only arrive after onCreate returns.
		 initView();
		 mContext=this;
		 setTitle("帮助");
	}
	private void initView() {
		 btn=(Button) findViewById(R.id.help_tel_btn);
		 tvnum=(TextView) findViewById(R.id.help_tv_num);
		 layout1 = (RelativeLayout) findViewById(R.id.helpguide_rl_layout1);
		 layout2 = (RelativeLayout) findViewById(R.id.helpguide_rl_layout2);
		 layout3 = (RelativeLayout) findViewById(R.id.helpguide_rl_layout3);
		 tv_jytitle = (TextView) findViewById(R.id.helpguide_jiaoyi);
		 tv_noticetitle = (TextView) findViewById(R.id.helpguide_notice);
		 tv_systitle = (TextView) findViewById(R.id.helpguide_sys);
		 layout1.setOnClickListener(this);
		 layout2.setOnClickListener(this);
		 layout3.setOnClickListener(this);
		 btn.setOnClickListener(this);
		 // The saved theme string must equal "night"; any other value keeps the layout's own
		 // colors.
		 if(PreferenceHelper.SavaModel(this).equals("night")){
			 initModel();
		 }
	}
	@Override
	public void onClick(View v) {
		// A fresh intent is built on every click. Only the three row cases fill and start it; the
		// dial case builds its own intent.
		Intent intent = new Intent(mContext, BaseWebActivity.class);
		switch (v.getId()) {
		case R.id.helpguide_rl_layout1:
			intent.putExtra("title", "交易规则");
			intent.putExtra("url", "http://help.example/help/1.html");
			mContext.startActivity(intent);
			break;
		case R.id.helpguide_rl_layout2:
			intent.putExtra("title", "新手指引");
			intent.putExtra("url", "http://help.example/help/2.html");
			mContext.startActivity(intent);
			break;
		case R.id.helpguide_rl_layout3:
			intent.putExtra("title", "验证支付问题");
			intent.putExtra("url", "http://help.example/help/3.html");
			mContext.startActivity(intent);
			break;
		case R.id.help_tel_btn:
			// ACTION_DIAL opens the dialer with the number filled in but places no call. The
			// number is whatever text help_tv_num currently shows.
			Intent intent_phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tvnum.getText().toString()));   
			intent_phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
			startActivity(intent_phone);  
			break;

		default:
			break;
		}
	}
	/**
	 * Night-mode colors: the root and the first dividers take view20, the remaining dividers
	 * black18, the rows black2b, the labels and phone text blackae, and the three section titles
	 * black7d.
	 */
	private void initModel() {
		
		RelativeLayout ll=(RelativeLayout)findViewById(R.id.helpguide);
		
		View v1=findViewById(R.id.helpguide_view1);
		View v4=findViewById(R.id.helpguide_view4);
		View v5=findViewById(R.id.helpguide_view5);
		View v6=findViewById(R.id.helpguide_view6);
		View v7=findViewById(R.id.helpguide_view7);
		View v8=findViewById(R.id.helpguide_view8);
		View v9=findViewById(R.id.helpguide_view9);

		View v10=findViewById(R.id.helpguide_view10);
		View v11=findViewById(R.id.helpguide_view11);

		TextView tv=(TextView)findViewById(R.id.help_tel_tv);
		TextView tv1=(TextView)findViewById(R.id.helpguide_textView1);
		TextView tv2=(TextView)findViewById(R.id.helpguide_textView4);
		TextView tv3=(TextView)findViewById(R.id.helpguide_textView8);
		
		ll.setBackgroundColor(getResources().getColor(R.color.view20));
		v1.setBackgroundColor(getResources().getColor(R.color.view20));
		v4.setBackgroundColor(getResources().getColor(R.color.view20));
		v5.setBackgroundColor(getResources().getColor(R.color.view20));
		v6.setBackgroundColor(getResources().getColor(R.color.black18));
		v7.setBackgroundColor(getResources().getColor(R.color.black18));
		v8.setBackgroundColor(getResources().getColor(R.color.black18));
		v9.setBackgroundColor(getResources().getColor(R.color.black18));
		v10.setBackgroundColor(getResources().getColor(R.color.black18));
		v11.setBackgroundColor(getResources().getColor(R.color.black18));

		layout1.setBackgroundColor(getResources().getColor(R.color.black2b));
		layout2.setBackgroundColor(getResources().getColor(R.color.black2b));
		layout3.setBackgroundColor(getResources().getColor(R.color.black2b));
		
		tv1.setTextColor(getResources().getColor(R.color.blackae));
		tv2.setTextColor(getResources().getColor(R.color.blackae));
		tv3.setTextColor(getResources().getColor(R.color.blackae));

		tv.setTextColor(getResources().getColor(R.color.blackae));
		
		tv_jytitle.setTextColor(getResources().getColor(R.color.black7d));
		tv_noticetitle.setTextColor(getResources().getColor(R.color.black7d));
		tv_systitle.setTextColor(getResources().getColor(R.color.black7d));
		

	}

}
