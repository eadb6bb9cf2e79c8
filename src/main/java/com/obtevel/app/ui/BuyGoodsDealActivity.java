package com.obtevel.app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.AccountInfo;
import com.obtevel.app.beans.DealPwdResq;
import com.obtevel.app.beans.ItemListResponse;
import com.obtevel.app.beans.PriceResp;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.kline.view.GridChart;
import com.obtevel.app.kline.view.KChartsView;
import com.obtevel.app.kline.view.TimesView;
import com.obtevel.app.utils.MyEditTextWacth;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BuyGoodsDealActivity extends Activity implements View.OnClickListener{
	/*今日开盘*/
	private TextView jinkai;
	private TextView tv_shijia_price;
	private TextView tv_die,tv_zhang;
	/*手续费*/
	private TextView shouxufei;
	
	/*保证金*/
	private TextView baozhengjin;
	private double baozj;
	/*昨收、最高、最底*/
	private TextView zuoshou,high,lowest;
	
	private int countValue = 0;
	
	private TextView zhangprice,dieprice,maxtv,et_limit_max,et_limit_min;
	private RelativeLayout buyview;
	RelativeLayout buytimeview;
	RelativeLayout rel;
	private EditText edtcount, edtying, edtsun,et_xianjia,et_diancha;
	private CheckBox cb, cb_xianjia, cb_diancha;
	private double shouxf;
	
	private TextView textView,ticket_tv,ticket_cancle;
	private PopupWindow popupWindow;
	
	String buyDir;
	private ImageView img_del,img_add;
	private ImageView img_switch;
	private ImageView img_min_up;
	
	private ImageView zixuan;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	TextView myviewprice,myviewtime,myviewrata;
	
	private SeekBar sb_zss,sb_zys;
	View btview1, btview2, btview3, btview4;
	View llview1, llview2, llview3, llview4, llview5, llview6;
	TextView close, open, hi, low, rata;
	String strzuoshou,type;
	private String strjinkai1,buyTypes;
	String strtime,zhibiaotitle;
	Dialog pop_buy;
	Dialog pwd_dialog;
	Dialog dialog_kaihu, dialog_sm;
	boolean ischang = false;
	boolean isflag, boolisflag;
	float flprice, floatrate, unitValue, hiprice, lowprice;
	float buyServiceFee, ratio;
	int buyPrice, buylimit, floatLimit, numMax, numVal;
	int spreadCount = 6;
	private int value;
	Float balance, giftBalance;
	private Dialog dialog;
	private Dialog dialog2;
	private String accountType;
	private String payTypes = "0";
	TextView time;
	private Float chajia;
	
	String klinenum,lincode,itemId,userName;
	String title = "\u4e2d\u6d77\u6cb9";
	String bankCard, bankCity, bankCode, bankMobile, bankName, bankProvince;
	String idCard, realName, needBindMobile, lintype;
	String diancha_s = "0";
	long endtime = 0L;
	int limit_high,limit_low;
	
	Context mContext;
	AccountInfo accountInfo;
	DealPwdResq dealPwdResq;
	PriceResp priceResp;
	RespMsg respMsg;
	ItemListResponse.Categories listinfos;
	KChartsView kchartsview5op;
	TimesView my_charts_timeop;
	MyEditTextWacth zhisunwatcher = null;
	MyEditTextWacth zhiyingwatcher = null;
	
	private ImageView back,money,money_dir;
	TextView zhibiaochengjiao,spinner1,spinner5,spinner15,spinner30,spinner60;
	TextView zhibiao1,zhibiao2,zhibiao3,zhibiao4;
	TextView kaihu_cancel,kaihu_rz,sm_cancel,sm_rz,pop_cancel,pop_ok;
	PopupWindow pop_ticket;
	/**
	 * 系统时间
	 */
	private TextView curTime;
	private ImageView ticket_imgs,ticket_img;
	private TextView titles;
	private TextView choicezhibiao;
	private TextView btzhang,btdie,btdanjia,danjia,yue,onetime,buytime,name,num,floateValue,xiushi;
	private TextView curPrice,rate,die,zhang,tvadd,textprice;
	private LinearLayout buyaddlin,ticket_ll,ticket_bg,choicezhibiaos,buytimes;
	LinearLayout linbottom;
	private TextView buy_kd,buy_km,buy_kw;
	
	private Button btnsava,jiancang;
	private LinearLayout ll_da,ll_shijia,ll_wei,ll_xinajia;
	private TextView tv_zy,tv_zs;
	List<AccountInfo.Tickets> list_tickets= new ArrayList<>();
	private LinearLayout pop_ll;
	private ListView pop_lv;
	private ListView ticket_lv;
	String ticketId = "0";
	/**
	 * The lint warning is suppressed for the anonymous Handler, which keeps a reference to this
	 * activity.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_buy_deal);
		mContext = this;
		EventBus.getDefault().register(this);
		type = "time";
		zhibiaotitle="VOL";
		
		sp = getSharedPreferences("Itemid", MODE_PRIVATE);
		editor = sp.edit();
		// initView must run before initData. initData writes into views found there, such as
		// danjia, zixuan and titles.
		initView();
		initData();
		// Timer threads run these tasks off the UI thread, so they only post a message and all
		// view work happens in the handler below. Each task's first run comes 2 s or 3 s after
		// scheduling, and handler is assigned only further down this method, so that assignment
		// must stay ahead of any task's first run.
		timer = new Timer();
		Task tk = new Task();
		MyTimeTask mtk= new MyTimeTask();
		//定义每过多少秒分别是毫秒
		int time =5000;
		// Message 0 every 5 s, after 3 s: it refreshes the price and redraws the chart.
		timer.schedule(tk, 3000, time);
		// Message 5 every 1 s, after 2 s: it updates the clock text.
		timer.schedule(mtk, 2000, 1000);

		// Created on the main thread, so handleMessage runs on the UI thread. The codes are 0 for
		// a price and chart refresh, 4 for the progress dialog and 5 for the clock. Other codes
		// are ignored.
		handler = new Handler() {
			public void handleMessage(Message msg) {
					switch (msg.what) {
					case 4:
						// The dialog is built once and reused on later code-4 messages.
						if (pwd_dialog == null) {
							pwd_dialog = new Dialog(BuyGoodsDealActivity.this,
									R.style.new_circle_progress);
						}
						pwd_dialog.setCanceledOnTouchOutside(false);
						pwd_dialog.setContentView(R.layout.layout_progressbar);
						pwd_dialog.show();
						break;
					case 5:
						curTime.setText( StringUtils.getClocktime() );
						break;
					case 0:
						new GetPrice(mContext,lincode).execute();
						// type selects the chart. "time" feeds the intraday TimesView, and any
						// other value feeds the candle KChartsView with the same value as its
						// period.
						if (type.equals("time")) {

							my_charts_timeop.setTimesList(strtime, flprice, true,
									true, strjinkai1, 1);
						} else {
							kchartsview5op.setOHLCData(strtime, flprice, hiprice,
									lowprice, type , 1);
						}
						break;
					default:
						break;
					}
			}
		};
	}

	Timer timer ;
	class MyTimeTask extends TimerTask{

		
		@Override
		public void run() {
			Message message = new Message();
			message.what = 5;
			handler.sendMessage ( message );
		}
		
	}
	class Task extends TimerTask {

		@Override
		public void run() {
			Message message = new Message();
			message.what =0;
			handler.sendMessage(message);
		}
	}

	LinearLayout line;

	Handler handler;
	int sb_zy, sb_zs;
	LinearLayout ll;
	View view1, view2, view3, view4, view5,view6,view7;
	View dView;
	int p_type;
	


	private ImageView imgmybuyDir;
	
	TextView tvjk,tvzs,tvhight,tvlow;
	private void initModel() {
		line = (LinearLayout) findViewById(R.id.rl_layout2);

		tvjk = (TextView) findViewById(R.id.goodsdeal_jinkai_tv);
		tvzs = (TextView) findViewById(R.id.goodsdeal_zuoshou_tv);
		tvhight = (TextView) findViewById(R.id.goodsdeal_high_tv);
		tvlow = (TextView) findViewById(R.id.goodsdeal_low_tv);
		
		rel = (RelativeLayout) findViewById(R.id.buygoods_rl_layout1);
		 view1 = (View) findViewById(R.id.goodsbuy_view1);
		 view2 = (View) findViewById(R.id.goodsbuy_view2);
		 view3 = (View) findViewById(R.id.goodsbuy_view3);
		 view4 = (View) findViewById(R.id.goodsbuy_view4);
		 view5 = (View) findViewById(R.id.goodsbuy_view5);
		 view6 = (View) findViewById(R.id.goodsbuy_view6);
		 view7 = (View) findViewById(R.id.goodsbuy_view7);
		if (PreferenceHelper.SavaModel(this).equals("night")) {
			line.setBackgroundColor(getResources().getColor(R.color.black2b));//条形
			tvjk.setTextColor(getResources().getColor(R.color.white68));
			tvzs.setTextColor(getResources().getColor(R.color.white68));
			tvhight.setTextColor(getResources().getColor(R.color.white68));
			tvlow.setTextColor(getResources().getColor(R.color.white68));
			zuoshou.setTextColor(getResources().getColor(R.color.whitea2));
			jinkai.setTextColor(getResources().getColor(R.color.whitea2));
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
			buyview.setBackgroundColor(getResources().getColor(R.color.black2b));//买入横条
			buytimeview.setBackgroundColor(getResources().getColor(R.color.black2b));
			view1.setBackgroundColor(getResources().getColor(R.color.black18));
			view2.setBackgroundColor(getResources().getColor(R.color.black222));
			view3.setBackgroundColor(getResources().getColor(R.color.black18));
			view4.setBackgroundResource(R.drawable.fenge_1_night);
			view5.setBackgroundResource(R.drawable.fenge_1_night);
			view6.setBackgroundColor(getResources().getColor(R.color.black17));
			view7.setBackgroundColor(getResources().getColor(R.color.black17));
			img_switch.setImageResource(R.drawable.img_big_night);
			rel.setBackgroundResource(R.drawable.main_name);
			llview2.setBackgroundColor(getResources().getColor(R.color.black59));
			llview3.setBackgroundColor(getResources().getColor(R.color.black59));
			llview4.setBackgroundColor(getResources().getColor(R.color.black59));
			llview5.setBackgroundColor(getResources().getColor(R.color.black59));
			llview6.setBackgroundColor(getResources().getColor(R.color.black59));
		} 
	}
	
	private boolean isjinkai=true;
	private void initData() {
		isflag = false;
		myviewprice = (TextView) findViewById(R.id.mytime_price);
		myviewtime = (TextView) findViewById(R.id.mytime_time);
		myviewrata = (TextView) findViewById(R.id.mytime_rata);
		buytimeview =  (RelativeLayout) findViewById(R.id. buy_timeview);
		
		buyaddlin = (LinearLayout) findViewById(R.id.buy_zixuan_lin);
		buyaddlin.setOnClickListener(this);
		tvadd = (TextView) findViewById(R.id.  buy_zixuan_add);
		Intent intent = getIntent();
		listinfos = (ItemListResponse.Categories) intent.getSerializableExtra("categories");
		lincode = intent.getStringExtra("code");
		title = intent.getStringExtra("title");
		// The "price" extra defaults to 0 when absent.
		buyPrice = Integer.valueOf(intent.getIntExtra("price", 0));
		itemId = intent.getStringExtra("itemid");
		p_type = intent.getIntExtra("type", 0);
		int a=0;
		// If several items match, the last one wins. If none matches, a stays 0 and the first
		// item's limits are used. An empty list makes get(a) throw, and a missing "categories"
		// extra makes listinfos null.
		for(int i =0;i<listinfos.getItemList().size();i++){
			if(listinfos.getItemList().get(i).getItemId().equals(itemId)){
				a = i;
			}
		}
		
		// These per-item values are read again by choicePaytype. spreadCount's initial 6 is
		// replaced here.
		buylimit = listinfos.getItemList().get(a).getBuyLimit();
		buyServiceFee = listinfos.getItemList().get(a).getBuyServiceFee();
		ratio = listinfos.getItemList().get(a).getRatio();
		unitValue = listinfos.getItemList().get(a).getUnitValue();
		spreadCount = listinfos.getItemList().get(a).getSpreadCount();
		floatLimit = listinfos.getItemList().get(a).getFloatLimit();
		buyaddlin.setVisibility(View.GONE);
		danjia.setText(title);
	
	
		if(StringUtils.isEmptyOrNull(itemId)){
			buyaddlin.setVisibility(View.GONE);
		}else{
			buyaddlin.setVisibility(View.VISIBLE);
			// The "Itemid" preferences map an item id to a marker. "+" or no entry shows the add
			// button, and any other stored value shows the delete button.
			if(sp.contains(itemId)){
				if(sp.getString(itemId, "").equals("+")){
					zixuan.setBackgroundResource(R.drawable.zixuan_add);
					tvadd.setText(getResources().getString(R.string.add_zixuan));
				}else{
					zixuan.setBackgroundResource(R.drawable.zixuan_delete);
					tvadd.setText(getResources().getString(R.string.del_zixuan));
				}
			}else{
				zixuan.setBackgroundResource(R.drawable.zixuan_add);
				tvadd.setText(getResources().getString(R.string.add_zixuan));
			}
		}
		titles.setText(title);
		type = "time";
		// Night colours are applied only here. Day mode keeps the layout's defaults. initModel has
		// to come after buytimeview is looked up above, because it recolours that view.
		if(PreferenceHelper.SavaModel(this).equals("night") ){
			 initModel() ;
		} 
		// One price fetch at start. Later fetches come from message 0.
		new GetPrice(mContext,lincode).execute();
	}
	private void initView() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w1 = dm.widthPixels;
		
		// Number of candles that fit the screen. The width left after 8 axis-title sizes is
		// divided by the kdp6 dimension, which must parse as a float. For example, 1080 px with a
		// title size of 20 and kdp6 of 10 gives (1080 - 160) / 10 = 92.
		int klinnum = (int) ((w1 - 8 * GridChart.DEFAULT_AXIS_TITLE_SIZE)/ Float.valueOf(getResources().getString(R.string.kdp6)));
		klinenum = String.valueOf(klinnum);
		llview1 = findViewById(R.id.goodsdeal_v1);
		llview2 = findViewById(R.id.goodsdeal_v2);
		llview3 = findViewById(R.id.goodsdeal_v3);
		llview4 = findViewById(R.id.goodsdeal_v4);
		llview5 = findViewById(R.id.goodsdeal_v5);
		llview6 = findViewById(R.id.goodsdeal_v6);
		img_switch = (ImageView) findViewById(R.id.img_switch);
		img_switch.setOnClickListener(this);
		choicezhibiao = (TextView) findViewById(R.id.buy_choice_zhibiao);
		choicezhibiaos = (LinearLayout)findViewById(R.id.buy_choice_zhibiaos);
		buy_kd = (TextView)findViewById(R.id.buy_choice_kd);
		buy_kw = (TextView)findViewById(R.id.buy_choice_kw);
		buy_km = (TextView)findViewById(R.id.buy_choice_km);
		img_min_up = (ImageView)findViewById(R.id.buy_deal_min);
		buy_km.setOnClickListener(this);
		buy_kw.setOnClickListener(this);
		buy_kd.setOnClickListener(this);
		choicezhibiaos.setOnClickListener(this);
		buyview = (RelativeLayout) findViewById(R.id.buy_view);
		time = (TextView) findViewById(R.id.buy_view_time);
		open = (TextView) findViewById(R.id.buy_view_open);
		close = (TextView) findViewById(R.id.buy_view_close);
		hi = (TextView) findViewById(R.id.buy_view_hi);
		low = (TextView) findViewById(R.id.buy_view_low);
		rata = (TextView) findViewById(R.id.buy_view_rata);
		back = (ImageView) findViewById(R.id.buy_back);
		titles = (TextView) findViewById(R.id.buy_title);
		
		onetime = (TextView)findViewById(R.id.buy_oneday_k);
		buytimes = (LinearLayout)findViewById(R.id.buy_choice_times);
		buytime = (TextView)findViewById(R.id.buy_choice_time);
		curTime = (TextView) findViewById(R.id.buy_deal_clock);
		curTime.setText(StringUtils.getClocktime());
		
		money = (ImageView)findViewById(R.id.buy_deal_money);
		money_dir = (ImageView)findViewById(R.id.buy_deal_dir);
		curPrice = (TextView)findViewById(R.id.buy_curr_price);
		floateValue = (TextView)findViewById(R.id.buy_floatVale);
		zuoshou = (TextView)findViewById(R.id.buy_zuoshou);
		jinkai = (TextView)findViewById(R.id.buy_jinkai);
		high = (TextView)findViewById(R.id.buy_high);
		lowest = (TextView)findViewById(R.id.buy_low);
		rate = (TextView)findViewById(R.id.buy_floatRate);
		zixuan = (ImageView)findViewById(R.id.buy_zixuan);
		xiushi = (TextView)findViewById(R.id.buy_jiaoyi_type);
		danjia = (TextView)findViewById(R.id.buy_deal_danjia);
		die = (TextView)findViewById(R.id.buy_maidie);
		zhang = (TextView)findViewById(R.id.buy_maizhang);
		ll = (LinearLayout) findViewById(R.id.ll_fenshi);
		
		kchartsview5op = (KChartsView) findViewById(R.id.my_charts_view5);
		my_charts_timeop = (TimesView) findViewById(R.id.my_charts_time);
		
		back.setOnClickListener(this);
		buytimes.setOnClickListener(this);
		onetime.setOnClickListener(this);
		die.setOnClickListener(this);
		zhang.setOnClickListener(this);
		danjia.setOnClickListener(this);
		
		// Account info is requested only when a login token is stored.
		if(!StringUtils.isEmptyOrNull(PreferenceHelper.getToken(this))){
			new GetAccountInfo(mContext, "0").execute();
		}
		

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return super.onTouchEvent(event);
	}

	/**
	 * Sets numMax, the most units that can be bought. It is the smaller of what the chosen balance
	 * affords and the quota left (buylimit - countValue).
	 */
	private void choicePaytype(String paytype){
		// No balance yet. A placeholder is shown and the account is fetched, but only for a
		// logged-in user. numMax is left as it was.
		if (balance == null) {
			if(!StringUtils.isEmptyOrNull(PreferenceHelper.getToken(this))){
				yue.setText(getResources().getString(R.string.default_text));
				new GetAccountInfo(mContext,itemId).execute();
			}
		}else {
			// "1" pays from giftBalance. Any other value, including the default "0" in payTypes,
			// pays from balance.
			if (paytype.equals("1")) {
				// Each unit costs price plus service fee. For example, 1000 / (100 + 2) = 9.8,
				// floored to 9. With buylimit 10 and countValue 3 the quota is 7, so numMax = 7.
				// If countValue exceeds buylimit, value and numMax go negative. A zero unit cost
				// gives Infinity, which the int cast turns into Integer.MAX_VALUE, so the quota
				// decides.
				numVal= (int) Math.floor(giftBalance/(buyServiceFee+buyPrice));
				value = buylimit-countValue;
				if(numVal > value){//大于就走这个
					numMax = value;
				}else{//小于走这个
					numMax = numVal;
				}
			} else{
				if(p_type==0){
					numVal= (int) Math.floor(balance/(buyServiceFee+buyPrice));
					value = buylimit-countValue;
					if(numVal > value){//大于就走这个
						numMax = value;
					}else{//小于走这个
						numMax = numVal;
					}
				}else{//当p_type!=0
					// For a nonzero "type" extra the maximum comes from getMaxnum() instead.
					getMaxnum();
				}
			}
			
		}
	
	}
	
}
