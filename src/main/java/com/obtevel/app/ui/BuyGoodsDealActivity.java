/*
 * Shows one traded item's live quote with time-share and K-line charts and takes the user through
 * opening a position on it. Through initData, onCreate reads the item's trading parameters from
 * the intent. It then starts a Timer whose tasks post to a Handler: message 0 every 5 s runs
 * GetPrice and redraws the chart, and message 5 every second refreshes the clock. GetPrice stores
 * flprice and strtime, which the chart, the bottom buy dialog and the margin sums all read. A buy
 * runs from the two direction buttons through the bottom dialog, an optional deal-password check
 * (CheckDealPwd) and OperationOrder, and for p_type 1 ends in a take-profit/stop-loss dialog sent
 * by ChangOrders.
 */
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
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar.OnSeekBarChangeListener;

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
import com.obtevel.app.activity.BindCardActivity;
import com.obtevel.app.activity.BindCardOpenAccount;
import com.obtevel.app.activity.ForgetNewActivity;
import com.obtevel.app.activity.LoginNewActivity;
import com.obtevel.app.activity.RegisteNewInputActivity;
import com.obtevel.app.adapters.PopLvAdapter;
import com.obtevel.app.adapters.TicketAdapter;
import com.obtevel.app.beans.AccountInfo.Tickets;
import com.obtevel.app.beans.BuyResp;
import com.obtevel.app.beans.DaBean;
import com.obtevel.app.beans.MyEvent;
import com.obtevel.app.beans.MyKTimeEvent;
import com.obtevel.app.beans.MyLandEvent;
import com.obtevel.app.beans.WeiBean;
import com.obtevel.app.db.DataHelper;
import com.obtevel.app.https.GetLineTime;
import com.obtevel.app.kline.view.GetLineData;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.ScreenUtils;
import com.obtevel.app.utils.ZixuanManager;
import com.obtevel.app.widget.PasswordInputView;

import de.greenrobot.event.EventBus;
import com.umeng.analytics.MobclickAgent;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that handles clicks on its own main-screen views in onClick. Views created inside
 * popups and the bottom buy dialog use the inner OnClickList instead, and the dialog's checkboxes
 * use onCheckBoxCheckedListtener. Nearly all state lives in fields shared between the UI callbacks
 * and the HandlerHelp inner tasks, so a value written by one task's updateUI is what the next
 * click or timer tick reads.
 */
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
	/**
	 * Margin for one lot, recomputed from the price whenever the direction, the limit price or the
	 * quote changes. Displayed totals multiply it by the count in edtcount, and getMaxnum divides
	 * the balance by it plus shouxf.
	 */
	private double baozj;
	/*昨收、最高、最底*/
	private TextView zuoshou,high,lowest;
	
	/**
	 * Number of positions the account already holds, from getPositionCount; buylimit minus this
	 * value caps how many lots a new order may buy.
	 */
	private int countValue = 0;
	
	private TextView zhangprice,dieprice,maxtv,et_limit_max,et_limit_min;
	private RelativeLayout buyview;
	RelativeLayout buytimeview;
	RelativeLayout rel;
	/**
	 * edtcount is the lot-count field of the buy dialog, clamped to numMax by its watcher; edtying
	 * and edtsun are the take-profit and stop-loss fields of the post-buy dialog; et_xianjia holds
	 * the limit price and et_diancha the spread.
	 */
	private EditText edtcount, edtying, edtsun,et_xianjia,et_diancha;
	private CheckBox cb, cb_xianjia, cb_diancha;
	/**
	 * Fee for one lot, computed alongside baozj with buyServiceFee in place of buyPrice.
	 */
	private double shouxf;
	
	private TextView textView,ticket_tv,ticket_cancle;
	private PopupWindow popupWindow;
	
	/**
	 * Trade direction: "U" from the buy_maizhang buttons, "D" from the buy_maidie buttons. It is
	 * set before the buy dialog opens and read when pricing, styling, bounding the limit price and
	 * validating take-profit/stop-loss values.
	 */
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
	/**
	 * strzuoshou is the last close as text, set by GetPrice and passed to the time-share loaders
	 * and to LandBuyActivity; type is the current chart period code ("time", "kd", "kmi5" and so
	 * on).
	 */
	String strzuoshou,type;
	/**
	 * strjinkai1 is today's open as text for the time-share chart. buyTypes is "0" for a market
	 * order and "1" for a limit order; it is reset to "0" each time the buy dialog opens and
	 * switched by the limit checkbox.
	 */
	private String strjinkai1,buyTypes;
	/**
	 * strtime is the position string from the last quote, handed to the chart views on every timer
	 * tick; zhibiaotitle is the indicator drawn on the charts, "VOL" at start.
	 */
	String strtime,zhibiaotitle;
	Dialog pop_buy;
	Dialog pwd_dialog;
	Dialog dialog_kaihu, dialog_sm;
	boolean ischang = false;
	boolean isflag, boolisflag;
	/**
	 * flprice is the latest quote times ratio, set by GetPrice; hiprice and lowprice hold the raw
	 * highest and lowest of that quote and go to the K-line view on each tick; floatrate is the
	 * percent change used by the watchlist bean.
	 */
	float flprice, floatrate, unitValue, hiprice, lowprice;
	float buyServiceFee, ratio;
	/**
	 * buyPrice and buyServiceFee are the selected item's per-lot amounts, buylimit its lot cap and
	 * floatLimit the distance used for the limit-price range and the take-profit/stop-loss bounds.
	 * numVal is how many lots the balance covers and numMax how many the user may enter.
	 */
	int buyPrice, buylimit, floatLimit, numMax, numVal;
	/**
	 * Points added to the quote for the up-direction reference price (flprice + spreadCount);
	 * replaced with the item's own value in initData and in the item picker.
	 */
	int spreadCount = 6;
	private int value;
	/**
	 * Both stay null until GetAccountInfo succeeds; choicePaytype treats a null balance as not yet
	 * loaded and fetches the account instead of computing limits.
	 */
	Float balance, giftBalance;
	private Dialog dialog;
	private Dialog dialog2;
	private String accountType;
	/**
	 * "0" pays from balance, "1" from giftBalance, as set by the gift checkbox; sent as payType
	 * with each order and reset to "0" for every new buy dialog.
	 */
	private String payTypes = "0";
	TextView time;
	/**
	 * Change from the last close, computed by GetPrice; stored as the float value of a DaBean when
	 * the item is added to the watchlist.
	 */
	private Float chajia;
	
	/**
	 * klinenum is the number of candles that fit the screen width, computed once in initView and
	 * passed to every chart request; lincode is the quote code sent to the price and chart
	 * requests.
	 */
	String klinenum,lincode,itemId,userName;
	String title = "\u4e2d\u6d77\u6cb9";
	String bankCard, bankCity, bankCode, bankMobile, bankName, bankProvince;
	String idCard, realName, needBindMobile, lintype;
	/**
	 * Spread text sent with p_type 1 market orders; "0" unless the spread field holds a value from
	 * 0 to 15.
	 */
	String diancha_s = "0";
	/**
	 * Server timestamp from the account response; the confirm button compares it with the stored
	 * hour to decide whether the password dialog can be skipped.
	 */
	long endtime = 0L;
	/**
	 * Inclusive limit-price range, set by GetPrice while the buy dialog shows: the reference price
	 * minus floatLimit goes into limit_high and plus floatLimit into limit_low.
	 */
	int limit_high,limit_low;
	
	Context mContext;
	/**
	 * Last responses of the HandlerHelp tasks: each doTask writes one of these fields and the same
	 * task's updateUI reads it back.
	 */
	AccountInfo accountInfo;
	DealPwdResq dealPwdResq;
	PriceResp priceResp;
	RespMsg respMsg;
	/**
	 * Category passed as the "categories" extra; its item list supplies every item's trading
	 * parameters here, in the watchlist toggle and in the item picker.
	 */
	ItemListResponse.Categories listinfos;
	KChartsView kchartsview5op;
	TimesView my_charts_timeop;
	/**
	 * Watchers attached to the stop-loss and take-profit fields of the post-buy dialog; new
	 * instances are made each time showDialogs runs.
	 */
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
	/**
	 * Tickets from the last account response, shown by TicketAdapter; the chosen one's tid goes
	 * into ticketId. Each successful GetAccountInfo replaces it with a new list or sets it to
	 * null.
	 */
	List<AccountInfo.Tickets> list_tickets= new ArrayList<>();
	private LinearLayout pop_ll;
	private ListView pop_lv;
	private ListView ticket_lv;
	/**
	 * "0" sends the order without a ticket; otherwise it holds the tid of the chosen or default
	 * ticket.
	 */
	String ticketId = "0";
	/**
	 * Builds the screen in a fixed order: views first (initView), then intent data (initData),
	 * which writes into those views, then the timers and finally the Handler they post to.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_buy_deal);
		mContext = this;
		// Registering lets the onEventMainThread overloads receive MyKTimeEvent and MyLandEvent
		// posts; onDestroy unregisters.
		EventBus.getDefault().register(this);
		type = "time";
		zhibiaotitle="VOL";
		
		// Per-item watchlist flags keyed by itemId: "-" means the item was added and the button
		// offers removal, while "+" or no entry means it offers adding.
		sp = getSharedPreferences("Itemid", MODE_PRIVATE);
		editor = sp.edit();
		initView();
		initData();
		// Task fires after 3 s and then every 5 s for the price refresh, MyTimeTask after 2 s and
		// then every second for the clock. Both post to handler rather than touching views,
		// because TimerTask runs on the timer's own thread.
		timer = new Timer();
		Task tk = new Task();
		MyTimeTask mtk= new MyTimeTask();
		//定义每过多少秒分别是毫秒
		int time =5000;
		timer.schedule(tk, 3000, time);
		timer.schedule(mtk, 2000, 1000);

		// Assigned after the timers are scheduled; the tasks read this field only when they first
		// fire, two or more seconds later. Case 4 shows the progress dialog used by CheckDealPwd
		// and OperationOrder, case 5 refreshes the clock, and case 0 requests a new price and
		// redraws the chart from the values the previous GetPrice left behind.
		handler = new Handler() {
			public void handleMessage(Message msg) {
					switch (msg.what) {
					case 4:
						// The progress dialog is created once and reused; updateUI of CheckDealPwd
						// and OperationOrder dismisses it.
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
						// The time-share view gets the position string, current price and today's
						// open; the K-line view gets the same position plus high and low, tagged
						// with the current period type.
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
	/**
	 * Posts message 5 each second so the clock text is changed on the thread that owns the
	 * handler.
	 */
	class MyTimeTask extends TimerTask{

		
		@Override
		public void run() {
			Message message = new Message();
			message.what = 5;
			handler.sendMessage ( message );
		}
		
	}
	/**
	 * Posts message 0 on every run, driving the price refresh and the chart update.
	 */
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
	/**
	 * Take-profit and stop-loss percentages from the buy dialog's seek bars, sent as zy and zs
	 * with p_type 0 orders.
	 */
	int sb_zy, sb_zs;
	LinearLayout ll;
	View view1, view2, view3, view4, view5,view6,view7;
	View dView;
	/**
	 * Item type from the intent or from the item picker. p_type 0 uses flat per-lot margin, the
	 * seek-bar percentages and one order endpoint; p_type 1, tested directly in several places,
	 * uses limit and spread orders, price-based margin, the password gate and the post-buy
	 * take-profit/stop-loss dialog.
	 */
	int p_type;
	


	private ImageView imgmybuyDir;
	
	TextView tvjk,tvzs,tvhight,tvlow;
	/**
	 * Applies the night colour scheme to the header, chart tabs and separators. It uses views
	 * bound in initView and the buytimeview found at the top of initData, so it must run after
	 * both; initData calls it only in night mode.
	 */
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
	
	/**
	 * True until the next successful GetPrice loads the full chart through GetLineData.
	 */
	private boolean isjinkai=true;
	/**
	 * Reads the item selection from the intent and copies the matching item's trading parameters
	 * into fields. The categories extra must be present, since its item list is read without a
	 * check.
	 */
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
		// The price extra is read as an int and is 0 when absent.
		buyPrice = Integer.valueOf(intent.getIntExtra("price", 0));
		itemId = intent.getStringExtra("itemid");
		p_type = intent.getIntExtra("type", 0);
		int a=0;
		// Finds the index of the item whose id equals the itemid extra. The last match wins, and
		// with no match index 0 is used, so the parameters then come from the first item of the
		// category.
		for(int i =0;i<listinfos.getItemList().size();i++){
			if(listinfos.getItemList().get(i).getItemId().equals(itemId)){
				a = i;
			}
		}
		
		buylimit = listinfos.getItemList().get(a).getBuyLimit();
		buyServiceFee = listinfos.getItemList().get(a).getBuyServiceFee();
		ratio = listinfos.getItemList().get(a).getRatio();
		unitValue = listinfos.getItemList().get(a).getUnitValue();
		spreadCount = listinfos.getItemList().get(a).getSpreadCount();
		floatLimit = listinfos.getItemList().get(a).getFloatLimit();
		buyaddlin.setVisibility(View.GONE);
		danjia.setText(title);
	
	
		// An empty item id hides the watchlist row; otherwise the stored "+"/"-" flag decides
		// whether the row offers adding or removing.
		if(StringUtils.isEmptyOrNull(itemId)){
			buyaddlin.setVisibility(View.GONE);
		}else{
			buyaddlin.setVisibility(View.VISIBLE);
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
		if(PreferenceHelper.SavaModel(this).equals("night") ){
			 initModel() ;
		} 
		// First quote request; isjinkai is still true here, so its updateUI also loads the
		// time-share chart.
		new GetPrice(mContext,lincode).execute();
	}
	/**
	 * Binds the header, chart tabs and chart views and sets the main click listeners. It starts an
	 * account request with item id "0" only when a login token is stored.
	 */
	private void initView() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w1 = dm.widthPixels;
		
		// Candles that fit: (screen width − 8 axis title sizes) divided by the kdp6 string
		// resource read as a float. For example, 1000 px left after the axes and a kdp6 of 10 give
		// 100 candles, passed as a string to every chart request.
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
		
		if(!StringUtils.isEmptyOrNull(PreferenceHelper.getToken(this))){
			new GetAccountInfo(mContext, "0").execute();
		}
		

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return super.onTouchEvent(event);
	}

	/**
	 * Sets numMax, the largest lot count the user may enter, for the given pay type. With no
	 * balance yet it only shows the default text and asks for account info, leaving numMax
	 * unchanged. Pay type "1" divides giftBalance by one lot's fee plus price. Otherwise p_type 0
	 * divides balance the same way and other types use getMaxnum. Each result is capped at
	 * buylimit − countValue.
	 */
	private void choicePaytype(String paytype){
		if (balance == null) {
			if(!StringUtils.isEmptyOrNull(PreferenceHelper.getToken(this))){
				yue.setText(getResources().getString(R.string.default_text));
				new GetAccountInfo(mContext,itemId).execute();
			}
		}else {
			if (paytype.equals("1")) {
				// Example: giftBalance 1000, buyServiceFee 2 and buyPrice 98 give floor(1000 /
				// 100) = 10 lots; with buylimit 20 and countValue 5 the cap is 15, so numMax stays
				// 10.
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
					getMaxnum();
				}
			}
			
		}
	
	}
	

	/**
	 * Main-screen click dispatch: back, chart period tabs, indicator picker, landscape view,
	 * watchlist toggle, item picker and the two trade buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buy_back:
				finish();
				break;
			// Time-share tab: sets type to "time" and isjinkai, so the next GetPrice result
			// reloads the time-share chart through GetLineData.
			case R.id.buy_oneday_k://分钟
				clearButtonbg();
				onetime.setTextColor(getResources().getColor(R.color.bg_colors));
				llview1.setBackgroundColor(getResources().getColor(R.color.bg_colors));
				buytime.setText("分钟");
				choicezhibiao.setText("指标");
				my_charts_timeop.setTitle("MACD");
				type="time";
				isjinkai=true;
				new GetPrice(mContext, lincode).execute();
				break;
			// Opens the minute-period popup; the period itself is chosen and loaded in
			// OnClickList.
			case R.id.buy_choice_times://特定分钟
				clearButtonbg();
				buytime.setTextColor(getResources().getColor(R.color.bg_colors));
				llview2.setBackgroundColor(getResources().getColor(R.color.bg_colors));
				StringUtils.setImgBackground(mContext,img_min_up,R.drawable.img_buy_up);
				choicezhibiao.setText(zhibiaotitle);
				kchartsview5op.setTitle(zhibiaotitle);
				showPopWindow();
				break;
			// The daily, weekly and monthly tabs set type to "kd", "kw" or "km" and load candles
			// directly with GetLineData; later timer ticks pass the same type to setOHLCData.
			case R.id.buy_choice_kd://1日K
				clearButtonbg();
				llview3.setBackgroundColor(getResources().getColor(R.color.bg_colors));
				buy_kd.setTextColor(getResources().getColor(R.color.bg_colors));
				buytime.setText("分钟");
				type="kd";
				new GetLineData(mContext, lincode, type, klinenum, "0", type, kchartsview5op, my_charts_timeop,
						buyview, ll, time, open, close, hi, low, rata, p_type, ratio).execute();
				choicezhibiao.setText(zhibiaotitle);
				kchartsview5op.setTitle(zhibiaotitle);
				break;
			case R.id.buy_choice_kw://周K
				clearButtonbg();
				llview4.setBackgroundColor(getResources().getColor(R.color.bg_colors));
				buy_kw.setTextColor(getResources().getColor(R.color.bg_colors));
				buytime.setText("分钟");
				type="kw";
				new GetLineData(mContext, lincode, type, klinenum, "0", type, kchartsview5op, my_charts_timeop,
						buyview, ll, time, open, close, hi, low, rata, p_type, ratio).execute();
				choicezhibiao.setText(zhibiaotitle);
				kchartsview5op.setTitle(zhibiaotitle);
				break;
			case R.id.buy_choice_km://月K
				clearButtonbg();
				llview5.setBackgroundColor(getResources().getColor(R.color.bg_colors));
				buy_km.setTextColor(getResources().getColor(R.color.bg_colors));
				buytime.setText("分钟");
				type="km";
				new GetLineData(mContext, lincode, type, klinenum, "0", type, kchartsview5op, my_charts_timeop,
						buyview, ll, time, open, close, hi, low, rata, p_type, ratio).execute();
				choicezhibiao.setText(zhibiaotitle);
				kchartsview5op.setTitle(zhibiaotitle);
				break;
			// The indicator popup opens only on K-line periods; on the time-share chart the label
			// just shows the fixed text.
			case R.id.buy_choice_zhibiaos://指标选择
				choicezhibiao.setTextColor(getResources().getColor(R.color.bg_colors));
				llview6.setBackgroundColor(getResources().getColor(R.color.bg_colors));
				if(type.equals("time")){
					choicezhibiao.setText("指标");
				}else {
					choicezhibiao.setText(zhibiaotitle);
					showPopWindowzhibiao();
				}

				break;
			// Opens LandBuyActivity with the item's trading parameters, the last close text and
			// the current chart type and indicator, so it can show the same chart.
			case R.id.img_switch://横盘
				Intent intents=new Intent(mContext,LandBuyActivity.class);
				intents.putExtra("lincode", lincode);
				intents.putExtra("strzuoshou", strzuoshou);
				intents.putExtra("type", type);
				intents.putExtra("zhibiaotitle", zhibiaotitle);
				intents.putExtra("buylimit", buylimit);
				intents.putExtra("ptype", p_type);
				intents.putExtra("ratio",ratio);
				intents.putExtra("buyPrice", buyPrice);
				intents.putExtra("title",titles.getText().toString());
				intents.putExtra("buyServiceFee", buyServiceFee);
				intents.putExtra("itemId", itemId);
				intents.putExtra("unitValue", unitValue);
				intents.putExtra("floatLimit", floatLimit);
				startActivity(intents);
				break;
			// Toggles the watchlist entry. Adding stores "-", builds a WeiBean (p_type 0) or
			// DaBean (other types) from the matching category item and hands it to ZixuanManager.
			// Removing stores "+" and deletes the row by itemId through DataHelper. Both paths
			// then broadcast "updateFrag" and "update".
			case R.id.buy_zixuan_lin:
				if (listinfos != null && listinfos.getItemList().size() > 0) {
						// The button's current text, not the stored flag, decides which way the
						// toggle goes.
						if (!tvadd.getText().toString().equals(getResources().getString(R.string.del_zixuan))) {
							tvadd.setText(getResources().getString(R.string.del_zixuan));
							zixuan.setBackgroundResource(R.drawable.zixuan_delete);
							editor.putString(itemId, "-");
							editor.commit();
							// Same lookup as in initData: the last item whose id matches, or index
							// 0 when none does.
							int j = 0;
							for (int i = 0; i < listinfos.getItemList().size(); i++) {
								String id = listinfos.getItemList().get(i).getItemId();
								if (id.equals(itemId)) {
									j = i;
								}
							}
							if (p_type == 0) {
								WeiBean weiBean = new WeiBean();
								weiBean.setCode(listinfos.getCode());
								weiBean.setName(listinfos.getItemList().get(j).getName());
								weiBean.setBuyprice(listinfos.getItemList().get(j).getPrice());
								weiBean.setMinFloat(listinfos.getItemList().get(j).getMinFloat());
								weiBean.setItemId(listinfos.getItemList().get(j).getItemId());
								weiBean.setFloatRate(floatrate);
								weiBean.setRatio(listinfos.getItemList().get(j).getRatio());
								weiBean.setType(listinfos.getItemList().get(j).getType());
								ZixuanManager.getInstance().addWeiBean(weiBean, BuyGoodsDealActivity.this, StringUtils.getcurtime());
							} else {
								DaBean daBean = new DaBean();
								daBean.setItemId(listinfos.getItemList().get(j).getItemId());
								daBean.setName(listinfos.getItemList().get(j).getName());
								daBean.setCode(listinfos.getCode());
								daBean.setFloatRate(floatrate);
								daBean.setFloatValue(chajia);
								daBean.setPrice(listinfos.getItemList().get(j).getRatio() * flprice);
								daBean.setDir("");
								daBean.setRatio(listinfos.getItemList().get(j).getRatio());
								daBean.setType(1);
								ZixuanManager.getInstance().addDaBean(daBean, BuyGoodsDealActivity.this, StringUtils.getcurtime());
							}
							ActivityUtil.showToast(mContext, getResources().getString(R.string.add_zixuan));
						} else {
							tvadd.setText(getResources().getString(R.string.add_zixuan));
							zixuan.setBackgroundResource(R.drawable.zixuan_add);
							editor.putString(itemId, "+");
							editor.commit();
							DataHelper.getDataHelper().delete(itemId);
							ActivityUtil.showToast(mContext, getResources().getString(R.string.del_zixuan));

						}
					Intent in=new Intent("updateFrag");
					mContext.sendBroadcast(in);
					Intent in1=new Intent("update");
					mContext.sendBroadcast(in1);
				}
				break;
			// Item picker: needs a login token; without one it opens the login screen and stops.
			case R.id.buy_deal_danjia:
				if (StringUtils.isEmptyOrNull(PreferenceHelper.getToken(mContext))) {
					Intent mIntent = new Intent(mContext, LoginNewActivity.class);
					mContext.startActivity(mIntent);
					return;
				}
				if (listinfos != null && listinfos.getItemList().size() > 0) {
					showPopView();
				}
				break;
			// Buy for direction "D". The checks run in order and each ends the click. A rapid
			// repeat is ignored, and a missing token opens login. An unknown accountType fetches
			// account info, so the user must tap again. For accountType "0", a required mobile
			// binding, a p_type 1 item (kaihu) or realName "0" (showKaihu) opens the matching
			// screen. Only then does the bottom buy dialog open.
			case R.id.buy_maidie:
				if (!StringUtils.isFastClick()) {
					if (StringUtils.isEmptyOrNull(PreferenceHelper.getToken(mContext))) {
						Intent mIntent = new Intent(mContext, LoginNewActivity.class);
						mContext.startActivity(mIntent);
						return;
					}
					if (StringUtils.isEmptyOrNull(accountType)) {
						new GetAccountInfo(mContext, itemId).execute();
						return;
					}
					if (accountType.equals("0")) {
						if (needBindMobile.equals("1")) {
							Intent intent = new Intent(mContext, RegisteNewInputActivity.class);
							startActivity(intent);
							return;
						}
						if (p_type == 1) {
							kaihu(realName);
							return;
						}
						if(realName.equals("0")){
							showKaihu();
							return;
						}
					}
					buyDir = "D";
					ischang = true;
					showBottomPopwindow();
				}
				break;
			// Same gate for direction "U", but realName "0" is tested before p_type 1.
			case R.id.buy_maizhang:
				if (!StringUtils.isFastClick()) {
					if (StringUtils.isEmptyOrNull(PreferenceHelper.getToken(mContext))) {
						Intent mIntent = new Intent(mContext, LoginNewActivity.class);
						mContext.startActivity(mIntent);
						return;
					}
					if (StringUtils.isEmptyOrNull(accountType)) {
						new GetAccountInfo(mContext, itemId).execute();
						return;
					}
					if (accountType.equals("0")) {
						if (needBindMobile.equals("1")) {
							Intent intent = new Intent(mContext, RegisteNewInputActivity.class);
							startActivity(intent);
							return;
						}
						if(realName.equals("0")){
							showKaihu();
							return;
						}
						if(p_type==1){
							kaihu(realName);
							return;
						}
					}
					buyDir = "U";
					ischang = true;
					showBottomPopwindow();
				}
				break;
			default:
				break;
		}

	}

		/**
	 * 恢复按钮背景
	 */
	private void clearButtonbg() {
		// Resets every chart tab to its unselected text colour and underline before the caller
		// highlights one. The underline is grey in night mode and transparent otherwise, and the
		// period arrow goes back to its down image.
		onetime.setTextColor(getResources().getColor(R.color.black59));

		buytime.setTextColor(getResources().getColor(R.color.black59));

		buy_kd.setTextColor(getResources().getColor(R.color.black59));

		buy_kw.setTextColor(getResources().getColor(R.color.black59));

		buy_km.setTextColor(getResources().getColor(R.color.black59));


		if(PreferenceHelper.SavaModel(mContext).equals("night")){
			llview1.setBackgroundColor(getResources().getColor(R.color.black59));
			llview2.setBackgroundColor(getResources().getColor(R.color.black59));
			llview3.setBackgroundColor(getResources().getColor(R.color.black59));
			llview4.setBackgroundColor(getResources().getColor(R.color.black59));
			llview5.setBackgroundColor(getResources().getColor(R.color.black59));
			llview6.setBackgroundColor(getResources().getColor(R.color.black59));
		}else{
			llview1.setBackgroundColor(getResources().getColor(R.color.transparent));
			llview2.setBackgroundColor(getResources().getColor(R.color.transparent));
			llview3.setBackgroundColor(getResources().getColor(R.color.transparent));
			llview4.setBackgroundColor(getResources().getColor(R.color.transparent));
			llview5.setBackgroundColor(getResources().getColor(R.color.transparent));
			llview6.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
		StringUtils.setImgBackground(mContext,img_min_up,R.drawable.img_buy_down);
	}

	/**
	 * Builds a fresh bottom buy dialog for the direction in buyDir, which the caller sets first.
	 * initPopBottomView must run before showdefalut, because showdefalut writes into the dialog's
	 * views.
	 */
	private void showBottomPopwindow() {
		
		 pop_buy = new Dialog(this, R.style.Theme_Light_Dialogss);
	        View view = LayoutInflater.from(this).inflate(R.layout.pop_buy, null);
	       
	         initPopBottomView(view);
	         
	         // Fills reference prices and per-lot values; for p_type 1 it also calls getMaxnum,
	         // which needs balance to be loaded.
	         showdefalut();
	         // Every new dialog starts in market mode, matching its unticked limit checkbox.
	         buyTypes = "0";
	         
	         // Refreshes balance and tickets; when the result arrives while the dialog is showing,
	         // updateUI writes the balance and recomputes numMax.
	         new GetAccountInfo(mContext, itemId).execute();
	         // Docks the dialog to the bottom edge at full width with no decor padding.
	         Window window = pop_buy.getWindow();
	         window.setGravity(Gravity.BOTTOM);
	         
	         window.getDecorView().setPadding(0, 0, 0, 0);
	         WindowManager.LayoutParams lp = window.getAttributes();
	         lp.width = LayoutParams.FILL_PARENT;
	         lp.height = LayoutParams.WRAP_CONTENT;
	         
	         window.setAttributes(lp);
	         pop_buy.setCanceledOnTouchOutside(true);
	         pop_buy.setContentView(view);
	         pop_buy.show();
	        
	         
	         // Highlights the pressed direction: "U" colours the up price and its label red and
	         // greys the down ones, "D" does the reverse in green.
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
	         
	         // Night scheme for the dialog; these views are looked up only to be styled and are
	         // not read later.
	         if (PreferenceHelper.SavaModel(this).equals("night")) {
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
    			img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
    			cb.setCompoundDrawables(img_on, null, null, null);
	        	 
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
	    	
	         
	         // Keeps the lot count within numMax and refreshes the margin and fee totals on every
	         // edit; the field must hold an integer. A count above numMax is replaced by numMax,
	         // which fires this watcher again with an accepted value. The toast says the balance
	         // is short when numMax came from the balance (numMax == numVal) and that the cap is
	         // reached otherwise. With numMax 3, typing 5 resets the field to 3.
	         edtcount.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (!edtcount.getText().toString().equals("")) {
						int num = Integer.valueOf(edtcount.getText().toString());
						// Only a count of 1 or more enables the confirm button; 0 still updates
						// the totals, to 0.
						if (num >=1) {
							if (num > numMax) {
								if (numMax == numVal) {
									ActivityUtil.showToast(mContext, "用户余额不足");
								}else {
									ActivityUtil.showToast(mContext, "超出可购买数量");
								}
								num = numMax;
								edtcount.setText(num+"");
							}else {
								jiancang.setEnabled(true);
							}
						}
					
						// p_type 0 totals are plain multiples: buyPrice × count for margin and
						// buyServiceFee × count for the fee.
						if (p_type == 0) {
							baozhengjin.setText((buyPrice * Integer.parseInt(edtcount.getText().toString()))+"");
							shouxufei.setText(StringUtils.toFloats(Integer.parseInt(edtcount.getText().toString())*buyServiceFee)+"");
						} else {
							// Other types price one lot from the limit price when the limit box is
							// ticked (empty counts as 0), or from the quote otherwise, adding
							// spreadCount for "U". Example: limit price 3000, buyPrice 10 and
							// unitValue 1 give 3000 × 10 × 0.01 × 1 = 300 margin per lot, so 2
							// lots show 600.
							String xj = et_xianjia.getText().toString().trim();
							if (StringUtils.isEmptyOrNull(xj)) {
								xj = "0";
							}
							if (buyDir.equals("U")) {
								
								if (cb_xianjia.isChecked()) {
									baozj = Integer.valueOf(xj) * buyPrice * 0.01 * unitValue;//买入价 * 自定义点差基点 * 基点单位价值  
									shouxf = Integer.valueOf(xj) * buyServiceFee * 0.01 * unitValue;
								}else {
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

	/**
	 * 买单底部弹框
	 * 
	 * @param buyGoodsFragments_view
	 */
	private void initPopBottomView(View buyGoodsFragments_view) {
		// Binds every view of the inflated buy dialog into fields read later by OnClickList,
		// GetPrice and the watchers, picks the layout for the item type and wires the checkboxes,
		// seek bars and text watchers. Because each showBottomPopwindow inflates a new view, these
		// fields always point at the newest dialog.
		ticket_ll = (LinearLayout) buyGoodsFragments_view
				.findViewById(R.id.pop_ticket_ll);
		ticket_tv = (TextView) buyGoodsFragments_view
				.findViewById(R.id.pop_ticket_tv);
		ticket_img = (ImageView) buyGoodsFragments_view
				.findViewById(R.id.pop_ticket_img);
		ticket_imgs = (ImageView) buyGoodsFragments_view
				.findViewById(R.id.pop_ticket_imgs);
		ll_da = (LinearLayout) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_da);
		ll_wei = (LinearLayout) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_wei);
		zhangprice = (TextView) buyGoodsFragments_view
				.findViewById(R.id.shijian_maizhang_price);
		dieprice = (TextView) buyGoodsFragments_view
				.findViewById(R.id.shijian_maidie_price);
		tv_zhang = (TextView) buyGoodsFragments_view
				.findViewById(R.id.shijian_maizhang_price_tv);
		tv_die = (TextView) buyGoodsFragments_view
				.findViewById(R.id.shijian_maidie_price_tv);
		btdanjia = (TextView) buyGoodsFragments_view
				.findViewById(R.id.buy_danjia_bottom);
		btzhang = (TextView) buyGoodsFragments_view
				.findViewById(R.id.buy_maizhang_bottom);
		btdie = (TextView) buyGoodsFragments_view
				.findViewById(R.id.buy_maidie_bottom);
		img_del = (ImageView) buyGoodsFragments_view
				.findViewById(R.id.buy_bottom_min_img);
		maxtv = (TextView) buyGoodsFragments_view
				.findViewById(R.id.buy_bottom_max_tv);
		img_add = (ImageView) buyGoodsFragments_view
				.findViewById(R.id.buy_bottom_max_img);
		edtcount = (EditText) buyGoodsFragments_view
				.findViewById(R.id.buy_bottom_edt_num);
		edtcount.setSelection(edtcount.length());
		jiancang = (Button) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_jiacang);

		yue = (TextView) buyGoodsFragments_view
				.findViewById(R.id.buy_bottom_yue);
		shouxufei = (TextView) buyGoodsFragments_view
				.findViewById(R.id.buy_bottom_shouxufei);
		baozhengjin = (TextView) buyGoodsFragments_view
				.findViewById(R.id.buy_bottom_baozhengjin);

		sb_zys = (SeekBar) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_sb_zy);
		tv_zy = (TextView) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_zy_rate);
		sb_zss = (SeekBar) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_sb_zs);
		tv_zs = (TextView) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_zs_rate);
		// The dialog buttons share OnClickList, which switches on the view id.
		btzhang.setOnClickListener(new OnClickList());
		btdie.setOnClickListener(new OnClickList());
		maxtv.setOnClickListener(new OnClickList());
		img_del.setOnClickListener(new OnClickList());
		img_add.setOnClickListener(new OnClickList());
		jiancang.setOnClickListener(new OnClickList());
		// The ticket row toggles the ticket list popup.
		ticket_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (pop_ticket != null && pop_ticket.isShowing()) {
					pop_ticket.dismiss();
				} else {
					showTicketPop();
				}
			}
		});
		et_limit_min = (TextView) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_limit_min);
		et_limit_max = (TextView) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_limit_max);
		cb = (CheckBox) buyGoodsFragments_view.findViewById(R.id.pop_buy_cb);
		cb_xianjia = (CheckBox) buyGoodsFragments_view
				.findViewById(R.id.cb_xianjia);
		cb_diancha = (CheckBox) buyGoodsFragments_view
				.findViewById(R.id.cb_diancha);
		et_xianjia = (EditText) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_et_xinajia);
		et_diancha = (EditText) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_et_diancha);
		et_xianjia.setSelection(et_xianjia.length());
		// The limit-price field stays unfocusable until the limit checkbox is ticked.
		et_xianjia.setFocusable(false);
		et_diancha.setFocusable(true);
		ll_xinajia = (LinearLayout) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_xianjia_ll);
		ll_shijia = (LinearLayout) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_shijian_ll);
		tv_shijia_price = (TextView) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_shijia_price);
		textView = (TextView) buyGoodsFragments_view
				.findViewById(R.id.buy_bottom_baozhengjin_tv);

		// p_type 1 shows the ll_da block and the limit-price row; other types show ll_wei and the
		// market-price row and use the other confirm-button background.
		if (p_type == 1) {
			ll_da.setVisibility(View.VISIBLE);
			ll_wei.setVisibility(View.GONE);
			ll_shijia.setVisibility(View.GONE);
			ll_xinajia.setVisibility(View.VISIBLE);
		} else {
			ll_da.setVisibility(View.GONE);
			ll_wei.setVisibility(View.VISIBLE);
			StringUtils.setButtonBackground(mContext, jiancang,
					R.drawable.btn_jiancang_selector);
			ll_shijia.setVisibility(View.VISIBLE);
			ll_xinajia.setVisibility(View.GONE);
		}
		btdanjia.setText(danjia.getText().toString() + "");
		// The balance text falls back to the default string until account info has arrived.
		if (balance == null) {
			yue.setText(getResources().getString(R.string.default_text));
		} else {
			yue.setText(String.valueOf(balance));
		}
		// Every new dialog starts paying from balance, matching the unticked gift checkbox.
		payTypes = "0";

		cb.setOnCheckedChangeListener(new onCheckBoxCheckedListtener());
		cb_xianjia.setOnCheckedChangeListener(new onCheckBoxCheckedListtener());
		cb_diancha.setOnCheckedChangeListener(new onCheckBoxCheckedListtener());

		// The stop-loss percentage starts at the bar's progress plus 20, so it is never below 20%.
		sb_zs = sb_zss.getProgress() + 20;
		tv_zs.setText(String.valueOf(sb_zs) + "%");
		sb_zss.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress is floored to a multiple of 10 by integer division before rounding,
				// then 20 is added: progress 37 gives 30 + 20 = 50%.
				sb_zs = (int) (Math.round(progress / 10) * 10) + 20;
				if (sb_zs < 20)
					sb_zs = 20;
				tv_zs.setText(String.valueOf(sb_zs) + "%");
				if (PreferenceHelper.SavaModel(BuyGoodsDealActivity.this)
						.equals("night")) {
					if (sb_zs == 0) {
						sb_zss.setThumb(getResources().getDrawable(
								R.drawable.sb_default_night));
					} else {
						sb_zss.setThumb(getResources().getDrawable(
								R.drawable.sb_check_night));
					}
				} else {
					if (sb_zs == 0) {
						sb_zss.setThumb(getResources().getDrawable(
								R.drawable.sb_default));
					} else {
						sb_zss.setThumb(getResources().getDrawable(
								R.drawable.sb_check));
					}
				}
			}
		});

		// The take-profit percentage starts at the raw progress; 0 means none.
		sb_zy = sb_zys.getProgress();
		tv_zy.setText(String.valueOf(sb_zy) + "%");
		sb_zys.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Floors to a multiple of 10, with any progress from 1 to 19 raised to 20:
				// progress 7 gives 20%, 37 gives 30% and 0 stays 0%. The value goes out as zy with
				// p_type 0 orders.
				sb_zy = (int) (Math.round(progress / 10) * 10);
				if (progress < 20 && progress > 0)
					sb_zy = 20;

				tv_zy.setText(String.valueOf(sb_zy) + "%");
				if (PreferenceHelper.SavaModel(BuyGoodsDealActivity.this)
						.equals("night")) {
					if (sb_zy == 0) {
						sb_zys.setThumb(getResources().getDrawable(
								R.drawable.sb_default_night));
					} else {
						sb_zys.setThumb(getResources().getDrawable(
								R.drawable.sb_check_night));
					}
				} else {
					if (sb_zy == 0) {
						sb_zys.setThumb(getResources().getDrawable(
								R.drawable.sb_default));
					} else {
						sb_zys.setThumb(getResources().getDrawable(
								R.drawable.sb_check));
					}
				}
			}
		});

		et_xianjia.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Checks the limit price after each edit against the range that GetPrice set.
				String xianjia_s = s.toString().trim();
				if (StringUtils.isEmptyOrNull(xianjia_s)) {
					ActivityUtil.showToast(mContext, "请先输入价格");
				} else {
					// The text must parse as an int. limit_high (the lower bound) and limit_low
					// (the upper one) are inclusive, so a price equal to either limit passes.
					// Out-of-range input only shows a toast; the text stays in the field.
					int num_xj = Integer.valueOf(xianjia_s);
					if (limit_high > num_xj || limit_low < num_xj) {
						ActivityUtil.showToast(mContext, "输入价格不符合，请重新输入！");
					}
				}
			}
		});

		et_diancha.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field resets the spread to "0"; a value outside 0–15 only shows a toast
				// and leaves diancha_s at its last accepted value. The text must parse as an int.
				String dianc = s.toString().trim();
				if (StringUtils.isEmptyOrNull(dianc)) {
					diancha_s = "0";
				} else {
					int dian = Integer.valueOf(dianc);
					if (dian < 0 || dian > 15) {
						ActivityUtil.showToast(mContext, "点差范围0-15，请重新输入");
					} else
						diancha_s = dianc;
				}
			}
		});
	}

	/**
	 * 重点指标popupwindow
	 */
	private void showPopWindowzhibiao() {
		// Drops the indicator list under the indicator tab at the tab's width. It reuses the
		// popupWindow field shared with the item and period popups; a touch on the list's
		// background dismisses it and clears the field, and the choices are handled in
		// OnClickList.
		View contentView1 = LayoutInflater.from(this).inflate(
				R.layout.spinner_zhibiao, null);
		popupWindow = new PopupWindow(contentView1, llview6.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(choicezhibiaos, 0, 2);

		zhibiao1 = (TextView) contentView1.findViewById(R.id.spinner_zhibiao1);
		zhibiao2 = (TextView) contentView1.findViewById(R.id.spinner_zhibiao2);
		zhibiao3 = (TextView) contentView1.findViewById(R.id.spinner_zhibiao3);
		zhibiao4 = (TextView) contentView1.findViewById(R.id.spinner_zhibiao4);
		zhibiaochengjiao = (TextView) contentView1
				.findViewById(R.id.spinner_zhibiaochengjiao);
		// The volume option is hidden while the time-share chart is selected.
		if (type.equals("time")) {
			zhibiaochengjiao.setVisibility(View.GONE);
		}
		if (PreferenceHelper.SavaModel(this).equals("night")) {
			LinearLayout spinnerzhibiao = (LinearLayout) contentView1
					.findViewById(R.id.spinnerzhibiao);
			spinnerzhibiao.setBackgroundResource(R.drawable.pop_night);
			View spinnerzhibiao_view1 = (View) contentView1
					.findViewById(R.id.spinnerzhibiao_view1);
			View spinnerzhibiao_view2 = (View) contentView1
					.findViewById(R.id.spinnerzhibiao_view2);
			View spinnerzhibiao_view3 = (View) contentView1
					.findViewById(R.id.spinnerzhibiao_view3);
			View spinnerzhibiao_view4 = (View) contentView1
					.findViewById(R.id.spinnerzhibiao_view4);
			spinnerzhibiao_view1.setBackgroundColor(getResources().getColor(
					R.color.black59));
			spinnerzhibiao_view2.setBackgroundColor(getResources().getColor(
					R.color.black59));
			spinnerzhibiao_view3.setBackgroundColor(getResources().getColor(
					R.color.black59));
			spinnerzhibiao_view4.setBackgroundColor(getResources().getColor(
					R.color.black59));
			zhibiao1.setBackgroundResource(R.drawable.tv_choice_selector_night);
			zhibiao2.setBackgroundResource(R.drawable.tv_choice_selector_night);
			zhibiao3.setBackgroundResource(R.drawable.tv_choice_selector_night);
			zhibiao4.setBackgroundResource(R.drawable.tv_choice_selector_night);
			zhibiaochengjiao
					.setBackgroundResource(R.drawable.tv_choice_selector_night);
		}

		zhibiaochengjiao.setOnClickListener(new OnClickList());
		zhibiao1.setOnClickListener(new OnClickList());
		zhibiao2.setOnClickListener(new OnClickList());
		zhibiao3.setOnClickListener(new OnClickList());
		zhibiao4.setOnClickListener(new OnClickList());
		contentView1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
	}

    // 点击弹出切换商品
    private void showPopView() {
        // Full-screen item picker over a dimmed background. Picking an item copies its name,
        // price, limits, type, spread, ratio and fee into the shared fields. It then refreshes the
        // watchlist row from the stored flag and reloads either the time-share or the current
        // K-line chart.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_listview, null);
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.MyPopStyleBottom);
        popupWindow.setOutsideTouchable(true);
        pop_ll = (LinearLayout) view.findViewById(R.id.pop_lv_bg);
        // Background alpha 100 out of 255 makes the backdrop translucent.
        pop_ll.getBackground().setAlpha(100);
        pop_lv = (ListView) view.findViewById(R.id.pop_listview);
        PopLvAdapter lv_adapter = new PopLvAdapter(listinfos.getItemList(), this);
        pop_lv.setAdapter(lv_adapter);
        pop_lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                title = listinfos.getItemList().get(position).getName();
                danjia.setText(title);
                titles.setText(title);
                buyPrice = listinfos.getItemList().get(position).getPrice();
                buylimit = listinfos.getItemList().get(position).getBuyLimit();
                itemId = listinfos.getItemList().get(position).getItemId();
                p_type = listinfos.getItemList().get(position).getType();
                unitValue = listinfos.getItemList().get(position).getUnitValue();
                spreadCount = listinfos.getItemList().get(position).getSpreadCount();
                ratio = listinfos.getItemList().get(position).getRatio();
                floatLimit = listinfos.getItemList().get(position).getFloatLimit();
                buyServiceFee = listinfos.getItemList().get(position).getBuyServiceFee();
                if (StringUtils.isEmptyOrNull(itemId)) {
                    buyaddlin.setVisibility(View.GONE);
                } else {
                    buyaddlin.setVisibility(View.VISIBLE);
                    if (sp.contains(itemId)) {
                        if ((sp.getString(itemId, "")).equals("+")) {
                            zixuan.setBackgroundResource(R.drawable.zixuan_add);
                            tvadd.setText(getResources().getString(R.string.add_zixuan));
                        } else {
                            zixuan.setBackgroundResource(R.drawable.zixuan_delete);
                            tvadd.setText(getResources().getString(R.string.del_zixuan));
                        }
                    } else {
                        zixuan.setBackgroundResource(R.drawable.zixuan_add);
                        tvadd.setText(getResources().getString(R.string.add_zixuan));
                    }
                }
                // Time-share sets isjinkai so the next quote reloads the full chart; K-line
                // periods reload directly with the new item's p_type and ratio.
                popupWindow.dismiss();
                if (type.equals("time")) {
                    isjinkai = true;
                    new GetPrice(mContext, lincode).execute();
                } else {
                    new GetLineData(mContext, lincode, type, klinenum, "0", type, kchartsview5op, my_charts_timeop, buyview, ll, time, open, close, hi, low, rata, p_type, ratio).execute();
                    kchartsview5op.setTitle(zhibiaotitle);
                }
            }
        });
        // A touch outside the list dismisses the popup and clears the field, so later code sees no
        // open popup.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        TextView tv = (TextView) view.findViewById(R.id.pop_listview_quxiao);
        if (PreferenceHelper.SavaModel(mContext).equals("night")) {
            tv.setBackgroundResource(R.drawable.pop_choice_selector_night);
        }
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(danjia, Gravity.BOTTOM, 0, 0);
    }

    // 切换周期

    private void showPopWindow() {

        // Minute-period list shown under the period tab; each entry is handled in OnClickList,
        // which sets type to kmi1, kmi5, kmi15, kmi30 or kh1.
        View view = LayoutInflater.from(this).inflate(R.layout.spinner_item, null);
        // 创建PopupWindow窗口
        popupWindow = new PopupWindow(view, llview2.getWidth(), LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(llview2, 0, 2);
        LinearLayout li = (LinearLayout) view.findViewById(R.id.spinneritem);
        spinner1 = (TextView) view.findViewById(R.id.spinner_text1);
        spinner5 = (TextView) view.findViewById(R.id.spinner_text5);
        spinner15 = (TextView) view.findViewById(R.id.spinner_text15);
        spinner30 = (TextView) view.findViewById(R.id.spinner_text30);
        spinner60 = (TextView) view.findViewById(R.id.spinner_text60);

        if (PreferenceHelper.SavaModel(this).equals("night")) {
            li.setBackgroundResource(R.drawable.pop_night);
            View v1 = view.findViewById(R.id.spinner_view1);
            View v2 = view.findViewById(R.id.spinner_view2);
            View v3 = view.findViewById(R.id.spinner_view3);
            View v4 = view.findViewById(R.id.spinner_view4);

            v1.setBackgroundColor(getResources().getColor(R.color.black59));
            v2.setBackgroundColor(getResources().getColor(R.color.black59));
            v3.setBackgroundColor(getResources().getColor(R.color.black59));
            v4.setBackgroundColor(getResources().getColor(R.color.black59));
            spinner1.setBackgroundResource(R.drawable.tv_choice_selector_night);
            spinner5.setBackgroundResource(R.drawable.tv_choice_selector_night);
            spinner15.setBackgroundResource(R.drawable.tv_choice_selector_night);
            spinner30.setBackgroundResource(R.drawable.tv_choice_selector_night);
            spinner60.setBackgroundResource(R.drawable.tv_choice_selector_night);

        }
        spinner1.setOnClickListener(new OnClickList());
        spinner5.setOnClickListener(new OnClickList());
        spinner15.setOnClickListener(new OnClickList());
        spinner30.setOnClickListener(new OnClickList());
        spinner60.setOnClickListener(new OnClickList());
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    private void showTicketPop() {
        // Ticket list under the ticket row. Choosing a ticket shows its value and stores its tid
        // in ticketId; the cancel entry restores the no-ticket text and ticketId "0". Each choice
        // closes the popup and resets the row's arrow.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_ticket_list, null);
        pop_ticket = new PopupWindow(view, ticket_ll.getWidth(), LayoutParams.WRAP_CONTENT, true);
        pop_ticket.setBackgroundDrawable(new BitmapDrawable());
        ticket_bg = (LinearLayout) view.findViewById(R.id.ticket_ll);
        ticket_lv = (ListView) view.findViewById(R.id.ticket_lv);
        ticket_cancle = (TextView) view.findViewById(R.id.ticket_tv);
        if (PreferenceHelper.SavaModel(mContext).equals("night")) {
            ticket_bg.setBackgroundResource(R.drawable.ll_bg_border_night);
            ticket_cancle.setBackgroundResource(R.drawable.tv_choice_selector_night);
        }
        TicketAdapter ticketAdapter = new TicketAdapter(list_tickets, this);
        ticket_lv.setAdapter(ticketAdapter);
        ticket_lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ticket_tv.setText(list_tickets.get(position).getValue());
                ticket_tv.setTextColor(getResources().getColor(R.color.ed8927));
                ticket_imgs.setImageResource(R.drawable.ticket_select);
                ticketId = list_tickets.get(position).getTid();
                pop_ticket.dismiss();
                ticket_img.setImageDrawable(BuyGoodsDealActivity.this.getResources().getDrawable(R.drawable.img_buy_down));
            }
        });
        ticket_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ticket_tv.setText("不使用");
                ticket_tv.setTextColor(getResources().getColor(R.color.blackae));
                ticket_imgs.setImageResource(R.drawable.ticket);
                ticketId = "0";
                pop_ticket.dismiss();
                ticket_img.setImageDrawable(BuyGoodsDealActivity.this.getResources().getDrawable(R.drawable.img_buy_down));
            }
        });
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (pop_ticket != null && pop_ticket.isShowing()) {
                    pop_ticket.dismiss();
                    pop_ticket = null;
                    ticket_img.setImageDrawable(BuyGoodsDealActivity.this.getResources().getDrawable(R.drawable.img_buy_down));
                }
                return false;
            }
        });
        pop_ticket.showAsDropDown(ticket_ll);
    }

    private void showDialogPwd() {
        // Six-digit deal-password dialog. Once the input reaches 6 characters it closes itself and
        // starts CheckDealPwd; touches outside do not close it, and the delete icon does.
        final Dialog dialogPwd = new Dialog(mContext, R.style.Theme_Light_Dialog1);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pwd, null);
        ImageView del = (ImageView) view.findViewById(R.id.dialog_img_del);
        final PasswordInputView pwd = (PasswordInputView) view.findViewById(R.id.dialog_et_pwd);
        dialogPwd.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dialogPwd.setCanceledOnTouchOutside(false);
        dialogPwd.setContentView(view);
        dialogPwd.show();
        del.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogPwd.dismiss();
            }
        });
        pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString().trim();
                if (password.length() == 6) {
                    dialogPwd.dismiss();
                    // The password leaves the dialog only after ScreenUtils.encryptBASE64 has
                    // encoded it.
                    new CheckDealPwd(mContext, ScreenUtils.encryptBASE64(password)).execute();
                }
            }
        });


    }

    private void showDialogPwdError(String pwd) {
        // Shown when the password check fails: retry reopens the password dialog, and the other
        // option opens ForgetNewActivity with type "1".
        final Dialog dialogPwdforget = new Dialog(mContext, R.style.Theme_Light_Dialog1);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pwd_error, null);
        TextView again = (TextView) view.findViewById(R.id.dialog_pwd_try);
        TextView forgetpwd = (TextView) view.findViewById(R.id.dialog_pwd_forget);
        dialogPwdforget.setCanceledOnTouchOutside(false);
        dialogPwdforget.setContentView(view);
        dialogPwdforget.show();
        again.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPwdforget.dismiss();
                showDialogPwd();
            }
        });
        forgetpwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPwdforget.dismiss();
                Intent in = new Intent(mContext, ForgetNewActivity.class);
                in.putExtra("type", "1");
                startActivity(in);
            }
        });
    }

    /**
     * 取消定时器
     */
    @Override
    protected void onDestroy() {
        // Stops both timer tasks and removes the EventBus registration made in onCreate.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 参考保证金价格
     */
    private void showdefalut() {
        // Fills the dialog's reference prices before the user edits anything. For p_type 1 the up
        // price is flprice + spreadCount and the down price flprice, so 3000 and 6 give 3006 and
        // 3000. It computes baozj and shouxf for buyDir, then getMaxnum caps the lot count. Other
        // types only show flprice as the market price.
        if (p_type == 1) {
            zhangprice.setText("" + StringUtils.getInt(String.valueOf(flprice + spreadCount)));
            dieprice.setText("" + StringUtils.getInt(String.valueOf(flprice)));
            if (buyDir.equals("U")) {
                // Example for "U": (3000 + 6) × buyPrice 10 × 0.01 × unitValue 1 = 300.6 margin
                // per lot.
                baozj = ((flprice + spreadCount) * buyPrice * 0.01) * unitValue;
                shouxf = ((flprice + spreadCount) * buyServiceFee * 0.01) * unitValue;
            } else {
                baozj = (flprice * buyPrice * 0.01) * unitValue;
                shouxf = (flprice * buyServiceFee * 0.01) * unitValue;
            }
            getMaxnum();
        } else {
            tv_shijia_price.setText(String.valueOf(flprice));
        }
    }

    /**
     * 获取最大手数
     */
    private void getMaxnum() {
        // Lots the balance covers at the current per-lot margin plus fee, capped by the lots left
        // under buylimit. Example: balance 1000, baozj 300.6 and shouxf 6 give floor(1000 / 306.6)
        // = 3; with buylimit 10 and countValue 2 the cap is 8, so numMax is 3. balance is unboxed
        // here, so account info must have loaded. A zero divisor gives infinity, cast to
        // Integer.MAX_VALUE, so the cap applies.
        numVal = (int) Math.floor(balance / (baozj + shouxf));
        value = buylimit - countValue;
        if (cb_xianjia.isChecked()) {
            if (buyDir.equals("U")) {
                if (numVal > value) {
                    numMax = value;
                } else {
                    numMax = numVal;
                }

            } else {
                if (numVal > value) {
                    numMax = value;
                } else {
                    numMax = numVal;
                }
            }
        } else {
            if (buyDir.equals("U")) {
                if (numVal > value) {
                    numMax = value;
                } else {
                    numMax = numVal;
                }

            } else {
                if (numVal > value) {
                    numMax = value;
                } else {
                    numMax = numVal;
                }
            }
        }
    }

    /**
     * 生成一个NameValuePair
     *
     * @param key
     * @param value
     * @return NameValuePair
     */
    public NameValuePair getValue(String key, String value) {
        // Wraps one request parameter for the HandlerHelp tasks.
        return new BasicNameValuePair(key, value);
    }

	/**
	 * 弹出Dialog框,用于确认交易
	 */
	private void showDialog1() {
		// Final confirmation before an order is sent. For p_type 1, a ticked limit box sends
		// buyType "1" with the limit price and spread "0"; otherwise it sends buyType "0" with the
		// displayed current price and diancha_s. Other types send the seek-bar percentages as zy
		// and zs, buyType "0" and spread "0".
		dialog = new Dialog(this, R.style.Theme_Light_Dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_item_buy, null);
		pop_cancel = (TextView) view.findViewById(R.id.dialog_cancle);// 取消下单
		pop_ok = (TextView) view.findViewById(R.id.dialog_ok);// 确认下单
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
		// Post-buy dialog for p_type 1 that sets take-profit (edtying) and stop-loss (edtsun) on
		// the order just placed. price_jun is the fill price from the buy response, orderid its
		// txid or planid, and ord_type "0" or "1" to match. For "U" with price 100 and floatLimit
		// 2 the hints read ">102" for take-profit and "<98" for stop-loss; for "D" the sides swap.
		dialog2 = new Dialog(this, R.style.Theme_Light_Dialog1);
		initDialogView();
		name.setText(title);
		num.setText(edtcount.getText().toString());
		textprice.setText(("" + price_jun));
		dialog2.setContentView(dView);
		dialog2.show();
		if (buyDir.equals("U")) {
			imgmybuyDir.setImageResource(R.drawable.img_zhang);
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
				// An empty field reads as 0, which means not set and is sent as "0".
				Float zs, zy;
				if (!StringUtils.isEmptyOrNull(edtsun.getText().toString())) {
					zs = Float.valueOf(edtsun.getText().toString());
				} else zs = (float) 0;
				if (!StringUtils.isEmptyOrNull(edtying.getText().toString())) {
					zy = Float.valueOf(edtying.getText().toString());
				} else zy = (float) 0;
				// On an invalid price the toast is shown and the dialog stays open
				if (buyDir.equals("U")) {
					// With both empty, "0" is sent for both and there is nothing to validate.
					if ((zy == 0) && (zs == 0)) {// 都不填
						new ChangOrders(mContext, orderid, "0", "0", ord_type).execute();
					} else if (zy == 0) {
						if (zs != 0) {
							// For "U", a lone stop-loss is accepted only when it is below
							// price_jun - floatLimit, e.g. below 98 for price 100 and limit 2.
							if (!(zs < (price_jun - floatLimit))) {
								ActivityUtil.showToast(mContext, "您输入的止损单价小于" + "最小浮动比率");
								return;
							} else {
								new ChangOrders(mContext, orderid, edtsun.getText()
										.toString(), "0", ord_type).execute();
							}
						}
					} else if (zs == 0) {
						if (zy != 0) {
							// A lone take-profit for "U" must be above price_jun + floatLimit,
							// e.g. above 102 for price 100 and limit 2.
							if (!((zy > (price_jun + floatLimit)))) {
								ActivityUtil.showToast(mContext, "您输入的止盈单价小于" + "最小浮动比率");
								return;
							} else {
								new ChangOrders(mContext, orderid, "0",
										edtying.getText().toString(), ord_type).execute();
							}
						}
					} else {
						// With both set for "U", take-profit must clear the upper bound and
						// stop-loss the lower one; either failure blocks the request.
						if (!((zy > (price_jun + floatLimit)))
								|| !((zs < (price_jun - floatLimit)))) {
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
							// A lone stop-loss for "D" is accepted only above price_jun +
							// floatLimit, so 103 passes for price 100 and limit 2.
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
							// A lone take-profit for "D" must be below price_jun − floatLimit: for
							// price 100 and limit 2, 97 passes and 98 fails.
							if (zy < (price_jun - floatLimit)) {
								new ChangOrders(mContext, orderid, "0",
										edtying.getText().toString(), ord_type).execute();
							} else {
								ActivityUtil.showToast(mContext, "您输入的止盈单价小于" + "最小浮动比率");
								return;
							}
						}
					} else {
						// With both set for "D", take-profit must be below price_jun - floatLimit
						// and stop-loss above price_jun + floatLimit.
						if (!((zy < (price_jun - floatLimit)))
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
				// A buyDir other than "U" or "D" also ends here, closing the dialog without a
				// request.
				dialog2.dismiss();
			}
		});

	}

	private void initDialogView() {
		// Inflates a new order dialog view on every call and rebinds its fields, so the listeners
		// set in showDialogs always target the current dialog.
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

	/**
	 * EventBus delivers each MyKTimeEvent here on the main thread. Only position 1 is handled:
	 * "timelinetype" reloads the time-share chart with its summary views, and "klinetype" reloads
	 * the K-line chart with the current type and its OHLC views. Any other position or model is
	 * ignored.
	 */
	public void onEventMainThread(MyKTimeEvent kmessage) {

		int postion = kmessage.getPosition();
		String model = kmessage.getStrtime();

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

	/**
	 * Syncs this screen with a chart choice carried by a MyLandEvent: the event's type and
	 * indicator title replace the local ones and the matching chart is reloaded. A null or empty
	 * type is ignored.
	 */
	public void onEventMainThread(MyLandEvent event) {

		String strzhibiaotitle = event.getZhibiaotitle();
		String strtype = event.getType();
		if (!StringUtils.isEmptyOrNull(strtype)) {
			// Time-share highlights the time tab and reloads with today's open (strjinkai1) as the
			// extra argument.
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
				// Minute and hour types only relabel the period tab; kd, kw and km also highlight
				// their own tab text and underline.
				if (type.equals("kmi1")) {
					buytime.setText("1分钟");
				} else if (type.equals("kmi5")) {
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

	/**
	 * Restarts both refresh tasks after 0.5 s when the timer was cancelled, by onPause or by a
	 * market-closed price response. Straight after onCreate the timer already exists, so nothing
	 * is scheduled twice.
	 */
	@Override
	public void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		if (timer == null) {
			timer = new Timer();
			MyTimeTask time = new MyTimeTask();
			Task task = new Task();
			timer.schedule(task, 500, 5000);
			timer.schedule(time, 500, 1000);
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clearing accountType makes the trade buttons fetch account info rather than act on the
		// old values until the request below answers.
		accountType = null;
		if(!StringUtils.isEmptyOrNull(PreferenceHelper.getToken(BuyGoodsDealActivity.this))){
			new GetAccountInfo(mContext, "0").execute();
		}
	}

	@Override
	public void onPause() {
		// Stops the timers while the screen is hidden; onResume makes a new Timer because a
		// cancelled java.util.Timer cannot take new tasks.
		super.onPause();
		MobclickAgent.onPause(this);
		if (timer != null) {

			timer.cancel();
			timer = null;
		}

	}

	private void showKaihu() {
		// Real-name prompt: confirming opens BindCardActivity with type "0", and cancelling only
		// closes it.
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
				intent.putExtra("type", "0");
				BuyGoodsDealActivity.this.startActivity(intent);
			}
		});
	}

    /**
     * Loads the account for item id itemIds, "0" when no item applies. doTask stores the response
     * in accountInfo. updateUI copies identity and bank fields, the ticket list, balance, gift
     * balance and position count into the activity. Result code "5" clears the stored token, and
     * any other non-"0" code only shows the message.
     */
    class GetAccountInfo extends HandlerHelp {
        // 商品ID号
        String itemIds;

        public GetAccountInfo(Context context, String itemIds) {
            super(context);
            this.itemIds = itemIds;
        }

        @Override
        public void updateUI() {
            if (accountInfo != null) {
                if (accountInfo.getResultCode().equals("0")) {
                    userName = accountInfo.getName();
                    idCard = accountInfo.getIdnum();
                    bankCard = accountInfo.getBankCard();
                    bankName = accountInfo.getBankName();
                    bankMobile = accountInfo.getBankMobile();
                    bankProvince = accountInfo.getBankProvince();
                    bankCity = accountInfo.getBankCity();
                    bankCode = accountInfo.getBankcode();
                    needBindMobile = accountInfo.getNeedBindMobile();
                    realName = accountInfo.getRealName();
                    accountType = accountInfo.getAccountType();
                    endtime = accountInfo.getTs();
                    // When tickets exist, the last one becomes the default ticket and, if the
                    // dialog's views have been bound, is shown as selected.
                    if (accountInfo.getTickets() != null
                            && accountInfo.getTickets().size() > 0) {
                        list_tickets = new ArrayList<Tickets>();
                        for (int i = 0; i < accountInfo.getTickets().size(); i++) {
                            list_tickets.add((Tickets) accountInfo.getTickets().get(i));
                        }
                        if (list_tickets != null && list_tickets.size() > 0) {
                            ticketId = list_tickets.get(
                                    list_tickets.size() - 1).getTid();
                            if (ticket_tv != null) {
                            ticket_tv.setText(list_tickets.get(
                                    list_tickets.size() - 1).getValue());
                            ticket_tv.setTextColor(getResources().getColor(
                                    R.color.ed8927));
                            ticket_imgs
                                    .setImageResource(R.drawable.ticket_select);
                            }
                        } else {
                            ticketId = "0";
                            ticket_tv.setText("不使用");
                            ticket_tv.setTextColor(getResources().getColor(
                                    R.color.blackae));
                            ticket_imgs.setImageResource(R.drawable.ticket);
                        }
                    } else {
                        // With no tickets the list is cleared and, if the buy dialog is open, the
                        // selection falls back to no ticket.
                        list_tickets = null;
                        if (pop_buy != null && pop_buy.isShowing()) {
                            ticketId = "0";
                            ticket_tv.setText("不使用");
                            ticket_tv.setTextColor(getResources().getColor(
                                    R.color.blackae));
                            ticket_imgs.setImageResource(R.drawable.ticket);
                        }
                    }
                    // getAvailable is parsed with Float.valueOf, so it must be numeric text. If
                    // the buy dialog is open the balance text and numMax are refreshed, always for
                    // pay type "0".
                    balance = Float.valueOf(accountInfo.getAvailable());
                    giftBalance = accountInfo.getGiftBalance();
                    countValue = accountInfo.getPositionCount();
                    if (pop_buy != null && pop_buy.isShowing()) {
                        yue.setText(String.valueOf(balance));
                        choicePaytype("0");
                    }
                } else if (accountInfo.getResultCode().equals("5")) {
                    PreferenceHelper.saveToken(BuyGoodsDealActivity.this, "");
                    ActivityUtil.showToast(BuyGoodsDealActivity.this,
                            accountInfo.getMsg());
                } else {
                    ActivityUtil.showToast(BuyGoodsDealActivity.this,
                            accountInfo.getMsg());
                }
            }
        }

        @Override
        public void doTask(Message msg) throws Exception {
            // Sends the timestamp and item id as parameters; the reply is cast to AccountInfo and
            // left in the shared field for updateUI.
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(getValue("ts", StringUtils.setDateTime()));
            list.add(getValue("catEntityId", itemIds));
            RequestEntity entity = new RequestEntity();
            entity.setContext(BuyGoodsDealActivity.this);
            entity.setList(list);
            entity.setEntity(AccountInfo.class);
            entity.setType(2);
            entity.setUrl("https://api.trading.example/trade_app/appClient/appAccount");
            entity.setUrl("https://api.trading.example/trade_app/appClient/appAccount?ts=" + StringUtils.setDateTime()
                    + "&catEntityId=" + itemIds);
            accountInfo = (AccountInfo) BaseService.getData(entity);
        }

        @Override
        public void doTaskAsNoNetWork(Message msg) throws Exception {

        }
    }

    private void kaihu(final String realName) {
        // Account-opening prompt for p_type 1 items. Confirming opens BindCardActivity when
        // realName is "0" and BindCardOpenAccount otherwise, both with type "1" and the name, id
        // number and bank details from the last account response.
        dialog_kaihu = new Dialog(BuyGoodsDealActivity.this, R.style.Theme_Light_Dialog);
        View v = LayoutInflater.from(BuyGoodsDealActivity.this).inflate(
                R.layout.dialog_shiming_kaihu, null);
        kaihu_cancel = (TextView) v.findViewById(R.id.dialog_kaihu_cancle);
        kaihu_rz = (TextView) v.findViewById(R.id.dialog_kaihu_ok);
        dialog_kaihu.setContentView(v);
        dialog_kaihu.show();

        kaihu_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_kaihu.dismiss();
            }
        });
        kaihu_rz.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_kaihu.dismiss();
                if (realName.equals("0")) {
                    Intent i = new Intent();
                    i.setClass(BuyGoodsDealActivity.this, BindCardActivity.class);
                    i.putExtra("type", "1");
                    i.putExtra("name", userName);
                    i.putExtra("idcard", idCard);
                    i.putExtra("idcard", idCard);
                    i.putExtra("bankCard", bankCard);
                    i.putExtra("bankName", bankName);
                    i.putExtra("bankMobile", bankMobile);
                    i.putExtra("bankProvince", bankProvince);
                    i.putExtra("bankCity", bankCity);
                    i.putExtra("bankCode", bankCode);
                    startActivity(i);
                } else {
                    Intent i = new Intent();
                    i.setClass(BuyGoodsDealActivity.this, BindCardOpenAccount.class);
                    i.putExtra("type", "1");
                    i.putExtra("name", userName);
                    i.putExtra("idcard", idCard);
                    i.putExtra("idcard", idCard);
                    i.putExtra("bankCard", bankCard);
                    i.putExtra("bankName", bankName);
                    i.putExtra("bankMobile", bankMobile);
                    i.putExtra("bankProvince", bankProvince);
                    i.putExtra("bankCity", bankCity);
                    i.putExtra("bankCode", bankCode);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Verifies the encoded deal password. doTask posts message 4 for the progress dialog, then
     * sends ts and dealPwd. updateUI hides the dialog and, on result "0", places the order as a
     * limit or market order and saves the response's ts through PreferenceHelper.setHour. Any
     * other result opens the retry dialog.
     */
    class CheckDealPwd extends HandlerHelp {

        String dealPwd;

        public CheckDealPwd(Context context, String dealPwd) {
            super(context);
            this.dealPwd = dealPwd;
        }


        @Override
        public void updateUI() {
            pwd_dialog.dismiss();
            if (dealPwdResq != null) {
                if (dealPwdResq.getResultCode().equals("0")) {
                    if (cb_xianjia.isChecked()) {
                        new OperationOrder(mContext, StringUtils.setDateTime(),
                                itemId, edtcount.getText().toString(), buyDir,
                                ticketId, "", "", "1", et_xianjia.getText()
                                .toString(), payTypes, "0").execute();
                    } else {
                        new OperationOrder(mContext, StringUtils.setDateTime(),
                                itemId, edtcount.getText().toString(), buyDir,
                                ticketId, "", "", "0", curPrice.getText()
                                .toString(), payTypes, diancha_s)
                                .execute();
                    }
                    // A non-zero stored hour later lets the confirm button skip the password when
                    // StringUtils.isHour accepts it together with endtime.
                    PreferenceHelper.setHour(BuyGoodsDealActivity.this,
                            dealPwdResq.getTs());
                } else {
                    showDialogPwdError(ScreenUtils.encryptBASE64(dealPwd));
                }
            }
        }

        @Override
        public void doTask(Message msg) throws Exception {

            // run(), not start(): message 4 is queued before the request, so the progress dialog
            // exists when updateUI dismisses it.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Message m = new Message();
                    m.what = 4;
                    handler.sendMessage(m);
                }

            }).run();

            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(getValue("ts", StringUtils.setDateTime()));
            list.add(getValue("dealPwd", dealPwd));
            RequestEntity entity = new RequestEntity();
            entity.setContext(mContext);
            entity.setList(list);
            entity.setType(2);
            entity.setEntity(DealPwdResq.class);
            entity.setUrl("https://api.trading.example/trade_app/h5/checkDealPwd");
            dealPwdResq = (DealPwdResq) BaseService.getData(entity);

        }

        @Override
        public void doTaskAsNoNetWork(Message msg) throws Exception {
            ActivityUtil.showToast(mContext, "网络错误，请检查网络设置");
        }


    }

    /**
     * Sends take-profit (zy) and stop-loss (zs) prices for an existing order, with the type passed
     * from the buy response. updateUI shows the server message for any result, and a network-error
     * toast when no response was stored.
     */
    class ChangOrders extends HandlerHelp {

        String zhisun, zhiying, order_type, orderid, strzs, strzy;

        public ChangOrders(Context context, String orderid, String zhisun,
                           String zhiying, String order_type) {
            super(context);
            this.orderid = orderid;
            this.zhisun = zhisun;
            this.zhiying = zhiying;
            this.order_type = order_type;
        }

        @Override
        public void updateUI() {
            if (respMsg != null) {
                if (respMsg.getResultCode().equals("0")) {
                    ActivityUtil.showToast(mContext, respMsg.getMsg());
                } else {
                    ActivityUtil.showToast(mContext, respMsg.getMsg());
                }
            } else {
                ActivityUtil.showToast(mContext, "网络错误，请检查网络设置");
            }
        }

        @Override
        public void doTask(Message msg) throws Exception {

            // "0" in zy or zs stands for no value, as built by showDialogs.
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(getValue("ts", StringUtils.setDateTime()));
            list.add(getValue("orderid", orderid));
            list.add(getValue("zy", zhiying));
            list.add(getValue("zs", zhisun));
            list.add(getValue("type", order_type));
            RequestEntity entity = new RequestEntity();
            entity.setContext(mContext);
            entity.setList(list);
            entity.setType(2);
            entity.setEntity(RespMsg.class);
            entity.setUrl("http://api.trading.example/trade_app/appClient/updateOrder");
            Log.e("url", "http://api.trading.example/trade_app/appClient/updateOrder" + "?ts=" + StringUtils.setDateTime() + "&orderid="
                    + orderid + "&zs=" + zhisun + "&zy=" + zhiying + "&type=" + order_type);
            Log.e("TAG---BUYGOODSDEALACTIVITY---orderid", "----" + orderid);
            respMsg = (RespMsg) BaseService.getData(entity);

        }

        @Override
        public void doTaskAsNoNetWork(Message msg) throws Exception {

        }


    }

	/**
	 * Fetches the latest quote for code with the current chart type and applies it. updateUI
	 * rewrites the header prices and stores flprice, strtime, strzuoshou, strjinkai1 and chajia
	 * for the chart and watchlist. It also refreshes the reference prices and limit range of an
	 * open buy dialog, and loads the chart once when isjinkai is set.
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
			// kType carries the chart period at the moment the request is built.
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
			if (priceResp != null) {
				if (priceResp.getResultCode().equals("0")) {
					// A successful quote replaces the 休市 label with 交易中.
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
					// flprice is the raw quote times ratio; the chart, reference prices and
					// per-lot values all use this scaled figure.
					flprice=priceResp.getPrice()*ratio;
					hiprice = Float.valueOf(priceResp.getHighest());
					lowprice = Float.valueOf(priceResp.getLowest());
					// Change in percent against the last close: price 102 and last close 100 give
					// (102 − 100) / 100 × 100 = 2%, shown red; a negative change is green. A last
					// close of exactly 0 shows "---" and leaves floatrate at its previous value.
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
						// For code "Ag" the current price is shown unscaled and the other figures
						// scaled by ratio, all formatted by StringUtils.getInt; other p_type 0
						// codes show the plain product of quote and ratio.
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

						// For p_type 0 the stored close and open are unscaled, and chajia is price
						// minus last close, e.g. 102 − 100 gives +2, shown red with a plus sign.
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
						// Other types scale every figure by ratio and format it through
						// StringUtils.getInt; here strzuoshou and strjinkai1 hold the scaled,
						// formatted values.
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

					// While the buy dialog is open, the reference up price (scaled quote +
					// spreadCount), the down price and the market price follow every quote.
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
							// For p_type 1 the limit range is the reference price for buyDir ±
							// floatLimit: up price 3006 and floatLimit 5 give 3001 to 3011. Both
							// ends are shown and then checked by the limit-price watcher and the
							// confirm button. The reference text must parse as an int.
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

								// With both the count and limit-price fields filled, per-lot
								// values and totals are recomputed from the new quote and numMax
								// is refreshed, so the cap tracks price changes.
								if (!StringUtils.isEmptyOrNull((edtcount
										.getText().toString().trim()))&&!StringUtils.isEmptyOrNull((et_xianjia
												.getText().toString().trim()))) {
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
					// isjinkai makes the first successful quote after opening, after switching to
					// time-share or after picking another item load the full chart; later ticks
					// update it through message 0 of the handler.
					if (isjinkai) {

						new GetLineData(mContext, lincode, type, klinenum, "0",
								type, kchartsview5op, my_charts_timeop,
								buyview, ll, buytimeview, myviewtime,
								myviewprice, myviewrata, strzuoshou, flprice,
								p_type, ratio, strjinkai1).execute();

						isjinkai = false;
					}

				} else if (priceResp.getResultCode().equals("888")) {// 休市
					// Result "888" marks the market closed: the confirm button is disabled in an
					// open dialog and the refresh timer stops until onResume builds a new one.
					xiushi.setText("休市");
					if (pop_buy != null && pop_buy.isShowing() && jiancang != null) {
						jiancang.setEnabled(false);

					}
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

	/**
	 * Click handler for views created in popups and in the buy dialog: indicator entries, minute
	 * periods, the confirm button, the two direction buttons and the lot-count controls.
	 */
	class OnClickList implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// Each indicator entry sets zhibiaotitle and passes it to both chart views, so
			// whichever chart is showing draws it.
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

			// Period entries map the list to the type codes kmi1, kmi5, kmi15, kmi30 and kh1,
			// reload the candles and put the period arrow back down.
			case R.id.spinner_text1:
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
				type = "kh1";
				new GetLineData(mContext, lincode, type, klinenum, "0", type,
						kchartsview5op, my_charts_timeop, buyview, ll, time,
						open, close, hi, low, rata, p_type, ratio).execute();
				kchartsview5op.setTitle(zhibiaotitle);
				StringUtils.setImgBackground(mContext, img_min_up, R.drawable.img_buy_down);
				break;
			// Confirm button. It needs a non-zero count; with the limit box ticked, a price within
			// limit_high..limit_low; with the spread box ticked, a value from 0 to 15, where empty
			// becomes "0". A missing direction only shows a toast and continues. p_type 1 orders
			// go through the password dialog unless a stored hour exists and
			// StringUtils.isHour(endtime, hour) accepts it; other types go straight to the
			// confirmation dialog.
			case R.id.pop_buy_jiacang:

				String countNum = edtcount.getText().toString();
				// Integer.valueOf needs the count text to be an integer; "0" is handled like
				// empty.
				if (!StringUtils.isEmptyOrNull(countNum) && Integer.valueOf(countNum) != 0) {
					

					if (StringUtils.isEmptyOrNull(buyDir)) {

						ActivityUtil
								.showToast(mContext, "请选择交易方向");
					}
					if (cb_xianjia.isChecked()) {
						if (StringUtils.isEmptyOrNull(et_xianjia.getText().toString().trim())) {
							ActivityUtil.showToast(mContext, "请输入限价购买价格");
							return;
						}
						int num_xj = Integer.valueOf(et_xianjia.getText()
								.toString());
						if (limit_high > num_xj || limit_low < num_xj) {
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
								if (dian < 0 || dian > 15) {
									ActivityUtil.showToast(mContext,
											"点差范围0-15，请重新输入");
									return;
								} else {
									diancha_s = dianc;
								}
							}
					}
					
					if (p_type == 1) {
						if (PreferenceHelper.getHour(mContext) != 0) {
							// If isHour throws, the trace is printed and neither dialog opens.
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

			// Switches the open dialog to direction "U" without reopening it. It then recomputes
			// per-lot values from the limit price or from quote + spreadCount and multiplies them
			// by the count, with empty counting as 0. numMax is left as it was; the max and ±
			// buttons call choicePaytype before using it.
			case R.id.buy_maizhang_bottom:
				// 如果没有登陆
				if (StringUtils.isEmptyOrNull(PreferenceHelper
						.getToken(mContext))) {
					Intent mIntent = new Intent(mContext, LoginNewActivity.class);
					mContext.startActivity(mIntent);
				} else {
					buyDir = "U";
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
							baozj = (flprice + spreadCount) * buyPrice * 0.01
									* unitValue;
							shouxf = (flprice + spreadCount) * buyServiceFee
									* 0.01 * unitValue;
						}
						
						// Totals are the per-lot value times the quantity field; an empty field
						// counts as 0.
						baozhengjin.setText(StringUtils.todouble(baozj*StringUtils.toIntt(edtcount.getText().toString(), 0)));
						shouxufei.setText(StringUtils.todouble(shouxf*StringUtils.toIntt(edtcount.getText()
								.toString(), 0)));
					} else {
						baozhengjin.setText(buyPrice
								* StringUtils.toIntt(edtcount.getText()
										.toString(), 0) + "");
						shouxufei.setText(StringUtils.toFloats(Float
								.valueOf(buyServiceFee)
								* StringUtils.toIntt(edtcount.getText()
										.toString(), 0))+ "");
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

			// Mirror of the "U" case for "D": without a limit price the per-lot values use flprice
			// alone, with no spread added.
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
							baozj = flprice * buyPrice * 0.01 * unitValue;
							shouxf = flprice * buyServiceFee * 0.01 * unitValue;
						}
						baozhengjin.setText(StringUtils.todouble(baozj * StringUtils.toIntt(edtcount.getText()
								.toString(), 0)));
						shouxufei.setText(StringUtils.todouble(shouxf * StringUtils.toIntt(edtcount.getText()
								.toString(), 0)));
					} else {
						baozhengjin.setText(buyPrice
								* StringUtils.toIntt(edtcount.getText()
										.toString(), 0) + "");
						
							shouxufei.setText(StringUtils.toFloats(Float
									.valueOf(buyServiceFee)
									* StringUtils.toIntt(edtcount
											.getText().toString(), 0))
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

			// Max button: recomputes numMax for the current pay type and writes it into the count
			// field, whose watcher then updates the totals. A ticked limit box needs a price
			// first.
			case R.id.buy_bottom_max_tv:
				if (cb_xianjia.isChecked()) {
					if(StringUtils.isEmptyOrNull(et_xianjia.getText().toString().trim())){
						ActivityUtil.showToast(BuyGoodsDealActivity.this, "请输入限价购买价格");
						return;
					}
				}
				choicePaytype(payTypes);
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
				// Decrements by one and never goes below 0: "1" becomes "0" and "0" stays "0". The
				// field must hold an integer.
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
				// Increments by one, with empty counting as 0, and clamps to numMax with the same
				// two toasts as the count watcher; count 3 with numMax 3 stays 3.
				int addnum = StringUtils.toIntt(edtcount.getText().toString(), 0) + 1;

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

    /**
     * Handles the three checkboxes of the buy dialog. The gift and limit boxes reset the count to
     * "0", so the totals start again under the new mode.
     */
    class onCheckBoxCheckedListtener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            switch (buttonView.getId()) {

                // Gift box: needs login. Ticking switches the balance label and value to the gift
                // balance and payTypes to "1"; unticking restores the balance and "0". Both then
                // recompute numMax.
                case R.id.pop_buy_cb:
                    String str=PreferenceHelper.getToken(mContext);
                    if (StringUtils.isEmptyOrNull(str)){
                        Intent mIntent=new Intent(mContext, LoginNewActivity.class);
                        mContext.startActivity(mIntent);
                    }else {
                        if (isChecked){
                            textView.setText("可用赠金：");
                            edtcount.setText("0");
                            yue.setText(""+giftBalance);
                            payTypes="1";  //      1 赠金 0 资金
                            choicePaytype(payTypes);
                        }else {
                            textView.setText("可用余额：");
                            edtcount.setText("0");
                            yue.setText(String.valueOf(balance));
                            payTypes="0";  // 0 是资金金额
                            choicePaytype(payTypes);
                        }
                    }
                    break;

                // Limit box: ticking enters limit-order mode (buyTypes "1"), zeroes and unticks
                // the spread option and focuses the price field. Unticking restores market mode
                // (buyTypes "0"), resets the price to "0" and makes the spread option clickable
                // again. buyTypes decides which id OperationOrder passes to showDialogs.
                case R.id.cb_xianjia:
                    if (isChecked) {
                        edtcount.setText("0");
                        et_diancha.setText("0");
                        buyTypes = "1";
                        cb_diancha.setClickable(false);
                        cb_diancha.setChecked(false);
                        et_xianjia.setFocusable(true);
                        et_xianjia.setFocusableInTouchMode(true);
                        et_xianjia.requestFocus();
                        et_xianjia.findFocus();
                        StringUtils.setButtonBackground(mContext,jiancang,R.drawable.btn_xianjia_selector);
                        if (PreferenceHelper.SavaModel(BuyGoodsDealActivity.this).equals("night")){
                            et_xianjia.setBackgroundResource(R.drawable.jianang_input_night_click);
                        }else{
                            et_xianjia.setBackgroundResource(R.drawable.jiancang_input_click);
                        }
                    }else {
                        edtcount.setText("0");
                        et_xianjia.setText("0");
                        buyTypes="0";
                        cb_diancha.setClickable(true);
                        et_xianjia.setFocusable(false);
                        StringUtils.setButtonBackground(mContext,jiancang,R.drawable.btn_jiancang_selector);
                        if (PreferenceHelper.SavaModel(BuyGoodsDealActivity.this).equals("night")){
                            et_xianjia.setBackgroundResource(R.drawable.jiancang_input_night);
                        }else{
                            et_xianjia.setBackgroundResource(R.drawable.jiancang_input);
                        }
                    }
                    break;
                // The spread box only toggles whether the spread field takes focus and its
                // background; diancha_s is set by the field's watcher and by the confirm button.
                case R.id.cb_diancha:
                    if (isChecked) {
                        et_diancha.setFocusable(true);
                        et_diancha.setFocusableInTouchMode(true);
                        et_diancha.requestFocus();
                        et_diancha.findFocus();
                        if (PreferenceHelper.SavaModel(BuyGoodsDealActivity.this).equals("night")){
                            et_diancha.setBackgroundResource(R.drawable.jianang_input_night_click);
                        }else{
                            et_diancha.setBackgroundResource(R.drawable.jiancang_input_click);
                        }
                    } else {
                        et_diancha.setFocusable(false);
                        if (PreferenceHelper.SavaModel(BuyGoodsDealActivity.this).equals("night")){
                            et_diancha.setBackgroundResource(R.drawable.jiancang_input_night);
                        }else{
                            et_diancha.setBackgroundResource(R.drawable.jiancang_input);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Places a buy order. doTask shows the progress dialog, sends every order field, plus intoType
     * "1" for p_type 0, to an endpoint chosen by p_type, and keeps the reply in this instance's
     * buyResp. updateUI hides the progress dialog. On result "0" for p_type 1 it opens the
     * take-profit/stop-loss dialog with the fill price. It closes the buy dialog on success and on
     * failure.
     */
    public class OperationOrder extends HandlerHelp {
        /**
         * Shadows the activity's mContext with the context given to the constructor.
         */
        Context mContext;
        BuyResp buyResp;
        String ts;
        String itemid;
        String count;
        String ticket;
        String zy;
        String zs;
        String buyType;
        String price;
        String payType;
        String spread;
        String dir;

        public OperationOrder(Context mContext, String ts, String itemid, String count, String dir,
                              String ticket, String zy, String zs, String buyType, String price, String payType,
                              String spread) {
            super(mContext);
            this.mContext = mContext;
            this.itemid = itemid;
            this.count = count;
            this.dir = dir;
            this.ticket = ticket;
            this.zy = zy;
            this.zs = zs;
            this.buyType = buyType;
            this.price = price;
            this.payType = payType;
            this.ts = ts;
            this.spread = spread;
        }

        @Override
        public void updateUI() {
            //收起输入密码弹框
            pwd_dialog.dismiss();
            if (buyResp != null) {
                if (buyResp.getResultCode().equals("0")) {
                    // A market order (buyTypes "0") passes the txid and order type "0" to
                    // showDialogs and posts MyEvent("updateTicket"); a limit order passes the
                    // planid and type "1" instead.
                    if (p_type==1){
                        if (buyTypes.equals("0")){
                            showDialogs(buyResp.getPrice(),buyResp.getTxid(),"0");
                            EventBus.getDefault().post(new MyEvent("updateTicket"));
                            ActivityUtil.showToast(mContext, "购买成功,您获得一张手续费抵扣卷!");
                        }else {
                            showDialogs(buyResp.getPrice(),buyResp.getPlanid(),"1");
                            ActivityUtil.showToast(mContext, "购买成功");
                        }
                    }else {
                        // For other types, item ids "1" and "4" get a plain success toast; every
                        // other item posts "updateTicket" and shows the ticket toast.
                        if (!itemid.equals("1")&&!itemid.equals("4")){
                            EventBus.getDefault().post(new MyEvent("updateTicket"));
                            ActivityUtil.showToast(mContext, "购买成功,您获得一张手续费抵扣卷!");
                        }else{
                            ActivityUtil.showToast(mContext, "购买成功");
                        }
                    }
                    if (pop_buy!=null&& pop_buy.isShowing()){
                        pop_buy.dismiss();
                    }
                } else {
                    ActivityUtil.showToast(mContext, buyResp.getMsg());
                    if (pop_buy!=null&& pop_buy.isShowing()){
                        pop_buy.dismiss();
                    }
                }
            }

        }

        @Override
        public void doTask(Message msg) throws Exception {
            // Message 4 is queued from this worker thread (run(), not start()) before the request
            // is built, so the progress dialog exists when updateUI dismisses it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message m=new Message();
                    m.what=4;
                    handler.sendMessage(m);
                }
            }).run();
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(getValue("ts", ts));
            list.add(getValue("itemid", itemid));
            list.add(getValue("count", count));
            list.add(getValue("ticket", ticket));
            list.add(getValue("zy", zy));
            list.add(getValue("zs", zs));
            list.add(getValue("dir", dir));
            list.add(getValue("buyType", buyType));
            list.add(getValue("price", price));
            list.add(getValue("payType", payType));
            list.add(getValue("spread", spread));
            // p_type 0 orders carry an extra intoType "1".
            if (p_type==0){
                list.add(getValue("intoType", "1"));
            }

            RequestEntity entity = new RequestEntity();
            entity.setContext(mContext);
            entity.setEntity(BuyResp.class);
            entity.setList(list);
            entity.setType(2);
            // p_type 1 orders and all other types go to different order endpoints.
            if (p_type==1){
                entity.setUrl("https://trade.example/app/appClient/appBuy");
                Log.e("buyOrderurl","https://trade.example/app/appClient/appBuy"+"?ts="+StringUtils.setDateTime()+"&itemid="+itemid+
                        "&count="+count+"&ticket="+ticket+ "&zy="+ zy+ "&zs="+zs+ "&buyType="+buyType+
                        "&dir="+dir+ "&price="+price+ "&payType="+payType);
            }else {
                entity.setUrl("https://trade.example/app/h5/buy");
                Log.e("buyOrderurl","https://trade.example/app/h5/buy"+"?ts="+StringUtils.setDateTime()+"&itemid="+itemid+
                        "&count="+count+"&ticket="+ticket+ "&zy="+ zy+ "&zs="+zs+ "&buyType="+buyType+
                        "&dir="+dir+ "&price="+price+ "&payType="+payType);
            }
            buyResp = (BuyResp) BaseService.getData(entity);
        }

        @Override
        public void doTaskAsNoNetWork(Message msg) throws Exception {
        }
    }
}
