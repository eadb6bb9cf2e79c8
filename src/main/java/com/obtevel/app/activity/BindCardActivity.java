/*
 * Shows a bind-card screen with one button that forwards to BindCardShimActivity and then closes
 * this screen. The "type" extra picks the path. When it is "1", onCreate copies eight card and
 * holder extras into fields, and onClick passes them on with type "1" and state "0". Any other
 * value sends only type "0". onClick depends on onCreate having set the type field first.
 */
package com.obtevel.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;

/**
 * 绑卡
 * */
public class BindCardActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_bk;
	Context mContext;
	String type;
	/**
	 * These are filled only when type is "1". Otherwise they stay null and the else branch never
	 * sends them.
	 */
	String userName, idCard, bankCard, bankName, bankMobile, bankProvince,
			bankCity, bankCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_card);
		mContext = this;
		setTitle("绑卡认证");
		type = getIntent().getStringExtra("type");
		Log.e("type", "type=" + type);
		if (type.equals("1")) {
			userName = getIntent().getStringExtra("name");
			idCard = getIntent().getStringExtra("idcard");
			bankCard = getIntent().getStringExtra("bankCard");
			bankName = getIntent().getStringExtra("bankName");
			bankMobile = getIntent().getStringExtra("bankMobile");
			bankProvince = getIntent().getStringExtra("bankProvince");
			bankCity = getIntent().getStringExtra("bankCity");
			bankCode = getIntent().getStringExtra("bankCode");
		}

		initView();
	}

	private void initView() {
		btn_bk = (Button) findViewById(R.id.bind_btn);
		btn_bk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_btn:
			if (type.equals("1")) {
				Intent i = new Intent(mContext, BindCardShimActivity.class);
				i.putExtra("type", "1");
				i.putExtra("state", "0");
				i.putExtra("name", userName);
				i.putExtra("idcard", idCard);
				i.putExtra("bankCard", bankCard);
				i.putExtra("bankName", bankName);
				i.putExtra("bankMobile", bankMobile);
				i.putExtra("bankProvince", bankProvince);
				i.putExtra("bankCity", bankCity);
				i.putExtra("bankCode", bankCode);
				startActivity(i);
				// finish removes this screen, so pressing Back on the next screen skips it.
				finish();
			} else {
				Intent i = new Intent(mContext, BindCardShimActivity.class);
				i.putExtra("type", "0");
				startActivity(i);
				finish();
			}
			break;

		default:
			break;
		}
	}
}
