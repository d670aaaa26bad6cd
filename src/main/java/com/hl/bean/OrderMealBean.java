/*
 * Read-only holder for one set meal in an order's details: its name, count and price.
 */
package com.hl.bean;

/**
 * 订单详情中已点的套餐
 */
public class OrderMealBean extends BaseDataBean {
	private String MealName;
	private int Count;
	private double Price;

	public String getMealName() {
		return MealName;
	}

	public int getCount() {
		return Count;
	}

	public double getPrice() {
		return Price;
	}
}
