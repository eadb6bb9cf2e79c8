package com.obtevel.app.ui;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.LoginNewActivity;
import com.obtevel.app.beans.BuyResp;
import com.obtevel.app.beans.MyEvent;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

/**
 * Order screen for buying goods. It holds the pay type ("0" funds, "1" gift funds) and the buy
 * type ("0" or "1", set by cb_xianjia) that are sent with an order.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BuyGoodsDealActivity extends Activity implements View.OnClickListener {
    Context mContext;
    private CheckBox cb_xianjia,cb_diancha;
    private EditText et_xianjia,et_diancha;
    private Button jiancang;
    private TextView textView;
    Handler handler;
    Dialog pwd_dialog,pop_buy;
    private TextView yue;
    private EditText edtcount;           //手数
    private String payTypes = "0";        //默认是资金
    private String buyTypes;
    int p_type;
    Float balance,giftBalance;

    /**
     * Only posts message 0 to handler, so the work for each tick lives in that handler. handler
     * must be assigned before this task first runs.
     */
    class Task extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        }

    }
    /**
     * One listener is shared by the pay-type box and the two order-option boxes, and it dispatches
     * on the view id.
     */
    class onCheckBoxCheckedListtener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            switch (buttonView.getId()) {

                case R.id.pop_buy_cb:
                    String str=PreferenceHelper.getToken(mContext);
                    // Without a token nothing switches: the user is sent to log in and payTypes
                    // keeps its old value.
                    if (StringUtils.isEmptyOrNull(str)){
                        Intent mIntent=new Intent(mContext, LoginNewActivity.class);
                        mContext.startActivity(mIntent);
                    }else {
                        if (isChecked){
                            textView.setText("可用赠金：");
                            // Count is reset to 0 whenever the pay source changes, so an amount
                            // entered against one balance is not carried over to the other.
                            edtcount.setText("0");
                            yue.setText(""+giftBalance);
                            payTypes="1";  //      1 赠金 0 资金
                            choicePaytype(payTypes);
                        }else {
                            textView.setText("可用余额：");
                            edtcount.setText("0");
                            yue.setText(String.valueOf(balance));
                            payTypes="0";  // 0 是资金金额
                            choicePaytype(payTypes);
                        }
                    }
                    break;

                case R.id.cb_xianjia:
                    // cb_xianjia and cb_diancha are exclusive. Checking this box clears the
                    // diancha value, unchecks that box and blocks clicks on it until this box is
                    // unchecked.
                    if (isChecked) {
                        edtcount.setText("0");
                        et_diancha.setText("0");
                        buyTypes = "1";
                        cb_diancha.setClickable(false);
                        // If this listener is also on cb_diancha, unchecking it here runs its
                        // unchecked branch, which drops its focus and restores the plain
                        // background.
                        cb_diancha.setChecked(false);
                        et_xianjia.setFocusable(true);
                        et_xianjia.setFocusableInTouchMode(true);
                        et_xianjia.requestFocus();
                        et_xianjia.findFocus();
                        StringUtils.setButtonBackground(mContext,jiancang,R.drawable.btn_xianjia_selector);
                        // The night drawables are used only when the saved mode is exactly
                        // "night"; any other value gets the day drawables.
                        if (PreferenceHelper.SavaModel(BuyGoodsDealActivity.this).equals("night")){
                            et_xianjia.setBackgroundResource(R.drawable.jianang_input_night_click);
                        }else{
                            et_xianjia.setBackgroundResource(R.drawable.jiancang_input_click);
                        }
                    }else {
                        edtcount.setText("0");
                        et_xianjia.setText("0");
                        buyTypes="0";
                        cb_diancha.setClickable(true);
                        et_xianjia.setFocusable(false);
                        StringUtils.setButtonBackground(mContext,jiancang,R.drawable.btn_jiancang_selector);
                        if (PreferenceHelper.SavaModel(BuyGoodsDealActivity.this).equals("night")){
                            et_xianjia.setBackgroundResource(R.drawable.jiancang_input_night);
                        }else{
                            et_xianjia.setBackgroundResource(R.drawable.jiancang_input);
                        }
                    }
                    break;
                case R.id.cb_diancha:
                    if (isChecked) {
                        et_diancha.setFocusable(true);
                        et_diancha.setFocusableInTouchMode(true);
                        et_diancha.requestFocus();
                        et_diancha.findFocus();
                        if (PreferenceHelper.SavaModel(BuyGoodsDealActivity.this).equals("night")){
                            et_diancha.setBackgroundResource(R.drawable.jianang_input_night_click);
                        }else{
                            et_diancha.setBackgroundResource(R.drawable.jiancang_input_click);
                        }
                    } else {
                        et_diancha.setFocusable(false);
                        if (PreferenceHelper.SavaModel(BuyGoodsDealActivity.this).equals("night")){
                            et_diancha.setBackgroundResource(R.drawable.jiancang_input_night);
                        }else{
                            et_diancha.setBackgroundResource(R.drawable.jiancang_input);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Places one buy order: doTask sends the request and stores the reply, and updateUI reports
     * the result.
     */
    public class OperationOrder extends HandlerHelp {
        Context mContext;
        BuyResp buyResp;
        String ts;
        String itemid;
        String count;
        String ticket;
        String zy;
        String zs;
        String buyType;
        String price;
        String payType;
        String spread;
        String dir;

        public OperationOrder(Context mContext, String ts, String itemid, String count, String dir,
                              String ticket, String zy, String zs, String buyType, String price, String payType,
                              String spread) {
            super(mContext);
            this.mContext = mContext;
            this.itemid = itemid;
            this.count = count;
            this.dir = dir;
            this.ticket = ticket;
            this.zy = zy;
            this.zs = zs;
            this.buyType = buyType;
            this.price = price;
            this.payType = payType;
            this.ts = ts;
            this.spread = spread;
        }

        @Override
        public void updateUI() {
            //收起输入密码弹框
            pwd_dialog.dismiss();
            // With no reply, only the password prompt is closed. No toast is shown and pop_buy
            // stays open.
            if (buyResp != null) {
                // "0" is the only success code. Any other code shows the server's message and
                // closes pop_buy.
                if (buyResp.getResultCode().equals("0")) {
                    if (p_type==1){
                        // With p_type 1, buyTypes "0" shows the result with the transaction id and
                        // grants a fee ticket. Any other value shows the plan id and grants no
                        // ticket.
                        if (buyTypes.equals("0")){
                            showDialogs(buyResp.getPrice(),buyResp.getTxid(),"0");
                            EventBus.getDefault().post(new MyEvent("updateTicket"));
                            ActivityUtil.showToast(mContext, "购买成功,您获得一张手续费抵扣卷!");
                        }else {
                            showDialogs(buyResp.getPrice(),buyResp.getPlanid(),"1");
                            ActivityUtil.showToast(mContext, "购买成功");
                        }
                    }else {
                        // Items "1" and "4" earn no fee ticket. Every other item posts
                        // updateTicket so that subscribers refresh their tickets.
                        if (!itemid.equals("1")&&!itemid.equals("4")){
                            EventBus.getDefault().post(new MyEvent("updateTicket"));
                            ActivityUtil.showToast(mContext, "购买成功,您获得一张手续费抵扣卷!");
                        }else{
                            ActivityUtil.showToast(mContext, "购买成功");
                        }
                    }
                    if (pop_buy!=null&& pop_buy.isShowing()){
                        pop_buy.dismiss();
                    }
                } else {
                    ActivityUtil.showToast(mContext, buyResp.getMsg());
                    if (pop_buy!=null&& pop_buy.isShowing()){
                        pop_buy.dismiss();
                    }
                }
            }

        }

        @Override
        public void doTask(Message msg) throws Exception {
            // Message 4 is posted from a separate thread before the request is built. The handler
            // then acts on it on its own looper thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message m=new Message();
                    m.what=4;
                    handler.sendMessage(m);
                }
            }).start();
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(getValue("ts", ts));
            list.add(getValue("itemid", itemid));
            list.add(getValue("count", count));
            list.add(getValue("ticket", ticket));
            list.add(getValue("zy", zy));
            list.add(getValue("zs", zs));
            list.add(getValue("dir", dir));
            list.add(getValue("buyType", buyType));
            list.add(getValue("price", price));
            list.add(getValue("payType", payType));
            list.add(getValue("spread", spread));
            // intoType=1 is sent only when p_type is 0, which means only to the h5/buy endpoint.
            if (p_type==0){
                list.add(getValue("intoType", "1"));
            }

            RequestEntity entity = new RequestEntity();
            entity.setContext(mContext);
            entity.setEntity(BuyResp.class);
            entity.setList(list);
            entity.setType(2);
            // p_type picks the endpoint: 1 uses appClient/appBuy, and any other value uses h5/buy.
            if (p_type==1){
                entity.setUrl("https://trade.example/app/appClient/appBuy");
                Log.e("buyOrderurl","https://trade.example/app/appClient/appBuy"+"?ts="+StringUtils.setDateTime()+"&itemid="+itemid+
                        "&count="+count+"&ticket="+ticket+ "&zy="+ zy+ "&zs="+zs+ "&buyType="+buyType+
                        "&dir="+dir+ "&price="+price+ "&payType="+payType);
            }else {
                entity.setUrl("https://trade.example/app/h5/buy");
                Log.e("buyOrderurl","https://trade.example/app/h5/buy"+"?ts="+StringUtils.setDateTime()+"&itemid="+itemid+
                        "&count="+count+"&ticket="+ticket+ "&zy="+ zy+ "&zs="+zs+ "&buyType="+buyType+
                        "&dir="+dir+ "&price="+price+ "&payType="+payType);
            }
            // This call blocks, and its result is kept in buyResp for updateUI.
            buyResp = (BuyResp) BaseService.getData(entity);
        }

        @Override
        public void doTaskAsNoNetWork(Message msg) throws Exception {
        }
    }
}
