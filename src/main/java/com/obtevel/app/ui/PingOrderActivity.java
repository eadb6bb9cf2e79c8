/*
 * Shows the details of one closed order in two passes. onCreate binds the views, fills them at
 * once from the Orders summary passed in the intent, and then starts GetOrderDetail.
 * GetOrderDetail's doTask stores the server reply in the shared orderInfo field, and updateUI
 * reads that field to overwrite and extend what setData drew. Night colors are applied once,
 * during view binding, when the saved display mode is "night". The sign of the profit/loss picks
 * its text color in both passes in the same way.
 */
package com.obtevel.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.beans.DealDetails;
import com.obtevel.app.beans.OrderInfo;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 已平仓详情界面
 * 
 */
public class PingOrderActivity extends BaseActivity {
	
	/**
	 * The value views below are bound in initView. setData fills them from the intent summary, and
	 * updateUI later fills them from the detail reply.
	 */
	private TextView order;
	private TextView name;
	private TextView num;
	private TextView jtimes;
	private TextView ptimes;
	private TextView jPrice;
	private TextView pPrice;
	private ImageView dir;
	private TextView floatValue;//浮动盈亏
	private TextView fee;//手续费
	private TextView nightfee;
	private TextView pType;
	private TextView tv_money;
	/**
	 * Read from the intent. It is shown directly in the order view and sent as the orderid request
	 * parameter.
	 */
	private String orderId;
	/**
	 * Written by GetOrderDetail.doTask and read by updateUI. A null there means the request
	 * produced no result.
	 */
	OrderInfo orderInfo;
	/**
	 * Summary received as a Serializable extra. It may be null, in which case setData leaves the
	 * views empty until the reply arrives.
	 */
	DealDetails.Orders orders;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ping_order);
		setTitle("已平仓订单详情");
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		orders = (DealDetails.Orders) intent.getSerializableExtra("Orders");
		// initView has to run before setData, because setData writes to the view fields that
		// initView looks up. Reversing the two calls would leave those fields null.
		initView();
		setData(orders);
		// Starts the detail request. The summary values stay on screen until updateUI replaces
		// them.
		new GetOrderDetail(this, orderId).execute();
	}

	private void initView() {
		order =(TextView)findViewById(R.id.ping_orderid);
		name =(TextView)findViewById(R.id.ping_name);
		num =(TextView)findViewById(R.id.ping_num);
		jtimes =(TextView)findViewById(R.id.ping_jtime);
		ptimes =(TextView)findViewById(R.id.ping_ptime);
		jPrice =(TextView)findViewById(R.id.ping_jprice);
		pPrice =(TextView)findViewById(R.id.ping_pprice);
		dir =(ImageView)findViewById(R.id.ping_dir);
		floatValue =(TextView)findViewById(R.id.ping_yk);
		fee =(TextView)findViewById(R.id.ping_fee);
		nightfee =(TextView)findViewById(R.id.ping_nightFee);
		pType =(TextView)findViewById(R.id.ping_type);
		tv_money = (TextView)findViewById(R.id.ping_jian_money);
		order.setText(orderId);
		// Night colors apply only when the saved mode equals "night"; any other value keeps the
		// layout's colors. The check runs once per creation.
		if (PreferenceHelper.SavaModel(this).equals("night")) {
			initModel();
		}
	}

	
	/**
	 * Recolors the twelve label views, the root layout and the twelve pingo_view views for night
	 * mode. They are looked up locally because no other method uses them.
	 */
	private void initModel() {
		LinearLayout lin = (LinearLayout) findViewById(R.id.pingorder);
		View view1 = (View) findViewById(R.id.pingo_view1);
		View view2 = (View) findViewById(R.id.pingo_view2);
		View view3 = (View) findViewById(R.id.pingo_view3);
		View view4 = (View) findViewById(R.id.pingo_view4);
		View view5 = (View) findViewById(R.id.pingo_view5);
		View view6 = (View) findViewById(R.id.pingo_view6);
		View view7 = (View) findViewById(R.id.pingo_view7);
		View view8 = (View) findViewById(R.id.pingo_view8);
		View view9 = (View) findViewById(R.id.pingo_view9);
		View view10 = (View) findViewById(R.id.pingo_view10);
		View view11 = (View) findViewById(R.id.pingo_view11);
		View view12 = (View) findViewById(R.id.pingo_view12);
		
		TextView tvorder = (TextView) findViewById(R.id.ping_orderid_tv);
		TextView tvname = (TextView) findViewById(R.id.name);
		TextView tvtime = (TextView) findViewById(R.id.ping_jtime_tv);
		TextView tvpingtime = (TextView) findViewById(R.id.ping_ptime_tv);
		TextView tvnum = (TextView) findViewById(R.id.shoushu);
		TextView tvjianprice = (TextView) findViewById(R.id.jiancang);
		TextView tvpingprice = (TextView) findViewById(R.id.ping_pprice_tv);
		TextView tvmoney = (TextView) findViewById(R.id.ping_jian_money_tv);
		TextView tvrata = (TextView) findViewById(R.id.ping_yk_tv);
		TextView tvshouxuf = (TextView) findViewById(R.id.shouxufei);
		TextView tvyanqi = (TextView) findViewById(R.id.ping_nightFee_tv);
		TextView tvtype = (TextView) findViewById(R.id.ping_type_tv);
		
		tvorder.setTextColor(getResources().getColor(R.color.blackbe));
		tvname.setTextColor(getResources().getColor(R.color.blackbe));
		tvtime.setTextColor(getResources().getColor(R.color.blackbe));
		tvpingtime.setTextColor(getResources().getColor(R.color.blackbe));
		tvnum.setTextColor(getResources().getColor(R.color.blackbe));
		tvjianprice.setTextColor(getResources().getColor(R.color.blackbe));
		tvpingprice.setTextColor(getResources().getColor(R.color.blackbe));
		tvmoney.setTextColor(getResources().getColor(R.color.blackbe));
		tvrata.setTextColor(getResources().getColor(R.color.blackbe));
		tvshouxuf.setTextColor(getResources().getColor(R.color.blackbe));
		tvyanqi.setTextColor(getResources().getColor(R.color.blackbe));
		tvtype.setTextColor(getResources().getColor(R.color.blackbe));
		
		lin.setBackgroundColor(getResources().getColor(R.color.black2b));
		view1.setBackgroundColor(getResources().getColor(R.color.view20));
		view2.setBackgroundColor(getResources().getColor(R.color.black59));
		view3.setBackgroundColor(getResources().getColor(R.color.view20));
		view4.setBackgroundColor(getResources().getColor(R.color.black59));
		view5.setBackgroundColor(getResources().getColor(R.color.black59));
		view6.setBackgroundColor(getResources().getColor(R.color.black59));
		view7.setBackgroundColor(getResources().getColor(R.color.black59));
		view8.setBackgroundColor(getResources().getColor(R.color.black59));
		view9.setBackgroundColor(getResources().getColor(R.color.black59));
		view10.setBackgroundColor(getResources().getColor(R.color.view20));
		view11.setBackgroundColor(getResources().getColor(R.color.black59));
		view12.setBackgroundColor(getResources().getColor(R.color.black59));
	}


	/**
	 * Fills only what the summary carries: name, close time, count, close price, status text, fee,
	 * direction and profit/loss. Open time, open price, amount and night fee stay empty until
	 * updateUI.
	 */
	public void setData(DealDetails.Orders orders) {
		if (orders!=null) {
			name.setText(orders.getItemName());
			ptimes.setText(StringUtils.getDate(orders.getDate()));
			num.setText(orders.getHandCount());
			pPrice.setText(orders.getPrice());
			pType.setText(orders.getStatusDesc());
			fee.setText(orders.getServiceFee());
			// Only "D" selects the die icon; every other direction value gets the zhang icon.
			if (orders.getDir().equals("D")) {
				dir.setImageDrawable(getResources().getDrawable(R.drawable.chicang_die_1));
			}else {
				dir.setImageDrawable(getResources().getDrawable(R.drawable.chicang_zhang_1));
			}
			// The sign picks the color. For example, -3.5 shows green, while 0 and 12 show red,
			// because zero falls into the else branch.
			if (orders.getFloatValue() < 0) {
				floatValue.setTextColor(getResources().getColor(R.color.greencd21));
			}else{
				floatValue.setTextColor(getResources().getColor(R.color.redfd));
			}
			floatValue.setText(String.valueOf(orders.getFloatValue()));
		}
		
	}
	/**
	 * 获取订单详情
	 *
	 */
	class GetOrderDetail extends HandlerHelp{
		String id;
		public GetOrderDetail(Context context,String id) {
			super(context);
			this.id =id;
		}

		@Override
		public void updateUI() {
			// Uses the orderInfo field filled by doTask. A null value gives the network-error
			// toast and keeps the summary values.
			if (orderInfo != null) {
				// Result code "0" means success. Any other code toasts the server's message and
				// leaves the screen as setData drew it.
				if(orderInfo.getResultCode().equals("0")){
					name.setText(orderInfo.getItemName());
					jtimes.setText((orderInfo.getBuyDate()));
					ptimes.setText((orderInfo.getSellDate()));
					// String concatenation turns the count and the buy price into text before
					// display.
					num.setText(orderInfo.getBuyCount()+"");
					jPrice.setText(orderInfo.getBuyPrice()+"");
					pPrice.setText(orderInfo.getSellPrice());
					tv_money.setText(orderInfo.getAmount());
					if (orderInfo.getDir().equals("D")) {
						dir.setImageDrawable(getResources().getDrawable(R.drawable.chicang_die_1));
					}else {
						dir.setImageDrawable(getResources().getDrawable(R.drawable.chicang_zhang_1));
					}
					// Same sign-to-color rule as setData, so a given value is colored the same way
					// in both passes.
					float fv = orderInfo.getFloatValue();
					if (fv < 0) {
						floatValue.setTextColor(getResources().getColor(R.color.greencd21));
					}else{
						floatValue.setTextColor(getResources().getColor(R.color.redfd));
					}
					floatValue.setText(String.valueOf(fv));
					fee.setText(orderInfo.getSellServiceFee());
					nightfee.setText(orderInfo.getNightFee());
					pType.setText(orderInfo.getStatusDesc());
				}else{
					ActivityUtil.showToast(mContext,orderInfo.getMsg());
				}
			}else{
				ActivityUtil.showToast(mContext, "网络连接错误");
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// Request parameters are a timestamp from StringUtils.setDateTime and the order id
			// given to the constructor.
			List<NameValuePair> list = new ArrayList<NameValuePair>();//参数
	        list.add(getValue("ts", StringUtils.setDateTime()));
	        list.add(getValue("orderid",id));
	        RequestEntity entity = new RequestEntity();
	    	entity.setContext(PingOrderActivity.this);
	    	entity.setList(list);
	    	entity.setType(2);
	    	entity.setEntity(OrderInfo.class);
	    	entity.setUrl("http://api.example/app/h5/orderInfo");
	    	// The result, which may be null, goes into the activity field instead of being
	    	// returned; that field is how updateUI reaches it.
	    	orderInfo = (OrderInfo) BaseService.getData(entity);
		}

		/**
		 * Empty body: this screen adds no handling of its own for this case.
		 */
		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			
		}
		
	}
}
