/*
 * Pairs a title with an int icon resource; only classes in com.hl.bean can construct it.
 */
package com.hl.bean;

public class Item {

	public String mTitle;
	public int mIconRes;

    Item(String title, int iconRes) {
        mTitle = title;
        mIconRes = iconRes;
    }
}
