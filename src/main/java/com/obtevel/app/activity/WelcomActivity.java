/*
 * Splash screen that waits one second on a Timer and then starts either the guide screen or
 * MainActivity, and finishes itself. The choice comes from a boolean stored in the private
 * "appisFirst" preferences file. That boolean is cleared after the guide is shown, so only the
 * first launch sees the guide.
 */
package com.obtevel.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.belririx.app.ui.R;
import com.obtevel.app.ui.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 进入应用程序的类
 */
public class WelcomActivity extends Activity {
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcom);
		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				isFirst();
			}
		};
		// The task runs on the Timer's own background thread, so isFirst, and the startActivity
		// calls it makes, run off the main thread.
		timer.schedule(task, 1000);// 停留1秒，转入显示界面
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops navigation when the splash is destroyed before the second has
		// passed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	
	// 判断是否是第一次开启应用
    private void isFirst() {
	    // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
	    SharedPreferences sp = getSharedPreferences(IS_FIRST, MODE_PRIVATE);
	    // If the key is missing, as on a fresh install, the default of true sends the user to the
	    // guide.
	    boolean isFirst = sp.getBoolean(IS_FIRST, true);
	    SharedPreferences.Editor editor;
	    if (isFirst) {  
	        // 如果是第一次启动，则先进入功能引导页  
	    	showGuide();
	        // The flag is written after the guide is started, so every later launch goes straight
	        // to MainActivity.
	        editor = sp.edit();
	        editor.putBoolean(IS_FIRST, false);
	        editor.commit();  
	    } else {
	        // 如果不是第一次启动app，直接进入主界面
    		showText();
	    }  
	} 
	
	private static final String IS_FIRST = "appisFirst";  
	// 进入主界面
	private void showText() {
		Log.e("TAG", "进入到该方法");
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		WelcomActivity.this.finish();
	}
	// 第一次进入时显示功能引导页
private void showGuide() {
	startActivity(new Intent(this, GuideActivity.class));
	WelcomActivity.this.finish();
	}
}
