/*
 * Shows the user's order plans in a ListView, loaded once when the hosting activity is created.
 * onActivityCreated binds the list and applies night colours if the "night" model is set, then
 * runs GetOrderPlan. Its doTask posts to h to show a progress dialog and stores the response in
 * dapersonOrders, and its updateUI dismisses the dialog and binds the plans through WTDAdapter.
 * The click handler has no case that acts.
 */
package com.obtevel.app.frag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belririx.app.ui.R;
import com.obtevel.app.adapters.WTDAdapter;
import com.obtevel.app.bean.Weituod;
import com.obtevel.app.beans.PersonOrders;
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
 * 委托单
 *
 */
public class FragWeiTuo extends Fragment implements View.OnClickListener{
	private ListView lv; // ListView
	WTDAdapter adapter;
	private List<Weituod> list=new ArrayList<Weituod>();

	/**
	 * Created lazily by h; updateUI dismisses it without a null check, so h must have shown it
	 * first.
	 */
	Dialog dialog=null;


	/**
	 * Holds the response of the last load; doTask writes it and updateUI reads it.
	 */
	PersonOrders dapersonOrders;

	Handler h = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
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
		new GetOrderPlan(getActivity()).execute();


	}


	private void initView(){
		lv=(ListView)getActivity().findViewById(R.id.weituo_lv);

		// initModel runs only for the "night" model, and it needs lv to be bound first.
		if(PreferenceHelper.SavaModel(getActivity()).equals("night")){
			initModel();
		}
	}

	private void initModel(){
		LinearLayout ll=(LinearLayout) getActivity().findViewById(R.id.ll_weituo);
		ll.setBackgroundColor(getResources().getColor(R.color.black2323));
		lv.setBackgroundColor(getResources().getColor(R.color.black2323));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.frag_order_weituo, container,false);
		return view;
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){

		default:
			break;
		}
	}


	public NameValuePair getValue(String name, String value) {
		NameValuePair pair = new BasicNameValuePair(name, value);
		return pair;
	}

	class GetOrderPlan extends HandlerHelp{
		String ym;
		String types;
		@Override
		public void updateUI() {
			dialog.dismiss();
			if(dapersonOrders!=null){
				// Code "0" binds the returned plans; any other code shows the server's message,
				// and a null response shows nothing.
				if(dapersonOrders.getResultCode().equals("0")){
					adapter=new WTDAdapter(getActivity(), dapersonOrders.getPlans());
					lv.setAdapter(adapter);
				}else{
					ActivityUtil.showToast(getActivity(), dapersonOrders.getMsg());
				}
			}
		}

		public GetOrderPlan(Context context) {
			super(context);
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// run() is invoked directly, so the show-dialog message reaches h before the request
			// starts.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message m = new Message();
					m.what = 1;
					h.sendMessage(m);

				}
			}).run();
			List<NameValuePair> listOrders = new ArrayList<NameValuePair>();
			// The only parameter sent is the ts timestamp from StringUtils.setDateTime.
			listOrders.add(getValue("ts", StringUtils.setDateTime()));

		RequestEntity entity = new RequestEntity();
		entity.setContext(getActivity());
		entity.setList(listOrders);
		entity.setEntity(PersonOrders.class);
		entity.setType(2);
		entity.setUrl("http://api.example/app/appClient/appBigOrderPlan");
		dapersonOrders=(PersonOrders) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
		}
	}
}
