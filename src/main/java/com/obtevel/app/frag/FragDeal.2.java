package com.obtevel.app.frag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.LoginNewActivity;
import com.obtevel.app.beans.DaBean;
import com.obtevel.app.beans.ItemListResponse;
import com.obtevel.app.beans.WeiBean;
import com.obtevel.app.db.DataHelper;
import com.obtevel.app.kline.view.GetLineData;
import com.obtevel.app.kline.view.KChartsView;
import com.obtevel.app.kline.view.TimesView;
import com.obtevel.app.ui.LandBuyActivity;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.utils.ZixuanManager;

// Trading screen fragment: day/night theme setup, payment-type limit calculation and
// click handling for the trading buttons.
public class FragDeal extends Fragment implements View.OnClickListener {
	Context mContext;
	private RelativeLayout buyview;//分时线布局
	TextView tvjk, tvzs, tvhight, tvlow;
	private TextView tvadd;
	private ImageView img_min_up;
	private TextView  choicezhibiao,die, zhang, high, jinkai, lowest,danjia;
	private TextView buytime,onetime;
	private TextView zuoshou;
	private LinearLayout line; RelativeLayout buytimeview;
	private RelativeLayout rel;
	private int value;
	 float floatrate,chajia;
	private TextView titles;
	private SharedPreferences.Editor editor;
	private ImageView zixuan;
	 private KChartsView kchartsview5op;//K线布局
	 private LinearLayout ll;
	 private TextView yue;
	 private TimesView my_charts_timeop;//时间布局
	 TextView time,open,close,hi,low,rata;
	 private TextView buy_km,buy_kw,buy_kd;
	View view1,view2,view3,view4,view5,view6,view7;
	View llview1,llview2,llview3,llview4,llview5,llview6;
	 String type,klinenum;
	private boolean isjinkai = true;
	int numVal, buyPrice,numMax,buylimit,p_type=0;
	float buyServiceFee,ratio=1,flprice;
	 Float balance,giftBalance;
	public String lincode="Ag";
	String itemId,buyDir;
	ItemListResponse.Categories listinfos;
	 String strzuoshou;
	 String zhibiaotitle;
	
        /**
         * Binds the row labels and divider views, then recolours the screen for the saved theme.
         * Only the exact value "night" selects the dark palette; any other value gets the day
         * palette. Fields such as line, ll, buyview, zuoshou, danjia and llview2..6 are not looked
         * up here, so they must already be bound before this runs. llview1 is left unthemed in
         * both branches.
         */
        private void initModel() {
        	rel=(RelativeLayout)getActivity().findViewById(R.id.fragdeal_rl_layout1);
        	tvjk = (TextView) getActivity().findViewById(
        			R.id.frag_deal_jinkai_tv);
        	tvzs = (TextView) getActivity().findViewById(R.id.frag_deal_zuoshou_tv);
        	tvhight = (TextView) getActivity().findViewById(R.id.frag_deal_high_tv);
        	tvlow = (TextView) getActivity().findViewById(R.id.frag_deal_low_tv);
			view1=getActivity().findViewById(R.id.fragdeal_view1);
			view2=getActivity().findViewById(R.id.fragdeal_view2);
			view3=getActivity().findViewById(R.id.fragdeal_view3);
			view4=getActivity().findViewById(R.id.fragdeal_view4);
			view5=getActivity().findViewById(R.id.fragdeal_view5);
			view6=getActivity().findViewById(R.id.fragdeal_view6);
			view7=getActivity().findViewById(R.id.fragdeal_view7);


			// Both branches touch the same set of views, so a view added to one branch needs a
			// matching line in the other, or it keeps the previous theme's colour.
			if (PreferenceHelper.SavaModel(getActivity()).equals("night")){
				line.setBackgroundColor(getResources().getColor(R.color.black2b));
				tvjk.setTextColor(getResources().getColor(R.color.white68));
				tvzs.setTextColor(getResources().getColor(R.color.white68));
				tvhight.setTextColor(getResources().getColor(R.color.white68));
				tvlow.setTextColor(getResources().getColor(R.color.white68));
				zuoshou.setTextColor(getResources().getColor(R.color.whitea2));
				jinkai.	setTextColor(getResources().getColor(R.color.whitea2));
				high.setTextColor(getResources().getColor(R.color.whitea2));
				lowest.setTextColor(getResources().getColor(R.color.whitea2));
				die.setBackgroundResource(R.drawable.btn_die_night_selector);
				zhang.setBackgroundResource(R.drawable.btn_zhang_night_selector);
				danjia.setBackgroundResource(R.drawable.btn_die_night_selector);
				danjia.setTextColor(getResources().getColor(R.color.text_ok));
				choicezhibiao.setTextColor(getResources().getColor(R.color.black98));
				onetime.setTextColor(getResources().getColor(R.color.black98));
				buy_kd.setTextColor(getResources().getColor(R.color.black98));
				buy_km.setTextColor(getResources().getColor(R.color.black98));
				buy_kw.setTextColor(getResources().getColor(R.color.black98));
				buytime.setTextColor(getResources().getColor(R.color.black98));
				onetime.setTextColor(getResources().getColor(R.color.black98));

				ll.setBackgroundColor(getResources().getColor(R.color.black2b));
				buyview.setBackgroundColor(getResources().getColor(R.color.black2b));
				buytimeview.setBackgroundColor(getResources().getColor(R.color.black2b));
				view1.setBackgroundColor(getResources().getColor(R.color.black18));
				view2.setBackgroundColor(getResources().getColor(R.color.black222));
				view3.setBackgroundColor(getResources().getColor(R.color.black18));
				view4.setBackgroundResource(R.drawable.fenge_1_night);
				view5.setBackgroundResource(R.drawable.fenge_1_night);
				view6.setBackgroundColor(getResources().getColor(R.color.black17));
				view7.setBackgroundColor(getResources().getColor(R.color.black17));
				rel.setBackgroundResource(R.drawable.main_name);
				llview2.setBackgroundColor(getResources().getColor(R.color.black59));
				llview3.setBackgroundColor(getResources().getColor(R.color.black59));
				llview4.setBackgroundColor(getResources().getColor(R.color.black59));
				llview5.setBackgroundColor(getResources().getColor(R.color.black59));
				llview6.setBackgroundColor(getResources().getColor(R.color.black59));

			}else{
				line.setBackgroundColor(getResources().getColor(R.color.white));
				tvjk.setTextColor(getResources().getColor(R.color.black83));
				tvzs.setTextColor(getResources().getColor(R.color.black83));
				tvhight.setTextColor(getResources().getColor(R.color.black83));
				tvlow.setTextColor(getResources().getColor(R.color.black83));
				zuoshou.setTextColor(getResources().getColor(R.color.black2c));
				jinkai.	setTextColor(getResources().getColor(R.color.black2c));
				high.setTextColor(getResources().getColor(R.color.black2c));
				lowest.setTextColor(getResources().getColor(R.color.black2c));
				die.setBackgroundResource(R.drawable.btn_die_selector);
				zhang.setBackgroundResource(R.drawable.btn_zhang_selector);
				danjia.setBackgroundResource(R.drawable.btn_die_selector);
				danjia.setTextColor(getResources().getColor(R.color.black59));
				choicezhibiao.setTextColor(getResources().getColor(R.color.black59));
				onetime.setTextColor(getResources().getColor(R.color.black59));
				buy_kd.setTextColor(getResources().getColor(R.color.black59));
				buy_km.setTextColor(getResources().getColor(R.color.black59));
				buy_kw.setTextColor(getResources().getColor(R.color.black59));
				buytime.setTextColor(getResources().getColor(R.color.black59));
				onetime.setTextColor(getResources().getColor(R.color.black59));

				ll.setBackgroundColor(getResources().getColor(R.color.white));
				buyview.setBackgroundColor(getResources().getColor(R.color.white));
				buytimeview.setBackgroundColor(getResources().getColor(R.color.white));
				view1.setBackgroundColor(getResources().getColor(R.color.viewshade));
				view2.setBackgroundColor(getResources().getColor(R.color.textcolor));
				view3.setBackgroundColor(getResources().getColor(R.color.viewshade));
				view4.setBackgroundResource(R.drawable.fenge_1);
				view5.setBackgroundResource(R.drawable.fenge_1);
				view6.setBackgroundColor(getResources().getColor(R.color.viewshade));
				view7.setBackgroundColor(getResources().getColor(R.color.viewshade));
				rel.setBackgroundColor(getResources().getColor(R.color.bg_daohang));
				llview2.setBackgroundColor(getResources().getColor(R.color.viewshade));
				llview3.setBackgroundColor(getResources().getColor(R.color.viewshade));
				llview4.setBackgroundColor(getResources().getColor(R.color.viewshade));
				llview5.setBackgroundColor(getResources().getColor(R.color.viewshade));
				llview6.setBackgroundColor(getResources().getColor(R.color.viewshade));
			}



		}
        
        //选择支付类型
    private void choicePaytype(String paytype)
    {
    	// Sets numMax, the largest quantity the user may buy. With no balance loaded it returns
    	// early and leaves numMax unchanged. The placeholder text is shown only to a logged-in
    	// user.
    	if(balance==null){
    		if (!StringUtils.isEmptyOrNull(PreferenceHelper
					.getToken(getActivity()))) {
		yue.setText(getResources().getString(R.string.default_text));
    		}
    		return;
    	}
    	// A paytype of "1" is checked before p_type, so it always uses giftBalance whatever the
    	// product type.
    	if (paytype.equals("1")) {
    		// The cost per unit is the fee plus the price. For example, giftBalance 1000,
    		// buyServiceFee 2 and buyPrice 98 give floor(1000 / 100) = 10. If fee plus price is 0,
    		// the float division gives Infinity and the int cast yields Integer.MAX_VALUE, so the
    		// limit below takes over.
    		numVal = (int) Math.floor(giftBalance
    				/ (buyServiceFee + buyPrice));
    		
    		// The remaining allowance is buylimit minus what is already counted. For example,
    		// buylimit 8 and countValue 3 give 5, so numMax becomes min(10, 5) = 5. If countValue
    		// exceeds buylimit, numMax becomes negative.
    		value=buylimit-countValue;
    		if (numVal > value) {
    			numMax = value;
    		} else {
    			numMax = numVal;
    		}
		} else if (p_type == 0) {
			numVal = (int) Math.floor(balance
					/ (buyServiceFee + buyPrice));
			value=buylimit-countValue;
			if (numVal > value) {
				numMax = value;
			} else {
				numMax = numVal;
			}
        } else {
            // Product types other than 0 take their maximum from getMaxnum instead.
            getMaxnum();
        }
    }
    
    /**
     * Subtracted from buylimit in choicePaytype. It starts at 0, so the full limit is available
     * until it is set.
     */
    private int countValue = 0;

 

	/**
	 * Chart tabs set type, then reload data. Buy buttons require a login and loaded item data
	 * before they place an order.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.frag_deal_zixuan_lin:
			// Does nothing until the item list has been loaded and is non-empty.
			if (listinfos != null && listinfos.getItemList().size() > 0){
				// Whether the item is in the watchlist is read from the button's current label, so
				// the label text and the stored "-"/"+" flag must stay in step.
				if(!tvadd.getText().toString().equals(getResources().getString(R.string.del_zixuan))){
					 tvadd.setText(getResources().getString(R.string.del_zixuan));
					zixuan.setBackgroundResource(R.drawable.zixuan_delete);
					editor.putString(itemId, "-");
					editor.commit();
					// j is the last index whose id matches itemId. If none matches, j stays 0 and
					// the first item in the list is saved.
					int j = 0;
					for (int i = 0; i < listinfos.getItemList().size(); i++) {
						String id=listinfos.getItemList().get(i).getItemId();
						if(id.equals(itemId)){
							j = i;
						}
				}
				
				// p_type 0 stores a WeiBean. Any other type stores a DaBean, whose price is the
				// item's ratio times flprice.
				if (p_type == 0) {
					WeiBean weiBean=new WeiBean();
					weiBean.setCode(listinfos.getCode());
					weiBean.setName(listinfos.getItemList().get(j).getName());
					weiBean.setBuyprice(listinfos.getItemList().get(j).getPrice());
					weiBean.setMinFloat(listinfos.getItemList().get(j).getMinFloat());
					weiBean.setItemId(listinfos.getItemList().get(j).getItemId());
					weiBean.setFloatRate(floatrate);
					weiBean.setRatio(listinfos.getItemList().get(j).getRatio());
					weiBean.setType(listinfos.getItemList().get(j).getType());
					ZixuanManager.getInstance().addWeiBean(weiBean, getActivity(),StringUtils.getcurtime());
				}else{
					DaBean daBean=new DaBean();
					daBean.setItemId(listinfos.getItemList().get(j).getItemId());
					daBean.setName(listinfos.getItemList().get(j).getName());
					daBean.setCode(listinfos.getCode());
					daBean.setFloatRate(floatrate);
					daBean.setFloatValue(chajia);
					daBean.setPrice(listinfos.getItemList().get(j).getRatio()*flprice);
					daBean.setDir("");
					daBean.setRatio(listinfos.getItemList().get(j).getRatio());
					daBean.setType(1);

					ZixuanManager.getInstance().addDaBean(daBean, getActivity(),StringUtils.getcurtime());
				}


					ActivityUtil.showToast(mContext, getResources().getString(R.string.add_zixuan));

				}else{
					 tvadd.setText(getResources().getString(R.string.add_zixuan));
					 zixuan.setBackgroundResource(R.drawable.zixuan_add);
					editor.putString(itemId, "+");
					editor.commit();
					 DataHelper.getDataHelper().delete(itemId);
					 ActivityUtil.showToast(mContext, getResources().getString(R.string.del_zixuan));
				}
				// These two broadcasts are sent after both the add and the remove path, so
				// listening screens refresh either way.
				Intent in=new Intent("updateFrag");
				mContext.sendBroadcast(in);
				Intent in1=new Intent("update");
				mContext.sendBroadcast(in1);
			}

			break;
			
		case R.id.frag_deal_oneday_k:
			clearButtonbg();
			llview1.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			onetime.setTextColor(getResources().getColor(R.color.bg_colors));
			buytime.setText("分钟");
			choicezhibiao.setText("指标");
			type = "time";
			// Switching to the time-share view resets isjinkai to true.
			isjinkai = true;
			new GetPrice(mContext, lincode).execute();
			break;
			
		case R.id.frag_deal_choice_times:
			clearButtonbg();
			llview2.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			buytime.setTextColor(getResources().getColor(R.color.bg_colors));
			StringUtils.setImgBackground(getActivity(), img_min_up, R.drawable.img_buy_up);
			choicezhibiao.setText(zhibiaotitle);
			// Opens the period picker. type is not changed here, so the chart keeps its current
			// mode until a choice is made.
			showPopWindow();
		    
			break;
		case R.id.frag_deal_choice_kd:
			
			clearButtonbg();
			llview3.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			buy_kd.setTextColor(getResources().getColor(R.color.bg_colors));
			buytime.setText("分钟");
				choicezhibiao.setText(zhibiaotitle);
			type = "kd";
			// The daily, weekly and monthly tabs differ only in the type string, which is passed
			// in two argument positions.
			new GetLineData(mContext, lincode, type, klinenum, "0", type, kchartsview5op, my_charts_timeop, buyview, ll, time, open, close, hi, low, rata, p_type, ratio).execute();
			kchartsview5op.setTitle(zhibiaotitle);
			break;
		case R.id.frag_deal_choice_kw:
			
			clearButtonbg();

			llview4.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			buy_kw.setTextColor(getResources().getColor(R.color.bg_colors));
			buytime.setText("分钟");
				choicezhibiao.setText(zhibiaotitle);
			type = "kw";
			new GetLineData(mContext, lincode, type, klinenum, "0", type, kchartsview5op, my_charts_timeop, buyview, ll, time, open, close, hi, low, rata, p_type, ratio).execute();
			kchartsview5op.setTitle(zhibiaotitle);
			break;
		case R.id.frag_deal_choice_km:
			
			clearButtonbg();

			llview5.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			buy_km.setTextColor(getResources().getColor(R.color.bg_colors));
			buytime.setText("分钟");
				choicezhibiao.setText(zhibiaotitle);
			type = "km";
			new GetLineData(mContext, lincode, type, klinenum, "0", type, kchartsview5op, my_charts_timeop, buyview, ll, time, open, close, hi, low, rata, p_type, ratio).execute();
			kchartsview5op.setTitle(zhibiaotitle);

			break;
		case R.id.frag_deal_choice_zhibiaos:
			// No indicator picker in time-share mode; the label just resets. type must have been
			// set by an earlier tab click, or equals() on null would throw.
			if(type.equals("time")){
				choicezhibiao.setText("指标");
				break;
			}
			choicezhibiao.setText(zhibiaotitle);
			showPopWindowzhibiao();
			break;
		case R.id.frag_deal_maizhang://涨
			// isFastClick drops rapid repeat taps so one press does not start two orders.
			if (!StringUtils.isFastClick()) {
				if (StringUtils.isEmptyOrNull(PreferenceHelper
						.getToken(getActivity()))) {
					 Intent mIntent = new Intent(getActivity(),
					 LoginNewActivity.class);
					startActivity(mIntent);
				} else {
                    // If the price button still shows the placeholder text, item data has not
                    // loaded yet. The list is fetched again instead of starting a buy.
                    if (danjia.getText().equals(getResources().getString(R.string.default_text))) {
						new GetIetmListData(getActivity(),"2").execute();	
                    } else {
					// buyDir is set before GetAccountInfo runs: "U" for the up button and "D" for
					// the down button below.
					buyDir = "U";
                    new GetAccountInfo(mContext, itemId).execute();
                    }
				}

			}
			break;
		case R.id.frag_deal_deal_danjia:
			Log.e("buyPRice", buyPrice+"");
			if (StringUtils.isEmptyOrNull(PreferenceHelper.getToken(getActivity()))) {
				Intent mIntent = new Intent(getActivity(),
						LoginNewActivity.class);
				startActivity(mIntent);
			}else{
				if(listinfos != null && listinfos.getItemList().size() > 0){
					showPopView();
				}else{
					new GetIetmListData(getActivity(),"2").execute();	
				}
			}

			break;	
		case R.id.frag_deal_maidie:
			if (!StringUtils.isFastClick()) {
				if (StringUtils.isEmptyOrNull(PreferenceHelper
						.getToken(getActivity()))) {
					Intent mIntent = new Intent(getActivity(),
							LoginNewActivity.class);
					startActivity(mIntent);
				} else {
					if (danjia.getText().equals(getResources().getString(R.string.default_text))) {
						new GetIetmListData(getActivity(),"2").execute();	
                    }else{
					buyDir = "D";
					new GetAccountInfo(mContext, itemId).execute();

                    }
					
				}

			}
			break;
		case R.id.img_switch:
			 Intent  intents=new Intent(mContext,LandBuyActivity.class);
			 intents.putExtra("lincode", lincode);
			 intents.putExtra("strzuoshou", strzuoshou);
			 intents.putExtra("type", type);
			 intents.putExtra("zhibiaotitle", zhibiaotitle);
			 // buylimit is put as an int and buyServiceFee as a float, but buyPrice is put as a
			 // String. The receiving activity must read each extra with the matching type.
			 intents.putExtra("buylimit", buylimit);
			 // With no item selected, the price is sent as "0" rather than a stale buyPrice.
			 if (StringUtils.isEmptyOrNull(itemId) ) {
				 intents.putExtra("buyPrice", "0");
			 } else {
				 intents.putExtra("buyPrice", buyPrice + "");
			 }
			 intents.putExtra("title", titles.getText().toString());
			 intents.putExtra("buyServiceFee", buyServiceFee);
			 intents.putExtra("itemId", itemId);
			 startActivity(intents);
			
			break;

		default:
			break;
		} 
	}
}
