/*
 * Logs the current user out on the server and, on success, wipes the session data kept in
 * PreferenceHelper. doTask sends only a ts parameter to the logout endpoint and stores the
 * RespMsg. updateUI reads that field, so it depends on doTask having run first.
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
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetLoginOut extends HandlerHelp {

  Context mContext;
  RespMsg respMsg;

  public GetLoginOut(Context mContext) {
    super(mContext);
    this.mContext = mContext;
  }

  @Override
  public void updateUI() {
    if(respMsg!=null){
      // Result code "0" blanks the token, login type, nickname and user image by saving empty
      // strings. On any other code these stay as they were and only the server message is shown.
      if(respMsg.getResultCode().equals("0")){
        PreferenceHelper.saveToken(mContext, "");
        PreferenceHelper.SavaLogintype(mContext, "");
        PreferenceHelper.saveNickName(mContext, "");
        PreferenceHelper.saveUserImg(mContext, "");
      }else{
        ActivityUtil.showToast(mContext, respMsg.getMsg());
      }
    }else {
      // A null respMsg, meaning getData gave no parsed response, is reported as a timeout.
      ActivityUtil.showToast(mContext, "服务器连接超时，请稍后访问");
    }
  }

  @Override
  public void doTask(Message msg) throws Exception {
    List<NameValuePair> list = new ArrayList<NameValuePair>();
    list.add(getValue("ts", StringUtils.setDateTime()));
    RequestEntity entity = new RequestEntity();
    entity.setContext(mContext);
    entity.setList(list);
    entity.setType(2);
    entity.setEntity(RespMsg.class);
    entity.setUrl("http://api.example/app/h5/logout");
    Log.e("url","http://api.example/app/h5/logout"+ "&ts="+StringUtils.setDateTime());
    respMsg = (RespMsg) BaseService.getData(entity);
  }

  @Override
  public void doTaskAsNoNetWork(Message msg) throws Exception {

  }

  public NameValuePair getValue(String str1, String str2) {
    return new BasicNameValuePair(str1, str2);
  }
}
