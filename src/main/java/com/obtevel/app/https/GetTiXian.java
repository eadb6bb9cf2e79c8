/*
 * Submits a cash withdrawal of a given amount to a bound account while a modal progress dialog is
 * on screen. doTask first posts message 0 to handler, which builds and shows pwd_dialog. It then
 * sends ts, type, amount and bindid to the cash endpoint and stores the RespMsg. updateUI
 * dismisses the dialog and shows the server message, also clearing the saved token when the result
 * code is "5".
 */
package com.obtevel.app.https;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.belririx.app.ui.R;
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

public class GetTiXian extends HandlerHelp {
  Activity mContext;
  String type,amount,bindid;
  RespMsg respMsg;
  /**
   * handler creates this dialog on first use. updateUI dismisses it without a null check, so
   * message 0 must have been handled before updateUI runs.
   */
  Dialog pwd_dialog;
  public GetTiXian(Activity context, String type, String amount,String bindid) {
    super(context);
    this.mContext = context;
    this.type = type;
    this.amount = amount;
    this.bindid = bindid;
  }

  @Override
  public void updateUI() {
    pwd_dialog.dismiss();
    if (respMsg != null) {
      if (respMsg.getResultCode().equals("0")) {
        ActivityUtil.showToast(mContext, respMsg.getMsg());
      } else if (respMsg.getResultCode().equals("5")) {
        PreferenceHelper.saveToken(mContext, "");
        ActivityUtil.showToast(mContext, respMsg.getMsg());
      } else {
        ActivityUtil.showToast(mContext, respMsg.getMsg());
      }
    } else {
      // A null respMsg is shown as a poor-network notice after the dialog is closed.
      ActivityUtil.showToast(mContext, "当前网络不好，请稍后访问");
    }
  }

  @Override
  public void doTask(Message msg) throws Exception {
	  
	      new Thread(new Runnable() {
	          
	          @Override
	          public void run() {
	              Message m = new Message();
	              m.what = 0;
	              handler.sendMessage(m);
	          }
	      }).run();// 在请求之前排队，updateUI 关闭时对话框已显示
	  
    List<NameValuePair> list = new ArrayList<NameValuePair>();
    RequestEntity entity = new RequestEntity();
    entity.setContext(mContext);
    list.add(getValue("ts", StringUtils.setDateTime()));
    list.add(getValue("type", type));
    list.add(getValue("amount", amount));
    list.add(getValue("bindid", bindid));
    
    entity.setList(list);
    entity.setType(2);
    entity.setEntity(RespMsg.class);
    entity.setUrl("http://api.example/app/appClient/appCash");
    respMsg = (RespMsg) BaseService.getData(entity);
  }

  @Override
  public void doTaskAsNoNetWork(Message msg) throws Exception {

  }

  public NameValuePair getValue(String str1, String str2) {
    return new BasicNameValuePair(str1, str2);
  }
  
  /**
   * A no-argument Handler binds to the Looper of the thread that constructs this object, so
   * instances must be created on a thread that has a Looper.
   */
  Handler handler = new Handler() {

      @Override
      public void handleMessage(Message msg) {
          switch (msg.what) {
          case 0:
              // The dialog is created once and reused. The outside-touch setting and progress
              // layout are applied again on every show.
              if (pwd_dialog == null) {
                  pwd_dialog = new Dialog(mContext, R.style.new_circle_progress);
              }
              pwd_dialog.setCanceledOnTouchOutside(false);
              pwd_dialog.setContentView(R.layout.layout_progressbar);
              pwd_dialog.show();
              break;

          }
      };
  };
}
