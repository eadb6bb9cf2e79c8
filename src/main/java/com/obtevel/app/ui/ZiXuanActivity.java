/*
 * Shows the user's chosen products as a draggable grid of saved entries read from the local
 * database, with two lists below it built from a server item list and split into type-0 items and
 * all other types. On create it loads the item list once, and a timer then polls a price endpoint
 * every ten seconds. Each price reply rebuilds both bean lists and pushes prices, differences and
 * percentage rates into the list and grid adapters. A broadcast or a finished item-list load
 * rebuilds the grid from the database. Dragging a tile stores the new order and announces it by
 * broadcast, and polling stops on destroy or on reply code 888.
 */
package com.obtevel.app.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.adapters.ZixuanDaAdapter;
import com.obtevel.app.adapters.ZixuanTianjiaAdapter;
import com.obtevel.app.adapters.ZixuanWeiAdapater;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.beans.DaBean;
import com.obtevel.app.beans.GridViewBean;
import com.obtevel.app.beans.ItemListResponse;
import com.obtevel.app.beans.PriceList;
import com.obtevel.app.beans.WeiBean;
import com.obtevel.app.db.DataHelper;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.utils.ZixuanManager;
import com.obtevel.app.widget.DraggableGridViewPager;
import com.obtevel.app.widget.GuideView;
import com.obtevel.app.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is its own click listener for the two help icons and the two more/less icons, and
 * nearly all of its state sits in fields shared by onCreate, the two request helpers and the grid
 * callbacks.
 */
public class ZiXuanActivity extends BaseActivity implements View.OnClickListener {
//The main page of the favorites, including the favorites of Dazong and Weipan.
    List<Float> listprices;
    /**
     * listfloat (price minus last close), listrata (percent change) and direction are parallel to
     * the price list by category index; each GetPrice replaces them with new lists.
     */
    List<Float> listfloat;
    List<Float> listrata;
    List<String> direction;
    private DraggableGridViewPager mDraggableGridViewPager;
    /**
     * produlist holds the grid entries as read from DataHelper; its order is the order that gets
     * written back after a drag.
     */
    private List<GridViewBean> produlist;
    private MyListView dapan_lv, weipan_lv;
    private ImageView img_da, img_wei,dapan_more,weipan_more;
    RelativeLayout rlda,rlwei;
    TextView tvda,tvwei;
    List<Float> lastclose, todaylist;
    /**
     * listInfo holds one entry per server category; index i here lines up with index i of every
     * price list, because the price request sends the category codes in this order.
     */
    private List<ItemListResponse.Categories> listInfo;
    private List<ItemListResponse.Categories.ItemList> listInfoItem;
    /**
     * gridcode holds the category codes in listInfo order, and they are joined with commas to form
     * the price request.
     */
    private List<String> gridcode;
    ZixuanTianjiaAdapter adapter;
    private ZixuanDaAdapter daadapter;
    private ZixuanWeiAdapater weiadapter;
    /**
     * itemListResponse is written by GetIetmListData.doTask and read by its updateUI; priceResp
     * plays the same role for GetPrice.
     */
    ItemListResponse itemListResponse;
    GridViewBean dgweiBean;
    PriceList priceResp;
    /**
     * isflag and isMore record whether the first and second list are currently cut to two rows;
     * both start false, so the first tap on either icon cuts that list.
     */
    boolean isMore = false, isflag = false;
    /**
     * Unlike the local variable in the handler, this field is what GetIetmListData appends the
     * joined category codes to.
     */
    String code = "";
    Dialog dialog = null;
    /**
     * ratio is set to 1.0 here and is not used again in this class.
     */
    float ratio = (float) 1.0;
    WeiBean weiBean;
    DaBean daBean;
    private LinearLayout llprice;
    private GuideView guideView3;
    View view1,view2,view3,view4,view5,view6,view7,view8,view9;
    ScrollView line;
    private Context mContext;
    TextView tvprice;
    private Dialog dialogView;
    /**
     * timer drives the price polling; it is set to null once cancelled, so later cancel paths can
     * check for null and skip it.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title window feature is requested before super.onCreate and setContentView, since
        // Android rejects window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixuan);
        // The receiver is registered before the views exist, and its callback rebuilds the grid;
        // the unregister call in onDestroy is its matching half.
        registerBoradcastReceiver();
        mContext = this;
        setTitle("自选商品");
        initView();
        // The Timer is created as a daemon, so its thread does not keep the process alive; the
        // first run comes after 3 s and later runs every 10 s.
        timer = new Timer(true);
        timer.schedule(task, 3 * 1000, 10 * 1000);
        // handler is assigned after the timer is scheduled, but the 3 s first delay gives it time
        // to be set before the task first calls sendMessage.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // What 0 comes from the timer: it joins gridcode into "A,B," and trims the
                    // last comma to give "A,B" before starting a price request.
                    case 0:
                            String code = "";
                            if (gridcode != null || gridcode.size() > 0) {
                                for (int i = 0; i < gridcode.size(); i++) {
                                    code += gridcode.get(i) + ",";
                                }
                                if (code != null && code.length() > 0) {
                                    new GetPrice(ZiXuanActivity.this, code.substring(0, code.length() - 1)).execute();
                                }
                            }
                        break;
                    // What 1 shows the progress dialog; it is created once and reused, and
                    // GetIetmListData.updateUI dismisses it.
                    case 1:
                        if (dialog == null) {
                            dialog = new Dialog(mContext, R.style.new_circle_progress);
                        }
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setContentView(R.layout.layout_progressbar);
                        dialog.show();
                        break;
                }
            }

        };
        // The item-list request is given the type "2". Its reply fills listInfo and gridcode,
        // which later price polls depend on.
        new GetIetmListData(mContext,"2").execute();
        // The grid is built right away from the database, before the item list arrives; it is
        // rebuilt again when that load finishes.
        initgridView();
    }

    /**
     * The task runs on the timer's thread and does no UI work; it only posts what 0, so the price
     * request is started from the handler.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        }
    };

    /**
     * 注册广播
     */
    @Override
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Only the "update" action is listened for, and it is declared below as updateAccounts.
        myIntentFilter.addAction(updateAccounts);
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 取消注册广播
     */
    @Override
    public void unregisterBoradcastReceiver() {
        // Calling this without a matching registration throws, so it must run only once, which
        // onDestroy does.
        unregisterReceiver(mBroadcastReceiver);
    }

    public static final String updateAccounts = "update";
    /**
     * Any "update" broadcast reloads the grid from the database, keeping it in step with changes
     * made on other screens.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initgridView();
        }
    };

    /**
     * listDa and listWei are the backing lists for the two list adapters; they are filled first by
     * the item-list load and then cleared and refilled on each price reply.
     */
    List<DaBean> listDa = new ArrayList<DaBean>();
    List<WeiBean> listWei = new ArrayList<WeiBean>();
    Handler handler;
    /**
     * isfirst makes the first successful price reply install a fresh adapter for the first list;
     * later replies only update that adapter.
     */
    private boolean isfirst = true;

    /**
     * Looks up all views and wires the four icons. It must run before initModel, which recolours
     * these same views.
     */
    private void initView() {
        mDraggableGridViewPager = (DraggableGridViewPager) findViewById(R.id.draggable_grid_view_pager);
        llprice = (LinearLayout) findViewById(R.id.zixuan_ll_jiage);
        dapan_lv = (MyListView) findViewById(R.id.zixuan_dapan_lv);
        weipan_lv = (MyListView) findViewById(R.id.zixuan_weipan_lv);
        dapan_more = (ImageView) findViewById(R.id.zixuan_dapan_more);
        weipan_more = (ImageView) findViewById(R.id.zixuan_weipan_more);
        img_da = (ImageView) findViewById(R.id.zixuan_img_helpda);
        img_wei = (ImageView) findViewById(R.id.zixuan_img_helpwei);
        tvprice = (TextView) findViewById(R.id.zixuan_tv_gdprice);
        line = findViewById(R.id.zixuan_lin);

        view1 = findViewById(R.id.zixuan_view1);
        view2 = findViewById(R.id.zixuan_view2);
        view3 = findViewById(R.id.zixuan_view3);
        view4 = findViewById(R.id.zixuan_view4);
        view5 = findViewById(R.id.zixuan_view5);
        view6 = findViewById(R.id.zixuan_view6);
        view7 = findViewById(R.id.zixuan_view7);
        view8 = findViewById(R.id.zixuan_view8);
        view9 = findViewById(R.id.zixuan_view9);
        rlda = findViewById(R.id.zixuan_rl_dazong);
        rlwei = findViewById(R.id.zixuan_rl_wei);
        tvda = findViewById(R.id.zixuan_tv_da);
        tvwei = findViewById(R.id.zixuan_tv_wei);

        img_da.setOnClickListener(this);
        img_wei.setOnClickListener(this);
        dapan_more.setOnClickListener(this);
        weipan_more.setOnClickListener(this);
        // This first adapter is built before any price has arrived, so the price lists passed in
        // still hold whatever the fields hold at this point.
        daadapter = new ZixuanDaAdapter(mContext, listDa, listprices, listfloat, listrata, direction);
        dapan_lv.setAdapter(daadapter);
        // The night colours are applied only when the saved mode string equals "night"; any other
        // value keeps the layout colours.
        if (PreferenceHelper.SavaModel(mContext).equals("night")){
            initModel();
        }
    }

    /**
     * Rebuilds the grid from the stored entries each time it is called, sizing it by how many
     * entries there are, and attaches a fresh adapter and listeners.
     */
    private void initgridView() {
        produlist = new ArrayList<GridViewBean>();
        produlist = (List) DataHelper.getDataHelper().query();
        // With 1 or 2 entries the pager gets one row at half the height given by the dp220 string
        // resource. With more than 2 it gets two rows at the full height, and with none the price
        // area is hidden. If that string held 220, one row would be 110 dip high.
        if (produlist.size() > 0 && produlist.size() <= 2) {
            llprice.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams linearParams = mDraggableGridViewPager.getLayoutParams();
            linearParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            linearParams.height = (int) StringUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(getString(R.string.dp220)).intValue() / 2);
            mDraggableGridViewPager.setmRowCount(1);

        } else if (produlist.size() <= 0) {
            llprice.setVisibility(View.GONE);
        } else if (produlist.size() > 2) {
            llprice.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams linearParams = mDraggableGridViewPager.getLayoutParams();
            linearParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            linearParams.height = (int) StringUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(getString(R.string.dp220)).intValue());
            mDraggableGridViewPager.setmRowCount(2);
        }
        // The grid adapter gets whichever list adapters and price lists the fields hold right now.
        // Because they change later, the grid is rebuilt after the item list loads, and prices are
        // pushed into it through setters.
        adapter = new ZixuanTianjiaAdapter(this, produlist, weiadapter, daadapter, listrata, listfloat, listprices, listInfo);
        // The pager is reset to the first page before the new adapter is attached.
        mDraggableGridViewPager.setPOSITION(0);
        mDraggableGridViewPager.setAdapter(adapter);
        mDraggableGridViewPager.setOnPageChangeListener(new DraggableGridViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        mDraggableGridViewPager.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no other long-click handling runs.
                return true;
            }
        });

        mDraggableGridViewPager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("pos", "position=" + position);
            }
        });
        // A drag moves one entry: for [A,B,C] with oldIndex 0 and newIndex 2, removing A gives
        // [B,C] and inserting at 2 gives [B,C,A].
        mDraggableGridViewPager.setOnRearrangeListener(new DraggableGridViewPager.OnRearrangeListener() {
            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                Log.e("TAG---11", "666");
                GridViewBean item = (GridViewBean) adapter.getItem(oldIndex);
                produlist.remove(oldIndex);
                produlist.add(newIndex, item);
                adapter.notifyDataSetChanged();
                // deleteRecord runs first, and then addAll writes the whole reordered list back
                // with the current time, so the stored order follows the new produlist order.
                DataHelper.getDataHelper().deleteRecord();
                ZixuanManager.getInstance().addAll(produlist, ZiXuanActivity.this, StringUtils.getcurtime());
                // The "updateFrag" broadcast tells other receivers that the stored order has
                // changed.
                Intent in = new Intent("updateFrag");
                mContext.sendBroadcast(in);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zixuan_img_helpda:
                // The help dialog takes 0 for the first list's text and any other value for the
                // second list's text.
                showDialogs(0);
                break;
            case R.id.zixuan_dapan_more:
                // With no rows to show, the tap is ignored and isflag keeps its value.
                if (listDa == null||listDa.size()==0){
                    return;
                }
                // When cut (isflag true), the list shows every row and the up icon. Otherwise it
                // is cut to two rows and the plain icon is shown.
                if (isflag) {
                    dapan_more.setImageDrawable(getResources().getDrawable(R.drawable.img_more_up));
                    daadapter.setCounts(listDa.size());
                    daadapter.notifyDataSetChanged();
                    isflag = false;
                } else {
                    dapan_more.setImageDrawable(getResources().getDrawable(R.drawable.img_more));
                    daadapter.setCounts(2);
                    daadapter.notifyDataSetChanged();
                    isflag = true;
                }
                break;
            case R.id.zixuan_img_helpwei:
                showDialogs(1);
                break;
            case R.id.zixuan_weipan_more:
                // These log calls read listInfoItem and listWei before the empty check below, so
                // both must already exist when this icon is tapped.
                Log.e("listInfoItem.size()", listInfoItem.size() + "<<<<<<<");
                Log.e("listWei.size()", listWei.size() + "<<<<<<<");
                if (listWei==null||listWei.size()==0){
                    return;
                }
                // isMore starts false, so the first tap on the second list cuts it to two rows, like the first list.
                if (isMore) {
                    weipan_more.setImageDrawable(getResources().getDrawable(R.drawable.img_more_up));
                    weiadapter.setCounts(listWei.size());
                    weiadapter.notifyDataSetChanged();
                    isMore = false;
                } else {
                    weipan_more.setImageDrawable(getResources().getDrawable(R.drawable.img_more));
                    weiadapter.setCounts(2);
                    weiadapter.notifyDataSetChanged();
                    isMore = true;
                }
                break;
        }
    }

    /**
     * Fetches prices for the comma-joined category codes. doTask stores the reply in priceResp,
     * and updateUI turns it into per-category differences and rates and refreshes the adapters.
     */
    class GetPrice extends HandlerHelp {
        String code = "";

        public GetPrice(Context context, String code) {
            super(context);
            this.code = code;
            // The constructor swaps in new empty lists on the activity. Each poll starts listfloat
            // and listrata from zero length, and the adapters keep their old references until the
            // setters below run.
            listprices = new ArrayList<>();
            listfloat = new ArrayList<>();
            listrata = new ArrayList<>();
            direction = new ArrayList<>();
            lastclose = new ArrayList<>();
            todaylist = new ArrayList<>();
        }

        @Override
        public void updateUI() {
            if (priceResp != null) {
                // Result code "0" is the only case that updates the lists; "888" stops polling,
                // and any other code changes nothing.
                if (priceResp.getResultCode().equals("0")) {
                    // listWei and listDa are cleared, so repeated polls rebuild the
                    // lists instead of adding to them.
                    listWei.clear();
                    // listprices, lastclose and direction are taken from the reply as is, and
                    // index i is the category at listInfo index i.
                    listprices = priceResp.getPrice();
                    lastclose = priceResp.getLastClose();
                    direction = priceResp.getDirection();
                    // For price 105 and last close 100, listfloat gets 5 and listrata gets (5 /
                    // 100) * 100 = 5.0. A last close of 0 stores null in listrata instead of
                    // dividing by zero.
                    for (int i = 0; i < priceResp.getItemCount(); i++) {
                        listfloat.add(listprices.get(i) - lastclose.get(i));
                        if (lastclose.get(i) == 0) {
                            listrata.add(null);
                        } else {
                            listrata.add(((listprices.get(i) - lastclose.get(i)) / lastclose.get(i)) * 100);
                        }
                    }

                    // Each item in category i is given that category's values at index i, so every
                    // item in one category shows the same price, difference and rate.
                    listDa.clear();
                    for (int i = 0; i < listInfo.size(); i++) {
                        for (int j = 0; j < listInfo.get(i).getItemList().size(); j++) {
                            Log.e("type", "type=" + listInfo.get(i).getItemList().get(j).getType());
                            // Type 0 goes to listWei with only the rate attached. Every other type
                            // goes to listDa with price, difference, rate and direction at the
                            // category's index, plus the item's own price and ratio.
                            if (listInfo.get(i).getItemList().get(j).getType() == 0) {
                                weiBean = new WeiBean();
                                weiBean.setCode(listInfo.get(i).getCode());
                                weiBean.setName(listInfo.get(i).getItemList().get(j).getName());
                                weiBean.setBuyprice(listInfo.get(i).getItemList().get(j).getPrice());
                                weiBean.setMinFloat(listInfo.get(i).getItemList().get(j).getMinFloat());
                                weiBean.setItemId(listInfo.get(i).getItemList().get(j).getItemId());
                                weiBean.setFloatRate(listrata.get(i));
                                weiBean.setType(listInfo.get(i).getItemList().get(j).getType());
                                listWei.add(weiBean);
                            } else {
                                Log.e("type", "type=" + listInfo.get(i).getItemList().get(j).getType());
                                daBean = new DaBean(listInfo.get(i).getItemList().get(j).getItemId(),
                                        listInfo.get(i).getItemList().get(j).getName(), priceResp.getPrice().get(i),
                                        listprices.get(i) - lastclose.get(i), listrata.get(i), listInfo.get(i).getCode(),
                                        direction.get(i).toString(), listInfo.get(i).getItemList().get(j).getType(),
                                        listInfo.get(i).getItemList().get(j).getPrice(), listInfo.get(i).getItemList().get(j).getRatio());
                                listDa.add(daBean);
                            }
                        }
                    }
                    // weiadapter was built on listWei, which is cleared and refilled in place, so
                    // a notify is enough for it.
                    weiadapter.notifyDataSetChanged();
                    // On later replies the price lists are new objects, so the setters hand them
                    // to both adapters before notifying. Without this the views would keep the
                    // lists from the previous poll.
                    if (isfirst) {
                        Log.e("listDa", "listDa=" + listDa.size());
                        daadapter = new ZixuanDaAdapter(ZiXuanActivity.this, listDa, listprices, listfloat, listrata, direction);
                        dapan_lv.setAdapter(daadapter);
                        isfirst = false;
                    } else {
                        daadapter.setDirection(direction);
                        daadapter.setListfloat(listfloat);
                        daadapter.setListprice(listprices);
                        daadapter.setListrata(listrata);
                        daadapter.notifyDataSetChanged();

                        adapter.setListprice(listprices);
                        adapter.setListfloat(listfloat);
                        adapter.setListrata(listrata);
                        adapter.notifyDataSetChanged();
                    }

                } else if (priceResp.getResultCode().equals("888")) {
                    // Cancelling and nulling the timer ends polling for the rest of this activity,
                    // since no code here schedules it again.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            }
        }

        @Override
        public void doTask(Message msg) throws Exception {
            // The request sends a timestamp, the joined codes and an empty kType.
            // BaseService.getData returns the parsed PriceList, or null, which updateUI skips.
            List<NameValuePair> listPrice = new ArrayList<NameValuePair>();
            listPrice.add(getValue("ts", StringUtils.setDateTime()));
            listPrice.add(getValue("code", code));
            listPrice.add(getValue("kType", ""));
            RequestEntity entity = new RequestEntity();
            entity.setContext(ZiXuanActivity.this);
            entity.setList(listPrice);
            entity.setEntity(PriceList.class);
            entity.setType(2);
            entity.setUrl("http://quotes.example/mobile_app/appClient/price");
            priceResp = (PriceList) BaseService.getData(entity);
        }

        @Override
        public void doTaskAsNoNetWork(Message msg) throws Exception {

        }
    }

    /**
     * Loads the item list for one type. doTask shows the progress dialog and sends the request,
     * and updateUI fills the category, code and bean lists, attaches the list adapters, rebuilds
     * the grid and starts the first price fetch.
     */
    class GetIetmListData extends HandlerHelp {
        String type = "";

        public GetIetmListData(Context context, String type) {
            super(context);
            this.type = type;
            // New lists replace the old ones on each construction, so a second load does not
            // append to a previous one.
            listInfo = new ArrayList<>();
            listInfoItem = new ArrayList<>();
            gridcode = new ArrayList<>();
        }

        @Override
        public void updateUI() {
        // The dialog is the one created by handler message 1, posted at the start of doTask.
        dialog.dismiss();
            if (itemListResponse != null) {
                if (itemListResponse.getResultCode().equals("0")) {
                    // Categories are copied in reply order, and gridcode gets each category's code
                    // at the same index. That shared order is what lines the price reply up with
                    // listInfo.
                    for (int i = 0; i < itemListResponse.getCategories().size(); i++) {
                        listInfo.add(itemListResponse.getCategories().get(i));
                        gridcode.add(listInfo.get(i).getCode());
                    }
                    for (int i = 0; i < listInfo.size(); i++) {
                        for (int j = 0; j < itemListResponse.getCategories().get(i).getItemList().size(); j++) {
                            listInfoItem.add(itemListResponse.getCategories().get(i).getItemList().get(j));
                        }
                        for (int j = 0; j < listInfo.get(i).getItemList().size(); j++) {
                            if (listInfo.get(i).getItemList().get(j).getType() == 0) {
                                weiBean = new WeiBean();
                                weiBean.setCode(listInfo.get(i).getCode());
                                weiBean.setName(listInfo.get(i).getItemList().get(j).getName());
                                weiBean.setBuyprice(listInfo.get(i).getItemList().get(j).getPrice());
                                weiBean.setMinFloat(listInfo.get(i).getItemList().get(j).getMinFloat());
                                weiBean.setItemId(listInfo.get(i).getItemList().get(j).getItemId());
                                // Before any prices arrive, type-0 items have a null rate and the
                                // other beans have null price, difference, rate and direction; the
                                // first price reply fills these in.
                                weiBean.setFloatRate(null);
                                weiBean.setType(listInfo.get(i).getItemList().get(j).getType());
                                listWei.add(weiBean);
                            }else{
                                daBean = new DaBean(listInfo.get(i).getItemList().get(j).getItemId(),listInfo.get(i).getItemList().get(j).getName(),
                                        null, null,null,listInfo.get(i).getCode(),null,listInfo.get(i).getItemList().get(j).getType()
                                        ,listInfo.get(i).getItemList().get(j).getPrice(),listInfo.get(i).getItemList().get(j).getRatio());
                                listDa.add(daBean);
                            }
                        }
                        daadapter = new ZixuanDaAdapter(ZiXuanActivity.this, listDa, listprices, listfloat, listrata, direction);
                        dapan_lv.setAdapter(daadapter);
                        weiadapter = new ZixuanWeiAdapater(mContext, listWei);
                        weipan_lv.setAdapter(weiadapter);
                    }
                    // The grid is rebuilt with the list adapters it refreshes when a tile is deleted.
                    initgridView();
                    // The codes are appended to the code field and trimmed of the last comma, so
                    // with codes X and Y the request sends "X,Y".
                    if (gridcode != null && gridcode.size() > 0) {
                        for (int i = 0; i < gridcode.size(); i++) {
                            code += gridcode.get(i) + ",";
                        }
                        new GetPrice(ZiXuanActivity.this, code.substring(0, code.length() - 1)).execute();
                    }
                } else if (itemListResponse.getResultCode().equals("5")) {
                    PreferenceHelper.saveToken(ZiXuanActivity.this, "");
                } else {
                    ActivityUtil.showToast(ZiXuanActivity.this, itemListResponse.getMsg());
                }
            } else {
                // A null reply is treated as a network failure and shows a fixed notice.
                ActivityUtil.showToast(ZiXuanActivity.this, "当前网络不好，请稍后尝试");
            }
        }

        @Override
        public void doTask(Message msg) throws Exception {
            // Calling run() on this Thread runs the Runnable in the current thread, so message 1
            // is posted before the request is built.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }).run();
            List<NameValuePair> list_p = new ArrayList<NameValuePair>();
            list_p.add(getValue("ts", StringUtils.setDateTime()));
            // The type given to the constructor is sent as the "type" parameter next to the
            // timestamp.
            list_p.add(getValue("type", type));
            RequestEntity entity = new RequestEntity();
            entity.setContext(ZiXuanActivity.this);
            entity.setList(list_p);
            entity.setType(2);
            entity.setEntity(ItemListResponse.class);
            entity.setUrl("http://quotes.example/mobile_app/appClient/itemList");
            itemListResponse = (ItemListResponse) BaseService.getData(entity);
        }

        @Override
        public void doTaskAsNoNetWork(Message msg) throws Exception {

        }
    }

    @Override
    public NameValuePair getValue(String field, String value) {
        // Every request parameter is wrapped in a BasicNameValuePair.
        return new BasicNameValuePair(field, value);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and the timer cancelled, so no broadcast or poll reaches
        // the destroyed activity. The null check skips the timer if code "888" already cancelled
        // it.
        super.onDestroy();
        unregisterBoradcastReceiver();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Builds a new help dialog on each call and shows it. The texts are set after show() on views
     * already placed in the content, and the close image dismisses it.
     */
    private void showDialogs(int state) {
        dialogView = new Dialog(mContext, R.style.Theme_Light_Dialog1);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_help, null);
        ImageView img = view.findViewById(R.id.help_img);
        TextView tvtitle = view.findViewById(R.id.help_title);
        TextView tvda1 = view.findViewById(R.id.help_da_tv1);
        TextView tvda2 = view.findViewById(R.id.help_da_tv2);
        TextView tvda3 = view.findViewById(R.id.help_da_tv3);
        TextView tvda4 = view.findViewById(R.id.help_da_tv4);
        dialogView.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogView.setCanceledOnTouchOutside(false);
        dialogView.setContentView(view);
        dialogView.show();
        //0为浮   其他为固
        if (state == 0) {
            tvtitle.setText(getResources().getString(R.string.text_fu));
            String text1 = "1、	定义：浮动合约是指在约定的风险范围内保证金可调整的合约。";
            String text2 = "2、	交易保证金收取：合约成立时将冻结保证金，浮动盈亏将反映在现金账户，现金账户余额不足时亏损将扣除保证金。";
            String text3 = "3、	浮动合约过夜：浮动合约默认持仓过夜，过夜费收取标准为万分之一。";
            // Both branches pass the same three offset pairs, (0,6), (0,11) and (0,10), to
            // setTextCol for their three lines.
            StringUtils.setTextCol(mContext, text1, 0, 6, tvda1);
            StringUtils.setTextCol(mContext, text2, 0, 11, tvda2);
            StringUtils.setTextCol(mContext, text3, 0, 10, tvda3);
        } else {
            tvtitle.setText(getResources().getString(R.string.text_gu));
            String text1 = "1、	定义：固定合约是指在约定的风险范围内保证金不再调整的合约。";
            String text2 = "2、	交易保证金收取：合约成立时将一次性从现金账户中预扣固定保证金，平仓后进行保证金、盈亏结算。";
            String text3 = "3、	固定合约过夜：固定合约默认持仓过夜3天，过夜费收取标准为万分之一。";
            StringUtils.setTextCol(mContext, text1, 0, 6, tvda1);
            StringUtils.setTextCol(mContext, text2, 0, 11, tvda2);
            StringUtils.setTextCol(mContext, text3, 0, 10, tvda3);
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView.dismiss();
            }
        });

    }

    /**
     * Builds a full-screen guide overlay made of four images laid out as a 2x2 grid over the pager
     * area, with an animated frame, and shows it anchored to view1.
     */
    private void setGuideView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dt_gridview, null);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(dm.widthPixels, dm.heightPixels);
        view.setLayoutParams(layoutParam);
        ImageView img1 = view.findViewById(R.id.dt_img1);
        ImageView img2 = view.findViewById(R.id.dt_img2);
        ImageView img3 = view.findViewById(R.id.dt_img3);
        ImageView img4 = view.findViewById(R.id.dt_img4);

        FrameLayout frag1 = view.findViewById(R.id.frag_dtfr1);

        ViewGroup.MarginLayoutParams margin1 = new ViewGroup.MarginLayoutParams(img1.getLayoutParams());
        ViewGroup.MarginLayoutParams margin2 = new ViewGroup.MarginLayoutParams(img2.getLayoutParams());
        ViewGroup.MarginLayoutParams margin3 = new ViewGroup.MarginLayoutParams(img3.getLayoutParams());
        ViewGroup.MarginLayoutParams margin4 = new ViewGroup.MarginLayoutParams(img4.getLayoutParams());
        ViewGroup.MarginLayoutParams frag1mar = new ViewGroup.MarginLayoutParams(img4.getLayoutParams());
        frag1mar.setMargins(0, 0, 0, 0);
        margin1.setMargins(0, 0, 0, 0);
        // The right column starts at half the screen width and the lower row at half the dp220
        // height. On a 1080 px wide screen, images 2 and 4 start 540 px from the left.
        margin2.setMargins(dm.widthPixels / 2, 0, 0, 0);
        margin3.setMargins(0, (int) StringUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(getString(R.string.dp220)).intValue()) / 2, 0, 0);
        margin4.setMargins(dm.widthPixels / 2, (int) StringUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(getString(R.string.dp220)).intValue()) / 2, 0, 0);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(margin1);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(margin2);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(margin3);
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(margin4);
        // Each image is half the screen wide and half the dp220 height tall, so the four tiles
        // together cover a width by dp220 area.
        layoutParams1.width = dm.widthPixels / 2;
        layoutParams2.width = dm.widthPixels / 2;
        layoutParams3.width = dm.widthPixels / 2;
        layoutParams4.width = dm.widthPixels / 2;
        layoutParams1.height = (int) StringUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(getString(R.string.dp220)).intValue()) / 2;
        layoutParams2.height = (int) StringUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(getString(R.string.dp220)).intValue()) / 2;
        layoutParams3.height = (int) StringUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(getString(R.string.dp220)).intValue()) / 2;
        layoutParams4.height = (int) StringUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(getString(R.string.dp220)).intValue()) / 2;
        img1.setLayoutParams(layoutParams1);
        img2.setLayoutParams(layoutParams2);
        img3.setLayoutParams(layoutParams3);
        img4.setLayoutParams(layoutParams4);
        // fgrx and fgry are a quarter of the width and of the dp220 height, so the frame slides to
        // the centre of the first tile every 2000 ms, repeating without end.
        float fgrx = dm.widthPixels / 4;
        float fgry = (int) StringUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(getString(R.string.dp220)).intValue()) / 4;
        TranslateAnimation animation_gr = new TranslateAnimation(0, fgrx, 0, fgry);
        animation_gr.setRepeatCount(Animation.INFINITE);
        animation_gr.setDuration(2000);
        frag1.startAnimation(animation_gr);
        guideView3 = GuideView.Builder
                .newInstance(mContext)
                .setTargetView(view1)
                .setDirction(GuideView.Direction.BOTTOM)
                .setCustomGuideView(view)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setRadius(0)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        // Any tap on the overlay hides it; guideView3 is a field so this callback
                        // can reach the built instance.
                        guideView3.hide();
                    }
                })
                .build();
        guideView3.show();
    }

    /**
     * Applies the night colours. It is called only from initView after every view is found,
     * because each line here uses a view field.
     */
    private void initModel() {
        img_da.setImageDrawable(getResources().getDrawable(R.drawable.img_help_night_selector));
        img_wei.setImageDrawable(getResources().getDrawable(R.drawable.img_help_night_selector));
        view1.setBackgroundColor(getResources().getColor(R.color.black18));
        view2.setBackgroundColor(getResources().getColor(R.color.black18));
        view3.setBackgroundColor(getResources().getColor(R.color.black222));
        view4.setBackgroundColor(getResources().getColor(R.color.black18));
        view5.setBackgroundColor(getResources().getColor(R.color.black18));
        view6.setBackgroundColor(getResources().getColor(R.color.black18));
        view7.setBackgroundColor(getResources().getColor(R.color.black222));
        view8.setBackgroundColor(getResources().getColor(R.color.black18));
        view9.setBackgroundColor(getResources().getColor(R.color.black18));
        rlda.setBackgroundColor(getResources().getColor(R.color.black2b));
        rlwei.setBackgroundColor(getResources().getColor(R.color.black2b));
        tvda.setTextColor(getResources().getColor(R.color.whitea2));
        tvwei.setTextColor(getResources().getColor(R.color.whitea2));
        llprice.setBackgroundColor(getResources().getColor(R.color.black2b));
        dapan_lv.setBackgroundColor(getResources().getColor(R.color.black2b));
        weipan_lv.setBackgroundColor(getResources().getColor(R.color.black2b));
        line.setBackgroundColor(getResources().getColor(R.color.black2b));
        tvprice.setTextColor(getResources().getColor(R.color.whitea2));
        // A new one-pixel divider in the dark colour is set on both lists, replacing the dividers
        // from the layout.
        dapan_lv.setDivider(new ColorDrawable(getResources().getColor(R.color.black222)));  //设置颜色
        dapan_lv.setDividerHeight(1); // 设置高度
        weipan_lv.setDivider(new ColorDrawable(getResources().getColor(R.color.black222)));  //设置颜色
        weipan_lv.setDividerHeight(1); // 设置高度
        mDraggableGridViewPager.setBackgroundColor(getResources().getColor(R.color.black18));
    }
}
