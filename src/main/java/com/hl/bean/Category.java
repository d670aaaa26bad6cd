/*
 * Holds one title string; the package-private constructor lets only classes in com.hl.bean create
 * it.
 */
package com.hl.bean;

public class Category {

	public String mTitle;

	Category(String title) {
        mTitle = title;
    }
}
