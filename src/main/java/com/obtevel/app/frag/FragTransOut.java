/*
 * Drives a withdrawal screen: once the host activity exists it binds views, shows the balance
 * passed in the arguments, starts a GetCrad request that fills the shared card list, and applies a
 * night colour scheme from preferences. Taps on the bank row or image open ChoiceBankName. The
 * submit button reads the bound card id from preferences, checks the amount and starts GetTiXian.
 * onResume refreshes the bank name from preferences, and GetCrad.updateUI appends fetched cards to
 * the same list that the showblank dialog displays.
 */
package com.obtevel.app.frag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.obtevel.app.https.GetTiXian;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.ChoiceBankName;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragTransOut extends Fragment implements View.OnClickListener {
	private TextView tv_balance;
	private TextView text1, text2, text3, text4, text5, text6, text7, tv_bankname;
	private ImageView img, img_wx, img_zhifubao, img_yizhifu;
	private EditText et_num;
	private Button btn;
	Dialog dialogView;
	private LinearLayout ll_bank, ll1, ll2, ll3;
	LinearLayout ll_bg;
	private RelativeLayout rl;
	ListView lv;
	BankAdapter adapter;
	/**
	 * Card list shared by GetCrad.updateUI, which appends to it, and the showblank dialog, which
	 * shows it and reads the chosen entry; it starts empty, not null.
	 */
	List<Cards.CardList> list = new ArrayList<Cards.CardList>();
	private View view1, view2, view3;
	/**
	 * Bound card id; showblank sets it from the picked card, but the submit branch of onClick
	 * overwrites it from preferences before use.
	 */
	String bindid;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initView must run before setModel, because setModel recolours text1 and et_num, which
		// only initView assigns.
		initView();

		// act "0" with every other argument empty; updateUI then adds any returned cards to the
		// list.
		new GetCrad(getActivity(), "0", "", "", "", "", "", "", "", "")
				.execute();
		setModel();
	}

	/**
	 * Views are looked up through the activity rather than a view root; this works because
	 * onActivityCreated runs after onCreateView has inflated and attached frag_trans_out.
	 */
	private void initView() {
		tv_balance = (TextView) getActivity().findViewById(R.id.trans_out_yue);
		ll_bank = (LinearLayout) getActivity()
				.findViewById(R.id.trans_out_bank);
		tv_bankname = (TextView) getActivity().findViewById(
				R.id.trans_out_bankname);

		text1 = (TextView) getActivity().findViewById(R.id.out_text1);
		et_num = (EditText) getActivity().findViewById(R.id.trans_out_money);
		btn = (Button) getActivity().findViewById(R.id.trans_out_btn);
		img = (ImageView) getActivity().findViewById(R.id.trans_out_img);
		img_wx = (ImageView) getActivity().findViewById(R.id.trans_out_wx);
		img_zhifubao = (ImageView) getActivity().findViewById(
				R.id.trans_out_zhifubao);
		img_yizhifu = (ImageView) getActivity().findViewById(
				R.id.trans_out_yizhifu);
		text1.setText("余		额:");
		img_wx.setOnClickListener(this);
		img_yizhifu.setOnClickListener(this);
		img_zhifubao.setOnClickListener(this);
		ll_bank.setOnClickListener(this);
		img.setOnClickListener(this);
		btn.setOnClickListener(this);

		Bundle bundle = getArguments();// 从activity传过来的参数
		// Without arguments the balance label keeps its layout text.
		if (bundle != null) {
			String data = bundle.getString("money");
			tv_balance.setText(data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trans_out_bank:
			if (list == null) {
				new GetCrad(getActivity(), "0", "", "", "", "", "", "", "", "");

			}
			// The last two integers select ChoiceBankName's mode; the bank row passes 0 and the
			// image passes 1, both with 1 as the final value.
			new ChoiceBankName(getActivity(), tv_bankname, img, et_num, 0, 1);
			break;
		case R.id.trans_out_img:
			new ChoiceBankName(getActivity(), tv_bankname, img, et_num, 1, 1);

			break;
		case R.id.trans_out_btn:
			// The whole submit path runs only when StringUtils.isFastClick returns false.
			if (!StringUtils.isFastClick()) {
				bindid = PreferenceHelper.getBankinforoutbindid(getActivity());

				if (!StringUtils.isEmptyOrNull(bindid)) {

					String money = et_num.getText().toString().trim();
					if (!StringUtils.isEmptyOrNull(money)) {
						float amount;
						try {
							// Unparseable input such as "abc" throws here; the catch shows a toast
							// and its break leaves the switch, so no request is sent.
							amount = Float.valueOf(money);
						} catch (NumberFormatException e) {
							ActivityUtil.showToast(getActivity(), "请写出转出金额");
							break;
						}
						// Minimum of 10: "9.5" gives 9.5 and only shows a toast, while "10" or
						// "12.30" starts GetTiXian with the trimmed text, not the parsed float.
						if (amount >= 10) {
							new GetTiXian(getActivity(), "2", money, bindid)
									.execute();

						} else {
							ActivityUtil.showToast(getActivity(), "提现金额最低为十元");
						}
					} else {
						ActivityUtil.showToast(getActivity(), "请写出转出金额");
					}
				} else {
					ActivityUtil.showToast(getActivity(), "请选择银行卡");
				}
			}
			break;
		case R.id.trans_out_wx:
			ActivityUtil.showToast(getActivity(), "转出到微信");
			break;
		case R.id.trans_out_zhifubao:
			ActivityUtil.showToast(getActivity(), "转出到支付宝");
			break;
		case R.id.trans_out_yizhifu:
			ActivityUtil.showToast(getActivity(), "转出到壹支付支");
			break;
		default:
			break;
		}
	}

	private void setModel() {
		rl = (RelativeLayout) getActivity().findViewById(R.id.out_rl_bg);
		text2 = (TextView) getActivity().findViewById(R.id.out_text2);
		text3 = (TextView) getActivity().findViewById(R.id.out_text3);
		text4 = (TextView) getActivity().findViewById(R.id.out_text4);
		text5 = (TextView) getActivity().findViewById(R.id.out_text5);
		text6 = (TextView) getActivity().findViewById(R.id.out_text6);
		text7 = (TextView) getActivity().findViewById(R.id.out_text7);
		ll1 = (LinearLayout) getActivity().findViewById(R.id.out_ll1);
		ll2 = (LinearLayout) getActivity().findViewById(R.id.out_ll2);
		ll3 = (LinearLayout) getActivity().findViewById(R.id.out_ll3);
		view1 = getActivity().findViewById(R.id.out_view1);
		view2 = getActivity().findViewById(R.id.out_view2);
		view3 = getActivity().findViewById(R.id.out_view3);
		// Only the exact value "night" changes colours; any other value leaves the colours from
		// the layout.
		String night = PreferenceHelper.SavaModel(getActivity());

		if (night.equals("night")) {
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
		// Re-reads the bank name saved in preferences on every resume, so a name stored while the
		// fragment was paused appears on return.
		tv_bankname.setText(PreferenceHelper.getBankinforoutname(getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_trans_out, container, false);
	}

	private void showblank() {
		// Builds a modal card picker over the shared list; because setCanceledOnTouchOutside is
		// false, it closes only through the cancel text or a pick.
		dialogView = new Dialog(getActivity(), R.style.Theme_Light_Dialog1);

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.trcash_pop_blank, null);
		lv = (ListView) view.findViewById(R.id.trcash_pop_list);
		ll_bg = (LinearLayout) view.findViewById(R.id.pop_bank_ll_bg);
		// Reassigns text1 to the dialog's cancel label, so after this runs the field no longer
		// refers to the balance caption.
		text1 = (TextView) view.findViewById(R.id.text_cancel);
		adapter = new BankAdapter(getActivity(), list);
		lv.setAdapter(adapter);
		dialogView.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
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
				// Label is the bank followed by the last four digits in parentheses, for example a
				// bank "X" with end 1234 shows "X(1234)".
				tv_bankname.setText(list.get(position).getBank() + "("
						+ list.get(position).getCardEnd4() + ")");
				bindid = list.get(position).getBindid();
				dialogView.dismiss();
			}
		});
	}

	/**
	 * Card-list request built on HandlerHelp: doTask fills the cards field and updateUI reads it,
	 * so cards is the state passed between the two.
	 */
	public class GetCrad extends HandlerHelp {

		Cards cards;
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
		 * Stores every argument for doTask; the constructor itself sends nothing.
		 */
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

			// A null cards does nothing. Code "0" with a non-empty list appends each card and
			// returns; "0" with an empty or null list does nothing.
			if (cards != null) {
				if (cards.getResultCode().equals("0")) {
					if (cards.getCardList() != null
							&& cards.getCardList().size() > 0) {
						for (int i = 0; i < cards.getCardList().size(); i++) {
							list.add(cards.getCardList().get(i));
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
			// This local list of request parameters shadows the fragment's card list, so adding to
			// it here never touches the cards shown in the picker.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// Timestamp comes first in the parameters, ahead of the card fields.
			list.add(getValue("ts", StringUtils.setDateTime()));// 时间
			RequestEntity entity = new RequestEntity();

			entity.setContext(mContext);
			list.add(getValue("act", act));
			// bindid is sent as null and mobile as "" no matter what the constructor received.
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
			// Type 2 and the Cards class tell RequestEntity how BaseService.getData should send
			// the request and which class to parse the reply into.
			entity.setType(2);
			entity.setUrl("https://app.example/chsea_app/h5/cards");
			// card number, holder name and mobile are kept out of the log
			Log.e("TAG---", "act" + act + "--bindid" + bindid
					+ "--bank" + bank + "--branch" + branch + "--p" + p + "--c"
					+ c);

			// Result is cast to Cards and left in the field for updateUI.
			cards = (Cards) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}

		public NameValuePair getValue(String key, String value) {
			// Wraps the pair unchanged, so a null value such as bindid is passed on as null.
			return new BasicNameValuePair(key, value);
		}
	}
}
