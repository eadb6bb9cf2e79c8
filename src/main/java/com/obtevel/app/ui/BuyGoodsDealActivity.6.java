package com.obtevel.app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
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
import com.obtevel.app.beans.MyKTimeEvent;
import com.obtevel.app.beans.MyLandEvent;
import com.obtevel.app.https.GetLineTime;
import com.obtevel.app.kline.view.GetLineData;
import com.obtevel.app.kline.view.KChartsView;
import com.obtevel.app.kline.view.TimesView;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.MyEditTextWacth;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Trading screen. It shows time-line and K-line charts, confirms orders, and sets stop-loss and
 * take-profit on an order.
 */
@TargetApi(16)
public class BuyGoodsDealActivity extends Activity implements View.OnClickListener {

	private RelativeLayout buyview;
	private TextView buytime;
	Timer timer;

	private TextView onetime, curPrice;
	private CheckBox cb_xianjia;
	private ImageView img_min_up;
	private EditText edtcount, edtsun, edtying;
	private TextView num, textprice;
	private EditText et_xianjia;
	private Button btnsava;

	private Dialog dialog2;

	TextView close, open, hi, low, rata, myviewrata, myviewprice, myviewtime;
	RelativeLayout buytimeview;
	LinearLayout ll;
	KChartsView kchartsview5op;
	TimesView my_charts_timeop;
	MyEditTextWacth zhisunwatcher = null;
	MyEditTextWacth zhiyingwatcher = null;
	String klinenum;
	String lincode;
	String type; // K线类型
	float ratio;
	float flprice;
	int p_type;
	String strzuoshou;
	private String strjinkai1;

	private Dialog dialog;
	TextView pop_cancel, pop_ok;

	String buyDir;
	Context mContext;
	View dView;
	View llview3, llview4, llview5;
	private TextView choicezhibiao, buy_kd, buy_kw, buy_km;
	TextView time;

	String title = "中海油";
	String itemId;
	String diancha_s = "0";
	int sb_zy, sb_zs;
	int floatLimit;
	String ticketId = "0";
	private ImageView imgmybuyDir;
	private TextView name;
	private String payTypes = "0";
	private String accountType;

	/**
	 * 弹出Dialog框,用于确认交易
	 */
	private void showDialog1() {
		dialog = new Dialog(this, R.style.Theme_Light_Dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_item_buy, null);
		pop_cancel = (TextView) view.findViewById(R.id.dialog_cancle);// 取消下单
		pop_ok = (TextView) view.findViewById(R.id.dialog_ok);// 确认下单
		// Only the two buttons close this dialog, so the order is either sent or cancelled
		// explicitly.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		pop_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		pop_ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (p_type == 1) {
					// The checkbox picks the price source: the et_xianjia text with flag "1", or
					// the current price with flag "0" and diancha_s as the last argument.
					if (cb_xianjia.isChecked()) {
						new OperationOrder(mContext, StringUtils.setDateTime(), itemId,
								edtcount.getText().toString(), buyDir,
								ticketId, "", "", "1", et_xianjia
										.getText().toString(), payTypes, "0").execute();
					} else {
						new OperationOrder(mContext, StringUtils.setDateTime(), itemId,
								edtcount.getText().toString(), buyDir,
								ticketId, "", "", "0", curPrice
										.getText().toString(), payTypes, diancha_s).execute();
					}
				} else {
					// For any p_type other than 1, the stored sb_zy and sb_zs values go with the
					// order.
					new OperationOrder(mContext,
							StringUtils.setDateTime(), itemId, edtcount
									.getText().toString(), buyDir,
									ticketId, String.valueOf(sb_zy), String
									.valueOf(sb_zs), "0",
									curPrice.getText().toString(), payTypes, "0").execute();
				}
			}
		});
	}

	/**
	 * 弹出Dialog框,用于确认交易
	 */
	private void showDialogs(final float price_jun, final String orderid, final String ord_type) {
		dialog2 = new Dialog(this, R.style.Theme_Light_Dialog1);
		// Must run before the fields below are set, since it inflates a new dView and reassigns
		// name, num, textprice, edtsun, edtying and btnsava.
		initDialogView();
		name.setText(title);
		num.setText(edtcount.getText().toString());
		textprice.setText(("" + price_jun));
		dialog2.setContentView(dView);
		dialog2.show();
		if (buyDir.equals("U")) {
			imgmybuyDir.setImageResource(R.drawable.img_zhang);
			// The hints sit floatLimit either side of price_jun. With price_jun 100 and floatLimit
			// 2, a "U" order shows take-profit ">102.0" and stop-loss "<98.0", and "D" swaps the
			// two fields.
			edtying.setHint(">" + (floatLimit + price_jun));
			edtsun.setHint("<" + (price_jun - floatLimit));
		} else {
			imgmybuyDir.setImageResource(R.drawable.img_die);
			edtsun.setHint(">" + (floatLimit + price_jun));
			edtying.setHint("<" + (price_jun - floatLimit));
		}
		zhisunwatcher = new MyEditTextWacth(mContext, edtsun);
		zhiyingwatcher = new MyEditTextWacth(mContext, edtying);

		edtsun.removeTextChangedListener(zhisunwatcher);
		edtsun.addTextChangedListener(zhisunwatcher);
		edtying.removeTextChangedListener(zhiyingwatcher);
		edtying.addTextChangedListener(zhiyingwatcher);
		btnsava.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Float zs, zy;
				// An empty field counts as 0, and 0 means "not set". Text that is not a number
				// makes Float.valueOf throw NumberFormatException.
				if (!StringUtils.isEmptyOrNull(edtsun.getText().toString())) {
					zs = Float.valueOf(edtsun.getText().toString());
				} else zs = (float) 0;
				if (!StringUtils.isEmptyOrNull(edtying.getText().toString())) {
					zy = Float.valueOf(edtying.getText().toString());
				} else zy = (float) 0;
				// On an invalid price the toast is shown and the dialog stays open
				if (buyDir.equals("U")) {
					if ((zy == 0) && (zs == 0)) {// 都不填
						new ChangOrders(mContext, orderid, "0", "0", ord_type).execute();
					} else if (zy == 0) {
						if (zs != 0) {
							// For "U", a lone stop-loss is accepted only when it is below
							// price_jun + floatLimit, e.g. below 102 for price 100 and limit 2.
							if (!(zs < (price_jun + floatLimit))) {
								ActivityUtil.showToast(mContext, "您输入的止损单价小于" + "最小浮动比率");
								return;
							} else {
								new ChangOrders(mContext, orderid, edtsun.getText()
										.toString(), "0", ord_type).execute();
							}
						}
					} else if (zs == 0) {
						if (zy != 0) {
							// For "U", a lone take-profit is accepted only when it is above
							// price_jun + floatLimit.
							if (!((zy > (price_jun + floatLimit)))) {
								ActivityUtil.showToast(mContext, "您输入的止盈单价小于" + "最小浮动比率");
								return;
							} else {
								new ChangOrders(mContext, orderid, "0",
										edtying.getText().toString(), ord_type).execute();
							}
						}
					} else {
						if (!((zy > (price_jun + floatLimit)))
								|| !((zs < (price_jun + floatLimit)))) {
							ActivityUtil
									.showToast(mContext, "您输入的止盈止损单价小于" + "最小浮动比率");
							return;
						} else {
							new ChangOrders(mContext, orderid, edtsun.getText()
									.toString(), edtying.getText().toString(), ord_type).execute();
						}
					}
				} else if (buyDir.equals("D")) {
					if ((zy == 0) && (zs == 0)) {// 都不填
						new ChangOrders(mContext, orderid, "0", "0", ord_type).execute();
					} else if (zy == 0) {
						if (zs != 0) {
							// For "D", a lone stop-loss must be above price_jun + floatLimit, and
							// a lone take-profit must be below price_jun - floatLimit.
							if ((zs > (price_jun + floatLimit))) {
								new ChangOrders(mContext, orderid, edtsun.getText()
										.toString(), "0", ord_type).execute();
							} else {
								ActivityUtil.showToast(mContext, "您输入的止损单价小于" + "最小浮动比率");
								return;
							}
						}
					} else if (zs == 0) {
						if (zy != 0) {
							if (zy < (price_jun - floatLimit)) {
								new ChangOrders(mContext, orderid, "0",
										edtying.getText().toString(), ord_type).execute();
							} else {
								ActivityUtil.showToast(mContext, "您输入的止盈单价小于" + "最小浮动比率");
								return;
							}
						}
					} else {
						// With both set for "D", take-profit must be below price_jun + floatLimit
						// and stop-loss above it.
						if (!((zy < (price_jun + floatLimit)))
								|| !((zs > (price_jun + floatLimit)))) {
							ActivityUtil
									.showToast(mContext, "您输入的止盈止损单价小于" + "最小浮动比率");
							return;
						} else {
							new ChangOrders(mContext, orderid, edtsun.getText()
									.toString(), edtying.getText().toString(), ord_type).execute();
						}
					}
				}
				// Reached after a request is sent, or when buyDir is neither "U" nor "D"; in that
				// case the dialog closes without sending anything.
				dialog2.dismiss();
			}
		});

	}

	private void initDialogView() {
		dView = LayoutInflater.from(this).inflate(
				R.layout.copy_dialog_order_queren, null);

		btnsava = (Button) dView.findViewById(R.id.queren_save);
		edtying = (EditText) dView.findViewById(R.id.queren_zhiying);
		edtsun = (EditText) dView.findViewById(R.id.queren_zhisun);

		imgmybuyDir = (ImageView) dView.findViewById(R.id.buy_bottom_zhang_die);
		name = (TextView) dView.findViewById(R.id.dialog_order_name);
		num = (TextView) dView.findViewById(R.id.dialog_order_num);
		textprice = (TextView) dView.findViewById(R.id.dialog_order_price);
	}

	class MyTimeTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the timer thread, so it only posts a message and leaves all view work to
			// handler.
			Message msg = new Message();
			msg.what = 5;
			handler.sendMessage(msg);
		}

	}

	class Task extends TimerTask {

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 0;

			handler.sendMessage(msg);

		}

	}

	public void onEventMainThread(MyKTimeEvent kmessage) {

		int postion = kmessage.getPosition();
		String model = kmessage.getStrtime();

		// Only position 1 triggers a reload, and only for the "timelinetype" or "klinetype"
		// models; anything else is ignored.
		if (postion == 1) {
			if (!StringUtils.isEmptyOrNull(model)) {
				if (model.equals("timelinetype")) {
					new GetLineTime(mContext, lincode, type, klinenum, "0", "time",
							kchartsview5op, my_charts_timeop, buyview, ll, buytimeview,
							myviewtime, myviewprice, myviewrata, strzuoshou, flprice,p_type, ratio).execute();
				} else if (model.equals("klinetype")) {// K线图
					new GetLineTime(mContext, lincode, type, klinenum, "0", type,
							kchartsview5op, my_charts_timeop, buyview, ll, time, open,
							close, hi, low, rata, p_type,ratio).execute();

				}
			}
		}
	}

	public void onEventMainThread(MyLandEvent event) {

		String strzhibiaotitle = event.getZhibiaotitle();
		String strtype = event.getType();
		// A null or empty type is ignored and leaves the chart as it is.
		if (!StringUtils.isEmptyOrNull(strtype)) {
			if (strtype.equals("time")) {
				this.clearButtonbg();
				onetime.setTextColor(getResources().getColor(R.color.bg_colors));
				buytime.setText("分钟");
				choicezhibiao.setText(strzhibiaotitle);
				type = strtype;
				new GetLineData(mContext, lincode, type, klinenum, "0", type,
						kchartsview5op, my_charts_timeop, buyview, ll, buytimeview,
						myviewtime, myviewprice, myviewrata, strzuoshou, flprice,p_type, ratio, strjinkai1).execute();
				kchartsview5op.setTitle(strzhibiaotitle);
				
			} else {

				this.clearButtonbg();
				buytime.setTextColor(getResources().getColor(R.color.bg_colors));
				StringUtils.setImgBackground(BuyGoodsDealActivity.this, img_min_up, R.drawable.img_buy_down);
				choicezhibiao.setText(strzhibiaotitle);
				type = strtype;
				new GetLineData(mContext, lincode, type, klinenum, "0", type,
						kchartsview5op, my_charts_timeop, buyview, ll, time, open,
						close, hi, low, rata, p_type,ratio).execute();
				kchartsview5op.setTitle(strzhibiaotitle);
				// Minute types relabel buytime. "kd", "kw" and "km" instead highlight their own
				// tab after clearButtonbg has run, and other types change only the indicator.
				if (type.equals("kmi5")) {
					buytime.setText("5分钟");
				} else if (type.equals("kmi15")) {
					buytime.setText("15分钟");
				} else if (type.equals("kmi30")) {
					buytime.setText("30分钟");
				} else if (type.equals("kh1")) {
					buytime.setText("60分钟");
				} else if (type.equals("kd")) {
					llview3.setBackgroundColor(getResources().getColor(
							R.color.bg_colors));
					buy_kd.setTextColor(getResources()
							.getColor(R.color.bg_colors));
				} else if (type.equals("kw")) {
					llview4.setBackgroundColor(getResources().getColor(
							R.color.bg_colors));
					buy_kw.setTextColor(getResources()
							.getColor(R.color.bg_colors));
				} else if (type.equals("km")) {
					llview5.setBackgroundColor(getResources().getColor(
							R.color.bg_colors));
					buy_km.setTextColor(getResources()
							.getColor(R.color.bg_colors));
				}
			}
			
		}

	}

	@Override
	public void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		// The null check keeps a second resume from scheduling the tasks twice.
		if (timer == null) {
			timer = new Timer();
			MyTimeTask time = new MyTimeTask();
			Task task = new Task();
			// Both tasks start after 500 ms. Task posts what=0 every 5 s and MyTimeTask posts
			// what=5 every second.
			timer.schedule(task, 500, 5000);
			timer.schedule(time, 500, 1000);
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Cleared on every restart and reloaded by GetAccountInfo only when a token is stored.
		accountType = null;
		if(!StringUtils.isEmptyOrNull(PreferenceHelper.getToken(BuyGoodsDealActivity.this))){
			new GetAccountInfo(mContext, "0").execute();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (timer != null) {

			// A cancelled java.util.Timer cannot take new tasks, so the field is cleared and
			// onResume builds a fresh one.
			timer.cancel();
			timer = null;
		}

	}

	Dialog dialog_sm;
	TextView sm_cancel;
	TextView sm_rz;

	private void showKaihu() {
		dialog_sm = new Dialog(this, R.style.Theme_Light_Dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_shiming, null);
		sm_cancel = (TextView) view.findViewById(R.id.dialog_sm_cancle);
		sm_rz = (TextView) view.findViewById(R.id.dialog_sm_ok);
		dialog_sm.setContentView(view);
		dialog_sm.show();
		sm_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_sm.dismiss();
			}
		});
		sm_rz.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_sm.dismiss();
				Intent intent = new Intent(BuyGoodsDealActivity.this,
						BindCardActivity.class);
				// BindCardActivity is opened with type "0".
				intent.putExtra("type", "0");
				BuyGoodsDealActivity.this.startActivity(intent);
			}
		});
	}
}
