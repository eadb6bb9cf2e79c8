/*
 * Shows the user's deal history for a chosen date range: totals for hands, orders and profit or
 * loss, plus one list row per order. onActivityCreated finds the views through the activity, sets
 * a default range from one month ago to today and applies night colours. The search button strips
 * the slashes from the two date labels and runs GetDealOrder. Its doTask shows a progress dialog
 * through h, sends the request and keeps the parsed reply in dealdeatails, which updateUI then
 * renders. The labels are the only source of the query range, so whatever changes them changes the
 * next query.
 */
package com.obtevel.app.frag;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.adapters.OrederAdapter;
import com.obtevel.app.bean.OrderXQ;
import com.obtevel.app.beans.DealDetails;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.ChoiceTime;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("HandlerLeak")
public class FragChengjiao extends Fragment implements View.OnClickListener {

	private LinearLayout ll_start, ll_end, ll_search, ll_all, ll_view,
			ll_yk, ll_bg;
	private RelativeLayout rl;
	private Button btn_search;
	private TextView tv_start, tv_end, tv_date, tv_yk, tv_num, tv_hands;
	/**
	 * Zero-padded two-digit parts built in initView: the start month, the end day and the end
	 * month.
	 */
	String strmmonth, strday, endmmonth;
	OrederAdapter adapter;
	/**
	 * Parsed reply of the last request, written by doTask and read by updateUI.
	 */
	DealDetails dealdeatails;
	/**
	 * Rows given to the adapter. Each GetDealOrder replaces this with a new list, and updateUI
	 * refills it.
	 */
	List<DealDetails.Orders> listOrders;
	private ListView lv;
	String type = "2";
	List<OrderXQ> list = new ArrayList<OrderXQ>();
	private View view1, view2, view3, view11, view22, view33, view44,
			view111, view222, view333, view1111, view2222, view3333;
	Dialog dialog = null;
	/**
	 * Shows the progress dialog for any message, since what is never checked. The dialog is built
	 * once and reused, so every query shows the same instance, which updateUI dismisses.
	 */
	Handler h = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog == null)
				dialog = new Dialog(getActivity(),
						R.style.new_circle_progress);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.layout_progressbar);
			dialog.show();
		};
	};
	/**
	 * Captured when the fragment object is created, so the default range ends on that day. MONTH
	 * is zero-based, hence the +1 used when building the labels.
	 */
	Calendar c = Calendar.getInstance();
	int mYear = c.get(Calendar.YEAR);
	int mmonth = c.get(Calendar.MONTH);
	int mday = c.get(Calendar.DAY_OF_MONTH);
	String startDate, endDate;
	private TextView start, end;
	private TextView text1;
	private FrameLayout fl1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first. setModel recolours lv, rl, ll_start, ll_end, tv_start, tv_end,
		// tv_date, btn_search, tv_num and tv_hands, and only initView looks those up.
		initView();
		setModel();
	}

	private void initView() {
		// Views are looked up through the activity rather than the fragment's root, so these ids
		// must resolve to this fragment's views within the activity's whole hierarchy.
		rl = (RelativeLayout) getActivity().findViewById(R.id.chengjiao_rl);
		tv_date = (TextView) getActivity().findViewById(R.id.chengjiao_date);
		ll_view = (LinearLayout) getActivity().findViewById(
				R.id.chengjiao_view);
		ll_search = (LinearLayout) getActivity().findViewById(
				R.id.chengjiao_chengjiao_ll);
		tv_start = (TextView) getActivity().findViewById(R.id.chengjiao_start);
		tv_end = (TextView) getActivity().findViewById(R.id.chengjiao_end);
		ll_start = (LinearLayout) getActivity().findViewById(
				R.id.chengjiao_date_start);
		ll_end = (LinearLayout) getActivity().findViewById(
				R.id.chengjiao_date_end);
		btn_search = (Button) getActivity()
				.findViewById(R.id.chengjiao_btn);
		ll_all = (LinearLayout) getActivity().findViewById(
				R.id.chengjiao_show);
		lv = (ListView) getActivity().findViewById(R.id.chengjiao_lv);
		tv_yk = (TextView) getActivity().findViewById(R.id.chengjiao_yk);
		tv_num = (TextView) getActivity().findViewById(
				R.id.chengjiao_num_order);
		tv_hands = (TextView) getActivity().findViewById(
				R.id.chengjiao_num_hand);
		// Only these four views are clickable here, and onClick switches on their ids.
		rl.setOnClickListener(this);
		ll_start.setOnClickListener(this);
		ll_end.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		// The start label is the date one month before today (day clamped to that month's length,
		// year rolled back in January) and the end label is today. For example, MONTH 2 and day 5
		// give start "/02/05" and end "/03/05", the same day one month apart.
		Calendar sc = (Calendar) c.clone();
		sc.add(Calendar.MONTH, -1);
		int smonth = sc.get(Calendar.MONTH) + 1;
		int sday = sc.get(Calendar.DAY_OF_MONTH);
		String sdayStr = sday < 10 ? "0" + sday : sday + "";
		if (smonth < 10)
			strmmonth = 0 + "" + smonth;
		else
			strmmonth = smonth + "";
		// The end day and end month are padded the same way as the start. mmonth is zero-based, so
		// MONTH 9 becomes "10" and MONTH 2 becomes "03".
		if (mday < 10)
			strday = 0 + "" + mday;
		else
			strday = mday + "";
		if (mmonth + 1 < 10)
			endmmonth = 0 + "" + (mmonth + 1);
		else
			endmmonth = (mmonth + 1) + "";
		tv_start.setText(sc.get(Calendar.YEAR) + "/" + strmmonth + "/" + sdayStr);
		tv_end.setText(mYear + "/" + endmmonth + "/" + strday);
		// The query strings are the labels without slashes, the same form onClick rebuilds from
		// them, so a search with unchanged dates sends this default range.
		startDate = sc.get(Calendar.YEAR) + strmmonth + sdayStr;
		endDate = mYear + endmmonth + strday;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header toggles the search panel. When the panel is open, it closes it along with
		// ll_view and shows the results. Otherwise it opens the panel and hides the results.
		case R.id.chengjiao_rl:
			if (ll_search.isShown()) {
				ll_view.setVisibility(View.GONE);
				ll_search.setVisibility(View.GONE);
				ll_all.setVisibility(View.VISIBLE);
			} else {
				ll_search.setVisibility(View.VISIBLE);
				ll_all.setVisibility(View.GONE);
			}
			break;
		// The search button later reads whatever text tv_start or tv_end holds, so the label
		// passed to ChoiceTime decides which end of the range changes.
		case R.id.chengjiao_date_start:
			new ChoiceTime(getActivity(), rl, tv_start);
			break;
		case R.id.chengjiao_date_end:
			new ChoiceTime(getActivity(), rl, tv_end);
			break;
		// The results area is made visible and the search panel closed before the query. tv_date
		// shows the range as the two labels joined by "-".
		case R.id.chengjiao_btn:
			if (!rl.isShown()) {
				rl.setVisibility(View.VISIBLE);
			}
			ll_all.setVisibility(View.VISIBLE);
			ll_search.setVisibility(View.GONE);
			tv_date.setText(tv_start.getText().toString() + "-"
					+ tv_end.getText().toString());
			if (ChoiceTime.showlongtime(tv_start.getText().toString(),
					tv_end.getText().toString())) {
				Log.e("TAG---", "开始查询");

			} else {
				StringUtils.showDialog(getActivity(), "所选时间差大于3个月");
			}
			Log.d("strTime", tv_start.getText().toString().replace("/", ""));
			Log.d("strTime", tv_end.getText().toString().replace("/", ""));

			// Slashes are dropped, so a label such as YYYY/03/05 is sent as YYYY0305. This
			// replaces the default strings set in initView.
			startDate = tv_start.getText().toString().replace("/", "");

			endDate = tv_end.getText().toString().replace("/", "");
			new GetDealOrder(getActivity(), startDate, endDate).execute();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_order_chengjiao, container,
				false);
	}

	/**
	 * Wraps one request parameter; doTask builds each form field with it.
	 */
	public NameValuePair getValue(String key, String value) {
		NameValuePair pair = new BasicNameValuePair(key, value);
		return pair;
	}

	/**
	 * Keeps its own startDate and endDate, which shadow the fragment's fields of the same name, so
	 * the values passed at construction are the ones sent.
	 */
	class GetDealOrder extends HandlerHelp {
		String startDate, endDate;

		public GetDealOrder(Context context, String startDate, String endDate) {
			super(context);
			this.startDate = startDate;
			this.endDate = endDate;
			// Each task replaces the shared listOrders, so an adapter bound by an earlier query
			// keeps the old list object.
			listOrders = new ArrayList<DealDetails.Orders>();

		}

		@Override
		public void updateUI() {
			// The dialog is dismissed before any check, so it closes whether the reply is missing,
			// failed or successful.
			dialog.dismiss();
			if (dealdeatails != null) {
				// Result code "0" is the only success path. Any other code shows the server's
				// message as a toast and leaves the totals and rows as they were. A null reply
				// changes nothing.
				if (dealdeatails.getResultCode().equals("0")) {
					tv_hands.setText(dealdeatails.getTotalHands());
					tv_num.setText(dealdeatails.getTotalOrders());
					if (dealdeatails.getTotalAmount() < 0) {
						tv_yk.setTextColor(getResources().getColor(
								R.color.greentextcolor));
					} else if (dealdeatails.getTotalAmount() > 0) {
						tv_yk.setTextColor(getResources().getColor(
								R.color.redtextcolor));
					} else {
						tv_yk.setTextColor(getResources().getColor(
								R.color.black2e));
					}
					tv_yk.setText(""
							+ StringUtils.todouble(dealdeatails
									.getTotalAmount().floatValue()));
					// Rows are copied one by one into listOrders and a new adapter is bound. When
					// the reply has no list, the previous rows stay on screen.
					if (dealdeatails.getList() != null) {
						listOrders.clear();
						for (int i = 0; i < dealdeatails.getList().size(); i++) {
							listOrders.add(dealdeatails.getList().get(i));
						}
						adapter = new OrederAdapter(getActivity(), listOrders);
						lv.setAdapter(adapter);
					}
				} else {
					ActivityUtil.showToast(getActivity(),
							dealdeatails.getMsg());
				}

			}

		}

		@Override
		public void doTask(Message msg) throws Exception {
			// The message is posted before the request so the dialog is shown through the handler
			// on the main thread before updateUI dismisses it.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message m = new Message();
					m.what = 1;
					h.sendMessage(m);
				}
			}).run();
			// This local list shadows the field listOrders and holds only request parameters: ts
			// from StringUtils.setDateTime(), then the task's own start and end dates.
			List<NameValuePair> listOrders = new ArrayList<NameValuePair>();
			listOrders.add(getValue("ts", StringUtils.setDateTime()));
			listOrders.add(getValue("startDate", startDate));
			listOrders.add(getValue("endDate", endDate));
			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(listOrders);
			// The reply is parsed as DealDetails into the shared field that updateUI reads.
			entity.setEntity(DealDetails.class);
			entity.setType(2);
			entity.setUrl("https://api.example/chsea_app/appClient/orderTxHistoryList");
			dealdeatails = (DealDetails) BaseService.getData(entity);
		}

		/**
		 * Does nothing, so without network the views stay as they were.
		 */
		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Looks up the views used only for theming. Colours and selectors are swapped only when the
	 * saved model is "night"; any other value keeps the layout's own colours.
	 */
	private void setModel() {
		fl1 = (FrameLayout) getActivity().findViewById(R.id.fl_1);
		start = (TextView) getActivity().findViewById(R.id.tv_start);
		end = (TextView) getActivity().findViewById(R.id.tv_end);
		ll_bg = (LinearLayout) getActivity().findViewById(R.id.ll_bg);
		text1 = (TextView) getActivity().findViewById(R.id.text_1);
		view1 = getActivity().findViewById(R.id.view1);
		view2 = getActivity().findViewById(R.id.view2);
		view3 = getActivity().findViewById(R.id.view3);
		view11 = getActivity().findViewById(R.id.view_11);
		view22 = getActivity().findViewById(R.id.view_22);
		view33 = getActivity().findViewById(R.id.view_33);
		view44 = getActivity().findViewById(R.id.view_44);
		view1111 = getActivity().findViewById(R.id.view_1111);
		view2222 = getActivity().findViewById(R.id.view_2222);
		view3333 = getActivity().findViewById(R.id.view_3333);
		view111 = getActivity().findViewById(R.id.view_111);
		view222 = getActivity().findViewById(R.id.view_222);
		view333 = getActivity().findViewById(R.id.view_333);
		ll_yk = (LinearLayout) getActivity().findViewById(R.id.ll_yingkui);
		if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
			lv.setBackgroundColor(getResources().getColor(R.color.black2323));
			fl1.setBackgroundColor(getResources().getColor(R.color.black2323));
			rl.setBackgroundColor(getResources().getColor(R.color.black2b));
			start.setTextColor(getResources().getColor(R.color.telcolor));
			end.setTextColor(getResources().getColor(R.color.telcolor));
			ll_bg.setBackgroundColor(getResources().getColor(
					R.color.black2323));
			ll_start.setBackgroundResource(R.drawable.ll_date_night_selector);
			ll_end.setBackgroundResource(R.drawable.ll_date_night_selector);
			tv_start.setTextColor(getResources().getColor(R.color.black7f));
			tv_end.setTextColor(getResources().getColor(R.color.black7f));
			text1.setTextColor(getResources().getColor(R.color.blackae));
			tv_date.setTextColor(getResources().getColor(R.color.black7f7e));
			view1.setBackgroundColor(getResources()
					.getColor(R.color.view20));
			view2.setBackgroundColor(getResources().getColor(R.color.black2b));
			view3.setBackgroundColor(getResources()
					.getColor(R.color.black18));
			ll_yk.setBackgroundColor(getResources().getColor(R.color.black2b));
			view11.setBackgroundColor(getResources().getColor(R.color.black111));
			view22.setBackgroundColor(getResources()
					.getColor(R.color.black17));
			view33.setBackgroundColor(getResources().getColor(R.color.black111));
			view44.setBackgroundColor(getResources()
					.getColor(R.color.black17));
			view111.setBackgroundColor(getResources().getColor(
					R.color.view20));
			view222.setBackgroundColor(getResources().getColor(R.color.black2b));
			view333.setBackgroundColor(getResources().getColor(
					R.color.black18));
			view1111.setBackgroundColor(getResources().getColor(
					R.color.view20));
			view2222.setBackgroundColor(getResources().getColor(
					R.color.black2b));
			view3333.setBackgroundColor(getResources().getColor(
					R.color.black18));
			btn_search.setBackgroundResource(R.drawable.btn_search_night_selector);
			// lv gets a second background here, so black23 replaces the black2323 set at the start
			// of this block.
			lv.setBackgroundColor(getResources().getColor(R.color.black23));
			tv_num.setTextColor(getResources().getColor(R.color.blackae));
			tv_hands.setTextColor(getResources().getColor(R.color.blackae));
		}
	}
}
