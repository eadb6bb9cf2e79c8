/*
 * Shows a list of MyTickets entries fetched from the server, lets the user reorder it by amount or
 * by expiry time, and offers a share action. onCreate shows a progress dialog through
 * progressHandler and starts Getticklist. Its doTask stores the response in tickets, and its
 * updateUI copies the entries into two lists: list, which the amount and expiry buttons sort in
 * place, and mylist, which keeps the server order for the mykaquan_lingqu button. The share button
 * needs an app secret in preferences; when none is stored it runs GetSecret, which saves one so
 * that a later click can share.
 */
package com.obtevel.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.adapters.KaQuanAdapter;
import com.obtevel.app.base.AppManager;
import com.obtevel.app.beans.MyTickets;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.utils.UmengShareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyKaquanActivity extends Activity implements View.OnClickListener{

    ImageView imgback;
    ListView listview;
    /**
     * Filled alongside list in updateUI but never sorted, so it keeps the order the server
     * returned; the mykaquan_lingqu button shows it to undo a sort.
     */
    List<MyTickets.MyTicketslist> mylist;
    KaQuanAdapter adapter;
    MyTickets tickets;
    /**
     * Backs the adapter after the fetch and is reordered in place by MyList, so each sort starts
     * from the order the previous sort left.
     */
    ArrayList<MyTickets.MyTicketslist> list;
    LinearLayout tv_paixu1,tv_paixu2,tv_paixu3;
    String appsecret;
    RespMsg secretBean;
    TextView tv_fenxiang;
    /**
     * Direction toggles: false means the next click on that button sorts ascending, true means
     * descending. Each click flips its flag even when there is nothing to sort, and the two flags
     * are independent, so switching between amount and expiry keeps each button's own next
     * direction.
     */
    private boolean momenySort = false;
    private boolean timeySort = false;
    /**
     * Created lazily by progressHandler and reused afterwards; updateUI and onDestroy dismiss it.
     */
    private Dialog dialog;
    private TextView tv1,tv2,tv3;
    private UmengShareUtils umengShareUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mykaquan);
        AppManager.getAppManager().addActivity(this);
        initView();
        // Message 1 is queued before the fetch starts, so the dialog is shown before updateUI
        // closes it.
        progressHandler.sendEmptyMessage(1);
        new Getticklist(MyKaquanActivity.this).execute();
    }

    @Override
    protected void onDestroy() {
        // Drops queued show messages so the dialog cannot be shown after the activity is gone,
        // then dismisses one still on screen so its window is not leaked.
        progressHandler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    private void initView() {
        tv_fenxiang = (TextView)this.findViewById(R.id.mykaquan_fenxinag);
        tv_fenxiang.setOnClickListener(this);
        imgback = (ImageView)this.findViewById(R.id.leftBtn_mykaquan);
        imgback.setOnClickListener(this);
        tv_paixu1 = (LinearLayout) this.findViewById(R.id.mykaquan_lingqu);
        tv_paixu2 = (LinearLayout) this.findViewById(R.id.mykaquan_jine);
        tv_paixu3 = (LinearLayout) this.findViewById(R.id.mykaquan_shijian);
        tv1 = (TextView) this.findViewById(R.id.mykaquan_tv1);
        tv2 = (TextView) this.findViewById(R.id.mykaquan_tv2);
        tv3 = (TextView) this.findViewById(R.id.mykaquan_tv3);
        tv_paixu1.setOnClickListener(this);
        tv_paixu2.setOnClickListener(this);
        tv_paixu3.setOnClickListener(this);
        listview = (ListView) this.findViewById(R.id.mykaquan_listview);
        // Night colours are applied once, during creation; the mode is not read again while this
        // activity lives.
        if (PreferenceHelper.SavaModel(this).equals("night")) {
            initModel();
        }
    }
    private void initModel(){
        tv_paixu1.setBackgroundResource(R.drawable.tv_choice_selector_night);
        tv_paixu2.setBackgroundResource(R.drawable.tv_choice_selector_night);
        tv_paixu3.setBackgroundResource(R.drawable.tv_choice_selector_night);
        tv1.setTextColor(getResources().getColor(R.color.blackae));
        tv2.setTextColor(getResources().getColor(R.color.blackae));
        tv3.setTextColor(getResources().getColor(R.color.blackae));
        listview.setBackgroundColor(getResources().getColor(R.color.black2b));
        View v1 = findViewById(R.id.mykaquan_v1);
        View v2 = findViewById(R.id.mykaquan_v2);
        View v3 = findViewById(R.id.mykaquan_v3);
        View v4 = findViewById(R.id.mykaquan_v4);

        v1.setBackgroundResource(R.color.black18);
        v2.setBackgroundResource(R.color.black18);
        v3.setBackgroundResource(R.color.black18);
        v4.setBackgroundResource(R.color.black18);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn_mykaquan:
                finish();
                break;
            case R.id.mykaquan_fenxinag:
                // With a stored secret the share starts at once; without one, this click only
                // fetches and saves the secret, and the user must click again to share.
                if (!StringUtils.isEmptyOrNull(PreferenceHelper.GetAppsecret(MyKaquanActivity.this))) {

                    umengShareUtils = new UmengShareUtils(MyKaquanActivity.this,"友盟测试分享，just a test！http://www.baidu.com",PreferenceHelper.GetAppsecret(MyKaquanActivity.this),"友盟分享测试","http://www.meituan.com/shop/1780292.html","http://www.umeng.com/images/pic/social/integrated_3.png");
                    umengShareUtils.share();
                } else {
                    Log.e("TAG---APPSECRET","appsecret为null");
                    new GetSecret(MyKaquanActivity.this,"YOUR_WECHAT_APP_ID").execute();
                }
                break;
            case R.id.mykaquan_lingqu:
                // mylist keeps the fetch order, so this restores the unsorted view; until a fetch
                // has succeeded it is empty and the click does nothing.
                if (mylist != null && mylist.size() > 0) {
                    Log.e("TAG---",list+"---");
                    adapter = new KaQuanAdapter(MyKaquanActivity.this,mylist);
                    listview.setAdapter(adapter);
                }
                break;
            case R.id.mykaquan_jine:
                if (!momenySort) {
                    // Two or more items are sorted, a single item is shown as is, and an empty
                    // list leaves the current adapter in place, though the flag below still flips.
                    // Example: values 30, 10, 20 show as 10, 20, 30 on the first click and 30, 20,
                    // 10 on the second.
                    if (list != null && list.size() > 1) {
                        adapter = new KaQuanAdapter(MyKaquanActivity.this,MyList(list,"0","up"));
                        listview.setAdapter(adapter);
                    } else if (list != null && list.size() == 1){
                        adapter = new KaQuanAdapter(MyKaquanActivity.this,list);
                        listview.setAdapter(adapter);
                    }
                    momenySort = true;
                } else {
                    if (list != null && list.size() > 1) {
                        adapter = new KaQuanAdapter(MyKaquanActivity.this,MyList(list,"0","down"));
                        listview.setAdapter(adapter);
                    } else if (list != null && list.size() == 1){
                        adapter = new KaQuanAdapter(MyKaquanActivity.this,list);
                        listview.setAdapter(adapter);
                    }
                    momenySort = false;
                }
                break;

            case R.id.mykaquan_shijian:
                // Same toggle scheme as the amount button, but passes type "1" so MyList orders by
                // getExpireTime.
                if (!timeySort) {
                    if (list != null && list.size() > 1) {
                        adapter = new KaQuanAdapter(MyKaquanActivity.this,MyList(list,"1","up"));
                        listview.setAdapter(adapter);
                    } else if (list != null && list.size() == 1){
                        adapter = new KaQuanAdapter(MyKaquanActivity.this,list);
                        listview.setAdapter(adapter);
                    }
                    timeySort = true;
                } else {
                    if (list != null && list.size() > 1) {
                        adapter = new KaQuanAdapter(MyKaquanActivity.this,MyList(list,"1","down"));
                        listview.setAdapter(adapter);
                    } else if (list != null && list.size() == 1){
                        adapter = new KaQuanAdapter(MyKaquanActivity.this,list);
                        listview.setAdapter(adapter);
                    }
                    timeySort = false;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Created on the UI thread, so handleMessage runs there. Any message, whatever its what value,
     * shows the single shared dialog, which is built on first use. Touching outside cannot close
     * it, so it stays until updateUI dismisses it.
     */
    Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (dialog == null) {
                dialog = new Dialog(MyKaquanActivity.this, R.style.new_circle_progress);
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.layout_progressbar);
            dialog.show();
        }
    };



    /**
     * Wraps one request parameter for RequestEntity.setList; used by both request tasks below.
     */
    public NameValuePair getValue(String key, String value) {

        return new BasicNameValuePair(key, value);

    }

    /**
     * Fetches the list for this screen. doTask stores the parsed MyTickets in the activity's
     * tickets field and updateUI reads it, so updateUI relies on doTask having run first.
     */
    class Getticklist extends HandlerHelp {
        String ym;
        String types;

        public Getticklist(Context context) {
            super(context);
            // Fresh lists on each construction, so a repeated fetch does not append to the entries
            // of an earlier one.
            list = new ArrayList<MyTickets.MyTicketslist>();
            mylist = new ArrayList<MyTickets.MyTicketslist>();
        }

        @Override
        public void updateUI() {
            // Closes the dialog opened by message 1 in onCreate on every outcome, including a null
            // response.
            dialog.dismiss();
            if (tickets != null) {
                // Result code "0" is treated as success; any other code shows the server's message
                // as a toast and leaves both lists empty.
                if (tickets.getResultCode().equals("0")) {

                    // Both lists receive the same entries, so they hold the same objects in the
                    // same order until a sort reorders list.
                    for(int i=0;i<tickets.getTickets().size();i++){
                       list.add(tickets.getTickets().get(i));
                       mylist.add(tickets.getTickets().get(i));
                    }

                    if (list != null && list.size() > 0) {
                        adapter = new KaQuanAdapter(MyKaquanActivity.this,list);
                        listview.setAdapter(adapter);
                    }
                    // The count is shown even when it is zero.
                    tv1.setText("已领取"+list.size()+"张");
                } else {
                    ActivityUtil.showToast(MyKaquanActivity.this, tickets.getMsg());
                }
            }
        }

        @Override
        public void doTask(Message msg) throws Exception {
            List<NameValuePair> listOrders = new ArrayList<NameValuePair>();
            // The only parameter is ts, whose value comes from StringUtils.setDateTime().
            listOrders.add(getValue("ts", StringUtils.setDateTime()));
            RequestEntity entity = new RequestEntity();
            entity.setContext(MyKaquanActivity.this);
            entity.setList(listOrders);
            entity.setEntity(MyTickets.class);
            entity.setType(2);
            entity.setUrl("http://server.example/app/appClient/ticketList");
            Log.e("TAG---","http://server.example/app/appClient/ticketList?ts="+StringUtils.setDateTime());
            // If this yields null, updateUI only dismisses the dialog and the list stays empty.
            tickets = (MyTickets) BaseService.getData(entity);
        }

        @Override
        public void doTaskAsNoNetWork(Message msg) throws Exception {

        }
    }


    /**
     * 自定义排序：type为"0"时按金额排序，否则按到期时间排序；types为"up"升序，"down"降序，其他按升序
     */
    private List<MyTickets.MyTicketslist> MyList(List<MyTickets.MyTicketslist> list, final String type,final String types){
        // The cast requires an ArrayList, which holds for the list field. The sort then reorders
        // the caller's own list and returns that same object, so the field and the adapter share
        // one order.
        ArrayList<MyTickets.MyTicketslist> entities = (ArrayList<MyTickets.MyTicketslist>) list;
        if (type.equals("0")){
            if (types.equals("up")){
                if(entities.size() >=2){//按照price升序
                    // Collections.sort is stable, so entries of equal value keep their current
                    // relative order, which is whatever the previous sort left.
                    Collections.sort(entities, new Comparator<MyTickets.MyTicketslist>() {
                        @Override
                        public int compare(MyTickets.MyTicketslist entity1, MyTickets.MyTicketslist entity2) {
                            return entity1.getValue() - entity2.getValue();
                        }
                    });
                }
            } else if (types.equals("down")){
                if(entities.size() >=2){//按照price降序
                    Collections.sort(entities, new Comparator<MyTickets.MyTicketslist>() {
                        @Override
                        public int compare(MyTickets.MyTicketslist entity1, MyTickets.MyTicketslist entity2) {
                            return entity2.getValue() - entity1.getValue();
                        }
                    });
                }
            } else {
                if(entities.size() >=2){//按照price升序
                    Collections.sort(entities, new Comparator<MyTickets.MyTicketslist>() {
                        @Override
                        public int compare(MyTickets.MyTicketslist entity1, MyTickets.MyTicketslist entity2) {
                            return entity1.getValue() - entity2.getValue();
                        }
                    });
                }
            }

        } else {
            // Expiry order uses the compareTo of whatever type getExpireTime returns.
            if(entities.size() >=2){
                if (types.equals("up")){//按照日期排列
                    Collections.sort(entities, new Comparator<MyTickets.MyTicketslist>() {
                        @Override
                        public int compare(MyTickets.MyTicketslist entity1, MyTickets.MyTicketslist entity2) {
                            return entity1.getExpireTime().compareTo(entity2.getExpireTime());
                        }
                    });
                } else if (types.equals("down")){
                    Collections.sort(entities, new Comparator<MyTickets.MyTicketslist>() {
                        @Override
                        public int compare(MyTickets.MyTicketslist entity1, MyTickets.MyTicketslist entity2) {
                            return entity2.getExpireTime().compareTo(entity1.getExpireTime());
                        }
                    });
                } else {
                    Collections.sort(entities, new Comparator<MyTickets.MyTicketslist>() {
                        @Override
                        public int compare(MyTickets.MyTicketslist entity1, MyTickets.MyTicketslist entity2) {
                            return entity1.getExpireTime().compareTo(entity2.getExpireTime());
                        }
                    });
                }
            }
        }
        return entities;
    }

    /**
     * Requests the secret for appid. On result code "0" it takes the message text as the secret
     * and saves it to preferences, where the share button reads it; it does not start the share
     * itself.
     */
    class GetSecret extends HandlerHelp {
        String appid;
        public GetSecret(Context context,String appid) {
            super(context);
            this.appid = appid;
        }

        @Override
        public void updateUI() {
            if (secretBean != null) {
                if (secretBean.getResultCode().equals("0")) {
                    appsecret = secretBean.getMsg();

                    PreferenceHelper.SavaAppsecret(MyKaquanActivity.this,appsecret);
                    Log.e("TAG---SSSS","---000");
                } else {
                    ActivityUtil.showToast(MyKaquanActivity.this, secretBean.getMsg());
                }
            }
        }

        @Override
        public void doTask(Message msg) throws Exception {

            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(getValue("appId", appid));

            RequestEntity entity = new RequestEntity();
            entity.setContext(MyKaquanActivity.this);
            entity.setList(list);
            entity.setEntity(RespMsg.class);
            entity.setType(2);
            entity.setUrl("https://server.example/app/appClient/getSecret");

            // secretBean is activity state read by updateUI; a null result leaves preferences
            // unchanged and shows nothing.
            secretBean = (RespMsg) BaseService.getData(entity);

        }

        @Override
        public void doTaskAsNoNetWork(Message msg) throws Exception {

        }
    }
}
