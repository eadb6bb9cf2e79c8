/*
 * At process start, initialises the database helper and then the push service, and holds a static
 * price string that setCurrentPrice overwrites.
 */
package com.obtevel.app.base;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.obtevel.app.db.DataHelper;

public class BaseApplication extends Application {

	private static String currentPrice;

	@Override
	public void onCreate() {
		super.onCreate();
		// The database helper is initialised before push setup, in the same onCreate.
		DataHelper.getDataHelper().initDBHelpr(this);
		JPushInterface.init(this);
	}

	public static void setCurrentPrice(String price) {
		currentPrice = price;
	}
}
