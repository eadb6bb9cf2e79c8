/*
 * Feeds a list view of open position orders and drives two dialogs that act on one order at a
 * time. getView binds each PersonOrders.Orders row to a recycled ViewHolder, colors it by the
 * stored day or night mode, and finds the row's current price by locating its code in listcode and
 * reading listprice at the same index. The row's button opens a dialog whose confirm runs
 * SellOrders, and the underlined zyzs1 text opens a dialog whose two seek bars pick percentages
 * sent through ChangOrders. Both tasks store their reply in the shared respMsg field for their
 * updateUI to read, and both dialogs inflate into the one dView field. setCurprice and setYjshouyi
 * let outside code push live values into the sell dialog while it is open.
 */
package com.obtevel.app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.PersonOrders;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.frag.FragChiCang_New;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds parallel lists: list has the orders, while listcode and listprice are indexed together, so
 * listprice.get(j) is the price for listcode.get(j); listfloat, listrata and direction are only
 * stored and exposed through getters and setters here.
 */
public class ChiCangWeiAdapter extends BaseAdapter {

	Context mContext;
	List<PersonOrders.Orders> list;
	List<Float> listprice;
	List<Float> listfloat;
	List<Float> listrata;
	List<String> direction;
	// 用于判断哪个合约的详情窗口点开了
	public static int POS = -1;
	/**
	 * Row position of the order whose sell dialog was last opened; it is set together with POS and
	 * both are reset to -1 after a successful sell.
	 */
	public static int SHOUYIPOS = -1;
	List<String> listcode;
	private Dialog dialog;
	/**
	 * Shared by SellOrders and ChangOrders: each task's doTask stores the reply here and its
	 * updateUI reads it back; null means no reply was obtained.
	 */
	RespMsg respMsg;
	String text;

	/**
	 * 微盘
	 * 
	 * @param mContext
	 * @param list
	 * @param listprice
	 * @param listfloat
	 * @param listrata
	 */
	public ChiCangWeiAdapter(Context mContext, List<PersonOrders.Orders> list,
			List<Float> listprice, List<Float> listfloat, List<Float> listrata,
			List<String> direction, List<String> listcode) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.listprice = listprice;
		this.listfloat = listfloat;
		this.listrata = listrata;
		this.direction = direction;
		this.listcode = listcode;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list view shows no rows instead of failing.
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Uses the list's own bounds; positions come from the list view and stay below getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// First use of a row view inflates the layout and caches every child lookup in a
		// ViewHolder kept as the view's tag; recycled views reuse the holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// 获得布局
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_chicang_da, null);
			holder.times = (TextView) convertView
					.findViewById(R.id.item_chicang_tv_time);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_chicang_tv_name);
			holder.num = (TextView) convertView
					.findViewById(R.id.item_chicang_tv_handcount);
			holder.price = (TextView) convertView
					.findViewById(R.id.item_chicang_tv_buyprice);
			holder.dir = (ImageView) convertView.findViewById(R.id.item_chicang_img);
			holder.btnpc = (Button) convertView.findViewById(R.id.item_chicang_btn_pc);
			holder.curprice = (TextView) convertView
					.findViewById(R.id.item_chicang_tv_curprice);
			holder.currata = (TextView) convertView
					.findViewById(R.id.item_chicang_tv_rata);
			holder.curyk = (TextView) convertView.findViewById(R.id.item_chicang_tv_yk);
			holder.junjia = (TextView) convertView
					.findViewById(R.id.item_chicang_tv_junjia);
			holder.zyzs1 = (TextView) convertView
					.findViewById(R.id.item_chicang_tv_zyzs_1);
			holder.btnjs = (Button) convertView.findViewById(R.id.item_chicang_btn_jspc);
			holder.text7 = (TextView) convertView.findViewById(R.id.textView7);
			holder.text10 = (TextView) convertView.findViewById(R.id.textView10);
			holder.text11 = (TextView) convertView.findViewById(R.id.textView11);
			holder.text14 = (TextView) convertView.findViewById(R.id.textView14);

			// 绑定数据
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Colors are reapplied on every bind, not only on inflation, because a recycled view may
		// still carry the other mode's colors; any mode value other than "night" gets the day
		// colors.
		if (PreferenceHelper.SavaModel(mContext).equals("night")) {
			holder.name.setTextColor(mContext.getResources().getColor(
					R.color.whitea2));
			holder.times.setTextColor(mContext.getResources().getColor(
					R.color.black59));
			holder.zyzs1.setTextColor(mContext.getResources()
					.getColorStateList(R.color.tv_color_night_selector));
			holder.text7.setTextColor(mContext.getResources().getColor(
					R.color.whitea2));
			holder.text10.setTextColor(mContext.getResources().getColor(
					R.color.whitea2));
			holder.text11.setTextColor(mContext.getResources().getColor(
					R.color.whitea2));
			holder.text14.setTextColor(mContext.getResources().getColor(
					R.color.whitea2));
			holder.num.setTextColor(mContext.getResources().getColor(
					R.color.black83));
			holder.curprice.setTextColor(mContext.getResources().getColor(
					R.color.black83));
			holder.junjia.setTextColor(mContext.getResources().getColor(
					R.color.black83));
			holder.price.setTextColor(mContext.getResources().getColor(
					R.color.black83));
			StringUtils.setButtonBackground(mContext, holder.btnjs,
					R.drawable.btn_jspc_night_selector);
			StringUtils.setButtonBackground(mContext, holder.btnpc,
					R.drawable.btn_pc_night_selector);

		} else {
			holder.name.setTextColor(mContext.getResources().getColor(
					R.color.black52));
			holder.times.setTextColor(mContext.getResources().getColor(
					R.color.blckce));
			holder.zyzs1.setTextColor(mContext.getResources()
					.getColorStateList(R.color.tv_color_selector));
			holder.text7.setTextColor(mContext.getResources().getColor(
					R.color.black52));
			holder.text10.setTextColor(mContext.getResources().getColor(
					R.color.black52));
			holder.text11.setTextColor(mContext.getResources().getColor(
					R.color.black52));
			holder.text14.setTextColor(mContext.getResources().getColor(
					R.color.black52));
			holder.num.setTextColor(mContext.getResources().getColor(
					R.color.text_ok));
			holder.curprice.setTextColor(mContext.getResources().getColor(
					R.color.text_ok));
			holder.junjia.setTextColor(mContext.getResources().getColor(
					R.color.text_ok));
			holder.price.setTextColor(mContext.getResources().getColor(
					R.color.text_ok));
			StringUtils.setButtonBackground(mContext, holder.btnjs,
					R.drawable.btn_jspc_selector);
			StringUtils.setButtonBackground(mContext, holder.btnpc,
					R.drawable.btn_pc_selector);
		}
		holder.text11.setText("购买价格");

		holder.name.setText(list.get(position).getItemName());
		// Shows only the text before the first space, so a date of the form "day time" shows just
		// the day part; an empty or null date leaves a recycled view's old text.
		if (!StringUtils.isEmptyOrNull(list.get(position).getBuyDate())) {
			String[] str = list.get(position).getBuyDate().split(" ");
			holder.times.setText(str[0]);
		}

		// 判断是买涨还是买跌
		if (list.get(position).getDir().equals("U")) {
			text = "买涨";
			holder.dir.setBackgroundResource(R.drawable.chicang_zhang_1);
		} else if (list.get(position).getDir().equals("D")) {
			text = "买跌";
			holder.dir.setBackgroundResource(R.drawable.chicang_die_1);
		} else {
			text = "--";
		}

		// The sign of the float value picks the color of both the profit and rate fields.
		float yingkui = list.get(position).getFloatValue();
		// 赋值
		holder.num.setText(list.get(position).getAmount() + "手");
		holder.price.setText(String.valueOf(StringUtils
				.toFloats(Float.valueOf(list.get(position).getGuaranteedMoney()))));
		holder.junjia.setText(list.get(position).getBuyPrice() + "");
		// For a negative float value the rate is made to read negative, e.g. a stored rate of 2.5
		// shows "-2.5%", while -2.5 is shown unchanged.
		if (yingkui < 0) {
			// 绿色
			holder.curyk.setTextColor(mContext.getResources().getColor(
					R.color.greentextcolor));
			holder.currata.setTextColor(mContext.getResources().getColor(
					R.color.greentextcolor));
			if (String.valueOf(list.get(position).getFloatRate())
					.startsWith("-")) {
				holder.currata.setText(list.get(position).getFloatRate() + "%");
			} else {
				holder.currata
						.setText("-" + list.get(position).getFloatRate() + "%");
			}

		} else {
			// 红色
			holder.curyk.setTextColor(mContext.getResources().getColor(
					R.color.redtextcolor));
			holder.currata.setTextColor(mContext.getResources().getColor(
					R.color.redtextcolor));

			holder.currata.setText(list.get(position).getFloatRate() + "%");

		}
		holder.curyk.setText(list.get(position).getFloatValue() + "");
		// The row's code is looked up in listcode, and the price at the same index is shown; if
		// the code appears more than once the last match wins, and a null or empty listprice shows
		// the placeholder instead.
		for (int j = 0; j < listcode.size(); j++) {
			if (list.get(position).getCode().equals(listcode.get(j))) {

				if (listprice != null && listprice.size() != 0) {
					holder.curprice.setText(String.valueOf(listprice.get(j)));
				} else {
					holder.curprice.setText("-- --");
				}

			}
		}

		// The second action button is hidden on every bind, so only btnjs and zyzs1 act on the
		// row.
		holder.btnpc.setVisibility(View.GONE);
		holder.btnjs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Taps are ignored while a sell dialog is already showing, so a second dialog is
				// not stacked on top of it.
				if (!(dialog1 != null && dialog1.isShowing())) {
					// POS ends as the last listcode index matching the row's code; with no match
					// it keeps its earlier value.
					for (int i = 0; i < listcode.size(); i++) {
						if (listcode.get(i).equals(list.get(position).getCode())) {
							POS = i;
						}
					}
					SHOUYIPOS = position;

					showJSdialog(position);

				}
			}
		});
		//止盈止损
		holder.zyzs1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		holder.zyzs1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Records only the code index; SHOUYIPOS is left as it was.
				for (int i = 0; i < listcode.size(); i++) {
					if (listcode.get(i).equals(list.get(position).getCode())) {
						POS = i;
						
					}
				}
				showzyzs(position);
			}
		});
		return convertView;
	}

	// 底部弹出框
	private ImageView img_finish;
	private ImageView img_sell_del;
	private ImageView img_sell_add;
	private ImageView img_num_del;
	private ImageView img_num_add;
	private EditText et_sell_price;
	private EditText et_sell_num;
	private RadioButton rb_3;
	private RadioButton rb_2;
	private RadioButton rb_1;
	private LinearLayout pop_ll;
	private LinearLayout pop_ll_bg;

	private Button btn;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;

	/**
	 * Looks up each popup view inside dialogView1, attaches a new OnClic or OnCheck instance per
	 * control, and themes the popup by the stored mode; it must run before any of those handlers
	 * fire, since they read these fields.
	 */
	private void initPopBottomView(View dialogView1) {

		img_finish = (ImageView) dialogView1
				.findViewById(R.id.pop_chicang_img_finish);
		img_sell_del = (ImageView) dialogView1
				.findViewById(R.id.pop_chicang_img_sell_del);
		img_sell_add = (ImageView) dialogView1
				.findViewById(R.id.pop_chicang_img_sell_add);
		img_num_del = (ImageView) dialogView1
				.findViewById(R.id.pop_chicang_img_num_del);
		img_num_add = (ImageView) dialogView1
				.findViewById(R.id.pop_chicang_img_num_add);
		et_sell_price = (EditText) dialogView1
				.findViewById(R.id.pop_chicang_et_sell);
		et_sell_num = (EditText) dialogView1
				.findViewById(R.id.pop_chicang_et_num);
		rb_3 = (RadioButton) dialogView1.findViewById(R.id.rb_3);
		rb_2 = (RadioButton) dialogView1.findViewById(R.id.rb_2);
		rb_1 = (RadioButton) dialogView1.findViewById(R.id.rb_1);

		pop_ll = (LinearLayout) dialogView1.findViewById(R.id.pop_ll);
		pop_ll_bg = (LinearLayout) dialogView1.findViewById(R.id.pop_cc_ll_bg);
		btn = (Button) dialogView1.findViewById(R.id.pop_chicang_btn);
		text1 = (TextView) dialogView1.findViewById(R.id.pop_cc_text1);
		text2 = (TextView) dialogView1.findViewById(R.id.pop_cc_text2);
		text3 = (TextView) dialogView1.findViewById(R.id.pop_cc_text3);
		text4 = (TextView) dialogView1.findViewById(R.id.pop_cc_text4);

		img_finish.setOnClickListener(new OnClic());
		img_sell_del.setOnClickListener(new OnClic());
		img_sell_add.setOnClickListener(new OnClic());
		img_num_add.setOnClickListener(new OnClic());
		img_num_del.setOnClickListener(new OnClic());
		pop_ll.setOnClickListener(new OnClic());

		rb_3.setOnCheckedChangeListener(new OnCheck());
		rb_2.setOnCheckedChangeListener(new OnCheck());
		rb_1.setOnCheckedChangeListener(new OnCheck());

		et_sell_price.addTextChangedListener(new TextWatcher() {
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

			}
		});

		// Same mode test as getView: only "night" selects the dark backgrounds and selectors.
		if (PreferenceHelper.SavaModel(mContext).equals("night")) {
			pop_ll_bg.setBackgroundColor(mContext.getResources().getColor(
					R.color.black2b));
			text1.setTextColor(mContext.getResources().getColor(
					R.color.blackae));
			text2.setTextColor(mContext.getResources().getColor(
					R.color.black98));
			text3.setTextColor(mContext.getResources().getColor(
					R.color.black7f));
			text4.setTextColor(mContext.getResources().getColor(
					R.color.black98));

			rb_3.setBackgroundResource(R.drawable.rb_num3_night_selector);
			rb_2.setBackgroundResource(R.drawable.rb_num2_night_selector);
			rb_1.setBackgroundResource(R.drawable.rb_numall_night_selector);

			et_sell_price.setBackgroundResource(R.drawable.pop_bianji_1);
			et_sell_num.setBackgroundResource(R.drawable.pop_bianji_1);
		} else {
			pop_ll_bg.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
			text1.setTextColor(mContext.getResources().getColor(
					R.color.black2c));
			text2.setTextColor(mContext.getResources().getColor(
					R.color.grayae));
			text3.setTextColor(mContext.getResources().getColor(
					R.color.grayae));
			text4.setTextColor(mContext.getResources().getColor(
					R.color.grayae));
			rb_3.setBackgroundResource(R.drawable.rb_num3_selector);
			rb_2.setBackgroundResource(R.drawable.rb_num2_selector);
			rb_1.setBackgroundResource(R.drawable.rb_numall_selector);
			et_sell_price.setBackgroundResource(R.drawable.et_bianji);
			et_sell_num.setBackgroundResource(R.drawable.et_bianji);
		}

	}

	/**
	 * Network task that sells one order: doTask posts the order id with a timestamp and stores the
	 * reply in respMsg, then updateUI reacts to it; position is the row captured when the dialog
	 * opened.
	 */
	class SellOrders extends HandlerHelp {

		String orderid;
		int position;

		public SellOrders(Context context, String orderid, int position) {
			super(context);
			this.orderid = orderid;
			this.position = position;
		}

		@Override
		public void updateUI() {
			// A null reply is reported as a network error and the list is left untouched.
			if (respMsg != null) {
				Log.e("TAG--持仓微盘", "---" + respMsg.getResultCode() + "--"
						+ respMsg);
				// Only result code "0" removes the row; any other code just shows the server's
				// message.
				if (respMsg.getResultCode().equals("0")) {
					// 卖出
					list.remove(position);
					// After removing the row the list view is refreshed, the stored positions are
					// cleared, and a broadcast with the FragChiCang_New.updatawei action lets
					// registered receivers reload.
					notifyDataSetChanged();
					FragChiCang_New.POSWEI = -1;
					POS = SHOUYIPOS = -1; // the rows may be gone: the fragment must not read them
					Intent in = new Intent(FragChiCang_New.updatawei);
					mContext.sendBroadcast(in);
					ActivityUtil.showToast(mContext, respMsg.getMsg());
				} else {
					ActivityUtil.showToast(mContext, respMsg.getMsg());
				}

			} else {
				ActivityUtil.showToast(mContext, "网络错误请检查网络");
			}

		}

		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> listOrders = new ArrayList<NameValuePair>();
			listOrders.add(getValue("ts", StringUtils.setDateTime()));
			listOrders.add(getValue("orderid", orderid));
			RequestEntity entity = new RequestEntity();
			entity.setContext(mContext);
			entity.setList(listOrders);
			entity.setEntity(RespMsg.class);
			entity.setType(2);
			entity.setUrl("http://trade.example/app/h5/sell");
			Log.e("TAG---ORDERID", "持仓微盘" + orderid + "--"
					+ StringUtils.setDateTime());
			respMsg = (RespMsg) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}
	}

	/**
	 * Acts only when a button becomes checked, and then checks that same button again; unchecking
	 * does nothing.
	 */
	class OnCheck implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.rb_3:
					rb_3.setChecked(true);
					break;
				case R.id.rb_2:

					rb_2.setChecked(true);
					break;
				case R.id.rb_1:

					rb_1.setChecked(true);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * One click handler for all popup controls, dispatched by view id; an unknown id does nothing.
	 */
	class OnClic implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pop_ll:
				popupWindow.dismiss();
				break;
			case R.id.pop_chicang_img_finish:
				popupWindow.dismiss();
				break;
			case R.id.pop_chicang_img_sell_del:
				String price = et_sell_price.getText().toString();
				// Empty text counts as 0, and a negative price is raised to 0 before subtracting,
				// so e.g. 0.5 becomes 0.4 and -3 becomes -0.1.
				if (StringUtils.isEmptyOrNull(price)) {
					price = "0";
				}
				float pri = Float.valueOf(price);
				if (pri < 0) {
					pri = 0;
				}
				pri -= 0.1;
				et_sell_price.setText(String.valueOf(pri));
				break;
			case R.id.pop_chicang_img_sell_add:
				// Steps the parsed price up by 0.1 using float arithmetic.
				String prices = et_sell_price.getText().toString();
				if (StringUtils.isEmptyOrNull(prices)) {
				}
				float pris = Float.valueOf(prices);
				pris += 0.1;
				et_sell_price.setText(String.valueOf(pris));
				break;
			case R.id.pop_chicang_img_num_del:
				// 手数
				String num = et_sell_num.getText().toString();
				// Hand count steps down by one but not below 0; empty text counts as 0, so "3"
				// becomes "2" and "0" stays "0".
				if (StringUtils.isEmptyOrNull(num)) {
					num = "0";
				}
				int n = Integer.valueOf(num);
				if (n == 0) {
					n = 0;
				} else {
					n = n - 1;
				}
				et_sell_num.setText(n + "");
				break;
			case R.id.pop_chicang_img_num_add:
				// 手数
				String nums = et_sell_num.getText().toString();
				// Empty text counts as 0, so the first tap shows 1; no upper bound is applied.
				if (StringUtils.isEmptyOrNull(nums)) {
					nums = "0";
				}
				int ns = Integer.valueOf(nums);

				ns = ns + 1;

				et_sell_num.setText(ns + "");
				break;
			default:
				break;
			}
		}

	}

	PopupWindow popupWindow;

	/**
	 * Latest price pushed through setCurprice; the dialogs show it only when it is non-null and
	 * listprice is null or empty.
	 */
	private Float curprice;
	private Dialog dialog2;

	/**
	 * Wraps a key and value as a form pair; both network tasks build their request lists with it.
	 */
	public NameValuePair getValue(String key, String value) {
		return new BasicNameValuePair(key, value);
	}

	/**
	 * Caches one row's child views so recycled rows skip repeated findViewById lookups.
	 */
	static class ViewHolder {
		TextView times;
		TextView name;
		TextView num;
		TextView price;
		ImageView dir;
		Button btnpc;
		TextView curprice;
		TextView currata;
		TextView curyk;
		TextView junjia;
		TextView zyzs1;
		Button btnjs;
		TextView text7;
		TextView text10;
		TextView text11;
		TextView text14;
	}

	public List<PersonOrders.Orders> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; the list view shows the new rows after notifyDataSetChanged is
	 * called.
	 */
	public void setList(List<PersonOrders.Orders> list) {
		this.list = list;
	}

	public List<Float> getListprice() {
		return listprice;
	}

	public void setListprice(List<Float> listprice) {
		this.listprice = listprice;
	}

	public List<Float> getListfloat() {
		return listfloat;
	}

	public void setListfloat(List<Float> listfloat) {
		this.listfloat = listfloat;
	}

	public List<Float> getListrata() {
		return listrata;
	}

	public void setListrata(List<Float> listrata) {
		this.listrata = listrata;
	}

	public List<String> getListcode() {
		return listcode;
	}

	/**
	 * listcode and listprice are read by index together, so they are meant to be replaced as a
	 * matching pair.
	 */
	public void setListcode(List<String> listcode) {
		this.listcode = listcode;
	}

	public List<String> getDirection() {
		return direction;
	}

	public void setDirection(List<String> direction) {
		this.direction = direction;
	}

	// 经济平仓

	Dialog dialog1;
	/**
	 * Holds the view inflated by whichever of JsinitView or initDialogView ran last; the tv_
	 * fields below point into the sell dialog's view.
	 */
	View dView;
	TextView tv_name;
	TextView tv_bianhao;
	TextView tv_junjia;
	TextView tv_price;
	TextView tv_count;
	TextView tv_canle;
	TextView tv_ok;
	/**
	 * Last profit value pushed through setYjshouyi, returned by getYjshouyi.
	 */
	private Float yjshouyi;
	TextView tv_shouyi;

	/**
	 * Updates the sell dialog's price text only while it is showing, and always stores the price
	 * for later dialog opens.
	 */
	public void setCurprice(Float curprice) {
		if (dialog1 != null && dialog1.isShowing()) {
			tv_price.setText(curprice + "");
		}
		if (dialog2 != null && dialog2.isShowing()) {
		}
		this.curprice = curprice;
	}

	public Float getYjshouyi() {
		return yjshouyi;
	}

	/**
	 * While the sell dialog is showing, colors the text red for zero or more and green below zero,
	 * and joins value and rate with two tabs, e.g. 12.5 and 3.1 give "12.5\t\t3.1%"; only yjshouyi
	 * is stored.
	 */
	public void setYjshouyi(Float yjshouyi, Float yjbilv) {
		if (dialog1 != null && dialog1.isShowing()) {
			if (yjshouyi >= 0) {
				tv_shouyi.setTextColor(mContext.getResources().getColor(
						R.color.redtextcolor));
			} else {
				tv_shouyi.setTextColor(mContext.getResources().getColor(
						R.color.greentextcolor));
			}
			tv_shouyi.setText(yjshouyi + "\t\t" + yjbilv + "%");
		}
		this.yjshouyi = yjshouyi;
	}

	/**
	 * Builds a new sell dialog for the row each time; JsinitView must run first so the tv_ fields
	 * point at the freshly inflated view before the row's name, order id, amount, buy price and
	 * float value are written.
	 */
	private void showJSdialog(final int position) {
		dialog1 = new Dialog(mContext, R.style.Theme_Light_Dialog1);
		JsinitView();

		tv_name.setText(list.get(position).getItemName());
		tv_bianhao.setText(list.get(position).getOrderid());
		tv_count.setText(list.get(position).getAmount() + "");
		tv_junjia.setText(list.get(position).getBuyPrice() + "");
		if (list.get(position).getFloatValue() >= 0) {
			// 红色 盈利
			tv_shouyi
					.setTextColor(mContext.getResources().getColor(
							R.color.redtextcolor));
		} else {
			tv_shouyi.setTextColor(mContext.getResources().getColor(
					R.color.greentextcolor));
		}
		tv_shouyi.setText(list.get(position).getFloatValue() + ""
				+ "\t\t" + list.get(position).getFloatRate() + "%");
		// The price comes from listprice by code index unless listprice is null or empty and a
		// pushed curprice exists, in which case curprice is shown.
		if (curprice == null || (listprice != null && !listprice.isEmpty())) {

			for (int i = 0; i < listcode.size(); i++) {
				if (listcode.get(i).equals(list.get(position).getCode())) {
					tv_price.setText(String.valueOf(listprice.get(i)));
				}
			}
		} else {
			tv_price.setText(curprice + "");
		}
		dialog1.setContentView(dView);
		dialog1.show();

		// Cancel only closes the dialog; POS and SHOUYIPOS keep the values set when it opened.
		tv_canle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});

		// Confirm starts SellOrders with the row's order id and position, then closes the dialog
		// without waiting for the reply.
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new SellOrders(mContext, list.get(position).getOrderid(),
						position).execute();
				dialog1.dismiss();
			}
		});

	}

	/**
	 * Inflates the sell dialog layout into dView and binds the tv_ fields that showJSdialog and
	 * the setters write to.
	 */
	private void JsinitView() {
		dView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_chicang_jspc, null);
		tv_name = (TextView) dView.findViewById(R.id.jspc_tv_name);
		tv_bianhao = (TextView) dView.findViewById(R.id.jspc_tv_biaohao);
		tv_junjia = (TextView) dView.findViewById(R.id.jspc_tv_junjia);
		tv_price = (TextView) dView.findViewById(R.id.jspc_tv_price);
		tv_count = (TextView) dView.findViewById(R.id.jspc_tv_handcount);
		tv_canle = (TextView) dView.findViewById(R.id.jspc_tv_canle);
		tv_ok = (TextView) dView.findViewById(R.id.jspc_tv_ok);
		tv_shouyi = (TextView) dView.findViewById(R.id.jspc_tv_shouyi);
	}
	ImageView imgmybuyDir;
	TextView name;
	TextView num;
	TextView pc_num;
	TextView pc_price;
	TextView pc_direct;
	TextView pc_name;
	TextView pc_yingshou;
	TextView textprice;
	/**
	 * Percentages currently chosen on the two seek bars, first set from the order and then updated
	 * by the bar listeners.
	 */
	int sb_zs;
	int sb_zy;

	Button cancel;
	Button ok;
	TextView tvzs;
	TextView tvzy;
	Button btnsava;
	LinearLayout zslin;
	LinearLayout zylin;
	EditText edtying;
	EditText edtsun;
	SeekBar sbzs;
	SeekBar sbzy;
	ImageView imgcanle;
	// 止盈止损
	private void showzyzs(final int position) {
		dialog2 = new Dialog(mContext, R.style.Theme_Light_Dialog1);
		initDialogView();
		// Only "U" gets the up image; every other direction, including "D", gets the down image.
		if (list.get(position).getDir().equals("U")) {
			imgmybuyDir.setImageResource(R.drawable.img_zhang);
		} else {
			imgmybuyDir.setImageResource(R.drawable.img_die);
		}
		Log.e("TAG----WEI---DIALOG",
				list.get(position).getZs() + "---"
						+ list.get(position).getZy());

		// A stored zs of "0" is treated as unset and defaults to 60%; progress is the percentage
		// minus 20, e.g. "50" gives progress 30 and the default gives 40.
		if (!list.get(position).getZs().equals("0")) {
			sb_zs = Integer.valueOf(list.get(position).getZs());
			tvzs.setText(sb_zs + "%");
			sbzs.setProgress(sb_zs - 20);
		} else {
			sb_zs = 60;
			tvzs.setText(sb_zs + "%");
			sbzs.setProgress(40);
		}
		// zy maps straight to progress, e.g. "40" gives progress 40; "0" shows 0%.
		if (!list.get(position).getZy().equals("0")) {
			sb_zy = Integer.valueOf(list.get(position).getZy());
			tvzy.setText(sb_zy + "%");
			sbzy.setProgress(sb_zy);
		} else {
			sb_zy = 0;
			tvzy.setText(sb_zy + "%");
			sbzy.setProgress(0);
		}
		name.setText(list.get(position).getItemName());
		num.setText(list.get(position).getAmount() + "");

		// Same price choice as the sell dialog: listprice by code index, or curprice only when
		// listprice is null or empty.
		if (curprice == null || (listprice != null && !listprice.isEmpty())) {

			for (int i = 0; i < listcode.size(); i++) {
				if (listcode.get(i).equals(list.get(position).getCode())) {
					textprice.setText(String.valueOf(listprice.get(i)));
				}
			}
		} else {
			textprice.setText(curprice + "");
		}

		sbzs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Integer division snaps progress down to a multiple of 10 before 20 is added,
				// e.g. progress 47 gives 4*10+20 = 60%, and progress 0 gives 20%.
				sb_zs = Math.round(progress / 10) * 10 + 20;
				if (sb_zs < 20) {
					sb_zs = 20;
				}
				tvzs.setText(sb_zs + "%");
				sbzs.setThumb(mContext.getResources().getDrawable(
						R.drawable.sb_check));
			}
		});

		sbzy.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Progress snaps down to a multiple of 10, but any nonzero progress under 20 is
				// lifted to 20, e.g. 5 or 15 gives 20%, 27 gives 20%, and 0 stays 0%, which also
				// restores the default thumb.
				sb_zy = Math.round(progress / 10) * 10;
				if (progress < 20 && progress > 0) {
					sb_zy = 20;
				}
				tvzy.setText(sb_zy + "%");

				if (sb_zy == 0) {
					sbzy.setThumb(mContext.getResources().getDrawable(
							R.drawable.sb_default));
				} else {
					sbzy.setThumb(mContext.getResources().getDrawable(
							R.drawable.sb_check));
				}
			}
		});

		// dView here is the view just inflated by initDialogView, so this call must stay after it.
		dialog2.setContentView(dView);
		dialog2.show();

		// Sends the label texts such as "60%" rather than the int fields, so ChangOrders strips
		// the trailing character; the dialog closes only when the reply code is "0".
		btnsava.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 保存修改
				new ChangOrders(mContext, list.get(position).getOrderid(), tvzs
						.getText().toString(), tvzy.getText().toString())
						.execute();

			}
		});

		imgcanle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});

	}
	/**
	 * Network task that changes one order's zs and zy percentages; doTask stores the reply in
	 * respMsg and updateUI either closes the dialog or shows the message.
	 */
	class ChangOrders extends HandlerHelp {

		String orderid;
		String zhisun;
		String zhiying;
		String strzs;
		String strzy;

		public ChangOrders(Context context, String orderid, String zhisun,
				String zhiying) {
			super(context);
			this.orderid = orderid;
			this.zhisun = zhisun;
			this.zhiying = zhiying;
		}

		@Override
		public void updateUI() {
			if (respMsg != null) {
				Log.e("TAG---ZYZS---WEI", respMsg.getResultCode() + "---");
				// On code "0" the dialog closes and the row stays; the order object's stored zs
				// and zy are not changed here, so reopening shows the old values until the list is
				// replaced.
				if (respMsg.getResultCode().equals("0")) {
					if (dialog2 != null && dialog2.isShowing()) {
						dialog2.dismiss();
					}
				} else {
					ActivityUtil.showToast(mContext, respMsg.getMsg());
				}

			} else {
				ActivityUtil.showToast(mContext, "网络连接错误");
			}

		}

		@Override
		public void doTask(Message msg) throws Exception {

			// 去掉末尾的 "%"
			strzs = zhisun.substring(0, zhisun.length() - 1);
			strzy = zhiying.substring(0, zhiying.length() - 1);
			// This local list shadows the adapter's list field inside doTask.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("orderid", orderid));
			list.add(getValue("zy", strzy));
			list.add(getValue("zs", strzs));
			RequestEntity entity = new RequestEntity();
			entity.setContext(mContext);
			entity.setList(list);
			entity.setType(2);
			entity.setEntity(RespMsg.class);
			Log.e("TAG---zyzsWEI---", strzy + "---" + strzs);
			entity.setUrl("http://trade.example/app/h5/changeOrder");

			respMsg = (RespMsg) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
		}
	}
	/**
	 * Inflates the percentage dialog layout into the shared dView and binds the fields showzyzs
	 * reads and writes; it must run before showzyzs sets listeners or text.
	 */
	private void initDialogView() {
		dView = LayoutInflater.from(mContext).inflate(
				R.layout.chicang_item_zyzs, null);

		btnsava = (Button) dView.findViewById(R.id.chicang_queren_save);
		imgmybuyDir = (ImageView) dView.findViewById(R.id.chicang_zhang_die);

		name = (TextView) dView.findViewById(R.id.chicang_order_name);
		num = (TextView) dView.findViewById(R.id.chicang_order_num);
		textprice = (TextView) dView.findViewById(R.id.chicang_order_price);
		imgcanle = (ImageView) dView.findViewById(R.id.chicang_zyzs_canle);
		edtying = (EditText) dView.findViewById(R.id.chicang_queren_zhiying);
		edtsun = (EditText) dView.findViewById(R.id.chicang_queren_zhisun);
		zylin = (LinearLayout) dView.findViewById(R.id.chicang_zy_lin);
		zslin = (LinearLayout) dView.findViewById(R.id.chicang_zs_lin);
		sbzs = (SeekBar) dView.findViewById(R.id.chicang_sb_zs);
		sbzy = (SeekBar) dView.findViewById(R.id.chicang_sb_zy);
		tvzs = (TextView) dView.findViewById(R.id.chicang_zs_rate);
		tvzy = (TextView) dView.findViewById(R.id.chicang_zy_rate);

	}
}
