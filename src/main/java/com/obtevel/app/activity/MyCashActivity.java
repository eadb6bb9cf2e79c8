/*
 * Shows the user's account assets, loaded from the server when the screen opens and again on
 * demand. A loading dialog is queued first, then GetAccountInfo fetches account data into the
 * accountInfo field. Its updateUI fills the amount labels, colours profit values by sign and draws
 * a two-slice pie chart. It also copies accountType, needBindMobile and realName into fields that
 * the transfer button reads. The transfer button routes in order: to login when there is no token,
 * to a refetch when account data is missing, to mobile binding or real-name setup for type "0"
 * accounts, and otherwise to the transfer screen.
 */
package com.obtevel.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.beans.AccountInfo;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.ui.MainActivity;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.widget.PieChartView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyCashActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout linecc;
	private TextView tv_jz,tv_heji;
	private TextView tv_zcb,tv_bzj,tv_kyzj;
	private TextView tv_ykbzj,tv_fdyk,tv_time;
	private TextView tv_acccount,tv_counthand;
	private Button btn_trans;
	private TextView tv_yue;
	/**
	 * Set by GetAccountInfo.doTask and read by its updateUI. A null value is shown as a server
	 * timeout.
	 */
	AccountInfo accountInfo;
	String realName;
	String needBindMobile;
	/**
	 * Filled only by a successful fetch. onClick treats an empty or null value as "account data
	 * not loaded yet".
	 */
	private String accountType;
	String netAssets;
	Context mContext;
	PieChartView pieChartView;
	Dialog dialog=null;
	String funds;
	String deposit;
	// Shows the loading dialog
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog==null)
				dialog = new Dialog(MyCashActivity.this,R.style.new_circle_progress);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.layout_progressbar);
			dialog.show();
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycash);
		mContext=MyCashActivity.this;
		setTitle("我的资产");
		initView();
	}
	private void initView() {
		linecc=(LinearLayout)findViewById(R.id.mycash_lin_2);
		tv_jz=(TextView)findViewById(R.id.mycash_tv_zzc);
		tv_bzj=(TextView)findViewById(R.id.mycash_tv_bzj);
		tv_kyzj=(TextView)findViewById(R.id.mycash_tv_kyzj);
		tv_acccount=(TextView)findViewById(R.id.mycash_tv_cashcount);
		tv_zcb=(TextView)findViewById(R.id.mycash_tv_zcb);
		tv_heji=(TextView)findViewById(R.id.mycash_tv_count);
		tv_counthand=(TextView)findViewById(R.id.mycash_tv_counthand);
		tv_time=(TextView)findViewById(R.id.mycash_tv_time);
		tv_ykbzj=(TextView)findViewById(R.id.mycash_tv_ykbzj);
	    tv_fdyk=(TextView)findViewById(R.id.mycash_tv_fdyk);
	    tv_yue=(TextView)findViewById(R.id.mycash_tv_yue);
		btn_trans=(Button)findViewById(R.id.mycash_btn_next);
		String str= StringUtils.getcurtime();
		// Only the text before the first space is displayed. If the time string has no space,
		// split returns it whole and all of it is shown.
		String[] strs=str.split(" ");
		tv_time.setText(strs[0]);
		btn_trans.setOnClickListener(this);
		linecc.setOnClickListener(this);
		pieChartView=(PieChartView)findViewById(R.id.pie_chart);
		if(PreferenceHelper.SavaModel(MyCashActivity.this).equals("night")){
			initModel();
		}
		// The loading dialog is queued before the fetch starts, and updateUI dismisses it.
		progressHandler.sendEmptyMessage(1);
		// catEntityId "0" is used for every fetch on this screen, both here and from the transfer
		// button.
		new GetAccountInfo(MyCashActivity.this,"0").execute();
	}
	/**
	 * Night-mode recolouring of labels, value texts, dividers and backgrounds. It must run after
	 * initView has bound the tv_ fields it recolours.
	 */
	private void initModel() {
		LinearLayout ll=(LinearLayout)findViewById(R.id.mycash_ll);
		ScrollView rel=(ScrollView)findViewById(R.id.mycash_rel);
		View v1=(View)findViewById(R.id.mycash_view1);
		View v2=(View)findViewById(R.id.mycash_view2);
		View v3=(View)findViewById(R.id.mycash_view3);
		View v4=(View)findViewById(R.id.mycash_view4);
		View v5=(View)findViewById(R.id.mycash_view5);
		View v6=(View)findViewById(R.id.mycash_view6);
		View v7=(View)findViewById(R.id.mycash_view7);
		View v8=(View)findViewById(R.id.mycash_view8);
		View v9=(View)findViewById(R.id.mycash_view9);
		View v10=(View)findViewById(R.id.mycash_view10);
		TextView tv1=(TextView)findViewById(R.id.mycash_textView1);
		TextView tv2=(TextView)findViewById(R.id.mycash_textView2);
		TextView tv3=(TextView)findViewById(R.id.mycash_textView3);
		TextView tv4=(TextView)findViewById(R.id.mycash_textView4);
		TextView tv5=(TextView)findViewById(R.id.mycash_textView5);
		TextView tv6=(TextView)findViewById(R.id.mycash_textView6);
		TextView tv7=(TextView)findViewById(R.id.mycash_textView7);
		TextView tv8=(TextView)findViewById(R.id.mycash_textView8);
		TextView tv9=(TextView)findViewById(R.id.mycash_textView9);
		TextView tv10=(TextView)findViewById(R.id.mycash_textView10);
		TextView tv11=(TextView)findViewById(R.id.mycash_textView11);
		tv1.setTextColor(getResources().getColor(R.color.blackae));
		tv2.setTextColor(getResources().getColor(R.color.blackae));
		tv3.setTextColor(getResources().getColor(R.color.blackae));
		tv4.setTextColor(getResources().getColor(R.color.blackae));
		tv5.setTextColor(getResources().getColor(R.color.blackae));
		tv6.setTextColor(getResources().getColor(R.color.blackae));
		tv7.setTextColor(getResources().getColor(R.color.blackae));
		tv8.setTextColor(getResources().getColor(R.color.blackae));
		tv9.setTextColor(getResources().getColor(R.color.blackae));
		tv10.setTextColor(getResources().getColor(R.color.blackae));
		tv11.setTextColor(getResources().getColor(R.color.blackae));
		tv_acccount.setTextColor(getResources().getColor(R.color.text_ok));
		tv_zcb.setTextColor(getResources().getColor(R.color.text_ok));
		tv_counthand.setTextColor(getResources().getColor(R.color.text_ok));
		tv_bzj.setTextColor(getResources().getColor(R.color.text_ok));
		tv_ykbzj.setTextColor(getResources().getColor(R.color.text_ok));
		tv_time.setTextColor(getResources().getColor(R.color.black59));
		v1.setBackgroundColor(getResources().getColor(R.color.view20));	
		v5.setBackgroundColor(getResources().getColor(R.color.view20));	
		v2.setBackgroundColor(getResources().getColor(R.color.black18));	
		v3.setBackgroundColor(getResources().getColor(R.color.black69));	
		v4.setBackgroundColor(getResources().getColor(R.color.black59));	
		v6.setBackgroundColor(getResources().getColor(R.color.black69));	
		v7.setBackgroundColor(getResources().getColor(R.color.black59));	
		v8.setBackgroundColor(getResources().getColor(R.color.black59));	
		v9.setBackgroundColor(getResources().getColor(R.color.black18));	
		v10.setBackgroundColor(getResources().getColor(R.color.black18));	
		ll.setBackgroundColor(getResources().getColor(R.color.black2b));	
		rel.setBackgroundColor(getResources().getColor(R.color.view20));	
	}
	/**
	 * Fetches account data in doTask and renders it in updateUI, sharing accountInfo and dialog
	 * with the activity.
	 */
	class GetAccountInfo extends HandlerHelp {
		String catEntityId;
		public GetAccountInfo(Context context,String catEntityId){
			super(context);
			this.catEntityId=catEntityId;
		}
		@Override
		public void updateUI() {
			// Dismissing first closes the dialog on every outcome, including errors and a null
			// reply.
			dialog.dismiss();
			if (accountInfo!=null) {
				if (accountInfo.getResultCode().equals("0")) {
					needBindMobile=accountInfo.getNeedBindMobile();
					realName=accountInfo.getRealName();
					accountType=accountInfo.getAccountType();
					// Floating profit is red when positive, green when negative and neutral at
					// exactly zero.
					if (accountInfo.getFloatProfit()>0) {
						tv_fdyk.setTextColor(getResources().getColor(R.color.redfd));
					}else if (accountInfo.getFloatProfit()<0) {
						tv_fdyk.setTextColor(getResources().getColor(R.color.green59));
					}else{
						tv_fdyk.setTextColor(getResources().getColor(R.color.text_ok));
					}
					tv_zcb.setText(StringUtils.todouble(Float.valueOf(accountInfo.getLockBalance())));
					tv_jz.setText(StringUtils.todouble(accountInfo.getBalance()));
					tv_bzj.setText(StringUtils.todouble(accountInfo.getPosition()));
					tv_ykbzj.setText(StringUtils.todouble(accountInfo.getWithholding()));
					tv_fdyk.setText(StringUtils.todouble(accountInfo.getFloatProfit()));
					tv_kyzj.setText(StringUtils.todouble(Float.valueOf(accountInfo.getAvailable())));
					// The total profit/loss uses the same sign colours. tv_yue is visible only
					// when that total is non-zero.
					if(Float.valueOf(accountInfo.getTotalProfitLoss())>0){
						tv_heji.setTextColor(getResources().getColor(R.color.redfd));
						tv_yue.setVisibility(View.VISIBLE);
					}else if(Float.valueOf(accountInfo.getTotalProfitLoss())<0){
						tv_heji.setTextColor(getResources().getColor(R.color.green59));
						tv_yue.setVisibility(View.VISIBLE);
					}else{
						tv_heji.setTextColor(getResources().getColor(R.color.text_ok));
						tv_yue.setVisibility(View.GONE);
					}
					tv_heji.setText(StringUtils.toFloats(accountInfo.getTotalProfitLoss())+"元");
					tv_counthand.setText(String.valueOf(accountInfo.getDealNumber())+"笔");
					tv_acccount.setText(StringUtils.todouble(Float.valueOf(accountInfo.getTotal()))+"元");
					// The chart gets two items, available funds and position margin. For example,
					// available 300 and position 100 give a 300-to-100 split.
					PieChartView.PieItemBean[] itemBeans={
							new PieChartView.PieItemBean("可用资金",Float.valueOf(accountInfo.getAvailable())),
							new PieChartView.PieItemBean("持仓保证金",accountInfo.getPosition())
					};
					pieChartView.setPieItems(itemBeans);
				}else if(accountInfo.getResultCode().equals("5")){
					PreferenceHelper.saveToken(MyCashActivity.this, "");
					ActivityUtil.showToast(MyCashActivity.this, accountInfo.getMsg());
				}else{
					ActivityUtil.showToast(MyCashActivity.this, accountInfo.getMsg());
				}
			} else {
				ActivityUtil.showToast(MyCashActivity.this, "服务器连接超时，请稍后访问");
			}
		}
		
		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			
		}
		
		@Override
		public void doTask(Message msg) throws Exception {
		  // The form carries a timestamp and the catEntityId given to the constructor.
		  List<NameValuePair> list = new ArrayList<NameValuePair>();
		  list.add(MyCashActivity.this.getValue("ts", StringUtils.setDateTime()));
		  list.add(MyCashActivity.this.getValue("catEntityId",catEntityId));
		  RequestEntity entity=new RequestEntity();
		  entity.setContext(MyCashActivity.this);
		  entity.setList(list);
		  entity.setEntity(AccountInfo.class);
		  entity.setType(2);
		  entity.setUrl("https://api.example/chsea_app/appClient/appAccount");
		  // The reply is stored in the shared field for updateUI.
		  accountInfo=(AccountInfo) BaseService.getData(entity);
		}
	}
	@Override
	public void onClick(View v) {
	  switch (v.getId()) {
		// Opens MainActivity with position 3 and closes this screen.
		case R.id.mycash_lin_2:
			Intent intent=new Intent(MyCashActivity.this,MainActivity.class);
			intent.putExtra("position", 3);
			startActivity(intent);
             finish();
			break;
		case R.id.mycash_btn_next:
			// A missing token sends the user to login before any account checks.
			if(StringUtils.isEmptyOrNull(PreferenceHelper.getToken(MyCashActivity.this))){
				Intent intent3=new Intent(MyCashActivity.this,LoginNewActivity.class);
				startActivity(intent3);
			}else{
				// accountType is set only after a successful fetch. While it is empty the tap
				// refetches instead of navigating, so a second tap is needed once data arrives.
				if(!StringUtils.isEmptyOrNull(accountType)){
					// Only account type "0" is checked for mobile binding and real-name status.
					// Other types go straight to transfer.
					if (accountType.equals("0")) {
						// Mobile binding is checked before real-name status, and each early return
						// keeps the transfer screen from opening.
						if(needBindMobile.equals("1")){
							//为1需要绑定手机号码
							Intent intent1=new Intent(mContext,RegisteNewInputActivity.class);
							startActivity(intent1);
							return;
						}
						if(realName.equals("0")){//1为实名认证，0为未实名认证
							Intent intent2=new Intent(mContext,BindCardActivity.class);
							intent2.putExtra("type", "0");
							startActivity(intent2);
							return;
						}
					}
					Intent intent2 = new Intent();
					intent2.setClass(this, TransferAccountActivity.class);
					// The transfer screen receives the balance as the displayed, already formatted
					// text from tv_jz rather than the raw number.
					intent2.putExtra("balance",tv_jz.getText().toString());
					startActivity(intent2);
				}else{
					new GetAccountInfo(MyCashActivity.this,"0").execute();
				}
			}
			break;

		default:
			break;
		}
	}
	@Override
	public NameValuePair getValue(String key, String value) {
		return new BasicNameValuePair(key, value);
	}
}
