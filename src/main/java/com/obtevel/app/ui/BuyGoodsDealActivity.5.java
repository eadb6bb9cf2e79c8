package com.obtevel.app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.ForgetNewActivity;
import com.obtevel.app.adapters.PopLvAdapter;
import com.obtevel.app.adapters.TicketAdapter;
import com.obtevel.app.beans.AccountInfo;
import com.obtevel.app.beans.ItemListResponse;
import com.obtevel.app.kline.view.GetLineData;
import com.obtevel.app.kline.view.KChartsView;
import com.obtevel.app.kline.view.TimesView;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.ScreenUtils;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.widget.PasswordInputView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This only silences lint for API 16 calls and does not check the device's level at run time.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BuyGoodsDealActivity extends Activity implements OnClickListener {
    private RelativeLayout buyview;
    private TextView titles, danjia;
    TextView spinner1, spinner5, spinner15, spinner30, spinner60;
    private ListView pop_lv;
    private LinearLayout pop_ll, ticket_ll;
    private PopupWindow popupWindow;
    LinearLayout ll;
    private LinearLayout buyaddlin;
    TextView time, open, close, hi, low, rata;
    float unitValue, ratio;
    /**
     * spreadCount stays 6 until an item is chosen from the list.
     */
    int spreadCount = 6, floatLimit, buyPrice, buylimit;
    private double baozj, shouxf;
    Context mContext;
    float buyServiceFee;
    private TextView tv_shijia_price, dieprice, zhangprice;
    float flprice;
    View llview2;
    TimesView my_charts_timeop;
    KChartsView kchartsview5op;
    String zhibiaotitle;
    String title = "中海油";
    String type, lincode, klinenum, itemId, buyDir;
    int p_type, numVal, numMax;
    private int value;
    Float balance;
    private int countValue = 0;
    private TextView ticket_cancle, ticket_tv;
    private ListView ticket_lv;
    List<AccountInfo.Tickets> list_tickets = new ArrayList<AccountInfo.Tickets>();
    private ImageView ticket_img, ticket_imgs;
    private ImageView zixuan;
    private TextView tvadd;
    /**
     * "0" is the no-ticket value; the ticket pop-up switches it to a chosen ticket's id.
     */
    String ticketId = "0";
    private CheckBox cb_xianjia;
    ItemListResponse.Categories listinfos;
    PopupWindow pop_ticket;
    private SharedPreferences sp;
    private LinearLayout ticket_bg;
    Timer timer;
    private boolean isjinkai = true;

    // 点击弹出切换商品
    private void showPopView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_listview, null);
        // showPopView and showPopWindow both store into popupWindow, so opening one replaces the
        // reference to the other.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // Giving PopupWindow a background drawable lets outside touches and the back key dismiss
        // it on older platform levels.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.MyPopStyleBottom);
        popupWindow.setOutsideTouchable(true);
        pop_ll = (LinearLayout) view.findViewById(R.id.pop_lv_bg);
        // Alpha runs 0 to 255, so 100 leaves the backdrop about 39% opaque.
        pop_ll.getBackground().setAlpha(100);
        pop_lv = (ListView) view.findViewById(R.id.pop_listview);
        PopLvAdapter lv_adapter = new PopLvAdapter(listinfos.getItemList(), this);
        pop_lv.setAdapter(lv_adapter);
        pop_lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies every trading parameter of the chosen item into the fields that
                // showdefalut and getMaxnum read, so all of them must be set before any price
                // reload.
                title = listinfos.getItemList().get(position).getName();
                danjia.setText(title);
                titles.setText(title);
                buyPrice = listinfos.getItemList().get(position).getPrice();
                buylimit = listinfos.getItemList().get(position).getBuyLimit();
                itemId = listinfos.getItemList().get(position).getItemId();
                p_type = listinfos.getItemList().get(position).getType();
                unitValue = listinfos.getItemList().get(position).getUnitValue();
                spreadCount = listinfos.getItemList().get(position).getSpreadCount();
                ratio = listinfos.getItemList().get(position).getRatio();
                floatLimit = listinfos.getItemList().get(position).getFloatLimit();
                buyServiceFee = listinfos.getItemList().get(position).getBuyServiceFee();
                // Without an item id there is nothing to add to or remove from the watch list, so
                // that control is hidden.
                if (StringUtils.isEmptyOrNull(itemId)) {
                    buyaddlin.setVisibility(View.GONE);
                } else {
                    buyaddlin.setVisibility(View.VISIBLE);
                    if (sp.contains(itemId)) {
                        // A stored "+" or no entry shows the add state. Any other stored value
                        // shows the delete state.
                        if ((sp.getString(itemId, "")).equals("+")) {
                            zixuan.setBackgroundResource(R.drawable.zixuan_add);
                            tvadd.setText(getResources().getString(R.string.add_zixuan));
                        } else {
                            zixuan.setBackgroundResource(R.drawable.zixuan_delete);
                            tvadd.setText(getResources().getString(R.string.del_zixuan));
                        }
                    } else {
                        zixuan.setBackgroundResource(R.drawable.zixuan_add);
                        tvadd.setText(getResources().getString(R.string.add_zixuan));
                    }
                }
                // The list pop-up closes before the data reload starts, because the reload updates
                // the chart views behind it.
                popupWindow.dismiss();
                // The "time" view reloads through GetPrice and resets isjinkai first. Other
                // periods reload K-line data for the current type and line count.
                if (type.equals("time")) {
                    isjinkai = true;
                    new GetPrice(mContext, lincode).execute();
                } else {
                    new GetLineData(mContext, lincode, type, klinenum, "0", type, kchartsview5op, my_charts_timeop, buyview, ll, time, open, close, hi, low, rata, p_type, ratio).execute();
                    kchartsview5op.setTitle(zhibiaotitle);
                }
            }
        });
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that reach the root view outside the list rows close the pop-up.
                // Returning false leaves the event unconsumed.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        TextView tv = (TextView) view.findViewById(R.id.pop_listview_quxiao);
        if (PreferenceHelper.SavaModel(mContext).equals("night")) {
            tv.setBackgroundResource(R.drawable.pop_choice_selector_night);
        }
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(danjia, Gravity.BOTTOM, 0, 0);
    }

    // 切换周期

    private void showPopWindow() {

        View view = LayoutInflater.from(this).inflate(R.layout.spinner_item, null);
        // 创建PopupWindow窗口
        popupWindow = new PopupWindow(view, llview2.getWidth(), LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(llview2, 0, 2);
        LinearLayout li = (LinearLayout) view.findViewById(R.id.spinneritem);
        spinner1 = (TextView) view.findViewById(R.id.spinner_text1);
        spinner5 = (TextView) view.findViewById(R.id.spinner_text5);
        spinner15 = (TextView) view.findViewById(R.id.spinner_text15);
        spinner30 = (TextView) view.findViewById(R.id.spinner_text30);
        spinner60 = (TextView) view.findViewById(R.id.spinner_text60);

        if (PreferenceHelper.SavaModel(this).equals("night")) {
            li.setBackgroundResource(R.drawable.pop_night);
            View v1 = view.findViewById(R.id.spinner_view1);
            View v2 = view.findViewById(R.id.spinner_view2);
            View v3 = view.findViewById(R.id.spinner_view3);
            View v4 = view.findViewById(R.id.spinner_view4);

            v1.setBackgroundColor(getResources().getColor(R.color.black59));
            v2.setBackgroundColor(getResources().getColor(R.color.black59));
            v3.setBackgroundColor(getResources().getColor(R.color.black59));
            v4.setBackgroundColor(getResources().getColor(R.color.black59));
            spinner1.setBackgroundResource(R.drawable.tv_choice_selector_night);
            spinner5.setBackgroundResource(R.drawable.tv_choice_selector_night);
            spinner15.setBackgroundResource(R.drawable.tv_choice_selector_night);
            spinner30.setBackgroundResource(R.drawable.tv_choice_selector_night);
            spinner60.setBackgroundResource(R.drawable.tv_choice_selector_night);

        }
        spinner1.setOnClickListener(new OnClickList());
        spinner5.setOnClickListener(new OnClickList());
        spinner15.setOnClickListener(new OnClickList());
        spinner30.setOnClickListener(new OnClickList());
        spinner60.setOnClickListener(new OnClickList());
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    private void showTicketPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_ticket_list, null);
        pop_ticket = new PopupWindow(view, ticket_ll.getWidth(), LayoutParams.WRAP_CONTENT, true);
        pop_ticket.setBackgroundDrawable(new BitmapDrawable());
        ticket_bg = (LinearLayout) view.findViewById(R.id.ticket_ll);
        ticket_lv = (ListView) view.findViewById(R.id.ticket_lv);
        ticket_cancle = (TextView) view.findViewById(R.id.ticket_tv);
        if (PreferenceHelper.SavaModel(mContext).equals("night")) {
            ticket_bg.setBackgroundResource(R.drawable.ll_bg_border_night);
            ticket_cancle.setBackgroundResource(R.drawable.tv_choice_selector_night);
        }
        TicketAdapter ticketAdapter = new TicketAdapter(list_tickets, this);
        ticket_lv.setAdapter(ticketAdapter);
        ticket_lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ticket_tv.setText(list_tickets.get(position).getValue());
                ticket_tv.setTextColor(getResources().getColor(R.color.ed8927));
                ticket_imgs.setImageResource(R.drawable.ticket_select);
                // ticketId holds the chosen ticket's id. "0" means no ticket is used.
                ticketId = list_tickets.get(position).getTid();
                pop_ticket.dismiss();
                // Every way of closing the ticket pop-up resets the arrow to the down image.
                ticket_img.setImageDrawable(BuyGoodsDealActivity.this.getResources().getDrawable(R.drawable.img_buy_down));
            }
        });
        ticket_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling restores the "not used" label, colour and icon and sets ticketId back
                // to "0".
                ticket_tv.setText("不使用");
                ticket_tv.setTextColor(getResources().getColor(R.color.blackae));
                ticket_imgs.setImageResource(R.drawable.ticket);
                ticketId = "0";
                pop_ticket.dismiss();
                ticket_img.setImageDrawable(BuyGoodsDealActivity.this.getResources().getDrawable(R.drawable.img_buy_down));
            }
        });
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (pop_ticket != null && pop_ticket.isShowing()) {
                    pop_ticket.dismiss();
                    pop_ticket = null;
                    ticket_img.setImageDrawable(BuyGoodsDealActivity.this.getResources().getDrawable(R.drawable.img_buy_down));
                }
                return false;
            }
        });
        pop_ticket.showAsDropDown(ticket_ll);
    }


    private void showDialogPwd() {
        final Dialog dialogPwd = new Dialog(mContext, R.style.Theme_Light_Dialog1);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pwd, null);
        ImageView del = (ImageView) view.findViewById(R.id.dialog_img_del);
        final PasswordInputView pwd = (PasswordInputView) view.findViewById(R.id.dialog_et_pwd);
        dialogPwd.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Outside taps do not close the dialog. Only the delete icon or a complete entry closes
        // it.
        dialogPwd.setCanceledOnTouchOutside(false);
        dialogPwd.setContentView(view);
        dialogPwd.show();
        del.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogPwd.dismiss();
            }
        });
        pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString().trim();
                // The check fires as soon as six non-blank characters are entered. The password is
                // Base64-encoded before it is sent, and the dialog closes first so it is not
                // entered twice.
                if (password.length() == 6) {
                    dialogPwd.dismiss();
                    new CheckDealPwd(mContext, ScreenUtils.encryptBASE64(password)).execute();
                }
            }
        });


    }


    private void showDialogPwdError(String pwd) {
        final Dialog dialogPwdforget = new Dialog(mContext, R.style.Theme_Light_Dialog1);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pwd_error, null);
        TextView again = (TextView) view.findViewById(R.id.dialog_pwd_try);
        TextView forgetpwd = (TextView) view.findViewById(R.id.dialog_pwd_forget);
        dialogPwdforget.setCanceledOnTouchOutside(false);
        dialogPwdforget.setContentView(view);
        dialogPwdforget.show();
        again.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPwdforget.dismiss();
                // Trying again opens a new, empty password dialog rather than reusing the closed
                // one.
                showDialogPwd();
            }
        });
        forgetpwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPwdforget.dismiss();
                Intent in = new Intent(mContext, ForgetNewActivity.class);
                // type "1" is passed on to ForgetNewActivity.
                in.putExtra("type", "1");
                startActivity(in);
            }
        });
    }

    /**
     * 取消定时器
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops scheduled tasks from touching the views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Unregistering stops EventBus from delivering events to, and holding a reference to, the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 参考保证金价格
     */
    private void showdefalut() {
        // Only type 1 items show a price band and get margin, fee and max lots refreshed. Other
        // types just show the plain price, and numMax keeps its last value.
        if (p_type == 1) {
            zhangprice.setText("" + StringUtils.getInt(String.valueOf(flprice + spreadCount)));
            dieprice.setText("" + StringUtils.getInt(String.valueOf(flprice)));
            // An up order ("U") prices margin and fee at the upper band, flprice + spreadCount.
            // Example: flprice 200, spreadCount 6, buyPrice 10, buyServiceFee 2, unitValue 1 gives
            // baozj 206 * 10 * 0.01 = 20.6 and shouxf 4.12. buyDir must be non-null here.
            if (buyDir.equals("U")) {
                baozj = ((flprice + spreadCount) * buyPrice * 0.01) * unitValue;
                shouxf = ((flprice + spreadCount) * buyServiceFee * 0.01) * unitValue;
            } else {
                baozj = (flprice * buyPrice * 0.01) * unitValue;
                shouxf = (flprice * buyServiceFee * 0.01) * unitValue;
            }
            getMaxnum();
        } else {
            tv_shijia_price.setText(String.valueOf(flprice));
        }
    }


    /**
     * 获取最大手数
     */
    private void getMaxnum() {
        // numVal is how many lots the balance covers at margin plus fee per lot, rounded down.
        // Example: balance 1000, baozj 95, shouxf 5 gives floor(1000 / 100) = 10. balance is a
        // boxed Float, so it must be set before this runs. If baozj + shouxf is 0, the double
        // division gives Infinity and the int cast yields Integer.MAX_VALUE, so the cap below
        // decides alone.
        numVal = (int) Math.floor(balance / (baozj + shouxf));
        // value is the room left under the item's buy limit. Example: buylimit 50, countValue 20
        // gives 30. It can go negative if countValue passes buylimit.
        value = buylimit - countValue;
        // Every branch below takes the smaller of numVal and value, so numMax = min(numVal, value)
        // whatever the checkbox or direction.
        if (cb_xianjia.isChecked()) {
            if (buyDir.equals("U")) {
                if (numVal > value) {
                    numMax = value;
                } else {
                    numMax = numVal;
                }

            } else {
                if (numVal > value) {
                    numMax = value;
                } else {
                    numMax = numVal;
                }
            }
        } else {
            if (buyDir.equals("U")) {
                if (numVal > value) {
                    numMax = value;
                } else {
                    numMax = numVal;
                }

            } else {
                if (numVal > value) {
                    numMax = value;
                } else {
                    numMax = numVal;
                }
            }
        }
    }

    /**
     * 生成一个NameValuePair
     *
     * @param key
     * @param value
     * @return NameValuePair
     */
    public NameValuePair getValue(String key, String value) {
        // Builds one key/value pair for HTTP request parameters.
        return new BasicNameValuePair(key, value);
    }

}
