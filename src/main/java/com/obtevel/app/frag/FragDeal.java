package com.obtevel.app.frag;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView;
import android.widget.CompoundButton;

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
import com.obtevel.app.beans.BuyResp;
import com.obtevel.app.beans.DaBean;
import com.obtevel.app.beans.MyEvent;
import com.obtevel.app.beans.MyKTimeEvent;
import com.obtevel.app.beans.WeiBean;
import com.obtevel.app.db.DataHelper;
import com.obtevel.app.https.GetLineTime;
import com.obtevel.app.kline.view.GetLineData;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.ui.LandBuyActivity;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.ScreenUtils;
import com.obtevel.app.utils.ZixuanManager;
import com.obtevel.app.widget.PasswordInputView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Views are looked up through getActivity().findViewById, so they resolve only once the inflated
 * frag_deal layout is attached; this is why all lookups sit in onActivityCreated and later, never
 * in onCreateView.
 */
public class FragDeal extends Fragment implements View.OnClickListener {

    /**
     * Response of the latest GetAccountInfo request; written in its doTask and read in its
     * updateUI, so a newer request of the same kind replaces it.
     */
    AccountInfo accountInfo;
    private LinearLayout line;

    TextView open, close, hi, low, rata, time;
    TextView zhibiaochengjiao;
    TextView zhibiao1, zhibiao2, zhibiao3, zhibiao4;
    private TextView choicezhibiao;
    private LinearLayout choicezhibiaos;
    private TextView buy_kd, buy_kw, buy_km;
    private RelativeLayout buyview;
    private LinearLayout buytimes;
    private TextView buytime;

    private ImageView img_min_up;

    /**
     * Mixes views from three sources: danjia, die, zhang, curPrice and the quote labels live in
     * the screen layout; yue, baozhengjin, shouxufei and maxtv are rebound by initPopBottomView
     * each time the order sheet opens; name and textprice are rebound by initDialogView for the
     * dialog that follows an order.
     */
    private TextView name, yue, danjia, die, zhang, curPrice, curTime, floateValue, textprice, zuoshou, jinkai, high,
            lowest, rate, xiushi, baozhengjin, maxtv,shouxufei;
    TextView tvlow, tvhight, tvzs, tvjk;
    private LinearLayout ll, buyaddlin, pop_ll;
    private TextView titles;
    private ImageView back;
    private TextView onetime;
    TextView myviewprice, myviewtime, myviewrata;
    RelativeLayout buytimeview;
    private ImageView zixuan,img_switch;

    private PopupWindow popupWindow;
    /**
     * Categories from the last GetIetmListData response, indexed by flag. Each new GetIetmListData
     * replaces it with an empty list in its constructor, before its response arrives.
     */
    private List<ItemListResponse.Categories> listInfo;
    /**
     * The category currently shown, always taken as listInfo.get(flag); its item list feeds the
     * item picker and the zixuan entry.
     */
    ItemListResponse.Categories listinfos;
    /**
     * Preferences file "Itemid", keyed by itemId: "-" means the item was added through
     * ZixuanManager and "+" that it was removed. switchProduct reads a missing key as "+", and the
     * item picker and GetIetmListData also show the add state when the key is absent.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private CheckBox cb;
    private TextView dieprice;
    private TextView zhangprice;
    private LinearLayout ll_shijia;
    private LinearLayout ll_xinajia;
    private TextView et_limit_min;
    private TextView et_limit_max;
    private EditText et_xianjia;
    /**
     * KChartsView draws the K-line modes (kd, kw, km, kmi1 to kmi30 and kh1); TimesView draws the
     * "time" mode. Message 0 picks between them by type.
     */
    private KChartsView kchartsview5op;
    private TimesView my_charts_timeop;
    private TextView btdanjia, btdie, btzhang;
    private TextView tv_zs, tv_zy;
    private EditText edtsun, edtying;
    private Button jiancang;

    private CheckBox cb_xianjia, cb_diancha;
    private LinearLayout ll_wei, ll_da;
    private EditText et_diancha;
    private TextView tv_shijia_price;
    private ImageView img_add, img_del;
    private EditText edtcount;
    /*
     * 判断滑动方向
    */
    private float x;
    /**
     * x and y hold the ACTION_DOWN point on line; distantX and distantY are the offsets at
     * ACTION_UP, and only distantX is ever compared.
     */
    private float y;
    private float distantX;
    private float distantY;
    /**
     * Latest highest and lowest from GetPrice; message 0 passes them to the K chart on each price
     * tick.
     */
    float hiprice, lowprice;
    TextView spinner1,spinner5,spinner15,spinner30,spinner60;

    /**
     * Per-item band in price points: the et_xianjia price must lie within floatLimit of the
     * reference price, and edtsun and edtying values must lie more than floatLimit away from the
     * fill price.
     */
    int floatLimit;
    /**
     * flprice is the latest server price times ratio; floatrate is the latest percent change from
     * the previous close and keeps its old value when that close is 0.
     */
    float floatrate,flprice;
    /**
     * Index into listInfo of the shown category. The swipe, the switch popup and flagOfLincode set
     * it, and only 0 and 1 get a unit suffix in the title.
     */
    public int flag = 0;

    /**
     * Set from outside together with lincode; the next time the fragment is shown, onHiddenChanged
     * moves to that category and clears the flag again.
     */
    public boolean isSwitch = false;
    private TextView ticket_tv;
    private ImageView ticket_img;
    private ImageView ticket_imgs;
    private TextView ticket_cancle;
    private RelativeLayout rel;
    private LinearLayout ticket_bg;
    private LinearLayout ticket_ll;
    private ListView ticket_lv;
    View dView;
    private Dialog dialog;
    private Dialog dialog2;
    private Dialog dialogPwd;
    Dialog dialog_kaihu;
    Dialog dialog_sm;
    Dialog pop_buy;
    /**
     * Progress dialog created lazily by handler message 4 and reused; every request that posts
     * message 4 dismisses it in updateUI.
     */
    Dialog pwd_dialog;

    /**
     * Account state from GetAccountInfo; only "0" leads through the mobile-binding and kaihu
     * checks before the order sheet may open.
     */
    private String accountType;
    /**
     * Available funds; null until the first successful GetAccountInfo. choicePaytype and
     * initPopBottomView show default_text while it is null.
     */
    Float balance;
    /**
     * Gift funds; choicePaytype divides these instead of balance when payTypes is "1".
     */
    Float giftBalance;
    String bankCard;
    String bankCity;
    String bankCode;
    String bankMobile;
    String bankName;
    String bankProvince;
    /**
     * Per-count values for p_type 1 items, in the form reference price × buyPrice × 0.01 ×
     * unitValue (shouxf uses buyServiceFee in place of buyPrice). getMaxnum divides balance by
     * baozj plus shouxf.
     */
    private double baozj;
    boolean boolisflag;
    private Button btnsava;
    View btview1;
    View btview2;
    View btview3;
    View btview4;
    /**
     * Order direction, "U" or "D". The screen buttons set it before the sheet opens and the sheet
     * buttons change it later; it picks the reference price, the colors and the edtsun/edtying
     * rules.
     */
    String buyDir;
    /**
     * Per-count amount of the selected item: for p_type 0 it is the whole baozhengjin amount per
     * count, for p_type 1 a factor multiplied with the price.
     */
    int buyPrice;
    /**
     * Per-count fee of the selected item, used the same way as buyPrice in both item types.
     */
    float buyServiceFee;
    /**
     * "1" while cb_xianjia is checked and "0" otherwise; OperationOrder uses it to choose between
     * the response's txid and planid when it opens showDialogs.
     */
    private String buyTypes;
    /**
     * Highest count allowed for the item; value = buylimit − countValue caps numMax.
     */
    int buylimit;
    /**
     * Latest price minus previous close (both scaled by ratio for p_type 1); DaBean stores it as
     * its float value.
     */
    float chajia;
    String codeName;
    DealPwdResq dealPwdResq;
    /**
     * Main-thread Handler: message 0 polls the price and refreshes the chart, 5 refreshes the
     * clock, and 4 shows pwd_dialog.
     */
    Handler handler;
    String idCard;
    private ImageView imgmybuyDir;
    boolean isflag;
    /**
     * Selected item id; sent as catEntityId to GetAccountInfo and as itemid with orders, and used
     * as the key in sp.
     */
    String itemId;
    ItemListResponse itemListResponse;
    TextView kaihu_cancel;
    TextView kaihu_rz;
    /**
     * Number of candles that fit the screen width, computed in initData and sent with every chart
     * request.
     */
    String klinenum;
    /**
     * Band for the et_xianjia price, reference ± floatLimit. GetPrice recomputes it on each poll
     * while the sheet is open for a p_type 1 item; it stays 0 before that.
     */
    int limit_high;
    int limit_low;
    String lintype;
    String needBindMobile;
    private TextView num;
    /**
     * numVal is the count the funds cover, numMax the lower of numVal and the remaining allowance;
     * the sheet's count is clamped to numMax.
     */
    int numMax;
    int numVal;
    /**
     * Category switch popup; its touch listener sets it to null after dismissing.
     */
    PopupWindow pop;
    TextView pop_cancel;
    private ListView pop_lv;
    TextView pop_ok;
    PopupWindow pop_ticket;
    PriceResp priceResp;
    String realName;
    RespMsg respMsg;
    /**
     * Value from sb_zss, never below 20; sent as zs with p_type 0 orders.
     */
    int sb_zs;
    private SeekBar sb_zss;
    /**
     * Value from sb_zys, either 0 or at least 20; sent as zy with p_type 0 orders.
     */
    int sb_zy;
    private SeekBar sb_zys;
    /**
     * Per-count shouxf companion to baozj, computed by the same rules with buyServiceFee.
     */
    private double shouxf;
    TextView sm_cancel;
    TextView sm_rz;
    private String strjinkai;
    /**
     * Position string from the last price response; message 0 passes it with flprice to the chart
     * on each tick.
     */
    String strtime;
    /**
     * Previous close as text, handed to the time chart and to LandBuyActivity.
     */
    String strzuoshou;
    private TextView textView;
    /**
     * Runs MyTask and MyTimeTask. It is cancelled when the fragment is hidden or destroyed and
     * when the price result is 888; a fresh Timer is created on show because a cancelled Timer
     * cannot take new tasks.
     */
    Timer timer;
    String title;
    private TextView tv_ag;
    private TextView tv_con;
    private TextView tv_die;
    private TextView tv_zhang;
    private TextView tvadd;
    /**
     * Chart mode: "time" or a K-line code such as "kd", "kmi5" or "kh1". It is also sent as kType
     * with each price request and read by message 0 to choose the chart.
     */
    String type;
    /**
     * Per-item multiplier in the p_type 1 baozj and shouxf formulas.
     */
    float unitValue;
    String userName;
    /**
     * Remaining allowance, buylimit − countValue, recomputed on each count calculation.
     */
    private int value;
    View view1;
    View view2;
    View view3;
    View view4;
    View view5;
    View view6;
    View view7;
    /**
     * Indicator title shown on the charts, starting as "VOL"; the indicator menu and the tab
     * clicks write it into choicezhibiao.
     */
    String zhibiaotitle;
    /**
     * One-shot flag: the next successful price response also loads the time-line data, then clears
     * it. It starts true and is set again by the onetime tab and by item or category changes in
     * time mode.
     */
    private boolean isjinkai = true;
    /**
     * Item type copied from the item list. 1 enables the et_xianjia, et_diancha and password paths
     * and ratio-scaled display; 0 uses fixed per-count amounts and the seek-bar values.
     */
    int p_type = 0;
    /**
     * Points added to the price for a "U" order on a p_type 1 item; 6 until an item is loaded.
     */
    int spreadCount = 6;
    /**
     * Multiplier applied to server prices; 1 until an item is loaded.
     */
    float ratio = 1.0F;
    /**
     * Category code sent with price and chart requests; "Ag" until the item list arrives, and
     * flagOfLincode maps it back to flag.
     */
    public String lincode = "Ag";
    /**
     * Open position count from GetAccountInfo, subtracted from buylimit for the allowance.
     */
    private int countValue = 0;
    /**
     * Value sent as spread with buyType "0" orders on p_type 1 items; "0" unless a value from 0 to
     * 15 was entered.
     */
    String diancha_s = "0";
    /**
     * Selected ticket id; "0" means no ticket.
     */
    String ticketId = "0";
    boolean isfirstadd = true;
    /**
     * "1" pays from giftBalance, "0" from balance; reset to "0" each time the sheet is built.
     */
    private String payTypes = "0";
    MyEditTextWacth zhisunwatcher = null;
    MyEditTextWacth zhiyingwatcher = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here: mContext and the preferences must exist before initView and
        // initData, because initData starts requests and the later handlers read sp. The EventBus
        // registration is undone in onDestroy.
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        EventBus.getDefault().register(this);
        type = "time";
        zhibiaotitle = "VOL";
        sp = getActivity().getSharedPreferences("Itemid", Context.MODE_PRIVATE);
        editor = sp.edit();
        initView();
        initData();
        // The first timer tasks fire after 1 s and 3 s, while handler is assigned immediately
        // below, so the tasks find it set.
        timer = new Timer();
        MyTask myTask = new MyTask();
        MyTimeTask myTimeTask = new MyTimeTask();
        // Price poll first after 3 s, then every 5 s; clock update every second.
        timer.schedule(myTask, 3000, 5000);
        timer.schedule(myTimeTask, 1000, 1000);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0://价格
                        // Starts a new price request, then redraws the chart with strtime and
                        // flprice from the previous response, since the new one has not arrived
                        // yet.
                        new GetPrice(mContext, lincode).execute();
                        if (type.equals("time")) {
                            my_charts_timeop.setTimesList(strtime, flprice, true, true, strjinkai, 0);
                        } else {
                            kchartsview5op.setOHLCData(strtime, flprice, hiprice, lowprice, type, 0);
                        }
                        break;
                    case 5:
                        curTime.setText(StringUtils.getClocktime());
                        break;
                    case 4://显示dialog
                        // Created on first use and reused; each request that posts message 4
                        // dismisses it in its updateUI.
                        if (pwd_dialog == null) {
                            pwd_dialog = new Dialog(getActivity(), R.style.new_circle_progress);
                        }
                        pwd_dialog.setCanceledOnTouchOutside(false);
                        pwd_dialog.setContentView(R.layout.layout_progressbar);
                        pwd_dialog.show();
                        break;
                }
            }
        };

        // Any horizontal swipe of more than 10 px, in either direction, toggles flag between 0 and
        // 1 and switches category; for example down at x = 100 and up at x = 85 gives −15 and
        // switches. Vertical movement is never checked, and every event is consumed.
        line.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = event.getX();
                        y = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        distantX = event.getX() - x;
                        distantY = event.getY() - y;

                        if (distantX > 10)//向右滑动

                        {
                            if (flag == 0) {
                                flag = 1;
                                switchProduct();
                            } else {
                                flag = 0;
                                switchProduct();
                            }
                        }
                        if (distantX < -10) {
                            if (flag == 0) {
                                flag = 1;
                                switchProduct();
                            } else {
                                flag = 0;
                                switchProduct();
                            }
                        }
                        return true;


                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Activity context saved in onActivityCreated; the request classes and toasts use it.
     */
    Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates; all view lookups wait until onActivityCreated, when the layout is
        // attached.
        View view = inflater.inflate(R.layout.frag_deal, container, false);
        return view;

    }

    // 设置初始数据
    private void initData() {
        // Candle count from width: (widthPixels − DEFAULT_AXIS_TITLE_SIZE × 8) / kdp6, truncated
        // to int. For instance 1080 px, an axis term of 200 and a kdp6 value of 10 give 88.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w1 = dm.widthPixels;
        int klinnum = (int) ((w1 - GridChart.DEFAULT_AXIS_TITLE_SIZE * 8) / Float.valueOf(getResources().getString(R.string.kdp6)));
        klinenum = String.valueOf(klinnum);
        isflag = false;
        myviewprice = (TextView) getActivity().findViewById(R.id.mytime_price);
        myviewtime = (TextView) getActivity().findViewById(R.id.mytime_time);
        myviewrata = (TextView) getActivity().findViewById(R.id.mytime_rata);
        buytimeview = (RelativeLayout) getActivity().findViewById(R.id.buy_timeview);
        // buyaddlin is the zixuan toggle; GetIetmListData hides it until an item id exists.
        buyaddlin = (LinearLayout) getActivity().findViewById(R.id.frag_deal_zixuan_lin);
        buyaddlin.setOnClickListener(this);
        tvadd = (TextView) getActivity().findViewById(R.id.frag_deal_zixuan_add);

        //获取品种
        new GetIetmListData(getActivity(), "2").execute();
        //查价格
        new GetPrice(mContext, lincode).execute();

        // The two requests above finish later: GetIetmListData then replaces lincode and all item
        // fields and starts a further GetPrice for the chosen category.
        my_charts_timeop.setTitle("MACD");
        // At start initModel runs only in night mode; day colors are left as the layout has them.
        // Each MyEvent runs initModel again.
        if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
            initModel();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // llview1 to llview5 are the bars under the onetime, buytimes, kd, kw and km tabs;
        // clearButtonbg resets all six and onClick colors the chosen one.
        llview1 = getActivity().findViewById(R.id.fragdeal_v1);
        llview2 = getActivity().findViewById(R.id.fragdeal_v2);
        llview3 = getActivity().findViewById(R.id.fragdeal_v3);
        llview4 = getActivity().findViewById(R.id.fragdeal_v4);
        llview5 = getActivity().findViewById(R.id.fragdeal_v5);
        llview6 = getActivity().findViewById(R.id.fragdeal_v6);

        img_switch = (ImageView)getActivity().findViewById(R.id.img_switch);
        img_switch.setOnClickListener(this);
        // line is the area whose touch listener, set in onActivityCreated, turns horizontal swipes
        // into category switches.
        line = (LinearLayout) getActivity().findViewById(R.id.rl_layout2);
        choicezhibiao = (TextView) getActivity().findViewById(R.id.frag_deal_choice_zhibiao);
        choicezhibiaos = (LinearLayout) getActivity().findViewById(R.id.frag_deal_choice_zhibiaos);
        buy_kd = (TextView) getActivity().findViewById(R.id.frag_deal_choice_kd);
        buy_kw = (TextView) getActivity().findViewById(R.id.frag_deal_choice_kw);
        buy_km = (TextView) getActivity().findViewById(R.id.frag_deal_choice_km);
        img_min_up = (ImageView) getActivity().findViewById(R.id.frag_deal_deal_min);
        buy_km.setOnClickListener(this);
        buy_kw.setOnClickListener(this);
        buy_kd.setOnClickListener(this);
        choicezhibiaos.setOnClickListener(this);
        buyview = (RelativeLayout) getActivity().findViewById(R.id.buy_view);
        time = (TextView) getActivity().findViewById(R.id.buy_view_time);
        open = (TextView) getActivity().findViewById(R.id.buy_view_open);
        close = (TextView) getActivity().findViewById(R.id.buy_view_close);
        hi = (TextView) getActivity().findViewById(R.id.buy_view_hi);
        low = (TextView) getActivity().findViewById(R.id.buy_view_low);
        rata = (TextView) getActivity().findViewById(R.id.buy_view_rata);

        back = (ImageView) getActivity().findViewById(R.id.frag_deal_back);
        titles = (TextView) getActivity().findViewById(R.id.frag_deal_title);
        onetime = (TextView) getActivity().findViewById(R.id.frag_deal_oneday_k);

        buytimes = (LinearLayout) getActivity().findViewById(R.id.frag_deal_choice_times);
        buytime = (TextView) getActivity().findViewById(R.id.frag_deal_choice_time);

        curTime = (TextView) getActivity().findViewById(R.id.frag_deal_deal_clock);
        // Seeds the clock text; MyTimeTask then refreshes it every second through message 5.
        curTime.setText(StringUtils.getClocktime());
        curPrice = (TextView) getActivity().findViewById(R.id.frag_deal_curr_price);
        floateValue = (TextView) getActivity().findViewById(R.id.frag_deal_floatVale);
        zuoshou = (TextView) getActivity().findViewById(R.id.frag_deal_zuoshou);
        jinkai = (TextView) getActivity().findViewById(R.id.frag_deal_jinkai);
        high = (TextView) getActivity().findViewById(R.id.frag_deal_high);
        lowest = (TextView) getActivity().findViewById(R.id.frag_deal_low);
        rate = (TextView) getActivity().findViewById(R.id.frag_deal_floatRate);
        zixuan = (ImageView) getActivity().findViewById(R.id.frag_deal_zixuan);
        xiushi = (TextView) getActivity().findViewById(R.id.frag_deal_jiaoyi_type);
        danjia = (TextView) getActivity().findViewById(R.id.frag_deal_deal_danjia);
        die = (TextView) getActivity().findViewById(R.id.frag_deal_maidie);
        zhang = (TextView) getActivity().findViewById(R.id.frag_deal_maizhang);
        ll = (LinearLayout) getActivity().findViewById(R.id.ll_fenshi);
        kchartsview5op = (KChartsView) getActivity().findViewById(R.id.frag_deal_charts_view5);
        my_charts_timeop = (TimesView) getActivity().findViewById(R.id.frag_deal_charts_time);

        //返回
        back.setOnClickListener(this);
        titles.setOnClickListener(this);
        buytimes.setOnClickListener(this);
        onetime.setOnClickListener(this);
        die.setOnClickListener(this);
        zhang.setOnClickListener(this);
        danjia.setOnClickListener(this);
    }

    /**
     * Server timestamp from the account response; the buy button compares it with the hour stored
     * by CheckDealPwd to decide whether the password can be skipped.
     */
    long endtime = 0L;

    /**
     * Tickets from the latest account response; set to null when the account has none, which
     * showBottomPopwindow treats as no ticket.
     */
    List<AccountInfo.Tickets> list_tickets = new ArrayList<>();

    /**
     * llview1 to llview6 are the tab bars bound in initView and recolored by initModel and
     * clearButtonbg.
     */
    View llview1;

    View llview2;

    View llview3;

    View llview4;

    View llview5;

    View llview6;

    /**
     * Runs on the Timer thread, so it only posts message 0 and leaves the request and all view
     * work to the Handler on the main thread.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {// run方法定义定时任务具体内容
            Message message = new Message();// 定义一个消息
            message.what = 0;// 消息为什么类型
            handler.sendMessage(message);// 发送消息到Handler
        }
    }

    /**
     * Same hand-off for the clock, through message 5.
     */
    class MyTimeTask extends TimerTask {
        @Override
        public void run() {// run方法定义定时任务具体内容
            Message message = new Message();// 定义一个消息
            message.what = 5;// 消息为什么类型
            handler.sendMessage(message);// 发送消息到Handler
        }

    }


        /**
         * Applies night or day colors to the screen views according to PreferenceHelper.SavaModel.
         * It rebinds its own label and divider views on each call and needs initView to have run,
         * because it also recolors views bound there.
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
				// In night mode the header takes a drawable; in day mode a plain color.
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
    	// Recomputes numVal and numMax for the chosen pay source; nothing is computed while
    	// balance is null, the state before any account response. With paytype "1", gift funds are
    	// divided by fee plus per-count price: giftBalance 100, buyServiceFee 2 and buyPrice 8
    	// give 10; with buylimit 20 and countValue 15 the allowance is 5, so numMax becomes 5.
    	if(balance==null){
    		if (!StringUtils.isEmptyOrNull(PreferenceHelper
					.getToken(getActivity()))) {
		yue.setText(getResources().getString(R.string.default_text));
    		}
    		return;
    	}
    	if (paytype.equals("1")) {
    		numVal = (int) Math.floor(giftBalance
    				/ (buyServiceFee + buyPrice));
    		
    		value=buylimit-countValue;
    		if (numVal > value) {
    			numMax = value;
    		} else {
    			numMax = numVal;
    		}
		} else if (p_type == 0) {
			// Balance-paid p_type 0 items use the same fixed per-count cost as the gift branch.
			numVal = (int) Math.floor(balance
					/ (buyServiceFee + buyPrice));
			value=buylimit-countValue;
			if (numVal > value) {
				numMax = value;
			} else {
				numMax = numVal;
			}
        } else {
            // Balance-paid p_type 1 items cost depends on the price, so getMaxnum uses baozj and
            // shouxf, which showdefalut or the sheet buttons must already have set.
            getMaxnum();
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.frag_deal_zixuan_lin:
			// Acts only once a category with items is loaded. The text of tvadd is the state: when
			// it does not read del_zixuan the item is added, otherwise it is removed.
			if (listinfos != null && listinfos.getItemList().size() > 0){
				if(!tvadd.getText().toString().equals(getResources().getString(R.string.del_zixuan))){
					 tvadd.setText(getResources().getString(R.string.del_zixuan));
					zixuan.setBackgroundResource(R.drawable.zixuan_delete);
					// Records the added state under itemId; switchProduct, the item picker and
					// GetIetmListData read it back to pick the icon.
					editor.putString(itemId, "-");
					editor.commit();
					// Finds the item's index in the current category; the last match wins, and j
					// stays 0 when nothing matches.
					int j = 0;
					for (int i = 0; i < listinfos.getItemList().size(); i++) {
						String id=listinfos.getItemList().get(i).getItemId();
						if(id.equals(itemId)){
							j = i;
						}
				}
				
				// p_type 0 items are stored as WeiBean, all others as DaBean; both carry the
				// current time from StringUtils.getcurtime.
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
					 // Removal also deletes the item's row through DataHelper, keyed by itemId.
					 DataHelper.getDataHelper().delete(itemId);
					 ActivityUtil.showToast(mContext, getResources().getString(R.string.del_zixuan));
				}
				Intent in=new Intent("updateFrag");
				mContext.sendBroadcast(in);
				Intent in1=new Intent("update");
				mContext.sendBroadcast(in1);
			}

			break;
			
		case R.id.frag_deal_title:
			showSwitchPop();
			break;
		// onetime tab: back to time mode; isjinkai makes the next price response also load the
		// time line.
		case R.id.frag_deal_oneday_k:
			clearButtonbg();
			llview1.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			onetime.setTextColor(getResources().getColor(R.color.bg_colors));
			buytime.setText("分钟");
			choicezhibiao.setText("指标");
			type = "time";
			isjinkai = true;
			new GetPrice(mContext, lincode).execute();
			break;
			
		// Opens the buytimes menu; the chart request waits until an entry is picked in
		// OnClickList.
		case R.id.frag_deal_choice_times:
			clearButtonbg();
			llview2.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			buytime.setTextColor(getResources().getColor(R.color.bg_colors));
			StringUtils.setImgBackground(getActivity(), img_min_up, R.drawable.img_buy_up);
			choicezhibiao.setText(zhibiaotitle);
			showPopWindow();
		    
			break;
		// The kd, kw and km tabs switch the K chart at once with GetLineData, keeping the current
		// indicator title.
		case R.id.frag_deal_choice_kd:
			
			clearButtonbg();
			llview3.setBackgroundColor(getResources().getColor(R.color.bg_colors));
			buy_kd.setTextColor(getResources().getColor(R.color.bg_colors));
			buytime.setText("分钟");
				choicezhibiao.setText(zhibiaotitle);
			type = "kd";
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
		// In time mode the indicator menu does not open and the label is reset.
		case R.id.frag_deal_choice_zhibiaos:
			if(type.equals("time")){
				choicezhibiao.setText("指标");
				break;
			}
			choicezhibiao.setText(zhibiaotitle);
			showPopWindowzhibiao();
			break;
		// isFastClick drops rapid repeats. Without a token the user is sent to log in; while
		// danjia still shows default_text no item has been loaded, so the list is requested again
		// instead of ordering.
		case R.id.frag_deal_maizhang://涨
			if (!StringUtils.isFastClick()) {
				if (StringUtils.isEmptyOrNull(PreferenceHelper
						.getToken(getActivity()))) {
					 Intent mIntent = new Intent(getActivity(),
					 LoginNewActivity.class);
					startActivity(mIntent);
				} else {
                    if (danjia.getText().equals(getResources().getString(R.string.default_text))) {
						new GetIetmListData(getActivity(),"2").execute();	
                    } else {
					// buyDir is set before GetAccountInfo because its updateUI opens the sheet,
					// which reads buyDir for prices and colors.
					buyDir = "U";
                    new GetAccountInfo(mContext, itemId).execute();
                    }
				}

			}
			break;
		// Item picker: needs a token and a loaded category with items; otherwise the list is
		// requested again.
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
		// Mirror of the maizhang case with buyDir "D".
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
		// Hands the current selection and chart state to LandBuyActivity.
		case R.id.img_switch:
			 Intent  intents=new Intent(mContext,LandBuyActivity.class);
			 intents.putExtra("lincode", lincode);
			 intents.putExtra("strzuoshou", strzuoshou);
			 intents.putExtra("type", type);
			 intents.putExtra("zhibiaotitle", zhibiaotitle);
			 // Each extra is put with the type LandBuyActivity reads it with.
			 intents.putExtra("buylimit", buylimit);
			 // With no item selected, the price is sent as 0 rather than a stale buyPrice.
			 if (StringUtils.isEmptyOrNull(itemId) ) {
				 intents.putExtra("buyPrice", 0);
			 } else {
				 intents.putExtra("buyPrice", buyPrice);
			 }
			 intents.putExtra("ptype", p_type);
			 intents.putExtra("ratio", ratio);
			 intents.putExtra("unitValue", unitValue);
			 intents.putExtra("floatLimit", floatLimit);
			 intents.putExtra("title", titles.getText().toString());
			 intents.putExtra("buyServiceFee", buyServiceFee);
			 intents.putExtra("itemId", itemId);
			 startActivity(intents);
			
			break;

		default:
			break;
		} 
	}

	/**
	 * 弹出窗口------切换对话框
	 */

	private void showSwitchPop() {
		// Category switch popup, as wide as the title. Its two entries are handled by OnClickList,
		// which sets flag to 0 or 1, calls switchProduct and dismisses pop.
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.spinner_switch_dapan, null);

		pop = new PopupWindow(v, titles.getWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());

		tv_ag = (TextView) v.findViewById(R.id.switch_ag);
		tv_con = (TextView) v.findViewById(R.id.switch_con);
		if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
			LinearLayout lin = (LinearLayout) v
					.findViewById(R.id.spinnerswitch_dapan);
			View v1 = v.findViewById(R.id.spinnerswithch_view1);
			View v2 = v.findViewById(R.id.spinnerswithch_view2);
			lin.setBackgroundColor(getResources().getColor(R.color.black2e));
			v1.setBackgroundColor(getResources().getColor(R.color.black59));
			v2.setBackgroundColor(getResources().getColor(R.color.black59));
		}

		pop.showAsDropDown(titles, 0, 0);

		tv_ag.setOnClickListener(new OnClickList());
		tv_con.setOnClickListener(new OnClickList());
		// A touch on the popup's content dismisses it and clears pop; returning false still lets
		// the entries receive their clicks.
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					pop = null;
				}
				return false;
			}
		});
	}

	/**
	 * 对话框----下单按钮设置为默认值
	 */
	private void clearButtonbg() {
		// Resets every tab label and bar before onClick highlights the chosen tab, and turns the
		// img_min_up arrow back down.
		onetime.setTextColor(getResources().getColor(R.color.black59));
		buytime.setTextColor(getResources().getColor(R.color.black59));
		buy_kd.setTextColor(getResources().getColor(R.color.black59));
		buy_kw.setTextColor(getResources().getColor(R.color.black59));
		buy_km.setTextColor(getResources().getColor(R.color.black59));
		// 右边分割线
		if (PreferenceHelper.SavaModel(mContext).equals("night")) {
			llview1.setBackgroundColor(getResources().getColor(R.color.black59));
			llview2.setBackgroundColor(getResources().getColor(R.color.black59));
			llview3.setBackgroundColor(getResources().getColor(R.color.black59));
			llview4.setBackgroundColor(getResources().getColor(R.color.black59));
			llview5.setBackgroundColor(getResources().getColor(R.color.black59));
			llview6.setBackgroundColor(getResources().getColor(R.color.black59));
		} else {
			llview1.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			llview2.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			llview3.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			llview4.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			llview5.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			llview6.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		}
		StringUtils.setImgBackground(mContext, img_min_up,
				R.drawable.img_buy_down);
	}

	/**
	 * 对话框
	 */
	private void showBottomPopwindow() {
		// Builds a new order sheet on each call. initPopBottomView must run first, since
		// showdefalut and everything below write to the views it binds; showdefalut also reads
		// buyDir, which the caller has set.
		pop_buy = new Dialog(getActivity(), R.style.Theme_Light_Dialogss);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_buy, null);

		initPopBottomView(view);
		showdefalut();
		// A new sheet always starts with buyTypes "0", matching the unchecked cb_xianjia.
		buyTypes = "0";
		// 设置代金券默认值
		if (list_tickets != null && list_tickets.size() > 0) {
			// The last ticket in list_tickets is preselected; with no tickets, ticketId is "0".
			ticketId = list_tickets.get(list_tickets.size() - 1).getTid();
			ticket_tv
					.setText(list_tickets.get(list_tickets.size() - 1).getValue());
			ticket_tv.setTextColor(getResources().getColor(R.color.ed8927));
			ticket_imgs.setImageResource(R.drawable.ticket_select);
		} else {
			ticketId = "0";
			ticket_tv.setText("不使用");
			ticket_tv.setTextColor(getResources().getColor(R.color.blackae));
			ticket_imgs.setImageResource(R.drawable.ticket);
		}

		// Anchored to the bottom, full width, height taken from the content.
		Window window = pop_buy.getWindow();
		// 显示在底部
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		window.setAttributes(lp);
		pop_buy.setCanceledOnTouchOutside(true);
		pop_buy.setContentView(view);
		pop_buy.show();
		// 按涨跌方向设置按钮和文字颜色
		if (buyDir.equals("U")) {
			if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
				btzhang.setBackgroundResource(R.drawable.btn_click_die_night);
				btdie.setBackgroundResource(R.drawable.btn_default_die_1_night);
				btdanjia
						.setBackgroundResource(R.drawable.btn_default_die_1_night);
			} else {
				btzhang.setBackgroundResource(R.drawable.btn_click_zhang_1);
				btdie.setBackgroundResource(R.drawable.btn_default_die);
			}
			dieprice.setTextColor(getResources().getColor(R.color.blackae));

			tv_die.setTextColor(getResources().getColor(R.color.blackae));
			tv_zhang.setTextColor(getResources().getColor(R.color.redfd));

			zhangprice.setTextColor(getResources().getColor(R.color.redfd));
			tv_shijia_price.setTextColor(getResources().getColor(R.color.redfd));

		} else {

			if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
				btzhang
						.setBackgroundResource(R.drawable.btn_default_die_1_night);
				btdie.setBackgroundResource(R.drawable.btn_click_die_night);
				btdanjia
						.setBackgroundResource(R.drawable.btn_default_die_1_night);
			} else {
				btzhang.setBackgroundResource(R.drawable.btn_default_zhang);
				btdie.setBackgroundResource(R.drawable.btn_click_die_1);
			}

			zhangprice.setTextColor(getResources().getColor(R.color.blackae));

			tv_zhang.setTextColor(getResources().getColor(R.color.blackae));

			dieprice.setTextColor(getResources().getColor(R.color.green5c));
			tv_die.setTextColor(getResources().getColor(R.color.green5c));
			tv_shijia_price.setTextColor(getResources()
					.getColor(R.color.green5c));
		}

		// 夜间设置
		if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
			btview1 = view.findViewById(R.id.popbuy_view1);
			btview2 = view.findViewById(R.id.popbuy_view2);
			btview3 = view.findViewById(R.id.popbuy_view3);
			btview4 = view.findViewById(R.id.popbuy_view4);
			btview1.setBackgroundColor(getResources().getColor(R.color.black111));
			btview4.setBackgroundColor(getResources().getColor(R.color.black111));
			btview2.setBackgroundResource(R.drawable.fenge_1_night);
			btview3.setBackgroundResource(R.drawable.fenge_1_night);
			ll_shijia.setBackgroundColor(getResources().getColor(
					R.color.black111));
			ll_xinajia.setBackgroundColor(getResources().getColor(
					R.color.black111));

			edtcount.setBackgroundResource(R.drawable.img_et_night);
			et_xianjia.setBackgroundResource(R.drawable.img_et_night);
			et_diancha.setBackgroundResource(R.drawable.img_et_night);
			edtcount.setTextColor(getResources().getColor(R.color.blackae));
			et_xianjia.setTextColor(getResources().getColor(R.color.blackae));
			et_diancha.setTextColor(getResources().getColor(R.color.blackae));

			// setCompoundDrawables uses the drawable's bounds as given, so they are set from its
			// minimum size first.
			Resources res = getResources();
			Drawable img_on = res
					.getDrawable(R.drawable.check_jiancang_zengjin_night);
			img_on.setBounds(0, 0, img_on.getMinimumWidth(),
					img_on.getMinimumHeight());
			cb.setCompoundDrawables(img_on, null, null, null);
			LinearLayout line = (LinearLayout) view
					.findViewById(R.id.popbuy_line);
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

			TextView yuetv = (TextView) view
					.findViewById(R.id.buy_bottom_yue_tv);
			TextView bzjtv = (TextView) view
					.findViewById(R.id.buy_bottom_baozhengjin_tv);
			TextView numtv = (TextView) view
					.findViewById(R.id.buy_bottom_tv_num_tv);
			TextView xjtv = (TextView) view
					.findViewById(R.id.pop_buy_tv_xinajia_tv);
			TextView dctv = (TextView) view
					.findViewById(R.id.pop_buy_tv_diancha_tv);
			TextView cbzytv = (TextView) view.findViewById(R.id.pop_buy_cb_zy);
			TextView cbzstv = (TextView) view.findViewById(R.id.pop_buy_cb_zs);
			TextView sxftv = (TextView) view
					.findViewById(R.id.buy_bottom_shouxufei_tv);// 手续费
			TextView tvpr = (TextView) view
					.findViewById(R.id.buy_bottom_price_tv);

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

			sb_zss.setProgressDrawable(getResources().getDrawable(
					R.drawable.seekbar_progressbar_night));
			sb_zss.setThumb(getResources().getDrawable(
					R.drawable.sb_default_night));
			sb_zys.setProgressDrawable(getResources().getDrawable(
					R.drawable.seekbar_progressbar_night));
			sb_zys.setThumb(getResources().getDrawable(
					R.drawable.sb_default_night));
		}

		// Keeps the count within numMax and refreshes the totals on every edit. Above numMax a
		// toast names the cause (funds when numMax equals numVal, otherwise the allowance) and the
		// text becomes numMax; that setText runs this watcher again, which then finds num equal to
		// numMax and stops.
		edtcount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

				int num;
				// An empty field leaves the totals unchanged; a count below 1 skips the clamp but
				// still recomputes.
				if (!edtcount.getText().toString().equals("")) {
					num = Integer.valueOf(edtcount.getText().toString());
					if (num >= 1) {
						if (num > numMax) {
							if (numMax == numVal) {
								ActivityUtil.showToast(mContext, "用户余额不足");
							} else {
								ActivityUtil.showToast(mContext, "超出可购买数量");
							}
							num = numMax;
							edtcount.setText(num + "");
						} else {
							jiancang.setEnabled(true);
						}
					}

					// p_type 0 totals are linear: buyPrice 50 and a count of 3 show 150.
					if (p_type == 0) {
						baozhengjin.setText(buyPrice
								* Integer.parseInt(edtcount.getText()
										.toString()) + "");
						shouxufei.setText(StringUtils.toFloats(Integer
								.parseInt(edtcount.getText().toString())
								* buyServiceFee));
					} else {

						// p_type 1 per-count cost uses the et_xianjia price when cb_xianjia is
						// checked, otherwise flprice plus spreadCount for "U" and flprice for "D".
						// For example flprice 400, spreadCount 6, buyPrice 10, unitValue 1: 406 ×
						// 10 × 0.01 × 1 = 40.6 per count, and a count of 3 shows 121.8.
						String xj = et_xianjia.getText().toString().trim();
						// An empty et_xianjia counts as 0 in this calculation.
						if (StringUtils.isEmptyOrNull(xj)) {
							xj = "0";
						}

						if (buyDir.equals("U")) {
							if (cb_xianjia.isChecked()) {
								baozj = Integer.valueOf(xj) * buyPrice * 0.01
										* unitValue;
								shouxf = Integer.valueOf(xj) * buyServiceFee
										* 0.01 * unitValue;
							} else {

								baozj = (flprice + spreadCount) * buyPrice
										* 0.01 * unitValue;
								shouxf = (flprice + spreadCount) * buyServiceFee
										* 0.01 * unitValue;
							}
							baozhengjin
									.setText(StringUtils.todouble(baozj
											* Integer.parseInt(edtcount
													.getText().toString())));
							shouxufei
									.setText(StringUtils.todouble(shouxf
											* Integer.parseInt(edtcount
													.getText().toString())));
						} else {
							if (cb_xianjia.isChecked()) {
								baozj = Integer.valueOf(xj) * buyPrice * 0.01
										* unitValue;
								shouxf = Integer.valueOf(xj) * buyServiceFee
										* 0.01 * unitValue;
							} else {
								baozj = (flprice) * buyPrice * 0.01 * unitValue;
								shouxf = (flprice) * buyServiceFee * 0.01
										* unitValue;
							}
							baozhengjin
									.setText(StringUtils.todouble(baozj
											* Integer.parseInt(edtcount
													.getText().toString())));
							shouxufei
									.setText(StringUtils.todouble(shouxf
											* Integer.parseInt(edtcount
													.getText().toString())));
						}

					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

	}

	/**
	 * 初始化弹框控件
	 * @param pop 实际为布局
	 */
	private void initPopBottomView(View pop) {
		// Binds the sheet's views into fragment fields, so those fields always point at the newest
		// sheet; GetPrice and OnClickList write through them.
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
		// Toggles the ticket list below the ticket row.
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
		// et_xianjia stays unfocusable until cb_xianjia is checked.
		et_xianjia.setFocusable(false);
		et_diancha.setFocusable(true);

		ll_xinajia =(LinearLayout)pop.findViewById(R.id.pop_buy_xianjia_ll);
		ll_shijia =(LinearLayout)pop.findViewById(R.id.pop_buy_shijian_ll);

		tv_shijia_price=(TextView) pop.findViewById(R.id.pop_buy_shijia_price);

		textView =(TextView) pop.findViewById(R.id.buy_bottom_yue_tv);

		// p_type 1 shows the ll_da block with the et_xianjia row; other types show ll_wei with the
		// tv_shijia_price row and the plain jiancang background.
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

		// No ordering while xiushi reads 休市, the text GetPrice sets on result 888.
		if(xiushi.getText().equals("休市")){
			jiancang.setEnabled(false);
		}else{
			jiancang.setEnabled(true);
		}

		// Copies the selected item's name into the sheet.
		btdanjia.setText(danjia.getText().toString()+"");

		Log.e("balance",""+"balance="+balance);
		if(balance==null){
			yue.setText(getResources().getString(R.string.default_text));
		}else{
			yue.setText(String.valueOf(balance));
		}
		// Each sheet starts paying from balance; cb switches to giftBalance.
		payTypes="0";

		cb.setOnCheckedChangeListener(new onCheckBoxCheckedListtener());
		cb_xianjia.setOnCheckedChangeListener(new onCheckBoxCheckedListtener());
		cb_diancha.setOnCheckedChangeListener(new onCheckBoxCheckedListtener());

		// Initial value is the bar's progress from the layout plus 20.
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

				// Snaps to tens and adds 20: progress 37 gives 37/10 = 3, then 30 + 20 = 50. The
				// int division happens before Math.round, so the value rounds down, and the result
				// is never below 20.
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
				// Snaps down to tens with no offset, but 1 to 19 become 20: progress 15 gives 10
				// and then 20, progress 5 gives 0 and then 20, and only progress 0 stays 0, which
				// shows the default thumb.
				sb_zy =(Math.round(progress/10))*10;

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

		// Warns while typing when the et_xianjia price is empty or outside limit_low..limit_high;
		// the check that blocks an order is in the jiancang handler.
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
				int num_xj =Integer.valueOf(xianjia_s);
				if(!(limit_low<=num_xj&&limit_high>=num_xj)){
					ActivityUtil.showToast(getActivity(),"输入价格不符合，请重新输入！");return;
				}
			}
		});

		// Stores the value only when it is 0 to 15; an out-of-range entry keeps the previous
		// diancha_s, and clearing the field resets it to "0".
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
				if(StringUtils.isEmptyOrNull(dianc)){
					diancha_s="0";
				}else{
					int dian =Integer.valueOf(dianc);
					if(dian>=0&&dian<=15){
						diancha_s =dianc;
					}else{
						ActivityUtil.showToast(getActivity(),"点差范围0-15，请重新输入");
					}
				}
			}
		});
	}

	/**
	 * Indicator menu, as wide as its anchor; picks are handled in OnClickList, which updates
	 * zhibiaotitle and both chart titles.
	 */
	private void showPopWindowzhibiao() {
		View parent1 = LayoutInflater.from(getActivity()).inflate(R.layout.spinner_zhibiao, null);
		popupWindow = new PopupWindow(parent1, choicezhibiaos.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(choicezhibiaos, 0, 2);
		zhibiao1 = (TextView) parent1.findViewById(R.id.spinner_zhibiao1);
		zhibiao2 = (TextView) parent1.findViewById(R.id.spinner_zhibiao2);
		zhibiao3 = (TextView) parent1.findViewById(R.id.spinner_zhibiao3);
		zhibiao4 = (TextView) parent1.findViewById(R.id.spinner_zhibiao4);
		zhibiaochengjiao = (TextView) parent1.findViewById(R.id.spinner_zhibiaochengjiao);

		// The volume entry is hidden in time mode.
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

	/** 弹出商品选择框 */
	private void showPopView() {
		// 加载弹出框的布局
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_listview, null);
		// Full-screen item picker for the current category; it needs listinfos, which the danjia
		// click checks before calling.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 设置背景颜色
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置popwindow出现和消失动画
		popupWindow.setAnimationStyle(R.style.MyPopStyleBottom);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		pop_ll = (LinearLayout) view.findViewById(R.id.pop_lv_bg);
		// Alpha 100 of 255 on the background behind the list.
		pop_ll.getBackground().setAlpha(100);
		// 得到listView组件
		pop_lv = (ListView) view.findViewById(R.id.pop_listview);
		// 给listView设置数据适配器
		PopLvAdapter lv_adapter = new PopLvAdapter(
				listinfos.getItemList(), getActivity());
		pop_lv.setAdapter(lv_adapter);
		// 给listView设置条目的点击事件
		pop_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// For category 1 the title suffix depends on the item id: ids 4, 5 and 6 get one
				// suffix and all other ids another.
				if (flag == 1) {
					// 得到商品名的id
					String itemid = listinfos.getItemList()
							.get(position).getItemId();
					// 如果等于这几个 就是桶
					if (itemid.equals("4") || itemid.equals("5")
							|| itemid.equals("6")) {
						titles.setText(listinfos.getName() + "(桶)");
					} else {
						titles.setText(listinfos.getName() + "(吨)");
					}
				}
				// 给自选商品的标题赋值
				title = listinfos.getItemList().get(position)
						.getName();
				danjia.setText(title);

				// Copies every per-item value used by the sheet and the orders, so they all
				// describe the same item.
				buyPrice = listinfos.getItemList().get(position)
						.getPrice();
				buylimit = listinfos.getItemList().get(position)
						.getBuyLimit();
				itemId = listinfos.getItemList().get(position)
						.getItemId();
				p_type = listinfos.getItemList().get(position).getType();
				unitValue = listinfos.getItemList().get(position)
						.getUnitValue();
				spreadCount = listinfos.getItemList().get(position)
						.getSpreadCount();
				ratio = listinfos.getItemList().get(position).getRatio();
				floatLimit = listinfos.getItemList().get(position)
						.getFloatLimit();
				buyServiceFee = listinfos.getItemList().get(position)
						.getBuyServiceFee();

				// Without an item id the zixuan toggle is hidden; otherwise its state comes from
				// sp and defaults to the add state.
				if (StringUtils.isEmptyOrNull(itemId))
					buyaddlin.setVisibility(View.GONE);
				else {
					// 有商品id时显示自选标志
					buyaddlin.setVisibility(View.VISIBLE);
					/** 检索SharePreferences里是否有itemId 如果有就直接看是+还是- */
					if (sp.contains(itemId)) {
						/** 判断是否添加或删除 */
						if (sp.getString(itemId, "").equals("+")) {
							zixuan.setBackgroundResource(R.drawable.zixuan_add);
							tvadd.setText(getResources().getString(
									R.string.add_zixuan));
						} else {
							zixuan.setBackgroundResource(R.drawable.zixuan_delete);
							tvadd.setText(getResources().getString(
									R.string.del_zixuan));
						}
					} else {
						// 如果没有添加状态就显示添加
						zixuan.setBackgroundResource(R.drawable.zixuan_add);
						tvadd.setText(getResources().getString(
								R.string.add_zixuan));
					}
				}

				// Reloads the chart for the current mode; in time mode through GetPrice with
				// isjinkai set.
				if (type.equals("time")) {
					isjinkai = true;
					new GetPrice(mContext, lincode).execute();
					my_charts_timeop.setTitle("MACD");
				} else {
					new GetLineData(mContext, lincode, type, klinenum, "0",
							type, kchartsview5op, my_charts_timeop, buyview,
							ll, time, open, close, hi, low, rata, p_type,
							ratio).execute();
					kchartsview5op.setTitle(zhibiaotitle);
				}

				popupWindow.dismiss();

			}

		});

		/** 当popupwindow 获取焦点点击外部 销毁popgindow */
		view.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});

		TextView tv = (TextView) view.findViewById(R.id.pop_listview_quxiao);
		String night = PreferenceHelper.SavaModel(mContext);
		if (night.equals("night")) {
			tv.setBackgroundResource(R.drawable.pop_choice_selector_night);
		}
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});

		// 弹出的view 依附的view 基于那个view的位置弹出 他的坐标 他的gravity
		popupWindow.showAtLocation(danjia, Gravity.BOTTOM, 0, 0);

	}

	/** 显示下拉列表选择框 */
	private void showPopWindow() {

		// 加载弹出框的布局
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.spinner_item, null);

		// buytimes menu; its entries set type to kmi1, kmi5, kmi15, kmi30 or kh1 in OnClickList
		// and reload the K chart.
		popupWindow = new PopupWindow(view, buytimes.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		// 设置背景颜色
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(buytimes, 0, 2);

		LinearLayout lines = (LinearLayout) view.findViewById(R.id.spinneritem);
		spinner1 = (TextView) view.findViewById(R.id.spinner_text1);
		spinner5 = (TextView) view.findViewById(R.id.spinner_text5);
		spinner15 = (TextView) view.findViewById(R.id.spinner_text15);
		spinner30 = (TextView) view.findViewById(R.id.spinner_text30);
		spinner60 = (TextView) view.findViewById(R.id.spinner_text60);
		String night = PreferenceHelper
				.SavaModel(getActivity());

		if (night.equals("night")) {
			lines.setBackgroundResource(R.drawable.pop_night);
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
			spinner15
					.setBackgroundResource(R.drawable.tv_choice_selector_night);
			spinner30
					.setBackgroundResource(R.drawable.tv_choice_selector_night);
			spinner60
					.setBackgroundResource(R.drawable.tv_choice_selector_night);

		}
		// 设置监听
		spinner1.setOnClickListener(new OnClickList());
		spinner60.setOnClickListener(new OnClickList());
		spinner5.setOnClickListener(new OnClickList());
		spinner15.setOnClickListener(new OnClickList());
		spinner30.setOnClickListener(new OnClickList());
		spinner60.setOnClickListener(new OnClickList());

		/** 当popupwindow 获取焦点点击外部 销毁popgindow */
		view.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
					StringUtils.setImgBackground(mContext, img_min_up,
							R.drawable.img_buy_down);
				}

				return false;
			}
		});

	}

	/** 显示抵用券选择框 */
	private void showTicketPop() {
		// 加载弹出框的布局
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_ticket_list, null);
		// Ticket list as wide as the ticket row; a pick stores its id in ticketId, and the cancel
		// entry sets "0" for no ticket.
		pop_ticket = new PopupWindow(view, ticket_ll.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		// 设置背景颜色
		pop_ticket.setBackgroundDrawable(new BitmapDrawable());

		ticket_bg = (LinearLayout) view.findViewById(R.id.ticket_ll);

		// 得到listView组件
		ticket_lv = (ListView) view.findViewById(R.id.ticket_lv);
		ticket_cancle = (TextView) view.findViewById(R.id.ticket_tv);

		// 判断主题
		String night = PreferenceHelper
				.SavaModel(getActivity());
		if (night.equals("night")) {
			ticket_bg.setBackgroundResource(R.drawable.ll_bg_border_night);
			ticket_cancle
					.setBackgroundResource(R.drawable.tv_choice_selector_night);

		}

		TicketAdapter ticketAdapter = new TicketAdapter(list_tickets,
				getActivity());
		ticket_lv.setAdapter(ticketAdapter);

		ticket_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ticket_tv.setText(list_tickets.get(position).getValue());
				ticket_tv.setTextColor(getResources().getColor(R.color.ed8927));
				ticket_imgs.setImageResource(R.drawable.ticket_select);
				ticketId = list_tickets.get(position).getTid();// 可用抵用券id
				
				pop_ticket.dismiss();
				ticket_img.setImageDrawable(getResources().getDrawable(
						R.drawable.img_buy_down));
			}
		});
		ticket_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ticket_tv.setText("不使用");
				ticket_tv.setTextColor(getResources().getColor(R.color.blackae));
				ticket_imgs.setImageResource(R.drawable.ticket);// 改变抵用券图标
				ticketId = "0";
				
				pop_ticket.dismiss();
				ticket_img.setImageDrawable(getResources().getDrawable(
						R.drawable.img_buy_down));
			}
		});

		/** 当popupwindow 获取焦点点击外部 销毁popgindow */
		view.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pop_ticket != null && pop_ticket.isShowing()) {
					pop_ticket.dismiss();
					pop_ticket = null;
					ticket_img.setImageDrawable(getResources().getDrawable(
							R.drawable.img_buy_down));
				}

				return false;
			}
		});

		pop_ticket.showAsDropDown(ticket_ll);

	}

	private void showDialogPwd() {
		// Trade password dialog. Once six characters are entered it closes and sends the text
		// encoded by ScreenUtils.encryptBASE64 to CheckDealPwd, whose success places the order.
		dialogPwd = new Dialog(getActivity(), R.style.Theme_Light_Dialog1);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_pwd, null);
		ImageView del = (ImageView) view.findViewById(R.id.dialog_img_del);
		PasswordInputView pwd = (PasswordInputView) view
				.findViewById(R.id.dialog_et_pwd);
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
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String password = s.toString().trim();
				// Fewer than six characters just wait for more input; the dialog has no submit
				// button.
				if (password.length() == 6) {
					dialogPwd.dismiss();// 销毁dialog
					Log.e("buyTypes", "buyTypes=" + buyTypes);
					new CheckDealPwd(getActivity(),
							ScreenUtils.encryptBASE64(password)).execute();
				}
			}
		});

	}

	/** 弹出交易密码错误 */
	private void showDialogPwdError() {
		// Shown when CheckDealPwd fails: the retry entry reopens the password dialog, the other
		// opens ForgetNewActivity with type "1".
		final Dialog dialogPwdforget = new Dialog(mContext,
				R.style.Theme_Light_Dialog1);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_pwd_error, null);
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
				Intent intent = new Intent(getActivity(), ForgetNewActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
	}

	private void switchProduct() {
		// Selects category flag and its first item, copying the same per-item fields as the item
		// picker. flag must index listInfo; nothing happens while the list is empty, as it is
		// between a new GetIetmListData and its response.
		if (listInfo != null && listInfo.size() > 0) {
			listinfos = listInfo.get(flag);
			// 得到商品的代码
			lincode = listInfo.get(flag).getCode();
			
			// Only indexes 0 and 1 set a title; any other index keeps the previous one.
			if (flag == 0)
				titles.setText(listinfos.getName() + "(千克)");
			else if (flag == 1)
				titles.setText(listinfos.getName() + "(桶)");
			danjia.setText(listinfos.getItemList().get(0)
					.getName());
			
			buyPrice = listinfos.getItemList().get(0).getPrice();
			buylimit = listinfos.getItemList().get(0).getBuyLimit();
			itemId = listinfos.getItemList().get(0).getItemId();
			p_type = listinfos.getItemList().get(0).getType();
			unitValue = listinfos.getItemList().get(0).getUnitValue();
			spreadCount = listinfos.getItemList().get(0).getSpreadCount();
			
			ratio = listinfos.getItemList().get(0).getRatio();
			floatLimit = listinfos.getItemList().get(0).getFloatLimit();
			buyServiceFee = listinfos.getItemList().get(0).getBuyServiceFee();
			// A missing key reads as "+", which shows the add state.
			if (sp.getString(itemId, "+").equals("+")) {
				zixuan.setBackgroundResource(R.drawable.zixuan_add);
				tvadd.setText(getResources().getString(R.string.add_zixuan));
			} else {
				zixuan.setBackgroundResource(R.drawable.zixuan_delete);
				tvadd.setText(getResources().getString(R.string.del_zixuan));
			}
			// In time mode a second GetPrice goes out for the same code with isjinkai set, so a
			// price response then also loads the time line.
			new GetPrice(getActivity(), listInfo.get(flag).getCode())
					.execute();

			if (type.equals("time")) {
				isjinkai = true;
				new GetPrice(mContext, lincode).execute();
				my_charts_timeop.setTitle("MACD");
			} else {
				// 请求走势图集合
				new GetLineData(mContext, lincode, type, klinenum, "0", type,
						kchartsview5op, my_charts_timeop, buyview, ll, time,
						open, close, hi, low, rata, p_type,
						ratio).execute();
				kchartsview5op.setTitle(zhibiaotitle);
			}
		}

	}

	/**
	 * EventBus calls this on the main thread. Only position 0 is handled: "timelinetype" reloads
	 * the time line with its overlay labels, "klinetype" the K chart for the current type.
	 */
	public void onEventMainThread(MyKTimeEvent event) {
		int postion = event.getPosition();
		String model = event.getStrtime();
		if (postion == 0) {
			if (model.equals("timelinetype")) {
				new GetLineTime(mContext, lincode, type, klinenum, "0",
						"time", kchartsview5op, my_charts_timeop, buyview, ll,
						buytimeview,myviewtime,myviewprice,myviewrata, strzuoshou,flprice, p_type,ratio).execute();
			} else if (model.equals("klinetype")) {
				new GetLineTime(mContext, lincode, type, klinenum, "0", type,
						kchartsview5op, my_charts_timeop, buyview,ll,
						time,open,close,hi,low,rata, p_type,ratio).execute();

			}
		}
	}

	/**
	 * Theme change: initModel recolors the views, then the chart backgrounds follow "night" or
	 * "day". Any other text, such as the "updateTicket" event OperationOrder posts, still runs
	 * initModel and both setModel calls but leaves the backgrounds.
	 */
	public void onEventMainThread(MyEvent event) {
		  initModel();
		String model = event.getNone();
		if (model.equals("night")) {
			 
			kchartsview5op.setBackGround(R.color.black24);
			my_charts_timeop.setmBackGround(R.color.black24);
		}  else if (model.equals("day")) {
		
		 
			kchartsview5op.setBackGround(R.color.white);
			my_charts_timeop.setmBackGround(R.color.white);
		}
		kchartsview5op.setModel();
		my_charts_timeop.setModel();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops both timer tasks so they post no more messages, then undoes the registration made
		// in onActivityCreated.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		EventBus.getDefault().unregister(this);
	}

/**
 * Fills the sheet's price fields for the item type. For p_type 1 it shows flprice + spreadCount
 * and flprice, sets baozj and shouxf for buyDir, then calls getMaxnum, which needs balance to be
 * non-null as it is right after a successful account response.
 */
private void showdefalut(){
	 if (p_type==1) {// 显示涨跌幅
			zhangprice.setText(""+StringUtils.getInt(String.valueOf(flprice + spreadCount)));
			dieprice.setText(""+StringUtils.getInt(String.valueOf(flprice)));
			if (buyDir.equals("U")) {// 涨
				// Example for "U": flprice 400, spreadCount 6, buyPrice 10, buyServiceFee 1 and
				// unitValue 1 give baozj 40.6 and shouxf 4.06.
				baozj = ((flprice + spreadCount) * buyPrice * 0.01 * unitValue) ;
				shouxf =(flprice + spreadCount)*buyServiceFee*0.01*unitValue;
			}else{
				baozj = (flprice * buyPrice * 0.01 * unitValue) ;
				shouxf = flprice*buyServiceFee*0.01*unitValue;
			}

			getMaxnum();
		} else {
			tv_shijia_price.setText(String.valueOf( flprice ));
		}
}

	  /**
	   * numVal = floor(balance / (baozj + shouxf)) and numMax = min(numVal, buylimit −
	   * countValue); every branch below gives that same minimum. Example: balance 1000, baozj
	   * 40.6, shouxf 4.06 give 22; buylimit 10 and countValue 4 give 6, so numMax is 6. A zero sum
	   * divides to infinity, which the int cast turns into Integer.MAX_VALUE, so the allowance
	   * applies.
	   */
	  private void getMaxnum(){
		// 可买的最大数量
		  numVal=(int)Math.floor(balance/(baozj+shouxf));
		  value=buylimit-countValue;
		 if (cb_xianjia.isChecked()) {// 是限价单
			if (buyDir.equals("U")) {// 涨
				if ( numVal > value) {// 按照设置数字
					numMax= value;
				} else {// 按照可买的数字
					numMax= numVal;
				}
			}else{// 跌
				if ( numVal > value) {// 按照设置数字
					numMax= value;
				} else {// 按照可买的数字
					numMax= numVal;
				}
			}
			
		} else {// 不是限价单
			if (buyDir.equals("U")) {// 涨
				if (numVal > value) {// 按照设置数字
					numMax= value;
				} else {// 按照可买的数字
					numMax= numVal;
				}
			}else{// 跌
				if ( numVal > value) {// 按照设置数字
					numMax= value;
				} else {// 按照可买的数字
					numMax= numVal;
				}
			}
		}

	  }

	/**
	 * Wraps one request parameter; every request class builds its parameter list with it.
	 */
	public NameValuePair getValue(String key, String value) {
		NameValuePair nValuePair = new BasicNameValuePair(key, value);
		return nValuePair;
	}

	/**
	 * Confirm dialog before an order, used for p_type 0 and for p_type 1 inside the window where
	 * the password is skipped.
	 */
	private void showDialog1() {
		dialog = new Dialog(getActivity(), R.style.Theme_Light_Dialog); 
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_item_buy, null);
		pop_cancel = (TextView) view.findViewById(R.id.dialog_cancle);
		pop_ok = (TextView) view.findViewById(R.id.dialog_ok);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();

		pop_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();


			}
		});
		pop_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				// p_type 1 sends buyType "1" with the et_xianjia price when cb_xianjia is checked,
				// otherwise buyType "0" with the shown price and diancha_s; p_type 0 sends the
				// seek-bar values as zy and zs.
				if (p_type == 1) {
					if (cb_xianjia.isChecked()) {
						new OperationOrder(getActivity(),
								StringUtils.setDateTime(), itemId, edtcount
										.getText().toString(), buyDir,
										ticketId, "", "", "1", et_xianjia
								.getText().toString(), payTypes, "0").execute();

					} else {// 市价交易
						new OperationOrder(getActivity(),StringUtils.setDateTime(),itemId, edtcount.getText().toString(), buyDir,ticketId, "", "", "0", curPrice.getText().toString(), payTypes, diancha_s).execute();
					}
				} else {
				      new OperationOrder(getActivity(),StringUtils.setDateTime(),
								itemId, edtcount.getText().toString(),
								buyDir, ticketId, String.valueOf(sb_zy),String.valueOf(sb_zs), "0",
								curPrice.getText().toString(), payTypes, "0")
								.execute();

				}
			}
		});

	}  

	/**
	 * Dialog shown after a p_type 1 order fills at price_jun. The hints show the allowed range:
	 * for "U" edtying above price_jun + floatLimit and edtsun below price_jun − floatLimit,
	 * swapped for "D"; price_jun 400 with floatLimit 5 gives hints >405 and <395 for "U". orderid
	 * and type pass unchanged to ChangOrders.
	 */
	private void showDialogs(final int price_jun, final String orderid, final String type) {

		dialog2 = new Dialog(getActivity(), R.style.Theme_Light_Dialog1);
		initDialogView();
		name.setText(title);
		num.setText(edtcount.getText().toString());
		textprice.setText(new StringBuilder(String.valueOf(price_jun)).toString());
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
       zhisunwatcher= new MyEditTextWacth(mContext, edtsun);
 	   zhiyingwatcher= new MyEditTextWacth(mContext, edtying);
         edtsun.removeTextChangedListener(zhisunwatcher);
         edtsun.addTextChangedListener(zhisunwatcher);
         edtying.removeTextChangedListener(zhiyingwatcher);
         edtying.addTextChangedListener(zhiyingwatcher);
         
		btnsava.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty fields count as 0, meaning that side is not set.
				Float zs,zy;
				if (!StringUtils.isEmptyOrNull(edtsun.getText().toString()) ) {
					zs=Float.valueOf(edtsun.getText().toString());
				}else{
					zs=0f;
				}
				if(!StringUtils.isEmptyOrNull(edtying.getText().toString()) ){
					zy=Float.valueOf(edtying.getText().toString());
				}else{
					zy=0f;
				}
				// For "U": zs alone must be below price_jun − floatLimit, zy alone above price_jun
				// + floatLimit, and with both set each must meet its bound. A failing value shows
				// a toast and returns with the dialog still open; the unset side goes to
				// ChangOrders as "0".
				if (buyDir.equals("U")) {// 涨
					if (zy != 0 || zs != 0 ) {// 不同为0
						if (zy == 0) {//止盈为0
							if (zs != 0) {// 止损不为0
								if (!(zs < price_jun - floatLimit)) {// 止损的 价格 要小于。。。
									ActivityUtil.showToast(mContext, "您输入的止损单价小于最小浮动比率");

									return;
								}
								new ChangOrders(mContext, orderid, edtsun.getText()
												.toString(), "0",type).execute();
							}
						} else if (zs == 0) {//止损为0
							if (zy != 0) {//止盈不为0
								if (zy > price_jun + floatLimit) {
									new ChangOrders(mContext, orderid, "0",edtying.getText().toString(),type).execute();
								} else {
									ActivityUtil.showToast(mContext, "您输入的止盈单价小于最小浮动比率");

									return;
								}

							}
						} else {// 止盈止损都不为0
							if (zy > price_jun + floatLimit && zs < price_jun - floatLimit) {
								// 止盈的价格 要大于
								// 止损的 价格 要小于
								new ChangOrders(mContext, orderid, edtsun
										.getText().toString(), edtying.getText()
										.toString(),type).execute();
							} else {
								ActivityUtil.showToast(mContext, "您输入的止盈止损单价小于最小浮动比率");

								return;
							}
						}
					}
				} else if (buyDir.equals("D")) {// 跌
					// For "D" the bounds swap: zs above price_jun + floatLimit, zy below price_jun
					// − floatLimit.
					if (zy != 0 || zs != 0) {// 不同为0
						if (zy == 0) {//止盈为0
							if (zs != 0) {// 止损不为0
								if (zs > price_jun + floatLimit) {// 止损的 价格 要大于。。。
									new ChangOrders(mContext, orderid, edtsun.getText()
											.toString(), "0",type).execute();

								} else {
									ActivityUtil.showToast(mContext, "您输入的止损单价小于最小浮动比率");
									return;
								}
							}
						} else if (zs == 0) {//止损为0
							if (zy != 0) {//止盈不为0
								if (zy < price_jun - floatLimit) {
									new ChangOrders(mContext, orderid, "0",edtying.getText().toString(),type).execute();

								} else {
									ActivityUtil.showToast(mContext, "您输入的止盈单价小于最小浮动比率");
									return;
								}

							}
						} else {// 止盈止损都不为0
							if (zy < price_jun - floatLimit && zs > price_jun + floatLimit) {
								// 止盈的价格 要小于 止损的 价格 要大于
								new ChangOrders(mContext, orderid, edtsun
										.getText().toString(), edtying.getText()
										.toString(),type).execute();
							} else {
								ActivityUtil.showToast(mContext, "您输入的止盈止损单价小于最小浮动比率");
								return;
							}
						}
					}
				}
				// Reached when both fields are 0 or after a request was sent; ChangOrders also
				// closes dialog2 on success if it is still showing.
				dialog2.dismiss();
			}
		});
	}

	private void initDialogView() {
		// Inflates a fresh view on each call, so the hints and watchers of an earlier dialog do
		// not carry over.
		dView = LayoutInflater.from(getActivity()).inflate(R.layout.copy_dialog_order_queren, null);
		btnsava = (Button) dView.findViewById(R.id.queren_save);
		edtying = (EditText) dView.findViewById(R.id.queren_zhiying);
		edtsun = (EditText) dView.findViewById(R.id.queren_zhisun);
		imgmybuyDir = (ImageView) dView.findViewById(R.id.buy_bottom_zhang_die);
		name = (TextView) dView.findViewById(R.id.dialog_order_name);
		num = (TextView) dView.findViewById(R.id.dialog_order_num);
		textprice = (TextView) dView.findViewById(R.id.dialog_order_price);
	}

	private void showKaihu() {
		// Shown for p_type 0 when accountType is "0" and realName is "0"; confirming opens
		// BindCardActivity with type "0".
		dialog_sm = new Dialog(getActivity(), R.style.Theme_Light_Dialog);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_shiming, null);
		sm_cancel = (TextView) view.findViewById(R.id.dialog_sm_cancle);
		sm_rz = (TextView) view.findViewById(R.id.dialog_sm_ok);
		dialog_sm.setContentView(view);
		dialog_sm.show();

		sm_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_sm.dismiss();

			}
		});
		sm_rz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_sm.dismiss();
				Intent intent = new Intent(getActivity(), BindCardActivity.class);
				intent.putExtra("type", "0");
				startActivity(intent);
			}
		});
	}

	private  void kaihu(final String realName){
		// Shown for p_type 1 when accountType is "0". realName "0" leads to BindCardActivity with
		// type "1", anything else to BindCardOpenAccount; both receive the bank and identity
		// fields from the account response.
		dialog_kaihu = new Dialog(getActivity(), R.style.Theme_Light_Dialog);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_shiming_kaihu, null);
		kaihu_cancel = (TextView) view.findViewById(R.id.dialog_kaihu_cancle);
		kaihu_rz = (TextView) view.findViewById(R.id.dialog_kaihu_ok);
		dialog_kaihu.setContentView(view);
		dialog_kaihu.show();

		kaihu_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_kaihu.dismiss();
				 
			}
		});
		kaihu_rz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 dialog_kaihu.dismiss();
				 if (realName.equals("0")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), BindCardActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("name", userName);
						intent.putExtra("idcard", idCard);
						intent.putExtra("idcard", idCard);
						intent.putExtra("bankCard",bankCard);
						intent.putExtra("bankName",bankName);
						intent.putExtra("bankMobile",bankMobile);
						intent.putExtra("bankProvince",bankProvince);
						intent.putExtra("bankCity",bankCity);
						intent.putExtra("bankCode",bankCode);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(getActivity(), BindCardOpenAccount.class);
						intent.putExtra("type", "1");
						intent.putExtra("name", userName);
						intent.putExtra("idcard", idCard);
						intent.putExtra("idcard", idCard);
						intent.putExtra("bankCard",bankCard);
						intent.putExtra("bankName",bankName);
						intent.putExtra("bankMobile",bankMobile);
						intent.putExtra("bankProvince",bankProvince);
						intent.putExtra("bankCity",bankCity);
						intent.putExtra("bankCode",bankCode);
						startActivity(intent);
					}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// While the fragment is visible, pausing stops the timer the same way hiding does.
		if (getUserVisibleHint()) {
			onHiddenChanged(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resuming a visible fragment goes through the same path as being shown, including a
		// pending isSwitch and a new Timer.
		if (getUserVisibleHint()) {
			onHiddenChanged(false);
		}
	}

	/* 当fragment的可见状态变化时被调用。 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 获取交易账户及资金信息
	 */
	class GetAccountInfo extends HandlerHelp {
		/**
		 * Item id the account data is requested for.
		 */
		String catEntityId;

		public GetAccountInfo(Context context, String catEntityId) {
			super(context);
			this.catEntityId = catEntityId;
		}

		@Override
		public void updateUI() {
			pwd_dialog.dismiss();
			if (accountInfo != null) {
				// Result "0" stores the identity and fund data, then either redirects for the
				// account checks or opens the sheet; "5" clears the saved token, and any other
				// code only shows the server message.
				if (accountInfo.getResultCode().equals("0")) {
					// 用户信息
					userName = accountInfo.getName();
					idCard = accountInfo.getIdnum();
					bankCard = accountInfo.getBankCard();
					bankName = accountInfo.getBankName();
					bankMobile = accountInfo.getBankMobile();
					bankProvince = accountInfo.getBankProvince();
					bankCity = accountInfo.getBankCity();
					bankCode = accountInfo.getBankcode();
					needBindMobile = accountInfo.getNeedBindMobile();// 1 等于需要绑定手机号
					realName = accountInfo.getRealName();
					accountType = accountInfo.getAccountType();// 账户状态；0是正常
					endtime = accountInfo.getTs();

					// 资金信息
					balance = Float.valueOf(accountInfo.getAvailable());// 账户余额
					giftBalance = accountInfo.getGiftBalance();// 体验金
					countValue = accountInfo.getPositionCount();// 未平仓合约数量

					// 是否开户，开户处跳转

					if (accountType.equals("0")) {
						// Only accountType "0" is checked: needBindMobile "1" opens
						// RegisteNewInputActivity; otherwise p_type 1 opens the kaihu dialog, and
						// p_type 0 with realName "0" opens showKaihu. Each of these returns
						// without opening the sheet.
						if (needBindMobile.equals("1")) {
							Intent intent = new Intent(getActivity(), RegisteNewInputActivity.class);
							startActivity(intent);
							return;
						} else {
							if (p_type == 1) {// 开户

								kaihu(realName);
								return;
							} else {
								if (realName.equals("0")) {
									showKaihu();
									return;
								}
							}
						}
					}

					// 体验金
					if (accountInfo.getTickets() != null && accountInfo.getTickets().size() > 0) {
						// Copies the tickets into a new list; an empty or missing list sets
						// list_tickets to null.
						list_tickets = new ArrayList<AccountInfo.Tickets>();
						for (int i = 0; i < accountInfo.getTickets().size(); i++) {
							list_tickets.add(accountInfo.getTickets().get(i));
						}
					} else {
						list_tickets = null;
					}

					// The sheet must exist before choicePaytype, which may write yue and, for
					// p_type 1, reads cb_xianjia through getMaxnum.
					showBottomPopwindow();// 弹框选支付方式界面
					choicePaytype("0");
				} else if (accountInfo.getResultCode().equals("5")) {
					PreferenceHelper.saveToken(getActivity(), "");
					ActivityUtil.showToast(getActivity(), accountInfo.getMsg());
				} else {
					ActivityUtil.showToast(getActivity(), accountInfo.getMsg());
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// run() is called directly, so the Runnable executes on this thread and only the
			// posted message 4 crosses to the Handler; then the account is fetched for catEntityId
			// with a timestamp.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message m = new Message();
					m.what = 4;
					FragDeal.this.handler.sendMessage(m);
				}
			}).run();
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("catEntityId", catEntityId));
			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(list);
			entity.setEntity(AccountInfo.class);
			entity.setType(2);
			entity.setUrl("https://api.trade.example/chsea_app/appClient/appAccount");
			Log.e("url", "https://api.trade.example/chsea_app/appClient/appAccount?ts=" + StringUtils.setDateTime() + "&catEntityId=" + catEntityId);
			accountInfo = (AccountInfo) BaseService.getData(entity);

		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}

	}

	/** The host hands a product code over in lincode (with isSwitch); flag follows it to that category. */
	private void flagOfLincode() {
		// The last category whose code equals lincode wins; with no match, or with listInfo null,
		// flag keeps its value.
		for (int i = 0; listInfo != null && i < listInfo.size(); i++) {
			if (listInfo.get(i).getCode().equals(lincode)) {
				flag = i;
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} else {

			if (isSwitch) {
				flagOfLincode();
				switchProduct();
				isSwitch = false;
			}
			if (timer == null) {
				timer = new Timer();
				MyTask myTask = new MyTask();
				MyTimeTask sink = new MyTimeTask();
				timer.schedule(myTask, 2000, 5000);
				timer.schedule(sink, 1000, 1000);
			}

		}

	}

	/**
	 * 验证交易密码是否正确
	 */
	class CheckDealPwd extends HandlerHelp {
		/**
		 * Encoded password passed in by showDialogPwd.
		 */
		String dealPwd;

		public CheckDealPwd(Context context, String dealPwd) {
			super(context);
			this.dealPwd = dealPwd;
		}

		@Override
		public void updateUI() {
			pwd_dialog.dismiss();

			// On result "0" the p_type 1 order is placed as in showDialog1, and the response ts is
			// saved with setHour; later jiancang taps compare it with endtime through isHour to
			// skip the password. Any other result shows the error dialog, and a null response only
			// closes the progress dialog.
			if (dealPwdResq != null) {
				if (dealPwdResq.getResultCode().equals("0")) {
					if (cb_xianjia.isChecked()) {
						new OperationOrder(getActivity(), StringUtils.setDateTime(), itemId,
								edtcount.getText().toString(), buyDir, ticketId, "", "", "1",
								et_xianjia.getText().toString(), payTypes, "0").execute();
					} else {
						new OperationOrder(getActivity(), StringUtils.setDateTime(), itemId,
								edtcount.getText().toString(), buyDir, ticketId, "", "", "0",
								curPrice.getText().toString(), payTypes, diancha_s).execute();
					}

					PreferenceHelper.setHour(getActivity(), dealPwdResq.getTs());

				} else {
					showDialogPwdError();
					Log.e("dealPwd", "dealPwd check failed");
				}
			}

		}

		@Override
		public void doTask(Message msg) throws Exception {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message m = new Message();
					m.what = 4;
					FragDeal.this.handler.sendMessage(m);
				}
			}).run();
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("dealPwd", dealPwd));
			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(list);
			entity.setType(2);
			entity.setEntity(DealPwdResq.class);
			entity.setUrl("https://api.trade.example/chsea_app/h5/checkDealPwd");
			dealPwdResq = (DealPwdResq) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			ActivityUtil.showToast(getActivity(), "网络未连接，请检查网络设置！");

		}

	}

	// 获取单价对象的集合
	class GetIetmListData extends HandlerHelp {
		/**
		 * Request type, "2" at every call here; inside this class it hides the fragment's chart
		 * type, so doTask sends this value.
		 */
		String type;

		public GetIetmListData(Context context, String type) {
			super(context);
			this.type = type;
			// Replaces listInfo at construction, before the request, so switchProduct does nothing
			// until the response refills it.
			listInfo = new ArrayList<ItemListResponse.Categories>();
		}

		@Override
		public void updateUI() {

			if (itemListResponse != null) {
				// Appends every category, moves flag to the category of lincode, and selects that
				// category's first item, as switchProduct does.
				if (itemListResponse.getResultCode().equals("0")) {
					for (int i = 0; i < itemListResponse.getCategories().size(); i++) {
						listInfo.add(itemListResponse.getCategories().get(i));
					}
					if (listInfo.size() != 0 && listInfo != null) {
						flagOfLincode();
						listinfos = listInfo.get(flag);
						lincode = listInfo.get(flag).getCode();
						title = listInfo.get(flag).getName();
						if (flag == 0) {

							titles.setText(title + "(千克)");
						} else if (flag == 1) {

							titles.setText(title + "(桶)");
						}
						danjia.setText(listinfos.getItemList().get(0).getName());
						buyPrice = listinfos.getItemList().get(0).getPrice();
						buylimit = listinfos.getItemList().get(0).getBuyLimit();

						itemId = listinfos.getItemList().get(0).getItemId();
						p_type = listinfos.getItemList().get(0).getType();
						unitValue = listinfos.getItemList().get(0).getUnitValue();

						spreadCount = listinfos.getItemList().get(0).getSpreadCount();
						ratio = listinfos.getItemList().get(0).getRatio();
						floatLimit = listinfos.getItemList().get(0).getFloatLimit();
						buyServiceFee = listinfos.getItemList().get(0).getBuyServiceFee();
						// Hidden until the item id check below, which returns early without an id
						// and then also skips the zixuan icon update.
						buyaddlin.setVisibility(View.GONE);

						new GetPrice(getActivity(), listInfo.get(flag).getCode()).execute();

						if ((StringUtils.isEmptyOrNull(itemId))) {
							buyaddlin.setVisibility(View.GONE);
							return;
						}else{
							buyaddlin.setVisibility(View.VISIBLE);
						}
						if (sp.contains(itemId)) {
							if (sp.getString(itemId, "").equals("+")) {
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
				} else {

					// Other result codes show the server message; a null response shows a network
					// error toast.
					ActivityUtil.showToast(getActivity(), itemListResponse.getMsg());
				}

			} else {
				ActivityUtil.showToast(getActivity(), "网络错误，请检查网络");
			}

		}

		@Override
		public void doTask(Message msg) throws Exception {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("type", type));
			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(list);
			entity.setType(2);
			entity.setEntity(ItemListResponse.class);
			entity.setUrl("http://api.trade.example/chsea_app/appClient/itemList");
			itemListResponse = (ItemListResponse) BaseService.getData(entity);

		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			ActivityUtil.showToast(getActivity(), "网络未连接，请检查网络设置");
		}

	}

	class ChangOrders extends HandlerHelp {
		/**
		 * One update for an existing order: zhisun and zhiying are prices or "0" for an unset
		 * side, and type is "0" for a txid order and "1" for a planid order.
		 */
		String orderid;
		String zhisun;
		String zhiying;
		String type;
		String strzs;
		String strzy;

		public ChangOrders(Context context, String orderid, String zhisun, String zhiying, String type) {
			super(context);
			this.orderid = orderid;
			this.zhisun = zhisun;
			this.zhiying = zhiying;
			this.type = type;

		}

		@Override
		public void updateUI() {

			// Shows the server message either way and closes dialog2 on success if it is still
			// open; a null response shows a network toast.
			if (respMsg != null) {
				if (respMsg.getResultCode().equals("0")) {
					ActivityUtil.showToast(FragDeal.this.mContext, respMsg.getMsg());
					if (dialog2 != null && dialog2.isShowing()) {
						dialog2.dismiss();
					}

				} else {

					ActivityUtil.showToast(FragDeal.this.mContext, respMsg.getMsg());
				}

			} else {
				ActivityUtil.showToast(FragDeal.this.mContext, "网络连接错误");
			}

		}

		@Override
		public void doTask(Message msg) throws Exception {
			// type here is the ChangOrders field, not the chart type.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("orderid", orderid));
			list.add(getValue("zy", zhiying));
			list.add(getValue("zs", zhisun));
			list.add(getValue("type", type));

			RequestEntity entity = new RequestEntity();
			entity.setContext(FragDeal.this.mContext);
			entity.setList(list);
			entity.setType(2);
			entity.setEntity(RespMsg.class);
			entity.setUrl("http://api.trade.example/chsea_app/appClient/updateOrder");
			respMsg = (RespMsg) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			ActivityUtil.showToast(getActivity(), "获取数据失败，请检查网络设置");
		}
	}

/**
 * Price request for one category code. Its response updates the quote labels, the order sheet
 * while it is open, and, once after a mode or item change, loads the time line.
 */
class GetPrice extends HandlerHelp{

	String code;
	public GetPrice(Context mContext,String code) {
		super(mContext);
		this.code = code;
	}
	@Override
	public void updateUI() {
		// A null response leaves every field and label as it was; the next poll tries again.
		if(priceResp==null){
			return;
		}
		if(priceResp.getResultCode().equals("0")){
			// A successful price switches the label back from 休市, the text set on result 888.
			if(xiushi.getText().equals("休市")){
				xiushi.setText("交易中");
			}
			if (priceResp.getDirection().equals("U")) {
			    curPrice.setTextColor(mContext.getResources().getColor(R.color.redfe6a));
			}else {
				curPrice.setTextColor(mContext.getResources().getColor(R.color.green34));
			}
			// flprice, the value the sheet and the charts use, is the server price times ratio.
			flprice = priceResp.getPrice()*ratio;
			strjinkai =""+priceResp.getTodayOpen();
			strtime = priceResp.getPosition();
			hiprice = Float.valueOf(priceResp.getHighest());
			lowprice = Float.valueOf(priceResp.getLowest());
			//涨跌幅 ==0 不走
			if (priceResp.getLastClose() == 0) {
				rate.setText("---");
			}else{
				// Percent change of the raw prices: price 404 and previous close 400 give (404 −
				// 400) / 400 × 100 = 1, shown with a "+" prefix. A previous close of 0 shows "---"
				// and keeps the old floatrate.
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
			// p_type 0 with code "Ag" shows whole numbers through getInt, with curPrice from the
			// raw price and the other four labels scaled by ratio; other codes show the scaled
			// floats.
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
				// For p_type 0 the previous close and open kept for the charts are the raw server
				// values.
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
				// p_type 1 shows every value scaled by ratio as a whole number and keeps chajia in
				// scaled units.
				curPrice.setText(""+StringUtils.getInt(priceResp.getPrice()*ratio+""));
				zuoshou.setText(""+StringUtils.getInt(String.valueOf(priceResp.getLastClose()*ratio)));
				strzuoshou = StringUtils.getInt(String.valueOf(priceResp.getLastClose()*ratio))+"";
				strjinkai = StringUtils.getInt(String.valueOf(priceResp.getTodayOpen()*ratio))+"";
				jinkai.setText(StringUtils.getInt(String.valueOf(priceResp.getTodayOpen()*ratio))+"");
				high.setText(StringUtils.getInt(String.valueOf(Float.valueOf(priceResp.getHighest())*ratio))+"");
				lowest.setText(StringUtils.getInt(String.valueOf(Float.valueOf(priceResp.getLowest())*ratio))+"");
				chajia = priceResp.getPrice()*ratio - priceResp.getLastClose()*ratio;
				if (chajia < 0) {
					floateValue.setTextColor(mContext.getResources().getColor(R.color.green34));
					floateValue.setText(""+StringUtils.getInt(String.valueOf(chajia)));
				}else{
					floateValue.setTextColor(mContext.getResources().getColor(R.color.redfe6a));
					floateValue.setText("+"+StringUtils.getInt(String.valueOf(chajia)));
				}
			}
			// While the sheet is open its prices follow each poll: zhangprice = price × ratio +
			// spreadCount and dieprice = price × ratio.
			if(pop_buy != null && pop_buy.isShowing()){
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
						// Band around the direction's reference price: price 400, ratio 1,
						// spreadCount 6 and floatLimit 5 give 406 for "U" and a band of 401 to
						// 411. Integer.valueOf needs the getInt text to be an integer string.
						limit_low = Integer.valueOf(zhangprice.getText().toString())-floatLimit;
						limit_high = Integer.valueOf(zhangprice.getText().toString())+floatLimit;
						et_limit_min.setText(String.valueOf(limit_low));
						et_limit_max.setText(String.valueOf(limit_high));
					}else{
						limit_low = Integer.valueOf(dieprice.getText().toString())-floatLimit;
						limit_high = Integer.valueOf(dieprice.getText().toString())+floatLimit;
						et_limit_min.setText(String.valueOf(limit_low));
						et_limit_max.setText(String.valueOf(limit_high));
					}
					// Totals and numMax are refreshed only when both the count and et_xianjia have
					// text, using the same per-count rules as the count watcher.
					if(!StringUtils.isEmptyOrNull(edtcount.getText().toString().trim()) && !StringUtils.isEmptyOrNull(et_xianjia.getText().toString().trim())){
						if(buyDir.equals("U")){
							if(cb_xianjia.isChecked()){
								baozj = Integer.valueOf(et_xianjia.getText().toString()) * buyPrice*0.01*unitValue;
								shouxf = Integer.valueOf(et_xianjia.getText().toString()) *buyServiceFee*0.01*unitValue;
							}else{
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
						baozhengjin.setText(StringUtils.todouble(baozj*Integer.parseInt(edtcount.getText().toString())));
						shouxufei.setText(StringUtils.todouble(shouxf*Integer.parseInt(edtcount.getText().toString())));
						getMaxnum();
					}
				}
			}
			// One-shot time-line load with the fresh close, price and open.
			if (isjinkai) {
				new GetLineData(mContext,lincode,type,klinenum,"0",type,kchartsview5op, my_charts_timeop,buyview,ll,buytimeview,myviewtime,myviewprice,myviewrata,strzuoshou,flprice,p_type,ratio,strjinkai).execute();
				isjinkai = false;
			}
			return;
		}
		// Result 888 sets xiushi to 休市 and cancels the timer, which stops both the price poll and
		// the clock until onHiddenChanged or onResume starts a new one.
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
		// Sends the chart mode as kType with the code and a timestamp.
		List<NameValuePair> listPrice = new ArrayList<NameValuePair>();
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

	/**
	 * 点击事件
	 */
	class OnClickList implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// One listener class shared by the sheet buttons, the switch popup, the buytimes menu
			// and the indicator menu, dispatched on view id.
			switch (v.getId()) {
			case R.id.buy_maizhang_bottom:// 买涨
				String token1 = PreferenceHelper.getToken(mContext);
				if (StringUtils.isEmptyOrNull(token1)) {
					Intent mIntent = new Intent(mContext, LoginNewActivity.class);	// 登录界面
					mContext.startActivity(mIntent); 
				} else {
					// buyDir changes before any check below, so it stays changed even when
					// et_xianjia is empty and the case returns early.
					buyDir = "U";
						
					/** 保证金   */
					if(p_type==1){
						// Same per-count rules as the count watcher; an empty count counts as 0
						// here through toIntt.
						if(cb_xianjia.isChecked()){
							// 限价 输入的 单价
							String xj = et_xianjia.getText().toString().trim();	
							if(StringUtils.isEmptyOrNull(xj)){
								ActivityUtil.showToast(mContext, "请输入限价单价格");
								return;
							}
							baozj =(Integer.valueOf(xj) * buyPrice * 0.01) *unitValue;
							//手续费
							shouxf=Integer.valueOf(xj)* buyServiceFee * 0.01 *unitValue;
						}else{
							baozj = (flprice + spreadCount) * buyPrice* 0.01 * unitValue;
							shouxf = (flprice + spreadCount) * buyServiceFee * 0.01 * unitValue;
						}
						
						// baozj and shouxf hold per-lot values, times the lot field (empty counts
						// as 0). With 3 lots, the 400.6 above shows as 1201.8.
						baozhengjin.setText(StringUtils.todouble(baozj * StringUtils.toIntt(edtcount.getText().toString(), 0)));
						 shouxufei.setText(StringUtils.todouble(shouxf * StringUtils.toIntt(edtcount.getText().toString(), 0)));
					}else{
						
						 // Fixed amounts per count: buyPrice and buyServiceFee times the count.
						 baozhengjin.setText(buyPrice * StringUtils.toIntt(edtcount.getText().toString(), 0)+"");
						 shouxufei.setText(StringUtils.toFloats(StringUtils.toIntt(edtcount.getText().toString(), 0)*buyServiceFee));
					}
					
					
					
					dieprice.setTextColor(getResources().getColor(R.color.blackae));
					tv_die.setTextColor(getResources().getColor(R.color.blackae));

					tv_zhang.setTextColor(getResources().getColor(R.color.redfd));
					zhangprice.setTextColor(getResources().getColor(R.color.redfd));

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
					// Mirror of the "U" case, with flprice alone as the reference when cb_xianjia
					// is unchecked.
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
							baozj = flprice * buyPrice* 0.01 * unitValue;
							shouxf = flprice * buyServiceFee * 0.01 * unitValue;
						}
						//保证金
						baozhengjin.setText(StringUtils.todouble(baozj * StringUtils.toIntt(edtcount.getText().toString(), 0)));
						//手续费
						 shouxufei.setText(StringUtils.todouble(shouxf * StringUtils.toIntt(edtcount.getText().toString(), 0)));
					}else{
						//保证金
						 baozhengjin.setText(buyPrice * StringUtils.toIntt(edtcount.getText().toString(), 0)+"");
						//手续费
						 shouxufei.setText(StringUtils.toFloats(StringUtils.toIntt(edtcount.getText().toString(), 0)*buyServiceFee));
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
				// The three count buttons need an et_xianjia price while cb_xianjia is checked,
				// and each refreshes numMax through choicePaytype first.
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
					// Never goes below 0; setting the text runs the count watcher, which updates
					// the totals.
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
				
				choicePaytype(payTypes);
				// Fills the count with numMax; the watcher then updates the totals.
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
				
				choicePaytype(payTypes);
				// Adds one, clamped to numMax with the same toasts as the watcher.
				int addnum = StringUtils.toIntt(edtcount.getText().toString(), 0)+1;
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
				// Final checks before an order: a non-zero count, an et_xianjia price inside
				// limit_low..limit_high when cb_xianjia is checked, and a value of 0 to 15 when
				// cb_diancha is checked.
				String countNum = edtcount.getText().toString();
				if (StringUtils.isEmptyOrNull(countNum) || Integer.valueOf(countNum) == 0) {
					ActivityUtil.showToast(mContext, "请输入购买手数");
				} else {
					if (StringUtils.isEmptyOrNull(buyDir)) {
						ActivityUtil.showToast(mContext, "请选择交易方向");
					}
					
					if(cb_xianjia.isChecked()){
						if(StringUtils.isEmptyOrNull(et_xianjia.getText().toString().trim())){
							ActivityUtil.showToast(mContext, "请输入限价单价格");
							return;
						}
						int num_xj = Integer.valueOf(et_xianjia.getText().toString());
						if(limit_low > num_xj 
								||  limit_high < num_xj ){
							ActivityUtil.showToast(getActivity(), "输入价格不符合，请重新输入！");
							return;
						}
					}
				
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
					
					// p_type 1 asks for the password unless a stored hour exists and
					// isHour(endtime, hour) holds, in which case the confirm dialog is enough; if
					// isHour throws, the trace is printed and no dialog opens. p_type 0 always
					// goes to the confirm dialog.
					if(p_type==1){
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
				// Switch popup entries pick category 0 or 1.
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
				// buytimes entries set type, show the entry's text in buytime and reload the K
				// chart.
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

				// Indicator entries store the title and pass it to both charts.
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

class onCheckBoxCheckedListtener implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			// Handles the three sheet checkboxes by view id.
			switch (buttonView.getId()) {
			case R.id.pop_buy_cb://是否使用赠金
				// cb needs a token; each change resets the count to 0, shows the chosen funds in
				// yue, sets payTypes and recomputes numMax.
				if(StringUtils.isEmptyOrNull(PreferenceHelper.getToken(mContext))){
					Intent mIntent=new Intent(mContext,LoginNewActivity.class);
					mContext.startActivity(mIntent);
				}else{
				if(isChecked){
					textView.setText("可用赠金：");
					edtcount.setText("0");
					yue.setText(""+giftBalance);
					payTypes="1";
					choicePaytype(payTypes);
					
				}else{
					textView.setText("可用余额：");
					edtcount.setText("0");
					yue.setText(balance+"");
					payTypes="0";
					
					choicePaytype(payTypes);
					
				}
				}
				break;
			case R.id.cb_xianjia:
				// Checking cb_xianjia resets the count, clears and locks cb_diancha, sets buyTypes
				// "1" and moves focus to et_xianjia. Clearing et_diancha runs its watcher, which
				// resets diancha_s to "0".
				if(isChecked){
					
					edtcount.setText("0");
					et_diancha.setText("");
					buyTypes="1";//1为选中，就是限价买，否则不是
					cb_diancha.setClickable(false);
					cb_diancha.setChecked(false);
					et_xianjia.setFocusable(true);
					et_xianjia.setFocusableInTouchMode(true);
				    et_xianjia.requestFocus();
					et_xianjia.findFocus();
					StringUtils.setButtonBackground(mContext, jiancang, R.drawable.btn_xianjia_selector);//设置背景
					//监仓限价背景白天黑夜两种模式切换
					if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
						et_xianjia.setBackgroundResource(R.drawable.jianang_input_night_click);//夜间
					}else{
						et_xianjia.setBackgroundResource(R.drawable.jiancang_input_click);//日间
					}
					
				}else{
					// Unchecking writes "0" into et_xianjia, which runs its watcher; unless 0 lies
					// within the band, that shows the out-of-range toast.
					edtcount.setText("0");
					buyTypes="0";//0为未选中，普通买
					et_xianjia.setText("0");
					cb_diancha.setClickable(true);
					et_xianjia.setFocusable(false);
					StringUtils.setButtonBackground(mContext, jiancang, R.drawable.btn_jiancang_selector);//设置背景
					//监仓限价背景白天黑夜两种模式切换
					if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
						et_xianjia.setBackgroundResource(R.drawable.jiancang_input_night);//夜间
					}else{
						et_xianjia.setBackgroundResource(R.drawable.jiancang_input);//日间
					}
					
				}
				break;
			case R.id.cb_diancha:
				// et_diancha is editable only while cb_diancha is checked.
				if(isChecked){
					et_diancha.setFocusable(true);
					et_diancha.setFocusableInTouchMode(true);
					et_diancha.requestFocus();
					et_diancha.findFocus();
					//监仓点差背景白天黑夜两种模式切换
					if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
						et_diancha.setBackgroundResource(R.drawable.jianang_input_night_click);//夜间
					}else{
						et_diancha.setBackgroundResource(R.drawable.jiancang_input_click);//日间
					}
					
				}else{
					et_diancha.setFocusable(false);
					//监仓点差背景白天黑夜两种模式切换
					if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
						et_diancha.setBackgroundResource(R.drawable.jiancang_input_night);//夜间
					}else{
						et_diancha.setBackgroundResource(R.drawable.jiancang_input);//日间
					}
					
				}
				break;
			default:

				break;
			}
		}
		
	}

		/**
		 * Places one order with the given parameters. ts is taken from the caller, and the
		 * mContext field here hides the fragment's field of the same name.
		 */
		public class OperationOrder extends HandlerHelp{
			String ts;
			String itemid;
			String count;
			String ticket;
			String zy;
			String zs;
			String dir;
			String buyType;
			String price;
			String payType;
			String spread;
			Context mContext;
			BuyResp buyResp;
			public OperationOrder(Context mContext,String ts,String itemid,String count,String dir,String ticket,String zy,String zs,String buyType,String price,String payType,String spread) {
				super(mContext);
				this.mContext=mContext;
				this.itemid=itemid;
				this.count=count;
				this.dir=dir;
				this.ticket=ticket;
				this.zy=zy;
				this.zs=zs;
				this.buyType=buyType;
				this.price=price;
				this.payType=payType;
				this.ts=ts;
				this.spread=spread;
			
			}
			@Override
			public void updateUI() {
				// On result "0", p_type 1 opens showDialogs with the fill price, using txid and
				// type "0" when buyTypes is "0", or planid and type "1" otherwise; that first case
				// and p_type 0 items other than ids 1 and 4 also post "updateTicket". The sheet
				// closes on success and failure; a null response only closes the progress dialog.
				pwd_dialog.dismiss();
				if(buyResp!=null){
					if(buyResp.getResultCode().equals("0")){
						if(p_type==1){
							
							if(buyTypes.equals("0")){
							showDialogs(buyResp.getPrice(),buyResp.getTxid(),"0");
							EventBus.getDefault().post(new MyEvent("updateTicket"));
							ActivityUtil.showToast(mContext, "购买成功,您获得一张手续费抵扣卷!");
							}else{
								showDialogs(buyResp.getPrice(),buyResp.getPlanid(),"1");
								ActivityUtil.showToast(mContext, "购买成功");	
							}
						}else{
							if(itemid.equals("1")||itemid.equals("4")){
								ActivityUtil.showToast(mContext, "购买成功");
							}else{
							EventBus.getDefault().post(new MyEvent("updateTicket"));
							ActivityUtil.showToast(mContext, "购买成功,您获得一张手续费抵扣卷!");
							}
						}
						if(pop_buy!=null){
							if(pop_buy.isShowing()){
								pop_buy.dismiss();
							}
						}
					  }else{
						ActivityUtil.showToast(mContext, buyResp.getMsg());
						if(pop_buy!=null){
							if(pop_buy.isShowing()){
								pop_buy.dismiss();
							}
						}
					}
					
				}
			}

			@Override
			public void doTask(Message msg) throws Exception {
				// Sends message 4 to the fragment's handler before this request starts, so it is
				// handled while the request is still running.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Message m = new Message();
						m.what=4;
						handler.sendMessage(m);
					}
				}).run();
				// Every field goes out as given; the timestamp is the one captured when the order
				// was built.
				List<NameValuePair> list=new ArrayList<NameValuePair>();
				list.add(getValue("ts",ts));
				list.add(getValue("itemid",itemid));
				list.add(getValue("count",count));
				list.add(getValue("ticket",ticket));
				list.add(getValue("zy",zy));
				list.add(getValue("zs",zs));
				list.add(getValue("dir",dir));
				list.add(getValue("buyType",buyType));
				list.add(getValue("price",price));
				list.add(getValue("payType",payType));
				list.add(getValue("spread",spread));
				// intoType "1" is added only for p_type 0, and the endpoint below also differs by
				// p_type.
				if(p_type==0){
				list.add(getValue("intoType","1"));
				}
				RequestEntity entity=new RequestEntity();
				entity.setContext(mContext);
				entity.setEntity(BuyResp.class);
				entity.setList(list);
				entity.setType(2);
				if(p_type==1){
					entity.setUrl("https://trade.example/app/appClient/appBuy");
					Log.e("buyOrderurl", "https://trade.example/app/appClient/appBuy?"+"ts="+StringUtils.setDateTime()+"&itemid="+itemid+"&count="+count+"&ticket="+ticket+"&zy="+zy+"&zs="+zs+"&buyType="+buyType+"&dir="+dir+"&price="+price+"&payType="+payType+"&intoType="+1);

				}else if(p_type==0){
					entity.setUrl("https://trade.example/app/h5/buy");
					Log.e("buyOrderurl", "https://trade.example/app/h5/buy?"+"ts="+StringUtils.setDateTime()+"&itemid="+itemid+"&count="+count+"&ticket="+ticket+"&zy="+zy+"&zs="+zs+"&buyType="+buyType+"&dir="+dir+"&price="+price+"&payType="+payType);
				}
				  
				buyResp=(BuyResp) BaseService.getData(entity);
			}

			@Override
			public void doTaskAsNoNetWork(Message msg) throws Exception {
				
				
			}
		}
}
