/*
 * Read-only holder for one ordered dish in an order's details: its name, count and current price.
 */
package com.hl.bean;

/**
 * 订单详情中已点的菜品
 */
public class DishesBean extends BaseDataBean {
	private String DishesName;
	private int Count;
	private double CurrentPrice;

	public String getDishesName() {
		return DishesName;
	}

	public int getCount() {
		return Count;
	}

	public double getCurrentPrice() {
		return CurrentPrice;
	}
}
