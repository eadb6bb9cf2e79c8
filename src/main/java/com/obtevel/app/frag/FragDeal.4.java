package com.obtevel.app.frag;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

/**
 * Fragment that fills the buy pop-up and the indicator drop-down; fields are rebound each time a
 * pop-up view is set up.
 */
public class FragDeal extends Fragment   implements View.OnClickListener {

    private Button jiancang;
	Context mContext;
    private LinearLayout choicezhibiaos;
    private PopupWindow popupWindow;
    private ImageView ticket_img;
    private ImageView ticket_imgs;
	private LinearLayout ticket_ll,ll_da,ll_wei;
	int p_type=0;
	private TextView zhangprice,tv_zhang,tv_die,maxtv; //涨价格，跌价格,数量，
	private TextView dieprice;
	private TextView danjia,btdanjia,btzhang,btdie; //单价,买入涨，买入跌
	private TextView xiushi,yue,shouxufei,baozhengjin,ticket_tv;
	private ImageView img_del,img_add;
	private TextView  textView;
	private SeekBar sb_zys,sb_zss;//止盈条，止损条
	private TextView tv_zy,tv_zs;//止赢率，止损率
	private EditText edtcount;
	private TextView et_limit_min,et_limit_max;//输入最大，最小值
	private EditText et_xianjia,et_diancha;//现价，点差
	private TextView tv_shijia_price;//实价价格
	private CheckBox cb,cb_xianjia,cb_diancha;
	private LinearLayout ll_xinajia,ll_shijia;//限价布局，实际布局

	TextView zhibiao1,zhibiao2,zhibiao3,zhibiao4,zhibiaochengjiao;


	PopupWindow pop_ticket; String type;
	int sb_zs,sb_zy; String diancha_s="0";
	int limit_low,limit_high; Float balance ;

	/**
	 * 初始化弹框控件
	 * @param pop 实际为布局
	 */
	private void initPopBottomView(View pop) {
		ticket_ll=(LinearLayout) pop.findViewById(R.id.pop_ticket_ll);
		ticket_tv=(TextView) pop.findViewById(R.id.pop_ticket_tv);
		ticket_img=(ImageView) pop.findViewById(R.id.pop_ticket_img);
		ticket_imgs=(ImageView) pop.findViewById(R.id.pop_ticket_imgs);

		ll_da =(LinearLayout) pop.findViewById(R.id.pop_buy_da);
		ll_wei =(LinearLayout) pop.findViewById(R.id.pop_buy_wei);
		zhangprice= (TextView) pop.findViewById(R.id.shijian_maizhang_price);
		dieprice=(TextView) pop.findViewById(R.id.shijian_maidie_price);
		tv_zhang=(TextView) pop.findViewById(R.id.shijian_maizhang_price_tv);
		tv_die=(TextView) pop.findViewById(R.id.shijian_maidie_price_tv);
		btdanjia =(TextView) pop.findViewById(R.id.buy_danjia_bottom);
		btzhang =(TextView) pop.findViewById(R.id.buy_maizhang_bottom);
		btdie =(TextView) pop.findViewById(R.id.buy_maidie_bottom);
		img_del =(ImageView) pop.findViewById(R.id.buy_bottom_min_img);
		maxtv =(TextView)  pop.findViewById(R.id.buy_bottom_max_tv);
		img_add =(ImageView) pop.findViewById(R.id.buy_bottom_max_img);
		edtcount =(EditText) pop.findViewById(R.id.buy_bottom_edt_num);
		// Puts the cursor after any text already in the quantity box.
		edtcount.setSelection(edtcount.length());
		jiancang= (Button) pop.findViewById(R.id.pop_buy_jiacang);
		yue =(TextView) pop.findViewById(R.id.buy_bottom_yue);
		shouxufei =(TextView) pop.findViewById(R.id.buy_bottom_shouxufei);
		baozhengjin =(TextView) pop.findViewById(R.id.buy_bottom_baozhengjin);
		sb_zys=(SeekBar) pop.findViewById(R.id.pop_buy_sb_zy);
		tv_zy=(TextView) pop.findViewById(R.id.pop_buy_zy_rate);
		sb_zss =(SeekBar) pop.findViewById(R.id.pop_buy_sb_zs);
		tv_zs= (TextView) pop.findViewById(R.id.pop_buy_zs_rate);
		btzhang.setOnClickListener(new OnClickList());
		btdie.setOnClickListener(new OnClickList());
		maxtv.setOnClickListener(new OnClickList());
		img_del.setOnClickListener(new OnClickList());
		img_add.setOnClickListener(new OnClickList());
		jiancang.setOnClickListener(new OnClickList());
		// Tapping the ticket row toggles the ticket pop-up: it closes if it is showing, otherwise
		// it opens.
		ticket_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pop_ticket !=null&&pop_ticket.isShowing()){
					pop_ticket.dismiss();
				}else{
					showTicketPop();
				}
			}
		});

		et_limit_min = (TextView) pop.findViewById(R.id.pop_buy_limit_min);
		et_limit_max = (TextView) pop.findViewById(R.id.pop_buy_limit_max);

		cb =(CheckBox) pop.findViewById(R.id.pop_buy_cb);
		cb_xianjia=(CheckBox) pop.findViewById(R.id.cb_xianjia);
		cb_diancha =(CheckBox) pop.findViewById(R.id.cb_diancha);
		et_xianjia=(EditText) pop.findViewById(R.id.pop_buy_et_xinajia);
		et_diancha=(EditText) pop.findViewById(R.id.pop_buy_et_diancha);
		et_xianjia.setSelection(et_xianjia.length());
		// The limit-price box takes no focus, so the user cannot type in it directly.
		et_xianjia.setFocusable(false);
		et_diancha.setFocusable(true);

		ll_xinajia =(LinearLayout)pop.findViewById(R.id.pop_buy_xianjia_ll);
		ll_shijia =(LinearLayout)pop.findViewById(R.id.pop_buy_shijian_ll);

		tv_shijia_price=(TextView) pop.findViewById(R.id.pop_buy_shijia_price);

		textView =(TextView) pop.findViewById(R.id.buy_bottom_yue_tv);

		// p_type 1 shows the limit-price layout; any other value shows the market-price layout and
		// restyles the open button.
		if(p_type==1){
			ll_da.setVisibility(View.VISIBLE);
			ll_wei.setVisibility(View.GONE);
			ll_shijia.setVisibility(View.GONE); //实价隐藏
			ll_xinajia.setVisibility(View.VISIBLE);//限价显示
		}else{
			ll_da.setVisibility(View.GONE);
			ll_wei.setVisibility(View.VISIBLE);
			StringUtils.setButtonBackground(mContext,jiancang,R.drawable.btn_jiancang_selector);
			ll_shijia.setVisibility(View.VISIBLE);//实价显示
			ll_xinajia.setVisibility(View.GONE);//限价隐藏
		}

		// The open button follows the market-state text shown in xiushi; it is disabled only when
		// that text is exactly "休市".
		if(xiushi.getText().equals("休市")){
			jiancang.setEnabled(false);
		}else{
			jiancang.setEnabled(true);
		}

		btdanjia.setText(danjia.getText().toString()+"");

		Log.e("balance",""+"balance="+balance);
		// balance is a boxed Float, so null means no balance yet and the default text is shown
		// instead.
		if(balance==null){
			yue.setText(getResources().getString(R.string.default_text));
		}else{
			yue.setText(String.valueOf(balance));
		}

		cb.setOnCheckedChangeListener(new onCheckBoxCheckedListtener());
		cb_xianjia.setOnCheckedChangeListener(new onCheckBoxCheckedListtener());
		cb_diancha.setOnCheckedChangeListener(new onCheckBoxCheckedListtener());

		// The shown stop-loss is progress plus 20, matching the listener below, so the label
		// starts at 20% at least.
		sb_zs =sb_zss.getProgress()+20;
		tv_zs.setText(sb_zs+"%");

		sb_zss.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// progress/10 is integer division, so it floors before the round; progress 37
				// gives 30, shown as 50%.
				sb_zs = (Math.round(progress/10)*10)+20;

				if(sb_zs<20){
					sb_zs=20;
				}
				tv_zs.setText(sb_zs+"%");
				//设置滑动条图片
				if(PreferenceHelper.SavaModel(getActivity()).equals("night")){
					if(sb_zs==0){
						sb_zss.setThumb(getResources().getDrawable(R.drawable.sb_default_night));
					}else{
						sb_zss.setThumb(getResources().getDrawable(R.drawable.sb_check_night));
					}
				}else{
					if(sb_zs==0){
						sb_zss.setThumb(getResources().getDrawable(R.drawable.sb_default));
					}else{
						sb_zss.setThumb(getResources().getDrawable(R.drawable.sb_check));
					}
				}
			}
		});
		
		// The first take-profit label shows the raw progress; values only snap to tens once the
		// bar moves.
		sb_zy =sb_zys.getProgress();
		tv_zy.setText(sb_zy+"%");
		sb_zys.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Floors to a multiple of ten, so progress 37 gives 30%.
				sb_zy =(Math.round(progress/10))*10;

				// Progress 1 to 19 is raised to 20%, while 0 stays 0%, so 0 is the only value that
				// gets the default thumb.
				if(progress<20&&progress>0){
					sb_zy=20;
				}
				tv_zy.setText(sb_zy+"%");
				//设置滑动条图片
				if(PreferenceHelper.SavaModel(getActivity()).equals("night")){
					if(sb_zy==0){
						sb_zys.setThumb(getResources().getDrawable(R.drawable.sb_default_night));
					}else{
						sb_zys.setThumb(getResources().getDrawable(R.drawable.sb_check_night));
					}
				}else{
					if(sb_zy==0){
						sb_zys.setThumb(getResources().getDrawable(R.drawable.sb_default));
					}else{
						sb_zys.setThumb(getResources().getDrawable(R.drawable.sb_check));
					}
				}
			}
		});

		et_xianjia.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String xianjia_s =s.toString().trim();
				if(StringUtils.isEmptyOrNull(xianjia_s)){
					ActivityUtil.showToast(mContext,"请先输入价格");return;
				}
				// The price must be a whole number in [limit_low, limit_high], inclusive; a value
				// outside only shows a toast and the text is left as typed.
				int num_xj =Integer.valueOf(xianjia_s);
				if(!(limit_low<=num_xj&&limit_high>=num_xj)){
					ActivityUtil.showToast(getActivity(),"输入价格不符合，请重新输入！");return;
				}
			}
		});

		et_diancha.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String dianc =s.toString().trim();
				// An empty spread box resets the spread to "0".
				if(StringUtils.isEmptyOrNull(dianc)){
					diancha_s="0";
				}else{
					int dian =Integer.valueOf(dianc);
					// Only 0 to 15 inclusive is stored; for a value outside that, diancha_s keeps
					// its previous value and a toast is shown.
					if(dian>=0&&dian<=15){
						diancha_s =dianc;
					}else{
						ActivityUtil.showToast(getActivity(),"点差范围0-15，请重新输入");
					}
				}
			}
		});
	}

	private void showPopWindowzhibiao() {
		View parent1 = LayoutInflater.from(getActivity()).inflate(R.layout.spinner_zhibiao, null);
		// The drop-down is as wide as its anchor and focusable; the background drawable lets
		// outside touches close it.
		popupWindow = new PopupWindow(parent1, choicezhibiaos.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(choicezhibiaos, 0, 2);
		zhibiao1 = (TextView) parent1.findViewById(R.id.spinner_zhibiao1);
		zhibiao2 = (TextView) parent1.findViewById(R.id.spinner_zhibiao2);
		zhibiao3 = (TextView) parent1.findViewById(R.id.spinner_zhibiao3);
		zhibiao4 = (TextView) parent1.findViewById(R.id.spinner_zhibiao4);
		zhibiaochengjiao = (TextView) parent1.findViewById(R.id.spinner_zhibiaochengjiao);

		// type must not be null; "time" hides the volume entry.
		if (type.equals("time")) {
			zhibiaochengjiao.setVisibility(View.GONE);
		}

		if(PreferenceHelper.SavaModel(getActivity()).equals("night")){
			LinearLayout spinnerzhibiao=(LinearLayout)parent1.findViewById(R.id.spinnerzhibiao);
			spinnerzhibiao.setBackgroundResource(R.drawable.pop_night);
			View view1=(View) parent1.findViewById(R.id.spinnerzhibiao_view1);
			View view2=(View) parent1.findViewById(R.id.spinnerzhibiao_view2);
			View view3=(View) parent1.findViewById(R.id.spinnerzhibiao_view3);
			View view4=(View) parent1.findViewById(R.id.spinnerzhibiao_view4);
			view1.setBackgroundColor(getResources().getColor(R.color.black59));
			view2.setBackgroundColor(getResources().getColor(R.color.black59));
			view3.setBackgroundColor(getResources().getColor(R.color.black59));
			view4.setBackgroundColor(getResources().getColor(R.color.black59));

			 zhibiao1.setBackgroundResource(R.drawable.tv_choice_selector_night);
			 zhibiao2.setBackgroundResource(R.drawable.tv_choice_selector_night);
			 zhibiao3.setBackgroundResource(R.drawable.tv_choice_selector_night);
			 zhibiao4.setBackgroundResource(R.drawable.tv_choice_selector_night);
			zhibiaochengjiao.setBackgroundResource(R.drawable.tv_choice_selector_night);

		}

		zhibiaochengjiao.setOnClickListener(new OnClickList());
		zhibiao1.setOnClickListener(new OnClickList());
		zhibiao2.setOnClickListener(new OnClickList());
		zhibiao3.setOnClickListener(new OnClickList());
		zhibiao4.setOnClickListener(new OnClickList());

		// Any touch on the list closes the pop-up and clears the field, so later checks see no
		// open window; returning false leaves the event unconsumed.
		parent1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});

	}

}
