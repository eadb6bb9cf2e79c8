/*
 * Wraps each subclass layout in a shared frame whose title bar has a back arrow, a title and a
 * right button. References to those views are static, so the static helpers setTitle,
 * setRightBtnEvent and setTitleBarHide act on whichever activity last ran setContentView or
 * onResume; onResume points them back at its own per-instance copies. The loading dialog is driven
 * by broadcasts: showProgressDialog and dismissProgressDialog send a flagged intent, and the
 * receiver registered in onCreate shows the dialog only while that activity is resumed. Static
 * helpers also size lists and grids and add days to dates.
 */
package com.obtevel.app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belririx.app.ui.R;
import com.obtevel.app.utils.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Base activity built on {@link android.support.v4.app.FragmentActivity}
 * with a shared title bar and a loading dialog.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Top of the window's visible frame, read during onCreate.
	 */
	public static int state_height;
	public static int displayWidth, displayHeight;
	/**
	 * Static title-bar views shared by all instances; assigned in setContentView and restored from
	 * the m-prefixed copies in onResume.
	 */
	public static ImageView leftArraw;

	public static RelativeLayout mTitleLayout;

	public static TextView rightBtn;

	LinearLayout mStandardLayout;

	private static TextView title;

	public final static int SuccessCode = 0;

	protected Activity mActivity;
	/**
	 * Points at the last created or resumed activity; onDestroy swaps it to the application
	 * context if it still refers to the dying one.
	 */
	protected static Context mContext;
	protected BaseApplication mApplication;
	protected View mAlertDialogLayout;

	Dialog mDialog;

	/**
	 * Per-instance copies of the title views, used by onResume to point the static fields back at
	 * this activity.
	 */
	private ImageView mLeftArraw;
	private TextView mTitle, mRightBtn;
	/**
	 * True between onResume and onPause; the receiver shows the dialog only while this is set.
	 */
	private boolean mResumed;

	public RelativeLayout rel;

	public View v1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with finishActivity in onDestroy, so AppManager tracks this activity for its
		// lifetime.
		AppManager.getAppManager().addActivity(this);
		this.mApplication = (BaseApplication) getApplication();
		mContext = this;
		mActivity = this;
		// One loading dialog per activity, inflated once; the receiver changes its text1 view in
		// place, so a text set for one show stays for later shows.
		mDialog = new Dialog(this, R.style.Theme_Dialog);
		mAlertDialogLayout = LayoutInflater.from(this).inflate(
				R.layout.loading_dialog, null);
		mDialog.setContentView(mAlertDialogLayout);
		mDialog.setCanceledOnTouchOutside(false);

		mFilter = new IntentFilter(ACTIVION_SHOW_DISMISS);
		// Unregistered in onDestroy; every created BaseActivity receives the show and dismiss
		// broadcasts.
		registerReceiver(receiver, mFilter);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		state_height = frame.top;
		registerBoradcastReceiver();
	}

	@SuppressLint("CutPasteId")
	public void setContentView(int layoutResID) {
		LayoutInflater mInflater = getLayoutInflater();
		RelativeLayout rootLayout = (RelativeLayout) mInflater.inflate(
				R.layout.activity_base_view, null);
		mStandardLayout = (LinearLayout) rootLayout
				.findViewById(R.id.standardview_abstract);
		mTitleLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.titlelayout_abstract);
		rel = (RelativeLayout) rootLayout.findViewById(R.id.titlelayout_abstract);
		v1 = (View) rootLayout.findViewById(R.id.base_view1);
		// A saved mode of "night" switches the title bar background and the divider color.
		if (PreferenceHelper.SavaModel(getApplicationContext())
				.equals("night")) {
			rel.setBackgroundResource(R.drawable.main_name);
			v1.setBackgroundColor(getResources().getColor(R.color.black18));
		}
		View v = mInflater.inflate(layoutResID, null);
		LinearLayout.LayoutParams lpKitKat = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams lpElse = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams lp = Build.VERSION.SDK_INT > 7 ? lpKitKat
				: lpElse;
		lp.setMargins(0, 0, 0, 0);
		// The subclass layout fills the content area below the title bar.
		mStandardLayout.addView(v, lp);
		super.setContentView(rootLayout);
		// The chained assignments update the static field and the per-instance copy together.
		mLeftArraw = leftArraw = (ImageView) rootLayout.findViewById(R.id.leftBtn);
		mTitle = title = (TextView) rootLayout.findViewById(R.id.title);
		mRightBtn = rightBtn = (TextView) rootLayout.findViewById(R.id.rightBtn);
		leftArraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		initItems();
	}

	private void initItems() {
	}

	/**
	 * ListView子项之高度
	 * 
	 * @param
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		// measure(0, 0) passes an UNSPECIFIED spec, so each item reports its natural height; e.g.
		// three 50px rows with a 2px divider give 150 + 2 * 2 = 154.
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Math.max keeps an empty adapter at height 0 instead of a negative divider total.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	static public void setGridViewHeightBasedOnChildren(GridView gridview,
			int horizontal_num) {

		ListAdapter listAdapter = gridview.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Only the first GetLength(count, columns) items are measured, one per row, so rows are
		// assumed to match those items' heights; vertical spacing is not added. With 7 items in 3
		// columns, items 0 to 2 are summed, plus top and bottom padding.
		int totalHeight = 0;
		// 按行数累加子项高度
		for (int i = 0, len = GetLength(listAdapter.getCount(), horizontal_num); i < len; i++) {
			View listItem = listAdapter.getView(i, null, gridview);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

		}
		int paddingTop = gridview.getPaddingTop();
		int paddingBottem = gridview.getPaddingBottom();
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		params.height = totalHeight + paddingBottem + paddingTop;
		gridview.setLayoutParams(params);
	}

	/**
	 * Ceiling division: 7 items in 3 columns gives 7 / 3 + 1 = 3 rows, and 6 gives exactly 2; a
	 * num of 0 throws ArithmeticException.
	 */
	public static int GetLength(int listcount, int num) {
		int length;
		if (listcount % num == 0) {
			length = listcount / num;
		} else {
			length = listcount / num + 1;
		}
		return length;
	}

	protected void onDestroy() {
		// The dialog is dismissed before the activity's window goes away.
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Keeps the static context from holding the destroyed activity while another may still use
		// showText.
		if (mContext == this) {
			mContext = getApplicationContext();
		}
		super.onDestroy();
		this.mApplication = null;
		unregisterReceiver(receiver);
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * toast提示内容
	 * 
	 * @param txt
	 */
	public void showText(String txt) {
		// Uses the static mContext, i.e. the last resumed activity, not necessarily this one.
		Toast.makeText(mContext, txt, Toast.LENGTH_SHORT).show();
	}

	public void showText(int resId) {
		showText(getText(resId).toString());
	}

	/**
	 * @param isShow
	 * @param listener
	 * @param text
	 * @param res
	 *            直接传传入颜色的drawable资源id
	 */
	public static void setRightBtnEvent(boolean isShow,
			View.OnClickListener listener, String text, int res) {
		if (isShow) {
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText(text);
			rightBtn.setOnClickListener(listener);
			rightBtn.setBackgroundResource(res);
		} else {
			// GONE also removes the button from the layout, not just from view.
			rightBtn.setVisibility(View.GONE);
		}
	}

	public static void setRightBtnEvent(boolean isShow,
			View.OnClickListener listener, String text) {
		if (isShow) {
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText(text);
			rightBtn.setOnClickListener(listener);
		} else {
			rightBtn.setVisibility(View.GONE);
		}
	}

	public static void setTitle(String text) {
		// Acts on the static title view, which belongs to the activity that last set content or
		// resumed.
		title.setText(text);
	}

	public static void setTitleBarHide() {
		mTitleLayout.setVisibility(View.GONE);
	}

	private static final String ACTIVION_SHOW_DISMISS = "com.broadcast.lytt.show";
	/**
	 * A missing flag reads as 0, which matches neither show nor dismiss, so the broadcast is
	 * ignored.
	 */
	private static final String ACTIVION_FLAG = "flag";
	private static final int ACTIVION_SHOW = 1;
	private static final int ACTIVION_DISMISS = -1;

	/**
	 * 调用此方法通知BaseActivity显示转圈圈对话框
	 * 
	 * @param context
	 *            , BaseActivity.this
	 */
	public static void showProgressDialog(Context context) {
		// Every registered BaseActivity receives this broadcast; only the resumed one shows its
		// dialog.
		context.sendBroadcast(new Intent(ACTIVION_SHOW_DISMISS).putExtra(
				ACTIVION_FLAG, ACTIVION_SHOW));
	}

	public static void showProgressDialog(Context context, String text) {
		context.sendBroadcast(new Intent(ACTIVION_SHOW_DISMISS).putExtra(
				ACTIVION_FLAG, ACTIVION_SHOW).putExtra("text", text));
	}

	/**
	 * 调用此方法通知BaseActivity隐藏转圈圈对话框
	 * 
	 * @param context
	 *            , BaseActivity.this
	 */
	public static void dismissProgressDialog(Context context) {
		context.sendBroadcast(new Intent(ACTIVION_SHOW_DISMISS).putExtra(
				ACTIVION_FLAG, ACTIVION_DISMISS));
	}

	private IntentFilter mFilter;

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent
					&& intent.getIntExtra(ACTIVION_FLAG, 0) == ACTIVION_SHOW) {
				String text = intent.getStringExtra("text");
				if (text != null) {
					TextView t = ((TextView) mAlertDialogLayout
							.findViewById(R.id.text1));
					t.setText(text);
				}
				// While paused the show request is dropped, but any new text has already been
				// applied above.
				if (mResumed) {
					mDialog.show();
				}
			} else if (null != intent
					&& intent.getIntExtra(ACTIVION_FLAG, 0) == ACTIVION_DISMISS) {
				// Dismiss needs no resumed check and is harmless when the dialog is already
				// hidden.
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		}
	};

	public static BroadcastReceiver mBroadcastReceiver;
	public static String ACTION_NAME = "Flower";

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		this.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	public void unregisterBoradcastReceiver() {
		this.unregisterReceiver(mBroadcastReceiver); // 取消广播
	}

	/**
	 * 获取指定日期加上若干天后的日期
	 * 
	 * @param datetime
	 * @param day
	 * @return 根据指定日期，与天数相加，获得结果
	 */
	public static String getDate(String datetime, int day) {
		// Parses a "yyyy-MM-dd" string and adds the given number of days; Calendar.add rolls over
		// month and year boundaries, and a negative value moves back.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		Date date = null;
		try {
			// The inner catch handles java.text.ParseException; the outer one catches the
			// unrelated runtime android.net.ParseException.
			try {
				date = df.parse(datetime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		Calendar ca = Calendar.getInstance(); // 得到一个Calendar的实例
		ca.setTime(date); // 设置时间为指定日期
		ca.add(Calendar.DATE, +day); // 日期加天数，超出会将月变动
		date = ca.getTime(); // 结果
		String tomorrow = s.format(date);
		return tomorrow;
	}

	public NameValuePair getValue(String key, String value) {
		return new BasicNameValuePair(key, value);
	}

	protected void onPause() {
		super.onPause();
		// Cleared so that show broadcasts arriving while paused do not raise the dialog.
		mResumed = false;
		MobclickAgent.onPause(this); // 友盟统计
	}

	protected void onResume() {
		super.onResume();
		mResumed = true;
		// Makes this activity the target of showText and the static title helpers while it is in
		// front.
		mContext = this;
		// rel is null when setContentView(int) never ran, and then the static views keep pointing
		// at the previous activity.
		if (rel != null) {
			mTitleLayout = rel;
			leftArraw = mLeftArraw;
			title = mTitle;
			rightBtn = mRightBtn;
		}
		// Paired with MobclickAgent.onPause so the analytics library sees each session.
		MobclickAgent.onResume(this); // 友盟统计
	}
}
