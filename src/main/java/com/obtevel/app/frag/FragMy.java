/*
 * Drives the account screen: it shows whether the user is logged in, shows the avatar and a
 * nickname or masked phone number, fetches and displays three balance figures, switches the screen
 * between day and night colours, and sends each tap to the right activity. Views are looked up
 * through the host activity. The login token is cached in flag, and the account fields filled by
 * GetAccountInfo.updateUI decide where the top-up, withdrawal and trade-management taps go. The
 * day/night choice is kept in the "model" preferences and announced to other screens through
 * EventBus MyEvent posts. The fragment registers with EventBus in onActivityCreated and
 * unregisters in onDestroy. Each time the fragment becomes visible again, onHiddenChanged
 * refreshes the login header and the balances.
 */
package com.obtevel.app.frag;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.BindCardActivity;
import com.obtevel.app.activity.DealManagerActivity;
import com.obtevel.app.activity.HelpGuideActivity;
import com.obtevel.app.activity.HuodongActivity;
import com.obtevel.app.activity.JjPersonActivity;
import com.obtevel.app.activity.JjPersonSuccessActivity;
import com.obtevel.app.activity.LoginNewActivity;
import com.obtevel.app.activity.MyCashActivity;
import com.obtevel.app.activity.MyKaquanActivity;
import com.obtevel.app.activity.MyMessageActivity;
import com.obtevel.app.activity.PersonNewActivity;
import com.obtevel.app.activity.RegisteNewInputActivity;
import com.obtevel.app.activity.SysSeetingActivity;
import com.obtevel.app.activity.TransferAccountActivity;
import com.obtevel.app.beans.AccountInfo;
import com.obtevel.app.beans.Findagent;
import com.obtevel.app.beans.MyEvent;
import com.obtevel.app.event.NoticeEvent;
import com.obtevel.app.presenter.HeadPresenter;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.ui.MainActivity;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.ImageUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.view.HeadView;
import com.obtevel.app.widget.RoundImageView;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Views are found with getActivity().findViewById rather than on the fragment's own view, so every
 * lookup depends on the frag_my layout already being attached to the activity.
 */
public class FragMy extends Fragment implements View.OnClickListener {
    private RoundImageView img;
    private TextView name, tvdama;
    private Button my_login;
    private LinearLayout tixian, chongzhi, lindama;
    private RelativeLayout layout1, layout2, layout3, layout5, layout6, layout7,
            layout8, layout9;
    private TextView balance, lockBalance, valueBalance;
    private ImageView more_count, img_kaquan;
    /**
     * Cached login token: null or empty means logged out. Most click branches test this field
     * instead of rereading preferences, so it must be reset wherever the token is cleared
     * (updateUI result "5", onHiddenChanged).
     */
    String flag;
    /**
     * Preferences file "model" whose key "model" holds "night" or "day"; editmodel writes to it
     * and every write is committed straight away.
     */
    private SharedPreferences spmodel;
    private SharedPreferences.Editor editmodel;
    private CheckBox cb;
    /**
     * Filled only by a successful GetAccountInfo.updateUI; while accountType is still empty, the
     * money and trade taps request the account info again instead of navigating.
     */
    private String accountType, username, idnum;
    /**
     * Strings copied from AccountInfo on result code "0"; needBindMobile and realName are compared
     * with "1" and "0" in onClick, and the rest are passed as extras to DealManagerActivity.
     */
    String needBindMobile, realName,
            bankCard, bankName, bankMobile, bankProvince, bankCity, bankCode;
    /**
     * Written by GetAccountInfo.doTask and read by its updateUI; each request overwrites it.
     */
    AccountInfo accountInfo;
    /**
     * Written by GetJjPerson.doTask and read by its updateUI.
     */
    Findagent findagent;
    /**
     * Progress dialog created lazily by hdialog and reused afterwards; GetJjPerson.updateUI
     * dismisses it.
     */
    Dialog dialog;
    Dialog dialog_help;
    ScrollView scr;
    LinearLayout line;
    /**
     * Created and started in initPresenter and destroyed in onDestroy; it sends avatar and
     * nickname updates through headView.
     */
    private HeadPresenter headPresenter;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters here. flag and spmodel/editmodel must be set before initView, because
        // initView reads and writes the model preference. initView must run before initPresenter,
        // because headView writes into img and name.
        super.onActivityCreated(savedInstanceState);
        flag = PreferenceHelper.getToken(getActivity());
        // Mode 0 is Context.MODE_PRIVATE.
        spmodel = getActivity().getSharedPreferences("model", 0);
        editmodel = spmodel.edit();
        EventBus.getDefault().register(this);
        initView();
        initPresenter();
        // Logged-out layout: the name and the lindama row are hidden and only the login button
        // shows; the balances keep whatever the layout defines until onHiddenChanged sets
        // placeholders.
        if (StringUtils.isEmptyOrNull(flag)) {// 未登录
            name.setVisibility(View.GONE);
            lindama.setVisibility(View.GONE);
            my_login.setVisibility(View.VISIBLE);
        } else {//已登录
            // Starts the account request straight away so that accountType is usually loaded
            // before the user taps a money entry; "0" is sent as the catEntityId parameter.
            new GetAccountInfo(getActivity(), "0").execute();
            // A "weixin" login type takes the avatar URL and nickname from preferences, loading
            // the image with Glide and using my_head both as placeholder and on error.
            if (PreferenceHelper.getLogintype(getActivity()).equals("weixin")) {//微信登录
                Glide.with(getActivity())
                        .load(PreferenceHelper.getUserImg(getActivity()))
                        .placeholder(R.drawable.my_head)
                        .centerCrop()
                        .error(R.drawable.my_head).into(img);
                name.setText(PreferenceHelper.getNickName(getActivity()));
                name.setVisibility(View.VISIBLE);
                my_login.setVisibility(View.GONE);
            } else {//普通
                String phone = PreferenceHelper.getUserName(getActivity());
                if (StringUtils.isEmptyOrNull(PreferenceHelper.getNickName(getActivity()))) {
                    // Masks the middle four digits of each 11-digit run; for example "13912345678"
                    // becomes "139****5678", while a shorter name is left unchanged.
                    name.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})",
                            "$1****$2"));
                } else {
                    name.setText(PreferenceHelper.getNickName(getActivity()));
                }
                // In the ordinary login branch ImageUtil loads the avatar instead of Glide.
                ImageUtil.imageLoader(getActivity(), PreferenceHelper.getUserImg(getActivity()), img);
                name.setVisibility(View.VISIBLE);
                my_login.setVisibility(View.GONE);
            }
            // The message and voucher red dots come back from persisted flags; they are only ever
            // turned on here, because views start in their layout state.
            if (PreferenceHelper.getNotice(getActivity())) {
                more_count.setVisibility(View.VISIBLE);// 有消息提示
            }
            if (PreferenceHelper.getKaquan(getActivity())) {
                img_kaquan.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds every field view, registers this fragment as click listener, syncs the night-mode
     * checkbox with the stored mode and colours the screen. onEventMainThread(MyEvent) runs it
     * again on every event, so it must stay safe to repeat.
     */
    private void initView() {
        lindama = (LinearLayout) getActivity().findViewById(
                R.id.frag_my_daima_line);
        tvdama = (TextView) getActivity().findViewById(
                R.id.frag_my_daima_tv);
        cb = (CheckBox) getActivity().findViewById(R.id.fragmy_cb_mode);
        more_count = (ImageView) getActivity().findViewById(
                R.id.my_message_count);
        img = (RoundImageView) getActivity().findViewById(R.id.my_imgs);
        name = (TextView) getActivity().findViewById(R.id.my_name);
        my_login = (Button) getActivity().findViewById(R.id.my_login);
        chongzhi = (LinearLayout) getActivity().findViewById(R.id.my_chongzhi);
        tixian = (LinearLayout) getActivity().findViewById(R.id.my_tixian);
        layout1 = (RelativeLayout) getActivity().findViewById(R.id.my_layout1);
        layout2 = (RelativeLayout) getActivity().findViewById(R.id.my_layout2);
        layout3 = (RelativeLayout) getActivity().findViewById(R.id.my_layout3);
        layout5 = (RelativeLayout) getActivity().findViewById(R.id.my_layout5);
        layout6 = (RelativeLayout) getActivity().findViewById(R.id.my_layout6);
        layout7 = (RelativeLayout) getActivity().findViewById(R.id.my_layout7);
        layout8 = (RelativeLayout) getActivity().findViewById(R.id.my_layout8);
        layout9 = (RelativeLayout) getActivity().findViewById(R.id.my_layout9);
        img_kaquan = (ImageView) getActivity().findViewById(
                R.id.my_kaquan_count);
        balance = (TextView) getActivity().findViewById(R.id.my_balance);
        lockBalance = (TextView) getActivity().findViewById(R.id.my_lockBalance);
        valueBalance = (TextView) getActivity()
                .findViewById(R.id.my_giftBalance);
        img.setOnClickListener(this);
        my_login.setOnClickListener(this);
        layout6.setOnClickListener(this);
        layout5.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout1.setOnClickListener(this);
        layout7.setOnClickListener(this);
        layout8.setOnClickListener(this);
        layout9.setOnClickListener(this);
        tixian.setOnClickListener(this);
        chongzhi.setOnClickListener(this);
        // Any stored value other than "night", including the empty default on first run, leaves
        // the checkbox unchecked.
        if (spmodel.getString("model", "").equals("night")) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        // Writes back the normalised value, so after the first run the preference holds exactly
        // "day" or "night".
        if (cb.isChecked()) {
            editmodel.putString("model", "night");
            editmodel.commit();
        } else {
            editmodel.putString("model", "day");
            editmodel.commit();
        }
        // initModel picks its colours from PreferenceHelper.SavaModel, so it is called only after
        // the preference commit above.
        initModel();
        // The listener is attached after setChecked, so the initial sync above does not fire it.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // On toggle the new mode is committed and a MyEvent carrying "night" or "day" is
                // posted. This fragment also receives that event, and its onEventMainThread reruns
                // initView, which colours the screen again after the commit.
                if (isChecked) {
                    initModel();
                    editmodel.putString("model", "night");//夜间模式
                    editmodel.commit();
                    EventBus.getDefault().post(new MyEvent("night"));
                } else {
                    initModel();
                    editmodel.putString("model", "day");//白天模式
                    editmodel.commit();
                    EventBus.getDefault().post(new MyEvent("day"));
                }
            }
        });
    }

    /**
     * 类描述：headview
     */
    private HeadView headView = new HeadView() {
        @Override
        public void setHeadUrl(String strHeadUrl) {
            // Loads the URL into img with Glide, using person_head while loading and on error,
            // then hands the same URL and view to ImageUtil.imageLoader.
            Glide.with(getActivity()).load(strHeadUrl)
                    .placeholder(R.drawable.person_head)
                    .error(R.drawable.person_head)
                    .centerCrop()
                    .into(img);
            ImageUtil.imageLoader(getActivity(), strHeadUrl, img);
        }

        @Override
        public void setNickName(String strNickName) {
            name.setText(strNickName);
        }
    };

    /**
     * 类描述：初始化presenter
     */
    private void initPresenter() {
        // attachView comes before onCreate/onStart so the presenter has a view to report to once
        // it starts.
        headPresenter = new HeadPresenter();
        headPresenter.attachView(headView);
        headPresenter.onCreate();
        headPresenter.onStart();
    }

    private void initModel() {
        // Looks up every view whose colour depends on the theme, including separators v1 to v14
        // and labels tv1 to tv9 that are not stored in fields.
        scr = (ScrollView) getActivity().findViewById(R.id.fragmy_scr);
        line = (LinearLayout) getActivity().findViewById(R.id.my_mingxi);
        View v1 = getActivity().findViewById(R.id.fragmy_view1);
        View v2 = getActivity().findViewById(R.id.fragmy_view2);
        View v3 = getActivity().findViewById(R.id.fragmy_view3);
        View v4 = getActivity().findViewById(R.id.fragmy_view4);
        View v5 = getActivity().findViewById(R.id.fragmy_view5);
        View v6 = getActivity().findViewById(R.id.fragmy_view6);
        View v7 = getActivity().findViewById(R.id.fragmy_view7);
        View v8 = getActivity().findViewById(R.id.fragmy_view8);
        View v9 = getActivity().findViewById(R.id.fragmy_view9);
        View v10 = getActivity().findViewById(R.id.fragmy_view10);
        View v11 = getActivity().findViewById(R.id.fragmy_view11);
        View v12 = getActivity().findViewById(R.id.fragmy_view12);
        View v13 = getActivity().findViewById(R.id.fragmy_view13);
        View v14 = getActivity().findViewById(R.id.fragmy_view14);
        TextView tvzzc = (TextView) getActivity()
                .findViewById(R.id.my_balance_tv);
        TextView tvdjzc = (TextView) getActivity().findViewById(
                R.id.my_lockBalance_tv);
        TextView tvzj = (TextView) getActivity().findViewById(
                R.id.my_giftBalance_tv);
        TextView tv1 = (TextView) getActivity().findViewById(R.id.fragmy_tv1);
        TextView tv2 = (TextView) getActivity().findViewById(R.id.fragmy_tv2);
        TextView tv3 = (TextView) getActivity().findViewById(R.id.fragmy_tv3);
        TextView tv4 = (TextView) getActivity().findViewById(R.id.fragmy_tv4);
        TextView tv5 = (TextView) getActivity().findViewById(R.id.fragmy_tv5);
        TextView tv6 = (TextView) getActivity().findViewById(R.id.fragmy_tv6);
        TextView tv7 = (TextView) getActivity().findViewById(R.id.fragmy_tv7);
        TextView tv8 = (TextView) getActivity().findViewById(R.id.fragmy_tv8);
        TextView tv9 = (TextView) getActivity().findViewById(R.id.fragmy_tv9);
        // Night branch: dark backgrounds with lighter text and the night row selector; the else
        // branch covers "day" and any other value, using light backgrounds and darker text.
        if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
            scr.setBackgroundColor(getResources().getColor(R.color.black2323));
            line.setBackgroundColor(getResources().getColor(R.color.black2b));
            v1.setBackgroundColor(getResources().getColor(R.color.black18));
            v2.setBackgroundColor(getResources().getColor(R.color.black18));
            v3.setBackgroundColor(getResources().getColor(R.color.black18));
            v4.setBackgroundColor(getResources().getColor(R.color.black59));
            v5.setBackgroundColor(getResources().getColor(R.color.black59));
            v6.setBackgroundColor(getResources().getColor(R.color.black59));
            v7.setBackgroundColor(getResources().getColor(R.color.black59));
            v8.setBackgroundColor(getResources().getColor(R.color.black59));
            v9.setBackgroundColor(getResources().getColor(R.color.black59));
            v12.setBackgroundColor(getResources().getColor(R.color.black59));
            v10.setBackgroundColor(getResources().getColor(R.color.black18));
            v11.setBackgroundColor(getResources().getColor(R.color.black18));
            v13.setBackgroundColor(getResources().getColor(R.color.black59));
            v14.setBackgroundColor(getResources().getColor(R.color.black59));
            tvzzc.setTextColor(getResources().getColor(R.color.black98));
            tvdjzc.setTextColor(getResources().getColor(R.color.black98));
            tvzj.setTextColor(getResources().getColor(R.color.black98));
            balance.setTextColor(getResources().getColor(R.color.black98));
            valueBalance.setTextColor(getResources().getColor(R.color.black98));
            lockBalance.setTextColor(getResources().getColor(R.color.black98));
            tv1.setTextColor(getResources().getColor(R.color.blackae));
            tv2.setTextColor(getResources().getColor(R.color.blackae));
            tv3.setTextColor(getResources().getColor(R.color.blackae));
            tv4.setTextColor(getResources().getColor(R.color.blackae));
            tv5.setTextColor(getResources().getColor(R.color.blackae));
            tv6.setTextColor(getResources().getColor(R.color.blackae));
            tv7.setTextColor(getResources().getColor(R.color.blackae));
            tv8.setTextColor(getResources().getColor(R.color.blackae));
            tv9.setTextColor(getResources().getColor(R.color.blackae));
            layout1.setBackgroundResource(R.drawable.tv_choice_selector_night);
            layout2.setBackgroundResource(R.drawable.tv_choice_selector_night);
            layout3.setBackgroundResource(R.drawable.tv_choice_selector_night);
            layout5.setBackgroundResource(R.drawable.tv_choice_selector_night);
            layout6.setBackgroundResource(R.drawable.tv_choice_selector_night);
            layout7.setBackgroundResource(R.drawable.tv_choice_selector_night);
            layout8.setBackgroundResource(R.drawable.tv_choice_selector_night);
            layout9.setBackgroundResource(R.drawable.tv_choice_selector_night);
        } else {
            scr.setBackgroundColor(getResources().getColor(R.color.blackfa));
            line.setBackgroundColor(getResources().getColor(R.color.white));
            v1.setBackgroundColor(getResources().getColor(R.color.blackc6));
            v2.setBackgroundColor(getResources().getColor(R.color.blackc6));
            v3.setBackgroundColor(getResources().getColor(R.color.blacke7));
            v4.setBackgroundColor(getResources().getColor(R.color.blacke7));
            v5.setBackgroundColor(getResources().getColor(R.color.blacke7));
            v6.setBackgroundColor(getResources().getColor(R.color.blacke7));
            v7.setBackgroundColor(getResources().getColor(R.color.blacke7));
            v8.setBackgroundColor(getResources().getColor(R.color.blacke7));
            v9.setBackgroundColor(getResources().getColor(R.color.blacke7));
            v12.setBackgroundColor(getResources().getColor(R.color.blacke7));
            v10.setBackgroundColor(getResources().getColor(R.color.blackdbdb));
            v11.setBackgroundColor(getResources().getColor(R.color.blackdbdb));
            v13.setBackgroundColor(getResources().getColor(R.color.blackdbdb));
            v14.setBackgroundColor(getResources().getColor(R.color.blackdbdb));
            tvzzc.setTextColor(getResources().getColor(R.color.black59));
            tvdjzc.setTextColor(getResources().getColor(R.color.black59));
            tvzj.setTextColor(getResources().getColor(R.color.black59));
            balance.setTextColor(getResources().getColor(R.color.black59));
            valueBalance.setTextColor(getResources().getColor(R.color.black59));
            lockBalance.setTextColor(getResources().getColor(R.color.black59));
            tv1.setTextColor(getResources().getColor(R.color.black2c));
            tv2.setTextColor(getResources().getColor(R.color.black2c));
            tv3.setTextColor(getResources().getColor(R.color.black2c));
            tv4.setTextColor(getResources().getColor(R.color.black2c));
            tv5.setTextColor(getResources().getColor(R.color.black2c));
            tv6.setTextColor(getResources().getColor(R.color.black2c));
            tv7.setTextColor(getResources().getColor(R.color.black2c));
            tv8.setTextColor(getResources().getColor(R.color.black2c));
            tv9.setTextColor(getResources().getColor(R.color.black2c));

            // The top-up and withdrawal blocks get the my_lin_selector background in this branch.
            tixian.setBackgroundResource(R.drawable.my_lin_selector);
            chongzhi.setBackgroundResource(R.drawable.my_lin_selector);
            layout1.setBackgroundResource(R.drawable.tv_choice_selector);
            layout2.setBackgroundResource(R.drawable.tv_choice_selector);
            layout3.setBackgroundResource(R.drawable.tv_choice_selector);
            layout5.setBackgroundResource(R.drawable.tv_choice_selector);
            layout6.setBackgroundResource(R.drawable.tv_choice_selector);
            layout7.setBackgroundResource(R.drawable.tv_choice_selector);
            layout8.setBackgroundResource(R.drawable.tv_choice_selector);
            layout9.setBackgroundResource(R.drawable.tv_choice_selector);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false, so the fragment manager adds the view; lookups by id happen later
        // in onActivityCreated.
        return inflater.inflate(R.layout.frag_my, container, false);
    }

    public void onEventMainThread(MyEvent event) {
        // Every MyEvent, whether a theme change or a ticket update, first rebinds the views and
        // reapplies the theme.
        initView();
        String msg = event.getNone();
        if (!StringUtils.isEmptyOrNull(msg)) {
            // An empty message only causes the rebind; "updateTicket" also shows the voucher red
            // dot, and other text is ignored.
            if (msg.equals("updateTicket")) {// 更新卡券界面红点显示
                img_kaquan.setVisibility(View.VISIBLE);
            }
        }
    }

    // 接收首页通知红点
    public  void  onEventMainThread(NoticeEvent noticeEvent){
        // NOTICE_NON hides the message dot and NOTICE_USE shows it; any other event value leaves
        // it as it is.
        NoticeEvent.Event event = noticeEvent.getEvent();
        switch (event){
            case NOTICE_NON:
                more_count.setVisibility(View.GONE);// 消息红点
                break;
            case NOTICE_USE:
                more_count.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in onActivityCreated, so events are no
        // longer delivered to this fragment after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        headPresenter.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Routes each tapped row. Most entries send a logged-out user to LoginNewActivity first;
        // system settings and help open without a login check.
        switch (v.getId()) {
            case R.id.my_imgs:// 头像
                // The avatar branch reads the token from preferences directly instead of flag, so
                // it follows a login made on another screen even before flag is refreshed.
                if (StringUtils.isEmptyOrNull(PreferenceHelper.getToken(getActivity()))) {
                    Intent mIntent = new Intent(getActivity(), LoginNewActivity.class);
                    startActivity(mIntent);
                } else {//已登录
                    Intent mInent = new Intent(getActivity(), PersonNewActivity.class);
                    startActivity(mInent);
                }
                break;
            case R.id.my_login:// 登录
                Intent intent = new Intent(getActivity(), LoginNewActivity.class);
                startActivity(intent);
                break;
            case R.id.my_chongzhi:// 充值
                // A tap is ignored when StringUtils.isFastClick returns true; this guards the
                // entries that start network requests or money screens.
                if (!StringUtils.isFastClick()) {
                    if (StringUtils.isEmptyOrNull(flag)) {//未登录
                        Intent mIntent = new Intent(getActivity(), LoginNewActivity.class);
                        startActivity(mIntent);
                    } else {
                        // Routing trace: accountType "0" with needBindMobile "1" goes to
                        // RegisteNewInputActivity; accountType "0" with realName "0" goes to
                        // BindCardActivity with type "0"; any other loaded state goes to
                        // TransferAccountActivity. An empty accountType only starts a new fetch,
                        // and the user must tap again.
                        if (!StringUtils.isEmptyOrNull(accountType)) {//跳转到充值界面
                            if (accountType.equals("0")) {//用户注册，未绑定银行卡
                                if (needBindMobile.equals("1")) {
                                    Intent intent1 = new Intent(getActivity(), RegisteNewInputActivity.class);
                                    startActivity(intent1);
                                } else if (realName.equals("0")) {//用户未实名认证
                                    Intent intent1 = new Intent(getActivity(), BindCardActivity.class);
                                    intent1.putExtra("type", "0");
                                    startActivity(intent1);
                                } else {
                                    Intent intent1 = new Intent(getActivity(), TransferAccountActivity.class);
                                    // Passes the text now shown as the available balance, which
                                    // may be the "-- --" placeholder set by onHiddenChanged;
                                    // position 0 marks the top-up case.
                                    intent1.putExtra("balance", valueBalance.getText().toString());
                                    intent1.putExtra("position", 0);
                                    startActivity(intent1);
                                }
                            } else {
                                Intent intent1 = new Intent(getActivity(), TransferAccountActivity.class);
                                intent1.putExtra("balance", valueBalance.getText().toString());
                                intent1.putExtra("position", 0);
                                startActivity(intent1);
                            }
                        } else {
                            new GetAccountInfo(getActivity(), "0").execute();
                        }
                    }
                }
                break;
            case R.id.my_tixian:// 提现
                // Same decision chain as top-up; the only difference is position 1 for
                // TransferAccountActivity.
                if (!StringUtils.isFastClick()) {
                    if (StringUtils.isEmptyOrNull(flag)) {
                        Intent mIntent = new Intent(getActivity(), LoginNewActivity.class);
                        startActivity(mIntent);
                    } else {
                        if (!StringUtils.isEmptyOrNull(accountType)) {
                            if (accountType.equals("0")) {
                                if (needBindMobile.equals("1")) {
                                    Intent intent1 = new Intent(getActivity(), RegisteNewInputActivity.class);
                                    startActivity(intent1);
                                } else if (realName.equals("0")) {
                                    Intent intent1 = new Intent(getActivity(), BindCardActivity.class);
                                    intent1.putExtra("type", "0");
                                    startActivity(intent1);
                                } else {
                                    Intent intent1 = new Intent(getActivity(), TransferAccountActivity.class);
                                    intent1.putExtra("balance", valueBalance.getText().toString());
                                    intent1.putExtra("position", 1);
                                    startActivity(intent1);
                                }
                            } else {
                                Intent intent1 = new Intent(getActivity(), TransferAccountActivity.class);
                                intent1.putExtra("balance", valueBalance.getText().toString());
                                intent1.putExtra("position", 1);
                                startActivity(intent1);
                            }
                        } else {
                            new GetAccountInfo(getActivity(), "0").execute();
                        }

                    }
                }
                break;
            case R.id.my_layout1:// 我的现金
                if (StringUtils.isEmptyOrNull(flag)) {
                    Intent mIntent = new Intent(getActivity(), LoginNewActivity.class);
                    startActivity(mIntent);
                } else {
                    Intent intent4 = new Intent(getActivity(),
                            MyCashActivity.class);
                    startActivity(intent4);
                }
                break;
            case R.id.my_layout7:// 活动
                if (StringUtils.isEmptyOrNull(flag)) {
                    Intent mIntent = new Intent(getActivity(), LoginNewActivity.class);
                    startActivity(mIntent);
                } else {
                    Intent intent10 = new Intent(getActivity(),
                            HuodongActivity.class);
                    startActivity(intent10);
                }
                break;
            case R.id.my_layout9:// 卡券
                if (StringUtils.isEmptyOrNull(flag)) {
                    Intent mIntent = new Intent(getActivity(), LoginNewActivity.class);
                    startActivity(mIntent);
                } else {
                    // isShown is true only when the dot and all its ancestors are visible; hiding
                    // the dot first lets isShowNotice recompute the badge on the main activity.
                    if (img_kaquan.isShown()) {
                        img_kaquan.setVisibility(View.GONE);
                        isShowNotice();
                    }
                    // The persisted voucher flag is cleared on every visit, so onActivityCreated
                    // does not show the dot again.
                    PreferenceHelper.setKaquan(getActivity(), false);
                    Intent intent11 = new Intent(getActivity(),
                            MyKaquanActivity.class);
                    startActivity(intent11);
                }
                break;
            case R.id.my_layout2:// 我的消息
                if (StringUtils.isEmptyOrNull(flag)) {
                    Intent mIntent = new Intent(getActivity(), LoginNewActivity.class);
                    startActivity(mIntent);
                } else {
                    Intent intent5 = new Intent(getActivity(),
                            MyMessageActivity.class);
                    startActivity(intent5);
                }
                break;
            case R.id.my_layout3:
                // 交易管理
                if (!StringUtils.isFastClick()) {
                    if (StringUtils.isEmptyOrNull(flag)) {
                        Intent mIntent = new Intent(getActivity(), LoginNewActivity.class);
                        startActivity(mIntent);
                    } else {
                        if (!StringUtils.isEmptyOrNull(accountType)) {
                            if (needBindMobile.equals("1")) {
                                Intent intent1 = new Intent(getActivity(), RegisteNewInputActivity.class);
                                startActivity(intent1);
                            } else {
                                Intent intent2 = new Intent(getActivity(), DealManagerActivity.class);
                                intent2.putExtra("type", accountType);
                                intent2.putExtra("realName", realName);
                                intent2.putExtra("name", username);
                                intent2.putExtra("idcard", idnum);
                                intent2.putExtra("bankCard", bankCard);
                                intent2.putExtra("bankName", bankName);
                                intent2.putExtra("bankMobile", bankMobile);
                                intent2.putExtra("bankProvince", bankProvince);
                                intent2.putExtra("bankCity", bankCity);
                                intent2.putExtra("bankCode", bankCode);
                                startActivity(intent2);
                            }
                        } else {
                            new GetAccountInfo(getActivity(), "0").execute();
                        }
                    }
                }
                break;
            case R.id.my_layout5:// 我申请作为经纪人
                if (!StringUtils.isFastClick()) {
                    // Reads the token from preferences rather than flag; when logged in,
                    // GetJjPerson queries the agent application state and updateUI picks the next
                    // screen.
                    if (StringUtils.isEmptyOrNull(PreferenceHelper
                            .getToken(getActivity()))) {
                        Intent mIntent = new Intent(getActivity(), LoginNewActivity.class);
                        startActivity(mIntent);
                    } else {
                        new GetJjPerson(getActivity()).execute();
                    }
                }
                break;
            case R.id.my_layout6:// 系统设置
                // System settings and the help guide open whether or not the user is logged in.
                Intent intent9 = new Intent(getActivity(),
                        SysSeetingActivity.class);
                startActivity(intent9);
                break;
            case R.id.my_layout8:// 帮助与指南
                Intent intentehlp = new Intent(getActivity(),
                        HelpGuideActivity.class);
                startActivity(intentehlp);
                break;

        }
    }

    private void isShowNotice() {
        // The host must be MainActivity, or the cast fails; its badge is switched on if either the
        // voucher dot or the message dot is visible, and off only when both are hidden.
        MainActivity activity = (MainActivity) getActivity();
        if (!img_kaquan.isShown() && !more_count.isShown()) {
            activity.setImgVisible(false);
        } else {
            activity.setImgVisible(true);
        }
    }

    private void noNotice() {
        // Used when logged out: clears both local dots and the main activity badge together.
        img_kaquan.setVisibility(View.GONE);
        more_count.setVisibility(View.GONE);
        ((MainActivity) getActivity()).setImgVisible(false);
    }

    private void isShowMyMsg() {
        // The overall message flag is cleared only when the deal, announcement and system notice
        // flags are all false; if any of them is true the dot is shown, but the overall flag is
        // not set here.
        if (!PreferenceHelper.getNoticeDeal(getActivity())
                && !PreferenceHelper.getNoticeGg(getActivity())
                && !PreferenceHelper.getNoticeSys(getActivity())) {
            PreferenceHelper.setNotice(getActivity(), false);
            more_count.setVisibility(View.GONE);
        } else {
            more_count.setVisibility(View.VISIBLE);
        }
    }

    private void showDialogtel() {
        // A dialog with the light style is built first; in night mode it is replaced before
        // setContentView, so the inflated view always ends up in the dialog that is shown.
        dialog_help = new Dialog(getActivity(), R.style.Theme_Light_Dialog1);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.help_tel, null);
        final TextView tvnum = (TextView) view.findViewById(R.id.help_tv_num);
        Button btn = (Button) view.findViewById(R.id.help_tel_btn);
        if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
            dialog_help = new Dialog(getActivity(), R.style.Theme_Light_Dialogss);
            TextView tv = (TextView) view.findViewById(R.id.help_tel_tv);
            view.setBackgroundColor(getResources().getColor(R.color.black2b));
            tv.setTextColor(getResources().getColor(R.color.blackae));
        }
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with "tel:" followed by the number shown in the
                // dialog; the user still places the call.
                Intent intent_phone = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + tvnum.getText().toString()));
                intent_phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_phone);
                dialog_help.dismiss();
            }
        });
        dialog_help.setContentView(view);
        dialog_help.show();
        dialog_help.setCanceledOnTouchOutside(true);
    }

    /**
     * Created with the fragment, so it handles messages on the thread that built the fragment. Any
     * message, whatever its what value, shows the progress dialog, and the same Dialog instance is
     * reused once created.
     */
    Handler hdialog = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (dialog == null)
                dialog = new Dialog(getActivity(), R.style.new_circle_progress);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.layout_progressbar);
            dialog.show();
        }
    };

    /**
     * Account request: doTask runs the request and stores the parsed AccountInfo in the fragment
     * field, then updateUI reads that field and updates the fields and the balance views.
     */
    class GetAccountInfo extends HandlerHelp {
        String catEntityId;

        public GetAccountInfo(Context context, String catEntityId) {
            super(context);
            this.catEntityId = catEntityId;
        }

        @Override
        public void updateUI() {
            // A null result changes nothing. Result code "0" fills the fields, "5" logs the user
            // out locally, and any other code only shows the server message as a toast.
            if (accountInfo != null) {
                if (accountInfo.getResultCode().equals("0")) {
                    needBindMobile = accountInfo.getNeedBindMobile();
                    realName = accountInfo.getRealName();
                    accountType = accountInfo.getAccountType();
                    username = accountInfo.getName();
                    idnum = accountInfo.getIdnum();
                    bankCard = accountInfo.getBankCard();
                    bankName = accountInfo.getBankName();
                    bankMobile = accountInfo.getBankMobile();
                    bankProvince = accountInfo.getBankProvince();
                    bankCity = accountInfo.getBankCity();
                    bankCode = accountInfo.getBankcode();
                    balance.setText(StringUtils.todouble(accountInfo
                            .getBalance().floatValue()
                            + accountInfo.getWithholding().floatValue()
                            + accountInfo.getPosition().floatValue())
                            + "");
                    // The locked figure is the withholding alone and the available figure is the
                    // balance alone; for example 20 and 100.5 in the trace above.
                    lockBalance.setText(StringUtils.todouble(accountInfo.getWithholding().floatValue())
                            + "");
                    valueBalance.setText(StringUtils.todouble(accountInfo.getBalance().floatValue()) + "");
                } else if (accountInfo.getResultCode().equals("5")) {
                    // Code "5" clears the stored token and flag, so later taps go to login and the
                    // next onHiddenChanged(false) shows the logged-out header.
                    PreferenceHelper.saveToken(getActivity(), "");
                    flag = null;
                    ActivityUtil.showToast(getActivity(), accountInfo.getMsg());
                } else {
                    ActivityUtil.showToast(getActivity(), accountInfo.getMsg());
                }

            }
        }

        @Override
        public void doTaskAsNoNetWork(Message msg) throws Exception {
        }

        @Override
        public void doTask(Message msg) throws Exception {
            // Two form fields are sent: ts from StringUtils.setDateTime and the catEntityId given
            // to the constructor; the response is read as an AccountInfo with request type 2.
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(getValue("ts", StringUtils.setDateTime()));
            list.add(getValue("catEntityId", catEntityId));
            RequestEntity entity = new RequestEntity();
            entity.setContext(getActivity());
            entity.setList(list);
            entity.setEntity(AccountInfo.class);
            entity.setType(2);
            entity.setUrl("https://pan.example/chsea_app/appClient/appAccount");
            accountInfo = (AccountInfo) BaseService.getData(entity);

        }
    }

    /**
     * Agent application lookup: doTask shows the progress dialog through hdialog and fetches a
     * Findagent into the fragment field; updateUI closes the dialog and opens the screen that
     * matches the state.
     */
    class GetJjPerson extends HandlerHelp {
        Context context;

        public GetJjPerson(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void updateUI() {
            // Logs the result code and message for debugging before any branch runs.
            if (findagent != null) {
                Log.e("TAGIIIIII---查看申请经纪人进度", findagent + "----"
                        + findagent.getResultCode() + "--" + findagent.getMsg());
            }
            // Closes the progress dialog that doTask requested through hdialog.
            dialog.dismiss();
            if (findagent != null) {
                // Code "7" opens JjPersonActivity with state "7". Code "0" with state "0" opens it
                // with state "0". State "1" opens JjPersonSuccessActivity with the agent name and
                // organisation code. Any other code or state opens nothing.
                if (findagent.getResultCode().equals("7")) {
                    Intent intent8 = new Intent(getActivity(),
                            JjPersonActivity.class);
                    intent8.putExtra("state", "7");
                    startActivity(intent8);
                } else if (findagent.getResultCode().equals("0")) {
                    if (findagent.getState().equals("0")) {
                        Intent intent8 = new Intent(getActivity(),
                                JjPersonActivity.class);
                        intent8.putExtra("state", "0");
                        startActivity(intent8);
                    } else if (findagent.getState().equals("1")) {
                        Intent intent9 = new Intent(getActivity(),
                                JjPersonSuccessActivity.class);
                        intent9.putExtra("name", findagent.getAgentFullName());
                        intent9.putExtra("organizationCode",
                                findagent.getOrganizationCode());
                        startActivity(intent9);
                    }
                }
            }
        }

        @Override
        public void doTaskAsNoNetWork(Message msg) throws Exception {
        }

        @Override
        public void doTask(Message msg) throws Exception {
            // 在后台线程中通过 Handler 显示进度框
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The message's what value is 1, but hdialog does not check it.
                    Message m = new Message();
                    m.what = 1;
                    hdialog.sendMessage(m);
                }
            }).run();

            // The only parameter is the ts timestamp; the response is read as a Findagent with
            // request type 2.
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(getValue("ts", StringUtils.setDateTime()));
            RequestEntity entity = new RequestEntity();
            entity.setContext(context);
            entity.setList(list);
            entity.setEntity(Findagent.class);
            entity.setType(2);
            entity.setUrl("http://pan.example/chsea_app/appClient/findApplyAgent");
            Log.e("TAG-----", "http://pan.example/chsea_app/appClient/findApplyAgent");
            findagent = (Findagent) BaseService.getData(entity);
        }
    }

    /**
     * Wraps a key and value as a form parameter; both request tasks use it to build their lists.
     */
    public NameValuePair getValue(String key, String value) {
        return new BasicNameValuePair(key, value);
    }

    @Override
    public void onResume() {
        // When the fragment is the visible page, resuming counts as being shown, so the refresh in
        // onHiddenChanged(false) runs on every resume.
        super.onResume();
        if (getUserVisibleHint()) {
            onHiddenChanged(false);
        }
    }

    @Override
    public void onPause() {
        // Pausing the visible page counts as being hidden, which at present only logs.
        super.onPause();
        if (getUserVisibleHint()) {
            onHiddenChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("TAG=====", hidden + "");
        if (hidden) {
            Log.e("TAG---FRAG----1111", hidden + "---");
        } else {
            // With no stored token the three balances become "-- --", the avatar goes back to
            // person_head, flag is cleared and every red dot and the main badge are turned off.
            if (StringUtils.isEmptyOrNull(PreferenceHelper.getToken(getActivity()))) {// 未登录
                balance.setText("-- --");
                lockBalance.setText("-- --");
                valueBalance.setText("-- --");
                img.setImageResource(R.drawable.person_head);
                flag = null;
                name.setVisibility(View.GONE);
                lindama.setVisibility(View.GONE);
                my_login.setVisibility(View.VISIBLE);
                noNotice();
            } else {
                if (StringUtils.isEmptyOrNull(flag)) {// 在别的界面登录后回到本页：刷新登录状态
                    flag = PreferenceHelper.getToken(getActivity());
                    String nick = PreferenceHelper.getNickName(getActivity());
                    // The nickname is used when present; otherwise the stored user name is masked
                    // the same way as in onActivityCreated, for example "13912345678" becomes
                    // "139****5678".
                    name.setText(StringUtils.isEmptyOrNull(nick) ? PreferenceHelper.getUserName(getActivity())
                            .replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") : nick);
                    name.setVisibility(View.VISIBLE);
                    my_login.setVisibility(View.GONE);
                }
                // Refetched every time the page is shown while logged in, so the balances and
                // accountType follow changes made on other screens.
                new GetAccountInfo(getActivity(), "0").execute();
                isShowMyMsg();// 我的消息边角显示
            }
        }
    }
}
