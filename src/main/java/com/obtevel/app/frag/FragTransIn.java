/*
 * Drives a top-up screen: it shows the balance passed in the arguments, loads the user's bound
 * bank cards, and turns a button press into a charge request. After the activity exists, initView
 * looks up views and wires clicks, a GetCrad task fetches cards into the shared list, and setModel
 * recolours the screen for night mode. Pressing the charge button checks the stored card binding
 * and amount, then runs CheckCharge. CheckCharge posts to h to show a progress dialog, calls the
 * check endpoint and stores the reply in respMsg; on success it opens a web page for the payment.
 * The fields bindid, dialog, list and respMsg are shared between the fragment and its inner tasks.
 */
package com.obtevel.app.frag;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.adapters.BankAdapter;
import com.obtevel.app.beans.Cards;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.ui.BaseWebActivity;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.ChoiceBankName;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragTransIn extends Fragment implements View.OnClickListener {

	private TextView tv_balance;// 账户余额
	private LinearLayout ll_bank;// 选择银行卡
	private TextView tv_bankname;// 银行卡名字
	private ImageView img, img_wx, img_zhifubao, img_yizhifu;
	private Button btn;
	private EditText et_num;// 输入转入的金额
	/**
	 * Progress dialog created lazily by h and dismissed by CheckCharge.updateUI; it stays null
	 * until h has handled a message.
	 */
	Dialog dialog = null;

	// 显示加载进度框
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Any message shows the dialog, whatever its what value, and the same Dialog instance
			// is reused on later messages, so repeated charge requests do not create new dialogs.
			if (dialog == null) {
				dialog = new Dialog(getActivity(), R.style.new_circle_progress);
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.layout_progressbar);
			dialog.show();
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before setModel, because setModel recolours text1, which only initView
		// assigns; reversing them would make setModel dereference a null text1.
		initView();
		// Fetches the bound cards with act "0" and blank other fields; the result is appended to
		// list when the task's updateUI runs.
		new GetCrad(getActivity(), "0", "", "", "", "", "", "", "", "")
				.execute();
		setModel();
	}

	private void initView() {
		// Views are found through the activity rather than a stored root view, which works because
		// onActivityCreated runs after onCreateView has supplied the inflated frag_trans_in
		// layout.
		tv_balance = (TextView) getActivity()
				.findViewById(R.id.trans_in_yue);
		ll_bank = (LinearLayout) getActivity().findViewById(R.id.trans_in_bank);
		et_num = (EditText) getActivity().findViewById(R.id.trans_in_money);
		tv_bankname = (TextView) getActivity().findViewById(
				R.id.trans_in_bankname);
		btn = (Button) getActivity().findViewById(R.id.trans_in_btn);
		img = (ImageView) getActivity().findViewById(R.id.trans_img);
		img_wx = (ImageView) getActivity().findViewById(R.id.trans_in_wx);
		img_zhifubao = (ImageView) getActivity().findViewById(R.id.trans_in_zhifubao);
		img_yizhifu = (ImageView) getActivity().findViewById(R.id.trans_in_yizhifu);
		
		text1=(TextView) getActivity().findViewById(R.id.in_text1);
		text1.setText("余\t\t额:");
		
		img_wx.setOnClickListener(this);
		img_yizhifu.setOnClickListener(this);
		img_zhifubao.setOnClickListener(this);
		ll_bank.setOnClickListener(this);
		img.setOnClickListener(this);
		btn.setOnClickListener(this);
		Bundle bundle=getArguments();
		// The balance comes from the "money" argument; with no arguments the label keeps its
		// layout text, and a bundle without that key passes null to setText.
		if (bundle!=null) {
			String data=bundle.getString("money");
			tv_balance.setText(data);
		}
	}
	
	private RelativeLayout rl;
	private TextView text1,text2,text3,text4,text5,text6,text7;
	private View view1,view2,view3;
	private LinearLayout ll1,ll2,ll3;
	private void setModel() {
		rl=(RelativeLayout) getActivity().findViewById(R.id.in_rl_bg);
		text2=(TextView) getActivity().findViewById(R.id.in_text2);
		text3=(TextView) getActivity().findViewById(R.id.in_text3);
		text4=(TextView) getActivity().findViewById(R.id.in_text4);
		text5=(TextView) getActivity().findViewById(R.id.in_text5);
		text6=(TextView) getActivity().findViewById(R.id.in_text6);
		text7=(TextView) getActivity().findViewById(R.id.in_text7);
		ll1=(LinearLayout) getActivity().findViewById(R.id.in_ll1);
		ll2=(LinearLayout) getActivity().findViewById(R.id.in_ll2);
		ll3=(LinearLayout) getActivity().findViewById(R.id.in_ll3);
		view1=(View)getActivity().findViewById(R.id.in_view1);
		view2=(View)getActivity().findViewById(R.id.in_view2);
		view3=(View)getActivity().findViewById(R.id.in_view3);
		// Only the "night" value recolours anything; any other stored mode leaves the layout's
		// colours, and since this runs once per activity creation, a later mode change is not
		// picked up here.
		if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
			rl.setBackgroundColor(getResources().getColor(R.color.black23));
			ll1.setBackgroundColor(getResources().getColor(R.color.black2b));
			ll2.setBackgroundColor(getResources().getColor(R.color.black2b));
			ll3.setBackgroundColor(getResources().getColor(R.color.black2b));
			text1.setTextColor(getResources().getColor(R.color.blackae));
			text2.setTextColor(getResources().getColor(R.color.blackae));
			text3.setTextColor(getResources().getColor(R.color.blackae));
			text4.setTextColor(getResources().getColor(R.color.blacka9));
			text5.setTextColor(getResources().getColor(R.color.whitea2));
			text6.setTextColor(getResources().getColor(R.color.whitea2));
			text7.setTextColor(getResources().getColor(R.color.whitea2));
			view1.setBackgroundColor(getResources().getColor(R.color.black59));
			view2.setBackgroundColor(getResources().getColor(R.color.black59));
			view3.setBackgroundColor(getResources().getColor(R.color.black59));
			
			et_num.setTextColor(getResources().getColor(R.color.black59));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The bank label is reread from preferences on every resume, so it reflects the stored
		// choice after returning from another screen, overwriting whatever was shown before.
		tv_bankname.setText(PreferenceHelper.getBankinforinname(getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_trans_in, container, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trans_in_bank:// 选择银行卡
			if (list == null) {
				new GetCrad(getActivity(), "0", "", "", "", "", "", "", "", "");
			}
			// The bank row and the card image open ChoiceBankName on the same label, icon and
			// amount field; they differ only in the fourth argument, 0 here and 1 for the image.
			new ChoiceBankName(getActivity(), tv_bankname, img, et_num, 0, 0);
			break;
		case R.id.trans_img:
			new ChoiceBankName(getActivity(), tv_bankname, img, et_num, 1, 0);
			break;
		case R.id.trans_in_btn:
			// Taps that StringUtils.isFastClick flags are ignored entirely, with no toast.
			if (!StringUtils.isFastClick()) {
				String token = PreferenceHelper.getToken(getActivity());
				// bindid is taken from preferences at press time, not from the label, and kept in
				// the field because CheckCharge.updateUI later puts it into the payment URL.
				bindid = PreferenceHelper.getBankinforinbindid(getActivity());
				String num = et_num.getText().toString().trim();
				if (StringUtils.isEmptyOrNull(bindid)) {
					ActivityUtil.showToast(getActivity(), "请选择银行卡");
				} else if (StringUtils.isEmptyOrNull(num)) {
					ActivityUtil.showToast(getActivity(), "请填写转入金额");
				} else if (parseAmount(num) < 10) {
					ActivityUtil.showToast(getActivity(), "充值金额最低为十元");
				} else {
					// type is fixed at "2", matching the type=2 written into the payment URL on
					// success; the trimmed text, not the parsed float, is sent as amount.
					new CheckCharge(getActivity(), token, num, "2", bindid)
							.execute();
				}
			}
			break;
		case R.id.trans_in_wx://微信支付
			// The three third-party payment icons only show a toast naming the method; no payment
			// flow starts.
			ActivityUtil.showToast(getActivity(), "微信支付");
			break;
		case R.id.trans_in_zhifubao:
			ActivityUtil.showToast(getActivity(), "支付宝支付");
			break;
		case R.id.trans_in_yizhifu:
			ActivityUtil.showToast(getActivity(), "壹支付支付");
			break;

		default:
			break;
		}
	}

	// 展示弹窗
	Dialog dialogView;
	ListView lv;
	LinearLayout ll_bg;
	/**
	 * Cards accumulated by GetCrad.updateUI; it starts empty and is appended to without clearing,
	 * so each successful fetch adds its cards after any already held.
	 */
	List<Cards.CardList> list = new ArrayList<Cards.CardList>();
	BankAdapter adapter;

	private void showblank() {
		dialogView = new Dialog(getActivity(), R.style.Theme_Light_Dialog1);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.trcash_pop_blank, null);
		lv = (ListView) view.findViewById(R.id.trcash_pop_list);
		ll_bg = (LinearLayout) view.findViewById(R.id.pop_bank_ll_bg);
		text1 = (TextView) view.findViewById(R.id.text_cancel);
		adapter = new BankAdapter(getActivity(), list);
		lv.setAdapter(adapter);
		dialogView.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialogView.setCanceledOnTouchOutside(false);
		dialogView.setContentView(view);
		dialogView.show();
		text1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogView.dismiss();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_bankname.setText(list.get(position).getBank() + "("
						+ list.get(position).getCardEnd4() + ")");
				bindid = list.get(position).getBindid();
				dialogView.dismiss();
			}
		});
	}

	/**
	 * Card binding id used in the payment URL; the charge button assigns it from preferences
	 * before CheckCharge runs.
	 */
	String bindid;

	private static float parseAmount(String s) {
		// Returns -1 for text Float cannot parse, which the caller treats as below the ten-unit
		// minimum; exponent forms parse too, so "1e2" gives 100.
		try {
			return Float.parseFloat(s);
		} catch (NumberFormatException e) {
			return -1f;
		}
	}

	/**
	 * Wraps a request parameter as an Apache HttpClient name-value pair; both GetCrad and
	 * CheckCharge build their parameter lists through it.
	 */
	public NameValuePair getValue(String key, String value) {
		return new BasicNameValuePair(key, value);
	}

	/**
	 * Card-list request: the constructor only stores its nine string parameters, doTask fills
	 * cards from the cards endpoint, and updateUI copies them into the fragment's list.
	 */
	public class GetCrad extends HandlerHelp {

		Cards cards;
		Context mContext;
		String act;
		/**
		 * This bindid shadows the fragment field of the same name, so inside GetCrad it refers
		 * only to the constructor argument.
		 */
		String bindid;
		String card;
		String bank;
		String branch;
		String p;
		String c;
		String name;
		String mobile;

		public GetCrad(Context context, String act, String bindid,
				String card, String bank, String branch, String p, String c,
				String name, String mobile) {
			super(context);
			mContext = context;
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
			// cards stays null until doTask assigns it, so if no reply was parsed nothing is shown
			// at all.
			if (cards != null) {
				// Code "0" with cards copies each entry into the fragment's list and returns; code
				// "0" with an empty or null card list ends silently. Code "5" clears the saved
				// token before showing the server message, and any other code just shows it.
				if (cards.getResultCode().equals("0")) {
					if (cards.getCardList() != null
							&& cards.getCardList().size() > 0) {
						for (int i = 0; i < cards.getCardList().size(); i++) {
							list.add((Cards.CardList) cards.getCardList().get(i));
						}
						return;
					}
				} else if (cards.getResultCode().equals("5")) {
					PreferenceHelper.saveToken(mContext, "");
					ActivityUtil.showToast(mContext, cards.getMsg());
				} else {
					ActivityUtil.showToast(mContext, cards.getMsg());
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// This local list holds request parameters and hides the fragment's card list inside
			// doTask; the cards themselves reach that field only in updateUI.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			RequestEntity entity = new RequestEntity();
			entity.setContext(mContext);
			list.add(getValue("act", act));
			list.add(getValue("bindid", null));
			list.add(getValue("card", card));
			list.add(getValue("bank", bank));
			list.add(getValue("branch", branch));
			list.add(getValue("p", p));
			list.add(getValue("c", c));
			list.add(getValue("name", name));
			list.add(getValue("mobile", ""));
			entity.setList(list);
			entity.setEntity(Cards.class);
			entity.setType(2);
			entity.setUrl("http://pay.example/chsea_app/h5/cards");
			Log.e("TAG---", "act" + act + "--bindid" + bindid + "--card" + card
					+ "--bank" + bank + "--branch" + branch + "--p" + p + "--c"
					+ c + "--name" + name + "--mobile" + mobile);
			// The reply is parsed into the class given to setEntity, and the cast to Cards depends
			// on BaseService returning that type.
			cards = (Cards) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}
	}

	/**
	 * Reply of the latest check request, written by CheckCharge.doTask and read by its updateUI;
	 * being a fragment field, a later request overwrites an earlier reply.
	 */
	RespMsg respMsg;

	/**
	 * Charge check request: doTask shows the progress dialog and posts token, binding, type and
	 * amount to the check endpoint, and updateUI dismisses the dialog and acts on the reply.
	 */
	class CheckCharge extends HandlerHelp {

		String token;
		String amount;
		String type;
		String bind;

		public CheckCharge(Context context, String token, String amount,
				String type, String bind) {
			super(context);
			this.token = token;
			this.amount = amount;
			this.type = type;
			this.bind = bind;
		}

		@Override
		public void updateUI() {
			// The dialog is dismissed before any result handling, so it closes for failure codes
			// and a null reply as well as for success.
			dialog.dismiss();
			if (respMsg != null) {
				if (respMsg.getResultCode().equals("0")) {
					// The web URL carries a fresh timestamp, the amount percent-encoded by
					// Uri.encode ("10.5" stays "10.5", a space becomes %20), the fragment's bindid
					// and the current token.
					String url = "https://pay.example/chsea_app/appClient/appCharge?"
							+ "&ts="
							+ StringUtils.setDateTime()
							+ "&amount="
							+ Uri.encode(amount)
							+ "&type=2&bindid="
							+ bindid
							+ "&token="
							+ PreferenceHelper.getToken(getActivity());
					// The URL and title travel to BaseWebActivity as the "url" and "title" extras;
					// because "&token=" is always appended last, the logged substring ends just
					// before it.
					Intent it = new Intent(getActivity(),
							BaseWebActivity.class);
					it.putExtra("title", "充值");
					it.putExtra("url", url);
					// 日志中不输出 token
					Log.e("url", "url=" + url.substring(0, url.indexOf("&token=")));
					startActivity(it);
				} else if (respMsg.getResultCode().equals("5")) {
					// Result "5" clears the stored token, as GetCrad does, and shows the server's
					// message.
					PreferenceHelper.saveToken(getActivity(), "");
					ActivityUtil.showToast(getActivity(), respMsg.getMsg());
				} else {
					ActivityUtil.showToast(getActivity(), respMsg.getMsg());
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// Thread.run, not start, runs the Runnable on the calling thread, so the message to h
			// is sent synchronously before the parameters are built.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message m = new Message();
					m.what = 1;
					h.sendMessage(m);
				}
			}).run();// 在请求之前排队，updateUI 关闭时对话框已显示
			// Parameters go in the order ts, token, bindid, type, amount, where bindid is the
			// value passed as bind, which the click handler read from preferences.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("token", token));
			list.add(getValue("bindid", bind));
			list.add(getValue("type", type));
			list.add(getValue("amount", amount));
			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(list);
			entity.setEntity(RespMsg.class);
			entity.setType(2);
			entity.setUrl("http://pay.example/chsea_app/appClient/checkAppCharge");
			respMsg = (RespMsg) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}
	}
}
