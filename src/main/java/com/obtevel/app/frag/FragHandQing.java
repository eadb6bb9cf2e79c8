/*
 * Lists notices of type "news_quotation" in a pull-to-refresh list, asking for ten per request.
 * The first page is fetched once the activity is created. Pulling down restarts from page 0 with a
 * fresh zxlist, and pulling up asks for page + 1. Each GetNoticeInfos remembers which zxlist was
 * current when it was built. Its updateUI appends only if that list is still current, then records
 * the loaded page and rebinds the adapter.
 */
package com.obtevel.app.frag;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belririx.app.ui.R;
import com.obtevel.app.adapters.DongtaiZixunAdapter;
import com.obtevel.app.beans.Information;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragHandQing extends Fragment {

	PullToRefreshListView listview;
	DongtaiZixunAdapter zxadapter;
	// 行情的返回值
	Information information;
	/**
	 * Rows shown in the list. Pull-down replaces this object rather than clearing it, and
	 * GetNoticeInfos compares against it to drop replies meant for a discarded list.
	 */
	List<Information.Notice> zxlist = new ArrayList<Information.Notice>();
	/**
	 * This is the page index sent as pageStart, starting at 0 and going up by one per loaded pull-up.
	 */
	int page = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first because initModel recolours listview.
		initView();
		initModel();
		// 行情列表接口
		new GetNoticeInfos(getActivity(), "news_quotation",
				String.valueOf(page), "10").execute();
	}

	private void initView() {
		listview = (PullToRefreshListView) getActivity().findViewById(
				R.id.frag_hq_lv);
		// BOTH enables pull-down and pull-up, which call the two methods of the listener set in
		// setRefresh. Both directions wait 500 ms before requesting.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		setRefresh();
	}

	private void setRefresh() {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				listview.postDelayed(new Runnable() {
					@Override
					public void run() {

						// page is reset and zxlist replaced before the request. A pull-up reply
						// still in flight then no longer matches zxlist, so updateUI ignores it.
						page = 0;
						listview.setRefreshing();
						zxlist = new ArrayList<Information.Notice>();
						new GetNoticeInfos(getActivity(), "news_quotation",
								0 + "", "10").execute();
						Log.e("page2222", new StringBuilder(String.valueOf(page))
								.toString());

					}
				}, 500);
			}

			@Override
			public void onPullUpToRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				listview.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The next page is requested and page is advanced when it loads, so pull-ups
						// ask for pages 1, 2, 3 and so on. The results are appended to the existing zxlist.
						listview.setRefreshing();
						new GetNoticeInfos(getActivity(), "news_quotation",
								String.valueOf(page + 1), "10").execute();

					}
				}, 500);

			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_hangqing, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initModel() {
		// Night colours apply only when the saved model is "night"; otherwise the layout's colours
		// stay.
		if (PreferenceHelper.SavaModel(getActivity()).equals("night")) {
			listview.setBackgroundColor(getResources().getColor(
					R.color.black2b));
			LinearLayout lin = (LinearLayout) getActivity().findViewById(
					R.id.fraghq);
			lin.setBackgroundColor(getResources().getColor(R.color.black2b));
		}
	}

	class GetNoticeInfos extends HandlerHelp {
		String type, pageStart, pageSize;
		Information information;
		/**
		 * Captured when the task is built. For example, a page-1 request is pending when the user
		 * pulls down and zxlist is replaced. When page 1 arrives, target != zxlist, so nothing is
		 * added and page is left alone.
		 */
		List<Information.Notice> target = zxlist;

		public GetNoticeInfos(Context context, String type, String pageStart,
				String pageSize) {
			super(context);
			this.type = type;
			this.pageStart = pageStart;
			this.pageSize = pageSize;

		}

		@SuppressWarnings({ "unused", "unchecked" })
		@Override
		public void updateUI() {
			// The refresh indicator is stopped first, so it ends even for a null or failed reply.
			listview.onRefreshComplete();
			if (information != null && target == zxlist) {
				if (information.getResultCode().equals("0")) {
					// page records the page just loaded, so after page 2 arrives the next pull-up
					// asks for 3. A failed reply leaves page unchanged, so the same page is
					// requested again.
					page = Integer.parseInt(pageStart);
					for (int i = 0; i < information.getList().size(); i++) {
						Log.e("information.getList().get(i)",
								"i=" + information.getList().get(i));
						zxlist.add(information.getList().get(i));
					}

					// A new adapter is bound when there is at least one row or page 0 was loaded.
					// Otherwise the adapter set before is kept. A later page keeps the scroll position.
					if (zxlist != null && (zxlist.size() > 0 || "0".equals(pageStart))) {
						ListView lv = listview.getRefreshableView();
						int pos = lv.getFirstVisiblePosition();
						View first = lv.getChildAt(0);
						// Offset of the first visible row, used with pos to put the view back
						// after setAdapter scrolls to the top. It is 0 when the list has no
						// children.
						int top = first == null ? 0 : first.getTop();
						zxadapter = new DongtaiZixunAdapter(zxlist,
								getActivity());
						listview.setAdapter(zxadapter);
						if (!"0".equals(pageStart)) {
							lv.setSelectionFromTop(pos, top);
						}
					}

				} else {
					ActivityUtil.showToast(getActivity(),
							information.getMsg());
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// Sends type, pageStart and pageSize as form values. The parsed Information goes into
			// this task's own field, which shadows the fragment's information and is what updateUI
			// reads.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("type", type));
			list.add(getValue("pageStart", pageStart));
			list.add(getValue("pageSize", pageSize));

			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(list);
			entity.setEntity(Information.class);
			entity.setType(2);
			entity.setUrl("http://api.example/chsea_app/appClient/noticeInformation");
			information = (Information) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			// Only stops the refresh indicator, so without network the rows and page stay
			// unchanged.
			listview.onRefreshComplete();
		}

		public NameValuePair getValue(String key, String value) {
			NameValuePair pair = new BasicNameValuePair(key, value);
			return pair;
		}
	}

}
