/*
 * Builds a trading-management settings screen: rows open password screens or an account-binding
 * flow, and two checkboxes control an input field and a stored flag. initView looks up the views,
 * attaches listeners, restores the stored checkbox state and, when the saved display mode is
 * "night", calls initModel to recolor everything. The shared OncheckListener tells the two
 * checkboxes apart by view id. onClick reads extras from the launching intent to decide which
 * bind-card screen opens, and forwards the bank details to it.
 */
package com.obtevel.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;

public class DealManagerActivity extends BaseActivity  implements View.OnClickListener{
	/**
	 * Input field that cannot be typed into unless the deal_manager_cb checkbox is checked.
	 */
	EditText edt;
	Context mContext;
	/**
	 * Of these rows, ll_kaihu, layout1, layout2 and layout5 get this activity as click listener,
	 * and layout3 is recolored in night mode.
	 */
	private RelativeLayout ll_kaihu,layout1,layout2,layout3,layout4,layout5,layout6;
	/**
	 * cb toggles whether edt can be edited; cb_ccgy reflects and writes the flag kept by
	 * PreferenceHelper.
	 */
	private CheckBox cb,cb_ccgy;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_manager);
		// Kept so the inner listener class and the toasts can use the activity as a Context.
		mContext=this;
		setTitle("交易管理");
		initView();
	}
	private void initView() {
		edt=(EditText) findViewById(R.id.dealmanage_edt_dianc);
		ll_kaihu=(RelativeLayout) findViewById(R.id.manager_kaihu);
		layout1 = (RelativeLayout) findViewById(R.id.manager_layout1);
		layout2 = (RelativeLayout) findViewById(R.id.manager_layout2);
		layout3 = (RelativeLayout) findViewById(R.id.manager_layout3);
		layout4 = (RelativeLayout) findViewById(R.id.manager_layout4);
		layout5 = (RelativeLayout) findViewById(R.id.manager_layout5);
		layout6 = (RelativeLayout) findViewById(R.id.manager_layout6);
		
		cb_ccgy = (CheckBox) findViewById(R.id.deal_chicnight_cb);
		
		ll_kaihu.setOnClickListener(this);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		layout5.setOnClickListener(this);
		cb=(CheckBox) findViewById(R.id.deal_manager_cb);
		// Starts the field non-focusable so it stays read-only until cb is checked.
		edt.setFocusable(false);
		if(PreferenceHelper.getChecked(mContext)){
			cb_ccgy.setChecked(true);
		}else{
			cb_ccgy.setChecked(false);
		}
		// One listener class serves both checkboxes and dispatches on the view id.
		cb_ccgy.setOnCheckedChangeListener(new OncheckListener());
		cb.setOnCheckedChangeListener(new OncheckListener());
		// Runs after every field above is assigned, because initModel recolors ll_kaihu, layout3
		// and edt.
		if(PreferenceHelper.SavaModel(this).equals("night")){
			initModel();
		}
		
	}
	/**
	 * A non-static inner class, so it can reach the activity's edt and mContext directly.
	 */
	class OncheckListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.deal_manager_cb:
				// Checking re-enables touch focus and swaps in the "click" drawable; the display
				// mode is read again on each toggle to pick the night or day variant.
				if(isChecked){
					edt.setFocusableInTouchMode(true);
					if(PreferenceHelper.SavaModel(DealManagerActivity.this).equals("night")){
						edt.setBackgroundResource(R.drawable.jianang_input_night_click);
					}else{
						edt.setBackgroundResource(R.drawable.jiancang_input_click);
					}
				}else{
					// Unchecking removes focusability and restores the plain input drawable for
					// the current mode.
					edt.setFocusable(false);
					if(PreferenceHelper.SavaModel(DealManagerActivity.this).equals("night")){
						edt.setBackgroundResource(R.drawable.jiancang_input_night);
					}else{
						edt.setBackgroundResource(R.drawable.jiancang_input);
					}
				}
				break;
			// Writes the new state straight through, so the stored flag matches the box after
			// every toggle and initView restores it next time.
			case R.id.deal_chicnight_cb:
				if(isChecked){
					PreferenceHelper.setChecked(mContext, true);
				}else{
					PreferenceHelper.setChecked(mContext, false);
				}
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * Applies night colors once, from initView; nothing here resets day colors, which come from
	 * the layout itself.
	 */
	private void initModel() {
		LinearLayout ll=(LinearLayout) findViewById(R.id.dealmanager);
		LinearLayout dealman_lin=(LinearLayout) findViewById(R.id.dealmanag_lin);
		LinearLayout dealman_lin2=(LinearLayout) findViewById(R.id.dealmanag_lin2);
		View dealmanager_view1=(View) findViewById(R.id.dealmanager_view1);
		View dealmanager_view2=(View) findViewById(R.id.dealmanager_view2);
		View dealmanager_view3=(View) findViewById(R.id.dealmanager_view3);
		View dealmanager_view4=(View) findViewById(R.id.dealmanager_view4);
		View dealmanager_view5=(View) findViewById(R.id.dealmanager_view5);
		View dealmanager_view6=(View) findViewById(R.id.dealmanager_view6);
		View dealmanager_view7=(View) findViewById(R.id.dealmanager_view7);
		View dealmanager_view8=(View) findViewById(R.id.dealmanager_view8);
		View dealmanager_view10=(View) findViewById(R.id.dealmanager_view10);
		TextView dealman_text1=(TextView) findViewById(R.id.dealmanage_kaih);
		TextView dealman_text2=(TextView) findViewById(R.id.dealmanage_dealpaw);
		TextView dealman_text3=(TextView) findViewById(R.id.dealmanage_moneypaw);
		TextView dealman_text4=(TextView) findViewById(R.id.dealmanage_dianc);
		TextView dealman_text5=(TextView) findViewById(R.id.dealmanage_shiwu);
		TextView dealman_text6=(TextView) findViewById(R.id.dealmanage_chicnight);
		ll.setBackgroundColor(getResources().getColor(R.color.view20));
		dealman_lin.setBackgroundColor(getResources().getColor(R.color.black2b));
		dealman_lin2.setBackgroundColor(getResources().getColor(R.color.black2b));
		ll_kaihu.setBackgroundColor(getResources().getColor(R.color.black2b));
		layout3.setBackgroundColor(getResources().getColor(R.color.black2b));
		dealmanager_view1.setBackgroundColor(getResources().getColor(R.color.black18));
		dealmanager_view2.setBackgroundColor(getResources().getColor(R.color.black18));
		dealmanager_view3.setBackgroundColor(getResources().getColor(R.color.black59));
		dealmanager_view4.setBackgroundColor(getResources().getColor(R.color.black18));
		dealmanager_view5.setBackgroundColor(getResources().getColor(R.color.black18));
		dealmanager_view6.setBackgroundColor(getResources().getColor(R.color.black18));
		dealmanager_view7.setBackgroundColor(getResources().getColor(R.color.black18));
		dealmanager_view8.setBackgroundColor(getResources().getColor(R.color.black59));
		dealmanager_view10.setBackgroundColor(getResources().getColor(R.color.black59));
		dealman_text1.setTextColor(getResources().getColor(R.color.blackae));
		dealman_text2.setTextColor(getResources().getColor(R.color.blackae));
		dealman_text3.setTextColor(getResources().getColor(R.color.blackae));
		dealman_text4.setTextColor(getResources().getColor(R.color.blackae));
		dealman_text5.setTextColor(getResources().getColor(R.color.blackae));
		dealman_text6.setTextColor(getResources().getColor(R.color.blackae));
		// Later toggles of cb replace this drawable, and they also choose night variants while the
		// mode is "night".
		edt.setBackgroundResource(R.drawable.jiancang_input_night);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.manager_kaihu:
			// Both values come from the launching intent: type "0" opens a binding screen, and any
			// other value shows a toast instead. Example: type "0" with realName "1" opens
			// BindCardOpenAccount, while type "0" with realName "0" opens BindCardActivity.
			String type=getIntent().getStringExtra("type");
			String t=getIntent().getStringExtra("realName");
			Log.e("type", "type="+type);
			Log.e("name", "name="+getIntent().getStringExtra("userName"));
			Log.e("idcard", "idcard="+getIntent().getStringExtra("idCard"));
			if(type.equals("0")){
				if(t.equals("0")){
					// Both branches forward the same eight bank and identity extras and set type
					// to "1"; only the target class differs.
					intent = new Intent(this, BindCardActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("name", getIntent().getStringExtra("name"));
					intent.putExtra("idcard", getIntent().getStringExtra("idcard"));
					intent.putExtra("bankCard", getIntent().getStringExtra("bankCard"));
					intent.putExtra("bankName", getIntent().getStringExtra("bankName"));
					intent.putExtra("bankMobile", getIntent().getStringExtra("bankMobile"));
					intent.putExtra("bankProvince", getIntent().getStringExtra("bankProvince"));
					intent.putExtra("bankCity", getIntent().getStringExtra("bankCity"));
					intent.putExtra("bankCode", getIntent().getStringExtra("bankCode"));
					startActivity(intent);
				}else{
					intent = new Intent(this, BindCardOpenAccount.class);
					intent.putExtra("type", "1");
					intent.putExtra("name", getIntent().getStringExtra("name"));
					intent.putExtra("idcard", getIntent().getStringExtra("idcard"));
					intent.putExtra("bankCard", getIntent().getStringExtra("bankCard"));
					intent.putExtra("bankName", getIntent().getStringExtra("bankName"));
					intent.putExtra("bankMobile", getIntent().getStringExtra("bankMobile"));
					intent.putExtra("bankProvince", getIntent().getStringExtra("bankProvince"));
					intent.putExtra("bankCity", getIntent().getStringExtra("bankCity"));
					intent.putExtra("bankCode", getIntent().getStringExtra("bankCode"));
					startActivity(intent);
				}
			}else{
				ActivityUtil.showToast(this, "您已是大盘用户");
			}
			break;
			
		case R.id.manager_layout1:
			intent=new Intent(DealManagerActivity.this,UpdateDealPwdActivity.class);
			// Passes isShow "GONE" to the password-change screen.
			intent.putExtra("isShow","GONE");
			startActivity(intent);
			break;
			
		case R.id.manager_layout2:
			intent=new Intent(DealManagerActivity.this,UpdatePwdActivity.class);
			startActivity(intent);
			break;
			
		// Shows a confirmation toast only; no request is made from this handler.
		case R.id.manager_layout5:
			ActivityUtil.showToast(mContext, "申请提交完成");
			break;

		default:
			break;
		}
		
	}
	
	
}
