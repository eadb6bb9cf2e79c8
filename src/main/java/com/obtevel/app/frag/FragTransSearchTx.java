/*
 * Shows a date-bounded, paged list of withdrawal records (type "2") and lets the user pick a new
 * range and search again. onActivityCreated binds the views and fills in the date fields, loads
 * page 0, then applies night colours. Every load goes through getCashMingxi: its doTask posts to h
 * to show a progress dialog and stores the response in cashList, and its updateUI dismisses that
 * dialog and appends the rows to listTransOut. The pull-to-refresh callbacks, the search button
 * and onHiddenChanged share pages, listTransOut, cashList and dialog, so each fresh query resets
 * pages to 0 and empties the list before loading.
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

/**
 * 转帐明显搜索
 *
 */
@SuppressLint("SimpleDateFormat")
public class FragTransSearchTx extends Fragment implements View.OnClickListener{

	/**
	 * Sent as the request's type parameter by every load except the one in onHiddenChanged, which
	 * passes the same value "2" as a literal.
	 */
	private String searchType="2";//搜索类型====此方法专为提现而服务

	/**
	 * Zero-based index of the last page requested. Pull-up increments it and every fresh query
	 * resets it to 0; updateUI reads it to choose between the "no more records" and "no records"
	 * toasts.
	 */
	int pages=0;

	/**
	 * c is captured when the fragment instance is created, so the default date range is based on
	 * that moment rather than on when the view is shown.
	 */
	Calendar c = Calendar.getInstance();
	int mYear = c.get(Calendar.YEAR);
	int mmonth = c.get(Calendar.MONTH);
	int mday = c.get(Calendar.DAY_OF_MONTH);

	/**
	 * Created lazily by h and reused across loads. updateUI dismisses it without a null check, so
	 * h must have handled its message before updateUI runs.
	 */
	Dialog dialog=null;

	Handler h = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only the first message creates the dialog; later messages show the same instance
			// again.
			if(dialog==null){
				dialog=new Dialog(getActivity(), R.style.new_circle_progress);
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
		// Loads page 0 with 10 rows using the default range that initView just wrote into tv_start
		// and tv_end, so initView must run first.
		new getCashMingxi(getActivity(), "0", "10",searchType).execute();
		// setModel uses views bound in initView (rl, tv_start, ll_start and others), so it has to
		// come after it.
		setModel();

	}
	private void initView(){
		tv_start=(TextView) getActivity().findViewById(R.id.searchtx_date_tv_start);
		tv_end=(TextView) getActivity().findViewById(R.id.searchtx_date_tv_end);
		rl=(RelativeLayout) getActivity().findViewById(R.id.searchtx_rl);
		tv_date=(TextView) getActivity().findViewById(R.id.searchtx_date);
		ll_view=(LinearLayout) getActivity().findViewById(R.id.searchtx_view);
		ll_search=(LinearLayout) getActivity().findViewById(R.id.searchtx_search_ll);
		ll_start=(LinearLayout) getActivity().findViewById(R.id.searchtx_date_start);
		ll_end=(LinearLayout) getActivity().findViewById(R.id.searchtx_date_end);
		btn_search_out=(Button) getActivity().findViewById(R.id.searchtx_btn);
		lv_trans_out=(PullToRefreshListView) getActivity().findViewById(R.id.searchtx_lv);
		ll_hide=(LinearLayout) getActivity().findViewById(R.id.view_hidetx);

		rl.setOnClickListener(FragTransSearchTx.this);
		ll_start.setOnClickListener(FragTransSearchTx.this);
		ll_end.setOnClickListener(FragTransSearchTx.this);
		btn_search_out.setOnClickListener(FragTransSearchTx.this);


		String strmmonth;
		String strday;
		String endmmonth;
		// The default start is one month before c. Calendar.add clamps the day, so from day 31
		// into a 30-day month it lands on day 30, and from month index 0 it rolls back to index 11
		// of the previous year.
		Calendar sc = (Calendar) c.clone();
		sc.add(Calendar.MONTH, -1);
		// Calendar months are 0-based, hence the +1; for example, index 2 gives smonth 3, which is
		// padded below to "03".
		int smonth = sc.get(Calendar.MONTH) + 1;
		int sday = sc.get(Calendar.DAY_OF_MONTH);
		String startday = (sday < 10 ? "0" : "") + sday;
		if (smonth < 10) {
			 strmmonth = "0"  + smonth ;

		}else {
			strmmonth=smonth+"";
		}
		// Days and months are zero-padded to two digits so the fields read yyyy/MM/dd, the form
		// the request sends as startTime and endTime; for example, mday 7 becomes "07".
		if (mday < 10) {
			 strday = "0"  + mday ;
		}else {

			strday=mday+"";
		}
		if ((mmonth+1) < 10) {
			 endmmonth= "0" + (mmonth+1) ;

		}else {
			 endmmonth=(mmonth + 1)+"";
		}
		tv_start.setText(sc.get(Calendar.YEAR) + "/" +  strmmonth + "/" + startday);
		tv_end.setText(mYear + "/" +  endmmonth + "/" + strday);
		// BOTH enables pull-down, which reloads from page 0, and pull-up, which loads the next
		// page; setRefresh handles both.
		lv_trans_out.setMode(PullToRefreshBase.Mode.BOTH);
		setRefresh();
	}

	private void setRefresh(){
		lv_trans_out.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both callbacks defer their work by 500 ms on the list view's own message queue.
				lv_trans_out.postDelayed(new Runnable() {

					@Override
					public void run() {
						pages=0;
						lv_trans_out.setRefreshing();
						// A fresh list replaces the old one so updateUI appends to empty storage.
						// The adapter on screen keeps the old list until updateUI builds a new
						// adapter.
						listTransOut= new ArrayList<TransBean.Trans>();
						new getCashMingxi(getActivity(), "0", "10",searchType).execute();
						lv_trans_out.onRefreshComplete();
						Log.e("page2222", pages+"");
					}
				}, 500);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				lv_trans_out.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Advances to the next page before requesting it. Results are appended to
						// listTransOut, so after pages 0 and 1 the list holds up to 20 rows.
						pages++;
						lv_trans_out.setRefreshing();
						new getCashMingxi(getActivity(), ""+pages, "10",searchType).execute();
						lv_trans_out.onRefreshComplete();
					}
				}, 500);
			}
		});
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_trans_searchtx, container,false);
		return view;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.searchtx_rl://滑动隐藏布局
			// The search panel and the overlay ll_hide are shown or hidden together.
			if(ll_search.isShown()){
				ll_search.setVisibility(View.GONE);
				ll_hide.setVisibility(View.GONE);
			}else{
				ll_search.setVisibility(View.VISIBLE);
				ll_hide.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.searchtx_date_start://设置搜索信息时间
			// tv_start is handed to ChoiceTime as the field to pick a date for; doTask later reads
			// whatever text that field holds.
			new ChoiceTime(getActivity(), rl, tv_start);
			break;

		case R.id.searchtx_date_end:
			new ChoiceTime(getActivity(), rl, tv_end);
			break;

		case R.id.searchtx_btn:
			// Makes sure the result header and the date band are visible, and collapses the search
			// panel before loading.
			if(!rl.isShown()){
				rl.setVisibility(View.VISIBLE);
				ll_view.setVisibility(View.VISIBLE);
			}

			if(ll_search.isShown()){
				ll_search.setVisibility(View.GONE);
				ll_hide.setVisibility(View.GONE);
			}


			// The band shows the range in the form yyyy/MM/dd-yyyy/MM/dd.
			tv_date.setText(tv_start.getText().toString()+"-"+tv_end.getText().toString());
			// ChoiceTime.showlongtime decides whether the range is accepted. If it is not, a
			// dialog says the span is over three months and nothing is loaded.
			if(ChoiceTime.showlongtime(tv_start.getText().toString(), tv_end.getText().toString())){//判断查询时间差
				pages=0;//新的查询从第一页重新列出
				// Emptying the list and notifying the adapter removes the previous results before
				// page 0 of the new range is requested.
				listTransOut.clear();
				if(adapter!=null) adapter.notifyDataSetChanged();
				new getCashMingxi(getActivity(), pages+"", "10",searchType).execute();
			}else{

				StringUtils.showDialog(getActivity(),"所选时间差大于3个月");
			}

			break;

		}
	}

	/**
	 * Wraps one request parameter as a name/value pair for the list that doTask builds.
	 */
	public NameValuePair getValue(String name, String value) {
		NameValuePair pair = new BasicNameValuePair(name, value);
		return pair;
	}

	private LinearLayout ll_bg;
	private FrameLayout fl1;
	private TextView start,end,text1;
	private View view1,view2,view3;
	private View view111,view222,view333;
	/**
	 * Applies night colours only when PreferenceHelper reports the "night" model; otherwise the
	 * layout's own colours stay. The fields it uses are bound here, not in initView.
	 */
	private void setModel(){
		ll_bg=(LinearLayout) getActivity().findViewById(R.id.sear_ll_bgtx);
		fl1=(FrameLayout) getActivity().findViewById(R.id.sear_fl_1);
		start=(TextView) getActivity().findViewById(R.id.sear_tv_start);
		end=(TextView) getActivity().findViewById(R.id.sear_tv_end);

		text1=(TextView) getActivity().findViewById(R.id.text1);

		view1=getActivity().findViewById(R.id.sear_view1);
		view2=getActivity().findViewById(R.id.sear_view2);
		view3=getActivity().findViewById(R.id.sear_view3);

		view111=getActivity().findViewById(R.id.sear_view_111);
		view222=getActivity().findViewById(R.id.sear_view_222);
		view333=getActivity().findViewById(R.id.sear_view_333);


		if(PreferenceHelper.SavaModel(getActivity()).equals("night")){
			rl.setBackgroundColor(getResources().getColor(R.color.black2b));
			ll_bg.setBackgroundColor(getResources().getColor(R.color.black23));
			fl1.setBackgroundColor(getResources().getColor(R.color.black2b));
			start.setTextColor(getResources().getColor(R.color.telcolor));
			end.setTextColor(getResources().getColor(R.color.telcolor));
			tv_start.setTextColor(getResources().getColor(R.color.black7f));
			tv_end.setTextColor(getResources().getColor(R.color.black7f));
			ll_start.setBackgroundResource(R.drawable.ll_date_night_selector);

			ll_end.setBackgroundResource(R.drawable.ll_date_night_selector);
			text1.setTextColor(getResources().getColor(R.color.blackae));
			tv_date.setTextColor(getResources().getColor(R.color.black7f7e));
			view1.setBackgroundColor(getResources().getColor(R.color.view20));
			view2.setBackgroundColor(getResources().getColor(R.color.black2b));
			view3.setBackgroundColor(getResources().getColor(R.color.black18));
			view111.setBackgroundColor(getResources().getColor(R.color.view20));
			view222.setBackgroundColor(getResources().getColor(R.color.black2b));
			view333.setBackgroundColor(getResources().getColor(R.color.black18));
			btn_search_out.setBackgroundResource(R.drawable.btn_search_night_selector);
			lv_trans_out.setBackgroundColor(getResources().getColor(R.color.black23));

		}
	}


	private TextView  tv_start;  //开始时间
	private TextView  tv_end;    // 结束时间
	private RelativeLayout rl;
	private LinearLayout ll_hide;
	private TextView  tv_date;   //时间带布局
	private LinearLayout ll_view;  //日历父布局
	private LinearLayout ll_search;  //隐藏布局
	private LinearLayout ll_start;
	private LinearLayout ll_end;
	private Button btn_search_out;
	private PullToRefreshListView lv_trans_out;
	TransBean cashList;
	ZhuanZAdapter adapter;
	/**
	 * Accumulates rows across pages; updateUI appends to it and rebuilds the adapter from it after
	 * each successful load.
	 */
	List<TransBean.Trans> listTransOut = new ArrayList<TransBean.Trans>();
	/**
	 * Loads one page of records. It is constructed with page, page size and type as strings and
	 * then executed; doTask fills cashList and updateUI renders it.
	 */
	class getCashMingxi extends HandlerHelp{
		String page;
		String pagesize;
		String type;
		@Override
		public void updateUI() {
			// Dismisses the dialog that h showed for this load before any outcome is reported.
			dialog.dismiss();
			if(cashList!=null){
				Log.e("size", (cashList.getList()==null ? 0 : cashList.getList().size())+"");
				// Result code "0" means data came back; any other code, including "5", shows the
				// server's message.
				if(cashList.getResultCode().equals("0")){
					if(cashList.getList()==null||cashList.getList().size()==0){
						// An empty page after page 0 means the end of the records was reached; an
						// empty page 0 means the range has no withdrawal records.
						if(pages>0){
							ActivityUtil.showToast(getActivity(), "没有更多记录！");
						}else{
							ActivityUtil.showToast(getActivity(), "暂无"+"提现"+"记录！");
						}
					}else{
						for (int i = 0; i < cashList.getList().size(); i++) {
							listTransOut.add(cashList.getList().get(i));//list的数据
						}
							// A new adapter is built on the whole accumulated list each time, so
							// rows from earlier pages stay ahead of the new ones.
							adapter = new ZhuanZAdapter(getActivity(),listTransOut);
							lv_trans_out.setAdapter(adapter);

					}
				}else if(cashList.getResultCode().equals("5")){
					ActivityUtil.showToast(getActivity(), cashList.getMsg());
				}else{
					ActivityUtil.showToast(getActivity(), cashList.getMsg());
				}
			}else{
				ActivityUtil.showToast(getActivity(), "当前网络不好，请稍后访问");
			}
		}
		@Override
		public void doTask(Message msg) throws Exception {
			// Calling run() directly executes the Runnable on the current thread instead of
			// starting it.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message m = new Message();
					m.what = 1;
					h.sendMessage(m);

				}
			}).run();//在请求之前排队，updateUI 关闭时对话框已显示
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("page", page));
			list.add(getValue("pageSize", pagesize));
			list.add(getValue("type", type));
			// startTime and endTime are read from the date fields when the request is built, not
			// when the task was created.
			list.add(getValue("startTime", tv_start.getText().toString()));//所选日期 yyyy/MM/dd
			list.add(getValue("endTime", tv_end.getText().toString()));

			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(list);
			entity.setType(2);
			entity.setEntity(TransBean.class);
			entity.setUrl("http://api.example/app/h5/capitalList");

			Log.e("TAG---", "http://api.example/app/h5/capitalList"
					+ "?ts=" + StringUtils.setDateTime()
								+ "&page="+page+"&pagesize="+pagesize+"&type="+type);

				// The parsed TransBean, or null, goes into the shared cashList that updateUI
				// reads; each later load overwrites it.
				cashList = (TransBean) BaseService.getData(entity);

		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}

		public getCashMingxi(Context context, String page,String pagesize,String type) {
			super(context);
			this.page=page;
			this.pagesize=pagesize;
			this.type=type;
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment becomes visible, the list restarts at page 0 for the current date
		// range.
		if(!isHidden()){
			pages=0;
			listTransOut= new ArrayList<TransBean.Trans>();
			new getCashMingxi(getActivity(), "0", "10","2").execute();
		}
	}
}
