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

/**
 * Trading screen fragment. One Timer drives two repeating jobs, a price refresh and a clock tick,
 * and both hand their work to a main-thread Handler. A horizontal swipe on the chart area toggles
 * flag between 0 and 1 and calls switchProduct.
 */
public class FragDeal extends Fragment implements View.OnClickListener {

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
    private List<ItemListResponse.Categories> listInfo;
    ItemListResponse.Categories listinfos;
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
    private float y;
    private float distantX;
    private float distantY;
    float hiprice, lowprice;
    TextView spinner1,spinner5,spinner15,spinner30,spinner60;

    int floatLimit;
    float floatrate,flprice;
    public int flag = 0;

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
    Dialog pwd_dialog;

    private String accountType;
    Float balance;
    Float giftBalance;
    String bankCard;
    String bankCity;
    String bankCode;
    String bankMobile;
    String bankName;
    String bankProvince;
    private double baozj;
    boolean boolisflag;
    private Button btnsava;
    View btview1;
    View btview2;
    View btview3;
    View btview4;
    String buyDir;
    int buyPrice;
    float buyServiceFee;
    private String buyTypes;
    int buylimit;
    float chajia;
    String codeName;
    DealPwdResq dealPwdResq;
    Handler handler;
    String idCard;
    private ImageView imgmybuyDir;
    boolean isflag;
    String itemId;
    ItemListResponse itemListResponse;
    TextView kaihu_cancel;
    TextView kaihu_rz;
    String klinenum;
    int limit_high;
    int limit_low;
    String lintype;
    String needBindMobile;
    private TextView num;
    int numMax;
    int numVal;
    PopupWindow pop;
    TextView pop_cancel;
    private ListView pop_lv;
    TextView pop_ok;
    PopupWindow pop_ticket;
    PriceResp priceResp;
    String realName;
    RespMsg respMsg;
    int sb_zs;
    private SeekBar sb_zss;
    int sb_zy;
    private SeekBar sb_zys;
    private double shouxf;
    TextView sm_cancel;
    TextView sm_rz;
    private String strjinkai;
    String strtime;
    String strzuoshou;
    private TextView textView;
    Timer timer;
    String title;
    private TextView tv_ag;
    private TextView tv_con;
    private TextView tv_die;
    private TextView tv_zhang;
    private TextView tvadd;
    String type;
    float unitValue;
    String userName;
    private int value;
    View view1;
    View view2;
    View view3;
    View view4;
    View view5;
    View view6;
    View view7;
    String zhibiaotitle;
    private boolean isjinkai = true;
    int p_type = 0;
    int spreadCount = 6;
    float ratio = 1.0F;
    public String lincode = "Ag";
    private int countValue = 0;
    String diancha_s = "0";
    String ticketId = "0";
    boolean isfirstadd = true;
    private String payTypes = "0";
    MyEditTextWacth zhisunwatcher = null;
    MyEditTextWacth zhiyingwatcher = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept as a field so the handler can start GetPrice requests without calling getActivity()
        // each time.
        mContext = getActivity();
        EventBus.getDefault().register(this);
        type = "time";
        zhibiaotitle = "VOL";
        sp = getActivity().getSharedPreferences("Itemid", Context.MODE_PRIVATE);
        editor = sp.edit();
        // initView must run before initData, because initData calls my_charts_timeop.setTitle. The
        // touch listener below also needs line, which initView assigns.
        initView();
        initData();
        // Timer tasks run on the Timer's own background thread. They only post message codes, and
        // all view updates happen in handler.
        timer = new Timer();
        MyTask myTask = new MyTask();
        MyTimeTask myTimeTask = new MyTimeTask();
        // The price job first runs at 3 s and then every 5 s. The clock job first runs at 1 s and
        // then every second.
        timer.schedule(myTask, 3000, 5000);
        timer.schedule(myTimeTask, 1000, 1000);

        // Handler() with no arguments binds to the looper of the calling thread, here the main
        // thread. The handler is assigned after scheduling, which is only safe because the
        // earliest task runs 1 s later. A zero delay could reach handler while it is still null.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0://价格
                        // The chart below gets strtime, flprice, hiprice and lowprice as they
                        // stand when this message is handled.
                        new GetPrice(mContext, lincode).execute();
                        // "time" selects the intraday TimesView. Any other value goes to
                        // KChartsView as the period type.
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
                        // The dialog is built once and reused. Its content view is set again on
                        // every show.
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

        // Only the horizontal distance decides. A move of 10 px or less, or one that is mostly
        // vertical, does nothing.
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

                        // Both directions perform the same toggle, so a left swipe and a right
                        // swipe have the same effect.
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
                        // Returning true, including for ACTION_DOWN, is what makes Android deliver
                        // the later ACTION_UP to this listener.
                        return true;


                    default:
                        break;
                }
                return true;
            }
        });
    }

    Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the view is inflated here. Child lookups wait for onActivityCreated, when this view
        // is attached and reachable through getActivity().findViewById.
        View view = inflater.inflate(R.layout.frag_deal, container, false);
        return view;

    }

    // 设置初始数据
    private void initData() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w1 = dm.widthPixels;
        // Works out how many candles fit across the screen. Eight axis-title widths are reserved,
        // and the rest is divided by the kdp6 resource. For example, with a 1080 px width, an axis
        // size of 20 and kdp6 of 12, the result is (1080 - 160) / 12 = 76. The cast truncates.
        // kdp6 must hold a number, or Float.valueOf throws NumberFormatException.
        int klinnum = (int) ((w1 - GridChart.DEFAULT_AXIS_TITLE_SIZE * 8) / Float.valueOf(getResources().getString(R.string.kdp6)));
        klinenum = String.valueOf(klinnum);
        isflag = false;
        myviewprice = (TextView) getActivity().findViewById(R.id.mytime_price);
        myviewtime = (TextView) getActivity().findViewById(R.id.mytime_time);
        myviewrata = (TextView) getActivity().findViewById(R.id.mytime_rata);
        buytimeview = (RelativeLayout) getActivity().findViewById(R.id.buy_timeview);
        buyaddlin = (LinearLayout) getActivity().findViewById(R.id.frag_deal_zixuan_lin);
        buyaddlin.setOnClickListener(this);
        tvadd = (TextView) getActivity().findViewById(R.id.frag_deal_zixuan_add);

        //获取品种
        new GetIetmListData(getActivity(), "2").execute();
        //查价格
        new GetPrice(mContext, lincode).execute();

        my_charts_timeop.setTitle("MACD");
        // Night styling is applied only after initView has found the views that initModel may
        // restyle.
        if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
            initModel();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Every view is looked up through the activity, which finds the fragment's views only once
        // they are attached. Calling this before onActivityCreated would give null fields.
        llview1 = getActivity().findViewById(R.id.fragdeal_v1);
        llview2 = getActivity().findViewById(R.id.fragdeal_v2);
        llview3 = getActivity().findViewById(R.id.fragdeal_v3);
        llview4 = getActivity().findViewById(R.id.fragdeal_v4);
        llview5 = getActivity().findViewById(R.id.fragdeal_v5);
        llview6 = getActivity().findViewById(R.id.fragdeal_v6);

        img_switch = (ImageView)getActivity().findViewById(R.id.img_switch);
        img_switch.setOnClickListener(this);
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
        // The clock is set right away, so it is not blank until the first tick at 1 s.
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

    long endtime = 0L;

    List<AccountInfo.Tickets> list_tickets = new ArrayList<>();

    View llview1;

    View llview2;

    View llview3;

    View llview4;

    View llview5;

    View llview6;

    /**
     * Posts code 0, which starts a GetPrice request and redraws the active chart.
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
     * Posts code 5, which refreshes the clock text.
     */
    class MyTimeTask extends TimerTask {
        @Override
        public void run() {// run方法定义定时任务具体内容
            Message message = new Message();// 定义一个消息
            message.what = 5;// 消息为什么类型
            handler.sendMessage(message);// 发送消息到Handler
        }

    }

}
