package com.obtevel.app.frag;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/**
 * @Description:市场交易界面
 */
public class FragDeal extends Fragment implements View.OnClickListener{

	float hiprice,lowprice,flprice;
	private String strjinkai;
	String strzuoshou,strtime;
	float chajia;
	PriceResp priceResp;
	public String lincode = "Ag";
	private TextView zuoshou, curPrice;
	private TextView high, lowest, jinkai;
	private TextView zhangprice, dieprice;// 涨跌
	private TextView floateValue;
	private TextView rate, xiushi;
	private boolean isjinkai = true;
	private double baozj,shouxf;
	private CheckBox cb_xianjia;
	private KChartsView kchartsview5op;
	private TimesView my_charts_timeop;
	TextView myviewtime, myviewprice, myviewrata;
	private RelativeLayout buyview;
	RelativeLayout buytimeview;
	private LinearLayout ll;
	private EditText edtcount;
	private TextView et_limit_min, et_limit_max;
	private TextView baozhengjin;
	private TextView shouxufei;
	float floatrate;
	Context mContext;
	Timer timer;
	Dialog pop_buy;
	int p_type = 0;
	private EditText et_xianjia;
	private TextView tv_shijia_price;
	int buyPrice,floatLimit,limit_high,limit_low;
	float unitValue;//单位
	float buyServiceFee;
	int spreadCount = 6;
	String buyDir,klinenum,type;
	Handler handler;
	float ratio = 1;//系数
	
/**
 * Timer callbacks run on the timer's own thread, so this only posts what=0 to the handler, which
 * decides what to do on its own thread.
 */
class MyTask extends TimerTask {
		
		@Override
		public void run() {
			Message message = new Message(); 
			message.what = 0;
			handler.sendMessage(message);
		}
		
	}
	

/**
 * Polls the price for one code: doTask fetches into the fragment's shared priceResp, and updateUI
 * then renders it.
 */
class GetPrice extends HandlerHelp{

	String code;
	public GetPrice(Context mContext,String code) {
		super(mContext);
		this.code = code;
	}
	@Override
	public void updateUI() {
		// No response yet, so there is nothing to show.
		if(priceResp==null){
			return;
		}
		if(priceResp.getResultCode().equals("0")){
			// A price with result "0" means the market is open again, so the closed label is
			// cleared.
			if(xiushi.getText().equals("休市")){
				xiushi.setText("交易中");
			}
			if (priceResp.getDirection().equals("U")) {
			    curPrice.setTextColor(mContext.getResources().getColor(R.color.redfe6a));
			}else {
				curPrice.setTextColor(mContext.getResources().getColor(R.color.green34));
			}
			// flprice holds the ratio-scaled price, which later feeds the market-order margin and
			// the chart.
			flprice = priceResp.getPrice()*ratio;
			strjinkai =""+priceResp.getTodayOpen();
			strtime = priceResp.getPosition();
			hiprice = Float.valueOf(priceResp.getHighest());
			lowprice = Float.valueOf(priceResp.getLowest());
			//涨跌幅 ==0 不走
			if (priceResp.getLastClose() == 0) {
				rate.setText("---");
			}else{
				float rates = (priceResp.getPrice() - priceResp.getLastClose()) / priceResp.getLastClose() * 100;
				floatrate = rates;
				if (rates < 0) {
					rate.setTextColor(mContext.getResources().getColor(R.color.green34));
					rate.setText(StringUtils.toFloats(rates) + "%");
				}else{
					rate.setTextColor(mContext.getResources().getColor(R.color.redfe6a));
					rate.setText("+" + StringUtils.toFloats(rates) + "%");
				}
			}
			if(p_type == 0){
				if(code.equals("Ag")){
					curPrice.setText(""+StringUtils.getInt(""+priceResp.getPrice()));
					zuoshou.setText(""+StringUtils.getInt(priceResp.getLastClose()*ratio+""));
					jinkai.setText(""+StringUtils.getInt(priceResp.getTodayOpen()*ratio+""));
					high.setText(""+StringUtils.getInt(Float.valueOf(priceResp.getHighest())*ratio+""));
					lowest.setText(""+StringUtils.getInt(Float.valueOf(priceResp.getLowest())*ratio+""));
				}else{
					curPrice.setText(priceResp.getPrice()*ratio+"");
					zuoshou.setText(priceResp.getLastClose()*ratio+"");
					jinkai.setText(priceResp.getTodayOpen()*ratio+"");
					high.setText(Float.valueOf(priceResp.getHighest())*ratio+"");
					lowest.setText(Float.valueOf(priceResp.getLowest())*ratio+"");
				}
				strzuoshou = priceResp.getLastClose()+"";
				strjinkai = priceResp.getTodayOpen()+"";
				chajia = priceResp.getPrice() - priceResp.getLastClose();
				if (chajia < 0) {
					floateValue.setTextColor(mContext.getResources().getColor(R.color.green34));
					floateValue.setText(StringUtils.toFloats(chajia));
				}else{
					floateValue.setTextColor(mContext.getResources().getColor(R.color.redfe6a));
					floateValue.setText("+" + StringUtils.toFloats(chajia));
				}
			}else{
				curPrice.setText(""+StringUtils.getInt(priceResp.getPrice()*ratio+""));
				zuoshou.setText(""+StringUtils.getInt(String.valueOf(priceResp.getLastClose()*ratio)));
				strzuoshou = StringUtils.getInt(String.valueOf(priceResp.getLastClose()*ratio))+"";
				strjinkai = StringUtils.getInt(String.valueOf(priceResp.getTodayOpen()*ratio))+"";
				jinkai.setText(StringUtils.getInt(String.valueOf(priceResp.getTodayOpen()*ratio))+"");
				high.setText(StringUtils.getInt(String.valueOf(Float.valueOf(priceResp.getHighest())*ratio))+"");
				lowest.setText(StringUtils.getInt(String.valueOf(Float.valueOf(priceResp.getLowest())*ratio))+"");
				// Here both prices are scaled by ratio, so the change is in display units.
				chajia = priceResp.getPrice()*ratio - priceResp.getLastClose()*ratio;
				if (chajia < 0) {
					floateValue.setTextColor(mContext.getResources().getColor(R.color.green34));
					floateValue.setText(""+StringUtils.getInt(String.valueOf(chajia)));
				}else{
					floateValue.setTextColor(mContext.getResources().getColor(R.color.redfe6a));
					floateValue.setText("+"+StringUtils.getInt(String.valueOf(chajia)));
				}
			}
			// Order-panel fields are refreshed only while the buy dialog is open.
			if(pop_buy != null && pop_buy.isShowing()){
				// The up price adds spreadCount to the scaled price. For example, 4000 * 1 + 6
				// gives 4006, and the down price stays at 4000.
				zhangprice.setText(""+StringUtils.getInt(String.valueOf(priceResp.getPrice()*ratio + spreadCount)));
				dieprice.setText(""+StringUtils.getInt(String.valueOf(priceResp.getPrice()*ratio)));
				tv_shijia_price.setText(priceResp.getPrice()*ratio+"");
				if (priceResp.getDirection().equals("U")) {
					tv_shijia_price.setTextColor(mContext.getResources().getColor(R.color.redfe6a));
				}else{
					tv_shijia_price.setTextColor(mContext.getResources().getColor(R.color.green34));
				}
				if(p_type == 1){
					if(buyDir.equals("U")){
						// Integer.valueOf needs the text set just above to be a plain integer, or
						// it throws NumberFormatException. With 4006 and floatLimit 10, the min
						// field shows 3996 and the max field 4016.
						limit_high = Integer.valueOf(zhangprice.getText().toString())-floatLimit;
						limit_low = Integer.valueOf(zhangprice.getText().toString())+floatLimit;
						et_limit_min.setText(String.valueOf(limit_high));
						et_limit_max.setText(String.valueOf(limit_low));
					}else{
						limit_high = Integer.valueOf(dieprice.getText().toString())-floatLimit;
						limit_low = Integer.valueOf(dieprice.getText().toString())+floatLimit;
						et_limit_min.setText(String.valueOf(limit_high));
						et_limit_max.setText(String.valueOf(limit_low));
					}
					// Margin and fee are computed only when both the count and the limit price are
					// filled in.
					if(!StringUtils.isEmptyOrNull(edtcount.getText().toString().trim()) && !StringUtils.isEmptyOrNull(et_xianjia.getText().toString().trim())){
						if(buyDir.equals("U")){
							if(cb_xianjia.isChecked()){
								// buyPrice and buyServiceFee are applied as percentages. For
								// example, a limit price of 4000 with buyPrice 10 and unitValue 1
								// gives 4000 * 10 * 0.01 = 400 per lot.
								baozj = Integer.valueOf(et_xianjia.getText().toString()) * buyPrice*0.01*unitValue;
								shouxf = Integer.valueOf(et_xianjia.getText().toString()) *buyServiceFee*0.01*unitValue;
							}else{
								// A market buy-up is priced at the up price, so spreadCount is
								// added here but not on the down side.
								baozj = (flprice+spreadCount)*buyPrice*0.01*unitValue;
								shouxf = (flprice+spreadCount)*buyServiceFee*0.01*unitValue;
							}
						}else{
							if(cb_xianjia.isChecked()){
								baozj = Integer.valueOf(et_xianjia.getText().toString()) * buyPrice*0.01*unitValue;
								shouxf = Integer.valueOf(et_xianjia.getText().toString()) *buyServiceFee*0.01*unitValue;
							}else{
								baozj = flprice*buyPrice*0.01*unitValue;
								shouxf = flprice*buyServiceFee*0.01*unitValue;
							}
						}
						// Per-lot margin and fee are multiplied by the entered lot count.
						baozhengjin.setText(StringUtils.todouble(baozj*Integer.parseInt(edtcount.getText().toString())));
						shouxufei.setText(StringUtils.todouble(shouxf*Integer.parseInt(edtcount.getText().toString())));
						getMaxnum();
					}
				}
			}
			// The chart load starts only on the first successful price, because isjinkai is then
			// cleared.
			if (isjinkai) {
				new GetLineData(mContext,lincode,type,klinenum,"0",type,kchartsview5op, my_charts_timeop,buyview,ll,buytimeview,myviewtime,myviewprice,myviewrata,strzuoshou,flprice,p_type,ratio,strjinkai).execute();
				isjinkai = false;
			}
			return;
		}
		// Result "888" marks the market closed, so the polling timer is stopped and nulled.
		if(priceResp.getResultCode().equals("888")){
			xiushi.setText("休市");
			//判断计时器是否存在，存在就取消
			if(timer != null){
				timer.cancel();
				timer = null;
			}
			ActivityUtil.showToast(mContext, priceResp.getMsg());
		}
	}

	@Override
	public void doTask(Message msg) throws Exception {
		List<NameValuePair> listPrice = new ArrayList<NameValuePair>();
		// Each request carries the current timestamp along with the code and kline type.
		listPrice.add(getValue("ts", StringUtils.setDateTime()));
		listPrice.add(getValue("code",code));
		listPrice.add(getValue("kType",type));
		RequestEntity val = new RequestEntity();
		val.setContext(mContext);
		val.setList(listPrice);
		val.setEntity(PriceResp.class);
		val.setType(2);
		val.setUrl("http://price.example/trade_app/appClient/price");
		priceResp = (PriceResp) BaseService.getData(val);
	}

	@Override
	public void doTaskAsNoNetWork(Message msg) throws Exception {
	}
	
}

/** 定时向 handler 发送消息 5 **/
class MyTimeTask extends TimerTask {
	
	@Override
	public void run() {
		Message message = new Message(); 
		message.what = 5;
		handler.sendMessage(message);
	}
	
}
	
}
