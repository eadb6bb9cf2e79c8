/*
 * Fetches the current quote for one code and paints it into the TextViews handed to the
 * constructor. doTask sends ts, the code and an empty kType, then stores the PriceResp. updateUI
 * sets the price, the optional close/open/high/low fields, the change from last close and the
 * percentage change, colouring rises red and falls green. Result code 888 writes a market-closed
 * label instead, any other non-zero code shows the server message, and a null response shows
 * nothing.
 */
package com.obtevel.app.https;

import android.content.Context;
import android.os.Message;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseApplication;
import com.obtevel.app.beans.PriceResp;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCurPrice extends HandlerHelp {
	
  Context mContext;
  PriceResp priceResp;
  private TextView floateValue,curPrice,rate,high,lowest;
  private TextView zuoshou,jinkai,xiushi;
  String codes;
    public GetCurPrice(Context mContext, String codes, TextView floateValue, TextView zuoshou,TextView jinkai,TextView rate,
    		TextView curPrice,TextView xiushi,TextView high,TextView lowest) {
      super(mContext);
      this.mContext = mContext;
      this.codes = codes;
      this.floateValue = floateValue;
      this.zuoshou = zuoshou;
      this.jinkai = jinkai;
      this.rate = rate;
      this.curPrice = curPrice;
      this.xiushi = xiushi;
      this.high = high;
      this.lowest = lowest;
    }
    /**
     * This shorter form is for screens that show only price, change and rate. It leaves zuoshou,
     * jinkai, xiushi, high and lowest null, and updateUI null-checks zuoshou, jinkai, high and
     * lowest before writing to them.
     */
    public GetCurPrice(Context mContext, String codes, TextView floateValue, TextView rate,
      TextView curPrice) {
      super(mContext);
      this.codes = codes;
      this.floateValue = floateValue;
      this.rate = rate;
      this.curPrice = curPrice;
      this.mContext=mContext;
    }

  @Override
  public void updateUI() {
    if (priceResp != null) {
      if (priceResp.getResultCode().equals("0")) {
    	  // Direction "U" colours the price red. Every other direction value colours it green.
    	  if (priceResp.getDirection().equals("U")) {
    		  curPrice.setTextColor(mContext.getResources().getColor(R.color.redtextcolor));
		  }else {
			  curPrice.setTextColor(mContext.getResources().getColor(R.color.greentextcolor));
		  }
        // The price goes to BaseApplication.setCurrentPrice as text before the view is updated.
        // The "" + concatenation turns the numeric getter result into a String.
        BaseApplication.setCurrentPrice(""+priceResp.getPrice());
        curPrice.setText(""+priceResp.getPrice());
        if (zuoshou != null) {
          zuoshou.setText(""+priceResp.getLastClose());
        }
        if (jinkai != null) {
          jinkai.setText(""+priceResp.getTodayOpen());
        }
        if (high != null) {
          high.setText(priceResp.getHighest());
        }
        if (lowest != null) {
          lowest.setText(priceResp.getLowest());
        }
        
        // This is the change from last close. For example, price 10.5 and last close 10 give 0.5,
        // which is shown red; a change of exactly zero is also red.
        Float chajia=priceResp.getPrice()-priceResp.getLastClose();
        floateValue.setText(StringUtils.toFloats(chajia));
        if (chajia<0) {
        	floateValue.setTextColor(mContext.getResources().getColor(R.color.greentextcolor));
		}else {
			floateValue.setTextColor(mContext.getResources().getColor(R.color.redtextcolor));
		}
        
        // A last close of 0 would put zero in the divisor of the percentage, so the rate shows
        // "---" instead.
        if (priceResp.getLastClose()==0) {
			rate.setText("---");
		}else {
			// This is the percent change. For example, (10.5 - 10) / 10 * 100 = 5, which is
			// formatted by StringUtils.toFloats and displayed with a "%" suffix.
			float rates=(priceResp.getPrice()-priceResp.getLastClose())/priceResp.getLastClose()*100 ;
			if (rates<0) {
				rate.setTextColor(mContext.getResources().getColor(R.color.greentextcolor));
			}else {
				rate.setTextColor(mContext.getResources().getColor(R.color.redtextcolor));
			}
			rate.setText(StringUtils.toFloats(rates)+"%");
		}
       
      }else if (priceResp.getResultCode().equals("888")) {
    	  xiushi.setText("休市");
	  }else {
        ActivityUtil.showToast(mContext, priceResp.getMsg());
      }
    }
  }
 
  @Override
  public void doTask(Message msg) throws Exception {
    List<NameValuePair> list = new ArrayList<NameValuePair>();
    list.add(getValue("ts", StringUtils.setDateTime()));
    list.add(getValue("code", codes));
    list.add(getValue("kType", ""));
    RequestEntity entity = new RequestEntity();
    entity.setContext(mContext);
    entity.setList(list);
    entity.setEntity(PriceResp.class);
    entity.setType(2);
    entity.setUrl("http://api.example/app/appClient/price");
    priceResp = (PriceResp) BaseService.getData(entity);
  }

  @Override
  public void doTaskAsNoNetWork(Message msg) throws Exception {

  }

  public NameValuePair getValue(String str1, String str2) {
    return new BasicNameValuePair(str1, str2);
  }
}
