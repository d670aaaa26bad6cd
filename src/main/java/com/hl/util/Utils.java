/*
 * Hides the soft keyboard for a view's window by delegating to InputTools.HideKeyboard.
 */
package com.hl.util;

import android.app.Activity;
import android.view.View;

/**
 * 界面工具
 */
public class Utils {

	/**
	 * 关闭输入法
	 */
	public static void hideInputMethod(Activity activity, View v) {
		InputTools.HideKeyboard(v);
	}
}
