package com.obtevel.app.frag;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.AccountInfo;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows a market switch drop-down and a bottom buy dialog whose margin and fee
 * totals update as the lot count is typed.
 */
public class FragDeal extends Fragment implements View.OnClickListener {

	private SeekBar sb_zys;
	private SeekBar sb_zss;
	private TextView tv_zy;
	private TextView tv_zs;
	private TextView titles;
	private TextView num;
	private EditText edtcount;
	private EditText et_xianjia;
	private EditText et_diancha;
	private LinearLayout line;
	private Button jiancang;
	private CheckBox cb;
	private TextView yue;
	private TextView tv_shijia_price;
	private TextView shouxufei;
	private TextView baozhengjin;

	private TextView tv_con;

	private LinearLayout ll_shijia;
	private LinearLayout ll_xinajia;

	private TextView onetime;
	private TextView buytime;
	private TextView buy_kd;
	private TextView buy_kw;
	private TextView buy_km;

	private TextView btzhang;
	private TextView btdie;
	private TextView btdanjia;
	private ImageView ticket_imgs;
	private TextView ticket_tv;

	private TextView zhangprice;
	private TextView dieprice;
	private TextView tv_die;
	private TextView tv_zhang;
	private CheckBox cb_xianjia;
	private ImageView img_min_up;
	private TextView tv_ag;

	PopupWindow pop;
	Dialog pop_buy;

	Context mContext;
	View btview1;
	View btview2;
	View btview3;
	View btview4;
	View llview1;
	View llview2;
	View llview3;
	View llview4;
	View llview5;
	View llview6;

	private TextView maxtv;

	int buyPrice;

	float buyServiceFee;

	int numMax;

	int numVal;
	float flprice;
	float unitValue;
	String buyDir;

	private String buyTypes;
	private double baozj;
	private double shouxf;
	int p_type = 0;
	int spreadCount = 6;
	List<AccountInfo.Tickets> list_tickets = new ArrayList<AccountInfo.Tickets>();

	String ticketId = "0";

	/**
	 * 弹出窗口------切换对话框
	 */

	private void showSwitchPop() {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.spinner_switch_dapan, null);

		// The width matches titles so the drop-down lines up under it.
		pop = new PopupWindow(v, titles.getWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is needed for a focusable PopupWindow to dismiss on outside touch
		// or back on older Android versions.
		pop.setBackgroundDrawable(new BitmapDrawable());

		tv_ag = (TextView) v.findViewById(R.id.switch_ag);
		tv_con = (TextView) v.findViewById(R.id.switch_con);
		// Night styling is applied only when the saved mode is "night"; any other value keeps the
		// layout's day colours.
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
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// pop is set to null after the first dismiss, so later touches find it null and do
				// nothing.
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					pop = null;
				}
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});
	}

	/**
	 * 对话框----下单按钮设置为默认值
	 */
	private void clearButtonbg() {
		// Resets every order-time option to the unselected colour and the arrow to its down image
		// before one is highlighted.
		onetime.setTextColor(getResources().getColor(R.color.black59));
		buytime.setTextColor(getResources().getColor(R.color.black59));
		buy_kd.setTextColor(getResources().getColor(R.color.black59));
		buy_kw.setTextColor(getResources().getColor(R.color.black59));
		buy_km.setTextColor(getResources().getColor(R.color.black59));
		// 右边分割线
		if (PreferenceHelper.SavaModel(mContext).equals("night")) {
			// In night mode the dividers are drawn in black59; in day mode they are hidden as
			// transparent.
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
		pop_buy = new Dialog(getActivity(), R.style.Theme_Light_Dialogss);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_buy, null);

		initPopBottomView(view);
		showdefalut();
		// Every opening resets the order type to "0" and, below, the ticket choice, so nothing
		// carries over from the last dialog.
		buyTypes = "0";
		// 设置代金券默认值
		if (list_tickets != null && list_tickets.size() > 0) {
			// The default ticket is the last one in the list, and its tid becomes ticketId.
			ticketId = list_tickets.get(list_tickets.size() - 1).getTid();
			ticket_tv
					.setText(list_tickets.get(list_tickets.size() - 1).getValue());
			ticket_tv.setTextColor(getResources().getColor(R.color.ed8927));
			ticket_imgs.setImageResource(R.drawable.ticket_select);
		} else {
			// A ticketId of "0" means no ticket is used.
			ticketId = "0";
			ticket_tv.setText("不使用");
			ticket_tv.setTextColor(getResources().getColor(R.color.blackae));
			ticket_imgs.setImageResource(R.drawable.ticket);
		}

		Window window = pop_buy.getWindow();
		// 显示在底部
		window.setGravity(Gravity.BOTTOM);
		// Clearing the decor view padding lets the MATCH_PARENT width reach both screen edges.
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
				// btdanjia is only restyled in night mode; in day mode it keeps whatever
				// background the layout gave it.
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

			Resources res = getResources();
			Drawable img_on = res
					.getDrawable(R.drawable.check_jiancang_zengjin_night);
			// setCompoundDrawables draws with the drawable's own bounds, so they must be set first
			// or the icon has zero size.
			img_on.setBounds(0, 0, img_on.getMinimumWidth(),
					img_on.getMinimumHeight());
			cb.setCompoundDrawables(img_on, null, null, null);
			// This local hides the line field; only the dialog's popbuy_line gets the night
			// colour.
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

		edtcount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

				int num;
				if (!edtcount.getText().toString().equals("")) {
					// Only the empty string is skipped. Any text that is not an int, including
					// values above 2147483647, makes valueOf throw NumberFormatException.
					num = Integer.valueOf(edtcount.getText().toString());
					// Counts below 1 are not clamped and do not enable the button, but the totals
					// below are still worked out. A count of 0 shows zero totals.
					if (num >= 1) {
						if (num > numMax) {
							// When the cap equals numVal, the limit is reported as insufficient
							// balance; otherwise it is reported as exceeding the purchasable
							// quantity.
							if (numMax == numVal) {
								ActivityUtil.showToast(mContext, "用户余额不足");
							} else {
								ActivityUtil.showToast(mContext, "超出可购买数量");
							}
							num = numMax;
							// Writing the clamped value re-enters this watcher with num equal to
							// numMax, which takes the else branch and recomputes the totals; the
							// outer call then carries on with the same text, so this does not
							// loop.
							edtcount.setText(num + "");
						} else {
							jiancang.setEnabled(true);
						}
					}

					if (p_type == 0) {
						// Flat mode: margin is buyPrice per lot and fee is buyServiceFee per lot.
						// For example, buyPrice 50 and 3 lots give a margin of 150.
						baozhengjin.setText(buyPrice
								* Integer.parseInt(edtcount.getText()
										.toString()) + "");
						shouxufei.setText(StringUtils.toFloats(Integer
								.parseInt(edtcount.getText().toString())
								* buyServiceFee));
					} else {

						String xj = et_xianjia.getText().toString().trim();
						if (StringUtils.isEmptyOrNull(xj)) {
							xj = "0";
						}

						if (buyDir.equals("U")) {
							if (cb_xianjia.isChecked()) {
								// When the limit-price box is checked, the typed price replaces
								// flprice. An empty box counts as 0, so margin and fee show 0. The
								// price is parsed as an int, so text with a decimal point throws
								// NumberFormatException.
								baozj = Integer.valueOf(xj) * buyPrice * 0.01
										* unitValue;
								shouxf = Integer.valueOf(xj) * buyServiceFee
										* 0.01 * unitValue;
							} else {

								// Up orders without a limit price are priced at flprice plus
								// spreadCount points (6 unless changed). Example: flprice 100,
								// buyPrice 10, unitValue 1 gives (100 + 6) * 10 * 0.01 * 1 = 10.6
								// per lot, so 2 lots show 21.2.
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
								// Other directions use flprice with no spread, so the same inputs
								// give 100 * 10 * 0.01 * 1 = 10.0 per lot.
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
}
