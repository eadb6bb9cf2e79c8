/*
 * Shows a bottom popup with year, month and day wheels seeded from the date in a TextView, and
 * writes the chosen date back as year/month/day. The constructor pulls the digits out of the text
 * into sy, sm and sd. showpop then calls getData to fill year and month, calls getDay to fill day
 * for the selected pair, and rebuilds the day wheel whenever the year or month wheel moves. All
 * picker state sits in static fields shared by these static methods. showlongtime separately
 * checks whether two yyyy/MM/dd dates lie close enough together.
 */
package com.obtevel.app.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.widget.ArrayWheelAdapter;
import com.obtevel.app.widget.OnWheelChangedListener;
import com.obtevel.app.widget.OnWheelScrollListener;
import com.obtevel.app.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class ChoiceTime {
	/**
	 * Every picker field is static, so a new ChoiceTime replaces the context, anchor, target view
	 * and seed date of any earlier one.
	 */
	private static TextView tv_start;
	private static PopupWindow popupWindow;
	private static RelativeLayout rl;
	static Context mContext;
	static String starty;
	static String startm;
	static String startd;
	static String endy;
	static String endm;
	static String endd;
	/**
	 * year has ten entries and month twelve; getDay resizes day to the length of the chosen month.
	 */
	public static String[] year = new String[10];
	public static String[] month = new String[12];
	public static String[] day = new String[0];
	static String sy;
	static String sm;
	static String sd;
	/**
	 * Read once when the class is loaded, so the "today" used by getData and getDay stays fixed
	 * for the life of the process.
	 */
	static Calendar c = Calendar.getInstance();
	static int mYear = c.get(Calendar.YEAR); // 获取当前年份
	static int mmonth = c.get(Calendar.MONTH);// 获取当前月份
	static int mday = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
	String strart,strend;
	
	
	public ChoiceTime(Context mContext,RelativeLayout rl,TextView tv) {
		this.mContext = mContext;
		this.rl = rl;
		this.tv_start = tv;
		// Non-digits are stripped and the first eight digits are split as four for the year, two
		// for the month and two for the day; fewer than eight digits makes subSequence throw. Text
		// written by the ok handler splits back into the same fields.
		String text = tv.getText().toString();
		String regEx="[^0-9]";
        Pattern p = Pattern.compile(regEx);
        strart = p.matcher(text).replaceAll("").trim();
        sy = (String) strart.subSequence(0, 4);
        sm = (String) strart.subSequence(4, 6);
        sd = (String) strart.subSequence(6, 8);

		showpop();
		
	}
	/**
	 * Needs the constructor to have set mContext, rl, tv_start and the seed fields first.
	 */
	public static void  showpop() {
		getData();
		View view = LayoutInflater.from(mContext).inflate(R.layout.fragsearch_pop_time, null);
		TextView ok = (TextView) view.findViewById(R.id.fragsearch_pop_tv_ok);
		if (PreferenceHelper.SavaModel(mContext).equals("night")) {
			RelativeLayout poprel = (RelativeLayout) view.findViewById(R.id.poptime);
			TextView tvtime = (TextView) view.findViewById(R.id.poptime_tvtime);
			View view1 = (View) view.findViewById(R.id.poptime_view1);
			poprel.setBackgroundColor(mContext.getResources().getColor(R.color.black2b));
			tvtime.setTextColor(mContext.getResources().getColor(R.color.blackae));
			view1.setBackgroundColor(mContext.getResources().getColor(R.color.black18));
			ok.setTextColor(mContext.getResources().getColor(R.color.redab3e));
		}
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		BitmapDrawable dw = new BitmapDrawable();
		popupWindow.setBackgroundDrawable(dw);
		
		 popupWindow.showAtLocation(rl, Gravity.BOTTOM, 0, 0);
		
	         //年
	         final WheelView wheelLeft = (WheelView) view.findViewById(R.id.fragsearch_wheel1);
	         wheelLeft.setVisibleItems(5); // Number of items
	         wheelLeft.setCyclic(false); // Whether the items are cyclical
	         wheelLeft.setAdapter(new ArrayWheelAdapter<String>(year));
	         // Each search keeps the last matching index and falls back to 0 when the seed value
	         // is missing, so a seed year older than the ten listed lands on the oldest year.
	         int position1=0;
	         for (int i = 0; i < year.length; i++) {
				if (year[i].equals(sy)) {
					position1 = i;
				}
			}
	         wheelLeft.setCurrentItem(position1);
	         
	         //月
	         int position2=0;
	         final WheelView wheelcen = (WheelView) view.findViewById(R.id.fragsearch_wheel2);
	         wheelcen.setVisibleItems(5); // Number of items
	         wheelcen.setCyclic(true); // Whether the items are cyclical
	         wheelcen.setAdapter(new ArrayWheelAdapter<String>(month));
	         for (int i = 0; i < month.length; i++) {
	        	 if (month[i].equals(sm)) {
	        		 position2 = i;
	        	 }
	         }
	         // The day list depends on the selected year and month, so it is built only after both
	         // wheels are positioned.
	         wheelcen.setCurrentItem(position2);
	         //日
	         getDay(Integer.valueOf(year[wheelLeft.getCurrentItem()]),Integer.valueOf(month[wheelcen.getCurrentItem()]));
	         
	         final WheelView wheelRight = (WheelView) view.findViewById(R.id.fragsearch_wheel3);
	         wheelRight.setVisibleItems(5); // Number of items
	         wheelRight.setCyclic(true); // Whether the items are cyclical
	         wheelRight.setAdapter(new ArrayWheelAdapter<String>(day));
	         int position3 = 0;
	         for (int i = 0; i < day.length; i++) {
				if (day[i].equals(sd)) {
					position3=i;
				}
			}
	         wheelRight.setCurrentItem(position3);
	 
	         
	         
	         
	         // Changing the month or the year rebuilds day for the new pair and swaps in a new
	         // adapter; for example, moving to February of a non-leap year leaves 28 entries.
	         wheelcen.addChangingListener(new OnWheelChangedListener() {
	 			public void onChanged(WheelView wheel, int oldValue, int newValue) {		
						
					getDay(Integer.valueOf(year[wheelLeft.getCurrentItem()]),Integer.valueOf(month[wheelcen.getCurrentItem()]));
	 	            wheelRight.setAdapter(new ArrayWheelAdapter<String>(day));

	 		     }
	 		});
	         //给左边wheel添加监听
	         wheelLeft.addChangingListener(new OnWheelChangedListener() { 
	        	 @Override 
	        	 public void onChanged(WheelView wheel, int oldValue, int newValue) { 
	        		 getDay(Integer.valueOf(year[wheelLeft.getCurrentItem()]),Integer.valueOf(month[wheelcen.getCurrentItem()]));
	        		 wheelRight.setAdapter(new ArrayWheelAdapter<String>(day));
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
	         
	 		// Reads the three wheels into the start fields and writes them separated by slashes,
	 		// with month and day already zero-padded.
	 		ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int leftPosition = wheelLeft.getCurrentItem();  
					starty = year[leftPosition];  
					startd = day[wheelRight.getCurrentItem()];
					startm = month[wheelcen.getCurrentItem()];
					tv_start.setText(starty+"/"+startm+"/"+startd);
					popupWindow.dismiss();
				}
			});
			
		
		
	}
	
	/**
	 * year runs oldest first: with mYear as Y, year[0] is Y-9 and year[9] is Y.
	 */
	private static void getData() {
		for (int i = 9; i >= 0; i--) {
			year[9-i] = String.valueOf(mYear-i); 
		}
		
		// Together the three month loops give month[k] = k + 1 for every k from 0 to 11, whatever
		// mmonth is; the first covers mmonth onward and the next two cover the earlier indices.
		for (int i = mmonth-0; i <12; i++) {
			month[i] = String.valueOf(i+1);
		}
		// Calendar.MONTH is 0 in January
		if (mmonth > 0) {
			month[mmonth-1] = String.valueOf(mmonth); 
		}
			
		for (int i = 1; i <mmonth; i++) {
			month[i-1] = String.valueOf(i);
		}
		// Values below 10 gain a leading zero, so 1 becomes "01" while 12 stays as it is.
		for (int i = 0; i < month.length; i++) {
			if (Integer.valueOf(month[i])<10) {
				month[i] = "0"+month[i];
			}
		}
	}
	
	private static void getDay(int intyeay,int intmonth) {
		Log.e("TAG---GATDAY", "-----"+intyeay+"--"+intmonth);
		int iii;
		
		// Leap years are those divisible by 4 but not by 100, or divisible by 400, so 2000 is leap
		// and 1900 is not; iii becomes the month's length.
		if ((intyeay % 4 == 0 && intyeay % 100 != 0) || intyeay % 400 == 0){ 
			if (intmonth == 2){ 
				iii = 29; 
			}else if(intmonth == 1 || intmonth == 3 || intmonth == 5 || intmonth ==7 ||
					intmonth == 8 || intmonth ==10|| intmonth ==12){ 
				iii = 31; 
			}else{ 
				iii = 30;//闰年 
				} 
			}else if(intmonth == 2){ 
                iii = 28; //平年 
        }else if(intmonth == 1 || intmonth == 3 || intmonth == 5 || intmonth ==7 ||
        		intmonth == 8 || intmonth ==10|| intmonth ==12){ 
        	iii = 31; 
        }else{ 
        	iii = 30; 
        	} 
		// Whatever mday is, the loops below end with day[k] = k + 1 for each index; they fill
		// today's index onward first, then the rest.
		day = new String[iii];
		for (int i = mday; i < day.length;i++) {
			day[i] = String.valueOf(i+1);
		}
		if (intmonth!=2) {
			// today may be later than the last day of a shorter month
			if (mday <= iii) {
				day[mday-1] = String.valueOf(mday); 
			}
			for (int i = 1; i < mday; i++) {
				day[i-1] = String.valueOf(i);
			}
		}else{
			// For February the last index and all earlier ones are set directly rather than
			// through today's index.
			if ((intyeay % 4 == 0 && intyeay % 100 != 0) || intyeay % 400 == 0){
				day[28] = String.valueOf(29);
				for (int i = 1; i <29; i++) {
					day[i-1] = String.valueOf(i);
				}
			}else {
				day[27] = String.valueOf(28); 
				for (int i = 1; i <28; i++) {
					day[i-1] = String.valueOf(i);
				}
			}
			
		}
		
		// Same zero-padding as the months, so day entries compare equal to the two-digit seed sd.
		for (int i = 0; i < day.length; i++) {
			if (Integer.valueOf(day[i])<10) {
				day[i] = "0"+day[i];
			}
		}
				
		
	}
	
	/**
	 * Returns whether two yyyy/MM/dd dates are close enough: in the same year their day-of-year
	 * values must differ by at most 93, in either order.
	 */
	public static boolean showlongtime(String statr,String end) {
		
		SimpleDateFormat sdfx = new SimpleDateFormat("yyyy/MM/dd");//用于解析格式为2013/5/1的字符串
		SimpleDateFormat sdfh = new SimpleDateFormat("yyyy-MM-dd");//用于格式化为2013-05-01格式的Date对象
		String nowTime2 = "";
		String oldtime = "";
		try {
			// Both strings go through the slash format and back through the dash format, so each
			// Date falls at midnight at the start of its day.
			nowTime2 = sdfh.format(sdfx.parse(end));
			oldtime = sdfh.format(sdfx.parse(statr));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Date date1;
		Date date2 = null;
	  try {
			date2 = sdfh.parse(nowTime2);
			date1 = sdfh.parse(oldtime);
		} catch (ParseException e) {
			 date1 = null;
			e.printStackTrace();
		}
	  Calendar c2 = Calendar.getInstance();
		c2.setTime(date2);
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date1);
		boolean line = false;
		int nowday = c2.get(Calendar.DAY_OF_YEAR);
		int oldday = c1.get(Calendar.DAY_OF_YEAR);
		if (c2.get(Calendar.YEAR) ==  c1.get(Calendar.YEAR)) {
			if (Math.abs(nowday - oldday) <= 93) {
				line = true;
			}else {
				line = false;
			}
		}else if (c2.get(Calendar.YEAR) -  c1.get(Calendar.YEAR)==1) {
			if (c1.get(Calendar.MONTH) == 9 && c2.get(Calendar.MONTH)<=0
					|| c1.get(Calendar.MONTH) == 11 && c2.get(Calendar.MONTH)<=2
					|| c1.get(Calendar.MONTH) == 10 && c2.get(Calendar.MONTH)<=1) {
				if (c1.get(Calendar.DAY_OF_MONTH) >= c2.get(Calendar.DAY_OF_MONTH)) {
				line = true;
			}else {
				line = false;
			}
			}else {
				line = false;
			}
		}else {
			line = false;
		}
		return line;
	}
}
