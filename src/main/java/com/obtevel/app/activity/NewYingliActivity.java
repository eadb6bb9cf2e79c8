/*
 * Shows the profit ranking: onCreate sends a message to h, which shows a progress dialog, and
 * starts RanYingli, which sends a request carrying only a timestamp. When the reply has result
 * code 0, updateUI copies its ranking entries into yinglilist and attaches a DongtaiYingliAdapter;
 * updateUI always dismisses the dialog first.
 */
package com.obtevel.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belririx.app.ui.R;
import com.obtevel.app.adapters.DongtaiYingliAdapter;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.bean.YingliBean;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

//最近盈利页面；
public class NewYingliActivity extends BaseActivity{
	Context context;
	List<YingliBean> listinfor=new ArrayList<YingliBean>();
	/**
	 * Filled by updateUI; a fresh empty list is made each time a RanYingli is constructed.
	 */
	List<YingliBean.ProfitRankingList> yinglilist;
	ListView list;
	DongtaiYingliAdapter adapter;
	/**
	 * Parsed reply written by doTask and read by updateUI; null means nothing usable came back.
	 */
	YingliBean yinglibean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newyingli);
		context=this;
		setTitle("最新盈利");
		initView();
		// The runnable posts what=1 to h before the request, and h shows the progress dialog for any message. The
		// ranking request starts right after.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// run() is called directly, so no thread starts: the message is queued from the
				// main thread inside onCreate and handled after onCreate returns.
				Message m=new Message();
				m.what=1;
				h.sendMessage(m);
				
			}
		}).run();
		new RanYingli(context).execute();
	}
	
	private void initView() {
		list=(ListView)findViewById(R.id.newyingli_list);
		// Night mode recolors the list, its dividers and the container.
		if(PreferenceHelper.SavaModel(this).equals("night")){
			LinearLayout lin=(LinearLayout) findViewById(R.id.newyingli);
			list.setDivider(new ColorDrawable(getResources().getColor(R.color.black222)));
			list.setDividerHeight(1);
			list.setBackgroundColor(getResources().getColor(R.color.black2b));
			lin.setBackgroundColor(getResources().getColor(R.color.black2b));
			View view1=(View) findViewById(R.id.newyingli_view1);
			view1.setBackgroundColor(getResources().getColor(R.color.black222));
		}
	}
	
	/**
	 * 盈利排行请求；
	 */
	class RanYingli extends HandlerHelp{
		Context context;
		public RanYingli(Context context) {
			super(context);
			this.context=context;
			// Resetting here keeps entries from an earlier request from being shown twice.
			yinglilist=new ArrayList<YingliBean.ProfitRankingList>();
		}
		
		@Override
		public void updateUI() {
			// The dialog is closed whatever came back; with null, the list stays as it is.
			dialog.dismiss();
			if(yinglibean!=null){
				if(yinglibean.getResultCode().equals("0")){
					// Appends every ranking entry in reply order.
					for(int i=0;i<yinglibean.getProfitRankingList().size();i++){
						yinglilist.add(yinglibean.getProfitRankingList().get(i));
					}
					// The adapter is attached only when at least one entry arrived, and it is also
					// given the entry count.
					if(yinglilist.size()>0&&yinglilist!=null){
						adapter=new DongtaiYingliAdapter(yinglilist, NewYingliActivity.this, yinglilist.size());
						list.setAdapter(adapter);
					}
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> listPrice = new ArrayList<NameValuePair>();
			// The only parameter is the ts timestamp.
			listPrice.add(getValue("ts", StringUtils.setDateTime()));
			RequestEntity entity = new RequestEntity();
			entity.setContext(NewYingliActivity.this);
			entity.setList(listPrice);
			entity.setEntity(YingliBean.class);
			entity.setType(2);
			entity.setUrl("https://app.example/chsea_app/appClient/profitRanking");
			// setEntity(YingliBean.class) names the reply type, so the result is cast to
			// YingliBean.
			yinglibean = (YingliBean) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			h.removeMessages(1); // no request is made, so the queued progress dialog is dropped
		}
		
	}
	
	
	
	/**
	 * Created on the first message to h and reused after that; updateUI dismisses it.
	 */
	Dialog dialog=null;
	/**
	 * Bound to the thread that constructs the activity; any message, whatever its what value,
	 * shows the dialog.
	 */
	Handler h=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(dialog==null)
				dialog = new Dialog(context, R.style.new_circle_progress);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.layout_progressbar);
			dialog.show();
		};
	};
}
