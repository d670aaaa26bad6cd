// Replacement of SwipeMenuListView's SwipeMenuItem: one button of a row's swipe menu (title,
// width in pixels, background, title size in sp and colour).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

public class SwipeMenuItem {
	private final Context context;
	private Drawable background;
	private String title;
	private int titleSize = 16, titleColor = 0xFFFFFFFF;
	int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	TextView makeView() {
		TextView v = new TextView(context);
		v.setGravity(Gravity.CENTER);
		v.setBackground(background);
		v.setText(title);
		v.setTextSize(titleSize);
		v.setTextColor(titleColor);
		return v;
	}
}
