/*
 * Starts a recharge: onCreate reads amount and bindid from the launching intent and runs
 * GetCharge, whose doTask posts them with a timestamp to the charge endpoint and keeps the parsed
 * TNEntity in cards. GetCharge.updateUI reads that reply: on result code "0" it stores the gateway
 * params and front URL in the activity's params and uri fields, then opens BaseWebActivity on a
 * query URL built from every param. onActivityResult turns the pay_result extra returned by the
 * payment control into a message dialog. Subclasses supply doStartUnionPayPlugin.
 */
package com.obtevel.app.bank;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.ui.BaseWebActivity;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金充值页面：向后台请求充值参数，并打开银联支付网页
 */
public abstract class PayCashActivity extends Activity {

	/** 银联支付控件的模式参数 */
	private final String mMode = "01";

	/**
	 * Raw intent extras; getStringExtra gives null when an extra is absent, and that null is
	 * passed unchanged into GetCharge.
	 */
	private String amount, bindid;
	/**
	 * Gateway parameters from the last reply with result code "0"; null until then, and
	 * GetYinlian.doTask reads it without a null check.
	 */
	TNEntity.Params params;
	private static final String TN_URL_01 = "http://101.231.204.84:8091/sim/getacptn";

	private Handler mHandler = null;
	
	Dialog dialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paycash);
		// Both values are only logged and forwarded; nothing here checks that the amount is
		// present or numeric.
		amount = getIntent().getStringExtra("amount");
		bindid = getIntent().getStringExtra("bindid");
		Log.e("TAG---PAYCASH", amount + "--" + bindid);
		// The application context is used, so GetCharge's toasts and requests are not tied to this
		// activity's window.
		new GetCharge(getApplication(), amount, bindid).execute();
		setTitle("资金充值");
	}

	/**
	 * Gateway front URL, assigned in GetCharge.updateUI together with params.
	 */
	String uri;
	RespMsg pp;
	public static final String LOG_TAG = "PayDemo";

	public static final int PLUGIN_NEED_UPGRADE = 2;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;

	/**
	 * 调起银联支付控件，由子类实现
	 */
	public abstract void doStartUnionPayPlugin(Activity activity, String tn,
			String mode);

	private boolean verify(String msg, String sign64, String mode) {
		// 客户端不做验签，始终视为通过
		return true;
	}

	/**
	 * 处理银联支付控件返回的支付结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// With no result intent, no dialog is shown at all.
		if (data == null) {
			return;
		}

		String msg = "";
		/*
		 * 支付控件返回字符串: success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			if (data.hasExtra("result_data")) {
				String result = data.getExtras().getString("result_data");
				// A result_data string that is not valid JSON, or lacks "sign" or "data", is
				// caught below and leaves msg empty, so the dialog shows a blank message.
				try {
					JSONObject resultJson = new JSONObject(result);
					String sign = resultJson.getString("sign");
					String dataOrg = resultJson.getString("data");
					boolean ret = verify(dataOrg, sign, mMode);
					if (ret) {
						// 验签成功，显示支付结果
						msg = "支付成功！";
					} else {
						// 验签失败
						msg = "支付失败！";
					}
				} catch (JSONException e) {
				}
			}
			else {
				// A success result without result_data is reported as success directly.
				msg = "支付成功！";
			}
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}

		// A pay_result other than success, fail or cancel leaves msg empty, but the dialog is
		// still shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public NameValuePair getValue(String key, String value) {
		return new BasicNameValuePair(key, value);
	}

	/**
	 * URL-encodes one query value as UTF-8, e.g. "a b&c" becomes "a+b%26c"; String.valueOf makes a
	 * null value the literal text "null", and the unencoded text is the fallback if the charset is
	 * unsupported.
	 */
	private static String enc(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * Builds the gateway form from params and uri, so it depends on GetCharge.updateUI having
	 * stored a reply with result code "0" first.
	 */
	class GetYinlian extends HandlerHelp {

		public GetYinlian(Context mContext) {
			super(mContext);
		}

		@Override
		public void updateUI() {
		}

		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			RequestEntity entity = new RequestEntity();
			entity.setContext(getApplicationContext());
			list.add(getValue("accessType", params.getAccessType()));
			list.add(getValue("accNo", params.getAccNo()));
			list.add(getValue("backUrl", params.getBackUrl()));
			list.add(getValue("bizType", params.getBizType()));
			list.add(getValue("certId", params.getCertId()));
			list.add(getValue("channelType", params.getChannelType()));
			list.add(getValue("currencyCode", params.getCurrencyCode()));
			list.add(getValue("encoding", params.getEncoding()));
			list.add(getValue("frontUrl", params.getFrontUrl()));
			list.add(getValue("merId", params.getMerId()));
			list.add(getValue("orderId", params.getOrderId()));
			list.add(getValue("version", params.getVersion()));
			list.add(getValue("txnType", params.getTxnType()));
			list.add(getValue("txnTime", params.getTxnTime()));
			list.add(getValue("txnSubType", params.getTxnSubType()));
			list.add(getValue("txnAmt", params.getTxnAmt()));
			list.add(getValue("signMethod", params.getSignMethod()));
			list.add(getValue("signature", params.getSignature()));
			Log.e("TAG---", params + "--" + params.getSignature() + "----"
					+ params.getSignMethod() + "--" + params.getTxnAmt()
					+ "--");
			entity.setList(list);
			entity.setType(2);
			entity.setUrl(uri);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
		}

	}

	class GetCharge extends HandlerHelp {
		String amount;
		Context mContext;
		/**
		 * Set by doTask from BaseService.getData; if it stays null, updateUI treats the request as
		 * a timeout.
		 */
		TNEntity cards;
		String bindid;

		public GetCharge(Context context, String amount, String bindid) {
			super(context);
			this.mContext = context;
			this.amount = amount;
			this.bindid = bindid;
		}

		@Override
		public void updateUI() {
			if (cards != null) {
				if (cards.getResultCode().equals("0")) {

					Log.e("ETAG---", cards.getGatepay().getRequestFrontUrl());
					params = cards.getGatepay().getParams();
					uri = cards.getGatepay().getRequestFrontUrl();
					// A result code of "0" with no params does nothing: no page opens and no
					// message appears.
					if (params != null) {
						// Every value goes through enc so that '&', '=' or spaces inside a value
						// cannot split the query; the field order matches the list built in
						// GetYinlian.doTask.
						String url = uri + "?&accessType=" + enc(params.getAccessType())+"&accNo="+enc(params.getAccNo())+"&backUrl="+enc(params.getBackUrl())+"&bizType="+enc(params.getBizType())+"&certId="+enc(params.getCertId())+"&channelType="+enc(params.getChannelType())+"&currencyCode="+ enc(params.getCurrencyCode())+"&encoding="+enc(params.getEncoding())+"&frontUrl="+enc(params.getFrontUrl())+"&merId="+enc(params.getMerId())+"&orderId="+enc(params.getOrderId())+"&version="+enc(params.getVersion())+"&txnType="+enc(params.getTxnType())+"&txnTime="+enc(params.getTxnTime())+"&txnSubType="+enc(params.getTxnSubType())+"&txnAmt="+enc(params.getTxnAmt())+"&signMethod="+enc(params.getSignMethod())+"&signature="+enc(params.getSignature());
						Intent intent2 = new Intent(PayCashActivity.this,
								BaseWebActivity.class);
						intent2.putExtra("title", "充值");
						intent2.putExtra("url", url);
						startActivity(intent2);

						
						Log.e("URL=", "URL="+url);
					}
				} else if (cards.getResultCode().equals("5")) {
					// Only the saved token is cleared here; no message is shown.
					PreferenceHelper.saveToken(mContext, "");
				} else {
					// Result code "888" is handled silently; every other code shows the server's
					// message.
					if (cards.getResultCode().equals("888")) {
					} else {
						ActivityUtil.showToast(mContext, cards.getMsg());
					}
				}
			} else {
				ActivityUtil.showToast(mContext, "服务器连接超时，请稍后访问");
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// The ts timestamp is added first, followed by amount, a fixed type of "2" and bindid.
			list.add(getValue("ts", StringUtils.setDateTime()));
			RequestEntity entity = new RequestEntity();
			entity.setContext(mContext);
			list.add(getValue("amount", amount));
			list.add(getValue("type", "2"));
			list.add(getValue("bindid", bindid));
			entity.setList(list);
			// The cast to TNEntity below assumes getData returns an instance of the class
			// registered here.
			entity.setEntity(TNEntity.class);
			entity.setType(2);
			entity.setUrl("https://charge.example/app/appClient/appCharge");
			Log.e("TAG--PAYCASH-", "https://charge.example/app/appClient/appCharge");
			cards = (TNEntity) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
		}

	}
}
