/*
 * Shows short toasts from any thread: callers already on the main looper display directly, and
 * others post the toast to a Handler bound to the main looper.
 */
package com.hl.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息；可在任意线程调用，总在主线程显示
 */
public class ToastUtil {

	/**
	 * Bound to the main looper explicitly, so it works whichever thread first loads the class.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void show(final Context context, final String text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
