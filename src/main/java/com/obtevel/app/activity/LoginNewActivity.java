/*
 * Runs the login screen, with two ways to sign in: phone number plus password, or WeChat. A
 * password login checks the input, then a RespLogin task sends the phone, the Base64-encoded
 * password, a timestamp and a share code. A WeChat login is a chain: GetSecret fetches the app
 * secret, Umeng OAuth and getPlatformInfo then supply the token and openid, and WXLogin posts them
 * to the server. Each task's doTask stores the server response in an activity field (bean or
 * secretBean), and its updateUI reads that field back. The shared progress dialog is opened
 * through progressHandler and closed on every result path. A successful login saves the uid and
 * profile to preferences, registers a JPush alias and opens MainActivity.
 */
package com.obtevel.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.beans.LoginBean;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.jpush.ExampleUtil;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.ui.MainActivity;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.FileUtils;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.ScreenUtils;
import com.obtevel.app.utils.StringUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;

/**
 * Handles every click on the screen itself through onClick; the popup options use their own
 * listeners.
 */
public class LoginNewActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_tel, et_pwd;
	private TextView tv_switch;

	// 注册、忘记
	private TextView regist, forget;// 注册、忘记密码
	// 登录
	private Button login;// 登录
	private ImageView img_wx, img_qq, img_wb;// 微信QQ微博登录
	/**
	 * Written by the doTask of both RespLogin and WXLogin and read back in their updateUI, so the
	 * login response passes between the two steps through this field rather than a return value.
	 */
	LoginBean bean;// 登录类
	RespMsg respMsg;
	Context mContext;// 上下文
	// 夜间模式
	RelativeLayout loginnew;
	LinearLayout linll;
	TextView tvtel, tvpaw;
	View view1, view2, view3;// 分割线
	private String imgurl;// 微信头像
	private String nickname;// 微信昵称
	/**
	 * Shared Umeng service used for WeChat OAuth, for fetching the profile and for SSO callbacks
	 * in onActivityResult; the descriptor string picks the service instance.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");

	/**
	 * Stays null until progressHandler first handles a message; after that the same Dialog is
	 * reused. Success and failure paths only dismiss it when it is non-null and showing.
	 */
	Dialog dialog = null;
	// shows the progress dialog whenever a message arrives
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is built only once, but its content view is set and it is shown again on
			// every message.
			if (dialog == null) {
				dialog = new Dialog(LoginNewActivity.this,
						R.style.new_circle_progress);
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.layout_progressbar);
			dialog.show();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login_new);
		mContext = this;
		setTitle("登录");
		initView();
	}

	private void initView() {
		et_tel = (EditText) findViewById(R.id.login_new_tel);
		et_pwd = (EditText) findViewById(R.id.login_new_pwd);
		tv_switch = (TextView) findViewById(R.id.login_new_pop);
		regist = (TextView) findViewById(R.id.login_new_regist);
		forget = (TextView) findViewById(R.id.login_new_forget);
		login = (Button) findViewById(R.id.login_new_btn);
		img_wx = (ImageView) findViewById(R.id.login_img_wx);
		img_qq = (ImageView) findViewById(R.id.login_img_qq);
		img_wb = (ImageView) findViewById(R.id.login_img_wb);
		// 设置监听
		tv_switch.setOnClickListener(this);
		regist.setOnClickListener(this);
		forget.setOnClickListener(this);
		login.setOnClickListener(this);
		img_wx.setOnClickListener(this);
		img_qq.setOnClickListener(this);
		img_wb.setOnClickListener(this);

		// Only when the saved mode equals "night" are the extra views looked up and recoloured;
		// otherwise the layout defaults remain and loginnew, linll, tvtel, tvpaw and view1 to
		// view3 stay null.
		if (PreferenceHelper.SavaModel(mContext).equals("night")) {
			TextView tv1 = (TextView) findViewById(R.id.loginnew_tv1);
			TextView tvwx = (TextView) findViewById(R.id.loginnew_wx);
			TextView tvqq = (TextView) findViewById(R.id.loginnew_qq);
			TextView tvwb = (TextView) findViewById(R.id.loginnew_wb);
			loginnew = (RelativeLayout) findViewById(R.id.activityloginnew);
			linll = (LinearLayout) findViewById(R.id.login_new_ll);
			tvtel = (TextView) findViewById(R.id.login_new_tvtel);
			tvpaw = (TextView) findViewById(R.id.login_new_tvpaw);
			view1 = findViewById(R.id.loginnew_view1);
			view2 = findViewById(R.id.loginnew_view2);
			view3 = findViewById(R.id.loginnew_view3);

			loginnew.setBackgroundColor(getResources().getColor(R.color.black2b));
			linll.setBackgroundResource(R.drawable.resi_input);
			view1.setBackgroundColor(getResources().getColor(R.color.black49));
			view2.setBackgroundColor(getResources().getColor(R.color.black49));
			view3.setBackgroundColor(getResources().getColor(R.color.black49));
			tvtel.setTextColor(getResources().getColor(R.color.blackae));
			tvpaw.setTextColor(getResources().getColor(R.color.blackae));
			et_pwd.setTextColor(getResources().getColor(R.color.blackae));
			et_tel.setTextColor(getResources().getColor(R.color.blackae));
			tv1.setTextColor(getResources().getColor(R.color.blacka9));
			tvwx.setTextColor(getResources().getColor(R.color.whitea2));
			tvqq.setTextColor(getResources().getColor(R.color.whitea2));
			tvwb.setTextColor(getResources().getColor(R.color.whitea2));
			img_qq.setImageResource(R.drawable.img_qq_night);
			img_wx.setImageResource(R.drawable.img_wx_night);
			img_wb.setImageResource(R.drawable.img_wb_night);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_new_pop:
			showPop();
			break;
		case R.id.login_new_btn:
			// Checks run in order: empty phone, phone format, empty password, then password
			// length. The first failure shows its toast and stops the click.
			String tel=et_tel.getText().toString();
			String pwd=et_pwd.getText().toString();
			if(StringUtils.isEmptyOrNull(tel)){
				ActivityUtil.showToast(mContext, "请输入手机号");
				return;
			}
			if(!StringUtils.isPhone(tel)){
				ActivityUtil.showToast(mContext, "手机号格式不正确");
				return;
			}
			if(StringUtils.isEmptyOrNull(pwd)){
				ActivityUtil.showToast(mContext, "请输入密码");
				return;
			}
			// isLength returning true means the password is rejected, with a prompt asking for a
			// 6-digit password.
			if(StringUtils.isLength(pwd)){
				ActivityUtil.showToast(mContext, "请输入6位密码");
				return;
			}
			// The request starts only when isFastClick reports the tap was not a rapid repeat.
			// Before it starts, the saved login type and token are cleared, so a previous WeChat
			// login type does not carry over.
			if(!StringUtils.isFastClick()){
				PreferenceHelper.SavaLogintype(mContext, "");
				PreferenceHelper.saveToken(mContext, "");
				// The password is Base64-encoded here, and RespLogin later stores this encoded
				// form through saveUserName, not the typed text.
				new RespLogin(mContext, tel, ScreenUtils.encryptBASE64(pwd))
						.execute();
			}
			break;
		case R.id.login_new_regist:
			Intent intent=new Intent();
			intent.setClass(this, RegisteNewInputActivity.class);
			startActivity(intent);
			break;
		case R.id.login_new_forget:
			Intent intent2=new Intent();
			intent2.setClass(this, ForgetNewActivity.class);
			intent2.putExtra("type", "0");
			startActivity(intent2);
			break;

		// The WeChat path starts only if the WeChat package is installed. It first fetches the app
		// secret through GetSecret, whose updateUI continues the chain. The QQ and Weibo icons
		// have listeners but reach the default branch and do nothing.
		case R.id.login_img_wx:
			if (isWeixinAvilible(getApplicationContext())) {
				new GetSecret(this, "YOUR_WECHAT_APP_ID").execute();
			} else {
				ActivityUtil.showToast(mContext, "请安装微信客户端");
			}
			break;
		default:
			break;
		}
	}
	
	
	private PopupWindow popupWindow = null;
	private TextView daOption;
	private TextView weiOption;

	// drop-down for choosing the trading type
	private void showPop() {
		// A new view and PopupWindow are built on every call. The popup's width matches tv_switch,
		// and the final true makes the popup focusable.
		View view = LayoutInflater.from(this).inflate(R.layout.pop_login_new, null);
		daOption=(TextView) view.findViewById(R.id.pop_login_da);
		weiOption=(TextView) view.findViewById(R.id.pop_login_wei);
		popupWindow = new PopupWindow(view, tv_switch.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAsDropDown(tv_switch);
		// Picking an option writes its label into tv_switch and closes the popup.
		daOption.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				tv_switch.setText("大宗商品交易");
				popupWindow.dismiss();
			}
		});
		weiOption.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				tv_switch.setText("微盘商品交易");
				popupWindow.dismiss();
			}
		});
		
		// A touch on the popup's root view closes it and drops the reference. Returning false
		// leaves the event unconsumed, so normal touch handling continues.
		view.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            if (popupWindow !=null && popupWindow.isShowing()) {
	            	popupWindow.dismiss();
	            	popupWindow =null;
	            }            
	            return false;
	        }
	    });
	}
	
	/**
	 * Message code that mHandler turns into a JPush alias registration.
	 */
	private static final int MSG_SET_ALIAS = 1001;

	/**
	 * Reads the uid that the login tasks save just before calling this, so it must run after
	 * SavaUid. An empty uid, or one that ExampleUtil rejects, registers nothing.
	 */
	private void setAlias() {
		String savaUID = PreferenceHelper.getUid(mContext);
		Log.e("TAG---savaUID", savaUID + "---");
		if (TextUtils.isEmpty(savaUID)) {
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(savaUID)) {
			return;
		}
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, savaUID));
	}

	/**
	 * Result of the JPush alias call. Code 0 only logs. Code 6002 re-posts the same alias after a
	 * delay when a network is connected. Any other code only builds a log string.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> arg2) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.e("TAG----tag", arg2 + "---" + alias + "--");
				Log.i("", logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i("", logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				} else {
					Log.i("", "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
			}
		}

	};

	/**
	 * Created on the thread that builds the activity. It handles MSG_SET_ALIAS by sending msg.obj
	 * as the alias with no tags; the retry in mAliasCallback returns here as well.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d("LoginActivity", "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			default:
				Log.i("LoginActivity", "Unhandled msg - " + msg.what);
			}
		}
	};

	private void configPlatforms() {
		addWXPlatform();
	}

	String appsecret;

	/**
	 * Registers the WeChat handler with whatever appsecret holds at call time. GetSecret's
	 * updateUI performs the same registration after it fills that field.
	 */
	private void addWXPlatform() {
		UMWXHandler wxHandler = new UMWXHandler(LoginNewActivity.this,
				"YOUR_WECHAT_APP_ID", appsecret);
		wxHandler.setRefreshTokenAvailable(true);
		wxHandler.addToSocialSDK();
	}

	// share code stored on external storage
	String strcode = FileUtils.readTxtToFile(Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/" + "zhwp", "/temp.log");

	/**
	 * Response of GetSecret: written in doTask and read in updateUI.
	 */
	RespMsg secretBean;

	/**
	 * First link of the WeChat chain. doTask asks the server for the secret that matches appid,
	 * and updateUI uses it to register WeChat with Umeng before starting OAuth.
	 */
	class GetSecret extends HandlerHelp {
		String appid;

		public GetSecret(Context context, String appid) {
			super(context);
			this.appid = appid;
		}

		@Override
		public void updateUI() {
			if (secretBean != null) {
				// Result code "0" means getMsg carries the secret. Any other code closes the
				// dialog and shows the server's message. A null response does nothing here.
				if (secretBean.getResultCode().equals("0")) {
					appsecret = secretBean.getMsg();
					Log.e("appsecret", "appsecret=***");
					UMWXHandler wxHandler = new UMWXHandler(
							LoginNewActivity.this, "YOUR_WECHAT_APP_ID",
							appsecret);
					wxHandler.setRefreshTokenAvailable(true);
					wxHandler.addToSocialSDK();
					login(SHARE_MEDIA.WEIXIN);

				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();}
					ActivityUtil.showToast(LoginNewActivity.this, secretBean.getMsg());
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// Calling run() executes the Runnable directly on the current thread, so the progress
			// message is queued to progressHandler before the request below starts.
			new Thread(new Runnable() {
				public void run() {
					Message m = new Message();
					m.what = 1;
					progressHandler.sendMessage(m);
				}
			}).run();
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("appId", appid));
			RequestEntity entity = new RequestEntity();
			entity.setContext(LoginNewActivity.this);
			entity.setList(list);
			entity.setEntity(RespMsg.class);
			entity.setType(2);
			entity.setUrl("https://trade.example/trade_app/appClient/getSecret");
			secretBean = (RespMsg) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
		}
	}

	/**
	 * Starts Umeng OAuth for the platform. Only a completed result with a non-empty uid moves on
	 * to getUserInfo with its access_token. An empty uid, an error or a cancel each close the
	 * dialog and show a toast; onStart only logs.
	 */
	private void login(SHARE_MEDIA platform) {
		mController.doOauthVerify(LoginNewActivity.this, platform,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						String uid = value.getString("uid");
						String access_token = value.getString("access_token");
						if (!TextUtils.isEmpty(uid)) {
							Log.e("TAG----", "---" + value.toString());
							getUserInfo(platform, access_token);
						} else {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();}
							Toast.makeText(LoginNewActivity.this, "授权失败...",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();}
						Toast.makeText(LoginNewActivity.this, "授权失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();}
						Toast.makeText(LoginNewActivity.this, "授权取消",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onStart(SHARE_MEDIA platform) {
						Log.e("TAG---", "-----授权开始");
					}
				});
	}

	/**
	 * Fetches the profile for the authorised account. The nickname and headimgurl are kept in
	 * fields so that WXLogin can save them on success, and the openid goes with the token into the
	 * WXLogin request. A null info map ends the flow with a toast.
	 */
	private void getUserInfo(SHARE_MEDIA platform, final String accesstoken) {
		mController.getPlatformInfo(LoginNewActivity.this, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						if (info != null) {
							Log.e("TAG---", "INFO" + info.toString());
							nickname = info.get("nickname").toString();
							imgurl = info.get("headimgurl").toString();
							new WXLogin(LoginNewActivity.this, accesstoken,
									info.get("openid").toString()).execute();

						} else {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();}
							Toast.makeText(LoginNewActivity.this, "授权失败...",
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/**
	 * Forwards the activity result to the SSO handler that mController looks up by resultCode, so
	 * an authorization that returns through this activity can complete. A null handler means
	 * nothing is forwarded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				resultCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Both input fields are cleared every time the screen comes back to the foreground, including
	 * after returning from registration or password reset.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		et_tel.setText("");
		et_pwd.setText("");
	}

	/**
	 * Walks the whole list of installed packages and returns true at the first name equal to the
	 * WeChat package; a null list or no match gives false.
	 */
	public static boolean isWeixinAvilible(Context context) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				if (pinfo.get(i).packageName.equals("com.tencent.mm")) // 判断pinfo.get(i).packageName是否等于com.tencent.mm
					return true;
			}
		}
		return false;
	}

	/**
	 * Last link of the WeChat chain: sends the OAuth access token, the openid and the share code,
	 * and on success stores the session.
	 */
	class WXLogin extends HandlerHelp {
		String accesstoken;
		String openid;
		String state;

		public WXLogin(Context context, String accesstoken, String openid) {
			super(context);
			this.accesstoken = accesstoken;
			this.openid = openid;
		}

		@Override
		public void updateUI() {
			// 取消进度条
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();}
			// On result code "0", the uid is saved before setAlias because setAlias reads it back
			// from preferences. The nickname and avatar come from the WeChat profile, not the
			// server, and the login type is marked "weixin". A null response gives no toast here,
			// unlike RespLogin.
			if (bean != null) {
				if (bean.getResultCode().equals("0")) {
					Log.e("TAG---UIDUIDWX", bean.getUid() + " -- ");
					PreferenceHelper.SavaAppsecret(mContext, appsecret);
					PreferenceHelper.SavaUid(mContext, bean.getUid());
					setAlias();
					PreferenceHelper.saveNickName(LoginNewActivity.this,
							nickname);
					PreferenceHelper.saveUserImg(LoginNewActivity.this, imgurl);
					PreferenceHelper.SavaLogintype(mContext, "weixin");
					Intent intent = new Intent(LoginNewActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
					ActivityUtil.showToast(LoginNewActivity.this, "成功");
				} else {
					ActivityUtil.showToast(LoginNewActivity.this, bean.getMsg());
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("access_token", accesstoken));
			list.add(getValue("openid", openid));
			// The share code read from external storage is sent under the name state.
			list.add(getValue("state", strcode));
			RequestEntity entity = new RequestEntity();
			entity.setContext(LoginNewActivity.this);
			entity.setList(list);
			entity.setEntity(LoginBean.class);
			entity.setType(2);
			entity.setUrl("http://trade.example/trade_app/appClient/wxAppLogin");
			bean = (LoginBean) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
		}
	}

	/**
	 * Password login request. doTask fills bean and updateUI acts on it; the dialog shown at the
	 * start of doTask is closed when updateUI begins.
	 */
	class RespLogin extends HandlerHelp {
		String tel, pwd;

		public RespLogin(Context context, String tel, String pwd) {
			super(context);
			this.tel = tel;
			this.pwd = pwd;
		}

		@Override
		public void updateUI() {
			//取消进度条
			dialog.dismiss();
			// A null response is reported as a server timeout. A non-"0" result code shows the
			// server's own message.
			if (bean != null) {
				if (bean.getResultCode().equals("0")) {
					Log.e("TAG---UID", bean.getUid() + "---");
					// The uid is stored first because setAlias reads it back. The phone number and
					// the Base64-encoded password are kept together, along with the server's
					// nickname and avatar URL.
					PreferenceHelper.SavaUid(mContext, bean.getUid());
					PreferenceHelper.saveUserName(mContext, tel, pwd);
					PreferenceHelper.saveNickName(mContext, bean.getNickname());
					PreferenceHelper.saveUserImg(mContext,
							bean.getHeadPortraitUrl());
					ActivityUtil.showToast(mContext, bean.getMsg());
					setAlias();
					Intent mIntent = new Intent();
					mIntent.setClass(LoginNewActivity.this, MainActivity.class);
					startActivity(mIntent);
					finish();
				} else {
					ActivityUtil.showToast(mContext, bean.getMsg());
				}
			} else {
				ActivityUtil.showToast(mContext, "亲！服务器连接超时，请稍后访问");
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// Same synchronous run() as in GetSecret: the progress message is queued before the
			// request is sent.
			new Thread(new Runnable() {
				public void run() {
					Message m = new Message();
					m.what = 1;
					progressHandler.sendMessage(m);
				}
			}).run();// 在请求之前排队，updateUI 关闭时对话框已显示
			Log.e("tag-----loginnew", "--------loginnew");
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("mobile", tel)); // 手机号码
			list.add(getValue("dealPwd", pwd)); // 交易密码
			// The timestamp comes from StringUtils.setDateTime at the moment the request is built.
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("shareCode", strcode));
			list.add(getValue("intoType", "1"));
			RequestEntity entity = new RequestEntity();
			entity.setContext(mContext);
			entity.setList(list);
			entity.setType(2);
			entity.setEntity(LoginBean.class);
			entity.setUrl("https://trade.example/trade_app/h5/login");
			// The logged URL rebuilds the query by hand with the password masked. It calls
			// setDateTime again, so its ts is a separate value.
			Log.e("url", "https://trade.example/trade_app/h5/login?mobile="
					+ tel + "&dealPwd=***" + "&ts="
					+ StringUtils.setDateTime() + "&shareCode=" + strcode
					+ "&intoType=1");
			bean = (LoginBean) BaseService.getData(entity);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
		}
	}

}
