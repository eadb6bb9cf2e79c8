/*
 * Fetches the logged-in user's profile into the user field. doTask sends just ts to the userinfo
 * endpoint and keeps the UserImgBean. updateUI only reports failures, so a successful result is
 * left in user for other code to read.
 */
package com.obtevel.app.https;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.obtevel.app.beans.UserImgBean;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetUserImg extends HandlerHelp {

  Context mContext;
  UserImgBean user;

  public GetUserImg(Context context) {
    super(context);
    this.mContext = context;
  }

  @Override
  public void updateUI() {
    if (user != null) {
      // Success and a null response are both silent; only a non-"0" result code shows the server
      // message.
      if (!user.getResultCode().equals("0")) {
        ActivityUtil.showToast(mContext, user.getMsg());
      }
    }
  }

  @Override
  public void doTask(Message msg) throws Exception {
    List<NameValuePair> list = new ArrayList<NameValuePair>();
    list.add(getValue("ts", StringUtils.setDateTime()));
    RequestEntity entity = new RequestEntity();
    entity.setContext(mContext);
    entity.setList(list);
    entity.setEntity(UserImgBean.class);
    entity.setType(2);
    entity.setUrl("http://api.example/app/h5/userinfo");
    // Logs the request URL with a freshly computed ts, not necessarily the one sent.
    Log.e("bbbbbbbbbbbbbbb", "http://api.example/app/h5/userinfo"+"?ts="+StringUtils.setDateTime());
    user = (UserImgBean) BaseService.getData(entity);
  }

  @Override
  public void doTaskAsNoNetWork(Message msg) throws Exception {

  }

  public NameValuePair getValue(String str1, String str2) {
    return new BasicNameValuePair(str1, str2);
  }
}
