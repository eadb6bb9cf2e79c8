/*
 * Shows an account-opening screen whose two buttons both forward to BindCardShimActivity and then
 * close this screen. onCreate reads the "type" extra and, when it is "1", copies eight card and
 * holder extras into fields. Both buttons forward all eight fields with type "1" and differ only
 * in the state extra: "0" for the change button and "1" for the use button. When type is not "1",
 * the fields stay null and are still sent as null extras.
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

public class BindCardOpenAccount extends BaseActivity implements
		View.OnClickListener {
	private Button btn_change, btn_use;
	Context mContext;
	String type;
	/**
	 * These values are only passed on. This screen never displays or checks them.
	 */
	String userName, idCard, bankCard, bankName, bankMobile, bankProvince,
			bankCity, bankCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_card_account);
		mContext = this;
		setTitle("开户");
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
		btn_change = (Button) findViewById(R.id.bind_change_btn);
		btn_change.setOnClickListener(this);
		btn_use = (Button) findViewById(R.id.bind_use_btn);
		btn_use.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_change_btn:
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
			finish();
			break;
		// This branch sends the same extras as the change branch; only state differs, set to "1"
		// here.
		case R.id.bind_use_btn:
			Intent i1 = new Intent(mContext, BindCardShimActivity.class);
			i1.putExtra("type", "1");
			i1.putExtra("state", "1");
			i1.putExtra("name", userName);
			i1.putExtra("idcard", idCard);
			i1.putExtra("bankCard", bankCard);
			i1.putExtra("bankName", bankName);
			i1.putExtra("bankMobile", bankMobile);
			i1.putExtra("bankProvince", bankProvince);
			i1.putExtra("bankCity", bankCity);
			i1.putExtra("bankCode", bankCode);
			startActivity(i1);
			finish();
			break;
		default:
			break;
		}
	}
}
