package com.obtevel.app.frag;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.RegisteNewInputActivity;
import com.obtevel.app.beans.AccountInfo;
import com.obtevel.app.beans.DealPwdResq;
import com.obtevel.app.beans.ItemListResponse;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;

public class FragDeal extends Fragment implements View.OnClickListener {

	// 账户状态
	private String accountType;
	private SharedPreferences sp;

	/**
	 * 获取交易账户及资金信息
	 */
	class GetAccountInfo extends HandlerHelp {
		String catEntityId;

		public GetAccountInfo(Context context, String catEntityId) {
			super(context);
			this.catEntityId = catEntityId;
		}

		@Override
		public void updateUI() {
			pwd_dialog.dismiss();
			if (accountInfo != null) {
				if (accountInfo.getResultCode().equals("0")) {
					// 用户信息
					userName = accountInfo.getName();
					idCard = accountInfo.getIdnum();
					bankCard = accountInfo.getBankCard();
					bankName = accountInfo.getBankName();
					bankMobile = accountInfo.getBankMobile();
					bankProvince = accountInfo.getBankProvince();
					bankCity = accountInfo.getBankCity();
					bankCode = accountInfo.getBankcode();
					needBindMobile = accountInfo.getNeedBindMobile();// 1 等于需要绑定手机号
					realName = accountInfo.getRealName();
					accountType = accountInfo.getAccountType();// 账户状态；0是正常
					endtime = accountInfo.getTs();

					// 资金信息
					balance = Float.valueOf(accountInfo.getAvailable());// 账户余额
					giftBalance = accountInfo.getGiftBalance();// 体验金
					countValue = accountInfo.getPositionCount();// 未平仓合约数量

					// 是否开户，开户处跳转

					if (accountType.equals("0")) {
						if (needBindMobile.equals("1")) {
							Intent intent = new Intent(getActivity(), RegisteNewInputActivity.class);
							startActivity(intent);
							return;
						} else {
							if (p_type == 1) {// 开户

								kaihu(realName);
								return;
							} else {
								if (realName.equals("0")) {
									showKaihu();
									return;
								}
							}
						}
					}

					// 体验金
					if (accountInfo.getTickets() != null && accountInfo.getTickets().size() > 0) {
						list_tickets = new ArrayList<AccountInfo.Tickets>();
						for (int i = 0; i < accountInfo.getTickets().size(); i++) {
							list_tickets.add(accountInfo.getTickets().get(i));
						}
					} else {
						list_tickets = null;
					}

					showBottomPopwindow();// 弹框选支付方式界面
					choicePaytype("0");
				} else if (accountInfo.getResultCode().equals("5")) {
					PreferenceHelper.saveToken(getActivity(), "");
					ActivityUtil.showToast(getActivity(), accountInfo.getMsg());
				} else {
					ActivityUtil.showToast(getActivity(), accountInfo.getMsg());
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message m = new Message();
					m.what = 4;
					FragDeal.this.handler.sendMessage(m);
				}
			}).start();
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("catEntityId", catEntityId));
			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(list);
			entity.setEntity(AccountInfo.class);
			entity.setType(2);
			entity.setUrl("http://api.trade.example/chsea_app/appClient/appAccount");
			Log.e("url", "http://api.trade.example/chsea_app/appClient/appAccount?ts=" + StringUtils.setDateTime() + "&catEntityId=" + catEntityId);
			accountInfo = (AccountInfo) BaseService.getData(entity);

		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {

		}

	}

	Handler handler;
	Context mContext;
	Dialog pwd_dialog;
	String title;
	String type;
	private String payTypes="0";
	private LinearLayout buyaddlin;
	private TextView tvadd;
	private ImageView zixuan;
	private TextView curPrice;
	private TextView danjia;
	private TextView titles;
	private CheckBox cb_xianjia;
	Timer timer;
	private EditText edtcount;
	private EditText et_xianjia;

	public String lincode = "Ag";// 初始化选择的合约代码

	private Dialog dialog2;// 弹出止盈止损对话框

	int buylimit;
	Float giftBalance;
	Float balance;
	String buyDir;// 购买方向

	DealPwdResq dealPwdResq;
	RespMsg respMsg;
	ItemListResponse itemListResponse;// 获取大类json数据
	ItemListResponse.Categories listinfos;// 大类中对象数据
	private List<ItemListResponse.Categories> listInfo;// 大类对象集合

	int p_type = 0;// 合约类型

	String userName, idCard, bankMobile, bankName, bankCard, needBindMobile, bankProvince, bankCity, realName,
			bankCode;
	String itemId;// 购买所选择的合约编号
	int spreadCount = 6;// 合约最小手数波动价
	float ratio = 1;// 合约最小点数波动
	int floatLimit;// 合约手续费浮动系数
	float buyServiceFee; // 买入服务费
	int buyPrice;// 买入价格

	public int flag = 0;// 当前大类下标

	// 是否切换大类；
	public boolean isSwitch = false;
	private int countValue = 0;
	String diancha_s = "0";
	List<AccountInfo.Tickets> list_tickets = new ArrayList<AccountInfo.Tickets>();
	AccountInfo accountInfo;

	String ticketId = "0";
	long endtime = 0;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} else {

			if (isSwitch) {
				switchProduct();
				isSwitch = false;
			}
			if (timer == null) {
				timer = new Timer();
				MyTask myTask = new MyTask();
				MyTimeTask sink = new MyTimeTask();
				timer.schedule(myTask, 2000, 5000);
				timer.schedule(sink, 1000, 1000);
			}

		}

	}

	/**
	 * 验证交易密码是否正确
	 */
	class CheckDealPwd extends HandlerHelp {
		String dealPwd;

		public CheckDealPwd(Context context, String dealPwd) {
			super(context);
			this.dealPwd = dealPwd;
		}

		@Override
		public void updateUI() {
			pwd_dialog.dismiss();

			if (dealPwdResq != null) {
				if (dealPwdResq.getResultCode().equals("0")) {
					if (cb_xianjia.isChecked()) {
						new OperationOrder(getActivity(), StringUtils.setDateTime(), itemId,
								edtcount.getText().toString(), buyDir, ticketId, "", "", "1",
								et_xianjia.getText().toString(), payTypes, "0").execute();
					} else {
						new OperationOrder(getActivity(), StringUtils.setDateTime(), itemId,
								edtcount.getText().toString(), buyDir, ticketId, "", "", "0",
								curPrice.getText().toString(), payTypes, diancha_s).execute();
					}

					PreferenceHelper.setHour(getActivity(), dealPwdResq.getTs());

				} else {
					showDialogPwdError();
					Log.e("dealPwd", "dealPwd check failed");
				}
			}

		}

		@Override
		public void doTask(Message msg) throws Exception {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message m = new Message();
					m.what = 4;
					FragDeal.this.handler.sendMessage(m);
				}
			}).start();
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("dealPwd", dealPwd));
			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(list);
			entity.setType(2);
			entity.setEntity(DealPwdResq.class);
			entity.setUrl("http://api.trade.example/chsea_app/h5/checkDealPwd");
			dealPwdResq = (DealPwdResq) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			ActivityUtil.showToast(getActivity(), "网络未连接，请检查网络设置！");

		}

	}

	// 获取单价对象的集合
	class GetIetmListData extends HandlerHelp {
		String type;

		public GetIetmListData(Context context, String type) {
			super(context);
			this.type = type;
			listInfo = new ArrayList<ItemListResponse.Categories>();
		}

		@Override
		public void updateUI() {

			if (itemListResponse != null) {
				if (itemListResponse.getResultCode().equals("0")) {
					for (int i = 0; i < itemListResponse.getCategories().size(); i++) {
						listInfo.add(itemListResponse.getCategories().get(i));
					}
					if (listInfo.size() != 0 && listInfo != null) {
						listinfos = listInfo.get(flag);
						lincode = listInfo.get(flag).getCode();
						title = listInfo.get(flag).getName();
						if (flag == 0) {

							titles.setText(title + "(千克)");
						} else if (flag == 1) {

							titles.setText(title + "(桶)");
						}
						danjia.setText(listinfos.getItemList().get(0).getName());
						buyPrice = listinfos.getItemList().get(0).getPrice();
						buylimit = listinfos.getItemList().get(0).getBuyLimit();

						itemId = listinfos.getItemList().get(0).getItemId();
						p_type = listinfos.getItemList().get(0).getType();

						spreadCount = listinfos.getItemList().get(0).getSpreadCount();
						ratio = listinfos.getItemList().get(0).getRatio();
						floatLimit = listinfos.getItemList().get(0).getFloatLimit();
						buyServiceFee = listinfos.getItemList().get(0).getBuyServiceFee();
						buyaddlin.setVisibility(View.GONE);

						new GetPrice(getActivity(), listInfo.get(flag).getCode()).execute();

						if ((StringUtils.isEmptyOrNull(itemId))) {
							buyaddlin.setVisibility(View.GONE);
							return;
						}else{
							buyaddlin.setVisibility(View.VISIBLE);
						}
						if (sp.contains(itemId)) {
							if (sp.getString(itemId, "").equals("+")) {
								zixuan.setBackgroundResource(R.drawable.zixuan_add);
								tvadd.setText(getResources().getString(R.string.add_zixuan));
							} else {

								zixuan.setBackgroundResource(R.drawable.zixuan_delete);
								tvadd.setText(getResources().getString(R.string.del_zixuan));
							}
						} else {
							zixuan.setBackgroundResource(R.drawable.zixuan_add);
							
							tvadd.setText(getResources().getString(R.string.add_zixuan));
						}

					}
				} else {

					ActivityUtil.showToast(getActivity(), itemListResponse.getMsg());
				}

			} else {
				ActivityUtil.showToast(getActivity(), "网络错误，请检查网络");
			}

		}

		@Override
		public void doTask(Message msg) throws Exception {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("type", type));
			RequestEntity entity = new RequestEntity();
			entity.setContext(getActivity());
			entity.setList(list);
			entity.setType(2);
			entity.setEntity(ItemListResponse.class);
			entity.setUrl("http://api.trade.example/chsea_app/appClient/itemList");
			itemListResponse = (ItemListResponse) BaseService.getData(entity);

		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			ActivityUtil.showToast(getActivity(), "网络未连接，请检查网络设置");
		}

	}

	class MyTimeTask extends java.util.TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 5;
			handler.sendMessage(message);
		}
	}

	class MyTask extends java.util.TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 0;
			handler.sendMessage(message);

		}
	}

	class ChangOrders extends HandlerHelp {
		String orderid;
		String zhisun;
		String zhiying;
		String type;
		String strzs;
		String strzy;

		public ChangOrders(Context context, String orderid, String zhisun, String zhiying, String type) {
			super(context);
			this.orderid = orderid;
			this.zhisun = zhisun;
			this.zhiying = zhiying;
			this.type = type;

		}

		@Override
		public void updateUI() {

			if (respMsg != null) {
				if (respMsg.getResultCode().equals("0")) {
					ActivityUtil.showToast(FragDeal.this.mContext, respMsg.getMsg());
					if (dialog2 != null && dialog2.isShowing()) {
						dialog2.dismiss();
					}

				} else {

					ActivityUtil.showToast(FragDeal.this.mContext, respMsg.getMsg());
				}

			} else {
				ActivityUtil.showToast(FragDeal.this.mContext, "网络连接错误");
			}

		}

		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("orderid", orderid));
			list.add(getValue("zy", zhiying));
			list.add(getValue("zs", zhisun));
			list.add(getValue("type", type));

			RequestEntity entity = new RequestEntity();
			entity.setContext(FragDeal.this.mContext);
			entity.setList(list);
			entity.setType(2);
			entity.setEntity(RespMsg.class);
			entity.setUrl("http://api.trade.example/chsea_app/appClient/updateOrder");
			respMsg = (RespMsg) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			ActivityUtil.showToast(getActivity(), "获取数据失败，请检查网络设置");
		}
	}
}
