/*
 * Shows a screen with a back button and a share button, where sharing needs an app secret kept in
 * preferences. When no secret is stored, the nested GetSecret task posts the app id to a remote
 * endpoint. On result code "0" it saves the returned message as the secret. A share click builds
 * the share helper from the stored secret, or starts the fetch again if the secret is still empty.
 */
package com.obtevel.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.utils.UmengShareUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HuodongActivity extends Activity implements View.OnClickListener {
	ImageView imgback;
	TextView tv_fenxiang;
	/**
	 * Assigned only when a share click finds a stored secret, so it stays null until then.
	 */
	private UmengShareUtils umengShareUtils;
	String appsecret;
	/**
	 * Written by GetSecret.doTask and read by its updateUI, so it holds the last fetch response.
	 */
	RespMsg secretBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_houdong);
		
		//判断appsecret是否为空
		if (StringUtils.isEmptyOrNull(PreferenceHelper.GetAppsecret(this))) {
			// Starts fetching only when no secret is stored yet, so that a later share click can
			// use it.
			new GetSecret(this, "YOUR_WECHAT_APP_ID").execute();
		}
		
		initView();
	}

	private void initView() {
		tv_fenxiang = (TextView) findViewById(R.id.huodong_fenxinag);
		tv_fenxiang.setOnClickListener(this);
		imgback = (ImageView) findViewById(R.id.leftBtn_huod);
		imgback.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (umengShareUtils != null) {
			// Passes the activity result to the share helper's authSSO, but only once a share has
			// created the helper.
			umengShareUtils.authSSO(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Wraps one key and value as a form parameter for the request lists built below.
	 */
	public NameValuePair getValue(String key, String value) {
		return new BasicNameValuePair(key, value);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn_huod:
			finish();
			break;
		case R.id.huodong_fenxinag:
			// 判断appsecret是否为空
			if (!StringUtils.isEmptyOrNull(PreferenceHelper.GetAppsecret(this))) {
				// The secret is read again from preferences rather than from the appsecret field,
				// so a value saved in an earlier session also works.
				umengShareUtils = new UmengShareUtils(
						this,
						"友盟测试分享，just a test！http://www.baidu.com",
						PreferenceHelper.GetAppsecret(this),
						"友盟分享测试",
						"http://www.meituan.com/shop/1780292.html",
						"http://www.umeng.com/images/pic/social/integrated_3.png");
				// 调用友盟分享组件
				umengShareUtils.share();
				
			} else {
				Log.e("TAG---APPSECRET", "appsecret为null");
				// Starts another fetch; the user must tap share again after the secret has been
				// saved.
				new GetSecret(this, "YOUR_WECHAT_APP_ID").execute();
			}
			
			break;

		default:
			break;
		}
	}

	
	class GetSecret extends HandlerHelp{
		String appid;
		
		public GetSecret(Context context,String appid) {
			super(context);
			this.appid=appid;
		}

		@Override
		public void updateUI() {
			// If doTask never assigned a response, nothing is saved or shown.
			if(secretBean!=null){
				// Code "0" means msg carries the secret; any other code shows msg as an error
				// toast.
				if(secretBean.getResultCode().equals("0")){
					appsecret = secretBean.getMsg();
					PreferenceHelper.SavaAppsecret(HuodongActivity.this,appsecret);
					Log.e("TAG---SSSS", "***---000");
					
				}else{
					
					
					ActivityUtil.showToast(HuodongActivity.this, secretBean.getMsg());
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> list=new ArrayList<NameValuePair>();
		
			list.add(getValue("appId", appid));
		
			RequestEntity entity=new RequestEntity();
			entity.setContext(HuodongActivity.this);
			entity.setList(list);
			entity.setEntity(RespMsg.class);
			entity.setType(2);
			entity.setUrl("https://api.example/chsea_app/appClient/getSecret");
			secretBean=(RespMsg)BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			
		}
		
	}
	
	
}
