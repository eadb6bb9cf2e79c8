package com.obtevel.app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

/**
 * Buy-order screen that hosts the bottom order panel and the indicator drop-down.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public class BuyGoodsDealActivity extends Activity implements OnClickListener {
	private TextView danjia, maxtv, textView, zhangprice, dieprice, tv_zhang,
			tv_die, ticket_tv, btdanjia, btzhang, btdie, et_limit_min,
			et_limit_max, yue, shouxufei, baozhengjin, tv_shijia_price,
			tv_zs, tv_zy;
	private ImageView img_del, img_add, ticket_img, ticket_imgs;
	private EditText edtcount, et_xianjia, et_diancha;
	private Button jiancang;
	private SeekBar sb_zss, sb_zys;
	View llview6;
	Context mContext;
	private PopupWindow popupWindow;
	private CheckBox cb, cb_xianjia, cb_diancha;
	private LinearLayout ticket_ll, ll_xinajia, ll_shijia, ll_da, ll_wei;
	PopupWindow pop_ticket;
	TextView zhibiao1, zhibiao2, zhibiao3, zhibiao4, zhibiaochengjiao;
	private LinearLayout choicezhibiaos;
	Float balance;
	int sb_zs, sb_zy, limit_low, limit_high, p_type;
	String type, diancha_s = "0";

	/**
	 * 买单底部弹框
	 * 
	 * @param buyGoodsFragments_view
	 */
	private void initPopBottomView(View buyGoodsFragments_view) {
		ticket_ll = (LinearLayout) buyGoodsFragments_view
				.findViewById(R.id.pop_ticket_ll);
		ticket_tv = (TextView) buyGoodsFragments_view
				.findViewById(R.id.pop_ticket_tv);
		ticket_img = (ImageView) buyGoodsFragments_view
				.findViewById(R.id.pop_ticket_img);
		ticket_imgs = (ImageView) buyGoodsFragments_view
				.findViewById(R.id.pop_ticket_imgs);
		ll_da = (LinearLayout) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_da);
		ll_wei = (LinearLayout) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_wei);
		zhangprice = (TextView) buyGoodsFragments_view
				.findViewById(R.id.shijian_maizhang_price);
		dieprice = (TextView) buyGoodsFragments_view
				.findViewById(R.id.shijian_maidie_price);
		tv_zhang = (TextView) buyGoodsFragments_view
				.findViewById(R.id.shijian_maizhang_price_tv);
		tv_die = (TextView) buyGoodsFragments_view
				.findViewById(R.id.shijian_maidie_price_tv);
		btdanjia = (TextView) buyGoodsFragments_view
				.findViewById(R.id.buy_danjia_bottom);
		btzhang = (TextView) buyGoodsFragments_view
				.findViewById(R.id.buy_maizhang_bottom);
		btdie = (TextView) buyGoodsFragments_view
				.findViewById(R.id.buy_maidie_bottom);
		img_del = (ImageView) buyGoodsFragments_view
				.findViewById(R.id.buy_bottom_min_img);
		maxtv = (TextView) buyGoodsFragments_view
				.findViewById(R.id.buy_bottom_max_tv);
		img_add = (ImageView) buyGoodsFragments_view
				.findViewById(R.id.buy_bottom_max_img);
		edtcount = (EditText) buyGoodsFragments_view
				.findViewById(R.id.buy_bottom_edt_num);
		// Places the cursor after any existing text.
		edtcount.setSelection(edtcount.length());
		jiancang = (Button) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_jiacang);

		yue = (TextView) buyGoodsFragments_view
				.findViewById(R.id.buy_bottom_yue);
		shouxufei = (TextView) buyGoodsFragments_view
				.findViewById(R.id.buy_bottom_shouxufei);
		baozhengjin = (TextView) buyGoodsFragments_view
				.findViewById(R.id.buy_bottom_baozhengjin);

		sb_zys = (SeekBar) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_sb_zy);
		tv_zy = (TextView) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_zy_rate);
		sb_zss = (SeekBar) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_sb_zs);
		tv_zs = (TextView) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_zs_rate);
		btzhang.setOnClickListener(new OnClickList());
		btdie.setOnClickListener(new OnClickList());
		maxtv.setOnClickListener(new OnClickList());
		img_del.setOnClickListener(new OnClickList());
		img_add.setOnClickListener(new OnClickList());
		jiancang.setOnClickListener(new OnClickList());
		ticket_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the ticket row toggles its popup: it dismisses the popup if it is
				// showing, otherwise it opens it.
				if (pop_ticket != null && pop_ticket.isShowing()) {
					pop_ticket.dismiss();
				} else {
					showTicketPop();
				}
			}
		});
		et_limit_min = (TextView) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_limit_min);
		et_limit_max = (TextView) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_limit_max);
		cb = (CheckBox) buyGoodsFragments_view.findViewById(R.id.pop_buy_cb);
		cb_xianjia = (CheckBox) buyGoodsFragments_view
				.findViewById(R.id.cb_xianjia);
		cb_diancha = (CheckBox) buyGoodsFragments_view
				.findViewById(R.id.cb_diancha);
		et_xianjia = (EditText) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_et_xinajia);
		et_diancha = (EditText) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_et_diancha);
		et_xianjia.setSelection(et_xianjia.length());
		// The limit-price field starts without focus while the spread field can take input.
		et_xianjia.setFocusable(false);
		et_diancha.setFocusable(true);
		ll_xinajia = (LinearLayout) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_xianjia_ll);
		ll_shijia = (LinearLayout) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_shijian_ll);
		tv_shijia_price = (TextView) buyGoodsFragments_view
				.findViewById(R.id.pop_buy_shijia_price);
		textView = (TextView) buyGoodsFragments_view
				.findViewById(R.id.buy_bottom_baozhengjin_tv);

		// p_type 1 shows the limit-price row and the "da" block. Any other value shows the
		// market-price row and the "wei" block, and gives jiancang its own selector background.
		if (p_type == 1) {
			ll_da.setVisibility(View.VISIBLE);
			ll_wei.setVisibility(View.GONE);
			ll_shijia.setVisibility(View.GONE);
			ll_xinajia.setVisibility(View.VISIBLE);
		} else {
			ll_da.setVisibility(View.GONE);
			ll_wei.setVisibility(View.VISIBLE);
			StringUtils.setButtonBackground(mContext, jiancang,
					R.drawable.btn_jiancang_selector);
			ll_shijia.setVisibility(View.VISIBLE);
			ll_xinajia.setVisibility(View.GONE);
		}
		// danjia must already be bound before this method runs; it is not looked up here.
		btdanjia.setText(danjia.getText().toString() + "");
		// With no balance loaded, the default placeholder text is shown instead of a number.
		if (balance == null) {
			yue.setText(getResources().getString(R.string.default_text));
		} else {
			yue.setText(String.valueOf(balance));
		}

		cb.setOnCheckedChangeListener(new onCheckBoxCheckedListtener());
		cb_xianjia.setOnCheckedChangeListener(new onCheckBoxCheckedListtener());
		cb_diancha.setOnCheckedChangeListener(new onCheckBoxCheckedListtener());

		// Applies the same +20 offset as the listener, so the label matches before the user
		// touches the bar.
		sb_zs = sb_zss.getProgress() + 20;
		tv_zs.setText(String.valueOf(sb_zs) + "%");
		sb_zss.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Integer division drops the remainder before rounding, so progress snaps down to
				// a multiple of 10 and 20 is added. For example, progress 37 gives 30 + 20 = 50.
				// Progress 0 gives the minimum of 20.
				sb_zs = (int) (Math.round(progress / 10) * 10) + 20;
				if (sb_zs < 20)
					sb_zs = 20;
				tv_zs.setText(String.valueOf(sb_zs) + "%");
				// The thumb drawable follows the night or day setting and switches to the checked
				// style whenever the value is nonzero.
				if (PreferenceHelper.SavaModel(BuyGoodsDealActivity.this)
						.equals("night")) {
					if (sb_zs == 0) {
						sb_zss.setThumb(getResources().getDrawable(
								R.drawable.sb_default_night));
					} else {
						sb_zss.setThumb(getResources().getDrawable(
								R.drawable.sb_check_night));
					}
				} else {
					if (sb_zs == 0) {
						sb_zss.setThumb(getResources().getDrawable(
								R.drawable.sb_default));
					} else {
						sb_zss.setThumb(getResources().getDrawable(
								R.drawable.sb_check));
					}
				}
			}
		});

		// Unlike stop-loss, the initial take-profit value is the raw progress with no offset or
		// snapping.
		sb_zy = sb_zys.getProgress();
		tv_zy.setText(String.valueOf(sb_zy) + "%");
		sb_zys.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Take-profit has no offset: progress 37 gives 30. Any progress from 1 to 19 is
				// raised to 20, so the only value below 20 is 0, which the thumb shows with the
				// default drawable.
				sb_zy = (int) (Math.round(progress / 10) * 10);
				if (progress < 20 && progress > 0)
					sb_zy = 20;

				tv_zy.setText(String.valueOf(sb_zy) + "%");
				if (PreferenceHelper.SavaModel(BuyGoodsDealActivity.this)
						.equals("night")) {
					if (sb_zy == 0) {
						sb_zys.setThumb(getResources().getDrawable(
								R.drawable.sb_default_night));
					} else {
						sb_zys.setThumb(getResources().getDrawable(
								R.drawable.sb_check_night));
					}
				} else {
					if (sb_zy == 0) {
						sb_zys.setThumb(getResources().getDrawable(
								R.drawable.sb_default));
					} else {
						sb_zys.setThumb(getResources().getDrawable(
								R.drawable.sb_check));
					}
				}
			}
		});

		et_xianjia.addTextChangedListener(new TextWatcher() {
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
				String xianjia_s = s.toString().trim();
				if (StringUtils.isEmptyOrNull(xianjia_s)) {
					ActivityUtil.showToast(mContext, "请先输入价格");
				} else {
					// The text must parse as an int. limit_low and limit_high are inclusive
					// bounds, so a price equal to either limit passes. Out-of-range input only
					// shows a toast; the text stays in the field.
					int num_xj = Integer.valueOf(xianjia_s);
					if (limit_low > num_xj || limit_high < num_xj) {
						ActivityUtil.showToast(mContext, "输入价格不符合，请重新输入！");
					}
				}
			}
		});

		et_diancha.addTextChangedListener(new TextWatcher() {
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
				String dianc = s.toString().trim();
				if (StringUtils.isEmptyOrNull(dianc)) {
					diancha_s = "0";
				} else {
					// The point spread is accepted only within 0 to 15 inclusive. An out-of-range
					// value keeps the previous diancha_s, and empty text resets it to "0".
					int dian = Integer.valueOf(dianc);
					if (dian < 0 || dian > 15) {
						ActivityUtil.showToast(mContext, "点差范围0-15，请重新输入");
					} else
						diancha_s = dianc;
				}
			}
		});
	}

	/**
	 * 重点指标popupwindow
	 */
	private void showPopWindowzhibiao() {
		View contentView1 = LayoutInflater.from(this).inflate(
				R.layout.spinner_zhibiao, null);
		// The popup width follows llview6, which must already be laid out or its width is 0.
		// Passing true makes the popup focusable so it can receive key events.
		popupWindow = new PopupWindow(contentView1, llview6.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that touches outside the popup dismiss it on older
		// Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(choicezhibiaos, 0, 2);

		zhibiao1 = (TextView) contentView1.findViewById(R.id.spinner_zhibiao1);
		zhibiao2 = (TextView) contentView1.findViewById(R.id.spinner_zhibiao2);
		zhibiao3 = (TextView) contentView1.findViewById(R.id.spinner_zhibiao3);
		zhibiao4 = (TextView) contentView1.findViewById(R.id.spinner_zhibiao4);
		zhibiaochengjiao = (TextView) contentView1
				.findViewById(R.id.spinner_zhibiaochengjiao);
		// type must be non-null here. In "time" mode the deal-indicator entry is hidden.
		if (type.equals("time")) {
			zhibiaochengjiao.setVisibility(View.GONE);
		}
		// Night mode swaps the panel background, the divider colours and the item selectors.
		if (PreferenceHelper.SavaModel(this).equals("night")) {
			LinearLayout spinnerzhibiao = (LinearLayout) contentView1
					.findViewById(R.id.spinnerzhibiao);
			spinnerzhibiao.setBackgroundResource(R.drawable.pop_night);
			View spinnerzhibiao_view1 = (View) contentView1
					.findViewById(R.id.spinnerzhibiao_view1);
			View spinnerzhibiao_view2 = (View) contentView1
					.findViewById(R.id.spinnerzhibiao_view2);
			View spinnerzhibiao_view3 = (View) contentView1
					.findViewById(R.id.spinnerzhibiao_view3);
			View spinnerzhibiao_view4 = (View) contentView1
					.findViewById(R.id.spinnerzhibiao_view4);
			spinnerzhibiao_view1.setBackgroundColor(getResources().getColor(
					R.color.black59));
			spinnerzhibiao_view2.setBackgroundColor(getResources().getColor(
					R.color.black59));
			spinnerzhibiao_view3.setBackgroundColor(getResources().getColor(
					R.color.black59));
			spinnerzhibiao_view4.setBackgroundColor(getResources().getColor(
					R.color.black59));
			zhibiao1.setBackgroundResource(R.drawable.tv_choice_selector_night);
			zhibiao2.setBackgroundResource(R.drawable.tv_choice_selector_night);
			zhibiao3.setBackgroundResource(R.drawable.tv_choice_selector_night);
			zhibiao4.setBackgroundResource(R.drawable.tv_choice_selector_night);
			zhibiaochengjiao
					.setBackgroundResource(R.drawable.tv_choice_selector_night);
		}

		zhibiaochengjiao.setOnClickListener(new OnClickList());
		zhibiao1.setOnClickListener(new OnClickList());
		zhibiao2.setOnClickListener(new OnClickList());
		zhibiao3.setOnClickListener(new OnClickList());
		zhibiao4.setOnClickListener(new OnClickList());
		// Touching the popup content dismisses it. The field is cleared so the next call builds a
		// new window.
		contentView1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});
	}

}
