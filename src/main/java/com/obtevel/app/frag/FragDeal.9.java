package com.obtevel.app.frag;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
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

/**
 * 交易界面
 */
@SuppressWarnings("deprecation")
public class FragDeal extends Fragment implements View.OnClickListener {

	/** =1 直降直涨*/
	int p_type = 0;
	/** 虚拟点差     */
	int spreadCount = 6;
	
	/** 实时行情    */
	public String lincode = "Ag";
	
	public int flag=0;
	long endtime = 0;

	private ImageView img_min_up;
	TextView close, low, rata, time, open, hi;
	private RelativeLayout buyview;
	private PopupWindow popupWindow;
	PopupWindow pop;
	private LinearLayout ll;
	private TimesView my_charts_timeop;		//分时
	private KChartsView kchartsview5op; 	// k线
	private TextView buytime, choicezhibiao;
	private TextView zhangprice, dieprice, tv_zhang, tv_die;
	private TextView btzhang, btdie, btdanjia;
	String type, zhibiaotitle, klinenum;
	private EditText edtcount;

	String buyDir;	//	U 涨    D 跌
	int limit_low, limit_high, buyPrice;
	float unitValue , flprice;
	float buyServiceFee;

	int numVal, numMax;
	/**
	 * This is passed unchanged to every GetLineData request.
	 */
	float ratio = 1.0F;
	Context mContext;

	TextView spinner1, spinner5, spinner15, spinner30, spinner60;	//分时 1 5 15 30 60 

	private CheckBox cb_xianjia, cb_diancha;
	private EditText et_xianjia, et_diancha;
	String diancha_s="0";

	private TextView shouxufei, baozhengjin;
	/**
	 * These are per-lot amounts and are multiplied by the lot count only when displayed.
	 */
	private double shouxf,baozj;
	
	/**
	 * 点击事件
	 */
	class OnClickList implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.buy_maizhang_bottom:// 买涨
				// Both buy buttons need a stored token. Without one the login screen opens and
				// buyDir stays unchanged.
				String token1 = PreferenceHelper.getToken(mContext);
				if (StringUtils.isEmptyOrNull(token1)) {
					Intent mIntent = new Intent(mContext, LoginNewActivity.class);	// 登录界面
					mContext.startActivity(mIntent); 
				} else {
					buyDir = "U";
						
					/** 保证金   */
					if(p_type==1){
						if(cb_xianjia.isChecked()){
							// 限价 输入的 单价
							String xj = et_xianjia.getText().toString().trim();	
							if(StringUtils.isEmptyOrNull(xj)){
								ActivityUtil.showToast(mContext, "请输入限价单价格");
								return;
							}
							// In limit mode the typed price replaces the quote, and buyPrice acts
							// as a percentage. A price of 4000 with buyPrice 10 and unitValue 1
							// gives a margin of 400 per lot. The text must be an integer, because
							// Integer.valueOf throws on anything else.
							baozj =(Integer.valueOf(xj) * buyPrice * 0.01) *unitValue;
							//手续费
							shouxf=Integer.valueOf(xj)* buyServiceFee * 0.01 *unitValue;
						}else{
							// Market buy-up adds the virtual spread to the quoted price before
							// pricing, while buy-down at market uses the bare price. With flprice
							// 4000, spreadCount 6, buyPrice 10 and unitValue 1, the margin per lot
							// is 4006 × 10 × 0.01 = 400.6.
							baozj = (flprice + spreadCount) * buyPrice* 0.01 * unitValue;
							shouxf = (flprice + spreadCount) * buyServiceFee * 0.01 * unitValue;
						}
						
						// baozj and shouxf hold per-lot values, and the lot field must hold an
						// integer here. With 3 lots, the 400.6 above shows as 1201.8.
						baozhengjin.setText(StringUtils.todouble(baozj * Integer.parseInt(edtcount.getText().toString())));
						 shouxufei.setText(StringUtils.todouble(shouxf * Integer.parseInt(edtcount.getText().toString())));
					}else{
						
						 // When p_type is not 1, margin and fee are flat amounts per lot,
						 // independent of price. With buyPrice 10 and 3 lots, the margin text is
						 // "30".
						 baozhengjin.setText(buyPrice * Integer.parseInt(edtcount.getText().toString())+"");
						 shouxufei.setText(StringUtils.toFloats(Integer.parseInt(edtcount.getText().toString())*buyServiceFee));
					}
					
					
					
					dieprice.setTextColor(getResources().getColor(R.color.blackae));
					tv_die.setTextColor(getResources().getColor(R.color.blackae));

					tv_zhang.setTextColor(getResources().getColor(R.color.redfd));
					zhangprice.setTextColor(getResources().getColor(R.color.redfd));

					// Only the night theme resets btdanjia. The day branch leaves its background
					// as it was.
					if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
						btzhang.setBackgroundResource(R.drawable.btn_click_die_night);
						btdie.setBackgroundResource(R.drawable.btn_default_die_1_night);
						btdanjia.setBackgroundResource(R.drawable.btn_default_die_1_night);
					} else {
						btzhang.setBackgroundResource(R.drawable.btn_click_zhang_1);
						btdie.setBackgroundResource(R.drawable.btn_default_die);
					}
				}
				break;
			case R.id.buy_maidie_bottom:// 买跌
				String token2 = PreferenceHelper.getToken(mContext);
				if (StringUtils.isEmptyOrNull(token2)) {
					Intent mIntent = new Intent(mContext, LoginNewActivity.class);
					mContext.startActivity(mIntent);
				} else {
					buyDir = "D";
					/** 保证金   */
					if(p_type==1){
						if(cb_xianjia.isChecked()){
							// 限价 输入的 单价
							String xj = et_xianjia.getText().toString().trim();

							if(StringUtils.isEmptyOrNull(xj)){
								ActivityUtil.showToast(mContext, "请输入限价单价格");
								return;
							}
				
							baozj = (Integer.valueOf(xj) * buyPrice * 0.01) *unitValue;
							//手续费
							shouxf = Integer.valueOf(xj) * buyServiceFee * 0.01 *unitValue;
							
						}else{
							// No spread is added on the down side, so the same quote of 4000 gives
							// a margin of 400 per lot.
							baozj = flprice * buyPrice* 0.01 * unitValue;
							shouxf = flprice * buyServiceFee * 0.01 * unitValue;
						}
						//保证金
						baozhengjin.setText(StringUtils.todouble(baozj * Integer.parseInt(edtcount.getText().toString())));
						//手续费
						 shouxufei.setText(StringUtils.todouble(shouxf * Integer.parseInt(edtcount.getText().toString())));
					}else{
						//保证金
						 baozhengjin.setText(buyPrice * Integer.parseInt(edtcount.getText().toString())+"");
						//手续费
						 shouxufei.setText(StringUtils.toFloats(Integer.parseInt(edtcount.getText().toString())*buyServiceFee));
					}
					
					if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
						btzhang.setBackgroundResource(R.drawable.btn_default_die_1_night);
						btdie.setBackgroundResource(R.drawable.btn_click_die_night);
						btdanjia.setBackgroundResource(R.drawable.btn_default_die_1_night);
					} else {
						btdie.setBackgroundResource(R.drawable.btn_click_die_1);
						btzhang.setBackgroundResource(R.drawable.btn_default_zhang);
					}
					zhangprice.setTextColor(getResources().getColor(R.color.blackae));
					tv_zhang.setTextColor(getResources().getColor(R.color.blackae));

					tv_die.setTextColor(getResources().getColor(R.color.green5c));
					dieprice.setTextColor(getResources().getColor(R.color.green5c));
				}
				break;
			case R.id.buy_bottom_min_img: // 购买手数 减1
				// The count buttons refuse to act while limit mode is on and no limit price has
				// been typed.
				if(cb_xianjia.isChecked()){
					// 限价 输入的 单价
					String xj = et_xianjia.getText().toString().trim();
					if(StringUtils.isEmptyOrNull(xj)){
						ActivityUtil.showToast(getActivity(), "请输入限价购买价格");
						return;
					}
				}
				
				choicePaytype(payTypes);
				if (StringUtils.isEmptyOrNull(edtcount.getText().toString())) {
					ActivityUtil.showToast(mContext, "请输入购买手数");
				} else {
					// The count never goes below 0. An empty field is reported instead of being
					// parsed.
					int minnum = Integer.valueOf(edtcount.getText().toString())-1;
					if (minnum < 0)
						minnum = 0;
					edtcount.setText(minnum + "");

				}
				break;
			case R.id.buy_bottom_max_tv:		//最大	
				if(cb_xianjia.isChecked()){
					// 限价 输入的 单价
					String xj = et_xianjia.getText().toString().trim();
					if(StringUtils.isEmptyOrNull(xj)){
						ActivityUtil.showToast(getActivity(), "请输入限价购买价格");
						return;
					}
				}
				
				choicePaytype("0");
				edtcount.setText(numMax + "");
				break; 
			case R.id.buy_bottom_max_img:// 购买手数加1
				if(cb_xianjia.isChecked()){
					// 限价 输入的 单价
					String xj = et_xianjia.getText().toString().trim();
					if(StringUtils.isEmptyOrNull(xj)){
						ActivityUtil.showToast(getActivity(), "请输入限价购买价格");
						return;
					}
				}
				
				choicePaytype("0");
				// An empty or unparsable field counts as 0, so pressing plus on an empty field
				// yields 1.
				int addnum = StringUtils.toIntt(edtcount.getText().toString(), 0)+1;
				// The count is capped at numMax. When that cap equals numVal, the limit comes from
				// the balance, so the balance message is shown. Otherwise the purchasable-quantity
				// message is shown.
				if (addnum > numMax) {
					Log.e("num", numMax + "");
					if (numMax == numVal) {
						ActivityUtil.showToast(mContext, "用户余额不足");
					} else {
						ActivityUtil.showToast(mContext, "超出可购买数量");
					}
					addnum = numMax;
				}
				edtcount.setText(addnum + "");

				break;
			case R.id.pop_buy_jiacang:// 购买按钮
				Log.e("buyprice", buyPrice + "<<<<<<<<<<");
				String countNum = edtcount.getText().toString();
				// An empty count or a count of 0 stops the purchase before any dialog opens.
				if (StringUtils.isEmptyOrNull(countNum) || Integer.valueOf(countNum) == 0) {
					ActivityUtil.showToast(mContext, "请输入购买手数");
				} else {
					if (StringUtils.isEmptyOrNull(buyDir)) {
						ActivityUtil.showToast(mContext, "请选择交易方向");
					}
					
					if(cb_xianjia.isChecked()){
						int num_xj = Integer.valueOf(et_xianjia.getText().toString());
						// The limit price must lie within limit_low to limit_high inclusive.
						if(limit_low > num_xj 
								||  limit_high < num_xj ){
							ActivityUtil.showToast(getActivity(), "输入价格不符合，请重新输入！");
							return;
						}
					}
				
					// The spread must be 0 to 15 inclusive, and an empty entry means "0". When the
					// box is unchecked, diancha_s keeps its previous value.
					if(cb_diancha.isChecked()){
						String dianc = et_diancha.getText().toString().trim();
						if(StringUtils.isEmptyOrNull(dianc)){
							diancha_s = "0";
						}else{
							int dian=Integer.valueOf(dianc);
							if(dian<0||dian>15){
								ActivityUtil.showToast(getActivity(), "点差范围0-15，请重新输入");
								return;
							}
							diancha_s = dianc;
						}
					}
					
					if(p_type==1){
						// A stored hour of 0 always leads to the password dialog. Otherwise
						// isHour(endtime, hour) picks between the two dialogs. If that check
						// throws, the exception is only printed and no dialog opens.
						if(PreferenceHelper.getHour(getActivity())!=0){
							try {
								boolean ishour = StringUtils.isHour(endtime, PreferenceHelper.getHour(getActivity()));
								if(ishour){
									showDialog1();
								}else{
									showDialogPwd();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							showDialogPwd();
						}
					}else{
						showDialog1();
					}
				}
				break;
			case R.id.switch_ag:
				// flag is set before switchProduct() is called, and the popup is dismissed
				// afterwards.
				flag=0;
				switchProduct();
				pop.dismiss();
				break;
			case R.id.switch_con:
				flag=1;
				switchProduct();
				pop.dismiss();
				break;
			case R.id.spinner_text1:
				buytime.setText(spinner1.getText().toString());
				popupWindow.dismiss();
				kchartsview5op.setTitle(zhibiaotitle);
				type = "kmi1";
				new GetLineData(mContext, lincode, type, klinenum, "0",
						type, kchartsview5op, my_charts_timeop,
						buyview, ll, time,
						open, close, hi, low, rata, p_type,ratio).execute();
				
				popupWindow.dismiss();
				StringUtils.setImgBackground(mContext,
						img_min_up, R.drawable.img_buy_down);

				break;
			case R.id.spinner_text5:
				buytime.setText(spinner5.getText().toString());
				type = "kmi5";
				new GetLineData(mContext, lincode, type, klinenum, "0",
						type, kchartsview5op, my_charts_timeop,
						buyview, ll, time,
						open, close, hi, low, rata, p_type,ratio).execute();
				kchartsview5op.setTitle(zhibiaotitle);
				popupWindow.dismiss();
				StringUtils.setImgBackground(mContext,
						img_min_up, R.drawable.img_buy_down);
				break;
			case R.id.spinner_text15:
				popupWindow.dismiss();
				buytime.setText(spinner15.getText().toString());
				type = "kmi15";
				new GetLineData(mContext, lincode, type, klinenum, "0",
						type, kchartsview5op, my_charts_timeop,
						buyview, ll, time,
						open, close, hi, low, rata, p_type,ratio).execute();
				kchartsview5op.setTitle(zhibiaotitle);
				StringUtils.setImgBackground(mContext,
						img_min_up, R.drawable.img_buy_down);

				break;
			case R.id.spinner_text30:
				popupWindow.dismiss();
				buytime.setText(spinner30.getText().toString());
				type = "kmi30";
				new GetLineData(mContext, lincode, type, klinenum, "0",
						type, kchartsview5op, my_charts_timeop,
						buyview, ll, time,
						open, close, hi, low, rata, p_type,ratio).execute();
				kchartsview5op.setTitle(zhibiaotitle);
				StringUtils.setImgBackground(mContext,
						img_min_up, R.drawable.img_buy_down);

				break;
			case R.id.spinner_text60:
				popupWindow.dismiss();
				buytime.setText(spinner60.getText().toString());
				// The 60-minute choice maps to "kh1", while the shorter periods use "kmi" plus the
				// minute count.
				type = "kh1";
				new GetLineData(mContext, lincode, type, klinenum, "0",
						type, kchartsview5op, my_charts_timeop,
						buyview, ll, time,
						open, close, hi, low, rata, p_type,ratio).execute();
				kchartsview5op.setTitle(zhibiaotitle);
				StringUtils.setImgBackground(mContext,
						img_min_up, R.drawable.img_buy_down);

				break;
			case R.id.spinner_zhibiao1:// MACD

				// zhibiaotitle is stored so that later period changes reapply the same indicator
				// through setTitle.
				zhibiaotitle = "MACD";
				choicezhibiao.setText(zhibiaotitle);
				my_charts_timeop.setTitle(zhibiaotitle);
				kchartsview5op.setTitle(zhibiaotitle);
				popupWindow.dismiss();
				break;
			case R.id.spinner_zhibiao2:
				choicezhibiao.setText("KDJ");
				popupWindow.dismiss();
				zhibiaotitle = "KDJ";
				kchartsview5op.setTitle(zhibiaotitle);
				my_charts_timeop.setTitle(zhibiaotitle);
				break;
			case R.id.spinner_zhibiao3:
				choicezhibiao.setText("BOLL");
				popupWindow.dismiss();
				zhibiaotitle = "BOLL";
				kchartsview5op.setTitle(zhibiaotitle);
				my_charts_timeop.setTitle(zhibiaotitle);
				break;
			case R.id.spinner_zhibiao4:
				choicezhibiao.setText("RSI");
				popupWindow.dismiss();
				zhibiaotitle = "RSI";
				kchartsview5op.setTitle(zhibiaotitle);
				my_charts_timeop.setTitle(zhibiaotitle);
				break;
			case R.id.spinner_zhibiaochengjiao:// 成交量
				zhibiaotitle = "VOL";
				choicezhibiao.setText(zhibiaotitle);
				my_charts_timeop.setTitle(zhibiaotitle);
				kchartsview5op.setTitle(zhibiaotitle);
				popupWindow.dismiss();
			}
		}
	}
	
	/**
	 * Only the minus button passes this value to choicePaytype. The max and plus buttons pass "0".
	 */
	private String payTypes="0";
	
}
