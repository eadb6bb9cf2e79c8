/*
 * Shows a paged, pull-to-refresh list of transaction records for a date range and a type, fetched
 * from a remote service. onActivityCreated looks up the views in the host activity, sets the
 * default range from one month back to today, requests page 0 and applies night colors. Each fetch
 * is a getCashMingxi task: doTask messages h to show a progress dialog, sends page, size, type and
 * both date labels, and stores the parsed reply in cashList. updateUI then closes the dialog and
 * appends the rows to listcash. The refresh listener, search button and onHiddenChanged share
 * pages, listcash and cashList.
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
import com.obtevel.app.adapters.ZhuanZAdapter;
import com.obtevel.app.beans.TransBean;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.ChoiceTime;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("SimpleDateFormat")
public class FragTransSearch extends Fragment implements View.OnClickListener {
	private PullToRefreshListView lv_trans_in;
	private FrameLayout fl1;

	ZhuanZAdapter adapter;

	private RelativeLayout rl;
	private LinearLayout ll_search;
	// 开始时间、结束时间的显示
	private TextView tv_start, tv_end;
	// 开始时间、结束时间的选择界面
	private LinearLayout ll_start, ll_end;
	private LinearLayout ll_view, ll_hide;
	private LinearLayout ll_bg;
	// 显示选择好的日期
	private TextView tv_date, start, end, text1;
	// 选择日期的确认按钮
	private Button btn_search_in;
	private Button btn_cz, btn_tx;
	private View view1, view2, view3, view111, view222, view333;
	/**
	 * Last parsed reply: doTask writes it and updateUI reads it, and it keeps its value until the
	 * next request overwrites it.
	 */
	TransBean cashList;
	/**
	 * Sent as the "type" parameter; nothing in this class changes it from "1".
	 */
	private String searchType = "1";

	/**
	 * Zero-based page index sent with each request; pull-up raises it, while pull-down, a new
	 * search and re-showing the fragment reset it to 0.
	 */
	int pages = 0;

	/**
	 * Captured once when the fragment is built, so "today" is the construction day; Calendar.MONTH
	 * is zero-based, hence the later mmonth + 1.
	 */
	Calendar c = Calendar.getInstance();

	int mYear = c.get(Calendar.YEAR);
	int mmonth = c.get(Calendar.MONTH);
	int mday = c.get(Calendar.DAY_OF_MONTH);

	Dialog dialog = null;

	// 显示加载进度框
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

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

		initView();
		// First page is "0" with 10 rows per page.
		new getCashMingxi(getActivity(), "0", "10", searchType).execute();
		// Must follow initView, since it recolors rl, tv_start, tv_end, ll_start, ll_end, tv_date,
		// btn_search_in and lv_trans_in, which initView assigns.
		setModel();
	}

	private void initView() {
		tv_start = (TextView) getActivity().findViewById(
				R.id.search_date_tv_start);

		tv_end = (TextView) getActivity()
				.findViewById(R.id.search_date_tv_end);

		rl = (RelativeLayout) getActivity().findViewById(R.id.search_rl);

		tv_date = (TextView) getActivity().findViewById(R.id.search_date);

		ll_view = (LinearLayout) getActivity()
				.findViewById(R.id.search_view);
		
		ll_search = (LinearLayout) getActivity().findViewById(
				R.id.search_search_ll);

		ll_start = (LinearLayout) getActivity().findViewById(
				R.id.search_date_start);
		ll_end = (LinearLayout) getActivity().findViewById(
				R.id.search_date_end);

		btn_search_in = (Button) getActivity().findViewById(R.id.search_btn);

		lv_trans_in = (PullToRefreshListView) getActivity()
				.findViewById(R.id.search_lv);
		ll_hide = (LinearLayout) getActivity().findViewById(R.id.view_hide);
		btn_cz = (Button) getActivity().findViewById(R.id.btn_cz);
		btn_tx = (Button) getActivity().findViewById(R.id.btn_tx);

		rl.setOnClickListener(this);
		ll_start.setOnClickListener(this);
		ll_end.setOnClickListener(this);
		btn_search_in.setOnClickListener(this);
		btn_cz.setOnClickListener(this);
		btn_tx.setOnClickListener(this);

		// Clone so the month subtraction leaves c on today's date.
		Calendar sc = (Calendar) c.clone();
		// add rolls the year back in January and clamps the day, so the 31st after a 30-day month
		// becomes the 30th; the year label is therefore taken from sc, not mYear.
		sc.add(Calendar.MONTH, -1);
		int smonth = sc.get(Calendar.MONTH) + 1;
		int sday = sc.get(Calendar.DAY_OF_MONTH);
		// Zero-pads single digits, e.g. day 5 gives "05", so the labels read yyyy/MM/dd, the form
		// sent as startTime and endTime.
		String startday = sday < 10 ? "0" + sday : sday + "";

		String strmmonth;
		if (smonth < 10) {
			strmmonth = "0" + smonth;
		} else {
			strmmonth = smonth + "";
		}

		String strday;
		if (mday < 10) {
			strday = "0" + mday;
		} else {
			strday = mday + "";
		}

		String endmmonth;
		if (mmonth + 1 < 10) {
			endmmonth = "0" + (mmonth + 1);
		} else {
			endmmonth = (mmonth + 1) + "";
		}

		tv_start.setText(sc.get(Calendar.YEAR) + "/" + strmmonth + "/" + startday);
		tv_end.setText(mYear + "/" + endmmonth + "/" + strday);

		// BOTH enables pull-down and pull-up, which setRefresh maps to reload and next page.
		lv_trans_in.setMode(PullToRefreshBase.Mode.BOTH);

		setRefresh();

	}

	private void setRefresh() {
		lv_trans_in
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						lv_trans_in.postDelayed(new Runnable() {

							@Override
							public void run() {
								pages = 0;
								lv_trans_in.setRefreshing();
								// A fresh list so page 0 rows are not appended after the old ones;
								// the current adapter keeps the old list until updateUI builds a
								// new adapter.
								listcash = new ArrayList<TransBean.Trans>();
								new getCashMingxi(getActivity(), "0", "10",
										searchType).execute();
								lv_trans_in.onRefreshComplete();
							}
						}, 500);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						lv_trans_in.postDelayed(new Runnable() {

							@Override
							public void run() {
								// Raised before the request, so the page after the last loaded one
								// is asked for.
								pages++;
								lv_trans_in.setRefreshing();
								new getCashMingxi(getActivity(), String.valueOf(pages), "10", searchType).execute();
								lv_trans_in.onRefreshComplete();
							}
						}, 500);
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_trans_search, container, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_rl:
			// The search panel and ll_hide are always shown or hidden together.
			if (ll_search.isShown()) {
				ll_search.setVisibility(View.GONE);
				ll_hide.setVisibility(View.GONE);
			} else {
				ll_search.setVisibility(View.VISIBLE);
				ll_hide.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.search_date_start:

			new ChoiceTime(getActivity(), rl, tv_start);

			break;
		case R.id.search_date_end:

			new ChoiceTime(getActivity(), rl, tv_end);

			break;
		case R.id.search_btn:
			if (!rl.isShown()) {
				rl.setVisibility(View.VISIBLE);

				ll_view.setVisibility(View.VISIBLE);
			}
			if (ll_search.isShown()) {
				ll_search.setVisibility(View.GONE);
				ll_hide.setVisibility(View.GONE);
			}

			// Summary label joins both dates, e.g. "2024/01/05-2024/02/05" style text from the two
			// labels.
			tv_date.setText(tv_start.getText().toString() + "-"
					+ tv_end.getText().toString());

			// If showlongtime returns false, no request is sent and a dialog reports a span over
			// three months.
			if (ChoiceTime.showlongtime(tv_start.getText().toString(), tv_end
					.getText().toString())) {
				pages = 0;// 新的查询从第一页重新列出
				// Cleared in place and the adapter notified, so old rows vanish at once while the
				// new page loads.
				listcash.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				new getCashMingxi(getActivity(), String.valueOf(pages), "10", searchType)
						.execute();
			} else {
				StringUtils.showDialog(getActivity(), "所选时间差大于3个月");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Wraps one key and value as a request parameter.
	 */
	public NameValuePair getValue(String key, String value) {
		NameValuePair pa = new BasicNameValuePair(key, value);
		return pa;
	}

	/**
	 * Accumulates rows across pages; updateUI appends each page and rebuilds the adapter over the
	 * whole list.
	 */
	List<TransBean.Trans> listcash = new ArrayList<TransBean.Trans>();

	// 明细接口
	class getCashMingxi extends HandlerHelp {

		String page;
		String pagesize;
		String type;

		public getCashMingxi(Context context, String page, String pagesize, String type) {
			super(context);

			this.page = page;
			this.pagesize = pagesize;
			this.type = type;
		}

		@Override
		public void updateUI() {
			// Dialog is created by h when it handles the message doTask posts.
			dialog.dismiss();
			if (cashList != null) {

				Log.e("size", (cashList.getList() == null ? 0 : cashList.getList().size()) + "");

				// Code "0" takes the data path; "5" and all other codes show the server's message.
				if (cashList.getResultCode().equals("0")) {
					if (cashList.getList() != null
							&& cashList.getList().size() != 0) {
						for (int i = 0; i < cashList.getList().size(); i++) {
							listcash.add(cashList.getList().get(i));
						}
						// A new adapter over the full accumulated list is set on each non-empty
						// page.
						adapter = new ZhuanZAdapter(getActivity(), listcash);
						lv_trans_in.setAdapter(adapter);

					} else {
						// An empty page with pages > 0 means pull-up passed the last page; with
						// pages 0 the range has no records.
						if (pages > 0) {
							ActivityUtil.showToast(getActivity(), "没有更多记录！");
						} else {
							ActivityUtil.showToast(getActivity(), "暂无充值记录！");
						}
					}
				} else if (cashList.getResultCode().equals("5")) {
					ActivityUtil.showToast(getActivity(), cashList.getMsg());
				} else {
					ActivityUtil.showToast(getActivity(), cashList.getMsg());
				}
			} else {
				// cashList is null only when getData returned null and no earlier reply was kept.
				ActivityUtil.showToast(getActivity(), "当前网络不好，请稍后访问");
			}
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}

		@Override
		public void doTask(Message msg) throws Exception {
			new Thread(new Runnable() {

				@Override
				public void run() {

					Message m = new Message();
					m.what = 1;

					h.sendMessage(m);

				}
			}).run();// 在请求之前排队，updateUI 关闭时对话框已显示

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// ts is a timestamp from StringUtils.setDateTime; the dates are sent as the label
			// text, so the labels must keep the server's format.
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("page", page));
			list.add(getValue("pageSize", pagesize));
			list.add(getValue("type", type));
			list.add(getValue("startTime", tv_start.getText().toString()));// 所选日期 yyyy/MM/dd
			list.add(getValue("endTime", tv_end.getText().toString()));

			RequestEntity re = new RequestEntity();
			re.setContext(getActivity());
			re.setList(list);
			re.setType(2);
			re.setEntity(TransBean.class);
			re.setUrl("http://trade.example/chsea_app/h5/capitalList");

			Log.e("TAG---",
					"http://trade.example/chsea_app/h5/capitalList?ts="
							+ StringUtils.setDateTime() + "&page=" + page
							+ "&pagesize=" + pagesize + "&type=" + type);
			// getData parses the reply as TransBean, as set by setEntity; the cast relies on that.
			cashList = (TransBean) BaseService.getData(re);
		}

	}

	private void setModel() {
		ll_bg = (LinearLayout) getActivity().findViewById(R.id.sear_ll_bg);
		fl1 = (FrameLayout) getActivity().findViewById(R.id.sear_fl_1);
		start = (TextView) getActivity().findViewById(R.id.sear_tv_start);
		end = (TextView) getActivity().findViewById(R.id.sear_tv_end);

		text1 = (TextView) getActivity().findViewById(R.id.text1);

		view1 = (View) getActivity().findViewById(R.id.sear_view1);
		view2 = (View) getActivity().findViewById(R.id.sear_view2);
		view3 = (View) getActivity().findViewById(R.id.sear_view3);

		view111 = (View) getActivity().findViewById(R.id.sear_view_111);
		view222 = (View) getActivity().findViewById(R.id.sear_view_222);
		view333 = (View) getActivity().findViewById(R.id.sear_view_333);

		// Night colors are applied only when the saved mode is "night" and only once, in
		// onActivityCreated; otherwise the inflated colors stay.
		if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
			rl.setBackgroundColor(getResources().getColor(R.color.black2b));
			ll_bg.setBackgroundColor(getResources().getColor(R.color.black23));
			fl1.setBackgroundColor(getResources().getColor(R.color.black2b));

			start.setTextColor(getResources().getColor(R.color.telcolor));
			end.setTextColor(getResources().getColor(R.color.telcolor));
			tv_start.setTextColor(getResources().getColor(R.color.black7f));
			tv_end.setTextColor(getResources().getColor(R.color.black7f));

			ll_start
					.setBackgroundResource(R.drawable.ll_date_night_selector);
			ll_end.setBackgroundResource(R.drawable.ll_date_night_selector);

			text1.setTextColor(getResources().getColor(R.color.blackae));

			tv_date.setTextColor(getResources()
					.getColor(R.color.black7f7e));

			view1.setBackgroundColor(getResources().getColor(R.color.view20));
			view2.setBackgroundColor(getResources().getColor(R.color.black2b));
			view3.setBackgroundColor(getResources().getColor(R.color.black18));

			view111.setBackgroundColor(getResources().getColor(R.color.view20));
			view222.setBackgroundColor(getResources().getColor(R.color.black2b));
			view333.setBackgroundColor(getResources().getColor(R.color.black18));

			btn_search_in
					.setBackgroundResource(R.drawable.btn_search_night_selector);

			lv_trans_in.setBackgroundColor(getResources().getColor(R.color.black23));
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// On becoming visible again, restarts at page 0 with a fresh list and the dates currently
		// in the labels, passing type "1" directly.
		if (!isHidden()) {
			pages = 0;
			listcash = new ArrayList<TransBean.Trans>();
			new getCashMingxi(getActivity(), "0", "10", "1").execute();
		}
	}
}
