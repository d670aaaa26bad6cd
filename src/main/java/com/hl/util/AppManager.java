/*
 * Process-wide singleton holding a stack of live activities, which BaseActivity pushes in onCreate
 * and removes in onDestroy. getActivity returns the first entry whose exact class matches. AppExit
 * pops every entry and finishes each one that is not already finishing.
 */
package com.hl.util;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 管理应用的 Activity 栈，用于退出应用
 */
public class AppManager {

	private static final AppManager instance = new AppManager();

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 栈中该类的 Activity，没有时为 null
	 */
	public Activity getActivity(Class<?> cls) {
		synchronized (activityStack) {
			for (Activity activity : activityStack) {
				// The class must match exactly, so a subclass of cls does not match.
				if (activity.getClass().equals(cls)) {
					return activity;
				}
			}
		}
		return null;
	}

	/**
	 * 退出应用：结束栈中所有 Activity
	 */
	public void AppExit(Context context) {
		while (!activityStack.isEmpty()) {
			// Popping removes each entry before it is finished, so the later removal in onDestroy
			// finds nothing to remove.
			Activity activity = activityStack.pop();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
