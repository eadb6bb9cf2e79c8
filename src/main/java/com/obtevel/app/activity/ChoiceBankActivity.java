/*
 * Collects the details for opening an account. The user picks a bank from a grid popup, picks a
 * location pair from two linked wheels, and requests an SMS code for a phone number. Bank names
 * come from BankAndAddress.getbank, and the wheel data comes from getproice and getcity, where
 * getcity()[i] is the second-level row for entry i. Both pickers are full-screen PopupWindows kept
 * in the shared popupWindow field. A TimeCount locks the code button for 60 seconds after each
 * accepted request. A stored "night" preference switches the screen and both popups to dark
 * colors.
 */
package com.obtevel.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.adapters.ChoiceBankNameAdapter;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.bean.BankName;
import com.obtevel.app.https.GetSMS;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.BankAndAddress;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.widget.ArrayWheelAdapter;
import com.obtevel.app.widget.OnWheelChangedListener;
import com.obtevel.app.widget.OnWheelScrollListener;
import com.obtevel.app.widget.WheelView;

import java.util.List;

/**
 * 开户选择银行
 * */
public class ChoiceBankActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * tv_kaihgudi shows the chosen location pair and also serves as the anchor for both popups.
	 * tv_bank shows the chosen bank name.
	 */
	private TextView tv_kaihgudi, tv_yzm, tv_name, tv_bank;
	private EditText et_tel, et_ka, et_yzm;
	private Button btn_next;
	/**
	 * Both pickers share this field, and each show call replaces it, so every dismiss handler
	 * closes the popup that was shown last.
	 */
	private PopupWindow popupWindow;
	GridView gridView;
	Context mContext;
	/**
	 * Grid positions map directly to indexes in this list, and the item click handler relies on
	 * that.
	 */
	List<BankName> list;
	ChoiceBankNameAdapter adapter;
	LinearLayout poprel, ll_bg;
	RelativeLayout rl, rl_bg;
	TextView textname;
	private RelativeLayout rl1, rl2;
	private TimeCount time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_choice_bank);
		setTitle("开户");
		list = BankAndAddress.getbank();
		initView();
		BankAndAddress.getbank();
	}

	private void initView() {
		tv_kaihgudi = (TextView) findViewById(R.id.choice_tv_kaihu);
		tv_name = (TextView) findViewById(R.id.choice_name);
		tv_yzm = (TextView) findViewById(R.id.choice_tv_yzm);
		et_tel = (EditText) findViewById(R.id.choice_et_tel);
		et_ka = (EditText) findViewById(R.id.choice_et_kahao);
		et_yzm = (EditText) findViewById(R.id.choice_et_yzm);
		btn_next = (Button) findViewById(R.id.choice_btn_next);
		tv_bank = (TextView) findViewById(R.id.choice_bank);
		rl1 = (RelativeLayout) findViewById(R.id.choice_rl1);
		rl2 = (RelativeLayout) findViewById(R.id.choice_rl2);
		// 60000 ms in 1000 ms steps gives a 60-second lockout with one tick per second.
		time = new TimeCount(60000, 1000);
		rl2.setOnClickListener(this);
		tv_yzm.setOnClickListener(this);
		rl1.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		String name = getIntent().getStringExtra("name");
		tv_name.setText(name);
		// Night colors are applied once, at creation. Each popup checks the preference again when
		// it is built.
		if(PreferenceHelper.SavaModel(this).equals("night")){
			initModel();
		}
	}

	/**
	 * left holds the first-level names and right[i] holds the second-level names for left item i.
	 * right needs at least one row, because the right wheel starts on right[0].
	 */
	private void showSelectDialog(Context context, String[] left,
			final String[][] right) {
		// 实例化一个PopuWindow对象
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.choicebank_pop_address, null);
		ll_bg = (LinearLayout) view.findViewById(R.id.popaddress_bg);
		rl_bg = (RelativeLayout) view.findViewById(R.id.popadd_rl);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(tv_kaihgudi, Gravity.BOTTOM, 0, 0);
		// An alpha of 100 out of 255 makes the popup background partly transparent.
		ll_bg.getBackground().setAlpha(100);
		final WheelView wheelLeft = (WheelView) view
				.findViewById(R.id.choicebank_pop1);
		wheelLeft.setVisibleItems(5);
		// The left wheel stops at its ends, while the right wheel wraps around.
		wheelLeft.setCyclic(false);
		wheelLeft.setAdapter(new ArrayWheelAdapter<String>(left));

		final WheelView wheelRight = (WheelView) view
				.findViewById(R.id.choicebank_pop2);
		wheelRight.setVisibleItems(5);
		wheelRight.setCyclic(true);
		wheelRight.setAdapter(new ArrayWheelAdapter<String>(right[0]));

		wheelLeft.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Swaps the right wheel to the row of the newly selected left item and centers it.
				// For example, a row of 7 entries selects index 3.
				wheelRight.setAdapter(new ArrayWheelAdapter<String>(
						right[newValue]));
				wheelRight.setCurrentItem(right[newValue].length / 2);
				
			}
		});
		wheelLeft.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
			}
		});
		TextView ok = (TextView) view.findViewById(R.id.choicebank_pop_tv_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is built from fresh getproice and getcity arrays, not from the left and
				// right parameters, so it matches the wheels because onClick passes those same
				// arrays.
				int leftPosition=wheelLeft.getCurrentItem();
				int rightposition=wheelRight.getCurrentItem();
				tv_kaihgudi.setText(BankAndAddress.getproice()[leftPosition] 
						+ "-" + BankAndAddress.getcity()[leftPosition][rightposition]);
				popupWindow.dismiss();
			}
		});
		if(PreferenceHelper.SavaModel(this).equals("night")){
			RelativeLayout rel=(RelativeLayout) view.findViewById(R.id.popaddress_rel1);
			TextView tv1=(TextView) view.findViewById(R.id.popaddress_tv1);
			View v1=(View)view.findViewById(R.id.popaddress_view1);
			rel.setBackgroundColor(getResources().getColor(R.color.black2b));
			v1.setBackgroundColor(getResources().getColor(R.color.black18));
			tv1.setTextColor(getResources().getColor(R.color.blackae));
			ok.setTextColor(getResources().getColor(R.color.redab3e));
		}
		// Tapping the area outside the wheels closes the popup without changing tv_kaihgudi.
		rl_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choice_rl1:
			showbankname();
			break;
		case R.id.choice_rl2:// 地址
			
			 showSelectDialog(mContext, BankAndAddress.getproice(),
			 BankAndAddress.getcity());
			break;
		case R.id.choice_tv_yzm:
			// The countdown and the GetSMS request run only after the number passes both the
			// emptiness check and the format check.
			String tels = et_tel.getText().toString();
			if (StringUtils.isEmptyOrNull(tels)) {
				ActivityUtil.showToast(mContext, "请输入手机号");
			} else {
				if (StringUtils.isPhone(tels)) {
					time.start();
					new GetSMS(mContext, tels).execute();
				} else {
					ActivityUtil.showToast(mContext, "手机号格式不正确");
				}
			}
			break;
		case R.id.choice_btn_next:
			// FinishAccountActivity is opened without any extras.
			Intent i=new Intent(this,FinishAccountActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the bank grid popup from list. Choosing an item copies its name into tv_bank and
	 * closes the popup, and tapping the outer area closes it with no change.
	 */
	private void showbankname() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.choicebank_pop_bankname, null);
		poprel = (LinearLayout) view.findViewById(R.id.popbankname);
		rl = (RelativeLayout) view.findViewById(R.id.popbankrl);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(tv_kaihgudi, Gravity.BOTTOM, 0, 0);
		poprel.getBackground().setAlpha(100);
		gridView = (GridView) view.findViewById(R.id.choicebankname_grid);
		textname = (TextView) view.findViewById(R.id.pop_title);
		textname.setText("选择银行");
		adapter = new ChoiceBankNameAdapter(mContext, list);
		if(PreferenceHelper.SavaModel(this).equals("night")){
			RelativeLayout poprel1=(RelativeLayout) view.findViewById(R.id.popbankname_rel1);
			View v1=(View)view.findViewById(R.id.popbankname_view1);
			poprel.setBackgroundColor(getResources().getColor(R.color.black2b));
			poprel1.setBackgroundColor(getResources().getColor(R.color.black2b));
			v1.setBackgroundColor(getResources().getColor(R.color.black18));
			textname.setTextColor(getResources().getColor(R.color.blackae));
			gridView.setBackgroundColor(getResources().getColor(R.color.black2b));
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_bank.setText(list.get(position).getName());
				popupWindow.dismiss();
			}
		});
		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	//夜间模式
	private void initModel(){
		// This runs from initView after rl1, rl2 and the input fields are bound, because it
		// recolors those views as well.
		LinearLayout ll=(LinearLayout)findViewById(R.id.choicebank);
		LinearLayout lin1=(LinearLayout)findViewById(R.id.choicebank_lin1);
		LinearLayout lin2=(LinearLayout)findViewById(R.id.choicebank_lin2);
		LinearLayout lin3=(LinearLayout)findViewById(R.id.choicebank_lin3);
		LinearLayout lin4=(LinearLayout)findViewById(R.id.choicebank_lin4);
		RelativeLayout lin5=(RelativeLayout)findViewById(R.id.choicebank_lin5);
		
		View v1=(View)findViewById(R.id.choicebank_view1);
		View v2=(View)findViewById(R.id.choicebank_view2);
		View v3=(View)findViewById(R.id.choicebank_view3);
		View v4=(View)findViewById(R.id.choicebank_view4);
		View v5=(View)findViewById(R.id.choicebank_view5);
		View v6=(View)findViewById(R.id.choicebank_view6);
		
		TextView tv1=(TextView)findViewById(R.id.new_text1);
		TextView tv2=(TextView)findViewById(R.id.new_text2);
		TextView tv3=(TextView)findViewById(R.id.new_text3);
		TextView tv4=(TextView)findViewById(R.id.new_text4);
		TextView tv5=(TextView)findViewById(R.id.new_text5);
		TextView tv6=(TextView)findViewById(R.id.new_text6);
		ll.setBackgroundColor(getResources().getColor(R.color.view20));
		lin1.setBackgroundColor(getResources().getColor(R.color.black2b));
		lin2.setBackgroundColor(getResources().getColor(R.color.black2b));
		lin3.setBackgroundColor(getResources().getColor(R.color.black2b));
		lin4.setBackgroundColor(getResources().getColor(R.color.black2b));
		lin5.setBackgroundColor(getResources().getColor(R.color.black2b));
		rl1.setBackgroundColor(getResources().getColor(R.color.black2b));
		rl2.setBackgroundColor(getResources().getColor(R.color.black2b));
		
		v1.setBackgroundColor(getResources().getColor(R.color.black18));
		v2.setBackgroundColor(getResources().getColor(R.color.black18));
		v3.setBackgroundColor(getResources().getColor(R.color.black59));
		v4.setBackgroundColor(getResources().getColor(R.color.black59));
		v5.setBackgroundColor(getResources().getColor(R.color.black18));
		v6.setBackgroundColor(getResources().getColor(R.color.black59));
		
		tv1.setTextColor(getResources().getColor(R.color.blackae));
		tv2.setTextColor(getResources().getColor(R.color.blackae));
		tv3.setTextColor(getResources().getColor(R.color.blackae));
		tv4.setTextColor(getResources().getColor(R.color.blackae));
		tv5.setTextColor(getResources().getColor(R.color.blackae));
		tv6.setTextColor(getResources().getColor(R.color.blackae));
		
		tv_kaihgudi.setTextColor(getResources().getColor(R.color.black83));
		tv_bank.setTextColor(getResources().getColor(R.color.black83));
		tv_name.setTextColor(getResources().getColor(R.color.black83));
		et_ka.setTextColor(getResources().getColor(R.color.black83));
		et_tel.setTextColor(getResources().getColor(R.color.black83));
		et_yzm.setTextColor(getResources().getColor(R.color.black83));
		
		// The code button gets a night drawable instead of a flat color.
		tv_yzm.setBackgroundResource(R.drawable.btn_color_night);
	}
	@Override
	protected void onDestroy() {
		// Cancelling the timer keeps onTick and onFinish from updating tv_yzm after the screen is
		// destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Countdown that keeps tv_yzm disabled while it runs and restores it with a retry label when
	 * it ends.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables the button and re-attaches the activity as its listener, so another code
			// can be requested.
			tv_yzm.setText("重新获取");
			tv_yzm.setEnabled(true);
			tv_yzm.setOnClickListener(ChoiceBankActivity.this);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_yzm.setEnabled(false);
			// Shows whole seconds left: 42500 ms becomes 42 followed by the seconds suffix.
			tv_yzm.setText(millisUntilFinished / 1000+"秒");
		}
	}
}
