/*
 * Settings screen that shows the installed version name and offers a version-details page and
 * logout. Logout fires a sign-out request and then, without waiting for a result here, blanks the
 * stored bank info, token, login type, nickname, avatar and uid and resets the hour counter. It
 * then clears the push alias through mHandler, broadcasts empty avatar and nickname events, opens
 * login and finishes. mHandler and mAliasCallback form a retry loop in which a timeout result
 * re-posts the alias request after 60 seconds while a connection is present. Night mode recolours
 * the layout after listeners are set.
 */
package com.obtevel.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.event.HeadEvent;
import com.obtevel.app.https.GetLoginOut;
import com.obtevel.app.jpush.ExampleUtil;
import com.obtevel.app.ui.VersionActivity;
import com.obtevel.app.utils.PreferenceHelper;

import de.greenrobot.event.EventBus;

import java.util.Set;

public class SysSeetingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView tv_version;
    private Button btn_out;
    Context mContext;
    CheckBox sys_message, sys_voice;
    RelativeLayout verrl;
    private String versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sysseeting);
        mContext = this;
        setTitle("系统设置");
        initView();
    }

    private void initView() {
        verrl = (RelativeLayout) findViewById(R.id.sysseeting_rl);
        btn_out = (Button) findViewById(R.id.sys_out);
        tv_version = (TextView) findViewById(R.id.sys_version);
        sys_message = (CheckBox) findViewById(R.id.sys_message);
        sys_voice = (CheckBox) findViewById(R.id.sys_voice);
        // Both boxes start checked on every open; no saved state is read for them.
        sys_message.setChecked(true);
        sys_voice.setChecked(true);
        // Runs before the version row gets its listener; if the package lookup fails, versionName
        // stays null and the label keeps its layout text.
        getVersion();
        btn_out.setOnClickListener(this);
        verrl.setOnClickListener(this);
        if(PreferenceHelper.SavaModel(this).equals("night")){
            initModel();
        }
    }

    /**
     * Called only in night mode; the day look comes from the layout itself, so these lookups and
     * colour changes are otherwise skipped.
     */
    private void initModel() {
        LinearLayout ll=(LinearLayout) findViewById(R.id.sysseeting);
        LinearLayout ll1=(LinearLayout) findViewById(R.id.sys_ll1);
        RelativeLayout rl1=(RelativeLayout) findViewById(R.id.sysrel1);
        RelativeLayout rl2=(RelativeLayout) findViewById(R.id.sysrel2);
        RelativeLayout rl3=(RelativeLayout) findViewById(R.id.sysrel3);
        LinearLayout rl4=(LinearLayout) findViewById(R.id.sysrel4);
        TextView tv1=(TextView) findViewById(R.id.sys_textView1);
        TextView tv2=(TextView) findViewById(R.id.sys_textView2);
        TextView tv3=(TextView) findViewById(R.id.sys_textView3);
        TextView tv4=(TextView) findViewById(R.id.sys_textView4);
        View v1=findViewById(R.id.sys_view1);
        View v2=findViewById(R.id.sys_view2);
        View v3=findViewById(R.id.sys_view3);
        View v4=findViewById(R.id.sys_view4);
        View v5=findViewById(R.id.sys_view6);
        View v6=findViewById(R.id.sys_view7);
        View v7=findViewById(R.id.sys_view9);
        View v8=findViewById(R.id.sys_view10);
        ll.setBackgroundColor(getResources().getColor(R.color.view20));
        ll1.setBackgroundColor(getResources().getColor(R.color.black2b));
        rl1.setBackgroundColor(getResources().getColor(R.color.black2b));
        rl2.setBackgroundColor(getResources().getColor(R.color.black2b));
        rl3.setBackgroundColor(getResources().getColor(R.color.black2b));
        rl4.setBackgroundColor(getResources().getColor(R.color.black2b));
        v1.setBackgroundColor(getResources().getColor(R.color.view20));
        v2.setBackgroundColor(getResources().getColor(R.color.black59));
        v3.setBackgroundColor(getResources().getColor(R.color.black18));
        v4.setBackgroundColor(getResources().getColor(R.color.black18));
        v5.setBackgroundColor(getResources().getColor(R.color.black18));
        v6.setBackgroundColor(getResources().getColor(R.color.black18));
        v7.setBackgroundColor(getResources().getColor(R.color.black18));
        v8.setBackgroundColor(getResources().getColor(R.color.black18));
        tv1.setTextColor(getResources().getColor(R.color.blackae));
        tv2.setTextColor(getResources().getColor(R.color.blackae));
        tv3.setTextColor(getResources().getColor(R.color.blackae));
        tv4.setTextColor(getResources().getColor(R.color.blackae));

    }

    private void getVersion() {
        try {
            // Flag 0 asks for basic package info, which is enough to read versionName.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            tv_version.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sysseeting_rl:
                Intent intent = new Intent(this, VersionActivity.class);
                // VersionActivity receives the name under the key "versionname"; it is null when
                // the lookup in getVersion failed.
                intent.putExtra("versionname", versionName);
                startActivity(intent);
                break;
            case R.id.sys_out:
                // Local state is wiped right after the request starts, so the user is signed out
                // on this device regardless of the request's outcome.
                new GetLoginOut(this).execute();
                PreferenceHelper.saveBankInfoin(mContext, "", "");
                PreferenceHelper.saveBankInfoout(mContext, "", "");
                PreferenceHelper.saveToken(mContext, "");
                PreferenceHelper.SavaLogintype(mContext, "");
                PreferenceHelper.saveNickName(mContext, "");
                PreferenceHelper.saveUserImg(mContext, "");
                PreferenceHelper.SavaUid(mContext, "");
                // The hour counter is reset to 0 along with the cleared strings.
                PreferenceHelper.setHour(mContext, 0L);
                // Posts an empty alias to mHandler, which passes it to JPush setAliasAndTags with
                // null tags.
                setAlias();
                // Empty avatar URL and nickname go out on the default EventBus to HeadEvent
                // subscribers.
                EventBus.getDefault().post(
                        new HeadEvent(HeadEvent.Event.HEAD_URL, ""));
                EventBus.getDefault().post(
                        new HeadEvent(HeadEvent.Event.NICK_NAME, ""));
                Intent intent2 = new Intent(this, LoginNewActivity.class);
                startActivity(intent2);
                finish();
                break;
        }
    }

    /**
     * Message codes for mHandler; MSG_SET_ALIAS carries the alias string in msg.obj.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_ICON_SUCCESS = 1002;

    private void setAlias() {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a default branch exists, so every checked-state change falls through with no
        // effect.
        switch (buttonView.getId()) {

            default:
                break;
        }
    }

    /**
     * Messages come from setAlias and from the delayed retry in mAliasCallback; any other what
     * value is only logged.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("LoginActivity", "Set alias in handler.");
                    JPushInterface.setAliasAndTags(mContext, (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i("LoginActivity", "Unhandled msg - " + msg.what);
            }
        }
    };
    /**
     * Code 0 is logged as success. Code 6002 is a timeout, retried by posting the same alias after
     * 1000 × 60 = 60000 ms, but only if ExampleUtil reports a connection; with no network the
     * retry chain stops. Every other code is just logged as an error.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> arg2) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("", logs);
                    if (ExampleUtil.isConnected(mContext)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i("", "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("", logs);
            }
        }
    };
}
