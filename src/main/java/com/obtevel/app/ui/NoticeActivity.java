/*
 * Hosts three fragments in a ViewPager with a matching row of three radio buttons and a sliding
 * indicator line. initView finds the views, sizes the indicator and creates the fragments.
 * initEvent must run after it, since it adds those fragments to the adapter list. Checking a radio
 * button moves the pager and selecting a page checks its button, so both stay in step, while
 * scrolling moves the indicator. In night mode the radio group gets a dark background.
 */
package com.obtevel.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belririx.app.ui.R;
import com.obtevel.app.adapters.MyPagerAdapter;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.frag.FragHandQing;
import com.obtevel.app.frag.FragMessage;
import com.obtevel.app.frag.FragNotice;
import com.obtevel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告资讯界面
 * 
 */

public class NoticeActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Page index follows insertion order in initEvent: fg1 at 0, fg2 at 1, fg3 at 2, matching rb1
	 * to rb3.
	 */
	private List<Fragment> list = new ArrayList<Fragment>();
	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;
	private MyPagerAdapter adapter;
	private ImageView mTabLine;
	private ViewPager mViewPager;
	/**
	 * Cached by initTabLineWidth and reused to place the indicator in onPageScrolled.
	 */
	private int screenWidth;
	FragMessage fg1;
	FragNotice fg2;
	FragHandQing fg3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		setTitle("公告资讯");
		initView();
		initEvent();
	}

	private void initView() {

		rb1 = (RadioButton) findViewById(R.id.notice_rb1);
		rb2 = (RadioButton) findViewById(R.id.notice_rb2);
		rb3 = (RadioButton) findViewById(R.id.notice_rb3);
		mTabLine = (ImageView) findViewById(R.id.notice_view);
		mViewPager = (ViewPager) findViewById(R.id.notice_vp);
		rb1.setOnCheckedChangeListener(this);
		rb2.setOnCheckedChangeListener(this);
		rb3.setOnCheckedChangeListener(this);
		initTabLineWidth();
		fg1 = new FragMessage();
		fg2 = new FragNotice();
		fg3 = new FragHandQing();
		// 在这里进行夜间模式判断,根据是否是夜间模式修改控件的颜色
		if (PreferenceHelper.SavaModel(NoticeActivity.this).equals("night")) {
			initModel();
		}
	}

	private void initModel() {
		RadioGroup rg = (RadioGroup) findViewById(R.id.notice_rg);
		rg.setBackgroundColor(getResources().getColor(R.color.black2b));
	}

	private void initEvent() {
		list.add(fg1);
		list.add(fg2);
		list.add(fg3);
		adapter = new MyPagerAdapter(getSupportFragmentManager(), list);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new TabOnPageChangeListener());
	}

	// 初始化指示器宽度，设为屏幕的三分之一
	private void initTabLineWidth() {
		LinearLayout.LayoutParams lp;
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		lp = (android.widget.LinearLayout.LayoutParams) mTabLine
				.getLayoutParams();
		// Integer division: a 1080-pixel screen gives a 360-pixel indicator, one third per tab.
		lp.width = screenWidth / 3;
		mTabLine.setLayoutParams(lp);
	}

	public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) mTabLine
					.getLayoutParams();
			// The indicator follows the finger: at position 1 with offset 0.5 on a 1080-pixel
			// screen, the margin is 1.5 * 1080 / 3 = 540.
			lp.leftMargin = (int) ((position + positionOffset) * screenWidth / 3);
			mTabLine.setLayoutParams(lp);
		}

		@Override
		public void onPageSelected(int position) {
			// Checking a button fires onCheckedChanged, which calls setCurrentItem on the page
			// that is already current; positions beyond 2 are ignored.
			switch (position) {
			case 0:
				rb1.setChecked(true);
				break;
			case 1:
				rb2.setChecked(true);
				break;
			case 2:
				rb3.setChecked(true);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.notice_rb1:
			// Only the newly checked button acts and the unchecked one's callback is ignored, so
			// each switch moves the pager once.
			if (isChecked) {
				mViewPager.setCurrentItem(0);
			}
			break;
		case R.id.notice_rb2:
			if (isChecked) {
				mViewPager.setCurrentItem(1);
			}
			break;
		case R.id.notice_rb3:
			if (isChecked) {
				mViewPager.setCurrentItem(2);
			}
			break;
		default:
			break;
		}
	}
}
