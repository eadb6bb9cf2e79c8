package com.obtevel.app.frag;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.LoginNewActivity;
import com.obtevel.app.beans.BuyResp;
import com.obtevel.app.beans.MyEvent;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Trade fragment. Buy orders go through OperationOrder; the checkbox listener switches the pay
 * source and the order mode.
 */
public class FragDeal extends Fragment implements View.OnClickListener{
	Handler handler;
	Context mContext;
	Dialog pop_buy;
	Dialog pwd_dialog;
	int p_type = 0;
	private String payTypes = "0";
	private Button jiancang;
	private CheckBox cb_diancha;
	private EditText edtcount,et_diancha; 
	private String buyTypes;
	private TextView textView;
	private EditText et_xianjia;
	private CheckBox cb_xianjia;
	Float balance;//可用余额
	Float giftBalance;
	private TextView yue;


/**
 * One listener serves three checkboxes, picked by view id: gift-balance payment, limit-price buy
 * and spread entry.
 */
class onCheckBoxCheckedListtener implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.pop_buy_cb://是否使用赠金
				// Without a saved token the user is sent to login, and payTypes keeps its previous
				// value.
				if(StringUtils.isEmptyOrNull(PreferenceHelper.getToken(mContext))){
					Intent mIntent=new Intent(mContext,LoginNewActivity.class);
					mContext.startActivity(mIntent);
				}else{
				if(isChecked){
					textView.setText("可用赠金：");
					// The quantity is reset to 0 on every switch of pay source, since the amount
					// shown below changes between gift and cash balance.
					edtcount.setText("0");
					yue.setText(""+giftBalance);
					payTypes="1";
					choicePaytype(payTypes);
					
				}else{
					textView.setText("可用余额：");
					edtcount.setText("0");
					yue.setText(balance+"");
					payTypes="0";
					
					choicePaytype(payTypes);
					
				}
				}
				break;
			case R.id.cb_xianjia:
				if(isChecked){
					
					edtcount.setText("0");
					et_diancha.setText("");
					buyTypes="1";//1为选中，就是限价买，否则不是
					// A limit buy excludes the spread option, so the spread box is unchecked and
					// locked until limit mode is turned off.
					cb_diancha.setClickable(false);
					cb_diancha.setChecked(false);
					et_xianjia.setFocusable(true);
					et_xianjia.setFocusableInTouchMode(true);
				    et_xianjia.requestFocus();
					et_xianjia.findFocus();
					StringUtils.setButtonBackground(mContext, jiancang, R.drawable.btn_xianjia_selector);//设置背景
					//监仓限价背景白天黑夜两种模式切换
					if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
						et_xianjia.setBackgroundResource(R.drawable.jianang_input_night_click);//夜间
					}else{
						et_xianjia.setBackgroundResource(R.drawable.jiancang_input_click);//日间
					}
					
				}else{
					edtcount.setText("0");
					// Leaving limit mode puts the price back to "0" and re-enables the spread box.
					buyTypes="0";//0为未选中，普通买
					et_xianjia.setText("0");
					cb_diancha.setClickable(true);
					et_xianjia.setFocusable(false);
					StringUtils.setButtonBackground(mContext, jiancang, R.drawable.btn_jiancang_selector);//设置背景
					//监仓限价背景白天黑夜两种模式切换
					if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
						et_xianjia.setBackgroundResource(R.drawable.jiancang_input_night);//夜间
					}else{
						et_xianjia.setBackgroundResource(R.drawable.jiancang_input);//日间
					}
					
				}
				break;
			case R.id.cb_diancha:
				if(isChecked){
					et_diancha.setFocusable(true);
					et_diancha.setFocusableInTouchMode(true);
					et_diancha.requestFocus();
					et_diancha.findFocus();
					//监仓点差背景白天黑夜两种模式切换
					if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
						et_diancha.setBackgroundResource(R.drawable.jianang_input_night_click);//夜间
					}else{
						et_diancha.setBackgroundResource(R.drawable.jiancang_input_click);//日间
					}
					
				}else{
					et_diancha.setFocusable(false);
					//监仓点差背景白天黑夜两种模式切换
					if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
						et_diancha.setBackgroundResource(R.drawable.jiancang_input_night);//夜间
					}else{
						et_diancha.setBackgroundResource(R.drawable.jiancang_input);//日间
					}
					
				}
				break;
			default:

				break;
			}
		}
		
	}
	



		/**
		 * Sends one buy order. doTask runs the request and stores buyResp; updateUI then reports
		 * the result.
		 */
		public class OperationOrder extends HandlerHelp{
			String ts;
			String itemid;
			String count;
			String ticket;
			String zy;
			String zs;
			String dir;
			String buyType;
			String price;
			String payType;
			String spread;
			Context mContext;
			BuyResp buyResp;
			/**
			 * Argument order puts dir before ticket, which differs from the field order, so
			 * callers must match this signature.
			 */
			public OperationOrder(Context mContext,String ts,String itemid,String count,String dir,String ticket,String zy,String zs,String buyType,String price,String payType,String spread) {
				super(mContext);
				this.mContext=mContext;
				this.itemid=itemid;
				this.count=count;
				this.dir=dir;
				this.ticket=ticket;
				this.zy=zy;
				this.zs=zs;
				this.buyType=buyType;
				this.price=price;
				this.payType=payType;
				this.ts=ts;
				this.spread=spread;
			
			}
			@Override
			public void updateUI() {
				// The password dialog is closed on every outcome, including a null response, where
				// nothing else happens.
				pwd_dialog.dismiss();
				if(buyResp!=null){
					if(buyResp.getResultCode().equals("0")){
						if(p_type==1){
							
							// A normal buy ("0") passes the transaction id to showDialogs; a limit
							// buy passes the plan id and posts no ticket update.
							if(buyTypes.equals("0")){
							showDialogs(buyResp.getPrice(),buyResp.getTxid(),"0");
							EventBus.getDefault().post(new MyEvent("updateTicket"));
							ActivityUtil.showToast(mContext, "购买成功,您获得一张手续费抵扣卷!");
							}else{
								showDialogs(buyResp.getPrice(),buyResp.getPlanid(),"1");
								ActivityUtil.showToast(mContext, "购买成功");	
							}
						}else{
							// Items "1" and "4" grant no fee-deduction ticket, so no
							// "updateTicket" event is posted for them.
							if(itemid.equals("1")||itemid.equals("4")){
								ActivityUtil.showToast(mContext, "购买成功");
							}else{
							EventBus.getDefault().post(new MyEvent("updateTicket"));
							ActivityUtil.showToast(mContext, "购买成功,您获得一张手续费抵扣卷!");
							}
						}
						if(pop_buy!=null){
							if(pop_buy.isShowing()){
								pop_buy.dismiss();
							}
						}
					  }else{
						ActivityUtil.showToast(mContext, buyResp.getMsg());
						if(pop_buy!=null){
							if(pop_buy.isShowing()){
								pop_buy.dismiss();
							}
						}
					}
					
				}
			}

			@Override
			public void doTask(Message msg) throws Exception {
				// Sends message 4 to the fragment's handler from a separate thread, so it is
				// handled while this request is still running.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Message m = new Message();
						m.what=4;
						handler.sendMessage(m);
					}
				}).start();
				List<NameValuePair> list=new ArrayList<NameValuePair>();
				list.add(getValue("ts",ts));
				list.add(getValue("itemid",itemid));
				list.add(getValue("count",count));
				list.add(getValue("ticket",ticket));
				list.add(getValue("zy",zy));
				list.add(getValue("zs",zs));
				list.add(getValue("dir",dir));
				list.add(getValue("buyType",buyType));
				list.add(getValue("price",price));
				list.add(getValue("payType",payType));
				list.add(getValue("spread",spread));
				// Only the p_type 0 endpoint receives intoType=1.
				if(p_type==0){
				list.add(getValue("intoType","1"));
				}
				RequestEntity entity=new RequestEntity();
				entity.setContext(mContext);
				entity.setEntity(BuyResp.class);
				entity.setList(list);
				entity.setType(2);
				if(p_type==1){
					entity.setUrl("https://trade.example/app/appClient/appBuy");
					Log.e("buyOrderurl", "https://trade.example/app/appClient/appBuy?"+"ts="+StringUtils.setDateTime()+"&itemid="+itemid+"&count="+count+"&ticket="+ticket+"&zy="+zy+"&zs="+zs+"&buyType="+buyType+"&dir="+dir+"&price="+price+"&payType="+payType+"&intoType="+1);

				}else if(p_type==0){
					entity.setUrl("https://trade.example/app/h5/buy");
					Log.e("buyOrderurl", "https://trade.example/app/h5/buy?"+"ts="+StringUtils.setDateTime()+"&itemid="+itemid+"&count="+count+"&ticket="+ticket+"&zy="+zy+"&zs="+zs+"&buyType="+buyType+"&dir="+dir+"&price="+price+"&payType="+payType);
				}
				  
				// buyResp is left for updateUI to read.
				buyResp=(BuyResp) BaseService.getData(entity);
			}

			@Override
			public void doTaskAsNoNetWork(Message msg) throws Exception {
				
				
			}
		}
	}
