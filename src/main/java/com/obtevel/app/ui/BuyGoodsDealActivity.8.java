package com.obtevel.app.ui;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.PriceResp;
import com.obtevel.app.kline.view.GetLineData;
import com.obtevel.app.kline.view.KChartsView;
import com.obtevel.app.kline.view.TimesView;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BuyGoodsDealActivity extends Activity implements View.OnClickListener{
	Context mContext;
	PriceResp priceResp;
	Handler handler;
	String strzuoshou;// 昨收
	private String strjinkai1;// 今开
	private Float chajia;
	private TextView et_limit_min;
	private TextView et_limit_max;
	RelativeLayout buytimeview;
	private RelativeLayout buyview;
	private EditText et_xianjia;
	private EditText edtcount;
	private CheckBox cb_xianjia;
	KChartsView kchartsview5op;// k线图
	TimesView my_charts_timeop;// 分时图
	LinearLayout ll;// 横屏时TitleBar
	Timer timer;
	private double baozj;
	private double shouxf;
	private TextView zhangprice;// 涨停板价格
	private TextView dieprice;// 跌停板价格
	private TextView tv_shijia_price;// 市价
	private TextView baozhengjin;// 保证金
	private TextView shouxufei;// 手续费
	private TextView zuoshou;// 昨收；
	private TextView jinkai;// 今开
	private TextView high;// 最高
	private TextView lowest;// 最低
	private TextView xiushi;// 休市
	private Button jiancang;// 建仓
	private TextView curPrice;// 当前价格
	private TextView floateValue;// 涨跌额
	private TextView rate;// 涨跌幅
	private PopupWindow popupWindow;
	TextView myviewtime;
	TextView myviewprice;
	TextView myviewrata;
	float flprice;// 实际价格
	float hiprice;// 实际最高
	float lowprice;// 实际最低
	Dialog pop_buy;
	private boolean isjinkai = true;// 是否进入k/分时
	String strtime;// 最新数据的时间
	int buyPrice;// 买保证金比例
	int p_type;// 商品类型
	int limit_high;
	int limit_low;
	float buyServiceFee;// 保证金单边手续费
	int floatLimit;// 摊牌价设定幅度
	float floatrate;// 涨跌幅
	String lincode;// 品种编码
	String type;// K线周期
	String klinenum;
	float ratio;// 价格换算比例
	float unitValue;// 标准手

	/**
	 * Runs on the Timer's thread, so it only posts message 5 and leaves any UI work to the
	 * handler.
	 */
	class MyTimeTask extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 5;
			handler.sendMessage(message);
		}

	}

	String buyDir;

	int spreadCount=6;
	/**
	 * Fetches one quote for code in doTask and renders it in updateUI. The response is kept in the
	 * shared priceResp field, so updateUI always shows the latest fetch.
	 */
	class GetPrice extends HandlerHelp {
		String code;

		public GetPrice(Context context, String code) {
			super(context);
			this.code = code;
		}

		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> listPrice = new ArrayList<NameValuePair>();
			listPrice.add(getValue("ts", StringUtils.setDateTime()));
			listPrice.add(getValue("code", code));
			listPrice.add(getValue("kType", type));
			RequestEntity requestEntity = new RequestEntity();
			requestEntity.setContext(mContext);
			requestEntity.setList(listPrice);
			requestEntity.setEntity(PriceResp.class);
			requestEntity.setType(2);
			requestEntity.setUrl("http://quote.example/app/appClient/price");
			priceResp = (PriceResp) BaseService.getData(requestEntity);

		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}

		@Override
		public void updateUI() {// 更新UI
			// Result "0" is a live quote and "888" means the market is closed. Any other code only
			// shows the server message.
			if (priceResp != null) {
				if (priceResp.getResultCode().equals("0")) {
					// Restores the trading label when quotes come back after a closed response.
					if (xiushi.getText().equals("休市")) {
						xiushi.setText("交易中");
					}
					if (priceResp.getDirection().equals("U")) {
						curPrice.setTextColor(mContext.getResources()
								.getColor(R.color.redfe6a));
					} else {
						curPrice.setTextColor(mContext.getResources()
								.getColor(R.color.green34));
					}
					// flprice is scaled by ratio, but hiprice and lowprice keep the raw quote
					// values.
					flprice=priceResp.getPrice()*ratio;
					hiprice = Float.valueOf(priceResp.getHighest());
					lowprice = Float.valueOf(priceResp.getLowest());
					// A zero last close would make the division Infinity or NaN, so a placeholder
					// is shown. The change uses unscaled prices, and ratio would cancel out
					// anyway. Example: price 102 and last close 100 give 2%.
					if (priceResp.getLastClose() == 0.0f) {
						rate.setText("---");
					} else {
						float rates = (priceResp.getPrice() - priceResp
								.getLastClose())
								/ priceResp.getLastClose() * 100;
						floatrate=rates;
						if (rates < 0) {
							rate.setTextColor(mContext.getResources().getColor(
									R.color.green34));
						} else {
							rate.setTextColor(mContext.getResources().getColor(
									R.color.redfe6a));
						}
						rate.setText(StringUtils.toFloats(rates) + "%");
					}

					if (p_type == 0) {// 国内品种
						if (code.equals("Ag")) {
							curPrice.setText("" + StringUtils.getInt(""
									+ priceResp.getPrice()));
							zuoshou.setText("" + StringUtils
									.getInt(""
											+ (priceResp.getLastClose() * ratio)));
							jinkai.setText("" + StringUtils
									.getInt(""
											+ priceResp.getTodayOpen()
											* ratio));
							high.setText("" + StringUtils
									.getInt(""
											+ (Float.valueOf(priceResp
													.getHighest()) * ratio)));
							lowest.setText("" + StringUtils
									.getInt(""
											+ (Float.valueOf(priceResp
													.getLowest()) * ratio)));

						} else {

							curPrice.setText(priceResp.getPrice()
									* ratio + "");
							zuoshou.setText(priceResp.getLastClose()
									* ratio + "");
							jinkai.setText(priceResp.getTodayOpen()
									* ratio + "");
							high.setText(Float.valueOf(priceResp
									.getHighest())
									* ratio + "");
							lowest.setText(Float.valueOf(priceResp
									.getLowest())
									* ratio + "");

						}

						// In this branch strzuoshou, strjinkai1 and chajia stay unscaled. The else
						// branch stores them scaled and rounded through getInt.
						strzuoshou = priceResp.getLastClose() + "";
						strjinkai1 = priceResp.getTodayOpen() + "";
						chajia = priceResp.getPrice()
								- priceResp.getLastClose();
						strtime = priceResp.getPosition();
						if (chajia < 0) {
							floateValue.setTextColor(mContext.getResources()
									.getColor(R.color.green34));
							floateValue
									.setText(StringUtils.toFloats(chajia));

						} else {
							floateValue.setTextColor(mContext.getResources()
									.getColor(R.color.redfe6a));
							floateValue.setText("+"
									+ StringUtils.toFloats(chajia));

						}
					} else {
						curPrice.setText("" + StringUtils.getInt(""
								+ priceResp.getPrice()
										.floatValue() * ratio));

						zuoshou.setText("" + StringUtils.getInt(""
								+ priceResp.getLastClose().floatValue() * ratio));
						strzuoshou = "" + StringUtils.getInt(""
								+ priceResp.getLastClose().floatValue() * ratio);
						strjinkai1 = "" + StringUtils.getInt(""
								+ priceResp.getTodayOpen().floatValue() * ratio);
						jinkai.setText("" + StringUtils.getInt(""
								+ priceResp.getTodayOpen().floatValue() * ratio));
						high.setText("" + StringUtils.getInt(""
								+ Float.valueOf(priceResp.getHighest())
										.floatValue() * ratio));
						lowest.setText("" + StringUtils.getInt(""
								+ Float.valueOf(priceResp.getLowest())
										.floatValue() * ratio));
						chajia = priceResp.getPrice() * ratio
								- priceResp.getLastClose() * ratio;
						strtime = priceResp.getPosition();
						if (chajia < 0) {
							floateValue.setTextColor(mContext.getResources()
									.getColor(R.color.green34));
							floateValue.setText(StringUtils
									.getInt(String.valueOf(chajia)) + "");
						} else {
							floateValue.setTextColor(mContext.getResources()
									.getColor(R.color.redfe6a));
							floateValue.setText("+"
									+ StringUtils.getInt(String.valueOf(chajia))
									+ "");
						}
					}

					// The popup prices follow every tick only while the buy dialog is showing.
					// Example: price 3500 with ratio 1 and spreadCount 6 gives 3506 and 3500.
					if (pop_buy != null) {// 根据弹出窗口是否存在更新弹出窗口市价停板价格
						if (pop_buy.isShowing()) {
							
							if (priceResp.getDirection().equals("U")) {
								tv_shijia_price.setTextColor(mContext
										.getResources()
										.getColor(R.color.redfe6a));
							} else {
								tv_shijia_price.setTextColor(mContext
										.getResources()
										.getColor(R.color.green34));
							}
							zhangprice.setText("" + StringUtils.getInt(""+ (priceResp.getPrice()
									.floatValue() * ratio+spreadCount)));// 高开板价格
							dieprice.setText("" + StringUtils.getInt(""+ (priceResp.getPrice()
									.floatValue() * ratio)));// 低开板价格
							tv_shijia_price.setText(priceResp.getPrice()
									.floatValue() * ratio + "");
							// The bounds are built on the upper price for buy direction "U" and on
							// the lower price otherwise. limit_high holds base minus floatLimit
							// and feeds et_limit_min; limit_low holds base plus floatLimit and
							// feeds et_limit_max. Example: base 3506 with floatLimit 10 gives 3496
							// and 3516.
							if (p_type == 1) {
								if (buyDir.equals("U")) {
									limit_high = Integer.valueOf(zhangprice
											.getText().toString())- floatLimit;
									limit_low = Integer.valueOf(zhangprice
											.getText().toString())+ floatLimit;
									et_limit_min.setText(limit_high + "");
									et_limit_max.setText(limit_low + "");
								} else {
									limit_high = Integer.valueOf(dieprice
											.getText().toString())- floatLimit;
									limit_low = Integer.valueOf(dieprice
											.getText().toString())+ floatLimit;
									et_limit_min.setText(limit_high + "");
									et_limit_max.setText(limit_low + "");
								}

								// Margin and fee are recalculated only when both the lot count and
								// the limit price fields are filled, even for a market order. Both
								// fields must hold whole numbers, or Integer.valueOf and parseInt
								// throw.
								if (!StringUtils.isEmptyOrNull((edtcount
										.getText().toString().trim()))&&!StringUtils.isEmptyOrNull((et_xianjia
												.getText().toString().trim()))) {
									// A limit order is costed at the entered price. A market order
									// in direction "U" adds spreadCount to the live price, and the
									// other direction uses the live price. Both rates are
									// percentages per unitValue.
									if (buyDir.equals("U")) {
										if (cb_xianjia.isChecked()) {
											baozj = (Integer
													.valueOf(et_xianjia
															.getText()
															.toString()) * buyPrice* 0.01)* (double)unitValue;
											shouxf = (Integer
													.valueOf(et_xianjia
															.getText()
															.toString()) * buyServiceFee* 0.01)* (double)unitValue;
										} else {
											baozj = (flprice
													+ spreadCount) * buyPrice* 0.01
													* (double)unitValue;
											shouxf = (flprice
													+ spreadCount) * buyServiceFee* 0.01
													* (double)unitValue;
										}
									} else {
										if (cb_xianjia.isChecked()) {
											baozj = (Integer
													.valueOf(et_xianjia
															.getText()
															.toString()) * buyPrice* 0.01)* (double) unitValue;
											shouxf = (Integer
													.valueOf(et_xianjia
															.getText()
															.toString()) * buyServiceFee* 0.01)* (double)unitValue;
										} else {
											baozj = (flprice) * buyPrice
													* 0.01 * (double)unitValue;
											shouxf = (flprice) * buyServiceFee
													* 0.01 * (double)unitValue;
										}
									}
	
	
									// The totals are per-lot values times the count. Example: 3506
									// at 10% with unitValue 1 is 350.6 per lot, or 701.2 for 2
									// lots.
									baozhengjin.setText(StringUtils
											.todouble((baozj * Integer
													.parseInt(edtcount
															.getText()
															.toString()))));
									shouxufei.setText(StringUtils
											.todouble((shouxf * Integer
													.parseInt(edtcount
															.getText()
															.toString()))));
									getMaxnum();
								}
							}

						}
					}
					// The chart is loaded once, from the first successful quote, so later ticks do
					// not start it again. It receives that quote's strzuoshou and flprice.
					if (isjinkai) {

						new GetLineData(mContext, lincode, type, klinenum, "0",
								type, kchartsview5op, my_charts_timeop,
								buyview, ll, buytimeview, myviewtime,
								myviewprice, myviewrata, strzuoshou, flprice,
								p_type, ratio, strjinkai1).execute();

						isjinkai = false;
					}

				} else if (priceResp.getResultCode().equals("888")) {// 休市
					xiushi.setText("休市");
					if (popupWindow.isShowing()) {
						jiancang.setEnabled(false);

					}
					// Polling stops while the market is closed. The field is cleared so later
					// responses skip the cancel.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}

				} else {
					ActivityUtil.showToast(mContext, priceResp.getMsg());

				}

			}
		}
	}

}
