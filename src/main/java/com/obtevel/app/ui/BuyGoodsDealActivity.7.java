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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.BindCardActivity;
import com.obtevel.app.activity.BindCardOpenAccount;
import com.obtevel.app.beans.AccountInfo;
import com.obtevel.app.beans.AccountInfo.Tickets;
import com.obtevel.app.beans.DealPwdResq;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.ScreenUtils;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BuyGoodsDealActivity extends Activity implements OnClickListener {
    Handler handler;
    // 购买方向
    String buyDir;
    Dialog dialog_kaihu;
    TextView kaihu_cancel, kaihu_rz;
    private int countValue = 0;
    private ImageView ticket_imgs;
    private TextView ticket_tv, curPrice;
    String diancha_s = "0";
    DealPwdResq dealPwdResq;
    List<Tickets> list_tickets = new ArrayList<Tickets>();
    String ticketId = "0";
    long endtime = 0;
    private TextView yue;
    private EditText et_xianjia, edtcount;
    private CheckBox cb_xianjia;
    Dialog pwd_dialog, pop_buy;

    AccountInfo accountInfo;
    String userName, idCard, bankCard, bankName, bankMobile, bankProvince,
            bankCity, bankCode, needBindMobile, realName;
    private String accountType;
    Float balance, giftBalance;
    Context mContext;
    // 商品ID号
    String itemId;
    private String payTypes = "0";
    RespMsg respMsg;

    class GetAccountInfo extends HandlerHelp {
        // 商品ID号
        String itemIds;

        public GetAccountInfo(Context context, String itemIds) {
            super(context);
            this.itemIds = itemIds;
        }

        @Override
        public void updateUI() {
            if (accountInfo != null) {
                if (accountInfo.getResultCode().equals("0")) {
                    userName = accountInfo.getName();
                    idCard = accountInfo.getIdnum();
                    bankCard = accountInfo.getBankCard();
                    bankName = accountInfo.getBankName();
                    bankMobile = accountInfo.getBankMobile();
                    bankProvince = accountInfo.getBankProvince();
                    bankCity = accountInfo.getBankCity();
                    bankCode = accountInfo.getBankcode();
                    needBindMobile = accountInfo.getNeedBindMobile();
                    realName = accountInfo.getRealName();
                    accountType = accountInfo.getAccountType();
                    endtime = accountInfo.getTs();
                    if (accountInfo.getTickets() != null
                            && accountInfo.getTickets().size() > 0) {
                        list_tickets = new ArrayList<Tickets>();
                        for (int i = 0; i < accountInfo.getTickets().size(); i++) {
                            list_tickets.add((Tickets) accountInfo.getTickets().get(i));
                        }
                        if (list_tickets != null && list_tickets.size() > 0) {
                            ticketId = list_tickets.get(
                                    list_tickets.size() - 1).getTid();
                            ticket_tv.setText(list_tickets.get(
                                    list_tickets.size() - 1).getValue());
                            ticket_tv.setTextColor(getResources().getColor(
                                    R.color.ed8927));
                            ticket_imgs
                                    .setImageResource(R.drawable.ticket_select);
                        } else {
                            ticketId = "0";
                            ticket_tv.setText("不使用");
                            ticket_tv.setTextColor(getResources().getColor(
                                    R.color.blackae));
                            ticket_imgs.setImageResource(R.drawable.ticket);
                        }
                    } else {
                        list_tickets = null;
                        if (pop_buy != null && pop_buy.isShowing()) {
                            ticketId = "0";
                            ticket_tv.setText("不使用");
                            ticket_tv.setTextColor(getResources().getColor(
                                    R.color.blackae));
                            ticket_imgs.setImageResource(R.drawable.ticket);
                        }
                    }
                    balance = Float.valueOf(accountInfo.getAvailable());
                    giftBalance = accountInfo.getGiftBalance();
                    countValue = accountInfo.getPositionCount();
                    if (pop_buy != null && pop_buy.isShowing()) {
                        yue.setText(String.valueOf(balance));
                        choicePaytype("0");
                    }
                } else if (accountInfo.getResultCode().equals("5")) {
                    PreferenceHelper.saveToken(BuyGoodsDealActivity.this, "");
                    ActivityUtil.showToast(BuyGoodsDealActivity.this,
                            accountInfo.getMsg());
                } else {
                    ActivityUtil.showToast(BuyGoodsDealActivity.this,
                            accountInfo.getMsg());
                }
            }
        }

        @Override
        public void doTask(Message msg) throws Exception {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(getValue("ts", StringUtils.setDateTime()));
            list.add(getValue("catEntityId", itemIds));
            RequestEntity entity = new RequestEntity();
            entity.setContext(BuyGoodsDealActivity.this);
            entity.setList(list);
            entity.setEntity(AccountInfo.class);
            entity.setType(2);
            entity.setUrl("http://api.trading.example/trade_app/appClient/appAccount");
            entity.setUrl("http://api.trading.example/trade_app/appClient/appAccount?ts=" + StringUtils.setDateTime()
                    + "&catEntityId=" + itemIds);
            accountInfo = (AccountInfo) BaseService.getData(entity);
        }

        @Override
        public void doTaskAsNoNetWork(Message msg) throws Exception {

        }
    }

    private void kaihu(final String realName) {
        dialog_kaihu = new Dialog(BuyGoodsDealActivity.this, R.style.Theme_Light_Dialog);
        View v = LayoutInflater.from(BuyGoodsDealActivity.this).inflate(
                R.layout.dialog_shiming_kaihu, null);
        kaihu_cancel = (TextView) v.findViewById(R.id.dialog_kaihu_cancle);
        kaihu_rz = (TextView) v.findViewById(R.id.dialog_kaihu_ok);
        dialog_kaihu.setContentView(v);
        dialog_kaihu.show();

        kaihu_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_kaihu.dismiss();
            }
        });
        kaihu_rz.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_kaihu.dismiss();
                if (realName.equals("0")) {
                    Intent i = new Intent();
                    i.setClass(BuyGoodsDealActivity.this, BindCardActivity.class);
                    i.putExtra("type", "1");
                    i.putExtra("name", userName);
                    i.putExtra("idcard", idCard);
                    i.putExtra("idcard", idCard);
                    i.putExtra("bankCard", bankCard);
                    i.putExtra("bankName", bankName);
                    i.putExtra("bankMobile", bankMobile);
                    i.putExtra("bankProvince", bankProvince);
                    i.putExtra("bankCity", bankCity);
                    i.putExtra("bankCode", bankCode);
                    startActivity(i);
                } else {
                    Intent i = new Intent();
                    i.setClass(BuyGoodsDealActivity.this, BindCardOpenAccount.class);
                    i.putExtra("type", "1");
                    i.putExtra("name", userName);
                    i.putExtra("idcard", idCard);
                    i.putExtra("idcard", idCard);
                    i.putExtra("bankCard", bankCard);
                    i.putExtra("bankName", bankName);
                    i.putExtra("bankMobile", bankMobile);
                    i.putExtra("bankProvince", bankProvince);
                    i.putExtra("bankCity", bankCity);
                    i.putExtra("bankCode", bankCode);
                    startActivity(i);
                }
            }
        });
    }

    class CheckDealPwd extends HandlerHelp {

        String dealPwd;

        public CheckDealPwd(Context context, String dealPwd) {
            super(context);
            this.dealPwd = dealPwd;
        }


        @Override
        public void updateUI() {
            pwd_dialog.dismiss();
            if (dealPwdResq != null) {
                if (dealPwdResq.getResultCode().equals("0")) {
                    if (cb_xianjia.isChecked()) {
                        new OperationOrder(mContext, StringUtils.setDateTime(),
                                itemId, edtcount.getText().toString(), buyDir,
                                ticketId, "", "", "1", et_xianjia.getText()
                                .toString(), payTypes, "0").execute();
                    } else {
                        new OperationOrder(mContext, StringUtils.setDateTime(),
                                itemId, edtcount.getText().toString(), buyDir,
                                ticketId, "", "", "0", curPrice.getText()
                                .toString(), payTypes, diancha_s)
                                .execute();
                    }
                    PreferenceHelper.setHour(BuyGoodsDealActivity.this,
                            dealPwdResq.getTs());
                } else {
                    showDialogPwdError(ScreenUtils.encryptBASE64(dealPwd));
                }
            }
        }

        @Override
        public void doTask(Message msg) throws Exception {

            new Thread(new Runnable() {

                @Override
                public void run() {
                    Message m = new Message();
                    m.what = 4;
                    handler.sendMessage(m);
                }

            }).start();

            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(getValue("ts", StringUtils.setDateTime()));
            list.add(getValue("dealPwd", dealPwd));
            RequestEntity entity = new RequestEntity();
            entity.setContext(mContext);
            entity.setList(list);
            entity.setType(2);
            entity.setEntity(DealPwdResq.class);
            entity.setUrl("http://api.trading.example/trade_app/h5/checkDealPwd");
            dealPwdResq = (DealPwdResq) BaseService.getData(entity);

        }

        @Override
        public void doTaskAsNoNetWork(Message msg) throws Exception {
            ActivityUtil.showToast(mContext, "网络错误，请检查网络设置");
        }


    }

    class ChangOrders extends HandlerHelp {

        String zhisun, zhiying, order_type, orderid, strzs, strzy;

        public ChangOrders(Context context, String orderid, String zhisun,
                           String zhiying, String order_type) {
            super(context);
            this.orderid = orderid;
            this.zhisun = zhisun;
            this.zhiying = zhiying;
            this.order_type = order_type;
        }

        @Override
        public void updateUI() {
            if (respMsg != null) {
                if (respMsg.getResultCode().equals("0")) {
                    ActivityUtil.showToast(mContext, respMsg.getMsg());
                } else {
                    ActivityUtil.showToast(mContext, respMsg.getMsg());
                }
            } else {
                ActivityUtil.showToast(mContext, "网络错误，请检查网络设置");
            }
        }

        @Override
        public void doTask(Message msg) throws Exception {

            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(getValue("ts", StringUtils.setDateTime()));
            list.add(getValue("orderid", orderid));
            list.add(getValue("zy", zhiying));
            list.add(getValue("zs", zhisun));
            list.add(getValue("type", order_type));
            RequestEntity entity = new RequestEntity();
            entity.setContext(mContext);
            entity.setList(list);
            entity.setType(2);
            entity.setEntity(RespMsg.class);
            entity.setUrl("http://api.trading.example/trade_app/appClient/updateOrder");
            Log.e("url", "http://api.trading.example/trade_app/appClient/updateOrder" + "?ts=" + StringUtils.setDateTime() + "&orderid="
                    + orderid + "&zs=" + zhisun + "&zy=" + zhiying + "&type=" + order_type);
            Log.e("TAG---BUYGOODSDEALACTIVITY---orderid", "----" + orderid);
            respMsg = (RespMsg) BaseService.getData(entity);

        }

        @Override
        public void doTaskAsNoNetWork(Message msg) throws Exception {

        }


    }

}
