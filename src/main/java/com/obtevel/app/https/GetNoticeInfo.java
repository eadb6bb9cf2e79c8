/*
 * Loads one page of notices of a given type and shows them in a ListView. doTask sends type,
 * pageStart and pageSize, with no timestamp, and keeps the Information response. updateUI copies
 * its notices into a fresh list and installs a new DongtaiZixunAdapter on the view. A null
 * response or a non-"0" code with a null message shows nothing beyond the toast call.
 */
package com.obtevel.app.https;

import android.content.Context;
import android.os.Message;
import android.widget.ListView;

import com.obtevel.app.adapters.DongtaiZixunAdapter;
import com.obtevel.app.beans.Information;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetNoticeInfo extends HandlerHelp {

  Context mContext;
  String type,pageStart,pageSize;
  Information information;
  /**
   * updateUI reassigns this field to a new list, so the list passed to the constructor is never
   * filled by this class.
   */
  List<Information.Notice> list;
  DongtaiZixunAdapter adapter;
  ListView lv;

  public GetNoticeInfo(Context context, ListView lv, List<Information.Notice> list, DongtaiZixunAdapter adapter,
	       String type,String pageStart,String pageSize) {
    super(context);
    this.mContext = context;
    this.list = list;
    this.adapter = adapter;
    this.lv = lv;
    this.type = type;
    this.pageStart = pageStart;
    this.pageSize = pageSize;
  }

  @Override
  public void updateUI() {
    if (information != null) {
      if (information.getResultCode().equals("0")) {
        list = new ArrayList<Information.Notice>();
        // Each notice is copied one by one from the response into the new list.
        for (int i = 0; i < information.getList().size(); i++) {
          list.add(information.getList().get(i));
        }
        // An empty page leaves the ListView's current adapter in place, so a previously shown page
        // stays visible.
        if (list != null && list.size() > 0) {
          adapter = new DongtaiZixunAdapter(list, mContext);
          lv.setAdapter(adapter);
        }
      } else {
        ActivityUtil.showToast(mContext, information.getMsg());
      }
    }
  }

  @Override
  public void doTask(Message msg) throws Exception {
    // This local parameter list hides the notice list field of the same name; the field is not
    // touched in doTask.
    List<NameValuePair> list = new ArrayList<NameValuePair>();
    list.add(getValue("type", type));
    list.add(getValue("pageStart", pageStart));
    list.add(getValue("pageSize", pageSize));
    RequestEntity entity = new RequestEntity();
    entity.setContext(mContext);
    entity.setList(list);
    entity.setEntity(Information.class);
    entity.setType(2);
    entity.setUrl("http://api.example/app/appClient/noticeInformation");
    information = (Information) BaseService.getData(entity);
  }

  @Override
  public void doTaskAsNoNetWork(Message msg) throws Exception {

  }

  public NameValuePair getValue(String str1, String str2) {
    return new BasicNameValuePair(str1, str2);
  }
}
