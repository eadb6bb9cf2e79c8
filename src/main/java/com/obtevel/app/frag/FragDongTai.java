/*
 * Drives a home dashboard fragment made of a banner carousel, a swipeable quote panel that shows
 * one product category at a time, a draggable watchlist grid, a small chart, a profit ranking list
 * and a news list. onActivityCreated wires the views through the host activity and fires several
 * HandlerHelp requests. Their updateUI callbacks write shared fields such as listInfo, priceResps
 * and accountInfo, which the touch, click and refresh handlers read later. A Timer posts to the
 * main-thread handler to re-request prices every five seconds and to tick the clock every second.
 * That timer is torn down when the fragment is hidden or paused and rebuilt when it is shown
 * again.
 */
package com.obtevel.app.frag;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.BindCardActivity;
import com.obtevel.app.activity.BindCardOpenAccount;
import com.obtevel.app.activity.LoginNewActivity;
import com.obtevel.app.activity.MyCashActivity;
import com.obtevel.app.activity.MyKaquanActivity;
import com.obtevel.app.activity.NewYingliActivity;
import com.obtevel.app.activity.RegisteNewInputActivity;
import com.obtevel.app.adapters.BannerAdapter;
import com.obtevel.app.adapters.DongtaiYingliAdapter;
import com.obtevel.app.adapters.DongtaiZixunAdapter;
import com.obtevel.app.adapters.ShouyeWeipanAdaptersss;
import com.obtevel.app.bean.PriceLists;
import com.obtevel.app.bean.YingliBean;
import com.obtevel.app.beans.AccountInfo;
import com.obtevel.app.beans.DaBean;
import com.obtevel.app.beans.GridViewBean;
import com.obtevel.app.beans.Information.Notice;
import com.obtevel.app.beans.ItemListResponse;
import com.obtevel.app.beans.ItemListResponse.Categories;
import com.obtevel.app.beans.ItemListResponse.Categories.ItemList;
import com.obtevel.app.beans.MyEvent;
import com.obtevel.app.beans.WeiBean;
import com.obtevel.app.db.DataHelper;
import com.obtevel.app.event.DealEvent;
import com.obtevel.app.event.DealEvent.Event;
import com.obtevel.app.https.GetNoticeInfo;
import com.obtevel.app.kline.view.DongTaiView;
import com.obtevel.app.kline.view.DongTailine;
import com.obtevel.app.presenter.HeadPresenter;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.ui.BuyGoodsDealActivity;
import com.obtevel.app.ui.NoticeActivity;
import com.obtevel.app.ui.ZiXuanActivity;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.ImageUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.utils.ZixuanManager;
import com.obtevel.app.view.HeadView;
import com.obtevel.app.widget.CircleFlowIndicator;
import com.obtevel.app.widget.DraggableGridViewPager;
import com.obtevel.app.widget.DraggableGridViewPager.OnRearrangeListener;
import com.obtevel.app.widget.GuideView;
import com.obtevel.app.widget.GuideView.Direction;
import com.obtevel.app.widget.GuideView.MyShape;
import com.obtevel.app.widget.GuideView.OnClickCallback;
import com.obtevel.app.widget.MyListView;
import com.obtevel.app.widget.PullToRefreshView;
import com.obtevel.app.widget.PullToRefreshView.OnHeaderRefreshListener;
import com.obtevel.app.widget.RoundImageView;
import com.obtevel.app.widget.ViewFlow;
import com.obtevel.app.widget.XCircleIndicator;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as the OnClickListener for the header, notice, edit, red packet, news and ranking taps,
 * and as the OnHeaderRefreshListener for pull-to-refresh.
 */
public class FragDongTai extends Fragment implements OnClickListener,
		OnHeaderRefreshListener {
	/**
	 * Broadcast action that makes the grid reload from the database; any Intent sent with this
	 * action reaches initGridView through mBroadcastReceiver.
	 */
	public static final String updateAccounts = "updateFrag";
	private TextView topLogin;
	private RoundImageView topButton;
	private MyListView listzixun, listyingli;
	private PullToRefreshView pullToRefreshView;
	/**
	 * Banner drawable ids. initView appends three of them each time it runs, and the size of this
	 * list sets the carousel's side buffer and starting position.
	 */
	List<Integer> listimg = new ArrayList<Integer>();
	private BannerAdapter bannerAdapter;
	private List<String> imageIdList = null;
	private ViewFlow mViewFlow;
	private CircleFlowIndicator mIndicator;
	private ScrollView sv;
	private TextView tv_name, curprice, high, low, tv_buy, tv_sell, tv_down,
			tv_up, curTime;
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	private ImageView img_down, img_up, img_gonggao, img_hongbao, img_bj,
			img_yingli;
	private LinearLayout ll_sliding;
	private Timer timer;
	/**
	 * Touch-down coordinates and the distance moved at touch-up. The quote panel's touch handler
	 * uses them to tell a right swipe, a left swipe and a tap apart.
	 */
	private float x, y, distantX, distantY;
	private DraggableGridViewPager gridView;
	/**
	 * Number of chart points requested from DongTailine. It is computed once in initView from the
	 * screen width and reused on pull-to-refresh.
	 */
	int klinnumdt;
	private XCircleIndicator xIndicator;
	private GuideView guideView, guideView2, guideView3;
	private HeadPresenter headPresenter;
	private DongTaiView dtview;
	ShouyeWeipanAdaptersss adapter;
	/**
	 * Watchlist entries loaded from DataHelper, plus one trailing placeholder entry. The grid
	 * adapter, the item click handler and the rearrange handler all index into this list.
	 */
	private List<GridViewBean> produlist;
	private String accountType;
	View fragview1, fragview2, fragview3, fragview4, fragview5, fragview6,
			fragview7;
	View incluview1, incluview2, incluview3, incluview4, incluview5;
	TextView inclzix, inclyingl;
	LinearLayout include_line, linedt;
	RelativeLayout rel, relzixun, relyingli, relgdprice;
	TextView tvgdprice;
	private List<Categories> listInfo;
	private List<ItemList> listInfoItem;
	ItemListResponse itemListResponse;
	PriceLists priceResps;
	/**
	 * Per-category quote lists, read by the same position as listInfo. GetPrices replaces them
	 * with empty lists when it is constructed and refills them in updateUI, so they can be empty
	 * between those two points.
	 */
	List<Float> listprices, listhigh, listlow, listfloat, listratas;
	List<String> direction;
	/**
	 * Latest account response, written by GetAccountInfo.doTask and read by the red packet click
	 * paths. It stays null until the first request returns.
	 */
	AccountInfo accountInfo;
	/**
	 * 实名认证用户名
	 */
	String userName;
	/**
	 * 实名认证身份证
	 */
	String idCard;
	/**
	 * 银行卡卡号
	 */
	String bankCard;
	/**
	 * 银行卡名称
	 */
	String bankName;
	/**
	 * 银行预留手机号
	 */
	String bankMobile;
	/**
	 * 银行所在省
	 */
	String bankProvince;
	/**
	 * 银行所在城市
	 */
	String bankCity;
	/**
	 * 银行代码
	 */
	String bankCode;
	/**
	 * 是否需要绑定手机号（1: 需要 其他：不需要）
	 */
	String needBindMobile;
	/**
	 * 是否实名认证（0: 否 1: 是）
	 */
	String realName;
	/**
	 * 账户余额
	 */
	Float balance;

	/**
	 * Main-thread handler fed by the two TimerTasks. java.util.Timer runs its tasks on its own
	 * thread, so they only post messages here instead of touching views. A Handler built without a
	 * looper argument binds to the thread that constructs the fragment.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 请求行情
				// listInfo is empty while a GetIetmListData request is in flight, because that
				// task's constructor resets it. Price polls are therefore skipped until the
				// category list arrives.
				if (listInfo != null && listInfo.size() != 0) {
					// Joins every category code with a trailing comma, then substring drops the
					// last comma. For example, Ag and USD give "Ag,USD," and then "Ag,USD" for the
					// price request.
					String codes = "";
					if (listInfo != null && listInfo.size() > 0) {
						for (int i = 0; i < listInfo.size(); i++) {
							codes += listInfo.get(i).getCode() + ",";
						}
						if (codes != null) {
							new GetPrices(getActivity(), codes.substring(0,
									codes.length() - 1)).execute();
						}
					}
				}
				break;
			case 1:
				// Every second, a message with what 1 rewrites the clock label with
				// StringUtils.getClocktime.
				curTime.setText(StringUtils.getClocktime());
				break;
			}
		}
	};

	/**
	 * 初始化头像、昵称
	 */
	private HeadView headView = new HeadView() {

		// HeadPresenter calls this with the avatar URL, and it is loaded into the round top
		// button.
		@Override
		public void setHeadUrl(String strHeadUrl) {
			ImageUtil.imageLoader(getActivity(), strHeadUrl, topButton);
		}

		@Override
		public void setNickName(String strNickName) {
			// An empty or null nickname falls back to the not-logged-in label, so a logged-out
			// state replaces any stale name.
			if (!TextUtils.isEmpty(strNickName)) {
				topLogin.setText(strNickName);
			} else {
				topLogin.setText("未登录");
			}

		}

	};
	List<DaBean> listDa = new ArrayList<DaBean>();
	List<WeiBean> listWei = new ArrayList<WeiBean>();
	WeiBean weiBean;
	DaBean daBean;

	/**
	 * 
	 * @Description: 初始化轮播图
	 * @param listimg
	 * @param imageIdList
	 */
	private void initBanner(List<Integer> listimg, List<String> imageIdList) {

		// The adapter is set to loop without end, so scroll positions are not limited to the three
		// real images.
		bannerAdapter = new BannerAdapter(listimg, imageIdList, getActivity());
		mViewFlow.setAdapter(bannerAdapter.setInfiniteLoop(true));
		mViewFlow.setSideBuffer(listimg.size()); // 实际图片张数
		mViewFlow.setFlowIndicator(mIndicator);
		// Auto-advance runs every 4500 ms once startAutoFlowTimer is called.
		mViewFlow.setTimeSpan(4500);
		// The start position is a large multiple of the image count (3000 for three images). This
		// leaves plenty of room to scroll backwards in the looping adapter, and the position is
		// divisible by the image count.
		mViewFlow.setSelection(listimg.size() * 1000); // 设置初始位置
		mViewFlow.startAutoFlowTimer(); // 启动自动播放

	}

	DongtaiZixunAdapter zxadapter;
	DongtaiYingliAdapter yladapter;
	List<Notice> zxlist = new ArrayList<Notice>();

	/**
	 * Looks up every view through getActivity().findViewById. This works because it is called from
	 * onActivityCreated, after the fragment's layout is attached to the activity. It also starts
	 * the chart and account requests, fills the login header from stored preferences, builds the
	 * banner and applies the colour theme.
	 */
	private void initView() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The "Itemid" preferences file is where the first-login seeding in GetIetmListData marks
		// default watchlist item ids.
		sp = getActivity().getSharedPreferences("Itemid", 0);
		editor = sp.edit();
		mViewFlow = (ViewFlow) getActivity().findViewById(R.id.message_viewflow);
		mIndicator = (CircleFlowIndicator) getActivity().findViewById(
				R.id.message_viewflowindic);
		pullToRefreshView = (PullToRefreshView) getActivity().findViewById(
				R.id.main_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setLastUpdated(new Date().toLocaleString());
		img_gonggao = (ImageView) getActivity().findViewById(R.id.frag_dt_img);
		img_gonggao.setOnClickListener(this);
		topButton = (RoundImageView) getActivity().findViewById(R.id.frag_dt_topButton);
		topLogin = (TextView) getActivity().findViewById(R.id.frag_dt_topLogin);
		sv = (ScrollView) getActivity().findViewById(R.id.frag_dt_sv);
		tv_name = (TextView) getActivity().findViewById(R.id.frag_dt_pname);
		curprice = (TextView) getActivity().findViewById(R.id.frag_dt_curp);
		high = (TextView) getActivity().findViewById(R.id.frag_dt_high);
		low = (TextView) getActivity().findViewById(R.id.frag_dt_low);
		img_up = (ImageView) getActivity().findViewById(R.id.frag_dt_up);
		img_down = (ImageView) getActivity().findViewById(R.id.frag_dt_down);
		tv_up = (TextView) getActivity().findViewById(R.id.frag_dt_fvup);
		tv_down = (TextView) getActivity().findViewById(R.id.frag_dt_fvd);
		curTime = (TextView) getActivity().findViewById(R.id.frag_dt_time);
		curTime.setText(StringUtils.getClocktime());
		tv_buy = (TextView) getActivity().findViewById(R.id.frag_dt_buy);
		tv_sell = (TextView) getActivity().findViewById(R.id.frag_dt_sell);
		ll_sliding = (LinearLayout) getActivity().findViewById(R.id.frag_dt_ll_sliding);
		xIndicator = (XCircleIndicator) getActivity().findViewById(R.id.xIndicator);
		gridView = (DraggableGridViewPager) getActivity().findViewById(R.id.frag_dt_gds);
		img_bj = (ImageView) getActivity().findViewById(R.id.frag_dt_bianj);
		img_hongbao = (ImageView) getActivity().findViewById(R.id.frag_dongtai_img_hongbao);
		img_hongbao.setOnClickListener(this);
		relzixun = (RelativeLayout) getActivity().findViewById(R.id.include_zixun_rel);
		relzixun.setOnClickListener(this);
		img_yingli = (ImageView) getActivity().findViewById(R.id.right_yingli);
		img_yingli.setOnClickListener(this);
		img_bj.setOnClickListener(this);
		listzixun = (MyListView) getActivity().findViewById(R.id.dongtai_zixun);
		listyingli = (MyListView) getActivity().findViewById(R.id.dongtai_yingli);
		dtview = (DongTaiView) getActivity().findViewById(R.id.dongtaiview);
		topButton.setOnClickListener(this);
		int w1 = dm.widthPixels;
		// Point count = (screen width minus dp110 converted to pixels) / kdp6. For example, a 1080
		// px screen, a 330 px margin and a divisor of 6 give 125, sent as "125" to DongTailine.
		klinnumdt = (int) ((w1 - ActivityUtil.dip2px(getActivity(),
				Float.valueOf(getString(R.string.dp110))))
				/ Float.valueOf(getResources().getString(R.string.kdp6)));
		new DongTailine(getActivity(), "Ag", "kmi5", String.valueOf(klinnumdt),
				"0", dtview).execute();
		new GetAccountInfo(getActivity(), "0").execute();
		// With no stored token the header shows the logged-out label. Otherwise the name and
		// avatar come from preferences: Glide loads the avatar for the "weixin" login type, and
		// ImageUtil loads it for any other type.
		if (StringUtils.isEmptyOrNull(PreferenceHelper
				.getToken(getActivity()))) {
			topLogin.setVisibility(View.VISIBLE);
			topLogin.setText("未登录");

		} else {
			if (PreferenceHelper.getLogintype(getActivity()).equals("weixin")) {
				topLogin.setText(PreferenceHelper.getNickName(getActivity()));
				Glide.with(getActivity()).load(PreferenceHelper.getUserImg(getActivity()))
						.placeholder(R.drawable.left_head).centerCrop()
						.error(R.drawable.left_head).into(topButton);
			} else {
				topLogin.setVisibility(View.VISIBLE);
				if (!TextUtils
						.isEmpty(PreferenceHelper.getNickName(getActivity()))) {
					topLogin.setText(PreferenceHelper.getNickName(getActivity()));
				} else {
					// A logged-in user with no stored nickname gets the generic logged-in label
					// instead.
					topLogin.setText("已登录");

				}
				ImageUtil.imageLoader(getActivity(),
						PreferenceHelper.getUserImg(getActivity()), topButton);
			}

		}
		listimg.add(R.drawable.img_banner1);
		listimg.add(R.drawable.img_banner2);
		listimg.add(R.drawable.img_banner3);
		initBanner(listimg, imageIdList);
		// initModel has to run after the lookups above, because it colours views found here such
		// as sv, ll_sliding, tv_name and curTime.
		initModel();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The receiver and EventBus registrations made here are paired with the unregister calls
		// in onDestroy.
		registerBoradcastReceiver();
		EventBus.getDefault().register(this);
		initView();
		initPresenter();
		// The onboarding guides keep showing until setGuideView stores "00" as the first-run flag.
		if (!PreferenceHelper.GetFirst(getActivity()).equals("00")) {
			setGuideView();
		}
		// Loads the category list. Its updateUI builds the grid and fires the first GetPrices, so
		// prices can appear before the timer's first poll at 3 s.
		new GetIetmListData(getActivity(), "2").execute();// 获取请求行情交易列表
		new RanYingli(getActivity()).execute();// 获取赢利排行榜

		new GetNoticeInfo(getActivity(), listzixun, zxlist, zxadapter,
				"news_home", "0", "2").execute();// 请求资讯
		// Price polling starts after 3 s and repeats every 5 s, and the clock ticks every 1 s
		// after a 1 s delay. Both tasks only post messages to handler.
		timer = new Timer();
		Mytask task = new Mytask();
		MyTimeTask myTimeTask = new MyTimeTask();
		timer.schedule(task, 3000, 5000);
		timer.schedule(myTimeTask, 1000, 1000);
		ll_sliding.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					// While a finger moves over the quote panel, the ScrollView is told not to
					// intercept. Horizontal swipes then reach this handler instead of scrolling
					// the page.
					sv.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					// A right swipe (more than 10 px) moves to the next category and a left swipe
					// (less than -10 px) to the previous one, both wrapping. With three
					// categories, flag 2 plus a right swipe becomes 0, and flag 0 plus a left
					// swipe becomes 2. Any movement within ±10 px leaves flag unchanged.
					distantX = event.getX() - x;
					distantY = event.getY() - y;
					if (distantX > 10) {// 向右手势判断
						flag++;
						if (flag >= listInfo.size()) {
							flag = 0;
						}
					}
					if (distantX < -10) {
						flag--;
						if (flag < 0) {
							flag = Math.max(listInfo.size() - 1, 0);
						}
					}
					// Only a touch-up at exactly the touch-down x counts as a tap. A tap posts a
					// TAB_DEAL event carrying the current category code over EventBus.
					if (distantX == 0 && listInfo != null
							&& listInfo.size() > 0) {
						EventBus.getDefault().post(
								new DealEvent(Event.TAB_DEAL, listInfo
										.get(flag).getCode()));
					}
					if (listInfo != null && listInfo.size() > 0) {

						// The title suffix depends on the code: "USD" gets none, "Ag" gets the
						// kilogram suffix, and every other code gets the tonne suffix.
						if (listInfo.get(flag).getCode().equals("USD")) {
							tv_name.setText(listInfo.get(flag).getName());
						} else {
							if (listInfo.get(flag).getCode().equals("Ag")) {
								tv_name.setText(listInfo.get(flag).getName()+ "(千克)");
							} else {
								tv_name.setText(listInfo.get(flag).getName()+ "(吨)");

							}

						}

						xIndicator.setCurrentPage(flag);
					}
					// Skips the quote refresh when no prices have arrived, when flag is past the
					// category list, or when GetPrices has just reset the high and low lists to
					// empty. This guards the indexing by flag below.
					if (listprices == null || listInfo.size() <= flag || listhigh.size() == 0
							|| listlow.size() == 0) {

					} else {
						// Displayed values are raw prices multiplied by the category ratio. With
						// price 3.5 and ratio 1000, the current and sell prices show 3500 and the
						// buy price shows 3506, because buy adds a fixed 6 to the scaled price.
						curprice.setText(""
								+ StringUtils.getInt(String.valueOf(listprices.get(flag) * listInfo.get(flag).getRatios())));
						high.setText(""
								+ StringUtils.getInt(String.valueOf(listhigh.get(flag) * listInfo.get(flag).getRatios())));
						low.setText(""+ StringUtils.getInt(String.valueOf(listlow.get(flag) * listInfo.get(flag).getRatios())));
						tv_buy.setText(""+ StringUtils.getInt(String.valueOf((listprices.get(flag) * listInfo.get(flag).getRatios() + 6))));
						tv_sell.setText(""+ StringUtils.getInt(String.valueOf(listprices.get(flag) * listInfo.get(flag).getRatios())));
						// The change is (price minus last close) times ratio. A price of 3.5
						// against a close of 3.52 at ratio 1000 gives about -20, which picks the
						// down arrow and the die colour. Zero or more shows the up arrow, the
						// zhang colour and a plus sign.
						Float chajia = (priceResps.getPrice().get(flag)
								- priceResps.getLastClose().get(flag))* listInfo.get(flag).getRatios();
						if (chajia < 0) {
							img_up.setVisibility(View.GONE);
							img_down.setVisibility(View.VISIBLE);
							tv_up.setVisibility(View.GONE);
							tv_down.setVisibility(View.VISIBLE);
							tv_down.setTextColor(getResources().getColor(R.color.die));
							tv_down.setText(""+ StringUtils.getInt(chajia + ""));
						} else {
							img_up.setVisibility(View.VISIBLE);
							img_down.setVisibility(View.GONE);
							tv_up.setVisibility(View.VISIBLE);
							tv_down.setVisibility(View.GONE);
							tv_up.setTextColor(getResources().getColor(R.color.zhang));
							tv_up.setText("+"+ StringUtils.getInt(chajia + ""));
						}

					}
					break;
				}
				// Returning true consumes every event, so the panel keeps receiving MOVE and UP
				// after DOWN.
				return true;
			}
		});
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// StringUtils.isFastClick filters out repeated taps. The tapped entry is matched
				// to its category by code. The trade screen then receives the entry's fields plus
				// the whole matching Categories object as a Serializable extra.
				if (!StringUtils.isFastClick()) {
					if (listInfo != null && listInfo.size() > 0) {
						for (int i = 0; i < listInfo.size(); i++) {
							if (listInfo.get(i).getCode()
									.equals(produlist.get(position).getCode())) {
								Intent intent = new Intent(getActivity(),
										BuyGoodsDealActivity.class);
								intent.putExtra("title", produlist.get(position).getName());
								intent.putExtra("itemid", produlist.get(position).getItemId());
								intent.putExtra("type", produlist.get(position).getGoodstype());
								intent.putExtra("code", produlist.get(position).getCode());
								intent.putExtra("price", produlist.get(position).getItemBuyprice());
								intent.putExtra("categories", (Serializable) listInfo.get(i));
								startActivity(intent);
							}
						}

					} else {
						// If no category list has loaded yet, a tap re-requests it instead of
						// opening anything.
						new GetIetmListData(getActivity(), "2").execute();// 获取请求行情交易列表
					}

				}
			}
		});
		gridView.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		gridView.setOnRearrangeListener(new OnRearrangeListener() {
			@Override
			public void onRearrange(int oldIndex, int newIndex) {
				// The item is read before the early return. The return ignores any move from or
				// onto the last index, because that slot is the placeholder appended in
				// initGridView; with five entries, any move involving index 4 does nothing.
				GridViewBean object = (GridViewBean) adapter.getItem(oldIndex);
				gridView.setPOSITION(5);
				if (oldIndex == produlist.size() - 1
						|| newIndex == produlist.size() - 1) {
					return;
				}
				// After the in-memory list is reordered, all database records are deleted. The
				// list without its placeholder is then written back through ZixuanManager with the
				// current time, so the stored order matches the grid.
				produlist.remove(oldIndex);
				produlist.add(newIndex, object);
				adapter.notifyDataSetChanged();
				DataHelper.getDataHelper().deleteRecord();
				ZixuanManager.getInstance().addAll(
						produlist.subList(0, produlist.size() - 1),
						getActivity(), StringUtils.getcurtime());
			}
		});

	}

	List<Float> lastclose = new ArrayList<Float>();
	/**
	 * Index into listInfo of the category shown in the quote panel. Swipes change it,
	 * pull-to-refresh resets it to 0, and GetPrices reads it to choose which quote to display.
	 */
	int flag = 0;
	boolean isflag = true;

	// 初始化自选表格

	private void initGridView() {
		// Rebuilds the grid from the database on every call, whether it comes from the category
		// load or from the update broadcast. A placeholder bean is then appended as the last cell.
		produlist = new ArrayList<GridViewBean>();
		produlist = DataHelper.getDataHelper().query();
		produlist.add(new GridViewBean("ff", "dd", 0.0f, 0.0f, 0f, "ff", 0,
				"ff", 0.0f, -1, ""));// 末尾占位项
		if (produlist == null && produlist.size() <= 0) {
		} else {
			gridView.setVisibility(View.VISIBLE);
			LayoutParams linearParams = (LayoutParams) gridView
					.getLayoutParams();
			// The row count follows the entry count including the placeholder. One or two entries
			// give a single row at half the dp220 height; three or more give two rows at the full
			// height. For example, two saved items plus the placeholder make three, so two rows.
			if (produlist.size() > 0 && produlist.size() < 3) {
				linearParams.width = LayoutParams.WRAP_CONTENT;
				linearParams.height = (int) StringUtils.getRawSize(getActivity(), 1, Integer.valueOf(getString(R.string.dp220))/ 2);
				gridView.setmRowCount(1);
			} else {
				linearParams.width = LayoutParams.WRAP_CONTENT;
				linearParams.height = (int) StringUtils.getRawSize(getActivity(), 1, Integer.valueOf(getString(R.string.dp220)).intValue());
				gridView.setmRowCount(2);
			}
			// The adapter receives the current quote lists; GetPrices later hands it fresh ones
			// through its setters.
			adapter = new ShouyeWeipanAdaptersss(getActivity(), produlist, listInfo, listratas, listfloat, listprices);
			gridView.setAdapter(adapter);
		}
	}

	/**
	 * 初始化presenter
	 */
	private void initPresenter() {
		// headView receives the avatar and nickname from HeadPresenter; onDestroy releases the
		// presenter with its onDestroy.
		headPresenter = new HeadPresenter();
		headPresenter.attachView(headView);
		headPresenter.onCreate();
		headPresenter.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_dong_tai, container, false);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Wraps one request parameter as a BasicNameValuePair for the parameter lists built in the
	 * doTask methods.
	 */
	public NameValuePair getValue(String key, String value) {
		NameValuePair vaNameValuePair = new BasicNameValuePair(key, value);
		return vaNameValuePair;
	}

	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// When StringUtils.isEquals matches the action against updateAccounts, the grid is
			// rebuilt from the database.
			if (StringUtils.isEquals(action, updateAccounts)) {
				initGridView();
			}

		}
	};

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(updateAccounts);
		// The receiver is registered with the host activity and is unregistered from the same
		// activity in onDestroy.
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	public void unregisterBoradcastReceiver() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.frag_dt_topButton:
			// The avatar opens the login screen when no token is stored, and the cash screen
			// otherwise.
			if (StringUtils.isEmptyOrNull(PreferenceHelper.getToken(getActivity()))) {
				Intent intent = new Intent(getActivity(),
						LoginNewActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), MyCashActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.frag_dt_img:// 公告点击
			Intent intents = new Intent(getActivity(), NoticeActivity.class);
			startActivity(intents);
			break;
		case R.id.frag_dt_bianj:// 点击自选跳转自选编辑界面

			Intent intent = new Intent(getActivity(), ZiXuanActivity.class);
			startActivity(intent);
			break;
		case R.id.frag_dongtai_img_hongbao:
			// Red packet icon: logged-out users see the dialog. Logged-in users with accountType
			// "1" go to the coupon screen, and other account types see the dialog. If no account
			// has loaded yet, it is requested and the tap does nothing else.
			if (StringUtils.isEmptyOrNull(PreferenceHelper.getToken(getActivity()))) {
				showhongbaodialog();
			} else {
				if (accountInfo != null) {
					if (accountInfo.getAccountType().equals("1")) {
						Intent intent11 = new Intent(getActivity(),
								MyKaquanActivity.class);
						startActivity(intent11);
					} else {
						showhongbaodialog();
					}

				} else {
					new GetAccountInfo(getActivity(), "0").execute();
				}

			}
			break;
		case R.id.include_zixun_rel:
			Intent intent2 = new Intent(getActivity(), NoticeActivity.class);
			startActivity(intent2);
			break;
		case R.id.right_yingli:
			Intent intent3 = new Intent(getActivity(), NewYingliActivity.class);
			startActivity(intent3);

			break;
		}
	}

	/**
	 * EventBus calls this on the main thread for each MyEvent. It always reapplies the theme. When
	 * the event's none value is non-empty, it also reloads the news list and switches the chart
	 * background between the night and day colours.
	 */
	public void onEventMainThread(MyEvent event) {
		initModel();
		String model = event.getNone();
		if (!StringUtils.isEmptyOrNull(model)) {
			new GetNoticeInfo(getActivity(), listzixun, zxlist, zxadapter,
					"news_home", "0", "2").execute();
			if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
				dtview.setBackGround(R.color.black27);
			} else {
				dtview.setBackGround(R.color.bg_login);
			}
			dtview.setModel();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume stop or restart the timer only when getUserVisibleHint is true, reusing
		// onHiddenChanged for both.
		if (this.getUserVisibleHint()) {
			onHiddenChanged(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.getUserVisibleHint()) {
			onHiddenChanged(false);
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A cancelled java.util.Timer cannot schedule again, so hiding discards it and showing
		// creates a new one. The null check stops a second timer being created if the fragment is
		// shown twice. Restarted tasks begin after 500 ms, and the account is fetched again.
		if (hidden) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} else {
			if (timer == null) {
				timer = new Timer();
				MyTimeTask myTimeTask = new MyTimeTask();
				Mytask task = new Mytask();
				timer.schedule(task, 500, 5000);
				timer.schedule(myTimeTask, 500, 1000);
				new GetAccountInfo(getActivity(), "0").execute();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	class MyTimeTask extends TimerTask {
		@Override
		public void run() {
			// Each tick posts a message with what 1, which handler treats as a clock refresh.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops both timer tasks before the receiver, EventBus and presenter are released.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		unregisterBoradcastReceiver();
		EventBus.getDefault().unregister(this);
		headPresenter.onDestroy();
	}

	class Mytask extends TimerTask {
		@Override
		public void run() {
			// A message with what 0 makes handler request prices for all categories.
			Message message = new Message();
			message.what = 0;
			handler.sendMessage(message);
		}
	}

	List<YingliBean.ProfitRankingList> yinglilist;
	YingliBean yinglibean;

	/**
	 * Loads the profit ranking. The constructor clears yinglilist, so each run starts from an
	 * empty list; updateUI then fills it from the yinglibean stored by doTask.
	 */
	class RanYingli extends HandlerHelp {
		Context context;

		public RanYingli(Context context) {
			super(context);
			this.context = context;
			yinglilist = new ArrayList<YingliBean.ProfitRankingList>();
		}

		@Override
		public void updateUI() {

			if (yinglibean != null && yinglibean.getResultCode().equals("0")) {
				for (int i = 0; i < yinglibean.getProfitRankingList().size(); i++) {
					yinglilist.add(yinglibean.getProfitRankingList().get(i));
				}
				if (yinglilist != null && yinglilist.size() > 0) {
					// The list shows at most five rows: eight entries give an adapter limited to
					// 5, and three entries give 3.
					if (yinglilist.size() >= 5) {
						yladapter = new DongtaiYingliAdapter(yinglilist,
								getActivity(), 5);
					} else {
						yladapter = new DongtaiYingliAdapter(yinglilist,
								getActivity(), yinglilist.size());
					}
					listyingli.setAdapter(yladapter);
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> listPrice = new ArrayList<NameValuePair>();
			// Sends only a timestamp from StringUtils.setDateTime. The parsed YingliBean goes into
			// yinglibean for updateUI.
			listPrice.add(getValue("ts", StringUtils.setDateTime()));
			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(listPrice);
			entity.setEntity(YingliBean.class);
			entity.setType(2);
			entity.setUrl("http://api.example/chsea_app/appClient/profitRanking");
			Log.e("URL", "http://api.example/chsea_app/appClient/profitRanking" + "&ts="
					+ StringUtils.setDateTime());
			yinglibean = (YingliBean) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}
	}

	// 修改 皮肤
	private void initModel() {
		// Looks up the themed views again on each call, then reattaches the grid adapter when one
		// exists.
		View v1 = getActivity().findViewById(R.id.fragdongtai_v1);
		RelativeLayout rel = (RelativeLayout) getActivity().findViewById(R.id.dongtai_rel1);
		linedt = (LinearLayout) getActivity().findViewById(R.id.frag_dt_line_zixuan);
		fragview1 = getActivity().findViewById(R.id.frag_dongtai_view1);
		fragview2 = getActivity().findViewById(R.id.frag_dongtai_view2);
		fragview3 = getActivity().findViewById(R.id.frag_dongtai_view3);
		fragview4 = getActivity().findViewById(R.id.frag_dongtai_view4);
		fragview5 = getActivity().findViewById(R.id.frag_dongtai_view5);
		fragview6 = getActivity().findViewById(R.id.frag_dongtai_view6);
		fragview7 = getActivity().findViewById(R.id.frag_dongtai_view7);
		incluview1 = getActivity().findViewById(R.id.incl_dongtai_view1);
		incluview2 = getActivity().findViewById(R.id.incl_dongtai_view2);
		incluview3 = getActivity().findViewById(R.id.incl_dongtai_view3);
		incluview4 = getActivity().findViewById(R.id.incl_dongtai_view4);
		incluview5 = getActivity().findViewById(R.id.incl_dongtai_view5);
		inclzix = (TextView) getActivity().findViewById(R.id.include_tv_zixun);
		inclyingl = (TextView) getActivity().findViewById(R.id.include_tv_yingli);
		include_line = (LinearLayout) getActivity().findViewById(R.id.include_dongtai);
		relyingli = (RelativeLayout) getActivity().findViewById(R.id.include_yingli_rel);
		relgdprice = (RelativeLayout) getActivity().findViewById(R.id.frag_dongtai_gdprice);
		tvgdprice = (TextView) getActivity().findViewById(R.id.frag_dongtai_tv_gdprice);

		if (adapter != null) {
			gridView.setAdapter(adapter);
		}
		// PreferenceHelper.SavaModel supplies the theme: "night" selects the dark palette and any
		// other value the light one. Both branches set the same views, so a view added to one
		// branch must also be added to the other, or it keeps the previous theme's colour.
		if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
			listyingli.setBackgroundColor(getResources().getColor(R.color.black2b));
			listzixun.setBackgroundColor(getResources().getColor(R.color.black2b));
			include_line.setBackgroundColor(getResources().getColor(R.color.black2b));
			relyingli.setBackgroundColor(getResources().getColor(R.color.black2b));
			relzixun.setBackgroundColor(getResources().getColor(R.color.black2b));
			inclyingl.setTextColor(getResources().getColor(R.color.whitea2));
			inclzix.setTextColor(getResources().getColor(R.color.whitea2));
			incluview1.setBackgroundColor(getResources().getColor(R.color.view20));
			incluview2.setBackgroundColor(getResources().getColor(R.color.black18));
			incluview3.setBackgroundColor(getResources().getColor(R.color.view20));
			incluview4.setBackgroundColor(getResources().getColor(R.color.black18));
			incluview5.setBackgroundColor(getResources().getColor(R.color.black18));
			listyingli.setDivider(new ColorDrawable(getResources().getColor(R.color.black222)));
			listyingli.setDividerHeight(1);
			listzixun.setDivider(new ColorDrawable(getResources().getColor(R.color.black222)));
			listzixun.setDividerHeight(1);
			ll_sliding.setBackgroundColor(getResources().getColor(R.color.black27));
			curprice.setTextColor(getResources().getColor(R.color.whitea2));
			curTime.setTextColor(getResources().getColor(R.color.black59));
			Drawable drawable = getResources().getDrawable(R.drawable.clock_night);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			curTime.setCompoundDrawables(drawable, null, null, null);
			sv.setBackgroundColor(getResources().getColor(R.color.view20));
			fragview1.setBackgroundColor(getResources().getColor(R.color.black18));
			fragview2.setBackgroundColor(getResources().getColor(R.color.view20));
			fragview3.setBackgroundColor(getResources().getColor(R.color.black18));
			fragview4.setBackgroundColor(getResources().getColor(R.color.black18));
			fragview5.setBackgroundColor(getResources().getColor(R.color.view20));
			fragview6.setBackgroundColor(getResources().getColor(R.color.view20));
			fragview7.setBackgroundColor(getResources().getColor(R.color.black18));
			gridView.setBackgroundColor(getResources().getColor(R.color.black18));
			relgdprice.setBackgroundColor(getResources().getColor(R.color.black2b));
			v1.setBackgroundColor(getResources().getColor(R.color.grab43));
			tvgdprice.setTextColor(getResources().getColor(R.color.whitea2));
			tv_name.setTextColor(getResources().getColor(R.color.blackae));
			rel.setBackgroundResource(R.drawable.main_name);
			linedt.setBackgroundColor(getResources().getColor(R.color.black2b));

		} else {
			sv.setBackgroundColor(getResources().getColor(R.color.white));

			linedt.setBackgroundColor(getResources().getColor(R.color.white));
			listyingli.setBackgroundColor(getResources().getColor(R.color.white));
			listzixun.setBackgroundColor(getResources().getColor(R.color.white));
			include_line.setBackgroundColor(getResources().getColor(R.color.white));
			relyingli.setBackgroundColor(getResources().getColor(R.color.white));
			relzixun.setBackgroundColor(getResources().getColor(R.color.white));
			inclyingl.setTextColor(getResources().getColor(R.color.text_title));
			inclzix.setTextColor(getResources().getColor(R.color.text_title));
			incluview1.setBackgroundColor(getResources().getColor(R.color.textcolor));
			incluview2.setBackgroundColor(getResources().getColor(R.color.viewshade));
			incluview3.setBackgroundColor(getResources().getColor(R.color.viewshade));
			incluview4.setBackgroundColor(getResources().getColor(R.color.viewshade));
			incluview5.setBackgroundColor(getResources().getColor(R.color.viewshade));
			listyingli.setDivider(new ColorDrawable(getResources().getColor(R.color.textcolor)));
			listyingli.setDividerHeight(1);
			listzixun.setDivider(new ColorDrawable(getResources().getColor(R.color.textcolor)));
			listzixun.setDividerHeight(1);
			ll_sliding.setBackgroundColor(getResources().getColor(R.color.bg_login));
			tv_name.setTextColor(getResources().getColor(R.color.textpname_color));
			curprice.setTextColor(getResources().getColor(R.color.text_title));
			curTime.setTextColor(getResources().getColor(R.color.blackae));
			Drawable drawable = getResources().getDrawable(R.drawable.clock);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			curTime.setCompoundDrawables(drawable, null, null, null);
			fragview1.setBackgroundColor(getResources().getColor(R.color.viewshade));
			fragview2.setBackgroundColor(getResources().getColor(R.color.textcolor));
			fragview3.setBackgroundColor(getResources().getColor(R.color.viewshade));
			fragview4.setBackgroundColor(getResources().getColor(R.color.viewshade));
			fragview5.setBackgroundColor(getResources().getColor(R.color.viewshade));
			fragview6.setBackgroundColor(getResources().getColor(R.color.textcolor));
			fragview7.setBackgroundColor(getResources().getColor(R.color.viewshade));
			gridView.setBackgroundColor(getResources().getColor(R.color.viewshade));
			relgdprice.setBackgroundColor(getResources().getColor(R.color.white));
			tvgdprice.setTextColor(getResources().getColor(R.color.text_title));
			v1.setBackgroundColor(getResources().getColor(R.color.viewshade));
			rel.setBackgroundColor(getResources().getColor(R.color.bg_handline));

		}
	}

	@SuppressWarnings("deprecation")
	private void setGuideView() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.mengban,null);
		/**
		 * 通过LayoutParams设定子View的相关属性，这里属性是针对放在RelativeLayout中子View进行设置的
		 * 如果主view为LinearLayout则需要设置为LinearLayout.LayoutParams
		 */
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		ImageView handimg = (ImageView) view.findViewById(R.id.img_hand);
		float f1 = StringUtils.getRawSize(getActivity(), 1, 50);
		// The hand slides left by half the width left over after f1. With a 1080 px screen and an
		// f1 of 150 px it moves 465 px, taking 1.5 s each time. A repeat count of -1 is
		// Animation.INFINITE, so it repeats while visible.
		float f2 = (dm.widthPixels - f1) / 2;
		TranslateAnimation animation_translate = new TranslateAnimation(0.0f,
				-f2, 0.0f, 0);
		animation_translate.setRepeatCount(-1);
		animation_translate.setDuration(1500);
		handimg.startAnimation(animation_translate);
		View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.dt_gridview, null);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				dm.widthPixels, dm.heightPixels);
		view1.setLayoutParams(params1);
		ImageView imggr1 = (ImageView) view1.findViewById(R.id.dt_img1);
		ImageView imggr2 = (ImageView) view1.findViewById(R.id.dt_img2);
		ImageView imggr3 = (ImageView) view1.findViewById(R.id.dt_img3);
		ImageView imggr4 = (ImageView) view1.findViewById(R.id.dt_img4);
		FrameLayout frag1 = (FrameLayout) view1.findViewById(R.id.frag_dtfr1);
		LinearLayout.MarginLayoutParams margin1 = new ViewGroup.MarginLayoutParams(
				imggr1.getLayoutParams());
		LinearLayout.MarginLayoutParams margin2 = new ViewGroup.MarginLayoutParams(
				imggr2.getLayoutParams());
		LinearLayout.MarginLayoutParams margin3 = new ViewGroup.MarginLayoutParams(
				imggr3.getLayoutParams());
		LinearLayout.MarginLayoutParams margin4 = new ViewGroup.MarginLayoutParams(
				imggr4.getLayoutParams());
		FrameLayout.MarginLayoutParams frag1mar = new ViewGroup.MarginLayoutParams(
				imggr4.getLayoutParams());
		frag1mar.setMargins(0, 0, 0, 0);
		margin1.setMargins(0, 0, 0, 0);
		// The four demo images fill the four quadrants. Each is half the screen wide and half of
		// the 180 raw size tall. Margins place images 2 and 4 at half the width, and images 3 and
		// 4 at half the dp220 height.
		margin2.setMargins(dm.widthPixels / 2, 0, 0, 0);
		margin3.setMargins(0, (int) StringUtils.getRawSize(getActivity(), 1, Integer.valueOf(getString(R.string.dp220)).intValue()) / 2, 0, 0);
		margin4.setMargins(dm.widthPixels / 2, (int) StringUtils.getRawSize(getActivity(), 1, Integer.valueOf(getString(R.string.dp220)).intValue()) / 2, 0, 0);
		FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(margin1);
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(margin2);
		FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(margin3);
		FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(margin4);
		layoutParams1.width = dm.widthPixels / 2;
		layoutParams2.width = dm.widthPixels / 2;
		layoutParams3.width =  dm.widthPixels / 2;
		layoutParams4.width = dm.widthPixels / 2;
		layoutParams1.height = (int) StringUtils.getRawSize(getActivity(), 1, 180) / 2;
		layoutParams2.height = (int) StringUtils.getRawSize(getActivity(), 1, 180) / 2;
		layoutParams3.height = (int) StringUtils.getRawSize(getActivity(), 1, 180) / 2;
		layoutParams4.height = (int) StringUtils.getRawSize(getActivity(), 1, 180) / 2;
		imggr1.setLayoutParams(layoutParams1);
		imggr2.setLayoutParams(layoutParams2);
		imggr3.setLayoutParams(layoutParams3);
		imggr4.setLayoutParams(layoutParams4);
		float f = dm.widthPixels / 4;
		float f3 = (int) StringUtils.getRawSize(getActivity(), 1, Integer.valueOf(getString(R.string.dp220)).intValue()) / 4;
		// Demo loop: frag1 moves by one cell width and height over 2 s and stays there. When it
		// ends, the other three images each shift one cell over 1 s. The end of image 2's move
		// clears them and restarts frag1, so the sequence repeats while the guide is open.
		TranslateAnimation animation_gr = new TranslateAnimation(1.0f,
				layoutParams1.width, 1.0f, layoutParams1.height);
		animation_gr.setFillEnabled(true);
		animation_gr.setFillAfter(true);
		animation_gr.setDuration(2000);
		frag1.startAnimation(animation_gr);
		TranslateAnimation animation_gr1 = new TranslateAnimation(
				0, (-layoutParams1.width), 0,
				0.0f);
		animation_gr1.setDuration(1000);
		TranslateAnimation animation_gr2 = new TranslateAnimation(
				0, layoutParams1.width, 0,
				(-layoutParams1.height));
		animation_gr2.setDuration(1000);
		TranslateAnimation animation_gr3 = new TranslateAnimation(
				0, (-layoutParams1.width), 0,
				0);
		animation_gr3.setDuration(1000);

		animation_gr1.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imggr2.clearAnimation();
				imggr3.clearAnimation();
				imggr4.clearAnimation();
				frag1.startAnimation(animation_gr);

			}
		});
		animation_gr.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imggr2.startAnimation(animation_gr1);
				imggr3.startAnimation(animation_gr2);
				imggr4.startAnimation(animation_gr3);

			}
		});

		View viewmore = LayoutInflater.from(getActivity()).inflate(R.layout.dt_img_more, null);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				dm.widthPixels, dm.heightPixels);
		viewmore.setLayoutParams(params2);
		// guideView2 and guideView3 are both built before guideView.show is called, so each click
		// callback finds the next guide already assigned.
		guideView = GuideView.Builder.newInstance(getActivity())
				.setTargetView(ll_sliding).setCustomGuideView(view)
				.setShape(MyShape.CIRCULAR).setRadius(0)
				.setBgColor(getResources().getColor(R.color.shadow))
				.setOnclickListener(new OnClickCallback() {

					@Override
					public void onClickedGuideView() {
						guideView.hide();
						guideView2.show();
					}
				}).build();
		guideView2 = GuideView.Builder.newInstance(getActivity())
				.setTargetView(img_bj).setCustomGuideView(viewmore)
				.setDirction(Direction.LEFT).setRadius(3).setShape(MyShape.CIRCULAR)
				.setBgColor(getResources().getColor(R.color.shadow))
				.setOnclickListener(new OnClickCallback() {

					@Override
					public void onClickedGuideView() {
						guideView2.hide();
						guideView3.show();
					}
				}).build();
		// 红包引导
		guideView3 = GuideView.Builder.newInstance(getActivity())
				.setTargetView(fragview4)
				.setDirction(Direction.BOTTOM).setCustomGuideView(view1).setShape(MyShape.CIRCULAR)
				.setRadius(0).setBgColor(getResources().getColor(R.color.shadow))
				.setOnclickListener(new OnClickCallback() {

					@Override
					public void onClickedGuideView() {
						guideView3.hide();
						showhongbaodialog();
					}
				}).build();
		// 首次启动引导
		guideView.show();
		// Stores "00" right after the first guide is shown, so onActivityCreated skips the guides
		// on later launches even if they are never clicked through.
		PreferenceHelper.SavaFirst(getActivity(), "00");

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The reload runs after a 1 s delay. It resets the panel to the first category,
		// re-requests categories, chart, ranking and news, and rebuilds the grid adapter from the
		// current lists. It fetches the account only if none has loaded, then ends the refresh
		// with a timestamp label.
		pullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				flag = 0;

				new GetIetmListData(getActivity(), "2").execute();// 获取请求行情交易列表
				adapter = new ShouyeWeipanAdaptersss(getActivity(), produlist,
						listInfo, listratas, listfloat, listprices);
				gridView.setAdapter(adapter);
				new DongTailine(getActivity(), "Ag", "kmi5",
						String.valueOf(klinnumdt), "0", dtview).execute();
				new RanYingli(getActivity()).execute();
				new GetNoticeInfo(getActivity(), listzixun, zxlist, zxadapter,
						"news_home", "0", "2").execute();
				if (accountInfo == null) {
					new GetAccountInfo(getActivity(), "0").execute();
				}
				pullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ Calendar.getInstance().getTime().toLocaleString());
				pullToRefreshView.onHeaderRefreshComplete();
			}

		}, 1000);
	}

	/**
	 * 红包引导
	 */
	Dialog hongbaodialog;

	private void showhongbaodialog() {
		// Shows a full-window dialog whose content drops in from half the screen height above,
		// playing once over 500 ms. Tapping the close icon or the background dismisses it.
		hongbaodialog = new Dialog(getActivity(), R.style.hongbao_dialog);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_dongtai_hongbao_dialog, null);
		hongbaodialog.getWindow().setLayout(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		rel = (RelativeLayout) view.findViewById(R.id.frag_dongtai_hongbao);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		/**
		 * 通过LayoutParams设定子View的相关属性，这里属性是针对放在RelativeLayout中子View进行设置的
		 * 如果主view为LinearLayout则需要设置为LinearLayout.LayoutParams
		 */
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rel.setLayoutParams(params);
		TranslateAnimation animation_translate = new TranslateAnimation(0.0f,
				0, -(dm.heightPixels / 2), 0);
		animation_translate.setRepeatCount(0);
		animation_translate.setDuration(500);
		rel.startAnimation(animation_translate);
		hongbaodialog.setContentView(view);
		hongbaodialog.show();
		ImageView img2 = (ImageView) view.findViewById(R.id.hongbao_dialog_imgclose);
		ImageView img3 = (ImageView) view.findViewById(R.id.hongbao_dialog_imglingqu);
		img2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hongbaodialog.dismiss();
			}
		});
		img3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Claim button routing: no token opens login. A loaded account that needs a phone
				// binding ("1") opens registration. Otherwise, when accountType is not "1",
				// realName "0" opens BindCardActivity and any other value opens
				// BindCardOpenAccount. Both receive the name, id number and the bank fields cached
				// by GetAccountInfo. With accountType "1" no branch runs and the dialog stays
				// open. Without account data, the account is requested.
				if (StringUtils.isEmptyOrNull(PreferenceHelper.getToken(getActivity()))) {
					Intent mIntent = new Intent(getActivity(),
							LoginNewActivity.class);
					startActivity(mIntent);
					hongbaodialog.dismiss();
				} else {
					if (accountInfo != null) {
						if (!accountInfo.getNeedBindMobile().equals("1")) {
							if (!accountInfo.getAccountType().equals("1")) {
								if (accountInfo.getRealName().equals("0")) {
									Intent intent = new Intent();
									intent.setClass(getActivity(),
											BindCardActivity.class);
									intent.putExtra("type", "1");
									intent.putExtra("name", accountInfo.getName());
									intent.putExtra("idcard", accountInfo.getIdnum());
									// 捆绑银行卡所需
									intent.putExtra("bankCard", bankCard);
									intent.putExtra("bankName", bankName);
									intent.putExtra("bankMobile", bankMobile);
									intent.putExtra("bankProvince", bankProvince);
									intent.putExtra("bankCity", bankCity);
									intent.putExtra("bankCode", bankCode);
									startActivity(intent);
									hongbaodialog.dismiss();
								} else {
									Intent intent = new Intent();
									intent.setClass(getActivity(),
											BindCardOpenAccount.class);
									intent.putExtra("type", "1");
									intent.putExtra("name", accountInfo.getName());
									intent.putExtra("idcard", accountInfo.getIdnum());
									// 捆绑银行卡所需
									intent.putExtra("bankCard", bankCard);
									intent.putExtra("bankName", bankName);
									intent.putExtra("bankMobile", bankMobile);
									intent.putExtra("bankProvince", bankProvince);
									intent.putExtra("bankCity", bankCity);
									intent.putExtra("bankCode", bankCode);
									startActivity(intent);
									hongbaodialog.dismiss();
								}

							}
						} else {
							Intent intent = new Intent(getActivity(),
									RegisteNewInputActivity.class);
							startActivity(intent);
							hongbaodialog.dismiss();
						}
					} else {
						new GetAccountInfo(getActivity(), "0").execute();
					}

				}

			}
		});
		rel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hongbaodialog.dismiss();

			}
		});
	}

	/**
	 * Fetches the account with a catEntityId parameter, which every caller in this fragment passes
	 * as "0", and keeps the result in accountInfo.
	 */
	class GetAccountInfo extends HandlerHelp {
		String catEntityId;

		public GetAccountInfo(Context context, String catEntityId) {
			super(context);
			this.catEntityId = catEntityId;
		}

		@Override
		public void updateUI() {
			// Result "0" copies the identity, bank and balance fields into this fragment's fields
			// for the dialog's intents. "5" clears the stored token and resets the avatar, and
			// "101" is ignored. Any other code shows the server message, and a null response shows
			// a network error toast.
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
					balance = accountInfo.getBalance();
				} else if (accountInfo.getResultCode().equals("5")) {// Token过期或未登录
					PreferenceHelper.saveToken(getActivity(), "");
					topButton.setImageResource(R.drawable.left_head);
				} else if (accountInfo.getResultCode().equals("101")) {

				} else {
					ActivityUtil.showToast(getActivity(), accountInfo.getMsg());
				}
			} else {
				ActivityUtil.showToast(getActivity(), "网络错误，请检查网络设置！");
			}

		}

		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("catEntityId", catEntityId));
			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(list);
			entity.setEntity(AccountInfo.class);
			entity.setType(2);
			entity.setUrl("https://api.example/chsea_app/appClient/appAccount");
			Log.e("url", "https://api.example/chsea_app/appClient/appAccount" + "?ts="
					+ StringUtils.setDateTime() + "&catEntityId=" + catEntityId);
			accountInfo = (AccountInfo) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}
	}

	// 请求行情交易列表
	class GetIetmListData extends HandlerHelp {
		String type;

		/**
		 * Creating the task empties listInfo at once. Until updateUI installs the new list,
		 * handler skips price polls and a grid tap re-requests the list.
		 */
		public GetIetmListData(Context context, String type) {
			super(context);
			this.type = type;
			listInfo = new ArrayList<Categories>();
			listInfoItem = new ArrayList<ItemList>();
		}

		@Override
		public void updateUI() {
			if (itemListResponse != null) {
				// On result "0", the categories are copied into listInfo and all their items into
				// listInfoItem. An empty category list returns early and leaves the panel and grid
				// unchanged.
				if (itemListResponse.getResultCode().equals("0")) {
					listInfo = new ArrayList<Categories>();
					listInfoItem = new ArrayList<ItemList>();
					for (int i = 0; i < itemListResponse.getCategories().size(); i++) {
						listInfo.add(itemListResponse.getCategories().get(i));
					}
					if (listInfo == null || listInfo.size() == 0) {
						return;
					}
					for (int i = 0; i < listInfo.size(); i++) {
						for (int j = 0; j < itemListResponse.getCategories().get(i).getItemList().size(); j++) {
							listInfoItem.add(itemListResponse.getCategories().get(i).getItemList().get(j));
						}
					}
					// First-login seeding: items of type 0 become WeiBean and the others DaBean.
					// The first two DaBeans and the first WeiBean are saved as the default
					// watchlist, and their item ids are marked "-" in the "Itemid" preferences.
					// The first-login flag is then cleared, so this does not run again while the
					// flag stays false.
					if (PreferenceHelper.getFirstLogin(getActivity()) == true) {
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
									weiBean.setFloatRate(null);
									weiBean.setType(listInfo.get(i).getItemList().get(j).getType());
									listWei.add(weiBean);
								} else {
									daBean = new DaBean(listInfo.get(i).getItemList().get(j).getItemId(),
															listInfo.get(i).getItemList().get(j).getName(), null,
															null, null, 
															listInfo.get(i).getCode(), null,
															listInfo.get(i).getItemList().get(j).getType(),
															listInfo.get(i).getItemList().get(j).getPrice(),
															listInfo.get(i).getItemList().get(j).getRatio());
									listDa.add(daBean);
								}

							}
						}
						ZixuanManager.getInstance().addDaBean(listDa.get(0),
								getActivity(), StringUtils.getcurtime());
						ZixuanManager.getInstance().addDaBean(listDa.get(1),
								getActivity(), StringUtils.getcurtime());
						ZixuanManager.getInstance().addWeiBean(listWei.get(0),
								getActivity(), StringUtils.getcurtime());
						editor.putString(listDa.get(0).getItemId(), "-");
						editor.putString(listDa.get(1).getItemId(), "-");
						editor.putString(listWei.get(0).getItemId(), "-");
						editor.commit();
						PreferenceHelper.setFirstLogin(getActivity(), false);
					}

					tv_name.setText(listInfo.get(flag).getName() + "(千克)");

					// The indicator gets one dot per category and shows flag. initGridView then
					// rebuilds the grid from the database, now including any seeded defaults,
					// before prices are requested.
					xIndicator.initData(listInfo.size(), 0);
					xIndicator.setCurrentPage(flag);
					initGridView();
					// Same code joining as handler case 0, in listInfo order. The quote code reads
					// the returned lists by the same position as listInfo.
					String codes = "";
					if (listInfo != null && listInfo.size() > 0) {
						for (int i = 0; i < listInfo.size(); i++) {
							codes += listInfo.get(i).getCode() + ",";
						}
						if (codes != null) {
							new GetPrices(getActivity(), codes.substring(0,
									codes.length() - 1)).execute();
						}
					}
				} else {
					ActivityUtil.showToast(getActivity(),
							itemListResponse.getMsg());
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> list_p = new ArrayList<NameValuePair>();
			list_p.add(getValue("ts", StringUtils.setDateTime()));
			// Every caller here passes "2" as the type, sent with a timestamp. The parsed response
			// goes into itemListResponse for updateUI.
			list_p.add(getValue("type", type));
			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(list_p);
			entity.setType(2);
			entity.setEntity(ItemListResponse.class);
			entity.setUrl("http://api.example/chsea_app/appClient/itemList");
			itemListResponse = (ItemListResponse) BaseService.getData(entity);

		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			// With no network, only a toast is shown.
			ActivityUtil.showToast(getActivity(), "网络未连接，请检查网络设置");
		}
	}

	// 请求所有行情
	class GetPrices extends HandlerHelp {
		String code;

		/**
		 * Holds the comma-joined codes. The constructor replaces all six quote lists with empty
		 * ones straight away, before the request runs.
		 */
		public GetPrices(Context context, String code) {
			super(context);
			this.code = code;
			listfloat = new ArrayList<Float>();
			listratas = new ArrayList<Float>();
			direction = new ArrayList<String>();
			listhigh = new ArrayList<Float>();
			listlow = new ArrayList<Float>();
			listprices = new ArrayList<Float>();
		}

		@Override
		public void updateUI() {

			if (priceResps != null) {
				// a pull to refresh is reloading the product list: the next poll shows these prices
				if (priceResps.getResultCode().equals("0") && listInfo.size() > flag) {
					// The response lists become the new quote lists. For each item, listfloat gets
					// price minus last close and listratas the percentage change; a last close of
					// 0 stores null instead of dividing. For example, price 3.5 and close 3.52
					// give -0.02 and about -0.57 percent.
					listprices = priceResps.getPrice();
					lastclose = priceResps.getLastClose();
					direction = priceResps.getDirection();
					listhigh = priceResps.getHighest();
					listlow = priceResps.getLowest();
					for (int i = 0; i < priceResps.getItemCount(); i++) {
						listfloat.add(listprices.get(i) - lastclose.get(i));
						if (lastclose.get(i) == 0) {
							listratas.add(null);
						} else {
							listratas
									.add((listprices.get(i) - lastclose.get(i))
											/ lastclose.get(i) * 100);
						}
					}
					// Direction "U" colours the current price with zhang; any other value uses
					// die.
					if (direction.get(flag).equals("U")) {
						curprice.setTextColor(getResources().getColor(
								R.color.zhang));
					} else {
						curprice.setTextColor(getResources().getColor(
								R.color.die));
					}
					curprice.setText(""
							+ StringUtils.getInt(String.valueOf(priceResps.getPrice().get(flag) * listInfo.get(flag).getRatios())));
					high.setText(""
							+ StringUtils.getInt(String.valueOf(priceResps.getHighest().get(flag) * listInfo.get(flag).getRatios())));
					low.setText(""
							+ StringUtils.getInt( String.valueOf(priceResps.getLowest().get(flag) * listInfo.get(flag).getRatios())));
					tv_buy.setText(""
							+ StringUtils.getInt(
									String.valueOf((priceResps.getPrice().get(flag) * listInfo.get(flag).getRatios() + 6))));
					tv_sell.setText(""
							+ StringUtils.getInt(String.valueOf((priceResps.getPrice().get(flag) * listInfo.get(flag).getRatios()))));
					Float chajia = (priceResps.getPrice().get(flag) - priceResps
							.getLastClose().get(flag)) * listInfo.get(flag).getRatios();
					if (chajia < 0) {
						img_up.setVisibility(View.GONE);
						img_down.setVisibility(View.VISIBLE);
						tv_up.setVisibility(View.GONE);
						tv_down.setVisibility(View.VISIBLE);
						tv_down.setTextColor(getResources().getColor(R.color.die));
						tv_down.setText(""+ StringUtils.getInt(chajia + ""));
					} else {
						img_up.setVisibility(View.VISIBLE);
						img_down.setVisibility(View.GONE);
						tv_up.setVisibility(View.VISIBLE);
						tv_down.setVisibility(View.GONE);
						tv_up.setTextColor(getResources().getColor(R.color.zhang));
						tv_up.setText("+" + StringUtils.getInt(chajia + ""));
					}
					// The adapter gets the new lists before notifyDataSetChanged, so its cells
					// show the fresh quotes.
					adapter.setListprice(listprices);
					adapter.setListfloat(listfloat);
					adapter.setListrata(listratas);
					adapter.notifyDataSetChanged();

				} else if (priceResps.getResultCode().equals("888")) {
					// Result "888" stops polling by cancelling the timer. onHiddenChanged(false)
					// creates a new timer the next time the fragment is shown.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
				}
			}

		}

		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> listPrice = new ArrayList<NameValuePair>();
			listPrice.add(getValue("ts", StringUtils.setDateTime()));
			// kType is sent empty, and the parsed PriceLists goes into priceResps for updateUI.
			listPrice.add(getValue("code", code));
			listPrice.add(getValue("kType", ""));
			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(listPrice);
			entity.setEntity(PriceLists.class);
			entity.setType(2);
			entity.setUrl("http://api.example/chsea_app/appClient/price");
			priceResps = (PriceLists) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}
	}

}
