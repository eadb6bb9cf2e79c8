/*
 * Requests an SMS verification code for a phone number and user id, and reports the outcome as a
 * toast. doTask builds the ts, mobile and uid parameters, posts them through BaseService.getData
 * and keeps the parsed BankResBean in respMsg. updateUI only reads that field, so it shows a
 * result only after doTask has filled it.
 */
package com.obtevel.app.https;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.obtevel.app.beans.BankResBean;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetBankSMS extends HandlerHelp {
	/**
	 * Holds the response from the last doTask. It is null when getData returned nothing or doTask
	 * has not run yet, and updateUI reports that case as a connection timeout.
	 */
	BankResBean respMsg;
  Context mContext;
	String phone, uid;
	
	public GetBankSMS(Context mContext, String phone, String uid) {
	    super(mContext);
	    this.mContext = mContext;
	    this.phone = phone;
	    this.uid = uid;
	  }
	
	@Override
	public void updateUI() {
		if (respMsg != null) {
			// Only the five errorcode values checked here produce a toast, with 000000 being the
			// sent-successfully case. Any other code leaves the screen silent.
			if (respMsg.getErrorcode().equals("000000")) {
				ActivityUtil.showToast(mContext, "短信发送成功");
			}else if (respMsg.getErrorcode().equals("100001")) {
				ActivityUtil.showToast(mContext, "该手机号已经被注册");
			}else if (respMsg.getErrorcode().equals("100002")) {
				ActivityUtil.showToast(mContext, "短信验证码发送失败，请重新发送!");
			}else if (respMsg.getErrorcode().equals("100003")) {
				ActivityUtil.showToast(mContext, "请勿频繁发送短信验证码!");
			}else if (respMsg.getErrorcode().equals("100005")) {
				ActivityUtil.showToast(mContext, "参数必要性校验失败!");
			}
		}else {
			ActivityUtil.showToast(mContext, "服务器连接超时，请稍后访问");
		}
	}

	@Override
	public void doTask(Message msg) throws Exception {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(getValue("ts", StringUtils.setDateTime()));
		list.add(getValue("mobile", phone));
		list.add(getValue("uid", uid));
		RequestEntity entity = new RequestEntity();
		entity.setContext(mContext);
		entity.setList(list);
		entity.setType(2);
		entity.setEntity(BankResBean.class);
		entity.setUrl("http://api.example/app/h5/getVerifyCode");
		// Logs a query-string form of the request. setDateTime is called again here, so the logged
		// ts can differ from the one actually sent.
		Log.e("url", "http://api.example/app/h5/getVerifyCode"+"?mobile="+phone+"&ts="+StringUtils.setDateTime()+"&uid="+uid);
		respMsg = (BankResBean)BaseService.getData(entity);
	}

	@Override
	public void doTaskAsNoNetWork(Message msg) throws Exception {
		
	}
	
  /**
   * Wraps one request parameter as an Apache name/value pair for RequestEntity.setList.
   */
  public NameValuePair getValue(String str1, String str2) {
    return new BasicNameValuePair(str1, str2);
  }

}
