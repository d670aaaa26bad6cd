/*
 * Display size in pixels, read once in the constructor from the activity's default display. It
 * does not follow later rotation, so BaseActivity builds a new instance in every onCreate.
 */
package com.hl.bean;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕的宽高（像素）
 */
public class ScreenInfo {
	private int width;
	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
