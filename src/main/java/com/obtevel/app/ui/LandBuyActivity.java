/*
 * Shows a live time-share or K-line chart for one instrument and lets a signed-in user open a
 * position from a bottom order sheet. The instrument, price scaling, fees and limits arrive as
 * intent extras in onCreate. A Timer posts message 0 every five seconds; the handler then starts a
 * GetLandPrice request, whose updateUI refreshes the shared price fields and any open order sheet.
 * GetAccountInfo fills the balance, ticket and account-state fields that gate the two trade
 * buttons and cap the lot count. An order then goes either through a confirmation dialog or
 * through a trade-password check (CheckDealPwd) into OperationOrder; for p_type 1 a successful
 * order then offers a stop-loss and take-profit dialog that sends ChangOrders.
 */
package com.obtevel.app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.BindCardActivity;
import com.obtevel.app.activity.BindCardOpenAccount;
import com.obtevel.app.activity.ForgetNewActivity;
import com.obtevel.app.activity.LoginNewActivity;
import com.obtevel.app.activity.RegisteNewInputActivity;
import com.obtevel.app.adapters.TicketAdapter;
import com.obtevel.app.beans.AccountInfo;
import com.obtevel.app.beans.BuyResp;
import com.obtevel.app.beans.DealPwdResq;
import com.obtevel.app.beans.MyEvent;
import com.obtevel.app.beans.MyKTimeEvent;
import com.obtevel.app.beans.MyLandEvent;
import com.obtevel.app.beans.PriceResp;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.https.GetLineTime;
import com.obtevel.app.kline.view.GetLineData;
import com.obtevel.app.kline.view.GridChart;
import com.obtevel.app.kline.view.KChartsView;
import com.obtevel.app.kline.view.TimesView;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.MyEditTextWacth;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.ScreenUtils;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.widget.PasswordInputView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LandBuyActivity extends Activity implements OnClickListener {

	/**
	 * Remaining lots the account may still open: buylimit minus countValue, recomputed in
	 * choicePaytype and getMaxnum.
	 */
	private int value;
	private TextView tv_die, tv_zhang, title;
	private ImageView img_switch;
	private TextView fenshi, min_one, min_five, min_fif, min_thir, min_hour,
			k_day, k_week, k_month;
	private KChartsView kchartsview5op;
	private TimesView my_charts_timeop;
	LinearLayout ll;
	private RelativeLayout buytimeview, rel1;
	/**
	 * True only until the first time-share chart load that GetLandPrice.updateUI starts. initData
	 * clears it for K-line periods so that load never runs for them.
	 */
	private boolean isjinkai = true;

	TextView time, open, close, hi, low, rata, myviewtime, myviewprice,
			myviewrata;
	RelativeLayout buyview;
	float buyServiceFee;
	/**
	 * Multiplier applied to every price the server returns (current price and today's open) before
	 * it is shown or used in cost maths.
	 */
	float ratio;
	/**
	 * Current chart period key ("time", "kmi1", "kmi5", "kmi15", "kmi30", "kh1", "kd", "kw",
	 * "km"). It picks the chart view and the highlighted tab, and it is also sent as kType with
	 * every price request.
	 */
	String type;
	private LinearLayout ticket_ll;
	private TextView ticket_tv;
	private TextView zhibiao;
	private LinearLayout zhibiao_ll;
	private ImageView ticket_img, ticket_imgs;
	// 商品id，手数，方向，券，止盈，止损
	String itemId;
	/**
	 * Trade direction for the next order: "U" for the up/long button, "D" for the down/short
	 * button. It is set just before the order sheet opens.
	 */
	String buyDir;
	private TextView tv_price, tv_zhangprice, tv_dieprice, tv_account, tv_bzj,
			tv_fee, tv_man, tv_text;
	private Button btn_jiancang;
	private CheckBox cb, cb_xianjia, cb_diancha;
	private EditText et_num, et_xianjia,et_diancha,edtsun,edtying;
	private TextView zhibiao1, zhibiao2, zhibiao3, zhibiao4, zhibiaochengjiao;
	// 选择的是点买还是点卖
	private TextView tv_buy, zhangprice, dieprice, tv_zy, tv_zs;
	private PopupWindow popupWindow,pop_ticket;
	/**
	 * klinenum is the candle count derived from screen width in initData. strjinkai is today's
	 * open as a string, and strtime is the position string from the last price response.
	 */
	String lincode, strzuoshou, strtime, strjinkai, zhibiaotitle, strtitle,
			klinenum;
	private String accountType;
	String needBindMobile;//是否需要绑定手机号
	private LinearLayout landpop,line_wei_price,line_da_price,ll_wei,ll_da; // 弹框下的lin
	private SeekBar sb_zys, sb_zss;
	/**
	 * Take-profit percentage taken from its SeekBar in steps of ten. It is sent as zy only for
	 * p_type 0 orders.
	 */
	private int sb_zy;
	/**
	 * Stop-loss percentage; the SeekBar handler never lets it fall below 20. It is sent as zs only
	 * for p_type 0 orders.
	 */
	private int sb_zs;
	private ImageView del, add;
	/**
	 * Per-lot margin and per-lot fee for p_type 1. Each is price × buyPrice (or buyServiceFee) ×
	 * 0.01 × unitValue, and getMaxnum divides the balance by their sum.
	 */
	private double baozj, shouxf;
	PriceResp priceResp;
	/**
	 * buylimit is the per-item lot cap from the intent. numVal is how many lots the balance alone
	 * pays for; the clamp messages compare it with numMax to tell a balance limit from a lot-cap
	 * limit.
	 */
	int buylimit,numVal;
	/**
	 * "0" for a market order and "1" for a limit order. The limit-price checkbox sets it, and
	 * showBottomPopwindow resets it to "0".
	 */
	private String buyTypes;
	private TextView et_limit_min, et_limit_max;
	// 保证金，手续费，最大数量
	Float balance,giftBalance;
	/**
	 * For p_type 0, buyPrice is the per-lot margin. numMax is the current lot ceiling. limit_high
	 * and limit_low bound the limit price that is accepted.
	 */
	int buyPrice, numMax , limit_low,limit_high;
	/**
	 * Width of the band around the quoted price that is used for limit prices and for the
	 * stop-loss/take-profit checks after an order.
	 */
	int floatLimit;
	/**
	 * Assigned at the end of onCreate. The timer tasks first fire after one and two seconds, by
	 * which time the field is set.
	 */
	Handler handler;
	Timer timer;
	/**
	 * Posts message 1 once a minute starting after one second; handleMessage below acts only on
	 * what values 0 and 4.
	 */
	TimerTask taskUpdates = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};
	Context mContext;
	private Dialog dialog,dialog2;
	Dialog dialog_sm,dialog_kaihu;
	TextView sm_cancel,sm_rz,kaihu_cancel,kaihu_rz;
	// 判断是否是期权还是微盘
	int p_type = 0,countValue;// 0代表微盘 1代表期权
	private int spreadCount = 6;// 点差
	private TextView name, num, textprice;
	private Button btnsava;
	private TextView pop_cancel, pop_ok;
	private View dView;
	String bankCard,userName,idCard,bankName,bankMobile,realName,bankProvince,bankCity,bankCode;
	private Dialog pwd_dialog;
	private ImageView imgmybuyDir;
	private Dialog pop_buy;
	/**
	 * Spread string sent with p_type 1 market orders. It is updated only by an entry inside 0–15,
	 * and an empty entry resets it to "0".
	 */
	String diancha_s = "0";
	private View v1,v2,v3,v4,v5,v6,v7,v8,v9,v10;
	/**
	 * Pay source for the order: "0" spends the cash balance and "1" spends the gift balance; the
	 * gift checkbox switches it.
	 */
	private String payTypes = "0";
	List<AccountInfo.Tickets> list_tickets = new ArrayList<AccountInfo.Tickets>();
	/**
	 * Chosen ticket id; "0" means no ticket is used. GetAccountInfo preselects the last ticket in
	 * the returned list.
	 */
	String ticketId = "0";
	private ListView ticket_lv;
	private TextView ticket_cancle;
	private LinearLayout ticket_bg;
	MyEditTextWacth zhisunwatcher = null;
	MyEditTextWacth zhiyingwatcher = null;
	/**
	 * Latest price after ratio scaling, plus the session high and low, all written by
	 * GetLandPrice.updateUI.
	 */
	float flprice,hiprice,lowprice;
	RespMsg respMsg;
	/**
	 * Account timestamp from GetAccountInfo. Together with the stored hour it decides whether a
	 * p_type 1 buy may skip the password prompt.
	 */
	long endtime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_land_buy);
		mContext = this;
		// Registration lets onEventMainThread receive MyKTimeEvent posts; onDestroy unregisters.
		EventBus.getDefault().register(this);
		lincode = getIntent().getStringExtra("lincode");
		strzuoshou = getIntent().getStringExtra("strzuoshou");
		type = getIntent().getStringExtra("type");
		zhibiaotitle = getIntent().getStringExtra("zhibiaotitle");
		strtitle = getIntent().getStringExtra("title");
		// The fallback values apply when the caller omits an extra. A missing ratio or unitValue
		// is 0, which zeroes every scaled price and p_type 1 cost.
		buylimit = getIntent().getIntExtra("buylimit", 1);
		buyPrice = getIntent().getIntExtra("buyPrice", 1);
		itemId = getIntent().getStringExtra("itemId");
		p_type = getIntent().getIntExtra("ptype", 0);
		ratio = getIntent().getFloatExtra("ratio", 0);
		buyServiceFee = getIntent().getFloatExtra("buyServiceFee", 0);
		unitValue = getIntent().getFloatExtra("unitValue", 0);
		floatLimit = getIntent().getIntExtra("floatLimit", 0);
		Log.e("lincode", "lincode=" + lincode);
		Log.e("buyPrice", "buyPrice=" + buyPrice);
		Log.e("p_type", "p_type=" + p_type);
		// initView must run first, because initData, clearBg and initModel use the tab and
		// underline views it binds. mContext is already set here for the account request initView
		// may start.
		initView();
		initData();
		timer = new Timer();
		MyTask task = new MyTask();
		// MyTask posts message 0 every five seconds, starting after two seconds; this drives the
		// price polling.
		timer.schedule(task, 2000, 5 * 1000);
		timer.schedule(taskUpdates, 1000, 60000);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Shows a blocking progress dialog while an order or password request runs. The
				// dialog is created once and reused, and OperationOrder and CheckDealPwd dismiss
				// it in updateUI.
				case 4:
					if (pwd_dialog == null) {
						pwd_dialog = new Dialog(mContext, R.style.new_circle_progress);
					}
					pwd_dialog.setCanceledOnTouchOutside(false);
					pwd_dialog.setContentView(R.layout.layout_progressbar);
					pwd_dialog.show();
					break;
				// The price request is asynchronous, so the redraw just below uses the price
				// fields from the previous completed request, not from the one it has just
				// started.
				case 0:
					// 根据时间调用分时还是K线的数据
					new GetLandPrice(mContext, lincode).execute();
					if (type.equals("time")) {
						my_charts_timeop.setTimesList(strtime, flprice, true, true,strjinkai,2);
					} else {
						kchartsview5op.setOHLCData(strtime, flprice, hiprice,
								lowprice, type,2);

					}

					break;

				}
			}
		};
	}

	/**
	 * Reloads the chart only for events whose position is 2. "timelinetype" loads time-share data
	 * into the time readouts, and "klinetype" loads the current K-line period into the
	 * open/close/high/low readouts.
	 */
	public void onEventMainThread(MyKTimeEvent my) {
		int position = my.getPosition();
		final String model = my.getStrtime();
		if (position == 2) {
			if (!StringUtils.isEmptyOrNull(model)) {
				if (model.equals("timelinetype")) {
					new GetLineTime(mContext, lincode, type, klinenum, "0",
							"time", kchartsview5op, my_charts_timeop, buyview,
							ll, buytimeview, myviewtime, myviewprice,
							myviewrata, strzuoshou, flprice, p_type,ratio).execute();
				} else if (model.equals("klinetype")) {
					new GetLineTime(mContext, lincode, type, klinenum, "0",
							type, kchartsview5op, my_charts_timeop, buyview,
							ll, time, open, close, hi, low, rata, p_type,ratio).execute();
				}
			}
		}
	}
	/**
	 * Binds the chart views and readouts, sizes the candle request to the screen, applies night
	 * colours and marks the current period tab. It then starts the first price request and, for
	 * K-line periods, the first chart request.
	 */
	private void initData() {
		buyview = (RelativeLayout) findViewById(R.id.buy_view);
		ll = (LinearLayout) findViewById(R.id.ll_lanbuy);
		kchartsview5op = (KChartsView) findViewById(R.id.my_charts_view5);
		my_charts_timeop = (TimesView) findViewById(R.id.my_charts_time);
		buytimeview = (RelativeLayout) findViewById(R.id.buy_timeview);
		myviewprice = (TextView) findViewById(R.id.mytime_price);
		myviewtime = (TextView) findViewById(R.id.mytime_time);
		myviewrata = (TextView) findViewById(R.id.mytime_rata);
		time = (TextView) findViewById(R.id.buy_view_time);
		open = (TextView) findViewById(R.id.buy_view_open);
		close = (TextView) findViewById(R.id.buy_view_close);
		hi = (TextView) findViewById(R.id.buy_view_hi);
		low = (TextView) findViewById(R.id.buy_view_low);
		rata = (TextView) findViewById(R.id.buy_view_rata);
		// 计算出几个
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w1 = dm.widthPixels; 
		// Candle count = (screen width − 8 × the axis title size) / the kdp6 resource, truncated.
		// For example, a width of 1920 with a title size of 20 and kdp6 of 10 gives (1920 − 160) /
		// 10 = 176 candles.
		int klinnum = (int) ((w1-8*GridChart.DEFAULT_AXIS_TITLE_SIZE)/ Float.valueOf(getResources().getString(R.string.kdp6)));
		klinenum = String.valueOf(klinnum);
		Log.e("TAG---LANDBUYACTIVITY", klinenum+"---横屏请求个数");
		// Night mode is read from preferences here and again by each dialog, so views built later
		// match the same setting.
		if(PreferenceHelper.SavaModel(getApplicationContext()).equals("night")){
			initModel();
		}
		// clearBg resets every tab before one is highlighted. A type outside these nine keys
		// leaves all tabs in their reset colours.
		if (type.equals("time")) {
			clearBg();
			fenshi.setTextColor(getResources().getColor(R.color.bg_colors));
			v1.setBackgroundColor(getResources().getColor(R.color.bg_colors));
		} else if (type.equals("kmi1")) {
			clearBg();

			min_one.setTextColor(getResources().getColor(R.color.bg_colors));
			v2.setBackgroundColor(getResources().getColor(R.color.bg_colors));
		} else if (type.equals("kmi5")) {
			clearBg();
			min_five.setTextColor(getResources().getColor(R.color.bg_colors));
			v3.setBackgroundColor(getResources().getColor(R.color.bg_colors));
		} else if (type.equals("kmi15")) {
			clearBg();
			min_fif.setTextColor(getResources().getColor(R.color.bg_colors));
			v4.setBackgroundColor(getResources().getColor(R.color.bg_colors));
		} else if (type.equals("kmi30")) {
			clearBg();
			min_thir.setTextColor(getResources().getColor(R.color.bg_colors));
			v5.setBackgroundColor(getResources().getColor(R.color.bg_colors));
		} else if (type.equals("kh1")) {
			clearBg();
			min_hour.setTextColor(getResources().getColor(R.color.bg_colors));
			v6.setBackgroundColor(getResources().getColor(R.color.bg_colors));
		} else if (type.equals("kd")) {
			clearBg();
			k_day.setTextColor(getResources().getColor(R.color.bg_colors));
			v7.setBackgroundColor(getResources().getColor(R.color.bg_colors));
		} else if (type.equals("kw")) {
			clearBg();
			k_week.setTextColor(getResources().getColor(R.color.bg_colors));
			v8.setBackgroundColor(getResources().getColor(R.color.bg_colors));
		} else if (type.equals("km")) {
			clearBg();
			k_month.setTextColor(getResources().getColor(R.color.bg_colors));
			v9.setBackgroundColor(getResources().getColor(R.color.bg_colors));
		}
		// For "time" only the price is fetched; GetLandPrice.updateUI loads the time-share chart
		// afterwards because it needs today's open from that price. K-line periods clear isjinkai
		// and fetch their chart here directly.
		if (type.equals("time")) {
			new GetLandPrice(mContext, lincode).execute();
		} else {
			isjinkai = false;
			new GetLandPrice(mContext, lincode).execute();
			new GetLineData(mContext, lincode, type, klinenum, "0",
					type, kchartsview5op, my_charts_timeop, buyview, ll, time,
					open, close, hi, low, rata, p_type,ratio).execute();
			kchartsview5op.setTitle(zhibiaotitle);
		}
		// Only these four indicator names recolour the label. Any other zhibiaotitle leaves it as
		// laid out, but it is still passed to both charts below.
		if (zhibiaotitle.equals("MACD")) {
			
			zhibiao.setTextColor(getResources().getColor(R.color.bg_colors));
			zhibiao.setText("MACD");
		} else if (zhibiaotitle.equals("KDJ")) {
			zhibiao.setTextColor(getResources().getColor(R.color.bg_colors));
			zhibiao.setText("KDJ");
		} else if (zhibiaotitle.equals("BOLL")) {
			zhibiao.setTextColor(getResources().getColor(R.color.bg_colors));
			zhibiao.setText("BOLL");
		} else if (zhibiaotitle.equals("VOL")) {
			zhibiao.setTextColor(getResources().getColor(R.color.bg_colors));
			zhibiao.setText("VOL");
		}
		my_charts_timeop.setTitle(zhibiaotitle);
		kchartsview5op.setTitle(zhibiaotitle);
	}

	/**
	 * View.setBackground(Drawable) needs API 16, hence the target annotation. Only the layout
	 * backgrounds and the underlines v2–v10 are recoloured here; clearBg handles v1.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initModel() {
		rel1 = (RelativeLayout) findViewById(R.id.land_rel_1);
		rel1.setBackground(getResources().getDrawable(R.drawable.bg_land_night));
		img_switch.setImageResource(R.drawable.img_land);
		ll.setBackgroundColor(getResources().getColor(R.color.black2b));
		buytimeview.setBackgroundColor(getResources().getColor(R.color.black2b));
		buyview.setBackgroundColor(getResources().getColor(R.color.black2b));
		v2.setBackgroundColor(getResources().getColor(R.color.black59));
		v3.setBackgroundColor(getResources().getColor(R.color.black59));
		v4.setBackgroundColor(getResources().getColor(R.color.black59));
		v5.setBackgroundColor(getResources().getColor(R.color.black59));
		v6.setBackgroundColor(getResources().getColor(R.color.black59));
		v7.setBackgroundColor(getResources().getColor(R.color.black59));
		v8.setBackgroundColor(getResources().getColor(R.color.black59));
		v9.setBackgroundColor(getResources().getColor(R.color.black59));
		v10.setBackgroundColor(getResources().getColor(R.color.black59));
	}



	/**
	 * Binds the chart header, period tabs and indicator selector and routes their clicks to
	 * onClick. Account info is requested up front when a token exists, so the trade buttons find
	 * accountType and needBindMobile already filled.
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.land_title);
		title.setText(strtitle);
		tv_die = (TextView) findViewById(R.id.land_maidie);
		tv_zhang = (TextView) findViewById(R.id.land_maizhang);
		img_switch = (ImageView) findViewById(R.id.land_suoxiao);
		fenshi = (TextView) findViewById(R.id.land_fenshi);
		min_one = (TextView) findViewById(R.id.land_one);
		min_five = (TextView) findViewById(R.id.land_five);
		min_fif = (TextView) findViewById(R.id.land_fif);
		min_thir = (TextView) findViewById(R.id.land_thirty);
		min_hour = (TextView) findViewById(R.id.land_hour);
		k_day = (TextView) findViewById(R.id.land_oneday);
		k_week = (TextView) findViewById(R.id.land_week);
		k_month = (TextView) findViewById(R.id.land_month);
		zhibiao_ll = (LinearLayout) findViewById(R.id.land_zhibiao);
		zhibiao = (TextView) findViewById(R.id.land_zhibiao_text);
		//view
		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v2);
		v3 = findViewById(R.id.v3);
		v4 = findViewById(R.id.v4);
		v5 = findViewById(R.id.v5);
		v6 = findViewById(R.id.v6);
		v7 = findViewById(R.id.v7);
		v8 = findViewById(R.id.v8);
		v9 = findViewById(R.id.v9);
		v10 = findViewById(R.id.v10);
		tv_die.setOnClickListener(this);
		tv_zhang.setOnClickListener(this);
		img_switch.setOnClickListener(this);
		fenshi.setOnClickListener(this);
		min_one.setOnClickListener(this);
		min_five.setOnClickListener(this);
		min_fif.setOnClickListener(this);
		min_thir.setOnClickListener(this);
		min_hour.setOnClickListener(this);
		k_day.setOnClickListener(this);
		k_week.setOnClickListener(this);
		k_month.setOnClickListener(this);
		zhibiao_ll.setOnClickListener(this);
		if (!StringUtils.isEmptyOrNull(PreferenceHelper.getToken(this))) {
			new GetAccountInfo(mContext, "0").execute();
		}
	}

	/**
	 * Handles the close button, the two trade buttons, the nine period tabs and the indicator
	 * selector.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.land_suoxiao:
			finish();
			break;
		// Down/short button. With no token it opens login. With account info not yet loaded it
		// only refetches, so the user must tap again. With accountType "0" it first needs a bound
		// mobile; then p_type 1 always gets the account-opening dialog, realName "0" gets the
		// real-name dialog, and other cases open the sheet with buyDir "D". Any other accountType
		// opens the sheet directly.
		case R.id.land_maidie:
			if (!StringUtils.isFastClick()) {
				if (StringUtils.isEmptyOrNull(PreferenceHelper.getToken(this))) {
					Intent mIntent = new Intent(this, LoginNewActivity.class);
					this.startActivity(mIntent);
				}else{
					if(StringUtils.isEmptyOrNull(accountType)||StringUtils.isEmptyOrNull(needBindMobile)){
						new GetAccountInfo(mContext, "0").execute();
					}else{
						if(accountType.equals("0")){
							if(needBindMobile.equals("1")){
								Intent intent = new Intent(mContext,RegisteNewInputActivity.class);
								startActivity(intent);
							}else{
								if (p_type == 1) {
									kaihu(realName);
								}
								else if(realName.equals("0")){
									showKaihu();
								}else{
									buyDir = "D";
									showBottomPopwindow(getResources().getString(R.string.text_maikong));
								}
							}
						}else{
							buyDir = "D";
							showBottomPopwindow(getResources().getString(R.string.text_maikong));
						}
					}
				}
			}
			break;
		// Up/long button. Same gating as the down button, except realName "0" is checked before
		// p_type, so p_type 1 users with a real name still reach the account-opening dialog.
		case R.id.land_maizhang:
			if (!StringUtils.isFastClick()) {
				if (StringUtils.isEmptyOrNull(PreferenceHelper.getToken(mContext))) {
					Intent mIntent = new Intent(mContext, LoginNewActivity.class);
					startActivity(mIntent);
				}
				else{
					if(StringUtils.isEmptyOrNull(accountType)||StringUtils.isEmptyOrNull(needBindMobile)){
						new GetAccountInfo(mContext, "0").execute();
					}else{
						if(accountType.equals("0")){
							if(needBindMobile.equals("1")){
								Intent intent = new Intent(mContext,RegisteNewInputActivity.class);
								startActivity(intent);
							}else{
								if(realName.equals("0")){
									showKaihu();
								}
								else if (p_type == 1) {
									kaihu(realName);
								}else{
									buyDir = "U";
									showBottomPopwindow(getResources().getString(R.string.text_maiduo));
								}
							}
						}else{
							buyDir = "U";
							showBottomPopwindow(getResources().getString(R.string.text_maiduo));
						}
					}
				}
			}
			break;
		// Switches to time-share: the chart request passes price 0 and today's open. The indicator
		// label is reset and the time chart titled MACD. The MyLandEvent post tells other
		// subscribers about the new period and indicator.
		case R.id.land_fenshi:
			clearBg();
			fenshi.setTextColor(getResources().getColor(R.color.bg_colors));
			v1.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			type = "time";
			new GetLineData(mContext, lincode, type, klinenum, "0",
					type, kchartsview5op, my_charts_timeop, buyview, ll,
					buytimeview, myviewtime, myviewprice, myviewrata,
					strzuoshou, 0, p_type,ratio,strjinkai).execute();
			zhibiao.setText("指标");
			my_charts_timeop.setTitle("MACD");
			EventBus.getDefault().post(new MyLandEvent(zhibiaotitle, type));
			break;
		// Each K-line tab follows the same order: reset tabs, show the current indicator,
		// highlight the tab and its underline, store the period in type, request candles for it
		// and broadcast a MyLandEvent.
		case R.id.land_one:
			clearBg();
			zhibiao.setText(zhibiaotitle);
			kchartsview5op.setTitle(zhibiaotitle);
			min_one.setTextColor(getResources().getColor(R.color.bg_colors));
			v2.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			type = "kmi1";
			new GetLineData(mContext, lincode, type, klinenum, "0",
					type, kchartsview5op, my_charts_timeop, buyview, ll, time,
					open, close, hi, low, rata, p_type,ratio).execute();
			EventBus.getDefault().post(new MyLandEvent(zhibiaotitle, type));
			break;
		case R.id.land_five:
			clearBg();
			zhibiao.setText(zhibiaotitle);
			kchartsview5op.setTitle(zhibiaotitle);
			min_five.setTextColor(getResources().getColor(R.color.bg_colors));
			v3.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			type = "kmi5";
			new GetLineData(mContext, lincode, type, klinenum, "0",
					type, kchartsview5op, my_charts_timeop, buyview, ll, time,
					open, close, hi, low, rata, p_type,ratio).execute();
			kchartsview5op.setTitle(zhibiaotitle);
			EventBus.getDefault().post(new MyLandEvent(zhibiaotitle, type));
			break;
		case R.id.land_fif:
			clearBg();
			zhibiao.setText(zhibiaotitle);
			kchartsview5op.setTitle(zhibiaotitle);
			min_fif.setTextColor(getResources().getColor(R.color.bg_colors));
			v4.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			type = "kmi15";
			new GetLineData(mContext, lincode, type, klinenum, "0",
					type, kchartsview5op, my_charts_timeop, buyview, ll, time,
					open, close, hi, low, rata, p_type,ratio).execute();
			EventBus.getDefault().post(new MyLandEvent(zhibiaotitle, type));
			break;
		case R.id.land_thirty:
			clearBg();
			zhibiao.setText(zhibiaotitle);
			kchartsview5op.setTitle(zhibiaotitle);
			min_thir.setTextColor(getResources().getColor(R.color.bg_colors));
			v5.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			type = "kmi30";
			new GetLineData(mContext, lincode, type, klinenum, "0",
					type, kchartsview5op, my_charts_timeop, buyview, ll, time,
					open, close, hi, low, rata, p_type,ratio).execute();
			EventBus.getDefault().post(new MyLandEvent(zhibiaotitle, type));
			break;
		case R.id.land_hour:
			clearBg();
			zhibiao.setText(zhibiaotitle);
			kchartsview5op.setTitle(zhibiaotitle);
			min_hour.setTextColor(getResources().getColor(R.color.bg_colors));
			v6.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			type = "kh1";
			new GetLineData(mContext, lincode, type, klinenum, "0",
					type, kchartsview5op, my_charts_timeop, buyview, ll, time,
					open, close, hi, low, rata, p_type,ratio).execute();
			EventBus.getDefault().post(new MyLandEvent(zhibiaotitle, type));
			break;
		case R.id.land_oneday:
			clearBg();
			zhibiao.setText(zhibiaotitle);
			kchartsview5op.setTitle(zhibiaotitle);
			k_day.setTextColor(getResources().getColor(R.color.bg_colors));
			v7.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			type = "kd";
			new GetLineData(mContext, lincode, type, klinenum, "0",
					type, kchartsview5op, my_charts_timeop, buyview, ll, time,
					open, close, hi, low, rata, p_type,ratio).execute();
			EventBus.getDefault().post(new MyLandEvent(zhibiaotitle, type));
			break;
		case R.id.land_week:
			clearBg();
			zhibiao.setText(zhibiaotitle);
			kchartsview5op.setTitle(zhibiaotitle);
			k_week.setTextColor(getResources().getColor(R.color.bg_colors));
			v8.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			type = "kw";
			new GetLineData(mContext, lincode, type, klinenum, "0",
					type, kchartsview5op, my_charts_timeop, buyview, ll, time,
					open, close, hi, low, rata, p_type,ratio).execute();
			EventBus.getDefault().post(new MyLandEvent(zhibiaotitle, type));
			break;
		case R.id.land_month:
			clearBg();
			zhibiao.setText(zhibiaotitle);
			kchartsview5op.setTitle(zhibiaotitle);
			k_month.setTextColor(getResources().getColor(R.color.bg_colors));
			v9.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			type = "km";
			new GetLineData(mContext, lincode, type, klinenum, "0", type,
					kchartsview5op, my_charts_timeop, buyview, ll, time, open,
					close, hi, low, rata, p_type,ratio).execute();
			EventBus.getDefault().post(new MyLandEvent(zhibiaotitle, type));
			break;
		// No indicator menu is offered on time-share; the label just reverts to its default text.
		case R.id.land_zhibiao:
			if (type.equals("time")) {
				zhibiao.setText("指标");
			} else {
				zhibiao.setText(zhibiaotitle);
				showPop();
			}
			break;
		}
	}

	/**
	 * Inflates a fresh order sheet each time, so initPopView rebinds every sheet field to the new
	 * views and earlier listeners go with the old sheet. showdefalut needs buyDir already set, and
	 * the account request refreshes balance and tickets for this item.
	 */
	private void showBottomPopwindow(String buy) {
		View view = LayoutInflater.from(this).inflate(R.layout.land_pop, null);
		pop_buy = new Dialog(this, R.style.Theme_Light_Dialogss);
		initPopView(view);
		showdefalut();//默认值处理
		buyTypes = "0";
		new GetAccountInfo(mContext, itemId).execute();
		Window window = pop_buy.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		pop_buy.setContentView(view);
		pop_buy.setCanceledOnTouchOutside(true);
		pop_buy.show();
		// Colours the sheet for the chosen direction; the label text is overwritten at the end by
		// the caller's string.
		if (buyDir.equals("D")) {
			tv_buy.setText(getResources().getString(R.string.text_maikong));
			tv_buy.setTextColor(getResources().getColor(R.color.green5c));
			dieprice.setTextColor(getResources().getColor(R.color.green5c));
			zhangprice.setTextColor(getResources().getColor(R.color.blackae));
			tv_zhangprice.setTextColor(getResources().getColor(R.color.blackae));
			tv_dieprice.setTextColor(getResources().getColor(R.color.green5c));
		} else {
			tv_buy.setText(getResources().getString(R.string.text_maiduo));
			tv_buy.setTextColor(getResources().getColor(R.color.redee));
			zhangprice.setTextColor(getResources().getColor(R.color.redee));
			dieprice.setTextColor(getResources().getColor(R.color.blackae));
			tv_zhangprice.setTextColor(getResources().getColor(R.color.redee));
			tv_dieprice.setTextColor(getResources().getColor(R.color.blackae));
		}
		// Night styling is applied after show(), to views that exist only in this sheet's layout.
		if(PreferenceHelper.SavaModel(this).equals("night")){
			landpop.setBackgroundColor(getResources().getColor(R.color.black2b));
			tv_buy.setBackgroundResource(R.drawable.btn_default_zhang_night);
			TextView bzjtv = (TextView) view.findViewById(R.id.land_pop_tv_bzjtv);
			TextView numtv = (TextView) view.findViewById(R.id.land_pop_img_del_tv);
			TextView xjtv = (TextView) view.findViewById(R.id.land_pop_tv_xinajia_tv);
			TextView dctv = (TextView) view.findViewById(R.id.land_pop_tv_diancha_tv);
			TextView cbzytv = (TextView) view.findViewById(R.id.land_pop_cb_zs);
			TextView cbzstv = (TextView) view.findViewById(R.id.land_pop_cb_zy);
			TextView sxftv = (TextView) view.findViewById(R.id.land_pop_shouxufei_tv);
			TextView pricetv = (TextView) view.findViewById(R.id.land_pop_pricetv);
			View view1 = (View) view.findViewById(R.id.landpop_view1);
			View view2 = (View) view.findViewById(R.id.landpop_view2);
			View view3 = (View) view.findViewById(R.id.landpop_view3);
			View view4 = (View) view.findViewById(R.id.landpop_view4);
			View view5 = (View) view.findViewById(R.id.landpop_view5);
			View view6 = (View) view.findViewById(R.id.landpop_view6);
			View view7 = (View) view.findViewById(R.id.landpop_view7);
			view1.setBackgroundColor(getResources().getColor(R.color.black49));
			view2.setBackgroundColor(getResources().getColor(R.color.black49));
			view3.setBackgroundColor(getResources().getColor(R.color.black49));
			view4.setBackgroundColor(getResources().getColor(R.color.black49));
			view5.setBackgroundColor(getResources().getColor(R.color.black49));
			view6.setBackgroundColor(getResources().getColor(R.color.black49));
			view7.setBackgroundColor(getResources().getColor(R.color.black49));
			pricetv.setTextColor(getResources().getColor(R.color.black98));
			tv_zy.setTextColor(getResources().getColor(R.color.black3838));
			tv_zs.setTextColor(getResources().getColor(R.color.black3838));
			tv_text.setTextColor(getResources().getColor(R.color.black98));
			bzjtv.setTextColor(getResources().getColor(R.color.black98));
			numtv.setTextColor(getResources().getColor(R.color.black98));
			xjtv.setTextColor(getResources().getColor(R.color.black444));
			dctv.setTextColor(getResources().getColor(R.color.black444));
			cbzytv.setTextColor(getResources().getColor(R.color.black98));
			cbzstv.setTextColor(getResources().getColor(R.color.black98));
			sxftv.setTextColor(getResources().getColor(R.color.black3838));
			tv_man.setTextColor(getResources().getColor(R.color.black555));
			Resources res = getResources();
			Drawable img_on=res.getDrawable(R.drawable.check_jiancang_zengjin_night);
			img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
			cb.setCompoundDrawables(img_on, null, null, null);
			cb.setTextColor(getResources().getColor(R.color.black444));
			tv_account.setTextColor(getResources().getColor(R.color.black444));
			tv_bzj.setTextColor(getResources().getColor(R.color.black444));
			tv_fee.setTextColor(getResources().getColor(R.color.black444));
			sb_zss.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progressbar_night));
			sb_zys.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progressbar_night));
			et_num.setBackgroundResource(R.drawable.img_et_night);
			et_xianjia.setBackgroundResource(R.drawable.img_et_night);
			et_diancha.setBackgroundResource(R.drawable.img_et_night);
			et_num.setTextColor(getResources().getColor(R.color.blackae));
			et_xianjia.setTextColor(getResources().getColor(R.color.blackae));
			et_diancha.setTextColor(getResources().getColor(R.color.blackae));
			sb_zys.setThumb(getResources().getDrawable(R.drawable.sb_default_night));
			sb_zss.setThumb(getResources().getDrawable(R.drawable.sb_default_night));
		}
		tv_buy.setText(buy);
	}
	/**
	 * 券弹框
	 */
	private void showTicketPop(){
		// Drop-down list of the account's tickets, sized to the ticket row. Choosing one stores
		// its tid in ticketId, and the cancel entry stores "0" for no ticket.
		View view = LayoutInflater.from(this).inflate(R.layout.pop_ticket_list, null);
		pop_ticket = new PopupWindow(view, ticket_ll.getWidth(), LayoutParams.WRAP_CONTENT, true);
		ticket_bg = (LinearLayout)view.findViewById(R.id.ticket_ll);
		ticket_lv = (ListView)view.findViewById(R.id.ticket_lv);
		ticket_cancle = (TextView)view.findViewById(R.id.ticket_tv);
		if(PreferenceHelper.SavaModel(mContext).equals("night")){
			ticket_bg.setBackgroundResource(R.drawable.ll_bg_border_night);
			ticket_cancle.setBackgroundResource(R.drawable.tv_choice_selector_night);
		}
		TicketAdapter ticketAdapter = new TicketAdapter(list_tickets, this);
		ticket_lv.setAdapter(ticketAdapter);
		ticket_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ticket_tv.setText(list_tickets.get(position).getValue());
				ticket_tv.setTextColor(getResources().getColor(R.color.ed8927));
				ticket_imgs.setImageResource(R.drawable.ticket_select);
				ticketId = list_tickets.get(position).getTid();
				pop_ticket.dismiss();
				ticket_img.setImageDrawable(getResources().getDrawable(R.drawable.img_buy_down));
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
				ticket_img.setImageDrawable(getResources().getDrawable(R.drawable.img_buy_down));
			}
		});
		// Any touch on the list's root view closes the drop-down and resets the arrow icon.
		// Returning false lets the touch continue to its target.
		view.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (null != pop_ticket && pop_ticket.isShowing()) {
					pop_ticket.dismiss();
					pop_ticket = null;
					ticket_img.setImageDrawable(getResources().getDrawable(R.drawable.img_buy_down));
				}
				return false;
			}
		});
		pop_ticket.showAsDropDown(ticket_ll);
	}
	// 初始化底部布局
	private void initPopView(View v) {
		// Every field bound here points into the current order sheet. Code that runs outside the
		// sheet checks pop_buy is showing before touching these views.
		ticket_ll = (LinearLayout) v.findViewById(R.id.land_pop_ticket_ll);
		ticket_tv = (TextView) v.findViewById(R.id.land_pop_ticket_tv);
		ticket_img = (ImageView) v.findViewById(R.id.land_pop_ticket_img);
		ticket_imgs = (ImageView) v.findViewById(R.id.land_pop_ticket_imgs);
		landpop = (LinearLayout) v.findViewById(R.id.land_pop_line);
		line_da_price = (LinearLayout) v.findViewById(R.id.land_pop_ll_da_price);
		line_wei_price = (LinearLayout) v.findViewById(R.id.land_pop_ll_wei_price);
		ll_da = (LinearLayout) v.findViewById(R.id.land_pop_ll_da);
		ll_wei = (LinearLayout) v.findViewById(R.id.land_pop_ll_wei);
		tv_price = (TextView) v.findViewById(R.id.land_pop_tv_price);
		btn_jiancang = (Button) v.findViewById(R.id.land_pop_btn);
		tv_buy = (TextView) v.findViewById(R.id.land_pop_tv_buy);
		//期权
		zhangprice = (TextView) v.findViewById(R.id.land_pop_tv_up);
		dieprice = (TextView) v.findViewById(R.id.land_pop_tv_down);
		tv_zhangprice = (TextView) v.findViewById(R.id.land_pop_tv_up_tv);
		tv_dieprice = (TextView) v.findViewById(R.id.land_pop_tv_down_tv);
		tv_account = (TextView) v.findViewById(R.id.land_pop_tv_account);
		tv_bzj = (TextView) v.findViewById(R.id.land_pop_tv_bzj);
		tv_fee = (TextView) v.findViewById(R.id.land_pop_tv_fee);
		tv_man = (TextView) v.findViewById(R.id.land_pop_tv_max);
		cb = (CheckBox) v.findViewById(R.id.land_pop_cb);
		cb_xianjia = (CheckBox) v.findViewById(R.id.land_pop_cb_xianj);
		cb_diancha = (CheckBox) v.findViewById(R.id.land_pop_cb_dianc);
		tv_text = (TextView) v.findViewById(R.id.land_pop_tv_text);
		
		et_num = (EditText) v.findViewById(R.id.land_pop_et_num);
		// Moves the cursor to the end of any preset text; the limit-price field gets the same
		// treatment below.
		et_num.setSelection(et_num.length());
		et_xianjia = (EditText) v.findViewById(R.id.land_pop_et_xianj);
		et_diancha = (EditText) v.findViewById(R.id.land_pop_et_dianc);
		et_xianjia.setSelection(et_xianjia.length());
		et_xianjia.setFocusable(false);//默认是不可编辑
		et_diancha.setFocusable(true);//默认点差是可编辑
		sb_zys = (SeekBar) v.findViewById(R.id.land_pop_sb_zy);
		sb_zss = (SeekBar) v.findViewById(R.id.land_pop_sb_zs);
		tv_zy = (TextView) v.findViewById(R.id.land_pop_zy_rate);
		tv_zs = (TextView) v.findViewById(R.id.land_pop_zs_rate);
		del = (ImageView) v.findViewById(R.id.land_pop_img_del);
		add = (ImageView) v.findViewById(R.id.land_pop_img_add);
		et_limit_min = (TextView) v.findViewById(R.id.land_limit_min);
		et_limit_max = (TextView) v.findViewById(R.id.land_limit_max);
		btn_jiancang.setOnClickListener(new OnClickMin());
		del.setOnClickListener(new OnClickMin());
		add.setOnClickListener(new OnClickMin());
		tv_man.setOnClickListener(new OnClickMin());
		ticket_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pop_ticket!=null && pop_ticket.isShowing()){
					pop_ticket.dismiss();
				}else{
					showTicketPop();
				}
				
			}
		});
		// Until GetAccountInfo has delivered a balance, a placeholder is shown and the lot cap
		// cannot be computed.
		if(balance==null){
			tv_account.setText(getResources().getString(R.string.default_text));
		}else{
			tv_account.setText(String.valueOf(balance));
		}
		payTypes = "0";
		// p_type 1 shows the up/down price rows and the limit/spread inputs; p_type 0 shows the
		// single price row and the default open-button style.
		if(p_type==1){
			ll_wei.setVisibility(View.GONE);
			line_wei_price.setVisibility(View.GONE);
			ll_da.setVisibility(View.VISIBLE);
			line_da_price.setVisibility(View.VISIBLE);
			
		}else{
			ll_da.setVisibility(View.GONE);
			line_da_price.setVisibility(View.GONE);
			ll_wei.setVisibility(View.VISIBLE);
			line_wei_price.setVisibility(View.VISIBLE);
			StringUtils.setButtonBackground(mContext, btn_jiancang, R.drawable.btn_jiancang_selector);
		}
		choicePaytype(payTypes);
		// 开仓数量
		et_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!et_num.getText().toString().equals("")) {
					int num = Integer.valueOf(et_num.getText().toString());
					if (num >= 1) {
						// Rewriting the text re-enters this watcher with the clamped value. The
						// message names the balance when the clamp came from numVal, and the lot
						// cap otherwise.
						if (num > numMax) {
							num = numMax;
							et_num.setText(num + "");
							if(numMax == numVal){
								ActivityUtil.showToast(mContext, "用户余额不足");
							}else{
								ActivityUtil.showToast(mContext, "超出可购买数量");
							}
						}else{
							btn_jiancang.setEnabled(true);
						}
					}
					if(p_type==0){
						tv_fee.setText(StringUtils.toFloats(Integer
								.parseInt(et_num.getText().toString())
								* buyServiceFee)
								+ "");
						tv_bzj.setText(buyPrice
								* Integer.parseInt(et_num.getText().toString())
								+ "");
					}else{
						String xj = et_xianjia.getText().toString().trim();
						if(StringUtils.isEmptyOrNull(xj)){
							xj="0";
						}
						// "U" market orders are priced at the up quote (price plus spreadCount)
						// and "D" orders at the plain price. A checked limit price replaces both,
						// and an empty limit field counts as 0.
						if(buyDir.equals("U")){
							if(cb_xianjia.isChecked()){
								baozj = Integer.valueOf(xj)* buyPrice * 0.01*unitValue;
								shouxf = Integer.valueOf(xj)* buyServiceFee * 0.01*unitValue;
							}else{
								baozj = (flprice+spreadCount) * buyPrice * 0.01*unitValue;
								shouxf = (flprice+spreadCount)* buyServiceFee * 0.01*unitValue;
							}
							tv_fee.setText(StringUtils.todouble(shouxf* Integer.parseInt(et_num.getText().toString())));
							tv_bzj.setText(StringUtils.todouble(baozj* Integer.parseInt(et_num.getText().toString())));
						}
						else{
							if(cb_xianjia.isChecked()){
								baozj = Integer.valueOf(xj)* buyPrice * 0.01*unitValue;
								shouxf = Integer.valueOf(xj)* buyServiceFee * 0.01*unitValue;
							}else{
								baozj = flprice* buyPrice * 0.01*unitValue;
								shouxf = flprice* buyServiceFee * 0.01*unitValue;
							}
							
							tv_bzj.setText(StringUtils.todouble(baozj* Integer.parseInt(et_num.getText().toString())));
							tv_fee.setText(StringUtils.todouble(shouxf* Integer.parseInt(et_num.getText().toString())));
						}
					}
				}
			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		cb.setOnCheckedChangeListener(new onCheckBoxCheckedListtener());// 赠金
		cb_xianjia.setOnCheckedChangeListener(new onCheckBoxCheckedListtener());// 限价
		cb_diancha.setOnCheckedChangeListener(new onCheckBoxCheckedListtener());// 点差
		// 止损
		sb_zs = sb_zss.getProgress() + 20;
		tv_zs.setText(sb_zs + "%");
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
				// progress / 10 is integer division, so the value snaps down to a multiple of ten
				// and is raised by 20: progress 37 gives 3 × 10 + 20 = 50%.
				sb_zs = Math.round(progress / 10) * 10 + 20;
				if(sb_zs < 20)
					sb_zs = 20;
				tv_zs.setText(sb_zs + "%");
				if(PreferenceHelper.SavaModel(LandBuyActivity.this).equals("night")){
					if(sb_zs == 0){
						sb_zss.setThumb(getResources().getDrawable(R.drawable.sb_default_night));
					}else{
						sb_zss.setThumb(getResources().getDrawable(R.drawable.sb_check_night));
					}
				}else{
					if(sb_zs == 0){
						sb_zss.setThumb(getResources().getDrawable(R.drawable.sb_default));
					}else{
						sb_zss.setThumb(getResources().getDrawable(R.drawable.sb_check));
					}
				}
			}
		});
		// 止盈
		sb_zy = sb_zys.getProgress();
		tv_zy.setText(sb_zy + "%");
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
				// Snaps down to a multiple of ten; any progress from 1 to 19 is raised to 20, and
				// 0 stays 0 (no take-profit). For example, progress 47 gives 40%.
				sb_zy = Math.round(progress / 10) * 10;
				if (progress < 20 && progress > 0) {
					sb_zy = 20;
				}
				tv_zy.setText(sb_zy + "%");
				if(PreferenceHelper.SavaModel(LandBuyActivity.this).equals("night")){
					if(sb_zy == 0){
						sb_zys.setThumb(getResources().getDrawable(R.drawable.sb_default_night));
					}else{
						sb_zys.setThumb(getResources().getDrawable(R.drawable.sb_check_night));
					}
				}else{
					if(sb_zy == 0){
						sb_zys.setThumb(getResources().getDrawable(R.drawable.sb_default));
					}else{
						sb_zys.setThumb(getResources().getDrawable(R.drawable.sb_check));
					}
				}
			}
		});
		// 限价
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
				String xianjia_s = s.toString().trim();
				if(StringUtils.isEmptyOrNull(xianjia_s)){
					ActivityUtil.showToast(mContext, "请先输入价格");
				}else{
					int num_xj = Integer.valueOf(xianjia_s);
					if(limit_high>num_xj||limit_low<num_xj){
						ActivityUtil.showToast(mContext, "输入价格不符合，请重新输入！");
					}
				}
			}
		});
		// 点差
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
				String dianc = s.toString().trim();
				if(StringUtils.isEmptyOrNull(dianc)){
					diancha_s = "0";
				}else{
					int dian = Integer.valueOf(dianc);
					if(dian<0||dian>15){
						ActivityUtil.showToast(mContext, "点差范围0-15，请重新输入");
					}else{
						diancha_s = dianc;
					}
				}
				
			}
		});
	}
	/**
	 * 选择方式
	 * @param paytype 0默认钱 1赠金
	 */
	private void choicePaytype(String paytype){
		if(balance==null){
			if(!StringUtils.isEmptyOrNull(PreferenceHelper.getToken(this))){
				tv_account.setText(getResources().getString(R.string.default_text));
				new GetAccountInfo(mContext, itemId).execute();
			}
		}else{
			if(paytype.equals("1")){
				// Gift path, example: giftBalance 1000, fee 8, buyPrice 100 gives floor(1000 /
				// 108) = 9 lots. With buylimit 10 and countValue 4, value is 6, so numMax is 6.
				numVal = (int) Math.floor(giftBalance/ (buyServiceFee + buyPrice));
				value  = buylimit-countValue;
				if(numVal>value){
					numMax = value;
				}else{
					numMax = numVal;
				}
			}else{
				if(p_type==0){
					numVal = (int) Math.floor(balance/ (buyServiceFee + buyPrice));
					value  = buylimit-countValue;
					if(numVal>value){
						numMax = value;
					}else{
						numMax = numVal;
					}
				}else{
					getMaxnum();
				}
			}
		}
	}
	/**
	 * 指标pop
	 */

	private void showPop() {
		// Indicator menu anchored under its selector. The volume entry is hidden on time-share,
		// and the choices are handled by OnClickMin.
		View view = LayoutInflater.from(this).inflate(R.layout.spinner_zhibiao,
				null);
		popupWindow = new PopupWindow(view, zhibiao_ll.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(zhibiao_ll, 0, 2);
		zhibiao1 = (TextView) view.findViewById(R.id.spinner_zhibiao1);
		zhibiao2 = (TextView) view.findViewById(R.id.spinner_zhibiao2);
		zhibiao3 = (TextView) view.findViewById(R.id.spinner_zhibiao3);
		zhibiao4 = (TextView) view.findViewById(R.id.spinner_zhibiao4);
		zhibiaochengjiao = (TextView) view
				.findViewById(R.id.spinner_zhibiaochengjiao);
		if(type.equals("time")){
			zhibiaochengjiao.setVisibility(View.GONE);
		}
		if(PreferenceHelper.SavaModel(this).equals("night")){
			LinearLayout linear = (LinearLayout)view.findViewById(R.id.spinnerzhibiao);
			linear.setBackgroundResource(R.drawable.pop_night);
			View v1 = (View)view.findViewById(R.id.spinnerzhibiao_view1);
			View v2 = (View)view.findViewById(R.id.spinnerzhibiao_view2);
			View v3 = (View)view.findViewById(R.id.spinnerzhibiao_view3);
			View v4 = (View)view.findViewById(R.id.spinnerzhibiao_view4);
			v1.setBackgroundColor(getResources().getColor(R.color.black59));
			v2.setBackgroundColor(getResources().getColor(R.color.black59));
			v3.setBackgroundColor(getResources().getColor(R.color.black59));
			v4.setBackgroundColor(getResources().getColor(R.color.black59));
			zhibiao1.setBackgroundResource(R.drawable.tv_choice_selector_night);
			zhibiao2.setBackgroundResource(R.drawable.tv_choice_selector_night);
			zhibiao3.setBackgroundResource(R.drawable.tv_choice_selector_night);
			zhibiao4.setBackgroundResource(R.drawable.tv_choice_selector_night);
			zhibiaochengjiao.setBackgroundResource(R.drawable.tv_choice_selector_night);
		}
		zhibiaochengjiao.setOnClickListener(new OnClickMin());
		zhibiao1.setOnClickListener(new OnClickMin());
		zhibiao2.setOnClickListener(new OnClickMin());
		zhibiao3.setOnClickListener(new OnClickMin());
		zhibiao4.setOnClickListener(new OnClickMin());
		// Any touch on the menu's root closes it and clears the field, so the next selector tap
		// builds a new menu.
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (null != popupWindow && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}

				return false;
			}
		});

	}

	/**
	 * Final confirmation before an order is sent. p_type 1 limit orders send buyType "1", the
	 * typed price and spread "0". p_type 1 market orders send buyType "0", flprice and diancha_s.
	 * p_type 0 orders send the SeekBar percentages and the shown price. In every case, each tap
	 * sends a fresh timestamp.
	 */
	private void showDialog1() {
		dialog = new Dialog(this, R.style.Theme_Light_Dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_item_buy,
				null);
		pop_cancel = (TextView) view.findViewById(R.id.dialog_cancle);
		pop_ok = (TextView) view.findViewById(R.id.dialog_ok);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		pop_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		pop_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (p_type == 1) {
					if (cb_xianjia.isChecked()) {
						new OperationOrder(mContext, StringUtils.setDateTime(), itemId, et_num.getText()
								.toString(), buyDir, ticketId, "", "", "1",	et_xianjia.getText().toString(),payTypes,"0").execute();
					}else{
						new OperationOrder(mContext, StringUtils.setDateTime(), itemId, et_num.getText()
								.toString(), buyDir, ticketId, "", "","0",String.valueOf(flprice),payTypes,diancha_s).execute();
					}
					
				} else {
					new OperationOrder(mContext, StringUtils.setDateTime(), itemId, et_num.getText()
							.toString(), buyDir, ticketId, sb_zy + "", sb_zs
							+ "", buyTypes, tv_price.getText().toString(),payTypes,"0").execute();
				}

			}
		});
	}
	/**
	 * Opened after a successful p_type 1 order to set stop-loss and take-profit around the fill
	 * price. For "U" the hints demand take-profit above price + floatLimit and stop-loss below
	 * price − floatLimit; "D" reverses them. With fill 3000 and floatLimit 5, a "U" order shows
	 * ">3005" and "<2995".
	 */
	private void showDialogs(final float price_jun, final String orderid, final String type) {
		
		dialog2 = new Dialog(this, R.style.Theme_Light_Dialog1);
		initDialogView();
		name.setText(strtitle);
		num.setText((et_num.getText().toString()));
		textprice.setText(price_jun+"");
		dialog2.setContentView(dView);
		dialog2.show();
		if(buyDir.equals("U")){
			imgmybuyDir.setImageResource(R.drawable.img_zhang);
			edtying.setHint(">"+(floatLimit+price_jun));
			edtsun.setHint("<"+(price_jun - floatLimit));
		}else{
			imgmybuyDir.setImageResource(R.drawable.img_die);
			edtsun.setHint(">"+(floatLimit+price_jun));
			edtying.setHint("<"+(price_jun - floatLimit));
		}
		//setListener
		zhisunwatcher = new MyEditTextWacth(mContext, edtsun);
		zhiyingwatcher = new MyEditTextWacth(mContext, edtying);
		edtsun.removeTextChangedListener(zhisunwatcher);
		edtsun.addTextChangedListener(zhisunwatcher);
		edtying.removeTextChangedListener(zhiyingwatcher);
		edtying.addTextChangedListener(zhiyingwatcher);
		
		
		btnsava.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field counts as 0, meaning that level is not set.
				Float zs,zy;
				if(!StringUtils.isEmptyOrNull(edtsun.getText().toString())){
					zs = Float.valueOf(edtsun.getText().toString());
				}else{
					zs = Float.valueOf(0);
				}
				if(!StringUtils.isEmptyOrNull(edtying.getText().toString())){
					zy = Float.valueOf(edtying.getText().toString());
				}else{
					zy = Float.valueOf(0);
				}
				Log.e("TAG---FRAGDEAL",zy+"---"+zs+"---"+price_jun);
				if(buyDir.equals("U")){
					// For "U", leaving both fields empty sends nothing and just closes the dialog.
					// The "D" branch below sends an update with both levels "0" instead.
					if(zy==0&&zs==0){
						// 未设置止盈止损，无需修改
					}else if(zy==0){
						if(zs!=0){
							// Buy-up stop-loss is accepted only when it is below price_jun -
							// floatLimit; otherwise a message is shown and the dialog stays open.
							if(zs<(price_jun - floatLimit)){
								new ChangOrders(mContext,orderid,edtsun.getText().toString(),"0",type).execute();
							}else{
								ActivityUtil.showToast(mContext, "您输入的止损单价小于最小浮动比率");
								return;
							}
						}
					}else if(zs==0){
						if(zy!=0){
							if(zy> (price_jun + floatLimit)){
								new ChangOrders(mContext,orderid,"0",edtying.getText().toString(),type).execute();
							}else{
								ActivityUtil.showToast(mContext, "您输入的止盈单价小于最小浮动比率");
								return;
							}
						}
					}else{
						if((zy> (price_jun + floatLimit))&&(zs< (price_jun - floatLimit))){
							new ChangOrders(mContext,orderid,edtsun.getText().toString(),edtying.getText().toString(),type).execute();
						}else{
							ActivityUtil.showToast(mContext, "您输入的止盈止损单价小于最小浮动比率");
							return;
						}
					}
				}else if(buyDir.equals("D")){
					if(zy==0&&zs==0){
						new ChangOrders(mContext,orderid,"0","0",type).execute();
					}else if(zy==0){
						if(zs!=0){
							if(zs>(price_jun + floatLimit)){
								new ChangOrders(mContext,orderid,edtsun.getText().toString(),"0",type).execute();
							}else{
								ActivityUtil.showToast(mContext, "您输入的止损单价小于最小浮动比率");
								return;
							}
						}
					}else if(zs==0){
						if(zy!=0){
							if(zy<(price_jun - floatLimit)){
								new ChangOrders(mContext,orderid,"0",edtying.getText().toString(),type).execute();
							}else{
								ActivityUtil.showToast(mContext, "您输入的止盈单价小于最小浮动比率");
								return;
							}
						}
					}else{
						if((zy< (price_jun - floatLimit))&&(zs> (price_jun + floatLimit))){
							new ChangOrders(mContext,orderid,edtsun.getText().toString(),edtying.getText().toString(),type).execute();
						}else{
							ActivityUtil.showToast(mContext, "您输入的止盈止损单价小于最小浮动比率");
							return;
						}
					}
				}
				// Reached only when no check returned early; ChangOrders.updateUI also closes this
				// dialog when the update succeeds.
				dialog2.dismiss();
			}
		});
	}
	/**
	 * Inflates a new dialog body each time, so the dialog fields always refer to the dialog being
	 * shown.
	 */
	private void initDialogView() {
		dView = LayoutInflater.from(this).inflate(
				R.layout.land_copy_dialog_order_queren, null);
		btnsava = (Button) dView.findViewById(R.id.land_queren_save);
		edtying = (EditText) dView.findViewById(R.id.land_queren_zhiying);
		edtsun = (EditText) dView.findViewById(R.id.land_queren_zhisun);
		imgmybuyDir = (ImageView) dView.findViewById(R.id.land_buy_bottom_zhang_die);
		name = (TextView) dView.findViewById(R.id.land_dialog_order_name);
		num = (TextView) dView.findViewById(R.id.land_dialog_order_num);
		textprice = (TextView) dView.findViewById(R.id.land_dialog_order_price);
	}

	/**
	 * One shared click handler for the sheet's open, minus, plus and max controls and for the
	 * indicator menu entries.
	 */
	class OnClickMin implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.land_pop_btn:// 建仓
				String countNum = et_num.getText().toString();
				if (StringUtils.isEmptyOrNull(buyDir)) {
					ActivityUtil.showToast(mContext, "请选择交易方向");
				}
				// An empty or zero lot count stops here. A limit price outside the band, or a
				// spread outside 0–15, exits through break before any dialog opens.
				if (StringUtils.isEmptyOrNull(countNum)|| Integer.valueOf(countNum) == 0) {
					ActivityUtil.showToast(mContext, "请输入购买手数");
				} else {
					if(cb_xianjia.isChecked()){
						if(StringUtils.isEmptyOrNull(et_xianjia.getText().toString().trim())){
							ActivityUtil.showToast(mContext, "请输入限价购买价格");
							break;
						}
						int num_xj = Integer.valueOf(et_xianjia.getText().toString());
						if(limit_high>num_xj||limit_low<num_xj){
							ActivityUtil.showToast(mContext, "输入价格不符合，请重新输入！");
							break;
						}
					}
					if(cb_diancha.isChecked()){
						String dianc = et_diancha.getText().toString().trim();
						if(StringUtils.isEmptyOrNull(dianc)){
							diancha_s = "0";
						}else{
							int dian = Integer.valueOf(dianc);
							if(dian<0||dian>15){
								ActivityUtil.showToast(mContext, "点差范围0-15，请重新输入");
								break;
							}else{
								diancha_s = dianc;
							}
						}
					}
					// p_type 1 asks for the trade password unless a stored hour exists and
					// StringUtils.isHour accepts it against the account timestamp, in which case
					// only the confirmation appears. If that check throws, the trace is printed
					// and no dialog opens. p_type 0 always gets the confirmation.
					if (p_type == 1) {
						if (PreferenceHelper.getHour(mContext) != 0) {
							try {
								if(StringUtils.isHour(endtime,PreferenceHelper.getHour(mContext))){
									showDialog1();
								}else{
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
				}
				break;
			// Recomputes numMax first so the cap matches the current balance and pay source.
			// Decrementing never goes below 0, and the new text re-runs the lot watcher.
			case R.id.land_pop_img_del:
				if(cb_xianjia.isChecked()&&StringUtils.isEmptyOrNull(et_xianjia.getText().toString().trim())){
					ActivityUtil.showToast(LandBuyActivity.this, "请输入限价购买价格");
				}else{
					choicePaytype(payTypes);
					if (StringUtils.isEmptyOrNull(et_num.getText().toString())) {
						ActivityUtil.showToast(mContext, "请输入购买手数");
					} else {
						int minnum = Integer.valueOf(et_num.getText().toString()) - 1;
						if (minnum < 0) {
							minnum = 0;
						}
						et_num.setText(minnum + "");
					}
				}
				break;
			case R.id.land_pop_img_add:
				if(cb_xianjia.isChecked()&&StringUtils.isEmptyOrNull(et_xianjia.getText().toString().trim())){
					ActivityUtil.showToast(LandBuyActivity.this, "请输入限价购买价格");
				}else{
					choicePaytype(payTypes);
					
					// A non-numeric or empty count is read as 0, so the first tap gives 1. The
					// result is clamped to numMax with the same balance or lot-cap message as
					// typing.
					int addnum = StringUtils.toIntt(et_num.getText().toString(),0) + 1;
					if (addnum > numMax) {
						addnum = numMax;
						if(numMax == numVal){
							ActivityUtil.showToast(mContext, "用户余额不足");
						}else{
							ActivityUtil.showToast(mContext, "超出可购买数量");
						}
					}
					et_num.setText(addnum + "");
				}
				break;
			// Each indicator entry updates the label and both chart titles, closes the menu and
			// broadcasts the choice with the current period.
			case R.id.spinner_zhibiao1:
				zhibiao.setText("MACD");
				zhibiao.setTextColor(getResources().getColor(R.color.bg_colors));
				zhibiaotitle = "MACD";
				kchartsview5op.setTitle(zhibiaotitle);
				my_charts_timeop.setTitle(zhibiaotitle);
				popupWindow.dismiss();
				EventBus.getDefault().post(new MyLandEvent(zhibiaotitle, type));
				break;
			case R.id.spinner_zhibiao2:
				zhibiao.setText("KDJ");
				zhibiao.setTextColor(getResources().getColor(R.color.bg_colors));
				zhibiaotitle = "KDJ";
				kchartsview5op.setTitle(zhibiaotitle);
				my_charts_timeop.setTitle(zhibiaotitle);
				popupWindow.dismiss();
				EventBus.getDefault().post(new MyLandEvent(zhibiaotitle, type));
				break;
			case R.id.spinner_zhibiao3:
				zhibiao.setText("BOLL");
				zhibiao.setTextColor(getResources().getColor(R.color.bg_colors));
				zhibiaotitle = "BOLL";
				kchartsview5op.setTitle(zhibiaotitle);
				my_charts_timeop.setTitle(zhibiaotitle);
				popupWindow.dismiss();
				EventBus.getDefault().post(new MyLandEvent(zhibiaotitle, type));
				break;
			case R.id.spinner_zhibiao4:
				zhibiao.setText("RSI");
				zhibiao.setTextColor(getResources().getColor(R.color.bg_colors));
				zhibiaotitle = "RSI";
				kchartsview5op.setTitle(zhibiaotitle);
				my_charts_timeop.setTitle(zhibiaotitle);
				popupWindow.dismiss();
				EventBus.getDefault().post(new MyLandEvent(zhibiaotitle, type));
				break;
			case R.id.spinner_zhibiaochengjiao:
				zhibiao.setText("VOL");
				zhibiao.setTextColor(getResources().getColor(R.color.bg_colors));
				zhibiaotitle = "VOL";
				kchartsview5op.setTitle(zhibiaotitle);
				my_charts_timeop.setTitle(zhibiaotitle);
				popupWindow.dismiss();
				EventBus.getDefault().post(new MyLandEvent(zhibiaotitle, type));
				break;
			// Fills in the largest allowed count. choicePaytype("0") computes it from the
			// cash-balance path even when the gift checkbox is on.
			case R.id.land_pop_tv_max:
				if(cb_xianjia.isChecked()&&StringUtils.isEmptyOrNull(et_xianjia.getText().toString().trim())){
					ActivityUtil.showToast(LandBuyActivity.this, "请输入限价购买价格");
				}else{
					choicePaytype("0");
					et_num.setText(numMax+"");
				}
				break;
			}
		}
	}

	/**
	 * Cancelling the timer stops MyTask from posting further price polls to the handler once the
	 * screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁timer（计时器）
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		EventBus.getDefault().unregister(this);
	}
	/**
	 * 给默认值
	 */
	private void showdefalut(){
		if (p_type == 1) {
			zhangprice.setText(StringUtils.getInt(String.valueOf((flprice +spreadCount)))+"");
			dieprice.setText(StringUtils.getInt(String.valueOf(flprice))+"");
			if (buyDir.equals("U")) {
				 baozj = (flprice +spreadCount) * buyPrice * 0.01*unitValue;
				 shouxf = (flprice +spreadCount)* buyServiceFee * 0.01*unitValue;
			} else {
				 baozj = flprice * buyPrice * 0.01*unitValue;
				 shouxf = flprice * buyServiceFee * 0.01*unitValue;
			}
			getMaxnum();
			
		} else {
			tv_price.setText(String.valueOf(flprice));
			
		}
	}
	/**
	 * numMax = min(floor(balance / (baozj + shouxf)), buylimit − countValue); every branch
	 * computes this same minimum. Example: balance 1000 with per-lot costs 300 + 12 gives 3 lots.
	 * If both costs are still 0 the division yields infinity and the int cast saturates, so the
	 * lot cap alone decides.
	 */
	private void getMaxnum(){
		numVal = (int) Math.floor(balance/ (baozj+ shouxf));
		value  = buylimit-countValue;
		if(cb_xianjia.isChecked()){
			if(buyDir.equals("U")){
				if(numVal>value){
					numMax = value;
				}else{
					numMax = numVal;
				}
			}else{
				if(numVal>value){
					numMax = value;
				}else{
					numMax = numVal;
				}
			}
		}else{
			if(buyDir.equals("U")){
				if(numVal>value){
					numMax = value;
				}else{
					numMax = numVal;
				}
			}else{
				if(numVal>value){
					numMax = value;
				}else{
					numMax = numVal;
				}
			}
		}
		
	}

	/**
	 * Every run asks the handler, through message 0, to poll the price and redraw the chart.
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
	 * 获取当前的价格
	 * 
	 */
	class GetLandPrice extends HandlerHelp {
		String code;

		public GetLandPrice(Context context, String code) {
			super(context);
			this.code = code;
		}

		@Override
		public void updateUI() {
			if (priceResp != null) {
				if (priceResp.getResultCode().equals("0")) {
					// Scaled values: flprice = price × ratio and strjinkai = today's open × ratio;
					// the high and low are parsed from strings without scaling.
					flprice = priceResp.getPrice()*ratio;
					strtime = priceResp.getPosition();
					hiprice = Float.valueOf(priceResp.getHighest());
					lowprice = Float.valueOf(priceResp.getLowest());
					strjinkai = ((Float) (priceResp.getTodayOpen() * ratio)).toString();
					// Sheet views are updated only while the sheet is open, because they are bound
					// only after it has been built.
					if (pop_buy != null && pop_buy.isShowing()) {
						if (priceResp.getDirection().equals("U")) {
							tv_price.setTextColor(mContext.getResources().getColor(R.color.redfe6a));
						} else {
							tv_price.setTextColor(mContext.getResources().getColor(R.color.green34));
						}
						tv_price.setText(priceResp.getPrice()*ratio+"");
						zhangprice.setText(StringUtils.getInt(String.valueOf("" + (priceResp.getPrice()*ratio + spreadCount)))+ "");
						dieprice.setText(StringUtils.getInt(String.valueOf("" + priceResp.getPrice()*ratio))+ "");
						if (p_type == 1) {
							if(buyDir.equals("U")){
								// The limit band is the quote ± floatLimit, based on the up quote
								// for "U" and the plain quote for "D". With an up quote of 3006
								// and floatLimit 5, limit_high is 3001 and limit_low is 3011,
								// shown as the band's minimum and maximum.
								limit_high = Integer.valueOf(zhangprice.getText().toString()) - floatLimit;
								limit_low = Integer.valueOf(zhangprice.getText().toString()) +floatLimit;
								et_limit_min.setText(String.valueOf(limit_high));
								et_limit_max.setText(String.valueOf(limit_low));
							}else{
								limit_high = Integer.valueOf(dieprice.getText().toString()) - floatLimit;
								limit_low = Integer.valueOf(dieprice.getText().toString()) + floatLimit;
								et_limit_min.setText(String.valueOf(limit_high));
								et_limit_max.setText(String.valueOf(limit_low));
							}
							// Costs and the lot cap are refreshed only when both the lot count and
							// the limit-price field hold text.
							if(StringUtils.isEmptyOrNull(et_num.getText().toString().trim())||StringUtils.isEmptyOrNull(et_xianjia.getText().toString().trim())){
								
							}else{
								
								if (buyDir.equals("U")) {
									if(cb_xianjia.isChecked()){
										baozj = Integer.valueOf(et_xianjia.getText().toString())* buyPrice * 0.01*unitValue;
										shouxf = Integer.valueOf(et_xianjia.getText().toString())* buyServiceFee * 0.01*unitValue;
									}else{
										baozj = (flprice+spreadCount) * buyPrice * 0.01*unitValue;
										shouxf = (flprice+spreadCount)* buyServiceFee * 0.01*unitValue;
									}
								} else {
									if(cb_xianjia.isChecked()){
										baozj = Integer.valueOf(et_xianjia.getText().toString())* buyPrice * 0.01*unitValue;
										shouxf = Integer.valueOf(et_xianjia.getText().toString())* buyServiceFee * 0.01*unitValue;
									}else{
										baozj = flprice * buyPrice * 0.01*unitValue;
										shouxf = flprice * buyServiceFee * 0.01*unitValue;
									}
								}
								tv_bzj.setText(StringUtils.todouble(baozj* Integer.parseInt(et_num.getText().toString())));
								tv_fee.setText(StringUtils.todouble(shouxf* Integer.parseInt(et_num.getText().toString())));
								getMaxnum();
							}
						}
					}
					// The first successful quote triggers the one-off time-share load, which needs
					// today's open; isjinkai then stays false.
					if (isjinkai) {
						new GetLineData(mContext, lincode, type, klinenum, "0", type,
								kchartsview5op, my_charts_timeop, buyview, ll,
								buytimeview, myviewtime, myviewprice, myviewrata,
								strzuoshou, 0, p_type,ratio,strjinkai).execute();
						isjinkai = false;
					}
				}else if(priceResp.getResultCode().equals("888")){
					if(pop_buy != null && pop_buy.isShowing() && btn_jiancang != null){
						btn_jiancang.setEnabled(false);
					}
					if(timer!=null){
						timer.cancel();
						timer = null;
					}
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// Each request carries a fresh timestamp, the instrument code and the current period.
			List<NameValuePair> listPrice = new ArrayList<NameValuePair>();
			listPrice.add(getValue("ts", StringUtils.setDateTime()));
			listPrice.add(getValue("code", code));
			listPrice.add(getValue("kType", type));
			RequestEntity entity = new RequestEntity();
			entity.setContext(mContext);
			entity.setList(listPrice);
			entity.setEntity(PriceResp.class);
			entity.setType(2);
			entity.setUrl("https://trade.example/chsea_app/appClient/price");
			priceResp = (PriceResp) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}

	}
	// 购买请求
	public class OperationOrder extends HandlerHelp {
		Context mContext;
		String itemid,dir,ticket,zy,zs,buyType,price,payType,ts,count,spread;
		BuyResp buyResp;

		public OperationOrder(Context mContext,String ts,String itemid,String count,String dir,String ticket,String zy,String zs,String buyType,String price,String payType,String spread) {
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
			// Closes the progress dialog that message 4 showed; this runs before the null check,
			// so it closes even when no response arrived.
			pwd_dialog.dismiss();
			if (buyResp != null) {
				Log.e("TAG---", "---HENGPING"+buyResp.getResultCode());
				// On success, p_type 1 market orders open the stop-loss/take-profit dialog keyed
				// by the transaction id with type "0". Limit orders use the plan id with type "1".
				// Ticket-granting successes also post "updateTicket". Success or failure, the
				// order sheet is closed.
				if (buyResp.getResultCode().equals("0")) {
					if (p_type == 1) {
						if (buyTypes.equals("0")) {
							showDialogs(buyResp.getPrice(), buyResp.getTxid(),"0");
							EventBus.getDefault().post(new MyEvent("updateTicket"));
							ActivityUtil.showToast(mContext, "购买成功,您获得一张手续费抵扣卷!");
						} else {
							showDialogs(buyResp.getPrice(), buyResp.getPlanid(),"1");
							ActivityUtil.showToast(mContext, "购买成功");
						}
					} else {
						// For p_type 0, items "1" and "4" get only the plain success message;
						// other items also post the ticket-update event.
						if (itemid.equals("1") || itemid.equals("4")) {
							ActivityUtil.showToast(mContext, "购买成功");
						} else {
							EventBus.getDefault().post(new MyEvent("updateTicket"));
							ActivityUtil.showToast(mContext, "购买成功,您获得一张手续费抵扣卷!");
						}
					}
					if (pop_buy != null && pop_buy.isShowing()) {
						pop_buy.dismiss();
					}
				} else {
					ActivityUtil.showToast(mContext, buyResp.getMsg());
					if (pop_buy != null && pop_buy.isShowing()) {
						pop_buy.dismiss();
					}
				}

			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// Message 4 makes the handler show the progress dialog on the main thread while the
			// request runs; run(), not start(), queues it before updateUI, which dismisses it.
			new Thread(new Runnable(){
				@Override
				public void run() {
					Message m = new Message();
					m.what = 4;
					handler.sendMessage(m);
				}
			}).run();
			// The same parameter set goes to both endpoints. Only p_type 0 adds intoType "1", and
			// p_type selects the endpoint below.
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
			if(p_type == 0){
				list.add(getValue("intoType", "1"));
			}
			RequestEntity entity = new RequestEntity();
			entity.setContext(mContext);
			entity.setEntity(BuyResp.class);
			entity.setList(list);
			entity.setType(2);
			Log.e("TAG---", p_type+"---");
			if (p_type == 0) {
				entity.setUrl("https://trade.example/chsea_app/h5/buy");// 微盘
			} else if (p_type == 1) {
				entity.setUrl("https://trade.example/chsea_app/appClient/appBuy");
			}
			Log.e("buyOrderurl", "https://trade.example/chsea_app/appClient/appBuy"+"?"+"ts="+ StringUtils.setDateTime()+"&itemid="+itemid+"&count="+count+"&ticket="+ticket+"&zy="+zy+"&zs="+zs+"&buyType="+buyType+"&dir="+dir+"&price="+price+"&payType="+payType);
			buyResp = (BuyResp) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}

	}
	/**
	 * The request starts as soon as six characters are entered; the dialog closes first, and the
	 * password is Base64-encoded before it is sent.
	 */
	private void showDialogPwd() {
		final Dialog dialogPwd = new Dialog(mContext,R.style.Theme_Light_Dialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.land_dialog_pwd, null);
		ImageView del = (ImageView) view.findViewById(R.id.land_dialog_img_del);
		PasswordInputView pwd = (PasswordInputView) view.findViewById(R.id.land_dialog_et_pwd);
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
					new CheckDealPwd(LandBuyActivity.this, ScreenUtils.encryptBASE64(password)).execute();
					Log.e("buyTypes","buyTypes"+buyTypes);
					Log.e("zy",String.valueOf(sb_zy));
					Log.e("zs",String.valueOf(sb_zs));
				}
			}
		});
	}
	// 验证密码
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
						new OperationOrder(mContext, StringUtils.setDateTime(), itemId, et_num.getText()
								.toString(), buyDir, ticketId, "", "", "1",	et_xianjia.getText().toString(),payTypes,"0").execute();
					}else{
						new OperationOrder(mContext, StringUtils.setDateTime(), itemId, et_num.getText()
								.toString(), buyDir, ticketId, "", "","0",String.valueOf(flprice),payTypes,diancha_s).execute();
					}
						// Saving the server's timestamp lets the open-button check skip the
						// password prompt on later orders.
						PreferenceHelper.setHour(LandBuyActivity.this,dealPwdResq.getTs());
				} else {
					// A wrong password offers retry (which reopens the password dialog) or the
					// reset screen.
					showDialogPwdError(ScreenUtils.encryptBASE64(dealPwd));
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// run(), not start(): message 4 is queued before updateUI, which dismisses its dialog.
			new Thread(new Runnable(){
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
			entity.setUrl("https://trade.example/chsea_app/h5/checkDealPwd");
			dealPwdResq = (DealPwdResq) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			ActivityUtil.showToast(mContext, "网络错误，请检查网络设置");
		}
	}
	/**
	 * Shared result slot written by CheckDealPwd.doTask and read by its updateUI.
	 */
	private DealPwdResq dealPwdResq;

	/**
	 * Error dialog for a refused password: "again" reopens the six-digit prompt, and "forget"
	 * opens the reset screen with type "1".
	 */
	private void showDialogPwdError(String pwd) {
		final Dialog dialogPwdforget = new Dialog(mContext,R.style.Theme_Light_Dialog1);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pwd_error, null);
		TextView again = (TextView) view.findViewById(R.id.dialog_pwd_try);// 重新输入
		TextView forgetpwd = (TextView) view.findViewById(R.id.dialog_pwd_forget);// 忘记密码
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
				Intent intent = new Intent(mContext,ForgetNewActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
	}
	/**
	 * 修改止盈止损
	 */
	class ChangOrders extends HandlerHelp {
	
		String orderid, zhisun, zhiying;
		String strzs,strzy,type;
		public ChangOrders(Context context, String orderid,String zs,String zy,String type) {
			super(context);
			this.orderid = orderid;
			this.zhisun = zs;
			this.zhiying = zy;
			this.type = type;

		}

		@Override
		public void updateUI() {
		    // Success closes the stop-loss/take-profit dialog; a server error leaves it open with
		    // the server's message, and a missing response shows a network message.
		    if(respMsg != null){
		    	Log.e("TAG---RESMSG", respMsg.getResultCode()+"---");
		    	if (respMsg.getResultCode().equals("0")) {
		    		if (dialog2 != null && dialog2.isShowing()) {
						dialog2.dismiss();
					}
				} else {
					ActivityUtil.showToast(mContext, respMsg.getMsg());
				}
		    }else{
		    	ActivityUtil.showToast(mContext, "网络连接错误");
		    }

		}

		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("orderid", orderid));
			list.add(getValue("zy", zhiying ));
			list.add(getValue("zs", zhisun ));
			list.add(getValue("type", type));
			RequestEntity entity = new RequestEntity();
			entity.setContext(mContext);
			entity.setList(list);
			entity.setType(2);
			entity.setEntity(RespMsg.class);
			entity.setUrl("https://trade.example/chsea_app/appClient/updateOrder");
			Log.e("TAG---ZYZS", zhiying+"--"+zhisun);
			respMsg = (RespMsg) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}

	}
	/**
	 * 获取账户信息
	 */
	class GetAccountInfo extends HandlerHelp {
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
					balance = Float.valueOf(accountInfo.getAvailable());
					giftBalance = accountInfo.getGiftBalance();
					countValue = accountInfo.getPositionCount();
					// Copies the returned tickets into a new list and preselects the last one. An
					// empty or missing list sets list_tickets to null and resets the ticket row,
					// but only while the sheet is open.
					if(accountInfo.getTickets() != null && accountInfo.getTickets().size() > 0){
						 list_tickets = new ArrayList<AccountInfo.Tickets>();
						for(int i = 0; i < accountInfo.getTickets().size(); i++){
							list_tickets.add(accountInfo.getTickets().get(i));
						}
						if(list_tickets != null && list_tickets.size() > 0){
							ticketId = list_tickets.get(list_tickets.size()-1).getTid();
							if(ticket_tv != null){
							ticket_tv.setText(list_tickets.get(list_tickets.size()-1).getValue());
							ticket_tv.setTextColor(getResources().getColor(R.color.ed8927));
							ticket_imgs.setImageResource(R.drawable.ticket_select);
							}
						}else{
							ticketId = "0";
							ticket_tv.setText("不使用");
							ticket_tv.setTextColor(getResources().getColor(R.color.blackae));
							ticket_imgs.setImageResource(R.drawable.ticket);
						}
					}else{
						list_tickets = null;
						if(pop_buy!=null&&pop_buy.isShowing()){
							ticketId = "0";
							ticket_tv.setText("不使用");
							ticket_tv.setTextColor(getResources().getColor(R.color.blackae));
							ticket_imgs.setImageResource(R.drawable.ticket);
						}
					}
					// With the sheet open, the refreshed balance is shown and the lot cap is
					// recomputed from the cash balance.
					if(pop_buy!=null&&pop_buy.isShowing()){
						tv_account.setText(String.valueOf(balance));
						choicePaytype("0");
					}
					
				} else if (accountInfo.getResultCode().equals("5")) {
					// Result "5" clears the stored token, so the next trade tap goes to login.
					PreferenceHelper.saveToken(LandBuyActivity.this, "");
					ActivityUtil.showToast(LandBuyActivity.this, accountInfo.getMsg());
				} else {
					ActivityUtil.showToast(LandBuyActivity.this, accountInfo.getMsg());
				}
			} else {
				ActivityUtil.showToast(LandBuyActivity.this, "网络错误，请检查网络设置");
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("catEntityId", itemIds));
			RequestEntity entity = new RequestEntity();
			entity.setContext(LandBuyActivity.this);
			entity.setList(list);
			entity.setEntity(AccountInfo.class);
			entity.setType(2);
			entity.setUrl("https://trade.example/chsea_app/appClient/appAccount");
			accountInfo = (AccountInfo) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}

	}
	AccountInfo accountInfo;
	float unitValue;   //手数合约
	
	/**
	 * Real-name prompt: confirming opens the card-binding screen with type "0", and cancel just
	 * closes it.
	 */
	private void showKaihu() {
		dialog_sm = new Dialog(this, R.style.Theme_Light_Dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_shiming, null);
		sm_cancel = (TextView) view.findViewById(R.id.dialog_sm_cancle);
		sm_rz = (TextView) view.findViewById(R.id.dialog_sm_ok);
		dialog_sm.setContentView(view);
		dialog_sm.show();
		sm_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_sm.dismiss();
			}
		});
		sm_rz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_sm.dismiss();
				Intent intent = new Intent(LandBuyActivity.this,
						BindCardActivity.class);
				intent.putExtra("type", "0");
				startActivity(intent);
				
			}
		});
	}
	/**
	 * Account-opening prompt for p_type 1. With realName "0" it opens card binding; otherwise it
	 * opens the account-opening screen. Both receive type "1" and the name, ID and bank fields
	 * stored by GetAccountInfo.
	 */
	private void kaihu(final String realName) {
		dialog_kaihu = new Dialog(this, R.style.Theme_Light_Dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_shiming_kaihu, null);
		kaihu_cancel = (TextView) view.findViewById(R.id.dialog_kaihu_cancle);
		kaihu_rz = (TextView) view.findViewById(R.id.dialog_kaihu_ok);
		dialog_kaihu.setContentView(view);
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
				if(realName.equals("0")){
					Intent intent = new Intent();
					intent.setClass(LandBuyActivity.this, BindCardActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("name", userName);
					intent.putExtra("idcard", idCard);
					intent.putExtra("idcard", idCard);
					intent.putExtra("bankCard", bankCard);
					intent.putExtra("bankName", bankName);
					intent.putExtra("bankMobile", bankMobile);
					intent.putExtra("bankProvince", bankProvince);
					intent.putExtra("bankCity", bankCity);
					intent.putExtra("bankCode", bankCode);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(LandBuyActivity.this, BindCardOpenAccount.class);
					intent.putExtra("type", "1");
					intent.putExtra("name", userName);
					intent.putExtra("idcard", idCard);
					intent.putExtra("idcard", idCard);
					intent.putExtra("bankCard", bankCard);
					intent.putExtra("bankName", bankName);
					intent.putExtra("bankMobile", bankMobile);
					intent.putExtra("bankProvince", bankProvince);
					intent.putExtra("bankCity", bankCity);
					intent.putExtra("bankCode", bankCode);
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * Wraps a key and value as a form parameter for the request lists above.
	 */
	public NameValuePair getValue(String key, String value) {
		return new BasicNameValuePair(key, value);
	}
	/**
	 * Starts and ends the analytics session together with the activity's visible lifetime.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
	}
	/**
	 * Clearing accountType makes the trade buttons refetch account info rather than act on state
	 * that may have changed on another screen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		accountType = null;
		new GetAccountInfo(mContext, "0").execute();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Applies the sheet's three checkboxes: gift pay source, limit price and custom spread.
	 */
	class onCheckBoxCheckedListtener implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			// The gift box switches the shown balance and payTypes and resets the lot count to 0,
			// which re-runs the lot watcher and recomputes the cap from the chosen balance.
			case R.id.land_pop_cb:
				if (StringUtils.isEmptyOrNull(PreferenceHelper.getToken(mContext))) {
					Intent mIntent = new Intent(mContext, LoginNewActivity.class);
					mContext.startActivity(mIntent);
				} else {
					if (isChecked) {
						tv_text.setText("可用赠金：");
						tv_account.setText(""+giftBalance);
						et_num.setText("0");
						payTypes = "1";
						choicePaytype(payTypes);
					} else {
						tv_text.setText("可用余额：");
						tv_account.setText(String.valueOf(balance)+"");
						et_num.setText("0");
						payTypes = "0";
						choicePaytype(payTypes);
						
					}
				}
				break;
			// A limit order resets the lots, sets buyTypes "1", clears and unchecks the spread box
			// and makes the limit field editable. Unchecking sets the limit text to "0", which
			// fires its watcher, and reverts to a market order.
			case R.id.land_pop_cb_xianj:
				if (isChecked) {
					et_num.setText("0");
					et_diancha.setText("0");
					buyTypes = "1";
					cb_diancha.setClickable(false);
					cb_diancha.setChecked(false);
					et_xianjia.setFocusable(true);
					et_xianjia.setFocusableInTouchMode(true);  
					et_xianjia.requestFocus();  
					et_xianjia.findFocus();	
					StringUtils.setButtonBackground(mContext, btn_jiancang, R.drawable.btn_xianjia_selector);
					if(PreferenceHelper.SavaModel(LandBuyActivity.this).equals("night")){
						et_xianjia.setBackgroundResource(R.drawable.jianang_input_night_click);
					}else{
						et_xianjia.setBackgroundResource(R.drawable.jiancang_input_click);
					}
				} else {
					et_num.setText("0");
					et_xianjia.setText("0");
					buyTypes = "0";
					cb_diancha.setClickable(true);
					et_xianjia.setFocusable(false);
					StringUtils.setButtonBackground(mContext, btn_jiancang, R.drawable.btn_jiancang_selector);
					if(PreferenceHelper.SavaModel(LandBuyActivity.this).equals("night")){
						et_xianjia.setBackgroundResource(R.drawable.jiancang_input_night);
					}else{
						et_xianjia.setBackgroundResource(R.drawable.jiancang_input);
					}
				}
				break;
			// The spread box only toggles whether the spread field is editable; the open button
			// reads the field again when the box is checked.
			case R.id.land_pop_cb_dianc:
				if (isChecked) {
					et_diancha.setFocusable(true);
					et_diancha.setFocusableInTouchMode(true);  
					et_diancha.requestFocus();  
					et_diancha.findFocus();	
					if(PreferenceHelper.SavaModel(LandBuyActivity.this).equals("night")){
						et_diancha.setBackgroundResource(R.drawable.jianang_input_night_click);
					}else{
						et_diancha.setBackgroundResource(R.drawable.jiancang_input_click);
					}
				} else {
					et_diancha.setFocusable(false);
					if(PreferenceHelper.SavaModel(LandBuyActivity.this).equals("night")){
						et_diancha.setBackgroundResource(R.drawable.jiancang_input_night);
					}else{
						et_diancha.setBackgroundResource(R.drawable.jiancang_input);
					}
				}
				break;
			}
		}

	}
	/**
	 * Resets all nine period tabs to the unselected colour. Underlines v1–v9 become the divider
	 * colour at night and transparent by day, and callers then highlight one tab.
	 */
	private void clearBg() {
		fenshi.setTextColor(getResources().getColor(R.color.black59));
		min_one.setTextColor(getResources().getColor(R.color.black59));
		min_five.setTextColor(getResources().getColor(R.color.black59));
		min_fif.setTextColor(getResources().getColor(R.color.black59));
		min_thir.setTextColor(getResources().getColor(R.color.black59));
		min_hour.setTextColor(getResources().getColor(R.color.black59));
		k_day.setTextColor(getResources().getColor(R.color.black59));
		k_week.setTextColor(getResources().getColor(R.color.black59));
		k_month.setTextColor(getResources().getColor(R.color.black59));
		if(PreferenceHelper.SavaModel(mContext).equals("night")){
			v1.setBackgroundColor(getResources().getColor(R.color.black59));
			v2.setBackgroundColor(getResources().getColor(R.color.black59));
			v3.setBackgroundColor(getResources().getColor(R.color.black59));
			v4.setBackgroundColor(getResources().getColor(R.color.black59));
			v5.setBackgroundColor(getResources().getColor(R.color.black59));
			v6.setBackgroundColor(getResources().getColor(R.color.black59));
			v7.setBackgroundColor(getResources().getColor(R.color.black59));
			v8.setBackgroundColor(getResources().getColor(R.color.black59));
			v9.setBackgroundColor(getResources().getColor(R.color.black59));
		}else{
			v1.setBackgroundColor(getResources().getColor(R.color.transparent));
			v2.setBackgroundColor(getResources().getColor(R.color.transparent));
			v3.setBackgroundColor(getResources().getColor(R.color.transparent));
			v4.setBackgroundColor(getResources().getColor(R.color.transparent));
			v5.setBackgroundColor(getResources().getColor(R.color.transparent));
			v6.setBackgroundColor(getResources().getColor(R.color.transparent));
			v7.setBackgroundColor(getResources().getColor(R.color.transparent));
			v8.setBackgroundColor(getResources().getColor(R.color.transparent));
			v9.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
		
	}
}
