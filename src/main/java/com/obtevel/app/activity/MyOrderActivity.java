/*
 * Switches between two order fragments, FragChengjiao and FragWeiTuo, in one container, each with
 * a text tab and an underline. The intent extra "id" selects the first tab when it is "0" and the
 * second for any other value. setChioceItem resets both tabs through clearChioce and hides any
 * existing fragment. It then adds the chosen fragment on first use or shows it again, and colours
 * its tab, all in one committed transaction.
 */
package com.obtevel.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.frag.FragChengjiao;
import com.obtevel.app.frag.FragWeiTuo;
import com.obtevel.app.utils.PreferenceHelper;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_chengjiao, tv_weituo;
    private View v1, v2;
    private FragmentManager fm;
    private LinearLayout ll_bg;
    FragChengjiao fg1;
    FragWeiTuo fg2;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        id = getIntent().getStringExtra("id");
        setTitle("我的订单");
        fm = getSupportFragmentManager();
        // Looks up fragments by the tags used in setChioceItem, so fragments the FragmentManager
        // restores after recreation are reused instead of being added again on top.
        fg1 = (FragChengjiao) fm.findFragmentByTag("FragChengjiao");
        fg2 = (FragWeiTuo) fm.findFragmentByTag("FragWeiTuo");
        initView();
    }

    private void initView() {
        tv_chengjiao = (TextView) findViewById(R.id.order_chengjiao);
        tv_weituo = (TextView) findViewById(R.id.order_weituo);
        v1 = (View) findViewById(R.id.order_v1);
        v2 = (View) findViewById(R.id.order_v2);
        tv_chengjiao.setOnClickListener(this);
        tv_weituo.setOnClickListener(this);
        // setModel runs before the first tab is chosen; clearChioce then applies the same night
        // underline colours to both tabs again.
        setModel();
        if (id.equals("0")) {
            setChioceItem(0);
        } else {
            setChioceItem(1);
        }
    }

    /**
     * Unselected colours depend on the saved mode; the caller paints the selected tab after this.
     */
    public void clearChioce() {
        if (PreferenceHelper.SavaModel(this).equals("night")) {
            tv_chengjiao.setTextColor(getResources().getColor(R.color.blackae));
            v1.setBackgroundColor(getResources().getColor(R.color.black59));
            tv_weituo.setTextColor(getResources().getColor(R.color.blackae));
            v2.setBackgroundColor(getResources().getColor(R.color.black59));
        } else {
            tv_chengjiao.setTextColor(getResources().getColor(R.color.black59));
            v1.setBackgroundColor(getResources().getColor(R.color.viewdb));
            tv_weituo.setTextColor(getResources().getColor(R.color.black59));
            v2.setBackgroundColor(getResources().getColor(R.color.viewdb));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_chengjiao:
                setChioceItem(0);
                break;
            case R.id.order_weituo:
                setChioceItem(1);
                break;
            default:
                break;
        }
    }

    public void setChioceItem(int index) {
        // One transaction per switch: the hides, the add or show, and the commit apply together,
        // so the container never shows both fragments. An index other than 0 or 1 commits an empty
        // transaction and leaves the tab colours unchanged.
        FragmentTransaction transaction = fm.beginTransaction();
        switch (index) {
            case 0:
                clearChioce();
                hideFragments(transaction);
                if (fg1 == null) {
                    fg1 = new FragChengjiao();
                    // Added with its tag so that the lookup in onCreate finds it after recreation.
                    transaction.add(R.id.order_frame, fg1, "FragChengjiao");
                } else {
                    transaction.show(fg1);
                }
                tv_chengjiao.setTextColor(getResources().getColor(R.color.bg_colors));
                v1.setBackgroundColor(getResources().getColor(R.color.bg_colors));
                break;
            case 1:
                clearChioce();
                hideFragments(transaction);
                if (fg2 == null) {
                    fg2 = new FragWeiTuo();
                    transaction.add(R.id.order_frame, fg2, "FragWeiTuo");
                } else {
                    transaction.show(fg2);
                }
                tv_weituo.setTextColor(getResources().getColor(R.color.bg_colors));
                v2.setBackgroundColor(getResources().getColor(R.color.bg_colors));
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Hides every existing fragment without checking which one is visible; the caller shows the
     * chosen one again in the same transaction.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fg1 != null) {
            transaction.hide(fg1);
        }
        if (fg2 != null) {
            transaction.hide(fg2);
        }
    }

    private void setModel() {
        ll_bg = (LinearLayout) findViewById(R.id.myorder_ll);
        if (PreferenceHelper.SavaModel(this).equals("night")) {
            ll_bg.setBackgroundColor(getResources().getColor(R.color.view20));
            v1.setBackgroundColor(getResources().getColor(R.color.black59));
            v2.setBackgroundColor(getResources().getColor(R.color.black59));
        }
    }
}
