/*
 * Keeps a process-wide stack of activities behind a lazily created singleton. Activities are
 * pushed by addActivity. finishActivity removes an activity from the stack and finishes it unless
 * it is already finishing.
 */
package com.obtevel.app.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理打开的Activity
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// The isFinishing check avoids calling finish a second time on an activity that is
			// already closing.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
