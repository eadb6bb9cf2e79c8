/*
 * Runs the identity-verification and account-opening screen: it collects name, ID number, bank,
 * city, card number, phone and SMS code, and, unless the "type" extra is "0", two cropped ID-card
 * photos. The finish button validates through checkInput and then takes one of two paths. With
 * type "0" it sends IdentityUerInfo straight away. Otherwise it uploads both photos first, and
 * resultHandler message 1 sends IdentityUerInfo with the URLs the server returns. The fields
 * dialog, respMsg, province/city, bank_code, imageUri and url_1/url_2 are shared between the click
 * handlers, the activity-result chain, the handler and the request task. The progress dialog must
 * be shown by message 0 before updateUI dismisses it.
 */
package com.obtevel.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.adapters.ChoiceBankNameAdapter;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.bean.BankName;
import com.obtevel.app.beans.KaiHuBean;
import com.obtevel.app.beans.UpLoadRes;
import com.obtevel.app.https.GetBankSMS;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.ui.BaseWebActivity;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.BankAndAddress;
import com.obtevel.app.utils.ImageUploadUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.widget.ArrayWheelAdapter;
import com.obtevel.app.widget.OnWheelChangedListener;
import com.obtevel.app.widget.OnWheelScrollListener;
import com.obtevel.app.widget.SelectPicPopupWindow;
import com.obtevel.app.widget.WheelView;
import com.google.gson.Gson;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The "type" and "state" extras read in onCreate decide the title, which fields are prefilled,
 * locked or hidden, whether the photo row shows, and which request path the finish button takes.
 */
public class BindCardShimActivity extends BaseActivity implements OnClickListener{
	private LinearLayout ll_shiming_id_card,ll_shiming_bank,ll_shiming_loc,ll_shiming_tel;
	private View sm_view2,sm_view3,sm_view4,sm_view6;
	private ImageView img_1,img_2;
	private LinearLayout ll_img;
	private TextView tv_bank,tv_loc,tv_xieyi;
	private EditText et_name,et_idcard,et_bankcard,et_tel,et_yzm;
	private Button btn_yzm,btn_finish;
	private CheckBox cb_xieyi;
	/**
	 * Sixty-second countdown for the SMS button, started on each code request and cancelled in
	 * onDestroy.
	 */
	private TimeCount time;
	ChoiceBankNameAdapter adapter;
	private PopupWindow popupWindow;
	LinearLayout poprel;
	GridView gridView;
	RelativeLayout rl;
	TextView textname;
	Context mContext;
	/**
	 * Name of the camera's temporary file under the public DCIM folder; the camera writes it and
	 * DetectionFile reads it back for cropping.
	 */
	private static final String IMAGE_FILE_NAME = "image.jpg";
	/**
	 * Computed once when the class loads; creatFile, url_1 and url_2 all build their paths from
	 * this folder, so the crop output and the uploaded file are the same file.
	 */
	private static final String IMAGE_FILE = Environment.getExternalStorageDirectory().getPath()+"/account_gcy/";
	/**
	 * The request codes come in one triple per photo slot (gallery, camera, crop), and
	 * onActivityResult tells the slots apart only by these values, so each value must stay
	 * distinct.
	 */
	private final static int IMAGE_REQUEST_CODE1 = 100;
    private final static int CAMERA_REQUEST_CODE1 = 101;
    private final static int RESULT_REQUEST_CODE1 = 1081;
    private final static int IMAGE_REQUEST_CODE2 = 110;
    private final static int CAMERA_REQUEST_CODE2 = 111;
    private final static int RESULT_REQUEST_CODE2 = 1181;
    SelectPicPopupWindow menuWindow;
    /**
     * Crop destination for the slot being edited, set when img_1 or img_2 is tapped and read again
     * by startPhotoZoom and getImageToView.
     */
    Uri imageUri;
    /**
     * Local paths of the cropped front and back photos, set only after a crop returns data; the
     * finish button requires both before uploading.
     */
    private String url_1,url_2;
    KaiHuBean respMsg;

    /**
     * Province and city come from the wheel picker, but bankProvince and bankCity come from the
     * intent and override them at submit when both are present.
     */
    String province,city,bankProvince,bankCity,bankCard,bankName,bankMobile,idCard,userName,bank_code;
    String type,img_type,state;
    /**
     * Holds the two local photo paths in front-then-back order for the upload call.
     */
    ArrayList<String> listUrl;
    /**
     * Progress dialog created lazily by resultHandler message 0 and reused afterwards; updateUI
     * and the failure branches dismiss it.
     */
    private Dialog dialog;
    Dialog dialog_sm,dialoghongbao;
    TextView sm_text,sm_cancel,sm_rz;

	/**
	 * Both extras are read before initView because initView branches on them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_card_shim);
		mContext = this;
		setTitle("实名认证");
		type = getIntent().getStringExtra("type");
		state = getIntent().getStringExtra("state");
		initView();
	}		

	/**
	 * Binds the views, then applies the mode-specific prefill before wiring listeners. The intent
	 * must carry "type", and when type is "1" it must also carry "state".
	 */
	private void initView() {
		ll_shiming_id_card = (LinearLayout) findViewById(R.id.ll_shiming_id_card);
		ll_shiming_bank = (LinearLayout) findViewById(R.id.ll_shiming_bank);
		ll_shiming_loc = (LinearLayout) findViewById(R.id.ll_shiming_loc);
		ll_shiming_tel = (LinearLayout) findViewById(R.id.ll_shiming_tel);
		sm_view2 = findViewById(R.id.sm_view2);
		sm_view3 = findViewById(R.id.sm_view3);
		sm_view4 = findViewById(R.id.sm_view4);
		sm_view6 = findViewById(R.id.sm_view6);
		et_name=(EditText) findViewById(R.id.shiming_name);
		et_idcard=(EditText) findViewById(R.id.shiming_id_card);
		tv_bank=(TextView) findViewById(R.id.shiming_bank);
		tv_loc=(TextView) findViewById(R.id.shiming_loc);
		et_bankcard=(EditText) findViewById(R.id.shiming_bank_idcard);
		et_tel=(EditText) findViewById(R.id.shiming_tel);
		et_yzm=(EditText) findViewById(R.id.shiming_yzm);
		img_1 = (ImageView) findViewById(R.id.shiming_img_1);
		img_2=(ImageView) findViewById(R.id.shiming_img_2);
		ll_img=(LinearLayout) findViewById(R.id.shiming_img_ll);
		cb_xieyi=(CheckBox) findViewById(R.id.shiming_cb_xieyi);
		tv_xieyi=(TextView) findViewById(R.id.tv_xieyi);
		// Type "1" is the account-opening mode and retitles the screen; state "0" and state "1"
		// prefill the form differently.
		if(type.equals("1")){
			if (state.equals("0")) {
				userName = getIntent().getStringExtra("name");
				idCard=getIntent().getStringExtra("idcard");
				bankCard=getIntent().getStringExtra("bankCard");
				bankName=getIntent().getStringExtra("bankName");
				bankMobile=getIntent().getStringExtra("bankMobile");
				bankProvince=getIntent().getStringExtra("bankProvince");
				bankCity=getIntent().getStringExtra("bankCity");
				bank_code=getIntent().getStringExtra("bankCode");

				// Name and ID are locked only when both arrived in the intent, so a partial
				// prefill stays editable.
				if (!TextUtils.isEmpty(userName)&&!TextUtils.isEmpty(idCard)) {
				    et_name.setFocusable(false);
				    et_idcard.setFocusable(false);
					et_name.setText(userName);
					et_idcard.setText(idCard);
					et_bankcard.setText(bankCard);
					tv_bank.setText(bankName);
					tv_loc.setText(bankProvince+"\t"+bankCity);
					et_tel.setText(bankMobile);
				}
			}else if (state.equals("1")) {
				userName = getIntent().getStringExtra("name");
				idCard=getIntent().getStringExtra("idcard");
				bankCard=getIntent().getStringExtra("bankCard");
				bankName=getIntent().getStringExtra("bankName");
				bankMobile=getIntent().getStringExtra("bankMobile");
				bankProvince=getIntent().getStringExtra("bankProvince");
				bankCity=getIntent().getStringExtra("bankCity");
				bank_code=getIntent().getStringExtra("bankCode");
				// State "1" locks name and card and hides the ID, bank, city and phone rows with
				// their dividers, leaving only the remaining inputs visible.
				if (!TextUtils.isEmpty(userName)&&!TextUtils.isEmpty(bankCard)) {
					et_name.setFocusable(false);
					et_bankcard.setFocusable(false);
					et_name.setText(userName);
					String tempBankCard=bankCard;
					// Keeps the first and last four digits and replaces the middle with a fixed
					// eight asterisks, for example 6222021234567890123 becomes 6222********0123.
					// The real number stays in bankCard, which the submit path uses for this
					// state.
					tempBankCard=tempBankCard.replaceAll("(\\d{4})\\d+(\\d{4})$", "$1********$2");
					et_bankcard.setText(tempBankCard);
					et_idcard.setText(idCard);
					tv_bank.setText(bankName);
					tv_loc.setText(bankProvince+"\t"+bankCity);
					et_tel.setText(bankMobile);
					ll_shiming_id_card.setVisibility(View.GONE);
					ll_shiming_bank.setVisibility(View.GONE);
					ll_shiming_loc.setVisibility(View.GONE);
					ll_shiming_tel.setVisibility(View.GONE);
					sm_view2.setVisibility(View.GONE);
					sm_view3.setVisibility(View.GONE);
					sm_view4.setVisibility(View.GONE);
					sm_view6.setVisibility(View.GONE);
				}
			}
			setTitle("开户");
		}
		btn_yzm =(Button) findViewById(R.id.shiming_btn_yzm);
		btn_finish=(Button) findViewById(R.id.shiming_btn_finish);
		btn_yzm.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		img_1.setOnClickListener(this);
		img_2.setOnClickListener(this);
		tv_bank.setOnClickListener(this);
		tv_loc.setOnClickListener(this);
		tv_xieyi.setOnClickListener(this);
		// Night mode recolours the form; initModel needs the view fields and buttons bound above.
		if (PreferenceHelper.SavaModel(this).equals("night")) {
			initModel();
		}
		// A tick every 1000 ms over 60000 ms gives a once-a-second countdown on the SMS button.
		time = new TimeCount(60000, 1000);
		// The photo row is hidden only for type "0", which submits without images.
		if (type.equals("0")) {
			ll_img.setVisibility(View.GONE);
		}else {
			ll_img.setVisibility(View.VISIBLE);
		}
	}	
	/**
	 * Dispatches every click registered in initView; the finish case holds the submit logic.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shiming_bank:
			showbankname();
			break;
		case R.id.shiming_loc:
			// The picker receives the province array and the matching city table, in which row i
			// lists the cities of province i.
			showSelectDialog(mContext, BankAndAddress.getproice(), BankAndAddress.getcity());
			hideKeyBoard();
			break;
		case R.id.shiming_btn_yzm:
			// The countdown starts and the SMS request is sent only when the phone field is not
			// empty; the format is checked later, by checkInput.
			if(StringUtils.isEmptyOrNull(et_tel.getText().toString())){
				ActivityUtil.showToast(mContext, "请输入手机号码");
			}else{
				time.start();
				new GetBankSMS(mContext,et_tel.getText().toString().trim(),PreferenceHelper.getUid(mContext)).execute();
			}
			break;
		case R.id.shiming_img_1:
			hideKeyBoard();
			img_type="0";
			// Each photo slot crops into its own file, img1.jpg or img2.jpg, and imageUri records
			// which slot the coming activity results belong to.
			final File img1File = creatFile("img1.jpg");
			imageUri= Uri.fromFile(img1File);
			//实例化SelectPicPopupWindow
			menuWindow = new SelectPicPopupWindow(this, itemsOnClickCut1);
			//显示窗口
			menuWindow.showAtLocation((View) this.findViewById(R.id.pop_layouts),
					Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
		break;
		
		case R.id.shiming_img_2:
			hideKeyBoard();
			img_type="1";
			final File img2File = creatFile("img2.jpg");
			imageUri= Uri.fromFile(img2File);
			//实例化SelectPicPopupWindow
			menuWindow = new SelectPicPopupWindow(this, itemsOnClickCut2);
			//显示窗口
			menuWindow.showAtLocation((View) this.findViewById(R.id.pop_layouts),
					Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
			break;
		// Opens the agreement page in the in-app web view with an empty title.
		case R.id.tv_xieyi:
				Intent intent = new Intent(BindCardShimActivity.this,BaseWebActivity.class);
				intent.putExtra("title", "");
				intent.putExtra("url","https://my.orangebank.com.cn/orgLogin/dzht/grhyfwxy.html");
				startActivity(intent);	
			break;
		// Values are read before validation; bankid follows the same source rule as resultHandler
		// case 1.
		case R.id.shiming_btn_finish:
			final String name = et_name.getText().toString().trim();
			final String certno = et_idcard.getText().toString().trim();
			String bankid;
			// Only type "1" with a state other than "0" uses the unmasked bankCard, because the
			// visible field then holds the masked form.
			if (type.equals("1")) {
				if (state.equals("0")) {
					bankid = et_bankcard.getText().toString();
				}else {
					bankid = bankCard;
				}
			}else {
				bankid = et_bankcard.getText().toString();
			}
			final String branch = tv_bank.getText().toString().trim();
			final String tel = et_tel.getText().toString().trim();
			final String otpcode = et_yzm.getText().toString().trim();
			// checkInput returns an empty message when every check passes.
			if(StringUtils.isEmptyOrNull(checkInput())){
				// Intent-supplied bank location wins over anything chosen on the wheel.
				if (!StringUtils.isEmptyOrNull(bankProvince)&&!StringUtils.isEmptyOrNull(bankCity)) {
					province=bankProvince;
					city=bankCity;
				}
				if(StringUtils.isEmptyOrNull(province)){
					ActivityUtil.showToast(mContext, "请选择省市");
				}else{
					// Type "0" sends placeholder "0" values for both photo URLs and needs no
					// upload.
					if(type.equals("0")){
						new IdentityUerInfo(mContext, name, province, city, certno, bankid, branch, tel, bank_code, otpcode, "0", "0").execute();
						Log.d("branch", "branch="+branch);
						Log.d("bank_code", "bank_code="+bank_code);
					}else{
						// url_1 and url_2 are set only after a crop returns data, so these checks
						// confirm that both photos were taken and cropped.
						if(StringUtils.isEmptyOrNull(url_1)){
							ActivityUtil.showToast(mContext, "身份证正面不能为空！");
						}else if(StringUtils.isEmptyOrNull(url_2)){
							ActivityUtil.showToast(mContext, "身份证反面不能为空！");
						}else{
							listUrl = new ArrayList<String>();
							listUrl.add(url_1);
							listUrl.add(url_2);
							// Because run() is called rather than start(), the Runnable runs on
							// the current thread, so message 0, which shows the progress dialog,
							// is queued before the upload starts.
							new Thread(new Runnable() {
								@Override
								public void run() {
									Message message = new Message();
									message.what = 0;
									resultHandler.sendMessage(message);
								}
							}).run();// 在上传之前排队

							// The result comes back only through resultHandler: message 1 carries
							// the parsed upload result, 2 a failure text and 3 an HTML response,
							// and each non-success path dismisses the dialog.
							ImageUploadUtil.uplaodImages("https://server.example/chsea_app/appClient/upLoad", PreferenceHelper.getUid(BindCardShimActivity.this), listUrl,new ImageUploadUtil.CallBack() {
									@Override
									public void uploadSuccess(String response) {
										Log.e("response",response);
										// A response containing "<html>" is treated as an error
										// page and is not parsed as JSON.
										if(response.contains("<html>")){
											resultHandler.sendEmptyMessage(3);
										}else{
											Gson gson = new Gson();
											UpLoadRes loadRes = gson.fromJson(response, UpLoadRes.class);
											Message message = new Message();
											message.obj = loadRes;
											message.what = 1;
											resultHandler.sendMessage(message);
										}
									}

									@Override
									public void uploadFailed(String msg) {
										dialog.dismiss();
										if(msg.contains("<html>")){
											resultHandler.sendEmptyMessage(3);
										}else{
											Message message = new Message();
											message.obj = msg;
											message.what = 2;
											resultHandler.sendMessage(message);
										}
									}
								});
						}
					}
				}
			}else{
				ActivityUtil.showToast(mContext, checkInput());
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Checks run in a fixed order and only the first failure's message is returned, for example an
	 * empty name hides every later error.
	 */
	private String checkInput(){
		String msg="";
		if(StringUtils.isEmptyOrNull(et_name.getText().toString().trim())){
			msg="请输入姓名";
		}else if(StringUtils.isEmptyOrNull(et_idcard.getText().toString().trim())){
			msg="请输入身份证号";
		}else if(!StringUtils.IsIdCard(et_idcard.getText().toString().trim())){
			msg = "请输入正确的身份证号";
        }else if(StringUtils.isEmptyOrNull(tv_bank.getText().toString().trim())){
			msg="请选择银行";
		}else if(StringUtils.isEmptyOrNull(tv_loc.getText().toString().trim())){
			msg="请选择开户城市";
		}else if(StringUtils.isEmptyOrNull(et_bankcard.getText().toString().trim())){
			msg="请输入银行卡号";
		}else if(et_bankcard.getText().toString().length()<16||et_bankcard.getText().toString().length()>19){
			msg="请输入16-19位银行卡号";
		}else if(StringUtils.isEmptyOrNull(et_tel.getText().toString().trim())){
			msg="请输入手机号码";
		}else if(!StringUtils.isPhone(et_tel.getText().toString().trim())){
			msg="请输入正确的手机号";
		}
		return msg;
	}	
	/**
	 * The two wheels must stay aligned, so right[i] must hold the cities of left[i].
	 */
	private void showSelectDialog(Context context, String[] left,
						String[][] right) {
		
		//获取省市选择布局的视图
		View view = LayoutInflater.from(mContext).inflate(R.layout.choicebank_pop_address, null);
		popupWindow=new PopupWindow( view,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		//设置窗口显示的位置
		popupWindow.showAtLocation(tv_loc, Gravity.BOTTOM, 0, 0);
		final WheelView wheelLeft = (WheelView) view.findViewById(R.id.choicebank_pop1);
		wheelLeft.setVisibleItems(5);
		wheelLeft.setCyclic(false);
		wheelLeft.setAdapter(new ArrayWheelAdapter<String>(left));
    
		final WheelView wheelRight = (WheelView) view.findViewById(R.id.choicebank_pop2);
		wheelRight.setVisibleItems(5);
		wheelRight.setCyclic(false);
		// The right wheel starts on the first province's cities, matching the left wheel's initial
		// position.
		wheelRight.setAdapter(new ArrayWheelAdapter<String>(right[0]));
		wheelLeft.addChangingListener(new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue,
						int newValue)
			{
				// Switching province swaps in that province's city list and centres it, for
				// example 11 cities gives item 11 / 2 = 5.
				wheelRight.setAdapter(new ArrayWheelAdapter<String>(right[newValue]));
				wheelRight.setCurrentItem(right[newValue].length / 2);
			}
		});
		wheelLeft.addScrollingListener(new OnWheelScrollListener()
		{
			@Override
			public void onScrollingStarted(WheelView wheel)
			{
			}
			@Override
			public void onScrollingFinished(WheelView wheel)
			{
			}
		});
		TextView ok = (TextView) view.findViewById(R.id.choicebank_pop_tv_ok);
		ok.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String loc;
				int leftPosition = wheelLeft.getCurrentItem();
				int rightposition=wheelRight.getCurrentItem();
				// Reads the names from BankAndAddress directly, the same arrays onClick passes in,
				// so the wheel indices map onto them. The tab separator matches the prefilled text
				// built in initView.
				loc =  BankAndAddress.getproice()[leftPosition]+"\t"+BankAndAddress.getcity()[leftPosition][rightposition];
				tv_loc.setText(loc);
				province = BankAndAddress.getproice()[leftPosition];
				city = BankAndAddress.getcity()[leftPosition][rightposition];
				popupWindow.dismiss();
				
			}
		});
		if (PreferenceHelper.SavaModel(this).equals("night")) {
			RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.popaddress_rel1);
			TextView tv1 = (TextView) view.findViewById(R.id.popaddress_tv1);
			View v1 = view.findViewById(R.id.popaddress_view1);
			rel.setBackgroundColor(getResources().getColor(R.color.black2b));
			v1.setBackgroundColor(getResources().getColor(R.color.black18));
			tv1.setTextColor(getResources().getColor(R.color.blackae));
			ok.setTextColor(getResources().getColor(R.color.redab3e));
		}
	}
	
	/**
	 * Shows a full-screen bank grid; tapping a bank stores both its display name and its code, and
	 * tapping the surrounding layout closes the popup.
	 */
	private void showbankname(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.choicebank_pop_bankname, null);
		popupWindow=new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//设置窗口显示的位置
		popupWindow.showAtLocation(tv_bank, Gravity.BOTTOM, 0, 0);
		rl =(RelativeLayout) view.findViewById(R.id.popbankrl);
		gridView = (GridView) view.findViewById(R.id.choicebankname_grid);
		textname = (TextView) view.findViewById(R.id.pop_title);
		poprel = (LinearLayout) view.findViewById(R.id.popbankname);
		// Partial alpha on the panel background lets the screen behind show through.
		poprel.getBackground().setAlpha(100);
		textname.setText("选择银行");
		if (PreferenceHelper.SavaModel(this).equals("night")) {
			RelativeLayout poprel1 = (RelativeLayout) view.findViewById(R.id.popbankname_rel1);
			View v1 = view.findViewById(R.id.popbankname_view1);
			poprel.setBackgroundColor(getResources().getColor(R.color.black2b));
			poprel1.setBackgroundColor(getResources().getColor(R.color.black2b));
			v1.setBackgroundColor(getResources().getColor(R.color.black18));
			textname.setTextColor(getResources().getColor(R.color.blackae));
			gridView.setBackgroundColor(getResources().getColor(R.color.black2b));
		}
		adapter = new ChoiceBankNameAdapter(mContext,BankAndAddress.getbank());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter and this lookup both index BankAndAddress.getbank(), so position
				// maps to the same bank. The code saved here is sent as branchcode.
				tv_bank.setText(((BankName) BankAndAddress.getbank().get(position)).getName());
				bank_code = ((BankName) BankAndAddress.getbank().get(position)).getCard();
				popupWindow.dismiss();
			}
		});
		rl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
			}
		});
	}
	
	/**
	 * Shown after a successful account opening. Confirm opens UpdateDealPwdActivity and closes
	 * this screen; cancel leads to the reward dialog.
	 */
	private void showPwdDialog(String title){
		dialog_sm = new Dialog(this, R.style.Theme_Light_Dialog1);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_pwd, null);
		sm_text=(TextView) view.findViewById(R.id.dialog_pwd_text);
		sm_cancel=(TextView) view.findViewById(R.id.dialog_pwd_cancle);
		sm_rz=(TextView) view.findViewById(R.id.dialog_pwd_ok);
		sm_text.setText(title);
		dialog_sm.setContentView(view);
		dialog_sm.show();
		sm_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog_sm.dismiss();
				showhonbaodialog();
			}
		});
		sm_rz.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(BindCardShimActivity.this,UpdateDealPwdActivity.class);
				intent.putExtra("isShow", "VISIBLE");
				startActivity(intent);
				finish();
			}
		});
	}
	/**
	 * Both the close icon and the body end this screen, and the body first opens MyKaquanActivity.
	 */
	private void showhonbaodialog(){
		dialoghongbao=new Dialog(this,R.style.hongbao_dialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_lingquhongbao, null);
		dialoghongbao.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ImageView img=(ImageView) view.findViewById(R.id.lingquhongbao_close);
		RelativeLayout rel=(RelativeLayout) view.findViewById(R.id.lingquhongbao_rel);
		dialoghongbao.setContentView(view);
		dialoghongbao.show();
		img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialoghongbao.dismiss();
				finish();
			}
		});
		rel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialoghongbao.dismiss();
				Intent intent = new Intent(getApplicationContext(), MyKaquanActivity.class);
				startActivity(intent);
				finish();
			}
		});
		dialoghongbao.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back finishes the activity and returns true so the dialog does not handle the
				// key again; other keys are left to the default handling.
				boolean flag = false;
				if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
					finish();
					dialoghongbao.dismiss();
					flag = true;
				
				}
				return flag;
			}
		});
	}
	/**
	 * Runs the pick or capture step, then the crop step, then the display step for each slot; a
	 * cancelled result stops the chain at that step.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED)
			switch (requestCode) {
			case IMAGE_REQUEST_CODE1:
				// A gallery pick returns the chosen image's URI, which is cropped into the slot's
				// imageUri.
				startPhotoZoom(data.getData(),maspectx,maspecty,moutputx,moutputy, RESULT_REQUEST_CODE1);
				break;
			case CAMERA_REQUEST_CODE1:
				// The camera returns no URI, so the DCIM file written by OpenCom is cropped
				// instead.
				DetectionFile(RESULT_REQUEST_CODE1);
				break;
			// The crop result is accepted only when the returned Intent is not null, and only then
			// is the slot's path recorded for upload.
			case RESULT_REQUEST_CODE1:
				if (data != null) {
					getImageToView(data,1,img_1);
					url_1 = IMAGE_FILE+"img1.jpg";
				}
				break;
			case IMAGE_REQUEST_CODE2:
				startPhotoZoom(data.getData(),maspectx,maspecty,moutputx,moutputy,RESULT_REQUEST_CODE2);
				break;
			case CAMERA_REQUEST_CODE2:
				DetectionFile(RESULT_REQUEST_CODE2);
				break;
			case RESULT_REQUEST_CODE2:
				if (data != null) {
					url_2 = IMAGE_FILE+"img2.jpg";
					getImageToView(data,1,img_2);
				}
				break;
			}

		}
	//隐藏键盘
	public void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(tv_loc.getWindowToken(), 0);
	}
		
		/**
		 * When storage is mounted, the camera writes to DCIM/image.jpg, the file DetectionFile
		 * crops afterwards.
		 */
		private void OpenCom(int Indicate) {
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断存储卡是否可以用，可用进行存储
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
            	File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            	File file = new File(path, IMAGE_FILE_NAME);
            	intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));               	
            }
            startActivityForResult(intentFromCapture, Indicate);
		}
		//打開系統相冊
		private void OpenAlbum(int Indicate) {		
			Intent intentFromGallery = new Intent();
			intentFromGallery.setType("image/*"); // 设置文件类型
	    	// Below KitKat the picker uses ACTION_GET_CONTENT, otherwise ACTION_PICK; both return
	    	// the image URI through data.getData().
	    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
	    		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);              	   		 
            	} else {
            	intentFromGallery.setAction(Intent.ACTION_PICK);               	       	 
            	}          	
			startActivityForResult(intentFromGallery, Indicate);
		}
		//判斷手機內存卡是否存在
		private void DetectionFile(int resultCode) {		
			// 判断存储卡是否可以用，可用进行存储
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				// Points the crop at the same DCIM file the camera was told to write, and passes
				// on the crop request code chosen by the caller.
				File path = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				File tempFile = new File(path, IMAGE_FILE_NAME);				
				startPhotoZoom(Uri.fromFile(tempFile),maspectx,maspecty,moutputx,moutputy,resultCode);
			} else {
				ActivityUtil.showToast(mContext, "未找到存储卡！");
			}

		}
		// 提取保存裁剪之后的图片数据，并设置到对应的View
		private void getImageToView(Intent data,int Indicate,ImageView img) {
			// The preview is loaded from imageUri, where the crop wrote its output; the Intent
			// extras only gate whether anything is shown. Indicate 1 means the image is shown.
			Bundle extras = data.getExtras();
			if (extras != null) {
				Log.e("url", extras.describeContents()+"");
				Bitmap bitmap = decodeUriAsBitmap(imageUri);
				if(Indicate==1){//裁剪图
					img.setImageBitmap(bitmap);
				}
			}

		}
		float maspectx=1.5f;
		float maspecty=1f;
		int moutputx = 450;
		int moutputy = 300;
	    // 裁剪图片方法实现
	    public void startPhotoZoom(Uri uri,float aspectx,float aspecty,int outputx, int outputy,int resultCode) {
	        // The aspect extras are the ratio scaled by the output height: 1.5 × 300 = 450 and 1 ×
	        // 300 = 300, which matches the 450 × 300 output.
	        Intent intent = new Intent("com.android.camera.action.CROP");
			Log.e("uri", "uri="+uri);
	        intent.setDataAndType(uri, "image/*");
	        // crop为true是设置在开启的intent中设置显示的view可以剪裁
	        intent.putExtra("crop", "true");
	        // aspectX aspectY 是宽高的比例
	        intent.putExtra("aspectX", Math.round(aspectx * outputy));
	        intent.putExtra("aspectY", Math.round(aspecty * outputy));
	        // outputX,outputY 是剪裁图片的宽高
	        intent.putExtra("outputX", outputx);
	        intent.putExtra("outputY", outputy);
	        intent.putExtra("return-data", true);

	        intent.putExtra("scale", true);
	        //保存图片
	        intent.putExtra("return-data", false);
	        // The later "return-data" false replaces the earlier true in the extras, so the crop
	        // is written to imageUri instead of being returned inside the Intent.
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			Log.e("imageUri", "imageUri="+imageUri);
	        intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
	        intent.putExtra("noFaceDetection", true); // no face detection
	        startActivityForResult(intent, resultCode);
	    }
	    /**
	     * 在图片目录下按给定名称得到一个文件，目录不存在时先创建
	     */
	    private File creatFile(String name){
	    	// Only the last directory level is created with mkdir; the returned File is just a
	    	// path, and the image itself is written later by the crop step.
	    	File f = new File(IMAGE_FILE);
	    	if(!f.exists()){
	    		 f.mkdir();
	    	}
	         File dir = new File(IMAGE_FILE, name);
	         return dir;
	    }
	    // 压缩图片
	    private Bitmap decodeUriAsBitmap(Uri uri) {
	        // An inSampleSize of 4 decodes a quarter of each dimension, so a 450 × 300 crop
	        // becomes about 112 × 75 pixels. A missing file returns null.
	        Bitmap bitmap = null;
	        InputStream in = null;
	        try {
	            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
	            // 按4倍采样率缩小图片
	            bitmapOptions.inSampleSize = 4;
	            in = getContentResolver().openInputStream(uri);
	            bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } finally {
	            if (in != null) {
	                try {
	                    in.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        return bitmap;
	    }
	    //拍照或者选取相册的点击事件实现
		private OnClickListener itemsOnClickCut1 = new OnClickListener(){

		// Closes the chooser, then starts the camera or the gallery with slot 1's request codes;
		// itemsOnClickCut2 does the same with slot 2's codes.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.item_details_1:
				OpenCom(CAMERA_REQUEST_CODE1);
				break;
			case R.id.item_details_2:
				OpenAlbum(IMAGE_REQUEST_CODE1);
				break;
			default:
				break;
					}
				}
		};
		private OnClickListener itemsOnClickCut2 = new OnClickListener(){

			public void onClick(View v) {
				menuWindow.dismiss();
				switch (v.getId()) {
					case R.id.item_details_1:
						OpenCom(CAMERA_REQUEST_CODE2);
						break;
					case R.id.item_details_2:
						OpenAlbum(IMAGE_REQUEST_CODE2);
						break;
					default:
						break;
				}
			}

		};



		/**
		 * Night-mode colouring. It must run after initView has bound et_name, tv_xieyi, btn_yzm
		 * and the other fields it recolours.
		 */
		private void initModel(){
			ScrollView ll_bg = (ScrollView) findViewById(R.id.shiming_ll_bg);
			LinearLayout ll_content_bg = (LinearLayout) findViewById(R.id.sm_ll_content_bg);
			View v1 = findViewById(R.id.sm_view1);
			View v2 = findViewById(R.id.sm_view2);
			View v3 = findViewById(R.id.sm_view3);
			View v4 = findViewById(R.id.sm_view4);
			View v5 = findViewById(R.id.sm_view5);
			View v6 = findViewById(R.id.sm_view6);
			View v7 = findViewById(R.id.sm_view7);
			View v8 = findViewById(R.id.sm_view8);

			TextView tv1 = (TextView) findViewById(R.id.sm_tv1);
			TextView tv2 = (TextView) findViewById(R.id.sm_tv2);
			TextView tv3 = (TextView) findViewById(R.id.sm_tv3);
			TextView tv4 = (TextView) findViewById(R.id.sm_tv4);
			TextView tv5 = (TextView) findViewById(R.id.sm_tv5);
			TextView tv6 = (TextView) findViewById(R.id.sm_tv6);
			TextView tv7 = (TextView) findViewById(R.id.sm_tv7);

			ll_bg.setBackgroundColor(getResources().getColor(R.color.view20));
			ll_content_bg.setBackgroundColor(getResources().getColor(R.color.black2b));
			v1.setBackgroundColor(getResources().getColor(R.color.black18));
			v2.setBackgroundColor(getResources().getColor(R.color.black59));
			v3.setBackgroundColor(getResources().getColor(R.color.black59));
			v4.setBackgroundColor(getResources().getColor(R.color.black59));
			v5.setBackgroundColor(getResources().getColor(R.color.black59));
			v6.setBackgroundColor(getResources().getColor(R.color.black59));
			v7.setBackgroundColor(getResources().getColor(R.color.black59));
			v8.setBackgroundColor(getResources().getColor(R.color.black59));

			tv1.setTextColor(getResources().getColor(R.color.blackae));
			tv2.setTextColor(getResources().getColor(R.color.blackae));
			tv3.setTextColor(getResources().getColor(R.color.blackae));
			tv4.setTextColor(getResources().getColor(R.color.blackae));
			tv5.setTextColor(getResources().getColor(R.color.blackae));
			tv6.setTextColor(getResources().getColor(R.color.blackae));
			tv7.setTextColor(getResources().getColor(R.color.blackae));

			et_name.setTextColor(getResources().getColor(R.color.blackae));
			et_idcard.setTextColor(getResources().getColor(R.color.blackae));
			et_bankcard.setTextColor(getResources().getColor(R.color.blackae));
			et_tel.setTextColor(getResources().getColor(R.color.blackae));
			et_yzm.setTextColor(getResources().getColor(R.color.blackae));
			tv_bank.setTextColor(getResources().getColor(R.color.blackae));
			tv_loc.setTextColor(getResources().getColor(R.color.blackae));
			tv_xieyi.setTextColor(getResources().getColor(R.color.blackae));


			btn_yzm.setBackgroundResource(R.drawable.btn_yzm_night_color);


		}

	    /**
	     * A single verification request: the constructor captures the values, doTask posts them,
	     * and updateUI shows the outcome held in respMsg.
	     */
	    class IdentityUerInfo extends HandlerHelp{

	    	public IdentityUerInfo(Context context, String realname,String province,String city,String certno,String bankacc,
	    			String branch,String mobile,String branchcode,String otpcode,String certnoFrontUrL,String certnoBackUrL) {
				super(context);
				this.realname=realname;
				this.province=province;
				this.city=city;
				this.certno=certno;
				this.bankacc=bankacc;
				this.branch=branch;
				this.mobile=mobile;
				this.branchcode=branchcode;
				this.otpcode=otpcode;
				this.certnoFrontUrL=certnoFrontUrL;
				this.certnoBackUrL=certnoBackUrL;
			}
			String realname,province,city,certno,bankacc,branch,mobile,branchcode,otpcode,
			certnoFrontUrL,certnoBackUrL;

			/**
			 * Always dismisses the progress dialog, which message 0 must already have created. A
			 * null respMsg shows nothing more, and result code "0" counts as success.
			 */
			@Override
			public void updateUI() {
				dialog.dismiss();
				if(respMsg != null ){
					if(respMsg.getResultCode().equals("0")){
						Log.e("ResultCode", respMsg.getMsg());
						if (type.equals("0")) {
							ActivityUtil.showToast(mContext, "认证成功");
							finish();
						}else {
							showPwdDialog("开户成功");
						}
						ActivityUtil.showToast(BindCardShimActivity.this, respMsg.getMsg());
					}else{
						ActivityUtil.showToast(BindCardShimActivity.this, respMsg.getMsg());
					}
				}
			}
			/**
			 * Type "0" has no upload step, so the progress dialog is queued here; the type "1"
			 * path queued it before uploading.
			 */
			@Override
			public void doTask(Message msg) throws Exception {
				if (type.equals("0")) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 0;
							resultHandler.sendMessage(message);
						}
					}).run();// 在请求之前排队，updateUI 关闭时对话框已显示
				}
				// Each parameter becomes a name/value pair with a fresh timestamp under "ts"; the
				// photo URL fields carry "0" for type "0" or the server URLs after an upload.
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(getValue("ts",StringUtils.setDateTime()));
				list.add(getValue("realname", realname));
				list.add(getValue("province", province));
				list.add(getValue("city", city));
				list.add(getValue("certno", certno));
				list.add(getValue("bankacc", bankacc));
				list.add(getValue("branch", branch));
				list.add(getValue("mobile", mobile));
                list.add(getValue("branchcode", branchcode));
                list.add(getValue("otpcode", otpcode));
				list.add(getValue("certnoFrontUrL", certnoFrontUrL));
				list.add(getValue("certnoBackUrL", certnoBackUrL));
				RequestEntity entity = new RequestEntity();
				entity.setContext(BindCardShimActivity.this);
				entity.setList(list);
				entity.setType(2);
				entity.setEntity(KaiHuBean.class);
				entity.setUrl("https://server.example/chsea_app/appClient/appRealNameAuth");

				// 只记录请求地址，不记录身份、银行卡和验证码等敏感参数
				Log.d("url",("url="+"https://server.example/chsea_app/appClient/appRealNameAuth?"+"&ts="+StringUtils.setDateTime()));
				// Stores the parsed reply in the shared respMsg field, which updateUI reads.
				respMsg = (KaiHuBean) BaseService.getData(entity);
			}
			@Override
			public void doTaskAsNoNetWork(Message msg) throws Exception {
				ActivityUtil.showToast(mContext, "网络出错,请检查网络设置");
			}
	    }
		
		/**
		 * Cancels the countdown so that later ticks do not touch the button of a destroyed screen.
		 */
		@Override
		protected void onDestroy() {
			if (time != null) {
				time.cancel();
			}
			super.onDestroy();
		}

		/**
		 * Disables the SMS button with a seconds label while running and enables it again with a
		 * retry label when done.
		 */
		class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			}
			@Override
			public void onFinish() {// 计时完毕时触发
				btn_yzm.setText("重新获取");
				btn_yzm.setEnabled(true);
				btn_yzm.setOnClickListener(BindCardShimActivity.this);
			}
			/**
			 * Integer division drops the remainder, for example 45300 ms shows "45秒".
			 */
			@Override
			public void onTick(long millisUntilFinished) {// 计时过程显示
				btn_yzm.setEnabled(false);
				btn_yzm.setText(millisUntilFinished / 1000 + "秒");
			}
		}

		/**
		 * Message 0 shows the progress dialog, 1 carries the upload result, and 2 and 3 are upload
		 * failures that dismiss the dialog and show the same retry toast.
		 */
		Handler resultHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 0:
						if (dialog==null) {
							dialog = new Dialog(BindCardShimActivity.this,R.style.new_circle_progress);
						}
						dialog.setCanceledOnTouchOutside(false);
						dialog.setContentView(R.layout.layout_progressbar);
						dialog.show();
						break;
					// On upload success, the server's "positive" and "tails" map entries become
					// the front and back photo URLs for the verification request.
					case 1:UpLoadRes loadRes = (UpLoadRes) msg.obj;
						if(loadRes!=null){
							if(loadRes.getResultCode().equals("0")){
								final String name = et_name.getText().toString().trim();
								final String certno = et_idcard.getText().toString().trim();
								String bankid ;
								// The card number comes from the same place as at submit.
								if (!type.equals("1") || state.equals("0")) {
									bankid = et_bankcard.getText().toString();
								}else {
									bankid = bankCard;
								}
								final String branch = tv_bank.getText().toString().trim();
								final String tel = et_tel.getText().toString().trim();
								// This path sends the fixed code "0000" rather than the et_yzm
								// text, and it uses province and city as they stand after the
								// submit-time override.
								new IdentityUerInfo(mContext, name, province, city, certno, bankid, branch, tel, bank_code, "0000", (String) loadRes.getMap().get("positive"), (String) loadRes.getMap().get("tails")).execute();
							}else{
								if(dialog!=null && dialog.isShowing()){
									dialog.dismiss();
								}
								ActivityUtil.showToast(mContext, loadRes.getMsg());
							}
						}else{
							if(dialog!=null && dialog.isShowing()){
								dialog.dismiss();
							}
							ActivityUtil.showToast(BindCardShimActivity.this, "上传失败，请重新上传");
						}
						break;
					case 2:
						if(dialog!=null && dialog.isShowing()){
							dialog.dismiss();
						}
						ActivityUtil.showToast(BindCardShimActivity.this, "上传失败，请重新上传");
						break;
					case 3:

						if(dialog!=null && dialog.isShowing()){
							dialog.dismiss();
						}
						ActivityUtil.showToast(BindCardShimActivity.this, "上传失败，请重新上传");
						break;
				}
			}
		};


}
