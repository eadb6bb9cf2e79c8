/*
 * Shows three message rows, each with a red-dot badge whose visibility comes from a preference
 * flag read once in initView. Tapping a row hides its badge, clears its flag so the badge stays
 * hidden on later visits, and opens that row's detail activity. In night mode, initModel recolours
 * the background, dividers, rows and titles.
 */
package com.obtevel.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.utils.PreferenceHelper;

/**
 * 消息提醒 分为：交易提醒、公告、系统消息
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Row containers; onClick routes their clicks by view id.
     */
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private ImageView img_jy,img_notice,img_sys;
    private TextView tv_jytitle, tv_noticetitle, tv_systitle;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage);
        setTitle("消息提醒");
        mContext = MyMessageActivity.this;
        initView();
    }

    private void initView() {
        img_jy = (ImageView) findViewById(R.id.mymessage_jiaoyi_morecount);
        img_notice = (ImageView) findViewById(R.id.mymessage_notice_morecount);
        img_sys = (ImageView) findViewById(R.id.mymessage_sys_morecount);
        layout1 = (RelativeLayout) findViewById(R.id.rl_layout1);
        layout2 = (RelativeLayout) findViewById(R.id.rl_layout2);
        layout3 = (RelativeLayout) findViewById(R.id.rl_layout3);
        tv_jytitle = (TextView) findViewById(R.id.mymessage_jiaoyi);
        tv_noticetitle = (TextView) findViewById(R.id.mymessage_notice);
        tv_systitle = (TextView) findViewById(R.id.mymessage_sys);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);

        // The mode is read only here, during creation, so a change of mode takes effect the next
        // time this screen is created.
        if (PreferenceHelper.SavaModel(this).equals("night")) {
            initModel();
        }
        //判断消息红点是否显示
        if (PreferenceHelper.getNoticeDeal(mContext)) {
            // Each badge is set both ways, so its state matches the flag whatever visibility the
            // layout gives it by default.
            img_jy.setVisibility(View.VISIBLE);
        } else {
            img_jy.setVisibility(View.GONE);
        }
        //判断消息红点是否显示
        if (PreferenceHelper.getNoticeGg(mContext)) {
            img_notice.setVisibility(View.VISIBLE);
        } else {
            img_notice.setVisibility(View.GONE);
        }
        //判断消息红点是否显示
        if (PreferenceHelper.getNoticeSys(mContext)) {
            img_sys.setVisibility(View.VISIBLE);
        } else {
            img_sys.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_layout1:
                // isShown is false when the badge or one of its parents is already hidden, and
                // then nothing needs changing. The flag is cleared either way, so a badge hidden
                // here does not reappear when this activity is created again.
                if (img_jy.isShown()) {
                    img_jy.setVisibility(View.GONE);
                }
                PreferenceHelper.setNoticeDeal(mContext, false);
                // This activity stays on the back stack. Coming back does not run initView again,
                // so the badges keep the state set by earlier clicks.
                Intent intent = new Intent(MyMessageActivity.this, NoticeDealActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_layout2:
                if(img_notice.isShown()){
                    img_notice.setVisibility(View.GONE);
                }
                PreferenceHelper.setNoticeGg(mContext, false);
                Intent intent1 = new Intent(MyMessageActivity.this, NoticeGongaoActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_layout3:
                if(img_sys.isShown()){
                    img_sys.setVisibility(View.GONE);
                }
                PreferenceHelper.setNoticeSys(mContext, false);
                Intent intent2 = new Intent(MyMessageActivity.this, NoticeSysActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
    /**
     * Looks up the dividers and labels by id each time it runs. It is called only from initView,
     * after layout1 to layout3 and the title views are bound, and it relies on them being bound.
     */
    private void initModel(){
        LinearLayout ll = (LinearLayout) findViewById(R.id.mymessage);
        View v1 = findViewById(R.id.mymessage_view1);
        View v4 = findViewById(R.id.mymessage_view4);
        View v5 = findViewById(R.id.mymessage_view5);
        View v6 = findViewById(R.id.mymessage_view6);
        View v7 = findViewById(R.id.mymessage_view7);
        View v8 = findViewById(R.id.mymessage_view8);
        View v9 = findViewById(R.id.mymessage_view9);
        View v10 = findViewById(R.id.mymessage_view10);
        View v11 = findViewById(R.id.mymessage_view11);
        TextView tv1 = (TextView) findViewById(R.id.mymessage_textView1);
        TextView tv2 = (TextView) findViewById(R.id.mymessage_textView4);
        TextView tv3 = (TextView) findViewById(R.id.mymessage_textView8);
        ll.setBackgroundColor(getResources().getColor(R.color.view20));
        v1.setBackgroundColor(getResources().getColor(R.color.view20));
        v4.setBackgroundColor(getResources().getColor(R.color.view20));
        v5.setBackgroundColor(getResources().getColor(R.color.view20));
        v6.setBackgroundColor(getResources().getColor(R.color.black18));
        v7.setBackgroundColor(getResources().getColor(R.color.black18));
        v8.setBackgroundColor(getResources().getColor(R.color.black18));
        v9.setBackgroundColor(getResources().getColor(R.color.black18));
        v10.setBackgroundColor(getResources().getColor(R.color.black18));
        v11.setBackgroundColor(getResources().getColor(R.color.black18));
        layout1.setBackgroundColor(getResources().getColor(R.color.black2b));
        layout2.setBackgroundColor(getResources().getColor(R.color.black2b));
        layout3.setBackgroundColor(getResources().getColor(R.color.black2b));
        tv1.setTextColor(getResources().getColor(R.color.blackae));
        tv2.setTextColor(getResources().getColor(R.color.blackae));
        tv3.setTextColor(getResources().getColor(R.color.blackae));
        tv_jytitle.setTextColor(getResources().getColor(R.color.black7d));
        tv_noticetitle.setTextColor(getResources().getColor(R.color.black7d));
        tv_systitle.setTextColor(getResources().getColor(R.color.black7d));
    }
}
