/*
 * Shows the user's account balance, floating-profit total, risk-rate notice and two order lists on
 * one screen, and refreshes them from server replies. Each request is a HandlerHelp task: doTask
 * stores the parsed reply in a field, and updateUI reads that field to fill views. The account
 * task feeds the balance and the transfer-button routing. Each orders task collects its distinct
 * contract codes and starts a price task whose figures feed that list's adapter. A Timer keeps the
 * lists refreshing while the screen is shown, and broadcasts and a theme event trigger reloads or
 * recolouring.
 */
package com.obtevel.app.frag;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.BindCardActivity;
import com.obtevel.app.activity.LoginNewActivity;
import com.obtevel.app.activity.MyCashActivity;
import com.obtevel.app.activity.MyOrderActivity;
import com.obtevel.app.activity.RegisteNewInputActivity;
import com.obtevel.app.activity.TransferAccountActivity;
import com.obtevel.app.adapters.ChiCangDaAdapter;
import com.obtevel.app.adapters.ChiCangWeiAdapter;
import com.obtevel.app.beans.AccountInfo;
import com.obtevel.app.beans.MyEvent;
import com.obtevel.app.beans.PersonOrders;
import com.obtevel.app.beans.PriceList;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.widget.MyListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 持仓以及账户信息
 */
public class FragChiCang_New extends Fragment implements View.OnClickListener {
	public static int POSWEI = -1;
	public static int POSDA = -1;
	/** 支配余额 */
	private TextView tv_jz;
	// 背景最大的垂直线性布局
	LinearLayout ll_bg;
	// 资金余额 持仓资产布局(白色)
	private RelativeLayout rl1;
	private RelativeLayout rl2;
	private RelativeLayout rl3;
	private RelativeLayout rl4;
	// 成交合约
	private RelativeLayout rl5;
	// 委托合约
	private RelativeLayout rl6;
	private LinearLayout ll11;
	private TextView tv_cczcb;

	private TextView text2, text1;
	private TextView text4, text5, text7, text8, text9, text10;
	private View view1, view2, view3, view4, view5, view6, view7,view8,view9,view10,view11,view12,view13,view14;

	/**
	 * Broadcast action strings this fragment listens for; a matching broadcast reloads the wei or
	 * da order list respectively.
	 */
	public static String updatawei = "fragchicangwei";
	public static String updatada = "fragchicangda";
	/** dialog */
	Dialog dialog = null;
	private MyListView weilistView;
	private MyListView dalistView;
	ChiCangWeiAdapter weiadapter;
	ChiCangDaAdapter daadapter;
	/**
	 * True until the first successful price reply builds the list adapter; after that, replies
	 * update the existing adapter through its setters.
	 */
	private boolean flag = true;
	private boolean daflag = true;
	List<Float> lastclose;
	List<Float> listprices;
	List<Float> listfloat;
	List<Float> listrata;
	List<String> direction;
	List<Float> todaylist;
	List<String> listcode;
	List<String> codelistda;
	List<String> codelistwei;
	PersonOrders weipersonOrders;
	List<PersonOrders.Orders> weilistOrders;
	/** 行情的 */
	PriceList priceResp;
	/** 持仓资金余额 */
	AccountInfo accountInfo;
	/**
	 * Whether the wei (blmore) and da (dablmore) lists are expanded. They are toggled by onClick,
	 * and the timer handler polls only the lists that are expanded.
	 */
	private boolean blmore = true;
	private boolean dablmore = true;
	/**
	 * Starts true so the first account request shows the progress dialog. Any orders or price
	 * reply clears it, and nothing sets it back.
	 */
	private boolean isdialog = true;

	/**
	 * Non-null exactly while periodic refresh is scheduled. Every stop path cancels it and sets it
	 * to null, which lets onHiddenChanged(false) tell whether it must create a new one.
	 */
	Timer timer;

	ImageView img_da, img_wei, img_intro_da, img_intro_wei;

	Button img_rj;

	private ImageView img_chicang;
	private ImageView img_weituo;
	/**
	 * Filled by GetAccountInfo.updateUI and read by the transfer-button branch of onClick;
	 * accountType stays null until the first successful account reply.
	 */
	private String accountType;
	String realName, needBindMobile;
	List<PersonOrders.Orders> dalistOrders;
	PersonOrders dapersonOrders;

	/**
	 * Receives each tick from Mytask and starts a fresh orders task for every expanded list;
	 * collapsing a list stops its refresh until it is expanded again.
	 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dablmore) {
				new GetOrdersDa(getActivity()).execute();
			}
			if (blmore) {
				new GetOrders(getActivity()).execute();
			}
		}
	};

	/**
	 * Creates the progress dialog lazily and reuses it afterwards. Messages reach this handler
	 * from GetAccountInfo.doTask on its worker thread, so the Dialog is built by the
	 * handler rather than inside doTask.
	 */
	Handler hdialog = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog == null) {
				dialog = new Dialog(getActivity(),
						R.style.new_circle_progress);
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.layout_progressbar);
			dialog.show();
		}
	};

	/**
	 * Registration here pairs with the EventBus unregister and the receiver unregister in
	 * onDestroy.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EventBus.getDefault().register(this); 
		registerBoradcastReceiver();
		// Runs after onCreateView has inflated the layout, so the activity-level findViewById
		// lookups in initView can see this fragment's views.
		initView();
	}

	/**
	 * Finds the views, applies the theme, wires clicks, fires the first account, wei and da
	 * requests, and starts the refresh timer. setModel is called after the list views, tv_cczcb,
	 * img_rj and the help images are found, because it styles them.
	 */
	private void initView() {
		img_intro_da = (ImageView) getActivity().findViewById(
				R.id.chicang_img_helpda);
		img_intro_wei = (ImageView) getActivity().findViewById(
				R.id.chicang_img_helpwei);

		weilistView = (MyListView) getActivity().findViewById(
				R.id.chicang_list_wei);
		dalistView = (MyListView) getActivity().findViewById(
				R.id.chicang_list_da);
		tv_jz = (TextView) getActivity().findViewById(R.id.chicang_tv_jingzhi);
		tv_cczcb = (TextView) getActivity().findViewById(
				R.id.chicang_tv_cczcb);
		img_da = (ImageView) getActivity().findViewById(R.id.chicang_img_da);
		img_wei = (ImageView) getActivity().findViewById(R.id.chicang_img_wei);
		img_chicang = (ImageView) getActivity().findViewById(R.id.chicang_img_chengjiao);
		img_weituo = (ImageView) getActivity().findViewById(R.id.chicang_img_weituo);
		img_rj = (Button) getActivity().findViewById(R.id.chicang_ksrj);
		setModel();
		img_rj.setOnClickListener(this);
		img_chicang.setOnClickListener(this);
		img_weituo.setOnClickListener(this);
		img_da.setOnClickListener(this);
		img_wei.setOnClickListener(this);
		// rl1 is only assigned inside setModel, so this line must stay after the setModel call.
		rl1.setOnClickListener(this);
		img_intro_da.setOnClickListener(this);
		img_intro_wei.setOnClickListener(this);

		new GetAccountInfo(getActivity(), "0").execute();
		new GetOrders(getActivity()).execute();
		new GetOrdersDa(getActivity()).execute();
		timer = new Timer();
		Mytask task = new Mytask();
		// First tick after 1000 ms, then one every 5000 ms; each tick posts to h.
		timer.schedule(task, 1000, 5000);
	}

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container,
			Bundle savedInstanceState) {
		return mInflater.inflate(R.layout.frag_chicang_new, container, false);
	}

	/**
	 * Wraps one request parameter; every task's doTask uses it to build its name/value list.
	 */
	public NameValuePair getValue(String name, String value) {
		return new BasicNameValuePair(name, value);
	}

	@Override
	public void onClick(View v) {
		// The transfer button and the contract rows or images share this listener. The two da
		// toggles share identical code, the two wei toggles share identical code, and each
		// order-screen pair sends the same id extra.
		switch (v.getId()) {
		case R.id.chicang_ksrj:
			// isFastClick filters rapid repeat taps so only one screen is opened.
			if (!StringUtils.isFastClick()) {
				if (StringUtils.isEmptyOrNull(PreferenceHelper
						.getToken(getActivity()))) {
					Intent intent = new Intent(getActivity(),
							LoginNewActivity.class);
					startActivity(intent);
				} else {
					// Routing for a logged-in user depends on the last account reply. With
					// accountType "0", needBindMobile "1" leads to registration input; otherwise
					// realName "0" leads to card binding; anything else opens the transfer screen
					// with the displayed balance.
					if (!StringUtils.isEmptyOrNull(accountType)) {
						if (accountType.equals("0")) {
							if (needBindMobile.equals("1")) {
								Intent intent = new Intent(getActivity(),
										RegisteNewInputActivity.class);
								startActivity(intent);
							} else {
								if (realName.equals("0")) {
									Intent intent = new Intent(getActivity(),
											BindCardActivity.class);
									intent.putExtra("type", "0");
									startActivity(intent);
								} else {
									Intent intent = new Intent(getActivity(),
											TransferAccountActivity.class);
									intent.putExtra("balance", tv_jz.getText()
											.toString());
									startActivity(intent);
								}
							}
						} else {
							// Any accountType other than "0" goes straight to the transfer screen.
							Intent intent = new Intent(getActivity(),
									TransferAccountActivity.class);
							intent.putExtra("balance", tv_jz.getText()
									.toString());
							startActivity(intent);
						}
					} else {
						// No account reply has arrived yet, so the account is requested again and
						// no screen opens on this tap.
						new GetAccountInfo(getActivity(), "0").execute();
					}
				}
			}
			break;

		case R.id.cc_rl1:
			Intent intent4 = new Intent(getActivity(), MyCashActivity.class);
			startActivity(intent4);
			break;

		case R.id.cc_rl3:
			// Collapsing hides the list and shows the img_more arrow, and clearing dablmore stops
			// timer refreshes of this list; expanding reverses each step.
			if (dablmore) {
				img_da.setImageDrawable(getResources().getDrawable(
						R.drawable.img_more));
				dalistView.setVisibility(View.GONE);
				dablmore = false;
			} else {
				dalistView.setVisibility(View.VISIBLE);
				img_da.setImageDrawable(getResources().getDrawable(
						R.drawable.img_more_up));
				dablmore = true;
			}
			break;

		case R.id.chicang_img_helpda:
			showDialogs(0);
			break;
		case R.id.chicang_img_da:
			if (dablmore) {
				img_da.setImageDrawable(getResources().getDrawable(
						R.drawable.img_more));
				dalistView.setVisibility(View.GONE);
				dablmore = false;
			} else {
				dalistView.setVisibility(View.VISIBLE);
				img_da.setImageDrawable(getResources().getDrawable(
						R.drawable.img_more_up));
				dablmore = true;
			}
			break;

		case R.id.cc_rl4:
			if (blmore) {
				img_wei.setImageDrawable(getResources().getDrawable(
						R.drawable.img_more));
				weilistView.setVisibility(View.GONE);
				blmore = false;
			} else {
				weilistView.setVisibility(View.VISIBLE);
				img_wei.setImageDrawable(getResources().getDrawable(
						R.drawable.img_more_up));
				blmore = true;
			}
			break;
		case R.id.chicang_img_helpwei:
			showDialogs(1);
			break;
		case R.id.chicang_img_wei:
			if (blmore) {
				img_wei.setImageDrawable(getResources().getDrawable(
						R.drawable.img_more));
				weilistView.setVisibility(View.GONE);
				blmore = false;
			} else {
				weilistView.setVisibility(View.VISIBLE);
				img_wei.setImageDrawable(getResources().getDrawable(
						R.drawable.img_more_up));
				blmore = true;
			}
			break;

		case R.id.cc_rl5:
			Intent intent5 = new Intent(getActivity(), MyOrderActivity.class);
			// id "0" opens the order screen on its first view; the weituo image and rl6 pass "1".
			intent5.putExtra("id", "0");
			startActivity(intent5);
			break;
			
		case R.id.chicang_img_chengjiao:
			Intent intent = new Intent(getActivity(), MyOrderActivity.class);
			intent.putExtra("id", "0");
			startActivity(intent);

			
			break;
		case R.id.chicang_img_weituo:
			Intent intent2 = new Intent(getActivity(), MyOrderActivity.class);
			intent2.putExtra("id", "1");
			startActivity(intent2);
			break;
			
		case R.id.cc_rl6:
			Intent intent6 = new Intent(getActivity(), MyOrderActivity.class);
			intent6.putExtra("id", "1");
			startActivity(intent6);
			
			break;
		default:
			break;
		}
	}

	private Dialog dialogView;

	
	/**
	 * Builds a new help dialog on every call, and only the latest is kept in dialogView. i == 0
	 * fills it with the floating-contract text, and any other value fills it with the
	 * fixed-contract text.
	 */
	private void showDialogs(int i) {
		dialogView = new Dialog(getActivity(), R.style.Theme_Light_Dialog1);
		View views = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_help, null);
		ImageView img = (ImageView) views.findViewById(R.id.help_img);
		TextView titl = (TextView) views.findViewById(R.id.help_title);
		TextView text1 = (TextView) views.findViewById(R.id.help_da_tv1);
		TextView text2 = (TextView) views.findViewById(R.id.help_da_tv2);
		TextView text3 = (TextView) views.findViewById(R.id.help_da_tv3);
		TextView view = (TextView) views.findViewById(R.id.help_da_tv4);

		// The dialog is shown before its texts are set, which works because the TextViews belong
		// to the already attached content view.
		dialogView.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogView.setCanceledOnTouchOutside(false);
		dialogView.setContentView(views);
		dialogView.show();

		if (i == 0) {
			titl.setText(getResources().getString(R.string.text_fu));

			String str1 = "1、\t定义：浮动合约是指在约定的风险范围内保证金可调整的合约。";
			String str2 = "2、\t交易保证金收取：合约成立时将冻结保证金，浮动盈亏将反映在现金账户，现金账户余额不足时亏损将扣除保证金。";
			String str3 = "3、\t浮动合约过夜：浮动合约默认持仓过夜，过夜费收取标准为万分之一。";
			StringUtils.setTextCol(getActivity(), str1, 0, 6, text1);
			StringUtils.setTextCol(getActivity(), str2, 0, 11, text2);
			StringUtils.setTextCol(getActivity(), str3, 0, 10, text3);

		} else {
			titl.setText(getResources().getString(R.string.text_gu));
			String str1 = "1、\t定义：固定合约是指在约定的风险范围内保证金不再调整的合约。";
			String str2 = "2、\t交易保证金收取：合约成立时将一次性从现金账户中预扣固定保证金，平仓后进行保证金、盈亏结算。";
			String str3 = "3、\t固定合约过夜：固定合约默认持仓过夜3天，过夜费收取标准为万分之一。";
			StringUtils.setTextCol(getActivity(), str1, 0, 6, text1);
			StringUtils.setTextCol(getActivity(), str2, 0, 11, text2);
			StringUtils.setTextCol(getActivity(), str3, 0, 10, text3);
		}

		// Tapping the dialog's image is the only dismissal path set here, since outside touches
		// are disabled above.
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogView.dismiss();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// When the fragment is the visible page, pausing is treated as being hidden, which stops
		// the timer.
		boolean VisibleHint = getUserVisibleHint();
		if (getUserVisibleHint()) {
			onHiddenChanged(true);
		}
		Log.d("VisibleHint", String.valueOf(VisibleHint));
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean VisibleHint = getUserVisibleHint();
		Log.d("VisibleHint", String.valueOf(VisibleHint));
		// Resuming as the visible page acts like becoming unhidden, which restarts the timer if
		// needed and refreshes the balance.
		if (getUserVisibleHint()) {
			onHiddenChanged(false);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d("VisibleHint", "锁屏是否执行!");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Showing the fragment restarts polling (1 s delay, 5 s period) only if no timer exists,
		// so repeated calls do not stack timers; the balance is fetched on every show.
		if (!hidden) {
			if (timer == null) {
				timer = new Timer();
				Mytask task = new Mytask();
				timer.schedule(task, 1000, 5000);
			}
			new GetAccountInfo(getActivity(), "0").execute();
			Log.e("TAG----", "持仓页面---请求账户信息");
		} else {
			// Hiding cancels and clears the timer, so ticks and the resulting list requests stop
			// while hidden.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}

		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps Mytask from posting to h after the fragment is destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// 注销广播
		unregisterBoradcastReceiver();
		EventBus.getDefault().unregister(this); 
	}

	/**
	 * Loads the wei order list, passes its distinct codes to GetPrice, and handles the shared
	 * result codes: "5" clears the saved token, "888" stops polling, and other codes show the
	 * server message.
	 */
	class GetOrders extends HandlerHelp {

		public GetOrders(Context context) {
			super(context);
		}

		@Override
		public void updateUI() {
			// The first orders response clears isdialog, so later account requests no longer show
			// the progress dialog. It may come before the dialog exists (see hdialog).
			if (dialog != null)
				dialog.dismiss();
			isdialog = false;
			// A null reply leaves every list and view as it was.
			if (weipersonOrders != null) {
				weilistOrders = new ArrayList<PersonOrders.Orders>();
				listcode = new ArrayList<String>();
				codelistwei = new ArrayList<String>();
				Log.e("TAG---WEI", "---weiwei");
				if (weipersonOrders.getResultCode().equals("0")) {
					if (weipersonOrders.getOrders() != null) {

						// Copies the orders in server order and records each order's code at the
						// same index, so weilistOrders.get(i) and listcode.get(i) refer to the
						// same order.
						for (int i = 0; i < weipersonOrders.getOrders().size(); i++) {
							weilistOrders.add(weipersonOrders.getOrders()
									.get(i));
							listcode.add(weilistOrders.get(i).getCode());
						}
						// Keeps the first occurrence of each code in order; for example, codes X,
						// Y, X give codelistwei [X, Y], which is the order the price reply is
						// matched to.
						for (String i : listcode) {
							if (!codelistwei.contains(i)) {
								codelistwei.add(i);
							}
						}

						// Joins codes with a trailing comma each; [X, Y] builds "X,Y," and the
						// substring below drops the last character to send "X,Y". With no codes,
						// no price request is made.
						String code = "";
						if (codelistwei.size() > 0) {
							for (int i = 0; i < codelistwei.size(); i++) {
								code += codelistwei.get(i) + ",";
							}

							if (code != null)
								new GetPrice(getActivity(), code.substring(0,
										code.length() - 1)).execute();
						}
					} else {
						// A null order list gives the adapter null data and does not start a price
						// request.
						weiadapter = new ChiCangWeiAdapter(getActivity(), null,
								null, null, null, null, null);
						weilistView.setAdapter(weiadapter);
					}

				} else if (weipersonOrders.getResultCode().equals("5")) {
					PreferenceHelper.saveToken(getActivity(), "");
				} else if (weipersonOrders.getResultCode().equals("888")) {
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
				} else {
					ActivityUtil.showToast(getActivity(),
							weipersonOrders.getMsg());
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// Only a timestamp is sent here; neither orders task adds any account parameter.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(list);
			entity.setType(2);
			entity.setEntity(PersonOrders.class);
			entity.setUrl("https://trade.example/app/h5/orders");
			weipersonOrders = (PersonOrders) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}

	}

	// 获取持仓列表的
	class GetOrdersDa extends HandlerHelp {

		/**
		 * Loads the da order list and also fills the floating-profit total and the risk-rate
		 * notice, then passes its distinct codes to GetPriceDa. It handles result codes "5", "888"
		 * and other codes the same way GetOrders does.
		 */
		public GetOrdersDa(Context context) {
			super(context);
		}

		@Override
		public void updateUI() {
			if (dialog != null)
				dialog.dismiss();
			isdialog = false;
			if (dapersonOrders != null) {
				Log.e("TAG---da", "---dada");

				// listcode is a fragment field that GetOrders also reassigns; each task fills and
				// reads it within its own updateUI.
				dalistOrders = new ArrayList<PersonOrders.Orders>();
				listcode = new ArrayList<String>();
				codelistda = new ArrayList<String>();

				if (dapersonOrders.getResultCode().equals("0")) {
					// The total is parsed with Float.valueOf, so getTotalFloat must hold a numeric
					// string.
					tv_cczcb.setText(StringUtils.todouble(Float.valueOf(dapersonOrders
							.getTotalFloat()).floatValue()));

					float riskrate = dapersonOrders.getRiskRate();
					if (riskrate == 0) {
						text1.setText("风险率100.00%及时入金可避免强平损失");
					} else {
						if (riskrate > 100) {
							text1.setText("风险率大于" + StringUtils.todouble(riskrate)
									+ "%及时入金可避免强平损失");
						} else {
							text1.setText("风险率" + StringUtils.todouble(riskrate)
									+ "%及时入金可避免强平损失");
						}
					}
					
					// A count of "0", or a null order list, gives the adapter null data and skips
					// the price request.
					if (!dapersonOrders.getCount().equals("0")) {
						
						
						if (dapersonOrders.getOrders()!= null) {

							
							for (int i = 0; i < dapersonOrders.getOrders()
									.size(); i++) {
								dalistOrders.add(dapersonOrders.getOrders()
										.get(i));
								listcode.add(dalistOrders.get(i).getCode());
							}
							for (String i : listcode) {
								if (!codelistda.contains(i)) {
									codelistda.add(i);
								}
							}
							String code = "";
							if (codelistda.size() > 0) {
								for (int i = 0; i < codelistda.size(); i++) {
									code += codelistda.get(i) + ",";
								}

								// Same comma joining as in GetOrders: [A, B] builds "A,B," and
								// "A,B" is sent.
								if (code != null)
									new GetPriceDa(getActivity(), code
											.substring(0, code.length() - 1))
											.execute();
							}
						} else {
							daadapter = new ChiCangDaAdapter(getActivity(),
									null, null, null, null, null, null);
							dalistView.setAdapter(daadapter);
						}
					} else {
						daadapter = new ChiCangDaAdapter(getActivity(), null,
								null, null, null, null, null);
						dalistView.setAdapter(daadapter);
					}

				} else if (dapersonOrders.getResultCode().equals("5")) {
					PreferenceHelper.saveToken(getActivity(), "");
				} else if (dapersonOrders.getResultCode().equals("888")) {
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
				} else {
					ActivityUtil.showToast(getActivity(),
							dapersonOrders.getMsg());
				}

			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(list);
			entity.setType(2);
			entity.setEntity(PersonOrders.class);
			entity.setUrl("https://trade.example/app/appClient/appOrders");
			dapersonOrders = (PersonOrders) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}

	}

	/**
	 * Fetches prices for the wei codes and turns them into per-code change and percent, building
	 * the wei adapter on the first success and updating it afterwards.
	 */
	class GetPrice extends HandlerHelp {
		String code;
		// Each task keeps its own reply and lists: GetPrice and GetPriceDa run at the same time.
		PriceList priceResp;
		List<Float> listprices, listfloat, listrata, todaylist, lastclose;
		List<String> direction;

		/**
		 * Constructing the task starts fresh lists, and the loop in updateUI then appends to them.
		 */
		public GetPrice(Context context, String code) {
			super(context);
			this.code = code;
			listprices = new ArrayList<Float>();
			listfloat = new ArrayList<Float>();
			listrata = new ArrayList<Float>();
			direction = new ArrayList<String>();
			todaylist = new ArrayList<Float>();
			lastclose = new ArrayList<Float>();
		}

		/**
		 * Result code "888" stops polling; any other non-"0" code leaves the list unchanged.
		 */
		@Override
		public void updateUI() {
			isdialog = false;
			if (priceResp != null) {

				if (priceResp.getResultCode().equals("0")) {

					listprices = priceResp.getPrice();
					lastclose = priceResp.getLastClose();
					direction = priceResp.getDirection();
					todaylist = priceResp.getTodayOpen();
					/** 计算涨跌额和涨跌幅 */
					for (int i = 0; i < priceResp.getItemCount(); i++) {
						// Change = price − last close, and percent = change / last close × 100.
						// For example, price 10.5 and close 10 give 0.5 and 5.0. A last close of 0
						// stores null instead of dividing. The loop reads getItemCount entries
						// from the price and close lists.
						listfloat.add(listprices.get(i) - lastclose.get(i));
						if (lastclose.get(i) == 0) {
							listrata.add(null);
						} else {
							listrata.add((listprices.get(i) - lastclose.get(i))
									/ lastclose.get(i) * 100);
						}
					}

					// Only the first success creates the adapter and clears flag; afterwards the
					// same adapter gets new lists, selected-row values and notifyDataSetChanged.
					if (flag) {
						weiadapter = new ChiCangWeiAdapter(getActivity(),
								weilistOrders, listprices, listfloat,
								listrata, direction, codelistwei);
						weilistView.setAdapter(weiadapter);
						flag = false;
					} else {

						weiadapter.setList(weilistOrders);
						weiadapter.setListcode(codelistwei);
						weiadapter.setListfloat(listfloat);
						weiadapter.setListprice(listprices);
						weiadapter.setListrata(listrata);
						weiadapter.setDirection(direction);
						// ChiCangWeiAdapter.POS is a static row index set outside this class; when
						// it is not -1, that row's new price is passed as the current price.
						if (ChiCangWeiAdapter.POS != -1) {
							weiadapter.setCurprice(listprices
									.get(ChiCangWeiAdapter.POS));
						}

						// SHOUYIPOS indexes weilistOrders, so it must be below that list's size;
						// that order's float value and rate are passed on.
						if (ChiCangWeiAdapter.SHOUYIPOS != -1) {
							weiadapter.setYjshouyi(
									weilistOrders
											.get(ChiCangWeiAdapter.SHOUYIPOS)
											.getFloatValue(),
									weilistOrders
											.get(ChiCangWeiAdapter.SHOUYIPOS)
											.getFloatRate());
						}

						weiadapter.notifyDataSetChanged();
					}

				} else {
					if (priceResp.getResultCode().equals("888")) {
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
					}
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// code carries the comma-joined codes built by the orders task, and kType is sent
			// empty.
			List<NameValuePair> listPrice = new ArrayList<>();
			listPrice.add(getValue("ts", StringUtils.setDateTime()));
			listPrice.add(getValue("code", code));
			listPrice.add(getValue("kType", ""));
			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(listPrice);
			entity.setEntity(PriceList.class);
			entity.setType(2);
			entity.setUrl("https://trade.example/app/appClient/price");
			priceResp = (PriceList) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}
	}

	/**
	 * Same price handling as GetPrice, for the da list. It also pads missing values, applies the
	 * adapter only when prices and codes match in count, and uses the orders' spread values for
	 * the selected row.
	 */
	class GetPriceDa extends HandlerHelp {
		String code;
		PriceList priceResp;
		List<Float> listprices, listfloat, listrata, todaylist, lastclose;
		List<String> direction;

		public GetPriceDa(Context context, String code) {
			super(context);
			this.code = code;
			listprices = new ArrayList<Float>();
			listfloat = new ArrayList<Float>();
			listrata = new ArrayList<Float>();
			direction = new ArrayList<String>();
			todaylist = new ArrayList<Float>();
			lastclose = new ArrayList<Float>();
		}

		@Override
		public void updateUI() {
			isdialog = false;
			if (priceResp != null) {

				if (priceResp.getResultCode().equals("0")) {

					listprices = priceResp.getPrice();
					lastclose = priceResp.getLastClose();
					direction = priceResp.getDirection();
					todaylist = priceResp.getTodayOpen();
					/** 计算涨跌额和涨跌幅 */
					for (int i = 0; i < priceResp.getItemCount(); i++) {
						listfloat.add(listprices.get(i) - lastclose.get(i));
						if (lastclose.get(i) == 0) {
							listrata.add(null);
						} else {
							listrata.add((listprices.get(i) - lastclose.get(i))
									/ lastclose.get(i) * 100);
						}
					}

					// Pads change and percent with nulls up to the code count; with 3 codes and 2
					// prices, one null is added to each list.
					if (listprices.size() < codelistda.size()) {
						for (int j = 0; j < codelistda.size()
								- listprices.size(); j++) {
							listfloat.add(null);
							listrata.add(null);
						}
					}

					// The adapter is built or updated only when the counts match, so in the
					// 3-code, 2-price case the list keeps its previous data.
					if (codelistda.size() == listprices.size()) {
						if (daflag) {
							daadapter = new ChiCangDaAdapter(getActivity(),
									dalistOrders, listprices, listfloat,
									listrata, direction, codelistda);
							dalistView.setAdapter(daadapter);
							daflag = false;
						} else {

							daadapter.setList(dalistOrders);
							daadapter.setListcode(codelistda);
							daadapter.setListfloat(listfloat);
							daadapter.setListprice(listprices);
							daadapter.setListrata(listrata);
							daadapter.setDirection(direction);

							Log.d("ChiCangDaAdapter",
									String.valueOf(listprices.size()));
							Log.d("ChiCangDaAdapter",
									String.valueOf(codelistda.size()));

							// ChiCangDaAdapter.POS picks the row whose current price is refreshed;
							// -1 means no row.
							if (ChiCangDaAdapter.POS != -1)
								daadapter.setCurprice(listprices
										.get(ChiCangDaAdapter.POS));
							// SHOUYIPOS must index dalistOrders; its spread value and spread rate
							// are passed for that row.
							if (ChiCangDaAdapter.SHOUYIPOS != -1) {
								daadapter
										.setYjshouyi(
												dalistOrders
														.get(ChiCangDaAdapter.SHOUYIPOS)
														.getSpreadFloatValue(),
												dalistOrders
														.get(ChiCangDaAdapter.SHOUYIPOS)
														.getSpreadFloatRate());
							}

							daadapter.notifyDataSetChanged();
						}

					}

				} else {
					if (priceResp.getResultCode().equals("888")) {
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
					}
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> listPrice = new ArrayList<>();
			listPrice.add(getValue("ts", StringUtils.setDateTime()));
			listPrice.add(getValue("code", code));
			listPrice.add(getValue("kType", ""));
			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(listPrice);
			entity.setEntity(PriceList.class);
			entity.setType(2);
			entity.setUrl("https://trade.example/app/appClient/price");
			priceResp = (PriceList) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}
	}

	/**
	 * 定时器
	 */
	class Mytask extends TimerTask {
		/**
		 * Runs on the Timer's thread, so it only posts a message and leaves the task start to h.
		 * The what value is not read by h.
		 */
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			h.sendMessage(message);
		}
	}

	/**
	 * 庄家余额的 ----网络请求
	 * 
	 */
	class GetAccountInfo extends HandlerHelp {

		/**
		 * Every call in this fragment passes "0" as the catEntityId request parameter.
		 */
		String catEntityId;

		public GetAccountInfo(Context context, String catEntityId) {
			super(context);
			this.catEntityId = catEntityId;
		}

		/**
		 * On success, shows the balance and stores the three account fields used by the transfer
		 * button; "5" clears the token and other codes show the server message. A null reply
		 * changes nothing.
		 */
		@Override
		public void updateUI() {
			if (accountInfo != null) {
				if (accountInfo.getResultCode().equals("0")) {
					tv_jz.setText(StringUtils.todouble(accountInfo.getBalance().floatValue()) + "");
					accountType = accountInfo.getAccountType();
					needBindMobile = accountInfo.getNeedBindMobile();
					realName = accountInfo.getRealName();
				} else if (accountInfo.getResultCode().equals("5")) {
					PreferenceHelper.saveToken(getActivity(), "");
				} else {
					ActivityUtil
							.showToast(getActivity(), accountInfo.getMsg());
				}

			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// While isdialog is true, a message is posted to hdialog before the request. The
			// Runnable's run() is invoked directly, so sendMessage executes on the thread running
			// doTask.
			if (isdialog) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						Message m = new Message();
						m.what = 1;
						hdialog.sendMessage(m);
					}
				}).run();
			}

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("catEntityId", catEntityId));
			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(list);
			entity.setEntity(AccountInfo.class);
			entity.setType(2);
			entity.setUrl("https://trade.example/app/appClient/appAccount");

			accountInfo = (AccountInfo) BaseService.getData(entity);

		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}
	}

	/**
	 * Looks up the themed views and colours them for night or day. It also wires clicks for rl3 to
	 * rl6, so those rows respond only after this runs. It expects the list views, tv_cczcb, img_rj
	 * and the help images to be already assigned.
	 */
	private void setModel() {
		RelativeLayout rel = (RelativeLayout) getActivity().findViewById(
				R.id.rl_layout1);
		ll_bg = (LinearLayout) getActivity().findViewById(R.id.cc_bg);
		/** 资金余额 */
		rl1 = (RelativeLayout) getActivity().findViewById(R.id.cc_rl1);
		rl2 = (RelativeLayout) getActivity().findViewById(R.id.cc_rl2);
		rl3 = (RelativeLayout) getActivity().findViewById(R.id.cc_rl3);
		rl4 = (RelativeLayout) getActivity().findViewById(R.id.cc_rl4);
		// 成交合约
		rl5 = (RelativeLayout) getActivity().findViewById(R.id.cc_rl5);
		rl6 = (RelativeLayout) getActivity().findViewById(R.id.cc_rl6);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
		rl5.setOnClickListener(this);
		rl6.setOnClickListener(this);
		ll11 = (LinearLayout) getActivity().findViewById(R.id.cc_ll11);

		view1 = getActivity().findViewById(R.id.cc_view1);
		view2 = getActivity().findViewById(R.id.cc_view2);
		view3 = getActivity().findViewById(R.id.cc_view3);
		view4 = getActivity().findViewById(R.id.cc_view4);
		text2 = (TextView) getActivity().findViewById(R.id.ccnew_textView2);
		text1 = (TextView) getActivity().findViewById(R.id.ccnew_textView1);
		view5 = getActivity().findViewById(R.id.cc_view5);
		view6 = getActivity().findViewById(R.id.cc_view6);
		view7 = getActivity().findViewById(R.id.cc_view7);
		text4 = (TextView) getActivity().findViewById(R.id.ccnew_textView4);
		text5 = (TextView) getActivity().findViewById(R.id.ccnew_textView5);
		text7 = (TextView) getActivity().findViewById(R.id.ccnew_textView7);
		text8 = (TextView) getActivity().findViewById(R.id.ccnew_textView8);
		text9 = (TextView) getActivity().findViewById(R.id.ccnew_textView9);
		text10 = (TextView) getActivity().findViewById(R.id.ccnew_textView10);
		view8= getActivity().findViewById(R.id.cc_view8);
		view9= getActivity().findViewById(R.id.cc_view9);
		view10= getActivity().findViewById(R.id.cc_view10);
		view11= getActivity().findViewById(R.id.cc_view11);
		view12= getActivity().findViewById(R.id.cc_view12);
		view13= getActivity().findViewById(R.id.cc_view13);
		view14= getActivity().findViewById(R.id.cc_view14);
		
		// Any SavaModel value other than "night" takes the day branch.
		if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
			Log.e("TAG-----", "执行这里-----------------------"
					+ PreferenceHelper.SavaModel(getActivity()));
			text4.setTextColor(getActivity().getResources().getColor(R.color.blackae));
			text5.setTextColor(getActivity().getResources().getColor(R.color.black59));
			tv_cczcb.setTextColor(getActivity().getResources().getColor(R.color.black59));
			
			text5.setTextColor(getActivity().getResources().getColor(R.color.blackae));
			text7.setTextColor(getActivity().getResources().getColor(R.color.blackae));
			text8.setTextColor(getActivity().getResources().getColor(R.color.blackae));
			text9.setTextColor(getActivity().getResources().getColor(R.color.blackae));
			text10.setTextColor(getActivity().getResources().getColor(R.color.blackae));
			ll_bg.setBackgroundColor(getResources().getColor(
					R.color.view20));
			rl1.setBackgroundColor(getResources().getColor(R.color.black2b));
			rl2.setBackgroundColor(getResources().getColor(R.color.black2b));
			rl3.setBackgroundColor(getResources().getColor(R.color.black2b));
			rl4.setBackgroundColor(getResources().getColor(R.color.black2b));
			rl5.setBackgroundColor(getResources().getColor(R.color.black2b));
			rl6.setBackgroundColor(getResources().getColor(R.color.black2b));
			ll11.setBackgroundColor(getResources().getColor(R.color.black2b));

			view1.setBackgroundColor(getResources().getColor(R.color.black18));
			view2.setBackgroundColor(getResources().getColor(R.color.view20));
			view3.setBackgroundColor(getResources().getColor(R.color.black18));
			view4.setBackgroundColor(getResources().getColor(R.color.black18));
			text2.setTextColor(getResources().getColor(R.color.blackae));
			text1.setTextColor(getResources().getColor(R.color.black59));
			view5.setBackgroundColor(getResources().getColor(R.color.black18));
			view6.setBackgroundColor(getResources().getColor(R.color.view20));
			view7.setBackgroundColor(getResources().getColor(R.color.black18));
			
			view8.setBackgroundColor(getResources().getColor(R.color.black18));
			view9.setBackgroundColor(getResources().getColor(R.color.black18));
			view10.setBackgroundColor(getResources().getColor(R.color.black18));
			view11.setBackgroundColor(getResources().getColor(R.color.black18));
			view12.setBackgroundColor(getResources().getColor(R.color.black18));
			view13.setBackgroundColor(getResources().getColor(R.color.black18));
			view14.setBackgroundColor(getResources().getColor(R.color.black18));
			

			// In night mode the header gets a drawable background, while day mode gives it a plain
			// colour.
			img_rj.setBackgroundResource(R.drawable.btn_rj_night_selector);
			rel.setBackgroundResource(R.drawable.main_name);
			weilistView.setBackgroundColor(getResources().getColor(
					R.color.black2b));
			weilistView.setDivider(new ColorDrawable(getResources().getColor(
					R.color.black18)));
			weilistView.setDividerHeight(1);
			dalistView.setBackgroundColor(getResources().getColor(
					R.color.black2b));
			dalistView.setDivider(new ColorDrawable(getResources().getColor(
					R.color.black18)));
			dalistView.setDividerHeight(1);

			img_intro_da.setImageDrawable(getResources().getDrawable(
					R.drawable.img_help_night_selector));
			img_intro_wei.setImageDrawable(getResources().getDrawable(
					R.drawable.img_help_night_selector));

		} else {
			ll_bg.setBackgroundColor(getResources().getColor(
					R.color.blacke7));
			rl1.setBackgroundColor(getResources().getColor(R.color.white));
			rl2.setBackgroundColor(getResources().getColor(R.color.white));
			rl3.setBackgroundColor(getResources().getColor(R.color.white));
			rl4.setBackgroundColor(getResources().getColor(R.color.white));
			rl5.setBackgroundColor(getResources().getColor(R.color.white));
			rl6.setBackgroundColor(getResources().getColor(R.color.white));
			ll11.setBackgroundColor(getResources().getColor(R.color.white));
			view1.setBackgroundColor(getResources().getColor(R.color.blacke0));
			view2.setBackgroundColor(getResources().getColor(R.color.blacke7));
			view3.setBackgroundColor(getResources().getColor(R.color.blacke0));
			view4.setBackgroundColor(getResources().getColor(R.color.blacke0));
			text2.setTextColor(getResources().getColor(R.color.black52));
			text1.setTextColor(getResources().getColor(R.color.blackae));
			view5.setBackgroundColor(getResources().getColor(R.color.blacke0));
			view6.setBackgroundColor(getResources().getColor(R.color.blacke7));
			view7.setBackgroundColor(getResources().getColor(R.color.blacke0));
			
			
			
			text4.setTextColor(getResources().getColor(R.color.black2c));
			text5.setTextColor(getResources().getColor(R.color.blackae));
			tv_cczcb.setTextColor(getResources().getColor(R.color.blackae));
			
			text5.setTextColor(getResources().getColor(R.color.black2c));
			text7.setTextColor(getResources().getColor(R.color.black2c));
			text8.setTextColor(getResources().getColor(R.color.black2c));
			text9.setTextColor(getResources().getColor(R.color.black2c));
			text10.setTextColor(getResources().getColor(R.color.black2c));
			
			view8.setBackgroundColor(getResources().getColor(R.color.blacke0));
			view9.setBackgroundColor(getResources().getColor(R.color.blacke0));
			view10.setBackgroundColor(getResources().getColor(R.color.blacke0));
			view11.setBackgroundColor(getResources().getColor(R.color.blacke0));
			view12.setBackgroundColor(getResources().getColor(R.color.blacke0));
			view13.setBackgroundColor(getResources().getColor(R.color.blacke0));
			view14.setBackgroundColor(getResources().getColor(R.color.blacke0));
			
			img_rj.setBackgroundResource(R.drawable.btn_rj_selector);

			rel.setBackgroundColor(getResources().getColor(R.color.bg_daohang));
			weilistView.setBackgroundColor(getResources().getColor(R.color.white));
			weilistView.setDivider(new ColorDrawable(getResources().getColor(
					R.color.textcolor)));
			weilistView.setDividerHeight(1);
			dalistView.setBackgroundColor(getResources().getColor(R.color.white));
			dalistView.setDivider(new ColorDrawable(getResources().getColor(
					R.color.textcolor)));
			dalistView.setDividerHeight(1);

			img_intro_da.setImageDrawable(getResources().getDrawable(
					R.drawable.img_help_selector));
			img_intro_wei.setImageDrawable(getResources().getDrawable(
					R.drawable.img_help_selector));
		}
	}

	/**
	 * 更换主题的事件
	 * @param event
	 */
	public void onEventMainThread(MyEvent event) {  
        // Delivered by EventBus on the main thread after a theme-change event; recolouring reuses
        // setModel, which also re-sets the row click listeners.
        setModel();  
    }  
	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		// Both actions go to one receiver, which reloads only the matching list.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(updatawei);
		myIntentFilter.addAction(updatada);
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);

	}
	/**
	 * 注销广播
	 */
	public void unregisterBoradcastReceiver() {
	    // Needs the same activity as registration, since onDestroy calls it after
	    // onActivityCreated registered there.
	    getActivity().unregisterReceiver(mBroadcastReceiver);
	}
	/**
	 * 创建广播
	 */
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // Unknown actions are ignored; matched actions start a one-off orders task without
	        // waiting for the timer.
	        String action = intent.getAction();
	        if (StringUtils.isEquals(action, updatawei)){
	        	new GetOrders(getActivity()).execute();
	        }
	        else if (StringUtils.isEquals(action, updatada)){
	        	new GetOrdersDa(getActivity()).execute();
	         }
	    }
	};
}
