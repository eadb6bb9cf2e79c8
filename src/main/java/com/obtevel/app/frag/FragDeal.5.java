package com.obtevel.app.frag;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.ForgetNewActivity;
import com.obtevel.app.adapters.PopLvAdapter;
import com.obtevel.app.adapters.TicketAdapter;
import com.obtevel.app.beans.AccountInfo;
import com.obtevel.app.beans.ItemListResponse;
import com.obtevel.app.kline.view.GetLineData;
import com.obtevel.app.kline.view.KChartsView;
import com.obtevel.app.kline.view.TimesView;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.ScreenUtils;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.widget.PasswordInputView;

import java.util.ArrayList;
import java.util.List;

/**
 * Trading screen fragment: it keeps the selected category and item, the chart mode, the chosen
 * voucher and the trade password dialog, and refreshes the charts whenever the selection changes.
 */
public class FragDeal extends Fragment implements OnClickListener {

	private boolean isjinkai = true;
	private TextView tvadd;
	private ImageView zixuan;
	Context mContext;
	String type;// k线类型
	String klinenum;// k线条数
	private List<ItemListResponse.Categories> listInfo;
	ItemListResponse.Categories listinfos;
	String itemId;
	private PopupWindow popupWindow;
	String title;
	int buyPrice;// 单价
	int p_type = 0;// 类型
	int buylimit;// 买入限制
	int floatLimit;// 浮动资金限制
	float buyServiceFee;// 买入手续费
	private String buyTypes;// 买入类型
	private Dialog dialogPwd;
	String zhibiaotitle;// 指标
	private SharedPreferences sp;
	float unitValue;// 单件
	int spreadCount = 6;
	float ratio = 1;// 倍率
	public String lincode = "Ag";
	/**
	 * Index into listInfo that picks the category; switchProduct reads it and uses it for the unit
	 * label, and the item popup reads it for the same label.
	 */
	public int flag = 0;
	// 抵用券列表
	List<AccountInfo.Tickets> list_tickets = new ArrayList<AccountInfo.Tickets>();
	/**
	 * "0" means no voucher is chosen; it is the start value and is set again when the user taps
	 * "不使用".
	 */
	String ticketId = "0";
	private LinearLayout pop_ll;
	private ListView pop_lv;
	PopupWindow pop_ticket;
	
	/** 弹出商品选择框 */
	private void showPopView() {
		// 加载弹出框的布局
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_listview, null);
		// The window is focusable and fills the screen. The background drawable set below is what
		// lets outside touches and Back dismiss it on older platform versions.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 设置背景颜色
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置popwindow出现和消失动画
		popupWindow.setAnimationStyle(R.style.MyPopStyleBottom);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		pop_ll = (LinearLayout) view.findViewById(R.id.pop_lv_bg);
		// Alpha runs from 0 to 255, so 100 leaves the dimmed backdrop about 39% opaque.
		pop_ll.getBackground().setAlpha(100);
		// 得到listView组件
		pop_lv = (ListView) view.findViewById(R.id.pop_listview);
		// 给listView设置数据适配器
		PopLvAdapter lv_adapter = new PopLvAdapter(
				listinfos.getItemList(), getActivity());
		pop_lv.setAdapter(lv_adapter);
		// 给listView设置条目的点击事件
		pop_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The unit label is worked out per item only for category 1. Items "4", "5" and
				// "6" get 桶 and every other item gets 吨.
				if (flag == 1) {
					// 得到商品名的id
					String itemid = listinfos.getItemList()
							.get(position).getItemId();
					// 如果等于这几个 就是桶
					if (itemid.equals("4") || itemid.equals("5")
							|| itemid.equals("6")) {
						titles.setText(listinfos.getName() + "(桶)");
					} else {
						titles.setText(listinfos.getName() + "(吨)");
					}
				}
				// 给自选商品的标题赋值
				title = listinfos.getItemList().get(position)
						.getName();
				danjia.setText(title);

				// Every per-item trade field is overwritten from the picked row, so no value from
				// an earlier pick is left behind.
				buyPrice = listinfos.getItemList().get(position)
						.getPrice();
				buylimit = listinfos.getItemList().get(position)
						.getBuyLimit();
				itemId = listinfos.getItemList().get(position)
						.getItemId();
				p_type = listinfos.getItemList().get(position).getType();
				unitValue = listinfos.getItemList().get(position)
						.getUnitValue();
				spreadCount = listinfos.getItemList().get(position)
						.getSpreadCount();
				ratio = listinfos.getItemList().get(position).getRatio();
				floatLimit = listinfos.getItemList().get(position)
						.getFloatLimit();
				buyServiceFee = listinfos.getItemList().get(position)
						.getBuyServiceFee();

				// A null or empty item id hides the favourite toggle entirely.
				if (StringUtils.isEmptyOrNull(itemId))
					buyaddlin.setVisibility(View.GONE);
				else {
					// 有商品id时显示自选标志
					buyaddlin.setVisibility(View.VISIBLE);
					/** 检索SharePreferences里是否有itemId 如果有就直接看是+还是- */
					if (sp.contains(itemId)) {
						/** 判断是否添加或删除 */
						if (sp.getString(itemId, "").equals("+")) {
							zixuan.setBackgroundResource(R.drawable.zixuan_add);
							tvadd.setText(getResources().getString(
									R.string.add_zixuan));
						} else {
							zixuan.setBackgroundResource(R.drawable.zixuan_delete);
							tvadd.setText(getResources().getString(
									R.string.del_zixuan));
						}
					} else {
						// 如果没有添加状态就显示添加
						zixuan.setBackgroundResource(R.drawable.zixuan_add);
						tvadd.setText(getResources().getString(
								R.string.add_zixuan));
					}
				}

				// type must not be null here. "time" loads the intraday price view; any other
				// value is passed to GetLineData as the K-line type together with klinenum.
				if (type.equals("time")) {
					isjinkai = true;
					new GetPrice(mContext, lincode).execute();
					my_charts_timeop.setTitle("MACD");
				} else {
					new GetLineData(mContext, lincode, type, klinenum, "0",
							type, kchartsview5op, my_charts_timeop, buyview,
							ll, time, open, close, hi, low, rata, p_type,
							ratio).execute();
					kchartsview5op.setTitle(zhibiaotitle);
				}

				popupWindow.dismiss();

			}

		});

		/** 当popupwindow 获取焦点点击外部 销毁popgindow */
		view.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The field is cleared after dismissal, and the null check stops a second touch
				// from dismissing again. Returning false leaves the event unconsumed.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});

		TextView tv = (TextView) view.findViewById(R.id.pop_listview_quxiao);
		String night = PreferenceHelper.SavaModel(mContext);
		// The stored mode is compared with "night"; any other value keeps the day drawables.
		if (night.equals("night")) {
			tv.setBackgroundResource(R.drawable.pop_choice_selector_night);
		}
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});

		// 弹出的view 依附的view 基于那个view的位置弹出 他的坐标 他的gravity
		popupWindow.showAtLocation(danjia, Gravity.BOTTOM, 0, 0);

	}

	/** 显示下拉列表选择框 */
	private void showPopWindow() {

		// 加载弹出框的布局
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.spinner_item, null);

		// The width is copied from buytimes, so this only looks right after buytimes has been laid
		// out; before that getWidth() returns 0.
		popupWindow = new PopupWindow(view, buytimes.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		// 设置背景颜色
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The dropdown opens 2 px below the anchor.
		popupWindow.showAsDropDown(buytimes, 0, 2);

		LinearLayout lines = (LinearLayout) view.findViewById(R.id.spinneritem);
		spinner1 = (TextView) view.findViewById(R.id.spinner_text1);
		spinner5 = (TextView) view.findViewById(R.id.spinner_text5);
		spinner15 = (TextView) view.findViewById(R.id.spinner_text15);
		spinner30 = (TextView) view.findViewById(R.id.spinner_text30);
		spinner60 = (TextView) view.findViewById(R.id.spinner_text60);
		String night = PreferenceHelper
				.SavaModel(getActivity());

		if (night.equals("night")) {
			lines.setBackgroundResource(R.drawable.pop_night);
			View v1 = view.findViewById(R.id.spinner_view1);
			View v2 = view.findViewById(R.id.spinner_view2);
			View v3 = view.findViewById(R.id.spinner_view3);
			View v4 = view.findViewById(R.id.spinner_view4);
			v1.setBackgroundColor(getResources().getColor(R.color.black59));
			v2.setBackgroundColor(getResources().getColor(R.color.black59));
			v3.setBackgroundColor(getResources().getColor(R.color.black59));
			v4.setBackgroundColor(getResources().getColor(R.color.black59));

			spinner1.setBackgroundResource(R.drawable.tv_choice_selector_night);
			spinner5.setBackgroundResource(R.drawable.tv_choice_selector_night);
			spinner15
					.setBackgroundResource(R.drawable.tv_choice_selector_night);
			spinner30
					.setBackgroundResource(R.drawable.tv_choice_selector_night);
			spinner60
					.setBackgroundResource(R.drawable.tv_choice_selector_night);

		}
		// 设置监听
		spinner1.setOnClickListener(new OnClickList());
		spinner60.setOnClickListener(new OnClickList());
		spinner5.setOnClickListener(new OnClickList());
		spinner15.setOnClickListener(new OnClickList());
		spinner30.setOnClickListener(new OnClickList());
		spinner60.setOnClickListener(new OnClickList());

		/** 当popupwindow 获取焦点点击外部 销毁popgindow */
		view.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
					// Closing the dropdown by an outside touch also resets the arrow icon.
					StringUtils.setImgBackground(mContext, img_min_up,
							R.drawable.img_buy_down);
				}

				return false;
			}
		});

	}

	TextView spinner1, spinner5, spinner15, spinner30, spinner60;

	private LinearLayout ticket_ll;
	private LinearLayout ticket_bg;
	private ListView ticket_lv;
	private TextView ticket_cancle;
	private TextView ticket_tv;
	private ImageView ticket_img;
	private ImageView ticket_imgs;

	/** 显示抵用券选择框 */
	private void showTicketPop() {
		// 加载弹出框的布局
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_ticket_list, null);
		// The width is taken from ticket_ll, so that layout must already be measured.
		pop_ticket = new PopupWindow(view, ticket_ll.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		// 设置背景颜色
		pop_ticket.setBackgroundDrawable(new BitmapDrawable());

		ticket_bg = (LinearLayout) view.findViewById(R.id.ticket_ll);

		// 得到listView组件
		ticket_lv = (ListView) view.findViewById(R.id.ticket_lv);
		ticket_cancle = (TextView) view.findViewById(R.id.ticket_tv);

		// 判断主题
		String night = PreferenceHelper
				.SavaModel(getActivity());
		if (night.equals("night")) {
			ticket_bg.setBackgroundResource(R.drawable.ll_bg_border_night);
			ticket_cancle
					.setBackgroundResource(R.drawable.tv_choice_selector_night);

		}

		TicketAdapter ticketAdapter = new TicketAdapter(list_tickets,
				getActivity());
		ticket_lv.setAdapter(ticketAdapter);

		ticket_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Choosing a voucher sets its text, highlight colour, icon and id together, and
				// the cancel button below resets all four.
				ticket_tv.setText(list_tickets.get(position).getValue());
				ticket_tv.setTextColor(getResources().getColor(R.color.ed8927));
				ticket_imgs.setImageResource(R.drawable.ticket_select);
				ticketId = list_tickets.get(position).getTid();// 可用抵用券id
				
				pop_ticket.dismiss();
				ticket_img.setImageDrawable(getResources().getDrawable(
						R.drawable.img_buy_down));
			}
		});
		ticket_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ticket_tv.setText("不使用");
				ticket_tv.setTextColor(getResources().getColor(R.color.blackae));
				ticket_imgs.setImageResource(R.drawable.ticket);// 改变抵用券图标
				ticketId = "0";
				
				pop_ticket.dismiss();
				ticket_img.setImageDrawable(getResources().getDrawable(
						R.drawable.img_buy_down));
			}
		});

		/** 当popupwindow 获取焦点点击外部 销毁popgindow */
		view.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pop_ticket != null && pop_ticket.isShowing()) {
					pop_ticket.dismiss();
					pop_ticket = null;
					ticket_img.setImageDrawable(getResources().getDrawable(
							R.drawable.img_buy_down));
				}

				return false;
			}
		});

		pop_ticket.showAsDropDown(ticket_ll);

	}

	/**
	 * Shows the trade password dialog. Touching outside it does not close it; only the delete icon
	 * or a complete entry does.
	 */
	private void showDialogPwd() {
		dialogPwd = new Dialog(getActivity(), R.style.Theme_Light_Dialog1);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_pwd, null);
		ImageView del = (ImageView) view.findViewById(R.id.dialog_img_del);
		PasswordInputView pwd = (PasswordInputView) view
				.findViewById(R.id.dialog_et_pwd);
		dialogPwd.setCanceledOnTouchOutside(false);
		dialogPwd.setContentView(view);
		dialogPwd.show();

		del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogPwd.dismiss();
			}
		});

		pwd.addTextChangedListener(new TextWatcher() {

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
				String password = s.toString().trim();
				// The check starts as soon as the trimmed input is exactly 6 characters. The
				// dialog is dismissed first, so no further input reaches this listener.
				if (password.length() == 6) {
					dialogPwd.dismiss();// 销毁dialog
					Log.e("buyTypes", "buyTypes=" + buyTypes);
					// CheckDealPwd receives the output of ScreenUtils.encryptBASE64, not the raw
					// text.
					new CheckDealPwd(getActivity(),
							ScreenUtils.encryptBASE64(password)).execute();
				}
			}
		});

	}

	/** 弹出交易密码错误 */
	private void showDialogPwdError() {
		// The retry button opens a new password dialog. The forgot button opens ForgetNewActivity
		// with type "1".
		final Dialog dialogPwdforget = new Dialog(mContext,
				R.style.Theme_Light_Dialog1);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_pwd_error, null);
		TextView again = (TextView) view.findViewById(R.id.dialog_pwd_try);
		TextView forgetpwd = (TextView) view.findViewById(R.id.dialog_pwd_forget);
		dialogPwdforget.setCanceledOnTouchOutside(false);
		dialogPwdforget.setContentView(view);
		dialogPwdforget.show();
		again.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogPwdforget.dismiss();
				showDialogPwd();
			}
		});
		forgetpwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogPwdforget.dismiss();
				Intent intent = new Intent(getActivity(), ForgetNewActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
	}

	TextView rata;
	private TextView danjia, titles;
	TextView close, hi, low, time;
	TextView open;
	private LinearLayout buytimes, buyaddlin;
	private KChartsView kchartsview5op;
	private TimesView my_charts_timeop;
	private ImageView img_min_up;
	private RelativeLayout buyview;
	private LinearLayout ll;
	
	/**
	 * Precondition: flag must be a valid index into listInfo and that category must hold at least
	 * one item, or get throws. An empty or null listInfo does nothing.
	 */
	private void switchProduct() {
		if (listInfo != null && listInfo.size() > 0) {
			listinfos = listInfo.get(flag);
			// 得到商品的代码
			lincode = listInfo.get(flag).getCode();
			
			// Only flag 0 and 1 set a unit label; any other index leaves the previous title text
			// as it is.
			if (flag == 0)
				titles.setText(listinfos.getName() + "(千克)");
			else if (flag == 1)
				titles.setText(listinfos.getName() + "(桶)");
			danjia.setText(listinfos.getItemList().get(0)
					.getName());
			
			// Only price, id, type, unit value and ratio are reset to the first item here, so
			// buylimit, spreadCount, floatLimit and buyServiceFee keep whatever the item popup
			// last stored.
			buyPrice = listinfos.getItemList().get(0).getPrice();
			itemId = listinfos.getItemList().get(0).getItemId();
			p_type = listinfos.getItemList().get(0).getType();
			unitValue = listinfos.getItemList().get(0).getUnitValue();
			
			ratio = listinfos.getItemList().get(0).getRatio();
			new GetPrice(getActivity(), listInfo.get(flag).getCode())
					.execute();

			if (type.equals("time")) {
				isjinkai = true;
				new GetPrice(mContext, lincode).execute();
				my_charts_timeop.setTitle("MACD");
			} else {
				// 请求走势图集合
				new GetLineData(mContext, lincode, type, klinenum, "0", type,
						kchartsview5op, my_charts_timeop, buyview, ll, time,
						open, close, hi, low, rata, p_type,
						ratio).execute();
				kchartsview5op.setTitle(zhibiaotitle);
			}
		}

	}

}
