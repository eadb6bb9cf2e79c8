/*
 * Screen for adding a bank card: the user types a name and card number, picks a bank from a grid
 * popup and a province and city from two linked wheels, then submits. Both pickers write their
 * choice into the on-screen text views, and the region picker also stores province and city in
 * fields that the submit step reads. Submitting runs GetCrad, whose doTask sends a message that
 * makes the activity handler show pwd_dialog and then sends the card data. Its updateUI closes
 * that dialog and, on success, saves the returned card through saveBankInfoin or saveBankInfoout,
 * chosen by the id extra, before finishing with result code 1.
 */
package com.obtevel.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.adapters.ChoiceBankNameAdapter;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.bean.BankName;
import com.obtevel.app.beans.Cards;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.BankAndAddress;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.widget.ArrayWheelAdapter;
import com.obtevel.app.widget.OnWheelChangedListener;
import com.obtevel.app.widget.OnWheelScrollListener;
import com.obtevel.app.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//新的银行卡添加；
public class NewIdCardActivity extends BaseActivity implements OnClickListener {
	private EditText et_name, et_idcard;//name身份证名字；idcard身份证号；
	private TextView tv_bank, tv_loc;//bank银行类型；loc银行地址；
	/**
	 * rl1 opens the bank grid and rl2 the province and city wheels; both clicks go through
	 * onClick.
	 */
	private RelativeLayout rl2, rl1;
	private Button btn_ok;
	/**
	 * Created in onCreate; a what-0 message shows pwd_dialog, which GetCrad.updateUI later
	 * dismisses.
	 */
	Handler handler;
	Dialog pwd_dialog;
	/**
	 * Shared by both pickers: it holds whichever popup was opened last, and each picker's
	 * selection handler dismisses through this field.
	 */
	private PopupWindow popupWindow;
	GridView gridView;
	ChoiceBankNameAdapter adapter;
	TextView textname;
	LinearLayout poprel;
	/**
	 * Set only when the region picker's confirm button is pressed; until then both are still null
	 * when a card is submitted.
	 */
	String province, city;
	/**
	 * updateUI compares this extra with "0" to choose which preference receives the new card.
	 */
	String id;// 出入金的标识；

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_id_card);
		setTitle("添加新卡");
		id = getIntent().getStringExtra("id");
		initView();
		// Created on the thread running onCreate, so messages sent to it are handled on that
		// thread's queue.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// The dialog is created once and reused; each later what-0 message sets its
					// content again and shows it.
					if (pwd_dialog == null)
						pwd_dialog = new Dialog(mContext,
								R.style.new_circle_progress);
					pwd_dialog.setCanceledOnTouchOutside(false);
					pwd_dialog.setContentView(R.layout.layout_progressbar);
					pwd_dialog.show();
					break;
				default:
					break;
				}
			}
		};

	}

	/**
	 * Binds the views, wires both picker rows and the submit button to onClick, and applies the
	 * night palette when the saved display mode is "night".
	 */
	private void initView() {
		et_name = (EditText) findViewById(R.id.newid_name);
		tv_bank = (TextView) findViewById(R.id.newid_bank_name);
		tv_loc = (TextView) findViewById(R.id.newid_bank_loc);
		et_idcard = (EditText) findViewById(R.id.newid_idcard);
		btn_ok = (Button) findViewById(R.id.newid_btns);
		rl1 = (RelativeLayout) findViewById(R.id.new_rl1);
		rl2 = (RelativeLayout) findViewById(R.id.new_rl2);
		et_name.setHintTextColor(getResources().getColor(R.color.black59));
		btn_ok.setOnClickListener(this);
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		if (PreferenceHelper.SavaModel(this).equals("night")) {
			initModel();
		}
	}

	/**
	 * Night palette for backgrounds, divider views and labels; called only from initView, after
	 * every field it recolors has been bound.
	 */
	private void initModel() {
		LinearLayout line = (LinearLayout) findViewById(R.id.newidcard);
		LinearLayout line1 = (LinearLayout) findViewById(R.id.newidcard_line1);
		View v1 = findViewById(R.id.new_view1);
		View v2 = findViewById(R.id.new_view2);
		View v3 = findViewById(R.id.new_view3);
		View v4 = findViewById(R.id.new_view4);
		View v5 = findViewById(R.id.new_view5);
		TextView tv1 = (TextView) findViewById(R.id.new_text1);
		TextView tv2 = (TextView) findViewById(R.id.new_text2);
		TextView tv3 = (TextView) findViewById(R.id.new_text3);
		TextView tv4 = (TextView) findViewById(R.id.new_text4);
		line.setBackgroundColor(getResources().getColor(R.color.view20));
		line1.setBackgroundColor(getResources().getColor(R.color.black2b));
		v1.setBackgroundColor(getResources().getColor(R.color.black18));
		v2.setBackgroundColor(getResources().getColor(R.color.black59));
		v3.setBackgroundColor(getResources().getColor(R.color.black59));
		v4.setBackgroundColor(getResources().getColor(R.color.black59));
		v5.setBackgroundColor(getResources().getColor(R.color.black18));
		tv1.setTextColor(getResources().getColor(R.color.blackae));
		tv2.setTextColor(getResources().getColor(R.color.blackae));
		tv3.setTextColor(getResources().getColor(R.color.blackae));
		tv4.setTextColor(getResources().getColor(R.color.blackae));
		et_name.setTextColor(getResources().getColor(R.color.black83));
		tv_bank.setTextColor(getResources().getColor(R.color.black83));
		tv_loc.setTextColor(getResources().getColor(R.color.black83));
		et_idcard.setTextColor(getResources().getColor(R.color.black83));
	}

	@Override
	public void onClick(View v) {
		// Dispatch by view id: the two rows open pickers and the button submits.
		switch (v.getId()) {
		case R.id.new_rl1:
			showbankname();
			break;
		case R.id.new_rl2:
			// City list i in the second array belongs to province i in the first; the wheel picker
			// relies on that pairing.
			showSelectDialog(mContext, BankAndAddress.getproice(),
					BankAndAddress.getcity());
			break;
		case R.id.newid_btns:
			String bank = tv_bank.getText().toString();
			// Only a chosen bank is checked; name, card number, province and city are sent as they
			// are, even when empty or null.
			if (!StringUtils.isEmptyOrNull(bank)) {
				// Arguments map to act "0", empty bindid, card number, bank, empty branch,
				// province, city, name and empty mobile.
				new GetCrad(mContext, "0", "", et_idcard.getText().toString(),
						bank, "", province, city, et_name.getText().toString(),
						"").execute();
			}
			break;
		}

	}

	/**
	 * 银行名称 底部
	 */
	private void showbankname() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.choicebank_pop_bankname, null);
		// Full-screen, focusable popup, so the grid takes input until it is dismissed.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// Gives the popup a background so that, on older platform versions, outside touches and
		// the back key can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(tv_bank, Gravity.BOTTOM, 0, 0);
		gridView = (GridView) view.findViewById(R.id.choicebankname_grid);
		textname = (TextView) view.findViewById(R.id.pop_title);
		poprel = (LinearLayout) view.findViewById(R.id.popbankname);
		// Alpha 100 out of 255 leaves the overlay about 39% opaque; in night mode the background
		// is then replaced by a solid color.
		poprel.getBackground().setAlpha(100);
		textname.setText("选择银行");
		if (PreferenceHelper.SavaModel(this).equals("night")) {
			RelativeLayout poprel1 = (RelativeLayout) view
					.findViewById(R.id.popbankname_rel1);
			View v1 = view.findViewById(R.id.popbankname_view1);
			poprel.setBackgroundColor(getResources().getColor(R.color.black2b));
			poprel1.setBackgroundColor(getResources().getColor(R.color.black2b));
			v1.setBackgroundColor(getResources().getColor(R.color.black18));
			textname.setTextColor(getResources().getColor(R.color.blackae));
			gridView.setBackgroundColor(getResources()
					.getColor(R.color.black2b));
		}

		adapter = new ChoiceBankNameAdapter(mContext, BankAndAddress.getbank());
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Indexes the same getbank() list that the adapter was built from, so the clicked
				// position maps to the name that was shown.
				tv_bank.setText(((BankName) BankAndAddress.getbank().get(position))
						.getName());
				popupWindow.dismiss();

			}
		});
	}

	/**
	 * 地区选择 底部
	 */
	private void showSelectDialog(Context context, final String[] left,
			final String[][] right) {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.choicebank_pop_address, null);
		// Full-width popup, only as tall as its content, anchored to the bottom of the screen.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(tv_loc, Gravity.BOTTOM, 0, 0);
		final WheelView wheelLeft = (WheelView) view
				.findViewById(R.id.choicebank_pop1);// 显示省
		wheelLeft.setVisibleItems(5);
		// The province wheel stops at both ends, while the city wheel below wraps around.
		wheelLeft.setCyclic(false);
		wheelLeft.setAdapter(new ArrayWheelAdapter<String>(left));

		final WheelView wheelRight = (WheelView) view
				.findViewById(R.id.choicebank_pop2);// 显示市所在省下面
		wheelRight.setVisibleItems(5);
		wheelRight.setCyclic(true);
		// The city wheel starts with city list 0 until the province wheel changes.
		wheelRight.setAdapter(new ArrayWheelAdapter<String>(right[0]));
		wheelLeft.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// Each province change swaps in that province's cities and centers the selection:
				// with 7 cities, 7 / 2 = 3 selects the fourth.
				wheelRight.setAdapter(new ArrayWheelAdapter<String>(
						right[newValue]));
				wheelRight.setCurrentItem(right[newValue].length / 2);
			}
		});
		wheelLeft.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
			}
		});

		TextView ok = (TextView) view.findViewById(R.id.choicebank_pop_tv_ok);// 确定按钮
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int leftPosition = wheelLeft.getCurrentItem();// 省
				int rightposition = wheelRight.getCurrentItem();// 市
				// Re-reads the arrays through BankAndAddress instead of left and right, so the
				// indexes match only while those getters return the data passed in; the label
				// joins province and city with a tab.
				String loc = BankAndAddress.getproice()[leftPosition] + "\t"
						+ BankAndAddress.getcity()[leftPosition][rightposition];
				tv_loc.setText(loc);
				province = BankAndAddress.getproice()[leftPosition];
				city = BankAndAddress.getcity()[leftPosition][rightposition];
				popupWindow.dismiss();
			}
		});
		if (PreferenceHelper.SavaModel(this).equals("night")) {
			RelativeLayout rel = (RelativeLayout) view
					.findViewById(R.id.popaddress_rel1);
			TextView tv1 = (TextView) view.findViewById(R.id.popaddress_tv1);
			View v1 = view.findViewById(R.id.popaddress_view1);
			rel.setBackgroundColor(getResources().getColor(R.color.black2b));
			v1.setBackgroundColor(getResources().getColor(R.color.black18));
			tv1.setTextColor(getResources().getColor(R.color.blackae));
			ok.setTextColor(getResources().getColor(R.color.redab3e));
		}
	}

	/**
	 * Card submission task on HandlerHelp: doTask builds the request and stores the parsed reply
	 * in cards, which updateUI then inspects.
	 */
	public class GetCrad extends HandlerHelp {

		Context mContext;
		String act;
		String bindid;
		String card;
		String bank;
		String branch;
		String p;
		String c;
		String name;
		String mobile;

		/**
		 * Stays null when BaseService.getData gives nothing back, and updateUI reports that with a
		 * timeout toast.
		 */
		Cards cards;

		public GetCrad(Context context, String act, String bindid,
				String card, String bank, String branch, String p, String c,
				String name, String mobile) {
			super(context);
			this.mContext = context;
			this.act = act;
			this.bindid = bindid;
			this.card = card;
			this.bank = bank;
			this.branch = branch;
			this.p = p;
			this.c = c;
			this.name = name;
			this.mobile = mobile;
		}

		@Override
		public void updateUI() {
			// Closes the dialog shown by the handler's what-0 message before any branch runs.
			pwd_dialog.dismiss();
			if (cards != null) {
				if (cards.getResultCode().equals("0")) {
					// Takes the last entry of the returned card list and saves its label as
					// bank(last four), e.g. bank A with end 1234 gives A(1234), together with its
					// bindid; id "0" uses saveBankInfoin and any other value saveBankInfoout. A
					// code-0 reply is expected to carry at least one card.
					if (id.equals("0")) {
						PreferenceHelper.saveBankInfoin(
								mContext,
								cards.getCardList()
										.get(cards.getCardList().size() - 1)
										.getBank()
										+ "("
										+ cards.getCardList()
												.get(cards.getCardList().size() - 1)
												.getCardEnd4() + ")",
								cards.getCardList()
										.get(cards.getCardList().size() - 1)
										.getBindid());
					} else {
						PreferenceHelper.saveBankInfoout(
								mContext,
								cards.getCardList()
										.get(cards.getCardList().size() - 1)
										.getBank()
										+ "("
										+ cards.getCardList()
												.get(cards.getCardList().size() - 1)
												.getCardEnd4() + ")",
								cards.getCardList()
										.get(cards.getCardList().size() - 1)
										.getBindid());
					}

					// Hands result code 1 and the incoming intent back to the caller, then closes
					// the screen.
					setResult(1, getIntent());
					finish();

				} else if (cards.getResultCode().equals("5")) {
					// Code 5 clears the saved token by writing an empty string; code 888 takes no
					// action, and any other code shows the server's message.
					PreferenceHelper.saveToken(mContext, "");
				} else if (cards.getResultCode().equals("888")) {

				} else {
					ActivityUtil.showToast(mContext, cards.getMsg());
				}

			} else {
				// A null reply shows a connection-timeout toast instead.
				ActivityUtil.showToast(mContext, "服务器连接超时，请稍后访问");
			}

		}

		@Override
		public void doTask(Message msg) throws Exception {
			// run() is called directly, so no thread starts: the what-0 message is sent from the
			// thread running doTask, before the request is built.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message m = new Message();
					m.what = 0;
					handler.sendMessage(m);

				}
			}).run();// 在请求之前排队，updateUI 关闭时对话框已显示

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			RequestEntity entity = new RequestEntity();
			entity.setContext(mContext);

			// act is always sent as "1", with bindid and mobile as empty strings; the fields act,
			// bindid and mobile are used only in the log line below.
			list.add(getValue("act", "1"));
			list.add(getValue("bindid", ""));
			// ts carries the current time from StringUtils.setDateTime().
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("card", card));
			list.add(getValue("bank", bank));
			list.add(getValue("branch", branch));
			list.add(getValue("p", p));
			list.add(getValue("c", c));
			list.add(getValue("name", name));
			list.add(getValue("mobile", ""));// 添加银行卡时没有；
			entity.setList(list);
			entity.setEntity(Cards.class);
			entity.setType(2);
			entity.setUrl("https://app.example/chsea_app/h5/cards");
			Log.e("TAG---", "act" + act + "--bindid" + bindid
					+ "--bank" + bank + "--branch" + branch + "--p" + p + "--c"
					+ c + "--mobile" + mobile);

			// setEntity(Cards.class) names the reply type, so the result is cast to Cards for
			// updateUI.
			cards = (Cards) BaseService.getData(entity);

		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}

		/**
		 * Wraps a key and a value as a form pair for the request list.
		 */
		public NameValuePair getValue(String key, String value) {
			return new BasicNameValuePair(key, value);
		}
	}

}
