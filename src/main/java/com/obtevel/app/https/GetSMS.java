/*
 * Asks the server to send an SMS verification code to one mobile number and reports the result as
 * a toast. doTask sends ts and mobile to the sms endpoint and stores the RespMsg. updateUI reads
 * that field afterwards: result code "0" shows a sent notice, any other code shows the server
 * message, and a null field shows a timeout notice.
 */
package com.obtevel.app.https;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetSMS extends HandlerHelp {
	RespMsg respMsg;
  Context mContext;
	String phone;
	
	public GetSMS(Context mContext, String phone) {
	    super(mContext);
	    this.mContext = mContext;
	    this.phone = phone;
	  }
	
	@Override
	public void updateUI() {
		if (respMsg != null) {
			if (respMsg.getResultCode().equals("0")) {
				ActivityUtil.showToast(mContext, "验证码已发送，请稍后");
			}else {
				ActivityUtil.showToast(mContext, respMsg.getMsg());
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
		RequestEntity entity = new RequestEntity();
		entity.setContext(mContext);
		entity.setList(list);
		entity.setType(2);
		entity.setEntity(RespMsg.class);
		entity.setUrl("http://api.example/app/h5/sms");
		// Logs a query-string form of the request. setDateTime is evaluated again here, so the
		// logged ts may not match the one sent.
		Log.e("url", "http://api.example/app/h5/sms"+"?mobile="+phone+"&ts="+StringUtils.setDateTime());
		respMsg = (RespMsg)BaseService.getData(entity);
	}

	@Override
	public void doTaskAsNoNetWork(Message msg) throws Exception {
		
	}
	
  /**
   * Wraps one request parameter as a name/value pair.
   */
  public NameValuePair getValue(String str1, String str2) {
    return new BasicNameValuePair(str1, str2);
  }

}
