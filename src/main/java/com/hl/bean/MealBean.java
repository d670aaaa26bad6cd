/*
 * Data holder for a set meal: its id, type, name, image URL, two prices, discount, count, and the
 * dishes it contains as a LinkedList of FoodBean.
 */
package com.hl.bean;

import java.util.LinkedList;

/**
 * 套餐；FoodBeans 为套餐包含的菜品
 */
public class MealBean extends BaseDataBean {
	private String Id;
	private String Type;
	private String MealName;
	private String ImgUrl;
	/**
	 * Price, CurrentPrice and Discount are stored separately; no method here computes one from
	 * another.
	 */
	private double Price;
	private double CurrentPrice;
	private double Discount;
	/**
	 * Count defaults to 0 until it is set.
	 */
	private int Count;
	/**
	 * Stored and returned by reference without a copy. It stays null until it is set.
	 */
	private LinkedList<FoodBean> FoodBeans;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getMealName() {
		return MealName;
	}

	public void setMealName(String mealName) {
		MealName = mealName;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public double getCurrentPrice() {
		return CurrentPrice;
	}

	public void setCurrentPrice(double currentPrice) {
		CurrentPrice = currentPrice;
	}

	public double getDiscount() {
		return Discount;
	}

	public void setDiscount(double discount) {
		Discount = discount;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public LinkedList<FoodBean> getFoodBeans() {
		return FoodBeans;
	}

	public void setFoodBeans(LinkedList<FoodBean> foodBeans) {
		FoodBeans = foodBeans;
	}
}
