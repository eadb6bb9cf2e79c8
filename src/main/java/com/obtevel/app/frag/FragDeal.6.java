package com.obtevel.app.frag;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.BindCardActivity;
import com.obtevel.app.activity.BindCardOpenAccount;
import com.obtevel.app.beans.MyEvent;
import com.obtevel.app.beans.MyKTimeEvent;
import com.obtevel.app.https.GetLineTime;
import com.obtevel.app.kline.view.KChartsView;
import com.obtevel.app.kline.view.TimesView;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.MyEditTextWacth;
import com.obtevel.app.utils.StringUtils;

import de.greenrobot.event.EventBus;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragDeal extends Fragment implements View.OnClickListener {
	Context mContext;


	private TextView curPrice, zhangprice,dieprice;
	String title;
	int numMax;
	float flprice;
	String itemId, strzuoshou;
	// 涨 跌 辅助变量
  
	private TextView textprice, name, num;
	private EditText  edtcount;
	private EditText edtying, edtsun ;
	private CheckBox cb_xianjia;
	TextView pop_ok, pop_cancel;
	// 设置止盈止损窗口
	private Dialog dialog2;
	View dView;
	private ImageView imgmybuyDir;
    //市价  （涨 跌小面板）
	private TextView tv_shijia_price;
	private EditText et_xianjia;
	private double baozj, shouxf;
	float unitValue,buyServiceFee;
	int  buyPrice, floatLimit, buylimit,sb_zy, sb_zs,numVal;
    Float balance;
	String bankCode,buyDir;
	String bankName;
	Dialog dialog_sm;
	TextView sm_cancel, sm_rz;
	String bankCard, bankMobile,diancha_s = "0";
	public String lincode="Ag";
	String userName,idCard,  bankProvince,  bankCity;
	TextView kaihu_cancel, kaihu_rz;
	Dialog dialog_kaihu;
	private int value;
	
	RelativeLayout buytimeview;
  
	// K线变量

	private KChartsView kchartsview5op;
	private TimesView my_charts_timeop;
	private LinearLayout ll;
	private RelativeLayout buyview;
	String klinenum;
	int spreadCount = 6;//涨跌幅度
	TextView time,open,close,hi,low,rata,myviewprice,myviewrata,myviewtime;
	String type;
	Timer timer;
	
	public void onEventMainThread(MyKTimeEvent event) {
		int postion = event.getPosition();
		String model = event.getStrtime();
		// Only position 0 reacts. "timelinetype" redraws the time chart and "klinetype" redraws
		// the K-line with the current type.
		if (postion == 0) {
			if (model.equals("timelinetype")) {
				new GetLineTime(mContext, lincode, type, klinenum, "0",
						"time", kchartsview5op, my_charts_timeop, buyview, ll,
						buytimeview,myviewtime,myviewprice,myviewrata, strzuoshou,flprice, p_type,ratio).execute();
			} else if (model.equals("klinetype")) {
				new GetLineTime(mContext, lincode, type, klinenum, "0", type,
						kchartsview5op, my_charts_timeop, buyview,ll,
						time,open,close,hi,low,rata, p_type,ratio).execute();

			}
		}
	}

	public void onEventMainThread(MyEvent event) {
		  initModel();
		String model = event.getNone();
		// Values other than "night" or "day" leave the background as it is but still reapply the
		// model. A null value throws here.
		if (model.equals("night")) {
			 
			kchartsview5op.setBackGround(R.color.black24);
			my_charts_timeop.setmBackGround(R.color.black24);
		}  else if (model.equals("day")) {
		
		 
			kchartsview5op.setBackGround(R.color.white);
			my_charts_timeop.setmBackGround(R.color.white);
		}
		kchartsview5op.setModel();
		my_charts_timeop.setModel();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer keeps its tasks from running after the fragment is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Without this, EventBus would keep delivering events to the destroyed fragment.
		EventBus.getDefault().unregister(this);
	}
private void showdefalut(){
	 // Only when p_type is 1 are rise and fall prices and the max count computed; otherwise only
	 // the market price is shown.
	 if (p_type==1) {// 显示涨跌幅
			zhangprice.setText(""+StringUtils.getInt(String.valueOf(flprice + spreadCount)));
			dieprice.setText(""+StringUtils.getInt(String.valueOf(flprice)));
			if (buyDir.equals("U")) {// 涨
				// A rise prices margin and fee on flprice plus spreadCount, and a fall prices them
				// on flprice alone, matching the two prices shown above.
				baozj = ((flprice + spreadCount) * buyPrice * 0.01 * unitValue) ;
				shouxf =(flprice + spreadCount)*buyServiceFee*0.01*unitValue;
			}else{
				baozj = (flprice * buyPrice * 0.01 * unitValue) ;
				shouxf = flprice*buyServiceFee*0.01*unitValue;
			}

			getMaxnum();
		} else {
			tv_shijia_price.setText(String.valueOf( flprice ));
		}
}
	  private void getMaxnum(){
		// 可买的最大数量
		  numVal=(int)Math.floor(balance/(baozj+shouxf));
		  // With nothing bought yet, countValue stays 0, so the remaining limit is the whole
		  // buylimit.
		  value=buylimit-countValue;
		 // Every branch keeps the smaller of the affordable count and the remaining limit,
		 // whatever the order type or direction.
		 if (cb_xianjia.isChecked()) {// 是限价单
			if (buyDir.equals("U")) {// 涨
				if ( numVal > value) {// 按照设置数字
					numMax= value;
				} else {// 按照可买的数字
					numMax= numVal;
				}
			}else{// 跌
				if ( numVal > value) {// 按照设置数字
					numMax= value;
				} else {// 按照可买的数字
					numMax= numVal;
				}
			}
			
		} else {// 不是限价单
			if (buyDir.equals("U")) {// 涨
				if (numVal > value) {// 按照设置数字
					numMax= value;
				} else {// 按照可买的数字
					numMax= numVal;
				}
			}else{// 跌
				if ( numVal > value) {// 按照设置数字
					numMax= value;
				} else {// 按照可买的数字
					numMax= numVal;
				}
			}
		}

	  }
	public NameValuePair getValue(String key, String value) {
		NameValuePair nValuePair = new BasicNameValuePair(key, value);
		return nValuePair;
	}

	private Dialog dialog;
	
	private void showDialog1() {
		dialog = new Dialog(getActivity(), R.style.Theme_Light_Dialog); 
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_item_buy, null);
		pop_cancel = (TextView) view.findViewById(R.id.dialog_cancle);
		pop_ok = (TextView) view.findViewById(R.id.dialog_ok);
		// Touching outside does not close this dialog, so it closes only from its buttons or the
		// back key.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();

		pop_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();


			}
		});
		pop_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				// The limit-order branch passes "1", the typed price and "0" as the last value.
				// The market branch passes "0", the displayed current price and diancha_s. When
				// p_type is not 1, sb_zy and sb_zs are sent instead of empty strings.
				if (p_type == 1) {
					if (cb_xianjia.isChecked()) {
						new OperationOrder(getActivity(),
								StringUtils.setDateTime(), itemId, edtcount
										.getText().toString(), buyDir,
										ticketId, "", "", "1", et_xianjia
								.getText().toString(), payTypes, "0").execute();

					} else {// 市价交易
						new OperationOrder(getActivity(),StringUtils.setDateTime(),itemId, edtcount.getText().toString(), buyDir,ticketId, "", "", "0", curPrice.getText().toString(), payTypes, diancha_s).execute();
					}
				} else {
				      new OperationOrder(getActivity(),StringUtils.setDateTime(),
								itemId, edtcount.getText().toString(),
								buyDir, ticketId, String.valueOf(sb_zy),String.valueOf(sb_zs), "0",
								curPrice.getText().toString(), payTypes, "0")
								.execute();

				}
			}
		});

	}  
 int p_type = 0;
 float ratio=1.0F;
 private int countValue = 0;//已买数量缺省为0
 
	private void showDialogs(final int price_jun, final String orderid, final String type) {

		dialog2 = new Dialog(getActivity(), R.style.Theme_Light_Dialog1);
		initDialogView();
		name.setText(title);
		num.setText(edtcount.getText().toString());
		textprice.setText(new StringBuilder(String.valueOf(price_jun)).toString());
		dialog2.setContentView(dView);
		dialog2.show();
 
		if (buyDir.equals("U")) {
			imgmybuyDir.setImageResource(R.drawable.img_zhang);
			// The hints show the allowed side of each bound. For example, price 100 with
			// floatLimit 5 gives ">105" for take-profit and "<95" for stop-loss on a rise, and the
			// two are swapped on a fall.
			edtying.setHint(">" + (floatLimit + price_jun));
			edtsun.setHint("<" + (price_jun - floatLimit));
		} else {
			imgmybuyDir.setImageResource(R.drawable.img_die);
			edtsun.setHint(">" + (floatLimit + price_jun));
			edtying.setHint("<" + (price_jun - floatLimit));
		}
       zhisunwatcher= new MyEditTextWacth(mContext, edtsun);
 	   zhiyingwatcher= new MyEditTextWacth(mContext, edtying);
         edtsun.removeTextChangedListener(zhisunwatcher);
         edtsun.addTextChangedListener(zhisunwatcher);
         edtying.removeTextChangedListener(zhiyingwatcher);
         edtying.addTextChangedListener(zhiyingwatcher);
         
		btnsava.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field counts as 0, which means that side is not set. Non-numeric text
				// throws NumberFormatException from Float.valueOf.
				Float zs,zy;
				if (!StringUtils.isEmptyOrNull(edtsun.getText().toString()) ) {
					zs=Float.valueOf(edtsun.getText().toString());
				}else{
					zs=0f;
				}
				if(!StringUtils.isEmptyOrNull(edtying.getText().toString()) ){
					zy=Float.valueOf(edtying.getText().toString());
				}else{
					zy=0f;
				}
				if (buyDir.equals("U")) {// 涨
					// If both sides are 0, nothing is sent and the dialog still closes.
					if (zy != 0 || zs != 0 ) {// 不同为0
						if (zy == 0) {//止盈为0
							if (zs != 0) {// 止损不为0
								// A failed check shows a toast and returns early, so the dialog
								// stays open for another try.
								if (!(zs < price_jun + floatLimit)) {// 止损的 价格 要小于。。。
									ActivityUtil.showToast(mContext, "您输入的止损单价小于最小浮动比率");

									return;
								}
								// ChangOrders takes the stop-loss text first and the take-profit
								// text second, with "0" for the side left unset. The raw field
								// text is sent, not the parsed floats.
								new ChangOrders(mContext, orderid, edtsun.getText()
												.toString(), "0",type).execute();
							}
						} else if (zs == 0) {//止损为0
							if (zy != 0) {//止盈不为0
								if (zy > price_jun + floatLimit) {
									new ChangOrders(mContext, orderid, "0",edtying.getText().toString(),type).execute();
								} else {
									ActivityUtil.showToast(mContext, "您输入的止盈单价小于最小浮动比率");

									return;
								}

							}
						} else {// 止盈止损都不为0
							if (zy > price_jun + floatLimit && zs < price_jun + floatLimit) {
								// 止盈的价格 要大于
								// 止损的 价格 要小于
								new ChangOrders(mContext, orderid, edtsun
										.getText().toString(), edtying.getText()
										.toString(),type).execute();
							} else {
								ActivityUtil.showToast(mContext, "您输入的止盈止损单价小于最小浮动比率");

								return;
							}
						}
					}
				} else if (buyDir.equals("D")) {// 跌
					if (zy != 0 || zs != 0) {// 不同为0
						if (zy == 0) {//止盈为0
							if (zs != 0) {// 止损不为0
								// For a fall, the stop-loss must be above price_jun + floatLimit.
								if (zs > price_jun + floatLimit) {// 止损的 价格 要大于。。。
									new ChangOrders(mContext, orderid, edtsun.getText()
											.toString(), "0",type).execute();

								} else {
									ActivityUtil.showToast(mContext, "您输入的止损单价小于最小浮动比率");
									return;
								}
							}
						} else if (zs == 0) {//止损为0
							if (zy != 0) {//止盈不为0
								// For a fall, a lone take-profit must be below price_jun -
								// floatLimit.
								if (zy < price_jun - floatLimit) {
									new ChangOrders(mContext, orderid, "0",edtying.getText().toString(),type).execute();

								} else {
									ActivityUtil.showToast(mContext, "您输入的止盈单价小于最小浮动比率");
									return;
								}

							}
						} else {// 止盈止损都不为0
							if (zy < price_jun + floatLimit && zs > price_jun + floatLimit) {
								// 止盈的价格 要小于 止损的 价格 要大于
								new ChangOrders(mContext, orderid, edtsun
										.getText().toString(), edtying.getText()
										.toString(),type).execute();
							} else {
								ActivityUtil.showToast(mContext, "您输入的止盈止损单价小于最小浮动比率");
								return;
							}
						}
					}
				}
				// This is also reached when buyDir is neither "U" nor "D", which closes the dialog
				// without sending.
				dialog2.dismiss();
			}
		});
	}

	private Button btnsava;

	private void initDialogView() {
		// The dialog view is inflated fresh on every call, so the fields always point at the
		// current dialog.
		dView = LayoutInflater.from(getActivity()).inflate(R.layout.copy_dialog_order_queren, null);
		btnsava = (Button) dView.findViewById(R.id.queren_save);
		edtying = (EditText) dView.findViewById(R.id.queren_zhiying);
		edtsun = (EditText) dView.findViewById(R.id.queren_zhisun);
		imgmybuyDir = (ImageView) dView.findViewById(R.id.buy_bottom_zhang_die);
		name = (TextView) dView.findViewById(R.id.dialog_order_name);
		num = (TextView) dView.findViewById(R.id.dialog_order_num);
		textprice = (TextView) dView.findViewById(R.id.dialog_order_price);
	}
	 
	private void showKaihu() {
		dialog_sm = new Dialog(getActivity(), R.style.Theme_Light_Dialog);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_shiming, null);
		sm_cancel = (TextView) view.findViewById(R.id.dialog_sm_cancle);
		sm_rz = (TextView) view.findViewById(R.id.dialog_sm_ok);
		dialog_sm.setContentView(view);
		dialog_sm.show();

		sm_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_sm.dismiss();

			}
		});
		sm_rz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_sm.dismiss();
				Intent intent = new Intent(getActivity(), BindCardActivity.class);
				// Type "0" starts card binding with no user data.
				intent.putExtra("type", "0");
				startActivity(intent);
			}
		});
	}
	private  void kaihu(final String realName){
		dialog_kaihu = new Dialog(getActivity(), R.style.Theme_Light_Dialog);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_shiming_kaihu, null);
		kaihu_cancel = (TextView) view.findViewById(R.id.dialog_kaihu_cancle);
		kaihu_rz = (TextView) view.findViewById(R.id.dialog_kaihu_ok);
		dialog_kaihu.setContentView(view);
		dialog_kaihu.show();

		kaihu_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_kaihu.dismiss();
				 
			}
		});
		kaihu_rz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 dialog_kaihu.dismiss();
				 // A realName of "0" goes to card binding and any other value goes to account
				 // opening. Both get type "1" and the same user and bank extras.
				 if (realName.equals("0")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), BindCardActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("name", userName);
						intent.putExtra("idcard", idCard);
						intent.putExtra("idcard", idCard);
						intent.putExtra("bankCard",bankCard);
						intent.putExtra("bankName",bankName);
						intent.putExtra("bankMobile",bankMobile);
						intent.putExtra("bankProvince",bankProvince);
						intent.putExtra("bankCity",bankCity);
						intent.putExtra("bankCode",bankCode);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(getActivity(), BindCardOpenAccount.class);
						intent.putExtra("type", "1");
						intent.putExtra("name", userName);
						intent.putExtra("idcard", idCard);
						intent.putExtra("idcard", idCard);
						intent.putExtra("bankCard",bankCard);
						intent.putExtra("bankName",bankName);
						intent.putExtra("bankMobile",bankMobile);
						intent.putExtra("bankProvince",bankProvince);
						intent.putExtra("bankCity",bankCity);
						intent.putExtra("bankCode",bankCode);
						startActivity(intent);
					}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// onHiddenChanged is forwarded only while the user-visible hint is true, so a page
		// reported as not visible is not toggled.
		if (getUserVisibleHint()) {
			onHiddenChanged(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			onHiddenChanged(false);
		}
	}

	/* 当fragment的可见状态变化时被调用。 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	  String ticketId = "0";
	private String payTypes = "0";
  
	MyEditTextWacth zhisunwatcher=null;
	MyEditTextWacth zhiyingwatcher=null;
		  
}
