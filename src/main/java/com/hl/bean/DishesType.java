/*
 * Holder for a menu category, with every field set by the constructor; no accessors are defined
 * here.
 */
package com.hl.bean;

/**
 * 点菜界面的菜单类型，num 为该类已点份数
 */
public class DishesType {
	private String name;
	private String code;
	private int num;
	private String memo;

	public DishesType(String name, String code, int num, String memo) {
		this.name = name;
		this.code = code;
		this.num = num;
		this.memo = memo;
	}
}
