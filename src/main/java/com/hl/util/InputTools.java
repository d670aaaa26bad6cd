/*
 * Hides the soft keyboard for the window that holds a given view, using the input method system
 * service; if the service is unavailable nothing happens.
 */
package com.hl.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法工具
 */
public class InputTools {

	/**
	 * 关闭 view 所在窗口的输入法
	 */
	public static void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
