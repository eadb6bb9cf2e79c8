/*
 * Shows one of four tabs (recharge, withdraw, recharge query, withdraw query) in the trans_frame
 * container, with one text label and one indicator bar per tab. onCreate reads the starting tab
 * and balance from the Intent, and initView wires the tab labels to onClick. Every tab change goes
 * through setChioceItem, which resets all tab colours, hides every fragment that exists, and then
 * adds or shows the chosen one in a single transaction. Each fragment is created the first time
 * its tab is chosen and only hidden or shown after that. The balance goes to the recharge and
 * withdraw fragments as a "money" argument.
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
import com.obtevel.app.frag.FragTransIn;
import com.obtevel.app.frag.FragTransOut;
import com.obtevel.app.frag.FragTransSearch;
import com.obtevel.app.frag.FragTransSearchTx;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

public class TransferAccountActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * These four fields stay null until their tab is first selected, and hideFragments skips the
	 * null ones.
	 */
	FragTransIn inFragment;
	FragTransOut outFragment;
	FragTransSearch searchFragment;
	FragTransSearchTx searchTxFragment;
	private FragmentManager fm;
	private TextView tv_in,tv_out,tv_search,tv_searchtx;
	private View v1,v2,v3,v4;
	private LinearLayout ll_bg;
	/**
	 * Index of the tab to open, from the "position" extra with a default of 0. Any value outside 0
	 * to 3 reaches the default branch, so no fragment is added and an empty transaction is
	 * committed.
	 */
	int position;
	/**
	 * Balance string from the "balance" extra. It is passed on only when it is non-empty, and only
	 * when a recharge or withdraw fragment is first created.
	 */
	private String money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_account);
		setTitle("充值");
		fm = getSupportFragmentManager();
		// After the activity is recreated, the fragment manager has already restored the
		// fragments. Finding them again by tag makes setChioceItem show them instead of adding a
		// second copy on top of each one in trans_frame.
		if (savedInstanceState != null) {
			inFragment = (FragTransIn) fm.findFragmentByTag("trans_in");
			outFragment = (FragTransOut) fm.findFragmentByTag("trans_out");
			searchFragment = (FragTransSearch) fm.findFragmentByTag("trans_search");
			searchTxFragment = (FragTransSearchTx) fm.findFragmentByTag("trans_search_tx");
		}
		position = getIntent().getIntExtra("position", 0);
		money = getIntent().getStringExtra("balance");
		initView();
		setModel();
	}
	
	
	private void initView() {
		
		tv_in = (TextView) findViewById(R.id.trans_in);
		tv_out = (TextView) findViewById(R.id.trans_out);
		tv_search = (TextView) findViewById(R.id.trans_search);
		tv_searchtx = (TextView) findViewById(R.id.trans_search_tx);
		v1 = (View) findViewById(R.id.trans_v1);
		v2 = (View) findViewById(R.id.trans_v2);
		v3 = (View) findViewById(R.id.trans_v3);
		v4 = (View) findViewById(R.id.trans_v4);
		
		
		tv_in.setOnClickListener(this);
		tv_out.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		tv_searchtx.setOnClickListener(this);
		// Must run after the view lookups above, because setChioceItem colours tv_* and v1 to v4
		// directly.
		setChioceItem(position);
	}
	
	/**
	 * Resets all four tabs to the unselected look before one is highlighted. Label text is black59
	 * in both modes. The indicator bars are black59 in night mode and viewdb otherwise.
	 */
	public void clearChioce() {
		if (PreferenceHelper.SavaModel(this).equals(
				"night")) {
			tv_in.setTextColor(getResources().getColor(R.color.black59));
			v1.setBackgroundColor(getResources().getColor(R.color.black59));
			
			tv_out.setTextColor(getResources().getColor(R.color.black59));
			v2.setBackgroundColor(getResources().getColor(R.color.black59));
			
			tv_search.setTextColor(getResources().getColor(R.color.black59));
			v3.setBackgroundColor(getResources().getColor(R.color.black59));
			
			tv_searchtx.setTextColor(getResources().getColor(R.color.black59));
			v4.setBackgroundColor(getResources().getColor(R.color.black59));
		} else {
			tv_in.setTextColor(getResources().getColor(R.color.black59));
			v1.setBackgroundColor(getResources().getColor(R.color.viewdb));
			
			tv_out.setTextColor(getResources().getColor(R.color.black59));
			v2.setBackgroundColor(getResources().getColor(R.color.viewdb));
			
			tv_search.setTextColor(getResources().getColor(R.color.black59));
			v3.setBackgroundColor(getResources().getColor(R.color.viewdb));
			
			tv_searchtx.setTextColor(getResources().getColor(R.color.black59));
			v4.setBackgroundColor(getResources().getColor(R.color.viewdb));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trans_in:
			setChioceItem(0);
			break;
		case R.id.trans_out:
			setChioceItem(1);
			break;
		case R.id.trans_search:
			setChioceItem(2);
			break;
		case R.id.trans_search_tx:
			setChioceItem(3);
			break;
		}
	}

	/**
	 * Example for index 1: every tab is reset, every existing fragment is hidden, tv_out and v2
	 * turn bg_colors, outFragment is created or shown, the title becomes withdraw, and one commit
	 * applies it all. Hiding everything first leaves only the chosen fragment visible.
	 */
	public void setChioceItem(int index) {
		FragmentTransaction transaction = fm.beginTransaction();
		switch (index) {
		case 0:
			clearChioce();
			hideFragments(transaction);
			tv_in.setTextColor(getResources().getColor(R.color.bg_colors));
			v1.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			if (inFragment == null) {
				inFragment = new FragTransIn();
				// Arguments are set only when the fragment is created, so a fragment restored or
				// shown later keeps whatever money value it first received.
				if(!StringUtils.isEmptyOrNull(money)){
					Bundle bundle = new Bundle();
					bundle.putString("money", money);
					inFragment.setArguments(bundle);
				}
				transaction.add(R.id.trans_frame, inFragment, "trans_in");
			} else {
				transaction.show(inFragment);
			}
			setTitle("充值");
			break;
		case 1:
			clearChioce();
			hideFragments(transaction);
			tv_out.setTextColor(getResources().getColor(R.color.bg_colors));
			v2.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			if (outFragment == null) {
				outFragment = new FragTransOut();
				if(!StringUtils.isEmptyOrNull(money)){
					Bundle bundle = new Bundle();
					bundle.putString("money", money);
					outFragment.setArguments(bundle);
				}
				transaction.add(R.id.trans_frame, outFragment, "trans_out");
			} else {
				transaction.show(outFragment);
			}
			setTitle("提现");
			break;
		case 2:
			clearChioce();
			hideFragments(transaction);
			tv_search.setTextColor(getResources().getColor(R.color.bg_colors));
			v3.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			if (searchFragment == null) {
				searchFragment = new FragTransSearch();
				transaction.add(R.id.trans_frame, searchFragment, "trans_search");
			} else {
				transaction.show(searchFragment);
			}
			setTitle("充值查询");
			break;
		case 3:
			clearChioce();
			hideFragments(transaction);
			tv_searchtx.setTextColor(getResources().getColor(R.color.bg_colors));
			v4.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			if (searchTxFragment == null) {
				searchTxFragment = new FragTransSearchTx();
				transaction.add(R.id.trans_frame, searchTxFragment, "trans_search_tx");
			} else {
				transaction.show(searchTxFragment);
			}
			setTitle("提现查询");
			break;

		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * Queues a hide for every fragment that exists, including the one about to be shown.
	 * setChioceItem then adds a show for that one later in the same transaction.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (inFragment != null) {
			transaction.hide(inFragment);
		}
		if (outFragment != null) {
			transaction.hide(outFragment);
		}
		if (searchFragment != null) {
			transaction.hide(searchFragment);
		}
		if (searchTxFragment != null) {
			transaction.hide(searchTxFragment);
		}
		
	}
	
	/**
	 * Only night mode changes the root background to view20; otherwise the layout's own background
	 * stays.
	 */
	private void setModel(){
		ll_bg = (LinearLayout) findViewById(R.id.trans_ll_bg);
		if (PreferenceHelper.SavaModel(this).equals("night")) {
			ll_bg.setBackgroundColor(getResources().getColor(R.color.view20));
		}
	}


}
