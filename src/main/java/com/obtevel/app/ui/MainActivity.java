/*
 * Hosts four tab fragments in one container and switches among them. The id arrays are parallel:
 * entry i of each gives tab i's button, icon view, label view, idle icon and selected icon.
 * Fragments are made lazily and tagged 'tab' plus the index so they can be found again after the
 * activity is recreated. Showing another tab hides them rather than removing them. Launches and
 * new intents pick the tab through a 1-based 'position' extra, and event bus messages switch to
 * the trade tab and update the home header.
 */
package com.obtevel.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.event.DealEvent;
import com.obtevel.app.event.HeadEvent;
import com.obtevel.app.frag.FragChiCang_New;
import com.obtevel.app.frag.FragDeal;
import com.obtevel.app.frag.FragDongTai;
import com.obtevel.app.frag.FragMy;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 主界面：首页、交易、持仓、我的 四个标签
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private static final int[] TABS = { R.id.daohang_zixuan, R.id.daohang_zixun, R.id.daohang_chicang, R.id.daohang_wo };
	private static final int[] IMGS = { R.id.zixuan_img, R.id.zixun_img, R.id.chicang_img, R.id.wo_img };
	private static final int[] TEXTS = { R.id.zixuan_text, R.id.zixun_text, R.id.chicang_text, R.id.wo_text };
	private static final int[] ICONS = { R.drawable.dh_dongtai1, R.drawable.dh_deal, R.drawable.dh_chicang1, R.drawable.dh_me1 };
	private static final int[] ICONS_ON = { R.drawable.dh_dongtai11, R.drawable.dh_deal11, R.drawable.dh_chicang11, R.drawable.dh_me11 };

	/**
	 * Slot i holds tab i's fragment once it exists; null until first shown.
	 */
	private Fragment[] fragments = new Fragment[TABS.length];
	/**
	 * -1 means no tab is shown yet, so the first showTab call always goes ahead.
	 */
	private int current = -1;
	private ImageView imgMyDot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		imgMyDot = (ImageView) findViewById(R.id.wo_dot);
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		// Registered here and unregistered in onDestroy, so events arrive only while the activity
		// lives.
		EventBus.getDefault().register(this);
		for (int i = 0; i < TABS.length; i++) {
			// After recreation the fragment manager already holds the old fragments, and finding
			// them by tag keeps them from being added twice.
			fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
		}
		// position is 1-based and defaults to 1, the home tab at index 0; e.g. position 3 shows
		// index 2, the holdings tab.
		showTab(getIntent().getIntExtra("position", 1) - 1);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return this one.
		setIntent(intent);
		// the home header, as FragDongTai sets it at creation (a login brings this screen back)
		String nick = PreferenceHelper.getNickName(this);
		// Without a nickname but with a token, the header shows a fixed logged-in text.
		if (TextUtils.isEmpty(nick) && !StringUtils.isEmptyOrNull(PreferenceHelper.getToken(this))) {
			nick = "已登录";
		}
		EventBus.getDefault().post(new HeadEvent(HeadEvent.Event.NICK_NAME, nick));
		EventBus.getDefault().post(new HeadEvent(HeadEvent.Event.HEAD_URL, PreferenceHelper.getUserImg(this)));
		// Only an intent that names a position switches tabs; otherwise the current tab stays.
		if (intent.hasExtra("position")) {
			showTab(intent.getIntExtra("position", 1) - 1);
		}
	}

	/**
	 * Index 3 and any other value fall to the default branch, the 'my' tab.
	 */
	private Fragment newTab(int index) {
		switch (index) {
		case 0:
			return new FragDongTai();
		case 1:
			return new FragDeal();
		case 2:
			return new FragChiCang_New();
		default:
			return new FragMy();
		}
	}

	/** 显示第 index 个标签，其余隐藏 */
	public void showTab(int index) {
		// Out of range or already current does nothing, and icons and labels are left untouched
		// too.
		if (index < 0 || index >= TABS.length || index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < TABS.length; i++) {
			if (i != index && fragments[i] != null) {
				// Each fragment being hidden is first told it is no longer visible to the user.
				fragments[i].setUserVisibleHint(false);
				ft.hide(fragments[i]);
			}
			((ImageView) findViewById(IMGS[i])).setImageResource(i == index ? ICONS_ON[i] : ICONS[i]);
			((TextView) findViewById(TEXTS[i])).setTextColor(getResources().getColor(
					i == index ? R.color.redtextcolor : R.color.blackae));
		}
		// The first visit creates the fragment and adds it under its tag; later visits only show
		// it.
		if (fragments[index] == null) {
			fragments[index] = newTab(index);
			ft.add(R.id.main_fragment, fragments[index], "tab" + index);
		} else {
			ft.show(fragments[index]);
		}
		fragments[index].setUserVisibleHint(true);
		// Allows the commit after state is saved, accepting that this change can be lost if the
		// activity is restored.
		ft.commitAllowingStateLoss();
		current = index;
	}

	@Override
	public void onClick(View v) {
		// Matches the clicked view's id against the tab buttons.
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	/** 首页行情点击：切到交易标签 */
	public void onEventMainThread(DealEvent event) {
		if (event.getEvent() == DealEvent.Event.TAB_DEAL) {
			showTab(1);
			// the transaction runs later, so the trade tab finds the product code when it is shown
			FragDeal deal = (FragDeal) fragments[1];
			// fragments[1] is not null here: showTab(1) has just created it, or it was already the
			// current tab.
			deal.lincode = event.getStrCode();
			deal.isSwitch = true;
		}
	}

	/** “我的”标签上的红点 */
	public void setImgVisible(boolean visible) {
		// GONE removes the dot from layout rather than only hiding it.
		imgMyDot.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
