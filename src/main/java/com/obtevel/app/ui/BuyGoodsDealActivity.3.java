package com.obtevel.app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BuyGoodsDealActivity extends Activity implements View.OnClickListener {


    private String buyTypes;
	
    Dialog pop_buy;
	
	Context mContext;
	String itemId;
	// 默认的点差数
	int spreadCount = 6;
	
	private double shouxf;			//现价手续费
	private double baozj; 			//现价保证金
	int numMax;						//可购买最大手数
	int numVal;
	private TextView yue;			//余额  
	private TextView baozhengjin; 	//总保证金
	private TextView shouxufei;		//总手续费
	private TextView maxtv;			//购买手数显示
	int buyPrice;
	String buyDir;					//买入方向
	int p_type;						//买入类型
	float unitValue;				//单位价值
	float flprice;
	float buyServiceFee;			//买入每手的手续费 
	
	private TextView zhangprice; 	//涨的价格
	private TextView dieprice;		//跌的价格
	private TextView tv_shijia_price;
	
	private TextView btzhang;		//涨的button
	private TextView btdie;			//跌的button
	private TextView btdanjia;		//设置单价的button
	private EditText edtcount;		//购买数量
	private SeekBar sb_zss;			//止损的seekbar
	private SeekBar sb_zys;			//止盈的seekbar
	private Button jiancang;		//确认购买
	private CheckBox cb;
	private CheckBox cb_xianjia;
	private EditText et_xianjia;
	private EditText et_diancha;
	private TextView num;
	LinearLayout line;
	private TextView tv_zhang;
	private TextView tv_die;
	private TextView tv_zs;
	private TextView tv_zy;
	private LinearLayout ll_xinajia;
	private LinearLayout ll_shijia;
	
	View btview1, btview2, btview3, btview4;
	
	/**
	 * Builds the bottom buy dialog, applies direction colours and night-mode styling, and wires
	 * the lot-count watcher that recomputes margin and fee totals.
	 */
	private void showBottomPopwindow() {
		
		 pop_buy = new Dialog(this, R.style.Theme_Light_Dialogss);
	        View view = LayoutInflater.from(this).inflate(R.layout.pop_buy, null);
	       
	         initPopBottomView(view);
	         
	         showdefalut();
	         buyTypes = "0";
	         
	         new GetAccountInfo(mContext, itemId).execute();
	         Window window = pop_buy.getWindow();
	         window.setGravity(Gravity.BOTTOM);
	         
	         // Removes the decor padding so the FILL_PARENT width set below really spans the
	         // screen.
	         window.getDecorView().setPadding(0, 0, 0, 0);
	         WindowManager.LayoutParams lp = window.getAttributes();
	         lp.width = LayoutParams.FILL_PARENT;
	         lp.height = LayoutParams.WRAP_CONTENT;
	         
	         window.setAttributes(lp);
	         pop_buy.setCanceledOnTouchOutside(true);
	         pop_buy.setContentView(view);
	         pop_buy.show();
	        
	         
	         // buyDir must be set before this runs; a null value throws NullPointerException here.
	         if (buyDir.equals("U")) {
	        	 if (PreferenceHelper.SavaModel(this).equals("night")) {
	        		 
	        		 btzhang.setBackgroundResource(R.drawable.btn_click_die_night);
	        		 btdie.setBackgroundResource(R.drawable.btn_default_die_1_night);
	        		 btdanjia.setBackgroundResource(R.drawable.btn_default_die_1_night);
					
				}else {
					
					btzhang.setBackgroundResource(R.drawable.btn_click_zhang_1);
					btdie.setBackgroundResource(R.drawable.btn_default_die);
				}
	 				dieprice.setTextColor(getResources().getColor(R.color.blackae));
	 				tv_die.setTextColor(getResources().getColor(R.color.blackae));
	 				
	 				tv_zhang.setTextColor(getResources().getColor(R.color.redfd));
	 				zhangprice.setTextColor(getResources().getColor(R.color.redfd));
	 				tv_shijia_price.setTextColor(getResources().getColor(R.color.redfd));
	        	 
	         } else {
	        	 if (PreferenceHelper.SavaModel(this).equals("night")) {
	        		 btzhang.setBackgroundResource(R.drawable.btn_default_die_1_night);
		        	 btdie.setBackgroundResource(R.drawable.btn_click_die_night);
	        		 btdanjia.setBackgroundResource(R.drawable.btn_default_die_1_night);
	        	 }else {
	        		 btzhang.setBackgroundResource(R.drawable.btn_default_zhang);
		        	 btdie.setBackgroundResource(R.drawable.btn_click_die_1);
				}
	        	 
        		 	zhangprice.setTextColor(getResources().getColor(R.color.blackae));
  					tv_zhang.setTextColor(getResources().getColor(R.color.blackae));
  					
  					tv_die.setTextColor(getResources().getColor(R.color.green5c));
  	        		dieprice.setTextColor(getResources().getColor(R.color.green5c));
  	        		tv_shijia_price.setTextColor(getResources().getColor(R.color.green5c));
	        	
	         }
	         
	         if (PreferenceHelper.SavaModel(this).equals("night")) {
	        	 // These four fields are assigned only in night mode and keep their earlier values
	        	 // otherwise.
	        	 btview1 = view.findViewById(R.id.popbuy_view1);
	     	    btview2 = view.findViewById(R.id.popbuy_view2);
	     	    btview3 = view.findViewById(R.id.popbuy_view3);
	     	    btview4 = view.findViewById(R.id.popbuy_view4);
	        	 
	        	 btview1.setBackgroundColor(getResources().getColor(R.color.black111));
	        	 btview4.setBackgroundColor(getResources().getColor(R.color.black111));
	        	 
	        	 btview2.setBackgroundResource(R.drawable.fenge_1_night);
	        	 btview3.setBackgroundResource(R.drawable.fenge_1_night);
	        	 
	        	 ll_shijia.setBackgroundColor(getResources().getColor(R.color.black111));
	        	 ll_xinajia.setBackgroundColor(getResources().getColor(R.color.black111));
	        	 
	        	 edtcount.setBackgroundResource(R.drawable.img_et_night);
	        	 et_xianjia.setBackgroundResource(R.drawable.img_et_night);
	        	 et_diancha.setBackgroundResource(R.drawable.img_et_night);
	        	
	        	 edtcount.setTextColor(getResources().getColor(R.color.blackae));
	        	 et_xianjia.setTextColor(getResources().getColor(R.color.blackae));
	        	 et_diancha.setTextColor(getResources().getColor(R.color.blackae));
	        	 
	        	 Resources res = getResources();
    			Drawable img_on = res.getDrawable(R.drawable.check_jiancang_zengjin_night);
    			// setCompoundDrawables draws nothing unless bounds are set, so this line is
    			// required.
    			img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
    			cb.setCompoundDrawables(img_on, null, null, null);
	        	 
	             // This local shadows the field line, which is left unchanged.
	             LinearLayout line = (LinearLayout) view.findViewById(R.id.popbuy_line);
	             line.setBackgroundColor(getResources().getColor(R.color.black111));
	             
	             View btview5 = view.findViewById(R.id.popbuy_view5);
	        	 View btview6 = view.findViewById(R.id.popbuy_view6);
	        	 View btview7 = view.findViewById(R.id.popbuy_view7);
	        	 View btview8 = view.findViewById(R.id.popbuy_view8);
	        	 View btview9 = view.findViewById(R.id.popbuy_view9);
	        	 View btview10 = view.findViewById(R.id.popbuy_view10);
	        	 View btview11 = view.findViewById(R.id.popbuy_view11);
	        	 View btview12 = view.findViewById(R.id.popbuy_view12);
	        	
	        	 btview5.setBackgroundColor(getResources().getColor(R.color.black111));
				 btview6.setBackgroundColor(getResources().getColor(R.color.black49));
				 btview7.setBackgroundColor(getResources().getColor(R.color.black49));
				 btview8.setBackgroundColor(getResources().getColor(R.color.black49));
				 btview9.setBackgroundColor(getResources().getColor(R.color.black49));
				 btview10.setBackgroundColor(getResources().getColor(R.color.black49));
				 btview11.setBackgroundColor(getResources().getColor(R.color.black49));
				 btview12.setBackgroundColor(getResources().getColor(R.color.black49));
	        	 
	        	 TextView yuetv = (TextView)(view.findViewById(R.id.buy_bottom_yue_tv));
	        	 TextView bzjtv = (TextView)(view.findViewById(R.id.buy_bottom_baozhengjin_tv));
	        	 TextView numtv = (TextView)(view.findViewById(R.id.buy_bottom_tv_num_tv));
	        	 TextView xjtv = (TextView)(view.findViewById(R.id.pop_buy_tv_xinajia_tv));
	        	 TextView dctv = (TextView)(view.findViewById(R.id.pop_buy_tv_diancha_tv));
	        	 TextView cbzytv = (TextView)(view.findViewById(R.id.pop_buy_cb_zy));
	        	 TextView cbzstv = (TextView)(view.findViewById(R.id.pop_buy_cb_zs));
	        	 TextView sxftv = (TextView)(view.findViewById(R.id.buy_bottom_shouxufei_tv));
	        	 TextView tvpr = (TextView)(view.findViewById(R.id.buy_bottom_price_tv));
	        	 
	        	 tvpr.setTextColor(getResources().getColor(R.color.black98));
	        	 tv_zy.setTextColor(getResources().getColor(R.color.black3838));
	        	 tv_zs.setTextColor(getResources().getColor(R.color.black3838));
	        	 yuetv.setTextColor(getResources().getColor(R.color.black98));
	        	 bzjtv.setTextColor(getResources().getColor(R.color.black98));
	        	 numtv.setTextColor(getResources().getColor(R.color.black98));
	        	 xjtv.setTextColor(getResources().getColor(R.color.black444));
	        	 dctv.setTextColor(getResources().getColor(R.color.black444));
	        	 cbzytv.setTextColor(getResources().getColor(R.color.black98));
	        	 cbzstv.setTextColor(getResources().getColor(R.color.black98));
	        	 sxftv.setTextColor(getResources().getColor(R.color.black3838));
	        	 
	        	 maxtv.setTextColor(getResources().getColor(R.color.black555));
	        	 cb.setTextColor(getResources().getColor(R.color.black444));
	        	 yue.setTextColor(getResources().getColor(R.color.black444));
	        	 baozhengjin.setTextColor(getResources().getColor(R.color.black444));
		    	 shouxufei.setTextColor(getResources().getColor(R.color.black444));
		    	 
		    	 sb_zss.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progressbar_night));
		    	 sb_zss.setThumb(getResources().getDrawable(R.drawable.sb_default_night));
		    	 
		    	 sb_zys.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progressbar_night));
		    	 sb_zys.setThumb(getResources().getDrawable(R.drawable.sb_default_night));
			}
	    	
	         
	         // The watcher is attached after show and reacts only to later edits, so totals are
	         // not computed for the initial text.
	         edtcount.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// On empty text the previously shown totals stay as they were.
					if (!edtcount.getText().toString().equals("")) {
						// Empty text is skipped above, but anything non-numeric or beyond int
						// range makes Integer.valueOf throw NumberFormatException here.
						int num = Integer.valueOf(edtcount.getText().toString());
						// Counts below 1 skip the cap check and do not touch jiancang, but the
						// totals below are still recomputed from them.
						if (num >=1) {
							if (num > numMax) {
								// When the cap equals numVal, the balance message is shown;
								// otherwise the plain over-limit message is shown.
								if (numMax == numVal) {
									ActivityUtil.showToast(mContext, "用户余额不足");
								}else {
									ActivityUtil.showToast(mContext, "超出可购买数量");
								}
								num = numMax;
								// setText re-enters this watcher once with num equal to numMax.
								// That pass takes the else branch and enables jiancang when numMax
								// is at least 1. When numMax is 0, "0" fails the num >= 1 test, so
								// the recursion stops and the button is left unchanged.
								edtcount.setText(num+"");
							}else {
								jiancang.setEnabled(true);
							}
						}
					
						if (p_type == 0) {
							// The count is re-read from the field, so it is the clamped value. For
							// p_type 0 the total margin is buyPrice times count, e.g. 100 * 3 =
							// 300.
							baozhengjin.setText((buyPrice * Integer.parseInt(edtcount.getText().toString()))+"");
							shouxufei.setText(StringUtils.toFloats(Integer.parseInt(edtcount.getText().toString())*buyServiceFee)+"");
						} else {
							// xj is parsed with Integer.valueOf, so a decimal or non-numeric limit
							// throws.
							String xj = et_xianjia.getText().toString().trim();
							if (StringUtils.isEmptyOrNull(xj)) {
								xj = "0";
							}
							if (buyDir.equals("U")) {
								
								if (cb_xianjia.isChecked()) {
									// Per-lot margin uses the custom limit points: xj * buyPrice *
									// 0.01 * unitValue. For example, 50 * 100 * 0.01 * 2 = 100. An
									// empty limit field counts as 0, giving 0 margin and 0 fee.
									baozj = Integer.valueOf(xj) * buyPrice * 0.01 * unitValue;//买入价 * 自定义点差基点 * 基点单位价值  
									shouxf = Integer.valueOf(xj) * buyServiceFee * 0.01 * unitValue;
								}else {
									// Only the "U" direction adds spreadCount to flprice when no
									// custom limit is checked. For example, with flprice 10 and
									// the default 6 the factor is 16, so margin is 16 * buyPrice *
									// 0.01 * unitValue.
									baozj = (flprice+spreadCount) * buyPrice * 0.01 * unitValue;
									shouxf = (flprice+spreadCount) * buyServiceFee * 0.01 * unitValue;
								}
							
								baozhengjin.setText(StringUtils.todouble(baozj * Integer.parseInt(edtcount.getText().toString())));
								shouxufei.setText(StringUtils.todouble(shouxf * Integer.parseInt(edtcount.getText().toString())));
								
							} else {
								if (cb_xianjia.isChecked()) {
									baozj = Integer.valueOf(xj) * buyPrice * 0.01 * unitValue;//买入价 * 自定义点差基点 * 基点单位价值  
									shouxf = Integer.valueOf(xj) * buyServiceFee * 0.01 * unitValue ;
								}else {
									// For the other direction the factor is flprice alone, with no
									// spread added.
									baozj = flprice * buyPrice * 0.01 * unitValue;
									shouxf = flprice * buyServiceFee * 0.01 * unitValue ;
								}
								baozhengjin.setText(StringUtils.todouble(baozj * Integer.parseInt(edtcount.getText().toString())));
								shouxufei.setText(StringUtils.todouble(shouxf * Integer.parseInt(edtcount.getText().toString())));
							}
						}
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {}
			});
	       
	    
	    }
}
