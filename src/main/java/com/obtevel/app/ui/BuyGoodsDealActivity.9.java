package com.obtevel.app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.LoginNewActivity;
import com.obtevel.app.kline.view.GetLineData;
import com.obtevel.app.kline.view.KChartsView;
import com.obtevel.app.kline.view.TimesView;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

/*
 * Click handling for the buy-goods screen: buy/sell buttons, quantity adjustment,
 * timeframe and indicator selection.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN) 
public class BuyGoodsDealActivity extends Activity implements View.OnClickListener {
	Context mContext;
	KChartsView kchartsview5op;
	TimesView my_charts_timeop;
	TextView time, open, close, hi, low, rata;
	private EditText edtcount;
	TextView spinner1, spinner5, spinner15, spinner30, spinner60;
	private TextView choicezhibiao;
	String zhibiaotitle;
	String lincode;
	String klinenum;
	private RelativeLayout buyview;// 买入布局
	LinearLayout ll;
	String buyDir;// 买入方向 U 买涨 D 买跌
	private TextView baozhengjin;

	float ratio;
	private String payTypes = "0";

	private PopupWindow popupWindow;
	private TextView buytime;
	String type;
	private TextView tv_zhang;
	private TextView tv_die;
	private TextView zhangprice;
	private TextView dieprice;
	private TextView btzhang;
	private TextView btdie;
	private TextView btdanjia;
	private TextView shouxufei;
	private EditText et_xianjia;
	private CheckBox cb_xianjia;
	private EditText et_diancha;
	private CheckBox cb_diancha;
	private ImageView img_min_up;
	private double baozj;
	private double shouxf;
	float flprice;
	int limit_high; //限价 最高值
	int limit_low;//限价 最低值

	float unitValue;
	int buyPrice;// 保证金价钱
	int p_type;
	float buyServiceFee;// 手续费
	int numMax;
	int numVal;
	int spreadCount = 6;
	String diancha_s = "0";
	long endtime = 0L;

	/**
	 * Listener for the indicator popup, the timeframe popup, the up/down buttons, the quantity
	 * buttons and the order button. It shares the activity's fields, so the selections made here
	 * are read by later clicks.
	 */
	class OnClickList implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// The indicator cases only retitle both charts and store zhibiaotitle, so timeframe
			// fetches keep the chosen indicator.
			case R.id.spinner_zhibiaochengjiao:
				zhibiaotitle = "VOL";
				choicezhibiao.setText(zhibiaotitle);
				my_charts_timeop.setTitle(zhibiaotitle);
				kchartsview5op.setTitle(zhibiaotitle);
				choicezhibiao.setTextColor(getResources().getColor(
						R.color.bg_colors));
				popupWindow.dismiss();
				break;

			case R.id.spinner_zhibiao1:
				zhibiaotitle = "MACD";
				choicezhibiao.setText("MACD");
				my_charts_timeop.setTitle(zhibiaotitle);
				kchartsview5op.setTitle(zhibiaotitle);
				popupWindow.dismiss();
				choicezhibiao.setTextColor(getResources().getColor(
						R.color.bg_colors));
				break;
			case R.id.spinner_zhibiao2:
				choicezhibiao.setText("KDJ");
				popupWindow.dismiss();
				zhibiaotitle = "KDJ";
				kchartsview5op.setTitle(zhibiaotitle);
				my_charts_timeop.setTitle(zhibiaotitle);
				choicezhibiao.setTextColor(getResources().getColor(
						R.color.bg_colors));
				break;
			case R.id.spinner_zhibiao3:
				choicezhibiao.setText("BOLL");
				popupWindow.dismiss();
				zhibiaotitle = "BOLL";
				kchartsview5op.setTitle(zhibiaotitle);
				my_charts_timeop.setTitle(zhibiaotitle);
				choicezhibiao.setTextColor(getResources().getColor(
						R.color.bg_colors));
				break;
			case R.id.spinner_zhibiao4:
				choicezhibiao.setText("RSI");
				choicezhibiao.setTextColor(getResources().getColor(
						R.color.bg_colors));
				popupWindow.dismiss();
				zhibiaotitle = "RSI";
				kchartsview5op.setTitle(zhibiaotitle);
				my_charts_timeop.setTitle(zhibiaotitle);
				break;

			case R.id.spinner_text1:
				// Each timeframe choice stores its code in type and starts a new GetLineData
				// fetch. The current indicator title is then reapplied to the K-line view.
				buytime.setText(spinner1.getText().toString());
				type = "kmi1";
				new GetLineData(mContext, lincode, type, klinenum, "0", type,
						kchartsview5op, my_charts_timeop, buyview, ll, time,
						open, close, hi, low, rata, p_type, ratio).execute();
				kchartsview5op.setTitle(zhibiaotitle);
				popupWindow.dismiss();
				StringUtils.setImgBackground(mContext, img_min_up, R.drawable.img_buy_down);
				break;

			case R.id.spinner_text5:
				buytime.setText(spinner5.getText().toString());
				type = "kmi5";
				new GetLineData(mContext, lincode, type, klinenum, "0", type,
						kchartsview5op, my_charts_timeop, buyview, ll, time,
						open, close, hi, low, rata, p_type, ratio).execute();
				kchartsview5op.setTitle(zhibiaotitle);
				popupWindow.dismiss();
				StringUtils.setImgBackground(mContext, img_min_up, R.drawable.img_buy_down);
				break;

			case R.id.spinner_text15:
				popupWindow.dismiss();
				buytime.setText(spinner15.getText().toString());
				type = "kmi15";
				new GetLineData(mContext, lincode, type, klinenum, "0", type,
						kchartsview5op, my_charts_timeop, buyview, ll, time,
						open, close, hi, low, rata, p_type, ratio).execute();
				kchartsview5op.setTitle(zhibiaotitle);
				StringUtils.setImgBackground(mContext, img_min_up, R.drawable.img_buy_down);
				break;
			case R.id.spinner_text30:
				popupWindow.dismiss();
				buytime.setText(spinner30.getText().toString());
				type = "kmi30";
				new GetLineData(mContext, lincode, type, klinenum, "0", type,
						kchartsview5op, my_charts_timeop, buyview, ll, time,
						open, close, hi, low, rata, p_type, ratio).execute();
				kchartsview5op.setTitle(zhibiaotitle);
				StringUtils.setImgBackground(mContext, img_min_up, R.drawable.img_buy_down);
				break;

			case R.id.spinner_text60:
				popupWindow.dismiss();
				buytime.setText(spinner60.getText().toString());
				// The 60-minute entry uses code "kh1" rather than a "kmi" code.
				type = "kh1";
				new GetLineData(mContext, lincode, type, klinenum, "0", type,
						kchartsview5op, my_charts_timeop, buyview, ll, time,
						open, close, hi, low, rata, p_type, ratio).execute();
				kchartsview5op.setTitle(zhibiaotitle);
				StringUtils.setImgBackground(mContext, img_min_up, R.drawable.img_buy_down);
				break;
			case R.id.pop_buy_jiacang:

				String countNum = edtcount.getText().toString();
				// An order needs a non-empty, non-zero quantity, otherwise only the quantity toast
				// is shown.
				if (!StringUtils.isEmptyOrNull(countNum) && Integer.valueOf(countNum) != 0) {
					

					if (StringUtils.isEmptyOrNull(buyDir)) {

						ActivityUtil
								.showToast(mContext, "请选择交易方向");
					}
					if (cb_xianjia.isChecked()) {
						int num_xj = Integer.valueOf(et_xianjia.getText()
								.toString());
						if (limit_low > num_xj && limit_high < num_xj) {
							ActivityUtil.showToast(mContext,
									"输入价格不符合，请重新输入！");
							return;
						}
					}
					if (cb_diancha.isChecked()) {
							// 判断点差
							String dianc = et_diancha.getText().toString().trim();
							if(StringUtils.isEmptyOrNull(dianc)){
								diancha_s = "0";
							}else{
								
								int dian = Integer.valueOf(dianc);
								// The spread is accepted from 0 to 15 inclusive. An empty field
								// stores "0", and only a valid value replaces diancha_s.
								if (dian < 0 || dian > 15) {
									ActivityUtil.showToast(mContext,
											"点差范围0-15，请重新输入");
									return;
								} else {
									diancha_s = dianc;
								}
							}
					}
					
					// Only p_type 1 checks the saved hour setting. A setting of 0 always goes to
					// showDialogPwd. If isHour throws, the exception is printed and neither dialog
					// appears.
					if (p_type == 1) {
						if (PreferenceHelper.getHour(mContext) != 0) {
							try {
								if (StringUtils.isHour(endtime,
										PreferenceHelper.getHour(mContext))) {
									showDialog1();
								} else {
									showDialogPwd();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							showDialogPwd();
						}
					} else {
						showDialog1();
					}
				} else {
					ActivityUtil.showToast(mContext, "请输入购买手数");
				}

				break;

			case R.id.buy_maizhang_bottom:
				// 如果没有登陆
				if (StringUtils.isEmptyOrNull(PreferenceHelper
						.getToken(mContext))) {
					Intent mIntent = new Intent(mContext, LoginNewActivity.class);
					mContext.startActivity(mIntent);
				} else {
					// The chosen direction is kept in buyDir for the later order click.
					buyDir = "U";
					if (p_type == 1) {
						if (cb_xianjia.isChecked()) {
							String xj = et_xianjia.getText().toString().trim();
							if (StringUtils.isEmptyOrNull(xj)) {
								ActivityUtil.showToast(mContext, "请输入限价单价格");
								return;
							}
							// Margin and fee for a limit order are percentages of the entered
							// limit price per unit. For example, xj=200, buyPrice=10, unitValue=1
							// gives baozj = 200*10*0.01*1 = 20.0.
							baozj = Integer.valueOf(xj) * buyPrice * 0.01
									* unitValue;
							shouxf = Integer.valueOf(xj) * buyServiceFee * 0.01
									* unitValue;
						} else {
							// A market buy-up prices from the current price plus spreadCount. With
							// flprice=100, spreadCount=6, buyPrice=10 and unitValue=1, baozj =
							// 106*10*0.01 = 10.6, which shows 31.8 for 3 lots.
							baozj = (flprice + spreadCount) * buyPrice * 0.01
									* unitValue;
							shouxf = (flprice + spreadCount) * buyServiceFee
									* 0.01 * unitValue;
						}
						
						// Totals are the per-lot value times the quantity field, so that field
						// must hold digits or parseInt throws.
						baozhengjin.setText(StringUtils.todouble(baozj*Integer.parseInt(edtcount.getText().toString())));
						shouxufei.setText(StringUtils.todouble(shouxf*Integer.parseInt(edtcount.getText()
								.toString())));
					} else {
						// When p_type is not 1, margin is a fixed amount per lot. For example,
						// buyPrice=50 and 3 lots give 150.
						baozhengjin.setText(buyPrice
								* Integer.parseInt(edtcount.getText()
										.toString()) + "");
						shouxufei.setText(StringUtils.toFloats(Float
								.valueOf(buyServiceFee)
								* Integer.parseInt(edtcount.getText()
										.toString()))+ "");
					}

					// bottom_zhangdie增加涨的背景

					if (PreferenceHelper.SavaModel(BuyGoodsDealActivity.this).equals("night")) {

						btzhang.setBackgroundResource(R.drawable.btn_click_die_night);
						btdie.setBackgroundResource(R.drawable.btn_default_die_1_night);
						btdanjia
								.setBackgroundResource(R.drawable.btn_default_die_1_night);
					} else {
						btzhang.setBackgroundResource(R.drawable.btn_click_zhang_1);
						btdie.setBackgroundResource(R.drawable.btn_default_die);
					}

					dieprice.setTextColor(getResources().getColor(
							R.color.blackae));

					tv_die.setTextColor(getResources().getColor(
							R.color.blackae));
					tv_zhang.setTextColor(getResources().getColor(
							R.color.redfd));
					zhangprice.setTextColor(getResources().getColor(
							R.color.redfd));
				}
				break;

			case R.id.buy_maidie_bottom:
				if (StringUtils.isEmptyOrNull(PreferenceHelper
						.getToken(mContext))) {
					Intent mIntent = new Intent(mContext, LoginNewActivity.class);
					mContext.startActivity(mIntent);
				} else {
					buyDir = "D";
					if (p_type == 1) {
						if (cb_xianjia.isChecked()) {
							String xj = et_xianjia.getText().toString().trim();
							if (StringUtils.isEmptyOrNull(xj)) {
								ActivityUtil.showToast(mContext, "请输入限价单价格");
								return;
							}
							baozj = Integer.valueOf(xj) * buyPrice * 0.01
									* unitValue;
							shouxf = Integer.valueOf(xj) * buyServiceFee * 0.01
									* unitValue;
						} else {
							// A market buy-down uses flprice with no spreadCount added, unlike the
							// buy-up branch.
							baozj = flprice * buyPrice * 0.01 * unitValue;
							shouxf = flprice * buyServiceFee * 0.01 * unitValue;
						}
						baozhengjin.setText(StringUtils.todouble(baozj * Integer.parseInt(edtcount.getText()
								.toString())));
						shouxufei.setText(StringUtils.todouble(shouxf * Integer.parseInt(edtcount.getText()
								.toString())));
					} else {
						baozhengjin.setText(buyPrice
								* Integer.parseInt(edtcount.getText()
										.toString()) + "");
						
							shouxufei.setText(StringUtils.toFloats(Float
									.valueOf(buyServiceFee)
									* Integer.parseInt(edtcount
											.getText().toString()))
									+ "");
					}
					// bottom_zhangdie增加跌的背景

					if (PreferenceHelper.SavaModel(BuyGoodsDealActivity.this).equals("night")) {
						btzhang.setBackgroundResource(R.drawable.btn_default_die_1_night);
						btdie.setBackgroundResource(R.drawable.btn_click_die_night);
						btdanjia
								.setBackgroundResource(R.drawable.btn_default_die_1_night);
					} else {
						btdie.setBackgroundResource(R.drawable.btn_click_die_1);
						btzhang.setBackgroundResource(R.drawable.btn_default_zhang);
					}

					zhangprice.setTextColor(getResources().getColor(
							R.color.blackae));
					tv_zhang.setTextColor(getResources()
							.getColor(R.color.blackae));

					tv_die.setTextColor(getResources()
							.getColor(R.color.green5c));

					dieprice.setTextColor(getResources().getColor(
							R.color.green5c));
				}
				break;

			case R.id.buy_bottom_max_tv:
				// With a limit order checked, the quantity buttons refuse to act until a limit
				// price is entered.
				if (cb_xianjia.isChecked()) {
					if(StringUtils.isEmptyOrNull(et_xianjia.getText().toString().trim())){
						ActivityUtil.showToast(BuyGoodsDealActivity.this, "请输入限价购买价格");
						return;
					}
				}
				// The max button resets the pay type to "0" before filling in numMax, while the
				// +/- buttons reuse payTypes.
				choicePaytype("0");
				edtcount.setText(numMax + "");
				break;
			case R.id.buy_bottom_min_img:
				if (cb_xianjia.isChecked()) {
					if(StringUtils.isEmptyOrNull(et_xianjia.getText().toString().trim())){
						ActivityUtil.showToast(BuyGoodsDealActivity.this, "请输入限价购买价格");
						return;
					}
				}
				choicePaytype(payTypes);
				if (StringUtils.isEmptyOrNull(edtcount.getText().toString())) {
					ActivityUtil.showToast(mContext, "请输入购买手数");
					return;
				}
				// Decrementing stops at 0, so 0 becomes 0 rather than -1.
				int minnum = Integer.valueOf(edtcount.getText().toString()) - 1;

				if (minnum < 0) {
					minnum = 0;
				}

				edtcount.setText(minnum + "");

				break;
				
			case R.id.buy_bottom_max_img:

				if (cb_xianjia.isChecked()) {
					if(StringUtils.isEmptyOrNull(et_xianjia.getText().toString().trim())){
						ActivityUtil.showToast(BuyGoodsDealActivity.this, "请输入限价购买价格");
						return;
					}
				}
				choicePaytype(payTypes);
				// toIntt is given 0 as the fallback, so the + button works from an empty field and
				// gives 1.
				int addnum = StringUtils.toIntt(edtcount.getText().toString(), 0) + 1;

				// The count is capped at numMax. When numMax equals numVal the cap comes from the
				// balance, which decides which toast is shown.
				if (addnum > numMax) {
					if (numMax == numVal) {
						ActivityUtil.showToast(mContext, "用户余额不足");
					} else {
						ActivityUtil.showToast(mContext, "超出可购买数量");
					}
					addnum = numMax;
				}

				edtcount.setText(addnum + "");
				break;

			}
		}
	}
}
