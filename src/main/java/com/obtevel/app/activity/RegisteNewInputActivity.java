/*
 * Drives phone-number registration: the user requests an SMS code, then fills in a password, its
 * confirmation, the code and an institution or invitation code, and submits. Submitting checks the
 * fields in a fixed order and stops at the first failure with a toast. Only a fully valid form
 * starts ResponesRegsitData, which shows a progress dialog via progressHandler and posts the
 * fields to the registration endpoint in doTask. Its updateUI then dismisses the dialog and either
 * moves to login or shows the server message. TimeCount locks the code button for 60 seconds after
 * each request, and onDestroy cancels it. A night theme read from preferences recolours the views
 * before listeners are attached.
 */
package com.obtevel.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.https.GetSMS;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.ui.FengXianActivity;
import com.obtevel.app.ui.MianzeActivity;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.FileUtils;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.ScreenUtils;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * @desc 注册输入共用
 */
public class RegisteNewInputActivity extends BaseActivity implements View.OnClickListener {
    /**
     * et_daima holds the code sent as shareCode; it is prefilled and locked when a code file on
     * external storage is non-empty.
     */
    private EditText et_tel, et_yzm, et_pwd, et_repwd, et_daima;// 邀请码
    private Button btn_register;// 注册按钮
    private TextView tv_xieyi, tv_safe, btn_yzm;// 协议、风险提示、验证码
    private ImageView img_help;// 帮助
    /**
     * Written by doTask and read by updateUI; null there means no parsed response, which is
     * reported as a server timeout.
     */
    RespMsg respMsg;
    Context mContext;
    private TimeCount time;// 定时器
    private RelativeLayout rl1;
    LinearLayout lineregister, linerinput;
    View view1, view2, view3;
    /**
     * Created lazily by progressHandler and reused across submissions; updateUI dismisses it, so
     * the show message must be handled before updateUI runs.
     */
    Dialog dialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register_input);
        mContext = this;
        setTitle("注册");
        initView();
    }

    /**
     * Any message, whatever its what value, shows the single shared dialog; its content view and
     * touch-outside setting are reapplied each time, so repeated submissions reuse one dialog
     * instead of stacking new ones.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog == null)
                dialog = new Dialog(RegisteNewInputActivity.this, R.style.new_circle_progress);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.layout_progressbar);
            dialog.show();
        }
    };

    private void initView() {
        et_pwd = (EditText) findViewById(R.id.register_new_in_pwd);
        et_repwd = (EditText) findViewById(R.id.register_new_repwd);
        tv_xieyi = (TextView) findViewById(R.id.register_new_xieyi);
        tv_safe = (TextView) findViewById(R.id.register_new_safe);
        btn_register = (Button) findViewById(R.id.register_new_register);
        et_tel = (EditText) findViewById(R.id.register_new_tel);
        et_yzm = (EditText) findViewById(R.id.register_new_pwd);
        btn_yzm = (TextView) findViewById(R.id.register_new_yzm);
        et_daima = (EditText) findViewById(R.id.register_new_diama);
        img_help = (ImageView) findViewById(R.id.register_new_help);
        rl1 = (RelativeLayout) findViewById(R.id.reg_rl1);
        // Night mode swaps backgrounds, dividers, hint and text colours; day mode keeps the
        // layout's own styling, and the five container views are looked up only in this branch.
        if (PreferenceHelper.SavaModel(mContext).equals("night")) {
            lineregister = (LinearLayout) findViewById(R.id.activitynewregister);
            linerinput=(LinearLayout) findViewById(R.id.newreginster_input);
            view1=findViewById(R.id.nerregister_view1);
            view2=findViewById(R.id.nerregister_view2);
            view3=findViewById(R.id.nerregister_view3);
            lineregister.setBackgroundColor(getResources().getColor(R.color.black2b));
            linerinput.setBackgroundResource(R.drawable.resi_input);
            view1.setBackgroundColor(getResources().getColor(R.color.black49));
            view2.setBackgroundColor(getResources().getColor(R.color.black49));
            view3.setBackgroundColor(getResources().getColor(R.color.black49));
            et_tel.setHintTextColor(getResources().getColor(R.color.black555));
            et_yzm.setHintTextColor(getResources().getColor(R.color.black555));
            et_pwd.setHintTextColor(getResources().getColor(R.color.black555));
            et_repwd.setHintTextColor(getResources().getColor(R.color.black555));
            et_tel.setTextColor(getResources().getColor(R.color.blackae));
            et_yzm.setTextColor(getResources().getColor(R.color.blackae));
            et_pwd.setTextColor(getResources().getColor(R.color.blackae));
            et_repwd.setTextColor(getResources().getColor(R.color.blackae));
            btn_register.setBackgroundResource(R.drawable.btn_color_night);
            rl1.setBackgroundResource(R.drawable.bg_daima);
            img_help.setImageResource(R.drawable.img_help_night_selector);
            btn_yzm.setBackgroundResource(R.drawable.btn_yzm_night_color);
        }

        // 60000 ms total with 1000 ms steps gives about sixty ticks, each showing the remaining
        // whole seconds on the code button.
        time = new TimeCount(60000, 1000);
        tv_xieyi.setOnClickListener(this);
        tv_safe.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_yzm.setOnClickListener(this);
        // A non-empty result fixes the code field so the user cannot edit it; an empty or null
        // result leaves the field editable.
        String strcode = FileUtils.readTxtToFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "zhwp", "/temp.log");
        if (!TextUtils.isEmpty(strcode)) {
            et_daima.setText(strcode);
            et_daima.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The timer starts before the SMS request is sent, so the button is disabled whatever
            // the request's outcome; an empty or badly formed number stops here without starting
            // it.
            case R.id.register_new_yzm:// 获取验证码
                String tels = et_tel.getText().toString();
                if (StringUtils.isEmptyOrNull(tels))
                    ActivityUtil.showToast(mContext, "请输入手机号");
                else if (!StringUtils.isPhone(tels))
                    ActivityUtil.showToast(mContext, "手机号格式不正确");
                else {
                    time.start();
                    new GetSMS(mContext, tels).execute();
                }
                break;
            case R.id.register_new_register:
                String password = et_pwd.getText().toString();
                String repassword = et_repwd.getText().toString();
                String yzm = et_yzm.getText().toString();
                String tel = et_tel.getText().toString();
                String code = et_daima.getText().toString();
                // Only the first failing check shows a toast. A true isLength result rejects
                // either password field with the six-digit message, the code field must pass
                // isCode, and the request is sent only when isFastClick returns false, so quick
                // repeated taps do not each send one. The password goes out Base64-encoded by
                // ScreenUtils, and the code is read from the field again.
                if (StringUtils.isEmptyOrNull(tel))
                    ActivityUtil.showToast(mContext, "请输入手机号");
                else if (!StringUtils.isPhone(tel))
                    ActivityUtil.showToast(mContext, "手机号格式不正确");
                else if (StringUtils.isEmptyOrNull(password))
                    ActivityUtil.showToast(mContext, "请输入密码");
                else if (StringUtils.isLength(password))
                    ActivityUtil.showToast(mContext, "请输入6位密码");
                else if (StringUtils.isEmptyOrNull(repassword))
                    ActivityUtil.showToast(mContext, "请输入确认密码");
                else if (StringUtils.isLength(repassword))
                    ActivityUtil.showToast(mContext, "请输入6位密码");
                else if (!password.equals(repassword))
                    ActivityUtil.showToast(mContext, "两次密码不一致");
                else if (StringUtils.isEmptyOrNull(yzm))
                    ActivityUtil.showToast(mContext, "请输入验证码");
                else if (!StringUtils.isCode(code))
                    ActivityUtil.showToast(mContext, "请输入正确的机构代码或邀请码");
                else if (!StringUtils.isFastClick())
                    new ResponesRegsitData(this, tel, ScreenUtils.encryptBASE64(password), yzm, et_daima.getText().toString(), PreferenceHelper.getToken(this)).execute();
                break;
            case R.id.register_new_xieyi:
                Intent intent1 = new Intent(this, MianzeActivity.class);
                startActivity(intent1);
                break;
            case R.id.register_new_safe:
                Intent intent = new Intent(this, FengXianActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Carries the form values into the HandlerHelp task: doTask performs the network call and
     * stores the reply in the activity's respMsg, and updateUI then acts on it.
     */
    class ResponesRegsitData extends HandlerHelp {

        /**
         * password arrives already Base64-encoded; code becomes shareCode and token comes from
         * stored preferences.
         */
        String phone_num, yanzhengma, password, code, token;

        public ResponesRegsitData(Context context, String phoneNum, String password, String yanzhengma, String code, String token) {
            super(context);
            this.phone_num = phoneNum;
            this.password = password;
            this.yanzhengma = yanzhengma;
            this.code = code;
            this.token = token;
        }

        /**
         * Left empty, so this class adds no behaviour of its own for the no-network case.
         */
        @Override
        public void doTaskAsNoNetWork(Message msg) throws Exception {
        }

        @Override
        public void doTask(Message msg) throws Exception {
            // run() executes the Runnable on the current thread rather than starting a new one, so
            // the show-dialog message is already posted to progressHandler before the request
            // below begins.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message m = new Message();
                    m.what = 1;
                    progressHandler.sendMessage(m);
                }
            }).run();// 在请求之前排队，updateUI 关闭时对话框已显示
            // Six fields are sent: shareCode, mobile, dealPwd, verifyCode, a ts timestamp from
            // StringUtils.setDateTime, and token.
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(RegisteNewInputActivity.this.getValue("shareCode", code));
            list.add(RegisteNewInputActivity.this.getValue("mobile", phone_num));
            list.add(RegisteNewInputActivity.this.getValue("dealPwd", password));
            list.add(RegisteNewInputActivity.this.getValue("verifyCode", yanzhengma));
            list.add(RegisteNewInputActivity.this.getValue("ts", StringUtils.setDateTime()));
            list.add(RegisteNewInputActivity.this.getValue("token", token));
            RequestEntity entity = new RequestEntity();
            entity.setContext(RegisteNewInputActivity.this.mContext);
            entity.setList(list);
            entity.setType(2);
            // RespMsg.class is the type the reply is parsed into; the result of
            // BaseService.getData is cast back to RespMsg, or stays null when nothing comes back.
            entity.setEntity(RespMsg.class);
            entity.setUrl("https://server.example/mobile_app/appClient/reg");
            // 密码和 token 不写入日志
            Log.e("url", "https://server.example/mobile_app/appClient/reg?" + "ts=" + StringUtils.setDateTime() + "&mobile=" + phone_num + "&dealPwd=" + "***" + "&verifyCode=" + yanzhengma+ "&shareCode=" + code + "&token=" + "***");
            respMsg = (RespMsg) BaseService.getData(entity);
        }

        @Override
        public void updateUI() {
            // Result code "0" means success: the stored cookie and token are cleared, the login
            // screen opens and this activity finishes. Any other code, "4" included, only toasts
            // the server message and leaves the form filled for another try.
            if (respMsg != null) {
                Log.e("respMsg", respMsg.getResultCode());
                dialog.dismiss();
                if (respMsg.getResultCode().equals("0")) {
                    ActivityUtil.showToast(RegisteNewInputActivity.this,
                            "注册成功");
                    PreferenceHelper.saveCookieP(RegisteNewInputActivity.this.mContext, "");
                    PreferenceHelper.saveToken(RegisteNewInputActivity.this.mContext, "");
                    Intent mIntent = new Intent();
                    mIntent.setClass(RegisteNewInputActivity.this,
                            LoginNewActivity.class);// 转向登录页面
                    startActivity(mIntent);
                    finish();
                } else if(respMsg.getResultCode().equals("4")){
                    ActivityUtil.showToast(RegisteNewInputActivity.this, respMsg.getMsg());
                }else{
                    ActivityUtil.showToast(RegisteNewInputActivity.this, respMsg.getMsg());
                }

            } else {
                // A null response dismisses the dialog and shows a connection-timeout toast
                // instead of a server message.
                dialog.dismiss();
                ActivityUtil.showToast(RegisteNewInputActivity.this.mContext, "亲！服务器连接超时，请稍后访问");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onTick and onFinish from touching btn_yzm after the activity is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Counts down on btn_yzm: each tick disables it and shows the remaining seconds, for example
     * 45000 ms left shows 45秒, and finishing re-enables it with the retry label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长，和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_yzm.setText("重新获取");
            btn_yzm.setEnabled(true);
            // The listener is set again on finish, so a tap after the countdown goes through
            // onClick once more.
            btn_yzm.setOnClickListener(RegisteNewInputActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_yzm.setEnabled(false);
            btn_yzm.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
