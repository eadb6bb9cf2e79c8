/*
 * Shows the server's "news_notice" notices in a pull-to-refresh list, ten per page.
 * onActivityCreated finds the list, wires the pull listeners, applies night colors if chosen and
 * requests page 0. Each request runs a GetNoticeInfos task: its doTask stores one page's reply,
 * and its updateUI appends that page to the fragment's list and rebinds the adapter. A pull-down
 * replaces list and resets page, and a task created for the replaced list changes nothing on
 * screen.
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

public class FragNotice extends Fragment{

	PullToRefreshListView listview;
	/**
	 * Notices shown so far, in page order. A pull-down replaces the object rather than clearing
	 * it, so replies for the old object can be recognised.
	 */
	List<Information.Notice> list = new ArrayList<Information.Notice>();
	DongtaiZixunAdapter zxadapter;
	Information information;
	/**
	 * Page most recently loaded with result code "0", or 0 after a pull-down. A pull-up requests
	 * page + 1.
	 */
	int page = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
        // Order matters here, because initModel colors listview, which only initView assigns.
        initModel();
		new GetNoticeInfos(getActivity(),"news_notice","0","10").execute();
	}
	private void initView() {
		// The list is found through the activity, not the fragment's own view, so the layout
		// inflated in onCreateView must already be attached.
		listview = (PullToRefreshListView) getActivity().findViewById(R.id.frag_notice_lv);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		setRefresh();
	}

	private void setRefresh(){
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				listview.postDelayed(new Runnable() {
					@Override
					public void run() {
						page = 0;
						listview.setRefreshing();
						// A task created before this line keeps the old object as target, so its
						// late reply is ignored.
						list = new ArrayList<Information.Notice>();
						new GetNoticeInfos(getActivity(),"news_notice","0","10").execute();

						Log.e("page2222", new StringBuilder(String.valueOf(page)).toString());

					}
				}, 500);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				listview.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The next page is requested and page is advanced only when it arrives, so
						// the first pull-up asks for page 1 and the second for page 2.
						listview.setRefreshing();

						new GetNoticeInfos(getActivity(),"news_notice",String.valueOf(page+1),"10").execute();
					}
				}, 500);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_notice, container, false);
	}

	class GetNoticeInfos extends HandlerHelp{
		String type,pageStart,pageSize;
		/**
		 * Shadows the fragment's information field, which nothing in this file writes. doTask and
		 * updateUI both use this per-task copy.
		 */
		Information information;
		/**
		 * Captured at construction, after any pull-down swap, which ties this request to one list
		 * object.
		 */
		List<Information.Notice> target = list;

		public GetNoticeInfos(Context context,String type,String pageStart,String pageSize) {
			super(context);
			this.type = type;
			this.pageStart = pageStart;
			this.pageSize = pageSize;
		}

		@Override
		public void updateUI() {
			listview.onRefreshComplete();
			// information is this task's field that doTask fills. If it is null, or a pull-down
			// has replaced the list since this task started, the list stays as it was.
			if(information!=null && target==list){
				if(information.getResultCode().equals("0")){
					// pageStart is a decimal string built in this class, so parsing succeeds.
					// After "2" loads, page is 2 and the next pull-up asks for "3".
					page = Integer.parseInt(pageStart);
					for(int i=0;i<information.getList().size();i++){
						Log.e("information.getList().get(i)", "i="+String.valueOf(information.getList().get(i)));
						list.add((Information.Notice) information.getList().get(i));
					}
					// A new adapter over the whole list is set when the list holds items or page 0
					// was loaded. A later page keeps the scroll position.
					if(list != null && (list.size()>0 || "0".equals(pageStart))){
						ListView lv = listview.getRefreshableView();
						int pos = lv.getFirstVisiblePosition();
						View first = lv.getChildAt(0);
						// Keeps the first visible row and its pixel offset, for example row 15
						// with top -8. Both are re-applied for later pages once the new adapter is
						// set.
						int top = first == null ? 0 : first.getTop();
						zxadapter = new DongtaiZixunAdapter(list, getActivity());

						listview.setAdapter(zxadapter);
						if(!"0".equals(pageStart)){
							lv.setSelectionFromTop(pos, top);
						}
					}
				}else{
					// Other result codes show the server's message, and list and page stay
					// unchanged.
					ActivityUtil.showToast(getActivity(), information.getMsg());
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// This local parameter list shadows the fragment's list field inside doTask only, so
			// the notices list is not touched here.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("type", type));
			list.add(getValue("pageStart", pageStart));
			list.add(getValue("pageSize", pageSize));

			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(list);
			entity.setEntity(Information.class);
			entity.setType(2);
			entity.setUrl("http://server.example/app/appClient/noticeInformation");
			information = (Information) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			// No reply arrives, so only the refresh indicator stops; list and page keep their
			// values.
			listview.onRefreshComplete();
		}
		public NameValuePair getValue(String key,String value){
			return new BasicNameValuePair(key, value);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 *  夜间模式
	 */
	private void initModel() {
		String MODEL = PreferenceHelper.SavaModel(getActivity());
		// Only the exact value "night" changes colors; any other value keeps the layout defaults.
		if (MODEL.equals("night")) {// 夜间模式
			listview.setBackgroundColor(getResources().getColor(R.color.black2b));
			LinearLayout lin= (LinearLayout) getActivity().findViewById(R.id.fragnotice);
			lin.setBackgroundColor(getResources().getColor(R.color.black2b));
		}
	}
	
}
